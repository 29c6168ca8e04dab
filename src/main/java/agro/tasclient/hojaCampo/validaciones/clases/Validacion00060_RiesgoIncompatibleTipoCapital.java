/*
 * Raises an error on a cell when a risk to assess is not allowed for the first insured capital's
 * type, and clears it otherwise. Types other than 1 and those below 100 accept every risk, and an
 * empty risk list clears the error.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00060_RiesgoIncompatibleTipoCapital extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00060_RiesgoIncompatibleTipoCapital.class);
	
	@SuppressWarnings("unchecked")
	@Override
	public void ejecutar(String celda) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			
			// Only the first capital sets the type. An empty list or a null type throws into the
			// catch, which leaves the mark unchanged.
			Integer tipoCapitalAsegurado = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getTipo();
			List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

			// A single disallowed risk is enough: the loop returns on it, so later risks are not
			// checked.
			for (int i = 0; i < riesgos.size(); i++) {
		        //Tipo 1 solo admite los riesgos 57 y 59
		        if(tipoCapitalAsegurado==1 && (!riesgos.get(i).getCodigo().equals("57") && !riesgos.get(i).getCodigo().equals("59") )) {
		            notificarError(celda);
						return;
		        }
		        //Tipo 100 o superior solo admite el riesgo 10
		        if(tipoCapitalAsegurado >= 100 && !riesgos.get(i).getCodigo().equals("10")) {
		            notificarError(celda);
					return;
				}
			}
			quitarError(celda);

		}catch(Exception  e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
