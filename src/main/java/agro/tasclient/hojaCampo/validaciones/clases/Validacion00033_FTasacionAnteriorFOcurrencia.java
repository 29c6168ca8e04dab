package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00033_FTasacionAnteriorFOcurrenciaDAO;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/********************************************************************
* 33 - Fecha de tasación anterior a las fecha de ocurrencia:
* La fecha de ocurrencia debe ser anterior a la fecha de tasación. 
* (Obligatoria informar)
********************************************************************/
public class Validacion00033_FTasacionAnteriorFOcurrencia extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00033_FTasacionAnteriorFOcurrencia.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00033_FTasacionAnteriorFOcurrencia(){
		Validacion00033_FTasacionAnteriorFOcurrenciaDAO dao=new Validacion00033_FTasacionAnteriorFOcurrenciaDAO();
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
			// Every occurrence date of every risk is checked. The first failure returns at once,
			// so the error is not cleared afterwards.
			List<RiesgoTasar> riesgosTasar= MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			List<FechaOcurrencia> fechasOcurrencia;
			for(int i=0;i<riesgosTasar.size();i++){
				fechasOcurrencia=riesgosTasar.get(i).getFechasOcurrencia().getFechaOcurrencia();
				for(int j=0;j<fechasOcurrencia.size();j++){
					// A missing occurrence date is an error in itself, whatever the valuation date
					// is.
					if(fechasOcurrencia.get(j).getFecha()==null){
						notificarError(numeroValidacion);
						return;
					}else{
						// before is strict, so an occurrence at the same instant as the valuation
						// passes. A null valuation date throws and is only logged.
						if(MainApp.tasacionHC.getCabecera().getFechaTasacion().before(fechasOcurrencia.get(j).getFecha())){
							notificarError(numeroValidacion);
							return;	
						}
					}
				}
			}
			// Reached only when all dates are present and none is later than the valuation. An
			// empty risk list also clears the error.
			quitarError(numeroValidacion);
		}catch(Exception e){
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
}
