/*
 * Checks the static helpers of each year's Util class, 2014 to 2020: code tables, birth and
 * residence provinces, text and number formatting, rounding, dates and the tax period. Util is
 * loaded by name per year, and every call goes through chiama.
 */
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
  private Object chiama(String metodo, Object... args) throws Exception {
    Class[] tipi = new Class[args.length];
    for (int i = 0; i < args.length; i++) {
      // Boxed arguments are mapped back to primitives because getMethod matches parameter types
      // exactly; without this, formNum(4, 7) would look for formNum(Integer, Integer) and fail
      // with NoSuchMethodException.
      Class c = args[i].getClass();
      tipi[i] = c == Integer.class ? int.class : c == Long.class ? long.class : c == Double.class ? double.class
          : c == Character.class ? char.class : c == Boolean.class ? boolean.class : c;
    }
    try {
      return util.getMethod(metodo, tipi).invoke(null, args);
    } catch (InvocationTargetException e) {
      // Unwrapping the cause makes a failing Util method surface with its own exception rather
      // than the reflection wrapper.
      throw (Exception) e.getCause();
    }
  }

  @Test
  public void tabelleDeiCodici() throws Exception {
    assertEquals(true, chiama("esisteCodAtt", "711210"));
    assertEquals(false, chiama("esisteCodAtt", "999999"));
    assertEquals("Ipermercati", chiama("restituisciDescrizioneCodAtt", "471110"));
    assertEquals(true, chiama("esisteCodUff", "T7A"));
    assertEquals(false, chiama("esisteCodUff", "ZZZ"));
    assertEquals("Ufficio territoriale di Milano 1", chiama("restituisciDescrizioneCodUff", "TJA"));
    assertEquals("T7B", chiama("restituisciCodUff", "Ufficio territoriale di Roma 2"));
    // An unknown description yields an empty string, not null.
    assertEquals("", chiama("restituisciCodUff", "Ufficio inesistente"));
    assertEquals(true, chiama("esisteCodEnteT3", "0001"));
    assertEquals(true, chiama("esisteCodiceConcessione", "097"));
    assertEquals(true, chiama("esisteCodiceEstero", "094"));
    assertEquals(false, chiama("esisteCodiceEstero", "999"));
    assertEquals(true, chiama("esisteCodiceOperazioneEstero", "2"));
    assertEquals(true, chiama("esisteCodicePaeseEstero", "FR"));
    assertEquals(true, chiama("esisteOldCodAtt", "742011"));
    assertEquals(true, chiama("esisteQualificaINPDAP", "003"));
    assertEquals(false, chiama("esisteQualificaINPDAP", "999"));
  }

  @Test
  public void provinceSoppresseSoloPerLaNascita() throws Exception {
    // Residence and birth use different tables: FO passes only the birth check, EE passes it too,
    // and XX fails both.
    assertEquals(true, chiama("esisteProvinciaResidenza", "RM"));
    assertEquals(false, chiama("esisteProvinciaResidenza", "FO"));
    assertEquals(false, chiama("esisteProvinciaResidenza", "XX"));
    assertEquals(true, chiama("esisteProvinciaNascita", "FO"));
    assertEquals(true, chiama("esisteProvinciaNascita", "EE"));
    assertEquals(false, chiama("esisteProvinciaNascita", "XX"));
  }

  @Test
  public void aiutiDiTestoNumeriEDate() throws Exception {
    // 'alpha beta' fits in 10 characters while 'gamma delta' would need 11, so gamma and delta go
    // on separate lines.
    assertEquals("alpha beta\ngamma\ndelta", chiama("accapo", 10, "alpha beta gamma delta"));
    // With 'R' the text is padded with spaces on the right; with 'L' the leftmost characters are
    // dropped, so 'abcd' keeps 'cd'.
    assertEquals("ab    ", chiama("formStr", 6, "ab", 'R'));
    assertEquals("cd", chiama("formStr", 2, "abcd", 'L'));
    assertEquals("0007", chiama("formNum", 4, 7));
    assertEquals("20", chiama("formNum", 2, "2020"));
    assertEquals("1234,5", chiama("format", 1234.5));
    // format writes no exponent and uses a comma as decimal separator: 1.5E7 becomes 15000000 and
    // -1.5E-4 becomes -0,00015.
    assertEquals("15000000", chiama("format", 1.5E7));
    assertEquals("-0,00015", chiama("format", -1.5E-4));
    assertEquals("-123.456,78", chiama("aggiungiMigliaia", "-123456,78"));
    assertEquals("0", chiama("aggiungiMigliaia", "12a"));
    assertEquals(3.14, chiama("arrotondaDecimali", 3.14159, 2));
    // 2,675 rounds half up to 2,68 on the string form; the next cases show that the sign, values
    // beyond int range and small decimals survive.
    assertEquals("2,68", chiama("arrotondaDecimali", "2,675", 2));
    assertEquals("-12345678,5", chiama("arrotondaDecimali", "-12345678,5", 1));
    assertEquals("3000000000", chiama("arrotondaDecimali", "3000000000", 0));
    assertEquals("0,0001", chiama("arrotondaDecimali", "0,0001", 4));
    assertEquals(2, chiama("contaCaratteri", "  a=1*2*3", '*', 3));
    assertEquals(516L, chiama("lire2euro", 1000.0));
    assertEquals(0.52, chiama("lire2euro", 1000.0, 2, false));
    // mills2Date reads epoch milliseconds: 1582934400000 is 29 February 2020, and -86400000, one
    // day before the epoch, gives 31/12/1969; day and month have no leading zero.
    assertEquals("29/2/2020", chiama("mills2Date", 1582934400000L));
    assertEquals("31/12/1969", chiama("mills2Date", -86400000L));
    // controlloMeseAnno takes MMYYYY: month 13 fails, year 1899 fails, and all zeros is accepted.
    assertEquals(true, chiama("controlloMeseAnno", "122019"));
    assertEquals(false, chiama("controlloMeseAnno", "132019"));
    assertEquals(false, chiama("controlloMeseAnno", "011899"));
    assertEquals(true, chiama("controlloMeseAnno", "000000"));
    // Dates are DDMMYYYY and compared as dates: 31122019 comes before 01012020 although it is the
    // larger string.
    assertEquals(true, chiama("isData1minoreUgualeData2", "31122019", "01012020"));
    assertEquals(false, chiama("isData1minoreUgualeData2", "01012020", "31122019"));
    assertEquals(true, chiama("isNumericoAssoluto", "00123"));
    assertEquals(false, chiama("isNumericoAssoluto", "-1"));
    assertEquals(12, chiama("valoreInt", "12"));
    assertEquals(0, chiama("valoreInt", "abc"));
    assertEquals(1234567890123L, chiama("valoreLong", "1234567890123"));
    assertEquals(3.5, chiama("valoreDouble", "3,5"));
    // The cast to Object passes the byte array as a single vararg, so chiama looks up
    // isUTF8(byte[]); 'è' in ISO-8859-1 is a lone 0xE8 byte, which is not valid UTF-8.
    assertEquals(true, chiama("isUTF8", (Object) "caff\u00e8".getBytes("UTF-8")));
    assertEquals(false, chiama("isUTF8", (Object) "caff\u00e8".getBytes("ISO-8859-1")));
    assertTrue(GestoreMessaggioErrore.stringToBoolean("1"));
    assertFalse(GestoreMessaggioErrore.stringToBoolean("S"));
  }

  @Test
  public void periodoDImpostaConInizioAl29Febbraio() throws Exception {
    // The period must span twelve months, ending the day before the same date a year later:
    // 01/01/19 to 31/12/19 passes, while 02/01/19 to 31/12/19 is one day short.
    assertEquals(true, chiama("controllaPeriodoImposta", "010119", "311219"));
    assertEquals(false, chiama("controllaPeriodoImposta", "020119", "311219"));
    // anno a una cifra: 29/02/08 - 28/02/09
    assertEquals(true, chiama("controllaPeriodoImposta", "290208", "280209"));
    // There is no 29/02/09, so a period from 29/02/08 ends on 28/02/09; ending on 26/02/09 fails.
    assertEquals(false, chiama("controllaPeriodoImposta", "290208", "260209"));
    // fine del periodo nell'anno 00: 02/01/99 - 01/01/00
    assertEquals(true, chiama("controllaPeriodoImposta", "020199", "010100"));
  }
}
