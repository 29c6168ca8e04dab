package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the definitive citrus sampling with double affection. Each save reads the form as
 * one ordered list of strings and appends samples to a stratum of the shared MainApp.tasacionHC
 * model. It then recalculates and refreshes the form.
 */
public class Muestreo2625CitricosDefinitivaController implements Initializable {

    private String[] combosMuestreo;

  	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	/*************CABECERA DOBLE AFECCION***************/
	
	private	List<Muestreo2625CitricosPestanaEstratoController> listadoEstratos = null;
	
	/********************BEHAVIOR***********************/
	
	private void guardarMuestraEnModeloDeDatos(List<String> valoresFormulario, int posicionEstrato) {
		
		// comprobamos que muestras hay que guardar
		boolean hayQueGuardarMuestraAforo = this.hayQueGuardarMuestraAforo(valoresFormulario.get(0), valoresFormulario.get(1));
		// Index layout of valoresFormulario: 0-1 are the yield fields, 2-6 are the first-claim
		// counts with 7 its percentage, and 8-12 are the total counts with 13 its percentage.
		// Reordering the list built from the form changes which sample each value lands in.
		boolean hayQueGuardarMuestraAfeccionSiniestro1 = this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(2), valoresFormulario.get(3), valoresFormulario.get(4), valoresFormulario.get(5), valoresFormulario.get(6));
		boolean hayQueGuardarMuestraAfeccionTotal = this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(8), valoresFormulario.get(9), valoresFormulario.get(10), valoresFormulario.get(11), valoresFormulario.get(12));

		// Comprobaciones sobre rellenado de campos obligatorios del formulario
		if (hayQueGuardarMuestraAforo) {
			// crear muestra
			MuestraProduccion muestraProduccion = new MuestraProduccion();
			// Valores obligatorios
			muestraProduccion.setFrutosKgArbol(StringUtils.isBlank(valoresFormulario.get(0)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(0).replace(".", "").replace(",", ".")));
			muestraProduccion.setFrutosSuelo(StringUtils.isBlank(valoresFormulario.get(1)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(1).replace(".", "").replace(",", ".")));
			// posicionEstrato is zero-based; the caller passes the tab number minus one. The
			// stratum must exist and be an Estrato26X, or get/cast throws. Samples are appended,
			// so saving the same form twice stores two samples.
			List<MuestraProduccion> muestrasProducccion = ((Estrato26X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(posicionEstrato)).getMuestrasProduccion();
			muestrasProducccion.add(muestraProduccion);
		}
		// Each group yields at most one sample per save, and only when one of its five counts is
		// non-zero. The percentage field alone never triggers a sample.
		if (hayQueGuardarMuestraAfeccionSiniestro1) {
			// crear muestra
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			// Valores obligatorios
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresFormulario.get(2)) ? 0 : Integer.parseInt(valoresFormulario.get(2).replace(".", "")));
			// Dots are dropped before parsing, so "1.200" stores 1200. A blank field stores 0.
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresFormulario.get(3)) ? 0 : Integer.parseInt(valoresFormulario.get(3).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresFormulario.get(4)) ? 0 : Integer.parseInt(valoresFormulario.get(4).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresFormulario.get(5)) ? 0 : Integer.parseInt(valoresFormulario.get(5).replace(".", "")));
			muestraAfeccion.setAfectados5(StringUtils.isBlank(valoresFormulario.get(6)) ? 0 : Integer.parseInt(valoresFormulario.get(6).replace(".", "")));
			// The percentage is passed to stringToBigDecimal as typed, without the separator
			// handling used for the yield fields.
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresFormulario.get(7)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(7)));
			List<MuestraAfeccion> muestrasAfeccionSiniestro1 = ((Estrato26X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(posicionEstrato)).getMuestrasAfeccionSiniestro1();
			muestrasAfeccionSiniestro1.add(muestraAfeccion);
		}
		if (hayQueGuardarMuestraAfeccionTotal) {
			// crear muestra
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			// Valores obligatorios
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresFormulario.get(8)) ? 0 : Integer.parseInt(valoresFormulario.get(8).replace(".", "")));
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresFormulario.get(9)) ? 0 : Integer.parseInt(valoresFormulario.get(9).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresFormulario.get(10)) ? 0 : Integer.parseInt(valoresFormulario.get(10).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresFormulario.get(11)) ? 0 : Integer.parseInt(valoresFormulario.get(11).replace(".", "")));
			muestraAfeccion.setAfectados5(StringUtils.isBlank(valoresFormulario.get(12)) ? 0 : Integer.parseInt(valoresFormulario.get(12).replace(".", "")));
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresFormulario.get(13)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(13)));
			List<MuestraAfeccion> muestrasAfeccionTotal = ((Estrato26X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(posicionEstrato)).getMuestrasAfeccionTotal();			
			muestrasAfeccionTotal.add(muestraAfeccion);
		} 
	}

	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {
		// Dots are stripped as thousands separators before the comma becomes the decimal point, so
		// "1.234,5" is read as 1234.5. A value that parses to zero, such as "0,00", counts as
		// empty. A sample is only needed when at least one of the two fields is non-zero.
		if ((!StringUtils.isBlank(frutosKgArbol) 
				&& Utils.stringToBigDecimal(frutosKgArbol.replace(".", "").replace(",", ".")).doubleValue()!=0) 
				|| (!StringUtils.isBlank(frutosSuelo) 
				&& Utils.stringToBigDecimal(frutosSuelo.replace(".", "").replace(",", ".")).doubleValue()!=0)) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Counts reach Integer.parseInt as typed. Any dot, comma or other non-digit throws
	 * NumberFormatException. This differs from the save path, which strips dots first. As with
	 * yield, "0" counts as empty.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
		if ((!StringUtils.isBlank(afectados1) 
				&& Integer.parseInt(afectados1)!=0) 
				|| (!StringUtils.isBlank(afectados2) 
				&& Integer.parseInt(afectados2)!=0) 
				|| (!StringUtils.isBlank(afectados3) 
				&& Integer.parseInt(afectados3)!=0)
				|| (!StringUtils.isBlank(afectados4) 
				&& Integer.parseInt(afectados4)!=0)
				|| (!StringUtils.isBlank(afectados5) 
				&& Integer.parseInt(afectados5)!=0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The calculator is chosen by model, sampling type and calculation type. The form is reloaded
	 * only after the calculation, so it shows the recomputed values.
	 */
	public void realizacionCalculosDobleAfeccion() {
		// realizamos los calculos
		 FactoriaCalculos.getInstance().obtenerCalculo(this.getTasacionHC().getCabecera().getModelo(), this.getTasacionHC().getPeritacion().getTipoMuestreo(), this.getTasacionHC().getPeritacion().getTipoCalculo())
		.realizarCalculos();		
		
		// Actualizacion valores en formulario
		this.loadValues();
	}
	
	/**
	 * Must run after the calculation, because it reads the per-stratum counts from the summary
	 * that the calculation fills. Once any production, first-claim or total sample is counted, the
	 * sampled-units field stays locked. It unlocks only when all three counts are back to 0.
	 */
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasProduccionEstrato().intValue() != 0 
				|| this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion1StroEstrato().intValue() != 0 
				|| this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccionTotalEstrato().intValue() != 0) {
			this.textFieldUnidadesMuestreadas.setDisable(true);
		} else {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		}		
	}
	
	/********************INTERFACE**********************/
	
	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;
	
	/*******************GETTERS SETTERS*****************/
		
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	public List<Muestreo2625CitricosPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo2625CitricosPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	
	// Consultas
	
	public TasacionHC getTasacionHC() {
		// Every read and write in this controller goes through the single static model in MainApp.
		// Replacing that reference redirects all later saves and calculations.
		return MainApp.tasacionHC;
	}
	/********************VALIDATIONS*******************/
	
	private static void validarEntradaDecimal39(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaEntera38(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 2));
	}
	
	private static void validarEntradaDecimal37(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 1));
	}

	private static void validarEntradaEntera36(KeyEvent e) {
		// Integer fields 27-29 and 36 accept up to 9 digits. The table integers accept 5, and 38
		// accepts 2.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}
	
	private static void validarEntradaDecimal35(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaDecimal34(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal33(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal32(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal31(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal30(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaEntera29(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}
	
	private static void validarEntradaEntera28(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}
	
	private static void validarEntradaEntera27(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	private static void validarEntradaDecimal26(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal25(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaDecimal24(KeyEvent e) {

		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaEstratoDecimal23(KeyEvent e) {

		// Stratum decimals use the 4, 2 limits, like the table decimals below, rather than the 3,
		// 2 limits of most other decimal fields.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	private static void validarEntradaEstratoEntera22(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaEstratoLongitud21(KeyEvent e) {
		ValidacionPeritoUtils.lenghtValidation(e);
	}
	
	private static void validarEntradaTablaEntera20(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}

	private static void validarEntradaTablaEntera19(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera18(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}

	private static void validarEntradaTablaEntera17(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}

	private static void validarEntradaTablaEntera16(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera15(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera14(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera13(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera12(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera11(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera10(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera9(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera8(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	
	private static void validarEntradaTablaEntera7(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera6(KeyEvent e) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaDecimal5(KeyEvent e) {
		
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}
	
	private static void validarEntradaTablaDecimal4(KeyEvent e) {
		
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	/*************************ACTIONS***********************/
	
	private void guardarMuestraDesdeFormulario(AgroTextFieldNumerico frutosG1, AgroTextFieldNumerico frutosS1, 
			AgroTextFieldNumerico afectadosG1, AgroTextFieldNumerico afectadosG2, AgroTextFieldNumerico afectadosG3, AgroTextFieldNumerico afectadosG4, AgroTextFieldNumerico afectadosG5, AgroTextFieldNumerico premuestraAfeccion1,
			AgroTextFieldNumerico afectadosP1, AgroTextFieldNumerico afectadosP2, AgroTextFieldNumerico afectadosP3, AgroTextFieldNumerico afectadosP4, AgroTextFieldNumerico afectadosP5, AgroTextFieldNumerico premuestraAfeccionTotal,			
			AgroTextFieldNumerico afectadosM1, AgroTextFieldNumerico afectadosM2, AgroTextFieldNumerico afectadosM3, AgroTextFieldNumerico afectadosM4, AgroTextFieldNumerico afectadosM5, Muestreo2625CitricosPestanaEstratoController pestanaEstrato, ActionEvent e) {

		// Obtenemos vlores de campos de texto
		List<String> valoresFormulario = Arrays.asList(frutosG1.getText(), frutosS1.getText(), 
				afectadosG1.getText(), afectadosG2.getText(), afectadosG3.getText(), afectadosG4.getText(), afectadosG5.getText(), premuestraAfeccion1.getText(),
				afectadosP1.getText(), afectadosP2.getText(), afectadosP3.getText(), afectadosP4.getText(), afectadosP5.getText(), premuestraAfeccionTotal.getText(),			
				afectadosM1.getText(), afectadosM2.getText(), afectadosM3.getText(), afectadosM4.getText(), afectadosM5.getText());
		//Comprobacion de valores de entrada
		if (this.validarValoresEntrada(valoresFormulario, pestanaEstrato.getTextFieldNumArboles().getText())) {
			// guardar muestra en el modelo de datos
			this.guardarMuestraEnModeloDeDatos(valoresFormulario, pestanaEstrato.getNumeroPestana().intValue()-1);
			// realizamos calculos totales
			this.realizacionCalculosDobleAfeccion();		
			// habilitamos o deshabilitamos las unidades muestreadas segun las muestras guardadas
			this.habilitarDeshabilitarUnidadesMuestreadas();
		} 
	}
	
	/**
	 * The save is rejected when the number of trees is blank. It is also rejected when none of the
	 * four count groups, including 14-18, has a non-zero value. A form with only one filled group
	 * still passes.
	 */
	private boolean validarValoresEntrada(List<String> valoresFormulario, String textFieldNumArboles) {
		if (StringUtils.isBlank(textFieldNumArboles) || (
				!this.hayQueGuardarMuestraAforo(valoresFormulario.get(0), valoresFormulario.get(1)) && 
				!this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(2), valoresFormulario.get(3), valoresFormulario.get(4), valoresFormulario.get(5), valoresFormulario.get(6)) && 
				!this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(8), valoresFormulario.get(9), valoresFormulario.get(10), valoresFormulario.get(11), valoresFormulario.get(12)) &&
				!this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(14), valoresFormulario.get(15), valoresFormulario.get(16), valoresFormulario.get(17), valoresFormulario.get(18)))) {
			return false;
		}		
		return true;
	}
	
	private static void abrirDetalleAfeccionTotal(Muestreo2625CitricosPestanaEstratoController controller, ActionEvent e) {
		
		controller.abrirDetalleMuestrasAfeccionTotal(e);
	}
	
	private static void abrirDetalleAfeccionSiniestro1(Muestreo2625CitricosPestanaEstratoController controller, ActionEvent e) {
		
		controller.abrirDetalleMuestrasAfeccionSiniestro1(e);
	}

	private static void abrirDetalleAforo(Muestreo2625CitricosPestanaEstratoController controller, ActionEvent e) {
		
		controller.abrirDetalleMuestrasAforo(e);
	}

}
