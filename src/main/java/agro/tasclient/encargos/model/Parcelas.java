/*
 * Row model for parcels awaiting appraisal. It holds a selectable flag in a JavaFX property plus
 * plain fields: identifiers (plan, referencia, nif, hoja, parcela, hojaCampo), crop and risk
 * details, area and production figures, and download state. The 26-argument constructor assigns
 * each value through its setter, in parameter order. The no-arg constructor leaves object fields
 * null, descarga false and seleccionar false. TasacionDescargarController matches getEncargo
 * against pending encargo keys and shows getNombreAsegurado.
 */
package agro.tasclient.encargos.model;

import java.time.LocalDate;

import javafx.beans.property.SimpleBooleanProperty;

public class Parcelas {
	
	/**
	 * Observable so a table checkbox column can bind to it. isSeleccionar and setSeleccionar read
	 * and write through the property rather than a separate field.
	 */
	private SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
	private String tasacion;
	/**
	 * Holds the encargo key in "zona/anio/numero" form, such as "3/21/45", which
	 * TasacionDescargarController compares with String.equals.
	 */
	private String encargo;
	private String tipo;
	private LocalDate fechaAsig;
	private String referencia;
	private Integer plan;
	private Integer hoja;
	private Integer parcela;
	private String tipoCapital;
	private String riesgo;
	/**
	 * Kept as a String, unlike fechaAsig, so no date parsing or checking happens here.
	 */
	private String fechaOcur;
	private String cultivo;
	private String SIGPAC;
	private Double superficie;
	private Double produccion;
	private String telefono;
	/**
	 * Primitive boolean, so it defaults to false. descargaPdte is a separate String field and is
	 * not derived from this flag.
	 */
	private boolean descarga;
	private String descargaPdte;
	private Integer linea;
	private String nif;
	private String ambito;
	private String variedad;
	private String peritoDescarga;
	private String nombreAsegurado;
	private Integer hojaCampo;
	
	
	public Parcelas() {
		super();
	}

	public Parcelas(boolean seleccionar, String tasacion, String encargo, String tipo, LocalDate fechaAsig,
			String referencia, Integer plan, Integer hoja, Integer parcela, String tipoCapital, String riesgo,
			String fechaOcur, String cultivo, String SIGPAC, Double superficie, Double produccion, String telefono,
			boolean descarga, String descargaPdte, Integer linea,String nif,String ambito,String variedad,String peritoDescarga,String nombreAsegurado,Integer hojaCampo) {
		// Calls the final setter without this., which writes into the property created when the
		// field was initialized.
		setSeleccionar(seleccionar);
		this.setTasacion(tasacion);
		this.setEncargo(encargo);
		this.setTipo(tipo);
		this.setFechaAsig(fechaAsig);
		this.setReferencia(referencia);
		this.setPlan(plan);
		this.setHoja(hoja);
		this.setParcela(parcela);
		this.setTipoCapital(tipoCapital);
		this.setRiesgo(riesgo);
		this.setFechaOcur(fechaOcur);
		this.setCultivo(cultivo);
		this.setSIGPAC(SIGPAC);
		this.setSuperficie(superficie);
		this.setProduccion(produccion);
		this.setTelefono(telefono);
		this.setDescarga(descarga);
		this.setDescargaPdte(descargaPdte);
		this.setLinea(linea);
		this.setNif(nif);
		this.setAmbito(ambito);
		this.setVariedad(variedad);
		this.setPeritoDescarga(peritoDescarga);
		this.setNombreAsegurado(nombreAsegurado);
		this.setHojaCampo(hojaCampo);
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
	public String getEncargo() {
		return encargo;
	}
	public void setEncargo(String encargo) {
		this.encargo = encargo;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public LocalDate getFechaAsig() {
		return fechaAsig;
	}
	public void setFechaAsig(LocalDate fechaAsig) {
		this.fechaAsig = fechaAsig;
	}
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public Integer getPlan() {
		return plan;
	}
	public void setPlan(Integer plan) {
		this.plan = plan;
	}
	public Integer getHoja() {
		return hoja;
	}
	public void setHoja(Integer hoja) {
		this.hoja = hoja;
	}
	public Integer getParcela() {
		return parcela;
	}
	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}
	public String getTipoCapital() {
		return tipoCapital;
	}
	public void setTipoCapital(String tipoCapital) {
		this.tipoCapital = tipoCapital;
	}
	public String getRiesgo() {
		return riesgo;
	}
	public void setRiesgo(String riesgo) {
		this.riesgo = riesgo;
	}
	public String getFechaOcur() {
		return fechaOcur;
	}
	public void setFechaOcur(String fechaOcur) {
		this.fechaOcur = fechaOcur;
	}
	public String getCultivo() {
		return cultivo;
	}
	public void setCultivo(String cultivo) {
		this.cultivo = cultivo;
	}
	public String getSIGPAC() {
		return SIGPAC;
	}
	/**
	 * Assigns the field SIGPAC without this. because the parameter is spelled sIGPAC, so nothing
	 * is shadowed.
	 */
	public void setSIGPAC(String sIGPAC) {
		SIGPAC = sIGPAC;
	}
	public Double getSuperficie() {
		return superficie;
	}
	public void setSuperficie(Double superficie) {
		this.superficie = superficie;
	}
	/**
	 * Returns primitive double, so it unboxes produccion and throws NullPointerException if
	 * produccion was never set or was set to null. getSuperficie, by contrast, returns the Double
	 * and can yield null.
	 */
	public double getProduccion() {
		return produccion;
	}
	public void setProduccion(Double produccion) {
		this.produccion = produccion;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
	/**
	 * Uses the is- prefix for a primitive boolean, so a bean-style lookup such as
	 * PropertyValueFactory("descarga") can find it.
	 */
	public boolean isDescarga() {
		return descarga;
	}
	public void setDescarga(boolean descarga) {
		this.descarga = descarga;
	}
	public String getDescargaPdte() {
		return descargaPdte;
	}
	public void setDescargaPdte(String descargaPdte) {
		this.descargaPdte = descargaPdte;
	}
	public Integer getLinea() {
		return linea;
	}
	public void setLinea(Integer linea) {
		this.linea = linea;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getAmbito() {
		return ambito;
	}

	public void setAmbito(String ambito) {
		this.ambito = ambito;
	}

	public String getVariedad() {
		return variedad;
	}

	public void setVariedad(String variedad) {
		this.variedad = variedad;
	}

	public String getPeritoDescarga() {
		return peritoDescarga;
	}

	public void setPeritoDescarga(String peritoDescarga) {
		this.peritoDescarga = peritoDescarga;
	}

	public String getNombreAsegurado() {
		return nombreAsegurado;
	}

	public void setNombreAsegurado(String nombreAsegurado) {
		this.nombreAsegurado = nombreAsegurado;
	}

	/**
	 * hojaCampo is a separate Integer from hoja, and neither value is computed from the other.
	 */
	public Integer getHojaCampo() {
		return hojaCampo;
	}

	public void setHojaCampo(Integer hojaCampo) {
		this.hojaCampo = hojaCampo;
	}

	
}
