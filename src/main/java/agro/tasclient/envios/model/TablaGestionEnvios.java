/*
 * JavaFX row model for a shipments management table, wrapping each column value in an observable
 * property so bound table cells see changes made through the setters. Every column except
 * seleccionar is a String, so the envío number, plan and hojaCampo have to be converted to text by
 * whoever fills the row.
 */
package agro.tasclient.envios.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class TablaGestionEnvios {

	/**
	 * The only field exposed through a property accessor, so a table cell can bind to it in both
	 * directions and write the user's selection straight back into the row.
	 */
	private final SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	/**
	 * All String properties start as "" rather than null, so a row built with the no-argument
	 * constructor shows empty text.
	 */
	private final SimpleStringProperty nEnvio = new SimpleStringProperty("");
	private final SimpleStringProperty tipo = new SimpleStringProperty("");
	private final SimpleStringProperty plan = new SimpleStringProperty("");
	private final SimpleStringProperty referencia = new SimpleStringProperty("");
	private final SimpleStringProperty hojaCampo = new SimpleStringProperty("");
	private final SimpleStringProperty estado = new SimpleStringProperty("");

	public TablaGestionEnvios() {
	}

	/**
	 * Passes each argument through its setter; a null String here replaces the empty default with
	 * null.
	 */
	public TablaGestionEnvios(boolean seleccionar, String nEnvio, String tipo, String plan, String referencia, String hojaCampo, String estado) {
		this.setSeleccionar(seleccionar);
		this.setNEnvio(nEnvio);
		this.setTipo(tipo);
		this.setPlan(plan);
		this.setReferencia(referencia);
		this.setHojaCampo(hojaCampo);
		this.setEstado(estado);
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

	public String getNEnvio() {
		return nEnvio.get();
	}

	public void setNEnvio(String controlado) {
		this.nEnvio.set(controlado);
	}

	public String getTipo() {
		return tipo.get();
	}

	public void setTipo(String tipo) {
		this.tipo.set(tipo);
	}

	public String getPlan() {
		return plan.get();
	}

	public void setPlan(String plan) {
		this.plan.set(plan);
	}

	public String getReferencia() {
		return referencia.get();
	}

	public void setReferencia(String referencia) {
		this.referencia.set(referencia);
	}

	public String getHojaCampo() {
		return hojaCampo.get();
	}

	public void setHojaCampo(String hojaCampo) {
		this.hojaCampo.set(hojaCampo);
	}
	
	public String getEstado() {
		return estado.get();
	}

	public void setEstado(String estado) {
		this.estado.set(estado);
	}
}
