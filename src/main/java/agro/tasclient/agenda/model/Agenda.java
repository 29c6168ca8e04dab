/*
 * Mutable bean for one agenda appointment. Date and time are kept as Strings, along with an int
 * document type, the note and its display copy notaVer, the insured party's name and number, and
 * an opciones string that OpcionesAgendaController sets to "1" before opening edit or delete
 * popups.
 */
package agro.tasclient.agenda.model;

public class Agenda {

	private String fecha;
	private String hora;
	private int tipo_documento;
	private String nota;
	private String notaVer;
	private String asegurado;
	private int numero;
	/**
	 * Holds a String rather than a boolean; the options popup writes "1" here.
	 */
	private String opciones;
	
	public String getNotaVer() {
		return notaVer;
	}

	public void setNotaVer(String notaVer) {
		this.notaVer = notaVer;
	}
	public String getAsegurado() {
		return asegurado;
	}

	public void setAsegurado(String asegurado) {
		this.asegurado = asegurado;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}
	
	public String getOpciones() {
		return opciones;
	}

	public void setOpciones(String opciones) {
		this.opciones = opciones;
	}
	
	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public int getTipo_documento() {
		return tipo_documento;
	}

	/**
	 * The parameter is named suuid_tipo, but it is stored in tipo_documento.
	 */
	public void setTipo_documento(int suuid_tipo) {
		this.tipo_documento= suuid_tipo;
	}

	public String getNota() {
		return nota;
	}

	public void setNota(String nota) {
		this.nota= nota;
	}

}
