/*
 * Handles the exit confirmation popup: init stores the main application and whether the popup was
 * opened while closing the app. aceptarSalir hides the popup and closes the primary window.
 * cancelarSalir hides the popup and its background stage, reapplies the selected stylesheet and,
 * when the app is not being closed, puts the private-area combo back to its earlier option.
 */
package agro.tasclient.root.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class SalirController implements Initializable {

    private Logger LOGGER = Logger.getLogger(SalirController.class);

    // Atributos de la clase

    private MainApp mainApp;
    @FXML
    private Button aceptarIdentificacion;
    @FXML
    private Button cancelarIdentificacion;

    /**
     * Set only through init and unboxed in cancelarSalir, so init must run before that handler.
     */
    private Boolean fromCerrarApp = null;

    /**
     * Método de inicialización del formulario de salida
     *
     * @param location  localización
     * @param resources recursos
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    public void init(MainApp mainAp, Boolean fromCApp) {
        try {
            mainApp = mainAp;
            fromCerrarApp = fromCApp;
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public void aceptarSalir() {
        try {
            PopupUtils.hidePopUpGeneric(mainApp.popupStage);
            mainApp.popupStage = null;
            // The window holding the primary stage's scene is the primary stage itself, so closing
            // it closes the main window.
            Stage stagePadre = (Stage) mainApp.primaryStage.getScene().getWindow();
            stagePadre.close();
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    public void cancelarSalir() {
        try {
            PopupUtils.hidePopUpGeneric(mainApp.popupStage);
            mainApp.popupStage = null;

            // Cancelling also hides the background stage, which aceptarSalir leaves to the closing
            // main window.
            PopupUtils.hidePopUpGeneric(mainApp.fondoStage);
            mainApp.fondoStage = null;

            // Clearing and resetting before re-adding rutaEstiloSeleccionado leaves only the
            // selected stylesheet on the scene.
            mainApp.scene.getStylesheets().clear();
            mainApp.setUserAgentStylesheet(null);

            mainApp.scene.getStylesheets().add(getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm());
            // When the popup came from closing the app, the combo is left untouched.
            if (!fromCerrarApp) {

                // Restores the combo from MainApp.opcionComboAnterior: "Configuración" sets that
                // same value, while any other previous option falls through to the first-time
                // check or to ponerPerfil.
                if ("Mi perfil".equals(MainApp.opcionComboAnterior)) {

                    mainApp.getRootController().getComboAreaPrivada().setValue("Mi perfil");
                } else if ("Configuración".equals(MainApp.opcionComboAnterior)) {

                    mainApp.getRootController().getComboAreaPrivada().setValue("Configuración");
                } else if (MainApp.primeraVez) {
                    mainApp.getRootController().getComboAreaPrivada().setValue("Área Privada");
                    mainApp.getRootController().getComboAreaPrivada().getItems().add(0, "Área Privada");
                } else {
                    mainApp.getRootController().ponerPerfil();
                }
            }
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
}
