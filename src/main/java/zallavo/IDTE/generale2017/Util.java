/*
 * Static helpers for checking and formatting the text fields of records. They cover numbers
 * written with a comma decimal and dot thousands separators, fixed-width padding and cutting,
 * dates held as ddmmyy or ddmmyyyy digits, and version strings. Field checks read values through
 * RecordParser.prendiValore and treat a value as absent when isNonValorizzato finds it blank or
 * made only of zeros. Code lookups go either to a new UtilizzaRisorsa on a named resource or to
 * tables held by the BaseTelem singleton, which are filled on first use. The valore* parsers print
 * a message and return 0 instead of throwing, so a caller cannot tell bad input from a real zero.
 */
package zallavo.IDTE.generale2017;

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
 * Holds no state of its own: every method is static, and the only shared data sits in the
 * BaseTelem singleton.
 */
public class Util {
	public Util() {
	}

	public static int   restituisciTipo(String codiceCampo,String modello) {
		// Asks the controls of the given model for the format code of one field.
		int out=BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		return out;
	}

	public static int   restituisciTipo(int pos,String modello) {
		// pos is 1-based, hence pos-1; the lookup goes to the controls returned by
		// getRecordBcontrolli whatever modello holds.
		int out=BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		return out;
	}

	/**
	 * Wraps riga to lines of at most about dove characters by inserting '\n', recursing on the
	 * remainder. Example accapo(5,"ab cd ef"): the last space at or before index 5 is index 5, the
	 * remainder "ef" is shorter than 5, so the result is "ab cd\nef".
	 */
	public static String    accapo(int dove, String riga) {
		String out="";
		if (dove>=riga.length()) {
			out=riga;
		} else {
			int taglio=riga.lastIndexOf(' ',dove);
			int lfPresente=riga.lastIndexOf('\n',dove);
			// No usable space (none, or only at index 0) means a hard cut at dove.
			if (taglio==0 || taglio==-1) {
				taglio=dove;
			}
			// A newline at or before dove wins over the space; the remainder then starts with that
			// newline, which trim removes, so it is not doubled.
			if (lfPresente>=0) {
				taglio=lfPresente;
			}
			// Only a remainder still at least dove long is wrapped again; shorter tails are
			// appended as they are.
			if ((riga.length()-taglio)>=dove) {
				out=new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
			} else {
				out=new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
			}
		}
		return out;
	}

	/**
	 * Inserts '.' every three digits of the integer part and keeps the ',' decimal part unchanged.
	 * Example "-1234567,5": i goes 8, 5, 2, building ".234.567", then returns "-1" + ".234.567" +
	 * ",5" = "-1.234.567,5". Input that numerico rejects prints a message and yields "0".
	 */
	public static String aggiungiMigliaia(String num) {
		   if (numerico(num)) {
	      String out=new String();
	         int pos=num.indexOf(",");
	         int i=(pos>0?pos:num.length());

	         for (;i>0;i-=3) {
	            // Stops when three or fewer digits remain, or when only the sign would be left
	            // before the group, so "-123" gets no leading dot.
	            if ((i-3)<=0 || (i-3)==1 && num.charAt(0)=='-') {
	               return new StringBuffer(num.substring(0,i)).append(out).append(pos>0?num.substring(pos,num.length()):"").toString();
	            }
	            out=new StringBuffer(".").append(num.substring(i-3,i)).append(out).toString();
	         }
      }
		System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());
		return "0";
	}

	/**
	 * Keeps a running maximum of return codes: the higher value always wins.
	 */
	public static int aggRc(int rc,int rc_new) {
		if (rc_new>rc) {
			return rc_new;
		}
		return rc;
	}

	public static double arrotondaDecimali(double valore, int decimali) {
		// Scales, rounds with Math.round and scales back; a negative decimali rounds to tens,
		// hundreds and so on. Example (3.14159, 2): 314.159 rounds to 314, giving 3.14.
		double fattore=Math.pow(10,(new Integer(decimali).doubleValue()));
		return (Math.round(valore*fattore))/fattore;
	}

	public static String arrotondaDecimali(String valore, int decimali) {
		String out="";
			// Parsed with valoreDouble, so ',' is the decimal mark and bad input counts as 0.
			double dx=valoreDouble(valore);
			double fattore=Math.pow(10,(new Integer(decimali).doubleValue()));
			dx=(Math.round(dx*fattore))/fattore;
			int ix=new Double(dx).intValue();
			// Whole results are written with no decimals; the others use ',' as the decimal mark.
			// Example ("7,126", 2): 712.6 rounds to 713, giving "7,13"; ("12,004", 2) gives "12".
			if (ix==dx) {
				out=new StringBuffer().append("").append(ix).toString();
			} else {
				out=new StringBuffer().append("").append(dx).toString().replace('.',',');
			}
			int i=out.indexOf("E");
			if (i>0) {
				// Writes the exponent form out in plain digits. For example "1,23456785E7" becomes
				// "12345678,5".
				out=BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');
			}
		return out;
	}

	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		// Replaces whatever follows the last dot, or appends the extension when there is none:
		// ("report.txt","xml") gives "report.xml", and ("report","xml") also gives "report.xml".
		final int p=nomeFile.lastIndexOf('.');
		if (p<0) {
			return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		}
		return new StringBuffer(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
	}

   /**
    * Returns the index of the first differing character, or -1 when equal. When the lengths differ
    * it returns the shorter length without looking at characters: ("abc","abcd") gives 3,
    * ("abd","abc") gives 2.
    */
   public  static int compare(String s1, String s2) {
      final int l1=s1.length();
      final int l2=s2.length();
      if (l1!=l2) {
         return (l1>l2?l2:l1);
      }
      for (int i=0;i<l1;i++) {
         if (s1.charAt(i)!=s2.charAt(i)) {
            return i;
         }
      }
      return -1;
   }

	/**
	 * Counts fields primo..ultimo inclusive that hold a value; primo is a local copy, so the
	 * caller's variable is unchanged, and an empty range gives 0.
	 */
	public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo) {
		int conta=0;
		for (;primo<=ultimo;primo++) {
			if (!Util.isNonValorizzato(rp.prendiValore(primo))) {
				conta++;
			}
		}
		return conta;
	}

	/**
	 * Same count over an explicit list of field codes; duplicate codes are counted once per
	 * occurrence.
	 */
	public static int contaCampiPresenti(RecordParser rp, int[] codCampi) {
		int conta=0;
		for (int i=0;i<codCampi.length;i++) {
			if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				conta++;
			}
		}
		return conta;
	}

   /**
    * Counts occurrences of c after pos, scanning up to the trailing blanks.
    */
   public  static int contaCaratteri(String s,char c,int pos) {
      int contatore=0;

      // The bound is the index just past the last non-blank character: the start of the trimmed
      // text plus its length. Example ("a,b,c  ", ',', 0) scans indices 1 to 4 and returns 2.
      for (int i=pos+1;i<s.indexOf(s.trim())+s.trim().length();i++) {
         if (s.charAt(i)==c) {
            contatore++;
         }
      }
      return contatore;
   }

   /**
    * Both arguments are ddmmyy. The method takes the day after data2 and moves it back one year,
    * then tests whether data1 equals that date, that is whether data1..data2 spans exactly one
    * year. February has 29 days when the two-digit year is divisible by 4.
    */
   public  static boolean controllaPeriodoImposta(String data1, String data2) {
      int giorno=0;
      int mese=0;
      int anno=0;
      int giornomese=0;

      giorno=Integer.parseInt(data2.substring(0,2));
      mese=Integer.parseInt(data2.substring(2,4));
      anno=Integer.parseInt(data2.substring(4,6));

      switch (mese) {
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
            if (anno%4==0 && anno!=1900) {
               giornomese=29;
            } else {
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

      // Rolls over past month end: after the last day of month 12 of yy comes day 1 of month 1 of
      // yy+1.
      if (giorno==giornomese) {
         giorno=1;
         if (mese==12) {
            mese=1;
            anno++;
         } else {
            mese++;
         }
      } else {
         giorno++;
      }

      // Subtracts one year modulo 100, so 00 becomes 99 and an incremented 99 (100) also becomes
      // 99.
      anno=(anno+99)%100;

      data2=new StringBuffer().append(formNum(2,giorno)).append(formNum(2,mese)).append(formNum(2,anno)).toString();
      // A start on 29/02 can only come from a leap year, so the one-year match also accepts 28/02
      // or 01/03 in that year.
      if ((new StringBuffer().append(data1.substring(0,2)).append(data1.substring(2,4)).toString()).equals("2902")) { // anno bisestile
         if (data2.equals(new StringBuffer().append("2802").append(formNum(2,anno)).toString()) || data2.equals(new StringBuffer().append("0103").append(formNum(2,anno)).toString())) {
            return true;
         } else {
            return false;
         }
      }

      if (data1.equals(data2)) {
         return true;
      }

      return false;
   }

	/**
	 * f is a pattern as long as s: 'C' forbids a digit, 'N' requires one, and any other character
	 * accepts anything. ("CCN","AB1") is true, ("CCN","A11") is false.
	 */
	public static boolean controllaStruttura(String f, String s) {
		if (f.length()!=s.length()) {
			return false;
		}
		for (int i=0;i<f.length();i++) {
			if (f.charAt(i)=='C' && Character.isDigit(s.charAt(i))) {
				return false;
			}
			if (f.charAt(i)=='N' && !Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean controlloMeseAnno(String data) {
		// Uses the default year range 1900 to 2100 inclusive.
		return controlloMeseAnno(data,1900,2100);
	}
	/**
	 * data is mmyyyy. "0" or an all-zero month and year counts as an accepted empty value.
	 * Non-digit text makes parseInt throw NumberFormatException, which is not caught. "022024"
	 * passes, "132024" fails on the month.
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
		data=data.trim();
		if (data.equals("0")) {
			return true;
		}
		if (data.length()!=6) {return false;}
		final int mese=Integer.parseInt(data.substring(0,2));
		final int anno=Integer.parseInt(data.substring(2,6));
		if ((mese+anno)==0) {return true;}
		if (mese>0 && mese<13 && (anno>=minAnno && anno<=maxAnno)) {return true;}
		return false;
	}

   public  static String convertiAccentate(String s) {
      s=replaceString(s,"\ufffd","A'");
      s=replaceString(s,"\ufffd","E'");
      s=replaceString(s,"\ufffd","I'");
      s=replaceString(s,"\ufffd","O'");
      s=replaceString(s,"\ufffd","U'");
      s=replaceString(s,"\ufffd","E'");
      return s;
   }

   public  static String dateWithoutSlash(String date) {
      // Expects two slashes: "5/3/2024" becomes "05032024". Day and month are zero-padded to two
      // digits, or cut to their first two characters.
      final int firstSlash=date.indexOf("/");
      final int lastSlash=date.lastIndexOf("/");
      final String firstToken=date.substring(0,firstSlash);
      final String secondToken=date.substring(firstSlash+1,lastSlash);
      final String thirdToken=date.substring(lastSlash+1);

      return new StringBuffer(formNum(2,firstToken)).append(formNum(2,secondToken)).append(thirdToken).toString();
   }

   public  static boolean detectLowValueChars(String s) {
      int len=s.length();
      for (int i=0;i<len;i++) {
         // Any character below 32 (tab, newline and the other control codes) makes the result
         // true.
         if (s.charAt(i)<32) {
            return true;
         }
      }
      return false;
   }

	/**
	 * Stops at the first filled field; an empty range returns false.
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo) {
		for (;primo<=ultimo;primo++) {
			if (!isNonValorizzato(rp.prendiValore(primo))) {
				return true;
			}
		}
		return false;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi) {
		for (int i=0;i<codCampi.length;i++) {
			if (!isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return true;
			}
		}
		return false;
	}

	public  static boolean esisteCodAtt(String codatt) {
		// The description table is loaded on first use; a load failure is only printed, and the
		// lookup still runs. A code exists when its description is non-empty.
		if (BaseTelem.getInstance().getDescCodAtt()==null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (IOException ex) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return (BaseTelem.getInstance().getDescCodAtt(codatt).length()!=0);
	}
   public static boolean esisteCodEnteT3(String cod) {
      // Each call builds a new UtilizzaRisorsa on the named resource, here and in the similar
      // esiste* methods below; nothing is cached between calls.
      UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEnteT3");
      return ur.esisteCodice(cod);
   }
	public  static boolean esisteCodUff(String coduff) {
		if (BaseTelem.getInstance().getDescCodUff()==null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException ex) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return (BaseTelem.getInstance().getDescCodUff(coduff).length()!=0);
	}
   public  static boolean esisteCodiceConcessione(String cod) {
      UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceConcessione");
      return ur.esisteCodice(cod);
   }
	public  static boolean esisteCodiceEstero(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}
	public static boolean esisteCodiceOperazioneEstero(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}
   public  static boolean esisteCodicePaeseEstero(String paese) {
      UtilizzaRisorsa ur=new UtilizzaRisorsa("codicePaeseEstero");
      return ur.esisteCodice(paese);
   }
   /**
    * With esistenza true every field in primo..ultimo must be filled, with false every one must be
    * empty; the first mismatch returns false, and an empty range returns true.
    */
   public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza) {
		for (;primo<=ultimo;primo++) {
			if (esistenza && isNonValorizzato(rp.prendiValore(primo))) {
				return false;
			}
			if (!esistenza && !isNonValorizzato(rp.prendiValore(primo))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rule as the range form, applied to the listed field codes.
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza) {
		for (int i=0;i<codCampi.length;i++) {
			if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return false;
			}
			if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return false;
			}
		}
		return true;
	}

	public static boolean esisteOldCodAtt(String codatt) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}

	public  static boolean esisteProvinciaResidenza(String prov) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");
		// The code must exist, and its description must not contain "-1".
		if (ur.esisteCodice(prov) && ur.getDescrizione(prov).indexOf("-1")<0) {
			return true;
		}
		return false;
	}
	public  static boolean esisteProvinciaNascita(String prov) {
      // The trimmed value "EE" is accepted before any lookup; other values are looked up
      // untrimmed.
      if (prov.trim().equals("EE"))
         return true;
		UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}

	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

   /**
    * Writes a double with ',' as the decimal mark, drops a trailing ".0", and expands the exponent
    * form that Double.toString uses below 1e-3 and from 1e7 upward. Example 12345678.5, printed
    * "1.23456785E7": exponent 7 takes the 7 digits after the point, then ",5", giving
    * "12345678,5".
    */
   public  static String format(double valore) {
      String out="";
      String s="";
      String meno="";
      int fattore=0;
      int i=0;
      try {
         s=String.valueOf(valore);
         // Only values in plain notation can end in ".0", so they stay below 1e7 in magnitude and
         // fit the int cast.
         if (s.substring(s.length()-2,s.length()).equals(".0")) {
            int vi=(int)valore;
            out=String.valueOf(vi);
         } else {
            if (s.charAt(0)=='-') {
               s=s.substring(1);
               meno="-";
            }
            i=s.indexOf("E");
            if (i>0) {
               fattore=Integer.parseInt(s.substring(i+1));
               // A negative exponent is expanded by BigDecimal: 1.5E-4 becomes "0,00015".
               if (fattore<0) out=new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
               else out=new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,2+fattore)).append((2+fattore==i?"":new StringBuffer().append(',').append(s.substring(2+fattore,i)).toString())).toString();
            } else {
               out=String.valueOf(valore).replace('.',',');
            }
         }
      } catch (Exception e) {
         // Reached when the exponent needs more digits than the mantissa has: for 1.0E7,
         // substring(2,9) throws, and the result is "1" + "0" + six zeros from formNum, giving
         // "10000000".
         out=new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,i)).append(formNum(2+fattore-i,0)).toString();
      }
      return out;
   }

	/**
	 * Turns ',' into '.' and returns the text if Float accepts it; otherwise returns it with an
	 * "E" in front: "3,5" gives "3.5", "abc" gives "Eabc".
	 */
	public static String formattaN(String st) {
		String st1=st.trim().replace(',','.');
		try {
			new Float(st1);
			return st1;
		} catch (NumberFormatException ne) {
			st1=new StringBuffer().append("E").append(st1).toString();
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
	 * Zero-pads on the left to length l, and keeps only the first l characters of a longer value:
	 * formNum(4,"7") is "0007", formNum(2,"2024") is "20".
	 */
	public static String formNum(int l, String si) {
		final int li=si.length();
		if (li==l) {
			return si;
		} else {
			if (li<l) {
				char[] vchar=new char[l];
				for (int c=0;c<l;c++) {
					vchar[c]=(c<(l-li)?'0':si.charAt(c-(l-li)));
				}
				return new String(vchar);
			} else {
				return si.substring(0,l);
			}
		}
	}

   /**
    * riemp picks the side, not the fill character: padding is always spaces. 'R' pads on the right
    * or keeps the leftmost l characters, 'L' pads on the left or keeps the rightmost. Any other
    * riemp returns "" unless the length already equals l. formStr(5,"ab",'L') is "   ab",
    * formStr(2,"abcd",'L') is "cd", and null counts as "".
    */
   public  static String formStr(int l, String valore, char riemp) {
      String rc="";

      if (valore==null) {
         valore="";
      }
      int li=valore.length();
      final int lstr=l-li;
      if (lstr==0) {
         rc=valore;
      }
      else if (lstr>0) {
         char[] vchar=new char[lstr];
         for (int i=0;i<lstr;i++) {
            vchar[i]=' ';
         }
         String bb=new String(vchar);
         if (riemp=='R') {
            rc=new StringBuffer().append(valore).append(bb).toString();
         }
         if (riemp=='L') {
            rc=new StringBuffer().append(bb).append(valore).toString();
         }
      }
      else {
         //taglio stringa di input
         if (riemp=='R') {
            rc=valore.substring(0,l);
         }
         if (riemp=='L') {
            rc=valore.substring(li-l,li);
         }
      }
      return rc;
   }

	/**
	 * Returns today as ddMMyyyy in the JVM's default time zone.
	 */
	public static String getDataCorrente() {
    Date dateNow = new Date ();
    DateFormat dfGiorno = new SimpleDateFormat ("dd");
        DateFormat dfMese = new SimpleDateFormat ("MM");
        DateFormat dfAnno = new SimpleDateFormat ("yyyy");
        String data=new StringBuffer().append(dfGiorno.format(dateNow)).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
        return data;
	}

	/**
	 * Each ddmmyyyy value is rearranged to a yyyymmdd integer, so numeric order matches date
	 * order. Any argument that is not 8 characters counts as 0, and both bounds are inclusive.
	 */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
		int dataInizio=0;
		int dataFine=0;
		int dataCorrente=0;

		if (data1.length()==8) {
			dataCorrente=Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		}
		if (data2.length()==8) {
			dataInizio=Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		}
		if (data3.length()==8) {
			dataFine=Integer.parseInt(new StringBuffer().append(data3.substring(4,8)).append(data3.substring(2,4)).append(data3.substring(0,2)).toString());
		}

		if (dataCorrente>=dataInizio && dataCorrente<=dataFine) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same yyyymmdd conversion and the same rule that a value not 8 characters long
	 * counts as 0.
	 */
	public static boolean isData1minoreUgualeData2(String data1, String data2) {
		int dataInizio=0;
		int dataFine=0;

		if (data1.length()==8) {
			dataInizio=Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		}
		if (data2.length()==8) {
			dataFine=Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		}

		return(dataInizio<=dataFine);
	}

	/**
	 * True only when the values differ by 2 or more, so a gap of one unit is tolerated.
	 */
	public  static boolean isDiffMaggioreDi1(long a, long b) {
		return (Math.abs(a-b)>1);
	}

	/**
	 * s is a comma list of single values and inclusive "lo-hi" ranges; a '-' at index 0 is read as
	 * a sign, not a range. isInside(7,"1,5-9,12") is true through 5-9. A token that does not parse
	 * throws NumberFormatException.
	 */
	public  static boolean isInside(double i,String s) {
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			String item=st.nextToken();
			int p=item.indexOf("-");
			if (p>0) {
				double da=Double.valueOf(item.substring(0,p)).doubleValue();
				double a=Double.valueOf(item.substring(p+1,item.length())).doubleValue();
				if (da<=i && i<=a) {
					return true;
				}
				continue;
			}
			if (Double.valueOf(item).doubleValue()==i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same list syntax as the double form, parsed as int.
	 */
	public  static boolean isInside(int i,String s) {
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			String item=st.nextToken();
			int p=item.indexOf("-");
			if (p>0) {
				int da=Integer.parseInt(item.substring(0,p));
				int a=Integer.parseInt(item.substring(p+1,item.length()));
				if (da<=i && i<=a) {
					return true;
				}
				continue;
			}
			if (Integer.parseInt(item)==i) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Same list syntax, parsed as long.
	 */
	public  static boolean isInside(long i,String s) {
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			String item=st.nextToken();
			int p=item.indexOf("-");
			if (p>0) {
				long da=Long.parseLong(item.substring(0,p));
				long a=Long.parseLong(item.substring(p+1,item.length()));
				if (da<=i && i<=a) {
					return true;
				}
				continue;
			}
			if (Long.parseLong(item)==i) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Exact, case-sensitive match against each token, with no trimming, so " A" does not match
	 * "A"; StringTokenizer skips empty tokens.
	 */
	public  static boolean isInside(String i,String s) {
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			String elem=st.nextToken();
			if (elem.equals(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Blank text, or text made only of '0', counts as empty: "000" is empty, "0,00" is filled
	 * because of the comma. A null value throws.
	 */
	public static boolean isNonValorizzato(String valore) {
		final String s=valore.trim();
		if (s.equals("")) {return true;}
		for (int i=0,len=s.length();i<len;i++) {
			if (s.charAt(i)!='0') {return false;}
		}
		return true;
	}

	public static boolean isNumericoAssoluto(String s) {
		if (s.length()==0) {return false;}
		try {
			// parseLong rejects values beyond the long range, and the loop below rejects the '+'
			// or '-' signs that parseLong accepts, so "-12" is false.
			Long.parseLong(s);
		} catch (NumberFormatException nfe) {
			return false;
		}
		char[] sArray=s.toCharArray();
		for (int i=0;i<sArray.length;i++) {
			if (sArray[i]<'0' || sArray[i]>'9') {return false;}
		}
		return true;
	}

	public static boolean isAlfabetico(String s) {
		if (s.length()==0) {return false;}
		// Only A to Z after uppercasing, so accented letters, digits and spaces fail; "" is false.
		char[] sArray=s.toUpperCase().toCharArray();
		for (int i=0;i<sArray.length;i++) {
			if (sArray[i]<'A' || sArray[i]>'Z') {return false;}
		}
		return true;
	}

   public  static boolean isUpperCase(String s) {
      s=s.replace('\ufffd','S');
      // True when uppercasing changes nothing, so digits and punctuation count as uppercase.
      if (s.toUpperCase().equals(s)) {
         return true;
      }
      return false;
   }

   public static long lire2euro(double in) {
      // The amount is taken as thousands of lire by default.
      return lire2euro(in,true);
   }

   public static long lire2euro(double in, boolean isMigliaia) {
      // The rounded result is cast to long with no decimals.
      return (long)lire2euro(in,0, isMigliaia);
   }

   /**
    * Multiplies by 1000 when isMigliaia, divides by the fixed rate 1936.27 and rounds to decimali
    * places. Example (1000, 0, true): 1000000 / 1936.27 is about 516.46, which rounds to 516.
    */
   public static double lire2euro(double in, int decimali, boolean isMigliaia) {
      double ris;
      if (isMigliaia) {
         in*=1000d;
      }
      ris=in/1936.27d;

      double divisore=Math.pow(10,decimali);
      return Math.round(ris*divisore)/divisore;
   }

   /**
    * Turns epoch milliseconds into "d/m/yyyy" with no zero padding, through a Julian day number:
    * theTime 0 is julian day 2440588.
    */
   public  static String mills2Date(long theTime) {
      long julianDayOffset=2440588;
      int millisPerDay = 1000*60*60*24;
      long gregorianCutover=-12219292800000L;

      long julian=0;
      if (theTime>=0) {
         julian=julianDayOffset+theTime/millisPerDay;
      } else {
         // Floors negative times toward the earlier day: -1 ms gives (-86400000)/86400000 = -1,
         // that is julian 2440587.
         julian=julianDayOffset+(theTime-millisPerDay+1)/millisPerDay;
      }

      long ja;
      // Before the cutover instant the Julian calendar is used; from it on, the Gregorian
      // leap-century correction jalpha is added.
      if (theTime>=gregorianCutover) {
         long jalpha=(long)(((double)julian-1867216.25)/36524.25);
         ja=julian+1+jalpha-(long)(0.25*jalpha);
      } else {
         ja=julian;
      }

      long jb=ja+1524;
      long jc=(long)Math.floor(6680.0+((double)jb-2439870.0-122.1)/365.25);
      long jd=(long)Math.floor(365*jc+0.25*jc);
      long je=(long)((double)(jb-jd)/30.6001);

      int date=(int)(jb-jd-(long)(30.6001*je));
      int month=(int)je-1;
      if (month>12) {
         month=month-12;
      }
      int year=(int)(jc-4715);
      if (month>2) {
         year--;
      }
      // Years before 1 are turned into a positive count.
      if (year<=0) {
         year=1-year;
      }
      return new StringBuffer().append(date).append("/").append(month).append("/").append(year).toString();
   }

	/**
	 * Accepts digits with an optional leading '-', leading blanks and at most one ',' that is
	 * neither first nor last. "1234,5" passes, while ",5", "1,2,3" and "12 " fail.
	 */
	public static boolean numerico(String valore) {
		int lprima=trimL(valore).length();
		valore=valore.replace('-',' ');
		int ldopo=trimL(valore).length();
		// After each '-' becomes a blank, the left-trimmed length may drop by at most one, so only
		// one leading sign is allowed.
		if (lprima!=ldopo && lprima-1!=ldopo) {
			return false;
		}
		final String v=trimL(valore);
		if (v.equals("")) {return false;}
		if (v.length()==1 && v.charAt(0)==',') {return false;}
		if (v.charAt(0)!=',' && v.charAt(v.length()-1)!=',') {
			if (v.indexOf(",")!=v.lastIndexOf(",")) {return false;}
			char[] vchar=new char[v.length()];
			v.getChars(0,v.length(),vchar, 0);
			boolean out=true;
			for (int i=0;out && i<v.length();i++) {
				if ((vchar[i]<'0' || vchar[i]>'9') && vchar[i]!=',') {
					out=false;
				}
			}
			return out;
		}
		return false;
	}

	/**
	 * True when the trimmed text, with ',' read as '.', parses as a double and contains no inner
	 * space or '='; any parse failure, including null, returns false.
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException {
		try {
			valore=valore.trim();
			if (Double.valueOf(Util.trimL(valore).replace(',','.')).doubleValue()==0) {
				if (trimL(valore).indexOf(" ")==-1 && trimL(valore).indexOf("=")==-1) {
					return true;
				} else {
					return false;
				}
			} else {
				if (trimL(valore).indexOf(" ")!=-1 || trimL(valore).indexOf("=")!=-1) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
	}



	/**
	 * Bubble sort in place using String.compareTo, so uppercase sorts before lowercase. az true
	 * gives ascending order, false descending. It stops after a pass with no swaps and returns the
	 * same array.
	 */
	public static String[] ordinaArray(String[] array, boolean az) {
		boolean cicla=true;
		String appo;
		while (cicla) {
			cicla=false;
			for (int i=0;i<array.length-1;i++) {
				if (az?(array[i].compareTo(array[i+1])>0):(array[i].compareTo(array[i+1])<0)){
					appo=array[i];
					array[i]=array[i+1];
					array[i+1]=appo;
					cicla=true;
				}
			}
		}
		return array;
	}

	/**
	 * Sorts the inclusive index range lo0..hi0, partitioning around the middle key and then
	 * recursing on each side.
	 */
	private static void quickSort(CollationKey[] a,int lo0, int hi0) {
      int lo = lo0;
      int hi = hi0;
      if (hi0 > lo0) {
        CollationKey mid=a[(lo0 + hi0) / 2];
        while (lo <= hi){
            while ((lo<hi0) && (a[lo].compareTo(mid)<0)) {lo++;};
            while ((hi>lo0) && (a[hi].compareTo(mid)>0)) {hi--;};
        if (lo <= hi){
          swap(a, lo, hi);
              lo++;
              hi--;
            }
        }
        if (lo0 < hi) {quickSort(a, lo0, hi);}
        if (lo < hi0) {quickSort(a, lo, hi0);}
      }
    }

   /**
    * Replaces every occurrence left to right; the inserted text is not scanned again:
    * ("aXbX","X","-") gives "a-b-". da must not be empty, since indexOf("") is always 0 and the
    * recursion would not end.
    */
   public  static String replaceString(String in,String da, String a) {
      int position=in.indexOf(da);
      String out="";
      if (position>=0) {
         out=new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
      } else {
         out=in;
      }
      return out;
   }

	public static String restituisciDescrizioneCodAtt(String codice) {
		// The table is loaded on first use; after a printed load failure the lookup still runs.
		if (BaseTelem.getInstance().getDescCodAtt()==null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (IOException ex) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);
	}
	public static String restituisciDescrizioneCodUff(String codice) {
		if (BaseTelem.getInstance().getDescCodUff()==null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException ex) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodUff(codice);
	}
	/**
	 * Reverse lookup from description to office code, after the same on-demand load.
	 */
	public static String restituisciCodUff(String descrizione) {
		if (BaseTelem.getInstance().getDescCodUff()==null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (IOException ex) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return BaseTelem.getInstance().getCodUff(descrizione);
	}
	/**
	 * tabella holds ascending upper bounds, and the result is the risultato entry at the first
	 * bound >= valore, or the last entry above every bound. With tabella {10,20} and risultato
	 * {1,2,3}: 5 gives 1, 15 gives 2, 25 gives 3.
	 */
	public static float restituisciValoreIntervallo(float valore,float[] tabella,float[] risultato) {
		for (int i=0; i<tabella.length; i++) {
			if (valore<=tabella[i]) {
				return risultato[i];
			}
		}
		return risultato[risultato.length-1];
	}

    /**
     * Sorts in place in the order of the default-locale Collator. Each key is computed once, the
     * keys are quicksorted, and the source strings are written back; null or empty input does
     * nothing.
     */
    public static void sort(String[] dirList) {
        if (dirList == null || dirList.length <= 0) {
			return;
		}
        Collator collator = Collator.getInstance();
        CollationKey[] keys = new CollationKey[dirList.length];
        for(int i=0; i<dirList.length; ++i) {
            keys[i]=collator.getCollationKey(dirList[i]);
        }
        quickSort(keys, 0, dirList.length-1);

        for(int i=0; i<dirList.length; ++i) {
            dirList[i]=keys[i].getSourceString();
        }
    }

   /**
    * Overwrites in starting at offset with the characters of r, and throws before writing anything
    * if r would run past the end.
    */
   public  static void substituteString(char[] in, String r, int offset) {
      char a[]=r.toCharArray();
      if ((offset+r.length())>in.length) {
         throw new StringIndexOutOfBoundsException(offset+r.length());
      }

      for (int i=offset;i<offset+a.length;i++) {
         in[i]=r.charAt(i-offset);
      }
   }

	private static void swap(CollationKey[] a,int i, int j) {
      CollationKey T;
      T=a[i];
      a[i]=a[j];
      a[j]=T;
    }

	/**
	 * Strips leading characters <= ' ', control codes included, and returns s itself when nothing
	 * is removed.
	 */
	public static String trimL(String s) {
      int len=s.length();
      int st=0;
      char[] value=s.toCharArray();
      while (st<len && value[st]<=' ') {
         st++;
      }

      return (st>0 || len<s.length() ? s.substring(st,len) : s);
   }

   /**
    * Strips trailing characters <= ' ' in the same way.
    */
   public static String trimR(String s) {
      int len=s.length();
      int st=0;
      char[] value=s.toCharArray();

      while (st<len && value[len-1]<=' ') {
         len--;
      }

      return (st>0 || len<s.length() ? s.substring(st,len) : s);
   }

	public static double valoreDouble(String valore) {
      double numD=0;
      try {
         String str=new String();
         // ',' is read as the decimal mark, and Double.valueOf also ignores trailing whitespace.
         str=trimL(valore).replace(',','.');
         numD=Double.valueOf(str).doubleValue();
      } catch (Exception e) {System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());}
      return numD;
   }

	public static float valoreFloat(String valore) {
      float numf=0;
      try {
         String str=new String();
         str=trimL(valore).replace(',','.');
         numf=Float.valueOf(str).floatValue();
      } catch (Exception e) {System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());}
      return numf;
   }

   /**
    * Integer.valueOf rejects trailing blanks and commas, so "12 " prints a message and gives 0.
    */
   public static int valoreInt(String valore) {
      int numI=0;
      try {
         numI=Integer.valueOf(trimL(valore)).intValue();
      } catch (Exception e) {System.out.println(new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());}
      return numI;
   }

   public static long valoreLong(String valore) {
      long numL=0;
      try {
         numL=Long.valueOf(trimL(valore)).longValue();
      } catch (Exception e) {System.out.println(new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());}
      return numL;
   }

   /**
    * Zero-pads or cuts each dot-separated part to two digits and joins them. A result shorter than
    * 5 is padded on the right with zeros to 6. "1.2" gives "0102", then "010200"; "7" gives
    * "070000"; "1.2.3" gives "010203".
    */
   public  static String versionWithoutPoint(String version) {
      StringTokenizer st=new StringTokenizer(version,".");
      String token="";
      String appTok;
      while (st.hasMoreTokens()) {
         appTok=st.nextToken();
         appTok=formNum(2,appTok);
         token=new StringBuffer().append(token).append(appTok).toString();
      }

      if (token.length()<5) {
         token=new StringBuffer().append(token).append(formNum(6-token.length(),"")).toString();
      }
      return token;
   }
   /**
    * Takes a 10-character yyyy-mm-dd by position, with separators unchecked, and returns ddmmyyyy;
    * any other length gives "".
    */
   public  static String dateXML2Telem(String date) {
      if (date.length()!=10) {
         return "";
      }

      return new StringBuffer().append(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();
   }
   /**
    * Pads both versions to the same number of parts, using "0" for missing ones, and each part to
    * three digits, so string order matches numeric order. "1.10" vs "1.9" gives "001010" vs
    * "001009", which is true. The compareTo result is printed to standard output.
    */
   public  static boolean isVer1MagUgualeVer2(String ver1, String ver2) {
      StringTokenizer v1=new StringTokenizer(ver1,".");
      StringTokenizer v2=new StringTokenizer(ver2,".");

      String verString1="";
      String verString2="";
      String appString;

      int cicli=(v1.countTokens()>v2.countTokens()?v1.countTokens():v2.countTokens());
      for (int i=0;i<cicli;i++) {
         appString=(v1.hasMoreTokens()?v1.nextToken():"0");
         verString1=new StringBuffer().append(verString1).append(formNum(3,appString)).toString();
         appString=(v2.hasMoreTokens()?v2.nextToken():"0");
         verString2=new StringBuffer().append(verString2).append(formNum(3,appString)).toString();
      }
      System.out.println(verString1.compareTo(verString2));

      if (verString1.compareTo(verString2)>=0) {
         return true;
      } else {
         return false;
      }
   }
	public static int restituisciTipoRecB(int dataIndex) {
		// dataIndex is 1-based, hence dataIndex-1.
		int out=BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
		return out;
	}
   /**
    * Checks that every lead byte is followed by the right number of continuation bytes. C3 A9
    * passes, while a lone A9 or a C3 at the end fails.
    */
   public  static boolean isUTF8(byte[] sequence) {  
      for (int i=0; i<sequence.length; i++) {
        byte b  =sequence[i];
        // A continuation byte (10xxxxxx) where a character should start means the data is not
        // UTF-8.
        if ( (b >> 6 & 0x03) == 0x02 ) {
          return false;
        }

        byte test = b;
        int numberBytesInChar = 0;
        // Counts the leading 1 bits of the lead byte, which gives the byte length of the
        // character.
        while ((test & 0x80) > 0) {
          test <<= 1;
          numberBytesInChar++;
        }

        if (numberBytesInChar > 1) {  //multibyte char
          for(int j=1; j<numberBytesInChar; ++j) {
            if (i + j >= sequence.length) {
              return false;
            }
            if ((sequence[i+j] >> 6 & 0x03) != 0x02 ) {
              return false;
            }
          }
          // Skips the continuation bytes just checked.
          i += numberBytesInChar -1;
        }
      }
      return true;
    }    
}
