/*
 * Checks, only when the assessment was done without sampling ("NO"), that the kilograms lost
 * implied by the damage percentage agree within 3% with the drop from pre to prf. The constructor
 * reads the sampling flag from the shared MainApp.tasacionHC and, if it is "NO", loads the datos
 * map from the DAO and enables the check. ejecutar then raises or clears the error code.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00105_SumaDaniosKgPerdidosDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00105_SumaDaniosKgPerdidos extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00105_SumaDaniosKgPerdidos.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	/**
	 * Set only by the constructor and read by ejecutar to decide whether the check runs at all.
	 */
	boolean ejecutar = false;

	public Validacion00105_SumaDaniosKgPerdidos() {
		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("NO")) {
			datos = (HashMap<String, Object>) new Validacion00105_SumaDaniosKgPerdidosDAO().getDatos();
			ejecutar = true;
		}else{
			ejecutar = false;
		}
	}

	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// A disabled check still clears the error code instead of leaving it as it was.
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		try {
			int pre = (int) datos.get("pre");
			int prf = (int) datos.get("prf");
			double danio = (double) datos.get("danio");
			double margen = 0.03;

			int diferencia = pre - prf;
			// Example: pre 1000, prf 800 and danio 20 give 200 kg against a difference of 200, so
			// the accepted band is 194 to 206 and the error is cleared. danio 25 gives 250 and the
			// error is raised. With pre equal to prf the band is 0 to 0, so any non-zero damage
			// raises it.
			double kgPerdidosCalculados = pre * (danio / 100);
			// Se notifica si los kg perdidos calculados se desvían más de un 3%
			// de la diferencia entre pre y prf
			if (kgPerdidosCalculados > (diferencia * (1 + margen)) | (kgPerdidosCalculados < (diferencia * (1 - margen)))) {
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}
		} catch (Exception e) {
			// A missing key or a value of another type throws on the cast. The catch only logs, so
			// the error code is neither raised nor cleared.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
