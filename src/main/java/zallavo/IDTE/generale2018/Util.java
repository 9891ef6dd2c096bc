package zallavo.IDTE.generale2018;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Classe contenente metodi raggruppati per utilit√† statica.
 *
*/
public class Util {

	/**
	 * Restituisce il codice formato del campo in base
	 * al modello di telematico
	 *
	 */

	public static int restituisciTipo(String codiceCampo, String modello) {
		int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		return out;
	}

	public static int restituisciTipo(int pos, String modello) {
		// pos is 1-based, while getFormatoAt is 0-based.
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		return out;
	}

	/**
	 * Mandare a capo una stringa senza troncare le parole
	 *
	 */
	public static String accapo(int dove, String riga) {
		String out = "";
		if (dove>=riga.length())
			out = riga;
		else {
			int taglio;
			// Breaks at the last space at or before dove. A newline at or before dove takes
			// precedence. accapo(10, "hello world foo") gives "hello\nworld foo".
			taglio = riga.lastIndexOf(' ',dove);
			int lfPresente = riga.lastIndexOf('\n',dove);
			// A space at index 0 is treated like no space at all. Otherwise the first piece would
			// be empty and the recursion would get the same text back.
			if (taglio==0 || taglio==-1) { // riga senza spazi
				taglio = dove;     				 // taglio al max
			}
			if (lfPresente>=0)
				taglio=lfPresente;
			// Recurses only while the remainder is still at least dove characters long.
			if (riga.length()-taglio>=dove)
				out = new StringBuffer(riga.substring(0,taglio)).append("\n").append( accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
			else
				out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
		}
		return out;
	}

	/**
	 * Aggiunge il punto per ogni migliaia per un numero di tipo stringa.
	 * @param num <br>numero da convertire con migliaia
	 *
	 */
	public static String aggiungiMigliaia(String num) {

		if (numerico(num)) {
			String out = new String();
			int pos = num.indexOf(",");
			// Walks left from the comma, or from the end, three digits at a time. "-1234567,89"
			// gives "-1.234.567,89".
			for (int i = pos > 0?pos:num.length(); i > 0; i = i - 3) {
				// Stops when at most three digits remain. The minus test keeps "-123" from
				// becoming "-.123".
				if (i - 3 <= 0 || (i - 3 == 1 && num.charAt(0) == '-'))
					return new StringBuffer(num.substring(0, i)).append(out).append(pos > 0?num.substring(pos, num.length()):"").toString();
				out = new StringBuffer(".").append(num.substring(i - 3, i)).append(out).toString();
			}
		}
		// Non-numeric input, as judged by numerico, is printed and returns "0".
		System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());
		return "0";
	}

	/**
	 * Metodo che gestisce la tipologia di errore nei telematici.
	 * Se il codice dell'errore presente nel parametro rcnew e'
	 * pi\uFFDD elevato di quello del record esistente il nuovo errore
	 * e' quello passato nel parametro rcnew altrimenti l'errore
	 * e' lo stesso presente nel record precedente.
	 *
	 */
	public static int aggRc(int rc, int rc_new) {
		// Keeps the higher code: aggRc(2, 1) returns 2.
		if (rc_new > rc) {
			return rc_new;
		} else {
			return rc;
		}
	}

	/**
	 * Metodo che arrotonda un numero ad un num di decimali specificato
	 * @param valore numero da arrotondare.
	 * @param decimali numero decimali.
	 * @return numero arrotondato.
	 *
	 */

	public static double arrotondaDecimali(double valore, int decimali) {
		double fattore;
		fattore = Math.pow(10, (new Integer(decimali)).doubleValue());
		// Math.round rounds halves up: 3.14159 with 2 decimals becomes 314.159, which rounds to
		// 314 and gives 3.14.
		return ((double) Math.round(valore * fattore)) / fattore;
	}

	/**
	 * Metodo che arrotonda un numero ad un num di decimali specificato
	 * @param valore numero da arrotondare.(con virgola come separatore dei decimali)
	 * @param decimali numero decimali.
	 * @return numero String arrotondato.(con virgola come separatore dei decimali)
	 *
	 */
	public static String arrotondaDecimali(String valore, int decimali) {
		String out = "";
		double fattore;
		double dx = valoreDouble(valore);
		fattore = Math.pow(10, (new Integer(decimali)).doubleValue());
		dx = ((double) Math.round(dx * fattore)) / fattore;
		int ix = (new Double(dx)).intValue();
		// Whole results print without a decimal part, for example "2,0" gives "2". Otherwise the
		// dot becomes a comma: "3,14159" with 2 decimals gives "3,14".
		if (ix == dx)
			out = new StringBuffer().append("").append(ix).toString();
		else {
			out = new StringBuffer().append("").append(dx).toString().replace('.', ',');
		}
		// The exponent form is written out in plain digits. A rounded value of 12345678.9 prints
		// as "1.23456789E7" and becomes "12345678,9".
		int i = out.indexOf("E");
		if (i > 0) {
			out = BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');
		}

		return out;
	}

	/**
	 * Metodo che cambia l'estensione di un file.
	 * @param nomeFile nome completo escluso il path <br>di cui modificare l'estensione
	 * @param nuovaEstensione nuova estensione
	 * @return nomefile con nuova estensione
	 *
	 */
	public static String cambiaEstensione(
		String nomeFile,
		String nuovaEstensione) {
		// Replaces only the part after the last dot: "a.b.txt" becomes "a.b.xml". A name without a
		// dot gets the extension appended.
		int p = nomeFile.lastIndexOf('.');
		if (p < 0)
			return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		else
			return new StringBuffer(nomeFile.substring(0, p)).append(".").append(nuovaEstensione).toString();
	}

	/*
	 * restituisce la posizione dove si trova la differenza tra le due
	 * stringhe passate
	 */
	public static int compare(String s1, String s2) {
		int l1 = s1.length();
		int l2 = s2.length();
		// Strings of different length return the shorter length, even when they differ earlier.
		// Equal strings return -1.
		if (l1 != l2)
			return l1 > l2 ? l2 : l1;
		for (int i = 0; i < l1; i++) {
			if (s1.charAt(i) != s2.charAt(i))
				return i;
		}
		return -1;
	}

	/**
	 * Metodo che conta i campi presenti in un RecordParser.
	 * @param rp oggetto RecordParser
	 * @param primo <br>numero del primo campo da controllare(incluso)
	 * @param ultimo <br>numero dell'ultimo campo da controllare(incluso)
	 * @return <br>numero di campi valorizzati presenti
	 *
	 */
	public static int contaCampiPresenti(RecordParser  rp, int primo, int ultimo) {
		int conta = 0;
		// An empty range returns 0.
		for(; primo <=  ultimo;primo++) {
			if(!isNonValorizzato(rp.prendiValore(primo)))
				conta++;
		}
		return conta;
	}

	/**
	 * Metodo che conta i campi presenti in un RecordParser.
	 * @param rp oggetto RecordParser
	 * @param codCampi <br>array degli indici dei campi da controllare
	 * @return <br>numero di campi valorizzati presenti
	 *
	 */
	public static int contaCampiPresenti(RecordParser  rp, int[] codCampi) {
		int conta = 0;
		for(int i = 0; i < codCampi.length;i++) {
			if(!isNonValorizzato(rp.prendiValore(codCampi[i])))
				conta++;
		}
		return conta;
	}

	/**
	 * Metodo che conta quante volte ricorre un carattere
	 * in una stringa.
	 *
	 */
	public static int contaCaratteri(String s, char c, int pos) {

		int contatore = 0;

		// Counting starts after pos, so pos itself is excluded and pos -1 counts from the start.
		// The loop bound is the length of the trimmed string.
		for (int i = pos + 1; i < s.indexOf(s.trim()) + s.trim().length(); i++) {
			if (s.charAt(i) == c)
				contatore++;
		}

		return contatore;
	}

	/**
	 * Controllo la data fine di imposta
	 * deve essere pari alla data inizio dopo 365 gg.
	 * pi\uFFDD un gionro.
	 *
	 */
	public static boolean controllaPeriodoImposta(String data1, String data2) {
		int giorno=0, mese=0, anno=0, giornomese=0;
		//////////////// calcolo primo +1 giorno e -1 anno

		giorno = Integer.parseInt(data2.substring(0, 2));
		mese = Integer.parseInt(data2.substring(2, 4));
		anno = Integer.parseInt(data2.substring(4, 6));

		// A month outside 1..12 leaves giornomese at 0, so the day is simply incremented.
		switch (mese) {
			case 4 :
			case 6 :
			case 9 :
			case 11 :
				giornomese = 30;
				break;
			case 1 :
			case 3 :
			case 5 :
			case 7 :
			case 8 :
			case 10 :
			case 12 :
				giornomese = 31;
				break;
			case 2 :
				// The year has two digits here, so "00" counts as a leap year.
				if ((anno % 4 == 0) && (anno != 1900))
					giornomese = 29;
				else
					giornomese = 28;
				break;
		}

		if (giorno == giornomese) {
			giorno = 1;
			if (mese == 12) {
				mese = 1;
				anno++;
			} else {
				mese++;
			}
		} else {
			giorno++;
		}

		anno = (anno + 99) % 100;
		data2 = new StringBuffer().append(formNum(2, giorno)).append(formNum(2, mese)).append(formNum(2, anno)).toString();

		//Se \uFFDD un bisestile allora confronto con i 365 giorni +1 sia con il
		//1 marzo che con il 28 febbraio,
		//altrimenti la differenza deve essere tra i 364 giorni compresi
		//sia con il primo marzo +1 che con il 28 febbraio
		if (new StringBuffer().append(data1.substring(0, 2)).append(data1.substring(2, 4)).toString().equals("2902")) {
			//Controllo se data fine \uFFDD pari con l'anno bisestile
			///// confronto con 28 febbraio de=2802 anno bisestile
			if (data2.equals(new StringBuffer().append("2802").append(formNum(2, anno)).toString())) {
				return true;
			}
			///// confronto con primo marzo de=0103 anno non bisestile
			if (data2.equals(new StringBuffer().append("0103").append(formNum(2, anno)).toString())) {
				return true;
			}
			return false;
		} else {
			if (data1.equals(data2))
				return true;
			else
				return false;
		}
	}

	/**
	 * Metodo di controllo struttura di una stringa.
	 * Confronta una struttura di una stringa con un riferimento
	 * dove N indica carattere numerico e C indica carattere.
	 * @param f struttura di riferimento.
	 * @param s struttura da controllare.
	 * @return esito controllo.
	 *
	 */
	public static boolean controllaStruttura(String f, String s) {

		if (f.length() != s.length())
			return false;

		for (int i = 0; i < f.length(); i++) {

			// 'C' only requires a non-digit, so a space passes. Any other character in f accepts
			// anything.
			if (f.charAt(i) == 'C' && Character.isDigit(s.charAt(i)))
				return false;

			if (f.charAt(i) == 'N' && !Character.isDigit(s.charAt(i)))

				return false;
		}

		return true;
	}

	/**
	 * Metodo di controllo validita' di un mese anno
	 * nel formato mmaaaa.
	 * @param data stringa da controllare.
	 * @return esito del controllo.
	 *
	 */
	public static boolean controlloMeseAnno(String data) {
		return controlloMeseAnno(data, 1900, 2100);
	}

	/**
	 * Metodo di controllo validita' di un mese anno
	 * nel formato mmaaaa.
	 * @param data stringa da controllare.
	 * @param minAnno anno minimo accettato.
	 * @param maxAnno anno massimo accettato.
	 * @return esito controllo.
	 *
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
		data = data.trim();
		if (data.equals("0"))
			return true;

		if (!(data.length() == 6))
			return false;
		int mese = Integer.parseInt(data.substring(0, 2));
		int anno = Integer.parseInt(data.substring(2, 6));
		// "000000" is the empty month-year and is accepted, like "0". Non-digit characters make
		// Integer.parseInt throw NumberFormatException.
		if (mese + anno == 0)
			return true;		//Mese anno nulli
		if (((mese > 0) && (mese < 13)) && ((anno >=minAnno) && (anno <=maxAnno)))
			return true;
		else
			return false;
	}

	/*
	 * Converte le lettere accentuate di una stringa
	 * in maiuscolo in modo da completare il codice fiscale
	 *
	 */
	public static String convertiAccentate( String s ) {
		s = replaceString( s, "\ufffd", "A'");
		s = replaceString( s, "\ufffd", "E'");
		s = replaceString( s, "\ufffd", "I'");
		s = replaceString( s, "\ufffd", "O'");
		s = replaceString( s, "\ufffd", "U'");
		s = replaceString( s, "\ufffd", "E'");


		return s;

	}

	/**
	 * Format a date without slashes.
	 */

	public static String dateWithoutSlash(String date) {

		// Needs two slashes: "1/2/2018" gives "01022018".
		int firstSlash = date.indexOf("/");
		int lastSlash = date.lastIndexOf("/");

		String firstToken = date.substring(0, firstSlash);
		String secondToken = date.substring(firstSlash + 1, lastSlash);
		String thirdToken = date.substring(lastSlash + 1);

		return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();

	}

	/**
	 * Controlla la presenza di caratteri inferiori allo spazio.
	 * TODO gestire caratteri speciali Utf-8
	 */
	public static boolean detectLowValueChars(String s) {
		for (int i = 0; i < s.length(); i++) {
			// Tab, CR and LF count as low-value characters as well.
			if (s.charAt(i) < 32) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Metodo che verifica se almeno un campo e' presente in un RecordParser.
	 * @param rp oggetto RecordParser
	 * @param primo <br>numero del primo campo da controllare(incluso)
	 * @param ultimo <br>numero dell'ultimo campo da controllare(incluso)
	 * @return <br>vero se almeno un campo e' presente.
	 *
	 */

	public static boolean esisteAlmenoUnCampo(
		RecordParser rp,
		int primo,
		int ultimo) {
		for (; primo <= ultimo; primo++)
			if (!isNonValorizzato(rp.prendiValore(primo)))
				return true;
		return false;
	}

	/**
	 * Metodo che verifica se almeno un campo e' presente in un RecordParser.
	 * @param rp oggetto RecordParser
	 * @param codCampi <br>array degli indici dei campi da controllare.
	 * @return <br>vero se almeno un campo e' presente.
	 *
	 */
	public static boolean esisteAlmenoUnCampo(
		RecordParser rp,
		int[] codCampi) {
		for (int i = 0; i < codCampi.length; i++)
			if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
				return true;
		return false;
	}

	/**
	 * Metodo che verifica l'esistenza di un codice attivita'.
	 */

	public static boolean esisteCodAtt(String codatt) {

		// The code table is loaded once, on first use, when the getter returns null. A load
		// failure is only printed.
		if (BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}

		return BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0;

	}

	/**
	 * Controllo esistenza Codice Ente.
	 */

	public static boolean esisteCodEnteT3(String cod) {

		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}

	/**
	 * Metodo che verifica l'esistenza di un codice ufficio.
	 *
	 */
	public static boolean esisteCodUff(String coduff) {

		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}

		return BaseTelem.getInstance().getDescCodUff(coduff).length() != 0;

	}

	/**
	 * Controllo esistenza Codice Concessione.
	 */

	public static boolean esisteCodiceConcessione(String cod) {

		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controllo esistenza Codice Estero.
	 */

	public static boolean esisteCodiceEstero(String cod) {

		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controllo esistenza Codice Operazione Estero.
	 */

	public static boolean esisteCodiceOperazioneEstero(String cod) {

		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controllo esistenza Codice Paese Estero.
	 */

	public static boolean esisteCodicePaeseEstero(String paese) {

		UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");

		return ur.esisteCodice(paese);
	}

	/**
	 * Metodo che verifica la presenza di tutti i campi di un RecordParser
	 * @param rp oggetto RecordParser
	 * @param primo <br>numero del primo campo da controllare(incluso)
	 * @param ultimo <br>numero dell'ultimo campo da controllare(incluso)
	 * @param esistenza <b>true</b> verifica la presenza dei campi.
	 * <b>false</b> controlla la mancanza.
	 */

	public static boolean esistenzaTuttiCampi(
		RecordParser rp,
		int primo,
		int ultimo,
		boolean esistenza) {
		// An empty range, with primo greater than ultimo, returns true.
		for (; primo <= ultimo; primo++) {
			if (esistenza && isNonValorizzato(rp.prendiValore(primo)))
				return false;
			if (!esistenza && !isNonValorizzato(rp.prendiValore(primo)))
				return false;
		}
		return true;
	}

	/**
	 * Metodo che verifica la presenza di tutti i campi di un RecordParser
	 * @param rp oggetto RecordParser
	 * @param codCampi <br>array degli indici dei campi da controllare
	 * @param esistenza <b>true</b> verifica la presenza dei campi.
	 * <b>false</b> controlla la mancanza.
	 */

	public static boolean esistenzaTuttiCampi(
		RecordParser rp,
		int[] codCampi,
		boolean esistenza) {
		for (int i = 0; i < codCampi.length; i++) {
			if (esistenza
				&& isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
			if (!esistenza
				&& !isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
		}
		return true;
	}

	/**
	 * Controlla cod att
	 */
	public static boolean esisteOldCodAtt(String codatt) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}

	/**
	 * Controllo Provincia.
	 * Utilizza la risorsa province_range_10.
	 */
	public static boolean esisteProvinciaResidenza(String prov) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		// The code must exist, and its description must not contain "-1".
		if (ur.esisteCodice(prov)
			&& (ur.getDescrizione(prov).indexOf("-1") < 0))
			return true;
		else
			return false;
	}

	/**
	 * Controllo Provincia.
	 * Utilizza la risorsa province_range_10.
	 */
	public static boolean esisteProvinciaNascita(String prov) {
		//Prov 'EE' sempre accettata
		if (prov.trim().equals("EE"))
			return true;
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}

	/**
	 * Controllo Codice Qualifica INPDAP.
	 * Utilizza la risorsa qualificaINPDAP.
	 */
	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");

		return ur.esisteCodice(codice);

	}

	/**
	 * Formatta numeri in Double rendendoli Stringa.
	 * @param valore valore double
	 * @return valore replace String
	 *
	 */
	public static String format(double valore) {
		String out = "";
		String s = "";
		String meno = "";
		int fattore = 0;
		int i = 0;
		try {
			s = String.valueOf(valore);
			if (s.substring(s.length() - 2, s.length()).equals(".0")) { // Se termina in 5.0 lo trasformo in 5
				int vi = (int) valore;
				out = String.valueOf(vi);
			} else {
				if (s.charAt(0) == '-') {
					s = s.substring(1);
					meno = "-";
				}
				i = s.indexOf("E");
				// Double.toString switches to exponent form for large values. The exponent moves
				// the comma right inside the mantissa digits: "1.23456789E7" gives "12345678,9",
				// and "1.2345678E7" gives "12345678" with no comma.
				if (i > 0) {
					fattore = Integer.parseInt(s.substring(i + 1));
					if (fattore < 0) out = new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
					else out =
						new StringBuffer().append(meno).
							append(s.charAt(0)).append(s.substring(2, fattore + 2)).
							append(
							(fattore + 2 == i)
								? ""
								: new StringBuffer().append(',').
								append(s.substring(fattore + 2, i)).toString()).toString();
				} else {
					out = String.valueOf(valore).replace('.', ',');
				}
			}
		} catch (Exception e) {
			// Reached when the exponent is longer than the mantissa digits and the substring
			// throws. The missing places are filled with zeros: 1.5E10 gives "1" + "5" + nine
			// zeros = "15000000000".
			out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2, i)).append(formNum(2 + fattore - i, 0)).toString();
		}
		return out;
	}

	/**
	 * Formatta i numeri di tipo float in formato telematico.
	 * @param st <br>numero in formato float.
	 *
	 */
	public static String formattaN(String st) {
		String st1 = st.trim().replace(',', '.');
		try {
			// Values that do not parse are returned with an "E" prefix as a marker: "12,5" gives
			// "12.5", and "abc" gives "Eabc".
			new Float(st1);
		}
		catch (NumberFormatException e) {
			st1 = new StringBuffer().append("E").append(st1).toString();
		}
		return st1;
	}

	/**
	 * Forma un numero con zeri a sinistra
	 * @param l <br>lunghezza voluta
	 * @param i <br>numero da modificare
	 * @return <br>numero modificato
	 *
	 */
	public static String formNum(int l, int i) {
		return formNum(l, String.valueOf(i));
	}

	/**
	 * Forma un numero con zeri a sinistra
	 * @param l <br>lunghezza voluta
	 * @param i <br>numero da modificare
	 * @return <br>numero modificato
	 *
	 */
	public static String formNum(int l, long i) {
		return formNum(l, String.valueOf(i));
	}

	/**
	 * Forma un numero con zeri a sinistra.
	 * @param l <br>lunghezza voluta.
	 * @param si <br>stringa contenente n umero da modificare.
	 * @return <br>numero modificato.
	 *
	 */
	public static String formNum(int l, String si) {
		// Shorter values get zeros on the left, so formNum(4, "12") gives "0012". Longer values
		// keep their first l characters, so formNum(2, "2018") gives "20".
		int li = si.length();
		if (li == l)
			return si;
		else if (li < l) {
			char[] vchar = new char[l];
			for (int c = 0; c < l; c++)
				vchar[c] = (c < (l - li)) ? '0' : si.charAt(c - (l - li));
			return new String(vchar);
		} else
			return si.substring(0, l);
	}

	/*
	 * Gestisce l'allineamento di una informazione alfanumerica
	 */
	public static String formStr(int l, String valore, char riemp) {
		String rc = "";
		char[] vchar;
		String bb;

		// null is treated as the empty string.
		if (valore == null)
			valore = "";
		int li = valore.length();
		int lstr = (l - li);
		if (lstr == 0)
			rc = valore;
		else if (lstr > 0) {
			vchar = new char[lstr];
			for (int i = 0; i < lstr; i++) {
				vchar[i] = ' ';
			}
			bb = new String(vchar);
			// 'R' pads on the right and 'L' on the left. When the value is too long, 'R' keeps the
			// first l characters and 'L' keeps the last l. Any other riemp returns "".
			if (riemp == 'R')
				rc = new StringBuffer().append(valore).append(bb).toString();

			if (riemp == 'L')
				rc = new StringBuffer().append(bb).append(valore).toString();

		} else { //lstr<0 tolgo caratteri
			if (riemp == 'R')
				rc = valore.substring(0, l);
			if (riemp == 'L')
				rc = valore.substring(li - l, li);
		}
		return rc;
	}

	 public static String getDataCorrente() {

		 Date dateNow = new Date();
		 DateFormat dfGiorno = new SimpleDateFormat("dd");
		 DateFormat dfMese = new SimpleDateFormat("MM");
		 DateFormat dfAnno = new SimpleDateFormat("yyyy");

		 // ddMMyyyy in the default time zone.
		 String data = new StringBuffer()
			 .append(dfGiorno.format(dateNow))
			 .append(dfMese.format(dateNow))
			 .append(dfAnno.format(dateNow))
			 .toString();
		 return data;

	 }

	/**
	 * Controlla se una data si trova tra due date.
	 * @param data1 data da controllare.
	 * @param data2 data minima.
	 * @param data3 data massima.
	 * @return <br>esito del controllo.
	 *
	 */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {

		int dataInizio = 0;
		int dataFine = 0;
		int dataCorrente = 0;

		if (data1.length() == 8) {
			// Reordering ddmmyyyy into yyyymmdd makes integer order match date order: 15032018
			// becomes 20180315. Strings whose length is not 8 stay 0.
			dataCorrente = Integer.parseInt(new StringBuffer().
							   append(data1.substring(4, 8)).
								append(data1.substring(2, 4)).
							   append(data1.substring(0, 2)).toString());
		}

		if (data2.length() == 8) {
			dataInizio = Integer.parseInt(new StringBuffer().
							   append(data2.substring(4, 8)).
							   append(data2.substring(2, 4)).
							   append(data2.substring(0, 2)).toString());
		}

		if (data3.length() == 8) {
			dataFine = Integer.parseInt(new StringBuffer().
							  append(data3.substring(4, 8)).
							  append(data3.substring(2, 4)).
							  append(data3.substring(0, 2)).toString());
		}

		if ((dataCorrente >= dataInizio) && (dataCorrente <= dataFine))
			return true;
		else
			return false;
	}

	/**
	 * Controlla se una data \uFFDD minore o uguale a un altra.
	 * @param data1 data da controllare
	 * @param data2 data massima
	 * @return esito controllo
	 *
	 */
	public static boolean isData1minoreUgualeData2(String data1, String data2) {

		int dataInizio = 0;
		int dataFine = 0;

		if (data1.length() == 8) {
			// Same yyyymmdd reordering. A date whose length is not 8 compares as 0.
			dataInizio = Integer.parseInt(new StringBuffer().
			   append(data1.substring(4, 8)).
			   append(data1.substring(2, 4)).
			   append(data1.substring(0, 2)).toString());
		}

		if (data2.length() == 8) {
			dataFine = Integer.parseInt(new StringBuffer().
			  append(data2.substring(4, 8)).
			  append(data2.substring(2, 4)).
			  append(data2.substring(0, 2)).toString());
		}

		if ((dataInizio <= dataFine))
			return true;
		else
			return false;
	}

	public static boolean isDiffMaggioreDi1(long a, long b) {
		return Math.abs(a - b) > 1;
	}

	/**
	 * Controlla se un valore \uFFDD compreso tra due limiti facendo parsing
	 * su stringa con separatore la virgola per i singoli elementi (da ident.telem)
	 * e potendo inserire per gli elementi singoli o un singolo valore con trattino.
	 *
	 */
	public static boolean isInside(double i, String s) {

		StringTokenizer st = new StringTokenizer(s, ",");

		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			// Ranges are written "from-to", for example "1-5,7,10-12". A '-' at index 0 is not a
			// range separator, so a negative number can appear only as a single value.
			if (p > 0) {
				double da = Double.valueOf(item.substring(0, p)).doubleValue();
				double a =
					Double.valueOf(item.substring(p + 1, item.length())).doubleValue();
				if ((da <= i) && (i <= a))
					return true;
			} else {
				if (Double.valueOf(item).doubleValue() == i)
					return true;
			}
		}
		return false;
	}

	public static boolean isInside(int i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if (p > 0) {
				int da = Integer.parseInt(item.substring(0, p));
				int a = Integer.parseInt(item.substring(p + 1, item.length()));
				if ((da <= i) && (i <= a))
					return true;
			} else {
				if (Integer.parseInt(item) == i)
					return true;
			}
		}
		return false;
	}

	public static boolean isInside(long i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if (p > 0) {
				long da = Long.parseLong(item.substring(0, p));
				long a =
					Long.parseLong(item.substring(p + 1, item.length()));
				if ((da <= i) && (i <= a))
					return true;
			} else {
				if (Long.parseLong(item) == i)
					return true;
			}
		}
		return false;
	}

	/**
	 * Controlla se un valore \uFFDD compreso tra una lista di stringhe
	 * separate da virgola.
	 */
	public static boolean isInside(String i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			// Exact token match with no trimming. StringTokenizer never returns empty tokens, so
			// "" never matches.
			if (elem.equals(i))
				return true;
		}
		return false;
	}

	/**
	 * Verifica che il campo non sia valorizzato.
	 * @param valore valore del campo.
	 * @return vero se il campo non e' valorizzato.
	 *
	 */
	public static boolean isNonValorizzato(String valore) {

		// Blank or all zeros counts as empty: "000" is empty, but "0,0" is not.
		String s = valore.trim();
		if (s.equals(""))
			return true;

		int len = s.length();
		for (int i=0;i<len;i++)
		  if (s.charAt(i)!='0') return false;
		return true;
	}

	public static boolean isNumericoAssoluto(String s) {

		if (s.length() == 0)
			return false;

		try {
			// parseLong accepts a leading '+' or '-' and rejects values beyond the long range. The
			// character scan that follows rejects the signs, so only plain digits pass.
			Long.parseLong(s);
		} catch (NumberFormatException nfe) {
			return false;
		}

		char[] sArray = s.toCharArray();
		for (int i = 0; i < sArray.length; i++)
			if (sArray[i] < '0' || sArray[i] > '9')
				return false;

		return true;

	}

	/*
	 *	Controllo solo lettere
	 */
	public static boolean isAlfabetico(String s) {

		if (s.length() == 0)
			return false;

		char[] sArray = s.toUpperCase().toCharArray();

		for (int i = 0; i < sArray.length; i++)
			if (sArray[i] < 'A' || sArray[i] > 'Z')
				return false;

		return true;

	}

	/*
	 *  Controllo solo maiuscole
	 */

	public static boolean isUpperCase(String s) {
		s = s.replace('\ufffd', 'S');
		if ((s.toUpperCase()).equals(s))
			return true;
		else
			return false;

	}

	/**
	 * Converte un importo da Lire ad Euro.
	 */
	public static long lire2euro(double in) {
		// Defaults to amounts expressed in thousands of lire.
		return lire2euro(in, true);
	}

	/**
	 * Converte un importo da Lire ad Euro.
	 * @param in importo in lire.
	 * @param isMigliaia <br>importo espresso in migliaia di lire.
	 *
	 */
	public static long lire2euro(double in, boolean isMigliaia) {

		return (long) lire2euro(in, 0, isMigliaia);
	}

	/**
	 * Converte un importo da Lire ad Euro.
	 * @param in importo in lire.
	 * @param decimali <br>numero di decimali di un importo in euro.
	 * @param isMigliaia <br>importo espresso in migliaia di lire.
	 *
	 */
	public static double lire2euro(double in,
							  int decimali,
							  boolean isMigliaia) {
		if (isMigliaia) in = in * 1000;

		// Amounts in thousands are scaled first. 1000 thousand lire / 1936.27 is about 516.46,
		// which rounds to 516 with 0 decimals.
		double ris = in / 1936.27;
		double divisore = Math.pow(10, decimali);
		return Math.round(ris * divisore) / divisore;
	}

	/*
	 * Trasforma l'orario in millisecondi in data
	 */
	public static String mills2Date(long theTime) {
		// Julian day number arithmetic. 2440588 is the Julian day at the epoch, 1970-01-01.
		// Negative times use floor division, so -1 ms falls on the day before the epoch. The
		// result is "d/m/yyyy" without zero padding: 0 gives "1/1/1970".
		long julianDayOffset = 2440588; // Optimised versione 2440587.5
		int millisPerDay = 1000 * 60 * 60 * 24;
		long gregorianCutover = -12219292800000l; // Optimised
		long julian = 0;
		if (theTime >= 0)
			julian = julianDayOffset + (theTime / millisPerDay);
		else
			julian = julianDayOffset + ((theTime - millisPerDay) + 1) / millisPerDay;
		long ja = 0;
		// The Gregorian leap-century correction applies only from the cutover instant onward.
		// Earlier instants are treated as Julian calendar dates.
		if (theTime >= gregorianCutover) {
			long jalpha = (long) (((double) (julian - 1867216) - 0.25) / 36524.25);
			ja = julian + 1 + jalpha - (long) (0.25 * jalpha);
		} else {
			ja = julian;
		}
		long jb = ja + 1524;
		long jc = (long) Math.floor(6680.0 + (((double) (jb - 2439870) - 122.1) / 365.25)); //0.5 di traslazione
		long jd = (long) Math.floor(365 * jc + (0.25 * jc));
		long je = (long) ((jb - jd) / 30.6001);
		int date = (int) (jb - jd - (long) (30.6001 * je));
		int month = (int) je - 1;
		if (month > 12) {
			month = month - 12;
		}
		int year = (int) (jc - 4715);
		if (month > 2) {
			year--;
		}
		if (year <= 0) {
			year = 1 - year;
		}
		return new StringBuffer().append(date).append("/").append(month).append("/").append(year).toString();
	}

	/**
	 * Determina se un importo \uFFDD numerico.
	 * La stringa importo puo' contenere un solo segno meno
	 * (<b>-</b>) consentito solo all'inizio della stringa.
	 * Accetta un valore con un solo carattere virgola.
	 * @param valore <br>importo stringa da controllare.
	 * @return <br>esito controllo.
	 *
	 */
	public static boolean numerico(String valore) {

		// A minus is allowed only as the first non-blank character, and only once. Any other minus
		// turns into a space and fails the digit scan. Two leading minuses shorten the trimmed
		// length by two and are rejected.
		int lprima=trimL(valore).length();
		valore=valore.replace('-',' ');
		int ldopo=trimL(valore).length();
		if (lprima!=ldopo && lprima-1!=ldopo)
		  return false;

		String v = trimL(valore);
		if (v.equals(""))
		  return false;

		if (v.length()==1 && v.charAt(0)==',')
		  return false;
		if (v.charAt(0)==',' || v.charAt(v.length()-1)==',')
		  return false;

		// At most one comma, never first or last: "1,5" passes, while ",5", "5," and "1,2,3" fail.
		if (v.indexOf(",") != v.lastIndexOf(","))
			return false;

 		char[] vchar = new char[v.length()];
		v.getChars(0, v.length(), vchar, 0);
		boolean out = true;
		for (int i = 0; out && i < v.length(); i++)
			if ((vchar[i] < '0' || vchar[i] > '9') && (vchar[i] != ','))
				out = false;

		return out;
	}

	/**
	 * Controlla la validit\uFFDD di una stringa se \uFFDD numerica.
	 * La stringa pu\uFFDD contenere qualsiasi tipo di carattere,
	 * ma se il valore parsato \uFFDD un double (considerando gli zeri
	 * iniziali) esegue una serie di controlli di esclusione:
	 * <ul>
	 * <li> se il valore numerico \uFFDD diverso da zero
	 * non deve contenere caratteri <b>"&nbsp"</b> e <b>"="</b></li>
	 * <li> se il valore numerico \uFFDD pari a zero
	 * non deve contenere caratteri <b>"&nbsp"</b> e <b>"="</b></li>
	 *</ul>
	 * @param valore stringa da controllare.
	 * @return <br>esito controllo.
	 *
	 */
	public static boolean numericoTrim(String valore)
															throws NumberFormatException {

		try {
			valore=valore.trim();
			// The comma becomes a dot before parsing. Any parse failure returns false. Whether
			// zero or not, a value containing a space or '=' is rejected.
			if (Double.valueOf(trimL(valore).replace(',','.')).doubleValue() == 0) {
				if (trimL(valore).indexOf(" ") == -1 && trimL(valore).indexOf("=") == -1)
					return true;
				else
					return false;
			} else {
				if (trimL(valore).indexOf(" ") != -1 || trimL(valore).indexOf("=") != -1)
					return false;
				else
					return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/*
	 *
	 * Ordina un array in ordine alfabetico
	 */
	public static String[] ordinaArray(String[] array, boolean az) {

		boolean cicla = true;
		while (cicla) {
			cicla = false;
			for (int i = 0; i < array.length - 1; i++) {
				// Bubble sort in place that returns the same array. az true is ascending.
				// compareTo is case-sensitive and orders by character code.
				if (az?
					array[i].compareTo(array[i + 1]) > 0:
						array[i].compareTo(array[i + 1]) < 0
					) {
					String appo = array[i];
					array[i] = array[i + 1];
					array[i + 1] = appo;
					cicla = true;
				}
			}
		}
		return array;
	}

	private static void quickSort(CollationKey[] a, int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;
		if (hi0 > lo0) {
			// Hoare partition around the middle element. Each side is recursed on only when it
			// holds at least two keys.
			CollationKey mid = a[(lo0 + hi0) / 2];
			while (lo <= hi) {
				while ((lo < hi0) && (a[lo].compareTo(mid)<0)) {
					++lo;
				}
				while ((hi > lo0) && (a[hi].compareTo(mid)>0)) {
					--hi;
				}

				if (lo <= hi) {
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}

			if (lo0 < hi) {
				quickSort(a, lo0, hi);
			}
			if (lo < hi0) {
				quickSort(a, lo, hi0);
			}
		}
	}

	/*
	 * Eseguo rimpiazzi su una stringa
	 */
	public static String replaceString( String in, String da, String a ) {

		// da must not be empty. An empty da matches at 0 on every call and the recursion never
		// ends. The replacement text is not searched again.
		int position = in.indexOf(da);
		String out = "";
		if( position >= 0 )
			out = new StringBuffer(in.substring( 0, position )).
				append(a).append(replaceString( in.substring(position + da.length(),in.length()), da, a )).
				toString();
		else
			out = in;
		return out;
	}

	/*
	 * Restituisce la descrizione di un codice attivita'
	 */
	public static String restituisciDescrizioneCodAtt(String codice) {
		// Same lazy load as esisteCodAtt.
		if (BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);
	}

	/**
	 * Restituisce la descrizione di un codice ufficio.
	 * @param codice <br>codice ufficio ricercato.
	 *
	 */

	public static String restituisciDescrizioneCodUff(String codice) {
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodUff(codice);
	}

	/**
	 * Restituisce il codice di un ufficio.
	 * @param descrizione <br>descrizione dell'ufficio.
	 *
	 */

	public static String restituisciCodUff(String descrizione) {

		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}

		return BaseTelem.getInstance().getCodUff(descrizione);

	}

	/**
	 * Restituisce un valore in base a un intervallo.
	 * @param valore <br>valore da determinare.
	 * @param tabella <br>intervalli di riferimento.
	 * @param risultato <br>risultati riferiti all'intervallo.
	 * @return <br>risultato dell'intervallo.
	 *
	 */

	public static float restituisciValoreIntervallo(
														float valore,
														float[] tabella,
														float[] risultato) {

		for (int i = 0; i < tabella.length; i++) {

			// tabella holds ascending upper bounds, and the first bound not below valore selects
			// the result. With tabella {10,20} and risultato {1,2,3}: 5 gives 1, 15 gives 2, and
			// 25 falls through to 3.
			if (valore <= tabella[i])
				return risultato[i];

		}

		// Values above every bound get the last result.
		return risultato[risultato.length - 1];

	}

	/**
	 * Metodo che ordina una lista in ordine acsendente in base
	 * alla tabella comparatoria della lingua impostata
	 */

	public static void sort(String[] dirList) {

		if (dirList != null) {
			if (dirList.length > 0) {

				// Create Collator
				Collator collator = Collator.getInstance();

				// Create Array of CollationKeys
				CollationKey[] keys = new CollationKey[dirList.length];

				// Generate Array of CollationKeys
				for (int i = 0; i < dirList.length; i++) {
					keys[i] = collator.getCollationKey(dirList[i]);
				}

				// Ordina array keys
				quickSort(keys, 0, dirList.length - 1);

				// Reassocia l'array ordinato
				for (int i = 0; i < dirList.length; i++) {
					dirList[i] = keys[i].getSourceString();
				}
			}
		}

	}

	/*
	 * Imposta il riempimento di una stringa all'interno di un array
	 */
	public static void substituteString(char[] in, String r, int offset) {
		char[] a = r.toCharArray();
		// The array is left unchanged when r does not fit after offset.
		if (offset + r.length() > in.length)
			throw new StringIndexOutOfBoundsException(offset + r.length());
		for (int i = offset; i < offset + a.length; i++)
			in[i] = r.charAt(i - offset);
	}

	private static void swap(CollationKey[] a, int i, int j) {
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	/**
	 * Effettua il trim a sinistra.
	 * @param s stringa
	 * @return stringa trimmata
	 *
	 */

	public static String trimL(String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();

		// Strips every character up to ' ', control characters included, as String.trim does.
		while ((st < len) && (value[st] <= ' ')) {
			st++;
		}
		return ((st > 0) || (len < s.length())) ? s.substring(st, len) : s;
	}

	/**
	 * Effettua il trim a destra.
	 * @param s stringa
	 * @return stringa trimmata
	 *
	 */

	public static String trimR(String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();

		while ((st < len) && (value[len-1] <= ' ')) {
			len--;
		}
		return ((st > 0) || (len < s.length())) ? s.substring(st, len) : s;
	}

	/**
	 * Trasforma una stringa in double.
	 * @param valore double in formato stringa con separatore decimale <b>virgola</b>
	 * @return double da stringa
	 *
	 */

	public static double valoreDouble(String valore) {
		double numD = 0D;
		try {
			String str = new String();
			str = trimL(valore).replace(',', '.');
			// Unparsable input is printed and yields 0, which cannot be told apart from a real 0.
			numD = Double.valueOf(str).doubleValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numD;
	}

	public static float valoreFloat(String valore) {
		float numf = 0f;
		try {
			String str = new String();
			str = trimL(valore).replace(',', '.');
			numf = Float.valueOf(str).floatValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numf;
	}

	/**
	 * Trasforma una stringa di int
	 * @param valore intero in formato stringa
	 * @return intero da stringa
	 *
	 */
	public static int valoreInt(String valore) {
		int numI = 0;
		try {
			// Unparsable input is printed and yields 0.
			numI = (Integer.valueOf(trimL(valore))).intValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());
		}
		return numI;
	}

	/**
	 * Trasforma una stringa in long
	 * @param valore long in formato stringa
	 * @return long da stringa
	 *
	 */
	public static long valoreLong(String valore) {
		long numL = 0L;
		try {
			numL = (Long.valueOf(trimL(valore))).longValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());
		}
		return numL;
	}

	/**
	 * Forma il codice della versione del software
	 * in unica stringa senza punto in formato telematico.
	 *
	 */

	public static String versionWithoutPoint(String version) {
		StringTokenizer st = new StringTokenizer(version, ".");
		String token = "";
		while (st.hasMoreTokens()) {
			// Each part is padded or cut to 2 characters: "1.2.3" gives "010203".
			String appTok = formNum(2, st.nextToken());
			token = new StringBuffer().append(token).append(appTok).toString();
		}
		// A result shorter than 5 characters is filled with zeros up to 6: "1.2" gives "010200".
		if (token.length()<5) token=new StringBuffer().append(token).append(formNum(6-token.length(),"")).toString();

		return token;
	}

	/**
	 * Formatto data da formato Xml a formato Telem
	 * 2001-01-01 ->01012001
	 *
	 */
	public static String dateXML2Telem(String date) {

		// Anything other than yyyy-mm-dd, 10 characters, gives "".
		if (date.length() != 10)
			return "";

		return new StringBuffer().
				append(date.substring(8)).
				append(date.substring(5, 7)).
				append(date.substring(0, 4)).toString();

	}

	/**
	 * Controlla se una stringa del tipo (V.V.VA) \uFFDD maggiore o uguale
	 * a una stringa passata
	 *
	 */
	public static boolean isVer1MagUgualeVer2(String ver1, String ver2) {

		StringTokenizer v1 = new StringTokenizer(ver1, ".");

		StringTokenizer v2 = new StringTokenizer(ver2, ".");

		String verString1 = "";
		String verString2 = "";
		// Missing trailing parts count as "0". Each part is padded or cut to 3 characters, then
		// the strings are compared. "1.10" against "1.9" compares "001010" with "001009", so the
		// result is true.
		int cicli = (v1.countTokens() > v2.countTokens() ? v1.countTokens() : v2.countTokens());

		for (int i = 0; i < cicli; i++) {

			verString1 = new StringBuffer().append(verString1).
							append(formNum(3, v1.hasMoreTokens()? v1.nextToken(): "0")).toString();
			verString2 = new StringBuffer().append(verString2).append(
							formNum(3, v2.hasMoreTokens()? v2.nextToken(): "0")).toString();

		}

		// The comparison result is also printed to standard output.
		System.out.println(verString1.compareTo(verString2));
		return (verString1.compareTo(verString2) >= 0);

	}

	/**
	 * Determina il codice formato del record B del campo passato.
	 *
	 */
	public static int restituisciTipoRecB(int dataIndex) {

		// dataIndex is 1-based, while getFormatoAt is 0-based.
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
		return out;

	}

	/**
	 * Verifica se una sequenza di byte e' codificata correttamente in UTF-8.
	 */
	public static boolean isUTF8(byte[] sequence) {
	   for (int i=0;i<sequence.length;i++) {
	      byte b = sequence[i];

	      // A continuation byte, 10xxxxxx, cannot start a character.
	      if (((b >>6) & 0x03) == 0x02) // 10xxxxxx acting as first byte
	         return false;
	      byte test = b;
	      int numberBytesInChar = 0;
	      // The number of leading 1 bits gives the total byte count of the character. C3 A9 has
	      // two, so exactly one continuation byte must follow.
	      while ( (test & 0x80) > 0) {
	         // count consecutive 1s from the left to calculate number of subsequent bytes
	         test <<= 1;
	         numberBytesInChar++;
	      }

	      if (numberBytesInChar>1) {
	         for (int j=1;j<numberBytesInChar;j++) {
	            // A multibyte character cut off by the end of the array is rejected.
	            if (i+j>=sequence.length)
	               return false;
	            if (((sequence[i+j] >>6) & 0x03) != 0x02)
					// 10xxxxxx
					return false;
				}
				// skip the continuation bytes already checked
				i += (numberBytesInChar-1);
	         }
	   }
	   return true;
	}

}
