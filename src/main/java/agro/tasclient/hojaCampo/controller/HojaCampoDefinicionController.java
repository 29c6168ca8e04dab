/*
 * Edits the definition part of a TasacionHC kept in the static MainApp.tasacionHC, plus
 * MainApp.tasacionHCConjunta when tipologia is 2: plan, line, capital type, visit number,
 * appraisal date, visit type and annulment cause. Each edit is written straight back into those
 * shared objects. initialize picks which panes are visible from tipologia and tipoTrabajoServidor,
 * then runs origenHojaCampo, loadValues, loadListeners and validacionCampos in that order. The
 * combos cascade from plan to line to capital type, and picking a capital type enables the visit
 * buttons. Pressing a visit button sets tipoTrabajoServidor, recomputes the model through
 * HojaCampoService and rebuilds the risk and sampling data for that model.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.model.DescripcionLineaCondicionado;
import agro.tasclient.condicionado.model.DescripcionTipoCapitalCondicionado;
import agro.tasclient.condicionado.model.TasacionHCPropiedades;
import agro.tasclient.condicionado.service.CondicionadoService;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.observaciones.ObservacionesController;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.hojaCampo.service.TasacionHCService;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * FXML Controller class
 */
public class HojaCampoDefinicionController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDefinicionController.class);
	
	@FXML 
	private JFXDatePicker fechaTasacion;
	
	@FXML
	private Button botonInmediata;
	
	@FXML
	private Button botonDefinitiva;
	
	@FXML
	private Pane paneInmediatasHC;
	
	@FXML 
	private AnchorPane paneInmediatasTC;
	
	@FXML
	private Pane paneDefinitivasHC;
	
	@FXML 
	private AnchorPane paneDefinitivasTC;

	@FXML
	private Label lblVisita;

	@FXML
	private JFXTextField nVisitaHC;

	@FXML
	private Label lblCausaAnulacionHC;
	
	@FXML
	private ChoiceBox<String> comboCausaAnulacionHC;

	@FXML
	private ChoiceBox<String> comboCausaAnulacionTC;

	@FXML
	private Label lblHojaCampoAnulada;

	@FXML
	private JFXComboBox<String> comboHojaCampoAnulada;
	
	@FXML
	private JFXTextField plan;

	@FXML
	private ChoiceBox<String> comboLinea;

	@FXML
	private ChoiceBox<String> comboTipoCapital;
	
	@FXML
	private Label lblHojaCampoAnuladaTC;
	
	@FXML
	private ScrollPane scrollPaneCausaAnulacionTC;
	
	@FXML
	private Label labelPlan;

	@FXML
	private Label labelLinea;

	@FXML
	private Label labelTipoCapital;
	
	public static JFXComboBox<String> listComboTipoCapital;
	
	/**
	 * FXMLLoader injects the element with this fx:id after construction, so the inline VBox only
	 * remains when the FXML declares no such element. loadCajaTasacionesIncluidasTC rebuilds its
	 * children on every call.
	 */
	@FXML
	private VBox cajaTasacionesIncluidasTC = new VBox();

	/**
	 * Holds one row per included sheet with its own annulled-sheet combo; only
	 * loadCajaTasacionesAnulativasTC rebuilds it, and only when a cause other than the first is
	 * selected.
	 */
	@FXML
	private VBox cajaTasacionesAnulativasTC = new VBox();

	@FXML
	private Pane CrearCopiar;

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	
	private CondicionadoService condicionadoService = new CondicionadoService();
	
	/**
	 * Static and public, so every instance shares it. loadComboTipoCapital replaces it with the
	 * list fetched for the current plan and line.
	 */
	public static List<DescripcionTipoCapitalCondicionado> listDescripcionTipoCapitalCondicionado;
	/**
	 * Shared text of the chosen capital type, in "code - description" form. loadComboTipoCapital
	 * resets it to null before searching, and the comboTipoCapital listener overwrites it on each
	 * selection.
	 */
	public static String tipoCapitalSeleccionado;
	
	@FXML
    private AnchorPane panelGeneralDefinicion;
	
	@FXML
    private CheckBox checkAlternativo ;
	
	
	/**
	 * Shared by calcularModeloDeTasacion, which asks it for the model, and by both annulled-sheet
	 * loaders, which ask it for earlier sheets whose capital type is unknown.
	 */
	HojaCampoService hojaCampoService = new HojaCampoService();

    /**
     * Habilita o deshabilita los campos según si la apertura es en modo consulta
     */
    private void habilitarDeshabilitarCampos(){
    	// Every editable control takes the same flag, so consultation mode makes the whole form
    	// read-only. loadValues and calcularModelo may call setDisable on the visit buttons again
    	// later, and the last call wins.
    	fechaTasacion.setDisable(ConstantesEntorno.aperturaConsulta);
    	botonInmediata.setDisable(ConstantesEntorno.aperturaConsulta);
    	botonDefinitiva.setDisable(ConstantesEntorno.aperturaConsulta);
        nVisitaHC.setDisable(ConstantesEntorno.aperturaConsulta);
        comboCausaAnulacionHC.setDisable(ConstantesEntorno.aperturaConsulta);
        comboCausaAnulacionTC.setDisable(ConstantesEntorno.aperturaConsulta);
        comboHojaCampoAnulada.setDisable(ConstantesEntorno.aperturaConsulta);
        plan.setDisable(ConstantesEntorno.aperturaConsulta);
        comboLinea.setDisable(ConstantesEntorno.aperturaConsulta);
        comboTipoCapital.setDisable(ConstantesEntorno.aperturaConsulta);
        
    }
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

		MainApp.setObjectController(HojaCampoDefinicionController.this);
		
		habilitarDeshabilitarCampos();

		comboHojaCampoAnulada.getEditor().getStyleClass().add("textoColorGris");

		MainApp.vista = "HOJACAMPO";

		MainApp.tasacionHC.getFirma().setObservaciones(Utils.stringNullCheck(MainApp.tasacionHC.getFirma().getObservaciones()));

		// The combo must be editable so the user can type a sheet number that is not in the list;
		// the listener registered in loadListeners parses whatever text is entered.
		comboHojaCampoAnulada.setEditable(true);
		
		// Hidden by default; loadValues and the definitiva button show it again only when
		// modoPeritacion is "C" and modelo is 105.
		checkAlternativo.setVisible(false);

		fechaTasacion.setShowWeekNumbers(false);

		// tipologia 1 uses the HC panes and tipologia 2 uses the TC panes. Each branch hides the
		// other family first, so at most one inmediata/definitiva pair can be visible.
		if (MainApp.tipologia == 1) {
			paneInmediatasTC.setVisible(false);
			paneDefinitivasTC.setVisible(false);

			// tipoTrabajoServidor 0 hides both HC panes, 1 shows the inmediata pane, and any other
			// value, including 2, shows the definitiva pane. A missing identificador or a null
			// type hides both.
			if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
				if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 0) {
					paneInmediatasHC.setVisible(false);
					paneDefinitivasHC.setVisible(false);
				} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 1) {
					paneInmediatasHC.setVisible(true);
					paneDefinitivasHC.setVisible(false);
				} else {
					paneInmediatasHC.setVisible(false);
					paneDefinitivasHC.setVisible(true);
				}
			} else {
				paneInmediatasHC.setVisible(false);
				paneDefinitivasHC.setVisible(false);
			}
			// Only "AbrirHC" and "CrearHC" change CrearCopiar; any other controlHojaCampo value
			// leaves its visibility as the FXML declared it.
			if (MainApp.controlHojaCampo.equals("AbrirHC")) {
				CrearCopiar.setVisible(false);
			}else if (MainApp.controlHojaCampo.equals("CrearHC")) {
				CrearCopiar.setVisible(true);
			}			     

		} else if (MainApp.tipologia == 2) {
			CrearCopiar.setVisible(false);
			paneInmediatasHC.setVisible(false);
			paneDefinitivasHC.setVisible(false);

			// "GenerarTC" and the other TC cases share the same pane logic; this branch also
			// initialises the appraisal date, which loadValues sets again afterwards.
			if (MainApp.controlHojaCampo.equals("GenerarTC")) {
				if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
					if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 0) {
						paneInmediatasTC.setVisible(false);
						paneDefinitivasTC.setVisible(false);
					} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 1) {
						paneInmediatasTC.setVisible(true);
						loadCajaTasacionesIncluidasTC();
						paneDefinitivasTC.setVisible(false);
					} else {
						paneInmediatasTC.setVisible(false);
						
						// The cause list is rebuilt from HojaCampoService each time, so clearing
						// items and selection first avoids duplicates from an earlier load.
						scrollPaneCausaAnulacionTC.setVisible(true);
						paneDefinitivasTC.setVisible(true);
						comboCausaAnulacionTC.getItems().clear();
						comboCausaAnulacionTC.getSelectionModel().clearSelection();
						TreeMap<Integer, String> mapCausaAnulacion = new HojaCampoService().cargarCausasAnulacion();
						if (mapCausaAnulacion != null) {															
							for (String valor : mapCausaAnulacion.values()) {
								comboCausaAnulacionTC.getItems().add(valor);
							}							
							// The first cause is selected as a default, then replaced by the
							// stored cause when there is one.
							comboCausaAnulacionTC.getSelectionModel().selectFirst();
							if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() != null) {								
								 // The stored cause is read as a 1-based position in the combo. A
								 // stored cause of 3 selects items.get(2), which holds when the
								 // TreeMap keys run 1, 2, 3 in the order their values were added.
								 comboCausaAnulacionTC.setValue(comboCausaAnulacionTC.getItems().get(MainApp.tasacionHC.getCabecera().getCausaAnulacion() - 1));								
							} else {
								// With no stored cause, the lowest key of the TreeMap is saved,
								// which matches the item selected just above.
								MainApp.tasacionHC.getCabecera().setCausaAnulacion(mapCausaAnulacion.firstKey());
							}
							// Cause 1 gives tipodocumento 1 and any higher cause gives 2; zero or
							// negative causes leave tipodocumento unchanged.
							if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
								MainApp.tasacionHC.getCabecera().setTipodocumento(1);
							} else if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
								MainApp.tasacionHC.getCabecera().setTipodocumento(2);
							}
						}
						// The rows are only built when the selected cause is not the first one;
						// otherwise the method hides the annulled-sheet area.
						loadCajaTasacionesAnulativasTC();
					}
				} else {
					paneInmediatasTC.setVisible(false);
					paneDefinitivasTC.setVisible(false);
				}

				
				// Fecha de tasación
				try {
					if (MainApp.tasacionHC.getCabecera().getFechaTasacion() != null) {
						// The stored Date is turned into a LocalDate in the system zone for the
						// picker, then parsed back from LocalDate.toString() (yyyy-MM-dd). This
						// drops any time of day, so a stored value holding 14:30 becomes the same
						// day at 00:00.
						fechaTasacion.setValue(MainApp.tasacionHC.getCabecera().getFechaTasacion().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
						MainApp.tasacionHC.getCabecera().setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse(fechaTasacion.getValue().toString()));
					
					} else {
						// Formatting the current time as dd-MM-yyyy and parsing it back gives
						// today's date in the default zone, which becomes both the picker value
						// and the stored date.
						String date = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
						LocalDate localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
						fechaTasacion.setValue(localDate);
						MainApp.tasacionHC.getCabecera().setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse(fechaTasacion.getValue().toString()));
					}
				} catch (Exception ex) {
					// Any failure while converting clears the stored date instead of leaving a
					// partly updated value.
					MainApp.tasacionHC.getCabecera().setFechaTasacion(null);
				}
	
			} else{
				if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
					if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 0) {
						paneInmediatasTC.setVisible(false);
						paneDefinitivasTC.setVisible(false);
					} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 1) {
						paneInmediatasTC.setVisible(true);
						loadCajaTasacionesIncluidasTC();
						paneDefinitivasTC.setVisible(false);
					} else {
						paneInmediatasTC.setVisible(false);
						paneDefinitivasTC.setVisible(true);
						
						scrollPaneCausaAnulacionTC.setVisible(true);
						comboCausaAnulacionTC.getItems().clear();
						comboCausaAnulacionTC.getSelectionModel().clearSelection();
						TreeMap<Integer, String> mapCausaAnulacion = new HojaCampoService().cargarCausasAnulacion();
						if (mapCausaAnulacion != null) {															
							for (String valor : mapCausaAnulacion.values()) {
								comboCausaAnulacionTC.getItems().add(valor);
							}							
							comboCausaAnulacionTC.getSelectionModel().selectFirst();
							if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() != null) {								
								 comboCausaAnulacionTC.setValue(comboCausaAnulacionTC.getItems().get(MainApp.tasacionHC.getCabecera().getCausaAnulacion() - 1));								
							} else {
								MainApp.tasacionHC.getCabecera().setCausaAnulacion(mapCausaAnulacion.firstKey());
							}
							if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
								MainApp.tasacionHC.getCabecera().setTipodocumento(1);
							} else if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
								MainApp.tasacionHC.getCabecera().setTipodocumento(2);
							}
						}												
						loadCajaTasacionesAnulativasTC();
					}
				} else {
					paneInmediatasTC.setVisible(false);
					paneDefinitivasTC.setVisible(false);
				}
			}
		}
		
		// origenHojaCampo runs before loadValues, so a copied sheet has its plan and line controls
		// locked before their values are filled in.
		origenHojaCampo();
		
		// loadValues runs before loadListeners, so its setValue calls on the date picker, line and
		// capital-type combos do not trigger the write-back listeners or the button-enabling in
		// calcularModelo.
		loadValues();
		loadListeners();
		// Needs HojaCampoController.mapTasacionHCPropiedades, which validacionCampos fills itself
		// as its first step.
		validacionCampos();
		
		ClaseObjetoUtils.camposCopiarPegar(HojaCampoDefinicionController.this);
	}
	
	/**
	 * Asigna el controlador de la hoja de campo
	 * @param hojaCampoController
	 */
	public void init(HojaCampoController hojaCampoController){
		this.hojaCampoController = hojaCampoController;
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
	
	/**
	 * Carga los valores iniciales en el formulario
	 */
	private void loadValues() {
		//numero de visita
		if (MainApp.tipologia == 1) {
		    // Only tipologia 1 shows one visit number for the sheet; in tipologia 2 each included
		    // sheet gets its own field in loadCajaTasacionesIncluidasTC.
		    if(MainApp.tasacionHC.getCabecera().getNumeroVisita() != null) {
		        nVisitaHC.setText(MainApp.tasacionHC.getCabecera().getNumeroVisita().toString());
			}
		}
		
		// The visit type picks the button look. Type 1 highlights inmediata and type 2 highlights
		// definitiva and loads the causes. A null type disables both buttons until calcularModelo
		// re-enables them once a capital type is chosen.
		if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
			if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 0) {
				botonInmediata.getStyleClass().add("fondoColorPrincipal");
				botonDefinitiva.getStyleClass().add("fondoColorPrincipal");
			} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 1) {
				botonDefinitiva.setStyle("fondoColorPrincipal;");
				botonInmediata.setStyle("-fx-background-color:#288F46; -fx-text-fill: #FFFFFF;");
				// Shows the visit number and hides the cause controls, because an inmediata visit
				// has no annulled sheet.
				mostrarVisitaInmediata(true);
			} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 2) {
				// mostrarVisitaDefinitiva(false) hides the visit number and shows the cause combo.
				// The causes must be loaded before loadcomboHojaCampoAnulada, which reads the
				// combo's selected index to decide whether to show the annulled sheet.
				mostrarVisitaDefinitiva(false);
				loadListadoCausasAnulacion();
				loadcomboHojaCampoAnulada();
				botonInmediata.setStyle("fondoColorPrincipal;");
				botonDefinitiva.setStyle("-fx-background-color:#288F46; -fx-text-fill: #FFFFFF;");
				
				// The alternative-method check only applies to modoPeritacion "C" with modelo 105.
				// It starts checked unless chkMetodoAlternativo is null, empty or "N"; for example
				// "S" checks it.
				if ((MainApp.tasacionHC.getCabecera().getModoPeritacion().equals("C")) && (MainApp.tasacionHC.getCabecera().getModelo()!= null && MainApp.tasacionHC.getCabecera().getModelo().equals(105))) {
					checkAlternativo.setVisible(true);
					if ((MainApp.tasacionHC.getFirma().getChkMetodoAlternativo() != null && !MainApp.tasacionHC.getFirma().getChkMetodoAlternativo().equals("") && !MainApp.tasacionHC.getFirma().getChkMetodoAlternativo().equals("N"))) {
							checkAlternativo.setSelected(true);
					}else {
							checkAlternativo.setSelected(false);
					}
				}
			}
		} else {
			// With no visit type yet, both buttons are disabled and styled as inactive; choosing a
			// capital type later runs calcularModelo, which enables them.
			botonDefinitiva.getStyleClass().add("fondoColorPrincipal");
			botonInmediata.getStyleClass().add("fondoColorPrincipal");
			botonInmediata.setDisable(true);
			botonInmediata.setStyle("-fx-background-color: #dcdcdc; -fx-text-fill: #FFFFFF; -fx-border-color: #FFFFFF;  -fx-border-style: solid;");
			botonDefinitiva.setDisable(true);
			botonDefinitiva.setStyle("-fx-background-color: #dcdcdc; -fx-text-fill: #FFFFFF; -fx-border-color: #FFFFFF;  -fx-border-style: solid;");
		}

		//Fecha de tasación
		try {
			// Same date normalisation as in initialize, so in the "GenerarTC" path the date is set
			// twice with the same result.
			if (MainApp.tasacionHC.getCabecera().getFechaTasacion() != null) {
				fechaTasacion.setValue(MainApp.tasacionHC.getCabecera().getFechaTasacion().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
				MainApp.tasacionHC.getCabecera().setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse(fechaTasacion.getValue().toString()));
			
			} else {
				String date = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
				LocalDate localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
				fechaTasacion.setValue(localDate);
				MainApp.tasacionHC.getCabecera().setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse(fechaTasacion.getValue().toString()));
			}
		} catch (Exception ex) {
			MainApp.tasacionHC.getCabecera().setFechaTasacion(null);
		}
		
		// A stored plan fills the line combo and preselects the stored line. Capital types are
		// only loaded when that line was found, because loadComboLinea returns "" when no line
		// matches.
		if (MainApp.tasacionHC.getIdentificador().getPlan() != null ) {
			plan.setText(MainApp.tasacionHC.getIdentificador().getPlan().toString());
			
			// Passing the plan as text means a plan that does not have four digits is handled like
			// a partial entry. For example, plan 123 gives "123", so loadComboLinea clears the
			// line and capital type.
			String textoLinea = loadComboLinea(MainApp.tasacionHC.getIdentificador().getPlan().toString(), true);
			if (MainApp.tasacionHC.getCabecera().getLinea() != null && textoLinea.equals("") == false) {
				loadComboTipoCapital(textoLinea, true);
			}
		}
		
		if (MainApp.tasacionHC.getCabecera().getLinea() != null && 
				MainApp.tasacionHC.getCabecera().getLinea().equals(305)) {
			botonDefinitiva.setDisable(true);
			botonDefinitiva.setVisible(false);
			
		}
		
	}

	/**
	 * Carga los listeners de los componentes
	 */
	private void loadListeners() {
		// Fires on every key typed. The text returned by ValidacionPeritoUtils.numericValidation
		// is converted by Utils.stringToInteger and stored as numeroVisita.
		nVisitaHC.setOnKeyTyped(event -> {
				MainApp.tasacionHC.getCabecera().setNumeroVisita(Utils.stringToInteger(ValidacionPeritoUtils.numericValidation(event)));
		});

		// Each new picker value is stored as a Date through its yyyy-MM-dd text, and clearing the
		// picker stores null. Only modelo 108 also recomputes the day difference from the earlier
		// date.
		fechaTasacion.valueProperty().addListener((ov, oldValue, newValue) -> {
			try {
				if (newValue != null) {
					MainApp.tasacionHC.getCabecera().setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse(newValue.toString()));
					if(Integer.valueOf(108).equals(MainApp.tasacionHC.getCabecera().getModelo())){
						establecerDiferenciaDias();
					}
				} else {
					MainApp.tasacionHC.getCabecera().setFechaTasacion(null);
				}
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
		});

		
		// Switches the sheet to an inmediata visit (type 1) and rebuilds everything that depends
		// on the visit type.
		botonInmediata.setOnAction(event -> {
			
			checkAlternativo.setVisible(false);
			
			try {
				// Pressing the button again while type 1 is already set does nothing. A null
				// tipoTrabajoServidor throws on unboxing, and the empty catch lets the handler
				// carry on, as the first choice of visit type.
				if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 1) {
					return;
				}
			} catch (Exception e) {
			}
			// The type is set before calcularModeloDeTasacion, which passes it to the service to
			// pick the model.
			MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(1);
			
			botonDefinitiva.setStyle("fondoColorPrincipal;");
			botonInmediata.setStyle("-fx-background-color:#288F46; -fx-text-fill: #FFFFFF;");
			hojaCampoController.getBotonValidaciones().setVisible(true);
			calcularModeloDeTasacion();
			if (MainApp.tipologia == 1) {
				paneInmediatasHC.setVisible(true);
				paneInmediatasTC.setVisible(false);
				paneDefinitivasHC.setVisible(false);
				paneDefinitivasTC.setVisible(false);

				nVisitaHC.setText(MainApp.tasacionHC.getCabecera().getNumeroVisita() == null ? null
						: MainApp.tasacionHC.getCabecera().getNumeroVisita().toString());

				// An inmediata visit has no annulled sheet, so the cause, the annulled sheet and
				// both of their combos are emptied in the shared data and in the view.
				comboHojaCampoAnulada.getItems().clear();
				comboHojaCampoAnulada.getSelectionModel().clearSelection();
				mostrarVisitaInmediata(true);

				MainApp.tasacionHC.getCabecera().setCausaAnulacion(null);
				MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(null);
				comboCausaAnulacionHC.getItems().clear();
				comboCausaAnulacionHC.getSelectionModel().clearSelection();
				
				

			} else if (MainApp.tipologia == 2) {
				paneInmediatasHC.setVisible(false);
				paneInmediatasTC.setVisible(true);
				paneDefinitivasHC.setVisible(false);
				paneDefinitivasTC.setVisible(false);

				// The included-sheet rows are rebuilt so each shows its current visit number
				// field.
				loadCajaTasacionesIncluidasTC();
				
				// The joint appraisal takes the model that calcularModeloDeTasacion just stored.
				MainApp.tasacionHCConjunta.getCabecera().setModelo(MainApp.tasacionHC.getCabecera().getModelo());
				
				// Every risk of every included sheet gets a fresh DatosTasacionRiesgos built for
				// the new model, so risk data entered under the previous visit type is discarded.
				for (TasacionIncluidasHC registroTasacionIncluidasHC : MainApp.tasacionHCConjunta
						.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
					for (RiesgoTasar riesgoTasar : registroTasacionIncluidasHC.getRiesgosPeritacion()
							.getRiesgoTasar()) {										
						riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
											
						crearDatosTasacionRiesgosPorModelo(riesgoTasar.getDatosTasacionRiesgos(), MainApp.tasacionHC.getCabecera().getModelo());										
					}
				}
			}

			// Sampling and calculation choices and observaciones belong to the previous visit
			// type, so they are reset before the structures are rebuilt.
			MainApp.setComboMuestreoSeleccionado(null);
			MainApp.comboCalculoSeleccionado = null;
			MainApp.tasacionHC.getFirma().setObservaciones("");
			// numeroVisita 1 gives tipodocumento 1 and any higher number gives 2; a null or
			// non-positive number leaves it as it was.
			if (MainApp.tasacionHC.getCabecera().getNumeroVisita() != null && MainApp.tasacionHC.getCabecera().getNumeroVisita() == 1) {
				MainApp.tasacionHC.getCabecera().setTipodocumento(1);
			} else if (MainApp.tasacionHC.getCabecera().getNumeroVisita() != null && MainApp.tasacionHC.getCabecera().getNumeroVisita() > 1) {
				MainApp.tasacionHC.getCabecera().setTipodocumento(2);
			}
			
			// Only a complete plan, line and capital list lets the sampling be rebuilt. The first
			// muestreo entry offered for the model becomes the selection, and the
			// TasacionHCService builders then run in order: result, risk data, then sampling.
			if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getPlan() != null
					&& MainApp.tasacionHC.getCabecera().getLinea() != null
					&& MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() != null) {
				MainApp.setComboMuestreoSeleccionado(new MuestreoService().cargarMuestreo(MainApp.tasacionHC.getCabecera().getModelo()).get(0).toString()); //SELEC DE CALCULO - muestreo
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				TasacionHCService.INSTANCE.construirResultadoPeritacionTasacion();
				TasacionHCService.INSTANCE.construirDatosTasacionRiesgos();
				TasacionHCService.INSTANCE.construirMuestreo();
			}
			if (MainApp.tasacionHC != null || MainApp.tasacionHC.getIdentificador() != null || MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
				// inHabilitarBotones(false) sets HojaCampoController.escogidaTipoVisita to true,
				// marking that a visit type has been chosen.
				inHabilitarBotones(false);
			}
		});

		
		// Switches the sheet to a definitiva visit (type 2); a repeat press returns early and a
		// null type is caught as in the inmediata handler.
		botonDefinitiva.setOnAction(event -> {
			try {
				if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 2) {
					return;
				}
			} catch (Exception e) {
			}

			MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(2);

			botonInmediata.setStyle("fondoColorPrincipal;");
			botonDefinitiva.setStyle("-fx-background-color:#288F46; -fx-text-fill: #FFFFFF;");

			// The causes are loaded before the model is computed, so a null cause gets the first
			// key stored before the tipodocumento step below reads it.
			loadListadoCausasAnulacion();
			hojaCampoController.getBotonValidaciones().setVisible(true);
			calcularModeloDeTasacion();
			if (MainApp.tipologia == 1) {

				paneInmediatasHC.setVisible(false);
				paneInmediatasTC.setVisible(false);
				paneDefinitivasHC.setVisible(true);
				paneDefinitivasTC.setVisible(false);

				nVisitaHC.setText(MainApp.tasacionHC.getCabecera().getNumeroVisita() == null ? null
						: MainApp.tasacionHC.getCabecera().getNumeroVisita().toString());

				comboHojaCampoAnulada.getItems().clear();
				// Hides the visit number and shows the cause combo; the annulled-sheet pair is
				// only made visible when the first cause is selected.
				mostrarVisitaDefinitiva(false);
			} else if (MainApp.tipologia == 2) {
				paneInmediatasHC.setVisible(false);
				paneInmediatasTC.setVisible(false);
				paneDefinitivasHC.setVisible(false);
				paneDefinitivasTC.setVisible(true);

				// Same model propagation and risk-data rebuild as the inmediata handler, now for
				// the definitiva model.
				MainApp.tasacionHCConjunta.getCabecera().setModelo(MainApp.tasacionHC.getCabecera().getModelo());
				
				for (TasacionIncluidasHC registroTasacionIncluidasHC : MainApp.tasacionHCConjunta
						.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
					for (RiesgoTasar riesgoTasar : registroTasacionIncluidasHC.getRiesgosPeritacion()
							.getRiesgoTasar()) {					
						riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
											
						crearDatosTasacionRiesgosPorModelo(riesgoTasar.getDatosTasacionRiesgos(), MainApp.tasacionHC.getCabecera().getModelo());										
					}
				}
				
				// The TC cause list is refilled, and the stored cause is selected or defaulted as
				// in initialize.
				comboCausaAnulacionTC.getItems().clear();
				comboCausaAnulacionTC.getSelectionModel().clearSelection();
				TreeMap<Integer, String> mapCausaAnulacion = new HojaCampoService().cargarCausasAnulacion();
				if (mapCausaAnulacion != null) {															
					for (String valor : mapCausaAnulacion.values()) {
						comboCausaAnulacionTC.getItems().add(valor);
					}							
					comboCausaAnulacionTC.getSelectionModel().selectFirst();
					if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() != null) {								
						 comboCausaAnulacionTC.setValue(comboCausaAnulacionTC.getItems().get(MainApp.tasacionHC.getCabecera().getCausaAnulacion() - 1));								
					} else {
						MainApp.tasacionHC.getCabecera().setCausaAnulacion(mapCausaAnulacion.firstKey());
					}
					if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
						MainApp.tasacionHC.getCabecera().setTipodocumento(1);
					} else if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
						MainApp.tasacionHC.getCabecera().setTipodocumento(2);
					}
				}

			}
			if (MainApp.tasacionHC != null || MainApp.tasacionHC.getIdentificador() != null || MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null) {
				inHabilitarBotones(false);
			}

			MainApp.setComboMuestreoSeleccionado(null);
			MainApp.comboCalculoSeleccionado = null;
			MainApp.tasacionHC.getFirma().setObservaciones("");
			// Re-derives tipodocumento from the cause once observaciones and the sampling
			// selections have been reset. By this point the cause list loaded earlier has stored a
			// cause whenever the cause map was not null.
			if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
				MainApp.tasacionHC.getCabecera().setTipodocumento(1);
			} else if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
				MainApp.tasacionHC.getCabecera().setTipodocumento(2);
			}

			if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getPlan() != null
					&& MainApp.tasacionHC.getCabecera().getLinea() != null
					&& MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() != null) {

				// Same rule as in loadValues for showing and checking the alternative-method box,
				// checked only once the plan, line and capital list are present.
				if ((MainApp.tasacionHC.getCabecera().getModoPeritacion().equals("C")) && (MainApp.tasacionHC.getCabecera().getModelo()!= null && MainApp.tasacionHC.getCabecera().getModelo().equals(105))) {
					checkAlternativo.setVisible(true);
					if ((MainApp.tasacionHC.getFirma().getChkMetodoAlternativo() != null && !MainApp.tasacionHC.getFirma().getChkMetodoAlternativo().equals("") && !MainApp.tasacionHC.getFirma().getChkMetodoAlternativo().equals("N"))) {
							checkAlternativo.setSelected(true);
					}else {
							checkAlternativo.setSelected(false);
					}
				}
				
				// Same sampling rebuild as for the inmediata visit, using the model computed for
				// type 2.
				MainApp.setComboMuestreoSeleccionado(new MuestreoService().cargarMuestreo(MainApp.tasacionHC.getCabecera().getModelo()).get(0).toString()); // SELEC DE CALCULO - muestreo
				MainApp.tasacionHC.setMuestreo(new Muestreo());
				
				TasacionHCService.INSTANCE.construirResultadoPeritacionTasacion();
				TasacionHCService.INSTANCE.construirDatosTasacionRiesgos();
				TasacionHCService.INSTANCE.construirMuestreo();
			}
		});

		// Typed or picked text is stored as the annulled sheet number. Non-numeric text such as
		// "12a" fails to parse and the combo goes back to the previous value, which triggers this
		// listener again with that value. Empty text or null stores 0.
		comboHojaCampoAnulada.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (newValue != null && !newValue.equals("")) {
					try {
						MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(Integer.parseInt(newValue));
					} catch (Exception e) {
						if (oldValue != null) {
							comboHojaCampoAnulada.setValue(oldValue);
						} else {
							comboHojaCampoAnulada.setValue("");
						}
					}
				} else if (newValue == null || newValue.equals("")) {
					MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(0);
				}
			}
		});

		// Any cause change clears the annulled-sheet list and the stored sheet first, then sets
		// the cause again.
		comboCausaAnulacionHC.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				comboHojaCampoAnulada.getItems().clear();
				MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(null);
				// The "Primera tasación" text stores cause 1 and hides the annulled-sheet
				// controls. Any other text stores its 1-based position, so the third item stores
				// 3, and the candidate sheets are loaded again.
				if ("Primera tasación".equals(newValue)) {
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(1);
					comboHojaCampoAnulada.setVisible(false);
					lblHojaCampoAnulada.setVisible(false);
				} else if (newValue == null) {
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(null);
				} else {
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(comboCausaAnulacionHC.getItems().indexOf(newValue) + 1);
					loadcomboHojaCampoAnulada();
				}

				// tipodocumento is only derived for a definitiva visit: cause 1 gives 1 and any
				// higher cause gives 2.
				if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 2
						&& MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
					MainApp.tasacionHC.getCabecera().setTipodocumento(1);
				} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 2
						&& MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
					MainApp.tasacionHC.getCabecera().setTipodocumento(2);
				}
			}
		});

		// Same cause handling as the HC combo, but it shows or hides the scroll pane of per-sheet
		// rows and rebuilds those rows instead of the single combo.
		comboCausaAnulacionTC.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				comboHojaCampoAnulada.getItems().clear();
				MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(null);
				if ("Primera tasación".equals(newValue)) {
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(1);
					scrollPaneCausaAnulacionTC.setVisible(false);
					lblHojaCampoAnuladaTC.setVisible(false);
				} else if (newValue == null) {
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(null);
				} else {
					scrollPaneCausaAnulacionTC.setVisible(true);
					lblHojaCampoAnuladaTC.setVisible(true);
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(comboCausaAnulacionTC.getItems().indexOf(newValue) + 1);
					loadCajaTasacionesAnulativasTC();					
				}

				if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 2
						&& MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
					MainApp.tasacionHC.getCabecera().setTipodocumento(1);
				} else if (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() == 2
						&& MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
					MainApp.tasacionHC.getCabecera().setTipodocumento(2);
				}
			}
		});
		
		// Each keystroke stores the plan and reloads lines, so lines only appear once the text has
		// exactly four characters; shorter or longer text clears line and capital type.
		plan.setOnKeyTyped(event -> {
			String valor = ValidacionPeritoUtils.numericValidation(event);
			// The plan is stored before loadComboLinea, which reads the plan from tasacionHC
			// rather than from the text it receives.
			MainApp.tasacionHC.getIdentificador().setPlan(Utils.stringToInteger(valor));
			loadComboLinea(valor, false);
		});
		
		comboLinea.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// A null value, for example when the items are cleared, is ignored so the stored
				// line is kept.
				if(newValue != null){
					comboTipoCapital.getItems().clear();
					MainApp.tasacionHC.getCabecera().setLinea(Integer.valueOf(newValue.split("-")[0].trim()));
					loadComboTipoCapital(newValue, false);
					LOGGER.info("observable: " + observable.toString() + " - oldValue: "+ oldValue + " - newValue:" + newValue );
				}
			}
		});
		
		comboTipoCapital.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if(newValue != null){					
					// The chosen type is parsed the same way and written into the first
					// CapitalAsegurado. calcularModelo then only enables the visit buttons.
					tipoCapitalSeleccionado = newValue;
					((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setTipo(Integer.valueOf(newValue.split("-")[0].trim()));
					calcularModelo();					
				}
			}
		});
		
		
		 // Checking stores "S" and unchecking stores "N". Both cases then call
		 // observacionesRevisionMetAlternativo("añadir") on a new ObservacionesController.
		 checkAlternativo.selectedProperty().addListener(new ChangeListener<Boolean>() {
	            public void changed(ObservableValue<? extends Boolean> ov,
	                    Boolean old_val, Boolean new_val) {
	                if (new_val) {
	                	MainApp.tasacionHC.getFirma().setChkMetodoAlternativo("S");
	                	new ObservacionesController().observacionesRevisionMetAlternativo("añadir");
	                } else {
	                	MainApp.tasacionHC.getFirma().setChkMetodoAlternativo("N");
	                	new ObservacionesController().observacionesRevisionMetAlternativo("añadir");
	                }
	            }
	        });			
	}
	
    /**
     * Calcula la diferencia en días que hay entre la fecha anterior y la fecha de tasación
     */
    private void establecerDiferenciaDias() {
    	// Starts at 0, so if reading either date or comparing them throws, 0 is what gets stored.
    	long difDias = 0;
    	try {
			// Both Dates are formatted as dd/MM/yyyy and turned into GregorianCalendar through
			// FechaUtils before FechaUtils.comparar gives the difference between the earlier date
			// and the appraisal date.
			difDias = FechaUtils.comparar(FechaUtils.aGregorianCalendar(FechaUtils.DateToString(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFechaAnterior().getValor(), 
                    "dd/MM/yyyy")), FechaUtils.aGregorianCalendar(FechaUtils.DateToString(MainApp.tasacionHC.getCabecera().getFechaTasacion(), 
                    "dd/MM/yyyy")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The long result is cast to int before being stored in difDias.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getDifDias().setValor((int) difDias);	
    }
	
    /**
     * Asks HojaCampoService for the model that fits plan, line, visit type and the first capital
     * type, and stores it in the header. Nothing changes unless plan, line and the capital list
     * are all present.
     */
    private void calcularModeloDeTasacion() {
    	
    	Integer tipoTrabajo;
		// With no visit type stored, type 1 is assumed for the lookup.
		tipoTrabajo = 1;
    	if(MainApp.tasacionHC .getIdentificador().getTipoTrabajoServidor() != null) {
    		tipoTrabajo = MainApp.tasacionHC .getIdentificador().getTipoTrabajoServidor();
    	}
    	
		if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getPlan() != null
				&& MainApp.tasacionHC.getCabecera().getLinea() != null
				&& MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() != null) {
			Integer plan = MainApp.tasacionHC.getIdentificador().getPlan().intValue();
			Integer linea = MainApp.tasacionHC.getCabecera().getLinea().intValue();
			Integer tipoCapital = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo();
			
			LOGGER.info(" ************** HojaCampoMuestreoController - loadTipos -plan:  " + plan);
			LOGGER.info(" ************** HojaCampoMuestreoController - loadTipos -linea:  " + linea);
			LOGGER.info(" ************** HojaCampoMuestreoController - loadTipos -tipoVisita:  " + tipoTrabajo);
			LOGGER.info(" ************** HojaCampoMuestreoController - loadTipos -tipoCapital:  " + tipoCapital);

			String resulModelo = "";
			
			// The service answers in "code - description" form; only the code is kept, so "105 -
			// Name" stores modelo 105.
			resulModelo = hojaCampoService.calculoModelo(plan,linea,tipoTrabajo,tipoCapital);
			MainApp.tasacionHC.getCabecera().setModelo(Integer.parseInt(resulModelo.split("-")[0].trim()));

		} 
    }
    
    /**
     * Crea e inicializa los datos de tasación de riesgos que corresponden al modelo
     */
    private void crearDatosTasacionRiesgosPorModelo(final DatosTasacionRiesgos datosTasacionRiesgos, final Integer modelo){
    	if (modelo != null ){
	    	// Models 101, 103 and 106 share the inmediata structure, and 111 and 113 share the
	    	// definitiva generica one.
	    	if (modelo.equals(103) || modelo.equals(101) || modelo.equals(106)){
	    		DatosTasacionRiesgosInmediata datosTasacionRiesgosInmediata = null;
	    		datosTasacionRiesgosInmediata= new DatosTasacionRiesgosInmediata();
	    		datosTasacionRiesgosInmediata.setEstadoTasacion("");
				datosTasacionRiesgosInmediata.setLimiteMaxPerdidas(new BigDecimal(0));
				datosTasacionRiesgosInmediata.setSuperficieAfectada(new BigDecimal(0));												
				datosTasacionRiesgos.setDatosTasacionRiesgosInmediata(datosTasacionRiesgosInmediata);
	    	}else if (modelo.equals(110)){
	    		DatosTasacionRiesgosInmediataGenerica datosTasacionRiesgosInmediataGenerica = null;
	    		datosTasacionRiesgosInmediataGenerica = new DatosTasacionRiesgosInmediataGenerica();
	    		datosTasacionRiesgosInmediataGenerica.setCodCompensacionDecuccion("");
	    		datosTasacionRiesgosInmediataGenerica.setEstadoTasacion("");
	    		datosTasacionRiesgosInmediataGenerica.setImporteCD(new BigDecimal(0));
	    		datosTasacionRiesgosInmediataGenerica.setLimiteMaxPerdidas(new BigDecimal(0));
	    		datosTasacionRiesgosInmediataGenerica.setSuperficieAfectada(new BigDecimal(0));												
				datosTasacionRiesgos.setDatosTasacionRiesgosInmediataGenerica(datosTasacionRiesgosInmediataGenerica);
	    	}else if (modelo.equals(105)){
	    		DatosTasacionRiesgosDefinitivaCereales datosTasacionRiesgosDefinitivaCereales=null;
	    		datosTasacionRiesgosDefinitivaCereales= new DatosTasacionRiesgosDefinitivaCereales();
	    		datosTasacionRiesgosDefinitivaCereales.setCodCompensacionDecuccion("");
	    		datosTasacionRiesgosDefinitivaCereales.setDanio(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCereales.setEstadoTasacion("");
	    		datosTasacionRiesgosDefinitivaCereales.setImporteCD(new BigDecimal(0));
				datosTasacionRiesgosDefinitivaCereales.setDatosControl(0);	    		
	    		datosTasacionRiesgosDefinitivaCereales.setProduccionAfectada(0);
	    		datosTasacionRiesgosDefinitivaCereales.setSuperficieAfectada(new BigDecimal(0));
				datosTasacionRiesgos.setDatosTasacionRiesgosDefinitivaCereales(datosTasacionRiesgosDefinitivaCereales);
	    	}else if (modelo.equals(111) || modelo.equals(113)) {
	    		DatosTasacionRiesgosDefinitivaGenerica datosTasacionRiesgosDefinitivaGenerica = null;
	    		datosTasacionRiesgosDefinitivaGenerica= new DatosTasacionRiesgosDefinitivaGenerica();
	    		datosTasacionRiesgosDefinitivaGenerica.setCodCompensacionDecuccion("");
	    		datosTasacionRiesgosDefinitivaGenerica.setDanioCalidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaGenerica.setDanioCantidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaGenerica.setEstadoTasacion("");
	    		datosTasacionRiesgosDefinitivaGenerica.setImporteCD(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaGenerica.setKilosPerdidosCalidad(0);
	    		datosTasacionRiesgosDefinitivaGenerica.setKilosPerdidosCantidad(0);
	    		datosTasacionRiesgosDefinitivaGenerica.setProduccionAfectada(0);
	    		datosTasacionRiesgosDefinitivaGenerica.setSuperficieAfectada(new BigDecimal(0));
				datosTasacionRiesgos.setDatosTasacionRiesgosDefinitivaGenerica(datosTasacionRiesgosDefinitivaGenerica);
	    	}else if (modelo.equals(104)){
	    		DatosTasacionRiesgosDefinitivaFrutales datosTasacionRiesgosDefinitivaFrutales = null;
	    		datosTasacionRiesgosDefinitivaFrutales= new DatosTasacionRiesgosDefinitivaFrutales();
	    		datosTasacionRiesgosDefinitivaFrutales.setAfeccionCalidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setAfeccionCantidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setCodCompensacionDecuccion("");
	    		datosTasacionRiesgosDefinitivaFrutales.setCoeficienteExtGarantias(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setDanioCalidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setDanioCantidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setEstadoTasacion("");
	    		datosTasacionRiesgosDefinitivaFrutales.setImporteCD(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setIncremento(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaFrutales.setSuperficieAfectada(new BigDecimal(0));
	    		// The frutales and citricos structures also carry order fields, which start at -1
	    		// rather than 0.
	    		datosTasacionRiesgosDefinitivaFrutales.setOrdenAfeccionCanlidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenAfeccionCantidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenCalidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenCantidad(-1);
				datosTasacionRiesgosDefinitivaFrutales.setOrdenIncremento(-1);
				datosTasacionRiesgos.setDatosTasacionRiesgosDefinitivaFrutales(datosTasacionRiesgosDefinitivaFrutales);
	    	}else if (modelo.equals(109)) {
	    		DatosTasacionRiesgosDefinitivaVinia datosTasacionRiesgosDefinitivaVinia = null;
	    		datosTasacionRiesgosDefinitivaVinia = new DatosTasacionRiesgosDefinitivaVinia();
	    		datosTasacionRiesgosDefinitivaVinia.setCodCompensacionDecuccion("");
	    		datosTasacionRiesgosDefinitivaVinia.setDanioCalidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaVinia.setDanioCantidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaVinia.setEstadoTasacion("");
	    		datosTasacionRiesgosDefinitivaVinia.setImporteCD(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaVinia.setSuperficieAfectada(new BigDecimal(0));
				datosTasacionRiesgos.setDatosTasacionRiesgosDefinitivaVinia(datosTasacionRiesgosDefinitivaVinia);
	    	}else if (modelo.equals(107)) {
	    		DatosTasacionRiesgosDefinitivaCitricos datosTasacionRiesgosDefinitivaCitricos = null;
	    		datosTasacionRiesgosDefinitivaCitricos = new DatosTasacionRiesgosDefinitivaCitricos();
	    		datosTasacionRiesgosDefinitivaCitricos.setAfeccionCalidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setAfeccionCantidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setCodCompensacionDecuccion("");
	    		datosTasacionRiesgosDefinitivaCitricos.setCoeficienteExtGarantias(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setCoeficienteRecoleccion(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setDanioCalidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setDanioCantidad(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setEstadoTasacion("");
	    		datosTasacionRiesgosDefinitivaCitricos.setImporteCD(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setIncremento(new BigDecimal(0));
	    		datosTasacionRiesgosDefinitivaCitricos.setOrdenAfeccionCanlidad(-1);
	    		datosTasacionRiesgosDefinitivaCitricos.setOrdenAfeccionCantidad(-1);
	    		datosTasacionRiesgosDefinitivaCitricos.setOrdenCalidad(-1);
	    		datosTasacionRiesgosDefinitivaCitricos.setOrdenCantidad(-1);
	    		datosTasacionRiesgosDefinitivaCitricos.setOrdenIncremento(-1);
	    		datosTasacionRiesgosDefinitivaCitricos.setProduccionAfectada(0);
	    		datosTasacionRiesgosDefinitivaCitricos.setSuperficieAfectada(new BigDecimal(0));
				datosTasacionRiesgos.setDatosTasacionRiesgosDefinitivaCitricos(datosTasacionRiesgosDefinitivaCitricos);
	    	}
    	}
    }
    
    /**
     * Carga la hoja de campo anulada
     */
    private void loadcomboHojaCampoAnulada() {
    	// si la causa es la primera del listado se oculta el combo de la hoja de campo anulada
    	if(comboCausaAnulacionHC.getSelectionModel().getSelectedIndex() != 0) {
    		comboHojaCampoAnulada.setVisible(true);
			lblHojaCampoAnulada.setVisible(true);
    		comboHojaCampoAnulada.getItems().clear();
    		comboHojaCampoAnulada.getSelectionModel().clearSelection();
    		// Candidates are keyed by appraisal date, so two earlier sheets with the same date
    		// keep only the one put last in list order.
    		Map<Date, Integer> tmap = new HashMap<Date, Integer>();
    		
    		if(MainApp.tasacionHC.getTasacionesanteriores() != null){
    			TasacionHC tasacionHCAnterior = new TasacionHC();
    			int capitalAseguradoAnterior = -1;
    			for (TasacionAnterior tasacionanterior : MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()) {
    				// For modelo 114 the earlier sheet must also match the current capital type.
    				// When tipoCapital is missing, the earlier sheet is fetched through
    				// HojaCampoService and its type is saved on the TasacionAnterior, so later
    				// loads compare directly.
    				if(MainApp.tasacionHC.getCabecera().getModelo() == 114){ // con modelo 114 se informa el tipoCapital en la tasacionanterior
    					if(tasacionanterior.getTipoCapital() == null &&
    							tasacionanterior.getTipoVisita() == 2){	// y si es una definitiva 
    						tasacionHCAnterior = hojaCampoService.obtenerTasacionAnterior(MainApp.tasacionHC.getIdentificador().getPlan(), MainApp.tasacionHC.getIdentificador().getReferencia(), MainApp.tasacionHC.getCabecera().getAsegurado().getNif(),
    								MainApp.tasacionHC.getParcelaReal().getHoja(), MainApp.tasacionHC.getParcelaReal().getParcela(), MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(), tasacionanterior.getHojaCampo());
    						if(tasacionHCAnterior != null){
    							capitalAseguradoAnterior = tasacionHCAnterior.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo();
    							tasacionanterior.setTipoCapital(capitalAseguradoAnterior);
    						}
    						if (MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo() == capitalAseguradoAnterior){
    							tmap.put(tasacionanterior.getFechaTasacion(), tasacionanterior.getHojaCampo());
    						}
    					}else if (tasacionanterior.getTipoVisita().equals(2) &&
    							MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo() == tasacionanterior.getTipoCapital().intValue()){
    						tmap.put(tasacionanterior.getFechaTasacion(), tasacionanterior.getHojaCampo());	
    					}
    				}else if (tasacionanterior.getTipoVisita().equals(2)){
    					tmap.put(tasacionanterior.getFechaTasacion(), tasacionanterior.getHojaCampo());
    				}
    			}
			
				if(!tmap.isEmpty()) {
					Map<Date, Integer> tmapordenado = new LinkedHashMap<Date, Integer>();
					// Sorting by date in reverse into a LinkedHashMap keeps the newest sheet
					// first. For example, sheet 9 dated after sheet 7 gives the items "9" then
					// "7".
					tmap.entrySet().stream().sorted(Map.Entry.<Date, Integer>comparingByKey(Comparator.reverseOrder())).forEachOrdered(x -> tmapordenado.put(x.getKey(), x.getValue()));
					
					for (Integer valor : tmapordenado.values()) {
			    		comboHojaCampoAnulada.getItems().add(valor + "");
					}
					
					// A stored sheet number is shown in the combo. With none stored, the newest
					// candidate is selected and saved, so a definitiva visit always has an
					// annulled sheet when candidates exist.
					if (MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() != null) {
						if (comboHojaCampoAnulada.getItems().indexOf(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada()) != -1 &&
								 comboHojaCampoAnulada.getItems().get(comboHojaCampoAnulada.getItems().indexOf(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada())) != null){
							comboHojaCampoAnulada.setValue(comboHojaCampoAnulada.getItems().get(comboHojaCampoAnulada.getItems().indexOf(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada())));
						}else {
							comboHojaCampoAnulada.setValue(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() + "");
						}
					}else {
						comboHojaCampoAnulada.getSelectionModel().selectFirst();
						MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(Integer.parseInt(comboHojaCampoAnulada.getSelectionModel().getSelectedItem()));
					}
				}else {
					// With no candidates the stored number is still shown as text, so the value
					// survives reloading.
					if (MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() != null) {
						comboHojaCampoAnulada.setValue(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() + "");
					}
				}
    		}
			
    	} else { // primera causa seleccionada: sin hoja de campo anulada
			// The first cause means no sheet is annulled, so the combo and its label are hidden
			// without changing the stored value.
			comboHojaCampoAnulada.setVisible(false);
			lblHojaCampoAnulada.setVisible(false);
		}
    }
    
    /**
     * The visit label follows mostrar, and the visit number does too except in tipologia 2, where
     * it is always hidden. The cause controls take the opposite state, and the annulled-sheet
     * label and combo end at !mostrar because their second setVisible calls run last.
     */
    private void mostrarVisitaInmediata(boolean mostrar) {
    	lblVisita.setVisible(mostrar);
    	if(MainApp.tipologia == 1){
    		nVisitaHC.setVisible(mostrar);
    	}else if(MainApp.tipologia == 2){
    		nVisitaHC.setVisible(false);
    	}
    	lblCausaAnulacionHC.setVisible(!mostrar);
    	comboCausaAnulacionHC.setVisible(!mostrar);
    	lblHojaCampoAnulada.setVisible(mostrar);
    	comboHojaCampoAnulada.setVisible(mostrar);
    	lblHojaCampoAnulada.setVisible(!mostrar);
    	comboHojaCampoAnulada.setVisible(!mostrar);
    }

    /**
     * Same visit and cause toggling as mostrarVisitaInmediata, but the annulled-sheet pair is only
     * changed when the first cause is selected.
     */
    private void mostrarVisitaDefinitiva(boolean mostrar) {
    	lblVisita.setVisible(mostrar);
    	
    	if(MainApp.tipologia == 1){
    		nVisitaHC.setVisible(mostrar);
    	}else if(MainApp.tipologia == 2){
    		nVisitaHC.setVisible(false);
    	}
    	
    	lblCausaAnulacionHC.setVisible(!mostrar);
		comboCausaAnulacionHC.setVisible(!mostrar);

		if (comboCausaAnulacionHC.getSelectionModel().getSelectedIndex() == 0) {
			lblHojaCampoAnulada.setVisible(mostrar);
			comboHojaCampoAnulada.setVisible(mostrar);
		}
    }

    /**
     * Returns the shared static instance itself, so changes made by the caller are seen by this
     * form.
     */
    public TasacionHC getTasacionHC() {
    	return MainApp.tasacionHC;
    }
    
    /**
     * Carga el combo con las causas de anulación
     */
    public void loadListadoCausasAnulacion() {
		try {
			comboCausaAnulacionHC.getItems().clear(); // vaciado total del combo
			comboCausaAnulacionHC.getSelectionModel().clearSelection(); // deselecion de opcion pulsada por el usuario
			
			TreeMap<Integer, String> mapCausaAnulacion = new HojaCampoService().cargarCausasAnulacion();
			if (mapCausaAnulacion != null) {															
				for (String valor : mapCausaAnulacion.values()) {
					comboCausaAnulacionHC.getItems().add(valor);
				}							
				comboCausaAnulacionHC.getSelectionModel().selectFirst();
				if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() != null) {								
					 // As in the TC combo, the stored cause is a 1-based position, so cause 2
					 // selects items.get(1).
					 comboCausaAnulacionHC.setValue(comboCausaAnulacionHC.getItems().get(MainApp.tasacionHC.getCabecera().getCausaAnulacion() - 1));								
				} else {									
					MainApp.tasacionHC.getCabecera().setCausaAnulacion(mapCausaAnulacion.firstKey());
				}
				if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() == 1) {
					MainApp.tasacionHC.getCabecera().setTipodocumento(1);
				} else if (MainApp.tasacionHC.getCabecera().getCausaAnulacion() > 1) {
					MainApp.tasacionHC.getCabecera().setTipodocumento(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    
    /**
     * Loads the lines of the stored plan when the text has four characters and returns the "code -
     * description" text of the stored line, or "" if it is not listed. Any other length clears the
     * stored line, the first capital type and both combos.
     */
    private String loadComboLinea(final String textoPlan, final boolean cargarValor) {
    	String textoLinea = "";
		if (textoPlan.length() == 4) {
			comboLinea.getItems().clear();
			comboTipoCapital.getItems().clear();
			
			List<DescripcionLineaCondicionado> listLineaDescripcionCondicionado = condicionadoService.obtenerLineaDescripcionPorPlan(MainApp.tasacionHC.getIdentificador().getPlan());
			for (DescripcionLineaCondicionado descripcionLineaCondicionado : listLineaDescripcionCondicionado) {
				// Both sides are compared with equals, so the stored line must be the same boxed
				// type as lin117 to match.
				if (descripcionLineaCondicionado.getLin117().equals(MainApp.tasacionHC.getCabecera().getLinea())) {
					textoLinea = descripcionLineaCondicionado.getLin117() + " - " + descripcionLineaCondicionado.getDes117();
				}
				comboLinea.getItems().addAll(descripcionLineaCondicionado.getLin117() + " - " + descripcionLineaCondicionado.getDes117());
			}
		} else {
			MainApp.tasacionHC.getCabecera().setLinea(null);
			MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setTipo(null);
			comboLinea.getItems().clear();
			comboTipoCapital.getItems().clear();
		}
		
		// Only the initial load preselects the line. If the stored line is not in the list, this
		// sets an empty string.
		if (cargarValor == true && MainApp.tasacionHC.getCabecera().getLinea() != null) {
			comboLinea.setValue(textoLinea);
		}
		
		return textoLinea;
    }
    
    /**
     * The line code is the text before the first "-", so "309 - Name" passes "309 " with its
     * trailing space. The plan comes from the text field, which must then hold a number. Items are
     * appended, so callers clear the combo first.
     */
    private void loadComboTipoCapital(final String textoLinea, final boolean cargarValor) {    	
    	listDescripcionTipoCapitalCondicionado = condicionadoService.obtenerTipoCapitalPorPlanYLinea(Integer.valueOf(plan.getText()), textoLinea.substring(0, textoLinea.indexOf("-")));
		
		tipoCapitalSeleccionado = null;
		for (DescripcionTipoCapitalCondicionado descripcionTipoCapitalCondicionado : listDescripcionTipoCapitalCondicionado) {
			if (descripcionTipoCapitalCondicionado.getCcapm213().equals(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo())) {
				// When no type matches, the value stays null and nothing is selected below.
				tipoCapitalSeleccionado = descripcionTipoCapitalCondicionado.getCcapm213() + " - " + descripcionTipoCapitalCondicionado.getDcapm213();
			}
			comboTipoCapital.getItems().add(descripcionTipoCapitalCondicionado.getCcapm213() + " - " + descripcionTipoCapitalCondicionado.getDcapm213());
		}
		
		// Only the initial load preselects; when no type matched, the value set is null.
		if (cargarValor == true) {
			comboTipoCapital.setValue(tipoCapitalSeleccionado);
		}
    }
    
    /**
     * Sets userData on the visit field (tipologia 1 only) and on the date editor to the longitud
     * configured for "numeroVisita" and "fechaTasacion". The TC visit fields get a fixed 2 in
     * loadCajaTasacionesIncluidasTC.
     */
    private void validacionCampos() {
		//Carga los datos en el mapa de TasacionHCPropiedades 
		HojaCampoController.loadTasacionHCPropiedades();
		
		if (MainApp.tipologia == 1){
			TasacionHCPropiedades tasacionHCPropiedades = HojaCampoController.mapTasacionHCPropiedades.get("numeroVisita");
			nVisitaHC.setUserData(tasacionHCPropiedades.getLongitud());
		}

		TasacionHCPropiedades tasacionHCPropiedades = HojaCampoController.mapTasacionHCPropiedades.get("fechaTasacion");
		fechaTasacion.getEditor().setUserData(tasacionHCPropiedades.getLongitud());			
	}
    
    /**
     * Any non-blank copy marker removes the enabled style from the plan. Only "S" together with
     * controlHojaCampo "CopiarHC" makes the plan read-only and disables the line combo, so a copy
     * keeps its plan and line.
     */
    private void origenHojaCampo(){
    	
 // BLOQUEAR LOS COMPONENTES DE PLAN Y LINEA SI ES UNA COPIA
		if(StringUtils.isNotBlank(MainApp.tasacionHC.getCabecera().getEsHojaCampoCopiaCrear())){

			plan.getStyleClass().remove("jfx-text-field-enabled"); 
			plan.getStyleClass().remove("jfx-text-field-enabled");
								
			if (MainApp.tasacionHC.getCabecera().getEsHojaCampoCopiaCrear().equals("S")
					&& MainApp.controlHojaCampo.equals("CopiarHC") ){
				plan.setEditable(false);
				plan.getStyleClass().add("jfx-text-field-disabled");
				comboLinea.setDisable(true);
			}
		}
    }
    
    /**
     * Stores the inverse of the argument in the static HojaCampoController.escogidaTipoVisita;
     * both visit handlers pass false, which records that a type was chosen.
     */
    private void inHabilitarBotones(boolean inactividad){
    	HojaCampoController.escogidaTipoVisita = !inactividad;
    }
    
    /**
     * Computes no model: once plan, line and the capital list are present it enables the inmediata
     * button and, for any line except 305, the definitiva button. calcularModeloDeTasacion
     * computes the model when a button is pressed.
     */
    private void calcularModelo() {
		if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null && MainApp.tasacionHC.getIdentificador().getPlan() != null
				&& MainApp.tasacionHC.getCabecera().getLinea() != null
				&& MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() != null) {
			botonInmediata.setDisable(false);
			botonInmediata.setStyle("-fx-background-color:#FFFFFF; -fx-text-fill: #5C5C5C; -fx-border-color: #288F46;  -fx-border-style: solid;");			
			
			//Si la linea es 305, deshabilitar desde aqui la definitiva			
			if (MainApp.tasacionHC.getCabecera().getLinea() != null && !MainApp.tasacionHC.getCabecera().getLinea().equals(305)) {				
				botonDefinitiva.setDisable(false);
				botonDefinitiva.setStyle("-fx-background-color:#FFFFFF; -fx-text-fill: #5C5C5C; -fx-border-color: #288F46;  -fx-border-style: solid;");
			} else {
				botonDefinitiva.setDisable(true);				
			}
		}
    }
    
    /**
     * Rebuilds the inmediata TC list from scratch: a header row, then one row per included sheet
     * with its number and an editable visit number. Clearing the children first keeps repeated
     * calls from stacking rows.
     */
    private void loadCajaTasacionesIncluidasTC() {
    	cajaTasacionesIncluidasTC.setSpacing(10);
    	cajaTasacionesIncluidasTC.getChildren().clear();
    	
    	HBox caja = new HBox();
        caja.setSpacing(10);
        caja.setPrefWidth(400);
        caja.setPrefHeight(35);

        // TÍTULO: Hoja de campo actual
        Label lblTitulo = new Label();
        lblTitulo.setPrefSize(250, 35);
        lblTitulo.setText("Hoja de campo actual");
        lblTitulo.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;");

        // TÍTULO: Número de visita
        Label lblTitulo2 = new Label();
        lblTitulo2.setPrefSize(150, 35);
        lblTitulo2.setText("Número de visita");
        lblTitulo2.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;");
        
        caja.getChildren().add(lblTitulo);
        caja.getChildren().add(lblTitulo2);
        cajaTasacionesIncluidasTC.getChildren().add(caja);
        
    	for (TasacionIncluidasHC registroTasacionIncluidasHC : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
    		caja = new HBox();
    		caja.setSpacing(50);
    		caja.setPrefWidth(400);
    		caja.setPrefHeight(30);
    		
    		Label label = new Label();
    		label.setPrefSize(200, 30);
    		label.setText(registroTasacionIncluidasHC.getHojaCampo() + "");
    		label.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
    		
    		JFXTextField numeroVisitaHC = new JFXTextField();
    		numeroVisitaHC.setPrefSize(50, 30);
    		// userData 2 plays the same role that validacionCampos gives the main visit field
    		// through its longitud.
    		numeroVisitaHC.setUserData(2);
    		numeroVisitaHC.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");    		
    		numeroVisitaHC.setText(registroTasacionIncluidasHC.getNumeroVisita() == null ? null : registroTasacionIncluidasHC.getNumeroVisita().toString());
    		// Each row's handler writes into the TasacionIncluidasHC it was built for, so typing
    		// in one row never changes another sheet.
    		numeroVisitaHC.setOnKeyTyped(e -> {
    			registroTasacionIncluidasHC.setNumeroVisita(Utils.stringToInteger(ValidacionPeritoUtils.numericValidation(e)));
    		});
    		
    		caja.getChildren().add(label);
    		caja.getChildren().add(numeroVisitaHC);
			
    		cajaTasacionesIncluidasTC.getChildren().add(caja);
        }
    }
    
    /**
     * Builds one row per included sheet with a combo of that sheet's earlier definitiva visits,
     * using the same rules as loadcomboHojaCampoAnulada. When the first cause is selected, or
     * nothing is selected (index -1 goes to the build branch), the rows are not rebuilt.
     */
    private void loadCajaTasacionesAnulativasTC() {
	if (comboCausaAnulacionTC.getSelectionModel().getSelectedIndex() != 0) {
	    cajaTasacionesAnulativasTC.setSpacing(10);
	    cajaTasacionesAnulativasTC.getChildren().clear();
		
	    HBox caja = new HBox();
	    caja.setSpacing(10);
	    caja.setPrefWidth(400);
	    caja.setPrefHeight(35);

	    Label lblTitulo = new Label();
	    lblTitulo.setPrefSize(250, 30);
	    lblTitulo.setText("Hoja de campo actual");
	    lblTitulo.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;");

	    Label lblTitulo2 = new Label();
	    lblTitulo2.setPrefSize(250, 35);
	    lblTitulo2.setText("Hoja de campo anulada");
	    lblTitulo2.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;");

	    caja.getChildren().add(lblTitulo);
	    caja.getChildren().add(lblTitulo2);
	    cajaTasacionesAnulativasTC.getChildren().add(caja);

	    for (TasacionIncluidasHC registroTasacionIncluidasHC : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
		caja = new HBox();
		caja.setSpacing(70);
		caja.setPrefWidth(400);
		caja.setPrefHeight(30);
			
		Label label = new Label();
		label.setPrefSize(200, 30);
		label.setText(registroTasacionIncluidasHC.getHojaCampo() + "");
		label.setStyle("-fx-font-family:System; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;");
			
		JFXComboBox<String> comboHojaCampoAnuladaTC = new JFXComboBox<String>();
		comboHojaCampoAnuladaTC.setEditable(true);
		// The combo id is the included sheet's number, so each row's combo can be found by id.
		comboHojaCampoAnuladaTC.setId(registroTasacionIncluidasHC.getHojaCampo() + "");
		comboHojaCampoAnuladaTC.setPrefSize(200, 30);
			
		Map<Date, Integer> tmap = new HashMap<Date, Integer>();
    		
		// A sheet with no earlier appraisals gets the single item "0", matching the 0 that the
		// listener stores for an empty value.
		if(registroTasacionIncluidasHC.getTasacionesanteriores() != null && registroTasacionIncluidasHC.getTasacionesanteriores().getTasacionAnterior().size() > 0){
    			TasacionHC tasacionHCAnterior = new TasacionHC();
    			int capitalAseguradoAnterior = -1;
    			for (es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionAnterior tasacionanterior : registroTasacionIncluidasHC.getTasacionesanteriores().getTasacionAnterior()) {
    				// The modelo 114 test reads the joint appraisal's model, and the capital type
    				// comes from the included sheet rather than from tasacionHC.
    				if(MainApp.tasacionHCConjunta.getCabecera().getModelo() == 114){ // con modelo 114 se informa el tipoCapital en la tasacionanterior
    					if(tasacionanterior.getTipoCapital() == null &&
    							tasacionanterior.getTipoVisita() == 2){	// y si es una definitiva 
    						tasacionHCAnterior = hojaCampoService.obtenerTasacionAnterior(MainApp.tasacionHCConjunta.getIdentificador().getPlan(), MainApp.tasacionHCConjunta.getIdentificador().getReferencia(), MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif(),
    								registroTasacionIncluidasHC.getHoja(), registroTasacionIncluidasHC.getParcela(), registroTasacionIncluidasHC.getTipoCapital(), tasacionanterior.getHojaCampo());
    						if(tasacionHCAnterior != null){
    							capitalAseguradoAnterior = tasacionHCAnterior.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo();
    							tasacionanterior.setTipoCapital(capitalAseguradoAnterior);
    						}
    						if (registroTasacionIncluidasHC.getTipoCapital() == capitalAseguradoAnterior){
    							tmap.put(tasacionanterior.getFechaTasacion(), tasacionanterior.getHojaCampo());
    						}
    					}else if (tasacionanterior.getTipoVisita().equals(2) &&
    							registroTasacionIncluidasHC.getTipoCapital() == tasacionanterior.getTipoCapital().intValue()){
    						tmap.put(tasacionanterior.getFechaTasacion(), tasacionanterior.getHojaCampo());	
    					}
    				}else if (tasacionanterior.getTipoVisita().equals(2)){
    					tmap.put(tasacionanterior.getFechaTasacion(), tasacionanterior.getHojaCampo());
    				}
			}

			if (!tmap.isEmpty()) {
			Map<Date, Integer> tmapordenado = new LinkedHashMap<Date, Integer>();
			// Newest first, as in the HC combo; a row with a stored annulled sheet shows it,
			// otherwise the newest candidate is selected and saved on that row.
			tmap.entrySet().stream().sorted(Map.Entry.<Date, Integer> comparingByKey(Comparator.reverseOrder())).forEachOrdered(x -> tmapordenado.put(x.getKey(), x.getValue()));

			for (Integer valor : tmapordenado.values()) {
			    comboHojaCampoAnuladaTC.getItems().add(valor + "");
			}
				
			if (registroTasacionIncluidasHC.getHojaCampoAnulada() != null) {
				if (comboHojaCampoAnuladaTC.getItems().indexOf(registroTasacionIncluidasHC.getHojaCampoAnulada()) != -1 &&
					comboHojaCampoAnuladaTC.getItems().get(comboHojaCampoAnuladaTC.getItems().indexOf(registroTasacionIncluidasHC.getHojaCampoAnulada())) != null){
				    comboHojaCampoAnuladaTC.setValue(comboHojaCampoAnuladaTC.getItems().get(comboHojaCampoAnuladaTC.getItems().indexOf(registroTasacionIncluidasHC.getHojaCampoAnulada())));
				}else {
				    comboHojaCampoAnuladaTC.setValue(registroTasacionIncluidasHC.getHojaCampoAnulada() + "");
				}
			}else {
			    comboHojaCampoAnuladaTC.getSelectionModel().selectFirst();
			    registroTasacionIncluidasHC.setHojaCampoAnulada(Integer.parseInt(comboHojaCampoAnuladaTC.getSelectionModel().getSelectedItem()));
			}
			} else {
			    if (registroTasacionIncluidasHC.getHojaCampoAnulada() != null) {
				comboHojaCampoAnuladaTC.setValue(registroTasacionIncluidasHC.getHojaCampoAnulada() + "");
			    }
			}
				
			// The same candidates are also appended to the main comboHojaCampoAnulada, which is
			// not cleared per row, so after the loop it holds the candidates of every row in row
			// order. The header's annulled sheet is set from that combo.
			if (!tmap.isEmpty()) {
				Map<Date, Integer> tmapordenado = new LinkedHashMap<Date, Integer>();
				tmap.entrySet().stream().sorted(Map.Entry.<Date, Integer>comparingByKey(Comparator.reverseOrder())).forEachOrdered(x -> tmapordenado.put(x.getKey(), x.getValue()));

				for (Integer valor : tmapordenado.values()) {
				    comboHojaCampoAnulada.getItems().add(valor + "");
				}

				if (MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() != null) {
					if (comboHojaCampoAnulada.getItems().indexOf(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada()) != -1 &&
						comboHojaCampoAnulada.getItems().get(comboHojaCampoAnulada.getItems().indexOf(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada())) != null){
					    comboHojaCampoAnulada.setValue(comboHojaCampoAnulada.getItems().get(comboHojaCampoAnulada.getItems().indexOf(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada())));
					}else {
					    comboHojaCampoAnulada.setValue(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() + "");
					}
				}else{
					comboHojaCampoAnulada.getSelectionModel().selectFirst();
					MainApp.tasacionHC.getCabecera().setHojaCampoAnulada(Integer.parseInt(comboHojaCampoAnulada.getSelectionModel().getSelectedItem()));
				}
			}else{
				if (MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() != null) {
				    comboHojaCampoAnulada.setValue(MainApp.tasacionHC.getCabecera().getHojaCampoAnulada() + "");
				}
			}

		    }else{
		        comboHojaCampoAnuladaTC.getItems().add("0");
		    }

			// Same parse, revert and zero rule as the main annulled-sheet listener, but the value
			// is stored on this row's TasacionIncluidasHC. The listener is added after the initial
			// value is set, so loading does not fire it.
			comboHojaCampoAnuladaTC.valueProperty().addListener(new ChangeListener<String>() {			
				@Override
				public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
					if (newValue != null && !newValue.equals("")) {
						try {
							registroTasacionIncluidasHC.setHojaCampoAnulada(Integer.parseInt(newValue));						
						} catch (Exception e) {
							if (oldValue != null) {
								comboHojaCampoAnuladaTC.setValue(oldValue);
							} else {
								comboHojaCampoAnuladaTC.setValue("");
							}
						}
					} else if (newValue == null || newValue.equals("")) {
						registroTasacionIncluidasHC.setHojaCampoAnulada(0);
					}
				}
			});
			
			caja.getChildren().add(label);
			caja.getChildren().add(comboHojaCampoAnuladaTC);
			
			cajaTasacionesAnulativasTC.getChildren().add(caja);
					
	    }
	}else {
		// With the first cause selected, the rows and their label are hidden; rows built earlier
		// remain in the VBox.
		scrollPaneCausaAnulacionTC.setVisible(false);
		lblHojaCampoAnuladaTC.setVisible(false);
    }
}
}
