/*
 * Collects two unit counts for validation 00109 into a new map. The first is the plot's real unit
 * count from the appraisal's survey data; the second is the sum of tree counts over all strata of
 * the sampling. Both are read reflectively from the appraisal captured from MainApp at
 * construction, and missing values are read as 0.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

/**
 * VALIDACION 00109
 *
 */
public class Validacion00109_UnidadesEstratoDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public static final String UNIDADES_PARCELA = "unidadesParcela";
	public static final String UNIDADES_ESTRATO = "unidadesEstratos";

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();
				
		putUnidadesParcela(UNIDADES_PARCELA,datos);
		putUnidadesEstratos(UNIDADES_ESTRATO,datos);
		
		return datos;
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putUnidadesParcela(final String clave, final HashMap<String, Object> datos){
		long numUnidades = (long) 0;
		// The value is parsed as a long and then cast to int, so it is stored as an Integer and
		// counts beyond the int range wrap.
		datos.put(clave, (int) Long.valueOf(Utils.nullCheckWithDefaultValue(
			    ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC, "getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor()"), "0")).longValue());
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putUnidadesEstratos(final String clave, final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		int     valor         = 0;
		int     totalUnidades = 0;
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			// The stratum count comes from size() on the list, so an empty or missing list skips
			// the loop and stores 0.
			int numEstratos = Integer.valueOf(Utils.nullCheckWithDefaultValue(
			ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getEstrato().size()")), "0"));
			for (int indiceEstrato = 0; indiceEstrato < numEstratos; indiceEstrato++) {
				// Each index is substituted into the {n} placeholder. Strata with 10 trees, no
				// count and 5 trees sum to 15.
				valor = Integer.valueOf(Utils.nullCheckWithDefaultValue(
				ClaseObjetoUtils.getValueFromNestedGetterMethodList(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getEstrato().get({" + indiceEstrato + "}).getNumeroArboles()")), "0")).intValue();
				totalUnidades += valor;
			}
		}
		datos.put(clave,  totalUnidades);
	}

}
