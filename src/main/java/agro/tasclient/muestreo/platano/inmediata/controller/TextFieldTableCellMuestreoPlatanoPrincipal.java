/*
 * A JavaFX table cell for the main plantain sampling table that always shows an AgroTextField
 * instead of plain cell text. updateItem formats each value as an integer or a two-decimal number
 * according to the column name held in campo, and greys out computed columns and "Parcela" rows.
 * Keystrokes are validated per column, using lengths from ConstantesPlatano.longitudCampos, and
 * raise campoModificado. On focus loss, a marked change is written by reflection both to the row's
 * TablaDatosMuestreo and to the matching Estrato2424 in MainApp.tasacionHC, and then the
 * controller recalculates. setCampo and setObjMuestreo2424InmediataPlatanoController must run
 * before the cell is updated or focused, and the static fields are shared by every instance.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.platano.inmediata.model.TablaDatosMuestreo;
import agro.tasclient.utils.AgroTextField;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.beans.PropertyDescriptor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

public class TextFieldTableCellMuestreoPlatanoPrincipal<S, T> extends TextFieldTableCell<S, T>  {

	private static final Logger LOGGER = Logger.getLogger(TextFieldTableCellMuestreoPlatanoPrincipal.class);
	
	/**
	 * Created once per cell and reused each time JavaFX recycles the cell for another row.
	 */
	private final AgroTextField textField;
	
    /**
     * Holds the formatted text that updateItem last placed in the field; it is only read back
     * through getTextAnterior.
     */
    private String textAnterior;    
    
    /**
     * Static, so a single flag serves every cell of this class: any qualifying keystroke sets it
     * and any keystroke clears it first.
     */
    private static boolean campoModificado  = false;
    
    /**
     * Static row object and its tipo, overwritten from getTableRow() on focus gain, focus loss,
     * keystrokes and updateItem, so the cell that touched them last wins.
     */
    private static TablaDatosMuestreo objTablaDatosMuestreo = null;
    
    private static String tipo = null;
    
    /**
     * Property name of the bound column, e.g. "pesoPina", which selects the formatting,
     * validation, editability and the setter used. It is null until setCampo runs, and every
     * equals call on it would then throw.
     */
    private String campo = null;
    
    private Muestreo2424InmediataPlatanoController objMuestreo2424InmediataPlatanoController;
    

    public TextFieldTableCellMuestreoPlatanoPrincipal() {
    	
        this.textField = new AgroTextField();
        this.textField.setNumeroCaracteres(100);
        this.textField.setPrefWidth(100);
        
        // In consulting mode the field is neither reachable by Tab nor enabled.
        this.textField.setFocusTraversable(!ConstantesEntorno.aperturaConsulta);
        
        // GRAPHIC_ONLY hides the cell's own text so that only the editor is drawn.
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        
        this.textField.setDisable(ConstantesEntorno.aperturaConsulta);                        

        this.textField.setStyle("-fx-border-width: 1.0px; -fx-border-color: #0000FF; -fx-border-radius: 6.0px; -fx-border-style: solid; -fx-font-size: 15.0;");
                    
        this.textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            	
            	if(newValue) {
            		
            		// On focus gain only six user-input columns become editable, and only on rows
            		// whose tipo is not "Parcela". All other columns stay read-only.
            		objTablaDatosMuestreo = (TablaDatosMuestreo) getTableRow().getItem();	
            	
            	    tipo = objTablaDatosMuestreo.getTipo();
            		
            		if((campo.equals("nombreEstrato") || campo.equals("unidades") || campo.equals("plantas1Siniestro") || campo.equals("pesoPina") || campo.equals("porcentajeReduccion") || campo.equals("porcentajeRecoleccion")) && !tipo.equals("Parcela")) {
                		textField.setEditable(true);	
                	}else {
                		textField.setEditable(false);
                	}
            	}
            	
            	
                // On focus loss, nothing is written unless a keystroke marked the change.
                if (! newValue && getTableRow() != null) {                	
                	
                	if(campoModificado) {
                		try {
                			
                			objTablaDatosMuestreo = (TablaDatosMuestreo) getTableRow().getItem();	
                		    tipo = objTablaDatosMuestreo.getTipo();
                		
                		    if(!tipo.equals("Parcela")) {
                		    
		                		// The descriptor derives the accessors from campo ("unidades"
		                		// gives setUnidades), and the row setter gets the raw text as a
		                		// String.
		                		PropertyDescriptor pd = new PropertyDescriptor(campo, objTablaDatosMuestreo.getClass());
		                		
		                		pd.getWriteMethod().invoke(objTablaDatosMuestreo, textField.getText());
		                		
		                		// The strata number is the second space-separated word of tipo:
		                		// "3" gives index 2, and 0 also maps to index 0. A tipo with no
		                		// numeric second word throws, and that is caught below.
		                		int numeroEstrato = Integer.parseInt(objTablaDatosMuestreo.getTipo().split(" ")[1].trim());
		                		
		                		int indice = numeroEstrato == 0 ? 0: numeroEstrato - 1;		                	
		    		            
                                Estrato2424 objEstrato = (Estrato2424) MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(indice);
                                
		                        PropertyDescriptor propertyDescriptor = new PropertyDescriptor(campo, objEstrato.getClass());
		                        
		                        // Integer columns drop thousands dots ("1.250" becomes 1250) and
		                        // decimal columns parse with a comma separator. Both recalculate
		                        // through the controller, while text columns are stored unchanged
		                        // and recalculate nothing.
		                        if(esValorEntero()) {
		                        	propertyDescriptor.getWriteMethod().invoke(objEstrato, FormatUtils.stringToInteger(textField.getText().replace(".", "")));
		                        	
		                        	objMuestreo2424InmediataPlatanoController.realizarCalculosPlatano();
		                        }else if(esValorDecimal()) {
		                        	propertyDescriptor.getWriteMethod().invoke(objEstrato, FormatUtils.stringToBigDecimal(textField.getText(),","));
		                        	
		                        	objMuestreo2424InmediataPlatanoController.realizarCalculosPlatano();
		                        	
		                        }else {
		                        	propertyDescriptor.getWriteMethod().invoke(objEstrato, textField.getText());
		                        }
                		    }
		    		            
                		    // Cleared only after a successful write; if an exception is thrown the
                		    // flag stays set.
                		    campoModificado = false;
                		}catch(Exception e) {
                			// Reflection errors, parse errors and bad indexes are logged and
                			// swallowed, and the typed text stays in the field.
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
            
            // Tab and Enter are skipped so that moving focus alone never counts as an edit.
            if (getTableRow() != null && !event.getCharacter().equals("\t") && !event.getCharacter().equals("\n")) {
            	
                // set to true if one of the fields has been modified...                        
               objTablaDatosMuestreo = (TablaDatosMuestreo) getTableRow().getItem();
               
               if(objTablaDatosMuestreo != null ) {
            	   
            	   if(esValorDecimalModificar()) {
            		   campoModificado = true;        		
                       // Decimal columns cap the field at 10 characters, and the longitudCampos
                       // entry is split on its comma into two numbers for the validator, e.g.
                       // "3,2" gives 3 and 2.
                       this.textField.setNumeroCaracteres(10);
                
            		   ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, Integer.parseInt(ConstantesPlatano.longitudCampos.get(campo).split(",")[0]), Integer.parseInt(ConstantesPlatano.longitudCampos.get(campo).split(",")[1]));
                
                   }else if(esValorEnteroModificar()) {
               		// Integer columns pass only the first number of the longitudCampos entry.
               		campoModificado = true;        		
                       this.textField.setNumeroCaracteres(10);
                       ValidacionPeritoUtils.numericValidationAndLength(event, Integer.parseInt(ConstantesPlatano.longitudCampos.get(campo).split(",")[0]));
                   }else if(esValorAlfaNumericoModificar()) {
                 		campoModificado = true;
                 		// For nombreEstrato the first number becomes both the field's userData and
                 		// its character limit.
                 		textField.setUserData(Integer.parseInt(ConstantesPlatano.longitudCampos.get(campo).split(",")[0]));
                 		this.textField.setNumeroCaracteres(Integer.parseInt(ConstantesPlatano.longitudCampos.get(campo).split(",")[0]));
                 		ValidacionPeritoUtils.alphaNumericSpecialValidation(event);
                    }
               
               }
                
            }
        });
        
        ClaseObjetoUtils.camposCopiarPegar(this);
                
    }

	@Override
    public void updateItem(T item, boolean empty) {
    	
        super.updateItem(item, empty);

        // Empty rows drop the editor entirely.
        if (empty) {
            setGraphic(null);
        } else {
        	

        	if (getTableRow() != null && getTableRow().getItem() != null) {
        		
        		objTablaDatosMuestreo = (TablaDatosMuestreo) getTableRow().getItem();
            	
            	tipo = objTablaDatosMuestreo.getTipo();
            	
        		if(objTablaDatosMuestreo != null  &&  esValorDecimal()) {
            		
            		// Decimal display, e.g. "1.234,5": dots are stripped to give "1234,5", the
            		// comma becomes a dot to give "1234.5", then the value is parsed, rounded by
            		// Calculos.redondear to 2 places and formatted.
            		textField.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(item.toString().replace(".", "").replace(",", ".")),2), false).trim());
            		
            		setTextAnterior(textField.getText());
            		
            	}else if(objTablaDatosMuestreo != null  &&   esValorEntero()) {
            		
            		// "1.250" is shown from 1250. A value that still contains a comma would make
            		// parseInt throw here, and nothing catches it.
            		textField.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(item.toString().replace(".", ""))));
            		
            		setTextAnterior(textField.getText());
            	}else {
            		textField.setText(item.toString());
            		setTextAnterior(item.toString());
            	}
        		
        		// Styling is reapplied on every update that has a row item.
        		deshabilitarTextfield();
        	}
        	
        	
            // Without a row item the text is left as it was, but the editor is still shown.
            setGraphic(textField);
            
            
        }        
    }
    
	
	/**
	 * setStyle replaces the whole inline style, so greyed cells also lose the blue border set in
	 * the constructor.
	 */
	private void deshabilitarTextfield() {
		
		if(tipo.equals("Parcela")) {
    		textField.setStyle("-fx-background-color:  #EEEEEE");
    	}else if(campo.equals("tipo") || campo.equals("produccionPotencial") || campo.equals("plantasNoGarantizadas") || campo.equals("plantasMuestreadas") || campo.equals("porcentajeDefCant") || campo.equals("porcentajeCalidad") || campo.equals("porcentajePlanCaida") || campo.equals("porcentajeTotal") || campo.equals("porcentajeHijas"))
    	{
    		textField.setStyle("-fx-background-color:  #EEEEEE");
    	}
		
	}
	
	/**
	 * Lists both the input and the computed integer columns, for formatting and saving. The
	 * *Modificar variants list only the columns a user may type into.
	 */
	private boolean esValorEntero() {
		return campo.equals("unidades") || campo.equals("plantas1Siniestro") || campo.equals("produccionPotencial") || campo.equals("plantasNoGarantizadas") || campo.equals("plantasMuestreadas");
	}
	
	private boolean esValorDecimal() {
		return campo.equals("pesoPina") || campo.equals("porcentajeDefCant") || campo.equals("porcentajeCalidad") || campo.equals("porcentajePlanCaida") || campo.equals("porcentajeTotal") || campo.equals("porcentajeHijas") || campo.equals("porcentajeReduccion") || campo.equals("porcentajeRecoleccion");
	}
	
	private boolean esValorEnteroModificar() {
		return campo.equals("unidades") || campo.equals("plantas1Siniestro");
	}
	
	private boolean esValorDecimalModificar() {
		return campo.equals("pesoPina") || campo.equals("porcentajeReduccion") || campo.equals("porcentajeRecoleccion");
	}
	
	private boolean esValorAlfaNumericoModificar() {
		return campo.equals("nombreEstrato");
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

	/**
	 * An instance setter that writes the static field, so it changes tipo for every cell.
	 */
	public void setTipo(String tipo) {
		TextFieldTableCellMuestreoPlatanoPrincipal.tipo = tipo;
	}

	public Muestreo2424InmediataPlatanoController getObjMuestreo2424InmediataPlatanoController() {
		return objMuestreo2424InmediataPlatanoController;
	}

	public void setObjMuestreo2424InmediataPlatanoController(Muestreo2424InmediataPlatanoController objMuestreo2424InmediataPlatanoController) {
		this.objMuestreo2424InmediataPlatanoController = objMuestreo2424InmediataPlatanoController;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}
    
}
