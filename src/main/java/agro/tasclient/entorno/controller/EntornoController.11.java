package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.EntornoExcel;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.comunicacion.responseenvio.Errores;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import org.apache.log4j.Logger;
import org.controlsfx.control.table.TableFilter;

public class EntornoController implements Initializable {

    private Logger LOGGER = Logger.getLogger(EntornoController.class);

    @SuppressWarnings("unused")
    private MainApp mainApp;

    private EntornoController entornoControllerInstance;

    private RootController rootController;

    private int filaSeleccionada;

    /**
     * Public and filled from outside; cleanSelected empties both lists.
     */
    public ArrayList<String> key = new ArrayList<String>();
    public ArrayList<String> keyCita = new ArrayList<String>();

    private TableColumn<Entorno, Boolean> seleccionar;

    List<Entorno> selectedRecordMultiple = new ArrayList<Entorno>();

    @SuppressWarnings("unused")
    private Stage mensajeEntorno = null;

    private Integer opcionImpresionResumen = null;

    private boolean opcionCorreoImpresionResumen = false;

    /**
     * Static, so one filter is shared by every instance of this controller.
     */
    @SuppressWarnings("unused")
    private static TableFilter<Entorno> tabf;

    /*CONTROLES*/

    @FXML
    private TableView<Entorno> tablaEntorno;

    @FXML
    private Button botonEliminar;

    @FXML
    public Button botonCitar;

    @FXML
    public Button botonCitarEliminar;

    @FXML
    private Button botonComprobarEstado;

    private ScrollBar verticalBar;

    private boolean fromButtonEntornoEstado = false;

    /************************************ MÉTODOS PRIVADOS ********************************/

    private void ponerEstadoLista(Timestamp time, Entorno e) {
        // A tipoDocumento of 1 works on the hoja de campo fields (ESTADO_HC, PLAN, HOJA_CAMPO);
        // any other value works on the ISTC fields (ESTADO_ISTC, ANIO, INSPECCION).
        if (MainApp.tipoDocumento==1)
            e.setESTADO_HC("6");
        else
            e.setESTADO_ISTC("6");
        // The detail gets the same code 6 that was just written to the list entry.
        this.actualizarEstadoTasacionDetalle(e,6);

        try {
            // Records a RECHAZADA envio keyed by the timestamp text. A failure here is only
            // printed, and the entry keeps the state already set above.
            new EntornoService().crearEnvio(time.toString(),
                    MainApp.tipoDocumento==1?"TASACION":"ISTC",
                    MainApp.tipoDocumento==1?Utils.stringToInteger(e.getPLAN()):Utils.stringToInteger(e.getANIO()),
                    Utils.stringNullCheck(e.getREFERENCIA_POLIZA()),
                    MainApp.tipoDocumento==1?Utils.stringToInteger(e.getHOJA_CAMPO()):Utils.stringToInteger(e.getINSPECCION()),
                    "RECHAZADA");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dice si existe una hoja en el sistema de envios
     */
    private boolean existeHojaEnElSistema(Errores errores) {
        boolean respuesta = false;
        // Stays false when the error collection fails the null check. A true result needs some
        // message that contains the phrase, with case and accents exactly as written.
        if (Utils.collectionNullCheck(errores.getError())) {
            respuesta = errores.getError().stream().anyMatch(e -> e.getMensaje().contains("existe la hoja en el sistema")); //$NON-NLS-1$
        }
        return respuesta;
    }

    /**
     * Método que oculta el popUp de envío por incidencias
     */

    public void hidePopupEnvioIncidencias() {
        PopupUtils.hidePopUpGeneric(mensajeEntorno);
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de envío por tamaño máximo superado
     */

    public void hidePopupEnvioTamanioMaximoSuperado() {
        PopupUtils.hidePopUpGeneric(mensajeEntorno);
        cleanSelected();

        EntornoService serv = new EntornoService();

        // The folder's contents are deleted before the folder itself.
        serv.borrarContenidoCarpeta("tmpEnvios");
        serv.borrarCarpeta("tmpEnvios");
    }

    /**
     * Método que oculta el popUp de bloquear
     */

    public void hidePopupBloquear() {
        // Calls hide on the stage directly, so mensajeEntorno must be non-null here.
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de desbloquear
     */

    public void hidePopupDesbloquear() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de histórico
     */

    public void hidePopupHistorico() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método que oculta el popUp de eliminar
     */

    public void hidePopupEliminar() {
        mensajeEntorno.hide();
        cleanSelected();
    }

    /**
     * Método para limpiar datos de selección
     */
    public void cleanSelected() {

        // Clears the selection state everywhere. The keys go, and every entry in the shared
        // MainApp list is unchecked, filtered out or not. The table is refreshed so the checkboxes
        // redraw, and the citation buttons are hidden before the button columns are rebuilt.
        key.clear();
        keyCita.clear();
        for (int j = 0; j < MainApp.oListEntornos.size(); j++) {
            MainApp.oListEntornos.get(j).setSeleccionar(false);
        }
        tablaEntorno.refresh();
        botonCitar.setVisible(false);
        botonCitarEliminar.setVisible(false);
        this.inicializarBotonesDinamicos();
        this.loadTablaBotones();
        this.loadTablaBotonesEstado();

        // The multi-selection list is emptied last, after the table and buttons have been rebuilt.
        selectedRecordMultiple.clear();
    }

    /**
     * Método para limpiar avisos y errores que hubiera antes de empezar una validación nueva.
     */
    private void limpiarValidaciones() {
        MainApp.oListErrores.clear();
        MainApp.oListAvisos.clear();
    }

    /**
     * Método que genera el Excel a partir de la tabla filtrada de entornos
     */

    private void generarExcelEntorno() {

        EntornoExcel exc = new EntornoExcel();

        try {
            // Only the rows left by the current TableFilter are exported. On IOException only the
            // trace is printed and no alert is shown.
            exc.getInputStream(tabf.getFilteredList(), tablaEntorno);
            AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "COMPROBACION OK",
                    "", "Proceso realizado correctamente", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /************************************ GETTERS Y SETTERS ********************************/

    public RootController getRootController() {
        return rootController;
    }

    public void setRootController(RootController rootController) {
        this.rootController = rootController;
    }


    public EntornoController getEntornoController() {
        return this;
    }

    public Integer getOpcionImpresionResumen() {
        return opcionImpresionResumen;
    }

    public void setOpcionImpresionResumen(Integer opcionImpresionResumen) {
        this.opcionImpresionResumen = opcionImpresionResumen;
    }

    public boolean isOpcionCorreoImpresionResumen() {
        return opcionCorreoImpresionResumen;
    }

    public void setOpcionCorreoImpresionResumen(boolean opcionCorreoImpresionResumen) {
        this.opcionCorreoImpresionResumen = opcionCorreoImpresionResumen;
    }


    public void setMainApp(MainApp mainApp) {
        // Also records this object as the controller instance.
        this.entornoControllerInstance = this;
        this.mainApp = mainApp;
    }

    public Button getBotonEliminar() {
        return botonEliminar;
    }

    public boolean isFromButtonEntornoEstado() {
        return fromButtonEntornoEstado;
    }

    public void setFromButtonEntornoEstado(boolean fromButtonEntornoEstado) {
        this.fromButtonEntornoEstado = fromButtonEntornoEstado;
    }

    public Button getBotonComprobarEstado() {
        return botonComprobarEstado;
    }

    public void setBotonComprobarEstado(Button botonComprobarEstado) {
        this.botonComprobarEstado = botonComprobarEstado;
    }


    /**
     * Método para actualizar el icono de avisos en tiempo real
     */
    public void recargaAvisos() {
        try {
            // A null or empty avisos list switches the icon off and hides the counter on the
            // calling thread.
            if (MainApp.avisos == null || MainApp.avisos.size() == 0) {
                rootController.notificacionesLbl.setVisible(false);
                rootController.notificacionesImg
                        .setImage(new Image("file:resources/images/notificaciones_off.png")); //$NON-NLS-1$
            } else {
                // Only the non-empty case is handed to the FX thread, and the count is read when
                // the runnable runs, not at call time.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        rootController.notificacionesImg.setImage(
                                new Image("file:resources/images/notificaciones_on.png")); //$NON-NLS-1$
                        rootController.notificacionesLbl.setVisible(true);
                        rootController.notificacionesLbl.setText("" + MainApp.avisos.size()); //$NON-NLS-1$
                    }
                });
            }
        } catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName()
                    + ", método: " + Utils.getNombreMetodo()); //$NON-NLS-1$ //$NON-NLS-2$
            e.printStackTrace();
        }
    }

    public TableView<Entorno> getTablaEntorno() {
        return tablaEntorno;
    }

    public void setTablaEntorno(TableView<Entorno> tablaEntorno) {
        this.tablaEntorno = tablaEntorno;
    }

    public ScrollBar getVerticalBar() {
        return verticalBar;
    }

    public void setVerticalBar(ScrollBar verticalBar) {
        this.verticalBar = verticalBar;
    }

    // 1. HOJAS CAMPO --------------------------------------------------------

    private static void setEstadoHcFromCellEdit(TableColumn.CellEditEvent<Entorno, String> t) {

        ((Entorno) t.getRowValue()).setESTADO_HC((String) t.getNewValue());
    }

    private TableCell createSeleccionarCell(final HBox box, TableColumn seleccionarColumn) {

        // Runs on every redraw of a row, not only on clicks. For non-empty rows it puts the box in
        // the column header and, when checked, reselects the row at filaSeleccionada. Unless
        // fromButtonEntornoEstado is set, it also replays actionEventImpl with a null event.
        final TableCell cell = new CheckBoxTableCell<Entorno, Boolean>() {
            @Override
            public void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);
                if (!empty && getTableRow() != null) {
                    seleccionar.setGraphic(box);
                    if(item) {
                        tablaEntorno.getSelectionModel().select(filaSeleccionada);
                    }
                    /**si el elemento seleccionado desde ver detalle lo tengo que seleccionar en la tabla*/
                    if(!fromButtonEntornoEstado) {
                        actionEventImpl(getTableRow().getIndex(), null);
                    }
                }
            }
        };

        cell.getStyleClass().add("checkBoxFila"); //$NON-NLS-1$
        cell.addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent actionEvent) {
                // The flag is set only after actionEventImpl has handled the click, so the click
                // itself is processed and later redraws no longer replay the selection.
                actionEventImpl(cell.getTableRow().getIndex(), actionEvent);
                fromButtonEntornoEstado = true;
            }
        });
        return cell;

    }

    /**
     * Returns the entry's own property, so the checkbox cell reads and writes Entorno.seleccionar
     * directly.
     */
    private static ObservableValue getSeleccionarValue(TableColumn.CellDataFeatures cdf) {

        return ((Entorno) cdf.getValue()).seleccionarProperty();
    }
}
