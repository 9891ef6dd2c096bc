/*
 * Same line-checksum reader as the default-charset variant, but the InputStream constructor
 * decodes as UTF-8 and each counted line is encoded as UTF-8, so for a given text the check value
 * does not depend on the platform charset.
 */
package zallavo.IDTE.generale2018;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CheckedBufferedReaderUTF8 extends BufferedReader implements CheckedBufferedReader {
	private CRC32 cksum;
  private char commentChar;
  
  public final static char DEFAULT_COMMENT_CHAR = '#'; 

	public CheckedBufferedReaderUTF8(InputStream inStream)
					throws FileNotFoundException, UnsupportedEncodingException {
		this(new InputStreamReader(inStream, "UTF-8"), new CRC32());
	}
	
	public CheckedBufferedReaderUTF8(Reader reader) {
		this(reader, new CRC32());
	}
	
	public CheckedBufferedReaderUTF8(Reader reader, CRC32 cksum) {
		super(reader);
    this.cksum = cksum;
    commentChar = DEFAULT_COMMENT_CHAR;
	}
	
	public long getCheckValue() {
		return cksum.getValue();
	}
  
  /**
   * A blank line counts as a comment, so blank lines never change the check value.
   */
  public boolean isCommentLine(String line) {
    if (line.length() == 0) return true;
    return line.charAt(0) == commentChar;
  }
  
  public void readAll() throws IOException {
    while (readLine() != null);
  }
  
  /**
   * At end of stream, null is returned and the checksum is left unchanged; for example, the line
   * "AB" adds bytes 0x41 0x42 and no terminator.
   */
  public String readLine() throws IOException {
		String line = super.readLine();
    if (line != null && !isCommentLine(line))
      cksum.update(line.getBytes("UTF-8"));
		return line; 
	}  
  
  public void setCommentChar(char newChar) {
    commentChar = newChar;
  }
}
