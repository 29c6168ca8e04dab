package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraProduccion;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;

public class Muestreo2525CitricosDefinitivaController implements Initializable {
	
	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;
	
	private String[] combosMuestreo;
	
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	/**
	 * This stays null until setListadoEstratos is called.
	 */
	private List<Muestreo2525CitricosPestanaEstratoController> listadoEstratos = null;


	/**
	 * Expects at least 13 values in the order built by guardarMuestraDesdeTabla. Returns false if
	 * the tree count is blank, or if the aforo group and both afectados groups (2 to 6 and 8 to
	 * 12) are all empty. Index 7, the percentage, is not checked.
	 */
	private boolean validarValoresEntrada(List<String> valores, String numArboles) {
		
		if(StringUtils.isBlank(numArboles)) {
			return false;
		}
		
		if (!hayQueGuardarMuestraAforo(valores.get(0), valores.get(1)) && 
				(!hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5), valores.get(6))) &&
				(!hayQueGuardarMuestraAfeccion(valores.get(8), valores.get(9), valores.get(10), valores.get(11), valores.get(12))) ) {
			return false;
		}
		
		return true;
		
	}

	/**
	 * Guarda la muestra en el modelo de datos.
	 * 
	 * @param valores
	 * @param indice posición correspondiente al listado de estratos
	 */
	private void guardarMuestraEnModeloDeDatos(List<String> valores, int indice) {

		// Both checks run before anything is stored, so a blank or all-zero group adds no sample.
		// Any non-numeric afectados text throws NumberFormatException here, before the model is
		// touched.
		boolean hayQueGuardarMuestraAforo = hayQueGuardarMuestraAforo(valores.get(0), valores.get(1));
		boolean hayQueGuardarMuestraAfeccion = hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5), valores.get(6));
		
		if(hayQueGuardarMuestraAforo) {
			MuestraProduccion produccion = new MuestraProduccion();
			// Converts Spanish-formatted input: thousands dots are removed, then the decimal comma
			// becomes a dot. For example, "1.234,5" becomes "1234,5" and then "1234.5". A blank
			// field is stored as 0.
			produccion.setFrutosKgArbol(StringUtils.isBlank(valores.get(0)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valores.get(0).replace(".", "").replace(",", ".")));
			produccion.setFrutosSuelo(StringUtils.isBlank(valores.get(1)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valores.get(1).replace(".", "").replace(",", ".")));
			
			((Estrato25X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indice))
				.getMuestrasProduccion().add(produccion);
		}
		
		if(hayQueGuardarMuestraAfeccion) {
			MuestraAfeccion afeccion = new MuestraAfeccion();
			// Thousands dots are removed before parsing, so "1.200" becomes 1200. Blank fields are
			// stored as 0.
			afeccion.setAfectados1(StringUtils.isBlank(valores.get(2)) ? 0 : Integer.parseInt(valores.get(2).replace(".", "")));
			afeccion.setAfectados2(StringUtils.isBlank(valores.get(3)) ? 0 : Integer.parseInt(valores.get(3).replace(".", "")));
			afeccion.setAfectados3(StringUtils.isBlank(valores.get(4)) ? 0 : Integer.parseInt(valores.get(4).replace(".", "")));
			afeccion.setAfectados4(StringUtils.isBlank(valores.get(5)) ? 0 : Integer.parseInt(valores.get(5).replace(".", "")));
			afeccion.setAfectados5(StringUtils.isBlank(valores.get(6)) ? 0 : Integer.parseInt(valores.get(6).replace(".", "")));
			afeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valores.get(7)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valores.get(7)));
			
			((Estrato25X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(indice))
				.getMuestrasAfeccion().add(afeccion);
		}

	}
	
	/**
	 * A value of zero still counts as data here. Only when both fields are blank is there nothing
	 * to save, unlike the afectados check.
	 */
	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {
		if(StringUtils.isBlank(frutosKgArbol) && StringUtils.isBlank(frutosSuelo)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns true only if some field is non-blank and parses to a non-zero value. Text such as
	 * "0" alone gives false. Evaluation stops at the first non-zero field, so later fields are not
	 * parsed.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
		if((!StringUtils.isBlank(afectados1) && Integer.parseInt(afectados1.replace(".", "")) != 0) ||
			(!StringUtils.isBlank(afectados2) && Integer.parseInt(afectados2.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(afectados3) && Integer.parseInt(afectados3.replace(".", "")) != 0) ||  
			(!StringUtils.isBlank(afectados4) && Integer.parseInt(afectados4.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(afectados5) && Integer.parseInt(afectados5.replace(".", "")) != 0)) {
			
			return true;
		}
		return false;
	}
	
	/**
	 * The "Unidades muestreadas" field stays editable only while the summary counts no production
	 * samples and no afección samples. Once either count is above 0 the field is locked.
	 */
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		// habilitamos el campo "Unidades muestreadas" si el número de muestras totales es 0
		if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getNumeroMuestrasProduccion().intValue() == 0 
				&& this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
						.getNumeroMuestrasAfeccion().intValue() == 0) {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		} else {
			this.textFieldUnidadesMuestreadas.setDisable(true);
		}
	}

	/**
	 * Ejecuta el cálculo correspondiente al modelo y tipo de muestreo y recarga los valores.
	 */
	public void realizacionCalculosUnaAfeccion() {
		
		// The calculation is chosen from the model, sampling type and calculation type of the
		// current tasación. loadValues afterwards refreshes the screen from the updated model.
		FactoriaCalculos.getInstance().obtenerCalculo(this.getTasacionHC().getCabecera().getModelo(), 
				this.getTasacionHC().getPeritacion().getTipoMuestreo(), 
				this.getTasacionHC().getPeritacion().getTipoCalculo())
			.realizarCalculos();
		
		loadValues();
		
	}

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

	public List<Muestreo2525CitricosPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo2525CitricosPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}

	/**
	 * Every controller reads and writes the same static instance held by MainApp.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	private static void validarDecimalLoadListeners33(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	private static void validarEnteroLoadListeners32(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
	}
	private static void validarDecimalLoadListeners31(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 1));
	}
	private static void validarEnteroLoadListeners30(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	private static void validarDecimalLoadListeners29(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	private static void validarDecimalLoadListeners28(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	private static void validarDecimalLoadListeners27(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}	
	private static void validarEnteroLoadListeners26(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	private static void validarEnteroLoadListeners25(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	private static void validarDecimalLoadListeners24(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}	
	private static void validarEnteroLoadListeners23(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	private static void validarEnteroLoadListeners22(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	private static void validarEnteroLoadListeners21(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 9));
	}
	private static void validarDecimalLoadListeners20(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	private static void validarDecimalLoadListeners19(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
	}
	private static void validarDecimalLoadListenersEstrato18(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 5, 2));
	}
	private static void validarDecimalLoadListenersEstrato17(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
	}
	private static void validarEnteroLoadListenersEstrato16(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarLongitudLoadListenersEstrato15(KeyEvent event) {
		ValidacionPeritoUtils.lenghtValidation(event);
	}
	private static void validarEnteroTabla14(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla13(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla12(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla11(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla10(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla9(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla8(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla7(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla6(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarEnteroTabla5(KeyEvent event) {
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
	}
	private static void validarDecimalTabla4(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
	}
	private static void validarDecimalTabla3(KeyEvent event) {
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
	}
	
	private void guardarMuestraDesdeTabla(AgroTextFieldNumerico campoFrutosKgArbol, AgroTextFieldNumerico campoFrutosSuelo, 
			AgroTextFieldNumerico campoAfectados1, AgroTextFieldNumerico campoAfectados2, 
			AgroTextFieldNumerico campoAfectados3, AgroTextFieldNumerico campoAfectados4, AgroTextFieldNumerico campoAfectados5, AgroTextFieldNumerico campoPorcentaje,
			AgroTextFieldNumerico campoAfectadosB1, AgroTextFieldNumerico campoAfectadosB2, AgroTextFieldNumerico campoAfectadosB3, AgroTextFieldNumerico campoAfectadosB4, 
			AgroTextFieldNumerico campoAfectadosB5, Muestreo2525CitricosPestanaEstratoController controller, ActionEvent event) {
		// The order of this list fixes the indices the other methods rely on. 0 is kg per tree, 1
		// is fruit on the ground, 2 to 6 are afectados 1 to 5, 7 is the percentage, and 8 to 12
		// are afectados B1 to B5.
		List<String> valores = Arrays.asList(
				campoFrutosKgArbol.getText(),
				campoFrutosSuelo.getText(),
				campoAfectados1.getText(),
				campoAfectados2.getText(),
				campoAfectados3.getText(),
				campoAfectados4.getText(),
				campoAfectados5.getText(),
				campoPorcentaje.getText(),
				campoAfectadosB1.getText(),
				campoAfectadosB2.getText(),
				campoAfectadosB3.getText(),
				campoAfectadosB4.getText(),
				campoAfectadosB5.getText());
		
		// Nothing is stored unless the tab's number of trees is filled in and at least one group
		// holds data.
		if(validarValoresEntrada(valores, controller.getTextFieldNumArboles().getText())) {
			// Tab numbers start at 1 and the estrato list starts at 0, so tab 1 writes to estrato
			// index 0.
			guardarMuestraEnModeloDeDatos(valores, controller.getNumeroPestana().intValue() - 1);
			// This order matters. The sample must be in the model before the calculation runs, and
			// the enable check reads the summary counts only after the calculation and reload.
			realizacionCalculosUnaAfeccion();
			habilitarDeshabilitarUnidadesMuestreadas();
		}		
	}
	
	private static void abrirDetalleAfeccionTotal(Muestreo2525CitricosPestanaEstratoController controller, ActionEvent event) {
		controller.abrirDetalleMuestrasAfeccionTotal(event);
		
	}

	private static void abrirDetalleAforo(Muestreo2525CitricosPestanaEstratoController controller, ActionEvent event) {
		controller.abrirDetalleMuestrasAforo(event);
		
	}
	
}
