/*
 * Holds one extra question-and-answer pair. The question text and the answer are JavaFX string
 * properties, so bound controls can observe and edit them, while the data number is a plain string
 * fixed at construction.
 */
package agro.tasclient.muestreo.generico.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DatoAdicional {
	private final StringProperty textoPregunta;
	private final StringProperty respuesta;
	/**
	 * Set only in the constructor, with no setter and no property, so views cannot observe changes
	 * to it.
	 */
	private final String numeroDato;
	
	public DatoAdicional(String textoPregunta, String respuesta, String numeroDato) {
		this.textoPregunta = new SimpleStringProperty(textoPregunta);
		this.respuesta = new SimpleStringProperty(respuesta);
		this.numeroDato = numeroDato;
	}
	
	public StringProperty textoPreguntaProperty() {
		return textoPregunta;
	}
	
	public StringProperty respuestaProperty() {
		return respuesta;
	}
	
	public String getTextoPregunta() {
		return textoPregunta.get();
	}
	
	public String getRespuesta() {
		return respuesta.get();
	}
	
	public String getNumeroDato() {
		return numeroDato;
	}
	
	public void setTextoPregunta(String textoPregunta) {
		this.textoPregunta.set(textoPregunta);
	}
	
	public void setRespuesta(String respuesta) {
		this.respuesta.set(respuesta);
	}
}
