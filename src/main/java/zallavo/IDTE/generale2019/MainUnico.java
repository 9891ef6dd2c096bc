package zallavo.IDTE.generale2019;

import java.lang.reflect.Method;
import java.util.Vector;

public abstract class MainUnico {
  
  public final static String SETTORE_VER = new String("010000");
  public final static String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2016.studi.ModSettore");
  
  public final static int SOFTWARE_SETTORE_CORRETTO = 0;
  public final static int SOFTWARE_SETTORE_ERRATO   = 1;
  /**
   * Values for softwareSettore.
   */
  public final static int SOFTWARE_SETTORE_ASSENTE  = 2;
  
  /** A flag to keep track of what correct version of Software Settori has been installed */
  protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
  
  private Vector dataSettore;
  private Vector dataSettoreMod = null;

  protected boolean flagIVA;

  protected boolean flagUnico;

  protected boolean flagSett;

  protected boolean flagParametri;
  
  /** Only the sector description, prefixed by '#'; empty if the Studi Settore software is missing */
  static public String descrizioneSettore() {
    String descrSettore = new String();
    // Any exception from lookup or call is caught and leaves the result empty.
    try {
      // Loaded by reflection so this class runs without Studi Settore installed.
      final Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
      final Method met = controlloStudi.getMethod("getDescrizione", null);
      descrSettore = '#' + (String)met.invoke(controlloStudi, null); 
    } catch (Exception e) {
      System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
    }
    System.out.println("La descrizione degli studi è: " + descrSettore);
    return descrSettore;
  }
}
