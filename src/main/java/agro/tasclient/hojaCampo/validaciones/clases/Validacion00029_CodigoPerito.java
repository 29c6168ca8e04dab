package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00029_CodigoPeritoDAO;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/********************************************************************
 * 29 - Código perito (Obligatorio)
 * Si el campo no está informado.
 ********************************************************************/
public class Validacion00029_CodigoPerito extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00029_CodigoPerito.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00029_CodigoPerito(){
		// The DAO supplies the values this check reads. The key "codPerito" must be in the map it
		// returns.
		Validacion00029_CodigoPeritoDAO dao=new Validacion00029_CodigoPeritoDAO();
		datos=(HashMap<String, Object>) dao.getDatos();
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
			// A missing key or a null value throws on toString and is caught below, so the error
			// is neither notified nor cleared. Blank means empty or whitespace only.
			if(StringUtils.isNotBlank(datos.get("codPerito").toString())){
				quitarError(numeroValidacion);
			}else{
				notificarError(numeroValidacion);
			}
		}catch(Exception e){
			// Any exception is only logged, and the error state this number had before stays as it
			// was.
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
