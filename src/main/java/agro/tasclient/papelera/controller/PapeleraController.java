/*
 * Shows a JavaFX recycle bin of trashed appraisal rows (Papelera) loaded through EntornoService,
 * lets the user tick rows, and then either deletes the ticked rows for good or restores them.
 * initialize prepares the combo, filter and header checkbox, and setting the combo value calls
 * cargarPapelera, which refills oListPapelera and rebuilds all fourteen columns. The row
 * checkboxes and the header checkbox keep three things in step: each row's seleccionar flag,
 * listadoFilasSeleccionadasPapelera, and the visibility of the two bottom buttons. The bottom
 * buttons open confirmation popups. The public methods eliminarFilasPapelera and
 * recuperarFilasPapelera collect the ticked rows from the table, run the EntornoService calls
 * between TransactionManager begin and commit, and reset the view through recargarPapelera.
 * setMainApp must run after the FXML is loaded and before showPopupOpcionesPapelera, which makes
 * the primary stage the owner of the popup.
 */
package agro.tasclient.papelera.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.papelera.model.Papelera;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Formatos;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

/**
 * FXML controller for the recycle-bin screen. Its state is the backing row list, the list of
 * ticked indices and the stage of the popup currently open.
 */
public class PapeleraController implements Initializable{

	private Logger LOGGER = Logger.getLogger(PapeleraController.class);
	
	/**
	 * Folder of the popup FXML files. The three paths below are resolved through
	 * MainApp.class.getResource, so they are read as classpath-absolute.
	 */
	private final String PATH_POPUP = "/agro/tasclient/papelera/view/";
	private final String POPUP_OPCIONES_PAPELERA = PATH_POPUP + "PapeleraDialog_Opciones.fxml";
	private final String POPUP_ELIMINAR_PAPELERA = PATH_POPUP + "PapeleraDialog_Eliminar.fxml";
	private final String POPUP_RECUPERAR_PAPELERA = PATH_POPUP + "PapeleraDialog_Recuperar.fxml";
	
	private MainApp mainApp;
	/**
	 * Set by initCorrectSize to the smaller of the height and width ratios between the primary
	 * stage and the pane's preferred size.
	 */
	private double escala;
	
	@FXML
	public AnchorPane anchorPanePapelera;
	@FXML
	public AnchorPane papeleraPanelInferior;
	@FXML
	public AnchorPane papeleraTabla;
	
	/**
	 * Static, so it is shared by every instance of this controller. It holds the table index of
	 * the row whose checkbox was clicked last.
	 */
	private static int filaSeleccionada;
	/**
	 * The row whose options popup was opened last, set in showPopupOpcionesPapelera.
	 */
	private Papelera rowSelected;
	
	@FXML
	ComboBox<String> papeleraCombo = new ComboBox<>();
	@FXML 
	private TableView<Papelera> tablaPapelera;
	/**
	 * Assigned in setMainApp. The options cell factory reads it each time it builds a cell, so
	 * each cell gets whatever value is set at that moment.
	 */
	private PapeleraController PapeleraControllerInstance;
	
	/**
	 * Shared by the options popup and the delete and restore confirmations. Each show method
	 * replaces it, and each hide method hides whichever stage is stored at that time.
	 */
	private Stage stagePapelera = null;

	/**
	 * Placed in the header of the selection column by addColumnPapeleraSeleccionar. Its ACTION
	 * handler is registered in initialize.
	 */
	private final CheckBox headerCheckBoxPapelera = new CheckBox();
	
	//logica del tableView papelera
	TableColumn<Papelera, Boolean> PapeleraSeleccionar;
	TableColumn<Papelera, String> PapeleraReferencia;
	TableColumn<Papelera, Integer> PapeleraAño;
	TableColumn<Papelera, String> PapeleraInspec;
	TableColumn<Papelera, Integer> PapeleraPlan;
	TableColumn<Papelera, String> PapeleraModulo;
	TableColumn<Papelera, String> PapeleraColectivo;
	TableColumn<Papelera, Integer> PapeleraLinea;
	TableColumn<Papelera, String> PapeleraNIF;
	TableColumn<Papelera, Integer> PapeleraHojaCampo;
	TableColumn<Papelera, Integer> PapeleraHoja;
	TableColumn<Papelera, Integer> PapeleraParcela;
	TableColumn<Papelera, String> PapeleraRiesgo;
	TableColumn<Papelera, String> PapeleraFOcur;
	TableColumn<Papelera, String> PapeleraCultivo;
	TableColumn<Papelera, String> PapeleraSIGPAC;
	TableColumn<Papelera, Double> PapeleraSup;
	TableColumn<Papelera, Double> PapeleraProd;
	TableColumn<Papelera, String> PapeleraTelef;
	TableColumn<Papelera, String> PapeleraCita;
	TableColumn<Papelera, String> PapeleraTasacion;
	TableColumn<Papelera, Boolean> PapeleraOpciones;
	
	/**
	 * Backing list of the table. loadPapelera clears and refills this same instance, so a table
	 * that already shows it picks up reloads without a new setItems call.
	 */
	ObservableList<Papelera> oListPapelera = FXCollections.observableArrayList();
	/**
	 * Indices of ticked rows. The row handler rebuilds it in view order, while the header handler
	 * fills it by position in oListPapelera. The popups use its size only to choose a singular or
	 * plural prompt.
	 */
	private List<Integer> listadoFilasSeleccionadasPapelera = new ArrayList<Integer>();
	
	//Botones de la parte inferior
	@FXML 
	private Button botonEliminarVarios;
	@FXML 
	private Button botonRecuperarParcela;
	
	EntornoService entornoService = new EntornoService();
	
	@Override
	public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
		// Starts with no recorded selection, so the buttons hidden on the next line agree with the
		// list.
		this.listadoFilasSeleccionadasPapelera.clear();
		
		mostrarOcultarBotoneraInferior(false);
		
		// Setting the combo value inside this call fires its listener, so the table data and
		// columns are already built when initialize continues.
		loadPapeleraCombo();
		
		// create and apply the filter
        TableFilter.forTableView(this.tablaPapelera).apply();
        tablaPapelera.setEditable(true);
        
        // With cell selection on, clicks select single cells. The row checkbox handler still
        // selects rows by index through the same selection model.
        tablaPapelera.getSelectionModel().cellSelectionEnabledProperty().set(true);
        
        tablaPapelera.getStyleClass().add("tablaSinContenido");
        tablaPapelera.setPlaceholder(new Label("Papelera de reciclaje vacía"));
        
        // The list is cleared first in both branches. Ticking then records positions 0 to n-1, so
        // three rows give [0, 1, 2]. Unticking leaves the list empty. With an empty table, ticking
        // shows the buttons even though the list stays empty.
        this.headerCheckBoxPapelera.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
	        	@Override public void handle(ActionEvent event) {	//Seleccionar todas las tasaciones
	        		listadoFilasSeleccionadasPapelera.clear();        		
	        		if(headerCheckBoxPapelera.isSelected()) {
	        			for(int i = 0; i < oListPapelera.size(); i++) {
	        				oListPapelera.get(i).setSeleccionar(true);
	        				listadoFilasSeleccionadasPapelera.add(i);
	        			}
	        			mostrarOcultarBotoneraInferior(true);
	        		} else {
	        			for(int i = 0; i < oListPapelera.size(); i++) {
	        				oListPapelera.get(i).setSeleccionar(false);
	        			}
	        			mostrarOcultarBotoneraInferior(false);
	        		}
	        		tablaPapelera.refresh();
	        	}
        });
        tablaPapelera.getStyleClass().add("tablaSinContenido");
        tablaPapelera.setPlaceholder(new Label("Papelera vacía."));
	}
	
	/**
	 * Visibility and disabled state are always set as opposites, so a hidden button can never be
	 * activated.
	 */
	private void mostrarOcultarBotoneraInferior (Boolean b) {
		botonEliminarVarios.setVisible(b);
		botonEliminarVarios.setDisable(!b);
		botonRecuperarParcela.setVisible(b);
		botonRecuperarParcela.setDisable(!b);
	}
	
	/**
	 * Reads the primary stage's current height and width, so the computed scale reflects the
	 * window size at the time of this call only.
	 */
	public void setMainApp(MainApp mainApp) {
		initCorrectSize(mainApp.getPrimaryStage().getHeight(), mainApp.getPrimaryStage().getWidth());
		PapeleraControllerInstance = this;
		this.mainApp = mainApp;
	}

	//añadir al combo la opcion del texto
	public void loadPapeleraCombo() {
		try {
			papeleraCombo.getItems().add("Documento de Tasación");
			papeleraCombo.valueProperty().addListener(new ChangeListener<String>(){
				@Override public void changed(ObservableValue<? extends String> ov, String t, String t1){
					// A null value is mapped to "" because a switch on a null String throws
					// NullPointerException. Every label falls through to default, so every value
					// reloads the same data.
					switch((t1 == null)? "" : t1) {
						case "Inspeccion STC":
						case "Inspecciones / Aforo":
						case "Documento de Tasación":
						default: cargarPapelera(); break;
					}
				}
			});
			papeleraCombo.setValue("Documento de Tasación");
		}catch(Exception  e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: with a stage 825 high and 1600 wide, and a pane preferred at 900 by 1600,
	 * escalaAlto = (825 - 25) / 900 ≈ 0.889 and escalaAncho = 1.0, so escala becomes 0.889. The
	 * padding is only subtracted from the height. A preferred size left unset in the FXML is -1
	 * (USE_COMPUTED_SIZE), which makes the ratio negative.
	 */
	private void initCorrectSize(double alto, double ancho){
		int PADDING = 25;
		MainApp mainApp = this.mainApp;
		double B_H = alto;
		double B_W = ancho; 
				
		double ANCHO_CONTENT = this.anchorPanePapelera.getPrefWidth();
	
		double escalaAlto =  (B_H - PADDING) / this.anchorPanePapelera.getPrefHeight(); 
		double escalaAncho = B_W / ANCHO_CONTENT;
		
		if (escalaAncho < escalaAlto){
			this.escala = escalaAncho;
		}else{
			this.escala = escalaAlto;			
		}	
	}
	
	/**
	 * Rebuilds every service row through the Papelera constructor, passing each field through the
	 * Utils null-check helpers. The argument order is seleccionar, referencia, hoja, hojaCampo,
	 * parcela, riesgo, fOcur, cultivo, SIGPAC, sup, prod, telef, cita, plan, nif, estado,
	 * tasacion, opciones. obtenerListadoSeleccionados uses the same order.
	 */
	private void loadPapelera() {
		oListPapelera.clear();
		entornoService.cargarDatosPapelera().forEach(papelera -> {
			oListPapelera.add(new Papelera((papelera.isSeleccionar()), Utils.stringNullCheck(papelera.getReferencia()), Utils.IntegerNullCheck(papelera.getHoja()),
					Utils.IntegerNullCheck(papelera.getHojaCampo()), Utils.IntegerNullCheck(papelera.getParcela()), Utils.stringNullCheck(papelera.getRiesgo()),
					Utils.stringNullCheck(papelera.getfOcur()), Utils.stringNullCheck(papelera.getCultivo()), Utils.stringNullCheck(papelera.getSIGPAC()),
					Utils.DoubleNullCheck(papelera.getSup()), Utils.DoubleNullCheck(papelera.getProd()), Utils.stringNullCheck(papelera.getTelef()),
					Utils.stringNullCheck(papelera.getCita()), Utils.IntegerNullCheck(papelera.getPlan()), Utils.stringNullCheck(papelera.getNif()),
					Utils.stringNullCheck(papelera.getEstado()), Utils.stringNullCheck(papelera.getTasacion()), papelera.isOpciones()));
		});
	}
	
	/**
	 * Builds the tick column. Its header graphic holds a label and the shared header checkbox.
	 * Each cell is bound to the row's seleccionarProperty, so ticking a cell writes the flag
	 * straight into the Papelera object.
	 */
	private void addColumnPapeleraSeleccionar(final TableView<Papelera> view) { //General
		HBox box1 = new HBox();
		Label label = new Label("Selec.\n todas");
		box1.getChildren().addAll(label, headerCheckBoxPapelera);
		box1.setSpacing(5);
		label.setStyle("-fx-font-size: 10" + "; "
				+ "-fx-text-alignment: CENTER;");
		PapeleraSeleccionar = new TableColumn(" ");
		PapeleraSeleccionar.setSortable(false);
		PapeleraSeleccionar.setGraphic(box1);
		PapeleraSeleccionar.setReorderable(false);
		PapeleraSeleccionar.setMinWidth(100);
        PapeleraSeleccionar.setPrefWidth(100);
        PapeleraSeleccionar.setCellValueFactory((TableColumn.CellDataFeatures<Papelera, Boolean> param) -> param.getValue().seleccionarProperty());
        PapeleraSeleccionar.setCellFactory(column -> {
			CheckBoxTableCell<Papelera, Boolean> cell = new CheckBoxTableCell<Papelera, Boolean>() {
				@Override 
				public void updateItem(Boolean item, boolean empty) {
					super.updateItem(item, empty);
					// Puts the header box back on the column each time a cell updates, so the
					// header graphic is set to box1 again after every refresh.
					PapeleraSeleccionar.setGraphic(box1);
				}
			};
			cell.getStyleClass().add("checkBoxFila");
			// The CheckBox toggles its value before it fires ACTION, and the event bubbles up to
			// this cell. The handler therefore sees the row's flag as it is after the click.
			cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
	        	@Override public void handle(ActionEvent event) {
	        		filaSeleccionada = cell.getTableRow().getIndex();
	        			// On a tick, the row is also selected in the selection model, the index
	        			// list is rebuilt and the buttons are shown. Unticking hides the buttons
	        			// only once no ticked rows remain.
	        			if (view.getItems().get(filaSeleccionada).isSeleccionar()) {
	        				view.getSelectionModel().select(filaSeleccionada);
	        				actualizarFilasSeleccionadas(view);
	        				mostrarOcultarBotoneraInferior(true);
		        		} else {
		        			view.getSelectionModel().clearSelection(filaSeleccionada);
		        			// The index list is rebuilt from the flags in current view order,
		        			// so it stays correct after sorting or filtering.
		        			actualizarFilasSeleccionadas(view);
		        			if(listadoFilasSeleccionadasPapelera.isEmpty()) {
		        				mostrarOcultarBotoneraInferior(false);
		        			}
		        		}
	        		// Any single toggle unticks the header checkbox, even when every row ends up
	        		// ticked.
	        		headerCheckBoxPapelera.setSelected(false);
	        		tablaPapelera.refresh();
	        	}
	        });
	        return cell;
		});
		PapeleraSeleccionar.setSortable(false);

        view.getColumns().add(PapeleraSeleccionar);
	}
	
	/**
	 * Scans the table's current items, not oListPapelera. Example: flags [false, true, false,
	 * true] give [1, 3].
	 */
	private void actualizarFilasSeleccionadas(TableView<Papelera> view) {
		listadoFilasSeleccionadasPapelera.clear();
		for (int i = 0; i < view.getItems().size(); i++) {
			if (view.getItems().get(i).isSeleccionar()) {
				listadoFilasSeleccionadasPapelera.add(i);
			}
		}
	}
	
	/* CONTENIM TODO LOS MÉTODOS DEL PAPELERAS*/
	private void addColumnPapeleraReferencia(TableView<Papelera> view) { //General
		PapeleraReferencia = new TableColumn("Referencia");
		PapeleraReferencia.setMinWidth(100);
		PapeleraReferencia.setPrefWidth(100);
	    PapeleraReferencia.setSortable(true);
		PapeleraReferencia.setEditable(true);
		PapeleraReferencia.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(TableColumn.CellDataFeatures<Papelera, String> param) {
						return new SimpleStringProperty(param.getValue().getReferencia());
					}
				});
		PapeleraReferencia.setCellFactory(TextFieldTableCell.forTableColumn());
	    PapeleraReferencia.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, String>>) t -> {
	        t.getRowValue().setReferencia(t.getNewValue());});
	    view.getColumns().add(PapeleraReferencia);
	}
	
	private void addColumnPapeleraHoja(TableView<Papelera> view) { //General
		PapeleraHoja = new TableColumn("Hoja");
		PapeleraHoja.setMinWidth(90);
		PapeleraHoja.setPrefWidth(90);
	    PapeleraHoja.setSortable(true);
		PapeleraHoja.setEditable(true);
		PapeleraHoja.setCellValueFactory((TableColumn.CellDataFeatures<Papelera, Integer> param) -> {
			return new SimpleIntegerProperty(param.getValue().getHoja()).asObject();
		});
		// The converter parses edited text with Integer.parseInt, which throws
		// NumberFormatException on empty or non-numeric input. The value factory wraps a primitive
		// int, so the displayed item is never null.
		PapeleraHoja.setCellFactory(TextFieldTableCell.<Papelera, Integer> forTableColumn(new StringConverter<Integer>() {

			@Override
			public String toString(Integer valor) {
				return valor.toString();
			}

			@Override
			public Integer fromString(String valor) {
				return Integer.parseInt(valor);
			}
		}));
	    PapeleraHoja.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, Integer>>) t -> {
	        t.getRowValue().setHoja(t.getNewValue());});
	    view.getColumns().add(PapeleraHoja);
	}
	
	private void addColumnPapeleraParcela(TableView<Papelera> view) { //General
		PapeleraParcela = new TableColumn("Parcela");
		PapeleraParcela.setMinWidth(90);
		PapeleraParcela.setPrefWidth(90);
	    PapeleraParcela.setSortable(true);
		PapeleraParcela.setEditable(true);
		PapeleraParcela.setCellValueFactory((TableColumn.CellDataFeatures<Papelera, Integer> param) -> {
			return new SimpleIntegerProperty(param.getValue().getParcela()).asObject();
		});
		// Same integer conversion as the Hoja column, applied to the parcela field.
		PapeleraParcela.setCellFactory(TextFieldTableCell.<Papelera, Integer> forTableColumn(new StringConverter<Integer>() {

			@Override
			public String toString(Integer valor) {
				return valor.toString();
			}

			@Override
			public Integer fromString(String valor) {
				return Integer.parseInt(valor);
			}
		}));
	    PapeleraParcela.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, Integer>>) t -> {
	        t.getRowValue().setParcela(t.getNewValue());});
	    view.getColumns().add(PapeleraParcela);
	}

	private void addColumnPapeleraRiesgo(TableView<Papelera> view) { //General
		PapeleraRiesgo = new TableColumn("Riesgo");
		PapeleraRiesgo.setMinWidth(150);
		PapeleraRiesgo.setPrefWidth(150);
	    PapeleraRiesgo.setSortable(true);
		PapeleraRiesgo.setEditable(true);
		PapeleraRiesgo.setCellValueFactory((Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>) param -> {
			// Splits riesgo with Utils.separateValues using the three separators " ; ", "|" and "
			// - ", then joins the parts with "|" for display.
			return new SimpleStringProperty(Utils.stringListToString(Utils.separateValues(param.getValue().getRiesgo(), " ; ", "\\|", " - "), "|"));
		});
		List<String> opciones = new ArrayList<>();
		String[] optionsArray = opciones.toArray(new String[opciones.size()]);
	
		// The cell starts with no items. startEdit loads the row's own split riesgo values before
		// super.startEdit, so the dropdown offers only that row's entries.
		PapeleraRiesgo.setCellFactory(column -> new ComboBoxTableCell<Papelera, String>() {
            @SuppressWarnings("unchecked")
			@Override
			public void startEdit() {
                setEditable(true);
                Papelera rowPapeleraEntityObj = this.getTableRow().getItem();
               	getItems().setAll(Utils.separateValues(rowPapeleraEntityObj.getRiesgo(), " ; ", "\\|", " - "));
                super.startEdit();}
        });
		view.getColumns().add(PapeleraRiesgo);
	}
	
	@SuppressWarnings("rawtypes")
	private void addColumnPapeleraFOcur(final TableView<Papelera> view) { //General
		PapeleraFOcur = new TableColumn("F. Ocurrencia");
		PapeleraFOcur.setMinWidth(100);
		PapeleraFOcur.setPrefWidth(100);
	    PapeleraFOcur.setSortable(true);
		PapeleraFOcur.setEditable(true);
		PapeleraFOcur.setCellValueFactory((Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>) param -> {
			return new SimpleStringProperty(param.getValue().getfOcur());
		});
		List<String> opciones = new ArrayList<>();
		String[] optionsArray = opciones.toArray(new String[opciones.size()]);
		
		PapeleraFOcur.setCellFactory(column -> new ComboBoxTableCell(opciones){
            @SuppressWarnings("unchecked")
			@Override
			public void startEdit() {
                setEditable(true);
                Papelera rowPapeleraEntityObj = (Papelera) this.getTableRow().getItem();
               	// The "|" is escaped because split takes a regex, where a bare | means
               	// alternation. For example, "a|b" gives the two options a and b. The row value
               	// goes through Utils.nullCheck before the split.
               	getItems().setAll(Arrays.asList(Utils.nullCheck(rowPapeleraEntityObj.getfOcur()).split("\\|")));
                super.startEdit();
            }
        });
		
		view.getColumns().add(PapeleraFOcur);
	}
	
	private void addColumnPapeleraCultivo(TableView<Papelera> view) { //General
		PapeleraCultivo = new TableColumn("Cultivo");
		PapeleraCultivo.setMinWidth(100);
		PapeleraCultivo.setPrefWidth(100);
	    PapeleraCultivo.setSortable(true);
		PapeleraCultivo.setEditable(true);
		PapeleraCultivo.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(TableColumn.CellDataFeatures<Papelera, String> param) {
						return new SimpleStringProperty(param.getValue().getCultivo());
					}
				});
		
		// Plain display cell with no editor. A double click on a non-empty cell opens an
		// information alert that shows the full text.
		PapeleraCultivo.setCellFactory(column -> {
			TableCell<Papelera, String> cell = new TableCell<Papelera, String>(){
				@Override
				protected void updateItem(final String item , final boolean empty ) {
					super.updateItem(item, empty);
			        setText( empty ? null : item );
			    }
			};
			
			cell.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && !cell.isEmpty()) {
					
					@SuppressWarnings("unchecked")
					String data = ((TableCell<Papelera, String>) (e.getSource())).getItem();
					
					// Mostramos popup con el detalle sobrecargado 
					AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, cell.getText().split("-")[1], null, cell.getItem(), false, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

				}
			});
			
			return cell;
			
		});
		
		PapeleraCultivo.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, String>>) t -> {
	        t.getRowValue().setCultivo(t.getNewValue());});
	    view.getColumns().add(PapeleraCultivo);
	}
	
	private void addColumnPapeleraSIGPAC(final TableView<Papelera> view) { //General
		PapeleraSIGPAC = new TableColumn("SIGPAC");
		PapeleraSIGPAC.setMinWidth(150);
		PapeleraSIGPAC.setPrefWidth(150);
	    PapeleraSIGPAC.setSortable(true);
		PapeleraSIGPAC.setEditable(true);
		PapeleraSIGPAC.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(TableColumn.CellDataFeatures<Papelera, String> param) {
						return new SimpleStringProperty(param.getValue().getSIGPAC());
					}
				});
		
		//CellFactory
		PapeleraSIGPAC.setCellFactory(column -> {
			TableCell<Papelera, String> cell = new TableCell<Papelera, String>(){
				@Override
				protected void updateItem(final String item , final boolean empty ) {
					super.updateItem(item, empty);
			        setText( empty ? null : item );
			    }
			};
			cell.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && !cell.isEmpty()) {
					@SuppressWarnings("unchecked")
					String data = ((TableCell<Papelera, String>) (e.getSource())).getItem();
					AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, cell.getText(), null, cell.getItem(), false, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				}
			});
			return cell;
			
		});
		
		PapeleraSIGPAC.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, String>>) t -> {
	        t.getRowValue().setSIGPAC(t.getNewValue());});
	    view.getColumns().add(PapeleraSIGPAC);
	}

	private void addColumnPapeleraSup(TableView<Papelera> view) { //General
		PapeleraSup = new TableColumn("Superficie");
		PapeleraSup.setMinWidth(100);
		PapeleraSup.setPrefWidth(100);
	    PapeleraSup.setSortable(true);
		PapeleraSup.setEditable(true);
		PapeleraSup.setCellValueFactory(param -> {return new SimpleDoubleProperty(param.getValue().getSup()).asObject();});
		// Display goes through Formatos.formatearSalidaNumero. Input goes through
		// Double.parseDouble, which accepts only Java number syntax with "." as the decimal point
		// and throws NumberFormatException on anything else.
		PapeleraSup.setCellFactory(TextFieldTableCell.<Papelera, Double> forTableColumn(new StringConverter<Double>() {
			@Override 
			public String toString(Double valor) {
				return Formatos.formatearSalidaNumero(valor);
			}
			@Override public Double fromString(String valor) {
				return Double.parseDouble(valor);
			}
		}));
	    PapeleraSup.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, Double>>) t -> {
	        t.getRowValue().setSup(t.getNewValue());});
	    view.getColumns().add(PapeleraSup);
	}
	
	private void addColumnPapeleraProd(TableView<Papelera> view) { //General
		PapeleraProd = new TableColumn("Producción");
	    PapeleraProd.setMinWidth(100);
	    PapeleraProd.setPrefWidth(100);
	    PapeleraProd.setSortable(true);
		PapeleraProd.setEditable(true);
		PapeleraProd.setCellValueFactory(param -> {return new SimpleDoubleProperty(param.getValue().getProd()).asObject();});
		// Same formatting and parsing as the Superficie column, applied to prod.
		PapeleraProd.setCellFactory(TextFieldTableCell.<Papelera, Double> forTableColumn(new StringConverter<Double>() {
			@Override 
			public String toString(Double valor) {
				return Formatos.formatearSalidaNumero(valor);
			}
			@Override 
			public Double fromString(String valor) {
				return Double.parseDouble(valor);
			}
		}));
	    PapeleraProd.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, Double>>) t -> {
	        t.getRowValue().setProd(t.getNewValue());});
	    view.getColumns().add(PapeleraProd);
	}
	
	@SuppressWarnings("rawtypes")
	private void addColumnPapeleraTelef(TableView<Papelera> view) { //General
		PapeleraTelef = new TableColumn("Teléfono");
		PapeleraTelef.setMinWidth(100);
		PapeleraTelef.setPrefWidth(100);
	    PapeleraTelef.setSortable(true);
		PapeleraTelef.setEditable(true);
		PapeleraTelef.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(TableColumn.CellDataFeatures<Papelera, String> param) {
						// Stored phone numbers are separated by ";", and the display shows them
						// with "|" instead.
						return new SimpleStringProperty(param.getValue().getTelef().replaceAll(";", "|"));
					}
				});
		List<String> opciones = new ArrayList<>();
		String[] optionsArray = opciones.toArray(new String[opciones.size()]);
		
		PapeleraTelef.setCellFactory(column -> new ComboBoxTableCell(opciones){
            @SuppressWarnings("unchecked")
            @Override
			public void startEdit() {
                setEditable(true);
				Papelera rowPapeleraEntityObj = (Papelera) this.getTableRow().getItem();
               	// When editing starts, the combo is filled with the row's numbers split on ";", so
               	// each stored number becomes one choice.
               	getItems().setAll(Arrays.asList(Utils.nullCheck(rowPapeleraEntityObj.getTelef()).split(";")));
                super.startEdit();
            }
		});
		view.getColumns().add(PapeleraTelef);                
	}
	
	private void addColumPapeleraCita(TableView<Papelera> view){ //General
		PapeleraCita = new TableColumn("Cita");
		PapeleraCita.setMinWidth(100);
		PapeleraCita.setPrefWidth(100);
		PapeleraCita.setSortable(true);
		PapeleraCita.setEditable(true);
		PapeleraCita.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(TableColumn.CellDataFeatures<Papelera, String> param) {
						return new SimpleStringProperty(param.getValue().getCita());
					}
				});
		// Free-text editor. A commit only sets cita on the row object.
		PapeleraCita.setCellFactory(TextFieldTableCell.forTableColumn());
		PapeleraCita.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, String>>) t -> {
	        t.getRowValue().setCita(t.getNewValue());});
	    view.getColumns().add(PapeleraCita);
	}
	
	private void addColumnPapeleraTasacion(TableView<Papelera> view) { //General
		PapeleraTasacion = new TableColumn("Tasación");
		PapeleraTasacion.setMinWidth(100);
		PapeleraTasacion.setPrefWidth(100);
	    PapeleraTasacion.setSortable(true);
		// Read-only in the UI, so the commit handler below is not reached from an edit in this
		// column.
		PapeleraTasacion.setEditable(false);
		PapeleraTasacion.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Papelera, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(TableColumn.CellDataFeatures<Papelera, String> param) {
						// Each time the table asks for a cell value, tasacion is parsed with
						// Integer.valueOf and looked up through a new HojaCampoService.
						// Non-numeric text throws NumberFormatException.
						String estado = new HojaCampoService().obtenerTipoDocumento(Integer.valueOf(param.getValue().getTasacion()));
						return new SimpleStringProperty(Utils.stringNullCheck(estado));
					}
				});
		PapeleraTasacion.setCellFactory(TextFieldTableCell.forTableColumn());
		PapeleraTasacion.setOnEditCommit((EventHandler<TableColumn.CellEditEvent<Papelera, String>>) t -> {
	        t.getRowValue().setTasacion(t.getNewValue());});
	    view.getColumns().add(PapeleraTasacion);
	}
	
	private void addColumnPapeleraOpciones(TableView<Papelera> view) {  //individual
		PapeleraOpciones = new TableColumn("");
		PapeleraOpciones.setMinWidth(30);
		PapeleraOpciones.setPrefWidth(30);
		PapeleraOpciones.setId("Opciones");
		// Every non-null row yields true. The value only lets the cell render; the button cell
		// does the work.
		PapeleraOpciones.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Papelera, Boolean>, ObservableValue<Boolean>>() {
			@Override
			public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Papelera, Boolean> param) {
				return new SimpleBooleanProperty(param.getValue() != null);
			}
		});
		PapeleraOpciones.setCellFactory(new Callback<TableColumn<Papelera, Boolean>, TableCell<Papelera, Boolean>>() {
			@Override
			public TableCell<Papelera, Boolean> call(TableColumn<Papelera, Boolean> p) {
				// Each cell gets the table and the controller reference stored by setMainApp, so
				// the cell can call back into this controller.
				ButtonOpcionesPapeleraCell cell = new ButtonOpcionesPapeleraCell(tablaPapelera);
				cell.setController(PapeleraControllerInstance);
				return cell;
			}
		});
		view.getColumns().add(PapeleraOpciones);
	}	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void cargarPapelera() {
		loadPapelera();
		if(tablaPapelera != null){
			tablaPapelera.getColumns().clear();
		}
		tablaPapelera.setItems((ObservableList) oListPapelera);
		
		this.addColumnPapeleraSeleccionar(tablaPapelera);
		this.addColumnPapeleraReferencia(tablaPapelera);
		this.addColumnPapeleraHoja(tablaPapelera);
		this.addColumnPapeleraParcela(tablaPapelera);
		this.addColumnPapeleraRiesgo(tablaPapelera);
		this.addColumnPapeleraFOcur(tablaPapelera);
		this.addColumnPapeleraCultivo(tablaPapelera);
		this.addColumnPapeleraSIGPAC(tablaPapelera);
		this.addColumnPapeleraSup(tablaPapelera);
		this.addColumnPapeleraProd(tablaPapelera);
		this.addColumnPapeleraTelef(tablaPapelera);
		this.addColumPapeleraCita(tablaPapelera);
		this.addColumnPapeleraTasacion(tablaPapelera);
		this.addColumnPapeleraOpciones(tablaPapelera);
		
        //Hacemos la tabla Editable
		tablaPapelera.setEditable(true);
		tablaPapelera.setLayoutX(0);
		tablaPapelera.setLayoutY(0);
		// Fixed size and position, independent of the escala value computed in initCorrectSize.
		tablaPapelera.setPrefHeight(530);
		tablaPapelera.setPrefWidth(1570);
		tablaPapelera.setStyle("-fx-border-width: 0px; "
								+ "-fx-border-radius: 6px; "
								+ "-fx-border-color: transparent;"
								+ "-fx-border-insets: 0;");
	}
	
	/**
	 * Opens the options popup for one row. It stores the row and makes the new stage the current
	 * stagePapelera. A failing FXML load is printed and no popup is shown.
	 */
	public void showPopupOpcionesPapelera(Papelera rowSelected) {
		try {
			FXMLLoader loader = new FXMLLoader();
			this.rowSelected = rowSelected;
			loader.setLocation(MainApp.class.getResource(POPUP_OPCIONES_PAPELERA));
			AnchorPane page = (AnchorPane) loader.load();
			this.stagePapelera = new Stage();
			
			//almacenamos la posición en la que se vuelve a mostrar el popup
			Point punto = MouseInfo.getPointerInfo().getLocation();
			// Places the popup 225 px left of and 30 px above the mouse pointer, read through AWT
			// MouseInfo in screen coordinates.
			int x = punto.x - 225;
			int y = punto.y - 30;
			stagePapelera.setX(x);
			stagePapelera.setY(y);
			// The undecorated stage has no title bar, so these handlers make it draggable. On
			// press, punto is reused to hold the stage position minus the mouse position. Example:
			// a stage at x 500 pressed at 520 stores -20, and dragging to 600 moves the stage to
			// 580.
			page.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override public void handle(MouseEvent event) {
					punto.x = (int) PapeleraController.this.stagePapelera.getX() - (int)event.getScreenX();
					punto.y = (int) PapeleraController.this.stagePapelera.getY() - (int)event.getScreenY();					//Seteo de nuevo el valor
				}
			});
			page.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override public void handle(MouseEvent event) {
					PapeleraController.this.stagePapelera.setX(event.getScreenX() + punto.x);
					PapeleraController.this.stagePapelera.setY(event.getScreenY() + punto.y);
				}
			});
			// Modality, owner and style must be set before the first show. JavaFX rejects them
			// afterwards.
			this.stagePapelera.initModality(Modality.WINDOW_MODAL);
			this.stagePapelera.initOwner(mainApp.getPrimaryStage());
			this.stagePapelera.setResizable(true);
			Scene scene = new Scene(page);
			this.stagePapelera.initStyle(StageStyle.UNDECORATED);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			this.stagePapelera.setScene(scene);
			OpcionesPapeleraController controller = loader.<OpcionesPapeleraController> getController();
			// The loaded controller receives this controller and the row, so the popup can call
			// back into this controller.
			controller.init(this, rowSelected);
			this.stagePapelera.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refresh redraws the table so changes made to the row through the popup become visible.
	 */
	public void hidePopupOpcionesPapelera() {
		this.stagePapelera.hide();
		tablaPapelera.refresh();
	}
	
	
	public void showPopupEliminarPapelera() {
		String vacio = "";
		String mensaje;
		
		// Zero or one recorded index gives the singular prompt; more than one gives the plural.
		if (listadoFilasSeleccionadasPapelera.size() > 1) {
			mensaje = "¿Estás seguro de eliminar las parcelas?";
		} else {
			mensaje = "¿Estás seguro de eliminar la parcela?";
		}
		// The returned stage is stored so that hidePopupEliminarPapelera can close this
		// confirmation.
		this.stagePapelera = PopupUtils.showPopUpGeneric(POPUP_ELIMINAR_PAPELERA, new Stage(), mainApp, 500, 350, this, new EliminarPapeleraController(), mensaje, false,"Eliminar Papelera", null, "init");
	}
	
	public void hidePopupEliminarPapelera() {
		this.stagePapelera.hide();
	}
	
	public void showPopupRecuperarPapelera() {
		String vacio = "";
		String mensaje;
		
		// Same singular or plural choice as the delete prompt, based on the number of recorded
		// indices.
		if (listadoFilasSeleccionadasPapelera.size() > 1) {
			mensaje = "¿Estás seguro de recuperar las parcelas?";
		} else {
			mensaje = "¿Estás seguro de recuperar la parcela?";
		}
		this.stagePapelera = PopupUtils.showPopUpGeneric(POPUP_RECUPERAR_PAPELERA, new Stage(), mainApp, 500, 350, this, new RecuperarPapeleraController(), mensaje, false,"Recuperar Papelera", null, "init");
	}
	
	public void hidePopupRecuperarPapelera() {
		this.stagePapelera.hide();
	}

	@FXML
	public void eliminarPapelera() {
		showPopupEliminarPapelera();
	}
	
	/**
	 * Deletes every ticked row, but only when Utils.collectionNullCheck accepts the list. Each row
	 * is committed separately inside eliminarTasacion.
	 */
	public void eliminarFilasPapelera() {
		
		List<Papelera> listadoLimiteParaEliminarTasaciones = obtenerListadoSeleccionados();
		if (Utils.collectionNullCheck(listadoLimiteParaEliminarTasaciones)) {
			listadoLimiteParaEliminarTasaciones.forEach(d -> {
				eliminarTasacion(d);
			});
		}
		// The item list is reloaded and the selection state is reset. The columns are left as they are.
		recargarPapelera();
	}
	
	/**
	 * For one row, removes the detail record and then the XML record keyed by plan, referencia,
	 * nif and hojaCampo, inside its own begin and commit. A null row is skipped.
	 */
	private void eliminarTasacion(Papelera papelera) {
		if (papelera != null) {
			TransactionManager.INSTANCE.begin();
			LOGGER.debug("eliminarTasacion(" + papelera.getHoja() + ", " + papelera.getPlan() + ", " + Utils.stringNullCheck(papelera.getReferencia()) + ", " + Utils.stringToInteger(papelera.getNif()) + ");");
			entornoService.deleteHCPapeleraDetalle(papelera.getPlan(), Utils.stringNullCheck(papelera.getReferencia()), Utils.stringNullCheck(papelera.getNif()), papelera.getHojaCampo());
			entornoService.deleteHCPapeleraXML(papelera.getPlan(), Utils.stringNullCheck(papelera.getReferencia()), Utils.stringNullCheck(papelera.getNif()), papelera.getHojaCampo());
			TransactionManager.INSTANCE.commit();
		}
	}
	
	/**
	 * Reads the flags from the table's current items rather than from the index list, and copies
	 * each ticked row through the constructor in the same argument order as loadPapelera.
	 */
	private List<Papelera> obtenerListadoSeleccionados() {
		LOGGER.debug("obtenerListadoSeleccionados();");
		List<Papelera> listadoSeleccionados = new ArrayList<Papelera>();
		tablaPapelera.getItems().stream().filter(t -> (t.isSeleccionar())).forEach(t -> {
			listadoSeleccionados.add(
				new Papelera(
					t.isSeleccionar(), Utils.stringNullCheck(t.getReferencia()), Utils.IntegerNullCheck(t.getHoja()), Utils.IntegerNullCheck(t.getHojaCampo()), Utils.IntegerNullCheck(t.getParcela()),
					Utils.stringNullCheck(t.getRiesgo()), Utils.stringNullCheck(t.getfOcur()), Utils.stringNullCheck(t.getCultivo()), Utils.stringNullCheck(t.getSIGPAC()), 
					Utils.DoubleNullCheck(t.getSup()), Utils.DoubleNullCheck(t.getProd()), Utils.stringNullCheck(t.getTelef()), Utils.stringNullCheck(t.getCita()), 
					Utils.IntegerNullCheck(t.getPlan()), Utils.stringNullCheck(t.getNif()), Utils.stringNullCheck(t.getEstado()), Utils.stringNullCheck(t.getTasacion()), t.isOpciones()));
			});
		LOGGER.debug("Tamaño del listado de tasaciones de hojas de campo seleccionadas: " + listadoSeleccionados.size());
		return listadoSeleccionados;
	}
	
	@FXML
	public void recuperarPapelera() {
		showPopupRecuperarPapelera();
	}

	/**
	 * Restores all ticked rows in a single transaction. Every detail insert runs first, then every
	 * XML insert, then the bin detail deletes and then the bin XML deletes. The inserts for all
	 * keys finish before any bin row is removed.
	 */
	public void recuperarFilasPapelera() {
		
		List<Papelera> listadoLimiteParaRecuperarTasaciones = obtenerListadoSeleccionados();
		if (Utils.collectionNullCheck(listadoLimiteParaRecuperarTasaciones)) {
			TransactionManager.INSTANCE.begin();
			listadoLimiteParaRecuperarTasaciones.forEach(d -> {
				entornoService.insertar_TasacionesDetalle_DesdePapelera(d.getPlan(), Utils.stringNullCheck(d.getReferencia()), Utils.stringNullCheck(d.getNif()), d.getHojaCampo());
			});
			listadoLimiteParaRecuperarTasaciones.forEach(d -> {
				entornoService.insertar_TasacionesXML_DesdePapelera(d.getPlan(), Utils.stringNullCheck(d.getReferencia()), Utils.stringNullCheck(d.getNif()), d.getHojaCampo());
			});
			listadoLimiteParaRecuperarTasaciones.forEach(d -> {
				entornoService.deleteHCPapeleraDetalle(d.getPlan(), Utils.stringNullCheck(d.getReferencia()), Utils.stringNullCheck(d.getNif()), d.getHojaCampo());
			});
			listadoLimiteParaRecuperarTasaciones.forEach(d -> {
				entornoService.deleteHCPapeleraXML(d.getPlan(), Utils.stringNullCheck(d.getReferencia()), Utils.stringNullCheck(d.getNif()), d.getHojaCampo());
			});
			TransactionManager.INSTANCE.commit();
		}
		recargarPapelera();
	}
	
	/**
	 * Refills the same backing list and clears the selection state. setSelected does not fire
	 * ACTION, so the header handler does not run here.
	 */
	private void recargarPapelera() {
		loadPapelera();
		listadoFilasSeleccionadasPapelera.clear();
		headerCheckBoxPapelera.setSelected(false);
		mostrarOcultarBotoneraInferior(false);
	}
	
	/**
	 * Returns the live list, so a caller's changes affect the prompts and the recorded selection.
	 */
	public List<Integer> getListadoFilasSeleccionadasPapelera() {
		return listadoFilasSeleccionadasPapelera;
	}
	/**
	 * Replaces the list. The handlers read this field on every call, so they use the new list from
	 * then on.
	 */
	public void setListadoFilasSeleccionadasPapelera(List<Integer> listadoFilasSeleccionadasPapelera) {
		this.listadoFilasSeleccionadasPapelera = listadoFilasSeleccionadasPapelera;
	}

	public Button getBotonEliminarVarios() {
		return botonEliminarVarios;
	}

	/**
	 * Replaces the button that mostrarOcultarBotoneraInferior shows and hides.
	 */
	public void setBotonEliminarVarios(Button botonEliminarVarios) {
		this.botonEliminarVarios = botonEliminarVarios;
	}

	public Button getBotonRecuperarParcela() {
		return botonRecuperarParcela;
	}

	/**
	 * Replaces the restore button that mostrarOcultarBotoneraInferior shows and hides.
	 */
	public void setBotonRecuperarParcela(Button botonRecuperarParcela) {
		this.botonRecuperarParcela = botonRecuperarParcela;
	}
}
