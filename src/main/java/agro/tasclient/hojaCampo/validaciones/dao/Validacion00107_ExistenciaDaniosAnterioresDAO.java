/*
 * Gathers the previous-visit damage figures for validation 00107 from the sampling of the
 * appraisal captured at construction. Each of the two put methods resolves the sampling accessor
 * from the sampling type. It then reads different reflective paths under getDatosVisitasAnteriores
 * depending on whether the accessor is the citrus one, the olive one or any other, and missing
 * values default to 0. camposDanios names the five result keys. When an accessor is found, the
 * keys a branch does not read still receive 0.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

/**
 * VALIDACION 00107
 *
 */
public class Validacion00107_ExistenciaDaniosAnterioresDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	/**
	 * Keys by index: 0 is the previous quantity, 1 the previous quality, 2 and 3 the two
	 * calculated quantities, and 4 the calculated quality.
	 */
	public static final String[] camposDanios = {"danioCantidadAnterior", "danioCalidadAnterior",
		"danioCantidad1Calculado", "danioCantidad2Calculado",
		"danioCalidadCalculado"};

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();
				
		putDanioCantidadAnterior(datos);
		putDanioCalidadAnterior(datos);
		return datos;
	}
	
	/**
	 * 
	 * @param datos Datos
	 */
	public void putDanioCantidadAnterior(final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		Double     danioCantidadAnterior = (double) 0;
		Double     danioCantidad1        = (double) 0;
		Double     danioCantidad2        = (double) 0;
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			// For citrus, only the calculated amounts are read, with 0 when missing. The previous
			// amount stays 0.
			if ("getMuestreoCitricosDefinitivaUnaAfeccion()".equals(metodoMuestreo)) {
				danioCantidad1 = Double.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad1Calculado()")),
						"0"));
				danioCantidad2 = Double.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad2Calculado()")),
						"0"));
			} else if ("getMuestreoOlivarDefinitivaUnico()".equals(metodoMuestreo)) {
				// For olive sampling, the quantity and quality damages go into the two
				// calculated-quantity slots, so danioCantidad2Calculado carries quality here.
				danioCantidad1 = Double.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidad()")),
						"0"));
				danioCantidad2 = Double.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad()")),
						"0"));
			} else {
				// Every other accessor supplies only the previous quantity, and both calculated
				// slots stay 0.
				danioCantidadAnterior = Double.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidadAnterior()")),
						"0"));
			}
			// Written only inside the accessor check, so an unmapped sampling type adds none of
			// these three keys.
			datos.put(camposDanios[0],danioCantidadAnterior);
			datos.put(camposDanios[2],danioCantidad1);
			datos.put(camposDanios[3],danioCantidad2);
		}
	}
	
	/**
	 * 
	 * @param datos Datos
	 */
	public void putDanioCalidadAnterior(final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		Double     danioCalidadAnterior = (double) 0;
		Double     danioCalidad  = 0.0;
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			if ("getMuestreoCitricosDefinitivaUnaAfeccion()".equals(metodoMuestreo)) {
				danioCalidad = Double.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado()")),
						"0"));
			} else {
				// Every non-citrus accessor, the olive one included, reads the previous-quality
				// field here.
				danioCalidadAnterior = Double.valueOf(Utils.nullCheckWithDefaultValue(
					ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior()")),
					"0"));
			}
		}
		// Written outside the accessor check, so both quality keys are present with 0 even for an
		// unmapped sampling type.
		datos.put(camposDanios[1],danioCalidadAnterior);
		datos.put(camposDanios[4],danioCalidad);
	}
}
