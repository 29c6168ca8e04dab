/*
 * Runs the risk-coverage check in the other direction: it looks for an appraisal (peritación) risk
 * that is not among the claim (siniestro) risks. If one exists and visto bueno is exactly "N", it
 * notifies the error for the given code, and otherwise it clears it. Its data map comes from
 * Validacion00048_RiesgoTasadoDAO, so it reads the same keys as that check.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00048_RiesgoTasadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *
 * Descripción: Comprueba si algún riesgo de la peritación no esta en el siniestro...
 * de ser así informará si no hay visto bueno "N"
 *
 */

public class Validacion00049_RiesgoPeritacionSiniestro extends Validacion{
    
    
    private static final Logger LOGGER = Logger.getLogger(Validacion00049_RiesgoPeritacionSiniestro.class);
    
    public Validacion00049_RiesgoPeritacionSiniestro(){
        
       // Loaded with the same DAO as the claim-to-appraisal check. datos must hold String arrays
       // under riesgosSiniestro and riesgosPeritacion and a value under vistoBueno.
       datos = (HashMap) new Validacion00048_RiesgoTasadoDAO().getDatos();

    }
    
    @Override
    public void ejecutar(String code) {
        
        LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
        
        try{
            
            boolean riesgoFaltaEnSiniestro = false;

            //Obtenemos los riesgos de siniestro y de peritacion
            String[] riesgosSiniestro = (String[]) datos.get("riesgosSiniestro");
            String[] riesgosPeritacion = (String[]) datos.get("riesgosPeritacion");
            String vistoBueno = datos.get("vistoBueno").toString();

            // Example: peritación {"A","C"} against siniestro {"A"} stops at "C" with the flag
            // set. An empty peritación array leaves the flag false, so the error is cleared.
            for(int i=0; i<riesgosPeritacion.length; i++){
                boolean encontrado = false;
                for(int j=0; j<riesgosSiniestro.length; j++){
                    if(riesgosSiniestro[j].equals(riesgosPeritacion[i])){
                        encontrado = true;
                        break;
                    }
                }
                if(!encontrado){
                    riesgoFaltaEnSiniestro = true;
                    break;
                }
            }

            // Any value of vistoBueno other than "N", including "n", clears the error even when a
            // risk is missing.
            if(riesgoFaltaEnSiniestro && vistoBueno.equals("N")){
                notificarError(code);
            }else{
                quitarError(code);
            }
                
        }catch(Exception e){
            
            // Exceptions from missing keys or null entries are only logged, and neither
            // notificarError nor quitarError runs.
            LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
        }
    }
}
