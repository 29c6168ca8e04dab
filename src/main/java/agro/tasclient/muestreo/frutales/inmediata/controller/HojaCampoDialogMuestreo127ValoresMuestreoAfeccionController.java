/*
 * Shows, in a JavaFX dialog, the sample list of one stratum of the 127 sampling, which is read
 * from the shared TasacionHC model. The list is laid out as rows of labels in
 * vBoxMuestrasAfeccion: a header row, one row per sample and a totals row. Double-clicking a
 * sample cell selects it and shows the delete and modify buttons. Deleting edits the model, asks
 * the origin tab controller to recalculate, then rebuilds the table. init must run first, because
 * it sets the origin controller and the stratum number that every later model lookup depends on.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraAfeccion;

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

public class HojaCampoDialogMuestreo127ValoresMuestreoAfeccionController  implements Initializable {

    /**
     * FXML view loaded by modificar for the popup that edits the selected sample.
     */
    private final String MUESTREO_AFECCION = "/agro/tasclient/muestreo/frutales/inmediata/view/dialog/HojaCampoDialog_Muestreo127_Afeccion.fxml";
    /**
     * Style classes given to every generated cell label.
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita","textoColorGris"};
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo127ValoresMuestreoAfeccionController.class);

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
    @FXML
    private VBox vBoxMuestrasAfeccion;

    /**
     * One-based stratum number taken from the origin tab; model lookups use numeroEstrato - 1 as
     * the list index.
     */
    private int numeroEstrato = 0;
    private MainApp mainApp;
    /**
     * Tab controller that opened this dialog; it is used to reload its table, recalculate totals
     * and decide whether a sample is saved.
     */
    private Muestreo127FrutalesPestanaEstratoController controladorOrigen = null;
    /**
     * Working copy of the stratum's sample list that the table is built from; deletion acts on the
     * model's own list, and this copy is then refilled from it.
     */
    private List<MuestraAfeccion> muestras = new ArrayList<>();

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Needs the FXML fields already injected, since it writes labelTitulo2; for example, tab
     * number 2 shows "Estrato: 2" and reads stratum index 1.
     */
    public void init(Muestreo127FrutalesPestanaEstratoController controlador, MainApp mainApp){
        this.controladorOrigen = controlador;
        this.mainApp = mainApp;
        this.numeroEstrato = controlador.getNumeroPestana();
        this.labelTitulo2.setText("Estrato: " + this.numeroEstrato);
        // Cleared before refilling so that a second call to init does not duplicate rows.
        this.muestras.clear();

        this.muestras.addAll(((Estrato127) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(this.numeroEstrato - 1)).getMuestraAfeccion());

        this.generarTabla();
        this.botonesEdicionManual(false);
    }

    /**
     * Rebuilding replaces every label, so any selection is dropped first by hiding the edit
     * buttons and blanking the selected sample text.
     */
    private void generarTabla() {
        this.botonesEdicionManual(false);
        this.setMuestreoSeleccionado("");
        this.vBoxMuestrasAfeccion.getChildren().clear();
        // Rows are only added when Utils.collectionNullCheck accepts the list; otherwise the box
        // stays empty and has no header or totals.
        if(Utils.collectionNullCheck(this.muestras)) {
            this.generarCabeceras();
            this.generarDatosMuestras();
            this.generarTotales();
        }
        // Runs after the rows are built so every new cell gets the default black border.
        this.reiniciarEstilos();
    }
    /**
     * Header ids start with "cabecera", so a double-click on a header takes the non-sample branch
     * in implementarEvento and clears the selection.
     */
    private void generarCabeceras() {
        HBox linea = new HBox();
        linea.getStyleClass().add("fondoColorPrincipal");

        @SuppressWarnings("rawtypes")
        Label cabecera0 = ComponentUtils.generarEtiqueta("cabecera-0" , " ", clasesEstilos, 60d, 60d, TextAlignment.CENTER);
        implementarEvento(cabecera0);
        linea.getChildren().add(cabecera0);

        @SuppressWarnings("rawtypes")
        Label cabecera1 = ComponentUtils.generarEtiqueta("cabecera-1", "Org.Totales", clasesEstilos, 60d, 150d, null);
        implementarEvento(cabecera1);
        linea.getChildren().add(cabecera1);

        @SuppressWarnings("rawtypes")
        Label cabecera2 = ComponentUtils.generarEtiqueta("cabecera-2" , "Org.Helados", clasesEstilos, 60d, 150d, null);
        implementarEvento(cabecera2);
        linea.getChildren().add(cabecera2);

        @SuppressWarnings("rawtypes")
        Label cabecera3 = ComponentUtils.generarEtiqueta("cabecera-3" , "% Afección", clasesEstilos, 60d, 150d, null);
        implementarEvento(cabecera3);
        linea.getChildren().add(cabecera3);

        this.vBoxMuestrasAfeccion.getChildren().add(linea);
    }

    /**
     * All three value cells of a row share the id "Muestreo-(i+1)", so double-clicking any of them
     * selects the same sample; for example, the third sample gives ids "Muestreo-3" and selection
     * text "Muestra seleccionada: 3". The number cell uses the "Label" prefix and clears the
     * selection.
     */
    private void generarDatosMuestras() {

        for(int i = 0; i < this.muestras.size(); i++) {
            HBox linea = new HBox();
            linea.getStyleClass().add("fondoColorPrincipal");

            @SuppressWarnings("rawtypes")
            Label etiqueta = ComponentUtils.generarEtiqueta("Label-" + (i + 1) , String.valueOf((i + 1)), clasesEstilos, 40d, 60d, TextAlignment.CENTER);
            implementarEvento(etiqueta);
            linea.getChildren().add(etiqueta);

            @SuppressWarnings("rawtypes")
            Label organosTotales = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1) , FormatUtils.integerToStringFormatted(this.muestras.get(i).getOrganosTotales()), clasesEstilos, 40d, 150d, null);
            implementarEvento(organosTotales);
            linea.getChildren().add(organosTotales);

            @SuppressWarnings("rawtypes")
            Label organosHelados = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1) , FormatUtils.integerToStringFormatted(this.muestras.get(i).getOrganosHelados()), clasesEstilos, 40d, 150d, null);
            implementarEvento(organosHelados);
            linea.getChildren().add(organosHelados);

            // The percentage is rounded to two decimals with Calculos.redondear before it is
            // formatted.
            @SuppressWarnings("rawtypes")
            Label porcentajeAfeccion = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1) , FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false), clasesEstilos, 40d, 150d, null);
            implementarEvento(porcentajeAfeccion);
            linea.getChildren().add(porcentajeAfeccion);


            this.vBoxMuestrasAfeccion.getChildren().add(linea);
        }

    }

    /**
     * Totals are not summed here; they are read from the stratum in the model, so they show
     * whatever the origin controller's last calculation stored there.
     */
    private void generarTotales() {
        HBox linea = new HBox();
        linea.getStyleClass().add("fondoColorPrincipal");

        @SuppressWarnings("rawtypes")
        Label total = ComponentUtils.generarEtiqueta("Total-0" , "Total", clasesEstilos, 40d, 60d, TextAlignment.CENTER);
        implementarEvento(total);
        linea.getChildren().add(total);

        // Each totals cell looks the stratum up again at index numeroEstrato - 1.
        @SuppressWarnings("rawtypes")
        Label organosTotalesTotal = ComponentUtils.generarEtiqueta("Total-1" , FormatUtils.integerToStringFormatted(((Estrato127) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(this.numeroEstrato - 1)).getOrganosTotalesTotal()), clasesEstilos, 40d, 150d, null);
        implementarEvento(organosTotalesTotal);
        linea.getChildren().add(organosTotalesTotal);

        @SuppressWarnings("rawtypes")
        Label organosHeladosTotal = ComponentUtils.generarEtiqueta("Total-2" , FormatUtils.integerToStringFormatted(((Estrato127) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(this.numeroEstrato - 1)).getOrganosHeladosTotal()), clasesEstilos, 40d, 150d, null);
        implementarEvento(organosHeladosTotal);
        linea.getChildren().add(organosHeladosTotal);

        @SuppressWarnings("rawtypes")
        Label porcentajeAfeccionTotal = ComponentUtils.generarEtiqueta("Total-3" , FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato127) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(this.numeroEstrato - 1)).getPorcentajeAfeccionTotal().doubleValue(), 2), false), clasesEstilos, 40d, 150d, null);
        implementarEvento(porcentajeAfeccionTotal);
        linea.getChildren().add(porcentajeAfeccionTotal);

        vBoxMuestrasAfeccion.getChildren().add(linea);
    }

    /**
     * Same effect as aceptar: it refreshes the origin table so it reflects any deletion made here,
     * then closes the window that owns the event.
     */
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
        this.controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(event);
    }

    /**
     * Changes are already written to the model by eliminar and by the edit popup, so accepting
     * only refreshes the origin table and closes.
     */
    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
        this.controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(event);
    }

    /**
     * Works on the model's list rather than on muestras. For example, "Muestra seleccionada: 3"
     * splits into " 3", which parses to 3 and removes index 2. A blank selection leaves nothing to
     * parse and throws.
     */
    @FXML
    private void eliminar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "eliminar");
        // El número de la muestra seleccionada figura tras los dos puntos de la etiqueta
        int numeroOrden = Integer.parseInt((this.labelMuestreoSeleccionado.getText().split(":")[1]).trim());
        ((Estrato127) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(this.numeroEstrato - 1)).getMuestraAfeccion().remove(numeroOrden-1);
        // Passes the zero-based stratum index, unlike the one-based field.
        this.recargarTablaMuestras(this.numeroEstrato - 1);
    }

    /**
     * Reads the selected sample number from the label the same way eliminar does and hands it to a
     * new HojaCampoDialogMuestreo127AfeccionController, together with this controller, using the
     * MUESTREO_AFECCION view.
     */
    @FXML
    private void modificar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "modificar");

        PopupUtils.showPopUpGeneric(
                MUESTREO_AFECCION,
                new Stage(),
                this.mainApp,
                -1.0,
                -1.0,
                this,
                new HojaCampoDialogMuestreo127AfeccionController(), this.getLabelMuestreoSeleccionado().getText().split(":")[1].trim(), false, "Muestreo", null, "init");
    }

    /**
     * The Boolean is passed through Utils.booleanNullCheck before each setVisible call, and both
     * buttons always get the same visibility.
     */
    public void botonesEdicionManual(Boolean mostrar) {
        this.buttonEliminar.setVisible(Utils.booleanNullCheck(mostrar));
        this.buttonModificar.setVisible(Utils.booleanNullCheck(mostrar));
    }

    /**
     * Toggles the pair and returns the new visibility: both visible gives hidden and false; if
     * either one is hidden, both are shown and true is returned.
     */
    public Boolean botonesEdicionAutomatico() {
        Boolean resultado;

        if(this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
            this.buttonEliminar.setVisible(false);
            this.buttonModificar.setVisible(false);
            resultado = false;
        } else {
            this.buttonEliminar.setVisible(true);
            this.buttonModificar.setVisible(true);
            resultado = true;
        }

        return resultado;
    }

    /**
     * Casts each VBox child to HBox and each of its children to Label, so only rows built from
     * labels can be added to the box. Every border is reset to black, which leaves the red
     * highlight on at most one cell.
     */
    private void reiniciarEstilos(){
        if(Utils.collectionNullCheck(this.vBoxMuestrasAfeccion.getChildren())) {
            for (Node etiqueta: this.vBoxMuestrasAfeccion.getChildren()) {
                HBox auxHBox = (HBox) etiqueta;
                if(Utils.collectionNullCheck(auxHBox.getChildren())) {
                    for (Node etiquetaHija: auxHBox.getChildren()) {
                        ((Label) etiquetaHija).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                    }
                }
            }
        }
    }

    /**
     * Only a double-click with the primary button acts. The id prefix before "-" chooses the
     * branch: "Muestreo" selects a sample, while "cabecera", "Label" and "Total" clear the
     * selection.
     */
    private void implementarEvento(Label etiqueta){
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "implementarEvento");
        if(etiqueta != null) {
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    if(event.getButton().equals(MouseButton.PRIMARY)){
                        if(event.getClickCount() == 2){
                            // Clears the previous red highlight before any new one is drawn.
                            reiniciarEstilos();
                            if("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
                                botonesEdicionManual(true);
                                // The part of the id after "-" is the one-based sample number,
                                // which eliminar and modificar later parse back out of the label
                                // text.
                                setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                            }else{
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
     * The parameter is a zero-based stratum index and shadows the one-based field. Recalculating
     * first means generarTotales reads updated totals.
     */
    public void recargarTablaMuestras(int numeroEstrato) {
        this.controladorOrigen.realizacionCalculos();
        this.muestras.clear();
        this.muestras.addAll(((Estrato127) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(numeroEstrato)).getMuestraAfeccion());
        this.generarTabla();
    }

    /**
     * Passes both strings unchanged to the origin controller, which makes the decision.
     */
    public boolean hayQueGuardarMuestraAfeccion(String numeroOrganosTotales, String numeroOrganosHelados) {
        return this.controladorOrigen.hayQueGuardarMuestraAfeccion(numeroOrganosTotales, numeroOrganosHelados);
    }

    /**
     * The model is a static field on MainApp, shared by all controllers; every lookup in this
     * dialog goes through here.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * The colon in this text is what eliminar and modificar split on to get the sample number; an
     * empty value leaves nothing after it.
     */
    public void setMuestreoSeleccionado(String valor) {
        this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(valor));
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    public void setNumeroEstrato(int numeroEstrato) {
        this.numeroEstrato = numeroEstrato;
    }

    public Muestreo127FrutalesPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo127FrutalesPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    public Label getLabelMuestreoSeleccionado() {
        return labelMuestreoSeleccionado;
    }
}
