/*
 * Checks whether the location of the real parcel of MainApp.tasacionHC falls in a conditioned
 * scope. It passes the province, comarca, término and subtérmino to
 * ValidacionesService.obtenerAmbitoCondicionado and stores the outcome as a string under
 * "ubicacionAmbitoCondicionado".
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00011_AmbitoHojaCampoDAO {

    private Logger LOGGER = Logger.getLogger(Validacion00011_AmbitoHojaCampoDAO.class);

    public Object getDatos(){
        HashMap<String, String> hm = new HashMap<>();
        putAmbitoCondicionado("ubicacionAmbitoCondicionado", hm);
        return hm;
    }

    private void putAmbitoCondicionado(String attributoXML, HashMap<String, String> hmValores) {
        if (StringUtils.isNotBlank(attributoXML) && hmValores != null) {
            LOGGER.debug("putAmbitoCondicionado(" + attributoXML + ", " + hmValores.toString() + ");");
            if (MainApp.tasacionHC != null && MainApp.tasacionHC.getParcelaReal() != null
                    && MainApp.tasacionHC.getParcelaReal().getUbicacion() != null) {
                ValidacionesService validacionesService = new ValidacionesService();
                Integer resultado = validacionesService.obtenerAmbitoCondicionado(
                        Utils.integerNullCheck(MainApp.tasacionHC.getParcelaReal().getUbicacion().getProvincia()),
                        Utils.integerNullCheck(MainApp.tasacionHC.getParcelaReal().getUbicacion().getComarca()),
                        Utils.integerNullCheck(MainApp.tasacionHC.getParcelaReal().getUbicacion().getTermino()),
                        Utils.stringNullCheck(MainApp.tasacionHC.getParcelaReal().getUbicacion().getSubtermino()));
                // Any positive result maps to "existe", and null, zero or a negative value maps to
                // "no_existe"; for example, a result of 2 gives "existe".
                hmValores.put(attributoXML, resultado != null && resultado > 0 ? "existe" :
                        "no_existe");
                return;
            }
        }
        // This line is reached when the key is blank, or when the hoja, its real parcel or its
        // location is missing, so those cases are reported as "error" instead of "no_existe".
        hmValores.put(attributoXML, "error");
    }
}
