package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00098_NumeroMovilAseguradoDAO;
import agro.tasclient.utils.Utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00098
 *	Texto: "Compruebe el totaliza dor del cupón" ==Télephone du territoire incorrect
 *	
 *	Justificacion:
	PolizasHC = ^([6,7,8,9])([0−9]([0])0{6})$ 
	SI = 1 TasacionesHC.JSON_CONTENIDO. TELEFONO {^([6,7,8,9])([0−9]([0])0{6})$ 
	SI CamposDinamicos =si {TasacionesHC.JSON_CONTENIDO[clave = "chkMovil"][val = 0]}	
	SI TasacionesHC.JSON_CONTENIDO. TELEFONO=="" or TELEFONO==null 
		ENTONCES {CamposDinamicos='movilAsegurado'[textinput]} NO ES VACIO
	si CamposDinamicos =SI POLIZAS_HC.TEL\u00C9FONO_ASEGURADO==TasacionesHC.JSON_CONTENIDO. TELEFONO
		ENTONCES {CamposDinamicos='movilAseguradoConfirmacion'[textinput]} es vacio
 *
 */
//@formatter:on
public class Validacion00098_NumeroMovilAsegurado extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00098_NumeroMovilAsegurado.class);

	public Validacion00098_NumeroMovilAsegurado() {
		datos = new Validacion00098_NumeroMovilAseguradoDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// All four values are read through toString. In the checks below, "0" marks a field left
		// empty.
		String chkMovil = datos.get("chkMovil").toString();
		String movilAsegurado = datos.get("movilAsegurado").toString();
		String movilAseguradoConfirmacion = datos.get("movilAseguradoConfirmacion").toString();
		String movilAseguradoPoliza = datos.get("movilAseguradoPoliza").toString();

		LOGGER.debug("chkMovil: " + Utils.stringNullCheck(chkMovil));
		LOGGER.debug("movilAsegurado: " + Utils.stringNullCheck(movilAsegurado));
		LOGGER.debug("movilAseguradoConfirmacion: " + Utils.stringNullCheck(movilAseguradoConfirmacion));

		//No se comprueba campo 
		if (movilAsegurado.equalsIgnoreCase("0") && movilAseguradoConfirmacion.equalsIgnoreCase("0")) {
			// Both mobile and confirmation at "0" means no mobile was entered, so nothing is
			// checked.
			quitarError(mensajeError);
			// 9 dígitos, empieza por 6, 7, 8 o 9 y coincide con la confirmación
		} else if (!movilAsegurado.equalsIgnoreCase("0") && movilAsegurado.length() == 9 && !movilAsegurado.equalsIgnoreCase("0") && StringUtils.startsWithAny(movilAsegurado, "6", "7", "8", "9") && !movilAsegurado.equalsIgnoreCase("0") && !movilAseguradoConfirmacion.equalsIgnoreCase("0") && movilAsegurado.equals(movilAseguradoConfirmacion))
				quitarError(mensajeError);
			else {
				// Reached unless the mobile is 9 characters, starts with 6, 7, 8 or 9 and equals
				// its confirmation. "612345678" in both fields clears the error earlier, while
				// "512345678" lands here.
				notificarError(mensajeError);
				// The error just raised is withdrawn when the mobile equals the policy number and
				// no confirmation was typed, so the net result is cleared.
				if (movilAsegurado.equals(movilAseguradoPoliza) && movilAseguradoConfirmacion.equalsIgnoreCase("0"))
					quitarError(mensajeError);
			}
	}

}
