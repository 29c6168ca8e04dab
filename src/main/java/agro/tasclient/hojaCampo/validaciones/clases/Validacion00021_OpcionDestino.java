/*
 * Checks that every harvested destination in ParcelaRealDest also appears somewhere in
 * ParcelaContratacionDest. It calls notificarError at the first one that does not, and quitarError
 * otherwise. Nothing is called when there is no contracted parcel, or in the CrearHC and CopiarHC
 * modes.
 */
package agro.tasclient.hojaCampo.validaciones.clases;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.Validacion;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00021_OpcionDestinoDAO;

import java.util.HashMap;
import java.util.Objects;

import org.apache.log4j.Logger;

public class Validacion00021_OpcionDestino extends Validacion {

	private static final Logger LOGGER = Logger.getLogger(Validacion00021_OpcionDestino.class);
	
	public Validacion00021_OpcionDestino(){
		super();
		Validacion00021_OpcionDestinoDAO validacion00021_OpcionDestinoDAO = new Validacion00021_OpcionDestinoDAO();
		datos = (HashMap<String,Object>) validacion00021_OpcionDestinoDAO.getDatos();
	}
	
	public void ejecutar(String identificador) {
		LOGGER.info("******************************************* EJECUTANDO " + this.getClass().getName());
		
		try {
			if (MainApp.tasacionHC.getParcelaContratacion() != null) {
				boolean diferenteDestino = false;
				// Both arrays are cast before the mode check, so a wrong type in the map throws
				// and is logged even in creation or copy mode.
				Integer[] destinoRecolectadoOF = (Integer[]) datos.get("ParcelaRealDest");
				Integer[] destinoCapitalesAseguradosOF = (Integer[]) datos.get("ParcelaContratacionDest");
				
				if(MainApp.controlHojaCampo.equals("CrearHC") || MainApp.controlHojaCampo.equals("CopiarHC")) {
					return;
				}else {
					// Se detiene en la primera diferencia encontrada
					recorrido:
					for(int i = 0; i < destinoRecolectadoOF.length && destinoCapitalesAseguradosOF.length > 0; i++) {
						boolean encontrado = false;
						// This is a membership test, not a positional one: real {1, 2} against
						// contracted {2, 3} fails on 1, while real {2} against {3, 2} passes.
						// Objects.equals lets null entries match each other.
						for(int j = 0; j < destinoCapitalesAseguradosOF.length; j++) {
							if(Objects.equals(destinoRecolectadoOF[i], destinoCapitalesAseguradosOF[j])) {
								encontrado = true;
								break;
							}
						}
						if(!encontrado) {
							notificarError(identificador);
							diferenteDestino = true;
							break recorrido;
						}
					}
					// An empty contracted array keeps the outer loop from running, so the check
					// passes with no comparison.
					if(diferenteDestino == false) quitarError(identificador);
				}
			}else {
				return;
			}
			
		} catch (Exception e) {
			LOGGER.error("******************************************* Error al realizar la validacion: "+ this.getClass().getSimpleName() + " " + e.toString());
		}
	}
	
	
}
