/*
 * Checks the format of the optional consortium expert code in the signature. A blank code passes.
 * Otherwise the code must be five characters long, its last four must be digits, and it must start
 * with 9, C or Z.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00028_CodigoPeritoConsorcio extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00028_CodigoPeritoConsorcio.class);
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			if(StringUtils.isNotBlank(MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio())) {
				// Since the length is 5, substring(1) has four characters and "[0-9]*" requires
				// all four to be digits: "C1234" passes, "C12A4" fails.
				if(MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio().length() == 5 && 
					MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio().substring(1, MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio().length()).matches("[0-9]*")) {
					
					// The first character is checked only here, and the check is case-sensitive,
					// so "c1234" and "A1234" fail while "91234" and "Z0000" pass.
					if(MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio().toString().startsWith("9") ||
							MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio().toString().startsWith("C") ||
							MainApp.tasacionHC.getFirma().getCodigoPeritoConsorcio().toString().startsWith("Z")) {
						quitarError(identificador);
					}else {
						notificarError(identificador);
					}
				}else {
					notificarError(identificador);
				}
			}else {
				quitarError(identificador);
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
