/*
 * Reads quality and quantity deductions and kilos lost from the banana sampling summary in the
 * static MainApp.tasacionHC. It calls notificarError when the two deductions together exceed the
 * kilos lost by more than 10%, and quitarError otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

/**
 *  Kilogramos a descontar (calidad + cantidad) superiores en mas de un 10% a los kilos perdidos.
 */
public class Validacion00130_KgDescontar extends Validacion{

	
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00130_KgDescontar.class);
	

	@Override
	public void ejecutar(String idError) {
		
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {		
			boolean error = false;
			Integer perdidasCalidadDescontar = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCalidadDescontar();
			Integer perdidasCantidadDescontar = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadDescontar();
			Integer kilosPerdidos = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getKilosPerdidos();;
			
			// Example: 1000 kilos lost gives a limit of 1100.0, so deductions of 600 + 500 = 1100
			// pass and 600 + 501 fail.
			double kilosMax = kilosPerdidos.intValue() * 1.10;


			if((perdidasCalidadDescontar.intValue() + perdidasCantidadDescontar.intValue()) > kilosMax){
				error = true;
			}
				
			if (!error){
				quitarError(idError);
			} else {
				notificarError(idError);
			}
		} catch (Exception e) {
			// A null figure makes intValue throw, and the exception is only logged, leaving the
			// error state as it was.
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName() + " " +e.toString());
		}

	}

}
