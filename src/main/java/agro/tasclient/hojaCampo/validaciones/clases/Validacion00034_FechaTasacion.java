package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import java.util.Date;

import org.apache.log4j.Logger;

/********************************************************************
 * 34 - Fecha de tasación requerida. (Obligatoria)
 * Se debe erroralizar cuando la fecha sea nula y exigir que este campo 
 * se informe.
 ********************************************************************/
public class Validacion00034_FechaTasacion extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00034_FechaTasacion.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00034_FechaTasacion(){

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
			// Only presence is checked here, not whether the date is in the past or the future.
			Date fecha=MainApp.tasacionHC.getCabecera().getFechaTasacion();
			if(fecha!=null){
				quitarError(numeroValidacion);
			}else{
				notificarError(numeroValidacion);
			}
		}catch(Exception e){
			// A null cabecera throws before either call. The previous error state is kept and the
			// exception is only logged.
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
