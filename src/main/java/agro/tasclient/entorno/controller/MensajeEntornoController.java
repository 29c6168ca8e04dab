/*
 * Shows a message in a popup label and, when it is closed, asks EntornoController to hide one of
 * its popups. The caller must run setMainApp and one of the init methods after the FXML is loaded,
 * because init writes to the injected label. The opcion value stored by init then picks which hide
 * call cerrarMensaje makes.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class MensajeEntornoController implements Initializable {

    private Logger LOGGER = Logger.getLogger(MensajeEntornoController.class);

    private MainApp mainApp;
    private EntornoController entornoController;
    /**
     * Selects the hide call in cerrarMensaje; the default 0 matches no case, so closing then does
     * nothing.
     */
    private Integer opcion = 0;

    @FXML
    Label labelMensaje;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Sets only the controller, so opcion keeps its prior value, which is 0 on a new instance.
     */
    public void init(EntornoController entornoController, Entorno objeto) {
        this.entornoController = entornoController;
    }

    public void init(EntornoController entornoController, String mensaje, Integer opcion) {
        this.entornoController = entornoController;
        this.opcion = opcion;
        labelMensaje.setText(mensaje);
    }

    public void cerrarMensaje() {
        try {
            // Switching on a null opcion throws NullPointerException on unboxing, which the catch
            // below logs; values outside 1 to 8 fall through with no call.
            switch (opcion) {
                case 1:
                    entornoController.hidePopupFirmaConjunta();
                    break;
                case 2:
                    entornoController.hidePopupImpResumen();
                    break;
                case 3:
                    entornoController.openThreadHidePopUpEnviar();
                    break;
                case 4:
                    entornoController.hidePopupBloquear();
                    break;
                case 5:
                    entornoController.hidePopupDesbloquear();
                    break;
                case 6:
                    entornoController.hidePopupHistorico();
                    break;
                case 7:
                    entornoController.hidePopupEliminar();
                    break;
                case 8:
                    entornoController.hidePopupEnvioIncidencias();
                    break;
            }

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
}
