/*
 * Collects, for a validation, the PRE value and its reduction code from the definitive generic
 * peritaje result, plus the principal and complementary quantity of each insured capital of the
 * real parcel, all read from the shared MainApp.tasacionHC. getDatos runs both put methods on the
 * instance map on every call and returns that same map, so repeated calls overwrite the same four
 * keys while entries set through setDatos stay alongside them. Each put method does nothing when
 * its keys, the map or MainApp.tasacionHC is null, and then leaves those keys unset.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * @deprecated Obsoleta. USAR en su lugar, Validacion0009X_DAO
 */
@Deprecated
public class Validacion00094_PREProdTotSiniestroDAO {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00094_PREProdTotSiniestroDAO.class);
	
	/**
	 * Map that getDatos fills and returns; callers holding it see later refills.
	 */
	private HashMap<String, Object> datos = new HashMap<String, Object>();

	/**
	 * Re-reads the current tasacionHC on every call instead of caching, so the result follows the
	 * valuation loaded at that moment.
	 */
	public HashMap<String, Object> getDatos() {
		
		putPRE(new String[] {"PRE", "reduccionPRE"}, datos);
		putCantidadPrincipal(new String [] {"produccionAseguradaPrincipal","produccionAseguradaComplementario"}, datos);
		
		return datos;
	}

	/**
	 * Setter de los datos de la validación
	 * @param datos datos
	 */
	public void setDatos(HashMap<String, Object> datos) {
		
		this.datos = datos;
	}
	
	/**
	 * Guarda el PRE y el código de reducción del PRE en las claves clave[0] y clave[1]
	 */
	public void putPRE(String[] clave, HashMap<String, Object> datos) {
		
		Integer valor = null;
		Integer codReducionPRE = null;
		
		// Only a length above zero is checked, yet both clave[0] and clave[1] are written, so
		// callers must pass two keys.
		if(clave != null && clave.length > 0 && datos != null && MainApp.tasacionHC != null) {
		
			valor = Utils.integerNullCheckToZero(
				MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPre() );
			codReducionPRE = Utils.integerNullCheck(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getCodReduccionPRE());
			datos.put(clave[0], valor );
			datos.put(clave[1], codReducionPRE );
			
			LOGGER.debug("datos.put(" + clave[0] + ", " + valor +");");
			LOGGER.debug("datos.put(" + clave[1] + ", " + codReducionPRE +");");
		
		}
		
		
	}
	
	/**
	 * Guarda las cantidades principal y complementaria de la parcela real, separadas por comas
	 */
	public void putCantidadPrincipal(String[] claves, HashMap<String, Object> datos) {
		
		if(claves != null && claves.length > 0 && datos != null && MainApp.tasacionHC != null) {
		
			// Both arrays take the size of the capital list, so position i in each holds the
			// quantities of the same capital.
			String[] cantidadesPrincipal = new String[MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()];
			String[] cantidadesComplementaria = new String[MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()];
			for (int i = 0; i < MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size(); i++) {
				// Each capital needs non-null principal and complementary quantities, because
				// toString is called on them directly.
				cantidadesPrincipal[i] = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i).getCantidadPrincipal().toString();
				cantidadesComplementaria[i] = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i).getCantidadComplementaria().toString();
			}
			
			// With two capitals whose principals are 100 and 250 the entry is "100,250"; an empty
			// capital list gives an empty string.
			datos.put(claves[0], String.join(",", cantidadesPrincipal));
			datos.put(claves[1], String.join(",", cantidadesComplementaria));
			
			LOGGER.debug("datos.put(" + claves[0] + ", [" + String.join(",", cantidadesPrincipal) +"]);");
			LOGGER.debug("datos.put(" + claves[1] + ", [" + String.join(",", cantidadesComplementaria) +"]);");
		
		}
		
		
	}

}
