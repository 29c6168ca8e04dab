/*
 * Row model for a JavaFX appointment table, holding seven text columns in SimpleStringProperty
 * fields and an opciones flag in a SimpleBooleanProperty. Only the flag exposes its property
 * object, through opcionesProperty, so it is the one column a cell can bind to and write back into
 * the row. The other columns are read and written with plain getters and setters.
 */
package agro.tasclient.agenda.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class TablaAgendaCitas {
	
    private SimpleStringProperty fecha = new SimpleStringProperty("");
	private SimpleStringProperty hora= new SimpleStringProperty("");
    private SimpleStringProperty tipo = new SimpleStringProperty("");
    private SimpleStringProperty nota = new SimpleStringProperty("");
    /**
     * asegurado and documentos start with a null value rather than "", though the constructor
     * overwrites every field anyway.
     */
    private SimpleStringProperty asegurado = new SimpleStringProperty();
    private SimpleStringProperty numero = new SimpleStringProperty("");
    private SimpleStringProperty documentos = new SimpleStringProperty();
    /**
     * An unset flag reads false.
     */
    private SimpleBooleanProperty opciones = new SimpleBooleanProperty();
	
	/********************************* AGENDA ************************************/
	public TablaAgendaCitas(String fecha,String hora,String tipo,String nota,
			String asegurado,String numero, String documentos,boolean opciones) {
		// The arguments are positional Strings of one type, so swapping two of them compiles and
		// fills the wrong columns; a null argument is stored as null.
		this.setFecha(fecha);
		this.setHora(hora);
		this.setTipo(tipo);
		this.setNota(nota);
		this.setAsegurado(asegurado);
		this.setNumero(numero);
		this.setDocumentos(documentos);
		this.setOpciones(opciones);
	}
	
	public String getAsegurado() {
		return asegurado.get();
	}
	public void setAsegurado(String s) {
		asegurado.set(s);
	}
	
	public String getDocumentos() {
		return documentos.get();
	}
	public void setDocumentos(String s) {
		documentos.set(s);
	}

	public String getTipo() {
		return tipo.get();
        }

    public void setTipo(String s) {
         tipo.set(s);
    }
	
	public String getFecha(){
		return fecha.get();
		}
	public void setFecha(String s){
		fecha.set(s);
	}
    
	public String getHora(){
		return hora.get();
		}
	public void setHora(String s){
		hora.set(s);
	}
	
	public String getNota() {
		return nota.get();
        }

    public void setNota(String s) {
         nota.set(s);
    }
    
	public String getNumero() {
		return numero.get();
        }

    public void setNumero(String s) {
         numero.set(s);
    }
	
    /**
     * Returns the live property, so a bound cell that changes it changes this row's flag, and
     * isOpciones reads that same value back.
     */
    public final SimpleBooleanProperty opcionesProperty() {
        return this.opciones;
    }
    public final boolean isOpciones() {
        return this.opcionesProperty().get();
    }
    public final void setOpciones(final boolean opciones) {
        this.opcionesProperty().set(opciones);
    }
}
