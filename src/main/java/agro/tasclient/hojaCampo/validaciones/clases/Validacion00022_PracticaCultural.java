/*
 * Compares the cultural practice (PraCult) value of each insured capital in the real parcel with
 * the one at the same position in the contracted parcel. It calls notificarError at the first
 * mismatch and quitarError if none is found. ejecutar reads the shared MainApp.tasacionHC and
 * MainApp.controlHojaCampo directly, not the DAO map loaded in the constructor.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00022_PracticaCulturalDAO;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class Validacion00022_PracticaCultural extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00022_PracticaCultural.class);
	
	public Validacion00022_PracticaCultural(){
		super();
		Validacion00022_PracticaCulturalDAO validacion00022_PracticaCulturalDAO = new Validacion00022_PracticaCulturalDAO();
		datos = (HashMap<String,Object>) validacion00022_PracticaCulturalDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			if (MainApp.tasacionHC.getParcelaContratacion() != null) {
				// Both lists are fetched before the mode check, so a null anywhere along either
				// getter chain throws and is only logged, even in creation or copy mode.
				List<CapitalAsegurado> praCultRecolectada = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				List<CapitalAsegurado> praCultPoliza = MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				boolean diferentePraCult = false;
				
				if(MainApp.controlHojaCampo.equals("CrearHC") || MainApp.controlHojaCampo.equals("CopiarHC")) {
					// In creation or copy mode, and when there is no contracted parcel, neither
					// method is called.
					return;
				}else {
					// Se detiene en la primera diferencia encontrada
					recorrido:
					for(int i = 0; i < praCultRecolectada.size() && i < praCultPoliza.size(); i++) {
						// Entries are paired by index up to the shorter list: with 3 real and 2
						// contracted entries, only positions 0 and 1 are compared, and the extra
						// entry never fails the check. Objects.equals treats two null values as
						// equal.
						if(!Objects.equals(praCultRecolectada.get(i).getDatosVariables().getPraCult().getValor(), praCultPoliza.get(i).getDatosVariables().getPraCult().getValor())) {
							notificarError(identificador);
							diferentePraCult = true;
							break recorrido;
						}
					}
					if(diferentePraCult == false) quitarError(identificador);
				}
			}else {
				return;
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
