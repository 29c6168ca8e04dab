/*
 * Maintains the free-text observations on the signature block (firma) of the valuation held in
 * MainApp's static state, or of the STC inspection when one is set. Each text comes from
 * observaciones.properties by numeric code through getDescriptivo and is stored as its own
 * newline-terminated line. Public methods add or remove one such line from a UI choice, using
 * contains checks to avoid duplicates and eliminarObservacionAnterior to drop the first line
 * holding an old text before writing its replacement. generarObservaciones separately rebuilds
 * MainApp.oListObservaciones from three source lists.
 */
package agro.tasclient.hojaCampo.observaciones;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.model.TablaFirma;
import agro.tasclient.properties.PropertiesController;
import agro.tasclient.utils.Utils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ObservacionesController {

	/**
	 * Clears the combined list, then appends the automatic, validation and combo lists in that
	 * order, so the result follows source order; a null or empty source is skipped.
	 */
	public void generarObservaciones() {
		MainApp.oListObservaciones.clear();
		
		if (Objects.nonNull(MainApp.oListObservacionesAutomaticas)&&!MainApp.oListObservacionesAutomaticas.isEmpty())
			MainApp.oListObservaciones.addAll(MainApp.oListObservacionesAutomaticas);
			
		if (Objects.nonNull(MainApp.oListObservacionesValidaciones)&&!MainApp.oListObservacionesValidaciones.isEmpty())
			MainApp.oListObservaciones.addAll(MainApp.oListObservacionesValidaciones);
			
		if (Objects.nonNull(MainApp.oListObservacionesCombos)&&!MainApp.oListObservacionesCombos.isEmpty())
			MainApp.oListObservaciones.addAll(MainApp.oListObservacionesCombos);
		
	}

	/**
	 * The argument acts as a command: "añadir" appends property 503 plus a newline when absent,
	 * "quitar" takes it out, and any other value leaves the observations unchanged. The properties
	 * file is reloaded on every call.
	 */
	public void observacionesInmediata(String añadir) {
		String cargaInmediata = new PropertiesController(ObservacionesController.class.getResourceAsStream("observaciones.properties")).loadProperties().get("503").toString();

		if (añadir.equals("añadir")) {
			// With null observations nothing is appended, so the text must already be initialized
			// for the line to appear.
			if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (!MainApp.tasacionHC.getFirma().getObservaciones().contains(cargaInmediata))) {
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(cargaInmediata + "\n"));
			}
		} else if (añadir.equals("quitar")) {
			if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (MainApp.tasacionHC.getFirma().getObservaciones().contains(cargaInmediata))) {
				// replace removes every occurrence that is followed by a newline; an occurrence at
				// the very end without one stays.
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().replace(cargaInmediata + "\n", ""));
			}
		}
	}

	/**
	 * The argument is the text of the previous compensation/deduction line, removed before each
	 * new one is written. A code containing "C" uses text 501, otherwise one containing "D" uses
	 * 502, so a code holding both letters gets 501. Example: "C-10" appends "<501> C-10\n" unless
	 * already present. Observations must be non-null, since contains is called on them.
	 */
	public void observacionesCompensacionDeduccion(String eliminarObservaciones) {
		MainApp.oListObservacionesCombos.clear();

		for (TablaFirma riesgosFirma : MainApp.oListRiesgosFirma) {
			if (StringUtils.isNotBlank(riesgosFirma.getCompen_deduc2())) {
				if (riesgosFirma.getCompen_deduc2().contains("C")) {
					eliminarObservacionAnterior(eliminarObservaciones);
					if (!MainApp.tasacionHC.getFirma().getObservaciones().contains(getDescriptivo("501") + " " + riesgosFirma.getCompen_deduc2())) {
						MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones() + getDescriptivo("501") + " " + riesgosFirma.getCompen_deduc2() + "\n");
					}
				} else if (riesgosFirma.getCompen_deduc2().contains("D")) {
					eliminarObservacionAnterior(eliminarObservaciones);
					if (!MainApp.tasacionHC.getFirma().getObservaciones().contains(getDescriptivo("502") + " " + riesgosFirma.getCompen_deduc2())) {
						MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones() + getDescriptivo("502") + " " + riesgosFirma.getCompen_deduc2() + "\n");
					}
				}
			} else {
				// A blank code removes the previous line without writing a replacement.
				eliminarObservacionAnterior(eliminarObservaciones);
			}
		}

		Utils.deleteDuplicateItemsFromObservableList(MainApp.oListObservacionesCombos);

	}

	/**
	 * For each risk row whose state code is non-blank and not "0", replaces the previous state
	 * line with text 500, " : " and the part after the first hyphen. Example: "3-X" gives "<500> :
	 * X\n". Codes must contain a hyphen, or split(...)[1] throws ArrayIndexOutOfBoundsException.
	 */
	public void observacionesEstadoTasacion(String descriptivoEstadoTasacion) {
		boolean conEstado = false;

		MainApp.oListObservacionesCombos.clear();
		// The immediate-load line is removed first and re-added below only when no row carried a
		// state, so the two lines never coexist after this call.
		observacionesInmediata("quitar");

		for (TablaFirma riesgosFirma : MainApp.oListRiesgosFirma) {
			if (StringUtils.isNotBlank(riesgosFirma.getCodEstTas()) && (!riesgosFirma.getCodEstTas().equals("0"))) {
				eliminarObservacionAnterior(descriptivoEstadoTasacion);
				if (!MainApp.tasacionHC.getFirma().getObservaciones().contains(getDescriptivo("500") + " : " + riesgosFirma.getCodEstTas().split("-")[1])) {
					MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones() + getDescriptivo("500") + " : " + riesgosFirma.getCodEstTas().split("-")[1] + "\n");
				}
				conEstado = true;
			} else {
				eliminarObservacionAnterior(descriptivoEstadoTasacion);
			}
		}

		// Re-adding also requires server work type 1 and a header line other than 305.
		if (!conEstado && MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor()==1 && MainApp.tasacionHC.getCabecera().getLinea()!=305)
			observacionesInmediata("añadir");

		Utils.deleteDuplicateItemsFromObservableList(MainApp.oListObservacionesCombos);
		
	}

	/**
	 * Works on the given string instead of shared state and returns the new text. Unlike
	 * observacionesEstadoTasacion, text 500 is followed directly by the part after the hyphen with
	 * no " : ", so "2-Y" appends "<500>Y\n".
	 */
	public String observacionesEstadoTasacionInspeccionSTC(String observaciones, String eliminarObservacionEstadoTasacion, String codEstTas) {

		observaciones = eliminarObservacionAnteriorInspeccionSTCGestion(observaciones, eliminarObservacionEstadoTasacion);

		if (!StringUtils.isBlank(codEstTas))
			observaciones = observaciones + getDescriptivo("500") + codEstTas.split("-")[1] + "\n";

		return observaciones;

	}

	/**
	 * Collects the digits of codcli, so "AB90123" gives "90123", which exceeds 90000 and adds a
	 * 504 line with that number. The line goes to the valuation when inspeccionSTC is null,
	 * otherwise to the inspection. A digit string beyond int range makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public void observacionesPeritoConsorcio(String codcli) {

		String perito = "";

		for (char c : codcli.toCharArray()) {
			if (Character.isDigit(c)) {
				perito += c;
			}
		}

		if (StringUtils.isNotBlank(perito) && Integer.valueOf(perito) > 90000) {
			if (MainApp.inspeccionSTC == null) {
				// Blank or null observations become "" so the contains check and concatenation
				// below cannot fail.
				if (StringUtils.isBlank(MainApp.tasacionHC.getFirma().getObservaciones()))
					MainApp.tasacionHC.getFirma().setObservaciones("");
				if (!MainApp.tasacionHC.getFirma().getObservaciones().contains(getDescriptivo("504") + perito)) {
					// The older 504 line is removed only when this exact number is missing, so a
					// changed number replaces the line rather than adding a second one.
					eliminarObservacionAnterior(getDescriptivo("504"));
					MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones() + getDescriptivo("504") + perito + "\n");
				}

			} else {
				if (StringUtils.isBlank(MainApp.inspeccionSTC.getFirma().getObservaciones()))
					MainApp.inspeccionSTC.getFirma().setObservaciones("");
				if (!MainApp.inspeccionSTC.getFirma().getObservaciones().contains(getDescriptivo("504") + perito)) {
					eliminarObservacionAnteriorInspeccionSTC(getDescriptivo("504"));
					MainApp.inspeccionSTC.getFirma().setObservaciones(MainApp.inspeccionSTC.getFirma().getObservaciones() + getDescriptivo("504") + perito + "\n");
				}

			}

		} else {
			// No digits or a number of 90000 or less removes the 504 line from whichever record is
			// active.
			if (MainApp.inspeccionSTC == null)
				eliminarObservacionAnterior(getDescriptivo("504"));
			else
				eliminarObservacionAnteriorInspeccionSTC(getDescriptivo("504"));
		}
	}

	/**
	 * Reloads the properties file on every call and returns the value for the code as a string.
	 */
	public String getDescriptivo(String codigo) {
		return new PropertiesController(ObservacionesController.class.getResourceAsStream("observaciones.properties")).loadProperties().get(codigo).toString();
	}

	// Quita la primera línea de las observaciones que contiene el texto indicado
	private void eliminarObservacionAnterior(String eliminarObservacionEstadoTasacion) {
		boolean eliminar = false;
		if (StringUtils.isNotBlank(eliminarObservacionEstadoTasacion)) {
			if ((MainApp.tasacionHC.getFirma() != null) && (MainApp.tasacionHC.getFirma().getObservaciones() != null) && (MainApp.tasacionHC.getFirma().getObservaciones().contains(eliminarObservacionEstadoTasacion))) {
				List<String> firmaObservaciones;
				// split drops trailing empty strings, so the "" appended after removal restores
				// the final newline on join. Example: "A\nB\nC\n" becomes [A,B,C], then [A,C,""],
				// then "A\nC\n"; "A\nB" with A removed gives "B\n".
				firmaObservaciones = new LinkedList<String>(Arrays.asList(MainApp.tasacionHC.getFirma().getObservaciones().split("\n")));
				for (int i = 0; i < firmaObservaciones.size(); i++) {
					// pos is a plain int, so remove(pos) removes by index rather than by value.
					int pos = Integer.valueOf(i);
					if (firmaObservaciones.get(pos).contains(eliminarObservacionEstadoTasacion)) {
						firmaObservaciones.remove(pos);
						firmaObservaciones.add("");
						eliminar = true;
						// Breaking after the first match means only one line is removed, and the
						// index shift caused by the removal never affects the loop.
						break;
					}
				}

				if (eliminar)
					MainApp.tasacionHC.getFirma().setObservaciones(String.join("\n", Arrays.copyOf(firmaObservaciones.toArray(), firmaObservaciones.size(), String[].class)));
			}
		}
	}

	/**
	 * Same removal as eliminarObservacionAnterior but on the inspection's signature; inspeccionSTC
	 * must be non-null because it is dereferenced without a check.
	 */
	private void eliminarObservacionAnteriorInspeccionSTC(String eliminarObservacionEstadoTasacion) {
		boolean eliminar = false;
		if (StringUtils.isNotBlank(eliminarObservacionEstadoTasacion)) {
			if ((MainApp.inspeccionSTC.getFirma() != null) && (MainApp.inspeccionSTC.getFirma().getObservaciones() != null) && (MainApp.inspeccionSTC.getFirma().getObservaciones().contains(eliminarObservacionEstadoTasacion))) {
				List<String> firmaObservaciones;
				firmaObservaciones = new LinkedList<String>(Arrays.asList(MainApp.inspeccionSTC.getFirma().getObservaciones().split("\n")));
				for (int i = 0; i < firmaObservaciones.size(); i++) {
					int pos = Integer.valueOf(i);
					if (firmaObservaciones.get(pos).contains(eliminarObservacionEstadoTasacion)) {
						firmaObservaciones.remove(pos);
						firmaObservaciones.add("");
						eliminar = true;
						break;
					}
				}

				if (eliminar)
					MainApp.inspeccionSTC.getFirma().setObservaciones(String.join("\n", Arrays.copyOf(firmaObservaciones.toArray(), firmaObservaciones.size(), String[].class)));
			}
		}
	}

	/**
	 * Lines are matched on the literal "C. Estado de Tasación"; the second argument only has to be
	 * non-blank for removal to run. When a line is removed the text is rebuilt without any blank
	 * lines, each remaining line ending in a newline: "A\n\nC. Estado de Tasación Z\nB" becomes
	 * "A\nB\n". In every other case the input is returned unchanged.
	 */
	private String eliminarObservacionAnteriorInspeccionSTCGestion(String observaciones, String eliminarObservacionEstadoTasacion) {
		boolean eliminar = false;

		if (StringUtils.isNotBlank(eliminarObservacionEstadoTasacion)) {
			if (!StringUtils.isBlank(observaciones) && observaciones.contains("C. Estado de Tasación")) {
				List<String> firmaObservaciones;
				firmaObservaciones = new LinkedList<String>(Arrays.asList(observaciones.split("\n")));
				for (int i = 0; i < firmaObservaciones.size(); i++) {
					int pos = Integer.valueOf(i);
					if (firmaObservaciones.get(pos).contains("C. Estado de Tasación")) {
						firmaObservaciones.remove(pos);
						firmaObservaciones.add("");
						eliminar = true;
						break;
					}
				}

				if (eliminar) {
					observaciones = "";
					for (int i = 0; i < firmaObservaciones.size(); i++) {
						int pos = Integer.valueOf(i);
						if (!StringUtils.isBlank(firmaObservaciones.get(pos)))
							observaciones = observaciones + firmaObservaciones.get(pos) + "\n";
					}
					return observaciones;
				} else {
					return observaciones;
				}
			} else {
				return observaciones;
			}

		} else {
			return observaciones;
		}
	}

	/**
	 * "añadir" appends text 505 when absent; "quitar" removes only the first line containing it,
	 * unlike the replace used by observacionesInmediata.
	 */
	public void observacionesPenalizar(String añadir) {
		String penalizacion = getDescriptivo("505");
		if (añadir.equals("añadir")) {
			if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (!MainApp.tasacionHC.getFirma().getObservaciones().contains(penalizacion))) {
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(penalizacion + "\n"));
			}
		} else if (añadir.equals("quitar")) {
			eliminarObservacionAnterior(penalizacion);
		}

	}

	/**
	 * Both codes have the form x-y. If the previous code is set but its line is not in the text,
	 * the new line is appended (or a bare newline when the new code is blank) with nothing
	 * removed. Otherwise the previous line, if any, is removed and the new one appended. Example:
	 * previous "1-A" present and new "2-B" replace "<506> A" with "<506> B\n".
	 */
	public void observacionesReduccionPRE(String observacionCodReduccionAnterior, String getCodReduccion) {
		String descriptivo = getDescriptivo("506");
		if (StringUtils.isNotBlank(observacionCodReduccionAnterior) && !MainApp.tasacionHC.getFirma().getObservaciones().contains(descriptivo + " " + observacionCodReduccionAnterior.split("-")[1])) {
			if (StringUtils.isNotBlank(getCodReduccion))
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(descriptivo + " " + getCodReduccion.split("-")[1] + "\n"));
			else
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat("\n"));

		} else {
			if (StringUtils.isNotBlank(observacionCodReduccionAnterior))
				eliminarObservacionAnterior(descriptivo + " " + observacionCodReduccionAnterior.split("-")[1]);
			if (StringUtils.isNotBlank(getCodReduccion))
				MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(descriptivo + " " + getCodReduccion.split("-")[1] + "\n"));
		}
	}

	/**
	 * Same add/remove protocol as observacionesInmediata for text 507; a blank argument is
	 * ignored.
	 */
	public void observacionesRevisionFoto(String añadir) {
		String revisionFoto = new PropertiesController(ObservacionesController.class.getResourceAsStream("observaciones.properties")).loadProperties().get("507").toString();

		if (StringUtils.isNotBlank(añadir))
			if (añadir.equals("añadir")) {
				if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (!MainApp.tasacionHC.getFirma().getObservaciones().contains(revisionFoto))) {
					MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(revisionFoto + "\n"));
				}
			} else if (añadir.equals("quitar")) {
				if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (MainApp.tasacionHC.getFirma().getObservaciones().contains(revisionFoto))) {
					MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().replace(revisionFoto + "\n", ""));
				}
			}
	}
	
	/**
	 * Same protocol for text 508; "quitar" removes every occurrence of the text that is followed
	 * by a newline.
	 */
	public void observacionesRevisionMetAlternativo(String añadir) {
		String metodoAlternativo = new PropertiesController(ObservacionesController.class.getResourceAsStream("observaciones.properties")).loadProperties().get("508").toString();

		if (StringUtils.isNotBlank(añadir))
			if (añadir.equals("añadir")) {
				if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (!MainApp.tasacionHC.getFirma().getObservaciones().contains(metodoAlternativo))) {
					MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().concat(metodoAlternativo + "\n"));
				}
			} else if (añadir.equals("quitar")) {
				if (Objects.nonNull(MainApp.tasacionHC.getFirma().getObservaciones()) && (MainApp.tasacionHC.getFirma().getObservaciones().contains(metodoAlternativo))) {
					MainApp.tasacionHC.getFirma().setObservaciones(MainApp.tasacionHC.getFirma().getObservaciones().replace(metodoAlternativo + "\n", ""));
				}
			}
	}

}
