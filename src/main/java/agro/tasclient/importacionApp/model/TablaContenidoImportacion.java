/*
 * JavaFX table row model for one import. Each column value lives in an observable property, so
 * anything bound to those properties sees each setter call. The seleccionar flag exposes its
 * property directly and starts false. The string columns start as empty text rather than null.
 * ImportacionAppMapper.buscarFicheroCabecera returns this type, which the no-argument constructor
 * supports.
 */
package agro.tasclient.importacionApp.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class TablaContenidoImportacion {
	
	private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	private SimpleStringProperty estado = new SimpleStringProperty("");
	private SimpleStringProperty nombreZip = new SimpleStringProperty("");
	private SimpleStringProperty nDocumentosTasacion = new SimpleStringProperty("");
	private SimpleStringProperty nTasacionesConjuntas = new SimpleStringProperty("");
	
	public TablaContenidoImportacion (){
		
	}
	
	/**
	 * The Boolean argument is unboxed for setSeleccionar, so passing null throws
	 * NullPointerException. Null strings are stored as null.
	 */
	public TablaContenidoImportacion (Boolean seleccionar, String estado, String nombreZip, String nDocumentosTasacion, String nTasacionesConjuntas){
		setSeleccionar(seleccionar);
		setEstado(estado);
		setNombreZip(nombreZip);
		setNDocumentosTasacion(nDocumentosTasacion);
		setNTasacionesConjuntas(nTasacionesConjuntas); 
	}

	/**
	 * Returns the live property, not a copy, so listeners or bindings attached to it observe every
	 * later setSeleccionar call.
	 */
	public final SimpleBooleanProperty seleccionarProperty() {
		return this.seleccionar;
	}
	

	public final boolean isSeleccionar() {
		return this.seleccionarProperty().get();
	}
	

	public final void setSeleccionar(final boolean seleccionar) {
		this.seleccionarProperty().set(seleccionar);
	}
	

	public String getEstado() {
		return estado.get();
	}

	public String getNombreZip() {
		return nombreZip.get();
	}

	public String getNDocumentosTasacion() {
		return nDocumentosTasacion.get();
	}

	public String getNTasaccionesConjuntas() {
		return nTasacionesConjuntas.get();
	}

	public void setEstado(String estado) {
		this.estado.set(estado);
	}

	public void setNombreZip(String nombreZip) {
		this.nombreZip.set(nombreZip);
	}

	public void setNDocumentosTasacion(String nDocumentosTasacion) {
		this.nDocumentosTasacion.set(nDocumentosTasacion);
	}

	public void setNTasacionesConjuntas(String nTasacionesConjuntas) {
		this.nTasacionesConjuntas.set(nTasacionesConjuntas);
	}	
}
