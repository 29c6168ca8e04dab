/*
 * Shows every sample of the current stratum's yield count as a transposed JavaFX table and lets
 * the user delete or edit one sample. The stratum is read from MainApp.tasacionHC, and its type
 * string picks the Pesos, Espigas-like or Cosechadora sample list. cargarTabla must run first: it
 * stores the calling field-sheet controller and stratum name, recomputes the averages into the
 * model, and builds one row per measured quantity and one column per sample. Double-clicking a
 * sample cell records its column and shows the edit buttons. Deleting removes the sample from the
 * model, and recargar then rebuilds the table and notifies the calling controller.
 */
package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Aforo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Estrato2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraCosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraEspigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraPesos;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Deletion writes straight into MainApp.tasacionHC, so the data stays shared with
 * HojaCampoMuestreo20Controller.
 */
public class Muestreo2020CerealListarMuestrasMuestreoController implements Initializable {
    
    private static final Logger LOGGER = Logger.getLogger(Muestreo2020CerealListarMuestrasMuestreoController.class);
    
    /**
     * Classpath location of the FXML dialog that modificar opens to edit one sample.
     */
    private final String EDICION = "/agro/tasclient/muestreo/cereal/view/dialog/muestreo2020cereal_editar_muestra_muestreo.fxml";
    
    @FXML
    private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;
    @FXML
    private ImageView imageViewCerrar;
    @FXML
    private Label labelTitulo, labelTotal, labelColumna1Media, labelColumna2Media, labelColumna3Media, labelColumna4Media,
            labelColumna5Media, labelMuestreoSeleccionado;
    /**
     * Rows are quantities, not samples: row k holds the label for quantity k in cell 0, then that
     * quantity's value for each sample in order.
     */
    @FXML
    private TableView<List<String>> tableViewValoresMuestreo;
    
    /**
     * Backing list of the table, rebuilt from the model on every cargarTabla call.
     */
    private ObservableList<List<String>> listadoValoresMuestreo = FXCollections.observableArrayList();
    
    /**
     * numeroMuestras is the width of a row, counting the label cell, so three samples give 4.
     * columnaSeleccionada is the 1-based table column of the chosen sample and stays null until a
     * double-click.
     */
    private Integer numeroMuestras, columnaSeleccionada;
    private String aforoSeleccionado;
    /**
     * Set by cargarTabla. recargar calls it back to refresh and save the field sheet, so it must
     * not be null when a deletion happens.
     */
    private HojaCampoMuestreo20Controller controladorOrigen;
    
    /**
     * Stays true once any deletion happens in this dialog. listadoMuestreos then zeroes the stored
     * averages when a sample list ends up empty.
     */
    private boolean eliminar = false;
    
    /**
     * The edit buttons start hidden until a sample cell is double-clicked.
     */
    public void initialize(URL url, ResourceBundle bundle) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        botonesEdicionManual(false);
    }
    
    @FXML
    private void cerrar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
        PopupUtils.closeStage(event);
    }
    
    /**
     * Changes are already applied to the model as they happen, so accepting only closes the
     * window, just as cerrar does.
     */
    @FXML
    private void aceptar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
        PopupUtils.closeStage(event);
    }
    
    /**
     * Removes the chosen sample from whichever list the stratum's type selects, then rebuilds
     * everything through recargar.
     */
    @FXML
    private void eliminar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
        eliminar = true;
        // Looked up by reflection along the getter chain, so the null check below covers a missing
        // stratum.
        Estrato2037 estrato = (Estrato2037) ClaseObjetoUtils.getValueFromNestedGetterMethod(
                MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()");
        if (estrato!=null) {
            // La columna 0 muestra el nombre del valor; las muestras empiezan en la columna 1
            switch (estrato.getTipoAforo()) {
                // Table column 3, for example, removes list index 2, the third sample.
                case "Pesos":
                    MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                            .getPesos().getMuestras().getMuestra().remove(columnaSeleccionada-1);
                    break;
                // These six crop types share the Espigas sample list, so they delete from the same
                // place.
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                            .getEspigas().getMuestras().getMuestra().remove(columnaSeleccionada-1);
                    break;
                case "Cosechadora":
                    MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo()
                            .getCosechadora().getMuestras().getMuestra().remove(columnaSeleccionada-1);
                    break;
                default:
                    break;
            }
        }
        // Runs even when no stratum was found, so the table and the caller are refreshed in every
        // case.
        recargar();
    }
    
    /**
     * Opens the edit dialog, passing the stratum, the 0-based index of the chosen sample, this
     * controller and the method name "cargarAforo".
     */
    @FXML
    private void modificar(ActionEvent event) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
        PopupUtils.showPopUpGeneric(EDICION, new Stage(), RootController.mainApp, -1D, -1D, 
                (Estrato2037) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, 
                        "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()"), 
                new Muestreo2020CerealEditarMuestrasMuestreoController(),Utils.integerNullCheckToZero(columnaSeleccionada-1),false, "Muestreo", this, "cargarAforo");
    }
    
    /**
     * Also clears the selected-sample label, so hiding the buttons drops the visible selection
     * too. A null argument is passed through Utils.booleanNullCheck.
     */
    public void botonesEdicionManual(Boolean visible) {
        labelMuestreoSeleccionado.setText("");
        buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
        buttonModificar.setVisible(Utils.booleanNullCheck(visible));
    }
    
    /**
     * Toggles the two edit buttons and returns their new visibility. Both are hidden only when
     * both were visible; any other state shows both.
     */
    public Boolean botonesEdicionAutomatico() {
        if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
            buttonEliminar.setVisible(false);
            buttonModificar.setVisible(false);
            return false;
        } else {
            buttonEliminar.setVisible(true);
            buttonModificar.setVisible(true);
            return true;
        }
    }
    
    /**
     * Shows the 1-based column number of the picked sample.
     */
    public void setMuestreoSeleccionado(String texto) {
        labelMuestreoSeleccionado.setText("Muestra seleccionada ".concat(texto));
    }
    
    /**
     * Entry point used by the calling controller. It must run before eliminar or recargar, because
     * it stores the caller and stratum name they use.
     */
    public void cargarTabla(HojaCampoMuestreo20Controller controller, String nombreAforo) {
        setControladorOrigen(controller);
        setAforoSeleccionado(nombreAforo);
        // Both the backing list and the table's current items are emptied so that rows from an
        // earlier stratum or load do not remain.
        listadoValoresMuestreo.clear();
        tableViewValoresMuestreo.getItems().clear();        
        Estrato2037 estrato = (Estrato2037) ClaseObjetoUtils.getValueFromNestedGetterMethod(
                MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()");
        if (estrato!=null) {
            // Averages are recomputed into the model before listadoMuestreos reads them into the
            // footer labels.
            recalcularMedia(estrato.getTipoAforo(), estrato.getAforo());
            listadoMuestreos(estrato, estrato.getAforo());
        }
        tableViewValoresMuestreo.setItems(listadoValoresMuestreo);
        // The first row fixes the column count. All rows of one type add one cell per sample, so
        // they have equal length.
        numeroMuestras = listadoValoresMuestreo.isEmpty() ? 0 : listadoValoresMuestreo.get(0).size();
        generarColumnas();        
        // With no rows the placeholder text is shown instead of an empty grid.
        tableViewValoresMuestreo.getStyleClass().add("tablaSinContenido");
        tableViewValoresMuestreo.setPlaceholder(new Label("No hay muestreos en este estrato."));
    }
    
    /**
     * Columns are rebuilt from scratch to match the current number of samples.
     */
    private void generarColumnas() {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "generarColumnas");
        tableViewValoresMuestreo.getColumns().clear();
        // Uses the first row's cells (label, then first-quantity values) only to decide whether
        // each column is created.
        for (int i = 0; i < numeroMuestras; i++) {
            generarColumna(listadoValoresMuestreo.get(0).get(i), i);
        }
    }
    
    /**
     * Builds the table column at position numeroColumna. Column 0 is the wide label column; higher
     * numbers are sample columns headed by their 1-based number.
     */
    private void generarColumna(String texto, Integer numeroColumna) {
        // A column is created only when its cell in the first row is not blank.
        if (StringUtils.isNotBlank(texto)) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "generarColumna(" + texto + ");");
            try {
                // The label column gets a blank header and 300 px width; sample columns are 100 px
                // and titled with their number.
                TableColumn column = new TableColumn(numeroColumna > 0 ? Utils.integerToString(numeroColumna) : " ");
                column.setMinWidth(numeroColumna > 0 ? 100 : 300);
                column.setPrefWidth(numeroColumna > 0 ? 100 : 300);
                column.setId(numeroColumna > 0 ? Utils.integerToString(numeroColumna) : " ");
                column.setSortable(false);
                column.setEditable(true);
                // Each row is a List<String>, so a cell simply shows that row's element at this
                // column's index.
                column.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<List<String>, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<List<String>, String> features) {
                        return new SimpleStringProperty(features.getValue().get(numeroColumna));
                    }
                });                
                // Only sample columns get the clickable cell factory; double-clicking the label
                // column selects nothing.
                if (numeroColumna > 0) {
                    column.setCellFactory(tc -> {
                        TableCell<List<String>, String> cell = new TableCell<List<String>, String>() {
                            @Override
                            protected void updateItem(String item, boolean empty) {
                                super.updateItem(item, empty);
                                setText(empty ? null : item);
                            }
                        };
                        // A double-click on a filled sample cell shows the edit buttons and stores
                        // this column as the selection used by eliminar and modificar.
                        cell.setOnMouseClicked(event -> {
                            if (event.getClickCount() == 2 && !cell.isEmpty()) {
                                botonesEdicionManual(true);
                                setMuestreoSeleccionado(Utils.integerToString(numeroColumna));
                                setColumnaSeleccionada(numeroColumna);
                            }
                        });
                        return cell;
                    });
                }
                // Added at its own index, so columns keep the same order as the cells in each row.
                tableViewValoresMuestreo.getColumns().add(numeroColumna, column);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns the row labels for a stratum type. The array length is the number of rows
     * listadoMuestreos builds: 4 for Pesos and Cosechadora, 5 for the Espigas-like types.
     */
    private String[] tipoAforoGenerico(String tipoAforo) {
        if (StringUtils.isNotBlank(tipoAforo)) {
            switch (tipoAforo) {
                case "Pesos":
                    return new String[]{"Pesos", "Coef. grano/paja", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Espigas":
                    return new String[]{"Nº de espigas", "Nº granos/espiga", "Peso medio 1000 granos", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Paniculas":
                    return new String[]{"Nº de panículas", "Nº granos/panículas", "Peso medio 1000 granos", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Mazorcas":
                    return new String[]{"Nº de mazorcas", "Nº granos/mazorcas", "Peso medio 1000 granos", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Raices":
                    return new String[]{"Nº de raices", "Raíz", "Peso medio", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Capitulos":
                    return new String[]{"Nº de capitulos", "Nº granos/capítulos", "Peso medio 1000 granos", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Vainas":
                    return new String[]{"Nº de vainas", "Nº granos/vainas", "Peso medio 1000 granos", "Sup. muestreo (m2)", "Kg PRF/Ha"};
                case "Cosechadora":
                    return new String[]{"Prod.obtenida", "Longitud corte (m)", "Anchura corte (m)", "Kg PRF/Ha"};
                default:
                    break;
            }
        }
        return null;
    }
    
    /**
     * Fills listadoValoresMuestreo with one row per label. Each row's label is followed by one
     * value per sample, read from the sample list that the type selects.
     */
    private void listadoMuestreos(Estrato2037 estrato, Aforo aforo) {
        String tipoAforo = estrato.getTipoAforo();
        if (StringUtils.isNotBlank(tipoAforo) && aforo!=null) {
            String[] etiquetas = tipoAforoGenerico(tipoAforo);
            // On each pass exactly one of the i branches below adds the values for quantity i, so
            // row i lists that quantity across all samples.
            for (int i = 0; i < etiquetas.length; i++) {
                List<String> list = new ArrayList<>();
                list.add(etiquetas[i]);
                switch (tipoAforo) {
                    case "Pesos":
                        // After the last sample is deleted the averages and the stratum's kg/ha
                        // values are reset to zero, since recalcularMedia only recomputes when
                        // Utils.collectionNullCheck accepts the list.
                        if (eliminar && aforo.getPesos().getMuestras().getMuestra().isEmpty()) {
                            aforo.getPesos().setPesoGramosMedia(new BigDecimal(0));
                            aforo.getPesos().setCoeficienteGranoPajaMedia(new BigDecimal(0));
                            aforo.getPesos().setSuperficieMuestraMedia(new BigDecimal(0));
                            estrato.setKgHAMedia(0);
                            estrato.setKgHAPerito(0);
                        } if (i == 0) {
                            aforo.getPesos().getMuestras().getMuestra().forEach(pesos -> {
                                list.add(Utils.integerToString(pesos.getPesoGramos()));
                            });
                        } if (i == 1) {
                            aforo.getPesos().getMuestras().getMuestra().forEach(pesos -> {
                                list.add(FormatUtils.bigDecimalToString(pesos.getCoeficienteGranoPaja(), ","));
                            });
                        } if (i == 2) {
                            aforo.getPesos().getMuestras().getMuestra().forEach(pesos -> {
                                list.add(FormatUtils.bigDecimalToString(pesos.getSuperficieMuestra(), ","));
                            });
                        } if (i == 3) {
                            // This row holds each sample's kg/ha value, rendered as an integer.
                            if (!aforo.getPesos().getMuestras().getMuestra().isEmpty())
                                aforo.getPesos().getMuestras().getMuestra().forEach(pesos -> {
                                    list.add(Utils.integerToString(pesos.getKgHAUltimaMuestra()));
                                });
                        }                        
                        // The footer labels are rewritten on every row pass with the same values.
                        // For Pesos only the first three average columns are used, and the others
                        // are blanked.
                        labelColumna1Media.setText(FormatUtils.bigDecimalToString(aforo.getPesos().getPesoGramosMedia(), ","));
                        labelColumna2Media.setText(FormatUtils.bigDecimalToString(aforo.getPesos().getCoeficienteGranoPajaMedia(), ","));
                        labelColumna3Media.setText(FormatUtils.bigDecimalToString(aforo.getPesos().getSuperficieMuestraMedia(), ","));
                        labelColumna4Media.setText("");
                        labelColumna5Media.setText("");
                        break;
                    case "Espigas":
                    case "Paniculas":
                    case "Mazorcas":
                    case "Raices":
                    case "Capitulos":
                    case "Vainas":
                        if (eliminar && aforo.getEspigas().getMuestras().getMuestra().isEmpty()) {
                            aforo.getEspigas().setNumeroEspigasMedia(0);
                            aforo.getEspigas().setNumeroGranosEspigaMedia(0);
                            aforo.getEspigas().setPeso1000GranosMedia(0);
                            aforo.getEspigas().setSuperficieMuestraMedia(new BigDecimal(0));
                            estrato.setKgHAMedia(0);
                            estrato.setKgHAPerito(0);
                        } if (i == 0) {
                            aforo.getEspigas().getMuestras().getMuestra().forEach(espigas -> {
                                list.add(Utils.integerToString(espigas.getNumeroEspigas()));
                            });
                        } if (i == 1) {
                            aforo.getEspigas().getMuestras().getMuestra().forEach(espigas -> {
                                list.add(Utils.integerToString(espigas.getNumeroGranosEspiga()));
                            });
                        } if (i == 2) {
                            aforo.getEspigas().getMuestras().getMuestra().forEach(espigas -> {
                                list.add(Utils.integerToString(espigas.getPeso1000Granos()));
                            });
                        } if (i == 3) {
                            aforo.getEspigas().getMuestras().getMuestra().forEach(espigas -> {
                                list.add(FormatUtils.bigDecimalToString(espigas.getSuperficieMuestra(), ","));
                            });
                        } if (i == 4) {
                            aforo.getEspigas().getMuestras().getMuestra().forEach(espigas -> {
                                list.add(Utils.integerToString(espigas.getKgHAUltimaMuestra()));
                            });
                        }
                        // The Espigas-like types fill four average labels: count, grains per unit
                        // and weight as integers, and the sampled area with a comma decimal
                        // separator.
                        labelColumna1Media.setText(FormatUtils.integerToStringFormatted(
                                aforo.getEspigas().getNumeroEspigasMedia()));
                        labelColumna2Media.setText(FormatUtils.integerToStringFormatted(
                                aforo.getEspigas().getNumeroGranosEspigaMedia()));
                        labelColumna3Media.setText(FormatUtils.integerToStringFormatted(
                                aforo.getEspigas().getPeso1000GranosMedia()));
                        labelColumna4Media.setText(FormatUtils.bigDecimalToString(
                                aforo.getEspigas().getSuperficieMuestraMedia(), ","));
                        labelColumna5Media.setText("");
                        break;
                    case "Cosechadora":
                        // The same empty-list reset applies to harvester samples, zeroing the
                        // production, length and width averages.
                        if (eliminar && aforo.getCosechadora().getMuestras().getMuestra().isEmpty()) {
                            aforo.getCosechadora().setProduccionObtenidaMedia(0);
                            aforo.getCosechadora().setLongitudCorteMedia(0);
                            aforo.getCosechadora().setAnchuraCorteMedia(new BigDecimal(0));
                            estrato.setKgHAMedia(0);
                            estrato.setKgHAPerito(0);
                        } if (i == 0) {
                            aforo.getCosechadora().getMuestras().getMuestra().forEach(cosechadora -> {
                                list.add(Utils.integerToString(cosechadora.getProduccionObtenida()));
                            });
                        } if (i == 1) {
                            aforo.getCosechadora().getMuestras().getMuestra().forEach(cosechadora -> {
                                list.add(Utils.integerToString(cosechadora.getLongitudCorte()));
                            });
                        } if (i == 2) {
                            aforo.getCosechadora().getMuestras().getMuestra().forEach(cosechadora -> {
                                list.add(Utils.bigDecimalToString(cosechadora.getAnchuraCorte()));
                            });
                        } if (i == 3) {
                            aforo.getCosechadora().getMuestras().getMuestra().forEach(cosechadora -> {
                                list.add(Utils.integerToString(cosechadora.getKgHAUltimaMuestra()));
                            });
                        }
                        // Harvester averages fill three labels; anchura is a BigDecimal and is
                        // shown through Utils, not FormatUtils.
                        labelColumna1Media.setText(Utils.integerToString(aforo.getCosechadora().getProduccionObtenidaMedia()));
                        labelColumna2Media.setText(FormatUtils.integerToStringFormatted(aforo.getCosechadora().getLongitudCorteMedia()));
                        labelColumna3Media.setText(Utils.bigDecimalToString(aforo.getCosechadora().getAnchuraCorteMedia()));
                        labelColumna4Media.setText("");
                        labelColumna5Media.setText("");
                        break;
                    default:
                        break;
                }
                // The row is added even for an unmatched type, in which case it holds just its
                // label.
                listadoValoresMuestreo.add(list);
            }
        }
    }    
    
    /**
     * Rebuilds the table from the model, hides the edit buttons, and then has the calling
     * controller reload and save. The order matters because the caller reads the averages that
     * cargarTabla has just recomputed.
     */
    public void recargar() {
        // Reuses the caller and stratum name stored by the last cargarTabla call.
        cargarTabla(getControladorOrigen(), aforoSeleccionado);
        botonesEdicionManual(false);
        // Passes the column that was selected before the rebuild; it is not reset here.
        getControladorOrigen().loadValorTablaMuestreo(aforoSeleccionado, columnaSeleccionada);
        // Asks the calling controller to save with the fixed argument 2 and a null second
        // argument.
        getControladorOrigen().saveDatosTablaRiesgosMuestreo20(2, null);
    }
    
    /**
     * Recomputes the per-type averages from the current sample list and stores them on the aforo.
     * When Utils.collectionNullCheck rejects the list, the stored averages are left as they were.
     */
    private void recalcularMedia(String tipo, Aforo aforo) {
        if (StringUtils.isNotBlank(tipo) && aforo!=null) {
            switch (tipo) {
                case "Pesos":
                    // BigDecimal means are rounded to 2 decimals HALF_UP, so weights of 100 and
                    // 101 g give 201 / 2 = 100.50.
                    if (Utils.collectionNullCheck(aforo.getPesos().getMuestras().getMuestra())) {
                        BigDecimal sumaPesoGramos = BigDecimal.ZERO, sumaCoeficiente = BigDecimal.ZERO,
                                sumaSuperficie = BigDecimal.ZERO;
                        for (MuestraPesos pesos : aforo.getPesos().getMuestras().getMuestra()) {
                            sumaPesoGramos = sumaPesoGramos.add(new BigDecimal(pesos.getPesoGramos()));
                            sumaCoeficiente = sumaCoeficiente.add(pesos.getCoeficienteGranoPaja());
                            sumaSuperficie = sumaSuperficie.add(pesos.getSuperficieMuestra());
                        }
                        aforo.getPesos().setPesoGramosMedia(sumaPesoGramos.divide(new BigDecimal(aforo.getPesos().getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
                        aforo.getPesos().setCoeficienteGranoPajaMedia(sumaCoeficiente.divide(new BigDecimal(aforo.getPesos().getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
                        aforo.getPesos().setSuperficieMuestraMedia(sumaSuperficie.divide(new BigDecimal(aforo.getPesos().getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
                    }
                    break;
                case "Espigas":
                case "Paniculas":
                case "Mazorcas":
                case "Raices":
                case "Capitulos":
                case "Vainas":
                    if (Utils.collectionNullCheck(aforo.getEspigas().getMuestras().getMuestra())) {
                        // These means use integer division and are truncated, so spike counts of
                        // 45 and 50 give 95 / 2 = 47. Only the sampled area keeps 2 decimals.
                        Integer sumaEspigas = 0, sumaPeso1000 = 0, sumaGranos = 0;
                        BigDecimal sumaSuperficie = BigDecimal.ZERO;
                        for (MuestraEspigas espigas : aforo.getEspigas().getMuestras().getMuestra()) {
                            sumaEspigas = sumaEspigas + espigas.getNumeroEspigas();
                            sumaPeso1000 = sumaPeso1000 + espigas.getPeso1000Granos();
                            sumaGranos = sumaGranos + espigas.getNumeroGranosEspiga();
                            sumaSuperficie = sumaSuperficie.add(espigas.getSuperficieMuestra());
                        }
                        aforo.getEspigas().setNumeroEspigasMedia(sumaEspigas / aforo.getEspigas().getMuestras().getMuestra().size());
                        aforo.getEspigas().setPeso1000GranosMedia(sumaPeso1000 / aforo.getEspigas().getMuestras().getMuestra().size());
                        aforo.getEspigas().setNumeroGranosEspigaMedia(sumaGranos / aforo.getEspigas().getMuestras().getMuestra().size());
                        aforo.getEspigas().setSuperficieMuestraMedia(sumaSuperficie.divide(new BigDecimal(aforo.getEspigas().getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
                    }
                    break;
                case "Cosechadora":
                    if (Utils.collectionNullCheck(aforo.getCosechadora().getMuestras().getMuestra())) {
                        Integer sumaLongitud = 0, sumaProduccion =0;
                        BigDecimal sumaAnchura = BigDecimal.ZERO;
                        for (MuestraCosechadora cosechadora : aforo.getCosechadora().getMuestras().getMuestra()) {
                            sumaLongitud = sumaLongitud + cosechadora.getLongitudCorte();
                            sumaAnchura = sumaAnchura.add(cosechadora.getAnchuraCorte());
                            sumaProduccion = sumaProduccion + cosechadora.getProduccionObtenida();
                        }
                        // Length and production are truncated integer means; width is a BigDecimal
                        // mean rounded to 2 decimals HALF_UP.
                        aforo.getCosechadora().setLongitudCorteMedia(sumaLongitud / aforo.getCosechadora().getMuestras().getMuestra().size());
                        aforo.getCosechadora().setAnchuraCorteMedia(sumaAnchura.divide(new BigDecimal(aforo.getCosechadora().getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
                        aforo.getCosechadora().setProduccionObtenidaMedia(sumaProduccion / aforo.getCosechadora().getMuestras().getMuestra().size());
                    }
                    break;
                default:
                    break;
            }
            // Writes the aforo back onto the stratum in the global model. It runs for any
            // non-blank type, even one that matched no case.
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setAforo(aforo);
        }
    }

    /**
     * Caller registered by cargarTabla and used by recargar for reload and save.
     */
    public HojaCampoMuestreo20Controller getControladorOrigen() {
        return controladorOrigen;
    }

    public void setControladorOrigen(HojaCampoMuestreo20Controller controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }
    
    public String getAforoSeleccionado() {
        return aforoSeleccionado;
    }
    
    public void setAforoSeleccionado(String aforoSeleccionado) {
        this.aforoSeleccionado = aforoSeleccionado;
    }
    
    /**
     * Set from the cell double-click handler as a 1-based table column; eliminar and modificar
     * subtract 1 to get the sample index.
     */
    public void setColumnaSeleccionada(Integer columnaSeleccionada) {
        this.columnaSeleccionada = columnaSeleccionada;
    }
    
}
