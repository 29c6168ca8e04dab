/*
 * Checks that the per-sample total values loaded by the DAO add up to the damage value entered for
 * the sampling, and flags the field on any difference. The data comes from the datos map filled in
 * the constructor.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00077_ValorDauf1osMuestreoDAO;
import agro.tasclient.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * ValorDanios en Daños muestreo a nivel de peritación frente al sumatorio de
 * los ValorTotal del muestreo.
 *
 * Error si el sumatorio ValorTotal del muestreo es distinto a lo introducido
 * por el perito en ValorDanios.
 */
public class Validacion00077_ValorDauf1osMuestreo extends Validacion {

    private static final Logger LOGGER = Logger.getLogger(Validacion00077_ValorDauf1osMuestreo.class);

    public Validacion00077_ValorDauf1osMuestreo() {
        super();
        datos = (HashMap<String, Object>) new Validacion00077_ValorDauf1osMuestreoDAO().getDatos();
    }

    @Override
    public void ejecutar(String campo) {

        LOGGER.info("******************************************* EJECUTANDO " + getClass().getName());

        try {
            BigDecimal bigDecimalSumaVT = BigDecimal.ZERO;
            BigDecimal[] arrayImporteVT = (BigDecimal[]) datos.get("importeVT");
            BigDecimal bigDecimalValorTotalMuestreo = (BigDecimal) datos.get("valorTotalDanios_EnMuestreo");

            // If the importeVT array is missing, this line throws, and the catch leaves the
            // field's error state unchanged.
            for (int i = 0; i < arrayImporteVT.length; i++) {
                // Each entry passes through Utils.bigDecimalNullCheck before it is added.
                bigDecimalSumaVT = bigDecimalSumaVT.add((Utils.bigDecimalNullCheck(arrayImporteVT[i])));
            }

            // compareTo ignores scale, so a sum of 10.0 matches an entered 10.00, while 10.01
            // against 10 flags the error.
            if (bigDecimalSumaVT.compareTo(Utils.bigDecimalNullCheck(bigDecimalValorTotalMuestreo)) != 0) {
                notificarError(campo);
            } else {
                quitarError(campo);
            }

        } catch (Exception ex) {
            // Exceptions are only logged, so the earlier error state is kept.
            LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
