/*
 * Compares the previous productive capacity of the current appraisal with the sum of productive
 * capacities over the appraisals included in MainApp.tasacionHCConjunta. The first value is read
 * through the sampling getter path selected by the sampling type. The second is accumulated from
 * the included list. getDatos returns both values in one HashMap.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

public class Validacion00116_TasacionConjuntaSumaCapacidadProductivaDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public final static String CAPACIDAD_PRODUCTIVA_ANTERIOR = "capacidadProductivaAnterior";
	public final static String CAPACIDAD_PRODUCTIVA_ANTERIOR_HOJAS = "capacidadProductivaAnteriorHojas";
	
	public Object getDatos() {
		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		
		putCapacidadProductivaAnterior(CAPACIDAD_PRODUCTIVA_ANTERIOR, hmRet);
		putCapacidadProductivaAnteriorHojas(CAPACIDAD_PRODUCTIVA_ANTERIOR_HOJAS, hmRet);
		
		return hmRet;
	}

public void putCapacidadProductivaAnterior(String keyMap, HashMap<String, Object> hmRet) {
		
		String kTemp = "";
		int iTemp = 0;
		int iTemp2 = 0;
		
		String sGetter =
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		
		if (sGetter != null && !sGetter.isEmpty()) {
			// Keeps the larger of the two visit-history capacity fields; for 900 and 0 the result
			// is 900.
			iTemp = Math.max(Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva()")), "0")),
					Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()")), "0")));
						
		}
		
		hmRet.put(keyMap, iTemp);
	}

public void putCapacidadProductivaAnteriorHojas(String keyMap, HashMap<String, Object> hmRet) {
			
			int iTemp = 0;
			int iTemp2 = 0;
			int iTemp4 = 0;
			int desempate = 1;
			
			iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
								
							for (int a=0; a< iTemp; a++) {
								// A null capacity adds 0; for capacities 400, null, 600 the sum is
								// 1000.
								iTemp2 = iTemp2 + (MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getCapacidadProductiva() == null ? 0 : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getCapacidadProductiva().intValue());
								
			}
							
					// iTemp4 stays 0, so the stored total is never below zero; a sum of -50 would
					// be stored as 0.
					hmRet.put(keyMap, Math.max(iTemp2, iTemp4));
			}
}
