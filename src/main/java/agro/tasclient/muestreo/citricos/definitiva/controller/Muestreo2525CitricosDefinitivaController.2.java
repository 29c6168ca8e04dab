package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.ClaseObjetoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import java.math.BigDecimal;
import java.util.Arrays;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

/**
 * Controller of the citrus definitive sampling screen: sets up its estrato rows,
 * toggles the editable state of its fields according to the sampling choice,
 * and loads its combo boxes.
 */
public class Muestreo2525CitricosDefinitivaController implements Initializable {

	@FXML
	private AnchorPane anchorPane1;
	@FXML
	private AnchorPane anchorPane2;
	@FXML
	private AnchorPane anchorPaneKgPerdidos;
	@FXML
	private AnchorPane anchorPane4;
	@FXML
	private AnchorPane anchorPane5;
	@FXML
	private AnchorPane anchorPaneEstratos;
	@FXML
	private JFXTextField textFieldAfCal;
	@FXML
	private JFXTextField textFieldAfeccionCantidad;
	@FXML
	private JFXTextField textFieldProduccionAfectadaHC;
	@FXML
	private JFXTextField textFieldPRE;
	@FXML
	private JFXTextField textFieldPRF;
	@FXML
	private JFXTextField textFieldDanioCan1;
	@FXML
	private JFXTextField textFieldDanioCan2;
	@FXML
	private JFXTextField textFieldPorcentajeCalidad;
	@FXML
	private JFXTextField textFieldPorcentajeDano;
	@FXML
	private JFXTextField textFieldDaniosAltos;
	@FXML
	private JFXTextField textFieldCoefExtGarantias;
	@FXML
	private JFXTextField textFieldProdAsegAnterior;
	@FXML
	private JFXComboBox<String> comboBoxIncDanos1;
	@FXML
	private JFXComboBox<String> comboBoxTipoMuestra;

	
	
	
	/*****************************/
	/* CONTROLADER DE LA HOJA DE CAMPO - x */
	/****************************/
	private HojaCampoController hojaCampoController;
	
	
	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	private void inicializarEstratos() {

		// Each call appends three estratos to the existing list without clearing it, so a second
		// call leaves six.
		for (int i = 0; i < 3; i++) {
			Estrato25X estrato = new Estrato25X();
			estrato.setNombreEstrato("");
			if(i==0) {
				// Only the first estrato takes its tree count from NumUnidReales, truncated to an
				// int (12.7 becomes 12). A null NumUnidReales gives 0, and the other two estratos
				// always start at 0.
				estrato.setNumeroArboles(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null
						?0:this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
			}else {
				estrato.setNumeroArboles(0);
			}
			
			// Every numeric field starts at zero rather than null, so later sums over the estratos
			// can read any field of a fresh estrato.
			estrato.setAfeccionCalidad(new BigDecimal(0));
			estrato.setAfeccionCalidadAnt(new BigDecimal(0));
			estrato.setArbolesRecolectadosTotalmente(0);
			estrato.setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(0));
			estrato.setFrutosKgArbolMedia(new BigDecimal(0));
			estrato.setFrutosSueloMedia(new BigDecimal(0));
			estrato.setKilosArbol(new BigDecimal(0));
			estrato.setKilosSuelo(new BigDecimal(0));
			estrato.setKilosTotal(new BigDecimal(0));
			estrato.setKgArbolEnArbol(new BigDecimal(0));
			estrato.setKgArbolEnSuelo(new BigDecimal(0));
			estrato.setKgPorArbol(new BigDecimal(0));
			
			estrato.setNumeroMuestrasProduccionEstrato(0);
			estrato.setNumeroMuestrasAfeccionEstrato(0);
			estrato.setProduccionAfectadaArbol(0);
			estrato.setProduccionAfectadaSuelo(0);
			estrato.setProduccionAfectadaTotal(0);
			estrato.setProduccionAfectadaHC(0);
			estrato.setProduccionAfectadaTotalTotal(0);
			estrato.setProduccionRecolectada(0);
			estrato.setProduccionArbol(0);
			estrato.setProduccionArbolEnArbol(0);
			estrato.setProduccionTotal(0);
			estrato.setAfectados1Total(0);
			estrato.setAfectados2Total(0);
			estrato.setAfectados3Total(0);
			estrato.setAfectados4Total(0);
			estrato.setAfectados5Total(0);
			estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
			estrato.setAfectados1Helada(0);
			estrato.setAfectados2Helada(0);
			estrato.setAfectados3Helada(0);
			estrato.setAfectados4Helada(0);
			estrato.setAfectados5Helada(0);
			estrato.setAfectadosHeladaTotal(new BigDecimal(0));
			estrato.setRelacion25(new BigDecimal(0));
			// The list belongs to the single-affection definitive citrus sampling inside the
			// shared TasacionHC model.
			this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().add(estrato);

		}		
	}


	private void controlVisibilidadCampos() {
		// In consulta mode these panes and both combos are disabled. anchorPaneEstratos is not in
		// this list, so only its visibility ever changes.
		this.anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPaneKgPerdidos.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
		this.anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
		this.comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
		this.comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);

		
	}

	/*
	 * Controla los campos a visualizar en función del SI/NO seleccionado en el
	 * combo: "Muestreo en esta hoja"
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		// Combobox con valores SI/NO
		String valor = hojaCampoMuestreoController.ComboBoxConMuestreo.getValue();
		boolean visible;
		/////////////////////////////////////////////////////
		//	Ocultar textos (quitar Focus y hacerlos no editables)
		/////////////////////////////////////////////////////
		if(valor.equals("NO")) {
			// Without sampling, the production and damage fields are typed in by hand. Only the
			// previous insured production is greyed out and locked.
			visible = false;
			//Textfields
			this.textFieldCoefExtGarantias.setStyle("");
			// An empty style removes the grey background that the sampling branch sets.
			this.textFieldCoefExtGarantias.setFocusTraversable(true);
			this.textFieldCoefExtGarantias.setEditable(true);
			this.textFieldProdAsegAnterior.setStyle("-fx-background-color:#EEEEEE;");
			// Taking the field out of focus traversal keeps Tab from stopping on a field that
			// cannot be edited.
			this.textFieldProdAsegAnterior.setFocusTraversable(false);
			this.textFieldProdAsegAnterior.setEditable(false);
			
			//Produccion	
			this.textFieldDaniosAltos.setStyle("");
			this.textFieldDaniosAltos.setFocusTraversable(true);
			this.textFieldDaniosAltos.setEditable(true);
			this.textFieldAfCal.setStyle("");
			this.textFieldAfCal.setFocusTraversable(true);
			this.textFieldAfCal.setEditable(true);
			this.textFieldAfeccionCantidad.setStyle("");
			this.textFieldAfeccionCantidad.setFocusTraversable(true);
			this.textFieldAfeccionCantidad.setEditable(true);
			this.textFieldProduccionAfectadaHC.setStyle("");
			this.textFieldProduccionAfectadaHC.setFocusTraversable(true);
			this.textFieldProduccionAfectadaHC.setEditable(true);
			this.textFieldPRE.setStyle("");
			this.textFieldPRE.setFocusTraversable(true);
			this.textFieldPRE.setEditable(true);
			this.textFieldPRF.setStyle("");
			this.textFieldPRF.setFocusTraversable(true);
			this.textFieldPRF.setEditable(true);
			this.textFieldDanioCan1.setStyle("");
			this.textFieldDanioCan1.setFocusTraversable(true);
			this.textFieldDanioCan1.setEditable(true);
			this.textFieldDanioCan2.setStyle("");
			this.textFieldDanioCan2.setFocusTraversable(true);
			this.textFieldDanioCan2.setEditable(true);
			this.textFieldPorcentajeCalidad.setStyle("");
			this.textFieldPorcentajeCalidad.setFocusTraversable(true);
			this.textFieldPorcentajeCalidad.setEditable(true);
			this.textFieldPorcentajeDano.setStyle("");
			this.textFieldPorcentajeDano.setFocusTraversable(true);
			this.textFieldPorcentajeDano.setEditable(true);
		}else {
			// With sampling, the damage and production fields are locked and greyed, and the
			// previous insured production becomes editable instead.
			visible = true;
			//Textfields
			this.textFieldCoefExtGarantias.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldCoefExtGarantias.setFocusTraversable(false);
			this.textFieldCoefExtGarantias.setEditable(false);
			this.textFieldProdAsegAnterior.setStyle("");
			this.textFieldProdAsegAnterior.setFocusTraversable(true);
			this.textFieldProdAsegAnterior.setEditable(true);
			
			//Produccion	
			this.textFieldDaniosAltos.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldDaniosAltos.setFocusTraversable(false);
			this.textFieldDaniosAltos.setEditable(false);
			this.textFieldAfCal.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldAfCal.setFocusTraversable(false);
			this.textFieldAfCal.setEditable(false);
			this.textFieldAfeccionCantidad.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldAfeccionCantidad.setFocusTraversable(false);
			this.textFieldAfeccionCantidad.setEditable(false);
			this.textFieldProduccionAfectadaHC.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldProduccionAfectadaHC.setFocusTraversable(false);
			this.textFieldProduccionAfectadaHC.setEditable(false);
			this.textFieldPRE.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPRE.setFocusTraversable(false);
			this.textFieldPRE.setEditable(false);
			this.textFieldPRF.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPRF.setFocusTraversable(false);
			this.textFieldPRF.setEditable(false);
			this.textFieldDanioCan1.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldDanioCan1.setFocusTraversable(false);
			this.textFieldDanioCan1.setEditable(false);
			this.textFieldDanioCan2.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldDanioCan2.setFocusTraversable(false);
			this.textFieldDanioCan2.setEditable(false);
			this.textFieldPorcentajeCalidad.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeCalidad.setFocusTraversable(false);
			this.textFieldPorcentajeCalidad.setEditable(false);
			this.textFieldPorcentajeDano.setStyle("-fx-background-color:#EEEEEE;");
			this.textFieldPorcentajeDano.setFocusTraversable(false);
			this.textFieldPorcentajeDano.setEditable(false);
		}
		// The kilos lost, estrato and fourth panes follow the sampling choice, while anchorPane5
		// is always shown.
		this.anchorPaneKgPerdidos.setVisible(visible);
		this.anchorPane4.setVisible(visible);
		this.anchorPane5.setVisible(true);
		this.anchorPaneEstratos.setVisible(visible);
	}

	/**
	 * Inicializa el controller y los listeners
	 * 
	 * @param hojaCampoController
	 */
	public void init(HojaCampoController hojaCampoController) {

		this.hojaCampoController = hojaCampoController;
		
		// The visibility methods run before any value is loaded. The sampling method reads the
		// SI/NO combo of hojaCampoMuestreoController, which must already hold a value.
		controlVisibilidadCampos();
		this.controlVisibilidadComponentesConMuestreo();
		this.loadComboBox();
		inicializarObjetos();
		this.loadValues();
		// Listeners are attached only after the combos and values are loaded.
		loadListeners();	
		//Permitimos el sistema de copiar y pegar de los objetos
		ClaseObjetoUtils.camposCopiarPegar(this);

	}
	/**
	 * Carga valores del bean, si los hubiese
	 */
	private void loadValues() {
		// Fixed values are loaded before the estrato values.
		cargarValoresFijos();
		cargarEstratos();
	}



	private HojaCampoMuestreoController hojaCampoMuestreoController;





	/*****************************/
	/*  CONTROLADOR PRINCIPAL - x */
	/****************************/
	private MainApp mainApp;
	
	private void loadComboBoxes() {
	
		// These items differ from loadComboBox: "SÍ" has an accent and "Frutos" comes first. Code
		// that compares the selected text must match whichever loader filled the combo.
		this.comboBoxIncDanos1.getItems().addAll(Arrays.asList("SÍ","NO"));
		this.comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Frutos","Kilos"));

	}
	
	
	
	/**
	 * This entry point only fills the combos and loads the estratos. It skips the consulta
	 * locking, the sampling visibility and the listeners that init(HojaCampoController) sets up.
	 */
	public void init () {
		loadComboBoxes();
		this.cargarEstratos();
	}

	/*****************************/
	/* Hoja de CaMPO CONTROLLER - X */
	/****************************/
	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	/*****************************/
	/* Hoja de Campo Controller - x */
	/****************************/
	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	private void loadComboBox() {
		// addAll appends, so running both loaders, or one loader twice, repeats the items in the
		// combo.
		this.comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI","NO"));
		this.comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Kilos","Frutos"));
	}

}
