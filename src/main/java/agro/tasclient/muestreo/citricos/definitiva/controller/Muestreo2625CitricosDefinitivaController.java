/*
 * Runs the JavaFX form for the double-affection definitive citrus sampling, reading and writing
 * the model held in the static MainApp.tasacionHC. The owner sets the main app and the
 * HojaCampoMuestreoController, then calls init. init sets which controls are enabled, fills the
 * combos, creates the sampling model with zeroed defaults if it is absent, copies model values
 * into the summary fields, and builds three stratum tabs from FXML before it attaches the focus
 * listeners. The editable summary fields write into the ResumenMuestreo26X when they lose focus.
 * The OK button of a stratum tab appends samples to that stratum, then
 * realizacionCalculosDobleAfeccion runs the calculator chosen by FactoriaCalculos and reloads
 * every field and tab from the model.
 */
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
import agro.tasclient.utils.ClaseObjetoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.TablaPorcentajesAfeccion;
import java.util.Arrays;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import java.text.DecimalFormat;
import agro.tasclient.root.controller.RootController;
import java.io.IOException;
import java.util.ArrayList;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import agro.tasclient.utils.AgroTextFieldNumerico;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import org.apache.commons.lang3.StringUtils;
import agro.tasclient.muestreo.citricos.definitiva.calculo.CalculoCitricoDobleAfeccion;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.ValidacionPeritoUtils;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion;
import javafx.scene.input.KeyEvent;

/**
 * Controller for the citrus definitive sampling form.
 * Fills the form fields from the summary of the sampling result, sets
 * missing summary values to zero, and computes the number of trees in the plot.
 *
 * Builds the definitive citrus sampling grid for one estrato tab of the double-affection sampling
 * and keeps its helada values in step with the model.
 *
 * Controller for the final citrus double-damage sampling screen. Each stratum tab writes into the
 * model stratum at index tab number minus one.
 *
 * JavaFX controller for the definitive citrus sampling screen. Each input commits its value to the
 * ResumenMuestreo reached through getTasacionHC() when it loses focus, then rewrites its own text
 * in display format and, depending on the field, recalculates.
 *
 * Controller for the definitive citrus sampling with double affection. Each save reads the form as
 * one ordered list of strings and appends samples to a stratum of the shared MainApp.tasacionHC
 * model. It then recalculates and refreshes the form.
 */
public class Muestreo2625CitricosDefinitivaController implements Initializable {

	/**
	 * Used for the info traces in cargarValoresFijos and cargarEstratos, and passed to
	 * Utils.printTrace by the three popup actions.
	 */
	private static final Logger LOGGER = Logger.getLogger(Muestreo2625CitricosDefinitivaController.class);
	/**
	 * Number of strata: the tab count, the number of Estrato26X objects inicializarEstratos
	 * creates, and the bound of every loop that indexes getEstrato(). Any loaded model must hold
	 * at least this many strata, or get(i) throws IndexOutOfBoundsException.
	 */
	private static final int NUM_ESTRATOS = 3;

	/**
	 * FXML view of a single stratum tab, loaded once per stratum each time cargarEstratos runs,
	 * through getClass().getResource.
	 */
	private final String ESTRATO = "/agro/tasclient/muestreo/citricos/definitiva/view/Muestreo2625Citricos_Pestana_Estrato.fxml";
	/**
	 * FXML for the popup that shows the affection percentage table, opened by
	 * abrirPorcentajeAfeccion.
	 */
	private final String AFECCION = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Porcentajes_Afeccion.fxml";
	/**
	 * FXML for the increments popup, opened by abrirDatosIncrementos.
	 */
	private final String INCREMENTOS = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Datos_Incrementos.fxml";
	/**
	 * FXML for the previous visits popup, opened by abrirDatosVisitasAnteriores.
	 */
	private final String VISITASANTERIORES = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_Citricos_Datos_Visitas_Anteriores.fxml";
	
	private final String labelStyleEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;";
	private final String labelStyleNonEditable = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;";
	private final String celdaAmarilla = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;  -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ";

	/**
	 * Application handle passed to PopupUtils by the three popup actions. setMainApp must be
	 * called before any of them runs. Stratum tab controllers receive RootController.mainApp
	 * instead of this field.
	 */
	private MainApp mainApp;
	/**
	 * Field sheet controller received in init. This class stores it and exposes it through the
	 * getter and setter, but the code shown does not read it.
	 */
	private HojaCampoController hojaCampoController;

	/**
	 * Intentionally empty: the FXML fields are injected at this point, but the setup needs the
	 * model and the HojaCampoMuestreoController, so it waits for init.
	 */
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
		// Opens the affection table dialog in a new Stage. The call passes this controller, a
		// fresh dialog controller, mainApp (twice), the title and the string "init". The two -1
		// arguments and false are forwarded unchanged.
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
		// Same PopupUtils call as the affection table, with the increments FXML, its own dialog
		// controller class and the title "Datos Incrementos".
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
		// Same PopupUtils call again, with the previous visits FXML, dialog controller and title.
		PopupUtils.showPopUpGeneric(VISITASANTERIORES, new Stage(), mainApp, -1, -1,
				this, new HojaCampoDialogMuestreo2625CitricosDatosVisitasAnterioresController(), mainApp, false,
				"Visitas Anteriores", null, "init");

	}
	
	
	/**
	 * anchorPane1 to anchorPane5 are disabled in consultation mode by controlVisibilidadCampos.
	 * anchorPane3, anchorPane4 and anchorPaneEstratos are also hidden when the sampling combo says
	 * "NO".
	 */
	@FXML
	private AnchorPane anchorPane1, anchorPane2, anchorPane3, anchorPane4, anchorPane5, anchorPaneEstratos;

	/**
	 * Summary fields of the form. The AfCal, cantidad, PRE/PRF, dano, Stro and DaniosAltos fields
	 * are editable only when the sampling combo is "NO". The KgPerd, coefficient, sample count and
	 * KgArbol/KgMarco/PAseg fields are filled from the model and have no listeners of their own.
	 */
	@FXML
	private JFXTextField textFieldAfCal1, textFieldAfCal2, textFieldAfeccionCantidad, textFieldProduccionAfectadaHC,
			textFieldPRE, textFieldPRF, textFieldPorcentajeDanoCantidad1, textFieldCan2Stro1,
			textFieldCan2Stro2, textFieldPorcentajeCalStro1, textFieldPorcentajeCalStro2, textFieldPorcentajeDano,
			textFieldKgPerdCal1, textFieldKgPerdCal2, textFieldKgPerdCan1, textFieldKgPerdCan2,
			textFieldCoefExtGarantias, textFieldProdAsegAnterior, textFieldDaniosAltos, textFieldFrutosKilo,
			textFieldNumMuesProduccion, textFieldMuesAfec1, textFieldMuesAfec2, textFieldUnidadesMuestreadas,
			textFieldKgArbol, textFieldKgMarco, textFieldPAseg;

	/**
	 * comboBoxIncDanos1 holds "SI"/"NO" and maps to incrementoDaniosSN. comboBoxTipoMuestra holds
	 * "Kilos"/"Frutos" and maps to tipoMuestra as a 1-based index.
	 */
	@FXML
	private JFXComboBox<String> comboBoxIncDanos1, comboBoxTipoMuestra;

	/**
	 * Holds one tab per stratum. cargarEstratos clears and rebuilds it on every reload.
	 */
	@FXML
	private TabPane tabPaneEstratos;

	private String[] combosMuestreo;

	
	/**
	 * Source of ComboBoxConMuestreo and SistemasCalculo. It must be set through the setter before
	 * init, because init reads it at once and a null here throws NullPointerException.
	 */
	private HojaCampoMuestreoController hojaCampoMuestreoController;

	/**
	 * Controllers of the stratum tabs built by the last cargarEstratos call, in tab order. The
	 * list is replaced on every reload and is null until the first one.
	 */
	private List<Muestreo2625CitricosPestanaEstratoController> listadoEstratos = null;

	/**
	 * Index of the selected stratum tab, updated by the tab pane listener. cargarEstratos selects
	 * this index again after each rebuild.
	 */
	private int pestanaSeleccionada = 0;

	/**
	 * Tree count of the plot, cached from peritacion numUnidReales by
	 * calcularNumeroArbolesParcela. calculoInfoAdicionalParcela divides by it.
	 */
	private int numeroArbolesParcela = 0;

	/**
	 * Creates the sampling object only when the muestreo holds none, so a sampling already loaded
	 * into the model keeps all its samples and values.
	 */
	public void inicializarObjetos() {
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() == null) {
			crearNuevoMuestreo();
		}
	}

	/**
	 * Replaces any existing sampling object with a new one, then fills its summary and appends
	 * three strata. Calling it on a loaded sampling discards that data.
	 */
	public void crearNuevoMuestreo() {
		getTasacionHC().getMuestreo()
				.setMuestreoCitricosDefinitivaDobleAfeccion(new MuestreoCitricosDefinitivaDobleAfeccion());
		// The summary must exist before the strata and the form are read. Its getters feed
		// doubleValue and intValue calls that would throw NullPointerException on null values.
		inicializarResumenMuestreo();
		// The new sampling object starts with an empty estrato list, so the three appended strata
		// land at indices 0, 1 and 2, matching tab numbers 1 to 3.
		inicializarEstratos();
	}

	/**
	 * Sets every numeric summary value to zero so that later doubleValue and intValue calls never
	 * meet null. A few values start elsewhere: tipoMuestra starts at 1, unidadesMuestreadas at 1
	 * and incrementoDaniosSN at SI.
	 */
	private void inicializarResumenMuestreo() {
		// Installs a new ResumenMuestreo26X. Every setter that follows writes into this instance,
		// reached again through the full getter chain.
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
		// tipoMuestra is 1-based: cargarValoresFijos selects combo index tipoMuestra - 1, so 1
		// shows "Kilos".
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(1);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0));
		// cargarValoresFijos selects this value's toString() in comboBoxIncDanos1, so the default
		// matches one of the "SI"/"NO" items.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosSN(SiNo.SI);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDanios(new BigDecimal(0));
		// Multiplier for the sample counts. With 1, each stratum count equals the number of saved
		// samples. With 3, two production samples count as 6.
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
		// The nested objects must exist before their fields are set. The setCapacidadProductiva
		// call below and inicializarDatosIncrementos write into these instances.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDatosIncrementos(new DatosIncrementos());
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDatosVisitasAnteriores(new DatosVisitasAnteriores());
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(0);
		// calculoInfoAdicionalParcela writes kgArbol, kgMarco and pAsegSReal into this object, and
		// cargarValoresFijos reads them back with null checks.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setRendimientoAsegurado(new RendimientoAsegurado());
		// Must run after the summary exists, because it stores the table in it. The stratum
		// headers and calculoPorcAfeccionMuestra read this table later.
		inicializarPorcentajesAfeccion();
		inicializarDatosIncrementos();
	}

	/**
	 * Zeroes the three increment values inside the DatosIncrementos instance created just before
	 * this method is called.
	 */
	private void inicializarDatosIncrementos() {
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosSiniestro1(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosSiniestro2(new BigDecimal(0));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosTotal(new BigDecimal(0));
	}



   

    /**
     * Default quality weights, in percent, for affection classes 1 to 5: 0, 25, 0, 0 and 100. The
     * stratum headers display them, and calculoPorcAfeccionMuestra weights fruit counts by them.
     */
    private void inicializarPorcentajesAfeccion(){
        TablaPorcentajesAfeccion tablaPorcentajes = new TablaPorcentajesAfeccion();
        tablaPorcentajes.setAfeccionCalidad1(new BigDecimal(0));
        tablaPorcentajes.setAfeccionCalidad2(new BigDecimal(25));
        tablaPorcentajes.setAfeccionCalidad3(new BigDecimal(0));
        tablaPorcentajes.setAfeccionCalidad4(new BigDecimal(0));
        tablaPorcentajes.setAfeccionCalidad5(new BigDecimal(100));
        // Stored in the summary so the weights travel with the sampling. The percentages popup may
        // change them later.
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setTablaPorcentajesAfeccion(tablaPorcentajes);
    }

    /**
     * Appends NUM_ESTRATOS zeroed strata. Only the first starts with the plot tree count; the
     * others start at 0 trees.
     */
    private void inicializarEstratos(){
        // Each pass builds one stratum and adds it at the end of the list, so the loop index is
        // also the list position.
        for(int i=0; i<NUM_ESTRATOS;i++){
            Estrato26X estrato = new Estrato26X();
            estrato.setNombreEstrato("");
            if(i==0){
            	  // A missing numUnidReales gives 0 trees. Otherwise its value is truncated with
            	  // intValue, so 120.0 becomes 120.
            	  estrato.setNumeroArboles(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue());
            }else
              estrato.setNumeroArboles(0);
            
            // Zero BigDecimals keep cargarDemasValores from hitting null, since it calls
            // doubleValue on kilos and late-visit values without checks.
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
           
            // Per-class fruit counts for the first claim, shown read-only in the second affection
            // row of the tab.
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
            // Frost counts per class. These are the only row inputs the focus listeners write
            // straight into the stratum, so they start from these values when the tab is built.
            estrato.setAfectados1Helada(0);
            estrato.setAfectados2Helada(0);
            estrato.setAfectados3Helada(0);
            estrato.setAfectados4Helada(0);
            estrato.setAfectados5Helada(0);
            // Frost affection percentage, the weighted average of the five frost counts that the
            // listeners keep up to date.
            estrato.setAfectadosHeladaTotal(new BigDecimal(0));
          
            estrato.setPorcentajeAfeccionSiniestro1(new BigDecimal(0));
            estrato.setPorcentajeAfeccionTotal(new BigDecimal(0));
            estrato.setNumeroMuestrasAfeccion1StroEstrato(0);
            estrato.setNumeroMuestrasAfeccionTotalEstrato(0);
            estrato.setNumeroMuestrasProduccionEstrato(0);
            estrato.setKilosArbolSuelo2Stro(new BigDecimal(0));
            estrato.setProduccionAfectadaSuelo2Stro(0);
            
            // Read by cargarDemasValores: when not null it is shown with two decimals and a "%"
            // suffix, so a new stratum shows 0 with that suffix.
            estrato.setRelacion25(new BigDecimal(0));
            
            // Appended, not set by index, so this method relies on the list being empty at the
            // start.
            this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().add(estrato);
        }

    }
    
   /**
    * Disables the five panes and both combos when ConstantesEntorno.aperturaConsulta is true, so
    * consultation mode blocks every input in them.
    */
   private void controlVisibilidadCampos(){
	   anchorPane1.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane2.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane3.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane4.setDisable(ConstantesEntorno.aperturaConsulta);
	   anchorPane5.setDisable(ConstantesEntorno.aperturaConsulta);
	   
	   comboBoxIncDanos1.setDisable(ConstantesEntorno.aperturaConsulta);
	   comboBoxTipoMuestra.setDisable(ConstantesEntorno.aperturaConsulta);
   }
    
   // Without sampling the summary fields are typed in by hand and the sampling panes are hidden
   private void controlVisibilidadComponentesConMuestreo() {
   	// True when the sampling panes should show, which happens for any combo value other than "NO".
   	boolean visibilidadComponentes;
   	// getValue() is dereferenced directly, so the sampling combo must hold a value before init. A
   	// null value throws NullPointerException.
   	if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO") ) {
	   	visibilidadComponentes = false;
	   	   
	   	   // With "NO" the summary values are typed in by hand: the inline style is cleared and
	   	   // the field becomes editable and reachable by Tab.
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
	   	// Any value other than "NO" means the summary comes from the calculations. The fields turn
	   	// read-only, leave the Tab order and get a fixed background style.
	   	visibilidadComponentes = true;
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
   	// The sampling panes and the strata area are shown only in the sampling case. In the "NO" case
   	// they are hidden.
   	anchorPane3.setVisible(visibilidadComponentes);
   	anchorPane4.setVisible(visibilidadComponentes);
   	anchorPaneEstratos.setVisible(visibilidadComponentes);
   }
    
   
   /**
    * Entry point called by the owner after FXML loading, once mainApp and
    * hojaCampoMuestreoController are set. The order of the calls matters, as the following lines
    * show.
    */
   public void init(HojaCampoController hojaCampoController) {
		
		this.hojaCampoController = hojaCampoController;
		// Consultation mode is applied first, so the later steps fill values into controls that
		// are already disabled.
		controlVisibilidadCampos();
		// Sets which summary fields are editable from the sampling combo, before values are
		// loaded.
		controlVisibilidadComponentesConMuestreo();
		// The combo items must exist before cargarValoresFijos selects an index or a value in
		// them.
		loadComboBox();
		// The model must exist before loadValues reads it, because loadValues dereferences the
		// summary and the strata without checks.
		inicializarObjetos(); 
	    // Values go in before loadListeners, so the combo selections made here do not trigger
	    // realizacionCalculosDobleAfeccion.
	    loadValues();
	    // Listeners are attached once per init. Later reloads call loadValues only, so they do not
	    // stack extra summary listeners. The stratum listeners are rebuilt with each tab.
	    loadListeners();	
	    // Hands the whole controller to ClaseObjetoUtils.camposCopiarPegar once the fields are
	    // loaded.
	    ClaseObjetoUtils.camposCopiarPegar(this);
	}
    
 

   
   /**
    * Reloads the whole form from the model: the summary fields first, then all the stratum tabs
    * rebuilt from scratch. realizacionCalculosDobleAfeccion calls it after every calculation.
    */
   private void loadValues() {
	 
	   cargarValoresFijos();
		cargarEstratos();
	}
 
    
    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Must be called before a popup action runs, because abrirPorcentajeAfeccion and the other
     * popups pass this value to PopupUtils.
     */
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
     * Adds the combo items. Each init call adds them again, so calling init twice on one
     * controller would list every option twice.
     */
    private void loadComboBox(){
    	// The item order matters: "SI" and "NO" are matched by value through SiNo.fromValue and
    	// toString.
    	comboBoxIncDanos1.getItems().addAll(Arrays.asList("SI","NO"));
    	// Index 0 is "Kilos" and index 1 is "Frutos". tipoMuestra stores the index plus 1, so
    	// "Frutos" is stored as 2.
    	comboBoxTipoMuestra.getItems().addAll(Arrays.asList("Kilos","Frutos"));
    }


	
	
	
	
	/**
	 * Copies the summary into the top form fields. It replaces null BigDecimals with zero,
	 * recomputes the tree count and insured yield, and refreshes the sample totals. Integer values
	 * are passed to integerToStringFormatted without a null check.
	 */
	private void cargarValoresFijos() {
		LOGGER.info("Cargando valores fijos");
		// Each null check protects the doubleValue call made further down for the same value.
		// Without it a sampling loaded with a missing value would throw NullPointerException.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(new BigDecimal(0.00));
		}
		
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanio() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(new BigDecimal(0.00));
		}
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(new BigDecimal(0.00));
		}
		
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(new BigDecimal(0.00));
		}
		
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDaniosInicial1() == null) {
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDaniosInicial1(new BigDecimal(0.00));
		}
		
		// Decimal values are rounded to 2 places, passed to FormatUtils and trimmed. A stored
		// 12.345 is shown as the formatted form of 12.35.
		textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal().doubleValue(), 2)), false).trim());
		textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1().doubleValue(), 2)), false).trim());
		textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue(), 2)), false).trim());
		// Integer values go to FormatUtils.integerToStringFormatted. The focus listeners remove
		// dots again before Integer.parseInt.
		textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela()));
		textFieldPRE.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre()));
		textFieldPRF.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPrf()));
		textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue(), 2), false).trim());	
		
		textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1().doubleValue(), 2), false).trim());
		textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2().doubleValue(), 2), false).trim());
		
		textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1().doubleValue(), 2), false).trim());
		textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2().doubleValue(), 2), false).trim());
		
		textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanio().doubleValue(), 2), false).trim());
		
		// incrementoDanios has no null check above, so a null value is shown as "0,00" without
		// writing anything back to the model.
		if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDanios() == null) {
			textFieldDaniosAltos.setText("0,00");
		} else {
			textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDanios().doubleValue(), 2), false));
		}
		
		// The four lost-kilo values are shown only. No listener writes them back, so only the
		// calculation can change them.
		textFieldKgPerdCal1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro1()));
		textFieldKgPerdCal2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro2()));
		textFieldKgPerdCan1.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro1()));
		textFieldKgPerdCan2.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro2()));
		
		// Unlike the other fields, the coefficient uses a plain DecimalFormat. Its decimal
		// separator follows the JVM default locale, so 1.5 shows as "1.50" or "1,50" depending on
		// that locale.
		DecimalFormat format = new DecimalFormat("0.00");
		textFieldCoefExtGarantias.setText(format.format(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue(), 2)).trim());
		
		textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior()));
		
		// Selects the item equal to the SiNo value's toString(), so the stored value must read
		// "SI" or "NO" to match an item. A null value throws NullPointerException.
		comboBoxIncDanos1.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosSN().toString());
		// Converts the 1-based tipoMuestra to a combo index: 2 selects index 1, "Frutos".
		comboBoxTipoMuestra.getSelectionModel().select(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra().intValue()-1);
		// Fruits per kilo is rounded to one decimal, the same precision the textFieldFrutosKilo
		// listener applies.
		textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue(), 1)) , false).trim());
		
		// Shows the multiplier used by cargarValoresNumMuestrasFijas and cargarDemasValores for
		// the sample counts.
		textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
		
		// The tree count must be refreshed before the next call, because
		// calculoInfoAdicionalParcela divides by numeroArbolesParcela.
		calcularNumeroArbolesParcela();
		calculoInfoAdicionalParcela();
		// kgArbol, kgMarco and pAsegSReal are read after calculoInfoAdicionalParcela has just
		// written them, so these fields always show values computed on this reload.
		textFieldKgArbol.setText((getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol() == null) ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgArbol().doubleValue(), 2), false).trim());
		textFieldKgMarco.setText((getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco() == null) ? "0,00" : FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getKgMarco().doubleValue(), 2), false).trim());
		textFieldPAseg.setText((getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal() == null) ? "0" : FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().getPAsegSReal()));
		
		
		// Recomputes the total sample counts from all strata and sets whether the units field is
		// enabled.
		cargarValoresNumMuestrasFijas();

	}
	
	/**
	 * Reads the tree count from peritacion numUnidReales: null gives 0, otherwise the value is
	 * truncated to int.
	 */
	private void calcularNumeroArbolesParcela() {
		this.numeroArbolesParcela = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue();
	}
	
	/**************************************************************************************************************************/
	/********************************************CALCULO MUESTRA PRODUCCIONES, AFECCIONES**************************************/	
	/**************************************************************************************************************************/

	
	public void calculoInfoAdicionalParcela(){
		
		double auxiliar1 = 0.0;
		double auxiliar2 = 0.0;
		double auxiliar3 = 0.0;
		double auxiliar4 = 0.0;
		double superficieMarco;
		double cantidadPrincipal;
		double cantidadComplementaria;
		double superficieArboles;
		double kgMarco;
		double kgArbol;
		double produccionSuperficieReal;
		//La produccion asegurada se calcula: (Cantidad principal asegurada + cantidad complementaria asegurada)
		//Rendimiento Asegurado Kg / Arbol: Producción asegurada / N. Arboles
		//Rendimiento Asegurado Kg / Marco: Producción asegurada / (Superficie marco * N. Arboles / 10000)
		//Producción asegurada Superficie Real: Producción asegurada / Superficie Real
		
		superficieMarco = Calculos.redondear((getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1()!=null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor()!=null?
				 	getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue():0) * 
					(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2()!=null && getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor()!=null?
				 	getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue():0), 2);
		
		// Only the first CapitalAsegurado is read, so the list must hold at least one entry or
		// get(0) throws IndexOutOfBoundsException. A null cantidadPrincipal counts as 0.
		cantidadPrincipal = getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal()==null?0.0:getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue();
		// The complementary quantity is added to the main one to give the insured production used
		// in all three yields.
		cantidadComplementaria = getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria()==null?0.0:getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria().doubleValue();
		
		// Area of the trees in hectares: frame area times trees divided by 10000. A 6 by 4 frame
		// gives 24 m², and with 500 trees that is 24 × 500 / 10000 = 1.2.
		superficieArboles = (superficieMarco * numeroArbolesParcela) / 10000;
		
		// Kilos per hectare of planted frame. With 30000 kg insured on 1.2 ha the result is
		// 25000.00. A zero area, from a missing frame or no trees, yields 0 instead of dividing.
		kgMarco = (superficieArboles==0?0:Calculos.redondear(((cantidadPrincipal + cantidadComplementaria) / superficieArboles), 2));
		// Kilos per tree, rounded to 2 places: 30000 kg over 500 trees gives 60.00. Zero trees
		// yields 0.
		kgArbol = (numeroArbolesParcela==0?0:Calculos.redondear(((cantidadPrincipal + cantidadComplementaria) / numeroArbolesParcela), 2));
		// Insured production per unit of real surface, rounded to whole units: 30000 over 1.5
		// gives 20000. A missing surface yields 0. A zero surface is not checked here.
		produccionSuperficieReal = (this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null && this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()!=null ?
				Calculos.redondear(((cantidadPrincipal + cantidadComplementaria) /this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue()),0):0);
		
		
		
		// The double results are wrapped in BigDecimal and rounded to 2 places before they are
		// stored in the summary's RendimientoAsegurado.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kgArbol), 2));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));
		// Stored as int after Calculos.redondear to 0 places, so the cast drops only the .0.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int)produccionSuperficieReal);
	}

	/**
	 * Computes the three plot-wide sample totals, writes them into the summary and shows them. It
	 * runs on every summary load and again for each tab built, and gives the same result each time
	 * for a given model.
	 */
	private void cargarValoresNumMuestrasFijas() {
				
		// Loop counter over the NUM_ESTRATOS strata.
		int i = 0;
		
		// Running totals of samples times unidadesMuestreadas for production, first-claim
		// affection and total affection.
		int totalProduccion = 0;
		int totalAfeccion1 = 0;
		int totalAfeccionTotal = 0;
		
		//Calcula el valor total de muestras para producción y afección en base al numero de muestras de los estratos y el total unidades muestreadas
		for (i=0;i<NUM_ESTRATOS;i++){
			
			// Each stratum adds its sample count times the units. Strata with 2, 1 and 0
			// production samples and 4 units give (2 + 1 + 0) × 4 = 12. A null unidadesMuestreadas
			// throws NullPointerException.
			totalProduccion += getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(i).getMuestrasProduccion().size() * getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			
			totalAfeccion1 += getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(i).getMuestrasAfeccionSiniestro1().size() *  getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			
			totalAfeccionTotal += getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(i).getMuestrasAfeccionTotal().size() *  getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
			
		}
		
		// The totals go into the summary first, because habilitarDeshabilitarUnidadesMuestreadas
		// reads them from there, not from these locals.
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato(totalProduccion);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato(totalAfeccion1);
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato(totalAfeccionTotal);
		
		// Locks the units field as soon as any total is non-zero.
		habilitarDeshabilitarUnidadesMuestreadas();
		
		// Display only: the three totals are shown formatted, and no listener reads them back.
		textFieldNumMuesProduccion.setText(FormatUtils.integerToStringFormatted(totalProduccion));
		textFieldMuesAfec1.setText(FormatUtils.integerToStringFormatted(totalAfeccion1));
		textFieldMuesAfec2.setText(FormatUtils.integerToStringFormatted(totalAfeccionTotal));

	}

	/**
	 * Rebuilds every stratum tab. It empties the tab pane, loads a fresh view and controller per
	 * stratum, fills and wires them, and reselects the remembered tab. Rows typed but not saved
	 * with OK are lost on each rebuild.
	 */
	private void cargarEstratos() {
		LOGGER.info("Cargando valores para cada uno de los estratos");
		// Removing the old tabs drops their nodes and the listeners attached to them. Their
		// controllers leave listadoEstratos when it is replaced below.
		tabPaneEstratos.getTabs().clear();
		// A new list for each rebuild, so getListadoEstratos always returns controllers bound to
		// the tabs shown now.
		listadoEstratos = new ArrayList<>();
		for (int numeroEstrato = 0; numeroEstrato < NUM_ESTRATOS; numeroEstrato++) {
			try {
				// Tab titles run "Estrato1" to "Estrato3". The number is numeroEstrato + 1, the
				// same value passed to setNumeroPestana.
				final Tab tab = new Tab("Estrato".concat(String.valueOf(numeroEstrato + 1)));
				Muestreo2625CitricosPestanaEstratoController controller = new Muestreo2625CitricosPestanaEstratoController();
				FXMLLoader loader = new FXMLLoader();
				loader.setLocation(getClass().getResource(ESTRATO));
				// load() must run before getController(), because the controller instance is
				// created while the FXML is parsed.
				tab.setContent((Node) loader.load());
				// The controller FXMLLoader created is the one wired to this tab's nodes, so every
				// setter below goes to it.
				controller = (Muestreo2625CitricosPestanaEstratoController) loader
						.getController();
				// Stratum controllers get the static RootController.mainApp, not this controller's
				// mainApp field.
				controller.setMainApp(RootController.mainApp);
				// Tab number is 1-based. Every model lookup for this tab uses getNumeroPestana() -
				// 1, so tab 2 reads and writes estrato index 1.
				controller.setNumeroPestana(numeroEstrato + 1);
				// Copies the calculation system currently chosen in the sampling controller. A
				// later change of that combo reaches the tab only on the next rebuild.
				controller.setSistemaCalculo(hojaCampoMuestreoController.SistemasCalculo.getValue());
				controller.getTextFieldNombre().setUserData(50);
				// Gives the tab a link back to this controller.
				controller.setControladorOrigen(this);
				// The number is set before the grid is built, because every model lookup inside
				// the grid builder uses it.
				setearValoresEstratos(controller);
				// The controller joins listadoEstratos only after a successful load. An
				// IOException leaves this stratum out of both the list and the tab pane.
				listadoEstratos.add(controller);
				tabPaneEstratos.getTabs().add(tab);
				// Reselects the remembered index after each tab is added. On the last pass all
				// tabs exist, so any index from 0 to 2 can be selected.
				tabPaneEstratos.getSelectionModel().select(pestanaSeleccionada);
			} catch (IOException e) {
				// A failed FXML load is printed and the loop moves on to the next stratum, so the
				// screen can show fewer than three tabs.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the sample entry grid first, then fills the tab's own fields and attaches their
	 * listeners.
	 */
	private void setearValoresEstratos(Muestreo2625CitricosPestanaEstratoController controller) {
		loadTablaMuestreo2625(controller);
		cargarDemasValores(controller);
	}

	/**
	 * Rebuilds the entry grid of one stratum tab. It creates header labels, one blank input row
	 * and one read-only row of stratum values for production, first-claim affection and total
	 * affection, plus a frost row and the sample buttons. The rows are bound to the OK button and
	 * to focus listeners.
	 */
	public void loadTablaMuestreo2625(Muestreo2625CitricosPestanaEstratoController muestreo2625CitricosPestanaEstratoController){
		// Borrado de columnas y filas
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().setSpacing(0);
		// Every VBox the grid fills is emptied first, so calling this again for the same
		// controller does not duplicate rows.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().setSpacing(0);
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().clear();
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones2().getChildren().clear();
		
		// Creación de columnas y filas
		HBox boxAforoCabecera = new HBox();
		boxAforoCabecera.setSpacing(0);
		// 198 is the sum of the two 99-wide aforo headers, so the header row fits its labels
		// exactly.
		boxAforoCabecera.setPrefWidth(198);
		boxAforoCabecera.setPrefHeight(50);
		
		HBox boxAfeccionCabecera = new HBox();
		boxAfeccionCabecera.setSpacing(0);
		// 420 is six affection columns of 70: five quality classes plus the percentage column.
		boxAfeccionCabecera.setPrefWidth(420);
		boxAfeccionCabecera.setPrefHeight(50);
		
		Label labelFrutosKgArbol = new Label();
		Label labelFrutosSuelo = new Label();
		
		Label labelAfectado1 = new Label();
		Label labelAfectado2 = new Label();
		Label labelAfectado3 = new Label();
		Label labelAfectado4 = new Label();
		Label labelAfectado5 = new Label();
		Label labelPorcAfeccion = new Label();
 		// Shared header style for every label in both header rows.
 		String labelStyle = "-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
 				+ " -fx-background-color:#FBC062; -fx-font-size: 14.0; -fx-text-fill: #5C5C5C; -fx-font-weight: bold;";
 		
 		/* =============================  Aforo frutos =============================  */
		labelFrutosKgArbol.setPrefSize(99, 50);
		labelFrutosKgArbol.setText("Frutos/Kg. Árbol");
		labelFrutosKgArbol.setStyle(labelStyle);
		labelFrutosKgArbol.setWrapText(true);
		labelFrutosKgArbol.setAlignment(Pos.CENTER);
		labelFrutosKgArbol.setFocusTraversable(false);

		labelFrutosSuelo.setPrefSize(99, 50);
		labelFrutosSuelo.setText("Frutos Suelo");
		labelFrutosSuelo.setStyle(labelStyle);
		labelFrutosSuelo.setWrapText(true);
		labelFrutosSuelo.setAlignment(Pos.CENTER);
		labelFrutosSuelo.setFocusTraversable(false);
		
		/* =============================   Afeccion fruto =============================  */
		labelAfectado1.setPrefSize(70, 50);
		// Header text joins the class number and its weight from the affection table, so with the
		// default weights the second header reads "Afect. 2" followed by 25%. A null weight throws
		// NullPointerException.
		labelAfectado1.setText("Afect. 1" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().intValue())+"%");
		labelAfectado1.setStyle(labelStyle);
		labelAfectado1.setWrapText(true);
		labelAfectado1.setAlignment(Pos.CENTER);
		labelAfectado1.setFocusTraversable(false);
		
		labelAfectado2.setPrefSize(70, 50);
		labelAfectado2.setText("Afect. 2" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().intValue())+"%");
		labelAfectado2.setStyle(labelStyle);
		labelAfectado2.setWrapText(true);
		labelAfectado2.setAlignment(Pos.CENTER);
		labelAfectado2.setFocusTraversable(false);
		
		labelAfectado3.setPrefSize(70, 50);
		labelAfectado3.setText("Afect. 3" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().intValue())+"%");
		labelAfectado3.setStyle(labelStyle);
		labelAfectado3.setWrapText(true);
		labelAfectado3.setAlignment(Pos.CENTER);
		labelAfectado3.setFocusTraversable(false);
		
		labelAfectado4.setPrefSize(70, 50);
		labelAfectado4.setText("Afect. 4" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().intValue())+"%");
		labelAfectado4.setStyle(labelStyle);
		labelAfectado4.setWrapText(true);
		labelAfectado4.setAlignment(Pos.CENTER);
		labelAfectado4.setFocusTraversable(false);
		
		labelAfectado5.setPrefSize(70, 50);
		labelAfectado5.setText("Afect. 5" + "   " + FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().
				getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().intValue())+"%");
		labelAfectado5.setStyle(labelStyle);
		labelAfectado5.setWrapText(true);
		labelAfectado5.setAlignment(Pos.CENTER);
		labelAfectado5.setFocusTraversable(false);
		
		labelPorcAfeccion.setPrefSize(70, 50);
		labelPorcAfeccion.setText("% Afec.");
		labelPorcAfeccion.setStyle(labelStyle);
		labelPorcAfeccion.setWrapText(true);
		labelPorcAfeccion.setAlignment(Pos.CENTER);
		labelPorcAfeccion.setFocusTraversable(false);

		/* =============================   voy añadiendo columnas	 =============================  */
		/* =============================   Cabecera Aforo y Afeccion =============================  */
		boxAforoCabecera.getChildren().addAll(labelFrutosKgArbol, labelFrutosSuelo);
		// vBoxAforo holds, in order, this header, the input row and the row of means.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(boxAforoCabecera);
		boxAfeccionCabecera.getChildren().addAll(labelAfectado1, labelAfectado2, 
				labelAfectado3, labelAfectado4, labelAfectado5, labelPorcAfeccion);
		// vBoxAfeccion holds, in order, this header, the first-claim input row and the first-claim
		// totals row.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(boxAfeccionCabecera);
		
		/* ============================ Creo celda vacia botones aforo =============================  */
		Label labelBotonAforoVacio = new Label();
		// Empty label that keeps the aforo button column aligned with the header row.
		labelBotonAforoVacio.setPrefSize(100, 50);		
		muestreo2625CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(labelBotonAforoVacio);
		// OK saves the input rows of this tab. It sits in the affection button column level with
		// the headers.
		Button buttonOk = new Button("OK");
		buttonOk.setPrefSize(90, 50);
		buttonOk.getStyleClass().add("botonesVerdes");
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(buttonOk);
		
		/* ============================ Creo filas = boxFilaX = HBOX =============================  */
		HBox boxFilaAforo1 = new HBox();
		boxFilaAforo1.setSpacing(0);
		boxFilaAforo1.setPrefWidth(198);
		boxFilaAforo1.setPrefHeight(35);
		// The rows get fixed ids, the same in every tab.
		boxFilaAforo1.setId("fila1Aforo");

		HBox boxFilaAforo2 = new HBox();
		boxFilaAforo2.setSpacing(0);
		boxFilaAforo2.setPrefWidth(198);
		boxFilaAforo2.setPrefHeight(35);
		boxFilaAforo2.setId("fila2Aforo");
		
		HBox boxFilaAfeccion1 = new HBox();
		boxFilaAfeccion1.setSpacing(0);
		boxFilaAfeccion1.setPrefWidth(420);
		boxFilaAfeccion1.setPrefHeight(35);
		boxFilaAfeccion1.setId("fila1Afeccion");

		HBox boxFilaAfeccion2 = new HBox();
		boxFilaAfeccion2.setSpacing(0);
		boxFilaAfeccion2.setPrefWidth(420);
		boxFilaAfeccion2.setPrefHeight(35);
		boxFilaAfeccion2.setId("fila2Afeccion");
		
		HBox boxFilaAfeccionTotal1 = new HBox();  
		boxFilaAfeccionTotal1.setSpacing(0);
		boxFilaAfeccionTotal1.setPrefWidth(420);
		boxFilaAfeccionTotal1.setPrefHeight(35);
		boxFilaAfeccionTotal1.setId("fila1AfeccionTotal");
		
		HBox boxFilaAfeccionTotal2 = new HBox(); 
		boxFilaAfeccionTotal2.setSpacing(0);
		boxFilaAfeccionTotal2.setPrefWidth(420);
		boxFilaAfeccionTotal2.setPrefHeight(35);
		boxFilaAfeccionTotal2.setId("fila2AfeccionTotal");
		
		// Frost row: five editable counts plus a computed percentage. It is added to vBoxAfeccion2
		// under the total affection rows.
		HBox boxFilaAfeccionHelada = new HBox();
		boxFilaAfeccionHelada.setSpacing(0);
		boxFilaAfeccionHelada.setPrefWidth(420);
		boxFilaAfeccionHelada.setPrefHeight(35);
		boxFilaAfeccionHelada.setId("fila1AfeccionHelada");
		
		/* ============================ Creo campos de texto =============================  */
		/* ============================ Aforo =============================  */		
		/* ============================ Kilos Arbol =============================  */		
		AgroTextFieldNumerico cajaFrutosKilosArbol = new AgroTextFieldNumerico();
		cajaFrutosKilosArbol.setId("cajaFrutosKilosArbol");
		/* ============================ Kilos Suelo =============================  */
		AgroTextFieldNumerico cajaFrutosSuelo = new AgroTextFieldNumerico();
		cajaFrutosSuelo.setId("cajaFrutosSuelo");
		
		TextField campoFrutosKgArbol = new TextField();
		TextField campoFrutosSuelo = new TextField();
		
		// The inputs start blank, so each rebuild, including the one after every OK, clears any
		// values that were not saved.
		cajaFrutosKilosArbol.setText("");
		cajaFrutosKilosArbol.setUserData(5);
		cajaFrutosKilosArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		// Clears any key handler here; the validating handler is installed further down, once the
		// buttons are wired.
		cajaFrutosKilosArbol.setOnKeyTyped(null);
		cajaFrutosKilosArbol.setEditable(true);

		
		cajaFrutosSuelo.setText("");
		cajaFrutosSuelo.setUserData(5);
		cajaFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaFrutosSuelo.setOnKeyTyped(null);
		cajaFrutosSuelo.setEditable(true);
		
		// Each input takes its column header's width and its row's 35 height, so cells line up
		// under the headers.
		cajaFrutosKilosArbol.setPrefSize(labelFrutosKgArbol.getPrefWidth(), boxFilaAforo1.getPrefHeight());
		cajaFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFilaAforo1.getPrefHeight());
		
		/* =============================   voy añadiendo a las filas =============================  */
		boxFilaAforo1.getChildren().addAll(cajaFrutosKilosArbol, cajaFrutosSuelo);
		// The input row is added under the aforo header.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(boxFilaAforo1);

		
		/* ============================ Kilos Arbol =============================  */		
		campoFrutosKgArbol.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getFrutosKgArbolMedia() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getFrutosKgArbolMedia().doubleValue(),2),false): "0,00");
		// Read-only mean cells of this stratum. They are not editable or reachable by Tab, and
		// they carry their own inline style.
		campoFrutosKgArbol.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		// Values here come only from the model, so the cell is locked.
		campoFrutosKgArbol.setEditable(false);
		campoFrutosKgArbol.setFocusTraversable(false);
		campoFrutosKgArbol.setId("cajaFrutosKilosArbolDisabled");
		
		/* ============================ Kilos Suelo =============================  */	
		campoFrutosSuelo.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getFrutosSueloMedia() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getFrutosSueloMedia().doubleValue(),2),false): "0,00");
		campoFrutosSuelo.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoFrutosSuelo.setEditable(false);
		campoFrutosSuelo.setFocusTraversable(false);
		campoFrutosSuelo.setId("cajaFrutosSueloDisabled");
		
		campoFrutosKgArbol.setPrefSize(labelFrutosKgArbol.getPrefWidth(), boxFilaAforo2.getPrefHeight());
		campoFrutosSuelo.setPrefSize(labelFrutosSuelo.getPrefWidth(), boxFilaAforo2.getPrefHeight());
		
		
		/* =============================   voy añadiendo a las filas afeccion =============================  */
		boxFilaAforo2.getChildren().addAll(campoFrutosKgArbol, campoFrutosSuelo);
		// The means row sits under the input row in the aforo column.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforo().getChildren().add(boxFilaAforo2);
		
		/* ============================ Afeccion =============================  */		
		/* ============================ Org. Afeccion Calidad1 =============================  */		
		AgroTextFieldNumerico cajaOrgAfeccionCalidad1 = new AgroTextFieldNumerico();
		// Five class inputs for the first claim, read by the OK button as positions 2 to 6 of the
		// form list.
		cajaOrgAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1");

		
		/* ============================ Org. Afeccion Calidad2 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad2 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2");

		/* ============================ Org. Afeccion Calidad3 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad3 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3");
		
		/* ============================ Org. Afeccion Calidad4 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad4 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4");
		
		/* ============================ Org. Afeccion Calidad5 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad5 = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad5.setId("cajaOrgAfeccionCalidad5");
		
		/* ============================ % Afeccion =============================  */
		AgroTextFieldNumerico cajaPorcAfeccion = new AgroTextFieldNumerico();
		cajaPorcAfeccion.setId("cajaPorcAfeccion");

		/* ============================ Org. Afeccion Calidad1Total =============================  */		
		AgroTextFieldNumerico cajaOrgAfeccionCalidad1Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1Total");

		
		/* ============================ Org. Afeccion Calidad2Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad2Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2Total");

		/* ============================ Org. Afeccion Calidad3Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad3Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3Total");
		
		/* ============================ Org. Afeccion Calidad4Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad4Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4Total");

		/* ============================ Org. Afeccion Calidad5Total =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionCalidad5Total = new AgroTextFieldNumerico();
		cajaOrgAfeccionCalidad5Total.setId("cajaOrgAfeccionCalidad5Total");
		
		/* ============================ % Afeccion Total =============================  */
		AgroTextFieldNumerico cajaPorcAfeccionTotal = new AgroTextFieldNumerico();
		cajaPorcAfeccionTotal.setId("cajaPorcAfeccionTotal");

		
		/* ============================ Org. Afeccion 3 Calidad1 =============================  */		
		AgroTextFieldNumerico cajaOrgAfeccionHelada1 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada1.setId("cajaOrgAfeccionHelada1");

		
		/* ============================ Org. Afeccion 3 Calidad2 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada2 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada2.setId("cajaOrgAfeccionHelada2");

		/* ============================ Org. Afeccion 3 Calidad3 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada3 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada3.setId("cajaOrgAfeccionHelada3");
		
		/* ============================ Org. Afeccion 3 Calidad4 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada4 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada4.setId("cajaOrgAfeccionHelada4");
		
		/* ============================ Org. Afeccion 3 Calidad5 =============================  */
		AgroTextFieldNumerico cajaOrgAfeccionHelada5 = new AgroTextFieldNumerico();
		cajaOrgAfeccionHelada5.setId("cajaOrgAfeccionHelada5");
		
		/* ============================ %Helada Total =============================  */
		AgroTextFieldNumerico cajaPorcHeladaTotal = new AgroTextFieldNumerico();
		cajaPorcHeladaTotal.setId("cajaPorcHeladaTotal");
		
		// Read-only cells that show this stratum's stored per-class counts and percentages.
		TextField campoAfeccionCalidad1 = new TextField();
		TextField campoAfeccionCalidad2 = new TextField();
		TextField campoAfeccionCalidad3 = new TextField();
		TextField campoAfeccionCalidad4 = new TextField();
		TextField campoAfeccionCalidad5 = new TextField();
		TextField campoPorcAfeccion = new TextField();
		
		TextField campoAfeccionCalidad1Total = new TextField();
		TextField campoAfeccionCalidad2Total = new TextField();
		TextField campoAfeccionCalidad3Total = new TextField();
		TextField campoAfeccionCalidad4Total = new TextField();
		TextField campoAfeccionCalidad5Total = new TextField();
		TextField campoPorcAfeccionTotal = new TextField();
		
		
		// Blank editable cells for the first-claim counts, each with the shared white-cell style.
		cajaOrgAfeccionCalidad1.setText("");
		cajaOrgAfeccionCalidad1.setUserData(5);
		cajaOrgAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1.setEditable(true);
		
		cajaOrgAfeccionCalidad2.setText("");
		cajaOrgAfeccionCalidad2.setUserData(5);
		cajaOrgAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2.setEditable(true);
		
		cajaOrgAfeccionCalidad3.setText("");
		cajaOrgAfeccionCalidad3.setUserData(5);
		cajaOrgAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3.setEditable(true);
		
		cajaOrgAfeccionCalidad4.setText("");
		cajaOrgAfeccionCalidad4.setUserData(5);
		cajaOrgAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4.setEditable(true);
		
		cajaOrgAfeccionCalidad5.setText("");
		cajaOrgAfeccionCalidad5.setUserData(5);
		cajaOrgAfeccionCalidad5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad5.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad5.setEditable(true);
		
		// The computed percentage starts at "0". Only the class focus listeners change it, because
		// the cell is not editable.
		cajaPorcAfeccion.setText("0");
		cajaPorcAfeccion.setUserData(5);
		cajaPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; " 
				+ " -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccion.setOnKeyTyped(null);
		// Not editable: the value is always calculoPorcAfeccionMuestra applied to the five class
		// cells.
		cajaPorcAfeccion.setEditable(false);
		
		cajaOrgAfeccionCalidad1Total.setText("");
		cajaOrgAfeccionCalidad1Total.setUserData(5);
		cajaOrgAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad1Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad1Total.setEditable(true);
		
		cajaOrgAfeccionCalidad2Total.setText("");
		cajaOrgAfeccionCalidad2Total.setUserData(5);
		cajaOrgAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad2Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad2Total.setEditable(true);
		
		cajaOrgAfeccionCalidad3Total.setText("");
		cajaOrgAfeccionCalidad3Total.setUserData(5);
		cajaOrgAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad3Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad3Total.setEditable(true);
		
		cajaOrgAfeccionCalidad4Total.setText("");
		cajaOrgAfeccionCalidad4Total.setUserData(5);
		cajaOrgAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad4Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad4Total.setEditable(true);
		
		cajaOrgAfeccionCalidad5Total.setText("");
		cajaOrgAfeccionCalidad5Total.setUserData(5);
		cajaOrgAfeccionCalidad5Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionCalidad5Total.setOnKeyTyped(null);
		cajaOrgAfeccionCalidad5Total.setEditable(true);
		
		cajaPorcAfeccionTotal.setText("0");
		cajaPorcAfeccionTotal.setUserData(5);
		cajaPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
				+ " -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcAfeccionTotal.setOnKeyTyped(null);
		cajaPorcAfeccionTotal.setEditable(false);
		
		// Frost inputs, unlike the other rows, start from the stratum's stored counts, because
		// their listeners save each value to the model as soon as focus leaves.
		cajaOrgAfeccionHelada1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados1Helada()) : "0");
		cajaOrgAfeccionHelada1.setUserData(5);
		cajaOrgAfeccionHelada1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada1.setOnKeyTyped(null);
		cajaOrgAfeccionHelada1.setEditable(true);
				
		cajaOrgAfeccionHelada2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados2Helada()) : "0");
		cajaOrgAfeccionHelada2.setUserData(5);
		cajaOrgAfeccionHelada2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada2.setOnKeyTyped(null);
		cajaOrgAfeccionHelada2.setEditable(true);
				
		cajaOrgAfeccionHelada3.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados3Helada()) : "0");
		cajaOrgAfeccionHelada3.setUserData(5);
		cajaOrgAfeccionHelada3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada3.setOnKeyTyped(null);
		cajaOrgAfeccionHelada3.setEditable(true);
				
		cajaOrgAfeccionHelada4.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados4Helada()) : "0");
		cajaOrgAfeccionHelada4.setUserData(5);
		cajaOrgAfeccionHelada4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada4.setOnKeyTyped(null);
		cajaOrgAfeccionHelada4.setEditable(true);
				
		cajaOrgAfeccionHelada5.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5Helada() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectados5Helada()) : "0");
		cajaOrgAfeccionHelada5.setUserData(5);
		cajaOrgAfeccionHelada5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#FFFFFF; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		cajaOrgAfeccionHelada5.setOnKeyTyped(null);
		cajaOrgAfeccionHelada5.setEditable(true);
		
		// The frost percentage is read from the stored afectadosHeladaTotal with two decimals, so
		// it matches the counts restored above.
		cajaPorcHeladaTotal.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectadosHeladaTotal() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getAfectadosHeladaTotal().doubleValue(),2),false): "0,00");
		cajaPorcHeladaTotal.setUserData(5);
		cajaPorcHeladaTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px; "
				+ " -fx-background-color:#ffffbf; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C; ");
		cajaPorcHeladaTotal.setOnKeyTyped(null);
		cajaPorcHeladaTotal.setEditable(false);
		
		// All five class cells take a header's 70 width. The fifth reuses labelAfectado4's width,
		// which is the same 70.
		cajaOrgAfeccionCalidad1.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad2.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad3.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad4.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		// Same 70 width as its own header, since all affection headers share it.
		cajaOrgAfeccionCalidad5.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaPorcAfeccion.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		
		cajaOrgAfeccionCalidad1Total.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad2Total.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad3Total.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad4Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionCalidad5Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaPorcAfeccionTotal.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		
		cajaOrgAfeccionHelada1.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada2.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada3.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada4.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaOrgAfeccionHelada5.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		cajaPorcHeladaTotal.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion1.getPrefHeight());
		
		
		/* =============================   voy añadiendo a las filas afeccion y afeccion total =============================  */
		boxFilaAfeccion1.getChildren().addAll(cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3,
		cajaOrgAfeccionCalidad4, cajaOrgAfeccionCalidad5, cajaPorcAfeccion);
		// The first-claim input row goes under the affection header.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(boxFilaAfeccion1);	
		
		
		boxFilaAfeccionTotal1.getChildren().addAll(cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total, cajaOrgAfeccionCalidad3Total,
		cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total, cajaPorcAfeccionTotal);
		// The total affection input row starts vBoxAfeccion2. Total affection has no header of its
		// own and shares the first header's columns.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(boxFilaAfeccionTotal1);	
		
		// The frost row is built here but added to vBoxAfeccion2 only after the total read-only
		// row, so it shows last.
		boxFilaAfeccionHelada.getChildren().addAll(cajaOrgAfeccionHelada1, cajaOrgAfeccionHelada2, cajaOrgAfeccionHelada3,
				cajaOrgAfeccionHelada4, cajaOrgAfeccionHelada5, cajaPorcHeladaTotal);
		
		
		/* ============================ Siniestro =============================  */
		/* ============================ Org. Afeccion Calidad1 =============================  */		
		campoAfeccionCalidad1.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1PrimerSiniTotal()) : "0");
		// Read-only mirror of the stored class 1 count of the first claim. Its id ends in
		// "Disabled" like the other mirrors.
		campoAfeccionCalidad1.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		// Every mirror cell is locked and left out of Tab order, so the focus moves only through
		// the inputs.
		campoAfeccionCalidad1.setEditable(false);
		campoAfeccionCalidad1.setFocusTraversable(false);
		campoAfeccionCalidad1.setId("cajaOrgAfeccionCalidad1Disabled");
		
		/* ============================ Org. Afeccion Calidad2 =============================  */
		campoAfeccionCalidad2.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2PrimerSiniTotal()) : "0");
		campoAfeccionCalidad2.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad2.setEditable(false);
		campoAfeccionCalidad2.setFocusTraversable(false);
		campoAfeccionCalidad2.setId("cajaOrgAfeccionCalidad2Disabled");

		/* ============================ Org. Afeccion Calidad3 =============================  */
		campoAfeccionCalidad3.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3PrimerSiniTotal()) : "0");
		campoAfeccionCalidad3.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad3.setEditable(false);
		campoAfeccionCalidad3.setFocusTraversable(false);
		campoAfeccionCalidad3.setId("cajaOrgAfeccionCalidad3Disabled");
		
		/* ============================ Org. Afeccion Calidad4 =============================  */
		campoAfeccionCalidad4.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4PrimerSiniTotal()) : "0");
		campoAfeccionCalidad4.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad4.setEditable(false);
		campoAfeccionCalidad4.setFocusTraversable(false);
		campoAfeccionCalidad4.setId("cajaOrgAfeccionCalidad4Disabled");
		
		/* ============================ Org. Afeccion Calidad5 =============================  */
		campoAfeccionCalidad5.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5PrimerSiniTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5PrimerSiniTotal()) : "0");
		campoAfeccionCalidad5.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad5.setEditable(false);
		campoAfeccionCalidad5.setFocusTraversable(false);
		campoAfeccionCalidad5.setId("cajaOrgAfeccionCalidad5Disabled");
				
		/* ============================ %Afeccion =============================  */		
		campoPorcAfeccion.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getPorcentajeAfeccionSiniestro1() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getPorcentajeAfeccionSiniestro1().doubleValue(),2),false): "0,00");
		campoPorcAfeccion.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccion.setEditable(false);
		campoPorcAfeccion.setFocusTraversable(false);
		campoPorcAfeccion.setId("cajaPorcAfeccionDisabled");

		/* =============================   TOTAL =============================  */
		
		/* ============================ Total Org. Afeccion Calidad1 =============================  */		
		campoAfeccionCalidad1Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados1TotalTotal()) : "0");
		campoAfeccionCalidad1Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad1Total.setEditable(false);
		campoAfeccionCalidad1Total.setFocusTraversable(false);
		campoAfeccionCalidad1Total.setId("cajaOrgAfeccionCalidad1TotalDisabled");
		
		/* ============================ Total Org. Afeccion Calidad2 =============================  */
		campoAfeccionCalidad2Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados2TotalTotal()) : "0");
		campoAfeccionCalidad2Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad2Total.setEditable(false);
		campoAfeccionCalidad2Total.setFocusTraversable(false);
		campoAfeccionCalidad2Total.setId("cajaOrgAfeccionCalidad2TotalDisabled");

		/* ============================ Total Org. Afeccion Calidad3 =============================  */
		campoAfeccionCalidad3Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados3TotalTotal()) : "0");
		campoAfeccionCalidad3Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad3Total.setEditable(false);
		campoAfeccionCalidad3Total.setFocusTraversable(false);
		campoAfeccionCalidad3Total.setId("cajaOrgAfeccionCalidad3TotalDisabled");
		
		/* ============================ Total Org. Afeccion Calidad4 =============================  */
		campoAfeccionCalidad4Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados4TotalTotal()) : "0");
		campoAfeccionCalidad4Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad4Total.setEditable(false);
		campoAfeccionCalidad4Total.setFocusTraversable(false);
		campoAfeccionCalidad4Total.setId("cajaOrgAfeccionCalidad4TotalDisabled");
		
		/* ============================ Total Org. Afeccion Calidad5 =============================  */
		campoAfeccionCalidad5Total.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5TotalTotal() != null ? 
				FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getAfectados5TotalTotal()) : "0");
		campoAfeccionCalidad5Total.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoAfeccionCalidad5Total.setEditable(false);
		campoAfeccionCalidad5Total.setFocusTraversable(false);
		campoAfeccionCalidad5Total.setId("cajaOrgAfeccionCalidad5TotalDisabled");
				
		/* ============================ %Afeccion Total =============================  */		
		campoPorcAfeccionTotal.setText(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getPorcentajeAfeccionTotal() != null ? 
				FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo().
				getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).
				getPorcentajeAfeccionTotal().doubleValue(),2),false) : "0,00");
		// Locked mirror of the stored total affection percentage, shown with 2 decimals.
		campoPorcAfeccionTotal.setStyle("-fx-font-family:System; -fx-border-color: #5C5C5C;  -fx-border-style: solid; -fx-border-width: 1.0px;"
				+ " -fx-background-color:#EEEEEE; -fx-font-size: 15.0; -fx-text-fill: #5C5C5C;");
		campoPorcAfeccionTotal.setEditable(false);
		campoPorcAfeccionTotal.setFocusTraversable(false);
		campoPorcAfeccionTotal.setId("cajaPorcAfeccionTotalDisabled");

		
		/* =============================   voy añadiendo a las filas afeccion =============================  */
		campoAfeccionCalidad1.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		// Mirror cells use the same column widths as the inputs above them and their row's 35
		// height.
		campoAfeccionCalidad2.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad3.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad4.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad5.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoPorcAfeccion.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		
		
		campoAfeccionCalidad1Total.setPrefSize(labelAfectado1.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad2Total.setPrefSize(labelAfectado2.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad3Total.setPrefSize(labelAfectado3.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad4Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoAfeccionCalidad5Total.setPrefSize(labelAfectado4.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		campoPorcAfeccionTotal.setPrefSize(labelPorcAfeccion.getPrefWidth(), boxFilaAfeccion2.getPrefHeight());
		
		
		boxFilaAfeccion2.getChildren().addAll(campoAfeccionCalidad1, campoAfeccionCalidad2, campoAfeccionCalidad3,
		campoAfeccionCalidad4, campoAfeccionCalidad5, campoPorcAfeccion);
		// The first-claim stored values show under the first-claim inputs.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion().getChildren().add(boxFilaAfeccion2);	
		
		
		boxFilaAfeccionTotal2.getChildren().addAll(campoAfeccionCalidad1Total, campoAfeccionCalidad2Total,
				campoAfeccionCalidad3Total, campoAfeccionCalidad4Total, campoAfeccionCalidad5Total, campoPorcAfeccionTotal);
		// The total affection stored values show under the total inputs.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(boxFilaAfeccionTotal2);	
		
		// Added last, so vBoxAfeccion2 ends with the frost row.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccion2().getChildren().add(boxFilaAfeccionHelada);	


		/* === voy añadiendo un boton al box con su numero de muestras (que se haya insertado) para la produccion === */
		Button buttonMuestrasProduccion = new Button("Muestras");
		// Production samples button. Its label gets the stratum's saved production sample count on
		// a second line, for example "Muestras" over "3".
		buttonMuestrasProduccion.setPrefSize(90,70);
		buttonMuestrasProduccion.setWrapText(true);
		// The count is the list size at build time. It refreshes because every save reloads and
		// rebuilds the tabs.
		buttonMuestrasProduccion.setText(buttonMuestrasProduccion.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getMuestrasProduccion().size());

		buttonMuestrasProduccion.getStyleClass().add("botonesVerdes");		
		buttonMuestrasProduccion.setTextAlignment(TextAlignment.CENTER);
		// The production button goes under the spacer label in the aforo button column.
		muestreo2625CitricosPestanaEstratoController.getvBoxAforoBotones().getChildren().add(buttonMuestrasProduccion);
		
		
		/* === voy añadiendo un boton al box con su numero de muestras (que se haya insertado) para la afeccion === */
		Button buttonMuestrasAfeccionSiniestro1 = new Button("Muestras");
		buttonMuestrasAfeccionSiniestro1.setPrefSize(90,70);
		buttonMuestrasAfeccionSiniestro1.setWrapText(true);
		// Shows how many first-claim affection samples this stratum holds.
		buttonMuestrasAfeccionSiniestro1.setText(buttonMuestrasAfeccionSiniestro1.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getMuestrasAfeccionSiniestro1().size());

		buttonMuestrasAfeccionSiniestro1.getStyleClass().add("botonesVerdes");		
		buttonMuestrasAfeccionSiniestro1.setTextAlignment(TextAlignment.CENTER);
		// Placed under OK in the first affection button column.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones().getChildren().add(buttonMuestrasAfeccionSiniestro1);
		
		/* === voy añadiendo un boton al box con su numero de muestras (que se haya insertado) para la afeccion === */
		Button buttonMuestrasAfeccionTotal = new Button("Muestras");
		buttonMuestrasAfeccionTotal.setPrefSize(90,70);
		buttonMuestrasAfeccionTotal.setWrapText(true);
		buttonMuestrasAfeccionTotal.setText(buttonMuestrasAfeccionTotal.getText() + "\n" + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
				get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).getMuestrasAfeccionTotal().size());

		buttonMuestrasAfeccionTotal.getStyleClass().add("botonesVerdes");		
		buttonMuestrasAfeccionTotal.setTextAlignment(TextAlignment.CENTER);
		// The total affection button heads the second button column.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones2().getChildren().add(buttonMuestrasAfeccionTotal);


		/* *****************************   Asterisco  ******************************* */
		Label labelAsterisco = new Label();
		// A "(*)" marker in red text, placed in the second button column beside the frost row.
		labelAsterisco.setPrefSize(70, 35);
		labelAsterisco.setText("(*)");
		labelAsterisco.getStyleClass().addAll("textoColorRojo","textoTam15");
		// Added after the total button, so the marker lines up with the lower rows of that column.
		muestreo2625CitricosPestanaEstratoController.getvBoxAfeccionBotones2().getChildren().add(labelAsterisco);
		
		/* **** CARGA DE LOS VALORES DE LAS TABLAS PARA LOS MUESTREOS.************ */
		cargarValoresNumMuestrasFijas();
		
		/* ********** EVENTOS para el BOTON MUESTRAS PRODUCION ******** */
		buttonMuestrasProduccion.setOnAction(e -> abrirDetalleAforo(muestreo2625CitricosPestanaEstratoController, e));
		
		/* ********** EVENTOS para el BOTON MUESTRAS SINIESTRO 1 ******** */
		buttonMuestrasAfeccionSiniestro1.setOnAction(e -> abrirDetalleAfeccionSiniestro1(muestreo2625CitricosPestanaEstratoController, e));
		
		/* ********** EVENTOS para el BOTON MUESTRAS TOTAL ******** */
		buttonMuestrasAfeccionTotal.setOnAction(e -> abrirDetalleAfeccionTotal(muestreo2625CitricosPestanaEstratoController, e));
		
		/* ********** EVENTOS para el BOTON OK ******** */
		buttonOk.setOnAction(e -> guardarMuestraDesdeFormulario(cajaFrutosKilosArbol, cajaFrutosSuelo,
				cajaOrgAfeccionCalidad1, cajaOrgAfeccionCalidad2, cajaOrgAfeccionCalidad3, cajaOrgAfeccionCalidad4,
				cajaOrgAfeccionCalidad5, cajaPorcAfeccion, cajaOrgAfeccionCalidad1Total, cajaOrgAfeccionCalidad2Total,
				cajaOrgAfeccionCalidad3Total, cajaOrgAfeccionCalidad4Total, cajaOrgAfeccionCalidad5Total,
				cajaPorcAfeccionTotal, cajaOrgAfeccionHelada1, cajaOrgAfeccionHelada2, cajaOrgAfeccionHelada3,
				cajaOrgAfeccionHelada4, cajaOrgAfeccionHelada5, muestreo2625CitricosPestanaEstratoController, e));
		
		
		/* ****** EVENTOS de campos de aforo y afeccion y afeccion TOTAL *************** */
		
		/* *************   FRUTOS KG/ARBOL, FRUTOS SUELO, CALCULADOS  ************ */
		cajaFrutosKilosArbol.setOnKeyTyped(e -> validarEntradaTablaDecimal4(e));
		// Decimales y formateo a moneda.
		cajaFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>() {
            // Focus listener on the trees-fruit input. It acts only on focus loss and does not
            // write to the model; OK reads the text later.
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // newValue false means focus has left the field.
                if (!newValue) {
                	// A blank field becomes "0,00", so the parse below always gets a number.
                	if(StringUtils.isBlank(cajaFrutosKilosArbol.getText()))
                		cajaFrutosKilosArbol.setText("0,00");
                	
                	// Dots are stripped as thousands separators and the comma becomes the decimal
                	// point, then the value is rounded to 2 places: "1.234,567" becomes 1234.57.
                	cajaFrutosKilosArbol.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosKilosArbol.getText().replace(".", "").replace(",", ".")),2),false).trim()); 
                }
            }
        });
		
		// Same handling for the ground fruit input: key filter, then a blank value turns into
		// "0,00" and the text is reformatted on focus loss.
		cajaFrutosSuelo.setOnKeyTyped(e -> validarEntradaTablaDecimal5(e));
		// Decimales y formateo a moneda.
		cajaFrutosSuelo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaFrutosSuelo.getText()))
                		cajaFrutosSuelo.setText("0,00");
                	
                	cajaFrutosSuelo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(cajaFrutosSuelo.getText().replace(".", "").replace(",", ".")),2),false).trim()); 
                }
            }
        });
		
		/* *************   1,2,3,4,5, CALCULADOS  ************ */
		
		// Afeccion frutos (calidad 1) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad1.setOnKeyTyped(e -> validarEntradaTablaEntera6(e));
		
		// Class 1 input of the first claim. On focus loss it normalizes the count and recomputes
		// the row percentage from all five cells.
		cajaOrgAfeccionCalidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Only focus loss triggers the work, so the percentage does not change while the
                // user types.
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad1.getText()))
                		cajaOrgAfeccionCalidad1.setText("0");
                	
                	// Dots are stripped before Integer.parseInt, so "1.250" becomes 1250. Any
                	// other non-digit throws NumberFormatException inside the listener.
                	cajaOrgAfeccionCalidad1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1.getText().replace(".", "")))); 
                	// Recomputes the row percentage from the five current texts, so a change in
                	// any class updates the read-only cell.
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 2) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad2.setOnKeyTyped(e -> validarEntradaTablaEntera7(e));
		
		cajaOrgAfeccionCalidad2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad2.getText()))
                		cajaOrgAfeccionCalidad2.setText("0");
                	
                	cajaOrgAfeccionCalidad2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 3) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad3.setOnKeyTyped(e -> validarEntradaTablaEntera8(e));
		
		cajaOrgAfeccionCalidad3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad3.getText()))
                		cajaOrgAfeccionCalidad3.setText("0");
                	
                	cajaOrgAfeccionCalidad3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 4) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad4.setOnKeyTyped(e -> validarEntradaTablaEntera9(e));
				
		cajaOrgAfeccionCalidad4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad4.getText()))
                		cajaOrgAfeccionCalidad4.setText("0");
                	
                	cajaOrgAfeccionCalidad4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos (calidad 5) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad5.setOnKeyTyped(e -> validarEntradaTablaEntera10(e));
				
		cajaOrgAfeccionCalidad5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad5.getText()))
                		cajaOrgAfeccionCalidad5.setText("0");
                	
                	cajaOrgAfeccionCalidad5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5.getText().replace(".", "")))); 
                	cajaPorcAfeccion.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1.getText(), cajaOrgAfeccionCalidad2.getText(),
                			cajaOrgAfeccionCalidad3.getText(), cajaOrgAfeccionCalidad4.getText(), cajaOrgAfeccionCalidad5.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 1) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad1Total.setOnKeyTyped(e -> validarEntradaTablaEntera11(e));
		
		// Total affection inputs follow the same pattern as the first-claim row, but they update
		// cajaPorcAfeccionTotal.
		cajaOrgAfeccionCalidad1Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad1Total.getText()))
                		cajaOrgAfeccionCalidad1Total.setText("0");
                	
                	cajaOrgAfeccionCalidad1Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad1Total.getText().replace(".", "")))); 
                	// The total row's percentage depends only on the five total cells, never on
                	// the first-claim row.
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		
		// Afeccion frutos total (calidad 2) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad2Total.setOnKeyTyped(e -> validarEntradaTablaEntera12(e));
		
		cajaOrgAfeccionCalidad2Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad2Total.getText()))
                		cajaOrgAfeccionCalidad2Total.setText("0");
                	
                	cajaOrgAfeccionCalidad2Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad2Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 3) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad3Total.setOnKeyTyped(e -> validarEntradaTablaEntera13(e));
		
		cajaOrgAfeccionCalidad3Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad3Total.getText()))
                		cajaOrgAfeccionCalidad3Total.setText("0");
                	
                	cajaOrgAfeccionCalidad3Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad3Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 4) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad4Total.setOnKeyTyped(e -> validarEntradaTablaEntera14(e));
				
		cajaOrgAfeccionCalidad4Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad4Total.getText()))
                		cajaOrgAfeccionCalidad4Total.setText("0");
                	
                	cajaOrgAfeccionCalidad4Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad4Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		
		// Afeccion frutos total (calidad 5) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionCalidad5Total.setOnKeyTyped(e -> validarEntradaTablaEntera15(e));
				
		cajaOrgAfeccionCalidad5Total.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionCalidad5Total.getText()))
                		cajaOrgAfeccionCalidad5Total.setText("0");
                	
                	cajaOrgAfeccionCalidad5Total.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionCalidad5Total.getText().replace(".", "")))); 
                	cajaPorcAfeccionTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionCalidad1Total.getText(), cajaOrgAfeccionCalidad2Total.getText(),
                			cajaOrgAfeccionCalidad3Total.getText(), cajaOrgAfeccionCalidad4Total.getText(), cajaOrgAfeccionCalidad5Total.getText()));
                }
            }
        });
		

		
		// Afeccion frutos helada (calidad 1) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada1.setOnKeyTyped(e -> validarEntradaTablaEntera16(e));
		
		// Frost class 1. Unlike the other rows, its value is written into the model stratum as
		// soon as focus leaves, without waiting for OK.
		cajaOrgAfeccionHelada1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada1.getText()))
                		cajaOrgAfeccionHelada1.setText("0");
                	
                	    // Normalizes the count first, so the parse below reads digits, with dots
                	    // stripped.
                	    cajaOrgAfeccionHelada1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada1.getText().replace(".", ""))));
                	
                	    // Writes the count to the stratum for this tab, index tab number - 1, so
                	    // "Estrato2" writes estrato 1.
                	    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
        					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados1Helada
        					(Integer.parseInt(cajaOrgAfeccionHelada1.getText().replace(".", "")));
                	  
                    // Recomputes the frost percentage from all five frost cells, using the weights
                    // of the affection table.
                    cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                    
                    
                    // Stores the percentage from the formatted text, so the model and the
                    // read-only cell hold the same rounded value.
                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                    
                }
            }
        });
		
		// Afeccion frutos helada (calidad 2) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada2.setOnKeyTyped(e -> validarEntradaTablaEntera17(e));
		
		// Frost class 2 follows the same pattern: store the count, recompute the percentage, store
		// the percentage.
		cajaOrgAfeccionHelada2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada2.getText()))
                		cajaOrgAfeccionHelada2.setText("0");
                	
                	cajaOrgAfeccionHelada2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada2.getText().replace(".", "")))); 
         	    
                	// Each frost listener writes only its own class count, so the other stored
                	// counts stay as they are.
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados2Helada
					(Integer.parseInt(cajaOrgAfeccionHelada2.getText().replace(".", "")));
                	
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		
		// Afeccion frutos helada (calidad 3) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada3.setOnKeyTyped(e -> validarEntradaTablaEntera18(e));
		
		cajaOrgAfeccionHelada3.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada3.getText()))
                		cajaOrgAfeccionHelada3.setText("0");
                	
                	cajaOrgAfeccionHelada3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada3.getText().replace(".", "")))); 
         	    
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados3Helada
					(Integer.parseInt(cajaOrgAfeccionHelada3.getText().replace(".", "")));
                	
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		
		// Afeccion frutos helada (calidad 4) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada4.setOnKeyTyped(e -> validarEntradaTablaEntera19(e));
				
		cajaOrgAfeccionHelada4.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada4.getText()))
                		cajaOrgAfeccionHelada4.setText("0");
                	
                	cajaOrgAfeccionHelada4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada4.getText().replace(".", "")))); 
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados4Helada
					(Integer.parseInt(cajaOrgAfeccionHelada4.getText().replace(".", "")));
                	
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		
		// Afeccion frutos helada (calidad 5) sobre el total (calidad 1 - 5) 
		cajaOrgAfeccionHelada5.setOnKeyTyped(e -> validarEntradaTablaEntera20(e));
				
		// Frost class 5, the last column. With the default weights this class counts at 100 in the
		// frost percentage.
		cajaOrgAfeccionHelada5.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                	if(StringUtils.isBlank(cajaOrgAfeccionHelada5.getText()))
                		cajaOrgAfeccionHelada5.setText("0");
                	
                	cajaOrgAfeccionHelada5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(cajaOrgAfeccionHelada5.getText().replace(".", "")))); 
                
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectados5Helada
					(Integer.parseInt(cajaOrgAfeccionHelada5.getText().replace(".", "")));
                	
                	cajaPorcHeladaTotal.setText(calculoPorcAfeccionMuestra(cajaOrgAfeccionHelada1.getText(), cajaOrgAfeccionHelada2.getText(),
                			cajaOrgAfeccionHelada3.getText(), cajaOrgAfeccionHelada4.getText(), cajaOrgAfeccionHelada5.getText()));
                	
                	getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().
					get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana()-1).setAfectadosHeladaTotal
					(Utils.stringToBigDecimal(cajaPorcHeladaTotal.getText()));
                }
            }
        });
		}

    /**
     * Media ponderada de los porcentajes de afección de la tabla según el número de frutos de cada calidad.
     */
    private String calculoPorcAfeccionMuestra(String sumaCalidad1, String sumaCalidad2, String sumaCalidad3, String sumaCalidad4, String sumaCalidad5)
    {
        // Weights come from the table in the summary, so a change made through the percentages
        // popup applies on the next recalculation.
        TablaPorcentajesAfeccion tablaPorcentajesAfeccion = this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

        int sumaC1, sumaC2, sumaC3, sumaC4, sumaC5;
        // A blank cell counts as 0 fruits and dots are stripped. "0" and blank give the same
        // weight.
        sumaC1 = StringUtils.isBlank(sumaCalidad1) ? 0 : Integer.parseInt(sumaCalidad1.replace(".", ""));
        sumaC2 = StringUtils.isBlank(sumaCalidad2) ? 0 : Integer.parseInt(sumaCalidad2.replace(".", ""));
        sumaC3 = StringUtils.isBlank(sumaCalidad3) ? 0 : Integer.parseInt(sumaCalidad3.replace(".", ""));
        sumaC4 = StringUtils.isBlank(sumaCalidad4) ? 0 : Integer.parseInt(sumaCalidad4.replace(".", ""));
        sumaC5 = StringUtils.isBlank(sumaCalidad5) ? 0 : Integer.parseInt(sumaCalidad5.replace(".", ""));

        // Weighted sum. With the default weights 0, 25, 0, 0, 100 and counts 10, 4, 0, 0, 2, it is
        // 4×25 + 2×100 = 300.
        double sumatorio = sumaC1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() + sumaC2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue() + sumaC3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() + sumaC4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue() + sumaC5 * tablaPorcentajesAfeccion.getAfeccionCalidad5().doubleValue();
        // Total fruits counted across the five classes, 16 in the example above.
        double denominador = sumaC1 + sumaC2 + sumaC3 + sumaC4 + sumaC5;

        // 300 / 16 = 18.75. When all counts are zero the result is 0, not a division by zero.
        BigDecimal porcentajeAfeccionBigDecimal = denominador == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(sumatorio / denominador, 2));

        // Returns the percentage rounded again to 2 places, passed to FormatUtils and trimmed, as
        // the text of the read-only percentage cells.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeAfeccionBigDecimal.doubleValue(), 2), false).trim();
    }

    /**
     * Fills the stratum's own fields from its model entry and stores its three sample counts.
     * Listeners are attached first so the later writes meet the live controls.
     */
    private void cargarDemasValores(Muestreo2625CitricosPestanaEstratoController controller)
    {
        // The listeners react only to focus changes, so the setText calls below do not trigger
        // them.
        loadListenersEstrato(controller);
        // New strata have an empty name, so a new tab shows a blank name field.
        controller.getTextFieldNombre().setText(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNombreEstrato());
        controller.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroArboles()));
        // The kilo values are dereferenced without a null check. inicializarEstratos sets them to
        // zero, and loaded strata need them set.
        controller.getTextFieldKilosArbol().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getKilosArbol().doubleValue(), 2), false).trim());
        controller.getTextFieldKilosSuelo().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getKilosSuelo().doubleValue(), 2), false).trim());
        controller.getTextFieldKilosTotal().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getKilosTotal().doubleValue(), 2), false).trim());
        controller.getTextFieldProduccionArbol().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaArbol()));
        controller.getTextFieldProduccionSuelo().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaSuelo()));
        controller.getTextFieldProduccionTotal().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaHC()));

        // Stores this stratum's counts as samples times units: 3 first-claim samples with 2 units
        // give 6.
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).setNumeroMuestrasAfeccion1StroEstrato(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getMuestrasAfeccionSiniestro1().size() * this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas());
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).setNumeroMuestrasAfeccionTotalEstrato(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getMuestrasAfeccionTotal().size() * this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas());
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).setNumeroMuestrasProduccionEstrato(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getMuestrasProduccion().size() * this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas());


        // Shows the stratum counts just stored, not the raw list sizes.
        controller.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroMuestrasProduccionEstrato()));
        controller.getTextFieldNumMuesAfec1().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroMuestrasAfeccion1StroEstrato()));
        controller.getTextFieldNumMuesAfec2().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroMuestrasAfeccionTotalEstrato()));

        // textFieldProdAfecHC shows produccionAfectadaTotal and textFieldProdTotal shows
        // produccionAfectadaTotalTotal.
        controller.getTextFieldProdAfecHC().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaTotal()));
        controller.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaTotalTotal()));

        // Late-visit ground fruits with two decimals. The value must be non-null; new strata start
        // at zero.
        controller.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getFrutosSueloVisitasTardiasAnteriores().doubleValue(), 2), false).trim());


        // A null relacion25 leaves the label blank. Otherwise it shows with two decimals and a "%"
        // suffix.
        if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getRelacion25() != null) {
            controller.getLabelRelacion25().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getRelacion25().doubleValue(), 2)), false).trim() + "%");
        } else {
            controller.getLabelRelacion25().setText("");
        }
    }

    /**
     * Attaches the key filters and focus listeners of one tab's name, tree count and late-visit
     * fields. Each rebuild makes new controllers, so these run once per tab built.
     */
    private void loadListenersEstrato(Muestreo2625CitricosPestanaEstratoController muestreo2625CitricosPestanaEstratoController)
    {

        // Key filter for the name. The length rule comes from
        // ValidacionPeritoUtils.lenghtValidation.
        muestreo2625CitricosPestanaEstratoController.getTextFieldNombre()
                                                    .setOnKeyTyped(event -> validarEntradaEstratoLongitud21(event));

        // Saves the stratum name to the model when the field loses focus.
        muestreo2625CitricosPestanaEstratoController.getTextFieldNombre()
                                                    .focusedProperty()
                                                    .addListener(new ChangeListener<Boolean>()
                                                    {
                                                        @Override
                                                        public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue)
                                                        {
                                                            // Acts only on focus loss.
                                                            if (!newValue) {
                                                                if (StringUtils.isBlank(muestreo2625CitricosPestanaEstratoController.getTextFieldNombre().getText())) {
                                                                    // A whitespace-only name is stored as an empty
                                                                    // string.
                                                                    muestreo2625CitricosPestanaEstratoController.getTextFieldNombre().setText("");
                                                                }
                                                                // Guards the model lookup when there is no current
                                                                // valuation.
                                                                if (getTasacionHC() != null) {
                                                                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana() - 1).
                                                                                                                                                                           setNombreEstrato(muestreo2625CitricosPestanaEstratoController.getTextFieldNombre().getText());
                                                                }

                                                            }
                                                        }
                                                    });


        // Key filter for the tree count, with 5 as the length argument.
        muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles()
                                                    .setOnKeyTyped(event -> validarEntradaEstratoEntera22(event));

        // On focus loss: store the tree count, reformat it and recalculate the whole sampling.
        muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles()
                                                    .focusedProperty()
                                                    .addListener(new ChangeListener<Boolean>()
                                                    {
                                                        @Override
                                                        public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue)
                                                        {
                                                            if (!newValue) {
                                                                if (StringUtils.isBlank(muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().getText())) {
                                                                    // A blank count becomes 0 trees, so Integer.parseInt
                                                                    // below always receives digits.
                                                                    muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().setText("0");
                                                                }
                                                                if (getTasacionHC() != null) {
                                                                    // Stores the count at tab number - 1 after stripping
                                                                    // dots, so "1.200" becomes 1200.
                                                                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana() - 1).
                                                                                                                                                                           setNumeroArboles(Integer.parseInt(muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));
                                                                    // Rewrites the text in display format before the
                                                                    // recalculation reloads the tab anyway.
                                                                    muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(Integer.parseInt(muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", ""))));
                                                                    // Recalculates and reloads every field. This
                                                                    // rebuilds all tabs, including the one that holds
                                                                    // this field.
                                                                    realizacionCalculosDobleAfeccion();
                                                                }
                                                            }
                                                        }
                                                    });

        // Key filter for late-visit ground fruits, passing 4 and 2 to the decimal validator.
        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia()
                                                    .setOnKeyTyped(event -> validarEntradaEstratoDecimal23(event));

        // On focus loss: store the late-visit value, reformat it and recalculate.
        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue)
            {
                if (!newValue) {

                    // A blank value becomes "0,00" before parsing.
                    if (StringUtils.isBlank(muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().getText())) {
                        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
                    }

                    if (getTasacionHC() != null) {


                        // Dots are stripped and the comma becomes the decimal point before
                        // conversion, so "1.234,5" is stored as 1234.5.
                        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana() - 1).
                                                                                                                                                                               setFrutosSueloVisitasTardiasAnteriores(Utils.stringToBigDecimal(muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")));
                        // Display format with 2 decimals, from the same normalized text.
                        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().setText
                                (
                                        FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")), 2), false).trim()
                                );

                        // Runs the calculations with the new value and rebuilds the form.
                        realizacionCalculosDobleAfeccion();

                    }
                }
            }
        });

    }
    	
	/**
	 * Attaches the key filters and focus listeners of the summary fields, the two combos and the
	 * tab pane. init calls it once, after the first load.
	 */
	private void loadListeners() {
		
		//Afeccion calidad total
		textFieldAfCal1.setOnKeyTyped(event -> validarEntradaDecimal24(event));
		// Claim quality affection, total. On focus loss the value is stored and reformatted, and
		// in the "NO" case two coefficients are recomputed.
		textFieldAfCal1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				// Acts only when focus leaves.
				if (!newPropertyValue) {
					// A blank field becomes "0,00", so storing and formatting never see an empty
					// string.
					if(StringUtils.isBlank(textFieldAfCal1.getText())) textFieldAfCal1.setText("0,00");
					if (getTasacionHC()!=null) {
						// The raw text goes to Utils.stringToBigDecimal as typed. Only the display
						// copy below swaps the comma for a dot before parsing.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(Utils.stringToBigDecimal(textFieldAfCal1.getText()));
						// Reformatted to two decimals after the model has been updated.
						textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal1.getText().replace(",", ".")), 2), false).trim());
					}
					// Only when the summary is typed in by hand: the coefficients are recomputed,
					// but the form is not reloaded here.
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						// Passes last year's insured production, the first capital's main quantity
						// and PRE, each 0.0 when null, plus the string "2", to a new
						// CalculoCitricoDobleAfeccion instance.
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						// Runs after the guarantee extension coefficient, on a separate new
						// instance.
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Afeccion calidad siniestro
		textFieldAfCal2.setOnKeyTyped(event -> validarEntradaDecimal25(event));
		// Quality affection of claim 1: the same store, reformat and "NO" recalculation steps as
		// the total.
		textFieldAfCal2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldAfCal2.getText())) textFieldAfCal2.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(Utils.stringToBigDecimal(textFieldAfCal2.getText()));
						textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal2.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Afeccion en cantidad
		textFieldAfeccionCantidad.setOnKeyTyped(event -> validarEntradaDecimal26(event));
		// Quantity affection: the same steps, stored into afeccionCantidad.
		textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldAfeccionCantidad.getText())) textFieldAfeccionCantidad.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	
		
		//Produccion afectada HC
		textFieldProduccionAfectadaHC.setOnKeyTyped(event -> validarEntradaEntera27(event));
		// Affected production of the field sheet, an integer field: blank becomes "0" and dots are
		// stripped before parsing.
		textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) textFieldProduccionAfectadaHC.setText("0");
					if (getTasacionHC()!=null) {
						// Stores the parsed integer, so "15.000" is stored as 15000.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
	
		//PRE muestreo
		textFieldPRE.setOnKeyTyped(event -> validarEntradaEntera28(event));
		// PRE, an integer value. The "NO" branch below then reads the PRE just stored.
		textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPRE.getText())) textFieldPRE.setText("0");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	
		
		//PRF muestreo
		textFieldPRF.setOnKeyTyped(event -> validarEntradaEntera29(event));
		// PRF, an integer value, with the same store, reformat and "NO" recalculation steps.
		textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPRF.getText())) textFieldPRF.setText("0");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	

		//% de dano en cantidad
		textFieldPorcentajeDanoCantidad1.setOnKeyTyped(event -> validarEntradaDecimal30(event));
		
		// Quantity damage of claim 1, stored into danioCantidad1 and then reformatted.
		textFieldPorcentajeDanoCantidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeDanoCantidad1.getText())) textFieldPorcentajeDanoCantidad1.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad1.getText()));
						textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad1.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Cantidad 2 siniestro 1
		textFieldCan2Stro1.setOnKeyTyped(event -> validarEntradaDecimal31(event));
		
		// Second quantity damage of claim 1, stored into danioCantidad2Siniestro1.
		textFieldCan2Stro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldCan2Stro1.getText())) textFieldCan2Stro1.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(Utils.stringToBigDecimal(textFieldCan2Stro1.getText()));
						textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro1.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});
		
		//Cantidad 2 siniestro 2
		textFieldCan2Stro2.setOnKeyTyped(event -> validarEntradaDecimal32(event));
		
		// Second quantity damage of claim 2, stored into danioCantidad2Siniestro2.
		textFieldCan2Stro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldCan2Stro2.getText())) textFieldCan2Stro2.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(Utils.stringToBigDecimal(textFieldCan2Stro2.getText()));
						textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro2.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});		
		
		//% calidad siniestro1
		textFieldPorcentajeCalStro1.setOnKeyTyped(event -> validarEntradaDecimal33(event));
		
		// Second quality damage of claim 1, stored into danioCalidad2Siniestro1.
		textFieldPorcentajeCalStro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeCalStro1.getText())) textFieldPorcentajeCalStro1.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(Utils.stringToBigDecimal(textFieldPorcentajeCalStro1.getText()));
						textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro1.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});		

		//% calidad siniestro2
		textFieldPorcentajeCalStro2.setOnKeyTyped(event -> validarEntradaDecimal34(event));
		
		// Second quality damage of claim 2, stored into danioCalidad2Siniestro2.
		textFieldPorcentajeCalStro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeCalStro2.getText())) textFieldPorcentajeCalStro2.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(Utils.stringToBigDecimal(textFieldPorcentajeCalStro2.getText()));
						textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro2.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	
		
		//Valor %dano
		textFieldPorcentajeDano.setOnKeyTyped(event -> validarEntradaDecimal35(event));
		
		// Overall damage percentage, stored into danio.
		textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldPorcentajeDano.getText())) textFieldPorcentajeDano.setText("0,00");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
						textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2), false).trim());
					}
					if(hojaCampoMuestreoController.ComboBoxConMuestreo.getValue().equals("NO")){
						new CalculoCitricoDobleAfeccion().calculoCoefExtensionGarantias(
							getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().doubleValue(), 
							((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0.0 : 
								((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre() == null ? 0.0 : 
								getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue(),
							"2");
						new CalculoCitricoDobleAfeccion().calculoCoeficienteRecoleccion();
					}
				}
			}
		});	

		//Produccion asegurada ano anterior
		textFieldProdAsegAnterior.setOnKeyTyped(event -> validarEntradaEntera36(event));
		
		// Last year's insured production: stored, reformatted and, in either sampling mode,
		// followed by a full recalculation and reload.
		textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldProdAsegAnterior.getText())) textFieldProdAsegAnterior.setText("0");
					if (getTasacionHC()!=null) {
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", "")));
						textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".", ""))));
						
						// Unlike the fields above, this change reruns the factory calculation and
						// reloads the form regardless of the sampling combo.
						realizacionCalculosDobleAfeccion();
					}
				}
			}
		});	
		
		//Inc Danos
		comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {
			// Stores the SI/NO choice and recalculates. It fires only on a real change, so a
			// reload selecting the same value again does nothing.
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Skips null or blank values, for example while the selection is being cleared.
				if(!StringUtils.isBlank(newValue)){
					// Maps the text back through SiNo.fromValue, so the items must stay the exact
					// values "SI" and "NO".
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosSN(SiNo.fromValue(newValue));
					
					//Hay que realizar los calculos con los nuevos datos introducidos por el usuario
					realizacionCalculosDobleAfeccion();
				}
			}
		});
		
		//Tipo de Muestra
		comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
			// Stores the sample type as the selected index plus 1 and recalculates.
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if(!StringUtils.isBlank(newValue)){
					// The index is read from the selection model, not from newValue, so "Frutos"
					// stores 2 whatever its label text.
					getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex()+1);
					
					//Hay que realizar los calculos con los nuevos datos introducidos por el usuario
					realizacionCalculosDobleAfeccion();
				}
			}
		});
		
		//Frutos por kilo
		textFieldFrutosKilo.setOnKeyTyped(event -> validarEntradaDecimal37(event));
		
		// Fruits per kilo, rounded to one decimal. It is stored from normalized text and triggers
		// a recalculation.
		textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					// The blank default has one decimal, matching this field's one-decimal format.
					if(StringUtils.isBlank(textFieldFrutosKilo.getText())) textFieldFrutosKilo.setText("0,0");
					if (getTasacionHC()!=null) {
						// Dots are stripped and the comma becomes the decimal point before
						// conversion, so "1.234,5" is stored as 1234.5.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
						// Rounded to one decimal for display, the same precision
						// cargarValoresFijos uses.
						textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")), 1), false).trim());
						
						//Hay que realizar los calculos con los nuevos datos introducidos por el usuario
						realizacionCalculosDobleAfeccion();
					}
				}
			}
		});
		
		//Unidades muestreadas
		textFieldUnidadesMuestreadas.setOnKeyTyped(event -> validarEntradaEntera38(event));
		
		// Sample units. This field is editable only while no stratum holds samples, because
		// habilitarDeshabilitarUnidadesMuestreadas disables it otherwise.
		textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas()));
					if (getTasacionHC()!=null) {
						// A blank field keeps the stored units, so the sample counts stay as they were.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
						// Reformats the units, with dots stripped before parsing.
						textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
												
						// The recalculation and reload multiply every stratum's counts by the new
						// units, so 3 samples with 2 units show as 6.
						realizacionCalculosDobleAfeccion();
					}
				}
			}
		});
		
		//Incremento danios altos
		textFieldDaniosAltos.setOnKeyTyped(event -> validarEntradaDecimal39(event));
		
		// Damage increment: stored and reformatted only. No recalculation and no "NO" branch
		// follow.
		textFieldDaniosAltos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
				if (!newPropertyValue) {
					if(StringUtils.isBlank(textFieldDaniosAltos.getText())) textFieldDaniosAltos.setText("0,00");
					if (getTasacionHC()!=null) {
						// Stores the raw text through Utils.stringToBigDecimal, as the other
						// two-decimal summary fields do.
						getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDanios(Utils.stringToBigDecimal(textFieldDaniosAltos.getText()));
						textFieldDaniosAltos.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDaniosAltos.getText().replace(",", ".")), 2), false).trim());
					}
				}
			}
		});
		
		// Tracks the selected tab, so each rebuild can reselect the same stratum.
		tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener( new ChangeListener<Tab>() {
				@Override
			    public void changed(ObservableValue<? extends Tab> ov, Tab t, Tab t1) {
					// t1 is null when the selection is cleared, for example when cargarEstratos
					// empties the pane.
					if(t1!=null){
						if(t1.getTabPane()!=null){
			    			// A removed tab has no TabPane, so the index is read only while the
			    			// tab is still attached.
			    			pestanaSeleccionada=t1.getTabPane().getSelectionModel().getSelectedIndex();
			    		}
					}   
			    }
      		});
		
	}
	
	/********************BEHAVIOR***********************/
	
	private void guardarMuestraEnModeloDeDatos(List<String> valoresFormulario, int posicionEstrato) {
		
		// comprobamos que muestras hay que guardar
		boolean hayQueGuardarMuestraAforo = this.hayQueGuardarMuestraAforo(valoresFormulario.get(0), valoresFormulario.get(1));
		// The form list has positions 0 and 1 for the fruits, 2–6 for the first-claim counts, 7
		// for their percentage, 8–12 for the total counts, 13 for their percentage and 14–18 for
		// the frost counts. The frost counts reach the model through their focus listeners
		// instead.
		boolean hayQueGuardarMuestraAfeccionSiniestro1 = this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(2), valoresFormulario.get(3), valoresFormulario.get(4), valoresFormulario.get(5), valoresFormulario.get(6));
		// Each group is saved independently: an OK with only total counts appends a total sample
		// and nothing else.
		boolean hayQueGuardarMuestraAfeccionTotal = this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(8), valoresFormulario.get(9), valoresFormulario.get(10), valoresFormulario.get(11), valoresFormulario.get(12));

		// Comprobaciones sobre rellenado de campos obligatorios del formulario
		if (hayQueGuardarMuestraAforo) {
			// crear muestra
			MuestraProduccion muestraProduccion = new MuestraProduccion();
			// Valores obligatorios
			muestraProduccion.setFrutosKgArbol(StringUtils.isBlank(valoresFormulario.get(0)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(0).replace(".", "").replace(",", ".")));
			// Fruit texts are normalized like the other decimals: dots stripped, comma to dot. A
			// blank one is stored as zero.
			muestraProduccion.setFrutosSuelo(StringUtils.isBlank(valoresFormulario.get(1)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(1).replace(".", "").replace(",", ".")));
			// Appends to the stratum at posicionEstrato, the tab number minus one. At most one
			// production sample is added per OK.
			List<MuestraProduccion> muestrasProducccion = ((Estrato26X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(posicionEstrato)).getMuestrasProduccion();
			muestrasProducccion.add(muestraProduccion);
		}
		if (hayQueGuardarMuestraAfeccionSiniestro1) {
			// crear muestra
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			// Valores obligatorios
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresFormulario.get(2)) ? 0 : Integer.parseInt(valoresFormulario.get(2).replace(".", "")));
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresFormulario.get(3)) ? 0 : Integer.parseInt(valoresFormulario.get(3).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresFormulario.get(4)) ? 0 : Integer.parseInt(valoresFormulario.get(4).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresFormulario.get(5)) ? 0 : Integer.parseInt(valoresFormulario.get(5).replace(".", "")));
			muestraAfeccion.setAfectados5(StringUtils.isBlank(valoresFormulario.get(6)) ? 0 : Integer.parseInt(valoresFormulario.get(6).replace(".", "")));
			// The percentage is taken from the read-only cell as shown, through
			// Utils.stringToBigDecimal without normalization.
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresFormulario.get(7)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(7)));
			// Appends one first-claim affection sample. Saving it again creates a duplicate;
			// nothing here checks for one.
			List<MuestraAfeccion> muestrasAfeccionSiniestro1 = ((Estrato26X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(posicionEstrato)).getMuestrasAfeccionSiniestro1();
			muestrasAfeccionSiniestro1.add(muestraAfeccion);
		}
		if (hayQueGuardarMuestraAfeccionTotal) {
			// crear muestra
			MuestraAfeccion muestraAfeccion = new MuestraAfeccion();
			// Valores obligatorios
			muestraAfeccion.setAfectados1(StringUtils.isBlank(valoresFormulario.get(8)) ? 0 : Integer.parseInt(valoresFormulario.get(8).replace(".", "")));
			// The total group repeats the first-claim mapping on positions 8–12.
			muestraAfeccion.setAfectados2(StringUtils.isBlank(valoresFormulario.get(9)) ? 0 : Integer.parseInt(valoresFormulario.get(9).replace(".", "")));
			muestraAfeccion.setAfectados3(StringUtils.isBlank(valoresFormulario.get(10)) ? 0 : Integer.parseInt(valoresFormulario.get(10).replace(".", "")));
			muestraAfeccion.setAfectados4(StringUtils.isBlank(valoresFormulario.get(11)) ? 0 : Integer.parseInt(valoresFormulario.get(11).replace(".", "")));
			muestraAfeccion.setAfectados5(StringUtils.isBlank(valoresFormulario.get(12)) ? 0 : Integer.parseInt(valoresFormulario.get(12).replace(".", "")));
			// Position 13 is the total row's computed percentage.
			muestraAfeccion.setPorcentajeAfeccionMuestra(StringUtils.isBlank(valoresFormulario.get(13)) ? new BigDecimal(0) : Utils.stringToBigDecimal(valoresFormulario.get(13)));
			// Appends one total affection sample to the same stratum.
			List<MuestraAfeccion> muestrasAfeccionTotal = ((Estrato26X)this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(posicionEstrato)).getMuestrasAfeccionTotal();			
			muestrasAfeccionTotal.add(muestraAfeccion);
		} 
	}

	/**
	 * True when either fruit value parses to non-zero. "0,00" and blank do not save a sample,
	 * while "12,5" does, read as 12.5.
	 */
	public boolean hayQueGuardarMuestraAforo(String frutosKgArbol, String frutosSuelo) {
		// Each text is normalized before conversion: "1.234,5" becomes "1234.5".
		if ((!StringUtils.isBlank(frutosKgArbol) 
				&& Utils.stringToBigDecimal(frutosKgArbol.replace(".", "").replace(",", ".")).doubleValue()!=0) 
				|| (!StringUtils.isBlank(frutosSuelo) 
				&& Utils.stringToBigDecimal(frutosSuelo.replace(".", "").replace(",", ".")).doubleValue()!=0)) {
			// A single non-zero value is enough to save the production sample.
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Dots are stripped as thousands separators before Integer.parseInt, as in the save path. Any
	 * comma or other non-digit throws NumberFormatException. As with yield, "0" counts as empty.
	 */
	public boolean hayQueGuardarMuestraAfeccion(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
		// True as soon as one class parses to non-zero. Evaluation stops there, so later texts are
		// not parsed.
		if ((!StringUtils.isBlank(afectados1) 
				&& Integer.parseInt(afectados1.replace(".", ""))!=0) 
				|| (!StringUtils.isBlank(afectados2) 
				&& Integer.parseInt(afectados2.replace(".", ""))!=0) 
				|| (!StringUtils.isBlank(afectados3) 
				&& Integer.parseInt(afectados3.replace(".", ""))!=0)
				|| (!StringUtils.isBlank(afectados4) 
				&& Integer.parseInt(afectados4.replace(".", ""))!=0)
				|| (!StringUtils.isBlank(afectados5) 
				&& Integer.parseInt(afectados5.replace(".", ""))!=0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Runs the calculator chosen by FactoriaCalculos from the header model, the sampling type and
	 * the calculation type. It then reloads every field and rebuilds all tabs from the updated
	 * model.
	 */
	public void realizacionCalculosDobleAfeccion() {
		// realizamos los calculos
		 FactoriaCalculos.getInstance().obtenerCalculo(this.getTasacionHC().getCabecera().getModelo(), this.getTasacionHC().getPeritacion().getTipoMuestreo(), this.getTasacionHC().getPeritacion().getTipoCalculo())
		.realizarCalculos();		
		
		// Actualizacion valores en formulario
		this.loadValues();
	}
	
	/**
	 * Locks the units field while any total sample count in the summary is non-zero. Changing
	 * units then would rescale counts of samples already taken.
	 */
	private void habilitarDeshabilitarUnidadesMuestreadas() {
		// Reads the totals stored by cargarValoresNumMuestrasFijas, so that method must have run
		// on the current samples first.
		if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasProduccionEstrato().intValue() != 0 
				|| this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion1StroEstrato().intValue() != 0 
				|| this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccionTotalEstrato().intValue() != 0) {
			// Disabled rather than made read-only, so the field cannot receive focus and its
			// listener does not fire.
			this.textFieldUnidadesMuestreadas.setDisable(true);
		} else {
			this.textFieldUnidadesMuestreadas.setDisable(false);
		}		
	}
	
	/*******************GETTERS SETTERS*****************/
		
	public String[] getCombosMuestreo() {
		return combosMuestreo;
	}

	public void setCombosMuestreo(String[] combosMuestreo) {
		this.combosMuestreo = combosMuestreo;
	}

	public HojaCampoMuestreoController getHojaCampoMuestreoController() {
		return hojaCampoMuestreoController;
	}

	/**
	 * Must be called before init, which reads both combos of the given controller.
	 */
	public void setHojaCampoMuestreoController(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}

	/**
	 * Returns the tab controllers of the latest rebuild, or null before the first load.
	 */
	public List<Muestreo2625CitricosPestanaEstratoController> getListadoEstratos() {
		return listadoEstratos;
	}

	/**
	 * Replaces the list reference only. cargarEstratos assigns a new list on every reload
	 * regardless.
	 */
	public void setListadoEstratos(List<Muestreo2625CitricosPestanaEstratoController> listadoEstratos) {
		this.listadoEstratos = listadoEstratos;
	}
	
	// Consultas
	
	public TasacionHC getTasacionHC() {
		// Reads the static MainApp.tasacionHC on every call, so all methods act on whatever
		// valuation is current at that moment.
		return MainApp.tasacionHC;
	}
	/********************VALIDATIONS*******************/
	
	private static void validarEntradaDecimal39(KeyEvent e) {

		// Key filter for the damage increment. It passes 3 and 2 to
		// ValidacionPeritoUtils.decimalValidationAndLengthAndDec. Like every filter below it is
		// static and keeps no state.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaEntera38(KeyEvent e) {
		// Key filter for the sample units, passing a length argument of 2.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 2));
	}
	
	private static void validarEntradaDecimal37(KeyEvent e) {

		// Key filter for fruits per kilo. It passes 4 and 1, unlike the 3 and 2 used by the
		// percentage fields.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 1));
	}

	private static void validarEntradaEntera36(KeyEvent e) {
		// Key filter for last year's insured production, passing a length argument of 9.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}
	
	private static void validarEntradaDecimal35(KeyEvent e) {

		// Key filter for the overall damage percentage, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaDecimal34(KeyEvent e) {

		// Key filter for the second quality damage of claim 2, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal33(KeyEvent e) {

		// Key filter for the second quality damage of claim 1, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal32(KeyEvent e) {

		// Key filter for the second quantity damage of claim 2, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal31(KeyEvent e) {

		// Key filter for the second quantity damage of claim 1, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal30(KeyEvent e) {

		// Key filter for the quantity damage of claim 1, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaEntera29(KeyEvent e) {
		// Key filter for PRF, passing a length argument of 9.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}
	
	private static void validarEntradaEntera28(KeyEvent e) {
		// Key filter for PRE, passing a length argument of 9.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}
	
	private static void validarEntradaEntera27(KeyEvent e) {
		// Key filter for the affected production of the field sheet, passing a length argument of
		// 9.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 9));
	}

	private static void validarEntradaDecimal26(KeyEvent e) {

		// Key filter for quantity affection, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaDecimal25(KeyEvent e) {

		// Key filter for quality affection of claim 1, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}

	private static void validarEntradaDecimal24(KeyEvent e) {

		// Key filter for the total quality affection, passing 3 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
	}
	
	private static void validarEntradaEstratoDecimal23(KeyEvent e) {

		// Key filter for the stratum's late-visit fruits, passing 4 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	private static void validarEntradaEstratoEntera22(KeyEvent e) {
		// Key filter for the stratum tree count, passing a length argument of 5.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaEstratoLongitud21(KeyEvent e) {
		// Key filter for the stratum name, delegated to ValidacionPeritoUtils.lenghtValidation.
		ValidacionPeritoUtils.lenghtValidation(e);
	}
	
	private static void validarEntradaTablaEntera20(KeyEvent e) {
		// Key filter for frost class 5, passing a length argument of 5, as do all the grid count
		// cells.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}

	private static void validarEntradaTablaEntera19(KeyEvent e) {
		// Key filter for frost class 4.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera18(KeyEvent e) {
		// Key filter for frost class 3.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}

	private static void validarEntradaTablaEntera17(KeyEvent e) {
		// Key filter for frost class 2.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}

	private static void validarEntradaTablaEntera16(KeyEvent e) {
		// Key filter for frost class 1.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera15(KeyEvent e) {
		// Key filter for class 5 of the total affection row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera14(KeyEvent e) {
		// Key filter for class 4 of the total affection row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera13(KeyEvent e) {
		// Key filter for class 3 of the total affection row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera12(KeyEvent e) {
		// Key filter for class 2 of the total affection row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera11(KeyEvent e) {
		// Key filter for class 1 of the total affection row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera10(KeyEvent e) {
		// Key filter for class 5 of the first-claim row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera9(KeyEvent e) {
		// Key filter for class 4 of the first-claim row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera8(KeyEvent e) {
		// Key filter for class 3 of the first-claim row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	
	private static void validarEntradaTablaEntera7(KeyEvent e) {
		// Key filter for class 2 of the first-claim row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaEntera6(KeyEvent e) {
		// Key filter for class 1 of the first-claim row.
		Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5));
	}
	
	private static void validarEntradaTablaDecimal5(KeyEvent e) {
		
		// Key filter for the ground fruit input, passing 4 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}
	
	private static void validarEntradaTablaDecimal4(KeyEvent e) {
		
		// Key filter for the trees-fruit input, passing 4 and 2.
		Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 4, 2));
	}

	/*************************ACTIONS***********************/
	
	private void guardarMuestraDesdeFormulario(AgroTextFieldNumerico frutosG1, AgroTextFieldNumerico frutosS1, 
			AgroTextFieldNumerico afectadosG1, AgroTextFieldNumerico afectadosG2, AgroTextFieldNumerico afectadosG3, AgroTextFieldNumerico afectadosG4, AgroTextFieldNumerico afectadosG5, AgroTextFieldNumerico premuestraAfeccion1,
			AgroTextFieldNumerico afectadosP1, AgroTextFieldNumerico afectadosP2, AgroTextFieldNumerico afectadosP3, AgroTextFieldNumerico afectadosP4, AgroTextFieldNumerico afectadosP5, AgroTextFieldNumerico premuestraAfeccionTotal,			
			AgroTextFieldNumerico afectadosM1, AgroTextFieldNumerico afectadosM2, AgroTextFieldNumerico afectadosM3, AgroTextFieldNumerico afectadosM4, AgroTextFieldNumerico afectadosM5, Muestreo2625CitricosPestanaEstratoController pestanaEstrato, ActionEvent e) {

		// Obtenemos vlores de campos de texto
		List<String> valoresFormulario = Arrays.asList(frutosG1.getText(), frutosS1.getText(), 
				afectadosG1.getText(), afectadosG2.getText(), afectadosG3.getText(), afectadosG4.getText(), afectadosG5.getText(), premuestraAfeccion1.getText(),
				afectadosP1.getText(), afectadosP2.getText(), afectadosP3.getText(), afectadosP4.getText(), afectadosP5.getText(), premuestraAfeccionTotal.getText(),			
				afectadosM1.getText(), afectadosM2.getText(), afectadosM3.getText(), afectadosM4.getText(), afectadosM5.getText());
		//Comprobacion de valores de entrada
		if (this.validarValoresEntrada(valoresFormulario, pestanaEstrato.getTextFieldNumArboles().getText())) {
			// guardar muestra en el modelo de datos
			this.guardarMuestraEnModeloDeDatos(valoresFormulario, pestanaEstrato.getNumeroPestana().intValue()-1);
			// realizamos calculos totales
			this.realizacionCalculosDobleAfeccion();		
			// habilitamos o deshabilitamos las unidades muestreadas segun las muestras guardadas
			this.habilitarDeshabilitarUnidadesMuestreadas();
		} 
	}
	
	/**
	 * Gate run by the OK button before anything is saved. It fails when the tree count text is
	 * blank or when none of the four groups (fruits, first claim, total, frost) holds a non-zero
	 * value.
	 */
	private boolean validarValoresEntrada(List<String> valoresFormulario, String textFieldNumArboles) {
		// The tree count is checked only for blankness. "0" passes this test.
		if (StringUtils.isBlank(textFieldNumArboles) || (
				!this.hayQueGuardarMuestraAforo(valoresFormulario.get(0), valoresFormulario.get(1)) && 
				!this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(2), valoresFormulario.get(3), valoresFormulario.get(4), valoresFormulario.get(5), valoresFormulario.get(6)) && 
				!this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(8), valoresFormulario.get(9), valoresFormulario.get(10), valoresFormulario.get(11), valoresFormulario.get(12)) &&
				!this.hayQueGuardarMuestraAfeccion(valoresFormulario.get(14), valoresFormulario.get(15), valoresFormulario.get(16), valoresFormulario.get(17), valoresFormulario.get(18)))) {
			// Returning false makes OK do nothing: no sample is saved, no recalculation runs and
			// the form is not reloaded.
			return false;
		}		
		return true;
	}
	
	/**
	 * Forwards the total affection samples button to the tab controller that owns the detail view.
	 */
	private static void abrirDetalleAfeccionTotal(Muestreo2625CitricosPestanaEstratoController controller, ActionEvent e) {
		
		// The tab controller, which the lambda captured when the tab was built, handles the event.
		controller.abrirDetalleMuestrasAfeccionTotal(e);
	}
	
	/**
	 * Forwards the first-claim samples button to its tab controller.
	 */
	private static void abrirDetalleAfeccionSiniestro1(Muestreo2625CitricosPestanaEstratoController controller, ActionEvent e) {
		
		// Passes the action event through unchanged.
		controller.abrirDetalleMuestrasAfeccionSiniestro1(e);
	}

	/**
	 * Forwards the production samples button to its tab controller.
	 */
	private static void abrirDetalleAforo(Muestreo2625CitricosPestanaEstratoController controller, ActionEvent e) {
		
		// The tab controller opens its production sample detail for this event.
		controller.abrirDetalleMuestrasAforo(e);
	}

}
