/*
 * Wraps one shared Visual. Each getInstance call sets its model to codFornitura and reloads its
 * descriptions, passing true when the code starts with "R". The synchronized instance methods then
 * decode or describe using that setup, so any holder sees the model set by the latest getInstance
 * call.
 */
package zallavo.IDTE.generale2019;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class DiaDecoder {
  private static DiaDecoder self = null;
  
  private Visual visual = null; 
  
  private DiaDecoder() { 
    visual = new Visual();
  }
  
  public synchronized String decodificaDiagnostico(String recordDgn)
    throws NoSuchMethodException, InvocationTargetException,
           IllegalAccessException, ClassNotFoundException, IOException {
    visual.setRigastring(recordDgn);
    return visual.decodificaDiagnostico();
  }
  
  public synchronized String getDescrizione(String codice) { 
    return visual.getDescrizione(codice); 
  }
  
  public synchronized static DiaDecoder getInstance(String codFornitura)
    throws IOException
  {
    if (self == null) {
      self = new DiaDecoder();
    }
    // Takes the same instance lock as the instance methods, so a reconfiguration cannot interleave
    // with a decode in progress.
    synchronized (self) {
      self.visual.setModello(codFornitura);
      self.visual.riempiDescrizioni(codFornitura.startsWith("R"));
    }
    return self;
  }
}
