/*
 * Notifies an error when the insured production exceeds the sampled potential production while the
 * reduction code of the banana assessment result is 0, unless every risk to assess is in
 * assessment state 61. The insured production is summed from the principal and complementary
 * amounts of the insured capitals.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00138_ProduccionPotencialMenorAsegurada extends Validacion{

	
	private static final Logger LOGGER = Logger.getLogger(Validacion00138_ProduccionPotencialMenorAsegurada.class);
	
	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			
			long pp = 0;
			long pp1 = 0;
			long ppa = 0;
			long ppa1 = 0;
			// Stays null when there is no banana assessment result, and a null code means no
			// error.
			Integer reducido = null;
			
			long produccionPotencial = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial().intValue();
			
			// A null amount in any capital makes longValue throw, and the outer catch logs it and
			// leaves the error state as it was.
			for (CapitalAsegurado c : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
				pp += c.getCantidadPrincipal().longValue();
				pp1 += c.getCantidadComplementaria().longValue();
			}
			
			long produccionAsegurada = pp + pp1;
			
			if (MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataPlatano() != null) {
				reducido = Utils.integerNullCheck(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataPlatano().getCodReduccionPRE());
			}
			
			// Example: insured 1000 and potential 900 with code 0 is an error. With code 1, or
			// with insured equal to potential, it is not.
			if (produccionAsegurada > produccionPotencial && reducido != null && reducido.intValue() == 0) {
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
				
			// The error is cleared when the production check passes or when all risks are in state
			// 61, and an empty risk list counts as all in state 61.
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
