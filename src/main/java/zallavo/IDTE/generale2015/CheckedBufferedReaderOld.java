/*
 * Reads text line by line, like a plain BufferedReader, while keeping a running checksum over
 * every line that is neither empty nor starts with the comment character. The checksum is CRC32
 * unless the caller supplies another. The stream constructor decodes with the platform default
 * charset and the hashed bytes use it too, so the value can differ between machines.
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
import java.util.zip.Checksum;

public class CheckedBufferedReaderOld extends BufferedReader implements CheckedBufferedReader{

    private Checksum cksum;
    private char commentChar;
    public static final char DEFAULT_COMMENT_CHAR = '#';

    public CheckedBufferedReaderOld(InputStream inStream) throws FileNotFoundException, UnsupportedEncodingException {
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
        if (line.length() == 0)
            return true;
        return line.charAt(0) == commentChar;

    }

    public void readAll() throws IOException {
        while (readLine() != null);
    }

    /**
     * Line terminators are stripped before hashing. Only text read through readLine or readAll
     * counts, because the inherited read methods bypass the checksum.
     */
    public String readLine() throws IOException {
        String line = super.readLine();
        if (line != null && !isCommentLine(line)) {
            cksum.update(line.getBytes(), 0, line.getBytes().length);
        }
        return line;
    }

    public void setCommentChar(char newChar) {
        commentChar = newChar;
    }
}
