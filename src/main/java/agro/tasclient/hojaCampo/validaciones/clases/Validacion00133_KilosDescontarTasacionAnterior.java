/*
 * Notifies an error when the assessment records a previous visit and some sampling stratum with
 * units is not set to apply changes, unless every risk to assess is in assessment state 61.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00133_KilosDescontarTasacionAnterior extends Validacion{

	private static final Logger LOGGER = Logger.getLogger(Validacion00133_KilosDescontarTasacionAnterior.class);
	
	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			boolean visitaAnterior = false;
			boolean quedanUnidadesTasar = true;
			
			// A previous visit counts only when the visit object and its valor are both present
			// and valor is nonzero. Any null leaves visitaAnterior false, so no error is raised.
			if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior() != null) {
				if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor() != null) {
					if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor().intValue() != 0) {
						visitaAnterior = true;
					}
				}
			}
			
			
			for (Estrato2424 estrato : MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato()){
				// Strata with null or zero units are skipped. The first stratum with units whose
				// aplicarCambios is null or not "SI" sets the flag false and stops the scan. With
				// no strata, the flag stays true.
				if (estrato.getUnidades() != null && estrato.getUnidades().intValue() != 0) {
					if (estrato.getAplicarCambios() == null || !estrato.getAplicarCambios().value().equals("SI")) {
						quedanUnidadesTasar = false;
						break;
					}
				}				
			}
			
			// Example: a previous visit with valor 1 and a stratum with 4 units and no
			// aplicarCambios gives an error, while the same stratum marked "SI" does not.
			if (visitaAnterior && !quedanUnidadesTasar) {
				error = true;
			}

			List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			//Todos los riesgos en estado de tasacion 61
			boolean ok = true;
			for(RiesgoTasar r : riesgos){
				try {
					// Only the code before the first '-' is compared. An unreadable state is
					// logged and counts as not 61.
					ok = ok && r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
				} catch (Exception e) {
					ok = false;
					LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
				}
			
			}
				
			// An empty risk list keeps ok true, which clears the error.
			if (!error || ok){
				quitarError(idError);
			} else {
				notificarError(idError);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName() + " " +e.toString());
		}

	}
}
