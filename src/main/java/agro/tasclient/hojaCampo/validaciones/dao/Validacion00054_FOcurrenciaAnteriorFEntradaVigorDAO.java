/*
 * Gathers a reduction code, the principal entry-into-force date and per-risk data from the shared
 * model in MainApp.tasacionHC, and returns them in a map under fixed keys. getDatos calls three
 * helpers in turn, and each one writes one key into the same map. Deep values are read through
 * ClaseObjetoUtils.getValueFromNestedGetterMethod using dotted getter paths.
 * ValidacionesUtils.getSourceByModel picks the middle part of each path for the current model.
 * Nothing is cached, so each call rereads the model.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00054_FOcurrenciaAnteriorFEntradaVigorDAO {

	private final static Logger LOGGER = Logger.getLogger(Validacion00054_FOcurrenciaAnteriorFEntradaVigorDAO.class);

	

	/**
	 * A helper that catches an exception logs it and leaves its key out, so the map may lack
	 * "listadoRiesgos" or "reduccionPRE". An exception in the date helper is not caught and
	 * reaches the caller.
	 */
	public Object getDatos() {
		
		HashMap<String, Object> datos = new HashMap<>();
		
		putCodigoReduccion("reduccionPRE", datos);
		putFechaEntradaVigorPrincipalP("fechaEntradaVigorPrincipal", datos);
		putRiesgos("listadoRiesgos", datos);
		
		return datos;
	}
	
	

	/**
	 * Builds one map per risk, in the order getRiesgoTasar returns them, each holding
	 * codigoRiesgo, estadoTasacion and fechasOcurrencia. The list is stored only after the loop
	 * ends, so a caught exception on any risk drops the whole key, not just that risk. A null risk
	 * list stores an empty list.
	 */
	@SuppressWarnings("unchecked")
	private void putRiesgos(String nombre, HashMap<String, Object> datos) {
		
		try {
			
			List<HashMap<String, Object>> riesgos = new ArrayList<>();
			String estado = null;
			
			
			List<RiesgoTasar> riesgosTasados = ValidacionesUtils.getRiesgoTasar();
			Date[] arrayFOcu = null;
			if (riesgosTasados != null) {
				 
				for (int i = 0; i < riesgosTasados.size(); i++) {
					HashMap<String, Object> riesgo = new HashMap<>();
					// Reset on every pass so that a risk with no dates stores null instead of the
					// array built for the previous risk.
					arrayFOcu = null;
					riesgo.put("codigoRiesgo", Utils.stringNullCheck(riesgosTasados.get(i).getCodigo()));
					
					
					String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
							"getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
					
					StringJoiner estadosJoiner = new StringJoiner("; ");
					// A null state becomes "SIN_TASACION". The joiner receives only this one
					// value, so the stored text equals the state.
					estado = (String)Utils.nullCheckWithDefaultValue(
							ClaseObjetoUtils.getValueFromNestedGetterMethod(
									riesgosTasados.get(i), 
									source.concat(".getEstadoTasacion()" ))
							, "SIN_TASACION");
					
					
					estadosJoiner.add(estado);
					riesgo.put("estadoTasacion", estadosJoiner.toString());

					
					
					// The array has one slot per FechaOcurrencia entry, and undated entries stay
					// null: three entries with the second undated give [d1, null, d3]. A null
					// getFechasOcurrencia() throws NullPointerException, which the catch below
					// turns into a missing key.
					if(Utils.collectionNullCheck(riesgosTasados.get(i).getFechasOcurrencia().getFechaOcurrencia())) {
						arrayFOcu = new Date[riesgosTasados.get(i).getFechasOcurrencia().getFechaOcurrencia().size()];
						for(int j = 0; j < riesgosTasados.get(i).getFechasOcurrencia().getFechaOcurrencia().size(); j++) {
							if(riesgosTasados.get(i).getFechasOcurrencia().getFechaOcurrencia().get(j).getFecha() != null) {
								arrayFOcu[j] = riesgosTasados.get(i).getFechasOcurrencia().getFechaOcurrencia().get(j).getFecha();
							}
						}
					}
					riesgo.put("fechasOcurrencia", arrayFOcu);
					
					riesgos.add(riesgo);
				}
			}
			datos.put(nombre, riesgos);
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + Utils.collectionNullCheck(riesgos)+ ");");			
			
		}
		catch (SecurityException | IllegalArgumentException | NullPointerException exception) {
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), exception.toString());	
			
		}
		
	}	//putRiesgos()
	
	
	
	/**
	 * The code is read through the reflective path with "SIN_CODIGO_REDUCCION" as default,
	 * converted by Utils.stringToInteger, and stored as text via String.valueOf, which yields
	 * "null" if the conversion returns null. Only NullPointerException is caught.
	 */
	public void putCodigoReduccion(String nombre, HashMap<String, Object> datos) {
		
		try {
			
			if(StringUtils.isNotBlank(nombre) && datos != null) {

				String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
						"getPeritacion().getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);
				
				Integer codigoReduccionPRE = Utils.stringToInteger((String)Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(
								MainApp.tasacionHC, 
								source + ".getCodReduccionPRE()")
						, "SIN_CODIGO_REDUCCION"));				
				
				datos.put(nombre, String.valueOf(codigoReduccionPRE));
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + String.valueOf(codigoReduccionPRE)+ ");");			
				
			}
			
		}
		catch (NullPointerException exception) {
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), exception.toString());	
			
		}
		
	}
	
	
	/**
	 * This helper has no catch, so any exception from the reflective read reaches getDatos and its
	 * caller. A blank name or null map stores nothing.
	 */
	public void putFechaEntradaVigorPrincipalP(String nombre, HashMap<String, Object> datos) {
		
		if(StringUtils.isNotBlank(nombre) && datos != null) {
			
			Date fecha = Utils.dateNullCheck((Date)ClaseObjetoUtils.getValueFromNestedGetterMethod(
					MainApp.tasacionHC, "getCabecera().getReferContratacion().getFechaEntradaVigorP()"));
			
			datos.put(nombre, fecha);
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + 
				FechaUtils.DateToString(fecha, "dd-MM-yyyy") + ");");	
			
		}
	}		
	
	
	
}	//Validacion00054_FOcurrenciaAnteriorFEntradaVigorDAO
