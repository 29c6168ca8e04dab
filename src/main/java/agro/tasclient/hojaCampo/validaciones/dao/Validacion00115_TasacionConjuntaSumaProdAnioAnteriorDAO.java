/*
 * Checks the appraisals included in MainApp.tasacionHCConjunta for three measures: real surface,
 * number of units and units per square metre. For each measure it records whether every appraisal
 * has a non-zero value. It also records the joint appraisal's distribution concept. Each put
 * method scans the included list on its own, stopping at the first zero, and getDatos gathers the
 * four results in one HashMap.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

public class Validacion00115_TasacionConjuntaSumaProdAnioAnteriorDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public final static  String TODAS_TIENEN_SUPERFICIE = "todasLasHojasTienenSuperficie";
	public final static String TODAS_TIENEN_UNIDADES = "todasLasHojasTienenUnidades";
	public final static String TODAS_TIENEN_METROS2 = "todasLasHojasTienenUnidadesM2";
	public final static String CONCEPTO_REPARTO = "conceptoReparto";
	
	public Object getDatos() {
		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		
		putSuperficie(TODAS_TIENEN_SUPERFICIE, hmRet);
		putUnidades(TODAS_TIENEN_UNIDADES, hmRet);		
		putMetroCuadrados(TODAS_TIENEN_METROS2, hmRet);
		putConceptoReparto(CONCEPTO_REPARTO, hmRet);
		return hmRet;
	}

public void putSuperficie(String keyMap, HashMap<String, Object> hmRet) {
		
		double dTemp2 = 0;
		boolean bTemp = true;
		int a = 0;
		int iTemp = 0;
		
		// For an empty list all three flags stay true, because no appraisal can fail the check.
		iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
		for (a=0; a<iTemp;a++){
			// A null surface defaults to "0", so it counts as missing and makes the flag false.
			dTemp2 = Double.valueOf(Utils.nullCheckWithDefaultValue(MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getSuperficieReal(), "0"));
			if(dTemp2 == 0){
				bTemp = false;
				break;
			}
		}
		
		hmRet.put(keyMap, bTemp);
	}

public void putUnidades(String keyMap, HashMap<String, Object> hmRet) {
		
		long dTemp2 = 0;
		boolean bTemp = true;
		int a = 0;
		int iTemp = 0;
		
		iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
		for (a=0; a<iTemp;a++){
			// Units are parsed as long; a null count defaults to "0" and fails the check.
			dTemp2 = Long.valueOf(Utils.nullCheckWithDefaultValue(MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getNumeroUnidades(), "0"));
			if(dTemp2 == 0){
				bTemp = false;
				break;
			}
		}
		
		hmRet.put(keyMap, bTemp);
	}

public void putMetroCuadrados(String keyMap, HashMap<String, Object> hmRet) {
	
	long dTemp2 = 0;
	boolean bTemp = true;
	int a = 0;
	int iTemp = 0;
	
	iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
	for (a=0; a<iTemp;a++){
		// Same rule as for units, applied to the units-per-square-metre field.
		dTemp2 = Long.valueOf(Utils.nullCheckWithDefaultValue(MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getNumeroUnidadesM2(), "0"));
		if(dTemp2 == 0){
			bTemp = false;
			break;
		}
	}
	
	hmRet.put(keyMap, bTemp);
}

public void putConceptoReparto(String keyMap, HashMap<String, Object> hmRet) {
	
	int a = 0;
	int iTemp = 0;

	// Any exception while reading the concept, such as a null link in the chain, stores 0 instead
	// of stopping the validation.
	try {iTemp = MainApp.tasacionHCConjunta.getTasadasConjuntamente().getConceptoReparto();}
	catch (Exception e) {iTemp = 0;}
	
	hmRet.put(keyMap, iTemp);
}

}
