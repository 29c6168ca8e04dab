/*
 * Numeric variant of the agro text field: besides select-all on focus, the length cap and the
 * paste alert, it drops any insertion whose text does not match the caracteresPermitidos regular
 * expression. Each edit is checked, then applied, then truncated when numeroCaracteres is
 * positive; an empty pattern turns the check off.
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

public class AgroTextFieldNumerico extends TextField implements ChangeListener<Boolean> {

    /**
     * The regular expression of the allowed characters (digits and comma)
     */
    private String caracteresPermitidos = "[1234567890,]";
    /* Number of characters */
    private int numeroCaracteres;
    /* Deciimals */
    private int numeroDecimales;

    public AgroTextFieldNumerico() {
        // Loads the same agroTextField.fxml as AgroTextField; a load failure is rethrown
        // unchecked.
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
        if (enfocado) {
            setScaleX(1);
            setScaleY(1);
            // Deferred so the select-all runs after the focus change is handled, and only if the
            // field is still focused and not empty.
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
        // The default pattern is a single character class and matches must cover the whole
        // inserted text, so one digit or comma per call passes: "7" and "," are inserted, while
        // "a" and "12" are dropped without any message.
        if (!caracteresPermitidos.equals("")) {
            if (validateCh(text)) {
                super.replaceText(start, end, check(text));
                if (numeroCaracteres > 0) {
                    verifyLengh();
                }
            }
        } else {
            // With an empty pattern the field accepts any text, like AgroTextField.
            super.replaceText(start, end, check(text));
            if (numeroCaracteres > 0) {
                verifyLengh();
            }
        }
    }

    @Override

    public void replaceSelection(String text) {
        // Same rules as replaceText, for text replacing the current selection.
        if (!caracteresPermitidos.equals("")) {
            if (validateCh(text)) {
                super.replaceSelection(check(text));
                if (numeroCaracteres > 0) {
                    verifyLengh();
                }
            }
        } else {
            super.replaceSelection(check(text));
            if (numeroCaracteres > 0) {
                verifyLengh();
            }
        }
    }

    /**
     * Método que establece el mensaje de error cuando no se puede realizar la a acción de pegar en el fiel de texto
     */
    public void paste() {
        // Overriding paste keeps clipboard content out of the field, even content that would match
        // the pattern.
        Alert alert = new Alert(Alert.AlertType.ERROR);
        DialogPane dialogPane = alert.getDialogPane();
        alert.setTitle("Acción no permitida");
        alert.setHeaderText("No se permite realizar la acción de pegado en este campo");
        alert.showAndWait();
    }

    /**
     * Method that validates the characters allowed by a regular expression
     *
     * @param text cadena con los caracteres
     * @return devuelve true o false
     */
    private boolean validateCh(String text) {
        // The empty string always passes, so deletions, which arrive as replacements with "", are
        // never blocked.
        return "".equals(text) || (text.matches(caracteresPermitidos));
    }

    /**
     * Method that validates the length of the character chain
     */
    private void verifyLengh() {
        // With a limit of 3, adding "0" to "1,5" gives "1,50", which is cut back to "1,5" with the
        // caret at 3.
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

    public String getCaracteresPermitidos() {
        return caracteresPermitidos;
    }

    public void setCaracteresPermitidos(String pCAracteresPermitidos) {
        // Takes a regular expression matched against the whole inserted text; "" turns validation
        // off.
        this.caracteresPermitidos = pCAracteresPermitidos;
    }

    public int getNumeroCaracteres() {
        return numeroCaracteres;
    }

    public void setNumeroCaracteres(int numeroCaracteres) {
        this.numeroCaracteres = numeroCaracteres;
    }

    public int getNumeroDecimales() {
        return numeroDecimales;
    }

    public void setNumeroDecimales(int numeroDecimales) {
        this.numeroDecimales = numeroDecimales;
    }
}
