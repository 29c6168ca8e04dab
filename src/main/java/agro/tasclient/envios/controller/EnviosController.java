/*
 * Shows the pending shipments in a JavaFX table and lets the user either reset the checked ones to
 * the "LISTA" state or delete them. initialize loads the lower action panel, builds the columns
 * and fills the table from EnviosService. Rows whose estado is "LISTA" are then dropped, so only
 * shipments still in progress are shown. Each checkbox click updates the key list, and the size of
 * that list decides whether the lower panel is visible. desmarcar and eliminar each wrap their
 * service calls in one TransactionManager transaction and then call reloadTable, so rows already
 * reset or deleted disappear from the view.
 */
package agro.tasclient.envios.controller;

import agro.poliza.util.AuditorTiempo;
import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.envios.model.Envios;
import agro.tasclient.envios.model.TablaGestionEnvios;
import agro.tasclient.envios.service.EnviosService;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

public class EnviosController implements Initializable {

    private Logger LOGGER = Logger.getLogger(EnviosController.class);

    private final String PATH_POPUP = "/agro/tasclient/envios/view/";

    /**
     * Base resource folder for the lower panel; initialize appends the FXML file name to it before
     * passing the path to configurePan.
     */
    private final String PATH_INFERIOR = "/agro/tasclient/envios/view/";
    private MainApp mainApp;

    /**
     * The same pattern turns the shipment date into the nEnvio text in loadTabla and reloadTable,
     * and parses that text back in desmarcar, so every use must keep the same pattern.
     */
    private String formatoFecha = "yyyy-MM-dd HH:mm:ss.SSS";

    @FXML
    public AnchorPane enviosPanelTotal;
    @FXML
    public AnchorPane enviosPanelInferior;
    @FXML
    public AnchorPane enviosPanelTabla;

    /**
     * Static, so its value is shared by every instance of this controller; it holds the index of
     * the row whose checkbox was last updated or clicked.
     */
    private static int filaSeleccionada;

    /**
     * One entry per checked row, holding that row's estado text; only its size is read, to decide
     * whether the lower panel is shown. Duplicates are expected: two checked "ENVIADA" rows give
     * two entries, and unchecking one removes one, leaving size 1.
     */
    private ArrayList<String> key = new ArrayList<String>();

    @FXML
    private TableView<TablaGestionEnvios> tablaEnvios;

    /**
     * Select-all checkbox placed in the header of the seleccionar column by addColumnSeleccionar;
     * its handler is attached in initialize.
     */
    private final CheckBox headerCheckBoxEnvios = new CheckBox();

    /**
     * Column fields are created by the addColumn methods and later added to the table in
     * loadTabla, so those methods must run first.
     */
    TableColumn<TablaGestionEnvios, Boolean> seleccionar;
    TableColumn<TablaGestionEnvios, String> nEnvio;
    TableColumn<TablaGestionEnvios, String> tipo;
    TableColumn<TablaGestionEnvios, String> plan;
    TableColumn<TablaGestionEnvios, String> referencia;
    TableColumn<TablaGestionEnvios, String> hojaCampo;
    TableColumn<TablaGestionEnvios, String> estado;

    /**
     * Source of the rows and target of the update and delete calls made by desmarcar and eliminar.
     */
    EnviosService enviosService = new EnviosService();

    // Listas con las instancias de filas cuyos valores se mostrarán en las tablas
    ObservableList<TablaGestionEnvios> oListEnvios = FXCollections.observableArrayList();

    private EnviosController EnviosControllerInstance;

    /**
     * Inicialización de la clase.
     */
    @Override
    public void initialize(URL url, ResourceBundle bundle) {

        // Starts the timer whose elapsed time is logged at the end of initialize.
        AuditorTiempo.marcaTiempo();

        try{

            // Loads the lower panel FXML into enviosPanelInferior; if the resource or the pane is
            // missing, configurePan does nothing and the table is still built.
            configurePan(enviosPanelInferior, PATH_INFERIOR + "EntornoPanelInferior_Desmarcar.fxml");

            // Configuración de la tabla
            initTablaEnvios();

            // Rellenar la tabla
            loadTabla();

            // Se añade el filter para la tabla
            TableFilter.forTableView(tablaEnvios).apply();

            // Si se selecciona toda la tabla
            headerCheckBoxEnvios.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // Checking the header rebuilds key from scratch with every loaded row;
                    // unchecking empties key and clears each row's flag.
                    if (headerCheckBoxEnvios.isSelected()) {

                        // Clearing first keeps key from holding two entries for a row that was
                        // already checked on its own.
                        key.clear();
                        for (int i = 0; i < oListEnvios.size(); i++) {
                            oListEnvios.get(i).setSeleccionar(true);
                            // Adds one entry per row, so key.size() equals the number of loaded
                            // rows; with an empty table it stays 0 and the panel is hidden.
                            key.add(oListEnvios.get(i).getEstado());
                        }
                    } else {
                        key.clear();
                        for (int i = 0; i < oListEnvios.size(); i++) {
                            oListEnvios.get(i).setSeleccionar(false);
                        }
                    }
                    // Se muestra (si se cumple) o se oculta el panel inferior
                    if (key.size() >= 1) {
                        // The lower panel is only visible while at least one row is checked.
                        enviosPanelInferior.setVisible(true);
                    } else {
                        enviosPanelInferior.setVisible(false);
                    }
                    // Redraws the cells so the checkboxes show the flags set directly on the row
                    // objects.
                    tablaEnvios.refresh();
                }
            });

            // Sin contenido en la tabla
            tablaEnvios.getStyleClass().add("tablaSinContenido");
            // The placeholder text is shown whenever the item list is empty, for example after
            // every row has been reset or deleted.
            tablaEnvios.setPlaceholder(new Label("Actualmente no dispone de envios pendientes."));

        } catch (Exception e){
            // Any failure during setup is logged and printed, so the view can still open with the
            // table partly built.
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }

        LOGGER.trace("EnviosController inicializado: " + AuditorTiempo.obtenerTiempo());
    }

    /*
     * Método que recibe la instancia mainApp desde la clase MainApp, instancia del EnviosController.
     */
    public void setMainApp(MainApp mainApp) {
        // Keeps the reference to the application passed in by MainApp.
        this.mainApp = mainApp;
    }

    /**
     * Método para cargar un archivo FXML dentro del panel indicado.
     */
    private void configurePan(AnchorPane pane, String archivoFXML) {

        // Resolves the path relative to this class's classpath; getResource returns null if the
        // file is not found.
        URL url = this.getClass().getResource(archivoFXML);

        // With a null pane or URL nothing is loaded and no error is logged.
        if (pane != null && url != null) {
            try {
                Parent fxml = FXMLLoader.load(url);
                pane.getChildren().add(fxml);
                // Anchoring all four edges at 0.0 makes the loaded content stretch to fill the
                // pane.
                AnchorPane.setTopAnchor(fxml, 0.0);
                AnchorPane.setBottomAnchor(fxml, 0.0);
                AnchorPane.setRightAnchor(fxml, 0.0);
                AnchorPane.setLeftAnchor(fxml, 0.0);
            } catch (Exception e) {
                LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                        ", método: " + Utils.getNombreMetodo());
                e.printStackTrace();
            }
        }

    }

    /**
     * Método de incialización de la tabla. Se vacían las columnas
     * existentes y se crean las columnas de la tabla.
     */
    public void initTablaEnvios() {
        try {
            if (tablaEnvios != null) {
                // Removes any columns defined in the FXML so that only the columns created below
                // are used.
                tablaEnvios.getColumns().clear();
            }
            // Editable is required at table level for the text-field cells and checkboxes to
            // accept input.
            tablaEnvios.setEditable(true);

            // Each call only creates and configures its column field; the columns are attached to
            // the table later, in loadTabla.
            addColumnSeleccionar();
            addColumnNEnvio();
            addColumnTipo();
            addColumnPlan();
            addColumnReferencia();
            addColumnHojaCampo();
            addColumnEstado();

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna para añadir los checkbox en la tabla.
     */
    private void addColumnSeleccionar() {
        try {
            // Header graphic for the selection column: a small label next to the shared select-all
            // checkbox.
            HBox box = new HBox();
            Label label = new Label("Selec.\n todas");
            box.getChildren().addAll(label, headerCheckBoxEnvios);
            box.setSpacing(5);
            label.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

            // The blank title leaves the header area to the graphic set on the next line.
            seleccionar = new TableColumn(" ");
            seleccionar.setGraphic(box);

            seleccionar.setId("Seleccionar");
            seleccionar.setReorderable(false);
            seleccionar.setMinWidth(120);
            seleccionar.setPrefWidth(120);
            // Returns the row's own property rather than a copy, so toggling the checkbox writes
            // straight into the row's seleccionar flag, which the click handler and desmarcar
            // later read.
            seleccionar.setCellValueFactory(cellData -> {
                return cellData.getValue().seleccionarProperty();
            });
            seleccionar.setCellFactory(
                    column -> {
                        // Custom checkbox cell; on each non-empty redraw it stores its row index
                        // in filaSeleccionada.
                        TableCell cell = new CheckBoxTableCell<TablaGestionEnvios, Boolean>() {
                            @Override
                            public void updateItem(Boolean item, boolean empty) {
                                super.updateItem(item, empty);
                                if (!empty && getTableRow() != null) {
                                    // Se obtiene el index y con eso el objeto entero que contiene en esa fila
                                    int index = getTableRow().getIndex();
                                    TablaGestionEnvios envios = getTableView().getItems().get(index);

                                    // Redraws happen for many rows, so this value only tells which
                                    // row was drawn last, not which was clicked.
                                    filaSeleccionada = index;
                                    if (item) {

                                    }
                                }
                            }
                        };
                        cell.getStyleClass().add("checkBoxFila");
                        // Runs when the user clicks a row's checkbox, after the flag has been
                        // written through the bound property.
                        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
                            @Override
                            public void handle(ActionEvent event) {
                                // The click handler takes the row index from the cell's current
                                // row, because cells are reused between rows.
                                filaSeleccionada = cell.getTableRow().getIndex();

                                // Si la fila está seleccionada se agrega al arraylist mientras que si no, desmarcamos la fila
                                if (tablaEnvios.getItems().get(filaSeleccionada).isSeleccionar()) {
                                    // A newly checked row adds its estado to key and is also
                                    // selected in the table's selection model.
                                    key.add(tablaEnvios.getItems().get(filaSeleccionada).getEstado());
                                    tablaEnvios.getSelectionModel().select(filaSeleccionada);

                                } else {
                                    // Unchecking removes the row from the selection and one
                                    // matching entry from key; the null check keeps a row without
                                    // estado from being looked up.
                                    tablaEnvios.getSelectionModel().clearSelection(filaSeleccionada);
                                    if(tablaEnvios.getItems().get(filaSeleccionada).getEstado() != null) {
                                        key.remove(tablaEnvios.getItems().get(filaSeleccionada).getEstado());
                                    }
                                }

                                // Se muestra (si se cumple) o se oculta el panel inferior
                                if (key.size() >= 1) {
                                    // Same visibility rule as the header handler: the panel is
                                    // shown while key holds at least one entry.
                                    enviosPanelInferior.setVisible(true);
                                } else {
                                    enviosPanelInferior.setVisible(false);
                                }

                                // Any single-row click clears the select-all header, even when the
                                // result leaves every row checked.
                                headerCheckBoxEnvios.setSelected(false);
                                tablaEnvios.refresh();

                            }
                        });
                        return cell;
                    });
            // Sorting is turned off for the checkbox column.
            seleccionar.setSortable(false);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna Nº DE ENVIO de la tabla.
     */
    private void addColumnNEnvio() {
        try {
            nEnvio = new TableColumn("Nº de Envio");
            nEnvio.setMinWidth(280);
            nEnvio.setPrefWidth(280);
            nEnvio.setId("nEnvio");
            nEnvio.setSortable(true);
            nEnvio.setEditable(true);

            // Wraps the row value in a new property on each call, so the cell does not follow
            // later changes to the row object; edits reach the row only through the commit
            // handler.
            nEnvio.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaGestionEnvios, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaGestionEnvios, String> param) {
                    return new SimpleStringProperty(param.getValue().getNEnvio());
                }
            });

            // Text-field cells let the user edit the value in place when the table is editable.
            nEnvio.setCellFactory(TextFieldTableCell.<TablaGestionEnvios>forTableColumn());

            // Copies the committed text back into the row object, which is what desmarcar and
            // eliminar read.
            nEnvio.setOnEditCommit((TableColumn.CellEditEvent<TablaGestionEnvios, String> t) -> {
                t.getRowValue().setNEnvio(t.getNewValue());
            });

            nEnvio.setStyle("-fx-text-alignment: LEFT;");
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna TIPO de la tabla.
     */
    private void addColumnTipo() {
        try {
            tipo = new TableColumn("Tipo");
            tipo.setMinWidth(250);
            tipo.setPrefWidth(250);
            tipo.setId("tipo");
            tipo.setSortable(true);
            tipo.setEditable(true);

            tipo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaGestionEnvios, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaGestionEnvios, String> param) {
                    return new SimpleStringProperty(param.getValue().getTipo());
                }
            });

            tipo.setCellFactory(TextFieldTableCell.<TablaGestionEnvios>forTableColumn());

            // Valor nuevo a actualizar
            tipo.setOnEditCommit((TableColumn.CellEditEvent<TablaGestionEnvios, String> t) -> {
                t.getRowValue().setTipo(t.getNewValue());
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna Nº DOC DE TASAC de la tabla.
     */
    private void addColumnPlan() {
        try {
            plan = new TableColumn("Nº Doc de Tasac");
            plan.setMinWidth(250);
            plan.setPrefWidth(250);
            plan.setId("plan");
            plan.setSortable(true);
            plan.setEditable(true);

            plan.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaGestionEnvios, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaGestionEnvios, String> param) {
                    return new SimpleStringProperty(param.getValue().getHojaCampo());
                }
            });

            plan.setCellFactory(TextFieldTableCell.<TablaGestionEnvios>forTableColumn());

            // Valor nuevo a actualizar
            plan.setOnEditCommit((TableColumn.CellEditEvent<TablaGestionEnvios, String> t) -> {
                t.getRowValue().setHojaCampo(t.getNewValue());
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna REFERENCIA de la tabla.
     */
    private void addColumnReferencia() {
        try {
            referencia = new TableColumn("Referencia");
            referencia.setMinWidth(280);
            referencia.setPrefWidth(280);
            referencia.setId("referencia");
            referencia.setSortable(true);
            referencia.setEditable(true);

            referencia.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaGestionEnvios, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaGestionEnvios, String> param) {
                    return new SimpleStringProperty(param.getValue().getReferencia());
                }
            });

            referencia.setCellFactory(TextFieldTableCell.<TablaGestionEnvios>forTableColumn());

            // Valor nuevo a actualizar
            referencia.setOnEditCommit((TableColumn.CellEditEvent<TablaGestionEnvios, String> t) -> {
                t.getRowValue().setReferencia(t.getNewValue());
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna HOJA CAMPO de la tabla.
     */
    private void addColumnHojaCampo() {
        try {
            hojaCampo = new TableColumn("Hoja campo");
            hojaCampo.setMinWidth(280);
            hojaCampo.setPrefWidth(280);
            hojaCampo.setId("hojaCampo");
            hojaCampo.setSortable(true);
            hojaCampo.setEditable(true);

            hojaCampo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaGestionEnvios, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaGestionEnvios, String> param) {
                    return new SimpleStringProperty(param.getValue().getHojaCampo());
                }
            });

            hojaCampo.setCellFactory(TextFieldTableCell.<TablaGestionEnvios>forTableColumn());

            // Valor nuevo a actualizar
            hojaCampo.setOnEditCommit((TableColumn.CellEditEvent<TablaGestionEnvios, String> t) -> {
                t.getRowValue().setHojaCampo(t.getNewValue());
            });

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Columna ESTADO de la tabla.
     */
    private void addColumnEstado() {
        try {
            estado = new TableColumn("Estado");
            estado.setMinWidth(240);
            estado.setPrefWidth(240);
            estado.setId("estado");
            estado.setSortable(true);
            estado.setEditable(true);

            estado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaGestionEnvios, String>, ObservableValue<String>>() {

                @Override
                public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaGestionEnvios, String> param) {
                    return new SimpleStringProperty(param.getValue().getEstado());
                }
            });

            estado.setCellFactory(new Callback<TableColumn<TablaGestionEnvios, String>, TableCell<TablaGestionEnvios, String>>() {
                @Override
                public TableCell<TablaGestionEnvios, String> call(TableColumn<TablaGestionEnvios, String> param) {

                    // Each estado cell is a ButtonEstadoEnviosCell that receives the table and the
                    // value of EnviosControllerInstance.
                    ButtonEstadoEnviosCell cell = new ButtonEstadoEnviosCell(tablaEnvios);
                    cell.setController(EnviosControllerInstance);
                    return cell;
                }
            });

            // Valor nuevo a actualizar
            estado.setOnEditCommit((TableColumn.CellEditEvent<TablaGestionEnvios, String> t) -> {
                // Writes an edited estado back into the row object.
                t.getRowValue().setEstado(t.getNewValue());
            });

            estado.setStyle("-fx-text-alignment: LEFT;");
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Método que rellena la tabla con los datos recolectados desde las tablas
     * de la base de datos.
     */
    private void loadTabla() {
        try {
            // Clearing first keeps rows from piling up if the table is loaded more than once.
            oListEnvios.clear();

            enviosService.listadoTodosEnvios().forEach(c -> {
                // Null tipo becomes "TIPO VACÍO" and null referencia or estado become empty text,
                // so later calls such as equals and toUpperCase on these fields do not meet null;
                // plan and hoja campo are turned into text.
                oListEnvios.add(new TablaGestionEnvios(false, FechaUtils.DateToString(c.getIdEnvio(), formatoFecha),
                        Utils.stringNullCheckWithDefaultValue(c.getTipo(), "TIPO VACÍO"),
                        Utils.integerToString(c.getPlan()), Utils.stringNullCheckWithDefaultValue(c.getReferencia(), ""),
                        Utils.integerToString(c.getHojaCampo()), Utils.stringNullCheckWithDefaultValue(c.getEstado(), "")));
            });

            // Rows already in state "LISTA" are hidden; estado is never null here because loading
            // replaces null with empty text.
            oListEnvios.removeIf(envios -> envios.getEstado().equals("LISTA"));

            // The table shows this same list, so later clear and add calls on oListEnvios change
            // the visible rows directly.
            tablaEnvios.setItems(oListEnvios);
            tablaEnvios.setEditable(true);

            tablaEnvios.setLayoutX(0);
            tablaEnvios.setLayoutY(0);
            // Fixed preferred size for the table inside its panel.
            tablaEnvios.setPrefHeight(530);
            tablaEnvios.setPrefWidth(1570);

            tablaEnvios.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");

            // Columnas a mostrar
            tablaEnvios.getColumns().addAll(seleccionar, nEnvio, tipo, plan, referencia, estado);

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() +
                    ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }

    }

    /**
     * Se recargar la tabla con los datos
     */
    private void reloadTable() {

        // Resets the list, the checked-state counter and the lower panel, because every reloaded
        // row starts unchecked.
        oListEnvios.clear();
        key.clear();
        enviosPanelInferior.setVisible(false);

        // Builds rows with the same defaults as loadTabla, so both paths give the same values.
        enviosService.listadoTodosEnvios().forEach(c -> {
            oListEnvios.add(new TablaGestionEnvios(false, FechaUtils.DateToString(c.getIdEnvio(), formatoFecha),
                    Utils.stringNullCheckWithDefaultValue(c.getTipo(), "TIPO VACÍO"),
                    Utils.integerToString(c.getPlan()), Utils.stringNullCheckWithDefaultValue(c.getReferencia(), ""),
                    Utils.integerToString(c.getHojaCampo()), Utils.stringNullCheckWithDefaultValue(c.getEstado(), "")));
        });

        // Rows that desmarcar has just moved to "LISTA" disappear from the view here.
        oListEnvios.removeIf(envios -> envios.getEstado().equals("LISTA"));

        // Columns are not added again, so reloadTable relies on loadTabla having run once.
        tablaEnvios.setItems(oListEnvios);
    }

    /**
     * Método de desmarcado de envíos. Asigna el estado "LISTA" a los envíos
     * seleccionados que estén en estado "ENVIADA".
     */
    @FXML
    public void desmarcar() {

        // Every update in the loop below runs inside this one transaction.
        TransactionManager.INSTANCE.begin();

        // Acts as a flag: it becomes 1 as soon as any row is updated and is never incremented, so
        // it cannot overflow.
        byte marcados = 0;

        for(int fila = 0; fila < tablaEnvios.getItems().size(); fila++){
            // Only checked rows whose estado is exactly "ENVIADA" are reset; checked rows in any
            // other state are left unchanged.
            if(tablaEnvios.getItems().get(fila).isSeleccionar() && tablaEnvios.getItems().get(fila).getEstado().equals("ENVIADA")){
                marcados = 1;
                // Rebuilds the shipment from the row's text, parsing nEnvio back into a date with
                // formatoFecha and plan and hoja campo into integers, and passes it with estado
                // "LISTA".
                enviosService.modificarEnvio(new Envios(FechaUtils.stringToDate(tablaEnvios.getItems().get(fila).getNEnvio(), formatoFecha),
                        tablaEnvios.getItems().get(fila).getTipo(), Utils.stringToInteger(tablaEnvios.getItems().get(fila).getPlan()),
                        tablaEnvios.getItems().get(fila).getReferencia(), Utils.stringToInteger(tablaEnvios.getItems().get(fila).getHojaCampo()),
                        "LISTA"));

            }

        }

        // Commits only when at least one row was updated; with nothing to change the transaction
        // is closed without a commit.
        if(marcados != 0){
            TransactionManager.INSTANCE.commit();
        } else {
            TransactionManager.INSTANCE.close();
        }

        // Reloading drops the rows now in "LISTA" and hides the lower panel.
        reloadTable();

    }

    /**
     * Método de eliminación de envíos. Se borran los envíos seleccionados.
     */
    @FXML
    public void eliminar() {

        // All deletions below share this transaction and are committed together.
        TransactionManager.INSTANCE.begin();

        // Deletes every checked row whatever its estado, identified by plan, referencia, hoja
        // campo and tipo in upper case; tipo is never null because loading replaced null with
        // "TIPO VACÍO".
        tablaEnvios.getItems().stream()
                .filter(f -> f.isSeleccionar())
                .forEach(p -> enviosService.borrarEnvio(Utils.stringToInteger(p.getPlan()),
                        p.getReferencia(), Utils.stringToInteger(p.getHojaCampo()),
                        p.getTipo().toUpperCase()));

        // Commits even when no row was checked and nothing was deleted.
        TransactionManager.INSTANCE.commit();

        // Refreshes the rows from the service so deleted shipments disappear and the selection
        // state is reset.
        reloadTable();

    }

}
