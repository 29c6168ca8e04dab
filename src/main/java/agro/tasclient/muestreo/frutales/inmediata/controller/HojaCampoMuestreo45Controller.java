/*
 * Edits the helada hueso sampling stored in MainApp.tasacionHC, split into three strata, each
 * shown in a tab built from FXML with its own tab controller. init creates the sampling model if
 * it is missing, loads the summary fields, rebuilds the tabs and wires focus-loss handlers that
 * write to the model. Every change that affects results calls realizacionCalculosHeladaHueso,
 * which recomputes per-stratum means and totals, runs the calculation FactoriaCalculos picks, and
 * reloads the whole screen, tabs included. setHojaCampoMuestreoController and setCombosMuestreo
 * must be called before init, because init and the tab build read them.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AgroTextFieldNumerico;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestrasAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestrasProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.ResumenMuestreo14X;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;

/**
 * Muestreo 45 (helada hueso). Una pestaña por estrato con las muestras de aforo (perimetro del
 * tronco, numero y longitud de ramos) y de afeccion (organos productivos totales y helados). Tras
 * cada cambio calcula medias y totales del estrato y lanza el calculo de NTFC205 (45, sistema).
 */
public class HojaCampoMuestreo45Controller implements Initializable {

	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(HojaCampoMuestreo45Controller.class);
	/**
	 * Number of strata created and of tabs built. Tabs index the model's strata list by position,
	 * so an existing sampling needs at least this many strata.
	 */
	private static final int NUM_ESTRATOS = 3;
	/**
	 * FXML of one stratum tab. It is loaded once per stratum on every rebuild.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/frutales/inmediata/view/Muestreo45XFrutales_Pestana_Estrato.fxml";

	/**
	 * Inline styles for header labels, editable inputs, read-only result cells and the live
	 * afección percentage cell.
	 */
	private final String estiloCabecera = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FBC062; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C;";
	private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 16.0; -fx-text-fill: #5C5C5C; ";

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	/**
	 * Element 1 is passed to every tab as its sistema de cálculo.
	 */
	private String[] combosMuestreo;

	@FXML private AnchorPane anchorPane1;
	@FXML private AnchorPane anchorPaneMuestras;
	@FXML private AnchorPane anchorPaneEstratos;
	@FXML private TabPane tabPaneEstratos;
	@FXML private JFXTextField textFieldCapProductiva;
	@FXML private JFXTextField textFieldCapKilosArbol;
	@FXML private JFXTextField textFieldLimMaximoPerd;
	@FXML private JFXTextField textFieldNumMueProduccion;
	@FXML private JFXTextField textFieldNumMueAfeccion;
	@FXML private JFXTextField textFieldFrutosKg;
	@FXML private JFXTextField textFieldDiasFloracion;

	/**
	 * Replaced on every rebuild. Position i holds the controller of tab i+1 unless a tab failed to
	 * load.
	 */
	private List<Muestreo45XFrutalesPestanaEstratoController> listadoEstratos = null;
	/**
	 * Index of the selected tab, kept across rebuilds so a recalculation does not jump back to the
	 * first tab.
	 */
	private int pestanaSeleccionada = 0;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	/**
	 * Crea el muestreo si no existe; tambien se llama sobre una instancia sin vista.
	 */
	public void inicializarObjetos() {
		// An existing sampling is kept as loaded; only a missing one is created.
		if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso() == null)
			crearNuevoMuestreo();
	}

	public void crearNuevoMuestreo() {
		// Replaces any existing sampling unconditionally, so calling this directly discards its
		// data.
		getTasacionHC().getMuestreo().setMuestreoFrutaInmediataHeladaHueso(new MuestreoFrutaInmediataHeladaHueso());
		ResumenMuestreo14X resumen = new ResumenMuestreo14X();
		// All summary values start at zero, so the fields and the calculations never read null
		// here.
		resumen.setCapacidadProductiva(0);
		resumen.setCapacidadProductivaArbol(new BigDecimal(0));
		resumen.setLimiteMaximo(new BigDecimal(0));
		resumen.setFrutosKg(new BigDecimal(0));
		resumen.setDiasFloracion(0);
		resumen.setNumMuestrasProduccion(0);
		resumen.setNumMuestrasAfeccion(0);
		getMuestreo().setResumenMuestreo(resumen);
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			Estrato14X estrato = new Estrato14X();
			estrato.setNombreEstrato("");
			// Solo el primer estrato empieza con las unidades reales de la peritacion.
			estrato.setNumeroArboles(i == 0 && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null
					? getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue() : 0);
			// Empty sample containers, so the size() counts and sums work before any sample is
			// taken.
			estrato.setMuestrasProduccion(new MuestrasProduccion());
			estrato.setMuestrasAfeccion(new MuestrasAfeccion());
			estrato.setCapacidadProductiva(0);
			estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
			getMuestreo().getEstrato().add(estrato);
		}
	}

	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
		// In consulta mode both the summary pane and the samples pane are disabled.
		anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
		anchorPaneMuestras.setDisable(ConstantesEntorno.aperturaConsulta);
		// Visibility is set before inicializarObjetos and reads the combo from
		// hojaCampoMuestreoController, which must already be set.
		controlVisibilidadComponentesConMuestreo();
		inicializarObjetos();
		loadValues();
		loadListeners();
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	/**
	 * Sin muestreo ("NO") la capacidad productiva y el limite se teclean y no hay estratos.
	 */
	private void controlVisibilidadComponentesConMuestreo() {
		// Only the exact value "NO" counts as without sampling. With sampling, the two fields
		// become grey, read-only and skipped by tab focus.
		boolean sinMuestreo = hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO");
		for (JFXTextField campo : new JFXTextField[] { textFieldCapProductiva, textFieldLimMaximoPerd }) {
			campo.setStyle(sinMuestreo ? "" : "-fx-background-color:#EEEEEE;");
			campo.setFocusTraversable(sinMuestreo);
			campo.setEditable(sinMuestreo);
		}
		anchorPaneMuestras.setVisible(!sinMuestreo);
		anchorPaneEstratos.setVisible(!sinMuestreo);
	}

	private void loadValues() {
		// Reloads every summary field from the model. It runs at init and after each calculation.
		textFieldCapProductiva.setText(FormatUtils.integerToStringFormatted(getMuestreo().getResumenMuestreo().getCapacidadProductiva()));
		textFieldCapKilosArbol.setText(decimal(getMuestreo().getResumenMuestreo().getCapacidadProductivaArbol()));
		textFieldLimMaximoPerd.setText(decimal(getMuestreo().getResumenMuestreo().getLimiteMaximo()));
		textFieldFrutosKg.setText(decimal(getMuestreo().getResumenMuestreo().getFrutosKg()));
		textFieldDiasFloracion.setText(FormatUtils.integerToStringFormatted(getMuestreo().getResumenMuestreo().getDiasFloracion()));
		cargarValoresNumMuestras();
		cargarEstratos();
	}

	private void cargarValoresNumMuestras() {
		// Sums across all strata. Example: strata with 2, 0 and 1 production samples give 3.
		int produccion = 0, afeccion = 0;
		for (Estrato14X estrato : getMuestreo().getEstrato()) {
			produccion += estrato.getMuestrasProduccion().getMuestraProduccion().size();
			afeccion += estrato.getMuestrasAfeccion().getMuestraAfeccion().size();
		}
		// The counts are also written into the summary, so loading the screen updates the model.
		getMuestreo().getResumenMuestreo().setNumMuestrasProduccion(produccion);
		getMuestreo().getResumenMuestreo().setNumMuestrasAfeccion(afeccion);
		textFieldNumMueProduccion.setText(FormatUtils.integerToStringFormatted(produccion));
		textFieldNumMueAfeccion.setText(FormatUtils.integerToStringFormatted(afeccion));
	}

	/**
	 * Reconstruye las pestañas desde el modelo, manteniendo la pestaña seleccionada.
	 */
	private void cargarEstratos() {
		// Clearing the tabs sends a null selection, which the tab listener ignores, so
		// pestanaSeleccionada survives the rebuild.
		tabPaneEstratos.getTabs().clear();
		listadoEstratos = new ArrayList<Muestreo45XFrutalesPestanaEstratoController>();
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			try {
				// Tab titles come out as "Estrato1", "Estrato2" and "Estrato3", with no space.
				Tab tab = new Tab("Estrato".concat(String.valueOf(i + 1)));
				FXMLLoader loader = new FXMLLoader(getClass().getResource(ESTRATO));
				tab.setContent(loader.load());
				Muestreo45XFrutalesPestanaEstratoController estratoController = loader.getController();
				estratoController.setMainApp(RootController.mainApp);
				// The 1-based tab number is what getEstrato uses to pick the stratum from the
				// model.
				estratoController.setNumeroPestana(i + 1);
				estratoController.setSistemaCalculo(combosMuestreo[1]);
				// Limit read by the name field's lenghtValidation keystroke check.
				estratoController.getTextFieldNombre().setUserData(50);
				estratoController.setControladorOrigen(this);
				// The input table is built first, then the stratum values are written into the
				// tab's fields.
				loadTablaMuestreo45(estratoController);
				cargarDemasValores(estratoController);
				listadoEstratos.add(estratoController);
				tabPaneEstratos.getTabs().add(tab);
				// Selection is reapplied on every pass, so the last pass, with all tabs present,
				// settles on the saved index.
				tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
			} catch (IOException e) {
				// A tab that fails to load is left out and the loop continues with the next
				// stratum.
				e.printStackTrace();
			}
		}
	}

	private void cargarDemasValores(Muestreo45XFrutalesPestanaEstratoController c) {
		// The stratum bound to this tab by its number; every handler below writes to it.
		Estrato14X estrato = getEstrato(c);
		c.getTextFieldNombre().setText(estrato.getNombreEstrato());
		c.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(estrato.getNumeroArboles()));
		c.getTextFieldCapProductiva().setText(FormatUtils.integerToStringFormatted(estrato.getCapacidadProductiva()));
		c.getTextFieldCapKilosArbol().setText(decimal(estrato.getCapacidadProductivaArbol()));
		c.getTextFieldAfeccion().setText(decimal(estrato.getPorcentajeAfeccionTotal()));
		c.getTextFieldSeleccionTronco().setText(decimal(estrato.getSeccionTronco()));
		c.getTextFieldNumeroRamos().setText(decimal(estrato.getNumeroRamosMedia()));
		c.getTextFieldFrutosRamos().setText(decimal(estrato.getFrutosPorRamo()));
		c.getTextFieldFrutosCMTronco().setText(decimal(estrato.getNumeroFrutosCM2Tronco()));
		c.getTextFieldPesoFruto().setText(decimal(estrato.getPesoMedioFruto()));
		c.getTextFieldFrutosRamos12().setText(decimal(estrato.getFrutosPorRamoPerito()));
		c.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(estrato.getMuestrasProduccion().getMuestraProduccion().size()));
		c.getTextFieldNumMuesAfeccion().setText(FormatUtils.integerToStringFormatted(estrato.getMuestrasAfeccion().getMuestraAfeccion().size()));

		// Handlers go on fresh controls on each rebuild, so they do not pile up.
		c.getTextFieldNombre().setOnKeyTyped(event -> ValidacionPeritoUtils.lenghtValidation(event));
		// A blank name is stored as an empty string rather than whitespace or null.
		alPerderFoco(c.getTextFieldNombre(), texto -> estrato.setNombreEstrato(StringUtils.isBlank(texto) ? "" : texto));
		c.getTextFieldNumArboles().setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidationAndLength(event, 6));
		alPerderFoco(c.getTextFieldNumArboles(), texto -> {
			// entero strips dots before parsing, so "1.250" is stored as 1250.
			estrato.setNumeroArboles(entero(texto));
			realizacionCalculosHeladaHueso();
		});
		c.getTextFieldFrutosRamos12().setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		alPerderFoco(c.getTextFieldFrutosRamos12(), texto -> {
			// A blank value is stored as 0. Dots are stripped from the text before
			// Utils.stringToBigDecimal converts it.
			estrato.setFrutosPorRamoPerito(Utils.stringToBigDecimal(StringUtils.isBlank(texto) ? "0" : texto.replace(".", "")));
			realizacionCalculosHeladaHueso();
		});
	}

	/**
	 * Tabla de entrada del estrato: fila editable, fila de medias/totales y botones de muestras.
	 */
	public void loadTablaMuestreo45(Muestreo45XFrutalesPestanaEstratoController controller) {
		// All four boxes are emptied so a rebuild replaces the table rather than appending a
		// second one.
		Estrato14X estrato = getEstrato(controller);
		controller.getvBoxAforo().getChildren().clear();
		controller.getvBoxAfeccion().getChildren().clear();
		controller.getvBoxAforoBotones().getChildren().clear();
		controller.getvBoxAfeccionBotones().getChildren().clear();

		// Digit limits are 3 for the trunk perimeter and 4 for the other inputs.
		AgroTextFieldNumerico cajaPerimetro = caja("cajaPerimetroTronco", 3);
		AgroTextFieldNumerico cajaNumeroRamos = caja("cajaNumeroRamos", 4);
		AgroTextFieldNumerico cajaLongitudRamo = caja("cajaLongitudRamo", 4);
		AgroTextFieldNumerico cajaOrgTotales = caja("cajaOrgTotales", 4);
		AgroTextFieldNumerico cajaOrgHelados = caja("cajaOrgHelados", 4);
		// The live percentage starts at "0". It is recomputed whenever either organ box gains or
		// loses focus, from whatever both boxes hold at that moment.
		TextField cajaPorcAfeccion = celda("0");
		cajaPorcAfeccion.setStyle(celdaAmarilla);
		cajaOrgTotales.focusedProperty().addListener((o, v, enfocado) -> cajaPorcAfeccion.setText(decimal(porcentaje(entero(cajaOrgHelados.getText()), entero(cajaOrgTotales.getText())))));
		cajaOrgHelados.focusedProperty().addListener((o, v, enfocado) -> cajaPorcAfeccion.setText(decimal(porcentaje(entero(cajaOrgHelados.getText()), entero(cajaOrgTotales.getText())))));

		// Each panel stacks three rows: headers, the input boxes and the current means or totals
		// of the stratum.
		controller.getvBoxAforo().getChildren().addAll(
				new HBox(cabecera("Perímetro Tronco"), cabecera("Nº Ramos"), cabecera("Longitud Ramo")),
				new HBox(cajaPerimetro, cajaNumeroRamos, cajaLongitudRamo),
				new HBox(celda(decimal(estrato.getPerimetroTroncoMedia())), celda(decimal(estrato.getNumeroRamosMedia())), celda(decimal(estrato.getLongitudRamoMedia()))));
		controller.getvBoxAfeccion().getChildren().addAll(
				new HBox(cabecera("Org. Prod. Totales"), cabecera("Org. Prod. Helados"), cabecera("% Afección")),
				new HBox(cajaOrgTotales, cajaOrgHelados, cajaPorcAfeccion),
				new HBox(celda(FormatUtils.integerToStringFormatted(estrato.getOrganosProductivosTotalesTotales())),
						celda(FormatUtils.integerToStringFormatted(estrato.getOrganosProductivosHeladosTotales())),
						celda(decimal(estrato.getPorcentajeAfeccionTotal()))));

		// Blank spacer the size of the OK button, so the aforo samples button lines up with the
		// afección one.
		Label vacia = new Label();
		vacia.setPrefSize(100, 60);
		Button botonOk = boton("OK");
		// The button text shows how many samples the stratum already holds.
		Button botonMuestrasAforo = boton("Muestras\n" + estrato.getMuestrasProduccion().getMuestraProduccion().size());
		Button botonMuestrasAfeccion = boton("Muestras\n" + estrato.getMuestrasAfeccion().getMuestraAfeccion().size());
		controller.getvBoxAforoBotones().getChildren().addAll(vacia, botonMuestrasAforo);
		controller.getvBoxAfeccionBotones().getChildren().addAll(botonOk, botonMuestrasAfeccion);
		// Opening the sample details is left to the tab controller.
		botonMuestrasAforo.setOnAction(event -> controller.abrirDetalleMuestrasAforo(event));
		botonMuestrasAfeccion.setOnAction(event -> controller.abrirDetalleMuestrasAfeccion(event));

		botonOk.setOnAction(event -> {
			boolean aforo = hayQueGuardarMuestraAforo(cajaPerimetro.getText(), cajaNumeroRamos.getText(), cajaLongitudRamo.getText());
			boolean afeccion = hayQueGuardarMuestraAfeccion(cajaOrgTotales.getText(), cajaOrgHelados.getText());
			// Sin numero de arboles o sin ningun valor distinto de 0 no se guarda nada.
			if (StringUtils.isBlank(controller.getTextFieldNumArboles().getText()) || !(aforo || afeccion)
					|| !validarOrganosProduccion(entero(cajaOrgTotales.getText()), entero(cajaOrgHelados.getText())))
				return;
			// Aforo and afección are independent, so one OK can add a production sample, an
			// afección sample or both. The boxes are not cleared here; the recalculation rebuilds
			// the tab with empty boxes.
			if (aforo) {
				MuestraProduccion muestra = new MuestraProduccion();
				// Values are stored as integers with any thousands dots removed by entero.
				muestra.setPerimetroTronco(entero(cajaPerimetro.getText()));
				muestra.setNumeroRamos(entero(cajaNumeroRamos.getText()));
				muestra.setLongitudRamo(entero(cajaLongitudRamo.getText()));
				estrato.getMuestrasProduccion().getMuestraProduccion().add(muestra);
			}
			if (afeccion) {
				MuestraAfeccion muestra = new MuestraAfeccion();
				muestra.setOrganosProductivosTotales(entero(cajaOrgTotales.getText()));
				muestra.setOrganosProductivosHelados(entero(cajaOrgHelados.getText()));
				// The sample's own percentage; realizacionCalculosHeladaHueso recomputes it
				// anyway.
				muestra.setPorcentajeAfeccionMuestra(porcentaje(muestra.getOrganosProductivosHelados(), muestra.getOrganosProductivosTotales()));
				estrato.getMuestrasAfeccion().getMuestraAfeccion().add(muestra);
			}
			// The recalculation reloads the screen, so the new sample counts and means appear at
			// once.
			realizacionCalculosHeladaHueso();
		});
	}

	/**
	 * Headers share the 155-wide size of the input and result cells, so the three rows line up as
	 * columns.
	 */
	private Label cabecera(String texto) {
		Label etiqueta = new Label(texto);
		etiqueta.setPrefSize(155, 60);
		etiqueta.setStyle(estiloCabecera);
		etiqueta.setWrapText(true);
		etiqueta.setAlignment(Pos.CENTER);
		etiqueta.setFocusTraversable(false);
		return etiqueta;
	}

	/**
	 * Caja numerica entera de la fila editable; al perder el foco se formatea con separador de miles.
	 */
	private AgroTextFieldNumerico caja(String id, int longitud) {
		AgroTextFieldNumerico caja = new AgroTextFieldNumerico();
		caja.setId(id);
		caja.setUserData(5);
		caja.setStyle(labelStyleEditable);
		caja.setPrefSize(155, 40);
		caja.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidationAndLength(event, longitud));
		// Reformatted on blur. entero strips the separator again on the next read, so the
		// formatted text still parses.
		alPerderFoco(caja, texto -> caja.setText(FormatUtils.integerToStringFormatted(entero(texto))));
		return caja;
	}

	/**
	 * Read-only result cell that tab focus skips.
	 */
	private TextField celda(String texto) {
		TextField celda = new TextField(texto);
		celda.setStyle(labelStyleNonEditable);
		celda.setEditable(false);
		celda.setFocusTraversable(false);
		celda.setPrefSize(155, 40);
		return celda;
	}

	/**
	 * Green action button with wrapped, centred text, so two-line labels such as the sample count
	 * fit.
	 */
	private Button boton(String texto) {
		Button boton = new Button(texto);
		boton.setPrefSize(100, 60);
		boton.setWrapText(true);
		boton.setTextAlignment(TextAlignment.CENTER);
		boton.getStyleClass().add("botonesVerdes");
		return boton;
	}

	/**
	 * Runs the action only when the field loses focus and a tasación is loaded; gaining focus does
	 * nothing.
	 */
	private void alPerderFoco(TextField campo, Consumer<String> accion) {
		campo.focusedProperty().addListener((o, v, enfocado) -> {
			if (!enfocado && getTasacionHC() != null)
				accion.accept(campo.getText());
		});
	}

	private void loadListeners() {
		// Capacidad productiva takes up to 9 digits and is only stored and reformatted, with no
		// recalculation.
		textFieldCapProductiva.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidationAndLength(event, 9));
		alPerderFoco(textFieldCapProductiva, texto -> {
			getMuestreo().getResumenMuestreo().setCapacidadProductiva(entero(texto));
			textFieldCapProductiva.setText(FormatUtils.integerToStringFormatted(entero(texto)));
		});
		textFieldLimMaximoPerd.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));
		// A blank límite is stored as 0 and shown in two-decimal format; this change does not
		// trigger a recalculation.
		alPerderFoco(textFieldLimMaximoPerd, texto -> {
			getMuestreo().getResumenMuestreo().setLimiteMaximo(Utils.stringToBigDecimal(StringUtils.isBlank(texto) ? "0" : texto));
			textFieldLimMaximoPerd.setText(decimal(getMuestreo().getResumenMuestreo().getLimiteMaximo()));
		});
		textFieldFrutosKg.setOnKeyTyped(event -> ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 4, 2));
		alPerderFoco(textFieldFrutosKg, texto -> {
			// frutosKg and días de floración feed the calculation, so each change reruns it.
			getMuestreo().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(StringUtils.isBlank(texto) ? "0" : texto.replace(".", "")));
			realizacionCalculosHeladaHueso();
		});
		textFieldDiasFloracion.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidationAndLength(event, 3));
		alPerderFoco(textFieldDiasFloracion, texto -> {
			getMuestreo().getResumenMuestreo().setDiasFloracion(entero(texto));
			realizacionCalculosHeladaHueso();
		});
		// Tracks the user's tab choice so cargarEstratos can restore it after a rebuild.
		tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener((o, anterior, nueva) -> {
			// Al vaciar las pestañas llega null y se conserva el indice guardado.
			if (nueva != null && nueva.getTabPane() != null)
				pestanaSeleccionada = nueva.getTabPane().getSelectionModel().getSelectedIndex();
		});
	}

	/**
	 * Medias de aforo, totales de afeccion de cada estrato y calculo del sistema elegido; despues
	 * se recarga la pantalla.
	 */
	public void realizacionCalculosHeladaHueso() {
		// Every stratum is recomputed on each call, not only the one that changed.
		for (Estrato14X estrato : getMuestreo().getEstrato()) {
			List<MuestraProduccion> aforo = estrato.getMuestrasProduccion().getMuestraProduccion();
			double perimetro = 0, ramos = 0, longitud = 0;
			for (MuestraProduccion muestra : aforo) {
				perimetro += muestra.getPerimetroTronco();
				ramos += muestra.getNumeroRamos();
				longitud += muestra.getLongitudRamo();
			}
			// An empty list divides by 1, so the means are 0 rather than NaN. Example: perimeters
			// 30, 34 and 35 give 99 / 3 = 33.00.
			double n = aforo.isEmpty() ? 1 : aforo.size();
			estrato.setPerimetroTroncoMedia(Calculos.redondearBigdecimal(new BigDecimal(perimetro / n), 2));
			estrato.setNumeroRamosMedia(Calculos.redondearBigdecimal(new BigDecimal(ramos / n), 2));
			estrato.setLongitudRamoMedia(Calculos.redondearBigdecimal(new BigDecimal(longitud / n), 2));

			// Totals are summed first, so the stratum percentage weights samples by their totals.
			// Example: 3 of 40 and 10 of 10 give 13 / 50 = 26.00, not the mean of 7.50 and 100.
			int totales = 0, helados = 0;
			for (MuestraAfeccion muestra : estrato.getMuestrasAfeccion().getMuestraAfeccion()) {
				totales += muestra.getOrganosProductivosTotales();
				helados += muestra.getOrganosProductivosHelados();
				muestra.setPorcentajeAfeccionMuestra(porcentaje(muestra.getOrganosProductivosHelados(), muestra.getOrganosProductivosTotales()));
			}
			estrato.setOrganosProductivosTotalesTotales(totales);
			estrato.setOrganosProductivosHeladosTotales(helados);
			estrato.setPorcentajeAfeccionTotal(porcentaje(helados, totales));
		}
		// The calculation is chosen by the cabecera's model, muestreo 45 and the peritación's tipo
		// de cálculo. It runs after the means, so it sees the updated strata, and loadValues then
		// rebuilds the whole screen.
		FactoriaCalculos.getInstance().obtenerCalculo(getTasacionHC().getCabecera().getModelo(), 45,
				getTasacionHC().getPeritacion().getTipoCalculo()).realizarCalculos();
		loadValues();
	}

	/**
	 * Guarda una muestra de aforo si alguno de los tres valores es distinto de 0.
	 */
	public boolean hayQueGuardarMuestraAforo(String perimetroTronco, String numeroRamos, String longitudRamo) {
		// Blank counts as 0. Example: "", "0", "0" gives false, while "12", "0", "0" gives true.
		return entero(perimetroTronco) != 0 || entero(numeroRamos) != 0 || entero(longitudRamo) != 0;
	}

	public boolean hayQueGuardarMuestraAfeccion(String orgTotales, String orgHelados) {
		return entero(orgTotales) != 0 || entero(orgHelados) != 0;
	}

	/**
	 * Los organos helados no pueden superar a los totales.
	 */
	public boolean validarOrganosProduccion(int orgTotales, int orgHelados) {
		// Equal counts are allowed. When the check fails, a warning is shown and the caller stores
		// nothing.
		if (orgHelados > orgTotales) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error",
					"Org.Prod.Helados debe ser menor o igual a Org.Prod.Totales", true, null,
					getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}
		return true;
	}

	/**
	 * helados / totales x 100 con dos decimales (3 de 40 dan 7,50); 0 sin organos totales.
	 */
	private BigDecimal porcentaje(int helados, int totales) {
		return Calculos.redondearBigdecimal(new BigDecimal(totales == 0 ? 0 : Calculos.redondear((double) helados / totales * 100, 2)), 2);
	}

	private int entero(String texto) {
		// Blank text becomes 0, and dots are removed as thousands separators before
		// Integer.parseInt.
		return StringUtils.isBlank(texto) ? 0 : Integer.parseInt(texto.replace(".", ""));
	}

	private String decimal(BigDecimal valor) {
		// Null is shown as 0. Values are rounded to two decimals, formatted by FormatUtils and
		// trimmed.
		return FormatUtils.doubleToLocalCurrencyStringFormatted(valor == null ? 0 : Calculos.redondear(valor.doubleValue(), 2), false).trim();
	}

	private Estrato14X getEstrato(Muestreo45XFrutalesPestanaEstratoController controller) {
		// Tab numbers start at 1 and the list at 0, so tab 2 reads index 1.
		return getMuestreo().getEstrato().get(controller.getNumeroPestana() - 1);
	}

	private MuestreoFrutaInmediataHeladaHueso getMuestreo() {
		return getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso();
	}

	public TasacionHC getTasacionHC() {
		// All reads and writes go to the shared static MainApp.tasacionHC; the controller holds no
		// model of its own.
		return MainApp.tasacionHC;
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

	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * Tab controllers of the last rebuild; null before the first load.
	 */
	public List<Muestreo45XFrutalesPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}
}
