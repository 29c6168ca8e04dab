/*
 * Supplies the damage-limit percentages of the conditioned risks coded "50" and "15" as strings
 * under pLimiteDanios50 and pLimiteDanios15. Each call first resets both to "0.0", so a missing
 * risk or a null percentage reads as zero; if the list holds several entries with one code, the
 * last non-null percentage wins. getDatos returns the instance map typed as Object.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00097_DanioSuperiorLimiteDanioRiegoDAO {
	
	private final static Logger LOGGER = Logger.getLogger(Validacion00097_DanioSuperiorLimiteDanioRiegoDAO.class);
	
	private HashMap<String, String> datos = new HashMap<String, String>();
	
	
	public Object getDatos() {
		
		putPLimiteDanios();
		
		return datos; 
				
	}
	
	
	/**
	 * Guarda el porcentaje límite de daños de los riesgos 50 y 15
	 */
	private void putPLimiteDanios() {
		
		// por defecto a cero
		datos.put("pLimiteDanios50", "0.0");
		datos.put("pLimiteDanios15", "0.0");
		
		// MainApp.tasacionHC itself is not checked here, so it must be loaded before getDatos is
		// called.
		if (MainApp.tasacionHC.getCondicionadoRiesgos() != null 
				&& MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo() != null) {
			for (CondicionadoRiesgo condicionado : MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo()) {
				// Codes are compared as whole strings with equals, so only an exact "50" or "15"
				// selects a risk.
				if (condicionado.getCodigoRiesgo().equals("50")) { 
					if (condicionado.getPLimiteDanios() != null) {
						datos.put("pLimiteDanios50", Utils.nullCheck(condicionado.getPLimiteDanios()));
					}
				} else if (condicionado.getCodigoRiesgo().equals("15")) {
					if (condicionado.getPLimiteDanios() != null)
						datos.put("pLimiteDanios15", Utils.nullCheck(condicionado.getPLimiteDanios()));
				}
			}
		}

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(pLimiteDanios50, "+datos.get("pLimiteDanios50")+"); datos.put(pLimiteDanios15, "+datos.get("pLimiteDanios15")+");");
	
	}
	

}
