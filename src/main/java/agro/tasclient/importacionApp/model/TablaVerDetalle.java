/*
 * JavaFX table row model for one detail entry. It holds the same values as VerDetalle except DNI,
 * tipoCapital and the two croquis arrays, as observable strings plus a selection flag. The single
 * constructor sets every value through its setter, so the field initializers only matter until
 * that constructor finishes. The row keeps nombreZip, plan, referencia and hojaCampo, so a
 * selected entry can be passed back to ImportacionAppMapper queries such as buscarDetalle or
 * listadoTodosDocumentos. Plan and hojaCampo must first be parsed back to int for those calls, for
 * example "2024" to 2024.
 */
package agro.tasclient.importacionApp.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class TablaVerDetalle {

	
	/**
	 * Only this field is a boolean property. Every other column is text, including numeric ones
	 * such as plan, hoja and parcela.
	 */
	private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	private SimpleStringProperty estado = new SimpleStringProperty("");
	private SimpleStringProperty tipoDocumento = new SimpleStringProperty("");
	private SimpleStringProperty observaciones = new SimpleStringProperty("");
	/**
	 * Unlike the three fields above, these start with a null value, though the constructor
	 * overwrites all of them.
	 */
	private SimpleStringProperty numerodeDocumentoTasacion = new SimpleStringProperty();
	private SimpleStringProperty numeroDeTasacioneConjunta = new SimpleStringProperty();
	private SimpleStringProperty fechaEstado = new SimpleStringProperty();
	private SimpleStringProperty nombreZip = new SimpleStringProperty();
	private SimpleStringProperty plan = new SimpleStringProperty();
	private SimpleStringProperty referencia = new SimpleStringProperty();
	private SimpleStringProperty hoja = new SimpleStringProperty();
	private SimpleStringProperty parcela = new SimpleStringProperty();
	private SimpleStringProperty hojaCampo = new SimpleStringProperty();
	
	/**
	 * Takes thirteen arguments in field order. The Boolean is unboxed for setSeleccionar, so null
	 * throws NullPointerException, while null strings are stored as given.
	 */
	public TablaVerDetalle(Boolean seleccionar, String estado, String tipoDocumento, String observaciones, String numerodeDocumentoTasacion, 
		 String numeroDeTasacioneConjunta,String fechaEstado, String nombreZip,String plan,String referencia,
		String hoja, String parcela, String hojaCampo)
	{
		
		setSeleccionar(seleccionar);
		setEstado(estado);
		setTipoDocumento(tipoDocumento);
		setObservaciones(observaciones);
		setNumerodeDocumentoTasacion(numerodeDocumentoTasacion);
		setNumeroDeTasacioneConjunta(numeroDeTasacioneConjunta);
		setFechaEstado(fechaEstado);
		setNombreZip(nombreZip);
		setPlan(plan);
		setReferencia(referencia);
		setHoja(hoja);
		setParcela(parcela);
		setHojaCampo(hojaCampo);
		
		
	}
	
	
	

	/**
	 * Returns the live property, so listeners attached to it observe later setSeleccionar calls.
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

	public String getTipoDocumento() {
		return tipoDocumento.get();
	}

	public String getObservaciones() {
		return observaciones.get();
	}

	public String getNumerodeDocumentoTasacion() {
		return numerodeDocumentoTasacion.get();
	}

	/**
	 * VerDetalle keeps this value as an int, so a caller building a row converts it first, for
	 * example 3 to "3".
	 */
	public String getNumeroDeTasacioneConjunta() {
		return numeroDeTasacioneConjunta.get();
	}

	public String getFechaEstado() {
		return fechaEstado.get();
	}

	public String getNombreZip() {
		return nombreZip.get();
	}

	public String getPlan() {
		return plan.get();
	}

	public String getReferencia() {
		return referencia.get();
	}

	public String getHoja() {
		return hoja.get();
	}

	public String getParcela() {
		return parcela.get();
	}

	public String getHojaCampo() {
		return hojaCampo.get();
	}

	public void setEstado(String estado) {
		this.estado.set(estado);
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento.set(tipoDocumento);
	}

	public void setObservaciones(String observaciones) {
		this.observaciones.set(observaciones);
	}

	public void setNumerodeDocumentoTasacion(String numerodeDocumentoTasacion) {
		this.numerodeDocumentoTasacion.set(numerodeDocumentoTasacion);
	}

	public void setNumeroDeTasacioneConjunta(String numeroDeTasacioneConjunta) {
		this.numeroDeTasacioneConjunta.set(numeroDeTasacioneConjunta);
	}

	public void setFechaEstado(String fechaEstado) {
		this.fechaEstado.set(fechaEstado);
	}

	public void setNombreZip(String nombreZip) {
		this.nombreZip.set(nombreZip);
	}

	public void setPlan(String plan) {
		this.plan.set(plan);
	}

	public void setReferencia(String referencia) {
		this.referencia.set(referencia);
	}

	public void setHoja(String hoja) {
		this.hoja.set(hoja);
	}

	public void setParcela(String parcela) {
		this.parcela.set(parcela);
	}

	public void setHojaCampo(String hojaCampo) {
		this.hojaCampo.set(hojaCampo);
	}


	
	
}
