/*
 * A table cell shows a non-editable combo box in row 0 and a text field in every other row,
 * choosing the graphic by row index each time the cell is updated. When row 0's combo changes from
 * one value to another, the listener stores the new value on the first TablaMuestreoVisitaAnterior
 * of the controller's list and then calls controller.cambioDiasEstadoFenologico with it. Rows 1 to
 * 3 instead show fixed labels. The shared ConstantesEntorno.aperturaConsulta flag disables the
 * inputs when true.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.platano.inmediata.model.TablaMuestreoVisitaAnterior;
import agro.tasclient.utils.AgroTextField;

import com.jfoenix.controls.JFXComboBox;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

public class LiveComboBoxTableCell_VisitasAnteriores<S, T> extends TextFieldTableCell<S, T> {
    private static final Logger LOGGER = Logger.getLogger(LiveComboBoxTableCell_VisitasAnteriores.class);
    private final JFXComboBox<String> comboBox;
    private final AgroTextField textField;
    /**
     * Static, so one value is shared by every instance of this cell, unlike the per-instance
     * fields below.
     */
    private static String tipo = null;
    private String campo = null;
    private int numeroEstrato = -1;
    private boolean hacerListener = true;
    private Muestreo2424InmediataPlatanoVisitasAnterioresController controller;

    public LiveComboBoxTableCell_VisitasAnteriores() {
        super();
        this.comboBox = new JFXComboBox<>();
        // GRAPHIC_ONLY hides the cell's own text, so only the combo or text field set as graphic
        // is visible.
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        // Clearing the style classes removes the default combo styling, so only combo-box-editable
        // applies.
        comboBox.getStyleClass().clear();
        comboBox.getStyleClass().add("combo-box-editable");
        comboBox.setEditable(false);
        comboBox.setMinWidth(100);
        comboBox.setMinHeight(35);

        this.textField = new AgroTextField();
        this.textField.setNumeroCaracteres(100);
        this.textField.setPrefWidth(100);
        // When aperturaConsulta is true, the field is both disabled and skipped by focus
        // traversal.
        this.textField.setFocusTraversable(!ConstantesEntorno.aperturaConsulta);
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        this.textField.setDisable(ConstantesEntorno.aperturaConsulta);
        this.textField.setStyle("-fx-font-size: 15.0; -fx-background-color:  #EEEEEE");
        this.textField.setMinHeight(35);

        // "A indicar" is also the marker updateItem checks to tell whether a reused cell still
        // holds the type options.
        comboBox.getItems().addAll("A indicar", "Tipo A", "Tipo B", "Tipo C");

        comboBox.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> value, String oldValue, String newValue) {
                // The oldValue null check skips the first value set on a fresh combo. For example,
                // a new cell going from null to "Tipo B" writes nothing, while a later change to
                // "Tipo C" reaches the controller. A setValue from updateItem in row 0 also passes
                // the check when it differs from the current value.
                if (getTableRow() != null && hacerListener && oldValue != null) {
                    comboBox.setDisable(ConstantesEntorno.aperturaConsulta);
                    if (getTableRow().getIndex() == 0) {
                        ((TablaMuestreoVisitaAnterior) controller.getoListMuestreosVisitaAnterior().get(0)).setTipo(newValue);
                        controller.cambioDiasEstadoFenologico(newValue);
                    }
                }
            }
        });
    }

    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);

        // An empty cell drops its graphic, so a recycled cell shows nothing.
        if (empty) {
            setGraphic(null);
        } else if (getTableRow() != null) {
            comboBox.getEditor().setEditable(false);

            // Rows 1 to 3 show fixed read-only labels. Their combo is reduced to that single label
            // and disabled; a cell reused for row 0 gets the type options back.
            if (getTableRow().getIndex() == 1) {
                comboBox.getItems().clear();
                comboBox.getItems().add("% Recol.");
                textField.setText("% Recol.");
                textField.setEditable(false);
                comboBox.setDisable(true);
            } else if (getTableRow().getIndex() == 2) {
                comboBox.getItems().clear();
                comboBox.getItems().add("Nº Pl.");
                textField.setText("Nº Pl.");
                textField.setEditable(false);
                comboBox.setDisable(true);
            } else if (getTableRow().getIndex() == 3) {
                comboBox.getItems().clear();
                comboBox.getItems().add("Xi=");
                textField.setText("Xi=");
                textField.setEditable(false);
                comboBox.setDisable(true);
            } else if (!comboBox.getItems().contains("A indicar")) {
                comboBox.getItems().setAll("A indicar", "Tipo A", "Tipo B", "Tipo C");
                comboBox.setDisable(ConstantesEntorno.aperturaConsulta);
            }

            comboBox.setValue(item.toString());

            // la primera fila muestra el combo de tipo, el resto el campo de texto
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // The index is read when the runnable runs on the FX thread, not when
                    // updateItem was called, so the graphic follows the row the cell holds at that
                    // later moment.
                    setGraphic(getTableRow().getIndex() == 0 ? comboBox : textField);
                }
            });
            hacerListener = true;
        }
    }

    /**
     * Returns the static value shared by all cells, which only setTipo changes.
     */
    public static String getTipo() {
        return tipo;
    }

    public String getCampo() {
        return campo;
    }

    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    public static void setTipo(String tipo) {
        LiveComboBoxTableCell_VisitasAnteriores.tipo = tipo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    public void setNumeroEstrato(int numeroEstrato) {
        this.numeroEstrato = numeroEstrato;
    }

    public Muestreo2424InmediataPlatanoVisitasAnterioresController getController() {
        return controller;
    }

    /**
     * Must be set before a row-0 selection change, because the listener calls the controller
     * without a null check.
     */
    public void setController(Muestreo2424InmediataPlatanoVisitasAnterioresController controller) {
        this.controller = controller;
    }

}
