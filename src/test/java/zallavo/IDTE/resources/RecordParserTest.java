/*
 * Cuts a 25-character record by the trial layout tracciato_prova.res, with widths 1, 16, 3 and 5.
 * It checks field access, Util's presence counts, and the errors for a short record or a layout
 * without its control mark.
 */
package zallavo.IDTE.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import zallavo.IDTE.generale2020.Util;

/**
 * Un record a lunghezza fissa tagliato dal tracciato di prova (1, 16, 3, 5).
 */
public class RecordParserTest {
  /**
   * The fields are '1', the 16-character code, three spaces and '00000'.
   */
  private static final String RECORD = "1RSSMRA80A01H501U   00000";

  @Test
  public void tagliaIlRecordSecondoIlTracciato() throws Exception {
    RecordParser rp = new RecordParser(RECORD);
    rp.load("tracciato_prova.res");
    assertEquals(4, rp.size());
    assertEquals("RSSMRA80A01H501U", rp.prendiValore(2));
    assertEquals("00000", rp.prendiValore(4));
    assertEquals(Arrays.asList(1, 16, 3, 5), rp.getRecDim("tracciato_prova.res"));

    // Fields are numbered from 1: fields 1 and 2 are present, while field 3 (spaces) and field 4
    // (zeros) count as absent.
    assertEquals(2, Util.contaCampiPresenti(rp, 1, 4));
    assertFalse(Util.esisteAlmenoUnCampo(rp, 3, 4));
    assertTrue(Util.esistenzaTuttiCampi(rp, new int[]{1, 2}, true));
    assertTrue(Util.esistenzaTuttiCampi(rp, 3, 4, false));

    // On the clone, setting field 4 to 00042 makes it present, raising the count to 3.
    RecordParser copia = (RecordParser) rp.clone();
    copia.impostaValore("00042", 4);
    assertEquals("00042", copia.prendiValore(4));
    assertEquals(3, Util.contaCampiPresenti(copia, new int[]{1, 2, 3, 4}));
  }

  @Test
  public void tracciatoPiuLungoDelRecord() throws Exception {
    try {
      // A 20-character record is shorter than the 25 the layout needs, so load throws.
      new RecordParser(RECORD.substring(0, 20)).load("tracciato_prova.res");
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().startsWith("Errore nella struttura del file tracciato_prova.res"));
    }
  }

  @Test
  public void marchioDiControlloAssente() throws Exception {
    try {
      new RecordParser(RECORD).load("tracciato_senza_marchio.res");
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getMessage().contains("marchio di controllo assente o errato"));
    }
  }
}
