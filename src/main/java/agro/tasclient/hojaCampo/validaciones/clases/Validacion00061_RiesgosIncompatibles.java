package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00061_RiesgosIncompatibles extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00061_RiesgosIncompatibles.class);
	
    /**
     * These flags are fields that ejecutar resets at the start of each call.
     */
    private boolean existe03 = false;
    private boolean existe80 = false;

	@Override
	public void ejecutar(String celda) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		existe03 = false;
		existe80 = false;
		try {
			List<RiesgoTasar> lRiesgoTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
			Integer sisCultivo = null;
			// Only the first insured capital is read. Without datosVariables, sisCultivo stays
			// null and no error call is made.
			if (((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getDatosVariables()!= null){
				sisCultivo = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getDatosVariables().getSisCult().getValor();
			}
			if(Utils.collectionNullCheck(lRiesgoTasar) && Utils.integerIsNotNull(sisCultivo)) {
				// For linea 309 with sisCultivo 2, every risk code is added to the flags, which are
				// tested after each one; the error is cleared only after the last risk. In every
				// other case the cell mark is untouched.
				for(RiesgoTasar riesgoTasar:lRiesgoTasar) {
					if (MainApp.tasacionHC.getCabecera().getLinea().equals(Integer.valueOf(309))) {
						//Secano
						if (sisCultivo.equals(2)) {
							if(riesgoTasar.getCodigo().equals("80")){
								existe80 = true;
							}
							else if(riesgoTasar.getCodigo().equals("03")) {
								existe03 = true;
							}
							
							if(existe03 && existe80) {
								notificarError(celda);
								return;
							}
							if (riesgoTasar == lRiesgoTasar.get(lRiesgoTasar.size() - 1)) {
								quitarError(celda);
								return;
							}
						}
					}
				}
			}
		}catch(Exception  e) {
			e.printStackTrace();
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}

}
