/*
 * Raises the error when the DAO reports riesgosOK as false and clears it when true. The data is
 * loaded on construction with no sampling condition.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00118_IndustriaDanioCantidadDao;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00118_IndustriaDanioCantidad extends Validacion{

	private static final Logger LOGGER = Logger.getLogger(Validacion00118_IndustriaDanioCantidad.class);

	public Validacion00118_IndustriaDanioCantidad() {
		datos = (HashMap<String, Object>) new Validacion00118_IndustriaDanioCantidadDao().getDatos();
	}
	
	@Override
	public void ejecutar(String codigoError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());

		try{
			// A null riesgosOK throws while unboxing the Boolean, so the catch only logs and
			// leaves the error untouched.
			if(!(Boolean)datos.get("riesgosOK")) {
				notificarError(codigoError);
			}else{
				quitarError(codigoError);
			}
		}catch (Exception e){
			// Only the exception text is logged, not its stack trace.
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+ " " +e.toString());
		}
	}

}
