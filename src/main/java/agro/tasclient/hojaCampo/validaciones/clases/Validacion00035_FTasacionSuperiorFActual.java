package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import java.util.Date;

import org.apache.log4j.Logger;

/********************************************************************
 * 35 - Fecha de tasación superior a la actual (Obligatorio)
 ********************************************************************/
public class Validacion00035_FTasacionSuperiorFActual extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00035_FTasacionSuperiorFActual.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00035_FTasacionSuperiorFActual(){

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
			if(MainApp.tasacionHC.getCabecera().getFechaTasacion()!=null){
				// The date must lie strictly before the moment of the check. Since new Date()
				// includes the current time, today at midnight passes, but a time later than now
				// fails.
				if(MainApp.tasacionHC.getCabecera().getFechaTasacion().before(new Date())){
					quitarError(numeroValidacion);
				}else{
					notificarError(numeroValidacion);
				}
			}else{
				// A missing date also fails this check, in addition to validation 34.
				notificarError(numeroValidacion);
			}
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
