/*
 * Flags an immediate single banana sampling in which a stratum with units above zero has a
 * pesoPina outside 1 to 99. The error is raised only when not every riesgo is in estado 61;
 * otherwise it is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00124_PesoPinaEstrato extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00124_PesoPinaEstrato.class);
	
	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			boolean mostrarError = false;
			List<Estrato2424> lstEstratos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato();
			for (Estrato2424 e : lstEstratos) {
				// intValue drops the fraction before the range test, so 0.5 becomes 0 and fails
				// while 99.9 becomes 99 and passes. Strata with null or zero unidades are skipped,
				// and a null pesoPina on a counted stratum throws into the outer catch.
				if (e.getUnidades()!=null && e.getUnidades().intValue() > 0 && (e.getPesoPina().intValue() < 1 || e.getPesoPina().intValue() > 99)) {
					mostrarError = true;
					// One bad stratum is enough, so the scan stops there.
					break;
				}
			}
			
			List<RiesgoTasar> lstRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			boolean estado61 = true;

			// estado61 stays true only if every riesgo's estado prefix is 61. An empty list keeps
			// it true, and a riesgo that throws counts as not 61.
			for (RiesgoTasar riesgo : lstRiesgos) {
				try {
					estado61 = (estado61 && riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61"));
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
