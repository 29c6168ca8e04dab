/*
 * Builds a one-entry map saying whether the industry quantity-damage check stays disabled. The
 * flag starts true and is stored as true at once when the first insured capital's destination
 * value is not 2. Otherwise it turns false only when a peritation risk coded "3" or "03" has a
 * non-zero quality damage. The risk getter prefix comes from ValidacionesUtils.getSourceByModel,
 * and values are read through reflective nested getters on MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class Validacion00118_IndustriaDanioCantidadDao{

    public static final String RIESGOS_OK="riesgosOK";
    
    public Object getDatos() {
        HashMap<String, Object> datos = new HashMap<>();

        putIndustriaDanioCantidadOK(RIESGOS_OK, datos);
        return datos;
    }

    private void putIndustriaDanioCantidadOK(String key, HashMap<String, Object> datos) {
        boolean disabled = true;
        BigDecimal danioCalidad = new BigDecimal(0);
        try {
        	// An empty capital list skips this early exit and falls through to the risk scan.
        	if(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()>0
        			&&MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getDest().getValor().intValue() != 0x00000002){
        		datos.put(key, disabled);
                return;
        	}
        	String prefijoDatosTasacionRiesgos = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getDatosTasacionRiesgos().",
     			   ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
            List<RiesgoTasar>riesgoPeritacion = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
            
            if (riesgoPeritacion !=null) {
                for (int i =0 ; i < riesgoPeritacion.size() ; i++){
                    String codigoRiesgo = riesgoPeritacion.get(i).getCodigo();
                    // Both the padded and unpadded code forms count. The first matching risk with
                    // non-zero quality damage ends the scan; for example, codes "01" and "03" with
                    // quality damage 0 and 4 store false.
                    if (codigoRiesgo.equals("3")||codigoRiesgo.equals("03")) {
                        danioCalidad = Utils.bigDecimalNullCheck((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoPeritacion.get(i), prefijoDatosTasacionRiesgos + ".getDanioCalidad()"));
                        if (danioCalidad != null && danioCalidad.compareTo(new BigDecimal(0)) != 0 ) {
                            disabled = false;
                            break;
                        }
                    }
                }
                // This put runs only when the risk list exists, so a null list leaves the map
                // without the key, as does a NullPointerException swallowed below.
                datos.put(key, disabled);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }
}
