package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion0009X_DAO;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Checks that losses or damages are recorded only when PRE or PRF is non-zero, unless the states
 * cover every risk with 02 or 23.
 */
public class Validacion00091_Dauf1oPrePrf extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00091_Dauf1oPrePrf.class);

	public Validacion00091_Dauf1oPrePrf() {
		datos = (HashMap<String, Object>) getDatos();
	}
	
	/**
	 * Fills a fresh map with pre, prf and five hyphen-separated lists of risks to value.
	 */
	private Object getDatos() {
		Validacion0009X_DAO datos = new Validacion0009X_DAO();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		datos.putPre("pre", map);
		datos.putPrf("prf", map);
		datos.putRiesgoTasar(new String[] {"estadoTasacion",
				"kilosPerdidosCalidad", "kilosPerdidosCantidad",
				"danioCantidad", "danioCalidad"}, map);
		
		return map;
	}
	
	@Override
	public void ejecutar(String cetNotificar) {
		LOGGER.debug("******************************************* EJECUTANDO " + getClass().getName());
		try {
			//obtener los datos
			String pre = datos.get("pre").toString();
			String prf = datos.get("prf").toString();
			String[] estadoTasacion = ((String) datos.get("estadoTasacion")).split("-");
			String[] kilosPerdidosCalidad = ((String) datos.get("kilosPerdidosCalidad")).split("-");
			String[] kilosPerdidosCantidad = ((String) datos.get("kilosPerdidosCantidad")).split("-");
			String[] danioCantidad = ((String) datos.get("danioCantidad")).split("-");
			String[] danioCalidad = ((String) datos.get("danioCalidad")).split("-");
			boolean error = false;
			
			//Comprobar pre y prf a 0
			if (pre.equals("0") && prf.equals("0")) {
				//Comprobar kilos perdidos por calidad != 0 y !''
				for (int j = 0; j < kilosPerdidosCalidad.length; j++) {
					// For kilos only "0" and "" count as empty, while the damage checks also
					// accept "0.00".
					if(!kilosPerdidosCalidad[j].equals("0") && !kilosPerdidosCalidad[j].equals("")) {
						error = true;
					}
				}
				
				//Solo en caso de que ninguna se de kilos por calidad > 0 o kilos por calidad != ''
				if(!error)
					//comprobar kilos perdidos cantidad != 0 y !''
					for (int j = 0; j < kilosPerdidosCantidad.length; j++) {
						if(!kilosPerdidosCantidad[j].equals("0") && !kilosPerdidosCantidad[j].equals("")) {
							error = true;
						}
					}
				
				//Solo en caso de que ninguna se de kilos por calidad o cantidad > 0 o != ''
				if(!error)
					//comprobar daño cantidad != 0 y 0.00 y !''
					for (int j = 0; j < danioCantidad.length; j++) {
						if(!danioCantidad[j].equals("0") && !danioCantidad[j].equals("0.00") && !danioCantidad[j].equals("")) {
							error = true;
						}
					}
				
				//Solo en caso de que ninguna se de kilos por calidad o cantidad > 0 o != '' o daño cantidad != 0.00 y 0 y ''
				if(!error)
					//comprobar daño calidad != 0 y 0.00 y !''
					for (int j = 0; j < danioCalidad.length; j++) {
						if(!danioCalidad[j].equals("0") && !danioCalidad[j].equals("0.00") && !danioCalidad[j].equals("")) {
							error = true;
						}
					}
			}
			
			// Si todos los estados de tasacion son 02 o 23 y cubren todos los riesgos a tasar, no hay error
			if (error && estadoTasacion.length == 0) {
					error = true;
			} else if(error) {
				// i counts numeric states and coinc counts those equal to 02, 2 or 23; a
				// non-numeric state adds to neither.
				int i = 0;
				int coinc = 0;
				for (int j = 0; j < estadoTasacion.length; j++) {
					try { 
						Integer.parseInt(estadoTasacion[j].toString().trim());
						i++;
					} catch(NumberFormatException e) {}
					if(estadoTasacion[j].trim().equals("02") || estadoTasacion[j].trim().equals("2") || estadoTasacion[j].trim().equals("23"))
						coinc++;
				}
				
				// Example: states "02" and "23" with two risks to value clear the error; a "05"
				// among them keeps it.
				if(i == coinc && i == MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size())
					error = false;
			}
			
			if(!error) {
				quitarError(cetNotificar);
			} else {
				// An existing CET23 risk suppresses the error.
				if(!ValidacionesUtils.getExisteRiesgo_CET23()) {
					notificarError(cetNotificar);
				} else {
					quitarError(cetNotificar);
				}
			}
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + getClass().getSimpleName() + " " +e.toString());
		}
	}

}
