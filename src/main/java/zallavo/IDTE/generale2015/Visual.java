/*
 * Turns a diagnostic file of fixed 106-byte records into a readable text report. elaboraFile makes
 * two passes: it first copies the records to temp.dgn, groups consecutive '1' records that share
 * the 16-character key at offset 1, filters them by a severity threshold and sorts them; it then
 * reads temp.dgn back and writes the report to the input path with extension "wri". rigaString
 * holds the current record and modello the five-character code taken from the first record, and
 * nearly every method reads fixed offsets of rigaString, so it must be set first. Descriptions
 * come from BaseTelem and are loaded by riempiDescrizioni, which trovaModello calls while the
 * header is written, before any decoding.
 */
package zallavo.IDTE.generale2015;

import zallavo.IDTE.generale2016.MainException;
import zallavo.IDTE.utility.QSortAlgorithm2;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Vector;

public class Visual {

	/**
	 * Current record as text. Every substring offset in the class indexes into it, so it must be
	 * at least as long as the largest offset a method reads (100 in the decoding methods).
	 */
	protected String rigaString = new String();
	/**
	 * Report destination. The boolean and single-argument writeRecLine forms write to it directly
	 * and need it non-null; the StringBuffer form falls back to buffering only when it is null.
	 */
	protected BufferedWriter bufferedOutput;
	/**
	 * Model code, five characters from offset 2 of the first record. Its first three characters
	 * select texts (INP, 730); while it is shorter than three characters, substring(0, 3) throws
	 * StringIndexOutOfBoundsException.
	 */
	protected String modello = new String();
	protected boolean isWeb = false;

	/**
	 * Size in bytes of one record; the input file length must be an exact multiple of it.
	 */
	public static final int IN_LENGTH = 106;
	/**
	 * Wrap width applied to the string returned by decodificaAssistenza.
	 */
	public static final int MSG_LENGTH = 40;
	/**
	 * Wrap width for report lines and the padding width of the date line.
	 */
	public static final int PAGE_WIDTH = 80;

	/**
	 * Cached Class for java.lang.String, filled lazily on the first decodificaSettore call.
	 */
	static Class stringClass;

	/**
	 * Writes the severity legend once, before the first declaration group. INP models get the
	 * shorter legend; formatLine is false so the boxed text keeps its own line breaks.
	 */
	protected void addLegendaErrori() throws java.io.IOException {
		if (modello.substring(0, 3).equals("INP")) {
			writeRecLine("\n\n ---------------------------------------------------------------------- \n|                   --Descrizione degli errori--                       |\n|                                                                      |\n|(****) Errore che determina lo scarto dell'intera fornitura           |\n|(***)  Errore bloccante che determina lo scarto della denuncia        |\n|(*)    Segnalazione di anomalia di entità minore rispetto alle        |\n|       precedenti o di situazione particolare,lasciando quindi        |\n|       all'utente la facoltà di verificare l'effettivo                |\n|       ricorrere di tali fattispecie.                                 |\n|                                                                      |\n|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n|                                                                      |\n|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n|     anagrafici del dichiarante)                                      |\n|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n|     al campo stesso.                                                 |\n|                                                                      |\n| ---------------------------------------------------------------------|\n| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|\n| ---------------------------------------------------------------------|\n|                                                                      |\n| La procedura di controllo produce un file che schematizza i dati     |\n| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |\n| Il file viene salvato nella stessa directory del file di input ed è  |\n| identificato come  <nome file input>.schema.wri                      |\n|                                                                      |\n ---------------------------------------------------------------------- \n\n",
					false);
		} else {
			writeRecLine("\n\n ---------------------------------------------------------------------- \n|                   --Descrizione degli errori--                       |\n|                                                                      |\n|(****) Errore che determina lo scarto dell'intera fornitura           |\n|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |\n|       Tale anomalia non consente in ogni caso la trasmissione della  |\n|       dichiarazione                                                  |\n|(***C) Errore di entità rilevante che determina lo scarto della       |\n|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |\n|       intenda comunque procedere alla trasmissione della             |\n|       dichiarazione, è necessario confermare i dati in essa          |\n|       contenuti, avvalendosi delle funzionalità rese disponibili dal |\n|       software utilizzato per la compilazione. Con la 'conferma' si  |\n|       attesta di aver preso visione delle segnalazioni evidenziate   |\n|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n|       dall'assistenza fiscale                                        |\n|(**)   Segnalazione a fronte della quale è stata richiesta la         |\n|       'conferma' della dichiarazione - vedi errori tipo (***C)       |\n|(*)    Segnalazione di anomalia di entità ridotta in presenza della   |\n|       quale la dichiarazione può essere comunque trasmessa           |\n|                                                                      |\n|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n|                                                                      |\n|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n|     anagrafici del dichiarante)                                      |\n|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n|     al campo stesso.                                                 |\n|                                                                      |\n ---------------------------------------------------------------------- \n\n",
					false);
		}
	}

	/**
	 * Writes the heading for a group from the key at offsets 1..17 and the field code at 23..26
	 * and returns a flag: 0 for special keys (all zeros, a FORNITURA prefix, all nines, A or Z
	 * keys with matching or blank field code), 2 when the first 15 key characters are blank,
	 * otherwise 1. The checks are not exclusive, so a later match overwrites an earlier flag.
	 */
	protected int addTitolo(String codFmem, String CFbianco)
			throws java.io.IOException {
		int fl_CF = 1;
		String codF = rigaString.substring(1, 17);
		String campo = rigaString.substring(23, 26);

		if (codF.equals("0000000000000000")) {
			writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
			fl_CF = 0;
		}
		if (codF.substring(0, 9).equals("FORNITURA")) {
			writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");

			// Characters 9..16 hold the record number where processing stopped; for "FORNITURA
			// 42" the message names record 42, while "0" gives the plain interruption line.
			if (!codF.substring(9, 16).trim().equals("0")) {
				writeRecLine("\nElaborazione interrotta al record "
						+ codF.substring(9, 16).trim()
						+ " dell'archivio di input.\n");
			} else {
				writeRecLine("\nElaborazione interrotta.\n");
			}
			fl_CF = 0;
		}
		if (codF.equals("9999999999999999")) {
			if (!codFmem.equals("ZZZZZZZZZZZZZZZZ"))
				writeRecLine("\n==================Fine elaborazione dichiarazioni===================");
			writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
			writeRecLine("\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
			fl_CF = 0;
		}
		if (codF.equals("AAAAAAAAAAAAAAAA")
				&& (campo.equals("XXA") || campo.equals("   "))) {
			writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
			fl_CF = 0;
		}
		if (codF.equals("ZZZZZZZZZZZZZZZZ")
				&& (campo.equals("XXZ") || campo.equals("   "))) {
			writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
			writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
			fl_CF = 0;
		}
		// A blank key prefix yields 2 whatever was matched above; the caller then skips decoding
		// this group and keeps its offset 55..71 value for the next heading.
		if (codF.substring(0, 15).equals("               ")) {
			fl_CF = 2;
		}
		if (fl_CF == 1) {
			writeRecLine("\n====================================================================");
			// When the previous key was blank-prefixed and the value saved from it equals this
			// key, the 16th character of the previous key is printed as the declaration number.
			if (codFmem.substring(0, 15).equals("               ")
					&& CFbianco.equals(codF))
				writeRecLine("              Dichiarazione numero "
						+ codFmem.substring(15, 16) + " relativa a: " + codF);
			else
				writeRecLine("              Dichiarazione relativa a: " + codF
						+ "\n");
		}
		return fl_CF;
	}

	/**
	 * Builds the summary box from a '9' trailer record: six-character counters at fixed offsets,
	 * each optionally followed by a joint-declaration count.
	 */
	protected void coda() throws java.io.IOException {

		String coda;
		String err730 = "";

		String stringaDich = Util.formStr(37, "", 'R');
		String stringaScartate = Util.formStr(37, "", 'R');
		String stringaNoRisp = Util.formStr(37, "", 'R');
		String stringaNoAssistenza = Util.formStr(37, "", 'R');
		String stringaConfermate = Util.formStr(37, "", 'R');
		String stringaSegnalate = Util.formStr(37, "", 'R');
		String stringaCorrette = Util.formStr(37, "", 'R');

		// A joint count is shown only when its six characters are not blank and parse to non-zero,
		// e.g. "     3" gives " (3 dichiarazioni congiunte)". Non-numeric content that is not
		// blank makes parseInt throw NumberFormatException.
		if (rigaString.substring(43, 49).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(43, 49).trim()) != 0) {
			stringaDich = " ("
					+ rigaString.substring(43, 49).trim()
					+ " dichiarazioni congiunte)";
		}
		if (rigaString.substring(49, 55).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(49, 55).trim()) != 0) {
			stringaCorrette = " ("
					+ rigaString.substring(49, 55).trim()
					+ " dichiarazioni congiunte)";
		}
		if (rigaString.substring(55, 61).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(55, 61).trim()) != 0) {
			stringaSegnalate = " ("
					+ rigaString.substring(55, 61).trim()
					+ " dichiarazioni congiunte)";
		}
		if (rigaString.substring(61, 67).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(61, 67).trim()) != 0) {
			stringaConfermate = " ("
					+ rigaString.substring(61, 67).trim()
					+ " dichiarazioni congiunte)";
		}
		if (rigaString.substring(67, 73).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(67, 73).trim()) != 0) {
			stringaNoAssistenza = " ("
					+ rigaString.substring(67, 73).trim()
					+ " dichiarazioni congiunte)";
		}
		if (rigaString.substring(73, 79).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(73, 79).trim()) != 0) {
			stringaNoRisp = " ("
					+ rigaString.substring(73, 79).trim()
					+ " dichiarazioni congiunte)";
		}
		if (rigaString.substring(79, 85).trim().length() != 0
				&& Integer.parseInt(rigaString.substring(79, 85).trim()) != 0) {
			stringaScartate = " ("
					+ rigaString.substring(79, 85).trim()
					+ " dichiarazioni congiunte)";
		}
		// 730 models get an extra row for the count at offsets 25..31.
		if (modello.substring(0, 3).equals("730")) {
			err730 = "*   escluse dall'assistenza      :"
					+ rigaString.substring(25, 31)
					+ Util.formStr(37, stringaNoAssistenza, 'R') + "*\n";
		}
		// A '1' at offset 85 adds the Entratel note before the box; this line is wrapped, unlike
		// the box.
		if (rigaString.substring(85, 86).equals(String.valueOf(1))) {
			writeRecLine(
					"\nN.B. L'archivio sottoposto a controllo può essere trasmesso esclusivamente avvalendosi del servizio telematico Entratel",
					true);
		}
		// Rows do not follow offset order: total 1..7, blocking 37..43, non-correspondence 31..37,
		// confirmed 19..25, anomaly 13..19, no messages 7..13.
		coda = "\n\n******************************************************************************\n"
				+ "*                                  RIEPILOGO                                 *\n"
				+ "*                                                                            *\n"
				+ "* Totale dichiarazioni elaborate :"
				+ rigaString.substring(1, 7)
				+ Util.formStr(37, stringaDich, 'R')
				+ "*\n"
				+ "* di cui:                                                                    *\n"
				+ "*   scartate per errori bloccanti:"
				+ rigaString.substring(37, 43)
				+ Util.formStr(37, stringaScartate, 'R')
				+ "*\n"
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
		writeRecLine(coda, false);

	}

	/**
	 * Builds one message for the current record instead of writing it, wrapped at MSG_LENGTH.
	 * Layout: error code 19..23, field code 23..39 (quadro 2, rigo 3, colonna 3, modulo rest),
	 * declared value 39..55, computed value 55..71, upper bound 71..84, fiscal code 84..100. With
	 * hideField true only the error description is used for ordinary quadri.
	 */
	public String decodificaAssistenza(boolean hideField) {
		String messaggioAssistenza = "";
		String appogen = "";

		String coderr = rigaString.substring(19, 23);
		int coderrInt = Util.valoreInt(coderr);
		int varComb = 0;
		String descErr = getDescrizione(coderr);
		String campo = rigaString.substring(23, 39);
		String quadro = campo.substring(0, 2);
		String rig = campo.substring(2, 5);
		String col = campo.substring(5, 8);
		String mod = campo.substring(8, campo.length()).trim();
		String dich = rigaString.substring(39, 55).trim();
		String calc = rigaString.substring(55, 71).trim();
		String calc2 = rigaString.substring(71, 84).trim();
		String CFperc = rigaString.substring(84, 100).trim();

		if (!descErr.equals("")) {
			if (quadro.equals("  ")) {
				messaggioAssistenza = descErr;
			} else if (quadro.equals("MM")) {
				String appo1 = mod;
				messaggioAssistenza = descErr + appo1;
			} else if (quadro.equals("XX")) {
				String appo1 = campo.substring(2, 5);
				messaggioAssistenza = getDescrizione(appo1) + " - "
						+ getDescrizione(coderr);
			} else {
				String appoperc = "";
				if (!CFperc.equals("") && !CFperc.equals("0")) {
					appoperc = " - Codice fiscale "
							+ (modello.substring(0, 3).equals("INP") ? "iscritto "
									: "percipiente: ") + CFperc;
				}

				String dich3 = "";
				String calc3 = "";
				dich3 = (dich.length() > 8) ? dich.substring(0, 8) : dich;
				calc3 = (calc.length() > 8) ? calc.substring(0, 8) : calc;

				// For error codes 1080 to 1084 the declared and computed fields hold field codes;
				// their first eight characters are described instead, and the value lines below
				// are left out.
				if (1080 <= coderrInt && coderrInt <= 1084) {
					dich3 = (getDescrizione(dich3).trim().equals("")) ? "Campo "
							+ dich3
							: getDescrizione(dich3);
					calc3 = (getDescrizione(calc3).trim().equals("")) ? "campo "
							+ calc3
							: getDescrizione(calc3);
					appogen = dich3 + " " + descErr + " " + calc3;
				} else {
					// varComb adds 1 for a non-blank rigo, 2 for a non-blank colonna and 4 for a
					// non-empty modulo. Example: rigo "012", colonna blank, modulo "3" gives 5 and
					// the text "Rigo 012 - ". Sums 2 and 6 match no case and leave appogen empty.
					if (hideField) {
						varComb = 0;
					} else {
						if (!rig.equals("   ")) {
							varComb++;
						}
						if (!col.equals("   ")) {
							varComb += 2;
						}
						if (!mod.equals("")) {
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
						// Rigo and colonna both present: describe the whole 16-character field
						// code, falling back to the literal rigo and colonna.
						String cod = getDescrizione(campo);
						if (cod.trim().equals("")) {
							cod = "Rigo " + rig + " Colonna " + col;
						}
						appogen = cod + " - " + descErr;
						break;
					case 4:
						appogen = descErr;
						break;
					case 5:
						appogen = "Rigo " + rig + " - " + descErr;
						break;
					case 7:
						// All three present: try the first eight characters, then the same code
						// with the rigo replaced by XXX, then a literal "Codice" text.
						String codice = getDescrizione(campo.substring(0, 8));
						if (codice.trim().equals(""))
						{
							codice = getDescrizione(campo.substring(0, 2)
									+ "XXX" + campo.substring(5, 8));
							if (codice.trim().equals("")) {
								codice = "Codice " + quadro + " " + rig + " "
										+ col + " ";
							}
						}
						appogen = codice + " - " + descErr;
						break;
					}
				}
				// The fiscal-code line comes first; when it is empty the message starts with a
				// newline.
				messaggioAssistenza = appoperc + "\n" + appogen;
			}

			String appo2 = "";
			// The value lines are appended even when empty, leaving blank lines in the message.
			if (!dich.trim().equals("")
					&& (1080 > coderrInt || coderrInt > 1084)) {
				appo2 = appo2
						+ "Valore dichiarato: "
						+ Util.formStr(
								16,
								dich,
								'L');
			}
			messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
			appo2 = "";
			if (!calc.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)) {
				if (!calc2.trim().equals("")) {
					appo2 = appo2
							+ "Valore corretto compreso tra "
							+ calc
							+ " e "
							+ calc2
							+ "\n";
				} else {
					appo2 = appo2
							+ "Valore corretto  : "
							+ Util.formStr(
									16,
									calc,
									'L');
					appo2 += "\n";
				}
			}
			messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
		} else {
			messaggioAssistenza = "La procedura ha incontrato un codice errore non previsto!";
		}
		return Util.accapo(MSG_LENGTH, messaggioAssistenza);
	}

	/**
	 * Decodes the current record into report lines. Each line goes to the report when
	 * bufferedOutput is set and is also collected in the returned buffer. YY quadri are delegated
	 * to decodificaSettore; otherwise the severity marker (when BaseTelem.currentSystem is 1),
	 * description, field line and value lines follow, using the same field layout as
	 * decodificaAssistenza.
	 */
	public String decodificaDiagnostico() throws java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException,
			IllegalAccessException, java.lang.ClassNotFoundException,
			java.io.IOException {
		String appogen = "";
		StringBuffer recBuffer = new StringBuffer();

		String coderr = rigaString.substring(19, 23);
		int coderrInt = Util.valoreInt(coderr);
		int varComb = 0;
		String descErr = getDescrizione(coderr);
		String campo = rigaString.substring(23, 39);
		String quadro = campo.substring(0, 2);
		String rig = campo.substring(2, 5);
		String col = campo.substring(5, 8);
		String mod = campo.substring(8, campo.length()).trim();
		String dich = rigaString.substring(39, 55);
		// Error code 1094 keeps the declared value untrimmed and, below, prints it even when
		// blank.
		if (coderrInt != 1094)
		{
			dich = dich.trim();
		}
		String calc = rigaString.substring(55, 71).trim();
		String calc2 = rigaString.substring(71, 84).trim();
		String CFperc = rigaString.substring(84, 100).trim();

		// KQ is reported as IQ in the quadro, field code and both values before any lookup; the
		// length checks avoid substring exceptions on values shorter than two characters.
		if (quadro.equals("KQ")) {
			quadro = "IQ";
			campo = quadro + campo.substring(2, campo.length());
		}
		if (dich.length() >= 2 && dich.substring(0, 2).equals("KQ")) {
			dich = "IQ" + dich.substring(2, dich.length());
		}
		if (calc.length() >= 2 && calc.substring(0, 2).equals("KQ")) {
			calc = "IQ" + calc.substring(2, calc.length());
		}
		if (quadro.equals("YY")) {
			String messaggi[] = decodificaSettore();
			for (int k = 0; k < messaggi.length; k++) {
				writeRecLine(messaggi[k], recBuffer);
			}
		} else {

			if (BaseTelem.currentSystem == 1) {
				String stringaAsterischi = impostaAsterischi();
				writeRecLine(stringaAsterischi, recBuffer);
			}


			if (descErr == null || descErr.equals("")) {
				writeRecLine("\n\n", recBuffer);
				writeRecLine(
						"La procedura ha incontrato un codice errore non previsto!",
						recBuffer);
				writeRecLine(" Codice errore: " + coderr, recBuffer);
			} else {
				if (quadro.equals("  ")) {
					writeRecLine(descErr, recBuffer);
				} else if (quadro.equals("MM")) {
					String appo1 = mod;
					writeRecLine(descErr + appo1, recBuffer);
				} else if (quadro.equals("XX")) {
					// For XX the third field-code character is the record type; X and Y are
					// reported as B (Frontespizio).
					String tipoRec = campo.substring(2, 3);
					if (tipoRec.equals("X") || tipoRec.equals("Y")) {
						tipoRec = "B";
					}
					boolean recPosizionale = (tipoRec.equals("A")
							|| tipoRec.equals("B") || tipoRec.equals("Z") || tipoRec
							.equals("C"));
					if (tipoRec.equals("A") || tipoRec.equals("Z")
							|| tipoRec.equals("C")) {
						// For FOR models with type C and a modulo, the progressive is printed as
						// an int, so "00000007" becomes 7; a non-numeric modulo makes parseInt
						// throw.
						writeRecLine("Record tipo "
								+ tipoRec
								+ (tipoRec.equals("C")
										&& modello.startsWith("FOR")
										&& mod.length() > 0 ? " - progressivo "
										+ Integer.parseInt(mod) : "")
								+ (recPosizionale ? ":"
										: " (parte posizionale):"), recBuffer);
					}
					if (tipoRec.equals("B")) {
						writeRecLine("Dati del Frontespizio"
								+ (tipoRec.equals("C")
										&& modello.startsWith("FOR")
										&& mod.length() > 0 ? " - progressivo "
										+ Integer.parseInt(mod) : "")
								+ (recPosizionale ? ":"
										: " (parte posizionale):"), recBuffer);
					}

					// When characters 2..5 trim to three characters, their description prefixes
					// the error text.
					String descCampo = (campo.substring(2, 5).trim().length() == 3 ? getDescrizione(campo
							.substring(2, 5).trim())
							+ " - "
							: "");
					writeRecLine(descCampo + getDescrizione(coderr), recBuffer);
				}
				// Ordinary quadro: a header line with the quadro description, then the field line.
				if (!quadro.equals("  ") && !quadro.equals("XX")
						&& !quadro.equals("MM")) {
					String appomod = "";
					String appoperc = "";
					if (!CFperc.equals("") && !CFperc.equals("0")) {
						appoperc = " - Codice fiscale "
								+ (modello.substring(0, 3).equals("INP") ? "iscritto "
										: "percipiente: ") + CFperc;
					}
					// Quadro descriptions are looked up under "Q" plus the quadro, e.g. "RN"
					// becomes "QRN".
					String appo1 = "Q" + quadro;
					if (!mod.equals("")) {
						appomod = "  Modulo " + Integer.parseInt(mod);
					}

					String dich3 = "";
					String calc3 = "";
					dich3 = (dich.length() > 8) ? dich.substring(0, 8) : dich;
					calc3 = (calc.length() > 8) ? calc.substring(0, 8) : calc;

					if (1080 <= coderrInt && coderrInt <= 1084) {
						appogen = "Campo " + dich3 + " " + descErr
								+ " campo " + calc3;
					} else {
						// varComb becomes 8 when a description exists for quadro+rigo+colonna, or
						// for INP with XXX in place of the rigo; otherwise the rigo/colonna/modulo
						// bit sum is used.
						if (BaseTelem.getInstance().getDescrizione(quadro+rig+col)!=null &&
								!BaseTelem.getInstance().getDescrizione(quadro+rig+col).trim().equals("")) 
							varComb = 8;
						else {
							if (modello.substring(0, 3).equals("INP")
									&& BaseTelem.getInstance().getDescrizione(quadro+"XXX"+col)!=null &&
									!BaseTelem.getInstance().getDescrizione(quadro+"XXX"+col).trim().equals(""))
								varComb = 8;
							else {
								if (!rig.equals("   ")) {
									varComb++;
								}
								if (!col.equals("   ")) {
									varComb += 2;
								}
								if (!mod.equals("")) {
									varComb += 4;
								}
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
							appogen = "Rigo "
									+ rig
									+ " Colonna "
									+ col
									+ " - " + descErr;
							break;
						case 4:
							appogen = descErr;
							break;
						case 5:
							appogen = "Rigo "
									+ rig
									+ " - " + descErr;
							break;
						case 7:
							appogen = "Codice " + quadro + " " + rig + " "
									+ col + "  - " + descErr;
							break;
						case 8:
							// INP models other than D0 use the XXX description and show the rigo
							// in parentheses.
							if (modello.substring(0, 3).equals("INP") && !quadro.equals("D0"))
								appogen = BaseTelem
										.getInstance()
										.getDescrizione(
												quadro + "XXX" + col)
										+ " (Rigo " + rig+") " + " - " + descErr;
							else
								appogen = BaseTelem
										.getInstance()
										.getDescrizione(
												quadro + rig + col)
										+ "  - " + descErr;
							break;
						// Sums 2 and 6 (colonna without rigo) report an unknown field code and
						// clear appo1, dich and calc, so the lines below show no values.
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
					// For 730 the FM quadro prints a fixed "Tipo Record M" line instead of the
					// quadro description.
					if (modello.substring(0, 3).equals("730")
							&& quadro.equals("FM")) {
						writeRecLine("Tipo Record M", recBuffer);
					} else {
						writeRecLine(getDescrizione(appo1) + appomod + appoperc,
								recBuffer);
					}
					writeRecLine(appogen, recBuffer);
				}
				String appo2 = "";
				if ((!dich.trim().equals("") || coderrInt == 1094)
						&& (1080 > coderrInt || coderrInt > 1084)) {
					appo2 = " Valore dichiarato: "
							+ Util.formStr(
									16,
									dich,
									'L');
				}
				// Written even when empty, producing a blank line.
				writeRecLine(appo2, recBuffer);
				appo2 = "";
				if (!calc.trim().equals("")
						&& (1080 > coderrInt || coderrInt > 1084))
				{
					if (!calc2.trim().equals("")) {
						appo2 = " Valore corretto compreso tra "
								+ calc
								+ " e "
								+ calc2
								+ "\n";
					} else {
						appo2 = " Valore corretto  : "
								+ Util.formStr(
										16,
										calc,
										'L');
						appo2 += "\n";
					}
				}
				writeRecLine(appo2, recBuffer);
			}
		}
		return recBuffer.toString();
	}

	/**
	 * Loads GestoreMessaggioErrore by name and calls interpretaRecordsDGN(String, boolean) with
	 * the current record and the currentSystem == 1 flag. The Class object is passed as invoke
	 * target, which works only for a static method. Returns one line per array element.
	 */
	private String[] decodificaSettore() throws java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException,
			IllegalAccessException, java.lang.ClassNotFoundException {
		boolean isControllo = false;
		if (BaseTelem.currentSystem == 1) {
			isControllo = true;
		}
		Class gestoreErrore =
			Class
			.forName("zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore");
		Method met = gestoreErrore
		.getMethod("interpretaRecordsDGN",
				(stringClass == null) ? (stringClass = classForName(
				"java.lang.String"))
				: stringClass, Boolean.TYPE);
		String messaggio[] = (String[]) met.invoke(gestoreErrore, rigaString,
				new Boolean(isControllo));
		return messaggio;
	}

	/**
	 * Entry point of the conversion: args[0] is the diagnostic file and an optional args[1] of 2
	 * or 3 restricts the report. Pass one writes temp.dgn in the working directory; pass two reads
	 * it and writes the report.
	 */
	protected void elaboraFile(String[] args) throws MainException
	{
		FileInputStream fileInput = null;
		FileOutputStream OSI = null;
		try {
			int i, tipoErrore, maxErr, err, j;
			i = tipoErrore = 0;
			int fl_CF = 1;
			boolean fl_0 = true;
			String CF, CFmem, CFbianco;
			CFbianco = "";
			Vector dich = new Vector();
			String campoUtente = new String();
			File input = new File(args[0]);

			// A length that is not a multiple of IN_LENGTH stops processing before any file is
			// opened.
			if (input.length() % IN_LENGTH != 0) {
				throw new RuntimeException(
				"Errore nella struttura del file diagnostico");
			}
			// The report date is the input file's modification time.
			String dataS = Util.mills2Date(
					input.lastModified());
			String titoloElenco = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
			String campo;
			byte rigaByteIn[] = new byte[IN_LENGTH];
			int errore = 0;

			// Filter mapping: 2 keeps severity 12 and above, 3 keeps 14 and above; anything else
			// keeps every record.
			if (args.length == 2) {
				errore = Integer.parseInt(args[1]);
				if (errore == 2) {
					titoloElenco = "Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza fiscale contenute nell'archivio";
				} else if (errore == 3) {
					titoloElenco = "Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute nell'archivio";
				}
				errore = impostaTipoErrore(errore);
			}
			fileInput = new FileInputStream(input);
			OSI = new FileOutputStream("temp.dgn");
			i = fileInput.read(rigaByteIn);
			// ISO-8859-1 maps each byte to one char, so string offsets equal byte positions.
			rigaString = new String(rigaByteIn, "ISO-8859-1");
			modello = rigaString.substring(2, 7);
			System.out.print("Esecuzione ");
			// The loop ends when a read returns fewer than IN_LENGTH bytes, including -1 at end of
			// file.
			while (i == IN_LENGTH) {
				switch (rigaString.charAt(0)) {
				
				// Header records are copied unchanged.
				case '0':
					OSI.write(rigaByteIn);
					i = fileInput.read(rigaByteIn);
					rigaString = new String(rigaByteIn, "ISO-8859-1");
					break;
				case '9':
					OSI.write(rigaByteIn);
					i = fileInput.read(rigaByteIn);
					rigaString = new String(rigaByteIn, "ISO-8859-1");
					break;
				// Collects one group of records sharing the key at 1..17.
				case '1':

					CF = rigaString.substring(1, 17);
					CFmem = CF;
					tipoErrore = 0;
					// At end of file read returns -1 and leaves the buffer unchanged, so the key
					// still matches; only the i check ends the group.
					while (CF.equals(CFmem) && i != -1) {
						campo = rigaString.substring(23, 26);
						// XXA and XXZ records get severity -1, which the filter drops, when the
						// model is 730 with threshold 12 or the threshold is 16; otherwise they
						// keep the severity of the previous record in the group, or 0 at its
						// start.
						if (campo.equals("XXA") || campo.equals("XXZ")) {
							if (("730".equals(modello.substring(0, 3))
									&& errore == 12 || errore == 16)) {
								tipoErrore = -1;
							}
						} else {
							tipoErrore = Integer.parseInt(rigaString.substring(
									17, 19));
						}
						// Records below the threshold are dropped; threshold 0 keeps every
						// non-negative severity.
						if (errore <= tipoErrore) {
							dich.addElement(rigaString);
						}

						i = fileInput.read(rigaByteIn);
						rigaString = new String(rigaByteIn, "ISO-8859-1");
						CF = rigaString.substring(1, 17);
					}
					// Groups of 1000 records or more are written in file order without sorting.
					if (dich.size() < 1000) {
						dich = sort(dich);
					}
					for (j = 0; j < dich.size(); j++) {
						OSI.write(((String) dich.elementAt(j)).getBytes("ISO-8859-1"));
					}

					dich = new Vector();
					break;
				default:
					// record di tipo non previsto: viene saltato
					i = fileInput.read(rigaByteIn);
					rigaString = new String(rigaByteIn, "ISO-8859-1");
					break;
				}
				
				
			}
			fileInput.close();
			OSI.close();

			// The report goes beside the input, same name with extension "wri".
			bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(
					args[0], "wri")));
			File tempFile = new File("temp.dgn");
			fileInput = new FileInputStream(tempFile);
			// Initial previous key handed to addTitolo for the first group.
			CFmem = Util.formStr(16,
					"",
					'L');
			// Checked again on the filtered file before anything is decoded.
			if ((tempFile.length()) % IN_LENGTH != 0) {
				writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");
			} else {
				i = fileInput.read(rigaByteIn);
				// Decodes with the platform default charset; offsets stay byte positions only when
				// that charset maps one byte to one char.
				rigaString = new String(rigaByteIn);
				// Header: date, model line (which also loads descriptions), then version from
				// offsets 59..67 and date text from 67..77.
				writeRecLine(Util.formStr(PAGE_WIDTH,
						"Data: " + dataS,
						'L'));
				writeRecLine(trovaModello());
				writeRecLine("Versione "
						+ rigaString.substring(59, 67).trim() +
						" del "
						+ rigaString.substring(67, 77));
				// Unico models add a sector description, dropping its first character.
				if (modello.startsWith("UNI") || modello.startsWith("U50")
						|| modello.startsWith("U60")
						|| modello.startsWith("U61")) {
					String descrSettore = MainUnico.descrizioneSettore();
					if (descrSettore.length() > 1)
						writeRecLine("Modulo controllo" +
								descrSettore.substring(1));
				}
				writeRecLine("\n");
				while (i == IN_LENGTH) {
					switch (rigaString.charAt(0)) {
					case '1':
						// The legend is written only before the first group.
						if (fl_0) {
							addLegendaErrori();
						}
						fl_0 = false;
						CF = rigaString.substring(1, 17);
						fl_CF = addTitolo(CFmem, CFbianco);
						CFbianco = "";

						// A blank-prefixed group keeps its 55..71 value for the next heading and
						// is not decoded.
						if (fl_CF == 2) {
							CFbianco = rigaString.substring(55, 71);
						}
						CFmem = CF;
						maxErr = 0;
						System.out.print(".");
						// Tracks the highest severity at 17..19 across the group for the verdict
						// line.
						while (CF.equals(CFmem) && i != -1) {
							if (fl_CF != 2) {
								decodificaDiagnostico();
							}
							err = Integer.parseInt(rigaString.substring(17, 19));
							if (err > maxErr) {
								maxErr = err;
							}
							i = fileInput.read(rigaByteIn);
							rigaString = new String(rigaByteIn);
							CF = rigaString.substring(1, 17);
						}
						// The verdict appears only for ordinary groups, not special or
						// blank-prefixed ones.
						if (fl_CF == 1) {
							scriviTipoErrore(maxErr);
						}
						// the inner loop has already read the next record
						continue;
					case '9':
						coda();
						break;
					case '0':
						// Header subtypes: N appends text 9..59 to campoUtente, U writes that text
						// plus its own trimmed text, '*' writes the list title with the record
						// from offset 17 up to its last character.
						switch (rigaString.charAt(1)) {
						case 'N':
							campoUtente += rigaString.substring(9, 59);
							break;
						case 'U':
							writeRecLine(campoUtente
									+ rigaString.substring(9, 59).trim());
							break;
						case '*':
							writeRecLine("\n"
									+ titoloElenco
									+ ": \n<<"
									+ rigaString.substring(
											17,
											rigaString.length() - 1).trim()
											+ ">>");
							break;
						}
						break;
					}
					i = fileInput.read(rigaByteIn);
					rigaString = new String(rigaByteIn);
				}
			}
			fileInput.close();
			bufferedOutput.close();
			// temp.dgn is deleted only when both passes complete.
			tempFile.delete();
			System.out.println("Fine");
		} catch (Throwable t) {
			try {
				if (fileInput != null) {
					fileInput.close();
					fileInput = null;
				}
				if (bufferedOutput != null) {
					bufferedOutput.close();
					bufferedOutput = null;
				}
				if (OSI != null) {
					OSI.close();
				}
			} catch (IOException e) {
			}
			CharArrayWriter os = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(os);
			t.printStackTrace(pw);
			MainException me = new MainException(os.toString());
			System.out.println(me.toString());
			throw me;
		}
	}

	public BufferedWriter getBufferedOutput() {
		return bufferedOutput;
	}

	public String getCodiceCampo() {
		return rigaString.substring(23, 39);
	}

	public String getDescrizione(String codice) {
		return BaseTelem.getInstance().getDescrizione(codice);
	}

	/**
	 * Maps severity at 17..19 to a marker: 4 (*), 8 (**), 12 (**E) only for 730 and keys other
	 * than all A or all Z, 14 (***C), 15 to 23 (***), 24 and above (****). Other values give an
	 * empty marker, e.g. 16 gives "(***)" and 10 gives "".
	 */
	private String impostaAsterischi() {
		String rigaAst = "";
		int coderr = Integer.parseInt(rigaString.substring(17, 19));
		if (coderr == 4) {
			rigaAst = "(*)";
		} else if (coderr == 8) {
			rigaAst = "(**)";
		} else if (coderr == 12) {
			if (modello.substring(0, 3).equals("730")
					&& !(rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA") || rigaString
							.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ"))) {
				rigaAst = "(**E)";
			}
		} else if (coderr == 14) {
			rigaAst = "(***C)";
		} else if (coderr > 14 && coderr < 24) {
			rigaAst = "(***)";
		} else if (coderr >= 24) {
			rigaAst = "(****)";
		}
		return rigaAst;
	}

	/**
	 * Turns the command-line filter into a severity threshold: 2 gives 12, 3 gives 14, others 0.
	 */
	private int impostaTipoErrore(int err) {
		int retErr = 0;
		if (err == 2) {
			retErr = 12;
		} else if (err == 3) {
			retErr = 14;
		}
		return retErr;
	}

	public static void main(String[] args) throws MainException {
		new Visual().elaboraFile(args);
	}

	/**
	 * Loads the descriptions for the current modello into BaseTelem; getDescrizione reads from the
	 * same instance, so this must run before decoding.
	 */
	public void riempiDescrizioni(boolean isModUnico)
	throws java.io.FileNotFoundException, java.io.IOException {
		BaseTelem.getInstance().riempiDescrizioni(modello,
				isModUnico);

	}

	/**
	 * Verdict from the highest severity: up to 12 transmissible (730 also notes exclusion at 12),
	 * 14 non-correspondence, 16 and above blocking. Values 13 and 15 write only the blank line.
	 */
	protected void scriviTipoErrore(int maxErr) throws java.io.IOException {
		writeRecLine("\n");
		if (maxErr <= 11) {
			writeRecLine("La dichiarazione può essere trasmessa.");
			if (modello.substring(0, 3).equals("730")) {
				writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
			}
		} else if (maxErr == 12) {
			writeRecLine("La dichiarazione può essere trasmessa.");
			if (modello.substring(0, 3).equals("730")) {
				writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
			}
		} else if (maxErr == 14) {
			writeRecLine(
					"La dichiarazione è scartata per non rispondenza.");
		} else if (maxErr >= 16) {
			writeRecLine("La dichiarazione è scartata per presenza di errori bloccanti.");
		}

	}

	public void setBufferedOutput(BufferedWriter bufferedOutput) {
		this.bufferedOutput = bufferedOutput;
	}

	public void setModello(String modello) {
		this.modello = modello;
	}

	public void setRigastring(String newRigaString) {
		rigaString = newRigaString;
	}

	public void setWeb(boolean flag) {
		isWeb = flag;
	}

	/**
	 * Sorts a group by a key made of quadro (XX becomes "00", so record-level messages sort ahead
	 * of letter quadri), modulo 31..39, then rigo and colonna 25..31. Example: quadro "RN",
	 * rigo-colonna "003001", modulo "00000002" gives "RN00000002003001".
	 */
	private Vector sort(Vector dich) throws java.lang.Exception {
		String[] keys = new String[dich.size()];
		for (int i = 0; i < dich.size(); i++) {
			String prec = (String) dich.elementAt(i);
			if (prec.substring(23, 25).equals("XX")) {
				prec = "00" + prec.substring(31, 39) + prec.substring(25, 31);
			} else {
				prec = prec.substring(23, 25) + prec.substring(31, 39)
						+ prec.substring(25, 31);
			}
			keys[i] = prec;
		}
		QSortAlgorithm2 q = new QSortAlgorithm2();
		// The key array is passed alongside the records it was built from, in the same order.
		dich = q.sort(keys, dich);
		return dich;
	}

	/**
	 * Returns the model title line and, as a side effect, loads the descriptions. The year is "
	 * 20" plus modello from offset 3, so "UNI15" gives "Mod. Unico Persone Fisiche 2015 -
	 * Procedura di Controllo delle Dichiarazioni"; ELI, ELP, FOR and IVT omit the year.
	 */
	protected String trovaModello() throws java.io.FileNotFoundException,
	java.io.IOException {
		String descrizione = modello.substring(0, 3);
		boolean isModUnico = true;
		String descrizione2 = " - Procedura di Controllo delle Dichiarazioni";

		if (modello.startsWith("UNI")) {
			descrizione = "Unico Persone Fisiche";
		} else if (modello.startsWith("U50")) {
			descrizione = "Unico Società di Persone";
		} else if (modello.startsWith("U60")) {
			descrizione = "Unico Società di Capitali";
		} else if (modello.startsWith("U61")) {
			descrizione = "Unico Enti non Commerciali";
		} else {
			isModUnico = false;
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
				descrizione2 = " - Procedura di Controllo delle DMA";
			} else if (modello.startsWith("IVT")) {
				descrizione = "IVA TR";
			}
		}
		riempiDescrizioni(isModUnico);
		return "Mod. "
		+ descrizione
		+ (!modello.startsWith("ELI") && !modello.startsWith("ELP")
				&& !modello.startsWith("FOR") && !modello.startsWith("IVT") ? " 20"
						+ modello.substring(3)
						: "") + descrizione2;
	}

	/**
	 * Wraps at PAGE_WIDTH and writes to bufferedOutput.
	 */
	protected void writeRecLine(String line) throws java.io.IOException {
		writeRecLine(line, true);
	}

	/**
	 * With bufferedOutput set, the file gets the wrapped line while the buffer gets the unwrapped
	 * original; without it, the buffer gets the wrapped line. A newline follows each line in the
	 * buffer.
	 */
	protected void writeRecLine(String line,
			StringBuffer recBuffer) throws java.io.IOException {
		if (bufferedOutput != null) {
			writeRecLine(line);
		} else {
			line = Util.accapo(PAGE_WIDTH, line);
		}
		recBuffer.append(line).append('\n');
	}

	/**
	 * formatLine false keeps preformatted text as is; a newline is always added. Requires
	 * bufferedOutput to be set.
	 */
	protected void writeRecLine(String line,
			boolean formatLine) throws java.io.IOException {
		if (formatLine) {
			line = Util.accapo(PAGE_WIDTH, line);
		}
		bufferedOutput.write(line + '\n');
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError with the original as cause, then
	 * rethrows it unchecked.
	 */
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable error) {
			throw rethrowUnchecked(error);
		}
	}

	/**
	 * The cast to T is erased, so any Throwable, checked ones included, is thrown unchanged; the
	 * RuntimeException return type lets callers write throw in front of the call.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
