/*
 * Flags the field when the current tasación's peritación uses sampling type 32 and calculation
 * type 32 but none of its risks to assess has code "80", and clears the flag once any such risk is
 * present. With other type combinations, a null sampling type or an empty risk list, the field's
 * state is left as it was.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00042_MuestreoRestoAdversidades extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00042_MuestreoRestoAdversidades.class);
		 
	@Override
	public void ejecutar(String campo) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
		try{
			// Three states: null means no risk matched the 32/32 conditions, so the field is
			// neither flagged nor cleared.
			Boolean notificarError = null;
			Integer tipoMuestreo = MainApp.tasacionHC.getPeritacion().getTipoMuestreo();
			if(tipoMuestreo!=null){	
				List<RiesgoTasar> lRiesgosTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
				if(lRiesgosTasar!=null && lRiesgosTasar.size()>0){
					for(int i=0; i<lRiesgosTasar.size(); i++){
						if(MainApp.tasacionHC.getPeritacion().getTipoMuestreo().intValue()==32 && MainApp.tasacionHC.getPeritacion().getTipoCalculo()==32 && (lRiesgosTasar.get(i).getCodigo().equals("80"))){//si el tipo de muestreo=32 y tipo cálculo=32 y el riesgo tasado=80
							notificarError = false;
							// One code "80" settles the result, so later risks cannot turn it back
							// into an error.
							break;
						}else if(MainApp.tasacionHC.getPeritacion().getTipoMuestreo().intValue()==32 && MainApp.tasacionHC.getPeritacion().getTipoCalculo()==32 && (!lRiesgosTasar.get(i).getCodigo().equals("80"))){//si el tipo de muestreo=32 y tipo cálculo=32 y el riesgo tasado distinto de 80
							//notificar error
							notificarError = true;
						}
					}
					if(notificarError!=null){
						if(notificarError){
							notificarError(campo);
						}else{
							quitarError(campo);
						}
					}
				}
			}
		}catch(Exception e){
			// A missing tasación or peritación object ends up here, and the field keeps its
			// previous state.
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
