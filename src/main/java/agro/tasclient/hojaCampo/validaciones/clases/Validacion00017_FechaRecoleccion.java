/*
 * Flags a missing harvest date. It calls notificarError when the first entry of the FecRecol array
 * is null or at or before the epoch, and quitarError otherwise. When Hoja is 999 it always calls
 * quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00017_FechaRecoleccionDAO;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00017_FechaRecoleccion extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00017_FechaRecoleccion.class);
	
	public Validacion00017_FechaRecoleccion(){
		super();
		Validacion00017_FechaRecoleccionDAO validacion00017_FechaRecoleccionDAO = new Validacion00017_FechaRecoleccionDAO();
		datos = (HashMap<String,Object>) validacion00017_FechaRecoleccionDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Starts at 1 so that an absent FecRecol key counts as a valid date.
		int fecha = 1;
		
		try {		
			if((int)datos.get("Hoja") == 999) {
				quitarError(identificador);
			}else {
				if(datos.get("FecRecol") != null) {
					// Only index 0 is examined. An empty array throws, which is caught below, so
					// neither method is called.
					Date[] fechasRecoleccion = (Date[]) datos.get("FecRecol");
					
					if(fechasRecoleccion != null && fechasRecoleccion[0] == null) {
						fecha = 0;
					}else if(fechasRecoleccion != null && fechasRecoleccion[0] != null && fechasRecoleccion[0].getTime() <= 0) {
						fecha = 0;
					}
				}
				
				if(fecha == 0) {
					notificarError(identificador);
				}else {
					quitarError(identificador);
				}
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
