/*
 * Stores the insurable value from the peritaje variable data of MainApp.tasacionHC under
 * "valorAsegurable" in the instance map, which getDatos fills and returns. Nothing is stored when
 * the key is blank, the map or valuation is null, or the value is missing.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Acces Object para la validación 00096.
 */
public class Validacion00096_ValorAsegurableDAO {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00096_ValorAsegurableDAO.class);
	
	private HashMap<String, Object> datos = new HashMap<String, Object>();

	/**
	 * Creador Método get datos that will be used to perform validation
	 */
	public HashMap<String, Object> getDatos() {
		
		put("valorAsegurable", datos);
		
		return datos;
	}
	
	
	/**
	 * Guarda el valor asegurable de la peritación si está informado
	 */
	public void put(String clave, HashMap<String, Object> datos) {
		
		BigDecimal valor = null;
		
		if(StringUtils.isNotBlank(clave) && datos != null && MainApp.tasacionHC != null) {
			
			Object valorObj = null;
			
			// The reflective path acts as a probe: the direct getter chain below is evaluated only
			// once this yields a non-null value.
			valorObj = ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getDatosVariablesPeritacion().getValorAsegurable().getValor()");

			if (valorObj != null) {
				
				valor = Utils.bigDecimalNullCheck(
							MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getValorAsegurable().getValor()
							); 
			
				// The key is written only when a value exists, so on a later call with no value
				// the map keeps whatever an earlier call stored.
				datos.put(clave, valor );
			
				LOGGER.debug("datos.put(" + clave + ", " + valor +");");
			}
		} 
	}

}
