/*
 * Turns one diagnostic record into the lines of text shown for it. The public method parses the
 * record with RecordDGN and builds a header from the severity marker, the record type and the
 * model and activity. It then looks the error code up in classpath text files whose lines have the
 * form code*message. The model's own file is tried first. If that has no line for the code and the
 * record has parameters, the generic validation file is tried next, and its ##n## tokens are
 * filled in by ParamsResultUtil.
 */
package zallavo.IDTE.isa2020.telem.decod;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GestoreMessaggioErrore {
	
	
	private static final String NOME_FILE_CODICE_ERRORE_VALIDAZIONE = "codiceerrorevalidazione.txt";

	private static final String PATH_BASE_RES_DECODER_JAR = "/zallavo/IDTE/isa"+ Costanti.ANNO+"/telem/decod/resdj/";
	
	private static final String SUFFISSO_FILE_CONTROLLI_DECODER_JAR = "_decoderjar.txt";

	private static final String SPLITTING_REG_EX = "\\" + Costanti.TOKEN_ELEMENTI_PARAM_SEPARATOR;

	
	/**
	 * Returns the lines in this order: the severity marker (only when isControlli is set), the
	 * record type, the model/activity line (only if either value is non-blank), the message (only
	 * if one is found) and a final newline entry. The severity is parsed with Integer.parseInt
	 * even when isControlli is false, so a non-numeric severity column throws
	 * NumberFormatException.
	 */
	public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli) throws Exception {
		
		List risultati = new ArrayList();

		RecordDGN objRecordDGN = new RecordDGN(recordDGN);

		String tipoRecordAlleagato = objRecordDGN.getTipoRecordAllegato();
		String codiceModello = objRecordDGN.getCodiceModello();
		String codiceAttivita = objRecordDGN.getCodiceAttivita();
		String gravitaErrore = objRecordDGN.getGravitaErrore();
		int iGravitaErrore = Integer.parseInt(gravitaErrore);
		String codiceErrore = objRecordDGN.getCodiceErrore();
		List params = objRecordDGN.getParams();



		if(isControlli)
			risultati.add(getDescrizioneTelematica(iGravitaErrore));

		risultati.add("Record tipo "+tipoRecordAlleagato);

		boolean flag = false;
		StringBuilder sb = new StringBuilder();
		
		// Example: model "AB123" and activity "456789" give "ISA AB123 - Attivita' 456789"; the "
		// - " is written only when the model part came first.
		if(codiceModello!=null && codiceModello.trim().length()>0){
			flag=true;
			sb.append("ISA ");
			sb.append(codiceModello);
		}
		if(codiceAttivita!=null && codiceAttivita.trim().length()>0){
			if(flag)
				sb.append(" - ");
			flag=true;
			sb.append("Attivita' ");
			sb.append(codiceAttivita);
		}

		if(flag)
			risultati.add(sb.toString());
		
			
		
		String messaggioControllo = null;

		// No message is looked up without a model code, since the per-model file path is built
		// from it.
		if(codiceModello!=null && codiceModello.trim().length()>0){
			messaggioControllo = ottieniMessaggioErrore(codiceModello, codiceErrore);

			// The generic validation file is tried only if the model file has no line for this
			// code and the record has a parameter area.
			if(messaggioControllo==null && params!=null)
				messaggioControllo = ottieniCodiceErroreValidazione(codiceErrore, params);
			
			if (messaggioControllo!=null)
				risultati.add(messaggioControllo); 
		}
			
		risultati.add("\n");

		String[] arrStr = new String[risultati.size()];
		for (int i = 0; i < risultati.size(); i++)
			arrStr[i] = (String) risultati.get(i);

		return arrStr;
	}
	

	private static String ottieniMessaggioErrore(String codiceModello, String codiceErrore) throws Exception{

		// For example, model "XY" gives
		// "/zallavo/IDTE/isa2020/telem/decod/resdj/xy_decoderjar.txt".
		StringBuilder sbPathCodErrMsg = new StringBuilder();
		sbPathCodErrMsg.append(PATH_BASE_RES_DECODER_JAR);
		sbPathCodErrMsg.append(codiceModello.toLowerCase());
		sbPathCodErrMsg.append(SUFFISSO_FILE_CONTROLLI_DECODER_JAR);

		String messaggioControllo = cercaMessaggio(sbPathCodErrMsg.toString(), codiceErrore);
		return messaggioControllo;
	}
	
	
	private static String ottieniCodiceErroreValidazione(String codiceErrore,List params) throws Exception{
		
		StringBuilder sbPathCodErrMsg = new StringBuilder();
		sbPathCodErrMsg.append(PATH_BASE_RES_DECODER_JAR);
		sbPathCodErrMsg.append(NOME_FILE_CODICE_ERRORE_VALIDAZIONE);

		String messaggioControllo = cercaMessaggio(sbPathCodErrMsg.toString(), codiceErrore);
		// Tokens are replaced only when a message is found; the params list may grow, because
		// sostituisciToken pads it for missing indexes.
		if(params!=null && messaggioControllo!=null)
			messaggioControllo = ParamsResultUtil.sostituisciToken(messaggioControllo, params);

		return messaggioControllo;
	}
	
	
	/**
	 * Scans the resource line by line and returns the text after the first '*' on the first line
	 * whose leading token equals the code exactly, or null if no line matches; the reader is
	 * closed on both exits.
	 */
	private static String cercaMessaggio(String path,String codiceErrore) throws Exception{
		
		InputStream isCodErrMsg = GestoreMessaggioErrore.class.getResourceAsStream(path);
		
		InputStreamReader isReader = new InputStreamReader(isCodErrMsg);
		BufferedReader reader = new BufferedReader(isReader);
		String messaggioControllo = null;
		
		for(String riga = reader.readLine();(riga) != null;riga = reader.readLine()) {
			// SPLITTING_REG_EX escapes the '*', which would otherwise be read as a regex
			// quantifier.
			String[] tokens = riga.split(SPLITTING_REG_EX);
			String codiceErroreMessaggio = tokens[0];
			if(codiceErroreMessaggio.equals(codiceErrore)) {
				String messaggioErrore = tokens[1];
				reader.close();
				return messaggioErrore;
			}
		}
		reader.close();
		return messaggioControllo;
	}
	
	
	/**
	 * Maps severities 4, 8, 14 and 16 to asterisk markers; 0 and any other value give an empty
	 * string.
	 */
	private static String getDescrizioneTelematica(int gravitaErrore){

		String tipoErrore = "";

		switch (gravitaErrore) {
		case 0:
			tipoErrore = "";
			break;
		case 4:
			tipoErrore = "(*)";
			break;
		case 8:
			tipoErrore = "(**)";
			break;
		case 14:
			tipoErrore = "(***C)";
			break;
		case 16:
			tipoErrore = "(****)";
			break;
		}
		
 		return tipoErrore;
	}
}
