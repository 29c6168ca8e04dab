package agro.tasclient.utils;

import javafx.application.Platform;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;

/**
 * Como TextInputDialog, pero con un area de texto de varias lineas. El texto del constructor se
 * muestra como indicacion en el area vacia. Devuelve el texto escrito al aceptar.
 */
public class TextAreaInputDialog extends Dialog<String> {

	private final TextArea textArea = new TextArea();

	public TextAreaInputDialog(String indicacion) {
		super();
		Label label = new Label();
		label.textProperty().bind(contentTextProperty());
		textArea.setPromptText(indicacion);
		textArea.setPrefRowCount(5);
		textArea.setWrapText(true);
		getDialogPane().setContent(new VBox(5, label, textArea));
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		setResultConverter(boton -> boton != null && boton.getButtonData() == ButtonData.OK_DONE ? textArea.getText() : null);
		Platform.runLater(textArea::requestFocus);
	}
}
