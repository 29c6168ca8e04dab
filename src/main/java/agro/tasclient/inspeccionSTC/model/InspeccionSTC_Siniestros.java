package agro.tasclient.inspeccionSTC.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * One row of the siniestros list, holding the siniestro code and whether it is marked for removal.
 */
public class InspeccionSTC_Siniestros {

	private final SimpleStringProperty siniestro = new SimpleStringProperty("");
	/**
	 * The removal flag is exposed as a property so a bound control updates this row directly.
	 */
	private SimpleBooleanProperty eliminar = new SimpleBooleanProperty();

	/**
	 * Constructor de la clase
	 *
	 * @param siniestro
	 *            Codigo del siniestro
	 * @param eliminar
	 *            indica si se eliminara o no el siniestro
	 */
	public InspeccionSTC_Siniestros(String siniestro, boolean eliminar) {

		setSiniestro(siniestro);
		setEliminar(eliminar);
	}

	/**
	 * Getters y Setter de Codigo de Eliminar
	 */
	public final SimpleBooleanProperty eliminarProperty() {
		return this.eliminar;
	}

	public final boolean isEliminar() {
		return this.eliminarProperty().get();
	}

	public final void setEliminar(final boolean eliminar) {
		this.eliminarProperty().set(eliminar);
	}

	/**
	 * Getters y Setter de Codigo de Siniestro
	 */
	public String getSiniestro() {
		return siniestro.get();
	}

	public void setSiniestro(String value) {
		this.siniestro.set(value);
	}

}
