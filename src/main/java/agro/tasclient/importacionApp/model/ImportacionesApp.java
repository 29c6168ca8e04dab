/*
 * Holds one row of ImportacionAppMapper.listadoTodasImportaciones, with both counts kept as text
 * rather than numbers.
 */
package agro.tasclient.importacionApp.model;

public class ImportacionesApp {

	
	private  String  estado;
	private  String  nombreDelZip;
	private  String  numerodeDocumentosTasacion;
	private String numeroDeTasacionesConjuntas;
	
	/**
	 * This is the only constructor, so every field stays null until its setter is called.
	 */
	public ImportacionesApp() {
		
	}
	
	
	
	public String getEstado() {
		return estado;
	}

	public String getNombreDelZip() {
		return nombreDelZip;
	}

	public String getNumerodeDocumentosTasacion() {
		return numerodeDocumentosTasacion;
	}

	public String getNumeroDeTasacionesConjuntas() {
		return numeroDeTasacionesConjuntas;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setNombreDelZip(String nombreDelZip) {
		this.nombreDelZip = nombreDelZip;
	}

	public void setNumerodeDocumentosTasacion(String numerodeDocumentosTasacion) {
		this.numerodeDocumentosTasacion = numerodeDocumentosTasacion;
	}

	public void setNumeroDeTasacionesConjuntas(String numeroDeTasacionesConjuntas) {
		this.numeroDeTasacionesConjuntas = numeroDeTasacionesConjuntas;
	}
	
	
}
