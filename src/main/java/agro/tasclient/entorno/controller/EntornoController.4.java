package agro.tasclient.entorno.controller;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.ConfiguradorTablaService;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.Utils;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controller of the entorno table. Its columns and rows depend on MainApp.tipoDocumento,
 * MainApp.tipoVista and whether the view was opened from the agenda.
 */
public class EntornoController implements Initializable {

	private Logger LOGGER = Logger.getLogger(EntornoController.class);
	@FXML
	private TableView<Entorno> tablaEntorno;
	@FXML
	private Button botonComprobarEstado;

	private TableColumn<Entorno, Boolean> seleccionar;
	private TableColumn<Entorno, String> estado;
	private TableColumn<Entorno, String> revisarTasado;
	private TableColumn<Entorno, String> cita;
	private TableColumn<Entorno, String> tasacion;
	private TableColumn<Entorno, String> rendimiento;
	private TableColumn<Entorno, Boolean> citar;
	private TableColumn<Entorno, Boolean> opciones;
	private MainApp mainApp;
	private EntornoController entornoControllerInstance;

	/**
	 * Rebuilds the table columns: fixed columns that depend on the document type, plus one column
	 * per code configured for the current document type and view.
	 */
	private void cargarLista() {
		EntornoService obEntorno = new EntornoService();
		// Columns are cleared first so that a reload rebuilds the layout instead of appending a
		// second set.
		tablaEntorno.getColumns().clear();
		ConfiguradorTablaService configurador = new ConfiguradorTablaService();
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "MainApp.tipoDocumento: " + MainApp.tipoDocumento);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "MainApp.tipoVista: " + MainApp.tipoVista);
		List<String> columnasSeleccionadas = configurador.cargarDatosVistasDetalle(MainApp.tipoDocumento, MainApp.tipoVista);
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "20190307 - 0910 - cargarLista - columnasSeleccionadas.size(): " + columnasSeleccionadas.size());
		List<TableColumn<Entorno, ?>> columnas = new ArrayList<TableColumn<Entorno, ?>>();
		// Column order is fixed. seleccionar comes first, then estado for document types 1 and 3,
		// and revisarTasado only for type 1. opciones follows, then the configured columns in the
		// order returned by the service.
		columnas.add(seleccionar);
		if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
			columnas.add(estado);
			if (MainApp.tipoDocumento == 1) {
				columnas.add(revisarTasado);
			}
		}
		columnas.add(opciones);
		for (int i = 0; i < columnasSeleccionadas.size(); i++) {
			// The code is copied into a final local so that the cell value factory, which runs
			// later and once per row, reads this column's code rather than the loop index. Every
			// code must be numeric, since Integer.parseInt below throws on anything else.
			final String campo = columnasSeleccionadas.get(i);
			TableColumn column = new TableColumn(obEntorno.buscarNombre(Integer.parseInt(columnasSeleccionadas.get(i))));
			// Codes "5104" and "2" always get a fixed 60 width, ignoring both the service width
			// and MainApp.EntornoFactorTam.
			if (columnasSeleccionadas.get(i).equals("5104") || columnasSeleccionadas.get(i).equals("2")) {
				column.setPrefWidth(60);
			} else {
				// Width is the service width scaled by the global factor. A stored width of 100
				// with a factor of 1.5 gives 150.
				column.setPrefWidth(obEntorno.buscarAncho(Integer.parseInt(columnasSeleccionadas.get(i))) * MainApp.EntornoFactorTam);
			}
			column.setId(columnasSeleccionadas.get(i));
			column.setSortable(true);
			column.setEditable(false);
			column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, Object>, ObservableValue<Object>>() {
				@Override
				@SuppressWarnings("unchecked")
				public ObservableValue<Object> call(TableColumn.CellDataFeatures<Entorno, Object> data) {
					SimpleObjectProperty<?> simpleObjectProperty = null;
					// Each code selects one Entorno getter and formats it by that code's
					// naturaleza. Codes 5072 and 5073 read the same getters as 68 and 74 but look
					// up their own naturaleza, so the same value may be formatted differently.
					switch (campo) {
					case "2":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(2), obEntorno, data.getValue().getPLAN());
						break;
					case "3":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(3), obEntorno, data.getValue().getLINEA());
						break;
					case "8":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(8), obEntorno,
								data.getValue().getNOMBRE_ASEGURADO());
						break;
					case "11":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(11), obEntorno,
								data.getValue().getREFERENCIA_POLIZA());
						break;
					case "14":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(14), obEntorno,
								data.getValue().getNOMBRE_VIA_ASEGURADO());
						break;
					case "16":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(16), obEntorno,
								data.getValue().getLOCALIDAD_ASEGURADO());
						break;
					case "22":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(22), obEntorno,
								data.getValue().getN_TELEFONO_ASEGURADO());
						break;
					case "5025":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5025), obEntorno,
								data.getValue().getHOJA_CAMPO());
						break;
					case "5089":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5025), obEntorno,
								data.getValue().getMODELO());
						break;
					case "5049":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5049), obEntorno,
								data.getValue().getESTADO_HC());
						break;
					case "26":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(26), obEntorno,
								data.getValue().getREF_COLECTIVO());
						break;
					case "29":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(29), obEntorno,
								data.getValue().getNIF_ASEGURADO());
						break;
					case "32":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(32), obEntorno,
								data.getValue().getNOMBRE_TOMADOR());
						break;
					case "50":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(50), obEntorno,
								data.getValue().getNOMBRE_MEDIADOR());
						break;
					case "56":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(56), obEntorno,
								data.getValue().getN_HOJA());
						break;
					case "57":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(57), obEntorno,
								data.getValue().getN_PARCELA());
						break;
					case "58":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(58), obEntorno,
								data.getValue().getNOMBRE_PARCELA());
						break;
					case "59":
						// Description fields are wrapped as they come, without mapperNaturaleza. A
						// blank description is therefore shown as blank text rather than as null.
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_PROVINCIA());
						break;
					case "60":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_TERMINO());
						break;
					case "62":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_COMARCA());
						break;
					case "68":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(68), obEntorno,
								data.getValue().getCANTIDAD_PRINCIPAL());
						break;
					case "69":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(69), obEntorno,
								data.getValue().getPRECIO_PARCELA());
						break;
					case "70":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_CULTIVO());
						break;
					case "71":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_VARIEDAD());
						break;
					case "74":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(74), obEntorno,
								data.getValue().getCANTIDAD_COMPLEMEN());
						break;
					case "104":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(104), obEntorno,
								data.getValue().getMODULO());
						break;
					case "106":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(106), obEntorno,
								data.getValue().getCARACT_EXPLOTACION());
						break;
					case "107":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_DENORIGEN());
						break;
					case "110":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(110), obEntorno,
								data.getValue().getDESTINO());
						break;
					case "111":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(111), obEntorno, data.getValue().getEDAD());
						break;
					case "112":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(112), obEntorno,
								data.getValue().getF_RECOLECCION());
						break;
					case "113":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(113), obEntorno,
								data.getValue().getF_SIEMBRA_TRASPLANTE());
						break;
					case "117":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(117), obEntorno,
								data.getValue().getN_UNIDADES());
						break;
					case "123":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(123), obEntorno,
								data.getValue().getSISTEMA_CULTIVO());
						break;
					case "124":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(124), obEntorno,
								data.getValue().getMEDIDA_PREVENTIVA());
						break;
					case "126":
						simpleObjectProperty = new SimpleObjectProperty<>(data.getValue().getDESC_TIPOCAPITAL());
						break;
					case "131":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(131), obEntorno,
								data.getValue().getSISTEMA_CONDUCCION());
						break;
					case "133":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(133), obEntorno,
								data.getValue().getPRACTICA_CULTURAL());
						break;
					case "134":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(134), obEntorno,
								data.getValue().getF_FIN_GARANTIAS());
						break;
					case "258":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(258), obEntorno,
								data.getValue().getSUPERFICIE_PARCELA());
						break;
					case "274":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(274), obEntorno,
								data.getValue().getF_ENTRADA_VIGOR());
						break;
					case "315":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(315), obEntorno,
								data.getValue().getFECHA_PAGO());
						break;
					case "582":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(582), obEntorno,
								data.getValue().getI_VALOR_PRODUCCION());
						break;
					case "616":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(616), obEntorno,
								data.getValue().getSISTEMA_PRODUCCION());
						break;
					case "618":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(618), obEntorno,
								data.getValue().getCICLO_CULTIVO());
						break;
					case "621":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(621), obEntorno,
								data.getValue().getSISTEMA_PROTECCION());
						break;
					case "766":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(766), obEntorno,
								data.getValue().getMETROS_LINEALES());
						break;
					case "767":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(767), obEntorno,
								data.getValue().getMETROS_CUADRADOS());
						break;
					case "778":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(778), obEntorno,
								data.getValue().getT_INSTALACION());
						break;
					case "5030":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5030), obEntorno,
								data.getValue().getVAR_TASABLE());
						break;
					case "5032":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5032), obEntorno,
								data.getValue().getZONA_ENCARGO());
						break;
					case "5033":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5033), obEntorno,
								data.getValue().getANIO_ENCARGO());
						break;
					case "5034":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5034), obEntorno,
								data.getValue().getNUMERO_ENCARGO());
						break;
					case "5035":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5035), obEntorno,
								data.getValue().getOPFH());
						break;
					case "5036":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5036), obEntorno,
								data.getValue().getOPCION_HELADA());
						break;
					case "5037":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5037), obEntorno,
								data.getValue().getUTT());
						break;
					case "5038":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5038), obEntorno,
								data.getValue().getDES_UTT());
						break;
					case "5039":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5039), obEntorno,
								data.getValue().getNUMERO_SINIESTROS());
						break;
					case "5040":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5040), obEntorno,
								data.getValue().getF_RECEPCION_PAR());
						break;
					case "5041":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5041), obEntorno,
								data.getValue().getSINIESTROS_ANTERIORES());
						break;
					case "5042":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5042), obEntorno,
								data.getValue().getC_RIESGO());
						break;
					case "5043":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5043), obEntorno,
								data.getValue().getDES_RIESGOS());
						break;
					case "5044":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(306), obEntorno,
								data.getValue().getFEC_OCURRENCIAS());
						break;
					case "5045":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5045), obEntorno,
								data.getValue().getFRUTOS_CAIDOS());
						break;
					case "5046":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5046), obEntorno,
								data.getValue().getFEC_RECEPCION_SINI());
						break;
					case "5047":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5047), obEntorno,
								data.getValue().getNOMBRE_PERITOS());
						break;
					case "5048":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5048), obEntorno,
								data.getValue().getRDTO_M_LIMITADO());
						break;
					case "5052":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5052), obEntorno,
								data.getValue().getSIGPAC());
						break;
					case "5053":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5053), obEntorno,
								data.getValue().getTELEFONOS_CONTACTO());
						break;
					case "5072":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5072), obEntorno,
								data.getValue().getCANTIDAD_PRINCIPAL());
						break;
					case "5073":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5073), obEntorno,
								data.getValue().getCANTIDAD_COMPLEMEN());
						break;
					case "5086":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5086), obEntorno,
								data.getValue().getPERSONAS_CONTACTO());
						break;
					case "5087":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5087), obEntorno,
								data.getValue().getPERITOS_ASIGNADOS());
						break;
					case "5088":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5088), obEntorno,
								data.getValue().getCOMPARTIDO());
						break;
					case "5097":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5097), obEntorno,
								data.getValue().getNUMEROTC());
						break;
					case "5100":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5100), obEntorno,
								data.getValue().getULT_TASACION_CONJUNTA());
						break;
					case "5104":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5104), obEntorno,
								data.getValue().getANIO());
						break;
					case "5105":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5105), obEntorno,
								data.getValue().getINSPECCION());
						break;
					case "5106":
						simpleObjectProperty = mapperNaturaleza(Integer.valueOf(5106), obEntorno,
								data.getValue().getESTADO_ISTC());
						break;
					}
					// If campo matches no case, this returns null, and the column shows no value
					// for that row.
					return (ObservableValue) simpleObjectProperty;
				}
			});
			column.setCellFactory(new Callback<TableColumn<Entorno, Object>, TableCell<Entorno, Object>>() {
				@Override
				public TableCell call(TableColumn column) {
					// Every cell gets the table and this controller, so cell events can call back
					// into the controller.
					TextFilaEntornoCell textFieldCell = new TextFilaEntornoCell(tablaEntorno);
					textFieldCell.setController(entornoControllerInstance);
					return textFieldCell;
				}
			});
			columnas.add(column);
		}
		// cita, citar, tasacion and rendimiento go last, and only for document types 1 and 2.
		if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 2) {
			columnas.add(cita);
			columnas.add(citar);
			columnas.add(tasacion);
			columnas.add(rendimiento);
		}
		// All columns are added in one call, after the list is complete.
		tablaEntorno.getColumns().addAll(columnas);
	}

	/**
	 * Formatea el valor de una columna según la naturaleza asociada a su código.
	 * 
	 * @param codigoColumna
	 * @param obEntorno
	 * @param valor
	 * @return la propiedad con el valor formateado, o con null si no hay valor
	 */
	private SimpleObjectProperty mapperNaturaleza(final int codigoColumna, final EntornoService obEntorno,
			final String valor) {
		SimpleObjectProperty objetoReturn = null;
		// Never returns null itself: a zero code, a missing service or a blank value all give a
		// property holding null, so the cell shows empty. The blank check also keeps empty strings
		// away from Integer.valueOf and Double.valueOf below.
		if (codigoColumna != 0 && obEntorno != null && StringUtils.isNotBlank(valor)) {
			final Integer tipoNaturaleza = obEntorno.buscarNaturaleza(codigoColumna);
			// The Integer from buscarNaturaleza is unboxed by the switch, so a null naturaleza
			// throws NullPointerException rather than reaching default.
			switch (tipoNaturaleza) {
			case 0:
				objetoReturn = new SimpleObjectProperty<>(valor);
				break;
			case 2:
				// Naturaleza 2 parses the text as an int, so a value with decimals, letters or
				// beyond int range throws NumberFormatException while the cell is being filled.
				objetoReturn = new SimpleObjectProperty<>(Formatos.formatearSalidaNumero(Integer.valueOf(valor)));
				break;
			case 3:
				// Column 69 is the only naturaleza-3 column formatted with four decimals. The
				// others use the default numeric output of formatearSalidaNumero.
				if (codigoColumna == 69) {
					objetoReturn = new SimpleObjectProperty<>(
							Formatos.formatearSalidaNumeroXDecimales(Double.valueOf(valor), 4));
				} else {
					objetoReturn = new SimpleObjectProperty<>(Formatos.formatearSalidaNumero(Double.valueOf(valor)));
				}
				break;
			// Naturaleza 0 and any unknown naturaleza both show the raw text unchanged.
			default:
				objetoReturn = new SimpleObjectProperty<>(valor);
				break;
			}
		} else {
			objetoReturn = new SimpleObjectProperty<>(null);
		}
		return objetoReturn;
	}

	/**
	 * Reloads the rows for the current document type into MainApp.oListEntornos and enables the
	 * status-check button only when there is at least one row.
	 */
	private void loadDatos() {
		// The shared list is emptied before loading, so each call replaces the rows instead of
		// adding to them. A document type outside 1 to 3 leaves it empty, which disables the
		// button below.
		MainApp.oListEntornos.clear();
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Cargando la tabla de entornos ...");
		EntornoService obEntorno = new EntornoService();
		// Coming from the agenda, only types 1 and 2 load data filtered by appointment date and
		// hour. Type 3 then leaves the list empty.
		if (!MainApp.controlEntornoAgenda) {
			if (MainApp.tipoDocumento == 1) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntorno());
			} else if (MainApp.tipoDocumento == 2) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoTC());
			} else if (MainApp.tipoDocumento == 3) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoISTC());
			}
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
					" ****** Cargando la tabla de entornos ... Venimos de la agenda ");
			// MainApp.cita_fecha must be an ISO date such as 2024-05-17. LocalDate.parse throws
			// DateTimeParseException otherwise, and this trace line parses it before any data is
			// loaded.
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), " ****** LocalDate.parse(mainApp.cita_fecha): "
					+ LocalDate.parse(MainApp.cita_fecha) + " ******  MainApp.cita_hora: " + MainApp.cita_hora);
			if (MainApp.tipoDocumento == 1) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoAgenda(LocalDate.parse(MainApp.cita_fecha),
						MainApp.cita_hora));
			} else if (MainApp.tipoDocumento == 2) {
				MainApp.oListEntornos.addAll(obEntorno.cargarDatosEntornoAgendaTC(LocalDate.parse(MainApp.cita_fecha),
						MainApp.cita_hora));
			}
		}

		// Habilitar o desabilitar el botón según si hay datos en el entorno.
		if (MainApp.oListEntornos != null && !MainApp.oListEntornos.isEmpty()) {
			botonComprobarEstado.setDisable(false);
			// The grey and green style classes are swapped, so the button's look follows its
			// enabled state.
			botonComprobarEstado.getStyleClass().remove("fondoColorGris3");
			botonComprobarEstado.getStyleClass().add("fondoColorVerde");
			botonComprobarEstado.getStyleClass().add("mano");
		} else {
			botonComprobarEstado.setDisable(true);
			botonComprobarEstado.getStyleClass().remove("fondoColorVerde");
			botonComprobarEstado.getStyleClass().remove("mano");
			botonComprobarEstado.getStyleClass().add("fondoColorGris3");
		}
		// The table and progress are refreshed only after the list is filled and the button state
		// is set, so both see the new rows.
		loadTabla();
		loadProgress();
	}
}
