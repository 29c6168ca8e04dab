/*
 * Gathers the figures for a check on kilos lost: reported values from the appraisal result and a
 * kilo figure derived from each risk's damage percentages. getDatos reads pre, prf and the
 * reported lost kilos first. putRiesgoTasar then walks every risk to be appraised, summing damages
 * and, where a damage is zero, the kilos entered directly, and records per-risk flags as
 * comma-joined text. riesgoPlantacionYCet68 decides which risks are left out of those sums. All
 * values come from the shared MainApp.tasacionHC through reflective getter paths picked by
 * ValidacionesUtils.getSourceByModel.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.log4j.Logger;

public class Validacion00069_PorcentajeDaniosKilosPerdidos_DAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00069_PorcentajeDaniosKilosPerdidos_DAO.class);
	  
	public Object getDatos() {
	   	HashMap<String,Object> datos = new HashMap<>();
    	
		// The result object behind this prefix depends on the appraisal model, so the three reads
		// below follow whichever path getSourceByModel returns.
		String acceso =ValidacionesUtils.getSourceByModel(MainApp.tasacionHC,
    			"getPeritacion().getResultadoPeritacion().",ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);
    	
		ValidacionesUtils.put("pre",datos,MainApp.tasacionHC,acceso.concat(".getPre()"));
		ValidacionesUtils.put("prf",datos,MainApp.tasacionHC,acceso.concat(".getPrf()"));
		ValidacionesUtils.put("kgPerdidos",datos,MainApp.tasacionHC,acceso.concat(".getKilosPerdidos()"));
		
		// pre must already be in datos at this point, because putRiesgoTasar multiplies the summed
		// damages by it; the three names are used by position as keys[0], keys[1] and keys[2].
		String[] keys = {"kgPerdidosCalculado","todos02","todosPlantacionCET68"};
    	
		putRiesgoTasar(keys, datos);
		
		ValidacionesUtils.put("modelo",datos,MainApp.tasacionHC,"getCabecera().getModelo()");
			
		return datos;
	}
	
	/**
	 * Computes round(pre * summed damages / 100) plus the kilos entered for risks with zero
	 * damage. Example: pre 2000; risk A has cantidad 10 and calidad 5.5; risk B has cantidad 0, 40
	 * kilos lost by cantidad and no calidad kilos. That gives 2000 * 15.5 / 100 = 310, plus 40, so
	 * 350.0 is stored as a Double. Nothing is stored when keys is null or empty or when datos is
	 * null.
	 */
	public void putRiesgoTasar(String[] keys , HashMap<String,Object> datos){

		if(keys != null && keys.length > 0 && datos != null){
			String acceso = "";
			Integer kilosTotales = 0, kilosCalidad =  0;
			BigDecimal danios = new BigDecimal(0), danioCantidad = new BigDecimal(0), danioCalidad = new BigDecimal(0);
			List<RiesgoTasar> riesgos_ = ValidacionesUtils.getRiesgoTasar();
			boolean esPlantacion = false, esEstado02 = false;
			StringJoiner todos02 = new StringJoiner(", ");
			StringJoiner todosPCet68 = new StringJoiner(", ");
			LOGGER.debug("Validacion00069_PorcentajeDaniosKilosPerdidos_DAO.putRiesgoTasar("+Arrays.toString(keys)+", datos);");
	    	// With no risks, both flag lists stay empty and the computed kilos come out as 0.
	    	if( riesgos_ != null ){
				for( int idx = 0 ; idx < riesgos_.size() ; idx++ ){
					
					acceso = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);															
					
					esPlantacion = riesgoPlantacionYCet68(riesgos_.get(idx), acceso, todosPCet68);
	    		
					// Los daños se acumulan para todos los riesgos que no son plantación con CET 68
					if(!esPlantacion){
						// Model 105 has a single damage value, with its kilos in getDatosControl;
						// other models split damage into cantidad and calidad, each with its own
						// kilos.
						if(MainApp.tasacionHC.getCabecera().getModelo().intValue() == 105){
						
							danioCantidad=Utils.bigDecimalNullCheck(
									(BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(
											riesgos_.get(idx), acceso + ".getDanio()" ));
							
							// Entered kilos count only when this damage is zero, so no single part
							// of a risk adds both a percentage and kilos; a missing value reads as
							// "0".
							if( danioCantidad.compareTo(new BigDecimal(0))==0 )
								kilosTotales += 
									Utils.stringToInteger(
										Utils.nullCheckWithDefaultValue(
												ClaseObjetoUtils.getValueFromNestedGetterMethod(
														riesgos_.get(idx),
														acceso.concat(".getDatosControl()") ),
												"0" ));
							
							danios = danios.add(danioCantidad);
								
						}else{
							
							danioCantidad=Utils.bigDecimalNullCheck(
								(BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(
									riesgos_.get(idx), acceso + ".getDanioCantidad()" ));
							
							if( danioCantidad.compareTo(new BigDecimal(0))==0 )
								kilosTotales += 
									Utils.stringToInteger(
										Utils.nullCheckWithDefaultValue(
											ClaseObjetoUtils.getValueFromNestedGetterMethod(
												riesgos_.get(idx),
												acceso.concat(".getKilosPerdidosCantidad()") ),
											"0" ));
							
							danioCalidad=Utils.bigDecimalNullCheck(
								(BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(
									riesgos_.get(idx), acceso + ".getDanioCalidad()" ));
							
							if( danioCalidad.compareTo(new BigDecimal(0))==0 )
								kilosCalidad += Utils.stringToInteger(
									Utils.nullCheckWithDefaultValue(
											ClaseObjetoUtils.getValueFromNestedGetterMethod(
													riesgos_.get(idx),
													acceso.concat(".getKilosPerdidosCalidad()") ),
											"0" ));

							danios = danios.add(danioCantidad).add(danioCalidad);
							
						}
					
						// This is an exact match on "02", whereas the plantation test only looks
						// for "68" inside the state text.
						esEstado02 = Utils.stringNullCheck(
								(String)ClaseObjetoUtils.getValueFromNestedGetterMethod(
										riesgos_.get(idx),
										acceso.concat(".getEstadoTasacion()") ) )
										.equals("02");
						
						todos02.add( esEstado02 ? "true" : "false");
						
					}

			    }
			}			
			
			double res= Utils.objectNullCheckToInteger(datos.get("pre")).intValue()
					*danios.doubleValue()/100;
			
			// Only the part derived from percentages is rounded; the entered kilos are integers
			// added afterwards.
			res = Calculos.redondear(res,0);
			
			res += kilosTotales;
			res += kilosCalidad;
			
			datos.put(keys[0], res);
			datos.put(keys[1], todos02.toString());
			datos.put(keys[2], todosPCet68.toString());
			
		}
		
	}

	/**
	 * Indica si el riesgo es de plantación y su estado de tasación contiene 68,
	 * y añade el resultado al acumulador recibido.
	 */
	private boolean riesgoPlantacionYCet68(RiesgoTasar riesgoTasable,String acceso,StringJoiner todosPCet68) {
		
		boolean esPlantacionCet68 = false, esPlantacion=false;	
			
		String valorRiesgoPlantacion=new ValidacionesService().obtenerRiesgoPlantacion(riesgoTasable.getCodigo(), 
	      		MainApp.tasacionHC.getIdentificador().getPlan().toString(), 
	      		MainApp.tasacionHC.getCabecera().getLinea().toString(),
	      		MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
			 
		String res=Utils.stringNullCheck(
				(String)ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasable, acceso
						.concat(".getEstadoTasacion()")));
		
		
		// Any answer other than exactly "L", including null, means the risk is not a plantation
		// risk.
		esPlantacion= valorRiesgoPlantacion != null && 
					  valorRiesgoPlantacion.equals("L");
		
		// contains is used, so a state text with "68" anywhere in it counts.
		esPlantacionCet68 = esPlantacion && res.contains("68");

		todosPCet68.add(String.valueOf(esPlantacionCet68));
		
		return esPlantacionCet68;
		
	}
	

}
