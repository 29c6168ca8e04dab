/*
 * Checks the NIF stored under "aseguradoNif" with ValNifUtils.nifValidator. A failing NIF raises
 * the error for the code passed to ejecutar through the inherited notificarError, and a passing
 * one clears it through quitarError. The map comes from the DAO in the no-argument constructor, or
 * holds just the trimmed argument in the other constructor.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00001_CabeceraNifDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValNifUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00001_CabeceraNif extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00001_CabeceraNif.class);

    public Validacion00001_CabeceraNif() {
        datos = (HashMap) new Validacion00001_CabeceraNifDAO().getDatos();
    }

    /**
     * Calling trim on a null argument throws NullPointerException here, before any map exists.
     */
    public Validacion00001_CabeceraNif(String nif) {
        datos = new HashMap ();
        datos.put("aseguradoNif", nif.trim());
    }

    @Override
    public void ejecutar(String codigo) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "EJECUTANDO " + this.getClass().getName());
        try {
            // When the key is missing or null, neither notificarError nor quitarError is called in
            // this run.
            if (datos.get("aseguradoNif") != null) {
                if (!ValNifUtils.nifValidator((String) datos.get("aseguradoNif"))) {
                    notificarError(codigo);
                } else {
                    quitarError(codigo);
                }
            }
        } catch (Exception ex) {
            // Any exception, such as a non-String value failing the cast, is only logged, so no
            // verdict is given.
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
