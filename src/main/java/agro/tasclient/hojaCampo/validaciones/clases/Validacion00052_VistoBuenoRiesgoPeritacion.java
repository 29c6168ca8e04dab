/*
 * Sets the error for the given code from the appraisal's visto bueno on risks in
 * MainApp.tasacionHC. A value of "S" clears the error, while "N" or an absent value notifies it.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00052_VistoBuenoRiesgoPeritacionDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00052_VistoBuenoRiesgoPeritacion extends Validacion{
    
    
    private static final Logger LOGGER = Logger.getLogger(Validacion00052_VistoBuenoRiesgoPeritacion.class);
    
    public Validacion00052_VistoBuenoRiesgoPeritacion(){
        
       // The DAO map is filled here, but ejecutar reads MainApp.tasacionHC directly.
       datos = (HashMap) new Validacion00052_VistoBuenoRiesgoPeritacionDAO().getDatos();

    }
    
    @Override
    public void ejecutar(String code){
        
        LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
        
        try {

            // Any value other than "S" or "N", such as "s", leaves the error state as it was.
            if(MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos() != null){
                
                if(MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos().equals("S")){
                    quitarError(code);
                }else if(MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos().equals("N")){
                    notificarError(code);
                }

            }else{
                notificarError(code);
            }

            
        }catch(Exception e){
            
            // Thrown exceptions, e.g. from a null peritación, are only logged and change no error
            // state.
            LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
        }
    }
}
