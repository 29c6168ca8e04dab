/*
 * Flags a stratum that has a nonzero pesoPina but an empty or all-whitespace name, unless every
 * riesgo is in estado 61; in that case the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00126_NombreEstrato extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00126_NombreEstrato.class);

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			boolean mostrarError = false;
			List<Estrato2424> lstEstratos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato();
			for (Estrato2424 e : lstEstratos) {
				// Example: pesoPina 2.5 with name "  " is an error, while pesoPina 0 with any name
				// is not. A null pesoPina, or a null name beside a nonzero pesoPina, throws into
				// the outer catch, which only logs it.
				if (e.getPesoPina().compareTo(BigDecimal.ZERO) != 0 && e.getNombreEstrato().trim().length() == 0) {
					mostrarError = true;
					break;
				}
			}

			List<RiesgoTasar> lstRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			boolean estado61 = true;

			// Any riesgo whose estado prefix is not 61, or whose lookup throws, makes estado61
			// false for the rest of the loop.
			for (RiesgoTasar riesgo : lstRiesgos) {
				try {
					estado61 = (estado61 && riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano()
							.getEstadoTasacion().split("-")[0].trim().equals("61"));
				} catch (Exception e) {
					estado61 = false;
					LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
				}
			}

			if (mostrarError && !estado61) {
				notificarError(id);
			} else {
				quitarError(id);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
