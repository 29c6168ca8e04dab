package agro.tasclient.entorno.controller;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.FechaUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.util.Callback;
import org.controlsfx.control.table.ColumnFilter;
import org.controlsfx.control.table.FilterPanel;
import org.controlsfx.control.table.FilterValue;
import org.controlsfx.control.table.TableFilter;

/**
 * Controller for the entorno table. It builds columns per MainApp.tipoDocumento, tracks checked
 * rows and shows action buttons allowed by the states of the checked rows.
 */
public class EntornoController implements Initializable {

    // DECLARACION DE VARIABLES PARA GESTIONES DE LA PLANTILLA .FXML
    public ArrayList<String> key = new ArrayList<String>();
    public ArrayList<String> keyCita = new ArrayList<String>();

    private ArrayList<String> listaTotalBotones = new ArrayList<String>();
    /**
     * Static map from a state code to the buttons that state forbids, shared by every instance.
     */
    private static HashMap<String, List<String>> listaBotonesEstado = new HashMap<String, List<String>>();

    private final CheckBox headerCheckBoxEntorno = new CheckBox();

    private TableColumn<Entorno, Boolean> seleccionar;
    private TableColumn<Entorno, String> estado;
    private TableColumn<Entorno, String> revisarTasado;
    private TableColumn<Entorno, String> cita;

    List<Entorno> selectedRecordMultiple = new ArrayList<>();
    private ObservableList<Entorno> itemsSelected = FXCollections.observableArrayList();

    private boolean fromButtonEntornoEstado;

    /**
     * Keyed by the unchecked filter value, so the same value unchecked in two columns keeps only
     * the last column. Static, so it survives a new controller instance and lets initTableFilter
     * restore the filters.
     */
    private static HashMap<Object, TableColumn> cacheFiltro = new HashMap<Object, TableColumn>();

    //CONEXION CON EL TABLECLIENT-TABLEVIEW
    /*
     Se declaran todos aquellos compontentes del .fxml que interactuan con el controlador
     */
    @FXML
    private TableView<Entorno> tablaEntorno;
    @FXML
    private Pane panelEntornoGrafico, panelSuperficie;
    @FXML
    private Button botonFirmaConjunta;
    @FXML
    private Button botonImprimirResumen, botonResultadoMedio, botonEnviar, botonBloquear,
            botonDesbloquear, botonPasarAHistorico, botonISTC, botonTasacionConjunta, botonEliminar, botonCrearHojaCampo;

    @FXML
    public Button botonCitar, botonCitarEliminar;

    @FXML
    private Button botonExcel;
    
    private EntornoController entornoControllerInstance;

    private int filaSeleccionada;
    
    /**
     * Static and shared by every instance. initTableFilter compares its backing and filtered list
     * sizes to decide whether to restore cached filters.
     */
    private static TableFilter<Entorno> tabf;

    /**
     * Hides every action button first. Joint signing then shows only with two or more selected
     * records, all in state "4", and never for document type 3. Each selected record needs a
     * non-null state for the current type.
     */
    public void inicializarBotonesDinamicos() {
        deshabilitarBotones();
        if (selectedRecordMultiple.size() >= 2) {
            for (Entorno entorno : selectedRecordMultiple) {
                // Type 3 reads the ISTC state, and every other type reads the HC state.
                String estado = MainApp.tipoDocumento == 3 ? entorno.getESTADO_ISTC() : entorno.getESTADO_HC();
                if (!estado.equals("4")) {
                    botonFirmaConjunta.setVisible(false);
                    break;
                } else if (MainApp.tipoDocumento != 3) {
                    botonFirmaConjunta.setVisible(true);
                }
            }
        } else {
            botonFirmaConjunta.setVisible(false);
        }
        // Creating a field sheet is never offered for document types 2 and 3.
        if (MainApp.tipoDocumento == 2 || MainApp.tipoDocumento == 3) {
            botonCrearHojaCampo.setVisible(false);
        }
    }

    private void deshabilitarBotones() {
        botonImprimirResumen.setVisible(false);
        botonResultadoMedio.setVisible(false);
        botonEnviar.setVisible(false);
        botonBloquear.setVisible(false);
        botonDesbloquear.setVisible(false);
        botonPasarAHistorico.setVisible(false);
        botonISTC.setVisible(false);
        botonTasacionConjunta.setVisible(false);
        botonEliminar.setVisible(false);
        botonCitar.setVisible(false);
        botonFirmaConjunta.setVisible(false);
        botonCitarEliminar.setVisible(false);
    }

    /**
     * Only ever removes names from listaTotalBotones; nothing here adds them back. Each state in
     * key removes the buttons mapped to it in listaBotonesEstado, and a state with no entry
     * removes nothing.
     */
    public void actualizarTablaTotalBotones() {
        inicializarBotonesDinamicos();
        for (int i = 0; i < key.size(); i++) {
            List<String> listaEstado = listaBotonesEstado.get(key.get(i));
            if (listaEstado != null) { // cualquier estado no incluido en la misma te genera listaEstado a null
                for (int j = 0; j < listaEstado.size(); j++) {
                    if (listaTotalBotones.contains(listaEstado.get(j))) {
                        listaTotalBotones.remove(listaEstado.get(j));
                    }
                }
            }
        }

        // Counts of selected records in states "1" and "4". For key ["1","1","4"], count1 is 2 and
        // count4 is 1, so joint appraisal stays and joint signing is removed.
        int count4 = 0;
        int count1 = 0;
        for (int i = 0; i < key.size(); i++) {
            if ("1".equals(key.get(i))) {
                count1++;
            } else if ("4".equals(key.get(i))) {
                count4++;
            }
        }

        //TASACION CONJUNTA 
        if (listaTotalBotones.contains("botonTasacionConjunta") && count1 < 2) {
            listaTotalBotones.remove("botonTasacionConjunta");
        }
        //RESULTADO MEDIO 
        if (listaTotalBotones.contains("botonResultadoMedio") && key.size() <= 1) {
            listaTotalBotones.remove("botonResultadoMedio");
        }

        //FIRMA CONJUNTA
        if (listaTotalBotones.contains("botonFirmaConjunta") && count4 < 2) {
            listaTotalBotones.remove("botonFirmaConjunta");
        }

        // IMPRESION CONJUNTA
        if (listaTotalBotones.contains("botonImprimirResumen")) {
            // Joint printing requires every selected record to share both REFERENCIA_POLIZA and
            // NIF_ASEGURADO, checked pairwise with k < j. After the first mismatch, later calls to
            // remove are no-ops because the name is already gone.
            for (int j = 0; j < selectedRecordMultiple.size(); j++) {
                for (int k = 0; k < j; k++) {
                    if (!(selectedRecordMultiple.get(j).getREFERENCIA_POLIZA().equals(selectedRecordMultiple.get(k).getREFERENCIA_POLIZA()))
                            || !(selectedRecordMultiple.get(j).getNIF_ASEGURADO().equals(selectedRecordMultiple.get(k).getNIF_ASEGURADO()))) {
                        listaTotalBotones.remove("botonImprimirResumen");
                        break;
                    }
                }
            }
        }

        if (MainApp.tipoDocumento == 2) {
            botonCrearHojaCampo.setVisible(false);
        }

        // CARGA DE VISUALIZACION DE TODOS LOS NUEVOS BOTONES, QUE NO SUPONGAN UN PROBLEMA CON LAS REGLAS ANTERIORES
        for (int i = 0; i < listaTotalBotones.size(); i++) {
            switch (listaTotalBotones.get(i)) {
                case "botonFirmaConjunta":
                    if (MainApp.tipoDocumento == 1) {
                        botonFirmaConjunta.setVisible(true);
                    } else {
                        botonFirmaConjunta.setVisible(false);
                    }
                    break;
                case "botonImprimirResumen":
                    if (MainApp.tipoDocumento == 1) {
                        botonImprimirResumen.setVisible(true);
                    } else {
                        botonImprimirResumen.setVisible(false);
                    }
                    break;
                case "botonResultadoMedio":
                    if (MainApp.tipoDocumento == 1) {
                        botonResultadoMedio.setVisible(true);
                    } else {
                        botonResultadoMedio.setVisible(false);
                    }
                    break;
                case "botonEnviar":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonEnviar.setVisible(true);
                    } else {
                        botonEnviar.setVisible(false);
                    }
                    break;
                case "botonBloquear":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonBloquear.setVisible(true);
                    } else {
                        botonBloquear.setVisible(false);
                    }
                    break;
                case "botonDesbloquear":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonDesbloquear.setVisible(true);
                    } else {
                        botonDesbloquear.setVisible(false);
                    }
                    break;
                case "botonPasarAHistorico":
                    if (MainApp.tipoDocumento == 1 || MainApp.tipoDocumento == 3) {
                        botonPasarAHistorico.setVisible(true);
                    } else {
                        botonPasarAHistorico.setVisible(false);
                    }
                    break;
                case "botonISTC":
                    if (MainApp.tipoDocumento == 1) {
                        botonISTC.setVisible(true);
                    } else {
                        botonISTC.setVisible(false);
                    }
                    break;
                case "botonTasacionConjunta":
                    if (MainApp.tipoDocumento == 1) {
                        botonTasacionConjunta.setVisible(true);
                    } else {
                        botonTasacionConjunta.setVisible(false);
                    }
                    break;
                case "botonEliminar":
                    botonEliminar.setVisible(true);
                    break;
            }
        }
        // This runs after the switch, so it can still hide a result-medio button already shown. It
        // hides it when the selected records differ in LINEA or a compared record's MODELO maps to
        // "Inmediata". MODELO must parse as an integer.
        if (botonResultadoMedio.isVisible()) {
            for (int j = 0; j < selectedRecordMultiple.size(); j++) {
                for (int k = 0; k < j; k++) {
                    if (!(selectedRecordMultiple.get(j).getLINEA().equals(selectedRecordMultiple.get(k).getLINEA()))
                            || new HojaCampoService().obtenerTipoDocumento(Integer.parseInt(selectedRecordMultiple.get(k).getMODELO())).equals("Inmediata")) {
                        botonResultadoMedio.setVisible(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all columns on each call. The selection column always comes first and the options
     * column last. Type 1 gets every column, type 3 only ESTADO, and any other type the
     * appointment and appraisal columns.
     */
    public void initEntorno() {
        if (tablaEntorno != null) {
            tablaEntorno.getColumns().clear();
        }
//=====================================================================================================================
// 										RELLENO DE LAS COLUMNAS
//						   				   PRIMERA COLUMNA: PARA SELECCIONAR LOS ELEMENTOS
        tablaEntorno.setEditable(true);
        addColumnSeleccionar();

        if (MainApp.tipoDocumento == 1) {
            panelEntornoGrafico.setVisible(true);
            panelSuperficie.setVisible(true);
            addColumnEstado();
            addColumnRevisarTasado();
            addColumnCita();
            addColumnCitar();
            addColumnTasacion();
            addColumnRendimiento();
            this.botonCrearHojaCampo.setVisible(true);
            this.botonExcel.setVisible(true);

        } else if (MainApp.tipoDocumento == 3) {
            panelEntornoGrafico.setVisible(false);
            panelSuperficie.setVisible(false);
            this.botonCrearHojaCampo.setVisible(false);
            this.botonExcel.setVisible(true);
            addColumnEstado();
        } else {
            panelEntornoGrafico.setVisible(false);
            panelSuperficie.setVisible(true);
            this.botonCrearHojaCampo.setVisible(false);
            this.botonExcel.setVisible(true);
            addColumnCita();
            addColumnCitar();
            addColumnTasacion();
            addColumnRendimiento();
        }

        addColumnOpciones();

        // Records which document type the current columns were built for.
        MainApp.tipologia = MainApp.tipoDocumento;
    }

    public void initTableFilter() {
        // Cached filter values are re-applied only when the previous TableFilter was actually
        // hiding rows (backing list larger than filtered list). Otherwise the cache is discarded
        // and a fresh, unfiltered TableFilter is built.
        if (cacheFiltro.size() > 0 && tabf != null &&  tabf.getBackingList().size() != tabf.getFilteredList().size()) {
            tabf = TableFilter.forTableView(tablaEntorno, true).apply();
            for (Object c : cacheFiltro.keySet()) {
                tabf.unselectValue(cacheFiltro.get(c), c);
                // findFirst().get() requires every cached column title to match, ignoring case, a
                // column of the rebuilt filter. Otherwise it throws NoSuchElementException.
                ColumnFilter filtro = (ColumnFilter) tabf.getColumnFilters().stream()
                        .filter(p -> ((ColumnFilter) p).getTableColumn().getText().equalsIgnoreCase(cacheFiltro.get(c).getText()))
                        .findFirst().get();

                filtro.setMostrarEmbudo(true);
                filtro.getTableColumn().setGraphic((Node) FilterPanel.filterImageView.get());
            }
            tabf.executeFilter();
            loadProgressFromFilters();
        } else {
            cacheFiltro = new HashMap<Object, TableColumn>();
            tabf = TableFilter.forTableView(tablaEntorno, true).apply();
        }

        // recuerda los valores desmarcados de cada filtro para poder restaurarlos
        tabf.getColumnFilters().forEach(f -> {
            ((ColumnFilter) f).getFilterValues().addListener((ListChangeListener<FilterValue>) (change) -> {
                while (change.next()) {
                    // Only the element at getFrom() of each change is examined. The size checks
                    // keep that index inside the list, so an empty list or a change past the end
                    // is skipped.
                    if (change.getList().size() > 0 && change.getList().size() > change.getFrom()) {
                        if (!((FilterValue) change.getList().get(change.getFrom())).selectedProperty().get()) {
                            cacheFiltro.put(((FilterValue) change.getList().get(change.getFrom())).getValue(), f.getTableColumn());
                        } else {
                            cacheFiltro.remove(((FilterValue) change.getList().get(change.getFrom())).getValue());
                        }
                    }
                }
            });
        });
    }

    private void addColumnSeleccionar() {
        HBox seleAll = new HBox();
        Label seleAlllabel = new Label("SELEC.\n TODAS  ");

        seleAll.getChildren().addAll(seleAlllabel, headerCheckBoxEntorno);
        seleAll.setSpacing(2);
        seleAlllabel.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");

        this.seleccionar = new TableColumn<>(" ");
        this.seleccionar.setGraphic(seleAll);
        this.seleccionar.setId("Seleccionar");
        this.seleccionar.impl_setReorderable(false);
        this.seleccionar.setMinWidth(65);
        this.seleccionar.setPrefWidth(65);
        this.seleccionar.setCellValueFactory(features -> _lambda$addColumnSeleccionar$4(features));
        this.seleccionar.setSortable(false);

        this.seleccionar.setCellFactory(column -> _lambda$addColumnSeleccionar$5(seleAll, column));

        this.tablaEntorno.setRowFactory(new Callback<TableView<Entorno>, TableRow<Entorno>>() {
            @Override
            public TableRow<Entorno> call(TableView<Entorno> param) {

                TableRow<Entorno> row = new TableRow<Entorno>() {
                    @Override
                    protected void updateItem(Entorno item, boolean empty) {
                        super.updateItem(item, empty);
                        // Runs on every row update, whether or not the row holds an item.
                        fromButtonEntornoEstado = true;
                        // Checked rows get the green style class, bold text and a background that
                        // depends on MainApp.estiloSeleccionado. Any other row only has its inline
                        // style cleared.
                        if (item != null && item.isSeleccionar()) {

                            this.getStyleClass().remove("fondoColorPrincipal");
                            this.getStyleClass().add("fondoColorVerde3");
                            if (MainApp.estiloSeleccionado == 2) {
                                this.setStyle(" -fx-font-weight: bold;  -fx-background-color: #BBBBAA;");
                            } else {
                                this.setStyle(" -fx-font-weight: bold;  -fx-background-color: #D6EEDD;");
                            }
                        } else {
                            this.setStyle("");
                        }
                    }
                };

                return row;
            }
        }
        );
    }

    /**
     * Rows in state "9" or "10" cannot be checked: the event is consumed and the check is undone
     * before any selection state changes.
     */
    void actionEventImpl(int filaSeleccionada, Event event) {
        Entorno entorno = this.tablaEntorno.getItems().get(filaSeleccionada);
        String estado = MainApp.tipoDocumento == 3 ? entorno.getESTADO_ISTC() : entorno.getESTADO_HC();

        if (estado.equals("9") || estado.equals("10")) {
            event.consume();
            entorno.setSeleccionar(false);
        } else {
            // selectedRecordMultiple is rebuilt from every row whose isSeleccionar is true, not
            // just updated with this row. key and keyCita below follow the same order.
            selectedRecordMultiple.clear();

            Object[] options = tablaEntorno.getItems().stream()
                    .filter((entorno1) -> (((Entorno) entorno1).isSeleccionar()))
                    .toArray();

            // The stream keeps only table items, so every element of the array is an Entorno and
            // the cast holds.
            List<Object> listHC = Arrays.asList(options);
            selectedRecordMultiple.addAll((Collection<? extends Entorno>) listHC);

            loadTablaBotones();
            this.filaSeleccionada = filaSeleccionada;
            inicializarBotonesDinamicos();
            String estadoActual = MainApp.tipoDocumento == 3 ? this.tablaEntorno.getItems().get(filaSeleccionada).getESTADO_ISTC() : this.tablaEntorno.getItems().get(filaSeleccionada).getESTADO_HC();
            if (this.tablaEntorno.getItems().get(filaSeleccionada).isSeleccionar()) {
                key.clear();
                selectedRecordMultiple.stream().forEach(p1 -> key.add(MainApp.tipoDocumento == 3 ? p1.getESTADO_ISTC() : p1.getESTADO_HC()));

                keyCita.clear();
                selectedRecordMultiple.stream().forEach(p2 -> keyCita.add(p2.getCita_fecha() + "|" + p2.getCita_hora()));

                this.tablaEntorno.getSelectionModel().select(filaSeleccionada);

                if (estadoActual.equals("4")) {
                    // itemsSelected only collects rows that were in state "4" when checked.
                    itemsSelected.add(entorno); // se guarda toda la fila del item
                }
            } else {
                tablaEntorno.getSelectionModel().clearSelection(filaSeleccionada);

                if (estadoActual != null) {
                    key.clear();
                    selectedRecordMultiple.stream().forEach(p1 -> key.add(MainApp.tipoDocumento == 3 ? p1.getESTADO_ISTC() : p1.getESTADO_HC()));
                    // When a row is unchecked under document type 3, keyCita is left as it was.
                    if (MainApp.tipoDocumento != 3) {
                        keyCita.clear();
                        selectedRecordMultiple.stream().forEach(p2 -> keyCita.add(p2.getCita_fecha() + "|" + p2.getCita_hora()));
                    }
                }
                if (itemsSelected.contains(entorno)) {
                    itemsSelected.remove(entorno);
                }
            }

            // The header box is checked only when every row is selected. An empty table with
            // nothing selected also counts as all selected.
            if (tablaEntorno.getItems().size() == selectedRecordMultiple.size()) {
                this.headerCheckBoxEntorno.setSelected(true);
            } else {
                this.headerCheckBoxEntorno.setSelected(false);
            }

            tablaEntorno.refresh();
            actualizarTablaTotalBotones();

            // With nothing selected, the button bar returns to the baseline set by
            // inicializarBotonesDinamicos.
            if (key.size() == 0) {
                inicializarBotonesDinamicos();
            }
            
            controlPanelInferior();
        }
    }

    private void addColumnEstado() {

        this.estado = new TableColumn<>("ESTADO");
        this.estado.setPrefWidth(97); //ancho de la columna
        this.estado.setId("0");
        this.estado.setSortable(true);
        this.estado.setEditable(false);
        this.estado.impl_setReorderable(false);

        this.estado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {
                EntornoService entornoService = new EntornoService();

                // The cell shows the state code followed by its description, e.g. "4-" plus
                // buscarEstado(4). An empty state gives a null value and an empty cell. The state
                // must parse as an integer.
                if (MainApp.tipoDocumento == 1 && !p.getValue().getESTADO_HC().equals("")) {
                    return new SimpleStringProperty(p.getValue().getESTADO_HC() + "-" + entornoService.buscarEstado(Integer.parseInt(p.getValue().getESTADO_HC())));
                } else if (MainApp.tipoDocumento == 3 && !p.getValue().getESTADO_ISTC().equals("")) {
                    return new SimpleStringProperty(p.getValue().getESTADO_ISTC() + "-" + entornoService.buscarEstado(Integer.parseInt(p.getValue().getESTADO_ISTC())));
                } else {
                    return null;
                }
            }
        });

        this.estado.setCellFactory(new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {

            @Override
            public TableCell<Entorno, String> call(TableColumn<Entorno, String> arg0) {
                ButtonEstadoEntornoCell buttonEstadoEntornoCell = new ButtonEstadoEntornoCell(tablaEntorno);
                buttonEstadoEntornoCell.setController(entornoControllerInstance);
                return buttonEstadoEntornoCell;
            }
        });

        this.estado.setOnEditCommit(event -> _lambda$addColumnEstado$11(event));
        this.estado.setStyle("-fx-text-alignment: LEFT;");

    }

    private void addColumnRevisarTasado() {
        this.revisarTasado = new TableColumn("");

        this.revisarTasado.setId("RevTasado");
        this.revisarTasado.setMinWidth(25);
        this.revisarTasado.setPrefWidth(25);
        this.revisarTasado.setSortable(true);
        this.revisarTasado.setEditable(false);
        this.revisarTasado.impl_setReorderable(false);

        this.revisarTasado.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

                return new SimpleStringProperty(p.getValue().getREVISARTASADO());
            }
        });

        this.revisarTasado.setCellFactory(new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {

            @Override
            public TableCell<Entorno, String> call(TableColumn<Entorno, String> arg0) {
                ButtonMensajeTasadoCell buttonCairoCell = new ButtonMensajeTasadoCell(tablaEntorno);
                buttonCairoCell.setController(entornoControllerInstance);
                return buttonCairoCell;
            }
        });
    }

    private void addColumnCita() {
        this.cita = new TableColumn("CITA");

        this.cita.setPrefWidth(145);
        this.cita.setId("Cita");
        this.cita.setSortable(true);
        this.cita.setEditable(false);

        this.cita.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> p) {

                // A stored yyyy-MM-dd date is shown as dd/MM/yyyy followed by " | " and the hour.
                // An empty date gives empty text rather than null. The date must not be null.
                if (!p.getValue().getCita_fecha().equals("")) {
                    return new SimpleStringProperty(FechaUtils.TimestampToString(FechaUtils.StringToTimestamp(p.getValue().getCita_fecha(), "yyyy-MM-dd"), "dd/MM/yyyy") + " | " + p.getValue().getCita_hora());
                } else {
                    return new SimpleStringProperty("");
                }
            }
        });
        this.cita.setCellFactory(new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {

            @Override
            public TableCell<Entorno, String> call(TableColumn<Entorno, String> arg0) {
                TextFilaEntornoCell offsetDateTimeCell = new TextFilaEntornoCell(tablaEntorno);
                offsetDateTimeCell.setController(entornoControllerInstance);
                return offsetDateTimeCell;
            }
        });
    }

}
