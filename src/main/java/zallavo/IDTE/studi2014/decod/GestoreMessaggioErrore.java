/*
 * Turns one DGN record into the lines of an Italian message: a severity marker, the record type,
 * the study, activity and progressive number, and the diagnostic text formatted with the fields
 * reported as wrong. Diagnostic texts come from a classpath file that is loaded once into a static
 * table on first use. Every call to interpretaRecordsDGN rebuilds the shared static Vector and
 * array, so the next call replaces the returned array.
 */
package zallavo.IDTE.studi2014.decod;

import zallavo.IDTE.studi2014.anomalie.report.FormattatoreMessaggio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe per gestire i diagnostici relativi a un record DGN.
 */
public class GestoreMessaggioErrore
{


	/**
	 * Decodes a sample record and prints each resulting line.
	 */
	public static void main(String[] args)
	{
String recordDGN = "1DRSTZN65M53H501F048434YYZS01   7112500124796&0                                                     00002";
String [] messaggio;
GestoreMessaggioErrore gmr = new GestoreMessaggioErrore();
messaggio = gmr.interpretaRecordsDGN(recordDGN, true);
for(int i=0; i< messaggio.length; i++)
	System.out.println(messaggio[i]);

	}
	

	private static StringBuffer diagnostici = null;
	private static Hashtable errori = null;

	private static String[] arr_str = null;
	private static Vector v_str = null;

	/**
	 * Maps the numeric severity to its asterisk marker: 4, 8, 14 and 16 give '(*)', '(**)',
	 * '(***C)' and '(***)'; any other number gives null, and non-numeric text throws
	 * NumberFormatException.
	 */
	private static String decodificaGravitaErrore(String gravitaErroreStr)
	{
		int gravitaErrore = Integer.parseInt(gravitaErroreStr);
		switch (gravitaErrore)
		{
			case 4:
				return "(*)";
			case 8:
				return "(**)";
			case 14:
				return "(***C)";
			case 16:
				return "(***)";
		}
		return null;
	}

	/**
	 * Legge il file proprietacontrolli.txt e carica i diagnostici in un Hashtable
	 * 
	 * @return Hashtable
	 */
	private static Hashtable getErrori()
	{
		// The table is loaded only once; after an IOException the possibly partial table is kept
		// and returned on later calls.
		if (errori == null)
		{
			try
			{
				BufferedReader br =
					new BufferedReader(new InputStreamReader(getClassForErrori().getResourceAsStream("/zallavo/IDTE/studi2014/decod/proprietacontrolli.txt")));

				errori = new Hashtable();

				String linea = br.readLine();
				while (linea != null)
				{
					// Each line is split on '*': the first token is the error code and the second
					// the description, and further tokens are ignored; a line with fewer than two
					// tokens throws NoSuchElementException.
					StringTokenizer st = new StringTokenizer(linea, "*");
					String codiceErrore = st.nextToken();
					String descrizioneErrore = st.nextToken();
					errori.put(codiceErrore, descrizioneErrore);
					linea = br.readLine();
				}
				br.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return errori;
	}

	/**
	 * Interpreta un record DGN e ne restituisce, se esiste, un messaggio in lingua italiana
	 * 
	 * @param recordDGN - recod DGN
	 * @param isControlli - se true aggiunge all'inizio del messaggio la stringa dei diagnostici (*,**..)
	 * @return String[] - le righe del messaggio
	 */
	public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli)
	{

		diagnostici = new StringBuffer();
		v_str = new Vector();

		InterpreteRecordDGN irdgn = new InterpreteRecordDGN(recordDGN);

		String tipoErrore = irdgn.getTipoErrore();

		// These are fixed positions in the error-type field, which must be at least 17 characters
		// long or substring throws.
		String tipoRecord = tipoErrore.substring(3, 4).trim();
		String codStudio = tipoErrore.substring(4, 9).trim();
		String codAttivita = tipoErrore.substring(9, 15).trim();
		String progressivo = tipoErrore.substring(15, 17).trim();

		String gravitaErrore = decodificaGravitaErrore(irdgn.getGravitaErrore());

		String codiceErrore = irdgn.getCodiceErrore();

		// If the severity is not one of the decoded values, a null line is added here.
		if (isControlli)
			v_str.addElement(gravitaErrore);

		v_str.addElement("Record tipo " + tipoRecord);

		boolean AddsignPIU = false;
		// Non-empty parts are joined with ' - ', e.g. study 'AB1' and progressive '02' with no
		// activity give 'Studio AB1 - Progressivo 02'; if all parts are blank, no line is added.
		String str = "";
		if ((codStudio != null) && (codStudio.trim().length() > 0))
		{
			AddsignPIU = true;
			str = "Studio " + codStudio;
		}
		if ((codAttivita != null) && (codAttivita.trim().length() > 0))
		{
			if (AddsignPIU)
			{
				str += " - ";
			}
			AddsignPIU = true;
			str += "Attivita' " + codAttivita;
		}
		if ((progressivo != null) && (progressivo.trim().length() > 0))
		{
			if (AddsignPIU)
			{
				str += " - ";
			}
			AddsignPIU = true;
			str += "Progressivo " + progressivo;
		}

		if (AddsignPIU)
			v_str.addElement(str);

		Hashtable bean = getErrori();
		// An unknown code yields null, which is passed to the formatter as it is; the result is
		// added only when it is not null.
		String messaggioErroreTokenizzato = (String) bean.get(codiceErrore);

		FormattatoreMessaggio formattatore = new FormattatoreMessaggio();

		List lista_campi_errati = irdgn.getCampiErrati();

		String messaggio = formattatore.formatMessage(messaggioErroreTokenizzato, lista_campi_errati);

		if (messaggio != null)
			v_str.addElement(messaggio);

		// A final newline entry always ends the lines, so every result has at least two entries.
		v_str.addElement("\n");

		arr_str = new String[v_str.size()];

		for (int i = 0; i < v_str.size(); i++)
		{
			arr_str[i] = (String) v_str.elementAt(i);
		}

		return arr_str;

	}

	public static boolean stringToBoolean(String string)
	{

		// Only the exact text "1" is true; null, "0" or " 1" give false.
		if ((string != null) && (string.equals("1")))
			return true;
		else
			return false;

	}

	public static boolean toBoolean(String string)
	{
		return stringToBoolean(string);
	}

	static Class classForErrori;

	/**
	 * Restituisce, caricandola una sola volta, la classe usata per leggere il file dei diagnostici.
	 * 
	 * @return Class
	 */
	private static Class getClassForErrori()
	{
		// The class object is looked up by name once and cached; it anchors the absolute resource
		// path used in getErrori, and a failed lookup becomes NoClassDefFoundError.
		Class classe = classForErrori;
		if(classe == null)
		{
			try
			{
				classe = classForErrori = Class.forName("zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore");
			}
			catch(ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return classe;
	}



}
