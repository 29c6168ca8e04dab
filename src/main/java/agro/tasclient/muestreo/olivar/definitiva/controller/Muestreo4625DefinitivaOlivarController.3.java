package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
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
 * Controller for the 4625 definitive olive sampling screen.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable {
    /**
     * Its text is passed as-is to every calculoKilosOlivoCalculada call, so a change there has no
     * effect until another input triggers a recalculation.
     */
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    /**
     * Whether its value contains "Kilos" decides how the ground column is normalised on focus
     * loss. A null value throws in that listener.
     */
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;

    /**
     * Builds the sampling table for the selected stratum: the yield and affection panels, their buttons,
     * and the listeners that recalculate derived values when the user edits a field.
     */
    public void loadTablaMuestreo4625(Muestreo4625DefinitivaOlivarPestanaEstratoController muestreo4625OlivarPestanaEstratoController) {
        // Every stratum read in this method uses getNumeroPestana() - 1, because tabs count from 1
        // and the stratum list from 0, so tab 1 reads getEstrato().get(0). That stratum must exist
        // and be an Estrato4625, or the get or the cast throws. All four containers are cleared
        // first, so calling this method again for the same tab rebuilds the table instead of
        // stacking a second copy under the first.
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().setSpacing(0);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().clear();
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().setSpacing(0);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().clear();
        muestreo4625OlivarPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();

        //cabecera aforo
        HBox hBox1 = new HBox();
        hBox1.setSpacing(0);
        hBox1.setPrefWidth(722);
        hBox1.setPrefHeight(60);

        Label label1 = new Label();
        Label label2 = new Label();
        Label label3 = new Label();
        Label label4 = new Label();
        Label label5 = new Label();
        Label label6 = new Label();
        Label label7 = new Label();
        Label label8 = new Label();
        Label label9 = new Label();
        Label label10 = new Label();
        Label label11 = new Label();
        // Shared by every header label in both panels, so a change here restyles all column titles
        // at once.
        String estiloBase = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
        label1.setPrefSize(75, 60);
        label1.setText("Diam. 1");
        label1.setStyle(estiloBase);
        label1.setWrapText(true);
        label1.setAlignment(Pos.CENTER);
        label1.setFocusTraversable(false);
        label2.setPrefSize(75, 60);
        label2.setText("Diam. 2");
        label2.setStyle(estiloBase);
        label2.setWrapText(true);
        label2.setAlignment(Pos.CENTER);
        label2.setFocusTraversable(false);

        label3.setPrefSize(75, 60);
        label3.setText("Pies");
        label3.setStyle(estiloBase);
        label3.setWrapText(true);
        label3.setAlignment(Pos.CENTER);
        label3.setFocusTraversable(false);

        label4.setPrefSize(75, 60);
        label4.setText("Poda");
        label4.setStyle(estiloBase);
        label4.setWrapText(true);
        label4.setAlignment(Pos.CENTER);
        label4.setFocusTraversable(false);

        label5.setPrefSize(80, 60);
        label5.setText("Sup.Base");
        label5.setStyle(estiloBase);
        label5.setWrapText(true);
        label5.setAlignment(Pos.CENTER);
        label5.setFocusTraversable(false);

        label6.setPrefSize(80, 60);
        label6.setText("Sup.Base C.");
        label6.setStyle(estiloBase);
        label6.setWrapText(true);
        label6.setAlignment(Pos.CENTER);
        label6.setFocusTraversable(false);

        label7.setPrefSize(75, 60);
        label7.setText("Est.Fruto");
        label7.setStyle(estiloBase);
        label7.setWrapText(true);
        label7.setAlignment(Pos.CENTER);
        label7.setFocusTraversable(false);

        label8.setPrefSize(75, 60);
        label8.setText("Ind.Pro.");
        label8.setStyle(estiloBase);
        label8.setWrapText(true);
        label8.setAlignment(Pos.CENTER);
        label8.setFocusTraversable(false);

        label9.setPrefSize(85, 60);
        label9.setText("Kg/Olivo");
        label9.setStyle(estiloBase);
        label9.setWrapText(true);
        label9.setAlignment(Pos.CENTER);
        label9.setFocusTraversable(false);

        label10.setPrefSize(85, 60);
        label10.setText("Kg/Olivo C.");
        label10.setStyle(estiloBase);
        label10.setWrapText(true);
        label10.setAlignment(Pos.CENTER);
        label10.setFocusTraversable(false);

        label11.setPrefSize(90, 60);
        label11.setText("Frutos Kg/Suelo");
        label11.setStyle(estiloBase);
        label11.setWrapText(true);
        label11.setAlignment(Pos.CENTER);
        label11.setFocusTraversable(false);
        // This order defines the columns. The editable row and the calculated row are added in the
        // same order and sized from these labels one by one.
        hBox1.getChildren().addAll(label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11);
        // The header goes in first, so vBoxAforo ends up holding header, editable row and
        // calculated row, in that order.
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().add(hBox1);

        Button button1 = new Button("OK");
        button1.setPrefSize(90, 60);
        button1.getStyleClass().add("botonesVerdes");
        // Buttons live in their own column container beside the table, not inside the rows.
        muestreo4625OlivarPestanaEstratoController.getvBoxAforoBotones().getChildren().add(button1);

        //fila motificable aforo
        HBox hBox2 = new HBox();
        hBox2.setSpacing(0);
        hBox2.setPrefWidth(722);
        hBox2.setPrefHeight(40);
        hBox2.setId("fila1Aforo");

        HBox hBox3 = new HBox();
        hBox3.setSpacing(0);
        hBox3.setPrefWidth(722);
        hBox3.setPrefHeight(40);
        hBox3.setId("fila2Aforo");

        AgroTextFieldNumerico textField1 = new AgroTextFieldNumerico();
        textField1.setId("cajaDiametro1");
        AgroTextFieldNumerico textField2 = new AgroTextFieldNumerico();
        textField2.setId("cajaDiametro2");
        JFXComboBox<String> jfxComboBox1 = new JFXComboBox<>();
        jfxComboBox1.setId("cajaNPies");

        JFXComboBox<String> jfxComboBox2 = new JFXComboBox<>();
        jfxComboBox2.setId("cajaPoda");

        AgroTextFieldNumerico textField3 = new AgroTextFieldNumerico();
        textField3.setId("cajaSupBase");
        AgroTextFieldNumerico textField4 = new AgroTextFieldNumerico();
        textField4.setId("cajaSupBaseC");

        JFXComboBox<String> jfxComboBox3 = new JFXComboBox<>();
        jfxComboBox3.setId("cajaEstadoFruto");
        JFXComboBox<String> jfxComboBox4 = new JFXComboBox<>();
        jfxComboBox4.setId("cajaIndProd");

        AgroTextFieldNumerico textField5 = new AgroTextFieldNumerico();
        textField5.setId("cajaKgOlivo");
        AgroTextFieldNumerico textField6 = new AgroTextFieldNumerico();
        textField6.setId("cajaKgOlivoC");
        AgroTextFieldNumerico textField7 = new AgroTextFieldNumerico();
        textField7.setId("cajaFrutosKgSuelo");

        TextField textField11 = new TextField();
        TextField textField12 = new TextField();
        TextField textField13 = new TextField();
        TextField textField14 = new TextField();
        TextField textField15 = new TextField();
        TextField textField16 = new TextField();
        TextField textField17 = new TextField();
        TextField textField18 = new TextField();
        TextField textField19 = new TextField();
        TextField textField20 = new TextField();
        TextField textField21 = new TextField();
        String estiloBaseCaja = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;";

        textField1.setText("");
        textField1.setUserData(5);
        textField1.setStyle(estiloBaseCaja);
        // Any key handler is cleared during construction. The real ones are attached only after
        // the whole layout is built.
        textField1.setOnKeyTyped(null);
        textField1.setEditable(true);

        textField2.setText("");
        textField2.setUserData(5);
        textField2.setStyle(estiloBaseCaja);
        textField2.setOnKeyTyped(null);
        textField2.setEditable(true);

        jfxComboBox1.getItems().addAll(Arrays.asList("1", "2", "3", "4", "5"));
        jfxComboBox1.setUserData(5);
        jfxComboBox1.setStyle(estiloBaseCaja);
        jfxComboBox1.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        jfxComboBox2.getItems().addAll(Arrays.asList("N", "C", "L"));
        jfxComboBox2.setUserData(5);
        jfxComboBox2.setStyle(estiloBaseCaja);
        jfxComboBox2.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        textField3.setText("");
        textField3.setUserData(5);
        textField3.setStyle(estiloBaseCaja);
        textField3.setOnKeyTyped(null);
        textField3.setEditable(true);

        textField4.setText("");
        textField4.setUserData(5);
        // Sup.Base C. is computed only: it is yellow and not editable, and only
        // calculoSuperficieParcelaCalculada writes to it.
        textField4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
                " -fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ");
        textField4.setOnKeyTyped(null);
        textField4.setEditable(false);

        jfxComboBox3.getItems().addAll(Arrays.asList("N", "B", "M"));
        jfxComboBox3.setUserData(5);
        jfxComboBox3.setStyle(estiloBaseCaja);
        jfxComboBox3.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        // The productive index runs from 0 to 6 in half steps, written with a decimal comma like
        // every other number on this screen.
        jfxComboBox4.getItems().addAll(Arrays.asList("0", "1", "1,5", "2", "2,5", "3", "3,5", "4", "4,5", "5", "5,5", "6"));
        jfxComboBox4.setUserData(5);
        jfxComboBox4.setStyle(estiloBaseCaja);
        jfxComboBox4.setOnKeyTyped(null);
        jfxComboBox1.getEditor().setEditable(false);

        textField5.setText("");
        textField5.setUserData(5);
        textField5.setStyle(estiloBaseCaja);
        textField5.setOnKeyTyped(null);
        textField5.setEditable(true);

        textField6.setText("");
        textField6.setUserData(5);
        // Kg/Olivo C. is computed only, and only calculoKilosOlivoCalculada writes to it.
        textField6.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  " +
                "-fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ");
        textField6.setOnKeyTyped(null);
        textField6.setEditable(false);

        textField7.setText("");
        textField7.setUserData(5);
        textField7.setStyle(estiloBaseCaja);
        textField7.setOnKeyTyped(null);
        textField7.setEditable(true);

        // Each cell takes its width from the header label of the same column, so changing a label
        // width moves its cell too. The addAll order below must follow the header order, or values
        // end up under the wrong heading.
        textField1.setPrefSize(label1.getPrefWidth(), hBox2.getPrefHeight());
        textField2.setPrefSize(label2.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox1.setPrefSize(label3.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox2.setPrefSize(label4.getPrefWidth(), hBox2.getPrefHeight());
        textField3.setPrefSize(label5.getPrefWidth(), hBox2.getPrefHeight());
        textField4.setPrefSize(label6.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox3.setPrefSize(label7.getPrefWidth(), hBox2.getPrefHeight());
        jfxComboBox4.setPrefSize(label8.getPrefWidth(), hBox2.getPrefHeight());
        textField5.setPrefSize(label9.getPrefWidth(), hBox2.getPrefHeight());
        textField6.setPrefSize(label10.getPrefWidth(), hBox2.getPrefHeight());
        textField7.setPrefSize(label11.getPrefWidth(), hBox2.getPrefHeight());

        hBox2.getChildren().addAll(textField1, textField2, jfxComboBox1, jfxComboBox2, textField3, textField4, jfxComboBox3, jfxComboBox4, textField5, textField6, textField7);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().add(hBox2);

        // These defaults are set before any value listener is attached further down, so they
        // trigger no recalculation. The computed cells stay empty until the user first edits a
        // field.
        jfxComboBox1.setValue("2");
        jfxComboBox2.setValue("N");
        jfxComboBox3.setValue("N");
        jfxComboBox4.setValue("0");

        //fila calculada aforo
        textField11.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro1Media() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro1Media(), 2), false) : "0,00");
        // Stratum averages go in a grey, read-only row that focus traversal skips, so Tab moves
        // only through the editable row above.
        textField11.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField11.setEditable(false);
        textField11.setFocusTraversable(false);
        textField11.setId("cajaDiametro1Disabled");

        textField12.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro2Media() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getDiametro2Media(), 2), false) : "0,00");
        textField12.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField12.setEditable(false);
        textField12.setFocusTraversable(false);
        textField12.setId("cajaDiametro2Disabled");

        // The Pies, Poda and Est.Fruto cells of the calculated row get no text. They are only
        // sized and placed to keep the row aligned with the header.
        textField13.setEditable(false);
        textField14.setEditable(false);
        textField17.setEditable(false);

        textField15.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseMedia(), 2), false) : "0,00");
        textField15.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField15.setEditable(false);
        textField15.setFocusTraversable(false);
        textField15.setId("cajaSupBaseDisabled");

        textField16.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseCalculadaMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getSuperficieBaseCalculadaMedia(), 2), false) : "0,00");
        textField16.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField16.setEditable(false);
        textField16.setFocusTraversable(false);
        textField16.setId("cajaSupBaseCDisabled");

        // The productive index average goes through bigDecimalToString3 with 1 instead of
        // two-decimal rounding, and falls back to "0,0".
        textField18.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getIndiceProductivoMEdia() != null ?
                FormatUtils.bigDecimalToString3(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getIndiceProductivoMEdia(), 1) : "0,0");
        textField18.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField18.setEditable(false);
        textField18.setFocusTraversable(false);
        textField18.setId("cajaIndProdDisabled");

        textField19.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoMedia(), 2), false) : "0,00");
        textField19.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField19.setEditable(false);
        textField19.setFocusTraversable(false);
        textField19.setId("cajaKgOlivoDisabled");

        textField20.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoCalculadoMedia() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosOlivoCalculadoMedia(), 2), false) : "0,00");
        textField20.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField20.setEditable(false);
        textField20.setFocusTraversable(false);
        textField20.setId("cajaKgOlivoCDisabled");

        // The ground column shows the fruit average when the summary's tipoMuestra equals 2 and
        // the kilos average otherwise. A null tipoMuestra throws here. Each branch falls back to
        // "0,00" when its own average is null.
        textField21.setText(MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra().equals(2) ?
                (((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getFrutosSueloMedia() != null ?
                                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getFrutosSueloMedia(), 2), false) : "0,00") :
                (((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosSueloMedia() != null ?
                                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getKilosSueloMedia(), 2), false) : "0,00"));
        textField21.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField21.setEditable(false);
        textField21.setFocusTraversable(false);
        textField21.setId("cajaFrutosKgSueloDisabled");

        textField11.setPrefSize(label1.getPrefWidth(), hBox3.getPrefHeight());
        textField12.setPrefSize(label2.getPrefWidth(), hBox3.getPrefHeight());
        textField13.setPrefSize(label3.getPrefWidth(), hBox3.getPrefHeight());
        textField14.setPrefSize(label4.getPrefWidth(), hBox3.getPrefHeight());
        textField15.setPrefSize(label5.getPrefWidth(), hBox3.getPrefHeight());
        textField16.setPrefSize(label6.getPrefWidth(), hBox3.getPrefHeight());
        textField17.setPrefSize(label7.getPrefWidth(), hBox3.getPrefHeight());
        textField18.setPrefSize(label8.getPrefWidth(), hBox3.getPrefHeight());
        textField19.setPrefSize(label9.getPrefWidth(), hBox3.getPrefHeight());
        textField20.setPrefSize(label10.getPrefWidth(), hBox3.getPrefHeight());
        textField21.setPrefSize(label11.getPrefWidth(), hBox3.getPrefHeight());
        hBox3.getChildren().addAll(textField11, textField12, textField13, textField14, textField15, textField16, textField17, textField18, textField19, textField20, textField21);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforo().getChildren().add(hBox3);

        Button button2 = new Button("Muestras");
        button2.setPrefSize(90, 80);
        button2.setWrapText(true);
        // The second line of the button carries the stratum's production sample count, for example
        // "Muestras\n3". Wrap text and centre alignment keep both lines visible. A null sample
        // list throws here.
        button2.setText(button2.getText() + "\n" + ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
                .getEstrato().get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).
                getMuestrasProduccion().size());
        button2.getStyleClass().add("botonesVerdes");
        button2.setTextAlignment(TextAlignment.CENTER);
        muestreo4625OlivarPestanaEstratoController.getvBoxAforoBotones().getChildren().add(button2);

        //fin Aforo

        //cabecera afeccion
        HBox hBox4 = new HBox();
        hBox4.setSpacing(0);
        // 255 is three 85-wide columns side by side, so the affection header, editable row and
        // calculated row line up.
        hBox4.setPrefWidth(255);
        hBox4.setPrefHeight(60);

        Label label12 = new Label();
        Label label13 = new Label();
        Label label14 = new Label();

        label12.setPrefSize(85, 60);
        label12.setText("Afect.1 0%");
        label12.setStyle(estiloBase);
        label12.setWrapText(true);
        label12.setAlignment(Pos.CENTER);
        label12.setFocusTraversable(false);

        label13.setPrefSize(85, 60);
        label13.setText("Afect.2 100%");
        label13.setStyle(estiloBase);
        label13.setWrapText(true);
        label13.setAlignment(Pos.CENTER);
        label13.setFocusTraversable(false);

        label14.setPrefSize(85, 60);
        label14.setText("Afec. %");
        label14.setStyle(estiloBase);
        label14.setWrapText(true);
        label14.setAlignment(Pos.CENTER);
        label14.setFocusTraversable(false);

        hBox4.getChildren().addAll(label12, label13, label14);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBox4);

        AgroTextFieldNumerico textField22 = new AgroTextFieldNumerico();
        textField22.setId("cajaAfec1");
        AgroTextFieldNumerico textField23 = new AgroTextFieldNumerico();
        textField23.setId("cajaAfec2");
        AgroTextFieldNumerico textField24 = new AgroTextFieldNumerico();
        textField24.setId("cajaAfecTotal");

        textField22.setText("");
        textField22.setUserData(5);
        textField22.setStyle(estiloBaseCaja);
        textField22.setOnKeyTyped(null);
        textField22.setEditable(true);

        textField23.setText("");
        textField23.setUserData(5);
        textField23.setStyle(estiloBaseCaja);
        textField23.setOnKeyTyped(null);
        textField23.setEditable(true);

        textField24.setText("");
        textField24.setUserData(5);
        // Afec. % is computed only, and is filled by calculoPorcAfeccionMuestra when either count
        // loses focus.
        textField24.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
                " -fx-background-color:#ffffbf; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; ");
        textField24.setOnKeyTyped(null);
        textField24.setEditable(false);

        //fila inicial editable afeccion
        HBox hBox5 = new HBox();
        hBox5.setSpacing(0);
        hBox5.setPrefWidth(255);
        hBox5.setPrefHeight(40);
        // The affection rows reuse the ids fila1Aforo and fila2Aforo from the yield rows, so a
        // lookup or style rule by either id matches rows in both panels.
        hBox5.setId("fila1Aforo");

        textField22.setPrefSize(label12.getPrefWidth(), hBox5.getPrefHeight());
        textField23.setPrefSize(label13.getPrefWidth(), hBox5.getPrefHeight());
        textField24.setPrefSize(label14.getPrefWidth(), hBox5.getPrefHeight());
        hBox5.getChildren().addAll(textField22, textField23, textField24);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBox5);

        //fila calculada afeccion
        HBox hBox6 = new HBox();
        hBox6.setSpacing(0);
        hBox6.setPrefWidth(255);
        hBox6.setPrefHeight(40);
        hBox6.setId("fila2Aforo");

        TextField textField25 = new TextField();
        TextField textField26 = new TextField();
        TextField textField27 = new TextField();

        textField25.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados1Total() != null ?
                FormatUtils.integerToStringFormatted(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados1Total()) : "0");
        // Affected totals are integers, so they go through integerToStringFormatted and fall back
        // to "0", not "0,00".
        textField25.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField25.setEditable(false);
        textField25.setFocusTraversable(false);
        textField25.setId("cajaAfec1Disabled");

        textField26.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados2Total() != null ?
                FormatUtils.integerToStringFormatted(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfectados2Total()) : "0");
        textField26.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField26.setEditable(false);
        textField26.setFocusTraversable(false);
        textField26.setId("cajaAfec2Disabled");

        textField27.setText(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfeccionCalidad() != null ?
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
                        .get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).getAfeccionCalidad(), 2), false) : "0,00");
        // The quality affection average is rounded to two decimals and shows "0,00" when null.
        textField27.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C;");
        textField27.setEditable(false);
        textField27.setFocusTraversable(false);
        textField27.setId("cajaAfecTotalDisabled");

        textField25.setPrefSize(label12.getPrefWidth(), hBox6.getPrefHeight());
        textField26.setPrefSize(label13.getPrefWidth(), hBox6.getPrefHeight());
        textField27.setPrefSize(label14.getPrefWidth(), hBox6.getPrefHeight());
        hBox6.getChildren().addAll(textField25, textField26, textField27);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccion().getChildren().add(hBox6);

        Button button3 = new Button("Muestras");
        button3.setPrefSize(90, 60);
        button3.setWrapText(true);
        // Same layout as the production button, but counting the stratum's affection samples.
        button3.setText(button3.getText() + "\n" + ((Estrato4625) getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
                .getEstrato().get(muestreo4625OlivarPestanaEstratoController.getNumeroPestana() - 1)).
                getMuestrasAfeccion().size());
        button3.getStyleClass().add("botonesVerdes");
        button3.setTextAlignment(TextAlignment.CENTER);
        muestreo4625OlivarPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(button3);

        //FIN AFECCION

        cargarValoresNumMuestrasFijas();

        // Muestras de produccion
        button2.setOnAction(e -> _lambda$loadTablaMuestreo4625$0(muestreo4625OlivarPestanaEstratoController, e));

        // Muestras de afeccion
        button3.setOnAction(e -> _lambda$loadTablaMuestreo4625$1(muestreo4625OlivarPestanaEstratoController, e));

        // The OK handler receives every editable cell of both panels, together with the tab
        // controller.
        button1.setOnAction(e -> _lambda$loadTablaMuestreo4625$2(textField1, textField2, jfxComboBox1, jfxComboBox2,
                textField3, textField4, jfxComboBox3, jfxComboBox4, textField5, textField6, textField7,
                textField22, textField23, textField24, muestreo4625OlivarPestanaEstratoController, e));

        // An event filter runs in the capturing phase, before the button's own key handling, so it
        // sees each KEY_PRESSED first.
        button1.addEventFilter(KeyEvent.KEY_PRESSED, e -> _lambda$loadTablaMuestreo4625$3(button1, e));

        textField1.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$4(e));
        textField1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // The work runs only when focus is lost (newValue false), not on every keystroke,
                // so derived cells change once per edit.
                if(!newValue){
                    if(StringUtils.isBlank(textField1.getText()))
                        textField1.setText("0,00");

                    // Blanks were already turned into "0,00" above, so the parse never sees an
                    // empty string. Thousands dots are removed and the decimal comma becomes a
                    // point before parsing, so "1.234,5" reaches stringToDouble as "1234.5" and is
                    // written back rounded to two decimals.
                    textField1.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField1.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                    // Order matters here. Both surface cells are rebuilt from the diameters just
                    // normalised, and the kilos cells below read textField3, so textField3 must be
                    // written before calculoKilosOlivoCalculada runs. Editing a diameter therefore
                    // replaces any base surface typed by hand.
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    // Kilos per tree is written into both the read-only cell and the editable one,
                    // so a hand-typed Kg/Olivo is replaced whenever surface, fruit state or
                    // productive index changes.
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        textField2.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$5(e));
        textField2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Same focus-loss sequence as the first diameter, because both diameters feed the
                // same surface calculation.
                if(!newValue){
                    if(StringUtils.isBlank(textField2.getText()))
                        textField2.setText("0,00");

                    textField2.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField2.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        jfxComboBox1.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                // Blank values are ignored, so clearing the selection leaves the derived cells as
                // they are. Pies feeds the surface, so both surface cells and then both kilos
                // cells are rebuilt.
                if(!StringUtils.isBlank(nuevoValor)){
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        jfxComboBox2.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                // Poda feeds the surface as well, so this follows the same sequence as the Pies
                // listener.
                if(!StringUtils.isBlank(nuevoValor)){
                    textField4.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField3.setText(calculoSuperficieParcelaCalculada(textField1.getText(), textField2.getText(), jfxComboBox1.getSelectionModel().getSelectedItem(), jfxComboBox2.getSelectionModel().getSelectedItem()));
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });
        textField3.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$6(e));
        textField3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Unlike the diameter listeners, this one recomputes only the kilos cells. A base
                // surface typed by hand is kept until a diameter, Pies or Poda changes again.
                if(!newValue){
                    if(StringUtils.isBlank(textField3.getText()))
                        textField3.setText("0,00");

                    textField3.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField3.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        jfxComboBox3.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                // Fruit state feeds only kilos per tree, so the surface cells are left alone.
                if(!StringUtils.isBlank(nuevoValor)){
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        jfxComboBox4.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String nuevoValor) {
                // The productive index also feeds only kilos per tree.
                if(!StringUtils.isBlank(nuevoValor)){
                    textField6.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                    textField5.setText(calculoKilosOlivoCalculada(textField3.getText(), jfxComboBox3.getSelectionModel().getSelectedItem(),
                            jfxComboBox4.getSelectionModel().getSelectedItem(), textFieldUnidadesMuestreadas.getText()));
                }
            }
        });

        textField5.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$7(e));
        textField5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Kg/Olivo is only normalised here. Nothing else on the screen is recomputed from
                // it.
                if(!newValue){
                    if(StringUtils.isBlank(textField5.getText()))
                        textField5.setText("0,00");

                    textField5.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textField5.getText().replace(".", "").replace(",", ".")), 2), false)).trim());
                }
            }
        });

        textField7.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$8(e));
        textField7.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    // comboBoxTipoMuestra must hold a value here, and whether that text contains
                    // "Kilos" decides between a two-decimal weight and a whole count. The blank
                    // default is chosen to match that mode, so the parse below accepts it.
                    if(StringUtils.isBlank(textField7.getText())){
                        if(comboBoxTipoMuestra.getValue().contains("Kilos")){
                            textField7.setText("0,00");
                        }else{
                            textField7.setText("0");
                        }
                    }

                    if(comboBoxTipoMuestra.getValue().contains("Kilos")){//produccion x kg suelo
                        textField7.setText((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.
                                stringToDouble(textField7.getText().replace(".", "").replace(",", ".")), 2), false)).trim());

                    }else{
                        // Count mode only strips thousands dots, so "1.250" becomes 1250. A
                        // decimal comma, or a value above Integer.MAX_VALUE, makes parseInt throw
                        // NumberFormatException.
                        textField7.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textField7.getText().
                                replace(".", ""))));
                    }

                }
            }
        });

        textField22.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$9(e));
        textField22.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    if(StringUtils.isBlank(textField22.getText()))
                        textField22.setText("0");

                    // Affected units are whole numbers. Thousands dots are stripped, so "1.200"
                    // parses as 1200 and is re-formatted by integerToStringFormatted. Any other
                    // non-digit character makes parseInt throw.
                    textField22.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textField22.getText().
                            replace(".", ""))));

                    // The percentage is rebuilt from both counts whenever either one loses focus,
                    // so it does not matter which count is filled in first.
                    textField24.setText(calculoPorcAfeccionMuestra(textField22.getText(), textField23.getText()));
                }
            }
        });

        textField23.setOnKeyTyped(e -> _lambda$loadTablaMuestreo4625$10(e));
        textField23.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){

                    if(StringUtils.isBlank(textField23.getText()))
                        textField23.setText("0");

                    textField23.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textField23.getText().
                            replace(".", ""))));


                    textField24.setText(calculoPorcAfeccionMuestra(textField22.getText(), textField23.getText()));
                }
            }
        });
    }

}
