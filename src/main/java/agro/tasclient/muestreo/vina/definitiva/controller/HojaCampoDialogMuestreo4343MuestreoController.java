/*
 * Shows a dialog for editing one vineyard sample: it reads the sample number from the origin
 * controller's label and takes that sample from the shared MainApp.tasacionHC model. It then shows
 * the sample's bunch count and loads one sub-view per lost-bunch risk. On accept, it writes the
 * field values back into that same sample, asks the origin controller to reload its table and
 * closes. init must run after FXML injection, and cargarDatosTotales must run before
 * cargarRiesgos, because it sets muestraSeleccionada.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * <b>HojaCampoDialogMuestreo4343MuestreoController.java</b>: Controlador del dialogo de la Hoja de Campo, 
 * Componente Visual del Muestreo  4.3.4.3 (Muestreo)
 *
 */
public class HojaCampoDialogMuestreo4343MuestreoController implements Initializable {

    /** Incializamos el Logger. */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4343MuestreoController.class);
    
    /**
     * FXML view loaded once for each RacimosPerdidosRiesgo of the selected sample, producing one
     * row in vBoxRacimosPerdidos.
     */
    private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_Muestreo_Riesgo.fxml";
    
    @FXML
    private ImageView imageViewCerrar;
    
    @FXML
    private Label labelTotalesMedia, labelNumeroRacimosCarga, labelNumeroMuestras;
    
    @FXML
    private JFXTextField textFieldNumeroRacimosCarga;
    
    @FXML
    private Button buttonCerrar, buttonSumarNumeroRacimosCarga, buttonRestarNumeroRacimosCarga, buttonAceptar;

    @FXML
    private VBox vBoxRacimosPerdidos = new VBox();
    
    private HojaCampoDialogMuestreo4343ValoresMuestreoController controladorOrigen = null; //Almacena el controlador origen (Valores de Muestreo) para poder acceder a los métodos y variables del mismo

    /**
     * Model object being edited; set by cargarDatosTotales and changed in place by aceptar, so
     * edits reach the shared model directly.
     */
    private Muestra muestraSeleccionada = null;
    
    /**
     * Row controllers in the same order as the sample's risk list; aceptar pairs them by index,
     * and the list stays null when no rows were built.
     */
    private List<HojaCampoMuestreoRiesgoController> listaRiesgos = null;
    
    @Override
    public void initialize(URL url, ResourceBundle rb){
    		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

    }
    
    /**
     * Order matters: cargarRiesgos reads muestraSeleccionada, which only cargarDatosTotales
     * assigns, so swapping the calls would fail on a null sample.
     */
    public void init(HojaCampoDialogMuestreo4343ValoresMuestreoController controladorOrigen, String texto){
        
        this.controladorOrigen = controladorOrigen;

        loadListeners();
        
        cargarDatosTotales();
        
        cargarRiesgos();
        
    }
        
    private void cargarDatosTotales() {

        // Takes the text after the first colon, trims and parses it, e.g. "Muestreo: 3" gives 3; a
        // label without a colon or number throws here.
        int muestreoSeleccionado = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
        
        labelNumeroMuestras.setText(labelNumeroMuestras.getText() + muestreoSeleccionado);
        
        // The label number is 1-based, so sample 3 maps to list index 2.
        muestraSeleccionada = (Muestra) MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(muestreoSeleccionado-1);
        
        // A null bunch count is shown as "0" so the +/- buttons always start from a number.
        textFieldNumeroRacimosCarga.setText( muestraSeleccionada.getNumeroRacimos() == null ? "0" : String.valueOf(muestraSeleccionada.getNumeroRacimos()).trim());
        
    }
    
    private void loadListeners() {
    	
        // Typing is checked through ValidacionPeritoUtils with a length argument of 3, in line
        // with the 999 cap applied by the increment button.
        textFieldNumeroRacimosCarga.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));

        textFieldNumeroRacimosCarga.focusedProperty().addListener(new ChangeListener<Boolean>(){

            @Override
            public void changed(ObservableValue<? extends Boolean> observado, Boolean anterior, Boolean valor) {

                // On focus loss a blank field becomes "0", so later arithmetic and aceptar see a
                // number.
                if(!valor){

                    if(StringUtils.isBlank(textFieldNumeroRacimosCarga.getText())){
                        textFieldNumeroRacimosCarga.setText("0");
                    }

                }

            }
            });
    	
    }
    
    public void cargarRiesgos(){
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");

    	try {
	    	List<RacimosPerdidosRiesgo> racimosPerdidosRiesgo = muestraSeleccionada.getRacimosPerdidosRiesgo();
	    	// Rows are built only when Utils.collectionNullCheck accepts the risk list; otherwise
	    	// listaRiesgos remains null and aceptar skips the risk update.
	    	if (Utils.collectionNullCheck(racimosPerdidosRiesgo)) {	    		
	    		listaRiesgos = new ArrayList<>();
		    	for (RacimosPerdidosRiesgo riesgo : racimosPerdidosRiesgo) {
		    		HojaCampoMuestreoRiesgoController nuevoRiesgo = new HojaCampoMuestreoRiesgoController();
			        FXMLLoader loader = new FXMLLoader();
			        loader.setLocation(MainApp.class.getResource(RIESGO));
			        // Nodes are appended in iteration order, so row i on screen and listaRiesgos
			        // entry i both belong to risk i.
			        vBoxRacimosPerdidos.getChildren().add((Node) loader.load());
			        HojaCampoMuestreoRiesgoController controladorRiesgo = (HojaCampoMuestreoRiesgoController) loader.getController();
			        controladorRiesgo.setRiesgo(riesgo);
			        controladorRiesgo.setLabelRiesgo(riesgo.getRiesgo());
			        listaRiesgos.add(controladorRiesgo);
		    	}
	    	}
		} catch (IOException e) {
			// A load failure is only logged; rows added before it stay on screen and in
			// listaRiesgos, and the rest are missing.
			LOGGER.error(e.getMessage(), e);
		}
    	
    }

    /**
     * Metodo que permite cerrar el dialogo
     *
     * @param event Evento del boton/imagen de cerrar
     */
    @FXML
    void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        
        PopupUtils.closeStage(event);
    }

    @FXML
    private void sumarNumeroRacimosCarga(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarNumeroRacimosCarga");

        if(!StringUtils.isBlank(textFieldNumeroRacimosCarga.getText())){
            textFieldNumeroRacimosCarga.setText(
            		Utils.integerToString(
            				(Utils.stringToInteger(textFieldNumeroRacimosCarga.getText()))+1).trim());
            // Caps the count at three digits: 999 + 1 gives "1000", which is set back to "999".
            if(textFieldNumeroRacimosCarga.getText().equals("1000")){
                textFieldNumeroRacimosCarga.setText("999");
            }
        }else{
            // A blank field counts as 0, so incrementing yields 1.
            textFieldNumeroRacimosCarga.setText("1");
        }
        
    }
    
    @FXML
    private void restarNumeroRacimosCarga(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarNumeroRacimosCarga");

        // Never goes below zero: "1" becomes "0", and "0" or blank stays "0".
        if(!StringUtils.isBlank(textFieldNumeroRacimosCarga.getText()) && !"0".equals(textFieldNumeroRacimosCarga.getText())){
            textFieldNumeroRacimosCarga.setText(
            		Utils.integerToString(
            				(Utils.stringToInteger(textFieldNumeroRacimosCarga.getText()))-1).trim());
        }else{
            textFieldNumeroRacimosCarga.setText("0");
        }
        
    }
    
    @FXML
    private void aceptar(ActionEvent event) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
    	
    	// A blank field is stored as 0 rather than left unchanged.
    	muestraSeleccionada.setNumeroRacimos(StringUtils.isBlank(textFieldNumeroRacimosCarga.getText()) ? 0 : Utils.stringToInteger(textFieldNumeroRacimosCarga.getText()));
    	
    	if (Utils.collectionNullCheck(listaRiesgos)) {
    		
    		// Index i writes row i's value into risk i of the sample; a blank field is stored as
    		// BigDecimal zero.
    		for (int i=0; i < listaRiesgos.size();i++) {
    			((RacimosPerdidosRiesgo) muestraSeleccionada.getRacimosPerdidosRiesgo().get(i)).setRacimosPerdidos(StringUtils.isBlank(listaRiesgos.get(i).getTextFieldRacimosPerdidos().getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(listaRiesgos.get(i).getTextFieldRacimosPerdidos().getText()));
    		}
    		
    	}
    	
    	// The table is reloaded only after the sample has been updated, so it shows the new values
    	// before the dialog closes.
    	controladorOrigen.recargarTablaMuestras();
        
        cerrar(event);
    }
    
	public Muestra getMuestraSeleccionada() {
		return muestraSeleccionada;
	}

	public void setMuestraSeleccionada(Muestra muestraSeleccionada) {
		this.muestraSeleccionada = muestraSeleccionada;
	}

}
