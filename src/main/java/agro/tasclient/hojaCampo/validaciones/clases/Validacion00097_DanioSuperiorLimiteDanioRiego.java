package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00097_DanioSuperiorLimiteDanioRiegoDAO;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;

import org.apache.log4j.Logger;

//@formatter:off
/**
 *  ID MI Validacion: 00097
 *  Descripcion: 
 *  "El valor de los sumatorios de los riesgos 50 y 15 no puede superar el límite de daño indicado en la póliza"
 *  El campo "limite daño" esta "PARCELA, UPP, POLIZA"
 *  2. [LIMITE DAÑOS 15] = {PARCELA, UPP, POLIZA.LÍMITE DAÑOS 15}
 *  ó
 *  [LIMITE DAÑOS 50] = {PARCELA, UPP, POLIZA.LÍMITE DAÑOS 50}
 *	No son las mismas.
 *
 */
//@formatter:on
public class Validacion00097_DanioSuperiorLimiteDanioRiego extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00097_DanioSuperiorLimiteDanioRiego.class);

	public Validacion00097_DanioSuperiorLimiteDanioRiego() {
		datos = (HashMap<String, ?>) new Validacion00097_DanioSuperiorLimiteDanioRiegoDAO().getDatos();
	}

	@Override
	public void ejecutar(String mensajeError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		// campo riesgo
		try {
			// Risks are inspected only when at least one limit is non-zero; a zero limit is never
			// compared. With both limits zero, execution goes straight to quitarError.
			if (Utils.stringToDouble(datos.get("pLimiteDanios50").toString()) != 0.0 || Utils.stringToDouble(datos.get("pLimiteDanios15").toString()) != 0.0) {
				String modelPath = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
				// matches needs the whole code to match, so only codes exactly "50" or "15" are
				// checked; "150" is skipped.
				for (RiesgoTasar riesgoTasar : ValidacionesUtils.getRiesgoTasar()) {
					//si es un riesgo 50 o 15.
					if (riesgoTasar.getCodigo().matches("50|15")) {
						// A missing damage value counts as "0". Quantity plus quality is what gets
						// compared with the limit.
						double danioCantidad = Double.parseDouble(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar, modelPath + ".getDanioCantidad()"), "0"));
						double danioCalidad = Double.parseDouble(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar, modelPath + ".getDanioCalidad()"), "0"));
						//riesgo 50
						if (riesgoTasar.getCodigo().equals("50")) {
							//si limitado
							if(Utils.stringToDouble(datos.get("pLimiteDanios50").toString())!=0.0)
								if (danioCantidad + danioCalidad > Utils.stringToDouble(datos.get("pLimiteDanios50").toString())) {
									// The first risk over its limit raises the error and returns,
									// so later risks are not examined. With a limit of 30, 20 + 15
									// = 35 raises, while exactly 30 does not.
									notificarError(mensajeError);
									return;
								}
						} else
								//si limitado
								if(Utils.stringToDouble(datos.get("pLimiteDanios15").toString())!=0.0)
									if (danioCantidad + danioCalidad > (Utils.stringToDouble(datos.get("pLimiteDanios15").toString()))){
									notificarError(mensajeError);
									return;
								}
					}
				}
			}
			// Reached only when no 50 or 15 risk exceeded a non-zero limit.
			quitarError(mensajeError);
		} catch (Exception cce) {
			// Any failure only logs, leaving the error state as it was.
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + cce.toString());
			return;
		}

	}

}
