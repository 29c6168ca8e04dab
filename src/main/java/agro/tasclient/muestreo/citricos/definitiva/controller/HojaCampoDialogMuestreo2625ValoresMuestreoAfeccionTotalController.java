/*
 * Shows, in a dialog, a read-only grid of the total-affection samples of one stratum of the
 * definitive double-affection citrus sampling held in the shared appraisal model. From this dialog
 * the user can delete a sample or open an editor for it. The owning stratum tab controller passes
 * itself to init, which fixes the stratum number, copies that stratum's sample list and builds the
 * grid: a header row, one row per sample, and a totals row read from the stratum. Double-clicking
 * a sample cell writes its 1-based number into the selection label and shows the delete and modify
 * buttons, and eliminar and modificar read that number back from the label text. After a deletion
 * the origin controller recalculates and the grid is rebuilt from the model, and closing or
 * accepting asks the origin to reload its own table.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;

import java.net.URL;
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
 * Controller for the FXML dialog; init must run after loading, because every other method relies
 * on the controladorOrigen, mainApp and numeroEstrato that it sets.
 */
public class HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionTotalController implements Initializable {

    /* ATRIBUTOS */
    private final String MUESTREO_AFECCION_TOTAL = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_AfeccionTotal.fxml";
    /**
     * Style classes given to every generated cell; header, sample and total labels all share this
     * array. The FXML path above is the editor dialog that modificar opens.
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionTotalController.class);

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
    private Label labelTitulo2;
    @FXML
    private Label labelMuestreoSeleccionado;

    /**
     * Holds the grid rows, each an HBox of Labels; reiniciarEstilos casts the children on that
     * assumption, so adding any other node type here would make it throw ClassCastException.
     */
    @FXML
    private VBox vBoxMuestrasAfeccion;

    /**
     * 1-based stratum number taken from the origin tab; it is 0 until init runs, and every model
     * lookup subtracts one, so stratum 3 reads estrato index 2.
     */
    private int numeroEstrato = 0;
    private MainApp mainApp;
    /**
     * Owning stratum tab; used to reload its table on close, to recalculate after a deletion and
     * to answer hayQueGuardarMuestraAfeccion, so it must be set before any button is pressed.
     */
    private Muestreo2625CitricosPestanaEstratoController controladorOrigen = null;
    /**
     * Local list of the stratum's sample references, used only to draw rows; it is refilled on
     * init and on reload, while deletions go straight to the model's list.
     */
    private List<MuestraAfeccion> muestras = new ArrayList<>();

    /* FUNCIONES */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Nothing is built here, because the origin controller and the stratum are only known once
        // init is called.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    public void init(Muestreo2625CitricosPestanaEstratoController controladorOrigen, MainApp mainApp) {

        // Asociamos el controlador origen con el actual para que el origen
        // pueda hacer la interacción con su vista a través de su controlador.
        this.controladorOrigen = controladorOrigen;
        this.mainApp = mainApp;

        // Must be read after controladorOrigen is assigned, as the stratum number comes from that
        // controller's tab number.
        this.numeroEstrato = controladorOrigen.getNumeroPestana();

        labelTitulo2.setText("Estrato: " + this.numeroEstrato);

        // Recoger el listado de las muestras
        muestras.clear();
        // Model indices are 0-based, hence numeroEstrato - 1; with stratum 1 this reads
        // getEstrato().get(0). The element is cast to Estrato26X to reach the total-affection
        // samples.
        muestras.addAll(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(numeroEstrato - 1)).
                getMuestrasAfeccionTotal());

        // Generacion de la tabla con los datos
        generarTabla();

        // Botones de edicion automatica ocultos
        botonesEdicionManual(false);

    }   // init

    /**
     * Rebuilds the grid from scratch. It first hides the edit buttons and clears the selection, so
     * a stale sample number can't be deleted or edited after a reload, then empties the box before
     * adding rows.
     */
    private void generarTabla() {
        botonesEdicionManual(false);
        setMuestreoSeleccionado("");

        vBoxMuestrasAfeccion.getChildren().clear();

        // Rows are added only when Utils.collectionNullCheck accepts the list; otherwise the box
        // stays empty, with no header or totals row.
        if (Utils.collectionNullCheck(muestras)) {
            // Etiquetas de cabecera
            generarCabeceras();
            // Muestras
            generarDatosMuestras();
            // Totales
            generarTotales();
        }

        // Gives every new cell the black, solid, width-3 border that serves as the unselected
        // style.
        reiniciarEstilos();
    }

    /**
     * Función para generar las etiquetas de cabecera de la tabla.
     */
    private void generarCabeceras() {

        // Header row; its first cell is blank so it sits above the sample-number column. The ids
        // start with "cabecera", so double-clicking a header clears the selection instead of
        // selecting.
        HBox hbHCabeceras = new HBox();
        hbHCabeceras.getStyleClass().add("fondoColorPrincipal");

        // Celda vacia
        Label labelCabecera0 = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
        implementarEvento(labelCabecera0);
        hbHCabeceras.getChildren().add(labelCabecera0);

        // Afectados 1
        Label labelCabecera1 = ComponentUtils.generarEtiqueta("cabecera-1", "Afectados 1", clasesEstilos, 60d, 100d, null);
        implementarEvento(labelCabecera1);
        hbHCabeceras.getChildren().add(labelCabecera1);

        // Afectados 2
        Label labelCabecera2 = ComponentUtils.generarEtiqueta("cabecera-2", "Afectados 2", clasesEstilos, 60d, 100d, null);
        implementarEvento(labelCabecera2);
        hbHCabeceras.getChildren().add(labelCabecera2);

        // Afectados 3
        Label labelCabecera3 = ComponentUtils.generarEtiqueta("cabecera-3", "Afectados 3", clasesEstilos, 60d, 100d, null);
        implementarEvento(labelCabecera3);
        hbHCabeceras.getChildren().add(labelCabecera3);

        // Afectados 4
        Label labelCabecera4 = ComponentUtils.generarEtiqueta("cabecera-4", "Afectados 4", clasesEstilos,60d, 100d, null);
        implementarEvento(labelCabecera4);
        hbHCabeceras.getChildren().add(labelCabecera4);

        // Afectados 5
        Label labelCabecera5 = ComponentUtils.generarEtiqueta("cabecera-5", "Afectados 5", clasesEstilos,60d, 100d, null);
        implementarEvento(labelCabecera5);
        hbHCabeceras.getChildren().add(labelCabecera5);

        // % Afección
        Label labelCabecera6 = ComponentUtils.generarEtiqueta("cabecera-6", "% Afección", clasesEstilos,60d, 100d, null);
        implementarEvento(labelCabecera6);
        hbHCabeceras.getChildren().add(labelCabecera6);

        vBoxMuestrasAfeccion.getChildren().add(hbHCabeceras);
    }   // generarCabeceras

    /**
     * Función para generar las etiquetas con los resultados de cada muestra.
     */
    private void generarDatosMuestras() {

        // One row per sample; i is 0-based but shown and used in ids as i + 1, so the third sample
        // gets number 3 and the ids Label-3 and Muestreo-3.
        for (int i = 0; i < muestras.size(); i++) {
            HBox hBoxMuestra = new HBox();
            hBoxMuestra.getStyleClass().add("fondoColorPrincipal");

            // Número de muestra
            Label labelMuestra = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf((i + 1)), clasesEstilos,40d, 60d, TextAlignment.CENTER);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            // Número de afectados 1
            labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted((muestras.get(i).getAfectados1())), clasesEstilos,40d, 100d, null);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            // Número de afectados 2
            labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted((muestras.get(i).getAfectados2())), clasesEstilos,40d, 100d, null);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            // Número de afectados 3
            labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted((muestras.get(i).getAfectados3())), clasesEstilos,40d, 100d, null);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            // Número de afectados 4
            labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted((muestras.get(i).getAfectados4())), clasesEstilos,40d, 100d, null);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            // Número de afectados 5
            labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted((muestras.get(i).getAfectados5())), clasesEstilos,40d, 100d, null);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            // % Afección
            labelMuestra = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(),2), false), clasesEstilos,40d, 100d, null);
            implementarEvento(labelMuestra);
            hBoxMuestra.getChildren().add(labelMuestra);

            vBoxMuestrasAfeccion.getChildren().add(hBoxMuestra);
        }   // for
    }   // generarDatosMuestras

    /**
     * Función para generar la fila de totales.
     */
    private void generarTotales() {

        // Totals are not summed from muestras but read from the stratum's stored TotalTotal fields
        // and total percentage, so they are only current once the origin's calculations have
        // updated the model.
        HBox hBoxTotal = new HBox();
        hBoxTotal.getStyleClass().add("fondoColorPrincipal");

        // The Total-0 to Total-6 ids make every totals cell a non-sample cell for the click
        // handler, so clicking them clears the selection.
        Label labelTotal0 = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos,40d, 60d, TextAlignment.CENTER);
        implementarEvento(labelTotal0);
        hBoxTotal.getChildren().add(labelTotal0);

        // Columna 1
        Label labelTotal = ComponentUtils.generarEtiqueta("Total-1", FormatUtils.integerToStringFormatted(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                getEstrato().get(numeroEstrato - 1)).getAfectados1TotalTotal()), clasesEstilos,40d, 100d, null);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        // Columna 2
        labelTotal = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.integerToStringFormatted(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                getEstrato().get(numeroEstrato - 1)).getAfectados2TotalTotal()), clasesEstilos,40d, 100d, null);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        // Columna 3
        labelTotal = ComponentUtils.generarEtiqueta("Total-3", FormatUtils.integerToStringFormatted(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                getEstrato().get(numeroEstrato - 1)).getAfectados3TotalTotal()), clasesEstilos,40d, 100d, null);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        // Columna 4
        labelTotal = ComponentUtils.generarEtiqueta("Total-4", FormatUtils.integerToStringFormatted(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                getEstrato().get(numeroEstrato - 1)).getAfectados4TotalTotal()), clasesEstilos,40d, 100d, null);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        // Columna 5
        labelTotal = ComponentUtils.generarEtiqueta("Total-5", FormatUtils.integerToStringFormatted(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                getEstrato().get(numeroEstrato - 1)).getAfectados5TotalTotal()), clasesEstilos,40d, 100d, null);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        // % Afección
        labelTotal = ComponentUtils.generarEtiqueta("Total-6",
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                        getEstrato().get(numeroEstrato - 1)).getPorcentajeAfeccionTotal().doubleValue(),2), false), clasesEstilos,40d, 100d, null);
        implementarEvento(labelTotal);
        hBoxTotal.getChildren().add(labelTotal);

        vBoxMuestrasAfeccion.getChildren().add(hBoxTotal);
    }   // generarTotales

    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        // Asks the origin to reload its stratum table before the stage closes, so deletions made
        // here show there.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(event);
    }   // cerrar

    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        // Does the same as cerrar: deletions are already applied to the model, so accepting only
        // refreshes the origin and closes.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(event);
    }   // aceptar

    @FXML
    private void eliminar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");

        // Recovers the number from the label text: "Muestra seleccionada: 4" splits on ':' into "
        // 4", which trims to 4. The label holds a number once a sample cell has been
        // double-clicked, which is the same step that shows this button.
        int numeroMuestra = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());

        // Eliminar la muestra de la que se ha seleccionado el label
        ((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
                getEstrato().get(numeroEstrato - 1)).getMuestrasAfeccionTotal().remove(numeroMuestra - 1);

        // Recargar todas las tablas
        recargarTablaMuestras(numeroEstrato - 1);
    }   // eliminar

    @FXML
    private void modificar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
        // Opens the total-affection editor in a new Stage, with this controller as caller and a
        // fresh editor controller. It passes the selected sample number as text, parsed with the
        // same split-and-trim as eliminar, along with the string "init".
        PopupUtils.showPopUpGeneric(MUESTREO_AFECCION_TOTAL, new Stage(), mainApp, -1, -1, this,
                new HojaCampoDialogMuestreo2625AfeccionTotalController(), getLabelMuestreoSeleccionado().getText().split(":")[1].trim(),
                false, "Muestreo", null, "init");
    }   // modificar

    /**
     * Método que muestra u oculta los botones de edición manual.
     * @param ver true para mostrar los botones, false o null para ocultarlos
     */
    public void botonesEdicionManual(Boolean ver) {
        // Both buttons always get the same visibility; botonesEdicionAutomatico relies on that
        // pairing when it toggles.
        buttonEliminar.setVisible(Utils.booleanNullCheck(ver));
        buttonModificar.setVisible(Utils.booleanNullCheck(ver));
    }   // botonesEdicionManual

    /**
     * Método que muestra u oculta los botones de edición automática.
     * @return true si los botones quedan visibles, false si quedan ocultos
     */
    public Boolean botonesEdicionAutomatico() {
        // Toggles the pair: only when both are visible are both hidden and false returned. If just
        // one is visible, both end up shown and true is returned.
        if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
            buttonEliminar.setVisible(false);
            buttonModificar.setVisible(false);
            return false;
        } else {
            buttonEliminar.setVisible(true);
            buttonModificar.setVisible(true);
            return true;
        }
    }   // botonesEdicionAutomatico

    /**
     * Método que reinicia el estilo de los label seleccionados en la tabla.
     */
    private void reiniciarEstilos() {
        // Walks every row and every cell, giving each the black width-3 border. This wipes the red
        // border of a previous selection, which is why the click handler calls it before marking
        // the new cell.
        if (Utils.collectionNullCheck(vBoxMuestrasAfeccion.getChildren())) {
            for (Node n1 : vBoxMuestrasAfeccion.getChildren()) {
                // Recorrer los HBox de cada fila
                HBox hBoxFila = (HBox) n1;

                if (Utils.collectionNullCheck(hBoxFila.getChildren())) {
                    // Poner estilo por defecto a los labels
                    for (Node n2 : hBoxFila.getChildren()) {
                        Label labelMuestreo = (Label) n2;
                        labelMuestreo.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null,
                                new BorderWidths(3))));
                    }
                }
            }   // for
        }   // if
    }   // reiniciarEstilos

    /**
     * Método para implementar los eventos onMouseClicked a las etiquetas.
     * @param etiqueta Label a implementar
     */
    private void implementarEvento(final Label etiqueta) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

        // Attaches a handler that reacts only to a primary-button double click; single clicks and
        // other buttons change nothing.
        if (etiqueta != null) {
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Controlar el evento del ratón sobre la etiqueta
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        if (event.getClickCount() == 2) {
                            // Styles are reset first, so only the newly clicked cell keeps a red
                            // border. The id prefix before '-' then decides the case: "Muestreo"
                            // selects the sample, and any other prefix ("cabecera", "Label",
                            // "Total") clears. The part after '-' becomes the selection, so
                            // Muestreo-2 stores "2".
                            reiniciarEstilos();

                            // Si es una celda de Muestreo entonces seleccionamos la fila
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
                                // Habilitar botones
                                botonesEdicionManual(true);
                                // Seleccionar el muestreo para posteriormente pulsar el boton modificar
                                setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);

                                // Modificar estilo de la etiqueta
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null,
                                        new BorderWidths(3))));
                            } else {
                                // Al hacer click fuera del Muestreo resetear todos los campos
                                botonesEdicionManual(false);
                                // Leaves the label as "Muestra seleccionada: " with no number, and
                                // hides the buttons so eliminar and modificar are not reachable
                                // with it.
                                setMuestreoSeleccionado("");
                            }
                        }
                    }
                }   // handle
            }); // EventHandler
        }   // if
    }   // implementarEvento

    /**
     * indiceEstrato is a 0-based stratum index. The origin recalculates first, so anything it updates in
     * the model is read afterwards by generarTabla. Swapping the order would show values from
     * before the recalculation.
     */
    public void recargarTablaMuestras(int indiceEstrato) {
        // Recalcular los valores de la cabecera en el origen
        controladorOrigen.realizacionCalculos();
        // Recargar las muestras y el total de la tabla
        muestras.clear();
        // Reads the stratum directly by the given 0-based index, unlike init, which subtracts one
        // from numeroEstrato.
        muestras.addAll(((Estrato26X) getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato)).
                getMuestrasAfeccionTotal());

        // Generar la tabla de las muestras con los datos actualizados
        generarTabla();
    }   // recargarTablaMuestras

    public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
        // Delegates unchanged to the origin controller, so a caller holding this dialog gets the
        // origin's decision on the five affected values.
        return controladorOrigen.hayQueGuardarMuestraAfeccion(afectados1, afectados2, afectados3, afectados4, afectados5);
    }   // hayQueGuardarMuestraAfeccion

    /* GETTERS AND SETTERS */
    public TasacionHC getTasacionHC() {
        // Reads the static appraisal on MainApp, so every lookup here sees the model shared with
        // the rest of the application.
        return MainApp.tasacionHC;
    }

    public void setMuestreoSeleccionado(String muestreoSeleccionado) {
        // Stores the selection as text after a prefix holding a single ':'. eliminar and modificar
        // take element 1 of a split on ':', so the prefix must keep exactly that one colon.
        this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(muestreoSeleccionado));
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    public void setNumeroEstrato(int numeroEstrato) {
        // Changing it after init affects only later lookups, such as totals on the next rebuild
        // and deletions; the title and the loaded rows are not redrawn.
        this.numeroEstrato = numeroEstrato;
    }

    public Muestreo2625CitricosPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo2625CitricosPestanaEstratoController controladorOrigen) {
        // Replacing the origin does not re-read numeroEstrato, which init took from the first
        // origin passed in.
        this.controladorOrigen = controladorOrigen;
    }

    public Label getLabelMuestreoSeleccionado() {
        // Exposes the selection label; modificar reads the selected sample number from its text.
        return labelMuestreoSeleccionado;
    }
    
}   // HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionTotalController
