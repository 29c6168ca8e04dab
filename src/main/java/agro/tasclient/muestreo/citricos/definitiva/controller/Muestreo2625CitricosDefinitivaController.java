package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.DatosIncrementos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.ResumenMuestreo26X;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import org.apache.log4j.Logger;

public class Muestreo2625CitricosDefinitivaController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(Muestreo2625CitricosDefinitivaController.class);
	private static final int NUM_ESTRATOS = 3;

	private final String ESTRATO = "/agro/tasclient/muestreo/citricos/definitiva/view/Muestreo2625Citricos_Pestana_Estrato.fxml";
	private final String AFECCION = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Porcentajes_Afeccion.fxml";
	private final String INCREMENTOS = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Datos_Incrementos.fxml";
	private final String VISITASANTERIORES = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Datos_Visitas_Anteriores.fxml";
	
	/**
	 * The editable and non-editable styles differ only in background colour, white versus grey.
	 * Keep the other properties aligned so that fields do not change size or font when toggled.
	 */
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;";
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;";
	private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ";

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;

	@Override
	public void initialize(URL url, ResourceBundle rb) {

	}

	/**
	 * Solicitar Popup con la tabla de afección.
	 * 
	 * @param event
	 */
	@FXML
	public void abrirPorcentajeAfeccion(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirTablaAfeccion");
		// Each call builds a new Stage and a new dialog controller, so no dialog state is kept
		// between openings by this method. This controller and mainApp are handed to the popup,
		// and "init" is passed by name to the popup utility.
		PopupUtils.showPopUpGeneric(AFECCION, new Stage(), mainApp, -1, -1,
				this, new HojaCampoDialogMuestreo2625CitricosPorcentajesAfeccionController(), mainApp, false,
				"Porcentajes Afección", null, "init");

	}

	/**
	 * Solicitar Popup con la tabla de datos de incrementos
	 * 
	 * @param event
	 */
	@FXML
	public void abrirDatosIncrementos(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosIncrementos");
		// Same pattern as the affection popup: a new Stage and a new controller on every call.
		PopupUtils.showPopUpGeneric(INCREMENTOS, new Stage(), mainApp, -1, -1,
				this, new HojaCampoDialogMuestreo2625CitricosDatosIncrementosController(), mainApp, false,
				"Datos Incrementos", null, "init");

	}

	/**
	 * Solicitar Popup con la tabla de datos de visitas anteriores
	 * 
	 * @param event
	 */
	@FXML
	public void abrirDatosVisitasAnteriores(ActionEvent event) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "abrirDatosVisitasAnteriores");
		// Same pattern as the other popups: a new Stage and a new controller on every call.
		PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1, -1,
				this, new HojaCampoDialogMuestreo2625CitricosDatosVisitasAnterioresController(), mainApp, false,
				"Visitas Anteriores", null, "init");

	}
	
	
	@FXML
	private AnchorPane anchorPane1, anchorPane2, anchorPane3, anchorPane4, anchorPane5, anchorPaneEstratos;

	@FXML
	private JFXTextField textFieldAfCal1, textFieldAfCal2, textFieldAfeccionCantidad, textFieldProduccionAfectadaHC,
			textFieldPRE, textFieldPRF, textFieldPorcentajeDanoCantidad1, textFieldCan2Stro1,
			textFieldCan2Stro2, textFieldPorcentajeCalStro1, textFieldPorcentajeCalStro2, textFieldPorcentajeDano,
			textFieldKgPerdCal1, textFieldKgPerdCal2, textFieldKgPerdCan1, textFieldKgPerdCan2,
			textFieldCoefExtGarantias, textFieldProdAsegAnterior, textFieldDaniosAltos, textFieldFrutosKilo,
			textFieldNumMuesProduccion, textFieldMuesAfec1, textFieldMuesAfec2, textFieldUnidadesMuestreadas,
			textFieldKgArbol, textFieldKgMarco, textFieldPAseg;

	@FXML
	private JFXComboBox<String> comboBoxIncDanos1, comboBoxTipoMuestra;

	@FXML
	private TabPane tabPaneEstratos;

	private String[] combosMuestreo;

	
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/**
	 * Null until the strata are set up. Code that reads it before then must handle null.
	 */
	private List<Muestreo2625CitricosPestanaEstratoController> listadoEstratos = null;

	/**
	 * Index of the selected strata tab, starting at the first tab.
	 */
	private int pestanaSeleccionada = 0;

	private int numeroArbolesParcela = 0;

	/**
	 * Creates the sampling only when none exists, so a sampling already held on the appraisal
	 * keeps its data. Calling crearNuevoMuestreo directly replaces it instead.
	 */
	public void inicializarObjetos() {
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() == null) {
			crearNuevoMuestreo();
		}
	}

	/**
	 * Order matters here. The new sampling object must be attached first, because the summary and
	 * strata initialisers reach it through getTasacionHC().getMuestreo() and would find null
	 * otherwise. The summary is built before the strata.
	 */
	public void crearNuevoMuestreo() {
		getTasacionHC().getMuestreo()
				.setMuestreoCitricosDefinitivaDobleAfeccion(new MuestreoCitricosDefinitivaDobleAfeccion());
		inicializarResumenMuestreo();
		inicializarEstratos();
	}

	/**
	 * Gives every summary field a starting value so that later reads and calculations never see
	 * null. Most fields start at zero. The exceptions are tipoMuestra and unidadesMuestreadas,
	 * which start at 1, and incrementoDaniosSN, which starts at SI.
	 */
	private void inicializarResumenMuestreo() {
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion()
				.setResumenMuestreo(new ResumenMuestreo26X());
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectada(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPre(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPrf(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidos(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCalidadSiniestro1(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCalidadSiniestro2(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCantidadSiniestro1(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCantidadSiniestro2(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(0);
		// Starts at 1 rather than 0, like unidadesMuestreadas below.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(1);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
		// Starts as SI while the increment amount itself starts at zero.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosSN(SiNo.SI);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDanios(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(1);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaArbolParcela(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaSueloParcela(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaTotalParcela(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionAC(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionACTotal(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPorcentajeAfeccionCalidad2Stro(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidosCalidad(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidosCantidad(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPREInicial(0);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDaniosInicial1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidos1(0);
		// The nested objects must exist before their fields are set. Line 188 and
		// inicializarDatosIncrementos write into these instances.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDatosIncrementos(new DatosIncrementos());
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
		// Only capacidadProductiva is given a value here. The other fields of the previous-visit
		// data are left as the new object holds them.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(0);
		// An empty RendimientoAsegurado is attached so that the summary never holds null for it.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
		// These calls must stay after the DatosIncrementos and DatosVisitasAnteriores objects are
		// attached. inicializarDatosIncrementos writes straight into the object created above.
		inicializarPorcentajesAfeccion();
		inicializarDatosIncrementos();
	}

	/**
	 * Requires the summary and its DatosIncrementos to be set already, or the getter chain fails
	 * with a NullPointerException. Sets the increments for both claims and the total to zero.
	 */
	private void inicializarDatosIncrementos() {
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosSiniestro1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosSiniestro2(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosTotal(new BigDecimal(0));
	}

}
