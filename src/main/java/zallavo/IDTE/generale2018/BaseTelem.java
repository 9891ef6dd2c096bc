/*
 * Holds one shared set of check tables and code-to-text tables, obtained through getInstance.
 * Callers fill a table with a riempi method first and query it afterwards. The riempi methods
 * build resource names from the model type and year, then load them through Controlli or
 * ResourceLoader. A description getter called before its riempi method throws
 * NullPointerException, because the table field is still null. The record A, B and Z controls are
 * single fields shared by all model types, so each fill replaces those loaded for the previous
 * model.
 */
package zallavo.IDTE.generale2018;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BaseTelem {
  private static BaseTelem self = null;

  /**
   * One slot per POS_ constant, chosen by getControlliIndex; a slot stays null until
   * riempiControlli or setControlli fills it.
   */
  private Controlli[] controlli = new Controlli[3];
  private Controlli recordAcontrolli;
  private Controlli recordBcontrolli;
  private Controlli recordZcontrolli;
  private RepDescrizioni descrizioni;
  private RepDescrizioni descCodAtt;
  private RepDescrizioni descCodUff;
  
  /**
   * Distinct bits combined into riempiControlli's recMask; the value 7 selects all three groups of
   * files.
   */
  public final static int CTRL_AZ  = 1 << 0;
  public final static int CTRL_B   = 1 << 1;
  public final static int CTRL_VAR = 1 << 2;
  
  /**
   * Indices into controlli, returned by getControlliIndex.
   */
  public final static int POS_ALTRI = 0;
  public final static int POS_770   = 1;
  public final static int POS_IVA   = 2;
  
  public final static int VALUE_INTERNET    = 0;
  public final static int VALUE_NO_INTERNET = 1;

  public final static int ASSISTENZA = 0;
  public final static int CONTROLLI  = 1;
  public final static int SERVER     = 2;
  public final static int IMPORT     = 3;
  public final static int RICEVUTE   = 4;
  public final static int INPDAP     = 5;
  public final static int SOLO_RC    = 6;
  
  public final static int NO_WEB = 0;
  public final static int WEB    = 1;

  /**
   * Code-to-text table loaded from a .res resource; createValue keeps each loaded value as the raw
   * string.
   */
  private class RepDescrizioni extends ResourceLoader {
    private static final long serialVersionUID = 6711624707191644035L;

    public RepDescrizioni() {
      super(new Hashtable());
    }
    
    protected Object createValue(String value) {
      return value;
    }
    
    /**
     * An unknown code yields an empty string instead of null, which lets getCodUff call equals on
     * the result without a null check.
     */
    public String getDescrizione(String codErrore) {
      String retDescrizione = (String) getValue(codErrore);
      return retDescrizione == null ? new String() : retDescrizione;
    }
  }
  
  /**
   * Static and mutable, so any code can change them for all users; they start as ASSISTENZA and
   * WEB.
   */
  public static int currentContext = ASSISTENZA;
  public static int currentSystem = WEB;
  
  private BaseTelem() {}
  
  public Controlli getControlli(String tipoModello) {
    return controlli[getControlliIndex(tipoModello)];
  }
  
  /**
   * Exact, case-sensitive match: "770" gives 1 and "IVA" gives 2, while anything else, "iva"
   * included, gives 0; a null argument throws NullPointerException.
   */
  public int getControlliIndex(String tipoModello) {
    if (tipoModello.equals("770")) return POS_770;
    if (tipoModello.equals("IVA")) return POS_IVA;
    return POS_ALTRI;
  }
  
  public RepDescrizioni getDescCodAtt() {
    return descCodAtt;
  }
  
  public String getDescCodAtt(String codice) {
    return descCodAtt.getDescrizione(codice);
  }
  
  public RepDescrizioni getDescCodUff() {
    return descCodUff;
  }
  
  public String getDescCodUff(String codice) {
    return descCodUff.getDescrizione(codice);
  }
  
  /**
   * Linear reverse lookup that returns the first key, in keys() order, whose description equals
   * the argument, or "" when none matches.
   */
  public String getCodUff(String descrizione) {
    for (Enumeration keys = descCodUff.keys(); keys.hasMoreElements();) {
      String key = (String)keys.nextElement();
      String desc = descCodUff.getDescrizione(key);
      if (desc.equals(descrizione)) return key;
    }
    return "";
  }

  public String getDescrizione(String codice) {
    return descrizioni.getDescrizione(codice);
  }
  
  /**
   * Created on the first call; later calls return the same object.
   */
  public static BaseTelem getInstance() {
    if (self == null) {
      self = new BaseTelem();
    }
    return self;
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
   * Example: tipoModello "770" with anno "2019" uses slot 1 and base name "7702019_controlli",
   * loading "7702019_controlli.res" under CTRL_VAR, "_reca.res" and "_recz.res" under CTRL_AZ, and
   * "_recb.res" under CTRL_B.
   */
  public void riempiControlli(int recMask, String tipoModello, String anno) throws FileNotFoundException, IOException {
    System.out.println("RIEMPI CONTROLLI");    
    int pos = getControlliIndex(tipoModello);
    // The slot is replaced by an empty table even when CTRL_VAR is clear, so a call without that
    // bit discards the model's earlier controls.
    controlli[pos] = new Controlli(new Hashtable());
    String controlliPath = new StringBuffer(tipoModello).append(anno).append("_controlli").toString();
    if ((recMask & CTRL_VAR) != 0) {
      controlli[pos].load(new StringBuffer(controlliPath).append(".res").toString());
    }
    // Records A and Z are always reloaded together.
    if ((recMask & CTRL_AZ) != 0) {
      recordAcontrolli = new Controlli(new Vector());
      recordAcontrolli.load(new StringBuffer(controlliPath).append("_reca").append(".res").toString());
      recordZcontrolli = new Controlli(new Vector());
      recordZcontrolli.load(new StringBuffer(controlliPath).append("_recz").append(".res").toString());
    }
    if ((recMask & CTRL_B) != 0) {
      recordBcontrolli = new Controlli(new Vector());
      recordBcontrolli.load(new StringBuffer(controlliPath).append("_recb").append(".res").toString());
    }
  }
  
  /**
   * 4 + 1 + 2 = 7; addition works like OR here only because the three bits do not overlap.
   */
  public void riempiControlli(String tipoModello, String anno) throws FileNotFoundException, IOException {
    riempiControlli(CTRL_VAR + CTRL_AZ + CTRL_B, tipoModello, anno);
  }
  
  /**
   * Fixed resource name, the same for every model and year; each call builds a new table.
   */
  public void riempiDescCodAtt() throws IOException {
    descCodAtt = new RepDescrizioni();
    descCodAtt.load("cod_att_10.res");
  }

  public void riempiDescCodUff() throws IOException {
    descCodUff = new RepDescrizioni();
    descCodUff.load("cod_uff.res");
  }

  /**
   * Loads "generale" first, then the IVA and R files when isModUnico is true, then the model's own
   * file. Example: "IVA2019" gives anno "2019" and starts with "generale2019_descrizioni.res". A
   * modello shorter than three characters throws StringIndexOutOfBoundsException.
   */
  public void riempiDescrizioni(String modello, boolean isModUnico) throws IOException {
    descrizioni = new RepDescrizioni();
    // the year follows the three-character model type
    String anno = modello.substring(3);
    descrizioni.load(new StringBuffer("generale").append(anno).append("_descrizioni").append(".res").toString());
    if (isModUnico) {
      descrizioni.load(new StringBuffer("IVA").append(anno).append("_descrizioni").append(".res").toString());
      descrizioni.load(new StringBuffer("R").append(anno).append("_descrizioni").append(".res").toString());
    }
    descrizioni.load(new StringBuffer(modello).append("_descrizioni").append(".res").toString());
  }
  
  /**
   * Replaces the slot chosen by getControlliIndex with a table built elsewhere; passing null
   * empties that slot.
   */
  public void setControlli(String tipoModello, Controlli newControlli) {
    controlli[getControlliIndex(tipoModello)] = newControlli;
  }
}
