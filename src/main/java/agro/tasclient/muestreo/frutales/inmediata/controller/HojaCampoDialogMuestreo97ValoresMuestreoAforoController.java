/*
 * Shows the production samples of one stratum of the shared valuation MainApp.tasacionHC as a
 * popup table, and lets the user delete or edit a selected sample. init reads the 1-based stratum
 * number from the calling tab controller, copies that stratum's samples into muestras and calls
 * generarTabla, which rebuilds the VBox as a header row, one row per sample and a mean row.
 * Double-clicking a kilos cell records its sample number in labelMuestreoSeleccionado and shows
 * the edit buttons that eliminar and modificar act on. Deletions change the model directly, and
 * recargarTablaMuestras asks the tab controller to recalculate before rebuilding.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraProduccion;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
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

public class HojaCampoDialogMuestreo97ValoresMuestreoAforoController implements Initializable {

    /**
     * FXML of the editing dialog that modificar opens with this controller as its parent.
     */
    private final String MUESTREO_AFORO = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo97_Aforo.fxml";

    // Clases de estilos
    private String[] clasesEstilos = new String[] { "textoTam14", "textoNegrita", "textoColorGris" };

    private final static Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo97ValoresMuestreoAforoController.class);

    @FXML
    private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;

    @FXML
    private ImageView imageViewCerrar;

    @FXML
    private Label labelTitulo, labelTitulo2, labelMuestreoSeleccionado;

    @FXML
    private VBox vBoxMuestrasAforo;

    /**
     * Set by init; every model lookup uses numeroEstrato - 1, so stratum 1 is list index 0.
     */
    private int numeroEstrato = 0;

    private MainApp mainApp;

    /**
     * Calling tab controller; closing, accepting, deleting and reloading all call into it, so it
     * must be set through init or the setter first.
     */
    private Muestreo97FrutalesPestanaEstratoController controladorOrigen = null;

    /**
     * Working copy of the stratum's samples used to build the rows; it is refilled from the model
     * on init and after each reload, while deletions go to the model list itself.
     */
    private List<MuestraProduccion> muestras = new ArrayList<>();

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Must run after FXML injection because it writes to labelTitulo2 and to the table VBox.
     */
    public void init(Muestreo97FrutalesPestanaEstratoController controladorOrigen, MainApp mainApp) {
        this.controladorOrigen = controladorOrigen;
        this.mainApp = mainApp;

        this.numeroEstrato = controladorOrigen.getNumeroPestana();

        labelTitulo2.setText("Estrato: " + this.numeroEstrato);
        muestras.clear();
        // Copies the model's list into muestras instead of keeping a reference, so muestras only
        // changes when it is refilled here or in recargarTablaMuestras.
        muestras.addAll(
                ((Estrato97) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getEstrato().get(numeroEstrato - 1)).getMuestraProduccion());
        generarTabla();

        botonesEdicionManual(false);

    }

    /**
     * Rebuilds the table from scratch: it hides the edit buttons, clears the selection text and
     * the rows, then adds header, sample and mean rows only when Utils.collectionNullCheck accepts
     * muestras; otherwise the VBox stays empty.
     */
    private void generarTabla() {

        this.botonesEdicionManual(false);
        this.setMuestreoSeleccionado(""); // Muestreo seleccionado por defecto
        vBoxMuestrasAforo.getChildren().clear();

        if (Utils.collectionNullCheck(muestras)) {

            generarCabeceras();

            generarDatosMuestras();

            generarMedias();
        }

        // Gives every new cell the default black border, so no cell starts highlighted.
        reiniciarEstilos();
    }

    /**
     * Header row with a blank cell above the numbers and the Kilos Árbol title; its ids start with
     * cabecera, so double-clicking them clears the selection.
     */
    private void generarCabeceras() {
        HBox box = new HBox();
        box.getStyleClass().add("fondoColorPrincipal");

        // Generamos columna "Muestreo" de la cabecera de la tabla
        Label etiquetaNumero = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0,
                TextAlignment.CENTER);
        implementarEvento(etiquetaNumero);
        box.getChildren().add(etiquetaNumero);

        // Generamos columna "Kilos Árbol" de la cabecera de la tabla
        Label etiquetaKilos = ComponentUtils.generarEtiqueta("cabecera-1", "Kilos Árbol", clasesEstilos, 60.0, 150.0,
                null);
        implementarEvento(etiquetaKilos);
        box.getChildren().add(etiquetaKilos);

        vBoxMuestrasAforo.getChildren().add(box);
    }

    /**
     * One row per sample with its 1-based position and its kilos formatted as an integer. The
     * kilos cell id Muestreo-N is what the click handler reads: for the third sample it is
     * Muestreo-3, which selects sample 3, and eliminar later removes list index 2.
     */
    private void generarDatosMuestras() {

        // Generamos todos los datos de las distintas muestras del estrato
        for (int i = 0; i < muestras.size(); i++) {
            HBox box = new HBox();
            box.getStyleClass().add("fondoColorPrincipal");

            // Generamos columna "Muestreo" de las distintas muestras del estrato
            Label etiquetaNumero = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf(i + 1),
                    clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
            implementarEvento(etiquetaNumero);
            box.getChildren().add(etiquetaNumero);

            // Generamos columna "Kilos Árbol" de las distintas muestras del estrato
            Label etiquetaKilos = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.integerToStringFormatted(muestras.get(i).getKilosArbol()), clasesEstilos, 40.0, 150.0,
                    null);
            implementarEvento(etiquetaKilos);
            box.getChildren().add(etiquetaKilos);

            vBoxMuestrasAforo.getChildren().add(box);
        }
    }

    /**
     * The mean is not computed from muestras here; it is read from the stratum's stored
     * getKilosArbolMedia, rounded to two decimals and formatted, so it shows the value as of the
     * tab controller's last recalculation.
     */
    private void generarMedias() {
        HBox box = new HBox();
        box.getStyleClass().add("fondoColorPrincipal");

        // Generamos columna "Media" que acompaña a las muestras del estrato
        Label etiquetaMedia = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.0, 60.0,
                TextAlignment.CENTER);
        implementarEvento(etiquetaMedia);
        box.getChildren().add(etiquetaMedia);

        // Generamos columna con el valor de la media de la columna "Kilos Árbol" que
        // acompaña a las muestras del estrato
        Label etiquetaValorMedia = ComponentUtils.generarEtiqueta("Media-1", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                ((Estrato97) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getEstrato().get(numeroEstrato - 1)).getKilosArbolMedia().doubleValue(), 2), false),
                clasesEstilos, 40.0, 150.0, null);
        implementarEvento(etiquetaValorMedia);
        box.getChildren().add(etiquetaValorMedia);

        vBoxMuestrasAforo.getChildren().add(box);
    }

    /**
     * Refreshes the tab's table before closing so that deletions made in this dialog appear there.
     */
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

        // Se genera la tabla y se realizan las operaciones para refrescar la información de la tabla de origen.
        this.controladorOrigen.reloadTablaEstrato();

        // Se realiza el cierre de la ventana desde la propia cápsula
        PopupUtils.closeStage(event);
    }

    /**
     * Does the same as cerrar; nothing is saved here because deletions were already written into
     * the model.
     */
    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Se genera la tabla y se realizan las operaciones para refrescar la información de la tabla de origen.
        this.controladorOrigen.reloadTablaEstrato();

        // Se realiza el cierre de la ventana desde la propia cápsula
        PopupUtils.closeStage(event);
    }

    @FXML
    private void eliminar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");

        // Reads the selected sample back from the label text: 'Muestra seleccionada: 3' splits at
        // the colon into ' 3', which trims to 3, and model index 2 is removed. This depends on a
        // selection having written a number into the label.
        int numeroMuestra = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
        ((Estrato97) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato()
                .get(numeroEstrato - 1)).getMuestraProduccion().remove(numeroMuestra - 1);

        // Refrescamos estado de la tabla del estrato
        recargarTablaMuestras(numeroEstrato - 1);
    }

    @FXML
    private void modificar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

        // Opens the editing dialog in a new Stage, passing this controller as parent and the
        // stratum number as text to its init method.
        PopupUtils.showPopUpGeneric(MUESTREO_AFORO, new Stage(), mainApp, -1.0, -1.0,
                this, new HojaCampoDialogMuestreo97AforoController(), String.valueOf(numeroEstrato), false,
                "Muestreo", null, "init");

    }

    // Activamos/desactivamos los botones de eliminar y modificar
    public void botonesEdicionManual(Boolean visible) {
        // Both buttons always get the same visibility, taken from Utils.booleanNullCheck of the
        // argument.
        buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
        buttonModificar.setVisible(Utils.booleanNullCheck(visible));
    }

    public Boolean botonesEdicionAutomatico() {

        // Activamos/desactivamos automáticamente los botones de eliminar y modificar
        // Si al pulsar doble clic en la muestra esta se acaba seleccionando y enseñando los botones:
        // return TRUE si enseñamos los botones
        // Si estaban visibles y al pulsarlos se ocultan, se debe hacer un doble control-return FALSE

        if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
            // Toggle: if both buttons are visible, hide both and return false; otherwise, whether
            // neither or only one is visible, show both and return true.
            buttonEliminar.setVisible(false);
            buttonModificar.setVisible(false);
            return false;
        }

        buttonEliminar.setVisible(true);
        buttonModificar.setVisible(true);

        return true;
    }

    // Eliminamos los estilos previamente aplicados
    private void reiniciarEstilos() {
        // Every row is cast to HBox and every cell to Label, so the table must hold only such
        // rows, as the generar methods build it.
        if (Utils.collectionNullCheck(this.vBoxMuestrasAforo.getChildren())) {
            Iterator<Node> iteradorFilas;
            Iterator<Node> iteradorCeldas;
            for (iteradorFilas = this.vBoxMuestrasAforo.getChildren().iterator(); iteradorFilas.hasNext();) {
                Node fila = iteradorFilas.next();
                // Obtenemos todas las columnas
                HBox box = (HBox) fila;
                // Resets each cell to a 3-pixel solid black border, undoing the red highlight of
                // an earlier selection.
                if (Utils.collectionNullCheck(box.getChildren())) {
                    for (iteradorCeldas = box.getChildren().iterator(); iteradorCeldas.hasNext();) {
                        // Reiniciamos todas las celdas
                        Node celda = iteradorCeldas.next();
                        ((Label) celda).setBorder(new Border(new BorderStroke[] { new BorderStroke(Color.BLACK,
                                BorderStrokeStyle.SOLID, null, new BorderWidths(3)) }));
                    }
                }
            }
        }
    }

    // Implementamos evento de pulsación del ratón
    private void implementarEvento(Label etiqueta) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
        if (etiqueta != null) {

            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Only a primary-button double click acts; single clicks and other buttons do
                    // nothing.
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        // All highlights are cleared first, so at most one cell is red. Only ids
                        // with the Muestreo prefix select a sample; every other cell, including
                        // the numbers and the mean, clears the selection and hides the buttons.
                        if (event.getClickCount() == 2) {

                            // Restauramos bordes previamente configurados de todas las celdas
                            reiniciarEstilos();

                            // Comprobamos las celdas que pertenecen a las columnas de las muestras
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Valor de la celda: " + Utils
                                                .stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Número de clics seguidos con el botón primario del ratón: "
                                                + event.getClickCount());

                                botonesEdicionManual(true);
                                // The id suffix is the 1-based sample number that eliminar later
                                // parses back from the label.
                                setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);

                                etiqueta.setBorder(new Border(new BorderStroke[] { new BorderStroke(Color.RED,
                                        BorderStrokeStyle.SOLID, null, new BorderWidths(3)) }));

                            } else {
                                botonesEdicionManual(false);
                                setMuestreoSeleccionado(
                                        ""); // Muestreo seleccionado por defecto
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Takes a 0-based stratum index, unlike numeroEstrato. The tab controller recalculates first,
     * so the mean read from the model is current; then muestras is refilled and the table is
     * rebuilt.
     */
    public void recargarTablaMuestras(int indiceEstrato) {
        this.controladorOrigen.realizacionCalculos();
        this.muestras.clear();
        this.muestras.addAll(
                ((Estrato97) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita()
                        .getEstrato().get(indiceEstrato)).getMuestraProduccion());

        generarTabla();
    }

    /**
     * The save check is answered by the tab controller; this dialog adds no rule of its own.
     */
    public boolean hayQueGuardarMuestraAforo(String kilosArbol) {
        return this.controladorOrigen.hayQueGuardarMuestraAforo(kilosArbol);
    }

    /**
     * Returns the application-wide static valuation, so changes made here are seen by every
     * controller that reads it.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * The text written here keeps the form 'Muestra seleccionada: N', whose colon eliminar splits
     * on.
     */
    public void setMuestreoSeleccionado(String numero) {
        this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(numero));
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    public void setNumeroEstrato(int numeroEstrato) {
        this.numeroEstrato = numeroEstrato;
    }

    public Muestreo97FrutalesPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo97FrutalesPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    public Label getLabelMuestreoSeleccionado() {
        return labelMuestreoSeleccionado;
    }

}
