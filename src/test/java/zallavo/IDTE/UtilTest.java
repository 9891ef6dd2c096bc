package zallavo.IDTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore;

/**
 * Le tabelle dei codici e gli aiuti di testo, numeri e date nella Util di ogni anno.
 */
@RunWith(Parameterized.class)
public class UtilTest {
  @Parameters(name = "{0}")
  public static Collection anni() {
    return Arrays.asList(new Object[][]{{"2014"}, {"2015"}, {"2016"}, {"2017"}, {"2018"}, {"2019"}, {"2020"}});
  }

  private final Class util;

  public UtilTest(String anno) throws ClassNotFoundException {
    util = Class.forName("zallavo.IDTE.generale" + anno + ".Util");
  }

  /** Chiama il metodo statico di Util con i tipi primitivi degli argomenti. */
  private Object u(String metodo, Object... args) throws Exception {
    Class[] tipi = new Class[args.length];
    for (int i = 0; i < args.length; i++) {
      Class c = args[i].getClass();
      tipi[i] = c == Integer.class ? int.class : c == Long.class ? long.class : c == Double.class ? double.class
          : c == Character.class ? char.class : c == Boolean.class ? boolean.class : c;
    }
    try {
      return util.getMethod(metodo, tipi).invoke(null, args);
    } catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
  }

  @Test
  public void tabelleDeiCodici() throws Exception {
    assertEquals(true, u("esisteCodAtt", "711210"));
    assertEquals(false, u("esisteCodAtt", "999999"));
    assertEquals("Ipermercati", u("restituisciDescrizioneCodAtt", "471110"));
    assertEquals(true, u("esisteCodUff", "T7A"));
    assertEquals(false, u("esisteCodUff", "ZZZ"));
    assertEquals("Ufficio territoriale di Milano 1", u("restituisciDescrizioneCodUff", "TJA"));
    assertEquals("T7B", u("restituisciCodUff", "Ufficio territoriale di Roma 2"));
    assertEquals("", u("restituisciCodUff", "Ufficio inesistente"));
    assertEquals(true, u("esisteCodEnteT3", "0001"));
    assertEquals(true, u("esisteCodiceConcessione", "097"));
    assertEquals(true, u("esisteCodiceEstero", "094"));
    assertEquals(false, u("esisteCodiceEstero", "999"));
    assertEquals(true, u("esisteCodiceOperazioneEstero", "2"));
    assertEquals(true, u("esisteCodicePaeseEstero", "FR"));
    assertEquals(true, u("esisteOldCodAtt", "742011"));
    assertEquals(true, u("esisteQualificaINPDAP", "003"));
    assertEquals(false, u("esisteQualificaINPDAP", "999"));
  }

  @Test
  public void provinceSoppresseSoloPerLaNascita() throws Exception {
    assertEquals(true, u("esisteProvinciaResidenza", "RM"));
    assertEquals(false, u("esisteProvinciaResidenza", "FO"));
    assertEquals(false, u("esisteProvinciaResidenza", "XX"));
    assertEquals(true, u("esisteProvinciaNascita", "FO"));
    assertEquals(true, u("esisteProvinciaNascita", "EE"));
    assertEquals(false, u("esisteProvinciaNascita", "XX"));
  }

  @Test
  public void aiutiDiTestoNumeriEDate() throws Exception {
    assertEquals("alpha beta\ngamma\ndelta", u("accapo", 10, "alpha beta gamma delta"));
    assertEquals("ab    ", u("formStr", 6, "ab", 'R'));
    assertEquals("cd", u("formStr", 2, "abcd", 'L'));
    assertEquals("0007", u("formNum", 4, 7));
    assertEquals("20", u("formNum", 2, "2020"));
    assertEquals("1234,5", u("format", 1234.5));
    assertEquals("15000000", u("format", 1.5E7));
    assertEquals("-0,00015", u("format", -1.5E-4));
    assertEquals("-123.456,78", u("aggiungiMigliaia", "-123456,78"));
    assertEquals("0", u("aggiungiMigliaia", "12a"));
    assertEquals(3.14, u("arrotondaDecimali", 3.14159, 2));
    assertEquals("2,68", u("arrotondaDecimali", "2,675", 2));
    assertEquals("-12345678,5", u("arrotondaDecimali", "-12345678,5", 1));
    assertEquals("3000000000", u("arrotondaDecimali", "3000000000", 0));
    assertEquals("0,0001", u("arrotondaDecimali", "0,0001", 4));
    assertEquals(2, u("contaCaratteri", "  a=1*2*3", '*', 3));
    assertEquals(516L, u("lire2euro", 1000.0));
    assertEquals(0.52, u("lire2euro", 1000.0, 2, false));
    assertEquals("29/2/2020", u("mills2Date", 1582934400000L));
    assertEquals("31/12/1969", u("mills2Date", -86400000L));
    assertEquals(true, u("controlloMeseAnno", "122019"));
    assertEquals(false, u("controlloMeseAnno", "132019"));
    assertEquals(false, u("controlloMeseAnno", "011899"));
    assertEquals(true, u("controlloMeseAnno", "000000"));
    assertEquals(true, u("isData1minoreUgualeData2", "31122019", "01012020"));
    assertEquals(false, u("isData1minoreUgualeData2", "01012020", "31122019"));
    assertEquals(true, u("isNumericoAssoluto", "00123"));
    assertEquals(false, u("isNumericoAssoluto", "-1"));
    assertEquals(12, u("valoreInt", "12"));
    assertEquals(0, u("valoreInt", "abc"));
    assertEquals(1234567890123L, u("valoreLong", "1234567890123"));
    assertEquals(3.5, u("valoreDouble", "3,5"));
    assertEquals(true, u("isUTF8", (Object) "caff\u00e8".getBytes("UTF-8")));
    assertEquals(false, u("isUTF8", (Object) "caff\u00e8".getBytes("ISO-8859-1")));
    assertTrue(GestoreMessaggioErrore.stringToBoolean("1"));
    assertFalse(GestoreMessaggioErrore.stringToBoolean("S"));
  }

  @Test
  public void periodoDImpostaConInizioAl29Febbraio() throws Exception {
    assertEquals(true, u("controllaPeriodoImposta", "010119", "311219"));
    assertEquals(false, u("controllaPeriodoImposta", "020119", "311219"));
    // anno a una cifra: 29/02/08 - 28/02/09
    assertEquals(true, u("controllaPeriodoImposta", "290208", "280209"));
    assertEquals(false, u("controllaPeriodoImposta", "290208", "260209"));
    // fine del periodo nell'anno 00: 02/01/99 - 01/01/00
    assertEquals(true, u("controllaPeriodoImposta", "020199", "010100"));
  }
}
