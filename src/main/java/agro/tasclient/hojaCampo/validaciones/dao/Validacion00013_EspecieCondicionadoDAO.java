/*
 * Tells validation 00013 whether the real parcel's crop and variety exist in the condicionado. It
 * reads plan, line, crop code and variety code from MainApp.tasacionHC, asks the
 * CondicionadoMapper for each description, and maps a non-null description to "SI" and a null one
 * to "NO". Both keys are always written.
 */
package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.dao.CondicionadoMapper;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.utils.ClaseObjetoUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * "SI" en Cultivo / Variedad cuando el cultivo y la variedad de la parcela real existen en el
 * condicionado del plan y la línea; "NO" en otro caso.
 */
public class Validacion00013_EspecieCondicionadoDAO {

	private static final Logger LOGGER = Logger.getLogger(Validacion00013_EspecieCondicionadoDAO.class);

	public Object getDatos() {
		HashMap<String, Object> datos = new HashMap<>();
		String cultivo = null;
		String variedad = null;
		// Any exception here, including a failed Integer cast or a failed mapper query, is logged.
		// Whatever was not yet found stays null, so an error on the first lookup leaves both
		// answers "NO".
		try {
			Integer plan = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getPlan()");
			Integer linea = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getLinea()");
			Integer codCultivo = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getCultivo()");
			Integer codVariedad = (Integer) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getVariedad()");
			CondicionadoMapper mapper = DAOFactory.INSTANCE.createDAO(CondicionadoMapper.class);
			cultivo = mapper.obtenerDescripcionCultivo(plan, linea, codCultivo);
			variedad = mapper.obtenerVariedadDesc(plan, linea, codCultivo, codVariedad);
		} catch (Exception e) {
			LOGGER.error("Validacion00013_EspecieCondicionadoDAO.getDatos: " + e);
		}
		// Only whether a description came back matters; its text is discarded.
		datos.put("Cultivo", cultivo != null ? "SI" : "NO");
		datos.put("Variedad", variedad != null ? "SI" : "NO");
		return datos;
	}
}
