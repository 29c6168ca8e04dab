/*
 * Shows, in a popup, a table of the afección samples of one stratum (Estrato97) of the shared
 * TasacionHC, and lets the user select one sample and delete it or open an edit dialog for it.
 * init stores the calling stratum controller, takes its tab number as the 1-based stratum number,
 * copies that stratum's samples into a local list and builds the table. generarTabla rebuilds a
 * header row, one row per sample and a totals row inside vBoxMuestrasAfeccion, and clears any
 * selection. The selection exists only as the text of labelMuestreoSeleccionado, which eliminar
 * and modificar parse back. Closing with cerrar or aceptar makes the calling controller reload its
 * stratum table.
 */
package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraAfeccion;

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

public class DialogMuestreoTipomuestreoCalculoValoresMuestreoAfeccionController implements Initializable {

    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger(DialogMuestreoTipomuestreoCalculoValoresMuestreoAfeccionController.class);

    /**
     * CSS style classes given to every cell label built through ComponentUtils.generarEtiqueta.
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};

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
    private Label labelMuestreoSeleccionado;
    @FXML
    private VBox vBoxMuestrasAfeccion;

    /**
     * 1-based stratum number; every model lookup uses numeroEstrato - 1 as the list index, so with
     * the default 0 the index would be -1 until init sets it.
     */
    private int numeroEstrato = 0;
    private MainApp mainApp;
    private MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controladorOrigen = null;

    /**
     * Local copy of the stratum's samples that the rows are built from; eliminar changes the model
     * list instead, so this copy has to be refilled (recargarTablaMuestras) for row numbers to
     * keep matching model positions.
     */
    private List<MuestraAfeccion> muestras = new ArrayList<>();
    /**
     * Path para la carga del fxml del popup de modificación de una muestra de
     * afección
     */
    private final String MUESTREO_AFECCION = "/agro/tasclient/muestreo/producto/tipoVisita/view/dialog/Dialog_MuestreotiopMuestreoCalculo_Afeccion.fxml";

    /**
     * Left empty: all setup happens in init, which has to be called after the FXML is loaded and
     * before any button or cell is used.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    /**
     * Inicializa el controlador
     *
     * @param controlOrigen
     * @param mainApp
     */
    public void init(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controlOrigen, MainApp mainApp) {
        controladorOrigen = controlOrigen;
        this.mainApp = mainApp;
        // The caller's tab number is used as the stratum number, e.g. tab 2 reads estrato index 1.
        setNumeroEstrato(controlOrigen.getNumeroPestana());
        // Cleared before adding so that calling init again does not duplicate rows.
        muestras.clear();
        muestras.addAll(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(getNumeroEstrato() - 1)).getMuestraAfeccion());

        generarTabla();
        botonesEdicionManual(false);
    }

    /**
     * Método encargado de generar la tabla a partir de la lista de muestras
     */
    private void generarTabla() {
        // Rebuilt cells carry no highlight, so the edit buttons are hidden and the selection text
        // reset to match.
        botonesEdicionManual(false);
        setMuestreoSeleccionado("");
        vBoxMuestrasAfeccion.getChildren().clear();

        // Header, rows and totals are built only when Utils.collectionNullCheck accepts the sample
        // list; otherwise the box stays empty.
        if (Utils.collectionNullCheck(muestras)) {
            generarCabeceras();
            generarDatosMuestras();
            generarTotales();
        }

        // Gives every cell its default black 3-pixel border.
        reiniciarEstilos();
    }

    /**
     * Método que genera las cabeceras de la tabla
     */
    private void generarCabeceras() {
        HBox hbox = new HBox();
        hbox.getStyleClass().add("fondoColorPrincipal");

        // Header ids start with "cabecera", so a double click on a header deselects; the four data
        // headers line up with the columns filled by generarDatosMuestras and generarTotales.
        Label etiqueta = ComponentUtils.generarEtiqueta("cabecera-" + 0, " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
        implementarEvento(etiqueta);
        hbox.getChildren().add(etiqueta);

        Label etiqueta1 = ComponentUtils.generarEtiqueta("cabecera-" + 1, "des cabecera 1", clasesEstilos, 60d, 150d, null);
        implementarEvento(etiqueta1);
        hbox.getChildren().add(etiqueta1);

        Label etiqueta2 = ComponentUtils.generarEtiqueta("cabecera-" + 2, "des cabecera 2", clasesEstilos, 60d, 150d, null);
        implementarEvento(etiqueta2);
        hbox.getChildren().add(etiqueta2);

        Label etiqueta3 = ComponentUtils.generarEtiqueta("cabecera-" + 3, "des cabecera 3", clasesEstilos, 60d, 150d, null);
        implementarEvento(etiqueta3);
        hbox.getChildren().add(etiqueta3);

        Label etiqueta4 = ComponentUtils.generarEtiqueta("cabecera-" + 4, "des cabecera ", clasesEstilos, 60d, 150d, null);
        implementarEvento(etiqueta4);
        hbox.getChildren().add(etiqueta4);

        vBoxMuestrasAfeccion.getChildren().add(hbox);
    }

    /**
     * Método que genera las filas con datos de las muestras
     */
    private void generarDatosMuestras() {

        for (int i = 0; i < muestras.size(); i++) {
            HBox hbox = new HBox();
            hbox.getStyleClass().add("fondoColorPrincipal");

            // Row-number cell, id "Label-n"; a double click on it deselects, just like a header
            // click.
            Label etiqueta = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf(i + 1), clasesEstilos, 40d, 60d, TextAlignment.CENTER);
            implementarEvento(etiqueta);
            hbox.getChildren().add(etiqueta);

            // All four data cells of a row share the id "Muestreo-n" with n 1-based, e.g. the
            // third row gives "Muestreo-3"; the click handler reads n after the dash as the
            // selected sample number.
            Label label = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanosMayor2()), clasesEstilos, 40d, 150d, null);
            implementarEvento(label);
            hbox.getChildren().add(label);

            Label label2 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanos2()), clasesEstilos, 40d, 150d, null);
            implementarEvento(label2);
            hbox.getChildren().add(label2);

            Label label3 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanos1()), clasesEstilos, 40d, 150d, null);
            implementarEvento(label3);
            hbox.getChildren().add(label3);

            // Column order here (OrganosSanosMayor2, OrganosSanos2, OrganosSanos1, OrganosSanos0)
            // must match the headers and the totals row.
            Label label4 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getOrganosSanos0()), clasesEstilos, 40d, 150d, null);
            implementarEvento(label4);
            hbox.getChildren().add(label4);

            vBoxMuestrasAfeccion.getChildren().add(hbox);
        }

    }

    /**
     * Método que genera la fila de datos con los totales
     */
    private void generarTotales() {
        HBox hbox = new HBox();
        hbox.getStyleClass().add("fondoColorPrincipal");

        Label etiqueta = ComponentUtils.generarEtiqueta("Total-" + 0, "Total", clasesEstilos, 40d, 60d, TextAlignment.CENTER);
        implementarEvento(etiqueta);
        hbox.getChildren().add(etiqueta);

        // Totals are read from the stratum model, not summed from muestras, so they only reflect
        // deletions after recargarTablaMuestras has run realizacionCalculos.
        Label label = ComponentUtils.generarEtiqueta("Total-" + 1,
                FormatUtils.integerToStringFormatted(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(getNumeroEstrato() - 1)).getOrganosSanosMayor2Total()), clasesEstilos, 40d, 150d, null);
        implementarEvento(label);
        hbox.getChildren().add(label);

        Label label2 = ComponentUtils.generarEtiqueta("Total-" + 2, FormatUtils.integerToStringFormatted(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(getNumeroEstrato() - 1)).getOrganosSanos2Total()), clasesEstilos, 40d, 150d, null);
        implementarEvento(label2);
        hbox.getChildren().add(label2);

        Label label3 = ComponentUtils.generarEtiqueta("Total-" + 3, FormatUtils.integerToStringFormatted(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(getNumeroEstrato() - 1)).getOrganosSanos1Total()), clasesEstilos, 40d, 150d, null);
        implementarEvento(label3);
        hbox.getChildren().add(label3);

        Label label4 = ComponentUtils.generarEtiqueta("Total-" + 4, FormatUtils.integerToStringFormatted(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(getNumeroEstrato() - 1)).getOrganosSanos0Total()), clasesEstilos, 40d, 150d, null);
        implementarEvento(label4);
        hbox.getChildren().add(label4);

        vBoxMuestrasAfeccion.getChildren().add(hbox);
    }

    /**
     * Método que cierra el popup
     *
     * @param evt
     */
    @FXML
    private void cerrar(ActionEvent evt) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        // Deletions already went straight into the model, so closing only has to make the calling
        // table reload; nothing is undone.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(evt);
    }

    /**
     * Método que cierra el popup
     *
     * @param evt
     */
    @FXML
    private void aceptar(ActionEvent evt) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        // Does the same as cerrar: reloads the calling table and closes the stage.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(evt);
    }

    /**
     * Método que elimina un muestreo seleccionado de la lista de muestreos en
     * el objeto
     *
     * @param evt
     */
    @FXML
    private void eliminar(ActionEvent evt) {
        // Recovers the number from the label text, e.g. "Muestreo seleccionado: 3" splits on ":"
        // to " 3", trimmed and parsed to 3; an empty selection gives "" and parseInt throws, so
        // this relies on the button only being visible after a data cell was selected.
        int numMuestreo = Integer.parseInt(getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
        ((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(getNumeroEstrato() - 1)).getMuestraAfeccion().remove(numMuestreo - 1);
        // Passes the 0-based stratum index, which recargarTablaMuestras uses as is.
        recargarTablaMuestras(getNumeroEstrato() - 1);
    }

    /**
     * Método que modifica un muestreo seleccionado de la lista de muestreos en
     * el objeto.
     *
     * @param evt
     */
    @FXML
    private void modificar(ActionEvent evt) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

        // Opens the edit dialog from MUESTREO_AFECCION through PopupUtils.showPopUpGeneric,
        // passing this controller, a fresh DialogMuestreoTipoMuestreoCalculoAfeccionController and
        // the selected sample number as text, taken from the label the same way as in eliminar.
        PopupUtils.showPopUpGeneric(MUESTREO_AFECCION, new Stage(), mainApp, -1, -1, this, new DialogMuestreoTipoMuestreoCalculoAfeccionController(), getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), false, "Muestreo", null, "init");

    }

    /**
     * Método que hace visible o invisible los botones para la edición de las
     * muestras en la tabla
     *
     * @param visibles
     */
    public void botonesEdicionManual(Boolean visibles) {
        // Both edit buttons always get the same visibility, taken from Utils.booleanNullCheck of
        // the argument.
        buttonEliminar.setVisible(Utils.booleanNullCheck(visibles));
        buttonModificar.setVisible(Utils.booleanNullCheck(visibles));

    }

    /**
     * Método que hace visible o invisible, de forma automática, los botones
     * para la edición de las muestras en la tabla
     */
    public Boolean botonesEdicionAutomatico() {
        // Toggle: when both are visible it hides both and returns false; if either is hidden it
        // shows both and returns true, so the result is the new visibility.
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
     * Método que reinicia todos los estilos de la tabla.
     */
    private void reiniciarEstilos() {
        // The casts rely on generarTabla's layout, where every child of the box is an HBox and
        // every child of those is a Label.
        if (Utils.collectionNullCheck(vBoxMuestrasAfeccion.getChildren())) {
            for (Node hbox : vBoxMuestrasAfeccion.getChildren()) {
                HBox hbox2 = (HBox) hbox;
                if (Utils.collectionNullCheck(hbox2.getChildren())) {
                    for (Node lab : hbox2.getChildren()) {
                        Label etiqueta = (Label) lab;
                        // Null radii give square corners; width 3 matches the red selection
                        // border, so selecting does not change the cell size.
                        etiqueta.setBorder(
                                new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));

                    }
                }
            }
        }

    }

    /**
     * Método que se encarga de añadir un event listener a cada celda del panel
     *
     * @param etiqueta
     */
    private void implementarEvento(Label etiqueta) {
        // Each cell gets its own handler, which captures the label to read its id and text.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

        if (etiqueta != null) {
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {

                    // Only a double click with the primary button changes the selection; single
                    // clicks and other buttons are ignored.
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        if (event.getClickCount() == 2) {
                            // Clears the previous red highlight first, so at most one cell is
                            // highlighted at a time.
                            reiniciarEstilos();

                            // The id prefix before the dash tells data cells ("Muestreo") from
                            // header, row-number and total cells.
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
                                botonesEdicionManual(true);
                                // The part after the dash becomes the selection text that eliminar
                                // and modificar parse.
                                setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));

                            } else {
                                // Any cell that is not a data cell clears the selection and hides
                                // the edit buttons.
                                botonesEdicionManual(false);
                                setMuestreoSeleccionado("");
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Método que se encarga de actualizar la tabla despues de haber modificado
     * un muestreo
     *
     * @param nEstrato
     */
    public void recargarTablaMuestras(int nEstrato) {

        // Recalculation comes first so that the stratum totals shown by generarTotales are up to
        // date; then the local list is refilled from the model and the table rebuilt, which also
        // clears the selection.
        controladorOrigen.realizacionCalculos();
        muestras.clear();
        muestras.addAll(((Estrato97) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(nEstrato)).getMuestraAfeccion());
        generarTabla();

    }

    /**
     * @return the tasacionHC
     */
    public TasacionHC getTasacionHC() {
        // Every model read in this class goes through this static MainApp field, so edits here
        // affect the same object the rest of the application sees.
        return MainApp.tasacionHC;
    }

    /**
     * @param numeroMuestreo to set
     */
    public void setMuestreoSeleccionado(String numeroMuestreo) {
        // eliminar and modificar split this text on ":" and take what follows, so a new prefix
        // must keep exactly one colon before the number.
        labelMuestreoSeleccionado.setText("Muestreo seleccionado: ".concat(numeroMuestreo));
    }

    /**
     * @return the numeroEstrato
     */
    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    /**
     * @param numeroEstrato the numeroEstrato to set
     */
    public void setNumeroEstrato(int numeroEstrato) {
        this.numeroEstrato = numeroEstrato;
    }

    /**
     * @return the controladorOrigen
     */
    public MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    /**
     * @param controladorOrigen the controladorOrigen to set
     */
    public void setControladorOrigen(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    /**
     * Read by eliminar and modificar to get the selected sample number.
     */
    public Label getLabelMuestreoSeleccionado() {
        return labelMuestreoSeleccionado;
    }

}
