/*
 * Drives the app-import screen: a table of zip headers and a detail table of one zip's documents,
 * both filled from ImportacionAppService, with action buttons that follow the checked rows.
 * initialize builds the header table's columns and then loads its rows. Each "ver detalle" cell
 * gets this controller, and showVerDetalle rebuilds and fills the detail table for one zip. The
 * shared key list receives the estado of each row ticked in either table, and botonesImportacion
 * or botonesVerDetalle use it to show or hide Eliminar and Importar. importar processes checked
 * zips, or checked detail rows when no zip is checked, then reloads and may open the zip-removal
 * popup; eliminar deletes files and records for checked zips.
 */
package agro.tasclient.importacionApp.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.importacionApp.model.TablaContenidoImportacion;
import agro.tasclient.importacionApp.model.TablaVerDetalle;
import agro.tasclient.importacionApp.model.VerDetalle;
import agro.tasclient.importacionApp.service.ImportacionAppService;
import agro.tasclient.importacionApp.util.ImportacionAppUtil;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhcapp.TasacionHCApp;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

/**
 * Clase Controller que controla la vista de Importación por App
 */
public class ImportacionAppController implements Initializable {

    /**
     * Every catch block in the class logs through this with the class and method name and prints
     * the stack trace; nothing is rethrown, so a failing step leaves the screen partly built and
     * the caller carries on.
     */
    private Logger LOGGER = Logger.getLogger(ImportacionAppController.class);

    /**
     * Base folder of the popup views; POPUP_DOCUMENTOS is opened by showPopupDocumentos and
     * POPUP_Zip by showEliminacionZip.
     */
    private final String PATH_VISTA = "/agro/tasclient/importacionApp/view/";
    private final String POPUP_DOCUMENTOS = PATH_VISTA + "Documentos.fxml";
    private final String POPUP_Zip = PATH_VISTA + "EliminarZip.fxml";

    /**
     * Set through setMainApp and handed to PopupUtils when a popup opens; it is null until that
     * setter runs.
     */
    private MainApp mainApp;
    /**
     * Stage returned by showPopupDocumentos, kept so hidePopupDocumentos can close the same
     * window.
     */
    private Stage verDocumentos;
    /**
     * Ventana emergente
     */
    private Stage eliminarZip = null;
    /**
     * Constante Observación
     */
    static String obs_basedatos = "Dicha tasación no se encuentra en la base de datos";


    /**
     * Injected from the FXML view before initialize runs; the init, show and hide methods switch
     * their visible and managed flags directly, so these nodes must exist in the view.
     */
    @FXML
    public AnchorPane importacionAppPanelTotal;
    @FXML
    public AnchorPane importacionAppPanelInferior;
    @FXML
    public AnchorPane importacionAppPanelTabla;
    @FXML
    public AnchorPane verDetallePanelTabla;
    /**
     * Volver is shown only while the detail table is open; Eliminar and Importar are switched by
     * the two botones methods according to the checked rows.
     */
    @FXML
    public Button botonVolver;
    @FXML
    public Button botonEliminar;
    @FXML
    public Button botonImportar;

    /**
     * Variable para identificar la fila de la tabla Importación
     */
    private static int filaSeleccionadaimportacion;

    /**
     * variable para identificar la fila de la tabla verDetalle
     */
    private static int filaSeleccionadaverDetalle;

    /**
     * Estados de las filas marcadas
     */
    private ArrayList<String> key = new ArrayList<>();

    /**
     * Variables globales para la tabla Importación
     */
    @FXML
    private TableView<TablaContenidoImportacion> tablaImportacion;

    /**
     * Variables globales para la tabla VerDetalle
     */
    @FXML
    private TableView<TablaVerDetalle> tablaVerDetalle;

    /**
     * Cabecera checkbox tabla Importación
     */
    private final CheckBox headerCheckBoxImportacion = new CheckBox();

    /**
     * Cabecera checkBox tabla verDetalle
     */
    private final CheckBox headerCheckBoxVerDetalle = new CheckBox();

    /**
     * Columnas para la tabla importación
     */
    TableColumn<TablaContenidoImportacion, Boolean> seleccionar;
    /**
     * Built anew by each addColumn method during initTablaImportacion and attached to the table in
     * loadTablaImportacion, so init must run before load or these would still be null.
     */
    TableColumn<TablaContenidoImportacion, String> estado;
    TableColumn<TablaContenidoImportacion, String> nombreZip;
    TableColumn<TablaContenidoImportacion, String> nDocumentoTasaccion;
    TableColumn<TablaContenidoImportacion, String> nTasacionConjunto;
    TableColumn<TablaContenidoImportacion, String> verDetalle;

    /**
     * Columnas para la tabla verDetalle
     */
    TableColumn<TablaVerDetalle, Boolean> seleccionar2;
    /**
     * Built anew by initTablaVerDetalle each time a detail opens and attached in
     * loadTablaVerDetalle; showVerDetalle runs the two in that order.
     */
    TableColumn<TablaVerDetalle, String> estado2;
    TableColumn<TablaVerDetalle, String> numDocumento;
    TableColumn<TablaVerDetalle, String> tipoDocumento;
    TableColumn<TablaVerDetalle, String> numTasaccion;
    TableColumn<TablaVerDetalle, String> fechaEstado;
    TableColumn<TablaVerDetalle, String> observaciones;
    TableColumn<TablaVerDetalle, String> verDocumento;

    /**
     * Services
     */
    ImportacionAppService importacionService = new ImportacionAppService();
    /**
     * hojaCampoService is used by importar for documents without joint valuations and
     * tasacionConjuntaService for documents that have them.
     */
    HojaCampoService hojaCampoService = new HojaCampoService();
    TasacionConjuntaService tasacionConjuntaService = new TasacionConjuntaService();

    /**
     * Lista para mostrar los datos en la tabla importación
     */
    ObservableList<TablaContenidoImportacion> oListImportacion = FXCollections.observableArrayList();
    /**
     * Lista para mostrar los datos en la tabla verDetalle
     */
    ObservableList<TablaVerDetalle> oListVerDetalle = FXCollections.observableArrayList();

    /**
     * Holds this controller once initialize has run; the cell factories read the field each time
     * they create a cell, not when the column is built, so the cells receive this controller.
     */
    private ImportacionAppController importacionAppControllerInstance;

    private VerDocumentosController verDocumentosControllerInstance;





    /**
     * Order matters: columns are created, rows are loaded and the columns attached, the instance
     * is stored for the button cells, and only then is the ControlsFX filter placed over the
     * finished table.
     */
    @Override
    public void initialize(URL location, ResourceBundle resourceBundle) {
        try {

            // loadTablaImportacion adds the column objects that this call creates, so swapping the
            // two calls would hand it null columns on the first run.
            initTablaImportacion();
            loadTablaImportacion();
            setImportacionAppControllerInstance(this);
            verDocumentosControllerInstance = new VerDocumentosController();
            // TableFilter is applied after columns and items are in place, since it works over the
            // table's existing columns.
            TableFilter.forTableView(tablaImportacion).apply();
            // The placeholder label is what the table shows while its item list is empty.
            tablaImportacion.getStyleClass().add("tablaSinContenido");
            tablaImportacion.setPlaceholder(new Label("Actualmente no dispone de elementos a importar."));

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Inicializar tabla importación
     */
    public void initTablaImportacion() {
        try {
            // A table injected from FXML loses its old columns so that rebuilding does not
            // duplicate them; without injection a standalone TableView is created, which this code
            // does not place in any scene.
            if (tablaImportacion != null) {
                tablaImportacion.getColumns().clear();
            } else {
                tablaImportacion = new TableView<TablaContenidoImportacion>();
            }
            // Left non-editable here; loadTablaImportacion turns editing on, and CheckBoxTableCell
            // only lets its box be clicked when table, column and cell are all editable.
            tablaImportacion.setEditable(false);
            addColumnSeleccionarImportacion();
            addColumnEstado();
            addColumnNombreZip();
            addColumnNumeroDocumentoTasacion();
            addColumnNumeroTasacionConjunto();
            addColumnVerDetalle();

            // Starting layout: the detail panel is hidden and unmanaged so it takes no space, and
            // all three buttons stay hidden until a row is checked.
            verDetallePanelTabla.setVisible(false);
            verDetallePanelTabla.setManaged(false);
            importacionAppPanelInferior.setVisible(true);
            botonVolver.setVisible(false);
            botonVolver.setManaged(false);
            botonEliminar.setVisible(false);
            botonEliminar.setManaged(false);
            botonImportar.setVisible(false);
            botonImportar.setManaged(false);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());

            e.printStackTrace();
        }
    }

    /**
     * inicializar tabla verDetalle
     */
    public void initTablaVerDetalle() {
        try {
            // Called each time a detail opens, so the columns and rows of the zip viewed before
            // are removed first.
            if (tablaVerDetalle != null) {
                tablaVerDetalle.getColumns().clear();
                oListVerDetalle.clear();
            } else {
                tablaVerDetalle = new TableView<TablaVerDetalle>();
            }
            tablaVerDetalle.setEditable(false);
            addColumnSeleccionarDetalle();
            addColumnEstadoVerDetalle();
            addColumnNombreZip();
            addColumnNumDocumento();
            addColumnNumTasacion();
            addColumnTipoDocumento();
            addColumnFechaEstado();
            addColumnObservaciones();
            addColumnDocumentos();
            // Only Volver is switched on here; Importar appears once a detail row is checked,
            // through botonesVerDetalle.
            importacionAppPanelInferior.setVisible(true);
            botonVolver.setVisible(true);
            botonVolver.setManaged(true);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna seleccionar tabla tabla importación
     */
    private void addColumnSeleccionarImportacion() {
        try {
            // The header graphic combines the label with the class-wide header checkbox, whose
            // action is wired at the end of this method.
            HBox col_select_header = new HBox();
            Label label = new Label("Selec.\n todas");
            col_select_header.getChildren().addAll(label, headerCheckBoxImportacion);
            col_select_header.setSpacing(5);
            label.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

            seleccionar = new TableColumn<>(" ");
            seleccionar.setGraphic(col_select_header);
            seleccionar.setId("Seleccionar");
            seleccionar.setMinWidth(120);
            seleccionar.setPrefWidth(120);
            // The cell value is the row's own seleccionarProperty, so CheckBoxTableCell writes
            // each tick straight into the row object, which importar, eliminar and
            // botonesImportacion later read through isSeleccionar.
            seleccionar.setCellValueFactory(data -> data.getValue().seleccionarProperty());
            seleccionar.setCellFactory(col -> {
                CheckBoxTableCell<TablaContenidoImportacion, Boolean> cell = new CheckBoxTableCell<TablaContenidoImportacion, Boolean>() {
                    @Override
                    public void updateItem(Boolean selected, boolean empty) {
                        super.updateItem(selected, empty);
                        // Each render stores its row index in the static field; the click handler
                        // below sets the field again from its own row before reading it, so its
                        // logic does not depend on render order.
                        if (!empty && getTableRow() != null) {
                            int rowIndex = getTableRow().getIndex();
                            TablaContenidoImportacion data = getTableView().getItems().get(rowIndex);
                            filaSeleccionadaimportacion = rowIndex;
                            if(selected){
                            }
                        }
                    }
                };
                cell.getStyleClass().add("checkBoxFila");
                // Runs when the row's box is clicked; by then the bound property already holds the
                // new tick, so isSeleccionar gives the state after the click.
                cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        filaSeleccionadaimportacion = cell.getTableRow().getIndex();
                        // The key list holds estado strings, not rows: ticking two rows whose
                        // estado is "Importado" gives two entries, and unticking one removes one
                        // entry, leaving size 1 so the buttons stay visible.
                        if(tablaImportacion.getItems().get(filaSeleccionadaimportacion).isSeleccionar()){
                            key.add(tablaImportacion.getItems().get(filaSeleccionadaimportacion).getEstado());
                            tablaImportacion.getSelectionModel().select(filaSeleccionadaimportacion);
                        }else{
                            tablaImportacion.getSelectionModel().clearSelection(filaSeleccionadaimportacion);
                            if(tablaImportacion.getItems().get(filaSeleccionadaimportacion).getEstado() != null){
                                key.remove(tablaImportacion.getItems().get(filaSeleccionadaimportacion).getEstado());
                            }
                        }
                        // Buttons are recomputed from the new key size, and the header box is
                        // cleared because a single-row change means the rows no longer all follow
                        // it; refresh redraws the cells.
                        botonesImportacion();
                        headerCheckBoxImportacion.setSelected(false);
                        tablaImportacion.refresh();
                    }
                });
                return cell;
            });
            seleccionar.setSortable(false);
            // The header box reuses seleccionarTodas with this table's accessors and its own
            // button rule.
            headerCheckBoxImportacion.setOnAction(e -> seleccionarTodas(tablaImportacion, headerCheckBoxImportacion,
                    TablaContenidoImportacion::seleccionarProperty, TablaContenidoImportacion::getEstado, this::botonesImportacion));
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * "Selec. todas": every row of the table is ticked or unticked as the header box is, and the
     * buttons follow as they do for one row.
     */
    private <T> void seleccionarTodas(TableView<T> tabla, CheckBox cabecera, Function<T, SimpleBooleanProperty> seleccionar,
            Function<T, String> estado, Runnable botones) {
        // key is rebuilt from scratch: one estado per row when the header is ticked, so its size
        // equals the row count, or empty when unticked.
        key.clear();
        for (T fila : tabla.getItems()) {
            seleccionar.apply(fila).set(cabecera.isSelected());
            if (cabecera.isSelected()) {
                key.add(estado.apply(fila));
            }
        }
        botones.run();
        tabla.refresh();
    }

    /**
     * Any entry in key shows Eliminar and Importar; then any checked row whose estado is
     * "Importado" (case ignored) hides Importar again while Eliminar stays. Example: one checked
     * "Importado" row and one other checked row give key size 2, Eliminar visible and Importar
     * hidden. With key empty both are hidden and unmanaged.
     */
    private void botonesImportacion() {
        if(key.size()>=1){
            importacionAppPanelInferior.setVisible(true);
            botonEliminar.setVisible(true);
            botonImportar.setVisible(true);
            botonImportar.setManaged(true);
            for(int i = 0; i < oListImportacion.size(); i ++){
                if(oListImportacion.get(i).isSeleccionar() && "Importado".equalsIgnoreCase(oListImportacion.get(i).getEstado())){
                    botonImportar.setManaged(false);
                    botonImportar.setVisible(false);
                }

            }
            botonEliminar.setManaged(true);
        }else{
            botonEliminar.setVisible(false);
            botonImportar.setVisible(false);
            botonEliminar.setManaged(false);
            botonImportar.setManaged(false);
        }
    }

    /**
     * Same key rule for the detail table, which only switches Importar. A checked row hides it if
     * its estado is "Importado", or if it is "Erróneo" with an observation other than
     * obs_basedatos. So an "Erróneo" row whose observation equals obs_basedatos (case ignored)
     * still allows Importar, while another "Erróneo" row does not. Eliminar is left as it was.
     */
    private void botonesVerDetalle() {
        if(key.size()>=1){
            botonImportar.setVisible(true);
            botonImportar.setManaged(true);
            for(int i = 0; i < oListVerDetalle.size(); i ++){
                if(oListVerDetalle.get(i).isSeleccionar() && ("Importado".equalsIgnoreCase(oListVerDetalle.get(i).getEstado()) || (!obs_basedatos.equalsIgnoreCase(oListVerDetalle.get(i).getObservaciones()) && "Erróneo".equalsIgnoreCase(oListVerDetalle.get(i).getEstado())))){
                    botonImportar.setManaged(false);
                    botonImportar.setVisible(false);
                }
            }
        }else{
            botonImportar.setVisible(false);
            botonImportar.setManaged(false);
        }
    }

    /**
     * Columna nombre zip tabla importación
     */
    private void addColumnNombreZip() {
        try {
            nombreZip = new TableColumn<>("Nombre Zip");
            nombreZip.setMinWidth(250);
            nombreZip.setPrefWidth(250);
            nombreZip.setId("nombreZip");
            nombreZip.setSortable(true);
            nombreZip.setEditable(true);
            // Each call wraps the getter's current value in a new property, so the cell shows a
            // snapshot; later changes to the row object show only after refresh or a reload of the
            // rows.
            nombreZip.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaContenidoImportacion, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaContenidoImportacion, String> tablavalue) {
                    return new SimpleStringProperty(tablavalue.getValue().getNombreZip());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna numero de documentos tabla importación
     */
    private void addColumnNumeroDocumentoTasacion() {
        try {
            nDocumentoTasaccion = new TableColumn<>("Nº Documentos Tasación");
            nDocumentoTasaccion.setMinWidth(250);
            nDocumentoTasaccion.setPrefWidth(250);
            nDocumentoTasaccion.setId("nDocumentoTasaccion");
            nDocumentoTasaccion.setSortable(true);
            nDocumentoTasaccion.setEditable(true);
            // Shows the document count held on the row as text, through the same snapshot wrapping
            // as the other text columns.
            nDocumentoTasaccion.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaContenidoImportacion, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaContenidoImportacion, String> tablavalue) {
                    return new SimpleStringProperty(tablavalue.getValue().getNDocumentosTasacion());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna número de tasaciones conjuntas tabla importación
     */
    private void addColumnNumeroTasacionConjunto() {
        try {
            nTasacionConjunto = new TableColumn<>("Nº Tasaciones Conjuntas");
            nTasacionConjunto.setMinWidth(280);
            nTasacionConjunto.setPrefWidth(280);
            nTasacionConjunto.setId("nTasacionConjunto");
            nTasacionConjunto.setSortable(true);
            nTasacionConjunto.setEditable(true);
            // Shows the joint valuation count held on the row as text, read once per cell update.
            nTasacionConjunto.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaContenidoImportacion, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaContenidoImportacion, String> tablavalue) {
                    return new SimpleStringProperty(tablavalue.getValue().getNTasaccionesConjuntas());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna estado tabla importación
     */
    private void addColumnEstado() {
        try {
            estado = new TableColumn<>("Estado");
            estado.setMinWidth(240);
            estado.setPrefWidth(240);
            estado.setId("estado");
            estado.setSortable(true);
            estado.setEditable(true);
            // Shows the row's estado; the button rules compare this same value with "Importado",
            // ignoring case.
            estado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaContenidoImportacion, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaContenidoImportacion, String> tablavalue) {
                    return new SimpleStringProperty(tablavalue.getValue().getEstado());
                }
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna ver detalle tabla importación
     */
    private void addColumnVerDetalle() {
        try {
            verDetalle = new TableColumn<>("");
            verDetalle.setMinWidth(200);
            verDetalle.setPrefWidth(300);
            verDetalle.setId("verDetalle");
            verDetalle.setSortable(false);
            verDetalle.setEditable(false);
            // No cell value factory is set; every cell is a ButtonVerDetalleCell built over the
            // header table.
            verDetalle.setCellFactory(new Callback<TableColumn<TablaContenidoImportacion, String>, TableCell<TablaContenidoImportacion, String>>() {
                @Override
                public TableCell<TablaContenidoImportacion, String> call(TableColumn<TablaContenidoImportacion, String> boton) {
                    // The controller is read from importacionAppControllerInstance when the cell
                    // is created, which is why initialize stores this in that field.
                    ButtonVerDetalleCell cellButton = new ButtonVerDetalleCell(tablaImportacion);
                    cellButton.setController(importacionAppControllerInstance);
                    return cellButton;
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna seleccionar tabla verDetalle
     */
    private void addColumnSeleccionarDetalle() {
        try {
            // The detail table gets its own header checkbox, but ticks from both tables go into
            // the same key list.
            HBox col_select_header = new HBox();
            Label label = new Label("Selec.\n todas");
            col_select_header.getChildren().addAll(label, headerCheckBoxVerDetalle);
            col_select_header.setSpacing(5);
            label.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

            seleccionar2 = new TableColumn<>(" ");
            seleccionar2.setGraphic(col_select_header);
            seleccionar2.setId("Seleccionar");
            seleccionar2.setMinWidth(50);
            seleccionar2.setPrefWidth(50);
            // Bound to the detail row's seleccionarProperty, so ticks land on the row objects in
            // oListVerDetalle that importar scans when no zip row is checked.
            seleccionar2.setCellValueFactory(data -> data.getValue().seleccionarProperty());
            seleccionar2.setCellFactory(col -> {
                CheckBoxTableCell<TablaVerDetalle, Boolean> cell = new CheckBoxTableCell<TablaVerDetalle, Boolean>() {

                    @Override
                    public void updateItem(Boolean selected, boolean empty) {
                        super.updateItem(selected, empty);
                        if (!empty && getTableRow() != null) {
                            int rowIndex = getTableRow().getIndex();
                            TablaVerDetalle data = getTableView().getItems().get(rowIndex);
                            filaSeleccionadaverDetalle = rowIndex;
                            if(selected){
                            }
                        }

                    }
                };
                cell.getStyleClass().add("checkBoxFila");
                cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        filaSeleccionadaverDetalle = cell.getTableRow().getIndex();
                        // Same add and remove rule as the header table: the row's estado is added
                        // on tick and one matching entry is removed on untick.
                        if(tablaVerDetalle.getItems().get(filaSeleccionadaverDetalle).isSeleccionar()){
                            key.add(tablaVerDetalle.getItems().get(filaSeleccionadaverDetalle).getEstado());
                            tablaVerDetalle.getSelectionModel().select(filaSeleccionadaverDetalle);
                        }else{
                            tablaVerDetalle.getSelectionModel().clearSelection(filaSeleccionadaverDetalle);
                            if(tablaVerDetalle.getItems().get(filaSeleccionadaverDetalle).getEstado() != null){
                                key.remove(tablaVerDetalle.getItems().get(filaSeleccionadaverDetalle).getEstado());
                            }
                        }
                        // Detail ticks use botonesVerDetalle, whose rule also looks at each row's
                        // observation.
                        botonesVerDetalle();
                        headerCheckBoxVerDetalle.setSelected(false);
                        tablaVerDetalle.refresh();
                    }
                });
                return cell;
            });
            seleccionar2.setSortable(false);
            // Ticking the header in the detail view rebuilds key from the detail rows only.
            headerCheckBoxVerDetalle.setOnAction(e -> seleccionarTodas(tablaVerDetalle, headerCheckBoxVerDetalle,
                    TablaVerDetalle::seleccionarProperty, TablaVerDetalle::getEstado, this::botonesVerDetalle));
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna estado tabla verDetalle
     */
    private void addColumnEstadoVerDetalle() {
        try {
            estado2 = new TableColumn<>("Estado");
            estado2.setMinWidth(150);
            estado2.setPrefWidth(150);
            estado2.setId("estadoDetalle");
            estado2.setSortable(true);
            estado2.setEditable(true);
            estado2.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaVerDetalle, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaVerDetalle, String> tablavalue) {
                    // Shows the detail row's estado, which botonesVerDetalle also compares with
                    // "Importado" and "Erróneo".
                    return new SimpleStringProperty(tablavalue.getValue().getEstado());
                }
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna número de documento tabla verDetalle
     */
    private void addColumnNumDocumento() {
        try {
            numDocumento = new TableColumn<>("Nº de documento");
            numDocumento.setMinWidth(300);
            numDocumento.setPrefWidth(300);
            numDocumento.setId("numDocumento");
            numDocumento.setSortable(true);
            numDocumento.setEditable(true);
            numDocumento.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaVerDetalle, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaVerDetalle, String> tablavalue) {
                    // Shows the document number stored on the detail row.
                    return new SimpleStringProperty(tablavalue.getValue().getNumerodeDocumentoTasacion());
                }
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna tipo de documento tabla verDetalle
     */
    private void addColumnTipoDocumento() {
        try {
            tipoDocumento = new TableColumn<>("Tipo de documento");
            tipoDocumento.setMinWidth(170);
            tipoDocumento.setPrefWidth(170);
            tipoDocumento.setId("tipoDocumento");
            tipoDocumento.setSortable(true);
            tipoDocumento.setEditable(true);
            tipoDocumento.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaVerDetalle, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaVerDetalle, String> tablavalue) {
                    // Shows the document type stored on the detail row.
                    return new SimpleStringProperty(tablavalue.getValue().getTipoDocumento());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna número de tasación conjunta tabla verDetalle
     */
    private void addColumnNumTasacion() {
        try {
            numTasaccion = new TableColumn<>("Nº HC Tasación Conjunta");
            numTasaccion.setMinWidth(200);
            numTasaccion.setPrefWidth(200);
            numTasaccion.setId("estado");
            numTasaccion.setSortable(true);
            numTasaccion.setEditable(true);
            numTasaccion.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaVerDetalle, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaVerDetalle, String> tablavalue) {
                    // The row stores this count as text from Utils.integerToString, not as a
                    // number.
                    return new SimpleStringProperty(tablavalue.getValue().getNumeroDeTasacioneConjunta());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna fecha estado tabla verDetalle
     */
    private void addColumnFechaEstado() {
        try {
            fechaEstado = new TableColumn<>("Fecha de Estado");
            fechaEstado.setMinWidth(150);
            fechaEstado.setPrefWidth(150);
            fechaEstado.setId("fechaEstado");
            fechaEstado.setSortable(true);
            fechaEstado.setEditable(true);
            fechaEstado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaVerDetalle, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaVerDetalle, String> tablavalue) {
                    // The stored date text is parsed with pattern yyyy-MM-dd and written back as
                    // dd/MM/yyyy for display; the row keeps the original text.
                    return new SimpleStringProperty(FechaUtils.DateToString(FechaUtils.stringToDate(tablavalue.getValue().getFechaEstado(),"yyyy-MM-dd"),
                            "dd/MM/yyyy"));
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna observaciones tabla verDetalle
     */
    private void addColumnObservaciones() {
        try {
            observaciones = new TableColumn<>("Observaciones");
            observaciones.setMinWidth(380);
            observaciones.setPrefWidth(380);
            observaciones.setId("observaciones");
            observaciones.setSortable(true);
            observaciones.setEditable(true);
            observaciones.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaVerDetalle, String>, ObservableValue<String>>() {
                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaVerDetalle, String> tablavalue) {
                    // Shows the stored observation, which botonesVerDetalle compares with
                    // obs_basedatos.
                    return new SimpleStringProperty(tablavalue.getValue().getObservaciones());
                }
            });
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna documentos tabla verDetalle
     */
    private void addColumnDocumentos() {
        try {
            verDocumento = new TableColumn<>("");
            verDocumento.setMinWidth(200);
            verDocumento.setPrefWidth(200);
            verDocumento.setId("verDocumentos");
            verDocumento.setSortable(false);
            verDocumento.setEditable(false);
            // No cell value factory is set; every cell is a ButtonVerDocumentosCell over the
            // detail table, given this controller at creation.
            verDocumento.setCellFactory(new Callback<TableColumn<TablaVerDetalle, String>, TableCell<TablaVerDetalle, String>>() {
                @Override
                public TableCell<TablaVerDetalle, String> call(TableColumn<TablaVerDetalle, String> boton) {
                    ButtonVerDocumentosCell cellButton = new ButtonVerDocumentosCell(tablaVerDetalle);
                    cellButton.setController(importacionAppControllerInstance);
                    return cellButton;
                }
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Carga inicial de la tabla importación
     */
    private void loadTablaImportacion() {
        try {
            oListImportacion.clear();
            // Called before the listing, so anything it records through the service is part of the
            // rows read next; reloadTableImportacion does not make this call.
            ImportacionAppUtil.rellenarDatosDesdeRuta(importacionService, tablaImportacion);
            // Each service record becomes an unchecked row, with any null text field replaced by
            // an empty string.
            importacionService.listadoTodosImportes().forEach(importaciones->oListImportacion.add(new TablaContenidoImportacion(false,
                    Utils.stringNullCheckWithDefaultValue(importaciones.getEstado(),""),
                    Utils.stringNullCheckWithDefaultValue(importaciones.getNombreDelZip(),""),
                    Utils.stringNullCheckWithDefaultValue(importaciones.getNumerodeDocumentosTasacion(),""),
                    Utils.stringNullCheckWithDefaultValue(importaciones.getNumeroDeTasacionesConjuntas(),""))));
            tablaImportacion.setItems(oListImportacion);
            // Editing is switched on so the CheckBoxTableCell boxes can be clicked; the text cells
            // have no editing cell factory.
            tablaImportacion.setEditable(true);
            tablaImportacion.setLayoutX(0);
            tablaImportacion.setLayoutY(0);
            tablaImportacion.setPrefHeight(530);
            tablaImportacion.setPrefWidth(1570);
            tablaImportacion.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
            // Columns are attached in display order and must already have been built by
            // initTablaImportacion.
            tablaImportacion.getColumns().addAll(seleccionar, estado, nombreZip
                    , nDocumentoTasaccion, nTasacionConjunto, verDetalle);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds only the rows; the columns stay. All rows come back unchecked, so the key list is
     * emptied and the button visibility follows it.
     */
    public void reloadTableImportacion() {
        // The same list instance is cleared and refilled, so the table and the ControlsFX filter
        // keep working over it.
        oListImportacion.clear();
        importacionService.listadoTodosImportes().forEach(importaciones->oListImportacion.add(new TablaContenidoImportacion(false,
                Utils.stringNullCheckWithDefaultValue(importaciones.getEstado(),""),
                Utils.stringNullCheckWithDefaultValue(importaciones.getNombreDelZip(),""),
                Utils.stringNullCheckWithDefaultValue(importaciones.getNumerodeDocumentosTasacion(),""),
                Utils.stringNullCheckWithDefaultValue(importaciones.getNumeroDeTasacionesConjuntas(),""))));
        tablaImportacion.setItems(oListImportacion);
        key.clear();
        botonesImportacion();


    }

    /**
     * Carga inicial de la tabla verDetalle
     * @param contenidoImportacion datos de la fila donde estamos
     */
    private void loadTablaVerDetalle(TablaContenidoImportacion contenidoImportacion) {
        try {
            oListVerDetalle.clear();
            // Rows are listed by the zip's name. Plan, referencia, hoja, parcela and hojaCampo are
            // kept on each row as text so importar can rebuild the document's file name and parse
            // plan and hojaCampo back to integers.
            importacionService.listadoDetalle(contenidoImportacion.getNombreZip()).forEach(verDetalle->oListVerDetalle.add(new TablaVerDetalle(false,
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getEstado(),""),
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getTipoDocumento(),""),
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getObservaciones(),""),
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getNumerodeDocumentoTasacion(),""),
                    Utils.integerToString(verDetalle.getNumeroDeTasacioneConjunta()),
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getFechaEstado(),""),
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getNombreZip(),""),
                    Utils.integerToString(verDetalle.getPlan()),
                    Utils.stringNullCheckWithDefaultValue(verDetalle.getReferencia(),""),
                    Utils.integerToString(verDetalle.getHoja()),
                    Utils.integerToString(verDetalle.getParcela()),
                    Utils.integerToString(verDetalle.getHojaCampo())
                    )));
            // Editing is switched on so the detail checkboxes can be clicked.
            tablaVerDetalle.setItems(oListVerDetalle);
            tablaVerDetalle.setEditable(true);
            tablaVerDetalle.setLayoutX(0);
            tablaVerDetalle.setLayoutY(0);
            tablaVerDetalle.setPrefHeight(530);
            tablaVerDetalle.setPrefWidth(1570);
            tablaVerDetalle.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");
            // The detail columns are attached in this order and must have been built by
            // initTablaVerDetalle just before.
            tablaVerDetalle.getColumns().addAll(seleccionar2, estado2, numDocumento, numTasaccion, tipoDocumento, fechaEstado,
                    observaciones, verDocumento);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Rows only, columns untouched; the argument is used only for its zip name, and every row
     * returns unchecked.
     */
    private void reloadTableVerDetalle(TablaContenidoImportacion contenidoImportacion) {
        oListVerDetalle.clear();
        oListVerDetalle.clear();
        importacionService.listadoDetalle(contenidoImportacion.getNombreZip()).forEach(verDetalle->oListVerDetalle.add(new TablaVerDetalle(false,
                Utils.stringNullCheckWithDefaultValue(verDetalle.getEstado(),""),
                Utils.stringNullCheckWithDefaultValue(verDetalle.getTipoDocumento(),""),
                Utils.stringNullCheckWithDefaultValue(verDetalle.getObservaciones(),""),
                Utils.stringNullCheckWithDefaultValue(verDetalle.getNumerodeDocumentoTasacion(),""),
                Utils.integerToString(verDetalle.getNumeroDeTasacioneConjunta()),
                Utils.stringNullCheckWithDefaultValue(verDetalle.getFechaEstado(),""),
                Utils.stringNullCheckWithDefaultValue(verDetalle.getNombreZip(),""),
                Utils.integerToString(verDetalle.getPlan()),
                Utils.stringNullCheckWithDefaultValue(verDetalle.getReferencia(),""),
                Utils.integerToString(verDetalle.getHoja()),
                Utils.integerToString(verDetalle.getParcela()),
                Utils.integerToString(verDetalle.getHojaCampo())
        )));
        tablaVerDetalle.setItems(oListVerDetalle);
    }

    /**
     * Método para realizar la importación de documento
     */
    @FXML
    public void importar(){
        // i stays 0 and is passed unchanged to every importarConjuntas and importarIndividuales
        // call.
        int i = 0;
        Boolean sel = false;
        // Starts as an empty header; in the detail-row pass it becomes the header of the last
        // processed document's zip, and the name check further down detects the case where none
        // was processed.
        TablaContenidoImportacion importa = new TablaContenidoImportacion();
        List<String>zipImportado = new ArrayList<>();
        // First pass: every document of every checked zip row is processed, whatever its estado.
        for (TablaContenidoImportacion tab: oListImportacion){
            List<VerDetalle> verDocumentos;
            if(tab.isSeleccionar()){
                sel = true;
                verDocumentos = importacionService.listadoDetalle(tab.getNombreZip());
                for(VerDetalle verDoc : verDocumentos){
                    // File name pattern referencia_hojaCampo_hoja_parcela_P; for referencia R1,
                    // hojaCampo 2, hoja 3 and parcela 4 this is R1_2_3_4_P.
                    String fichero = verDoc.getReferencia()+"_"+verDoc.getHojaCampo()+"_"+verDoc.getHoja()+"_"+verDoc.getParcela()+"_P";
                    TasacionHCApp tasacionHCApp = null;
                    try {
                        // Any exception is printed and this document is skipped.
                        tasacionHCApp = ImportacionAppUtil.procesoDocumentosNoRelacion(verDoc.getNombreZip(), fichero, importacionService);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Only a successfully processed document gets here: its detail record is
                    // marked "Importado" with today's date and the observation taken from the
                    // parsed TasacionHCApp.
                    importacionService.actualizarDetalle(verDoc.getNombreZip(), verDoc.getPlan(), verDoc.getReferencia(), verDoc.getHojaCampo(),
                            "Importado", LocalDate.now(), tasacionHCApp.getObservaciones());
                    verDoc.setObservaciones(tasacionHCApp.getObservaciones());
                    // The count of joint valuations picks the route: 3 goes to importarConjuntas,
                    // 0 goes to importarIndividuales.
                    if(verDoc.getNumeroDeTasacioneConjunta()>0){
                        ImportacionAppUtil.importarConjuntas(importacionService, tasacionConjuntaService,verDoc,i);
                    }else{
                        ImportacionAppUtil.importarIndividuales(importacionService, hojaCampoService, verDoc,i);
                    }
                    // The detail list is reloaded from this zip after each document, so
                    // oListVerDetalle ends holding this zip's rows, all unchecked.
                    reloadTableVerDetalle(tab);

                }
                // The zip is recorded even when some of its documents were skipped, so its state
                // is re-derived below.
                zipImportado.add(tab.getNombreZip());
            }
        }
        Boolean zipimportado = false;
        if(!zipImportado.isEmpty()){
            for(String zip: zipImportado){
                // Each imported zip's state is refreshed from its own detail rows, reloaded first,
                // and then its header is read back. Only a header that now reads "Importado"
                // triggers the zip-removal popup.
                importa = importacionService.buscarFicheroCabecera(zip);
                reloadTableVerDetalle(importa);
                ImportacionAppUtil.actualizarTabla(importacionService, zip, oListVerDetalle);
                importa = importacionService.buscarFicheroCabecera(zip);
                if("Importado".equalsIgnoreCase(importa.getEstado())){
                    zipimportado = true;
                }
            }
        }

        // Second pass, only when no zip row was checked: each checked row of the current detail
        // list is imported on its own.
        if (!sel){
            for(TablaVerDetalle tabVer: oListVerDetalle) {
                if(tabVer.isSeleccionar()){
                    String fichero = tabVer.getReferencia() + "_" + tabVer.getHojaCampo() + "_" + tabVer.getHoja() + "_" +tabVer.getParcela() + "_P";
                    TasacionHCApp tasacionHCApp = null;
                    try {
                        tasacionHCApp = ImportacionAppUtil.procesoDocumentosNoRelacion(tabVer.getNombreZip(), fichero, importacionService);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // plan and hojaCampo are parsed back from the row's text; they must hold
                    // integer text, since Integer.parseInt throws otherwise and importar does not
                    // catch it here.
                    importacionService.actualizarDetalle(tabVer.getNombreZip(), Integer.parseInt(tabVer.getPlan()), tabVer.getReferencia(),
                            Integer.parseInt(tabVer.getHojaCampo()), "Importado", LocalDate.now(), tasacionHCApp.getObservaciones());
                    // The detail record is read back from the service after the update, and that
                    // record, not the table row, is handed to the import.
                    VerDetalle verDoc = importacionService.buscarDetalle(tabVer.getNombreZip(), Integer.parseInt(tabVer.getPlan()),
                            tabVer.getReferencia(), Integer.parseInt(tabVer.getHojaCampo()));
                    // Overwritten for every processed row, so the reload below uses the zip of the
                    // last one.
                    importa = importacionService.buscarFicheroCabecera(tabVer.getNombreZip());
                    if(verDoc.getNumeroDeTasacioneConjunta() > 0){
                        ImportacionAppUtil.importarConjuntas(importacionService, tasacionConjuntaService,verDoc,i);
                    }else{
                        ImportacionAppUtil.importarIndividuales(importacionService, hojaCampoService, verDoc,i);
                    }
                    // The flag follows the estado of the record read back after the update, not
                    // the state of the whole zip.
                    if("Importado".equalsIgnoreCase(verDoc.getEstado())){
                        zipimportado = true;
                    }
                }
            }
            // Skipped when no detail row was processed, because importa still has no zip name
            // then.
            if (importa.getNombreZip() != null && !importa.getNombreZip().isEmpty()) {
                reloadTableVerDetalle(importa);
                ImportacionAppUtil.actualizarTabla(importacionService, importa.getNombreZip(), oListVerDetalle);
            }
            // The header list is reloaded so its estado column reflects the changes just made.
            reloadTableImportacion();
        }
        // The imported sheets were worked on as the open document: none is open afterwards.
        MainApp.tasacionHC = null;
        // Runs after both passes: rows come back unchecked, key is emptied and the buttons are
        // hidden.
        reloadTableImportacion();
        if(zipimportado){
            // The removal popup opens only when at least one zip header, or in the detail pass one
            // document, ended in "Importado".
            showEliminacionZip();
        }
    }

    /**
     * Método para eliminar un fichero o zip
     */
    @FXML
    public void eliminar(){
        // Works on a copy of the rows held by the table (eliminarZip reloads them), and acts only on the checked ones.
        List<TablaContenidoImportacion> fila = new ArrayList<>(tablaImportacion.getItems());
        for (TablaContenidoImportacion tablaCont: fila) {
            if (tablaCont.isSeleccionar()) {
                // Imported zips go through eliminarZip. Other rows lose their directory, their
                // ".zip" entry and their header, detail and document records.
                if("Importado".equalsIgnoreCase(tablaCont.getEstado())){
                    // eliminarZip reads the header again from the service and deletes by that
                    // record's name.
                    eliminarZip(importacionService,tablaCont.getNombreZip());
                }else{
                    try {
                        ImportacionAppUtil.borrarDirectorio(tablaCont.getNombreZip(), importacionService);
                        ImportacionAppUtil.borrarDirectorio(tablaCont.getNombreZip() + ".zip", importacionService);
                        importacionService.borrarImportacion(Utils.stringNullCheckWithDefaultValue(tablaCont.getNombreZip(),""));
                        importacionService.borrarDetalle(Utils.stringNullCheckWithDefaultValue(tablaCont.getNombreZip(),""));
                        importacionService.borrarDocumento(Utils.stringNullCheckWithDefaultValue(tablaCont.getNombreZip(),""));
                        // The detail list is reloaded for the deleted zip, so it no longer holds
                        // that zip's rows.
                        reloadTableVerDetalle(tablaCont);
                    } catch (Exception e) {
                        // A failure on one row shows an error alert and the loop goes on with the
                        // next checked row.
                        AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "No se elimina el archivo", null
                                , "No se ha podido eliminar el archivo, intentelo de nuevo", true, null, MainApp.rutaEstiloSeleccionado, "alert");
                        e.printStackTrace();
                    }
                }
            }
        }
        // A final reload leaves all rows unchecked, empties key and hides Eliminar and Importar.
        reloadTableImportacion();
    }

    /**
     * Retrocede a la ventana de importación
     */
    @FXML
    public void volver(){
        // Volver goes back to the header list by hiding the detail panel.
        hideVerDetalles();
    }

    /**
     * Muestra la tabla verDetalle
     */
    @FXML
    public void showVerDetalle(TablaContenidoImportacion contenidoImportacion){
        // The panel becomes managed and visible before building, so the detail table takes its
        // place in the layout.
        verDetallePanelTabla.setManaged(true);
        verDetallePanelTabla.setVisible(true);
        try {
            // initTablaVerDetalle creates the columns and clears old rows, and loadTablaVerDetalle
            // attaches those columns, so the order matters.
            initTablaVerDetalle();
            loadTablaVerDetalle(contenidoImportacion);
            // A new filter is applied each time because the columns were rebuilt.
            TableFilter.forTableView(tablaVerDetalle).apply();
            tablaVerDetalle.getStyleClass().add("tablaSinContenido");
            tablaVerDetalle.setPlaceholder(new Label("Actualmente no dispone de elemetos a importar."));
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Muestra la ventana emergente de Documentos
     */
    @FXML
    public void showPopupDocumentos(TablaVerDetalle verDetalle){
        try {
            // Opens Documentos.fxml in a new Stage with this controller, a new
            // VerDocumentosController and the detail row as its data; the returned stage is kept
            // in verDocumentos.
            verDocumentos = PopupUtils.showPopUpGeneric(POPUP_DOCUMENTOS, new Stage(),
                    this.mainApp, -1, -1, this, new VerDocumentosController(), verDetalle, false,
                    "Mensaje HC", null, "init");
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Muestra la ventana emergente de elminación de zip
     */
    public void showEliminacionZip (){
        // Opens EliminarZip.fxml in a new Stage with this controller and a new
        // EliminarZipController; the stage is kept so hidePopupEliminarZip can hide it.
        eliminarZip = PopupUtils.showPopUpGeneric(POPUP_Zip, new Stage(),
                this.mainApp, -1, -1, this, new EliminarZipController(), "", false,
                "Mensaje Zip", null, "init", false);
    }

    /**
     * Oculta la tabla verDetalle
     */
    public void hideVerDetalles(){
        // The lower panel is hidden along with the detail panel; botonesImportacion makes it
        // visible again once a header row is ticked.
        verDetallePanelTabla.setVisible(false);
        importacionAppPanelInferior.setVisible(false);
        botonVolver.setVisible(false);
        botonVolver.setManaged(false);
    }

    /**
     * Oculta ventana emergente de documentos
     */
    @FXML
    public void hidePopupDocumentos(){
        try {

            // Closes the stage saved by showPopupDocumentos; any exception is logged here.
            PopupUtils.hidePopUpGeneric(verDocumentos);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Oculta la ventana emergente de eliminar zip
     */
    public void hidePopupEliminarZip(){
        try {

            // Hides the stage saved by showEliminacionZip; an exception here is logged and the
            // reload below is skipped.
            eliminarZip.hide();
            // The reload leaves every row unchecked, so the action buttons are hidden to match, and
            // the list is shown again as Volver does.
            reloadTableImportacion();
            hideVerDetalles();
            botonImportar.setVisible(false);
            botonEliminar.setVisible(false);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Getter
     */
    public ImportacionAppController getImportacionAppControllerInstance() {
        // Returns the instance stored in initialize, which the cell factories hand to their button
        // cells.
        return importacionAppControllerInstance;
    }

    /**
     * Called with this in initialize before any cell is created, so the button cells see a
     * non-null controller.
     */
    public void setImportacionAppControllerInstance(ImportacionAppController importacionAppControllerInstance) {
        this.importacionAppControllerInstance = importacionAppControllerInstance;
    }

    /**
     * Must be called before a popup opens, since the popups receive this reference.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }





    public void eliminarZip(ImportacionAppService importacion, String nombreZip){
        // Closes the removal popup and resets the list view first; an exception there is logged
        // inside hidePopupEliminarZip and does not stop the deletion below.
        hidePopupEliminarZip();
        // The header is read from the service by name, and its stored name drives each deletion
        // below.
        TablaContenidoImportacion cabecera = importacion.buscarFicheroCabecera(nombreZip);
        try {
            // The extracted directory and the ".zip" entry are both removed, then the header,
            // detail and document records for the same name.
            ImportacionAppUtil.borrarDirectorio(cabecera.getNombreZip(), importacion);
            ImportacionAppUtil.borrarDirectorio(cabecera.getNombreZip() + ".zip", importacion);
            importacion.borrarImportacion(Utils.stringNullCheckWithDefaultValue(cabecera.getNombreZip(), ""));
            importacion.borrarDetalle(Utils.stringNullCheckWithDefaultValue(cabecera.getNombreZip(), ""));
            importacion.borrarDocumento(Utils.stringNullCheckWithDefaultValue(cabecera.getNombreZip(), ""));
            // Both tables are reloaded so neither still shows the deleted zip.
            reloadTableVerDetalle(cabecera);
            reloadTableImportacion();
        } catch (Exception e) {

             // On failure an error alert is shown with the selected style sheet resolved as a
             // class resource, and the tables are not reloaded.
             AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "No se elimina zip", null
                     , "No se ha podido eliminar el archivo zip, intentelo de nuevo", true, null,
                     getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
            e.printStackTrace();
        }
    }
}
