/*
 * Controls the summary-printing popup. init stores the EntornoController and fills the combo with
 * four numbered options, with the first selected. aceptar logs the choice, passes the option
 * number and the e-mail checkbox to the EntornoController, and then calls its aceptarResumen. init
 * must run before aceptar or cerrarPopUpResumen, since both use the stored controller.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;

import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXComboBox;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class ImpresionResumenController implements Initializable {
    
    private Logger LOGGER = Logger.getLogger(ImpresionResumenController.class);

    private MainApp mainApp;
    
    private EntornoController entornoController;

    @FXML
    private JFXComboBox<String> comboImpresionResumen = new JFXComboBox();

    @FXML
    private JFXCheckBox checkCorreo = new JFXCheckBox();

    @Override
    public void initialize(URL location, ResourceBundle resources) {

    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    private void cargaComboImpresionResumen() {

        // Each option starts with its number followed by " - ", which setearValores relies on to
        // extract the number.
        comboImpresionResumen.getSelectionModel().clearSelection();
        comboImpresionResumen.getItems().add("1 - Impresi\u00f3n de resumen");
        comboImpresionResumen.getItems().add("2 - Renuncia resumen");
        comboImpresionResumen.getItems().add("3 - No imprimir por otras causas");
        comboImpresionResumen.getItems().add("4 - Crear pdf resumen");
        comboImpresionResumen.getSelectionModel().selectFirst();
    }

    public void init(EntornoController entornoController) {

        this.entornoController = entornoController;

        cargaComboImpresionResumen();
    }

    /*
     * METODOS POPUPS RESUMEN
     **/
    @FXML
    public void cerrarPopUpResumen() {
        entornoController.hidePopupImpResumen();
    }

    @FXML
    public void aceptar() {
        
        LOGGER.info("OPCION COMBO SELECCIONADA: "+comboImpresionResumen.getSelectionModel().getSelectedItem());
        LOGGER.info("CHECK: "+checkCorreo.isSelected());
        
        // The values are passed on before aceptarResumen runs, so the environment controller sees
        // the current choice.
        setearValores();
        entornoController.aceptarResumen();
    }

    // Pasa al entorno la opcion elegida (numero antes del guion) y si se envia por correo
    private void setearValores() {
        // Example: "3 - No imprimir por otras causas" splits at the first hyphen into "3 ", which
        // trims to 3; the checkbox state is passed as it is.
        entornoController.setOpcionImpresionResumen(Integer.valueOf(comboImpresionResumen.getValue().split("-")[0].trim()));
        entornoController.setOpcionCorreoImpresionResumen(checkCorreo.isSelected());
    }
}
