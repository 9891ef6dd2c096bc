package zallavo.IDTE.generale2016;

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
 * Questa classe rappresenta le funzioni helper e di conversione
 */
public class Util {
	/**
	 * Carica il tipo di campo 
	 * @param codiceCampo il codice di campo di cui voglio conoscere il formato
	 * @param modello il modello al quale si riferisce
	 * @return l'intero che rappresenta il tipo di formato
	 */
	public static int restituisciTipo(String codiceCampo, String modello)
 {
		int out = BaseTelem.getInstance().getControlli(modello).getFormato(
				codiceCampo);

		return out;
	}

	
	/**
	 * Carica il tipo di campo in base alla posizione nel tracciato del record B
	 * @param pos la posizione del campo (nel modello)
	 * @param modello il modello al quale si riferisce
	 * @return l'intero che rappresenta il tipo di formato
	 */
	public static int restituisciTipo(int pos, String modello)
 {
		// pos is 1-based in the record layout, hence the -1.
		int out = BaseTelem.getInstance().getRecordBcontrolli()
				.getFormatoAt(pos - 1);

		return out;
	}

	/**
	 * Inserisce un cr su una frase per x caratteri < a capo >
	 */
	public static String accapo(int dove, String riga) {

		String out = "";

		// se x maggiore delle lunghezza della riga esco
		if(dove >= riga.length()) {
			out = riga;
		} else {
			// The cut goes at the last blank at or before dove. A newline in that range takes
			// priority, and a blank at position 0 or no blank at all forces a hard cut at dove.
			// The tail is trimmed and wrapped again only while it is still at least dove long. For
			// example, accapo(10, "hello world foo bar") gives "hello\nworld foo\nbar".
			int taglio = riga.lastIndexOf(' ', dove);
			int lfPresente = riga.lastIndexOf('\n', dove);
			if(taglio == 0 || taglio == -1) {
				taglio = dove;
			}
			if(lfPresente >= 0) {
				taglio = lfPresente;
			}
			if(riga.length() - taglio >= dove) {
				out = new StringBuffer(riga.substring(0, taglio)).append("\n").append(accapo(dove, riga.substring(taglio, riga.length()).trim())).toString();
			} else {
				out = new StringBuffer(riga.substring(0, taglio)).append("\n").append(riga.substring(taglio, riga.length()).trim()).toString();
			}
		}
		return out;
	}

	/**
	 * Aggiunge le migliaia al numero passato, gestendo anche la virgola
	 * @param num il numero da convertire,
	 * @return una stringa contenente il numero con i punti di separazione.
	 */
	public static String aggiungiMigliaia(String num) {
		if(numerico(num)) {
			String out = new String();
			int pos = num.indexOf(",");
			// Walks back three digits at a time from the comma, or from the end when there is no
			// comma. For example, "-1234567,89" becomes "-1.234.567,89".
			for(int i = pos > 0 ? pos : num.length(); i > 0; i -= 3) {
				// The loop stops when at most three digits remain, or when only a leading '-' plus
				// three digits remain. This keeps a dot from following the sign, so "-123456"
				// becomes "-123.456".
				if(i - 3 <= 0 || (i - 3 == 1 && num.charAt(0) == '-')) {
					return new StringBuffer(num.substring(0, i)).append(out).append(pos > 0 ? num.substring(pos, num.length()) : "").toString();
				} else {
					out = new StringBuffer(".").append(num.substring(i - 3, i)).append(out).toString();
				}
			}
		}

		// Anything rejected by numerico ends up here and yields "0".
		System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());

		return "0";
	}


	/**
	 * Metodo per la generazione codici a scarto errore
	 * 
	 * @param rc il return code corrente
	 * @param rc_new il return code che si vorrebbe inserire
	 * @return l'intero dato dal maggiore tra rc e rc_new.
	 */
	public static int aggRc(int rc, int rc_new) {
		// The higher return code always wins, so later checks cannot lower an earlier result.
		if(rc_new > rc) {
			return rc_new;
		} else {
			return rc;
		}
	}


	/**
	 * Metodo per l'arrotondamento a <b>decimali</b> decimali di un double.
	 * 
	 * @param valore il valore da arrotondare.
	 * @param decimali il numero di decimali a cui si deve portare l'arrotondamento.
	 * @return il valore arrotondato
	 */
	public static double arrotondaDecimali(double valore, int decimali) {
		double fattore = Math.pow(10, new Integer(decimali).doubleValue());

		// Math.round rounds halves upward, so -2.5 with 0 decimals gives -2.
		return Math.round(valore * fattore) / fattore;
	}

	/**
	 * Metodo per l'arrotondamento a <b>decimali</b> decimali di un double.
	 * 
	 * @param valore il valore da arrotondare.
	 * @param decimali il numero di decimali a cui si deve portare l'arrotondamento.
	 * @return il valore arrotondato
	 */
	public static String arrotondaDecimali(String valore, int decimali) {
		String out = "";
		double dx = valoreDouble(valore);

		double fattore = Math.pow(10, new Integer(decimali).doubleValue());

		dx = Math.round(dx * fattore) / fattore;

		// A value that rounds to a whole number is printed without decimals, so "2,0" gives "2".
		// Any other value uses a comma, so "3,14159" with 2 decimals gives "3,14".
		int ix = new Double(dx).intValue();
		if(ix == dx) {
			out = new StringBuffer().append("").append(ix).toString();
		} else {
			out = new StringBuffer().append("").append(dx).toString().replace('.', ',');
		}

		// Double.toString switches to E notation from 1e7 upward and below 1e-3. The value is then
		// written out in plain digits, so 12345678.9 gives "12345678,9".
		int i = out.indexOf("E");
		if(i > 0) {
			out = BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');

		}

		return out;
	}

	/**
	 * Modifica l'estensione del file passato come parametro
	 * @param nomeFile
	 * @param nuovaEstensione
	 */
	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		// Everything after the last '.' is replaced, so "a.b.c" gives "a.b.ext" and a name without
		// a dot gets ".ext" appended.
		int p = nomeFile.lastIndexOf('.');

		if(p < 0) {
			return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		}

		return new StringBuffer(nomeFile.substring(0, p)).append(".").append(nuovaEstensione).toString();
	}

	/**
	 * Confronta due stringhe verificando che siano uguali fino alla posizione x
	 * @param s1
	 * @param s2
	 * @return x
	 */
	public static int compare(String s1, String s2) {
		int l1 = s1.length();
		int l2 = s2.length();
		// When lengths differ, the shorter length is returned even if the strings differ earlier.
		// Otherwise it returns the first differing index, or -1 if the strings are equal.
		if(l1 != l2)
			return l1 > l2 ? l2 : l1;
		for(int i = 0; i < l1; i++) {
			if(s1.charAt(i) != s2.charAt(i))
				return i;
		}
		return -1;

	}

	/**
	 * Conta i campi presenti tra il primo e l'ultimo (inclusi)
	 * @param rp
	 * @param primo
	 * @param ultimo
	 */
	public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo) {
		int conta = 0;
		int i = primo;
		while(i <= ultimo) {
			if(!isNonValorizzato(rp.prendiValore(i))) {
				conta++;
			}
			i++;
		}
		return conta;
	}

	/**
	 * Conta i campi presenti tra quelli indicati
	 * @param rp
	 * @param codCampi
	 */
	public static int contaCampiPresenti(RecordParser rp, int[] codCampi) {
		int conta = 0;
		for(int i = 0; i < codCampi.length; i++) {
			if(!isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				conta++;
			}
		}
		return conta;
	}

	/**
	 * Conta le occorrenze del carattere specificato dopo la posizione pos
	 * @param s
	 * @param c
	 * @param pos
	 */
	public static int contaCaratteri(String s, char c, int pos) {
		int contatore = 0;

		// Starts at pos + 1, so the character at pos is excluded and pos = -1 scans from the
		// start.
		for(int i = (pos + 1); i < s.indexOf(s.trim()) + s.trim().length(); i++) {
			if(s.charAt(i) == c)
				contatore++;
		}

		return contatore;
	}

	/**
	 * Takes data2 as ggmmaa and works out the day after it, one year earlier. It returns true when
	 * data1 (ggmmaa) equals that date. For example, data2 "311215" gives "010115".
	 */
	public static boolean controllaPeriodoImposta(String data1, String data2) {
		int giorno = 0;
		int mese = 0;
		int anno = 0;
		int giornomese = 0;

		giorno = Integer.parseInt(data2.substring(0, 2));
		mese = Integer.parseInt(data2.substring(2, 4));
		anno = Integer.parseInt(data2.substring(4, 6));

		switch (mese) {
		// Labels with a leading zero are octal literals. 8 and 9 are written without the zero
		// because 08 and 09 do not compile.
		case 01:
		case 03:
		case 05:
		case 07:
		case 8:
		case 10:
		case 12:
			// 31 giorni
			giornomese = 31;
			break;
		case 04:
		case 06:
		case 9:
		case 11:
			// 30 giorni
			giornomese = 30;
			break;
		case 02:
			// caso bisestile 29, normale 28
			if(anno % 4 == 0 && anno != 1900)
				giornomese = 29;
			else
				giornomese = 28;
		}

		if(giorno == giornomese) {
			giorno = 1;
			if(mese == 12) {
				mese = 1;
				anno++;
			} else
				mese++;
		} else
			giorno++;

		// The year is reduced only after the day has been advanced. A date rolling over from
		// December into the next year therefore still lands one year before that.
		anno = (anno + 99) % 100;
		data2 = new StringBuffer().append(formNum(2, giorno)).append(formNum(2, mese)).append(formNum(2, anno)).toString();

		// When data1 falls on 29 February, either 28 February or 1 March of the computed year is
		// accepted.
		if(new StringBuffer().append(data1.substring(0, 2)).append(data1.substring(2, 4)).toString().equals("2902")) {

			if(data2.equals(new StringBuffer().append("2802").append(formNum(2, anno)).toString()) || data2.equals(new StringBuffer().append("0103").append(formNum(2, anno)).toString()))
				return true;
			else
				return false;
		} else {
			if(data1.equals(data2)) {
				return true;
			} else {
				return false;
			}
		}

	}


	/**
	 * Controlla se una stringa rispetta una regola di formattazione del tipo CCNNCC-NN
	 * @param f il formato da rispettare, deve contenere solo i seguenti carriteri [N, C, /, -, .]
	 * @param s la stringa da controllare
	 */
	public static boolean controllaStruttura(String f, String s) {
		if(f.length() != s.length())
			return false;

		// Only 'C' and 'N' positions are checked. 'C' accepts any non-digit, and any other format
		// character accepts anything, so "NN/NN" accepts "12x34".
		for(int i = 0; i < f.length(); i++) {
			if(f.charAt(i) == 'C' && Character.isDigit(s.charAt(i)))
				return false;
			if(f.charAt(i) == 'N' && !Character.isDigit(s.charAt(i)))
				return false;
		}

		return true;
	}

	/**
	 * Controlla la validità del campo
	 * @param data
	 */
	public static boolean controlloMeseAnno(String data) {
		return controlloMeseAnno(data, 1900, 2100);
	}

	/**
	 * Controllo mese anno (formato MMAAAA)
	 * @param data
	 * @param minAnno
	 * @param maxAnno
	 * @return true o false
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
		data = data.trim();
		// "0" and "000000" are accepted as an empty value. A non-digit in a 6-character value
		// makes parseInt throw.
		if(data.equals("0"))
			return true;
		if(data.length() != 6) {
			return false;
		}
		int mese = Integer.parseInt(data.substring(0, 2));
		int anno = Integer.parseInt(data.substring(2, 6));
		if((mese + anno) == 0) {
			return true;
		} else if(mese > 00 && mese < 13 && (anno >= minAnno && anno <= maxAnno)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sostituisce i caratteri speciali in caratteri + apostrofo
	 * 
	 * @param s
	 */
	public static String convertiAccentate(String s) {
		s = replaceString(s, "\ufffd", "A'");
		s = replaceString(s, "\ufffd", "E'");
		s = replaceString(s, "\ufffd", "I'");
		s = replaceString(s, "\ufffd", "O'");
		s = replaceString(s, "\ufffd", "U'");
		s = replaceString(s, "\ufffd", "E'");
		return s;
	}

	public static String dateWithoutSlash(String date) {
		// formatto la data corretta
		int firstSlash = date.indexOf("/");
		int lastSlash = date.lastIndexOf("/");
		// Requires two slashes. Day and month are zero-padded and the year is copied as is, so
		// "1/2/2016" gives "01022016".
		String firstToken = date.substring(0, firstSlash);
		String secondToken = date.substring(firstSlash + 1, lastSlash);
		String thirdToken = date.substring(lastSlash + 1);
		return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();
	}

	/**
	 * Ricerca se all'interno della stringa sono presenti caratteri riservati
	 * @param s
	 */
	public static boolean detectLowValueChars(String s) {
		for(int i = 0; i < s.length(); i++) {
			// Se è carattere riservato
			if(s.charAt(i) < 0x20) {

				return true;
			}
		}
		return false;
	}


	/**
	 * Verifica se esiste almeno un campo valorizzato tra il primo e l'ultimo (inclusi)
	 * @param rp
	 * @param primo
	 * @param ultimo
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo) {
		int i = primo;
		while(i <= ultimo) {
			if(!isNonValorizzato(rp.prendiValore(i))) {
				return true;
			}
			i++;
		}
		return false;
	}

	/**
	 * Verifica se esiste almeno un campo valorizzato tra quelli indicati
	 * @param rp
	 * @param codCampi
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi) {
		for(int i = 0; i < codCampi.length; i++) {
			if(!isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Verifica l'esistenza del codice attivita
	 * @param codatt
	 */
	public static boolean esisteCodAtt(String codatt) {
		// The table is loaded on first use. An IOException only prints a message and the lookup
		// still runs. An empty description means the code does not exist.
		if(BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}

		return BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0;
	}
	
	public static boolean esisteCodEnteT3(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}
	/**
	 * Verifica l'esistenza del codice ufficio
	 * 
	 * @param coduff
	 */
	public static boolean esisteCodUff(String coduff) {
		if(BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}

		return BaseTelem.getInstance().getDescCodUff(coduff).length() != 0;
	}

	public static boolean esisteCodiceConcessione(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodiceEstero(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodiceOperazioneEstero(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controllo se il paese estero informato è valido
	 * @param paese
	 * @return la validità del codice paese estero
	 */
	public static boolean esisteCodicePaeseEstero(String paese) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
	}


	/**
	 * Controlla che tutti i campi tra primo e ultimo abbiano lo stesso stato di <codice>esistenza</codice>
	 * @param rp
	 * @param primo
	 * @param ultimo
	 * @param esistenza se false li controlla solo se essi siano tutti vuoti
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza) {
		// An empty range, where primo > ultimo, returns true.
		for(int i = primo; i <= ultimo; i++) {
			if(esistenza && isNonValorizzato(rp.prendiValore(i)))
				return false;
			else if(!esistenza && !isNonValorizzato(rp.prendiValore(i)))
				return false;
		}

		return true;
	}

	/**
	 * Controlla che tutti i campi indicati abbiano lo stesso stato di <codice>esistenza</codice>
	 * @param rp
	 * @param codCampi
	 * @param esistenza se false li controlla solo se essi siano tutti vuoti
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza) {
		for(int i = 0; i < codCampi.length; i++) {
			if(esistenza && isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
			else if(!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
		}

		return true;
	}

	/**
	 * Controlla se il codice attività è presente in oldCodAtt
	 * @param codatt
	 */
	public static boolean esisteOldCodAtt(String codatt) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}


	/**
	 * Controllo se la provincia di residenza è valida
	 * @param prov
	 * @return la validità della provincia di residenza
	 */
	public static boolean esisteProvinciaResidenza(String prov) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		// The code is valid only if it exists and its description does not contain "-1".
		if(ur.esisteCodice(prov) && ur.getDescrizione(prov).indexOf("-1") < 0) {
			return true;
		}
		return false;
	}
	/**
	 * Controllo se la provincia di nascita è valida (EE per l'estero)
	 * @param prov
	 * @return la validità della provincia di nascita
	 */
	public static boolean esisteProvinciaNascita(String prov) {
		// "EE" is checked after trim, but the table lookup uses prov as given.
		if (prov.trim().equals("EE"))
			return true;
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}

	/**
	 * Verifica l'esistenza della qualifica INPDAP
	 * @param codice
	 */
	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

	/**
	 * Formatta un double con la virgola come separatore decimale, senza notazione esponenziale
	 * @param valore
	 */
	public static String format(double valore) {
		String out = "";
		String s = "";
		String meno = "";
		int fattore = 0;
		int i = 0;
		try {
			s = String.valueOf(valore);
			// Whole numbers print as ".0" and are shown as an int with no decimals.
			if(s.substring(s.length() - 2, s.length()).equals(".0")) {
				int vi = (int) valore;
				out = String.valueOf(vi);
			} else {
				if(s.charAt(0) == '-') {
					s = s.substring(1);
					meno = "-";
				}
				i = s.indexOf("E");
				if(i > 0) {
					fattore = Integer.parseInt(s.substring(i + 1));
					// Moves the comma right by the exponent. For example, 1.23456789E7 gives
					// "12345678,9". When the mantissa has too few digits, substring throws and the
					// catch pads with zeros, so 1.0E10 gives "10000000000".
					if (fattore < 0) out = new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
					else out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2, fattore + 2)).append(fattore + 2 == i ? "" : new StringBuffer().append(',').append(s.substring(fattore + 2, i)).toString()).toString();
				} else {
					out = String.valueOf(valore).replace('.', ',');
				}
			}
		} catch (Exception e) {
			// mancano cifre dopo l'esponente: completo con zeri
			out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2, i)).append(formNum(2 + fattore - i, 0)).toString();
		}
		return out;
	}

	/**
	 * Normalizza il numero con il punto decimale, anteponendo "E" se non è numerico
	 * @param st
	 */
	public static String formattaN(String st) {
		String st1 = st.trim().replace(',', '.');
		try {
			// An 'E' prefix marks a value that cannot be parsed, so "abc" gives "Eabc" while "1,5"
			// gives "1.5".
			new Float(st1);
			return st1;
		} catch (NumberFormatException e) {
			st1 = new StringBuffer().append("E").append(st1).toString();
			return st1;
		}
	}

	public static String formNum(int l, int i) {
		return formNum(l, String.valueOf(i));
	}

	public static String formNum(int l, long i) {
		return formNum(l, String.valueOf(i));
	}

	/**
	 * Porta la stringa alla lunghezza l aggiungendo zeri a sinistra o troncandola
	 * @param l
	 * @param si
	 */
	public static String formNum(int l, String si) {
		// Shorter input is left-padded with zeros. Longer input keeps its leftmost l characters,
		// so formNum(5, "42") gives "00042" and formNum(2, "2016") gives "20". A minus sign is
		// padded like a digit, so formNum(3, -5) gives "0-5".
		int li = si.length();
		if(li == l)
			return si;
		if(li < l) {
			char[] vchar = new char[l];
			for(int c = 0; c < l; c++) {
				vchar[c] = c < l - li ? '0' : si.charAt(c - (l - li));
			}
			return new String(vchar);
		}
		return si.substring(0, l);
	}

	/**
	 * Porta la stringa alla lunghezza l riempiendo di spazi a destra ('R') o a sinistra ('L')
	 * @param l
	 * @param valore
	 * @param riemp
	 */
	public static String formStr(int l, String valore, char riemp) {
		String rc = "";
		if(valore == null)
			valore = "";
		int li = valore.length();
		int lstr = l - li;
		if(lstr == 0) {
			rc = valore;
		} else if(lstr > 0) {
			char[] vchar = new char[lstr];
			for(int i = 0; i < lstr; i++) {
				vchar[i] = ' ';
			}
			String bb = new String(vchar);
			// 'R' pads on the right or keeps the leftmost l characters. 'L' pads on the left or
			// keeps the rightmost l characters. Any other riemp returns "" unless the length
			// already matches.
			if(riemp == 'R')
				rc = new StringBuffer().append(valore).append(bb).toString();
			if(riemp == 'L')
				rc = new StringBuffer().append(bb).append(valore).toString();
		} else {
			if(riemp == 'R')
				rc = valore.substring(0, l);
			if(riemp == 'L')
				rc = valore.substring(li - l, li);
		}
		return rc;
	}

	/**
	 * Restituisce la data corrente nel formato ggmmaaaa
	 */
	public static String getDataCorrente() {
		// Uses the default time zone.
		Date dateNow = new Date();
		DateFormat dfGiorno = new SimpleDateFormat("dd");
		DateFormat dfMese = new SimpleDateFormat("MM");
		DateFormat dfAnno = new SimpleDateFormat("yyyy");
		String data = new StringBuffer().append(dfGiorno.format(dateNow)).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
		return data;
	}

	/**
	 * Verifica se data1 è compresa tra data2 e data3 (formato ggmmaaaa)
	 */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
		int dataInizio = 0;
		int dataFine = 0;
		int dataCorrente = 0;
		if(data1.length() == 8) {
			// The date is rebuilt as aaaammgg so that integer order follows calendar order, e.g.
			// "15032016" becomes 20160315. A string that is not 8 characters long counts as 0.
			dataCorrente = Integer.parseInt(new StringBuffer().append(data1.substring(4, 8)).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());
		}
		if(data2.length() == 8) {
			dataInizio = Integer.parseInt(new StringBuffer().append(data2.substring(4, 8)).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());
		}
		if(data3.length() == 8) {
			dataFine = Integer.parseInt(new StringBuffer().append(data3.substring(4, 8)).append(data3.substring(2, 4)).append(data3.substring(0, 2)).toString());
		}
		// Both ends of the range are inclusive.
		if(dataCorrente >= dataInizio && dataCorrente <= dataFine) {
			return true;
		}
		return false;
	}

	/**
	 * Verifica se data1 è minore o uguale a data2 (formato ggmmaaaa)
	 */
	public static boolean isData1minoreUgualeData2(String data1, String data2) {
		int dataInizio = 0;
		int dataFine = 0;
		if(data1.length() == 8) {
			dataInizio = Integer.parseInt(new StringBuffer().append(data1.substring(4, 8)).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());
		}
		if(data2.length() == 8) {
			dataFine = Integer.parseInt(new StringBuffer().append(data2.substring(4, 8)).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());
		}
		return dataInizio <= dataFine;
	}

	public static boolean isDiffMaggioreDi1(long a, long b) {
		return Math.abs(a - b) > 1L;
	}

	/**
	 * Verifica se il valore è contenuto nella lista di valori o intervalli (es. "1,3-5,8")
	 */
	public static boolean isInside(double i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			// Only a '-' after the first character marks a range, so "-3" is read as a single
			// negative value. Range bounds are inclusive. Tokens are not trimmed, so a blank
			// inside a numeric token makes the parse throw.
			if(p > 0) {
				double da = Double.valueOf(item.substring(0, p)).doubleValue();
				double a = Double.valueOf(item.substring(p + 1, item.length())).doubleValue();
				if(da <= i && i <= a)
					return true;
				continue;
			}
			if(Double.valueOf(item).doubleValue() == i)
				return true;
		}
		return false;
	}

	public static boolean isInside(int i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p > 0) {
				int da = Integer.parseInt(item.substring(0, p));
				int a = Integer.parseInt(item.substring(p + 1, item.length()));
				if(da <= i && i <= a)
					return true;
				continue;
			}
			if(Integer.parseInt(item) == i)
				return true;
		}
		return false;
	}

	public static boolean isInside(long i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p > 0) {
				long da = Long.parseLong(item.substring(0, p));
				long a = Long.parseLong(item.substring(p + 1, item.length()));
				if(da <= i && i <= a)
					return true;
				continue;
			}
			if(Long.parseLong(item) == i)
				return true;
		}
		return false;
	}

	public static boolean isInside(String i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while(st.hasMoreTokens()) {
			String elem = st.nextToken();
			if(elem.equals(i))
				return true;
		}
		return false;
	}

	/**
	 * Verifica se il valore è vuoto o composto solo da zeri
	 * @param valore
	 */
	public static boolean isNonValorizzato(String valore) {
		// Blank and all-zero strings such as "000" count as empty, but "0,00" does not. A null
		// value throws.
		String s = valore.trim();
		if(s.equals(""))
			return true;
		int len = s.length();
		for(int i = 0; i < len; i++) {
			if(s.charAt(i) != '0')
				return false;
		}
		return true;
	}

	/**
	 * Verifica se la stringa contiene solo cifre
	 * @param s
	 */
	public static boolean isNumericoAssoluto(String s) {
		if(s.length() == 0)
			return false;
		try {
			// parseLong accepts a sign and rejects values beyond the long range. The loop below
			// then rejects signs, so "-5" and a 20-digit string both return false.
			Long.parseLong(s);
		} catch (NumberFormatException e) {
			return false;
		}
		char[] sArray = s.toCharArray();
		for(int i = 0; i < sArray.length; i++) {
			if(sArray[i] < '0' || sArray[i] > '9')
				return false;
		}
		return true;
	}

	/**
	 * Verifica se la stringa contiene solo lettere A-Z
	 * @param s
	 */
	public static boolean isAlfabetico(String s) {
		if(s.length() == 0)
			return false;
		// Letters outside A to Z, accented ones included, are rejected.
		char[] sArray = s.toUpperCase().toCharArray();
		for(int i = 0; i < sArray.length; i++) {
			if(sArray[i] < 'A' || sArray[i] > 'Z')
				return false;
		}
		return true;
	}

	public static boolean isUpperCase(String s) {
		s = s.replace('\ufffd', 'S');
		// Characters with no case, such as digits, pass because toUpperCase leaves them unchanged.
		if(s.toUpperCase().equals(s))
			return true;
		return false;
	}

	/**
	 * Converte un valore in migliaia di lire in euro
	 * 
	 * @param in il valore in migliaia di lire
	 * @return il valore in euro arrotondato all'unità
	 */
	public static long lire2euro(double in) {
		return lire2euro(in, true);
	}

	/**
	 * Converte un valore in lire in euro arrotondato all'unità
	 * @param in valore in lire
	 * @param isMigliaia se vero il valore è espresso in migliaia di lire
	 * @return il numero in euro
	 */
	public static long lire2euro(double in, boolean isMigliaia) {
		return (long) lire2euro(in, 0, isMigliaia);
	}


	public static double lire2euro(double in, int decimali, boolean isMigliaia) {
		if(isMigliaia) {
			in *= 1000;// migliaia
		}

		// For example, 1000 migliaia is 1,000,000 / 1936.27 = 516.4569, which gives 516, or 516.46
		// with 2 decimals.
		double ris = in / 1936.27;
		double divisore = Math.pow(10, decimali);
		return Math.round(ris * divisore) / divisore;
	}

	/**
	 * Converte i millisecondi in una data nel formato g/m/aaaa
	 * @return la data
	 */
	public static String mills2Date(long theTime) {
		// Turns epoch milliseconds into a day, month and year with no zero padding. Days are
		// counted in whole 86,400,000 ms steps with no time zone applied. For example, theTime = 0
		// gives julian 2440588, jalpha 15, ja 2440601, jb 2442125, jc 6685, jd 2441696 and je 14,
		// which yields "1/1/1970".
		long julianDayOffset = 2440588;
		int millisPerDay = 24 * 60 * 60 * 1000;
		long gregorianCutover = -12219292800000L;
		long julian = 0;
		if(theTime >= 0) {
			julian = julianDayOffset + (theTime / millisPerDay);
		} else {
			// Integer division truncates toward zero. Subtracting a day minus one first makes
			// negative times round down, so -1 ms falls on the previous day rather than on day
			// zero.
			julian = julianDayOffset + ((theTime - millisPerDay + 1) / millisPerDay);
		}
		// Calculate the correction
		long ja = 0;
		if(theTime >= gregorianCutover) {
			long jalpha = (long) (((julian - 1867216) - 0.25) / 36524.25);
			ja = julian + 1 + jalpha - (long) (0.25 * jalpha);
		} else {
			ja = julian;
		}
		long jb = ja + 1524;
		long jc = (long) Math.floor(6680.0 + ((jb - 2439870) - 122.1) / 365.25);
		long jd = (long) Math.floor(365 * jc + (0.25 * jc));
		long je = (long) ((jb - jd) / 30.6001);
		int date = (int) ((jb - jd) - (long) (30.6001 * je));
		int month = (int) (je) - 1;

		// Number the months from 1 (January) to 12 (December)
		if(month > 12) {
			month -= 12;
		}
		// Number the year normally
		int year = (int) (jc - 4715);
		if(month > 2) {
			year--;
		}
		// There is no year zero
		if(year <= 0) {
			year = 1 - year;
		}

		return new StringBuffer().append(date).append("/").append(month).append("/").append(year).toString();
	}

	/**
	 * Ricerca se il parametro è numerico
	 * @param valore
	 */
	public static boolean numerico(String valore) {
		// Blanking every '-' changes the trimmed length only for a leading sign. So one leading
		// '-' is allowed, "--5" fails here, and an inner '-' becomes a blank that the digit loop
		// rejects.
		int lprima = trimL(valore).length();
		valore = valore.replace('-', ' ');

		int ldopo = trimL(valore).length();
		if(lprima != ldopo && lprima - 1 != ldopo)
			return false;

		String v = trimL(valore);
		if(v.equals(""))
			return false;
		if(v.length() == 1 && v.charAt(0) == ',')
			return false;
		// At most one comma is allowed, and never as the first or last character. "1.234" fails
		// because the dot is not accepted.
		if((v.charAt(0) == ',' || v.charAt(v.length() - 1) == ',')) {
			return false;
		}

		if(v.indexOf(",") != v.lastIndexOf(","))
			return false;

		char[] vchar = new char[v.length()];
		v.getChars(0, v.length(), vchar, 0);

		boolean out = true;
		for(int i = 0; out && i < v.length(); i++) {
			if((vchar[i] < '0' || vchar[i] > '9') && (vchar[i] != ',')) {
				out = false;
			}
		}
		return out;
	}

	/**
	 * Ricerca se il parametro è numerico
	 * @param valore
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException {
		try {
			valore = valore.trim();
			// Accepts anything Double.valueOf can parse once the comma becomes a dot, such as
			// "1E5". An inner blank or '=' makes it return false. Every exception, including a
			// null argument, also returns false, so nothing is thrown.
			if(Double.valueOf(trimL(valore).replace(',', '.')).doubleValue() == 0)
				if(trimL(valore).indexOf(" ") != -1 || trimL(valore).indexOf("=") != -1)
					return false;
				else
					return true;

			if(trimL(valore).indexOf(" ") != -1 || trimL(valore).indexOf("=") != -1)
				return false;

			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 *    Ordina le stringhe
	 *    @param array l'array stringhe da ordinare
	 *    @param az se vero ordina a-z, mentre se falso ordina z-a
	 * @return l'array ordinato
	 */
	public static String[] ordinaArray(String[] array, boolean az) {
		int i;
		String appo;
		boolean cicla = true;
		while(cicla) {
			cicla = false;
			for(i = 0; i < array.length - 1; i++) {
				// Bubble sort in place by UTF-16 code units, so upper case sorts before lower
				// case. The same array is returned, and passes repeat until a full pass makes no
				// swap.
				if(az ? array[i].compareTo(array[i + 1]) > 0 : array[i].compareTo(array[i + 1]) < 0) {
					appo = array[i];
					array[i] = array[i + 1];
					array[i + 1] = appo;
					cicla = true;
				}
			}
		}
		return array;
	}


	/**
	 * Helper che ordina le chiavi di collazione (quicksort)
	 */
	private static void quickSort(CollationKey[] a, int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;

		if(hi0 > lo0) {

			// Partitions around the middle element. The lo < hi0 and hi > lo0 guards keep the
			// scans inside the subarray.
			CollationKey mid = a[(lo0 + hi0) / 2];

			while(lo <= hi) {

				while((lo < hi0) && (a[lo].compareTo(mid) < 0)) {
					++lo;
				}

				while((hi > lo0) && (a[hi].compareTo(mid) > 0)) {
					--hi;
				}

				if(lo <= hi) {
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}

			if(lo0 < hi) {
				quickSort(a, lo0, hi);
			}

			if(lo < hi0) {
				quickSort(a, lo, hi0);
			}

		}

	}

	/**
	 * Sostituisce tutte le occorrenze di <b>da</b> con <b>a</b>
	 * @param in
	 * @param da
	 * @param a
	 */
	public static String replaceString(String in, String da, String a) {
		// Replaces non-overlapping occurrences from left to right, and inserted text is not
		// searched again. da must not be empty: indexOf("") is 0 and the recursion would never
		// shorten the input.
		int position = in.indexOf(da);
		String out = "";
		if(position >= 0) {
			out = new StringBuffer(in.substring(0, position)).append(a).append(replaceString(in.substring(position + da.length(), in.length()), da, a)).toString();
		} else {
			out = in;
		}
		return out;
	}

	/**
	 * Restituisce la descrizione del codice attività
	 * @param codice
	 */
	public static String restituisciDescrizioneCodAtt(String codice) {
		if(BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}

		return BaseTelem.getInstance().getDescCodAtt(codice);

	}

	/**
	 * Restituisce la descrizione del codice ufficio
	 * @param codice
	 */
	public static String restituisciDescrizioneCodUff(String codice) {
		if(BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}

		return BaseTelem.getInstance().getDescCodUff(codice);
	}

	/**
	 * Restituisce il codice ufficio a partire dalla descrizione
	 * 
	 * @param descrizione
	 */
	public static String restituisciCodUff(String descrizione) {
		if(BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}

		return BaseTelem.getInstance().getCodUff(descrizione);
	}

	/**
	 * Restituisce, a partire da una tabella, il valore di <b>risultato</b> a seconda dell'intervallo in cui il <b>valore</b> si trova.
	 * <br>La tabella contiene gli estremi degli intervalli superiori al quale il <var>valore</var> è comparato e a cui corrisponde, nella tabella risultato, il campo di uscita.
	 * @param valore
	 * @param tabella
	 * @param risultato
	 */
	public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato) {
		// tabella holds ascending inclusive upper bounds. Values above the last bound get the last
		// risultato entry. For example, with tabella {10,20} and risultato {1,2,3}, 5 gives 1, 20
		// gives 2 and 25 gives 3.
		for(int i = 0; i < tabella.length; i++) {
			if(valore <= tabella[i]) {
				return risultato[i];
			}
		}
		return risultato[risultato.length - 1];

	}

	/**
	 * Ordina l'Array di stringhe
	 * @param dirList
	 */
	public static void sort(String[] dirList) {
		// questo metodo esegue l'ordinamento di
		// dirList

		if(dirList != null && dirList.length > 0) {
			// The default-locale Collator makes this ordering locale-dependent, unlike the plain
			// compareTo used by ordinaArray. The array is overwritten in place.
			Collator collator = Collator.getInstance();
			CollationKey[] keys = new CollationKey[dirList.length];

			for(int i = 0; i < dirList.length; i++) {
				keys[i] = collator.getCollationKey(dirList[i]);
			}

			quickSort(keys, 0, dirList.length - 1);

			// ora metto le chiavi nell'array di stringhe
			for(int i = 0; i < dirList.length; i++) {
				dirList[i] = keys[i].getSourceString();
			}
		}
	}

	/**
	 * simile alla classe string ma lavora su un array di char. La sostituzione parte dalla posizione <b>offset</b> a partire da zero
	 * @param in input
	 * @param r sostituisce nella posizione richiesta quello passato come parametro
	 * @param offset inizio da dove iniziare la sostituzione
	 */
	public static void substituteString(char[] in, String r, int offset) {
		char[] a = r.toCharArray();

		// Overwrites in place without growing the array. For example, "ABCDE" with "xy" at offset
		// 1 becomes "AxyDE".
		if(offset + r.length() > in.length)
			throw new StringIndexOutOfBoundsException(offset + r.length());

		for(int i = offset; i < (offset + a.length); i++) {
			in[i] = r.charAt(i - offset);
		}
	}

	// Helper che scambia due chiavi di collazione
	private static void swap(CollationKey[] a, int i, int j) {
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	/**
	 * Rimuove gli spazi a sinistra della stringa.
	 *
	 *
	 * @param    s    la stringa da trimmare a sinistra
	 * @return   la stringa esclusi gli spazi
	 */
	public static String trimL(String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();

		// Everything up to ' ' is stripped, control characters included. When nothing is removed,
		// the same instance is returned.
		while((st < len) && (value[st] <= ' ')) {
			st++;
		}

		return (st > 0) || (len < s.length()) ? s.substring(st, len) : s;
	}

	/**
	 * Rimuove gli spazi a destra della stringa s.
	 *
	 *
	 * @param    s    la stringa da trimmare a destra
	 * @return   la stringa esclusi gli spazi
	 * 
	 */
	public static String trimR(String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();

		while((st < len) && (value[len - 1] <= ' ')) {
			len--;
		}

		return (st > 0) || (len < s.length()) ? s.substring(st, len) : s;
	}


	/** 
	 * 	  Restituisce il valore double del parametro
	 * 	    trim-mato, 0 in caso di errore
	 */
	public static double valoreDouble(String valore) {
		double numD = 0;
		try {
			String str = new String();
			str = trimL(valore).replace(',', '.');
			// A value of 0 is returned both for "0" and for input that cannot be parsed.
			numD = Double.valueOf(str);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numD;
	}

	/** 
	 * 	  Restituisce il valore float del parametro
	 * 	    trim-mato, 0 in caso di errore
	 */
	public static float valoreFloat(String valore) {
		float numf = 0;
		try {
			String str = new String();
			str = trimL(valore).replace(',', '.');
			numf = Float.valueOf(str);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numf;
	}

	/** 
	 * 	  Restituisce il valore intero del parametro
	 *  trimmato, 0 in caso di errore
	 */
	public static int valoreInt(String valore) {
		int numI = 0;
		try {
			// Only leading blanks are removed, and Integer.valueOf does not trim, so "12 " yields
			// 0 and a printed message.
			numI = Integer.valueOf(trimL(valore)).intValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());
		}
		return numI;
	}

	/** 
	 * 	  Restituisce il valore long del parametro
	 *  trimmato, 0 in caso di errore
	 */
	public static long valoreLong(String valore) {
		long numL = 0;
		try {
			numL = Long.valueOf(trimL(valore)).longValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());
		}
		return numL;
	}

	/*
	 * Estrae tutti i pezzi della versione rimova il punto e ricompone il numero di versione aggiungendo zeri
	 */
	public static String versionWithoutPoint(String version) {
		StringTokenizer st = new StringTokenizer(version, ".");
		String token = "";
		while(st.hasMoreTokens()) {
			// Each part is padded or truncated to two digits. A result shorter than 5 characters
			// is padded with zeros to 6, so "1.2" gives "010200" and "1" gives "010000".
			String appTok = formNum(2, st.nextToken());
			token = new StringBuffer().append(token).append(appTok).toString();
		}
		if(token.length() < 5)
			token = new StringBuffer().append(token).append(formNum(6 - token.length(), "")).toString();

		return token;
	}

	/*
	 * Converte una data aaaa-mm-gg nel formato ggmmaaaa
	 */
	public static String dateXML2Telem(String date) {
		if(date.length() != 10)
			return "";
		// "2016-03-15" gives "15032016". Any length other than 10 gives "".
		return new StringBuffer().append(date.substring(8)).append(date.substring(5, 7)).append(date.substring(0, 4)).toString();
	}


	public static boolean isVer1MagUgualeVer2(String ver1, String ver2)
 {
		StringTokenizer v1 = new StringTokenizer(ver1, ".");
		StringTokenizer v2 = new StringTokenizer(ver2, ".");
		String verString1 = "";
		String verString2 = "";
		int cicli = v1.countTokens() > v2.countTokens() ? v1.countTokens() : v2.countTokens();
		for(int i = 0; i < cicli; i++) {
			// Parts are padded to three digits, and missing parts count as "000". String order
			// then matches numeric order, so "1.10" against "1.9" compares "001010" with "001009"
			// and returns true.
			verString1 = new StringBuffer().append(verString1).append(formNum(3, v1.hasMoreTokens() ? v1.nextToken() : "0")).toString();
			verString2 = new StringBuffer().append(verString2).append(formNum(3, v2.hasMoreTokens() ? v2.nextToken() : "0")).toString();
		}

		System.out.println(verString1.compareTo(verString2));
		return verString1.compareTo(verString2) >= 0;
	}

	/**
	 * Ricerca il tipo del campo nel tracciato del record B
	 * 
	 * @param dataIndex
	 *            indice del campo da ricercare
	 * @return il tipo di campo
	 */
	public static int restituisciTipoRecB(int dataIndex) {
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex - 1);

		return out;
	}


	/**This util method checks byte array content whether is it UTF-8 or not.
	 * @param sequence
	 * @return boolean whether UTF-8 or not
	 */
	public static boolean isUTF8(byte[] sequence) {
		for(int i = 0; i < sequence.length; i++) {
			byte b = sequence[i];
			// A byte of the form 10xxxxxx cannot start a character.
			if(((b >> 6) & 0x03) == 0x02) {//the first byte is 10xxxx: error
				return false;
			}
			byte test = b;
			int numberBytesInChar = 0;
			// The leading 1 bits give the character length. For example, 0xC3 means two bytes, so
			// exactly one following byte must match 10xxxxxx.
			while((test & 0x80) > 0) {
				test <<= 1;
				numberBytesInChar++;
			}
			if(numberBytesInChar > 1) {
				for(int j = 1; j < numberBytesInChar; j++) {
					if(i + j >= sequence.length) {
						return false; // we exceed the array
					} else if(((sequence[i + j] >> 6) & 0x03) != 0x02) {
						return false;
					}
				}
				i += numberBytesInChar - 1;
			}
		}
		return true;
	}
}
