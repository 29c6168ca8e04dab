/*
 * Shows an editable combo box in a table cell for a citrus coefficient of the RiesgoTasar at the
 * same row position in MainApp.tasacionHC, and writes edited values back to that risk. updateItem
 * reads the stored coefficient and builds the options. Which coefficient it uses depends on the
 * controller list that holds the risk code: getListaRiesgosPenalizacion,
 * getListaRiesgosPenalizacionRecoleccion, or neither. The value listener takes the opposite path:
 * it parses the combo text and stores it into the matching coefficient. Both rely on the
 * hacerListener flag, which updateItem clears while it fills the combo so that its own changes are
 * not written back.
 */
package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaController;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyEvent;

import org.apache.log4j.Logger;

public class ComboBoxTableCellCoeficienteCitricos<S, T> extends TextFieldTableCell<S, T>{
	private final static Logger LOGGER = Logger.getLogger(ComboBoxTableCellCoeficienteCitricos.class);
	
	private final static int PENALIZACION_RECOLECCION = 8;
	
	/**
	 * Fixed choices for the harvest coefficient in CrearHC mode, added in this order.
	 */
	private final static List<Double> listaValores = new ArrayList<Double>(){
		{
			add(0.0);
			add(0.5);
			add(1.0);
			add(1.1);
		}
	};
	
    private final JFXComboBox<String> comboBox;
    private HojaCampoFirmaController objHojaCampoFirmaController;
    private static final String ZERO = "0,00";
    /**
     * Starts true, and updateItem sets it to false before it touches the combo. Only the non-empty
     * path of updateItem sets it back to true.
     */
    private boolean hacerListener=true;
    /**
     * Incremented on every updateItem, so options deferred by an earlier call are not added.
     */
    private int generacion = 0;

    public ComboBoxTableCellCoeficienteCitricos(HojaCampoFirmaController objHojaCampoFirmaController) {
        this.objHojaCampoFirmaController = objHojaCampoFirmaController;
        comboBox = new JFXComboBox<String>();
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

        comboBox.getStyleClass().clear();
        comboBox.getStyleClass().add("combo-box-editable");
        
        comboBox.setEditable(true);
        comboBox.getEditor().setOnKeyTyped(
        		(KeyEvent e) -> {
        			// Each typed key is checked by ValidacionPeritoUtils with limits 1 and 2.
        			// Selecting index -1 then clears the selection, so the typed text is not tied
        			// to a listed option.
        			ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 1, 2);
        			comboBox.getSelectionModel().select(-1);
        		}
        );
        comboBox.valueProperty().addListener(new ChangeListener<String>() {
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            	// Empty rows report index -1, and a row index must exist before it can be used as
            	// a list position. The flag check skips changes made by updateItem itself.
            	if (ComboBoxTableCellCoeficienteCitricos.this.getTableRow()!=null && ComboBoxTableCellCoeficienteCitricos.this.getTableRow().getIndex()>=0 && hacerListener) {
            		comboBox.setDisable( ConstantesEntorno.aperturaConsulta);//si estamos el modo consulta no queremos que se pueda cambiar el coeficiente
            		// Values are written only when the header model is 107. For any other model
            		// the change stores nothing.
            		if (MainApp.tasacionHC.getCabecera().getModelo().intValue()==107) {
            			// The row index picks the risk by position, so the table rows must follow
            			// the order of getRiesgoTasar.
            			RiesgoTasar riesgoSelected = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(ComboBoxTableCellCoeficienteCitricos.this.getTableRow().getIndex());
		                if (riesgoSelected!=null) {
		                
		                    // A first "0,00" arriving over a null or "null" old value returns
		                    // early, so the stored coefficient is not overwritten with zero.
		                    if (newValue!=null && newValue.equals("0,00") && (oldValue==null || oldValue.equals("null"))) {
		                   		return;
		                   	}
		                    
		                    // Empty text, null or the literal "null" go to the else branch, which
		                    // stores zero.
		                    if (!"".equals(newValue) && newValue!=null && !newValue.equals("null")) {
		                    	try{
		                    		// The lists are tried in order, so a code found in both only
		                    		// sets CoeficienteExtGarantias, and a code found in neither
		                    		// stores nothing. For example, "1,10" becomes "1.10" and is
		                    		// stored as 1.10.
		                    		if (objHojaCampoFirmaController.getListaRiesgosPenalizacion().contains(riesgoSelected.getCodigo())){
		                    			riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteExtGarantias(new BigDecimal(newValue.replace(',', '.')));
		                    		} else if (objHojaCampoFirmaController.getListaRiesgosPenalizacionRecoleccion().contains(riesgoSelected.getCodigo())){
                                        riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteRecoleccion(new BigDecimal(newValue.replace(',', '.')));
                                    }
			            			
		                    		comboBox.setValue(newValue);
			            		}catch(Exception ex){
			            			// If the new text does not parse, oldValue is restored and
			            			// parsed with the same comma replacement. If that also
			            			// fails, zero is stored.
			            			try{
			                    		if (objHojaCampoFirmaController.getListaRiesgosPenalizacion().contains(riesgoSelected.getCodigo())){
                                            riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteExtGarantias(new BigDecimal(oldValue.replace(',', '.')));
                                        } else if (objHojaCampoFirmaController.getListaRiesgosPenalizacionRecoleccion().contains(riesgoSelected.getCodigo())){
                                            riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteRecoleccion(new BigDecimal(oldValue.replace(',', '.')));
                                        }

			                    		comboBox.setValue(oldValue);
				            		}catch(Exception ex2){
				            			if (objHojaCampoFirmaController.getListaRiesgosPenalizacion().contains(riesgoSelected.getCodigo())){
                                            riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteExtGarantias(new BigDecimal(0));
                                        } else if (objHojaCampoFirmaController.getListaRiesgosPenalizacionRecoleccion().contains(riesgoSelected.getCodigo())){
                                            riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteRecoleccion(new BigDecimal(0));
                                        }
				            			
			            				comboBox.setValue("0.00");
			            			}
			            		}
		                    } else {
		                    	if (objHojaCampoFirmaController.getListaRiesgosPenalizacion().contains(riesgoSelected.getCodigo())){
                                    riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteExtGarantias(new BigDecimal(0));
                                } else if (objHojaCampoFirmaController.getListaRiesgosPenalizacionRecoleccion().contains(riesgoSelected.getCodigo())){
                                    riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().setCoeficienteRecoleccion(new BigDecimal(0));
                                }
		                    }
		                }
            		}
            	}
            }
        });
    }

    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        // For example, call one captures 1 and queues its options. If call two runs before that
        // Runnable executes, generacion becomes 2, so the first Runnable sees 1 != 2 and adds
        // nothing.
        final int generacionActual = ++generacion;
        if (!empty) {
        	comboBox.setDisable(false);
        	comboBox.getEditor().setEditable(true);
        	hacerListener=false;
        	BigDecimal valor = new BigDecimal(0);
        	comboBox.getItems().clear();
            RiesgoTasar riesgoSelected = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(this.getTableRow().getIndex());
            if (objHojaCampoFirmaController.getListaRiesgosPenalizacion().contains(riesgoSelected.getCodigo())){
            	valor = riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getCoeficienteExtGarantias();
            	// These options are added on a later pulse, after this method has already set the
            	// value at its end.
            	Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        // Always perform UI related operations on JavaFX thread
                        if (generacionActual != generacion) {
                            return;
                        }
                        for (int i = 0; i < objHojaCampoFirmaController.getOptionsCoeficiente().size(); i++) {
                            comboBox.getItems().add(objHojaCampoFirmaController.getOptionsCoeficiente().get(i));
                        }
                    }
                });
            } else if (objHojaCampoFirmaController.getListaRiesgosPenalizacionRecoleccion().contains(riesgoSelected.getCodigo())){
            	valor = riesgoSelected.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getCoeficienteRecoleccion();

			    // In CrearHC mode the harvest coefficient can only be picked from the fixed
			    // options, not typed. In any other mode the cell shows just the stored value and
			    // is disabled.
			    if (MainApp.controlHojaCampo.equals("CrearHC")) {
			    	comboBox.getEditor().setEditable(false);
			    	comboBox.setValue(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valor.doubleValue(),2), false).trim());
			    	// Opciones fijas del coeficiente de recolección, con dos decimales
			    	for(double globalitem : listaValores) {
                        // A scale of 2 with HALF_EVEN turns the binary double nearest 1.1 into
                        // exactly 1.10, and 0.5 into 0.50, before the value is formatted with ",".
                        BigDecimal nuevoValor = new BigDecimal(globalitem).setScale(2,  BigDecimal.ROUND_HALF_EVEN );
                        comboBox.getItems().add(FormatUtils.bigDecimalToString(nuevoValor, ","));
                    }
			    } else {
			    	comboBox.getItems().add(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valor.doubleValue(),2), false).trim());
			    	comboBox.setDisable(true);
			   	}
            	
            } else {
            	// For a risk code in neither list the only option is ZERO, and valor stays 0 for
            	// the value set below.
            	comboBox.getItems().add(ZERO);
            	comboBox.setDisable(true);
            }

            // Every branch ends with the combo showing the stored coefficient rounded to two
            // decimals.
            comboBox.setValue(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(valor.doubleValue(),2), false).trim());
            setGraphic(comboBox);
            hacerListener=true;
        } else {
            setGraphic(null);
        }
    }

    public HojaCampoFirmaController getHojaCampoFirmaController() {
        return objHojaCampoFirmaController;
    }

    public void setHojaCampoFirmaController(HojaCampoFirmaController objHojaCampoFirmaController) {
        this.objHojaCampoFirmaController = objHojaCampoFirmaController;
    }

}
