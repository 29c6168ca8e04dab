/*
 * Checks whether a change of contracting factors or species is backed by suitable valuation status
 * codes; it acts only when the appraisal has a contracting parcel. When a change is flagged, each
 * status entry that lacks one of the exempt codes must pass two checks: its code must appear among
 * a fixed list, and it must contain a digit. A CET23 risk reported by ValidacionesUtils waives
 * both checks. The first failing entry raises the error and returns, and otherwise the error is
 * cleared; with no contracting parcel nothing is raised or cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00084_CulVarFactoresPolizaDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00084_CulVarFactoresPoliza extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00084_CulVarFactoresPoliza.class);

	public Validacion00084_CulVarFactoresPoliza() {
		datos = (HashMap<String, Object>) new Validacion00084_CulVarFactoresPolizaDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "EJECUTANDO " + getClass().getName());
		try {
			// Comprobar si se cambian factores en contratacion
			if (MainApp.tasacionHC.getParcelaContratacion() != null) {
				Integer linea = (Integer) datos.get("linea");
				String[] estadoTasacion = (String[]) datos.get("estadoTasacion"); 
				// The comma-separated flags are split so that any single "true" among them counts
				// as a change.
				String[] hayCambioFactoresContratacion = Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");;
				String hayCambioEspecie = Utils.nullCheck(datos.get("hayCambioEspecie"));

				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
						"hayCambioFactoresContratacion: " + Arrays.toString(hayCambioFactoresContratacion));
				Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
						"hayCambioEspecie: " + Utils.stringNullCheck(hayCambioEspecie));
				
				// Arrays.toString joins the flags, so "false,true" passes because the joined text
				// contains "true".
				if (Arrays.toString(hayCambioFactoresContratacion).contains("true") || hayCambioEspecie.equals("true")) {
					if (linea.equals(309)) {
						for (int i = 0; i < estadoTasacion.length; i++) {
							// Comprobar si contiene el CET 20, 06 o 23
							if (!(estadoTasacion[i].contains("20") || (estadoTasacion[i].contains("06")) || estadoTasacion[i].contains("23"))) {
								// Si no contiene otros estados de tasacion
								// ni existe riesgo CET23
								if (!(contieneOtrosEstadoTasacion(estadoTasacion[i]) || ValidacionesUtils.getExisteRiesgo_CET23())) {
									// Returning here skips quitarError, so one failing entry is
									// enough to leave the error raised.
									notificarError(cetNotificar);
									return;
								}
								// Reached only when the first check passed; this further requires
								// the entry to contain at least one decimal digit.
								if(!(contieneEstadoTasacion(estadoTasacion[i]) || ValidacionesUtils.getExisteRiesgo_CET23())) {
									notificarError(cetNotificar);
									return;
								}
							}
						}
					} else {
						for (int i = 0; i < estadoTasacion.length; i++) {
							if (!(estadoTasacion[i].contains("16") || (estadoTasacion[i].contains("06")) || estadoTasacion[i].contains("23"))) {
								// Si no contiene otros estados de tasacion
								// ni existe riesgo CET23
								if (!(contieneOtrosEstadoTasacion(estadoTasacion[i]) || ValidacionesUtils.getExisteRiesgo_CET23())) {
									notificarError(cetNotificar);
									return;
								}
								if(!(contieneEstadoTasacion(estadoTasacion[i]) || ValidacionesUtils.getExisteRiesgo_CET23())) {
									notificarError(cetNotificar);
									return;
								}
							}
						}
					}
				}
				// No se cambian los factores o cumple todas las condiciones
				quitarError(cetNotificar);
			}
		} catch (Exception e) {
			// Any exception, such as a missing key or a failed cast, is only logged, and the
			// previous error state is left untouched.
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Error al realizar la validación: " + getClass().getSimpleName() + " " +e.toString());
		}
	}

	/**
	 * Tests whether the given code appears inside one of the listed two-digit codes, not the
	 * reverse; for example "4" matches "04", "40", "41", "42" and "47".
	 */
	private boolean contieneOtrosEstadoTasacion(String estadoTasacion) {
		final String[] OTROS_ESTADOS_TASACION = { "01", "02", "03", "04", "09", "15", "17", "18", "26", "37", "40", "41", "42", "47", "56", "69" };
		for (String est : OTROS_ESTADOS_TASACION) {
			if (est.contains(estadoTasacion)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true as soon as the text contains any decimal digit, so "A3" passes and "AB" fails.
	 */
	private boolean contieneEstadoTasacion(String estadoTasacion) {
		final String[] ESTADOS_TASACION = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		for (String est : ESTADOS_TASACION) {
			if (estadoTasacion.contains(est)) {
				return true;
			}
		}
		return false;
	}
}
