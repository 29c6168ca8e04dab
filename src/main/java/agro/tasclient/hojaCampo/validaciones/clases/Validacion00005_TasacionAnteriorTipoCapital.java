package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00005_TasacionAnteriorTipoCapitalDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Para pólizas del plan 2015 o posteriores y línea 314, el valor del
 * campo Tipo Capital de la parcela anterior tiene que ser el mismo que el de
 * la parcela actual
 */
public class Validacion00005_TasacionAnteriorTipoCapital extends Validacion{
    
    private final static Logger LOGGER = Logger.getLogger(Validacion00005_TasacionAnteriorTipoCapital.class);
    
    public Validacion00005_TasacionAnteriorTipoCapital() {
        datos = (HashMap)new Validacion00005_TasacionAnteriorTipoCapitalDAO().getDatos();
    }
    
    @Override
    public void ejecutar(String codigo) {
        LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
        boolean error = false;
        try {
            // Unboxing a null "Plan" or "Linea" throws NullPointerException, which the catch logs
            // without raising or clearing anything.
            if(((Integer) datos.get("Plan")) >= 2015 && ((Integer) datos.get("Linea")) == 314){
                // Splitting "A-B" gives {"A","B"}, and an empty string gives {""}. Codes are
                // compared exactly, so " B" does not match "B".
                String[] tipoActual = ((String) datos.get("TipoCapitalAsegurado")).split("-");
                String[] tipoAnterior = ((String) datos.get("TipoCapitalTascAnt")).split("-");
                
                // The label lets a miss in the inner search leave the outer loop at once, so the
                // error is raised once at most.
                loop:
                for (int i = 0; i < tipoActual.length; i++) {
                    
                    if(tipoAnterior != null){
                        boolean encontrado = false;
                        for (int j = 0; j < tipoAnterior.length; j++) {
                            // Example: current "1-2" against previous "2-3" fails on "1" and
                            // raises the error. Against previous "2-1-3", both codes are found and
                            // the error is cleared.
                            if(tipoAnterior[j].equals(tipoActual[i])){
                                encontrado = true;
                                break;
                            
                            }
                        }
                        if(!encontrado){
                            notificarError(codigo);
                            error = true;
                            break loop;
                        }
                    }
                    else{
                        error = true;
                    }
                    
                }
                
                // The error flag keeps quitarError from undoing the notification made inside the
                // loop.
                if(!error){
                    quitarError(codigo);
                }
            }
        } catch (Exception ex) {
            LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + ex.toString());
        }
    }
}
