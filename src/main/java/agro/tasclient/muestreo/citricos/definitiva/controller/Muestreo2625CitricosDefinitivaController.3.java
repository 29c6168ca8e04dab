package agro.tasclient.muestreo.citricos.definitiva.controller;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import org.apache.log4j.Logger;

/**
 * Controller for the citrus definitive sampling form.
 * Fills the form fields from the summary of the sampling result, sets
 * missing summary values to zero, and computes the number of trees in the plot.
 */
public class Muestreo2625CitricosDefinitivaController implements Initializable{

	private final static Logger LOGGER = Logger.getLogger(Muestreo2625CitricosDefinitivaController.class);

	
	@FXML
	private JFXTextField textFieldAfCal1;
	
	@FXML
	private JFXTextField textFieldAfCal2;
	
	@FXML
	private JFXTextField textFieldAfeccionCantidad;

	@FXML
	private JFXTextField textFieldProduccionAfectadaHC;
	
	@FXML
	private JFXTextField textFieldPRE;
	
	@FXML
	private JFXTextField textFieldPRF;
	
	@FXML
	private JFXTextField textFieldPorcentajeDanoCantidad1;
	
	@FXML
	private JFXTextField textFieldCan2Stro1;
	
	@FXML
	private JFXTextField textFieldCan2Stro2;
	
	@FXML
	private JFXTextField textFieldPorcentajeCalStro1;

	@FXML
	private JFXTextField textFieldPorcentajeCalStro2;

	@FXML
	private JFXTextField textFieldPorcentajeDano;

	@FXML
	private JFXTextField textFieldKgPerdCal1;

	@FXML
	private JFXTextField textFieldKgPerdCal2;

	@FXML
	private JFXTextField textFieldKgPerdCan1;
	
	@FXML
	private JFXTextField textFieldKgPerdCan2;
	
	@FXML
	private JFXTextField textFieldCoefExtGarantias;
	
	@FXML
	private JFXTextField textFieldProdAsegAnterior;

	@FXML
	private JFXTextField textFieldDaniosAltos;
	
	@FXML
	private JFXTextField textFieldFrutosKilo;
	
	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;
	
	@FXML
	private JFXTextField textFieldKgArbol;
	
	@FXML
	private JFXTextField textFieldKgMarco;
	
	@FXML
	private JFXTextField textFieldPAseg;
	
	@FXML
	private JFXComboBox<String> comboBoxIncDanos1;
	
	@FXML
	private JFXComboBox<String> comboBoxTipoMuestra;
	
	/**
	 * Stays 0 until calcularNumeroArbolesParcela runs, and is reset to 0 whenever the real unit
	 * count is missing.
	 */
	private int numeroArbolesParcela = 0;


	
	
	
	
	/**
	 * Fills the form from the definitive double-damage sampling summary. The null defaults must
	 * come before the field updates, because those updates read the same values without checking.
	 * Ends by refreshing the tree count and the fixed sample counts.
	 */
	private void cargarValoresFijos() {
		LOGGER.info("Cargando valores fijos");
		// Every summary value tested from here on is later read with doubleValue() and no further
		// null check. Writing zero into the summary first keeps those reads from throwing. The
		// zeros stay in the model, not just on screen.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(new BigDecimal(0.00));
		}
		
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanio() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0.00));
		}
		
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0.00));
		}
		
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDaniosInicial1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDaniosInicial1(new BigDecimal(0.00));
		}
		
		// Each percentage field is filled the same way: the value is rounded to 2 decimals by
		// redondear, formatted without a currency symbol and trimmed.
		textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal().doubleValue(), 2)), false).trim());
		textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1().doubleValue(), 2)), false).trim());
		textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2)), false).trim());
		// These kilo and unit counts get no zero default above and go straight to
		// integerToStringFormatted.
		textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()));
		textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre()));
		textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPrf()));
		textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false).trim());	
		
		textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1().doubleValue(), 2), false).trim());
		textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2().doubleValue(), 2), false).trim());
		
		textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1().doubleValue(), 2), false).trim());
		textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2().doubleValue(), 2), false).trim());
		
		textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false).trim());
		
		// Unlike the values above, a missing damage increment is not written back as zero. The
		// model keeps null and only the field shows "0,00", with a comma as the decimal separator.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDanios() == null) {
			textFieldDaniosAltos.setText("0,00");
		} else {
			textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDanios().doubleValue(), 2), false));
		}
		
		textFieldKgPerdCal1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro1()));
		textFieldKgPerdCal2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro2()));
		textFieldKgPerdCan1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro1()));
		textFieldKgPerdCan2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro2()));
		
		// Unlike the other decimals, the coefficient goes through DecimalFormat with the default
		// locale's separator. It always shows exactly two decimals, so 0.8 is shown as 0.80, or
		// 0,80 where the comma is the separator.
		DecimalFormat format = new DecimalFormat("0.00");
		textFieldCoefExtGarantias.setText(format.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2)).trim());
		
		textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior()));
		
		// The flag is selected by its text, so its toString() must equal one of the combo's items
		// for anything to be selected.
		comboBoxIncDanos1.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosSN().toString());
		// The stored sample type counts from 1 while the combo index counts from 0, so a stored 2
		// selects the second item.
		comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra().intValue()-1);
		// Fruits per kilo are passed to redondear with 1 decimal place, while the other decimals
		// on the form use 2.
		textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1)) , false).trim());
		
		textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
		
		// Refreshes numeroArbolesParcela from the appraisal data before
		// calculoInfoAdicionalParcela and the remaining fields run.
		calcularNumeroArbolesParcela();
		calculoInfoAdicionalParcela();
		// Kg per tree, kg per frame and the insured production fall back to a literal on screen
		// when null. The model is left unchanged. getRendimientoAsegurado() itself is not checked.
		textFieldKgArbol.setText((getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null) ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2), false).trim());
		textFieldKgMarco.setText((getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null) ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2), false).trim());
		textFieldPAseg.setText((getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null) ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));
		
		
		cargarValoresNumMuestrasFijas();

	}
	
	private void calcularNumeroArbolesParcela() {
		// A missing real unit count gives 0 trees. Otherwise any fractional part of the value is
		// dropped by intValue(), so 120.7 becomes 120.
		this.numeroArbolesParcela = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue();
	}

	

}
