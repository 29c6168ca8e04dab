/*
 * Checks that every risk recorded in the claim (siniestro) also appears among the appraisal
 * (peritación) risks. It raises the error for the given code only when a risk is missing and visto
 * bueno is exactly "N"; any other completed run clears the error.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00048_RiesgoTasadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *
 * Descripción: Comprueba si riesgo tasado no esta en la peritación...
 * de ser así informará si no hay visto bueno "N"
 *
 */

public class Validacion00048_RiesgoTasado extends Validacion{
    
    
    private static final Logger LOGGER = Logger.getLogger(Validacion00048_RiesgoTasado.class);
    
    public Validacion00048_RiesgoTasado(){
        
       // The data map is filled once, here, and each ejecutar call reads the keys
       // riesgosSiniestro, riesgosPeritacion and vistoBueno from it.
       datos = (HashMap) new Validacion00048_RiesgoTasadoDAO().getDatos();

    }
    
    @Override
    public void ejecutar(String code){
        
        LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
        
        try {
            
            boolean riesgoFaltaEnPeritacion = false;

            //Obtenemos los riesgos de siniestro y de peritacion
            String[] riesgosSiniestro = (String[]) datos.get("riesgosSiniestro");
            String[] riesgosPeritacion = (String[]) datos.get("riesgosPeritacion");
            String vistoBueno = datos.get("vistoBueno").toString();

            // Linear search with exact, case-sensitive equals, and the outer loop stops at the
            // first unmatched risk. Example: siniestro {"A","B"} against peritación {"A"} leaves
            // "B" unmatched, so the flag is set. An empty siniestro array never sets it.
            for(int i=0; i<riesgosSiniestro.length; i++){
                boolean encontrado = false;
                for(int j=0; j<riesgosPeritacion.length; j++){
                    if(riesgosSiniestro[i].equals(riesgosPeritacion[j])){
                        encontrado = true;
                        break;
                    }
                }
                if(!encontrado){
                    riesgoFaltaEnPeritacion = true;
                    break;
                }
            }

            if(riesgoFaltaEnPeritacion && vistoBueno.equals("N")){
                notificarError(code);
            }else{
                quitarError(code);
            }
            
        } catch (Exception e) {
            
            // A missing key, a wrong type or a null element throws, is only logged, and leaves the
            // error state as it was.
            LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
        }
    }
}
