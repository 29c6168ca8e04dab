/*
 * Pairs each dash-separated plantation risk with the valuation status at the same position. A risk
 * of "L" whose status contains none of 03, 06, 18, 68, 69 or 23 raises the error, unless a CET23
 * risk exists. Otherwise the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00087_RiesgoPlantacionFaltaCodigoDAO;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Validacion para comprobar el código de riesgo en plantación
 */
public class Validacion00087_RiesgoPlantacionFaltaCodigo  extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00087_RiesgoPlantacionFaltaCodigo.class);

	public Validacion00087_RiesgoPlantacionFaltaCodigo() {
		datos = (HashMap<String, Object>) new Validacion00087_RiesgoPlantacionFaltaCodigoDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.debug("******************************************* EJECUTANDO " + getClass().getName());
		try {
			//obtener los datos
			boolean error = false;
			String[] riesgoPlantacion = ((String) datos.get("riesgoPlantacion")).split("-");
			String[] estadoTasacion = (String[]) datos.get("estadoTasacion"); 
			
			//Comprobar el riesgo de plantación, buscando códigos
			for (int i = 0; i < riesgoPlantacion.length; i++) {
				// The status array is read at the risk's index, so it must be at least as long as
				// the risk list; a shorter array throws, and the exception is logged without
				// clearing.
				String estado = estadoTasacion[i].split("-")[0].trim();
					
				// Pads one-character codes, so "3" becomes "03" and matches the 03 exemption.
				if(estado.length() < 2) {
					estado = '0' + estado;
				}
				
				// Riesgo de plantación L sin ninguno de los códigos indicados
				if (riesgoPlantacion[i].equals("L") &&
						!(estado.contains("03") ||
								estado.contains("06") ||
								estado.contains("18") ||
								estado.contains("68") ||
								estado.contains("69") ||
								estado.contains("23"))
						) {
					
					// With a CET23 risk present the loop goes on to the next pair instead of
					// flagging this one.
					if(!ValidacionesUtils.getExisteRiesgo_CET23()) {
						notificarError(cetNotificar);
						error = true;
						break;
					}
				}
			}
			
			//No hay error al notificar
			if(!error) {
				// Cleared only when no pair raised the error.
				quitarError(cetNotificar);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}
}
