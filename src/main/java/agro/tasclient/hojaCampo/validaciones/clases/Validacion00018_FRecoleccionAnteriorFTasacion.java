/*
 * Reports an error when the appraisal date is missing. It also reports one when the parcel is
 * marked "N" in parcelaRecolectada yet some harvest date in fecRecol falls before the appraisal
 * date. The error flag makes quitarError run only if notificarError was not called.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00018_FRecoleccionAnteriorFTasacionDAO;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00018_FRecoleccionAnteriorFTasacion extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00018_FRecoleccionAnteriorFTasacion.class);
	
	public Validacion00018_FRecoleccionAnteriorFTasacion(){
		super();
		Validacion00018_FRecoleccionAnteriorFTasacionDAO validacion00018_FRecoleccionAnteriorFTasacionDAO = new Validacion00018_FRecoleccionAnteriorFTasacionDAO();
		datos = (HashMap<String,Object>) validacion00018_FRecoleccionAnteriorFTasacionDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			Date fechaTasacion = (Date) datos.get("fechaTasacion");
			boolean error = false;
			
			if((datos.get("fechaTasacion") == null)) {
				notificarError(identificador);
				error = true;
			}else if(datos.get("parcelaRecolectada") != null && datos.get("fecRecol") != null) {
				String parcelaRecolectada = datos.get("parcelaRecolectada").toString();
				Date[] fechaRecoleccion = (Date[]) datos.get("fecRecol");

				for(int i = 0; i < fechaRecoleccion.length; i++) {
					// The comparison is strictly earlier: a harvest date one day before the
					// appraisal date with "N" fails, while equal dates pass. Null entries are
					// skipped, and the loop stops at the first offending entry.
					if(fechaRecoleccion[i] != null && fechaTasacion.after(fechaRecoleccion[i]) && parcelaRecolectada.equals("N")) {
						notificarError(identificador);
						error = true;
						break;
					}
				}
			}
			if (!error) {
				quitarError(identificador);
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
