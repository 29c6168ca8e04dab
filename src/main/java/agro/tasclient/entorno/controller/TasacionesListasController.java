/*
 * Runs a small popup offering to consult, modify or cancel for one selected entorno row. init
 * stores the OpcionesEntornoController, and every button action delegates to it, so init must be
 * called before any button is used.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class TasacionesListasController implements Initializable {

	private Logger LOGGER = Logger.getLogger(TasacionesListasController.class);
	
	private MainApp mainApp;

	private OpcionesEntornoController opcionesEntornoController;
	
	private Entorno rowSelected;
	
	@Override
    public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	public void init(OpcionesEntornoController opcionesEntornoController, Entorno rowSelected){
		// The trace reads the row's policy reference, so a null rowSelected throws here before
		// anything is stored.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "init(new TasacionesListasController(), REFERENCIA[" + rowSelected.getREFERENCIA_POLIZA() + "]);");
		this.opcionesEntornoController = opcionesEntornoController;
		this.rowSelected = rowSelected;
	}
	
	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	@FXML
	public void consultar(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "consultar()");
		// The parent performs the consultation first, and only then is the popup hidden, both
		// through the same controller.
		this.opcionesEntornoController.consultarTasacionesListas();
		this.opcionesEntornoController.ocultarPopUpTasacionesListas();
	}
	
	@FXML
	public void modificar(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar()");
		// Same order as consultar: run the parent's modify action, then close the popup.
		this.opcionesEntornoController.modificarTasacionesListas();
		this.opcionesEntornoController.ocultarPopUpTasacionesListas();
	}
	
	@FXML
	public void cancelar(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cancelar()");
		this.opcionesEntornoController.ocultarPopUpTasacionesListas();
	}
	
}
