/*
 * Compares the current designation-of-origin indicator with the original one loaded by the DAO. It
 * calls notificarError when they differ and quitarError when they match. In the CrearHC and
 * CopiarHC modes it always calls quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00020_DenominacionOrigenDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00020_DenominacionOrigen extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00020_DenominacionOrigen.class);
	
	public Validacion00020_DenominacionOrigen(){
		super();
		Validacion00020_DenominacionOrigenDAO validacion00020_DenominacionOrigenDAO = new Validacion00020_DenominacionOrigenDAO();
		datos = (HashMap<String,Object>) validacion00020_DenominacionOrigenDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		// The entry trace goes through Utils.printTrace at the INFO type rather than straight to
		// the logger.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			if(MainApp.controlHojaCampo.equals("CrearHC") || MainApp.controlHojaCampo.equals("CopiarHC")) {
				quitarError(identificador);
			}else {
				// Both map values go through Utils.nullCheck, and equals is then called on the
				// first result.
				if (!Utils.nullCheck(datos.get("indicadorDO")).equals(Utils.nullCheck(datos.get("indicadorDOOriginal")))) {
					notificarError(identificador);
				}else {
					quitarError(identificador);
				}
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
