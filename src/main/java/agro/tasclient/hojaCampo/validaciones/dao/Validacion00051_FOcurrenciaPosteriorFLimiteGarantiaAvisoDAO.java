/*
 * Builds the same three-key map as Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO, through
 * the same ValidacionesUtils helpers and in the same order. The helpers write
 * "hayCambioFactoresContratacion", "hayCambioEspecie" and "hayCambioAmbito" into one new map,
 * which is returned as Object.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAvisoDAO {
    private static final Logger LOGGER = Logger.getLogger(Validacion00051_FOcurrenciaPosteriorFLimiteGarantiaAvisoDAO.class);

    public Object getDatos(){
        LOGGER.debug("Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO.getDatos");
        HashMap<String, Object> datos = new HashMap<String, Object>();

        // The key strings must match what the consumer of this map reads. The helpers only store
        // under the name given.
        ValidacionesUtils.putFactoresContratacion("hayCambioFactoresContratacion",datos);
        ValidacionesUtils.putCambioEspecie("hayCambioEspecie",datos);
        ValidacionesUtils.putCambioAmbito("hayCambioAmbito",datos);

        return datos;
    }
}
