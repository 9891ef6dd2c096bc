/*
 * Reads lines like a BufferedReader while folding each non-comment line into a checksum, CRC32
 * unless another Checksum is given. Empty lines and lines starting with the comment character ('#'
 * by default) are returned but not counted, and line terminators never enter the sum. Both
 * decoding and the bytes fed to the checksum use the platform default charset.
 */
package zallavo.IDTE.generale2019;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class CheckedBufferedReaderOld extends BufferedReader implements CheckedBufferedReader {
	private Checksum cksum;
  private char commentChar;
  
  public final static char DEFAULT_COMMENT_CHAR = '#'; 

	public CheckedBufferedReaderOld(InputStream inStream)
					throws FileNotFoundException, UnsupportedEncodingException {
		this(new InputStreamReader(inStream), new CRC32());
	}
	
	public CheckedBufferedReaderOld(Reader reader) {
		this(reader, new CRC32());
	}
	
	public CheckedBufferedReaderOld(Reader reader, Checksum cksum) {
		super(reader);
    this.cksum = cksum;
    commentChar = DEFAULT_COMMENT_CHAR;
	}
	
	public long getCheckValue() {
		return cksum.getValue();
	}
  
  public boolean isCommentLine(String line) {
    if (line.length() == 0) return true;
    return line.charAt(0) == commentChar;
  }
  
  /**
   * Drains the input so that getCheckValue covers every line.
   */
  public void readAll() throws IOException {
    while (readLine() != null);
  }
  
  /**
   * Only lines read through this method are counted; the inherited read methods bypass the
   * checksum.
   */
  public String readLine() throws IOException {
		String line = super.readLine();
    if (line != null && !isCommentLine(line))
      cksum.update(line.getBytes(), 0, line.getBytes().length);
		return line; 
	}  
  
  public void setCommentChar(char newChar) {
    commentChar = newChar;
  }
}
