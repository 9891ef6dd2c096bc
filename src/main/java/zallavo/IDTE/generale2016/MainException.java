/*
 * Checked error type extending Throwable directly; toString shows only the message, or "Errore
 * irreversibile" when none was given.
 */
package zallavo.IDTE.generale2016;

public class MainException extends Throwable{ 
	
	private static final long serialVersionUID = 815922451171230039L;
	public MainException(){super();}

  public MainException(String message){super(message);}

  public String toString(){
    String message=this.getMessage();
    return(message!=null? message: "Errore irreversibile");
  }
}
