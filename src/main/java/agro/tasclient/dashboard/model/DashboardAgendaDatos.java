/*
 * Holds one agenda entry as five JavaFX string properties: date, time, title, insured name and
 * associated parcels, each set from the constructor in that argument order.
 */
package agro.tasclient.dashboard.model;

import javafx.beans.property.SimpleStringProperty;

public class DashboardAgendaDatos {
	/**
	 * The property objects are final and the setters change only their values, so anything bound
	 * to or listening on a property keeps following it after a set.
	 */
	private final SimpleStringProperty fecha;
	private final SimpleStringProperty horario;
	private final SimpleStringProperty titulo;
	private final SimpleStringProperty asegurado;
	private final SimpleStringProperty parcelas;
	
    /**
     * Arguments map by position: fechaCita to fecha, hora to horario, texto to titulo, nombreAse
     * to asegurado, pclasAsoc to parcelas.
     */
    public DashboardAgendaDatos(String fechaCita, String hora, String texto, String nombreAse, String pclasAsoc) {
    	this.fecha 			= 		new SimpleStringProperty(fechaCita);
    	this.horario		=		new SimpleStringProperty(hora);
        this.titulo		=		new SimpleStringProperty(texto);
        this.asegurado		=		new SimpleStringProperty(nombreAse);
        this.parcelas		=		new SimpleStringProperty(pclasAsoc);

    }

	public String getFecha() {
		return fecha.get();
	}
	public void setFecha(String fechaCita) {
		this.fecha.set(fechaCita);
	}

	public String getHorario() {
		return horario.get();
	}
	public void setHorario(String horario) {
		this.horario.set(horario);
	}

	public String getTitulo() {
		return titulo.get();
	}
	public void setTitulo(String titulo) {
		this.titulo.set(titulo);
	}

	public String getAsegurado() {
		return asegurado.get();
	}
	public void setAsegurado(String asegurado) {
		this.asegurado.set(asegurado);
	}

	public String getParcelas() {
		return parcelas.get();
	}
	public void setParcelas(String parcelas) {
		this.parcelas.set(parcelas);
	}
}
