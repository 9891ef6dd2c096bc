/*
 * Loads a code-to-description table from the resource named nomeRisorsa plus RES_EXT and answers
 * lookups on it; a load failure is only printed, so later lookups simply miss.
 */
package zallavo.IDTE.utility;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Tabella di codici "codice=descrizione" letta dal file nomeRisorsa.res.
 */
public class UtilizzaRisorsa extends ResourceLoader
{
	private static final long serialVersionUID = 4023870916424417337L;

	public UtilizzaRisorsa(String nomeRisorsa)
	{
		super(new Hashtable());
		try
		{
			load(nomeRisorsa + RES_EXT);
		}
		catch (IOException e)
		{
			System.out.println("Errore nel caricamento della risorsa " + nomeRisorsa);
		}
	}

	/**
	 * Values are kept as the raw strings, which lets getDescrizione cast them back to String.
	 */
	protected Object createValue(String value)
	{
		return value;
	}

	public boolean esisteCodice(String codice)
	{
		return getValue(codice) != null;
	}

	/**
	 * Un codice sconosciuto restituisce una stringa vuota.
	 */
	public String getDescrizione(String codice)
	{
		String descrizione = (String) getValue(codice);
		return descrizione == null ? "" : descrizione;
	}
}
