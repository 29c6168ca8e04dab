/*
 * Runs the same window check as its sibling rule, but only when at least one contracting factor,
 * species or scope change is flagged. The constructor fills datos from
 * ValidacionFechasGarantuedasDAO. ejecutar clears the rule when the entry-into-force date is
 * missing, when a CET23 risk exists or when no change flag is "true". Otherwise it walks each
 * risk's occurrence dates against the first matching condition row that has an end date. A risk
 * with all its dates outside that window raises the error and stops the run. Exceptions are logged
 * and leave the error state untouched.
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

public class Validacion00065_PGarantiasComplCodTas extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00065_PGarantiasComplCodTas.class);

	public Validacion00065_PGarantiasComplCodTas(){
		this.datos = ((HashMap<String, Object>) new ValidacionFechasGarantuedasDAO().getDatos());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void ejecutar(String idError) {

		LOGGER.info("******************************************* EJECUTANDO "+ this.getClass().getName());

		List<HashMap<String, Object>> fechasRiesgos = (List<HashMap<String, Object>>) datos.get("lFechasRiesgos");
		List<HashMap<String, Object>> condicionadoRiesgos = (List<HashMap<String, Object>>) datos.get("lCondicionadoRiesgos");
		 Date fechaEntradaVigor =(Date)datos.get("fechaEntradaVigorC"); 
		 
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
				
				// The opposite gate of the sibling rule: the check goes on only if some factor
				// part contains "true" or the species or scope flag equals "true".
				if(!Arrays.toString(hayCambioFactores).contains("true") && !hayCambioEspecie.equals("true") && !hayCambioAmbito.equals("true")) {
					quitarError(idError);
					return;
				}
				//Comprobar que entre las fechas en las que se ha ocurrido algún riesgo entran entre las de garantias complementarias
				for(int i=0;i<fechasRiesgos.size(); i++) {
					numFechas=0;
					codigoRiesgo = fechasRiesgos.get(i).get("codigoRiesgo").toString();
					// Keeps the text before the first " - ", for example "12 - text" becomes "12",
					// so that the exclusions below compare the bare code.
					codigoCET = Utils.stringNullCheck(fechasRiesgos.get(i).get("codigoCET").toString()).split(" - ")[0];
					codigoCET = Utils.stringNullCheck(codigoCET);
					
					if (codigoCET.equals("06") || codigoCET.equals("6") 
							|| codigoCET.equals("74") || codigoCET.equals("17")
							|| codigoRiesgo.equals("34") || codigoRiesgo.equals("56") ) {
						continue;
					}
					
					for(int j = 0; j< condicionadoRiesgos.size();j++) {
						// The same list of occurrence dates is fetched again on every j; only the
						// i index selects it.
						List<java.util.Date> fechasRiesgo =(List<java.util.Date>)fechasRiesgos.get(i).get("fechasRiesgos");
						if (codigoRiesgo.equals(condicionadoRiesgos.get(j).get("codigoRiesgo"))) {
							fInicio = (Date) (condicionadoRiesgos.get(j).get("fInicioGarantiasComplementaria"));
							// A null start falls back to the "fechaEntradaVigorC" value read again
							// from datos, which is the same object as fechaEntradaVigor. An
							// earlier start is raised to that date.
							fInicio = fInicio==null ? (Date)datos.get("fechaEntradaVigorC") : (fInicio.before(fechaEntradaVigor) ? fechaEntradaVigor : fInicio);
							
							
							fFin = (Date) (condicionadoRiesgos.get(j).get("fFinGarantiasComplementaria"));
							if (fFin!=null) {
								for (java.util.Date fecha:fechasRiesgo) {
									// Dates equal to either bound count as inside the window.
									if (fecha.after(fFin) || fecha.before(fInicio)) {
										numFechas++;
										LOGGER.debug("Fecha de ocurrencia "+FechaUtils.DateToString(fecha, "dd-MM-yyyy")+" fuera del rango: "+FechaUtils.DateToString(fInicio, "dd-MM-yyyy")+" - "+FechaUtils.DateToString(fFin, "dd-MM-yyyy"));
										LOGGER.debug("Código de riesgo de la fecha que está fuera del rango: "+fechasRiesgos.get(i).get("codigoRiesgo"));
									}
								}
								// With N dates, the error needs exactly N out of range. An empty
								// list gives 0 == 0 and also raises it.
								if(fechasRiesgo.size()==numFechas) { // sólo cuando  todas las fechas estén fuera del rango
									
									notificarError(idError);
									return;
								}
								else {
									// One window that holds any date settles this risk, and the
									// outer loop moves to the next risk.
									break;
								}
							}
						}
					}
				}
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
