/*
 * Builds a five-column data-entry table for a damage sampling dialog inside hBoxMuestreo, and
 * closes the dialog on request. The JavaFX loader injects the @FXML fields and then calls
 * initialize, which calls loadTabla, so the table exists as soon as the dialog opens. loadTabla
 * puts a header column of row captions on the left and then five numbered columns, each with four
 * text fields. Pressing any of those fields shows the modify and delete buttons.
 */
package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo2020DaniosController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2020DaniosController.class);

	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private Label labelNumeroMuestreo;
	@FXML
	private Label labelTotal1;
	@FXML
	private Label labelTotal2;
	@FXML
	private Label labelTotal3;
	@FXML
	private Label labelTotal4;

	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonAceptar;
	@FXML
	private Button buttonModificar;
	@FXML
	private Button buttonEliminar;

	@FXML
	private HBox hBoxMuestreo;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		loadTabla();
	}

	/**
	 * Bound from the FXML; the ActionEvent is handed to PopupUtils, which closes the stage that
	 * holds this dialog.
	 */
	@FXML
	void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}

	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
	}

	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
	}

	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
	}

	/**
	 * Rebuilds the whole table from scratch. It clears hBoxMuestreo first, so calling it again
	 * replaces the table instead of appending to it, and afterwards the box holds exactly six
	 * children: one header column and five data columns.
	 */
	public void loadTabla(){

		// Zero spacing lets the header and data columns sit edge to edge, so each header row lines
		// up with the matching cells.
		hBoxMuestreo.setSpacing(0);
		hBoxMuestreo.getChildren().clear();

		VBox vBoxNumerador = new VBox();

		vBoxNumerador.setSpacing(0);
		vBoxNumerador.setPrefWidth(100);
		vBoxNumerador.setPrefHeight(300);

		Label labelNumerador = new Label();
		Label vacio = new Label();
		Label granos = new Label();
		Label areas = new Label();
		Label texto2 = new Label();

		// The blank top cell sits across from each column's number label, which keeps the caption
		// rows level with the text field rows below.
		vacio.setPrefSize(150, 100);
		vacio.setText(" ");
		vacio.getStyleClass().add("textoTam16");
		vacio.getStyleClass().add("textoColorGris");
		vacio.getStyleClass().add("textoNegrita");
		vacio.setAlignment(Pos.CENTER);

		areas.setPrefSize(150, 100);
		areas.setText("Nº Espigas");
		areas.getStyleClass().add("textoTam16");
		areas.getStyleClass().add("textoColorGris");
		areas.getStyleClass().add("textoNegrita");
		areas.setAlignment(Pos.CENTER);


		granos.setPrefSize(150, 100);
		granos.setText("Nº Granos");
		granos.getStyleClass().add("textoTam16");
		granos.getStyleClass().add("textoColorGris");
		granos.getStyleClass().add("textoNegrita");
		granos.setWrapText(true);
		granos.setAlignment(Pos.CENTER);

		texto2.setPrefSize(150, 100);
		texto2.setText("Peso");
		texto2.getStyleClass().add("textoTam16");
		texto2.getStyleClass().add("textoColorGris");
		texto2.getStyleClass().add("textoNegrita");
		texto2.setWrapText(true);
		texto2.setAlignment(Pos.CENTER);

		labelNumerador.setPrefSize(150, 100);
		labelNumerador.setText("Peso");
		labelNumerador.getStyleClass().add("textoTam16");
		labelNumerador.getStyleClass().add("textoColorGris");
		labelNumerador.getStyleClass().add("textoNegrita");
		labelNumerador.setWrapText(true);
		labelNumerador.setAlignment(Pos.CENTER);


		// The order of these adds sets the rows from top to bottom, and it must match the order in
		// which each data column adds its label and four fields.
		vBoxNumerador.getChildren().add(vacio);
		vBoxNumerador.getChildren().add(areas);
		vBoxNumerador.getChildren().add(granos);
		vBoxNumerador.getChildren().add(texto2);
		vBoxNumerador.getChildren().add(labelNumerador);
		hBoxMuestreo.getChildren().add(vBoxNumerador);


		// Five data columns, with i running from 0 to 4.
		for(int i = 0; i<5;i++){

			VBox vBoxDato = new VBox();
			vBoxDato.setSpacing(0);
			vBoxDato.setPrefWidth(100);
			vBoxDato.setPrefHeight(300);
			vBoxDato.getStyleClass().add("fondoColorPrincipal");

			Label estadorDani1 = new Label();
			TextField textFieldArea1 = new TextField();
			TextField textFieldArea2 = new TextField();
			TextField textFieldArea3 = new TextField();
			TextField textFieldArea4 = new TextField();



			estadorDani1.setPrefSize(150, 100);
			// Evaluated left to right, so i+1 is integer addition before the string concatenation:
			// i=2 gives "3", and the columns are numbered 1 to 5.
			estadorDani1.setText(i+1+"");
			estadorDani1.getStyleClass().add("textoTam16");
			estadorDani1.getStyleClass().add("fondoColorGris");
			estadorDani1.getStyleClass().add("textoNegrita");
			estadorDani1.setAlignment(Pos.CENTER);

			textFieldArea1.setPrefSize(150, 100);
			// Each field id is 10 + 4*column + row, with row 0 to 3. Column 0 gets ids 10 to 13
			// and column 4 gets 26 to 29, so the 20 ids are unique and contiguous across the
			// table.
			textFieldArea1.setId(i*4+10+"");
			// Each column's four fields start filled with the fixed values 2, 4, 6 and 2, from top
			// to bottom.
			textFieldArea1.setText("2");
			textFieldArea1.getStyleClass().add("textoTam16");
			textFieldArea1.setAlignment(Pos.CENTER);

			textFieldArea2.setPrefSize(150, 100);
			textFieldArea2.setId(i*4+11+"");
			textFieldArea2.setText("4");
			textFieldArea2.getStyleClass().add("textoTam16");
			textFieldArea2.setAlignment(Pos.CENTER);

			textFieldArea3.setPrefSize(150, 100);
			textFieldArea3.setId(i*4+12+"");
			textFieldArea3.setText("6");
			textFieldArea3.getStyleClass().add("textoTam16");
			textFieldArea3.setAlignment(Pos.CENTER);

			textFieldArea4.setPrefSize(150, 100);
			textFieldArea4.setId(i*4+13+"");
			textFieldArea4.setText("2");
			textFieldArea4.getStyleClass().add("textoTam16");
			textFieldArea4.setAlignment(Pos.CENTER);


			vBoxDato.getChildren().add(estadorDani1);
			vBoxDato.getChildren().add(textFieldArea1);
			vBoxDato.getChildren().add(textFieldArea2);
			vBoxDato.getChildren().add(textFieldArea3);
			vBoxDato.getChildren().add(textFieldArea4);

			// Columns are added after the header column and in loop order, so they appear left to
			// right as 1 to 5.
			hBoxMuestreo.getChildren().add(vBoxDato);
			
			// Pressing any field makes both action buttons visible. Nothing in this class hides
			// them again, so they stay visible once shown.
			textFieldArea1.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});
			textFieldArea2.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});
			textFieldArea3.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});
			textFieldArea4.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});

		}

	}

}
