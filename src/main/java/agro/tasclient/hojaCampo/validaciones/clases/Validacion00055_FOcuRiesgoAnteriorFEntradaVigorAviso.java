/*
 * Decides whether to raise or clear a warning on a cell when an occurrence date comes before the
 * main entry-into-force date and the contract factors, species or scope have changed. The
 * constructor fills the inherited datos map once from its DAO, and ejecutar reads its inputs only
 * from that map. The check runs only when reduccionPRE is non-blank and not "21" and some
 * valuation state contains "15" or "02"; otherwise the cell mark is left as it was. Any exception
 * is logged and also leaves the mark unchanged.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO;
import agro.tasclient.utils.Utils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAviso extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAviso.class);

	public Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAviso() {
		super();
		datos = (HashMap<String, Object>) new Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO().getDatos();
	}

	@Override
	public void ejecutar(String celda) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		String[] hayCambioFactoresContratacion;
		String hayCambioEspecie;
		Date[] fechaOcurrenciaRiesgo;
		String hayCambioAmbito;
		String[] codigoRiesgo;

		try {
			String reduccionPRE = Utils.nullCheck(datos.get("reduccionPRE"));
			List<String> lEstadosTasacion = (List<String>) datos.get("estadoTasacion");
			// The states are joined with ", " and searched as one string, so the test is a
			// substring match: a state such as "150" also matches "15".
			if (StringUtils.isNoneBlank(reduccionPRE) && !reduccionPRE.equals("21") && lEstadosTasacion != null && lEstadosTasacion.size() > 0
					&& (String.join(", ", lEstadosTasacion).contains("15") || String.join(", ", lEstadosTasacion).contains("02"))) {
				// The stored value is turned into text and split on commas; later only the joined
				// text is searched for "true", so any element containing it counts as a change.
				hayCambioFactoresContratacion = Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");
				hayCambioEspecie = Utils.nullCheck(datos.get("hayCambioEspecie"));
				hayCambioAmbito = Utils.nullCheck(datos.get("hayCambioAmbito"));
				LOGGER.debug("hayCambioFactoresContratacion: " + Arrays.toString(hayCambioFactoresContratacion));
				LOGGER.debug("hayCambioEspecie: " + Utils.stringNullCheck(hayCambioEspecie));
				LOGGER.debug("hayCambioAmbito: " + Utils.stringNullCheck(hayCambioAmbito));
				boolean existeFechaOcuLessFEntradaVigor = false;
				boolean existeFechaOcuAnyRiesgoAnter = false;
				fechaOcurrenciaRiesgo = (Date[]) datos.get("fechaOcurrenciaRiesgo");
				codigoRiesgo = (String[]) datos.get("codigoRiesgo");
				Date f_entrada_vigor_principal = (Date) datos.get("fechaEntradaVigorPrincipal");
				int i;
				int f;
				// Stops at the first date strictly earlier than the entry date; an equal date does
				// not count. A null array or null entry date throws into the catch.
				for (i = 0; i < fechaOcurrenciaRiesgo.length; i++) {
					if (fechaOcurrenciaRiesgo[i].before(f_entrada_vigor_principal)) {
						existeFechaOcuLessFEntradaVigor = true;
						break;
					}
				}
				// The labelled break leaves both loops at the first pair that is not exempt.
				// Example: codes ["34"] with states ["06","10"] skips the first pair, and the
				// second pair sets the flag. An empty code array leaves the flag false, so the
				// warning is cleared.
				exitLoops: for (i = 0; i < codigoRiesgo.length; i++) {
					for (f = 0; f < lEstadosTasacion.size(); f++) {
						if (codigoRiesgo[i].matches(".*34.*|.*56.*") && lEstadosTasacion.get(f).matches(".*06.*|.*63.*")) {
							continue;
						}
						existeFechaOcuAnyRiesgoAnter = true;
						break exitLoops;
					}
				}
				// All three must hold: an early date, a non-exempt risk/state pair, and at least
				// one change flag; in every other case the warning is cleared.
				if (existeFechaOcuLessFEntradaVigor == true && existeFechaOcuAnyRiesgoAnter == true && (Arrays.toString(hayCambioFactoresContratacion).contains("true") || hayCambioEspecie.equals("true")
						|| hayCambioAmbito.equals("true"))) {
					notificarError(celda);
				} else {
					quitarError(celda);
				}
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + "" + e.toString());
		}
	}
}
