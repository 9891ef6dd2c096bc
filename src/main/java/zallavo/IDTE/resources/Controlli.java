/*
 * A table of field checks keyed by field code. createValue turns each loaded value into a
 * ControlliCampo holding a format, constraint text, a constraint return code and a single-module
 * flag. A key is a two-character section at QUADRO_POS, a three-character row at RIGA_POS and the
 * column from COLONNA_POS on. A key lookup that misses can retry with the row replaced by
 * GENERIC_ROW, so one entry can serve every row. The *At methods read by data position and have no
 * fallback.
 */
package zallavo.IDTE.resources;

import zallavo.IDTE.generale2014.Util;

public class Controlli extends ResourceLoader
{
	private static final long serialVersionUID = -6992336800311307998L;

    public static final char DELIMITER = '*';

    public final static int FORMATO_AN = 1;
    public final static int FORMATO_CF = 2;
    public final static int FORMATO_PI = 3;
    public final static int FORMATO_PR = 4;
    public final static int FORMATO_DA = 5;
    public final static int FORMATO_PC = 6;
    public final static int FORMATO_QU = 7;
    public final static int FORMATO_FA = 8;
	public final static int FORMATO_FN = 9;
	public final static int FORMATO_NP = 10;
	public final static int FORMATO_DN = 11;
	public final static int FORMATO_CN = 12;
	public final static int FORMATO_VP = 13;
	public final static int FORMATO_VN = 14;
	public final static int FORMATO_PN = 15;

    public final static int FORMATO_NU = 100;
    public final static int FORMATO_NN = 199;

    public final static int FORMATO_DT = 200;
    public final static int FORMATO_D4 = 204;
    public final static int FORMATO_D6 = 206;

    public final static int FORMATO_CB = 300;

	public static final boolean BOOLEAN_NOT_FOUND = false;

	public static final int INT_NOT_FOUND = -1;


	public static final int QUADRO_POS = 0;

	public static final int RIGA_POS = QUADRO_POS + 2;

	public static final int COLONNA_POS = RIGA_POS + 3;

	/**
	 * Built with new String(), so it is a separate instance from any "" literal and can be told
	 * apart by reference.
	 */
	public static final String STRING_NOT_FOUND = new String();

	public static final String GENERIC_ROW = "XXX";

	public Controlli(Object resourceData)
	{
		super(resourceData);
	}

	/**
	 * Splits value on DELIMITER into up to four tokens: format, constraint text, return code and a
	 * 'Y' flag. Example: "1*ABC*0" gives the tokens "1", "ABC", "0" and a null fourth, so the
	 * result is ControlliCampo(1,"ABC",0,false). Fewer than three tokens, as in "1*ABC", fails the
	 * check on i.
	 */
	protected Object createValue(String value)
	{
		String valTkns[] = new String[4];
		int i=0;
		int currIndex = 0;
		int j = 0;
	    for (; i<(valTkns.length)&&(j>=0);i++)
	    {
	    	j = value.indexOf(DELIMITER,currIndex);
			valTkns[i] = (j==-1?value.substring(currIndex):value.substring(currIndex,j));
	    	currIndex = j+1;
	    }

	    if (i<(valTkns.length-1))
	    	throw new RuntimeException("Impossibile costruire l'oggetto\tControlliCampo: parametri insufficienti");

		int formato = Util.isNumericoAssoluto(valTkns[0])?Integer.parseInt(valTkns[0]):-1;
		// An empty return-code token counts as 0; any other non-numeric token gives -1 and so the
		// exception below.
		int rcVincoli = (Util.isNumericoAssoluto(valTkns[2])?Integer.parseInt(valTkns[2]):
			                    (((valTkns[2].length()>0)?-1:0)));
		boolean monomudulo = ((valTkns[3]==null)?false:valTkns[3].trim().equals("Y"));

		if (formato>=0&&rcVincoli>=0)
			return new ControlliCampo(formato, valTkns[1], rcVincoli, monomudulo);

		throw new RuntimeException("Impossibile costruire l'oggetto ControlliCampo: parametri non numerici");
	}

	/**
	 * Falls back to the generic row without checking the row text, so a miss needs a code of at
	 * least five characters.
	 */
	public ControlliCampo getCampo(String codCampo)
	{
	  if (!(getValue(codCampo)==null))
	  	return (ControlliCampo)getValue(codCampo);
	  else
	  {
	  	String key2 = codCampo.substring(0,2) + GENERIC_ROW +
	  				  codCampo.substring(5,codCampo.length());

		return (ControlliCampo)getValue(key2);
	  }
	}

	/**
	 * Unlike the other key lookups, the generic-row retry here happens only when the row is blank,
	 * already GENERIC_ROW or numeric; for example "RA   003" misses and retries as "RAXXX003".
	 */
	public int getFormato(String key) {

	    Object retObj = getValue(key);

		if (!(retObj==null))
			return ((ControlliCampo)retObj).formato;
		else
		{
			String riga = key.substring(RIGA_POS, RIGA_POS+3);

			if (riga.trim().length() == 0 ||
				riga.equals(GENERIC_ROW) ||
				Util.isNumericoAssoluto(riga)) {
				String key2 = key.substring(0,2) + GENERIC_ROW +
				  				 key.substring(5,key.length());

				retObj = getValue(key2);

				if (!(retObj==null))
					return ((ControlliCampo)retObj).formato;
			}
		}

		return INT_NOT_FOUND;
	}

	/**
	 * Reads the entry at a data position and returns INT_NOT_FOUND if it is null.
	 */
	public int getFormatoAt(int dataIndex) {

		return (!(getValueAt(dataIndex)==null)?
				((ControlliCampo)getValueAt(dataIndex)).formato:
				INT_NOT_FOUND);
	}

	/**
	 * A missing entry gives BOOLEAN_NOT_FOUND, which is false and so cannot be told apart from a
	 * stored false.
	 */
	public boolean getMonomodulo(String key) {

	    Object retObj = getValue(key);

		if (!(retObj==null))
			return ((ControlliCampo)retObj).monomodulo;
		else {
			String key2 = key.substring(0,2) + GENERIC_ROW +
		  				  key.substring(5,key.length());

			retObj = getValue(key2);

			if (!(retObj==null))
				return ((ControlliCampo)retObj).monomodulo;
		}


		return BOOLEAN_NOT_FOUND;
	}

	public boolean getMonomoduloAt(int dataIndex) {

		return (!(getValueAt(dataIndex)==null)?
				((ControlliCampo)getValueAt(dataIndex)).monomodulo:
				BOOLEAN_NOT_FOUND);
	}

	/**
	 * Returns INT_NOT_FOUND when neither the key nor its generic-row form is present.
	 */
	public int getRcVincoli(String key) {

	    Object retObj = getValue(key);

		if (!(retObj==null))
			return ((ControlliCampo)retObj).rcVincoli;
		else {
			String key2 = key.substring(0,2) + GENERIC_ROW +
		  				  key.substring(5,key.length());

			retObj = getValue(key2);

			if (!(retObj==null))
				return ((ControlliCampo)retObj).rcVincoli;
		}


		return INT_NOT_FOUND;
	}

	public int getRcVincoliAt(int dataIndex) {

		return (!(getValueAt(dataIndex)==null)?
				((ControlliCampo)getValueAt(dataIndex)).rcVincoli:
				INT_NOT_FOUND);
	}

	/**
	 * Returns STRING_NOT_FOUND when neither the key nor its generic-row form is present.
	 */
	public String getVincoli(String key) {

	    Object retObj = getValue(key);

		if (!(retObj==null))
			return ((ControlliCampo)retObj).vincoli;
		else {
			String key2 = key.substring(0,2) + GENERIC_ROW +
		  				  key.substring(5,key.length());

			retObj = getValue(key2);

			if (!(retObj==null))
				return ((ControlliCampo)retObj).vincoli;
		}

		return STRING_NOT_FOUND;
	}

	public String getVincoliAt(int dataIndex) {

		return (!(getValueAt(dataIndex)==null)?
				((ControlliCampo)getValueAt(dataIndex)).vincoli:
				STRING_NOT_FOUND);
	}
}
