/*
 * Raises the error when a PRE or PRF value is positive and any dash-separated valuation status
 * equals or contains 02 after zero padding. If neither value is positive, the error is neither
 * raised nor cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00086_RiesgoFaltaMuestrasDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00086_RiesgoFaltaMuestras extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00086_RiesgoFaltaMuestras.class);

	public Validacion00086_RiesgoFaltaMuestras() {
		datos = (HashMap<String, Object>) new Validacion00086_RiesgoFaltaMuestrasDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());
		try {
			//obtener los datos
			Integer pre = Utils.objectNullCheckToInteger(datos.get("pre"));
			Integer prf = Utils.objectNullCheckToInteger(datos.get("prf"));
			String[] estadoTasacion = ((String) datos.get("estadoTasacion")).split("-");
			
			// Only positive PRE or PRF triggers the check, and both at zero leaves the previous
			// state as it is.
			if (pre > 0 || prf > 0) {
				//Comprobar si se ha seleccionado el estado de tasación 02
				String estado;
				for (int i = 0; i < estadoTasacion.length; i++) {
					// Each piece is trimmed, so " 2 " becomes "2" before padding.
					estado = estadoTasacion[i].split("-")[0].trim();
					
					// Single-digit codes are zero-padded, for example "2" becomes "02" and then
					// matches.
					if(estado.length() < 2) {
						estado = '0' + estado;
					}
					
					if(estado.contains("02")) {
						notificarError(cetNotificar);
						return;
					}
				}
				//No existe riesgo que requiera métodos de ensayo 
				quitarError(cetNotificar);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}

}
