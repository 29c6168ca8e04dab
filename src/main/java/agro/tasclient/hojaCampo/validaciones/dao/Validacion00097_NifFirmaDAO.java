/*
 * Builds a new map on each call holding the signer's NIF under "nifFirma", read reflectively from
 * the firma of MainApp.tasacionHC and turned into a String by Utils.nullCheck.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00097_NifFirmaDAO {

	private final static Logger LOGGER = Logger.getLogger(Validacion00097_NifFirmaDAO.class);
	/**
	 * get datos que serán utilizados para llevar a cabo la validación
	 */
	public Object getDatos() {
		
		HashMap<String, String> datos = new HashMap<String, String>();
		
		putNifFirma("nifFirma", datos);
		
		return datos;
	}
	
	
	/**
	 * The parameter is the map key, not the NIF; the value is always looked up from the global
	 * valuation.
	 */
	private void putNifFirma(String nifFirma, HashMap<String, String> datos) {
		
		String nifFirmaValue = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getFirma().getNifFirma()"));
		
		datos.put(nifFirma, nifFirmaValue);
		
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + nifFirma + ", "+nifFirmaValue+");");
		
	}

}
