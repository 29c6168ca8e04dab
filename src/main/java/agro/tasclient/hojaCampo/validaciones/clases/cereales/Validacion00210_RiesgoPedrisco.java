/*
 * Checks each risk returned by ValidacionesUtils.getRiesgoTasar against the current
 * MainApp.tasacionHC appraisal. For a risk whose condicionado has type "Parcela", it sums the
 * damage read by reflection through a model-dependent accessor path. It reports the code at the
 * first risk where a zero total has a state containing neither "74" nor "Daño no supera min", or
 * where a total under 10 lacks "Daño no supera min". Risks not of parcel type never report, and if
 * no risk triggers the error is cleared.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00210_RiesgoPedrisco extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00210_RiesgoPedrisco.class);

	@Override
	public void ejecutar(String cod) {
		LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

		try {
            boolean esparcelario = false;

            // OBTENEMOS LA SUBRUTA DE ACCESO CORRESPONDIENTE A LA TASACION
			String subrutaAccesoTASACION = ValidacionesUtils
					.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
                            ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
            String subrutaAccesoRESULTADO = ValidacionesUtils
                    .getSourceByModel(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().",
                            ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);

            List listadoRiesgoTasar = ValidacionesUtils.getRiesgoTasar();

            if (listadoRiesgoTasar != null) {

                for (int i = 0; i < listadoRiesgoTasar.size(); i++) {
                	// The total is reset for each risk, so damage never adds up across risks.
                	BigDecimal danioTotal = new BigDecimal(0);

                    // El riesgo es parcelario si su condicionado es de tipo "Parcela"
                    List listadoCondicionadoRiesgo = ValidacionesUtils.getCondicionadoRiesgo();
                    // esparcelario becomes false after each condicionado that does not match and
                    // true on the first match, which ends the loop. Codes are compared with equals
                    // against the risk's code, and a blank condicionado code is skipped.
                    for (int j = 0; j < listadoCondicionadoRiesgo.size(); j++) {
                        CondicionadoRiesgo condicionado = (CondicionadoRiesgo) listadoCondicionadoRiesgo.get(j);
                        if (StringUtils.isNotBlank(condicionado.getCodigoRiesgo())
                                && condicionado.getCodigoRiesgo().equals(((RiesgoTasar) listadoRiesgoTasar.get(i)).getCodigo())
                                && condicionado.getTipoRiesgo().matches("Parcela")) {
                            esparcelario = true;
                            break;
                        }
                        esparcelario = false;
                    }

                    // Model 105 keeps a single getDanio value. Other models split damage into
                    // getDanioCantidad and getDanioCalidad, which are added, for example 4 + 3
                    // gives 7.
                    if (MainApp.tasacionHC.getCabecera().getModelo().intValue() == 105) {
                        danioTotal = danioTotal.add(Utils.bigDecimalNullCheck(
                                (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(listadoRiesgoTasar.get(i),
                                        subrutaAccesoTASACION + ".getDanio()")));
                    } else {
                        danioTotal = danioTotal
                                .add(Utils.bigDecimalNullCheck(
                                        (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(
                                                listadoRiesgoTasar.get(i), subrutaAccesoTASACION + ".getDanioCantidad()")))
                                .add(Utils.bigDecimalNullCheck(
                                        (BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(
                                                listadoRiesgoTasar.get(i), subrutaAccesoTASACION + ".getDanioCalidad()")));
                    }

                    if(esparcelario) {
                        // compareTo is used so that 0 and 0.00 both count as zero.
                        if (danioTotal.compareTo(new BigDecimal(0)) == 0) {
                        	
                            // The fallback "SIN_TASACION" contains neither text, so a zero-damage
                            // parcel risk whose state falls back to it reports the error.
                            if ((!Utils
                                    .nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(
                                            listadoRiesgoTasar.get(i), subrutaAccesoTASACION + ".getEstadoTasacion()"),
                                            "SIN_TASACION").contains("74")
                                            && !Utils.nullCheckWithDefaultValue(ClaseObjetoUtils
                                            .getValueFromNestedGetterMethod(
                                                    listadoRiesgoTasar.get(i),
                                                    subrutaAccesoTASACION + ".getEstadoTasacion()" 
                                            ), "SIN_TASACION").contains("Daño no supera min")))
                            {
                                notificarError(cod);
                                return;
                            }
                        
                        } else if (danioTotal.compareTo(new BigDecimal(10)) == -1) {
                            // Reached for totals below 10 that are not zero. For example, 7
                            // reports unless the state says "Daño no supera min", and totals of 10
                            // or more pass for this risk.
                            if (!Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(
                                    listadoRiesgoTasar.get(i), subrutaAccesoTASACION + ".getEstadoTasacion()"), "SIN_TASACION")
                                    .contains("Daño no supera min"))
                                {
                                notificarError(cod);
                                return;
                                }
                        } 
                    }
                }
            }

			// Reached only when no parcel risk triggered the error, or when the risk list is null.
			this.quitarError(cod);
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}

	}

	
}
