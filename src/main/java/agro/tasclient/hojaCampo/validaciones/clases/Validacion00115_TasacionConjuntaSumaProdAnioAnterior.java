/*
 * Checks that every field sheet carries the distribution concepts the insurance model needs.
 * Models 101, 103, 104, 106, 107, 109 and 114 need surface and units, and model 105 needs surface
 * only. Models 110 and 111 need surface plus units or square metres, narrowed by conceptoReparto.
 * Data is loaded and the check enabled for every assessment. ejecutar copies the map values into
 * fields before the switch, and the private helpers read those fields, so that order must be kept.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00115_TasacionConjuntaSumaProdAnioAnteriorDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00115_TasacionConjuntaSumaProdAnioAnterior extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00115_TasacionConjuntaSumaProdAnioAnterior.class);

	/**
	 * Captured from MainApp.tasacionHC at construction. It supplies the model number in ejecutar.
	 */
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	boolean ejecutar = false;

	boolean todasSuperficie = false;
	boolean todasUnidades = false;
	boolean todasMetrosCuadrados = false;
	
	int conceptoReparto = 0;

	public Validacion00115_TasacionConjuntaSumaProdAnioAnterior() {

		datos = (HashMap<String, Object>) new Validacion00115_TasacionConjuntaSumaProdAnioAnteriorDAO().getDatos();
		// Always set to true here, with no sampling condition.
		ejecutar = true;
	}
	
	@Override
	public void ejecutar(String codigoError) {	
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Stays false unless a case below sets it, so any unlisted model raises the error.
		boolean valido = false;
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		try {
			// Comprueba, según el modelo, que todas las hojas de campo incluyan
			// los conceptos de reparto exigidos (superficie, unidades o metros cuadrados)
			
			todasSuperficie = (boolean) datos.get("todasLasHojasTienenSuperficie");
			todasUnidades = (boolean) datos.get("todasLasHojasTienenUnidades");
			todasMetrosCuadrados = (boolean) datos.get("todasLasHojasTienenUnidadesM2");
			conceptoReparto = (int) datos.get("conceptoReparto");
			
			// The model is unboxed for the switch. A null model throws, which is only logged and
			// leaves the error untouched.
			switch(objTasacionHC.getCabecera().getModelo()) {
				case 101: 	case 103: 	case 104:	case 106: 	case 107: 	case 109:	case 114:	valido = validacionLeniosos();	break;				
				case 105:	valido = validacionSuperficie(); break;
				case 110: 	case 111:	valido = validacionGenerica(); break;
				// Models without a rule keep valido false and get the error.
				default:	break;
			}
			
			if(!valido){				
				notificarError(codigoError);
			}else{				
				quitarError(codigoError);
			}


		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}
	
		private boolean validacionSuperficie(){
			return todasSuperficie;
		}
		private boolean validacionLeniosos(){
			// Example: surface true and units false returns false.
			return (todasSuperficie && todasUnidades)?true:false;
		}
		private boolean validacionGenerica(){
			boolean valido = false;
								
			// Example: surface true, units true and square metres false passes this test. With
			// conceptoReparto 5096 the case below then turns the result to false.
			if(todasSuperficie && ((todasUnidades) || (todasMetrosCuadrados))) { 
				valido = true;
				// Only these two concept values add a further requirement. Any other value accepts
				// either units or square metres.
				switch(conceptoReparto) {
					case 5096:
						if(!todasMetrosCuadrados) valido = false;
						break;
					case 5098:
						if(!todasUnidades) valido = false;
						break;
					default:
						break;
				}
			}
			return valido;				
		}
		
}
