/*
 * Compares the cultivation system (SisCult) value of each real-parcel insured capital with the
 * contracted one at the same index. It calls notificarError at the first difference and
 * quitarError otherwise. Nothing is called without a contracted parcel, or in the CrearHC and
 * CopiarHC modes.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00023_SistemaCultivoDAO;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00023_SistemaCultivo extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00023_SistemaCultivo.class);
	
	public Validacion00023_SistemaCultivo(){
		super();
		Validacion00023_SistemaCultivoDAO validacion00023_SistemaCultivoDAO = new Validacion00023_SistemaCultivoDAO();
		datos = (HashMap<String,Object>) validacion00023_SistemaCultivoDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			if (MainApp.tasacionHC.getParcelaContratacion() != null) {
				// Both lists are fetched before the mode check, so a null along either chain
				// throws and is logged even in creation or copy mode.
				List<CapitalAsegurado> sisCultRealOF = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				List<CapitalAsegurado> sisCultContratacionOF = MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				boolean diferenteSisCult = false;
				
				if(MainApp.controlHojaCampo.equals("CrearHC") || MainApp.controlHojaCampo.equals("CopiarHC")) {
					return;
				}else {
					// Se detiene en la primera diferencia encontrada
					recorrido:
					for(int i = 0; i < sisCultRealOF.size(); i++) {
						// Because j starts at i and must equal i, the inner loop runs at most
						// once, and not at all when i is past the contracted list. With 3 real and
						// 2 contracted entries, index 2 is skipped.
						for(int j = i; j < sisCultContratacionOF.size() && j == i; j++) {
							// equals is called on the contracted value, so a null there throws and
							// the exception is logged without either method being called.
							if(!sisCultContratacionOF.get(j).getDatosVariables().getSisCult().getValor().equals(sisCultRealOF.get(i).getDatosVariables().getSisCult().getValor())) {
								notificarError(identificador);
								diferenteSisCult = true;
								break recorrido;
							}
						}
					}
					if(diferenteSisCult == false) quitarError(identificador);
				}
			}else {
				return;
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
