/*
 * Flags check 00136 when the damage list listadoDaniosTasacion holds a value of 100 or more that
 * is followed later in the list by any value above 0; otherwise it clears the error. Only the
 * first entry reaching 100 is used as the pivot, and null entries are skipped in both scans.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.dao.ValidacionMuestreoCereal_Definitiva2037DAO;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00136_Dauf1oPosterior100 extends Validacion {
    private static final Logger LOGGER = Logger.getLogger(Validacion00136_Dauf1oPosterior100.class);

    public Validacion00136_Dauf1oPosterior100() {
        datos = new ValidacionMuestreoCereal_Definitiva2037DAO().getDatos();
    }

    @Override
    public void ejecutar(String cod) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());

        try {

            List danios = (List)datos.get("listadoDaniosTasacion");
            int array_existe100 = 0;
            int index = 0;
            int hayDespues = 0;

            if (danios != null && danios.size() > 0){
                for (int j = 0; j < danios.size(); j++) {
                    if(danios.get(j) != null) {
                        // intValue truncates, so 99.9 becomes 99 and does not count as 100.
                        if (((BigDecimal) danios.get(j)).intValue() >= 100) {
                            array_existe100 = 1;
                            index = j;
                            break;
                        }
                    }
                }

                if (array_existe100!=0){
                    // When the first entry reaching 100 is the last one, nothing follows it. For
                    // example, [20, 100] clears, while [100, 0, 5] reports.
                    if (index+1 < danios.size()){
                        for (int j = index+1; j < danios.size(); j++) {
                            if(danios.get(j) != null) {
                                if (((BigDecimal) danios.get(j)).intValue() > 0) {
                                    hayDespues = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // An empty or null list leaves both flags at 0, so the error is cleared.
            if( array_existe100!=0 && hayDespues!=0){
                this.notificarError(cod);
                return;
            }

            this.quitarError(cod);

        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
