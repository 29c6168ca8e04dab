/*
 * Checks whether any banana sampling stratum has a pineapple reduction coefficient outside 0 to 1
 * after rounding to two decimals, and whether every risk to assess is in assessment state 61. The
 * error is notified only when a coefficient is out of range and at least one risk is not in state
 * 61. In every other case it is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.math.RoundingMode;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Coeficiente Reductor Piña < 0 o > 1
 */
public class Validacion00131_CoeficienteReductorPina extends Validacion{

	
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00131_CoeficienteReductorPina.class);
	
	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;

			for(Estrato2424 e : MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato()){
				// HALF_UP rounding happens before the test, so 1.004 becomes 1.00 and passes while
				// 1.005 becomes 1.01 and fails. The loop has no break, so every stratum is read.
				if(Utils.bigDecimalNullCheck(e.getCoeficienteReductorPina()).setScale(2,RoundingMode.HALF_UP).doubleValue() < 0 
						|| Utils.bigDecimalNullCheck(e.getCoeficienteReductorPina()).setScale(2,RoundingMode.HALF_UP).doubleValue() > 1){
					error = true;
					}
			}

			List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			//Todos los riesgos en estado de tasacion 61
			boolean ok = true;
			for(RiesgoTasar r : riesgos){
				try {
					// Only the text before the first '-' is compared, so "61 - ..." matches. A
					// risk whose state cannot be read is logged and counts as not 61.
					ok = ok && r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
				} catch (Exception e) {
					ok = false;
					LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
				}
			
			}
				
			// An empty risk list leaves ok true, so the error is cleared whatever the coefficients
			// are.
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
