/*
 * Builds its data map through ObtenerCompensacionDeduccionDAO and then checks that
 * semicolon-separated compensation/deduction amounts and codes agree position by position. A zero
 * amount with a non-zero code, or a non-zero amount with a zero code, raises the error on the
 * first such pair. Otherwise the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.ObtenerCompensacionDeduccionDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Comprobar los problemas con compensaciones y deducciones
 */
public class Validacion00089_CompensacionesDeducciones extends Validacion {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00089_CompensacionesDeducciones.class);

	public Validacion00089_CompensacionesDeducciones() {
		datos = (HashMap<String, Object>) getDatos();
	}
	
	private Object getDatos() {
		ObtenerCompensacionDeduccionDAO datos = new ObtenerCompensacionDeduccionDAO();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		// The DAO fills the map under the two given keys, one for the amounts and one for the
		// codes.
		datos.putImporteCodigoCompensacionDeduccion(new String[] {"importeCD", "codCompenDeduc"}, map);
		
		return map;
	}

	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());
		try {
			// Obtener datos	
			String[] importe = ((String) datos.get("importeCD")).split(";");
			String[] código = ((String) datos.get("codCompenDeduc")).split(";");
			
			// Comprobar si existe una compensación o deducción sin código o código sin una compensación o deducción
			boolean error = false;
			
			// The code array is indexed by the amount count, so it needs at least as many entries;
			// otherwise the exception is caught and only logged.
			for (int i = 0; i < importe.length; i++) {
				// The && binds tighter than ||, which gives two mismatch cases; for example amount
				// "15.00" with code "0" fails. Zero is matched only as the exact texts "0" or
				// "0.00", so "0.0" counts as non-zero.
				if (((importe[i].equals("0") || importe[i].equals("0.00")) && (!código[i].equals("0") && !código[i].equals("0.00")))
						|| (!importe[i].equals("0") && !importe[i].equals("0.00")) && (código[i].equals("0") || código[i].equals("0.00"))) {
					
					notificarError(cetNotificar);
					error = true;
					break;
				}
			}
			
			//No hay error al notificar
			if(!error) {
				quitarError(cetNotificar);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}
}
