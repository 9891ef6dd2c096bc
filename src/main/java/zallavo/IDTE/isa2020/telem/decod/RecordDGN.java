/*
 * Holds the fields of one fixed-width diagnostic record, cut out by column in the constructor.
 */
package zallavo.IDTE.isa2020.telem.decod;

import java.util.List;

public class RecordDGN {

    private String mGravitaErrore = "";
    private String mCodiceErrore = "";
    private String mTipoRecordAllegato = "";
    private String mCodiceModello = "";
    private String mCodiceAttivita = "";
    private List mParams = null;

    /**
     * The record must be at least 100 characters long or substring throws. Columns 23-25 and 38-39
     * are skipped. The fields are not trimmed; only the parameter area (40-99) is, and params stay
     * null when that area is blank.
     */
    public RecordDGN(String record){

    	mGravitaErrore = record.substring(17,19);
    	mCodiceErrore = record.substring(19,23);
    	mTipoRecordAllegato = record.substring(26,27);
    	mCodiceModello   = record.substring(27,32);
    	mCodiceAttivita    = record.substring(32,38);
    	String areaParametri = record.substring(40,100).trim();	
    	if(areaParametri.length()>0)
    		mParams    = ParamsResultUtil.creaParamsDaStringa(areaParametri);

	}

    public String getGravitaErrore(){

       return mGravitaErrore;

    }

    public String getCodiceErrore() {

		return mCodiceErrore;

    }

    public String getTipoRecordAllegato() {

		return mTipoRecordAllegato;

    }

	public String getCodiceModello() {

		return mCodiceModello;

	}

	public String getCodiceAttivita() {

		return mCodiceAttivita;

	}
	
	public List getParams() {

		return mParams;

	}
}
