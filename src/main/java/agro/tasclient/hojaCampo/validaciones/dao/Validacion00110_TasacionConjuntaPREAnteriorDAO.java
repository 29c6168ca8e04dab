/*
 * Reads the previous visit's expected real production for validation 00110 and stores it as an int
 * under produccionRealEsperadaAnterior. The sampling accessor is chosen by sampling type, and the
 * header's model number decides which field is read under getDatosVisitasAnteriores. A missing
 * accessor, an unlisted model or a null value each give 0.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.util.HashMap;

/**
 * VALIDACION 00110
 *
 */
public class Validacion00110_TasacionConjuntaPREAnteriorDAO {
	
	TasacionHC objTasacionHC = MainApp.tasacionHC;
	
	public static final String PRE_ANTERIOR = "produccionRealEsperadaAnterior";

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<String, Object>();
		putPREAnterior(PRE_ANTERIOR,datos);
		return datos;
	}
	
	/**
	 * 
	 * @param clave Clave
	 * @param datos Datos
	 */
	public void putPREAnterior(final String clave, final HashMap<String, Object> datos){
		String metodoMuestreo = ""; 
		int     produccion    = 0;
		metodoMuestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(objTasacionHC.getPeritacion().getTipoMuestreo());
		if (metodoMuestreo != null && !metodoMuestreo.isEmpty()) {
			// el campo de la visita anterior depende del modelo
			int modelo =  objTasacionHC.getCabecera().getModelo();
			// Model 104 uses the long field name, while models 107 and 114 read getPreAnterior
			// through identical paths.
			if (modelo == 104) {
				produccion = Integer.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), 
								metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()")),
						"0"));
			} else if (modelo == 107) {
				produccion = Integer.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), 
						        metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()")),
						"0"));
			} else if (modelo == 114) {
				produccion = Integer.valueOf(Utils.nullCheckWithDefaultValue(
						ClaseObjetoUtils.getValueFromNestedGetterMethod(objTasacionHC.getMuestreo(), 
						metodoMuestreo.concat(".getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior()")),
						"0"));
			}
		}
		// Stored even when nothing was read, so the key is present with 0 for any model other than
		// 104, 107 or 114.
		datos.put(clave,  produccion);
	}
}
