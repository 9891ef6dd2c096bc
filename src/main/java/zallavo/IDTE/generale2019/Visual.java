/*
 * Turns a diagnostic file of fixed 106-byte records into a readable Italian report, and decodes
 * single records on request for other callers. elaboraFile makes two passes. The first groups
 * consecutive records by the 16-character code at offset 1, keeps those whose severity reaches the
 * optional filter, sorts each group and writes everything to temp.dgn. The second reads temp.dgn
 * back and writes the header, legend, per-declaration headings, decoded messages, verdicts and
 * summary to the input path with extension "wri". Every decoding method reads the current record
 * from the shared rigaString and the model code from modello, so both must be set before they are
 * called.
 */
package zallavo.IDTE.generale2019;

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
     * Current record as text; all decoding methods cut it at fixed offsets (1-17 code, 17-19
     * severity, 19-23 error code, 23-39 field code, 39-55 declared value, 55-71 and 71-84
     * calculated values, 84-100 second code), and elaboraFile replaces it after every read.
     */
    protected String rigaString = new String();

    /**
     * Report destination; when it is null, writeRecLine(String, StringBuffer) only fills the
     * caller's buffer, while the other writeRecLine overloads need it to be set.
     */
    protected BufferedWriter bufferedOutput;

    /**
     * Model code, taken from characters 2-7 of the first record or set through setModello; most
     * methods compare its first three characters, so it must hold at least three.
     */
    protected String modello = new String();

    protected boolean isWeb = false;

    /**
     * Byte length of one record; the input file length must be a multiple of it, and every read
     * uses a buffer of exactly this size.
     */
    public static final int IN_LENGTH = 106;

    /**
     * Width passed to Util.accapo for the messages returned by decodificaAssistenza.
     */
    public static final int MSG_LENGTH = 40;

    /**
     * Width passed to Util.accapo for report lines and used to size the date line.
     */
    public static final int PAGE_WIDTH = 80;

    /*
     * Stampa delle informazioni generali sul tipo di diagnostico con riferimento
     * alle possibili azioni dell'utente.
     */
    protected void addLegendaErrori() throws IOException
    {
        // For "INP" models the legend lists three severity marks and mentions the schema file; the
        // other legend adds (***C), (**E) and (**), which are the labels impostaAsterischi can
        // produce. Both are written with formatLine false, so the boxed lines keep their exact
        // spacing.
        if (modello.substring(0, 3).equals("INP")) {
            writeRecLine(
                    "\n\n"
                            + " ---------------------------------------------------------------------- \n"
                            + "|                   --Descrizione degli errori--                       |\n"
                            + "|                                                                      |\n"
                            + "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"
                            + "|(***)  Errore bloccante che determina lo scarto della denuncia        |\n"
                            + "|(*)    Segnalazione di anomalia di entit\u00e0 minore rispetto alle        |\n"
                            + "|       precedenti o di situazione particolare,lasciando quindi        |\n"
                            + "|       all'utente la facolt\u00e0 di verificare l'effettivo                |\n"
                            + "|       ricorrere di tali fattispecie.                                 |\n"
                            + "|                                                                      |\n"
                            + "|L'individuazione dei campi segnalati pu\u00f2 avvenire in alternativa:     |\n"
                            + "|                                                                      |\n"
                            + "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"
                            + "|     anagrafici del dichiarante)                                      |\n"
                            + "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"
                            + "|     al campo stesso.                                                 |\n"
                            + "|                                                                      |\n"
                            + "| ---------------------------------------------------------------------|\n"
                            + "| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|\n"
                            + "| ---------------------------------------------------------------------|\n"
                            + "|                                                                      |\n"
                            + "| La procedura di controllo produce un file che schematizza i dati     |\n"
                            + "| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |\n"
                            + "| Il file viene salvato nella stessa directory del file di input ed \u00e8  |\n"
                            + "| identificato come  <nome file input>.schema.wri                      |\n"
                            + "|                                                                      |\n"
                            + " ---------------------------------------------------------------------- \n\n",
                    false);
        } else {
            // Same call for every non-INP model; the long box is written as one unformatted
            // string.
            writeRecLine("\n\n"
                    + " ---------------------------------------------------------------------- \n"
                    + "|                   --Descrizione degli errori--                       |\n"
                    + "|                                                                      |\n"
                    + "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"
                    + "|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |\n"
                    + "|       Tale anomalia non consente in ogni caso la trasmissione della  |\n"
                    + "|       dichiarazione                                                  |\n"
                    + "|(***C) Errore di entit\u00e0 rilevante che determina lo scarto della       |\n"
                    + "|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |\n"
                    + "|       intenda comunque procedere alla trasmissione della             |\n"
                    + "|       dichiarazione, \u00e8 necessario confermare i dati in essa          |\n"
                    + "|       contenuti, avvalendosi delle funzionalit\u00e0 rese disponibili dal |\n"
                    + "|       software utilizzato per la compilazione. Con la 'conferma' si  |\n"
                    + "|       attesta di aver preso visione delle segnalazioni evidenziate   |\n"
                    + "|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n"
                    + "|       dall'assistenza fiscale                                        |\n"
                    + "|(**)   Segnalazione a fronte della quale \u00e8 stata richiesta la         |\n"
                    + "|       'conferma' della dichiarazione - vedi errori tipo (***C)       |\n"
                    + "|(*)    Segnalazione di anomalia di entit\u00e0 ridotta in presenza della   |\n"
                    + "|       quale la dichiarazione pu\u00f2 essere comunque trasmessa           |\n"
                    + "|                                                                      |\n"
                    + "|L'individuazione dei campi segnalati pu\u00f2 avvenire in alternativa:     |\n"
                    + "|                                                                      |\n"
                    + "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"
                    + "|     anagrafici del dichiarante)                                      |\n"
                    + "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"
                    + "|     al campo stesso.                                                 |\n"
                    + "|                                                                      |\n"
                    + " ---------------------------------------------------------------------- \n\n",
                    false);
        }
    }

    /*
     * Aggiunge il titolo all'interno dell'output a scansorno.
     */
    protected int addTitolo(String codFmem, String CFbianco)
            throws IOException
    {
        // Result flag read by elaboraFile: 1 means a normal declaration heading was written, 0
        // means a supply, record A or record Z notice was written instead, and 2 means the code is
        // blank, so the caller skips decoding the group. The tests are separate ifs rather than
        // else-ifs, so a later match overrides fl_CF.
        int fl_CF = 1;
        // codF is the 16-character code of the current record; campo is the first three characters
        // of its field code, such as "XXA" for a record-A diagnostic.
        String codF = rigaString.substring(1, 17);
        String campo = rigaString.substring(23, 26);

        // A code of all zeros marks a diagnostic about the supply as a whole.
        if (codF.equals("0000000000000000")) {
            writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            fl_CF = 0;
        }
        // After "FORNITURA" the next seven characters carry the record number where processing
        // stopped. For example "FORNITURA    125" prints "Elaborazione interrotta al record 125",
        // and a trimmed "0" prints the shorter message.
        if (codF.substring(0, 9).equals("FORNITURA")) {
            writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            if (!codF.substring(9, 16).trim().equals("0")) {
                writeRecLine("\nElaborazione interrotta al record "
                        + codF.substring(9, 16).trim()
                        + " dell'archivio di input.\n");
            } else {
                writeRecLine("\nElaborazione interrotta.\n");
            }
            fl_CF = 0;
        }
        // All nines marks the trailer. The closing separator is skipped when the previous group
        // was the record-Z marker, because that block has already printed it.
        if (codF.equals("9999999999999999")) {
            if (!codFmem.equals("ZZZZZZZZZZZZZZZZ")) {
                writeRecLine("\n==================Fine elaborazione dichiarazioni==================="
                                );
            }
            writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            writeRecLine(
                    "\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
            fl_CF = 0;
        }
        // Record A and record Z markers only produce their notice when the field code is the
        // matching XXA/XXZ or blank.
        if (codF.equals("AAAAAAAAAAAAAAAA")
                && (campo.equals("XXA") || campo.equals("   "))) {
            writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
            fl_CF = 0;
        }
        if (codF.equals("ZZZZZZZZZZZZZZZZ") && 
        		(campo.equals("XXZ") || campo.equals("   "))) 
        {
        	writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
        	writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
        	fl_CF = 0;
        }
        // A code whose first 15 characters are spaces is blank; its 16th character is then read as
        // a declaration number at the next heading.
        if (codF.substring(0, 15).equals("               ")) {
            fl_CF = 2;
        }
        if (fl_CF == 1) {
            writeRecLine("\n===================================================================="
                            );
            // If the previous group was blank and the code it stored, taken from that record's
            // characters 55-71, equals the current code, the heading includes the number. For
            // example, previous "               3" gives "Dichiarazione numero 3 relativa a:
            // <codF>".
            if (codFmem.substring(0, 15).equals("               ")
                    && CFbianco.equals(codF)) {
                writeRecLine("              Dichiarazione numero "
                        + codFmem.substring(15, 16) + " relativa a: " + codF);
            } else {
                writeRecLine("              " + "Dichiarazione relativa a: "
                        + codF + "\n");
            }
        }
        return fl_CF;
    }

    /*
     * Stampa la sezione riepilogativa alla fine del file.
     */
    protected void coda() throws IOException
    {
        // Each "congiunte" suffix defaults to Util.formStr applied to an empty string with width
        // 37 and is only replaced when its count is present and non-zero.
        String stringaDich = Util.formStr(37, "", 'R');
        String stringaScartate = Util.formStr(37, "", 'R');
        String stringaNoRisp = Util.formStr(37, "", 'R');
        String stringaNoAssistenza = Util.formStr(37, "", 'R');
        String stringaConfermate = Util.formStr(37, "", 'R');
        String stringaSegnalate = Util.formStr(37, "", 'R');
        String stringaCorrette = Util.formStr(37, "", 'R');
        // Counts at 43-85 are six-character fields in the same order as the main counts. The blank
        // test protects parseInt from spaces, but non-numeric text would still throw. For example
        // "     4" becomes " (4 dichiarazioni congiunte)".
        if ((rigaString.substring(43, 49).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(43, 49).trim()) != 0)) {
            stringaDich = " ("
                    + rigaString.substring(43, 49).trim()
                    + " dichiarazioni congiunte)";
        }
        if ((rigaString.substring(49, 55).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(49, 55).trim()) != 0)) {
            stringaCorrette = " ("
                    + rigaString.substring(49, 55).trim()
                    + " dichiarazioni congiunte)";
        }
        if ((rigaString.substring(55, 61).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(55, 61).trim()) != 0)) {
            stringaSegnalate = " ("
                    + rigaString.substring(55, 61).trim()
                    + " dichiarazioni congiunte)";
        }
        if ((rigaString.substring(61, 67).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(61, 67).trim()) != 0)) {
            stringaConfermate = " ("
                    + rigaString.substring(61, 67).trim()
                    + " dichiarazioni congiunte)";
        }
        if ((rigaString.substring(67, 73).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(67, 73).trim()) != 0)) {
            stringaNoAssistenza = " ("
                    + rigaString.substring(67, 73).trim()
                    + " dichiarazioni congiunte)";
        }
        if ((rigaString.substring(73, 79).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(73, 79).trim()) != 0)) {
            stringaNoRisp = " ("
                    + rigaString.substring(73, 79).trim()
                    + " dichiarazioni congiunte)";
        }
        if ((rigaString.substring(79, 85).trim().length() != 0)
                && (Integer.parseInt(rigaString.substring(79, 85).trim()) != 0)) {
            stringaScartate = " ("
                    + rigaString.substring(79, 85).trim()
                    + " dichiarazioni congiunte)";
        }
        String err730 = "";
        // The "escluse dall'assistenza" line, taken from characters 25-31 of the trailer, appears
        // only for 730 models; for the others err730 stays empty and the line is omitted.
        if (modello.substring(0, 3).equals("730")) {
            err730 = "*   escluse dall'assistenza      :"
                    + rigaString.substring(25, 31) 
                    + Util.formStr(37,
                            stringaNoAssistenza, 'R') + "*\n";
        }
        // A '1' at offset 85 adds the Entratel note before the summary box.
        if (rigaString.substring(85, 86).equals(String.valueOf(1)))
            writeRecLine("\nN.B. L'archivio sottoposto a controllo pu\u00f2 essere trasmesso esclusivamente "
                    + "avvalendosi del servizio telematico Entratel");
        // Counts are copied as raw six-character fields (1-7 total, 37-43 blocking, 31-37
        // non-correspondence, 19-25 confirmed, 13-19 anomalies, 7-13 clean) so their padding keeps
        // the box aligned.
        String coda = "\n\n"
                + "******************************************************************************\n"
                + "*                                  RIEPILOGO                                 *\n"
                + "*                                                                            *\n"
                + "* Totale dichiarazioni elaborate :"
                + rigaString.substring(1, 7) 
                + Util.formStr(37, stringaDich,
                        'R')
                + "*\n"
                + "* di cui:                                                                    *\n"
                + "*   scartate per errori bloccanti:"
                + rigaString.substring(37, 43)
                + Util.formStr(37, stringaScartate, 'R') + "*\n"   
                + "*   scartate per non rispondenza :"
                + rigaString.substring(31, 37)
                + Util.formStr(37, stringaNoRisp, 'R')
                + "*\n"
                + err730
                + "*   con errori confermati        :"
                + rigaString.substring(19, 25)
                + Util.formStr(37, stringaConfermate, 'R')
                + "*\n"
                + "*   con segnalazione di anomalia :"
                + rigaString.substring(13, 19)
                + Util.formStr(37, stringaSegnalate, 'R')
                + "*\n"
                + "*   senza segnalazioni           :"
                + rigaString.substring(7, 13)
                + Util.formStr(37, stringaCorrette, 'R')
                + "*\n"
                + "*                                                                            *\n"
                + "******************************************************************************\n";

        // Written unformatted so the 80-column box is not re-wrapped.
        writeRecLine(coda, false);
    }
    
    /**
     * Builds the message for the current record as a string without writing anything, and returns
     * it through Util.accapo at MSG_LENGTH. With hideField true, row, column and module are
     * ignored and only the error description is kept.
     */
    public String decodificaAssistenza(boolean hideField)
    {
    	String messaggioAssistenza = "";
		String appogen = "";
	
		// The four-character error code is both the description lookup key and, as an integer, the
		// selector for the 1080-1084 incompatibility range.
		String coderr = rigaString.substring(19, 23);
		int coderrInt = Util.valoreInt(coderr);
		
		int varComb = 0;
		
		String descErr = getDescrizione(coderr); // decodifica codice
												// errore
		
		String campo = rigaString.substring(23, 39);
		String quadro = campo.substring(0, 2);
		String rig = campo.substring(2, 5);
		String col = campo.substring(5, 8);
		// mod is everything after the two-character quadro, three-character row and
		// three-character column of the field code, trimmed.
		String mod = campo.substring(8, campo.length()).trim();;
		String dich = rigaString.substring(39, 55).trim();
		String calc = rigaString.substring(55, 71).trim();
		String calc2 = rigaString.substring(71, 84).trim();
		String CFperc = rigaString.substring(84, 100).trim();
	
		// An error code without a description gives only the fixed "codice errore non previsto"
		// text.
		if (!descErr.equals("")) 
		{
			if (quadro.equals("  ")) // gli occhielli hanno solo la
											// descrizione codice
			{
				messaggioAssistenza = descErr;
			}			
			else if (quadro.equals("MM")) // codice Errore con ritorno di Modulo
			{
					// For "MM" the module text is appended directly to the description.
					String appo1 = mod;
					messaggioAssistenza = descErr + appo1;
			}
			else if (quadro.equals("XX")) 
			{
				// For "XX" the three characters after the quadro are looked up as a key of their
				// own and joined to the error description.
				String appo1 = campo.substring(2,5);
				messaggioAssistenza = getDescrizione(appo1) + " - " 	
					+ getDescrizione(coderr);
			}
			else 
			{
				String appoperc = "";
			    // The second code is shown only when it is non-blank and not "0"; INP models label
			    // it "iscritto", the others "percipiente".
			    if (!CFperc.equals("") && !CFperc.equals("0"))
			  	appoperc = " - Codice fiscale " + 
			  		(modello.substring(0,3).equals("INP") ? "iscritto " : "percipiente: ") + CFperc;
			    String dich3="";
			    String calc3="";
				// For incompatibility codes the declared and calculated fields hold field codes,
				// so their first eight characters are used as description keys.
				dich3 = (dich.length()>8) ? dich.substring(0, 8) : dich;
				calc3 = (calc.length()>8) ? calc.substring(0, 8) : calc;
				if (1080 <= coderrInt && coderrInt <= 1084 ) // incompatibilità
				{
					// When a key has no description, the raw code is shown after "Campo"/"campo".
					dich3 = getDescrizione(dich3).trim().equals("") ? "Campo " + dich3 : getDescrizione(dich3);
					calc3 = getDescrizione(calc3).trim().equals("") ? "campo " + calc3 : getDescrizione(calc3);
					appogen = dich3 + " " + descErr + " " + calc3;
				}
				else {	
					if ( hideField	)
						{ varComb = 0; }
						else {
							// varComb adds 1 for a row, 2 for a column and 4 for a module. Only 0,
							// 1, 3, 4, 5 and 7 have cases, so 2 and 6 leave appogen empty.
							if (!rig.equals("   ")) varComb++;
							if (!col.equals("   ")) varComb += 2;
							if (!mod.equals("")) varComb += 4;
						}
						switch (varComb) 
						{
						case 0:
							appogen = descErr;
							break;
						case 1:
							appogen = "Rigo " + rig + " - " + descErr;
							break;
						case 3:
							// Row and column: the whole field code is looked up first, falling
							// back to "Rigo r Colonna c".
							String cod = getDescrizione(campo);
							if (cod.trim().equals("")) 
								cod = "Rigo " + rig + " Colonna " + col;
							appogen = cod + " - " + descErr;
							break;
						case 4:
							appogen = descErr;
							break;
						case 5:
							appogen = "Rigo " + rig + " - " + descErr;
							break;
						case 7:						
							// All three parts present: the first eight characters are tried, then
							// the same key with the row replaced by "XXX", and finally a plain
							// "Codice quadro rig col" label.
							String codice = getDescrizione(campo.substring(0,8));
							if (codice.trim().equals(""))
							{
								codice = getDescrizione(campo.substring(0,2) + "XXX" +
															campo.substring(5,8));
								if (codice.trim().equals(""))
									 codice = "Codice " + quadro + " " + rig
									+ " " + col + " ";							
							}
							appogen = codice + " - " + descErr;
							break;		
						}
					}
				// The second-code text (possibly empty) comes first and the field description goes
				// on the next line.
				messaggioAssistenza = appoperc + "\n" + appogen;	
			}
			String appo2 = "";
			// The value lines are left out for incompatibility codes, since dich and calc then
			// hold field codes rather than values.
			if (!dich.trim().equals("") && (1080 > coderrInt || coderrInt > 1084 )) {
				appo2 += "Valore dichiarato: "
					+ Util.formStr(16,dich,'L');
			}
			messaggioAssistenza += "\n" + appo2;
			
			appo2 = "";
			if (!calc.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)) {
				// A second calculated value turns the line into a range, "compreso tra calc e
				// calc2".
				if (!calc2.trim().equals("")) {
					appo2 += "Valore corretto compreso tra " + calc 
						+ " e " + calc2 + "\n";
				} else {
					appo2 += "Valore corretto  : "
						+ Util.formStr(16,calc,'L') + "\n";
				}
			}
			messaggioAssistenza += "\n" + appo2;
		}
		else {
			// No description was found for the error code.
			messaggioAssistenza = "La procedura ha incontrato un codice errore non previsto!";
		}
    	return Util.accapo(MSG_LENGTH,messaggioAssistenza);
    }

    /*
     * Decodifica il messaggio di errore.
     */
    public String decodificaDiagnostico()
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ClassNotFoundException, IOException
    {
        // Writes each decoded line through writeRecLine(line, recBuffer), so the lines reach
        // bufferedOutput when it is set and are also collected in the returned string; elaboraFile
        // relies only on the writes.
        String appo1; // variabile d'appoggio utilizzata per costruire
                      // il messaggio
        String appogen = "";

        StringBuffer recBuffer = new StringBuffer();

        String coderr = rigaString.substring(19, 23);
        int coderrInt = Util.valoreInt(coderr);
        
        int varComb = 0;
        
        String descErr = getDescrizione(coderr); // decodifica codice
                                                 // errore

        String campo = rigaString.substring(23, 39);
        String quadro = campo.substring(0, 2);
        String rig = campo.substring(2, 5);
        String col = campo.substring(5, 8);
        String mod = campo.substring(8, campo.length()).trim();;
        String dich = rigaString.substring(39, 55);
        // Code 1094 keeps the declared value untrimmed, and later prints it even when blank.
        if (coderrInt != 1094)
        	dich = dich.trim();
        String calc = rigaString.substring(55, 71).trim();
        String calc2 = rigaString.substring(71, 84).trim();
        String CFperc = rigaString.substring(84, 100).trim();

        // Quadro code "KQ" is rewritten to "IQ" in the field code and in any declared or
        // calculated value starting with it, so lookups and labels use "IQ".
        if (quadro.equals("KQ")) {
            quadro = "IQ";
            campo = quadro + campo.substring(2, campo.length());
        }
        if ((dich.length() >= 2) && dich.substring(0, 2).equals("KQ"))
            dich = "IQ" + dich.substring(2, dich.length());
        if ((calc.length() >= 2) && calc.substring(0, 2).equals("KQ"))
            calc = "IQ" + calc.substring(2, calc.length());

        // "YY" records are decoded reflectively by decodificaSettore, and each returned line is
        // written in order.
        if (quadro.equals("YY"))
        // settore --> riferimento interno
        {
            String [] messaggi = decodificaSettore();
            for (int k = 0; k < messaggi.length; k++)
            	writeRecLine(messaggi[k],recBuffer    );
        }
        else {
            // The severity label is printed only when BaseTelem.currentSystem is 1.
            if(BaseTelem.currentSystem == 1)
            {
                String stringaAsterischi=impostaAsterischi();
                writeRecLine(stringaAsterischi, recBuffer);
            }

            if (descErr != null && !descErr.equals(""))
            {
                if (quadro.equals("  "))
                // gli occhielli hanno solo la descrizione codice
                {
                    writeRecLine(descErr, recBuffer);
                }
                else {
                    if (quadro.equals("MM"))
                    // codice Errore con ritorno di Modulo
                    {
                        appo1 = mod;
                        writeRecLine(descErr + appo1, recBuffer);
                    }
                    else {
                        if (quadro.equals("XX")) {
                            String descCampo = "";
                            // The third character of an "XX" field code is the record type; "X"
                            // and "Y" are treated as "B" and get the "Dati del Frontespizio"
                            // heading.
                            String tipoRec=campo.substring(2, 3);
                            if(tipoRec.equals("X")||tipoRec.equals("Y"))
                                tipoRec="B";
                            boolean recPosizionale=tipoRec.equals("A")||tipoRec.equals("B")||tipoRec.equals("Z")||tipoRec.equals("C");
                            if(tipoRec.equals("A")||tipoRec.equals("Z")||tipoRec.equals("C"))
                            {
                                // For record C in FOR models with a module, the progressive number
                                // is parsed from mod, so "0003" shows " - progressivo 3".
                                writeRecLine("Record tipo "
                                		+ tipoRec
                                		+ ((tipoRec.equals("C") && modello.startsWith("FOR") && mod.length() > 0) 	 	
                                				? " - progressivo " + Integer.parseInt(mod) : "") 
                                		+ (recPosizionale?":":" (parte posizionale):"), recBuffer);
                            }
                            if(tipoRec.equals("B"))
                                writeRecLine("Dati del Frontespizio" 
                                		+ ((tipoRec.equals("C") && modello.startsWith("FOR") && mod.length() > 0) 	 	
                                				? " - progressivo " + Integer.parseInt(mod) : "") 
                                		+ (recPosizionale?":":" (parte posizionale):"), recBuffer);
                            // The row part becomes a description prefix only when all three of its
                            // characters are non-blank.
                            if (campo.substring(2, 5).trim().length() == 3) {
                                // il campo corrisponde ad un rigo 
                                descCampo = getDescrizione(campo.substring(2, 5).trim())
                                        + " - ";
                            }
                            writeRecLine(descCampo + getDescrizione(coderr), recBuffer);
                        }
                    }
                    // Ordinary quadro codes: a quadro heading line, then a field line, then the
                    // value lines.
                    if (!(quadro.equals("  ") || quadro.equals("XX") || quadro.equals("MM")))
                    {
                        String appomod = "";
                        String appoperc = "";
                        if (!CFperc.equals("") && !CFperc.equals("0"))
                          	appoperc = " - Codice fiscale " + 
                          		(modello.substring(0,3).equals("INP") ? "iscritto " : "percipiente: ") + CFperc;
                            // "Q" plus the quadro is the description key for the heading line
                            // written near the end of this branch.
                            appo1 = "Q" + quadro;
                        // parseInt drops leading zeros, so mod "002" gives "  Modulo 2";
                        // non-numeric text would throw NumberFormatException.
                        if (!mod.equals("")) {
                            appomod = "  Modulo "
                                    + Integer.parseInt(mod);
                        }

                        String dich3="";
                        String calc3="";
                        dich3 = (dich.length()>8) ? dich.substring(0, 8) : dich;
                        calc3 = (calc.length()>8) ? calc.substring(0, 8) : calc;
						if (1080 <= coderrInt && coderrInt <= 1084) // incompatibilità
						{
							   // Unlike decodificaAssistenza, field codes here are shown raw, with
							   // no description lookup.
							   appogen = "Campo " + dich3 + " " + descErr + " campo " + calc3; 		       		
						}
						else {							
							// Case 8 is chosen when the eight-character key quadro+row+column has
							// a description, or, for INP models only, the key with the row
							// replaced by "XXX" has one. Otherwise varComb is built from the row,
							// column and module bits as in decodificaAssistenza.
							if (getDescrizione(quadro + rig + col) != null
									&& getDescrizione(
											quadro + rig + col)
											.trim().length() != 0)
								varComb = 8;
							else {
								if(modello.substring(0,3).equals("INP")
										&& getDescrizione(
												quadro + "XXX" + col)
												!= null &&
										getDescrizione(
												quadro + "XXX" + col)
												.trim().length() != 0)
									varComb = 8;												
								else {
									if (!rig.equals("   ")) varComb++;
									if (!col.equals("   ")) varComb += 2;
									if (!mod.equals("")) varComb += 4;
								}
							}
							switch (varComb) {
							case 0:
								appogen = descErr;
								break;
							case 1:
								appogen = "Rigo " + rig + " - " + descErr;
								break;
							case 3:
								appogen = "Rigo " + rig + " Colonna " + col
										+ " - " + descErr;
								break;
							case 4:
								appogen = descErr;
								break;
							case 5:
								appogen = "Rigo " + rig + " - " + descErr
											;
								break;
							case 7:
								appogen = "Codice " + quadro + " " + rig + " "
										+ col + "  - " + descErr
										;
								break;
							case 8:
								// INP models, except for quadro "D0", show the "XXX" wildcard
								// description followed by the actual row in brackets.
								if (modello.substring(0,3).equals("INP") &&
									!quadro.equals("D0")) {
										appogen = BaseTelem.getInstance().getDescrizione(quadro+"XXX"+col) +
										" (Rigo " + rig + ")  - " + descErr;
								} else { 
									appogen = BaseTelem.getInstance().getDescrizione(quadro+rig+col) +
									"  - " + descErr;										
								}
								break;
							// Combinations 2 and 6 clear dich and calc, so no value lines follow,
							// and print the unknown field code instead.
							default:
									appo1 = "";
	
								dich = "";
								calc = "";
								writeRecLine("\n", recBuffer);
								writeRecLine(
										"La procedura ha incontrato un codice campo non previsto!",
										recBuffer);
	
								writeRecLine(" Codice campo: "
										+ campo, recBuffer);						
							}
						}

                        // For 730 models, quadro "FM" gets a fixed "Tipo Record M" heading instead
                        // of the quadro description.
                        if (modello.substring(0, 3).equals("730")
                            && quadro.equals("FM"))
                            writeRecLine("Tipo Record M", recBuffer);
                        else
                            writeRecLine(getDescrizione(appo1) + appomod + appoperc, recBuffer);
                        writeRecLine(appogen, recBuffer);
                    }
                }

                String appo2 = "";
                // The declared value is shown when it is non-blank, or always for code 1094,
                // except in the incompatibility range.
                if ((!dich.trim().equals("") || coderrInt == 1094)
						&& (1080 > coderrInt || coderrInt > 1084))
				{
                    appo2 += " Valore dichiarato: "
                            + Util.formStr(16,dich,'L');
                }
                writeRecLine(appo2, recBuffer);

                appo2 = "";
                if (!calc.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)) {
                    if (!calc2.trim().equals("")) {
                        appo2 += " Valore corretto compreso tra " + calc 
                            + " e " + calc2 + "\n";
                    } else {
                        appo2 += " Valore corretto  : "
                                + Util.formStr(16,calc,'L') + "\n";
                    }
                }
                writeRecLine(appo2, recBuffer);
            }
            else
            {
                // Unknown error code: the raw code is printed after the fixed message.
                writeRecLine("\n\n", recBuffer);
                writeRecLine("La procedura ha incontrato un codice errore "
                                + "non previsto!", recBuffer);
                writeRecLine(" Codice errore: " + coderr, recBuffer);
            }
        }
        
        return recBuffer.toString();
    }

    /*
     * @throws ClassNotFoundException @throws IllegalAccessException @throws
     * InvocationTargetException @throws NoSuchMethodException
     */
    private String[] decodificaSettore() throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException,
            ClassNotFoundException 
    {
    	// The boolean passed along tells the decoder whether BaseTelem.currentSystem is 1, the
    	// same condition that enables the severity labels.
    	boolean isControllo = BaseTelem.currentSystem == 1;
        String[] messaggio;
		// The class is loaded by name, and interpretaRecordsDGN(String, boolean) is invoked with
		// the current record. The Class object is passed as the receiver, which Method.invoke
		// ignores only for a static method. Reflection failures surface as the declared
		// exceptions.
		Class gestoreErrore =Class.forName("zallavo.IDTE.isa2020.telem.decod.GestoreMessaggioErrore");
		Method met=gestoreErrore.getMethod("interpretaRecordsDGN",new Class[]{String.class,boolean.class});
		messaggio=((String[])met.invoke(gestoreErrore, new Object[]{rigaString,new Boolean(isControllo)}));
        
        return messaggio;
    }

    /*
     * Visualizza il contenuto del file diagnostico. Inizialmente verifica
     * la correttezza del file (controllo del numero dei record), quindi
     * effettua il riordinamento dei record all'interno della dichiarazione
     * secondo il rigo.
     * 
     * Il file è suddiviso in settori che si riferiscono, sostanzialmente,
     * alla decodifica, al titolo, al corpo.
     */
    protected void elaboraFile(String[] args) throws MainException {

        // Streams are declared outside the try so the catch block can close whichever of them were
        // opened.
        FileInputStream fileInput = null;
        FileOutputStream tempOutput = null;
        try {
        int i = 0;
        int fl_CF = 1;
        boolean fl_0 = true;
        String CFbianco = "";
        Vector dich = new Vector();
        String campoUtente = new String();

        // args[0] is the diagnostic file; an optional args[1] selects a filter.
        File input = new File(args[0]);
        
        // A length that is not a multiple of 106 is rejected before anything is read or written.
        if ((input.length() % IN_LENGTH) != 0)
            throw new RuntimeException(
                    "Errore nella struttura del file diagnostico");
            
		// The report date comes from the input file's last-modified time, not the current time.
		String dataS = Util.mills2Date(input.lastModified());
		
		String titoloElenco = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
		
		
		
		int errore=0; // errore full visual di defualt

		
		// Filter 2 keeps severities of at least 12 (exclusion from assistance) and filter 3 at
		// least 14 (rejected declarations), as mapped by impostaTipoErrore; any other value keeps
		// every record with severity 0 or more.
		if (args.length == 2) 
			{
				errore = Integer.parseInt(args[1]);
				
				if (errore == 2) 
				{
					titoloElenco = "Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza fiscale contenute nell'archivio";
				}
				if (errore == 3) 
				{				
					titoloElenco = "Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute nell'archivio";
				}
			errore = impostaTipoErrore(errore);
			}
            
		fileInput = new FileInputStream(input);
		tempOutput = new FileOutputStream("temp.dgn");

		byte[] rigaByteIn = new byte[IN_LENGTH];
            
		// The first record is read before the loop and fixes modello from characters 2-7.
		i = fileInput.read(rigaByteIn);
		rigaString = new String(rigaByteIn, "ISO-8859-1");
		modello = rigaString.substring(2, 7);
            
		// Iterazione per il riordino del file di output
		System.out.print("Esecuzione ");
		// Each pass of the loop starts with a record already loaded; the inner group loop ends
		// having read the first record of the next group, which is why case '1' does no read of
		// its own.
		while (i == IN_LENGTH) {
			switch (rigaString.charAt(0)) {
        	case '0':
        	case '9':
        		// Scrittura delle righe di inizio e fine file
        		tempOutput.write(rigaByteIn);
        		i = fileInput.read(rigaByteIn);
        		rigaString = new String(rigaByteIn, "ISO-8859-1");
        		break;
        	case '1':
        		// Ordinamento della dichiarazione
        		String CF = rigaString.substring(1, 17);
        		String CFmem = CF;
        		// tipoErrore is reset only at the start of each group.
        		int tipoErrore=0;
        		while (CF.equals(CFmem) && i != -1) 
        		{
				String campo = rigaString.substring(23, 26);
				// Record A/Z diagnostics have no meaningful severity of their own. Under the 730
				// filter 12 or a filter of 16 they get -1 and are dropped; otherwise they keep the
				// previous tipoErrore of the group (0 at its start).
				if (campo.equals("XXA") || campo.equals("XXZ")) 
				{
					if ("730".equals(modello.substring(0, 3)) && errore == 12 || errore == 16)
						tipoErrore=-1;
				}
				else tipoErrore = Integer.parseInt(rigaString.substring(17, 19));
				// Records below the filter threshold are left out, so a group can end up empty and
				// write nothing.
				if (errore <= tipoErrore) 
						dich.addElement(rigaString);
				i = fileInput.read(rigaByteIn);
				rigaString = new String(rigaByteIn, "ISO-8859-1");
				CF = rigaString.substring(1, 17);
        		}
                // Only groups of fewer than 1000 kept records are sorted; larger ones are written
                // in input order.
                if (dich.size() < 1000)
                    dich = sort(dich);
                for (int j = 0; j < dich.size(); j++)
                    tempOutput.write(((String) dich.elementAt(j)).getBytes("ISO-8859-1"));
                // A new Vector per group keeps records from leaking into the next group.
                dich = new Vector();
                break;
        	default:
        		// Record di tipo non previsto: viene saltato
        		i = fileInput.read(rigaByteIn);
        		rigaString = new String(rigaByteIn, "ISO-8859-1");
            }
        }
        fileInput.close();
        tempOutput.close();

        // The report goes to the input path with its extension changed to "wri"; temp.dgn is read
        // back as its source.
        bufferedOutput = new BufferedWriter(new FileWriter(
                Util.cambiaEstensione(args[0], "wri")));

        File tempFile = new File("temp.dgn");
        fileInput = new FileInputStream(tempFile);
        // CFmem starts as 16 characters of padding from Util.formStr, so the first heading's
        // comparison in addTitolo sees neither the Z marker nor a blank-code group.
        String CFmem = Util.formStr(16, "", 'L');

        if ((tempFile.length() % IN_LENGTH) == 0) {
            i = fileInput.read(rigaByteIn);
            rigaString = new String(rigaByteIn);

            // Scrittura del disclaimer
            
            writeRecLine(Util.formStr(PAGE_WIDTH,"Data: "+dataS,'L'));
            // trovaModello also loads the description table through riempiDescrizioni, so it must
            // run before any record is decoded.
            writeRecLine(trovaModello());
            // Scrittura del modello di comunicazione di appartenenza
            writeRecLine("Versione "
                    + rigaString.substring(59, 67).trim() + " del "
                    + rigaString.substring(67, 77));

            // For the four Redditi families a control-module line is added from
            // MainUnico.descrizioneSettore, dropping its first character, when it has more than
            // one character.
            if (modello.startsWith("RPF") || modello.startsWith("RSP")
                || modello.startsWith("RSC") || modello.startsWith("RNC")) {

                String descrSettore = MainUnico.descrizioneSettore();
                if (descrSettore.length() > 1)
                    writeRecLine("Modulo controllo"
                        + descrSettore.substring(1));
            }
            
            // Scrittura completa del contenuto
            writeRecLine("\n");
            
            while (i == IN_LENGTH) {
                if (rigaString.charAt(0) == '1') {
                    // The legend is printed once, just before the first declaration group.
                    if (fl_0) {
                        addLegendaErrori();
                    }
                    
                    
                    fl_0 = false;
                    String CF = rigaString.substring(1, 17);
                    fl_CF = addTitolo(CFmem, CFbianco);
                    CFbianco = "";
                    // For a blank-code group, the code stored at 55-71 is kept so the next heading
                    // can number the declaration.
                    if (fl_CF == 2)
                        CFbianco = rigaString.substring(55, 71);
                    CFmem = CF;
                    int err;
                    int maxErr = 0;
                    System.out.print(".");
                    // The group's records are decoded (unless the code is blank) while tracking
                    // the highest severity; the group ends at a code change or end of file.
                    while (CF.equals(CFmem) && i != -1) {
                        if (fl_CF != 2)
                            decodificaDiagnostico();
                        err = Integer.parseInt(rigaString.substring(17, 19));
                        if (err > maxErr)
                            maxErr = err;
                        i = fileInput.read(rigaByteIn);
                        rigaString = new String(rigaByteIn);
                        CF = rigaString.substring(1, 17);
                    }
                    
	                    // The verdict is written only for ordinary declarations, not for supply,
	                    // A/Z or blank groups.
	                    if (fl_CF == 1){
		                    scriviTipoErrore(maxErr);
	                    }
	                    // il record corrente appartiene gia' alla dichiarazione successiva
	                    continue;
	                }
					// A '9' record triggers the summary box.
					if (rigaString.charAt(0) == '9')
						coda();
					if (rigaString.charAt(0) == '0')
						switch (rigaString.charAt(1)) 
						{
                        // '*' gives the list title with the text from offset 17 up to the last
                        // character, trimmed, between << >>.
                        case '*':
							writeRecLine("\n" + titoloElenco + ": \n<<"
                                            + rigaString.substring(17,rigaString.length()-1).trim() + ">>");
							break;
						case 'U':
							// 'U' prints whatever 'N' records have accumulated, followed by its
							// own characters 9-59 trimmed.
							writeRecLine(campoUtente + rigaString.substring(9, 59).trim());
							break;
						case 'N':
							campoUtente += rigaString.substring(9, 59);
							break;
						}
					
                i = fileInput.read(rigaByteIn);
                rigaString = new String(rigaByteIn);
            }
        } else {
            writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione " +
                    "non e' un archivio dei diagnostici");
        }
        fileInput.close();
        bufferedOutput.close();
        // The temporary file is deleted only on the normal path.
        tempFile.delete();
        System.out.println("Fine");
        
       	} catch (Throwable t) {
			try{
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
			}catch(IOException e)
			{
				//devo gestire l'eccezione ma di fatto la ignoro in quanto stò uscendo per un'altra eccezione
			}
			CharArrayWriter os = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(os);
			t.printStackTrace(pw);
			MainException me = new MainException(os.toString());
			System.out.println(me.toString());
			throw me;
		}
    }

    /*
     * Restituisce il buffer di scrittura dell'output.
     * 
     * @return bufferedOutput
     */
    public BufferedWriter getBufferedOutput()
    {
        return bufferedOutput;
    }

    /*
     * Recupera il codice campo del record corrente.
     */
    public String getCodiceCampo()
    {
        // The 16-character field code at offsets 23-39 of the current record.
        return rigaString.substring(23, 39);
    }

    /*
     * Recupera la descrizione di un errore
     * 
     * @param il codice dell'errore
     * 
     * @return la descrizione dell'errore
     */
    public String getDescrizione(String codice)
    {
        // Every description lookup goes through the BaseTelem singleton, whose table
        // riempiDescrizioni fills.
        return BaseTelem.getInstance().getDescrizione(codice);
    }

    /*
     * Determina il tipo di errore riscontrato a partire dal codice
     */
    private String impostaAsterischi()
    {
        String rigaAst = "";
        // Severity is read from characters 17-19. For example 4 gives "(*)", 8 gives "(**)", 14
        // gives "(***C)", 16 gives "(***)" and 30 gives "(****)"; values such as 0 or 5 give an
        // empty label.
        int coderr = Integer.parseInt(rigaString.substring(17, 19)); // ultime
                                                                     // due
                                                                     // posizioni
                                                                     // del
                                                                     // codice
                                                                     // errore

        if (coderr == 4)
            // Errore lieve, allarme.
            rigaAst = "(*)";
        else {
            if (coderr == 8)
                // Errore lieve ma significativo.
                rigaAst = "(**)";
            else {
                // Severity 12 is labelled "(**E)" only for 730 models and not on record A/Z marker
                // lines; otherwise the label stays empty.
                if (coderr == 12) {
                    // Errore grave solo per mod. 730.
                    if ((modello.substring(0, 3).equals("730"))
                            && (!rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA"))
                            && (!rigaString.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ")))
                        rigaAst = "(**E)";
                } else {
                    if (coderr == 14)
                        // Errore da confermare.
                        rigaAst = "(***C)";
                    else {
                        if (coderr > 14 && coderr < 24)
                            // Errore grave .
                            rigaAst = "(***)";
                        else {
                            if (coderr >= 24)
                                // Errore Gravissimo.
                                rigaAst = "(****)";
                        }
                    }
                }
            }
        }
        return rigaAst;
    }
    
    /*
     * Identifica un messaggio con un particolare tipo di errore.
     * Da usarsi con gli argomenti della classici assistenza.
     */
    private int impostaTipoErrore(int err)
    {
		// Maps the command-line filter to a minimum severity: 2 to 12, 3 to 14, anything else to
		// 0, which keeps every record.
		int retErr = 0;
		
		if (err == 2)
			retErr = 12;
		else if (err == 3)
			retErr = 14;
		
		return retErr;
    }

    /*
     * Il MAIN del programma di consultazione dei diagnostici.
     */
    public static void main(String[] args) throws MainException
    {
        // Runs both passes over args[0]; the optional args[1] is the filter.
        new Visual().elaboraFile(args);
    }

    /*
     * Inizializza la struttura delle stringhe di decodifica a seconda del
     * modello di dichiarazione in esame.
     */
    public void riempiDescrizioni(boolean isModUnico)
        throws FileNotFoundException, IOException
    {   	
    	// Loads the description table for the current modello; trovaModello passes whether the
    	// model belongs to the four Redditi families.
    	BaseTelem.getInstance().riempiDescrizioni(modello,isModUnico);
    }

    /*
     * Utilizzato per decidere quale tipo di errore propagare in output.
     */
    protected void scriviTipoErrore(int maxErr)
        throws IOException
    {
        // Verdict from the group's highest severity: up to 11 transmissible, 12 transmissible
        // (with an exclusion note for 730), 14 rejected for non-correspondence, 16 or more
        // rejected for blocking errors. 13 and 15 print only the blank line; for example 8 gives
        // "La dichiarazione può essere trasmessa."
        writeRecLine("\n");
        if (maxErr <= 11) {
            writeRecLine("La dichiarazione pu\u00f2 essere trasmessa.");
            if (modello.substring(0, 3).equals("730"))
                writeRecLine("Presenza di errori che NON comportano l'esclusione"
                        + " dall'assistenza fiscale.");
        } else {
            if (maxErr == 12) {
                writeRecLine("La dichiarazione pu\u00f2 essere trasmessa.");
                if (modello.substring(0, 3).equals("730"))
                    writeRecLine("Presenza di errori che comportano l'esclusione"
                            + " dall'assistenza fiscale.");
            } else {
                if (maxErr == 14)
                    writeRecLine("La dichiarazione \u00e8 scartata per non rispondenza.");
                else {
                    if (maxErr >= 16)
                        writeRecLine("La dichiarazione \u00e8 scartata per presenza di errori bloccanti.");
                }
            }
        }
    }

    /*
     * Imposta il buffer di scrittura dell'output.
     */
    public void setBufferedOutput(BufferedWriter bufferedOutput)
    {
        // Lets a caller supply the writer used by the decoding methods; with null,
        // decodificaDiagnostico only returns text.
        this.bufferedOutput = bufferedOutput;
    }

    /*
     * Seleziona il tipo di modello.
     */
    public void setModello(String modello)
    {
        this.modello = modello;
    }

    /*
     * Imposta il record corrente.
     */
    public void setRigastring(String newRigaString)
    {
        // Must be called before decodificaDiagnostico, decodificaAssistenza or getCodiceCampo,
        // which all slice this string.
        this.rigaString = newRigaString;
    }

    /*
     * Imposta il flag di utilizzo via Web.
     */
    public void setWeb(boolean flag)
    {
        isWeb = flag;
    }

    /*
     * Per l'ordinamento del file, realizzato con il relativo algoritmo di
     * sort.
     */
    private Vector sort(Vector dich)
            throws Exception
    {
        // One key per record: quadro (or "00" for record-level "XX" codes), then the module at
        // 31-39, then row and column at 25-31. For example field code "RN001002" with module
        // "00000001" gives key "RN00000001001002".
        String[] keys = new String[dich.size()];
        for (int i = 0; i < dich.size(); i++) {
            String prec = (String) dich.elementAt(i);
            if (prec.substring(23, 25).equals("XX")) {
                prec = "00" + prec.substring(31, 39)
                        + prec.substring(25, 31);
            } else {
                prec = prec.substring(23, 25) + prec.substring(31, 39)
                        + prec.substring(25, 31);
            }
            keys[i] = prec;
        }
        // QSortAlgorithm2.sort receives the keys with the records at matching positions and
        // returns the reordered Vector that is written to temp.dgn.
        QSortAlgorithm2 q = new QSortAlgorithm2();
        dich = q.sort(keys, dich);
        return dich;
    }

    /*
     * Inizializza il tipo di modello di comunicazione alla decodifica
     * necessaria.
     */
    protected String trovaModello()
            throws FileNotFoundException, IOException
    {
        // An unknown prefix falls back to the model's first three characters as the description.
        String descrizione = modello.substring(0, 3);
        boolean isModUnico=true;
        String descrizione2=" - Procedura di Controllo delle Dichiarazioni";
        // Only these four families, under old or new prefixes, count as Unico models for
        // riempiDescrizioni.
        if (modello.startsWith("UNI") || modello.startsWith("RPF")) {
            descrizione = "Redditi Persone Fisiche";
        } else if (modello.startsWith("U50") || modello.startsWith("RSP")) {
            descrizione = "Redditi Societ\u00e0 di Persone";
        } else if (modello.startsWith("U60") || modello.startsWith("RSC")) {
            descrizione = "Redditi Societ\u00e0 di Capitali";
        } else if (modello.startsWith("U61") || modello.startsWith("RNC")) {
            descrizione = "Redditi Enti non Commerciali";
        } else {
        	isModUnico=false;
            if (modello.startsWith("UNR")) {
                descrizione = "Unico non Residenti";
            } else if (modello.startsWith("ELI")) {
                descrizione = "Dichiarazione di Emersione";
            } else if (modello.startsWith("ELP")) {
                descrizione = "Dichiarazione di Emersione Progressiva";
            } else if (modello.startsWith("FOR")) {
                descrizione = "Forniture di Documenti Fiscali";
            } else if (modello.startsWith("IVD")) {
                descrizione = "Dichiarazione Modello IVD";
            } else if (modello.startsWith("INP")) {
                descrizione = "Denunce Mensili Analitiche";
                descrizione2=" - Procedura di Controllo delle DMA";
            } else if (modello.startsWith("IVT")) {
                descrizione = "IVA TR";
            }
        }
        // Loading descriptions here is a side effect the report depends on.
        riempiDescrizioni(isModUnico);
        // The year is " 20" plus the model's characters from offset 3, so "RPF19" gives "Mod.
        // Redditi Persone Fisiche 2019 - Procedura di Controllo delle Dichiarazioni"; ELI, ELP,
        // FOR and IVT get no year.
        return "Mod. "
                + descrizione
                + ((modello.startsWith("ELI") || modello.startsWith("ELP")
                        || modello.startsWith("FOR")
                        || modello.startsWith("IVT")) ? ""
                        : " 20" + modello.substring(3))+descrizione2;
    }

    /*
     * Scrive sul BUFFER di uscita la riga di decodifica del messaggio di
     * errore.
     * 
     * @param riga la stringa di specifica dell'errore
     */
    protected void writeRecLine(String line)
            throws IOException
    {
    	// Single-line writes are always passed through Util.accapo at PAGE_WIDTH.
    	writeRecLine(line,true);
    }
    
    protected void writeRecLine(String line,StringBuffer recBuffer)
    throws IOException
    {
    	// With an output set, the formatted line goes to the file and the unformatted line goes to
    	// the buffer; without one, only the buffer receives the Util.accapo-formatted line.
    	if (bufferedOutput != null)
    		writeRecLine(line);
    	else
    		line=Util.accapo(PAGE_WIDTH,line);
    	recBuffer.append(line).append('\n');
    }

    /*
     * Scrive sul BUFFER di uscita la riga di decodifica del messaggio di
     * errore.
     * 
     * @param riga la stringa di specifica dell'errore
     */
    protected void writeRecLine(String line, boolean formatLine)
            throws IOException
    {
    	// bufferedOutput must already be set; each line ends with '\n' whether or not it is
    	// formatted.
    	if (formatLine)
    		line = Util.accapo(PAGE_WIDTH,line);
    	bufferedOutput.write(line + '\n');
    
    }
}
