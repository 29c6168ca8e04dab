package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00040_SistemaAlmacenajeModificadoDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/********************************************************************
 * 40 - Sistema almacenaje ha sido modificado entre hojas de comprobación
 ********************************************************************/
public class Validacion00040_SistemaAlmacenajeModificado extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00040_SistemaAlmacenajeModificado.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00040_SistemaAlmacenajeModificado(){
		// The constructor still calls getDatos on a new DAO each time an instance is created.
		Validacion00040_SistemaAlmacenajeModificadoDAO dao=new Validacion00040_SistemaAlmacenajeModificadoDAO();
		datos=(HashMap<String, Object>) dao.getDatos();
	}
	
	//*******
    //Eventos
    //*******
	/**
	 * Solo registra la ejecucion de la validacion
	 * @param numeroValidacion Numero de la validacion a ejecutar
	 */
	@Override
	public void ejecutar(String numeroValidacion){
		// Only logs. It never notifies or clears, so the error state for this number stays as it
		// was.
		LOGGER.info("******************************************* EJECUTANDO "+this.getClass().getName());
	}
}
