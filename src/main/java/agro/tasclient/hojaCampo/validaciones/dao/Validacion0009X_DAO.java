/*
 * Shared readers for the 0009X validations: each put method takes values from MainApp.tasacionHC
 * and writes them into a map the caller supplies, under keys the caller chooses, so a validation
 * builds its data set by calling the ones it needs in any order. The class holds no state besides
 * the logger. Paths into the peritaje result and the risk valuation data are first resolved by
 * ValidacionesUtils.getSourceByModel, then completed with a getter name and evaluated through
 * ClaseObjetoUtils. Single-key methods log an error on a blank key or null map; array-key methods
 * skip silently.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * DAO común para las validaciones 0009X
 */
public class Validacion0009X_DAO {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion0009X_DAO.class);
	
	/**
	 * Devuelve el valor del parámetro pre de resultadoPeritacion
	 * @param clave
	 * @param datos
	 */
	public void putPre(String clave, HashMap<String, Object> datos){
		
		if(StringUtils.isNotBlank(clave) && datos != null){
			
			// Resolves the access path prefix for the peritaje result from the loaded valuation
			// and LISTADO_METODOS_ACCESO_RESULTADO; putPrf and putCodigoReducionPRE resolve it the
			// same way.
			String modeloAccesoResultadoPeritacion = 
				ValidacionesUtils.getSourceByModel(MainApp.tasacionHC,
						"getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO );
			
			// The getter's result is converted through its text form, Object to String by
			// Utils.nullCheck and then to Integer by Utils.stringToInteger, rather than cast.
			Integer valor = Utils.stringToInteger(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, new StringBuilder().append(modeloAccesoResultadoPeritacion).append(".getPre()").toString())));

			// The key is written whatever the conversion returns, replacing any earlier value
			// under it.
			datos.put(clave, valor );		
			
		}else{
			LOGGER.error("Validacion00001_DAO.putPre: alguno de los parámetros es NULO y no se puede recuperar el valor" );
		}
	}

	
	
	/**
	 * Devuelve el valor del parámetro prf de resultadoPeritacion
	 * @param clave
	 * @param datos
	 */
	public void putPrf(String clave, HashMap<String, Object> datos){
		
		if(StringUtils.isNotBlank(clave) && datos != null){
		
			String modeloAccesoResultadoPeritacion = 
			ValidacionesUtils.getSourceByModel(MainApp.tasacionHC,"getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO );
			
			// Same path resolution and conversion as putPre, ending in ".getPrf()".
			Integer valor = Utils.stringToInteger(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, new StringBuilder().append(modeloAccesoResultadoPeritacion).append(".getPrf()").toString())));

			datos.put(clave, valor );		
			
		}else{
			LOGGER.error("Validacion00001_DAO.putPrf: alguno de los parámetros es NULO y no se puede recuperar el valor" );			
		}
	}	
	
	/**
	 * Devuelve el objeto riesgoTasar
	 */
	private List<RiesgoTasar> getRiesgoTasar(){
		// The reflective result is cast unchecked; putRiesgoTasar calls size() on it, so it must
		// not be null there.
		return (List<RiesgoTasar>)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
			"getPeritacion().getRiesgosPeritacion().getRiesgoTasar()");
	}
	
	
	/**
	 * Devuelve el listado de parcelas asociada al riesgo
	 * @param clave
	 * @param datos
	 */
	public void putRiesgoTasar(String[] clave, HashMap<String, Object> datos) {
	    
	    // Key positions are fixed: clave[0] estadoTasacion, clave[1] kilosPerdidosCalidad,
	    // clave[2] kilosPerdidosCantidad, clave[3] danioCantidad, clave[4] danioCalidad. Whether a
	    // field is collected depends only on its name appearing as a substring anywhere in the
	    // joined keys, while the index decides which key receives it, so a caller asking for
	    // danioCalidad must still pass an array of at least five entries.
	    if(clave != null && clave.length > 0 && datos != null ){
	    	
	    	StringJoiner estadoTasacionStringJoiner = new StringJoiner("-");
	    	StringJoiner kilosPerdidoCalidadStringJoiner = new StringJoiner("-");
	    	StringJoiner kilosPerdidoCantidadStringJoiner = new StringJoiner("-");
	    	StringJoiner danioCantidadStringJoiner = new StringJoiner("-");
	    	StringJoiner danioCalidadStringJoiner = new StringJoiner("-");
	    	
			List<RiesgoTasar> listadoRiesgoTasar 	= getRiesgoTasar();
			// The prefix is resolved against the whole valuation but then applied to each
			// RiesgoTasar element.
			String modeloAccesoRiesgoTasar  		= ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);			
			
			// Every joiner gets one entry per risk in list order, so position n in each resulting
			// string belongs to the same risk.
			for (int i = 0; i < listadoRiesgoTasar.size(); i++) {
				// The joined keys are rebuilt for every test, and a key such as
				// "danioCantidadTotal" would also match "danioCantidad".
				if(String.join(",",clave).contains("estadoTasacion"))
					estadoTasacionStringJoiner.add((String)ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgoTasar.get(i), new StringBuilder().append(modeloAccesoRiesgoTasar).append(".getEstadoTasacion()").toString()));
				if(String.join(",",clave).contains("kilosPerdidosCalidad"))
					kilosPerdidoCalidadStringJoiner.add(Utils.integerToString((Integer)ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgoTasar.get(i), new StringBuilder().append(modeloAccesoRiesgoTasar).append(".getKilosPerdidosCalidad()").toString())));
				if(String.join(",",clave).contains("kilosPerdidosCantidad"))
					kilosPerdidoCantidadStringJoiner.add(Utils.integerToString((Integer)ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgoTasar.get(i), new StringBuilder().append(modeloAccesoRiesgoTasar).append(".getKilosPerdidosCantidad()").toString())));
				if(String.join(",",clave).contains("danioCantidad"))
					danioCantidadStringJoiner.add(Utils.bigDecimalToString((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgoTasar.get(i), new StringBuilder().append(modeloAccesoRiesgoTasar).append(".getDanioCantidad()").toString())));
				if(String.join(",",clave).contains("danioCalidad"))
					danioCalidadStringJoiner.add(Utils.bigDecimalToString((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgoTasar.get(i), new StringBuilder().append(modeloAccesoRiesgoTasar).append(".getDanioCalidad()").toString())));				
			}
			
			// Example: with all five names requested and two risks whose danioCantidad values
			// convert to "10" and "20", clave[3] receives "10-20"; an empty risk list gives empty
			// strings.
			if(String.join(",",clave).contains("estadoTasacion"))
				datos.put(clave[0], estadoTasacionStringJoiner.toString());
			
			if(String.join(",",clave).contains("kilosPerdidosCalidad"))
				datos.put(clave[1], kilosPerdidoCalidadStringJoiner.toString());

			if(String.join(",",clave).contains("kilosPerdidosCantidad"))
				datos.put(clave[2], kilosPerdidoCantidadStringJoiner.toString());

			if(String.join(",",clave).contains("danioCantidad"))
				datos.put(clave[3], danioCantidadStringJoiner.toString());

			if(String.join(",",clave).contains("danioCalidad"))
				datos.put(clave[4], danioCalidadStringJoiner.toString());
	    }

		
	}
	

	/**
	 * Devuelve el objeto capitalAsegurado
	 */
	@SuppressWarnings("unchecked")
	private List<CapitalAsegurado> getCapitalAsegurado(){
		// Reads the insured capitals of the contratación parcel, whereas
		// putCantidadPrincipal(String[]) reads those of the real parcel.
		return (List<CapitalAsegurado>)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
			"getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()" );
	}
	

	/**
	 * Devuelve las cantidades principales de los capitales asegurados de la parcela de contratación
	 * @param clave
	 * @param datos
	 */
	 public void putCantidadPrincipal(String clave, HashMap<String, Object> datos) {
		  
		  if(StringUtils.isNotBlank(clave) && datos != null){
		   
			  StringJoiner cantidadPrincipalStringJoiner = new StringJoiner("-");
			  List<CapitalAsegurado> listadoCapitalAsegurado = getCapitalAsegurado();
		   
		   // A null list leaves the key unset without logging.
		   if(listadoCapitalAsegurado != null){
		    
		    for (int i = 0; i < listadoCapitalAsegurado.size(); i++) {
		     // Quantities are joined with "-": converted values "100" and "250" give "100-250".
		     cantidadPrincipalStringJoiner.add(Utils.bigDecimalToString((BigDecimal)ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoCapitalAsegurado.get(i), "getCantidadPrincipal()")));
		    }
		    
		    datos.put(clave, cantidadPrincipalStringJoiner.toString());
		   }
		   
		  }else{
		   LOGGER.error("Validacion00001_DAO.putCantidadPrincipal: alguno de los parámetros es NULO y no se puede recuperar el valor" );   
		  }
	 }	
	 
		
	/**
	 * Devuelve el valor de codReducionPRE de ResultadoPeritacion
	 * @param clave
	 * @param datos
	 */
	public void putCodigoReducionPRE(String clave, HashMap<String, Object> datos){
		
		if(StringUtils.isNotBlank(clave) && datos != null){
		
			String modeloAccesoResultadoPeritacion = 
					ValidacionesUtils.getSourceByModel(MainApp.tasacionHC,"getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO );
			
			// Same resolution and conversion as putPre, ending in ".getCodReduccionPRE()".
			Integer valor = Utils.stringToInteger(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, new StringBuilder().append(modeloAccesoResultadoPeritacion).append(".getCodReduccionPRE()").toString())));

			datos.put(clave, valor );		
			
		}else{
			LOGGER.error("Validacion00001_DAO.putCodigoReducionPRE: alguno de los parámetros es NULO y no se puede recuperar el valor" );			
		}
	}
    
    /**
  	 * Guarda el PRE y el código de reducción del PRE en las claves clave[0] y clave[1]
  	 */
  	public void putPRE(String[] clave, HashMap<String, Object> datos) {
		
  		Integer valor 		= null;
  		Integer codReducionPRE 	= null;
  		
  		// Needs two keys, since both clave[0] and clave[1] are written. Unlike the other
  		// single-value readers here, it uses a fixed path to the definitive generic result instead
  		// of getSourceByModel.
  		if( clave != null && clave.length > 0 && datos != null && MainApp.tasacionHC != null) {
		
  			// Reflective lookups plus Utils.objectNullCheckToInteger replace the direct getter
  			// chain used by Validacion00094_PREProdTotSiniestroDAO.putPRE.
  			valor = Utils.objectNullCheckToInteger(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPre()"));
  			codReducionPRE = Utils.objectNullCheckToInteger(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getCodReduccionPRE()"));
  			datos.put(clave[0], valor );
  			datos.put(clave[1], codReducionPRE );
			
  			LOGGER.debug("datos.put(" + clave[0] + ", " + valor +");");
  			LOGGER.debug("datos.put(" + clave[1] + ", " + codReducionPRE +");");
  		}
		
  	}
	
	/**
	 * Guarda las cantidades principal y complementaria de la parcela real, separadas por comas
	 */
	public void putCantidadPrincipal(String[] claves, HashMap<String, Object> datos) {
		
		// Also checks getParcelaReal, but getCosecha and the deeper levels are dereferenced
		// directly and must be present.
		if(claves != null && claves.length > 0 && datos != null && MainApp.tasacionHC != null && MainApp.tasacionHC.getParcelaReal() != null) {
		
			String[] cantidadesPrincipal = new String[MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()];
			String[] cantidadesComplementaria = new String[MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()];
			for (int i = 0; i < MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size(); i++) {
				cantidadesPrincipal[i] = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i).getCantidadPrincipal().toString();
				cantidadesComplementaria[i] = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i).getCantidadComplementaria().toString();
			}
			
			// The separator here is "," while the single-key putCantidadPrincipal uses "-", so any
			// code splitting these strings must match the method that built them.
			datos.put(claves[0], String.join(",", cantidadesPrincipal));
			datos.put(claves[1], String.join(",", cantidadesComplementaria));
			
			LOGGER.debug("datos.put(" + claves[0] + ", [" + String.join(",", cantidadesPrincipal) +"]);");
			LOGGER.debug("datos.put(" + claves[1] + ", [" + String.join(",", cantidadesComplementaria) +"]);");
		}
		
	}	
  	
}
