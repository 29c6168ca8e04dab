/*
 * Gives the signature date and the valuation date so the validation can compare them, in a new map
 * on each call under the public key constants. The signature date comes from MainApp.tasacionHC,
 * or from MainApp.inspeccionSTC only when no valuation is loaded; its key is written, possibly as
 * null, whenever either source exists. The valuation date is read only from MainApp.tasacionHC, so
 * with just an inspection that key is absent. Any exception is logged and that key left out.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00099_FechaFirmaSuperiorActualDAO {

	private final static Logger	LOGGER			= Logger.getLogger(Validacion00099_FechaFirmaSuperiorActualDAO.class);
	public static final String	FECHA_FIRMA		= "fechaFirma";
	public final static String	FECHA_TASACION	= "fechaTasacion";

	/**
	 * get datos que serán utilizados para llevar a cabo la validación
	 */
	public Object getDatos() {
		HashMap<String, Date> datos = new HashMap<String, Date>();
		putFechaFirma(FECHA_FIRMA, datos);
		putFechaTasacion(FECHA_TASACION, datos);
		return datos;
	}

	private void putFechaFirma(String claveFechaFirma, HashMap<String, Date> datos) {

		Date fechaFirma = null;

		try {
			if (MainApp.tasacionHC != null || MainApp.inspeccionSTC != null) {
				// The valuation takes priority: when it is loaded but has no firma, the inspection
				// is not consulted and the date stays null.
				if (MainApp.tasacionHC != null) {
					if (MainApp.tasacionHC.getFirma() != null) {
						fechaFirma = MainApp.tasacionHC.getFirma().getFechaFirma();
					}
				} else if (MainApp.inspeccionSTC.getFirma() != null) {
					fechaFirma = MainApp.inspeccionSTC.getFirma().getFechaFirma();
				}
				datos.put(claveFechaFirma, fechaFirma);
			}
		} catch (Exception e) {
			LOGGER.error("Error recuperando FechaFirma");
			e.printStackTrace();
		}
	}

	private void putFechaTasacion(String claveFechaTasacion, HashMap<String, Date> datos) {

		Date fechaTasacion = null;

		try {
			if (MainApp.tasacionHC != null) {
				// getCabecera is dereferenced directly; a failure there is caught below and leaves
				// fechaTasacion unset.
				fechaTasacion = MainApp.tasacionHC.getCabecera().getFechaTasacion();
				datos.put(claveFechaTasacion, fechaTasacion);
			}
		} catch (Exception e) {
			LOGGER.error("Error recuperando FechaTasacion");
			e.printStackTrace();
		}

	}
}
