/*
 * Holds, in one lazily created shared instance, the rule sets and code-to-description tables the
 * rest of the program reads. The riempi methods build fresh Controlli or RepDescrizioni objects
 * and load resources named from the model type and year. The getters return what the last fill
 * stored, or null before any fill. Per-model rules sit in a three-slot array picked by
 * getControlliIndex, while the record A, B and Z rules are single fields shared by every model
 * type.
 */
package zallavo.IDTE.generale2015;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BaseTelem {

    private static BaseTelem self = null;
    private Controlli [] controlli = new Controlli [3]; // Controlli per altri modelli; Controlli per modello 770; Controlli per modello IVA
    /**
     * These three are not kept per model, so each riempiControlli call that loads them replaces
     * the ones from any earlier model.
     */
    private Controlli recordAcontrolli;
    private Controlli recordBcontrolli;
    private Controlli recordZcontrolli;

    private RepDescrizioni descrizioni;
    private RepDescrizioni descCodAtt;
    private RepDescrizioni descCodUff;

    /**
     * Bit flags for recMask in riempiControlli; they combine with |, e.g. CTRL_AZ | CTRL_VAR = 5.
     */
    public static final int CTRL_AZ = 1;
    public static final int CTRL_B = 2;
    public static final int CTRL_VAR = 4;

    public static final int POS_ALTRI = 0;
    public static final int POS_770 = 1;
    public static final int POS_IVA = 2;

    public static final int VALUE_INTERNET = 0;
    public static final int VALUE_NO_INTERNET = 1;

    public static final int ASSISTENZA = 0;
    public static final int CONTROLLI = 1;
    public static final int SERVER = 2;
    public static final int IMPORT = 3;
    public static final int RICEVUTE = 4;
    public static final int INPDAP = 5;
    public static final int SOLO_RC = 6;

    public static final int NO_WEB = 0;
    public static final int WEB = 1;

    private class RepDescrizioni extends ResourceLoader {
        private static final long serialVersionUID = 6711624707191644035L;

        public RepDescrizioni() {
            super(new Hashtable());
        }

        protected Object createValue(String value) {
            return value;
        }
        /**
         * Returns an empty string instead of null for an unknown code, so callers can compare or
         * print the result without a null check.
         */
        public String getDescrizione(String codErrore) {
            String retDescrizione = (String)this.getValue(codErrore);
            if (retDescrizione == null) {
                retDescrizione = new String();
            }
            return retDescrizione;
        }
    }


    private BaseTelem() {
    }

    public Controlli getControlli(String tipoModello) {
        return controlli [ getControlliIndex(tipoModello) ];
    }

    /**
     * Case-sensitive exact match: only "770" and "IVA" get their own slot, and any other name,
     * including "iva", maps to POS_ALTRI. A null name throws NullPointerException.
     */
    public int getControlliIndex(String tipoModello) {
        if (tipoModello.equals("770"))
            return POS_770;
        if (tipoModello.equals("IVA"))
            return POS_IVA;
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
     * Reverse lookup by linear scan over every code. It returns the first key whose description
     * equals the argument, so when two codes share a description the one returned depends on
     * enumeration order. It returns "" when none matches, and it needs riempiDescCodUff to have
     * run first.
     */
    public String getCodUff(String descrizione) {
        Enumeration keys = descCodUff.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String desc = descCodUff.getDescrizione(key);
            if (desc.equals(descrizione)) return key;
        }
        return "";
    }

    public String getDescrizione(String codice) {
        return descrizioni.getDescrizione(codice);
    }

    public static BaseTelem getInstance() {
        if (self == null)
            self = new BaseTelem();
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
     * The slot for tipoModello is always replaced with a new empty table, even when CTRL_VAR is
     * clear, while record tables change only when their bit is set. With "770", "2015" and mask 5
     * it loads "7702015_controlli.res", "7702015_controlli_reca.res" and
     * "7702015_controlli_recz.res", and leaves recordBcontrolli as it was.
     */
    public void riempiControlli(int recMask, String tipoModello, String anno) throws FileNotFoundException, IOException {
        System.out.println("RIEMPI CONTROLLI");
        int pos = getControlliIndex(tipoModello);
        controlli [ pos ] = new Controlli(new Hashtable());
        String controlliPath = tipoModello+anno+"_controlli";
        if ((recMask & CTRL_VAR) != 0)
            controlli[pos].load(controlliPath + ".res");

        if ((recMask & CTRL_AZ) != 0) {
            recordAcontrolli = new Controlli(new Vector());
            recordAcontrolli.load(controlliPath + "_reca" + ".res");
            recordZcontrolli = new Controlli(new Vector());
            recordZcontrolli.load(controlliPath + "_recz" + ".res");
        }
        if ((recMask & CTRL_B) != 0) {
            recordBcontrolli = new Controlli(new Vector());
            recordBcontrolli.load(controlliPath + "_recb" + ".res");
        }

    }

    public void riempiControlli(String tipoModello, String anno) throws FileNotFoundException, IOException {
        riempiControlli((CTRL_AZ | CTRL_B | CTRL_VAR), tipoModello, anno);
    }

    public void riempiDescCodAtt() throws IOException {
        descCodAtt = new RepDescrizioni();
        descCodAtt.load("cod_att_10.res");
    }

    public void riempiDescCodUff() throws IOException {
        descCodUff = new RepDescrizioni();
        descCodUff.load("cod_uff.res");
    }

    /**
     * The year is everything after the first three characters, so modello must be at least three
     * long. For "77015" it loads generale15, then, in the Unico case, IVA15 and U15, and finally
     * 77015, all into one fresh table.
     */
    public void riempiDescrizioni(String modello, boolean isModUnico) throws IOException {
        descrizioni = new RepDescrizioni();
        String anno = modello.substring(3);
        descrizioni.load("generale" + anno + "_descrizioni" + ".res");
        if (isModUnico) {
            descrizioni.load("IVA" + anno + "_descrizioni" + ".res");
            descrizioni.load("U"+ anno + "_descrizioni" + ".res");
        }

        descrizioni.load(modello + "_descrizioni" + ".res");
    }


    public void setControlli(String tipoModello, Controlli newControlli) {
        controlli [ getControlliIndex(tipoModello) ] = newControlli;
    }


    /**
     * These are process-wide mutable settings, not tied to the instance.
     */
    public static int currentContext = ASSISTENZA;
    public static int currentSystem =  VALUE_NO_INTERNET;


}
