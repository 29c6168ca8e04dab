/*
 * Runs check 00134 first and then reads the "prf" value that the constructor stored in the
 * inherited datos map through Validacion0009X_DAO.putPrf. It calls notificarError for the given
 * code when 00134 left a notice in MainApp.oListAvisos and "prf" is not the string "0"; otherwise
 * it calls quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases.cereales;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion0009X_DAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00108_Dauf1oPrediscoFauna extends Validacion {
    private static final Logger LOGGER = Logger.getLogger(Validacion00108_Dauf1oPrediscoFauna.class);

    public Validacion00108_Dauf1oPrediscoFauna() {
        this.datos = (HashMap)getDatos();
    }

    private Object getDatos() {
        Validacion0009X_DAO cDAO = new Validacion0009X_DAO();
        HashMap map = new HashMap();
        cDAO.putPrf("prf", map);
        return map;
    }

    @Override
    public void ejecutar(String cod) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());

        try {
            // A missing "prf" entry makes toString throw. The catch below only logs it, so neither
            // notificarError nor quitarError runs and the earlier state stays.
            String prf = datos.get("prf").toString();

            if (existeError00134() && !prf.equals("0")){
                this.notificarError(cod);
                return;
            }
            else{
                this.quitarError(cod);
            }
        } catch (Exception e) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }

    // Ejecuta la validacion 00134 y comprueba si ha dejado aviso
    private boolean existeError00134() {
        // Runs check 00134 now so the scan below sees its current outcome. Any notice entry
        // containing "00134" as a substring counts as its notice.
        new Validacion00134_CalculoIndemnizacion().ejecutar("00134");

        for (String s : MainApp.oListAvisos) {
            if (s.contains("00134")) return true;
        }

        return false;
    }
}
