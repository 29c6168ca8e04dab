/*
 * Returns, under lRiesgoPlantacion, a list with one map per risk to be appraised. Each map holds
 * the risk's cantidad and calidad damage, its appraisal state and a plantation flag. Damages and
 * state are read by reflection along the path ValidacionesUtils.getSourceByModel picks for the
 * current model of MainApp.tasacionHC. The flag comes from
 * ValidacionesService.obtenerRiesgoPlantacion for the risk code plus the appraisal's plan, line
 * and module.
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

public class Validacion00071_PorcentajeDauf1oSuperiorDAO {
	public Object getDatos() {
    	HashMap<String,Object> datos = new HashMap<>();
		
		putRiesgoPlantacion("lRiesgoPlantacion", datos);
    	
		return datos;
	}

	private void putRiesgoPlantacion(String nombreLista, HashMap<String, Object> datos) {
		// List order follows getRiesgoTasar, so position i always describes risk i.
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
				
				// Storing the model in datos on each risk also leaves a modelo key in the result,
				// but only when the risk list is not null.
				ValidacionesUtils.put("modelo", datos, MainApp.tasacionHC, "getCabecera().getModelo()");
				modelo = Utils.objectNullCheckToInteger(datos.get("modelo"));
				// Under model 105 only getDanio exists; calidad is filled with zero so both damage
				// keys are always present.
				if(modelo!= null && modelo.equals(105)) {
					danioCantidad=Utils.bigDecimalNullCheck((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgos_.get(i),acceso + ".getDanio()" ));
					danioCalidad=new BigDecimal(0);
					
					// The ñ in these keys is part of the name that readers of the map must use.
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
		    	
		    	// A null answer and any value other than "L" both give false.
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
	    // An empty list is stored when getRiesgoTasar returns null.
	    datos.put(nombreLista, listado);
	    
	}

}
