/*
 * Checks every valuation included in MainApp.tasacionHCConjunta: its visit number must be positive
 * and greater than the count of earlier visits with tipoVisita 1. At the first valuation that
 * fails, the loop stops and the error code is raised through notificarError. If none fails, the
 * code is cleared with quitarError. An exception is only logged, leaving the error state as it
 * was.
 */
package agro.tasclient.hojaCampo.conjunta.validaciones;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00501_TC_InmediataNVisita extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00501_TC_InmediataNVisita.class);

    public Validacion00501_TC_InmediataNVisita() {
        super();
    }

    @Override
    public void ejecutar(String codigoError) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            boolean condicion = false;
            int cont = 0;

            for (TasacionIncluidasHC incluida : (List<TasacionIncluidasHC>) (List) MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
                //Si no hay número de visita indicamos error
                if (incluida.getNumeroVisita() == null || incluida.getNumeroVisita().intValue() <= 0) {
                    condicion = true;
                    break;
                }

                // Reset for each included valuation so earlier visits of one valuation are never
                // counted against another.
                cont = 0;
                // A null tasacionesanteriores means there are no earlier visits to count.
                for (TasacionAnterior tasacionAnterior : (List<TasacionAnterior>) (List) (incluida.getTasacionesanteriores() == null ? Collections.emptyList() : incluida.getTasacionesanteriores().getTasacionAnterior())) {
                    if (tasacionAnterior.getTipoVisita().intValue() == 1) {
                        cont++;
                    }
                }

                // The visit number must be greater than the earlier type 1 visits. With two of
                // them, numeroVisita 2 fails (2 <= 2) and 3 passes.
                if (incluida.getNumeroVisita().intValue() <= cont) {
                    condicion = true;
                    break;
                }
            }

            if (condicion) {
                notificarError(codigoError);
            } else {
                quitarError(codigoError);
            }
        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
            e.printStackTrace();
        }
    }
}
