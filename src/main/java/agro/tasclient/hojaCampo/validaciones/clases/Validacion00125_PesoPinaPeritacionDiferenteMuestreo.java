/*
 * Flags a sheet whose pesoPina in the sampling summary differs from the pesoPina in the
 * appraisal's variable data, unless every riesgo is in estado 61; in that case the error is
 * cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00125_PesoPinaPeritacionDiferenteMuestreo extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00125_PesoPinaPeritacionDiferenteMuestreo.class);
	
	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			
			boolean mostrarError = false;
			// Any nonzero compareTo result counts as a difference; a null on either side throws,
			// and the catch only logs it.
			if (MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPesoPina()
					.compareTo(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getPesoPina()
							.getValor()) != 0) {
				mostrarError = true;
			}

			boolean estado61 = true;

			List<RiesgoTasar> lstRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

			// estado61 stays true only while each riesgo's estado before the first "-" is 61. An
			// empty list keeps it true, and a riesgo whose lookup throws counts as not 61.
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
