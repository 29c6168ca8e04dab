/*
 * Shows a dialog with a grid for one stratum of an olive-grove sampling: a header row, one row per
 * production sample and a row of the stratum's means. The user can pick a sample and delete it.
 * init must run first: it stores the calling stratum-tab controller, takes the stratum number from
 * it and copies that stratum's samples from the shared MainApp.tasacionHC into a local list.
 * generarTabla then rebuilds the VBox from that list, giving every cell a double-click handler.
 * Double-clicking a sample cell writes its number into a label, and eliminar later reads that
 * number back to remove the sample from the model, recalculate and redraw.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraProduccion;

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
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4625ValoresMuestreoAforoController implements Initializable {

    private final String MUESTREO = "/agro/tasclient/muestreo/olivar/definitiva/view/dialog/HojaCampoDialog_MuestreoOlivar_Aforo.fxml";

    /**
     * Style classes passed unchanged to ComponentUtils.generarEtiqueta for every cell of every
     * row, so header, sample and mean rows all share the same text styling.
     */
    private String[] clasesEstilos = new String[]{"textoTam12", "textoNegrita","textoColorGris"};

    /* LOGGER */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4625ValoresMuestreoAforoController.class);

    /* ID´s PANTALLA ASOCIADOS */
    @FXML
    private Button buttonCerrar;

    /**
     * This is the only button whose visibility the controller changes. botonesEdicionManual shows
     * it while a sample cell is selected, and botonesEdicionAutomatico toggles it.
     */
    @FXML
    private Button buttonEliminar;

    /**
     * Its visibility is only read, as one of the two conditions in botonesEdicionAutomatico.
     */
    @FXML
    private Button buttonModificar;

    @FXML
    private Button buttonAceptar;

    @FXML
    private ImageView imageViewCerrar;

    @FXML
    private Label labelTitulo;

    /**
     * Its text also holds the selection state: setMuestraSeleccionada writes "Muestra
     * seleccionada: N", and eliminar parses N back from the part after the colon.
     */
    @FXML
    private Label labelMuestraSeleccionada;

    /**
     * Filled once in init with the 1-based stratum number taken from the origin controller.
     */
    @FXML
    private Label labelNumeroEstrato;

    /**
     * Grid container. Each child is an HBox row whose children are all Labels, and
     * reiniciarEstilos relies on this when it casts them.
     */
    @FXML
    private VBox vBoxMuestras;


    /* ATRIBUTOS */

    private int numeroEstrato = 0;

    private MainApp mainApp;

    /**
     * Stratum-tab controller that opened the dialog. It supplies the tab number and is asked to
     * recalculate and reload its own table when samples change or the dialog closes.
     */
    private Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen = null;

    /**
     * Local copy of the selected stratum's sample list that the grid is drawn from. It is emptied
     * and refilled from the model in init and in recargarTablaMuestras, while deletions go to the
     * model's list.
     */
    private List<MuestraProduccion> muestras = new ArrayList<>();

    /**
     * Width given to most value columns. The identifier, feet and pruning columns use 60 and the
     * last column uses 135.
     */
    private double anchuraCelda = 100D;

    /**
     * Sample type read from the sampling summary. A value of 2 makes the last column show fruit
     * counts and their mean instead of kilos on the ground.
     */
    private Integer tipoMuestra = 0;

    /* MÉTODOS */

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
    }

    /**
     * Expects the origin controller's tab number to be 1-based, which is why the stratum list is
     * read at numeroEstrato - 1. For tab 2, for example, it reads the stratum at index 1.
     */
    public void init(Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen, MainApp mainApp) {
        this.controladorOrigen = controladorOrigen;
        this.mainApp = mainApp;

        this.numeroEstrato = controladorOrigen.getNumeroPestana();
        this.labelNumeroEstrato.setText(String.valueOf(this.numeroEstrato));

        // Clearing first means a repeated init call replaces the samples instead of appending a
        // second copy.
        muestras.clear();
        tipoMuestra = MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra();

        if (getTasacionHC() != null) {
            muestras.addAll(((Estrato4625)getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato - 1)).getMuestrasProduccion());
        }

        // The table is built before the edit button is hidden, and generarTabla also hides it, so
        // the dialog always opens with no sample selected.
        generarTabla();
        botonesEdicionManual(false);
    }

    /**
     * Resets the selection and delete button, then redraws the whole grid from muestras. The three
     * rows are added only when Utils.collectionNullCheck accepts the list; otherwise the VBox
     * stays empty.
     */
    private void generarTabla () {
        botonesEdicionManual(false);
        setMuestraSeleccionada("");

        vBoxMuestras.getChildren().clear();

        if (Utils.collectionNullCheck(muestras)) {
            // Order matters: headers, then samples, then means, so the column positions of all
            // rows line up. Each builder adds twelve cells in the same column order.
            generarCabeceras();

            generarDatosMuestras();

            generarMediasYTotales();
        }

        // Runs last so every freshly created cell gets the uniform black border.
        reiniciarEstilos();
    }

    /**
     * Gives every cell in the grid a 3-pixel solid black border. This also erases the red border
     * that marks the current selection, so the click handler calls it before marking a new cell.
     */
    private void reiniciarEstilos () {
        if (Utils.collectionNullCheck(this.vBoxMuestras.getChildren())) {

            for (Node nodo : this.vBoxMuestras.getChildren()) {

                HBox fila = ((HBox)nodo);

                if (Utils.collectionNullCheck(fila.getChildren())) {

                    for (Node label : fila.getChildren()){
                        (((Label)label)).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                    }
                }
            }
        }
    }

    /**
     * Builds the bottom row from the stratum's precomputed means rather than averaging muestras
     * here, so it only shows current values after the origin controller has recalculated. Cells
     * get ids "Total-0" to "Total-11", which the click handler treats as non-sample cells.
     */
    private void generarMediasYTotales () {
        DecimalFormat df = new DecimalFormat("#0.00");

        // Uses the same 1-based to 0-based stratum conversion as init.
        Estrato4625 estrato = (Estrato4625)getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(this.numeroEstrato - 1);

        HBox fila = new HBox ();
        fila.getStyleClass().add("fondoColorPrincipal");

        final Label labelMedia = ComponentUtils.generarEtiqueta("Total-0", "Media",  clasesEstilos, 60D, 60D, TextAlignment.CENTER);
        implementarEvento(labelMedia);
        fila.getChildren().add(labelMedia);

        // Each mean is rounded to two decimals with Calculos.redondear and then formatted. A mean
        // of 12.346, for example, is rounded to 12.35 before being passed to FormatUtils.
        final Label labelDiametro1 = ComponentUtils.generarEtiqueta("Total-1", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getDiametro1Media().doubleValue(), 2),false), clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelDiametro1);

        fila.getChildren().add(labelDiametro1);

        final Label labelDiametro2 = ComponentUtils.generarEtiqueta("Total-2", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getDiametro2Media().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelDiametro2);

        fila.getChildren().add(labelDiametro2);

        // The feet and pruning columns have no mean, so they get a single space to keep the column
        // in place.
        final Label labelPies = ComponentUtils.generarEtiqueta("Total-3", " ",  clasesEstilos, 60D, 60D, null);
        implementarEvento(labelPies);

        fila.getChildren().add(labelPies);

        final Label labelPoda = ComponentUtils.generarEtiqueta("Total-4", " ",  clasesEstilos, 60D, 60D, null);
        implementarEvento(labelPoda);

        fila.getChildren().add(labelPoda);


        final Label labelSuperficieBase = ComponentUtils.generarEtiqueta("Total-5", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getSuperficieBaseMedia().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelSuperficieBase);

        fila.getChildren().add(labelSuperficieBase);


        final Label labelSufericieBaseCalculada = ComponentUtils.generarEtiqueta("Total-6", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getSuperficieBaseCalculadaMedia().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
        // The pale yellow background marks the calculated columns (surface base calculated and
        // kilos per olive calculated), and the same colour is used in the header and sample rows.
        labelSufericieBaseCalculada.setBackground(new Background(new BackgroundFill(Color.web("#ffffbf"), null, null)));
        implementarEvento(labelSufericieBaseCalculada);

        fila.getChildren().add(labelSufericieBaseCalculada);


        final Label labelEstadoFruto = ComponentUtils.generarEtiqueta("Total-7", "",  clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelEstadoFruto);

        fila.getChildren().add(labelEstadoFruto);

        final Label labelIndiceProductivo = ComponentUtils.generarEtiqueta("Total-8", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getIndiceProductivoMEdia().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelIndiceProductivo);

        fila.getChildren().add(labelIndiceProductivo);

        final Label labelKgOlivo = ComponentUtils.generarEtiqueta("Total-9", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getKilosOlivoMedia().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelKgOlivo);

        fila.getChildren().add(labelKgOlivo);


        final Label labelKgOlivoCalculado = ComponentUtils.generarEtiqueta("Total-10", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(estrato.getKilosOlivoCalculadoMedia().doubleValue(),2),false), clasesEstilos, 60D, anchuraCelda, null);
        labelKgOlivoCalculado.setBackground(new Background(new BackgroundFill(Color.web("#ffffbf"), null, null)));
        implementarEvento(labelKgOlivoCalculado);

        fila.getChildren().add(labelKgOlivoCalculado);

        // Chooses which mean to show according to tipoMuestra: with type 2 it shows the
        // fruit-on-ground mean, otherwise the kilos-on-ground mean.
        final Label labelKgSuelo = ComponentUtils.generarEtiqueta("Total-11", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(tipoMuestra.equals(2) ? estrato.getFrutosSueloMedia().doubleValue() : estrato.getKilosSueloMedia().doubleValue(), 2),false), clasesEstilos, 60D, 135D, null);
        implementarEvento(labelKgSuelo);

        fila.getChildren().add(labelKgSuelo);

        vBoxMuestras.getChildren().add(fila);
    }

    /**
     * Adds one row per sample in list order. The identifier cell gets id "Label-N" and all eleven
     * value cells share id "Muestreo-N", where N is the 1-based position. The third sample, with
     * cont 2, gets ids "Label-3" and "Muestreo-3", so double-clicking any of its value cells
     * selects sample 3.
     */
    private void generarDatosMuestras () {
        for (int cont = 0; cont < muestras.size(); cont++) {

            HBox fila = new HBox ();
            fila.getStyleClass().add("fondoColorPrincipal");

            // The visible identifier is the list position plus one, not a stored sample number, so
            // numbering shifts down after a deletion.
            final Label labelIdentificador = ComponentUtils.generarEtiqueta("Label-"+(cont+1), String.valueOf(cont + 1), clasesEstilos, 60D, 60D, TextAlignment.CENTER);
            implementarEvento(labelIdentificador);
            fila.getChildren().add(labelIdentificador);

            final Label labelDiametro1 = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getDiametro1().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
            implementarEvento(labelDiametro1);
            fila.getChildren().add(labelDiametro1);

            final Label labelDiametro2 = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getDiametro2().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
            implementarEvento(labelDiametro2);
            fila.getChildren().add(labelDiametro2);

            // Feet are an integer and use the integer formatter. Pruning and fruit state are shown
            // as their raw strings.
            final Label labelPies = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.integerToStringFormatted(muestras.get(cont).getPies()), clasesEstilos, 60D, 60D, null);
            implementarEvento(labelPies);
            fila.getChildren().add(labelPies);

            final Label labelPoda = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), muestras.get(cont).getPoda(), clasesEstilos, 60D, 60D, null);
            implementarEvento(labelPoda);
            fila.getChildren().add(labelPoda);


            final Label labelSuperficieBase = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getSuperficieBase().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
            implementarEvento(labelSuperficieBase);
            fila.getChildren().add(labelSuperficieBase);


            final Label labelSufericieBaseCalculada = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getSuperficieBaseCalculada().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
            labelSufericieBaseCalculada.setBackground(new Background(new BackgroundFill(Color.web("#ffffbf"), null, null)));
            implementarEvento(labelSufericieBaseCalculada);
            fila.getChildren().add(labelSufericieBaseCalculada);


            final Label labelEstadoFruto = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), muestras.get(cont).getEstadoFruto(), clasesEstilos, 60D, anchuraCelda, null);
            implementarEvento(labelEstadoFruto);
            fila.getChildren().add(labelEstadoFruto);

            final Label labelIndiceProductivo = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getIndiceProductivo().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
            implementarEvento(labelIndiceProductivo);
            fila.getChildren().add(labelIndiceProductivo);

            final Label labelKgOlivo = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getKilosOlivo().doubleValue(),2), false), clasesEstilos, 60D, anchuraCelda, null);
            implementarEvento(labelKgOlivo);
            fila.getChildren().add(labelKgOlivo);


            final Label labelKgOlivoCalculado = ComponentUtils.generarEtiqueta("Muestreo-"+(cont+1), FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getKilosOlivoCalculado().doubleValue(),2),false), clasesEstilos, 60D, anchuraCelda, null);
            labelKgOlivoCalculado.setBackground(new Background(new BackgroundFill(Color.web("#ffffbf"), null, null)));
            implementarEvento(labelKgOlivoCalculado);
            fila.getChildren().add(labelKgOlivoCalculado);


            // With type 2 the last column shows the integer fruit count, otherwise kilos on the
            // ground rounded to two decimals. The cell id is "Muestreo-N" either way, so selection
            // works in both modes.
            String valor = tipoMuestra.equals(2) ? FormatUtils.integerToStringFormatted(muestras.get(cont).getFrutosSuelo()) : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(cont).getKilosSuelo().doubleValue(),2),false);
            String etiqueta = tipoMuestra.equals(2) ? "Muestreo-" + (cont+1) : "Muestreo-" + (cont+1);
            final Label labelKgSuelo = ComponentUtils.generarEtiqueta(etiqueta, valor, clasesEstilos, 60D, 135D, null);
            implementarEvento(labelKgSuelo);
            fila.getChildren().add(labelKgSuelo);

            vBoxMuestras.getChildren().add(fila);

        }
    }

    /**
     * Builds the header row with ids "cabecera-0" to "cabecera-11". Its widths and yellow
     * highlights must match the sample and mean rows, because each HBox sizes its cells on its own
     * and a mismatch would misalign the columns.
     */
    private void generarCabeceras () {
        HBox fila = new HBox ();
        fila.getStyleClass().add("fondoColorPrincipal");

        final Label labelMedia = ComponentUtils.generarEtiqueta("cabecera-0", " ",  clasesEstilos, 60D, 60D, TextAlignment.CENTER);
        implementarEvento(labelMedia);
        fila.getChildren().add(labelMedia);

        final Label labelDiametro1 = ComponentUtils.generarEtiqueta("cabecera-1", "Diametro 1", clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelDiametro1);
        fila.getChildren().add(labelDiametro1);

        final Label labelDiametro2 = ComponentUtils.generarEtiqueta("cabecera-2", "Diametro 2", clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelDiametro2);
        fila.getChildren().add(labelDiametro2);

        final Label labelPies = ComponentUtils.generarEtiqueta("cabecera-3", "Nº Pies", clasesEstilos, 60D, 60D, null);
        implementarEvento(labelPies);
        fila.getChildren().add(labelPies);

        final Label labelPoda = ComponentUtils.generarEtiqueta("cabecera-4", "Poda", clasesEstilos, 60D, 60D, null);
        implementarEvento(labelPoda);
        fila.getChildren().add(labelPoda);


        final Label labelSuperficieBase = ComponentUtils.generarEtiqueta("cabecera-5", "Sup.Base", clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelSuperficieBase);
        fila.getChildren().add(labelSuperficieBase);


        final Label labelSufericieBaseCalculada = ComponentUtils.generarEtiqueta("cabecera-6", "Sup Base C.", clasesEstilos, 60D, anchuraCelda, null);
        labelSufericieBaseCalculada.setBackground(new Background(new BackgroundFill(Color.web("#ffffbf"), null, null)));
        implementarEvento(labelSufericieBaseCalculada);
        fila.getChildren().add(labelSufericieBaseCalculada);


        final Label labelEstadoFruto = ComponentUtils.generarEtiqueta("cabecera-7", "Estado Fruto", clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelEstadoFruto);
        fila.getChildren().add(labelEstadoFruto);

        final Label labelIndiceProductivo = ComponentUtils.generarEtiqueta("cabecera-8", "Ind. Produc.", clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelIndiceProductivo);
        fila.getChildren().add(labelIndiceProductivo);

        final Label labelKgOlivo = ComponentUtils.generarEtiqueta("cabecera-9", "Kg/Olivo", clasesEstilos, 60D, anchuraCelda, null);
        implementarEvento(labelKgOlivo);
        fila.getChildren().add(labelKgOlivo);


        final Label labelKgOlivoCalculado = ComponentUtils.generarEtiqueta("cabecera-10", "Kg/Olivo C.", clasesEstilos, 60D, anchuraCelda, null);
        labelKgOlivoCalculado.setBackground(new Background(new BackgroundFill(Color.web("#ffffbf"), null, null)));
        implementarEvento(labelKgOlivoCalculado);
        fila.getChildren().add(labelKgOlivoCalculado);

        // Both branches produce the same heading, so the header text does not depend on
        // tipoMuestra.
        String valor = tipoMuestra.equals(2) ? "Frutos Kg/Suelo" : "Frutos Kg/Suelo";

        final Label labelKgSuelo = ComponentUtils.generarEtiqueta("cabecera-11", valor, clasesEstilos, 60D, 135D, null);
        implementarEvento(labelKgSuelo);
        fila.getChildren().add(labelKgSuelo);

        vBoxMuestras.getChildren().add(fila);

    }

    /**
     * Funcion que implementa un evento especifico en la etiqueta que se pase como argumento.
     * Un doble clic sobre una celda de muestra la marca como seleccionada.
     *
     * @param etiqueta
     */
    private void implementarEvento (Label etiqueta) {

        // The trace runs once per cell when the handler is attached, not on each click.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

        EventHandler<MouseEvent> event = new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
                // Only a primary-button double click is handled. Single clicks and other buttons
                // leave the selection unchanged.
                if (e.getButton().equals(MouseButton.PRIMARY)) {
                    if (e.getClickCount() == 2) {

                        // Clearing every border first guarantees at most one cell shows the red
                        // selection border.
                        reiniciarEstilos();

                        // Solo las celdas con id "Muestreo-N" corresponden a una muestra
                        if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {

                            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(etiqueta.getText(), "Etiqueta SIN texto"));
                            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + e.getClickCount());

                            botonesEdicionManual(true);
                            // The part after the dash is the 1-based sample position. "Muestreo-3"
                            // splits into "Muestreo" and "3", so the label becomes "Muestra
                            // seleccionada: 3".
                            setMuestraSeleccionada(etiqueta.getId().split("-")[1]);

                            // Only the clicked cell is outlined in red, not the whole row,
                            // although every value cell of the row carries the same sample number.
                            etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
                        } else {
                            // Double-clicking a header, mean or identifier cell cancels any
                            // selection and hides the delete button.
                            botonesEdicionManual(false);
                            setMuestraSeleccionada("");
                        }
                    }
                }
            }
        };

        // The handler is attached only to non-null labels. The check comes after the handler is
        // created, which is possible because the handler reads the label only when clicked.
        if (etiqueta != null) {
            etiqueta.setOnMouseClicked(event);
        }

    }

    /**
     * Alterna la visibilidad del botón de eliminar: lo oculta si los botones de eliminar y modificar
     * están visibles y lo muestra en caso contrario.
     *
     * @return true si el botón de eliminar queda visible
     */
    public Boolean botonesEdicionAutomatico () {
        // Toggles using both buttons' state: if delete and modify are both visible, delete is
        // hidden and false is returned. In every other case delete is shown and true is returned,
        // so the result always equals the delete button's new visibility.
        if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
            buttonEliminar.setVisible(false);
            return false;
        } else {
            buttonEliminar.setVisible(true);
            return true;
        }
    }

    /**
     * Recarga la tabla del estrato de origen y cierra el dialog al pulsar sobre la x o sobre el botón cerrar.
     * @param event
     */
    @FXML
    private void cerrar(ActionEvent event){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        // Reloading before closing lets the stratum tab show any deletions made in this dialog.
        // aceptar does exactly the same.
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(event);
    }

    /**
     * Recarga la tabla del estrato de origen y cierra el dialog al pulsar sobre el botón aceptar.
     * @param event
     */
    @FXML
    private void aceptar(ActionEvent event){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        controladorOrigen.reloadTablaEstrato();
        PopupUtils.closeStage(event);
    }

    /**
     * Este boton elimina una muestra seleccionada previamente en la grid.
     * @param event
     */
    @FXML
    private void eliminar(ActionEvent event){
        // Relies on the label holding a sample number, which is the case while the delete button
        // is visible after a sample cell was double-clicked. "Muestra seleccionada: 3" splits at
        // the colon into "Muestra seleccionada" and " 3", and trimming gives 3.
        String[] labelNumeroMuestra = this.labelMuestraSeleccionada.getText().split(":");

        int numeroMuestra = Integer.parseInt(labelNumeroMuestra[1].trim());

        ((Estrato4625)getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get((this.numeroEstrato - 1))).getMuestrasProduccion().remove(numeroMuestra - 1);

        // Passes the 0-based stratum index, unlike the 1-based numeroEstrato field.
        recargarTablaMuestras((this.numeroEstrato - 1));
    }

    /**
     * Takes a 0-based stratum index. The origin controller recalculates first, so the stratum
     * means read by generarMediasYTotales reflect the changed sample list. Then the local copy is
     * refilled from the model and the grid is rebuilt, which also clears the selection.
     */
    public void recargarTablaMuestras(int numeroEstrato){
        //Realizamos el recalculo del estrato nuevamente.
        this.controladorOrigen.realizacionCalculos();

        muestras.clear();

        muestras.addAll(((Estrato4625)getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato().get(numeroEstrato)).getMuestrasProduccion());

        generarTabla();
    }


    /**
     * Muestra u oculta los botones de edicion manual.
     *
     * @param visible
     */
    public void botonesEdicionManual(Boolean visible) {
        // Only the delete button is affected. The modify button keeps whatever visibility it has.
        buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
    }

    public TasacionHC getTasacionHC() {
        // Returns the application-wide static assessment, so changes made through it are seen by
        // every controller that reads MainApp.tasacionHC.
        return MainApp.tasacionHC;
    }

    public void setMuestraSeleccionada(String numeroMuestra) {
        // The colon in this prefix is what eliminar splits on, so any new wording must keep
        // exactly one colon before the number.
        this.labelMuestraSeleccionada.setText("Muestra seleccionada: ".concat(numeroMuestra));
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    public void setNumeroEstrato(int numeroEstrato) {
        // Only the field changes. The stratum label, the local sample list and the grid are not
        // updated until init or a reload runs again.
        this.numeroEstrato = numeroEstrato;
    }

    public Label getLabelMuestraSeleccionada() {
        return labelMuestraSeleccionada;
    }

    public Muestreo4625DefinitivaOlivarPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(Muestreo4625DefinitivaOlivarPestanaEstratoController controladorOrigen) {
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
