package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import agro.tasclient.utils.ValidacionesUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the definitive olive sampling screen. It checks and saves each sample row from a
 * tab, reruns the calculation, and locks the sampled-units field and sample-type combo once
 * samples exist.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable {

	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;
	@FXML
	private JFXComboBox<String> comboBoxTipoMuestra;

    //***************** PESTAÑA CONTROLADOR OLIVAR ****************************************
    //***************** MÉTODOS PARA TRATAR LAS MUESTRAS *********************************

    public void realizarCalculosOlivar() {
        // The calculation is chosen by model, sampling type and calculation type. loadValues
        // afterwards refreshes the screen with the results.
        FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(),
                getTasacionHC().getPeritacion().getTipoMuestreo(), getTasacionHC().getPeritacion().getTipoCalculo())
                .realizarCalculos();
        loadValues();
    }
    
    //***************** MÉTODOS PARA GUARDAR LAS MUESTRAS *******************************
    
    public boolean validarValoresEntrada(List<String> listaValoresEntrada, String numeroAc) {
    	// Returns true only when the tree count is filled in, the diameters are not combined with
    	// more than one sampled unit, and there is either aforo data or a non-zero afección value.
    	// When diameters are rejected, the user gets an alert. A blank tree count fails silently.
    	boolean validado=false;
    	if (informadoDiametrosYUnidadesMuestreadasMayorQue1(listaValoresEntrada.get(0), listaValoresEntrada.get(1), 
        		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getUnidadesMuestreadas())) {
        	AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR", "AVISO", "Con Unidades Muestreadas mayor que 1, no se pueden introducir diámetros", true, null,
        			this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
        }else {
        	if (StringUtils.isBlank(numeroAc)) {
            } else {
            	if (hayQueGuardarMuestrasAforo(listaValoresEntrada)||hayQueGuardarMuestrasAfeccion(listaValoresEntrada)){
            		validado=true;
                }
            }
        }
        return validado;
    }
    
    /**
     * Decides whether the calculation may run after a sample is saved. It passes when the summary
     * already has a non-zero frutos/kg, or index 10 of the list is blank or zero, or the sample
     * type is not 2 and no fruit on the ground was recorded earlier. Otherwise the caller shows
     * the "frutos/kilo" warning instead.
     */
    private boolean frutosKiloCorrectos (List<String> listaValoresEntrada) {
    	boolean correcto=false;
    	boolean frutosKgNulo=false, aforoNulo=false;
    	
    	if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg()==null ||
        		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getFrutosKg().doubleValue()==0d) {
        	frutosKgNulo=true;
        }
        
    	int tipoMuestra = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getTipoMuestra();
    	// A missing earlier ground-fruit count is treated as 0.
    	int frutosSuelo = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().getFrutosSueloOlivo()==null ? 0 :
    		getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().getFrutosSueloOlivo().intValue();
    	
    	// Index 10 is textFieldKilosCaidos in the list built by confirmarMuestraEnTabla.
    	if (StringUtils.isBlank(listaValoresEntrada.get(10))||
                Utils.stringToBigDecimal(listaValoresEntrada.get(10).replace(".","").replace(",", ".")).equals(BigDecimal.ZERO)){
    		aforoNulo=true;
    	}
    	
    	if (!frutosKgNulo || aforoNulo || (tipoMuestra!=2 && frutosSuelo==0)){
    		correcto=true;
        }
    	return correcto;
    }
    
    /**
     * Blank diameters count as 0. Only the comma is swapped, so "12,5" parses as 12.5. Any other
     * non-numeric text throws NumberFormatException.
     */
    private boolean informadoDiametrosYUnidadesMuestreadasMayorQue1(String diametroMayor, String diametroMenor, int nArbolesUnidades) {
		boolean informadoDiametros = false;
		double diametroMayorDbl = StringUtils.isBlank(diametroMayor) ? 0d : Double.parseDouble(diametroMayor.replace(",", "."));
		double diametroMenorDbl = StringUtils.isBlank(diametroMenor) ? 0d : Double.parseDouble(diametroMenor.replace(",", "."));
		
		if (nArbolesUnidades > 1 && (diametroMayorDbl > 0d || diametroMenorDbl > 0d)) {
			informadoDiametros = true;
		}
		return informadoDiametros;
	}

    
    /**
     * Either aforo (index 8) or kilos caídos (index 10) having text is enough. Zero is not
     * filtered out here, unlike the afección check.
     */
    public boolean hayQueGuardarMuestrasAforo(List<String> listaValoresEntrada){
    	if ((StringUtils.isBlank(listaValoresEntrada.get(8))) && StringUtils.isBlank(listaValoresEntrada.get(10))){
    		return false;
        } else {
            return true;
        }
    }
    
    /**
     * Dots are removed as thousands separators, so "1.200" counts as 1200. A comma in the value
     * throws NumberFormatException. Both blank and zero mean "nothing to save".
     */
    public boolean hayQueGuardarMuestrasAfeccion(List<String> listaValoresEntrada){
        if ((!StringUtils.isBlank(listaValoresEntrada.get(11)) && Integer.parseInt(listaValoresEntrada.get(11).replace(".","")) != 0) || 
                (!StringUtils.isBlank(listaValoresEntrada.get(12)) && Integer.parseInt(listaValoresEntrada.get(12).replace(".","")) != 0)){
            return true;
        } else {
            return false;
        }
    }



    /**
     * Unlike the list variant, dots are not stripped here, so "1.200" throws
     * NumberFormatException.
     */
    public boolean hayQueGuardarMuestraAfeccion(String verticilos, String puntaBrotes){
        boolean resultado;
        if ((!StringUtils.isBlank(verticilos) && Integer.parseInt(verticilos) != 0) || (!StringUtils.isBlank(puntaBrotes) && Integer.parseInt(puntaBrotes) != 0)){
            resultado = true;
        } else {
            resultado = false;
        }
        return resultado;
    }

    /**
     * The sampled-units field stays editable only while no production or afección sample exists,
     * so it cannot change under samples already entered.
     */
    public void habilitarDeshabilitarUnidadesMuestreadas(){
        if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasProduccion().intValue()== 0 &&
                getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasAfeccion().intValue() == 0){
            textFieldUnidadesMuestreadas.setDisable(false);
        }else{
            textFieldUnidadesMuestreadas.setDisable(true);
        }
    }

    /**
     * The sample type can change only while there are no production samples.
     */
    public void habilitarDeshabilitarTipoMuestra(){
        if (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getNumeroMuestrasProduccion().intValue() == 0){
            comboBoxTipoMuestra.setDisable(false);
        }else{
            comboBoxTipoMuestra.setDisable(true);
        }
    }

    /**
     * True as soon as any risk to assess is reported as "L" for the current plan, line and module.
     * The loop stops at the first match. A null state is skipped.
     */
    private boolean existenRiesgosPlantacion() {
        List<RiesgoTasar> listaRiesgos = ValidacionesUtils.getRiesgoTasar();
        boolean existenRiesgos = false;

        if (Utils.collectionNullCheck(listaRiesgos)) {
            String estado = StringUtils.EMPTY;
            ValidacionesService validacionesService = new ValidacionesService();

            for (int i = 0; i < listaRiesgos.size(); i++) {
                estado = validacionesService.obtenerRiesgoPlantacion(listaRiesgos.get(i).getCodigo(),
                        MainApp.tasacionHC.getIdentificador().getPlan().toString(),
                        MainApp.tasacionHC.getCabecera().getLinea().toString(),
                        MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
                // The literal comes first in the null check so a null state cannot throw.
                if (estado != null && estado.equals("L")) {
                    existenRiesgos = true;
                    break;
                }
            }
        }
        return existenRiesgos;
    }
    
    public JFXTextField getTextFieldUnidadesMuestreadas() {
        return textFieldUnidadesMuestreadas;
    }

    public void setTextFieldUnidadesMuestreadas(JFXTextField textFieldUnidadesMuestreadas) {
        this.textFieldUnidadesMuestreadas = textFieldUnidadesMuestreadas;
    }

    public JFXComboBox<String> getComboBoxTipoMuestra() {
        return comboBoxTipoMuestra;
    }

    public void setComboBoxTipoMuestra(JFXComboBox<String> comboBoxTipoMuestra) {
        this.comboBoxTipoMuestra = comboBoxTipoMuestra;
    }
    
  //********************************* MÉTODOS DE VALIDACIÓN DE DATOS ****************************
    
    private static void soloEntero2Digitos(KeyEvent event){
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 2));
    }

    private static void soloDecimal4Con1(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 1);
    	Utils.stringToBigDecimal(text);
    }
    
    private static void soloEntero4Con2(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2);
    	Utils.stringToInteger(text);
    }
    
    private static void soloDecimalRango0a6(KeyEvent event){
    	// One integer digit and one decimal, limited to the range 0.0 to 6.0.
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDecWithRange(event, 1, 1, 0.0, 6.0);
    	Utils.stringToBigDecimal(text);
    }
    
    private static void soloEnteroLongitud9a(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9b(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9c(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloDecimal9Con2(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);
    	Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2a(KeyEvent event) {
		String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2b(KeyEvent event) {
		String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloEntero3Con2(KeyEvent event){
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
    	Utils.stringToInteger(text);
    }
    
    private static void soloDecimal3Con2c(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2d(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2e(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloEnteroLongitud9d(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9e(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloEnteroLongitud9f(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 9);
        Utils.stringToInteger(text);
    }
    
    private static void soloDecimal3Con2f(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2g(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloEnteroLongitud6(KeyEvent event){
        String text = ValidacionPeritoUtils.numericValidationAndLength(event, 6);
        Utils.stringToInteger(text);
    }
    
    private static void validarLongitud(KeyEvent event){
    	ValidacionPeritoUtils.lenghtValidation(event);
    }
    
    private static void soloEnteroLongitud5a(KeyEvent event){
    	String text = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
        Utils.stringToInteger(text);
    }

    private static void soloEnteroLongitud5b(KeyEvent event){
    	String text = ValidacionPeritoUtils.numericValidationAndLength(event, 5);
        Utils.stringToInteger(text);
    }

    // Con muestras en kilos se admiten decimales; en otro caso, solo enteros
    private void filtrarSegunTipoMuestra(KeyEvent event){
        // The match is case-sensitive on "Kilos". Kilo samples take 3 integer digits with 2
        // decimals, and counts take up to 6 digits.
        if (((String)comboBoxTipoMuestra.getValue()).contains("Kilos")){
        	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
        	Utils.stringToBigDecimal(text);
        } else {
        	String text = ValidacionPeritoUtils.numericValidationAndLength(event, 6);
        	Utils.stringToBigDecimal(text);
        }
    }
    
    private static void soloDecimal3Con2h(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal3Con2i(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal2Con2a(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 2, 2);
		Utils.stringToBigDecimal(text);
    }
    
    private static void soloDecimal2Con2b(KeyEvent event) {
    	String text = ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 2, 2);
		Utils.stringToBigDecimal(text);
    }

    /**
     * ENTER triggers the button's action. SPACE is consumed, so it goes no further and does not
     * reach other handlers.
     */
    private static void pulsarBotonConTeclado(Button botonMuestras, KeyEvent event){
    	if (event.getCode() == KeyCode.ENTER) {
    		botonMuestras.fireEvent(new ActionEvent());
        }else if(event.getCode()== KeyCode.SPACE){
            event.consume();
        }
    }
    
    private void confirmarMuestraEnTabla(AgroTextFieldNumerico textFieldDiametroMayor, AgroTextFieldNumerico textFieldDiametroMenor,
			JFXComboBox comboBoxForma, JFXComboBox comboBoxDensidad, AgroTextFieldNumerico textFieldDistanciaTronco, 
			AgroTextFieldNumerico textFieldAltura, JFXComboBox comboBoxCrecimiento, JFXComboBox comboBoxAnchoCopa, 
			AgroTextFieldNumerico textFieldAforo, AgroTextFieldNumerico textFieldFrutosKg, AgroTextFieldNumerico textFieldKilosCaidos,
			AgroTextFieldNumerico textFieldVerticilos, AgroTextFieldNumerico textFieldBorde, AgroTextFieldNumerico textFieldNumeroArboles,
			Muestreo4625DefinitivaOlivarPestanaEstratoController controlador, ActionEvent event) {
    	// The position of each value is the contract every validator here relies on: 0-1
    	// diameters, 8 aforo, 9 frutos/kg, 10 kilos caídos, 11 verticilos, 12 borde, 13 número de
    	// árboles. Reordering it breaks all index lookups. Arrays.asList gives a fixed-size list.
    	List<String> listaValoresEntrada = Arrays.asList(textFieldDiametroMayor.getText(), textFieldDiametroMenor.getText(),
    			(String)comboBoxForma.getSelectionModel().getSelectedItem(), (String)comboBoxDensidad.getSelectionModel().getSelectedItem()
    			,textFieldDistanciaTronco.getText(), textFieldAltura.getText(),(String)comboBoxCrecimiento.getSelectionModel().getSelectedItem(),
                (String)comboBoxAnchoCopa.getSelectionModel().getSelectedItem(),textFieldAforo.getText(), textFieldFrutosKg.getText(),
                textFieldKilosCaidos.getText(),textFieldVerticilos.getText(), textFieldBorde.getText(), textFieldNumeroArboles.getText());
		
        
        if (validarValoresEntrada (listaValoresEntrada, controlador.getTextFieldNumArboles().getText())) {
        	// The tab number is 1-based, so tab 1 is stored at index 0.
        	guardarMuestraEnModeloDeDatos(listaValoresEntrada, controlador.getNumeroPestana().intValue()-1);
            // The sample is saved before this check, so it is kept even when the calculation is
            // skipped.
            if (frutosKiloCorrectos(listaValoresEntrada)) {
            	realizarCalculosOlivar();
            } else {
            	AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR", "AVISO", "Debe introducir frutos/kilo para realizar el cálculo", true, null,
            			this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
            	
                this.loadValues();
            }
            
            // These run last, after the save and the recalculation, so they read the sample counts
            // as they stand then.
            habilitarDeshabilitarUnidadesMuestreadas();
            habilitarDeshabilitarTipoMuestra();
        }
    }
    
    private static void abrirDetalleAfeccionTotal(Muestreo4625DefinitivaOlivarPestanaEstratoController controlador, ActionEvent event) {
    	controlador.abrirDetalleMuestrasAfeccionTotal(event);
    }

    private static void abrirDetalleAforo(Muestreo4625DefinitivaOlivarPestanaEstratoController controlador, ActionEvent event) {
    	controlador.abrirDetalleMuestrasAforo(event);
    }

}
