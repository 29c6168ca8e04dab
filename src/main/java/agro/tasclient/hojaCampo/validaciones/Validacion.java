/*
 * Base class for validation checks that report findings to the application's shared state or
 * withdraw them. notificarError gets a code's description from ValidacionesService, files it in
 * the global error list or the warning list, and shows the matching notification. quitarError
 * undoes the same steps. When a field sheet is loaded, some codes also add text to the signature's
 * observations, and quitarError strips that text again. The static error field is shared by every
 * instance and holds the last text computed, which getError returns.
 */
package agro.tasclient.hojaCampo.validaciones;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.errores.ActivacionAlert;
import agro.tasclient.hojaCampo.errores.ActivacionError;
import agro.tasclient.hojaCampo.observaciones.ObservacionesController;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.properties.PropertiesController;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public abstract class Validacion implements IValidacion {

	// Atributos
	private static final Logger LOGGER = Logger.getLogger(Validacion.class);
	protected HashMap datos;
	/**
	 * Static, so all subclasses share one value. Both notify and remove overwrite it with a
	 * description or an observation text.
	 */
	protected static String error;
	protected ValidacionesService objValidacionesService = new ValidacionesService();
	
	public abstract void ejecutar(String datos);

	public String getError() {
		return error;
	}

	public static void setError(String error) {
		Validacion.error = error;
	}

	/**
	 * If the target list already holds the code (matched as a substring), the call returns early,
	 * so repeated calls add no duplicate entry and no repeated notification.
	 */
	public void notificarError(String error) {

		Validacion.error = objValidacionesService.descriptivoError(error);
		String datosError = objValidacionesService.datosError(error);

		// The first '-' field of the code's data picks the list: "E" means an error, anything else
		// a warning. A second field is read further down, so the data needs at least two fields.
		if (datosError.split("-")[0].equals("E")) {
			if (yaExisteErrorEnLista(error, MainApp.oListErrores)) {
				return;
			}
			ActivacionError.getInstance().notificacionError(error + ": " + Validacion.error);
			MainApp.oListErrores.add(error + ": " + Validacion.error);
		} else {
			if (yaExisteErrorEnLista(error, MainApp.oListAvisos)) {
				return;
			}
			// Warnings show only the description, while the list keeps "code: description".
			ActivacionAlert.getInstance().notificacionAlert(Validacion.error);
			MainApp.oListAvisos.add(error + ": " + Validacion.error);
		}
		// An ISTC has no field sheet: only the lists above apply.
		if (MainApp.tasacionHC == null) {
			return;
		}
		// A missing model counts as 0, which never matches the special case below.
		int modelo = MainApp.tasacionHC.getCabecera().getModelo() == null ? 0
				: MainApp.tasacionHC.getCabecera().getModelo();
		// Code 00117 on model 106 or 107 adds a fixed text instead of the properties lookup.
		if (error.equals("00117") && (modelo == 106 || modelo == 107)) {
			Validacion.error = "Capacidad productiva es igual o superior a la asegurada";
			if (!MainApp.tasacionHC.getFirma().getObservaciones().contains(Validacion.error)) {
				MainApp.tasacionHC.getFirma().setObservaciones(
						MainApp.tasacionHC.getFirma().getObservaciones() + Validacion.error + "\n");
			}
		} else if (datosError.split("-")[1].equals("S")) {
			// A second field of "S" asks for an observation. The text comes from
			// observaciones.properties under the code, or is the description when that entry is
			// missing or blank.
			String textoObservacion = null;
			Properties properties = new PropertiesController(
					ObservacionesController.class.getResourceAsStream("observaciones.properties"))
							.loadProperties();
			if (properties.containsKey(error)) {
				textoObservacion = properties.get(error).toString();
			}
			if (StringUtils.isNotBlank(textoObservacion)) {
				Validacion.error = textoObservacion;
			}
			// Each observation is one line ending in a newline, and it is added only if that text
			// is not already present.
			if (!MainApp.tasacionHC.getFirma().getObservaciones().contains(Validacion.error)) {
				MainApp.tasacionHC.getFirma().setObservaciones(
						MainApp.tasacionHC.getFirma().getObservaciones() + Validacion.error + "\n");
			}
		}
	}

	/**
	 * The match is by substring, so an entry that contains the code anywhere counts as present.
	 */
	private boolean yaExisteErrorEnLista(String error, List<String> lista) {
		for (String aux : lista) {
			if (aux.contains(error)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removal matches the exact "code: description" string built in notificarError, so it depends
	 * on the service returning the same description both times.
	 */
	public void quitarError(String error) {
		
		Validacion.error = objValidacionesService.descriptivoError(error);
		String datosError = objValidacionesService.datosError(error);

		if (datosError.split("-")[0].equals("E")) {
			ActivacionError.getInstance().quitarNotificacionError(error + ": " + Validacion.error);
			MainApp.oListErrores.remove(error + ": " + Validacion.error);
		} else {
			ActivacionAlert.getInstance().quitarNotificacionAlert(Validacion.error);
			MainApp.oListAvisos.remove(error + ": " + Validacion.error);
		}

		if (MainApp.tasacionHC == null) {
			return;
		}
		int modelo = MainApp.tasacionHC.getCabecera().getModelo() == null ? 0
				: MainApp.tasacionHC.getCabecera().getModelo();
		if (error.equals("00117") && (modelo == 106 || modelo == 107)) {
			Validacion.error = "Capacidad productiva es igual o superior a la asegurada";
			if (MainApp.tasacionHC.getFirma().getObservaciones().contains(Validacion.error)) {
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones()
						.replace(Validacion.error + "\n", ""));
			}
		} else if (datosError.split("-")[1].equals("S")) {
			Properties properties = new PropertiesController(
					ObservacionesController.class.getResourceAsStream("observaciones.properties"))
							.loadProperties();
			if (properties.containsKey(error) && StringUtils.isNotBlank(properties.get(error).toString())) {
				Validacion.error = properties.get(error).toString();
			}
			// replace drops every occurrence of the text plus its newline and leaves the
			// observations unchanged when the text is absent.
			MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones()
					.replace(Validacion.error + "\n", ""));
		}
	}

}
