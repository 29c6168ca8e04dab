/*
 * Checks that the kilos lost per risk, quality plus quantity, add up to the kilos lost in the
 * appraisal result. Every value is read from MainApp.tasacionHC through reflective getter paths
 * built by ValidacionesUtils.getSourceByModel.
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
 * Error si la suma de los kilos perdidos (calidad y cantidad) de los riesgos
 * no coincide con los kilos perdidos del resultado de la peritación.
 */
public class Validacion00076_KilosPerdidos extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00076_KilosPerdidos.class);

    public Validacion00076_KilosPerdidos() {
        super();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            Integer kilos_x = 0;

            List<RiesgoTasar> riesgosPeritacion = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

            // The per-risk path prefix is resolved once and reused for each risk.
            String datosTasacion = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);

            // An empty risk list leaves the total at 0, which is then compared with the result
            // like any other sum.
            for (RiesgoTasar riesgo : riesgosPeritacion) {
                // Each value passes through Utils.nullCheckWithDefaultValue, with "0" given as the
                // default, before Integer.valueOf; for example, risks with 100+50 and 0+30 give
                // 180.
                kilos_x = kilos_x + ((Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, datosTasacion.concat(".getKilosPerdidosCalidad()")), "0")) + (Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, datosTasacion.concat(".getKilosPerdidosCantidad()")), "0")))));
            }

            String resultadoTasacion = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getResultadoPeritacion().", ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);
            //KILOS PERDIDOS DATOS PERITACION
            if (!kilos_x.equals(Integer.valueOf(Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC.getPeritacion(), resultadoTasacion.concat(".getKilosPerdidos()")), "0")))) {
                notificarError(campo);
            } else {
                quitarError(campo);
            }

        } catch (Exception ex) {
            // Failures are only logged, and the field keeps its earlier error state.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
