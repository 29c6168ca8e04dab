/*
 * Runs the same index-by-index comparison as the cultivation-system check, here on the production
 * system (SisProd) value of the insured capitals of the real and contracted parcels. There is no
 * constructor loading DAO data, and everything comes from the shared MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00024_SistemaProduccion extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00024_SistemaProduccion.class);
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			if (MainApp.tasacionHC.getParcelaContratacion() != null) {
				List<CapitalAsegurado> sisProdRealOF = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				List<CapitalAsegurado> sisProdContratacionOF = MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado();
				boolean diferenteSisProd = false;
				
				// In CrearHC and CopiarHC modes, and when there is no contracted parcel, it
				// returns without calling either method.
				if(MainApp.controlHojaCampo.equals("CrearHC") || MainApp.controlHojaCampo.equals("CopiarHC")) {
					return;
				}else {
					// Se detiene en la primera diferencia encontrada
					recorrido:
					for(int i = 0; i < sisProdRealOF.size(); i++) {
						// The inner loop runs at most once, for j equal to i. Real entries beyond
						// the length of the contracted list are never compared.
						for(int j = i; j < sisProdContratacionOF.size() && j == i; j++) {
							// A null contracted value makes equals throw, and the catch only logs
							// it.
							if(!sisProdContratacionOF.get(j).getDatosVariables().getSisProd().getValor().equals(sisProdRealOF.get(i).getDatosVariables().getSisProd().getValor())) {
								notificarError(identificador);
								diferenteSisProd = true;
								break recorrido;
							}
						}
					}
					if(diferenteSisProd == false) quitarError(identificador);
				}
			}else {
				return;
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
