/*
 * Checks the hunting-ground data of the causing species for each appraised risk coded 17 or 92,
 * reading the in-memory appraisal held in MainApp.tasacionHC. When no such risk exists, or the
 * appraisal chain is absent, the method neither raises nor clears the error. For each qualifying
 * risk it first clears the error, then raises it when the causing species is missing, when
 * integerIsNullOrZero rejects its fauna code, or when a registration number or an owner name is
 * present without a ground letter 0 to 3.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import org.apache.log4j.Logger;

public class Validacion00066_DatosEspecieCotoObligatorio extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00066_DatosEspecieCotoObligatorio.class);

	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());
		
		try {
		

			if (MainApp.tasacionHC != null && MainApp.tasacionHC.getPeritacion() != null && MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion()!=null 
					&& Utils.collectionNullCheck(MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())) {
				
				
				for (RiesgoTasar riesgoTasar : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {

					// matches needs the whole string to fit, so only exactly "17" or "92" pass,
					// and "170" is skipped.
					if (!Utils.stringNullCheck(riesgoTasar.getCodigo()).matches("17|92")) continue;
					
					quitarError(idError);
					
					if ((MainApp.tasacionHC.getPeritacion() != null) && (MainApp.tasacionHC.getPeritacion().getEspecieCausante() != null) && (Utils.integerIsNullOrZero(MainApp.tasacionHC.getPeritacion().getEspecieCausante().getCodFaunaCausante()))) {
					
						// A registration number given with a ground letter outside 0 to 3, for
						// example "5", raises the error.
						if(!Utils.integerIsNullOrZero(MainApp.tasacionHC.getPeritacion().getEspecieCausante().getMatricula()) && !Utils.stringNullCheck(MainApp.tasacionHC.getPeritacion().getEspecieCausante().getLetraCoto()).matches("0|1|2|3")) {
							notificarError(idError);
							return;
						}
						
						// A null or all-blank owner name also needs a ground letter 0 to 3, or the
						// error is raised.
						if ((MainApp.tasacionHC.getPeritacion().getEspecieCausante().getTitularCoto()==null || MainApp.tasacionHC.getPeritacion().getEspecieCausante().getTitularCoto().trim().length()==0) && !Utils.stringNullCheck(MainApp.tasacionHC.getPeritacion().getEspecieCausante().getLetraCoto()).matches("0|1|2|3")) {
							notificarError(idError);
							return;
						}
						
					} else {
						// No causing species, or a fauna code that integerIsNullOrZero does not
						// accept, raises the error at once.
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
