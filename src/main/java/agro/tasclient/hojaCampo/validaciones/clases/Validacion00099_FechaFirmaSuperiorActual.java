package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00099_FechaFirmaSuperiorActualDAO;
import agro.tasclient.utils.FechaUtils;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00099
 *	Texto: "Fecha Firma nula o igual o inferior a la actual"
 *	Justificacion:
 *	El resultado de la comparación es falso si
 *	Json momentoCierre=0
 *		Y ([FECHA_FIRMA-8] == null o [] > [FECHA_ACTUAL])
 *			Dónde
 *				FECHA_FIRMA-8 es la fecha on line del dispositivo menos 8 horas
 *				00 jsonContenido.momentoCierre
 *						TaracionesHC.JSON_CONTENIDO
 *				FECHA_ACTUAL es la fecha on line del dispositivo
 *	o si
 *	Json momentoCierre=1
 *		Y ([FECHA_FIRMA]==null o ([] mais a ([FECHA TASACION]== null o < [FECHA_TASACION])
 *			Dónde
 *				FECHA ACTUAL es la fecha on line del dispositivo
 *				[FECHA_FIRMA] es jsonContenido.Firma.FECHA FIRMA
 *				[FECHA_TASACION] es TasacionHC.fechaTasacion
 *
 */
//@formatter:on
public class Validacion00099_FechaFirmaSuperiorActual extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00099_FechaFirmaSuperiorActual.class);

	public Validacion00099_FechaFirmaSuperiorActual() {
		datos = (HashMap<String, ?>) new Validacion00099_FechaFirmaSuperiorActualDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			// Both entries must be Date values, or the cast throws and the catch only logs.
			Date FECHA_FIRMA = (Date) datos.get("fechaFirma");
			Date FECHA_TASACION = (Date) datos.get("fechaTasacion");
			if (FECHA_FIRMA == null) {
				notificarError(mensajeError);
			} else if (FECHA_FIRMA.after(FechaUtils.dateWithoutTime())) {
				// A signing date later than FechaUtils.dateWithoutTime() raises the error.
				notificarError(mensajeError);
			} else if (MainApp.tasacionHC != null) {
				// The tasación date is compared only when MainApp.tasacionHC is set. Otherwise a
				// non-null, non-future signing date is enough.
				if (FECHA_TASACION == null) {
					notificarError(mensajeError);
				}else if (FECHA_FIRMA.before(FECHA_TASACION)) {
					// before is strict, so signing at the same instant as the tasación passes.
					notificarError(mensajeError);
				}else 
					quitarError(mensajeError);
			} else
				quitarError(mensajeError);
		} catch (Exception cce) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}

	}

}
