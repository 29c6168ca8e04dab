/*
 * Exposes the olive definitive-sampling summary's deduction as a double under "deduccionCalculada"
 * and logs it at info level.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00121_DeduccionCalculadaDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00121_DeduccionCalculadaDAO.class);
	
	public Object getDatos(){
		HashMap<String, Object> data = new HashMap<String, Object>();
		putDeduccionCalculada("deduccionCalculada", data);
		return data;
	}
	
    private void putDeduccionCalculada(String key, HashMap<String, Object> datos) {
    	// A null deduction becomes 0.0, so consumers get a number and never null; the getter chain
    	// is walked twice, and a missing sampling or summary throws.
    	double dato = MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion() == null ? 0.0 :  MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion().doubleValue();
    	LOGGER.info("Deduccion Calculada: " + dato);
        datos.put(key, dato);
    }
    
}
