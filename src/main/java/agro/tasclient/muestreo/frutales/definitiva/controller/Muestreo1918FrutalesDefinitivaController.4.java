package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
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
 * Controller for the fruit definitive sampling with double affection.
 * Among other things it builds the table of the 1918 sampling for one stratum:
 * the headers, the read-only and editable text fields, the sample buttons and
 * the focus and key listeners that recalculate the affection values.
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

	/**
	 * Builds the 1918 sampling table for one stratum tab. The stratum is read at index
	 * getNumeroPestana() - 1, because the tab number starts at 1: tab 1 reads element 0. The
	 * estrato list must hold at least that many entries. Each call clears the target boxes first,
	 * so reloading the same tab replaces the table instead of stacking a second copy.
	 */
	public void loadTablaMuestreo1918(Muestreo1918FrutalesPestanaEstratoController estratoController) {

		/*-----------------------------------------------------------------------------------------------------
		 * TABLA MUESTREO
		 *---------------------------------------------------------------------------------------------------*/
		/*-------------------------------------------------------------------------------------------------------
		 * CABECERA Y CUERPO
		 *-----------------------------------------------------------------------------------------------------*/
		estratoController.getvBoxAforo().setSpacing(0);
		// All six containers are emptied before anything is added. Without this, a second call
		// would append another header, more rows and more buttons below the existing ones.
		estratoController.getvBoxAforo().getChildren().clear();
		estratoController.getvBoxAfeccion().setSpacing(0);
		estratoController.getvBoxAfeccion().getChildren().clear();
		estratoController.getvBoxAforoBotones().getChildren().clear();
		estratoController.getvBoxAfeccionBotones().getChildren().clear();
		estratoController.getvBoxAfeccion2().getChildren().clear();
		estratoController.getvBoxAfeccionBotones2().getChildren().clear();
		HBox boxCabeceraAforo = new HBox();
		boxCabeceraAforo.setSpacing(0);
		// 198 is the sum of the two 99-wide aforo header labels. Keep it in step if either label
		// width changes.
		boxCabeceraAforo.setPrefWidth(198);
		boxCabeceraAforo.setPrefHeight(60);
		HBox boxCabeceraAfeccion = new HBox();

		boxCabeceraAfeccion.setSpacing(0);
		// 420 is five 84-wide afección header labels: four qualities plus the percentage column.
		boxCabeceraAfeccion.setPrefWidth(420);
		boxCabeceraAfeccion.setPrefHeight(60);

		Label labelFrutosKilosArbol = new Label();
		Label labelFrutosSuelo = new Label();
		Label labelAfect1 = new Label();
		Label labelAfect2 = new Label();
		Label labelAfect3 = new Label();
		Label labelAfect4 = new Label();
		Label labelPorcAfec = new Label();

		String estiloEtiqueta = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";

		labelFrutosKilosArbol.setPrefSize(99D, 60D);
		labelFrutosKilosArbol.setText("Frutos/Kg. Árbol");
		labelFrutosKilosArbol.setStyle(estiloEtiqueta);
		labelFrutosKilosArbol.setWrapText(true);
		labelFrutosKilosArbol.setAlignment(Pos.CENTER);
		labelFrutosKilosArbol.setFocusTraversable(false);

		labelFrutosSuelo.setPrefSize(99D, 60D);
		labelFrutosSuelo.setText("Frutos Suelo");
		labelFrutosSuelo.setStyle(estiloEtiqueta);
		labelFrutosSuelo.setWrapText(true);
		labelFrutosSuelo.setAlignment(Pos.CENTER);
		labelFrutosSuelo.setFocusTraversable(false);

		labelAfect1.setPrefSize(84D, 60D);
		// The header percentage comes from the summary table, and intValue() drops any decimal
		// part, so 37.8 shows as 37%. Unlike the stratum fields below, this value has no null
		// check, so the summary table and each of its four values must be present before the table
		// is loaded.
		labelAfect1.setText("Afect. 1   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue()
		) + "%");
		labelAfect1.setStyle(estiloEtiqueta);
		labelAfect1.setWrapText(true);
		labelAfect1.setAlignment(Pos.CENTER);
		labelAfect1.setFocusTraversable(false);

		labelAfect2.setPrefSize(84D, 60D);
		labelAfect2.setText("Afect. 2   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue()
		) + "%");
		labelAfect2.setStyle(estiloEtiqueta);
		labelAfect2.setWrapText(true);
		labelAfect2.setAlignment(Pos.CENTER);
		labelAfect2.setFocusTraversable(false);

		labelAfect3.setPrefSize(84D, 60D);
		labelAfect3.setText("Afect. 3   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue()
		) + "%");
		labelAfect3.setStyle(estiloEtiqueta);
		labelAfect3.setWrapText(true);
		labelAfect3.setAlignment(Pos.CENTER);
		labelAfect3.setFocusTraversable(false);

		labelAfect4.setPrefSize(84D, 60D);
		labelAfect4.setText("Afect. 4   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue()
		) + "%");
		labelAfect4.setStyle(estiloEtiqueta);
		labelAfect4.setWrapText(true);
		labelAfect4.setAlignment(Pos.CENTER);
		labelAfect4.setFocusTraversable(false);

		labelPorcAfec.setPrefSize(84D, 60D);
		labelPorcAfec.setText("% Afec.");
		labelPorcAfec.setStyle(estiloEtiqueta);
		labelPorcAfec.setWrapText(true);
		labelPorcAfec.setAlignment(Pos.CENTER);
		labelPorcAfec.setFocusTraversable(false);

		boxCabeceraAforo.getChildren().addAll(labelFrutosKilosArbol, labelFrutosSuelo);
		// The header is added before any row, so it stays the first child of the aforo box. The
		// two body rows follow in order: editable, then stored values.
		estratoController.getvBoxAforo().getChildren().add(boxCabeceraAforo);
		boxCabeceraAfeccion.getChildren().addAll(labelAfect1, labelAfect2, labelAfect3, labelAfect4, labelPorcAfec);
		estratoController.getvBoxAfeccion().getChildren().add(boxCabeceraAfeccion);

		/*-----------------------------------------------------------------------------------------------------
		 * BOTON
		 *---------------------------------------------------------------------------------------------------*/
		Label labelEspaciadorAforo = new Label();
		// The spacer is 60 high, the same as the header row, so the first button in this column
		// starts level with the first body row instead of with the header.
		labelEspaciadorAforo.setPrefSize(100D, 60D);
		estratoController.getvBoxAforoBotones().getChildren().add(labelEspaciadorAforo);
		Button botonOk = new Button("OK");

		botonOk.setPrefSize(90D, 60D);

		botonOk.getStyleClass().add("botonesVerdes");
		estratoController.getvBoxAfeccionBotones().getChildren().add(botonOk);

		/*-----------------------------------------------------------------------------------------------------
		 * CUERPO Aforo
		 *---------------------------------------------------------------------------------------------------*/
		HBox boxFila1Aforo = new HBox();
		boxFila1Aforo.setSpacing(0);
		boxFila1Aforo.setPrefWidth(198);
		boxFila1Aforo.setPrefHeight(40);
		boxFila1Aforo.setId("fila1Aforo");

		HBox boxFila2Aforo = new HBox();
		boxFila2Aforo.setSpacing(0);
		boxFila2Aforo.setPrefWidth(198);
		boxFila2Aforo.setPrefHeight(40);
		boxFila2Aforo.setId("fila2Aforo");

		HBox boxFila1Afeccion = new HBox();
		boxFila1Afeccion.setSpacing(0);
		boxFila1Afeccion.setPrefWidth(420);
		boxFila1Afeccion.setPrefHeight(40);
		boxFila1Afeccion.setId("fila1Afeccion");

		HBox boxFila2Afeccion = new HBox();
		boxFila2Afeccion.setSpacing(0);
		boxFila2Afeccion.setPrefWidth(420);
		boxFila2Afeccion.setPrefHeight(40);
		boxFila2Afeccion.setId("fila2Afeccion");

		HBox boxFila1AfeccionTotal = new HBox();
		boxFila1AfeccionTotal.setSpacing(0);
		boxFila1AfeccionTotal.setPrefWidth(420);
		boxFila1AfeccionTotal.setPrefHeight(40);
		boxFila1AfeccionTotal.setId("fila1AfeccionTotal");

		HBox boxFila2AfeccionTotal = new HBox();
		boxFila2AfeccionTotal.setSpacing(0);
		boxFila2AfeccionTotal.setPrefWidth(420);
		boxFila2AfeccionTotal.setPrefHeight(40);
		boxFila2AfeccionTotal.setId("fila2AfeccionTotal");

		AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
		cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");
		AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
		cajaFrutosSuelo.setId("cajaFrutosSuelo");

		TextField campoFrutosKilosArbol = new TextField();
		TextField campoFrutosSuelo = new TextField();

		// Editable boxes start empty rather than "0,00". The zero is filled in only when focus
		// leaves a blank box.
		cajaFrutosKilosArbol.setText("");
		cajaFrutosKilosArbol.setUserData(5);
		cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		// Any key-typed handler is cleared here. The handlers used at run time are set further
		// down with the focus listeners, after the OK button is wired.
		cajaFrutosKilosArbol.setOnKeyTyped(null);
		cajaFrutosKilosArbol.setEditable(true);

		cajaFrutosSuelo.setText("");
		cajaFrutosSuelo.setUserData(5);
		cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaFrutosSuelo.setOnKeyTyped(null);
		cajaFrutosSuelo.setEditable(true);

		// Each body cell takes its width from the header label above it, so the columns line up.
		// Two aforo columns of 99 give the row's 198, and five afección columns of 84 give 420.
		// Changing a header width therefore moves its column without further edits.
		cajaFrutosKilosArbol.setPrefSize(labelFrutosKilosArbol.getPrefWidth(), boxFila1Aforo.getPrefHeight());
		cajaFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFila1Aforo.getPrefHeight());

		boxFila1Aforo.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);
		estratoController.getvBoxAforo().getChildren().add(boxFila1Aforo);

		// The first row holds editable boxes, and this second row holds read-only fields loaded
		// from the stratum. A null mean shows "0,00" instead of failing. A present value is
		// rounded to 2 decimals before formatting, so 12.345 displays with two decimals.
		campoFrutosKilosArbol.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getFrutosKgArbolMedia(), 2), false) : "0,00");
		campoFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoFrutosKilosArbol.setEditable(false);
		// Read-only fields are taken out of the focus traversal, so Tab moves only between the
		// editable boxes of the first row.
		campoFrutosKilosArbol.setFocusTraversable(false);
		campoFrutosKilosArbol.setId("cajaFrutosKilosArbolDisabled");

		campoFrutosSuelo.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getFrutosSueloMedia() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getFrutosSueloMedia(), 2), false) : "0,00");
		campoFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoFrutosSuelo.setEditable(false);
		campoFrutosSuelo.setFocusTraversable(false);
		campoFrutosSuelo.setId("cajaFrutosSueloDisabled");

		campoFrutosKilosArbol.setPrefSize(labelFrutosKilosArbol.getPrefWidth(), boxFila2Aforo.getPrefHeight());
		campoFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFila2Aforo.getPrefHeight());

		boxFila2Aforo.getChildren().addAll(campoFrutosKilosArbol, campoFrutosSuelo);
		estratoController.getvBoxAforo().getChildren().add(boxFila2Aforo);

		/*------------------------------------------------------------------------------------------------------
		 * CUERPO AFECCION
		 *----------------------------------------------------------------------------------------------------*/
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
		cajaPorcAfeccionTotal.setId("cajaPorcAfeccionTotal");
		TextField campoOrgAfeccionCalidad1 = new TextField();
		TextField campoOrgAfeccionCalidad2 = new TextField();
		TextField campoOrgAfeccionCalidad3 = new TextField();
		TextField campoOrgAfeccionCalidad4 = new TextField();
		TextField campoPorcAfeccion = new TextField();
		TextField campoOrgAfeccionCalidad1Total = new TextField();
		TextField campoOrgAfeccionCalidad2Total = new TextField();
		TextField campoOrgAfeccionCalidad3Total = new TextField();
		TextField campoOrgAfeccionCalidad4Total = new TextField();
		TextField campoPorcAfeccionTotal = new TextField();

		cajaOrgAfeccionCalidad1.setText("");
		cajaOrgAfeccionCalidad1.setUserData(5);
		cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1.setEditable(true);

		cajaOrgAfeccionCalidad2.setText("");
		cajaOrgAfeccionCalidad2.setUserData(5);
		cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2.setEditable(true);

		cajaOrgAfeccionCalidad3.setText("");
		cajaOrgAfeccionCalidad3.setUserData(5);
		cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3.setEditable(true);

		cajaOrgAfeccionCalidad4.setText("");
		cajaOrgAfeccionCalidad4.setUserData(5);
		cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4.setEditable(true);

		// The percentage box starts at "0" and is not editable. Only the focus listeners of the
		// four quality boxes in the same row change it.
		cajaPorcAfeccion.setText("0");
		cajaPorcAfeccion.setUserData(5);
		cajaPorcAfeccion
			.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
				" -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccion.setOnKeyTyped(null);
		cajaPorcAfeccion.setEditable(false);

		cajaOrgAfeccionCalidad1Total.setText("");
		cajaOrgAfeccionCalidad1Total.setUserData(5);
		cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1Total.setEditable(true);

		cajaOrgAfeccionCalidad2Total.setText("");
		cajaOrgAfeccionCalidad2Total.setUserData(5);
		cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2Total.setEditable(true);

		cajaOrgAfeccionCalidad3Total.setText("");
		cajaOrgAfeccionCalidad3Total.setUserData(5);
		cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3Total.setEditable(true);

		cajaOrgAfeccionCalidad4Total.setText("");
		cajaOrgAfeccionCalidad4Total.setUserData(5);
		cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;" +
			" -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4Total.setEditable(true);

		// Same rule for the total row. Only the focus listeners of the four Total boxes change
		// this value.
		cajaPorcAfeccionTotal.setText("0");
		cajaPorcAfeccionTotal.setUserData(5);
		cajaPorcAfeccionTotal.setStyle(
			"-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
				" -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccionTotal.setOnKeyTyped(null);
		cajaPorcAfeccionTotal.setEditable(false);

		cajaOrgAfeccionCalidad1.setPrefSize(labelAfect1.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad2.setPrefSize(labelAfect2.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad3.setPrefSize(labelAfect3.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad4.setPrefSize(labelAfect4.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaPorcAfeccion.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila1Afeccion.getPrefHeight());

		cajaOrgAfeccionCalidad1Total.setPrefSize(labelAfect1.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad2Total.setPrefSize(labelAfect2.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad3Total.setPrefSize(labelAfect3.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaOrgAfeccionCalidad4Total.setPrefSize(labelAfect4.getPrefWidth(), boxFila1Afeccion.getPrefHeight());
		cajaPorcAfeccionTotal.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila1Afeccion.getPrefHeight());

		// The order in addAll sets the column order and must match the header order: quality 1 to
		// 4, then the percentage.
		boxFila1Afeccion.getChildren().addAll(cajaOrgAfeccionCalidad1,
			cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4, cajaPorcAfeccion);
		estratoController.getvBoxAfeccion().getChildren().add(boxFila1Afeccion);

		boxFila1AfeccionTotal.getChildren().addAll(cajaOrgAfeccionCalidad1Total,
			cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal);
		// The total-affection rows go into a separate box, getvBoxAfeccion2, with their own sample
		// button in getvBoxAfeccionBotones2. Only the header row in getvBoxAfeccion covers both
		// tables.
		estratoController.getvBoxAfeccion2().getChildren().add(boxFila1AfeccionTotal);

		// Stored counts are whole numbers with thousands formatting. A null value shows "0".
		campoOrgAfeccionCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados1PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados1PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad1.setEditable(false);
		campoOrgAfeccionCalidad1.setFocusTraversable(false);
		campoOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1Disabled");

		campoOrgAfeccionCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados2PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados2PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad2.setEditable(false);
		campoOrgAfeccionCalidad2.setFocusTraversable(false);
		campoOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2Disabled");

		campoOrgAfeccionCalidad3.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados3PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados3PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad3.setEditable(false);
		campoOrgAfeccionCalidad3.setFocusTraversable(false);
		campoOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3Disabled");

		campoOrgAfeccionCalidad4.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados4PrimerSiniTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados4PrimerSiniTotal()) : "0");
		campoOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad4.setEditable(false);
		campoOrgAfeccionCalidad4.setFocusTraversable(false);
		campoOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4Disabled");

		// The stored first-incident percentage is shown with two decimals. A null value shows
		// "0,00", matching the other decimal fields.
		campoPorcAfeccion.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getPorcentajeAfeccionSiniestro1() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).
				getPorcentajeAfeccionSiniestro1(), 2), false) : "0,00");
		campoPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccion.setEditable(false);
		campoPorcAfeccion.setFocusTraversable(false);
		campoPorcAfeccion.setId("cajaPorcAfeccionDisabled");

		// Total-row stored counts follow the same rule as the first-incident counts: formatted
		// when present, "0" when null.
		campoOrgAfeccionCalidad1Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados1TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados1TotalTotal()) : "0");
		campoOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad1Total.setEditable(false);
		campoOrgAfeccionCalidad1Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1TotalDisabled");

		campoOrgAfeccionCalidad2Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados2TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados2TotalTotal()) : "0");
		campoOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad2Total.setEditable(false);
		campoOrgAfeccionCalidad2Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2TotalDisabled");

		campoOrgAfeccionCalidad3Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados3TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados3TotalTotal()) : "0");
		campoOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad3Total.setEditable(false);
		campoOrgAfeccionCalidad3Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3TotalDisabled");

		campoOrgAfeccionCalidad4Total.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getAfectados4TotalTotal() != null
			? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getAfectados4TotalTotal()) : "0");
		campoOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoOrgAfeccionCalidad4Total.setEditable(false);
		campoOrgAfeccionCalidad4Total.setFocusTraversable(false);
		campoOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4TotalDisabled");

		// The stored total percentage is rounded to 2 decimals, and null shows "0,00".
		campoPorcAfeccionTotal.setText(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
			get(estratoController.getNumeroPestana() - 1).getPorcentajeAfeccionTotal() != null
			? FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
			getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(estratoController.getNumeroPestana() - 1).getPorcentajeAfeccionTotal(), 2), false) : "0,00");
		campoPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " +
			"-fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccionTotal.setEditable(false);
		campoPorcAfeccionTotal.setFocusTraversable(false);
		campoPorcAfeccionTotal.setId("cajaPorcAfeccionTotalDisabled");

		campoOrgAfeccionCalidad1.setPrefSize(labelAfect1.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad2.setPrefSize(labelAfect2.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad3.setPrefSize(labelAfect3.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad4.setPrefSize(labelAfect4.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoPorcAfeccion.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila2Afeccion.getPrefHeight());

		campoOrgAfeccionCalidad1Total.setPrefSize(labelAfect1.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad2Total.setPrefSize(labelAfect2.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad3Total.setPrefSize(labelAfect3.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoOrgAfeccionCalidad4Total.setPrefSize(labelAfect4.getPrefWidth(), boxFila2Afeccion.getPrefHeight());
		campoPorcAfeccionTotal.setPrefSize(labelPorcAfec.getPrefWidth(), boxFila2Afeccion.getPrefHeight());

		boxFila2Afeccion.getChildren().addAll(campoOrgAfeccionCalidad1,
			campoOrgAfeccionCalidad2, campoOrgAfeccionCalidad3, campoOrgAfeccionCalidad4, campoPorcAfeccion);
		estratoController.getvBoxAfeccion().getChildren().add(boxFila2Afeccion);

		boxFila2AfeccionTotal.getChildren().addAll(campoOrgAfeccionCalidad1Total,
			campoOrgAfeccionCalidad2Total, campoOrgAfeccionCalidad3Total, campoOrgAfeccionCalidad4Total, campoPorcAfeccionTotal);
		estratoController.getvBoxAfeccion2().getChildren().add(boxFila2AfeccionTotal);
		/*------------------------------------------------------------------------------------------------------
		 * BOTONES DE MUESTRAS
		 *----------------------------------------------------------------------------------------------------*/
		Button botonMuestrasAforo = new Button("Muestras");
		botonMuestrasAforo.setPrefSize(90D, 80D);
		botonMuestrasAforo.setWrapText(true);
		// The sample count is appended on a second line under "Muestras". size() is called without
		// a null check, so the stratum's sample lists must be non-null, even when they are empty.
		// An empty list shows 0.
		botonMuestrasAforo.setText(botonMuestrasAforo.getText() + "\n" +
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
				get(estratoController.getNumeroPestana() - 1).getMuestrasProduccion().size());
		botonMuestrasAforo.getStyleClass().add("botonesVerdes");
		botonMuestrasAforo.setTextAlignment(TextAlignment.CENTER);
		estratoController.getvBoxAforoBotones().getChildren().add(botonMuestrasAforo);

		Button botonMuestrasAfeccion = new Button("Muestras");
		botonMuestrasAfeccion.setPrefSize(90D, 80D);
		botonMuestrasAfeccion.setWrapText(true);
		botonMuestrasAfeccion.setText(botonMuestrasAfeccion.getText() + "\n" +
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
				get(estratoController.getNumeroPestana() - 1).getMuestrasAfeccionSiniestro1().size());
		botonMuestrasAfeccion.getStyleClass().add("botonesVerdes");
		botonMuestrasAfeccion.setTextAlignment(TextAlignment.CENTER);
		estratoController.getvBoxAfeccionBotones().getChildren().add(botonMuestrasAfeccion);

		Button botonMuestrasAfeccionTotal = new Button("Muestras");
		botonMuestrasAfeccionTotal.setPrefSize(90D, 80D);
		botonMuestrasAfeccionTotal.setWrapText(true);
		botonMuestrasAfeccionTotal.setText(botonMuestrasAfeccionTotal.getText() + "\n" +
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().
				get(estratoController.getNumeroPestana() - 1).getMuestrasAfeccionTotal().size());
		botonMuestrasAfeccionTotal.getStyleClass().add("botonesVerdes");
		botonMuestrasAfeccionTotal.setTextAlignment(TextAlignment.CENTER);
		estratoController.getvBoxAfeccionBotones2().getChildren().add(botonMuestrasAfeccionTotal);

		this.cargarValoresNumMuestrasFijas();

		/*------------------------------------------------------------------------------------------------------
		 * EVENTOS DE LOS BOTONES
		 *----------------------------------------------------------------------------------------------------*/

		botonMuestrasAforo.setOnAction(event -> _lambda$loadTablaMuestreo1918$0(estratoController, event));

		botonMuestrasAfeccion.setOnAction(event -> _lambda$loadTablaMuestreo1918$1(estratoController, event));

		botonMuestrasAfeccionTotal.setOnAction(event -> _lambda$loadTablaMuestreo1918$2(estratoController, event));

		// The OK handler receives every editable box of both affection rows and both aforo boxes.
		// It reads them as they stand when clicked, including any field whose focus listener has
		// not yet normalised it.
		botonOk.setOnAction(event -> _lambda$loadTablaMuestreo1918$3(cajaFrutosKilosArbol, cajaFrutosSuelo,
			cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
			cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
			cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaPorcAfeccionTotal, estratoController,
			event));

		/*------------------------------------------------------------------------------------------------------
		 * LISTENERS DE LAS CAJAS
		 *----------------------------------------------------------------------------------------------------*/

		cajaFrutosKilosArbol.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$4(event));

		// The tree fruit-per-kilo box is rounded to two decimals on focus loss. The ground-fruit
		// box below follows the same rule.
		cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Normalisation runs only when the field loses focus (newValue false). Gaining
				// focus leaves the text exactly as typed.
				if (!newValue) {
					// A blank field is set to "0,00" first, so the parse below always gets a
					// number, and leaving the field empty stores zero.
					if (StringUtils.isBlank(cajaFrutosKilosArbol.getText())) {
						cajaFrutosKilosArbol.setText("0,00");
					}
					// The text is normalised before parsing. Every dot is treated as a thousands
					// separator and removed, then the decimal comma becomes a dot. For example,
					// "1.234,567" becomes "1234.567", which rounds to 1234.57 and is written back
					// in the local format. Because every dot is dropped, "1.5" is read as 15, not
					// 1.5. The blank check above guarantees the parser never receives an empty
					// string.
					String valorRedondeado = FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().
						replace(".", "").replace(",", ".")), 2), false);
					cajaFrutosKilosArbol.setText(valorRedondeado.trim());
				}
			}
		});

		cajaFrutosSuelo.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$5(event));

		cajaFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaFrutosSuelo.getText())) {
						cajaFrutosSuelo.setText("0,00");
					}
					String frutosSuelo = FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().
						replace(".", "").replace(",", ".")), 2), false);
					cajaFrutosSuelo.setText(frutosSuelo.trim());
				}
			}
		});

		cajaOrgAfeccionCalidad1.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$6(event));

		cajaOrgAfeccionCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					// A blank count becomes "0" so parseInt never receives an empty string.
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText())) {
						cajaOrgAfeccionCalidad1.setText("0");
					}

					// Dots are stripped as grouping separators before Integer.parseInt, so "1.250"
					// is read as 1250 and written back formatted. Any character other than digits
					// and dots after stripping makes parseInt throw NumberFormatException. A value
					// above 2147483647 also throws. The blank check above means an empty field
					// reaches this line as "0", not "".
					cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad1.getText().replace(".", ""))));
					// The row percentage is recomputed from all four quality fields whenever any
					// one of them loses focus. The other three may still hold the empty text they
					// were created with if the user has not visited them yet, so
					// calculoPorcAfeccionMuestra can receive blank strings. Only the first row's
					// percentage field is written here.
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad2.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$7(event));

		cajaOrgAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText())) {
						cajaOrgAfeccionCalidad2.setText("0");
					}

					cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad2.getText().replace(".", ""))));
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));

				}
			}
		});

		cajaOrgAfeccionCalidad3.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$8(event));

		cajaOrgAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText())) {
						cajaOrgAfeccionCalidad3.setText("0");
					}

					cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad3.getText().replace(".", ""))));
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad4.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$9(event));

		cajaOrgAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText())) {
						cajaOrgAfeccionCalidad4.setText("0");
					}

					cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad4.getText().replace(".", ""))));
					cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(),
						cajaOrgAfeccionCalidad2.getText(),
						cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad1Total.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$10(event));

		cajaOrgAfeccionCalidad1Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText())) {
						cajaOrgAfeccionCalidad1Total.setText("0");
					}

					cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad1Total.getText().replace(".", ""))));
					// This is the total row. It reads the four Total fields and writes only
					// cajaPorcAfeccionTotal. The first-row percentage is never touched from these
					// listeners, so the two rows stay independent.
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad2Total.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$11(event));

		cajaOrgAfeccionCalidad2Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					// A blank total count becomes "0" before parsing, as in the first row.
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText())) {
						cajaOrgAfeccionCalidad2Total.setText("0");
					}

					cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad2Total.getText().replace(".", ""))));
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad3Total.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$12(event));

		cajaOrgAfeccionCalidad3Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText())) {
						cajaOrgAfeccionCalidad3Total.setText("0");
					}

					// As in the first row, dots are removed as grouping separators before
					// parseInt. Anything else non-numeric, or a value over 2147483647, throws.
					cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad3Total.getText().replace(".", ""))));
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

		cajaOrgAfeccionCalidad4Total.setOnKeyTyped((KeyEvent event) -> _lambda$loadTablaMuestreo1918$13(event));

		cajaOrgAfeccionCalidad4Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText())) {
						cajaOrgAfeccionCalidad4Total.setText("0");
					}

					cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
						cajaOrgAfeccionCalidad4Total.getText().replace(".", ""))));
					cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(),
						cajaOrgAfeccionCalidad2Total.getText(),
						cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText()));
				}
			}
		});

	}

}
