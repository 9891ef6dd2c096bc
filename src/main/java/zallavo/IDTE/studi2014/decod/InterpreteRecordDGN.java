package zallavo.IDTE.studi2014.decod;

import zallavo.IDTE.isa2020.telem.decod.RecordDGN;

import java.util.List;

/**
 * Record DGN degli studi: stesso tracciato di RecordDGN. Il tipo errore sono i 17 caratteri dalla
 * posizione 23 (tipo record a 3, studio 4-8, attivita' 9-14, progressivo 15-16).
 */
public class InterpreteRecordDGN extends RecordDGN
{
	private String tipoErrore;

	public InterpreteRecordDGN(String record)
	{
		super(record);
		tipoErrore = record.substring(23, 40);
	}

	public String getTipoErrore()
	{
		return tipoErrore;
	}

	/**
	 * I gruppi di campi errati, null se l'area parametri e' vuota.
	 */
	public List getCampiErrati()
	{
		return getParams();
	}
}
