/*
 * Flags a field sheet that records a loss of aptitude unless the plot shows both a riesgo with
 * code 97 and a crop destination of 20 or 21. The check applies only to model 114. The constructor
 * decides this once from MainApp.tasacionHC and loads perdidaAptitud through its DAO. For any
 * other model, ejecutar just clears the error.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00120_PerdidaAptitudDAO;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Validacion00120_PerdidaAptitud extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00120_PerdidaAptitud.class);
	
	/**
	 * Set only by the constructor; false means datos was never loaded, so ejecutar must return
	 * before reading it.
	 */
	boolean ejecutar = false;
	
	public Validacion00120_PerdidaAptitud() {	
		if (MainApp.tasacionHC.getCabecera().getModelo().intValue() == 114) {
			this.datos = (HashMap<String, Object>) new Validacion00120_PerdidaAptitudDAO().getDatos();
			this.ejecutar = true;
		}
	}

	@Override
	public void ejecutar(String id) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		if(!this.ejecutar){
			quitarError(id);
			return;
		}
			
		try {

			boolean notificarError = false;

			List<RiesgoTasar> riesgoTasar = ValidacionesUtils.getRiesgoTasar();

			boolean riesgo97 = false;
			boolean destinoCultivo = false;
			String perdidaAptitud = (String) this.datos.get("perdidaAptitud");

			if (Utils.collectionNullCheck(riesgoTasar)) {
				// A null or empty list leaves riesgo97 false.
				riesgo97 = riesgoTasar.stream().anyMatch(tasar -> tasar.getCodigo().equals("97"));
			}

			// Only the destination of the first capital asegurado is read; an empty list throws,
			// and the catch only logs it.
			if ((MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()
					.get(0).getDatosVariables().getDest() != null)
					&& (MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
							.getCapitalAsegurado().get(0).getDatosVariables().getDest().getValor() != null)
					&& (MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
							.getCapitalAsegurado().get(0).getDatosVariables().getDest()
							.getValor().equals(20)
							|| MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
									.getCapitalAsegurado().get(0).getDatosVariables().getDest()
									.getValor().equals(21))) {
				destinoCultivo = true;
			}
			
			// Example: perdidaAptitud "S" with code 97 present but destination 5 gives an error,
			// while the same data with destination 20 does not.
			if (!StringUtils.isBlank(perdidaAptitud) && perdidaAptitud.contains("S") && (!riesgo97 || !destinoCultivo)) {
				notificarError = true;
			}

			if (!notificarError) {
				quitarError(id);
			} else {
				notificarError(id);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
