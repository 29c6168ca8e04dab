package agro.tasclient.entorno.controller;

import agro.impresionhc.sisco.pdf.dto.PlantillaTasacionHC;
import agro.impresionistc.sisco.pdf.dto.PlantillaInspeccionSTC;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.envios.service.EnviosService;
import agro.tasclient.historico.model.TablaHistorico;
import agro.tasclient.historico.service.HistoricoService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FilesUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import org.apache.log4j.Logger;

/**
 * Controller for the local work table. tipologia 3 selects inspection (ISTC) mode; any other value
 * selects appraisal mode. Each action asks for confirmation and acts only on selected rows.
 */
public class EntornoController implements Initializable {

    /**
     * Referencia al log de la clase
     */
    private Logger LOGGER = Logger.getLogger(EntornoController.class);

    /**
     * Variable de control para que el filtro no se aplique mientras se está
     * quitando un filtro
     */
    public boolean quitarFiltro = true;

    /**
     * Variable de referencia a la clase principal
     */
    private MainApp mainApp;

    /**
     * Variable para almacenar múltiples registros de entorno seleccinados
     */
    List<Entorno> selectedRecordMultiple = new ArrayList<>();

    /**
     * Tabla del entorno local del usuario
     */
    @FXML
    private TableView<Entorno> tablaEntorno;

    /**
     * Función para bloquear una tasación
     */
    public void accionBloquear() {
        String titulo = "PASE A ESTADO BLOQUEADA";
        Long multSeleccionados = 0L;
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea BLOQUEAR las ISTC seleccionadas?";
            tipoAlerta = "¿Desea BLOQUEAR la ISTC seleccionada?";
            // Only selected rows in state "6" are counted, so selected rows in other states change
            // neither the message nor the update.
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_ISTC())).equals("6") && x.isSeleccionar()).count();

        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea BLOQUEAR las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea BLOQUEAR la tasacion seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_HC())).equals("6") && x.isSeleccionar()).count();

        }
        // A count above 1 gives the plural text, e.g. three rows give "Se han seleccionado " plus
        // the count plus " ISTC."; a count of 0 or 1 shows the singular text.
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        // rutaEstiloSeleccionado must resolve on the classpath: getResource returns null
        // otherwise, and toExternalForm then throws.
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha aceptado la operación de pase a estado 5-BLOQUEADA");
            // Moves rows from state "6" to 5. The current state is passed as text to match the
            // table column and the new one as a number.
            actualizarEstadoTasacion("6", 5);
            tablaEntorno.refresh();
            cleanSelected();
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha cancelado la operación de pase a estado 5-BLOQUEADA");
        }
    }

    /**
     * Función para desbloquear una tasación
     */
    public void accionDesbloquear() {
        String titulo = "PASE A ESTADO LISTA";
        Long multSeleccionados = 0L;
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea pasar a estado LISTA las ISTC seleccionadas?";
            tipoAlerta = "¿Desea pasar a estado LISTA la ISTC seleccionada?";
            // Only selected rows in state "5" are counted.
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_ISTC())).equals("5") && x.isSeleccionar()).count();

        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea pasar a estado LISTA las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea pasar a estado LISTA la tasacion seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_HC())).equals("5") && x.isSeleccionar()).count();

        }
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha aceptado la operación de pase a estado 6-LISTA");
            // Moves rows from state "5" back to 6.
            actualizarEstadoTasacion("5", 6);
            tablaEntorno.refresh();
            cleanSelected();
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha cancelado la operación de pase a estado 6-LISTA");
        }
    }

    /**
     * Función para actualizar los estado de las tasaciones
     *
     * @param estadoActual estado que deben tener los registros seleccionados
     * @param nuevoEstado  estado al que pasan
     */
    private void actualizarEstadoTasacion(String estadoActual, Integer nuevoEstado) {

        // All matching rows are updated inside one transaction; it is committed only when at least
        // one row changed, and rolled back if the commit throws.
        if (tablaEntorno.getItems() != null) {
            TransactionManager.INSTANCE.begin();
            boolean comprobarOp = false;
            for (int i = 0; i < tablaEntorno.getItems().size(); i++) {
                // ISTC mode reads ESTADO_ISTC and field sheet mode reads ESTADO_HC; a row changes
                // only when it is selected and its state string equals estadoActual exactly.
                String estado = (MainApp.tipologia == 3 ? tablaEntorno.getItems().get(i).getESTADO_ISTC()
                        : tablaEntorno.getItems().get(i).getESTADO_HC());
                // Poner el nuevo estado al registro seleccionado
                if (estado.equals(estadoActual) && tablaEntorno.getItems().get(i).isSeleccionar()) {
                    comprobarOp = true;
                    actualizarEstadoTasacionDetalle(tablaEntorno.getItems().get(i), nuevoEstado);
                }
            }
            try {
                if (comprobarOp)
                    TransactionManager.INSTANCE.commit();
            } catch (Exception e) {
                TransactionManager.INSTANCE.rollback();
            }
        }

    }

    /**
     * Función para mover al entorno de histórico
     */
    public void accionHistorico() {
        String titulo = "PASE A ENTORNO DE HISTÓRICO";
        Long multSeleccionados = 0L;
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea pasar al entorno de histórico las ISTC seleccionadas?";
            tipoAlerta = "¿Desea pasar al entorno de histórico la ISTC seleccionada?";
            // Only selected rows in state "7" are counted; generacionHistoricoPDF applies the same
            // filter.
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_ISTC())).equals("7") && x.isSeleccionar()).count();

        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea pasar al entorno de histórico las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea pasar al entorno de histórico la tasación seleccionada?";
            multSeleccionados = tablaEntorno.getItems().stream()
                    .filter(x -> Utils.stringNullCheck((x.getESTADO_HC())).equals("7") && x.isSeleccionar()).count();

        }
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha aceptado la operación de pase a entorno de histórico");
            // The current transaction is closed before the work moves to the background task, and
            // the task closes it again when it ends.
            TransactionManager.INSTANCE.close();
            Task tarea = new Task() {
                @Override
                protected Void call() throws Exception {
                    Thread.sleep(1000);
                    generacionHistoricoPDF();
                    TransactionManager.INSTANCE.close();
                    return null;
                }
            };
            // The task runs through mainApp.taskProgressBar.
            mainApp.taskProgressBar(tarea);
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                    "Se ha cancelado la operación de pase a entorno de histórico");
        }
    }

    /**
     * Runs inside the background task started by accionHistorico: history records and PDFs are
     * built on that thread, then deletion is handed back to the JavaFX thread.
     */
    private void generacionHistoricoPDF() {
        HistoricoService historicoService = new HistoricoService();
        EntornoService entornoService = new EntornoService();
        InspeccionSTCMapper dao = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);
        // Only selected rows in state "7" become history records, one PDF each; the PDF argument
        // is null when generation fails, and the record is still created. The two "" arguments
        // fill fixed positions of the TablaHistorico constructor.
        tablaEntorno.getItems().stream()
                .filter(x -> Utils
                        .stringNullCheck(MainApp.tipologia == 3 ? x.getESTADO_ISTC() : x.getESTADO_HC())
                        .equals("7") && x.isSeleccionar())
                .forEach(y -> historicoService.crearHistorico(new TablaHistorico(false,
                        Utils.stringNullCheck(y.getHOJA_CAMPO()), Utils.stringNullCheck(y.getPLAN()),
                        Utils.stringNullCheck(y.getLINEA()), Utils.stringNullCheck(y.getNIF_ASEGURADO()),
                        Utils.stringNullCheck(y.getREF_COLECTIVO()), Utils.stringNullCheck(y.getREFERENCIA_POLIZA()),
                        Utils.stringNullCheck(y.getMODULO()), Utils.stringNullCheck(y.getN_HOJA()),
                        Utils.stringNullCheck(y.getN_PARCELA()), Utils.stringNullCheck(y.getT_CAPITAL()),
                        Utils.stringNullCheck(y.getSUPERFICIE_PARCELA()), Utils.stringNullCheck(y.getPROVINCIA()),
                        Utils.stringNullCheck(y.getCOMARCA()), Utils.stringNullCheck(y.getTERMINO()), "",
                        Utils.stringNullCheck(y.getC_RIESGO()), Utils.stringNullCheck(y.getDES_RIESGOS()),
                        Utils.stringNullCheck(y.getFEC_OCURRENCIAS()),
                        Utils.stringNullCheck(y.getI_VALOR_PRODUCCION()),
                        Utils.stringNullCheck(y.getSISTEMA_PRODUCCION()), Utils.stringNullCheck(y.getSIGPAC()),
                        Utils.stringNullCheck(y.getNOMBRE_ASEGURADO()),
                        Utils.stringNullCheck(y.getN_TELEFONO_ASEGURADO()), "", Utils.stringNullCheck(y.getUTT()),
                        Utils.stringNullCheck(y.getDES_UTT()),
                        (MainApp.tipologia == 3
                                ? obtenerPDF_ISTC(y.getANIO(), y.getINSPECCION())
                                : obtenerPDF(y.getHOJA_CAMPO(), y.getPLAN(), y.getREFERENCIA_POLIZA(), y.getESTADO_HC())),
                        false, Utils.stringNullCheck(y.getANIO()), Utils.stringNullCheck(y.getINSPECCION()))));
        // Eliminado de las tablas de la tasación
        Platform.runLater(new Runnable() {
            // Deletion, reload and selection reset are posted to the JavaFX thread because they
            // change the list behind the table; everything runs in one transaction committed only
            // after the whole loop.
            @Override
            public void run() {
                TransactionManager.INSTANCE.begin();
                // This loop works on selectedRecordMultiple, not on the filtered table rows
                // written to history above, so that list must hold the same records;
                // Integer.valueOf throws on a non-numeric year, inspection, plan or sheet.
                for (int i = 0; i < selectedRecordMultiple.size(); i++) {
                    if (MainApp.tipologia == 3) {
                        // The inspection is loaded before its row is deleted because its list of
                        // included sheets is needed afterwards to delete each included parcel;
                        // reversing this order would leave the parcels behind.
                        InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(
                                Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()));
                        InspeccionSTC inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
                        dao.eliminarInspeccionSTC(Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()));
                        // Eliminar envío correspondiente
                        EnviosService enviosService = new EnviosService();
                        // For inspections the shipment key is year, policy reference, inspection
                        // number and type "ISTC"; the field sheet branch below uses plan,
                        // reference, sheet number and "TASACION".
                        enviosService.borrarEnvio(Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()), "ISTC");
                        for (int x = 0; x < inspeccionSTC.getListHojasIncluidas().size(); x++) {
                            dao.eliminarParcelaIncluida(Integer.valueOf(selectedRecordMultiple.get(i).getANIO()),
                                    Integer.valueOf(selectedRecordMultiple.get(i).getINSPECCION()),
                                    Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                    selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                    selectedRecordMultiple.get(i).getNIF_ASEGURADO(),
                                    inspeccionSTC.getListHojasIncluidas().get(x));
                        }
                    } else {
                        // The detail rows are deleted before the stored XML for the same sheet,
                        // plan, reference and insured tax ID.
                        entornoService.deleteHCTasacionDetalle(
                                Integer.valueOf(selectedRecordMultiple.get(i).getHOJA_CAMPO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                selectedRecordMultiple.get(i).getNIF_ASEGURADO());

                        entornoService.deleteHCTasacionXML(
                                Integer.valueOf(selectedRecordMultiple.get(i).getHOJA_CAMPO()),
                                Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                selectedRecordMultiple.get(i).getNIF_ASEGURADO());

                        //Envios
                        EnviosService enviosService = new EnviosService();
                        // Removes the pending shipment, keyed by plan, reference and sheet number
                        // with type "TASACION".
                        enviosService.borrarEnvio(Integer.valueOf(selectedRecordMultiple.get(i).getPLAN()),
                                selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                                Integer.valueOf(selectedRecordMultiple.get(i).getHOJA_CAMPO()),"TASACION");
                    }
                }
                // Reloading happens only after the commit so the table shows the deleted rows
                // gone.
                TransactionManager.INSTANCE.commit();
                loadDatos();
                cleanSelected();
            }
        });

    }

    /**
     * Builds the field sheet PDF and returns its bytes, or null when parsing, loading or printing
     * fails or no file path comes back. As a side effect it overwrites MainApp.tasacionHC with the
     * loaded appraisal.
     */
    private byte[] obtenerPDF(String hojaCampo, String plan, String referencia, String estado) {
        byte[] data = null;
        try {
            PlantillaTasacionHC plantillaTasacionHC = null;
            es.agroseguro.tablet2020.model.predocumento.Identificador idTasacion = new es.agroseguro.tablet2020.model.predocumento.Identificador();
            idTasacion.setHojaCampo(Integer.parseInt(hojaCampo));
            idTasacion.setPlan(Integer.parseInt(plan));
            idTasacion.setReferencia(referencia);
            HojaCampoJAXBService.INSTANCE.cargarTasacion(idTasacion, estado);
            MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
            EntornoService entornoService = new EntornoService();
            plantillaTasacionHC = entornoService.cargarInformacionTasacionHC(MainApp.tasacionHC);
            // The print result is read by position: index 0 holds the success flag and index 1 the
            // temporary file path; the file is read into memory and then deleted.
            List result = new agro.impresionhc.sisco.pdf.Impresion().imprimirTasacionHC(plantillaTasacionHC);
            // The success flag is compared with equals(true), so any value other than Boolean true
            // skips reading the file.
            if (result.get(0).equals(true)) {
                if (result.get(1) != null) {
                    File temp = new File((String) result.get(1));
                    data = FilesUtils.PdfToByteArray((String) result.get(1));
                    temp.delete();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and the caller gets null.
            e.printStackTrace();
            LOGGER.error(e.getMessage());
        }
        return data;
    }

    /**
     * Same contract as obtenerPDF for inspections: returns null on any failure and overwrites
     * MainApp.inspeccionSTC.
     */
    private byte[] obtenerPDF_ISTC(String anio, String inspeccion) {
        byte[] data = null;
        try {
            PlantillaInspeccionSTC plantillaInspeccionSTC = null;
            InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Integer.parseInt(anio),
                    Integer.parseInt(inspeccion));
            MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
            EntornoService entornoService = new EntornoService();
            plantillaInspeccionSTC = entornoService.cargarInformacionISTC(MainApp.inspeccionSTC);
            List result = new agro.impresionistc.sisco.pdf.Impresion()
                    .imprimirInspeccionSTC(plantillaInspeccionSTC);
            if (result.get(0).equals(true)) {
                if (result.get(1) != null) {
                    File temp = new File((String) result.get(1));
                    data = FilesUtils.PdfToByteArray((String) result.get(1));
                    temp.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage());
        }
        return data;
    }

    /**
     * Función para eliminar hojas de campo / ISTC de la tabla principal
     */
    public void accionEliminar() {
        String titulo = "ELIMINACIÓN DE PARCELAS";
        // Unlike block, unblock and history, this count takes every selected row whatever its
        // state.
        Long multSeleccionados = tablaEntorno.getItems().stream().filter(x -> x.isSeleccionar()).count();
        String msgContenido = "";
        String msgNumElementos = "";
        String tituloOperacion = "";
        String tipoAlerta = "";
        if (MainApp.tipologia == 3) {
            // Mensajes alerta para ISTC
            msgNumElementos = " ISTC.";
            msgContenido = "Se ha seleccionado una ISTC.";
            tituloOperacion = "¿Desea eliminar las ISTC seleccionadas?";
            tipoAlerta = "¿Desea eliminar la ISTC seleccionada?";
        } else {
            // Mensajes alerta para tasaciones
            msgNumElementos = " tasaciones.";
            msgContenido = "Se ha seleccionado una tasación.";
            tituloOperacion = "¿Desea eliminar las tasaciones seleccionadas?";
            tipoAlerta = "¿Desea eliminar la tasación seleccionada?";
        }
        String msg = multSeleccionados > 1 ? "Se han seleccionado ".concat(Utils.longToString(multSeleccionados))
                .concat(msgNumElementos) : msgContenido;
        String msgOp = multSeleccionados > 1 ? tituloOperacion : tipoAlerta;
        String cssPath = getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm();
        if (AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, titulo, msg, msgOp, true, null,
                cssPath, "alert").get() == ButtonType.OK) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Se ha aceptado la operación de eliminación");
            // Same pattern as accionHistorico: close, then run the deletion off the JavaFX thread
            // behind the progress bar.
            TransactionManager.INSTANCE.close();
            Task tarea = new Task() {
                @Override
                protected Void call() throws Exception {
                    Thread.sleep(1000);
                    if (MainApp.tipologia == 3)
                        eliminarISTC();
                    else
                        eliminarHojasDeCampo();
                    TransactionManager.INSTANCE.close();
                    return null;
                }
            };
            mainApp.taskProgressBar(tarea);
        } else {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Se ha cancelado la operación de eliminación");
        }
    }

    /**
     * Función para eliminar ISTC de la tabla
     */
    private void eliminarISTC() {
        // Eliminado de las tablas de la inspección
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Disables filtering while rows are removed from the shared list, and turns it
                // back on after the commit.
                quitarFiltro = false;
                // When the check fails, only the first element is removed.
                if (Utils.collectionNullCheck(selectedRecordMultiple)) {
                    TransactionManager.INSTANCE.begin();
                    for (Entorno y : selectedRecordMultiple) {
                        // The row is removed from the shared list before its records are deleted.
                        MainApp.oListEntornos.remove(y);
                        accionISTC(y);
                    }
                    TransactionManager.INSTANCE.commit();
                } else {
                    TransactionManager.INSTANCE.begin();
                    MainApp.oListEntornos.remove(selectedRecordMultiple.get(0));
                    accionISTC(selectedRecordMultiple.get(0));
                    TransactionManager.INSTANCE.commit();
                }
                // Volver a poder aplicar filtro
                quitarFiltro = true;
            }
        });
    }


}
