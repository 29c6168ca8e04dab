/*
 * Backs a popup that shows a sending message with accept and cancel buttons, both of which forward
 * to EntornoController. An init method must run after FXML loading and before either button is
 * used, since it sets the controller both handlers call, and the two-argument form also sets the
 * label.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class MensajeEnviosEntornoController implements Initializable {

    private Logger LOGGER = Logger.getLogger(MensajeEnviosEntornoController.class);

    private MainApp mainApp;
    private EntornoController entornoController;

    @FXML
    Label labelMensaje;

    @FXML
    Button botonCancelar;

    @FXML
    Button botonAceptar;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public void init(EntornoController entornoController, Entorno objeto) {
        this.entornoController = entornoController;
    }

    public void init(EntornoController entornoController, String mensaje) {
        this.entornoController = entornoController;
        labelMensaje.setText(mensaje);
    }

    @javafx.fxml.FXML
    public void aceptarMensaje() {
        try {
            entornoController.openThreadHidePopUpEnviar();
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @javafx.fxml.FXML
    public void cerrarMensaje() {
        entornoController.cerrarMensajeEnviosEntorno();
    }
}
