/*
 * Turns a file of fixed-width 106-byte diagnostic records into a readable text report, written to
 * the path Util.cambiaEstensione derives from the input name and "wri". elaboraFile drives the
 * work in two passes. The first pass copies the records to temp.dgn, filtering each taxpayer group
 * by a minimum severity and sorting it. The second pass reads temp.dgn back and prints the header,
 * the error legend, a title per declaration, the decoded diagnostics, the outcomes and the closing
 * summary. All helpers share the current record in rigaString and the model code in modello, and
 * read fields at fixed character offsets, so rigaString must hold a full record first.
 * Descriptions come from the BaseTelem singleton, which trovaModello fills through
 * riempiDescrizioni before any lookup.
 */
package zallavo.IDTE.generale2016;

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

/**
 * Procedura da utilizzare per visualizzare l'archivio dei diagnostici
 *
 */
public class Visual {

	/**
	 * Current 106-character diagnostic record. Every decoding method reads its fields at fixed
	 * offsets: the taxpayer code at 1–17, the severity at 17–19, the error code at 19–23 and the
	 * field code at 23–39.
	 */
	protected String rigaString = new String();

	/**
	 * Report writer. When it is null, writeRecLine(String, StringBuffer) only fills the buffer,
	 * while the other writeRecLine overloads need it to be set.
	 */
	protected BufferedWriter bufferedOutput;

	/**
	 * Model code taken from characters 2–7 of the first record. Its first three characters choose
	 * the legend, headings and severity wording; trovaModello uses the last two as the year
	 * suffix.
	 */
	protected String modello = new String();

	protected boolean isWeb = false;

	/**
	 * Record length in bytes; both the input file and temp.dgn are checked to be whole multiples
	 * of it.
	 */
	public static final int IN_LENGTH = 106;
	/**
	 * Wrap width for the messages built by decodificaAssistenza.
	 */
	public static final int MSG_LENGTH = 40;
	/**
	 * Wrap width of report lines written by writeRecLine.
	 */
	public static final int PAGE_WIDTH = 80;

/**
 * Costruisce la legenda degli errori.
 * Dipende dal modello.
 */
protected void addLegendaErrori() throws IOException {
	// INP models get the shorter legend for denunce plus a note about the schema file; every other
	// model gets the legend with the (***C), (**E) and (**) levels. Both boxes are preformatted,
	// so they are written with formatLine false and are not rewrapped at PAGE_WIDTH.
	if (modello.substring(0, 3).equals("INP"))
		writeRecLine(
			"\n\n ---------------------------------------------------------------------- "
				+ "\n|                   --Descrizione degli errori--                       |"
				+ "\n|                                                                      |"
				+ "\n|(****) Errore che determina lo scarto dell'intera fornitura           |"
				+ "\n|(***)  Errore bloccante che determina lo scarto della denuncia        |"
				+ "\n|(*)    Segnalazione di anomalia di entità minore rispetto alle        |"
				+ "\n|       precedenti o di situazione particolare,lasciando quindi        |"
				+ "\n|       all'utente la facoltà di verificare l'effettivo                |"
				+ "\n|       ricorrere di tali fattispecie.                                 |"
				+ "\n|                                                                      |"
				+ "\n|L'individuazione dei campi segnalati può avvenire in alternativa:     |"
				+ "\n|                                                                      |"
				+ "\n|  .  con una descrizione puntuale del campo (ad es. per i dati        |"
				+ "\n|     anagrafici del dichiarante)                                      |"
				+ "\n|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |"
				+ "\n|     al campo stesso.                                                 |"
				+ "\n|                                                                      |"
				+ "\n| ---------------------------------------------------------------------|"
				+ "\n| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|"
				+ "\n| ---------------------------------------------------------------------|"
				+ "\n|                                                                      |"
				+ "\n| La procedura di controllo produce un file che schematizza i dati     |"
				+ "\n| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |"
				+ "\n| Il file viene salvato nella stessa directory del file di input ed è  |"
				+ "\n| identificato come  <nome file input>.schema.wri                      |"
				+ "\n|                                                                      |"
				+ "\n ---------------------------------------------------------------------- \n\n",
			false);
	else
		writeRecLine(
			"\n\n ---------------------------------------------------------------------- "
				+ "\n|                   --Descrizione degli errori--                       |"
				+ "\n|                                                                      |"
				+ "\n|(****) Errore che determina lo scarto dell'intera fornitura           |"
				+ "\n|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |"
				+ "\n|       Tale anomalia non consente in ogni caso la trasmissione della  |"
				+ "\n|       dichiarazione                                                  |"
				+ "\n|(***C) Errore di entità rilevante che determina lo scarto della       |"
				+ "\n|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |"
				+ "\n|       intenda comunque procedere alla trasmissione della             |"
				+ "\n|       dichiarazione, è necessario confermare i dati in essa          |"
				+ "\n|       contenuti, avvalendosi delle funzionalità rese disponibili dal |"
				+ "\n|       software utilizzato per la compilazione. Con la 'conferma' si  |"
				+ "\n|       attesta di aver preso visione delle segnalazioni evidenziate   |"
				+ "\n|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |"
				+ "\n|       dall'assistenza fiscale                                        |"
				+ "\n|(**)   Segnalazione a fronte della quale è stata richiesta la         |"
				+ "\n|       'conferma' della dichiarazione - vedi errori tipo (***C)       |"
				+ "\n|(*)    Segnalazione di anomalia di entità ridotta in presenza della   |"
				+ "\n|       quale la dichiarazione può essere comunque trasmessa           |"
				+ "\n|                                                                      |"
				+ "\n|L'individuazione dei campi segnalati può avvenire in alternativa:     |"
				+ "\n|                                                                      |"
				+ "\n|  .  con una descrizione puntuale del campo (ad es. per i dati        |"
				+ "\n|     anagrafici del dichiarante)                                      |"
				+ "\n|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |"
				+ "\n|     al campo stesso.                                                 |"
				+ "\n|                                                                      |"
				+ "\n ---------------------------------------------------------------------- \n\n",
			false);
}

/**
 * Scrive l'intestazione della dichiarazione.
 * Restituisce 2 se codice fiscale vuoto, 0 per le segnalazioni di fornitura
 * e dei record A e Z.
 */
protected int addTitolo(String codFmem, String CFbianco) throws IOException {
	// Return value: 1 for an ordinary declaration that gets a title, 0 for supply-level, record A
	// or record Z groups, and 2 when the first 15 characters of the code are blank. elaboraFile
	// decodes diagnostics only when the result is not 2, and prints the outcome only when it is 1.
	int fl_CF = 1;
	// codF is the 16-character taxpayer code; campo is the first three characters of the field
	// code, used to recognise XXA and XXZ records.
	String codF = rigaString.substring(1, 17);
	String campo = rigaString.substring(23, 26);
	if (codF.equals("0000000000000000")) {
		writeRecLine(
			"\nPresenza di segnalazioni relative alla fornitura.");
		fl_CF = 0;
	}
	// A code starting with FORNITURA carries, in its last seven characters, the input record
	// number at which processing stopped; a trimmed value of 0 means no position is given.
	// Example: FORNITURA followed by "    125" prints "Elaborazione interrotta al record 125".
	if (codF.substring(0, 9).equals("FORNITURA")) {
		writeRecLine(
			"\nPresenza di segnalazioni relative alla fornitura.");
		if  (!(codF.substring(9, 16)).trim().equals("0"))
			writeRecLine(
				"\nElaborazione interrotta al record "
					+ codF.substring(9, 16).trim()
					+ " dell'archivio di input.\n");
		else
			writeRecLine("\nElaborazione interrotta.\n");
		fl_CF = 0;
	}
	// The all-nines code marks supply-level errors after the declarations. The end-of-declarations
	// banner is skipped when the previous group was record Z, because that group already printed
	// it.
	if (codF.equals("9999999999999999")) {
		if (!codFmem.equals("ZZZZZZZZZZZZZZZZ"))
			writeRecLine(
				"\n==================Fine elaborazione dichiarazioni===================");
		writeRecLine(
			"\nPresenza di segnalazioni relative alla fornitura.");
		writeRecLine(
			"\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
		fl_CF = 0;
	}
	// Record A and Z groups are recognised only when the field code starts with their own XXA or
	// XXZ marker or is blank.
	if (codF.equals("AAAAAAAAAAAAAAAA") && (campo.equals("XXA") || (campo.equals("   ")))) {
		writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
		fl_CF = 0;
	}
	if (codF.equals("ZZZZZZZZZZZZZZZZ") && (campo.equals("XXZ") || (campo.equals("   ")))) {
		writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
		writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
		fl_CF = 0;
	}
	// A blank code matches none of the markers above, so checking it last cannot override them.
	// The caller then saves characters 55–71 of this record in CFbianco for the next title.
	if (codF.substring(0, 15).equals("               "))
		fl_CF = 2 ;

	if (fl_CF == 1) {
		writeRecLine(
			"\n====================================================================");
		// After a blank-code group, the last character of that code is the declaration number, and
		// CFbianco holds the code read from that group. Example: a previous code of 15 spaces plus
		// "2", with CFbianco equal to codF, prints "Dichiarazione numero 2 relativa a: " followed
		// by codF.
		if ((codFmem.substring(0, 15).equals("               ")) && CFbianco.equals(codF)) {
			writeRecLine(
				"              Dichiarazione numero "
					+ codFmem.substring(15, 16)
					+ " relativa a: "
					+ codF);
		} else {
			writeRecLine(
				"              Dichiarazione relativa a: " + codF + "\n");
		}
	}
	return fl_CF;
}

/**
 * Scrive il riepilogo di fine file.
 */
protected void coda() throws IOException {
	// Builds the closing summary from the type 9 record in rigaString. Six-character counts sit at
	// 1–7 (total), 7–13 (no signals), 13–19 (anomalies), 19–25 (confirmed), 25–31 (excluded from
	// assistance), 31–37 (non-compliance) and 37–43 (blocking). Six-character joint-declaration
	// counts follow from 43 to 85, then a flag at 85.
	String appogen;
	String err730 = "";
	// Each slot stays the Util.formStr result of an empty string unless its joint count is present
	// and non-zero.
	String stringaDich = Util.formStr(37, "", 'R');
	String stringaScartate = Util.formStr(37, "", 'R');
	String stringaNoRisp = Util.formStr(37, "", 'R');
	String stringaNoAssistenza = Util.formStr(37, "", 'R');
	String stringaConfermate = Util.formStr(37, "", 'R');
	String stringaSegnalate = Util.formStr(37, "", 'R');
	String stringaCorrette = Util.formStr(37, "", 'R');

	// Blank joint counts are skipped before parsing. A non-blank value that is not an integer
	// throws NumberFormatException, which elaboraFile wraps into MainException. Example: "    12"
	// at 43–49 gives " (12 dichiarazioni congiunte)" after the total.
	if (((rigaString.substring(43, 49)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(43, 49).trim()) != 0)
		stringaDich =
			" ("
				+ (rigaString.substring(43, 49)).trim()
				+ " dichiarazioni congiunte)";
	}

	if (((rigaString.substring(49, 55)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(49, 55).trim()) != 0)
		stringaCorrette =
			" ("
			  + (rigaString.substring(49, 55)).trim()
			  + " dichiarazioni congiunte)";
	}

	if (((rigaString.substring(55, 61)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(55, 61).trim()) != 0)
		stringaSegnalate =
			" ("
			  + (rigaString.substring(55, 61)).trim()
			  + " dichiarazioni congiunte)";
	}

	if (((rigaString.substring(61, 67)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(61, 67).trim()) != 0)
		stringaConfermate =
			" ("
			  + (rigaString.substring(61, 67)).trim()
			  + " dichiarazioni congiunte)";
	}

	if (((rigaString.substring(67, 73)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(67, 73).trim()) != 0)
		stringaNoAssistenza =
			" ("
			  + (rigaString.substring(67, 73)).trim()
			  + " dichiarazioni congiunte)";
	}

	if (((rigaString.substring(73, 79)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(73, 79).trim()) != 0)
		stringaNoRisp =
			" ("
			  + (rigaString.substring(73, 79)).trim()
			  + " dichiarazioni congiunte)";
	}

	if (((rigaString.substring(79, 85)).trim()).length() != 0)
	{
	  if (Integer.parseInt(rigaString.substring(79, 85).trim()) != 0)
		stringaScartate =
			" ("
			  + (rigaString.substring(79, 85)).trim()
			  + " dichiarazioni congiunte)";
	}

	// The excluded-from-assistance line exists only for 730 models and is spliced in between the
	// non-compliance and confirmed lines.
	if (modello.substring(0, 3).equals("730"))
		err730 =
			"*   escluse dall'assistenza      :"
				+ rigaString.substring(25, 31)
				+ Util.formStr(37, stringaNoAssistenza, 'R')
				+ "*\n";

	// Each line is a 34-character label, a six-character count, the slot formatted by Util.formStr
	// at width 37 and a closing "*". That adds up to 78, the width of the asterisk border.
	appogen =
		 "\n\n******************************************************************************"
			+ "\n*                                  RIEPILOGO                                 *"
			+ "\n*                                                                            *"
			+ "\n* Totale dichiarazioni elaborate :"
			+ rigaString.substring(1, 7)
			+ Util.formStr(37, stringaDich, 'R')
			+ "*"
			+ "\n* di cui:                                                                    *"
			+ "\n*   scartate per errori bloccanti:"
			+ rigaString.substring(37, 43)
			+ Util.formStr(37, stringaScartate, 'R')
			+ "*"
			+ "\n*   scartate per non rispondenza :"
			+ rigaString.substring(31, 37)
			+ Util.formStr(37, stringaNoRisp, 'R')
			+ "*"
			+ "\n"
			+ err730
			+ "*   con errori confermati        :"
			+ rigaString.substring(19, 25)
			+ Util.formStr(37, stringaConfermate, 'R')
			+ "*"
			+ "\n*   con segnalazione di anomalia :"
			+ rigaString.substring(13, 19)
			+ Util.formStr(37, stringaSegnalate, 'R')
			+ "*"
			+ "\n*   senza segnalazioni           :"
			+ rigaString.substring(7, 13)
			+ Util.formStr(37, stringaCorrette, 'R')
			+ "*\n"
			+ "*                                                                            *"
			+ "\n******************************************************************************\n";

	// A "1" at position 85 adds the note that the archive can be sent only through Entratel. The
	// note is written before the summary box.
	if (rigaString.substring(85, 86).equals(String.valueOf(1)))
		writeRecLine(
			"\nN.B. L'archivio sottoposto a controllo può essere trasmesso "
				+ "esclusivamente avvalendosi del servizio telematico Entratel");

	// Written with formatLine false so the 78-character box is not rewrapped.
	writeRecLine(appogen, false);
}

/**
 * Restituisce la descrizione del diagnostico completa dei dati di riferimento,
 * andando a capo ogni MSG_LENGTH caratteri.
 */
public String decodificaAssistenza(boolean hideField) {
	// Builds a plain-text message without writing anything, using the same record layout as
	// decodificaDiagnostico. For ordinary quadri, hideField true ignores row, column and module,
	// so only the error description is used.
	String appogen = "", messaggioAssistenza = "";
	String appo1, appoperc;
	String coderr, descErr, campo, quadro, rig, col, dich, calc, calc2, CFperc, dich3;
	String calc3, mod;
	int coderrInt, varComb;

	// Error code at 19–23, parsed by Util.valoreInt for the 1080–1084 range tests, plus its
	// description. An empty description sends control to the unexpected-code message at the end.
	coderr = rigaString.substring(19, 23);
	coderrInt = Util.valoreInt(coderr);
	varComb = 0;
	descErr = getDescrizione(coderr);

	// The 16-character field code splits into quadro (2), rig (3), col (3) and the trimmed module.
	// dich, calc, calc2 and CFperc are the declared value, the corrected value or lower bound, the
	// upper bound and the payee code.
	campo = rigaString.substring(23, 39);
	quadro = campo.substring(0, 2);
	rig = campo.substring(2, 5);
	col = campo.substring(5, 8);
	mod = campo.substring(8, campo.length()).trim();

	dich = rigaString.substring(39, 55).trim();
	calc = rigaString.substring(55, 71).trim();
	calc2 = rigaString.substring(71, 84).trim();
	CFperc = rigaString.substring(84, 100).trim();

	if (!descErr.equals("")) {
		// Blank quadro gives only the description. MM appends the module part to it. XX is a
		// record-level code: characters 2–5 are looked up and prefixed to the error description.
		if (quadro.equals("  "))
			messaggioAssistenza = descErr;
		else {
			if (quadro.equals("MM")) {
				appo1 = mod;
				messaggioAssistenza = descErr + appo1;
			} else {
				if (quadro.equals("XX"))
				{
					appo1 = campo.substring(2, 5);
					messaggioAssistenza =
						getDescrizione(appo1) + " - " + getDescrizione(coderr);
				} else {

					// A blank or "0" CFperc adds no code line; INP models label the code as
					// iscritto, the others as percipiente.
					if (CFperc.equals("") || CFperc.equals("0"))
							appoperc = "";
					else
							appoperc =
								" - Codice fiscale "
									+ (modello.substring(0, 3).equals("INP") ? "iscritto " : "percipiente: ")
				    + CFperc;
					dich3 = "";
					calc3 = "";
					dich3 = (dich.length() > 8 ? dich.substring(0, 8) : dich);
					calc3 = (calc.length() > 8 ? calc.substring(0, 8) : calc);
					// Codes 1080–1084 compare two fields, so dich and calc hold field codes (first
					// 8 characters) rather than values. Each is replaced by its description, or by
					// "Campo"/"campo" plus the code when it has none, and the two are placed
					// around the error description.
					if ((1080 <= coderrInt)&&(coderrInt <= 1084))
						{
							dich3 =
								(getDescrizione(dich3).trim().equals("") ?
										"Campo " + dich3: getDescrizione(dich3));
							calc3 =
								(getDescrizione(calc3).trim().equals("")? "campo " + calc3: getDescrizione(calc3));
							appogen = dich3 + " " + descErr + " " + calc3;
						}
					else {
      // varComb adds 1 for a row, 2 for a column and 4 for a module. Example: rig "005", col
      // "002", mod "1" gives 7. Combinations 2 and 6 have no case, so appogen stays empty for
      // them.
      if (hideField) {
        varComb = 0;
      } else {
        if (!rig.equals("   "))
          varComb += 1;
        if (!col.equals("   "))
          varComb += 2;
        if (!mod.equals(""))
          varComb += 4;
      }


      switch (varComb) {
      case 0:
        appogen = descErr;
        break;
      case 1:
        appogen = "Rigo " + rig + " - " + descErr;
        break;
      case 3:
        // Row and column without module: the whole field code is looked up, falling back to "Rigo
        // … Colonna …".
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
        // Full code: the first 8 characters are looked up first, then the same code with the row
        // replaced by XXX, then a plain "Codice quadro rig col" text is used. Example: RN005002 is
        // tried before RNXXX002.
        String codice = getDescrizione(campo.substring(0, 8));
        if (codice.trim().equals("")) {
          codice = getDescrizione(campo.substring(0, 2) + "XXX" +
                                  campo.substring(5, 8));
          if (codice.trim().equals("")) {
            codice = "Codice " + quadro + " " + rig + " " + col + " ";
          }
        }
        appogen = codice + " - " + descErr;
        break;
      }
					}
					// The code line comes first and is empty when no code applies, so the message
					// then starts with a line break.
					messaggioAssistenza = appoperc + "\n" + appogen;
        } //end else
      } //end else
    }

    String appo2 = "";
    // Value lines are skipped for 1080–1084, where dich and calc were already used as field codes.
    // An empty appo2 still adds a line break.
    if (!dich.trim().equals("") &&
        ((1080 > coderrInt)||(coderrInt> 1084))


        )
      appo2 = appo2 + "Valore dichiarato: " +
          Util.formStr(16, dich, 'L') ;
    messaggioAssistenza = messaggioAssistenza + "\n" + appo2;

    appo2 = "";
    if (!calc.trim().equals("") &&
        ((1080 > coderrInt)||(coderrInt> 1084))   )
    {
      // A non-empty calc2 turns the corrected value into a range from calc to calc2.
      if (!calc2.trim().equals(""))
        appo2 = appo2 + "Valore corretto compreso tra " + calc + " e " + calc2
            + "\n";
      else
        appo2 = appo2 + "Valore corretto  : " +
            Util.formStr(16, calc, 'L') + "\n";
    }
    messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
  } else
    messaggioAssistenza =
        "La procedura ha incontrato un codice errore non previsto!";

  // The whole text is rewrapped at MSG_LENGTH, 40 characters, by Util.accapo.
  return Util.accapo(MSG_LENGTH, messaggioAssistenza);
}

/**
 * Scrive il diagnostico sul file di Output, se presente, e restituisce la
 * descrizione del diagnostico completa dei dati di riferimento.
 */
public String decodificaDiagnostico() throws NoSuchMethodException,
		InvocationTargetException, IllegalAccessException,
		ClassNotFoundException, IOException {
	// Every output line goes through writeRecLine(String, StringBuffer). With a writer set, the
	// line is written to the report wrapped at PAGE_WIDTH and appended to recBuffer unwrapped;
	// without a writer, only the wrapped text is appended. So the returned text is the full
	// diagnostic in both cases; elaboraFile ignores it.
	String appogen = "";
	StringBuffer recBuffer = new StringBuffer();
	String appo1, appomod, appoperc;
	String coderr, descErr, campo, quadro, rig, col, dich, calc, CFperc, appo2, dich3;
	String calc2, calc3, mod;
	int coderrInt, varComb;
	boolean recPosizionale;

	coderr = rigaString.substring(19, 23);
	coderrInt = Util.valoreInt(coderr);
	varComb = 0;
	descErr = getDescrizione(coderr);

	campo = rigaString.substring(23, 39);

	quadro = campo.substring(0, 2);
	rig = campo.substring(2, 5);
	col = campo.substring(5, 8);
	mod = campo.substring(8, campo.length()).trim();

// Per il codice errore 1094 il valore dichiarato viene mantenuto con gli spazi
	dich = rigaString.substring(39, 55);
	if (coderrInt != 1094) {
	 dich = dich.trim();
	};

	calc = rigaString.substring(55, 71).trim();
	calc2 = rigaString.substring(71, 84).trim();
	CFperc = rigaString.substring(84, 100).trim();

	// Quadro KQ is shown as IQ. The prefix is rewritten in the quadro, in the field code and in
	// any declared or corrected value that starts with KQ, before any description lookup.
	if (quadro.equals("KQ")) {
		quadro = "IQ";
		campo = quadro + campo.substring(2, campo.length());
	}
	if ((dich.length() >= 2) && (dich.substring(0, 2).equals("KQ"))) {
		dich = "IQ" + dich.substring(2, dich.length());
	}
	if ((calc.length() >= 2) && (calc.substring(0, 2).equals("KQ"))) {
		calc = "IQ" + calc.substring(2, calc.length());
	}

// Quadro YY: la decodifica è delegata al gestore dei messaggi di settore
	if (quadro.equals("YY")) {
    // YY records are decoded entirely by decodificaSettore. Each returned string becomes one line,
    // and the generic decoding below is skipped.
    String[] messaggi = decodificaSettore();
    for (int k = 0; k<messaggi.length; k++) {
      writeRecLine(messaggi[k], recBuffer);
    }
  }
  else {
    // In system 1, the diagnostic starts with the severity marker from impostaAsterischi, matching
    // the legend symbols.
    if (BaseTelem.currentSystem == 1) {
      String stringaAsterischi = impostaAsterischi();
      writeRecLine(stringaAsterischi, recBuffer);
    }
    if (descErr != null && !descErr.equals("")) {
      if (quadro.equals("  ")) {
        writeRecLine(descErr, recBuffer);
      } else {
        if (quadro.equals("MM")) {
          appo1 = mod;
          writeRecLine(descErr + appo1, recBuffer);
        } else {
          if (quadro.equals("XX")) {
            // For XX codes, character 2 of the field code is the record type; X and Y are reported
            // as frontespizio data, type B.
            String tipoRec = campo.substring(2, 3);
            if (tipoRec.equals("X") ||
                tipoRec.equals("Y"))
              tipoRec = "B";

            recPosizionale = tipoRec.equals("A") ||
                tipoRec.equals("B") ||
                tipoRec.equals("Z") ||
                tipoRec.equals("C");

            // Types A, Z and C get a "Record tipo" heading. For a C record of a FOR model with a
            // module part, the module is parsed with Integer.parseInt and printed as a progressive
            // number, so it must be numeric.
            if (tipoRec.equals("A") ||
                tipoRec.equals("Z") ||
                tipoRec.equals("C")) {
              writeRecLine("Record tipo " + tipoRec +
                           ( (tipoRec.equals("C") &&
                              modello.startsWith("FOR") &&
                              mod.length() > 0)
                            ? " - progressivo " + Integer.parseInt(mod) : "") +
                           (recPosizionale ? ":" : " (parte posizionale):"),
                           recBuffer);
            }
            if (tipoRec.equals("B")) {
              writeRecLine("Dati del Frontespizio" +
                           ( (tipoRec.equals("C") &&
                              modello.startsWith("FOR") &&
                              mod.length() > 0)
                            ? " - progressivo " + Integer.parseInt(mod) : "") +
                           (recPosizionale ? ":" : " (parte posizionale):"),
                           recBuffer);
            }
            // When characters 2–5 of the field code are three non-blank characters, their
            // description is prefixed; otherwise only the error description is written.
            String descCampo = campo.substring(2,5).trim().length() == 3 ? getDescrizione(campo.substring(2, 5).trim()) +" - ":"";
            writeRecLine(
                descCampo + getDescrizione(coderr), recBuffer);
          }
          // Ordinary quadri get a header line with the quadro description, module and payee code,
          // followed by the field line built in appogen.
          if (!quadro.equals("  ") && !quadro.equals("XX") &&
              !quadro.equals("MM")) {
            appomod = "";
            appoperc = "";
            if (CFperc.equals("") || CFperc.equals("0")) {
              appoperc = "";
            } else
              appoperc = " - Codice fiscale " +
                  (modello.substring(0, 3).equals("INP") ? "iscritto " : "percipiente: ") +
                  CFperc;

            // The header description is looked up under "Q" plus the quadro code. A non-empty
            // module is parsed as an integer, so "003" prints "  Modulo 3".
            appo1 = "Q" + quadro;
            if (!mod.equals(""))
              appomod = "  Modulo " + Integer.parseInt(mod);
            dich3 = (dich.length() > 8 ? dich.substring(0, 8) : dich);
            calc3 = (calc.length() > 8 ? calc.substring(0, 8) : calc);
            // For codes 1080–1084, dich3 and calc3 are the first 8 characters of the two compared
            // field codes, written raw here instead of through their descriptions.
            if ( (1080 <= coderrInt) && (coderrInt <= 1084)) {
              appogen = "Campo " + dich3 + " " +
                  descErr + " campo " + calc3;
            } else {
              // varComb 8 means a description exists for quadro+rig+col, or, for INP models only,
              // for quadro+XXX+col. Otherwise the row, column and module bits are summed as in
              // decodificaAssistenza.
              if ( (getDescrizione("" + quadro + rig + col) != null) &&
                  (getDescrizione("" + quadro + rig + col).trim().length() != 0)) {
                varComb = 8;
              } else {
                if (modello.substring(0, 3).equals("INP") &&
                    ( (getDescrizione("" + quadro + "XXX" + col) != null) &&
                     (getDescrizione("" + quadro + "XXX" + col).trim().length() != 0))) {
                  varComb = 8;
                } else {
                  if (!rig.equals("   "))
                    varComb += 1;
                  if (!col.equals("   "))
                    varComb += 2;
                  if (!mod.equals(""))
                    varComb += 4;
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
                appogen = "Rigo " + rig + " Colonna " + col + " - " + descErr;
                break;
              case 4:
                appogen = descErr;
                break;
              case 5:
                appogen = "Rigo " + rig + " - " + descErr;
                break;
              case 7:
                // Case 7 prints the raw codes; cases 1 and 5 mention only the row, and case 3 both
                // row and column.
                appogen = "Codice " + quadro + " " + rig + " " + col + "  - " +
                    descErr;
                break;
              case 8:
                // Case 8 for INP models, except quadro D0, uses the row-independent description
                // plus the row in brackets. Otherwise it uses the exact quadro+rig+col
                // description.
                if (modello.substring(0, 3).equals("INP") && !quadro.equals("D0")) {
                  appogen = BaseTelem.getInstance().getDescrizione("" + quadro + "XXX" +
                      col) + " (Rigo " + rig + ")  - " + descErr;
                } else {
                  appogen = BaseTelem.getInstance().getDescrizione("" + quadro + rig + col)
                      + "  - " + descErr;
                }
                break;
              // Combinations 2 and 6 land here. dich and calc are cleared, so no value lines
              // follow, and appogen keeps its initial empty value.
              default:
                appo1 = "";
                dich = "";
                calc = "";
                writeRecLine("\n", recBuffer);
                writeRecLine(
                    "La procedura ha incontrato un codice campo non previsto!",
                    recBuffer);
                writeRecLine(" Codice campo: " + campo, recBuffer);
                break;
              }
            }
            // For 730 models, the FM quadro header is fixed text instead of a description lookup.
            if (modello.substring(0, 3).equals("730") && quadro.equals("FM"))
              writeRecLine("Tipo Record M", recBuffer);
            else
              writeRecLine(getDescrizione(appo1) + appomod + appoperc,
                           recBuffer);
            writeRecLine(appogen, recBuffer);
          }
        }
      }
      appo2 = "";
      // For code 1094, the declared value is shown even when blank, with the spaces kept by the
      // untrimmed read. Codes 1080–1084 never show values.
      if ( (!dich.trim().equals("") || coderrInt == 1094) &&
          ( (1080 > coderrInt) || (coderrInt > 1084)))
        appo2 = " Valore dichiarato: " +
            Util.formStr(16, dich, 'L');

      // An empty appo2 is still written, giving an empty line.
      writeRecLine(appo2, recBuffer);
      appo2 = "";
      if (! (calc.trim().equals("")) &&
          ((1080 > coderrInt) || (coderrInt > 1084)))
      {
        if (! (calc2.trim().equals("")))
          appo2 = " Valore corretto compreso tra " + calc + " e " + calc2 +
              "\n";
        else
          appo2 = " Valore corretto  : " +
              Util.formStr(16, calc, 'L') +
              "\n";
      }

      writeRecLine(appo2, recBuffer);
    } else {
        // Reached when the error code has no description; the raw code is printed for reference.
        writeRecLine("\n\n", recBuffer);
        writeRecLine(
            "La procedura ha incontrato un codice errore non previsto!",
            recBuffer);
       writeRecLine(" Codice errore: " + coderr, recBuffer);
    }
  }

	return recBuffer.toString();
}

	/**
	 * Decodifica il diagnostico di settore tramite il gestore dei messaggi
	 * di errore, caricato per riflessione.
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	private String[] decodificaSettore() throws NoSuchMethodException, InvocationTargetException,
	        IllegalAccessException, ClassNotFoundException {
	  // Loads GestoreMessaggioErrore by name at run time and calls its
	  // interpretaRecordsDGN(String, boolean) with the whole record and whether system 1 is
	  // active. The Class object itself is passed as the receiver, and reflection failures
	  // propagate as the declared checked exceptions.
	  boolean isControllo = BaseTelem.currentSystem == 1;
    Class gestoreErrore;
      gestoreErrore =
          Class.forName("zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore");

    // stringClass is loaded once through loadClass and cached in the static field.
    Method met =
        gestoreErrore.getMethod("interpretaRecordsDGN", new Class[] {stringClass==null?stringClass=loadClass("java.lang.String"):stringClass, boolean.class});

    String[] messaggio = (String[]) met.invoke(gestoreErrore, new Object[] { rigaString, new Boolean(isControllo)});
    return messaggio;
  }

	/**
	 * Lancia la procedura di stampa.
	 * @param args
	 * @throws MainException
	 */
protected void elaboraFile(String args[]) throws MainException {
	// args[0] is the diagnostic file; an optional args[1] selects a filter: 2 for declarations
	// excluded from assistance, 3 for rejected ones. Any failure closes the open streams and is
	// rethrown as a MainException carrying the stack trace text.
	int i, maxErr, fl_CF;
	boolean fl_0 = true;
	FileInputStream fileInput = null;
	FileOutputStream tempOutput = null;
	byte rigaByteIn[];
	String CF, CFmem, CFbianco = "";
	String dataS;
	Vector dich = new Vector();
	File input;

	String campoUtente = new String();

	try {
		i = 0;
		maxErr = 0;
		fl_CF = 1;

		// interrompe se la lunghezza del file non è multipla di 106 caratteri
		input = new File(args[0]);
		// A length that is not a multiple of 106 cannot be cut into whole records. The
		// RuntimeException is turned into MainException by the catch block.
		if((input.length()  % IN_LENGTH) != 0)
			throw new RuntimeException("Errore nella struttura del file diagnostico");

		dataS = Util.mills2Date(input.lastModified());
		String titoloElenco = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
		int errore =0;

		// errore becomes the minimum severity kept in the first pass: 2 gives 12, 3 gives 14,
		// anything else 0, which keeps every record.
		if (args.length == 2) {
			errore = Integer.parseInt(args[1]);

			if (errore == 2)
				titoloElenco = "Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza fiscale contenute nell'archivio";
			else if (errore ==3)
				titoloElenco = "Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute nell'archivio";

			errore = impostaTipoErrore(errore);
		}
		fileInput = new FileInputStream(input);

		/*
		 * Ordinamento dei diagnostici su file temporaneo
		 */
		tempOutput = new FileOutputStream("temp.dgn");
		// Records are read 106 bytes at a time and decoded as ISO-8859-1, so each byte maps to one
		// character and offsets stay aligned. modello is fixed from the first record.
		rigaByteIn = new byte[IN_LENGTH];
		i = fileInput.read(rigaByteIn);
		rigaString = new String(rigaByteIn, "ISO-8859-1");
		modello = rigaString.substring(2, 7);
		System.out.print("Esecuzione ");
		// A short read or -1 ends the loop.
		while (i == IN_LENGTH) {
		  switch (rigaString.charAt(0)) {
		  // Header records (0) and summary records (9) are copied unchanged and in order.
		  case '0':
		  case '9' :
		    tempOutput.write(rigaByteIn);
		    i = fileInput.read(rigaByteIn);
		    rigaString = new String(rigaByteIn, "ISO-8859-1");
		    break;
		  // Consecutive type 1 records with the same code at 1–17 form one declaration group,
		  // collected in dich. At end of file, read returns -1 and leaves the buffer unchanged, so
		  // CF still matches and the i != -1 test is what stops the loop.
		  case '1' :
		    CF = rigaString.substring(1, 17);
		    CFmem = CF;
		    int tipoErrore = 0;
		    while (CF.equals(CFmem) && (i != -1)) {
		      String campo = rigaString.substring(23, 26);
		      // Severity comes from 17–19, except for XXA and XXZ records. These get -1, and so
		      // are dropped, for a 730 model with errore 12 or for errore 16. Otherwise they keep
		      // the severity of the previous record in the group, or 0 when first. Example: with
		      // errore 14, a severity-12 record is dropped and a severity-16 one kept.
		      if(!campo.equals("XXA") && !campo.equals("XXZ")) tipoErrore = Integer.parseInt(rigaString.substring(17, 19));
		      else if((("730".equals(modello.substring(0,3)) && errore == 12) || errore == 16))
		        tipoErrore = - 1;

		      if(errore <= tipoErrore) dich.addElement(rigaString);
		      i = fileInput.read(rigaByteIn);
		      rigaString = new String(rigaByteIn, "ISO-8859-1");
		      CF = rigaString.substring(1, 17);
		    }
		    /* sort solo se il numero di elementi è inferiore a 1000 */
		    if (dich.size()<1000){
		      dich = sort(dich);
		    }
		    for (int j = 0; j < dich.size(); j++) {
		      tempOutput.write(((String) dich.elementAt(j)).getBytes("ISO-8859-1"));
		    }
		    // A fresh Vector for the next group, since the previous one may be the Vector returned
		    // by sort.
		    dich = new java.util.Vector();
		    break;
		  default :
		    // record di tipo non previsto: viene saltato
		    i = fileInput.read(rigaByteIn);
		    rigaString = new String(rigaByteIn, "ISO-8859-1");
		    break;
		  }
		}

		fileInput.close();
		tempOutput.close();
		//fine sort

		//inizializzazioni
		bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(args[0], "wri")));

		// Second pass over temp.dgn, read from the working directory. CFmem holds the previous
		// group's code for addTitolo.
		File tempFile = new File("temp.dgn");
		fileInput = new FileInputStream(tempFile);
		CFmem = Util.formStr(16, "", 'L');

    // The header comes from the first sorted record: characters 59–67 give the version and 67–77
    // its date. trovaModello runs here because it loads the descriptions that every later lookup
    // depends on.
    if(tempFile.length() % IN_LENGTH == 0) {

      i = fileInput.read(rigaByteIn);
      rigaString = new String(rigaByteIn);
  		writeRecLine(Util.formStr(PAGE_WIDTH, "Data: " + dataS, 'L'));
      writeRecLine(trovaModello());
  		writeRecLine("Versione " + rigaString.substring(59, 67).trim() + " del " + rigaString.substring(67, 77));

  		// Tiro fuori il nome modulo
      if((modello.startsWith("UNI") || modello.startsWith("U50") || modello.startsWith("U60") || modello.startsWith("U61"))) {
        String descrSettore = MainUnico.descrizioneSettore();
        if (descrSettore.length() > 1) {
          writeRecLine("Modulo controllo"+descrSettore.substring(1));
        }
      }

      writeRecLine("\n");
      //fine inizializzazioni

      //Ciclo di stampa del file ordinato
      while (i == IN_LENGTH) {
        // For each type 1 group: the legend is written once before the first group, then the
        // title, the diagnostics and, for ordinary declarations, the outcome.
        if (rigaString.charAt(0) == '1') {
          if (fl_0){
            addLegendaErrori();
          }
          fl_0 = false;
          CF = rigaString.substring(1, 17);
          fl_CF = addTitolo(CFmem,CFbianco);
          // A blank-code group stores characters 55–71, which addTitolo compares with the next
          // group's code to print the declaration number; any other group clears it.
          if (fl_CF == 2){
            CFbianco  = rigaString.substring(55, 71) ;
          }
          else {
            CFbianco = "";
          }
          CFmem = CF;
          maxErr = 0;
          System.out.print(".");
          while (CF.equals(CFmem)&&(i != -1)) {
            // Blank-code groups are not decoded, but their severity still counts toward maxErr.
            if ( fl_CF != 2 )
              decodificaDiagnostico();
            // Severity at 17–19 is parsed for every record, so a non-numeric value aborts the run
            // through the catch block.
            Integer tempIntegerO = Integer.valueOf(rigaString.substring(17, 19)); int tempIntMax = tempIntegerO.intValue();
            if (tempIntMax > maxErr) { maxErr = tempIntMax; }

            i = fileInput.read(rigaByteIn);
            rigaString = new String(rigaByteIn);
            CF = rigaString.substring(1, 17);
          }

          // Only groups with fl_CF 1 get the outcome line; supply, A and Z groups have none.
          if ( fl_CF == 1 )
            scriviTipoErrore(maxErr);
        } else {
          if (rigaString.charAt(0) == '9') {
            coda();
          }
          // Type 0 records: "*" prints the title chosen from args[1], with the text from position
          // 17 to the last character. "N" records accumulate the 50 characters at 9–59. "U" prints
          // the accumulated text plus its own trimmed part.
          if (rigaString.charAt(0) == '0'){
            switch(rigaString.charAt(1)){
              case '*' :  writeRecLine("\n" + titoloElenco + ": " + "\n<<"+rigaString.substring(17, rigaString.length()-1).trim()+">>");
                break;
              case 'N' : campoUtente = campoUtente + rigaString.substring(9, 59);
                break;
              case 'U' : writeRecLine(campoUtente + rigaString.substring(9, 59).trim());
                break;
              default : break;
            }
          }
          i = fileInput.read(rigaByteIn);
          rigaString = new String(rigaByteIn);
        }
      } //end while
    } //end if file ok
		else
			writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");

		// temp.dgn is deleted only on success; the catch block closes streams but leaves the file.
		fileInput.close();
		bufferedOutput.close();
		tempFile.delete();
		System.out.println("Fine");
	} catch (Throwable t) {
		// Errors while closing are ignored so that the original failure is the one reported.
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
		} catch (IOException ioe) {}

		// The full stack trace is captured as text and becomes the MainException message, printed
		// to standard output before being thrown.
		CharArrayWriter os = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(os);
		t.printStackTrace(pw);
		MainException me = new MainException(os.toString());
		System.out.println (me.toString());

		throw me;
	}
}

public BufferedWriter getBufferedOutput() {
  return this.bufferedOutput;
}

/**
   * Restituisce il campo Codice Campo del diagnostico.
   */
public String getCodiceCampo()
{ return rigaString.substring(23, 39);
}

/*  Restituisce la descrizione associata al codice indicato.
 */
public String getDescrizione(String codice) {
  // Every description comes from the BaseTelem singleton, which riempiDescrizioni must have filled
  // for the current modello.
  return BaseTelem.getInstance().getDescrizione(codice);
}

/**
 * Maps the severity at 17–19 to the legend marker: 4 gives (*), 8 gives (**), and 12 gives (**E)
 * only for 730 models outside records A and Z. 14 gives (***C), 15–23 give (***), and 24 and above
 * give (****). Other values, and 12 outside that case, give an empty string.
 */
private String impostaAsterischi() {
	String rigaAst = "";
	int coderr;

	coderr = Integer.parseInt(rigaString.substring(17, 19));
	if (coderr == 4)
		rigaAst = "(*)";
	else {
		if (coderr == 8)
			rigaAst = "(**)";
		else {
			if (coderr == 12) {
				if (modello.substring(0, 3).equals("730") &&
					!rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA") &&
					!rigaString.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ"))
					rigaAst = "(**E)";
			} else {
				if (coderr == 14)
					rigaAst = "(***C)";
				else {
					if (coderr > 14 && coderr < 24)
						rigaAst = "(***)";
					else {
						if (coderr >= 24)
							rigaAst = "(****)";
					}
				}
			}
		}
	}
	return rigaAst;
}

/**
 * Turns the args[1] filter into the minimum severity used by the first pass: 2 gives 12, 3 gives
 * 14, anything else 0.
 */
private int impostaTipoErrore(int err) {
	int retErr = 0;
	if (err == 2)
		retErr = 12;
	else {
		if (err == 3)
			retErr = 14;
	}
	return retErr;
}

/**
 * Entry point: args[0] is the diagnostic file and args[1] the optional filter.
 */
public static void main(String[] args) throws MainException {
	new Visual().elaboraFile(args);
}

/**
 * Inizializza le descrizioni necessarie per le conversioni
 * @param isModUnico
 * @throws FileNotFoundException
 * @throws IOException
 */
public void riempiDescrizioni(boolean isModUnico)
throws FileNotFoundException, IOException {
	// Loads the descriptions for the current modello; isModUnico is true for UNI, U50, U60 and
	// U61, as decided in trovaModello.
	BaseTelem.getInstance().riempiDescrizioni(modello, isModUnico);
}

/**
 * Scrive l'esito della dichiarazione in base all'errore più grave.
 */
protected void scriviTipoErrore(int maxErr) throws IOException {
	// The outcome follows the highest severity in the group. Up to 11, and exactly 12, can be
	// sent, and 730 models also get an assistance note. 14 is rejected for non-compliance, 16 and
	// above for blocking errors; 13 and 15 print only the blank line.
	writeRecLine("\n");
	if (maxErr <= 11) {
		writeRecLine("La dichiarazione può essere trasmessa.");
		if (modello.substring(0, 3).equals("730"))
			writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
	} else {
		if (maxErr == 12) {
			writeRecLine("La dichiarazione può essere trasmessa.");
			if (modello.substring(0, 3).equals("730"))
				writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
		} else {
			if (maxErr == 14) {
				writeRecLine( "La dichiarazione è scartata per non rispondenza.");
			} else {
				if (maxErr >= 16) {
					writeRecLine("La dichiarazione è scartata per presenza di errori bloccanti.");
				}
			}
		}
	}
}

public void setBufferedOutput(BufferedWriter bufferedOutput) {
  this.bufferedOutput = bufferedOutput;
}

public void setModello(String modello) {
  this.modello = modello;
}

public void setRigastring(String newRigaString) {
  this.rigaString = newRigaString;
}

//	Imposta il campo web
public void setWeb(boolean flag) {
	this.isWeb = flag;
}

//sort alphabetic
private Vector sort(Vector dich) throws Exception {
  // Builds one key per record: the quadro at 23–25 (or 00 for XX record codes), then the module
  // part at 31–39, then row and column at 25–31. So module ranks ahead of row and column in the
  // ordering. Example: quadro RN, row 005, column 002, module 00000001 gives key RN00000001005002.
  String[] keys = new String[dich.size()];

  for (int i = 0; i < dich.size(); i++)
  {
    String prec = (String) dich.elementAt(i);
    if (prec.substring(23, 25).equals("XX"))
      prec = "00" + prec.substring(31, 39) + prec.substring(25, 31);
    else
      prec = prec.substring(23, 25) + prec.substring(31, 39) +
          prec.substring(25, 31);

    keys[i] = prec;
  }

  // The keys and records go to QSortAlgorithm2, and its result replaces dich.
  zallavo.IDTE.utility.QSortAlgorithm2 q = new zallavo.IDTE.utility.QSortAlgorithm2();
  dich = q.sort(keys, dich);
  return dich;
}

/**
 * Ricava la descrizione del modello.
 * Inizializza l'intestazione.
 * @throws FileNotFoundException
 * @throws IOException
 */
protected String trovaModello()
  throws FileNotFoundException, IOException {
	// The default is the first three characters of modello. So "73016" gives "Mod. 730 2016 -
	// Procedura di Controllo delle Dichiarazioni".
	String descrizione = modello.substring(0, 3);
  boolean isModUnico = true;
  String descrizione2 = " - Procedura di Controllo delle Dichiarazioni";
	if (modello.startsWith("UNI"))
		descrizione = "Unico Persone Fisiche";
	else if (modello.startsWith("U50"))
		descrizione = "Unico Società di Persone";
	else if (modello.startsWith("U60"))
		descrizione = "Unico Società di Capitali";
	else if (modello.startsWith("U61"))
		descrizione = "Unico Enti non Commerciali";
	else {
		// Only the four Unico models set isModUnico; every other branch, unknown codes included,
		// clears it.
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
			{descrizione = "Denunce Mensili Analitiche";
			descrizione2 = " - Procedura di Controllo delle DMA";
			}
		else if (modello.startsWith("IVT"))
			descrizione = "IVA TR";
	}
	// The descriptions are loaded here, so trovaModello must run before any diagnostic is decoded.
	riempiDescrizioni(isModUnico);
  // ELI, ELP, FOR and IVT titles omit the year; every other model appends " 20" plus characters
  // 3–5 of modello.
  return "Mod. "+descrizione + (!(modello.startsWith("ELI") || modello.startsWith("ELP") || modello.startsWith("FOR") || modello.startsWith("IVT"))?" 20" + modello.substring(3):"")+ descrizione2;
}

/**
 * Scrive una riga sull'output.
 * Va a capo a 80 caratteri.
 * @param line
 * @throws IOException
 */
protected void writeRecLine(String line) throws IOException {
	// Default form: wrap at PAGE_WIDTH before writing.
	writeRecLine(line, true);
}

/**
 * Writes to the report when a writer exists, and always adds the line to recBuffer, wrapped only
 * when there is no writer.
 */
protected void writeRecLine(String line, StringBuffer recBuffer) throws IOException {
  if (bufferedOutput != null)
    writeRecLine(line);
  else
    line = Util.accapo(PAGE_WIDTH, line);

  recBuffer.append(line).append('\n');
}

protected void writeRecLine(String line, boolean formatLine) throws IOException {
  // formatLine false is for preformatted blocks such as the legend and the summary. bufferedOutput
  // must be set here, since it is used without a null check.
  if (formatLine)
    line = Util.accapo(PAGE_WIDTH, line);

  bufferedOutput.write(line + '\n');
}

/**
 * Cached String class for the reflective method lookup in decodificaSettore.
 */
static java.lang.Class stringClass;

/**
 * Class lookup that turns ClassNotFoundException into NoClassDefFoundError with the original
 * cause, then rethrows it through sneakyThrow without a checked declaration.
 */
static java.lang.Class loadClass(String className) {
 try {
  try {
   return (java.lang.Class.forName(className));
  } catch (java.lang.ClassNotFoundException e) {
   throw new java.lang.NoClassDefFoundError().initCause(e);
  }
 } catch (Throwable t) {
  throw sneakyThrow(t);
 }
}

/**
 * Rethrows any Throwable unchecked: the cast to the type variable is erased, so nothing is checked
 * at run time. The RuntimeException return type lets callers write throw sneakyThrow(t); it never
 * returns normally.
 */
@SuppressWarnings (value = "unchecked") private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
  throw (T)(thrown);
}

}
