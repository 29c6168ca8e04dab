/*
 * Builds its data map from Validacion0009X_DAO with PRE, the dash-separated principal quantities
 * and the PRE reduction code. When a contracting parcel exists, any quantity that rounds above PRE
 * while the reduction code is blank raises the error. Otherwise the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion0009X_DAO;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00093_CodigoReduccion extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00093_CodigoReduccion.class);

	@SuppressWarnings("unchecked")
	public Validacion00093_CodigoReduccion() {
		datos = (HashMap<String, Object>) getDatos();
	}
	
	/**
	 * Each put call stores one value in the map under the key given.
	 */
	private Object getDatos() {
		Validacion0009X_DAO datos = new Validacion0009X_DAO();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		datos.putPre("pre", map);
		datos.putCantidadPrincipal("cantidadPrincipal", map);
		datos.putCodigoReducionPRE("codigoReducionPRE", map);
		
		return map;
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.debug("******************************************* EJECUTANDO " + getClass().getName());
		try{ 
			if (MainApp.tasacionHC.getParcelaContratacion() != null) {
				boolean error = false;
				
				//obtener los datos
				Integer pre = (Integer) datos.get("pre");
				String[] cantidadPrincipal = ((String) datos.get("cantidadPrincipal")).split("-");
				// toString makes a missing key throw, and the exception is caught and only logged.
				String codigoReduccionPRE = datos.get("codigoReducionPRE").toString();

				for (int i = 0; i < cantidadPrincipal.length; i++) {
					// Math.round rounds half up to a long; for example, with pre 100, "100.6"
					// rounds to 101 and gives -1, raising the error if the code is blank, while
					// "100.4" gives 0 and passes.
					if(pre - Math.round(Double.parseDouble(cantidadPrincipal[i])) < 0 && StringUtils.isBlank(codigoReduccionPRE)) {
						notificarError(cetNotificar);
						error = true;
						break;
					}
				}
				
				//No hay error al notificar
				if(!error) {
					// Reached only when no quantity exceeded PRE without a reduction code.
					quitarError(cetNotificar);
				}
			}
		}catch(Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}
}
