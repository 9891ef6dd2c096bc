package zallavo.IDTE.resources;

/**
 * Controlli di un campo: una riga "formato*vincoli*rcVincoli*monomodulo" letta da Controlli.
 */
public class ControlliCampo
{
	public int formato;
	public String vincoli;
	public int rcVincoli;
	public boolean monomodulo;

	public ControlliCampo(int formato, String vincoli, int rcVincoli, boolean monomodulo)
	{
		this.formato = formato;
		this.vincoli = vincoli;
		this.rcVincoli = rcVincoli;
		this.monomodulo = monomodulo;
	}
}
