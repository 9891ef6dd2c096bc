/*
 * Static helpers used by record validation and output formatting: numeric strings in
 * comma-decimal, dot-thousands form; fixed-width padding; "ddmmyyyy" date strings; and counts of
 * which RecordParser fields hold a value. None of the methods keep state of their own. Field
 * formats and the activity and office code tables come from the BaseTelem singleton, and each code
 * table is loaded on the first lookup that finds it null. Other code lists are checked through a
 * new UtilizzaRisorsa built for each call from a resource name.
 */
package zallavo.IDTE.generale2014;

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

public class Util {
	

	public static int restituisciTipo(String codiceCampo,String modello){
		int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		return out;
	}

	/**
	 * The modello argument is not used. pos is 1-based, so pos 1 reads format index 0 of the
	 * record B controls.
	 */
	public static int restituisciTipo(int pos, String modello){
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		return out;
	}
	/**
	 * Breaks riga into lines of at most about dove characters, at the last blank at or before
	 * dove, and recurses on the rest. A newline in that window wins over the blank. With no usable
	 * blank (index -1 or 0) it cuts hard at dove. Example: dove=10, "hello world foo bar" cuts at
	 * index 5, then "world foo bar" cuts at index 9, giving "hello\nworld foo\nbar".
	 */
	public static String accapo(int dove, String riga){
		String out = "";


		if (dove>=riga.length()){
			out=riga;
		}else{
			int taglio=riga.lastIndexOf(' ',dove);
			int lfPresente=riga.lastIndexOf('\n',dove);
			if (taglio==0 || (taglio==-1)){
				taglio=dove;
			}

			if (lfPresente>=0){
				taglio=lfPresente;
			}

			if (riga.length()-taglio >= dove){
				out=new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove, riga.substring(taglio,riga.length()).trim())).toString();
			}else{
				out=new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
			}
		}
		return out;
	}

	/**
	 * Inserts a dot every three digits to the left of the comma, or of the string end when there
	 * is no comma, building the groups from right to left. Example: "-1234567,89" passes numerico,
	 * pos=8, so i=8 adds ".567" and i=5 adds ".234". At i=2, i-3 is negative, so the result is
	 * "-1" + ".234.567" + ",89". The second condition stops a group from starting right after a
	 * leading minus.
	 */
	public static String aggiungiMigliaia(String num){
		if(numerico(num)){
				String out = new String();
				int pos = num.indexOf(",");
				for(int i = (pos>0 ? pos :num.length()); i > 0 ; i = i - 3){
					if( (i-3 <= 0) || (i-3 == 1 && num.charAt(0) == '-')) {
						return new StringBuffer(num.substring(0,i)).append(out).append(pos>0?num.substring(pos,num.length()):"").toString();
					}
					out = new StringBuffer(".").append(num.substring(i-3,i)).append(out).toString();
				}

		}
		// Reached only when numerico rejects the input; the message goes to standard output and
		// "0" is returned.
		System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());
		return "0";
	}

	/**
	 * Keeps the higher of the two return codes.
	 */
	public static int aggRc(int rc, int rc_new){
		if (rc_new > rc) return rc_new;
		return rc;
	}

	/**
	 * Scales by 10^decimali, rounds half up with Math.round and scales back. Example: 1.2367 with
	 * 2 gives round(123.67)=124, so 1.24.
	 */
	public static double arrotondaDecimali(double valore, int decimali) {
		double fattore = Math.pow(10,new Integer(decimali).doubleValue());
		return (double)(Math.round(valore*fattore)) / (fattore);
	}

	/**
	 * Parses with valoreDouble, so a comma decimal is accepted and bad input counts as 0. A whole
	 * result prints with no decimals, and any other result prints with a comma. Example: "3,456",1
	 * gives 3.5, so "3,5"; "2,04",1 gives 2.0, so "2".
	 */
	public static String arrotondaDecimali(String valore, int decimali) {
		String out = "";
		double dx = valoreDouble(valore);
		double fattore = Math.pow(10,new Integer(decimali).doubleValue());
		dx = (double)(Math.round(dx*fattore)) / (fattore);
		int ix = new Double(dx).intValue();
		if(ix == dx) out = new StringBuffer().append("").append(ix).toString();
		else out = new StringBuffer().append("").append(dx).toString().replace('.',',');
		// Double.toString switches to exponent notation for large or tiny values, such as 5.0E-4.
		// BigDecimal rewrites those in plain digits, so 0.0005 becomes "0,0005".
		int i=out.indexOf("E");
		if (i>0) {
			out = BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');
		}
		return out;

	}

	/**
	 * Replaces everything after the last dot, or appends the extension when there is no dot:
	 * "a.txt" becomes "a.xml", and "a" becomes "a.xml".
	 */
	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		int p = nomeFile.lastIndexOf('.');
		if(p < 0) {
			return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		}else {
			return new StringBuffer(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
		}
	}

	/**
	 * Returns the shorter length when the lengths differ, otherwise the index of the first
	 * differing character, and -1 when the strings are equal. Example: "abc","abd" gives 2.
	 */
	public static int compare(String s1, String s2){
		int l1 = s1.length();
		int l2 = s2.length();
		if (l1 != l2){
			return l1>l2?l2:l1;
		} else {
			for (int i=0;i<l1;i++) {
				if(s1.charAt(i) != s2.charAt(i)) return i;
			}
		}
		return -1;
	}

	/**
	 * Counts the field codes from primo to ultimo inclusive whose value isNonValorizzato does not
	 * treat as empty.
	 */
	public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo){
		int conta=0;
		for(;primo<=ultimo;primo++){
			if(!isNonValorizzato(rp.prendiValore(primo))) {
				conta++;
			}
		}
		return conta;
	}

	public static int contaCampiPresenti(RecordParser rp, int[] codCampi){
		int conta=0;
		for(int i=0;i<codCampi.length;i++){
			if(!isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				conta++;
			}
		}
		return conta;
	}

	/**
	 * Counts only after pos, and stops where the trailing blanks begin.
	 */
	public static int contaCaratteri(String s, char c, int pos){
		int contatore=0;
		// The bound is the index just past the last non-blank character. Example: s=" a,b, ",
		// c=',', pos=0 scans indexes 1 to 4 and counts 2.
		for (int i=pos+1;i<s.indexOf(s.trim())+s.trim().length();i++){
			if (s.charAt(i)==c){
				contatore++;
			}
		}
		return contatore;
	}

	/**
	 * data2 is read as "ddmmyy". The method moves it forward one day and back one year (modulo
	 * 100), then compares the result with data1. Example: "311223" becomes day 1, month 1, year
	 * 24, and then year 23, so data1 must be "010123".
	 */
	public static boolean controllaPeriodoImposta(String data1, String data2){
		int giorno = 0;
		int mese = 0;
		int anno = 0;
		int giornomese = 0;
		giorno = Integer.parseInt(data2.substring(0,2));
		mese = Integer.parseInt(data2.substring(2,4));
		anno = Integer.parseInt(data2.substring(4,6));

		switch (mese) {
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
			// The leap-year test uses the two-digit year, so any year divisible by 4 gives
			// February 29 days. A month outside 1-12 leaves giornomese at 0, and the day is simply
			// incremented.
			if (anno % 4 == 0 && anno != 1900) {
				giornomese = 29;
			} else {
				giornomese = 28;
			}
			break;

			case 4 :
			case 6 :
			case 9 :
			case 11 :
			giornomese = 30;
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

		// Adding 99 and taking the remainder by 100 subtracts one year with wraparound: 00 becomes
		// 99.
		anno = (anno + 99) % 100;
		data2 = new StringBuffer().append(formNum(2,giorno)).append(formNum(2,mese)).append(formNum(2,anno)).toString();


		// When data1 starts with "2902", a computed date of either 28 February or 1 March of the
		// same two-digit year is accepted.
		if (new StringBuffer().append(data1.substring(0,2)).append(data1.substring(2,4)).toString().equals("2902")) {
			if (data2.equals(new StringBuffer().append("2802").append(formNum(2,anno)).toString()) ||
				data2.equals(new StringBuffer().append("0103").append(formNum(2,anno)).toString())) {
				return true;
			} else {
				return false;
			}
		} else {
			if (data1.equals(data2)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * f is a per-character pattern: 'C' forbids a digit, 'N' requires a digit, and any other
	 * letter accepts anything. Example: f="CCN" with "AB1" is true, and with "A11" is false. The
	 * lengths must match.
	 */
	public static boolean controllaStruttura(String f, String s){
    	
		if(f.length() != s.length()){
			return false;
		}    	

		for(int i=0; i < f.length();i++){
			if((f.charAt(i) == 'C') && Character.isDigit(s.charAt(i))){
				return false;
			}
			if((f.charAt(i) == 'N') && !Character.isDigit(s.charAt(i))){
				return false;
			}
		}
		return true;
	}

	public static boolean controlloMeseAnno(String data){
		return controlloMeseAnno(data,1900,2100);
	}
	
	/**
	 * Accepts "mmyyyy" with the month in 1-12 and the year in [minAnno, maxAnno]. "0" and "000000"
	 * also pass. Non-digit input of length 6 makes parseInt throw NumberFormatException to the
	 * caller.
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno){
		
		data=data.trim();

		if(data.equals("0")) {
			return true;
		}

		if(data.length()!=6) {
			return false;
		}

		int mese=Integer.parseInt(data.substring(0,2));
		int anno=Integer.parseInt(data.substring(2,6));

		if(mese+anno==0) {
			return true;
		}

		if((mese>0) && (mese<13) && (anno>=minAnno) && (anno<=maxAnno)) {
			return true;
		}

		return false;
	}

	/**
	 * Each call replaces every occurrence of the literal with a letter followed by an apostrophe,
	 * using replaceString.
	 */
	public static String convertiAccentate(String s){
		s=replaceString(s,"\ufffd","A'");
		s=replaceString(s,"\ufffd","E'");
		s=replaceString(s,"\ufffd","I'");
		s=replaceString(s,"\ufffd","O'");
		s=replaceString(s,"\ufffd","U'");
		s=replaceString(s,"\ufffd","E'");
		return s;
	}


	/**
	 * Turns "d/m/yyyy" into "ddmmyyyy". The day and month are zero-padded to two digits by
	 * formNum, and the year is copied as is. Example: "1/2/2020" gives "01022020".
	 */
	public static String dateWithoutSlash(String date)
	{
		int firstSlash = date.indexOf("/");
		int lastSlash = date.lastIndexOf("/");

		String firstToken = date.substring(0,firstSlash);
		String secondToken = date.substring(firstSlash+1,lastSlash);
		String thirdToken = date.substring(lastSlash+1);

		return new StringBuffer(formNum(2,firstToken)).append(formNum(2,secondToken)).append(thirdToken).toString();
	}

	/**
	 * True for any character below space, which includes tab, CR and LF.
	 */
	public static boolean detectLowValueChars(String s) {
		for(int i=0;i<s.length();i++) {
			if(s.charAt(i) < 0x20) return true;
		}
		return false;
	}


	public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo){
		for(;primo<=ultimo;primo++){
			if(!isNonValorizzato(rp.prendiValore(primo))) {
				return true;
			}
		}
		return false;
	}


	public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi){
		for(int i=0;i<codCampi.length;i++){
			if(!isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return true;
			}
		}
		return false;
	}


	/**
	 * The description table is loaded on the first call. A code exists when its description is not
	 * empty.
	 */
	public static boolean esisteCodAtt(String codatt){
		if(BaseTelem.getInstance().getDescCodAtt()==null) {
		   try {
				BaseTelem.getInstance().riempiDescCodAtt();
		    } catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
		    }
		}
		return BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0;
	}


	public static boolean esisteCodEnteT3(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodUff(String coduff){
		if(BaseTelem.getInstance().getDescCodUff()==null) {
		   try {
				BaseTelem.getInstance().riempiDescCodUff();
		    } catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
		    }
		}
		return BaseTelem.getInstance().getDescCodUff(coduff).length() != 0;
	}

	public static boolean esisteCodiceConcessione(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodiceEstero(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodiceOperazioneEstero(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodicePaeseEstero(String paese){
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
	}


	/**
	 * With esistenza true, every field in the range must be valued; with esistenza false, every
	 * field must be empty. The first field that breaks the rule ends the loop with false.
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza){
		for(;primo<=ultimo;primo++){
			if(esistenza && isNonValorizzato(rp.prendiValore(primo))) {
				return false;
			}
			if(!esistenza && !isNonValorizzato(rp.prendiValore(primo))) {
				return false;
			}
		}
		return true;
	}


	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza){
		for(int i=0;i<codCampi.length;i++){
			if(esistenza && isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return false;
			}
			if(!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return false;
			}
		}
		return true;
	}

	public static boolean esisteOldCodAtt(String codatt) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}

	/**
	 * A province counts as a place of residence only when it is in the list and its description
	 * does not contain "-1".
	 */
	public static boolean esisteProvinciaResidenza(String prov) {

		UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");

		if(ur.esisteCodice(prov) && ur.getDescrizione(prov).indexOf("-1")<0){
			return true;
		}

		return false;
	}


	public static boolean esisteProvinciaNascita(String prov) {

		// "EE" is accepted without any lookup.
		if(prov.trim().equals("EE"))
		return true;

		UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");

		return ur.esisteCodice(prov);
	}

	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

	/**
	 * Renders a double with a comma decimal and no exponent. "5.0" becomes "5", and -1.5 becomes
	 * "-1,5". A negative exponent goes through BigDecimal: 1.0E-5 gives "0,00001". A positive
	 * exponent shifts the mantissa digits: 1.2345678E7 gives "12345678".
	 */
	public static String format(double valore) {
		String out = "";
		String s = "";
		String meno = "";
		int fattore = 0;
		int i = 0;
		try {
			s = String.valueOf(valore);
			if(s.substring(s.length()-2,s.length()).equals(".0")) {
				int vi = (int)valore;
				out = String.valueOf(vi);
			} else {
				if(s.charAt(0) == '-') {
					s = s.substring(1);
					meno = "-";
				}
				i = s.indexOf("E");
				if(i > 0) {
					fattore = Integer.parseInt(s.substring(i+1));
					if (fattore < 0) out = new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
					else out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,fattore+2)).append(fattore+2 == i ? "" : new StringBuffer().append(',').append(s.substring(fattore+2,i)).toString()).toString();
				} else out = String.valueOf(valore).replace('.',',');
			}
		} catch(Exception e) {
			// Runs when the mantissa has fewer digits than the exponent needs and substring
			// throws. The missing places are padded with zeros: 1.5E10 gives "15" plus
			// formNum(9,0), which is "15000000000".
			out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,i)).append(formNum(2+fattore-i,0)).toString();
		}
		return out;
	}

	/**
	 * Normalises a comma to a dot and returns the text when Float accepts it. Otherwise it returns
	 * the text prefixed with "E", so "abc" becomes "Eabc".
	 */
	public static String formattaN(String st){
		st= st.trim();
		st=st.replace(',' , '.');
		try {
			new Float(st);
			return st;
		} catch (NumberFormatException nfe){
			st = new StringBuffer().append("E").append(st).toString();
			return st;
		}
	}

	public static String formNum(int l, int i) {
		return formNum(l,String.valueOf(i));
	}

	public static String formNum(int l, long i) {
		return formNum(l,String.valueOf(i));
	}

	/**
	 * Left-pads with zeros to length l, or keeps the first l characters when si is longer.
	 * Examples: formNum(4,"7") is "0007"; formNum(2,"123") is "12".
	 */
	public static String formNum(int l,String si) {
		String s="";
		int li = si.length();

		if(li==l) s=si;
		else if(li<l) {
			char[] vchar = new char[l];
			for(int c=0; c<l;c++) vchar[c] = (c<l-li?'0':si.charAt(c-(l-li)));
			s = new String(vchar);
		} else s=si.substring(0,l);
		return s;
	}

	/**
	 * Pads with blanks, or truncates, to exactly l characters. With 'R' the padding goes on the
	 * right and the leading characters are kept; with 'L' the padding goes on the left and the
	 * trailing characters are kept. Any other riemp gives "" when the lengths differ. Examples:
	 * (5,"ab",'L') gives "   ab"; (2,"abcd",'L') gives "cd".
	 */
	public static String formStr(int l, String valore, char riemp) {
		String rc="";

		if (valore==null) {
			valore = "";
		}

		int li = valore.length();
		int lstr = l-li;

	 	if(lstr==0) {
			rc=valore;
	 	} else if(lstr>0) {
			char[] vchar = new char[lstr];
			for(int i=0;i<lstr;i++) vchar[i]=' ';
			String bb = new String(vchar);
			if(riemp=='R') rc=new StringBuffer().append(valore).append(bb).toString();
			if(riemp=='L') rc=new StringBuffer().append(bb).append(valore).toString();
		} else {
			if(riemp=='R') rc=valore.substring(0,l);
			if(riemp=='L') rc=valore.substring(li-l,li);
		}
		return rc;
	}

	/**
	 * Today's date as "ddMMyyyy" in the JVM default time zone.
	 */
	public static String getDataCorrente(){

		String data;

		Date dateNow = new Date();
		DateFormat dfGiorno= new SimpleDateFormat ("dd");
		DateFormat dfMese= new SimpleDateFormat ("MM");
		DateFormat dfAnno= new SimpleDateFormat ("yyyy");
		data = new StringBuffer().append(dfGiorno.format(dateNow)).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();

		return data;
	}

	/**
	 * Each "ddmmyyyy" date is rearranged into the integer yyyymmdd, so that numeric order is date
	 * order: "15032020" becomes 20200315. Any argument whose length is not 8 counts as 0. The
	 * range is inclusive at both ends.
	 */
	public static boolean isData1compresatraData2eData3(String data1,String data2,String data3){
		int dataInizio=0;
		int dataFine=0;
		int dataCorrente=0;

		if(data1.length()==8) dataCorrente=Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		if(data2.length()==8) dataInizio=Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		if(data3.length()==8) dataFine=Integer.parseInt(new StringBuffer().append(data3.substring(4,8)).append(data3.substring(2,4)).append(data3.substring(0,2)).toString());

		if(dataCorrente>=dataInizio && dataCorrente<=dataFine) return true;
		else return false;
	}

	public static boolean isData1minoreUgualeData2(String data1,String data2){
		int dataInizio=0;
		int dataFine=0;

		if(data1.length()==8) dataInizio=Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		if(data2.length()==8) dataFine=Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());

		return (dataInizio<=dataFine);
	}

	public static boolean isDiffMaggioreDi1(long a, long b) {
		return (Math.abs(a-b)>1);
	}


	/**
	 * s is a comma list of single values and inclusive ranges "a-b". Example: 5 against
	 * "1-3,5,7-9" is true. A '-' at index 0 is not taken as a range separator, so "-4" is a single
	 * negative value.
	 */
	public static boolean isInside(double i, String s) {
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p>0) {
				double da=Double.valueOf(item.substring(0,p)).doubleValue();
				double a=Double.valueOf(item.substring(p+1,item.length())).doubleValue();
				if(da<=i && i <=a) return true;
			} else {
				if(Double.valueOf(item).doubleValue()==i) return true;
			}
		}
		return false;

	}


	public static boolean isInside(int i, String s) {
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p>0) {
				int da=Integer.parseInt(item.substring(0,p));
				int a=Integer.parseInt(item.substring(p+1,item.length()));
				if(da<=i && i <=a) return true;
			} else {
				if(Integer.parseInt(item)==i) return true;
			}
		}
		return false;

	}


	public static boolean isInside(long i, String s) {
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p>0) {
				long da=Long.parseLong(item.substring(0,p));
				long a=Long.parseLong(item.substring(p+1,item.length()));
				if(da<=i && i <=a) return true;
			} else {
				if(Long.parseLong(item)==i) return true;
			}
		}
		return false;
	}


	/**
	 * Only exact token matches count; ranges are not interpreted here.
	 */
	public static boolean isInside(String i, String s) {
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()) {
			String elem = st.nextToken();
			if(elem.equals(i)) return true;
		}
		return false;
	}

	/**
	 * Blank text, or text made only of '0' characters, counts as not valued: "000" is true, "0,0"
	 * is false.
	 */
	public static boolean isNonValorizzato(String valore){
		String s = valore.trim();
		if (s.equals("")) return true;

		int len = s.length();

		for (int i=0;i<len;i++){
			if (s.charAt(i)!='0'){
				return false;
			}
		}
		return true;
	}

	/**
	 * parseLong rejects empty and overflowing input, and the digit loop then rejects a sign such
	 * as "+5". Only plain digits that fit in a long pass.
	 */
	public static boolean isNumericoAssoluto(String s){
		if (s.length()==0) {
			return false;
		}

		try {
			Long.parseLong(s);

		}catch ( NumberFormatException n ) {
			return false;
		}

		char[] sArray = s.toCharArray();
		for (int i=0; i<sArray.length;i++) {
			if (sArray[i]<'0' || sArray[i]>'9') {
				return false;
			}
		}

		return true;
	}

	/**
	 * Letters are upper-cased first, so only A-Z in either case pass; digits, blanks and accented
	 * letters fail.
	 */
	public static boolean isAlfabetico(String s){
		if (s.length()==0) {
			return false;
		}
		char[] sArray = s.toUpperCase().toCharArray();
		for (int i=0; i<sArray.length;i++) {
			if (sArray[i]<'A' || sArray[i]>'Z') {
				return false;
			}
		}
		return true;
	}

	public static boolean isUpperCase(String s) {
		s = s.replace('\ufffd','S');
		if(s.toUpperCase().equals(s)) {
			return true;
		}
		return false;
	}

	public static long lire2euro(double in) {
		return lire2euro(in, true);
	}

	/**
	 * Multiplies by 1000 when isMigliaia is set, then divides by 1936.27. Example: 1000 with
	 * isMigliaia gives 1,000,000/1936.27 = 516.46, which rounds to 516.
	 */
	public static long lire2euro(double in, boolean isMigliaia) {
		return (long)lire2euro(in,0,isMigliaia);
	}

	public static double lire2euro(double in, int decimali, boolean isMigliaia) {
		if(isMigliaia) in *= 1000;
		double ris = in/1936.27;
		double divisore = Math.pow(10,decimali);
		return Math.round(ris*(divisore))/(divisore);
	}

	// Converts epoch milliseconds to "d/m/yyyy" via the Julian day number
	public static String mills2Date(long theTime) {
		long julianDayOffset = 2440588L;
		int millisPerDay = 86400000;
		long gregorianCutover = -12219292800000L;

		long julian = 0L;
		if (theTime >= 0L) {
			// Counts whole days since the offset. For negative times the subtraction makes the
			// division round down, so -1 ms falls on day 2440587, the day before the epoch.
			julian = julianDayOffset + theTime / millisPerDay;
		}else {
			julian = julianDayOffset + (theTime - millisPerDay + 1) / millisPerDay;
		}


		long ja;

		// From the cutover instant onward the Gregorian century correction jalpha is applied.
		// Example: theTime=0 gives jalpha=15 and ja=2440601, and then jb=2442125, jc=6685,
		// jd=2441696, je=14, day 1, month 1 and year 1970, so the result is "1/1/1970".
		if (theTime >= gregorianCutover) {
			long jalpha = (long)(((double)(julian - 1867216 ) - 0.25) / 36524.25);
			ja = julian + 1 + jalpha - (long)(0.25*jalpha);
		} else {
			ja = julian;
		}

		long jb =  ja + 1524;
		long jc = (long)Math.floor(6680.0 + ((jb-2439870)-122.1)/365.25);
		long jd = (long)Math.floor(365*jc + 0.25*jc);
		long je = (long)((jb - jd)/30.6001);


		int date = (int)(jb - jd - (long)(30.6001*je));


		int month = (int)je - 1;
		if (month > 12){
			month -= 12;
		}


		int year = (int)(jc - 4715L);
		if (month > 2) {
			year--;
		}
		// Years at or below zero are mapped to 1-year.
		if (year <= 0) {
			year = 1 - year;
		}

		return new StringBuffer().append(date).append("/").append(month).append("/").append(year).toString();
	}

	/**
	 * Replacing '-' with a blank shortens the left-trimmed length by at most one, so only a
	 * leading minus survives the later digit check. After that, only digits and at most one comma,
	 * not at either end, are allowed. Examples: "-12,5" is true; "12," and "1,2,3" are false.
	 */
	public static boolean numerico(String valore){
		int lprima = trimL(valore).length();
		valore = valore.replace('-',' ');
		int ldopo = trimL(valore).length();

		if (! (lprima == ldopo || (lprima-1) == ldopo))
			return false;

		String v = trimL(valore);
		if(v.equals("")) return false;
		if(v.length() == 1 && v.charAt(0) == ',') return false;
		if(v.charAt(0) == ',' || (v.charAt(v.length()-1) == ',')) return false;
		if((v.indexOf(",") != v.lastIndexOf(",")) ) return false;

		char[] vchar = new char[v.length()];
		v.getChars(0,v.length(),vchar,0);
		boolean out = true;
		for(int i=0; out && i<v.length();i++) {
			if(((vchar[i]<'0' || vchar[i]>'9') && vchar[i]!=',' )) out = false;
		}
		return out;

	}

	/**
	 * True when the trimmed text parses as a double (after comma-to-dot) and contains no blank and
	 * no '='; parse failure gives false.
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException{
		try {
			valore = valore.trim();
			if(Double.valueOf(trimL(valore).replace(',','.')).doubleValue()==0 ){
				if(trimL(valore).indexOf(" ") == -1 && trimL(valore).indexOf("=") == -1) {
					return true;
				}else {
					return false;
				}
			}else {
				if(trimL(valore).indexOf(" ") != -1 || trimL(valore).indexOf("=") != -1) {
					return false;
				}else {
					return true;
				}
			}

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Bubble sort in place, repeating passes until one makes no swap. az true sorts ascending and
	 * false sorts descending, by String.compareTo. The same array is returned.
	 */
	public static String[] ordinaArray(String[] array, boolean az){
		boolean cicla = true;
		while (cicla){
			cicla = false;
			for (int i=0;i<array.length-1;i++){
				if (az ? array[i].compareTo(array[i+1]) > 0 : array[i].compareTo(array[i+1]) < 0){
					String appo = array[i];
					array[i]=array[i+1];
					array[i+1]=appo;
					cicla = true;
				}
			}
		}
		return array;
	}

	/**
	 * Partitions around the middle key, swapping out-of-place pairs from both ends, then recurses
	 * into the two sides.
	 */
	private static void quickSort(CollationKey[] a, int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;
		if (hi0 > lo0) {
			CollationKey mid = a[ ( lo0 + hi0 ) / 2 ];
			while (lo <= hi) {
				while( (lo < hi0) && (a[lo].compareTo(mid) < 0)) {
					++lo;
				}
				while( (hi > lo0) && (a[hi].compareTo(mid) > 0)) {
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

	 /**
	  * Replaces every occurrence from left to right, recursing once for each occurrence found.
	  * Replacement text is never scanned again.
	  */
	 public static String replaceString(String in, String da, String a){
		int position = in.indexOf(da);
		String out = "";
		if(position >= 0) {
			out = new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
		} else out = in;
		return out;
	}

	public static String restituisciDescrizioneCodAtt(String codice){
	   	if(BaseTelem.getInstance().getDescCodAtt()==null) {
		   try {
				BaseTelem.getInstance().riempiDescCodAtt();
		    } catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
		    }
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);
	}

	public static String restituisciDescrizioneCodUff(String codice){
	   	if(BaseTelem.getInstance().getDescCodUff()==null) {
		   try {
				BaseTelem.getInstance().riempiDescCodUff();
		    } catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
		    }
		}
		return BaseTelem.getInstance().getDescCodUff(codice);
	}

	public static String restituisciCodUff(String descrizione) {

		if(BaseTelem.getInstance().getDescCodUff()==null) {
		   try {
				BaseTelem.getInstance().riempiDescCodUff();
		    } catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
		    }
		}
		return BaseTelem.getInstance().getCodUff(descrizione);
	}

  	/**
  	 * tabella holds ascending upper bounds. The result is risultato at the first bound not below
  	 * valore, or the last risultato when valore exceeds every bound. Example: bounds {10,20} with
  	 * results {1,2,3} give 2 for 15 and 3 for 25.
  	 */
  	public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato){

		for (int i=0;i<tabella.length;i++){
			if (valore<=tabella[i]){
				return risultato[i];
			}
		}
		return risultato[risultato.length-1];
  	}

	/**
	 * Sorts in place by the default-locale Collator: it builds one CollationKey per string, sorts
	 * the keys, and writes back their source strings. Null or empty input is left untouched.
	 */
	public static void sort(String[] dirList) {
		if (dirList != null && dirList.length > 0) {
			Collator collator = Collator.getInstance();
			CollationKey[] keys = new CollationKey[dirList.length];
			for (int i = 0; i < dirList.length; i++) {
				keys[i] = collator.getCollationKey(dirList[i]);
			}
			quickSort(keys, 0, dirList.length-1);
			for (int i = 0; i < dirList.length; i++) {
				dirList[i] = keys[i].getSourceString();
			}
		}
	}

	/**
	 * Overwrites in starting at offset. The length check throws before any character is written,
	 * so a value that does not fit leaves the array unchanged.
	 */
	public static void substituteString(char[] in, String r, int offset) {
		char[] a = r.toCharArray();
		if(offset+r.length()>in.length)
			throw new StringIndexOutOfBoundsException(offset+r.length());
		for(int i=offset;i<offset+a.length;i++)
			in[i]=r.charAt(i-offset);
	}

	private static void swap(CollationKey[] a, int i, int j) {
		CollationKey T;
		T = a[i];
		a[i] = a[j];
	    a[j] = T;
	}

	/**
	 * Removes only leading characters at or below space; trimR below mirrors it on the right.
	 */
	public static String trimL(String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();
		while ((st < len) && (value[st] <= ' ')) st++;
		return ((st > 0) || (len < s.length())) ? s.substring(st, len) : s;
	}

	public static String trimR(String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();
		while ((st < len) && (value[len-1] <= ' ')) len--;
		return ((st > 0) || (len < s.length())) ? s.substring(st, len) : s;
	}

	/**
	 * Only leading blanks are removed before parsing, and a comma is read as the decimal point. On
	 * failure the message is printed and 0 is returned. valoreFloat works the same way.
	 */
	public static double valoreDouble(String valore){
		double numD=0;

		try {
			String str = new String();
			str = trimL(valore).replace(',','.');
			numD = Double.valueOf(str).doubleValue();
		 }catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		 }
		return numD;
	}

	public static float valoreFloat(String valore){
		float numf=0;

		try {
			String str = new String();
			str = trimL(valore).replace(',','.');
			numf = Float.valueOf(str).floatValue();
		 }catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		 }
		return numf;
	}

	/**
	 * There is no comma replacement and trailing blanks stay, so "12 " fails and returns 0.
	 */
	public static int valoreInt(String valore){

		int numI=0;

		try {
			numI = Integer.valueOf(trimL(valore)).intValue();
		 }catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());
		 }
		 return numI;
	}

	public static long valoreLong(String valore){

		long numL=0;

		try {
			numL = Long.valueOf(trimL(valore)).longValue();
		 }catch (Exception e) {
			System.out.println(new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());
		 }
		 return numL;
	}

	/**
	 * Each dot-separated part becomes two digits through formNum, and a result shorter than 5
	 * characters is zero-filled to 6. Examples: "1.2" gives "010200"; "1.2.3" gives "010203".
	 */
	public static String versionWithoutPoint(String version) {
		StringTokenizer st = new StringTokenizer(version,".");
		String token="";
		while(st.hasMoreTokens()) {
			String appTok = formNum(2,st.nextToken());
			token=new StringBuffer().append(token).append(appTok).toString();
		}
		if(token.length()<5) token=new StringBuffer().append(token).append(formNum(6-token.length(),"")).toString();
		return token;
	}

	/**
	 * Turns "yyyy-mm-dd" into "ddmmyyyy"; any other length gives "". Example: "2020-03-15" gives
	 * "15032020".
	 */
	public static String dateXML2Telem(String date){
		if(date.length()!=10) return "";
		return new StringBuffer().append(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();
	}

	/**
	 * Pads each part to three digits and fills missing parts with "0", so string order matches
	 * numeric order. Example: "1.10" against "1.9" compares "001010" with "001009" and returns
	 * true. The comparison result is also printed.
	 */
	public static boolean isVer1MagUgualeVer2(String ver1,String ver2)
	{
		StringTokenizer v1 = new StringTokenizer(ver1,".");
		StringTokenizer v2 = new StringTokenizer(ver2,".");
		String verString1 = "";
		String verString2 = "";

		int cicli = (v1.countTokens()>v2.countTokens()?v1.countTokens():v2.countTokens());
		for(int i=0; i<cicli;i++)
		{
			verString1=new StringBuffer().append(verString1).append(formNum(3,v1.hasMoreTokens()?v1.nextToken():"0")).toString();
			verString2=new StringBuffer().append(verString2).append(formNum(3,v2.hasMoreTokens()?v2.nextToken():"0")).toString();
		}
		System.out.println( verString1.compareTo(verString2));


		return (verString1.compareTo(verString2)>=0) ;
	}

    public static int restituisciTipoRecB(int dataIndex)
    {
	int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
	return out;
    }

    /**
     * Checks UTF-8 byte structure. A byte of the form 10xxxxxx may not start a character. The
     * count of leading 1 bits gives the sequence length, and each following byte must be 10xxxxxx
     * and lie within the array. Example: C3 A9 passes, while a lone A9 fails.
     */
    public static boolean isUTF8(byte[] sequence) {
        for(int i=0;i<sequence.length;i++) {
            byte b = sequence[i];
            if ((b>>6 & 0x03) == 0x02) return false;

            byte test = b;
            int numberBytesInChar = 0;
            while((test & 0x80)> 0) {
                // The compound shift narrows back to byte, so the next bit moves into bit 7 for
                // the loop test.
                test <<= 1;
                numberBytesInChar++;
            }
            if(numberBytesInChar>1) {
                for(int j=1; j < numberBytesInChar;j++) {
                    if(i+j>=sequence.length) return false;
                    if ((sequence[i+j]>>6 & 0x03) != 0x02) return false;
                }
                i += numberBytesInChar-1;
            }
        }
        return true;
    }


}
