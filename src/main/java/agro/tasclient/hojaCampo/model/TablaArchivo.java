/*
 * Describes one attached file. Name and size are observable StringProperty values, while the raw
 * bytes sit in a plain array that sends no change notification.
 */
package agro.tasclient.hojaCampo.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class TablaArchivo {

	private final SimpleStringProperty nombreArchivo;
    private final SimpleStringProperty tamanoArchivo;
    
    private byte[] archivo;
        
    /**
     * Leaves name, size and bytes null. The property objects still exist, so getNombreArchivo and
     * getTamanoArchivo never return null.
     */
    public TablaArchivo(){
    	this(null, null, null);
    }
    public TablaArchivo(String nombre, String tamano, byte[] archivo){
    	this.nombreArchivo = new SimpleStringProperty(nombre);
    	this.tamanoArchivo = new SimpleStringProperty(tamano);
    	this.archivo = archivo;
    }
        
    public StringProperty getNombreArchivo() {
		return nombreArchivo;
	}
    public void setNombreArchivo(String nombre){
    	this.nombreArchivo.set(nombre);
    }
    public StringProperty getTamanoArchivo() {
		return tamanoArchivo;
	}
    public void setTamanoArchivo(String tamano){
    	this.tamanoArchivo.set(tamano);
    }
    public byte[] getArchivo() {
		return archivo;
	}
    public void setArchivo(byte[] archivo){
    	this.archivo = archivo;
    }
}
