/*
 * Builds and drives a compact data-entry popup for one stratum of a definitive olive sampling,
 * with a header row, a row of editable inputs and a read-only row of the stratum's stored
 * averages. `init` must run first: it stores the tab controller and the parent controller, derives
 * the stratum index and the fruit state, then builds the table. Focus-loss and value listeners
 * normalise the typed numbers and recompute the calculated kilos per tree from surface, fruit
 * state, productive index and the parent's sampled units. The OK button packs the inputs into a
 * positional list, has the parent validate and store it, runs the parent's calculation only when
 * the frutos/kilo check passes, then rebuilds the table. All data is read from and written to the
 * shared `MainApp.tasacionHC` model.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controller for the abbreviated field sheet; it keeps no copy of the sampling data and reads
 * everything through `getTasacionHC()` each time.
 */
public class HojaCampoMuestreoEstratoAbreviadoController implements Initializable {

    /**
     * Logger used only by the trace call in `initialize`.
     */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreoEstratoAbreviadoController.class);

    @FXML
    private AnchorPane anchorPanePrincipal;

    @FXML
    private HBox hBoxMuestreoReducido;

    @FXML
    private VBox vBoxReducido;

    @FXML
    private VBox vBoxReducidoBotones;

    @FXML
    private Rectangle rectangleMuestreo;

    @FXML
    private Button buttonCerrar;

    // Constantes
    private final String labelStyleEditable             = "-fx-font-family:System; -fx-border-color: #5C5C5C;  "
            + "-fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF;" + " -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

    /**
     * Grey-background variant of the editable style, used for the read-only averages row.
     */
    private final String labelStyleNonEditable          = "-fx-font-family:System; -fx-border-color: #5C5C5C;  "
            + "-fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE;" + " -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";

    /**
     * Yellow-background style that marks the calculated kilos-per-tree input, which the user
     * cannot type into.
     */
    private final String celdaAmarilla                  = "-fx-font-family:System; -fx-border-color: #5C5C5C;  "
            + "-fx-border-style: solid; -fx-border-width: 1.0px; "
            + " -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

    private MainApp                                    mainApp;
    /**
     * Zero-based index into the stratum list, set once in `init` as the tab number minus one.
     */
    private int                                        estrato;

    /**
     * The stratum tab that opened this sheet; its tab number selects the stratum and its
     * tree-count field feeds validation.
     */
    private Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen = null;
    /**
     * Parent sampling controller that validates, stores and calculates samples and supplies the
     * sampled units and the sample-type combo.
     */
    private Muestreo4625DefinitivaOlivarController              controladorPadre  = null;

    /**
     * Fruit state passed into each sample and used as a lookup key in the kilos calculation; "N"
     * unless the stratum already has production samples.
     */
    private String estadoFruto = "N";

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Only logs a trace; the table cannot be built here because the controllers it needs
        // arrive later through `init`.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Entry point after the FXML is loaded; `controladorOrigen` must not be null, because its tab
     * number is read straight away.
     */
    public void init(Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen,
            Muestreo4625DefinitivaOlivarController controladorPadre) {
        this.controladorOrigen = controladorOrigen;
        this.controladorPadre = controladorPadre;
        // Tab numbers start at 1 while the stratum list is zero-based, so tab 1 maps to index 0.
        this.estrato = this.controladorOrigen.getNumeroPestana() - 1;

        // When the production-sample check passes, the fruit state is copied from the last sample
        // in the list (index size minus one), so a new sample inherits the latest recorded state.
        if (Utils.collectionNullCheck(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(estrato).getMuestrasProduccion())) {
            int sizeMuestras = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(estrato).getMuestrasProduccion().size();
            estadoFruto = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(estrato).getMuestrasProduccion()
                    .get(sizeMuestras - 1).getEstadoFruto();
        } else {
            // Falls back to "N", the same default as the field, so the lookup in the calculation
            // always receives a value.
            estadoFruto = "N";
        }

        // Builds the table once on open; the OK handler calls the same method again after each
        // save.
        loadTablaAbreviado(this);

    }

    /**
     * Rebuilds the whole table from scratch. It creates fresh controls and listeners on every call
     * and never reuses the previous ones, so any value typed before a rebuild is lost.
     */
    private void loadTablaAbreviado(HojaCampoMuestreoEstratoAbreviadoController controller) {

        // CABECERA VBOX
        controller.getvBoxReducido().setSpacing(0);
        // Both containers are cleared first so that a rebuild after OK replaces the rows instead
        // of stacking a second header and button beneath the old ones.
        controller.getvBoxReducido().getChildren().clear();

        controller.getvBoxReducidoBotones().setSpacing(0);
        controller.getvBoxReducidoBotones().getChildren().clear();

        // Five header labels, one per column, each 127.5 wide, giving the column widths that both
        // data rows copy.
        Label labelSupBase = new Label();
        Label labelIndProd = new Label();
        Label labelKgOlivo = new Label();
        Label labelKgOlivoC = new Label();
        Label labelFrutosKilo = new Label();

        final String estiloCabecera = "-fx-font-family:System; -fx-border-color: #5C5C5C;  "
                + "-fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; " + "-fx-font-weight: bold;";

        labelSupBase.setPrefSize(127.5, 60.00);
        labelSupBase.setText("Sup. Base");
        labelSupBase.setStyle(estiloCabecera);
        labelSupBase.setWrapText(true);
        labelSupBase.setAlignment(Pos.CENTER);
        labelSupBase.setFocusTraversable(false);

        labelIndProd.setPrefSize(127.5, 60.00);
        labelIndProd.setText("Índ. Produc.");
        labelIndProd.setStyle(estiloCabecera);
        labelIndProd.setWrapText(true);
        labelIndProd.setAlignment(Pos.CENTER);
        labelIndProd.setFocusTraversable(false);

        labelKgOlivo.setPrefSize(127.5, 60.00);
        labelKgOlivo.setText("Kg/Olivo");
        labelKgOlivo.setStyle(estiloCabecera);
        labelKgOlivo.setWrapText(true);
        labelKgOlivo.setAlignment(Pos.CENTER);
        labelKgOlivo.setFocusTraversable(false);

        labelKgOlivoC.setPrefSize(127.5, 60.00);
        labelKgOlivoC.setText("Kg/Olivo Calc.");
        labelKgOlivoC.setStyle(estiloCabecera);
        labelKgOlivoC.setWrapText(true);
        labelKgOlivoC.setAlignment(Pos.CENTER);
        labelKgOlivoC.setFocusTraversable(false);

        labelFrutosKilo.setPrefSize(127.5, 60.00);
        labelFrutosKilo.setText("Frutos Kg/Suelo");
        labelFrutosKilo.setStyle(estiloCabecera);
        labelFrutosKilo.setWrapText(true);
        labelFrutosKilo.setAlignment(Pos.CENTER);
        labelFrutosKilo.setFocusTraversable(false);

        HBox cabecera = new HBox();
        cabecera.setSpacing(0);
        cabecera.setPrefWidth(510.00);
        cabecera.setPrefHeight(60.00);
        cabecera.getChildren().addAll(labelSupBase, labelIndProd, labelKgOlivo, labelKgOlivoC, labelFrutosKilo);

        controller.getvBoxReducido().getChildren().add(cabecera);

        // The OK button lives in its own VBox, beside the table, rather than inside a table row.
        Button botonOk = new Button("OK");
        botonOk.setPrefSize(90, 60);
        botonOk.getStyleClass().add("botonesVerdes");

        controller.getvBoxReducidoBotones().getChildren().add(botonOk);

        // Each data row is 40 high, and its width of 638 roughly matches five columns of 127.5
        // (637.5).
        HBox fila1 = new HBox();
        fila1.setSpacing(0);
        fila1.setPrefWidth(638.00);
        fila1.setPrefHeight(40.00);
        fila1.setId("fila1Redu");

        HBox fila2 = new HBox();
        fila2.setSpacing(0);
        fila2.setPrefWidth(638.00);
        fila2.setPrefHeight(40.00);
        fila2.setId("fila2Redu");

        // Editable inputs for the first data row, in header order: surface, productive index (a
        // combo), kilos per tree, calculated kilos per tree and fruits or kilos on the ground.
        AgroTextFieldNumerico cajaSupBase = new AgroTextFieldNumerico();
        cajaSupBase.setId("cajaSupBase");

        JFXComboBox<String> cajaIndProd = new JFXComboBox<String>();
        cajaIndProd.setId("cajaIndProd");

        AgroTextFieldNumerico cajaKgOlivo = new AgroTextFieldNumerico();
        cajaKgOlivo.setId("cajaKgOlivo");

        AgroTextFieldNumerico cajaKgOlivoC = new AgroTextFieldNumerico();
        cajaKgOlivoC.setId("cajaKgOlivoC");

        AgroTextFieldNumerico cajaFrutosKilo = new AgroTextFieldNumerico();
        cajaFrutosKilo.setId("cajaFrutosKilo");

        // Campos deshabilitados
        TextField textoSupBase = new TextField();
        TextField textoIndProd = new TextField();
        TextField textoKgOlivo = new TextField();
        TextField textoKgOlivoC = new TextField();
        TextField textoFrutosKilo = new TextField();

        // CAMPOS ACTIVOS

        // SUPERFICIE
        cajaSupBase.setText("");
        // Key handlers are cleared here and attached again near the end of the method, once every
        // control that the listeners refer to exists.
        cajaSupBase.setUserData(5);
        cajaSupBase.setStyle(labelStyleEditable);
        cajaSupBase.setOnKeyTyped(null);
        cajaSupBase.setEditable(true);

        // COMBOBOX INDICE PRODUCTIVO
        cajaIndProd.getItems().addAll(Arrays.asList("0", "1", "1,5", "2", "2,5", "3", "3,5", "4", "4,5", "5", "5,5", "6"));
        cajaIndProd.setUserData(5);
        cajaIndProd.setStyle(labelStyleEditable);
        cajaIndProd.setOnKeyTyped(null);
        // The combo's editor is read-only, so only the listed strings can be chosen, and the start
        // value "0" means the calculation never receives an empty index on first use.
        cajaIndProd.getEditor().setEditable(false);
        cajaIndProd.setValue("0");

        // KILOS OLIVO REAL
        cajaKgOlivo.setText("");
        cajaKgOlivo.setUserData(5);
        cajaKgOlivo.setStyle(labelStyleEditable);
        cajaKgOlivo.setOnKeyTyped(null);
        cajaKgOlivo.setEditable(true);

        // KILOS OLIVO CALCULADO
        cajaKgOlivoC.setText("");
        cajaKgOlivoC.setUserData(5);
        cajaKgOlivoC.setStyle(celdaAmarilla);
        cajaKgOlivoC.setOnKeyTyped(null);
        // Kept read-only because the surface and index listeners fill it from the calculation.
        cajaKgOlivoC.setEditable(false);

        // KILOS-FRUTOS SUELO
        cajaFrutosKilo.setText("");
        cajaFrutosKilo.setUserData(5);
        cajaFrutosKilo.setStyle(labelStyleEditable);
        cajaFrutosKilo.setOnKeyTyped(null);
        cajaFrutosKilo.setEditable(true);

        // Each input takes its header label's width and the row height, so the columns line up:
        // 127.5 by 40.
        cajaSupBase.setPrefSize(labelSupBase.getPrefWidth(), fila1.getPrefHeight());
        cajaIndProd.setPrefSize(labelIndProd.getPrefWidth(), fila1.getPrefHeight());
        cajaKgOlivo.setPrefSize(labelKgOlivo.getPrefWidth(), fila1.getPrefHeight());
        cajaKgOlivoC.setPrefSize(labelKgOlivoC.getPrefWidth(), fila1.getPrefHeight());
        cajaFrutosKilo.setPrefSize(labelFrutosKilo.getPrefWidth(), fila1.getPrefHeight());

        fila1.getChildren().addAll(cajaSupBase, cajaIndProd, cajaKgOlivo, cajaKgOlivoC, cajaFrutosKilo);

        // The editable row goes in right under the header; the read-only row built next shows the
        // stratum's stored averages for surface, index, kilos, calculated kilos and ground fruits
        // or kilos.
        controller.getvBoxReducido().getChildren().add(fila1);

        // CAMPOS DESACTIVADOS

        textoSupBase.setText((getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                .getSuperficieBaseMedia() != null)
                        ? FormatUtils.doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(
                                        getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                                                .getSuperficieBaseMedia().doubleValue(),
                                        2),
                                false)
                        : "0,00");
        // The surface average set just above is rounded to two decimals and formatted, or shown as
        // "0,00" when the model has no value.
        textoSupBase.setStyle(labelStyleNonEditable);
        textoSupBase.setEditable(false);
        textoSupBase.setFocusTraversable(false);
        textoSupBase.setId("cajaSupBaseDisabled");

        // Same pattern for the productive-index average: a null average shows "0,00", otherwise
        // the value is rounded to two decimals and formatted.
        textoIndProd.setText((getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                .getIndiceProductivoMEdia() != null)
                        ? FormatUtils
                                .doubleToLocalCurrencyStringFormatted(
                                        Calculos.redondear(
                                                getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                                                        .get(controladorOrigen.getNumeroPestana() - 1).getIndiceProductivoMEdia().doubleValue(),
                                                2),
                                        false)
                        : "0,00");
        textoIndProd.setStyle(labelStyleNonEditable);
        textoIndProd.setEditable(false);
        textoIndProd.setFocusTraversable(false);
        textoIndProd.setId("cajaIndProdDisabled");

        // Kilos-per-tree average, with the same null-to-"0,00" fallback and two-decimal rounding.
        textoKgOlivo.setText((getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                .getKilosOlivoMedia() != null)
                        ? FormatUtils
                                .doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                                        getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                                                .getKilosOlivoMedia().doubleValue(),
                                        2), false)
                        : "0,00");
        textoKgOlivo.setStyle(labelStyleNonEditable);
        textoKgOlivo.setEditable(false);
        textoKgOlivo.setFocusTraversable(false);
        textoKgOlivo.setId("cajaKgOlivoDisabled");

        // Calculated kilos-per-tree average, with the same fallback and rounding.
        textoKgOlivoC.setText((getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                .getKilosOlivoCalculadoMedia() != null)
                        ? FormatUtils
                                .doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                                        getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                                                .getKilosOlivoCalculadoMedia().doubleValue(),
                                        2), false)
                        : "0,00");
        textoKgOlivoC.setStyle(labelStyleNonEditable);
        textoKgOlivoC.setEditable(false);
        textoKgOlivoC.setFocusTraversable(false);
        textoKgOlivoC.setId("cajaKgOlivoCDisabled");

        // The last column depends on the summary's sample type: type 2 shows the ground-fruits
        // average, and any other type shows the ground-kilos average. Either one falls back to
        // "0,00" when it is null.
        textoFrutosKilo.setText(MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra().equals(2)
                ? ((getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                        .getFrutosSueloMedia() != null)
                                ? FormatUtils
                                        .doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                                                .getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                                                .getFrutosSueloMedia().doubleValue(), 2), false)
                                : "0,00")
                : ((getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                        .getKilosSueloMedia() != null)
                                ? FormatUtils
                                        .doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                                                .getMuestreoOlivarDefinitivaUnico().getEstrato().get(controladorOrigen.getNumeroPestana() - 1)
                                                .getKilosSueloMedia().doubleValue(), 2), false)
                                : "0,00"));
        textoFrutosKilo.setStyle(labelStyleNonEditable);
        textoFrutosKilo.setEditable(false);
        textoFrutosKilo.setFocusTraversable(false);
        textoFrutosKilo.setId("cajaFrutosKiloDisabled");

        // The read-only cells take the same column widths as the header, so all three rows align.
        textoSupBase.setPrefSize(labelSupBase.getPrefWidth(), fila2.getPrefHeight());
        textoIndProd.setPrefSize(labelIndProd.getPrefWidth(), fila2.getPrefHeight());
        textoKgOlivo.setPrefSize(labelKgOlivo.getPrefWidth(), fila2.getPrefHeight());
        textoKgOlivoC.setPrefSize(labelKgOlivoC.getPrefWidth(), fila2.getPrefHeight());
        textoFrutosKilo.setPrefSize(labelFrutosKilo.getPrefWidth(), fila2.getPrefHeight());

        fila2.getChildren().addAll(textoSupBase, textoIndProd, textoKgOlivo, textoKgOlivoC, textoFrutosKilo);

        controller.getvBoxReducido().getChildren().add(fila2);

        // EVENTOS BOTON OK
        botonOk.setOnAction(event -> {

            // Builds the positional sample list that the parent expects. Index 4 is surface, 6
            // fruit state, 7 the selected index, 8 kilos per tree, 9 calculated kilos, 10 ground
            // fruits/kilos, and the other positions are fixed literals. `Arrays.asList` gives a
            // fixed-size list.
            final List<String> entrada = Arrays.asList("0", "0", "2", "N", cajaSupBase.getText(), "0", estadoFruto, cajaIndProd.getSelectionModel().getSelectedItem(),
                    cajaKgOlivo.getText(), cajaKgOlivoC.getText(), cajaFrutosKilo.getText(), "0", "0", "0");

            // The parent decides validity, and it also receives the tree count typed in the
            // originating tab.
            final boolean valoresEntradaCorrectos = controladorPadre.validarValoresEntrada(entrada, controladorOrigen.getTextFieldNumArboles().getText());

            if (valoresEntradaCorrectos) {

                // The sample is stored before the frutos/kilo check, so it is kept even when the
                // calculation below is skipped.
                controladorPadre.guardarMuestraEnModeloDeDatos(entrada, estrato);

                if (frutosKiloCorrectos(entrada)) {

                    // The olive calculation runs only when `frutosKiloCorrectos` finds no missing
                    // frutos/kilo.
                    controladorPadre.realizarCalculosOlivar();

                } else {

                    // Tells the user that frutos/kilo must be entered before the calculation can
                    // run, styled with the currently selected stylesheet.
                    AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR", "AVISO", "Debe introducir frutos/kilo para realizar el cálculo", true, null,
                            getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

                    // Recarga los valores en el controlador padre
                    controladorPadre.loadValues();
                }

                // After a valid save, the parent refreshes the enabled state of its sampled-units
                // controls whichever branch ran.
                controladorPadre.habilitarDeshabilitarUnidadesMuestreadas();

                // Rebuilding clears the inputs for the next sample and rereads the averages, which
                // may have changed.
                loadTablaAbreviado(this);

            }

        });

        // REGLAS TECLADO
        cajaSupBase.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));

        // The key handler just above passes each keystroke to `decimalValidationAndLengthAndDec`
        // with 3 and 2. This listener acts only on focus loss: it normalises the text, then
        // recomputes both kilos fields.
        cajaSupBase.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {
            @Override
            public void changed(javafx.beans.value.ObservableValue<? extends Boolean> value, Boolean valorAnterior, Boolean valorNuevo) {
                if (!valorNuevo) {
                    if (StringUtils.isBlank(cajaSupBase.getText())) {
                        // A blank field becomes "0,00", so the parse below always gets a number.
                        cajaSupBase.setText("0,00");
                    }

                    // Dots are stripped as grouping marks and the comma becomes the decimal point
                    // before parsing. For example, "1.234,567" becomes 1234.567, then 1234.57
                    // after rounding, and FormatUtils formats it back.
                    cajaSupBase.setText(FormatUtils
                            .doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaSupBase.getText().replace(".", "").replace(",", ".")), 2),
                                    false)
                            .trim());

                    // Both the calculated and the real kilos-per-tree fields receive the computed
                    // value, using the sampled units currently shown in the parent.
                    cajaKgOlivoC.setText(calculoKilosOlivoCalculada(cajaSupBase.getText(), estadoFruto, cajaIndProd.getSelectionModel().getSelectedItem(),
                            controladorPadre.getTextFieldUnidadesMuestreadas().getText()));
                    cajaKgOlivo.setText(calculoKilosOlivoCalculada(cajaSupBase.getText(), estadoFruto, cajaIndProd.getSelectionModel().getSelectedItem(),
                            controladorPadre.getTextFieldUnidadesMuestreadas().getText()));
                }
            }
        });

        // A change of productive index also recomputes both kilos fields, using whatever surface
        // text is in place at that moment.
        cajaIndProd.valueProperty().addListener(new javafx.beans.value.ChangeListener<String>() {
            @Override
            public void changed(javafx.beans.value.ObservableValue<? extends String> value, String valorAnterior, String valorNuevo) {
                // Blank values are skipped, which avoids handing an empty index to the
                // calculation's map lookup.
                if (!StringUtils.isBlank(valorNuevo)) {

                    cajaKgOlivoC.setText(calculoKilosOlivoCalculada(cajaSupBase.getText(), estadoFruto, cajaIndProd.getSelectionModel().getSelectedItem(),
                            controladorPadre.getTextFieldUnidadesMuestreadas().getText()));
                    cajaKgOlivo.setText(calculoKilosOlivoCalculada(cajaSupBase.getText(), estadoFruto, cajaIndProd.getSelectionModel().getSelectedItem(),
                            controladorPadre.getTextFieldUnidadesMuestreadas().getText()));
                }
            }
        });

        // Kilos per tree uses the same keystroke rule as surface, with arguments 3 and 2.
        cajaKgOlivo.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));

        // On focus loss, kilos per tree is only normalised to two decimals; it does not trigger a
        // recalculation.
        cajaKgOlivo.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {
            @Override
            public void changed(javafx.beans.value.ObservableValue<? extends Boolean> value, Boolean valorAnterior, Boolean valorNuevo) {
                if (!valorNuevo) {
                    if (StringUtils.isBlank(cajaKgOlivo.getText())) {
                        cajaKgOlivo.setText("0,00");
                    }

                    cajaKgOlivo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                            Calculos.redondear(FormatUtils.stringToDouble(cajaKgOlivo.getText().replace(".", "").replace(",", ".")), 2), false).trim());

                }
            }
        });

        // The keystroke rule follows the parent's sample-type combo: text containing "Kilos"
        // allows decimals (3 and 2), and anything else allows only digits, using
        // `numericValidationAndLength` with 6.
        cajaFrutosKilo.setOnKeyTyped(event -> {
            if (controladorPadre.getComboBoxTipoMuestra().getValue().contains("Kilos")) {
                Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
            } else {
                Utils.stringToBigDecimal(ValidacionPeritoUtils.numericValidationAndLength(event, 6));
            }
        });

        cajaFrutosKilo.focusedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {
            @Override
            public void changed(javafx.beans.value.ObservableValue<? extends Boolean> value, Boolean valorAnterior, Boolean valorNuevo) {
                // The blank default and the formatting both follow the same "Kilos" test, so the
                // field holds either a two-decimal amount or a whole count.
                if (!valorNuevo) {
                    if (StringUtils.isBlank(cajaFrutosKilo.getText())) {

                        if (controladorPadre.getComboBoxTipoMuestra().getValue().contains("Kilos")) {
                            cajaFrutosKilo.setText("0,00");
                        } else {
                            cajaFrutosKilo.setText("0");
                        }
                    }
                    if (controladorPadre.getComboBoxTipoMuestra().getValue().contains("Kilos")) {
                        cajaFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
                                Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilo.getText().replace(".", "").replace(",", ".")), 2), false).trim());
                    } else {
                        // In count mode, dots are stripped before parsing as an integer, so
                        // "12.500" becomes 12500 before being formatted again.
                        cajaFrutosKilo.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaFrutosKilo.getText().replace(".", ""))));
                    }
                }
            }
        });
    }

    /**
     * Comprueba que, si se han introducido frutos o kilos de suelo, existan frutos/kilo para poder realizar el cálculo.
     *
     * @param entrada valores de la muestra introducida
     * @return false si faltan los frutos/kilo necesarios
     */
    private boolean frutosKiloCorrectos(final List<String> entrada) {
        // Starts as valid; it is set to false only when every condition below holds at once.
        boolean valoresCorrectos = true;

        // A null frutos/kg in the summary counts the same as zero.
        boolean sinFrutosKg = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg() == null
                || getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg().doubleValue() == 0;

        // Unboxed to int, so the summary's sample type must be present.
        int tipoMuestra = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra();

        // A missing previous-visit ground-fruit figure is treated as 0.
        int frutosSueloOlivo = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores()
                .getFrutosSueloOlivo() == null ? 0
                        : getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().getFrutosSueloOlivo()
                                .intValue();

        // Entry 10 is the ground fruits/kilos value. It counts as empty when it is blank or parses
        // to zero, so "0,00" becomes "0.00" and compares equal to zero.
        boolean frutosSueloVacio = StringUtils.isBlank(entrada.get(10)) || Utils.stringToBigDecimal(entrada.get(10).replace(".", "").replace(",", ".")).compareTo(BigDecimal.ZERO) == 0;

        // The check fails only when there is no frutos/kg, a ground value was entered, and either
        // the sample type is 2 or the previous visit recorded ground fruits. For example,
        // frutos/kg null, entry "150" and type 2 give false.
        if ((sinFrutosKg) && (!frutosSueloVacio) && ((tipoMuestra == 2) || (frutosSueloOlivo != 0))) {
            valoresCorrectos = false;
        }

        return valoresCorrectos;
    }

    /**
     * Computes the calculated kilos per tree as surface times the fruit-state factor times the
     * index factor times 3, divided by the sampled units. The result is rounded to two decimals
     * and returned as text with a decimal comma.
     */
    private String calculoKilosOlivoCalculada(String superficie, String estadoFruto, String indicePro, String unidadesMuestras) {
        String resultado = null;
        // A blank surface counts as 0, which makes the result 0; otherwise a decimal comma is
        // turned into a dot before parsing.
        double superficieNumerica = StringUtils.isBlank(superficie) ? 0 : Double.valueOf(superficie.replace(",", "."));
        // estadoFruto ("N" by default) and indicePro must be keys present in the constant maps,
        // because doubleValue is called on the lookup result.
        double estadoFrutoNumerica = ConstantesMuestreos.LISTADO_ESTADOFRUTO_VALOR.get(estadoFruto).doubleValue();
        // The index text is parsed with a dot so that it matches the map's Double keys; for
        // example, "1,5" looks up 1.5.
        double indiceProdNumerica = ConstantesMuestreos.LISTADO_INDICEPRODUCTIVO_VALOR.get(Double.valueOf(indicePro.replace(",", "."))).doubleValue();

        // When the units are blank or zero the result is 0 and no division takes place. If the
        // factors were 1.0 and 2.0, then a surface of 2.5 with 5 units gives 2.5*1*2*3/5 = 3, and
        // the point in its string form becomes a comma.
        resultado = String.valueOf(Calculos
                .redondear(
                        (!StringUtils.isBlank(unidadesMuestras)) && (Double.valueOf(unidadesMuestras).doubleValue() != 0)
                                ? (superficieNumerica * estadoFrutoNumerica * indiceProdNumerica * 3)
                                        / Double.valueOf(unidadesMuestras).doubleValue()
                                : 0,
                        2))
                .replace(".", ",").replace(".", "");

        return resultado;

    }

    /**
     * Closes the popup's window, found through the event source.
     */
    @FXML
    public void cerrar(ActionEvent event) {
        PopupUtils.closeStage(event);
    }

    /**
     * Closes the window exactly as `cerrar` does; nothing is saved here, because saving happens
     * through the OK button built in code.
     */
    @FXML
    public void aceptar(ActionEvent event) {
        PopupUtils.closeStage(event);
    }

    public AnchorPane getAnchorPanePrincipal() {
        return anchorPanePrincipal;
    }

    public void setAnchorPanePrincipal(AnchorPane anchorPanePrincipal) {
        this.anchorPanePrincipal = anchorPanePrincipal;
    }

    public VBox getvBoxReducido() {
        return vBoxReducido;
    }

    public void setvBoxReducido(VBox vBoxReducido) {
        this.vBoxReducido = vBoxReducido;
    }

    public VBox getvBoxReducidoBotones() {
        return vBoxReducidoBotones;
    }

    public void setvBoxReducidoBotones(VBox vBoxReducidoBotones) {
        this.vBoxReducidoBotones = vBoxReducidoBotones;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Besides storing the app, this disables both containers when
     * `ConstantesEntorno.aperturaConsulta` is true, so the FXML fields must already be injected
     * when it is called.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        this.hBoxMuestreoReducido.setDisable(ConstantesEntorno.aperturaConsulta);
        this.anchorPanePrincipal.setDisable(ConstantesEntorno.aperturaConsulta);
    }

    public Muestreo4625DefinitivaOlivarPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    /**
     * Returns the static model shared across the application, so every read and every parent write
     * act on the same instance.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    public HBox gethBoxMuestreoReducido() {
        return hBoxMuestreoReducido;
    }

    public void sethBoxMuestreoReducido(HBox hBoxMuestreoReducido) {
        this.hBoxMuestreoReducido = hBoxMuestreoReducido;
    }

    public Rectangle getRectangleMuestreo() {
        return rectangleMuestreo;
    }

    public void setRectangleMuestreo(Rectangle rectangleMuestreo) {
        this.rectangleMuestreo = rectangleMuestreo;
    }

    public Button getButtonCerrar() {
        return buttonCerrar;
    }

    public void setButtonCerrar(Button buttonCerrar) {
        this.buttonCerrar = buttonCerrar;
    }

}
