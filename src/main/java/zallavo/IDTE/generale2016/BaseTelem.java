/*
 * Keeps, in one shared instance created on first use, the lookup tables loaded from resource
 * files: code descriptions and control tables per model type. Each table field stays null until
 * its riempi method builds and fills it, so those loaders must run before the matching getters.
 * Control tables sit in a three-slot array chosen by getControlliIndex, beside separate A, B and Z
 * record tables selected by a bit mask. Static constants and two writable static fields describe
 * the running context.
 */
package zallavo.IDTE.generale2016;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BaseTelem {
  //Singleton
  private static BaseTelem self=null;
  private BaseTelem(){}

  /**
   * Values are kept as the raw strings read from the resource; a missing code yields an empty
   * string, never null.
   */
  private class RepDescrizioni extends ResourceLoader{
    private static final long serialVersionUID = 6711624707191644035L;
    
    public RepDescrizioni(){
      super(new Hashtable());
    }

    protected Object createValue(String value)
      {return value;}

    public String getDescrizione(String codErrore){
      String retDescrizione=(String)this.getValue(codErrore);
      return retDescrizione==null? new String(): retDescrizione;
    }  
  }
 
  /**
   * Indexed by POS_ALTRI, POS_770 and POS_IVA; a slot stays null until riempiControlli or
   * setControlli sets it.
   */
  private Controlli controlli[]={null,null,null}; 

  public Controlli getControlli(String tipoModello){
    return(controlli[getControlliIndex(tipoModello)]);
  }

  /**
   * "770" gives 1, "IVA" gives 2 and any other string gives 0, so every other model type shares
   * slot 0; a null type throws NullPointerException.
   */
  public int getControlliIndex(String tipoModello){
    if (tipoModello.equals("770"))
      return(POS_770);
    else if (tipoModello.equals("IVA"))
      return(POS_IVA);
    else return(POS_ALTRI);    
  }

  private RepDescrizioni descrizioni;
  private RepDescrizioni descCodAtt;

  public RepDescrizioni getDescCodAtt(){
    return(descCodAtt);
  }

  public String getDescCodAtt(String codice){
    return(descCodAtt.getDescrizione(codice));
  }

  private RepDescrizioni descCodUff;

  public RepDescrizioni getDescCodUff(){
    return(descCodUff);
  }

  public String getDescCodUff(String codice){
    return(descCodUff.getDescrizione(codice));
  }

  /**
   * Scans the keys linearly and returns the first one, in enumeration order, whose description
   * equals the text exactly, or an empty string if none does; riempiDescCodUff must have run
   * first.
   */
  public String getCodUff(String descrizione){
    String key;
    String desc;
    for(Enumeration keys=descCodUff.keys(); keys.hasMoreElements();){
      key=(String)(keys.nextElement());      
      desc= descCodUff.getDescrizione(key);
      if (desc.equals(descrizione))
        return(key);
    }; 
    return("");
  }  
  
  public String getDescrizione(String codice){
    return(descrizioni.getDescrizione(codice));
  }

  /**
   * Creates the instance on the first call, then returns that same one on every later call.
   */
  public static BaseTelem getInstance(){
    if (self==null)
      self= new BaseTelem();
    return(self);
  }

public Controlli getRecordAcontrolli() {
	return recordAcontrolli;
}

public Controlli getRecordBcontrolli() {
	return recordBcontrolli;
}

public Controlli getRecordZcontrolli() {
	return recordZcontrolli;
}

/**
 * Example: "770" and "16" give the base "77016_controlli"; CTRL_VAR loads "77016_controlli.res"
 * into slot 1, CTRL_AZ loads the "_reca" and "_recz" files, CTRL_B the "_recb" file. The slot is
 * reset to an empty table even when CTRL_VAR is clear, while record tables whose bit is clear keep
 * their old contents.
 */
public void riempiControlli(int recMask,String tipoModello,String anno) throws FileNotFoundException, IOException{
    System.out.println("RIEMPI CONTROLLI");
    //Caricamento controlli
    int pos=getControlliIndex(tipoModello);

    controlli[pos]= new Controlli(new Hashtable());
    String controlliPath = new StringBuffer(tipoModello).append(anno).append("_controlli").toString();

    // Riempie la tabella con i controlli delle variabili
	if ((recMask & CTRL_VAR)!=0) {
		controlli[pos].load(new StringBuffer(controlliPath).append(".res").toString());
	}

    if ((recMask & CTRL_AZ)!=0) {
    	// Riempie la tabella controlli di RecA
		recordAcontrolli= new Controlli(new Vector());
		recordAcontrolli.load(new StringBuffer(controlliPath).append("_reca").append(".res").toString());

		// Riempie la tabella controlli di RecZ
		recordZcontrolli= new Controlli(new Vector());
		recordZcontrolli.load(new StringBuffer(controlliPath).append("_recz").append(".res").toString());
    }

	if ((recMask & CTRL_B)!=0) {
		// Riempie la tabella controlli di RecB
		recordBcontrolli= new Controlli(new Vector());
		recordBcontrolli.load(new StringBuffer(controlliPath).append("_recb").append(".res").toString());
	}
  }

  /**
   * Mask 0x01|0x02|0x04 = 0x07 loads every table.
   */
  public void riempiControlli(String tipoModello,String anno) throws FileNotFoundException, IOException {
	  riempiControlli(CTRL_AZ | CTRL_B | CTRL_VAR,tipoModello,anno);
  }
  public void riempiDescCodAtt() throws IOException{
    descCodAtt= new RepDescrizioni();    
    descCodAtt.load("cod_att_10.res");
  }

  public void riempiDescCodUff() throws IOException{
    descCodUff= new RepDescrizioni();
    descCodUff.load("cod_uff.res");
 }

  /**
   * The year is everything after the first three characters: "ABC16" yields "16" and loads
   * generale16, then IVA16 and U16 when isModUnico is true, then ABC16, each as a _descrizioni.res
   * file into one new table in that order. A name shorter than three characters throws
   * StringIndexOutOfBoundsException.
   */
  public void riempiDescrizioni(String modello,boolean isModUnico) throws IOException{
    descrizioni= new RepDescrizioni();
    String anno=modello.substring(3);
    descrizioni.load(new StringBuffer("generale").append(anno).append("_descrizioni").append(".res").toString());
      if (isModUnico) {
        descrizioni.load(new StringBuffer("IVA").append(anno).append("_descrizioni").append(".res").toString());
        descrizioni.load(new StringBuffer("U").append(anno).append("_descrizioni").append(".res").toString());
      }  
      descrizioni.load(new StringBuffer(modello).append("_descrizioni").append(".res").toString());
  }

  /**
   * Types not matched by getControlliIndex land in the shared slot 0.
   */
  public void setControlli(String tipoModello,Controlli newControlli) {
    controlli[getControlliIndex(tipoModello)]=newControlli;
  }

  //variabili
  private Controlli recordAcontrolli;
  private Controlli recordBcontrolli;
  private Controlli recordZcontrolli;

// Costanti booleane di scelta controlli
  public static final int CTRL_AZ = 0x01;
  public static final int CTRL_B = 0x02;
  public static final int CTRL_VAR = 0x04;

// Costanti che indicano i 3 tipi di variabili disponibili
  public static final int POS_ALTRI = 0;
  public static final int POS_770 = 1;
  public static final int POS_IVA = 2;

//Costanti MISC
  public static final int VALUE_INTERNET= 0;
  public static final int VALUE_NO_INTERNET= 1;

  public static final int ASSISTENZA=0,
                          CONTROLLI=1,
                          SERVER=2,
                          IMPORT=3,
                          RICEVUTE=4,
                          INPDAP=5,
  						  SOLO_RC=6;


 /**
  * currentContext takes one of the values above and currentSystem one of these; both statics below
  * are public and writable by any code.
  */
 public static final int NO_WEB=0,
                          WEB=1;

//Costanti per l'applicazione
public static int currentContext=ASSISTENZA,
                   currentSystem=WEB;
}
