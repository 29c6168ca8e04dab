package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;
import es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico;
import es.agroseguro.tipostablet2020.DatoAdicionalNumerico;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

/*
 * HojaCampoUtils
 * Utilidades para la manipulación y uso de las diferentes informaciones de la hoja de campo.
 */
public class HojaCampoUtils {
	
	private static final Logger LOGGER = Logger.getLogger(ValidacionesUtils.class);
		
	/**
	 * Obtención de los riesgos a tasar de una hoja de campo.
	 * @param hojaCampo Hoja de campo
	 * @return List Riesgos a tasar de la hoja de campo.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<RiesgoTasar> getRiesgoTasar(TasacionHC hojaCampo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "getRiesgoTasar");
		// The getter chain is resolved from this string at run time, so renaming any getter on the
		// model breaks it only when called, and the cast to the list type is unchecked.
		return (List<RiesgoTasar>) ClaseObjetoUtils.getValueFromNestedGetterMethod(hojaCampo, "getPeritacion().getRiesgosPeritacion().getRiesgoTasar()");
	}

	/**
	 * Obtención del condicionado de riesgos de una hoja de campo.
	 * @param hojaCampo Hoja de campo
	 * @return List Condicionado de riesgos.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<CondicionadoRiesgo> getCondicionadoRiesgo(TasacionHC hojaCampo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "getCondicionadoRiesgo");
		return (List<CondicionadoRiesgo>) ClaseObjetoUtils.getValueFromNestedGetterMethod(hojaCampo, "getCondicionadoRiesgos().getCondicionadoRiesgo()");
	}

	/**
	 * Obtención de los capitales asegurados de la parcela real de una hoja de campo.
	 * @param hojaCampo Hoja de campo
	 * @return List Capitales asegurados.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<CapitalAsegurado> getCapitalAsegurado(TasacionHC hojaCampo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "getCapitalAsegurado");
		return (List<CapitalAsegurado>) ClaseObjetoUtils.getValueFromNestedGetterMethod(hojaCampo, "getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()");
	}
	
	/**
	 * Obtención de las reducciones de muestreo de una hoja de campo.
	 * @param hojaCampo Hoja de campo
	 * @return List Reducciones del muestreo.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<Reduccion> getReduccionMuestreo(TasacionHC hojaCampo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "getReduccionMuestreo");
		// The path reaches only the MuestreoCerealDefinitiva2037 block; no other sampling type is
		// read here or in getResumenRiesgos.
		return (List<Reduccion>) ClaseObjetoUtils.getValueFromNestedGetterMethod(hojaCampo, "getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getReducciones().getReduccion()");
	}
	
	/**
	 * Obtención del resumen de los riesgos de muestreo de una hoja de campo.
	 * @param hojaCampo Hoja de campo
	 * @return List Resumen de los riesgos.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<ResumenRiesgo> getResumenRiesgos(TasacionHC hojaCampo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "getResumenRiesgos");
		return (List<ResumenRiesgo>) ClaseObjetoUtils.getValueFromNestedGetterMethod(hojaCampo, "getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo()");
	}
	
	
	/**
	 * Asocia la superficie declarada por la pantalla a los diferentes campos de riesgo.
	 * @param riesgos Listado de riesgos
	 * @param superficie Superficie declarada.
	 * @param hojaCampo Hoja de campo
	 */
	public static void llevarSumaSuperficieARiesgos(List<RiesgoTasar> riesgos, BigDecimal superficie, TasacionHC hojaCampo) {
		// A null area is stored as zero rather than skipped. Otherwise the value is passed to
		// Calculos.redondearBigdecimal with 2, and every risk gets that same value.
		BigDecimal superficieRedondeada;
		if (superficie == null) 
			superficieRedondeada = new BigDecimal(0);
		else 
			superficieRedondeada = Calculos.redondearBigdecimal(superficie, 2);

		// For each risk, only the first non-null data block in this order is updated. A risk
		// carrying several blocks keeps the others unchanged. An empty list does nothing, and
		// getDatosTasacionRiesgos() is expected to be non-null.
		for(int i=0;i < riesgos.size(); i++) {
			
			//Asignación de la superficie en los datos INMEDIATA_GENERICA
			if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica() != null) 
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setSuperficieAfectada(superficieRedondeada);
			//Asignación de la superficie en los datos DEFINITIVA_GENERICA
			else if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica() != null) 
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setSuperficieAfectada(superficieRedondeada);
			//Asignación de la superficie en los datos INMEDIATA
			else if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata() != null) 
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setSuperficieAfectada(superficieRedondeada);
			//Asignación de la superficie en los datos DEFINITIVA_FRUTALES
			else if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales() != null) 
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaFrutales().setSuperficieAfectada(superficieRedondeada);
			//Asignación de la superficie en los datos DEFINITIVA_CITRICOS
			else if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos() != null) 
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setSuperficieAfectada(superficieRedondeada);
			//Asignación de la superficie en los datos DEFINITIVA_OLIVAR
			else if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar() != null) 
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setSuperficieAfectada(superficieRedondeada);
			//Asignación de la superficie en los datos DEFINITIVA_CEREALES
			else if (riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales() != null) {
				// Copied into a local so the lambda below can use it. A null code throws at the
				// equals check.
				String codRiesgoAct = riesgos.get(i).getCodigo();
				riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setSuperficieAfectada(superficieRedondeada);
				// Establecemos la superficie en resumenRiesgo del datos
				if(!codRiesgoAct.equals("02")) {
					// The summary list is fetched again for every cereal risk in the loop.
					List<ResumenRiesgo> resumenRiesgos= getResumenRiesgos(hojaCampo);
					if (resumenRiesgos != null && !resumenRiesgos.isEmpty()) {
						// If several summaries share the code, only the one returned by findAny is
						// updated. A summary with a null risk code throws here.
						Optional<ResumenRiesgo> resumenRiesgo = resumenRiesgos.stream().filter(riesgo -> 
					    riesgo.getRiesgo().equals(codRiesgoAct)).findAny();
					    // Copies back the value just set above, so the summary and the cereal
					    // block hold the same rounded area.
					    if (resumenRiesgo.isPresent()) resumenRiesgo.get().setSuperficie(riesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getSuperficieAfectada());
					}
				}
					
				}
		}
	}			
	/**
	 * Determina si la hoja de campo tiene datos adicionales.
	 * @param hojaCampo Hoja de campo
	 * @return boolean
	 */
	public static boolean hayDatosAdicionales(TasacionHC hojaCampo) {
		// Returns true when at least one of the four additional data items has non-blank
		// information to collect. With no DatosAdicionales block, it returns false.
		boolean datosAdicionales;
		if (hojaCampo.getDatosAdicionales() == null) 
			datosAdicionales = false;
		else{
			DatoAdicionalNumerico dato1 = hojaCampo.getDatosAdicionales().getDato1();
			DatoAdicionalNumerico dato2 = hojaCampo.getDatosAdicionales().getDato2();
			DatoAdicionalAlfaNumerico dato3 = hojaCampo.getDatosAdicionales().getDato3();
			DatoAdicionalAlfaNumerico dato4 = hojaCampo.getDatosAdicionales().getDato4();
			datosAdicionales = ((hayDatoAdicional(dato1)) || (hayDatoAdicional(dato2)) || (hayDatoAdicional(dato3)) || (hayDatoAdicional(dato4)));
		}
		return datosAdicionales;
	}
	
	/**
	 * Método privado para verificar si un dato adicional existe.
	 * @param dato Dato
	 * @return boolean
	 */
	private static boolean hayDatoAdicional(Object dato) {
		// Takes Object so one check serves both the numeric and the alphanumeric types. Null, any
		// other type, or whitespace-only text count as absent.
		String informacion = null;
		if (dato instanceof DatoAdicionalNumerico)
			informacion = ((DatoAdicionalNumerico) dato).getInformacionARecoger();
		else if (dato instanceof DatoAdicionalAlfaNumerico)
			informacion = ((DatoAdicionalAlfaNumerico) dato).getInformacionARecoger();
		return dato == null || informacion == null || "".equals(informacion.trim()) ? false : true;
	}
			
}
