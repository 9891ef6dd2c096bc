/*
 * Separators for parameter areas and the year used in resource paths.
 */
package zallavo.IDTE.isa2020.telem.decod;

public interface Costanti {

	String TOKEN_ELEMENTI_PARAM_SEPARATOR = "*";
	String TOKEN_PARAMS_SEPARATOR = "&";
	String ANNO = "2020";

}
