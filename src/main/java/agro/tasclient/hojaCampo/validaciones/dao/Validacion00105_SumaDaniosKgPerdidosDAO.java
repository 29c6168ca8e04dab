/*
 * Reads three summary figures of the sampling into a new map under fixed keys: PRE and PRF as int,
 * and the damage as Double. Each put method maps the appraisal's sampling type to an accessor name
 * through LISTADO_METODOS_ACCESO_MUESTREO, appends the summary getter, and evaluates that path
 * reflectively on the sampling object. The appraisal is captured from MainApp when the instance is
 * created, so an instance reflects the appraisal current at that moment.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

/**
 * VALIDACION 00105
 *
 */
public class Validacion00105_SumaDaniosKgPerdidosDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public static final String PRE = "pre";
	public static final String PRF = "prf";
	public static final String DANIO = "danio";

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();
				
		putPRE(PRE,datos);
		putPRF(PRF,datos);
		putDanio(DANIO, datos);
		
		return datos;
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putPRF(final String clave, final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		int     valor             = 0;
		// An unmapped sampling type leaves the accessor null and the stored value 0. A null
		// reflective result is replaced by "0" before Integer.valueOf.
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			valor = Integer.valueOf(Utils.nullCheckWithDefaultValue(
					ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getPrf()")), "0"));
		}
		datos.put(clave,  valor);
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putPRE(final String clave, final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		int     valor         = 0;
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			valor = Integer.valueOf(Utils.nullCheckWithDefaultValue(
					ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getPre()")), "0"));
		}
		datos.put(clave,  valor);
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putDanio(final String clave, final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		Double     valorDanio = (double) 0;
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			// Uses the same lookup as the PRE and PRF methods but parses as Double, so fractional
			// damage is kept: 12.5 stays 12.5.
			valorDanio = Double.valueOf(Utils.nullCheckWithDefaultValue(
					ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), metodoMuestreo.concat(".getResumenMuestreo().getDanio()")), "0"));
		}
		datos.put(clave,valorDanio);
	}
}
