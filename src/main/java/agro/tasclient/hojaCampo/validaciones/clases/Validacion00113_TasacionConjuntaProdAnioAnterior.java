/*
 * For assessments done with sampling ("SI"), raises the error when the previous year has insured
 * production but at least one field sheet lacks its own earlier insured production. The
 * constructor gates loading on the sampling flag, and ejecutar clears the code when disabled. This
 * condition is triggered by any sheet lacking the value, not by all of them lacking it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00113_TasacionConjuntaProdAnioAnteriorDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00113_TasacionConjuntaProdAnioAnterior extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00113_TasacionConjuntaProdAnioAnterior.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	/**
	 * Set in the constructor from the sampling flag. ejecutar returns early when it is false.
	 */
	boolean ejecutar = false;

	public Validacion00113_TasacionConjuntaProdAnioAnterior() {

		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
			datos = (HashMap<String, Object>) new Validacion00113_TasacionConjuntaProdAnioAnteriorDAO().getDatos();
			ejecutar = true;			
		}else{
			ejecutar = false;
		}
	}

	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Without sampling the error is cleared and datos, which was never loaded, is not touched.
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		try {
			// Hay producción asegurada del año anterior pero existe alguna hoja sin
			// producción asegurada anterior

			int produccionAseguradaAnioAnterior = (int) datos.get("produccionAseguradaAnioAnterior");
			boolean existeHojaSinProduccionAseguradaAnterior = (boolean) datos.get("existeHojaSinProduccionAseguradaAnterior");

			// Example: 500 kg with one sheet lacking the value raises the error. 500 kg with every
			// sheet having it clears it. A value of 0 clears it regardless of the sheets.
			if (produccionAseguradaAnioAnterior > 0 && existeHojaSinProduccionAseguradaAnterior) {
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}


		} catch (Exception e) {
			// A missing key or wrong type is only logged, and the error code is left as it was.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
