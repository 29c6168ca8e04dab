/*
 * Collects the previous productive capacity of the current appraisal and a flag telling whether
 * every appraisal included in MainApp.tasacionHCConjunta has a non-zero productive capacity. The
 * first value goes through the sampling getter path chosen by the appraisal's sampling type. The
 * second walks the list of included appraisals. getDatos puts both into one new HashMap.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

public class Validacion00112_TasacionConjuntaCapacidadProductivaDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	public final static  String CAPACIDAD_PRODUCTIVA_ANTERIOR = "capacidadProductivaAnterior";
	public final static  String EXISTE_CAPACIDAD_PRODUCTIVA_ANTERIOR_HC_INCLUIDAS = "existeCapacidadProductivaAnteriorHCIncluidas";
	
	public Object getDatos() {
		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		
		putCapacidadProductivaAnterior(CAPACIDAD_PRODUCTIVA_ANTERIOR, hmRet);
		putExisteCPAenHCIncluidas(EXISTE_CAPACIDAD_PRODUCTIVA_ANTERIOR_HC_INCLUIDAS, hmRet);
		
		return hmRet;
	}
	
public void putCapacidadProductivaAnterior(String keyMap, HashMap<String, Object> hmRet) {
		
		String kTemp = "";
		int iTemp = 0;
		int iTemp2 = 0;
		
		String sGetter =
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		
		if (sGetter != null && !sGetter.isEmpty()) {
			// Takes the larger of the current and previous capacity fields; for 0 and 1200 the
			// result is 1200, and if both are missing (defaulted to "0") it is 0.
			iTemp = Math.max(Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva()")), "0")),
					Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior()")), "0")));
			
		}
		
		hmRet.put(keyMap, iTemp);
	}

public void putExisteCPAenHCIncluidas(String keyMap, HashMap<String, Object> hmRet) {
			
			int iTemp = 0;
			int iTemp2 = 0;
			int desempate = 0;
			boolean bTemp = true;
			
			// With an empty list of included appraisals the loop does not run and the flag stays
			// true.
			iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
								
							for (int a=0; a< iTemp; a++) {
								
								
								// A null capacity counts as 0. The first zero capacity sets the
								// flag to false and ends the scan; for capacities 500, 0, 300 it
								// stops at the second entry.
								iTemp2 = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getCapacidadProductiva() == null ? 0 : Integer.valueOf(Utils.nullCheckWithDefaultValue(Integer.valueOf(MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getCapacidadProductiva().intValue()), "0"));
								if (iTemp2 == 0 && desempate == 0){
									bTemp = false;
									break;
			}
			}
							
					
				hmRet.put(keyMap, bTemp);
			}
}
