/*
 * Builds a panel of parcel attributes from rows returned by HojaCampoService and binds each
 * generated control, by reflection, to a value wrapper inside the shared MainApp.tasacionHC model;
 * it also fills a two-column table of condicionado riesgos. Each row is a '-'-separated string
 * whose positions choose the target box, the control kind, the property name and the length
 * limits. Listeners write every edit back at once, and for some modelo values they rerun
 * FactoriaCalculos. Picking a previous visit goes through a confirmation dialog, copies that
 * earlier TasacionHC into the current one, rewrites the MuestreoPlatanoInmediataUnico estratos and
 * rebuilds the panel. All state lives in static MainApp fields, so initialize must run after
 * MainApp.tasacionHC is set.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.model.TablaInfAdicCondicRiesgos;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.cereal.calculo.CalculoCerealUnico;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoDobleAfeccion;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoUnaAfeccion;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.datosperitacion.CapacidadProductiva;
import es.agroseguro.tablet2020.model.datosperitacion.CodReduccion;
import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;
import es.agroseguro.tablet2020.model.datosperitacion.DifDias;
import es.agroseguro.tablet2020.model.datosperitacion.EstadoFenologico;
import es.agroseguro.tablet2020.model.datosperitacion.FechaAnterior;
import es.agroseguro.tablet2020.model.datosperitacion.FechaRecoleccion;
import es.agroseguro.tablet2020.model.datosperitacion.FechaSiembraTrasplante;
import es.agroseguro.tablet2020.model.datosperitacion.Floracion;
import es.agroseguro.tablet2020.model.datosperitacion.HojasEFB;
import es.agroseguro.tablet2020.model.datosperitacion.IndicadorDO;
import es.agroseguro.tablet2020.model.datosperitacion.Marco;
import es.agroseguro.tablet2020.model.datosperitacion.MetrosCuadrados;
import es.agroseguro.tablet2020.model.datosperitacion.MetrosLineales;
import es.agroseguro.tablet2020.model.datosperitacion.MinIndem;
import es.agroseguro.tablet2020.model.datosperitacion.NPlantas1Stro;
import es.agroseguro.tablet2020.model.datosperitacion.NPlantas2Stro;
import es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades;
import es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidadesM2;
import es.agroseguro.tablet2020.model.datosperitacion.POcupacion;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaRecolectada;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.datosperitacion.PesoPina;
import es.agroseguro.tablet2020.model.datosperitacion.Polinizador;
import es.agroseguro.tablet2020.model.datosperitacion.PorcentajeMinIndem;
import es.agroseguro.tablet2020.model.datosperitacion.ProdPotencial;
import es.agroseguro.tablet2020.model.datosperitacion.SistemaAlmacen;
import es.agroseguro.tablet2020.model.datosperitacion.ValorAsegurable;
import es.agroseguro.tablet2020.model.datosperitacion.VarPolinizador;
import es.agroseguro.tablet2020.model.datosperitacion.VisitaAnterior;
import es.agroseguro.tablet2020.model.datosvariables.DatosVariables;
import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;
import es.agroseguro.tipostablet2020.SiNo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;

/**
 * All model data is read from and written to static MainApp fields, so two instances of this
 * controller would edit the same TasacionHC and the same oListCondicRiesgos.
 */
public class HojaCampoInformacionAtribParcelaController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoInformacionAtribParcelaController.class);
	/**
	 * Static, so they are shared by every instance. loadDatos overwrites them for each row it
	 * builds, with the row index and the field-6 property name, so after a load they hold the
	 * values of the last row.
	 */
	public static int auxCont = 0;
	public static String auxCad = "";

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/**
	 * Resource path of the popup that verTabla opens through PopupUtils.
	 */
	private final String PATH_POPUP_TABLA_CONDICIONADO_RIESGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_CondicionadoRiesgo.fxml";
	/**
	 * Holds the Stage that verTabla gets back from PopupUtils. It stays null until verTabla has
	 * run, and hidePopUpCerrarTabla depends on that call having happened.
	 */
	private Stage tablaCondicionadoRiesgo = null;

	/**
	 * Its items are set to the shared MainApp.oListCondicRiesgos list in
	 * loadTablaInfAdicSiniestros. The columns are created in code by
	 * initTablaInfAdicCondicRiesgos.
	 */
	@FXML
	private TableView<TablaInfAdicCondicRiesgos> tablaReducidaCondicionadoRiesgos;
	/**
	 * addColumnCodigoRiesgo assigns a new column to this field, so any column injected here from
	 * FXML is replaced.
	 */
	@FXML
	private TableColumn<TablaInfAdicCondicRiesgos, String> codigoRiesgo;
	@FXML
	private TableColumn<TablaInfAdicCondicRiesgos, String> descriptivoRiesgo;

	@FXML
	private AnchorPane anchorPaneFactoresContratacionPosibles = new AnchorPane();
	@FXML
	private AnchorPane anchorPaneFactoresContratacionElegidos = new AnchorPane();
	@FXML
	private AnchorPane anchorPaneCondicionadoRiesgos = new AnchorPane();
	/**
	 * The default instances are replaced by FXML injection when the view declares these ids.
	 * loadDatos puts rows whose field 0 is "1" in factoresTasacion and spreads every other row
	 * over the two contratación boxes.
	 */
	@FXML
	private VBox factoresTasacion = new VBox();
	@FXML
	private VBox factoresContratacionPosibles = new VBox();
	@FXML
	private VBox factoresContratacionElegidos = new VBox();
	@FXML
	private VBox condicionadoRiesgos = new VBox();

	/**
	 * Text field of the row that loadDatos is building. It is reassigned for each text row, which
	 * is why the key handlers read their field from event.getSource() and not from this field.
	 */
	JFXTextField caja;
	/**
	 * Together with combos and calendarios, collects the controls that loadDatos creates. Text
	 * rows with creaCaja set to false (codes 5093, 5094, 5095) are kept out of cajas.
	 */
	private List<JFXTextField> cajas = new ArrayList<JFXTextField>();
	private List<JFXComboBox<String>> combos = new ArrayList<JFXComboBox<String>>();
	private List<JFXDatePicker> calendarios = new ArrayList<JFXDatePicker>();
	@FXML
	private Label verMas;

	HojaCampoService hojaCampoService = new HojaCampoService();

	/**
	 * Earlier TasacionHC chosen as the visita anterior, loaded through obtenerTasacionAnterior. It
	 * is null when no earlier visit is selected. establecerValoresTasacionAnterior,
	 * establecerVisitaAnteriorRenunciada and the estrato copy in establecerInformacionEnEstrato
	 * all read it.
	 */
	private TasacionHC tasacionAnterior = null;
	/**
	 * True only while the runLater block of cancelarCambioVisitaAnterior rebuilds and resets the
	 * visita anterior combo. The combo's listener checks it so that those programmatic value
	 * changes do not open the confirmation dialog again.
	 */
	private boolean cancelarCambioVisitaAnterior = false;

	/**
	 * Text fields of the MARCO PLANTACIÓN row (code 5002), kept so that
	 * establecerInformacionEnEstrato can show recomputed marcos. The 5000 and 5001 rows declare
	 * locals with the same names, which leave these fields untouched. They stay null until a 5002
	 * row has been built, and establecerInformacionEnEstrato needs them when it writes a marco.
	 */
	JFXTextField marco1 = null;
	JFXTextField marco2 = null;

	public HojaCampoInformacionAtribParcelaController() {
	}

	/**
	 * Runs once the FXML fields are injected. loadDatos goes first because it creates the
	 * DatosPeritacion that the rest of the screen edits. The riesgos list is refilled only when
	 * tipologia is not 2; for tipologia 2 the three related panes are hidden instead. The table is
	 * bound to its list and given its columns last.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		tasacionAnterior = null;
		// When ConstantesEntorno.aperturaConsulta is true, the three factor boxes are disabled, so
		// none of the controls built inside them takes input.
		factoresTasacion.setDisable(ConstantesEntorno.aperturaConsulta);
		factoresContratacionPosibles.setDisable(ConstantesEntorno.aperturaConsulta);
		factoresContratacionElegidos.setDisable(ConstantesEntorno.aperturaConsulta);


		loadDatos();
		if (MainApp.tipologia != 2) {
			loadDatosTablaCondicionadoRiesgos();
		} else {
			anchorPaneFactoresContratacionPosibles.setVisible(false);
			anchorPaneFactoresContratacionElegidos.setVisible(false);
			anchorPaneCondicionadoRiesgos.setVisible(false);
		}
		ClaseObjetoUtils.camposCopiarPegar(this);


		// Binds the table to the shared list before the columns are added. For tipologia 2 the
		// list keeps whatever it held before, but its pane is hidden.
		loadTablaInfAdicSiniestros();
		initTablaInfAdicCondicRiesgos();

	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Refills the shared MainApp.oListCondicRiesgos from the condicionado riesgos of the current
	 * TasacionHC. It produces one table row per CondicionadoRiesgo and turns a null code or
	 * description into the text "0".
	 */
	private void loadDatosTablaCondicionadoRiesgos() {

		// The list is static and shared. Clearing it first means that loading again replaces the
		// rows instead of appending duplicates.
		MainApp.oListCondicRiesgos.clear();

		List<CondicionadoRiesgo> listProduccion = new ArrayList<>();
		// If the container is null, listProduccion stays empty, and the table ends up with no
		// rows.
		if (MainApp.tasacionHC.getCondicionadoRiesgos() != null) {
			listProduccion = MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo();
		}
		// i follows the loop position, so each get(i) reads the same element as ds.
		int i = 0;
		for (CondicionadoRiesgo ds : listProduccion) {
			TablaInfAdicCondicRiesgos lceRiesgos = new TablaInfAdicCondicRiesgos();

			if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(i)
					.getCodigoRiesgo() != null) {
				// Concatenating with "" turns the code into its text form for the String-typed
				// table model.
				lceRiesgos.setCodigoRiesgo(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(i)
						.getCodigoRiesgo() + "");
			} else {
				lceRiesgos.setCodigoRiesgo("0");
			}
			if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(i)
					.getDescriptivoRiesgo() != null) {
				lceRiesgos.setDescriptivoRiesgo(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(i)
						.getDescriptivoRiesgo() + "");
			} else {
				lceRiesgos.setDescriptivoRiesgo("0");
			}

			MainApp.oListCondicRiesgos.add(lceRiesgos);
			i++;
		}
	}


	/**
	 * Removes any existing columns before adding the code and description columns, so repeated
	 * calls do not stack columns. The table is not editable.
	 */
	public void initTablaInfAdicCondicRiesgos() {
		if (tablaReducidaCondicionadoRiesgos != null) {
			tablaReducidaCondicionadoRiesgos.getColumns().clear();
		}
		tablaReducidaCondicionadoRiesgos.setEditable(false);
		addColumnCodigoRiesgo();
		addColumnDescriptivoRiesgo();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addColumnCodigoRiesgo() {
		codigoRiesgo = new TableColumn("");
		codigoRiesgo.setPrefWidth(50);
		codigoRiesgo.setId("CODIGO");
		codigoRiesgo.setSortable(true);
		codigoRiesgo.setEditable(false);
		codigoRiesgo.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(
							TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {
						// loadDatosTablaCondicionadoRiesgos never leaves codigoRiesgo null,
						// because a null code becomes "0".
						return new SimpleStringProperty(param.getValue().getCodigoRiesgo().toString());
					}
				});

		// TextFieldTableCell only displays text here, because both the table and the column are
		// set as not editable.
		codigoRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());

		tablaReducidaCondicionadoRiesgos.getColumns().add(codigoRiesgo);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addColumnDescriptivoRiesgo() {
		descriptivoRiesgo = new TableColumn("RIESGO");
		descriptivoRiesgo.setPrefWidth(240);
		descriptivoRiesgo.setId("RIESGO");
		descriptivoRiesgo.setSortable(true);
		descriptivoRiesgo.setEditable(false);
		descriptivoRiesgo.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(
							TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {
						return new SimpleStringProperty(param.getValue().getDescriptivoRiesgo());
					}
				});

		descriptivoRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());
		tablaReducidaCondicionadoRiesgos.getColumns().add(descriptivoRiesgo);
	}

	/**
	 * Binds the table straight to the shared observable list, so later changes to
	 * MainApp.oListCondicRiesgos show up without rebinding. It also clears the border and
	 * background so the table blends into its pane.
	 */
	private void loadTablaInfAdicSiniestros() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(),"MainApp.oListCondicionadoRiesgos.size(): "+MainApp.oListCondicRiesgos.size());
		tablaReducidaCondicionadoRiesgos.setItems(MainApp.oListCondicRiesgos);
		tablaReducidaCondicionadoRiesgos.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; " +
	            "-fx-border-color: transparent;" +
	            "-fx-border-insets: 0;" +
	            "-fx-background-color: transparent;");
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadDatos() {

		// Clearing the children lets a reload after aceptarCambioVisitaAnterior replace the
		// controls instead of adding a second copy of them.
		factoresTasacion.getChildren().clear();
		factoresContratacionPosibles.getChildren().clear();
		factoresContratacionElegidos.getChildren().clear();
		factoresTasacion.setSpacing(10);
		factoresContratacionPosibles.setSpacing(10);
		factoresContratacionElegidos.setSpacing(10);

		// Counts only rows whose field 0 is not "1". Its parity chooses the contratación box for
		// each of those rows.
		int cont = 0;

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"******************** Plan- " + getTasacionHC().getIdentificador().getPlan());
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"******************** Linea- " + getTasacionHC().getCabecera().getLinea());
		// Every path in this method reads get(0), so the first CapitalAsegurado must exist. Its
		// tipo chooses both the service rows and the set of default wrappers.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"******************** TipoCapital- " + getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());

		List<String> infoAdicional = null;
		DatosPeritacion objDatosPeritacion;

		// The HC and TC service calls take the same plan, linea, tipo and modelo, and the choice
		// between them follows MainApp.tipologia. A null result would make the row loop below
		// fail.
		if (MainApp.tipologia != 2) {
			infoAdicional = hojaCampoService.cargarInfoAdicionalFactorTasacionHC(
					getTasacionHC().getIdentificador().getPlan(), getTasacionHC().getCabecera().getLinea(),
					getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)
							.getTipo(),
					getTasacionHC().getCabecera().getModelo());
		} else {
			infoAdicional = hojaCampoService.cargarInfoAdicionalFactorTasacionTC(
					getTasacionHC().getIdentificador().getPlan(), getTasacionHC().getCabecera().getLinea(),
					getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)
							.getTipo(),
					getTasacionHC().getCabecera().getModelo());
		}

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(),"PLAN: " + getTasacionHC().getIdentificador().getPlan() + " LÍNEA: " + getTasacionHC().getCabecera().getLinea() + " TIPO CAPITAL: "+ getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());

		// The stored DatosPeritacion is reused only if it exists and already has a SuperficieReal.
		// Otherwise a new one with defaults replaces it, so an existing DatosPeritacion that lacks
		// SuperficieReal is discarded.
		if ((MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null)
				&& (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null)) {
			objDatosPeritacion = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion();
		} else {
			objDatosPeritacion = new DatosPeritacion();
			// Each wrapper is created up front because the reflective handlers take the class from
			// the current value: if a getter returns null, getClass throws, the catch prints the
			// trace, and the edit is lost. Capital tipos below 100 get the parcel fields; other
			// tipos get ValorAsegurable, PMinIndAseg and MinimoIndemnizable.
			if (getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)
					.getTipo() < 100) {
				Marco objMarco = new Marco();
				objMarco.setValor(new BigDecimal(0.0));
				objDatosPeritacion.setMarcoPlantacion1(objMarco);
				objMarco = new Marco();
				objMarco.setValor(new BigDecimal(0.0));
				objDatosPeritacion.setMarcoPlantacion2(objMarco);
				EstadoFenologico objEstadoFenologico = new EstadoFenologico();
				objEstadoFenologico.setValor("");
				objDatosPeritacion.setEstadoFenologicoSiniestro1(objEstadoFenologico);
				objEstadoFenologico = new EstadoFenologico();
				objEstadoFenologico.setValor("");
				objDatosPeritacion.setEstadoFenologicoSiniestro2(objEstadoFenologico);
				objEstadoFenologico = new EstadoFenologico();
				objEstadoFenologico.setValor("");
				objDatosPeritacion.setEstadoFenologicoVisita1(objEstadoFenologico);
				objEstadoFenologico = new EstadoFenologico();
				objEstadoFenologico.setValor("");
				objDatosPeritacion.setEstadoFenologicoVisita2(objEstadoFenologico);
				ParcelaSuperficie objParcelaSuperficie = new ParcelaSuperficie();
				objParcelaSuperficie.setValor(new BigDecimal(0.0));
				objDatosPeritacion.setSuperficieReal(objParcelaSuperficie);
				CapacidadProductiva objCapacidadProductiva = new CapacidadProductiva();
				objCapacidadProductiva.setValor(new BigDecimal(0.0));
				objDatosPeritacion.setCapacidadProductiva(objCapacidadProductiva);
				ParcelaRecolectada objParcelaRecolectada = new ParcelaRecolectada();
				objParcelaRecolectada.setValor("");
				objDatosPeritacion.setParcelaRecolectada(objParcelaRecolectada);
				CodReduccion objCodigoReduccion = new CodReduccion();
				objCodigoReduccion.setValor(0);
				objDatosPeritacion.setCodReduccion(objCodigoReduccion);
				IndicadorDO objIndicadorDenominacionOrigen = new IndicadorDO();
				objIndicadorDenominacionOrigen.setValor("N");
				objDatosPeritacion.setIndicadorDO(objIndicadorDenominacionOrigen);
				NumeroUnidadesM2 objNumeroUnidadesM2 = new NumeroUnidadesM2();
				objNumeroUnidadesM2.setValor(0L);
				objDatosPeritacion.setNumUnidM2(objNumeroUnidadesM2);
				NumeroUnidades objNumeroUnidades = new NumeroUnidades();
				objNumeroUnidades.setValor(0L);
				objDatosPeritacion.setNumUnidReales(objNumeroUnidades);
				MetrosLineales objMetrosLineales = new MetrosLineales();
				objMetrosLineales.setValor(0);
				objDatosPeritacion.setMetReales(objMetrosLineales);
				MetrosCuadrados objMetrosCuadrados = new MetrosCuadrados();
				objMetrosCuadrados.setValor(0);
				objDatosPeritacion.setM2Reales(objMetrosCuadrados);
				FechaRecoleccion objFechaRecoleccion = new FechaRecoleccion();
				objFechaRecoleccion.setValor(null);
				objDatosPeritacion.setFecRecol(objFechaRecoleccion);
				FechaSiembraTrasplante objFechaTrasplante = new FechaSiembraTrasplante();
				objFechaTrasplante.setValor(null);
				objDatosPeritacion.setFecSiemTrasp(objFechaTrasplante);
				SistemaAlmacen objTipoAlmacen = new SistemaAlmacen();
				objTipoAlmacen.setValor(0);
				objDatosPeritacion.setSistemaAlmacen(objTipoAlmacen);
				Floracion objFloracion = new Floracion();
				objFloracion.setValor("");
				objDatosPeritacion.setFloracion(objFloracion);
				Polinizador objPolinizador = new Polinizador();
				objPolinizador.setValor(0);
				objDatosPeritacion.setPolinizador(objPolinizador);
				VarPolinizador objVarPolinizador = new VarPolinizador();
				objVarPolinizador.setValor("");
				objDatosPeritacion.setVarPolinizador(objVarPolinizador);
				POcupacion objOcupacionPolinizador = new POcupacion();
				objOcupacionPolinizador.setValor(new BigDecimal(0));
				objDatosPeritacion.setPOcupacion(objOcupacionPolinizador);
				VisitaAnterior objTasacionAnterior = new VisitaAnterior();
				objTasacionAnterior.setValor(0);
				objDatosPeritacion.setVisitaAnterior(objTasacionAnterior);
				FechaAnterior objFechaVisitaAnterior = new FechaAnterior();
				objFechaVisitaAnterior.setValor(null);
				objDatosPeritacion.setFechaAnterior(objFechaVisitaAnterior);
				DifDias objDiasDiferencia = new DifDias();
				objDiasDiferencia.setValor(0);
				objDatosPeritacion.setDifDias(objDiasDiferencia);
				NPlantas1Stro objPlantas1Stro = new NPlantas1Stro();
				objPlantas1Stro.setValor(0);
				objDatosPeritacion.setNPlantas1Stro(objPlantas1Stro);

				NPlantas2Stro objPlantas2Stro = new NPlantas2Stro();
				objPlantas2Stro.setValor(0);
				objDatosPeritacion.setNPlantas2Stro(objPlantas2Stro);
				PesoPina objPesoPina = new PesoPina();
				objPesoPina.setValor(new BigDecimal(0));
				objDatosPeritacion.setPesoPina(objPesoPina);
				HojasEFB objHojasEFB = new HojasEFB();
				// Same default that the 5013 text row restores when HojasEFB is null or 0 and
				// there are no tasaciones anteriores.
				objHojasEFB.setValor(14);
				objDatosPeritacion.setHojasEFB(objHojasEFB);
				ProdPotencial objProdPotencial = new ProdPotencial();
				objProdPotencial.setValor(0);
				objDatosPeritacion.setProdPotencial(objProdPotencial);
			} else {
				ValorAsegurable objValorAsegurable = new ValorAsegurable();
				objValorAsegurable.setValor(new BigDecimal(0.0));
				objDatosPeritacion.setValorAsegurable(objValorAsegurable);
				PorcentajeMinIndem objPorcentajeMinIndem = new PorcentajeMinIndem();
				objPorcentajeMinIndem.setValor(new BigDecimal(0.0));
				objDatosPeritacion.setPMinIndAseg(objPorcentajeMinIndem);
				MinIndem objMinIndem = new MinIndem();
				objMinIndem.setValor(0);
				objDatosPeritacion.setMinimoIndemnizable(objMinIndem);
			}
			// Stored back into the shared model, so every listener built below writes into
			// MainApp.tasacionHC itself.
			MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(objDatosPeritacion);
		}

		// Group-2 rows read and write this DatosVariables of the first CapitalAsegurado, not
		// DatosPeritacion.
		DatosVariables objDatosVariables = MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
				.getCapitalAsegurado().get(0).getDatosVariables();
		for (int i = 0; i < infoAdicional.size(); i++) {

			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), infoAdicional.get(i));

			boolean creaCaja = true;
			auxCont = i;
			auxCad = infoAdicional.get(i).split("-")[6].trim();
			// Los factores de contratación se reparten alternando entre posibles y elegidos
			VBox contenedor;
			if (infoAdicional.get(i).split("-")[0].trim().equals("1")) {
				contenedor = factoresTasacion;
			} else {
				// Example: for rows whose field 0 is "1","2","2","1","2", the second row goes to
				// posibles (cont 0), the third to elegidos (cont 1) and the fifth to posibles
				// (cont 2).
				if (cont % 2 == 0) {
					contenedor = factoresContratacionPosibles;
				} else {
					contenedor = factoresContratacionElegidos;
				}
				cont++;
			}

			// The "x" label sits between the two boxes of the estado fenológico and marco
			// plantación grids.
			Label lbSeparador = new Label("x");
			lbSeparador.setFocusTraversable(false);
			lbSeparador.getStyleClass().add("textoTam14");
			lbSeparador.getStyleClass().add("textoNegrita");
			Label lblEtiqueta = new Label(infoAdicional.get(i).split("-")[2]);
			lblEtiqueta.setFocusTraversable(false);
			lblEtiqueta.getStyleClass().add("textoTam14");
			lblEtiqueta.getStyleClass().add("textoColorGris");
			lblEtiqueta.getStyleClass().add("textoNegrita");

			Separator separador = new Separator();
			separador.setOrientation(Orientation.HORIZONTAL);
			separador.setPrefHeight(5);
			separador.setMaxHeight(5);

			// The label is added before its control. For codes 5000 to 5002 and 5093 to 5095, both
			// the label and the box are removed again further down.
			contenedor.getChildren().add(lblEtiqueta);

			// A non-empty field 4 makes the row a combo. Otherwise field 5 chooses between a date
			// picker ("4"), an S/N combo ("5") and a text box.
			if (infoAdicional.get(i).split("-")[4].trim().length() > 0) {
				JFXComboBox<String> comboBox = new JFXComboBox<>();
				comboBox.setMaxWidth(200);
				comboBox.getStyleClass().add("textoTam16");
				contenedor.getChildren().add(comboBox);

				HojaCampoService service = new HojaCampoService();
				// Code 5092 binds SistemaAlmacen to a fixed list of "number-TEXT" items. The
				// number before the dash is the stored integer.
				if (infoAdicional.get(i).split("-")[1].trim().equals("5092")) {
					// Creates the wrapper when it is missing, because the reflective writes below
					// need an existing object to take its class from.
					if (objDatosPeritacion.getSistemaAlmacen() == null) {
						SistemaAlmacen objSistemaAlmacen = new SistemaAlmacen();
						objSistemaAlmacen.setValor(0);
						objDatosPeritacion.setSistemaAlmacen(objSistemaAlmacen);
					}
					comboBox.getItems().clear();
					comboBox.setId(infoAdicional.get(i).split("-")[6].trim());
					List<String> itemsComboBox = Arrays.asList("0-SIN VALOR EN FACTOR", "1-ALMIAR", "2-GAVILLAS",
							"3-PIE");
					comboBox.getItems().addAll(itemsComboBox);

					boolean selectComboBoxNotFound = true;
					String valorCampoInt = infoAdicional.get(i).split("-")[6].trim();
					// Each pass reads the stored value again; a null value counts as 0. The first
					// item whose leading number equals it is selected. For example, a stored 2
					// selects "2-GAVILLAS", and a stored 9 matches nothing.
					for (int j = 0; j < itemsComboBox.size(); j++) {
						Integer valor = 0;
						try {

							Method m = objDatosPeritacion.getClass().getMethod("getSistemaAlmacen");
							if (m.invoke(objDatosPeritacion) != null) {
								Object obj = m.invoke(objDatosPeritacion);
								m = obj.getClass().getMethod("getValor");
								valor = (Integer) m.invoke(obj);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (valor == null) {
							valor = 0;
						}
						if (valor.equals(Integer.parseInt(itemsComboBox.get(j).split("-")[0].trim()))) {
							comboBox.setValue(itemsComboBox.get(j));
							selectComboBoxNotFound = false;
							break;
						} else
							selectComboBoxNotFound = true;
					}
					// If no item matches, the first item "0-SIN VALOR EN FACTOR" is selected and 0
					// is written back, so the model and the combo agree. This write uses "set"
					// plus field 6, while the listener calls setSistemaAlmacen, so both reach the
					// same property only when field 6 names SistemaAlmacen.
					if (selectComboBoxNotFound) {
						comboBox.getSelectionModel().selectFirst();
						try {
							try {
								Object obj = null;
								obj = objDatosPeritacion.getClass().getMethod("getSistemaAlmacen")
										.invoke(objDatosPeritacion);

								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", Integer.class);
								if ((comboBox != null) && (!"".equals(comboBox.getValue())))
									mName.invoke(obj, Integer.parseInt(comboBox.getValue().split("-")[0].trim()));
								else
									mName.invoke(obj, 0);
								mName = objDatosPeritacion.getClass().getMethod("set" + comboBox.getId(),
										obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							} catch (Exception nm) {
								nm.printStackTrace();
								caja.setText("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Attached after the initial selection, so loading does not trigger a write.
					// Every change stores a new SistemaAlmacen wrapper holding the leading number,
					// for example 3 for "3-PIE"; an empty or null value stores 0.
					comboBox.valueProperty().addListener(new ChangeListener<String>() {
						@Override
						public void changed(final ObservableValue<? extends String> observable, final String oldValue,
								final String newValue) {
							try {
								Object obj = null;

								obj = objDatosPeritacion.getClass().getMethod("getSistemaAlmacen")
										.invoke(objDatosPeritacion);

								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", Integer.class);
								if ((!"".equals(newValue)) && (newValue != null))
									mName.invoke(obj, Integer.parseInt(newValue.split("-")[0].trim()));
								else
									mName.invoke(obj, 0);
								mName = objDatosPeritacion.getClass().getMethod("setSistemaAlmacen", obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							} catch (Exception nm) {
								nm.printStackTrace();
							}
						}
					});
				}
				// Code 5003 binds Floracion, a String, to the items "", "I", "N" and "E".
				// Splitting on '-' leaves these items unchanged, so the stored text is compared
				// directly. A null value is treated as "" and selects the first item.
				if (infoAdicional.get(i).split("-")[1].trim().equals("5003")) {
					if (objDatosPeritacion.getFloracion() == null) {
						Floracion objFloracion = new Floracion();
						objFloracion.setValor("");
						objDatosPeritacion.setFloracion(objFloracion);
					}
					comboBox.getItems().clear();
					comboBox.setId(infoAdicional.get(i).split("-")[6].trim());
					List<String> itemsComboBox = Arrays.asList("", "I", "N", "E");
					comboBox.getItems().addAll(itemsComboBox);

					boolean selectComboBoxNotFound = true;
					String valorCampoString = infoAdicional.get(i).split("-")[6].trim();
					for (int j = 0; j < itemsComboBox.size(); j++) {
						String valor = "";
						try {

							Method m = objDatosPeritacion.getClass().getMethod("getFloracion");
							if (m.invoke(objDatosPeritacion) != null) {
								Object obj = m.invoke(objDatosPeritacion);
								m = obj.getClass().getMethod("getValor");
								valor = (String) m.invoke(obj) != null ? (String) m.invoke(obj) : "";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (valor.equals(itemsComboBox.get(j).split("-")[0].trim())) {
							comboBox.setValue(itemsComboBox.get(j));
							selectComboBoxNotFound = false;
							break;
						} else
							selectComboBoxNotFound = true;
					}
					// A stored value outside the four items selects "" and writes back an empty
					// Floracion.
					if (selectComboBoxNotFound) {
						comboBox.getSelectionModel().selectFirst();
						try {
							try {
								Object obj = null;
								obj = objDatosPeritacion.getClass().getMethod("getFloracion")
										.invoke(objDatosPeritacion);
								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", String.class);
								if ((comboBox != null) && (!"".equals(comboBox.getValue())))
									mName.invoke(obj, comboBox.getValue().split("-")[0].trim());
								else
									mName.invoke(obj, "");
								mName = objDatosPeritacion.getClass().getMethod("set" + comboBox.getId(),
										obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							} catch (Exception nm) {
								nm.printStackTrace();
								caja.setText("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Writes each newly selected letter into a new Floracion wrapper; an empty or
					// null value stores "".
					comboBox.valueProperty().addListener(new ChangeListener<String>() {
						@Override
						public void changed(final ObservableValue<? extends String> observable, final String oldValue,
								final String newValue) {
							try {
								Object obj = null;

								obj = objDatosPeritacion.getClass().getMethod("getFloracion")
										.invoke(objDatosPeritacion);

								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", String.class);
								if ((!"".equals(newValue)) && (newValue != null))
									mName.invoke(obj, newValue.split("-")[0].trim());
								else
									mName.invoke(obj, "");
								mName = objDatosPeritacion.getClass().getMethod("setFloracion", obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							} catch (Exception nm) {
								nm.printStackTrace();
							}
						}
					});
				}
				// Code 5007 is the visita anterior combo. It offers "" followed by the hoja de
				// campo of each tasación anterior, and it loads the matching earlier TasacionHC
				// into tasacionAnterior.
				if (infoAdicional.get(i).split("-")[1].trim().equals("5007")) {
					if (objDatosPeritacion.getVisitaAnterior() == null) {
						VisitaAnterior objVisitaAnterior = new VisitaAnterior();
						// A wrapper with a null value is created when none exists, and the
						// matching loop below treats that null as 0.
						objVisitaAnterior.setValor(null);
						objDatosPeritacion.setVisitaAnterior(objVisitaAnterior);
					}
					comboBox.getItems().clear();
					comboBox.setId(infoAdicional.get(i).split("-")[6].trim());
					final List<String> itemsComboBox = new ArrayList<String>();

					// "" is added only to the combo, not to itemsComboBox, so the loop never
					// parses "". Each hoja de campo text must parse as an integer, or the loop
					// throws out of loadDatos.
					comboBox.getItems().add("");
					if (Utils.collectionNullCheck(
							MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior())) {
						MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()
								.forEach(tasacionAnterior -> itemsComboBox
										.add(tasacionAnterior.getHojaCampo().toString()));
						MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()
								.forEach(tasacionAnterior -> comboBox.getItems()
										.add(tasacionAnterior.getHojaCampo().toString()));
					}

					boolean selectComboBoxNotFound = true;
					String valorCampoString = infoAdicional.get(i).split("-")[6].trim();
					for (int j = 0; j < itemsComboBox.size(); j++) {
						Integer valor = 0;
						try {

							Method m = objDatosPeritacion.getClass().getMethod("getVisitaAnterior");
							if (m.invoke(objDatosPeritacion) != null) {
								Object obj = m.invoke(objDatosPeritacion);
								m = obj.getClass().getMethod("getValor");
								valor = (Integer) m.invoke(obj);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						if (valor == null) {
							valor = 0;
						}
						// On a match the combo is set before its listener exists, so no dialog
						// opens. tasacionAnterior is loaded from the service for that hoja de
						// campo.
						if (valor.equals(Integer.parseInt(itemsComboBox.get(j).split("-")[0].trim()))) {
							comboBox.setValue(itemsComboBox.get(j));
							tasacionAnterior = obtenerTasacionAnterior(Integer.parseInt(comboBox.getValue()));
							selectComboBoxNotFound = false;
							break;
						} else
							selectComboBoxNotFound = true;
					}
					// With no match, the first item "" is selected. Then 0 is stored,
					// tasacionAnterior is cleared, and DifDias is reset to 0, so no earlier visit
					// keeps influencing the cálculos.
					if (selectComboBoxNotFound) {
						comboBox.getSelectionModel().selectFirst();
						try {
							try {
								Object obj = null;
								obj = objDatosPeritacion.getClass().getMethod("getVisitaAnterior")
										.invoke(objDatosPeritacion);
								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", Integer.class);
								if ((comboBox != null) && (!"".equals(comboBox.getValue()))) {
									mName.invoke(obj, Integer.parseInt(comboBox.getValue().trim()));
									tasacionAnterior = obtenerTasacionAnterior(Integer.parseInt(comboBox.getValue()));
								} else {
									mName.invoke(obj, 0);
									tasacionAnterior = null;
									MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getDifDias()
											.setValor(0);
								}
								mName = objDatosPeritacion.getClass().getMethod("set" + comboBox.getId(),
										obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							} catch (Exception nm) {
								nm.printStackTrace();
								caja.setText("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Each user change asks for confirmation. OK runs aceptarCambioVisitaAnterior;
					// any other result, including closing the dialog, runs
					// cancelarCambioVisitaAnterior with the old value.
					comboBox.valueProperty().addListener(new ChangeListener<String>() {
						@Override
						public void changed(final ObservableValue<? extends String> observable, final String oldValue,
								final String newValue) {
							try {

								// Skipped while cancelarCambioVisitaAnterior is resetting the
								// combo; otherwise its own setValue would open the dialog again.
								if (!cancelarCambioVisitaAnterior) {
									String[] text = new String[1];
									text[0] = "La modificación de la visita anterior repercute\n"
											+ "en los cálculos a descontar. REVISE ESTOS DATOS.\n "
											+ "¿Desea continuar?";
									String[] cssClass = new String[1];
									cssClass[0] = "textoTam16, textoNegrita";
									GridPane grid = ComponentUtils.generarGrid(text,
											this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), cssClass,
											new Insets(20, 50, 10, 10));
									Optional<ButtonType> result = AlertUtils.generarVentanaEmergenteContenido(
											Alert.AlertType.CONFIRMATION, "CONFIRMATION", "CAMBIO TIPO MUESTREO", grid, true,
											null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
									if (result.isPresent() && result.get() == ButtonType.OK) {
										aceptarCambioVisitaAnterior(oldValue, newValue, objDatosPeritacion, comboBox);
									} else {
										cancelarCambioVisitaAnterior(oldValue, comboBox);
									}
								}
							} catch (Exception nm) {
								nm.printStackTrace();
							}
						}
					});
				}

				// Group-2 combos are built only when field 6 names a property. Field 4 PCFM36
				// loads items through cargarComboDenomOrigen with plan and linea; any other
				// field-4 value goes to cargarCombos, which also takes the módulo.
				if (!infoAdicional.get(i).split("-")[0].trim().equals("1")) {
					if (infoAdicional.get(i).split("-")[0].trim().equals("2")) {
						if (infoAdicional.get(i).split("-")[6].trim().length() > 0) {
							if (infoAdicional.get(i).split("-")[4].trim().equals("PCFM36")) {
								comboBox.getItems().clear();
								comboBox.getSelectionModel().clearSelection();
								comboBox.setId(infoAdicional.get(i).split("-")[6].trim());
								List<String> itemsComboBox = service.cargarComboDenomOrigen(
										infoAdicional.get(i).split("-")[4].trim(),
										getTasacionHC().getIdentificador().getPlan(),
										getTasacionHC().getCabecera().getLinea());
								// "" is inserted at index 0 of the combo only, so the matching
								// loop sees just the service items. Each of those must start with
								// an integer before the first '-'.
								comboBox.getItems().add(0, "");
								comboBox.getItems().addAll(itemsComboBox);

								boolean selectComboBoxNotFound = true;
								String auxEtiqueta = infoAdicional.get(i).split("-")[6].trim();
								for (int j = 0; j < itemsComboBox.size(); j++) {
									Integer valor = 0;
									try {

										// Reads the Integer value of DatosVariables through "get"
										// plus the property name. A missing getter is printed, and
										// valor stays 0.
										Method m = objDatosVariables.getClass().getMethod("get" + auxEtiqueta);
										if (m.invoke(objDatosVariables) != null) {
											Object obj = m.invoke(objDatosVariables);
											m = obj.getClass().getMethod("getValor");
											valor = (Integer) m.invoke(obj);

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (valor.equals(Integer.parseInt(itemsComboBox.get(j).split("-")[0].trim()))) {
										comboBox.setValue(itemsComboBox.get(j));
										selectComboBoxNotFound = false;
										break;
									} else
										selectComboBoxNotFound = true;
								}
								// With no match, the combo falls back to the leading "" and 0 is
								// written into DatosVariables.
								if (selectComboBoxNotFound) {
									comboBox.getSelectionModel().selectFirst();
									try {
										try {
											Object obj = null;
											obj = objDatosVariables.getClass().getMethod("get" + auxEtiqueta)
													.invoke(objDatosVariables);

											obj = obj.getClass().newInstance();
											Method mName = obj.getClass().getMethod("setValor", Integer.class);
											if ((comboBox != null) && (!"".equals(comboBox.getValue())))
												mName.invoke(obj,
														Integer.parseInt(comboBox.getValue().split("-")[0].trim()));
											else
												mName.invoke(obj, 0);
											mName = objDatosVariables.getClass().getMethod("set" + comboBox.getId(),
													obj.getClass());
											mName.invoke(objDatosVariables, obj);
										} catch (Exception nm) {
											nm.printStackTrace();
											caja.setText("");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Stores the leading number of the new item in a new wrapper
								// through "set" plus the combo id; an empty or null value stores
								// 0.
								comboBox.valueProperty().addListener(new ChangeListener<String>() {
									@Override
									public void changed(final ObservableValue<? extends String> observable,
											final String oldValue, final String newValue) {
										try {
											Object obj = null;

											obj = objDatosVariables.getClass().getMethod("get" + auxEtiqueta)
													.invoke(objDatosVariables);

											obj = obj.getClass().newInstance();
											Method mName = obj.getClass().getMethod("setValor", Integer.class);
											if ((!"".equals(newValue)) && (newValue != null))
												mName.invoke(obj, Integer.parseInt(newValue.split("-")[0].trim()));
											else
												mName.invoke(obj, 0);
											mName = objDatosVariables.getClass().getMethod("set" + comboBox.getId(),
													obj.getClass());
											mName.invoke(objDatosVariables, obj);
										} catch (Exception nm) {
											nm.printStackTrace();
										}
									}
								});
							} else {
								comboBox.getItems().clear();
								comboBox.getSelectionModel().clearSelection();
								comboBox.setId(infoAdicional.get(i).split("-")[6].trim());
								List<String> itemsComboBox = service.cargarCombos(
										infoAdicional.get(i).split("-")[4].trim(),
										getTasacionHC().getIdentificador().getPlan(),
										getTasacionHC().getCabecera().getLinea(),
										getTasacionHC().getCabecera().getReferContratacion().getModulo());
								comboBox.getItems().add(0, "");
								comboBox.getItems().addAll(itemsComboBox);

								boolean selectComboBoxNotFound = true;
								String campo = infoAdicional.get(i).split("-")[6].trim();
								for (int j = 0; j < itemsComboBox.size(); j++) {
									Integer valor = 0;
									try {
										Method m = objDatosVariables.getClass().getMethod("get" + campo);
										if (m.invoke(objDatosVariables) != null) {
											Object obj = m.invoke(objDatosVariables);

											m = obj.getClass().getMethod("getValor");
											valor = (Integer) m.invoke(obj);

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (valor.equals(Integer.parseInt(itemsComboBox.get(j).split("-")[0].trim()))) {
										comboBox.setValue(itemsComboBox.get(j));
										selectComboBoxNotFound = false;
										break;
									} else
										selectComboBoxNotFound = true;
								}
								if (selectComboBoxNotFound) {
									comboBox.getSelectionModel().selectFirst();
									try {
										try {
											Object obj = null;
											obj = objDatosVariables.getClass().getMethod("get" + campo)
													.invoke(objDatosVariables);
											obj = obj.getClass().newInstance();
											Method mName = obj.getClass().getMethod("setValor", Integer.class);
											if ((comboBox != null) && (!"".equals(comboBox.getValue()))) {
												mName.invoke(obj, Integer.parseInt(comboBox.getValue().split("-")[0].trim()));
											} else {
												mName.invoke(obj, 0);
											}
											mName = objDatosVariables.getClass().getMethod("set" + comboBox.getId(),
													obj.getClass());
											mName.invoke(objDatosVariables, obj);
										} catch (Exception nm) {
											nm.printStackTrace();
											caja.setText("");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Same write as the PCFM36 combo. In addition, a change to Dest
								// under modelo 107 or 114 reruns the cálculo for the current tipo
								// de muestreo and tipo de cálculo.
								comboBox.valueProperty().addListener(new ChangeListener<String>() {
									@Override
									public void changed(final ObservableValue<? extends String> observable,
											final String oldValue, final String newValue) {
										try {
											Object obj = null;
											obj = objDatosVariables.getClass().getMethod("get" + campo)
													.invoke(objDatosVariables);
											obj = obj.getClass().newInstance();
											Method mName = obj.getClass().getMethod("setValor", Integer.class);
											if ((!"".equals(newValue)) && (newValue != null)) {
												mName.invoke(obj, Integer.parseInt(newValue.split("-")[0].trim()));
											} else {
												mName.invoke(obj, 0);
											}
											mName = objDatosVariables.getClass().getMethod("set" + comboBox.getId(),
													obj.getClass());
											mName.invoke(objDatosVariables, obj);

											if (campo.equals("Dest") && ((MainApp.tasacionHC.getCabecera()
													.getModelo().intValue() == 107 ||
													MainApp.tasacionHC.getCabecera()
													.getModelo().intValue() == 114))) {
												FactoriaCalculos.getInstance()
														.obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
																MainApp.tasacionHC.getPeritacion().getTipoMuestreo(),
																MainApp.tasacionHC.getPeritacion().getTipoCalculo())
														.realizarCalculos();
											}
										} catch (Exception nm) {
											nm.printStackTrace();
										}
									}
								});
							}
						}
					}
				}
				// Every combo row is collected. A row with field 4 set that matches none of the
				// branches above keeps an empty, unbound combo.
				combos.add(comboBox);
			} else {
				// Date rows. The picker id is the property name, and the listener later uses that
				// id to build the setter name.
				if (infoAdicional.get(i).split("-")[5].trim().equals("4")) {

					JFXDatePicker calendario = new JFXDatePicker();
					calendario.setShowWeekNumbers(false);
					calendario.setMaxWidth(200);
					calendario.getStyleClass().add("textoTam16");

					calendario.setId(infoAdicional.get(i).split("-")[6].trim());
					contenedor.getChildren().add(calendario);

					// Both branches read from objDatosPeritacion, and the listener writes there
					// too, so date rows of either group are held in DatosPeritacion.
					if (infoAdicional.get(i).split("-")[0].trim().equals("1")) {
						if (infoAdicional.get(i).split("-")[6].trim().length() > 0) {
							try {
								String campo = infoAdicional.get(i).split("-")[6].trim();
								Method m = objDatosPeritacion.getClass().getMethod("get" + campo);
								if (m.invoke(objDatosPeritacion) != null) {
									Object obj = m.invoke(objDatosPeritacion);
									m = obj.getClass().getMethod("getValor");
									Date fecha = null;

									// A null value becomes Date(0). Otherwise the value's toString
									// text is parsed with the layout java.util.Date.toString
									// produces, and only its day is kept. The picker is filled
									// only for dates later than the epoch instant, so a null value
									// leaves it empty.
									if (m.invoke(obj) == null)
										fecha = new Date(0);
									else
										fecha = Date.valueOf(ZonedDateTime
												.parse(m.invoke(obj).toString(), DateTimeFormatter
														.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH))
												.toLocalDate());
									if (fecha.compareTo(new java.util.Date(0)) > 0) {
										calendario.setValue(new Date(fecha.getTime()).toLocalDate());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (infoAdicional.get(i).split("-")[0].trim().equals("2")
								&& infoAdicional.get(i).split("-")[6].trim().length() > 0) {
							try {
								String campo = infoAdicional.get(i).split("-")[6].trim();
								Method m = objDatosPeritacion.getClass().getMethod("get" + campo);
								if (m.invoke(objDatosPeritacion) != null) {
									Object obj = m.invoke(objDatosPeritacion);
									m = obj.getClass().getMethod("getValor");
									Date fecha = null;

									if (m.invoke(obj) == null)
										fecha = new Date(0);
									else
										fecha = Date.valueOf(ZonedDateTime
												.parse(m.invoke(obj).toString(), DateTimeFormatter
														.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH))
												.toLocalDate());
									if (fecha.compareTo(new java.util.Date(0)) > 0) {
										calendario.setValue(new Date(fecha.getTime()).toLocalDate());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Copied into a final local so the listener lambda can capture it.
					final String campo = infoAdicional.get(i).split("-")[6].trim();
					// A picked LocalDate prints as yyyy-MM-dd and is parsed into a java.util.Date
					// at local midnight, inside a new wrapper. Clearing the picker stores
					// 1970-01-01 instead of null.
					calendario.valueProperty().addListener((ov, oldValue, newValue) -> {
						try {
							if (newValue != null) {
								Object obj = null;
								obj = objDatosPeritacion.getClass().getMethod("get" + campo)
										.invoke(objDatosPeritacion);
								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", java.util.Date.class);

								mName.invoke(obj, new SimpleDateFormat("yyyy-MM-dd").parse(newValue.toString()));
								mName = objDatosPeritacion.getClass().getMethod("set" + calendario.getId(),
										obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							} else {
								Object obj = null;
								obj = objDatosPeritacion.getClass().getMethod("get" + campo)
										.invoke(objDatosPeritacion);
								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", java.util.Date.class);
								mName.invoke(obj, new SimpleDateFormat("yyyy-MM-dd")
										.parse(LocalDate.of(1970, 1, 1).toString()));

								mName = objDatosPeritacion.getClass().getMethod("set" + calendario.getId(),
										obj.getClass());
								mName.invoke(objDatosPeritacion, obj);
							}

							// A change to FecRecol under modelo 107 recomputes the extension
							// coefficient, using whichever citrus muestreo is present (una
							// afección passes "1", doble passes "2") and treating null inputs as
							// 0, and then the recolección coefficient.
							if (campo.equals("FecRecol")
									&& MainApp.tasacionHC.getCabecera().getModelo().intValue() == 107) {
								if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() != null) {
									CalculoCitricoUnaAfeccion calculo = new CalculoCitricoUnaAfeccion();
									calculo.calculoCoefExtensionGarantias(
											getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
													.getResumenMuestreo().getProduccionAseguradaAnioAnterior() == null
															? 0d
															: getTasacionHC().getMuestreo()
																	.getMuestreoCitricosDefinitivaUnaAfeccion()
																	.getResumenMuestreo()
																	.getProduccionAseguradaAnioAnterior()
																	.doubleValue(),
											getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
													.getCapitalAsegurado().get(0)
													.getCantidadPrincipal() == null ? 0d
															: getTasacionHC().getParcelaReal().getCosecha()
																	.getCapitalesAsegurados().getCapitalAsegurado()
																	.get(0).getCantidadPrincipal().doubleValue(),
											getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
													.getResumenMuestreo().getPre() == null ? 0d
															: getTasacionHC().getMuestreo()
																	.getMuestreoCitricosDefinitivaUnaAfeccion()
																	.getResumenMuestreo().getPre().doubleValue(),
											"1");

									new CalculoCitricoUnaAfeccion().calculoCoeficienteRecoleccion();

								} else if (getTasacionHC().getMuestreo()
										.getMuestreoCitricosDefinitivaDobleAfeccion() != null) {
									CalculoCitricoDobleAfeccion calculo = new CalculoCitricoDobleAfeccion();
									calculo.calculoCoefExtensionGarantias(
											getTasacionHC().getMuestreo()
													.getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
													.getProduccionSeguradaAnioAnterior() == null ? 0d
															: getTasacionHC().getMuestreo()
																	.getMuestreoCitricosDefinitivaDobleAfeccion()
																	.getResumenMuestreo()
																	.getProduccionSeguradaAnioAnterior()
																	.doubleValue(),
											getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados()
													.getCapitalAsegurado().get(0)
													.getCantidadPrincipal() == null ? 0d
															: getTasacionHC().getParcelaReal().getCosecha()
																	.getCapitalesAsegurados().getCapitalAsegurado()
																	.get(0).getCantidadPrincipal().doubleValue(),
											getTasacionHC().getMuestreo()
													.getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo()
													.getPre() == null ? 0d
															: getTasacionHC().getMuestreo()
																	.getMuestreoCitricosDefinitivaDobleAfeccion()
																	.getResumenMuestreo().getPre().doubleValue(),
											"2");

									new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();

								}

							}

						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					});
					calendarios.add(calendario);
				}
				else if (infoAdicional.get(i).split("-")[5].trim().equals("5")) {
					JFXComboBox comboBoxBool = new JFXComboBox();
					comboBoxBool.setMaxWidth(200);
					comboBoxBool.getStyleClass().add("textoTam16");
					comboBoxBool.setId(infoAdicional.get(i).split("-")[6].trim());
					contenedor.getChildren().add(comboBoxBool);

					List<String> itemsComboBox = null;
					String valorCampo = "";
					if (infoAdicional.get(i).split("-")[6].trim().equals("IndicadorDO")) {
						itemsComboBox = Arrays.asList("S", "N");
					} else {
						itemsComboBox = Arrays.asList("", "S", "N");
					}

					comboBoxBool.getItems().addAll(itemsComboBox);
					// Group-1 rows read and write DatosPeritacion; every other group uses
					// DatosVariables.
					if (infoAdicional.get(i).split("-")[0].trim().equals("1")) {
						boolean selectComboBoxNotFound = true;
						String campo = infoAdicional.get(i).split("-")[6].trim();
						for (int j = 0; j < itemsComboBox.size(); j++) {
							valorCampo = "";
							try {

								Method m = objDatosPeritacion.getClass().getMethod("get" + campo);
								if (m.invoke(objDatosPeritacion) != null) {
									Object obj = m.invoke(objDatosPeritacion);
									m = obj.getClass().getMethod("getValor");
									valorCampo = (String) m.invoke(obj);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (valorCampo != null) {
								// For IndicadorDO, a stored "" or "N" shows "N" and any other text
								// shows "S". The loop ends on its first pass.
								if (campo.equals("IndicadorDO")) {
									if (valorCampo.equals("") || valorCampo.equals("N"))
										comboBoxBool.setValue("N");
									else
										comboBoxBool.setValue("S");
									selectComboBoxNotFound = false;
									break;
								} else {
									if (valorCampo.equals(itemsComboBox.get(j))) {
										comboBoxBool.setValue(itemsComboBox.get(j));
										selectComboBoxNotFound = false;
										break;
									} else
										selectComboBoxNotFound = true;
								}

							} else
								selectComboBoxNotFound = true;
						}
						// When nothing matched, the first item is selected and written back. For
						// IndicadorDO this happens only when the stored value is null, and the
						// first item is "S".
						if (selectComboBoxNotFound) {
							comboBoxBool.getSelectionModel().selectFirst();
							try {
								Object obj = null;
								obj = objDatosPeritacion.getClass().getMethod("get" + campo)
										.invoke(objDatosPeritacion);
								// If the getter returns null, there is no class to instantiate, so
								// nothing is written.
								if (obj != null) {
									obj = obj.getClass().newInstance();
									Method mName = obj.getClass().getMethod("setValor", String.class);
									if ((comboBoxBool != null) && (!"".equals(comboBoxBool.getValue())))
										mName.invoke(obj, comboBoxBool.getValue());
									else
										mName.invoke(obj, 0);
									mName = objDatosPeritacion.getClass().getMethod("set" + comboBoxBool.getId(),
											obj.getClass());
									mName.invoke(objDatosPeritacion, obj);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Stores the chosen letter in a new wrapper. Clearing IndicadorDO or
						// ParcelaRecolectada stores an empty string.
						comboBoxBool.valueProperty().addListener(new ChangeListener<String>() {
							@Override
							public void changed(final ObservableValue<? extends String> observable,
									final String oldValue, final String newValue) {
								try {
									Object obj = null;

									obj = objDatosPeritacion.getClass().getMethod("get" + campo)
											.invoke(objDatosPeritacion);

									obj = obj.getClass().newInstance();
									Method mName = obj.getClass().getMethod("setValor", String.class);
									if ((!"".equals(newValue)) && (newValue != null))
										mName.invoke(obj, newValue);
									else {
										if (!campo.equals("IndicadorDO")
												&& !campo.equals("ParcelaRecolectada"))
											mName.invoke(obj, 0);
										else
											mName.invoke(obj, "");
									}
									mName = objDatosPeritacion.getClass().getMethod("set" + comboBoxBool.getId(),
											obj.getClass());
									mName.invoke(objDatosPeritacion, obj);
								} catch (Exception nm) {
									nm.printStackTrace();
								}
							}
						});
					} else {
						// Group-2 S/N rows need an exact text match. Otherwise the empty first
						// item is selected and written back.
						boolean selectComboBoxNotFound = true;
						String campo = infoAdicional.get(i).split("-")[6].trim();
						for (int j = 0; j < itemsComboBox.size(); j++) {
							valorCampo = "";
							try {
								Method m = objDatosVariables.getClass().getMethod("get" + campo);
								if (m.invoke(objDatosVariables) != null) {
									Object obj = m.invoke(objDatosVariables);

									m = obj.getClass().getMethod("getValor");
									valorCampo = (String) m.invoke(obj);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if ((valorCampo != null) && (valorCampo.equals(itemsComboBox.get(j)))) {
								comboBoxBool.setValue(itemsComboBox.get(j));
								selectComboBoxNotFound = false;
								break;
							} else {
								selectComboBoxNotFound = true;
							}
						}
						if (selectComboBoxNotFound) {
							comboBoxBool.getSelectionModel().selectFirst();
							try {
								Object obj = null;
								obj = objDatosVariables.getClass().getMethod("get" + campo).invoke(objDatosVariables);
								obj = obj.getClass().newInstance();
								Method mName = obj.getClass().getMethod("setValor", String.class);
								if ((comboBoxBool != null) && (!"".equals(comboBoxBool.getValue())))
									mName.invoke(obj, comboBoxBool.getValue());
								else
									mName.invoke(obj, 0);
								mName = objDatosVariables.getClass().getMethod("set" + comboBoxBool.getId(),
										obj.getClass());
								mName.invoke(objDatosVariables, obj);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// Stores the chosen letter, or "" when the combo is cleared, into
						// DatosVariables.
						comboBoxBool.valueProperty().addListener(new ChangeListener<String>() {
							@Override
							public void changed(final ObservableValue<? extends String> observable,
									final String oldValue, final String newValue) {
								try {
									Object obj = null;

									obj = objDatosVariables.getClass().getMethod("get" + campo)
											.invoke(objDatosVariables);

									obj = obj.getClass().newInstance();
									Method mName = obj.getClass().getMethod("setValor", String.class);
									if ((!"".equals(newValue)) && (newValue != null))
										mName.invoke(obj, newValue);
									else
										mName.invoke(obj, "");
									mName = objDatosVariables.getClass().getMethod("set" + comboBoxBool.getId(),
											obj.getClass());
									mName.invoke(objDatosVariables, obj);
								} catch (Exception nm) {
									nm.printStackTrace();
								}
							}
						});
					}

				} else {
					// Text box whose id is the property name. The key handlers build the setter
					// name from that id.
					caja = new JFXTextField();
					caja.setMaxWidth(200);
					caja.setId(infoAdicional.get(i).split("-")[6].trim());

					caja.getStyleClass().add("textoTam16");
					// Fields 7 and 8 must be integers for every text row. A non-numeric value
					// throws out of loadDatos, because these parses are not inside a try.
					final int maximaLongitud = Integer.parseInt(infoAdicional.get(i).split("-")[7].trim());
					final int descCampo = Integer.parseInt(infoAdicional.get(i).split("-")[8].trim());

					if (maximaLongitud > 0) {
						caja.setUserData(maximaLongitud);
					}
					contenedor.getChildren().add(caja);
					if (infoAdicional.get(i).split("-")[0].trim().equals("1")) {
						if (infoAdicional.get(i).split("-")[6].trim().length() > 0) {
							boolean itemTreated = false;
							// Code 5093 hides its row, and code 5000 replaces the plain box with
							// the "EF SINIESTRO" pair of boxes. Both mark the row as handled so
							// that the generic path below does not bind it.
							if (infoAdicional.get(i).split("-")[1].trim().equals("5000") || infoAdicional.get(i).split("-")[1].trim().equals("5093")) {
								if (infoAdicional.get(i).split("-")[1].trim().equals("5093")) {
									// Both the label and the box are removed, and creaCaja keeps
									// the box out of cajas, so nothing of this row is shown or
									// collected.
									creaCaja = false;
									factoresTasacion.getChildren().remove(caja);
									factoresTasacion.getChildren().remove(lblEtiqueta);
								} else {
									factoresTasacion.getChildren().remove(caja);
									factoresTasacion.getChildren().remove(lblEtiqueta);
									lblEtiqueta.setText("EF SINIESTRO");
									factoresTasacion.getChildren().add(lblEtiqueta);

									GridPane gridPaneEstadosFenologicos = new GridPane();
									gridPaneEstadosFenologicos.setHgap(20);
									JFXTextField marco1 = new JFXTextField();
									marco1.setMaxWidth(100);
									marco1.setId("marco1");
									marco1.getStyleClass().add("textoTam16");

									if (maximaLongitud > 0) {
										marco1.setUserData(maximaLongitud);
									}
									gridPaneEstadosFenologicos.add(marco1, 0, 0);
									gridPaneEstadosFenologicos.add(lbSeparador, 1, 0);
									JFXTextField marco2 = new JFXTextField();
									marco2.setMaxWidth(100);
									marco2.setId("marco1");
									marco2.getStyleClass().add("textoTam16");
									if (maximaLongitud > 0) {
										marco2.setUserData(maximaLongitud);
									}
									gridPaneEstadosFenologicos.add(marco2, 2, 0);

									if ((objDatosPeritacion.getEstadoFenologicoSiniestro1() != null)
											&& (objDatosPeritacion.getEstadoFenologicoSiniestro1().getValor() != null)) {
										marco1.setText(
												objDatosPeritacion.getEstadoFenologicoSiniestro1().getValor() + "");
									} else {
										marco1.setText("");
									}
									// Key typing is filtered by numericAndLetterValidation. The
									// text listener then writes the estado fenológico.
									marco1.setOnKeyTyped(event -> ValidacionPeritoUtils
											.numericAndLetterValidation(event));
									// Each non-empty edit stores a new EstadoFenologico for
									// siniestro 1. An empty edit clears the value of the existing
									// wrapper.
									marco1.textProperty().addListener(new ChangeListener<String>() {
										@Override
										public void changed(final ObservableValue<? extends String> observable,
												final String oldValue, final String newValue) {
											if ((newValue != null) && (!"".equals(newValue))) {
												try {
													EstadoFenologico objEstadoFenologico = new EstadoFenologico();
													objEstadoFenologico.setValor(newValue);
													objDatosPeritacion.setEstadoFenologicoSiniestro1(objEstadoFenologico);
												} catch (Exception nm) {
													objDatosPeritacion.getEstadoFenologicoSiniestro1().setValor("");
												}
											} else {
												objDatosPeritacion.getEstadoFenologicoSiniestro1().setValor("");
											}
										}
									});

									if ((objDatosPeritacion.getEstadoFenologicoSiniestro2() != null)
											&& (objDatosPeritacion.getEstadoFenologicoSiniestro2().getValor() != null)) {
										marco2.setText(
												objDatosPeritacion.getEstadoFenologicoSiniestro2().getValor() + "");
									} else {
										marco2.setText("");
									}
									marco2.setOnKeyTyped(event -> ValidacionPeritoUtils
											.numericAndLetterValidation(event));
									marco2.textProperty().addListener(new ChangeListener<String>() {
										@Override
										public void changed(final ObservableValue<? extends String> observable,
												final String oldValue, final String newValue) {
											// This listener, and the visita ones below, set the
											// value on the existing wrapper, so they depend on
											// that wrapper having been created, which the defaults
											// in loadDatos do.
											if ((newValue != null) && (!"".equals(newValue))) {
												try {
													objDatosPeritacion.getEstadoFenologicoSiniestro2()
															.setValor(newValue);
												} catch (Exception nm) {
													objDatosPeritacion.getEstadoFenologicoSiniestro2().setValor("");
												}
											} else {
												objDatosPeritacion.getEstadoFenologicoSiniestro2().setValor("");
											}
										}
									});
									factoresTasacion.getChildren().add(gridPaneEstadosFenologicos);

								}
								itemTreated = true;
							}
							// Code 5094 hides its row, and code 5001 builds the "EF VISITA" pair
							// the same way as the siniestro pair, bound to EstadoFenologicoVisita1
							// and EstadoFenologicoVisita2.
							if (infoAdicional.get(i).split("-")[1].trim().equals("5001") || infoAdicional.get(i).split("-")[1].trim().equals("5094")) {
								if (infoAdicional.get(i).split("-")[1].trim().equals("5094")) {
									creaCaja = false;
									factoresTasacion.getChildren().remove(caja);
									factoresTasacion.getChildren().remove(lblEtiqueta);
								} else {
									factoresTasacion.getChildren().remove(caja);
									factoresTasacion.getChildren().remove(lblEtiqueta);
									lblEtiqueta.setText("EF VISITA");
									factoresTasacion.getChildren().add(lblEtiqueta);

									GridPane gridPaneEstadosFenologicos = new GridPane();
									gridPaneEstadosFenologicos.setHgap(20);
									JFXTextField marco1 = new JFXTextField();
									marco1.setMaxWidth(100);
									marco1.setId("marco1");
									marco1.getStyleClass().add("textoTam16");

									if (maximaLongitud > 0) {
										marco1.setUserData(maximaLongitud);
									}
									gridPaneEstadosFenologicos.add(marco1, 0, 0);
									gridPaneEstadosFenologicos.add(lbSeparador, 1, 0);
									JFXTextField marco2 = new JFXTextField();
									marco2.setMaxWidth(100);
									marco2.setId("marco1");
									marco2.getStyleClass().add("textoTam16");
									if (maximaLongitud > 0) {
										marco2.setUserData(maximaLongitud);
									}
									gridPaneEstadosFenologicos.add(marco2, 2, 0);

									if ((objDatosPeritacion.getEstadoFenologicoVisita1() != null)
											&& (objDatosPeritacion.getEstadoFenologicoVisita1().getValor() != null)) {
										marco1.setText(objDatosPeritacion.getEstadoFenologicoVisita1().getValor() + "");
									} else {
										marco1.setText("");
									}
									marco1.setOnKeyTyped(event -> ValidacionPeritoUtils
											.numericAndLetterValidation(event));
									marco1.textProperty().addListener(new ChangeListener<String>() {
										@Override
										public void changed(final ObservableValue<? extends String> observable,
												final String oldValue, final String newValue) {
											if ((newValue != null) && (!"".equals(newValue))) {
												try {
													objDatosPeritacion.getEstadoFenologicoVisita1().setValor(newValue);
												} catch (Exception nm) {
													objDatosPeritacion.getEstadoFenologicoVisita1().setValor("");
												}
											} else {
												objDatosPeritacion.getEstadoFenologicoVisita1().setValor("");
											}
										}
									});

									if ((objDatosPeritacion.getEstadoFenologicoVisita2() != null)
											&& (objDatosPeritacion.getEstadoFenologicoVisita2().getValor() != null)) {
										marco2.setText(objDatosPeritacion.getEstadoFenologicoVisita2().getValor() + "");
									} else {
										marco2.setText("");
									}
									marco2.setOnKeyTyped(event -> ValidacionPeritoUtils
											.numericAndLetterValidation(event));

									marco2.textProperty().addListener(new ChangeListener<String>() {
										@Override
										public void changed(final ObservableValue<? extends String> observable,
												final String oldValue, final String newValue) {
											if ((newValue != null) && (!"".equals(newValue))) {
												try {
													objDatosPeritacion.getEstadoFenologicoVisita2().setValor(newValue);
												} catch (Exception nm) {
													objDatosPeritacion.getEstadoFenologicoVisita2().setValor("");
												}
											} else {
												objDatosPeritacion.getEstadoFenologicoVisita2().setValor("");
											}
										}
									});
									factoresTasacion.getChildren().add(gridPaneEstadosFenologicos);

								}
								itemTreated = true;
							}
							if (!itemTreated) {
								// Reached only when the row is not 5000, 5001, 5093 or 5094. Code
								// 5095 hides its row, and code 5002 builds the MARCO PLANTACIÓN
								// pair.
								if (infoAdicional.get(i).split("-")[1].trim().equals("5002") || infoAdicional.get(i).split("-")[1].trim().equals("5095")) {
									if (infoAdicional.get(i).split("-")[1].trim().equals("5095")) {
										creaCaja = false;
										factoresTasacion.getChildren().remove(caja);
										factoresTasacion.getChildren().remove(lblEtiqueta);
									} else {
										factoresTasacion.getChildren().remove(caja);
										factoresTasacion.getChildren().remove(lblEtiqueta);
										lblEtiqueta.setText("MARCO PLANTACIÓN");
										factoresTasacion.getChildren().add(lblEtiqueta);
										itemTreated = true;
										GridPane gridPaneMarcoPlantacion = new GridPane();
										gridPaneMarcoPlantacion.setHgap(20);
										// Assigns the instance fields, not locals, so that
										// establecerInformacionEnEstrato can write recomputed
										// marcos into these boxes later.
										marco1 = new JFXTextField();
										marco1.setMaxWidth(100);
										marco1.setId("marco1");
										marco1.getStyleClass().add("textoTam16");
										if (maximaLongitud > 0) {
											marco1.setUserData(maximaLongitud);
										}
										gridPaneMarcoPlantacion.add(marco1, 0, 0);
										gridPaneMarcoPlantacion.add(lbSeparador, 1, 0);
										marco2 = new JFXTextField();
										marco2.setMaxWidth(100);
										marco2.setId("marco1");
										marco2.getStyleClass().add("textoTam16");
										if (maximaLongitud > 0) {
											marco2.setUserData(maximaLongitud);
										}
										gridPaneMarcoPlantacion.add(marco2, 2, 0);

										if ((objDatosPeritacion.getMarcoPlantacion1() != null)
												&& (objDatosPeritacion.getMarcoPlantacion1().getValor() != null)) {
											marco1.setText(Formatos.formatearSalidaNumero(objDatosPeritacion.getMarcoPlantacion1().getValor()));
										} else {
											marco1.setText("");
										}
										// The marco boxes pass maximaLongitud and descCampo to the
										// validator unchanged, unlike type-3 boxes, which pass
										// maximaLongitud minus descCampo.
										marco1.setOnKeyTyped(event -> ValidacionPeritoUtils
												.decimalValidationAndLengthAndDec(event, maximaLongitud, descCampo));
										marco1.textProperty().addListener(new ChangeListener<String>() {
											@Override
											public void changed(final ObservableValue<? extends String> observable,
													final String oldValue, final String newValue) {
												// A comma is accepted as the decimal separator, so
												// "2,5" stores 2.5. Text that BigDecimal cannot
												// parse, such as "2,,5", stores 0, as an empty box
												// does.
												if ((newValue != null) && (!"".equals(newValue))) {
													try {
														objDatosPeritacion.getMarcoPlantacion1()
																.setValor(new BigDecimal(newValue.replace(',', '.')));
													} catch (Exception nm) {
														objDatosPeritacion.getMarcoPlantacion1()
																.setValor(new BigDecimal(0.0));
													}
												} else {
													objDatosPeritacion.getMarcoPlantacion1().setValor(new BigDecimal(0.0));
												}
											}
										});
										marco2.setOnKeyTyped(event -> ValidacionPeritoUtils
												.decimalValidationAndLengthAndDec(event, maximaLongitud, descCampo));
										if ((objDatosPeritacion.getMarcoPlantacion2() != null)
												&& (objDatosPeritacion.getMarcoPlantacion2().getValor() != null)) {
											marco2.setText(Formatos.formatearSalidaNumero(objDatosPeritacion.getMarcoPlantacion2().getValor()));
										} else {
											marco2.setText("");
										}
										marco2.textProperty().addListener(new ChangeListener<String>() {
											@Override
											public void changed(final ObservableValue<? extends String> observable,
													final String oldValue, final String newValue) {
												if ((newValue != null) && (!"".equals(newValue))) {
													try {
														objDatosPeritacion.getMarcoPlantacion2()
																.setValor(new BigDecimal(newValue.replace(',', '.')));
													} catch (Exception nm) {
														objDatosPeritacion.getMarcoPlantacion2()
																.setValor(new BigDecimal(0.0));
													}
												} else {
													objDatosPeritacion.getMarcoPlantacion2().setValor(new BigDecimal(0.0));
												}
											}
										});
										factoresTasacion.getChildren().add(gridPaneMarcoPlantacion);
									}
									itemTreated = true;
								}
							}

							if (!itemTreated) {
								// With no tasaciones anteriores, a null or 0 HojasEFB is set back
								// to 14. This requires the HojasEFB wrapper and the tasación
								// anterior list to be non-null.
								if (infoAdicional.get(i).split("-")[1].trim().equals("5013")
										&& MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior().size() <= 0) {
									if ((objDatosPeritacion.getHojasEFB().getValor() == null) || (objDatosPeritacion.getHojasEFB().getValor() == 0)) {
										objDatosPeritacion.getHojasEFB().setValor(14);
									}
								}
							}

							if ((!itemTreated)) {
								try {
									String campo = infoAdicional.get(i).split("-")[6].trim();
									// A missing getter throws here, so the catch at the end also
									// skips the switch, and the box is left with no handlers.
									Method m = objDatosPeritacion.getClass().getMethod("get" + campo);
									if (m.invoke(objDatosPeritacion) != null) {
										Object obj = m.invoke(objDatosPeritacion);
										m = obj.getClass().getMethod("getValor");

										// FechaAnterior and DifDias are disabled because
										// establecerValoresTasacionAnterior and
										// establecerDiferenciaDias fill them.
										if (campo.equals("FechaAnterior")
												|| campo.equals("DifDias")) {
											caja.setDisable(true);
										} else {
											caja.setDisable(false);
										}
										if (m.invoke(obj) != null) {
											// FechaAnterior is shown as dd/MM/yyyy and
											// VarPolinizador as plain text; every other value goes
											// through Formatos.formatearSalidaNumero.
											if (campo.equals("FechaAnterior")) {
												caja.setText(FechaUtils.DateToString((java.util.Date) m.invoke(obj),
														"dd/MM/yyyy"));
											} else {
												if (campo.equals("VarPolinizador")) {
													caja.setText(String.valueOf(m.invoke(obj)));
												} else {
													caja.setText(Formatos.formatearSalidaNumero(m.invoke(obj)));
												}

											}
										} else {

											caja.setText("");

										}
									}
									// Field 5 picks the value type: "1" is String, "6" is Long,
									// "2" is Integer and "3" is BigDecimal. Any other value leaves
									// the box with no handlers. KEY_RELEASED runs after the typed
									// character is in the box, so each write stores the full
									// current text.
									switch (infoAdicional.get(i).split("-")[5].trim()) {
									case "1":
										caja.setOnKeyTyped(event -> ValidacionPeritoUtils.lenghtValidation(event));

										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {

												Object obj = null;
												obj = objDatosPeritacion.getClass().getMethod("get" + campo)
														.invoke(objDatosPeritacion);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", String.class);

												// Commas become dots even in String values of
												// group-1 rows; group-2 text rows keep the text as
												// typed.
												if ((name != null) && (!"".equals(name.getText())))
													mName.invoke(obj, name.getText().replaceAll(",", "."));
												else
													mName.invoke(obj, "");
												mName = objDatosPeritacion.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosPeritacion, obj);
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;
									case "6":
										// NumUnidReales and NumUnidM2 are disabled when a tasación
										// conjunta is present.
										if (campo.equals("NumUnidReales") && (MainApp.tasacionHCConjunta!=null)){
												caja.setDisable(true);
										    }
										if (campo.equals("NumUnidM2") && (MainApp.tasacionHCConjunta!=null)){
												caja.setDisable(true);
										    }
										caja.setOnKeyTyped(
												event -> ValidacionPeritoUtils.numericValidationAndLength(event,
														maximaLongitud));

										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {
												Object obj = null;
												obj = objDatosPeritacion.getClass().getMethod("get" + campo)
														.invoke(objDatosPeritacion);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", Long.class);
												// Empty text stores 0. Text that Long.parseLong
												// rejects, such as "12a", throws, and the catch
												// clears the box.
												if ((name != null) && (!"".equals(name.getText())))
													mName.invoke(obj, Long.parseLong(name.getText()));
												else
													mName.invoke(obj, 0L);
												mName = objDatosPeritacion.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosPeritacion, obj);
												
												// Under modelo 101, every key release in a Long box
												// reruns the cálculos.
												if (MainApp.tasacionHC.getCabecera().getModelo().intValue() == 101){
													FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())
															.realizarCalculos();
												}
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
														"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;
									case "2":
										caja.setOnKeyTyped(
												event -> ValidacionPeritoUtils.numericValidationAndLength(event,
														maximaLongitud));
										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {
												Object obj = null;
												obj = objDatosPeritacion.getClass().getMethod("get" + campo)
														.invoke(objDatosPeritacion);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", Integer.class);
												if ((name != null) && (!"".equals(name.getText())))
													mName.invoke(obj, Integer.parseInt(name.getText()));
												else
													mName.invoke(obj, 0);
												mName = objDatosPeritacion.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosPeritacion, obj);
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										// oldValue true means the box has just lost focus. By then
										// the key handler has already stored the final text.
										// NPlantas1Stro also recomputes the marco; NPlantas2Stro
										// updates only the estrato.
										caja.focusedProperty().addListener(new ChangeListener<Boolean>() {
											@Override
											public void changed(final ObservableValue<? extends Boolean> observable,
													final Boolean oldValue, final Boolean newValue) {
												if (oldValue) {
													if (campo.equals("NPlantas1Stro")) {
														establecerInformacionEnEstrato(true,false);
													}
													if (campo.equals("NPlantas2Stro")) {
														establecerInformacionEnEstrato(false,false);
													}
												}
												if (newValue) {

												}
											}
										});
										break;
									case "3":
										// SuperficieReal is disabled when a tasación conjunta is
										// present.
										if (campo.equals("SuperficieReal") && MainApp.tasacionHCConjunta!=null){
											caja.setDisable(true);
									    }
										// The validator gets the integer-digit limit as
										// maximaLongitud minus descCampo; for example, 8 and 2
										// give 6 integer digits and 2 decimals.
										caja.setOnKeyTyped(event -> ValidacionPeritoUtils
												.decimalValidationAndLengthAndDec(event, maximaLongitud - descCampo,
														descCampo));
										// On focus loss, PesoPina refreshes the estrato.
										// SuperficieReal under modelo 108 also recomputes the
										// marco from the new surface.
										caja.focusedProperty().addListener(new ChangeListener<Boolean>() {
											@Override
											public void changed(final ObservableValue<? extends Boolean> observable,
													final Boolean oldValue, final Boolean newValue) {
												if (oldValue) {
													if (campo.equals("PesoPina")) {
														establecerInformacionEnEstrato(false,false);
													}
													if (campo.equals("SuperficieReal")
															&& MainApp.tasacionHC.getCabecera().getModelo().intValue() == 108) {
														establecerInformacionEnEstrato(true,false);
													}
												}
												if (newValue) {

												}
											}
										});
										// Stores the text as BigDecimal, with a comma taken as the
										// decimal point. Empty text stores 0, and unparsable text
										// is caught and clears the box.
										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {
												Object obj = null;
												obj = objDatosPeritacion.getClass().getMethod("get" + campo)
														.invoke(objDatosPeritacion);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", BigDecimal.class);
												if ((name != null) && (!"".equals(name.getText()))) {
													mName.invoke(obj, new BigDecimal(name.getText().replaceAll(",", ".")));
												} else {
													mName.invoke(obj, new BigDecimal(0.0));
												}
												mName = objDatosPeritacion.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosPeritacion, obj);
												BigDecimal superficie = (name != null) && (!"".equals(name.getText().trim()))
														? new BigDecimal(name.getText().replaceAll(",", ".")) : new BigDecimal(0.0);
												// Under modelo 105, with riesgos to tasar, a
												// SuperficieReal edit is passed to the riesgos
												// first. With a tipo de aforo set, the full cálculo
												// runs; without one, only the producción de
												// referencia is computed, by the CalculoCerealUnico
												// obtained for muestreo 20 and cálculo 37.
												if (MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar() != null && campo.equals("SuperficieReal") && MainApp.tasacionHC.getCabecera().getModelo().intValue() == 105) {
													HojaCampoUtils.llevarSumaSuperficieARiesgos(HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC), superficie, MainApp.tasacionHC);
													if(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getTipoAforo() != null) {
														FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())
																.realizarCalculos();
													}else {
														CalculoCerealUnico calculoCerealUnico = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), 20, 37);
														calculoCerealUnico.calculoProduccionReferencia();
													}
												}
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;

									default:
										break;
									}
								} catch (Exception e) {

									Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
									e.printStackTrace();

								}
							}

						}

					}
					else {
						// Group-2 text rows start from the formatted stored value and write to
						// DatosVariables with the same four kinds of value. They have no focus
						// handlers and no recalculation.
						if (infoAdicional.get(i).split("-")[0].trim().equals("2")) {
							if (infoAdicional.get(i).split("-")[6].trim().length() > 0) {
								try {
									String campo = infoAdicional.get(i).split("-")[6].trim();

									Method m = objDatosVariables.getClass().getMethod("get" + campo);
									if (m.invoke(objDatosVariables) != null) {
										Object obj = m.invoke(objDatosVariables);

										m = obj.getClass().getMethod("getValor");
										caja.setText(Formatos.formatearSalidaNumero(m.invoke(obj)));
									}

									switch (infoAdicional.get(i).split("-")[5].trim()) {
									case "1":
										caja.setOnKeyTyped(event -> ValidacionPeritoUtils.lenghtValidation(event));

										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {

												Object obj = null;
												obj = objDatosVariables.getClass().getMethod("get" + campo)
														.invoke(objDatosVariables);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", String.class);

												if ((name != null) && (!"".equals(name.getText())))
													mName.invoke(obj, name.getText());
												else
													mName.invoke(obj, "");
												mName = objDatosVariables.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosVariables, obj);
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;
									case "6":
										caja.setOnKeyTyped(
												event -> ValidacionPeritoUtils.numericValidationAndLength(event,
														maximaLongitud));

										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {
												Object obj = null;
												obj = objDatosVariables.getClass().getMethod("get" + campo)
														.invoke(objDatosVariables);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", Long.class);
												if ((name != null) && (!"".equals(name.getText())))
													mName.invoke(obj, Long.parseLong(name.getText()));
												else
													mName.invoke(obj, 0L);
												mName = objDatosVariables.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosVariables, obj);
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
														"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;
									case "2":
										caja.setOnKeyTyped(
												event -> ValidacionPeritoUtils.numericValidationAndLength(event,
														maximaLongitud));
										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {
												Object obj = null;
												obj = objDatosVariables.getClass().getMethod("get" + campo)
														.invoke(objDatosVariables);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", Integer.class);

												if ((name != null) && (!"".equals(name.getText())))
													mName.invoke(obj, Integer.parseInt(name.getText()));
												else
													mName.invoke(obj, 0);
												mName = objDatosVariables.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosVariables, obj);
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;
									case "3":
										caja.setOnKeyTyped(event -> ValidacionPeritoUtils
												.decimalValidationAndLengthAndDec(event, maximaLongitud - descCampo,
														descCampo));
										caja.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
											JFXTextField name = (JFXTextField) event.getSource();
											try {
												Object obj = null;
												obj = objDatosVariables.getClass().getMethod("get" + campo)
														.invoke(objDatosVariables);
												obj = obj.getClass().newInstance();
												Method mName = obj.getClass().getMethod("setValor", BigDecimal.class);
												if ((name != null) && (!"".equals(name.getText()))) {
													mName.invoke(obj, new BigDecimal(name.getText().replaceAll(",", ".")));
												} else {
													mName.invoke(obj, new BigDecimal(0.0));
												}
												mName = objDatosVariables.getClass().getMethod("set" + name.getId(),
														obj.getClass());
												mName.invoke(objDatosVariables, obj);
											} catch (Exception e) {
												Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
												e.printStackTrace();
												name.setText("");
											}
										});
										break;

									default:
										break;
									}
								} catch (Exception e) {

									Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"************ EXCEPCION ************ ");
									e.printStackTrace();

								}
							}
						}
					}
					// False only for the hidden 5093, 5094 and 5095 rows, which keeps those boxes
					// out of cajas.
					if (creaCaja) {
						cajas.add(caja);
					}
				}

			}
		}
	}

	@FXML
	public void verTabla() {
		tablaCondicionadoRiesgo = PopupUtils.showPopUpGeneric(PATH_POPUP_TABLA_CONDICIONADO_RIESGO, new Stage(),
				mainApp, -1, -1, this, new HojaCampoInformacionCondicionadoRiesgoController(),
				null, false, "", null, "init");
	}

	/**
	 * Needs verTabla to have run first; before that the Stage field is null.
	 */
	public void hidePopUpCerrarTabla() {
		this.tablaCondicionadoRiesgo.hide();
	}

	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	/**
	 * Disables the three factor boxes whatever the value of aperturaConsulta. The controls already
	 * built stay inside them and take no input.
	 */
	public void initTasacionConjunta() {
		factoresTasacion.setDisable(true);
		factoresContratacionPosibles.setDisable(true);
		factoresContratacionElegidos.setDisable(true);
	}

	/**
	 * Asks the service for the earlier TasacionHC of the same plan, referencia, asegurado NIF,
	 * hoja, parcela and first capital tipo, with the given hoja de campo.
	 * aceptarCambioVisitaAnterior handles a null result.
	 */
	private TasacionHC obtenerTasacionAnterior(Integer hojaCampoAnterior) {
		return hojaCampoService.obtenerTasacionAnterior(MainApp.tasacionHC.getIdentificador().getPlan(), MainApp.tasacionHC.getIdentificador().getReferencia(),
			MainApp.tasacionHC.getCabecera().getAsegurado().getNif(), MainApp.tasacionHC.getParcelaReal().getHoja(), MainApp.tasacionHC.getParcelaReal().getParcela(),
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo(), hojaCampoAnterior);
	}

	/**
	 * Copies the earlier visit's values into the current DatosPeritacion. It needs
	 * tasacionAnterior to be set, and the wrappers it reads and writes, other than the
	 * null-checked ones, must exist in both tasaciones.
	 */
	private void establecerValoresTasacionAnterior() {
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getMetReales().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getMetReales().getValor());
		// FechaAnterior is set before establecerDiferenciaDias, because that method reads it.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFechaAnterior().setValor(tasacionAnterior.getCabecera().getFechaTasacion() == null? null : tasacionAnterior.getCabecera().getFechaTasacion());
		establecerDiferenciaDias();

		int plantasNoGarantizadasMultiestrato = 0, plantasMuestreadasTumbadasMultiestrato = 0;
		// Sums plantas no garantizadas and plantas madre muestreadas tumbadas over all estratos of
		// the earlier visit. For example, estratos with 2 and 3 no garantizadas and 1 and 0
		// tumbadas give sums of 5 and 1.
		if (tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato() != null && tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().size() > 0) {
			int plantasNoGarantizadas = 0, plantasMuestreadasTumbadas = 0;
			for (Estrato2424 estrato : tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato()) {
				plantasNoGarantizadas = estrato.getPlantasNoGarantizadas() == null ? 0 : estrato.getPlantasNoGarantizadas();
				plantasMuestreadasTumbadas = estrato.getPlantasMadreMuestreadasTumbadas() == null ? 0 : estrato.getPlantasMadreMuestreadasTumbadas();
				plantasNoGarantizadasMultiestrato += plantasNoGarantizadas;
				plantasMuestreadasTumbadasMultiestrato += plantasMuestreadasTumbadas;
			}
		}
		// With those sums, a previous NPlantas1Stro of 100 becomes 95, and a previous
		// NPlantas2Stro of 90 becomes 84.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().setValor( tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro() == null? null
				: tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().getValor() - plantasNoGarantizadasMultiestrato);
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro().setValor(
				tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro() == null? null
				: tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro().getValor() - plantasNoGarantizadasMultiestrato - plantasMuestreadasTumbadasMultiestrato);

		// Runs after NPlantas2Stro is set, so NumUnidReales takes the already reduced count.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNPlantas2Stro().getValor().longValue());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getHojasEFB().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getHojasEFB() == null? null
				: tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getHojasEFB().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getPesoPina().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getPesoPina() == null? null
				: tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getPesoPina().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getProdPotencial().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getProdPotencial() == null? null
				: tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getProdPotencial().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoSiniestro1().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoSiniestro1().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoSiniestro2().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoSiniestro2().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoVisita1().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoVisita1().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoVisita2().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getEstadoFenologicoVisita2().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getCapacidadProductiva().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getCapacidadProductiva().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getParcelaRecolectada().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getParcelaRecolectada().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getCodReduccion().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getCodReduccion().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getIndicadorDO().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getIndicadorDO().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getFecRecol() == null? null : tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getPOcupacion().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getPOcupacion().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFloracion().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getFloracion().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getPolinizador().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getPolinizador().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVarPolinizador().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getVarPolinizador().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getValorAsegurable().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getValorAsegurable().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getPMinIndAseg().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getPMinIndAseg() == null? null : tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getPMinIndAseg().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getMinimoIndemnizable().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getMinimoIndemnizable().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen() == null? null : tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getSistemaAlmacen().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp().setValor(tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp() == null? null : tasacionAnterior.getPeritacion().getDatosVariablesPeritacion().getFecSiemTrasp().getValor());
	}

	/**
	 * Stores in DifDias the FechaUtils.comparar result between FechaAnterior and the fecha de
	 * tasación. Both go through dd/MM/yyyy text, so only day, month and year are compared. Any
	 * failure, including a null date, is printed and stores 0.
	 */
	private void establecerDiferenciaDias() {
		long diferenciaDias = 0;
		try {
			diferenciaDias = FechaUtils.comparar(
					FechaUtils.aGregorianCalendar(FechaUtils.DateToString(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFechaAnterior().getValor(),
							"dd/MM/yyyy")),
					FechaUtils.aGregorianCalendar(FechaUtils.DateToString(MainApp.tasacionHC.getCabecera().getFechaTasacion(), "dd/MM/yyyy")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getDifDias().setValor((int) diferenciaDias);
	}

	/**
	 * Runs after the user confirms a new previous visit. With a value, it stores the value, loads
	 * that tasación, copies its values, sets the renounced flag and rewrites the estratos; when
	 * that tasación is not stored, nothing changes and the combo goes back to the old value. An
	 * empty value stores 0 and clears tasacionAnterior but keeps values already copied.
	 */
	private void aceptarCambioVisitaAnterior(String oldValue, String newValue, DatosPeritacion objDatosPeritacion, JFXComboBox<String> comboBox) {
		try {
			Object obj = null;

			// The new VisitaAnterior wrapper takes the class of the current one, so the current
			// wrapper must not be null.
			obj = objDatosPeritacion.getClass().getMethod("getVisitaAnterior").invoke(objDatosPeritacion);

			obj = obj.getClass().newInstance();
			Method mName = obj.getClass().getMethod("setValor", Integer.class);
			if ((!"".equals(newValue)) && (newValue != null)) {
				mName.invoke(obj, Integer.parseInt(newValue.trim()));
				TasacionHC anterior = obtenerTasacionAnterior(Integer.parseInt(newValue.trim()));
				// Without that stored tasación there is nothing to copy: the change is undone as
				// when it is declined.
				if (anterior == null) {
					cancelarCambioVisitaAnterior(oldValue, comboBox);
					return;
				}
				// The order matters: values are copied first, then the renunciada flag is set, and
				// only then are the estratos rewritten, all from the same tasacionAnterior.
				tasacionAnterior = anterior;
				establecerValoresTasacionAnterior();
				establecerVisitaAnteriorRenunciada();
				establecerInformacionEnEstrato(true, true);
			} else {
				mName.invoke(obj, 0);
				tasacionAnterior = null;
			}
			mName = objDatosPeritacion.getClass().getMethod("setVisitaAnterior", obj.getClass());
			mName.invoke(objDatosPeritacion, obj);

			// Reuses the revert routine with the new value, to refill the item list while keeping
			// the chosen hoja de campo selected.
			cancelarCambioVisitaAnterior(newValue, comboBox);

			// Rebuilds every control from the updated model, so the copied values appear in the
			// boxes.
			loadDatos();
		} catch (Exception nm) {
			nm.printStackTrace();
		}

	}

	/**
	 * Seeds estrato 0 of MuestreoPlatanoInmediataUnico from the parcel data and copies the earlier
	 * visit's estratos. Optionally it recomputes the marco from surface and plants, and it always
	 * reruns the cálculo for the current modelo, tipo de muestreo and tipo de cálculo.
	 */
	private void establecerInformacionEnEstrato(boolean establecerMarcoPlantacion, boolean resetearInformacionEstrato) {
		DatosPeritacion datosPeritacion = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion();
		// The estrato block runs only when no visita anterior is set, or it is 0, or a reset is
		// requested; otherwise the estratos stay as they are.
		if (datosPeritacion.getVisitaAnterior() == null || datosPeritacion.getVisitaAnterior().getValor() == null || datosPeritacion.getVisitaAnterior().getValor() == 0 || resetearInformacionEstrato) {
			// Without a reset, a field of estrato 0 is filled only while it is still 0, so values
			// the user already entered there are kept. At least one estrato must exist.
			if ((getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).getUnidades() == 0 && datosPeritacion.getNPlantas2Stro().getValor() != null) || resetearInformacionEstrato) {
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).setUnidades(datosPeritacion.getNPlantas2Stro().getValor());
			}
			if ((getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).getPlantas1Siniestro() == 0 && datosPeritacion.getNPlantas1Stro().getValor() != null) || resetearInformacionEstrato) {
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).setPlantas1Siniestro(datosPeritacion.getNPlantas1Stro().getValor());
			}

			// Replaces a null pesoPina with 0 so that the doubleValue test below can run.
			if (getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).getPesoPina() == null) {
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).setPesoPina(new BigDecimal(0.0));
			}

			if (getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).getPesoPina().doubleValue() == 0 || resetearInformacionEstrato) {
				getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0).setPesoPina(datosPeritacion.getPesoPina().getValor());
			}
			int indiceEstrato = 0;
			// Copies the estratos by position. The current list needs at least as many estratos as
			// the earlier one. For example, 100 unidades with 5 no garantizadas and 3 tumbadas
			// give 92, and 80 plantas de 1 siniestro give 75.
			if (tasacionAnterior != null) {
				for (Estrato2424 estrato : tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato()) {
					getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(indiceEstrato).setNombreEstrato(estrato.getNombreEstrato());
					getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(indiceEstrato).setUnidades(
							estrato.getUnidades() - (estrato.getPlantasNoGarantizadas() == null ? 0 : estrato.getPlantasNoGarantizadas()) - (estrato.getPlantasMadreMuestreadasTumbadas() == null ? 0 : estrato.getPlantasMadreMuestreadasTumbadas()));
					getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(indiceEstrato).setPlantas1Siniestro(estrato.getPlantas1Siniestro() - (estrato.getPlantasNoGarantizadas() == null ? 0 : estrato.getPlantasNoGarantizadas()));
					getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(indiceEstrato).setPesoPina(estrato.getPesoPina());
					indiceEstrato++;
				}
			}
		}
		// A count above 0 is required, so the division never uses zero plants. For example,
		// superficie 1 with 2500 plants gives sqrt(10000/2500) = 2, and both marcos become 2.
		if (establecerMarcoPlantacion && datosPeritacion.getNPlantas1Stro() != null && datosPeritacion.getSuperficieReal() != null
				&& datosPeritacion.getNPlantas1Stro().getValor() != null && datosPeritacion.getNPlantas1Stro().getValor() > 0) {
			double nPlantas1Stro = 0, superficie = 0, marco = 0;
			if (datosPeritacion.getNPlantas1Stro() != null && datosPeritacion.getNPlantas1Stro().getValor() != null) {
				nPlantas1Stro = datosPeritacion.getNPlantas1Stro().getValor();
			}
			superficie = datosPeritacion.getSuperficieReal().getValor().doubleValue();
			marco = Calculos.redondear(Math.sqrt(superficie * 10000.0 / nPlantas1Stro), 2);

			datosPeritacion.getMarcoPlantacion1().setValor(Calculos.redondearBigdecimal(new BigDecimal(marco), 2));
			datosPeritacion.getMarcoPlantacion2().setValor( Calculos.redondearBigdecimal(new BigDecimal(marco), 2));
			if ( (datosPeritacion.getMarcoPlantacion1() != null) && (datosPeritacion.getMarcoPlantacion1().getValor() != null)) {
				marco1.setText(Formatos.formatearSalidaNumero(datosPeritacion.getMarcoPlantacion1().getValor()));
			} else {
				marco1.setText("");
			}
			if ((datosPeritacion.getMarcoPlantacion2() != null) && (datosPeritacion.getMarcoPlantacion2().getValor() != null)) {
				marco2.setText(Formatos.formatearSalidaNumero(datosPeritacion.getMarcoPlantacion2().getValor()));
			} else {
				marco2.setText("");
			}
		}
		// Runs on every call, whether or not an estrato or marco was changed.
		FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
				MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())
				.realizarCalculos();
	}

	/**
	 * Sets VisitaAnteriorRenunciada to SI only when every riesgo of the earlier visit has an
	 * estado de tasación whose code before the first '-' is "61". An empty list also gives SI.
	 */
	private void establecerVisitaAnteriorRenunciada() {
		boolean visitaAnteriorRenunciada = true;
		List<RiesgoTasar> riesgoTasarList = tasacionAnterior.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

		for (RiesgoTasar riesgoTasar : riesgoTasarList) {
			try {
				// Once a riesgo fails the test, the flag stays false, because the first condition
				// needs it to still be true. A riesgo whose data throws is logged, and it leaves
				// the flag as it was.
				if(visitaAnteriorRenunciada==true && riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataPlatano().getEstadoTasacion().split("-")[0].trim().equals("61")) {
					visitaAnteriorRenunciada = true;
				} else {
					visitaAnteriorRenunciada = false;
				}

			}catch(Exception e) {
				LOGGER.error("******************************************* Error al ejecutar método establecerEsTasacionAnteriorRenuncia: " + this.getClass().getSimpleName()+ " " + e.toString());
			}
		}
		MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setVisitaAnteriorRenunciada(visitaAnteriorRenunciada? SiNo.SI : SiNo.NO);
	}

	/**
	 * Resets the visita anterior combo to the given value on a later pass of the FX thread, after
	 * the current listener has returned.
	 */
	private void cancelarCambioVisitaAnterior(String oldValue, JFXComboBox<String> comboBox) {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// Raising the flag around the rebuild stops the combo's listener from asking for
				// confirmation when clearing the items and calling setValue change the value.
				cancelarCambioVisitaAnterior = true;
				comboBox.getItems().clear();
				comboBox.getItems().add("");
				MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior()
						.forEach(tasacionAnterior -> comboBox.getItems().add(tasacionAnterior.getHojaCampo().toString()));
				// aceptarCambioVisitaAnterior passes the new value here, so the same routine
				// either undoes a change or confirms it.
				comboBox.setValue(oldValue);
				cancelarCambioVisitaAnterior = false;
			}
		});
	}

	public TasacionHC getTasacionAnterior() {
		return tasacionAnterior;
	}

	public void setTasacionAnterior(TasacionHC tasacionAnterior) {
		this.tasacionAnterior = tasacionAnterior;
	}

	public boolean isCancelarCambioVisitaAnterior() {
		return cancelarCambioVisitaAnterior;
	}

	/**
	 * Setting it to true from outside makes the visita anterior combo accept value changes without
	 * the confirmation dialog until it is set back to false.
	 */
	public void setCancelarCambioVisitaAnterior(boolean cancelarCambioVisitaAnterior) {
		this.cancelarCambioVisitaAnterior = cancelarCambioVisitaAnterior;
	}
}
