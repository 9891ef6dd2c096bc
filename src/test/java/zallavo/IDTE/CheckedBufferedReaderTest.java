/*
 * Runs one checksum test, by reflection, against the Old and UTF8 reader classes of each year
 * package from 2014 to 2019, twelve cases in all. Each case builds a fresh reader over TESTO,
 * reads two lines, drains the rest with readAll and compares getCheckValue with an expected CRC. A
 * second reader with ';' as comment char must give a different value, since '#commento' is then no
 * longer a comment line.
 */
package zallavo.IDTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * CheckedBufferedReaderOld e UTF8 di ogni anno: il CRC32 copre le sole righe non di commento.
 */
@RunWith(Parameterized.class)
public class CheckedBufferedReaderTest {
  private static final String TESTO = "#commento\nRM=Roma\n\nMI=Milano\n";

  @Parameters(name = "{0}")
  public static Collection classi() {
    Collection classi = new ArrayList();
    String[] anni = {"2014", "2015", "2016", "2017", "2018", "2019"};
    for (int i = 0; i < anni.length; i++) {
      classi.add(new Object[]{"zallavo.IDTE.generale" + anni[i] + ".CheckedBufferedReaderOld"});
      classi.add(new Object[]{"zallavo.IDTE.generale" + anni[i] + ".CheckedBufferedReaderUTF8"});
    }
    return classi;
  }

  private final String classe;

  public CheckedBufferedReaderTest(String classe) {
    this.classe = classe;
  }

  private Object lettore() throws Exception {
    // A new reader on each call makes the second half of the test start again from the beginning
    // of TESTO, with no checksum carried over.
    return Class.forName(classe).getConstructor(Reader.class).newInstance(new StringReader(TESTO));
  }

  @Test
  public void checksumDelleRigheNonDiCommento() throws Exception {
    Object lettore = lettore();
    Class c = lettore.getClass();
    assertEquals("#commento", c.getMethod("readLine").invoke(lettore));
    assertEquals("RM=Roma", c.getMethod("readLine").invoke(lettore));
    c.getMethod("readAll").invoke(lettore);
    assertNull(c.getMethod("readLine").invoke(lettore));
    assertEquals(4129781816L, c.getMethod("getCheckValue").invoke(lettore));

    lettore = lettore();
    c.getMethod("setCommentChar", char.class).invoke(lettore, ';');
    c.getMethod("readAll").invoke(lettore);
    assertEquals(1888529193L, c.getMethod("getCheckValue").invoke(lettore));
  }
}
