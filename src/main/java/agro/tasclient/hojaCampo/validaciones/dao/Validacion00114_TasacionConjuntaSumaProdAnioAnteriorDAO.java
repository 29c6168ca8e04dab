/*
 * Puts side by side the prior-year insured production of the current appraisal and the sum of that
 * production over all appraisals included in MainApp.tasacionHCConjunta. The current value is read
 * through the sampling getter path selected by the sampling type. The sum walks the included list.
 * getDatos returns both values in one HashMap, presumably for a rule comparing them.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

public class Validacion00114_TasacionConjuntaSumaProdAnioAnteriorDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public final static String PRODUCION_ASEGURADA_ANIO_ANTERIOR = "produccionAseguradaAnioAnterior";
	public final static String PRODUCION_ASEGURADA_ANIO_ANTERIOR_HOJAS = "produccionAseguradaAnioAnteriorHojas";
	
	public Object getDatos() {
		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		
		putProduccionAseguradaAnioAnterior(PRODUCION_ASEGURADA_ANIO_ANTERIOR, hmRet);
		putProduccionAseguradaAnioAnteriorHojas(PRODUCION_ASEGURADA_ANIO_ANTERIOR_HOJAS, hmRet);
		
		return hmRet;
	}

public void putProduccionAseguradaAnioAnterior(String keyMap, HashMap<String, Object> hmRet) {
		
		String kTemp = "";
		int iTemp = 0;
		int iTemp2 = 0;
		
		String sGetter =
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		
		if (sGetter != null && !sGetter.isEmpty()) {
			// Keeps the larger of the two summary fields; for 0 and 3400 the stored value is 3400.
			iTemp = Math.max(Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getProduccionAseguradaAnioAnterior()")), "0")),
					Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getProduccionSeguradaAnioAnterior()")), "0")));
						
		}
		
		hmRet.put(keyMap, iTemp);
	}

public void putProduccionAseguradaAnioAnteriorHojas(String keyMap, HashMap<String, Object> hmRet) {
			
			int iTemp = 0;
			int iTemp2 = 0;
			
			// An empty list of included appraisals gives a sum of 0.
			iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
								
							for (int a=0; a< iTemp; a++) {
								// A null production is parsed from the default "0" and adds
								// nothing; for values 100, null, 250 the total is 350.
								iTemp2 = iTemp2 + Integer.valueOf(Utils.nullCheckWithDefaultValue(MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getProduccionAseguradaAnteriorAnterior(), "0"));
			}
							
					
				hmRet.put(keyMap, iTemp2);
			}
}
