/*
 * Builds the dialog that shows the immediate summary of the vineyard sampling, held in the shared
 * MainApp.tasacionHC model, and lets the user edit it. When the FXML view is initialized,
 * cargarRiesgos loads one totals block into the scrolling VBox and then one block per risk, up to
 * four. It also rewrites the model's risk list so its order matches those blocks. The text fields
 * are filled from the model as two-decimal values. On accept, the text is parsed back into the
 * model by position, and the parent sheet controller set by init is asked to recalculate before
 * the window closes.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RiesgoResumenInmediata;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4242RIController implements Initializable{
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4242RIController.class);
	
	/**
	 * Classpath locations, resolved against MainApp, of the view for the totals block and of the
	 * view that is repeated once per risk.
	 */
	private final String TOTALES = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_ResumenInmediata42-42_Totales.fxml";
	private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_ResumenInmediata42-42_Riesgo.fxml";
	
	
	@FXML private AnchorPane anchorPaneContenedor;
	@FXML private AnchorPane pane0;
	@FXML private Button buttonAceptar,
						 buttonCerrar1,
						 buttonCerrar2,
						 
						 buttonSumarBrotesTotalesCepa,
						 buttonRestarBrotesTotalesCepa,
						 
						 buttonSumarRacimosTotalesCepa,
						 buttonRestarRacimosTotalesCepa;
	
	@FXML private ImageView imageViewCerrar;
	@FXML private JFXTextField textFieldBrotesTotalesCepa,
							   textFieldRacimosTotalesCepa;
	@FXML private Label labelTitulo,
						labelBrotesTotalesCepa,
						labelRacimosTotalesCepa;
	
	@FXML private ScrollPane scrollPaneResumenInmediata;
	
	@FXML private VBox vBoxResumen = new VBox();
	
	
	/**
	 * Starts as a plain instance, but cargarRiesgos replaces it with the controller created by the
	 * loader, whose text fields are the ones on screen; the setter can swap it again.
	 */
	private HojaCampoResumenInmediataTotales4242Controller hojaCampoTotalesController = new HojaCampoResumenInmediataTotales4242Controller();
	/**
	 * Stays null until cargarRiesgos finds risks; entry i is the block filled from, and saved back
	 * to, entry i of the model's risk list, so both lists must keep the same order.
	 */
	private List<HojaCampoResumenInmediataRiesgo4242Controller> listaControladoresRiesgos = null; 
	
	/**
	 * Parent sheet controller set by init; aceptar calls it to recalculate, so init must run
	 * before the user can accept.
	 */
	private HojaCampoMuestreo4242Controller hojaCampoMuestreo4242Controller;
	
	
	//#################### INICIALIZACION DE LA VISTA ####################  
	@Override public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		
		// Runs here because the injected FXML fields, such as the scroll pane, are ready once the
		// loader calls initialize.
		cargarRiesgos(); 
	}
	
	public void init(HojaCampoMuestreo4242Controller hc, String nombreDenominacionVina){
		this.hojaCampoMuestreo4242Controller = hc;
	}
	
	
	
	public void cargarRiesgos(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		
		scrollPaneResumenInmediata.setFitToWidth(Boolean.TRUE);
		
		try{
			
			FXMLLoader fxmlLoader1 = new FXMLLoader();
			fxmlLoader1.setLocation(MainApp.class.getResource(TOTALES));
			this.vBoxResumen.getChildren().add(fxmlLoader1.load());
			// The loader's controller is kept instead of the default instance, so
			// setearValoresTotalesResumenInmediata writes into the fields just added to the VBox.
			hojaCampoTotalesController = fxmlLoader1.getController();	
			
			// Indexes the entries already in the model by risk code so their values survive the
			// rebuild below; if two entries share a code, the later one wins.
			Map<String, RiesgoResumenInmediata> mapaResumenInmediata = new HashMap<String, RiesgoResumenInmediata>();
						
			for (RiesgoResumenInmediata rRiesgoVina: MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata()){
		    	mapaResumenInmediata.put(rRiesgoVina.getRiesgo(),rRiesgoVina);
		    }
			 
			  // Totals are shown before the risk loop and do not depend on the list of risks.
			  setearValoresTotalesResumenInmediata();
			   
			  List<RiesgoTasar> listaRiesgos = ValidacionesUtils.getRiesgoTasar();
			
			  if (Utils.collectionNullCheck(listaRiesgos)){
				
			    listaControladoresRiesgos = new ArrayList<HojaCampoResumenInmediataRiesgo4242Controller>();
				// The model list is emptied and refilled in the order of listaRiesgos. Entries
				// whose code is not among the first four risks are dropped from the model, even if
				// the dialog is later closed without accepting.
				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().clear();
					
			    // i <= 3 caps the blocks at four: with six risks, indices 0 to 3 are shown and 4
			    // and 5 are skipped.
			    for(int i = 0; i < listaRiesgos.size() && i <= 3; i++){ 
			    	RiesgoTasar riesgoTasar = listaRiesgos.get(i);
			    		    	
			    	if (mapaResumenInmediata.get(riesgoTasar.getCodigo()) != null){
			    		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().add((RiesgoResumenInmediata) mapaResumenInmediata.get(riesgoTasar.getCodigo()));
		    		}else{
		    			
			    		// A risk with no stored entry gets a new one with every loss value and the
			    		// percentage at zero, so the fields below have non-null numbers to show.
			    		RiesgoResumenInmediata rResumenInmediata = new RiesgoResumenInmediata();
				    	rResumenInmediata.setRiesgo(riesgoTasar.getCodigo());
					    rResumenInmediata.setBrotesPerdidosPorCepa(new BigDecimal(0));
						rResumenInmediata.setRacimosPerdidosParcialmentePorCepa(new BigDecimal(0));
						rResumenInmediata.setRacimosPerdidosPorCepa(new BigDecimal(0));
						rResumenInmediata.setPorcentajeRespectoAlTotal(new BigDecimal(0));
						
						MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().add(rResumenInmediata);
		    		}
			    	            	
	            	HojaCampoResumenInmediataRiesgo4242Controller controladorRiesgo = new HojaCampoResumenInmediataRiesgo4242Controller();
	            	vBoxResumen.getChildren().add(new Separator());
  				    FXMLLoader fxmlLoaderRiesgo = new FXMLLoader();
	 	            fxmlLoaderRiesgo.setLocation(MainApp.class.getResource(RIESGO));
	 	            this.vBoxResumen.getChildren().add(fxmlLoaderRiesgo.load());
	 	            
	 	            // The instance created above is replaced by the loader's controller, which
	 	            // owns the fields just added to the VBox.
	 	            controladorRiesgo = fxmlLoaderRiesgo.getController();
	 	            controladorRiesgo.setLabelRiesgo(riesgoTasar.getCodigo().concat("-").concat(riesgoTasar.getDescriptivo()));
	 	            
	 	            // Index i is valid for the model list because exactly one entry was appended
	 	            // for each earlier iteration and for this one.
	 	            setearValoresRiesgoResumenInmediata(controladorRiesgo, i);
	 	            listaControladoresRiesgos.add(controladorRiesgo);   
			   
			    }
			}

		}catch(IOException ioException){
			// A view that fails to load is only logged; blocks and model entries added before the
			// failure stay in place.
			LOGGER.error("cargarRiesgos: " + ioException.getMessage(), ioException);
		}
	}
	
	/**
	 * Rellena los campos del riesgo con los valores del resumen inmediata redondeados a dos decimales
	 * 
	 * @param controladorRiesgo
	 * @param index
	 */
	private void setearValoresRiesgoResumenInmediata(HojaCampoResumenInmediataRiesgo4242Controller controladorRiesgo, int index){
		
		// Each loss value must be non-null because doubleValue is called on it directly; the
		// formatted text is trimmed before it goes into the field.
		controladorRiesgo.getTextFieldBrotesPerdidosCepa() 				  .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().get(index).getBrotesPerdidosPorCepa().doubleValue(),2), false).trim());
		controladorRiesgo.getTextFieldRacimosPerdidos() 				  .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().get(index).getRacimosPerdidosPorCepa().doubleValue(),2), false).trim());
		controladorRiesgo.getTextFieldRacimosPerdidosParcialmente()		  .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().get(index).getRacimosPerdidosParcialmentePorCepa().doubleValue(),2), false).trim());
	}
	
	private void setearValoresTotalesResumenInmediata(){
		
		// Same rounding and formatting as for the risks; both totals must also be non-null.
		hojaCampoTotalesController.getTextFieldBrotesTotalesCepa() 				 .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getBrotesTotalesPorCepa().doubleValue(),2), false).trim());
		hojaCampoTotalesController.getTextFieldRacimosTotalesCepa() 			 .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRacimosTotalesPorCepa().doubleValue(),2), false).trim());
	
	}
	
	private void guardarValoresTotalesResumenInmediata(){
	
				
		// A blank field is stored as zero; any other text goes through Utils.stringToBigDecimal,
		// so the text written by the setear methods has to be readable by it.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setBrotesTotalesPorCepa(StringUtils.isBlank(hojaCampoTotalesController.getTextFieldBrotesTotalesCepa().getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(hojaCampoTotalesController.getTextFieldBrotesTotalesCepa().getText()));
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setRacimosTotalesPorCepa(StringUtils.isBlank(hojaCampoTotalesController.getTextFieldRacimosTotalesCepa().getText()) ? new BigDecimal(0) :  Utils.stringToBigDecimal(hojaCampoTotalesController.getTextFieldRacimosTotalesCepa().getText()));
    
        
	}
	
	private void guardarValoresRiesgosResumenInmediata(){
		
		// Nothing is saved when cargarRiesgos built no risk blocks.
		if (listaControladoresRiesgos != null && !listaControladoresRiesgos.isEmpty()){
			
			for (int i = 0; i < listaControladoresRiesgos.size(); i++){
    				// Controller i writes to model entry i; this pairing holds only while the
    				// model list keeps the order set by cargarRiesgos.
    				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().get(i).setBrotesPerdidosPorCepa(StringUtils.isBlank(listaControladoresRiesgos.get(i).getTextFieldBrotesPerdidosCepa().getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(listaControladoresRiesgos.get(i).getTextFieldBrotesPerdidosCepa().getText()));
    				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().get(i).setRacimosPerdidosPorCepa(StringUtils.isBlank(listaControladoresRiesgos.get(i).getTextFieldRacimosPerdidos().getText()) ? new BigDecimal(0): Utils.stringToBigDecimal(listaControladoresRiesgos.get(i).getTextFieldRacimosPerdidos().getText()));
    				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata().get(i).setRacimosPerdidosParcialmentePorCepa(StringUtils.isBlank(listaControladoresRiesgos.get(i).getTextFieldRacimosPerdidosParcialmente().getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(listaControladoresRiesgos.get(i).getTextFieldRacimosPerdidosParcialmente().getText()));
    		}
		}
		
		
	}
	
	
	//#################### METODOS DE ACCION DE LA CLASE ####################
	@FXML private void aceptar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		// Both saves run before the recalculation so that it reads the values just typed.
		guardarValoresTotalesResumenInmediata();
		
		guardarValoresRiesgosResumenInmediata();
		
		hojaCampoMuestreo4242Controller.realizacionCalculosDefinitivaUnica(Boolean.TRUE, Boolean.TRUE, Boolean.FALSE);
		PopupUtils.closeStage(event);
    }
	
	@FXML private void cerrar(ActionEvent event){ 
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Closes without writing the fields back; the model keeps its earlier values, apart from
		// the list rebuilt by cargarRiesgos.
		PopupUtils.closeStage(event);
	}

	public HojaCampoResumenInmediataTotales4242Controller getHojaCampoTotalesController() {
		return hojaCampoTotalesController;
	}

	public void setHojaCampoTotalesController(HojaCampoResumenInmediataTotales4242Controller hojaCampoTotalesController) {
		this.hojaCampoTotalesController = hojaCampoTotalesController;
	}

	/**
	 * Null until cargarRiesgos has found risks to show.
	 */
	public List<HojaCampoResumenInmediataRiesgo4242Controller> getListaControladoresRiesgos() {
		return listaControladoresRiesgos;
	}

	public void setListaControladoresRiesgos(List<HojaCampoResumenInmediataRiesgo4242Controller> listaControladoresRiesgos) {
		this.listaControladoresRiesgos = listaControladoresRiesgos;
	}

	
}
