package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.FechaUtils;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * Descripción: Se recorren todos los riesgos de la peritación y todas sus fechas de ocurrencias para 
 * ver si alguna de las fechas ocurrencia cae entre la fecha de entrada en vigor y los 6 días siguientes
 *
 */

public class Validacion00053_FOcurrenciaAnteriorFContratacion extends Validacion {
    
    private static final Logger LOGGER = Logger.getLogger(Validacion00053_FOcurrenciaAnteriorFContratacion.class);
    
    @Override
    public void ejecutar(String code){
                
        LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
        
        try {
            
            boolean parcelasMenor = false;    
            // Model 108 uses the entry-into-force date E. Every other model uses date P.
            boolean esModelo108 = MainApp.tasacionHC.getCabecera().getModelo() == 108;

            //Si no es el 108 se usa la fecha de entrada en vigor de la provincia
            if(!esModelo108){
            
                List<RiesgoTasar> listRiesgoTasarPeritacion = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

                //Fecha de entrada en vigor más 6 días
                Date fechaEntradaVigorMas6Dias = FechaUtils.stringToDate(FechaUtils.sumaDiasFecha(MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorP(), 6),"yyyy-MM-dd");     

                for(int i=0; i<listRiesgoTasarPeritacion.size(); i++){
                    List<FechaOcurrencia> listaFechaOcurrencia = listRiesgoTasarPeritacion.get(i).getFechasOcurrencia().getFechaOcurrencia();
                    for(int j=0; j<listaFechaOcurrencia.size(); j++){
                        // A date equal to entry into force or to D+6 lies inside the window.
                        if(listaFechaOcurrencia.get(j).getFecha().compareTo(MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorP()) >= 0 && listaFechaOcurrencia.get(j).getFecha().compareTo(fechaEntradaVigorMas6Dias) <= 0){
                            notificarError(code);   
                            // The flag stops both loops after the first match. It also stops the
                            // clearing below, since the error is raised just above.
                            parcelasMenor = true;
                            break;
                        }
                    }
                    if(parcelasMenor){
                        break;
                    }
                }
            }else{

                // Con el 108 se usa la fecha de entrada en vigor E, si existe
                if(MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorE() != null){

                    //Fecha de entrada en vigor más 6 días
                    Date fechaEntradaVigorMas6Dias = FechaUtils.stringToDate(FechaUtils.sumaDiasFecha(MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorE(), 6),"yyyy-MM-dd");     
                    Date fechaEntradaVigor = MainApp.tasacionHC.getCabecera().getReferContratacion().getFechaEntradaVigorE();

                    for (RiesgoTasar rt : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
                        for (FechaOcurrencia fo : rt.getFechasOcurrencia().getFechaOcurrencia()) {
                            if (fo.getFecha().compareTo(fechaEntradaVigor) >= 0 &&
                                fo.getFecha().compareTo(fechaEntradaVigorMas6Dias) <= 0) {
                                notificarError(code);
                                parcelasMenor = true;
                                break;
                            }
                        }
                        if (parcelasMenor) {
                            break;
                        }
                    }
                }
            }
            
            // The error is cleared only when no occurrence date fell in the window.
            if(!parcelasMenor){      
                quitarError(code);  
            }
            
        }catch(Exception e){
            
            LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());

        }
    }
}
