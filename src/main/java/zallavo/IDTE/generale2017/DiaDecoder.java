/*
 * Shares one Visual, taken from the generale2018 package, across all callers: getInstance points
 * it at the given supply code and reloads its descriptions, passing true when the code starts with
 * "R". Decoding then sets a diagnostic record on that same Visual and asks it to decode.
 */
package zallavo.IDTE.generale2017;

import zallavo.IDTE.generale2018.Visual;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class DiaDecoder {
  private static DiaDecoder self=null;
  private Visual visual=null;

  private DiaDecoder(){
  	visual= new Visual();
  }

  /**
   * Synchronized so setting the record and decoding it form one step; getInstance locks the
   * instance while reconfiguring, so a reload cannot interleave with a decode.
   */
  public synchronized String decodificaDiagnostico(String recordDgn)
    throws NoSuchMethodException,InvocationTargetException,
    IllegalAccessException,ClassNotFoundException,IOException{
    visual.setRigastring(recordDgn);
    return(visual.decodificaDiagnostico());
  }

  public synchronized String getDescrizione(String codice){
    return(visual.getDescrizione(codice));
  }

  public static synchronized DiaDecoder getInstance(String codFornitura)
    throws IOException{
    if (self==null)
      self= new DiaDecoder();
    synchronized (self) {
      self.visual.setModello(codFornitura);
      self.visual.riempiDescrizioni(codFornitura.startsWith("R"));
    }
    return(self);
  }
}
