/*
 * Bean holding an insured party's name and phone. Both fields start as empty strings, so the
 * getters return "" rather than null until a setter stores something else.
 */
package agro.tasclient.agenda.model;

public class AgendaAsegurados {

	private String nombre_asegurado = new String("");
	private String Tel_asegurado = new String("");

	public String getNombre_asegurado() {
		return nombre_asegurado;
	}

	public void setNombre_asegurado(String nombre_asegurado) {
		this.nombre_asegurado = nombre_asegurado;
	}

	public String getTel_asegurado() {
		return Tel_asegurado;
	}

	/**
	 * The setter is named setTtel_asegurado and writes Tel_asegurado; callers must use that exact
	 * name.
	 */
	public void setTtel_asegurado(String tel) {
		this.Tel_asegurado = tel;
	}


}
