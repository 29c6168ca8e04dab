/*
 * Reads the real number of units from the global appraisal's variable survey data and stores it as
 * a long under the given key, with 0 when any link of the chain is null.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

/**
 * VALIDACION 00104
 *
 */
public class Validacion00104_NumeroPlantasDAO{
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();
		putNumeroPlantas("numeroPlantas",datos);
		return datos;
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putNumeroPlantas(final String clave, final HashMap<String, Object> datos){
		long numPlantas = 0;
		try {
		    // Each link is checked before use. A null global appraisal throws
		    // NullPointerException, which is swallowed, so the key is not added.
		    if (MainApp.tasacionHC.getPeritacion() != null
		    && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null
	    	&& MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null) 
		    {
		    	numPlantas = numPlantas + MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor();
		    }

		    datos.put(clave, numPlantas);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {}
	}

}
