/*
 * Sums the quantity and quality damage of the risk rows that the DAO loads into the inherited
 * datos map, then sets or clears the error on the given field depending on whether the total
 * exceeds 100. The constructor fills the map and ejecutar only reads it, so each call works on the
 * rows loaded when the instance was built.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00071_PorcentajeDauf1oSuperiorDAO;
import agro.tasclient.utils.ValidacionesUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * Suma de los daños de CANTIDAD y CALIDAD de todos los riesgos de la peritación
 * cuyo estado de tasación no contenga 68 ni 23 y que NO sean riesgos de
 * plantación (riesgoPlantación = false).
 *
 * Error si suma > 100%, salvo que exista un riesgo en estado 23.
 */
public class Validacion00071_PorcentajeDauf1oSuperior extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00071_PorcentajeDauf1oSuperior.class);

    public Validacion00071_PorcentajeDauf1oSuperior() {
        super();
        datos = (HashMap<String, Object>) new Validacion00071_PorcentajeDauf1oSuperiorDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            BigDecimal bigDecimalCantidad = BigDecimal.ZERO;
            BigDecimal bigDecimalCalidad = BigDecimal.ZERO;

            // If the list is missing, both sums stay at zero, so a total of 0 falls through to
            // quitarError.
            List<HashMap<String, Object>> lRiesgoPlantacion = (List<HashMap<String, Object>>) datos.get("lRiesgoPlantacion");

            if (Objects.nonNull(lRiesgoPlantacion)) {
                for (int i = 0; i < lRiesgoPlantacion.size(); i++) {

                    // All three tests are substring checks on toString(), so a state text holding
                    // 68 or 23 anywhere is left out, as is any row whose riesgoPlantacion text
                    // lacks "false"; a null value under a tested key throws and ends the pass in
                    // the catch.
                    if ((!lRiesgoPlantacion.get(i).get("estadoTasacion").toString().contains("68")
                            && !lRiesgoPlantacion.get(i).get("estadoTasacion").toString().contains("23"))
                            && lRiesgoPlantacion.get(i).get("riesgoPlantacion").toString().contains("false")) {
                        // Only rows that pass the filter add to the sums; for example, rows with
                        // 60/20 and 15/10 give 75 and 30, a total of 105.
                        bigDecimalCantidad = bigDecimalCantidad.add((BigDecimal) lRiesgoPlantacion.get(i).get("dañoCantidad"));
                        bigDecimalCalidad = bigDecimalCalidad.add((BigDecimal) lRiesgoPlantacion.get(i).get("dañoCalidad"));
                    }
                }
            }

            // compareTo returns 1 only when the total is strictly greater, so exactly 100 clears
            // the error; with the 105 above, this branch runs.
            if ((bigDecimalCantidad.add(bigDecimalCalidad)).compareTo(new BigDecimal(100)) == 1) {
                // A total over 100 is still accepted when ValidacionesUtils reports a risk in
                // state 23.
                if (ValidacionesUtils.getExisteRiesgo_CET23()) {
                    quitarError(campo);
                } else {
                    notificarError(campo);
                }
            } else {
                quitarError(campo);
            }
        } catch (Exception ex) {
            // Any exception is only logged, which leaves the field's previous error state as it
            // was.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
