/*
 * Flags a potential production per unit of real surface outside 20000 to 70000, taking production
 * from the sampling summary and surface from the appraisal's superficieReal.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class Validacion00127_ProduccionPotencial extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00127_ProduccionPotencial.class);

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			boolean mostrarError = false;
			Integer produccionPotencial = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico()
					.getResumenMuestreo().getProduccionPotencial();
			BigDecimal superficie = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion()
					.getSuperficieReal().getValor();
			// The int is divided by a double, so nothing is truncated: 300000 over 10 gives 30000
			// and passes, while 300000 over 2 gives 150000 and fails. A zero surface with positive
			// production gives Infinity, which fails; 0 over 0 gives NaN, which passes both tests.
			if ((produccionPotencial.intValue() / (superficie.doubleValue() * 1)) < 20000) {
				mostrarError = true;
			}
			if ((produccionPotencial.intValue() / (superficie.doubleValue() * 1)) > 70000) {
				mostrarError = true;
			}

			if (!mostrarError) {
				quitarError(id);
			} else {
				notificarError(id);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
