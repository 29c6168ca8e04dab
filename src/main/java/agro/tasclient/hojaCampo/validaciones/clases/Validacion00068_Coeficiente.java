/*
 * Raises the coefficient error as soon as one appraised risk has code 34 or 56, or an appraisal
 * state containing "63". Otherwise it clears the error. The risks come straight from
 * MainApp.tasacionHC. The appraisal state is read through a getter path that
 * ValidacionesUtils.getSourceByModel builds from the model and ClaseObjetoUtils then walks. A
 * missing link in that chain throws, and the catch only logs, so neither result is applied.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00068_Coeficiente extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00068_Coeficiente.class);

	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());

		try{

			int coeficienteIncorrecto = 0;			

			List<RiesgoTasar> riesgoTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			String DATOS_TASACION_RIESGOS = "getDatosTasacionRiesgos().";
			// Builds the accessor path that follows the "getDatosTasacionRiesgos()." prefix,
			// chosen against the listed access methods for the current model.
			String metodoAcceso = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, DATOS_TASACION_RIESGOS,
					ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
		

			for (RiesgoTasar riesgo : riesgoTasar) {

				if(riesgo.getCodigo().equals("34") || riesgo.getCodigo().equals("56")) {
					notificarError(idError);
					coeficienteIncorrecto = 1;
					break;
				}
				
				// "SIN_TASACION" is the default given for a missing state, and it does not contain
				// "63", so it never raises the error.
				String estadoTasacion = Utils.nullCheckWithDefaultValue(
		                ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, metodoAcceso + ".getEstadoTasacion()"), "SIN_TASACION");

				// contains matches "63" anywhere in the state text, not only the whole value.
				if (estadoTasacion.contains("63")) {
					notificarError(idError);
					coeficienteIncorrecto = 1;
					break;
				}
			}
			
			// The flag keeps the error from being cleared after the break, which has already
			// notified it.
			if(coeficienteIncorrecto == 0) {
				quitarError(idError);	
			}

		}

		catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
