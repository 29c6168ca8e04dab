/*
 * Raises the error when the productive capacity reaches or exceeds the insured production. For
 * model 106 assessments that have the early-loss citrus sampling block and a sampling flag without
 * "S", the error is always cleared instead. Data is loaded on construction for every assessment.
 * The exemption is read directly from MainApp.tasacionHC at run time.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00117_CapacidadProductivaSuficienteDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00117_CapacidadProductivaSuficiente extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00117_CapacidadProductivaSuficiente.class);
	TasacionHC objTasacionHC = MainApp.tasacionHC;

	public Validacion00117_CapacidadProductivaSuficiente() {
		datos = (HashMap<String, Object>) new Validacion00117_CapacidadProductivaSuficienteDAO().getDatos();

	}

	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			// Se notifica si la capacidad productiva es mayor o igual que la
			// producción asegurada

			int capacidadProductiva = (int) datos.get("capacidadProductiva");
			// The map must hold a Double under this key. An Integer there makes the cast throw
			// into the catch.
			double produccionAsegurada = (double) datos.get("produccionAsegurada");

			// Modelo 106 con muestreo de cítricos de siniestros tempranos y sin muestreo elegido
			if ((MainApp.tasacionHC.getCabecera().getModelo() == null ? 0
					: MainApp.tasacionHC.getCabecera().getModelo().intValue()) == 106
							&& MainApp.tasacionHC.getMuestreo()
									.getMuestreoCitricosInmediataSiniestrosTempranos() != null
							&& !MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo()
									.contains("S")) {
				// A null model is treated as 0, so it never takes this branch. Any flag containing
				// "S", such as "SI", also disables the exemption.
				quitarError(codigoError);
			} else {
				// The int is widened to double: 1000 against 1000.0 raises the error because
				// equality counts, and 999 against 1000.5 clears it.
				if (capacidadProductiva >= produccionAsegurada) {
					notificarError(codigoError);
				} else {
					quitarError(codigoError);
				}
			}

		} catch (Exception e) {
			// If any value fails to cast, the exception is only logged and the error code is not
			// changed.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
