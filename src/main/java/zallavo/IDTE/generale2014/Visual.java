/*
 * Turns a diagnostic file of fixed 106-byte records into a readable text report. elaboraFile makes
 * two passes. The first pass copies records to a temporary file, keeping only '1' records of high
 * enough severity and sorting each declaration's group by field key. The second pass reads that
 * file back and writes a ".wri" report: a header, the error legend, a title per declaration, one
 * decoded message per record, an outcome line, and the summary built from the '9' record. All
 * decoding methods read fixed offsets of the shared current record in rigaString, and modello
 * picks model-specific texts. Descriptions come from the BaseTelem singleton; trovaModello loads
 * them before the record loop starts.
 */
package zallavo.IDTE.generale2014;

import zallavo.IDTE.generale2016.MainException;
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

public class Visual {

	/**
	 * Current 106-character record. Every decoding method slices it at fixed offsets, so it must
	 * hold a whole record. It is set by elaboraFile, or from outside by setRigastring.
	 */
	protected String rigaString=new String();
	/**
	 * Report writer. writeRecLine(String) and writeRecLine(String, boolean) write to it without
	 * checking for null, so it must be set before they are called. Only the StringBuffer variant
	 * copes with it being null.
	 */
	protected BufferedWriter bufferedOutput;
	
	/**
	 * Five characters taken from offsets 2–7 of the first input record. Methods call
	 * substring(0,3) on it to choose the model family, so it must hold at least three characters
	 * before they run.
	 */
	protected String modello = new String();
	protected boolean isWeb = false;
	
	/**
	 * Length in bytes of every record. The input file length must be an exact multiple of it.
	 */
	public static final int IN_LENGTH=106;
	/**
	 * Wrap width used only for the message returned by decodificaAssistenza.
	 */
	public static final int MSG_LENGTH = 40;
	/**
	 * Wrap width for report lines, and the width the date header is formatted to.
	 */
	public static final int PAGE_WIDTH = 80;
	/**
	 * Writes the legend box once, before the first declaration. Both calls pass false so
	 * Util.accapo does not re-wrap the 72-character framed lines.
	 */
	protected  void addLegendaErrori() throws IOException{
		// INP models get their own legend wording, while every other model gets the one listing
		// (***C), (**E) and (**).
		if(modello.substring(0,3).equals("INP"))
		writeRecLine("\n\n" +
	" ---------------------------------------------------------------------- \n" +
	"|                   --Descrizione degli errori--                       |\n" +
	"|                                                                      |\n" +
	"|(****) Errore che determina lo scarto dell'intera fornitura           |\n" +
	"|(***)  Errore bloccante che determina lo scarto della denuncia        |\n" +
	"|(*)    Segnalazione di anomalia di entità minore rispetto alle        |\n" +
	"|       precedenti o di situazione particolare,lasciando quindi        |\n" +
	"|       all'utente la facoltà di verificare l'effettivo                |\n" +
	"|       ricorrere di tali fattispecie.                                 |\n" +	
	"|                                                                      |\n" +
	"|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n" +
	"|                                                                      |\n" +
	"|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n" +
	"|     anagrafici del dichiarante)                                      |\n" +
	"|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n" +
	"|     al campo stesso.                                                 |\n" +		
	"|                                                                      |\n" +
	"| ---------------------------------------------------------------------|\n" +
	"| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|\n" +
	"| ---------------------------------------------------------------------|\n" +
"|                                                                      |\n" +
"| La procedura di controllo produce un file che schematizza i dati     |\n" +
"| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |\n" +
"| Il file viene salvato nella stessa directory del file di input ed è  |\n" +
"| identificato come  <nome file input>.schema.wri                      |\n" +
"|                                                                      |\n" +
	" ---------------------------------------------------------------------- \n\n",false);
		else
			writeRecLine("\n\n" +
					" ---------------------------------------------------------------------- \n" +
					"|                   --Descrizione degli errori--                       |\n" +
					"|                                                                      |\n" +
					"|(****) Errore che determina lo scarto dell'intera fornitura           |\n" +
					"|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |\n" +
					"|       Tale anomalia non consente in ogni caso la trasmissione della  |\n" +
                    "|       dichiarazione                                                  |\n" +
					"|(***C) Errore di entità rilevante che determina lo scarto della       |\n" +					
				    "|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |\n" +			
				    "|       intenda comunque procedere alla trasmissione della             |\n" +
				    "|       dichiarazione, è necessario confermare i dati in essa          |\n" +
				    "|       contenuti, avvalendosi delle funzionalità rese disponibili dal |\n" +
				    "|       software utilizzato per la compilazione. Con la 'conferma' si  |\n" +
				    "|       attesta di aver preso visione delle segnalazioni evidenziate   |\n" +	
				    "|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n" +
				    "|       dall'assistenza fiscale                                        |\n" +
					"|(**)   Segnalazione a fronte della quale è stata richiesta la         |\n" +
				    "|       'conferma' della dichiarazione - vedi errori tipo (***C)       |\n" +
					"|(*)    Segnalazione di anomalia di entità ridotta in presenza della   |\n" +
				    "|       quale la dichiarazione può essere comunque trasmessa           |\n" +
					"|                                                                      |\n" +
					"|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n" +
					"|                                                                      |\n" +
					"|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n" +
					"|     anagrafici del dichiarante)                                      |\n" +
					"|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n" +
					"|     al campo stesso.                                                 |\n" +	
					" ---------------------------------------------------------------------- \n\n",false);
		
	}
	/**
	 * Method addTitolo.
	 * @param codFmem
	 * @param CFbianco
	 * @return int
	 * @throws IOException
	 */
	protected int addTitolo(String codFmem, String CFbianco) throws IOException {
		// Result code read by elaboraFile: 1 means a normal declaration title was written and an
		// outcome line will follow; 0 means a supply-level or A/Z-record message was written; 2
		// means the code is blank, so the group's records are not decoded.
		int fl_CF = 1;
		
		// codF is the 16-character declaration code at offsets 1–17, and campo is the first three
		// characters of the field code at 23–26.
		String codF = rigaString.substring(1,17);
		String campo=rigaString.substring(23,26);
		
		// An all-zero code marks messages about the supply as a whole.
		if(codF.equals("0000000000000000")){
	  	  writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
	  	  fl_CF = 0;
	    }

	    // Characters 9–16 of a "FORNITURA" code hold the record number where processing stopped.
	    // For example, "FORNITURA    125" prints "interrotta al record 125", and a trimmed "0"
	    // prints the generic message.
	    if (codF.substring(0,9).equals("FORNITURA")){
	    	writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
	    
	    	if (!codF.substring(9,16).trim().equals("0"))
	      		writeRecLine("\nElaborazione interrotta al record " + 
		      codF.substring(9,16).trim() + " dell'archivio di input.\n");
		    else
		      writeRecLine("\nElaborazione interrotta.\n");
			  // Runs for both branches of the if/else above, since that if/else has no braces.
			  fl_CF = 0;
	  	}
	    
      // An all-nines code closes the run. The end banner is skipped when the previous code was the
      // Z sentinel, because the Z branch has already printed it.
      if (codF.equals("9999999999999999")){
    	  if (!codFmem.equals("ZZZZZZZZZZZZZZZZ"))
    		  	writeRecLine("\n==================Fine elaborazione dichiarazioni===================");
	      writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
	      writeRecLine("\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
	      fl_CF = 0;
      }
	  
	  // Sentinel code for record A; it only applies when the field is XXA or blank.
	  if(codF.equals("AAAAAAAAAAAAAAAA") && (campo.equals("XXA") || campo.equals("   ")))
	  { writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
	  	 fl_CF = 0;
	  }

	  // Same as the A case for record Z, which also prints the end banner.
	  if(codF.equals("ZZZZZZZZZZZZZZZZ") && (campo.equals("XXZ") || campo.equals("   ")))
	  { writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
	  	writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
	     fl_CF = 0;
	  }

	  // Checked last, so a code with 15 blank leading characters returns 2 even if an earlier test
	  // set 0.
	  if(codF.substring(0,15).equals("               ")){
		  fl_CF = 2;
	  }

	  if(fl_CF == 1){
		 writeRecLine("\n====================================================================");
	   
		 // When the previous group was a blank-code one and its saved code at offsets 55–71 equals
		 // this code, the 16th character of the previous code is the declaration number. For
		 // example, previous "               3" prints "Dichiarazione numero 3 relativa a: …".
		 if(codFmem.substring(0,15).equals("               ") && CFbianco.equals(codF))
		 	writeRecLine("              Dichiarazione numero " + codFmem.substring(15,16) + 
							" relativa a: "+ codF);
		 else
			writeRecLine("              Dichiarazione relativa a: "+ codF+"\n");
	  }
	   
	  

		
		return fl_CF;
	}

	/**
	 * Method coda.
	 * @throws IOException
	 */
	protected void coda() throws IOException{
	  // Each joint-count suffix starts as formatted empty text. Label (34) + count (6) + suffix
	  // (37) + '*' gives 78 characters, matching the border when Util.formStr returns 37
	  // characters.
	  String stringaDich = Util.formStr(37,"",'R');
	  String stringaScartate = Util.formStr(37,"",'R');
	  String stringaNoRisp = Util.formStr(37,"",'R');  
	  String stringaNoAssistenza = Util.formStr(37,"",'R');
	  String stringaConfermate = Util.formStr(37,"",'R');
	  String stringaSegnalate = Util.formStr(37,"",'R');
	  String stringaCorrette = Util.formStr(37,"",'R');
	  
	  // Joint counts are 6-character fields at 43–85, one per summary line, shown only when
	  // non-blank and non-zero. For example, "     4" becomes " (4 dichiarazioni congiunte)".
	  // Non-numeric text makes Integer.parseInt throw.
	  if ( (rigaString.substring(43,49).trim().length() != 0) 
		   && (Integer.parseInt(rigaString.substring(43,49).trim()) != 0))            
		   stringaDich = " (" + rigaString.substring(43,49).trim() + 
		   " dichiarazioni congiunte)"; 
	  if ( (rigaString.substring(49,55).trim().length() != 0) 
			   && (Integer.parseInt(rigaString.substring(49,55).trim()) != 0))             
		   stringaCorrette = " (" + rigaString.substring(49,55).trim() + 
		   " dichiarazioni congiunte)"; 
	  if ( (rigaString.substring(55,61).trim().length() != 0) 
			   && (Integer.parseInt(rigaString.substring(55,61).trim()) != 0))             
		   stringaSegnalate = " (" + rigaString.substring(55,61).trim() + 
		   " dichiarazioni congiunte)"; 
	  if ( (rigaString.substring(61,67).trim().length() != 0) 
			   && (Integer.parseInt(rigaString.substring(61,67).trim()) != 0))             
		   stringaConfermate = " (" + rigaString.substring(61,67).trim() + 
		   " dichiarazioni congiunte)"; 
	  if ( (rigaString.substring(67,73).trim().length() != 0) 
			   && (Integer.parseInt(rigaString.substring(67,73).trim()) != 0))             
		   stringaNoAssistenza = " (" + rigaString.substring(67,73).trim() + 
		   " dichiarazioni congiunte)"; 
	  if ( (rigaString.substring(73,79).trim().length() != 0) 
			   && (Integer.parseInt(rigaString.substring(73,79).trim()) != 0))             
		  stringaNoRisp = " (" + rigaString.substring(73,79).trim() + 
		  " dichiarazioni congiunte)"; 
	  if ( (rigaString.substring(79,85).trim().length() != 0) 
			   && (Integer.parseInt(rigaString.substring(79,85).trim()) != 0))             
		  stringaScartate = " (" + rigaString.substring(79,85).trim() + 
		  " dichiarazioni congiunte)";
	  
	  // Only 730 models get the line for declarations excluded from assistance; its count comes
	  // from offsets 25–31.
	  String err730="";
	  if(modello.substring(0,3).equals("730"))
		  err730="*   escluse dall'assistenza      :" + rigaString.substring(25,31) +
		  		Util.formStr(37,stringaNoAssistenza,'R') + "*\n";
	  
	  // A '1' at offset 85 adds the Entratel note. It is written before the summary box.
	  if(rigaString.substring(85,86).equals(String.valueOf(1))){
		  writeRecLine("\nN.B. L'archivio sottoposto a controllo può essere trasmesso esclusivamente avvalendosi del servizio telematico Entratel");
	  }

		// Main counts are 6-character fields: total 1–7, without notes 7–13, anomalies 13–19,
		// confirmed 19–25, non-conformance 31–37, blocking 37–43.
		String coda =	"\n\n******************************************************************************\n" +
	"*                                  RIEPILOGO                                 *\n" +
	"*                                                                            *\n" +
	"* Totale dichiarazioni elaborate :" + rigaString.substring(1,7) +
	  		Util.formStr(37,stringaDich,'R') +  "*\n" +
	"* di cui:                                                                    *\n" +
	"*   scartate per errori bloccanti:" + rigaString.substring(37,43) +
	  Util.formStr(37,stringaScartate,'R') + "*\n" +
	"*   scartate per non rispondenza :" + rigaString.substring(31,37) +
	  Util.formStr(37,stringaNoRisp,'R') + "*\n" 
	   + err730 +
	"*   con errori confermati        :" + rigaString.substring(19,25) + 
	  Util.formStr(37,stringaConfermate,'R') + "*\n" +
"*   con segnalazione di anomalia :" + rigaString.substring(13,19) +
  Util.formStr(37,stringaSegnalate,'R') + "*\n" +
"*   senza segnalazioni           :" + rigaString.substring(7,13) +
  Util.formStr(37,stringaCorrette,'R') + "*\n" +
"*                                                                            *\n" +
"******************************************************************************\n";	
		// Passes false so the fixed-width box is not re-wrapped.
		writeRecLine( coda,false);
	}

	/**
	 * Builds the message as a string instead of writing it, and wraps it to MSG_LENGTH. It reads
	 * the same record layout as decodificaDiagnostico: code 19–23, field 23–39, declared value
	 * 39–55, correct value 55–71, upper bound 71–84, person code 84–100.
	 */
	public String decodificaAssistenza(boolean hideField){
		String messaggioAssistenza="";
		String appogen="";
		
		// The four-character error code doubles as a description key. coderrInt drives the
		// 1080–1084 range tests below.
		String coderr = rigaString.substring(19, 23);
		int coderrInt=Util.valoreInt(coderr);
		
		int varComb=0;

		// An empty description means an unknown code, which is handled by the final else.
		String descErr = getDescrizione(coderr);
		String campo = rigaString.substring(23, 39);
		
		// The field code splits into quadro (2 characters), rigo (3), colonna (3) and module (the
		// trimmed remainder).
		String quadro = campo.substring(0, 2);
		
		String rig = campo.substring(2, 5);
		
		String col = campo.substring(5, 8);
		
		String mod = campo.substring(8
				,campo.length()).trim();
		
		String dich = rigaString.substring(39, 55).trim();
		
		String calc = rigaString.substring(55, 71).trim();
		
		String calc2 = rigaString.substring(71, 84).trim();
		
		String CFperc = rigaString.substring(84, 100).trim();

		if(!descErr.equals("")){
			
			// A blank quadro means a generic field, so only the description is returned.
			if( (quadro.equals("  ")) ){ //Campo Alfanumerico
		
				messaggioAssistenza = descErr;
		
			}
			else if( (quadro.equals("MM")) ){ //Campo Modulo
			
				// MM fields append the module text directly to the description.
				String appo1 = mod;
				messaggioAssistenza = descErr + appo1;
			
			}
			else if( (quadro.equals("XX")) ){ //Campo Frontespizio		
				
				// The three characters after XX are themselves a description key, shown before the
				// error description.
				String appo1 = campo.substring(2,5);
				messaggioAssistenza = getDescrizione(appo1)+ " - " + getDescrizione(coderr); 
			}
			else{
				String appoperc = "";
				// The person's tax code is added when present and not "0". INP models label it
				// "iscritto".
				if(!CFperc.equals("") && !CFperc.equals("0")){
				appoperc = " - Codice fiscale " + (modello.substring(0,3).equals("INP") ? "iscritto " : 
					"percipiente: ") + CFperc;
				}

				String dich3="";
				String calc3="";

			// Only the first 8 characters of the values are used as field keys in cross-check
			// messages.
			if(dich.length()>8){
			dich3=dich.substring(0,8);
			}
			else{
			dich3=dich;
			}
		
		if(calc.length()>8){
			calc3=calc.substring(0,8);
		}
		else{
			calc3=calc;
		}
	
				// Codes 1080–1084 are cross-checks: dich and calc hold field codes, not values.
				// Each code is described, or shown as "Campo X" when no description exists.
				if (1080 <= coderrInt && coderrInt <= 1084) { 
					dich3=getDescrizione(dich3).trim().equals("") ?  "Campo " + dich3 : getDescrizione(dich3);
					calc3=getDescrizione(calc3).trim().equals("") ? "campo " + calc3 : getDescrizione(calc3);
					appogen = dich3 + " " + descErr +	" " + calc3;
				} //ControlliCrociati
			else{ //Controlli Sottocampi
				// hideField forces case 0, so only the description appears, without rigo or
				// colonna.
				if(hideField){
					varComb=0;
				}
				else{
					// varComb is a bitmask: rigo present adds 1, colonna 2, module 4. For example,
					// rigo "003", colonna "002" and no module gives 3. Combinations 2 and 6 fall
					// to default and leave appogen empty.
					if (!rig.equals("   "))										//bit 0 == 1
						varComb++;
					if (!col.equals("   "))											//bit 1 == 1
						varComb = (varComb + 2);
					if (!mod.equals(""))												//bit 2 == 1
						varComb = (varComb + 4);
				}
				switch (varComb) {
					
					case 0: //si cerca il codice campo nel msg
						appogen = descErr;
						break;
					
					case 1: //quadro, rigo
						appogen = "Rigo " + rig + " - " + descErr;
						break;
						
					case 3: //Campo, Casella, quadro, rigo
						// A description of the whole 16-character field wins; otherwise rigo and
						// colonna are printed.
						String cod = getDescrizione(campo);
						if (cod.trim().equals(""))
							cod = "Rigo " + rig + " Colonna " + col;
						appogen = cod + " - " + descErr;
						break;
						
					case 4: //quadro (VARIABILE) 
						appogen = descErr;
						break;
						
					case 5: //Rigo , quadro (VARIABILE)
						appogen = "Rigo " + rig + " - " + descErr;
						break;
						
					case 7: //Quadro, Rigo, Casella, Modulo
						// Tries quadro+rigo+colonna first, then the same key with "XXX" in place
						// of the rigo, and then falls back to the raw codes.
						String codice = getDescrizione(campo.substring(0,8)); //quadro+rigo+casella
						if (codice.trim().equals("")){
							codice = getDescrizione(campo.substring(0,2) + "XXX" + campo.substring(5,8));	//Oltre ad accedere a rigo man mano devo accedere a quadro+quad_variabile+casella
							if (codice.trim().equals(""))
								codice = "Codice " + quadro + " " + rig + " " + col + " ";
						}
						appogen = codice + " - " + descErr;
						break;
					
					default:
				}
			}
			// The tax-code text goes on the first line and the field message on the next.
			messaggioAssistenza = appoperc + "\n" + appogen;
		}
		String appo2="";
		// Values are only printed outside the cross-check range, since there dich holds a field
		// code.
		if(!dich.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)){
			appo2 = appo2 + "Valore dichiarato: " + Util.formStr(16,dich,'L');
		}
		messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
		appo2 = "";
		// A non-blank upper bound turns the correct value into a range, "between calc and calc2".
		if(!calc.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)){
			if(!calc2.trim().equals(""))
				appo2 = appo2 + "Valore corretto compreso tra " + calc + " e " +calc2 + "\n"; 
			else
				appo2 =	appo2 + "Valore corretto  : " + Util.formStr(16,calc,'L') + "\n";
		}
		messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
		} // Fine else
		else messaggioAssistenza = "La procedura ha incontrato un codice errore non previsto!";
		// Wraps the whole message, including the embedded newlines, to MSG_LENGTH.
		return Util.accapo(MSG_LENGTH,messaggioAssistenza);
	}

	/**
	 * Method decodificaDiagnostico.
	 * @return String
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public String decodificaDiagnostico() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, IOException{
		// Each line goes through writeRecLine(String, StringBuffer), which writes to the report
		// when a writer is set and always collects the line in recBuffer. elaboraFile ignores the
		// returned text.
		String appogen="";
    StringBuffer recBuffer=new StringBuffer();

    int varComb = 0;

    String coderr = 
          rigaString.substring(19, 23);
    String descErr = getDescrizione(coderr);

    int coderrInt=Util.valoreInt(coderr);

    String campo = rigaString.substring(23, 39);
    String quadro = campo.substring(0, 2);
    String rig = campo.substring(2, 5);

    String col = campo.substring(5, 8);

    String mod = campo.substring(8,
        campo.length()).trim();

    String dich = rigaString.substring(39, 55);
    if (coderrInt != 1094)
      dich = dich.trim();

    String calc = rigaString.substring(55, 71).trim();

    String calc2 = rigaString.substring(71, 84).trim();
		
    String CFperc = rigaString.substring(84, 100).trim();
		
    // Il quadro KQ viene presentato come IQ, sia nel codice campo sia nei valori
    if (quadro.equals("KQ")){
          // campo, dich and calc are rewritten too, so description lookups and printed values use
          // IQ. rig, col and mod were already extracted and are unaffected.
          quadro="IQ";
          campo=quadro+campo.substring(2,campo.length());
    }
    if(dich.length()>=2){
      if(dich.substring(0,2).equals("KQ")){
        dich="IQ" + dich.substring(2,dich.length());
      }
    }
    if(calc.length()>=2){
      if(calc.substring(0,2).equals("KQ")){
        calc="IQ" + calc.substring(2,calc.length());
      }
    }
		
    // YY records are decoded by the sector class, and each returned string is written as its own
    // line.
    if (quadro.equals("YY")) {
      String[] messaggi=decodificaSettore();
      for(int k = 0;k<messaggi.length;k++)
        writeRecLine(messaggi[k],recBuffer);	
      
    }else{
            // In system 1 each message is preceded by its severity marker from impostaAsterischi.
            if(BaseTelem.currentSystem == 1){
                String stringaAsterischi = impostaAsterischi();
				writeRecLine(stringaAsterischi, recBuffer);
            }
            
			// A null or empty description prints the unknown-code message with the raw code.
			if((descErr == null)||(descErr.equals(""))){
				writeRecLine("\n\n",recBuffer);
				writeRecLine("La procedura ha incontrato un codice errore non previsto!",recBuffer);
				writeRecLine(" Codice errore: "+coderr,recBuffer);
			}
			else
			{
				if ((quadro.equals("  ")) ) { //Campo Alfanumerico
		
				writeRecLine(descErr, recBuffer);
			
				}else if ((quadro.equals("MM")) ) //Campo Modulo
			
				{
				String appo1 = mod;
				writeRecLine(descErr + appo1, recBuffer);
			
				}else if ((quadro.equals("XX")) ) { //Campo Frontespizio
									
					// The third character of an XX field names the record type. X and Y are
					// reported as frontespizio data (B).
					String tipoRec = campo.substring(2, 3);

            if (tipoRec.equals("X") || tipoRec.equals("Y")) {
              tipoRec = "B";
            }

            boolean recPosizionale = (tipoRec.equals("A") || tipoRec.equals("B") || tipoRec.equals("Z") || tipoRec.equals("C"));
			
				// For C records of FOR models with a module, the module text is parsed as the
				// progressive number, so "00003" prints "progressivo 3".
				if (tipoRec.equals("A") || tipoRec.equals("Z") || tipoRec.equals("C")) {
						writeRecLine("Record tipo " + tipoRec + 
							 (tipoRec.equals("C") && modello.startsWith("FOR") && mod.length() > 0 
							 		? " - progressivo " + Integer.parseInt(mod) : "") +	
							 (recPosizionale ? ":" : " (parte posizionale):"), recBuffer);
          }
					if (tipoRec.equals("B")) {
            writeRecLine("Dati del Frontespizio" + 
            		(tipoRec.equals("C") && modello.startsWith("FOR") && mod.length() > 0 
							 		? " - progressivo " + Integer.parseInt(mod) : "") +
            		(recPosizionale ? ":" : " (parte posizionale):"), recBuffer);
        }

        // The three characters after XX are described only when all three are non-blank after
        // trimming.
        String descCampo = (campo.substring(2, 5).trim().length() == 3 ? getDescrizione(campo.substring(2, 5).trim()) + " - " : "");
        writeRecLine(descCampo + getDescrizione(coderr), recBuffer);
			
      }
				
				// Any other quadro is a form section; the code below writes the section line
				// first, then the field message.
				if (!quadro.equals("  ")&&!quadro.equals("XX")&& !quadro.equals("MM")) {
				
					String appomod = "";
					String appoperc="";
					if(!CFperc.equals("") && !CFperc.equals("0")){
					appoperc = " - Codice fiscale " + (modello.substring(0,3).equals("INP") ? "iscritto " : 
						"percipiente: ") + CFperc;
          }


				// Il codice quadro viene preceduto dal carattere 'Q'
				// al fine di renderlo 'parlante' (cioè subito distinguibile dagli altri codici 
				// utilizzati nei messaggi superiori
				// (es. 00 di frontespizio) a 
				// parità di significante (cioè in questo caso 00 di quadro A).
				// Si può così decodificare un codice stampato da programma;

				  String appo1= "Q" + quadro;
          // The module text is parsed as an integer, so "00002" becomes "  Modulo 2". Non-numeric
          // text throws NumberFormatException.
          if (!mod.equals("")) {
            appomod = "  Modulo " + Integer.parseInt(mod);
          }
				
          String dich3 = "";
          String calc3 = "";
    			
          // Only the first 8 characters of each value serve as field codes in cross-check
          // messages.
          if(dich.length() > 8){
	    		    dich3 = dich.substring(0,8);
				  }else{
	    		    dich3 = dich;
		     	}
		
          if(calc.length() > 8){
	    		    calc3 = calc.substring(0,8);
		    	}else{
	    		    calc3 = calc;
		     	}
	
          if (1080 <= coderrInt && coderrInt <= 1084) { //ControlliCrociati
            appogen = "Campo " + dich3 + " " + descErr + " campo " + calc3;
          } else { //Controlli Sottocampi
            // A description for quadro+rigo+colonna (or, for INP, quadro+"XXX"+colonna) selects
            // case 8, whatever the bitmask would be.
            if ((getDescrizione(quadro + rig + col) != null)
                && (getDescrizione(quadro + rig + col)).trim().length() != 0){//quadro + rigo + colonna
						
						  varComb = 8;
						
            }else if ((modello.substring(0, 3).equals("INP"))
                  && (getDescrizione(quadro + "XXX" + col) != null)
                  && (getDescrizione(quadro + "XXX" + col)).trim().length() != 0){//quadro + XXX + colonna
						
              varComb = 8;
							
            }else{

                // Otherwise varComb is the bitmask rigo=1, colonna=2, module=4. For example, "Rigo
                // 005 Colonna 001" comes from case 3.
                if (!rig.equals("   ")) {										//bit 0 == 1
                varComb++;
            }
            if (!col.equals("   ")) {										//bit 1 == 1
                varComb = (varComb + 2);
            }
            if (!mod.equals("")) { 											//bit 2 == 1
                varComb = (varComb + 4);
            }
            }
            switch (varComb) {

                case 0:
                  appogen = descErr;
                  break;
  
                case 1: //quadro, rigo
                  appogen = "Rigo " + rig + " - " + descErr;
                  break;
  
                case 3: //Campo, Casella, quadro, rigo
                  appogen = "Rigo " + rig + " Colonna " + col + " - " + descErr; 
                  break;
  
                case 4: //quadro (VARIABILE)
                  appogen = descErr;
                  break;
  
                case 5: //Rigo , quadro (VARIABILE)
                  appogen = "Rigo " + rig + " - " + descErr; 
                  break;
  
                case 7: //Quadro, Rigo, Casella, Modulo
                  appogen = "Codice " + quadro + " " + rig + " " + col + "  - " + descErr; 
                  break;
  
                case 8:
                  // INP models other than quadro D0 use the XXX key and show the rigo in
                  // parentheses.
                  if ((modello.substring(0, 3).equals("INP")) && (!quadro.equals("D0"))){
                        appogen = BaseTelem.getInstance().getDescrizione(quadro + "XXX" + col) + " (Rigo " + rig + ")" + "  - " + descErr;
                  } else {
                        appogen = BaseTelem.getInstance().getDescrizione(quadro + rig + col) + "  - " + descErr;
                  }
                  break;
  
                default:
                  // Unforeseen combinations (2 and 6) clear appo1, dich and calc, so the value
                  // lines below print no values.
                  appo1 = "";
                  dich = "";
                  calc = "";
                  writeRecLine("\n",recBuffer);
                  writeRecLine("La procedura ha incontrato un codice campo non previsto!",recBuffer);
                  writeRecLine(" Codice campo: " + campo,recBuffer);
            }
          }
          //Tipo record di quadro
          if(!(modello.substring(0,3).equals("730") && quadro.equals("FM"))){
            // The section line is the description of "Q"+quadro plus module and tax-code text.
            // Quadro FM of 730 models is labelled "Tipo Record M" instead.
            writeRecLine(getDescrizione(appo1) + appomod + appoperc, recBuffer);
          }else{
            writeRecLine("Tipo Record M", recBuffer);
          }
              
				  writeRecLine(appogen, recBuffer);

			}
		
				String appo2="";
				// These value lines also run for blank, MM and XX quadri. Each is written even
				// when empty, which leaves a blank line.
				if((!dich.trim().equals("")||coderrInt == 1094) && (1080 > coderrInt || coderrInt > 1084)){
					appo2 = appo2 + " Valore dichiarato: " + Util.formStr(16,dich,'L');
				}
				writeRecLine(appo2, recBuffer);
				appo2 = "";
				if(!calc.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)){
					if(!calc2.trim().equals(""))
						appo2 = appo2 + " Valore corretto compreso tra " + calc + " e " +calc2 + "\n";
					else
						appo2 =	appo2 + " Valore corretto  : " + Util.formStr(16,calc,'L') + "\n";
				}
				writeRecLine(appo2, recBuffer);
			}
    }
		
		return recBuffer.toString();
	}
	
	/**
	 * Method decodificaSettore.
	 * @return String[]
	 */
	
	
	private   String[] decodificaSettore() throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ClassNotFoundException{
		// Passed to the sector decoder as a flag when the current system is 1.
		boolean isControllo = BaseTelem.currentSystem == 1;

		//Classe che implementa l'interpretazione dei record diagnostici di settore
		Class gestoreErrore = Class.forName("zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore");

        //Metodo da invocare per l'interpretazione del record diagnostico
		Method met = gestoreErrore.getMethod("interpretaRecordsDGN", new Class[] { String.class
                , boolean.class } );

        //Messaggio di errore interpretato
		String[] messaggio = (String[])met.invoke(gestoreErrore, new Object[] {rigaString , new Boolean(isControllo)} );
		
		return messaggio;
	}
	

	/**
	 * args[0] is the diagnostic file. An optional args[1] of 2 or 3 narrows the listing to
	 * excluded or rejected declarations. Any failure is rethrown as MainException.
	 */
	protected void elaboraFile(String[] args) throws MainException
	{
		FileInputStream fileInput = null;
		FileOutputStream tempOutput = null;
		try {
			int i=0;
			int fl_CF=1;
			boolean fl_0=true;
			String CFbianco="";
			Vector dich= new Vector();
			String campoUtente=new String();
		
		    File input = new File(args[0]);
			// A length that is not a whole number of records stops processing before anything is
			// written.
			if((input.length() % IN_LENGTH) != 0)
			  throw new RuntimeException("Errore nella struttura del file diagnostico");
			
			// The report date is the input file's last-modified time.
			String dataS=Util.mills2Date(input.lastModified());
			//se è stato passato come secondo argomento uno dei valori 2 o 3 (questo valore identifica
			//il tipo di righe Z1 da scegliere per la visualizzazione) cambia la corrispondente intestazione
			
			String titoloElenco="Elenco completo dei diagnostici relativi alla procedura di controllo " +
				"dell'archivio";

			int errore=0;
			// Argument 2 sets the threshold to severity 12 and argument 3 to 14. Any other value
			// changes nothing and gives threshold 0, so every record is kept.
			if(args.length==2){
				errore=Integer.parseInt(args[1]);
				if(errore==2)
				  titoloElenco="Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza " +
					"fiscale contenute nell'archivio";
				else if(errore==3)
				  titoloElenco="Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute " +
					"nell'archivio";
				errore=impostaTipoErrore(errore);
			}

			
			fileInput = new FileInputStream(input);

			// The intermediate file is created in the working directory under a fixed name and
			// deleted at the end.
			tempOutput = new FileOutputStream("temp.dgn");

			byte[] rigaByteIn  = new byte[IN_LENGTH];
			
			// i is the number of bytes read. Both passes continue only while a full record was
			// read.
			i = fileInput.read(rigaByteIn);
			rigaString = new String(rigaByteIn, "ISO-8859-1");

			// Taken from the first record only, and used by every later decoding step.
			modello = rigaString.substring(2,7); 
			System.out.print("Esecuzione ");
			while(i==IN_LENGTH) {
				// The first character is the record type: '1' records are filtered and sorted per
				// declaration, '0' and '9' are copied unchanged, and any other type is dropped.
				switch (rigaString.charAt(0)) {
				
				case '1' :
				{
					
					String CF = rigaString.substring(1,17);

					String CFmem = CF;

					int tipoErrore = 0;

					// Groups consecutive records with the same code at offsets 1–17. At end of
					// file read returns -1 and leaves the buffer as it was, so CF still matches
					// and only the i != -1 test ends the loop.
					while (CF.equals(CFmem) && (i != -1)){

						String campo = rigaString.substring(23,26);

						// XXA/XXZ records carry no severity of their own. They reuse the previous
						// record's value in the group (0 at the start), or get -1 for 730 with
						// threshold 12, which drops them.
						if(campo.equals("XXA") || campo.equals("XXZ")){
							if(("730".equals(modello.substring(0,3)) && errore==12) || errore==16){
								tipoErrore = -1;
							}
						}
						else{
							// Severity is the two-digit number at offsets 17–19.
							tipoErrore = Integer.parseInt(rigaString.substring(17,19));
						}

						// si conservano solo i record con tipo errore almeno pari a quello richiesto
						if(errore<=tipoErrore){
						  dich.addElement(rigaString);
						}
	
						
						i = fileInput.read(rigaByteIn);
						rigaString = new String(rigaByteIn, "ISO-8859-1");
						
						
						CF = rigaString.substring(1,17);
						
					}
					
					
					// Only groups of fewer than 1000 records are sorted; larger groups keep file
					// order.
					if(dich.size()<1000)
					  dich=sort(dich);

					for(int j=0;j<dich.size();j++)
					  tempOutput.write(((String)dich.elementAt(j)).getBytes("ISO-8859-1"));
					
					dich = new Vector();
					
					break;
				}
	
				case '0':
				case '9':
				{
					// Writes the raw bytes just read, so the record is copied unchanged.
					tempOutput.write(rigaByteIn);
					i = fileInput.read(rigaByteIn);

					rigaString = new String(rigaByteIn, "ISO-8859-1");
					
					break;
				}
				default:
				i = fileInput.read(rigaByteIn);

				rigaString = new String(rigaByteIn, "ISO-8859-1");
				break;					
				}
			} /* End While */
			
			fileInput.close();
			
			tempOutput.close();

			// The report takes the input path with its extension changed to "wri".
			bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(args[0], "wri")));
			File tempFile = new File("temp.dgn");
			fileInput = new FileInputStream(tempFile);
				
			
			// Starts as the empty text formatted to width 16, so the first call to addTitolo sees
			// no previous code.
			String CFmem = Util.formStr(16,"",'L');
								
			// If the intermediate file is not a whole number of records, only this message is
			// written.
			if((tempFile.length() % IN_LENGTH) != 0) {
				writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");
			}
			
			else {
				i=fileInput.read(rigaByteIn);
				rigaString = new String(rigaByteIn);
				
				writeRecLine(Util.formStr(PAGE_WIDTH,"Data: " + dataS,'L'));
				writeRecLine(trovaModello());
				// Version (59–67) and date (67–77) are read from the first record of the
				// intermediate file.
				writeRecLine("Versione " + rigaString.substring(59,67).trim() + " del " + 
						 rigaString.substring(67,77));
				// Unico models also print the sector description, without its first character.
				if( (modello.startsWith("UNI")) || (modello.startsWith("U50")) || (modello.startsWith("U60")) || (modello.startsWith("U61"))){
        	String descrSettore = MainUnico.descrizioneSettore();
        	if(descrSettore.length()>1)
        	  writeRecLine("Modulo controllo" + descrSettore.substring(1));
				} 
        
				writeRecLine("\n");
				while(i==IN_LENGTH) {
					
					if(rigaString.charAt(0)=='1'){
						// The legend is written only before the first declaration group.
						if(fl_0){
							addLegendaErrori();
						}
						fl_0=false;

						String CF = rigaString.substring(1,17);
					
						// addTitolo compares the previous group's saved blank-code value with this
						// code before CFbianco is cleared. CFbianco is then set again only if this
						// group has a blank code.
						fl_CF = addTitolo(CFmem,CFbianco);
						CFbianco="";

						if(fl_CF == 2)
							CFbianco = rigaString.substring(55,71);
						
						CFmem=CF;
						int maxErr=0;
						System.out.print(".");

						// Decodes each record of the group, except for blank-code groups, and
						// keeps the highest severity for the outcome line.
						while (CF.equals(CFmem) && (i != -1)){
						  if(fl_CF!=2)
								decodificaDiagnostico();
							int err=Integer.parseInt(rigaString.substring(17,19));
							if(err>maxErr)maxErr=err;
						
							i = fileInput.read(rigaByteIn);
							rigaString = new String(rigaByteIn);
						
							CF = rigaString.substring(1,17);
						}
						// Only normal declarations (code 1) get the transmit/reject verdict.
						if(fl_CF == 1)
							scriviTipoErrore(maxErr);
					}
					else{
						if(rigaString.charAt(0)=='9')
							coda();
							
						if(rigaString.charAt(0)=='0'){
						  switch(rigaString.charAt(1)){	
						  case '*':
						  	// A "0*" record supplies the listing title; its last character is
						  	// dropped.
						  	writeRecLine("\n" + titoloElenco + ": \n"+"<<" + rigaString.substring(17,rigaString.length()-1).trim() +">>");
					    break;

						  case 'N':
					    // N records accumulate 50 characters each from offsets 9–59, and a U
					    // record writes the accumulated text followed by its own trimmed part.
					    campoUtente=campoUtente + rigaString.substring(9,59);
						  break;

					    case 'U':
						  writeRecLine(campoUtente + rigaString.substring(9,59).trim());
						  break;

						  default:
						  break;	
						  }
						}
						i = fileInput.read(rigaByteIn);
						rigaString = new String(rigaByteIn);
					}	
				}
	
			}
		
			fileInput.close();
			bufferedOutput.close();
			// The intermediate file is removed only on the success path.
			tempFile.delete();
			
			System.out.println("Fine");
		} catch (Throwable t) {
			// Closes whatever streams are open and ignores close errors, so that the original
			// failure is what gets reported.
			try {
				if (fileInput != null) {
					fileInput.close();
					fileInput = null;
				}
				if (bufferedOutput != null) {
					bufferedOutput.close();
					bufferedOutput = null;
				}
				if (tempOutput != null) {
					tempOutput.close();
				}
			} catch (IOException ioe) { /* ignore */ }
			
			// The stack trace text becomes the MainException message, which is printed and
			// rethrown.
			CharArrayWriter os = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(os);
			t.printStackTrace(pw);
			
			MainException me = new MainException(os.toString());
			System.out.println(me.toString());
			
			throw me;
		}
	}

	
	/**
	 * Method getBufferedOutput.
	 * @return BufferedWriter
	 */
	public BufferedWriter getBufferedOutput() {
		return bufferedOutput;
	}

	public String getCodiceCampo(){
		// The 16-character field code at offsets 23–39 of the current record.
		return rigaString.substring(23, 39);
		}
	
	/**
	 * Method getDescrizione.
	 * @param codice
	 * @return String
	 */
	
	
	public String getDescrizione(String codice) {
		// All description lookups go to the BaseTelem singleton, which riempiDescrizioni fills for
		// the current model.
		return BaseTelem.getInstance().getDescrizione(codice);
	}
	

	// Introduce gli asterischi nel file di visualizzazione dei diagnostici
	// per il sistema di controllo.
	/**
	 * Method impostaAsterischi.
	 * @return String
	 */
	private String impostaAsterischi() {
	  String rigaAst = "";
    // Severity from offsets 17–19: 4 gives (*), 8 gives (**), 14 gives (***C), 15–23 give (***),
    // and 24 or more give (****). Any other value gives an empty marker.
    int coderr = Integer.parseInt(rigaString.substring(17, 19));
    if(coderr==4) {
      rigaAst="(*)";
    } else if(coderr==8) {
      rigaAst="(**)";
		} else if(coderr==12){
      // Severity 12 gives (**E) only for 730 declarations, not for the A and Z sentinel codes.
      if(modello.substring(0, 3).equals("730")&&
          !rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA")&&
          !rigaString.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ")){
          rigaAst="(**E)";
      }
		} else if(coderr==14){
      rigaAst="(***C)";
		} else if( ( (coderr>14) && (coderr<24) ) ){
      rigaAst="(***)";
		} else if(coderr>=24){
      rigaAst="(****)";
		}
		return rigaAst;
	}

	/**
	 * Method impostaTipoErrore.
	 * @param err
	 * @return int
	 */
	private int impostaTipoErrore(int err){
		// Maps argument 2 to severity threshold 12 and argument 3 to 14. Anything else gives 0,
		// which keeps all records.
		int retErr=0;
		if(err==2)
		  retErr=12;
		else if(err==3)
		  retErr=14;
		return retErr;
	}
	/**
	 * Method main.
	 * @param args
	 */
	public static void main(String[] args) throws MainException
	{
		// Runs the whole two-pass conversion on the command-line arguments.
		Visual v=new Visual();
		v.elaboraFile(args);
	}

	

	/**
	 * Method riempiDescrizioni.
	 * @param isModUnico
	 */
	public void riempiDescrizioni(boolean isModUnico) throws FileNotFoundException, IOException {
		// Loads descriptions for the current model into the shared BaseTelem instance. isModUnico
		// is true only for the UNI, U50, U60 and U61 families.
		BaseTelem.getInstance().riempiDescrizioni(modello, isModUnico);
	}
	/**
	 * Method scriviTipoErrore.
	 * @param maxErr
	 * @throws IOException
	 */
	protected void scriviTipoErrore(int maxErr) throws IOException{
		 	// Severity 11 or less, or exactly 12, can be transmitted, with a 730-only note on
		 	// exclusion from assistance. 14 means non-conformance, and 16 or more means blocking
		 	// errors. Severities 13 and 15 print only the blank line.
		 	writeRecLine("\n");
            if(maxErr<=11){
                writeRecLine("La dichiarazione "+
                             "pu\u00f2 essere trasmessa."
                            );
                if(modello.substring(0, 3).equals("730")){
                    writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
                }
            }else if(maxErr==12){
                writeRecLine("La dichiarazione "+
                             "pu\u00f2 essere trasmessa."
                            );
                if(modello.substring(0, 3).equals("730")){
                    writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
                }
            }else if(maxErr==14){
                writeRecLine("La dichiarazione "+
                             "\u00e8 scartata per non rispondenza."
                            );
            }else if(maxErr>=16){
                writeRecLine("La dichiarazione "+
                             "\u00e8 scartata per presenza di errori bloccanti."
                            );
            }
	}

	/**
	 * Sets the bufferedOutput.
	 * @param bufferedOutput The bufferedOutput to set
	 */
	public void setBufferedOutput(BufferedWriter bufferedOutput) {
		// With a null writer, decodificaDiagnostico still collects its lines in the returned
		// buffer.
		this.bufferedOutput = bufferedOutput;
	}


	/**
	 * Sets the modello.
	 * @param modello The modello to set
	 */
	public void setModello(String modello) {
		this.modello = modello;
	}

	public void setRigastring(String newRigaString){
		// Lets callers decode a single record outside elaboraFile. The value must still be a full
		// record for the fixed offsets to work.
		rigaString = newRigaString;
	}
	
	/**
	 * Sets the web input variable.
	 * @param isWeb The isWeb to set
	 */
	public void setWeb(boolean isWeb) {
		this.isWeb = isWeb;
	}

	/**
	 * Method sort.
	 * @param dich
	 * @return Vector
	 * @throws Exception
	 */
	private Vector sort(Vector dich) throws Exception{
	  // Sort key is quadro + module + rigo/colonna. XX fields use "00" as the quadro so they sort
	  // first. For example, "RP001002" with module "00002   " gives "RP00002   001002".
	  String keys[] = new String[dich.size()];
	  for (int i=0;i<dich.size();i++){
		 String prec=((String)dich.elementAt(i));
		 //chiave: quadro + modulo + rigo + colonna
		 if(prec.substring(23,25).equals("XX"))
		   prec=("00" + prec.substring(31,39) + prec.substring(25,31));
		 else
		   prec=(prec.substring(23,25) + prec.substring(31,39)+ prec.substring(25,31));
		 
		 keys[i]=prec;
		}
	  QSortAlgorithm2 q=new QSortAlgorithm2();
	  // Reorders the records by their matching keys.
	  dich=q.sort(keys,dich);	  	
	  return dich;
	}		

	
	
	protected String trovaModello() throws FileNotFoundException, IOException {
			// Maps the model prefix to a readable name. For example, "UNI14" gives "Mod. Unico
			// Persone Fisiche 2014 - Procedura di Controllo delle Dichiarazioni".
			String descrizione = modello.substring(0,3);
			boolean isModUnico=true;
			String descrizione2=" - Procedura di Controllo delle Dichiarazioni";
			if(modello.startsWith("UNI")) {
				descrizione= "Unico Persone Fisiche";
			} else if(modello.startsWith("U50")) {
							descrizione = "Unico Società di Persone";
						} else if(modello.startsWith("U60")) {
								descrizione = "Unico Società di Capitali" ;
							} else if(modello.startsWith("U61")) {
										descrizione = "Unico Enti non Commerciali";
									} else {
										// Every family from here on is not a Unico model, which
										// changes how descriptions are loaded. An unknown prefix
										// keeps its first three characters as the name.
										isModUnico=false;
										if(modello.startsWith("UNR")) {
											descrizione = "Unico non Residenti";
										} else if(modello.startsWith("ELI")) {
											descrizione = "Dichiarazione di Emersione";
										} else if(modello.startsWith("ELP")) {
														descrizione = "Dichiarazione di Emersione Progressiva";
												   } else if(modello.startsWith("FOR")) {
															descrizione = "Forniture di Documenti Fiscali";
													} else if(modello.startsWith("IVD")){
															descrizione = "Dichiarazione Modello IVD";
													} else if(modello.startsWith("INP")){
														descrizione = "Denunce Mensili Analitiche";
														descrizione2 = " - Procedura di Controllo delle DMA";
													} else if(modello.startsWith("IVT")){
														descrizione = "IVA TR";
														}
										}
			
			// Must run before records are decoded, since every message depends on these
			// descriptions.
			riempiDescrizioni(isModUnico);
			// ELI, ELP, FOR and IVT models get no year. Others get "20" plus the characters after
			// the prefix.
			return "Mod. "  + descrizione + 
			(modello.startsWith("ELI") || modello.startsWith("ELP") || modello.startsWith("FOR") || modello.startsWith("IVT") ? "" : " 20" + modello.substring(3)) +
			descrizione2;
	}

	// Le immissioni nel file wri vanno effettuate solo se il bufferedOutput è valorizzato.
	// La stringa viene comunque mandata in formato a capo
	// la writeRecLine agisce un po' su due campi quindi
	protected void writeRecLine(String line) throws IOException {
	  // Wraps to PAGE_WIDTH before writing.
	  writeRecLine(line, true);
	}

	protected void writeRecLine(String line, StringBuffer recBuffer ) throws IOException {
		// With a writer, the line is written wrapped but stored in recBuffer as given. Without
		// one, the stored copy is wrapped to PAGE_WIDTH.
		if (bufferedOutput!=null) {
			writeRecLine(line);
		} else {
			line=Util.accapo(PAGE_WIDTH,line);
		}
		recBuffer.append( line ).append( '\n' );
	}

	protected void writeRecLine(String line, boolean formatLine) throws IOException {
		// Callers pass false for pre-formatted boxes whose layout wrapping would break.
		if (formatLine) {
			line=Util.accapo(PAGE_WIDTH,line);
		}
		// Every call ends the text with a newline, so an empty line still produces a blank line.
		bufferedOutput.write(line+'\n');
	}

}
