package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.Encargo;

import org.apache.log4j.Logger;

/********************************************************************
 * 30 - Hoja de encargo (Obligatorio)
 * Si el campo no está informado.
 ********************************************************************/
public class Validacion00030_HojaEncargo extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00030_HojaEncargo.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00030_HojaEncargo(){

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
			// An empty list of encargos counts as the field not being filled in.
			if(MainApp.tasacionHC.getEncargos().getEncargo().size()>0){
				boolean incompleto = false;
				for(Encargo encargo: MainApp.tasacionHC.getEncargos().getEncargo()){
					// Each encargo needs its year, number and zone. Any one of them null marks the
					// encargo as incomplete.
					if(encargo.getAnioEncargo()==null || encargo.getNumeroEncargo()==null || encargo.getZonaEncargo()==null){
						incompleto = true;
					}
				}
				if(incompleto){
					notificarError(numeroValidacion);
				}else{
					quitarError(numeroValidacion);
				}
			}else{
				notificarError(numeroValidacion);
			}
		}catch(Exception e){
			// A null encargos object throws before either call, so the previous error state is
			// kept and the exception is only logged.
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
