/*
 * Static helpers for a program that checks and formats fixed-layout records: fixed-width padding,
 * numbers with a comma decimal separator and dot thousands separators, ddMMyyyy dates, version
 * strings, and tests of whether record fields are filled. Util keeps no state of its own. The
 * code-lookup helpers use the BaseTelem singleton and fill its activity and office tables the
 * first time one is needed; other lookups build a new UtilizzaRisorsa named after the code table
 * for each call. The helpers build on each other: isNonValorizzato decides emptiness for every
 * field-presence check, numerico gates aggiungiMigliaia, formNum pads dates and versions, and sort
 * hands off to quickSort and swap.
 */
package zallavo.IDTE.generale2020;

import zallavo.IDTE.generale2019.BaseTelem;
import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.math.BigDecimal;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Util {

	public static int restituisciTipo(String codiceCampo, String modello){
		int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		return out;
	}

	/**
	 * The position is 1-based and is turned into the 0-based index that getFormatoAt takes.
	 */
	public static int restituisciTipo(int pos, String modello){
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		return out;
	}

    /**
     * Word-wraps riga to lines of at most dove characters. It breaks at the last blank at or
     * before dove, or cuts hard at dove when there is no blank. A newline already in the text at
     * or before dove takes precedence as the break point. The remainder is trimmed and wrapped
     * again by recursion while it is still at least dove long. Example: dove=10 and "alpha beta
     * gamma delta" breaks at index 10, then "gamma delta" breaks at 5, giving "alpha
     * beta\ngamma\ndelta".
     */
    public static String accapo(int dove,String riga){
        String out  = "";
        if (dove>=riga.length())
            out = riga;
        else{
            int taglio = riga.lastIndexOf(' ', dove);
            int lfPresente = riga.lastIndexOf('\n',dove);
            // A blank at index 0 would give an empty first line and no progress, so it is treated
            // like having no blank.
            if (taglio==0 || taglio==-1)
                taglio     = dove;
            if (lfPresente>=0)
                taglio = lfPresente;
            if ((riga.length()-taglio) >= dove)
                out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
            else
                out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
        }
        return out;
    }

	/**
	 * Inserts a dot every three digits of the integer part, working leftwards from the comma or
	 * from the end of the string. The fractional part is appended unchanged. Example: "-1234567,5"
	 * has pos=8, builds ".567" then ".234.567", stops at i=2 and returns "-1.234.567,5". Input
	 * that numerico rejects prints a message and yields "0".
	 */
	public static String aggiungiMigliaia(String num){
		String out = null;
		int i;
		if(numerico(num)){
			out = new String();
			int pos = num.indexOf(",");
			for(i=pos>0?pos:num.length();i>0;i-=3){
				// Stops when no full group of three remains, or when the only digit left of the
				// group is preceded by a leading minus, so "-123456" gives "-123.456" and not
				// "-.123.456".
				if((i-3<=0) || ((i-3)==1 && num.charAt(0)=='-'))
					return new StringBuffer(num.substring(0,i)).append(out).append(pos>0?num.substring(pos,num.length()):"").toString();
				out = new StringBuffer(".").append(num.substring(i-3,i)).append(out).toString();
			}
		}
		System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());
		return "0";
	}

	/**
	 * Returns the larger of the two codes, so the worst return code seen so far is kept.
	 */
	public static int aggRc(int rc, int rc_new){
		if(rc_new>rc)
			return rc_new;
		else
			return rc;
	}

	/**
	 * Scales by 10^decimali, rounds half up to a long, then scales back. For example 1.2345 with 2
	 * decimals becomes 123.45, which rounds to 123, giving 1.23.
	 */
	public static double arrotondaDecimali(double valore, int decimali){

		double fattore=Math.pow(10, new Integer(decimali).doubleValue()); 
		return Math.round(valore*fattore)/fattore;

	}

	/**
	 * Integral results are written without decimals, others with a comma as the decimal separator.
	 * An exponent from Double.toString is expanded: 12345678.5 gives "1,23456785E7", and the
	 * digits are written out as "12345678,5".
	 */
	public static String arrotondaDecimali(String valore, int decimali){

		String out ="";
		double dx = valoreDouble(valore);
		double fattore=Math.pow(10, new Integer(decimali).doubleValue()); 
		dx = Math.round(dx*fattore)/fattore;
		// The value is integral if it equals its int truncation. Then it is written without
		// decimals, so "4,00" gives "4" while "3,50" with one decimal gives "3,5".
		int ix = new Double(dx).intValue();
		if (ix==dx)
		  out = new StringBuffer().append("").append(ix).toString();
		else
			out = new StringBuffer().append("").append(dx).toString().replace('.', ',');

		int i = out.indexOf("E");

		if (i>0) {
			out = BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');
		}


		return out;
	}

	/**
	 * Replaces everything after the last dot, or appends the extension if there is no dot: "a.txt"
	 * with "xml" gives "a.xml", and "a" gives "a.xml".
	 */
	public static String cambiaEstensione(String nomeFile, String nuovaEstensione){
		int p = nomeFile.lastIndexOf('.');
		if (p<0)
			return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		else
			return new StringBuffer(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
	}

	/**
	 * When the lengths differ, returns the smaller length. When the lengths are equal, returns the
	 * index of the first differing character, or -1 if the strings are equal.
	 */
	public static int compare(String s1, String s2) {
		int l1 = s1.length();
		int l2 = s2.length();

		if (l1 != l2)
			return (l1>l2?l2:l1);
		for (int i = 0; i < l1; i++)
			if (s1.charAt(i) != s2.charAt(i))
				return i;

		return -1;
	}


	/**
	 * Counts the fields with codes primo to ultimo, both included, that isNonValorizzato does not
	 * consider empty. A blank value and an all-zero value both count as missing.
	 */
	public static int contaCampiPresenti (RecordParser rp, int primo, int ultimo) {

		int conta = 0;
		int i = primo;
		while (i <= ultimo){
			if (!Util.isNonValorizzato(rp.prendiValore(i)))
				conta ++;
			i++;
		}
		
		return conta;

	}


	public static int contaCampiPresenti (RecordParser rp, int[] codCampi) {
		
		int conta = 0;
		for (int i = 0; i < codCampi.length; i++)
			if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i])))
				conta ++;

		return conta;

	}


	/**
	 * Counting starts after pos and stops where the trailing blanks begin, not at the full length.
	 */
	public static int contaCaratteri(String s, char c, int pos){

		int contatore = 0;
		// The upper bound is the index just past the last non-trimmed character. For example, with
		// s="a,b,c  ", c=',' and pos=0, indices 1 to 4 are checked and 2 is returned.
		for (int i = pos + 1; i < s.indexOf(s.trim()) + s.trim().length(); i++)
			if (s.charAt(i) == c)
				contatore++;
		return contatore;
		
	}


	 /**
	  * Both dates are ddMMyy. The method computes the day after data2, moves that day back one
	  * year, and tests whether the result equals data1. Example: data2 "311220" rolls over to
	  * 01/01/21; the year becomes (21+99)%100 = 20, giving "010120", so only data1 "010120"
	  * matches.
	  */
	 public static boolean controllaPeriodoImposta(String data1, String data2){
		int giorno = 0;
		int mese = 0;
		int anno = 0;
		int giornomese = 0;

		giorno=Integer.parseInt(data2.substring(0,2));
		mese=Integer.parseInt(data2.substring(2,4));
		anno=Integer.parseInt(data2.substring(4,6));

		switch(mese){
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				giornomese=31;
			break;
			case 2:
				if((anno%4==0) && (anno!=1900)){
					giornomese=29;
				}else{
					giornomese=28;
				}
			break;
			case 4:
			case 6:
			case 9:
			case 11:
				giornomese=30;
			break;

		}

		// On the last day of the month the date rolls to the 1st of the next month, and December
		// rolls into January of the next year.
		if(giorno==giornomese){
			giorno=1;
			if(mese==12){
				mese=1;
				anno++;
			}else{
				mese++;
			}
		}else{
			giorno = giorno + 1;
		}
		// Adding 99 modulo 100 subtracts one year and keeps the two-digit range, so year 00
		// becomes 99.
		anno = (anno + 99) % 100;
		data2 = new StringBuffer().append(formNum(2,giorno)).append(formNum(2,mese)).append(formNum(2,anno)).toString();

		// A data1 of 29 February matches when the shifted date is either 28 February or 1 March of
		// the same two-digit year, whatever year data1 carries.
		if((new StringBuffer().append(data1.substring(0,2)).append(data1.substring(2,4)).toString()).equals("2902"))
			if(data2.equals(new StringBuffer().append("2802").append(formNum(2,anno)).toString()) || data2.equals(new StringBuffer().append("0103").append(formNum(2,anno)).toString())){
				return true;
			}else{
				return false;
			}
		else if(data1.equals(data2)){
			return true;
		}else{
			return false;
		}

	}


	/**
	 * Checks s against a pattern of the same length, where 'C' forbids a digit and 'N' requires
	 * one at that position. Any other pattern character accepts anything.
	 */
	public static boolean controllaStruttura(String f, String s){
		int i;
		if(f.length()!=s.length()){
			return false;
		}
		else{
			for(i=0;i<f.length();i++){
				if(f.charAt(i)=='C'){
					if(Character.isDigit(s.charAt(i))){
						return false;
					}
				}
				if(f.charAt(i)=='N'){
					if(!Character.isDigit(s.charAt(i))){
						return false;
					}
				}
			}

		}

		return true;
	}


	public static boolean controlloMeseAnno(String data){
		return controlloMeseAnno(data, 1900, 2100);
	}

	/**
	 * Validates a trimmed MMyyyy string. "0", and six digits that are all zero, are accepted as an
	 * unset value. Otherwise the month must be 1 to 12 and the year within minAnno to maxAnno,
	 * both included. Non-digit text makes Integer.parseInt throw.
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno){
		
		data = data.trim();
		
		if (data.equals("0")) return true;
		if (data.length()!=6) return false;
		int mese = Integer.parseInt(data.substring(0, 2));
		int anno = Integer.parseInt(data.substring(2, 6));

		if ((mese + anno) == 0) return true;
		if ((mese <= 0) || (mese >= 13) ) return false;
		if (!(anno>=minAnno && anno<=maxAnno)) return false;
		
		return true;
		
	}
  


	public static String convertiAccentate(String s){
	    s = replaceString(s,"\ufffd","A'");
	    s = replaceString(s,"\ufffd","E'");
	    s = replaceString(s,"\ufffd","I'");
	    s = replaceString(s,"\ufffd","O'");
	    s = replaceString(s,"\ufffd","U'");
	    s = replaceString(s,"\ufffd","E'");

		return s;
	}

	/**
	 * Needs at least two slashes. Day and month are padded to two digits and the year is copied as
	 * given, so "1/2/2020" becomes "01022020".
	 */
	public static String dateWithoutSlash(String date) {

		int firstSlash = date.indexOf("/");
		int lastSlash = date.lastIndexOf("/");
		String firstToken = date.substring(0, firstSlash);
		String secondToken = date.substring(firstSlash+1, lastSlash);
		String thirdToken = date.substring(lastSlash+1);
		return new StringBuffer(Util.formNum(2, firstToken)).append(Util.formNum(2, secondToken)).append(thirdToken).toString();

	}

	/**
	 * Returns true as soon as any character is below the space character, which means a control
	 * character such as a tab or a newline.
	 */
	public static boolean detectLowValueChars(String s) {
		
		boolean out = false;
		for (int i =0; i < s.length(); i++)
			if ((int) s.charAt(i)<' ')
				return true;

		return out;
		
	}

	/**
	 * Same inclusive range and emptiness rule as contaCampiPresenti, but stops at the first filled
	 * field. An empty range gives false.
	 */
	public static boolean esisteAlmenoUnCampo (RecordParser rp, int primo, int ultimo) {

		int i = primo;
		while (i <= ultimo){
			if (!Util.isNonValorizzato(rp.prendiValore(i)))
				return true;
			i++;
		}

		return false;

	}


	public static boolean esisteAlmenoUnCampo (RecordParser rp, int[] codCampi) {
		
		for (int i = 0; i < codCampi.length; i++)
			if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i])))
				return true;

		return false;

	}


	/**
	 * Loads the activity-code table into BaseTelem on first use. A load failure is only printed,
	 * and the lookup runs anyway. A code counts as existing when its description is not the empty
	 * string.
	 */
	public static boolean esisteCodAtt(String codatt){
		if(BaseTelem.getInstance().getDescCodAtt()==null)
			try{
				BaseTelem.getInstance().riempiDescCodAtt();
			}catch(java.io.IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		return !BaseTelem.getInstance().getDescCodAtt(codatt).equals("");
	}


	public static boolean esisteCodEnteT3(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}


   public static boolean esisteCodUff(String coduff){
		if(BaseTelem.getInstance().getDescCodUff()==null){
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(java.io.IOException e){
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return !BaseTelem.getInstance().getDescCodUff(coduff).equals("");
	}


	public static boolean esisteCodiceConcessione(String cod){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodiceEstero(String cod){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodiceOperazioneEstero(String cod){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}

	public static boolean esisteCodicePaeseEstero(String paese){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
	}


	/**
	 * With esistenza true, every field in the inclusive range must be filled; with false, every
	 * field must be empty. Either way, the first field that breaks the rule returns false, and an
	 * empty range returns true.
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza){

		int i = primo;
		while (i <= ultimo){
			if ( esistenza && Util.isNonValorizzato(rp.prendiValore(i)))
				return false;
			else{
				if ( !esistenza && !Util.isNonValorizzato(rp.prendiValore(i)))
					return false;
			}
			i++;
		}
		
		return true;

	}


	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza){

		for (int i = 0; i < codCampi.length; i++){
			if ( esistenza && Util.isNonValorizzato(rp.prendiValore(codCampi[i])))  
				return false;
			else{
				if ( !esistenza && !Util.isNonValorizzato(rp.prendiValore(codCampi[i])))
					return false;
			}
		}
		
		return true;

	}


	public static boolean esisteOldCodAtt(String codatt){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}
	

	/**
	 * The code must be in the table, and its description must also not contain "-1".
	 */
	public static boolean esisteProvinciaResidenza(String prov){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10"); 
		if (ur.esisteCodice(prov))
			if (ur.getDescrizione(prov).indexOf("-1")<0)
				return true;
		return false;
	}

	public static boolean esisteProvinciaNascita(String prov){
		// "EE" is accepted before any table lookup.
		if(prov.trim().equals("EE"))
			return true;
		
	    UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}


	public static boolean esisteQualificaINPDAP(String codice){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

	/**
	 * Writes a double with a comma decimal separator and no exponent, starting from
	 * Double.toString. Integral values that print with ".0" take the int cast. Positive exponents
	 * shift the digits: "1.23456785E7" gives digits "2345678" after the first, then ",5", giving
	 * "12345678,5". Negative exponents go through BigDecimal, so 1.0E-4 gives "0,0001".
	 */
	public static String format(double valore){
		String out = "";
		String s = "";
		String meno = "";
		int fattore = 0;
		int vi = 0;
		int i = 0;
		try{
	    	s = String.valueOf(valore);
	    	if (s.substring(s.length()-2, s.length()).equals(".0")){
	    		vi = (int)valore;
				out = String.valueOf(vi);
	    	}else{
		    	if (s.charAt(0)=='-') {
		    		s = s.substring(1);
		    		meno = "-";
		    	}
				i = s.indexOf("E");
				if (i>0){
					fattore = Integer.parseInt(s.substring(i+1));
					if (fattore < 0) out = new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
					else out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,fattore+2)).append(fattore+2==i?"":new StringBuffer().append(',').append(s.substring(fattore+2,i)).toString()).toString();
				}else{
					out = String.valueOf(valore).replace('.',',');
				}
	    	}
		}catch (Exception e){					
			// Reached when the exponent is larger than the number of digits after the point, so
			// the substring call fails. The missing places are padded with zeros: "1.5E7" has i=3
			// and fattore=7, giving "1" + "5" + "000000" = "15000000".
			out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,i)).append(formNum(2+fattore - i,0)).toString();
		} 
		return out;
	}

	/**
	 * Returns the trimmed value with a dot as the decimal separator if Float accepts it, for
	 * example "1,5" gives "1.5". Otherwise the value is returned with an "E" prefix, so "abc"
	 * gives "Eabc".
	 */
	public static String formattaN(String st) {
		String st1 = st.trim().replace(',', '.');

		try {
			new Float(st1);
			return st1;
		} catch (NumberFormatException e) {
			st1 = new StringBuffer().append("E").append(st1).toString();
			return st1;
		}
	}

    public static String formNum(int l,int i){
        return formNum(l,String.valueOf(i));
	}

    public static String formNum(int l,long i){
        return formNum(l,String.valueOf(i));
	}
    
	/**
	 * Left-pads with zeros up to length l, or cuts to the leftmost l characters. For example,
	 * (5,"42") gives "00042" and (2,"2020") gives "20".
	 */
	public static String formNum(int l,String si){

		int li = si.length();
		char vchar[];

		if (li==l) {
			return si;
		}else{
			if (li<l) {
				vchar = new char[l];
				for (int c = 0; c<l; c++)
					vchar[c] = (c)<(l-li)?'0':si.charAt(c-(l-li));
				return new String(vchar);
			}else{
				return si.substring(0,l);
			}
		}
	}

    /**
     * Pads with blanks to length l. With 'R' the value stays on the left and the blanks go after
     * it; with 'L' the blanks go first. When the value is too long, 'R' keeps its leftmost l
     * characters and 'L' its rightmost. Any other riemp returns "" unless the length already
     * matches. A null value is treated as "".
     */
    public static String formStr(int l,String valore,char riemp){
		String rc = "";
		if(valore == null)
			valore = "";
		int li = valore.length();
		char vchar[];
        int lstr = l - li;
        String bb;

            if (lstr==0){
                rc = valore;
            }else{
                if (lstr>0){
                        vchar = new char[lstr];
                    for (int i = 0; i<lstr; i++){

                        vchar[i] = ' ';
					}
                    String s = new String(vchar);
					bb = s;
                    if (riemp=='R') rc =new StringBuffer().append(valore).append(bb).toString();
                    if (riemp=='L') rc =new StringBuffer().append(bb).append(valore).toString();
				}else{
                    if (riemp=='R') rc =valore.substring(0,l);
                    if (riemp=='L') rc =valore.substring(li-l,li);
                }
			}

	return rc;
	}

	/**
	 * Today's date as ddMMyyyy, in the JVM default time zone and locale.
	 */
	public static String getDataCorrente(){

		String data = "";

		Date dateNow = new Date();
	 	DateFormat dfGiorno = new SimpleDateFormat("dd");
		DateFormat dfMese = new SimpleDateFormat("MM");
		DateFormat dfAnno = new SimpleDateFormat("yyyy");

		data = new StringBuffer().append(dfGiorno.format(dateNow)).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();

		return data;

	}

	/**
	 * Each ddMMyyyy date is reordered into the integer yyyyMMdd, so that integer order matches
	 * date order: "15032020" becomes 20200315. A date whose length is not 8 stays 0. The range
	 * check includes both ends.
	 */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3 ){

		int dataInizio = 0;
		int dataFine = 0;
		int dataCorrente = 0;

		if (data1.length() == 8 )
          dataCorrente = Integer.parseInt(new StringBuffer().append(data1.substring(4, 8)).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());
		if (data2.length() == 8 )
          dataInizio = Integer.parseInt(new StringBuffer().append(data2.substring(4, 8)).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());
		if (data3.length() == 8 )
          dataFine = Integer.parseInt(new StringBuffer().append(data3.substring(4, 8)).append(data3.substring(2, 4)).append(data3.substring(0, 2)).toString());
		if ((dataCorrente >= dataInizio) && (dataCorrente <= dataFine) )
			return true;
		return false;

	}

	public static boolean isData1minoreUgualeData2(String data1, String data2 ){

		int dataInizio = 0;
		int dataFine = 0;

		if (data1.length() == 8 )
          dataInizio = Integer.parseInt(new StringBuffer().append(data1.substring(4, 8)).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());
		if (data2.length() == 8 )
          dataFine = Integer.parseInt(new StringBuffer().append(data2.substring(4, 8)).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());
		if (dataInizio <= dataFine)
			return true;
		return false;

	}


	/**
	 * Compares the absolute difference with 1, so values one apart still count as matching.
	 */
	public static boolean isDiffMaggioreDi1(long x, long y) {
		
		return (Math.abs(x-y)>1);
		
	}

    /**
     * s is a comma-separated list of single values and ranges written "a-b", with both ends
     * included. Items are parsed as they are, so they must not contain blanks. Only a dash after
     * the first character separates a range, which lets a negative single value such as "-5" parse
     * as a number.
     */
    public static boolean isInside(double i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if (p > 0) {
				double inizio = Double.valueOf(item.substring(0, p));
				double fine = Double.valueOf(item.substring(p + 1, item.length()));
				if (inizio <= i && i <= fine)
					return true;
			}else {
				if (Double.valueOf(item)==i)
					return true;
			}
		}
		return false;
	}

    /**
     * Same list format as the double version, with int parsing: isInside(5, "1-3,5,7-9") matches
     * the single item 5, while 4 matches nothing and gives false.
     */
    public static boolean isInside(int i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			int p = item.indexOf("-");
			if (p > 0) {
				int inizio = Integer.parseInt(item.substring(0, p));
				int fine = Integer.parseInt(item.substring(p + 1, item.length()));
				if (inizio <= i && i <= fine)
					return true;
			}else {
				if (Integer.parseInt(item)==i)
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
				long inizio = Long.parseLong(item.substring(0, p));
				long fine = Long.parseLong(item.substring(p + 1, item.length()));
				if (inizio <= i && i <= fine)
					return true;
			}else {
				if (Long.parseLong(item)==i)
					return true;
			}
		}
		return false;
	}

    /**
     * Plain exact matching of list items, with no range handling.
     */
    public static boolean isInside(String i, String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (elem.equals(i))
				return true;
		}
		return false;
	}   


	/**
	 * A value counts as not filled when it is blank after trimming, or made only of '0'
	 * characters, for example "  000 ".
	 */
	public static boolean isNonValorizzato(String valore){
		String s = valore.trim();
		if (s.equals("")) return true;
		int len = s.length();
		for (int i =0; i < len; i++)
			if (s.charAt(i)!='0') return false;
		return true;
	}
	
	/**
	 * The value must both fit in a long and contain only the digits 0 to 9. Signs such as "-5" or
	 * "+5" fail the digit test, and values of more than 19 digits fail the long parse.
	 */
	public static boolean isNumericoAssoluto(String s){
		
		if (s.length()==0) return false;
		
		//verifica se e solo representabile con un long
		try {
			Long.parseLong(s);
		} catch (NumberFormatException e) { 
			return false;
		}
		
		//verifica se composto solo da cifre numeriche
		char[] sArray  = s.toCharArray();
		for (int i = 0; i < sArray.length; i++)
			if (sArray[i]<'0' || sArray[i]>'9') return false;
		
		return true; 
		
	}

	/**
	 * Upper-cases the value first, so ASCII letters of either case pass. An empty string gives
	 * false.
	 */
	public static boolean isAlfabetico(String s){
		
		if (s.length()==0) return false;
		
		//verifica se composto solo da lettere
		char[] sArray  = s.toUpperCase().toCharArray();
		for (int i = 0; i < sArray.length; i++)
			if (sArray[i]<'A' || sArray[i]>'Z') return false;
		
		return true; 
		
	}
	
	/**
	 * Controlla se la stringa in input e' in caratteri maiuscoli;
	 * in particolare il carattere '\ufffd' e' considerato uguale a 'S'.
	 */
	public static boolean isUpperCase(String s){
		
		s = s.replace('\ufffd', 'S');
	    // A value with no lower-case letters, such as "123", also counts as upper case.
	    if (s.toUpperCase().equals(s)) return true;
		return false;
		
	}
	
	public static long lire2euro(double in){
		return lire2euro(in,true);
	}

	public static long lire2euro(double in, boolean isMigliaia){
		return (long)lire2euro(in,0,isMigliaia);
	}

	/**
	 * Multiplies by 1000 first when the amount is in thousands, divides by the fixed rate 1936.27,
	 * and rounds to the given decimals. Example: 1000 in thousands is 1,000,000, which gives
	 * 516.4568..., and the long overloads round that with 0 decimals to 516.
	 */
	public static double lire2euro(double in,int decimali,boolean isMigliaia){
        if (isMigliaia)
			in = in*1000; // calcolo in lire non in migliaia di lire. 
        double ris = in/1936.27;
        
        double divisore = Math.pow(10.0d, decimali);
        return Math.round(ris * divisore) / divisore;
	}
	
	/**
	 * Converts milliseconds since the epoch to an unpadded "d/M/yyyy" date in UTC, using
	 * Julian-day arithmetic. Negative times are rounded down to a whole day. Dates from the
	 * Gregorian cutover onward get the century correction. Example: 0 gives Julian day 2440588,
	 * and the steps give jb=2442125, jc=6685, je=14, so the result is "1/1/1970".
	 */
	public static String mills2Date(long theTime){
		long julianDayOffset = 2440588;
		int millisPerDay = 24 * 3600 * 1000;
		long gregorianCutover = -12219292800000L;
		long julian = 0;
		if (theTime >= 0)
			julian = julianDayOffset + theTime / millisPerDay;
		else
			julian = julianDayOffset + (theTime -
			millisPerDay + 1) / millisPerDay;
		long ja = 0;
		if (theTime >= gregorianCutover)
		{
			long jalpha =
			(long)(((double) (julian - 1867216) - 0.25d) / 36524.25d);
			ja = julian + 1 + jalpha - (long) (0.25d * jalpha);
		} else {
			ja = julian;
		}
		long jb = ja + 1524;
		long jc = (long) Math.floor(6680.0d + ((double) (jb - 2439870) - 122.1d) / 365.25d);
		long jd = (long) Math.floor(365 * jc + 0.25d * jc);
		long je = (long) ((jb - jd) / 30.6001d);
		int date = (int) (jb - jd - (long) (30.6001d * je));
		int month = (int) je - 1;
		if (month > 12) month -= 12;
		int year = (int) (jc - 4715);
		if (month > 2) year--;
		if (year <= 0) year = 1 - year;
		return new StringBuffer().append(date).append("/").append(month).append("/").append(year).toString();
	}

    /**
     * Accepts at most one leading minus, because replacing '-' with a blank and left-trimming
     * again may shorten the value by only one character. A dash anywhere else becomes an inner
     * blank and fails the digit test. After that, only digits and at most one comma are allowed,
     * and the comma may not be first or last. "-1234,5" passes; "--5", "12-", ",5" and "1,2,3"
     * fail.
     */
    public static boolean numerico(String valore){
		int lprima = Util.trimL(valore).length();
		valore = valore.replace('-',' ');
		int ldopo = Util.trimL(valore).length();
		if (lprima==ldopo || (lprima-1)==ldopo){
			String v = Util.trimL(valore);
			if (v.equals("")) return false;
			if ((v.length()==1) && (v.charAt(0)==',')) return false;
			if (v.charAt(0)==',' || v.charAt(v.length()-1)==',') return false;
			if (v.indexOf(",")!=v.lastIndexOf(",")) return false;

			char vchar[] = new char[v.length()];
			v.getChars(0,v.length(),vchar,0);
			boolean out = true;
			for (int i = 0; out && i < v.length(); i++){
				if ((vchar[i]<'0' || vchar[i]>'9') && vchar[i]!=',') out = false;
			}
			return out;
		}
		return false;
	}

	/**
	 * After trimming, the value must parse as a Double with a comma as the decimal separator. Any
	 * exception gives false and nothing is thrown.
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException{
        try{
            valore = valore.trim();
            if (Double.valueOf(Util.trimL(valore).replace(',','.')).doubleValue()==0){
                if ((Util.trimL(valore).indexOf(" ")==-1) && (Util.trimL(valore).indexOf("=")==-1)) return true;
			}else{
                if ((Util.trimL(valore).indexOf(" ")!=-1) || (Util.trimL(valore).indexOf("=")!=-1)) return false;
                else return true;
			}
			return false;
		}catch(Exception e){
			return false;
		}
	}  


    /**
     * Bubble sort done in place, ascending by String.compareTo when az is true and descending
     * otherwise. Passes repeat until one pass makes no swap. The array passed in is returned.
     */
    public static String[] ordinaArray(String[] array, boolean az) {
    	
    	boolean cicla = true;
    	while (cicla){
    		cicla = false;
	    	for (int i = 0; i < array.length-1; i++){
	    		if (az ? array[i].compareTo(array[i+1]) > 0 : array[i].compareTo(array[i+1]) < 0){
	    			String appo = array[i];
	    			array[i] = array[i+1];
	    			array[i+1] = appo;
	    			cicla = true;
	    		}
	    	}
    	}
    	return array;
	}


	/**
	 * Sorts keys in the inclusive range from lo0 to hi0. The pivot is the middle element. lo and
	 * hi move inward past elements already on the correct side, and each out-of-place pair is
	 * swapped. Each side is then sorted by recursion.
	 */
	private static void quickSort(CollationKey keys[], int lo0, int hi0){

		int lo = lo0;
		int hi = hi0;
		CollationKey mid;

		if ( hi0 > lo0 ){
			
			mid = keys[ ( lo0 + hi0 ) / 2 ];
			while( lo <= hi ) {
				
				while((lo < hi0) && keys[lo].compareTo(mid) < 0 )
					++lo;
				while((hi > lo0) && keys[hi].compareTo(mid) > 0 )
					--hi;
				if( lo <= hi ) {
					
					swap(keys, lo, hi);
					++lo;
					--hi;
				}

			}

			if( lo0 < hi )
				quickSort( keys, lo0, hi );

			if( lo < hi0 )
				quickSort( keys, lo, hi0 );

		}

	}


	/**
	 * Replaces every non-overlapping occurrence of da from left to right, with one recursion level
	 * per occurrence: ("a-b-c", "-", "+") gives "a+b+c".
	 */
	public static String replaceString(String in, String da, String a){
	    int position = in.indexOf(da);
		String out = "";
		if (position>=0)
			out = new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
		else
		  out = in;
		return out;
	}

    /**
     * Uses the same lazy loading of BaseTelem's activity table as esisteCodAtt, and returns the
     * description as stored.
     */
    public static String restituisciDescrizioneCodAtt(String codice){
        if(BaseTelem.getInstance().getDescCodAtt()==null)
            try{
                BaseTelem.getInstance().riempiDescCodAtt();
                }catch(java.io.IOException e){
                System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
            }
        return BaseTelem.getInstance().getDescCodAtt(codice);
	}

    public static String restituisciDescrizioneCodUff(String codice){
        if(BaseTelem.getInstance().getDescCodUff()==null)
            try{
                BaseTelem.getInstance().riempiDescCodUff();
            }catch(java.io.IOException e){
                System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
                }
        return  BaseTelem.getInstance().getDescCodUff(codice);
    }
    
    /**
     * Reverse lookup from description to office code, after loading the office table if needed.
     */
    public static String restituisciCodUff(String descrizione){
        if(BaseTelem.getInstance().getDescCodUff()==null)
            try{
                BaseTelem.getInstance().riempiDescCodUff();
            }catch(java.io.IOException e){
                System.out.println("Errore nel caricamento dei Codici Ufficio");
            }
        return  BaseTelem.getInstance().getCodUff(descrizione);
    }    

    /**
     * tabella holds ascending upper bounds, and risultato holds the value for each band, with one
     * more entry for values above the last bound. Example: tabella {10,20} and risultato {1,2,3}
     * map 5 to 1, 15 to 2 and 25 to 3.
     */
    public static float restituisciValoreIntervallo(float valore, float tabella[],float risultato[]){
        for(int i=0;i<tabella.length;i++){
			if(valore<=tabella[i])
				return risultato[i];
		}
		return risultato[risultato.length-1];
	}

	/**
	 * Sorts in place using the default-locale Collator, so the order follows language rules rather
	 * than raw char codes. Each string gets a CollationKey, the keys are sorted, and the source
	 * strings are written back. A null or empty array is left alone.
	 */
	public static void sort(String dirList[]){

		if( dirList != null && dirList.length > 0 ) {
			Collator collator = Collator.getInstance();
			CollationKey keys[] = new CollationKey[dirList.length]; 
			for( int i = 0; i < dirList.length; ++i )
				keys[i] = collator.getCollationKey(dirList[i]);

			quickSort( keys, 0, dirList.length-1 );

			for( int i = 0; i < dirList.length; ++i )
				dirList[i] = keys[i].getSourceString();
		}

	}

	/**
	 * Overwrites in, starting at offset, with the characters of r. If r would run past the end of
	 * the array, it throws before any character is written.
	 */
	public static void substituteString(char[] in, String r, int offset){
			
		char[] chars = r.toCharArray();
		if ((offset + r.length())>in.length)
			throw new StringIndexOutOfBoundsException((offset + r.length()));
		for (int i = offset; i < offset + chars.length; i++)
				in[i] = r.charAt(i - offset);

	}
	
	private static void swap(CollationKey[] keys, int i, int j) {

		CollationKey temp;
		temp = keys[i]; 
		keys[i] = keys[j];
		keys[j] = temp;

	} 

	/**
	 * Removes leading characters up to and including the space, which covers control characters
	 * too. Trailing characters are kept.
	 */
	public static  String trimL(final String s) {
        int len = s.length();
        int st = 0;
        char[] value = s.toCharArray();

        while((st < len) && (value[st] <= ' ')) {
	        st++;
		}

		return ((st > 0) || (len < s.length()))?s.substring(st, len):s;

	}

	/**
	 * Mirror of trimL: only trailing characters up to and including the space are removed.
	 */
	public static  String trimR(final String s) {
        int len = s.length();
        int st = 0;
        char[] value = s.toCharArray();

        while((st < len) && (value[len-1] <= ' ')) {
	        len--;
		}

		return ((st > 0) || (len < s.length()))?s.substring(st, len):s;

	}

  	/**
  	 * Left-trims and reads a comma as the decimal point. A value that fails to parse prints a
  	 * message and gives 0, the same as a real zero.
  	 */
  	public static double valoreDouble(String valore){

		double numD = 0;
		try{
			String str = new String();
			str = Util.trimL(valore).replace(',','.');
			numD = Double.valueOf(str);
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
        }
		return numD;

	}

  	public static float valoreFloat(String valore){

		float numf = 0f;
		try{
			String str = new String();
			str = Util.trimL(valore).replace(',','.');
			numf = Float.valueOf(str).floatValue();
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
        }
		return numf;

	}

  	/**
  	 * Only left-trims before parsing. On any failure it prints a message and returns 0.
  	 */
  	public static int valoreInt(String valore){
        
		int numI = 0;
		try{
			numI = Integer.valueOf(Util.trimL(valore)).intValue();
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());
        }
		return numI;

	}


  	public static long valoreLong(String valore){
        
		long numL = 0;
		try{
			numL = Long.valueOf(Util.trimL(valore)).longValue();
		}catch(Exception e){
			System.out.println(new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());
        }
		return numL;

	}

	/**
	 * Each dotted part is padded or cut to two digits and the parts are joined. A result shorter
	 * than 5 characters is zero-filled on the right to 6: "1.2" gives "0102", then "010200", while
	 * "1.2.3" gives "010203".
	 */
	public static String versionWithoutPoint(String version){

		StringTokenizer st = new StringTokenizer(version,".");
		String token = "";
		while (st.hasMoreTokens()){
			String appTok = formNum(2,st.nextToken());
			token = new StringBuffer().append(token).append(appTok).toString();
		}
		if (token.length()<5)
			token = new StringBuffer().append(token).append(formNum(6 - token.length(),"")).toString();
		return token;

   }

   /**
    * Reorders a 10-character yyyy-MM-dd date to ddMMyyyy, for example "2020-03-15" gives
    * "15032020". The separators are not checked. Any other length gives "".
    */
   public static String dateXML2Telem(String date){

	  if (date.length()!=10) return "";
      return new StringBuffer().append(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();

   }


	/**
	 * Pads every dotted part to three digits and treats missing parts as "0", so a string
	 * comparison gives numeric order. "1.10" against "1.9" compares "001010" with "001009" and
	 * returns true. Parts longer than three digits are cut to their leftmost three.
	 */
	public static boolean isVer1MagUgualeVer2(String ver1, String ver2){

		StringTokenizer v1 = new StringTokenizer(ver1,".");
		StringTokenizer v2 = new StringTokenizer(ver2,".");

		String verString1 = "";
		String verString2 = "";
		int cicli = v1.countTokens()>v2.countTokens()?v1.countTokens():v2.countTokens();
		for (int i = 0; i  < cicli; i++){
			verString1 = new StringBuffer().append(verString1).append(formNum(3,v1.hasMoreTokens()?v1.nextToken():"0")).toString();
			verString2 = new StringBuffer().append(verString2).append(formNum(3,v2.hasMoreTokens()?v2.nextToken():"0")).toString();
		}
		System.out.println(verString1.compareTo(verString2)); 
		return (verString1.compareTo(verString2)>=0);

	}

	public static int restituisciTipoRecB(int dataIndex){
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
		return out;
	}

	/**
	 * Checks a byte array against UTF-8 structure. Each lead byte's count of leading 1 bits gives
	 * the sequence length, and every byte that follows must have the 10 continuation prefix. A
	 * continuation byte where a lead byte is expected, or a sequence cut short by the end of the
	 * array, gives false. An empty array gives true.
	 */
	public static boolean isUTF8(byte[] sequence){
        int i = 0;
        while(i < sequence.length){
            byte b = sequence[i];

            // The shift sign-extends negative bytes, but masking with 3 keeps only the top two
            // bits. A value of 2 means the 10 continuation pattern.
            if( (((b >> 6) & 3) == 2) ){
                return false;
            }

            byte test = b;
            int numberBytesInChar = 0;
            while((test & 0x80) > 0){
                test <<= 1;
                numberBytesInChar++;
            }

            if(numberBytesInChar > 1){
                for(int j = 1; j < numberBytesInChar; j++){
                    if(i + j < sequence.length){
                        if(((sequence[i + j] >> 6) & 3) != 2){
                            return false;
                        }
                    }else{
                        return false;
                    }
                }
                // Skips the continuation bytes just checked; the increment below then moves to the
                // next lead byte.
                i = i + numberBytesInChar - 1;
            }

            i = i + 1;
        }
        return true;
	}

}
