/*
 * Controller for the joint appraisals tab. initialize runs loadResumen and then
 * getTasacionesConjuntas inside a try that logs the class and method name on any exception. The
 * remaining methods have empty bodies, and setEntornoController only stores the reference.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.entorno.model.TasacionConjunta;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class EntornoTasacionesConjuntasController implements Initializable {
	
	private Logger LOGGER = Logger.getLogger(EntornoTasacionesConjuntasController.class);
	
	private EntornoController entornoController;

	
	/*
	 * METODOS
	 **/
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		try {
			loadResumen();
			getTasacionesConjuntas();
			
		} catch(Exception e){
			// Utils.getNombreMetodo supplies the method name for the log line, and the stack trace
			// is also printed.
			LOGGER.error("Se ha producido un error en la clase "+this.getClass().getName()+", m\u00e9todo: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	private void getTasacionesConjuntas() {
	}
	
	public void initTablaParcelas(List<TasacionConjunta> oListTasacionConjunta) {
		
	}
	
	private void loadResumen() {
	}
	
	private void abrirTasacionConjunta() {
		
	}
	
	private void eliminarTasacionConjunta() {
		
	}
	
	/*
	 * -> SETTERS
	 **/
	public void setEntornoController(EntornoController entornoController) {
		this.entornoController = entornoController;
	}

}
