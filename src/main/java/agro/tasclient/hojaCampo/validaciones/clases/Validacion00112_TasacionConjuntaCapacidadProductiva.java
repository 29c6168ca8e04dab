/*
 * For assessments done with sampling ("SI"), raises the error when an earlier productive capacity
 * exists but no included field sheet records one. Otherwise the error is cleared. The constructor
 * checks the sampling flag on MainApp.tasacionHC and loads the DAO data only then, and ejecutar's
 * early return depends on that result.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00112_TasacionConjuntaCapacidadProductivaDAO;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00112_TasacionConjuntaCapacidadProductiva extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00112_TasacionConjuntaCapacidadProductiva.class);

	TasacionHC objTasacionHC = MainApp.tasacionHC;
	/**
	 * True only when the constructor found sampling "SI" and loaded datos. When false, datos is
	 * never read.
	 */
	boolean ejecutar = false;

	public Validacion00112_TasacionConjuntaCapacidadProductiva() {

		if (objTasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
			datos = (HashMap<String, Object>) new Validacion00112_TasacionConjuntaCapacidadProductivaDAO().getDatos();
			ejecutar = true;			
		}else{
			ejecutar = false;
		}
	}
	
	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Without sampling the code is cleared rather than left as it was.
		if(!ejecutar){
			quitarError(codigoError);
			return;
		}
		
		try {
			// Hay capacidad productiva anterior pero ninguna hoja de campo incluida la recoge

			int capacidadProductivaAnterior = (int) datos.get("capacidadProductivaAnterior");
			boolean existeCapacidadProductivaAnteriorHCIncluidas = (boolean) datos.get("existeCapacidadProductivaAnteriorHCIncluidas");

			// Example: capacity 800 with no sheet recording it raises the error. Capacity 800 with
			// at least one sheet recording it, or capacity 0, clears it.
			if (capacidadProductivaAnterior > 0 && !existeCapacidadProductivaAnteriorHCIncluidas) {
				notificarError(codigoError);
			} else {
				quitarError(codigoError);
			}

		} catch (Exception e) {
			// A missing key throws on unboxing. It is only logged, so the error keeps its previous
			// state.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
