/*
 * Flags the field when PRE or PRF is positive and any appraisal state reads exactly "2 - Falta de
 * muestras". The constructor builds datos from one DAO, then passes that same map to a second DAO
 * under the keys pre and prf, which ejecutar reads back together with estadoTasacion.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00083_EstadoTasacionFaltaMuestrasDAO;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion0009X_DAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Estado de la estación en 2 - Falta de muestras.
 *
 * Error si PRE o PRF son mayores que cero y alguna de las estaciones tiene el
 * estado de tasación en 2 - Falta de muestras.
 */
public class Validacion00083_EstadoTasacionFaltaMuestras extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00083_EstadoTasacionFaltaMuestras.class);

    public Validacion00083_EstadoTasacionFaltaMuestras() {
        super();
        Validacion00083_EstadoTasacionFaltaMuestrasDAO dao_1 = new Validacion00083_EstadoTasacionFaltaMuestrasDAO();
        Validacion0009X_DAO dao_2 = new Validacion0009X_DAO();
        // datos must be assigned before the two put calls, since they receive it as their target
        // map.
        datos = ((HashMap<String, Object>) dao_1.getDatos());
        dao_2.putPre("pre", datos);
        dao_2.putPrf("prf", datos);
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            boolean error = false;
            Integer pre = (Integer) datos.get("pre");
            Integer prf = (Integer) datos.get("prf");
            String[] estadoTasacion = (String[]) datos.get("estadoTasacion");

            // Unboxing a null pre, or a null prf when pre is not positive, throws and ends in the
            // catch; with both at 0, the states are not examined and the error is cleared.
            if (pre > 0 || prf > 0) {
                for (int i = 0; i < estadoTasacion.length; i++) {
                    // The comparison is exact and case-sensitive against the full state label; a
                    // null array or entry throws into the catch.
                    if (estadoTasacion[i].equals("2 - Falta de muestras")) {
                        error = true;
                        // One matching state is enough to flag the error.
                        break;
                    }
                }
            }

            if (error) {
                notificarError(campo);
            } else {
                quitarError(campo);
            }

        } catch (Exception ex) {
            // Exceptions are only logged, which leaves the field's previous error state unchanged.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
