/*
 * Controller for the visit-type notice popup. On FXML initialisation it registers itself through
 * MainApp.setObjectController. init keeps the HojaCampoController that opened the popup, and
 * closing asks that controller to hide it.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class AvisoTipoVisitaController implements Initializable{
    
    private Logger LOGGER = Logger.getLogger(AvisoTipoVisitaController.class);
	private MainApp mainApp;
        private HojaCampoController hojaCampoController;
	
	public AvisoTipoVisitaController(){
            super();
	}
        
        @Override
	public void initialize(URL location, ResourceBundle resources) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
            MainApp.setObjectController(this);
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
        
        /**
         * Must run before closePopupAvisos, which relies on the stored controller.
         */
        public void init(HojaCampoController hojaCampoCon, String tipoVisita){
            this.hojaCampoController = hojaCampoCon;
        }
		
	@FXML
	public void closePopupAvisos() {
            // The popup does not close itself; hiding is left to the field sheet controller that
            // owns it.
            this.hojaCampoController.hidePopupTipoVisita();
	}
        
}
