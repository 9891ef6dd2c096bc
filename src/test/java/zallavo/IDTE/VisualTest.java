/*
 * Runs each year's Visual report program end to end on a sample diagnostic file and checks the
 * text it writes. The sample for the model is copied into a temporary folder, and Visual's main is
 * invoked by reflection with the file path and optional filter arguments. The report is then read
 * back from the .wri file of the same name. The tests cover the header, the RN and RP messages,
 * the settore lines, filters, skipped records, a wrong length, the 40-column help text and the
 * extra module in the header.
 */
package zallavo.IDTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Il programma dei report di ogni anno sul proprio file diagnostico di esempio.
 */
@RunWith(Parameterized.class)
public class VisualTest {
  @Parameters(name = "{0}")
  public static Collection anni() {
    // Each row holds the year, model code, report title, the settore year shown in the header and
    // the expected YY lines; 2019 and 2020 expect the ISA text, the earlier years the studi one.
    return Arrays.asList(new Object[][]{
      {"2014", "UNI14", "Mod. Unico Persone Fisiche 2014", "2012", STUDI},
      {"2015", "UNI15", "Mod. Unico Persone Fisiche 2015", "2015", STUDI},
      {"2016", "UNI16", "Mod. Unico Persone Fisiche 2016", "2016", STUDI},
      {"2018", "RPF18", "Mod. Redditi Persone Fisiche 2018", "2016", STUDI},
      {"2019", "RPF19", "Mod. Redditi Persone Fisiche 2019", "2016", ISA},
      {"2020", "RPF20", "Mod. Redditi Persone Fisiche 2020", "2016", ISA}});
  }

  /** Le righe YY del campione, dal decoder degli studi di settore o da quello ISA. */
  private static final String STUDI = "(*)\nRecord tipo S\nStudio VG68U - Attivita' 711210 - Progressivo 01\n"
      + "I ricavi dichiarati (98500) non sono congrui: il valore minimo di riferimento e'\n120000\n";
  private static final String ISA = "(*)\nRecord tipo A\nISA BD01U - Attivita' 711210\n"
      + "Il numero delle giornate retribuite non e' coerente con il numero dei dipendenti\n";

  /**
   * The rule gives each test a new folder, so .dgn and .wri files from one run never mix with
   * those of the next.
   */
  @Rule
  public TemporaryFolder cartella = new TemporaryFolder();

  private final String anno;
  private final String modello;
  private final String titolo;
  private final String annoSettore;
  private final String righeSettore;

  public VisualTest(String anno, String modello, String titolo, String annoSettore, String righeSettore) {
    this.anno = anno;
    this.modello = modello;
    this.titolo = titolo;
    this.annoSettore = annoSettore;
    this.righeSettore = righeSettore;
  }

  private Class visual(ClassLoader loader) throws ClassNotFoundException {
    return Class.forName("zallavo.IDTE.generale" + anno + ".Visual", true, loader);
  }

  /**
   * Package-visible so that DiaDecoderTest can read the same sample; the path is relative to the
   * working directory.
   */
  static byte[] campione(String modello) throws Exception {
    return Files.readAllBytes(Paths.get("src/test/resources/dgn/" + modello + ".dgn"));
  }

  /** Esegue il main di Visual e restituisce il report scritto accanto al file. */
  private String report(ClassLoader loader, byte[] dati, String... filtro) throws Throwable {
    // The input file is named after the model, and the report is read back as modello plus '.wri'
    // from the same folder.
    File dgn = new File(cartella.getRoot(), modello + ".dgn");
    Files.write(dgn.toPath(), dati);
    String[] args = new String[filtro.length + 1];
    args[0] = dgn.getPath();
    System.arraycopy(filtro, 0, args, 1, filtro.length);
    try {
      // The cast to Object passes args as the single String[] parameter of main rather than as the
      // varargs list.
      visual(loader).getMethod("main", String[].class).invoke(null, (Object) args);
    } catch (InvocationTargetException e) {
      // Rethrowing the exception that main itself threw lets rifiutaUnaLunghezzaNonMultiplaDi106
      // check its class name.
      throw e.getCause();
    }
    return new String(Files.readAllBytes(new File(cartella.getRoot(), modello + ".wri").toPath()), "UTF-8");
  }

  @Test
  public void scriveIlReport() throws Throwable {
    String report = report(getClass().getClassLoader(), campione(modello));
    assertTrue(report.contains(titolo + " - Procedura di Controllo delle Dichiarazioni\nVersione 00000001 del 15/05/" + anno + "\n\n"));
    // Without the extra module on the class path the header has no 'Modulo controllo' line;
    // intestazioneConIlSoftwareSettore checks the opposite case.
    assertFalse(report.contains("Modulo controllo"));
    assertTrue(report.contains("<<ARCHIVIO " + modello + ".DGN>>"));
    assertTrue(report.contains("Dichiarazione relativa a: RSSMRA80A01H501U"));
    assertTrue(report.contains("(*)\nQuadro RN - Determinazione dell'IRPEF\nReddito complessivo  - Il valore dichiarato non corrisponde a quello calcolato\n Valore dichiarato:             1500\n Valore corretto  :             1600"));
    assertTrue(report.contains("(***)\nQuadro RP - Oneri e spese  Modulo 1\nSpese sanitarie  - Il valore dichiarato supera il limite consentito\n Valore dichiarato:              300\n Valore corretto  :              250"));
    assertTrue(report.contains(righeSettore));
    assertTrue(report.contains("scartata per presenza di errori bloccanti."));
    assertTrue(report.contains("* Totale dichiarazioni elaborate :000001"));
    assertTrue(report.contains("*   scartate per errori bloccanti:000001"));
  }

  @Test
  public void filtraLeDichiarazioniScartateOEscluse() throws Throwable {
    // Filter '3' lists only discarded returns and '2' only excluded ones; in both cases the RN
    // message is absent while the RP one stays.
    String report = report(getClass().getClassLoader(), campione(modello), "3");
    assertTrue(report.contains("Elenco dei diagnostici relativi alle sole dichiarazioni scartate"));
    assertFalse(report.contains("Reddito complessivo"));
    assertTrue(report.contains("Spese sanitarie  - Il valore dichiarato supera il limite consentito"));

    report = report(getClass().getClassLoader(), campione(modello), "2");
    assertTrue(report.contains("Elenco dei diagnostici relativi alle dichiarazioni escluse dall"));
    assertFalse(report.contains("Reddito complessivo"));
    assertTrue(report.contains("Spese sanitarie"));
  }

  /** Un record di tipo non previsto viene saltato; un byte accentato non cambia la lunghezza dei record. */
  @Test(timeout = 20000)
  public void saltaIRecordNonPrevistiEConservaIByteAccentati() throws Throwable {
    // Records are 106 bytes long: offset 2*106+104 falls inside the third record, the RN record at
    // 212 to 318, and 0xE8 is 'è' in ISO-8859-1.
    byte[] campione = campione(modello);
    campione[2 * 106 + 104] = (byte) 0xE8;
    // A 106-byte record of spaces is inserted after the first record, so the file stays a multiple
    // of 106; the blank record must be skipped without losing the RN message or the count of one
    // return.
    byte[] dati = new byte[campione.length + 106];
    System.arraycopy(campione, 0, dati, 0, 106);
    Arrays.fill(dati, 106, 212, (byte) ' ');
    System.arraycopy(campione, 106, dati, 212, campione.length - 106);
    String report = report(getClass().getClassLoader(), dati);
    assertTrue(report.contains("Reddito complessivo"));
    assertTrue(report.contains("* Totale dichiarazioni elaborate :000001"));
  }

  @Test
  public void rifiutaUnaLunghezzaNonMultiplaDi106() throws Throwable {
    try {
      // 107 bytes is one full record plus a stray byte, so main must throw MainException with the
      // structure message; the return in the catch leaves the final AssertionError for the case
      // where nothing is thrown.
      report(getClass().getClassLoader(), Arrays.copyOf(campione(modello), 107));
    } catch (Throwable t) {
      assertEquals("MainException", t.getClass().getSimpleName());
      assertTrue(t.getMessage().contains("Errore nella struttura del file diagnostico"));
      return;
    }
    throw new AssertionError("nessuna MainException");
  }

  @Test
  public void decodificaAssistenzaA40Colonne() throws Exception {
    Class classe = visual(getClass().getClassLoader());
    // Here Visual is driven through its instance methods rather than main: model, descriptions,
    // then the 106-character RN record before decodificaAssistenza.
    Object visual = classe.newInstance();
    classe.getMethod("setModello", String.class).invoke(visual, modello);
    classe.getMethod("riempiDescrizioni", boolean.class).invoke(visual, true);
    classe.getMethod("setRigastring", String.class).invoke(visual, new String(campione(modello), "UTF-8").substring(212, 318));
    // With false the text starts with the row and column of the field, with true it holds only the
    // message; lines wrap at 40 columns and the values keep their right-aligned width.
    assertEquals("\nRigo 001 Colonna 001 - Il valore\ndichiarato non corrisponde a quello\ncalcolato\n"
        + "Valore dichiarato:             1500\nValore corretto  :             1600",
        classe.getMethod("decodificaAssistenza", boolean.class).invoke(visual, false));
    assertEquals("\nIl valore dichiarato non corrisponde a\nquello calcolato\n"
        + "Valore dichiarato:             1500\nValore corretto  :             1600",
        classe.getMethod("decodificaAssistenza", boolean.class).invoke(visual, true));
  }

  /** Con il sostituto del software Studi di Settore (target/stubs) sul classpath. */
  @Test
  public void intestazioneConIlSoftwareSettore() throws Throwable {
    URL classi = visual(getClass().getClassLoader()).getProtectionDomain().getCodeSource().getLocation();
    // The parent loader is null, so Visual and its classes are loaded afresh from the main classes
    // location plus target/stubs, where the ModSettore classes are compiled; the test class loader
    // does not see them.
    URLClassLoader loader = new URLClassLoader(new URL[]{classi, new File("target/stubs/").toURI().toURL()}, null);
    String report = report(loader, campione(modello));
    // The header then gains a 'Modulo controllo' line naming the settore year of the row.
    assertTrue(report.contains("Versione 00000001 del 15/05/" + anno + "\nModulo controllo Studi di Settore " + annoSettore + " (sostituto)\n"));
    loader.close();
  }
}
