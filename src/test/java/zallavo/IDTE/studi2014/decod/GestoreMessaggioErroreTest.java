/*
 * Checks that the 2014 studi decoder turns the sample record into the expected lines, with and
 * without the '(*)' marker, and that an unknown error code yields no message line.
 */
package zallavo.IDTE.studi2014.decod;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GestoreMessaggioErroreTest {
  /** Il record del main del decoder. */
  private static final String RECORD = "1DRSTZN65M53H501F048434YYZS01   7112500124796&0                                                     00002";

  @Test
  public void interpretaUnRecordDegliStudi() {
    String messaggio = "I ricavi dichiarati (24796) non sono congrui: il valore minimo di riferimento e' 0";
    assertArrayEquals(new String[]{"(*)", "Record tipo S", "Studio 01 - Attivita' 711250 - Progressivo 01", messaggio, "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(RECORD, true));
    assertArrayEquals(new String[]{"Record tipo S", "Studio 01 - Attivita' 711250 - Progressivo 01", messaggio, "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(RECORD, false));
  }

  @Test
  public void unCodiceSconosciutoNonHaMessaggio() {
    // Characters 19 to 22 hold the error code, and 9999 takes its place.
    String record = RECORD.substring(0, 19) + "9999" + RECORD.substring(23);
    assertArrayEquals(new String[]{"Record tipo S", "Studio 01 - Attivita' 711250 - Progressivo 01", "\n"},
        GestoreMessaggioErrore.interpretaRecordsDGN(record, false));
  }
}
