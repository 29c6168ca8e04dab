/*
 * Looks for banana sampling strata left unassessed, unless the summary marks the previous visit as
 * renounced. The error is reported only if some stratum is unassessed and not every risk to assess
 * is in assessment state 61.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Hay un estrato sin tasar
 */
public class Validacion00132_EstratoSinTasar extends Validacion{

	
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00132_EstratoSinTasar.class);
	
	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			boolean comprobarEstratos = true;
			
			// A missing renounced-visit value means the strata are checked; when the value is
			// present, only "NO" enables the check.
			if (MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getVisitaAnteriorRenunciada() != null) {
				comprobarEstratos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getVisitaAnteriorRenunciada().value().equals("NO");
			}
			
			if (comprobarEstratos) {
				//Sin tasar si pesoPina es 0 y solo uno de unidades y plantas1Siniestro es distinto de 0
				for(Estrato2424 e : MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato()){
					// Example: weight 0, 5 units and 0 plants is an error, while weight 0, 5 units
					// and 3 plants is not. A null field throws here, and the outer catch logs it
					// without touching the error state.
					if(!((e.getPesoPina().doubleValue() == 0 && e.getUnidades().intValue() == 0 && e.getPlantas1Siniestro().intValue() == 0)
							|| e.getPesoPina().doubleValue() != 0
							|| (e.getUnidades().intValue() != 0 && e.getPlantas1Siniestro().intValue() != 0))){
						error = true;
						// One unassessed stratum is enough, so the scan stops.
						break;
					}
				}
			}
			

			List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			//Todos los riesgos en estado de tasacion 61
			boolean ok = true;
			for(RiesgoTasar r : riesgos){
				try {
					// Only the code before the first '-' counts. An unreadable state is logged and
					// counts as not 61.
					ok = ok && r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
				} catch (Exception e) {
					ok = false;
					LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
				}
			
			}
				
			// The error is cleared when no stratum is unassessed or when all risks are in state
			// 61, which includes an empty risk list.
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
