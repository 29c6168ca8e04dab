/*
 * Raises the error when a plantation row has a quantity or quality damage above 100, reading the
 * rows that Validacion00070_PorcentajeDauf1oSuperiorDAO loads into datos. Only rows whose state
 * lacks "68" and whose riesgoPlantacion is "false" are tested. The first offending row notifies
 * and stops the loop, and with none the error is cleared. A null row list leaves the state
 * untouched.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00070_PorcentajeDauf1oSuperiorDAO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00070_PorcentajeDauf1oSuperior extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00070_PorcentajeDauf1oSuperior.class);

	public Validacion00070_PorcentajeDauf1oSuperior(){
		this.datos = ((HashMap<String, Object>) new Validacion00070_PorcentajeDauf1oSuperiorDAO().getDatos());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());
		
		try {

			if (datos.get("lRiesgoPlantacion")!=null) {
				boolean hayError = false;
				
				List<HashMap<String, Object>> riesgosPlantacion = (List<HashMap<String, Object>>) datos.get("lRiesgoPlantacion");
				
				for (int i = 0; i < riesgosPlantacion.size(); i++) {
					// toString on a missing key throws, and the catch only logs, so neither result
					// is applied.
					String estadoTasacion =  riesgosPlantacion.get(i).get("estadoTasacion").toString();
					String riesgoPlantacion =  riesgosPlantacion.get(i).get("riesgoPlantacion").toString();
				
					if (!estadoTasacion.contains("68") && riesgoPlantacion.equals("false")) {
						
						BigDecimal danioCantidad = (BigDecimal)riesgosPlantacion.get(i).get("dañoCantidad");
						BigDecimal danioCalidad = (BigDecimal)riesgosPlantacion.get(i).get("dañoCalidad");
						
						// BigDecimal compareTo ignores scale, so 100.00 is not above 100, while
						// 100.5 is.
						if (danioCantidad.compareTo(new BigDecimal(100))==1) {
							notificarError(idError);
							hayError = true;
							break;
						} else if (danioCalidad.compareTo(new BigDecimal(100))==1) {
							notificarError(idError);
							hayError = true;
							break;
						} 
					}	
				}
				
				// Also reached for an empty row list, which clears the error.
				if (!hayError) {
					quitarError(idError);
				}
			}
		}
		catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
