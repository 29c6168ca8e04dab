/*
 * Requires a repercussion month when sampling type and calculation type are both 32, flagging the
 * field if the month is zero and clearing it otherwise, while any other type combination clears
 * the field.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import org.apache.log4j.Logger;

public class Validacion00043_MesRepercusion extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00043_MesRepercusion.class);
		 
	@Override
	public void ejecutar(String campo) {
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
		try{
			Integer tipoMuestreo = Utils.integerNullCheckToZero(MainApp.tasacionHC.getPeritacion().getTipoMuestreo());
			Integer tipoCalculo = Utils.integerNullCheckToZero(MainApp.tasacionHC.getPeritacion().getTipoCalculo());
			if(tipoMuestreo==32 && tipoCalculo==32){//si el tipo de muestreo=32 y tipo cálculo=32
				Integer mesRepercusion = Utils.integerNullCheckToZero(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMesRepercusion());
				if(mesRepercusion==0 || mesRepercusion==null){
					//notificar error
					notificarError(campo);
				}else{
					//quitar error
					quitarError(campo);
				}
			}else{
				// Leaving the 32/32 combination clears any earlier flag, so changing a type
				// removes a stale error.
				quitarError(campo);
			}
		}catch(Exception e){
			// A missing peritación or muestreo object ends up here, and the field keeps its
			// previous state.
			LOGGER.error("******************************************* Error al realizar la validacion: "+this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
