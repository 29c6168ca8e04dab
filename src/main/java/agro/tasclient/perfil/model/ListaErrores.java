package agro.tasclient.perfil.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.image.ImageView;

/**
 * One error row for a list: an icon and its message text.
 */
public class ListaErrores {
	private ImageView imagen;
	private SimpleStringProperty textoError;

	/**
	 * Resizes the given ImageView itself to fit alto by ancho, keeping its aspect ratio.
	 */
	public ListaErrores(ImageView imagen, String textoError, double alto, double ancho) {
		this.textoError = new SimpleStringProperty("");
		imagen.setFitHeight(alto);
		imagen.setFitWidth(ancho);
		imagen.setPreserveRatio(true);
		this.imagen=imagen;
		setTextoError(textoError);
	}

	/**
	 * @return the imagen
	 */
	public ImageView getImagen() {
		return imagen;
	}

	/**
	 * @param imagen the imagen to set
	 */
	public void setImagen(ImageView imagen) {
		this.imagen = imagen;
	}

	/**
	 * @return the textoError
	 */
	public String getTextoError() {
		return textoError.get();
	}

	/**
	 * @param textoError the textoError to set
	 */
	public void setTextoError(String textoError) {
		this.textoError.set(textoError);
	}

}
