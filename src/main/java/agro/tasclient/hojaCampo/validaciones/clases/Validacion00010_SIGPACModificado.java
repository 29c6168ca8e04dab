/*
 * Runs only while editing a sheet, meaning MainApp.controlHojaCampo is neither "CrearHC" nor
 * "CopiarHC", and only when MainApp.tasacionHC has a contracting parcel. It then compares the
 * seven SIGPAC parts of the real parcel with the contracting parcel's, both from the DAO map. All
 * equal clears the error for the given code, and any difference raises it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00010_SIGPACModificadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00010_SIGPACModificado extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00010_SIGPACModificado.class);

    public Validacion00010_SIGPACModificado() {
        datos = (HashMap) new Validacion00010_SIGPACModificadoDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            // A null controlHojaCampo throws NullPointerException, which is caught. When creating
            // or copying, no verdict is given.
            if (!MainApp.controlHojaCampo.equals("CrearHC") && !MainApp.controlHojaCampo.equals("CopiarHC")) {
                if (MainApp.tasacionHC.getParcelaContratacion() != null) {
                    // Each comparison calls equals on the real-parcel value. A null real value
                    // throws and is logged, while a null contracting value counts as a difference.
                    // Values must match in type too: Integer 5 and String "5" differ.
                    if (datos.get("AgregadoParcelaReal").equals(datos.get("AgregadoParcelaContratacion"))
                            && datos.get("ParcelaParcelaReal").equals(datos.get("ParcelaParcelaContratacion"))
                            && datos.get("PoligonoParcelaReal").equals(datos.get("PoligonoParcelaContratacion"))
                            && datos.get("ProvinciaParcelaReal").equals(datos.get("ProvinciaParcelaContratacion"))
                            && datos.get("RecintoParcelaReal").equals(datos.get("RecintoParcelaContratacion"))
                            && datos.get("TerminoParcelaReal").equals(datos.get("TerminoParcelaContratacion"))
                            && datos.get("ZonaParcelaReal").equals(datos.get("ZonaParcelaContratacion"))) {
                        quitarError(codigo);
                    } else {
                        notificarError(codigo);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
