/*
 * A JavaFX table cell for the previous-visits table, whose meaning is fixed by row position. Row 0
 * holds integers, row 1 decimals, row 2 greyed integers and row 3 greyed decimals (Xi). Only rows
 * 0 and 1 become editable and get validated keystrokes, which raise campoModificado. On focus loss
 * a marked value is written by reflection into one entry of the controller's
 * getoListMuestreosVisitaAnterior, chosen by the row's tipo label. setCampo and setController must
 * run before the cell is focused, and the static fields are shared by every instance of the class.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.platano.inmediata.model.TablaMuestreoVisitaAnterior;
import agro.tasclient.utils.AgroTextField;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import java.beans.PropertyDescriptor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

public class TextFieldTableCellMuestreoPlatanoVisitasAnteriores<S, T> extends TextFieldTableCell<S, T>  {

	private static final Logger LOGGER = Logger.getLogger(TextFieldTableCellMuestreoPlatanoVisitasAnteriores.class);
	
	private final AgroTextField textField;
	
    private String textAnterior;    
    
    /**
     * Static, so one flag serves every cell of this class, and any keystroke in any cell clears it
     * first.
     */
    private static boolean campoModificado  = false;
    
    /**
     * Static row object and tipo, shared by all cells and overwritten on each commit.
     */
    private static TablaMuestreoVisitaAnterior objTablaVisitaAnterior = null;
    
    private static String tipo = null;
    
    private String campo = null;
    
    /**
     * Defaults to -1 until setNumeroEstrato is called.
     */
    private int numeroEstrato = -1;
    
    /**
     * Supplies the list whose entries receive committed values, and must be set before focus is
     * lost.
     */
    private Muestreo2424InmediataPlatanoVisitasAnterioresController controller;
    

    public TextFieldTableCellMuestreoPlatanoVisitasAnteriores() {
    	
        this.textField = new AgroTextField();
        this.textField.setNumeroCaracteres(100);
        this.textField.setPrefWidth(100);
        
        this.textField.setFocusTraversable(!ConstantesEntorno.aperturaConsulta);
        
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        
        this.textField.setDisable(ConstantesEntorno.aperturaConsulta);                        

        this.textField.setStyle("-fx-border-width: 1.0px; -fx-border-color: #0000FF; -fx-border-radius: 6.0px; -fx-border-style: solid; -fx-font-size: 15.0;");
        
        // A minimum height of 35 keeps every row at least that tall.
        this.textField.setMinHeight(35);
                    
        this.textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            	
            	
            	if(newValue  &&  getTableRow() != null) {
            		
            		// Only the first two rows are editable
            		if(getTableRow().getIndex() > 1) {
            			textField.setEditable(false);	
            		}else {
            			textField.setEditable(true);
            		}            		
            	}
            	            	            	
                if (! newValue && getTableRow() != null) {
                	
                	if(campoModificado) {
                		try {
                			
                			// The flag is not cleared after this write; the next keystroke clears
                			// it.
                			objTablaVisitaAnterior = (TablaMuestreoVisitaAnterior) getTableRow().getItem();
                			
                			tipo = objTablaVisitaAnterior.getTipo();
                			
                			Object objeto = null;
                			PropertyDescriptor pd;
                			
                			// Labels map to list positions: "% Recol." goes to 1, "Nº Pl." to 2,
                			// "Xi=" to 3 and any other label to 0. Every branch passes the text as
                			// a String.
                			if(tipo.equals( "% Recol.")) {
                				objeto = controller.getoListMuestreosVisitaAnterior().get(1);	
                								
                				pd = new PropertyDescriptor(campo, objeto.getClass());
                				
                				pd.getWriteMethod().invoke(objeto, textField.getText());
        											
                			}else {
                				if(tipo.equals( "Nº Pl.")) {
	                				objeto = controller.getoListMuestreosVisitaAnterior().get(2);	
	                				pd = new PropertyDescriptor(campo, objeto.getClass());
	                			}else if(tipo.equals( "Xi=")) {
	                				objeto = controller.getoListMuestreosVisitaAnterior().get(3);
	                				pd = new PropertyDescriptor(campo, objeto.getClass());	
	                			}else {
	                				objeto = controller.getoListMuestreosVisitaAnterior().get(0);	
	                				pd = new PropertyDescriptor(campo, objeto.getClass());
	                			}
	                		
	            		        // A list shorter than the chosen index, or a campo without a
	            		        // setter, throws here, and the exception is logged below.
	            		        pd.getWriteMethod().invoke(objeto, textField.getText());
                			}
	                		 
                		}catch(Exception e) {
                			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), " ****  EXCEPCION  ***** ");	
                			e.printStackTrace();
                		}		                		
                	}
                		
                	
                	
                }
            }
        });

        this.textField.setOnKeyTyped(event -> {
        	
            // set default to false....
            campoModificado = false;
            
            if (getTableRow() != null && !event.getCharacter().equals("\t") && !event.getCharacter().equals("\n")) {
            	
                // set to true if one of the fields has been modified...                                       
               
               if(getTableRow().getIndex() == 0) {
            	   campoModificado = true;        		
                   this.textField.setNumeroCaracteres(10);
            
        		   ValidacionPeritoUtils.numericValidationAndLength(event, 3);
            
               }else if(getTableRow().getIndex() == 1) {
            		campoModificado = true;        		
            		this.textField.setNumeroCaracteres(10);
                    ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3,2);
               }
               
                
            }
        });
        
        ClaseObjetoUtils.camposCopiarPegar(this);
                
    }

	@Override
    public void updateItem(T item, boolean empty) {
    	
        super.updateItem(item, empty);

        if (empty) {
            // Empty rows drop the editor.
            setGraphic(null);
        } else {
        	

        	if (getTableRow() != null && getTableRow().getItem() != null) {
        		
        		if(getTableRow().getIndex() == 0  ||  getTableRow().getIndex() == 2) {
        			
        			// Rows 0 and 2 hold integer strings such as "120" or "1.200"; the thousands
        			// dots are stripped before parseInt.
        			textField.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(item.toString().replace(".", ""))));
            		
        			setTextAnterior(textField.getText());
        			
        			if(getTableRow().getIndex() == 2) {
                		// Row 2 only gets a grey background, which replaces the blue-border style
                		// from the constructor.
                		textField.setStyle("-fx-background-color:  #EEEEEE");
                	}
        		}else if(getTableRow().getIndex() == 1  ||  getTableRow().getIndex() == 3) {
        			// Row 3 (Xi, integers) has its thousands dots stripped, so "1.250" stays 1250;
        			// row 1 keeps its dot decimals. The text goes to stringToDouble and is rounded
        			// to two places before formatting.
        			textField.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(getTableRow().getIndex() == 3 ? item.toString().replace(".", "") : item.toString()),2), false).trim());
            		
        			setTextAnterior(textField.getText());
        			
        			if(getTableRow().getIndex() == 3) {
        				 textField.setStyle("-fx-background-color:  #EEEEEE");
        			}
        		}else {
        			// Rows beyond index 3 are shown raw via toString.
        			textField.setText(item.toString());
        			
        			setTextAnterior(item.toString());
        		}
        		
        	}
        	
        	
            // Without a row item the text keeps its earlier content, but the editor is still
            // shown.
            setGraphic(textField);
            
            
        }        
    }
    
	
	
    public String getTextAnterior() {
        return textAnterior;
    }

    public void setTextAnterior(String textAnterior) {
        this.textAnterior = textAnterior;
    }

    public TextField getTextField() {
        return this.textField;
    }

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		// An instance setter that writes the static field, so the value is visible to every cell.
		TextFieldTableCellMuestreoPlatanoVisitasAnteriores.tipo = tipo;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public int getNumeroEstrato() {
		return numeroEstrato;
	}

	public void setNumeroEstrato(int numeroEstrato) {
		this.numeroEstrato = numeroEstrato;
	}

	public Muestreo2424InmediataPlatanoVisitasAnterioresController getController() {
		return controller;
	}

	public void setController(Muestreo2424InmediataPlatanoVisitasAnterioresController controller) {
		this.controller = controller;
	}

}
