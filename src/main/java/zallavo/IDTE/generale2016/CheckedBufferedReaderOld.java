/*
 * Reads text line by line and feeds each returned line that is not a comment into a checksum,
 * CRC32 unless one is supplied. After readAll drains the stream, getCheckValue covers the whole
 * content. Bytes come from the platform default charset, which the InputStream constructor also
 * uses to decode.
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
import java.util.zip.Checksum;

public class CheckedBufferedReaderOld  extends BufferedReader implements CheckedBufferedReader{
  private Checksum cksum;
  private char commentChar;

  public CheckedBufferedReaderOld(InputStream inStream) throws FileNotFoundException, UnsupportedEncodingException
    {this(new InputStreamReader(inStream),new CRC32());}

  public CheckedBufferedReaderOld(Reader reader)
    {this(reader,new CRC32());}

  public CheckedBufferedReaderOld(Reader reader,Checksum cksum)
    {super(reader); this.cksum=cksum; commentChar=DEFAULT_COMMENT_CHAR;}

  public long getCheckValue()
    {return cksum.getValue();}

  /**
   * An empty line also counts as a comment, so blank lines never change the checksum; only the
   * first character is tested, so " #x" is data.
   */
  public boolean isCommentLine(String line){     
    if(line.length()==0) return(true);
    return(line.charAt(0)==commentChar);
  }

  public void readAll() throws IOException
    {while(readLine()!=null);}

  /**
   * Terminators are stripped before hashing; for lines "#a", "" and "k=1", only the bytes of "k=1"
   * reach the checksum.
   */
  public String readLine() throws IOException{
    String line;
    line=super.readLine();
    if (line!=null && !isCommentLine(line))
      cksum.update(line.getBytes(),0,line.getBytes().length);
     return(line);
  }

  public void setCommentChar(char newChar)
    {commentChar=newChar;}

public static final char DEFAULT_COMMENT_CHAR='#';
}
