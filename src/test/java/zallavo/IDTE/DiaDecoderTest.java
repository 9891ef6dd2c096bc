package zallavo.IDTE;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * La decodifica di un record per un chiamante, senza report aperto.
 */
@RunWith(Parameterized.class)
public class DiaDecoderTest {
  @Parameters(name = "{0}")
  public static Collection anni() {
    return Arrays.asList(new Object[][]{
      {"2016", "UNI16"}, {"2017", "RPF17"}, {"2018", "RPF18"}, {"2019", "RPF19"}});
  }

  private final String anno;
  private final String modello;

  public DiaDecoderTest(String anno, String modello) {
    this.anno = anno;
    this.modello = modello;
  }

  @Test
  public void decodificaUnRecord() throws Exception {
    // il record RN del campione 2016: i campioni degli anni differiscono solo nell'intestazione
    String record = new String(VisualTest.campione("UNI16"), "UTF-8").substring(212, 318);
    Class classe = Class.forName("zallavo.IDTE.generale" + anno + ".DiaDecoder");
    Object decoder = classe.getMethod("getInstance", String.class).invoke(null, modello);
    assertEquals("(*)\nQuadro RN - Determinazione dell'IRPEF\n"
        + "Reddito complessivo  - Il valore dichiarato non corrisponde a quello calcolato\n"
        + " Valore dichiarato:             1500\n Valore corretto  :             1600\n\n",
        classe.getMethod("decodificaDiagnostico", String.class).invoke(decoder, record));
    assertEquals("Reddito complessivo", classe.getMethod("getDescrizione", String.class).invoke(decoder, "RN001001"));
    // il quadro che solo il file del modello unico (U16, R17, R18, R19) descrive
    assertEquals("Quadro RP - Oneri e spese", classe.getMethod("getDescrizione", String.class).invoke(decoder, "QRP"));
  }

  /** Finche' una decodifica tiene l'istanza, getInstance non ne cambia il modello. */
  @Test
  public void getInstanceAttendeLaDecodificaInCorso() throws Exception {
    final Class classe = Class.forName("zallavo.IDTE.generale" + anno + ".DiaDecoder");
    Object decoder = classe.getMethod("getInstance", String.class).invoke(null, modello);
    Thread altro = new Thread() {
      public void run() {
        try {
          classe.getMethod("getInstance", String.class).invoke(null, modello);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    };
    synchronized (decoder) {
      altro.start();
      altro.join(1000);
      assertEquals(Thread.State.BLOCKED, altro.getState());
    }
    altro.join();
  }
}
