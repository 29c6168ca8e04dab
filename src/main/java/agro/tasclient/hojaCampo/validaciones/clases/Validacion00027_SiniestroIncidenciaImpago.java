/*
 * Scans every incident of every loss and calls notificarError as soon as one has code 153,
 * returning at once. If none does, including when there are no losses, it calls quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;

import es.agroseguro.tablet2020.model.predocumento.Siniestro;

import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00027_SiniestroIncidenciaImpago extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00027_SiniestroIncidenciaImpago.class);
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			List<Siniestro> siniestros = MainApp.tasacionHC.getSiniestros().getSiniestro();
			
			if(siniestros != null && siniestros.size() > 0) {
				for(int i = 0; i < siniestros.size();i++) {
					// Losses with no incident container, or with an empty incident list, are
					// skipped rather than failing.
					if(siniestros.get(i).getIncidencias() != null && siniestros.get(i).getIncidencias().getIncidencia().size() > 0) {
						for(int j = 0; j < siniestros.get(i).getIncidencias().getIncidencia().size();j++) {
							// The getCodigo null check avoids unboxing a missing code, and
							// intValue then compares numerically. For example, a code of 153 on
							// the second incident of the first loss stops the scan there.
							if(siniestros.get(i).getIncidencias().getIncidencia().get(j).getCodigo() != null && siniestros.get(i).getIncidencias().getIncidencia().get(j).getCodigo().intValue() == 153) {
								notificarError(identificador);
								return;
							}
						}
					}
				}
			}
			quitarError(identificador);
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
