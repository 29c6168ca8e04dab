/*
 * Builds one map per risk to be appraised holding its cantidad and calidad damage, its appraisal
 * state and whether it is a plantation risk, and returns the list under lRiesgoPlantacion. Each
 * risk is read through the model-dependent getter path from ValidacionesUtils.getSourceByModel on
 * the shared MainApp.tasacionHC. The plantation answer comes from
 * ValidacionesService.obtenerRiesgoPlantacion, using the plan, line and module of the same
 * appraisal.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;

public class Validacion00070_PorcentajeDauf1oSuperiorDAO {

	public Object getDatos() {
    	HashMap<String,Object> datos = new HashMap<>();
		
		putRiesgoPlantacion("lRiesgoPlantacion", datos);
    	
		return datos;
	}
	

	/**
	 * Guarda, por cada riesgo a tasar, un mapa con sus daños de cantidad y calidad,
	 * su estado de tasación y si es riesgo plantación (obtenido con
	 * ValidacionesService().obtenerRiesgoPlantacion).
	 */
	
	private void putRiesgoPlantacion(String nombreLista, HashMap<String, Object> datos) {
		// Maps are appended in the order getRiesgoTasar returns the risks, so each list index
		// matches the index of its risk.
		java.util.List<HashMap<String, Object>> listado = new java.util.ArrayList<HashMap<String,Object>>();
    	HashMap<String, Object> mapValores=null;
 		java.util.List<RiesgoTasar> riesgos_ = ValidacionesUtils.getRiesgoTasar();
 		String acceso = "";
 		ValidacionesService vs = new ValidacionesService();
		String valorRiesgoPlantacion = "";
 		BigDecimal danioCalidad = null;
 		BigDecimal danioCantidad = null;
		String estadoTasacion = "";
	    if (riesgos_!= null) {

	    	for (int i = 0; i < riesgos_.size(); i++) {
	        	mapValores = new HashMap<String, Object>();

	    		acceso = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
				Integer modelo=null;
				
				// The model is read into datos again for each risk, which also leaves a modelo
				// entry in the returned map whenever at least one risk exists.
				ValidacionesUtils.put("modelo", datos, MainApp.tasacionHC, "getCabecera().getModelo()");
				modelo = Utils.objectNullCheckToInteger(datos.get("modelo"));
				// Model 105 has a single damage value, stored as cantidad with calidad set to
				// zero, so readers find both keys whatever the model.
				if(modelo!= null && modelo.equals(105)) {
					danioCantidad=Utils.bigDecimalNullCheck((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos_.get(i),acceso + ".getDanio()" ));
					danioCalidad=new BigDecimal(0);
					
					// These keys are spelt with ñ, and readers must match them exactly.
					mapValores.put("dañoCantidad", danioCantidad);
					mapValores.put("dañoCalidad", danioCalidad);
				}else {
					danioCalidad=Utils.bigDecimalNullCheck((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos_.get(i),acceso + ".getDanioCalidad()" ));
					danioCantidad=Utils.bigDecimalNullCheck((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos_.get(i),acceso + ".getDanioCantidad()" ));
					
					mapValores.put("dañoCalidad", danioCalidad);
					mapValores.put("dañoCantidad", danioCantidad);
					
					
				}
	    		

		    	
		    	estadoTasacion=Utils.stringNullCheck((String)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos_.get(i), acceso.concat(".getEstadoTasacion()") ) );

		    	mapValores.put("estadoTasacion", estadoTasacion);

		    	valorRiesgoPlantacion = vs.obtenerRiesgoPlantacion(riesgos_.get(i).getCodigo(), 
	  	      		MainApp.tasacionHC.getIdentificador().getPlan().toString(), 
	  	      		MainApp.tasacionHC.getCabecera().getLinea().toString(),
	  	      		MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
		    	
		    	// True only for the exact answer "L"; null or any other value gives false, so
		    	// every map carries this key.
		    	if (valorRiesgoPlantacion!=null) {
		    		if (valorRiesgoPlantacion.equals("L")) {
		    			mapValores.put("riesgoPlantacion", true);
		    		}else {
		    			mapValores.put("riesgoPlantacion", false);
		    		}
				}else {
					mapValores.put("riesgoPlantacion", false);
				}
		    	listado.add(mapValores);
	    	}
	    }
	    // The key is stored even when there are no risks, holding an empty list.
	    datos.put(nombreLista, listado);
	    
	}

}
