/*
 * Gives a validation rule the productive capacity of the current appraisal and its insured
 * production. The capacity comes from the sampling summary reached through the getter path
 * selected by the sampling type, and a positive value from the expert replaces it. The insured
 * production is the sum of principal quantities over the insured capitals of the real parcel's
 * harvest. getDatos puts both into one HashMap.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

public class Validacion00117_CapacidadProductivaSuficienteDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	 public final static String CAPACIDAD_PRODUCTIVA = "capacidadProductiva";
	 public final static String PRODUCCION_ASEGURDA = "produccionAsegurada";
	 

	 
	 public Object getDatos() {
			HashMap<String, Object> hmRet = new HashMap<String, Object>();
			
				putCapacidadProductiva(CAPACIDAD_PRODUCTIVA, hmRet);
			    putProduccionAsegurada(PRODUCCION_ASEGURDA, hmRet);
		 
		 return hmRet;
		 
	 }
	 
	 public void putCapacidadProductiva(String keyMap, HashMap<String, Object> hmRet) {
		
		 String kTemp = "";
			int iTemp = 0;
			int iTemp2 = 0;
			
			String sGetter =
					ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
			
			if (sGetter != null && !sGetter.isEmpty()) {
				// Both fields default to "0" when null; with 800 from the summary and 950 from the
				// expert, 950 is stored, and with an expert value of 0 the result stays 800.
				iTemp = Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getCapacidadProductiva()")), "0"));
				iTemp2 = Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), sGetter.concat(".getResumenMuestreo().getCapacidadProductivaPerito()")), "0"));
						// La capacidad indicada por el perito prevalece si existe
						if (iTemp2 > 0) {
							iTemp = iTemp2;
						}			
			}
			hmRet.put(keyMap, iTemp);
		 
	 }
	 
	 public void putProduccionAsegurada(String keyMap, HashMap<String, Object> hmRet) {
		
		 
		 
		 	// The sum starts at zero with scale 2; each addition keeps the larger scale of its two
		 	// operands.
		 	BigDecimal dTemp = new BigDecimal(0).setScale(2, RoundingMode.HALF_DOWN);
		 	int cont = 1;

		 	// The raw cast treats each list element as CapitalAsegurado; any element of another
		 	// type fails when it is assigned to aux.
		 	for (CapitalAsegurado aux : (List<CapitalAsegurado>) (List)
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
				     // Each capital must have a non-null principal quantity, because
				     // BigDecimal.add throws on a null argument.
				     dTemp = dTemp.add(aux.getCantidadPrincipal());
		 	}


				// The total is stored as a double, so its decimal value may be rounded to the
				// nearest binary fraction.
				hmRet.put(keyMap, dTemp.doubleValue());
		 
	 }

}
