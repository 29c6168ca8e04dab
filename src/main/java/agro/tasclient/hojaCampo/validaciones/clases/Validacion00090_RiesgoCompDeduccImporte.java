/*
 * Pairs comma-separated compensation/deduction amounts with their codes. A positive amount with a
 * blank code, or a zero amount with a non-blank code, raises the error and returns. There is no
 * try block, so a non-numeric amount throws to the caller.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00090_RiesgoCompDeduccImporteDAO;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00090_RiesgoCompDeduccImporte extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00090_RiesgoCompDeduccImporte.class);

	public Validacion00090_RiesgoCompDeduccImporte() {
		datos = new Validacion00090_RiesgoCompDeduccImporteDAO().getDatos();
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());
		// String.split drops trailing empty strings, so "A," yields one code; against two amounts
		// the lengths differ and nothing is raised or cleared.
		String[] importeCompensacionDeduccion = datos.get("importeCompensacionDeduccion").toString().split(",");
		String[] codigoCompensacionDeduccion = datos.get("codigoCompensacionDeduccion").toString().split(",");
		if(importeCompensacionDeduccion.length == codigoCompensacionDeduccion.length) {
			for (int i = 0; i < importeCompensacionDeduccion.length; i++) {
				// new BigDecimal rejects blank or non-numeric text with NumberFormatException.
				BigDecimal importe = new BigDecimal(importeCompensacionDeduccion[i]);
				// compareTo ignores scale, so "0.00" counts as zero just like "0".
				if (importe.compareTo(BigDecimal.ZERO) > 0 && StringUtils.isBlank(codigoCompensacionDeduccion[i])) {
					notificarError(cetNotificar);
					return;
				}else if(importe.compareTo(BigDecimal.ZERO) == 0 && StringUtils.isNotBlank(codigoCompensacionDeduccion[i])){
					notificarError(cetNotificar);
					return;
				} else {
					// Clearing happens on each passing pair, so a later failing pair still raises
					// the error after earlier clears; a negative amount takes this branch.
					quitarError(cetNotificar);
				}
			}
		}
	}
}
