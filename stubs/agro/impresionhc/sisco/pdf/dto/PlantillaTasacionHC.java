// Stand-in for the maker's HC print library (agro.impresionhc): the template EntornoService fills.
package agro.impresionhc.sisco.pdf.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlantillaTasacionHC {

	private String titulo;
	private Map<String, String> datos;
	private List<String> riesgos;
	private String observaciones;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/** Etiqueta y valor, en el orden en que se imprimen. */
	public Map<String, String> getDatos() {
		if (datos == null) {
			datos = new LinkedHashMap<String, String>();
		}
		return datos;
	}

	public List<String> getRiesgos() {
		if (riesgos == null) {
			riesgos = new ArrayList<String>();
		}
		return riesgos;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
}
