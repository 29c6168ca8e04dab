/*
 * Backs the confirmation dialog for closing the field sheet, passing the accept and cancel button
 * actions on to the HojaCampoController given in init.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;

import org.apache.log4j.Logger;

public class CierreTC_Confirmar_Controller implements Initializable {
    private Logger LOGGER = Logger.getLogger(CierreTC_Confirmar_Controller.class);

    private MainApp mainApp;
    private HojaCampoController hojaCampoController;

    @FXML
    Button botonAceptar;
    @FXML
    Button botonCancelar;


    @Override
    public void initialize(URL location, ResourceBundle resources){


    }

    public void setMainApp(MainApp mainApp){
        this.mainApp = mainApp;
    }

    public void init(HojaCampoController p_hojaCampoController) {
        hojaCampoController = p_hojaCampoController;
    }


    /**
     * Both handlers call hojaCampoController, so init must run before either button is pressed, or
     * the call fails on a null reference.
     */
    @FXML
    public void aceptarCerrarTC(){
        hojaCampoController.aceptarCerrarTC();
    }

    @FXML
    public void cancelarCerrarTC(){
        hojaCampoController.cancelarCerrarTC();
    }

}
