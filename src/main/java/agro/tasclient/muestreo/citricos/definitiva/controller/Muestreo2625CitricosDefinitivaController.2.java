package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.ClaseObjetoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.TablaPorcentajesAfeccion;
import java.math.BigDecimal;
import java.util.Arrays;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

public class Muestreo2625CitricosDefinitivaController implements Initializable {

    private MainApp mainApp;
    private HojaCampoController hojaCampoController;

   

    @FXML
    private AnchorPane anchorPane1;
    @FXML
    private AnchorPane anchorPane2;
    @FXML
    private AnchorPane anchorPane3;
    @FXML
    private AnchorPane anchorPane4;
    @FXML
    private AnchorPane anchorPane5;
   
    
    @FXML
    private AnchorPane anchorPaneEstratos;
    

   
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
    private JFXTextField textFieldDaniosAltos;
    
    
    private HojaCampoMuestreoController hojaCampoMuestreoController;

   

    /**
     * Installs the fixed affection percentage per quality class (1: 0, 2: 25, 3: 0, 4: 0, 5: 100),
     * replacing whatever table the sampling summary held.
     */
    private void inicializarPorcentajesAfeccion(){
        TablaPorcentajesAfeccion tablaPorcentajes = new TablaPorcentajesAfeccion();
        tablaPorcentajes.setAfeccionCalidad1(new BigDecimal(0));
        tablaPorcentajes.setAfeccionCalidad2(new BigDecimal(25));
        tablaPorcentajes.setAfeccionCalidad3(new BigDecimal(0));
        tablaPorcentajes.setAfeccionCalidad4(new BigDecimal(0));
        tablaPorcentajes.setAfeccionCalidad5(new BigDecimal(100));
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setTablaPorcentajesAfeccion(tablaPorcentajes);
    }

    /**
     * Appends exactly three strata to the existing list without clearing it, so calling it again
     * leaves six.
     */
    private void inicializarEstratos(){
        for(int i=0; i<3;i++){
            Estrato26X estrato = new Estrato26X();
            // The name starts blank rather than null.
            estrato.setNombreEstrato("");
            if(i==0){
            	  // Only the first stratum starts with the plot's real unit count; a null count
            	  // gives 0, and intValue() drops any fraction (e.g. 152.7 becomes 152).
            	  estrato.setNumeroArboles(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
            }else
              estrato.setNumeroArboles(0);
            
            // Every quantity, kilo and percentage starts at zero instead of null, so the stratum
            // is fully populated before any value is read back.
            estrato.setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(0));
            estrato.setProduccionRecolectada(0);
            estrato.setArbolesRecolectadosTotalmente(0);
            estrato.setKilosArbol(new BigDecimal(0));
            estrato.setKilosSuelo(new BigDecimal(0));
            estrato.setKilosTotal(new BigDecimal(0));
           
            estrato.setProduccionAfectadaArbol(0);
            estrato.setProduccionAfectadaSuelo(0);
            estrato.setProduccionAfectadaTotal(0);
            estrato.setProduccionAfectadaHC(0);
            estrato.setProduccionAfectadaTotalTotal(0);
            estrato.setFrutosKgArbolMedia(new BigDecimal(0));
            estrato.setFrutosSueloMedia(new BigDecimal(0));
           
            // Counts for quality classes 1 to 5, kept per first event, per total and per frost,
            // matching the five classes of the percentage table.
            estrato.setAfectados1PrimerSiniTotal(0);
            estrato.setAfectados2PrimerSiniTotal(0);
            estrato.setAfectados3PrimerSiniTotal(0);
            estrato.setAfectados4PrimerSiniTotal(0);
            estrato.setAfectados5PrimerSiniTotal(0);
            estrato.setAfectados1TotalTotal(0);
            estrato.setAfectados2TotalTotal(0);
            estrato.setAfectados3TotalTotal(0);
            estrato.setAfectados4TotalTotal(0);
            estrato.setAfectados5TotalTotal(0);
            estrato.setAfectados1Helada(0);
            estrato.setAfectados2Helada(0);
            estrato.setAfectados3Helada(0);
            estrato.setAfectados4Helada(0);
            estrato.setAfectados5Helada(0);
            estrato.setAfectadosHeladaTotal(new BigDecimal(0));
          
            estrato.setPorcentajeAfeccionSiniestro1(new BigDecimal(0));
            estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
            estrato.setNumeroMuestrasAfeccion1StroEstrato(0);
            estrato.setNumeroMuestrasAfeccionTotalEstrato(0);
            estrato.setNumeroMuestrasProduccionEstrato(0);
            estrato.setKilosArbolSuelo2Stro(new BigDecimal(0));
            estrato.setProduccionAfectadaSuelo2Stro(0);
            
            estrato.setRelacion25(new BigDecimal(0));
            
            this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().add(estrato);
        }

    }
    
   private void controlVisibilidadCampos(){
	   // In consultation mode the whole form is read-only; disabling a pane also disables every
	   // control inside it.
	   anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane3.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
	   
	   // The combos are disabled here before their items are loaded; disabling does not depend on
	   // the item list.
	   comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
	   comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
   }
    
   // Without sampling the summary fields are typed in by hand and the sampling panes are hidden
   private void controlVisibilidadComponentesConMuestreo() {
   	boolean visibilidadComponentes;
   	// The combo must already hold a String value here; anything other than "NO", including "SI",
   	// is treated as sampling being done.
   	if(((String) hojaCampoMuestreoController.ComboBoxConMuestreo.getValue()).equals("NO") ) {
	   	visibilidadComponentes = false;
	   	   
	   	   // An empty style drops the inline grey background, so the field falls back to its
	   	   // stylesheet look and reads as editable.
	   	   textFieldAfCal1.setStyle("");
			 textFieldAfCal1.setFocusTraversable(true);
	       textFieldAfCal1.setEditable(true);
	       
	   	   textFieldAfCal2.setStyle("");
			 textFieldAfCal2.setFocusTraversable(true);
	       textFieldAfCal2.setEditable(true);
	       
	   	  textFieldAfeccionCantidad.setStyle("");
			 textFieldAfeccionCantidad.setFocusTraversable(true);
	       textFieldAfeccionCantidad.setEditable(true);
	       
	   	  textFieldProduccionAfectadaHC.setStyle("");
			 textFieldProduccionAfectadaHC.setFocusTraversable(true);
	       textFieldProduccionAfectadaHC.setEditable(true);
	       
	   	  textFieldPRE.setStyle("");
			 textFieldPRE.setFocusTraversable(true);
	       textFieldPRE.setEditable(true);
	       
		   	  textFieldPRF.setStyle("");
				 textFieldPRF.setFocusTraversable(true);
		       textFieldPRF.setEditable(true);
		       
		       
		   	  textFieldPorcentajeDanoCantidad1.setStyle("");
				 textFieldPorcentajeDanoCantidad1.setFocusTraversable(true);
		       textFieldPorcentajeDanoCantidad1.setEditable(true);
		       
		   	  textFieldCan2Stro1.setStyle("");
				 textFieldCan2Stro1.setFocusTraversable(true);
		       textFieldCan2Stro1.setEditable(true);
		       
		   	  textFieldCan2Stro2.setStyle("");
				 textFieldCan2Stro2.setFocusTraversable(true);
		       textFieldCan2Stro2.setEditable(true);
		       
			   	  textFieldPorcentajeCalStro1.setStyle("");
					 textFieldPorcentajeCalStro1.setFocusTraversable(true);
			       textFieldPorcentajeCalStro1.setEditable(true);
			       
			   	  textFieldPorcentajeCalStro2.setStyle("");
					 textFieldPorcentajeCalStro2.setFocusTraversable(true);
			       textFieldPorcentajeCalStro2.setEditable(true);
			       
				   	  textFieldPorcentajeDano.setStyle("");
						 textFieldPorcentajeDano.setFocusTraversable(true);
				       textFieldPorcentajeDano.setEditable(true);
				       
				       

				   	  textFieldDaniosAltos.setStyle("");
						 textFieldDaniosAltos.setFocusTraversable(true);
				       textFieldDaniosAltos.setEditable(true);
   	}
	 else {
	   	visibilidadComponentes = true;
	  	 // With sampling these fields show derived values: greyed, read-only and skipped by Tab
	  	 // focus so the user cannot overwrite them.
	  	 textFieldAfCal1.setStyle("-fx-background-color:#EEEEEE;");
			 textFieldAfCal1.setFocusTraversable(false);
	       textFieldAfCal1.setEditable(false);
	       
	   	  textFieldAfCal2.setStyle("-fx-background-color:#EEEEEE;");
			 textFieldAfCal2.setFocusTraversable(false);
	       textFieldAfCal2.setEditable(false);
	       
	   	 textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
			 textFieldAfeccionCantidad.setFocusTraversable(false);
	       textFieldAfeccionCantidad.setEditable(false);
	       
	   	 textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
			 textFieldProduccionAfectadaHC.setFocusTraversable(false);
	       textFieldProduccionAfectadaHC.setEditable(false);
	       
	   	 textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
			 textFieldPRE.setFocusTraversable(false);
	       textFieldPRE.setEditable(false);
	       
		   	textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
				 textFieldPRF.setFocusTraversable(false);
		       textFieldPRF.setEditable(false);
		       
		       
		   	textFieldPorcentajeDanoCantidad1.setStyle("-fx-background-color:#EEEEEE;");
				 textFieldPorcentajeDanoCantidad1.setFocusTraversable(false);
		       textFieldPorcentajeDanoCantidad1.setEditable(false);
		       
		   	 textFieldCan2Stro1.setStyle("-fx-background-color:#EEEEEE;");
				 textFieldCan2Stro1.setFocusTraversable(false);
		       textFieldCan2Stro1.setEditable(false);
		       
		   	 textFieldCan2Stro2.setStyle("-fx-background-color:#EEEEEE;");
				 textFieldCan2Stro2.setFocusTraversable(false);
		       textFieldCan2Stro2.setEditable(false);
		       
				   	textFieldPorcentajeCalStro1.setStyle("-fx-background-color:#EEEEEE;");
						 textFieldPorcentajeCalStro1.setFocusTraversable(false);
				       textFieldPorcentajeCalStro1.setEditable(false);
				       
				   	 textFieldPorcentajeCalStro2.setStyle("-fx-background-color:#EEEEEE;");
						 textFieldPorcentajeCalStro2.setFocusTraversable(false);
				       textFieldPorcentajeCalStro2.setEditable(false);
				       
				    textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
						 textFieldPorcentajeDano.setFocusTraversable(false);
				       textFieldPorcentajeDano.setEditable(false);
				       
				   	textFieldDaniosAltos.setStyle("-fx-background-color:#EEEEEE;");
						 textFieldDaniosAltos.setFocusTraversable(false);
				       textFieldDaniosAltos.setEditable(false);
	 }
   	// Panes 3, 4 and the strata pane appear only with sampling, and are hidden otherwise.
   	anchorPane3.setVisible(visibilidadComponentes);
   	anchorPane4.setVisible(visibilidadComponentes);
   	anchorPaneEstratos.setVisible(visibilidadComponentes);
   }
    
   
   /**
    * Runs once per form. The visibility rules are applied before values load, and the copy/paste
    * hookup comes last, after every field is configured.
    */
   public void init(HojaCampoController hojaCampoController) {
		
		this.hojaCampoController = hojaCampoController;
		controlVisibilidadCampos();
		controlVisibilidadComponentesConMuestreo();
		loadComboBox();
		inicializarObjetos(); 
	    loadValues();
	    loadListeners();	
	    ClaseObjetoUtils.camposCopiarPegar(this);
	}
    
 

   
   private void loadValues() {
	 
	   cargarValoresFijos();
		cargarEstratos();
	}
 
    
    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}
	
	@FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;
    /**
     * addAll appends, so a second call would list "SI"/"NO" and "Kilos"/"Frutos" twice.
     */
    private void loadComboBox(){
    	comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI","NO"));
    	comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Kilos","Frutos"));
    }

   

   
 
 
}
