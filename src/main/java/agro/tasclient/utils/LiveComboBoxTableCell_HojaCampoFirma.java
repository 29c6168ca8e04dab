package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaController;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoDobleAfeccion;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoUnaAfeccion;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DaniosPorRiesgo;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

/**
 * Celda de ComboBox que permite editar el valor seleccionado
 * directamente al escribir con el teclado.
 */
public class LiveComboBoxTableCell_HojaCampoFirma<S, T> extends TextFieldTableCell<S, T> {

    private static final Logger LOGGER = Logger.getLogger(LiveComboBoxTableCell_HojaCampoFirma.class);

    /** MODELO DE HABCION... LO METEMOS COMO ATRIBUTO DE LA CLASE*/
    private Integer modelo;
    
    /**
     * ComboBox.
     */
    private final JFXComboBox<String> comboBox;
    
    /** Indice de la fila para la que se rellenaron las opciones del combo (-1 si ninguna). */
    private int indiceRellenado = -1;
    
    /** True mientras se vacía el combo: el valor que pierde al vaciarlo no se escribe en el modelo. */
    private boolean vaciando = false;
    
    /** Controlador padre*/
    private HojaCampoFirmaController objHojaCampoFirmaController;
    
    /** MUESTREO.*/
    private DaniosPorRiesgo daniosPorRiesgo;
    
    //si el muestreo es definitiva unica
    private boolean esMuestreoViniaDefinitivaUnica;

    /**
     * Constructor donde se definen los datos de la celda y el comportamiento
     * del combo.
     * @param esMuestreoViniaDefinitivaUnica 
     * @param objHojaCampoFirmaController 
     * @param daniosPorRiesgo 
     */
    public LiveComboBoxTableCell_HojaCampoFirma(boolean esMuestreoViniaDefinitivaUnica, HojaCampoFirmaController objHojaCampoFirmaController, DaniosPorRiesgo daniosPorRiesgo) {

    	this.esMuestreoViniaDefinitivaUnica = esMuestreoViniaDefinitivaUnica;
        this.objHojaCampoFirmaController = objHojaCampoFirmaController;
        this.daniosPorRiesgo = daniosPorRiesgo;
        comboBox = new JFXComboBox<>();
        // The cell shows only the combo, never the text field content.
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        // Drops the default style classes so that only "combo-box-editable" applies.
        comboBox.getStyleClass().clear();
        comboBox.getStyleClass().add("combo-box-editable");
        comboBox.setEditable(true);
        //SI ESTAMOS EN MODO CONSULTA, DESHABILITAMOS EL COMBOBOX
        comboBox.setDisable(ConstantesEntorno.aperturaConsulta);
        
        //LISTENER QUE LLAMARA A LA VALIDACION DE 2 DECIMALES
        comboBox.getEditor().setOnKeyTyped(event -> {
      	  ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
      	  // Clearing the selection makes typed text count as a free value, not a listed option, so
      	  // the ordenCantidad written further down gets index -1 for typed amounts.
      	  comboBox.getSelectionModel().select(-1);
        });
        //SI ESTAMOS EN VINIA DEFINITIVA UNICA, LAS OPCIONES DEL COMBO NO SE CARGAN DEL CONTROLADOR
        if (!this.esMuestreoViniaDefinitivaUnica) {
            // Outside Vinia Definitiva Unica, every cell uses the options provided by the
            // controller. In that sampling, the options are built per row inside the value
            // listener.
            comboBox.setItems(this.objHojaCampoFirmaController.getOptionsCantidad());
        }
        
        //LISTENER DEL VALOR PROPERTY
        comboBox.valueProperty().addListener(new ChangeListener<String>() {
            /*
             * El new value es el string que recibimos directamente del combo
             */
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // The listener also fires from updateItem on cells not yet attached to a row; the
                // row index picks the riesgo to update, so it must be 0 or more.
                if (getTableRow() != null && getTableRow().getIndex()>=0 && !vaciando) {
                	// Stays 1 unless the combo is filled in this same call, so the percentage
                	// option is added only once, right after the base options.
                	int rellenado = 1;	//0 si se ha rellenado el combo en esta llamada
                	//PARA VINIA DEFINITIVA UNICA, DEBEMOS OBTENER LOS VALORES DE DATOS TASACION RIESGOS
                    if (LiveComboBoxTableCell_HojaCampoFirma.this.esMuestreoViniaDefinitivaUnica) {
                    	//SI SE HA ELEGIDO CON MUESTREO, LAS OPCIONES DEL COMBO SALEN DE DANIOS POR RIESGO
                    	if(MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().contains("S")) {
                    		//SI EXISTEN DANIOS POR RIESGO Y EL COMBO ESTA VACIO, LO RELLENAMOS A PARTIR DE DANIOS POR RIESGO
                        	if (MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo() != null && 
                        			  Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()) && (comboBox.getItems().isEmpty() || indiceRellenado != getTableRow().getIndex())) {
                        		// Options are built only while the combo is empty or was filled for
                        		// another row, so later value changes on the same row do not add duplicates.
                        		rellenado = 0;
                        		indiceRellenado = getTableRow().getIndex();
                        		//borramos los elementos del combo
                        		vaciando = true;
                        		comboBox.getItems().clear();
                        		vaciando = false;
                        		//añadimos la opcion 0 y la opcion con el danio del danioPorRiesgo correspondiente al indice de la celda
                        		comboBox.getItems().add("0,00");
                        	
                        		
                        		// Assumes the DanioPorRiesgo list has one entry per table row, in
                        		// the same order as the rows.
                        		DanioPorRiesgo riesgo = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(getTableRow().getIndex());
                        		if(riesgo != null) {
                            		// Formatted with a comma so the option matches the "0,00"
                            		// entry and can be parsed by the comma replacement below.
                            		comboBox.getItems().add(FormatUtils.bigDecimalToString(riesgo.getDanio(), ","));
                        		}
                        		// Clearing drops the value when it was one of the other row's options, so it is set again.
                        		comboBox.setValue(newValue);
                        		
                        	} 
                    	}
                    	//SI SE HA ELEGIDO SIN MUESTREO, LAS OPCIONES SERAN 0 Y LA CANTIDAD DE DANIO DEL RESUMEN
                    	else if(MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().contains("N") && comboBox.getItems().isEmpty()) {
                    		// Without sampling, the options are 0 and the damage amount from the
                    		// summary, rounded to 2 decimals.
                    		rellenado = 0;
                    		//borramos los elementos del combo
                    		comboBox.getItems().clear();
                    		//añadimos la opcion 0 y la opcion que habremos sacado usando el getDanioCantidad
                    		comboBox.getItems().add("0,00");
                    		
                    		//NOS ASEGURAMOS DE DEVOLVERLO A STRING CORRECTO (REDONDEANDO A 2 DECIMALES)
                    		comboBox.getItems().add((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCantidad().doubleValue(), 2), false)).trim());
                    		
                    	}
                    	
                    	//FINALMENTE, SI SE HA RELLENADO EL COMBO ARRIBA, AÑADIMOS EL DANIO POR PORCENTAJE (SI EXISTE)
                    	if(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeDanioAdversidades() != null && rellenado == 0) {
                    		//NOS ASEGURAMOS DE DEVOLVERLO A STRING CORRECTO (REDONDEANDO A 2 DECIMALES)
                    		comboBox.getItems().add((FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeDanioAdversidades().doubleValue(), 2), false)).trim());
                    		int marca = 1;
                    	}
                    }
                    
                    //dejar habilitado o deshabilitado en funcion de si esta en apertura consulta o no
                    comboBox.setDisable(ConstantesEntorno.aperturaConsulta);
                    
					// Maps the model code to the getter name used in the reflective paths, e.g.
					// "getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia()".
					String metodoDatos = ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get((Integer)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getModelo()"));
                    
                    /*
                     * Si el valor es nulo o vacio, la cantidad de danio se pone a 0
                     */
                    if (!"".equals(newValue) && newValue != null && !newValue.equals("null")) {
                    	//CONTROL para prevenir cambios en el combobox por campo cantidad a valores erroneos
                        try {
                            // Typed and listed values use a comma as the decimal separator, so
                            // "12,50" becomes BigDecimal 12.50 before it is stored as
                            // danioCantidad.
                            ClaseObjetoUtils
                                  .setterMethodInvocation(ClaseObjetoUtils
                                        .getValueFromNestedGetterMethod(
                                                 HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(getTableRow().getIndex()),
                                                      "getDatosTasacionRiesgos().".concat(metodoDatos)),
                                                            "danioCantidad",
                                                                 new BigDecimal(newValue.replace(',', '.')));
                        } catch (Exception e) {
                        	//CONTROL para prevenir cambios en el combobox por campo cantidad a valores erroneos
                        	try {
                                // If the new text does not parse, the previous value is stored
                                // again and shown in the combo.
                                ClaseObjetoUtils
                                      .setterMethodInvocation(ClaseObjetoUtils
                                            .getValueFromNestedGetterMethod(
                                                     HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(getTableRow().getIndex()),
                                                          "getDatosTasacionRiesgos().".concat(metodoDatos)),
                                                                "danioCantidad", new BigDecimal(oldValue.replace(',', '.')));
                            	// This setValue runs the listener again with oldValue as the new
                            	// value.
                            	comboBox.setValue(oldValue);
                                
                            } catch (Exception e1) {
                                // When the previous value cannot be stored either, the amount
                                // falls back to 0 and the combo shows "0".
                                ClaseObjetoUtils
                                .setterMethodInvocation(ClaseObjetoUtils
                                        .getValueFromNestedGetterMethod(
                                                 HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(getTableRow().getIndex()),
                                                      "getDatosTasacionRiesgos().".concat(metodoDatos)),
                                                            "danioCantidad", new BigDecimal(0));
                            	comboBox.setValue("0");
                            }
                        	
                        }

                        //SI ES CITRICOS RECALCULAMOS LOS COEFICIENTES
                        if(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() != null) {
                        	//ACTUALIZAR COEFICIENTE EXTENSION GARANTIAS
                            CalculoCitricoUnaAfeccion calUnaAfec = new CalculoCitricoUnaAfeccion();
                            // Missing amounts are passed as 0, and only the first capital
                            // asegurado is read, so that list must not be empty. The last argument
                            // is "1" here and "2" in the doble afección branch.
                            calUnaAfec.calculoCoefExtensionGarantias(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0 : MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
                            		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0 : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
                            		MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0 : MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(), "1");
                            
                            //ACTUALIZAR COEFICIENTE DE RECOLECCION
                            CalculoCitricoUnaAfeccion calUnaAf = new CalculoCitricoUnaAfeccion();
                            // The recoleccion coefficient is recalculated after the extension
                            // coefficient, in the same order in both citrus branches.
                            calUnaAf.calculoCoeficienteRecoleccion();
                        }else if(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() != null) {
                        	//ACTUALIZAR COEFICIENTE EXTENSION GARANTIAS
                            CalculoCitricoDobleAfeccion calDobleAfec = new CalculoCitricoDobleAfeccion();
                            calDobleAfec.calculoCoefExtensionGarantias(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0 : MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(),
                            		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0 : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
                            		MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0 : MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(), "2");
                            
                            //ACTUALIZAR COEFICIENTE DE RECOLECCION
                            CalculoCitricoDobleAfeccion calDobleAf = new CalculoCitricoDobleAfeccion();
                            calDobleAf.calculoCoeficienteRecoleccion();
                        }
                    } else {
                        // Empty text, null or the literal text "null" all store an amount of 0.
                        ClaseObjetoUtils
                              .setterMethodInvocation(ClaseObjetoUtils
                                    .getValueFromNestedGetterMethod(
                                             HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(getTableRow().getIndex()),
                                                  "getDatosTasacionRiesgos().".concat(metodoDatos)),
                                                        "danioCantidad", new BigDecimal(0));
                        
                    }
                    
                    //SETEAR EL INDICE DE LA OPCION SELECCIONADA EN EL COMBO
                    if (metodoDatos.equals("getDatosTasacionRiesgosDefinitivaFrutales()")
                    	 || metodoDatos.equals("getDatosTasacionRiesgosDefinitivaVinia()") 
                    	 || metodoDatos.equals("getDatosTasacionRiesgosDefinitivaCitricos()")) {
                    	
                    	    // ordenCantidad is written only for these three definitive data
                    	    // getters. It holds the selected option position, or -1 when the
                    	    // amount was typed.
                    	    ClaseObjetoUtils
                            .setterMethodInvocation(ClaseObjetoUtils
                                  .getValueFromNestedGetterMethod(
                                           HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC).get(getTableRow().getIndex()),
                                                "getDatosTasacionRiesgos().".concat(metodoDatos)),
                                                      "ordenCantidad", comboBox.getSelectionModel().getSelectedIndex());
                    	
                    }
                }
            }
        });
        
        //SI NOS CAMBIAN A OTRO CAMPO DISTINTO, DEBEMOS RECARGAR LA TABLA (SOLO PARA CITRICOS)
        comboBox.focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(final ObservableValue<? extends Boolean> ov, final Boolean oldValue, final Boolean newValue) {
                // Losing focus in a citrus sampling reloads the whole table, so coefficients
                // recalculated by the value listener show up in the other cells.
                if (!newValue && (MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() != null ||
                		MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() != null)) {
                	LiveComboBoxTableCell_HojaCampoFirma.this.objHojaCampoFirmaController.loadDatosTabla();
                	LiveComboBoxTableCell_HojaCampoFirma.this.objHojaCampoFirmaController.getFirmaTabla().refresh();
                }
            }
        });
        
    }

    /**
     * Llamado justo antes de que se dibuje la celda.
     *
     * @param item El nuevo item de la celda.
     * @param empty Si la celda está vacía.
     */
    @Override
    public void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            setGraphic(null);
        } else {
        
			// Setting the value fires the value listener, so just drawing a non-empty cell writes
			// its amount back into the model. item must not be null here, because toString is
			// called on it.
			comboBox.setValue(item.toString());
			
			
            setGraphic(comboBox);
        }
    }

    public HojaCampoFirmaController getHojaCampoFirmaController() {
        return objHojaCampoFirmaController;
    }

    public void setHojaCampoFirmaController(HojaCampoFirmaController objHojaCampoFirmaController) {
        this.objHojaCampoFirmaController = objHojaCampoFirmaController;
    }

    public Integer getModelo() {
        return modelo;
    }

    public void setModelo(Integer modelo) {
        this.modelo = modelo;
    }
    
	public DaniosPorRiesgo getDaniosPorRiesgo() {
		return daniosPorRiesgo;
	}

	public void setDaniosPorRiesgo(DaniosPorRiesgo daniosPorRiesgo) {
		this.daniosPorRiesgo = daniosPorRiesgo;
	}

	public boolean isEsMuestreoViniaDefinitivaUnica() {
		return esMuestreoViniaDefinitivaUnica;
	}

	public void setEsMuestreoViniaDefinitivaUnica(boolean esMuestreoViniaDefinitivaUnica) {
		this.esMuestreoViniaDefinitivaUnica = esMuestreoViniaDefinitivaUnica;
	}


}
