/*
 * Reports the prior-year insured production of the current appraisal and whether any appraisal
 * included in the joint appraisal lacks that prior production. The current value is read through
 * the sampling getter path selected by the sampling type. The flag comes from scanning
 * MainApp.tasacionHCConjunta's included appraisals. Both results land in the HashMap that getDatos
 * returns.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

public class Validacion00113_TasacionConjuntaProdAnioAnteriorDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	public final static  String PRODUCCION_ASEGEGURADA_ANIO_ANTERIOR = "produccionAseguradaAnioAnterior";
	public final static String EXISTE_HOJAS_SIN_PRODUCCION_ASEGURADA_ANTERIOR = "existeHojaSinProduccionAseguradaAnterior";
	
	public Object getDatos() {
		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		
		putProduccionAseguradaAnioAnterior(PRODUCCION_ASEGEGURADA_ANIO_ANTERIOR, hmRet);
		putExisteHojasSinProduccionAnterior(EXISTE_HOJAS_SIN_PRODUCCION_ASEGURADA_ANTERIOR, hmRet);
		
		return hmRet;
	}

public void putProduccionAseguradaAnioAnterior(String keyMap, HashMap<String, Object> hmRet) {
		
		String kTemp = "";
		int iTemp = 0;
		int iTemp2 = 0;
		
		String sGetter =
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		
		if (sGetter != null && !sGetter.isEmpty()) {
			// Stores the larger of the two summary fields; when the path is missing or both fields
			// are null, the result is 0.
			iTemp = Math.max(Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getProduccionAseguradaAnioAnterior()")), "0")),
					Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getProduccionSeguradaAnioAnterior()")), "0")));
						
		}
		
		hmRet.put(keyMap, iTemp);
	}

public void putExisteHojasSinProduccionAnterior(String keyMap, HashMap<String, Object> hmRet) {
			
			int iTemp = 0;
			int iTemp2 = 0;
			boolean bTemp = false;
			
			// An empty list leaves the flag false, because no sheet can then be found without
			// production.
			iTemp = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();
								
							for (int a=0; a< iTemp; a++) {
								
								iTemp2 = Integer.valueOf(Utils.nullCheckWithDefaultValue(MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(a).getProduccionAseguradaAnteriorAnterior(), "0"));
								// A null value defaults to "0", so a missing production counts as
								// zero and sets the flag true at the first such appraisal.
								if (iTemp2 == 0){
									bTemp = true;
									break;
			}
			}
							
					
				hmRet.put(keyMap, bTemp);
			}
}
