/*
 * Checks whether every occurrence date of a risk falls outside its complementary guarantee window,
 * but only when no contracting factor, species or scope change is flagged. The constructor loads a
 * map from ValidacionFechasGarantuedasDAO into datos, and ejecutar reads the date lists, the
 * per-risk condition rows and the entry-into-force date from it. The rule is cleared on a missing
 * entry-into-force date, a CET23 risk or any change flag. Otherwise it is raised at the first risk
 * whose dates all lie outside the window. Exceptions are only logged, so the previous error state
 * stays.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.ValidacionFechasGarantuedasDAO;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validacion00064_PGarantiasComplCodTas extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00064_PGarantiasComplCodTas.class);

	public Validacion00064_PGarantiasComplCodTas(){
		this.datos = ((HashMap<String, Object>) new ValidacionFechasGarantuedasDAO().getDatos());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());

		List<HashMap<String, Object>> fechasRiesgos = (List<HashMap<String, Object>>) datos.get("lFechasRiesgos");
		List<HashMap<String, Object>> condicionadoRiesgos = (List<HashMap<String, Object>>) datos.get("lCondicionadoRiesgos");
		 Date fechaEntradaVigor =(Date)datos.get("fechaEntradaVigorC"); 
		 
		// Arrays.toString later renders these parts as "[a, b]", so the contains("true") test
		// fires if any part holds the substring "true".
		String[] hayCambioFactores= Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");
		String hayCambioEspecie= Utils.nullCheck(datos.get("hayCambioEspecie"));
		String hayCambioAmbito= Utils.nullCheck(datos.get("hayCambioAmbito"));
		
		LOGGER.debug("hayCambioFactoresContratacion: " + Arrays.toString(hayCambioFactores));
		LOGGER.debug("hayCambioEspecie: " + Utils.stringNullCheck(hayCambioEspecie));
		LOGGER.debug("hayCambioAmbito: " + Utils.stringNullCheck(hayCambioAmbito));

		String codigoRiesgo;
		Integer numFechas=0;
		String mensajeError = "";
		String mensajeErrorBase = "";
		String codigoCET = "";
		
		 Date fInicio;
		 Date fFin;
		 
		try{
			
			if(fechaEntradaVigor!=null) {
				
				if (ValidacionesUtils.getExisteRiesgo_CET23()) {
					quitarError(idError);
					return;
				}
				
				if(Arrays.toString(hayCambioFactores).contains("true") || hayCambioEspecie.equals("true") || hayCambioAmbito.equals("true")) {			
					quitarError(idError);
					return;
				}
				//Comprobar que entre las fechas en las que se ha ocurrido algún riesgo entran entre las de garantias complementarias
				
				for(int i=0;i<fechasRiesgos.size(); i++) {
					numFechas=0;
					codigoRiesgo = fechasRiesgos.get(i).get("codigoRiesgo").toString();
					// Only the text before the first " - " is kept, so a value such as "12 - text"
					// is compared as "12".
					codigoCET = Utils.stringNullCheck(fechasRiesgos.get(i).get("codigoCET").toString()).split(" - ")[0];
					codigoCET = Utils.stringNullCheck(codigoCET);
					
					// Risks with these CET or risk codes never reach a window check and cannot
					// raise the error.
					if (codigoCET.equals("06") || codigoCET.equals("6") 
							|| codigoCET.equals("74") || codigoCET.equals("17")
							|| codigoRiesgo.equals("34") || codigoRiesgo.equals("56") ) {
						continue;
					}
					
					for(int j = 0; j< condicionadoRiesgos.size();j++) {
						List<java.util.Date> fechasRiesgo =(List<java.util.Date>)fechasRiesgos.get(i).get("fechasRiesgos");
						
						if (codigoRiesgo.equals(condicionadoRiesgos.get(j).get("codigoRiesgo"))) {
							fInicio = (Date) (condicionadoRiesgos.get(j).get("fInicioGarantiasComplementaria"));
							// The window never starts before the entry-into-force date. A null
							// start, or one earlier than that date, is replaced by it: a 1 March
							// start with entry into force on 10 March becomes 10 March.
							fInicio = fInicio==null ?  fechaEntradaVigor : (fInicio.before(fechaEntradaVigor) ? fechaEntradaVigor : fInicio);
							fFin = (Date) (condicionadoRiesgos.get(j).get("fFinGarantiasComplementaria"));
							
							// Matching rows without an end date are passed over, and the search
							// goes on to the next row with the same risk code.
							if (fFin!=null) {
								for (java.util.Date fecha:fechasRiesgo) {
									// Both bounds are inclusive, since a date equal to fInicio or
									// fFin is neither after nor before them.
									if (fecha.after(fFin) || fecha.before(fInicio)) {
										numFechas++;
										LOGGER.debug("Fecha de ocurrencia "+FechaUtils.DateToString(fecha, "dd-MM-yyyy")+" fuera del rango: "+FechaUtils.DateToString(fInicio, "dd-MM-yyyy")+" - "+FechaUtils.DateToString(fFin, "dd-MM-yyyy"));
										LOGGER.debug("Código de riesgo de la fecha que está fuera del rango: "+fechasRiesgos.get(i).get("codigoRiesgo"));
									}
								}
								// An empty date list also meets this test, because 0 equals 0.
								if(fechasRiesgo.size()==numFechas) { // sólo cuando  todas las fechas estén fuera del rango
									
									notificarError(idError);	
									return;
								}
								else {
									// Only the first matching row with an end date is judged, and
									// a risk with at least one date inside that window moves on to
									// the next risk.
									break;
								}
							}
						}
					}
				}
				
			// Reached only when no risk had all its dates out of range, which includes an empty
			// risk list.
			quitarError(idError);
			}
			else {
				quitarError(idError);
			}
		}
		catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}

	}

}
