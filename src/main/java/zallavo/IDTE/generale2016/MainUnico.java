/*
 * Abstract base holding flags and the sector-software constants; descrizioneSettore looks up the
 * class named by SETTORE_CLASS_NAME through reflection and calls its no-argument getDescrizione.
 */
package zallavo.IDTE.generale2016;

import java.lang.reflect.Method;
import java.util.Vector;

public abstract class MainUnico{

protected static String descrizioneSettore() {

	String descrSettore = new String();

	// The Class object is passed as the invoke target, so getDescrizione must be static. Any
	// failure, such as the class being absent, is logged and leaves an empty string; on success
	// "abc" becomes "#abc".
	try {
		Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
		Method met = controlloStudi.getMethod("getDescrizione",null);
		descrSettore = "#"+(String)met.invoke(controlloStudi, null);
	} catch (Exception e) {
		System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
	}
	System.out.println("La descrizione degli studi è: "+descrSettore);
	return (descrSettore);
}

// Costanti controllo della classe ControlloStudi tramite reflection
public final static String SETTORE_VER = new String("010000");//versione controllo studi
public final static String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2016.studi.ModSettore");//classe controlloStudi
//Valore per softwareSettore
public final static int SOFTWARE_SETTORE_CORRETTO=0;
public final static int SOFTWARE_SETTORE_ERRATO=1;
public final static int SOFTWARE_SETTORE_ASSENTE=2;

/**
 * Holds one of the three SOFTWARE_SETTORE values and starts as CORRETTO.
 */
protected static int softwareSettore=SOFTWARE_SETTORE_CORRETTO;

private Vector dataSettore;
private Vector dataSettoreMod = null;


protected boolean flagIVA;
protected boolean flagUnico;
protected boolean flagSett;
protected boolean flagParametri;

}
