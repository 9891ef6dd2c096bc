/*
 * Sostituto (stand-in) del software Studi di Settore, programma separato che non fa parte di
 * questo progetto: MainUnico dei report 2014 lo carica per nome e ne chiede solo la descrizione.
 * Fuori dal jar principale; compilato in target/stubs.
 */
package zallavo.IDTE.studi2012.studi;

public class ModSettore {
  public static String getDescrizione() {
    return " Studi di Settore 2012 (sostituto)";
  }
}
