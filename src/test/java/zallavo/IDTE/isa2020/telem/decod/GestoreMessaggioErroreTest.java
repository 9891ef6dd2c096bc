package zallavo.IDTE.isa2020.telem.decod;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GestoreMessaggioErroreTest {
  private static String record(String gravita, String codice, String parametri) {
    StringBuilder sb = new StringBuilder("1RSSMRA80A01H501U").append(gravita).append(codice)
        .append("YY A").append("BD01U").append("711210").append("  ").append(parametri);
    while (sb.length() < 106)
      sb.append(' ');
    return sb.toString();
  }

  @Test
  public void messaggioDalFileDelModello() throws Exception {
    assertArrayEquals(new String[]{"(**)", "Record tipo A", "ISA BD01U - Attivita' 711210",
        "Il numero delle giornate retribuite non e' coerente con il numero dei dipendenti", "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(record("08", "0101", ""), true));
  }

  @Test
  public void messaggioDiValidazioneConIParametri() throws Exception {
    assertArrayEquals(new String[]{"Record tipo A", "ISA BD01U - Attivita' 711210",
        "Il campo RF001001, RF002001 deve essere minore o uguale al campo RF010001", "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(record("16", "9001", "RF001001*RF002001&RF010001"), false));
  }
}
