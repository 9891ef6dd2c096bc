/*
 * Cuts a fixed-width record into fields whose lengths come from the loaded resource. createValue
 * reads each numeric value as the length of the next slice, taken from a cursor that then moves
 * on. The order of values in the resource therefore defines the record layout. After load the
 * record text is dropped, and the parsed strings are read or replaced by 1-based position.
 */
package zallavo.IDTE.resources;

import zallavo.IDTE.generale2014.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class RecordParser
extends ResourceLoader
implements Cloneable, Serializable
{
	private static final long serialVersionUID = 7193977118667218608L;

	private String recordToParse;

	/**
	 * Cursor into recordToParse; it is advanced by each createValue call and never reset.
	 */
	private int pos = 0;

	public RecordParser(String recordToParse)
	{
		super(new Vector());
		this.recordToParse = recordToParse;
	}

	public RecordParser(Vector resourceData)
	{
		super(resourceData);
	}

	/**
	 * While the record text is still held, the copy re-parses from it with a fresh cursor. After
	 * load it copies the data vector instead, as a shallow Vector clone that shares the strings.
	 */
	public Object clone()
	{
		Object newRecParser;
		if (recordToParse!=null)
			newRecParser = new RecordParser(recordToParse);
		else
			newRecParser = new RecordParser((Vector)((Vector)resourceData).clone());
		return newRecParser;
	}

	/**
	 * Example: lengths "3" then "2" over "ABCDE" yield "ABC" and "DE" and leave pos at 5; a length
	 * that runs past the end makes substring throw.
	 */
	protected Object createValue(String value) {

		int length = 0;

    	if (Util.isNumericoAssoluto(value)) {
			length = Integer.parseInt(value);
			String retString = recordToParse.substring(pos,pos + length);
			pos += length;
    		return retString;
    	}
    	else
	    	throw new RuntimeException("Impossibile creare l'elemento a posizione " + pos + ": lunghezza non numerica");
	}

	/**
	 * posizione is 1-based, so 1 sets element 0.
	 */
	public void impostaValore(String valore, int posizione)
	{
		((Vector)resourceData).setElementAt(valore,posizione - 1);
	}

	public synchronized void load(String fileName) throws FileNotFoundException, IOException {
		super.load(fileName);
		recordToParse=null;
	}

	public String prendiValore(int posizione)
	{
    	return (String) getValueAt(posizione - 1);
	}
}
