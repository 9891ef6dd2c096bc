/*
 * Line reader contract whose implementations keep a running checksum of the non-comment lines they
 * return.
 */
package zallavo.IDTE.generale2019;

import java.io.IOException;

public interface CheckedBufferedReader {
  public final static char DEFAULT_COMMENT_CHAR = '#'; 
  public long getCheckValue();
  public boolean isCommentLine(String line);
  public void readAll() throws IOException;
  public String readLine() throws IOException;
  public void setCommentChar(char newChar);
}
