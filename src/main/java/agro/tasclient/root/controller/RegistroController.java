/*
 * Closes the registration popup and restores the main window: cancelarRegistro hides the popup,
 * clears the private-area combo and reapplies the selected stylesheet, while aceptarRegistro runs
 * that same cleanup and then selects the combo's first item and opens the profile view.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;

import org.apache.log4j.Logger;

public class RegistroController implements Initializable {

    private Logger LOGGER = Logger.getLogger(RegistroController.class);

    // Atributos de la clase

    public static MainApp mainApp;

    @FXML
    private Button botonCancelar;
    @FXML
    private Button botonAceptar;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    /**
     * Método que establece la aplicación principal
     */
    public void setMainApp(MainApp mainApp) {
        // mainApp is static, so this assignment replaces the instance shared by every
        // RegistroController and read by both handlers.
        this.mainApp = mainApp;
    }

    /**
     * Método que cierra el popup de registro, limpia la selección del combo y restaura la hoja de estilos.
     */
    public void cancelarRegistro() {
        try {
            // Requires mainApp and its popupStage to be set; popupStage is nulled after hiding so
            // later code sees no open popup.
            mainApp.popupStage.hide();
            mainApp.popupStage = null;
            mainApp.getRootController().getComboAreaPrivada().getSelectionModel().clearSelection();
            // Stylesheets are cleared and the user agent sheet reset before the selected sheet is
            // added back, leaving only that sheet on the scene.
            mainApp.scene.getStylesheets().clear();
            mainApp.setUserAgentStylesheet(null);
            mainApp.scene.getStylesheets().add(getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm());
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    public void aceptarRegistro() {
        try {
            // cancelarRegistro catches its own errors, so the selection and profile steps still
            // run if the cleanup stops partway.
            cancelarRegistro();
            mainApp.getRootController().getComboAreaPrivada().getSelectionModel().select(0);
            mainApp.showPerfil();
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
}
