/*
 * Holds one encargo row as two JavaFX properties: an encargo code and a removal flag. The code
 * starts as an empty string and the flag as false, and the constructor overwrites both through
 * their setters.
 */
package agro.tasclient.inspeccionSTC.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class InspeccionSTC_Encargos {

    private final SimpleStringProperty encargo = new SimpleStringProperty("");
    private SimpleBooleanProperty eliminar = new SimpleBooleanProperty();


    /**
     * Constructor de la clase
     *
     * @param encargo  Codigo del encargo
     * @param eliminar indica si se eliminara o no el encargo
     */
    public InspeccionSTC_Encargos(String encargo, boolean eliminar) {

        setEncargo(encargo);
        setEliminar(eliminar);
    }

    /**
     * Hands out the same property object each time, so a bound control and isEliminar read one
     * shared value.
     */
    public final SimpleBooleanProperty eliminarProperty() {
        return eliminar;
    }

    public final boolean isEliminar() {
        return eliminarProperty().get();
    }

    public final void setEliminar(boolean eliminar) {
        eliminarProperty().set(eliminar);
    }

    public String getEncargo() {
        return encargo.get();
    }

    public void setEncargo(String value) {
        this.encargo.set(value);
    }



}
