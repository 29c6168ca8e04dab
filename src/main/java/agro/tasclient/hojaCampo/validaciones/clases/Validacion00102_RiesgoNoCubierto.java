package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00102_RiesgoNoCubiertoDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00102
 *  Descripcion: Error  con riesgo cubierto
 *  
 * * [ RIESGO CUBIERTO ] = {lista de VALOR_CATALOGO_IDENTIFICADOR del CATÁLOGO_RIESGOS_TASACION}
 * Qual a érreur est fausse?
 * Esto tendrá sentido?:
 * - es una sola error ino varias
 * - el mensaje corresponde a tu definición
 * - es una reclamación GIRO
 * 
 * [RIESGO CUBIERTO]	si
 * [RIESGO TASACIÓN]	Vacío
 *
 */
//@formatter:on
public class Validacion00102_RiesgoNoCubierto extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00102_RiesgoNoCubierto.class);

	public Validacion00102_RiesgoNoCubierto() {
		datos = new Validacion00102_RiesgoNoCubiertoDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			//TODO comprobar
			//Es necesario siempre? Si es una tasación será una tasación de un sólo riesgo...
			String[] riesgoPeritacion = Utils.nullCheck(datos.get("riesgoPeritacion")).split(",");
			// The lists are comma-separated, and riesgoPeritacion and estadoTasacion are read at
			// the same index i for the same row.
			String[] riesgoCubierto = Utils.nullCheck(datos.get("riesgoCubierto")).split(",");
			String[] estadoTasacion = Utils.nullCheck(datos.get("estadoTasacion")).split(",");
			// Arrays.toString containing "true" means any entry is true. For example,
			// ["false","true"] counts as a change.
			String[] hayCambioFactoresContratacion = Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");
			String hayCambioEspecie = Utils.nullCheck(datos.get("hayCambioEspecie"));
			String hayCambioAmbito = Utils.nullCheck(datos.get("hayCambioAmbito"));

			// Each estadoTasacion entry is compared by its code before " - ". States 47 and 23 are
			// never flagged.
			LOGGER.debug("riesgoPeritacion: " + Arrays.toString(riesgoPeritacion));
			LOGGER.debug("riesgoCubierto: " + Arrays.toString(riesgoCubierto));
			LOGGER.debug("estadoTasacion: " + Arrays.toString(estadoTasacion));
			LOGGER.debug("hayCambioFactoresContratacion: " + Arrays.toString(hayCambioFactoresContratacion));
			LOGGER.debug("hayCambioEspecie: " + Utils.stringNullCheck(hayCambioEspecie));
			LOGGER.debug("hayCambioAmbito: " + Utils.stringNullCheck(hayCambioAmbito));

			//recorro la parcela
			for (int i = 0; i < riesgoPeritacion.length; i++)
				//riesgo tasado, estado distinto de 47 y 23, y no cubierto
				if (StringUtils.isNotBlank(riesgoPeritacion[i]) && StringUtils.isNotBlank(estadoTasacion[i]) && !estadoTasacion[i].split(" - ")[0].equals("47") && !estadoTasacion[i].split(" - ")[0].equals("23") && Utils.arraySearch(riesgoCubierto, riesgoPeritacion[i]) == null) {
						//con cambios de contratación, especie o ámbito
						if (Arrays.toString(hayCambioFactoresContratacion).contains("true") || hayCambioEspecie.equals("true") || hayCambioAmbito.equals("true")) {
							// no es un GIRO?
							if (!ValidacionesUtils.getExisteRiesgo_CET23()) {
								//TODO ?? si o era un COT?
								notificarError(mensajeError);
								// This is the variant with changes; an uncovered risk raises the
								// error when getExisteRiesgo_CET23() is false, and the remaining
								// rows are skipped.
								return;
							}
							// When getExisteRiesgo_CET23() is true, the error is cleared and the
							// loop goes on to the next row.
							quitarError(mensajeError);
						}
				} else
					quitarError(mensajeError);
		} catch (Exception cce) {
			// A failure is only logged, leaving the error state unchanged.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}

	}
}
