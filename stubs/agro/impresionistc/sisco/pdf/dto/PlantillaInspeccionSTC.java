// Stand-in for the maker's ISTC print library (agro.impresionistc): the template EntornoService fills.
package agro.impresionistc.sisco.pdf.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlantillaInspeccionSTC {

	private String titulo;
	private Map<String, String> datos;
	private List<String> parcelas;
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

	public List<String> getParcelas() {
		if (parcelas == null) {
			parcelas = new ArrayList<String>();
		}
		return parcelas;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
}
