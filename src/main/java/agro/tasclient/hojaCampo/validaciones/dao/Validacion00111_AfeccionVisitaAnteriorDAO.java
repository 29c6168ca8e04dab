/*
 * Builds the data map that a validation rule reads about earlier visits to the current appraisal:
 * a quality-damage percentage and a flag telling whether any sampled stratum carries a prior
 * quality affection. Both values come from MainApp.tasacionHC. Its sampling type is looked up in
 * ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO to get the getter path that reaches the
 * sampling data. getDatos fills a new HashMap by calling the two put methods one after the other,
 * and each writes under the key it is given.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

public class Validacion00111_AfeccionVisitaAnteriorDAO {
	
	/**
	 * The appraisal is read from MainApp.tasacionHC when this object is built, so every later call
	 * works on that same instance.
	 */
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public final static  String PORCENTAJE_CALIDAD_ANTERIOR = "porcentjaeDanioCalidadAnterior";
	public final static String PORCENTAJE_AFECCION_CALIDAD = "porcentajeAfeccionCalidadVAEstratos";
	
	
	public Object getDatos() {
		HashMap<String, Object> hmRet = new HashMap<String, Object>();
		
		putPorcentajeCalidadAnterior(PORCENTAJE_CALIDAD_ANTERIOR, hmRet);
		putPorcentajeAfeccionVA(PORCENTAJE_AFECCION_CALIDAD, hmRet);
		return hmRet;
	}
	public void putPorcentajeCalidadAnterior(String keyMap, HashMap<String, Object> hmRet) {
		String kTemp = "";
		double dTemp = 0;
		String sGetter = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
				
		// If the sampling type has no mapped getter path, or the model is neither 104 nor 107, the
		// stored value stays 0.
		if (sGetter != null && !sGetter.isEmpty()) {
			int modelo = objTasacionHC.getCabecera().getModelo();
			if (modelo == 104) {
				// Model 104 reads the prior quality damage and model 107 the calculated one; both
				// use the same chain prefix under the resolved sampling getter.
				sGetter = sGetter.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior()");
				
				// A null result is replaced by "0.0" before parsing, so a missing damage value is
				// stored as 0.0.
				dTemp = Double.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter), "0.0"));
				
			} else if (modelo == 107) {
				sGetter = sGetter.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado()");
				
				dTemp = Double.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter), "0.0"));
				
			}
		}

		hmRet.put(keyMap, dTemp);
	}
	
	public void putPorcentajeAfeccionVA(String keyMap, HashMap<String, Object> hmRet) {
		String kTemp = "";
		int iTemp = 0;
		boolean bTemp = false;
		double dTemp = 0;
		String sGetter = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
				
		if (sGetter != null && !sGetter.isEmpty()) {
			// The stratum count is read through the same getter path ending in
			// ".getEstrato().size()", with a default of "0", so absent strata skip the loop.
			iTemp =
					Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getEstrato().size()")), "0"));
			
			for (int i = 0; i < iTemp; i++) {
				// {i} indica el índice del estrato dentro de la lista
				dTemp =
						Double.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethodList(objTasacionHC.getMuestreo(), sGetter.concat(".getEstrato().get({" + i + "}).getAfeccionCalidadAnt()")), "0.0"));
				
				// The scan stops at the first stratum with a positive prior affection; for values
				// 0, 0, 2.5 the flag becomes true at the third, and if all values are zero or
				// missing it stays false.
				if (dTemp > 0) {
					bTemp = true;
					break;}
				}
			}
							
					
				hmRet.put(keyMap, bTemp);
			}
}
