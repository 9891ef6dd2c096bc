/*
 * Turns a diagnostic file of fixed-length IN_LENGTH-byte records into a readable text report in
 * two passes. The first pass copies '0' and '9' records to temp.dgn and drops other record types.
 * For each run of '1' records sharing the 16-character code at positions 1-17, it keeps only those
 * at or above the requested severity and sorts runs shorter than 1000 records. The second pass
 * reads temp.dgn back and writes the report next to the input with a "wri" extension: page header,
 * one legend, then a title, decoded diagnostics and verdict per declaration, and finally the
 * summary. All methods share the current record in rigaString and the model code in modello, so
 * each decoding method reads whatever record was loaded last; setRigastring and setModello let
 * other callers drive those methods without elaboraFile.
 */
package zallavo.IDTE.generale2020;

import zallavo.IDTE.generale2019.BaseTelem;
import zallavo.IDTE.generale2019.MainException;
import zallavo.IDTE.generale2019.MainUnico;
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
   * Current record. Every decoding method slices it at fixed offsets up to position 100, so it
   * must hold a whole record or the substring calls throw StringIndexOutOfBoundsException.
   */
  protected String rigaString = new String();
  /**
   * Report writer. writeRecLine(String,boolean) writes to it unconditionally, so it must be open
   * before that path runs; the StringBuffer variant only collects lines when it is null.
   */
  protected BufferedWriter bufferedOutput;
  /**
   * Model code taken from positions 2-7 of the first input record. Several methods compare its
   * first three characters, so it needs at least three characters.
   */
  protected String modello = new String();
  protected boolean isWeb = false;

  /**
   * Record length in bytes. The input size must be a multiple of it, and the read loops stop as
   * soon as a read returns fewer bytes.
   */
  public static final int IN_LENGTH = 106;

  /**
   * Width passed to Util.accapo for the messages built by decodificaAssistenza.
   */
  public static final int MSG_LENGTH = 40;

  /**
   * Width passed to Util.accapo for report lines and used to pad the date line.
   */
  public static final int PAGE_WIDTH = 80;


  /**
   * For "INP" models this writes the three-level legend with its extra notice; for all other
   * models it writes the five-level legend that includes (***C), (**E) and (**). Both boxes go out
   * with formatLine false, so Util.accapo does not re-wrap the box layout.
   */
  protected void addLegendaErrori()throws IOException{
    if(modello.substring(0,3).equals("INP")){
      writeRecLine("\n\n ---------------------------------------------------------------------- \n"+
                    "|                   --Descrizione degli errori--                       |\n"+
                    "|                                                                      |\n"+
                    "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"+
                    "|(***)  Errore bloccante che determina lo scarto della denuncia        |\n"+
                    "|(*)    Segnalazione di anomalia di entità minore rispetto alle        |\n"+
                    "|       precedenti o di situazione particolare,lasciando quindi        |\n"+
                    "|       all'utente la facoltà di verificare l'effettivo                |\n"+
                    "|       ricorrere di tali fattispecie.                                 |\n"+
                    "|                                                                      |\n"+
                    "|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n"+
                    "|                                                                      |\n"+
                    "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"+
                    "|     anagrafici del dichiarante)                                      |\n"+
                    "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"+
                    "|     al campo stesso.                                                 |\n"+
                    "|                                                                      |\n"+
                    "| ---------------------------------------------------------------------|\n"+
                    "| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|\n"+
                    "| ---------------------------------------------------------------------|\n"+
                    "|                                                                      |\n"+
                    "| La procedura di controllo produce un file che schematizza i dati     |\n"+
                    "| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |\n"+
                    "| Il file viene salvato nella stessa directory del file di input ed è  |\n"+
                    "| identificato come  <nome file input>.schema.wri                      |\n"+
                    "|                                                                      |\n"+
                    " ---------------------------------------------------------------------- \n\n",false);
    }
    else{
      writeRecLine("\n\n ---------------------------------------------------------------------- \n"+
                    "|                   --Descrizione degli errori--                       |\n"+
                    "|                                                                      |\n"+
                    "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"+
                    "|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |\n"+
                    "|       Tale anomalia non consente in ogni caso la trasmissione della  |\n"+
                    "|       dichiarazione                                                  |\n"+
                    "|(***C) Errore di entità rilevante che determina lo scarto della       |\n"+
                    "|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |\n"+
                    "|       intenda comunque procedere alla trasmissione della             |\n"+
                    "|       dichiarazione, è necessario confermare i dati in essa          |\n"+
                    "|       contenuti, avvalendosi delle funzionalità rese disponibili dal |\n"+
                    "|       software utilizzato per la compilazione. Con la 'conferma' si  |\n"+
                    "|       attesta di aver preso visione delle segnalazioni evidenziate   |\n"+
                    "|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n"+
                    "|       dall'assistenza fiscale                                        |\n"+
                    "|(**)   Segnalazione a fronte della quale è stata richiesta la         |\n"+
                    "|       'conferma' della dichiarazione - vedi errori tipo (***C)       |\n"+
                    "|(*)    Segnalazione di anomalia di entità ridotta in presenza della   |\n"+
                    "|       quale la dichiarazione può essere comunque trasmessa           |\n"+
                    "|                                                                      |\n"+
                    "|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n"+
                    "|                                                                      |\n"+
                    "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"+
                    "|     anagrafici del dichiarante)                                      |\n"+
                    "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"+
                    "|     al campo stesso.                                                 |\n"+
                    "|                                                                      |\n"+
                    " ---------------------------------------------------------------------- \n\n",false);
    }
  }


  /**
   * Classifies the current record by its code at 1-17 and its three characters at 23-26, then
   * writes the matching banner. It returns 0 for supply-level, record-A and record-Z groups, 2
   * when the first 15 characters of the code are blank, and 1 for an ordinary declaration. codFmem
   * is the previous group's code. CFbianco is the code carried by a preceding blank-code group.
   * The caller decodes diagnostics only when the result is not 2 and prints a verdict only when it
   * is 1.
   */
  protected int addTitolo(String codFmem, String CFbianco) throws IOException {
    int fl_CF = 1;
    String codF = rigaString.substring(1, 17);
    String campo = rigaString.substring(23, 26);
    if (codF.equals("0000000000000000")) {
      writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
      fl_CF = 0;
    }
    // For a code starting "FORNITURA", characters 9-16 hold the input record number where
    // processing stopped. A trimmed value of "0" selects the generic message instead.
    if (codF.substring(0, 9).equals("FORNITURA")) {
      writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
      if (!codF.substring(9, 16).trim().equals("0"))
        writeRecLine("\nElaborazione interrotta al record " + codF.substring(9, 16).trim() + " dell'archivio di input.\n");
      else
        writeRecLine("\nElaborazione interrotta.\n");
      fl_CF = 0;
    }
    // The closing banner is skipped when the previous group had the all-Z code, because that
    // group's own branch writes the same banner when its field is XXZ or blank.
    if (codF.equals("9999999999999999")) {
      if (!codFmem.equals("ZZZZZZZZZZZZZZZZ"))
        writeRecLine("\n==================Fine elaborazione dichiarazioni===================");
      writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
      writeRecLine("\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
      fl_CF = 0;
    }
    // An all-A or all-Z code counts as a header or trailer group only with the matching XXA/XXZ
    // field or a blank field. With any other field fl_CF stays 1 and the group gets an ordinary
    // declaration title.
    if (codF.equals("AAAAAAAAAAAAAAAA")) {
      if ((campo.equals("XXA")) || (campo.equals("   "))) {
        writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
        fl_CF = 0;
      }
    }
    if (codF.equals("ZZZZZZZZZZZZZZZZ")) {
      if ((campo.equals("XXZ")) || (campo.equals("   "))) {
        writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
        writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
        fl_CF = 0;
      }
    }
    // Tested last, so a blank-prefixed code always yields 2. None of the literal codes above start
    // with blanks, so no earlier branch can also match.
    if (codF.substring(0, 15).equals("               ")) fl_CF = 2;
    if (fl_CF == 1) {
      writeRecLine("\n====================================================================");
      // CFbianco comes from positions 55-71 of a blank-code group's first record. For example, a
      // previous code of fifteen blanks followed by "2", whose carried code equals this one,
      // produces "Dichiarazione numero 2 relativa a: ..."
      if ((codFmem.substring(0, 15).equals("               "))&& CFbianco.equals(codF))
        writeRecLine("              Dichiarazione numero " + codFmem.substring(15, 16) + " relativa a: " + codF);
      else
        writeRecLine("              Dichiarazione relativa a: " + codF + "\n");
    }
    return fl_CF;
  }


  /**
   * Builds the summary from the trailer record. Six-character counters at 1-43 hold, in order:
   * total, no signals, anomalies, confirmed, excluded, non-compliance and blocking. A second set
   * of six-character joint-declaration counters at 43-85 follows the same order. The summary rows
   * print these counters in a different order from the one they are stored in.
   */
  protected void coda() throws IOException {

    String stringaDich             = Util.formStr(37, "", 'R');
    String stringaScartate         = Util.formStr(37, "", 'R');
    String stringaNoRisp           = Util.formStr(37, "", 'R');
    String stringaNoAssistenza     = Util.formStr(37, "", 'R');
    String stringaConfermate       = Util.formStr(37, "", 'R');
    String stringaSegnalate        = Util.formStr(37, "", 'R');
    String stringaCorrette         = Util.formStr(37, "", 'R');


    // A joint count is shown only when it is nonblank and nonzero. For example, "     3" gives "
    // (3 dichiarazioni congiunte)", while "000000" keeps the blank default. A nonblank value that
    // is not an integer throws NumberFormatException, which elaboraFile wraps in MainException.
    if ((rigaString.substring(43,49).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(43,49).trim())!=0))
      stringaDich = " (" + rigaString.substring(43,49).trim() + " dichiarazioni congiunte)";
    if ((rigaString.substring(49,55).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(49,55).trim())!=0))
      stringaCorrette = " (" + rigaString.substring(49,55).trim() + " dichiarazioni congiunte)";
    if ((rigaString.substring(55,61).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(55,61).trim())!=0))
      stringaSegnalate = " (" + rigaString.substring(55,61).trim() + " dichiarazioni congiunte)";
    if ((rigaString.substring(61,67).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(61,67).trim())!=0))
      stringaConfermate = " (" + rigaString.substring(61,67).trim() + " dichiarazioni congiunte)";
    if ((rigaString.substring(67,73).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(67,73).trim())!=0))
      stringaNoAssistenza = " (" + rigaString.substring(67,73).trim() + " dichiarazioni congiunte)";
    if ((rigaString.substring(73,79).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(73,79).trim())!=0))
      stringaNoRisp = " (" + rigaString.substring(73,79).trim() + " dichiarazioni congiunte)";
    if ((rigaString.substring(79,85).trim().length()!=0)&&(Integer.parseInt(rigaString.substring(79,85).trim())!=0))
      stringaScartate = " (" + rigaString.substring(79,85).trim() + " dichiarazioni congiunte)";
    String err730 = "";
    // The excluded-from-assistance row exists only for "730" models; for other models its counter
    // at 25-31 is not printed.
    if (modello.substring(0,3).equals("730")){
        err730 = "*   escluse dall'assistenza      :"+
                 rigaString.substring(25,31)+
                                   Util.formStr(37,stringaNoAssistenza,'R')+"*\n";
    }
    // A '1' at position 85 adds a transmission notice ahead of the box.
    if (rigaString.substring(85,86).equals(String.valueOf(1)))
      writeRecLine("\nN.B. L'archivio sottoposto a controllo può essere trasmesso esclusivamente avvalendosi del servizio telematico Entratel");
    String coda = "\n\n"+
                   "******************************************************************************\n"+
                   "*                                  RIEPILOGO                                 *\n"+
                   "*                                                                            *\n"+
                   "* Totale dichiarazioni elaborate :"+rigaString.substring(1,7)+Util.formStr(37,stringaDich,'R')+"*\n"+
                   "* di cui:                                                                    *\n"+
                   "*   scartate per errori bloccanti:"+rigaString.substring(37,43)+Util.formStr(37,stringaScartate,'R')+"*\n"+
                   "*   scartate per non rispondenza :"+rigaString.substring(31,37)+Util.formStr(37,stringaNoRisp,'R')+"*\n"+
                   err730+
                   "*   con errori confermati        :"+rigaString.substring(19,25)+Util.formStr(37,stringaConfermate,'R')+"*\n"+
                   "*   con segnalazione di anomalia :"+rigaString.substring(13,19)+Util.formStr(37,stringaSegnalate,'R')+"*\n"+
                   "*   senza segnalazioni           :"+rigaString.substring(7,13)+Util.formStr(37,stringaCorrette,'R')+"*\n"+
                   "*                                                                            *\n"+
                   "******************************************************************************\n";

    // Sent with formatLine false so the fixed-width box rows are not re-wrapped.
    writeRecLine(coda,false);
  }

  /**
   * Builds the message for the current record as one returned string instead of writing it, then
   * runs it through Util.accapo with MSG_LENGTH. The record layout is: error code 19-23; field
   * code 23-39, split into quadro 0-2, rigo 2-5, colonna 5-8 and module 8-16; declared value
   * 39-55; correct value 55-71; upper bound 71-84; fiscal code 84-100.
   */
  public String decodificaAssistenza(boolean hideField){
    String messaggioAssistenza = "";
    String appogen = "";

    String coderr = rigaString.substring(19,23);
    int coderrInt = Util.valoreInt(coderr);
    int varComb = 0;
    String descErr = getDescrizione(coderr);

    String campo = rigaString.substring(23,39);
    String quadro  = campo.substring(0,2);
    String rig     = campo.substring(2,5);
    String col     = campo.substring(5,8);
    String mod     = campo.substring(8,campo.length()).trim();
    String dich    = rigaString.substring(39,55).trim();
    String calc    = rigaString.substring(55,71).trim();
    String calc2   = rigaString.substring(71,84).trim();
    String CFperc  = rigaString.substring(84,100).trim();

    if (!descErr.equals("")){
      // A blank quadro gives the error description alone. "MM" appends the module text. "XX" looks
      // up the three characters at field positions 2-5 and joins that description to the error
      // description.
      if (quadro.equals("  "))   messaggioAssistenza = descErr;
                             else{
                               if (quadro.equals("MM")) {
                                 String appo1 = mod;
                                 messaggioAssistenza = descErr + appo1;
                               }
                               else if (quadro.equals("XX")) {
                                 String appo1 = campo.substring(2,5);
                                 messaggioAssistenza = getDescrizione(appo1)+" - "+getDescrizione(coderr);
                               }
                                    else{
                                      String appoperc = "";
                                      if (!CFperc.equals("")&&!CFperc.equals("0"))
                                          appoperc =" - Codice fiscale "+(modello.substring(0,3).equals("INP")? "iscritto ":"percipiente: ")+CFperc;
                                      String dich3  = "";
                                      String calc3 = "";
                                      dich3 = (dich.length()>8?dich.substring(0,8):dich);
                                      calc3 = (calc.length()>8?calc.substring(0,8):calc);
                                    // Codes 1080-1084 relate two fields. The first 8 characters of
                                    // the declared and correct values are looked up as field
                                    // codes, with "Campo"/"campo" plus the raw code as fallback.
                                    // The value lines below are suppressed for this range.
                                    if ((1080<=coderrInt)&&(coderrInt<=1084)){
                                      dich3 = (getDescrizione(dich3).trim().equals("")? "Campo "+dich3 : getDescrizione(dich3));
                                      calc3 = (getDescrizione(calc3).trim().equals("")? "campo "+calc3 : getDescrizione(calc3));
                                      appogen = dich3+" "+descErr+" "+calc3;
                                    }
                                    else{
                                      // varComb adds 1 for a nonblank rigo, 2 for a nonblank
                                      // colonna and 4 for a nonempty module, so rigo "010",
                                      // colonna "002" and no module give 3. hideField forces 0, so
                                      // only the error description remains. Values 2 and 6 match
                                      // no case and leave appogen empty.
                                      if (hideField){
                                        varComb=0;
                                      }else{
                                        if (!rig.equals("   ")){
                                            varComb++;
                                        }
                                        if (!col.equals("   ")){
                                            varComb += 2;
                                        }
                                        if (!mod.equals("")){
                                            varComb += 4;
                                        }
                                      }
                                      switch(varComb){
                                        case 0:
                                        {
                                          appogen = descErr;
                                          break;
                                        }
                                        case 1:
                                        {
                                          appogen = "Rigo "+rig+" - "+descErr;
                                          break;
                                        }
                                        case 3:
                                        {
                                          // Tries the whole 16-character field code first, then
                                          // falls back to the raw rigo and colonna.
                                          String cod = getDescrizione(campo);
                                          if (cod.trim().equals("")) cod = "Rigo "+rig +" Colonna "+col;
                                          appogen = cod+" - "+descErr;
                                          break;
                                        }
                                        case 4:
                                        {
                                          appogen = descErr;
                                          break;
                                        }
                                        case 5:
                                        {
                                          appogen = "Rigo "+rig+" - "+descErr;
                                          break;
                                        }
                                        case 7:
                                        {
                                          // Lookup order: first the 8-character code, then
                                          // quadro+"XXX"+colonna as a key that ignores the rigo,
                                          // and finally a plain "Codice" line.
                                          String codice = getDescrizione(campo.substring(0,8));
                                          if (codice.trim().equals("")) {
                                            codice = getDescrizione(campo.substring(0,2)+"XXX"+campo.substring(5,8));
                                            if (codice.trim().equals("")) codice = "Codice "+quadro+" "+rig+" "+col+" ";
                                          }
                                          appogen = codice+" - "+descErr;
                                          break;
                                        }
                                      }
                                    }
                                    // The fiscal-code part leads, and the located error follows on
                                    // its own line.
                                    messaggioAssistenza = appoperc+"\n"+appogen;
                               }
                             }
      String appo2 = "";
      // The line breaks are appended even when a value line is empty. When the upper bound is
      // present, a "compreso tra" range replaces the single correct value.
      if (!dich.trim().equals("")&&((1080>coderrInt)||(coderrInt>1084))){
          appo2 +="Valore dichiarato: "+Util.formStr(16,dich,'L');
      }
      messaggioAssistenza += "\n"+appo2;
      appo2 = "";
      if (!calc.trim().equals("")&&((1080>coderrInt)||(coderrInt>1084))){
          if (!calc2.trim().equals("")){
              appo2 += "Valore corretto compreso tra "+calc+" e "+calc2+"\n";
          }
          else{
              appo2 += "Valore corretto  : "+Util.formStr(16,calc,'L')+"\n";
          }
      }
      messaggioAssistenza +="\n"+appo2;
    }
    else
      messaggioAssistenza = "La procedura ha incontrato un codice errore non previsto!";
    messaggioAssistenza = Util.accapo(MSG_LENGTH,messaggioAssistenza);
    return(messaggioAssistenza);
  }


  /**
   * Decodes the current record into report lines through writeRecLine(String,StringBuffer). With
   * bufferedOutput open, each line is written to the report and also collected; otherwise it is
   * only collected after Util.accapo. The method returns the collected text, which elaboraFile
   * ignores. The field layout is the same as in decodificaAssistenza.
   */
  public String decodificaDiagnostico() throws  	NoSuchMethodException,
                                                InvocationTargetException,
                                                IllegalAccessException,
                                                ClassNotFoundException,
                                                IOException {
    String appogen = "";
    StringBuffer recBuffer = new StringBuffer();

    String coderr = rigaString.substring(19,23);
    int coderrInt = Util.valoreInt(coderr);
    int varComb = 0;
    String descErr = getDescrizione(coderr);

    String campo = rigaString.substring(23,39);
    String quadro  = campo.substring(0,2);
    String rig     = campo.substring(2,5);
    String col     = campo.substring(5,8);
    String mod     = campo.substring(8,campo.length()).trim();
    // For code 1094 the declared value keeps its padding and is printed even when blank (see the
    // value-line test below); every other code trims it.
    String dich    = rigaString.substring(39,55);
    if(coderrInt!=1094)
      dich = dich.trim();
    String calc    = rigaString.substring(55,71).trim();
    String calc2   = rigaString.substring(71,84).trim();
    String CFperc  = rigaString.substring(84,100).trim();

    // A "KQ" quadro, and a "KQ" prefix on the declared or correct value, are rewritten to "IQ"
    // before any lookup or output.
    if (quadro.equals("KQ")){
      quadro = "IQ";
      campo = quadro+campo.substring(2,campo.length());
    }

    if(dich.length()>= 2)
      if (dich.substring(0,2).equals("KQ")){
        dich  = "IQ"+dich.substring(2,dich.length());
      }

    if(calc.length()>= 2)
      if (calc.substring(0,2).equals("KQ")){
        calc  = "IQ"+calc.substring(2,calc.length());
      }

    // A "YY" quadro is decoded entirely by decodificaSettore. The marker, headings and value lines
    // of the other branch are not written.
    if (quadro.equals("YY")) {
      String[] messaggi = decodificaSettore();
      for(int k=0; k<messaggi.length; k++){
        writeRecLine(messaggi[k],recBuffer);
      }
    } else {
      // When BaseTelem.currentSystem is 1, each diagnostic starts with the severity marker from
      // impostaAsterischi.
      if(BaseTelem.currentSystem==1){
        String stringaAsterischi = impostaAsterischi();
        writeRecLine(stringaAsterischi,recBuffer);
      }
      if (descErr != null && !descErr.equals("")) {
        if (quadro.equals("  ")) {
          writeRecLine(descErr,recBuffer);
        }
        else {
          if (quadro.equals("MM")) {
            String appo1 = mod;
            writeRecLine(descErr+appo1,recBuffer);
          }
          else if (quadro.equals("XX")) {
            // For "XX", field position 2 names the record type, and "X" or "Y" are reported as B
            // under "Dati del Frontespizio". For a C record of a "FOR" model with a module,
            // Integer.parseInt strips leading zeros, so "00000003" gives " - progressivo 3".
            String tipoRec = campo.substring(2,3);
            if(tipoRec.equals("X")|| tipoRec.equals("Y"))
              tipoRec = "B";
            boolean recPosizionale = tipoRec.equals("A") || tipoRec.equals("B") ||
                                  tipoRec.equals("Z") || tipoRec.equals("C");
            if(tipoRec.equals("A") || tipoRec.equals("Z") || tipoRec.equals("C"))
              writeRecLine("Record tipo "+tipoRec+
                (tipoRec.equals("C") && modello.startsWith("FOR") && mod.length() > 0
                  ? " - progressivo "+Integer.parseInt(mod)
                  : "")
                +(recPosizionale ? ":":" (parte posizionale):"),recBuffer);
            if(tipoRec.equals("B"))
              writeRecLine("Dati del Frontespizio"+
                (tipoRec.equals("C") && modello.startsWith("FOR") && mod.length() > 0
                  ? " - progressivo "+Integer.parseInt(mod)
                  : "")
                +(recPosizionale ? ":":" (parte posizionale):"),recBuffer);
            // The description prefix is added only when all three characters at 2-5 are nonblank.
            String descCampo = campo.substring(2,5).trim().length() == 3
              ? getDescrizione(campo.substring(2,5).trim()) + " - "
              : "";
            writeRecLine(descCampo+getDescrizione(coderr),recBuffer);
          }
          // Blank, "XX" and "MM" quadri were fully handled above; only other quadri get the
          // heading and located-error lines.
          if (quadro.equals("  ") || quadro.equals("XX") || quadro.equals("MM"))
            ;
          else{
            String appomod = "";
            String appoperc = "";
            if (!CFperc.equals("")&&!CFperc.equals("0"))
                appoperc =" - Codice fiscale "+(modello.substring(0,3).equals("INP")? "iscritto ":"percipiente: ")+CFperc;
            String appo1 = "Q"+quadro ;
            // A module such as "00000012" becomes "  Modulo 12". Module text that is not numeric
            // throws NumberFormatException.
            if (!mod.equals("")) appomod = "  Modulo "+Integer.parseInt(mod);

            String dich3 = (dich.length()>8?dich.substring(0,8):dich);
            String calc3 = (calc.length()>8?calc.substring(0,8):calc);
            if ((1080<=coderrInt)&&(coderrInt<=1084)){
              appogen = "Campo " + dich3+" "+descErr+" campo "+calc3;
            }
            else{
                 // Case 8 takes over when a description exists for quadro+rigo+colonna, or, for
                 // "INP" models, for quadro+"XXX"+colonna. Otherwise varComb is the same bit sum
                 // as in decodificaAssistenza: 1 for rigo, 2 for colonna, 4 for module.
                 if ((getDescrizione(quadro+rig+col)!=null)&&(getDescrizione(quadro+rig+col).trim().length()!=0))
                     varComb = 8;
                 else if (modello.substring(0,3).equals("INP") &&
                          (getDescrizione(quadro+"XXX"+col)!=null)&&
                          (getDescrizione(quadro+"XXX"+col).trim().length()!=0))
                     varComb = 8;
                 else{
                   if (!rig.equals("   "))
                     varComb++;
                   if (!col.equals("   "))
                     varComb += 2;
                   if (!mod.equals(""))
                     varComb += 4;
                 }
               switch(varComb){
                case 0:
                {
                  appogen = descErr;
                  break;
                }
                case 1:
                {
                  appogen = "Rigo "+rig+" - "+descErr;
                  break;
                }
                case 3:
                {
                  appogen = "Rigo "+rig +" Colonna "+col+" - "+descErr;
                  break;
                }
                case 4:
                {
                  appogen  = descErr;
                  break;
                }
                case 5:
                {
                  appogen = "Rigo "+rig+" - "+descErr;
                  break;
                }
                case 7:
                {
                  appogen  = "Codice "+quadro+" "+rig+" "+col+"  - "+descErr;
                  break;
                }
                case 8:
                {
                  // For "INP" models outside quadro "D0", the key that ignores the rigo is used
                  // and the rigo is shown in parentheses. For example, quadro "D1", rigo "005",
                  // colonna "003" looks up "D1XXX003".
                  if (modello.substring(0,3).equals("INP")&&(!quadro.equals("D0")))
                    appogen = BaseTelem.getInstance().getDescrizione(quadro+"XXX"+col)+" (Rigo "+rig+")  - "+descErr;
                  else
                    appogen = BaseTelem.getInstance().getDescrizione(quadro+rig+col)+"  - "+descErr;
                  break;
                }
                // Reached by sums 2 and 6, where a colonna is present without a rigo. dich and
                // calc are cleared, so no values print except the 1094 declared line. appo1 is
                // cleared, so the heading looks up an empty code.
                default:
                {
                  appo1 = "";
                  dich  = "";
                  calc  = "";
                  writeRecLine("\n",recBuffer);
                  writeRecLine("La procedura ha incontrato un codice campo non previsto!",recBuffer);
                  writeRecLine(" Codice campo: "+campo,recBuffer);
                }
               }
            }
            // For "730" models, quadro "FM" gets a fixed heading instead of a looked-up one.
            if(modello.substring(0,3).equals("730")){
              if (quadro.equals("FM"))
                writeRecLine("Tipo Record M",recBuffer);
              else writeRecLine(getDescrizione(appo1)+appomod+appoperc,recBuffer);
            }
            else
              writeRecLine(getDescrizione(appo1)+appomod+appoperc,recBuffer);
            writeRecLine(appogen,recBuffer);
          }
        }
        String appo2 = "";
        // Both value lines are always written, even when empty, so every decoded diagnostic ends
        // with the same two output lines.
        if ((!dich.trim().equals("")||coderrInt==1094) && ((1080 > coderrInt) || (coderrInt > 1084))) {
          appo2 += " Valore dichiarato: " + Util.formStr(16, dich, 'L');
        }
        writeRecLine(appo2,recBuffer);
        appo2 = "";
        if (!calc.trim().equals("") && ((1080 > coderrInt) || (coderrInt > 1084))) {
          if (!calc2.trim().equals("")) {
            appo2 += " Valore corretto compreso tra " + calc + " e " + calc2 + "\n";
          }
          else {
            appo2 += " Valore corretto  : " + Util.formStr(16, calc, 'L') + "\n";
          }
        }
        writeRecLine(appo2,recBuffer);
      }
      else {
        // An unknown error code is printed raw after the fixed message.
        writeRecLine("\n\n",recBuffer);
        writeRecLine("La procedura ha incontrato un codice errore non previsto!",recBuffer);
        writeRecLine(" Codice errore: "+coderr,recBuffer);
      }
    }
    return recBuffer.toString();
  }

    /**
     * Loads GestoreMessaggioErrore by name and calls interpretaRecordsDGN(String, boolean) through
     * reflection, passing the current record and whether BaseTelem.currentSystem is 1. It returns
     * the resulting lines. A missing class or method surfaces as the declared checked exceptions,
     * which reach the catch in elaboraFile.
     */
    private String[] decodificaSettore() throws     NoSuchMethodException,
                                                    InvocationTargetException,
                                                    IllegalAccessException, ClassNotFoundException{
        boolean isControllo = BaseTelem.currentSystem==1;
        Class gestoreErrore = Class.forName("zallavo.IDTE.isa2020.telem.decod.GestoreMessaggioErrore");
        Method met = gestoreErrore.getMethod("interpretaRecordsDGN",new Class[]{String.class,boolean.class});
        String[] messaggio = (String[])(String[])met.invoke(gestoreErrore, new Object[]{rigaString, new Boolean(isControllo)});
        return messaggio;
    }


  /**
   * args[0] is the diagnostic file. An optional args[1] of 2 or 3 selects a narrower list title
   * and, through impostaTipoErrore, a minimum severity of 12 or 14; any other value keeps
   * threshold 0 and the full title. Any Throwable, including the size check below, closes the open
   * streams and is rethrown as MainException.
   */
  protected void elaboraFile(String[] args)  throws MainException {

  FileInputStream fileInput = null;
  FileOutputStream tempOutput = null;
  try{
    int i = 0;
    int fl_CF = 1;
    boolean fl_0 = true;
    String CFbianco = "";
    Vector dich = new Vector();
    String campoUtente = new String();

    File input= new File(args[0]);
    // For example, 212 bytes holds two records and passes, while 210 bytes fails here before any
    // file is opened.
    if (input.length()%IN_LENGTH != 0)
      throw new RuntimeException("Errore nella struttura del file diagnostico");
    String dataS=Util.mills2Date(input.lastModified());

    String titoloElenco = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
    int errore = 0;
    if(args.length==2){
      errore = Integer.parseInt(args[1]);
      if (errore==2){
        titoloElenco = "Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza fiscale contenute nell'archivio";
      } else if(errore==3){
        titoloElenco = "Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute nell'archivio";
      }
      errore = impostaTipoErrore(errore);
    }

    fileInput = new FileInputStream( input );
    // temp.dgn is created in the working directory and removed only at the end of a successful
    // run.
    tempOutput = new FileOutputStream( "temp.dgn" );
    byte[] rigaByteIn = new byte[ IN_LENGTH];

  // first pass: filter and sort the diagnostics of each declaration into temp.dgn
  i = fileInput.read( rigaByteIn );
  rigaString = new String(rigaByteIn, "ISO-8859-1");
  // The model code comes from the first record, whatever its type.
  modello = rigaString.substring(2,7);
  System.out.print("Esecuzione ");
  // Each case must leave the next record in rigaByteIn and rigaString. At end of file i falls
  // below IN_LENGTH and the loop ends.
  while( i == IN_LENGTH)  {
    switch(rigaString.charAt(0)){
    case '1':
    {
      String CF = rigaString.substring(1,17);
      String CFmem=CF;
      int tipo = 0;

      // Reads until the code changes. The record that ends the group is already loaded when this
      // loop exits, so the outer switch handles it without another read.
      while(CF.equals(CFmem) && i!=-1){
        String campo = rigaString.substring(23,26);
        // XXA/XXZ records do not parse their own severity. They keep the tipo of the previous
        // record in the group, which is 0 at the start of a group. They get -1, which drops them,
        // for "730" models filtered at 12 and for a threshold of 16.
        if ((campo.equals("XXA"))||(campo.equals("XXZ"))){
            if ((("730".equals(modello.substring(0,3)))&&errore==12)||errore==16)
              tipo = -1;
        } else
            tipo = Integer.parseInt(rigaString.substring(17,19));

        // With threshold 14, a record of severity 08 is dropped and one of 16 is kept. With
        // threshold 0, every record with a nonnegative tipo passes.
        if(errore<=tipo){
          dich.addElement(rigaString);
        }
        i = fileInput.read( rigaByteIn );
        rigaString = new String(rigaByteIn, "ISO-8859-1");
        CF = rigaString.substring(1,17);
      }
      // Groups of 1000 or more records are written in input order.
      if(dich.size()<1000){
        dich = sort(dich);
      }
      for(int j=0; j<dich.size(); j++){
        // Sorted records go back to bytes through a one-byte charset, so each keeps its length.
        tempOutput.write(((String)dich.elementAt(j)).getBytes("ISO-8859-1"));
      }
      dich = new Vector();
      break;
    }
    // Header and trailer records pass through unchanged; records starting with any other character
    // are skipped.
    case '0':
    case '9':
        tempOutput.write( rigaByteIn );
        i = fileInput.read( rigaByteIn );
        rigaString = new String(rigaByteIn, "ISO-8859-1");
        break;
      default:
        i = fileInput.read( rigaByteIn );
        rigaString = new String(rigaByteIn, "ISO-8859-1");
        break;
    }
 }
  fileInput.close();
  tempOutput.close();

  // The report goes to the input path with its extension changed to "wri".
  bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(args[0],"wri")));
  File tempFile = new File( "temp.dgn" );
  fileInput = new FileInputStream( tempFile );
  // The initial previous code is 16 blanks and CFbianco is empty, so the first group cannot get a
  // numbered title.
  String CFmem = Util.formStr(16,"",'L');

  if(tempFile.length()%IN_LENGTH == 0){
  i = fileInput.read( rigaByteIn );
  rigaString = new String(rigaByteIn);

  writeRecLine(Util.formStr(PAGE_WIDTH,"Data: "+dataS,'L'));
  // trovaModello also calls riempiDescrizioni, so it runs before any diagnostic is decoded.
  writeRecLine(trovaModello());

  // Version and date come from positions 59-67 and 67-77 of the first record in temp.dgn.
  writeRecLine("Versione "+rigaString.substring(59,67).trim()+" del "+rigaString.substring(67,77));
  if ((modello.startsWith("RPF"))||(modello.startsWith("RSP"))||
      (modello.startsWith("RSC"))||(modello.startsWith("RNC"))){
    String descrSettore = MainUnico.descrizioneSettore();
    if(descrSettore.length()>1)
      writeRecLine("Modulo controllo"+descrSettore.substring(1));
  }
  writeRecLine("\n");

  while(i == IN_LENGTH)  {
    int tipo;
    if(rigaString.charAt(0)=='1'){
      // fl_0 makes the legend appear once, just before the first declaration group.
      if(fl_0)addLegendaErrori();
      fl_0 = false;
      String CF = rigaString.substring(1,17);
      fl_CF = addTitolo(CFmem,CFbianco);
      CFbianco = "";
      if(fl_CF == 2 ) CFbianco = rigaString.substring(55,71);
      CFmem=CF;
      int maxErr = 0;

      System.out.print(".");
      while(CF.equals(CFmem) && i!=-1){
        // Blank-code groups are not decoded but still feed maxErr. Only ordinary declarations
        // (fl_CF 1) get a verdict line.
        if(fl_CF!= 2) {
          decodificaDiagnostico();
        }
        // maxErr keeps the highest severity found at 17-19 in the group. A non-numeric value
        // throws NumberFormatException.
        tipo = Integer.parseInt(rigaString.substring(17,19));
        if(tipo>maxErr) maxErr = tipo;
        i = fileInput.read( rigaByteIn );
        rigaString = new String(rigaByteIn);
        CF = rigaString.substring(1,17);
      }
      if(fl_CF == 1){
        scriviTipoErrore(maxErr);
      }
    }else{
      if(rigaString.charAt(0)=='9'){
        coda();
      }
      if(rigaString.charAt(0)=='0'){
        // '*' writes the list title with the archive name. Each 'N' record appends its 50
        // characters at 9-59 to campoUtente. A 'U' record writes the accumulated text plus its own
        // trimmed part.
        switch(rigaString.charAt(1)){
          case '*':{
            writeRecLine("\n"+titoloElenco+": \n<<"+
                         rigaString.substring(17,rigaString.length()-1).trim()+">>");
            break;
          }
          case 'N':{
            campoUtente += rigaString.substring(9,59);
            break;
          }
          case 'U':{
            writeRecLine(campoUtente+rigaString.substring(9,59).trim());
            break;
          }
        }
      }
      i = fileInput.read( rigaByteIn );
      rigaString = new String(rigaByteIn);
    }
  }
  } else {
    writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");
  }
  fileInput.close();
  bufferedOutput.close();
  tempFile.delete();
  System.out.println("Fine");
  } catch (Throwable t) {
    try{
      if(fileInput!=null){
        fileInput.close();
        fileInput = null;
      }
      if(bufferedOutput!=null){
        bufferedOutput.close();
        bufferedOutput=null;
      }
      if(tempOutput!=null){
        tempOutput.close();
      }
    }catch(IOException io){
    };
    CharArrayWriter os = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(os);
    t.printStackTrace(pw);
    // The stack trace text becomes the exception message; it is printed to standard output and
    // rethrown.
    MainException me = new MainException(os.toString());
    System.out.println(me.toString());
    throw me;
  }
 }


  public BufferedWriter getBufferedOutput() {
    return bufferedOutput;
  }


  /**
   * Returns the 16-character field code of the current record: quadro, rigo, colonna and module.
   */
  public String getCodiceCampo(){
    return rigaString.substring(23,39);
  }


  public String getDescrizione(String codice) {
    return BaseTelem.getInstance().getDescrizione(codice);
  }


  /**
   * Maps the severity at 17-19 to a legend marker: 4 gives (*), 8 gives (**), 14 gives (***C), 15
   * to 23 give (***), and 24 or more give (****). Code 12 gives (**E) only for "730" models, and
   * not on the all-A or all-Z codes. Any other value, such as 10, gives an empty string.
   */
  private String impostaAsterischi(){
    String rigaAst ="";
    int coderr = Integer.parseInt(rigaString.substring(17,19));
    // The empty else after the model check closes the inner if, so the following else attaches to
    // the 12 test rather than to the model check.
    if (coderr==4)
      rigaAst ="(*)";
    else if (coderr==8)
      rigaAst = "(**)";
      else if (coderr==12)
        if ((modello.substring(0,3).equals("730")&&(!rigaString.substring(1,17).equals("AAAAAAAAAAAAAAAA") && (!rigaString.substring(1,17).equals("ZZZZZZZZZZZZZZZZ")))))
          rigaAst = "(**E)";
        else
          ;
      else if (coderr==14)
      rigaAst = "(***C)";
      else if(coderr>14 && coderr<24)
        rigaAst = "(***)";
        else if(coderr>=24)
          rigaAst = "(****)";
    return rigaAst;
  }


  /**
   * Converts the command-line option into a minimum severity: 2 gives 12, 3 gives 14, and anything
   * else gives 0.
   */
  private int impostaTipoErrore(int err) {
    int retErr = 0;
    if (err==2){
      retErr = 12;
    }
    else if(err==3){
      retErr = 14;
    }
    return retErr;
  }


  public static void main (String[] args) throws MainException {
    new Visual().elaboraFile(args);
  }


  /**
   * Passes modello and the family flag chosen in trovaModello to the BaseTelem singleton.
   */
  public void riempiDescrizioni(boolean isModUnico) throws  FileNotFoundException,
                                                            IOException {
    BaseTelem.getInstance().riempiDescrizioni(modello,isModUnico);
  }


  /**
   * Writes the verdict from the group's highest severity. Values up to 11 and exactly 12 both say
   * the declaration can be transmitted, differing only in the "730" note. 14 means rejection for
   * non-compliance, and 16 or more means rejection for blocking errors. 13 and 15 match no branch
   * and leave only the blank line.
   */
  protected void scriviTipoErrore(int maxErr) throws IOException {
    writeRecLine("\n");
    if (maxErr<=11) {
      writeRecLine("La dichiarazione può essere trasmessa.");
      if (modello.substring(0,3).equals("730")) writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
    }
    else if(maxErr==12){
      writeRecLine("La dichiarazione può essere trasmessa.");
      if (modello.substring(0,3).equals("730")) writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
    }
    else if(maxErr==14) writeRecLine("La dichiarazione è scartata per non rispondenza.");
    else if(maxErr>=16) writeRecLine("La dichiarazione è scartata per presenza di errori bloccanti.");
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


  public void setWeb(boolean flag) {
    this.isWeb = flag;
  }


  // sort key: quadro (00 for XX), module/remaining code, then rigo and colonna
  private Vector sort(Vector dich) throws Exception{
    // Keys stay aligned by index with dich for QSortAlgorithm2, whose returned vector replaces the
    // input. For example, quadro "RN", rigo "001", colonna "002" and module "00000001" give the
    // key "RN00000001001002".
    String keys[] = new String[dich.size()];
    for(int i=0; i<dich.size(); i++){
        String prec = (String)dich.elementAt(i);
        if(prec.substring(23,25).equals("XX"))
            prec = "00"+prec.substring(31,39)+prec.substring(25,31);
        else
            prec = prec.substring(23,25)+prec.substring(31,39)+prec.substring(25,31);
        keys[i] = prec;
    }
    QSortAlgorithm2 q = new QSortAlgorithm2();
    dich = q.sort(keys,dich);

    return dich;
  }


  /**
   * Chooses the title from the model code's prefix. The UNI/U50/U60/U61 and RPF/RSP/RSC/RNC
   * prefixes set isModUnico true, and every other prefix sets it false. An unmatched prefix keeps
   * the first three characters as the title.
   */
  protected String trovaModello() throws FileNotFoundException, IOException{
    String descrizione = modello.substring(0,3);
    boolean isModUnico = true;
    String descrizione2 = " - Procedura di Controllo delle Dichiarazioni";
    if (modello.startsWith("UNI") ||(modello.startsWith("RPF")))
      descrizione = "Redditi Persone Fisiche";

    else{
      if (modello.startsWith("U50") ||(modello.startsWith("RSP")))
        descrizione = "Redditi Società di Persone";

      else{
        if (modello.startsWith("U60") ||(modello.startsWith("RSC")))
          descrizione = "Redditi Società di Capitali";

        else{
          if (modello.startsWith("U61")||(modello.startsWith("RNC")))
            descrizione = "Redditi Enti non Commerciali";

          else{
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

            else if (modello.startsWith("INP")){
              descrizione = "Denunce Mensili Analitiche";
              descrizione2 = " - Procedura di Controllo delle DMA";
            }
            else if (modello.startsWith("IVT")){
              descrizione = "IVA TR";
            }
          }
        }
      }
    }

    riempiDescrizioni(isModUnico);
    // Appends " 20" plus the characters from position 3 on, except for "ELI", "ELP", "FOR" and
    // "IVT". For example, "RPF21" gives "Mod. Redditi Persone Fisiche 2021 - Procedura di
    // Controllo delle Dichiarazioni".
    return "Mod. "+descrizione+( ( modello.startsWith("ELI")||
                                  modello.startsWith("ELP")||
                                  modello.startsWith("FOR")||
                                  modello.startsWith("IVT"))  ? "" : " 20"+modello.substring(3))+
                                  descrizione2;
  }


  protected void writeRecLine(String line) throws IOException{
    writeRecLine(line,true);
  }


  /**
   * With the report open, the line is written there formatted, while recBuffer receives the
   * unformatted line plus a newline. Without it, the line is formatted and only appended.
   */
  protected void writeRecLine(String line,StringBuffer recBuffer) throws IOException{
    if(bufferedOutput!=null){
      writeRecLine(line);
    }else{
      line = Util.accapo(PAGE_WIDTH,line);
    }
    line += '\n';
    recBuffer.append(line);
  }


  /**
   * formatLine false keeps prebuilt boxes intact. A null bufferedOutput makes this throw
   * NullPointerException.
   */
  protected void writeRecLine(String line,boolean formatLine) throws IOException{
    if(formatLine)
      line = Util.accapo(PAGE_WIDTH,line);
    line += '\n';
    bufferedOutput.write( line);
  }
}
