/*
 * Checks every risk of the current appraisal in MainApp.tasacionHC against the appraisal's real
 * surface and flags the field when a risk's affected surface is zero or larger than that surface.
 * No constructor loads datos, so all values come from the live model; the per-risk value is read
 * through a reflective getter path from ValidacionesUtils.getSourceByModel.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Superficie afectada de los riesgos tasables.
 *
 * Error si la Superficie Afectada de algún riesgo es cero o mayor que la
 * Superficie Real de la peritación (ambas redondeadas a 2 decimales).
 */
public class Validacion00074_RTasablesSuperficieAfectada extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00074_RTasablesSuperficieAfectada.class);

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            boolean error = false;
            String source = null;
            List<RiesgoTasar> listaRiesgoTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

            // A null or empty risk list runs neither branch method, so the prior error state is
            // kept.
            if (listaRiesgoTasar != null && listaRiesgoTasar.size() > 0) {
                String datosTasacion = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

                for (int indice = 0; indice < listaRiesgoTasar.size(); indice++) {
                    source = datosTasacion + ".getSuperficieAfectada()";

                    // The affected surface goes through Utils.nullCheckBigDecimalZeroValue before
                    // rounding. Both sides are rounded to 2 decimals with Calculos.redondear, so
                    // the comparison works at the same precision.
                    double superficieAfectada = Calculos.redondear(Utils.nullCheckBigDecimalZeroValue((ClaseObjetoUtils.getValueFromNestedGetterMethod(listaRiesgoTasar.get(indice), source))).doubleValue(), 2);

                    //superficie real
                    double superficieReal = Calculos.redondear((MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()).doubleValue(), 2);
                    // For example, an affected surface of 0, or 12.5 against a real surface of 12,
                    // flags the error, while 12 against 12 passes.
                    if (superficieAfectada == 0 || (superficieAfectada > superficieReal)) {
                        notificarError(campo);
                        error = true;
                        // The loop stops at the first offending risk, so quitarError is not
                        // reached.
                        break;
                    }
                }
                if (error == false) {
                    quitarError(campo);
                }
            }
        } catch (Exception ex) {
            // A null anywhere in the chain to the real surface throws and is only logged, so the
            // field stays as it was.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
