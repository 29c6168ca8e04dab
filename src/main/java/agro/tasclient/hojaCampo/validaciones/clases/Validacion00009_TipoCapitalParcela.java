/*
 * Splits "tipoCapital" from the DAO map on dashes and checks every segment. The error for the
 * given code is raised if any segment fails the test below, and cleared otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00009_TipoCapitalParcelaDAO;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00009_TipoCapitalParcela extends Validacion {
    
    private final static Logger LOGGER = Logger.getLogger(Validacion00009_TipoCapitalParcela.class);
    
    public Validacion00009_TipoCapitalParcela() {
        datos = (HashMap)new Validacion00009_TipoCapitalParcelaDAO().getDatos();
    }
    
    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // A null "tipoCapital" throws NullPointerException, which is only logged. Trailing
            // empty segments are dropped by split, so "1-2-" gives {"1","2"}, while "1--2" keeps
            // an empty middle segment that has no space and passes.
            String[] valoresCampo = ((String)datos.get("tipoCapital")).split("-");
            
            boolean hayError = false;
            for (int i = 0; i < valoresCampo.length; i++) {
                // A segment fails only if it is blank and also contains a space, as in "1- -2".
                // The error is raised or cleared once, after every segment has been checked.
                if(StringUtils.isNotBlank(Utils.nullCheck(valoresCampo[i])) || !valoresCampo[i].contains(" ")){
                    continue;
                }
                else{
                    // The loop keeps going after a failure, but the outcome is the same because
                    // the flag is never reset.
                    hayError = true;
                }
            }
            if(hayError){
                notificarError(codigo);
            }
            else{
                quitarError(codigo);
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
