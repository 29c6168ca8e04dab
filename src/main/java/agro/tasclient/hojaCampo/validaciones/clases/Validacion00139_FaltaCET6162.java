/*
 * Notifies an error when no risk to assess shows any damage percentage, any ImporteCD amount, or
 * assessment state 61 or 62, unless every risk is in state 61. For each risk it adds four damage
 * percentages and the amount to running sums, and it updates three flags from the state code. The
 * decision uses only these totals and flags.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Ningún riesgo tiene daños, importe ni estado de tasación 61 o 62
 */
public class Validacion00139_FaltaCET6162 extends Validacion{
	
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00139_FaltaCET6162.class);
	
	

	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			
			double sumDanios = 0;
			double sumImporte = 0;
			boolean alguno61 = false;
			boolean alguno62 = false;
			//Todos los riesgos en estado de tasacion 61
			boolean ok = true;

			List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			
			for(RiesgoTasar r : riesgos){
				// Values are added with their signs, so only the total is tested against zero. A
				// null earlier in the getter chain throws outside the inner tries and ends the
				// whole check through the outer catch, leaving the error state as it was.
				sumDanios += Utils.bigDecimalNullCheck(r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeDefoliacion()).doubleValue() +
						Utils.bigDecimalNullCheck(r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajePMCaidaCantidad()).doubleValue() +
						Utils.bigDecimalNullCheck(r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getDanioCalidad()).doubleValue() +
						Utils.bigDecimalNullCheck(r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getPorcentajeHijas()).doubleValue();
				
				sumImporte += Utils.bigDecimalNullCheck(r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getImporteCD()).doubleValue();
				// Each state test has its own try. An unreadable state is logged, leaves alguno61
				// and alguno62 unchanged and sets ok to false, and the remaining tests still run.
				try {
					// Example: a state "62 - X" splits to "62", so it leaves alguno61 unchanged,
					// sets alguno62 and makes ok false.
					alguno61 = alguno61 || r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
				} catch (Exception e1) {
					LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName() + " " +e1.toString());
				}
				try {
					alguno62 = alguno62 || r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("62");
				} catch (Exception e1) {
					LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName() + " " +e1.toString());
				}
				try {
					ok = ok && r.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61");
				} catch (Exception e) {
					ok = false;
					LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
				}
			}
			
			// If ok is true with at least one risk, alguno61 is also true, so error stays false.
			// With an empty risk list, error is true but ok is true as well, so the error is
			// cleared.
			if (sumDanios == 0 && sumImporte == 0 && !alguno61 && !alguno62) {
				error = true;
			}
				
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
