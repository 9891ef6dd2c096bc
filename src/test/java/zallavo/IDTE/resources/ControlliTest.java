/*
 * Loads the 2020 IVA control tables once through BaseTelem and checks lookups by field key:
 * formato, vincoli, rcVincoli and monomodulo, the fallback to the quadro's generic row when the
 * exact key is missing, and the errors createValue raises on a malformed line.
 */
package zallavo.IDTE.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import zallavo.IDTE.generale2019.BaseTelem;
import zallavo.IDTE.generale2020.Util;

/**
 * Le tabelle dei controlli IVA 2020, come le carica BaseTelem.
 */
public class ControlliTest {
  private static Controlli controlli;

  @BeforeClass
  public static void carica() throws Exception {
    // The tables are filled before getControlli reads them; BeforeClass loads them once, and all
    // tests share the static controlli.
    BaseTelem.getInstance().riempiControlli("IVA", "2020");
    controlli = BaseTelem.getInstance().getControlli("IVA");
  }

  @Test
  public void controlliDiCampoERecord() {
    assertEquals(Controlli.FORMATO_NU, controlli.getFormato("VE050001"));
    assertEquals(">=0", controlli.getVincoli("VE050001"));
    assertEquals(1, controlli.getRcVincoli("VE050001"));
    assertFalse(controlli.getMonomodulo("VE050001"));
    assertTrue(controlli.getMonomodulo("VA002001"));
    // The vincoli of VL033001 is itself another field key, VE050001.
    assertEquals("VE050001", controlli.getCampo("VL033001").vincoli);
    assertEquals(Controlli.FORMATO_NU, Util.restituisciTipo("VL033001", "IVA"));
    assertEquals(Controlli.FORMATO_DT, Util.restituisciTipoRecB(4));
    assertEquals(Controlli.FORMATO_CB, Util.restituisciTipo(5, "IVA"));
    assertEquals("IVA20", BaseTelem.getInstance().getRecordAcontrolli().getVincoliAt(1));
    assertEquals("Z", BaseTelem.getInstance().getRecordZcontrolli().getVincoliAt(0));
    assertEquals(Controlli.FORMATO_AN, BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(0));
  }

  @Test
  public void rigaGenericaSeMancaLaChiaveEsatta() {
    // rigo numerico: getFormato ricade sulla riga XXX
    assertEquals(Controlli.FORMATO_NU, controlli.getFormato("VE012001"));
    assertEquals("", controlli.getVincoli("VE012001"));
    assertEquals(0, controlli.getRcVincoli("VE012001"));
    // rigo non numerico: getFormato non ricade, getCampo si'
    assertEquals(Controlli.INT_NOT_FOUND, controlli.getFormato("VEABC001"));
    assertEquals(Controlli.FORMATO_NU, controlli.getCampo("VEABC001").formato);
    // nessuna riga generica per il quadro
    assertEquals(Controlli.INT_NOT_FOUND, controlli.getFormato("VF001001"));
    // assertSame checks that the not-found constant itself is returned, not just an equal string.
    assertSame(Controlli.STRING_NOT_FOUND, controlli.getVincoli("VF001001"));
    assertEquals(Controlli.INT_NOT_FOUND, controlli.getRcVincoli("VF001001"));
  }

  @Test
  public void rigaDiControlloMalformata() {
    Controlli nuovi = new Controlli(new Hashtable());
    // Three fields are enough and leave monomodulo false; two fields raise 'parametri
    // insufficienti', and a letter in formato raises 'parametri non numerici'.
    assertFalse(((ControlliCampo) nuovi.createValue("1*X*0")).monomodulo);
    try {
      nuovi.createValue("1*X");
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().contains("parametri insufficienti"));
    }
    try {
      nuovi.createValue("A*X*0*N");
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().contains("parametri non numerici"));
    }
  }
}
