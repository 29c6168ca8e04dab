package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00031_NVisitaMayorNVisitaAnteriorDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/********************************************************************
 * 31 - El Nº Visita no puede ser igual ni superior a las visita que
 * figuran en los campos Hojas de campo anteriores
 ********************************************************************/
public class Validacion00031_NVisitaMayorNVisitaAnterior extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00031_NVisitaMayorNVisitaAnterior.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00031_NVisitaMayorNVisitaAnterior(){
		Validacion00031_NVisitaMayorNVisitaAnteriorDAO dao=new Validacion00031_NVisitaMayorNVisitaAnteriorDAO();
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
			// linea, numeroVisitaActual and tipoTrabajoServidor are unboxed in the comparisons
			// below. If any of them is null, the exception is caught and the error state is left
			// unchanged.
			Integer linea= (Integer) datos.get("linea");
			Integer numeroVisitaActual=(Integer) datos.get("numeroVisitaActual");
			// Earlier visits arrive as one dash-separated string. "3-4" splits into two entries,
			// while an empty string gives a single empty entry that is not counted.
			String [] numerosVisitasAnteriores=datos.get("numeroVisitasAnteriores").toString().split("-");
			Integer tipoTrabajoServidor=(Integer) datos.get("tipoTrabajoServidor");
			
			int visitasAnteriores=0;
			// Non-empty entries are counted only when tipoTrabajoServidor is 1. For any other
			// type, visitasAnteriores stays 0.
			for(int i=0;i<numerosVisitasAnteriores.length;i++){
				if(tipoTrabajoServidor==1){
					if(numerosVisitasAnteriores[i].length()>0){
						visitasAnteriores++;
					}
				}
			}
			
			//COMPROBAMOS QUE SE VERIFICA LA VALIDACION
			if(linea!=305){
				// Outside line 305, the current visit must be exactly the next one. With 2 earlier
				// visits only 3 passes, and 2 or 4 both fail.
				if(numeroVisitaActual<=visitasAnteriores){
					notificarError(numeroValidacion);
				}else{
					if(numeroVisitaActual>(visitasAnteriores+1)){
						notificarError(numeroValidacion);
					}else{
						quitarError(numeroValidacion);
					}
				}
			}else{
				// Line 305 is exempt and always clears the error.
				quitarError(numeroValidacion);
			}
			
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
