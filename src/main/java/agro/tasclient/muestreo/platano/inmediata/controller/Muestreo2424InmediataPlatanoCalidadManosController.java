/*
 * Edits the hand-quality breakdown of one stratum of an immediate banana sample, working on the
 * shared appraisal held in MainApp.tasacionHC. The parent tab controller supplies the stratum
 * index and the main controller through init, which fills six counter fields from the stratum and
 * attaches input handlers. Button handlers bump the counters, and damage buttons move a hand out
 * of the undamaged count. accionOK saves only when the four quality counts add up to the number of
 * hands; it then writes the six values back, asks the main controller to recompute, and closes the
 * popup through it.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;

import org.apache.commons.lang3.StringUtils;

public class Muestreo2424InmediataPlatanoCalidadManosController implements Initializable {
    
    private MainApp mainApp;
    /**
     * Receives the recalculation request after a save and closes this popup.
     */
    private Muestreo2424InmediataPlatanoController controladorPrincipal;
    /**
     * Supplies the stratum index during init.
     */
    private Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen;
    
    /**
     * The FXML loader injects these six counters; txtRacimos is saved but is not part of the
     * hand-total check.
     */
    @FXML private JFXTextField txtNumeroManos;
    @FXML private JFXTextField txtSinDanio;
    @FXML private JFXTextField txtLeve;
    @FXML private JFXTextField txtMedio;
    @FXML private JFXTextField txtGrave;
    @FXML private JFXTextField txtRacimos;
    
    /**
     * Index into the stratum list; it stays -1 until init runs, so any read of the model before
     * then would use an invalid index.
     */
    private int numeroEstrato = -1;

    /**
     * Does nothing, so the fields stay empty until init supplies a stratum.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
    }
    
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }
    
    /**
     * Must run after FXML loading: loadValues needs both the injected fields and the stratum index
     * read from the origin controller.
     */
    public void init(Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen, Muestreo2424InmediataPlatanoController controladorPrincipal) {
        this.controladorOrigen = controladorOrigen;
        this.controladorPrincipal = controladorPrincipal;
        numeroEstrato = this.controladorOrigen.getNumeroEstrato();
        
        loadValues();
        loadListeners();
    }

    private void loadValues() {
        
        // Each line fetches the same stratum again from the shared appraisal and shows one stored
        // count through the formatter; the formatted text is what the handlers later strip of dots
        // and parse.
        txtNumeroManos.setText(FormatUtils.integerToStringFormatted(((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).getManosDaniadas()));
        txtSinDanio.setText(FormatUtils.integerToStringFormatted(((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).getManosCalidad0()));
        txtLeve.setText(FormatUtils.integerToStringFormatted(((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).getManosCalidad25()));
        txtMedio.setText(FormatUtils.integerToStringFormatted(((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).getManosCalidad65()));
        txtGrave.setText(FormatUtils.integerToStringFormatted(((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).getManosCalidad100()));
        txtRacimos.setText(FormatUtils.integerToStringFormatted(((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).getRacimos()));
        
    }

    /**
     * Gives all six fields the same pair of handlers: one that checks each keystroke and one that
     * normalises the text when focus leaves.
     */
    private void loadListeners() {
        // Each typed key goes to the validator with a limit of five characters.
        txtNumeroManos.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
        });

        txtNumeroManos.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
                // Acts only when focus is lost, not when it is gained.
                if (!newPropertyValue){
                    // A blank field becomes "0" so that the parse below and the later sum in
                    // accionOK have a number to read.
                    if(StringUtils.isBlank(txtNumeroManos.getText())){
                        txtNumeroManos.setText("0");
                    }

                    if(getTasacionHC() != null){
                        // Strips dots, parses and reformats, so for example a typed "1200" is
                        // shown the same way as values loaded from the model.
                        txtNumeroManos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtNumeroManos.getText().replace(".", ""))));
                    }
                }
            }
        });
        
        // Same keystroke and focus handling as the hands field, applied to the undamaged count.
        txtSinDanio.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
        });

        txtSinDanio.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
                if (!newPropertyValue){
                    if(StringUtils.isBlank(txtSinDanio.getText())){
                        txtSinDanio.setText("0");
                    }

                    if(getTasacionHC() != null){
                        txtSinDanio.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtSinDanio.getText().replace(".", ""))));
                    }
                }
            }
        });
        
        // Same pattern for the light-damage count.
        txtLeve.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
        });

        txtLeve.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
                if (!newPropertyValue){
                    if(StringUtils.isBlank(txtLeve.getText())){
                        txtLeve.setText("0");
                    }

                    if(getTasacionHC() != null){
                        txtLeve.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtLeve.getText().replace(".", ""))));
                    }
                }
            }
        });
        
        // Same pattern for the medium-damage count.
        txtMedio.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
        });

        txtMedio.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
                if (!newPropertyValue){
                    if(StringUtils.isBlank(txtMedio.getText())){
                        txtMedio.setText("0");
                    }

                    if(getTasacionHC() != null){
                        txtMedio.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtMedio.getText().replace(".", ""))));
                    }
                }
            }
        });
        
        // Same pattern for the severe-damage count.
        txtGrave.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
        });

        txtGrave.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
                if (!newPropertyValue){
                    if(StringUtils.isBlank(txtGrave.getText())){
                        txtGrave.setText("0");
                    }

                    if(getTasacionHC() != null){
                        txtGrave.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtGrave.getText().replace(".", ""))));
                    }
                }
            }
        });
        
        // Same pattern for the bunch count.
        txtRacimos.setOnKeyTyped(event -> {
            Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event,5));
        });

        txtRacimos.focusedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue){
                if (!newPropertyValue){
                    if(StringUtils.isBlank(txtRacimos.getText())){
                        txtRacimos.setText("0");
                    }

                    if(getTasacionHC() != null){
                        txtRacimos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtRacimos.getText().replace(".", ""))));
                    }
                }
            }
        });
    }
    
    //==========================================================================
    // SUMAR Y RESTAR NUMERO DE MANOS
    //==========================================================================
    
    @FXML
    public void sumarManos(ActionEvent event) {
        if (!StringUtils.isBlank(txtNumeroManos.getText())) {
            // Strips dots, adds one and converts back to plain text without grouping, so the cap
            // test below can compare against "100000".
            txtNumeroManos.setText(Utils.integerToString(Utils.stringToInteger(txtNumeroManos.getText().replace(".", "")) + 1).trim());
            // Keeps the count within five digits: 99999 plus one goes back to 99999.
            if (txtNumeroManos.getText().equals("100000")){
                txtNumeroManos.setText("99999");
            }
        } else {
            // A blank field is treated as 0, so one press gives 1.
            txtNumeroManos.setText("1");
        }
        
        txtNumeroManos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtNumeroManos.getText().replace(".", ""))));
        // Copying the new total into the undamaged count resets the breakdown so that every hand
        // starts as undamaged, for example 12 hands gives 12 undamaged.
        txtSinDanio.setText(txtNumeroManos.getText());
    }
    
    @FXML
    public void restarManos(ActionEvent event) {
        if (!StringUtils.isBlank(txtNumeroManos.getText())) {
            // Subtracts one from the parsed count; the check below stops it going under zero.
            txtNumeroManos.setText(Utils.integerToString(Utils.stringToInteger(txtNumeroManos.getText().replace(".", "")) - 1).trim());
            // Only 0 minus one can give "-1", so the count floors at 0.
            if (txtNumeroManos.getText().equals("-1")){
                txtNumeroManos.setText("0");
            }
        } else {
            txtNumeroManos.setText("0");
        }
        
        txtNumeroManos.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(txtNumeroManos.getText().replace(".", ""))));
        // As in sumarManos, the undamaged count follows the new total.
        txtSinDanio.setText(txtNumeroManos.getText());   
    }
    
     //==========================================================================
    // DETALLE DE DAÑOS
    //==========================================================================
    
    @FXML
    public void accionBotonesDanios(ActionEvent event) {
        // The button's FXML id selects which counter this press affects.
        String id = ((Button)event.getSource()).getId();
        JFXTextField auxField = null;
        int suma = 0;
        switch(id){
            case "botonSinDanio":
                auxField = txtSinDanio;
                // suma set to 1 means the undamaged count is not reduced afterwards, because the
                // undamaged button itself adds a hand there.
                suma = 1;
                break;
            case "botonLeve":
                auxField = txtLeve;
                break;
            case "botonMedio":
                auxField = txtMedio;
                break;
            case "botonGrave":
                auxField = txtGrave;
                break;
        }

        // Adds one to the chosen counter after stripping dots from its text.
        if (!StringUtils.isBlank(auxField.getText())){
            auxField.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(auxField.getText().replace(".", "")) + 1).trim());
            // Detail counters are capped at 99; reaching 100 sets the counter back to 99.
            if (auxField.getText().replace(".", "").equals("100")){
                auxField.setText("99");
                // Hitting the cap skips the decrement below, so the undamaged count is untouched
                // when nothing was added.
                suma = 1;
            }
        } else {
            // A blank counter starts at 1.
            auxField.setText("1");
        }

        // Reformats the result so it matches how values are shown elsewhere.
        auxField.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(auxField.getText().replace(".", ""))));
        
        // A damaged hand is taken from the undamaged count
        if(suma == 0){
            // Example: undamaged 5 and light 2, pressing the light button gives light 3 and
            // undamaged 4.
            txtSinDanio.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtSinDanio.getText().replace(".", "")) - 1).trim());
            // An undamaged count already at 0 stays at 0 instead of going negative, so the sum can
            // then exceed the number of hands and accionOK will warn.
            if (txtSinDanio.getText().replace(".", "").equals("-1")){
                txtSinDanio.setText("0");
            }
        }
    }
    
    @FXML
    public void accionRacimos(ActionEvent event) {
        // Adds one to the bunch count and keeps the formatted text.
        if (!StringUtils.isBlank(txtRacimos.getText())) {
            txtRacimos.setText(FormatUtils.integerToStringFormatted(Utils.stringToInteger(txtRacimos.getText().replace(".", "")) + 1).trim());
            if (txtRacimos.getText().replace(".", "").equals("100000")){
                // The cap is stored in grouped form here, unlike the hands counter, since this
                // text is shown without reformatting.
                txtRacimos.setText("99.999");
            }
        } else {
            // Starts a blank bunch count at 1.
            txtRacimos.setText("1");
        }
    }
    
    @FXML
    public void accionOK(ActionEvent event) {
        // Saves only if undamaged plus light plus medium plus severe equals the hand count; for
        // example 10 hands with 6, 2, 1 and 1 passes.
        if(sumaNumeroManos() != Integer.parseInt(txtNumeroManos.getText().replace(".", ""))){
            // On a mismatch a warning styled with the selected stylesheet is shown and the popup
            // stays open with nothing written.
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR", "", "La suma de detalle no coincide con el Nº de manos", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        } else {
            ((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).setManosDaniadas(Integer.parseInt(txtNumeroManos.getText().replace(".", "")));
            ((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).setManosCalidad0(Integer.parseInt(txtSinDanio.getText().replace(".", "")));
            ((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).setManosCalidad25(Integer.parseInt(txtLeve.getText().replace(".", "")));
            ((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).setManosCalidad65(Integer.parseInt(txtMedio.getText().replace(".", "")));
            ((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).setManosCalidad100(Integer.parseInt(txtGrave.getText().replace(".", "")));
            ((Estrato2424) getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(numeroEstrato)).setRacimos(Integer.parseInt(txtRacimos.getText().replace(".", "")));
            
            // Runs only after all six values are in the stratum, so the recalculation sees the new
            // counts.
            controladorPrincipal.realizarCalculosPlatano();
            
            // Closes through the main controller, which owns the popup.
            this.cerrarVentana();
        }
    }
    
    /**
     * Adds the four quality counts after stripping dots; the bunch count is not included.
     */
    private int sumaNumeroManos() {
        return Integer.parseInt(txtSinDanio.getText().replace(".", ""))+ Integer.parseInt(txtLeve.getText().replace(".", ""))+ Integer.parseInt(txtMedio.getText().replace(".", "")) + Integer.parseInt(txtGrave.getText().replace(".", ""));
    }
    
    //==========================BOTONES===================================
    
    @FXML
    public void cerrarVentana() {
        // Closing is handed to the main controller.
        controladorPrincipal.cerrarPopUp();
    }
    
    public Muestreo2424InmediataPlatanoController getControladorPrincipal() {
        return controladorPrincipal;
    }

    public Muestreo2424InmediataPlatanoPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorPrincipal(Muestreo2424InmediataPlatanoController controladorPrincipal) {
        this.controladorPrincipal = controladorPrincipal;
    }

    public void setControladorOrigen(Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }
    
    /**
     * Returns the static appraisal that MainApp shares, so edits made here change the model the
     * rest of the program uses.
     */
    public TasacionHC getTasacionHC(){
        return MainApp.tasacionHC;
    }

}
