/*
 * Builds parameter lists from a record's parameter area and fills numbered ##n## placeholders in
 * message text with them.
 */
package zallavo.IDTE.isa2020.telem.decod;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamsResultUtil {

	/**
	 * Matches ##1## through ##99##; GROUP_PATTERN then pulls the number out of each match.
	 */
	private static final Pattern FIELDS_PATTERN = Pattern.compile("([#]{2})(([1-9])|([1-9][0-9]))([#]{2})");
	private static final Pattern GROUP_PATTERN = Pattern.compile("([1-9][0-9])|([1-9])");
	

	
	public static String sostituisciToken(String messaggioConToken, List params) {

		StringBuffer sb = new StringBuffer();
		String groupPatternString = null;

		Matcher matcherFields = FIELDS_PATTERN.matcher(messaggioConToken);
		
		while (matcherFields.find()) {

			groupPatternString = matcherFields.group();
			
			Matcher matcherGroupPattern = GROUP_PATTERN.matcher(groupPatternString);
			matcherGroupPattern.find();
			String szFieldIndex = matcherGroupPattern.group();

			// Placeholder n uses entry n-1. If the list is shorter, it is padded in place with
			// entries holding one empty string, so ##3## against two entries adds one entry and
			// substitutes an empty string; the caller's list is changed.
			int fieldIndex = Integer.parseInt(szFieldIndex) - 1;
			if (fieldIndex >= params.size()) {
				for (int index = params.size(); index <= fieldIndex; index++) {
					params.add(new String[] {""});
				}
			}
			StringBuilder sbFieldKey = new StringBuilder();

			String[] fieldsArray = (String[]) params.get(fieldIndex);
			// An entry's elements are joined with ", ", so {"A","B"} becomes "A, B".
			sbFieldKey.append(fieldsArray[0]);
		    for (int i = 1; i < fieldsArray.length; i++) {
		    	sbFieldKey.append(", ");
		    	sbFieldKey.append(fieldsArray[i]);
		    }

			// quoteReplacement keeps '$' and '\' in values literal instead of treating them as
			// group references.
			matcherFields.appendReplacement(sb, Matcher.quoteReplacement(sbFieldKey.toString()));

		}
		matcherFields.appendTail(sb);

		return sb.toString();
	}
	
	
	public static List creaParamsDaStringa(String stringaParams){

		List listaCampiErrati = new ArrayList();
		
		// '&' is not a regex metacharacter, so it splits literally. Example: "A*B & C" gives
		// [{"A","B"},{"C"}] once each group is trimmed.
		String[] splitGruppiCampi = stringaParams.split(Costanti.TOKEN_PARAMS_SEPARATOR);
		for(int index=0; index < splitGruppiCampi.length; index++)
		{
			String gruppiCampi = splitGruppiCampi[index];
			
			gruppiCampi = gruppiCampi.trim();

			String[] campi = gruppiCampi.split("\\"+Costanti.TOKEN_ELEMENTI_PARAM_SEPARATOR);

			listaCampiErrati.add(campi);
		}

		return listaCampiErrati;
	}

}
