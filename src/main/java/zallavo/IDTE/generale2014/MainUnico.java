/*
 * Abstract holder of shared flags and of a reflective call into the class named by
 * SETTORE_CLASS_NAME, which may be absent at run time.
 */
package zallavo.IDTE.generale2014;

import java.lang.reflect.Method;
import java.util.Vector;

public abstract class MainUnico {

    public static final String SETTORE_VER = new String("010000");

    public static final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2012.studi.ModSettore");

    public static final int  SOFTWARE_SETTORE_CORRETTO = 0;
    public static final int  SOFTWARE_SETTORE_ERRATO = 1;
    public static final int  SOFTWARE_SETTORE_ASSENTE = 2;

    protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
    private Vector dataSettore;
    private Vector dataSettoreMod = null;

    protected boolean flagIVA;
    protected boolean flagUnico;
    protected boolean flagSett;
    protected boolean flagParametri;


    /**
     * Expects a static no-argument getDescrizione and prefixes "#", so a description "X" gives
     * "#X". If the class or method is missing, or the call fails in any way, the exception is
     * swallowed and the empty string is returned. The result is printed either way.
     */
    protected static String descrizioneSettore() {
        String descrSettore = new String();
        try {
            Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
            Method met = controlloStudi.getMethod("getDescrizione", null);
            descrSettore = "#" + ( (String) met.invoke(controlloStudi, null));
        } catch (Exception e) {
            // il software settore non e' installato
            System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
        }
        System.out.println("La descrizione degli studi è: " + descrSettore);
        return descrSettore;
    }


}
