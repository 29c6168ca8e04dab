/*
 * Shows the samples of one stratum as a clickable table inside a dialog and lets the user delete
 * or edit one of them. init reads the stratum number from the tab controller that opened the
 * dialog, copies that stratum's samples out of the shared MainApp.tasacionHC, and builds the table
 * as one HBox of Labels per row: a header row, one row per sample, then a mean row and a total
 * row. Double-clicking a sample cell writes its number into labelMuestraSeleccionada and reveals
 * the delete and modify buttons. eliminar reads that label back, removes the sample from the model
 * and rebuilds through recargarTablaMuestras. Closing either way asks the origin controller to
 * reload its own table.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResultadoCalculos;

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

public class DialogMuestreo86ValoresMuestreoMuestraController implements Initializable {

    /**
     * FXML of the single-sample dialog that modificar opens, handing it this controller and the
     * stratum number.
     */
    private final String MUESTREO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/Dialog_Muestreo86_Muestra.fxml";

    /**
     * Style classes given to every cell Label of the table, whether header, sample, mean or total.
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

    private static final Logger LOGGER = Logger.getLogger(DialogMuestreo86ValoresMuestreoMuestraController.class);

    @FXML private Button buttonCerrar;

    @FXML private Button buttonEliminar;

    @FXML private Button buttonModificar;

    @FXML private Button buttonAceptar;

    @FXML private ImageView imageViewCerrar;

    @FXML private Label labelTitulo;

    @FXML private Label labelMuestraSeleccionada;

    @FXML private Label labelNumeroEstrato;

    @FXML private VBox vBoxMuestras;

    /**
     * 1-based stratum number, equal to the tab number of the origin; lookups in the model's
     * stratum list subtract 1 from it.
     */
    private int numeroEstrato = 0;

    private MainApp mainApp;

    /**
     * Tab controller that opened this dialog; it receives realizacionCalculos before each rebuild
     * after a deletion, and reloadTablaEstrato on close.
     */
    private Muestreo86FrutalesPestanaEstratoController controladorOrigen = null;

    /**
     * Working copy used only to draw rows. It is cleared and refilled from the model on each load
     * so rows are not duplicated; eliminar removes samples from the model's list, not from this
     * copy.
     */
    private List<Muestra> muestras = new ArrayList<>();

    private double anchuraCelda = 200.00;

    /**
     * Left empty because setup needs the origin controller and MainApp, which only arrive later
     * through init.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {}

    /**
     * Must run after FXML injection, since it writes to the injected labels and the VBox. The tab
     * number must be between 1 and the number of strata in the model, and that stratum must be an
     * Estrato86; otherwise the list lookup or the cast throws.
     */
    public void init(Muestreo86FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
        this.controladorOrigen = controladorOrigen;
        this.mainApp = mainApp;

        numeroEstrato = controladorOrigen.getNumeroPestana(); // Número de pestaña desde donde se ha abierto el Dialog, representa el número de estrato

        labelNumeroEstrato.setText(String.valueOf(numeroEstrato)); // Mostramos el número de estrato

        // Obtenemos todas las muestras
        muestras.clear();
        // The 1-based stratum number is shifted to the 0-based list index, so stratum 2 reads
        // element 1.
        muestras.addAll(((Estrato86) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(numeroEstrato - 1)).getMuestras());

        generarTabla();

        botonesEdicionManual(false); // Ocultamos todos los botones, se mostrarán cuando se haya seleccionado una muestra en concreto
    }

    /**
     * Genera la tabla en el VBox:
     *
     * 1. Elimina todos los componentes creados anteriormente
     * 2. Genera las cabeceras de las columnas
     * 3. Genera los datos de cada una de las muestras
     * 4. Genera las medias y los totales
     * 5. Reinicia los estilos de las celdas
     */
    private void generarTabla() {
        botonesEdicionManual(false); // Ocultamos todos los botones, se mostrarán cuando se haya seleccionado una muestra en concreto

        setMuestraSeleccionada(""); // Ninguna muestra seleccionada

        // Vaciamos la tabla del formulario
        vBoxMuestras.getChildren().clear();

        // Solo se genera la tabla si hay muestras
        if (Utils.collectionNullCheck(muestras)) {
            // Rows are appended in this order, so the VBox shows headers first, then samples, then
            // the mean and total rows.
            generarCabeceras();
            generarDatosMuestras();
            generarMediasYTotales();
        }

        // Runs even when no rows were built. Any cells present get the default black border, which
        // clears an earlier red selection border.
        reiniciarEstilos();
    }

    /**
     * Header row. It passes 60.00 where the other rows pass 40.00, and its first cell is blank
     * above the index column. Its ids start with cabecera, so double-clicking a header clears the
     * selection.
     */
    private void generarCabeceras() {
        HBox box = new HBox();
        box.getStyleClass().add("fondoColorPrincipal");

        Label etiquetaCabecera0 = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.00, 60.00, TextAlignment.CENTER);
        implementarEvento(etiquetaCabecera0);
        box.getChildren().add(etiquetaCabecera0);

        Label etiquetaCabecera1 = ComponentUtils.generarEtiqueta("cabecera-1", "Nº de Frutos en el Árbol", clasesEstilos, 60.00, anchuraCelda, null);
        implementarEvento(etiquetaCabecera1);
        box.getChildren().add(etiquetaCabecera1);

        Label etiquetaCabecera2 = ComponentUtils.generarEtiqueta("cabecera-2", "Nº de Frutos en el Suelo", clasesEstilos, 60.00, anchuraCelda, null);
        implementarEvento(etiquetaCabecera2);
        box.getChildren().add(etiquetaCabecera2);

        vBoxMuestras.getChildren().add(box);
    }

    /**
     * One row per sample, numbered from 1. The index cell gets id Label-n, and both value cells
     * share id Muestreo-n. Double-clicking either the tree count or the ground count of sample n
     * therefore selects the same sample n.
     */
    private void generarDatosMuestras() {
        for (int i = 0; i < muestras.size(); i++) {
            HBox box = new HBox();
            box.getStyleClass().add("fondoColorPrincipal");

            Label etiquetaIndice = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf(i + 1), clasesEstilos, 40.00, 60.00, TextAlignment.CENTER);
            implementarEvento(etiquetaIndice);
            box.getChildren().add(etiquetaIndice);

            Label etiquetaFrutosArbol = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getFrutosArbol()), clasesEstilos, 40.00, anchuraCelda, null);
            implementarEvento(etiquetaFrutosArbol);
            box.getChildren().add(etiquetaFrutosArbol);

            Label etiquetaFrutosSuelo = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getFrutosSuelo()), clasesEstilos, 40.00, anchuraCelda, null);
            implementarEvento(etiquetaFrutosSuelo);
            box.getChildren().add(etiquetaFrutosSuelo);

            vBoxMuestras.getChildren().add(box);
        }
    }

    /**
     * Mean and total rows. The values are not computed here but read from the stratum's
     * ResultadoCalculos in the model, so they show whatever was stored there when the table is
     * drawn.
     */
    private void generarMediasYTotales() {
        // Means shown with at least one integer digit and one decimal: 12.34 shows as 12.3 and 7
        // as 7.0.
        DecimalFormat format = new DecimalFormat("#0.0");

        ResultadoCalculos resultadoCalculos = ((Estrato86) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(numeroEstrato - 1)).getResumen().getResultadoCalculos();

        format.format(resultadoCalculos.getMediaFrutosArbol());

        HBox box = new HBox();
        box.getStyleClass().add("fondoColorPrincipal");

        Label etiquetaMedia0 = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.00, 60.00, TextAlignment.CENTER);
        implementarEvento(etiquetaMedia0);
        box.getChildren().add(etiquetaMedia0);

        Label etiquetaMediaArbol = ComponentUtils.generarEtiqueta("Media-1", format.format(resultadoCalculos.getMediaFrutosArbol()), clasesEstilos, 40.00, anchuraCelda, null);
        implementarEvento(etiquetaMediaArbol);
        box.getChildren().add(etiquetaMediaArbol);

        Label etiquetaMediaSuelo = ComponentUtils.generarEtiqueta("Media-2", format.format(resultadoCalculos.getMediaFrutosSuelo()), clasesEstilos, 40.00, anchuraCelda, null);
        implementarEvento(etiquetaMediaSuelo);
        box.getChildren().add(etiquetaMediaSuelo);

        vBoxMuestras.getChildren().add(box);

        HBox boxTotal = new HBox();
        boxTotal.getStyleClass().add("fondoColorPrincipal");

        Label etiquetaTotal0 = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos, 40.00, 60.00, TextAlignment.CENTER);
        implementarEvento(etiquetaTotal0);
        boxTotal.getChildren().add(etiquetaTotal0);

        // Totals are formatted the same way as the per-sample counts, unlike the one-decimal
        // means.
        Label etiquetaTotalArbol = ComponentUtils.generarEtiqueta("Total-1", FormatUtils.integerToStringFormatted(resultadoCalculos.getTotalFrutosArbol()), clasesEstilos, 40.00, anchuraCelda, null);
        implementarEvento(etiquetaTotalArbol);
        boxTotal.getChildren().add(etiquetaTotalArbol);

        Label etiquetaTotalSuelo = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.integerToStringFormatted(resultadoCalculos.getTotalFrutosSuelo()), clasesEstilos, 40.00, anchuraCelda, null);
        implementarEvento(etiquetaTotalSuelo);
        boxTotal.getChildren().add(etiquetaTotalSuelo);

        vBoxMuestras.getChildren().add(boxTotal);
    }

    /**
     * Does the same as aceptar. eliminar has already written deletions to the model, so there is
     * nothing to discard; both handlers only refresh the origin table and close the stage.
     */
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

        // Recargamos la tabla del estrato de origen
        controladorOrigen.reloadTablaEstrato();

        // Cerramos el formulario
        PopupUtils.closeStage(event);
    }

    /**
     * The origin reload makes any samples deleted while the dialog was open visible in the stratum
     * tab.
     */
    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Recargamos la tabla del estrato de origen
        controladorOrigen.reloadTablaEstrato();

        // Cerramos el formulario
        PopupUtils.closeStage(event);
    }

    /**
     * Needs a sample to be selected, since the button is only shown after a sample cell is
     * double-clicked. The number is parsed back from the label text: 'Muestra seleccionada: 3'
     * splits on the colon to ' 3', trims to 3, and the int argument picks List.remove by index,
     * removing element 2.
     */
    @FXML
    private void eliminar(ActionEvent event) {
        int numeroMuestra = Integer.parseInt(labelMuestraSeleccionada.getText().split(":")[1].trim());

        ((Estrato86) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(numeroEstrato - 1)).getMuestras().remove(numeroMuestra - 1);

        // recargarTablaMuestras takes the 0-based index, unlike numeroEstrato. The rebuild also
        // hides the buttons and clears the selection, so a second delete needs a fresh selection.
        recargarTablaMuestras(numeroEstrato - 1);
    }

    @FXML
    private void modificar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

        // Opens the single-sample dialog in a new Stage, passing this controller and the stratum
        // number as text.
        PopupUtils.showPopUpGeneric(
                MUESTREO,
                new Stage(),
                mainApp,
                -1.0,
                -1.0,
                this,
                new DialogMuestreo86MuestraController(),
                String.valueOf(numeroEstrato),
                false,
                "Muestreo",
                null,
                "init");
    }

    /**
     * Muestra u oculta los botones de 'Eliminar' y 'Modificar' dependiendo de lo pasado por parámetro.
     *
     * @param visible si los botones deben mostrarse
     */
    public void botonesEdicionManual(Boolean visible) {
        // Both buttons always get the same visibility here, so they are shown or hidden as a pair.
        buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
        buttonModificar.setVisible(Utils.booleanNullCheck(visible));
    }

    /**
     * Muestra u oculta los botones de 'Eliminar' y 'Modificar' dependiendo del estado anterior.
     */
    public Boolean botonesEdicionAutomatico() {
        // Toggles the pair and returns the new visibility. Both are hidden, returning false, only
        // when both were visible; if either one or neither was visible, both are shown and true is
        // returned.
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
     * Dejamos el borde que antes tenían por defecto
     */
    private void reiniciarEstilos() {
        // Assumes the VBox holds only HBoxes and each HBox only Labels, as generarTabla builds it;
        // any other node would fail these casts.
        if (Utils.collectionNullCheck(vBoxMuestras.getChildren())) {
            for (Node node : vBoxMuestras.getChildren()) {
                HBox box = (HBox)node;

                if (Utils.collectionNullCheck(box.getChildren())) {
                    for (Node nodeEtiqueta : box.getChildren()) {
                        Label etiqueta = (Label)nodeEtiqueta;

                        // A black 3-pixel border is the unselected state; implementarEvento
                        // replaces it with red on the chosen cell.
                        etiqueta.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                    }
                }
            }
        }
    }

    /**
     * Every table cell gets this handler. Only a double click with the primary button acts. It
     * first resets all borders so that at most one cell is red, and then the id prefix decides
     * what happens.
     */
    private void implementarEvento(Label etiqueta) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

        if (etiqueta != null) {
            // DOBLE CLIC con botón primario (izquierdo)
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Seleccionamos con el botón primario del ratón
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        // Seleccionamos con dobleClic
                        if (event.getClickCount() == 2) {
                            reiniciarEstilos();

                            // Only ids of the form Muestreo-n select a sample. Header, index,
                            // Media and Total cells fall to the else branch, which hides the
                            // buttons and clears the selection.
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                Utils.printTrace(
                                        LOGGER,
                                        ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto")
                                );
                                Utils.printTrace(
                                        LOGGER,
                                        ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount()
                                );

                                botonesEdicionManual(true);
                                // The id suffix becomes the selection text: Muestreo-3 gives
                                // 'Muestra seleccionada: 3', which eliminar parses back.
                                setMuestraSeleccionada(etiqueta.getId().split("-")[1]);

                                // Bordito ROJO
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                            } else {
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
     * Elimina todas las etiquetas y vuelve a generarlas para poder mostrarlas en la tabla.
     */
    public void recargarTablaMuestras(int indiceEstrato) {

        // Asks the origin to recalculate before rebuilding, so whatever it updates is in place
        // before generarMediasYTotales reads ResultadoCalculos. Here indiceEstrato is the 0-based
        // list index.
        controladorOrigen.realizacionCalculos();

        // Vaciamos las muestras
        muestras.clear();

        // Obtenemos todas las muestras
        muestras.addAll(((Estrato86) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(indiceEstrato)).getMuestras());

        generarTabla();
    }

    /**
     * Every model read in this dialog goes through the static MainApp.tasacionHC, which is state
     * shared with the rest of the application.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    public void setMuestraSeleccionada(String texto) {
        // The label text is the only record of the selection. Keep the single colon in the prefix,
        // because eliminar splits on it to recover the number.
        labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(texto));
    }

    public int getNumeroEstrato() { return numeroEstrato; }

    public void setNumeroEstrato(int numeroEstrato) { this.numeroEstrato = numeroEstrato; }

    public Label getLabelMuestraSeleccionada() { return labelMuestraSeleccionada; }

    public Muestreo86FrutalesPestanaEstratoController getControladorOrigen() { return controladorOrigen; }

    public void setControladorOrigen(Muestreo86FrutalesPestanaEstratoController controladorOrigen) { this.controladorOrigen = controladorOrigen; }

}
