/*
 * Handles the lower button panel of the environment screen. crearHojaCampo and inspecSTC replace
 * the main window's central panel with a new FXML view and set the breadcrumb, while the other
 * handlers only print their own name to standard output. setMainApp must be called before either
 * of those two, because both reach the root controller through mainApp.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class EntornoPanelesInferioresController implements Initializable {
    
    private Logger LOGGER = Logger.getLogger(EntornoPanelesInferioresController.class);
    
    private MainApp mainApp;
    
    /**
     * Base resource path; the views are loaded from its view/ subfolder.
     */
    private final String PATH = "/agro/tasclient/entorno/";
    private final String PATH_POPUP = "/agro/tasclient/entorno/view/dialog/";
    private final String PATH_INFERIOR = "/agro/tasclient/entorno/view/panelInferior/";
    
    @FXML
    public void crearHojaCampo() throws IOException {
        // Clearing the central panel before adding keeps a single view in it, and the loaded root
        // must be a VBox or the cast fails. The breadcrumb gets a new, empty TreeItem with the
        // field-sheet label.
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(MainApp.class.getResource(PATH+"view/"+"CrearHojaCampo.fxml"));
        mainApp.getRootController().panelCentral.getChildren().clear();
        mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());
        TreeItem<String> item = new TreeItem<>();
        mainApp.getRootController().setBread(item, "Hoja de campo");
    }
    
    @FXML
    public void inspecSTC() throws IOException {
        // Same steps as crearHojaCampo, applied to the STC inspection view.
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(MainApp.class.getResource(PATH+"view/"+"InspeccionSTC.fxml"));
        mainApp.getRootController().panelCentral.getChildren().clear();
        mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());
        
        TreeItem<String> item = new TreeItem<>();
        mainApp.getRootController().setBread(item, "Inspeccion STC");
    }
    
    @FXML
    public void guardar() throws IOException {
        // This handler and every one below it down to traspHistorico does nothing beyond the
        // print.
        System.out.println("guardar");
    }
    
    @FXML
    public void cancelar() throws IOException {
        System.out.println("cancelar");
    }
    
    @FXML
    public void siguiente() throws IOException {
        System.out.println("siguiente");
    }
    
    @FXML
    public void desmarcar() throws IOException {
        System.out.println("desmarcar");
    }
    
    @FXML
    public void eliminar() throws IOException {
        System.out.println("eliminar");
    }
    
    @FXML
    public void tasConjunta() throws IOException {
        System.out.println("tasConjunta");
    }
    
    @FXML
    public void enviar() throws IOException {
        System.out.println("enviar");
    }
    
    @FXML
    public void grabar() throws IOException {
        System.out.println("grabar");
    }
    
    @FXML
    public void imprimirPDF() throws IOException {
        System.out.println("imprimirPDF");
    }
    
    @FXML
    public void imprimirResumen() throws IOException {
        System.out.println("imprimirResumen");
    }
    
    @FXML
    public void salir() throws IOException {
        System.out.println("salir");
    }
    
    @FXML
    public void traspHistorico() throws IOException {
        System.out.println("traspHistorico");
    }
    
    
    /*
     * -> SETTERS
     **/
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Only prints a fixed text; no state is prepared when the view loads.
        System.out.println("CrearHojaCampoController");
    }
    
}
