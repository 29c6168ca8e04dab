package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

/**
 * This controller builds the aforo and afección tables of each estrato tab in code. The values it
 * shows and writes come from the estrato at index getNumeroPestana() - 1 of the definitive citrus
 * muestreo.
 */
public class Muestreo2525CitricosDefinitivaController implements Initializable {

    // Builds the aforo and afeccion table of one estrato tab, fills it from the estrato data and wires its events.
    public void loadTablaMuestreo2525(Muestreo2525CitricosPestanaEstratoController muestreo2525CitricosPestanaEstratoController) {


        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().setSpacing(0.0);
        // All five containers are cleared first. This lets the method run again for the same tab
        // and rebuild the table, instead of adding a second header and second rows below the
        // first.
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().clear();

        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().setSpacing(0.0);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().clear();

        muestreo2525CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();

        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().clear();

        //Creamos un nuevo HBox para encabezados de la tabla
        HBox hBoxEncabezadosAforoArribaNuevo = new HBox();
        hBoxEncabezadosAforoArribaNuevo.setSpacing(0.0);
        // 198 is the sum of the two aforo header widths, 2 × 99. Keep it equal to that sum if a
        // column width changes, or the header and value rows stop lining up.
        hBoxEncabezadosAforoArribaNuevo.setPrefWidth(198.0);
        hBoxEncabezadosAforoArribaNuevo.setPrefHeight(60);

        HBox hBoxEncabezadosAfeccionArribaNuevo = new HBox();
        hBoxEncabezadosAfeccionArribaNuevo.setSpacing(0.0);
        // 420 is the sum of the six afección header widths, 6 × 70. Keep it equal to that sum if a
        // column width changes.
        hBoxEncabezadosAfeccionArribaNuevo.setPrefWidth(420.0);
        hBoxEncabezadosAfeccionArribaNuevo.setPrefHeight(60);




        //Configuramos columns/cells de los HBox
        Label labelEncabezadoAforoNuevo1 = new Label();
        Label labelEncabezadoAforoNuevo2 = new Label();
        Label labelEncabezadoAfeccionNuevo1 = new Label();
        Label labelEncabezadoAfeccionNuevo2 = new Label();
        Label labelEncabezadoAfeccionNuevo3 = new Label();
        Label labelEncabezadoAfeccionNuevo4 = new Label();
        Label labelEncabezadoAfeccionNuevo5 = new Label();
        Label labelEncabezadoAfeccionNuevo6 = new Label();


        String labelStyle = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

        labelEncabezadoAforoNuevo1.setPrefSize(99.0, 60);
        labelEncabezadoAforoNuevo1.setText("Frutos/Kg. Árbol");
        labelEncabezadoAforoNuevo1.setStyle(labelStyle);
        labelEncabezadoAforoNuevo1.setWrapText(true);
        labelEncabezadoAforoNuevo1.setAlignment(Pos.CENTER);
        labelEncabezadoAforoNuevo1.setFocusTraversable(false);

        labelEncabezadoAforoNuevo2.setPrefSize(99.0, 60);
        labelEncabezadoAforoNuevo2.setText("Frutos Suelo");
        labelEncabezadoAforoNuevo2.setStyle(labelStyle);
        labelEncabezadoAforoNuevo2.setWrapText(true);
        labelEncabezadoAforoNuevo2.setAlignment(Pos.CENTER);
        labelEncabezadoAforoNuevo2.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo1.setPrefSize(70.0, 60);
        // intValue drops the fraction, so a stored 12.9 shows as "Afect. 1   12%". The resumen
        // table and all five of its percentages must be non-null when the tab is built. Only the
        // estrato values further down fall back to zero.
        labelEncabezadoAfeccionNuevo1.setText("Afect. 1   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()) + "%");
        labelEncabezadoAfeccionNuevo1.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo1.setWrapText(true);
        labelEncabezadoAfeccionNuevo1.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo1.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo2.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo2.setText("Afect. 2   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()) + "%");
        labelEncabezadoAfeccionNuevo2.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo2.setWrapText(true);
        labelEncabezadoAfeccionNuevo2.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo2.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo3.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo3.setText("Afect. 3   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()) + "%");
        labelEncabezadoAfeccionNuevo3.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo3.setWrapText(true);
        labelEncabezadoAfeccionNuevo3.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo3.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo4.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo4.setText("Afect. 4   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()) + "%");
        labelEncabezadoAfeccionNuevo4.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo4.setWrapText(true);
        labelEncabezadoAfeccionNuevo4.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo4.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo5.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo5.setText("Afect. 5   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().intValue()) + "%");
        labelEncabezadoAfeccionNuevo5.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo5.setWrapText(true);
        labelEncabezadoAfeccionNuevo5.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo5.setFocusTraversable(false);

        labelEncabezadoAfeccionNuevo6.setPrefSize(70.0, 60);
        labelEncabezadoAfeccionNuevo6.setText("% Afec.");
        labelEncabezadoAfeccionNuevo6.setStyle(labelStyle);
        labelEncabezadoAfeccionNuevo6.setWrapText(true);
        labelEncabezadoAfeccionNuevo6.setAlignment(Pos.CENTER);
        labelEncabezadoAfeccionNuevo6.setFocusTraversable(false);


        hBoxEncabezadosAforoArribaNuevo.getChildren().addAll(labelEncabezadoAforoNuevo1, labelEncabezadoAforoNuevo2);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(hBoxEncabezadosAforoArribaNuevo);

        hBoxEncabezadosAfeccionArribaNuevo.getChildren().addAll(labelEncabezadoAfeccionNuevo1, labelEncabezadoAfeccionNuevo2, labelEncabezadoAfeccionNuevo3, labelEncabezadoAfeccionNuevo4, labelEncabezadoAfeccionNuevo5, labelEncabezadoAfeccionNuevo6);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBoxEncabezadosAfeccionArribaNuevo);

        Label labelEncabezadoAforoBotones = new Label();
        // This empty label has the header's height of 60, so the aforo Muestras button starts
        // level with the value rows. The OK button does the same job in the afección button
        // column.
        labelEncabezadoAforoBotones.setPrefSize(100.0, 60);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(labelEncabezadoAforoBotones);

        //Meto dentro botones ok
        Button buttonMuestras = new Button("OK");
        // The OK button is 60 high, the same as the header row, so the Muestras button below it
        // lines up with the value rows.
        buttonMuestras.setPrefSize(90.0, 60.0);
        buttonMuestras.getStyleClass().add("botonesVerdes");
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(buttonMuestras);


        //Creamos un nuevo HBox para añadir los TextField de la tabla
        HBox hBoxValoresAforoArribaNuevo = new HBox();
        hBoxValoresAforoArribaNuevo.setSpacing(0.0);
        hBoxValoresAforoArribaNuevo.setPrefWidth(198.0);
        hBoxValoresAforoArribaNuevo.setPrefHeight(40);
        hBoxValoresAforoArribaNuevo.setId("fila1Aforo");

        HBox hBoxValoresAforoAbajoNuevo = new HBox();
        hBoxValoresAforoAbajoNuevo.setSpacing(0.0);
        hBoxValoresAforoAbajoNuevo.setPrefWidth(198.0);
        hBoxValoresAforoAbajoNuevo.setPrefHeight(40);
        hBoxValoresAforoAbajoNuevo.setId("fila2Aforo");

        HBox hBoxValoresAfeccionArribaNuevo = new HBox();
        hBoxValoresAfeccionArribaNuevo.setSpacing(0.0);
        hBoxValoresAfeccionArribaNuevo.setPrefWidth(420.0);
        hBoxValoresAfeccionArribaNuevo.setPrefHeight(40);
        hBoxValoresAfeccionArribaNuevo.setId("fila1Afeccion");

        HBox hBoxValoresAfeccionAbajoNuevo = new HBox();
        hBoxValoresAfeccionAbajoNuevo.setSpacing(0.0);
        hBoxValoresAfeccionAbajoNuevo.setPrefWidth(420.0);
        hBoxValoresAfeccionAbajoNuevo.setPrefHeight(40);
        hBoxValoresAfeccionAbajoNuevo.setId("fila2Afeccion");

        HBox hBox = new HBox();
        hBox.setSpacing(0.0);
        hBox.setPrefWidth(420.0);
        hBox.setPrefHeight(40);
        hBox.setId("fila1AfeccionHelada");

        //textFields de hBoxValoresAforoArribaNuevo
        AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
        cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");

        AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
        cajaFrutosSuelo.setId("cajaFrutosSuelo");

        //textFields de hBoxValoresAforoAbajoNuevo
        TextField cajaFrutosKilosArbolD = new TextField();
        TextField cajaFrutosSueloD = new TextField();

        //inicializo textFields de hBoxValoresAforoArribaNuevo
        cajaFrutosKilosArbol.setText("");
        cajaFrutosKilosArbol.setUserData(5);
        cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        // Any key-typed handler already on the box is removed here. The handler installed further
        // down replaces it.
        cajaFrutosKilosArbol.setOnKeyTyped(null);
        cajaFrutosKilosArbol.setEditable(true);

        cajaFrutosSuelo.setText("");
        cajaFrutosSuelo.setUserData(5);
        cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaFrutosSuelo.setOnKeyTyped(null);
        cajaFrutosSuelo.setEditable(true);

        // The box widths are taken from the header labels, so each value column sits under its
        // header. The height is taken from the row's 40.
        cajaFrutosKilosArbol.setPrefSize(labelEncabezadoAforoNuevo1.getPrefWidth(), hBoxValoresAforoArribaNuevo.getPrefHeight());
        cajaFrutosSuelo.setPrefSize(labelEncabezadoAforoNuevo2.getPrefWidth(), hBoxValoresAforoArribaNuevo.getPrefHeight());

        hBoxValoresAforoArribaNuevo.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);

        //añadimos columnas HBox al VBox aforo de la pestaña dinámica
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(hBoxValoresAforoArribaNuevo);


        //inicializo textFields de hBoxValoresAforoAbajoNuevo
        cajaFrutosKilosArbolD.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia().doubleValue(), 2), false) : "0,00");
        cajaFrutosKilosArbolD.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        // The box is read-only and not focus traversable, so Tab moves only between the editable
        // boxes.
        cajaFrutosKilosArbolD.setEditable(false);
        cajaFrutosKilosArbolD.setFocusTraversable(false);
        cajaFrutosKilosArbolD.setId("cajaFrutosKilosArbolDisabled");

        cajaFrutosSueloD.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosSueloMedia() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getFrutosSueloMedia().doubleValue(), 2), false) : "0,00");
        cajaFrutosSueloD.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        // The box is read-only and skipped by Tab, like the frutos/kg box beside it.
        cajaFrutosSueloD.setEditable(false);
        cajaFrutosSueloD.setFocusTraversable(false);
        cajaFrutosSueloD.setId("cajaFrutosSueloDisabled");

        cajaFrutosKilosArbolD.setPrefSize(labelEncabezadoAforoNuevo1.getPrefWidth(), hBoxValoresAforoAbajoNuevo.getPrefHeight());
        cajaFrutosSueloD.setPrefSize(labelEncabezadoAforoNuevo2.getPrefWidth(), hBoxValoresAforoAbajoNuevo.getPrefHeight());

        hBoxValoresAforoAbajoNuevo.getChildren().addAll(cajaFrutosKilosArbolD, cajaFrutosSueloD);

        //añadimos columnas HBox al VBox aforo de la pestaña dinámica
        muestreo2525CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(hBoxValoresAforoAbajoNuevo);

        //textFields de hBoxValoresAfeccionArribaNuevo
        AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad2 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad3 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad4 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad5 = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad5.setId("cajaOrgAfeccionCalidad5");

        AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
        cajaPorcAfeccion.setId("cajaPorcAfeccion");

        //textFields de la fila de helada (hBox)
        AgroTextFieldNumerico cajaOrgAfeccionCalidad1Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad2Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad3Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad4Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4Total");

        AgroTextFieldNumerico cajaOrgAfeccionCalidad5Total = new AgroTextFieldNumerico();
        cajaOrgAfeccionCalidad5Total.setId("cajaOrgAfeccionCalidad5Total");

        AgroTextFieldNumerico cajaPorcAfeccionTotal = new AgroTextFieldNumerico();
        cajaPorcAfeccionTotal.setId("cajaPorcAfeccionTotal");

        //textFields de hBoxValoresAfeccionAbajoNuevo
        TextField cajaOrgAfeccionCalidad1D = new TextField();
        TextField cajaOrgAfeccionCalidad2D = new TextField();
        TextField cajaOrgAfeccionCalidad3D = new TextField();
        TextField cajaOrgAfeccionCalidad4D = new TextField();
        TextField cajaOrgAfeccionCalidad5D = new TextField();
        TextField cajaPorcAfeccionD = new TextField();

        //inicializo textFields de hBoxValoresAfeccionArribaNuevo
        cajaOrgAfeccionCalidad1.setText("");
        cajaOrgAfeccionCalidad1.setUserData(5);
        cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1.setEditable(true);

        cajaOrgAfeccionCalidad2.setText("");
        cajaOrgAfeccionCalidad2.setUserData(5);
        cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2.setEditable(true);

        cajaOrgAfeccionCalidad3.setText("");
        cajaOrgAfeccionCalidad3.setUserData(5);
        cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3.setEditable(true);

        cajaOrgAfeccionCalidad4.setText("");
        cajaOrgAfeccionCalidad4.setUserData(5);
        cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4.setEditable(true);

        cajaOrgAfeccionCalidad5.setText("");
        cajaOrgAfeccionCalidad5.setUserData(5);
        cajaOrgAfeccionCalidad5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad5.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad5.setEditable(true);

        // This box starts at "0" and cannot be edited. The blur listeners of the five boxes to its
        // left overwrite it with the computed percentage.
        cajaPorcAfeccion.setText("0");
        cajaPorcAfeccion.setUserData(5);
        cajaPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccion.setOnKeyTyped(null);
        cajaPorcAfeccion.setEditable(false);

        //inicializo textFields de la fila de helada (hBox)
        cajaOrgAfeccionCalidad1Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Helada()) : "0");
        cajaOrgAfeccionCalidad1Total.setUserData(5);
        cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad1Total.setEditable(true);

        cajaOrgAfeccionCalidad2Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Helada()) : "0");
        cajaOrgAfeccionCalidad2Total.setUserData(5);
        cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad2Total.setEditable(true);

        cajaOrgAfeccionCalidad3Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Helada()) : "0");
        cajaOrgAfeccionCalidad3Total.setUserData(5);
        cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad3Total.setEditable(true);

        cajaOrgAfeccionCalidad4Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Helada()) : "0");
        cajaOrgAfeccionCalidad4Total.setUserData(5);
        cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad4Total.setEditable(true);

        cajaOrgAfeccionCalidad5Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Helada() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Helada()) : "0");
        cajaOrgAfeccionCalidad5Total.setUserData(5);
        cajaOrgAfeccionCalidad5Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad5Total.setOnKeyTyped(null);
        cajaOrgAfeccionCalidad5Total.setEditable(true);

        // A null total shows "0,00", and any other total is rounded to two places. The box is
        // read-only, and the helada blur listeners fill it.
        cajaPorcAfeccionTotal.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectadosHeladaTotal() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectadosHeladaTotal().doubleValue(), 2), false) : "0,00");
        cajaPorcAfeccionTotal.setUserData(5);
        cajaPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
        cajaPorcAfeccionTotal.setOnKeyTyped(null);
        cajaPorcAfeccionTotal.setEditable(false);

        cajaOrgAfeccionCalidad1.setPrefSize(labelEncabezadoAfeccionNuevo1.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad2.setPrefSize(labelEncabezadoAfeccionNuevo2.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad3.setPrefSize(labelEncabezadoAfeccionNuevo3.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad4.setPrefSize(labelEncabezadoAfeccionNuevo4.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad5.setPrefSize(labelEncabezadoAfeccionNuevo5.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaPorcAfeccion.setPrefSize(labelEncabezadoAfeccionNuevo6.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());

        cajaOrgAfeccionCalidad1Total.setPrefSize(labelEncabezadoAfeccionNuevo1.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad2Total.setPrefSize(labelEncabezadoAfeccionNuevo2.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad3Total.setPrefSize(labelEncabezadoAfeccionNuevo3.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad4Total.setPrefSize(labelEncabezadoAfeccionNuevo4.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad5Total.setPrefSize(labelEncabezadoAfeccionNuevo5.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());
        cajaPorcAfeccionTotal.setPrefSize(labelEncabezadoAfeccionNuevo6.getPrefWidth(), hBoxValoresAfeccionArribaNuevo.getPrefHeight());

        hBoxValoresAfeccionArribaNuevo.getChildren().addAll(cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4, cajaOrgAfeccionCalidad5, cajaPorcAfeccion);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBoxValoresAfeccionArribaNuevo);

        // The helada row goes into vBoxAfeccion2, which is a separate container from the two
        // afección rows in vBoxAfeccion.
        hBox.getChildren().addAll(cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total,
                cajaPorcAfeccionTotal);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(hBox);

        //inicializo textFields de hBoxValoresAfeccionAbajoNuevo
        cajaOrgAfeccionCalidad1D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados1Total()) : "0");
        cajaOrgAfeccionCalidad1D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad1D.setEditable(false);
        cajaOrgAfeccionCalidad1D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad1D.setId("cajaOrgAfeccionCalidad1Disabled");

        cajaOrgAfeccionCalidad2D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados2Total()) : "0");
        cajaOrgAfeccionCalidad2D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad2D.setEditable(false);
        cajaOrgAfeccionCalidad2D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad2D.setId("cajaOrgAfeccionCalidad2Disabled");

        cajaOrgAfeccionCalidad3D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados3Total()) : "0");
        cajaOrgAfeccionCalidad3D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad3D.setEditable(false);
        cajaOrgAfeccionCalidad3D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad3D.setId("cajaOrgAfeccionCalidad3Disabled");

        cajaOrgAfeccionCalidad4D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados4Total()) : "0");
        cajaOrgAfeccionCalidad4D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad4D.setEditable(false);
        cajaOrgAfeccionCalidad4D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad4D.setId("cajaOrgAfeccionCalidad4Disabled");

        cajaOrgAfeccionCalidad5D.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Total() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfectados5Total()) : "0");
        cajaOrgAfeccionCalidad5D.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaOrgAfeccionCalidad5D.setEditable(false);
        cajaOrgAfeccionCalidad5D.setFocusTraversable(false);
        cajaOrgAfeccionCalidad5D.setId("cajaOrgAfeccionCalidad5Disabled");

        // The calidad afección is shown with two decimals, and a null value shows "0,00".
        cajaPorcAfeccionD.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfeccionCalidad() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfeccionCalidad().doubleValue(), 2), false) : "0,00");
        cajaPorcAfeccionD.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
        cajaPorcAfeccionD.setEditable(false);
        cajaPorcAfeccionD.setFocusTraversable(false);
        cajaPorcAfeccionD.setId("cajaPorcAfeccionDisabled");

        cajaOrgAfeccionCalidad1D.setPrefSize(labelEncabezadoAfeccionNuevo1.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad2D.setPrefSize(labelEncabezadoAfeccionNuevo2.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad3D.setPrefSize(labelEncabezadoAfeccionNuevo3.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad4D.setPrefSize(labelEncabezadoAfeccionNuevo4.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaOrgAfeccionCalidad5D.setPrefSize(labelEncabezadoAfeccionNuevo5.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());
        cajaPorcAfeccionD.setPrefSize(labelEncabezadoAfeccionNuevo6.getPrefWidth(), hBoxValoresAfeccionAbajoNuevo.getPrefHeight());

        hBoxValoresAfeccionAbajoNuevo.getChildren().addAll(cajaOrgAfeccionCalidad1D, cajaOrgAfeccionCalidad2D, cajaOrgAfeccionCalidad3D, cajaOrgAfeccionCalidad4D, cajaOrgAfeccionCalidad5D, cajaPorcAfeccionD);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBoxValoresAfeccionAbajoNuevo);


        //Generamos Botones muestras
        Button buttonMuestrasAforoNuevo = new Button("Muestras");
        buttonMuestrasAforoNuevo.setPrefSize(90.0, 80.0);
        buttonMuestrasAforoNuevo.setWrapText(true);
        // If there are 3 production samples, the button shows "Muestras" on one line and "3" on
        // the next. getMuestrasProduccion must be non-null.
        buttonMuestrasAforoNuevo.setText(buttonMuestrasAforoNuevo.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasProduccion().size());
        buttonMuestrasAforoNuevo.getStyleClass().add("botonesVerdes");
        buttonMuestrasAforoNuevo.setTextAlignment(TextAlignment.CENTER);
        muestreo2525CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(buttonMuestrasAforoNuevo);

        Button botonMuestrasAfeccionNuevo = new Button("Muestras");
        botonMuestrasAfeccionNuevo.setPrefSize(90.0, 80.0);
        botonMuestrasAfeccionNuevo.setWrapText(true);
        // This shows the afección sample count on a second line, the same way as the aforo button.
        // getMuestrasAfeccion must be non-null.
        botonMuestrasAfeccionNuevo.setText(botonMuestrasAfeccionNuevo.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasAfeccion().size());
        botonMuestrasAfeccionNuevo.getStyleClass().add("botonesVerdes");
        botonMuestrasAfeccionNuevo.setTextAlignment(TextAlignment.CENTER);
        muestreo2525CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(botonMuestrasAfeccionNuevo);

        //Cargamos valores de número de muestras fijas
        cargarValoresNumMuestrasFijas();


        //Click en Muestras Aforo
        buttonMuestrasAforoNuevo.setOnAction((ActionEvent event) -> _lambda$loadTablaMuestreo2525$0(muestreo2525CitricosPestanaEstratoController, event));


        //Click en Muestras Afección
        botonMuestrasAfeccionNuevo.setOnAction((ActionEvent event) -> _lambda$loadTablaMuestreo2525$1(muestreo2525CitricosPestanaEstratoController, event));

        //Event listeners

        buttonMuestras.setOnAction((ActionEvent event) -> _lambda$loadTablaMuestreo2525$2(cajaFrutosKilosArbol, cajaFrutosSuelo,
                cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
                cajaOrgAfeccionCalidad5, cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
                cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total,
                muestreo2525CitricosPestanaEstratoController, event));

        cajaFrutosKilosArbol.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$3(event);
        });
        cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                // A false value means the box has just lost focus. Formatting and recalculation
                // run only at that point, never while the user is typing.
                if (newValue == false) {
                    // A blank box becomes "0,00" first, so the parse below always gets a number.
                    if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
                        cajaFrutosKilosArbol.setText("0,00");
                    }
                    // "." is removed as a thousands separator and "," becomes the decimal point
                    // before parsing. For example, "1.234,567" becomes 1234.567, which is rounded
                    // to 1234.57 and formatted back. A period typed as a decimal point is dropped
                    // as well: "12.5" is read as 125.
                    cajaFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().replace(".", "").replace(",", ".")), 2), false).trim());
                }
            }
        });

        cajaFrutosSuelo.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$4(event);
        });
        cajaFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    // A blank box becomes "0,00" first, so the parse below always gets a number.
                    if (StringUtils.isBlank(cajaFrutosSuelo.getText())) {
                        cajaFrutosSuelo.setText("0,00");
                    }
                    // This uses the same conversion as the frutos/kg box, so "1.234,567" becomes
                    // 1234.57 and "12.5" becomes 125.
                    cajaFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().replace(".", "").replace(",", ".")), 2), false).trim());
                }
            }
        });


        cajaOrgAfeccionCalidad1.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$5(event);
        });
        cajaOrgAfeccionCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    // A blank box becomes "0" so that parseInt never sees an empty string.
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText())) {
                        cajaOrgAfeccionCalidad1.setText("0");
                    }
                    // The "." thousands separators are removed before Integer.parseInt, so "1.250"
                    // parses as 1250. Any other character, such as a comma, or a value above
                    // 2147483647, makes parseInt throw NumberFormatException.
                    cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1.getText().replace(".", ""))));
                    // Only the percentage box of this row is refreshed. The listener does not
                    // write the five sample counts of this row to the estrato. They reach the
                    // model only through the OK button handler, which receives these boxes.
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad2.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$6(event);
        });
        cajaOrgAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    // A blank box becomes "0" so that parseInt never sees an empty string.
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText())) {
                        cajaOrgAfeccionCalidad2.setText("0");
                    }
                    // The "." separators are removed before parseInt, so "1.250" becomes 1250. A
                    // comma or an out-of-range value throws NumberFormatException.
                    cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2.getText().replace(".", ""))));
                    // The percentage is recomputed from all five sample boxes of this row, not
                    // from this box alone.
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });


        cajaOrgAfeccionCalidad3.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$7(event);
        });
        cajaOrgAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText())) {
                        cajaOrgAfeccionCalidad3.setText("0");
                    }
                    // The same parse rules apply as in the first sample box. Only digits and "."
                    // separators are accepted.
                    cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad4.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$8(event);
        });
        cajaOrgAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText())) {
                        cajaOrgAfeccionCalidad4.setText("0");
                    }
                    // The same parse rules apply as in the first sample box. Only digits and "."
                    // separators are accepted.
                    cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad5.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$9(event);
        });
        cajaOrgAfeccionCalidad5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad5.getText())) {
                        cajaOrgAfeccionCalidad5.setText("0");
                    }
                    // The same parse rules apply as in the first sample box. Only digits and "."
                    // separators are accepted.
                    cajaOrgAfeccionCalidad5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5.getText().replace(".", ""))));
                    cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(), cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });

        cajaOrgAfeccionCalidad1Total.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$10(event);
        });
        cajaOrgAfeccionCalidad1Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    // A blank box becomes "0" before it is parsed, so the estrato gets 0 rather
                    // than null when the box is left empty.
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText())) {
                        cajaOrgAfeccionCalidad1Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", ""))));
                    // The count is parsed again from the text just reformatted, with "." removed,
                    // so "1.250" is stored in the estrato as 1250. This is the only place the
                    // first helada count reaches the model, and it runs on every blur, even when
                    // the value did not change. The estrato is picked with getNumeroPestana() - 1
                    // because tab numbers start at 1 and the list starts at 0.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados1Helada(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", "")));

                    // The helada percentage is recomputed from the text of all five helada boxes
                    // as they stand. Each box already holds a formatted value, either from loading
                    // or from its own blur, so editing one box recalculates the percentage over
                    // the whole row.
                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));

                    // The stored total is parsed back from the displayed percentage text, so the
                    // estrato keeps exactly the value the user sees, with whatever rounding
                    // calculoPorcAfeccionMuestra applied to that text.
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);
                }
            }
        });

        cajaOrgAfeccionCalidad2Total.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$11(event);
        });
        cajaOrgAfeccionCalidad2Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText())) {
                        cajaOrgAfeccionCalidad2Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", ""))));
                    // This stores the second helada count in the estrato from the reformatted
                    // text, with "." removed before parsing.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados2Helada(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", "")));

                    // The helada percentage is recomputed over all five helada boxes and then
                    // stored as the estrato total on the next line.
                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });

        cajaOrgAfeccionCalidad3Total.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$12(event);
        });
        cajaOrgAfeccionCalidad3Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText())) {
                        cajaOrgAfeccionCalidad3Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", ""))));
                    // This stores the third helada count in the estrato from the reformatted text,
                    // with "." removed before parsing.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados3Helada(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", "")));

                    // The helada percentage is recomputed over all five helada boxes and then
                    // stored as the estrato total.
                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });


        cajaOrgAfeccionCalidad4Total.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$13(event);
        });
        cajaOrgAfeccionCalidad4Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText())) {
                        cajaOrgAfeccionCalidad4Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", ""))));
                    // This stores the fourth helada count in the estrato from the reformatted
                    // text, with "." removed before parsing.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados4Helada(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", "")));

                    // The helada percentage is recomputed over all five helada boxes and then
                    // stored as the estrato total.
                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });

        cajaOrgAfeccionCalidad5Total.setOnKeyTyped(event -> {
            _lambda$loadTablaMuestreo2525$14(event);
        });
        cajaOrgAfeccionCalidad5Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    if (StringUtils.isBlank(cajaOrgAfeccionCalidad5Total.getText())) {
                        cajaOrgAfeccionCalidad5Total.setText("0");
                    }
                    cajaOrgAfeccionCalidad5Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5Total.getText().replace(".", ""))));
                    // This stores the fifth helada count in the estrato from the reformatted text,
                    // with "." removed before parsing.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectados5Helada(Integer.parseInt(cajaOrgAfeccionCalidad5Total.getText().replace(".", "")));

                    // The helada percentage is recomputed over all five helada boxes and then
                    // stored as the estrato total.
                    cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(), cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                    BigDecimal afectados = Utils.stringToBigDecimal(cajaPorcAfeccionTotal.getText());
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfectadosHeladaTotal(afectados);

                }
            }
        });



    }
}
