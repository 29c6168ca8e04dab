/*
 * Raises an error on a cell when a capital type below 100 comes with risk 10 in a valuation state
 * containing neither "47" nor "23", and ValidacionesUtils does not report the risk/CET 23 case.
 * Inputs come from the DAO map filled in the constructor. Types of 100 or more leave the mark
 * untouched.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00058_RiesgoIncompatibleTipoCapitalCETDAO;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00058_RiesgoIncompatibleTipoCapitalCET extends Validacion {
    
	private static final Logger LOGGER = Logger.getLogger(Validacion00058_RiesgoIncompatibleTipoCapitalCET.class);

    public Validacion00058_RiesgoIncompatibleTipoCapitalCET() {
        super();
        datos = (HashMap<String, Object>) new Validacion00058_RiesgoIncompatibleTipoCapitalCETDAO().getDatos();
    }

    @Override
    public void ejecutar(String celda) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        try {
            String[] codigoRiesgo = (String[]) datos.get("codigoRiesgo");
            List<String> estadoTasacion = (List<String>) datos.get("estadoTasacion");
            // A null type fails when it is unboxed in the comparison below, and the catch leaves
            // the mark unchanged.
            Integer tipo = (Integer) datos.get("tipoCapital");
            
            if(tipo < 100) {
                for (int i = 0; i < codigoRiesgo.length; i++) {
                    String codigo = codigoRiesgo[i];
                    // estadoTasacion is read at the same index as codigoRiesgo, so the state list
                    // must be at least as long. The first matching risk raises the error and
                    // returns.
                    if(codigo.equals("10") && !estadoTasacion.get(i).contains("47") && !estadoTasacion.get(i).contains("23")
                            && !ValidacionesUtils.getExisteRiesgo_CET23() && !ValidacionesUtils.getExisteRiesgo_CET23()) {
                        notificarError(celda);
                        return;
                    }
                }
                quitarError(celda);
            }
        }catch(Exception  e) {
        	LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
        }
    }
}
