/*
 * Holds the name and path of one help file as JavaFX string properties, so views bound through
 * nombreFicheroProperty or rutaFicheroProperty see changes made with the setters.
 */
package agro.tasclient.root.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DatosFicheroAyuda {
    /**
     * The property objects are final and only their values change, so existing bindings stay
     * attached.
     */
    private final StringProperty nombreFichero;
    private final StringProperty rutaFichero;

    public DatosFicheroAyuda(String nombreF, String rutaF) {
        this.nombreFichero = new SimpleStringProperty(nombreF);
        this.rutaFichero = new SimpleStringProperty(rutaF);
    }

    public String getNombreFichero() {
        return nombreFichero.get();
    }

    public String getRutaFichero() {
        return rutaFichero.get();
    }

    public void setNombreFichero(String nombreF) {
        nombreFichero.set(nombreF);
    }

    public void setRutaFichero(String rutaF) {
        rutaFichero.set(rutaF);
    }

    public StringProperty nombreFicheroProperty() {
        return nombreFichero;
    }

    public StringProperty rutaFicheroProperty() {
        return rutaFichero;
    }
}
