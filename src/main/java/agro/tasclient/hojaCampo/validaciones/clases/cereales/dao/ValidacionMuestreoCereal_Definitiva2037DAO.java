/*
 * Builds a map of named values from the global MainApp.tasacionHC model for the definitive cereal
 * sampling validations. getDatos calls a fixed series of put steps, and each step fills its own
 * keys in the shared datos map. Most steps first store a default, such as zero or an empty list,
 * and then overwrite it when the path through the model is non-null. The last three steps instead
 * catch any exception and store null. Risk-level data comes from ValidacionesUtils.getRiesgoTasar
 * and is read by reflection through a getter path that depends on the current model.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidacionMuestreoCereal_Definitiva2037DAO {
	private final static Logger LOGGER =  Logger.getLogger(ValidacionMuestreoCereal_Definitiva2037DAO.class);

	
	/**
	 * Shared result map. getDatos fills and returns this same instance, so a second call
	 * overwrites keys in the map a caller already holds.
	 */
	private HashMap<String,Object> datos = new HashMap<String,Object>();
	
	
	public HashMap<String,Object> getDatos(){
		putEstrato();
		putLimiteProduccion();
		putResumenRiesgos();
		putEstadosTasacion();
		putEstadosTasacionRiesgosParcelaIncendio();
		putListadoDanios();
		putListadoDaniosTasacion();
		putSuperficie();
		putListadoRiesgosResumen();
		putListadoReducciones();
		return datos;
	}
	
	private void putEstrato(){
		// The zero defaults keep both keys present when the sampling or its stratum is missing.
		// Utils.integerNullCheckToZero is applied to the values read below.
		datos.put("kgHAPerito",new Integer(0));
		datos.put("kgHAMedia",new Integer(0));
		
		if (MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato() != null) {
			datos.put("kgHAPerito",Utils.integerNullCheckToZero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito()));
			datos.put("kgHAMedia", Utils.integerNullCheckToZero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAMedia()));
			
			LOGGER.debug("datos.put(" + MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() + ");");
			LOGGER.debug("datos.put(" + MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAMedia() + ");");
			
		}
	}
	
	private void putLimiteProduccion(){
		// Defaults to zero. When the sampling summary exists, the value is stored exactly as
		// getLimiteProduccion returns it, with no zero substitute.
		datos.put("limProduccion",new Integer(0));
		if (MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo() != null) {
			datos.put("limProduccion", MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getLimiteProduccion());
			
			LOGGER.debug("datos.put(" + MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getLimiteProduccion() + ");");
			
		}
	}
	
	private void putResumenRiesgos(){
		double sumaDouble = 0.;
		BigDecimal sumaTotalDanios = new BigDecimal(0);
		List listadoRiesgos= new ArrayList();
		Integer kilosPerdidos = 0;
		
		// The defaults are stored before the checks so the keys exist even when the summary chain
		// is absent. The list put here is the same object filled below, but sumaTotalDanios must
		// be put again because BigDecimal.add returns a new object.
		datos.put("listadoRiesgos",listadoRiesgos);
		datos.put("sumaTotalDanios",sumaTotalDanios);
		datos.put("kilosPerdidos",kilosPerdidos);
		
		if (MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() != null 
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo() != null
				&&  MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos() != null
				&&  MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo() != null) {

			
			
			// Every summary entry adds its risk to listadoRiesgos, but only entries whose risk
			// passes existeRiesgoParcelaIncendio add their damage. Example: damages of 10 and 5 on
			// matching risks and 7 on another risk give a list of three risks and a
			// sumaTotalDanios of 15.
			for (ResumenRiesgo resumenRiesgo : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo()) {
				listadoRiesgos.add(resumenRiesgo.getRiesgo());
/*				if "ES LA PARCELA CON INCENDIO*/
				if (ValidacionesUtils.existeRiesgoParcelaIncendio(resumenRiesgo.getRiesgo())){
					sumaTotalDanios = sumaTotalDanios.add(Utils.bigDecimalNullCheck(resumenRiesgo.getDanio()));
				}
			}
			
			datos.put("listadoRiesgos",listadoRiesgos);
			datos.put("sumaTotalDanios",sumaTotalDanios);
			
			LOGGER.debug("datos.put(" + sumaDouble + ");");
			LOGGER.debug("datos.put(" + sumaTotalDanios + ");");
		}
		
		// The peritación chain is followed without null checks. Any exception from it is logged,
		// and kilosPerdidos keeps its default of 0 in the map.
		try {
			kilosPerdidos = MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().getKilosPerdidos();
			
			datos.put("kilosPerdidos",kilosPerdidos);
			
			LOGGER.debug("datos.put(" + sumaTotalDanios + ");");
		}catch (Exception e) {
			LOGGER.error("Error al obtener los kilos perdidos putResumenRiesgos ValidacionMuestreoCereal_Definitiva2037DAO", e);
		}
		
	}

	/**
	 * Estados de tasación y suma de los datos de control de los riesgos a tasar
	 * 
	 */
	private void putEstadosTasacion() {
		List listaEstadosTasacion = new ArrayList();
		Integer datosControl = 0;
		
		// sourceByModel is a getter path prefix chosen for the current model. It is extended with
		// .getEstadoTasacion() and resolved by reflection on each risk.
		String sourceByModel = ValidacionesUtils
				.getSourceByModel(
						MainApp.tasacionHC,
						"getDatosTasacionRiesgos().",
						ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		
		List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();
		if (riesgoTasar != null) {
			for (int i = 0; i < riesgoTasar.size(); i++) {

				// Adds one entry per risk, in riesgoTasar order, with SIN_TASACION passed as the
				// default. List positions therefore line up with the risk list.
				listaEstadosTasacion
						.add(Utils
								.nullCheckWithDefaultValue(
										ClaseObjetoUtils
												.getValueFromNestedGetterMethod(
														riesgoTasar.get(i),
														sourceByModel
																+ ".getEstadoTasacion()"),
										"SIN_TASACION"));
				
				// datosControl sums only the definitive-cereal control values. A risk that lacks
				// that block, or whose value is null, adds 0. Example: values 2, null and 3 give
				// 5.
				if(	((RiesgoTasar) riesgoTasar.get(i)).getDatosTasacionRiesgos()!=null && ((RiesgoTasar) riesgoTasar.get(i)).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales()!=null) {
					datosControl = datosControl + (((RiesgoTasar) riesgoTasar.get(i)).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDatosControl()==null? 0:((RiesgoTasar) riesgoTasar.get(i)).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDatosControl());
				}
			}
		}
		
		LOGGER.debug(" *************************************** MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getEstadoTasacion(): " + listaEstadosTasacion);
		// When riesgoTasar is null, both keys are still stored, as an empty list and 0.
		datos.put("lEstadoTasacion",listaEstadosTasacion);
		datos.put("datosControl",datosControl);
	}	
	
	/**
	 * Estados Tasación Riesgos Parcela Incendio
	 * 
	 */
	private void putEstadosTasacionRiesgosParcelaIncendio() {
		List listaEstadosParcelaIncendio = new ArrayList();
		
		String sourceByModel = ValidacionesUtils
				.getSourceByModel(
						MainApp.tasacionHC,
						"getDatosTasacionRiesgos().",
						ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		
		List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();
		if (riesgoTasar != null) {
			for (int i = 0; i < riesgoTasar.size(); i++) {

				// Only risks whose code passes existeRiesgo_calculoParcelaIncendio are added.
				// Unlike lEstadoTasacion, this list's positions do not match riesgoTasar indices.
				if (ValidacionesUtils.existeRiesgo_calculoParcelaIncendio(riesgoTasar.get(i).getCodigo())) {
					listaEstadosParcelaIncendio
							.add(Utils
									.nullCheckWithDefaultValue(
											ClaseObjetoUtils
													.getValueFromNestedGetterMethod(
															riesgoTasar.get(i),
															sourceByModel
																	+ ".getEstadoTasacion()"),
											"SIN_TASACION"));
				}
			}
		}
		
		LOGGER.debug(" *************************************** MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getEstadoTasacion(): " + listaEstadosParcelaIncendio);
		datos.put("lEstadoTasacionRiesgosParcelaIncendio",listaEstadosParcelaIncendio);
	}	
	
	private void putListadoDanios(){
		if (MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getPeritacion() != null
				&& MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion() != null) {
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
		}
		
		// The key is always present. It holds an empty list by default and is replaced by the
		// stratum's own damage list when the whole chain is non-null.
		datos.put("listadoDanios", new ArrayList());
		if (MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato() != null
				&& MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios() != null
				&& MainApp.tasacionHC != null
				&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio() != null) {

			datos.put("listadoDanios", MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio());
		}  
	}

	private void putListadoDaniosTasacion() {
		List listadoDaniosTasacion = new ArrayList();
		// The list is put into the map before it is filled. Later adds go into the same list
		// object already in the map, so no second put is needed.
		datos.put("listadoDaniosTasacion", listadoDaniosTasacion);

		List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();
		if (riesgoTasar != null) {
			for (int i = 0; i < riesgoTasar.size(); i++) {

				String sourceByModel = ValidacionesUtils
						.getSourceByModel(
								MainApp.tasacionHC,
								"getDatosTasacionRiesgos().",
								ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
				// Each risk's damage is read by reflection through the model-specific path, with
				// the string 0 as the default before conversion. The list is therefore
				// index-aligned with riesgoTasar.
				listadoDaniosTasacion.add(Utils
						.stringToBigDecimal(Utils.nullCheckWithDefaultValue(
								ClaseObjetoUtils
										.getValueFromNestedGetterMethod(
												riesgoTasar.get(i),
												sourceByModel.concat(".getDanio()")),
								"0")));
			}
		}
	}
	
	private void putSuperficie() {
		// Unlike the keys above, this step and the two after it store null rather than an empty
		// default when any link of the chain throws. Consumers must handle a null value.
		try {
			ParcelaSuperficie parcelaSuperficie = MainApp.tasacionHC
					.getPeritacion().getDatosVariablesPeritacion()
					.getSuperficieReal();
			datos.put("parcelaSuperficie", parcelaSuperficie);
		}catch(Exception e) {
			datos.put("parcelaSuperficie", null);
		}
	}
	
	private void putListadoRiesgosResumen()
	{
		try {
			// Holds the ResumenRiesgo objects themselves, whereas listadoRiesgos holds only their
			// getRiesgo values.
			List<ResumenRiesgo> listadoRiesgosResumen = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();
			datos.put("listadoRiesgosResumen", listadoRiesgosResumen);
		}catch(Exception e) {
			datos.put("listadoRiesgosResumen", null);
		}
	}
	

	private void putListadoReducciones()
	{
		try {
			// The reductions list is stored as the getter returns it. Any failure in the chain
			// stores null instead.
			List listadoReducciones = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getReducciones().getReduccion();
			datos.put("listadoReducciones", listadoReducciones);
		}catch(Exception e) {
			datos.put("listadoReducciones", null);
		}
	}

	
}
