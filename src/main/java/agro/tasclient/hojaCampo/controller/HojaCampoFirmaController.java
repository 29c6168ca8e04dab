/*
 * Drives the signature step of a hoja de campo, binding the signer's details, the signature
 * canvases of the insured and the experts, the table of valued risks and, when MainApp.tipologia
 * is 2, the table of sheets in a joint valuation. init runs a fixed sequence: it creates defaults,
 * sets field lengths, fills the controls, attaches listeners, draws the signatures and then builds
 * the columns and rows. Listeners write each edit back into the Firma or result objects. Several
 * also add or remove text through ObservacionesController and then reload the observations box
 * from the model. The popups for signing, non-conformity, species and joint distribution call back
 * into the public methods here.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.model.TasacionHCPropiedades;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoConjuntaController;
import agro.tasclient.hojaCampo.conjunta.controller.ResultadoPorParcela;
import agro.tasclient.hojaCampo.model.TablaFirma;
import agro.tasclient.hojaCampo.observaciones.ObservacionesController;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.ComboBoxTableCellCoeficienteCitricos;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.LiveComboBoxTableCell_HojaCampoFirma;
import agro.tasclient.utils.LiveTextFieldTableCell_HojaCampoFirma;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.Firma;
import es.agroseguro.tablet2020.model.tasacionhc.Perito;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasadasConjuntamente;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DaniosPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringJoiner;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Paso 6 (Firma) de la hoja de campo: datos del firmante, firmas del asegurado y de los peritos,
 * tabla de riesgos con los daños que se firman, observaciones y, en una tasación conjunta, la
 * distribución del muestreo entre las hojas incluidas. Todo se escribe en MainApp.tasacionHC al
 * cambiar, y HojaCampoController la graba.
 */
public class HojaCampoFirmaController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoFirmaController.class);

	/**
	 * These are classpath resource paths. POPUP_FIRMAR_HC is loaded with FXMLLoader; the others
	 * are handed to PopupUtils.showPopUpGeneric.
	 */
	private final String PATH_VIEW = "/agro/tasclient/hojaCampo/view/";
	private final String POPUP_FIRMAR_HC = PATH_VIEW + "dialog/HojaCampoDialog_Firma.fxml";
	private final String POPUP_FIRMAR_CONFORME_HC = PATH_VIEW + "dialog/HojaCampoDialog_FirmaConforme.fxml";
	private final String POPUP_ESPECIE_CAUSANTE = PATH_VIEW + "HojaCampo_EspecieCausante.fxml";
	private final String POPUP_TC = "/agro/tasclient/hojaCampo/conjunta/view/HojaCampoConjunta.fxml";

	/** Penalizaciones del condicionado: 9 extensión de garantías, 8 recolección. */
	private static final int PENALIZACION_EXT_GARANTIAS = 9;
	private static final int PENALIZACION_RECOLECCION = 8;

	@FXML private Pane panelDatosFirma;
	@FXML private JFXComboBox<String> comboDatosFirmantes;
	@FXML private JFXTextField nombreApellidos;
	@FXML private JFXTextField nif;
	@FXML private JFXTextField telefono;
	@FXML private JFXTextField confirmacionTelefono;
	@FXML private JFXTextField email;
	@FXML private JFXTextField confirmacionEmail;
	@FXML private JFXTextField localidad;
	/**
	 * Unlike the other text fields, this one is written to the model only when it loses focus (see
	 * loadListeners).
	 */
	@FXML private JFXTextField codigoPeritoConsorcio;
	@FXML private DatePicker fechaTasacion;
	@FXML private JFXComboBox<String> comboFirma;
	@FXML private JFXComboBox<String> comboConforme;
	@FXML private CheckBox chequeoFirmaCheckBox;
	@FXML private CheckBox chequeoFotoCheckBox;
	@FXML private ImageView imgLupa;
	@FXML private Label labelEspecieCausante;
	/**
	 * Committed to the model on focus loss. refrescarObservaciones overwrites its text with the
	 * stored observaciones whenever another control changes them.
	 */
	@FXML private TextArea observacionesFirma;

	/**
	 * This controller only paints these canvases; it never reads pixels back from them.
	 */
	@FXML private Canvas canvasFirmaAsegurado;
	@FXML private Canvas canvasFirmaPpal;
	@FXML private Canvas canvasFirmaSecun;
	@FXML private TextField nombrePeritoPpal;
	@FXML private TextField nombrePeritoSecun;
	/** Los usa HojaCampoDialogFirmaController para mostrar si el asegurado ha firmado. */
	@FXML public Pane sinFirmar;
	/**
	 * Set by establecerCondicionesFirma. At most one of the two panes is visible, and both are
	 * hidden when the insured does not sign.
	 */
	@FXML public Pane firmado;

	@FXML private TextField firmaHC;
	@FXML private TextField firmaHoja;
	@FXML private TextField firmaParcela;
	@FXML private TextField firmaTipoCapital;
	@FXML private TextField firmaPRE;
	@FXML private TextField firmaPRF;
	@FXML private TextField firmaKgPerdidos;
	@FXML private JFXComboBox<String> firmaReduccionPRE;

	/**
	 * Its items are the shared MainApp.oListRiesgosFirma list, which loadDatosTabla rebuilds.
	 */
	@FXML private TableView<TablaFirma> firmaTabla;
	@FXML private TableColumn<TablaFirma, String> colRiesgo;
	@FXML private TableColumn<TablaFirma, String> colFechaOcurrencia;
	@FXML private TableColumn<TablaFirma, String> colProdAfec;
	@FXML private TableColumn<TablaFirma, String> colSupAfec;
	@FXML private TableColumn<TablaFirma, String> colDanio;
	@FXML private TableColumn<TablaFirma, String> colCantidad;
	@FXML private TableColumn<TablaFirma, String> colCalidad;
	@FXML private TableColumn<TablaFirma, String> colCompenDeduc;
	@FXML private TableColumn<TablaFirma, String> colTipoCompenDeduc;
	@FXML private TableColumn<TablaFirma, String> colCodEstTas;
	@FXML private TableColumn<TablaFirma, String> colLMP;
	@FXML private TableColumn<TablaFirma, String> colValorTotalDan;
	@FXML private TableColumn<TablaFirma, String> colCoeficiente;

	/**
	 * Shown and managed only for tipologia 2, so for other tipologias it takes no layout space.
	 */
	@FXML private Pane panelTC;
	@FXML private TableView<ResultadoPorParcela> tablaTC;
	@FXML private TableColumn<ResultadoPorParcela, String> tcHojaCampo;
	@FXML private TableColumn<ResultadoPorParcela, String> tcRiesgos;
	@FXML private TableColumn<ResultadoPorParcela, String> tcCapacidadProductiva;
	@FXML private TableColumn<ResultadoPorParcela, String> tcPRE;
	@FXML private TableColumn<ResultadoPorParcela, String> tcPRF;
	@FXML private TableColumn<ResultadoPorParcela, String> tcKilosPerdidos;
	@FXML private JFXComboBox<String> comboConceptoReparto;

	/**
	 * Set through setMainApp. abrirFirma calls getPrimaryStage on it, so it must be set before any
	 * signature dialog opens.
	 */
	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	/**
	 * Each change that affects the observations goes through this single instance. The text area
	 * is then reread from the model.
	 */
	private final ObservacionesController observacionesController = new ObservacionesController();
	/**
	 * verFirmaHC holds both the signature dialog and the conforme popup, so hidePopUpFirma hides
	 * whichever of them was opened last.
	 */
	private Stage verFirmaHC, stageEspecieCausante, stageTC;
	/**
	 * optionsCantidad is cleared and refilled in place, so references handed out by its getter
	 * stay current. optionsCoeficiente is replaced with a new list on each load.
	 */
	private ObservableList<String> optionsCantidad = FXCollections.observableArrayList();
	private List<String> optionsCoeficiente = new ArrayList<>();
	private List<String> listaRiesgosPenalizacion = new ArrayList<>();
	private List<String> listaRiesgosPenalizacionRecoleccion = new ArrayList<>();
	/**
	 * The last selected PRE reduction. It is passed with the new value to
	 * observacionesReduccionPRE and then updated after each change.
	 */
	private String reduccionPREAnterior;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Registers this instance with MainApp as soon as FXML loading completes, which is before
		// init is called.
		MainApp.setObjectController(this);
	}

	/**
	 * Llamar tras setMainApp, con la hoja ya en MainApp.tasacionHC.
	 */
	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
		// After this, firma() is never null, and the rest of the class calls it without checking.
		if (MainApp.tasacionHC.getFirma() == null) {
			MainApp.tasacionHC.setFirma(new Firma());
			MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
		}
		// ObservacionesController añade líneas a las observaciones sin comprobar null.
		if (MainApp.tasacionHC.getFirma().getObservaciones() == null) {
			MainApp.tasacionHC.getFirma().setObservaciones("");
		}
		// Field values are set in loadDatosFirma before loadListeners attaches the listeners, so
		// filling the controls does not trigger model writes or observation changes.
		validacionCampos();
		loadDatosFirma();
		loadListeners();
		loadFirmas();
		loadResultado();
		loadListasPenalizacion();
		loadColumnas();
		loadDatosTabla();
		// Only for tipologia 2 are the reparto combo and the joint table loaded; both read
		// MainApp.tasacionHCConjunta.
		panelTC.setVisible(MainApp.tipologia == 2);
		panelTC.setManaged(MainApp.tipologia == 2);
		if (MainApp.tipologia == 2) {
			loadConceptoReparto();
			loadTablaTC();
		}
		// In consulta mode the data panel and the reduction combo are disabled and the table is
		// read-only. abrirFirma also returns early in that mode, so no signature can change.
		boolean consulta = Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta);
		panelDatosFirma.setDisable(consulta);
		firmaReduccionPRE.setDisable(consulta);
		firmaTabla.setEditable(!consulta);
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	// ---------------------------------------------------------------------------------------
	// DATOS DE FIRMA
	// ---------------------------------------------------------------------------------------

	/** Longitudes máximas de los campos (userData), como en la firma conjunta. */
	private void validacionCampos() {
		// The properties map must be loaded before the lookups below. Each key must be present, or
		// get(...).getLongitud() throws a NullPointerException.
		HojaCampoController.loadTasacionHCPropiedades();
		TasacionHCPropiedades nombre = HojaCampoController.mapTasacionHCPropiedades.get("nombreAsegurado");
		nombreApellidos.setUserData(nombre.getLongitud());
		nif.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("nif").getLongitud());
		email.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("email").getLongitud());
		// Each confirmation field reuses the limit of the field it confirms, so both can hold the
		// same value.
		confirmacionEmail.setUserData(email.getUserData());
		telefono.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("telefonoMovil").getLongitud());
		confirmacionTelefono.setUserData(telefono.getUserData());
		localidad.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("localidad").getLongitud());
		observacionesFirma.setUserData("1000");
	}

	private void loadDatosFirma() {
		Firma firma = MainApp.tasacionHC.getFirma();
		// If the stored firmante is blank, it defaults to "Asegurado" and is written back at once.
		// The model therefore never keeps a blank firmante after loading.
		comboDatosFirmantes.getItems().setAll("Asegurado", "Representante", "Tomador");
		comboDatosFirmantes.setValue(StringUtils.isNotBlank(firma.getFirmante()) ? firma.getFirmante() : "Asegurado");
		firma.setFirmante(comboDatosFirmantes.getValue());
		// Name and NIF are copied from the cabecera only when no name is stored yet and the signer
		// is the insured. A saved name is never overwritten here.
		if (StringUtils.isBlank(firma.getNombreFirmante()) && "Asegurado".equals(firma.getFirmante())
				&& MainApp.tasacionHC.getCabecera() != null && MainApp.tasacionHC.getCabecera().getAsegurado() != null) {
			firma.setNombreFirmante(MainApp.tasacionHC.getCabecera().getAsegurado().getNombreAsegurado());
			firma.setNifFirma(MainApp.tasacionHC.getCabecera().getAsegurado().getNif());
		}
		nombreApellidos.setText(Utils.nullCheck(firma.getNombreFirmante()));
		nif.setText(Utils.nullCheck(firma.getNifFirma()));
		telefono.setText(Utils.integerIsNullOrZero(firma.getMovilAsegurado()) ? firma.getMovilAsegurado().toString() : "");
		confirmacionTelefono.setText(Utils.integerIsNullOrZero(firma.getMovilAseguradoConfirmacion()) ? firma.getMovilAseguradoConfirmacion().toString() : "");
		email.setText(Utils.nullCheck(firma.getMailAsegurado()));
		confirmacionEmail.setText(Utils.nullCheck(firma.getMailAseguradoConfirmacion()));
		localidad.setText(Utils.nullCheck(firma.getLugar()));
		codigoPeritoConsorcio.setText(Utils.nullCheck(firma.getCodigoPeritoConsorcio()));
		// init already dates a newly created Firma; this line covers an existing Firma that has no
		// date.
		if (firma.getFechaFirma() == null) {
			firma.setFechaFirma(FechaUtils.dateWithoutTime());
		}
		fechaTasacion.setValue(Utils.dateNullCheckWithoutTimeToLocalDate(firma.getFechaFirma()));
		// El diálogo de firma compara chkFirma sin comprobar null.
		if (firma.getChkFirma() == null) {
			firma.setChkFirma("N");
		}
		// Only "S" ticks the boxes; "N", null or any other value leaves them unticked.
		chequeoFirmaCheckBox.setSelected("S".equals(firma.getChkFirma()));
		chequeoFotoCheckBox.setSelected("S".equals(firma.getChkFoto()));
		observacionesFirma.setText(Utils.nullCheck(firma.getObservaciones()));

		comboFirma.getItems().setAll("Si", "No");
		// A blank firmado defaults to "S", so a new sheet starts with comboFirma on "Si".
		if (StringUtils.isBlank(firma.getFirmado())) {
			firma.setFirmado("S");
		}
		comboFirma.setValue("S".equals(firma.getFirmado()) ? "Si" : "No");
		// cargaComboConforme depends on comboFirma's value, which must therefore be set first.
		// establecerCondicionesFirma then hides or shows the signature panes from that value.
		cargaComboConforme();
		establecerCondicionesFirma();
		mostrarEspecieCausante();
	}

	private void loadListeners() {
		// Key-typed filters restrict which characters can be entered; the model is updated by the
		// text listeners below.
		nombreApellidos.setOnKeyTyped(event -> ValidacionPeritoUtils.letterValidation(event));
		nif.setOnKeyTyped(event -> ValidacionPeritoUtils.numericAndLetterUpperValidation(event));
		email.setOnKeyTyped(event -> ValidacionPeritoUtils.mailValidation(event));
		confirmacionEmail.setOnKeyTyped(event -> ValidacionPeritoUtils.mailValidation(event));
		telefono.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidation(event));
		confirmacionTelefono.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidation(event));
		localidad.setOnKeyTyped(event -> ValidacionPeritoUtils.letterValidation(event));

		// Each text change, including each keystroke, is written straight to Firma; the phone
		// fields are parsed with Utils.stringToInteger.
		nombreApellidos.textProperty().addListener((o, a, n) -> firma().setNombreFirmante(n));
		nif.textProperty().addListener((o, a, n) -> firma().setNifFirma(n));
		telefono.textProperty().addListener((o, a, n) -> firma().setMovilAsegurado(Utils.stringToInteger(n)));
		confirmacionTelefono.textProperty().addListener((o, a, n) -> firma().setMovilAseguradoConfirmacion(Utils.stringToInteger(n)));
		email.textProperty().addListener((o, a, n) -> firma().setMailAsegurado(n));
		confirmacionEmail.textProperty().addListener((o, a, n) -> firma().setMailAseguradoConfirmacion(n));
		localidad.textProperty().addListener((o, a, n) -> firma().setLugar(n));
		// A cleared picker stores null. Otherwise the stored Date is the chosen day at 00:00 in
		// the system default time zone.
		fechaTasacion.valueProperty().addListener((o, a, n) -> firma().setFechaFirma(n == null ? null
				: Date.from(n.atStartOfDay(ZoneId.systemDefault()).toInstant())));
		chequeoFirmaCheckBox.selectedProperty().addListener((o, a, n) -> firma().setChkFirma(n ? "S" : "N"));
		// The photo check adds or removes its observation line through "añadir"/"quitar", and the
		// text area is then reloaded from the model.
		chequeoFotoCheckBox.selectedProperty().addListener((o, a, n) -> {
			firma().setChkFoto(n ? "S" : "N");
			observacionesController.observacionesRevisionFoto(n ? "añadir" : "quitar");
			refrescarObservaciones();
		});
		// The consorcio code and its observation are updated once per focus loss, not once per
		// keystroke.
		codigoPeritoConsorcio.focusedProperty().addListener((o, a, n) -> {
			if (!n) {
				firma().setCodigoPeritoConsorcio(codigoPeritoConsorcio.getText());
				observacionesController.observacionesPeritoConsorcio(Utils.nullCheck(codigoPeritoConsorcio.getText()));
				refrescarObservaciones();
			}
		});
		observacionesFirma.focusedProperty().addListener((o, a, n) -> {
			if (!n) {
				firma().setObservaciones(observacionesFirma.getText());
			}
		});
		// Choosing "Asegurado" refills name and NIF from the cabecera; any other signer clears
		// both fields. The text listeners then write these values to Firma.
		comboDatosFirmantes.valueProperty().addListener((o, a, n) -> {
			firma().setFirmante(n);
			boolean asegurado = "Asegurado".equals(n);
			nombreApellidos.setText(asegurado ? Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getAsegurado().getNombreAsegurado()")) : "");
			nif.setText(asegurado ? Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getAsegurado().getNif()")) : "");
		});
		// establecerCondicionesFirma runs first, so with "No" the signature and its check are
		// cleared before the conforme combo is reduced to a single empty option.
		comboFirma.valueProperty().addListener((o, a, n) -> {
			firma().setFirmado("Si".equals(n) ? "S" : "N");
			establecerCondicionesFirma();
			cargaComboConforme();
		});
		// "No" (o vacío) pide las observaciones de no conformidad; "Si" las quita del texto.
		comboConforme.valueProperty().addListener((o, a, n) -> {
			// A null value is ignored, so clearing the selection changes nothing in the model.
			if (n == null) {
				return;
			}
			if ("Si".equals(n)) {
				// Only the last occurrence is removed, so the same words elsewhere in the text stay.
				String noConforme = Utils.nullCheck(firma().getObservacionesNoconforme());
				// Example: with observations "X Y X" and non-conformity text "X", lastIndexOf
				// gives 4, and joining substring(0, 4) with substring(5) leaves "X Y ".
				int inicio = observacionesFirma.getText().lastIndexOf(noConforme);
				if (inicio >= 0) {
					observacionesFirma.setText(observacionesFirma.getText().substring(0, inicio) + observacionesFirma.getText().substring(inicio + noConforme.length()));
				}
				firma().setObservaciones(observacionesFirma.getText());
				firma().setObservacionesNoconforme("");
				firma().setConforme("S");
			} else {
				// "No" stores "N" and any other value stores "". In both cases the non-conformity
				// popup is opened.
				firma().setConforme("No".equals(n) ? "N" : "");
				showPopUpConforme();
			}
			// The magnifier stays visible for any value other than "Si".
			imgLupa.setVisible(!"Si".equals(n));
		});
	}

	private Firma firma() {
		return MainApp.tasacionHC.getFirma();
	}

	/** Con firmado "Si" se ofrecen Si/No (por defecto "Si"); con "No", sólo vacío. */
	private void cargaComboConforme() {
		if ("Si".equals(comboFirma.getValue())) {
			comboConforme.getItems().setAll("Si", "No");
			comboConforme.setValue("N".equals(firma().getConforme()) ? "No" : "Si");
			// Any stored value other than "N", null included, is normalised to "S" in the model.
			if (!"N".equals(firma().getConforme())) {
				firma().setConforme("S");
			}
		} else {
			comboConforme.getItems().setAll("");
			comboConforme.setValue("");
		}
		imgLupa.setVisible(!"Si".equals(comboConforme.getValue()));
	}

	/** Sin firma del asegurado se quita su firma y el check de firma. */
	private void establecerCondicionesFirma() {
		boolean noFirma = "No".equals(comboFirma.getValue());
		chequeoFirmaCheckBox.setDisable(noFirma);
		if (noFirma) {
			chequeoFirmaCheckBox.setSelected(false);
			firma().setChkFirma("N");
			firma().setFirmaAsegurado(null);
			limpiar(canvasFirmaAsegurado);
		}
		// Example: with firmado "Si" and no stored signature, sinFirmar is shown and firmado is
		// hidden. Once a signature is stored, the two swap.
		sinFirmar.setVisible(!noFirma && firma().getFirmaAsegurado() == null);
		firmado.setVisible(!noFirma && firma().getFirmaAsegurado() != null);
	}

	private void refrescarObservaciones() {
		observacionesFirma.setText(Utils.nullCheck(firma().getObservaciones()));
	}

	// ---------------------------------------------------------------------------------------
	// FIRMAS
	// ---------------------------------------------------------------------------------------

	private void loadFirmas() {
		// All three canvases are whitened first, so a missing signature leaves a blank box;
		// dibujar draws nothing when cargarImagen returns null.
		limpiar(canvasFirmaAsegurado);
		limpiar(canvasFirmaPpal);
		limpiar(canvasFirmaSecun);
		dibujar(canvasFirmaAsegurado, firma().getFirmaAsegurado());
		// The principal expert is the first in the peritos list and the secundario is the second.
		// With no second expert, that canvas is disabled.
		Perito principal = perito(0);
		Perito secundario = perito(1);
		nombrePeritoPpal.setText(principal == null ? "" : Utils.nullCheck(principal.getNombrePerito()));
		nombrePeritoSecun.setText(secundario == null ? "" : Utils.nullCheck(secundario.getNombrePerito()));
		canvasFirmaSecun.setDisable(secundario == null);
		dibujar(canvasFirmaPpal, principal == null ? null : principal.getFirma());
		dibujar(canvasFirmaSecun, secundario == null ? null : secundario.getFirma());
	}

	private Perito perito(int indice) {
		List<Perito> peritos = MainApp.tasacionHC.getPeritacion() == null || MainApp.tasacionHC.getPeritacion().getPeritos() == null
				? null : MainApp.tasacionHC.getPeritacion().getPeritos().getPerito();
		// Example: with a single expert, perito(1) returns null because size 1 is not greater than
		// index 1.
		return peritos != null && peritos.size() > indice ? peritos.get(indice) : null;
	}

	private void limpiar(Canvas canvas) {
		canvas.getGraphicsContext2D().setFill(Color.WHITE);
		canvas.getGraphicsContext2D().fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	private void dibujar(Canvas canvas, byte[] datos) {
		// The image is requested at the canvas size and drawn stretched to fill the whole canvas.
		Image imagen = ImagenUtils.cargarImagen(datos, (int) canvas.getWidth(), (int) canvas.getHeight());
		if (imagen != null) {
			canvas.getGraphicsContext2D().drawImage(imagen, 0, 0, canvas.getWidth(), canvas.getHeight());
		}
	}

	@FXML
	private void firmarAsegurado() {
		// The insured's dialog opens without a previous image, unlike the experts' dialogs.
		abrirFirma("asegurado", null);
	}

	@FXML
	private void firmarPeritoPpal() {
		Perito perito = perito(0);
		abrirFirma("principal", perito == null ? null : perito.getFirma());
	}

	@FXML
	private void firmarPeritoSecun() {
		Perito perito = perito(1);
		// With no second expert, this button does nothing.
		if (perito != null) {
			abrirFirma("secundario", perito.getFirma());
		}
	}

	/** Abre el diálogo de firma; al aceptar llama a setOutFirma y guarda la firma en la hoja. */
	private void abrirFirma(String tipo, byte[] firmaActual) {
		// Returns without opening anything in consulta mode, or for the insured when firmado is
		// "No".
		if (Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta) || ("asegurado".equals(tipo) && "No".equals(comboFirma.getValue()))) {
			return;
		}
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource(POPUP_FIRMAR_HC));
			Parent page = loader.load();
			HojaCampoDialogFirmaController controller = loader.getController();
			controller.init();
			// tipo is what lets setOutFirma pick the right canvas when the dialog returns the
			// signature.
			controller.setOutFirma(ImagenUtils.cargarImagen(firmaActual, 451, 311), tipo);
			controller.setHojaCampoFirmaController(this);
			controller.setMainApp(mainApp);
			verFirmaHC = new Stage();
			// The dialog is window-modal, owned by the main stage, undecorated and fixed in size.
			// It uses the currently selected stylesheet.
			verFirmaHC.initModality(Modality.WINDOW_MODAL);
			verFirmaHC.initOwner(mainApp.getPrimaryStage());
			verFirmaHC.initStyle(StageStyle.UNDECORATED);
			verFirmaHC.setResizable(false);
			Scene scene = new Scene(page);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			verFirmaHC.setScene(scene);
			verFirmaHC.centerOnScreen();
			verFirmaHC.show();
		} catch (IOException e) {
			LOGGER.error("abrirFirma: " + e);
		}
	}

	/** Dibuja la firma recibida del diálogo en su recuadro (asegurado, principal o secundario). */
	public void setOutFirma(byte[] data, String tipo) throws IOException {
		// An unknown tipo resolves to no canvas, and nothing is drawn.
		Canvas canvas = "principal".equals(tipo) ? canvasFirmaPpal : "secundario".equals(tipo) ? canvasFirmaSecun
				: "asegurado".equals(tipo) ? canvasFirmaAsegurado : null;
		if (canvas != null) {
			limpiar(canvas);
			dibujar(canvas, data);
		}
	}

	public void hidePopUpFirma() {
		PopupUtils.hidePopUpGeneric(verFirmaHC);
	}

	@FXML
	private void showPopUpConforme() {
		// The popup receives the current observacionesNoconforme text and is kept in verFirmaHC.
		verFirmaHC = PopupUtils.showPopUpGeneric(POPUP_FIRMAR_CONFORME_HC, new Stage(), mainApp, 488, 401, this,
				new HojaCampoDialogFirmaConformeController(), firma().getObservacionesNoconforme(), false, "Conforme popup", null, "init");
	}

	// ---------------------------------------------------------------------------------------
	// ESPECIE CAUSANTE
	// ---------------------------------------------------------------------------------------

	@FXML
	private void showEspecieCausante() {
		stageEspecieCausante = PopupUtils.showPopUpGeneric(POPUP_ESPECIE_CAUSANTE, new Stage(), mainApp, -1, -1, this,
				new HojaCampoEspecieCausanteController(), null, false, "Especie causante", null, "init");
	}

	/**
	 * After the species popup closes, both the label and the observation text are reread from the
	 * model.
	 */
	public void cerrarEspecieCausante() {
		PopupUtils.hidePopUpGeneric(stageEspecieCausante);
		mostrarEspecieCausante();
		refrescarObservaciones();
	}

	private void mostrarEspecieCausante() {
		Object codigo = ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getPeritacion().getEspecieCausante().getCodFaunaCausante()");
		// A null code or a code of 0 leaves the label empty; any other value is shown with
		// toString.
		labelEspecieCausante.setText(codigo == null || Integer.valueOf(0).equals(codigo) ? "" : codigo.toString());
	}

	// ---------------------------------------------------------------------------------------
	// RESULTADO Y TABLA DE RIESGOS
	// ---------------------------------------------------------------------------------------

	private Integer modelo() {
		return MainApp.tasacionHC.getCabecera() == null ? null : MainApp.tasacionHC.getCabecera().getModelo();
	}

	/** Método de acceso a los datos de tasación del riesgo para el modelo, p. ej. "getDatosTasacionRiesgosInmediata()". */
	private String metodoDatos() {
		return ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION.get(modelo());
	}

	private String rutaResultado() {
		// Builds a getter path for the reflective helper; its last segment depends on the modelo.
		return "getPeritacion().getResultadoPeritacion()." + ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO.get(modelo());
	}

	private void loadResultado() {
		firmaHC.setText(Utils.integerToString(MainApp.tasacionHC.getIdentificador().getHojaCampo()));
		firmaHoja.setText(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getHoja()")));
		firmaParcela.setText(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getParcela()")));
		List<?> capitales = (List<?>) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()");
		// Only the type of the first insured capital is shown. A missing or empty list leaves the
		// field blank.
		firmaTipoCapital.setText(capitales == null || capitales.isEmpty() ? "" : Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(capitales.get(0), "getTipo()")));
		firmaPRE.setText(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, rutaResultado() + ".getPre()")));
		firmaPRF.setText(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, rutaResultado() + ".getPrf()")));
		firmaKgPerdidos.setText(Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, rutaResultado() + ".getKilosPerdidos()")));

		// Reducción PRE: "código-descripción"; se guarda el código en el resultado.
		Object resultado = ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, rutaResultado());
		// If the result class has no getCodReduccionPRE method, the combo is hidden and the method
		// returns before loading options or attaching the listener.
		firmaReduccionPRE.setVisible(resultado != null && tieneMetodo(resultado.getClass(), "getCodReduccionPRE"));
		if (!firmaReduccionPRE.isVisible()) {
			return;
		}
		Integer plan = MainApp.tasacionHC.getIdentificador().getPlan();
		Integer linea = MainApp.tasacionHC.getCabecera().getLinea();
		// The leading empty option lets the user choose no reduction, which the listener stores as
		// 0.
		firmaReduccionPRE.getItems().setAll("");
		firmaReduccionPRE.getItems().addAll(new HojaCampoService().cargarReduccionPRE(plan, linea));
		String codigo = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(resultado, "getCodReduccionPRE()"));
		// Items are matched on the code before the first "-", trimmed. Example: a stored code 5
		// selects an item starting "5-"; with no match, "" is selected.
		reduccionPREAnterior = firmaReduccionPRE.getItems().stream().filter(i -> i.split("-")[0].trim().equals(codigo)).findFirst().orElse("");
		firmaReduccionPRE.setValue(reduccionPREAnterior);
		// The listener is attached after the initial setValue, so loading the saved value is not
		// logged as a change.
		firmaReduccionPRE.valueProperty().addListener((o, a, n) -> {
			// Stores the leading number of the choice; blank stores 0. Example: an item "12-..."
			// stores 12.
			ClaseObjetoUtils.setterMethodInvocation(resultado, "codReduccionPRE", StringUtils.isBlank(n) ? 0 : Integer.valueOf(n.split("-")[0].trim()));
			observacionesController.observacionesReduccionPRE(reduccionPREAnterior, n);
			reduccionPREAnterior = n;
			refrescarObservaciones();
		});
	}

	/**
	 * getMethod finds only public methods, inherited ones included, that take no parameters.
	 */
	private boolean tieneMetodo(Class<?> clase, String nombre) {
		try {
			clase.getMethod(nombre);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** Clase de los datos de tasación del modelo (null si el modelo no tiene). */
	private Class<?> claseDatos() {
		try {
			// Removes "()" from the mapped accessor, looks it up on DatosTasacionRiesgos and
			// returns its return type. columna then checks that class for each getter.
			return metodoDatos() == null ? null : DatosTasacionRiesgos.class.getMethod(metodoDatos().replace("()", "")).getReturnType();
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private void loadListasPenalizacion() {
		HojaCampoService service = new HojaCampoService();
		Integer plan = MainApp.tasacionHC.getIdentificador().getPlan();
		Integer linea = MainApp.tasacionHC.getCabecera().getLinea();
		// Two lists of risk codes, one per penalty type. The second is only exposed through its
		// getter.
		listaRiesgosPenalizacion = service.obtenerRiesgosPenalizacion(plan, linea, PENALIZACION_EXT_GARANTIAS);
		listaRiesgosPenalizacionRecoleccion = service.obtenerRiesgosPenalizacion(plan, linea, PENALIZACION_RECOLECCION);
		optionsCoeficiente = new ArrayList<>();
		String modulo = (String) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getCabecera().getReferContratacion().getModulo()");
		// For each risk in the extension list, its penalty values are rounded half-even to two
		// decimals and added once each, in first-seen order. Example: 0.125 becomes 0.12.
		for (RiesgoTasar riesgo : riesgos()) {
			if (listaRiesgosPenalizacion.contains(riesgo.getCodigo())) {
				for (Double valor : service.obtenerValoresPenalizacionPorRiesgo(plan, linea, modulo, riesgo.getCodigo(), PENALIZACION_EXT_GARANTIAS)) {
					String opcion = FormatUtils.bigDecimalToString(BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_EVEN), ",");
					if (!optionsCoeficiente.contains(opcion)) {
						optionsCoeficiente.add(opcion);
					}
				}
			}
		}
		// Opciones de daño en cantidad: los daños del resumen del muestreo, en este orden (ordenCantidad).
		optionsCantidad.clear();
		// If the tipoMuestreo has no mapped accessor, the quantity options stay empty; values that
		// are not BigDecimal are skipped.
		String muestreo = ConstantesValidaciones.LISTADO_METODOS_ACCESO_MUESTREO.get(MainApp.tasacionHC.getPeritacion().getTipoMuestreo());
		if (muestreo != null) {
			for (String danio : new String[] {"getDanioCantidad1()", "getDanioCantidad2()", "getDanioCantidad2Siniestro1()", "getDanioCantidad2Siniestro2()"}) {
				Object valor = ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo()." + muestreo + ".getResumenMuestreo()." + danio);
				if (valor instanceof BigDecimal) {
					optionsCantidad.add(FormatUtils.bigDecimalToString(((BigDecimal) valor).setScale(2, RoundingMode.HALF_EVEN), ","));
				}
			}
		}
	}

	private List<RiesgoTasar> riesgos() {
		List<RiesgoTasar> riesgos = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);
		// A null list becomes a new empty list on every call, so callers can iterate without
		// checking.
		return riesgos == null ? new ArrayList<>() : riesgos;
	}

	private void loadColumnas() {
		// The data class of the modelo decides which columns columna makes visible.
		Class<?> datos = claseDatos();
		colRiesgo.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getRiesgo()));
		colFechaOcurrencia.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getFechaOcurrencia()));
		columna(colProdAfec, datos, "getProduccionAfectada", TablaFirma::getProdAfec);
		columna(colDanio, datos, "getDanio", TablaFirma::getDanio);
		columna(colCalidad, datos, "getDanioCalidad", TablaFirma::getCalidad);
		columna(colLMP, datos, "getLimiteMaxPerdidas", TablaFirma::getLMP);
		columna(colSupAfec, datos, "getSuperficieAfectada", TablaFirma::getSupAfec);
		columna(colCompenDeduc, datos, "getImporteCD", TablaFirma::getCompen_deduc1);
		columna(colValorTotalDan, datos, "getImporteVT", TablaFirma::getValorTotalDan1);
		// These three columns use editable text cells; each cell gets a tipo tag and references to
		// this controller.
		colSupAfec.setCellFactory(c -> celdaTexto("SupAfec"));
		colCompenDeduc.setCellFactory(c -> celdaTexto("ComDed"));
		colValorTotalDan.setCellFactory(c -> celdaTexto("valorTotalDan"));

		columna(colCantidad, datos, "getDanioCantidad", TablaFirma::getCantidad);
		// viniaUnica requires tipoMuestreo 42 and a non-null getMuestreoViniaDefinitivaUnica; only
		// then are its per-risk damages passed to the quantity cells.
		boolean viniaUnica = Integer.valueOf(42).equals(MainApp.tasacionHC.getPeritacion().getTipoMuestreo())
				&& MainApp.tasacionHC.getMuestreo() != null && MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica() != null;
		DaniosPorRiesgo daniosPorRiesgo = viniaUnica ? MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo() : null;
		colCantidad.setCellFactory(c -> new LiveComboBoxTableCell_HojaCampoFirma<TablaFirma, String>(viniaUnica, this, daniosPorRiesgo));

		// La celda de coeficiente es la de cítricos definitiva (modelo 107).
		columna(colCoeficiente, datos, "getCoeficienteExtGarantias", TablaFirma::getCoeficiente);
		// This line overrides the visibility set by columna, so this column depends only on the
		// modelo.
		colCoeficiente.setVisible(Integer.valueOf(107).equals(modelo()));
		colCoeficiente.setCellFactory(c -> new ComboBoxTableCellCoeficienteCitricos<TablaFirma, String>(this));

		Integer plan = MainApp.tasacionHC.getIdentificador().getPlan();
		Integer linea = MainApp.tasacionHC.getCabecera().getLinea();
		HojaCampoService service = new HojaCampoService();
		columna(colCodEstTas, datos, "getEstadoTasacion", TablaFirma::getCodEstTas);
		// The state codes are loaded once per init and shared by every cell of the column.
		colCodEstTas.setCellFactory(ComboBoxTableCell.forTableColumn(FXCollections.observableArrayList(service.cargarCodEstTas(plan, linea))));
		// A commit updates the row object, writes the model through the row index and then adds
		// the state observation.
		colCodEstTas.setOnEditCommit(e -> {
			e.getRowValue().setCodEstTas(e.getNewValue());
			escribirDato(e.getTablePosition().getRow(), "estadoTasacion", e.getNewValue());
			observacionesController.observacionesEstadoTasacion(observacionesController.getDescriptivo("500"));
			refrescarObservaciones();
		});
		columna(colTipoCompenDeduc, datos, "getCodCompensacionDecuccion", TablaFirma::getCompen_deduc2);
		List<String> compDed = new ArrayList<>();
		// The leading empty option lets the user clear the compensation type.
		compDed.add("");
		compDed.addAll(service.cargarCompDed(plan, linea));
		colTipoCompenDeduc.setCellFactory(ComboBoxTableCell.forTableColumn(FXCollections.observableArrayList(compDed)));
		colTipoCompenDeduc.setOnEditCommit(e -> {
			e.getRowValue().setCompen_deduc2(e.getNewValue());
			escribirDato(e.getTablePosition().getRow(), "codCompensacionDecuccion", e.getNewValue());
			observacionesController.observacionesCompensacionDeduccion(observacionesController.getDescriptivo("501"));
			observacionesController.observacionesCompensacionDeduccion(observacionesController.getDescriptivo("502"));
			refrescarObservaciones();
		});
	}

	/** La columna se ve sólo si los datos de tasación del modelo tienen la propiedad. */
	private void columna(TableColumn<TablaFirma, String> columna, Class<?> datos, String getter, Function<TablaFirma, String> valor) {
		// Cell values pass through nullCheck, so a null field is shown as the text nullCheck
		// returns.
		columna.setVisible(datos != null && tieneMetodo(datos, getter));
		columna.setCellValueFactory(f -> new ReadOnlyStringWrapper(Utils.nullCheck(valor.apply(f.getValue()))));
	}

	private LiveTextFieldTableCell_HojaCampoFirma<TablaFirma, String> celdaTexto(String tipo) {
		LiveTextFieldTableCell_HojaCampoFirma<TablaFirma, String> celda = new LiveTextFieldTableCell_HojaCampoFirma<>();
		// Each cell gets the modelo, the risk list and a back reference to this controller.
		celda.tipo(tipo);
		celda.setModelo(modelo());
		celda.setListadoRiesgos(riesgos());
		celda.setHojaCampoFirmaController(this);
		return celda;
	}

	private Object datosRiesgo(RiesgoTasar riesgo) {
		return metodoDatos() == null ? null : ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, "getDatosTasacionRiesgos()." + metodoDatos());
	}

	private void escribirDato(int fila, String propiedad, Object valor) {
		// Rows are built in riesgos() order by loadDatosTabla, so a table row index maps to the
		// same risk; out-of-range rows are ignored.
		if (fila >= 0 && fila < riesgos().size()) {
			ClaseObjetoUtils.setterMethodInvocation(datosRiesgo(riesgos().get(fila)), propiedad, valor);
		}
	}

	private String dato(Object datos, String getter) {
		Object valor = ClaseObjetoUtils.getValueFromNestedGetterMethod(datos, getter);
		// BigDecimal values are formatted with a comma separator; anything else goes through
		// nullCheck.
		return valor instanceof BigDecimal ? FormatUtils.bigDecimalToString((BigDecimal) valor, ",") : Utils.nullCheck(valor);
	}

	/** Rehace las filas de la tabla (MainApp.oListRiesgosFirma) desde los riesgos de la hoja. */
	public void loadDatosTabla() {
		// The shared MainApp list is cleared and refilled in place, so any view holding it sees
		// the new rows.
		MainApp.oListRiesgosFirma.clear();
		for (RiesgoTasar riesgo : riesgos()) {
			Object datos = datosRiesgo(riesgo);
			TablaFirma fila = new TablaFirma();
			fila.setRiesgo(Utils.nullCheck(riesgo.getCodigo()) + " - " + Utils.nullCheck(riesgo.getDescriptivo()));
			// Occurrence dates are joined with " | " as dd/MM/yyyy. A null date adds an empty
			// entry, so two occurrences with only the first dated end in " | ".
			StringJoiner fechas = new StringJoiner(" | ");
			List<?> ocurrencias = (List<?>) ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgo, "getFechasOcurrencia().getFechaOcurrencia()");
			if (ocurrencias != null) {
				for (Object ocurrencia : ocurrencias) {
					Date fecha = (Date) ClaseObjetoUtils.getValueFromNestedGetterMethod(ocurrencia, "getFecha()");
					fechas.add(fecha == null ? "" : FechaUtils.DateToString(fecha, "dd/MM/yyyy"));
				}
			}
			fila.setFechaOcurrencia(fechas.toString());
			fila.setProdAfec(dato(datos, "getProduccionAfectada()"));
			fila.setSupAfec(dato(datos, "getSuperficieAfectada()"));
			fila.setDanio(dato(datos, "getDanio()"));
			fila.setCantidad(dato(datos, "getDanioCantidad()"));
			fila.setCalidad(dato(datos, "getDanioCalidad()"));
			fila.setCompen_deduc1(dato(datos, "getImporteCD()"));
			fila.setCompen_deduc2(dato(datos, "getCodCompensacionDecuccion()"));
			fila.setCodEstTas(dato(datos, "getEstadoTasacion()"));
			fila.setLMP(dato(datos, "getLimiteMaxPerdidas()"));
			fila.setValorTotalDan1(dato(datos, "getImporteVT()"));
			fila.setCoeficiente(dato(datos, "getCoeficienteExtGarantias()"));
			MainApp.oListRiesgosFirma.add(fila);
		}
		firmaTabla.setItems(MainApp.oListRiesgosFirma);
	}

	public TableView<TablaFirma> getFirmaTabla() {
		return firmaTabla;
	}

	public ObservableList<String> getOptionsCantidad() {
		return optionsCantidad;
	}

	public List<String> getOptionsCoeficiente() {
		return optionsCoeficiente;
	}

	public List<String> getListaRiesgosPenalizacion() {
		return listaRiesgosPenalizacion;
	}

	public List<String> getListaRiesgosPenalizacionRecoleccion() {
		return listaRiesgosPenalizacionRecoleccion;
	}

	public TextArea getFirmaObservaciones() {
		return observacionesFirma;
	}

	// ---------------------------------------------------------------------------------------
	// TASACIÓN CONJUNTA: DISTRIBUCIÓN DEL MUESTREO
	// ---------------------------------------------------------------------------------------

	@FXML
	private void distribuirTC() {
		// The flag is set to "distribuir" before the popup opens; cancelarTCDistribuir resets it
		// to "".
		MainApp.TC_distribuir_cerrar = "distribuir";
		stageTC = PopupUtils.showPopUpGeneric(POPUP_TC, new Stage(), mainApp, -1, -1, this, new HojaCampoConjuntaController(),
				"¿Desea distribuir el muestreo entre las hojas de campo de la tasación conjunta?", false, "Distribuir TC", null, "init");
	}

	public void aceptarTCDistribuir() {
		// The distribution runs on a new HojaCampoConjuntaController, not on the one shown in the
		// popup.
		new HojaCampoConjuntaController().distribuirCalculos();
	}

	public void cancelarTCDistribuir() {
		MainApp.TC_distribuir_cerrar = "";
		PopupUtils.hidePopUpGeneric(stageTC);
	}

	/**
	 * Concepto por el que la distribución reparte la TC entre sus hojas (superficie, valor
	 * asegurado, cantidad principal, unidades por m2 o unidades).
	 */
	private void loadConceptoReparto() {
		// Ensures TasadasConjuntamente exists, so the listener below can store the concept.
		if (MainApp.tasacionHCConjunta.getTasadasConjuntamente() == null) {
			MainApp.tasacionHCConjunta.setTasadasConjuntamente(new TasadasConjuntamente());
		}
		comboConceptoReparto.getItems().setAll("337 - Superficie", "582 - Valor asegurado", "5072 - Cantidad principal",
				"5096 - Unidades por m2", "5098 - Unidades");
		Integer concepto = MainApp.tasacionHCConjunta.getTasadasConjuntamente().getConceptoReparto();
		// Matches on the stored number followed by a space. Example: 582 selects "582 - Valor
		// asegurado"; a null concept builds "null " and selects nothing.
		comboConceptoReparto.getItems().stream().filter(c -> c.startsWith(concepto + " ")).findFirst().ifPresent(comboConceptoReparto::setValue);
		comboConceptoReparto.valueProperty().addListener((o, anterior, nuevo) ->
				MainApp.tasacionHCConjunta.getTasadasConjuntamente().setConceptoReparto(Integer.valueOf(nuevo.split(" ")[0])));
	}

	/** Una fila por hoja incluida en la tasación conjunta, con lo que le ha tocado en la distribución. */
	public void loadTablaTC() {
		// Each call builds a new list and replaces the table's items.
		ObservableList<ResultadoPorParcela> filas = FXCollections.observableArrayList();
		if (MainApp.tasacionHCConjunta != null && MainApp.tasacionHCConjunta.getTasacionesIncluidasHC() != null) {
			for (TasacionIncluidasHC incluida : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
				ResultadoPorParcela fila = new ResultadoPorParcela();
				fila.setHojaCampo(Utils.integerToString(incluida.getHojaCampo()));
				fila.setCapacidadProductiva(Utils.bigDecimalToString(incluida.getCapacidadProductiva()));
				fila.setPRE(Utils.integerToString(incluida.getPre()));
				fila.setPRF(Utils.integerToString(incluida.getPrf()));
				StringJoiner codigos = new StringJoiner(" | ");
				// The codes of the included sheet's risks are joined with " | ".
				if (incluida.getRiesgosPeritacion() != null) {
					incluida.getRiesgosPeritacion().getRiesgoTasar().forEach(r -> codigos.add(Utils.nullCheck(r.getCodigo())));
				}
				fila.setRiesgos(codigos.toString());
				filas.add(fila);
			}
		}
		// PropertyValueFactory resolves each name by reflection on ResultadoPorParcela, so "PRE"
		// needs a PREProperty() or getPRE() accessor.
		tcHojaCampo.setCellValueFactory(new PropertyValueFactory<>("hojaCampo"));
		tcRiesgos.setCellValueFactory(new PropertyValueFactory<>("riesgos"));
		tcCapacidadProductiva.setCellValueFactory(new PropertyValueFactory<>("capacidadProductiva"));
		tcPRE.setCellValueFactory(new PropertyValueFactory<>("PRE"));
		tcPRF.setCellValueFactory(new PropertyValueFactory<>("PRF"));
		tcKilosPerdidos.setCellValueFactory(new PropertyValueFactory<>("kilosPerdidos"));
		tablaTC.setItems(filas);
	}

	@FXML
	private String numericValidation(KeyEvent event) {
		// Returns the validator's result for the key event.
		return ValidacionPeritoUtils.numericValidation(event);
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
}
