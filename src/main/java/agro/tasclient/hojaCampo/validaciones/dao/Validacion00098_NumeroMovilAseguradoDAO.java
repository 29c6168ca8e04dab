/*
 * Reads signature attributes named in a " - "-separated key, plus the insured's mobile number from
 * the policy header, using MainApp.tasacionHC when loaded and otherwise MainApp.inspeccionSTC.
 * Each attribute name becomes its own map key. getDatos fills the instance map and returns it, so
 * values persist between calls.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Acces Object para la validación 00098.
 */
public class Validacion00098_NumeroMovilAseguradoDAO {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00098_NumeroMovilAseguradoDAO.class);
	
	private HashMap<String, Object> datos = new HashMap<String, Object>();

	/**
	 * Creador Método get datos that will be used to perform validation
	 */
	public HashMap<String, Object> getDatos() {
		
		// Splits into chkMovil, movilAsegurado and movilAseguradoConfirmacion, each fetched from
		// the firma by reflective getter invocation.
		put("chkMovil - movilAsegurado - movilAseguradoConfirmacion", datos);
		
		return datos;
	}
	
	
	/**
	 * Guarda cada atributo de la firma indicado en la clave (separados por " - ") y el móvil del asegurado
	 */
	public void put(String clave, HashMap<String, Object> datos) {
		
		String valorNoInformado = "";
		
		// Works with either source; when both are null nothing is stored.
		if(StringUtils.isNotBlank(clave) && datos != null && (MainApp.tasacionHC != null || MainApp.inspeccionSTC != null)) {
			
			// The separator must be exactly space, hyphen, space; "a-b" would be looked up as one
			// attribute name.
			for(String attribute: clave.split(" - ")) {
				
				String valor;
				if (MainApp.tasacionHC != null)
					valor = Utils.nullCheck(ClaseObjetoUtils.getterMethodInvocation(MainApp.tasacionHC.getFirma(), attribute) );
				else valor = Utils.nullCheck(ClaseObjetoUtils.getterMethodInvocation(MainApp.inspeccionSTC.getFirma(), attribute) );
				
				datos.put(attribute, valor );
				
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + clave + ", " + valor +");");
				
			}
			
			// Stored as returned, without Utils.nullCheck, so unlike the attributes this entry may
			// be null.
			if (MainApp.tasacionHC != null)
				datos.put("movilAseguradoPoliza", MainApp.tasacionHC.getCabecera().getAsegurado().getDatosContacto().getTelefonoMovil());
			else datos.put("movilAseguradoPoliza", MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().getTelefonoMovil());
		
		} 
				
	}

}
