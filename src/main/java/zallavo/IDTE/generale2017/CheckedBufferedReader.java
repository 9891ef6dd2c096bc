/*
 * Contract for a line reader that keeps a running checksum of the non-comment lines it returns.
 */
package zallavo.IDTE.generale2017;

import java.io.IOException;

public interface CheckedBufferedReader {
  public long getCheckValue();
  public boolean isCommentLine(String line);
  public void readAll() throws IOException;
  public String readLine() throws IOException;
  public void setCommentChar(char newChar);
  char DEFAULT_COMMENT_CHAR='#';
}
