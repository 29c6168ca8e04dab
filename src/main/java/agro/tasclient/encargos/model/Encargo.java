/*
 * Row model for the encargos table. It holds a selectable flag in a JavaFX property plus plain
 * fields for the tasacion, display flags, the encargo key string, assignment date, totals, state
 * and message text. The full constructor fills every field through its setter. The no-arg
 * constructor leaves every field except seleccionar null. Controllers match getEncargo against
 * pending encargo keys and use getTextoMensaje to fill the observations popup.
 */
package agro.tasclient.encargos.model;

import java.time.LocalDate;

import javafx.beans.property.SimpleBooleanProperty;

public class Encargo {

	/**
	 * Kept as an observable property so a table checkbox column can bind to it through
	 * seleccionarProperty. The getter and setter go through the property, so its listeners see
	 * every change.
	 */
	private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	private String tasacion;
	/**
	 * These flags are stored as Boolean but read back as boolean. On an object built with the
	 * no-arg constructor, isMensaje, isAceptar, isDescartar and isDesplegable throw
	 * NullPointerException until their setters are called.
	 */
	private Boolean mensaje;
	private String textoMensaje;
	private Boolean aceptar;
	private Boolean descartar;
	private Boolean desplegable;
	/**
	 * Must be in the "zona/anio/numero" form, for example "3/21/45", because
	 * TasacionAceptarController compares it with keys built that way.
	 */
	private String encargo;
	private LocalDate fechaAsig;
	private String tipoTasacion;
	private Integer totalParc;
	private Double totalSuperf;
	private String estado;
	
	public Encargo(boolean seleccionar, String tasacion, boolean mensaje, boolean aceptar, boolean descartar,
			boolean desplegable, String encargo, LocalDate fechaAsig, String tipoTasacion,
			Integer totalParc, Double totalSuperf, String estado, String textoMensaje) {
		this.setSeleccionar(seleccionar);
		this.setEncargo(encargo);
		this.setTasacion(tasacion);
		this.setFechaAsig(fechaAsig);
		this.setMensaje(mensaje);
		this.setAceptar(aceptar);
		this.setDescartar(descartar);
		this.setDesplegable(desplegable);
		this.setTipoTasacion(tipoTasacion);
		this.setTotalParc(totalParc);
		this.setTotalSuperf(totalSuperf);
		this.setEstado(estado);
		this.setTextoMensaje(textoMensaje);
	}
	
	public Encargo() {

	}
	
	public final SimpleBooleanProperty seleccionarProperty() {
		return this.seleccionar;
	}
	
	public final boolean isSeleccionar() {
		return this.seleccionarProperty().get();
	}
	
	public final void setSeleccionar(final boolean seleccionar) {
		this.seleccionarProperty().set(seleccionar);
	}
	

	public String getTasacion() {
		return tasacion;
	}
	public void setTasacion(String tasacion) {
		this.tasacion = tasacion;
	}
	public boolean isMensaje() {
		return mensaje;
	}
	public void setMensaje(boolean mensaje) {
		this.mensaje = mensaje;
	}
	public boolean isAceptar() {
		return aceptar;
	}
	public void setAceptar(boolean aceptar) {
		this.aceptar = aceptar;
	}
	public boolean isDescartar() {
		return descartar;
	}
	public void setDescartar(boolean descartar) {
		this.descartar = descartar;
	}
	public boolean isDesplegable() {
		return desplegable;
	}
	public void setDesplegable(boolean desplegable) {
		this.desplegable = desplegable;
	}
	public String getEncargo() {
		return encargo;
	}
	public void setEncargo(String encargo) {
		this.encargo = encargo;
	}
	public LocalDate getFechaAsig() {
		return fechaAsig;
	}
	public void setFechaAsig(LocalDate fechaAsig) {
		this.fechaAsig = fechaAsig;
	}
	public String getTipoTasacion() {
		return tipoTasacion;
	}
	public void setTipoTasacion(String tipoTasacion) {
		this.tipoTasacion = tipoTasacion;
	}
	public Integer getTotalParc() {
		return totalParc;
	}
	public void setTotalParc(Integer totalParc) {
		this.totalParc = totalParc;
	}
	public Double getTotalSuperf() {
		return totalSuperf;
	}
	public void setTotalSuperf(Double totalSuperf) {
		this.totalSuperf = totalSuperf;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getTextoMensaje() {
		return textoMensaje;
	}
	public void setTextoMensaje(String textoMensaje) {
		this.textoMensaje = textoMensaje;
	}

	
	
}
