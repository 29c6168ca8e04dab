/*
 * Shows one stratum of the immediate ground-fruit citrus sampling in a dialog, as a grid of
 * labels, and lets the user delete or edit a single sample. init receives the parent tab
 * controller, reads the stratum number from it, copies that stratum's samples from the shared
 * MainApp.tasacionHC into a local list and builds the grid. generarTabla rebuilds the whole VBox:
 * a header row, one row per sample, and average and total rows. Each cell gets a double-click
 * handler that records the chosen sample in labelMuestraSeleccionada and shows the Eliminar and
 * Modificar buttons. Deleting changes the shared model, asks the parent to recalculate and then
 * rebuilds the grid, while closing or accepting makes the parent reload its own table.
 */
package agro.tasclient.muestreo.citricos.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.Estrato22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestraInmediataCuentaFrutosSuelo;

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
 * Controller for the sample-detail dialog. The stratum number it holds is 1-based, so every lookup
 * into the model's stratum list subtracts one.
 */
public class Muestreo2221CitricosDetalleMuestrasController implements Initializable {

    /** Recursos externos */
    private final String MUESTREO = "/agro/tasclient/muestreo/citricos/inmediata/view/dialog/muestreo2221citricos_muestreo.fxml";

    /**
     * Style classes given to every label in the grid (header, data, average and total cells
     * alike).
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

    /** Trazas */
    private static final Logger LOGGER = Logger.getLogger(Muestreo2221CitricosDetalleMuestrasController.class);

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
    private Label labelNumeroEstrato;

    @FXML
    private VBox vBoxMuestras;

    /** Propiedades */
    private int numeroEstrato = 0;

    /** Referencias */
    private MainApp mainApp;

    /** Controlador padre */
    private Muestreo2221CitricosPestanaEstratoController controladorOrigen = null;

    /** Control de las muestras */
    private List<MuestraInmediataCuentaFrutosSuelo> muestras = new ArrayList<>();

    /** Anchura de las celdas */
    private double anchuraCelda = 200.0;

    /**
     * Función que inicializa el Controller
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Ninguna acción requerida
    }

    /**
     * Función que inicializa el Controller
     */
    public void init(Muestreo2221CitricosPestanaEstratoController controladorOrigen, MainApp mainApp) {
        // init must run after FXML injection, because it writes to the injected labels and
        // buttons.
        this.controladorOrigen = controladorOrigen;
        this.mainApp = mainApp;

        // The stratum is the parent's tab number. Tab 3 therefore reads index 2 of the stratum
        // list.
        numeroEstrato = controladorOrigen.getNumeroPestana();
        labelNumeroEstrato.setText(String.valueOf(numeroEstrato));

        // Información de la tabla
        muestras.clear();
        // The list is emptied first so that a repeated init does not stack samples. It then
        // receives the same sample objects the model holds for this stratum.
        muestras.addAll(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numeroEstrato -1).getMuestras());

        generarTabla();

        // Edit buttons stay hidden until a sample cell is double-clicked.
        botonesEdicionManual(Boolean.FALSE);
    }

    /**
     * Función que genera la tabla de muestras de la plantilla
     */
    private void generarTabla() {
        // The selection is reset on every rebuild because row numbers shift after a deletion, so
        // an old selection could point at a different sample.
        botonesEdicionManual(Boolean.FALSE);
        setMuestraSeleccionada("");

        // Removes the previous rows before any new ones are added, so rebuilding never duplicates
        // the table.
        vBoxMuestras.getChildren().clear();

        // Header, sample rows and summary rows are built only when Utils.collectionNullCheck
        // accepts the list. Otherwise the box stays empty.
        if (Utils.collectionNullCheck(muestras)) {
            generarCabeceras();
            generarDatosMuestras();
            generarMediasYTotales();
        }

        // Runs after all rows exist so that every freshly built label gets the default black
        // border.
        reiniciarEstilos();
    }

    /**
     * Función que genera las cabeceras de la tabla de muestras
     */
    private void generarCabeceras() {
        HBox hBoxMuestra = new HBox();
        hBoxMuestra.getStyleClass().add("fondoColorPrincipal");

        // Header row: a blank corner cell above the sample-number column, then one heading per
        // column in the order the data rows use (risk A fruits, risk B fruits, tree count).
        Label labelInvisible = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
        implementarEvento(labelInvisible);
        hBoxMuestra.getChildren().add(labelInvisible);

        Label labelFrutosRiesgoA = ComponentUtils.generarEtiqueta("cabecera-1", "F.Suelo R(A)", clasesEstilos, 60.0, anchuraCelda, null);
        implementarEvento(labelFrutosRiesgoA);
        hBoxMuestra.getChildren().add(labelFrutosRiesgoA);

        Label labelFrutosRiesgoB = ComponentUtils.generarEtiqueta("cabecera-2", "F.Suelo R(B)", clasesEstilos, 60.0, anchuraCelda, null);
        implementarEvento(labelFrutosRiesgoB);
        hBoxMuestra.getChildren().add(labelFrutosRiesgoB);

        Label labelNumeroArboles = ComponentUtils.generarEtiqueta("cabecera-3", "N.Árboles", clasesEstilos, 60.0, anchuraCelda, null);
        implementarEvento(labelNumeroArboles);
        hBoxMuestra.getChildren().add(labelNumeroArboles);

        vBoxMuestras.getChildren().add(hBoxMuestra);
    }

    /**
     * Función que genera los datos de las muestras de la tabla
     */
    private void generarDatosMuestras() {
        // One row per sample. Row i shows i+1, so the displayed number is the sample's 1-based
        // position in the stratum list.
        for (int i = 0; i < muestras.size(); i++) {
            HBox hBoxMuestra = new HBox();
            hBoxMuestra.getStyleClass().add("fondoColorPrincipal");

            // The number cell's id starts with "Label". Double-clicking it clears the selection
            // instead of selecting the sample.
            Label labelNumeroMuestra = ComponentUtils.generarEtiqueta("Label-" + (i+1), String.valueOf(i+1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
            implementarEvento(labelNumeroMuestra);
            hBoxMuestra.getChildren().add(labelNumeroMuestra);

            // All three data cells of a row share the id "Muestreo-n". implementarEvento splits
            // this id on "-": the prefix marks a selectable cell and the suffix becomes the
            // selected sample. The third sample's cells are "Muestreo-3" and select sample 3.
            Label labelFrutosRiesgoA = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(muestras.get(i).getNumeroFrutosSueloRiesgoA()), clasesEstilos, 40.0, anchuraCelda, null);
            implementarEvento(labelFrutosRiesgoA);
            hBoxMuestra.getChildren().add(labelFrutosRiesgoA);

            Label labelFrutosRiesgoB = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(muestras.get(i).getNumeroFrutosSueloRiesgoB()), clasesEstilos, 40.0, anchuraCelda, null);
            implementarEvento(labelFrutosRiesgoB);
            hBoxMuestra.getChildren().add(labelFrutosRiesgoB);

            Label labelNumeroArboles = ComponentUtils.generarEtiqueta("Muestreo-" + (i+1), FormatUtils.integerToStringFormatted(muestras.get(i).getNumeroArbolesMuestreados()), clasesEstilos, 40.0, anchuraCelda, null);
            implementarEvento(labelNumeroArboles);
            hBoxMuestra.getChildren().add(labelNumeroArboles);

            vBoxMuestras.getChildren().add(hBoxMuestra);
        }
    }

    /**
     * Función que genera las medias y totales de la tabla de muestras
     */
    private void generarMediasYTotales() {
        // The pattern "#0.0" prints one decimal with at least one integer digit. For example,
        // 12.34 becomes "12.3" and 0.5 becomes "0.5".
        DecimalFormat df = new DecimalFormat("#0.0");
        // Averages and totals are read from the stratum object in the model, not computed here
        // from the list. They show whatever the parent's last calculation stored.
        Estrato22X estrato = getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numeroEstrato -1);

        String numArboles = df.format(estrato.getNumeroArbolesMuestreadosMedia());

        HBox hBoxMuestra = new HBox();
        hBoxMuestra.getStyleClass().add("fondoColorPrincipal");

        // Average row, laid out like the sample rows with "Media" in the number column. Its cell
        // ids start with "Media", so a double click on it clears the selection.
        Label labelMedia = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
        implementarEvento(labelMedia);
        hBoxMuestra.getChildren().add(labelMedia);

        Label labelFrutosRiesgoA = ComponentUtils.generarEtiqueta("Media-1", df.format(estrato.getNumeroFrutosSueloRiesgoAMedia()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(labelFrutosRiesgoA);
        hBoxMuestra.getChildren().add(labelFrutosRiesgoA);

        Label labelFrutosRiesgoB = ComponentUtils.generarEtiqueta("Media-2", df.format(estrato.getNumeroFrutosSueloRiesgoBMedia()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(labelFrutosRiesgoB);
        hBoxMuestra.getChildren().add(labelFrutosRiesgoB);

        Label labelNumeroArboles = ComponentUtils.generarEtiqueta("Media-3", df.format(estrato.getNumeroArbolesMuestreadosMedia()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(labelNumeroArboles);
        hBoxMuestra.getChildren().add(labelNumeroArboles);

        vBoxMuestras.getChildren().add(hBoxMuestra);

        // Total row. Its values are formatted with FormatUtils.bigDecimalToString3, not with the
        // one-decimal pattern used for averages. Its "Total" ids make it unselectable, like the
        // average row.
        HBox hBoxTotal = new HBox();
        hBoxTotal.getStyleClass().add("fondoColorPrincipal");

        Label labelTotal = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        Label labelFrutosRiesgoATotal = ComponentUtils.generarEtiqueta("Total-1", FormatUtils.bigDecimalToString3(estrato.getNumeroFrutosSueloRiesgoATotal(), 2), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(labelFrutosRiesgoATotal);
        hBoxTotal.getChildren().add(labelFrutosRiesgoATotal);

        Label labelFrutosRiesgoBTotal = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.bigDecimalToString3(estrato.getNumeroFrutosSueloRiesgoBTotal(), 2), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(labelFrutosRiesgoBTotal);
        hBoxTotal.getChildren().add(labelFrutosRiesgoBTotal);

        Label labelNumeroArbolesTotal = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.bigDecimalToString3(estrato.getNumeroArbolesMuestreadosTotal(), 2), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(labelNumeroArbolesTotal);
        hBoxTotal.getChildren().add(labelNumeroArbolesTotal);

        vBoxMuestras.getChildren().add(hBoxTotal);
    }

    /**
     * Función que genera la acción del botón Cerrar
     * @param actionEvent
     */
    @FXML
    private void cerrar(ActionEvent actionEvent) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        // The parent's stratum table is reloaded before the stage closes, so deletions or edits
        // made here appear there.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(actionEvent);
    }

    /**
     * Función que genera la acción del botón Aceptar
     * @param actionEvent
     */
    @FXML
    private void aceptar(ActionEvent actionEvent) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        // Behaves exactly like cerrar: it reloads the parent table and closes the dialog.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(actionEvent);
    }

    /**
     * Función que genera la acción del botón Eliminar
     * @param actionEvent
     */
    @FXML
    private void eliminar(ActionEvent actionEvent) {
        // Recovers the 1-based sample number from the label text written by
        // setMuestraSeleccionada. For example, "Muestra seleccionada: 3" splits at the colon into
        // " 3" and parses to 3. The button is visible only after a sample cell has been selected.
        int muestraSeleccionada = Integer.parseInt(labelMuestraSeleccionada.getText().split(":")[1].trim());
        // The sample is removed from the model's list for this stratum, not from the local copy.
        // For sample 3 this removes index 2. The local list is refreshed from the model right
        // after.
        getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(numeroEstrato -1).getMuestras().remove(muestraSeleccionada -1);

        // Passes the 0-based stratum index, matching the index recargarTablaMuestras reads from
        // the model.
        recargarTablaMuestras(numeroEstrato - 1);
    }

    /**
     * Función que genera la acción del botón Modificar
     * @param actionEvent
     */
    @FXML
    private void modificar(ActionEvent actionEvent) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
        // Opens the sampling dialog in a new Stage. It hands PopupUtils this controller, a new
        // Muestreo2221CitricosMuestreoController, the stratum number as text, the title "Muestreo"
        // and the name of the init method.
        PopupUtils.showPopUpGeneric(MUESTREO, new Stage(), mainApp, -1.0, -1.0, this, new Muestreo2221CitricosMuestreoController(), String.valueOf(numeroEstrato), false, "Muestreo", null, "init");
    }

    /**
     * Función que pinta los botones
     * @param value
     */
    public void botonesEdicionManual(Boolean value) {
        // Botones derechos -> Eliminar y Modificar
        buttonEliminar.setVisible(Utils.booleanNullCheck(value));
        // Both edit buttons always receive the same visibility.
        buttonModificar.setVisible(Utils.booleanNullCheck(value));
    }

    /**
     * Funciones que controlan el botón de edición manual
     * @return
     */
    public Boolean botonesEdicionAutomatico() {
        // Toggles the edit buttons and returns their new visibility. If both are visible, it hides
        // both and returns false. If either one is hidden, it shows both and returns true.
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
     * Función que reinicia los estilos y colores de las etiquetas que cargan los datos de las muestras
     */
    private void reiniciarEstilos() {
        // Walks every row and every cell. The casts rely on generarTabla putting only HBoxes of
        // Labels into the VBox.
        if (Utils.collectionNullCheck(vBoxMuestras.getChildren())) {
            for (Node node : vBoxMuestras.getChildren()) {
                HBox hBox = (HBox) node;
                if (Utils.collectionNullCheck(hBox.getChildren())) {
                    for (Node labelHBox : hBox.getChildren()) {
                        Label label = (Label) labelHBox;
                        // A black 3-pixel border on every cell, which also clears the red border
                        // of any earlier selection.
                        label.setBorder(new Border(new BorderStroke(Color.BLACK,
                                BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                    }
                }
            }
        }
    }

    /**
     * Función personalizada para añadir eventos a las etiquetas de las tablas
     * @param etiqueta
     */
    private void implementarEvento(Label etiqueta) {
        // Logs once for each label wired, so every rebuild logs once per cell.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

        if (etiqueta != null) {
            // Each label gets its own handler that captures that label, so the handler knows which
            // cell was clicked.
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {

                    // Confirmar que el ratón está hecho doble clic con el botón primario del ratón
                    if (event.getButton().equals(MouseButton.PRIMARY) && (event.getClickCount() == 2)) {
                        // Antes de selecccionar nada, volver a dejar los colores por defecto
                        reiniciarEstilos();

                        // Only cells whose id prefix is "Muestreo" (the three data cells of a
                        // sample row) select a sample. Header, number, average and total cells go
                        // to the else branch.
                        if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());

                            botonesEdicionManual(Boolean.TRUE);
                            // The id suffix is the 1-based sample number that eliminar later
                            // parses back from the label.
                            setMuestraSeleccionada(etiqueta.getId().split("-")[1]);

                            // Borde rojo etiqueta seleccionada
                            etiqueta.setBorder(new Border(new BorderStroke(Color.RED,
                                    BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                        } else {
                            // Clicking a cell that is not a sample hides the edit buttons and
                            // blanks the selection, so Eliminar cannot act on a stale choice.
                            botonesEdicionManual(Boolean.FALSE);
                            setMuestraSeleccionada("");
                        }
                    }
                }
            });
        }
    }

    /**
     * Función que recarga la tabla de las muestras de un estrato concreto y realiza los cálculos
     * @param estrato
     */
    public void recargarTablaMuestras(int estrato) {
        // Actualizar la tabla de la pantalla principal y, de paso, recalcular
        controladorOrigen.realizacionCalculos();

        // Actualizar la tabla del estrato seleccionado actual
        muestras.clear();
        // The parent recalculates first so that the average and total rows built by generarTabla
        // read updated stratum values. The index here is 0-based, unlike numeroEstrato.
        muestras.addAll(getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(estrato).getMuestras());
        generarTabla();
    }

    /**
     * Getters & Setters
     */
    public TasacionHC getTasacionHC() { return MainApp.tasacionHC; }

    public void setMuestraSeleccionada(String muestra) {
        // eliminar parses this text by splitting at the colon. The prefix must therefore contain
        // exactly one colon, placed before the number.
        this.labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(muestra));
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    /**
     * Only the field changes. The stratum label and the sample list keep their old values until
     * init or recargarTablaMuestras runs.
     */
    public void setNumeroEstrato(int numeroEstrato) {
        this.numeroEstrato = numeroEstrato;
    }

    public Label getLabelMuestraSeleccionada() {
        return labelMuestraSeleccionada;
    }

    public Muestreo2221CitricosPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo2221CitricosPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    public Label getLabelNumeroEstrato() {
        return labelNumeroEstrato;
    }

    /**
     * Replaces the injected label. Later calls in init write to the label given here.
     */
    public void setLabelNumeroEstrato(Label labelNumeroEstrato) {
        this.labelNumeroEstrato = labelNumeroEstrato;
    }

    /**
     * setMuestraSeleccionada and eliminar use whichever label was set last.
     */
    public void setLabelMuestraSeleccionada(Label labelMuestraSeleccionada) {
        this.labelMuestraSeleccionada = labelMuestraSeleccionada;
    }
}
