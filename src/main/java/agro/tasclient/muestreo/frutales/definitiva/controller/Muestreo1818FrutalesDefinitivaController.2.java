package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.ClaseObjetoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import java.util.Arrays;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for the definitive fruit sampling sheet. It switches inputs between editable and
 * read-only and shows panes according to the sampling choice made in hojaCampoMuestreoController.
 */
public class Muestreo1818FrutalesDefinitivaController implements Initializable {

    // *************************  Other variables  *************************
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    // *************************  Other variables  *************************



    // *************************** Panes ******************************
    @FXML
    private AnchorPane anchorPaneKgPerdidos;

    @FXML
    private AnchorPane anchorPane3_17;

    @FXML
    private AnchorPane anchorPane3_18;

    @FXML
    private AnchorPane anchorPane4;

    @FXML
    private AnchorPane anchorPane5;

    @FXML
    private AnchorPane anchorPaneEstratos;

    @FXML
    private AnchorPane anchorPane44;
    // *************************** Panes ******************************



    // **************************  text fields  ***************************
    @FXML
    private JFXTextField textFieldAfCal;

    @FXML
    private JFXTextField textFieldAfeccionCantidad;

    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;

    @FXML
    private JFXTextField textFieldPRE;

    @FXML
    private JFXTextField textFieldPRF;

    @FXML
    private JFXTextField textFieldDanioCan1;

    @FXML
    private JFXTextField textFieldDanioCan2;

    @FXML
    private JFXTextField textFieldPorcentajeCalidad;

    @FXML
    private JFXTextField textFieldPorcentajeDano;

    @FXML
    private JFXTextField textFieldDaniosAltos;

    @FXML
    private JFXTextField textFieldDaniosBajos;

    @FXML
    private JFXTextField textFieldDaniosAltosPRE;


    @FXML
    private JFXTextField textFieldDaniosBajosPRE;

    @FXML
    private JFXTextField textFieldCoefExtGarantias;

    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    // **************************  text fields  ***************************



    // *****************************  combo boxes  **************************
    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;

    @FXML
    private JFXComboBox<String> comboBoxIncDanos2;

    @FXML
    private JFXComboBox<String> comboBoxTasSobOpcMejorada;

    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;
    // *****************************  combo boxes  **************************



    // **********************  hojaCampoMuestreoController  ********************
    private HojaCampoMuestreoController hojaCampoMuestreoController;
    // **********************  hojaCampoMuestreoController  ********************



    private void controlVisibilidadComponentesConMuestreo() {

        // Needs hojaCampoMuestreoController set, with values selected in both of its combos. A
        // null field or a null selection throws NullPointerException at the casts and equals calls
        // below.
        int indice = 0;
        boolean conMuestreo;

        // Only the exact text "NO" turns sampling off. Any other selection, such as "SI", counts
        // as sampling.
        if (((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")) {
            conMuestreo = false;

            // Sólo se habilitan los campos a rellenar en el caso de que se haya elegido que no hay muestreo
            textFieldCoefExtGarantias.setStyle("");
            textFieldCoefExtGarantias.setFocusTraversable(true);
            textFieldCoefExtGarantias.setEditable(true);

            // This field works the opposite way to the rest: it is editable only with sampling,
            // while the guarantee coefficient and damage fields are editable only without it.
            textFieldProdAsegAnterior.setStyle("-fx-background-color:#EEEEEE;");
            textFieldProdAsegAnterior.setFocusTraversable(false);
            textFieldProdAsegAnterior.setEditable(false);

            textFieldDaniosAltos.setStyle("");
            textFieldDaniosAltos.setFocusTraversable(true);
            textFieldDaniosAltos.setEditable(true);

            textFieldDaniosBajos.setStyle("");
            textFieldDaniosBajos.setFocusTraversable(true);
            textFieldDaniosBajos.setEditable(true);

            textFieldDaniosAltosPRE.setStyle("");
            textFieldDaniosAltosPRE.setFocusTraversable(true);
            textFieldDaniosAltosPRE.setEditable(true);

            textFieldDaniosBajosPRE.setStyle("");
            textFieldDaniosBajosPRE.setFocusTraversable(true);
            textFieldDaniosBajosPRE.setEditable(true);

            textFieldAfCal.setStyle("");
            textFieldAfCal.setFocusTraversable(true);
            textFieldAfCal.setEditable(true);

            textFieldAfeccionCantidad.setStyle("");
            textFieldAfeccionCantidad.setFocusTraversable(true);
            textFieldAfeccionCantidad.setEditable(true);

            textFieldProduccionAfectadaHC.setStyle("");
            textFieldProduccionAfectadaHC.setFocusTraversable(true);
            textFieldProduccionAfectadaHC.setEditable(true);

            textFieldPRE.setStyle("");
            textFieldPRE.setFocusTraversable(true);
            textFieldPRE.setEditable(true);

            textFieldPRF.setStyle("");
            textFieldPRF.setFocusTraversable(true);

            textFieldDanioCan1.setStyle("");
            textFieldDanioCan1.setFocusTraversable(true);
            textFieldDanioCan1.setEditable(true);

            textFieldDanioCan2.setStyle("");
            textFieldDanioCan2.setFocusTraversable(true);
            textFieldDanioCan2.setEditable(true);

            textFieldPorcentajeCalidad.setStyle("");
            textFieldPorcentajeCalidad.setFocusTraversable(true);
            textFieldPorcentajeCalidad.setEditable(true);

            textFieldPorcentajeDano.setStyle("");
            textFieldPorcentajeDano.setFocusTraversable(true);
            textFieldPorcentajeDano.setEditable(true);
        }
        else {
            conMuestreo = true;

            // Sí hay muestreo
            textFieldCoefExtGarantias.setStyle("-fx-background-color:#EEEEEE;");
            // Grey background and no focus traversal go together, so Tab skips the fields that are
            // shown as read-only.
            textFieldCoefExtGarantias.setFocusTraversable(false);
            textFieldCoefExtGarantias.setEditable(false);

            textFieldProdAsegAnterior.setStyle("");
            textFieldProdAsegAnterior.setFocusTraversable(true);
            textFieldProdAsegAnterior.setEditable(true);

            textFieldDaniosAltos.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosAltos.setFocusTraversable(false);
            textFieldDaniosAltos.setEditable(false);

            textFieldDaniosBajos.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosBajos.setFocusTraversable(false);
            textFieldDaniosBajos.setEditable(true);

            textFieldDaniosAltosPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosAltosPRE.setFocusTraversable(false);
            textFieldDaniosAltosPRE.setEditable(false);

            textFieldDaniosBajosPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDaniosBajosPRE.setFocusTraversable(false);
            textFieldDaniosBajosPRE.setEditable(false);

            textFieldAfCal.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfCal.setFocusTraversable(false);
            textFieldAfCal.setEditable(false);

            textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldAfeccionCantidad.setFocusTraversable(false);
            textFieldAfeccionCantidad.setEditable(false);

            textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
            textFieldProduccionAfectadaHC.setFocusTraversable(false);
            textFieldProduccionAfectadaHC.setEditable(false);

            textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRE.setFocusTraversable(false);
            textFieldPRE.setEditable(false);

            textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPRF.setFocusTraversable(false);
            textFieldPRF.setEditable(false);

            textFieldDanioCan1.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDanioCan1.setFocusTraversable(false);
            textFieldDanioCan1.setEditable(false);

            textFieldDanioCan2.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDanioCan2.setFocusTraversable(false);
            textFieldDanioCan2.setEditable(false);

            textFieldPorcentajeCalidad.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeCalidad.setFocusTraversable(false);
            textFieldPorcentajeCalidad.setEditable(false);

            textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
            textFieldPorcentajeDano.setFocusTraversable(false);
            textFieldPorcentajeDano.setEditable(false);
        }

        // Ultimos panes
        anchorPane3_17.setVisible(false);
        anchorPane3_18.setVisible(false);
        // Both panes were just hidden, so at most one of them shows. Without sampling, neither
        // does.
        if (conMuestreo) {
           // Only "18-CEREZA" selects pane 3_18. Every other calculation system falls back to pane
           // 3_17. Fixed values are loaded after the pane is made visible.
           if (((String) hojaCampoMuestreoController.SistemasCalculo.getValue()).equals("18-CEREZA")) {
               anchorPane3_18.setVisible(true);
               cargarValoresFijos();
           }
           else {
               anchorPane3_17.setVisible(true);
               cargarValoresFijos();
           }
        }

        // These panes follow the sampling flag. anchorPane5 is shown in both cases.
        anchorPaneKgPerdidos.setVisible(conMuestreo);
        anchorPane4.setVisible(conMuestreo);
        anchorPane44.setVisible(conMuestreo);
        anchorPane5.setVisible(true);
        anchorPaneEstratos.setVisible(conMuestreo);
    }

    /**
     * Order matters. The controller is stored first, visibility is set before the combos are
     * filled, values and listeners come after the objects are initialised, and copy/paste handling
     * is attached last.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
        controlVisibilidadCampos();
        controlVisibilidadComponentesConMuestreo();
        loadComboBox();

        inicializarObjetos();

        loadValues();
        loadListeners();
        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    /**
     * Loads the fixed values and then the strata. cargarValoresFijos can also run from the
     * visibility step, so both calls happen when sampling is on.
     */
    private void loadValues() {
        cargarValoresFijos();
        cargarEstratos();
    }

    public MainApp getMainApp() {
        return this.mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Uses the accented "SÍ" and lists "Frutos" before "Kilos". Code that reads these combos must
     * accept this text as well as the "SI" from loadComboBox.
     */
    private void loadComboBoxes() {
        comboBoxIncDanos1.getItems().addAll(Arrays.asList("SÍ", "NO"));
        comboBoxIncDanos2.getItems().addAll(Arrays.asList("SÍ", "NO"));
        comboBoxTasSobOpcMejorada.getItems().addAll(Arrays.asList("SÍ", "NO"));
        comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Frutos", "Kilos"));
    }

    /**
     * Alternative entry point. It fills the combos and strata but does not apply visibility rules,
     * store a HojaCampoController or add listeners.
     */
    public void init() {
        loadComboBoxes();
        cargarEstratos();
    }

    public HojaCampoController getHojaCampoController() {
        return this.hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    /**
     * Unaccented "SI", with "Kilos" first. The items are appended, so calling this or
     * loadComboBoxes more than once leaves duplicate entries.
     */
    private void loadComboBox() {
        comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxIncDanos2.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxTasSobOpcMejorada.getItems().addAll(Arrays.asList("SI", "NO"));
        comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Kilos", "Frutos"));
    }
}
