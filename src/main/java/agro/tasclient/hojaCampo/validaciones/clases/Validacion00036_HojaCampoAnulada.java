package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

/********************************************************************
 * 36 - Doble anulación no permitida (Obligatorio)
 ********************************************************************/
public class Validacion00036_HojaCampoAnulada extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00036_HojaCampoAnulada.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00036_HojaCampoAnulada(){

	}
	
	//*******
    //Eventos
    //*******
	/**
	 * Ejecuta la validacion y notifica o quita el error segun el resultado
	 * @param numeroValidacion Numero de la validacion a ejecutar
	 */
	@Override
	public void ejecutar(String numeroValidacion){
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
		try{
			//SI SE INFORMA LA HOJA DE CAMPO ANULADA EN LA HOJA
			if(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada()!=null && MainApp.tasacionHC.getCabecera().getHojaCampoAnulada()>0){
				//SOLO SI EL TIPO DE TRABAJO DEL SERVIDOR ES 2
				if(MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor()==2){
					// With an annulled hoja informed, visit numbers 1 and 2 are both errors. Only
					// other visit numbers clear it.
					if(MainApp.tasacionHC.getCabecera().getNumeroVisita()==2){
						notificarError(numeroValidacion);
					}else if(MainApp.tasacionHC.getCabecera().getNumeroVisita()==1){
						notificarError(numeroValidacion);
					}else{
						quitarError(numeroValidacion);
					}
				}
			}
		}catch(Exception e){
			// Without an annulled hoja, or for a work type other than 2, neither call runs and the
			// previous error state is kept.
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
