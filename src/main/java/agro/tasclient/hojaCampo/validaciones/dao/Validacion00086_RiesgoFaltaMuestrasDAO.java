/*
 * Gathers PRE and PRF from the appraisal result, and the valuation state of every risk, into a
 * typed map for the missing-samples validation. Each part's getter prefix is resolved first by
 * ValidacionesUtils.getSourceByModel and then extended with the wanted getter.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00086_RiesgoFaltaMuestrasDAO {
	private static final Logger LOGGER = Logger.getLogger(Validacion00086_RiesgoFaltaMuestrasDAO.class);
	
	public Object getDatos() {
		
		HashMap<String, Object> datos = new HashMap<>();
		
		/*Primero vamos a obtener la ruta del source correspondiente*/
		String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO );
		
		/*** PRE ***/
		ValidacionesUtils.put("pre", datos, MainApp.tasacionHC, source.concat(".getPre()"));
		
		/*** PRF ***/
		ValidacionesUtils.put("prf", datos, MainApp.tasacionHC, source.concat(".getPrf()"));
		
		/* Recuperamos el estado de tasación para cada uno de los riesgos */ 
		putEstadoTasacion("estadoTasacion", datos);
		
		return datos;
		
	}
	

	/**
	 * Builds one string by appending each risk's state followed by "-". States "40" and "20" give
	 * "40-20-", a single risk gives "40-", and a null list gives "". The tasacion prefix is
	 * resolved from tasacionHC once and applied to every risk.
	 */
	private void putEstadoTasacion(String key, HashMap<String,Object> datos) {
		String valor = "";
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
		if (riesgosTasar != null) {
			String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
			for (int i = 0; i < riesgosTasar.size(); i++) {
				// If the getter path returns a type other than String, the cast throws
				// ClassCastException.
				valor = valor.concat(Utils.stringNullCheck((String)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgosTasar.get(i), source.concat(".getEstadoTasacion()"))))
						.concat("-");
			}
		}
		datos.put(key, valor);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"datos.put("+key+", "+String.valueOf(valor)+");");
	}

}
