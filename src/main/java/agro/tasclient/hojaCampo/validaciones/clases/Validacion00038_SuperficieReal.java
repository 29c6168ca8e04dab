package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import org.apache.log4j.Logger;

/********************************************************************
 * 38- Superficie real (Obligatorio)
 ********************************************************************/
public class Validacion00038_SuperficieReal extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00038_SuperficieReal.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00038_SuperficieReal(){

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
			// Each level is tested for null before it is read, so a missing surface notifies the
			// error instead of throwing.
			if(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal()==null || 
					MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()==null || 
					!(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().floatValue()>0.0F)){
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
