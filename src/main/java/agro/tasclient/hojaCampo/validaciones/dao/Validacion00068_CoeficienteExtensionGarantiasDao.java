/*
 * Stores one boolean under "existeCoeficienteIncorrecto". It is true when some risk has a nonzero
 * extension-of-guarantees coefficient that the state-63 exception does not cover. The penalisation
 * risk list comes from HojaCampoService for the model's plan and line. Each risk's coefficient and
 * state are then read through the getter path chosen by ValidacionesUtils.getSourceByModel, and
 * the scan stops at the first offending risk.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;
import java.util.List;

public class Validacion00068_CoeficienteExtensionGarantiasDao {

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	public static final String EXISTE_COEFICIENTE_INCORRECTO ="existeCoeficienteIncorrecto";
	
	public Object getDatos() {
		
		HashMap<String, Object> datos = new HashMap<>();
		
		
		putExisteCoeficienteIncorrecto(EXISTE_COEFICIENTE_INCORRECTO, datos);
				
		return datos;
	}
	
	
	
	public void putExisteCoeficienteIncorrecto(String nombre, HashMap<String, Object> datos) {
		
		boolean existeCoeficienteIncorrecto = false;
		
		double coeficienteExtensionGarantias = 0;
		
		String codigo = "";
		String estadoTasacion = "";
		
		HojaCampoService hojaCampoService = new HojaCampoService();
		// Fetched once before the loop. Whether a risk's code is in this list decides the state-63
		// exception.
		List<String> riesgosPenalizacion = hojaCampoService.obtenerRiesgosPenalizacion(MainApp.tasacionHC.getIdentificador().getPlan(),
				MainApp.tasacionHC.getCabecera().getLinea(),
				9);
		
		String source;
		List<RiesgoTasar> riesgoTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
		

		
		source = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
				"getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		
		
		for (RiesgoTasar risgo: riesgoTasar) {
			
			// A missing coefficient defaults to "0.0" and is skipped. Any nonzero value, negative
			// included, goes on to the state check. A non-numeric string throws
			// NumberFormatException out of this method.
			coeficienteExtensionGarantias = Double.valueOf((String)Utils.nullCheckWithDefaultValue(
					ClaseObjetoUtils.getValueFromNestedGetterMethod(	
							risgo, source + ".getCoeficienteExtGarantias()")
					, "0.0"));

			
			if (coeficienteExtensionGarantias == 0) { continue; }
			
			estadoTasacion = (String)Utils.nullCheckWithDefaultValue(
					ClaseObjetoUtils.getValueFromNestedGetterMethod(
							risgo, source + ".getEstadoTasacion()")
					, "0-SIN_TASACION");
			
			
			// The code is the trimmed text before the first hyphen. The default "0-SIN_TASACION"
			// gives "0", which never matches "63".
			codigo = estadoTasacion.split("-")[0].trim();
			boolean penalizado = riesgosPenalizacion.contains(risgo.getCodigo());
			
			// Estado 63 con riesgo de penalización: coeficiente admitido
			if (codigo.equals("63") && penalizado) {
				continue;
			}		
			
			// A risk with coefficient "1.5", state "63-X" and its code in riesgosPenalizacion is
			// skipped. The same risk with state "50-X" sets the flag and ends the loop.
			existeCoeficienteIncorrecto = true;
			break;
			

		}
		
		
		datos.put(nombre, existeCoeficienteIncorrecto);
		
	}	//putExisteCoeficienteIncorrecto()
	
	
	
	
}	//Validacion00068_CoeficienteExtensionGarantiasDao
