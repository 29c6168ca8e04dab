package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

/********************************************************************
 * 37 - Nº visita (Obligatorio)
 ********************************************************************/
public class Validacion00037_NumeroVisita extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00037_NumeroVisita.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00037_NumeroVisita(){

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
			// el numero de visita debe ser mayor que cero
			if(MainApp.tasacionHC.getCabecera().getNumeroVisita()<=0){
				// Zero and negative visit numbers both fail. There is no upper limit here;
				// validation 31 checks the visit against earlier visits.
				notificarError(numeroValidacion);
			}else{
				quitarError(numeroValidacion);
			}
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
