/*
 * Builds a map of the risk codes to assess, the first insured capital's cropping-system value and
 * the header model. Both the map and the code list live on the instance, so each getDatos call
 * adds to what earlier calls on the same object left there.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion_CodigoRiesgosDAO {

    private static final Logger LOGGER = Logger.getLogger(Validacion_CodigoRiesgosDAO.class);
    
    private HashMap<String,Object> datos = new HashMap<>();
    /**
     * The list is never cleared, so calling getDatos twice on one instance lists every code twice;
     * the map entry points at this same list.
     */
    private List<String> lCodRiesgo = new ArrayList<>();
    
    public HashMap<String,Object> getDatos() {
	putCodRiesgo();
        putSistemaCultivo();
        putModelo();
	return datos;
    }
    
    private void putCodRiesgo() {
	// With no assessment or no risks, this call writes neither codes nor the lCodRiesgo key.
	if ( MainApp.tasacionHC != null ) {
            List<RiesgoTasar> r = ValidacionesUtils.getRiesgoTasar();
            
            if ( r != null && r.size() > 0 ) {
		r.stream().forEach(t -> {
                    lCodRiesgo.add(t.getCodigo());
		});
                
		datos.put("lCodRiesgo", lCodRiesgo);
		LOGGER.debug("datos.add(" + lCodRiesgo.toString()  + ");");
            }
	}
    }
    
    private void putSistemaCultivo() {
        // Reset to null first so that a failed guard replaces any value left by an earlier call.
        datos.put("sistemaCultivo", null);
        
        // Only the first insured capital is read. A missing harvest, capitals container or an
        // empty list leaves the value as null.
        if ( MainApp.tasacionHC != null && 
             MainApp.tasacionHC.getParcelaReal() != null &&
             MainApp.tasacionHC.getParcelaReal().getCosecha() != null &&
             MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados() != null &&
             MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() != null &&
             !MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().isEmpty() &&
             MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables() != null &&
             MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCult() != null ) {
             datos.put(
                  "sistemaCultivo", 
                      MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCult().getValor() == null ? null : 
                      MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getSisCult().getValor()
             );
        }
    }
    
    private void putModelo() {
	// Same reset-then-fill pattern: modelo stays null unless the header exists.
	datos.put("modelo", null);
        
        if ( MainApp.tasacionHC != null &&
             MainApp.tasacionHC.getCabecera() != null
           ) {
            datos.put("modelo", MainApp.tasacionHC.getCabecera().getModelo());
        }
    }
    
}
