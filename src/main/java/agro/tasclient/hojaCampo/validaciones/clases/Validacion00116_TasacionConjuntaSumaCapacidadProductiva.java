/*
 * For assessments done with sampling ("SI"), raises the error when the earlier productive capacity
 * differs from the sum of the earlier capacities of the field sheets, and clears it when they
 * match. The constructor gates loading on the sampling flag from MainApp.tasacionHC, and ejecutar
 * clears the code when the check is not enabled.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00116_TasacionConjuntaSumaCapacidadProductivaDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00116_TasacionConjuntaSumaCapacidadProductiva extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00116_TasacionConjuntaSumaCapacidadProductiva.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	/**
	 * Set by the constructor only when sampling is "SI". datos is read only in that case.
	 */
	boolean ejecutar = false;

	public Validacion00116_TasacionConjuntaSumaCapacidadProductiva() {

		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
			datos = (HashMap<String, Object>) new Validacion00116_TasacionConjuntaSumaCapacidadProductivaDAO().getDatos();
			ejecutar = true;			
		}else{
			ejecutar = false;
		}
	}
	
	@Override
	public void ejecutar(String codigoError) {	
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Without sampling the error is cleared and no data is read.
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		try {
			// La capacidad productiva anterior difiere de la suma total de las
			// capacidades productivas anteriores de las hojas de campo.

			if(((int) datos.get("capacidadProductivaAnterior")) != ((int) datos.get("capacidadProductivaAnteriorHojas"))){
				// Exact integer comparison: 900 declared against sheets summing to 900 clears, and
				// against 899 raises.
				notificarError(codigoError);
			}else{				
				quitarError(codigoError);
			}


		} catch (Exception e) {
			// An absent or mistyped key is logged only, so the error state from before stays as it
			// was.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
