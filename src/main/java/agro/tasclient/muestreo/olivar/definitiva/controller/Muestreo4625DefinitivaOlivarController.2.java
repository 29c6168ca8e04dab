package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.root.controller.RootController;
import com.jfoenix.controls.JFXTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import org.apache.log4j.Logger;

/**
 * Controller for the olive-grove definitive sampling. Manages the visibility and editability
 * of the sampling fields and builds the per-stratum tabs.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable {


    private static final Logger LOGGER = Logger.getLogger(Muestreo4625DefinitivaOlivarController.class);

    @FXML
    private AnchorPane anchorPane4;

    @FXML
    private JFXTextField textFieldDesfoliacion;

    @FXML
    private AnchorPane anchorPaneEstratos;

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
    private JFXTextField textFieldPorcentajeDanioAptitud;

    @FXML
    private JFXTextField textFieldPorcentajeCalidad;

    @FXML
    private JFXTextField textFieldPorcentajeDano;

    @FXML
    private JFXTextField textFieldDeduccion;

    @FXML
    private TabPane tabPaneEstratos;


    private HojaCampoMuestreoController hojaCampoMuestreoController;
    /**
     * Stays null until cargarEstratos runs; after that it holds one controller per tab, in tab
     * order.
     */
    private List<Muestreo4625DefinitivaOlivarPestanaEstratoController> listadoEstratos = null;
    private int pestanaSeleccionada = 0;


    /**
     * Toggles the form between sampling and no-sampling modes. Only the exact combo value "NO"
     * makes the fields below editable and hides the sampling panes; any other value shows the
     * panes.
     */
    private void controlVisibilidadComponentesConMuestreo() {
        boolean visible;
        if (((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")) {

            visible = false;

            // Clearing the style drops the grey read-only background, and the field becomes
            // focusable and editable again.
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
            textFieldPRF.setEditable(true);
            textFieldDanioCan1.setStyle("");
            textFieldDanioCan1.setFocusTraversable(true);
            textFieldDanioCan1.setEditable(true);
            textFieldDanioCan2.setStyle("");
            textFieldDanioCan2.setFocusTraversable(true);
            textFieldDanioCan2.setEditable(true);
            textFieldPorcentajeDanioAptitud.setStyle("");
            textFieldPorcentajeDanioAptitud.setFocusTraversable(true);
            textFieldPorcentajeDanioAptitud.setEditable(true);
            textFieldPorcentajeCalidad.setStyle("");
            textFieldPorcentajeCalidad.setFocusTraversable(true);
            textFieldPorcentajeCalidad.setEditable(true);
            textFieldPorcentajeDano.setStyle("");
            textFieldPorcentajeDano.setFocusTraversable(true);
            textFieldPorcentajeDano.setEditable(true);
            textFieldDeduccion.setStyle("");
            textFieldDeduccion.setFocusTraversable(true);
            textFieldDeduccion.setEditable(true);
            // In no-sampling mode, defoliation is editable only when plantation risks exist.
            if (existenRiesgosPlantacion()) {
                textFieldDesfoliacion.setStyle("");
                textFieldDesfoliacion.setEditable(true);
            } else {
                textFieldDesfoliacion.setStyle("-fx-background-color:#EEEEEE;");
                textFieldDesfoliacion.setEditable(false);
            }
        } else {
            visible = true;
            // With sampling, defoliation is always greyed and read-only, whatever the risks.
            textFieldDesfoliacion.setStyle("-fx-background-color:#EEEEEE;");
            textFieldDesfoliacion.setEditable(false);

        }


        // Both panes share one visibility flag, so the strata tabs appear only with sampling.
        anchorPane4.setVisible(visible);
        anchorPaneEstratos.setVisible(visible);

    }


    private void cargarEstratos() {
        LOGGER.info("Cargando valores para cada uno de los estratos");
        // Tabs and list are rebuilt from empty, so repeated calls do not duplicate strata.
        tabPaneEstratos.getTabs().clear();
        listadoEstratos = new ArrayList<>();
        // There are always three strata, labelled Estrato1 to Estrato3 with no space.
        for (int i = 0; i < 3; i++) {
            try {
                Tab tab = new Tab("Estrato".concat(String.valueOf(i + 1)));
                FXMLLoader loader;
                Muestreo4625DefinitivaOlivarPestanaEstratoController controller = new Muestreo4625DefinitivaOlivarPestanaEstratoController();
                loader = new FXMLLoader();
                loader.setLocation(getClass().getResource("/agro/tasclient/muestreo/olivar/definitiva/view/MuestreoOlivar_Pestana_Estrato.fxml"));
                tab.setContent((Node) loader.load());
                // The controller used is the one the loader built while loading the view.
                controller = loader.<Muestreo4625DefinitivaOlivarPestanaEstratoController>getController();
                controller.setMainApp(RootController.mainApp);
                controller.setNumeroPestana(i + 1);
                controller.setSistemaCalculo((String) hojaCampoMuestreoController.SistemasCalculo.getValue());
                controller.getTextFieldNombre().setUserData(50);
                controller.setControladorOrigen(this);
                setearValoresEstratos(controller);
                // List and tab are added together and only after a successful load, so list index
                // i matches tab index i.
                listadoEstratos.add(controller);
                tabPaneEstratos.getTabs().add(tab);
                // Reselecting after each add returns to the remembered tab once enough tabs exist.
                tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
            } catch (IOException e) {
                // A failed load skips only that stratum. The loop still builds the rest.
                e.printStackTrace();
            }

        }
    }


    /**
     * Runs before the tab is added, so the tab shows with its values already filled.
     */
    private void setearValoresEstratos(Muestreo4625DefinitivaOlivarPestanaEstratoController controller) {
        loadTablaMuestreo4625(controller);
        cargarDemasValores(controller);
    }
}
