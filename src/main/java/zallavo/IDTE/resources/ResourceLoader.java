/*
 * Loads line-based resource files from the classpath into either a Hashtable (for key=value lines)
 * or a Vector (for plain values), and subclasses turn each value text into an object through
 * createValue. The constructor fixes the storage mode from the container passed in, and load feeds
 * each non-comment line to loadData. getRecDim reads the same kind of file as a list of integers
 * and, under some conditions, compares a check code from the first line with the one the reader
 * computes. Both methods pick a UTF-8 or an older reader after inspecting the raw bytes.
 */
package zallavo.IDTE.resources;

import zallavo.IDTE.generale2019.BaseTelem;
import zallavo.IDTE.generale2019.CheckedBufferedReader;
import zallavo.IDTE.generale2019.CheckedBufferedReaderOld;
import zallavo.IDTE.generale2019.CheckedBufferedReaderUTF8;
import zallavo.IDTE.generale2020.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ResourceLoader implements Serializable
{
	public static final String RES_EXT = ".res";
	private static final long serialVersionUID = 2668943476743445832L;
	/**
	 * True when entries are stored by key in a Hashtable; getValue and keys return null otherwise,
	 * and getValueAt returns null when it is true.
	 */
	protected boolean isKeyRequired;
	protected Object resourceData;
	/**
	 * Set from the first record read, as one more than Util.contaCaratteri gives for '*' and that
	 * record's '=' position; reset to zero by each load or getRecDim.
	 */
	protected int numControlliRes=0;
	
	protected ResourceLoader(Object dataType)
	{
		// Any container other than a Hashtable or Vector is rejected, so later casts match
		// isKeyRequired; a null argument fails with NullPointerException while the error message
		// is built.
		if(dataType instanceof Hashtable)
			isKeyRequired = true;
		else if(dataType instanceof Vector)
			isKeyRequired = false;
		else
			throw new IllegalArgumentException("Errore nel costruttore della classe '" + getClass().getName() + "': il tipo '" + dataType.getClass().getName() + "' non è un argomento valido");

		this.resourceData = dataType;
	}

	/**
	 * Turns the trimmed value text of one line into the stored object; loadData calls it once per
	 * record.
	 */
	protected abstract Object createValue(String value);
	
	public Enumeration elements()
	{
		return isKeyRequired ? ((Hashtable)resourceData).elements() : ((Vector)resourceData).elements();
	}
	
	protected Object getValue(String key)
	{
		return isKeyRequired ? ((Hashtable)resourceData).get(key) : null;
	}
	
	protected Object getValueAt(int pos)
	{
		return isKeyRequired ? null : ((Vector)resourceData).elementAt(pos);
	}
	
	public Enumeration keys()
	{
		return isKeyRequired ? ((Hashtable)resourceData).keys() : null;
	}
	
	/**
	 * @param resFileName String
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public synchronized void load(String resFileName) throws IOException, RuntimeException
	{

		boolean primoRecord = false; 
		numControlliRes=0;
		int numRec = 0;
		InputStream is = ResourceLoader.class.getResourceAsStream(resFileName);
		// The whole file is read once only so that Util.isUTF8 can choose the reader, then the
		// resource is opened again for line reading.
		int length = is.available();
		byte [] buffer=new byte[length];
		is.read(buffer);
		is.close();
		CheckedBufferedReader bisr = null;
		if(Util.isUTF8(buffer))
			bisr = new CheckedBufferedReaderUTF8(ResourceLoader.class.getResourceAsStream(resFileName));
		else
			bisr = new CheckedBufferedReaderOld(ResourceLoader.class.getResourceAsStream(resFileName));

		long check = 0;
		try
		{
			String buf;
			// When BaseTelem.currentContext is 0, the first line must be the check code comment
			// and is consumed here; otherwise it goes through the normal loop.
			if(BaseTelem.currentContext == 0)
				check = readResourceCheckCode(bisr);
			while((buf = bisr.readLine()) != null)
				if(!bisr.isCommentLine(buf))
				{
					if(!primoRecord)
					{
						numControlliRes = 1 + Util.contaCaratteri(buf,'*',buf.indexOf("="));
						primoRecord = true;
					}
					loadData(buf);
					numRec++;
				}
		}
		catch(RuntimeException rt)
		{
			// Any runtime failure, including a missing check code or a cast error in loadData, is
			// rewrapped with the file name and the number of records already loaded.
			throw new RuntimeException("Errore nella struttura del file "+resFileName+":\n"+rt.getMessage() +" "+numRec);
		}
		finally
		{
			((Reader)bisr).close();
		}
	}

	protected void loadData(String newData)
	{
		int valSepPos;

		// An '=' after at least one character makes a keyed entry, e.g. 'A = 5' stores key 'A'
		// with createValue("5"); other lines are appended whole. A keyed line on a Vector-backed
		// loader, or an unkeyed one on a Hashtable-backed loader, fails with ClassCastException.
		if((valSepPos = newData.indexOf('=')) > 0)
			((Hashtable)resourceData).put(newData.substring(0, valSepPos).trim(), createValue(newData.substring(valSepPos + 1).trim()));
		else
			((Vector)resourceData).addElement(createValue(newData.trim()));
	}
	
	/**
	 * @return long
	 * @param bisr CheckedBufferedReader
	 * @throws IOException
	 */
	private long readResourceCheckCode(CheckedBufferedReader bisr) throws IOException
	{
		String buf;
		// Only a first line the reader treats as a comment is accepted; its text after the first
		// character is parsed as a long, so non-numeric text throws NumberFormatException.
		if(bisr.isCommentLine(buf = bisr.readLine()))
			return Long.parseLong(buf.substring(1).trim());
		throw new RuntimeException("marchio di controllo assente o errato");
	}

	public int size()
	{
		return isKeyRequired ? ((Hashtable)resourceData).size() : ((Vector)resourceData).size();
	}
	
	/**
	 * Recupera l'elenco delle grandezze dei record di un determinato tracciato file.
	 * @param resFileName nome del file del quale recuperare le dimensioni dei campi
	 * @return Vector
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public synchronized Vector getRecDim(String resFileName) throws IOException, RuntimeException
	{
		
		Vector recDim = new Vector();		
		boolean primoRecord = false; 
		numControlliRes=0;
		int numRec = 0;
		InputStream is = ResourceLoader.class.getResourceAsStream(resFileName);
		int length = is.available();
		byte [] buffer=new byte[length];
		is.read(buffer);
		is.close();
		CheckedBufferedReader bisr = null;
		if(Util.isUTF8(buffer))
			bisr = new CheckedBufferedReaderUTF8(ResourceLoader.class.getResourceAsStream(resFileName));
		else
			bisr = new CheckedBufferedReaderOld(ResourceLoader.class.getResourceAsStream(resFileName));

		long check = 0;
		try
		{
			String buf;
			if(BaseTelem.currentContext == 0)
				check = readResourceCheckCode(bisr);
			while((buf = bisr.readLine()) != null)
				if(!bisr.isCommentLine(buf))
				{
					if(!primoRecord)
					{
						numControlliRes = 1 + Util.contaCaratteri(buf,'*',buf.indexOf("="));
						primoRecord = true;
					}
					// Each record must be a bare integer; any other text throws
					// NumberFormatException, which is reported with the record count.
					recDim.add(new Integer(buf));
					numRec++;
				}
			// The check code is compared only on non-Linux systems and in context 0; a mismatch
			// prints both codes and fails unless the system property 'eclipse' is set.
			if(!System.getProperty("os.name").startsWith("Linux"))
			if(BaseTelem.currentContext == 0 && check != bisr.getCheckValue())
			{
System.out.println("Codice sul file:" + resFileName + "->" + check + " - Codice calcolato->" + bisr.getCheckValue());
				String eclipse = (String) System.getProperty("eclipse");
				if(eclipse == null)
					throw new RuntimeException("caratteri di controllo errati");
			}
		}
		catch(RuntimeException rt)
		{
			throw new RuntimeException("Errore nella struttura del file "+resFileName+":\n"+rt.getMessage() +" "+numRec);
		}
		finally
		{
			((Reader)bisr).close();
		}
		return recDim;
	}
	
}
