/*
 * Checks whether risks to be appraised that share a risk type also share the same affected
 * surface. The covered-risk conditions for the appraisal's plan, line and module give each risk
 * code a type. Every RiesgoTasar whose code matches a condition's code has its surface grouped
 * under that type, and the first mismatch within a type ends the search. The answer is stored as
 * the text "true" or "false" under superficiePorRiesgoTasable.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.utils.Formatos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00073_RTasablesRCubiertoSuperficieDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00073_RTasablesRCubiertoSuperficieDAO.class);

	public Object getDatos() {
    	HashMap<String,Object> datos = new HashMap<>();
		putSuperficiePorRiesgoTasable("superficiePorRiesgoTasable", datos);
		return datos;
	}

	private void putSuperficiePorRiesgoTasable(String clave, HashMap<String, Object> datos) {
		try {
			// With a blank key or a null map, nothing is stored.
			if (StringUtils.isNotBlank(clave) && datos!=null) {
				LOGGER.debug("putSuperficiePorRiesgoTasable ("+clave+", "+String.join(", ", datos.keySet())+");");

				// Holds the first surface seen for each tipoRiesgo; later risks of the same type
				// are compared with it.
				HashMap<String, BigDecimal> superficiePorTipoRiesgo=new HashMap<String, BigDecimal>();
				java.util.List<CondicionadoRiesgo> condicionados=new ValidacionesService().obtenerCondicionadoRiesgo(
						MainApp.tasacionHC.getIdentificador().getPlan(), 
						MainApp.tasacionHC.getCabecera().getLinea(),
						MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
				
				if(Utils.collectionNullCheck(condicionados)){
					for(CondicionadoRiesgo cr : condicionados){
						if(StringUtils.isNotBlank(cr.getCodigoRiesgo())){
							for(RiesgoTasar r : ValidacionesUtils.getRiesgoTasar()){
								// The condition's code goes through Formatos.pad with "0", 2 and
								// "I" before the string comparison with the risk's code.
								if(Formatos.pad(cr.getCodigoRiesgo(), "0", 2, "I").equals(r.getCodigo())){
									// A missing surface counts as zero, so a risk without surface
									// data conflicts with another of its type that has one.
									BigDecimal superficie =  Utils.nullCheckBigDecimalZeroValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(r,ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION).concat(".getSuperficieAfectada()")));
									BigDecimal superficiePrevia = superficiePorTipoRiesgo.get(cr.getTipoRiesgo());
									if(superficiePrevia!=null){										
										// compareTo ignores scale, so 1.5 and 1.50 count as equal;
										// a real difference stores "false" and stops the search at
										// once.
										if(superficiePrevia.compareTo(superficie)!=0){
											datos.put(clave, "false");
											LOGGER.debug("datos.put("+clave+", false);");
											return;
										}
									}else{
										superficiePorTipoRiesgo.put(cr.getTipoRiesgo(), superficie);
									}
								}
							}
						}
					}
				}
				
				// Reached only when no type held two different surfaces, which includes the case
				// where no risk code matched a condition.
				datos.put(clave, "true");	
				LOGGER.debug("datos.put(superficieTasable, true);");
				LOGGER.debug("CLAVES: "+String.join(", ", superficiePorTipoRiesgo.keySet())+");");
				superficiePorTipoRiesgo.forEach((t,s) -> LOGGER.debug("KEY: "+t+" - VALUE: "+s));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();		
		}
	}

	@Deprecated
	private Object obtenerObjetoTasacion(RiesgoTasar riesgo, Integer modelo){
		if(riesgo!=null && modelo!=null){
			switch(modelo){
				case 110:
					return riesgo.getDatosTasacionRiesgos()==null?null:riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica();
				case 111:
					return riesgo.getDatosTasacionRiesgos()==null?null:riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica();
				default:
					break;
			}
		}
		return null;
	}
}
