package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoUnaAfeccionCereza;
import agro.tasclient.muestreo.frutales.definitiva.calculo.CalculoUnaAfeccionRestoFrutales;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ValidacionPeritoUtils;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.TablaPorcentajesAfeccion;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;

public class Muestreo1818FrutalesDefinitivaController implements Initializable {
	
	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;
	
	private String[] combosMuestreo;

	private HojaCampoMuestreoController hojaCampoMuestreoController;
	
	private List<Muestreo1818FrutalesPestanaEstratoController> listadoEstratos = null;
	
	private boolean validarValoresEntrada(List<String> valores, String unidadesMuestrear) {
		if (StringUtils.isBlank(unidadesMuestrear)) {
			return false;
		}
		// The percentage fields at indices 6 and 11 play no part in this decision. A sample is
		// saved only when the tree count is filled and at least one group has data: the aforo pair
		// is fully filled, or either afección group has a non-zero count.
		if (hayQueGuardarMuestraAforo(valores.get(0), valores.get(1)) || hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5)) ||  hayQueGuardarMuestraAfeccion(valores.get(7), valores.get(8), valores.get(9), valores.get(10))) {
			return true;
		}
		return false;
	}
	
	private void guardarMuestraEnModeloDeDatos(List<String> valores, int indiceEstrato) {
		boolean aforo = hayQueGuardarMuestraAforo(valores.get(0), valores.get(1));
		boolean afeccionA = hayQueGuardarMuestraAfeccion(valores.get(2), valores.get(3), valores.get(4), valores.get(5));
		boolean afeccionB = hayQueGuardarMuestraAfeccion(valores.get(7), valores.get(8), valores.get(9), valores.get(10));
		if (aforo) {
			MuestraProduccion muestra = new MuestraProduccion();
			// Numbers arrive in Spanish format, so dots are stripped as thousands separators and
			// the comma becomes the decimal point. For example, "1.234,5" becomes "1234.5".
			muestra.setFrutosKgArbol(StringUtils.isBlank(valores.get(0)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(0).replace(".", "").replace(",", ".")));
			muestra.setFrutosSuelo(StringUtils.isBlank(valores.get(1)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(1).replace(".", "").replace(",", ".")));
			((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().add(muestra);
		}
		if (afeccionA) {
			MuestraAfeccion muestra = new MuestraAfeccion();

			// Only dots are removed, so "1.200" parses as 1200. Blank means zero.
			muestra.setAfectados1(StringUtils.isBlank(valores.get(2)) ? 0 : Integer.parseInt(valores.get(2).replace(".", "")));
			muestra.setAfectados2(StringUtils.isBlank(valores.get(3)) ? 0 : Integer.parseInt(valores.get(3).replace(".", "")));
			muestra.setAfectados3(StringUtils.isBlank(valores.get(4)) ? 0 : Integer.parseInt(valores.get(4).replace(".", "")));
			muestra.setAfectados4(StringUtils.isBlank(valores.get(5)) ? 0 : Integer.parseInt(valores.get(5).replace(".", "")));
			muestra.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valores.get(6)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(6)));
			
			((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion().add(muestra);
		}
		if (afeccionB) {
			MuestraAfeccion muestra = new MuestraAfeccion();

			muestra.setAfectados1(StringUtils.isBlank(valores.get(7)) ? 0 : Integer.parseInt(valores.get(7).replace(".", "")));
			muestra.setAfectados2(StringUtils.isBlank(valores.get(8)) ? 0 : Integer.parseInt(valores.get(8).replace(".", "")));
			muestra.setAfectados3(StringUtils.isBlank(valores.get(9)) ? 0 : Integer.parseInt(valores.get(9).replace(".", "")));
			muestra.setAfectados4(StringUtils.isBlank(valores.get(10)) ? 0 : Integer.parseInt(valores.get(10).replace(".", "")));
			muestra.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valores.get(11)) ? new BigDecimal(0) : agro.tasclient.utils.Utils.stringToBigDecimal(valores.get(11)));
			
			((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion().add(muestra);
		}		
	}
	
	public boolean hayQueGuardarMuestraAforo(String textKilos, String textSuelo) {
		// An aforo sample needs both kilos and ground fruit, so one blank field discards the pair.
		// The blank-to-zero branches when storing are then never reached for aforo.
		if (!StringUtils.isBlank(textKilos) && !StringUtils.isBlank(textSuelo) ) {
			return true;
		}
		return false;
	}
	
	public boolean hayQueGuardarMuestraAfeccion(String textA, String textB, String textC, String textD) {
		// Blank or zero counts do not count as data. A value with anything but digits and dots
		// throws NumberFormatException here, before anything is stored.
		if ( (!StringUtils.isBlank(textA) && Integer.parseInt(textA.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(textB) && Integer.parseInt(textB.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(textC) && Integer.parseInt(textC.replace(".", "")) != 0) || 
			(!StringUtils.isBlank(textD) && Integer.parseInt(textD.replace(".", "")) != 0) ) {
			return true;
		}
		return false;
	}
	
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		// Units sampled stay editable only while the summary holds no production and no afección
		// samples. Once samples exist the field is locked, because the stored means were divided
		// by it.
		if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getNumeroMuestrasProduccion().intValue() == 0 &&
			getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion().intValue() == 0) {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		}
		else {
			this.textFieldUnidadesMuestreadas.setDisable(true);
		}
	}
	
	private void calculoMediasYTotalesAforo(int indiceEstrato) {
		int numeroMuestras = ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().size();
		// These sums are ints, so each double added through += is narrowed to a whole number
		// before it accumulates.
		int sumaFrutosKgArbol = 0;
		int sumaFrutosKgSuelo = 0;
		for (int i=0; i<numeroMuestras; i++) {
			sumaFrutosKgArbol += ((MuestraProduccion) ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().get(i)).getFrutosKgArbol().doubleValue();
			sumaFrutosKgSuelo += ((MuestraProduccion) ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasProduccion().get(i)).getFrutosSuelo().doubleValue();
		}
		
		// The mean divides by samples times units sampled. If the product is zero it is forced to
		// 1 so the division cannot fail. For example, a sum of 150 over 3 samples of 5 units gives
		// 150 / 15 = 10.00.
		BigDecimal unidadesMuestreadas = new BigDecimal(numeroMuestras).multiply(new BigDecimal(getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
		if (unidadesMuestreadas.intValue() == 0)
			unidadesMuestreadas = new BigDecimal(1);
		
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setFrutosKgArbolMedia(numeroMuestras==0? new BigDecimal(0) : new BigDecimal(sumaFrutosKgArbol).divide(unidadesMuestreadas,2,RoundingMode.HALF_EVEN));
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setFrutosSueloMedia(numeroMuestras==0? new BigDecimal(0) : new BigDecimal(sumaFrutosKgSuelo).divide(unidadesMuestreadas,2,RoundingMode.HALF_EVEN));
	}
	
	/**
	 * Sums the four quality-class counts over all samples. The total percentage is the mean of the
	 * legal class weights from the summary table, weighted by those counts. For example, counts 10
	 * and 5 with weights 0 and 50 give (0 + 250) / 15 = 16.67.
	 */
	private void calculoMediasYTotalesAfeccion(int indiceEstrato, List<MuestraAfeccion> muestrasAfeccion) {
		// Resumen legal
		TablaPorcentajesAfeccion resumenLegal = getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

		int numeroMuestras = muestrasAfeccion.size();
		int totalAfect1 = 0;
		int totalAfect2 = 0;
		int totalAfect3 = 0;
		int totalAfect4 = 0;
		for (int i=0; i<numeroMuestras; i++) {
			totalAfect1 += muestrasAfeccion.get(i).getAfectados1();
			totalAfect2 += muestrasAfeccion.get(i).getAfectados2();
			totalAfect3 += muestrasAfeccion.get(i).getAfectados3();
			totalAfect4 += muestrasAfeccion.get(i).getAfectados4();
			
			//calcular porc afeccion muestra
			String porcentaje = calculoPorcAfeccionMuestra(String.valueOf(muestrasAfeccion.get(i).getAfectados1()),String.valueOf(muestrasAfeccion.get(i).getAfectados2()),String.valueOf(muestrasAfeccion.get(i).getAfectados3()),String.valueOf(muestrasAfeccion.get(i).getAfectados4()));
			// Each sample's stored percentage is overwritten with the recalculated one. The stored
			// value therefore always follows the summary table, not what was typed.
			muestrasAfeccion.get(i).setPorcentajeAfeccionMuestra(StringUtils.isBlank(porcentaje) ? new BigDecimal(0): agro.tasclient.utils.Utils.stringToBigDecimal(porcentaje.replace(".", "").replace(",", ".")));
		}
		
		double acumuladoGlobalAfeccion = (double) totalAfect1 * resumenLegal.getAfeccionCalidad1().doubleValue() +
									 	 (double) totalAfect2 * resumenLegal.getAfeccionCalidad2().doubleValue() +
									 	 (double) totalAfect3 * resumenLegal.getAfeccionCalidad3().doubleValue() +
									 	 (double) totalAfect4 * resumenLegal.getAfeccionCalidad4().doubleValue();
		double numeroOrganosCalidad = (double) totalAfect1 + totalAfect2 + totalAfect3 + totalAfect4;
		// With no organs counted the total is 0 rather than a division by zero.
		BigDecimal porcenatjeTotal = numeroOrganosCalidad==0.0? new BigDecimal(0) : new BigDecimal(Calculos.redondear(acumuladoGlobalAfeccion / numeroOrganosCalidad, 2));
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados1Total(totalAfect1);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados2Total(totalAfect2);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados3Total(totalAfect3);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setAfectados4Total(totalAfect4);
		((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).setPorcentajeAfeccionTotal(porcenatjeTotal);
	}
	/**
	 * Uses the stratum's own stored afección samples.
	 */
	private void calculoMediasYTotalesAfeccion(int indiceEstrato) {
		calculoMediasYTotalesAfeccion(indiceEstrato, ((Estrato18X) getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccion());
	}
	
	public void realizacionCalculosUnaAfeccion() {
		// Exactly three strata are recalculated, indices 0 to 2, so the model must hold at least
		// three.
		for (int i=0; i<3; i++) {
			calculoMediasYTotalesAforo(i);
			calculoMediasYTotalesAfeccion(i);	
		}
		
		// The system code is the text before the first "-" of the selected combo entry. For
		// example, "17 - ..." gives 17. Code 17 uses the rest-of-fruit calculation and any other
		// code uses the cherry one. A combo text without a leading number throws
		// NumberFormatException.
		if (Integer.parseInt(((String) hojaCampoMuestreoController.SistemasCalculo.getValue()).split("-")[0].trim()) == 17) {
			// The per-stratum totals above are refreshed before this calculation runs.
			CalculoUnaAfeccionRestoFrutales calculoOneDangerRestOfFruits = (CalculoUnaAfeccionRestoFrutales) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(),18,17);
			calculoOneDangerRestOfFruits.realizarCalculos();
		} else {
			CalculoUnaAfeccionCereza calculoOneDangerCherry = (CalculoUnaAfeccionCereza) FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 18, 18);
			calculoOneDangerCherry.realizarCalculos();
		}

		loadValues();
	}
	
	/**
	 * Equal counts are accepted. Only frozen counts above the total show a warning and return
	 * false.
	 */
	public boolean validarOrganosProduccion(int organosProduccionTotales, int organosProdcueionHelados) {
		if (organosProdcueionHelados > organosProduccionTotales) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error", "Org.Prod.Helados debe ser menor o igual a Org.Prod.Totales", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}
		else {
			return true;
		}	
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

	public List<Muestreo1818FrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	public void setListadoEstratos(List<Muestreo1818FrutalesPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	
	/**
	 * All reads and writes go to the shared model held statically in MainApp, not to a copy.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	
	private static void validarTeclaEntero2_30(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 2));
	}

	
	private static void validarTeclaDecimal4_1_29(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 1));
	}

	
	private static void validarTeclaEntero9_28(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	private static void validarTeclaDecimal3_2_27(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaDecimal3_2_26(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaDecimal3_2_25(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaEntero9_24(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	private static void validarTeclaEntero9_23(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	private static void validarTeclaDecimal3_2_22(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaEntero9_21(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	private static void validarTeclaEntero9_20(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	private static void validarTeclaEntero9_19(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	
	private static void validarTeclaDecimal3_2_18(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaDecimal3_2_17(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaDecimal3_2_16(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaDecimal3_2_15(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	
	private static void validarTeclaEntero6_14(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 6));
	}

	
	private static void validarTeclaLongitud_13(KeyEvent e) {
		ValidacionPeritoUtils.lenghtValidation(e);
	}

	
	private static void validarTeclaEntero3_12(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_11(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_10(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_9(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_8(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_7(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_6(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaEntero3_5(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
	}

	
	private static void validarTeclaDecimal4_2_4(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	
	private static void validarTeclaDecimal4_2_3(KeyEvent e) {
		agro.tasclient.utils.Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	
	/**
	 * The list order fixes the indices used elsewhere. 0 and 1 are aforo kilos and ground fruit, 2
	 * to 5 and 7 to 10 are the two groups' counts, and 6 and 11 are their percentages.
	 */
	private void guardarMuestraDesdeCampos(final AgroTextFieldNumerico aforoKilosArbol,final AgroTextFieldNumerico aforoSuelo,final AgroTextFieldNumerico afA,final AgroTextFieldNumerico afB,final AgroTextFieldNumerico afC,final AgroTextFieldNumerico afD,final AgroTextFieldNumerico afE,final AgroTextFieldNumerico afA_,final AgroTextFieldNumerico afB_,final AgroTextFieldNumerico afC_,final AgroTextFieldNumerico afD_,final AgroTextFieldNumerico afE_, final Muestreo1818FrutalesPestanaEstratoController estrato,final ActionEvent e) {
		List<String> valores = Arrays.asList(aforoKilosArbol.getText(),aforoSuelo.getText(),afA.getText(),afB.getText(),afC.getText(),afD.getText(),afE.getText(),afA_.getText(),afB_.getText(),afC_.getText(),afD_.getText(),afE_.getText());
		if (validarValoresEntrada(valores, estrato.getTextFieldNumArboles().getText())) {
			// Tab numbers start at 1 and strata indices at 0.
			guardarMuestraEnModeloDeDatos(valores, estrato.getNumeroPestana().intValue() - 1);
			// Recalculation follows the save so totals include the new sample. The units field is
			// then locked according to the updated summary counts.
			realizacionCalculosUnaAfeccion();
			habilitarDeshabilitarUnidadesMuestreadas();
		}
	}

	
	private static void abrirDetalleAfeccionTotal(final Muestreo1818FrutalesPestanaEstratoController estrato,final ActionEvent e) {
		estrato.abrirDetalleMuestrasAfeccionTotal(e);
	}

	
	private static void abrirDetalleAforo(final Muestreo1818FrutalesPestanaEstratoController estrato,final ActionEvent e) {
		estrato.abrirDetalleMuestrasAforo(e);
	}
}
