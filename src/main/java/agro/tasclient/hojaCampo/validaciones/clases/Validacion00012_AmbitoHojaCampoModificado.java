/*
 * Runs only when MainApp.controlHojaCampo is neither "CrearHC" nor "CopiarHC" and
 * MainApp.tasacionHC has a contracting parcel. It then compares the contracting and real parcel's
 * comarca, provincia, subtermino and termino as strings from the DAO map. The error for the given
 * code is cleared when all four match and raised otherwise.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00012_AmbitoHojaCampoModificadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00012_AmbitoHojaCampoModificado extends Validacion {

    private final static Logger LOGGER = Logger.getLogger(Validacion00012_AmbitoHojaCampoModificado.class);

    public Validacion00012_AmbitoHojaCampoModificado() {
        datos = (HashMap) new Validacion00012_AmbitoHojaCampoModificadoDAO().getDatos();
    }

    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {

            if (!MainApp.controlHojaCampo.equals("CrearHC") && !MainApp.controlHojaCampo.equals("CopiarHC")) {

                if (MainApp.tasacionHC.getParcelaContratacion() != null) {
                    // The comparison is case-sensitive, so "Norte" against "norte" raises the
                    // error. A null contracting value throws and is logged, a null real value
                    // counts as a difference, and a non-String value fails the cast.
                    if (((String) datos.get("ComarcaParcelaContratacion")).equals((String) datos.get("ComarcaParcelaReal"))
                            && ((String) datos.get("ProvinciaParcelaContratacion")).equals((String) datos.get("ProvinciaParcelaReal"))
                            && ((String) datos.get("SubterminoParcelaContratacion")).equals((String) datos.get("SubterminoParcelaReal"))
                            && ((String) datos.get("TerminoParcelaContratacion")).equals((String) datos.get("TerminoParcelaReal"))) {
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
