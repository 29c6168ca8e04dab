package agro.tasclient.encargos.controller;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;
import java.time.LocalDate;
import java.util.ArrayList;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import org.apache.log4j.Logger;

public class EncargosController implements Initializable {

    private Logger LOGGER = Logger.getLogger(agro.tasclient.encargos.controller.EncargosController.class);

    /**
     * Shared by every instance of this controller. Each holds the row index of the checkbox
     * toggled last, and the redraw of a checked download cell reselects that row.
     */
    private static int filaSeleccionadaAceptar, filaSeleccionadaDescargar;

    @FXML
    private ImageView imagen_encargos_aceptar = new ImageView(), imagen_encargos_rechazar = new ImageView(), imagen_encargos_descargas = new ImageView();

    @FXML
    private Label labelSeleccionadas;

    @FXML
    private TableView<Encargo> tablaEncargosAceptados;
    @FXML
    private TableView<Parcelas> tablaEncargosDescargar;
    private final CheckBox headerCheckBoxAceptar = new CheckBox();
    private final CheckBox headerCheckBoxDescargar = new CheckBox();

    ObservableList<Encargo> oListEncargosAceptar = FXCollections.observableArrayList();
    ObservableList<Parcelas> oListEncargosDescargar = FXCollections.observableArrayList();
    TableColumn<Encargo, Boolean> aceptarSeleccionar;
    TableColumn<Parcelas, Boolean> descargarSeleccionar;

    private ArrayList<Integer> keyAceptar = new ArrayList<>();
    private ArrayList<Integer> keyDescargar = new ArrayList<>();
    ArrayList<Encargo> oLisEncargosSeleccionados = new ArrayList<>();
    ArrayList<Parcelas> oListDescargasSeleccionadas = new ArrayList<>();

    private EncargosService encargosService = new EncargosService();
    private Object objetoWebService = null;
    private boolean modificarTabla;
    private int contadorDescargas = 0, limiteDescargas = 0;

    public EncargosService getEncargosService() {
        return encargosService;
    }

    public void setEncargosService(EncargosService encargosService) {
        this.encargosService = encargosService;
    }

    public agro.tasclient.encargos.controller.EncargosController getEncargosController() {
        return this;
    }

    /**
     * Carga los datos relativos a los encargos aceptados al cambiar los filtros
     */
    private void loadProgressFromFiltersEncargosAceptados() {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Recargando datos de la cabecera de EncargosAceptados con filtros ...");

        // Clears the selection only once per setting of modificarTabla. The flag is set back to
        // false at the end, so later calls do nothing until something sets it again.
        if (modificarTabla) {
            headerCheckBoxAceptar.setSelected(false);
            imagen_encargos_aceptar.setVisible(false);
            imagen_encargos_rechazar.setVisible(false);
            // Keys are row positions that are only valid for the current rows. They are cleared
            // together with every row's seleccionar flag so both stay consistent.
            keyAceptar.clear();

            // The checkbox cells are bound to seleccionarProperty, so clearing the flag here
            // unticks them once the table refreshes.
            for (int i = 0; (i < oListEncargosAceptar.size()); i++) {

                oListEncargosAceptar.get(i).setSeleccionar(false);
            }

            oLisEncargosSeleccionados.clear();
            tablaEncargosAceptados.refresh();

            modificarTabla = false;
        }

    }

    /**
     * Carga de datos relativos a los encargos a descargar al cambiar los
     * filtros
     */
    private void loadProgressFromFiltersEncargosDescargar() {

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Recargando datos de la cabecera de EncargosDescargar con filtros ...");

        // Runs only when objetoWebService is non-null, because the instanceof test is true only
        // for a non-null value.
        if ((objetoWebService != null) || (objetoWebService instanceof ResponseDescargaDocumentos)) {
            headerCheckBoxDescargar.setSelected(false);
            imagen_encargos_descargas.setVisible(false);
            keyDescargar.clear();

            for (int i = 0; (i < oListEncargosDescargar.size()); i++) {

                oListEncargosDescargar.get(i).setSeleccionar(false);
            }

            oListDescargasSeleccionadas.clear();

            tablaEncargosDescargar.refresh();
        }

    }

    public int getContadorDescargas() {
        return contadorDescargas;
    }

    public void setContadorDescargas(int contadorDescargas) {
        this.contadorDescargas = contadorDescargas;
    }

    /**
     * With contadorDescargas = 3 this shows "Seleccionadas: 3".
     */
    private void asignarLabelSeleccionadas() {
        labelSeleccionadas.setText("Seleccionadas: " + contadorDescargas);
    }

    public int getLimiteDescargas() {
        return limiteDescargas;
    }

    public void setLimiteDescargas(int limiteDescargas) {
        this.limiteDescargas = limiteDescargas;
    }

    /**
     * These handlers cast the row to the row type and the new value to the column's value type.
     * Wiring one to a column of another type throws ClassCastException.
     */
    private static void editTelefonoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setTelefono((String) event.getNewValue());

    }

    private static void editProdDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setProduccion((Double) event.getNewValue());
    }

    /**
     * Wraps the current number in a fresh property, and asObject adapts it to a Double column. The
     * cell shows a copy taken at that moment, so later model changes appear only after refresh.
     */
    private static ObservableValue valueProdDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getProduccion())).asObject();
    }

    private static void editSupDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setSuperficie((Double) event.getNewValue());
    }

    private static ObservableValue valueSupDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getSuperficie())).asObject();
    }

    private static void editSIGPACDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setSIGPAC((String) event.getNewValue());
    }

    private static void editCultivoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setCultivo((String) event.getNewValue());
    }

    private static void editfOcurDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setFechaOcur((String) event.getNewValue());
    }

    private static void editRiesgoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setRiesgo((String) event.getNewValue());
    }

    private static void editTipoCapitalDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setTipoCapital((String) event.getNewValue());
    }

    private static void editParDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setParcela((Integer) event.getNewValue());
    }

    /**
     * Same snapshot wrapping as valueProdDescargar, adapted to an Integer column.
     */
    private static ObservableValue valueParDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getParcela())).asObject();
    }

    private static void editHojaDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setHoja((Integer) event.getNewValue());
    }

    private static ObservableValue valueHojaDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getHoja())).asObject();
    }

    private static void editLineaDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setLinea((Integer) event.getNewValue());
    }

    private static ObservableValue valueLineaDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getLinea())).asObject();
    }

    private static void editPlanDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setPlan((Integer) event.getNewValue());
    }

    private static ObservableValue valuePlanDescargar(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getPlan())).asObject();
    }

    private static void editPeritoDescargaDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setPeritoDescarga((String) event.getNewValue());
    }

    private static void editRefDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setReferencia((String) event.getNewValue());
    }

    private static void editfAsigDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setFechaAsig((LocalDate) event.getNewValue());
    }

    private static void editEncargoDescargar(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    private TableCell createSeleccionarDescargarCell(final HBox box, final TableView table, final TableColumn column) {

        TableCell cell = new CheckBoxTableCell<Parcelas, Boolean>() {

            @Override
            public void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);

                // The redraw runs only for a non-empty cell in a row. Unboxing item needs the
                // bound property to hold a non-null Boolean.
                if (!empty && getTableRow() != null) {
                    // Every redraw puts the header box back as the column graphic.
                    descargarSeleccionar.setGraphic(box);
                    if (item) {
                        // Reselects the last toggled row, which need not be this cell's own row.
                        tablaEncargosDescargar.getSelectionModel().select(filaSeleccionadaDescargar);
                    }
                }
            }
        };

        cell.getStyleClass().add("checkBoxFila");
        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

            public void handle(ActionEvent event) {
                // The index is the row's position in the table items, and it is used directly for
                // lookup and as the key.
                filaSeleccionadaDescargar = cell.getTableRow().getIndex();
                // seleccionar is bound to the checkbox, so it already holds the state the click
                // just produced.
                if (tablaEncargosDescargar.getItems().get(filaSeleccionadaDescargar).isSeleccionar()) {
                    keyDescargar.add(filaSeleccionadaDescargar);
                    contadorDescargas++;
                    tablaEncargosDescargar.getSelectionModel().select(filaSeleccionadaDescargar);
                } else {

                    //Se pregunta si ya se ha guardado la parcela
                    tablaEncargosDescargar.getSelectionModel().clearSelection(filaSeleccionadaDescargar);
                    if (tablaEncargosDescargar.getItems().get(filaSeleccionadaDescargar).getEncargo() != null) {
                        // indexOf returns a position, so this calls remove(int) and drops that
                        // entry rather than searching for the value. The row index must already be
                        // in keyDescargar, or indexOf gives -1 and remove throws.
                        keyDescargar.remove(keyDescargar.indexOf(filaSeleccionadaDescargar));
                        contadorDescargas--;
                        table.getSelectionModel().clearSelection(filaSeleccionadaDescargar);
                    }
                }

                asignarLabelSeleccionadas();
                // The header is ticked only when the key count equals the row count. For example,
                // 4 rows and 4 keys ticks it, and 4 rows and 3 keys unticks it.
                if (table.getItems().size() == keyDescargar.size()) {
                    headerCheckBoxDescargar.setSelected(true);
                } else {
                    headerCheckBoxDescargar.setSelected(false);
                }

                // The bulk action image appears only from two selected rows upward, so a single
                // selection hides it.
                if (keyDescargar.size() > 1) {
                    imagen_encargos_descargas.setVisible(true);
                } else {
                    imagen_encargos_descargas.setVisible(false);
                }

                tablaEncargosDescargar.refresh();
            }
        });
        return cell;
    }

    /**
     * Returns the model's own property rather than a copy. This keeps the checkbox and
     * Parcelas.seleccionar linked in both directions.
     */
    private static ObservableValue valueSeleccionarDescargar(TableColumn.CellDataFeatures features) {
        return ((Parcelas) features.getValue()).seleccionarProperty();
    }

    /**
     * Asigna los valores a las columnas de la CELDA INTERNA a la TABLA INTERNA
     */
    private static void editInternaProduccion(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setProduccion((Double) event.getNewValue());
    }

    private static ObservableValue valueInternaProduccion(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getProduccion())).asObject();
    }

    private static ObservableValue valueInternaSuperficie(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Parcelas) features.getValue()).getSuperficie())).asObject();
    }

    private static void editInternaSIGPAC(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setSIGPAC((String) event.getNewValue());
    }

    private static void editInternaVariedad(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setVariedad((String) event.getNewValue());
    }

    private static void editInternaCultivo(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setCultivo((String) event.getNewValue());
    }

    private static void editInternaFechaOcurrencia(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setFechaOcur((String) event.getNewValue());
    }

    private static void editInternaRiesgo(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setRiesgo((String) event.getNewValue());
    }

    private static void editInternaAmbito(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setAmbito((String) event.getNewValue());
    }

    private static void editInternaTipoCapital(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setTipoCapital((String) event.getNewValue());
    }

    private static void editInternaParcela(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setParcela((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaParcela(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getParcela())).asObject();
    }

    private static void editInternaLinea(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setLinea((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaLinea(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getLinea())).asObject();
    }

    private static void editInternaHoja(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setHoja((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaHoja(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getHoja())).asObject();
    }

    private static void editInternaPlan(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setPlan((Integer) event.getNewValue());
    }

    private static ObservableValue valueInternaPlan(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Parcelas) features.getValue()).getPlan())).asObject();
    }

    private static void editInternaNIF(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setNif((String) event.getNewValue());
    }

    private static void editInternaReferencia(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setReferencia((String) event.getNewValue());
    }

    private static void editInternaEncargo(TableColumn.CellEditEvent event) {
        ((Parcelas) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    private static void editFechaAsignada(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setFechaAsig((LocalDate) (event.getNewValue()));
    }

    private static ObservableValue valueTotalSuperficie(TableColumn.CellDataFeatures features) {
        return (new SimpleDoubleProperty(((Encargo) features.getValue()).getTotalSuperf())).asObject();
    }

    private static void editTotalParcelas(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setTotalParc((Integer) event.getNewValue());
    }

    private static ObservableValue valueTotalParcelas(TableColumn.CellDataFeatures features) {
        return (new SimpleIntegerProperty(((Encargo) features.getValue()).getTotalParc())).asObject();
    }

    private static void editTipoTasacion(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    private static void editEncargo(TableColumn.CellEditEvent event) {
        ((Encargo) event.getRowValue()).setEncargo((String) event.getNewValue());
    }

    private TableCell createSeleccionarCell(final HBox box, final TableView table, final TableColumn column) {

        // Unlike the download cell, this redraw never reselects a row.
        TableCell cell = new CheckBoxTableCell<Encargo, Boolean>() {

            @Override
            public void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);
                // Runs for empty cells too, so the header box is restored on every redraw.
                aceptarSeleccionar.setGraphic(box);
            }
        };

        cell.getStyleClass().add("checkBoxFila");
        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {

            public void handle(ActionEvent event) {
                filaSeleccionadaAceptar = cell.getTableRow().getIndex();
                // As in the download cell, seleccionar already reflects the click.
                if (((Encargo) table.getItems().get(filaSeleccionadaAceptar)).isSeleccionar()) {
                    keyAceptar.add(filaSeleccionadaAceptar);
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setAceptar(true);
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setDescartar(true);
                    table.getSelectionModel().select(filaSeleccionadaAceptar);
                    // The Encargo object is added alongside its row key, so keyAceptar and
                    // oLisEncargosSeleccionados grow together.
                    oLisEncargosSeleccionados.add((Encargo) table.getItems().get(filaSeleccionadaAceptar));
                } else {
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setAceptar(false);
                    ((Encargo) table.getItems().get(filaSeleccionadaAceptar)).setDescartar(false);
                    // Key and object are only dropped when the row has an encargo. The row index
                    // must then be in keyAceptar, or indexOf gives -1 and remove(int) throws.
                    if (((Encargo) table.getItems().get(filaSeleccionadaAceptar)).getEncargo() != null) {
                        keyAceptar.remove(keyAceptar.indexOf(filaSeleccionadaAceptar));
                        // Removes the first element equal to this row's Encargo.
                        oLisEncargosSeleccionados.remove((Encargo) table.getItems().get(filaSeleccionadaAceptar));
                    }
                    table.getSelectionModel().clearSelection(filaSeleccionadaAceptar);
                }

                // Accept and reject images show only with two or more row keys.
                if (keyAceptar.size() > 1) {
                    imagen_encargos_aceptar.setVisible(true);
                    imagen_encargos_rechazar.setVisible(true);
                } else {
                    imagen_encargos_aceptar.setVisible(false);
                    imagen_encargos_rechazar.setVisible(false);
                }

                // The header state is decided by the selected Encargo list, while the images above
                // are decided by keyAceptar.
                if (table.getItems().size() == oLisEncargosSeleccionados.size()) {
                    headerCheckBoxAceptar.setSelected(true);
                } else {
                    headerCheckBoxAceptar.setSelected(false);
                }

                tablaEncargosAceptados.refresh();
            }
        });

        return cell;
    }

    // este método permite vincular una propiedad tipo javafx con la columna de la tabla
    private static ObservableValue valueSeleccionar(TableColumn.CellDataFeatures features) {

        return ((Encargo) features.getValue()).seleccionarProperty();
    }

}
