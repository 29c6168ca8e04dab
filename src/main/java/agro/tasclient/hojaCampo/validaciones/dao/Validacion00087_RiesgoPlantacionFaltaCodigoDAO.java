/*
 * Collects each risk's valuation state and plantation risk for the missing-code validation. Both
 * put methods fetch the risk list from ValidacionesUtils.getRiesgoTasar separately and walk it in
 * the same order. As a result, the n-th state and the n-th plantation value refer to the same
 * risk.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00087_RiesgoPlantacionFaltaCodigoDAO {
	private static final Logger LOGGER = Logger.getLogger(Validacion00087_RiesgoPlantacionFaltaCodigoDAO.class);
	
	public Object getDatos() {
		//en caso de encontrar conflictos necesitamos obtener:
		
		//estado de tasacion
		//riesgo para plantaciones
		
		HashMap<String, Object> datos = new HashMap<>();

		/* Recuperamos el estado de tasación para cada uno de los riesgos */ 
		putEstadoTasacion("estadoTasacion", datos);
		
		/**
		 * obtenemos el riesgo para cada una de las plantaciones. 
		 */
		putRiesgoPlantacion("riesgoPlantacion", datos);
		return datos;

	}
	

	/**
	 * Stores a String[] with one raw state per risk, using "SIN_TASACION" where the getter path
	 * gives no value. When collectionNullCheck rejects the list, it stores a one-element array
	 * holding "" rather than an empty array.
	 */
	private void putEstadoTasacion(String key, HashMap<String,Object> datos) {
		
		String [] valor ;
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
		if (Utils.collectionNullCheck(riesgosTasar)) {
			
			String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
			valor = new String[riesgosTasar.size()];
			for (int i = 0; i < riesgosTasar.size(); i++) {
				valor[i] = Utils.nullCheckWithDefaultValue( ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgosTasar.get(i), source.concat(".getEstadoTasacion()"))
						,"SIN_TASACION");
			
			}
		}else {
			valor = new String[1];
			valor[0] = "";
		}
		datos.put(key, valor);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"datos.put("+key+", "+String.valueOf(valor)+");");
	}
	
	/**
	 * Asks ValidacionesService, created once for the loop, for each risk's plantation risk,
	 * passing the risk code plus the plan, line and module of the policy. Each answer is appended
	 * followed by "-": answers "S" and "N" give "S-N-", and no risks give "".
	 */
	private void putRiesgoPlantacion(String key, HashMap<String,Object> datos) {
		String valor = "";
		List<RiesgoTasar> riesgosTasar = ValidacionesUtils.getRiesgoTasar();
		if (Utils.collectionNullCheck(riesgosTasar)) {
			ValidacionesService sv = new ValidacionesService();
			for (int i = 0; i < riesgosTasar.size(); i++) {
				
				// The chain of getters and toString calls has no null guards. A missing
				// identificador, plan, cabecera, linea or referContratacion raises
				// NullPointerException out of getDatos.
				valor = valor
						+ sv.obtenerRiesgoPlantacion(
								riesgosTasar.get(i).getCodigo(), 
								MainApp.tasacionHC.getIdentificador().getPlan().toString(), 
								MainApp.tasacionHC.getCabecera().getLinea().toString(), 
								MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo())
						+ "-";
			}
		}
		datos.put(key, valor);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"datos.put("+key+", "+String.valueOf(valor)+");");
	}

}
