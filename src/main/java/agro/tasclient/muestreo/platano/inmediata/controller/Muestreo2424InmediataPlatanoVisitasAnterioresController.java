/*
 * Shows one stratum's previous-visit banana sampling data in a popup and writes it back into the
 * current appraisal. init receives the stratum tab controller and the main sampling controller. It
 * takes the current appraisal from the static MainApp.tasacionHC and the previous appraisal from
 * the main controller, then fills the header fields, a four-row table and the result labels. Table
 * rows 0 and 1 (days and % Recol. per column) come from the current stratum's stored "anterior"
 * block or from type defaults. Rows 2 and 3 and the labels come from the previous appraisal's
 * stratum at the same index.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.platano.inmediata.model.TablaMuestreoVisitaAnterior;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetalleDef;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;
import es.agroseguro.tipostablet2020.SiNo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Keeps no model of its own. Every read and write goes through the stratum lists of the two
 * appraisals, indexed by controladorOrigen.getNumeroEstrato(), and through
 * oListMuestreosVisitaAnterior. The row objects in that list are the same instances the table
 * displays.
 */
public class Muestreo2424InmediataPlatanoVisitasAnterioresController implements Initializable  {
	
	/**
	 * Only calcularPorcentajesRecolectados logs through it, when any step of its percentage walk
	 * throws.
	 */
	private final static Logger LOGGER = Logger.getLogger(Muestreo2424InmediataPlatanoVisitasAnterioresController.class);

	private MainApp mainApp;
	
	/**
	 * Supplies the previous appraisal during init and receives the realizarCalculosPlatano and
	 * cerrarPopUp calls. init stores it before reading tasacionAnterior from it, because that read
	 * dereferences this field.
	 */
	private Muestreo2424InmediataPlatanoController  controladorPrincipal;
	
	/**
	 * Only its getNumeroEstrato() is used. That value indexes the stratum list of both appraisals
	 * and is handed to every table cell the column factories create.
	 */
	private Muestreo2424InmediataPlatanoPestanaEstratoController  controladorOrigen;
	
	/**
	 * Points back at this controller once init runs. The anonymous cell factories pass it to each
	 * cell they build. It is assigned before cargarValoresMuestreo creates the columns, so no cell
	 * ever receives null.
	 */
	private Muestreo2424InmediataPlatanoVisitasAnterioresController objMuestreo2424InmediataPlatanoVisitasAnterioresController = null;
	
	/**
	 * Previous appraisal, fetched once in init. It is the source of the plant, Xi, hands, losses
	 * and totals shown here, and of the values aplicarCambios copies. Its stratum list must have
	 * an Estrato2424 at the current index, or the loaders throw on the get or the cast.
	 */
	private TasacionHC tasacionAnterior = null;
	
	@FXML
	private Label lblHojaCampo;
	@FXML
	private Label lblFechaVisita;
	@FXML
	private JFXTextField txtDiferenciaDias;
	@FXML
	private JFXTextField txtNumPlantasSiniestro1;
	@FXML
	private JFXTextField txtNumPlantasActual;
	@FXML
	private JFXTextField txtPesoPina;

	
	/**
	 * The four totals and the two plant counts that follow are filled by cargarValoresMuestreo
	 * from the previous stratum. Each shows "0" when its value is null.
	 */
	@FXML
	private JFXTextField txtTotal1;
	@FXML
	private JFXTextField txtTotal2;
	@FXML
	private JFXTextField txtTotal3;
	@FXML
	private JFXTextField txtTotal4;
	@FXML
	private JFXTextField txtPlantasHijas;
	@FXML
	private JFXTextField txtPlantasRecolectadas;
	@FXML
	private Label lblFueraMuestra;
	
	/**
	 * The Man labels show hand counts per damage grade from the previous stratum. The Xi labels
	 * show those counts times their grade weights. lblXiTotal is the sum of the four Xi labels,
	 * and aplicarCambios reads it back as the stored quality damage.
	 */
	@FXML
	private Label lblManSinDano;
	@FXML
	private Label lblManLeve;
	@FXML
	private Label lblManMedio;
	@FXML
	private Label lblManGrave;
	@FXML
	private Label lblManTotal;
	@FXML
	private Label lblManRacimos;
	@FXML
	private Label lblXiSinDano;
	@FXML
	private Label lblXiLeve;
	@FXML
	private Label lblXiMedio;
	@FXML
	private Label lblXiGrave;
	@FXML
	private Label lblXiTotal;
	@FXML
	private Label lblNombreEstrato;
	@FXML
	private JFXTextField txtPerdidaCalidad;
	@FXML
	private JFXTextField txtPerdidaCantidadDef;
	@FXML
	private JFXTextField txtProdPotencial;
	@FXML
	private HBox hBoxMadresTumbadas;
	
	@FXML
	private Pane panelAP3;
	@FXML
	private Pane panelAP2;
	@FXML
	private Pane panelAP1;
	@FXML
	private Pane panelB;
	@FXML
	private Pane panelC;
	@FXML
	private Pane panelD;
	@FXML
	private Pane panelE;
	@FXML
	private Pane panelF;
	
	/**
	 * The lbl1 labels are blanked and then filled by reflection in
	 * cargarPanelPlantasMadresTumbadas. They are matched by their node id, not by field name. The
	 * lbl2 labels get weights from ConstantesPlatano.pesosDefoliacion, keyed by each label's own
	 * id.
	 */
	@FXML
	private Label lbl1PanelAP3;
	@FXML
	private Label lbl2PanelAP3;
	@FXML
	private Label lbl1PanelAP2;
	@FXML
	private Label lbl2PanelAP2;
	@FXML
	private Label lbl1PanelAP1;
	@FXML
	private Label lbl2PanelAP1;
	@FXML
	private Label lbl1PanelB;
	@FXML
	private Label lbl2PanelB;
	@FXML
	private Label lbl1PanelC;
	@FXML
	private Label lbl2PanelC;
	@FXML
	private Label lbl1PanelD;
	@FXML
	private Label lbl2PanelD;
	@FXML
	private Label lbl1PanelE;
	@FXML
	private Label lbl2PanelE;
	@FXML
	private Label lbl1PanelF;
	@FXML
	private Label lbl2PanelF;
	
	/**
	 * Backing rows for the table, in a fixed order: 0 days, 1 % Recol., 2 Nº Pl., 3 Xi=.
	 * cambioDiasEstadoFenologico, calcularPorcentajesRecolectados and aplicarCambios all address
	 * rows by these indexes, so the order must stay as built. The table holds the same row
	 * objects, so a mutated cell shows after a refresh.
	 */
	private ObservableList<TablaMuestreoVisitaAnterior> oListMuestreosVisitaAnterior = FXCollections.observableArrayList();

	@FXML
	private TableView<TablaMuestreoVisitaAnterior> tablaMuestreoVisitaAnterior;
	
	/**
	 * Re-created by the addColumn methods on every table load. They are attached to the table in
	 * the order type, AP3, AP2, AP1, B, C, D, E, F.
	 */
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnTipo;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnAP3;	
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnAP2;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnAP1;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnB;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnC;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnD;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnE;
	private TableColumn<TablaMuestreoVisitaAnterior, String> columnF;	
	
	/**
	 * Leaves every field at its default. Nothing is shown until init is called with both
	 * controllers.
	 */
	public Muestreo2424InmediataPlatanoVisitasAnterioresController() {
		// Controlador creado en la carga de la pagina
	}
	
	/**
	 * Se llama después de que se haya cargado el objeto raíz. NO carga datos.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Entry point once the FXML is loaded; the owner calls it with both controllers. The order
	 * matters. controladorPrincipal must be stored before tasacionAnterior is read from it.
	 * tasacionAnterior and the self reference must be set before the loaders run, because the
	 * loaders and the cell factories dereference them. The header comes from the current
	 * appraisal; the labels and table rows 2 and 3 come from the previous one.
	 */
	public void init(Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen, 
			Muestreo2424InmediataPlatanoController controladorPrincipal) {

		this.controladorOrigen = controladorOrigen;	
		this.controladorPrincipal = controladorPrincipal;
		
		// All previous-visit reads in this controller go through this single reference taken here.
		this.tasacionAnterior = this.controladorPrincipal.getTasacionAnterior();

		this.objMuestreo2424InmediataPlatanoVisitasAnterioresController = this;
		
		cargarValoresSeleccionVisitaAnterior();	
		
		cargarValoresMuestreo();
		
		// Must run before aplicarCambios can be used, since it sets lblXiTotal, which
		// aplicarCambios turns into the stored quality damage.
		cargarResultadosMuestreo();
		
		cargarResultadosEstrato();
		
		// Permitir edición
		tablaMuestreoVisitaAnterior.setEditable(true);
		
		// Habilito el poder seleccionar una celda
		tablaMuestreoVisitaAnterior.getSelectionModel().cellSelectionEnabledProperty().set(true);
		
		// The style class is added whatever the row count. The placeholder label only appears when
		// the item list is empty, which does not happen after cargarTabla has appended its four
		// rows.
		tablaMuestreoVisitaAnterior.getStyleClass().add("tablaSinContenido");
		tablaMuestreoVisitaAnterior.setPlaceholder(new Label("Actualmente no dispone de datos."));
	}
	
	/**
	 * Fills the header from the current appraisal's variable data, not from the previous
	 * appraisal. Each field is blank when its wrapper is null. When the wrapper exists, its
	 * getValor() is dereferenced, so that value must not be null.
	 */
	private void cargarValoresSeleccionVisitaAnterior(){
		
		this.lblHojaCampo.setText(((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior()==null)?(""):(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor().toString())));
		// The previous-visit date is rendered through FechaUtils with the pattern dd-MM-yyyy.
		this.lblFechaVisita.setText(((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getFechaAnterior()==null)?(""):(FechaUtils.DateToString(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getFechaAnterior().getValor(),"dd-MM-yyyy"))));
		// This day difference is the same value calcularPorcentajesRecolectados later spreads over
		// the table columns to fill the % Recol. row.
		this.txtDiferenciaDias.setText(((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getDifDias()==null)?(""):(FormatUtils.integerToStringFormatted(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getDifDias().getValor()))));
		this.txtNumPlantasSiniestro1.setText(((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro()==null)?(""):(FormatUtils.integerToStringFormatted(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNPlantas1Stro().getValor()))));
		// The unit count's value is cut to an int with intValue() before formatting. For a decimal
		// value such as 120.9, the field shows 120.
		this.txtNumPlantasActual.setText(((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null)?(""):(FormatUtils.integerToStringFormatted(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue()))));
		this.txtPesoPina.setText(((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getPesoPina()==null)?(""):(FormatUtils.doubleToLocalCurrencyStringFormatted((Calculos.redondear(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getPesoPina().getValor().doubleValue(),2)),false ))));
		
	}
	
	/**
	 * Builds the table first, then the madres tumbadas panel, then the six totals and the
	 * out-of-sample flag, all from the previous stratum. Null counts show as "0". A null flag
	 * shows as "NO"; a present flag shows its value() upper-cased.
	 */
	private void cargarValoresMuestreo(){
		// carga la seccion de las visitas anteriores
		cargarTabla();
		
		// doy valores defecto a la seccion plantas madres tumbadas
		cargarPanelPlantasMadresTumbadas();
		
		// The stratum is looked up afresh on every access, at the index from controladorOrigen.
		// That index must exist in the previous appraisal's list, and the entry must be an
		// Estrato2424, or get or the cast throws.
		this.txtTotal1.setText(((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadas()==null)?("0"):((FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadas())))))));
		this.txtTotal2.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadre()==null)?("0"):((FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadre()))))));
		this.txtTotal3.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadasTumbadas()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasMadreMuestreadasTumbadas())))));
		this.txtTotal4.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadreTumbadas()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getCoeficienteXiPlantasMadreTumbadas() )))));
		this.txtPlantasHijas.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasHijas()==null)?("0"):((FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasHijas() ))))));
		this.txtPlantasRecolectadas.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasRecolectadas()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPlantasRecolectadas() )))));
		
		this.lblFueraMuestra.setText(((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getFueraMuestrasMadreCaida()==null)?("NO"):(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getFueraMuestrasMadreCaida().value().toUpperCase())));
		
	}
	
	/**
	 * Fills the backing list, then appends its rows to the table's own item list. Only the backing
	 * list is cleared on entry, so a second call would append four more rows to the table. Columns
	 * are cleared and rebuilt on each call, so the column fields always match what the table
	 * shows.
	 */
	private void cargarTabla(){		
		
		cargaDatosObservableList();
		
		tablaMuestreoVisitaAnterior.getItems().addAll(this.oListMuestreosVisitaAnterior);
		
		if (tablaMuestreoVisitaAnterior != null) {
			tablaMuestreoVisitaAnterior.getColumns().clear();
		}
		
		// Table-level editing is on, but every data column switches it off. Only the type column
		// makes itself editable, inside its cell factory.
		tablaMuestreoVisitaAnterior.setEditable(true);		

		// The addColumn calls create the column objects and must precede the add calls below. The
		// add order fixes the on-screen order.
		addColumnTipo();
		addColumnAP3();		
		addColumnAP2();
		addColumnAP1();
		addColumnB();
		addColumnC();
		addColumnD();
		addColumnE();
		addColumnF();
		
		tablaMuestreoVisitaAnterior.getColumns().add(columnTipo);
		tablaMuestreoVisitaAnterior.getColumns().add(columnAP3);
		tablaMuestreoVisitaAnterior.getColumns().add(columnAP2);
		tablaMuestreoVisitaAnterior.getColumns().add(columnAP1);
		tablaMuestreoVisitaAnterior.getColumns().add(columnB);
		tablaMuestreoVisitaAnterior.getColumns().add(columnC);
		tablaMuestreoVisitaAnterior.getColumns().add(columnD);
		tablaMuestreoVisitaAnterior.getColumns().add(columnE);
		tablaMuestreoVisitaAnterior.getColumns().add(columnF);		
		
	}
	
	/**
	 * Rebuilds the four rows. Rows 0 and 1 take stored values from the current stratum's
	 * "anterior" block only when the block exists, has a detalleDias object and has a non-empty
	 * type. Otherwise they keep their "0" defaults and type "Tipo A", and that type's default days
	 * are loaded and the percentages recomputed. Rows 2 and 3 always come from the previous
	 * appraisal.
	 */
	private void cargaDatosObservableList() {
		
		// Borro los datos de la lista para que no se duplique.
		oListMuestreosVisitaAnterior.clear();
		
		// Linea de tipo A----------------------------------------------------------------
		TablaMuestreoVisitaAnterior tuplaTipoA = new TablaMuestreoVisitaAnterior();
		
		// Every cell starts at "0", so a row never holds null when no stored or previous value is
		// found.
		tuplaTipoA.setAP1("0");
		tuplaTipoA.setAP2("0");
		tuplaTipoA.setAP3("0");
		tuplaTipoA.setB("0");
		tuplaTipoA.setC("0");
		tuplaTipoA.setD("0");
		tuplaTipoA.setE("0");
		tuplaTipoA.setF("0");
		tuplaTipoA.setTipo("Tipo A");
		
		// The same guard decides rows 0 and 1 and the refresh-or-recalculate step further down.
		// When anterior and detalleDias exist, getTipo() is dereferenced, so a stored block must
		// carry a non-null type. Only a non-empty type counts as saved data.
		if((((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior()!=null)
				&& (((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias()!=null)
				&& (!(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getTipo().equalsIgnoreCase("")))){			
		
			tuplaTipoA.setAP1(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getAP1()));
			tuplaTipoA.setAP2(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getAP2()));
			tuplaTipoA.setAP3(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getAP3()));
			tuplaTipoA.setB(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getB()));
			tuplaTipoA.setC(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getC()));
			tuplaTipoA.setD(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getD()));
			tuplaTipoA.setE(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getE()));
			tuplaTipoA.setF(FormatUtils.integerToStringFormatted(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().getF()));
			// The guard already rejects an empty type, so "A indicar" is reached only for a type
			// made of whitespace alone. StringUtils.isBlank catches that case, but
			// equalsIgnoreCase("") does not.
			tuplaTipoA.setTipo((StringUtils.isBlank(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getTipo()) ? ("A indicar") : ((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getTipo()));
		}
		
		// Added first, because index 0 is the day row every other method expects.
		oListMuestreosVisitaAnterior.add(tuplaTipoA);
		//--------------------------------------------------------------------------------
		
		// Linea de % recol. --------------------------------------------------------------
		TablaMuestreoVisitaAnterior tuplaPorcRecolec = new TablaMuestreoVisitaAnterior();
		
		tuplaPorcRecolec.setAP1("0");
		tuplaPorcRecolec.setAP2("0");
		tuplaPorcRecolec.setAP3("0");
		tuplaPorcRecolec.setB("0");
		tuplaPorcRecolec.setC("0");
		tuplaPorcRecolec.setD("0");
		tuplaPorcRecolec.setE("0");
		tuplaPorcRecolec.setF("0");
		tuplaPorcRecolec.setTipo("% Recol.");		
		
		if((((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior()!=null)
				&& (((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias()!=null)
				&& (!(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getTipo().equalsIgnoreCase("")))){			
		
			// The guard checks only detalleDias, so when it passes, detallePorcentaje and all
			// eight of its values must be present. Each value is rounded with Calculos.redondear
			// to 2 places and formatted, and its commas become dots. A formatted "0,75" is stored
			// as "0.75", the dot-decimal form that new BigDecimal in aplicarCambios parses.
			tuplaPorcRecolec.setAP1(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getAP1().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setAP2(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getAP2().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setAP3(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getAP3().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setB(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getB().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setC(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getC().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setD(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getD().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setE(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getE().doubleValue(),2),false).replace(",", "."));
			tuplaPorcRecolec.setF(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().getF().doubleValue(),2),false).replace(",", "."));
			
		}		
		
		// Index 1 is the % Recol. row that calcularPorcentajesRecolectados overwrites.
		oListMuestreosVisitaAnterior.add(tuplaPorcRecolec);
		//--------------------------------------------------------------------------------
		
		// Sin datos guardados se cargan los dias del tipo por defecto y se recalculan los porcentajes
		if((((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior()!=null)
				&& (((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias()!=null)
				&& (!(((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getTipo().equalsIgnoreCase("")))){			
		
			// Saved days and percentages are kept exactly as loaded, without being recomputed from
			// the current day difference.
			tablaMuestreoVisitaAnterior.refresh();
			
		} else {
			// The guard failed, so tuplaTipoA still has its default type "Tipo A". This call loads
			// the "A" default days into row 0 and recomputes row 1. Rows 2 and 3 do not exist yet,
			// which is fine because the call touches only rows 0 and 1.
			this.cambioDiasEstadoFenologico(tuplaTipoA.getTipo());
		}
		
		// Linea de Nº Pl. ----------------------------------------------------------------
		TablaMuestreoVisitaAnterior tuplaNumPl = new TablaMuestreoVisitaAnterior();
		
		tuplaNumPl.setAP1("0");
		tuplaNumPl.setAP2("0");
		tuplaNumPl.setAP3("0");
		tuplaNumPl.setB("0");
		tuplaNumPl.setC("0");
		tuplaNumPl.setD("0");
		tuplaNumPl.setE("0");
		tuplaNumPl.setF("0");
		
		// Only the plant list is null-checked; getDefCantidad() of the previous stratum must
		// itself be non-null. Each column takes its value from the list, and a column with no
		// matching entry keeps "0".
		if(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getDefCantidad().getPlantas()!=null){
			
			List<DetalleDef> tablaDetalleDef = ((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getDefCantidad().getPlantas();
			
			Optional<DetalleDef> optMAP1 = null;
			// The match uses contains, not equals. Any id holding the substring matches, and the
			// first such entry in list order wins, so an entry whose id contains "MT_B" fills
			// column B.
			optMAP1 = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_AP1") ).findFirst();
			
			tuplaNumPl.setAP1((optMAP1.isPresent()?(FormatUtils.integerToStringFormatted(optMAP1.get().getValor())):("0")));
			
			Optional<DetalleDef> optMAP2 = null;
			optMAP2 = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_AP2") ).findFirst();
			
			tuplaNumPl.setAP2((optMAP2.isPresent()?(FormatUtils.integerToStringFormatted(optMAP2.get().getValor())):("0")));
			
			Optional<DetalleDef> optMAP3 = null;
			optMAP3 = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_AP3") ).findFirst();
			
			tuplaNumPl.setAP3((optMAP3.isPresent()?(FormatUtils.integerToStringFormatted(optMAP3.get().getValor())):("0")));	
			
			Optional<DetalleDef> optMB = null;
			optMB = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_B") ).findFirst();
			
			tuplaNumPl.setB((optMB.isPresent()?(FormatUtils.integerToStringFormatted(optMB.get().getValor())):("0")));
			
			Optional<DetalleDef> optMC = null;
			optMC = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_C") ).findFirst();
			
			tuplaNumPl.setC((optMC.isPresent()?(FormatUtils.integerToStringFormatted(optMC.get().getValor())):("0")));
			
			Optional<DetalleDef> optMD = null;
			optMD = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_D") ).findFirst();
			
			tuplaNumPl.setD((optMD.isPresent()?(FormatUtils.integerToStringFormatted(optMD.get().getValor())):("0")));
			
			Optional<DetalleDef> optME = null;
			optME = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_E") ).findFirst();
			
			tuplaNumPl.setE((optME.isPresent()?(FormatUtils.integerToStringFormatted(optME.get().getValor())):("0")));
			
			Optional<DetalleDef> optMF = null;
			optMF = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("MT_F") ).findFirst();
			
			tuplaNumPl.setF((optMF.isPresent()?(FormatUtils.integerToStringFormatted(optMF.get().getValor())):("0")));			
			
		}

			
		// The label is set after the lookups, so the row is named even when the plant list is
		// null.
		tuplaNumPl.setTipo("Nº Pl.");
		// Index 2, which aplicarCambios copies into detallePlantas after stripping dots.
		oListMuestreosVisitaAnterior.add(tuplaNumPl);
		//--------------------------------------------------------------------------------
		
		// Linea de Xi= -------------------------------------------------------------------
		TablaMuestreoVisitaAnterior tuplaXi = new TablaMuestreoVisitaAnterior();
		tuplaXi.setAP1("0");
		tuplaXi.setAP2("0");
		tuplaXi.setAP3("0");
		tuplaXi.setB("0");
		tuplaXi.setC("0");
		tuplaXi.setD("0");
		tuplaXi.setE("0");
		tuplaXi.setF("0");
				
		// Same lookup as the Nº Pl. row, but over the previous stratum's Xi totals with codes
		// XI_AP1 to XI_F. getCoeficientesXiTotal() must be non-null; only its detail list is
		// checked.
		if(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getCoeficientesXiTotal().getDetalle()!=null){
			
			List<DetalleDef> tablaDetalleDef = ((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getCoeficientesXiTotal().getDetalle();
			
			Optional<DetalleDef> optXAP1 = null;
			optXAP1 = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_AP1") ).findFirst();
			
			tuplaXi.setAP1((optXAP1.isPresent()?(FormatUtils.integerToStringFormatted(optXAP1.get().getValor())):("0")));
			
			Optional<DetalleDef> optXAP2 = null;
			optXAP2 = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_AP2") ).findFirst();
			
			tuplaXi.setAP2((optXAP2.isPresent()?(FormatUtils.integerToStringFormatted(optXAP2.get().getValor())):("0")));
			
			Optional<DetalleDef> optXAP3 = null;
			optXAP3 = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_AP3") ).findFirst();
			
			tuplaXi.setAP3((optXAP3.isPresent()?(FormatUtils.integerToStringFormatted(optXAP3.get().getValor())):("0")));	
			
			Optional<DetalleDef> optXB = null;
			optXB = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_B") ).findFirst();
			
			tuplaXi.setB((optXB.isPresent()?(FormatUtils.integerToStringFormatted(optXB.get().getValor())):("0")));
			
			Optional<DetalleDef> optXC = null;
			optXC = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_C") ).findFirst();
			
			tuplaXi.setC((optXC.isPresent()?(FormatUtils.integerToStringFormatted(optXC.get().getValor())):("0")));
			
			Optional<DetalleDef> optXD = null;
			optXD = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_D") ).findFirst();
			
			tuplaXi.setD((optXD.isPresent()?(FormatUtils.integerToStringFormatted(optXD.get().getValor())):("0")));
			
			Optional<DetalleDef> optXE = null;
			optXE = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_E") ).findFirst();
			
			tuplaXi.setE((optXE.isPresent()?(FormatUtils.integerToStringFormatted(optXE.get().getValor())):("0")));
			
			Optional<DetalleDef> optXF = null;
			optXF = tablaDetalleDef.stream().filter(datoDetalle -> datoDetalle.getId().contains("XI_F") ).findFirst();
			
			tuplaXi.setF((optXF.isPresent()?(FormatUtils.integerToStringFormatted(optXF.get().getValor())):("0")));			
			
		}			
		tuplaXi.setTipo("Xi=");		
		
		// Row 3 comes last. aplicarCambios reads it by index 3 as the damage values, stripping
		// dots and turning commas into dots before building each BigDecimal.
		oListMuestreosVisitaAnterior.add(tuplaXi);
		//--------------------------------------------------------------------------------
	}
	
	/**
	 * Fills the madres tumbadas panel. All lbl1 labels are blanked first, so a column without a
	 * record shows nothing. Each record in the previous stratum's defTumbadas plant list is then
	 * matched to a label by id and given its formatted value. The lbl2 labels always receive their
	 * weights, with or without records.
	 */
	private void cargarPanelPlantasMadresTumbadas(){
		
		lbl1PanelAP3.setText("");
		lbl1PanelAP2.setText("");
		lbl1PanelAP1.setText("");
		lbl1PanelB.setText("");
		lbl1PanelC.setText("");
		lbl1PanelD.setText("");
		lbl1PanelE.setText("");
		lbl1PanelF.setText("");
		
		// getDefTumbadas() must be non-null. Its plant list is read only when
		// Utils.collectionNullCheck accepts it.
		if(Utils.collectionNullCheck(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getDefTumbadas().getPlantas())){
			
			for ( int i=0; i< ((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getDefTumbadas().getPlantas().size();i++ ) {	
				final DetalleDef detalleTMadre = ((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getDefTumbadas().getPlantas().get(i); 
				// panel 1
				for (Field campo : this.getClass().getDeclaredFields()) {
					if (campo != null) {				
						if (campo.getType() == Label.class) {
							try {
								// Private fields are readable without setAccessible because the
								// caller is the declaring class. Every Label field must be
								// injected and carry an id, and every record id must contain an
								// underscore. Otherwise getId(), equals or split throws an
								// exception that these two catch blocks do not handle.
								Label label = (Label)campo.get(this);
								if ((label.getId()).equals("lbl1Panel_" + detalleTMadre.getId().split("_")[1].trim())) {
									label.setText(FormatUtils.integerToStringFormatted(detalleTMadre.getValor()));
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}							
			}
			
		}
		
		// The weight lookup uses the label's own FXML id as the key, so renaming an id in the FXML
		// changes which weight is shown.
		lbl2PanelAP3.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelAP3.getId()));
		lbl2PanelAP2.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelAP2.getId()));
		lbl2PanelAP1.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelAP1.getId()));
		lbl2PanelB.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelB.getId()));
		lbl2PanelC.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelC.getId()));
		lbl2PanelD.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelD.getId()));
		lbl2PanelE.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelE.getId()));
		lbl2PanelF.setText(ConstantesPlatano.pesosDefoliacion.get(lbl2PanelF.getId()));
		
	}
	
	/**
	 * Shows the previous stratum's hand counts by damage grade and their weighted values. Each Xi
	 * label is the grade's hand count times the int part of its weight in
	 * ConstantesPlatano.porcentajesDanio, under the keys SIN_DANIO, LEVE, MEDIO and GRAVE. A null
	 * count shows "0" for both the count and its weighted value.
	 */
	private void cargarResultadosMuestreo(){
				
		// Carga los valores del muestreo
		this.lblManSinDano.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad0()==null)?("0"):((FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad0()))))));
		this.lblManLeve.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad25()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad25())))));
		this.lblManMedio.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad65()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad65())))));
		this.lblManGrave.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad100()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad100())))));
		this.lblManTotal.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosDaniadas()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosDaniadas())))));
		this.lblManRacimos.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getRacimos()==null)?("0"):(FormatUtils.integerToStringFormatted(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getRacimos())))));
		
		this.lblXiSinDano.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad0()==null)?("0"):(FormatUtils.integerToStringFormatted(Integer.valueOf(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad0().intValue() * ConstantesPlatano.porcentajesDanio.get("SIN_DANIO").intValue()))))));
		this.lblXiLeve.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad25()==null)?("0"):(FormatUtils.integerToStringFormatted(Integer.valueOf(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad25().intValue() * ConstantesPlatano.porcentajesDanio.get("LEVE").intValue()))))));
		this.lblXiMedio.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad65()==null)?("0"):(FormatUtils.integerToStringFormatted(Integer.valueOf(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad65().intValue() * ConstantesPlatano.porcentajesDanio.get("MEDIO").intValue()))))));
		this.lblXiGrave.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad100()==null)?("0"):((FormatUtils.integerToStringFormatted(Integer.valueOf(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosCalidad100().intValue() * ConstantesPlatano.porcentajesDanio.get("GRAVE").intValue())))))));
		// The total is rebuilt from the four label texts, so it must run after they are set. Dots
		// are stripped before parsing to undo thousands separators. Labels "1.200", "300", "0" and
		// "0" give 1200 + 300 = 1500, which is then shown formatted. Any other separator in a
		// label makes parseInt throw.
		this.lblXiTotal.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(this.lblXiSinDano.getText().replace(".",""))+Integer.parseInt(this.lblXiLeve.getText().replace(".",""))+Integer.parseInt(this.lblXiMedio.getText().replace(".",""))+Integer.parseInt(this.lblXiGrave.getText().replace(".",""))));
		
	}
	
	/**
	 * Fills the stratum name and the previous stratum's quality loss, defoliation quantity loss
	 * and potential production. Null numeric values show as "0". The name is concatenated without
	 * a null check, so a null name reads "Estrato: null".
	 */
	private void cargarResultadosEstrato(){
		// Carga los valores del resultado de estrato
		this.lblNombreEstrato.setText("Estrato: " + ((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getNombreEstrato());
		this.txtPerdidaCalidad.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPerdidasCalidad()==null)?("0"):(FormatUtils.integerToStringFormatted((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPerdidasCalidad()))))));
		this.txtPerdidaCantidadDef.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPerdidasCantidadDefoliacion()==null)?("0"):(FormatUtils.integerToStringFormatted((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPerdidasCantidadDefoliacion()))))));
		this.txtProdPotencial.setText((((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getProduccionPotencial()==null)?("0"):(FormatUtils.integerToStringFormatted((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getProduccionPotencial()))))));
		
	}
	
	/**
	 * Closing is delegated to the main controller's cerrarPopUp. aplicarCambios also ends here,
	 * but only after the recalculation.
	 */
	@FXML
	public void cerrarVentana(){
		// LLamar a la clase controladora para que cierre la ventana
		this.controladorPrincipal.cerrarPopUp();
	}
	
	/**
	 * Copies the popup data into the current appraisal's stratum and marks it with aplicarCambios
	 * = SI. The "anterior" type and days come from row 0, percentages from row 1, plants from row
	 * 2 and damages from row 3. The quality damage comes from lblXiTotal, and the hands, losses
	 * and bunches come from the previous appraisal. The stratum's "anterior" block and its four
	 * detail objects must already exist. Day cells must be plain integers for Integer.parseInt,
	 * plant and damage cells may carry dot thousands separators, which are stripped, and
	 * percentage cells must be dot-decimal strings for new BigDecimal. Any of these failing throws
	 * before the recalculation, after some fields are already written.
	 */
	@FXML
	public void aplicarCambios(){
		// Guarda en el modelo, TasacionHC, los datos de la visita anterior
		// y pide al controlador principal que rehaga los calculos
		
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).setAplicarCambios(SiNo.SI);
		
		// Guardo los valores de la tabla de las visitas anteriores del muestreo en el model.
		
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().setTipo(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getTipo());
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().setDanioCalidadAnterior(((StringUtils.isBlank(this.lblXiTotal.getText())?(new BigDecimal(0)):FormatUtils.stringToBigDecimal(this.lblXiTotal.getText().replace(".",""),","))));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().setManosCalidadAnterior(((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosDaniadas()==null)?(new BigDecimal(0)):(new BigDecimal(((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getManosDaniadas().intValue()))));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().setPerdidaCalidadAnterior((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPerdidasCalidad()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().setPerdidaCantidadAnterior((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getPerdidasCantidadDefoliacion()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().setRacimosAnterior((((Estrato2424)this.tasacionAnterior.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getRacimos()));
		
		// Guardo los datos de las tabla Detalle Dias
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setAP1(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getAP1()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setAP2(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getAP2()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setAP3(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getAP3()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setB(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getB()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setC(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getC()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setD(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getD()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setE(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getE()));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDias().setF(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(0)).getF()));
		
		// Guardo los datos de las tabla Detalle Porcentaje
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setAP1(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getAP1().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setAP2(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getAP2().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setAP3(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getAP3().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setB(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getB().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setC(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getC().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setD(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getD().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setE(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getE().replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePorcentaje().setF(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(1)).getF().replace(",",".")),2));
		
		// Guardo los datos de las tabla Detalle Plantas
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setAP1(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getAP1().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setAP2(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getAP2().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setAP3(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getAP3().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setB(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getB().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setC(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getC().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setD(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getD().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setE(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getE().replace(".","")));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetallePlantas().setF(Integer.parseInt(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(2)).getF().replace(".","")));
		
		// Guardo los datos de las tabla Detalle Danios
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setAP1(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getAP1().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setAP2(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getAP2().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setAP3(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getAP3().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setB(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getB().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setC(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getC().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setD(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getD().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setE(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getE().replace(".","").replace(",",".")),2));
		((Estrato2424)this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.controladorOrigen.getNumeroEstrato())).getAnterior().getDetalleDanios().setF(Calculos.redondearBigdecimal(new BigDecimal(((TablaMuestreoVisitaAnterior)oListMuestreosVisitaAnterior.get(3)).getF().replace(".","").replace(",",".")),2));
		
		// Runs only after every field of the anterior block has been written, so the recalculation
		// sees the new values. If any parse above throws, this call and the close are skipped and
		// the popup stays open.
		this.controladorPrincipal.realizarCalculosPlatano();
		
		this.cerrarVentana();		
	}
	
	/**
	 * Type column, fixed at 105 pixels and not sortable. It is created non-editable, but its cell
	 * factory sets it editable each time it builds a cell, making it the only editable column once
	 * cells exist. Its cells are LiveComboBoxTableCell_VisitasAnteriores instances bound to "tipo"
	 * and given the stratum index and this controller.
	 */
	private void addColumnTipo() {

		columnTipo = new TableColumn<>("");
		columnTipo.setPrefWidth(105);
		columnTipo.setMaxWidth(105);
		columnTipo.setMinWidth(105);
		columnTipo.setId("tipo");
		columnTipo.setSortable(false);
		columnTipo.setEditable(false);
		
		// PropertyValueFactory reads each row's tipo through its property method or getter, so it
		// shows the texts set by cargaDatosObservableList.
		columnTipo.setCellValueFactory(new PropertyValueFactory<>("tipo"));
		columnTipo.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(true); // Hago que acepte la edicion en la celda de la tabla
				LiveComboBoxTableCell_VisitasAnteriores<TablaMuestreoVisitaAnterior,String> objLiveComboBoxTableCell = new LiveComboBoxTableCell_VisitasAnteriores();
				objLiveComboBoxTableCell.setCampo("tipo");				
				objLiveComboBoxTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());				
				// The cell class is not imported, so it sits in this package. Through this
				// reference it can reach this controller's public and package-visible members,
				// including the protected cambioDiasEstadoFenologico.
				objLiveComboBoxTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);				
				return objLiveComboBoxTableCell;
			}
		});
		
	}	
	
	/**
	 * AP3 column, fixed at 100 pixels and bound to "AP3". Its cell factory sets the column
	 * non-editable again on every cell it builds, so the table does not start edits here. Each
	 * TextFieldTableCellMuestreoPlatanoVisitasAnteriores gets the column key, the stratum index
	 * and this controller.
	 */
	private void addColumnAP3() {

		columnAP3 = new TableColumn<>("AP3");
		columnAP3.setPrefWidth(100);
		columnAP3.setMinWidth(100);
		columnAP3.setMaxWidth(100);
		columnAP3.setId("AP3");
		columnAP3.setSortable(false);
		columnAP3.setEditable(false);
		
		columnAP3.setCellValueFactory(new PropertyValueFactory<>("AP3"));
		columnAP3.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("AP3");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());		
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}
	
	/**
	 * Same setup as the AP3 column, for the key "AP2".
	 */
	private void addColumnAP2() {

		columnAP2 = new TableColumn<>("AP2");
		columnAP2.setPrefWidth(100);
		columnAP2.setMinWidth(100);
		columnAP2.setMaxWidth(100);
		columnAP2.setId("AP2");
		columnAP2.setSortable(false);
		columnAP2.setEditable(false);
		
		columnAP2.setCellValueFactory(new PropertyValueFactory<>("AP2"));
		columnAP2.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("AP2");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}
	
	/**
	 * Same setup as the AP3 column, for the key "AP1".
	 */
	private void addColumnAP1() {

		columnAP1 = new TableColumn<>("AP1");
		columnAP1.setPrefWidth(100);
		columnAP1.setMinWidth(100);
		columnAP1.setMaxWidth(100);
		columnAP1.setId("AP1");
		columnAP1.setSortable(false);
		columnAP1.setEditable(false);
		
		columnAP1.setCellValueFactory(new PropertyValueFactory<>("AP1"));
		columnAP1.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("AP1");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}	
	
	/**
	 * Same setup as the AP3 column. The key is lowercase "b", which PropertyValueFactory resolves
	 * to bProperty() or getB() on the row, the getter paired with the setB calls in this class.
	 */
	private void addColumnB() {

		columnB = new TableColumn<>("B");
		columnB.setPrefWidth(100);
		columnB.setMinWidth(100);
		columnB.setMaxWidth(100);
		columnB.setId("b");
		columnB.setSortable(false);
		columnB.setEditable(false);
		
		columnB.setCellValueFactory(new PropertyValueFactory<>("b"));
		columnB.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("b");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}	
	
	/**
	 * Same setup as column B, with the lowercase key "c".
	 */
	private void addColumnC() {

		columnC = new TableColumn<>("C");
		columnC.setPrefWidth(100);
		columnC.setMinWidth(100);
		columnC.setMaxWidth(100);
		columnC.setId("c");
		columnC.setSortable(false);
		columnC.setEditable(false);
		
		columnC.setCellValueFactory(new PropertyValueFactory<>("c"));
		columnC.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("c");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}	
	
	/**
	 * Same setup as column B, with the lowercase key "d".
	 */
	private void addColumnD() {

		columnD = new TableColumn<>("D");
		columnD.setPrefWidth(100);
		columnD.setMinWidth(100);
		columnD.setMaxWidth(100);
		columnD.setId("d");
		columnD.setSortable(false);
		columnD.setEditable(false);
		
		columnD.setCellValueFactory(new PropertyValueFactory<>("d"));
		columnD.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("d");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}	
	
	/**
	 * Same setup as column B, with the lowercase key "e".
	 */
	private void addColumnE() {

		columnE = new TableColumn<>("E");
		columnE.setPrefWidth(100);
		columnE.setMinWidth(100);
		columnE.setMaxWidth(100);
		columnE.setId("e");
		columnE.setSortable(false);
		columnE.setEditable(false);
		
		columnE.setCellValueFactory(new PropertyValueFactory<>("e"));
		columnE.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("e");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}	
	
	/**
	 * Same setup as column B, with the lowercase key "f".
	 */
	private void addColumnF() {

		columnF = new TableColumn<>("F");
		columnF.setPrefWidth(100);
		columnF.setMinWidth(100);
		columnF.setMaxWidth(100);
		columnF.setId("f");
		columnF.setSortable(false);
		columnF.setEditable(false);
		
		columnF.setCellValueFactory(new PropertyValueFactory<>("f"));
		columnF.setCellFactory(new Callback<TableColumn<TablaMuestreoVisitaAnterior, String>, TableCell<TablaMuestreoVisitaAnterior, String>>() {
			@Override
			public TableCell<TablaMuestreoVisitaAnterior, String> call(TableColumn<TablaMuestreoVisitaAnterior, String> column) {
				
				column.setEditable(false);
				TextFieldTableCellMuestreoPlatanoVisitasAnteriores<TablaMuestreoVisitaAnterior,String> objTextFieldTableCell = new TextFieldTableCellMuestreoPlatanoVisitasAnteriores();
				objTextFieldTableCell.setCampo("f");				
				objTextFieldTableCell.setNumeroEstrato(controladorOrigen.getNumeroEstrato());
				objTextFieldTableCell.setController(objMuestreo2424InmediataPlatanoVisitasAnterioresController);
				return objTextFieldTableCell;
			}
		});
		
	}
	
	/**
	 * Applies a chosen type. Unless the type is "A indicar", row 0's eight day cells are replaced
	 * from ConstantesPlatano.valorVisitasAnteriores. The key is the type's second space-separated
	 * word plus the column, so "Tipo B" reads the keys "B-AP1" to "B-F". A type with no space
	 * makes split(" ")[1] throw. "A indicar" keeps the current days.
	 */
	protected void cambioDiasEstadoFenologico(String tipoSeleccionado){
		
		if (!(tipoSeleccionado.equals("A indicar"))) {
			
			// Segun el tipo elegido se colocan los nuevos valores.
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setAP1(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-AP1"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setAP2(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-AP2"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setAP3(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-AP3"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setB(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-B"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setC(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-C"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setD(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-D"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setE(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-E"));
			((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).setF(ConstantesPlatano.valorVisitasAnteriores.get(tipoSeleccionado.split(" ")[1].trim() + "-F"));									
		
		}
		
		// Runs for every type, including "A indicar", so row 1 always reflects the current day
		// cells and the day difference.
		calcularPorcentajesRecolectados();
		
		// The rows are shared with the table's item list, so a refresh is enough to show the
		// changed cells.
		tablaMuestreoVisitaAnterior.refresh();		
	
	} 
	
	/**
	 * Spreads the current appraisal's day difference over the columns from F back to AP3, the
	 * reverse of the display order. Each column's row-0 days are consumed in turn. If enough days
	 * remain, the share is "1"; otherwise it is remaining/days, or "0.0" once nothing remains.
	 * Where days were consumed, the carried remainder becomes Calculos.calcular(remaining - days).
	 */
	private void calcularPorcentajesRecolectados() {
		
		try {
		
			// A missing day difference counts as 0. The first column then gets "1" if its days are
			// 0, and "0.0" otherwise. A "0.0" step leaves the remainder untouched.
			long numeroDias = ((this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getDifDias()==null)?(0):(this.getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getDifDias().getValor().longValue()));
			long numeroMadresSobrantes =0;
			
			// Row-0 cells must hold plain digits for Long.parseLong. A null cell or a value with
			// separators throws, and the catch below logs it.
			long parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getF());
			
			// Worked case: a difference of 45 and F = 30 days gives F "1" and a carried remainder
			// of Calculos.calcular(15). If that returns 15 and E = 20, E gets 15/20 = 0.75, and
			// the next remainder is Calculos.calcular(-5).
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setF("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				// A fractional share is computed only when the remainder is non-zero and below the
				// column's days. It is rounded to 2 places and its comma swapped for a dot, so
				// aplicarCambios can parse it with new BigDecimal.
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setF(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setF("0.0");
				}				
			}
			
			// Each remaining column repeats the same three-way step with the carried remainder.
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getE());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setE("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setE(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setE("0.0");
				}				
			}
			
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getD());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setD("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setD(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setD("0.0");
				}				
			}
			
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getC());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setC("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setC(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setC("0.0");
				}				
			}
			
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getB());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setB("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setB(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setB("0.0");
				}				
			}			
			
			// After B the walk moves to AP1, then AP2, then AP3, so AP3 receives whatever remains
			// last.
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getAP1());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP1("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP1(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP1("0.0");
				}				
			}
			
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getAP2());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP2("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP2(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP2("0.0");
				}				
			}
			
			parcialDias = Long.parseLong(((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(0)).getAP3());
			
			if(numeroDias >= parcialDias){
				((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP3("1");
				numeroDias = Calculos.calcular(numeroDias - parcialDias);
			} else {
				if(numeroDias != 0) {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP3(Calculos.dobleAString2(Calculos.redondear((double)numeroDias / (double)parcialDias,2)).replace(",", "."));
					numeroDias = Calculos.calcular(numeroDias - parcialDias);
				} else {
					((TablaMuestreoVisitaAnterior)this.oListMuestreosVisitaAnterior.get(1)).setAP3("0.0");
				}				
			}		
			
		} catch(Exception e) {		
			// Any failure, such as an unparsable day cell, is logged and swallowed. Row 1 keeps
			// the shares written before the failure, and cambioDiasEstadoFenologico still
			// refreshes the table.
			LOGGER.error("Error Muestreo2424InmediataPlatanoVisitasAnterioresController calcularPorcentajesRecolectados",e);
		}
	}
	
	public Muestreo2424InmediataPlatanoController getControladorPrincipal() {
		return controladorPrincipal;
	}
	
	public Muestreo2424InmediataPlatanoPestanaEstratoController getControladorOrigen() {
		return controladorOrigen;
	}

	/**
	 * Replacing either controller after init does not reload the view or tasacionAnterior. Later
	 * calls use the new reference.
	 */
	public void setControladorPrincipal(Muestreo2424InmediataPlatanoController controladorPrincipal) {
		this.controladorPrincipal = controladorPrincipal;
	}

	public void setControladorOrigen(Muestreo2424InmediataPlatanoPestanaEstratoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	/**
	 * Returns the application-wide current appraisal held in the static MainApp.tasacionHC.
	 * aplicarCambios writes into this object, so its changes reach every other reader of that
	 * field.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	/**
	 * Exposes the backing rows. The table shares these row objects, so a changed cell shows only
	 * after a table refresh.
	 */
	public ObservableList<TablaMuestreoVisitaAnterior> getoListMuestreosVisitaAnterior() {
		return oListMuestreosVisitaAnterior;
	}
	

	/**
	 * Swapping in a new list does not change the table, which keeps the item list cargarTabla
	 * filled. Later calls to cambioDiasEstadoFenologico and aplicarCambios use the new list's rows
	 * by index, so it must keep the four-row order.
	 */
	public void setoListMuestreosVisitaAnterior(ObservableList<TablaMuestreoVisitaAnterior> oListMuestreosVisitaAnterior) {
		this.oListMuestreosVisitaAnterior = oListMuestreosVisitaAnterior;
	}	

}
