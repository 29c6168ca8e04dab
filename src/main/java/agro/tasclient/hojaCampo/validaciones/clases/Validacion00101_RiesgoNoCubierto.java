package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00101_RiesgoNoCubiertoDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00101
 *  Descripcion: Error sin riesgo cubierto
 * [ RIESGO CUBIERTO ] = {lista de VALOR_CATALOGO_IDENTIFICADOR del CATÁLOGO_RIESGOS_TASACION}
 * Qual a érreur est fausse?
 * Esto tendrá sentido:
 * - en el caso que OTRAS PARCELAS
 * - es una sola error ino varias
 * - el mensaje corresponde a tu definición
 * - es una reclamación GIRO
 * 
 * Esta error "PARCELA RIESGOS COMPROBAR RIESGOS CUBIERTOS" continuará? 	 
 * - si es comprobado el error continuará: "PARCELA RIESGOS COMPROBAR RIESGOS CUBIERTOS"
 * - si es comprobado el nuevo error "00101" sí
 * - si es comprobado el error "PARCELA RIESGOS COMPROBAR RIESGOS CUBIERTOS" y es ESTADO
 *   TASACION del resguardo el individual de la parcela: no CSP(47), CET-23  
 *   no abrirá el error "PARCELA RIESGOS COMPROBAR RIESGOS CUBIERTOS"
 *
 */
//@formatter:on
public class Validacion00101_RiesgoNoCubierto extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00101_RiesgoNoCubierto.class);

	public Validacion00101_RiesgoNoCubierto() {
		datos = new Validacion00101_RiesgoNoCubiertoDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			//TODO comprobar
			//Es necesario siempre? Si es una tasación será una tasación de un sólo riesgo...
			String[] riesgoPeritacion = Utils.nullCheck(datos.get("riesgoPeritacion")).split(",");
			// The lists are comma-separated. riesgoPeritacion and estadoTasacion are read at the
			// same index i, so position i of each describes the same row.
			String[] riesgoCubierto = Utils.nullCheck(datos.get("riesgoCubierto")).split(",");
			String[] estadoTasacion = Utils.nullCheck(datos.get("estadoTasacion")).split(",");
			// Arrays.toString containing "false" means at least one entry is false. For example,
			// ["true","false"] becomes "[true, false]".
			String[] hayCambioFactoresContratacion = Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");
			String hayCambioEspecie = Utils.nullCheck(datos.get("hayCambioEspecie"));
			// Only the exact text "false" counts as no change of species or scope in the check
			// below.
			String hayCambioAmbito = Utils.nullCheck(datos.get("hayCambioAmbito"));

			// Each estadoTasacion entry is compared by the text before " - ", so "47 - ..."
			// compares as "47". States 47 and 23 are never flagged.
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
						//sin defensa ni cambios.
						//la reclamación debe tener al menos coste de perito
						//no es un COT
						//TODO si es GIRO: abrir.
						if (Arrays.toString(hayCambioFactoresContratacion).contains("false") && !Arrays.toString(hayCambioFactoresContratacion).contains("true") && hayCambioEspecie.equals("false") && hayCambioAmbito.equals("false") && !ValidacionesUtils.getExisteRiesgo_CET23()) {
//TODO ?? si o era un COT?
							notificarError(mensajeError);
							// This is the variant without changes; the first uncovered risk also
							// needs getExisteRiesgo_CET23() to be false. Returning here skips the
							// remaining rows.
							return;
														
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
