/*
 * Checks the plot-observations flag of the inspection held in MainApp.inspeccionSTC and raises or
 * clears the given error code. The constructor loads the map from
 * Validacion00305_ObservacionesParcelaDAO only when an inspection exists, and ejecutar reads the
 * Boolean stored under observacionesOK.
 */
package agro.tasclient.hojaCampo.validaciones.clases.istc;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.clases.istc.dao.Validacion00305_ObservacionesParcelaDAO;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00305_ObservacionesParcela extends Validacion{
	private final static Logger LOGGER =  Logger.getLogger(Validacion00305_ObservacionesParcela.class);

	/**
	 * Captured once, after super() returns and before the constructor body runs.
	 */
	private InspeccionSTC objInspeccionSTC = MainApp.inspeccionSTC;
	
	boolean ejecutar = false;
	
	
	public Validacion00305_ObservacionesParcela() {
		super();
		
			
			
		if (objInspeccionSTC != null)
			{
				datos = (HashMap)new Validacion00305_ObservacionesParcelaDAO().getDatos();				
				ejecutar = true;
			}
			else
				ejecutar = false;
	}
	
	public void ejecutar(String codError) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		// With no inspection there is nothing to check, so any earlier error for this code is
		// cleared.
		if (!ejecutar){
			this.quitarError(codError);
			return;
		}
		
		try {	
				
			// A missing key throws here when the value is unboxed. The catch only logs it, so the
			// error state stays as it was.
			if ( !(Boolean)datos.get("observacionesOK")) {
					this.notificarError(codError);
			}
			else
			{
				this.quitarError(codError);
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
