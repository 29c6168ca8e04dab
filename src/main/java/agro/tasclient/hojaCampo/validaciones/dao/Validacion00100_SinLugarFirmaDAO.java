package agro.tasclient.hojaCampo.validaciones.dao;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Acces Object para la validación 00100.
 */
public class Validacion00100_SinLugarFirmaDAO {
	
	private static final Logger LOGGER = Logger.getLogger(Validacion00100_SinLugarFirmaDAO.class);
	
	private HashMap<String, Object> datos = new HashMap<String, Object>();

	/**
	 * Creador Método get datos that will be used to perform validation
	 */
	public HashMap<String, Object> getDatos() {
		
		// Order matters here: the first key receives the signature place, the second the document
		// type.
		put("lugar - tipoDocumento", datos);

		return datos;
	}
	
	
	/**
	 * Guarda el lugar de la firma y el tipo de documento en las claves indicadas (separadas por " - ")
	 */
	public void put(String clave, HashMap<String, Object> datos) {
		
		String valorNoInformado = "";
		
		if(StringUtils.isNotBlank(clave) && datos != null && (MainApp.tasacionHC != null || MainApp.inspeccionSTC != null))
		{
			// clave must split into at least two parts on " - ", or attributes[1] fails.
			String[] attributes = clave.split(" - ");
			
			String valor;
			// tasacionHC takes precedence over inspeccionSTC, and the chosen source must have a
			// non-null firma.
			if (MainApp.tasacionHC != null)
				valor = Utils.stringNullCheck( MainApp.tasacionHC.getFirma().getLugar()); 
			else valor = Utils.stringNullCheck( MainApp.inspeccionSTC.getFirma().getLugar()); 
			
			datos.put(attributes[0], valor );
			
			//Tipo documento
			datos.put(attributes[1], MainApp.tipoDocumento);
				
			// The trace shows only the place value, not the document type.
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "datos.put(" + clave + ", " + valor +");");	
		
		} 
				
	}
}
