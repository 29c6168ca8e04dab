/*
 * Lays out a stratum's samples as a grid of labels: a header row, one row per sample with its
 * bunch count and its lost bunches per risk, and a last row of averages taken from the stratum.
 * setEstrato copies the samples and calls generarTabla, which empties the VBox and builds it
 * again. controladorOrigen must be set before setEstrato, because generarTabla and the click
 * handlers call it. Double-clicking a cell whose id starts with "Muestreo" outlines it in red,
 * turns on the origin controller's manual edit buttons and passes it the row number.
 * Double-clicking any other cell clears that selection.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import static agro.tasclient.constants.ConstantesEntorno.Trazas.DEBUG;
import static agro.tasclient.utils.Calculos.redondear;
import static agro.tasclient.utils.FormatUtils.doubleToLocalCurrencyStringFormatted;
import static agro.tasclient.utils.Utils.collectionNullCheck;
import static agro.tasclient.utils.Utils.stringNullCheckWithDefaultValue;
import static agro.tasclient.utils.ValidacionesUtils.getRiesgoTasar;
import static javafx.scene.layout.BorderStrokeStyle.SOLID;
import static javafx.scene.text.TextAlignment.CENTER;

import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Estrato4343;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgoTotal;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.apache.log4j.Logger;

public class HojaCampoValoresMuestreoRiesgoController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoValoresMuestreoRiesgoController.class);

    @FXML
    private AnchorPane anchorPaneRaiz;
    @FXML
    private AnchorPane anchorPaneValoresMuestreo;
    @FXML
    private VBox vBoxValoresMuestreo;

    /**
     * Receives the edit-button state and the selected row number; it is called on every rebuild
     * and on every double-click, so it must not be null by then.
     */
    private HojaCampoDialogMuestreo4343ValoresMuestreoController controladorOrigen;
    /**
     * Holds the Muestra objects the stratum returns, not copies, so zero entries that
     * generarDatosMuestras adds to a sample's lost-bunch list are added to that same object.
     */
    private List<Muestra> muestras = new ArrayList<>();
    private Estrato4343 estrato;
    /**
     * Style classes passed to every label built in this class.
     */
    private String[] clasesEstilos = {"textoTam14", "textoNegrita", "textoColorGris"};
    /**
     * Risks reloaded from getRiesgoTasar on each rebuild; only indices 0 to 3 get a header column
     * and a filled-in zero entry.
     */
    private List<RiesgoTasar> listadoRiesgos = null;

    public void setControladorOrigen(
            HojaCampoDialogMuestreo4343ValoresMuestreoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    /**
     * Clearing before copying keeps repeated calls from stacking the old samples under the new
     * ones before the table is redrawn.
     */
    public void setEstrato(Estrato4343 estrato) {
        this.estrato = estrato;
        muestras.clear();
        muestras.addAll(estrato.getMuestras().getMuestra());
        generarTabla();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, DEBUG.getTipo(), "initialize");
    }

    @FXML
    private void editarMuestra() {
        Utils.printTrace(LOGGER, DEBUG.getTipo(), "editarMuestra");
    }

    /**
     * The old selection is reset first, because the labels it pointed to are discarded when the
     * VBox is emptied. Headers, rows and averages are built only when collectionNullCheck accepts
     * the sample list; otherwise the VBox stays empty. reiniciarEstilos runs last to give every
     * new label its black border, wrapping and centred text.
     */
    public void generarTabla() {
        controladorOrigen.botonesEdicionManual(false);
        controladorOrigen.setMuestreoSeleccionado("");
        vBoxValoresMuestreo.getChildren().clear();

        listadoRiesgos = getRiesgoTasar();

        if (collectionNullCheck(muestras)) {
            generarCabeceras();
            generarDatosMuestras();
            generarMedias();
        }
        reiniciarEstilos();
    }

    /**
     * The first header is a blank cell above the row numbers and the second is "Racimos Totales".
     * After them comes one header per risk, capped at four, and every risk header shares the id
     * "cabecera-2".
     */
    private void generarCabeceras() {
        HBox cabecera = new HBox();
        cabecera.getStyleClass().add("fondoColorPrincipal");

        Label etiqueta = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0,
                60.0, CENTER);
        implementarEvento(etiqueta);
        cabecera.getChildren().add(etiqueta);

        etiqueta = ComponentUtils.generarEtiqueta("cabecera-1", "Racimos Totales", clasesEstilos,
                60.0, 120.0, null);
        implementarEvento(etiqueta);
        cabecera.getChildren().add(etiqueta);

        if (collectionNullCheck(listadoRiesgos)) {
            // The i <= 3 bound caps the columns at four: with six risks, only the codes at indices
            // 0 to 3 get a header.
            for (int i = 0; i < listadoRiesgos.size() && i <= 3; i++) {
                RiesgoTasar riesgo = listadoRiesgos.get(i);
                etiqueta = ComponentUtils.generarEtiqueta("cabecera-2",
                        "Racimos perdidos " + riesgo.getCodigo(), clasesEstilos, 60.0, 120.0,
                        null);
                implementarEvento(etiqueta);
                cabecera.getChildren().add(etiqueta);
            }
        }
        vBoxValoresMuestreo.getChildren().add(cabecera);
    }

    private void generarDatosMuestras() {
        String prefijoId;
        for (int i = 0; i < muestras.size(); i++) {
            // Rows are numbered from 1, so the sample at index 0 gets the ids "Label-1" and
            // "Muestreo-1".
            int numeroFila = i + 1;
            HBox fila = new HBox();
            fila.getStyleClass().add("fondoColorPrincipal");

            prefijoId = "Label-";
            Label etiqueta = ComponentUtils.generarEtiqueta(prefijoId + numeroFila, String.valueOf(numeroFila), clasesEstilos,
                    40.0, 60.0, CENTER);
            implementarEvento(etiqueta);
            fila.getChildren().add(etiqueta);

            // This prefix stays in prefijoId for the rest of the row, so the lost-bunch cells
            // added further down also get "Muestreo-n" ids. Double-clicking them therefore selects
            // the row just as the bunch-count cell does.
            prefijoId = "Muestreo-";
            etiqueta = ComponentUtils.generarEtiqueta(prefijoId + numeroFila,
                    doubleToLocalCurrencyStringFormatted(redondear(muestras.get(i)
                            .getNumeroRacimos().doubleValue(), 2), false), clasesEstilos,
                    40.0, 120.0, null);
            implementarEvento(etiqueta);
            fila.getChildren().add(etiqueta);

            // Añade con valor cero los riesgos que la muestra aún no tiene
            if (collectionNullCheck(listadoRiesgos)) {

                // Uses the same four-risk cap as the header. Missing entries are appended after
                // the sample's existing ones, so a cell's position in the row follows the list
                // order.
                for (int c = 0; c < listadoRiesgos.size() && c <= 3; c++) {
                    if (collectionNullCheck((muestras.get(i).getRacimosPerdidosRiesgo()))) {
                        boolean encontrado = false;

                        for (int z = 0; z < muestras.get(i).getRacimosPerdidosRiesgo().size(); z++) {
                            // A risk counts as present when its code equals the part of the
                            // sample's risk text before the first "-". For example, "R1-Granizo"
                            // matches on "R1".
                            if (listadoRiesgos.get(c).getCodigo().trim().equals(
                                    muestras.get(i).getRacimosPerdidosRiesgo().get(z).getRiesgo().split("-")[0].trim())) {
                                encontrado = true;
                            }
                        }
                        // The new entry's text is built as code, "-", description, which is the
                        // same form the match above splits. On the next rebuild its code is found,
                        // so it is not added a second time.
                        if (!encontrado) {
                            RacimosPerdidosRiesgo r = new RacimosPerdidosRiesgo();
                            r.setRacimosPerdidos(new BigDecimal(0));
                            r.setRiesgo(listadoRiesgos.get(c).getCodigo() + "-" + listadoRiesgos.get(c).getDescriptivo());
                            muestras.get(i).getRacimosPerdidosRiesgo().add(r);
                        }
                    } else {
                        // This branch handles a lost-bunch list that collectionNullCheck rejects:
                        // each of the first four risks is added with zero.
                        RacimosPerdidosRiesgo r = new RacimosPerdidosRiesgo();
                        r.setRacimosPerdidos(new BigDecimal(0));
                        r.setRiesgo(listadoRiesgos.get(c).getCodigo() + "-" + listadoRiesgos.get(c).getDescriptivo());
                        muestras.get(i).getRacimosPerdidosRiesgo().add(r);
                    }
                }
            }
            // One cell is drawn for every entry in the list. That includes entries beyond the four
            // capped risks and entries whose code matches no current risk.
            if (collectionNullCheck((muestras.get(i).getRacimosPerdidosRiesgo()))) {
                for (RacimosPerdidosRiesgo r : muestras.get(i)
                        .getRacimosPerdidosRiesgo()) {
                    etiqueta = ComponentUtils.generarEtiqueta(prefijoId + numeroFila,
                            doubleToLocalCurrencyStringFormatted(redondear(r.getRacimosPerdidos().doubleValue(),
                                    2), false), clasesEstilos, 40.0, 120.0, null);
                    implementarEvento(etiqueta);
                    fila.getChildren().add(etiqueta);
                }
            }
            vBoxValoresMuestreo.getChildren().add(fila);
        }
    }

    /**
     * The averages come from fields already held on the stratum and are not worked out from the
     * rows above. The cells get the ids "Media-0", "Media-1", and "Media-2" for every risk
     * average, and none of these ids starts with "Muestreo", so they cannot be selected.
     */
    private void generarMedias() {
        String prefijoId;

        HBox fila = new HBox();
        fila.getStyleClass().add("fondoColorPrincipal");

        prefijoId = "Media-";

        Label etiqueta = ComponentUtils.generarEtiqueta(prefijoId + 0, "Media", clasesEstilos,
                40.0, 60.0, CENTER);
        implementarEvento(etiqueta);
        fila.getChildren().add(etiqueta);

        etiqueta = ComponentUtils.generarEtiqueta(prefijoId + 1,
                doubleToLocalCurrencyStringFormatted(redondear(this.estrato.getNumeroRacimosMedia().doubleValue(),
                        2), false), clasesEstilos, 40.0, 120.0, null);
        implementarEvento(etiqueta);
        fila.getChildren().add(etiqueta);

        if (collectionNullCheck(this.estrato.getRacimosPerdidosRiesgoTotal())) {
            for (RacimosPerdidosRiesgoTotal r : this.estrato.getRacimosPerdidosRiesgoTotal()) {
                // One cell per total in the stratum's list. The number of cells is independent of
                // the four-column cap used for the headers.
                etiqueta = ComponentUtils.generarEtiqueta(prefijoId + 2,
                        doubleToLocalCurrencyStringFormatted(redondear(r.getRacimosPerdidosMedia().doubleValue(),
                                2), false), clasesEstilos, 40.0, 120.0, null);
                implementarEvento(etiqueta);
                fila.getChildren().add(etiqueta);
            }
        }
        vBoxValoresMuestreo.getChildren().add(fila);
    }

    /**
     * Every label gets the same handler, which tells cells apart only by the text before the first
     * "-" in their id.
     */
    private void implementarEvento(final Label etiqueta) {
        Utils.printTrace(LOGGER, DEBUG.getTipo(), "implementarEvento");
        if (etiqueta != null) {
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Reacts only when the primary button's click count is exactly 2. Single
                    // clicks, triple clicks and other buttons do nothing.
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        if (event.getClickCount() == 2) {
                            // All borders go back to black before the new one turns red, so at
                            // most one cell is outlined at a time.
                            reiniciarEstilos();
                            if ("Muestreo".equals(etiqueta.getId().split("-")[0])) {
                                Utils.printTrace(LOGGER, DEBUG.getTipo(), "Valor de la celda: "
                                        + stringNullCheckWithDefaultValue(etiqueta.getText(),
                                        "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, DEBUG.getTipo(),
                                        "Número de clics seguidos con el botón primario del ratón: "
                                                + event.getClickCount());
                                controladorOrigen.botonesEdicionManual(true);
                                // Passes the row number as text, for example "3" from the id
                                // "Muestreo-3".
                                controladorOrigen.setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, SOLID,
                                        null, new BorderWidths(3))));
                            } else {
                                // Header, row-number and average cells end up here and clear any
                                // selection.
                                controladorOrigen.botonesEdicionManual(false);
                                controladorOrigen.setMuestreoSeleccionado("");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The casts rely on every child of the VBox being an HBox and every child of those being a
     * Label, as the builders above create. The loop sets a 3-pixel black border, text wrapping and
     * centred text on each cell.
     */
    private void reiniciarEstilos() {
        if (collectionNullCheck(vBoxValoresMuestreo.getChildren())) {
            for (Node nodo : vBoxValoresMuestreo.getChildren()) {
                HBox fila = (HBox) nodo;
                if (collectionNullCheck(fila.getChildren())) {
                    for (Node nodoHijo : fila.getChildren()) {
                        Label etiquetaHijo = (Label) nodoHijo;
                        etiquetaHijo.setBorder(new Border(new BorderStroke(Color.BLACK, SOLID, null,
                                new BorderWidths(3))));
                        etiquetaHijo.setWrapText(true);
                        etiquetaHijo.setTextAlignment(CENTER);
                    }
                }
            }
        }
    }
    
    /**
     * Returns the stratum last passed to setEstrato, or null before the first call.
     */
    public Estrato4343 getEstrato() {
        return estrato;
    }
}
