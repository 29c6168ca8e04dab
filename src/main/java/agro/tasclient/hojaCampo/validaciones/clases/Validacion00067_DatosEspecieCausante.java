/*
 * Requires causing-species data for appraised risks coded 17 or 92 in MainApp.tasacionHC. Each
 * such risk clears the error when the species and its fauna code are present and
 * integerIsNullOrZero accepts that code. Any other case raises the error and ends the run. Risks
 * with other codes are ignored, so when none qualify the previous state is left as it was.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import org.apache.log4j.Logger;

//Si no existe cabecera, peritación o dato del Riesgo no hay error

//Si el código de tasación del riesgo es 17 o 92 y NO hay dato de la Especie Causante ERROR

public class Validacion00067_DatosEspecieCausante extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00067_DatosEspecieCausante.class);

	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());
		
		try {
		

			if (MainApp.tasacionHC != null && MainApp.tasacionHC.getPeritacion() != null && MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion()!=null 
					&& Utils.collectionNullCheck(MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())) {
				
				
				for (RiesgoTasar riesgoTasar : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
						
					// The regex must match the whole code, so only "17" or "92" are examined.
					if (!Utils.stringNullCheck(riesgoTasar.getCodigo()).matches("17|92")) continue;
					
					// The fauna code must be non-null and also accepted by integerIsNullOrZero. A
					// null code fails here even though integerIsNullOrZero is given a chance only
					// after the null test.
					if ((MainApp.tasacionHC.getPeritacion() != null) && (MainApp.tasacionHC.getPeritacion().getEspecieCausante() != null) && (MainApp.tasacionHC.getPeritacion().getEspecieCausante().getCodFaunaCausante() != null) && (Utils.integerIsNullOrZero(MainApp.tasacionHC.getPeritacion().getEspecieCausante().getCodFaunaCausante()))) {
						quitarError(idError);
					} else {
						notificarError(idError);
						return;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
