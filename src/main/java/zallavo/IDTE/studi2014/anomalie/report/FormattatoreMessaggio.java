package zallavo.IDTE.studi2014.anomalie.report;

import zallavo.IDTE.isa2020.telem.decod.ParamsResultUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sostituisce i segnaposto ##n## del messaggio con i gruppi di campi errati.
 */
public class FormattatoreMessaggio
{
	/**
	 * Un messaggio null resta null; con una lista null i segnaposto diventano "".
	 */
	public String formatMessage(String messaggio, List campiErrati)
	{
		if (messaggio == null)
			return null;
		return ParamsResultUtil.sostituisciToken(messaggio, campiErrati == null ? new ArrayList() : campiErrati);
	}
}
