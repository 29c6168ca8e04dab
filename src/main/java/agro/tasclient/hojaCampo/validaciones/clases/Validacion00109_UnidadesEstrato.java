package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00109_UnidadesEstratoDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00109_UnidadesEstrato extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00109_UnidadesEstrato.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	boolean ejecutar = false;

	/**
	 * Data is loaded only with the sampling choice "SI". Otherwise ejecutar just clears the error.
	 */
	public Validacion00109_UnidadesEstrato() {
		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
			datos = (HashMap<String, Object>) new Validacion00109_UnidadesEstratoDAO().getDatos();
			ejecutar = true;	
		}else{
			ejecutar = false;
		}
	}
	
	@Override
	public void ejecutar(String codigoError){
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());

		// Si se ha realizado muestreo en la hoja de campo y el total de unidades
		// de la parcela no coincide con el total de unidades de los estratos,
		// se notifica el error

		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		try {
			// Both casts unbox, so != compares the numbers, not Integer identity. A null or
			// non-Integer value throws, and the catch leaves the error state untouched.
			if ((int) datos.get("unidadesParcela") != (int) datos.get("unidadesEstratos")) {
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}

		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
