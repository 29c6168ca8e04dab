/*
 * Gathers per-risk occurrence dates, guarantee start dates, risk codes and two-digit assessment
 * state codes into one map under fixed keys. It also stores a reduction code, the principal
 * entry-into-force date and three flags filled by ValidacionesUtils. Each helper rereads
 * MainApp.tasacionHC, or the lists ValidacionesUtils returns, and writes the key it is given. None
 * of the helpers in this class catches exceptions, so a failure in any of them, such as a risk
 * whose getFechasOcurrencia() is null, ends getDatos with that exception.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO {

	private final static Logger LOGGER = Logger.getLogger(Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO.class);


	public Object getDatos() {

		HashMap<String, Object> datos = new HashMap<>();
		
		
		
		putFechaOcurrenciaRiesgo("fechaOcurrenciaRiesgo", datos);
		putFechaInicioGarantiasRiesgo("fechaInicioGarantiasRiesgo", datos);
		putCodigoRiesgo("codigoRiesgo", datos);
		putEstadoTasacion("estadoTasacion", datos);
		ValidacionesUtils.putFactoresContratacion("hayCambioFactoresContratacion", datos);
		ValidacionesUtils.putCambioEspecie("hayCambioEspecie", datos);
		ValidacionesUtils.putCambioAmbito("hayCambioAmbito", datos);
		putCodigoReduccion("reduccionPRE", datos);
		putFechaEntradaVigorPrincipalP("fechaEntradaVigorPrincipal", datos);
		
		return datos;
	}


	
	/**
	 * Each pass appends the risk's dates, so the array holds the dates of every risk in list
	 * order. A null or empty risk list stores null.
	 */
	private void putFechaOcurrenciaRiesgo(String nombre, HashMap<String, Object> datos) {

		Date[] fOcuRiesgoArray = null;
		List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();
		
		if (riesgoTasar != null) {
			
			for (int i = 0; i < riesgoTasar.size(); i++) {
				
				List<FechaOcurrencia> listFechaOcurrencia = riesgoTasar.get(i).getFechasOcurrencia().getFechaOcurrencia();
				// Grows the array by this risk's date count and fills the new tail. For risks with
				// 2 and then 3 dates, pass one gives inicio 0 and length 2; pass two gives inicio
				// 2, copies to length 5 and fills slots 2 to 4. The result has no per-risk
				// boundaries, so its indices line up with codigoRiesgo only when each risk has
				// exactly one date.
				int inicio = fOcuRiesgoArray == null ? 0 : fOcuRiesgoArray.length;
				fOcuRiesgoArray = Arrays.copyOf(fOcuRiesgoArray == null ? new Date[0] : fOcuRiesgoArray, inicio + listFechaOcurrencia.size());
				
				for (int j = 0; j < listFechaOcurrencia.size(); j++) {

					fOcuRiesgoArray[inicio + j] = listFechaOcurrencia.get(j).getFecha();
				}
				
			}
		}
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + fOcuRiesgoArray + ");");			
		datos.put(nombre, fOcuRiesgoArray);
		
	}		//putFechaOcurrenciaRiesgo()
	
	
	/**
	 * Stores one start date per CondicionadoRiesgo in list order, and a null date stays null. A
	 * null list stores null; an empty list stores an empty array. This list comes from
	 * getCondicionadoRiesgo, not getRiesgoTasar, so its indices need not match the risk codes.
	 */
	private void putFechaInicioGarantiasRiesgo(String nombre, HashMap<String, Object> datos) {

		Date[] fechaInicioGarantiasPrincipal = null;

		List<CondicionadoRiesgo> listCondicionadoRiesgo = ValidacionesUtils.getCondicionadoRiesgo();
		
	if (listCondicionadoRiesgo != null) {

			fechaInicioGarantiasPrincipal = new Date[listCondicionadoRiesgo.size()];
			
			for (int i = 0; i < listCondicionadoRiesgo.size(); i++) {
				
				fechaInicioGarantiasPrincipal[i] = listCondicionadoRiesgo.get(i).getFInicioGarantiasPrincipal();
				
			}
		}

		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + fechaInicioGarantiasPrincipal+ ");");			
		datos.put(nombre, fechaInicioGarantiasPrincipal);
		
	}	//putFechaInicioGarantiasRiesgo()
	
	
	/**
	 * Codes follow getRiesgoTasar order, the same order putEstadoTasacion walks. A null list
	 * stores null; an empty one stores an empty array.
	 */
	private void putCodigoRiesgo(String nombre, HashMap<String, Object> datos) {

		String[] codigoRiesgo = null;

		List<RiesgoTasar> listRiesgoTasar = ValidacionesUtils.getRiesgoTasar();
		
	if (listRiesgoTasar != null) {

			codigoRiesgo = new String[listRiesgoTasar.size()];
		
		for (int i = 0; i < listRiesgoTasar.size(); i++) {
			
				codigoRiesgo[i] = listRiesgoTasar.get(i).getCodigo();
			
			}
		}

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + codigoRiesgo+ ");");			
		datos.put(nombre, codigoRiesgo);
		
	}	//putCodigoRiesgo()

	
	private void putEstadoTasacion(String nombre, HashMap<String, Object> datos) {

		List <String> estadosTasacion = new ArrayList<>();
		// Only this reduced list is stored; estadosTasacion holds the full texts it is derived
		// from. A null risk list stores an empty list here rather than null.
		List<String> estadosRedToDate = new ArrayList<>();
		
		String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
				"getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		
		String[] estadoTasacion;
		List<RiesgoTasar> listDatosTasacionRiesgos = ValidacionesUtils.getRiesgoTasar();
		
		if (listDatosTasacionRiesgos != null) {
			for(int i=0; i < listDatosTasacionRiesgos.size(); i++) {
				
				estadosTasacion.add((String)Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(
								listDatosTasacionRiesgos.get(i), source + ".getEstadoTasacion()")
						, "SIN_TASACION"));
				
				// Keeps the text before the first hyphen, trimmed and padded to two characters: "7
				// - X" gives "07" and "63-X" gives "63". A state without a hyphen, such as the
				// default "SIN_TASACION", is kept whole and is not padded because it is longer
				// than one character.
				estadoTasacion = estadosTasacion.get(i).toString().split("-");
				String codigoEstadoTasacion = estadoTasacion[0].trim();
				if(codigoEstadoTasacion.length() < 2) {
					codigoEstadoTasacion = "0" + codigoEstadoTasacion;
				}
				estadosRedToDate.add(codigoEstadoTasacion);							
			}
		}
	
		
		datos.put(nombre, estadosRedToDate);
		
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + Utils.collectionNullCheck(estadosRedToDate)+ ");");
		
	}	//putEstadoTasacion
	
	
	
	
	/**
	 * The code goes through Utils.stringToInteger with "SIN_CODIGO_REDUCCION" as default and is
	 * stored as text, so a null result becomes "null". Any exception from the reflective read
	 * reaches the caller.
	 */
	public void putCodigoReduccion(String nombre, HashMap<String, Object> datos) {
		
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
	
	
	public void putFechaEntradaVigorPrincipalP(String nombre, HashMap<String, Object> datos) {
		
		if(StringUtils.isNotBlank(nombre) && datos != null) {
			
			// This is a plain getter chain, so a null getCabecera() or getReferContratacion()
			// result throws NullPointerException to getDatos's caller.
			Date fecha = Utils.dateNullCheck(MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorP());
			
			datos.put(nombre, fecha);
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nombre + ", " + 
					FechaUtils.DateToString(fecha , "dd-MM-yyyy") + "]);");
			
		}
	}		
	

		
}	//Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO
