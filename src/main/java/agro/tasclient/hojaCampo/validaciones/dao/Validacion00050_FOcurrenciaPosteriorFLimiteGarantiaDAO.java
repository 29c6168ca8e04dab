/*
 * Fills a new map with three change flags by handing the map to ValidacionesUtils helpers under
 * the keys "hayCambioFactoresContratacion", "hayCambioEspecie" and "hayCambioAmbito". The helpers
 * compute and store the values. getDatos calls them in that order and returns the map as Object.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO {
    private static final Logger LOGGER = Logger.getLogger(Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO.class);

    public Object getDatos(){
        LOGGER.debug("Validacion00050_FOcurrenciaPosteriorFLimiteGarantiaDAO.getDatos");
        HashMap<String, Object> datos = new HashMap<String, Object>();

        // Each helper receives the key and the shared map, so all three entries end up in the same
        // map.
        ValidacionesUtils.putFactoresContratacion("hayCambioFactoresContratacion",datos);
        ValidacionesUtils.putCambioEspecie("hayCambioEspecie",datos);
        ValidacionesUtils.putCambioAmbito("hayCambioAmbito",datos);

        return datos;
    }
}
