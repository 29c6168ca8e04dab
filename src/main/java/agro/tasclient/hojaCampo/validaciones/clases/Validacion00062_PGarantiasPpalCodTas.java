/*
 * Raises an error on a cell when some risk has every occurrence date outside its main guarantee
 * period, meaning after the end date or before the policy entry date. The check applies only when
 * no contract factor, species or scope change is flagged; Validacion00063 runs the same loop for
 * the changed case. Inputs come from the map filled by ValidacionFechasGarantuedasDAO in the
 * constructor. lFechasRiesgos holds each risk's code, CET text and occurrence dates, and
 * lCondicionadoRiesgos holds the guarantee dates for each risk code. Risks whose CET is 06, 6, 74
 * or 15 are skipped.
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

public class Validacion00062_PGarantiasPpalCodTas extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00062_PGarantiasPpalCodTas.class);

	public Validacion00062_PGarantiasPpalCodTas() {
		super();
		datos = (HashMap<String, Object>) new ValidacionFechasGarantuedasDAO().getDatos();
	}	
	@Override
	public void ejecutar(String celda) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		try {
			List<HashMap<String, Object>> lFechasRiesgos = (List<HashMap<String, Object>>) datos.get("lFechasRiesgos");
			List<HashMap<String, Object>> lCondicionadoRiesgos = (List<HashMap<String, Object>>) datos.get("lCondicionadoRiesgos");
			Date fechaEntradaVigorP = (Date) datos.get("fechaEntradaVigorP");
			//Cambios en factores de contratacion
			String[] hayCambioFactoresContratacion = Utils.nullCheck(datos.get("hayCambioFactoresContratacion")).split(",");
			String hayCambioEspecie = Utils.nullCheck(datos.get("hayCambioEspecie"));
			String hayCambioAmbito = Utils.nullCheck(datos.get("hayCambioAmbito"));
			LOGGER.debug("hayCambioFactoresContratacion: " + Arrays.toString(hayCambioFactoresContratacion));
			LOGGER.debug("hayCambioEspecie: " + Utils.stringNullCheck(hayCambioEspecie));
			LOGGER.debug("hayCambioAmbito: " + Utils.stringNullCheck(hayCambioAmbito));

			// conta counts out-of-range hits for the current risk only. It is reset for each risk
			// and then compared with that risk's number of dates.
			Integer conta = 0;
			Date fFinGarantiasPrin = null, fInicioGarantiasPrincipal = null;
			String codigoRiesgo = "", codigoCET = "";

			//Si hay un riesgo = 23 y codigo CET 23 -> No hacer el chequeo.
			if(ValidacionesUtils.getExisteRiesgo_CET23()) {
				quitarError(celda);
				return;
			}
			// When any change is flagged, this cell is cleared, and Validacion00063 decides
			// instead.
			if(Arrays.toString(hayCambioFactoresContratacion).contains("true") || hayCambioEspecie.equals("true") || hayCambioAmbito.equals("true")) {
				quitarError(celda);
				return;
			}

			for (int i = 0; i < lFechasRiesgos.size(); i++) {
				conta = 0;
				codigoRiesgo = lFechasRiesgos.get(i).get("codigoRiesgo").toString();
				// The CET is cut at the first " - ", so a text such as "15 - abc" becomes "15" and
				// is skipped. A null map value throws into the catch.
				codigoCET = Utils.stringNullCheck(lFechasRiesgos.get(i).get("codigoCET").toString());
				codigoCET = Utils.stringNullCheck(codigoCET.split(" - ")[0]);
				if(!codigoCET.equals("06") && !codigoCET.equals("6") && !codigoCET.equals("74") && !codigoCET.equals("15")) {
					// Only the first condition entry with the same code and a non-null end date is
					// used, because the return or break after it ends this loop.
					for (int j = 0; j < lCondicionadoRiesgos.size(); j++) {
						@SuppressWarnings("unchecked")
						List<Date> f_oc_riesgo = (List<Date>) lFechasRiesgos.get(i).get("fechasRiesgos");
						// The start date falls back to the entry date and appears only in the
						// debug message.
						fInicioGarantiasPrincipal = (Date) lCondicionadoRiesgos.get(j).get("fInicioGarantiasPrincipal") == null ? fechaEntradaVigorP : (Date) lCondicionadoRiesgos.get(j).get("fInicioGarantiasPrincipal");
						fFinGarantiasPrin = (Date) lCondicionadoRiesgos.get(j).get("f_fin_garantias_principal");
						// The map value is compared with String.equals, so a value stored as
						// anything other than a String never matches.
						if (codigoRiesgo.equals(lCondicionadoRiesgos.get(j).get("codigoRiesgo")) && fFinGarantiasPrin != null) {
							for (Date date : f_oc_riesgo) {
								// A date equal to the end date counts as inside the range.
								if (date.after(fFinGarantiasPrin)) {
									conta++;
									LOGGER.debug("Fecha de ocurrencia " + FechaUtils.DateToString(date, "dd-MM-yyyy") + " fuera del rango: " + FechaUtils.DateToString(fInicioGarantiasPrincipal, "dd-MM-yyyy") + " - "+ FechaUtils.DateToString(fFinGarantiasPrin, "dd-MM-yyyy"));
									LOGGER.debug("Código de riesgo de la fecha que está fuera del rango: " + lFechasRiesgos.get(i).get("codigoRiesgo"));
								}
								//Validación de que las fechas no sean anteriores a la fecha de entrada en vigor
								if (fechaEntradaVigorP != null && date.before(fechaEntradaVigorP)){
									//Los riesgos 34 y 56 con CET 63 admiten fechas anteriores a la fecha de entrada en vigor de la poliza
									if ((codigoRiesgo.equals("34") || codigoRiesgo.equals("56")) && codigoCET.equals("63")) {
										// This break leaves the date loop, so this date and any
										// later ones for the risk are not counted.
										break;
									}
									// A date that is both after the end date and before the entry
									// date adds two to conta.
									conta++;
									LOGGER.debug("Fecha de ocurrencia " + FechaUtils.DateToString(date, "dd-MM-yyyy") + " fuera del rango: " + FechaUtils.DateToString(fechaEntradaVigorP, "dd-MM-yyyy") + " - "+ FechaUtils.DateToString(fFinGarantiasPrin, "dd-MM-yyyy"));
									LOGGER.debug("Código de riesgo de la fecha que está fuera del rango: " + lFechasRiesgos.get(i).get("codigoRiesgo"));
								}
							}
							// Example: dates [one after the end, one before the entry] give conta
							// 2, which equals the size, so the error is raised. If one of them is
							// inside the range, conta is 1 and the risk passes.
							if(f_oc_riesgo.size() == conta) {
								notificarError(celda);
								return;
							}else {
								// A risk with at least one date in range ends the condition
								// search, and the outer loop moves on to the next risk.
								break;
							}
						}
					}
				}
			}
			// Reached when no risk had every date out of range, which includes either list being
			// empty.
			quitarError(celda);
		}catch(Exception  e) {
			LOGGER.error("******************************************* Error al realizar la validacion: " + this.getClass().getSimpleName() + " " + e.toString());
		}
	}
}
