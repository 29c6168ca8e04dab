package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds the definitive citrus sampling grid for one estrato tab of the double-affection sampling
 * and keeps its helada values in step with the model.
 */
public class Muestreo2625CitricosDefinitivaController implements Initializable {

	/**
	 * Rebuilds, for the estrato of the given tab, the aforo and afección grids inside the tab
	 * controller's boxes. These grids are made of header labels, editable input rows, read-only
	 * rows showing stored values, the helada row, and the "Muestras" and OK buttons. Every estrato
	 * read uses getNumeroPestana()-1, so tab numbers are 1-based: tab 1 reads estrato index 0, and
	 * a tab number of 0 or past the estrato count makes the list lookup throw. Handlers are
	 * attached only at the end, after cargarValoresNumMuestrasFijas, so filling the fields here
	 * does not run any of them.
	 */
	public void loadTablaMuestreo2625(Muestreo2625CitricosPestanaEstratoController muestreo2625CitricosPestanaEstratoController){
		// Borrado de columnas y filas
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().setSpacing(0);
		// Every call builds the whole grid again, so all six target boxes must be emptied first.
		// Without this, a second load would stack a second header, duplicate rows and extra
		// buttons under the existing ones.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().setSpacing(0);
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones2().getChildren().clear();
		
		// Creación de columnas y filas
		HBox boxAforoCabecera = new HBox();
		boxAforoCabecera.setSpacing(0);
		// 198 is about two 99 wide aforo header labels side by side, with no spacing.
		boxAforoCabecera.setPrefWidth(198);
		boxAforoCabecera.setPrefHeight(50);
		
		HBox boxAfeccionCabecera = new HBox();
		boxAfeccionCabecera.setSpacing(0);
		// 420 is six 70 wide columns: five calidades plus the percentage.
		boxAfeccionCabecera.setPrefWidth(420);
		boxAfeccionCabecera.setPrefHeight(50);
		
		Label labelFrutosKgArbol = new Label();
		Label labelFrutosSuelo = new Label();
		
		Label labelAfectado1 = new Label();
		Label labelAfectado2 = new Label();
		Label labelAfectado3 = new Label();
		Label labelAfectado4 = new Label();
		Label labelAfectado5 = new Label();
		Label labelPorcAfeccion = new Label();
 		// One style string shared by every header label. Editing it restyles all eight headers at
 		// once.
 		String labelStyle = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
 				+ " -fx-background-color:#FBC062; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
 		
 		/* =============================  Aforo frutos =============================  */
		labelFrutosKgArbol.setPrefSize(99, 50);
		labelFrutosKgArbol.setText("Frutos/Kg. Árbol");
		labelFrutosKgArbol.setStyle(labelStyle);
		labelFrutosKgArbol.setWrapText(true);
		labelFrutosKgArbol.setAlignment(Pos.CENTER);
		labelFrutosKgArbol.setFocusTraversable(false);

		labelFrutosSuelo.setPrefSize(99, 50);
		labelFrutosSuelo.setText("Frutos Suelo");
		labelFrutosSuelo.setStyle(labelStyle);
		labelFrutosSuelo.setWrapText(true);
		labelFrutosSuelo.setAlignment(Pos.CENTER);
		labelFrutosSuelo.setFocusTraversable(false);
		
		/* =============================   Afeccion fruto =============================  */
		labelAfectado1.setPrefSize(70, 50);
		// The header shows the stored quality percentage as a whole number. intValue drops the
		// fraction, so a value of 12,7 reads "Afect. 1   12%". The value must be non-null, since
		// intValue on null throws NullPointerException.
		labelAfectado1.setText("Afect. 1" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue())+"%");
		labelAfectado1.setStyle(labelStyle);
		labelAfectado1.setWrapText(true);
		labelAfectado1.setAlignment(Pos.CENTER);
		labelAfectado1.setFocusTraversable(false);
		
		labelAfectado2.setPrefSize(70, 50);
		labelAfectado2.setText("Afect. 2" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue())+"%");
		labelAfectado2.setStyle(labelStyle);
		labelAfectado2.setWrapText(true);
		labelAfectado2.setAlignment(Pos.CENTER);
		labelAfectado2.setFocusTraversable(false);
		
		labelAfectado3.setPrefSize(70, 50);
		labelAfectado3.setText("Afect. 3" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue())+"%");
		labelAfectado3.setStyle(labelStyle);
		labelAfectado3.setWrapText(true);
		labelAfectado3.setAlignment(Pos.CENTER);
		labelAfectado3.setFocusTraversable(false);
		
		labelAfectado4.setPrefSize(70, 50);
		labelAfectado4.setText("Afect. 4" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue())+"%");
		labelAfectado4.setStyle(labelStyle);
		labelAfectado4.setWrapText(true);
		labelAfectado4.setAlignment(Pos.CENTER);
		labelAfectado4.setFocusTraversable(false);
		
		labelAfectado5.setPrefSize(70, 50);
		labelAfectado5.setText("Afect. 5" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().intValue())+"%");
		labelAfectado5.setStyle(labelStyle);
		labelAfectado5.setWrapText(true);
		labelAfectado5.setAlignment(Pos.CENTER);
		labelAfectado5.setFocusTraversable(false);
		
		labelPorcAfeccion.setPrefSize(70, 50);
		labelPorcAfeccion.setText("% Afec.");
		labelPorcAfeccion.setStyle(labelStyle);
		labelPorcAfeccion.setWrapText(true);
		labelPorcAfeccion.setAlignment(Pos.CENTER);
		labelPorcAfeccion.setFocusTraversable(false);

		/* =============================   voy añadiendo columnas	 =============================  */
		/* =============================   Cabecera Aforo y Afeccion =============================  */
		boxAforoCabecera.getChildren().addAll(labelFrutosKgArbol, labelFrutosSuelo);
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(boxAforoCabecera);
		boxAfeccionCabecera.getChildren().addAll(labelAfectado1, labelAfectado2, 
				labelAfectado3, labelAfectado4, labelAfectado5, labelPorcAfeccion);
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(boxAfeccionCabecera);
		
		/* ============================ Creo celda vacia botones aforo =============================  */
		Label labelBotonAforoVacio = new Label();
		// This empty cell is as tall as the 50 high header, so the aforo button column lines up
		// with the header row. The 70 high "Muestras" button below it then spans the two 35 high
		// aforo rows.
		labelBotonAforoVacio.setPrefSize(100, 50);		
		muestreo2625CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(labelBotonAforoVacio);
		Button buttonOk = new Button("OK");
		buttonOk.setPrefSize(90, 50);
		buttonOk.getStyleClass().add("botonesVerdes");
		// The OK button, 50 high, takes the header row slot of the afección button column. The 70
		// high "Muestras" button under it spans the two 35 high afección rows.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(buttonOk);
		
		/* ============================ Creo filas = boxFilaX = HBOX =============================  */
		HBox boxFilaAforo1 = new HBox();
		boxFilaAforo1.setSpacing(0);
		// Same width as the aforo header, so the input columns sit under their header labels. Rows
		// are 35 high against the 50 high header.
		boxFilaAforo1.setPrefWidth(198);
		boxFilaAforo1.setPrefHeight(35);
		boxFilaAforo1.setId("fila1Aforo");

		HBox boxFilaAforo2 = new HBox();
		boxFilaAforo2.setSpacing(0);
		boxFilaAforo2.setPrefWidth(198);
		boxFilaAforo2.setPrefHeight(35);
		boxFilaAforo2.setId("fila2Aforo");
		
		HBox boxFilaAfeccion1 = new HBox();
		boxFilaAfeccion1.setSpacing(0);
		// Same 420 width as the afección header. All afección, total and helada rows share it, so
		// their six columns line up.
		boxFilaAfeccion1.setPrefWidth(420);
		boxFilaAfeccion1.setPrefHeight(35);
		boxFilaAfeccion1.setId("fila1Afeccion");

		HBox boxFilaAfeccion2 = new HBox();
		boxFilaAfeccion2.setSpacing(0);
		boxFilaAfeccion2.setPrefWidth(420);
		boxFilaAfeccion2.setPrefHeight(35);
		boxFilaAfeccion2.setId("fila2Afeccion");
		
		HBox boxFilaAfeccionTotal1 = new HBox();  
		boxFilaAfeccionTotal1.setSpacing(0);
		boxFilaAfeccionTotal1.setPrefWidth(420);
		boxFilaAfeccionTotal1.setPrefHeight(35);
		boxFilaAfeccionTotal1.setId("fila1AfeccionTotal");
		
		HBox boxFilaAfeccionTotal2 = new HBox(); 
		boxFilaAfeccionTotal2.setSpacing(0);
		boxFilaAfeccionTotal2.setPrefWidth(420);
		boxFilaAfeccionTotal2.setPrefHeight(35);
		boxFilaAfeccionTotal2.setId("fila2AfeccionTotal");
		
		HBox boxFilaAfeccionHelada = new HBox();
		boxFilaAfeccionHelada.setSpacing(0);
		boxFilaAfeccionHelada.setPrefWidth(420);
		boxFilaAfeccionHelada.setPrefHeight(35);
		boxFilaAfeccionHelada.setId("fila1AfeccionHelada");
		
		/* ============================ Creo campos de texto =============================  */
		/* ============================ Aforo =============================  */		
		/* ============================ Kilos Arbol =============================  */		
		AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
		cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");
		/* ============================ Kilos Suelo =============================  */
		AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
		cajaFrutosSuelo.setId("cajaFrutosSuelo");
		
		// The campo fields show the values already stored for this estrato, rounded to 2 decimals
		// where decimal. A null value shows "0,00" or "0" in the same comma form the formatter
		// uses. They are never editable or focusable.
		TextField campoFrutosKgArbol = new TextField();
		TextField campoFrutosSuelo = new TextField();
		
		cajaFrutosKilosArbol.setText("");
		cajaFrutosKilosArbol.setUserData(5);
		cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		// Clears any key-typed handler until the real one is attached at the end of the method, so
		// nothing reacts while the box is being set up.
		cajaFrutosKilosArbol.setOnKeyTyped(null);
		cajaFrutosKilosArbol.setEditable(true);

		
		cajaFrutosSuelo.setText("");
		cajaFrutosSuelo.setUserData(5);
		cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaFrutosSuelo.setOnKeyTyped(null);
		cajaFrutosSuelo.setEditable(true);
		
		// Each box takes its width from the header label above it and its height from the row.
		// Changing a header label's width moves the whole column.
		cajaFrutosKilosArbol.setPrefSize(labelFrutosKgArbol.getPrefWidth(), boxFilaAforo1.getPrefHeight());
		cajaFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFilaAforo1.getPrefHeight());
		
		/* =============================   voy añadiendo a las filas =============================  */
		boxFilaAforo1.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);
		// Row order in vBoxAforo is header, editable row, then stored row. The buttons column
		// relies on this order for alignment.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(boxFilaAforo1);

		
		/* ============================ Kilos Arbol =============================  */		
		campoFrutosKgArbol.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getFrutosKgArbolMedia() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getFrutosKgArbolMedia().doubleValue(),2),false): "0,00");
		campoFrutosKgArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoFrutosKgArbol.setEditable(false);
		campoFrutosKgArbol.setFocusTraversable(false);
		// The "Disabled" suffix keeps this read-only field's id different from the editable box's
		// id, so the two never share an id.
		campoFrutosKgArbol.setId("cajaFrutosKilosArbolDisabled");
		
		/* ============================ Kilos Suelo =============================  */	
		campoFrutosSuelo.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getFrutosSueloMedia() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getFrutosSueloMedia().doubleValue(),2),false): "0,00");
		campoFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoFrutosSuelo.setEditable(false);
		// Not focus traversable, so Tab moves only through the editable boxes and skips the
		// stored-value fields.
		campoFrutosSuelo.setFocusTraversable(false);
		campoFrutosSuelo.setId("cajaFrutosSueloDisabled");
		
		campoFrutosKgArbol.setPrefSize(labelFrutosKgArbol.getPrefWidth(), boxFilaAforo2.getPrefHeight());
		campoFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFilaAforo2.getPrefHeight());
		
		
		/* =============================   voy añadiendo a las filas afeccion =============================  */
		boxFilaAforo2.getChildren().addAll(campoFrutosKgArbol, campoFrutosSuelo);
		// Stored values go under the editable row, in the second row slot of vBoxAforo.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(boxFilaAforo2);
		
		/* ============================ Afeccion =============================  */		
		/* ============================ Org. Afeccion Calidad1 =============================  */		
		AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1");

		
		/* ============================ Org. Afeccion Calidad2 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad2 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2");

		/* ============================ Org. Afeccion Calidad3 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad3 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3");
		
		/* ============================ Org. Afeccion Calidad4 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad4 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4");
		
		/* ============================ Org. Afeccion Calidad5 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad5 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad5.setId("cajaOrgAfeccionCalidad5");
		
		/* ============================ % Afeccion =============================  */
		AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
		cajaPorcAfeccion.setId("cajaPorcAfeccion");

		/* ============================ Org. Afeccion Calidad1Total =============================  */		
		AgroTextFieldNumerico cajaOrgAfeccionCalidad1Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1Total");

		
		/* ============================ Org. Afeccion Calidad2Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad2Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2Total");

		/* ============================ Org. Afeccion Calidad3Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad3Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3Total");
		
		/* ============================ Org. Afeccion Calidad4Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad4Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4Total");

		/* ============================ Org. Afeccion Calidad5Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad5Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad5Total.setId("cajaOrgAfeccionCalidad5Total");
		
		/* ============================ % Afeccion Total =============================  */
		AgroTextFieldNumerico cajaPorcAfeccionTotal = new AgroTextFieldNumerico();
		cajaPorcAfeccionTotal.setId("cajaPorcAfeccionTotal");

		
		/* ============================ Org. Afeccion 3 Calidad1 =============================  */		
		AgroTextFieldNumerico cajaOrgAfeccionHelada1 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada1.setId("cajaOrgAfeccionHelada1");

		
		/* ============================ Org. Afeccion 3 Calidad2 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada2 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada2.setId("cajaOrgAfeccionHelada2");

		/* ============================ Org. Afeccion 3 Calidad3 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada3 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada3.setId("cajaOrgAfeccionHelada3");
		
		/* ============================ Org. Afeccion 3 Calidad4 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada4 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada4.setId("cajaOrgAfeccionHelada4");
		
		/* ============================ Org. Afeccion 3 Calidad5 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada5 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada5.setId("cajaOrgAfeccionHelada5");
		
		/* ============================ %Helada Total =============================  */
		AgroTextFieldNumerico cajaPorcHeladaTotal = new AgroTextFieldNumerico();
		cajaPorcHeladaTotal.setId("cajaPorcHeladaTotal");
		
		TextField campoAfeccionCalidad1 = new TextField();
		TextField campoAfeccionCalidad2 = new TextField();
		TextField campoAfeccionCalidad3 = new TextField();
		TextField campoAfeccionCalidad4 = new TextField();
		TextField campoAfeccionCalidad5 = new TextField();
		TextField campoPorcAfeccion = new TextField();
		
		TextField campoAfeccionCalidad1Total = new TextField();
		TextField campoAfeccionCalidad2Total = new TextField();
		TextField campoAfeccionCalidad3Total = new TextField();
		TextField campoAfeccionCalidad4Total = new TextField();
		TextField campoAfeccionCalidad5Total = new TextField();
		TextField campoPorcAfeccionTotal = new TextField();
		
		
		cajaOrgAfeccionCalidad1.setText("");
		cajaOrgAfeccionCalidad1.setUserData(5);
		cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1.setEditable(true);
		
		cajaOrgAfeccionCalidad2.setText("");
		cajaOrgAfeccionCalidad2.setUserData(5);
		cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2.setEditable(true);
		
		cajaOrgAfeccionCalidad3.setText("");
		cajaOrgAfeccionCalidad3.setUserData(5);
		cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3.setEditable(true);
		
		cajaOrgAfeccionCalidad4.setText("");
		cajaOrgAfeccionCalidad4.setUserData(5);
		cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4.setEditable(true);
		
		cajaOrgAfeccionCalidad5.setText("");
		cajaOrgAfeccionCalidad5.setUserData(5);
		cajaOrgAfeccionCalidad5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad5.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad5.setEditable(true);
		
		// Starts at "0" and is never typed into. The focus listeners of the five calidad boxes
		// overwrite it with calculoPorcAfeccionMuestra of their texts. The yellow background marks
		// it as computed, like cajaPorcAfeccionTotal and cajaPorcHeladaTotal.
		cajaPorcAfeccion.setText("0");
		cajaPorcAfeccion.setUserData(5);
		cajaPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " 
				+ " -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccion.setOnKeyTyped(null);
		// Read-only, so its value only ever comes from the computation in the calidad listeners.
		cajaPorcAfeccion.setEditable(false);
		
		cajaOrgAfeccionCalidad1Total.setText("");
		cajaOrgAfeccionCalidad1Total.setUserData(5);
		cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1Total.setEditable(true);
		
		cajaOrgAfeccionCalidad2Total.setText("");
		cajaOrgAfeccionCalidad2Total.setUserData(5);
		cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2Total.setEditable(true);
		
		cajaOrgAfeccionCalidad3Total.setText("");
		cajaOrgAfeccionCalidad3Total.setUserData(5);
		cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3Total.setEditable(true);
		
		cajaOrgAfeccionCalidad4Total.setText("");
		cajaOrgAfeccionCalidad4Total.setUserData(5);
		cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4Total.setEditable(true);
		
		cajaOrgAfeccionCalidad5Total.setText("");
		cajaOrgAfeccionCalidad5Total.setUserData(5);
		cajaOrgAfeccionCalidad5Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad5Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad5Total.setEditable(true);
		
		// Computed counterpart for the total row: the five total boxes' listeners write
		// calculoPorcAfeccionMuestra of their texts here.
		cajaPorcAfeccionTotal.setText("0");
		cajaPorcAfeccionTotal.setUserData(5);
		cajaPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
				+ " -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccionTotal.setOnKeyTyped(null);
		cajaPorcAfeccionTotal.setEditable(false);
		
		// Helada boxes, unlike the other editable boxes, start with the values already stored for
		// this estrato, with "0" when a value is null. This keeps them consistent with what their
		// listeners write back.
		cajaOrgAfeccionHelada1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados1Helada()) : "0");
		cajaOrgAfeccionHelada1.setUserData(5);
		cajaOrgAfeccionHelada1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada1.setOnKeyTyped(null);
		cajaOrgAfeccionHelada1.setEditable(true);
				
		cajaOrgAfeccionHelada2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados2Helada()) : "0");
		cajaOrgAfeccionHelada2.setUserData(5);
		cajaOrgAfeccionHelada2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada2.setOnKeyTyped(null);
		cajaOrgAfeccionHelada2.setEditable(true);
				
		cajaOrgAfeccionHelada3.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados3Helada()) : "0");
		cajaOrgAfeccionHelada3.setUserData(5);
		cajaOrgAfeccionHelada3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada3.setOnKeyTyped(null);
		cajaOrgAfeccionHelada3.setEditable(true);
				
		cajaOrgAfeccionHelada4.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados4Helada()) : "0");
		cajaOrgAfeccionHelada4.setUserData(5);
		cajaOrgAfeccionHelada4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada4.setOnKeyTyped(null);
		cajaOrgAfeccionHelada4.setEditable(true);
				
		cajaOrgAfeccionHelada5.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados5Helada()) : "0");
		cajaOrgAfeccionHelada5.setUserData(5);
		cajaOrgAfeccionHelada5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada5.setOnKeyTyped(null);
		cajaOrgAfeccionHelada5.setEditable(true);
		
		// The helada total starts from the stored percentage, rounded to 2 decimals, or "0,00"
		// when null. After that it is only rewritten by the helada listeners, since it is not
		// editable.
		cajaPorcHeladaTotal.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectadosHeladaTotal() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectadosHeladaTotal().doubleValue(),2),false): "0,00");
		cajaPorcHeladaTotal.setUserData(5);
		cajaPorcHeladaTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
				+ " -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcHeladaTotal.setOnKeyTyped(null);
		// Read-only, so only the helada listeners change it.
		cajaPorcHeladaTotal.setEditable(false);
		
		// Widths come from the header labels, so each calidad box lines up with its "Afect."
		// header. All are 70 wide.
		cajaOrgAfeccionCalidad1.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad2.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad3.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad4.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad5.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaPorcAfeccion.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		
		cajaOrgAfeccionCalidad1Total.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad2Total.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad3Total.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad4Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad5Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaPorcAfeccionTotal.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		
		cajaOrgAfeccionHelada1.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada2.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada3.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada4.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada5.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaPorcHeladaTotal.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		
		
		/* =============================   voy añadiendo a las filas afeccion y afeccion total =============================  */
		boxFilaAfeccion1.getChildren().addAll(cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3,
		cajaOrgAfeccionCalidad4, cajaOrgAfeccionCalidad5, cajaPorcAfeccion);
		// Editable calidad row goes right under the afección header in vBoxAfeccion.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(boxFilaAfeccion1);	
		
		
		// The total row goes into vBoxAfeccion2, a separate box, not under the afección header of
		// vBoxAfeccion.
		boxFilaAfeccionTotal1.getChildren().addAll(cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total,
		cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total, cajaPorcAfeccionTotal);
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(boxFilaAfeccionTotal1);	
		
		// Filled here but added to vBoxAfeccion2 only after both total rows, so the helada row is
		// the third row there.
		boxFilaAfeccionHelada.getChildren().addAll(cajaOrgAfeccionHelada1, cajaOrgAfeccionHelada2, cajaOrgAfeccionHelada3,
				cajaOrgAfeccionHelada4, cajaOrgAfeccionHelada5, cajaPorcHeladaTotal);
		
		
		/* ============================ Siniestro =============================  */
		/* ============================ Org. Afeccion Calidad1 =============================  */		
		campoAfeccionCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1PrimerSiniTotal()) : "0");
		campoAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad1.setEditable(false);
		campoAfeccionCalidad1.setFocusTraversable(false);
		campoAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1Disabled");
		
		/* ============================ Org. Afeccion Calidad2 =============================  */
		campoAfeccionCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2PrimerSiniTotal()) : "0");
		campoAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad2.setEditable(false);
		campoAfeccionCalidad2.setFocusTraversable(false);
		campoAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2Disabled");

		/* ============================ Org. Afeccion Calidad3 =============================  */
		campoAfeccionCalidad3.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3PrimerSiniTotal()) : "0");
		campoAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad3.setEditable(false);
		campoAfeccionCalidad3.setFocusTraversable(false);
		campoAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3Disabled");
		
		/* ============================ Org. Afeccion Calidad4 =============================  */
		campoAfeccionCalidad4.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4PrimerSiniTotal()) : "0");
		campoAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad4.setEditable(false);
		campoAfeccionCalidad4.setFocusTraversable(false);
		campoAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4Disabled");
		
		/* ============================ Org. Afeccion Calidad5 =============================  */
		campoAfeccionCalidad5.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5PrimerSiniTotal()) : "0");
		campoAfeccionCalidad5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad5.setEditable(false);
		campoAfeccionCalidad5.setFocusTraversable(false);
		campoAfeccionCalidad5.setId("cajaOrgAfeccionCalidad5Disabled");
				
		/* ============================ %Afeccion =============================  */		
		campoPorcAfeccion.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getPorcentajeAfeccionSiniestro1() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getPorcentajeAfeccionSiniestro1().doubleValue(),2),false): "0,00");
		campoPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccion.setEditable(false);
		campoPorcAfeccion.setFocusTraversable(false);
		campoPorcAfeccion.setId("cajaPorcAfeccionDisabled");

		/* =============================   TOTAL =============================  */
		
		/* ============================ Total Org. Afeccion Calidad1 =============================  */		
		campoAfeccionCalidad1Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1TotalTotal()) : "0");
		campoAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad1Total.setEditable(false);
		campoAfeccionCalidad1Total.setFocusTraversable(false);
		campoAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1TotalDisabled");
		
		/* ============================ Total Org. Afeccion Calidad2 =============================  */
		campoAfeccionCalidad2Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2TotalTotal()) : "0");
		campoAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad2Total.setEditable(false);
		campoAfeccionCalidad2Total.setFocusTraversable(false);
		campoAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2TotalDisabled");

		/* ============================ Total Org. Afeccion Calidad3 =============================  */
		campoAfeccionCalidad3Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3TotalTotal()) : "0");
		campoAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad3Total.setEditable(false);
		campoAfeccionCalidad3Total.setFocusTraversable(false);
		campoAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3TotalDisabled");
		
		/* ============================ Total Org. Afeccion Calidad4 =============================  */
		campoAfeccionCalidad4Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4TotalTotal()) : "0");
		campoAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad4Total.setEditable(false);
		campoAfeccionCalidad4Total.setFocusTraversable(false);
		campoAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4TotalDisabled");
		
		/* ============================ Total Org. Afeccion Calidad5 =============================  */
		campoAfeccionCalidad5Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5TotalTotal()) : "0");
		campoAfeccionCalidad5Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad5Total.setEditable(false);
		campoAfeccionCalidad5Total.setFocusTraversable(false);
		campoAfeccionCalidad5Total.setId("cajaOrgAfeccionCalidad5TotalDisabled");
				
		/* ============================ %Afeccion Total =============================  */		
		campoPorcAfeccionTotal.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getPorcentajeAfeccionTotal() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getPorcentajeAfeccionTotal().doubleValue(),2),false) : "0,00");
		campoPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccionTotal.setEditable(false);
		campoPorcAfeccionTotal.setFocusTraversable(false);
		campoPorcAfeccionTotal.setId("cajaPorcAfeccionTotalDisabled");

		
		/* =============================   voy añadiendo a las filas afeccion =============================  */
		campoAfeccionCalidad1.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		// The read-only siniestro and total fields take the same header widths as the editable
		// boxes above, so every row keeps the same column grid.
		campoAfeccionCalidad2.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad3.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad4.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad5.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoPorcAfeccion.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		
		
		campoAfeccionCalidad1Total.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad2Total.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad3Total.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad4Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad5Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoPorcAfeccionTotal.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		
		
		boxFilaAfeccion2.getChildren().addAll(campoAfeccionCalidad1, campoAfeccionCalidad2, campoAfeccionCalidad3,
		campoAfeccionCalidad4, campoAfeccionCalidad5, campoPorcAfeccion);
		// Stored siniestro 1 values form the second row of vBoxAfeccion, under the editable
		// calidad row.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(boxFilaAfeccion2);	
		
		
		boxFilaAfeccionTotal2.getChildren().addAll(campoAfeccionCalidad1Total, campoAfeccionCalidad2Total,
				campoAfeccionCalidad3Total, campoAfeccionCalidad4Total, campoAfeccionCalidad5Total, campoPorcAfeccionTotal);
		// Stored total values form the second row of vBoxAfeccion2, under the editable total row.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(boxFilaAfeccionTotal2);	
		
		// Added last, so it sits beside the asterisk label in the second button column.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(boxFilaAfeccionHelada);	


		/* === voy añadiendo un boton al box con su numero de muestras (que se haya insertado) para la produccion === */
		Button buttonMuestrasProduccion = new Button("Muestras");
		// 90 by 70 with wrapping, so the label and the sample count fit on two centered lines and
		// the button covers two 35 high rows.
		buttonMuestrasProduccion.setPrefSize(90,70);
		buttonMuestrasProduccion.setWrapText(true);
		// The count is read once when the grid is built. It changes only when this method runs
		// again.
		buttonMuestrasProduccion.setText(buttonMuestrasProduccion.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getMuestrasProduccion().size());

		buttonMuestrasProduccion.getStyleClass().add("botonesVerdes");		
		buttonMuestrasProduccion.setTextAlignment(TextAlignment.CENTER);
		muestreo2625CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(buttonMuestrasProduccion);
		
		
		/* === voy añadiendo un boton al box con su numero de muestras (que se haya insertado) para la afeccion === */
		Button buttonMuestrasAfeccionSiniestro1 = new Button("Muestras");
		buttonMuestrasAfeccionSiniestro1.setPrefSize(90,70);
		buttonMuestrasAfeccionSiniestro1.setWrapText(true);
		// Same as the production button, counting the siniestro 1 samples of this estrato.
		buttonMuestrasAfeccionSiniestro1.setText(buttonMuestrasAfeccionSiniestro1.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getMuestrasAfeccionSiniestro1().size());

		buttonMuestrasAfeccionSiniestro1.getStyleClass().add("botonesVerdes");		
		buttonMuestrasAfeccionSiniestro1.setTextAlignment(TextAlignment.CENTER);
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(buttonMuestrasAfeccionSiniestro1);
		
		/* === voy añadiendo un boton al box con su numero de muestras (que se haya insertado) para la afeccion === */
		Button buttonMuestrasAfeccionTotal = new Button("Muestras");
		buttonMuestrasAfeccionTotal.setPrefSize(90,70);
		buttonMuestrasAfeccionTotal.setWrapText(true);
		// Same as the production button, counting the total afección samples of this estrato.
		buttonMuestrasAfeccionTotal.setText(buttonMuestrasAfeccionTotal.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getMuestrasAfeccionTotal().size());

		buttonMuestrasAfeccionTotal.getStyleClass().add("botonesVerdes");		
		buttonMuestrasAfeccionTotal.setTextAlignment(TextAlignment.CENTER);
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones2().getChildren().add(buttonMuestrasAfeccionTotal);


		/* *****************************   Asterisco  ******************************* */
		Label labelAsterisco = new Label();
		// In vBoxAfeccionBotones2, the 70 high total "Muestras" button spans the two total rows
		// (35 + 35). This 35 high label then lands beside the helada row, the third row added to
		// vBoxAfeccion2.
		labelAsterisco.setPrefSize(70, 35);
		labelAsterisco.setText("(*)");
		labelAsterisco.getStyleClass().addAll("textoColorRojo","textoTam15");
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones2().getChildren().add(labelAsterisco);
		
		/* **** CARGA DE LOS VALORES DE LAS TABLAS PARA LOS MUESTREOS.************ */
		cargarValoresNumMuestrasFijas();
		
		/* ********** EVENTOS para el BOTON MUESTRAS PRODUCION ******** */
		buttonMuestrasProduccion.setOnAction(e -> _lambda$loadTablaMuestreo2625$0(muestreo2625CitricosPestanaEstratoController, e));
		
		/* ********** EVENTOS para el BOTON MUESTRAS SINIESTRO 1 ******** */
		buttonMuestrasAfeccionSiniestro1.setOnAction(e -> _lambda$loadTablaMuestreo2625$1(muestreo2625CitricosPestanaEstratoController, e));
		
		/* ********** EVENTOS para el BOTON MUESTRAS TOTAL ******** */
		buttonMuestrasAfeccionTotal.setOnAction(e -> _lambda$loadTablaMuestreo2625$2(muestreo2625CitricosPestanaEstratoController, e));
		
		/* ********** EVENTOS para el BOTON OK ******** */
		buttonOk.setOnAction(e -> _lambda$loadTablaMuestreo2625$3(cajaFrutosKilosArbol, cajaFrutosSuelo,
				cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
				cajaOrgAfeccionCalidad5, cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
				cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total,
				cajaPorcAfeccionTotal, cajaOrgAfeccionHelada1, cajaOrgAfeccionHelada2, cajaOrgAfeccionHelada3,
				cajaOrgAfeccionHelada4, cajaOrgAfeccionHelada5, muestreo2625CitricosPestanaEstratoController, e));
		
		
		/* ****** EVENTOS de campos de aforo y afeccion y afeccion TOTAL *************** */
		
		/* *************   FRUTOS KG/ARBOL, FRUTOS SUELO, CALCULADOS  ************ */
		cajaFrutosKilosArbol.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$4(e));
		// Decimales y formateo a moneda.
		cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Runs only when focus is lost (newValue false). Gaining focus does nothing, and
                // the setText calls inside do not fire this listener again because they change
                // text, not focus.
                if (!newValue) {
                	// A blank box is first set to "0,00", so the parse on the next line never sees
                	// empty text. Leaving a box empty therefore always shows and yields zero.
                	if(StringUtils.isBlank(cajaFrutosKilosArbol.getText()))
                		cajaFrutosKilosArbol.setText("0,00");
                	
                	// Decimal input uses the comma as the decimal mark. The dots are removed and
                	// the comma turned into a point before parsing, so "1.234,567" becomes
                	// 1234.567, rounds to 1234.57, and is shown again in the local format. trim()
                	// drops any padding the formatter adds.
                	cajaFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().replace(".", "").replace(",", ".")),2),false).trim()); 
                }
            }
        });
		
		// Replaces the null key-typed handler set during setup. Each editable box gets its own
		// handler, attached here after all the grid nodes exist.
		cajaFrutosSuelo.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$5(e));
		// Decimales y formateo a moneda.
		cajaFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	// A blank box becomes "0,00" so the parse below never sees empty text.
                	if(StringUtils.isBlank(cajaFrutosSuelo.getText()))
                		cajaFrutosSuelo.setText("0,00");
                	
                	// Same decimal rule as frutos kg/árbol: dots dropped, comma read as the
                	// decimal point, rounded to 2 places.
                	cajaFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().replace(".", "").replace(",", ".")),2),false).trim()); 
                }
            }
        });
		
		/* *************   1,2,3,4,5, CALCULADOS  ************ */
		
		// Afeccion frutos (calidad 1) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad1.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$6(e));
		
		cajaOrgAfeccionCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	// A blank box becomes "0" before parsing, so Integer.parseInt never receives
                	// an empty string.
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText()))
                		cajaOrgAfeccionCalidad1.setText("0");
                	
                	// Dots are removed before parsing, so "1.234" becomes 1234. Integer.parseInt
                	// throws NumberFormatException for any other non-digit, such as a comma, or
                	// for a value above 2147483647. The exception then leaves this box unformatted
                	// and cajaPorcAfeccion not recomputed.
                	cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1.getText().replace(".", "")))); 
                	// All five calidad box texts are passed every time, so the percentage reflects
                	// the current row, not just the box that lost focus.
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 2) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad2.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$7(e));
		
		cajaOrgAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText()))
                		cajaOrgAfeccionCalidad2.setText("0");
                	
                	cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 3) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad3.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$8(e));
		
		cajaOrgAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText()))
                		cajaOrgAfeccionCalidad3.setText("0");
                	
                	cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 4) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad4.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$9(e));
				
		cajaOrgAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText()))
                		cajaOrgAfeccionCalidad4.setText("0");
                	
                	cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 5) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad5.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$10(e));
				
		cajaOrgAfeccionCalidad5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad5.getText()))
                		cajaOrgAfeccionCalidad5.setText("0");
                	
                	cajaOrgAfeccionCalidad5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 1) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad1Total.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$11(e));
		
		cajaOrgAfeccionCalidad1Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText()))
                		cajaOrgAfeccionCalidad1Total.setText("0");
                	
                	cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", "")))); 
                	// Same rule as the calidad row, but the total boxes feed only
                	// cajaPorcAfeccionTotal. The two rows never mix.
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		
		// Afeccion frutos total (calidad 2) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad2Total.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$12(e));
		
		cajaOrgAfeccionCalidad2Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText()))
                		cajaOrgAfeccionCalidad2Total.setText("0");
                	
                	// Same parsing rule as the calidad boxes: dots removed, any other non-digit or
                	// a value over int range throws.
                	cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 3) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad3Total.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$13(e));
		
		cajaOrgAfeccionCalidad3Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText()))
                		cajaOrgAfeccionCalidad3Total.setText("0");
                	
                	cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 4) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad4Total.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$14(e));
				
		cajaOrgAfeccionCalidad4Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText()))
                		cajaOrgAfeccionCalidad4Total.setText("0");
                	
                	cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 5) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad5Total.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$15(e));
				
		cajaOrgAfeccionCalidad5Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad5Total.getText()))
                		cajaOrgAfeccionCalidad5Total.setText("0");
                	
                	// Same parsing rule as the calidad boxes: dots removed, any other non-digit or
                	// a value over int range throws.
                	cajaOrgAfeccionCalidad5Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		

		
		// Afeccion frutos helada (calidad 1) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada1.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$16(e));
		
		cajaOrgAfeccionHelada1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada1.getText()))
                		cajaOrgAfeccionHelada1.setText("0");
                	
                	    // Unlike the calidad and total boxes, each helada box writes to the model
                	    // as soon as it loses focus. The steps are: blank becomes "0", the text is
                	    // reformatted, the integer is stored, and the percentage is recomputed and
                	    // stored, in that order.
                	    cajaOrgAfeccionHelada1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada1.getText().replace(".", ""))));
                	
                	    // Stored right after reformatting, so the model always holds what the box
                	    // now shows. The dots are stripped again because the formatted text may
                	    // carry group separators, e.g. "1.234" is stored as 1234.
                	    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
        					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados1Helada
        					(Integer.parseInt(cajaOrgAfeccionHelada1.getText().replace(".", "")));
                	  
                    // Recomputed from the text of all five helada boxes, not only this one, so
                    // changing any single box refreshes the total. It runs after the reformat, so
                    // calculoPorcAfeccionMuestra always sees formatted text.
                    cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                    
                    
                    // Must come after the setText above, because the stored total is parsed from
                    // the text just written. cajaPorcHeladaTotal is not among the boxes handed to
                    // the OK handler, so these helada listeners are what put its value into the
                    // estrato.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                    
                }
            }
        });
		
		// Afeccion frutos helada (calidad 2) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada2.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$17(e));
		
		cajaOrgAfeccionHelada2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada2.getText()))
                		cajaOrgAfeccionHelada2.setText("0");
                	
                	cajaOrgAfeccionHelada2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada2.getText().replace(".", "")))); 
         	    
                	// Dots are stripped again because the reformatted text may contain group
                	// separators.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados2Helada
					(Integer.parseInt(cajaOrgAfeccionHelada2.getText().replace(".", "")));
                	
                	// Same order as the helada 1 listener: reformat, store, recompute from all
                	// five boxes, then store the percentage read back from the box.
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	// Reads the text just set above, so this must stay after the recomputation.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		
		// Afeccion frutos helada (calidad 3) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada3.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$18(e));
		
		cajaOrgAfeccionHelada3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada3.getText()))
                		cajaOrgAfeccionHelada3.setText("0");
                	
                	cajaOrgAfeccionHelada3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada3.getText().replace(".", "")))); 
         	    
                	// Dots are stripped again because the reformatted text may contain group
                	// separators.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados3Helada
					(Integer.parseInt(cajaOrgAfeccionHelada3.getText().replace(".", "")));
                	
                	// All five helada texts are passed, so any single change refreshes the shared
                	// total.
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		
		// Afeccion frutos helada (calidad 4) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada4.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$19(e));
				
		cajaOrgAfeccionHelada4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada4.getText()))
                		cajaOrgAfeccionHelada4.setText("0");
                	
                	cajaOrgAfeccionHelada4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada4.getText().replace(".", "")))); 
                	
                	// Dots are stripped again because the reformatted text may contain group
                	// separators.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados4Helada
					(Integer.parseInt(cajaOrgAfeccionHelada4.getText().replace(".", "")));
                	
                	// All five helada texts are passed, so any single change refreshes the shared
                	// total.
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		
		// Afeccion frutos helada (calidad 5) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada5.setOnKeyTyped(e -> _lambda$loadTablaMuestreo2625$20(e));
				
		cajaOrgAfeccionHelada5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada5.getText()))
                		cajaOrgAfeccionHelada5.setText("0");
                	
                	cajaOrgAfeccionHelada5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada5.getText().replace(".", "")))); 
                
                	// Dots are stripped again because the reformatted text may contain group
                	// separators.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados5Helada
					(Integer.parseInt(cajaOrgAfeccionHelada5.getText().replace(".", "")));
                	
                	// All five helada texts are passed, so any single change refreshes the shared
                	// total.
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	// Reads the percentage text just written, so it must stay after the
                	// recomputation.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		}
}
