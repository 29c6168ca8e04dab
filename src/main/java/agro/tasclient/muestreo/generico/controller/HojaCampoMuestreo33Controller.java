/*
 * Edits the immediate generic sampling "33" inside the shared valuation MainApp.tasacionHC: a
 * productive capacity field, plus a table with one row per assessed risk and twelve monthly
 * kilosPerdidos columns. initialize binds the shared row list MainApp.oListFresonRestoRiesgos to
 * the table and creates the columns. When that list exists, it then builds rows from the
 * valuation's risks and attaches the columns. Finally it fills the capacity field and starts
 * listening to it. Each month column's commit handler writes to the row bean and to the model
 * entry at the row's position in the shared list, so rows and model entries must stay aligned by
 * index. EditingCell provides text-field editing with numeric key filtering, and Tab moves the
 * edit between month columns.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.muestreo.generico.model.FresonRestoRiesgos;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Mes3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.RiesgoMuestreo3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.RiesgosMuestreo3332;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

public class HojaCampoMuestreo33Controller implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreo33Controller.class);
    /**
     * Folder of the view resources. The additional-data popup FXML below is resolved inside it and
     * handed to PopupUtils.
     */
    private final String PATH_POPUP = "/agro/tasclient/muestreo/generico/view/";
    private final String POPUP_DATOS_ADICIONALES = PATH_POPUP + "HojaCampoDatosAdicionales.fxml";
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    private Stage popupStage;
    boolean semaf = true;
    /**
     * Stays null until datosAdicionales opens the popup. cerrarDatosAdicionales hides whatever
     * stage is stored here.
     */
    private Stage popUpDatosAdicionales = null;

    /**
     * Its preferred height and width are the reference size that initCorrectSize divides the
     * window size by to get escala.
     */
    @FXML
    public AnchorPane anchorPaneMuestreo;

    @FXML
    public AnchorPane freson33;
    HojaCampoMuestreo33Controller obj = this;
    public String valorAnt = "";

    //Muestreos inmediataFreson
    @FXML
    private Label lblErrores = new Label();
    @FXML
    private JFXTextField capacidadProductiva_33;

    @FXML
    private TableView<FresonRestoRiesgos> tabla_33;
    /**
     * Fixed risk label column. hidePopup also uses it as the sort key.
     */
    TableColumn<FresonRestoRiesgos, String> riesgo;
    /**
     * Raw-typed month columns. initTablas creates them through the addColumn methods, and
     * loadTabla33 adds them to the table in calendar order.
     */
    TableColumn enero;
    TableColumn febrero;
    TableColumn marzo;
    TableColumn abril;
    TableColumn mayo;
    TableColumn junio;
    TableColumn julio;
    TableColumn agosto;
    TableColumn septiembre;
    TableColumn octubre;
    TableColumn noviembre;
    TableColumn diciembre;

    /**
     * Shared by all twelve month columns. Each call returns a new EditingCell, so every cell owns
     * its own text field and edit state.
     */
    Callback<TableColumn, TableCell> cellFactory = new Callback<TableColumn, TableCell>() {
        @Override
        public TableCell call(TableColumn p) {
            return new EditingCell();
        }
    };

    Mes3332 objMes3332 = new Mes3332();
    MuestreoService muestreoService = new MuestreoService();

    /**
     * Model number read from the valuation header during initialize.
     */
    int modeloN;

    /**
     * Scale factor derived by initCorrectSize from the window size; getEscala exposes it.
     */
    private double escala;

    /**
     * Delegates key-typed filtering to ValidacionPeritoUtils. EditingCell calls it for every key
     * typed into an edit field and ignores the returned String.
     */
    @FXML
    private String numericValidation(KeyEvent event) {
        return ValidacionPeritoUtils.numericValidation(event);
    }

    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }

    /**
     * The order matters. loadTablas binds the list before initTablas builds the columns, and
     * loadTabla33 needs those columns because it attaches them. loadValues runs before
     * loadListeners so that showing the stored capacity does not write back through the listener.
     */
    @Override
    public void initialize(java.net.URL url, ResourceBundle resourceBundle) {
        LOGGER.info("HojaCampoMuestreo33Controller");

        // In consultation mode both inputs are disabled, so neither the capacity nor any month
        // cell can be edited.
        capacidadProductiva_33.setDisable(ConstantesEntorno.aperturaConsulta);

        tabla_33.setDisable(ConstantesEntorno.aperturaConsulta);

        modeloN = MainApp.tasacionHC.getCabecera().getModelo();

        loadTablas();

        initTablas();

        // Rows are built and the columns attached only when the shared list exists. Because
        // loadTabla33 adds the columns itself, a null list leaves the table with no columns.
        if (MainApp.oListFresonRestoRiesgos != null) {
            loadTabla33();
        }
        loadValues();
        loadListeners();

        ClaseObjetoUtils.camposCopiarPegar(this);
    }


    /**
     * Stores the owning field-sheet controller, the same as setHojaCampoController.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }


    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Needs a non-null mainApp with a shown primary stage, and an injected anchorPaneMuestreo.
     * Call it after FXML loading so escala can be derived from the current window size.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
        double alturaVentana = mainApp.getPrimaryStage().getHeight();
        double anchura = mainApp.getPrimaryStage().getWidth();
        initCorrectSize(alturaVentana, anchura);
    }

    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }
    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    /**
     * Chooses the smaller of the height and width ratios, so the pane scaled by escala fits the
     * window in both directions.
     */
    private void initCorrectSize(double alto, double ancho){
        MainApp mainApp = this.mainApp;
        // Taken off the window height before dividing, so the height ratio leaves 25 units of
        // room.
        double reductor = 25d;
        double escalaAlto = (alto - reductor) / anchorPaneMuestreo.getPrefHeight();
        double escalaAnchoVentana = ancho / anchorPaneMuestreo.getPrefWidth();

        // Example with a window of 800 by 1280 and pane preferred size 600 by 1000. escalaAlto is
        // (800-25)/600 ≈ 1.29 and escalaAnchoVentana is 1280/1000 = 1.28, so escala becomes 1.28.
        if(escalaAnchoVentana < escalaAlto){
            escala=escalaAnchoVentana;
        }else{
            escala= escalaAlto;
        }
    }


    /**
     * Rebinds the shared list, reapplies the filter and re-sorts by risk before hiding. popupStage
     * is hidden only if one was assigned.
     */
    public void hidePopup() {
        tabla_33.setItems(MainApp.oListFresonRestoRiesgos);
        TableFilter.forTableView(tabla_33).apply();

        tabla_33.getSortOrder().add(riesgo);
        tabla_33.refresh();
        if (popupStage != null) {
            popupStage.hide();
        }
    }

    /**
     * Linear scan of the shared rows comparing each row's label text with s by equals. It returns
     * true if any row matches and false for an empty list.
     */
    private boolean encontrarRiesgo(String s) {
        boolean bFound = false;

        for (FresonRestoRiesgos r : MainApp.oListFresonRestoRiesgos) {
            if (r.getRiesgo().equals(s)) {
                bFound = true;
            }
        }

        return bFound;
    }

    /**
     * Builds one table row per risk in the valuation and keeps a parallel RiesgoMuestreo3332 entry
     * for it. Row n of MainApp.oListFresonRestoRiesgos must match entry n of
     * getRiesgoMuestreo3332(), because every month column's commit handler writes to the model by
     * the row's index in that list. A risk whose "codigo-descriptivo" text is already in the list is skipped
     * entirely, so no model entry is touched for it.
     */
    private void loadTabla33() {
        // Only assigned in the branch that appends a new model entry.
        RiesgoMuestreo3332 obj;

        // Source of the rows: one candidate row per risk to assess in the valuation's expert
        // report.
        List<RiesgoTasar> lRiesgoTasar = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();

        // Creates the container only when there is at least one risk and none is stored yet. With
        // no risks the loop below does nothing, so a null container is never read.
        if (lRiesgoTasar.size() > 0 && MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo() == null) {
            RiesgosMuestreo3332 obj3332 = new RiesgosMuestreo3332();
            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().setRiesgosMuestreo(obj3332);
        }

        /*Loop para recorrer todos los riesgos*/
        int i = 0; // indice para ir recorriendo la lista de los riesgos
        // i counts only the rows added in this call and serves as the model index for each one.
        // Entry i of getRiesgoMuestreo3332 is either reused or appended, so that row n and model
        // entry n describe the same risk.
        for (RiesgoTasar r : lRiesgoTasar) {
            FresonRestoRiesgos aux = new FresonRestoRiesgos();
            // The label joins code and description with "-". For example, codigo 7 and descriptivo
            // "ABC" give "7-ABC", and this text is also the key for the duplicate check.
            aux.setRiesgo(r.getCodigo() + "-" + r.getDescriptivo());
            // A label already in the shared list is skipped and i does not advance. Reopening the
            // view therefore neither duplicates rows nor shifts model indexes.
            if (encontrarRiesgo(aux.getRiesgo()) == false) {
                /*INI - Si ya existe el riesgo en el muestreo debemos recorrer todos sus mes para obtener el valor y volcarlo en la celda de la
                tabla correspondiente. Si no exisete creamos un riesgo nuevo, con el mes correspondiente y con el kilograma perdido a null.*/
                if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332() != null &&
                        MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().size() != i) { // Comprobamos que existe el riesgo correspondiente. El siguiente paso es sacar todos sus mes y volcarlo en la tabla

                    // Reached when entry i already exists, meaning the model list is longer than
                    // i. If that entry has month data, months 0 to 11 are read by position into
                    // the row's twelve texts; otherwise the else branch gives it twelve empty
                    // months.
                    if (MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i) != null &&
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().size() != 0 &&
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332() != null &&
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().size() != 0) {  /*Mes de enero*/
                        // "" + nullCheck turns a stored 120 into "120" and a null into "", so
                        // months without data show as empty cells.
                        aux.setEnero("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(0).getKilosPerdidos()));
                        /*Mes de febrero*/
                        aux.setFebrero("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(1).getKilosPerdidos()));
                        /*Mes de marzo*/
                        aux.setMarzo("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(2).getKilosPerdidos()));
                        /*Mes de abril*/
                        aux.setAbril("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(3).getKilosPerdidos()));
                        /*Mes de mayo*/
                        aux.setMayo("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(4).getKilosPerdidos()));
                        /*Mes de junio*/
                        aux.setJunio("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(5).getKilosPerdidos()));
                        /*Mes de julio*/
                        aux.setJulio("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(6).getKilosPerdidos()));
                        /*Mes de agosto*/
                        aux.setAgosto("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(7).getKilosPerdidos()));
                        /*Mes de septiembre*/
                        aux.setSeptiembre("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(8).getKilosPerdidos()));
                        /*Mes de octubre*/
                        aux.setOctubre("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(9).getKilosPerdidos()));
                        /*Mes de noviembre*/
                        aux.setNoviembre("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(10).getKilosPerdidos()));
                        /*Mes de diciembre*/
                        aux.setDiciembre("" + nullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().get(11).getKilosPerdidos()));
                    } else {
                        // The existing entry had no months, so it gets twelve new ones numbered 0
                        // to 11. The row keeps empty month texts.
                        for (int j = 0; j < 12; j++) {
                            Mes3332 mes = new Mes3332();
                            mes.setMes(j);
                            MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().add(mes);
                        }
                    }
                } else {
                    // The model list has exactly i entries here, so the new entry is appended at
                    // index i. Its twelve month objects are added without a month number, which
                    // the commit handlers stamp with setMes on the first edit.
                    obj = new RiesgoMuestreo3332();
                    MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().add(obj);

                    for (int j = 0; j < 12; j++) {
                        Mes3332 m = new Mes3332();
                        MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).getMes3332().add(m);
                    }
                }

                // Code and description are copied onto entry i in every branch, so the model entry
                // always carries the risk that the row at the same index shows.
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).setCodigo(r.getCodigo());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(i).setDescriptivo(r.getDescriptivo());

                // Advances only for added rows, keeping row index and model index equal.
                i++;

                // fin de muestreo
                /*FIN - Si ya existe el riesgo en el muestreo debemos recorrer todos sus mes para obtener el valor y volcarlo en la celda de la
                tabla correspondiente. Si no exisete creamos un riesgo nuevo, con el mes correspondiente y con el kilograma perdido a null.*/

                MainApp.oListFresonRestoRiesgos.add(aux);
            }
        }

        // Columns are attached only after the rows are built: risk first, then January to
        // December. getNextColumn follows this order when Tab moves the edit.
        tabla_33.getColumns().add(riesgo);

        tabla_33.getColumns().add(enero);
        tabla_33.getColumns().add(febrero);
        tabla_33.getColumns().add(marzo);
        tabla_33.getColumns().add(abril);
        tabla_33.getColumns().add(mayo);
        tabla_33.getColumns().add(junio);
        tabla_33.getColumns().add(julio);
        tabla_33.getColumns().add(agosto);
        tabla_33.getColumns().add(septiembre);
        tabla_33.getColumns().add(octubre);
        tabla_33.getColumns().add(noviembre);
        tabla_33.getColumns().add(diciembre);

    }

    /**
     * Read-only label column. Because it is not editable, getLeaves excludes it and Tab never
     * lands on it.
     */
    private void addColumnRiesgo() {
        riesgo = new TableColumn("Riesgo");
        riesgo.setPrefWidth(220);
        riesgo.setId("Riesgo");
        riesgo.setSortable(true);
        riesgo.setEditable(false);
        // Wraps the current label in a new property on each call, with no link to the bean. A
        // label changed later only shows after a refresh.
        riesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FresonRestoRiesgos, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<FresonRestoRiesgos, String> p) {
                // p.getValue() devuelve el objeto de la fila seleccionada
                return new SimpleStringProperty(p.getValue().getRiesgo());
            }
        });
    }

    /**
     * First editable month column; it edits model month index 0.
     */
    private void addColumnEnero() {
        enero = new TableColumn("Enero");
        enero.setPrefWidth(77);
        enero.setId("Enero");
        enero.setSortable(true);
        enero.setEditable(true);
        // PropertyValueFactory looks up the value by reflection on FresonRestoRiesgos using the
        // name "Enero". Renaming the bean's accessors gives no compile error, but the column would
        // no longer find its value.
        enero.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Enero"));
        enero.setCellFactory(cellFactory);
        enero.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        // Writes the committed text to the row and to the model entry at the row's index in the
        // shared list, which equals the model index.
        enero.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setEnero(t.getNewValue());
                // The model index comes from the row's position in the shared list, not from the
                // view row, so sorting the view does not misroute the write. Re-stamping month 0
                // covers entries whose months were created without a number.
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(0).setMes(0);
                // Text that is a number is parsed and stored, and anything else, including empty
                // text, stores null. For example, "150" stores 150 and "" clears the month.
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(0).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );

            }
        });

    }

    /**
     * Same pattern as January for model month index 1: the typed text goes to the row's febrero
     * and its parsed value to month entry 1 of the matching model risk.
     */
    private void addColumnFebrero() {
        febrero = new TableColumn("Febrero");
        febrero.setPrefWidth(77);
        febrero.setId("Febrero");
        febrero.setSortable(true);
        febrero.setEditable(true);
        febrero.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Febrero"));
        febrero.setCellFactory(cellFactory);
        febrero.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        febrero.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setFebrero(t.getNewValue());
                // Month number 1 is written on every commit, so entries created without a number
                // get it the first time this cell is edited.
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(1).setMes(1);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(1).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 2.
     */
    private void addColumnMarzo() {
        marzo = new TableColumn("Marzo");
        marzo.setPrefWidth(77);
        marzo.setId("Marzo");
        marzo.setSortable(true);
        marzo.setEditable(true);
        marzo.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Marzo"));
        marzo.setCellFactory(cellFactory);
        marzo.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        marzo.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setMarzo(t.getNewValue());
                // For example, typing "40" in March on the third shared row sets month entry 2 of
                // model risk 2 to number 2 with 40.
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(2).setMes(2);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(2).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 3.
     */
    private void addColumnAbril() {
        abril = new TableColumn("Abril");
        abril.setPrefWidth(77);
        abril.setId("Abril");
        abril.setSortable(true);
        abril.setEditable(true);
        abril.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Abril"));
        abril.setCellFactory(cellFactory);
        abril.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        abril.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setAbril(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(3).setMes(3);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(3).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 4.
     */
    private void addColumnMayo() {
        mayo = new TableColumn("Mayo");
        mayo.setPrefWidth(77);
        mayo.setId("Mayo");
        mayo.setSortable(true);
        mayo.setEditable(true);
        mayo.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Mayo"));
        mayo.setCellFactory(cellFactory);
        mayo.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        mayo.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setMayo(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(4).setMes(4);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(4).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 5.
     */
    private void addColumnJunio() {
        junio = new TableColumn("Junio");
        junio.setPrefWidth(77);
        junio.setId("Junio");
        junio.setSortable(true);
        junio.setEditable(true);
        junio.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Junio"));
        junio.setCellFactory(cellFactory);
        junio.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        junio.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setJunio(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(5).setMes(5);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(5).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 6.
     */
    private void addColumnJulio() {
        julio = new TableColumn("Julio");
        julio.setPrefWidth(77);
        julio.setId("Julio");
        julio.setSortable(true);
        julio.setEditable(true);
        julio.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Julio"));
        julio.setCellFactory(cellFactory);
        julio.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        julio.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {
            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setJulio(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(6).setMes(6);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(6).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }

        });
    }

    /**
     * Same pattern as January for model month index 7.
     */
    private void addColumnAgosto() {
        agosto = new TableColumn("Agosto");
        agosto.setPrefWidth(77);
        agosto.setId("Agosto");
        agosto.setSortable(true);
        agosto.setEditable(true);
        agosto.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Agosto"));
        agosto.setCellFactory(cellFactory);
        agosto.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        agosto.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setAgosto(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(7).setMes(7);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(7).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 8. The extra parentheses in its handler do not
     * change the result.
     */
    private void addColumnSeptiembre() {
        septiembre = new TableColumn("Septiembre");
        septiembre.setPrefWidth(77);
        septiembre.setId("Septiembre");
        septiembre.setSortable(true);
        septiembre.setEditable(true);
        septiembre.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Septiembre"));
        septiembre.setCellFactory(cellFactory);
        septiembre.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        septiembre.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setSeptiembre(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(8).setMes(8);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(8).setKilosPerdidos((Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null)
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 9.
     */
    private void addColumnOctubre() {
        octubre = new TableColumn("Octubre");
        octubre.setPrefWidth(77);
        octubre.setId("Octubre");
        octubre.setSortable(true);
        octubre.setEditable(true);
        octubre.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Octubre"));
        octubre.setCellFactory(cellFactory);
        octubre.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        octubre.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setOctubre(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(9).setMes(9);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(9).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Same pattern as January for model month index 10.
     */
    private void addColumnNoviembre() {
        noviembre = new TableColumn("Noviembre");
        noviembre.setPrefWidth(77);
        noviembre.setId("Noviembre");
        noviembre.setSortable(true);
        noviembre.setEditable(true);
        noviembre.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Noviembre"));
        noviembre.setCellFactory(cellFactory);
        noviembre.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        noviembre.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setNoviembre(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(10).setMes(10);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(10).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Last month column, model month index 11. Forward Tab from here wraps back to January.
     */
    private void addColumnDiciembre() {
        diciembre = new TableColumn("Diciembre");
        diciembre.setPrefWidth(77);
        diciembre.setId("Diciembre");
        diciembre.setSortable(true);
        diciembre.setEditable(true);
        diciembre.setCellValueFactory(new PropertyValueFactory<FresonRestoRiesgos, String>("Diciembre"));
        diciembre.setCellFactory(cellFactory);
        diciembre.setStyle("-fx-border-width: 0.3px; -fx-border-color: #5C5C5C;  -fx-border-style: solid;");
        diciembre.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<FresonRestoRiesgos, String>>() {

            @Override
            public void handle(TableColumn.CellEditEvent<FresonRestoRiesgos, String> t) {
                (t.getTableView().getItems().get(t.getTablePosition().getRow())).setDiciembre(t.getNewValue());
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(11).setMes(11);
                MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(MainApp.oListFresonRestoRiesgos.indexOf(t.getRowValue())).getMes3332().get(11).setKilosPerdidos(Utils.stringIsNumber(t.getNewValue()) ? Integer.parseInt(t.getNewValue()) : null
                );
            }
        });
    }

    /**
     * Creates the thirteen column objects and their handlers but does not add them to the table;
     * loadTabla33 attaches them.
     */
    public void initTablas() {

        if (tabla_33 != null) {
            // Drops any attached columns so that a later loadTabla33 call does not show old and
            // new columns side by side.
            tabla_33.getColumns().clear();
        }

        // Cells can only enter editing when both the table and the column are editable.
        tabla_33.setEditable(true);

        addColumnRiesgo();

        addColumnEnero();

        addColumnFebrero();

        addColumnMarzo();

        addColumnAbril();

        addColumnMayo();

        addColumnJunio();

        addColumnJulio();

        addColumnAgosto();

        addColumnSeptiembre();

        addColumnOctubre();

        addColumnNoviembre();

        addColumnDiciembre();

    }

    /**
     * Binds the view to the shared static list, so rows added to it elsewhere appear here.
     * TableFilter then adds column filtering before the first repaint.
     */
    private void loadTablas() {
        // informo de la lista al tableview
        tabla_33.setItems(MainApp.oListFresonRestoRiesgos);

        // filtro y repintado
        TableFilter.forTableView(tabla_33).apply();
        tabla_33.refresh();
        tabla_33.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;-fx-border-insets: 0;");

    }

    private void loadListeners() {
        // The capacity listener is registered only when sampling 33 exists; otherwise edits to the
        // field never reach the model.
        if(getTasacionHC()!=null&&getTasacionHC().getMuestreo()!=null&&getTasacionHC().getMuestreo().getMuestreoGenericaInmediata33()!=null) {
            // The stored capacity follows the field's text, so clearing or pasting reaches it too.
            // Text that is not a number, including an empty field, stores 0.
            capacidadProductiva_33.textProperty().addListener((obs, oldValue, newValue) -> getTasacionHC().getMuestreo().getMuestreoGenericaInmediata33().setCapacidadProductiva(Utils.stringToInteger(newValue)));
        }
    }

    /**
     * Every read and write in this controller goes through this one shared valuation object.
     */
    public TasacionHC getTasacionHC(){
        return MainApp.tasacionHC;
    }

    /**
     * A stored null capacity is shown as "0" through integerNullCheckToZero; for example, null
     * becomes 0 and is displayed as "0".
     */
    private void loadValues() {
        if(getTasacionHC()!=null&&getTasacionHC().getMuestreo()!=null&&getTasacionHC().getMuestreo().getMuestreoGenericaInmediata33()!=null) {
            capacidadProductiva_33.setText(Utils.integerToString(Utils.integerNullCheckToZero(getTasacionHC().getMuestreo().getMuestreoGenericaInmediata33().getCapacidadProductiva())));
        }
    }

    /**
     * Returns "" for null and toString otherwise, so Integer 120 yields "120".
     */
    private String nullCheck(Object obj) {
        return (obj != null) ? obj.toString() : "";
    }


    /**
     * With no additional data, a warning alert is shown using the selected stylesheet. Otherwise
     * the popup is opened with this controller as parent and a new DatosAdicionalesController. Any
     * failure is logged and printed, not rethrown.
     */
    @FXML
    private void datosAdicionales(){
        if(!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC)){
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES", null, "No existen datos adicionales", true, null,
                    getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        }else{
            try {
               // The returned stage is kept so that cerrarDatosAdicionales can hide it later.
               popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES, new Stage(), mainApp, -1, -1, this, new DatosAdicionalesController(),
                       "", false, "", null, "init");
            } catch (Exception e) {
               LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
               e.printStackTrace();
            }
        }
    }

    /**
     * Hides the stored popup. If it was never opened the field is null, and the resulting
     * exception is caught and logged instead of propagating.
     */
    @FXML
    public void cerrarDatosAdicionales(){
        try{
            popUpDatosAdicionales.hide();
        }catch (Exception e){
           LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", método: " + Utils.getNombreMetodo());
           e.printStackTrace();
        }
    }


    ////// TABLAS TEXTFIELD

    class EditingCell extends TableCell<FresonRestoRiesgos, String> {

        /**
         * Created anew on each startEdit and shown as the cell graphic while editing.
         */
        private TextField textField;

        public EditingCell() {
        }

        /**
         * Empty cells beyond the last row never start editing. Otherwise the text is swapped for a
         * text field holding the current value.
         */
        @Override
        public void startEdit() {
            if (!isEmpty()) {
                super.startEdit();
                createTextField();
                setText(null);
                setGraphic(textField);
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                textField.setUserData(9);
                // Every typed key goes through the controller's numericValidation before it
                // reaches the field.
                textField.setOnKeyTyped(event -> numericValidation(event));
                // Focus and selection are deferred to a later pulse, when the field is in the
                // scene. Selecting all then lets typing replace the old value.
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        textField.requestFocus();
                        textField.selectAll();
                    }
                });
            }
        }

        /**
         * Discards the field text and shows the unchanged item again as plain text.
         */
        @Override
        public void cancelEdit() {
            super.cancelEdit();
            setText(getItem());
            setGraphic(null);
            setContentDisplay(ContentDisplay.TEXT_ONLY);
        }

        /**
         * Empty rows show nothing. While editing, the field is refreshed from the item; otherwise
         * the item is shown as text, with null shown as "".
         */
        @Override
        public void updateItem(String item, boolean empty) {
            super.updateItem(item, empty);

            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
                if (isEditing()) {
                    if (textField != null) {
                        textField.setText(getString());
                    }
                    setGraphic(textField);
                    setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                } else {
                    setText(getString());
                    setContentDisplay(ContentDisplay.TEXT_ONLY);
                }
            }

        }

        /**
         * The minimum width is the cell width minus twice the graphic-text gap. For example, a
         * 77-wide cell with a gap of 4 gives 69.
         */
        private void createTextField() {
            textField = new TextField(getString());
            textField.setMinWidth(this.getWidth() - this.getGraphicTextGap() * 2);
            // Losing focus commits the current text, so clicking elsewhere keeps the typed value
            // instead of dropping it.
            textField.focusedProperty().addListener(new ChangeListener<Boolean>() {

                @Override
                public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
                    if (!arg2) {
                        commitEdit(textField.getText());
                    }
                }
            });

            // Enter commits and Escape cancels. Tab commits and then edits the same row in the
            // next editable column; Shift+Tab goes to the previous one.
            textField.setOnKeyPressed(new EventHandler<KeyEvent>() {
                @Override
                public void handle(KeyEvent t) {
                    if (t.getCode() == KeyCode.ENTER) {
                        commitEdit(textField.getText());
                    } else if (t.getCode() == KeyCode.ESCAPE) {
                        cancelEdit();
                    } else if (t.getCode() == KeyCode.TAB) {
                        commitEdit(textField.getText());

                        // obtengo la columna que le sigue
                        TableColumn nextColumn = getNextColumn(!t.isShiftDown());
                        if (nextColumn != null)
                            // pongo en edición esa celda
                            getTableView().edit(getTableRow().getIndex(), nextColumn);
                    }
                }


            });

        }

        /**
         * Text form of the item, with null as "".
         */
        private String getString() {
            return getItem() == null ? "" : getItem().toString();
        }

        // metodo para saber cual es la siguiente celda a la que se le debe enviar el foco
        private TableColumn<FresonRestoRiesgos, ?> getNextColumn(boolean forward) {
            // creo un array de columnas donde guardar todas las columnas del tableview donde estoy
            List<TableColumn<FresonRestoRiesgos, ?>> columns = new ArrayList<>();

            // Flattens the table's columns into their editable leaves, so the Tab cycle covers
            // only the month columns.
            for (TableColumn column : getTableView().getColumns()) {
                columns.addAll(getLeaves(column));
            }

            // With fewer than two editable leaves there is nowhere to move, and Tab only commits.
            if (columns.size() < 2) {
                return null;
            }

            // cojo el indice de la columna donde se está editando la celda
            int currentIndex = columns.indexOf(getTableColumn());

            // si sabemos hacia que lado queremos ir...
            // si es hacia adelante
            if (forward) {
                // Wraps around the ends. With twelve month leaves, forward from December (11)
                // gives January (0), and backward from January gives December.
                currentIndex++;

                if (currentIndex > columns.size() - 1) {
                    currentIndex = 0;
                }
            } else {
                currentIndex--;

                if (currentIndex < 0) {
                    currentIndex = columns.size() - 1;
                }
            }

            return columns.get(currentIndex);
        }

        /**
         * Recurses through nested columns and keeps only leaves whose own editable flag is set, so
         * a read-only leaf such as the risk column is left out.
         */
        private List<TableColumn<FresonRestoRiesgos, ?>> getLeaves(TableColumn<FresonRestoRiesgos, ?> root) {
            List<TableColumn<FresonRestoRiesgos, ?>> columns = new ArrayList<>();

            if (root.getColumns().isEmpty()) {
                // solo queremos columnas finales (*leafs*)
                if (root.isEditable())
                    columns.add(root);
                return columns;
            } else {
                for (TableColumn<FresonRestoRiesgos, ?> column : root.getColumns()) {
                    columns.addAll(getLeaves(column));
                }
                return columns;
            }
        }

    }

    ////// FIN - TABLAS TEXTFIELD

}
