/*
 * Static helpers for checking and formatting the text fields of telematic records: numbers written
 * with a decimal comma, fixed-width padded fields, ddmmyy and ddmmyyyy dates, version strings and
 * lists of values or ranges. Field-presence checks read each field through
 * RecordParser.prendiValore and treat it as empty when isNonValorizzato says so. Code checks
 * either build a UtilizzaRisorsa for a named resource or ask the BaseTelem singleton, whose tables
 * are filled on first use. Util keeps no state of its own, so its methods can be called in any
 * order.
 */
package zallavo.IDTE.generale2015;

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
 * Only static methods; the one piece of shared data is what BaseTelem holds, and some methods here
 * fill it on demand.
 */
public class Util 
{

// Metodi per accedere alle risorse

  public static int restituisciTipo(String codiceCampo,String modello)
  {
    // Reads the format of the field code from the control set that BaseTelem keeps for the given
    // model.
    int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
    return out;
  }

  public static int restituisciTipo(int pos, String modello)
  {
    // pos is 1-based and is shifted to the 0-based index of the record B control list; modello
    // plays no part in this lookup.
    int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
    return out ;
  }

// Spezza la riga con degli accapo

public static String accapo(int dove,String riga)
{
   // Breaks riga into lines of at most about dove characters. Example with dove=10 and "alpha beta
   // gamma": the last space at or before index 10 is at 10, the remaining 6 characters are fewer
   // than 10, so the result is "alpha beta\ngamma".
   String out = "";
   if (dove >= riga.length()) out = riga;
   else
   {
      int taglio = riga.lastIndexOf(' ',dove);
      int lfPresente = riga.lastIndexOf('\n',dove);
      // With no space, or a space only at index 0, the line is cut hard at dove.
      if (taglio == 0 || taglio == -1) taglio = dove;
      // A newline already in the text before dove wins over a space; the trim below then removes
      // it, so it is not doubled.
      if (lfPresente >= 0) taglio = lfPresente;
      // Recursion is needed only while the rest is still at least dove long; shorter rests go on
      // one line.
      if(riga.length()-taglio >= dove)
      {
         out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
      }
      else
      {
         out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
      }
   }
   return out;
}

  public static String aggiungiMigliaia(String num)
  {
    // Groups the integer part in threes with dots and keeps the comma decimal part. "1234567,89":
    // cuts at 7 and 4 give ".234.567", then i=1 returns "1.234.567,89". Input rejected by numerico
    // prints a message and gives "0".
    if(numerico(num))
    {
      String out = new String();
      int pos = num.indexOf(",");
      for(int i=( pos>0 ) ? pos : num.length();i>0;i=i-3)
      {
        // Stops once three or fewer digits remain, or when only the minus sign would sit in front
        // of a group, so "-123456" gives "-123.456" and not "-.123.456".
        if(i-3<=0 || i-3 == 1 && num.charAt(0) == '-') return new StringBuffer(num.substring(0,i)).append(out).append(( pos>0 ) ? num.substring(pos,num.length()) : "").toString();
        out = new StringBuffer(".").append(num.substring(i-3,i)).append(out).toString();
      }
    }
    System.out.println(new StringBuffer().append("Errore nella conversione delle migliaia del numero:").append(num).toString());
    return "0";
  }

  public static int aggRc(int rc, int rc_new)
  {
    // Keeps the higher of two return codes, so a run reports its worst outcome.
    if (rc_new > rc) return rc_new;
    return rc;
  }

  public static double arrotondaDecimali(double valore, int decimali)   // richiede Math
  {
    // Scales by 10^decimali, rounds half up with Math.round and scales back: 1.25 with 1 decimal
    // gives 12.5, then 13, then 1.3.
    double fattore = Math.pow(10,new Integer(decimali).doubleValue());
    return (Math.round(valore * fattore) / fattore);
  }

  public static String arrotondaDecimali(String valore,int decimali)   // richiede Math e Integer
  {
    String out = "";
    // A value that valoreDouble cannot parse becomes 0 here, so the result is "0".
    double dx = valoreDouble(valore);
    double fattore = Math.pow(10,new Integer(decimali).doubleValue());
    dx = Math.round(dx * fattore) / fattore;
    int ix = new Double(dx).intValue();
    // Whole results print without decimals ("2,0" with 1 decimal gives "2"). Other results use a
    // decimal comma: "3,456" with 2 decimals gives 3.46, printed "3,46".
    if(ix == dx) out = new StringBuffer().append("").append(ix).toString();
    else out = new StringBuffer().append("").append(dx).toString().replace('.',',');
    // Double.toString uses exponent form from 1e7 up and below 1e-3. 12345678.5 becomes
    // "1,23456785E7" and is rebuilt as "12345678,5".
    int i = out.indexOf("E");   // elimina la notazione esponenziale E+XXX
    if(i>0)
    {
      out = BigDecimal.valueOf(dx).stripTrailingZeros().toPlainString().replace('.', ',');
    }
      return out;
  }

  public static String cambiaEstensione(String nomeFile,String nuovaEstensione)  // converte il nomeFile
  {
    // Only the text after the last dot is replaced ("a.b.txt" to "csv" gives "a.b.csv"); a name
    // with no dot has the extension added.
    int p = nomeFile.lastIndexOf('.');
    if(p<0) return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
    else return new StringBuffer(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
  }

 public static int compare(String s1, String s2)
  {
    // When the lengths differ, the result is the shorter length whatever the content. When they
    // are equal, it is the index of the first differing character ("abc" against "abd" gives 2),
    // or -1 when the strings are identical.
    int l1 = s1.length();
    int l2 = s2.length();
    if(l1!=l2)
    { return (l1>l2)? l2:l1; }
    else
    {
        for(int i=0;i<l1;i++)
        {
           if(s1.charAt(i) != s2.charAt(i))
           { return i; }
        }
        return -1;
    }
  }


  public static int contaCampiPresenti(RecordParser rp,int primo,int ultimo) // conta i valori presenti all'interno della stringa
  {
    // Counts the fields primo..ultimo, both ends included, whose value is not blank or all zeros.
    // prendiValore must not return null, because isNonValorizzato trims its input.
    int conta =0;
    for(;primo <= ultimo;primo++)
    {
      if(!isNonValorizzato(rp.prendiValore(primo))) conta++;
    }
    return conta;
  }

  public static int contaCampiPresenti(RecordParser rp,int[] codCampi) // conta i valori presenti all'interno della stringa
  {
    // Same count as above, but over an explicit list of field codes; an empty array gives 0.
    int conta =0;
    for(int i=0;i<codCampi.length;i++)
    {
      if(!isNonValorizzato(rp.prendiValore(codCampi[i]))) conta++;
    }
    return conta;
  }

  public static int contaCaratteri(String s,char c,int pos) // metodo che conta quante volte appare un carattere nella stringa dopo il carattere in posizione pos
  {
    int contatore = 0;
    // The scan runs from pos+1 to the end of the trimmed content, so trailing blanks are skipped.
    // In "  a,b,  " with ',' and pos 0 the content ends at index 6, and the commas at 3 and 5 give
    // 2.
    for(int i=pos+1;i<s.indexOf(s.trim())+s.trim().length();i++)
    {
      if(s.charAt(i)==c) contatore++;
    }
    return contatore;
  }

  public static boolean controllaPeriodoImposta(String data1,String data2)  // metodo che controlla che data1 sia il giorno dopo data2 dell'anno precedente (ddmmaa,ddmmaa)
  {
    int giorno = 0;
    int mese   = 0;
    int anno   = 0;
    int giornomese = 0;

    // data2 must be ddmmyy; parseInt throws on non-digit characters.
    giorno   = Integer.parseInt(data2.substring(0,2));
    mese     = Integer.parseInt(data2.substring(2,4));
    anno     = Integer.parseInt(data2.substring(4,6));

    // Days in the month of data2. February has 29 days in years divisible by 4. An invalid month
    // leaves 0 days, so the day just goes up by one.
    switch(mese)
    {
      case  1:
      case  3:
      case  5:
      case  7:
      case  8:
      case 10:
      case 12: giornomese = 31; break;

      case  4:
      case  6:
      case  9:
      case 11: giornomese = 30; break;

      case  2: if(anno%4 == 0 && anno != 1900) giornomese = 29; else giornomese = 28; break;
      default: break;
    }

    // Moves data2 to the following day and rolls over into a new month or a new year: "311223"
    // becomes day 1, month 1, year 24.
    if(giorno == giornomese)
    {
      giorno = 1;
      if(mese == 12)
      {
        mese = 1;
        anno++;
      }
      else mese++;
    }
    else giorno++;

    // Takes the year back by one modulo 100, so year 24 becomes 23 and year 00 becomes 99;
    // "311223" ends as "010123".
    anno=(anno+99)%100;

    data2 = new StringBuffer().append(formNum(2,giorno)).append(formNum(2,mese)).append(formNum(2,anno)).toString();

    // When data1 is 29 February, a derived day of either 28 February or 1 March in the derived
    // year is accepted; the year of data1 is not compared in this branch.
    if(new StringBuffer().append(data1.substring(0,2)).append(data1.substring(2,4)).toString().equals("2902"))
    {
      if(data2.equals(new StringBuffer().append("2802").append(formNum(2,anno)).toString()) ||
        data2.equals(new StringBuffer().append("0103").append(formNum(2,anno)).toString())) return true; else return false;
    }
    else
    {
      return (data1.equals(data2));
    }
  }

  public static boolean controllaStruttura(String f,String s) // confronta una stringa con una formattazione (C/N)
  {
    // Format letter 'C' forbids a digit and 'N' requires one; any other letter accepts any
    // character. "NNC" matches "12A" but not "123".
    if (f.length() != s.length()) return false;
    for (int i=0;i < f.length();++i)
    {
      if ((f.charAt(i) == 'C') && (Character.isDigit(s.charAt(i)))) return false;
      if ((f.charAt(i) == 'N') && !(Character.isDigit(s.charAt(i)))) return false;
    }
    return true;
  }

  public static boolean controlloMeseAnno(String data)  // metodo che verifica se il contenuto della data è in formato mese anno
  {
    // Keeps the default year range of 1900 to 2100.
    return controlloMeseAnno(data, 1900, 2100);
  }

  public static boolean controlloMeseAnno(String data,int minAnno, int maxAnno)  // metodo che verifica se il contenuto della data è in formato mese anno
  {
    data=data.trim();
    // "0" and "000000" both count as valid, as an unfilled month-year.
    if (data.equals("0"))
    {
      return true;
    }
    if (data.length() != 6)
    {
      return false;
    }
    else
    {
      // parseInt throws on non-digits, so the caller must expect NumberFormatException for text
      // like "ab2024". "122024" passes; "132024" fails on the month.
      int mese = Integer.parseInt(data.substring(0,2));
      int anno = Integer.parseInt(data.substring(2,6));
      if (mese + anno == 0)
      {
        return true;
      }
      else
        if (mese > 0 && mese < 13 && anno >= minAnno && anno <= maxAnno)
        {
          return true;
        }
        else
        {
          return false;
        }
    }
  }

  public static String convertiAccentate(String s)  // converte i caratteri accentati standard in caratteri specifici telematico
  {
    s = replaceString(s, "\ufffd","A'");
    s = replaceString(s, "\ufffd","E'");
    s = replaceString(s, "\ufffd","I'");
    s = replaceString(s, "\ufffd","O'");
    s = replaceString(s, "\ufffd","U'");
    s = replaceString(s, "\ufffd","E'");
    return s;
  }


  public static String dateWithoutSlash(String date)
  {
     // Needs two slashes: "1/2/2024" gives "01022024". Day and month are padded or cut to two
     // characters; the year is copied unchanged.
     int primaBarra =  date.indexOf("/");
     int ultimaBarra =  date.lastIndexOf("/");
     String primo_token = date.substring(0,primaBarra);
     String secondo_token = date.substring(primaBarra+1,ultimaBarra);
     String terzo_token = date.substring(ultimaBarra+1);
     return new StringBuffer(formNum(2,primo_token)).append(formNum(2,secondo_token)).append(terzo_token).toString();
  }

  public static boolean detectLowValueChars(String s) // metodo che verifica la presenza di bassi valori (caratteri ASCII da 0 a 1F Hex (31 Dec))
  {
    for(int i=0;i<s.length();i++)
    {
       // Any character below 32 counts as a low value, tab and newline included.
       if(s.charAt(i)<32) return true;
    }
    return false;
  }

  public static boolean esisteAlmenoUnCampo(RecordParser rp,int primo,int ultimo)
  {
    // Stops at the first filled field; an empty range (primo > ultimo) gives false.
    for(;primo <= ultimo;primo++)
    {
      if(!isNonValorizzato(rp.prendiValore(primo))) return true;
    }
    return false;
  }

  public static boolean esisteAlmenoUnCampo(RecordParser rp,int[] codCampi)
  {
    for(int i=0;i<codCampi.length;i++)
    {
      if(!isNonValorizzato(rp.prendiValore(codCampi[i]))) return true;
    }
    return false;
  }

  public static boolean esisteCodAtt(String codatt)
  {
    // Fills the activity code table the first time it is needed; if loading fails the error is
    // only printed and the lookup below still runs.
    if(BaseTelem.getInstance().getDescCodAtt()==null) try{BaseTelem.getInstance().riempiDescCodAtt();}catch(IOException e){System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");}
    // A code exists when its description is non-empty.
    return BaseTelem.getInstance().getDescCodAtt(codatt).length()!=0;
  }

  public static boolean esisteCodEnteT3(String cod)
  {
    // Each call builds a new UtilizzaRisorsa on the named resource and asks whether the code is
    // listed.
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
    return ur.esisteCodice(cod);
  }

  public static boolean esisteCodUff(String coduff)
  {
    if(BaseTelem.getInstance().getDescCodUff()==null){try{BaseTelem.getInstance().riempiDescCodUff();}catch(IOException e){System.out.println("Errore nel caricamento dei Codici Ufficio");}}
    return BaseTelem.getInstance().getDescCodUff(coduff).length()!=0;
  }

  public static boolean esisteCodiceConcessione(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
    return ur.esisteCodice(cod);
  }

  public static boolean esisteCodiceEstero(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
    return ur.esisteCodice(cod);
  }

  public static boolean esisteCodiceOperazioneEstero(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
    return ur.esisteCodice(cod);
  }

  public static boolean esisteCodicePaeseEstero(String paese)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
    return ur.esisteCodice(paese);
  }

  public static boolean esistenzaTuttiCampi(RecordParser rp,int primo,int ultimo,boolean esistenza)  // Controlla se i campi tra primo e ultimo sono tutti presenti/assenti
  {
    // With esistenza true every field in the range must be filled; with false every field must be
    // empty. An empty range gives true either way.
    for(;primo <= ultimo;primo++)
    {
      if(esistenza && isNonValorizzato(rp.prendiValore(primo))) return false;
      if(!esistenza && !isNonValorizzato(rp.prendiValore(primo))) return false;
    }
    return true;
  }

  public static boolean esistenzaTuttiCampi(RecordParser rp,int[] codCampi,boolean esistenza)
  {
    for(int i=0;i<codCampi.length;i++)
    {
      if(esistenza && isNonValorizzato(rp.prendiValore(codCampi[i]))) return false;
      if(!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i]))) return false;
    }
    return true;
  }

  public static boolean esisteOldCodAtt(String codatt)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
    return ur.esisteCodice(codatt);
  }

  public static boolean esisteProvinciaResidenza(String prov)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
    // The code must be listed, and its description must not contain "-1".
    if(ur.esisteCodice(prov) && ur.getDescrizione(prov).indexOf("-1")<0) return true;
    else return false;
  }

  public static boolean esisteProvinciaNascita(String prov)
  {
    // "EE" is accepted before the table is consulted, even with spaces around it, because of the
    // trim.
    if(prov.trim().equals("EE")) return true;
    UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
    return ur.esisteCodice(prov);
  }

  public static boolean esisteQualificaINPDAP(String codice)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
    return ur.esisteCodice(codice);
  }

  public static String format(double valore)   // formatta il numero in input
  {
    String out = "";
    String s = "";
    String meno="";
    int fattore = 0;
    int i=0;
    try
      {
       // Whole values end in ".0" and are printed through an int cast: -3.0 gives "-3". Other
       // values lose their sign here, and it is put back in front at the end.
       s = String.valueOf(valore);
       if((s.substring(s.length()-2,s.length())).equals(".0"))
       {
         int vi = (int)valore;
         out = String.valueOf(vi);
       }
       else
       {
         if(s.charAt(0) == '-')
         {
           s = s.substring(1);
           meno = "-";
         }
         i= s.indexOf("E");
         if (i>0)
         {
           // A positive exponent moves the decimal point: "1.23456785E7" gives '1', then "2345678"
           // and ",5", so "12345678,5". When the exponent is larger than the digits after the
           // point, the substring throws and the catch block pads with zeros.
           fattore = Integer.parseInt(s.substring(i+1));
           if(fattore < 0) out = new StringBuffer().append(meno).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
           else out = new StringBuffer().append(meno).append(s.charAt(0)).
           append(s.substring(2,fattore+2)).append((fattore+2==i)?"":new StringBuffer().append(',').append(s.substring(fattore+2,i)).toString()).toString();
         }
         else out=String.valueOf(valore).replace('.',',');
       }
      }
      // esponenti negativi, es. 5.0E-5, 3.0E-6, 1.8E-118
      catch(Exception e)
      {
       // Fallback for short mantissas: "1.5E7" gives i=3 and fattore=7, so '1', then "5", then
       // formNum(6,0), which is "000000": "15000000".
       out = new StringBuffer().append(meno).append(s.charAt(0)).append(s.substring(2,i)).append(formNum(2+fattore-i,0)).toString();
      }
    return out;
  }

  public static String formattaN(String st) // restituisce la stringa con il punto decimale, preceduta da "E" se non è un float valido
  {
    // A comma becomes a point, and the result must parse as a Float: "1,5" gives "1.5" and "abc"
    // gives "Eabc". Forms such as "NaN" or "1e3" also parse, so they get no "E".
    String st1 = st.trim().replace(',','.');
    try
    {
      new Float(st1);
    }
    catch (NumberFormatException e)
    {
      st1 = new StringBuffer().append("E").append(st1).toString();
    }
    return st1;
  }

  public static String formNum(int l,int i) // trasforma il numero i in una stringa di lunghezza l
  {
    return formNum(l, String.valueOf(i));
  }

  public static String formNum(int l,long i) // trasforma il numero i in una stringa di lunghezza l
  {
    return formNum(l, String.valueOf(i));
  }

  public static String formNum(int l,String si) // formatta la stringa con degli 0 iniziali
  {
    // Pads on the left with zeros up to l, or cuts to the leftmost l characters: formNum(5,"42")
    // gives "00042" and formNum(2,"2024") gives "20". An empty si gives l zeros; a negative number
    // gives "00-5" for formNum(4,-5).
    int li = si.length();
    if (li==l)
     return si;
    if(li<l)
    {
       char[] vchar=new char[l];
       for(int c=0;c<l;++c)
       {
          vchar[c]=(c<(l-li)) ? '0' : si.charAt(c-(l-li));
       }
       return new String(vchar);
    }
    else
     return si.substring(0,l);
  }

  public static String formStr(int l,String valore,char riemp)
  {
    String rc="";
    // Null counts as an empty value, so the result is l spaces.
    if(valore==null) valore="";
    int li = valore.length();
    int lstr = l-li;
    if (lstr==0)
      rc=valore;
    else if (lstr>0)
    {
      char[] vchar=new char[lstr];
      for(int i=0;i<lstr;++i)
        vchar[i]=' ';
      String bb=new String(vchar);
      // 'R' pads on the right (value left-aligned) and 'L' on the left: formStr(5,"ab",'L') gives
      // "   ab". Any other riemp gives "" unless the length already fits.
      if (riemp=='R') rc=new StringBuffer().append(valore).append(bb).toString();
      if (riemp=='L')  rc=new StringBuffer().append(bb).append(valore).toString();
    }
    else
    {
      // A value that is too long keeps its leftmost l characters with 'R' and its rightmost l
      // characters with 'L'.
      if (riemp=='R') rc=valore.substring(0, l);
      if (riemp=='L')  rc=valore.substring(li-l,li);
    }
    return rc;
  }

  public static String getDataCorrente()
  {
    Date dateNow = new Date();
    DateFormat dfGiorno = new SimpleDateFormat("dd"), dfMese = new SimpleDateFormat("MM"), dfAnno = new SimpleDateFormat("yyyy");
    // Today's date as ddmmyyyy in the default time zone, the same layout the comparison methods
    // below expect.
    String data = new StringBuffer().append(dfGiorno.format(dateNow)).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
    return data;
  }

  public static boolean isData1compresatraData2eData3(String data1,String data2,String data3)
  {
    int dataInizio = 0, dataFine = 0, dataCorrente = 0;
    // ddmmyyyy is rewritten as the number yyyymmdd, so that number order is date order: "15062024"
    // becomes 20240615. A date that is not 8 characters long counts as 0.
    if(data1.length()==8) dataCorrente = Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
    if(data2.length()==8) dataInizio = Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
    if(data3.length()==8) dataFine = Integer.parseInt(new StringBuffer().append(data3.substring(4,8)).append(data3.substring(2,4)).append(data3.substring(0,2)).toString());
    // Both bounds are included.
    if(dataCorrente>=dataInizio && dataCorrente<=dataFine) return true; else return false;
  }

  public static boolean isData1minoreUgualeData2(String data1,String data2)
  {
    int dataInizio = 0, dataFine = 0;
    // Same yyyymmdd rewrite as above; a date of the wrong length becomes 0 and so sorts before
    // every real date.
    if(data1.length()==8) dataInizio = Integer.parseInt(new StringBuffer().append(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
    if(data2.length()==8) dataFine = Integer.parseInt(new StringBuffer().append(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
    return dataInizio<=dataFine;
  }

  public static boolean isDiffMaggioreDi1(long a,long b)
  {
    // A difference of exactly 1 is tolerated, for example from rounding.
    return (Math.abs(a-b) > 1);
  }

  public static boolean isInside(double i,String s)   // verifica se i è compreso in una stringa del tipo 3,4-11,12,13-20
  {
    // Items are separated by commas; "a-b" is a range with both ends included. With "3,4-11,12"
    // the value 7 is true. A '-' at index 0 is not a range mark, so "-5" is read as one negative
    // value.
    StringTokenizer st = new StringTokenizer(s,",");
    while(st.hasMoreTokens())
    {
      String item = st.nextToken();
      int p = item.indexOf("-");
      if(p>0)
      {
        double da = Double.valueOf(item.substring(0,p)).doubleValue();
        double a = Double.valueOf(item.substring(p+1,item.length())).doubleValue();
        if(da<=i && i<=a) return true;
      }
      else
      {
        // A single value must match exactly as a double.
        if(Double.valueOf(item).doubleValue()==i) return true;
      }
    }
    return false;
  }

  public static boolean isInside(int i,String s)   // verifica se i è compreso in una stringa del tipo 3,4-11,12,13-20
  {
    // Integer.parseInt throws on blanks inside a token, so the list must not contain spaces ("3,
    // 4" fails).
    StringTokenizer st = new StringTokenizer(s,",");
    while(st.hasMoreTokens())
    {
      String item = st.nextToken();
      int p = item.indexOf("-");
      if(p>0)
      {
        int da = Integer.parseInt(item.substring(0,p));
        int a = Integer.parseInt(item.substring(p+1,item.length()));
        if(da<=i && i<=a) return true;
      }
      else
      {
        if(Integer.parseInt(item)==i) return true;
      }
    }
    return false;
  }

  public static boolean isInside(long i,String s)   // verifica se i è compreso in una stringa del tipo 3,4-11,12,13-20
  {
    // Same rules as the int version, parsed as long so larger values fit.
    StringTokenizer st = new StringTokenizer(s,",");
    while(st.hasMoreTokens())
    {
      String item = st.nextToken();
      int p = item.indexOf("-");
      if(p>0)
      {
        long da = Long.parseLong(item.substring(0,p));
        long a = Long.parseLong(item.substring(p+1,item.length()));
        if(da<=i && i<=a) return true;
      }
      else
      {
        if(Long.parseLong(item)==i) return true;
      }
    }
    return false;
  }

  public static boolean isInside(String i,String s)
  {
    // Whole tokens must match exactly and case counts; "-" has no range meaning here.
    StringTokenizer st = new StringTokenizer(s,",");
    while(st.hasMoreTokens())
    {
      String elem = st.nextToken();
      if(elem.equals(i)) return true;
    }
    return false;
  }

  public static boolean isNonValorizzato(String valore) // vero se la stringa è vuota o contiene solo zeri
  {
    // True for "" and for anything that is only zeros after trimming ("  000 "). "0,00" is false
    // because ',' is not '0'.
    String s = valore.trim();
    if (s.equals("")) return true;
    int len = s.length();
    for(int i=0;i<len;i++)
    {
      if (s.charAt(i) != '0') return false;
    }
    return true;
  }

  public static boolean isNumericoAssoluto(String s) // numerico inequivocabile
  {
     if(s.length()==0) return false;
     try {
       // parseLong rejects empty text and values outside the long range; the loop below also
       // rejects a leading '+' or '-'. "007" passes.
       Long.parseLong(s);
     } catch (NumberFormatException e) {return false;}
     char[] sArray = s.toCharArray();

     for(int i=0;i<sArray.length;i++)
     {
       if(sArray[i]<48 || sArray[i] > 57) return false;
     }
     return true;
  }

  public static boolean isAlfabetico(String s)
  {
     if(s.length()==0) return false;
     // Only A-Z after uppercasing, so digits, blanks and accented letters fail; empty text is
     // false.
     char[] sArray = s.toUpperCase().toCharArray();
     for(int i=0;i<sArray.length;i++)
     {
       if(sArray[i]<65 || sArray[i]>90) return false;
     }
     return true;
  }

  public static boolean isUpperCase(String s)
  {
     s = s.replace('\ufffd','S');
     // Text with no letters, such as "123", counts as upper case, because uppercasing leaves it
     // unchanged.
     if(s.toUpperCase().equals(s)) return true;
     else return false;
  }

  public static long lire2euro(double in) //conversione 1.0->Float semplice default con migliaia
  {
    // In thousands of lire by default, rounded to whole euros.
    return lire2euro(in, true);
  }
  public static long lire2euro(double in, boolean isMigliaia) //conversione 1.0-> Float semplice
  {
    // The cast to long is safe from fractions because decimali 0 has already rounded the value.
    return (long) lire2euro(in,0,isMigliaia);
  }

/** Conversione lire-euro
  @param in un valore espresso in lire
  @param decimali il numero di cifre di "resto" (1.0)
  @param isMigliaia se vero il valore è espresso in migliaia di lire
  @return un valore espresso in euro
 */
  public static double lire2euro(double in,int decimali,boolean isMigliaia ) //conversione 1.0-> Float
  {

    // Example: 1000 in thousands is 1,000,000 lire; dividing by 1936.27 gives 516.457, which
    // rounds to 516.
    if (isMigliaia) in=in*1000;
    double ris =in/1936.27 ;
    double divisore = Math.pow(10.0,decimali);
    return (Math.round(ris * divisore) / divisore);
  }

  /**
  * <p>Converte i millisecondi in una data nel formato g/m/aaaa</p>
  */
  public static String mills2Date(long theTime )
  {
   // Milliseconds since 1970-01-01 UTC are turned into a Julian day number, where day 0 of the
   // epoch is 2440588. No time zone is applied.
   long gregorianCutover = -12219292800000L;
   int millisPerDay = 24*60*60*1000;
   long julianDayOffset = 2440588L;
   long julian = 0L;
   if ( theTime >= 0L ) {
         julian = julianDayOffset + (theTime / ((long)millisPerDay));
 } else {
         // For negative times, subtracting a day less 1 ms makes the integer division round down
         // instead of toward zero, so -1 ms falls on the previous day.
         julian = julianDayOffset + ((theTime - ((long)millisPerDay) + 1L) / ((long)millisPerDay));
 }
   long ja = 0L;
   // From the cutover on, the Gregorian century leap-year correction is added; earlier instants
   // are read in the Julian calendar.
   if ( theTime >= gregorianCutover ) {
         long jalpha = (long) ((julian - 1867216L - 0.25D) / 36524.25D);
         ja = julian + 1L + jalpha - (long)(0.25D * jalpha);
 } else {
         ja = julian;
 }
   // Turns the day number into year, month and day. For theTime 0: ja=2440601, jb=2442125,
   // jc=6685, jd=2441696 and je=14, which give day 1, month 13-12=1 and year 1970, so "1/1/1970".
   long jb = ja + 1524L;
   long jc = (long)Math.floor( 6680.0D + ((((double)(jb - 2439870L)) - 122.1D) / 365.25D) );
   long jd = (long)Math.floor( (365L * jc) + (0.25D * ((double)jc)) );
   long je = (long)( ((double)(jb - jd)) / 30.600100000000001D );
   int n_date = (int)((jb - jd) - ((long)( 30.600100000000001D * ((double)je))));
   int n_month = (int)je - 1;
   if ( n_month > 12 ) {
         n_month -= 12;
 }
   int n_year = (int)(jc - 4715L);
   if ( n_month > 2 ) {
         n_year--;
 }
   // Years before 1 are turned into positive numbers, counting back.
   if ( n_year <= 0 ) {
         n_year = 1 - n_year;
 }
   return new StringBuffer().append(n_date).append("/").append(n_month).append("/").append(n_year).toString();
}


  public static boolean numerico(String valore) // formattazioni tipo numerico C(14,2)
  {
    // Allows leading blanks and at most one minus sign, placed first. A minus anywhere else
    // becomes a blank that the character loop rejects, and "--5" shortens by 2. "-12,50" passes;
    // "1.000", "12 ", ",5", "5," and "1,2,3" fail.
    int lprima = trimL(valore).length();
    valore = valore.replace('-',' ');
    int ldopo = trimL(valore).length();
    // ammesso al più un segno meno iniziale
    if (lprima!=ldopo && lprima-1!=ldopo) return false;


    String v = trimL(valore);
    if(v.equals("")) return false;
    if (v.length() == 1 && v.charAt(0)==',') return false;
    if (v.charAt(0)==',' || v.charAt(v.length()-1)==',') return false;
    if(v.indexOf(",") != v.lastIndexOf(",")) return false;
    char[] vchar = new char[v.length()];
    v.getChars(0,v.length(),vchar,0);
    boolean out = true;
    for(int i=0;out && i<v.length();i++)
    {
      // The empty statement accepts a digit or a comma; any other character ends the loop with
      // false.
      if((vchar[i]>='0' && vchar[i]<='9')||vchar[i]==',');
      else out = false;
    }
    return out;
  }

  public static boolean numericoTrim(String valore) throws NumberFormatException
  {
    try {
    // Trimmed, a comma read as a point, then parsed with Double.valueOf. Text that does not parse,
    // or null, gives false through the catch. "  3,5 " passes, and so do forms Double accepts,
    // such as "1e3" or "NaN".
    valore=valore.trim();
    if (Double.valueOf(trimL(valore).replace(',','.')).doubleValue()==0)
    {
      // se trovo un carattere non numerico (spazi o =)
      if(trimL(valore).indexOf(" ")!=-1 ||trimL(valore).indexOf("=")!=-1)
      {
        return(false);
      }
    }
    else
    {
      if (trimL(valore).indexOf(" ")!=-1 ||trimL(valore).indexOf("=")!=-1)
        return(false);
      else
          return(true);
    }
    return(true);
    } catch(Exception e) {return(false);}
  }

  public static String[] ordinaArray (String[] array, boolean az) // ordina un array di stringhe in modo ascendente(az = true)
  {                                                              // o discendente(az = false)
   // Bubble sort in place, repeated until a pass makes no swap. It uses String.compareTo, so order
   // follows UTF-16 code units and case counts. The same array is returned; a null element throws.
   boolean cicla = true;
   String appo;
   while (cicla)
   {
      cicla = false;
      for (int i=0;i<array.length-1;i++)
      {
         if(az) { if(array[i].compareTo(array[i+1])>0)
         { appo = array[i]; array[i] = array[i+1]; array[i+1] = appo; cicla = true; }
         }
         else { if(array[i].compareTo(array[i+1])<0)
         { appo = array[i]; array[i] = array[i+1]; array[i+1] = appo; cicla = true; }
         }
      }
   }
   return array;
  }

 /**
  * Sorts a[lo0..hi0], both ends included, around the middle key. Elements equal to the pivot are
  * swapped too, so lo and hi cross and each recursion works on a smaller range.
  */
 private static void quickSort(CollationKey[] a,int lo0, int hi0)
  {
    int lo = lo0;
    int hi = hi0;
    if (hi0 > lo0)
    {
      CollationKey mid = a[( lo0+hi0 ) / 2];
      while (lo <= hi)
      {
        while((lo < hi0) && (a[lo].compareTo( mid ) < 0))
        {
         ++lo;
        }
        while ((hi > lo0) && (a[hi].compareTo( mid ) > 0))
        {
         --hi;
        }
        if (lo <= hi)
        {
         swap(a, lo, hi);
         ++lo;
         --hi;
        }
      }
      if (lo0 < hi)
      {
       quickSort( a, lo0, hi );
      }
      if (lo < hi0)
      {
       quickSort( a, lo, hi0 );
      }
    }
  }

 public static String replaceString(String in, String da, String a) // esegue le sostituzioni all'interno della stringa
  {
    // Replaces every occurrence, left to right. The search goes on in the text after each match,
    // so the inserted text is never searched again. da must not be empty: an empty da matches at 0
    // every time, and the text never gets shorter.
    int position = in.indexOf(da);
    String out = "";
    if(position>=0)
    {
      out = new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
    }
    else
    {
      out = in;
    }
    return out;
  }

  public static String restituisciDescrizioneCodAtt(String codice)  // leggo la descrizione
  {
    // Fills the activity table on first use, as esisteCodAtt does, then returns the description
    // for the code.
    if(BaseTelem.getInstance().getDescCodAtt()==null) try{BaseTelem.getInstance().riempiDescCodAtt();}catch(IOException e){System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");}
    return BaseTelem.getInstance().getDescCodAtt(codice);
  }

  public static String restituisciDescrizioneCodUff(String codice)  // leggo la descrizione
  {
    // Fills the office table on first use, then returns the description for the code.
    if(BaseTelem.getInstance().getDescCodUff()==null) try{BaseTelem.getInstance().riempiDescCodUff();}catch(IOException e){System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");}
    return BaseTelem.getInstance().getDescCodUff(codice);
  }

  public static String restituisciCodUff(String descrizione)  // leggo il codice dalla descrizione
  {
    // The reverse lookup from description to office code uses the same lazily filled table.
    if(BaseTelem.getInstance().getDescCodUff()==null){try{BaseTelem.getInstance().riempiDescCodUff();}catch(IOException e){System.out.println("Errore nel caricamento dei Codici Ufficio");}}
    return BaseTelem.getInstance().getCodUff(descrizione);
  }

  public static float restituisciValoreIntervallo(float valore,float[] tabella,float[] risultato)
  {
    // tabella holds upper bounds in ascending order, and the first bound at or above valore picks
    // its result. Above every bound, the last entry of risultato is used. tabella {10,20} with
    // risultato {1,2,3}: 15 gives 2 and 25 gives 3.
    for(int i=0;i<tabella.length;i++)
    {
      if(valore<=tabella[i]) return risultato[i];
    }
    return risultato[risultato.length-1];
  }


  public static void sort(String[] dirList)
  {
    if (dirList != null && dirList.length > 0)
    {
      // Uses the collator of the default locale, so case and accents are ordered by language
      // rules, unlike ordinaArray. Each key is built once and then compared many times by
      // quickSort.
      Collator collator = Collator.getInstance();
      CollationKey[] keys = new CollationKey[dirList.length];
      for (int i = 0; i < dirList.length; ++i)
      {
         keys[i] = collator.getCollationKey(dirList[i]);
      }
    quickSort(keys, 0, dirList.length - 1);
    for (int i = 0; i < dirList.length; ++i)
      {
         // Writes the sorted strings back into the caller's array; null or empty arrays are left
         // alone.
         dirList[i] = keys[i].getSourceString();
      }
    }
  }

  public static void substituteString(char[] in, String r, int offset) // sostituisce, all'interno della stringa in, i caratteri che 
  {                                                                                               // stanno a partire da offset con la stringa r
    char[] a = r.toCharArray();
    // The replacement must fit within the array; otherwise it throws before any character is
    // written. "abcdef" with "XY" at offset 2 gives "abXYef".
    if ((offset+r.length()) >in.length)
      throw new StringIndexOutOfBoundsException(offset+r.length());
    for (int i = offset; i < (offset +a.length); i++)
    {
      in[i] = r.charAt(i-offset);
    }
  }

  private static void swap(CollationKey[] a,int i,int j) // swappa due elementi di un array
  {
    // Swaps two keys; used by quickSort.
    CollationKey T;
    T = a[i];
    a[i] = a[j];
    a[j] = T;
  }

  public static String trimL(String s) // toglie gli spazi che ci sono a sinistra della stringa
  {
    int len = s.length();
    int st = 0;
    char[] value = s.toCharArray();
    // Every character up to ' ' counts as a blank, control characters included. When nothing is
    // removed, the same string is returned.
    while ((st < len) && (value[st] <= ' '))
    {
      st++;
    }
    return ((st <= 0) && (len >= s.length())) ? s : 
      s.substring(st, len);
  }

  public static String trimR(String s) // toglie gli spazi che ci sono a destra della stringa
  {
    int len = s.length();
    int st = 0;
    char[] value = s.toCharArray();
    // Mirror of trimL for trailing characters up to ' '; st stays 0.
    while ((st < len) && (value[len - 1] <= ' ')) {
      len--;
    }
    return ((st <= 0) && (len >= s.length())) ? s : 
      s.substring(st, len);
  }

  public static double valoreDouble(String valore)  // formattazione di un double con la virgola
  {
    double numD = 0;
    try
    {
      String str = new String();
      // Leading blanks are removed and a comma becomes a point. Bad input prints a message and
      // gives 0, so callers cannot tell it from a real zero.
      str = trimL(valore).replace(',','.');
      numD = Double.valueOf(str).doubleValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
    }
    return numD;
  }

  public static float valoreFloat(String valore)
  {
    float numf = 0;
    try
    {
      String str = new String();
      str = trimL(valore).replace(',','.');
      // Same parsing as valoreDouble, at float precision.
      numf = Float.valueOf(str).floatValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer().append("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
    }
    return numf;
  }

  public static int valoreInt(String valore) // converte una stringa in un intero
  {
    int numI = 0;
    try
    {
      // Integer.valueOf accepts no trailing blanks and no comma: "12 " prints an error and gives
      // 0.
      numI = Integer.valueOf(trimL(valore)).intValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer().append("Errore nel metodo valoreInt Stringa:").append(valore).toString());
    }
    return numI;
  }

public static long valoreLong(String valore)
  {
    long numL = 0;
    try
    {
      // Same rules as valoreInt, over the long range.
      numL = Long.valueOf(trimL(valore)).longValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer().append("Errore nel metodo valoreLong Stringa:").append(valore).toString());
    }
    return numL;
  }

  public static String versionWithoutPoint(String version) // elimina i punti nei numeri di versione
  {
     // Each dot-separated part is padded or cut to two digits: "1.2.3" gives "010203" and "1.123"
     // gives "0112".
     StringTokenizer st = new StringTokenizer(version,".");
     String token = "";
     while(st.hasMoreTokens())
     {
        String appTok = st.nextToken();
        appTok = formNum(2,appTok);
        token = new StringBuffer().append(token).append(appTok).toString();
     }

     // Results shorter than 5 are padded with zeros up to 6: "1.2" gives "0102", then "010200".
     if(token.length()<5) token = new StringBuffer().append(token).append(formNum(6-token.length(),"")).toString();
     return token;
  }

public static String dateXML2Telem(String date)
  {
    if(date.length()!=10) {return "";}
    // "2024-06-15" becomes "15062024"; the separators are not checked. Any other length gives "".
    return new StringBuffer().append(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();
  }

public static boolean isVer1MagUgualeVer2(String ver1,String ver2)
{
  StringTokenizer v1 =  new StringTokenizer(ver1,".");
  StringTokenizer v2 =  new StringTokenizer(ver2,".");
  String verString1="";
  String verString2="";
  // Each part is padded to 3 digits, and a missing part counts as "0", so strings of equal length
  // compare in number order. "1.10" against "1.9" is "001010" against "001009", which is true;
  // "1.2" against "1.2.0" is equal, which is also true.
  int cicli = (v1.countTokens()>v2.countTokens())?v1.countTokens():v2.countTokens();
  for(int i=0;i<cicli;i++)
  {
    verString1 = new StringBuffer().append(verString1).append(formNum(3,(v1.hasMoreTokens())?v1.nextToken():"0")).toString();
    verString2 = new StringBuffer().append(verString2).append(formNum(3,(v2.hasMoreTokens())?v2.nextToken():"0")).toString();
  }
  // Prints the raw compareTo result to standard output every time.
  System.out.println(verString1.compareTo(verString2));
  return (verString1.compareTo(verString2)>=0);
}

public static int restituisciTipoRecB(int dataIndex)
  {
    // dataIndex is 1-based, the same lookup as restituisciTipo(int, String).
    int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
    return out;
  }

public static boolean isUTF8(byte[] sequence) 
{
    for (int i=0; i<sequence.length; i++) 
    {
        byte b = sequence[i];
        // (b >> 6) & 3 takes the top two bits, sign extension included. 10 at the start of a
        // character is a stray continuation byte.
        if (((b >> 6) & 3) == 2) 
        {
            return false;
        }
        byte test = b;
        int numberBytesInChar = 0;
        // Counts the leading 1 bits: 0xC3 gives 2, and an ASCII byte gives 0.
        while ((test & 0x80) > 0) 
        {
            test <<= 1;
            numberBytesInChar++;
        }
        if (numberBytesInChar > 1) 
        {
            // Each of the next n-1 bytes must exist and start with 10. With 0xC3 0xA9 the second
            // byte passes, and the index then skips past it.
            for (int j=1; j<numberBytesInChar; j++) 
            {
                 if (i+j>=sequence.length) 
                 {
                        return false;
                 }
                 if (((sequence[i + j] >> 6) & 3) != 2) 
                 {
                    return false;
                 }
            }
            i = i + numberBytesInChar - 1;
        }
    }
    return true;
}

}
