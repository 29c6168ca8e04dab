/*
 * Lays out a five-column sampling table inside hBoxMuestreo and handles closing the dialog. After
 * the FXML loader injects the annotated fields, initialize calls loadTabla. loadTabla places a
 * caption column first, then five numbered columns, each holding four editable text fields.
 * Pressing any field reveals the modify and delete buttons.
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

public class HojaCampoDialogMuestreo2020MuestreoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2020MuestreoController.class);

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

	/**
	 * This runs after FXML injection, which is what allows loadTabla to use hBoxMuestreo and the
	 * two buttons without a null check.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		loadTabla();
	}

	/**
	 * Wired from the FXML; PopupUtils receives the triggering event and uses it to close the
	 * window this dialog lives in.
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
	 * Discards whatever hBoxMuestreo holds and builds the table again. Because the clear runs
	 * first, repeated calls leave one caption column plus five data columns rather than stacking
	 * copies. Until injection is done hBoxMuestreo is null, so this must not be called before
	 * initialize.
	 */
	public void loadTabla(){

		// Columns touch with no gap, keeping each caption aligned horizontally with its row of
		// fields.
		hBoxMuestreo.setSpacing(0);
		hBoxMuestreo.getChildren().clear();

		VBox vBoxNumerador = new VBox();

		vBoxNumerador.setSpacing(0);
		vBoxNumerador.setPrefWidth(100);
		vBoxNumerador.setPrefHeight(300);

		Label labelNumerador = new Label();
		Label vacio = new Label();
		Label granos = new Label();
		Label texto2 = new Label();
		Label texto3 = new Label();

		// The single-space caption fills the top slot, which lines up with the numbered label that
		// heads each data column.
		vacio.setPrefSize(150, 100);
		vacio.setText(" ");
		vacio.getStyleClass().add("textoTam16");
		vacio.getStyleClass().add("textoColorGris");
		vacio.getStyleClass().add("textoNegrita");
		vacio.setAlignment(Pos.CENTER);

		labelNumerador.setPrefSize(150, 100);
		labelNumerador.setText("Nº Espigas");
		labelNumerador.getStyleClass().add("textoTam16");
		labelNumerador.getStyleClass().add("textoColorGris");
		labelNumerador.getStyleClass().add("textoNegrita");
		labelNumerador.setAlignment(Pos.CENTER);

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

		texto3.setPrefSize(150, 100);
		texto3.setText("Peso");
		texto3.getStyleClass().add("textoTam16");
		texto3.getStyleClass().add("textoColorGris");
		texto3.getStyleClass().add("textoNegrita");
		texto3.setWrapText(true);
		texto3.setAlignment(Pos.CENTER);

		// The order in which the captions are added gives the row order, and it has to follow the
		// label-then-four-fields order used in every data column.
		vBoxNumerador.getChildren().add(vacio);
		vBoxNumerador.getChildren().add(labelNumerador);
		vBoxNumerador.getChildren().add(granos);
		vBoxNumerador.getChildren().add(texto2);
		vBoxNumerador.getChildren().add(texto3);
		hBoxMuestreo.getChildren().add(vBoxNumerador);


		// The loop creates the five sub-sample columns, from index 0 to 4.
		for(int i = 0; i<5;i++){

			VBox vBoxDato = new VBox();
			vBoxDato.setSpacing(0);
			vBoxDato.setPrefWidth(100);
			vBoxDato.setPrefHeight(300);
			vBoxDato.getStyleClass().add("fondoColorPrincipal");

			Label labelSubMuestreo1 = new Label();
			TextField textFieldSubMuestreo1 = new TextField();



			TextField textFieldSubMuestreo2 = new TextField();
			TextField textFieldSubMuestreo3 = new TextField();
			TextField textFieldSubMuestreo4 = new TextField();



			labelSubMuestreo1.setPrefSize(150, 100);
			// The shown number is i+1, computed as an int before it is turned into text, so index
			// 0 reads "1" and index 4 reads "5".
			labelSubMuestreo1.setText(i+1+"");
			labelSubMuestreo1.getStyleClass().add("textoTam16");
			labelSubMuestreo1.getStyleClass().add("fondoColorGris");
			labelSubMuestreo1.getStyleClass().add("textoNegrita");
			labelSubMuestreo1.setAlignment(Pos.CENTER);

			textFieldSubMuestreo1.setPrefSize(150, 100);
			// Ids follow 10 + 4*i + row, where row is 0 to 3. For example, i=1 gives 14, 15, 16
			// and 17, so no two fields in the table share an id, and the ids run from 10 to 29.
			textFieldSubMuestreo1.setId(i*4+10+"");
			// The four fields in each column are pre-filled top to bottom with 2, 4, 6 and 2.
			textFieldSubMuestreo1.setText("2");
			textFieldSubMuestreo1.getStyleClass().add("textoTam16");
			textFieldSubMuestreo1.setAlignment(Pos.CENTER);

			textFieldSubMuestreo2.setPrefSize(150, 100);
			textFieldSubMuestreo2.setId(i*4+11+"");
			textFieldSubMuestreo2.setText("4");
			textFieldSubMuestreo2.getStyleClass().add("textoTam16");
			textFieldSubMuestreo2.setAlignment(Pos.CENTER);

			textFieldSubMuestreo3.setPrefSize(150, 100);
			textFieldSubMuestreo3.setId(i*4+12+"");
			textFieldSubMuestreo3.setText("6");
			textFieldSubMuestreo3.getStyleClass().add("textoTam16");
			textFieldSubMuestreo3.setAlignment(Pos.CENTER);

			textFieldSubMuestreo4.setPrefSize(150, 100);
			textFieldSubMuestreo4.setId(i*4+13+"");
			textFieldSubMuestreo4.setText("2");
			textFieldSubMuestreo4.getStyleClass().add("textoTam16");
			textFieldSubMuestreo4.setAlignment(Pos.CENTER);


			// The number label goes in first so it sits in the top slot, across from the blank
			// caption.
			vBoxDato.getChildren().add(labelSubMuestreo1);
			vBoxDato.getChildren().add(textFieldSubMuestreo1);
			vBoxDato.getChildren().add(textFieldSubMuestreo2);
			vBoxDato.getChildren().add(textFieldSubMuestreo3);
			vBoxDato.getChildren().add(textFieldSubMuestreo4);

			// Added in loop order after the caption column, so the sub-samples read 1 to 5 from
			// left to right.
			hBoxMuestreo.getChildren().add(vBoxDato);

			// A mouse press on any of the 20 fields sets both action buttons visible. Because this
			// class never sets them back to hidden, they stay shown afterwards.
			textFieldSubMuestreo1.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});
			textFieldSubMuestreo2.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});
			textFieldSubMuestreo3.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});
			textFieldSubMuestreo4.setOnMousePressed(event -> {
				buttonModificar.setVisible(true);
				buttonEliminar.setVisible(true);
			});

		}

	}

}
