/*
 * JavaFX table row holding hoja, parcela and hojadeCampo as observable strings, all filled by its
 * only constructor.
 */
package agro.tasclient.importacionApp.model;

import javafx.beans.property.SimpleStringProperty;

public class TablaDocumentos {
	
	private SimpleStringProperty hoja = new SimpleStringProperty("");
	private SimpleStringProperty parcela = new SimpleStringProperty("");
	private SimpleStringProperty hojadeCampo = new SimpleStringProperty("");
	
	/**
	 * There is no no-argument constructor, so each row needs all three values at creation. A null
	 * argument is stored as null, not as the initial empty text.
	 */
	public TablaDocumentos (String hoja, String parcela, String hojadeCampo){
		
		setHoja (hoja);
		setParcela(parcela);
		setHojadeCampo(hojadeCampo);
	}


	public String getHoja() {
		return hoja.get();
	}


	public String getParcela() {
		return parcela.get();
	}


	public String getHojadeCampo() {
		return hojadeCampo.get();
	}


	public void setHoja(String hoja) {
		this.hoja.set(hoja) ;
	}


	public void setParcela(String parcela) {
		this.parcela.set(parcela);
	}


	public void setHojadeCampo(String hojadeCampo) {
		this.hojadeCampo.set(hojadeCampo);
	}
	
	

}
