/*
 * Edits one sample of a stratum's total-affection sampling in a popup: it reads four affected
 * counts and an affection percentage from the shared appraisal held in MainApp, lets the user
 * change the counts by typing or with plus and minus buttons, and recomputes a weighted percentage
 * after every change. The dialog is usable only after init, which takes the parent controller, the
 * stratum number and the sample number shown in the parent's label, then attaches listeners and
 * loads the sample. On accept, the parent decides whether the counts may be stored; if so they are
 * written into the sample, the parent's table is reloaded and the stage closes, otherwise the
 * error label stays visible.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controlador del diálogo de afección total de una muestra
 * para Muestreo 1918.
 */
public class HojaCampoDialogMuestreo1918AfeccionTotalController implements Initializable {
    
    /**
     * log
     * */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918AfeccionTotalController.class);

    /**
     * FXML-injected controls; each place that parses the four count fields first removes '.'
     * characters, so the displayed text may carry grouping dots.
     */
    @FXML
    private ImageView imageViewCerrar;
    
    @FXML
    private JFXTextField textFieldAfectados1;
    
    @FXML
    private JFXTextField textFieldAfectados2;
    
    @FXML
    private JFXTextField textFieldAfectados3;
    
    @FXML
    private JFXTextField textFieldAfectados4;
    
    @FXML
    private JFXTextField textFieldPorcAfeccion;
    
    @FXML
    private Label lblMuestreoEstrato;
    
    @FXML
    private Label lblMuestraSeleccionada;
    
    /**
     * Hidden by init and shown by aceptar when the parent controller refuses the entered counts;
     * aceptar hides it again on success.
     */
    @FXML
    private Label lblError;

    /**
     * Número de la pestaña (estrato).
     */
    private Integer numeroPestana;

    /**
     * Controlador padre.
     */
    private HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionTotalController controladorOrigen = null;
    
    /**
     * Reference to the sample object inside the shared TasacionHC, located by cargarDatosTotales
     * and written only by aceptar; it is null until init has run, so aceptar must not be reached
     * before init.
     */
    private MuestraAfeccion muestraSeleccionada = null;
    
    /**
     * No-argument constructor so the FXML loader can create the controller; all setup waits for
     * init.
     */
    public HojaCampoDialogMuestreo1918AfeccionTotalController(){
        //Constructor por defecto
    }
    
    /**
     * Runs after FXML injection and before init, and only logs, so no field depends on it.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Inicializa el controlador
     * @param controlador el controlador
     * @param nombreEstrato el nombre del estrato
     */
    public void init(HojaCampoDialogMuestreo1918ValoresMuestreoAfeccionTotalController controlador, String nombreEstrato) {
        
        // The parent is kept for reading the sample label, validating in aceptar and reloading its
        // table after a save.
        this.controladorOrigen = controlador;
        // Stratum number is 1-based; cargarDatosTotales and aceptar subtract 1 to index lists, so
        // it must be set before cargarDatosTotales runs.
        this.numeroPestana = controlador.getNumeroEstrato();
        // Appends the stratum name to whatever text the label already has from the FXML, so
        // calling init twice would append it twice.
        this.lblMuestreoEstrato.setText(this.lblMuestreoEstrato.getText() + " " + nombreEstrato);
        lblError.setVisible(false);
        // Listeners are attached before the fields are filled, and filling them uses setText,
        // which changes text and not focus, so no recalculation runs during loading.
        this.loadListeners();
        this.cargarDatosTotales(nombreEstrato);
    }
    
    /**
     * Cargar datos totales
     * @param nombreEstrato el nombre del estrato
     */
    private void cargarDatosTotales(String nombreEstrato) {
        
        // Takes the text after the first ':' of the parent's selected-sample label as the 1-based
        // sample number, e.g. "Muestra: 3" gives 3; a label without ':' throws
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        int numeroMuestra = Integer.parseInt(this.controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
        // The number is appended with no separator added, so the label's FXML text supplies any
        // spacing.
        this.lblMuestraSeleccionada.setText(this.lblMuestraSeleccionada.getText() + numeroMuestra);
        
        // Both displayed numbers are 1-based and are turned into list positions: stratum 2, sample
        // 3 reads estrato.get(1).getMuestrasAfeccionTotal().get(2); the stratum entry is cast to
        // Estrato19X to reach the total-affection samples.
        this.muestraSeleccionada = ((Estrato19X) this.getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(this.numeroPestana - 1))
                .getMuestrasAfeccionTotal().get(numeroMuestra - 1);
        
        // A count never saved yet is null and is shown as "0", so the focus and button handlers
        // can always parse the field.
        this.textFieldAfectados1.setText(this.muestraSeleccionada.getAfectados1() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getAfectados1()));
        this.textFieldAfectados2.setText(this.muestraSeleccionada.getAfectados2() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getAfectados2()));
        this.textFieldAfectados3.setText(this.muestraSeleccionada.getAfectados3() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getAfectados3()));
        this.textFieldAfectados4.setText(this.muestraSeleccionada.getAfectados4() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getAfectados4()));
        // A null percentage shows "0,00"; a stored one is rounded to two decimals and formatted
        // with the same call and false flag as calculoPorcAfeccionMuestra, so loaded and
        // recomputed values look alike.
        this.textFieldPorcAfeccion.setText(this.muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(this.muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2)), Boolean.valueOf(false)).trim());
    }

    /**
     * Carga listeners
     */
    private void loadListeners() {
        
        // Each keystroke is handed to the validator with a length of 3, the same three-digit range
        // the plus buttons cap at 999.
        this.textFieldAfectados1.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
        });
        
        // Focus listeners fire on both gain and loss; only loss (newValue false) normalizes the
        // text and refreshes the percentage.
        this.textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                
                // al perder el foco del textfield
                if(!newValue){
                        
                    // A cleared field becomes "0" first, since Integer.parseInt below throws on an
                    // empty string.
                    if(StringUtils.isBlank(textFieldAfectados1.getText())){
                        textFieldAfectados1.setText("0");
                    }

                    // Reparses after stripping dots and reformats, so typed "007" is redisplayed
                    // as the formatted 7; text that is still not numeric throws
                    // NumberFormatException here.
                    textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
                    // All four fields are passed, so the percentage reflects the other fields'
                    // current text too; blank ones count as 0 in the calculation.
                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
                }
            }
        });
        
        // Same keystroke validation as the first field, with the same length of 3.
        this.textFieldAfectados2.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
        });
        
        // Same loss-of-focus handling as the first field: blank becomes "0", the text is
        // reformatted and the percentage recomputed.
        this.textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                
                // al perder el foco del textfield
                if(!newValue){
                        
                    if(StringUtils.isBlank(textFieldAfectados2.getText())){
                        textFieldAfectados2.setText("0");
                    }

                    textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
                }
            }
        });
        
        // Same keystroke validation as the first field, with the same length of 3.
        this.textFieldAfectados3.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
        });
        
        // Same loss-of-focus handling as the first field, applied to the third count.
        this.textFieldAfectados3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                
                // al perder el foco del textfield
                if(!newValue){
                        
                    if(StringUtils.isBlank(textFieldAfectados3.getText())){
                        textFieldAfectados3.setText("0");
                    }

                    textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
                }
            }
        });
        
        // Same keystroke validation as the first field, with the same length of 3.
        this.textFieldAfectados4.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
        });
        
        // Same loss-of-focus handling as the first field, applied to the fourth count.
        this.textFieldAfectados4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                
                // al perder el foco del textfield
                if(!newValue){
                        
                    if(StringUtils.isBlank(textFieldAfectados4.getText())){
                        textFieldAfectados4.setText("0");
                    }

                    textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
                    textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText()));
                }
            }
        });
    }
    
    /**
     * Cálculo de porcentaje de afección de muestra
     * 
     * @param afectados1 valor de Afectados para fruto de calidad 1
     * @param afectados2 valor de Afectados para fruto de calidad 2
     * @param afectados3 valor de Afectados para fruto de calidad 3
     * @param afectados4 valor de Afectados para fruto de calidad 4
     * 
     * @return porcentaje de afección de muestra
     */
    private String calculoPorcAfeccionMuestra(String afectados1, String afectados2, String afectados3, String afectados4) {
        
        // The four weights come from the sampling summary of the shared appraisal, not from the
        // stratum, so every stratum's samples use the same table.
        TablaPorcentajesAfeccion tablaPorcentajesAfeccion = this.getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
        
        // Blank text counts as 0; otherwise grouping dots are removed before parsing, matching how
        // the fields are formatted.
        int valorAfectados1 = StringUtils.isBlank(afectados1) ? 0 : Integer.parseInt(afectados1.replace(".", ""));
        int valorAfectados2 = StringUtils.isBlank(afectados2) ? 0 : Integer.parseInt(afectados2.replace(".", ""));
        int valorAfectados3 = StringUtils.isBlank(afectados3) ? 0 : Integer.parseInt(afectados3.replace(".", ""));
        int valorAfectados4 = StringUtils.isBlank(afectados4) ? 0 : Integer.parseInt(afectados4.replace(".", ""));
        
        // Weighted average numerator: with weights 10, 30, 60, 100 and counts 2, 1, 0, 1 the sum
        // is 20 + 30 + 0 + 100 = 150.
        double sumatoria = valorAfectados1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() +
                         valorAfectados2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue() +
                         valorAfectados3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() +
                         valorAfectados4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue();
        
        // Casting the first operand makes the whole sum a double, so the division below is not
        // integer division; with the counts above the total is 4.
        double sumatoriaAfectadosTotal  = (double) valorAfectados1 + valorAfectados2 +
                                            valorAfectados3 + valorAfectados4;
            
        // With no affected fruit the result is 0, because 0.0/0.0 is NaN and new
        // BigDecimal(double) throws NumberFormatException on NaN; otherwise 150 / 4 = 37.5,
        // rounded to two decimals.
        BigDecimal porcentajeAfeccionTotal = sumatoriaAfectadosTotal == 0 ? 
                new BigDecimal(0) : new BigDecimal(Calculos.redondear((sumatoria / sumatoriaAfectadosTotal), 2));
        porcentajeAfeccionTotal = new BigDecimal(Calculos.redondear(porcentajeAfeccionTotal.doubleValue(), 2));
        
        // Returned as text in the comma-decimal form that aceptar converts back, e.g. 37.5 as
        // "37,50", trimmed of surrounding spaces.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(porcentajeAfeccionTotal.doubleValue(),
                Boolean.valueOf(false)).trim();
    }
    
    /**
     * Cerrar popup
     * @param event evento
     */
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
        // Closes without writing anything, so edits made in the fields are dropped; only aceptar
        // updates the sample.
        PopupUtils.closeStage(event);
    }
    
    /**
     * Sumar afectados para fruto de calidad 1
     * @param event evento
     */
    @FXML
    private void sumarAfectados1(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados1");
        
        // A blank field jumps to 1; otherwise the count is incremented and a result of 1000 is
        // pulled back to 999, e.g. 999 stays 999.
        if(!StringUtils.isBlank(this.textFieldAfectados1.getText())){
            this.textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) + 1).trim());
            if(this.textFieldAfectados1.getText().equals("1000")){
                this.textFieldAfectados1.setText("999");
            }
        }else{
            this.textFieldAfectados1.setText("1");
        }
        
        // Reformats the new count for display after the raw increment.
        this.textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados1.getText().replace(".", ""))));
        
        // Recomputes the percentage from all four fields so the displayed value follows each
        // click.
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Restar afectados para fruto de calidad 1
     * @param event evento
     */
    @FXML
    private void restarAfectados1(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados1");
        // A blank field or "0" stays at 0, so clicking minus never yields a negative count; "1"
        // becomes "0".
        if(!StringUtils.isBlank(this.textFieldAfectados1.getText()) && !"0".equals(this.textFieldAfectados1.getText())){
            this.textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")) - 1).trim());
        }else{
            this.textFieldAfectados1.setText("0");
        }
        
        // Reformats the decremented count, which also turns a blank field into a parseable "0" for
        // the calculation below.
        this.textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados1.getText().replace(".", ""))));
        
        // Recomputes the percentage from all four fields after the decrement.
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Sumar afectados para fruto de calidad 2
     * @param event evento
     */
    @FXML
    private void sumarAfectados2(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados2");
        
        // Same increment and 999 cap as sumarAfectados1, applied to the second count.
        if(!StringUtils.isBlank(this.textFieldAfectados2.getText())){
            this.textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) + 1).trim());
            if(this.textFieldAfectados2.getText().equals("1000")){
                this.textFieldAfectados2.setText("999");
            }
        }else{
            this.textFieldAfectados2.setText("1");
        }
        
        this.textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados2.getText().replace(".", ""))));
        
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Restar afectados para fruto de calidad 2
     * @param event evento
     */
    @FXML
    private void restarAfectados2(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados2");
        // Same floor at 0 as restarAfectados1, applied to the second count.
        if(!StringUtils.isBlank(this.textFieldAfectados2.getText()) && !"0".equals(this.textFieldAfectados2.getText())){
            this.textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")) - 1).trim());
        }else{
            this.textFieldAfectados2.setText("0");
        }
        
        this.textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados2.getText().replace(".", ""))));
        
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Sumar afectados para fruto de calidad 3
     * @param event evento
     */
    @FXML
    private void sumarAfectados3(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados3");
        
        // Same increment and 999 cap as sumarAfectados1, applied to the third count.
        if(!StringUtils.isBlank(this.textFieldAfectados3.getText())){
            this.textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) + 1).trim());
            if(this.textFieldAfectados3.getText().equals("1000")){
                this.textFieldAfectados3.setText("999");
            }
        }else{
            this.textFieldAfectados3.setText("1");
        }
        
        this.textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados3.getText().replace(".", ""))));
        
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Restar afectados para fruto de calidad 3
     * @param event evento
     */
    @FXML
    private void restarAfectados3(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados3");
        // Same floor at 0 as restarAfectados1, applied to the third count.
        if(!StringUtils.isBlank(this.textFieldAfectados3.getText()) && !"0".equals(this.textFieldAfectados3.getText())){
            this.textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")) - 1).trim());
        }else{
            this.textFieldAfectados3.setText("0");
        }
        
        this.textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados3.getText().replace(".", ""))));
        
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Sumar afectados para fruto de calidad 4
     * @param event evento
     */
    @FXML
    private void sumarAfectados4(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados4");
        
        // Same increment and 999 cap as sumarAfectados1, applied to the fourth count.
        if(!StringUtils.isBlank(this.textFieldAfectados4.getText())){
            this.textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) + 1).trim());
            if(this.textFieldAfectados4.getText().equals("1000")){
                this.textFieldAfectados4.setText("999");
            }
        }else{
            this.textFieldAfectados4.setText("1");
        }
        
        this.textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados4.getText().replace(".", ""))));
        
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Restar afectados para fruto de calidad 4
     * @param event evento
     */
    @FXML
    private void restarAfectados4(ActionEvent event) {
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados4");
        // Same floor at 0 as restarAfectados1, applied to the fourth count.
        if(!StringUtils.isBlank(this.textFieldAfectados4.getText()) && !"0".equals(this.textFieldAfectados4.getText())){
            this.textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")) - 1).trim());
        }else{
            this.textFieldAfectados4.setText("0");
        }
        
        this.textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.textFieldAfectados4.getText().replace(".", ""))));
        
        this.textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(
                this.textFieldAfectados1.getText(),
                this.textFieldAfectados2.getText(),
                this.textFieldAfectados3.getText(),
                this.textFieldAfectados4.getText()));
    }
    
    /**
     * Aceptar
     * @param e evento
     */
    @FXML
    private void aceptar(ActionEvent e) {
        // The parent receives the four counts with grouping dots removed and alone decides whether
        // they are acceptable; this dialog applies no check of its own beyond the field handlers.
        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
        
        // Solo se guarda si el controlador de origen lo permite; si no, se muestra el error
        if(this.controladorOrigen.hayQueGuardarMuestraAfeccion(this.textFieldAfectados1.getText().replace(".", ""),
                this.textFieldAfectados2.getText().replace(".", ""),
                this.textFieldAfectados3.getText().replace(".", ""),
                this.textFieldAfectados4.getText().replace(".", ""))){

            // The sample is the object fetched from the shared appraisal's list, so setting its
            // values here updates the appraisal directly without any further copy.
            this.lblError.setVisible(false);
            // Guardamos los valores en la muestra seleccionada
            this.muestraSeleccionada.setAfectados1(StringUtils.isBlank(this.textFieldAfectados1.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados1.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados2(StringUtils.isBlank(this.textFieldAfectados2.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados2.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados3(StringUtils.isBlank(this.textFieldAfectados3.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados3.getText().replace(".", "")));
            this.muestraSeleccionada.setAfectados4(StringUtils.isBlank(this.textFieldAfectados4.getText()) ? 0 : Utils.stringToInteger(this.textFieldAfectados4.getText().replace(".", "")));
            // The percentage text is turned back into a decimal by dropping grouping dots and
            // swapping the decimal comma, e.g. "37,50" becomes "37.50"; a blank field stores 0.
            this.muestraSeleccionada.setPorcentajeAfeccionMuestra(StringUtils.isBlank(this.textFieldPorcAfeccion.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(this.textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));
            
            // Passes the zero-based stratum index so the parent refreshes the table that shows
            // this sample.
            controladorOrigen.recargarTablaMuestras(this.numeroPestana - 1);

            // The stage closes only after the values are stored and the parent table reloaded.
            PopupUtils.closeStage(e);
        }else{
            // The dialog stays open with its values so the user can correct them and accept again.
            this.lblError.setVisible(true);
        }
    }
    
    public Integer getNumeroPestana() {
        return this.numeroPestana;
    }

    /**
     * Replaces the stratum label's whole text with a fixed prefix and the number, unlike init,
     * which appends the stratum name; it does not reload the sample.
     */
    public void setNumeroPestana(Integer numeroPestana) {
        this.numeroPestana = numeroPestana;
        this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
    }
    
    /**
     * Reads the static field on every call, so lookups always use whichever appraisal MainApp
     * currently holds.
     */
    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }
}
