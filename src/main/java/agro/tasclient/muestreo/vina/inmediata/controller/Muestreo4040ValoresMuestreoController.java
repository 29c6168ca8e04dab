/*
 * Shows the samples of the vine immediate bud/shoot stratum as a grid of labels inside
 * vBoxMuestras. The grid has a header row, one row per sample with its three counts, and a row of
 * stratum averages. init copies the stratum's sample list from the shared MainApp.tasacionHC and
 * builds the grid. A double click on a count cell outlines it in red, writes its sample number
 * into labelMuestraSeleccionada and shows the Eliminar and Modificar buttons. Eliminar removes
 * that sample from the model. Modificar opens the Muestreo4040Muestreo dialog, which reads the
 * number back from the label and calls recargarTablaMuestras after saving. Closing or accepting
 * asks the main controller to reload its own table.
 */
package agro.tasclient.muestreo.vina.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Muestra;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Clase que controla la interfaz de usuario de los valores del muestreo.
 *
 */
public class Muestreo4040ValoresMuestreoController implements Initializable {

    /**
     * Ruta fichero fxml Muestreo.
     */
    private final String MUESTREO = "/agro/tasclient/muestreo/vina/inmediata/view/dialog/Muestreo4040Muestreo.fxml";

    /**
     * These style classes are given to every label the grid creates.
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

    private static final Logger LOGGER = Logger.getLogger(Muestreo4040ValoresMuestreoController.class);
    /**
     * Passed on to PopupUtils when the edit dialog is opened.
     */
    private MainApp mainApp;

    @FXML
    private Button buttonCerrar;
    @FXML
    private Button buttonEliminar;
    @FXML
    private Button buttonModificar;
    @FXML
    private Button buttonAceptar;
    @FXML
    private ImageView imageViewCerrar;
    @FXML
    private Label labelTitulo;
    @FXML
    private Label labelMuestraSeleccionada;

    @FXML
    private VBox vBoxMuestras = new VBox();

    private Muestreo4040VinaInmediataController controladorOrigen = null;

    /**
     * A working copy of the model list used to draw rows; eliminar removes from the model list
     * itself, then recopies it.
     */
    private List<Muestra> muestras = new ArrayList();
    /**
     * Width of each count column; the first column (number or title) is 60 wide.
     */
    private double anchuraCelda = 200;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        // The edit buttons stay hidden until a sample is selected.
        botonesEdicionManual(false);
    }

    public void init(Muestreo4040VinaInmediataController controlador, MainApp aMainApp) {
        this.controladorOrigen = controlador;
        this.mainApp = aMainApp;
        // Clearing first keeps repeated init calls from duplicating rows.
        muestras.clear();
        // Without a tasacionHC the list stays empty and generarTabla draws no rows.
        if (getTasacionHC() != null) {
            muestras.addAll(getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras());
        }
        generarTabla();
        botonesEdicionManual(false);
    }

    /**
     * Pinta la tabla con los datos de las muestras.
     */
    private void generarTabla() {
        botonesEdicionManual(false);
        // Clears any earlier selection, so Eliminar and the dialog cannot act on a number from a
        // grid that no longer exists.
        setMuestraSeleccionada("");
        vBoxMuestras.getChildren().clear();
        // The header, data and average rows are built only when Utils.collectionNullCheck accepts
        // the sample list.
        if (Utils.collectionNullCheck(muestras)) {
            generarCabeceras(); //Cabeceras
            generarDatosMuestras();
            generarMedias();
        }
        // Gives every label its black border after the rows are rebuilt.
        reiniciarEstilos();

    }

    /**
     * Genera la cabecera con los nombres de las columnas de los datos.
     */
    private void generarCabeceras() {
        HBox hBox = new HBox();
        hBox.getStyleClass().add("fondoColorPrincipal");
        // The first size given to generarEtiqueta is shared by the whole row (60 here, 40 for data
        // and average rows); the second is the column width.
        Label label = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
        // Header labels get the click handler too, but their "cabecera" ids fall into its else
        // branch, so double clicking them clears the selection.
        implementarEvento(label);
        hBox.getChildren().add(label);

        label = ComponentUtils.generarEtiqueta("cabecera-1", "Yemas/Brotes Poda", clasesEstilos, 60.0, anchuraCelda, TextAlignment.CENTER);
        implementarEvento(label);
        hBox.getChildren().add(label);

        label = ComponentUtils.generarEtiqueta("cabecera-2", "Yemas/Brotes Totales", clasesEstilos, 60.0, anchuraCelda, TextAlignment.CENTER);
        implementarEvento(label);
        hBox.getChildren().add(label);

        label = ComponentUtils.generarEtiqueta("cabecera-3", "Yemas/Brotes Perdidos", clasesEstilos, 60.0, anchuraCelda, TextAlignment.CENTER);
        implementarEvento(label);
        hBox.getChildren().add(label);
        vBoxMuestras.getChildren().add(hBox);
    }

    /**
     * Genera una fila por cada muestra con su número y sus valores de yemas/brotes.
     * Para modificar o borrar una muestra se tiene que hacer doble click sobre uno de sus valores.
     */
    private void generarDatosMuestras() {
        for (int i = 0; i < muestras.size(); i++) {
            HBox hBox = new HBox();
            hBox.getStyleClass().add("fondoColorPrincipal");

            // The number cell's id starts with "Label", so double clicking it clears the selection
            // instead of selecting.
            Label label = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf(i + 1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
            implementarEvento(label);
            hBox.getChildren().add(label);

            // The three count cells of a row share the id "Muestreo-n" with n 1-based, so the
            // third sample's cells are all "Muestreo-3". The handler splits on "-" to recover 3.
            label = ComponentUtils.generarEtiqueta("Muestreo" + "-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getYemasBrotesPoda()), clasesEstilos, 40.0, anchuraCelda, TextAlignment.RIGHT);
            implementarEvento(label);
            hBox.getChildren().add(label);

            label = ComponentUtils.generarEtiqueta("Muestreo" + "-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getYemasBrotesTotales()), clasesEstilos, 40.0, anchuraCelda, TextAlignment.RIGHT);
            implementarEvento(label);
            hBox.getChildren().add(label);

            label = ComponentUtils.generarEtiqueta("Muestreo" + "-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getYemasBrotesPerdidos()), clasesEstilos, 40.0, anchuraCelda, TextAlignment.RIGHT);
            implementarEvento(label);
            hBox.getChildren().add(label);

            vBoxMuestras.getChildren().add(hBox);
        }
    }

    private void generarMedias() {
        // Two decimals with at least one integer digit, using the default locale's separator; for
        // example 12.5 is shown as 12.50.
        DecimalFormat formatoDecimal = new DecimalFormat("#0.00");
        // The averages are read from the stratum in the model, not computed here, so they are only
        // as current as the last realizarCalculos call.
        Estrato4040 mediaEstrato = getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato();

        HBox hBox = new HBox();
        hBox.getStyleClass().add("fondoColorPrincipal");

        // Ids starting with "Media" fall into the handler's else branch, so the average row cannot
        // be selected.
        Label label = ComponentUtils.generarEtiqueta("Media-" + 0, "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
        implementarEvento(label);
        hBox.getChildren().add(label);

        label = ComponentUtils.generarEtiqueta("Media-" + 1, formatoDecimal.format(mediaEstrato.getYemasBrotesPodaMedia()), clasesEstilos, 40.0, anchuraCelda, TextAlignment.RIGHT);
        implementarEvento(label);
        hBox.getChildren().add(label);

        label = ComponentUtils.generarEtiqueta("Media-" + 2, formatoDecimal.format(mediaEstrato.getYemasBrotesTotalesMedia()), clasesEstilos, 40.0, anchuraCelda, TextAlignment.RIGHT);
        implementarEvento(label);
        hBox.getChildren().add(label);

        label = ComponentUtils.generarEtiqueta("Media-" + 2, formatoDecimal.format(mediaEstrato.getYemasBrotesPerdidosMedia()), clasesEstilos, 40.0, anchuraCelda, TextAlignment.RIGHT);
        implementarEvento(label);
        hBox.getChildren().add(label);

        vBoxMuestras.getChildren().add(hBox);
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @FXML
    private void cerrar(ActionEvent ae) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        // Edits are already written into the model, so closing only asks the main controller to
        // redraw its table.
        controladorOrigen.loadTablaMuestras();
        PopupUtils.closeStage(ae);
    }

    @FXML
    private void aceptar(ActionEvent ae) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        // Does the same as cerrar: the model already holds every change, so there is nothing extra
        // to save.
        controladorOrigen.loadTablaMuestras();
        PopupUtils.closeStage(ae);
    }

    @FXML
    private void eliminar(ActionEvent ae) {
        // Takes the number after the colon, e.g. "Muestra seleccionada: 2" gives 2 and removes
        // element 1. The button is only visible while a sample is selected; otherwise parseInt
        // would fail on the empty text.
        int numMuestra = Integer.parseInt(labelMuestraSeleccionada.getText().split(":")[1].trim());
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
        getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras().remove(numMuestra - 1);
        // Later samples shift down one place, so redrawing renumbers them, and rebuilding clears
        // the selection and hides the buttons.
        recargarTablaMuestras();
    }

    @FXML
    private void modificar(ActionEvent ae) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
        // Opens the edit dialog in a new Stage, passing this controller, a new
        // Muestreo4040MuestreoController and the method name "init". The dialog reads the selected
        // number from labelMuestraSeleccionada, so a selection must be present when this runs.
        PopupUtils.showPopUpGeneric(MUESTREO, new Stage(), mainApp, -1.0, -1.0, this,
                new Muestreo4040MuestreoController(), "", false, "Muestreo", null, "init");
    }

    /**
     * Botones que se mostrarán al seleccionar una muestra de modo manual.
     *
     * @param botonesVisibles
     */
    public void botonesEdicionManual(Boolean botonesVisibles) {
        // Both buttons always share one visibility; Utils.booleanNullCheck turns the Boolean
        // argument into the value used.
        buttonEliminar.setVisible(Utils.booleanNullCheck(botonesVisibles));
        buttonModificar.setVisible(Utils.booleanNullCheck(botonesVisibles));
    }

    /**
     * Botones que se mostrarán al seleccionar una muestra de modo automático.
     *
     * @return
     */
    public Boolean botonesEdicionAutomatico() {
        // Toggles the pair and returns the new visibility. If only one of the two is visible, both
        // are shown and true is returned.
        if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
            buttonEliminar.setVisible(false);
            buttonModificar.setVisible(false);
            return false;
        } else {
            buttonEliminar.setVisible(true);
            buttonModificar.setVisible(true);
            return true;
        }
    }

    /**
     * Reinicia los estilos de los labels cabecera, muestras y médias.
     */
    private void reiniciarEstilos() {
        // The casts rely on every child of vBoxMuestras being an HBox of Labels, as generarTabla
        // builds it. Any other node added there would make the cast throw.
        if (Utils.collectionNullCheck(vBoxMuestras.getChildren())) {
            for (Node nodo : vBoxMuestras.getChildren()) {
                HBox hBox = (HBox) nodo;
                if (Utils.collectionNullCheck(hBox.getChildren())) {
                    for (Node nodoHijo : hBox.getChildren()) {
                        ((Label) nodoHijo).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID,
                                null, new BorderWidths(3))));
                    }
                }
            }
        }
    }

    /**
     * Se implementa el evento para seleccionar las muestras.
     *
     * @param etiqueta
     */
    private void implementarEvento(Label etiqueta) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
        if (etiqueta != null) {
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Only a double click with the primary button reacts; single clicks and other
                    // buttons are ignored.
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        if (event.getClickCount() == 2) {
                            // Every border is reset before a new cell is marked, so at most one
                            // cell is outlined in red.
                            reiniciarEstilos();
                            // Only count cells carry the "Muestreo" prefix; the number, header and
                            // average cells go to the else branch.
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {

                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(),
                                                "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());

                                botonesEdicionManual(true);
                                // For the id "Muestreo-3" this sets the label to "Muestra
                                // seleccionada: 3", the text that eliminar and the edit dialog
                                // parse.
                                setMuestraSeleccionada(etiqueta.getId().split("-")[1]);
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID,
                                        null, new BorderWidths(3))));

                            } else {
                                // Double clicking any other cell hides the buttons and empties the
                                // selected number.
                                botonesEdicionManual(false);
                                setMuestraSeleccionada("");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Recargar tabla con las muestras almacenadas en la tasación.
     */
    public void recargarTablaMuestras() {
        // The main controller recalculates first, so the averages that generarTabla reads from the
        // stratum match the changed samples.
        controladorOrigen.realizarCalculos();
        muestras.clear();
        muestras.addAll(getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras());
        generarTabla();
    }

    /**
     *
     * @return the tasacionHC
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * @return the labelMuestraSeleccionada
     */
    public Label getLabelMuestraSeleccionada() {
        // The edit dialog reads the selected sample number from this label.
        return labelMuestraSeleccionada;
    }

    /**
     * @param muestraSeleccionada Texto que se mostrará en el label donde aparecerá el número de la muestra
     * seleccionada.
     */
    public void setMuestraSeleccionada(String muestraSeleccionada) {
        // An empty argument means no selection. Readers take the text after the first colon, so
        // the prefix must keep exactly one colon before the number.
        labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(muestraSeleccionada));
    }

    /**
     * @return the controladorOrigen
     */
    public Muestreo4040VinaInmediataController getControladorOrigen() {
        // The edit dialog uses this to reach the main controller's validarValoresEntrada.
        return controladorOrigen;
    }

    /**
     * @param controladorOrigen the controladorOrigen to set
     */
    public void setControladorOrigen(Muestreo4040VinaInmediataController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }
}
