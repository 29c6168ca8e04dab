/*
 * Editable row holding one text concept and eight integer columns, AP3 through F. Each column is a
 * JavaFX property created once in the constructor. The plain getters and setters read and write
 * that same property, so a change through either path reaches anything bound via the matching
 * xxxProperty accessor. The accessors follow the naming that JavaFX PropertyValueFactory resolves.
 */
package agro.tasclient.hojaCampo.model;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class TablaDefoliacionPlatano {

	private SimpleStringProperty concepto;
	private SimpleIntegerProperty valorAP3;
	private SimpleIntegerProperty valorAP2;
	private SimpleIntegerProperty valorAP1;
    private SimpleIntegerProperty valorB;
    private SimpleIntegerProperty valorC;
    private SimpleIntegerProperty valorD;
    private SimpleIntegerProperty valorE;
    private SimpleIntegerProperty valorF;
        
    /**
     * Arguments map by position to AP3, AP2, AP1, B, C, D, E, F, with the AP columns in descending
     * order. For example, ("x", 3, 2, 1, 0, 0, 0, 0, 0) gives valorAP3 3 and valorAP1 1; swapping
     * two ints still compiles.
     */
    public TablaDefoliacionPlatano(String conceptoInicial, int valorAP3Inicial, int valorAP2Inicial, int valorAP1Inicial, int valorBInicial, int valorCInicial, int valorDInicial, int valorEInicial, int valorFInicial){
    	this.concepto = new SimpleStringProperty(conceptoInicial);
    	this.valorAP3 = new SimpleIntegerProperty(valorAP3Inicial);
    	this.valorAP2 = new SimpleIntegerProperty(valorAP2Inicial);
    	this.valorAP1 = new SimpleIntegerProperty(valorAP1Inicial);
    	this.valorB = new SimpleIntegerProperty(valorBInicial);
    	this.valorC = new SimpleIntegerProperty(valorCInicial);
    	this.valorD = new SimpleIntegerProperty(valorDInicial);
    	this.valorE = new SimpleIntegerProperty(valorEInicial);
    	this.valorF = new SimpleIntegerProperty(valorFInicial);
    }
    
    public String getConcepto() {
		return this.concepto.get();
	}
    
    public void setConcepto(String texto){
    	this.concepto.set(texto);
    }
    
    public int getValorAP3() {
		return this.valorAP3.get();
	}
    
    /**
     * Throws if the property has been bound through valorAP3Property, as JavaFX refuses to set a
     * bound property. Setting an equal value fires no change event.
     */
    public void setValorAP3(int valor){
    	this.valorAP3.set(valor);
    }
    
    public int getValorAP2() {
		return this.valorAP2.get();
	}
    
    public void setValorAP2(int valor){
    	this.valorAP2.set(valor);
    }
    
    public int getValorAP1() {
		return this.valorAP1.get();
	}
    
    public void setValorAP1(int valor){
    	this.valorAP1.set(valor);
    }
    
    public int getValorB() {
		return this.valorB.get();
	}
    
    public void setValorB(int valor){
    	this.valorB.set(valor);
    }
    
    public int getValorC() {
		return this.valorC.get();
	}
    
    public void setValorC(int valor){
    	this.valorC.set(valor);
    }

    public int getValorD() {
		return this.valorD.get();
	}
    
    public void setValorD(int valor){
    	this.valorD.set(valor);
    }
    
    public int getValorE() {
		return this.valorE.get();
	}
    
    public void setValorE(int valor){
    	this.valorE.set(valor);
    }
    
    public int getValorF() {
		return this.valorF.get();
	}
    
    public void setValorF(int valor){
    	this.valorF.set(valor);
    }
    
    /**
     * These accessors return the live property objects, so binding or setting them changes the row
     * itself.
     */
    public SimpleStringProperty conceptoProperty() {
	    return concepto;
	}

    public SimpleIntegerProperty valorAP3Property() {
        return valorAP3;
    }
    
    public SimpleIntegerProperty valorAP2Property() {
        return valorAP2;
    }
    
    public SimpleIntegerProperty valorAP1Property() {
        return valorAP1;
    }
    
    public SimpleIntegerProperty valorBProperty() {
        return valorB;
    }
    
    public SimpleIntegerProperty valorCProperty() {
        return valorC;
    }
    
    public SimpleIntegerProperty valorDProperty() {
        return valorD;
    }
    
    public SimpleIntegerProperty valorEProperty() {
        return valorE;
    }
    
    public SimpleIntegerProperty valorFProperty() {
        return valorF;
    }
}
