package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00039_SistemaAlmacenajeDAO;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.HashMap;

import org.apache.log4j.Logger;

/********************************************************************
 * 39 - Sistema almacenaje (Obligatorio en las lineas 315 y 309 para
 * determinados cultivos)
 ********************************************************************/
public class Validacion00039_SistemaAlmacenaje extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00039_SistemaAlmacenaje.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00039_SistemaAlmacenaje(){
		Validacion00039_SistemaAlmacenajeDAO dao=new Validacion00039_SistemaAlmacenajeDAO();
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
			// Crop codes that require a storage system on line 315 and line 309 respectively.
			// Codes 4, 5 and 6 appear in both lists.
			int[] cultivos315={4,5,6,7,8,9,11,16,17};
			
			int[] cultivos309={1,2,3,4,5,6,64,66};
			
			// A null value and "0" both mean that no storage system was given.
			String sistemaAlmacen=(String) datos.get("SistemaAlmacen");
			//SI LA LINEA ES 315 Y NO TIENE SISTEMA DE ALMACEN
			if(MainApp.tasacionHC.getCabecera().getLinea()==315 && (sistemaAlmacen==null || sistemaAlmacen.equals("0"))){
				//SI TIENE ALGUNO DE LOS CULTIVOS SOLICITADOS
				for(int cultivo315: cultivos315){
					// For line 315, the crop alone decides whether the error is raised.
					if(MainApp.tasacionHC.getParcelaReal().getCosecha().getCultivo()==cultivo315){
						notificarError(numeroValidacion);
						return;
					}
				}
			}
			//SI LA LINEA ES 309 Y NO TIENE SISTEMA DE ALMACEN
			if(MainApp.tasacionHC.getCabecera().getLinea()==309 && (sistemaAlmacen==null || sistemaAlmacen.equals("0"))){
				//SI TIENE ALGUNO DE LOS CULTIVOS SOLICITADOS
				for(int cultivo309: cultivos309){
					// For line 309, the crop counts only when some insured capital has type 14.
					// Null entries in the list are skipped.
					for(CapitalAsegurado capitalAsegurado: MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()){
						if(capitalAsegurado!=null){
							if(capitalAsegurado.getTipo()==14){
								if(MainApp.tasacionHC.getParcelaReal().getCosecha().getCultivo().equals(cultivo309)){
									notificarError(numeroValidacion);
									return;		
								}
							}
						}
					}
				}
			}
			// Reached when neither line applies, when a storage system is given, or when no listed
			// crop matches.
			quitarError(numeroValidacion);	
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
