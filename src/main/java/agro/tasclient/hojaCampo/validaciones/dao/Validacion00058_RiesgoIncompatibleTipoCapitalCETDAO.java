/*
 * Collects risk codes, raw assessment states and the type of the first insured capital from
 * MainApp.tasacionHC into a map. The code array and the state list both walk getRiesgoTasar in
 * order. The helpers expect non-null, non-empty lists, and any exception they raise ends getDatos.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00058_RiesgoIncompatibleTipoCapitalCETDAO {

	private final static Logger LOGGER = Logger.getLogger(Validacion00058_RiesgoIncompatibleTipoCapitalCETDAO.class);



	public Object getDatos() {
		
		HashMap<String, Object> datos = new HashMap<>();
		
		putCodigoRiesgo("codigoRiesgo", datos);
		putEstadoTasacion("estadoTasacion", datos);
		putTipoCapital("tipoCapital", datos);
		
		return datos;
	}
	
	
	
	private void putCodigoRiesgo(String nombre, HashMap<String, Object> datos) {

		// A null risk list throws NullPointerException at size(); an empty one stores an empty
		// array.
		String[] cod = new String[1];
		List<RiesgoTasar> listRiesgoTasar = ValidacionesUtils.getRiesgoTasar();
		

		cod = new String[listRiesgoTasar.size()];
		

		for (int i = 0; i < listRiesgoTasar.size(); i++) {
			
			cod[i] = listRiesgoTasar.get(i).getCodigo();
			
		}
		

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), " *************************************** MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getCodigo(): " + Arrays.toString(cod));
		datos.put(nombre, cod);
	}
	
	
	
	private void putEstadoTasacion(String nombre, HashMap<String, Object> datos) {

		// Stores each state's full text, with "SIN_TASACION" for a null state, one entry per risk
		// in list order. The text is not reduced to its code, and a null risk list throws
		// NullPointerException.
		List <String> estadosTasacion = new ArrayList<>();
		
		String source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
				"getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		
		List<RiesgoTasar> listDatosTasacionRiesgos = ValidacionesUtils.getRiesgoTasar();
		
			for(int i=0; i < listDatosTasacionRiesgos.size(); i++) {
				
				estadosTasacion.add((String)Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(
								listDatosTasacionRiesgos.get(i), source + ".getEstadoTasacion()")
						, "SIN_TASACION"));
				
			}
		
		datos.put(nombre, estadosTasacion);
	}
	
	
	
	
	private void putTipoCapital(String nombre, HashMap<String, Object> datos) {

		int tipoCapitalAsegurado = 0;
		
		// Only the first insured capital's type is stored. A null list throws NullPointerException
		// and an empty list throws IndexOutOfBoundsException; both reach the caller.
		List<CapitalAsegurado> listCapitalAsegurado = (List<CapitalAsegurado>)ClaseObjetoUtils.getValueFromNestedGetterMethod(
				MainApp.tasacionHC, "getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()");
		
		
			tipoCapitalAsegurado = listCapitalAsegurado.get(0).getTipo();

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), " *************************************** MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(): " + tipoCapitalAsegurado);
		datos.put(nombre, tipoCapitalAsegurado);
	}
	

	
}	//Validacion00058_RiesgoIncompatibleTipoCapitalCETDAO.java
