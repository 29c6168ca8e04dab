/*
 * Uses the same percentage difference between the sampled potential production and the insured sum
 * of principal and complementary amounts. Here the error is notified when that difference is
 * nonzero and below 10%.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00137_DiferenciaProduccionesMenor10 extends Validacion {

	
	private static final Logger LOGGER = Logger.getLogger(Validacion00133_KilosDescontarTasacionAnterior.class);
	
	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			long limiteMinimo = 10;
			
			long pp = 0;
			long pp1 = 0;
			long ppa = 0;
			long ppa1 = 0;
			
			long produccionPotencial = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial().intValue();
			
			for (CapitalAsegurado c : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
				pp += c.getCantidadPrincipal().longValue();
				pp1 += c.getCantidadComplementaria().longValue();
			}
			
			double value = (100 * (1 - ((double)produccionPotencial / (double)(pp + pp1))));
			value = Math.abs(value);
			
			// Exact agreement is accepted. Example with insured 1000: potential 950 gives 5 and
			// fails, while 1000 gives 0 and 900 gives 10, and both pass. NaN and infinity from an
			// insured total of 0 also pass, since neither is below 10.
			if (value != 0 && value < limiteMinimo) {
				error = true;
			}
			
			if (!error){
				quitarError(idError);
			} else {
				notificarError(idError);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName() + " " +e.toString());
		}

	}

}
