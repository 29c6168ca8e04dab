package agro.tasclient.muestreo.frutales.definitiva.controller;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tipostablet2020.SiNo;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the one-affection summary of the definitive fruit sampling. Each text field
 * commits only when it loses focus: a blank value becomes zero, the value is stored in
 * getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo(), and
 * the text is then rewritten in display format. Text and combo values are read in Spanish
 * notation, with a comma for decimals and a dot for thousands.
 */
public class Muestreo1818FrutalesDefinitivaController implements Initializable {
	/***********************************************************************************************************
	 * 
	 * Declaracion de componentes de la interfaz grafica.
	 * 
	 ***********************************************************************************************************/	
	@FXML private JFXTextField textFieldAfCal;
	/**
	 * Decimal field with two places, stored as afeccionCantidad. textFieldAfCal works the same way
	 * and is stored as afeccionCalidad.
	 */
	@FXML private JFXTextField textFieldAfeccionCantidad;
	/**
	 * Integer field. Like the other integer fields, it must hold digits with optional thousands
	 * dots only.
	 */
	@FXML private JFXTextField textFieldProduccionAfectadaHC;
	
	@FXML private JFXTextField textFieldPRE;
	@FXML private JFXTextField textFieldPRF;
	
	/**
	 * The numbers map directly to the model: DanioCan1 is stored as danioCantidad1 and DanioCan2
	 * as danioCantidad2, both with two decimals.
	 */
	@FXML private JFXTextField textFieldDanioCan1;
	@FXML private JFXTextField textFieldDanioCan2;
	/**
	 * PorcentajeCalidad is stored as danioCalidad and PorcentajeDano as danio. Both are rounded to
	 * two decimals for display.
	 */
	@FXML private JFXTextField textFieldPorcentajeCalidad;
	@FXML private JFXTextField textFieldPorcentajeDano;
	/**
	 * Both kilo fields are integers. Neither one recalculates on commit.
	 */
	@FXML private JFXTextField textFieldKgPerdCantidad;
	@FXML private JFXTextField textFieldKgPerdCalidad;
	@FXML private JFXTextField textFieldProdAsegAnterior;
	/**
	 * This is the only decimal field that strips thousands dots before parsing, and it rounds to
	 * one decimal instead of two.
	 */
	@FXML private JFXTextField textFieldFrutosKilo;
	@FXML private JFXTextField textFieldUnidadesMuestreadas;
	
	/**
	 * comboBoxIncDanos1 sets incrementoDaniosAltosSN and comboBoxIncDanos2 sets
	 * incrementoDaniosBajosSN. Their item texts must be values that SiNo.fromValue accepts.
	 */
	@FXML private JFXComboBox<String> comboBoxIncDanos1;
	@FXML private JFXComboBox<String> comboBoxIncDanos2;
	@FXML private JFXComboBox<String> comboBoxTasSobOpcMejorada;
	/**
	 * The position of each item is what gets stored, so reordering the items changes the stored
	 * tipoMuestra codes.
	 */
	@FXML private JFXComboBox<String> comboBoxTipoMuestra;
	
	/**
	 * The selected tab's index is kept in pestanaSeleccionada.
	 */
	@FXML private TabPane tabPaneEstratos;
	
	/***********************************************************************************************************
	 * 
	 * Declaracion de atributos.
	 * 
	 ***********************************************************************************************************/
	/**
	 * Apunta al estrato seleccionado.
	 */
	private int pestanaSeleccionada = 0;
	
	/***********************************************************************************************************
	 * 
	 * Definicion de metodos.
	 * 
	 ***********************************************************************************************************/
	private void loadListeners() {
// ==============================================================
// Tab de TASACION.
// ==============================================================
		
// ======================================================================================================================
// Campos texto del modulo de UNA AFECCION del tab TASACION.
// ======================================================================================================================
// Porcentaje de afeccion.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldAfCal.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$17);
		/* Trata el foco del campo. */
		this.textFieldAfCal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Only the loss of focus commits the value. Focus gain is ignored, and typed keys
				// go to the separate key handler.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfCal.getText())) {
						// A blank field is filled with a zero in comma notation, so the parse and
						// the stored value that follow see 0 rather than an empty string.
						textFieldAfCal.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						// The value is stored from the text as typed, before any rounding. The
						// rounded text is written back afterwards, so the model can hold more
						// places than the field shows. For example, "12,345" is stored from
						// "12,345" but is displayed after rounding 12.345 to two places. Without a
						// loaded tasacion, nothing is stored and the text is left unformatted.
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
											.getResumenMuestreo().setAfeccionCalidad(Utils.stringToBigDecimal(textFieldAfCal.getText()));
						/* Formatea el campo. */
						textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});
		
// Cantidad de afeccion.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldAfeccionCantidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$18);
		/* Trata el foco del campo. */
		this.textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfeccionCantidad.getText())) {
						textFieldAfeccionCantidad.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						/* Formatea el campo. */
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});
		
// Produccion Afectada.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldProduccionAfectadaHC.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$19);
		/* Trata el foco del campo. */
		this.textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) {
						// Integer fields default to "0" with no decimal part, because
						// Integer.parseInt rejects a comma.
						textFieldProduccionAfectadaHC.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						// Thousands dots are removed before parsing, so "12.500" gives 12500,
						// which is then reformatted with its separators. Text such as "1,5", or a
						// number beyond the int range, makes Integer.parseInt throw
						// NumberFormatException inside this listener.
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setProduccionAfectada(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}
				}
			}
		});

// ======================================================================================================================
// Campos texto del modulo de OPCION MEJORADA de UNA AFECCION del tab TASACION.
// ======================================================================================================================
// PRE.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPRE.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$20);
		/* Trata el foco del campo. */
		this.textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}
				}
			}
		});

// PRF.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPRF.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$21);
		/* Trata el foco del campo. */
		this.textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}
				}
			}
		});

// Dano CAN - 1%.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldDanioCan1.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$22);
		/* Trata el foco del campo. */
		this.textFieldDanioCan1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldDanioCan1.getText())) {
						textFieldDanioCan1.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCan1.getText()));
						/* Formatea el campo. */
						textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan1.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Kg Perdidos - Cantidad.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldKgPerdCantidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$23);
		/* Trata el foco del campo. */
		this.textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldKgPerdCantidad.getText())) {
						textFieldKgPerdCantidad.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setKilosPerdidosCantidad(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))));
					}
				}
			}
		});

// Kg Perdidos - Calidad.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldKgPerdCalidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$24);
		/* Trata el foco del campo. */
		this.textFieldKgPerdCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldKgPerdCalidad.getText())) {
						textFieldKgPerdCalidad.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setKilosPerdidosCalidad(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", ""))));
					}
				}
			}
		});

// Dano CAN - 2%.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldDanioCan2.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$25);
		/* Trata el foco del campo. */
		this.textFieldDanioCan2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldDanioCan2.getText())) {
						textFieldDanioCan2.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCan2.getText()));
						/* Formatea el campo. */
						textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan2.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Porcentaje Calidad.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPorcentajeCalidad.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$26);
		/* Trata el foco del campo. */
		this.textFieldPorcentajeCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeCalidad.getText())) {
						textFieldPorcentajeCalidad.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeCalidad.getText()));
						/* Formatea el campo. */
						textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalidad.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Porcentaje Dano.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldPorcentajeDano.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$27);
		/* Trata el foco del campo. */
		this.textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldPorcentajeDano.getText())) {
						textFieldPorcentajeDano.setText("0,00");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
						/* Formatea el campo. */
						textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});

// Produccion Asegurada Anterior.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldProdAsegAnterior.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$28);
		/* Trata el foco del campo. */
		this.textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProdAsegAnterior.getText())) {
						textFieldProdAsegAnterior.setText("0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						// Among the integer fields, this one alone runs
						// realizacionCalculosUnaAfeccion after storing and reformatting. The
						// calculation therefore sees the value already saved.
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setProduccionAseguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", "")));
						/* Formatea el campo. */
						textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", ""))));
						/* Realiza los calculos. */
						realizacionCalculosUnaAfeccion();
					}
				}
			}
		});

// Incremento % Danios Altos - SI/NO.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// A blank selection, such as a cleared combo, is ignored and the previously stored
				// value stays. Unlike the text fields, this store has no null check, so
				// getTasacionHC() must be non-null whenever the value changes.
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setIncrementoDaniosAltosSN(SiNo.fromValue(newValue));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// Incremento % Danios Bajos - SI/NO.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxIncDanos2.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Same rule as the high-damage combo: blank values are skipped and the
				// recalculation runs after the value is stored.
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setIncrementoDaniosBajosSN(SiNo.fromValue(newValue));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// Tasado sobre Opcion Mejorada - SI/NO.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxTasSobOpcMejorada.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Stores the choice to assess on the improved option, then recalculates. Blank
				// values are skipped.
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setTasadoSobreOpcionMejorada(SiNo.fromValue(newValue));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// Tipo Muestra.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata su cambio. */
		this.comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.isBlank(newValue)) {
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
									.getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});

// ======================================================================================================================
// Campos texto del modulo de CALCULOS de UNA AFECCION del tab TASACION.
// ======================================================================================================================
// Frutos Kilo.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldFrutosKilo.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$29);
		/* Trata el foco del campo. */
		this.textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldFrutosKilo.getText())) {
						// The blank default has one decimal place, to match the one-decimal
						// rounding of this field.
						textFieldFrutosKilo.setText("0,0");
					}
					/* Almacena el valor del campo. */
					if (getTasacionHC() != null) {
						// The dots are removed first and then the comma becomes a decimal point,
						// so "1.234,56" is parsed as 1234.56 and displayed after rounding to
						// 1234.6. The calculation runs only when a tasacion is loaded.
						getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
										.getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
						/* Formatea el campo. */
						textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")), 1), false).trim());
						/* Realiza los calculos. */
						realizacionCalculosUnaAfeccion();
					}
				}
			}
		});
		
// Unidades Muestreadas.
// ----------------------------------------------------------------------------------------------------------------------
		/* Trata las teclas pulsadas. */
		this.textFieldUnidadesMuestreadas.setOnKeyTyped(Muestreo1818FrutalesDefinitivaController::_lambda$loadListeners$30);
		/* Trata el foco del campo. */
		this.textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) {
						textFieldUnidadesMuestreadas.setText("0");
					}
					/* Almacena el valor del campo. */
					getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion()
						.getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
					/* Formatea el campo. */
					textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
					/* Realiza los calculos. */
					realizacionCalculosUnaAfeccion();
				}
			}
		});
	
// ==============================================================
// Tab de estratos.
// ==============================================================
		/* Trata el cambio del tabpane. */
		this.tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldTab, Tab newTab) {
				// A null tab, for example when the selection is cleared, leaves
				// pestanaSeleccionada at its last index.
				if (newTab != null) {
					TabPane tabPane = newTab.getTabPane();
					if (tabPane != null) {
						// The index is read from the tab's own pane. A tab not attached to a pane
						// leaves the previous index unchanged.
						pestanaSeleccionada = tabPane.getSelectionModel().getSelectedIndex();
					}
				}
			}
		});
	}
}
