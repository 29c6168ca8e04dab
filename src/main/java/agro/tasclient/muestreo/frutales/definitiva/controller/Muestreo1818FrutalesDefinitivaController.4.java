package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the 18-18 fruit definitive sampling screen.
 */
public class Muestreo1818FrutalesDefinitivaController implements Initializable {

    /**
     * Rebuilds the aforo and afeccion grids, plus their button columns, for the stratum selected
     * by the controller's tab. The four containers are cleared first, so calling this again
     * replaces the rows instead of stacking duplicates. Each data field is sized from its header
     * label so the columns line up.
     */
    public void loadTablaMuestreo1818(Muestreo1818FrutalesPestanaEstratoController controller) {
        // Zero spacing stacks the bordered rows with no gap between them.
        controller.getvBoxAforo().setSpacing(0);
        controller.getvBoxAforo().getChildren().clear();
        controller.getvBoxAfeccion().setSpacing(0);
        controller.getvBoxAfeccion().getChildren().clear();
        controller.getvBoxAforoBotones().getChildren().clear();
        controller.getvBoxAfeccionBotones().getChildren().clear();
        HBox filaCabeceraAforo = new HBox();
        filaCabeceraAforo.setSpacing(0);
        // The width is two aforo columns of 99 each, so 198.
        filaCabeceraAforo.setPrefWidth(99 * 2);
        filaCabeceraAforo.setPrefHeight(60);
        HBox filaCabeceraAfeccion = new HBox();
        filaCabeceraAfeccion.setSpacing(0);
        // The width is five afeccion columns of 84 each, so 420.
        filaCabeceraAfeccion.setPrefWidth(84 * 5);
        filaCabeceraAfeccion.setPrefHeight(60);
        Label textoKilosArbol = new Label();
        Label textoKilosSuelo = new Label();
        Label textoOrgAfeccionCalidad1 = new Label();
        Label textoOrgAfeccionCalidad2 = new Label();
        Label textoOrgAfeccionCalidad3 = new Label();
        Label textoOrgAfeccionCalidad4 = new Label();
        Label textoPorcAfeccion = new Label();
        // One style string is shared by every header so all header cells have the same border,
        // fill and font.
        String estiloCabeceras = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        textoKilosArbol.setPrefSize(99, 60);
        textoKilosArbol.setText("Frutos/Kg. Árbol");
        textoKilosArbol.setStyle(estiloCabeceras);
        textoKilosArbol.setWrapText(true);
        textoKilosArbol.setAlignment(Pos.CENTER);
        textoKilosArbol.setFocusTraversable(false);
        textoKilosSuelo.setPrefSize(99, 60);
        textoKilosSuelo.setText("Frutos Suelo");
        textoKilosSuelo.setStyle(estiloCabeceras);
        textoKilosSuelo.setWrapText(true);
        textoKilosSuelo.setAlignment(Pos.CENTER);
        textoKilosSuelo.setFocusTraversable(false);
        textoOrgAfeccionCalidad1.setPrefSize(84, 60);
        // intValue() drops any fractional part, so the header always shows a whole percentage. The
        // configured percentage for this quality must be non-null, or the header cannot be built.
        textoOrgAfeccionCalidad1.setText("Afect. 1"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue())
                + "%");
        textoOrgAfeccionCalidad1.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad1.setWrapText(true);
        textoOrgAfeccionCalidad1.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad1.setFocusTraversable(false);
        textoOrgAfeccionCalidad2.setPrefSize(84, 60);
        textoOrgAfeccionCalidad2.setText("Afect. 2"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue())
                + "%");
        textoOrgAfeccionCalidad2.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad2.setWrapText(true);
        textoOrgAfeccionCalidad2.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad2.setFocusTraversable(false);
        textoOrgAfeccionCalidad3.setPrefSize(84, 60);
        textoOrgAfeccionCalidad3.setText("Afect. 3"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue())
                + "%");
        textoOrgAfeccionCalidad3.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad3.setWrapText(true);
        textoOrgAfeccionCalidad3.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad3.setFocusTraversable(false);
        textoOrgAfeccionCalidad4.setPrefSize(84, 60);
        textoOrgAfeccionCalidad4.setText("Afect. 4"
                + "   "
                + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue())
                + "%");
        textoOrgAfeccionCalidad4.setStyle(estiloCabeceras);
        textoOrgAfeccionCalidad4.setWrapText(true);
        textoOrgAfeccionCalidad4.setAlignment(Pos.CENTER);
        textoOrgAfeccionCalidad4.setFocusTraversable(false);
        textoPorcAfeccion.setPrefSize(84, 60);
        textoPorcAfeccion.setText("% Afec.");
        textoPorcAfeccion.setStyle(estiloCabeceras);
        textoPorcAfeccion.setWrapText(true);
        textoPorcAfeccion.setAlignment(Pos.CENTER);
        textoPorcAfeccion.setFocusTraversable(false);
        filaCabeceraAforo.getChildren().addAll(textoKilosArbol, textoKilosSuelo);
        controller.getvBoxAforo().getChildren().add(filaCabeceraAforo);
        filaCabeceraAfeccion.getChildren().addAll(textoOrgAfeccionCalidad1, textoOrgAfeccionCalidad2, textoOrgAfeccionCalidad3, textoOrgAfeccionCalidad4, textoPorcAfeccion);
        controller.getvBoxAfeccion().getChildren().add(filaCabeceraAfeccion);
        // This empty 100x60 label keeps the aforo button column level with the 60-high header row.
        Label espacioBotonAforo = new Label();
        espacioBotonAforo.setPrefSize(100, 60);
        controller.getvBoxAforoBotones().getChildren().add(espacioBotonAforo);
        // The OK button occupies the header slot of the afeccion button column.
        Button btnOK = new Button("OK");
        btnOK.setPrefSize(90, 60);
        btnOK.getStyleClass().add("botonesVerdes");
        controller.getvBoxAfeccionBotones().getChildren().add(btnOK);
        HBox filaDatosAforo1 = new HBox();
        filaDatosAforo1.setSpacing(0);
        filaDatosAforo1.setPrefWidth(99 * 2);
        filaDatosAforo1.setPrefHeight(40);
        filaDatosAforo1.setId("fila1Aforo");
        HBox filaDatosAforo2 = new HBox();
        filaDatosAforo2.setSpacing(0);
        filaDatosAforo2.setPrefWidth(99 * 2);
        filaDatosAforo2.setPrefHeight(40);
        filaDatosAforo2.setId("fila2Aforo");
        HBox filaDatosAfeccion1 = new HBox();
        filaDatosAfeccion1.setSpacing(0);
        filaDatosAfeccion1.setPrefWidth(84 * 5);
        filaDatosAfeccion1.setPrefHeight(40);
        filaDatosAfeccion1.setId("fila1Afeccion");
        HBox filaDatosAfeccion2 = new HBox();
        filaDatosAfeccion2.setSpacing(0);
        filaDatosAfeccion2.setPrefWidth(84 * 5);
        filaDatosAfeccion2.setPrefHeight(40);
        filaDatosAfeccion2.setId("fila2Afeccion");
        HBox filaDatosAfeccion1Total = new HBox();
        filaDatosAfeccion1.setSpacing(0);
        filaDatosAfeccion1.setPrefWidth(84 * 5);
        filaDatosAfeccion1.setPrefHeight(40);
        filaDatosAfeccion1.setId("fila1AfeccionTotal");
        HBox filaDatosAfeccion2Total = new HBox();
        filaDatosAfeccion2.setSpacing(0);
        filaDatosAfeccion2.setPrefWidth(84 * 5);
        filaDatosAfeccion2.setPrefHeight(40);
        filaDatosAfeccion2.setId("fila2AfeccionTotal");

        // The editable inputs use AgroTextFieldNumerico. The derived means below are plain
        // read-only TextFields.
        AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
        cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");     
        AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
        cajaFrutosSuelo.setId("cajaFrutosSuelo");
        TextField cajaFrutosKilosArbolMedia = new TextField();
        TextField cajaFrutosSueloMedia = new TextField();
        
        cajaFrutosKilosArbol.setText("");
        cajaFrutosKilosArbol.setUserData(5);
        cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        // Any earlier key handler is cleared here. The handler actually used is installed after
        // the whole table is built.
        cajaFrutosKilosArbol.setOnKeyTyped(null);
        cajaFrutosKilosArbol.setEditable(true);
            
        cajaFrutosSuelo.setText("");
        cajaFrutosSuelo.setUserData(5);
        cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSuelo.setOnKeyTyped(null);
        cajaFrutosSuelo.setEditable(true);

        // Each input takes the width of its header label and the 40 height of its data row, so the
        // cells line up under the header.
        cajaFrutosKilosArbol.setPrefSize(textoKilosArbol.getPrefWidth(), filaDatosAforo1.getPrefHeight());
        cajaFrutosSuelo.setPrefSize(textoKilosSuelo.getPrefWidth(), filaDatosAforo1.getPrefHeight());
        filaDatosAforo1.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);
        controller.getvBoxAforo().getChildren().add(filaDatosAforo1);

        // The element is chosen by the 1-based tab number, so getNumeroPestana() must be between 1
        // and the stratum list size, and the element must be an Estrato18X or the cast throws. A
        // null mean is shown as "0,00". Any other mean is rounded to two places, so 3.456 shows as
        // "3,46".
        cajaFrutosKilosArbolMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosKgArbolMedia()== null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosKgArbolMedia().doubleValue(), 2), false));
        cajaFrutosKilosArbolMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        // Mean boxes are read-only and are skipped by focus traversal, so Tab moves only between
        // the editable inputs.
        cajaFrutosKilosArbolMedia.setEditable(false);
        cajaFrutosKilosArbolMedia.setFocusTraversable(false);
        cajaFrutosKilosArbolMedia.setId("cajaFrutosKilosArbolDisabled");
        // The ground mean follows the same rule as the tree mean: "0,00" when null, otherwise
        // rounded to two places.
        cajaFrutosSueloMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosSueloMedia()== null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getFrutosSueloMedia().doubleValue(), 2), false));
        cajaFrutosSueloMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSueloMedia.setEditable(false);
        cajaFrutosSueloMedia.setFocusTraversable(false);
        cajaFrutosSueloMedia.setId("cajaFrutosSueloDisabled");
        // The mean boxes repeat the header widths so the second aforo row aligns with the first.
        cajaFrutosKilosArbolMedia.setPrefSize(textoKilosArbol.getPrefWidth(), filaDatosAforo2.getPrefHeight());
        cajaFrutosSueloMedia.setPrefSize(textoKilosSuelo.getPrefWidth(), filaDatosAforo2.getPrefHeight());
        filaDatosAforo2.getChildren().addAll(cajaFrutosKilosArbolMedia, cajaFrutosSueloMedia);
        controller.getvBoxAforo().getChildren().add(filaDatosAforo2);

        AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad2 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad3 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad4 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4");
        AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
        cajaPorcAfeccion.setId("cajaPorcAfeccion");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad1Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1Total");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad2Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2Total");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad3Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3Total");
        AgroTextFieldNumerico cajaOrgAfeccionCalidad4Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4Total");
        AgroTextFieldNumerico cajaPorcAfeccionTotal = new AgroTextFieldNumerico();
        cajaPorcAfeccion.setId("cajaPorcAfeccionTotal");
        TextField cajaOrgAfeccionCalidad1Media = new TextField();
        TextField cajaOrgAfeccionCalidad2Media = new TextField();
        TextField cajaOrgAfeccionCalidad3Media = new TextField();
        TextField cajaOrgAfeccionCalidad4Media = new TextField();
        TextField cajaPorcAfeccionMedia = new TextField();
        TextField cajaOrgAfeccionCalidad1TotalMedia = new TextField();
        TextField cajaOrgAfeccionCalidad2TotalMedia = new TextField();
        TextField cajaOrgAfeccionCalidad3TotalMedia = new TextField();
        TextField cajaOrgAfeccionCalidad4TotalMedia = new TextField();
        TextField cajaPorcAfeccionTotalMedia = new TextField();
        cajaOrgAfeccionCalidad1.setText("");
        cajaOrgAfeccionCalidad1.setUserData(5);
        cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1.setEditable(true);
        cajaOrgAfeccionCalidad2.setText("");
        cajaOrgAfeccionCalidad2.setUserData(5);
        cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2.setEditable(true);
        cajaOrgAfeccionCalidad3.setText("");
        cajaOrgAfeccionCalidad3.setUserData(5);
        cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3.setEditable(true);
        cajaOrgAfeccionCalidad4.setText("");
        cajaOrgAfeccionCalidad4.setUserData(5);
        cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4.setEditable(true);
        // This box starts at "0" and is not editable. Its text changes only when
        // calculoPorcAfeccionMuestra runs after one of the four quality boxes loses focus.
        cajaPorcAfeccion.setText("0");
        cajaPorcAfeccion.setUserData(5);
        cajaPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + " -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccion.setOnKeyTyped(null);
        cajaPorcAfeccion.setEditable(false);
        cajaOrgAfeccionCalidad1Total.setText("");
        cajaOrgAfeccionCalidad1Total.setUserData(5);
        cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1Total.setEditable(true);
        cajaOrgAfeccionCalidad2Total.setText("");
        cajaOrgAfeccionCalidad2Total.setUserData(5);
        cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2Total.setEditable(true);
        cajaOrgAfeccionCalidad3Total.setText("");
        cajaOrgAfeccionCalidad3Total.setUserData(5);
        cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3Total.setEditable(true);
        cajaOrgAfeccionCalidad4Total.setText("");
        cajaOrgAfeccionCalidad4Total.setUserData(5);
        cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + "-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4Total.setEditable(true);
        // This box follows the same rule as the other percentage box: it starts at "0", is not
        // editable, and is filled from the four Total boxes.
        cajaPorcAfeccionTotal.setText("0");
        cajaPorcAfeccionTotal.setUserData(5);
        cajaPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
                + " -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccionTotal.setOnKeyTyped(null);
        cajaPorcAfeccionTotal.setEditable(false);
        
        // The afeccion inputs take their widths from the matching headers, so each is 84 wide and
        // 40 high.
        cajaOrgAfeccionCalidad1.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad2.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad3.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad4.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaPorcAfeccion.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad1Total.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad2Total.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad3Total.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaOrgAfeccionCalidad4Total.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        cajaPorcAfeccionTotal.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion1.getPrefHeight());
        
        filaDatosAfeccion1.getChildren().addAll(cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal);
        controller.getvBoxAfeccion().getChildren().add(filaDatosAfeccion1);
        controller.getvBoxAfeccion().getChildren().add(filaDatosAfeccion1Total);

        // A null total is shown as "0". Otherwise the integer is shown in grouped format.
        cajaOrgAfeccionCalidad1Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana()- 1)).getAfectados1Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados1Total()));
        cajaOrgAfeccionCalidad1Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1Media.setEditable(false);
        cajaOrgAfeccionCalidad1Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad1Media.setId("cajaOrgAfeccionCalidad1Disabled");
        cajaOrgAfeccionCalidad2Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()));
        cajaOrgAfeccionCalidad2Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2Media.setEditable(false);
        cajaOrgAfeccionCalidad2Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad2Media.setId("cajaOrgAfeccionCalidad2Disabled");
        cajaOrgAfeccionCalidad3Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()));
        cajaOrgAfeccionCalidad3Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3Media.setEditable(false);
        cajaOrgAfeccionCalidad3Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad3Media.setId("cajaOrgAfeccionCalidad3Disabled");
        cajaOrgAfeccionCalidad4Media.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()));
        cajaOrgAfeccionCalidad4Media.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4Media.setEditable(false);
        cajaOrgAfeccionCalidad4Media.setFocusTraversable(false);
        cajaOrgAfeccionCalidad4Media.setId("cajaOrgAfeccionCalidad4Disabled");
        
        // These read-only boxes show the same afectados totals as the Media boxes above.
        cajaOrgAfeccionCalidad1TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana()- 1)).getAfectados1Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados1Total()));
        cajaOrgAfeccionCalidad1TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad1TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad1TotalMedia.setId("cajaOrgAfeccionCalidad1TotalDisabled");
        cajaOrgAfeccionCalidad2TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados2Total()));
        cajaOrgAfeccionCalidad2TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad2TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad2TotalMedia.setId("cajaOrgAfeccionCalidad2TotalDisabled");
        cajaOrgAfeccionCalidad3TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados3Total()));
        cajaOrgAfeccionCalidad3TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad3TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad3TotalMedia.setId("cajaOrgAfeccionCalidad3TotalDisabled");
        cajaOrgAfeccionCalidad4TotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()== null ? "0" : FormatUtils.integerToStringFormatted(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getAfectados4Total()));
        cajaOrgAfeccionCalidad4TotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4TotalMedia.setEditable(false);
        cajaOrgAfeccionCalidad4TotalMedia.setFocusTraversable(false);
        cajaOrgAfeccionCalidad4TotalMedia.setId("cajaOrgAfeccionCalidad4TotalDisabled");
        // A null percentage is shown as "0,00". Otherwise it is rounded to two places before
        // formatting.
        cajaPorcAfeccionTotalMedia.setText(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana()- 1)).getPorcentajeAfeccionTotal()== null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getPorcentajeAfeccionTotal().doubleValue(), 2), false));
        cajaPorcAfeccionTotalMedia.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaPorcAfeccionTotalMedia.setEditable(false);
        cajaPorcAfeccionTotalMedia.setFocusTraversable(false);
        cajaPorcAfeccionTotalMedia.setId("cajaPorcAfeccionTotalDisabled");
        
        // The read-only afeccion boxes also repeat the header widths, here with the second row's
        // height.
        cajaOrgAfeccionCalidad1Media.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad2Media.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad3Media.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad4Media.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaPorcAfeccionMedia.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad1TotalMedia.setPrefSize(textoOrgAfeccionCalidad1.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad2TotalMedia.setPrefSize(textoOrgAfeccionCalidad2.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad3TotalMedia.setPrefSize(textoOrgAfeccionCalidad3.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaOrgAfeccionCalidad4TotalMedia.setPrefSize(textoOrgAfeccionCalidad4.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());
        cajaPorcAfeccionTotalMedia.setPrefSize(textoPorcAfeccion.getPrefWidth(), filaDatosAfeccion2.getPrefHeight());       
        // The second afeccion row holds the read-only totals and the total percentage.
        filaDatosAfeccion2Total.getChildren().addAll(cajaOrgAfeccionCalidad1TotalMedia, cajaOrgAfeccionCalidad2TotalMedia, cajaOrgAfeccionCalidad3TotalMedia, cajaOrgAfeccionCalidad4TotalMedia, cajaPorcAfeccionTotalMedia);
        controller.getvBoxAfeccion().getChildren().add(filaDatosAfeccion2Total);
        
        
        Button btnMuestrasAforo = new Button("Muestras");
        btnMuestrasAforo.setPrefSize(90, 80);
        btnMuestrasAforo.setWrapText(true);
        // The label reads "Muestras" over the number of production samples, for example "Muestras"
        // over "3". The production sample list must be non-null because size() is called on it
        // directly.
        btnMuestrasAforo.setText(btnMuestrasAforo.getText() + "\n" + ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getMuestrasProduccion().size());
        btnMuestrasAforo.getStyleClass().add("botonesVerdes");
        btnMuestrasAforo.setTextAlignment(TextAlignment.CENTER);
        controller.getvBoxAforoBotones().getChildren().add(btnMuestrasAforo);

        Button btnMuestrasAfeccion = new Button("Muestras");
        btnMuestrasAfeccion.setPrefSize(90, 80);
        btnMuestrasAfeccion.setWrapText(true);
        // This one counts the afeccion samples instead of the production samples.
        btnMuestrasAfeccion.setText(btnMuestrasAfeccion.getText() + "\n" + ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(controller.getNumeroPestana() - 1)).getMuestrasAfeccion().size());
        btnMuestrasAfeccion.getStyleClass().add("botonesVerdes");
        btnMuestrasAfeccion.setTextAlignment(TextAlignment.CENTER);
        controller.getvBoxAfeccionBotones().getChildren().add(btnMuestrasAfeccion);

        cargarValoresNumMuestrasFijas();

        // Handlers are attached only after every field and button exists, because the lambdas
        // capture those local variables.
        btnMuestrasAforo.setOnAction((ActionEvent actionEvent) -> _lambda$loadTablaMuestreo1818$0(controller, actionEvent));
        btnMuestrasAfeccion.setOnAction((ActionEvent actionEvent) -> _lambda$loadTablaMuestreo1818$1(controller, actionEvent));
        // The OK handler receives every input box of both groups, including the two read-only
        // percentage boxes. It can therefore read the calculated values as well as the typed ones.
        btnOK.setOnAction((ActionEvent actionEvent) -> _lambda$loadTablaMuestreo1818$2(cajaFrutosKilosArbol, cajaFrutosSuelo,
                cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
                cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
                cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal, controller,
                actionEvent));

        cajaFrutosKilosArbol.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$3(keyTyped));
        // This runs only when the field loses focus (newPropertyValue is false), never when it
        // gains focus. It rewrites whatever was typed into the canonical two-decimal form.
        cajaFrutosKilosArbol.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                // A blank field becomes "0,00" first so that the parse below always receives a
                // number.
                if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
                    cajaFrutosKilosArbol.setText("0,00");
                }
                // Before parsing, '.' is removed as a thousands separator and ',' becomes the
                // decimal point. For example "1.234,5" becomes "1234.5", which is rounded to two
                // places and formatted back into the local form. The final trim() removes any
                // whitespace around the formatted text.
                cajaFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());
            }
        });
        // The ground field uses the same lose-focus normalisation as the tree field, with "0,00"
        // for blank input.
        cajaFrutosSuelo.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$4(keyTyped));
        cajaFrutosSuelo.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaFrutosSuelo.getText())) {
                    cajaFrutosSuelo.setText("0,00");
                }
                // The same separator swap is applied here: "12,5" becomes "12.5", and then it is
                // rounded and formatted.
                cajaFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());
            }
        });
        
        //CONTROL CAJAS AFECCION BUENAS
        cajaOrgAfeccionCalidad1.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$5(keyTyped));
        // Integer counts use the same lose-focus normalisation as the aforo fields, but the blank
        // default is "0" and there are no decimals.
        cajaOrgAfeccionCalidad1.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText())) {
                    cajaOrgAfeccionCalidad1.setText("0");
                }
                // Every '.' is removed as a grouping separator before Integer.parseInt, so "1.250"
                // becomes 1250 and is shown again in grouped form. Any other non-digit, including
                // a ',', or a value above 2147483647 makes parseInt throw NumberFormatException
                // inside this listener.
                cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1.getText().replace(".", ""))));
                // This box is normalised before the percentage is recalculated, so the calculation
                // gets the formatted text. The other three boxes are passed as they stand, and
                // they may still be empty if they have never had focus.
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));                
            }
        });
        cajaOrgAfeccionCalidad2.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$6(keyTyped));
        cajaOrgAfeccionCalidad2.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText())) {
                    cajaOrgAfeccionCalidad2.setText("0");
                }
                cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
            }
        });
        cajaOrgAfeccionCalidad3.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$7(keyTyped));
        cajaOrgAfeccionCalidad3.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText())) {
                    cajaOrgAfeccionCalidad3.setText("0");
                }
                cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
            }
        });
        cajaOrgAfeccionCalidad4.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$8(keyTyped));
        cajaOrgAfeccionCalidad4.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText())) {
                    cajaOrgAfeccionCalidad4.setText("0");
                }
                cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4.getText().replace(".", ""))));
                cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
            }
        });
        //CONTROL CAJAS AFECCION TOTAL
        cajaOrgAfeccionCalidad1Total.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$9(keyTyped));
        // The Total boxes feed only cajaPorcAfeccionTotal, so the two groups of four boxes never
        // mix in one percentage. The rules are the same as in the first group: blank becomes "0",
        // '.' grouping is stripped, and parseInt follows.
        cajaOrgAfeccionCalidad1Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText())) {
                    cajaOrgAfeccionCalidad1Total.setText("0");
                }
                cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", ""))));
                // The Total box is reformatted before the four Total texts are read, for the same
                // reason as in the first group.
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));                
            }
        });
        cajaOrgAfeccionCalidad2Total.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$10(keyTyped));
        cajaOrgAfeccionCalidad2Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText())) {
                    cajaOrgAfeccionCalidad2Total.setText("0");
                }
                cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
            }
        });
        cajaOrgAfeccionCalidad3Total.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$11(keyTyped));
        cajaOrgAfeccionCalidad3Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText())) {
                    cajaOrgAfeccionCalidad3Total.setText("0");
                }
                cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
            }
        });
        cajaOrgAfeccionCalidad4Total.setOnKeyTyped((KeyEvent keyTyped) -> _lambda$loadTablaMuestreo1818$12(keyTyped));
        cajaOrgAfeccionCalidad4Total.focusedProperty().addListener((ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) -> {
            if (!newPropertyValue) {
                if (StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText())) {
                    cajaOrgAfeccionCalidad4Total.setText("0");
                }
                cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", ""))));
                cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
            }
        });
    }

}
