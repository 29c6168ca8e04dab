/*
 * Backs the dialog of compensation tables, whose percentage buttons let the user choose a
 * compensation for the vineyard sampling. Pressing one of those buttons copies its percentage into
 * the parent sheet's compensation field and into the shared model. It then closes through cerrar,
 * which always asks the parent controller to recalculate first. The parent is supplied by init,
 * which must be called before any button is used.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4242TablasCompensacionController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4242TablasCompensacionController.class);
	
	@FXML private AnchorPane anchorPaneRaiz, 
							 anchorPanePrincipal, 
							 
							 anchorPaneDenominacion1, 
							 anchorPaneDenominacion2;

	@FXML private ImageView imageViewCerrar;
	
	@FXML private Label  labelTitulo,
						 
						 labelDenominacion1,
						 labelDenominacion1Titulo1,
						 labelDenominacion1PrimeraFase,
					  	 labelDenominacion1SegundaFase,
					  	 
					  	 labelDenominacion1RangoPorcentajes1,
					  	 labelDenominacion1RangoPorcentajes2,
					  	 labelDenominacion1RangoPorcentajes3,
					  	 labelDenominacion1RangoPorcentajes4,
						 
						 labelDenominacion2,
						 labelDenominacion2Titulo1,
						 labelDenominacion2PrimeraFase,
						 labelDenominacion2SegundaFase,
					  	 
					  	 labelDenominacion2RangoPorcentajes1,
					  	 labelDenominacion2RangoPorcentajes2,
					  	 labelDenominacion2RangoPorcentajes3,
					  	 labelDenominacion2RangoPorcentajes4;
	
	@FXML private Button buttonCerrar1,
						 buttonDenominacion1PrimeraFase1, 
						 buttonDenominacion1PrimeraFase2, 
						 buttonDenominacion1PrimeraFase3, 
						 buttonDenominacion1PrimeraFase4, 
						 
						 buttonDenominacion1SegundaFase1, 
						 buttonDenominacion1SegundaFase2, 
						 buttonDenominacion1SegundaFase3, 
						 buttonDenominacion1SegundaFase4, 
					   
					  	 buttonDenominacion2PrimeraFase1, 
						 buttonDenominacion2PrimeraFase2, 
						 buttonDenominacion2PrimeraFase3, 
						 buttonDenominacion2PrimeraFase4, 
						 
						 buttonDenominacion2SegundaFase1, 
						 buttonDenominacion2SegundaFase2, 
						 buttonDenominacion2SegundaFase3, 
						 buttonDenominacion2SegundaFase4, 
					  	 
						 buttonCerrar2;
	
	/**
	 * Parent sheet controller; both the copy of the chosen value and the recalculation go through
	 * it.
	 */
	private HojaCampoMuestreo4242Controller hojaCampoMuestreo4242Controller;
	
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
	public void init(HojaCampoMuestreo4242Controller hc, String nombreDenominacionVina){
		this.hojaCampoMuestreo4242Controller = hc; 
	}
	
	@FXML void cerrar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		
		// Recalculation runs on every close, whether or not a percentage was chosen.
		hojaCampoMuestreo4242Controller.realizacionCalculosDefinitivaUnica(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
		
		PopupUtils.closeStage(event);
		
	}
	
    @FXML private void obtenerCompensacion(ActionEvent event){
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerCompensacion");
    	
    	// The button text minus " %" becomes the value, so "25 %" gives "25"; every occurrence of
    	// " %" is removed.
    	llevarCompensacionAPorcentajeCompensacion(((Button) event.getSource()).getText().replace(" %", ""));
    	
		// Reuses cerrar, so choosing a value also triggers the recalculation and closes the
		// window.
		cerrar(event);
    }
	
    /**
     * Keeps the visible field and the model value in step by writing the same string to both.
     */
    private void llevarCompensacionAPorcentajeCompensacion(String compensacion){
    	hojaCampoMuestreo4242Controller.getTextFieldPorcentajeDanoCompensacion().setText(compensacion);
    	// The field is set before parsing; text that is not a plain integer, such as "12,5", makes
    	// Integer.parseInt throw after the field has already changed.
    	MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeCompensacion(Integer.parseInt(compensacion));
    }
}
