/*
 * Same line-checksumming reader, but the InputStream constructor decodes UTF-8 and each
 * non-comment line is hashed as UTF-8 bytes, so the value does not depend on the platform charset.
 * The checksum is always a CRC32.
 */
package zallavo.IDTE.generale2016;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CheckedBufferedReaderUTF8  extends BufferedReader implements CheckedBufferedReader{
  private CRC32 cksum;
  private char commentChar;

  public CheckedBufferedReaderUTF8(InputStream inStream)
    throws FileNotFoundException, UnsupportedEncodingException
    {this(new InputStreamReader(inStream,"UTF-8"),new CRC32());}

  public CheckedBufferedReaderUTF8(Reader reader)
    {this(reader,new CRC32());}

  public CheckedBufferedReaderUTF8(Reader reader,CRC32 cksum)
    {super(reader); this.cksum=cksum; commentChar=DEFAULT_COMMENT_CHAR;}

  public long getCheckValue()
    {return cksum.getValue();}

  /**
   * An empty line counts as a comment too; only the first character is compared with the marker.
   */
  public boolean isCommentLine(String line){     
    if(line.length()==0) return(true);
    return(line.charAt(0)==commentChar);
  }

  public void readAll() throws IOException
    {while(readLine()!=null);}

  /**
   * Terminators are stripped before hashing; for lines "#a", "" and "k=1", only the bytes of "k=1"
   * reach the CRC.
   */
  public String readLine() throws IOException{
    String line;
    line=super.readLine();
    if (line!=null && !isCommentLine(line))
      cksum.update(line.getBytes("UTF-8"));
     return(line);
  }

  public void setCommentChar(char newChar)
    {commentChar=newChar;}

public static final char DEFAULT_COMMENT_CHAR='#';
}
