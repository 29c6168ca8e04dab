/*
 * Compares the potential production from the banana sampling summary with the insured production,
 * which is the sum of principal and complementary amounts over all insured capitals. It notifies
 * an error when the two differ by 50% or more of the insured figure, in either direction.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00135_DiferenciaProduccionesMayor50 extends Validacion{

	
	private static final Logger LOGGER = Logger.getLogger(Validacion00133_KilosDescontarTasacionAnterior.class);
	
	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			long limiteMinimo = 50;
			
			long pp = 0;
			long pp1 = 0;
			long ppa = 0;
			long ppa1 = 0;
			
			long produccionPotencial = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial().intValue();
			
			for (CapitalAsegurado c : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
				pp += c.getCantidadPrincipal().longValue();
				pp1 += c.getCantidadComplementaria().longValue();
			}
			
			// Example: potential 400 against insured 1000 gives 60 and fails, and potential 1500
			// gives -50, whose absolute value 50 also fails. With insured 0, a nonzero potential
			// gives infinity and fails, while a potential of 0 gives NaN, which passes.
			double value = (100 * (1 - ((double)produccionPotencial / (double)(pp + pp1))));
			
			if (Math.abs(value) >= limiteMinimo) {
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
