package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoUnaAfeccion;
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
 * This JavaFX controller feeds the ResumenMuestreo reached through
 * getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion(). Each field commits its
 * value there when it loses focus, then rewrites its own text in the display format.
 */
public class Muestreo2525CitricosDefinitivaController implements Initializable {
	
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/**
	 * This is the index of the selected tab in tabPaneEstratos, kept up to date by the selection
	 * listener. It is 0 until the first change.
	 */
	private int pestanaSeleccionada = 0;

	@FXML
	private JFXTextField textFieldAfCal,
						 textFieldAfeccionCantidad,
						 textFieldProduccionAfectadaHC,
						 textFieldPRE,
						 textFieldPRF,
						 textFieldDanioCan1,
						 textFieldDanioCan2,
						 textFieldPorcentajeCalidad,
						 textFieldPorcentajeDano,
						 textFieldKgPerdCantidad,
						 textFieldKgPerdCalidad,
						 textFieldDaniosAltos,
						 textFieldProdAsegAnterior, 
						 textFieldFrutosKilo,
						 textFieldUnidadesMuestreadas;
	
	@FXML
	private JFXComboBox<String>	comboBoxIncDanos1,
							comboBoxTipoMuestra;
	
	@FXML
	private TabPane	tabPaneEstratos;
	
	/**
	 * This wires the field, combo and tab listeners. Each focus listener acts only on focus loss.
	 * A blank field is first filled with a zero default in that field's format ("0,00", "0,0" or
	 * "0"), so an emptied field is stored as zero and not left unparsed.
	 */
	private void loadListeners() {
		
		textFieldAfCal.setOnKeyTyped(event -> {
           	
        	_lambda$loadListeners$19(event);
        	
        });
		
		textFieldAfCal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldAfCal.getText())) {
						textFieldAfCal.setText("0,00");
					}
					
	                 // The model is set from the text as typed, before the field is rewritten. The
	                 // stored BigDecimal keeps every decimal entered; only the displayed text is
	                 // rounded to two places.
	                 if(getTasacionHC() != null){
		                 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
	                 .setAfeccionCalidad(Utils.stringToBigDecimal(textFieldAfCal.getText()));
		             	// The decimal comma is swapped for a dot before parsing and the value is
		             	// rounded to two places, so "3,456" is shown formatted from 3.46.
		             	textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal.getText().replace(",", ".")), 2),false).trim());
	                 }
	                 
		             // This runs after the model write above, so the coefficients read the value
		             // just entered. The coefficients are recomputed only when the sheet's
		             // ConMuestreo combo reads "NO". With any other value, leaving the field only
		             // stores and reformats it.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	// Each model value that is null is passed as 0.0. The capital comes from
		             	// the first CapitalAsegurado of the harvest, so that list must hold at
		             	// least one entry or get(0) throws IndexOutOfBoundsException.
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
		             			getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	// This is called on a fresh CalculoCitricoUnaAfeccion after the extension
		             	// coefficient, in the same order in every handler that recalculates.
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		textFieldAfeccionCantidad.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$20(event);
        });
		
		textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldAfeccionCantidad.getText())) {
						// The default uses a decimal comma so the later comma-to-dot swap yields
						// "0.00".
						textFieldAfeccionCantidad.setText("0,00");
					}

					
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
											Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2),false).trim());
					}

					
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
												getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
												getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}

		});
		
		textFieldProduccionAfectadaHC.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$21(event);
        });
		textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) {
						// Whole-number fields default to "0", which parses to 0 after the dot
						// stripping below.
						textFieldProduccionAfectadaHC.setText("0");
					}

					// Dots are stripped as thousands separators before parsing, so "1.250" is
					// stored as 1250. Text that is still not a whole number, such as "12,5", makes
					// Integer.parseInt throw NumberFormatException.
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setProduccionAfectadaHCParcela(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						// The text is parsed again from the unchanged field, so it shows the same
						// whole number that was stored, now formatted with separators.
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}

					
		             // The integer just stored is already in the model when the coefficients read
		             // it back.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
												getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
												getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		textFieldPRE.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$22(event);
        });
		textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}

					// For PRE the recomputation below reads back this new value, since getPre() is
					// called after setPre().
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}

					
		             // The same three inputs are read in every handler: prior-year insured
		             // production, the first insured capital and PRE. Only PRE can have changed in
		             // this handler.
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
							getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }

				}
			}
		});
		
		textFieldPRF.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$23(event);
        });
		textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}

					
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		textFieldDanioCan1.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$24(event);
        });
		textFieldDanioCan1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldDanioCan1.getText())) {
						textFieldDanioCan1.setText("0,00");
					}
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCan1.getText()));
						textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan1.getText().replace(",", ".")), 2),false).trim());
					}


		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
				
		});
		
		textFieldKgPerdCantidad.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$25(event);
        });
		// Kilos lost by quantity are only stored and reformatted. Unlike the damage fields,
		// leaving this field triggers no coefficient recalculation.
		textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldKgPerdCantidad.getText())) {
						textFieldKgPerdCantidad.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setKilosPerdidosCantidad(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
						textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))));
					}

				}
			}
				
		});
		
		
		textFieldKgPerdCalidad.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$26(event);

        });
		// As with kilos lost by quantity, no coefficient is recomputed when this field loses
		// focus.
		textFieldKgPerdCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldKgPerdCalidad.getText())) {
						textFieldKgPerdCalidad.setText("0");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setKilosPerdidosCalidad(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", "")));
						textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", ""))));
					}


				}
			}
				
		});
		
		textFieldDanioCan2.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$27(event);
        });
		textFieldDanioCan2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldDanioCan2.getText())) {
						textFieldDanioCan2.setText("0,00");
					}

					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCan2.getText()));
		             	textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan2.getText().replace(",", ".")), 2),false).trim());

					}

		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }

				}
			}
		});
		
		textFieldPorcentajeCalidad.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$28(event);
        });
		textFieldPorcentajeCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPorcentajeCalidad.getText())) {
						textFieldPorcentajeCalidad.setText("0,00");
					}

					if(getTasacionHC() != null){
						// The percentage typed here is stored through setDanioCalidad.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
								.setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeCalidad.getText()));
						textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             			Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalidad.getText().replace(",", ".")), 2),false).trim());
					}

					
		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
								getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		textFieldPorcentajeDano.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$29(event);
        
        });
		
		
		textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldPorcentajeDano.getText())) {
						textFieldPorcentajeDano.setText("0,00");
					}

					if(getTasacionHC() != null){
						// The percentage typed here is stored through setDanio.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
	             		textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
			             	Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2),false).trim());
					}


		             if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
		             	new CalculoCitricoUnaAfeccion().calculoCoefExtensionGarantias(
		             			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue(),
												getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0.0 : getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue(),
												getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue(),
		             			"1");
		             	new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();
		             }
				}
			}
		});
		
		textFieldProdAsegAnterior.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$30(event);
        
        });
		
		textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldProdAsegAnterior.getText())) {
						textFieldProdAsegAnterior.setText("0");
					}

					// When the model exists, this field always runs
					// realizacionCalculosUnaAfeccion, whatever the ConMuestreo combo says. The
					// coefficient branch used by the other fields is not applied here.
					if(getTasacionHC() != null){
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
										.setProduccionAseguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", "")));
						textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", ""))));
						realizacionCalculosUnaAfeccion();
					}

				}
			}
		});
		
		comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// A null or blank value, as when the selection is cleared, leaves the model
				// unchanged and runs no calculation.
				if (!StringUtils.isBlank(newValue)) {
		    		// The item text is handed to SiNo.fromValue, so the combo items need to be
		    		// values that SiNo accepts.
		    		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
					.setIncrementoDaniosSN(SiNo.fromValue(newValue));
		    		realizacionCalculosUnaAfeccion();
				}
			}
		});
		
		comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// A null or blank value stores nothing. Otherwise the code comes from the selected
				// index, not from the item text.
				if (!StringUtils.isBlank(newValue)) {
					
		    		// The stored code is the selected position plus one, so the first item is
		    		// stored as 1, the second as 2, and so on. Reordering or inserting items in
		    		// the combo changes the codes written to the model.
		    		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
					.setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);
		    		realizacionCalculosUnaAfeccion();
				}
			}
		});
		
		textFieldFrutosKilo.setOnKeyTyped(event -> {
			
            _lambda$loadListeners$31(event);
         
         });    	
	
		textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldFrutosKilo.getText())) {
						// This field works with one decimal, hence a one-decimal default that
						// still passes through the conversion below.
						textFieldFrutosKilo.setText("0,0");
					}
		    		if(getTasacionHC() != null){
		    			// Unlike the two-decimal fields, dots are removed as thousands separators
		    			// and the comma becomes the decimal point before both the model value and
		    			// the display are built. For example, "1.234,56" becomes 1234.56, which is
		    			// stored as is and shown rounded to 1234.6.
		    			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
		    			textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
         			Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")), 1),false).trim());
		    			realizacionCalculosUnaAfeccion();
		    		}
				}
			}
		});
		
		textFieldUnidadesMuestreadas.setOnKeyTyped(event -> {
			
            _lambda$loadListeners$32(event);
         
         });    	
	
		textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) {
						textFieldUnidadesMuestreadas.setText("0");
					}
		    		// The count of sampled units is stored and the calculation is run on every
		    		// focus loss. A blank field is stored as 0.
		    		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
					.setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
		    		textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
		    		realizacionCalculosUnaAfeccion();
				}
			}
		});
		
		 tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
				// A null tab, as when the selection is cleared, or a tab no longer inside a pane
				// leaves pestanaSeleccionada at its last value.
				if (newValue != null) {
					if (newValue.getTabPane() != null) {
						// The index is read from the tab's own pane rather than from
						// tabPaneEstratos.
						pestanaSeleccionada = newValue.getTabPane().getSelectionModel().getSelectedIndex();
					}
				}
			}
		});

		
	
		textFieldDaniosAltos.setOnKeyTyped(event -> {
           
        	_lambda$loadListeners$33(event);
        });
		// The value is stored as incrementoDanios. Like the kilos-lost fields, it triggers no
		// recalculation.
		textFieldDaniosAltos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue.booleanValue()) {	//Cuando se pierde el foco...
					if (StringUtils.isBlank(textFieldDaniosAltos.getText())) {
						textFieldDaniosAltos.setText("0,00");
					}
					if(getTasacionHC() != null){
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
								.setIncrementoDanios(Utils.stringToBigDecimal(textFieldDaniosAltos.getText()));
		     		 // The display is rounded to two decimals after the model write, so the model
		     		 // keeps the unrounded entry.
		     		 textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
		             	Calculos.redondear(FormatUtils.stringToDouble(textFieldDaniosAltos.getText().replace(",", ".")), 2),false).trim());
				}
				}
			}
		});
			
	}
	
}
