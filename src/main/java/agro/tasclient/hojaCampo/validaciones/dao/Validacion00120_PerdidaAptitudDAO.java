/*
 * Exposes the olive definitive-sampling summary's loss-of-aptitude yes/no flag under
 * "perdidaAptitud", as its string value or as an empty string when unset. A missing sampling or
 * summary object throws out of getDatos uncaught.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import es.agroseguro.tipostablet2020.SiNo;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00120_PerdidaAptitudDAO {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00120_PerdidaAptitudDAO.class);
	
	public Object getDatos(){
		HashMap<String, Object> data = new HashMap<String, Object>();
		putPerdidaAptitud("perdidaAptitud", data);
		return data;
	}
	
    private void putPerdidaAptitud(String key, HashMap<String, Object> datos) {
        SiNo dato = MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getPerdidaActitudSN();
        datos.put(key, ( dato == null ? "" : dato.value() ) );
    }
}
