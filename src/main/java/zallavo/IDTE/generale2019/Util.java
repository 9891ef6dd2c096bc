package zallavo.IDTE.generale2019;

import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.math.BigDecimal;
import java.text.CollationKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Util {
	
/**
 * @return int
 * @param codiceCampo java.lang.String
 * @param modello java.lang.String
 */
public static int restituisciTipo(String codiceCampo, String modello) {
	int out=zallavo.IDTE.generale2019.BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
	return out;
	}
/** 
  * @return int
  * @param pos num.campo
  * @param modello java.lang.String
  */
public static int restituisciTipo(int pos,String modello) {
	// pos counts from 1, while the format table is indexed from 0.
	int out=zallavo.IDTE.generale2019.BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
	return out;
	}
/**
 * Spezza la riga su piu' righe lunghe al massimo "dove" caratteri,
 * tagliando sull'ultimo spazio o a capo disponibile.
 * @param dove lunghezza massima della riga
 * @param riga java.lang.String
 */
public static String accapo(int dove, String riga) {
    String out="";
    if (dove>=riga.length()){out=riga;}
    else{ 
      // Prefers the last space at or before index dove. A newline in that span takes precedence
      // below. A cut at 0 is treated as no space, so the line is cut hard at dove.
      int taglio=riga.lastIndexOf(' ',dove);
      int lfPresente=riga.lastIndexOf('\n',dove);
      if (taglio==0 || taglio==-1) {taglio=dove;}
      if (lfPresente>=0) {taglio=lfPresente;}
      if (riga.length()-taglio>=dove){
        // The tail is trimmed before further wrapping, so the space or newline at the cut is
        // dropped and replaced by the single "\n". For example dove=10 turns "alpha beta gamma
        // delta" into "alpha beta\ngamma\ndelta".
        out=new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
      }else {
      out=new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
      }
    }
    return out;
  }

/**
 * @param num java.lang.String
 */
public static String aggiungiMigliaia(String num) {
	if (numerico(num)) {
		String out=new String();
		// Posizione della virgola
		int pos=num.indexOf(",");
		// Groups are taken right to left from the comma, or from the end when there is no comma.
		// For example "-1234567,89" becomes "-1.234.567,89".
		int i=(pos>0?pos:num.length());
		while (i>0) {
		    // Stops when three or fewer digits remain, or when only the minus sign would remain,
		    // so "-123" stays "-123" and never becomes "-.123".
		    if ( (i-3) <= 0 || ((i-3)==1 && num.charAt(0)=='-')) break;
			out=new StringBuffer(".").append(num.substring(i-3,i)).append(out).toString();
			i=i-3;
		}
		return new StringBuffer(num.substring(0,i)).append(out).append(pos>0?num.substring(pos,num.length()):"").toString();
	}else{
		System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());
		// Any non-numeric input, as judged by numerico, yields "0" rather than an exception.
		return "0";
	}
}
/**
 * Aggiorna rc se il valore di rc_new è superiore a quello di rc  
 * @param rc valore attuale del rc
 * @param rc_new nuovo rc
 * @return rc aggiornato 
 */
public static int aggRc(int rc,int rc_new){
    // Keeps the higher of the two codes, so a more severe result is never lowered.
    if (rc_new>rc) return rc_new;
    return rc;
}
/**
 * @return double
 * @param valore double
 * @param decimali int
 */
public static double arrotondaDecimali(double valore, int decimali){
    double fattore=Math.pow(10,new Integer(decimali).doubleValue());
    // Scales, rounds half up via Math.round, and scales back. For example 1.236 at 2 decimals
    // gives 124/100 = 1.24.
    return Math.round(valore*(fattore))/(fattore);
}
/**
 * @return java.lang.String
 * @param valore java.lang.String
 * @param decimali int
 */
public static String arrotondaDecimali(String valore, int decimali){
    String out="";
    double dx=valoreDouble(valore);
    double fattore=Math.pow(10,new Integer(decimali).doubleValue());
    dx=Math.round(dx*fattore)/fattore;
    int ix=new Double(dx).intValue();
    // Whole results are printed without decimals. Others use a comma as the decimal separator:
    // "3,14159" at 2 decimals gives "3,14", and "2,0" gives "2".
    if (ix==dx){ out=new StringBuffer().append("").append(ix).toString();
    } else out=new StringBuffer().append("").append(dx).toString().replace('.',',');
    int i=out.indexOf("E");
    if (i>0){
    	// Rewrites Double's exponent form as plain digits. For example 12345678.5 gives
    	// "1,23456785E7", and the result is "12345678,5".
    	out=BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');
    }
    return out;
}

/**
 * Cambia l'estensione del file  
 * @return nome del file con la nuova estensione
 */
public static String cambiaEstensione(String nomeFile, String nuovaEstensione){
    int p=nomeFile.lastIndexOf('.');
    // A name without a dot gains the extension, so "dati" with "xml" becomes "dati.xml".
    if (p<0) return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
    return new StringBuffer(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
}
    
/**
 * @param s1 java.lang.String
 * @param s2 java.lang.String
 */
public static int compare(String s1, String s2) {
	int l1 = s1.length();
	int l2 = s2.length();
	if (l1 != l2){
		// When lengths differ this returns the shorter length, not the first differing index.
		// Equal strings return -1.
		return (l1>l2?l2:l1);
	}else{
		for (int i = 0; i < l1; i++)
			if (s1.charAt(i) != s2.charAt(i)) return i;
		return -1;
	}
}
/**
 * @return int
 * @param rp zallavo.IDTE.resources.RecordParser
 * @param primo int
 * @param ultimo int
 */
public static int contaCampiPresenti(zallavo.IDTE.resources.RecordParser rp, int primo, int ultimo) {
  int conta=0;
  while (primo<=ultimo){
    if (!isNonValorizzato(rp.prendiValore(primo))){conta++;}
    primo++;
  }
  return conta;
}
/**
 * @return int
 * @param rp zallavo.IDTE.resources.RecordParser
 * @param codCampi int[]
 */
public static int contaCampiPresenti(zallavo.IDTE.resources.RecordParser rp, int[] codCampi) {
  int conta=0;
  for (int i=0;i<codCampi.length;i++){
    if (!isNonValorizzato(rp.prendiValore(codCampi[i]))){conta++;}
  }
  return conta;
}
/**
 * @return int
 * @param s java.lang.String
 * @param c char
 * @param pos int
 */
public static int contaCaratteri(String s, char c, int pos) {
	int contatore=0;
	for (int i=pos+1;i<s.indexOf(s.trim())+s.trim().length();i++){
	   if (s.charAt(i)==c) contatore=contatore+1;
	}
	return contatore;
}
/**
 * @param data1 String
 * @param data2 String
 */
public static boolean controllaPeriodoImposta(String data1, String data2) {
    int giorno=0;
    int mese=0;
    int anno=0;
    int giornomese=0;
    // Individuo il giorno
    giorno=Integer.parseInt(data2.substring(0,2));
    // Individuo il mese
    mese=Integer.parseInt(data2.substring(2,4));
    // Individuo l'anno
    anno=Integer.parseInt(data2.substring(4,6));
    
    switch (mese) {
        case 1: case 3: case 5: case 7: case 8: case 10: case 12: {
          giornomese=31;
        } break;
        case 4: case 6: case 9: case 11: {
          giornomese=30;
        } break;
        case 2: {
          // Verifico se l'anno è bisestile
          if ((anno%4==0) && (anno!=1900)){ 
            giornomese=29;
          }else{
            giornomese=28;
          }
        } break;
        default:
    }
    // Se il giorno è l'ultimo del mese si passa al primo del mese successivo
    if (giorno==giornomese){
      giorno=1;
      // Verifico se il mese è l'ultimo
      if (mese==12) {
        mese=1;
        anno++;
      }else{
        mese++;
      }
    }else{
      giorno++;
    }
    anno=(anno+99)%100;
    // Verifico che data1 sia il giorno successivo a data2, un anno prima
    data2=new StringBuffer().append(formNum(2,giorno))
                            .append(formNum(2,mese))
                            .append(formNum(2,anno)).toString();
    // Se data1 è il 29 febbraio sono accettati sia il 28/02 che l'01/03
    if ((new StringBuffer().append(data1.substring(0,2)).append(data1.substring(2,4)).toString())
        .equals("2902")){
        if (!((data2.equals(new StringBuffer().append("2802").append(formNum(2,anno)).toString()) || 
           data2.equals(new StringBuffer().append("0103").append(formNum(2,anno)).toString())))){
               return false;
        }else return true;
    }else  if (!data2.equals(data1)) return false;
    return true;
}
/**
 * @return boolean
 * @param f java.lang.String
 * @param s java.lang.String
 */
public static boolean controllaStruttura(String f, String s) {
	if (f.length()!=s.length()) return false;
	for (int i=0;i<f.length();i++){
		// In the pattern 'C' requires a non-digit and 'N' a digit. Any other pattern character
		// accepts anything, so "CCN" matches "AB1".
		if ((f.charAt(i)=='C') && (Character.isDigit(s.charAt(i)))) return false;
		if ((f.charAt(i)=='N') && (!Character.isDigit(s.charAt(i)))) return false;
	}
	return true;
}
/** 
 * controlloMeseAnno - Check month and year for validity
 * 
 * @param data the data to check
 * @return true if the date is correct, false otherwise
 * @see #controlloMeseAnno(String, int, int)
 */
public static boolean controlloMeseAnno(String data){
  return controlloMeseAnno(data,1900,2100);  
}

/** 
 * controlloMeseAnno - Check month and year for validity
 * 
 * @param data the data to check
 * @param minAnno minimum year
 * @param maxAnno maximum year
 * @return true if the date is correct, false otherwise
 */
public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno){
    data=data.trim();
    int mese=0;
    int anno=0;
    if (data.equals("0")) return true;
    if (data.length()!=6) return false;
    mese=Integer.parseInt(data.substring(0,2));
    anno=Integer.parseInt(data.substring(2,6));
    // Both "0" and an all-zero "000000" count as a valid, unfilled month/year. Non-digit input
    // makes parseInt throw.
    if (mese+anno==0) return true;
    // Controllo se il mese è compreso tra 1 e 12 e l'anno tra min e max
    if ((mese>0) && (mese<13) && (anno>=minAnno) && (anno<=maxAnno)) return true;
    return false;
}
/**
 * @param s java.lang.String
 */
public static String convertiAccentate(String s) {
	s=replaceString(s,"\ufffd","A'");
	s=replaceString(s,"\ufffd","E'");
	s=replaceString(s,"\ufffd","I'");
	s=replaceString(s,"\ufffd","O'");
	s=replaceString(s,"\ufffd","U'");
	s=replaceString(s,"\ufffd","E'");
	return s;
}
/**
 * @return java.lang.String
 */
public static String dateWithoutSlash(java.lang.String date) {
	int firstSlash=date.indexOf("/");
	int lastSlash=date.lastIndexOf("/");
	String firstToken=date.substring(0,firstSlash);
	String secondToken=date.substring(firstSlash+1,lastSlash);
	String thirdToken=date.substring(lastSlash+1);
	return new StringBuffer(formNum(2,firstToken)).append(formNum(2,secondToken)).append(thirdToken).toString();
}
/**
 * @return boolean
 * @param s java.lang.String
 */
public static boolean detectLowValueChars(String s){
  for (int i=0;i<s.length();i++){
    // Any character below space counts, including tab, CR and LF.
    if (s.charAt(i)<32) return true;
  }
  return false;
}
/**
 * @return boolean
 * @param rp zallavo.IDTE.resources.RecordParser
 * @param primo int
 * @param ultimo int
 */
public static boolean esisteAlmenoUnCampo(zallavo.IDTE.resources.RecordParser rp, int primo, int ultimo) {
  while (primo<=ultimo){
    if (!isNonValorizzato(rp.prendiValore(primo))){return true;}
    primo++;
  }
  return false;
}
/**
 * @return boolean
 * @param rp zallavo.IDTE.resources.RecordParser
 * @param codCampi int[]
 */
public static boolean esisteAlmenoUnCampo(zallavo.IDTE.resources.RecordParser rp, int[] codCampi) {
  for (int i=0;i<codCampi.length;i++){
    if (!isNonValorizzato(rp.prendiValore(codCampi[i]))){return true;}
  }
  return false;
}
/**
 * @return boolean
 */
public static boolean esisteCodAtt(String codatt){
  // The activity-code table is loaded on first use. A load error is only logged, and the lookup
  // still runs. A code exists when its description is non-empty.
  if (zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodAtt()==null){
    //Carico i Codici Attività
    try{
      zallavo.IDTE.generale2019.BaseTelem.getInstance().riempiDescCodAtt();
      }catch(java.io.IOException e){System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");}
  }
  return zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodAtt(codatt).length()!=0;
}
/**
 * @return boolean
 * @param cod java.lang.String
 */
public static boolean esisteCodEnteT3(String cod){
  UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEnteT3");
  return ur.esisteCodice(cod);
}
/**
 * @return boolean
 */
public static boolean esisteCodUff(String coduff){
  if (zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodUff()==null){
    //Carico i Codici Ufficio
    try{
      zallavo.IDTE.generale2019.BaseTelem.getInstance().riempiDescCodUff();
      }catch(java.io.IOException e){System.out.println("Errore nel caricamento dei Codici Ufficio");}
  }
  return zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodUff(coduff).length()!=0;
}
/**
 * @return boolean
 */
public static boolean esisteCodiceConcessione(String cod){
  UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceConcessione");
  return ur.esisteCodice(cod);
}
/**
 * @return boolean
 * @param cod java.lang.String
 */
public static boolean esisteCodiceEstero(String cod) {
	UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEstero");
	return ur.esisteCodice(cod);
}
/**
 * esisteCodiceOperazioneEstero
 * @return boolean
 * @param cod java.lang.String
 */
public static boolean esisteCodiceOperazioneEstero(String cod) {
	UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceOperazioneEstero");
	return ur.esisteCodice(cod);
}
/**
 * @return boolean
 * @param paese java.lang.String
 */
public static boolean esisteCodicePaeseEstero(String paese) {
	UtilizzaRisorsa ur=new UtilizzaRisorsa("codicePaeseEstero");
	return ur.esisteCodice(paese);
}
/**
 * @return boolean
 * @param rp zallavo.IDTE.resources.RecordParser
 * @param primo int
 * @param ultimo int
 */
public static boolean esistenzaTuttiCampi(zallavo.IDTE.resources.RecordParser rp, int primo, int ultimo, boolean esistenza) {
  // The range is inclusive. With esistenza true every field must be filled, with false every field
  // must be empty.
  while (primo<=ultimo){
    if (esistenza && isNonValorizzato(rp.prendiValore(primo))){return false;}
    if (!esistenza && !isNonValorizzato(rp.prendiValore(primo))){return false;}
    primo++;
  }
  return true;
}
/**
 * @return boolean
 * @param rp zallavo.IDTE.resources.RecordParser
 * @param codCampi int[]
 */
public static boolean esistenzaTuttiCampi(zallavo.IDTE.resources.RecordParser rp, int[] codCampi,boolean esistenza) {
  for (int i=0;i<codCampi.length;i++){
    if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i]))){return false;}
    if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i]))){return false;}
  }
  return true;
}
/**
 * @return boolean
 */
public static boolean esisteOldCodAtt(String codatt){
  UtilizzaRisorsa ur=new UtilizzaRisorsa("oldCodAtt");
  return ur.esisteCodice(codatt);
}
/**
 * @param prov java.lang.String
 */
public static boolean esisteProvinciaResidenza(String prov) {
	UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");
	if (!ur.esisteCodice(prov)) return false;
	// Se la descrizione contiene "-1" la provincia non è valida
	if (!(ur.getDescrizione(prov).indexOf("-1")<0)) return false;
	return true;
}
/**
 * @param prov java.lang.String
 */
public static boolean esisteProvinciaNascita(String prov) {
    // "EE" is accepted without a table lookup.
    if (prov.trim().equals("EE")) return true;
	UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");
	return ur.esisteCodice(prov);
}
/**
 * @return boolean
 * @param codice java.lang.String
 */
public static boolean esisteQualificaINPDAP(String codice) {
	UtilizzaRisorsa ur=new UtilizzaRisorsa("qualificaINPDAP");
	return ur.esisteCodice(codice);
}
/**
 * @return java.lang.String
 * @param valore double
 */
public static String format(double valore) {
    String out="";
    String s="";
    String meno="";
    int fattore=0;
    int i=0;
    try{
	  s=String.valueOf(valore);
	  if  (s.substring(s.length()-2,s.length()).equals(".0")){
	    // Se è un valore intero
	    int vi=(int) valore;
	    out=String.valueOf(vi);
	  }else{
	    // La cifra è negativa
	    if (s.charAt(0)=='-'){
	      s=s.substring(1);
	      meno="-";
	    }
  	    // Double.toString switches to exponent form for large or small magnitudes. For example
  	    // 12345678.5 gives "1.23456785E7", so fattore=7 and the output is "12345678,5".
  	    i=s.indexOf("E");
  	    if (i>0){
          fattore=Integer.parseInt(s.substring(i+1));
          if (fattore<0) out=new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
          // The comma part is left out when no digits follow the shifted point, so no trailing
          // comma is produced.
          else out=new StringBuffer().append(meno)
		                  .append(s.charAt(0))
		                  .append(s.substring(2,fattore+2))
		                  .append(fattore+2==i?"":new StringBuffer().append(',').append(s.substring(fattore+2,i)).toString()).toString();
        }else{
		  out=String.valueOf(valore).replace('.',',');
        }
      }
    }catch (Exception e){
      // Trasformazione del dato in formato che contiene la E
      out=new StringBuffer().append(meno)
                            .append(s.charAt(0))
			                .append(s.substring(2,i))
			                .append(Util.formNum(2+fattore-i,0)).toString();
    }
	// Reached after the catch when the exponent runs past the available digits. For example
	// "1.0E7" gives i=3 and fattore=7, so the result is "1" + "0" + formNum(6,0) = "10000000".
	return out;
}
/**
 * @return java.lang.String
 * @param st java.lang.String
 */
public static String formattaN(String st) {
	String st1=st.trim().replace(',','.');
	try {
		new Float(st1);
		return st1;
	}catch (java.lang.NumberFormatException e){
		st1=new StringBuffer("E").append(st1).toString();
		return st1;
		}
}
/**
 * @return java.lang.String
 * @param l int
 * @param i int
 */
public static String formNum(int l, int i) {
	return formNum(l,String.valueOf(i));
}
/**
 * @return java.lang.String
 * @param i long
 */
public static String formNum(int l, long i) {
    return formNum(l,String.valueOf(i));	
}
/**
 * @return java.lang.String
 * @param l int
 * @param si java.lang.String
 */
public static String formNum(int l, String si) {
	int c;
	int li=si.length();
	if (li==l) return si;
	if (li<l){
	  char[] vchar =new char[l];
	  // Left-pads with zeros. Over-long input is cut to its first l characters, so
	  // formNum(3,"7")="007" and formNum(2,"2019")="20".
	  for (c=0;c<l;c=c+1) vchar[c]=(c<l-li?'0':si.charAt(c-(l-li)));
	  return new String(vchar);
	} else{
	   return si.substring(0,l);
	  }
}
/**
 * Si ottiene una stringa di lunghezza "l" riempiendo con spazi la stringa normalizzata a destra ('R')
 * o a sinistra ('L'), oppure troncandola. Se il carattere riemp passato non e' ne 'L' ne 'R' viene
 * restituita una stringa vuota, salvo che la stringa abbia gia' lunghezza "l".
 * @param l intero contenente la lunghezza con cui ricondurre la stringa
 * @param valore stringa da normalizzare
 * @param riemp indica se riempire la stringa da sinistra 'L' o da destra 'R' o assume un valore diverso.
 */                               
public static String formStr(int l, String valore, char riemp){
  String rc="";
  /* Si normalizza il valore al NULL */
  if (valore==null) valore="";
  int li=valore.length();
  int lstr = l-li;
  /* Se pari scrive rc con valore*/ 
  if (lstr==0) rc=valore;
  else{
   /* Se maggiore di 0 occorre riempire la stringa valore */
    if (lstr>0){
	  char[] vchar = new char[lstr];
	  for (int i=0;i<lstr;i++) vchar[i]=' ';
      String bb = new String(vchar);
      if (riemp=='R') rc=valore+bb;
      if (riemp=='L') rc=bb+valore;
	/* Se minore di 0 occorre troncare la stringa valore a l caratteri */
    } else{
      // 'R' keeps the leftmost l characters and 'L' keeps the rightmost, so
      // formStr(5,"abcdefg",'L') gives "cdefg".
      if (riemp=='R') rc=valore.substring(0,l);
      if (riemp=='L') rc=valore.substring(li-l,li);
    };
  }; 
  return rc;
}
/**
 * Restituisce la data corrente nel formato ggmmaaaa
 */
public static String getDataCorrente(){
  Date dateNow=new Date();
  DateFormat dfGiorno=new SimpleDateFormat("dd");
  DateFormat dfMese=new SimpleDateFormat("MM");
  DateFormat dfAnno=new SimpleDateFormat("yyyy");
  // Uses the JVM default time zone. The result is ddmmyyyy, for example "07032019".
  String data=new StringBuffer().append(dfGiorno.format(dateNow))
                                .append(dfMese.format(dateNow))
                                .append(dfAnno.format(dateNow)).toString();
  return data;
}
/**
 * @return boolean
 * @param data1 java.lang.String
 * @param data2 java.lang.String
 * @param data3 java.lang.String
 */
public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
    int dataInizio=0;
    int dataFine=0;
    int dataCorrente=0;
    // Dates are ddmmyyyy, reordered to yyyymmdd so integer order matches calendar order. A date of
    // any other length counts as 0.
    if (data1.length()==8) dataCorrente=Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
    if (data2.length()==8) dataInizio=Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
    if (data3.length()==8) dataFine=Integer.parseInt(new StringBuffer().append(data3.substring(4,8)).append(data3.substring(2,4)).append(data3.substring(0,2)).toString());
    if (dataCorrente<dataInizio || dataCorrente>dataFine) return false;
    return true;
}
/**
 * Controlla se la data2 è maggiore o uguale alla data1
 * @param data1 java.lang.String
 * @param data2 java.lang.String
 */
public static boolean isData1minoreUgualeData2(String data1, String data2) {
    int dataInizio=0;
    int dataFine=0;
    // Same yyyymmdd reordering. A date that is not 8 characters long counts as 0, so it sorts
    // before every real date.
    if (data1.length()==8) dataInizio=Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
    if (data2.length()==8) dataFine=Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
    return dataInizio<=dataFine;
}
/**
 * Restituisce true se la differenza di a e b è maggiore di 1.
 * @return boolean
 * @param a valore numerico
 * @param b Valore numerico
 */
public static boolean isDiffMaggioreDi1(long a, long b) {
	long d=a-b;
    if (Math.abs(d)>1) return true;	
    return false;
}
/**
 * @return boolean
 * @param i double
 * @param s java.lang.String
 */
public static boolean isInside(double i, String s) {
	StringTokenizer st=new StringTokenizer(s,",");
	while (st.hasMoreTokens()){
		String item=st.nextToken();
		int p=item.indexOf("-");
		// Items are comma-separated, and an item is a range when it has a '-' after its first
		// character, as in "1-5,8". A leading '-' makes a single negative value.
		if (p>0){
			double da=Double.valueOf(item.substring(0,p)).doubleValue();
			double a=Double.valueOf(item.substring(p+1,item.length())).doubleValue();
			if (da<=i&&i<=a) return true;
		}else{
			if (Double.valueOf(item).doubleValue()==i) return true;
		}
	}
return false;
}
/**
 * @return boolean
 * @param i int
 * @param s java.lang.String
 */
public static boolean isInside(int i, String s) {
	StringTokenizer st=new StringTokenizer(s,",");
	while (st.hasMoreTokens()){
		String item=st.nextToken();
		int p=item.indexOf("-");
		if (p>0){
			int da=Integer.parseInt(item.substring(0,p));
			int a=Integer.parseInt(item.substring(p+1,item.length()));
			if (da<=i&&i<=a) return true;
		}else{
			if (Integer.parseInt(item)==i) return true;
		}
	}
return false;
}
/**
 * @return boolean
 * @param i long
 * @param s java.lang.String
 */
public static boolean isInside(long i, String s) {
	StringTokenizer st=new StringTokenizer(s,",");
	while (st.hasMoreTokens()){
		String item=st.nextToken();
		int p=item.indexOf("-");
		if (p>0){
			long da=Long.parseLong(item.substring(0,p));
			long a=Long.parseLong(item.substring(p+1,item.length()));
			if (da<=i&&i<=a) return true;
		}else{
			if (Long.parseLong(item)==i) return true;
		}
	}
return false;
}
/**
 * @return boolean
 * @param i java.lang.String
 * @param s java.lang.String
 */
public static boolean isInside(String i, String s) {
	StringTokenizer st=new StringTokenizer(s,",");
	while (st.hasMoreTokens()){
		String elem=st.nextToken();
		// Exact token match with no trimming, so "1, 2" does not contain "2".
		if (elem.equals(i)) return true;
	}
return false;
}
/**
 * isNonValorizzato
 * @param valore
 * @return boolean
 */
public static boolean isNonValorizzato(String valore){
	// Blank or all '0' counts as not filled. "000" is unfilled, but "0,00" is filled. Null throws.
	String s=valore.trim();
	if (s.equals("")) return true;
	int len=s.length();
	for (int i=0;i<len;i++) if (s.charAt(i)!='0') return false;
	return true;
}
/**
 * Verifica se la stringa è formata da soli numeri (senza la virgola)
 * @return boolean
 * @param s java.lang.String
 */
public static boolean isNumericoAssoluto(String s) {
 	if (s.length() == 0) return false;
 	try{
 		// Long.parseLong accepts a leading sign and limits the length to the long range. The loop
 		// below then rejects the sign, so only unsigned digit strings that fit in a long pass.
 		Long.parseLong(s);
 	} catch(NumberFormatException e) {return false;}
 	char[] sArray = s.toCharArray();
 	for(int i=0;i<sArray.length;i++)
 	  if (sArray[i]<'0'||sArray[i]>'9') return false;
 	return true;
	}
/**
 * @return boolean
 * @param s java.lang.String
 */
public static boolean isAlfabetico(String s){
 	if (s.length() == 0) return false;
 	// Upper-cased first, so only the letters A–Z in either case pass. Empty input fails.
 	char[] sArray = s.toUpperCase().toCharArray();
 	for(int i=0;i<sArray.length;i++)
 	  if (sArray[i]<'A'||sArray[i]>'Z') return false;
 	return true;
}
/**
 * @return boolean
 * @param s java.lang.String
 */
public static boolean isUpperCase(String s) {  
	    s=s.replace('\ufffd','S');		  
	    if (s.toUpperCase().equals(s)) return true;
	    return false; 
	  }
/**
 * @return long
 * @param in double
 */
public static long lire2euro(double in) {return lire2euro(in,true);}
/**
 * @return long
 * @param in double
 */
public static long lire2euro(double in, boolean isMigliaia) {
	return (long)lire2euro(in,0,isMigliaia);
}
/**
 * @return double
 * @param in double
 */
public static double lire2euro(double in, int decimali,boolean isMigliaia) {
    // When isMigliaia is set, the input is in thousands of lire. For example 1000 becomes 1000000
    // and 1000000/1936.27 ≈ 516.46, which rounds to 516 at 0 decimals.
    if (isMigliaia) in=in*1000;
    double ris=in/1936.27;
    double divisore=Math.pow(10,decimali);
	return Math.round(ris*(divisore))/(divisore);
}
/**
 * Converte millisecondi in una data g/m/aaaa tramite il giorno giuliano
 * @return java.lang.String
 * @param theTime long
 */
public static String mills2Date(long theTime) {
  long julianDayOffset = 2440588L;
  int millisPerDay = 60 * 60 * 24 * 1000;
  long gregorianCutover = -12219292800000L;
  long julian = 0;
  // Millis are floored to whole days, so negative times fall on the previous day instead of
  // truncating toward zero. No time zone is applied, so 0 gives "1/1/1970".
  if (theTime >= 0) {julian = julianDayOffset + theTime / millisPerDay;}
  else{julian = julianDayOffset + (theTime - millisPerDay + 1) / millisPerDay;}
  long ja;
  // The Gregorian correction applies only from the cutover instant onward. Earlier times are
  // converted as Julian calendar dates.
  if (theTime >= gregorianCutover) {
	long jalpha = (long)(((double)(julian - 1867216L) - 0.25)/36524.25);
	ja = julian + 1 + jalpha - (long)(0.25*jalpha);
  } else {
	ja = julian;
  }
  long jb = ja + 1524;
  long jc = (long)Math.floor(6680.0 + ((double)(jb - 2439870L) - 122.1)/365.25);
  long jd = (long)Math.floor(365L*jc + 0.25*jc);
  long je = (long)(((double)(jb - jd))/30.6001);
  int date = (int)(jb - jd - (long)(30.6001*je));
  int month = ((int)je) - 1;
  if (month > 12) month -= 12;
  int year = (int)(jc - 4715L);
  if (month > 2) --year;
  if (year <= 0) year = 1 - year;

  // Day and month are not zero-padded. The output is d/m/yyyy, for example "5/3/2019".
  return (new StringBuffer().append(date).append("/").append(month).append("/").append(year)).toString();
}
/**
 * Funzione che controlla che una stringa sia numerica, sono ok i numeri anche con la virgola, non ok tutto il resto 
 * @return boolean
 * @param valore java.lang.String
 */
public static boolean numerico(String valore){
int lprima=trimL(valore).length();
// Every '-' becomes a space. The check below then allows at most one, and only as the first
// non-blank character: "-12" passes, "--12" and "12-3" fail.
valore=valore.replace('-',' ');
int ldopo=trimL(valore).length();
if (!(lprima==ldopo || (lprima-1==ldopo))) return false;
String v=trimL(valore);
if (v.equals("")) return false;
if (v.length()==1 && v.charAt(0)==',') return false;
// A single comma is allowed, but not at either end. Trailing blanks fail the digit loop.
if  (v.charAt(0)==','||v.charAt(v.length()-1)==',') return false;
if (v.indexOf(",")!=v.lastIndexOf(",")) return false;
char[] vchar=new char[v.length()];
v.getChars(0,v.length(),vchar,0);
boolean out=true;
for (int i=0;out && i<v.length();i++){
	if ((vchar[i]<'0' || vchar[i]>'9') && vchar[i]!=',') 
	  out=false;
}
return out;
} 
/**
 * numericoTrim
 * @return boolean
 * @param valore String
 * @throws NumberFormatException
 */
public static boolean numericoTrim(String valore) throws NumberFormatException{
    try{
	valore=valore.trim();
	// Double.valueOf decides the number's form, so forms like "1e5" are also accepted. Embedded
	// blanks or '=' reject the value in both branches.
	if (Double.valueOf(trimL(valore).replace(',','.')).doubleValue()==0)
	  if ((trimL(valore).indexOf(" ")==-1) && (trimL(valore).indexOf("=")==-1)) // neanche uno spazio al suo INTERNO
	    return true;
	  else
	    return false;
	else
	 if ((trimL(valore).indexOf(" ")!=-1) || (trimL(valore).indexOf("=")!=-1)) // neanche uno spazio al suo INTERNO
	    return false;
	 else
	   return true;
    }catch (Exception e){return false;}
}
/**
 * @return java.lang.String[]
 * @param array java.lang.String[]
 * @param az boolean
 */
public static String[] ordinaArray(String[] array, boolean az) {
    boolean cicla=true;
    while (cicla) {
      cicla=false;
      // Bubble sort in place. The same array is returned, ascending when az is true and descending
      // otherwise.
      for (int i=0;i<array.length-1;i++){
        // Se gli elementi non sono nell'ordine richiesto vengono scambiati
        if ((az?array[i].compareTo(array[i+1])>0:array[i].compareTo(array[i+1])<0) ){
          String appo=array[i];
          array[i]=array[i+1];
          array[i+1]=appo;
          cicla=true;
	    }
      }
    }
return array;
}
/**
 * @param a java.text.CollationKey[]
 * @param lo0 int
 * @param hi0 int
 */
private static void quickSort(CollationKey [] a, int lo0, int hi0)
{
    int lo = lo0;
    int hi = hi0;

		// Ranges of fewer than two elements are already sorted.
		if (hi0 > lo0)
		{
     /* Arbitrarily establish partition element as the midpoint of
        * the array.
        */
		 CollationKey mid = a[ ( lo0 + hi0 ) / 2 ];
		
				// loop through the array until indices cross
				while( lo <= hi )
				{
					// find the first element that is greater than or equal to
					// the partition element starting from the left Index.
					while( ( lo < hi0 ) && ( a[lo].compareTo(mid) < 0 ) )
						++lo;
		   	
					// find an element that is smaller than or equal to
					// the partition element starting from the right Index.
					while( ( hi > lo0 ) && ( a[hi].compareTo(mid) > 0 ) )
						--hi;
					
					// if the indexes have not crossed, swap
					if( lo <= hi )
					{
						swap(a, lo, hi);
						++lo;
						--hi;
					}
				}

				// If the right index has not reached the left side of array
				// must now sort the left partition.
				if( lo0 < hi )
					quickSort( a, lo0, hi );

				// If the left index has not reached the right side of array
				// must now sort the right partition.
				if( lo < hi0 )
					quickSort( a, lo, hi0 );
			}
}
/**
 * @return java.lang.String
 * @param in java.lang.String
 * @param da java.lang.String
 * @param a java.lang.String
 */
public static String replaceString(String in,String da,String a) {
	int position=in.indexOf(da);
	String out="";
	if (position>=0){
		// Replaces every non-overlapping occurrence from the left. Text already inserted is not
		// scanned again.
		out=new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
	}else out=in;
	return out;
}
/**
 * @return java.lang.String
 */
public static String restituisciDescrizioneCodAtt(String codice){
  if (zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodAtt()==null){
    //Carico i Codici Attività
    try{
      zallavo.IDTE.generale2019.BaseTelem.getInstance().riempiDescCodAtt();
      }catch(java.io.IOException e){System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");}
  }
  return zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodAtt(codice);
}
/**
 * @return java.lang.String
 */
public static String restituisciDescrizioneCodUff(String codice){
  if (zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodUff()==null){
    //Carico i Codici Ufficio
    try{
      zallavo.IDTE.generale2019.BaseTelem.getInstance().riempiDescCodUff();
      }catch(java.io.IOException e){System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");}
  }
  return zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodUff(codice);
}
/**
 * @return java.lang.String
 */
public static String restituisciCodUff(String descrizione){
  if (zallavo.IDTE.generale2019.BaseTelem.getInstance().getDescCodUff()==null){
    //Carico i Codici Ufficio
    try{
      zallavo.IDTE.generale2019.BaseTelem.getInstance().riempiDescCodUff();
      }catch(java.io.IOException e){System.out.println("Errore nel caricamento dei Codici Ufficio");}
  }
  return zallavo.IDTE.generale2019.BaseTelem.getInstance().getCodUff(descrizione);
}
/**
 * @return float
 * @param valore float
 */
public static float restituisciValoreIntervallo(float valore,float[] tabella,float[] risultato){
	int i=0;
	// tabella holds ascending upper bounds and risultato has one value per bound plus a fallback.
	// With tabella {10,20} and risultato {1,2,3}, 15 gives 2 and 25 gives 3.
	while (i<tabella.length){if (valore<=tabella[i]) return risultato[i]; else i++;}
return risultato[risultato.length-1];
}
/**
 * @param dirList java.lang.String[]
 */
public static void sort(String[] dirList) {
	  if ( dirList == null || dirList.length <= 0 ) return;
	  // Sorts in place by the default-locale Collator, so order follows language rules rather than
	  // raw char codes.
	  java.text.Collator collator = java.text.Collator.getInstance();
	  CollationKey [] keys = new CollationKey[dirList.length];
	  for (int i = 0; i < dirList.length; i++) {
	    keys[i] = collator.getCollationKey( dirList[i] );
	  }
	  quickSort( keys, 0, dirList.length-1 );
	  for (int i = 0; i < dirList.length; i++) {
	    dirList[i] = keys[i].getSourceString();
	  }
}
/**
 * @param in char[]
 * @param r java.lang.String
 * @param offset int
 */
public static void substituteString(char[] in,String r,int offset) {
    char[] a = r.toCharArray();
    // Fails before writing anything, so an overflowing r leaves in unchanged.
    if ((offset+r.length()) > in.length)
	   throw new StringIndexOutOfBoundsException(offset+r.length());
    for (int i=offset;i<offset+a.length;i++)
	   in[i]=r.charAt(i-offset);
}
/**
 * @param a java.text.CollationKey[]
 * @param i int
 * @param j int
 */
private static void swap(CollationKey [] a, int i, int j)
{
    CollationKey T;
    T = a[i]; a[i] = a[j]; a[j] = T;
}
/**
 * @return java.lang.String
 */
public static String trimL(String s){
	int len = s.length();
	int st = 0;
	char[] value = s.toCharArray();
	while ((st < len) && (value[st] <=' '))st++;
	return ((st > 0)||(len < s.length()) ? s.substring(st, len) : s);
}
/**
 * @return java.lang.String
 */
public static String trimR(String s){
	int len = s.length();
	int st = 0;
	char[] value = s.toCharArray();
	while ((st < len) && (value[len-1] <=' '))len--;
	return ((st > 0)||(len < s.length()) ? s.substring(st, len) : s);
}
/**
 * @return double
 * @param valore java.lang.String
 */
public static double valoreDouble(String valore){
	double numD=0;
	try{
		String str=new String();
		// A comma is accepted as the decimal separator. Any parse failure is logged and yields 0.
		str=trimL(valore).replace(',','.');
		numD=Double.valueOf(str).doubleValue();
	}catch(Exception e){System.out.println(  new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());	}
return 	numD;
}
/**
 * @return float
 * @param valore String
 */
public static float valoreFloat(String valore){
	float numf=0;
	try{
		String str=new String();
		str=trimL(valore).replace(',','.');
		numf=Float.valueOf(str).floatValue();
	}catch(Exception e){System.out.println(  new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());	}
return 	numf;
}
/**
 * @return int
 * @param valore java.lang.String
 */
public static int valoreInt(String valore){
	int numI=0;
	try{
		// Only leading blanks are stripped, so trailing blanks make the parse fail. Any failure is
		// logged and yields 0.
		numI=Integer.valueOf(trimL(valore));
	}catch(Exception e){System.out.println(  new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());	}
return 	numI;
}
/**
 * @return long
 * @param valore java.lang.String
 */
public static long valoreLong(String valore){
	long numL=0;
	try{
		numL=Long.valueOf(trimL(valore));
	}catch(Exception e){System.out.println(  new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());	}
return 	numL;
}
/**
 * Restituisce la versione senza punti, con ogni parte su due cifre
 */
public static String versionWithoutPoint(String version){
  StringTokenizer st=new StringTokenizer(version,".");
  String token="";
  while (st.hasMoreTokens()) {
  	String appTok=formNum(2,st.nextToken());
	token=new StringBuffer(token).append(appTok).toString();
  }
  // Pads short results with zeros to six characters. For example "1.2" gives "0102" and then
  // "010200", and "12" gives "120000".
  if (token.length()<5) token=new StringBuffer(token).append(formNum(6-token.length(),"")).toString();
  return token;
}
/**
 * Converte una data XML nel formato ggmmaaaa
 */
public static String dateXML2Telem(String date){
//yyyy-mm-dd
	if (date.length()!=10) return "";
	// Reorders yyyy-mm-dd into ddmmyyyy, so "2019-03-07" becomes "07032019". Any other length
	// gives "".
	return new StringBuffer(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();
}
/**
 * restituisce true se ver1 è maggiore o uguale a ver2
 * @param ver1 java.lang.String
 * @param ver2 java.lang.String
 */
public static boolean isVer1MagUgualeVer2(String ver1,String ver2) {
    StringTokenizer v1=new StringTokenizer(ver1,".");
    StringTokenizer v2=new StringTokenizer(ver2,".");
    String verString1="";
    String verString2="";
	int cicli=(v1.countTokens()>v2.countTokens()?v1.countTokens():v2.countTokens());
	for (int i=0;i<cicli;i=i+1) {
	 // Parts are zero-padded to three digits, and missing parts count as "0". This makes string
	 // order match numeric order: "1.10" → "001010" beats "1.9" → "001009".
	 verString1=new StringBuffer(verString1).append(formNum(3,(v1.hasMoreTokens()?v1.nextToken():"0"))).toString();
	 verString2=new StringBuffer(verString2).append(formNum(3,(v2.hasMoreTokens()?v2.nextToken():"0"))).toString();
    }
    System.out.println(verString1.compareTo(verString2));
    return (verString1.compareTo(verString2)>=0);
}
/**
 * @return int
 * @param dataIndex int
 */
public static int restituisciTipoRecB(int dataIndex){
    int out=BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
    return out;
}

/**
 * @return boolean
 */
public static boolean isUTF8(byte[] sequence){
    // Checks only the UTF-8 bit patterns. Each lead byte's count of leading 1 bits gives the
    // sequence length, and each following byte must match 10xxxxxx. Empty or pure ASCII input
    // returns true.
    for (int i = 0; i < sequence.length; i++) {
        byte b = sequence[i];
        // The shift sign-extends the byte, and the mask keeps only its top two bits. A value of 2
        // means a continuation byte (10xxxxxx) where a lead byte was expected.
        if ((b >> 6 & 0x03) == 2)
            return false;
        byte test = b;
        int numberBytesInChar = 0;
        while ((test & 0x80) > 0) {
            test <<= 1;
            numberBytesInChar++;
        }
        if (numberBytesInChar > 1) {
            for (int j = 1; j < numberBytesInChar; j++) {
                if (i + j >= sequence.length)
                    return false;
                if ((sequence[i + j] >> 6 & 0x03) != 2)
                    return false;
            }
            // Skips the continuation bytes already checked, so the outer loop resumes at the next
            // lead byte.
            i += (numberBytesInChar - 1);
        }
    }
    return true;
}
}
