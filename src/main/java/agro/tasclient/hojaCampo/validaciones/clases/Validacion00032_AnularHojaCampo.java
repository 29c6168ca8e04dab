/*
 * Checks, when tipoTrabajoServidor is 2, the anulled field sheet reference against the current
 * sheet, using the shared MainApp.tasacionHC and, if present, MainApp.tasacionHCConjunta. With
 * causaAnulacion above 1, hojaCampoAnulada must be set, positive and different from the own
 * hojaCampo. In the joint case, no included tasación may point to itself. With causaAnulacion of 1
 * or less, esDefinitiva decides instead. It scans the earlier tasaciones for a type-2 visit, and
 * it may load one through HojaCampoService and store its capital tipo back into the shared model.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import org.apache.log4j.Logger;

/********************************************************************
 * 32 - Anular - Hoja de campo. Hoja de campo Anulada
 * (Obligatorio si Causa de anulación es 2 o superior).
 * No podrá ser la propia hoja.
 ********************************************************************/
public class Validacion00032_AnularHojaCampo extends Validacion {

	//*********
    //Atributos
    //*********
	//LOG de la clase
	private static final Logger LOGGER = Logger.getLogger(Validacion00032_AnularHojaCampo.class);
	
	//*************
    //Constructores
    //*************
	public Validacion00032_AnularHojaCampo(){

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
			boolean esDefinitiva;
			// Any tipoTrabajoServidor other than 2 goes straight to quitarError, so this rule
			// never fires outside that mode.
			if(MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor()==2){
				if(MainApp.tasacionHC.getCabecera().getCausaAnulacion()>1){
					if(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada()==null){
						notificarError(numeroValidacion);
					}else{
						if(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada()<=0){
							notificarError(numeroValidacion);
						}else{
							// longValue turns both boxed values into primitives, so equal numbers
							// match even when they are distinct Long objects.
							if(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada().longValue()==MainApp.tasacionHC.getIdentificador().getHojaCampo().longValue()){
								notificarError(numeroValidacion);
							}else{
								//SI SE TASA CON CONJUNTAS
								if(MainApp.tasacionHCConjunta!=null){
									boolean error=false;
									// Each included tasación is compared with its own
									// hojaCampoAnulada, and the first self-reference stops the
									// scan.
									for(TasacionIncluidasHC tasacionIncluidasHC: MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()){
										if(tasacionIncluidasHC.getHojaCampo().longValue()==tasacionIncluidasHC.getHojaCampoAnulada().longValue()){
											error=true;
											break;
										}
									}
									if(error){
										notificarError(numeroValidacion);
									}else{
										quitarError(numeroValidacion);
									}
								}else{
									quitarError(numeroValidacion);	
								}
							}
						}
					}
				}else{
					// With causaAnulacion at 1 or below, an anulled sheet is not required, but an
					// earlier definitive visit still raises the error.
					esDefinitiva=esDefinitiva();
					if(esDefinitiva){
						notificarError(numeroValidacion);
					}else{
						quitarError(numeroValidacion);	
					}
				}
			}else{
				quitarError(numeroValidacion);
			}
		}catch(Exception e){
			// A failure anywhere above, such as a null cabecera, is only logged, so the error
			// state left by an earlier run stays as it was.
			LOGGER.error("******************************************* Error al realizar la validacion: "+
							this.getClass().getSimpleName()+" "+e.toString());
		}
	}
	
	private boolean esDefinitiva() {
		boolean esDefinitiva=false;
		if(MainApp.tasacionHC.getTasacionesanteriores()!=null){
			if(MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()!=null){
				TasacionHC tasacionAnterior=new TasacionHC();
				// If no earlier tasación is loaded, -1 remains, and the tipo comparison below then
				// matches only a current capital tipo of -1.
				int tipoCapitalAnterior=-1;
				HojaCampoService hs=new HojaCampoService();
				for(TasacionAnterior tasAnterior: MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()){
					// Under modelo 114 a type-2 visit counts only when its capital tipo equals
					// that of the first current capital, while other modelos count any type-2
					// visit.
					if(MainApp.tasacionHC.getCabecera().getModelo()==114){
						if(tasAnterior.getTipoCapital()==null && tasAnterior.getTipoVisita()==2){
							tasacionAnterior=hs.obtenerTasacionAnterior(MainApp.tasacionHC.getIdentificador().getPlan(), 
									MainApp.tasacionHC.getIdentificador().getReferencia(), 
									MainApp.tasacionHC.getCabecera().getAsegurado().getNif(), 
									MainApp.tasacionHC.getParcelaReal().getHoja(), 
									MainApp.tasacionHC.getParcelaReal().getParcela(), 
									MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(), 
									tasAnterior.getHojaCampo());
							if(tasacionAnterior!=null){
								tipoCapitalAnterior=tasacionAnterior.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo();
								// Storing the loaded tipo in the TasacionAnterior means a later
								// run takes the branch that reads getTipoCapital, with no further
								// service call.
								tasAnterior.setTipoCapital(tipoCapitalAnterior);
							}
							
							if(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo()==tipoCapitalAnterior){
								if(tasAnterior.getTipoVisita()==2){
									esDefinitiva=true;
									break;
								}	
							}
						}else{
							if(tasAnterior.getTipoVisita()==2 && MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo()==tasAnterior.getTipoCapital()){
								esDefinitiva=true;
								break;		
							}
						}
					}else{
						if(tasAnterior.getTipoVisita().equals(2)){
							esDefinitiva=true;
							break;		
						}
					}
					
				}
				tasacionAnterior=null;
				hs=null;
			}
		}
		return esDefinitiva;
	}
}
