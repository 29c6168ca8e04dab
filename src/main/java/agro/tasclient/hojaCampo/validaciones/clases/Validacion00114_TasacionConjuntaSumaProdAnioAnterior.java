/*
 * For assessments done with sampling ("SI"), raises the error when the declared insured production
 * of the previous year differs from the total of the field sheets' earlier insured productions.
 * The constructor loads the DAO data only under sampling. ejecutar clears the code when disabled,
 * and otherwise compares the two totals.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00114_TasacionConjuntaSumaProdAnioAnteriorDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00114_TasacionConjuntaSumaProdAnioAnterior extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00114_TasacionConjuntaSumaProdAnioAnterior.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	/**
	 * Holds the constructor's sampling decision. datos stays unloaded when this is false.
	 */
	boolean ejecutar = false;

	public Validacion00114_TasacionConjuntaSumaProdAnioAnterior() {

		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
			datos = (HashMap<String, Object>) new Validacion00114_TasacionConjuntaSumaProdAnioAnteriorDAO().getDatos();
			ejecutar = true;			
		}else{
			ejecutar = false;
		}
	}
	
	@Override
	public void ejecutar(String codigoError) {	
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Without sampling the code is cleared so it does not stay raised.
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		try {
			// La producción asegurada anterior difiere de la suma total de las
			// producciones aseguradas anteriores de las hojas de campo.

			if(((int) datos.get("produccionAseguradaAnioAnterior")) != ((int) datos.get("produccionAseguradaAnioAnteriorHojas"))){
				// The comparison is exact integer equality: 1200 declared against sheets summing
				// to 1199 already raises the error.
				notificarError(codigoError);
			}else{				
				quitarError(codigoError);
			}


		} catch (Exception e) {
			// Exceptions from absent or mistyped keys are only logged. Neither branch then runs.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
