/*
 * For assessments done with sampling ("SI"), raises the error when there was earlier quality
 * damage but the strata do not carry the quality affection for the earlier visit. The constructor
 * reads the sampling flag from MainApp.tasacionHC and loads the data only in that case. ejecutar
 * clears the code when the check is not enabled.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00111_AfeccionVisitaAnteriorDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00111_AfeccionVisitaAnterior extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00111_AfeccionVisitaAnterior.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	boolean ejecutar = false;

	public Validacion00111_AfeccionVisitaAnterior() {

		// A null sampling flag makes equals throw here, so construction itself fails.
		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
			datos = (HashMap<String, Object>) new Validacion00111_AfeccionVisitaAnteriorDAO().getDatos();
			ejecutar = true;
		}else{
			ejecutar = false;
		}
	}
	
	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
				
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		
		try {
			// The key must match exactly the one the DAO writes. An absent key yields null, and
			// the double cast then throws into the catch.
			double porcentajeDanioCalidadAnterior = (double) datos.get("porcentjaeDanioCalidadAnterior");
			boolean porcentajeAfeccionCalidadVAEstratos = (boolean) datos.get("porcentajeAfeccionCalidadVAEstratos");

			// Example: an earlier damage of 5.0 with the strata flag false raises the error. The
			// flag true, or an earlier damage of 0, clears it.
			if (porcentajeDanioCalidadAnterior > 0 && !porcentajeAfeccionCalidadVAEstratos) {
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}

		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
