package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.List;

import org.apache.log4j.Logger;

/********************************************************************
* 36 - Datos sistema protección en contratación (Obligatorio)
* Se validan tanto los campos de la contratada como la real.
* Deben concordar.
********************************************************************/
public class Validacion00036_SistemaProteccion extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00036_SistemaProteccion.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00036_SistemaProteccion(){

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
			// Runs only when contracted parcel data exists. Otherwise the error state is left
			// untouched.
			if(MainApp.tasacionHC.getParcelaContratacion()!=null){
				List<CapitalAsegurado> capitalesAseguradosReal=MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				List<CapitalAsegurado> capitalesAseguradosContratacion=MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				
				// solo si no se esta creando ni copiando la hoja de campo
				if(!MainApp.controlHojaCampo.equals("CrearHC") && !MainApp.controlHojaCampo.equals("CopiarHC")){
					// Each real capital is compared with the contracted capital at the same
					// position.
					for(int i=0;i<capitalesAseguradosReal.size();i++){
						for(int j=i;j<capitalesAseguradosContratacion.size() && j==i;j++){
							// equals is called on the contracted value, so a null there throws and
							// the exception is only logged.
							if(!capitalesAseguradosContratacion.get(j).getDatosVariables().getSisProt().getValor().equals(capitalesAseguradosReal.get(i).getDatosVariables().getSisProt().getValor())){
								notificarError(numeroValidacion);
								return;
							}
						}
						
					}
					// Empty capital lists on either side reach this line and clear the error.
					quitarError(numeroValidacion);	
				}
			}
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
