/*
 * Runs the popup where the user picks a risk and one or more occurrence dates, and on acceptance
 * adds that risk to the field sheet. Dates are collected in the static list
 * MainApp.oListRiesgosFechas. The dates table shows that list directly: ponerFecha appends to it
 * and init clears it. aceptarAñadirRiesgo loads a risk panel and appends it to
 * MainApp.nodesRiesgos and the parent's pnl_riesgos. It then records a RiesgoTasar in
 * MainApp.tasacionHC and advances MainApp.controlRiesgos. One of the init overloads must run
 * before any handler, since init stores the parent controller and builds the table columns.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.model.RiesgosFechas;
import agro.tasclient.hojaCampo.service.TasacionHCService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.olivar.definitiva.calculo.CalculoDefinitivaOlivar;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.AutoCompleteComboBoxListener;
import agro.tasclient.utils.FechaUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

public class HojaCampoInformacionRiesgosPopupRiesgosController implements Initializable {
    final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Parent controller that holds pnl_riesgos and closes this popup. It is set by init or the
     * setter, and aceptarAñadirRiesgo and hidePopUp both need it.
     */
    private HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance;

    private MainApp mainApp;

    @FXML
    private JFXComboBox<String> comboRiesgos;

    @FXML
    private JFXDatePicker fechaRiesgos;

    @FXML
    private Label riesgosLabelErrores;

    @FXML
    public TableView<RiesgosFechas> riesgosTablaFechas;

    /**
     * These columns are created in code by addColumnFecha and addColumnEliminar, not injected, and
     * are rebuilt on each init.
     */
    TableColumn<RiesgosFechas, String> fecha;
    TableColumn<RiesgosFechas, Boolean> eliminar;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

    }

    /**
     * Delegates with false, so the combo lists the risks in the order cargarDatosRiesgos returns
     * them.
     */
    public void init(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosController) {
        init(hojaCampoInformacionRiesgosController, false);
    }

    /**
     * The String argument is never read, so this behaves exactly like the one-argument overload.
     */
    public void init(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosController, String hojaCampoPrueba) {
        init(hojaCampoInformacionRiesgosController, false);
    }

    /**
     * With añadirRiegosModelo true, the combo starts with five fixed risks ahead of the loaded
     * ones; with false, it shows the loaded list unchanged.
     */
    public void init(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosController, boolean añadirRiegosModelo) {
        this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgosController;
        fechaRiesgos.setShowWeekNumbers(false);
        // Clearing the shared date list keeps dates from an earlier use of the popup out of the
        // new table and out of the next risk accepted.
        MainApp.oListRiesgosFechas.clear();
        List<String> riesgos = new EntornoService().cargarDatosRiesgos();

        new AutoCompleteComboBoxListener<>(comboRiesgos);

        if (añadirRiegosModelo) {
            cargaComboRiesgosModelo105(riesgos);
        } else {
            for (int i = 0; i < riesgos.size(); i++) {
                comboRiesgos.getItems().add(riesgos.get(i));
            }
        }

        // Removing existing columns first stops a repeated init from adding the Fechas and delete
        // columns a second time.
        if (riesgosTablaFechas != null) {
            riesgosTablaFechas.getColumns().clear();
        }

        addColumnFecha();
        addColumnEliminar();

        // The table is bound to the shared list itself, so entries that ponerFecha adds show up as
        // rows.
        riesgosTablaFechas.setItems(MainApp.oListRiesgosFechas);
    }

    /**
     * The loaded entries are filtered by a plain substring test on the whole text. An entry is
     * skipped if 04, 01, 02, 03 or 32 appears anywhere in it, not only at its start.
     */
    private void cargaComboRiesgosModelo105(List<String> riesgos) {
        comboRiesgos.getItems().add("04-Sequia");
        comboRiesgos.getItems().add("01-Pedrisco");
        comboRiesgos.getItems().add("02-Incendio");
        comboRiesgos.getItems().add("03-Helada");
        comboRiesgos.getItems().add("32-No Nascencia");

        for (int i = 0; i < riesgos.size(); i++) {
            if (!(riesgos.get(i).contains("04") || riesgos.get(i).contains("01") || riesgos.get(i).contains("02") || riesgos.get(i).contains("03") || riesgos.get(i).contains("32"))) {
                comboRiesgos.getItems().add(riesgos.get(i));
            }
        }
    }

    public void setHojaCampoInformacionRiesgosController(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgos) {
        this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgos;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * There are three outcomes. A duplicate code raises an error alert and the popup stays open.
     * Missing data shows "Rellene los datos" and the popup stays open. Otherwise the risk is built
     * and the popup closes, including after a caught IOException or ParseException.
     */
    @FXML
    private void aceptarAñadirRiesgo() {

//		se comprueba que ese riesgo no exista ya (no pueden haber riesgos repetidos)
        boolean duplicado = comboRiesgos.getValue() != null && MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion()
                .getRiesgoTasar()
                .stream()
                .anyMatch(riesgoTasar -> riesgoTasar.getCodigo().equals(StringUtils.split((comboRiesgos.getValue()).toString(), "-")[0]));

        // duplicado compares only the text before the first "-". Choosing "01-Pedrisco" matches
        // any existing RiesgoTasar with code "01", whatever its description. With no risk selected
        // it is false, and the next check reports the missing data instead.
        if (!duplicado) {
            riesgosLabelErrores.setVisible(false);
            // Uses the same pattern ponerFecha uses when storing dates, so each stored string
            // parses back into a Date below.
            SimpleDateFormat feFormat = new SimpleDateFormat("dd-MM-yyyy");
            FXMLLoader loader = null;
            // Needs a selected risk, at least one date, and text on both sides of a "-", because
            // both parts become the code and the descriptive. StringUtils.split drops empty parts,
            // so "01-" gives length one and is rejected.
            if (comboRiesgos.getValue() != null && MainApp.oListRiesgosFechas.size() > 0
                    && StringUtils.split(comboRiesgos.getValue(), "-").length > 1) {
                try {

                    //		se crea el panel con la informacion del riesgo
                    loader = new FXMLLoader();
                    loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_Riesgo.fxml"));
                    // The new panel is appended and then fetched at index MainApp.controlRiesgos.
                    // This relies on that counter equalling the index of the node just appended to
                    // MainApp.nodesRiesgos.
                    MainApp.nodesRiesgos.add(loader.load());

                    //		se añade el panel con la informacion del riesgo a la hoja de campo y se setea el controlador
                    hojaCampoInformacionRiesgosControllerInstance.pnl_riesgos.getChildren().add(MainApp.nodesRiesgos.get(MainApp.controlRiesgos));
                    HojaCampoInformacionRiesgosRiesgosController riesgos = loader.getController();
                    riesgos.setHojaCampoInformacionRiesgosController(hojaCampoInformacionRiesgosControllerInstance);
                    riesgos.riesgoLabel.setText((comboRiesgos.getValue()).toString());

//					se añade el riesgo al objeto de riesgos de tasacion
                    RiesgoTasar riesgoTasar = new RiesgoTasar();

                    // Code and descriptive are split from the label text: "03-Helada" gives code
                    // "03" and descriptive "Helada".
                    riesgoTasar.setDescriptivo(StringUtils.split(riesgos.riesgoLabel.getText(), "-")[1]);
                    riesgoTasar.setCodigo(StringUtils.split(riesgos.riesgoLabel.getText(), "-")[0]);
                    riesgoTasar.setOrden(0);

                    riesgoTasar.setFechasOcurrencia(new FechasOcurrencia());

                    //		se añade las fechas de ocurrencia al combo del riesgo en la vista
                    for (int i = 0; i < MainApp.oListRiesgosFechas.size(); i++) {
                        // The panel's combo and the RiesgoTasar receive the dates in table order,
                        // with each FechaOcurrencia at the same index i as its table row.
                        riesgos.riesgoCombo.getItems().add(MainApp.oListRiesgosFechas.get(i).getFecha().toString());

                        riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().add(new FechaOcurrencia());
                        riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().get(i).setFecha(feFormat.parse(MainApp.oListRiesgosFechas.get(i).getFecha()));
                    }

                    // Index 0 is present because the check above required a non-empty date list.
                    riesgos.riesgoCombo.setPromptText(MainApp.oListRiesgosFechas.get(0).getFecha());
                    MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
                    // construirDatosRiesgo receives the counter before it is incremented, which is
                    // the same index used to fetch the panel above.
                    TasacionHCService.INSTANCE.construirDatosRiesgo(MainApp.controlRiesgos, riesgoTasar);

//		se incrementa el total de riesgos aregados
                    MainApp.controlRiesgos++;
//		se calculan los totales si es necesario 
                    if (MainApp.tasacionHC.getCabecera().getModelo().equals(114)) {
                        // Only for model 114 is a CalculoDefinitivaOlivar obtained from the
                        // factory and its totals recomputed once the new risk is in the model.
                        CalculoDefinitivaOlivar calculoOlivar = (CalculoDefinitivaOlivar) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), 46, 25);
                        calculoOlivar.realizarCalculos();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AlertUtils.generarVentanaEmergente(
                            Alert.AlertType.ERROR,
                            "Error",
                            "Error al añadir el riesgo",
                            "No se ha podido añadir el riesgo.",
                            true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the popup closes on success and after either caught
                // exception.
                hidePopUp();
            } else {
                riesgosLabelErrores.setText("Rellene los datos");
                riesgosLabelErrores.setVisible(true);
            }
        } else {
            AlertUtils.generarVentanaEmergente(
                    Alert.AlertType.ERROR,
                    "Error",
                    "Riesgo añadido anteriormente",
                    "No puede haber riesgos duplicados.",
                    true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        }
    }

    @FXML
    private void cancelarAñadirRiesgo() {
        hidePopUp();
    }

    /**
     * Dates are stored as "dd-MM-yyyy" strings and compared as text, so a day already in the table
     * is rejected. In that case the error label is shown again with whatever text it last held.
     */
    @FXML
    private void ponerFecha() {//Meter la fecha en la tabla de riesgos
        riesgosLabelErrores.setVisible(false);
        boolean fechaIgual = false;
        if (fechaRiesgos.getValue() == null) {
            riesgosLabelErrores.setText("Fecha incorrecta");
            riesgosLabelErrores.setVisible(true);
        } else {
            for (int i = 0; i < MainApp.oListRiesgosFechas.size(); i++) {//comprobamos que esa fecha no esta ya
                if (MainApp.oListRiesgosFechas.get(i).getFecha().equals(FechaUtils.changeDateFormat(fechaRiesgos.getValue(), "dd-MM-yyyy"))) {
                    fechaIgual = true;
                }
            }
            if (fechaIgual) {
                riesgosLabelErrores.setVisible(true);
            } else {
                MainApp.oListRiesgosFechas.add((new RiesgosFechas(false, FechaUtils.changeDateFormat(fechaRiesgos.getValue(), "dd-MM-yyyy"))));
                // Cell values are built from new SimpleStringProperty objects, so refresh redraws
                // the rows from the current RiesgosFechas data.
                riesgosTablaFechas.refresh();
            }
        }
    }

    @FXML
    private void hidePopUp() {
        hojaCampoInformacionRiesgosControllerInstance.hidePopUpRiesgos();
    }

    private void addColumnFecha() {
        fecha = new TableColumn("Fechas");
        fecha.setPrefWidth(150);
        fecha.setSortable(true);
        fecha.setEditable(true);

        fecha.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<RiesgosFechas, String>, ObservableValue<String>>() {

            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<RiesgosFechas, String> p) {
                // A new property is created on each call, so later changes to the row are not
                // observed. Edits reach the row only through the commit handler below.
                return new SimpleStringProperty(p.getValue().getFecha());
            }

        });
        fecha.setOnEditCommit(event -> {
            (event.getRowValue()).setFecha(event.getNewValue());
        });
        riesgosTablaFechas.getColumns().add(fecha);
    }

    private void addColumnEliminar() {
        eliminar = new TableColumn("");
        eliminar.setPrefWidth(40);

        eliminar.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<RiesgosFechas, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<RiesgosFechas, Boolean> value) {
                // The value is true for every non-null row. ButtonEliminarRiesgosCell is given the
                // whole table rather than a row value.
                return new SimpleBooleanProperty(value.getValue() != null);
            }
        });

        eliminar.setCellFactory(
                new Callback<TableColumn<RiesgosFechas, Boolean>, TableCell<RiesgosFechas, Boolean>>() {
                    @Override
                    public TableCell<RiesgosFechas, Boolean> call(TableColumn<RiesgosFechas, Boolean> p) {
                        return new ButtonEliminarRiesgosCell(riesgosTablaFechas);
                    }
                }
        );
        riesgosTablaFechas.getColumns().add(eliminar);
    }
}
