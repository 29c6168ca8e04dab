/*
 * Text field that loads its markup from agroTextField.fxml with itself as root and controller,
 * selects all its text on gaining focus, can cap its length through numeroCaracteres, and answers
 * a paste request with an error alert instead of inserting text.
 */
package agro.tasclient.utils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;

public class AgroTextField extends TextField implements ChangeListener<Boolean> {

    /* Number of characters */
    private int numeroCaracteres;

    public AgroTextField() {
        // The FXML resource is resolved relative to this class; a load failure is rethrown
        // unchecked, so construction fails.
        FXMLLoader loader = new FXMLLoader(getClass().getResource("agroTextField.fxml"));
        loader.setRoot(this);
        loader.setController(this);
        try {
            loader.load();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.focusedProperty().addListener(this);
    }


    @Override
    public void changed(ObservableValue<? extends Boolean> source, Boolean oldValue, Boolean enfocado) {
        // Selection is deferred with runLater so it happens after the current focus change has
        // been handled; the re-check skips it if focus left meanwhile or the text is empty.
        if (enfocado) {
            setScaleX(1);
            setScaleY(1);

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (isFocused() && getText() != null && !getText().isEmpty()) {
                        selectAll();
                    }
                }
            });
        } else {
            setScaleX(1);
            setScaleY(1);
        }
    }


    @Override

    public void replaceText(int start, int end, String text) {
        super.replaceText(start, end, check(text));
        // A limit of zero or less means no limit; otherwise the text is truncated after every
        // edit.
        if (numeroCaracteres > 0) {
            verifyLengh();
        }
    }

    @Override

    public void replaceSelection(String text) {
        super.replaceSelection(check(text));
        if (numeroCaracteres > 0) {
            verifyLengh();
        }
    }

    /**
     * Método que establece el mensaje de error cuando no se puede realizar la a acción de pegar en el fiel de texto
     */
    public void paste() {
        // Overriding paste keeps clipboard content out of the field; showAndWait blocks until the
        // alert is closed.
        Alert alert = new Alert(Alert.AlertType.ERROR);
        DialogPane dialogPane = alert.getDialogPane();
        alert.setTitle("Acción no permitida");
        alert.setHeaderText("No se permite realizar la acción de pegado en este campo");
        alert.showAndWait();
    }

    /**
     * Method that validates the length of the character chain
     */
    private void verifyLengh() {
        // With a limit of 5, typing into "abcde" gives "abcdef", which is cut back to "abcde" with
        // the caret at 5.
        if (getText().length() > numeroCaracteres) {
            setText(getText().substring(0, numeroCaracteres));
            positionCaret(numeroCaracteres);
        }
    }

    /**
     * Method that returns the text unchanged
     *
     * @param text text
     * @return devuelve texto
     */
    private String check(String text) {
        return text;
    }


    public int getNumeroCaracteres() {
        return numeroCaracteres;
    }

    public void setNumeroCaracteres(int numeroCaracteres) {
        this.numeroCaracteres = numeroCaracteres;
    }
}
