/*
 * Raises the error when the signing place loaded into datos by the DAO at construction is blank,
 * and clears it otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00100_SinLugarFirmaDAO;
import agro.tasclient.utils.Utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00100
 *	"COMPRUEBA EL TOTALIZADOR DEL CUPÓN" ÉS O MENSAGEM CORRETA? 
 *	
 *	Justificación 
 *	CAMPO:  JSON_CONTENIDO. tasaciones. firma. lugar 
 *	THEN [lugar]!="" else message 
 *
 */
//@formatter:on
public class Validacion00100_SinLugarFirma extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00100_SinLugarFirma.class);

	public Validacion00100_SinLugarFirma() {
		datos = new Validacion00100_SinLugarFirmaDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// Both entries must be present in datos, since toString() is called on them without a null
		// check.
		String lugar = datos.get("lugar").toString();
		// tipoDocumento is only logged and does not affect the result.
		String tipoDocumento = datos.get("tipoDocumento").toString();

		LOGGER.debug("lugar: " + Utils.stringNullCheck(lugar));
		LOGGER.debug("tipoDocumento: " + Utils.stringNullCheck(tipoDocumento));

		// isBlank counts an empty string or whitespace only, such as "  ", as missing, so these
		// raise the error too.
		if (StringUtils.isBlank(lugar))
			notificarError(mensajeError);
		else
			quitarError(mensajeError);
	}

}
