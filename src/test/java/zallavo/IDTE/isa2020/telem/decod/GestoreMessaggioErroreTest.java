/*
 * Tests how the 2020 ISA decoder turns a 106-character diagnostic record into message lines, and
 * how ##n## placeholders are filled. record builds each record from fixed pieces: '1', a
 * 16-character code, gravita, a four-digit code, 'YY A', model, activity, two spaces and the
 * parameters.
 */
package zallavo.IDTE.isa2020.telem.decod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GestoreMessaggioErroreTest {
  private static String record(String gravita, String codice, String parametri) {
    StringBuilder sb = new StringBuilder("1RSSMRA80A01H501U").append(gravita).append(codice)
        .append("YY A").append("BD01U").append("711210").append("  ").append(parametri);
    // Padding to 106 keeps every field at its offset whatever the length of the parameters.
    while (sb.length() < 106)
      sb.append(' ');
    return sb.toString();
  }

  @Test
  public void messaggioDalFileDelModello() throws Exception {
    // With true the first line is the marker, here '(**)' for gravita 08, and the message text
    // comes from the model's file.
    assertArrayEquals(new String[]{"(**)", "Record tipo A", "ISA BD01U - Attivita' 711210",
        "Il numero delle giornate retribuite non e' coerente con il numero dei dipendenti", "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(record("08", "0101", ""), true));
  }

  @Test
  public void messaggioDiValidazioneConIParametri() throws Exception {
    // '*' joins fields within one group and '&' separates groups, so group one reads 'RF001001,
    // RF002001'.
    assertArrayEquals(new String[]{"Record tipo A", "ISA BD01U - Attivita' 711210",
        "Il campo RF001001, RF002001 deve essere minore o uguale al campo RF010001", "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(record("16", "9001", "RF001001*RF002001&RF010001"), false));
  }

  @Test
  public void senzaModelloSoloLAttivita() throws Exception {
    String record = record("04", "0101", "");
    // Blanking the five model characters at offsets 27 to 31 leaves only the activity line.
    record = record.substring(0, 27) + "     " + record.substring(32);
    assertArrayEquals(new String[]{"Record tipo A", "Attivita' 711210", "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(record, false));
  }

  @Test
  public void segnapostoADueCifreOltreIParametri() {
    List params = ParamsResultUtil.creaParamsDaStringa("A&B&C&D&E&F&G&H&I&J&K&L");
    // Placeholders take two digits: ##12## is the twelfth group, L, and ##20##, past the last
    // group, becomes empty.
    assertEquals("[L] []", ParamsResultUtil.sostituisciToken("[##12##] [##20##]", params));
    List pochi = new ArrayList();
    pochi.add(new String[]{"A"});
    assertEquals("A-", ParamsResultUtil.sostituisciToken("##1##-##3##", pochi));
  }
}
