package zallavo.IDTE.generale2020;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisualTest {
  @Rule
  public TemporaryFolder cartella = new TemporaryFolder();

  @Test
  public void scriveIlReportDelFileDiagnostico() throws Throwable {
    File dgn = new File(cartella.getRoot(), "RPF20.dgn");
    InputStream campione = getClass().getResourceAsStream("/dgn/RPF20.dgn");
    Files.copy(campione, dgn.toPath(), StandardCopyOption.REPLACE_EXISTING);

    Visual.main(new String[]{dgn.getPath()});

    String report = new String(Files.readAllBytes(new File(cartella.getRoot(), "RPF20.wri").toPath()), "UTF-8");
    assertTrue(report.contains("Mod. Redditi Persone Fisiche 2020 - Procedura di Controllo delle Dichiarazioni"));
    assertTrue(report.contains("Dichiarazione relativa a: RSSMRA80A01H501U"));
    assertTrue(report.contains("(*)\nQuadro RN - Determinazione dell'IRPEF\nReddito complessivo  - Il valore dichiarato non corrisponde a quello calcolato\n Valore dichiarato:             1500\n Valore corretto  :             1600"));
    assertTrue(report.contains("(***)\nQuadro RP - Oneri e spese  Modulo 1\nSpese sanitarie  - Il valore dichiarato supera il limite consentito"));
    assertTrue(report.contains("scartata per presenza di errori bloccanti."));
    assertTrue(report.contains("* Totale dichiarazioni elaborate :000001"));
    assertTrue(report.contains("*   scartate per errori bloccanti:000001"));
  }
}
