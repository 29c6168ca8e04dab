package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00085_Dauf1oPrePrfDAO;
import agro.tasclient.utils.Utils;

import org.apache.log4j.Logger;

/**
 * Validacion para comprobar los daños franquicias. PRE y PRF. "Daños, Franquicia 1º O, Franquicia PRE y PRF" no contiene CET 40 (Todos los riesgos)
 */
public class Validacion00085_Dauf1oPrePrf extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00085_Dauf1oPrePrf.class);

	public Validacion00085_Dauf1oPrePrf() {
		datos = new Validacion00085_Dauf1oPrePrfDAO().getDatos();
	}

	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.debug("EJECUTANDO " + getClass().getName());
		try {
			//obtener los datos
			Integer pre = 0;
			// A missing or non-numeric value throws here and pre stays 0.
			try {
				pre = Utils.integerNullCheckToZero((Integer.valueOf(datos.get("pre").toString())));
			} catch (Exception e) {}
			Integer prf = 0;
			try {
				prf = Utils.integerNullCheckToZero((Integer.valueOf(datos.get("prf").toString())));
			} catch (Exception e) {}
			String danios = (String) datos.get("daños");
			String todosRiesgosCET40 = (String) datos.get("todosRiesgosCET40");
			
			// Daños, Franquicia 1º O, Franquicia PRE y PRF > 0 
			boolean riesgo = false;
			if (pre > 0 || prf > 0 || danios.equals("true")) {
					riesgo = todosRiesgosCET40.equals("true");
			}

			//No existe riesgo todos riesgos
			if (!riesgo) {
				quitarError(cetNotificar);
			} else {
				notificarError(cetNotificar);
			}
		} catch (Exception e) {
			LOGGER.error("Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}
}
