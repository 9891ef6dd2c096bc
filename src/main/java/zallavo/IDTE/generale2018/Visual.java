/*
 * Turns a diagnostic file made of fixed 106-byte records into a readable report with the extension
 * wri. elaboraFile makes two passes over the data. The first pass copies type '0' and '9' records
 * to temp.dgn. For each run of type '1' records that share the same 16-character code, it keeps
 * those at or above the requested error level and sorts them by form, module, row and column. The
 * second pass reads temp.dgn back and writes the header, the error legend, a title, the decoded
 * messages and an outcome for each declaration, and the summary taken from the '9' record. Every
 * decoding method reads the current record from rigaString and the model from modello, and
 * descriptions are loaded by riempiDescrizioni, which trovaModello calls before any record is
 * decoded.
 */
package zallavo.IDTE.generale2018;

import zallavo.IDTE.utility.QSortAlgorithm2;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/*
 * Oggetto per la visualizzazione dei file di diagnostico.
 */
public class Visual {
	/**
	 * Current 106-character record; every decoding method reads its fields at fixed offsets, so it
	 * must hold a full record before any of them is called.
	 */
	protected String rigaString = new String();
	/**
	 * Report writer; writeRecLine(String, boolean) uses it without a null check, so it must be set
	 * before the legend, title, outcome and summary methods run.
	 */
	protected BufferedWriter bufferedOutput;
	/**
	 * Five-character model code taken from offsets 2-7 of the first input record: a three-letter
	 * family prefix followed by two year digits, e.g. "RPF18". Several methods call substring(0,3)
	 * on it, so it needs at least three characters.
	 */
	protected String modello = new String();
/**
 * Identifica se il processo viene eseguito nella versione Applet o Application
 */
protected boolean isWeb=false;/**
 * Lunghezza del record del file diagnostico
 */
public final static int IN_LENGTH=106;
/**
 * Wrap width for the messages built by decodificaAssistenza.
 */
public final static int MSG_LENGTH=40;
/**
 * Wrap width for formatted report lines and for messages collected in a buffer when no writer is
 * set.
 */
public final static int PAGE_WIDTH=80;
/**
 * Classe String usata per la ricerca del metodo via reflection
 */
static Class classString;
/**
 * Aggiunge la legenda degli errori per gli archivi dei diagnostici
 */
protected void addLegendaErrori() throws IOException {

	// INP archives get a legend with three severity levels and a note on the schema file; every
	// other model gets the seven-level legend matching impostaAsterischi. Passing false keeps the
	// boxed text from being rewrapped at PAGE_WIDTH.
	if(modello.substring(0,3).equals("INP"))
		writeRecLine("\n\n ---------------------------------------------------------------------- \n"+
					"|                   --Descrizione degli errori--                       |\n"+
					"|                                                                      |\n"+
					"|(****) Errore che determina lo scarto dell'intera fornitura           |\n"+
					"|(***)  Errore bloccante che determina lo scarto della denuncia        |\n"+
					"|(*)    Segnalazione di anomalia di entit\u00E0 minore rispetto alle        |\n"+
					"|       precedenti o di situazione particolare,lasciando quindi        |\n"+
					"|       all'utente la facolt\u00E0 di verificare l'effettivo                |\n"+ 
					"|       ricorrere di tali fattispecie.                                 |\n"+
					"|                                                                      |\n"+
					"|L'individuazione dei campi segnalati pu\u00F2 avvenire in alternativa:     |\n"+
					"|                                                                      |\n"+
					"|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"+
					"|     anagrafici del dichiarante)                                      |\n"+
					"|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"+
					"|     al campo stesso.                                                 |\n"+
					"|                                                                      |\n"+
					"| ---------------------------------------------------------------------|\n"+
					"| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|\n"+
					"| ---------------------------------------------------------------------|\n"+
					"|                                                                      |\n"+
					"| La procedura di controllo produce un file che schematizza i dati     |\n"+
					"| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |\n"+
					"| Il file viene salvato nella stessa directory del file di input ed \u00E8  |\n"+
					"| identificato come  <nome file input>.schema.wri                      |\n"+
					"|                                                                      |\n"+
					" ---------------------------------------------------------------------- \n\n" 
					
					,false); 
	else
		writeRecLine("\n\n ---------------------------------------------------------------------- \n"+
						"|                   --Descrizione degli errori--                       |\n"+
						"|                                                                      |\n"+
						"|(****) Errore che determina lo scarto dell'intera fornitura           |\n"+
						"|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |\n"+
						"|       Tale anomalia non consente in ogni caso la trasmissione della  |\n"+
						"|       dichiarazione                                                  |\n"+
						"|(***C) Errore di entit\u00E0 rilevante che determina lo scarto della       |\n"+
						"|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |\n"+
						"|       intenda comunque procedere alla trasmissione della             |\n"+
						"|       dichiarazione, \u00E8 necessario confermare i dati in essa          |\n"+
						"|       contenuti, avvalendosi delle funzionalit\u00E0 rese disponibili dal |\n"+
						"|       software utilizzato per la compilazione. Con la 'conferma' si  |\n"+
						"|       attesta di aver preso visione delle segnalazioni evidenziate   |\n"+
						"|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n"+
						"|       dall'assistenza fiscale                                        |\n"+
						"|(**)   Segnalazione a fronte della quale \u00E8 stata richiesta la         |\n"+
						"|       'conferma' della dichiarazione - vedi errori tipo (***C)       |\n"+
						"|(*)    Segnalazione di anomalia di entit\u00E0 ridotta in presenza della   |\n"+
						"|       quale la dichiarazione pu\u00F2 essere comunque trasmessa           |\n"+
						"|                                                                      |\n"+
						"|L'individuazione dei campi segnalati pu\u00F2 avvenire in alternativa:     |\n"+
						"|                                                                      |\n"+
						"|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"+
						"|     anagrafici del dichiarante)                                      |\n"+
						"|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"+
						"|     al campo stesso.                                                 |\n"+
						"|                                                                      |\n"+
						" ---------------------------------------------------------------------- \n\n" ,false);

}/**
 * Aggiunge il titolo della dichiarazione.
 */
protected int addTitolo(String codFmem, String CFbianco) throws IOException {
	
	// Returns 0 for supply-level, type A and type Z groups, which get no declaration header or
	// outcome. Returns 2 when the first 15 characters of the code are blank, and 1 for an ordinary
	// declaration, whose separator and header are written here. The checks are independent ifs, so
	// a later match overwrites an earlier value.
	int fl_CF=1;
	// Offsets 1-17 hold the 16-character code that groups records; offsets 23-26 hold the form and
	// the first character of the row of the field code.
	String codF = rigaString.substring(1, 17);
	String campo = rigaString.substring(23, 26);		

	if (codF.equals("0000000000000000"))
	{
		writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
		fl_CF=0;
	}

	// For "FORNITURA" codes the next seven characters give the input record where processing
	// stopped. Example: "FORNITURA    152" gives "Elaborazione interrotta al record 152"; "0"
	// gives the message without a number.
	if (codF.substring(0, 9).equals("FORNITURA"))
	{
		writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");	
		if (!codF.substring(9, 16).trim().equals("0"))
			writeRecLine("\nElaborazione interrotta al record "+
				codF.substring(9, 16).trim()+" dell'archivio di input.\n");
		else 
			writeRecLine("\nElaborazione interrotta.\n");
		fl_CF=0;
	}
		
	if (codF.equals("9999999999999999")) 
	{
		// The end-of-declarations banner is written here only when the previous group was not the
		// Z record, because the Z record writes that banner itself.
		if(!codFmem.equals("ZZZZZZZZZZZZZZZZ"))
			writeRecLine("\n"+
				"==================Fine elaborazione dichiarazioni===================");
		writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
		writeRecLine("\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
		fl_CF=0;
	}

	if (codF.equals("AAAAAAAAAAAAAAAA") && (campo.equals("XXA") || campo.equals("   "))) {
		writeRecLine("\n"+
			"Presenza di segnalazioni relative al Record tipo A.\n");
		fl_CF=0;
	}

	if (codF.equals("ZZZZZZZZZZZZZZZZ") && (campo.equals("XXZ") || campo.equals("   "))){
		writeRecLine("\n"+
			"==================Fine elaborazione dichiarazioni===================\n");
		writeRecLine(
			"Presenza di segnalazioni relative al Record tipo Z.\n");
		fl_CF=0;
	}
	
	// A group whose code starts with 15 blanks gets no header. elaboraFile saves from it the code
	// of the declaration it numbers, and its 16th character is used as that declaration's number.
	if (codF.substring(0,15).equals("               "))
	{		
		fl_CF=2;
	}	
		
	if (fl_CF==1) {
		writeRecLine("\n====================================================================");
		// Uses the values saved from the blank-code group just before this one. Example: codFmem
		// of 15 blanks followed by "2", with CFbianco equal to codF, gives "Dichiarazione numero 2
		// relativa a: " followed by the code.
		if (codFmem.substring(0,15).equals("               ") && 
		    CFbianco.equals(codF))
			writeRecLine("              Dichiarazione numero "+
				codFmem.substring(15,16)+" relativa a: "+codF);
		else
			writeRecLine("              Dichiarazione relativa a: "+
				codF+"\n");
	}
	
	return  fl_CF;
	
}/**
 * Aggiunge il riepilogo a fine file.
 */
protected void coda() throws IOException {
	
	// Reads summary counters from the type 9 record as six-character fields: 1-7 processed, 7-13
	// without signals, 13-19 anomalies, 19-25 confirmed, 25-31 excluded from assistance, 31-37
	// non-conformity, 37-43 blocking. Offsets 43-85 hold seven matching counts of joint
	// declarations.
	String coda;
	String err730 = "";
	
	
	// Each joint-declaration note starts as Util.formStr(37,"",'R') and is replaced only when its
	// field is non-blank and non-zero.
	String stringaDich=Util.formStr(37,"",'R');
	String stringaScartate=Util.formStr(37,"",'R');
	String stringaNoRisp=Util.formStr(37,"",'R');
	String stringaNoAssistenza=Util.formStr(37,"",'R');
	String stringaConfermate=Util.formStr(37,"",'R');
	String stringaSegnalate=Util.formStr(37,"",'R');
	String stringaCorrette=Util.formStr(37,"",'R');
	
	
	// Blank fields are skipped before parseInt; a non-numeric field would throw
	// NumberFormatException. Example: "     3" at 43-49 puts " (3 dichiarazioni congiunte)" after
	// the total.
	if(rigaString.substring(43,49).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(43,49).trim())!=0)
		stringaDich=" ("+rigaString.substring(43,49).trim()+" dichiarazioni congiunte)";

	if(rigaString.substring(49,55).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(49,55).trim())!=0)
		stringaCorrette=" ("+rigaString.substring(49,55).trim()+" dichiarazioni congiunte)";
	
	if(rigaString.substring(55,61).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(55,61).trim())!=0)
		stringaSegnalate=" ("+rigaString.substring(55,61).trim()+" dichiarazioni congiunte)";
	
	if(rigaString.substring(61,67).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(61,67).trim())!=0)
		stringaConfermate=" ("+rigaString.substring(61,67).trim()+" dichiarazioni congiunte)";
	
	if(rigaString.substring(67,73).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(67,73).trim())!=0)
		stringaNoAssistenza=" ("+rigaString.substring(67,73).trim()+" dichiarazioni congiunte)";
	
	if(rigaString.substring(73,79).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(73,79).trim())!=0)
		stringaNoRisp=" ("+rigaString.substring(73,79).trim()+" dichiarazioni congiunte)";
	
	if(rigaString.substring(79,85).trim().length()!=0 &&
			Integer.parseInt(rigaString.substring(79,85).trim())!=0)
		stringaScartate=" ("+rigaString.substring(79,85).trim()+" dichiarazioni congiunte)";
	
	
	// The line for declarations excluded from assistance exists only for 730 models, so it is
	// built separately and spliced into the box.
	if (modello.substring(0, 3).equals("730")) 
		err730 = 
			"*   escluse dall'assistenza      :"+rigaString.substring(25, 31)+
			Util.formStr(37,stringaNoAssistenza,'R')+"*\n";
	
	// A '1' at offset 85 means the archive may be sent only through Entratel.
	if(rigaString.substring(85,86).equals(String.valueOf(1)))
			writeRecLine("\nN.B. L'archivio sottoposto a controllo pu\u00F2 essere "+
							"trasmesso esclusivamente avvalendosi del servizio telematico Entratel");
	
	
	// Counts are inserted as raw six-character slices, so their alignment is the one stored in the
	// record.
	coda = 	"\n\n"+
		"******************************************************************************\n"+
		"*                                  RIEPILOGO                                 *\n"+
		"*                                                                            *\n"+
		"* Totale dichiarazioni elaborate :"+rigaString.substring(1, 7)
		+Util.formStr(37,stringaDich,'R')+"*\n*"+
		" di cui:                                                                    *\n"+
		"*   scartate per errori bloccanti:"+rigaString.substring(37, 43)
		+Util.formStr(37,stringaScartate,'R')+"*\n"+		
		"*   scartate per non rispondenza :"+rigaString.substring(31, 37)
		+Util.formStr(37,stringaNoRisp,'R')+"*\n"+	
		err730+
		"*   con errori confermati        :"+rigaString.substring(19, 25)
		+Util.formStr(37,stringaConfermate,'R')+"*\n*"+
		"   con segnalazione di anomalia :"+rigaString.substring(13, 19)
		+Util.formStr(37,stringaSegnalate,'R')+"*\n*"+
		"   senza segnalazioni           :"+rigaString.substring(7, 13)+
		Util.formStr(37,stringaCorrette,'R')+"*\n*"+		
		"                                                                            *\n"+
		"******************************************************************************\n"; 
		
	writeRecLine(coda,false);
		
}/**
 * Decodifica i messaggi di assistenza di rilevanza fiscale
 */
public String decodificaAssistenza(boolean hideField) {
	
	// Builds the assistance message for the current record, wrapped at MSG_LENGTH. Field layout:
	// error code 19-23; field code 23-39 (form 2, row 3, column 3, rest trimmed as module);
	// declared value 39-55; correct value 55-71; upper bound 71-84; recipient code 84-100.
	String messaggioAssistenza="";
	String appogen="";	
	String coderr=rigaString.substring(19, 23);
	int coderrInt = Util.valoreInt(coderr);
	int varCombInt=0;
	String descErr=getDescrizione(coderr);
	String campo=rigaString.substring(23, 39);
	String quadro=campo.substring(0,2);
	String rig=campo.substring(2,5);
	String col=campo.substring(5,8);
	String mod=campo.substring(8,campo.length()).trim();

	String dich=rigaString.substring(39, 55).trim();
	String calc=rigaString.substring(55, 71).trim();
	String calc2=rigaString.substring(71, 84).trim();	
	String CFperc=rigaString.substring(84, 100).trim();

	// An error code with no description gives the fixed "unexpected error code" message and skips
	// everything below.
	if (!descErr.equals("")){
		if (quadro.equals("  "))
			messaggioAssistenza=descErr;
		else {
			// MM appends the module part of the field code to the error text. XX combines the
			// description of the row part with the error description.
			if (quadro.equals("MM")){
				String appo1 = mod;
					messaggioAssistenza=descErr+appo1;
			}
			else{
				if (quadro.equals("XX")) {
					String appo1 = campo.substring(2, 5);
					messaggioAssistenza = getDescrizione(appo1)+" - "+getDescrizione(coderr);}
				else{
					String appoperc="";
					// A blank or "0" recipient code is left out; INP archives call the person
					// "iscritto" instead of "percipiente".
					if (!CFperc.equals("") && 
							!CFperc.equals("0"))
						appoperc=" - Codice fiscale "+
						(modello.substring(0,3).equals("INP")?"iscritto ":"percipiente: ")+CFperc;
					String dich3="",calc3="";
					dich3= dich.length()>8? dich.substring(0, 8):dich;
					calc3=calc.length()>8? calc.substring(0, 8):calc;
		
					// Codes 1080-1084 compare two fields. The declared and correct slots hold
					// field codes, whose first eight characters are looked up, falling back to
					// "Campo <code>". The value lines below are suppressed for these codes.
					if ((1080 <= coderrInt && coderrInt <= 1084))
					{
						dich3=(getDescrizione(dich3).trim().equals("")?
								"Campo "+dich3:getDescrizione(dich3));
						calc3 = (getDescrizione(calc3).trim().equals("")? 
								"campo "+calc3:getDescrizione(calc3));
						appogen= dich3+" "+descErr+" "+calc3;
					}
					else {

						// varCombInt is a bit mask: 1 if a row is present, 2 if a column is
						// present, 4 if a module is present. Example: row "012", column "003" and
						// no module give 3. hideField forces 0, so only the error text is shown.
						if (hideField)
							varCombInt = 0;
						else {
							if (!rig.equals("   "))
								varCombInt++;
							if (!col.equals("   "))
								varCombInt+=2;
							if (!mod.equals(""))
								varCombInt+=4;
						}
		
						// Masks 2 and 6 (column without row) match no case and leave appogen
						// empty.
						switch (varCombInt) {
							case 0:appogen = descErr; break;
							case 1:
								appogen = "Rigo "+rig+" - "+descErr;
								break;
							case 3:
								String cod = getDescrizione(campo);
								if (cod.trim().equals(""))
									cod="Rigo "+rig+" Colonna "+col;
								
								appogen = cod+ " - " + descErr;      
								break;
							case 4:appogen = descErr; break;
							case 5:
								appogen = "Rigo "+rig+" - "+descErr;
								break;
							// For mask 7 the description is looked up first on the first eight
							// characters of the field code, then on form+"XXX"+column, and only
							// after both fail is the raw code shown.
							case 7:
								String codice=getDescrizione(campo.substring(0, 8));
								if(codice.trim().equals("")) {
									codice=getDescrizione(campo.substring(0,2)+"XXX"+campo.substring(5,8));
									if (codice.trim().equals("")){
										codice="Codice "+quadro+" "+	rig+" "+col+" ";
									}
								}	
								appogen = codice+ " - " + descErr;      
								break;
						}
					}
					// The recipient part goes on the first line and the field text on the next.
					messaggioAssistenza = appoperc+"\n"+appogen;
				}
			}
		}

		String appo2="";
		// The value lines are appended even when empty, so the message always ends with these two
		// line breaks.
		if(!dich.trim().equals("") && !(1080<=coderrInt && coderrInt<=1084))
			appo2+="Valore dichiarato: "+Util.formStr(16,dich,'L');
		messaggioAssistenza+="\n"+appo2;
		
		appo2="";	
		if (!calc.trim().equals("") && !(1080<=coderrInt && coderrInt<=1084)){
			// A non-blank upper bound turns the correct value into a range, e.g. "Valore corretto
			// compreso tra 100 e 200".
			if (!calc2.trim().equals(""))
				appo2+="Valore corretto compreso tra "+calc+" e "+
				calc2+"\n";
			else appo2+="Valore corretto  : "+Util.formStr(16,calc,'L')+"\n";
		}		
		messaggioAssistenza+="\n"+appo2;
	} 
	else {
		messaggioAssistenza=
			"La procedura ha incontrato un codice errore non previsto!";
	}
	return Util.accapo(MSG_LENGTH,messaggioAssistenza);
}
/**
 * Decodifica i messaggi del diagnostico
 */
public String decodificaDiagnostico() throws  NoSuchMethodException,
												 InvocationTargetException,
												 IllegalAccessException, ClassNotFoundException, IOException {

	// Decodes the current record into report lines using the same field layout as
	// decodificaAssistenza. Each line goes through writeRecLine(String, StringBuffer), so it is
	// written to the report when a writer is set and also returned as one string.
	String appo1,appomod;	
	String appogen="";	
	StringBuffer recBuffer=new StringBuffer();
	
	String coderr=rigaString.substring(19, 23);
	int coderrInt = Util.valoreInt(coderr);
	int varCombInt=0;
	String descErr=getDescrizione(coderr);
	String campo=rigaString.substring(23, 39);
	String quadro=campo.substring(0,2);
	String rig=campo.substring(2,5);
	String col=campo.substring(5,8);
	String mod=campo.substring(8,campo.length()).trim();

	String dich=rigaString.substring(39, 55);
	// Error 1094 keeps the declared value untrimmed, and further down it is printed even when
	// blank, so its spacing is shown as stored.
	if (coderrInt!=1094)
		dich=dich.trim();
	String calc=rigaString.substring(55, 71).trim();
	String calc2=rigaString.substring(71, 84).trim();	
	String CFperc=rigaString.substring(84, 100).trim();

	/*Caso particolare: il quadro KQ viene ricondotto al quadro IQ*/
	
	if (quadro.equals("KQ")){
		// Form KQ is reported as IQ. The same prefix swap is applied to field codes held in the
		// declared and correct values, so descriptions are looked up under IQ.
		quadro="IQ";
		campo=quadro+campo.substring(2,campo.length());
	}
	if (dich.length()>=2)
		if (dich.substring(0,2).equals("KQ"))
			dich="IQ"+dich.substring(2,dich.length());
	if (calc.length()>=2)
		if (calc.substring(0,2).equals("KQ"))
			calc="IQ"+calc.substring(2,calc.length());

	
	/*quadro YY: messaggi decodificati dal gestore di settore*/		
	if (quadro.equals("YY"))
	{
		// Form YY messages come whole from decodificaSettore and replace all the decoding below.
		String[] messaggi=decodificaSettore();
		for(int k=0; k<messaggi.length; k++)
			writeRecLine(messaggi[k],recBuffer);
	}
	else{
		// When BaseTelem.currentSystem is 1, each message starts with its severity marker from
		// impostaAsterischi.
		if (BaseTelem.currentSystem==1){
           String stringaAsterischi=impostaAsterischi();
           writeRecLine(stringaAsterischi,recBuffer);
		}
		if (descErr != null && !descErr.equals("")) {
			if (quadro.equals("  "))
				writeRecLine(descErr,recBuffer);
			else {
				if (quadro.equals("MM")){
					appo1 = mod;
					writeRecLine(descErr + appo1,recBuffer);
				} else if (quadro.equals("XX")) {
					// XX records are record-level errors: the third character of the field code
					// names the record type, and X and Y are shown as the front page (B).
					String tipoRec=campo.substring(2,3);
					if(tipoRec.equals("X") || tipoRec.equals("Y"))
						tipoRec="B";
					boolean recPosizionale=
						tipoRec.equals("A") || tipoRec.equals("B") || tipoRec.equals("Z") || tipoRec.equals("C");
					// For a C record of a FOR model with a module, the module number is shown with
					// its leading zeros removed by parseInt, e.g. "00000003" gives " - progressivo
					// 3".
					if (tipoRec.equals("A") || (tipoRec.equals("Z")) || tipoRec.equals("C"))
						writeRecLine("Record tipo " + tipoRec+
								(tipoRec.equals("C") && modello.startsWith("FOR") && 
									mod.length()>0?" - progressivo "+Integer.parseInt(mod):"")+
								(recPosizionale?":":" (parte posizionale):"),recBuffer);
					
					if (tipoRec.equals("B"))
						writeRecLine("Dati del Frontespizio"+
								(tipoRec.equals("C") && modello.startsWith("FOR") && 
									mod.length()>0?" - progressivo "+Integer.parseInt(mod):"")+
								(recPosizionale?":":" (parte posizionale):"),recBuffer);
						
					// When the row part is three non-blank characters, its description is put
					// before the error text.
					String descCampo = (campo.substring(2,5).trim().length()==3)?
							getDescrizione(campo.substring(2,5).trim())+" - ": "";
					writeRecLine(descCampo + getDescrizione(coderr),recBuffer);
				}

				// Any other form gets a heading made of the description of "Q"+form, the module
				// number and the recipient code, followed by the field text.
				if (!quadro.equals("  ") && !quadro.equals("XX") && !quadro.equals("MM")) {
					appomod = "";
					String appoperc="";
					if (!CFperc.equals("") && 
							!CFperc.equals("0"))
						appoperc=" - Codice fiscale "+
						(modello.substring(0,3).equals("INP")?"iscritto ":"percipiente: ")+CFperc;

					appo1 = "Q"+quadro;
					if (!mod.equals(""))
						appomod = "  Modulo " + Integer.parseInt(mod);
					String dich3="",calc3="";
					dich3= dich.length()>8? dich.substring(0, 8):dich;
					calc3=calc.length()>8? calc.substring(0, 8):calc;
		
					if ((1080 <= coderrInt && coderrInt <= 1084))
						appogen = "Campo " + dich3 + " "+descErr+" campo "+calc3;
					else {
						// Mask 8 means a description exists for the exact form+row+column code,
						// or, for INP, for form+"XXX"+column. Otherwise the row/column/module bit
						// mask applies, as in decodificaAssistenza.
						if (getDescrizione(quadro+rig+col) != null &&
								getDescrizione(quadro+rig+col).trim().length()!=0)
							varCombInt=8;
						else {
							if (modello.substring(0,3).equals("INP") &&
									(getDescrizione(quadro+"XXX"+col) != null &&
									getDescrizione(quadro+"XXX"+col).trim().length()!=0))
								varCombInt=8;
							else {
								if (!rig.equals("   "))
									varCombInt++;
								if (!col.equals("   "))
									varCombInt+=2;
								if (!mod.equals(""))
									varCombInt+=4;
								}
							}
		
						switch (varCombInt) {
							case 0:
								appogen = descErr; break;
							case 1:
								appogen = "Rigo "+rig+" - "+descErr;
								break;
							case 3:
								appogen = "Rigo "+rig+" Colonna "+col+" - "+descErr;      
								break;
							case 4:
								appogen = descErr; break;
							case 5:
								appogen = "Rigo "+rig+" - "+descErr;
								break;
							case 7:
								appogen = "Codice " + quadro +" "+	rig+" "+col+"  - "+descErr;      
								break;
							// For INP, except form D0, the column-wide description is used with
							// the row in brackets; otherwise the exact code's description is used.
							case 8:
								if (modello.substring(0,3).equals("INP") &&
										!quadro.equals("D0"))
									appogen=
								BaseTelem.getInstance().getDescrizione(quadro+"XXX"+col)+" (Rigo "+rig+")  - " + descErr;
								else
									appogen=
								BaseTelem.getInstance().getDescrizione(quadro+rig+col)+"  - " + descErr;
								break;
							// Masks 2 and 6 write an "unexpected field code" notice. Clearing
							// appo1, dich and calc blanks the heading description and suppresses
							// both value lines below.
							default:
								appo1="";
								dich="";
								calc="";
								writeRecLine("\n",recBuffer);
								writeRecLine("La procedura ha incontrato un codice campo non previsto!",recBuffer);
								writeRecLine(" Codice campo: " + campo,recBuffer);
								break;
						}
					}
					// For 730 models, form FM is headed as record type M instead of with a form
					// description.
					if (modello.substring(0, 3).equals("730") && quadro.equals("FM"))
						writeRecLine("Tipo Record M",recBuffer);
					else 
						writeRecLine(getDescrizione(appo1) + appomod + appoperc,recBuffer);
	
					writeRecLine(appogen,recBuffer);
	
				}
			}
			String appo2="";
			// Both value lines are written even when empty, so every decoded message ends with two
			// lines, which are blank when suppressed.
			if ((!dich.trim().equals("") || (coderrInt==1094)) && !(1080<=coderrInt && coderrInt<=1084))
			{
				appo2=" Valore dichiarato: "+Util.formStr(16,dich,'L');
			}
			writeRecLine(appo2,recBuffer);	
					
			appo2="";
			if (!calc.trim().equals("") && !(1080<=coderrInt && coderrInt<=1084))
				{
					if (!calc2.trim().equals(""))
						appo2=" Valore corretto compreso tra "+calc+" e "+
						calc2+"\n";
					else appo2=" Valore corretto  : "+Util.formStr(16,calc,'L')+"\n";
				}	
			writeRecLine(appo2,recBuffer);
		} 
		else {
			writeRecLine("\n\n",recBuffer);
			writeRecLine("La procedura ha incontrato un codice errore non previsto!",recBuffer);
			writeRecLine(" Codice errore: " + coderr,recBuffer);
		}
	}
	
	return recBuffer.toString();
}	
	/**
	 * Decodifica i record del quadro YY tramite il gestore dei messaggi di errore, caricato per reflection
	 */
	private String[] decodificaSettore() throws NoSuchMethodException,
														   InvocationTargetException,
														   IllegalAccessException,
														   ClassNotFoundException
	{
		// Calls interpretaRecordsDGN(String, boolean) of the sector message class by reflection,
		// passing the current record and whether currentSystem is 1. The Class object is passed as
		// receiver, which Method.invoke ignores for a static method. classString caches the String
		// class after the first lookup.
		String[] messaggio;
		boolean isControllo=false;
		if (BaseTelem.currentSystem==1)
			isControllo=true;
		Class gestoreErrore=Class.forName("zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore");
		Method met=gestoreErrore.getMethod("interpretaRecordsDGN",classString == null ? (classString = classForName("java.lang.String")) : classString,boolean.class);
		messaggio=(String[])met.invoke(gestoreErrore,new Object[] {rigaString,new Boolean(isControllo)});
		return messaggio;
	}

/**
 * main iniziale.
 */
protected void elaboraFile(String args[]) throws MainException {
	// args[0] is the diagnostic file; the optional args[1] is 2 (only declarations excluded from
	// assistance) or 3 (only rejected declarations). The report is written next to the input with
	// extension wri. temp.dgn in the working directory holds the filtered, sorted records between
	// the two passes and is deleted at the end.
	FileInputStream fileInput = null;
	FileOutputStream tempOutput = null;
	try {
		int i = 0;
		int fl_CF=1;
		boolean fl_0=true;
		String CFbianco="";
		Vector dich = new Vector();
		File tempFile;
		String campoUtente = new String();
	
		File input = new File(args[0]);
		// A file whose length is not a multiple of 106 is rejected before anything is written.
		if ((input.length()%IN_LENGTH)!=0)
			throw new RuntimeException("Errore nella struttura del file diagnostico");
	
		String dataS = Util.mills2Date(input.lastModified());
	
		// Titolo dell'elenco e tipo di errore minimo da riportare
	    String titoloElenco = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
		int errore = 0;
	    if(args.length == 2){
			errore=Integer.parseInt(args[1]);
			if(errore == 2)
				titoloElenco = "Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza fiscale contenute nell'archivio";
			else if(errore == 3)
				titoloElenco = "Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute nell'archivio";
			// The option becomes the minimum error level kept in the first pass: 2 gives 12, 3
			// gives 14, and anything else gives 0.
			errore = impostaTipoErrore(errore);	
	    }
		
		// Apro file di input
		fileInput = new FileInputStream(input); 
		
		// Apro file temporaneo 
		tempOutput = new FileOutputStream("temp.dgn"); 
		// Each read fills one record. The loops continue only while a full 106 bytes were read, so
		// a short read or end of file ends them.
		byte[] rigaByteIn = new byte[IN_LENGTH]; 
		i = fileInput.read(rigaByteIn); 
	
		// Inserisco nelle dichiarazioni nel vector ordinate in base al tipo record 
		rigaString = new String(rigaByteIn, "ISO-8859-1"); 
		// The model is taken from the first record and stays fixed for the whole run.
		modello=rigaString.substring(2,7);
		System.out.print("Esecuzione ");		
		// Records are expected to start with '0', '9' or '1'. Any other record is skipped.
		while (i == IN_LENGTH) {
			switch (rigaString.charAt(0)) {   
	
				//---Copiatura record tipo 0 e 9---
				case '0':
				case '9':
				{
					tempOutput.write(rigaByteIn); 
					i = fileInput.read(rigaByteIn); 
					rigaString = new String(rigaByteIn, "ISO-8859-1"); 
					break; 
				}
	
				//---Caricamento nel Vector dei tipi records 1---
				case '1':
				{
					String CF = rigaString.substring(1, 17); 
					String CFmem = CF; 
					// Reads consecutive records that share the same code. tipoErrore starts at 0,
					// and XXA and XXZ records carry no level of their own. They keep the previous
					// level, or get -1 under the condition below, which groups as (730 and minimum
					// 12) or minimum 16.
					for (int tipoErrore=0; CF.equals(CFmem) && (i != -1); ) { 
						String campo = rigaString.substring(23,26);
						if(campo.equals("XXA") || campo.equals("XXZ")){
							if("730".equals(modello.substring(0,3)) && errore == 12 || errore == 16)
								tipoErrore = -1;
						}
						else
							tipoErrore = Integer.parseInt(rigaString.substring(17,19));
						// Records below the minimum level are dropped; with minimum 0 only records
						// with a negative level are dropped.
						if(errore <= tipoErrore)
							dich.addElement(rigaString);
						i = fileInput.read(rigaByteIn); 
						rigaString = new String(rigaByteIn, "ISO-8859-1");
						CF = rigaString.substring(1, 17);
					} 
					// Groups of 1000 or more records are written in input order, without sorting.
					if (dich.size()<1000) 
						dich = sort(dich); 
					for (int j1 = 0; j1 < dich.size(); j1++)  
						tempOutput.write(((String) dich.elementAt(j1)).getBytes("ISO-8859-1")); 
					// The inner loop has already read the first record of the next group, so the
					// outer switch handles it without another read.
					dich = new Vector(); 
					break;
				}
	
				//---Record di tipo non previsto: viene saltato---
				default:
				{
					i = fileInput.read(rigaByteIn); 
					rigaString = new String(rigaByteIn, "ISO-8859-1"); 
				}
			}
		}
	
		//---Chiusura file di input e di output temporaneo---
		fileInput.close(); 
		tempOutput.close();
	
		// Apertura file di stampa 
		bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(args[0],"wri"))); 
	
		// Elaborazione file temporaneo 
		tempFile = new File("temp.dgn"); 
		fileInput = new FileInputStream(tempFile); 
		// Starts as a blank code built with Util.formStr, so the first declaration has no previous
		// group to match.
		String CFmem = Util.formStr(16,"",'L');
	
		if ((tempFile.length() % IN_LENGTH) == 0) { 
	
			// Caricamento Titolo e Data e modello 
			i = fileInput.read(rigaByteIn); 
			// The first temp record supplies the program version at 59-67 and its date at 67-77;
			// the loop below then handles this same record again.
			rigaString = new String(rigaByteIn); 
			writeRecLine(Util.formStr(PAGE_WIDTH, "Data: "+dataS, 'L'));
	
			// trovaModello also loads the descriptions, so it must run before any record is
			// decoded.
			writeRecLine(trovaModello());
			writeRecLine("Versione "+rigaString.substring(59, 67).trim()+" del "+rigaString.substring(67, 77));
			// RPF, RSP, RSC and RNC models add the sector module description, dropping its first
			// character.
			if (modello.startsWith("RPF") || modello.startsWith("RSP") || modello.startsWith("RSC") || modello.startsWith("RNC")) { 
				String descrSettore = MainUnico.descrizioneSettore(); 
				if(descrSettore.length()>1) 
					writeRecLine("Modulo controllo"+descrSettore.substring(1));
			}
			writeRecLine("\n"); 
	
			// Ciclo principale di elaborazione sulle dichiarazioni 
			while (i == IN_LENGTH) {
				switch(rigaString.charAt(0)) {
					case '1':
					{
						// The legend is written once, just before the first declaration.
						if (fl_0) addLegendaErrori();
						fl_0=false;
						String CF=rigaString.substring(1, 17);
						// addTitolo compares the current code with the previous group's code and
						// the CFbianco saved from it.
						fl_CF=addTitolo(CFmem,CFbianco);
						
						CFbianco="";
						// A blank-code group carries, at offsets 55-71, the code of the
						// declaration it numbers; addTitolo uses it for the next group.
						if (fl_CF==2)
							CFbianco=rigaString.substring(55, 71);
						CFmem=CF;
						int maxErr=0;
						int err=0;
						System.out.print(".");
	
						while (CF.equals(CFmem) && (i != -1)) {
							// Blank-code groups are not decoded but still count toward maxErr; the
							// outcome is written only for ordinary declarations.
							if (fl_CF!=2) decodificaDiagnostico();
							err=Integer.parseInt(rigaString.substring(17, 19));
							// maxErr keeps the highest level in the group, read from offsets
							// 17-19, and that level decides the outcome.
							if (err>maxErr) maxErr=err;
							i = fileInput.read(rigaByteIn); 
							
							rigaString = new String(rigaByteIn); 
							CF=rigaString.substring(1, 17);
						}
						if  (fl_CF==1) scriviTipoErrore(maxErr);
						break;
					}
					
					default:
					{
						if (rigaString.charAt(0)=='9')
							coda();
						if (rigaString.charAt(0)=='0') {
							switch(rigaString.charAt(1)) {
								case 'N':
								{
									// A type 0N record adds its text at 9-59 to the user field; a
									// 0U record writes the collected text plus its own trimmed
									// text. campoUtente is never reset, so a later 0U record
									// repeats earlier 0N text.
									campoUtente=campoUtente+rigaString.substring(9,59);
									break;
								}
								case 'U':
								{
									writeRecLine(campoUtente+rigaString.substring(9,59).trim());
									break;
								}
								case '*':
								{
									// A 0* record writes the list title with the record text from
									// offset 17, minus its last byte, trimmed.
									writeRecLine("\n" + titoloElenco + ": \n<<" + rigaString.substring(17, rigaString.length() - 1).trim() + ">>" );
									break;
								}												
							}
						}
						i = fileInput.read(rigaByteIn); 
						rigaString = new String(rigaByteIn); 
					}
				}
			}
		} else { 
			writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione non " +  
	    		         "e' un archivio dei diagnostici"); 
		}
		fileInput.close(); 
		bufferedOutput.close(); 
		tempFile.delete();
		System.out.println("Fine");
	} catch (Throwable t) {
		// Chiudo i file se sono gia' aperti
		try {
			// On any failure, the open streams are closed and close errors are ignored. The stack
			// trace text becomes the MainException message, which is printed and thrown.
			if (fileInput!=null) {fileInput.close();fileInput=null;}
			if (bufferedOutput!=null) {bufferedOutput.close();bufferedOutput=null;}
			if (tempOutput!=null) tempOutput.close();
		} catch (IOException e) {}
		
		// Genero l'eccezione per dare il messaggio
		CharArrayWriter os = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(os);
		t.printStackTrace(pw);
		MainException me = new MainException(os.toString());
		System.out.println(me.toString());
		throw me;
	}
	
}
/**
 * Identifica il file a cui scrivere.
 */
public BufferedWriter getBufferedOutput() {
	return bufferedOutput;
}
/**
 * Ottiene il campo cui si riferisce l'errore.
 */
public String getCodiceCampo(){
	return rigaString.substring(23, 39); 
}
/**
 * Ottiene la descrizione da base dati.
 */
public String getDescrizione(String codice){
	return BaseTelem.getInstance().getDescrizione(codice);

}
/**
 * Imposta il grado di errore.
 */
private  String impostaAsterischi(){
	// Maps the level at 17-19 to the legend marker: 4 gives (*), 8 gives (**), 14 gives (***C),
	// 15-23 give (***), and 24 and above give (****). Level 12 gives (**E) only for 730 models
	// outside the A and Z records. Any other level gives an empty string.
	String rigaAst="";
	int coderr=Integer.parseInt(rigaString.substring(17, 19));

	if (coderr==4) rigaAst="(*)";
	else {
		if (coderr==8) rigaAst="(**)"; 
		else {
			if (coderr==12) {
				if (modello.substring(0,3).equals("730") &&
					!rigaString.substring(1,17).equals("AAAAAAAAAAAAAAAA") &&
					!rigaString.substring(1,17).equals("ZZZZZZZZZZZZZZZZ")
				   )
				rigaAst="(**E)";
			}
			else {
				if (coderr==14) rigaAst="(***C)"; 
				else {
					if (coderr>14 && coderr<24) rigaAst="(***)";
					else {
						if (coderr>=24) rigaAst="(****)";
						}
		
					}
				};
			};
		};

	return rigaAst;
	
	}
/**
 * Identifica il tipo di errore.
 */
private int impostaTipoErrore(int err){
	// Only options 2 and 3 raise the minimum level; a higher minimum keeps fewer records.
	int retErr = 0;
	if(err == 2)
		retErr = 12;
	else if(err == 3)
		retErr = 14;
	return retErr;
}
/**
 * main del progetto.
 */
public static void main(String[] args) throws MainException{
	new Visual().elaboraFile(args);
}
/**
 * Riempe le descrizioni.
 */
public void riempiDescrizioni(boolean isModUnico)
	throws FileNotFoundException, IOException {
		// Loads descriptions for modello into BaseTelem; isModUnico is true only for the Redditi
		// families.
		BaseTelem.getInstance().riempiDescrizioni(modello,isModUnico);
}
/**
 * Scrive l'esito della dichiarazione in base all'errore massimo.
 */
protected void scriviTipoErrore(int maxErr) throws IOException {

	// Writes the outcome for the highest level. Up to 11 and level 12 mean the declaration can be
	// sent, and 730 models add whether it is excluded from assistance. Level 14 means rejection
	// for non-conformity, 16 and above mean rejection for blocking errors, and levels 13 and 15
	// write only the blank line.
	writeRecLine("\n");
	if (maxErr<=11) {
		writeRecLine("La dichiarazione pu\u00F2 essere trasmessa.");
		if (modello.substring(0,3).equals("730"))
			writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
	}
	else { //maxErr>11
		if(maxErr==12) { 
			writeRecLine("La dichiarazione pu\u00F2 essere trasmessa.");
			if (modello.substring(0,3).equals("730"))
				writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
			}
		else {  //maxErr>12
			if (maxErr==14) { 
				writeRecLine("La dichiarazione \u00E8 scartata per non rispondenza.");
			}
			else { //maxErr>14
				if(maxErr>=16) { 
					writeRecLine("La dichiarazione \u00E8 scartata per presenza di errori bloccanti.");
				}
			}
		}
	}				

}
/**
 * Setta l'oggetto BufferedWriter.
 * @param bufferedOutput java.io.BufferedWriter
 */
public void setBufferedOutput(BufferedWriter bufferedOutput) {
	this.bufferedOutput = bufferedOutput;
}
/**
 * Must be set, together with the record, before the decoding methods are used outside elaboraFile.
 */
public void setModello(String modello) {
	this.modello = modello;
}
/**
 * Setta la riga.
 * @param newRigaString java.lang.String
 */
public void setRigastring(String newRigaString) {
	rigaString = newRigaString;
}
/**
 * Setta l'attributo isWeb
 * @param flag boolean
 */
public void setWeb(boolean flag) {
	isWeb = flag;
}
/**
 * Esegue l'ordinamento del Vector per il quadro.
 */
private Vector sort(Vector dich) throws Exception {
	// Sorts one declaration's records by a key: the form (XX becomes "00", so record-level errors
	// come first), then the eight module characters, then row and column. Example: field code
	// "RN00100200000001" gives key "RN00000001001002". QSortAlgorithm2 reorders the Vector using
	// keys, which is index-aligned with it.
	String prec;
	String keys[]=new String[dich.size()];

	for (int i=0; i<dich.size(); i++) {
		prec=(String) dich.elementAt(i);
		if (prec.substring(23, 25).equals("XX"))
			prec="00"+prec.substring(31,39)+prec.substring(25, 31);
		else
			prec=prec.substring(23, 25)+prec.substring(31,39)+prec.substring(25, 31);
		keys[i]=prec;
	}		

	QSortAlgorithm2 q=new QSortAlgorithm2();
	dich=q.sort(keys,dich);
	return dich;
}
/**
 * Identifica il modello.
 */
protected String trovaModello() throws FileNotFoundException, IOException{
	// Builds the report heading from modello. The prefix selects a description, and except for
	// ELI, ELP, FOR and IVT the two digits after it become the year. Example: "RPF18" gives "Mod.
	// Redditi Persone Fisiche 2018 - Procedura di Controllo delle Dichiarazioni". An unknown
	// prefix is shown as its three letters.
	String descrizione = modello.substring(0,3);
	boolean isModUnico = true;
	String descrizione2 = " - Procedura di Controllo delle Dichiarazioni";
	if (modello.startsWith("UNI") || modello.startsWith("RPF"))
		descrizione = "Redditi Persone Fisiche";
	else if (modello.startsWith("U50") || modello.startsWith("RSP"))
		descrizione = "Redditi Societ\u00E0 di Persone";
	else if (modello.startsWith("U60") || modello.startsWith("RSC"))
		descrizione = "Redditi Societ\u00E0 di Capitali";
	else if (modello.startsWith("U61") || modello.startsWith("RNC"))
		descrizione = "Redditi Enti non Commerciali";
	else {
		 // Only the UNI/RPF, U50/RSP, U60/RSC and U61/RNC prefixes load descriptions with
		 // isModUnico true.
		 isModUnico = false; 
		 if (modello.startsWith("UNR"))
		 	descrizione = "Unico non Residenti";
		 else if (modello.startsWith("ELI")) 
					descrizione = "Dichiarazione di Emersione";
				else if (modello.startsWith("ELP"))
							descrizione = "Dichiarazione di Emersione Progressiva";
					else if (modello.startsWith("FOR"))
								descrizione = "Forniture di Documenti Fiscali";
						  else if (modello.startsWith("IVD"))
									descrizione = "Dichiarazione Modello IVD";
								else if (modello.startsWith("INP"))
										 {
											descrizione = "Denunce Mensili Analitiche";
									  		descrizione2 = " - Procedura di Controllo delle DMA";
									   	 }
									  else if (modello.startsWith("IVT"))
											   descrizione = "IVA TR";
										  
	}
	// Loads the descriptions as a side effect, before the heading is returned.
	riempiDescrizioni(isModUnico);
	return "Mod. " + descrizione + (modello.startsWith("ELI") || modello.startsWith("ELP") || modello.startsWith("FOR") || modello.startsWith("IVT")? "" : " 20" + modello.substring(3))+descrizione2;					

}
/**
 * Scrive una riga nel buffer.
 * @exception java.io.IOException Eccezione di tipo IO
 */
protected void writeRecLine(String line) throws IOException {
	// Wraps the line at PAGE_WIDTH before writing it.
	writeRecLine(line,true);
}

/**
 * Scrive una riga nel buffer - aggiungendo anche nel buffer esplicito
 * @param recBuffer buffer esplicito che raccoglie il messaggio
 * @exception java.io.IOException Eccezione di tipo IO
 */
protected void writeRecLine
(String line, StringBuffer recBuffer) throws IOException
 {
	// With a writer, the report gets the wrapped line while recBuffer gets the unwrapped text.
	// Without a writer, only recBuffer gets the line, wrapped at PAGE_WIDTH.
	if (bufferedOutput != null)
	  writeRecLine(line);
 	else  line = Util.accapo(PAGE_WIDTH,line);
	recBuffer.append(line).append('\n');
}
/**
 * Scrive una riga nel buffer con accapo attivabile.
 * @exception java.io.IOException Eccezione di tipo IO
 */
protected void writeRecLine(String line, boolean formatLine) throws IOException {
	// With formatLine false, preformatted blocks such as the legend and summary are written
	// unchanged; every write adds a trailing newline.
	if (formatLine)
		line=Util.accapo(PAGE_WIDTH,line);
	bufferedOutput.write(line + '\n');
}


		/**
		 * Loads a class by name, turning ClassNotFoundException into a NoClassDefFoundError whose
		 * cause is the original exception.
		 */
		static Class classForName(String className) {
			try {
				try {
					return Class.forName(className);
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError().initCause(e);
				}
			} catch (Throwable wrapped) {
				// rethrow lets the Throwable pass through without a checked-exception declaration.
				throw rethrow(wrapped);
			}
		}



		/**
		 * The unchecked cast to T leaves the object unchanged, so the original Throwable is thrown
		 * as is. The RuntimeException return type only lets callers write "throw rethrow(...)";
		 * the method never returns.
		 */
		private static <T extends Throwable>RuntimeException rethrow(Throwable thrown) throws T {
			throw (T)thrown;
		}
}
