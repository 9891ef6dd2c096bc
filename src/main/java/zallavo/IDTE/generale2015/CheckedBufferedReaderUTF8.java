/*
 * Reads text line by line while updating a CRC32 over each line that is neither empty nor starts
 * with the comment character. The stream constructor decodes as UTF-8 and the hashed bytes are
 * always UTF-8, so the checksum does not depend on the platform charset. Call readAll, or read to
 * the end, before getCheckValue to get the value for the whole input.
 */
package zallavo.IDTE.generale2015;

import zallavo.IDTE.generale2016.CheckedBufferedReader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CheckedBufferedReaderUTF8 extends BufferedReader implements CheckedBufferedReader{

    private CRC32 cksum;
    private char commentChar;
    public static final char DEFAULT_COMMENT_CHAR = '#';

    public CheckedBufferedReaderUTF8(InputStream inStream) throws FileNotFoundException, UnsupportedEncodingException {
        this(new InputStreamReader(inStream,"UTF-8"), new CRC32());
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
     * An empty line counts as a comment and is left out of the checksum. setCommentChar affects
     * only lines read after the change.
     */
    public boolean isCommentLine(String line) {
        if (line.length() == 0)
            return true;
        return line.charAt(0) == commentChar;

    }

    public void readAll() throws IOException {
        while (readLine() != null);
    }

    public String readLine() throws IOException {
        String line = super.readLine();
        if (line != null && !isCommentLine(line)) {
            cksum.update(line.getBytes("UTF-8"));
        }
        return line;
    }

    public void setCommentChar(char newChar) {
        commentChar = newChar;
    }
}
