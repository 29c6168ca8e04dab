package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.IValidacion;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValNifUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00103
 *	DNI Del firmante no coincide, si es firma de titular debe ser igual al DNI del tomador de la póliza
 *  1. TasacionesHC..Firma.NifRepresentado & Naturaleza Juridica = TOMADOR POLIZA.NIF
 *  SI TasacionesHC..Firma.NifRepresentado[si].NaturalezaJuridica = Utils.TOMADOR POLIZA
 *  	AND VALIDA("00011" y"00012" //alguna de las dos
 *		OR PolizasReclamacion.esSincronizacion = ""
 *	ENTNCES VALIDO   
 *  2. [FIRMA.NIF] == null
 *		OR 
 *		(
 *			[FIRMA.NIF] != TasacionesHC..Firma.NifRepresentado[si].NumeroIndentificacionFiscal
 *			AND VALIDA("00011" y "00012" //alguna de las dos
 *		) 
 *	ENTNCES ALERTA 
 *			
 *
 */
//@formatter:on
public class Validacion00103_FirmaNif extends Validacion implements IValidacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00103_FirmaNif.class);

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			// The NIF comes from the live model, not a DAO map. With neither tasacionHC nor
			// inspeccionSTC set, the error state is left untouched.
			if (MainApp.tasacionHC != null || MainApp.inspeccionSTC != null) {
				String nif;
				// When both are set, tasacionHC takes precedence.
				if (MainApp.tasacionHC != null)
					nif = Utils.stringNullCheck(MainApp.tasacionHC.getFirma().getNifFirma());
				else
					nif = Utils.stringNullCheck(MainApp.inspeccionSTC.getFirma().getNifFirma());

				boolean isValid;
				// A blank NIF is invalid without calling the validator. Otherwise the NIF is
				// upper-cased first, so lower-case letters validate like upper-case ones.
				if (StringUtils.isBlank(nif))
					isValid = false;
				else
					isValid = ValNifUtils.nifValidator(nif.toUpperCase());

				if (isValid)
					quitarError(mensajeError);
				else
					notificarError(mensajeError);
			}
		} catch (Exception cce) {
			// A failure, such as a missing firma, is only logged.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}

	}

}
