/*
 * Holds the fields and containers of one stratum tab in the sampling calculation screen, and opens
 * the dialogs that show that stratum's sample values. The tab number it keeps is 1-based, and the
 * aforo dialog reads it to pick its stratum. It forwards table reloads and recalculations to the
 * visit controller that owns the tab, so setControladorOrigen must be called before
 * reloadTablaEstrato or realizacionCalculos. The appraisal data is the static TasacionHC in
 * MainApp, which it shares with the dialogs it opens.
 */
package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController implements Initializable {

	@FXML
    private AnchorPane anchorPaneRaiz;
	
	@FXML
	private AnchorPane anchorPaneEstrato;
	
	@FXML
	private AnchorPane anchorPaneTabla;
	
	@FXML
	private AnchorPane anchorPane1;
	
	@FXML
	private JFXTextField textFieldNombre;

	@FXML
	private JFXTextField textFieldCapProductiva;
	
	@FXML
	private JFXTextField textFieldCapKilosArbol;
	
	@FXML
	private JFXTextField textFieldAfeccion;
	
	@FXML
	private JFXTextField textFieldNumArboles;
	
	@FXML
	private JFXTextField textFieldNumMuesProd;
	
	@FXML
	private JFXTextField textFieldNumMuesAfeccion;
    
    /**
     * Resource paths handed to PopupUtils.showPopUpGeneric for the two detail dialogs opened
     * below.
     */
    private final String DETALLE_MUESTRA_AFORO = "url HojaCampoDialog_MuestreoTipoMuestreoCalculo_ValoresMuestreoAforo.fxml";
    
    private final String DETALLE_MUESTRA_AFECCION = "url HojaCampoDialog_MuestreoTipoMuestreoCálculo_ValoresMuestreoAfeccion.fxml";
   
    private MainApp mainApp;
    
    @FXML
	private Rectangle rectangleMuestreo;
    
    @FXML
    private HBox hBoxMuestreo;
    
    @FXML
    private VBox vBoxAforo;
    
    @FXML
    private VBox vBoxAforoBotones;
    
    @FXML
    private VBox vBoxAfeccion;

    @FXML
    private VBox vBoxAfeccionBotones;
    
  	//Logger
  	private static final Logger LOGGER = Logger.getLogger(MuestreoTipoMuestreoTipoCalculoProductoPestanaEstratoController.class);
  	
  	//Atributos
  	private Integer numeroPestana;
  
	/**
	 * Visit controller that owns this tab. reloadTablaEstrato and realizacionCalculos call it
	 * directly, so it must be set before either of them runs.
	 */
	private MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController controladorOrigen = null;

    //METODOS
  	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
      
	}
    
  	/**
  	 * Opens the aforo sample dialog with this tab controller as its origin. Once initialised with
  	 * this controller, that dialog reads getNumeroPestana and later calls reloadTablaEstrato and
  	 * realizacionCalculos back on this object.
  	 */
  	public void abrirDetalleMuestrasAforo(ActionEvent event) {	
  		
  		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFORO, new Stage(),
				this.mainApp, -1.0, -1.0, this,
				new DialogMuestreoTipomuestreoCalculoValoresMuestreoAforoController(), this.mainApp, Boolean.FALSE,
				"Valores de muestreo", null, "init");
	}
  	
  	
	/**
	 * Works like abrirDetalleMuestrasAforo, but for the afección detail dialog and its controller.
	 */
	@FXML
	public void abrirDetalleMuestrasAfeccion(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDetalleMuestrasAfeccion");
		
		PopupUtils.showPopUpGeneric(DETALLE_MUESTRA_AFECCION, new Stage(),
				this.mainApp, -1.0, -1.0, this,
				new DialogMuestreoTipomuestreoCalculoValoresMuestreoAfeccionController(), this.mainApp, Boolean.FALSE,
				"Detalle Muestra", null, "init");
	}

	
	public MainApp getMainApp() {
		return mainApp;
	}


	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}


	/**
	 * 1-based tab number. The aforo dialog reads the stratum at index numeroPestana-1, so tab 1 is
	 * the first stratum.
	 */
	public Integer getNumeroPestana() {
		return numeroPestana;
	}


	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
	}

	public HBox gethBoxMuestreo() {
		return hBoxMuestreo;
	}

	public VBox getvBoxAforo() {
		return vBoxAforo;
	}

	public VBox getvBoxAforoBotones() {
		return vBoxAforoBotones;
	}

	public VBox getvBoxAfeccion() {
		return vBoxAfeccion;
	}

	public VBox getvBoxAfeccionBotones() {
		return vBoxAfeccionBotones;
	}

	
	public void sethBoxMuestreo(HBox hBoxMuestreo) {
	
			this.hBoxMuestreo = hBoxMuestreo;
			}

	
	public void setvBoxAforo(VBox vBoxAforo) {

		this.vBoxAforo = vBoxAforo;
	}

	public void setvBoxAforoBotones(VBox vBoxAforoBotones) {

		this.vBoxAforoBotones = vBoxAforoBotones;
	}

	public void setvBoxAfeccion(VBox vBoxAfeccion) {

		this.vBoxAfeccion = vBoxAfeccion;
	}

	public void setvBoxAfeccionBotones(VBox vBoxAfeccionBotones) {

		this.vBoxAfeccionBotones = vBoxAfeccionBotones;
	}

	/**
	 * Asks the visit controller to rebuild its stratum table for this tab. The aforo dialog calls
	 * this when it is closed or accepted.
	 */
	public void reloadTablaEstrato() {
		this.controladorOrigen.loadTablaMuestreoTipoMuestreoCalculo(this);
	}
	
	/**
	 * Delegates recalculation to the visit controller. The aforo dialog calls this after deleting
	 * a sample and before recopying the sample list.
	 */
	public void realizacionCalculos() {
		this.controladorOrigen.realizacionCalculosTipoMuestreoTipoCalculo();
	}
	
	/**
	 * Returns the same static TasacionHC instance that the dialogs read and modify.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public JFXTextField getTextFieldNombre() {
		return textFieldNombre;
	}

	public JFXTextField getTextFieldCapProductiva() {
		return textFieldCapProductiva;
	}

	public JFXTextField getTextFieldCapKilosArbol() {
		return textFieldCapKilosArbol;
	}

	public JFXTextField getTextFieldAfeccion() {
		return textFieldAfeccion;
	}

	public JFXTextField getTextFieldNumArboles() {
		return textFieldNumArboles;
	}

	public JFXTextField getTextFieldNumMuesProd() {
		return textFieldNumMuesProd;
	}

	public JFXTextField getTextFieldNumMuesAfeccion() {
		return textFieldNumMuesAfeccion;
	}

	public void setTextFieldNombre(JFXTextField textFieldNombre) {
		this.textFieldNombre = textFieldNombre;
	}

	public void setTextFieldCapProductiva(JFXTextField textFieldCapProductiva) {
		this.textFieldCapProductiva = textFieldCapProductiva;
	}

	public void setTextFieldCapKilosArbol(JFXTextField textFieldCapKilosArbol) {
		this.textFieldCapKilosArbol = textFieldCapKilosArbol;
	}

	public void setTextFieldAfeccion(JFXTextField textFieldAfeccion) {
		this.textFieldAfeccion = textFieldAfeccion;
	}

	public void setTextFieldNumArboles(JFXTextField textFieldNumArboles) {
		this.textFieldNumArboles = textFieldNumArboles;
	}

	public void setTextFieldNumMuesProd(JFXTextField textFieldNumMuesProd) {
		this.textFieldNumMuesProd = textFieldNumMuesProd;
	}

	public void setTextFieldNumMuesAfeccion(JFXTextField textFieldNumMuesAfeccion) {
		this.textFieldNumMuesAfeccion = textFieldNumMuesAfeccion;
	}

	
	
	public MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(MuestreoTipoMuestreoTipoCalculoProductoTipoVisitaController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

}
