/*
 * Decides check 00134 from the datos map loaded by ValidacionMuestreoCereal_Definitiva2037DAO by
 * reducing several conditions to 0/1 flags. It reports the code only when four things hold: the
 * expert's kg/ha is at or below the production limit; a calculoExplotacion risk is present; either
 * no calculoParcelaIncendio risk exists or that risk has zero total damage; and no appraisal state
 * "8" is listed. Any other combination clears the error, and an exception in the flag logic is
 * only logged.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.dao.ValidacionMuestreoCereal_Definitiva2037DAO;
import agro.tasclient.utils.ValidacionesUtils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00134_CalculoIndemnizacion extends Validacion {
    private static final Logger LOGGER = Logger.getLogger(Validacion00134_CalculoIndemnizacion.class);

    public Validacion00134_CalculoIndemnizacion() {
        datos = new ValidacionMuestreoCereal_Definitiva2037DAO().getDatos();
    }

    @Override
    public void ejecutar(String cod) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());

        try {
            List listadoRiesgos = (List) datos.get("listadoRiesgos");
            int kgHAPerito_menor_limProduccion = 0;
            int hay_riesgo_calculoExplotacion = 0;
            int no_hay_danios_en_parcela_siniestrada = 0;
            // no_tasada starts at 1 and is lowered only when state 8 appears, so an absent
            // lEstadoTasacion list counts as not appraised.
            int no_tasada = 1;
            int hay_riesgo_calculoParcelaIncendio = 0;

            List listaRiesgos = (List) datos.get("listadoRiesgos");

            if (datos.get("kgHAPerito") != null && datos.get("limProduccion") != null){
                // Equality counts, so 500 kg/ha against a limit of 500 sets the flag. If either
                // value is missing the flag stays 0, and that alone prevents the error.
                if ((Integer) datos.get("kgHAPerito") <= (Integer)datos.get("limProduccion")){
                    kgHAPerito_menor_limProduccion = 1;
                }
            }

            if (datos.get("listadoRiesgos") != null && listaRiesgos.size() > 0){
                if (ValidacionesUtils.existeRiesgo_calculoExplotacion(listaRiesgos)){
                    hay_riesgo_calculoExplotacion = 1;
                }
            }

            if (datos.get("listadoRiesgos") != null && listaRiesgos.size() > 0){
                if (ValidacionesUtils.existeRiesgo_calculoParcelaIncendio(listaRiesgos)){
                    hay_riesgo_calculoParcelaIncendio = 1;
                    // dan_totales stays 0 when sumaTotalDanios is absent, so a missing sum is
                    // treated as having damage.
                    int dan_totales = 0;

                    if (datos.get("sumaTotalDanios") != null) {
                        try {
                            // si el valor es igual a cero es true, si no es cero es false
                            dan_totales = (((BigDecimal)datos.get("sumaTotalDanios")).doubleValue() == 0) ? 1 : 0;
                        } catch (Exception ex){
                            // en caso de una excepcion lo igualamos a true
                            dan_totales = 1;
                        }
                    }

                    if (dan_totales != 0){
                        no_hay_danios_en_parcela_siniestrada = 1;
                    }
                }
            }

            if (datos.get("lEstadoTasacion") != null) {
                List<String> estadosTasacion = (List<String>) datos.get("lEstadoTasacion");

                boolean existe8 = estadosTasacion.stream().anyMatch(estadoTasacion -> {
                    try{
                        // Entries are trimmed to the part before the first hyphen, so "8 - x"
                        // matches and "18 - x" does not. A null entry throws in split, which is
                        // swallowed, then throws again in equals and reaches the outer catch.
                        estadoTasacion = estadoTasacion.split("-")[0].trim();
                    } catch (Exception ex){}

                    return estadoTasacion.equals("8");
                });

                if (existe8) {
                    no_tasada = 0;
                }
            }

            if (  kgHAPerito_menor_limProduccion!=0 && (
                    (hay_riesgo_calculoExplotacion!=0 && hay_riesgo_calculoParcelaIncendio == 0) ||
                            (hay_riesgo_calculoExplotacion!=0 && hay_riesgo_calculoParcelaIncendio != 0 && no_hay_danios_en_parcela_siniestrada!=0))
                    && no_tasada!=0
            ) {
                this.notificarError(cod);
                return;
            }

            try {
                // A failure while clearing is swallowed here, so the outer catch never logs it.
                this.quitarError(cod);
            } catch (Exception e) {}
        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
            e.printStackTrace();
        }
    }
}
