/*
 * Checks that the real parcel's crop and variety match the contracted ones. It calls quitarError
 * on a match and notificarError on any difference. In the CrearHC and CopiarHC modes of
 * MainApp.controlHojaCampo it always calls quitarError.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00016_EspecieDAO;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Validacion00016_Especie extends Validacion {
	private static final Logger LOGGER = Logger.getLogger(Validacion00016_Especie.class);
	
	public Validacion00016_Especie(){
		super();
		Validacion00016_EspecieDAO validacion00016_EspecieDAO = new Validacion00016_EspecieDAO();
		// The DAO is read once here. ejecutar works only from this map and never queries the DAO
		// again.
		datos = (HashMap<String,Object>) validacion00016_EspecieDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			
			if(MainApp.controlHojaCampo.equals("CrearHC") || MainApp.controlHojaCampo.equals("CopiarHC")) {
				quitarError(identificador);
			}else {
				// With no contracted parcel neither method is called, so whatever state the
				// identifier already had is left as it was.
				if (MainApp.tasacionHC.getParcelaContratacion() != null) {
					// Both pairs are compared through toString. A null value on either side
					// throws, and the catch only logs it.
					if(datos.get("CultivoParcelaReal").toString().equals(datos.get("CultivoParcelaContratacion").toString()) &&
							datos.get("VariedadParcelaReal").toString().equals(datos.get("VariedadParcelaContratacion").toString())) {
						quitarError(identificador);
					}else {
						notificarError(identificador);
						if(datos.get("linea").toString().equals("305")) {
							
						}
					}
				}
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
