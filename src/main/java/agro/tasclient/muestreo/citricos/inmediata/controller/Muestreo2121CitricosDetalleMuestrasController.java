/*
 * Shows one stratum's citrus samples from the shared MainApp.tasacionHC model as a table of labels
 * inside vBoxMuestras, and lets the user delete a sample or open the sampling dialog. init takes
 * the stratum number from the calling tab controller, copies that stratum's samples into a local
 * list and builds a header row, one row per sample, then mean and total rows read from the
 * stratum. Double-clicking a sample's data cell outlines it in red, writes its number into
 * labelMuestraSeleccionada and shows the delete and modify buttons. Deleting reads that number
 * back from the label text, removes the sample from the model, runs the origin controller's
 * calculations and rebuilds the table. Closing or accepting asks the origin controller to reload
 * its stratum table before the stage closes.
 */
package agro.tasclient.muestreo.citricos.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.Estrato21X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestraInmediataSiniestrosTempranos;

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
 * Controller of the sample-detail popup for one stratum; init must run before any handler, because
 * they all use controladorOrigen and numeroEstrato set there.
 */
public class Muestreo2121CitricosDetalleMuestrasController implements Initializable {

    /* ************** CONSTANTES ************** */

    private final String MUESTREO = "/agro/tasclient/muestreo/citricos/inmediata/view/dialog/muestreo2121citricos_muestreo.fxml";

    // Clases o estilos CSS
    private String[] clasesEstilos = new String[3];

    private static final Logger LOGGER = Logger.getLogger(Muestreo2121CitricosDetalleMuestrasController.class);

    /* ************** ATRIBUTOS ************** */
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
    // Atributos para el correcto funcionamiento
    private int numeroEstrato = 0;
    private MainApp mainApp;
    /**
     * Tab controller that opened this popup; set in init and used without a null check by the
     * button handlers and recargarTablaMuestras.
     */
    private Muestreo2121CitricosPestanaEstratoController controladorOrigen = null;
    /**
     * Local list holding the stratum's samples for drawing; eliminar removes from the model's
     * list, and recargarTablaMuestras refills this one from it.
     */
    private List<MuestraInmediataSiniestrosTempranos> muestras = new ArrayList<>();
    /**
     * Width of the two data columns; the sample-number column is fixed at 60.
     */
    private double anchuraCelda = 200;

    /* ************** CONSTRUCTORES ************** */

    public Muestreo2121CitricosDetalleMuestrasController() {
        // Every generated cell label receives these three style classes.
        clasesEstilos[0] = "textoTam14";
        clasesEstilos[1] = "textoNegrita";
        clasesEstilos[2] = "textoColorGris";
    }

    /* ************** MÉTODOS ************** */

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    // Método que se usa para inicializar el controller
    public void init(Muestreo2121CitricosPestanaEstratoController controladorOrigen, MainApp mainApp) {
        this.controladorOrigen = controladorOrigen;
        this.mainApp = mainApp;
        // The tab number is 1-based while the model's stratum list is 0-based, so tab 2 reads
        // get(1).
        this.numeroEstrato = controladorOrigen.getNumeroPestana();
        // Número del estrato seleccionado
        labelNumeroEstrato.setText(String.valueOf(numeroEstrato));

        // Cargamos las muestras
        this.muestras.clear();
        this.muestras.addAll(((Estrato21X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(numeroEstrato-1)).getMuestras());
        generarTabla();

        botonesEdicionManual(false);
    }

    /**
     * Rebuilds the whole table from muestras and clears any selection, hiding the edit buttons.
     */
    private void generarTabla() {
        botonesEdicionManual(false);
        setMuestraSeleccionada("");
        vBoxMuestras.getChildren().clear();
        // Header, sample and summary rows are added only when Utils.collectionNullCheck accepts
        // the sample list; otherwise the table is left empty.
        if (Utils.collectionNullCheck(muestras)) {
            // Generamos las cabeceras
            generarCabeceras();

            generarDatosMuestras();

            generarMediasYTotales();
        }

        // Gives every new cell the black 3-pixel border that marks it as unselected.
        reiniciarEstilos();
    }

    /**
     * Header ids start with "cabecera", not "Muestreo", so double-clicking a header clears the
     * selection instead of selecting.
     */
    private void generarCabeceras() {
        // Creamos la cabecera de la tabla mediante un contenedor HBox
        HBox box = new HBox();
        box.getStyleClass().add("fondoColorPrincipal");
        // Creamos la celda de la columna con el número de muestra
        Label label = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
        implementarEvento(label);
        box.getChildren().add(label);

        Label label1 = ComponentUtils.generarEtiqueta("cabecera-1", "Kilos en árbol", clasesEstilos, 60.0, anchuraCelda, null);
        implementarEvento(label1);
        box.getChildren().add(label1);

        Label label2 = ComponentUtils.generarEtiqueta("cabecera-2", "Nº árboles muestreados", clasesEstilos, 60.0, anchuraCelda, null);
        implementarEvento(label2);
        box.getChildren().add(label2);

        vBoxMuestras.getChildren().add(box);
    }

    /**
     * Both data cells of row i get id "Muestreo-(i+1)", so double-clicking either selects that
     * sample; for the third row the id is "Muestreo-3" and the label then reads "Muestra
     * seleccionada: 3". The number cell uses the "Label" prefix and cannot be selected.
     */
    private void generarDatosMuestras() {
        // Mostramos las muestras que ya existen
        for (int i = 0; i < muestras.size(); i++) {
            // Creamos la fila de la muestra mediante un contenedor HBox
            HBox box = new HBox();
            box.getStyleClass().add("fondoColorPrincipal");
            // Creamos la celda con el número de muestra
            Label label = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf(i + 1), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
            implementarEvento(label);
            box.getChildren().add(label);

            Label label1 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getKilosEnArbol()), clasesEstilos, 40.0, anchuraCelda, null);
            implementarEvento(label1);
            box.getChildren().add(label1);

            Label label2 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1), FormatUtils.integerToStringFormatted(muestras.get(i).getNumeroArbolesMuestreados()), clasesEstilos, 40.0, anchuraCelda, null);
            implementarEvento(label2);
            box.getChildren().add(label2);

            vBoxMuestras.getChildren().add(box);
        }
    }

    /**
     * Means are not computed here but read from the stratum and shown with two decimals (a mean of
     * 12.5 shows as "12.50" in a locale using a point); totals are shown as formatted integers.
     */
    private void generarMediasYTotales() {
        DecimalFormat d = new DecimalFormat("#0.00");
        // The stratum is read again from the model so the values reflect the latest
        // realizacionCalculos run.
        Estrato21X estrato = (Estrato21X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(numeroEstrato-1);
        // Media de arboles muestreados
        String numeroArbolesMuestreadosMediaFormatted = d.format(estrato.getNumeroArbolesMuestreadosMedia());

        // Fila con la media
        HBox box = new HBox();
        box.getStyleClass().add("fondoColorPrincipal");
        // "Media" and "Total" id prefixes keep the summary cells unselectable.
        Label label = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
        implementarEvento(label);
        box.getChildren().add(label);

        Label label1 = ComponentUtils.generarEtiqueta("Media-1", d.format(estrato.getKilosEnArbolMedia()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(label1);
        box.getChildren().add(label1);

        Label label2 = ComponentUtils.generarEtiqueta("Media-2", d.format(estrato.getNumeroArbolesMuestreadosMedia()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(label2);
        box.getChildren().add(label2);

        vBoxMuestras.getChildren().add(box);

        // Fila con el total
        HBox box2 = new HBox();
        box2.getStyleClass().add("fondoColorPrincipal");
        Label label3 = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
        implementarEvento(label3);
        box2.getChildren().add(label3);

        Label label4 = ComponentUtils.generarEtiqueta("Total-1", FormatUtils.integerToStringFormatted(estrato.getKilosEnArbolTotal()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(label4);
        box2.getChildren().add(label4);

        Label label5 = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.integerToStringFormatted(estrato.getNumeroArbolesMuestreadosTotal()), clasesEstilos, 40.0, anchuraCelda, null);
        implementarEvento(label5);
        box2.getChildren().add(label5);

        vBoxMuestras.getChildren().add(box2);

    }

    /*EVENTOS DE LOS BOTONES*/
    @FXML
    private void cerrar(ActionEvent event) {
        // The reload comes before closing so the tab's stratum table reflects deletions made here.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

        // Lanzamos recálculo antes de cerrar
        controladorOrigen.reloadTablaEstrato();

        // Cerramos la ventana
        PopupUtils.closeStage(event);
    }

    /**
     * Behaves exactly like cerrar: reload the stratum table, then close.
     */
    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Lanzamos recálculo antes de aceptar
        controladorOrigen.reloadTablaEstrato();

        // Cerramos la ventana
        PopupUtils.closeStage(event);
    }

    /**
     * The sample number is the text after the colon of labelMuestraSeleccionada: "Muestra
     * seleccionada: 3" gives 3, which removes index 2 from the model's list. The button is shown
     * only after a data cell has been selected, which fills that label.
     */
    @FXML
    private void eliminar(ActionEvent event) {
        // Obtenemos el número de la muestra seleccionada
        int numMuestraSeleccionada = Integer.parseInt(labelMuestraSeleccionada.getText().split(":")[1].trim());
        ((Estrato21X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(numeroEstrato-1)).getMuestras().remove(numMuestraSeleccionada - 1);

        // Passes the 0-based stratum index, unlike numeroEstrato.
        recargarTablaMuestras(numeroEstrato-1);
    }

    /**
     * Opens the sampling dialog in a new Stage with a fresh controller, handing it this controller
     * and the stratum number as text; PopupUtils is given "init" as the method name to call on the
     * new controller.
     */
    @FXML
    private void modificar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

        PopupUtils.showPopUpGeneric(MUESTREO,
                new Stage(),
                mainApp,
                -1,
                -1,
                this,
                new Muestreo2121CitricosMuestreoController(),
                String.valueOf(numeroEstrato),
                false,
                "Muestreo",
                null,
                "init");
    }

    /* ************** FUNCIONES COMUNES ************** */
    public void botonesEdicionManual(Boolean b) {
        // Both edit buttons always get the same visibility; the Boolean goes through
        // Utils.booleanNullCheck since it may be null.
        buttonEliminar.setVisible(Utils.booleanNullCheck(b));
        buttonModificar.setVisible(Utils.booleanNullCheck(b));
    }

    /**
     * Toggles the edit buttons: if both are visible it hides them and returns false; otherwise,
     * including when only one is visible, it shows both and returns true.
     */
    public Boolean botonesEdicionAutomatico() {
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
     * Puts every cell back to the black unselected border; the casts require every row to be an
     * HBox and every cell a Label.
     */
    private void reiniciarEstilos() {
        if (Utils.collectionNullCheck(vBoxMuestras.getChildren())) {
            for (Node node : vBoxMuestras.getChildren()) {
                HBox box = (HBox) node;
                if (Utils.collectionNullCheck(box.getChildren())) {
                    for (Node nodo : box.getChildren()) {
                        Label etiqueta = (Label) nodo;
                        etiqueta.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3.0))));
                    }
                }
            }
        }
    }

    /*
    Método que implementa el evento que sirve para poder seleccionar las celdas con las muestras de la tabla
     */
    private void implementarEvento(Label etiqueta) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
        if (etiqueta != null) {
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent t) {
                    // Only a primary-button double click acts; single clicks and other buttons are
                    // ignored.
                    if (t.getButton().equals(MouseButton.PRIMARY)) {
                        if (t.getClickCount() == 2) {
                            // Hay que reiniciar para que solo exista una celda activa en todo momento
                            reiniciarEstilos();
                            // Aplicamos el estilo de selección de la celda
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                // Reached only for cells whose id prefix is "Muestreo", that is
                                // the two data cells of a sample row.
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + t.getClickCount());
                                botonesEdicionManual(true);
                                // The part after the dash is the 1-based sample number, e.g.
                                // "Muestreo-4" gives "4".
                                setMuestraSeleccionada(etiqueta.getId().split("-")[1]);
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3.0))));
                            } else {
                                // Any other cell hides the edit buttons and clears the selection;
                                // reiniciarEstilos has already removed the red border.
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
     * numEstrato is a 0-based index into the model's stratum list. The origin's calculations run
     * first so that generarMediasYTotales, called through generarTabla, shows up-to-date means and
     * totals.
     */
    public void recargarTablaMuestras(int numEstrato) {
        // Lanzamos los cálculos del estrato
        controladorOrigen.realizacionCalculos();

        this.muestras.clear();
        this.muestras.addAll(((Estrato21X) getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(numEstrato)).getMuestras());
        generarTabla();
    }

    /* ************** GETTERS Y SETTERS ************** */

    public TasacionHC getTasacionHC() {
        // All controllers read and change this single static model, so changes here are seen by
        // the tab controller.
        return MainApp.tasacionHC;
    }

    public void setMuestraSeleccionada(String muestra) {
        // eliminar parses this text by splitting on ":", so the prefix must keep exactly one colon
        // before the number.
        labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(muestra));
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    public void setNumeroEstrato(int numeroEstrato) {
        this.numeroEstrato = numeroEstrato;
    }

    public Label getLabelMuestraSeleccionada() {
        return labelMuestraSeleccionada;
    }

    public Muestreo2121CitricosPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo2121CitricosPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    public Label getLabelNumeroEstrato() {
        return labelNumeroEstrato;
    }

    public void setLabelNumeroEstrato(Label labelNumeroEstrato) {
        this.labelNumeroEstrato = labelNumeroEstrato;
    }

    public void setLabelMuestraSeleccionada(Label labelMuestraSeleccionada) {
        this.labelMuestraSeleccionada = labelMuestraSeleccionada;
    }

}
