package agro.tasclient.perfil.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Row model for the secondary profiles table, with the same columns as TablaPerfilPrincipal; each
 * field is a JavaFX property for cell binding.
 */
public class TablaPerfilesSecundarios {
	private final SimpleObjectProperty<byte[]> foto;
	private final SimpleStringProperty nombre;
	private final SimpleStringProperty nif;
	private final SimpleStringProperty codigo1;
	private final SimpleStringProperty codigo2;
	private final SimpleObjectProperty<byte[]> firma;
	private final SimpleBooleanProperty eliminar;

	/**
	 * Defaults are set before the setters run; null strings or arrays passed in replace those
	 * defaults with null.
	 */
	public TablaPerfilesSecundarios(byte[] foto, String nombre, String nif, String codigo1, String codigo2,
			byte[] firma, boolean eliminar) {
		this.foto = new SimpleObjectProperty<>();
		this.nombre = new SimpleStringProperty("");
		this.nif = new SimpleStringProperty("");
		this.codigo1 = new SimpleStringProperty("");
		this.codigo2 = new SimpleStringProperty("");
		this.firma = new SimpleObjectProperty<>();
		this.eliminar = new SimpleBooleanProperty();

		setFoto(foto);
		setNombre(nombre);
		setNIF(nif);
		setCodigo1(codigo1);
		setCodigo2(codigo2);
		setFirma(firma);
		setEliminar(eliminar);
	}

	/**
	 * Only the delete flag is exposed as a property; the accessors below read and write through
	 * it.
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
	 * @return the foto
	 */
	public byte[] getFoto() {
		// Photo and signature arrays are shared with the caller, not copied, so later changes to
		// them show here.
		return foto.get();
	}

	/**
	 * @param foto
	 *            the foto to set
	 */
	public void setFoto(byte[] foto) {
		this.foto.set(foto);
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre.get();
	}

	/**
	 * @param nombre
	 *            the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre.set(nombre);
	}

	/**
	 * @return the nIF
	 */
	public String getNIF() {
		return nif.get();
	}

	/**
	 * @param nIF
	 *            the nIF to set
	 */
	public void setNIF(String NIF) {
		this.nif.set(NIF);
	}

	/**
	 * @return the codigo1
	 */
	public String getCodigo1() {
		return codigo1.get();
	}

	/**
	 * @param codigo1
	 *            the codigo1 to set
	 */
	public void setCodigo1(String codigo1) {
		this.codigo1.set(codigo1);
	}

	/**
	 * @return the codigo2
	 */
	public String getCodigo2() {
		return codigo2.get();
	}

	/**
	 * @param codigo2
	 *            the codigo2 to set
	 */
	public void setCodigo2(String codigo2) {
		this.codigo2.set(codigo2);
	}

	/**
	 * @return the firma
	 */
	public byte[] getFirma() {
		return firma.get();
	}

	/**
	 * @param firma
	 *            the firma to set
	 */
	public void setFirma(byte[] firma) {
		this.firma.set(firma);
	}
}
