/*
 * Runs the options popup for a joint-valuation row in the environment list: opening it for editing
 * or read-only, asking to confirm deletion, creating an appointment and closing the popup. init
 * must supply the owning EntornoController and selected row, and setMainApp and setRootController
 * must be called before abrir. abrir loads the joint valuation through the JAXB singleton and
 * copies its sections into MainApp.tasacionHC. It then loads every included child valuation into
 * MainApp.listTasacionesIncluidas and swaps the root central panel for the HojaCampo view, handing
 * it the child identifiers. State is shared through static MainApp fields and
 * ConstantesEntorno.aperturaConsulta, which decides whether saving is disabled.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaJAXBService;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class OpcionesEntornoControllerTC implements Initializable  {
	
	/**
	 * Logger handed to Utils.printTrace for every debug and error trace in this controller.
	 */
	private Logger LOGGER = Logger.getLogger(OpcionesEntornoControllerTC.class);
	
	//*************** ATRIBUTOS	
    
    private final String PATH_POPUP="/agro/tasclient/entorno/view/dialog/";

    /**
     * FXML for the deletion confirmation popup, resolved through MainApp's class in
     * entornoEliminar.
     */
    private final String POPUP_OPCIONES_ELIMINARHC_CORROBORAR_TC = PATH_POPUP + "OpcionesDialog_CorroborarEliminarTC.fxml";
    
	/**
	 * A new stage is built on each entornoEliminar call and stays null until then, so
	 * hidePopUpConfirmarEliminar may only be called after that popup exists.
	 */
	private Stage corroborarEliminarStage = null;
	private MainApp mainApp;
	private RootController rootController;
	
	/**
	 * Owner of this options popup; used to hide it, to show the appointment window and to pass to
	 * the HojaCampo controller.
	 */
	private EntornoController entornoControllerInstance;   
	
	/**
	 * Row whose PLAN, REFERENCIA_POLIZA, NIF_ASEGURADO and NUMEROTC identify the joint valuation
	 * every action works on.
	 */
	private Entorno rowSelected;

	

	@FXML
	Label labelNombres, labelCantidades;
	
	/**
	 * Paneles de las opciones Abrir, Consultar y Eliminar.
	 */
	@FXML
	Pane panelAbrir, panelConsultar,panelEliminar;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		
	}
	
	
	public OpcionesEntornoControllerTC() { }
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}
	
	/**
	 * Must run before any handler, since each of them dereferences these two fields.
	 */
	public void init(EntornoController entornoControllerInstance, Entorno rowSelected) {
		
		this.entornoControllerInstance = entornoControllerInstance;
		this.rowSelected = rowSelected;
	}
	
	public void cerrarMensaje() {
		
		try {
			
			// Exceptions from hiding the popup are logged and swallowed, so callers carry on
			// either way.
			entornoControllerInstance.hidePopupOpcionesEntorno();

		} catch (Exception e) {
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
		
	}
	@FXML
	public void entornoAbrir() {
		Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.DEBUG.getTipo(),"entornoAbrir()");
		// False means an editable opening; abrir passes this flag to deshabilitarGuardar, so
		// saving stays available.
		ConstantesEntorno.aperturaConsulta = false;

		
		// The user is warned that opening loses the signature, and only OK proceeds to load.
		if(AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, "CREAR TASACIÓN CONJUNTA", "", "En caso de estar firmada,\nse perderá la firma.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert").get()==ButtonType.OK) {
			this.abrir();
			
			// Al abrir la tasación conjunta se pierde la firma del asegurado
			if(MainApp.tasacionHCConjunta!=null && MainApp.tasacionHCConjunta.getFirma() != null)
			{
				// Runs after abrir because abrir replaces MainApp.tasacionHCConjunta; if loading
				// failed, the catch there nulled it and this block is skipped.
				MainApp.tasacionHCConjunta.getFirma().setFirmaAsegurado(null);
				MainApp.tasacionHCConjunta.getFirma().setChkFirma("N");
			}
		}
		else {
			// Cancelling discards any joint or single valuation held in the shared fields.
			MainApp.tasacionHCConjunta = null;
			MainApp.tasacionHC = null;
		}
	
	}
	
	@FXML
	public void entornoConsultar() {
		Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.DEBUG.getTipo(),"entornoConsultar()");
		// True marks a read-only opening, which makes abrir disable saving.
		ConstantesEntorno.aperturaConsulta = true;
		this.abrir();
	}
	
	private void abrir() {
		// Reset first so child valuations from a previously opened joint valuation cannot linger
		// in the map.
		MainApp.listTasacionesIncluidas = new HashMap<Integer, TasacionHC>();
		rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
		try {
			
			MainApp.oListEntornos = FXCollections.observableArrayList ();
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Abrir Tasacion Conjunta existente.");
			
			// The options popup is hidden before the slow loading starts.
			this.cerrarMensaje();
			// PLAN and NUMEROTC must be numeric. Otherwise parseInt throws and the catch below
			// logs it and tells the user.
			TasacionConjuntaJAXBService.INSTANCE.cargarTasacionConjunta(Integer.parseInt(rowSelected.getPLAN()), rowSelected.getREFERENCIA_POLIZA(), rowSelected.getNIF_ASEGURADO(), Integer.parseInt(rowSelected.getNUMEROTC()));
			// cargarTasacionConjunta stores its result in the singleton, so it is read back right
			// after loading.
			MainApp.tasacionHCConjunta = TasacionConjuntaJAXBService.INSTANCE.getTasacionConjunta();
			
				// A single valuation is assembled field by field from the joint valuation's
				// sections, so hoja de campo screens can work on MainApp.tasacionHC.
				MainApp.tasacionHC = new TasacionHC();
				MainApp.tasacionHC.setCabecera(MainApp.tasacionHCConjunta.getCabecera());
				MainApp.tasacionHC.setCroquisMuestreo(MainApp.tasacionHCConjunta.getCroquisMuestreo());
				MainApp.tasacionHC.setCroquisParcela(MainApp.tasacionHCConjunta.getCroquisParcela());				
				MainApp.tasacionHC.setDatosAdicionales(MainApp.tasacionHCConjunta.getDatosAdicionales());
				MainApp.tasacionHC.setDatosAdicionalesExcel(MainApp.tasacionHCConjunta.getDatosAdicionalesExcel());
				MainApp.tasacionHC.setDocumentosAdjuntos(MainApp.tasacionHCConjunta.getDocumentosAdjuntos());
				MainApp.tasacionHC.setEncargos(MainApp.tasacionHCConjunta.getEncargos());
				MainApp.tasacionHC.setFirma(MainApp.tasacionHCConjunta.getFirma());
				MainApp.tasacionHC.setIdentificador(MainApp.tasacionHCConjunta.getIdentificador());
				MainApp.tasacionHC.setMuestreo(MainApp.tasacionHCConjunta.getMuestreo());
				MainApp.tasacionHC.setParcelaContratacion(MainApp.tasacionHCConjunta.getParcelaContratacion());
				MainApp.tasacionHC.setParcelaReal(MainApp.tasacionHCConjunta.getParcelaReal());
				MainApp.tasacionHC.setPeritacion(MainApp.tasacionHCConjunta.getPeritacion());
				MainApp.tasacionHC.setSiniestros(MainApp.tasacionHCConjunta.getSiniestros());
				MainApp.tasacionHC.setTasacionesanteriores(MainApp.tasacionHCConjunta.getTasacionesanteriores());
				MainApp.tasacionHC.setDatosAforo(MainApp.tasacionHCConjunta.getDatosAforo());
				
				// Sampling and calculation combos come from the chosen sampling in Peritacion when
				// present, otherwise from the header model when it is non-null and non-zero; in
				// any other case they keep their previous values.
				if(MainApp.tasacionHC.getPeritacion()!=null && MainApp.tasacionHC.getPeritacion().getMuestroElegido()!=null) {
					MainApp.setComboMuestreoSeleccionado(new MuestreoService().cargarMuestreoXTipoMuestreo(MainApp.tasacionHC.getPeritacion().getMuestroElegido().getMuestreo()));
					MainApp.comboCalculoSeleccionado = new MuestreoService().cargarCalculoXTipoCalculo(MainApp.tasacionHC.getPeritacion().getTipoCalculo());
				}
				else if(MainApp.tasacionHC.getCabecera().getModelo()!=null && MainApp.tasacionHC.getCabecera().getModelo().intValue()!= 0) {
					MainApp.setComboMuestreoSeleccionado(new MuestreoService().cargarMuestreo(MainApp.tasacionHC.getCabecera().getModelo()).get(0).toString());
					// The calculation system uses the first model sampling entry's leading number,
					// the text before the first dash; "3-x" gives 3. A non-numeric prefix throws
					// and ends in the error alert.
					MainApp.comboCalculoSeleccionado = new MuestreoService().cargarSistemaCalculo(MainApp.tasacionHC.getCabecera().getModelo(), Integer.parseInt(MainApp.getComboMuestreoSeleccionado().split("-")[0])).get(0);
				}
			
			
			// Flag read elsewhere to tell that the hoja de campo view was opened for a joint
			// valuation.
			MainApp.controlHojaCampo="AbrirTC";
			List<String> lstIdHijasHC = new ArrayList<String>();
			List<Entorno> lstEntornoTCTemp = new ArrayList<Entorno>();
			lstIdHijasHC = new TasacionConjuntaService().getTasacionesIncluidasTC(Integer.parseInt(rowSelected.getPLAN()), rowSelected.getREFERENCIA_POLIZA(), rowSelected.getNIF_ASEGURADO(), Integer.parseInt(rowSelected.getNUMEROTC()));
			for(String idHC : lstIdHijasHC )
			{
				Entorno entornoTemp = new Entorno();
				entornoTemp.setPLAN(this.rowSelected.getPLAN());
				entornoTemp.setREFERENCIA_POLIZA(this.rowSelected.getREFERENCIA_POLIZA());
				entornoTemp.setNIF_ASEGURADO(this.rowSelected.getNIF_ASEGURADO());
				entornoTemp.setHOJA_CAMPO(idHC.toString());
				// Each child row inherits plan, policy and NIF from the selected row and gets
				// state "9".
				entornoTemp.setESTADO_HC("9");
				lstEntornoTCTemp.add(entornoTemp);
			}
			
			List<Identificador> lstIdenficadores = new ArrayList<Identificador>();
			for(Entorno entornoTemp :  lstEntornoTCTemp )
			{
				Identificador id = new Identificador();
				id.setPlan(Integer.parseInt(entornoTemp.getPLAN()));
				id.setReferencia(entornoTemp.getREFERENCIA_POLIZA());
				// Child ids must parse as integers; otherwise parseInt throws and the whole
				// opening is abandoned through the catch.
				id.setHojaCampo(Integer.parseInt(entornoTemp.getHOJA_CAMPO()));
				lstIdenficadores.add(id);
				// cargarTasacion leaves its result in the singleton, which is read at once; the
				// map is keyed by sheet number, so a repeated id keeps only the last load.
				HojaCampoJAXBService.INSTANCE.cargarTasacion(id, "1");
				MainApp.listTasacionesIncluidas.put(id.getHojaCampo(), HojaCampoJAXBService.INSTANCE.getTasacionHC());
			}
		
		
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Abrir tasaciones conjuntas.");
			
			FXMLLoader loader=new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));
			
			// The central panel is cleared so the HojaCampo view replaces whatever screen was
			// showing.
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());
			
			// The controller exists only after loader.load(), so it is configured after the view
			// is added.
			HojaCampoController oController	=	loader.getController();
			oController.setEntornoController(entornoControllerInstance);
			oController.setMainApp(mainApp);
			oController.setListaParcelas(lstIdenficadores);
			oController.setHojasCampoSeleccionadas(lstEntornoTCTemp);
				
			// Breadcrumb label ends with the joint valuation's own sheet number, e.g. "Tasacion
			// conjunta 12".
			mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(), "Tasacion conjunta "+ MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo());
			
		} catch (Exception e) {
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
			// Only the two valuation fields are rolled back; the reset map, entorno list and
			// save-button state set before the failure stay as they are.
			MainApp.tasacionHCConjunta = null;
			MainApp.tasacionHC = null;
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR APERTURA", null, "Error al abrir la tasación conjunta.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		}
		
	}
	
	
	/**
	 * Same read-only opening as entornoConsultar, callable from code rather than FXML.
	 */
	public void consultarTasacionesListas() {
		Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.DEBUG.getTipo(),"consultarTasacionesListas()");
				
				ConstantesEntorno.aperturaConsulta = true;
			
				this.abrir();
			}

	/**
	 * Muestra el popup de confirmación para eliminar la tasación conjunta seleccionada.
	 */
	@FXML
	public void entornoEliminar(){
		
		try {
			FXMLLoader loader=new FXMLLoader();
			loader.setLocation(MainApp.class.getResource(POPUP_OPCIONES_ELIMINARHC_CORROBORAR_TC));
			AnchorPane popupOpcionesEntorno = (AnchorPane)loader.load();

			// WINDOW_MODAL with the primary stage as owner blocks input to the main window while
			// the confirmation is open.
			corroborarEliminarStage = new Stage();
			corroborarEliminarStage.centerOnScreen();
			corroborarEliminarStage.initModality(Modality.WINDOW_MODAL);
            corroborarEliminarStage.initOwner(this.mainApp.getPrimaryStage());
            corroborarEliminarStage.setResizable(false);
            corroborarEliminarStage.initStyle(StageStyle.UNDECORATED);
                        
            Scene scene = new Scene(popupOpcionesEntorno);
            scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
            
            corroborarEliminarStage.setScene(scene);
            // The confirmation controller receives this instance so it can later call
            // hidePopUpConfirmarEliminar.
            OpcionesCorroborarEliminarTC hojaCampoCorroboracionController = (OpcionesCorroborarEliminarTC) loader.getController();
            hojaCampoCorroboracionController.init(this, this.rowSelected);
            corroborarEliminarStage.show();
		
            // The options popup is closed only after the confirmation is shown; a loading error
            // skips this and leaves it open.
            this.cerrarMensaje();
            
		} catch (Exception e) {
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Ocultamos el PopUp con la confirmación para borrar la hoja de campo.
	 */
	public void hidePopUpConfirmarEliminar() {
		// Only hides the stage; a later entornoEliminar builds a new one.
		this.corroborarEliminarStage.hide();		
	}
	

	/**
	 * Ventana para citas.
	 */
	@FXML
	public void entornoCitar() {
		try {
			// The environment controller opens the appointment window for the same selected row.
			entornoControllerInstance.showCitaCrearEntorno(this.rowSelected);			
		} catch (Exception e) {
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}	
	
	/**
	 * Cerramos el panel.	
	 */
	@FXML
	public void entornoOpcionesCerrar() {
		// Closing delegates to cerrarMensaje, which already logs its own errors, so this catch is
		// a second guard.
		try {
			this.cerrarMensaje();			
		} catch (Exception e) {
			Utils.printTrace(LOGGER,ConstantesEntorno.Trazas.ERROR.getTipo(),"Se ha producido un error en la clase "+this.getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}


}
