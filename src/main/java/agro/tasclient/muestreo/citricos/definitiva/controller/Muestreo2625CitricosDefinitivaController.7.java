package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoDobleAfeccion;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tipostablet2020.SiNo;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.apache.commons.lang3.StringUtils;

/**
 * JavaFX controller for the definitive citrus sampling screen. Each input commits its value to the
 * ResumenMuestreo reached through getTasacionHC() when it loses focus, then rewrites its own text
 * in display format and, depending on the field, recalculates.
 */
public class Muestreo2625CitricosDefinitivaController implements Initializable {

    @FXML
    private JFXTextField textFieldPorcentajeDano;
    @FXML
    private JFXTextField textFieldPRF;
    @FXML
    private JFXTextField textFieldPRE;
    @FXML
    private JFXTextField textFieldFrutosKilo;
    @FXML
    private JFXTextField textFieldPorcentajeDanoCantidad1;
    @FXML
    private JFXTextField textFieldPorcentajeCalStro1;
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    @FXML
    private JFXTextField textFieldAfeccionCantidad;
    @FXML
    private JFXTextField textFieldCan2Stro1;
    @FXML
    private JFXTextField textFieldPorcentajeCalStro2;
    @FXML
    private JFXTextField textFieldCan2Stro2;
    @FXML
    private JFXTextField textFieldAfCal1;
    @FXML
    private JFXTextField textFieldAfCal2;
    @FXML
    private JFXTextField textFieldDaniosAltos;
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;
    
	/**
	 * Not injected by FXML. It must be assigned before focus leaves any field whose listener reads
	 * ComboBoxConMuestreo.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;
    
    @FXML
    private TabPane tabPaneEstratos;
    
    /**
     * Zero-based index of the selected stratum tab. It stays 0 until the tab listener reports a
     * change.
     */
    private int pestanaSeleccionada = 0;
    	
	/**
	 * Registers the key and focus handlers for every input. addListener accumulates, so calling
	 * this twice would store and recalculate twice on each focus loss. setOnKeyTyped replaces any
	 * earlier handler instead of adding one.
	 */
	private void loadListeners() {
		
		//Afeccion calidad total
		textFieldAfCal1.setOnKeyTyped(event -> _lambda$loadListeners$24(event));
		textFieldAfCal1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					// Acts only when focus is lost. A blank field is reset to "0,00" so the parse
					// below always gets a number and the field never stays empty. The setText
					// calls here change only the text, not focus, so they do not fire this
					// listener again.
					if(StringUtils.isBlank(textFieldAfCal1.getText())) textFieldAfCal1.setText("0,00");
					// When getTasacionHC() returns null, the text is neither stored nor
					// reformatted, and the blank default is the only change.
					if (getTasacionHC()!=null) {
						// The model is set from the text as typed, before any rounding. Only the
						// display below is rounded to two places, so the stored value and the
						// shown one can differ, e.g. "3,456" is stored from that text while the
						// field then shows 3.456 rounded to two decimals.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(Utils.stringToBigDecimal(textFieldAfCal1.getText()));
						// The comma becomes a dot for stringToDouble, e.g. "12,5" gives 12.5,
						// which is rounded to two places and formatted back into the field. trim
						// drops any surrounding whitespace from the formatted string.
						textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal1.getText().replace(",", ".")), 2), false).trim());
					}
					// This branch runs only while the sampling combo on the field-sheet controller
					// reads "NO". hojaCampoMuestreoController must already be assigned and that
					// combo must hold a value, or this line throws on focus loss.
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						// Null amounts are passed as 0.0. get(0) uses only the first insured
						// capital of the plot's harvest, and throws IndexOutOfBoundsException when
						// that list is empty. The same call and argument set are repeated in each
						// focus listener below, so a change to these inputs has to be made in
						// every copy.
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						// Runs after the extension coefficient, in the same order as in every
						// other listener in this class.
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Afeccion calidad siniestro
		textFieldAfCal2.setOnKeyTyped(event -> _lambda$loadListeners$25(event));
		textFieldAfCal2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldAfCal2.getText())) textFieldAfCal2.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(Utils.stringToBigDecimal(textFieldAfCal2.getText()));
						textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal2.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Afeccion en cantidad
		textFieldAfeccionCantidad.setOnKeyTyped(event -> _lambda$loadListeners$26(event));
		textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldAfeccionCantidad.getText())) textFieldAfeccionCantidad.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	
		
		//Produccion afectada HC
		textFieldProduccionAfectadaHC.setOnKeyTyped(event -> _lambda$loadListeners$27(event));
		textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					// Integer fields default to "0" rather than "0,00", because the decimal text
					// would make Integer.parseInt fail.
					if(StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) textFieldProduccionAfectadaHC.setText("0");
					if (getTasacionHC()!=null) {
						// Dots are stripped before Integer.parseInt, so a grouped value such as
						// "12.345" is stored as 12345. Any other non-digit character, or a value
						// above 2147483647, throws NumberFormatException before the setter runs,
						// and the model keeps its old value.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						// Parses the same text a second time only to redisplay it formatted; the
						// model already holds the value from the line above.
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
	
		//PRE muestreo
		textFieldPRE.setOnKeyTyped(event -> _lambda$loadListeners$28(event));
		textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPRE.getText())) textFieldPRE.setText("0");
					if (getTasacionHC()!=null) {
						// PRE is stored before the "NO" branch reads it back through getPre(), so
						// the extension coefficient is computed from the value just typed rather
						// than the previous one.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	
		
		//PRF muestreo
		textFieldPRF.setOnKeyTyped(event -> _lambda$loadListeners$29(event));
		textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPRF.getText())) textFieldPRF.setText("0");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	

		//% de dano en cantidad
		textFieldPorcentajeDanoCantidad1.setOnKeyTyped(event -> _lambda$loadListeners$30(event));
		
		textFieldPorcentajeDanoCantidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeDanoCantidad1.getText())) textFieldPorcentajeDanoCantidad1.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad1.getText()));
						textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad1.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Cantidad 2 siniestro 1
		textFieldCan2Stro1.setOnKeyTyped(event -> _lambda$loadListeners$31(event));
		
		textFieldCan2Stro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldCan2Stro1.getText())) textFieldCan2Stro1.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(Utils.stringToBigDecimal(textFieldCan2Stro1.getText()));
						textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro1.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Cantidad 2 siniestro 2
		textFieldCan2Stro2.setOnKeyTyped(event -> _lambda$loadListeners$32(event));
		
		textFieldCan2Stro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldCan2Stro2.getText())) textFieldCan2Stro2.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(Utils.stringToBigDecimal(textFieldCan2Stro2.getText()));
						textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro2.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});		
		
		//% calidad siniestro1
		textFieldPorcentajeCalStro1.setOnKeyTyped(event -> _lambda$loadListeners$33(event));
		
		textFieldPorcentajeCalStro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeCalStro1.getText())) textFieldPorcentajeCalStro1.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(Utils.stringToBigDecimal(textFieldPorcentajeCalStro1.getText()));
						textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro1.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});		

		//% calidad siniestro2
		textFieldPorcentajeCalStro2.setOnKeyTyped(event -> _lambda$loadListeners$34(event));
		
		textFieldPorcentajeCalStro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeCalStro2.getText())) textFieldPorcentajeCalStro2.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(Utils.stringToBigDecimal(textFieldPorcentajeCalStro2.getText()));
						textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro2.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	
		
		//Valor %dano
		textFieldPorcentajeDano.setOnKeyTyped(event -> _lambda$loadListeners$35(event));
		
		textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeDano.getText())) textFieldPorcentajeDano.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
						textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2), false).trim());
					}
					if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	

		//Produccion asegurada ano anterior
		textFieldProdAsegAnterior.setOnKeyTyped(event -> _lambda$loadListeners$36(event));
		
		textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldProdAsegAnterior.getText())) textFieldProdAsegAnterior.setText("0");
					if (getTasacionHC()!=null) {
						// A NumberFormatException here also skips the recalculation below.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", "")));
						textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", ""))));
						
						// These fields call realizacionCalculosDobleAfeccion instead of checking
						// the sampling combo, so the recalculation runs whatever that combo holds,
						// but only when getTasacionHC() is not null.
						realizacionCalculosDobleAfeccion();
					}
				}
			}
		});	
		
		//Inc Danos
		comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// A blank value, as when the selection is cleared, leaves the stored flag
				// unchanged and skips the recalculation.
				if(!StringUtils.isBlank(newValue)){
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosSN(SiNo.fromValue(newValue));
					
					//Hay que realizar los calculos con los nuevos datos introducidos por el usuario
					realizacionCalculosDobleAfeccion();
				}
			}
		});
		
		//Tipo de Muestra
		comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if(!StringUtils.isBlank(newValue)){
					// The stored type is the selected position plus one, so the first item is
					// stored as 1. Reordering the combo's items changes the code saved for the
					// same label.
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex()+1);
					
					//Hay que realizar los calculos con los nuevos datos introducidos por el usuario
					realizacionCalculosDobleAfeccion();
				}
			}
		});
		
		//Frutos por kilo
		textFieldFrutosKilo.setOnKeyTyped(event -> _lambda$loadListeners$37(event));
		
		textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					// Blank becomes "0,0", matching the single decimal this field shows.
					if(StringUtils.isBlank(textFieldFrutosKilo.getText())) textFieldFrutosKilo.setText("0,0");
					if (getTasacionHC()!=null) {
						// Unlike the other decimal fields, grouping dots are removed and the comma
						// is turned into a dot before the model is set, so "1.234,5" is stored
						// from "1234.5".
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
						// This field is rounded to one decimal, not two.
						textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")), 1), false).trim());
						
						//Hay que realizar los calculos con los nuevos datos introducidos por el usuario
						realizacionCalculosDobleAfeccion();
					}
				}
			}
		});
		
		//Unidades muestreadas
		textFieldUnidadesMuestreadas.setOnKeyTyped(event -> _lambda$loadListeners$38(event));
		
		textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) textFieldUnidadesMuestreadas.setText("0");
					if (getTasacionHC()!=null) {
						// A blank field reaches this point as "0", so zero sampled units is stored
						// rather than left unset.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
						textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
												
						realizacionCalculosDobleAfeccion();
					}
				}
			}
		});
		
		//Incremento danios altos
		textFieldDaniosAltos.setOnKeyTyped(event -> _lambda$loadListeners$39(event));
		
		// This field only stores and reformats its value; unlike the others, it triggers no
		// recalculation.
		textFieldDaniosAltos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldDaniosAltos.getText())) textFieldDaniosAltos.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDanios(Utils.stringToBigDecimal(textFieldDaniosAltos.getText()));
						textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDaniosAltos.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});
		
		tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener( new ChangeListener<Tab>() {
				@Override
			    public void changed(ObservableValue<? extends Tab> ov, Tab t, Tab t1) {
					// t1 is null when the selection is cleared. In that case the index keeps the
					// last selected tab.
					if(t1!=null){
						// A tab that is no longer in a pane is ignored.
						if(t1.getTabPane()!=null){
			    			// Read from the pane's own selection model, so the value is
			    			// zero-based.
			    			pestanaSeleccionada=t1.getTabPane().getSelectionModel().getSelectedIndex();
			    		}
					}   
			    }
      		});
		
	}

}
