/*
 * Builds the agenda table in the JavaFX client and fills it with the appointment list kept in
 * MainApp.oListAgendaCitas, which AgendaService can reload first. The columns run left to right in
 * the order initialize adds them. Plain text columns take their strings from each Agenda row,
 * while the type, note, insured and options columns hand their display to BotonesAgendaCell or
 * ButtonOpcionesAgendaCell. Those cells receive the MainApp and DashboardController stored here,
 * so setMainApp and setDashboardController must be called before the table creates its cells.
 * Static MainApp flags control reloading, and an FXML handler exports the current rows to Excel.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.AgendaExcel;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;


/**
 * FXML Controller class
 */
public class AgendaController implements Initializable {

    /**
     * Not static, so each controller instance gets its own logger handle for the same class name.
     */
    private Logger LOGGER = Logger.getLogger(AgendaController.class);
    /**
     * Passed to the BotonesAgendaCell instances, and only read when a cell is created, so a value
     * set after initialize still reaches cells built later.
     */
    private MainApp mainApp;
    /**
     * Handed to every custom cell when it is created, the same way as mainApp;
     * ButtonOpcionesAgendaCell gets only this one.
     */
    private DashboardController dashboardControllerInstance;
    
    /**
     * Injected by the FXML loader before initialize runs; every column built below is attached to
     * this table.
     */
    @FXML
    private TableView<Agenda> tablaAgenda;
    /**
     * Package-private handles to the columns, each one reassigned whenever its addColumn method
     * runs.
     */
    TableColumn<Agenda, String> fecha;
    TableColumn<Agenda, String> hora;
    TableColumn<Agenda, String> tipo;
    TableColumn<Agenda, String> nota;
    TableColumn<Agenda, String> notaVer;
    TableColumn<Agenda, String> asegurado;
    TableColumn<Agenda, String> numero;
    TableColumn<Agenda, String> opciones;
    
    @FXML private Button botonExcel;
    
    final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("MMM d yyyy");
    
    /**
     * Initializes the controller class.
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        // Any exception in this setup is logged with the class name, method name and message, then
        // swallowed, so the view still loads with whatever was configured before the failure.
        try {
            // Se cargan los datos
            if (MainApp.cargaDatosAgenda){
                // The reload happens only while MainApp.cargaDatosAgenda is true, and the flag is
                // cleared right after, so later initializations reuse the shared list until
                // something sets the flag again.
                loadDatosAgenda();
                MainApp.cargaDatosAgenda = false;
            }
            if(tablaAgenda != null){
                // Clearing first removes any columns already on the table, so the additions below
                // are the only ones and never pile up on top of existing ones.
                tablaAgenda.getColumns().clear();
            }
            // The table is bound to the shared MainApp list itself, so a later setAll in
            // loadDatosAgenda shows up here without rebinding.
            tablaAgenda.setItems(MainApp.oListAgendaCitas);

            // These calls set the column order from left to right. Each one catches its own
            // exceptions, so one failed column does not stop the ones after it.
            addColumnFecha(tablaAgenda);
            addColumnTipoDocumento(tablaAgenda);
            addColumnNota(tablaAgenda);
            addColumnNotaVer(tablaAgenda);
            addColumnAsegurado(tablaAgenda);
            addColumnNumero(tablaAgenda);
            addColumnOpciones(tablaAgenda);
                   
            // Because the table is not editable, the text-field cells only display values and the
            // nota edit-commit handler is not triggered.
            tablaAgenda.setEditable(false);
            tablaAgenda.setLayoutX(0);
            tablaAgenda.setLayoutY(0);
            tablaAgenda.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;"
                                    + "-fx-border-insets: 0;");
            tablaAgenda.getStyleClass().add("tablaSinContenido");
            tablaAgenda.setPlaceholder(new Label("En estos momentos no dispone de citas programadas"));
            
            // Adds the ControlsFX filter popups to the columns. It runs once all seven columns
            // have been added.
            TableFilter.forTableView(tablaAgenda).apply();
            tablaAgenda.columnResizePolicyProperty();

        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                        +  ", método: " + Utils.getNombreMetodo() + " - ERROR: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Método para la carga de los datos
     */
    public void loadDatosAgenda(){
        try {            
            // When MainApp.primeraVez is true, no service call is made and the list stays as it
            // is. initialize still clears cargaDatosAgenda in that case.
            if (!MainApp.primeraVez){
                // The list is refilled in place rather than replaced, so tables bound
                // to it stay bound. If the service call fails, the list keeps its previous
                // contents.
                AgendaService service = new AgendaService();
                MainApp.oListAgendaCitas.setAll(service.cargarDatosAgenda());
            }  
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                +  ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
    // METODO SETTER PARA EL CONTROLLER DEL DASHBOARD
    public void setDashboardController(DashboardController dashboardControllerInstance){
        this.dashboardControllerInstance = dashboardControllerInstance;
    }
    
    /**
     * Método para asignar la aplicación principal
     * @param controlador
     */
     public void setMainApp(MainApp controlador){
        this.mainApp = controlador;
    }
    
    private void addColumnFecha(TableView<Agenda> tabla){
        try {
            // A single column shows both date and time; the class's separate hora field is never
            // set.
            fecha = new TableColumn<>("FECHA  |  HORA");
            fecha.setPrefWidth(160);
            fecha.setSortable(true);
            fecha.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Agenda, String>, ObservableValue<String>>() {
                    @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<Agenda, String> param) {
                        // The stored date is read as yyyy-MM-dd and shown as dd-MM-yyyy, followed
                        // by two spaces, a bar, two spaces and the hour. Sorting orders by year,
                        // month and day, then the hour.
                        return new SimpleStringProperty(
                            FechaUtils.TimestampToString(
                                FechaUtils.StringToTimestamp(param.getValue().getFecha(),"yyyy-MM-dd"),"dd-MM-yyyy")
                                + "  |  " + 
                            param.getValue().getHora()
                        );
                    }
                }
            );
            // Sorting cannot compare the shown dd-MM-yyyy text directly, so each cell text is
            // first rewritten into a key that starts with the year.
            fecha.setComparator((a, b) -> claveOrdenFecha(a).compareTo(claveOrdenFecha(b)));
            // The cell only shows the string built by the value factory above.
            fecha.setCellFactory(TextFieldTableCell.forTableColumn());
            tabla.getColumns().add(fecha);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
    /**
     * Turns a cell text of the form dd-MM-yyyy followed by the hour part into yyyyMMdd followed by
     * that same part, e.g. "dd-MM-yyyy  |  hh" becomes "yyyyMMdd  |  hh". Text shorter than ten
     * characters is returned unchanged and compared as it is; everything after the tenth character
     * is compared as plain text.
     */
    private static String claveOrdenFecha(String s){
        if (s.length() < 10) return s;
        return s.substring(6, 10) + s.substring(3, 5) + s.substring(0, 2) + s.substring(10);
    }
    
    private void addColumnTipoDocumento(TableView<Agenda> tabla){
        try {
            tipo = new TableColumn<>("TIPO");
            tipo.setPrefWidth(115);
            tipo.setSortable(true);
            tipo.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Agenda, String>, ObservableValue<String>>() {
                    @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<Agenda, String> param) {
                        String tipoTexto = "", tipoRegistro;
                        // Any code other than 1 to 4 falls into default and shows the same label
                        // as code 1, so a code of 7 appears as "Tasación HC".
                        switch (param.getValue().getTipo_documento()){
                            case 1: tipoRegistro = "Tasación HC"; break;
                            case 2: tipoRegistro = "Tasación Conjunta"; break;
                            case 3: tipoRegistro = "Inspección STC"; break;
                            case 4: tipoRegistro = "Inspección Aforo"; break;
                            default: tipoRegistro = "Tasación HC";
                        }
                        return new SimpleStringProperty( tipoRegistro );
                    }
                }
            );
            // The value factory supplies the label text, while BotonesAgendaCell, given the
            // "AgendaTipo" key, decides how each cell is drawn.
            tipo.setCellFactory(new Callback<TableColumn<Agenda, String>, TableCell<Agenda, String>>(){
                @Override
                public TableCell<Agenda, String> call(final TableColumn<Agenda, String> param){
                    // CELDA CON BOTONES DE ACCION
                    final BotonesAgendaCell cell = new BotonesAgendaCell(tabla, "AgendaTipo");
                    // Runs each time the table builds a cell for this column, not once. Among the
                    // columns set up here, only the type column sets this static MainApp flag.
                    MainApp.controlEntornoAgenda = true;
                    cell.setMainApp(mainApp);
                    cell.setController(dashboardControllerInstance);
                    return (cell);
                }                    
            });
            tabla.getColumns().add(tipo);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
    private void addColumnNota(TableView<Agenda> tabla){
        try {
            nota = new TableColumn<>("NOTA");
            nota.setPrefWidth(335);
            nota.setSortable(true);
            nota.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Agenda, String>, ObservableValue<String>>() {
                    @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<Agenda, String> param) {
                        return new SimpleStringProperty( param.getValue().getNota() );
                    }
                }
            );
            // The value factory returns a new property that is not bound to the Agenda, so an edit
            // only reaches the model through the commit handler below.
            nota.setCellFactory(TextFieldTableCell.forTableColumn());
            // ACTUALIZO EL REGISTRO
            nota.setOnEditCommit((t) -> {
                    (t.getRowValue()).setNota(t.getNewValue());
                });
            tabla.getColumns().add(nota);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
       
    private void addColumnNotaVer(TableView<Agenda> tabla){
        try {
            // There is no cell value factory, so the cell's item is null. All of its content comes
            // from BotonesAgendaCell with the "AgendaNota" key and the row it belongs to.
            notaVer = new TableColumn<>("");
            notaVer.setPrefWidth(25);
            notaVer.setCellFactory(new Callback<TableColumn<Agenda, String>, TableCell<Agenda, String>>(){
                @Override
                public TableCell<Agenda, String> call(final TableColumn<Agenda, String> param){
                    // CELDA CON BOTONES DE ACCION
                    final BotonesAgendaCell cell = new BotonesAgendaCell(tabla, "AgendaNota");
                    cell.setMainApp(mainApp);
                    cell.setController(dashboardControllerInstance);
                    return (cell);
                }                    
            });
            tabla.getColumns().add(notaVer);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
    private void addColumnAsegurado(TableView<Agenda> tabla){
        try {
            asegurado = new TableColumn<>("ASEGURADO");
            asegurado.setPrefWidth(110);
            asegurado.setSortable(true);
            // Like the note-view column, this one has no value factory; what it shows comes
            // entirely from BotonesAgendaCell created with the "AgendaAsegurado" key.
            asegurado.setCellFactory(new Callback<TableColumn<Agenda, String>, TableCell<Agenda, String>>(){
                @Override
                public TableCell<Agenda, String> call(final TableColumn<Agenda, String> param){
                    // CELDA CON BOTONES DE ACCION
                    final BotonesAgendaCell cell = new BotonesAgendaCell(tabla, "AgendaAsegurado");
                    cell.setMainApp(mainApp);
                    cell.setController(dashboardControllerInstance);                    
                    return (cell);
                }                    
            });
            tabla.getColumns().add(asegurado);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
    private void addColumnNumero(TableView<Agenda> tabla){
        try {
            numero = new TableColumn<>("Nº PARCELAS");
            numero.setPrefWidth(120);
            numero.setSortable(true);
            numero.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Agenda, String>, ObservableValue<String>>() {
                    @Override public ObservableValue<String> call(TableColumn.CellDataFeatures<Agenda, String> param) {
                        // The number is turned into text; sorting compares it as a number.
                        return new SimpleStringProperty( "" + param.getValue().getNumero() );
                    }
                }
            );
            // Both texts must parse as int after trimming. The value factory above produces the
            // number as text, for example 12 becomes "12"; any text that does not parse makes
            // Integer.parseInt throw while sorting.
            numero.setComparator((a, b) -> Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim())));
            numero.setCellFactory(TextFieldTableCell.forTableColumn());
            tabla.getColumns().add(numero);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }
    
    private void addColumnOpciones(TableView<Agenda> tabla){
        try {
            opciones = new TableColumn<>("");
            opciones.setPrefWidth(65);
            // Each options cell gets the table and the dashboard controller, but not mainApp,
            // unlike the BotonesAgendaCell columns.
            opciones.setCellFactory(new Callback<TableColumn<Agenda, String>, TableCell<Agenda, String>>() {
                @Override
                public TableCell<Agenda, String> call(final TableColumn<Agenda, String> param){
                    // CELDA CON BOTONES DE ACCION
                    final ButtonOpcionesAgendaCell cell = new ButtonOpcionesAgendaCell(tabla);                              
                    cell.setController(dashboardControllerInstance);
                    return (cell);
                }                    
            });
            tabla.getColumns().add(opciones);
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                                + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    /**
     * Handler referenced from the FXML view. Only IOException is caught here; any other exception
     * thrown by the export or the alert leaves the handler.
     */
    @FXML
    private void generarExcelAgenda(){
        AgendaExcel excel = new AgendaExcel();
        try {
           // Exports the list the table currently holds, taken through getItems, instead of
           // reading MainApp.oListAgendaCitas directly.
           excel.getInputStream(tablaAgenda.getItems());   
           // The confirmation is shown only when the export returns without an IOException. That
           // exception is printed and an error alert appears.
           AlertUtils.generarVentanaEmergente(
                Alert.AlertType.INFORMATION,
                "COMPROBACION OK",
                "",
                "Proceso realizado correctamente",
                true,
                null,
                getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),
                "alert"
            );
        } catch (IOException e) {
            e.printStackTrace();
            // Both alerts load the stylesheet named by MainApp.rutaEstiloSeleccionado, resolved as
            // a resource relative to this class, and use the "alert" style name.
            AlertUtils.generarVentanaEmergente(
                Alert.AlertType.ERROR,
                "ERROR",
                "",
                "No se ha podido generar el fichero Excel",
                true,
                null,
                getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),
                "alert"
            );
        }
    }

    /**
     * @return the tablaAgenda
     */
    public TableView<Agenda> getTablaAgenda() {
        return tablaAgenda;
    }

    /**
     * @param tablaAgenda the tablaAgenda to set
     */
    public void setTablaAgenda(TableView<Agenda> tablaAgenda) {
        // Replacing the table after initialize does not set it up again: the new table gets no
        // columns, items, placeholder or filter from this class.
        this.tablaAgenda = tablaAgenda;
    }
    
}
