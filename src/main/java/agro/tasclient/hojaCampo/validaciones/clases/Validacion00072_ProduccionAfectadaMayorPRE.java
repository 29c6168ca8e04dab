/*
 * Compares the affected production of every risk in the current appraisal against the appraisal's
 * PRE and flags the field when any risk exceeds it. Both values come from the shared
 * MainApp.tasacionHC model and are read by reflection, using getter paths that
 * ValidacionesUtils.getSourceByModel builds for the model at hand.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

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
 * Error si la Producción Afectada de algún riesgo es mayor que el PRE de la
 * peritación.
 */
public class Validacion00072_ProduccionAfectadaMayorPRE extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00072_ProduccionAfectadaMayorPRE.class);

    public Validacion00072_ProduccionAfectadaMayorPRE() {
        super();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            boolean error = false;
            String source = null;

            List<RiesgoTasar> riesgosPeritacion = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

            // These are the getter path prefixes for the per-risk assessment data and for the
            // appraisal result; they are resolved once and reused for every risk.
            String datosTasacion = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
            String resultadoTasacion = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);

            // With no risks, neither quitarError nor notificarError runs, so the field keeps
            // whatever error state it had.
            if (riesgosPeritacion.size() > 0) {
                for (RiesgoTasar riesgo : riesgosPeritacion) {
                    source = datosTasacion + ".getProduccionAfectada()";

                    // Both sides go through Utils.objectNullCheckToInteger and are compared as
                    // integers, and PRE is read again on every pass; for example, a production of
                    // 1200 against a PRE of 1000 flags the error.
                    if ((Utils.objectNullCheckToInteger((ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, source)))) > (Utils.objectNullCheckToInteger((ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC.getPeritacion(), resultadoTasacion + ".getPre()"))))) {
                        notificarError(campo);
                        error = true;
                        // The first risk over PRE is enough, so the loop stops here and
                        // quitarError is skipped.
                        break;
                    }
                }
                if (error == false) {
                    quitarError(campo);
                }
            }
        } catch (Exception ex) {
            // Failures in the reflective lookups or in the model chain are only logged, so the
            // field's error state is left untouched.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
