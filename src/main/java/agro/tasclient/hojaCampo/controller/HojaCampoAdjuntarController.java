/*
 * JavaFX controller that keeps the attachments of the field sheet held in MainApp.tasacionHC.
 * fileObservableList is the working copy shown in the table. Files picked in the chooser go
 * through checkFileList and then listConvert, which enforces a three-file cap, a 5120 KB size cap
 * and unique names before adding rows. After every change, guardarAdjuntos rebuilds the sheet's
 * DocumentosAdjuntos from that list. initialize loads existing attachments into the list, and
 * documentoIncendio copies a template document to the configured folder and opens it for editing.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesProperties;
import agro.tasclient.hojaCampo.model.TablaArchivo;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.DocumentoAdjunto;
import es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoAdjuntarController implements Initializable {

    private static final Logger LOGGER = Logger.getLogger(HojaCampoAdjuntarController.class);
    private MainApp mainApp;
    private HojaCampoController hojaCampoController;
    @FXML
    private AnchorPane principal;
    @FXML
    private AnchorPane tabla;
    @FXML
    private AnchorPane contenedorListadoArchivos;
    @FXML
    private VBox listaArchivos;
    @FXML
    private Label numeroArchivos;
    @FXML
    private TableView<TablaArchivo> tablaArchivos;
    @FXML
    private TableColumn<TablaArchivo, String> nombreArchivo;
    @FXML
    private TableColumn<TablaArchivo, String> tamanoArchivo;
    @FXML
    private Button anadirMas;
    @FXML
    private Button seleccionarMasArchivos;
    @FXML
    private Button eliminarArchivo;
    @FXML
    private Button documentoIncendio;

    /**
     * Table rows, each holding a file name, its size in whole KB as a string, and the file bytes;
     * tasacionHC's attachments are regenerated from this list, so it is the source of truth while
     * the view is open.
     */
    private ObservableList<TablaArchivo> fileObservableList = FXCollections.observableArrayList();
    /**
     * Null until documentoIncendio runs; guardarAdjuntos compares row names to it, and
     * equals(null) is false, so validation is not triggered before then.
     */
    private String nombreFicheroIncendio;

    /**
     * First selection; the view switches from principal to the list container whenever
     * checkFileList accepts the chosen files, even if listConvert then rejects them all with
     * warnings. A cancelled dialog returns null, so nothing changes.
     */
    @FXML
    public void seleccionarArchivosAdjuntos() {
        try {
            LOGGER.info("Adjuntar un fichero a la hoja de campo");
            List<File> fileList = openFileChooser();
            if (checkFileList(fileList)) {
                LOGGER.info("Tamaño del listado de ficheros: " + fileList.size());
                listConvert(fileList);
                principal.setVisible(false);
                contenedorListadoArchivos.setVisible(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as seleccionarArchivosAdjuntos but without switching panes, for adding files once
     * the list is already visible.
     */
    @FXML
    public void seleccionarMasArchivosAdjuntos() {
        try {
            LOGGER.info("Adjuntar un fichero a la hoja de campo");
            List<File> fileList = openFileChooser();
            if (checkFileList(fileList))
                listConvert(fileList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The name has the form reference-plan-sheet-Incendio.docx, for example R1-7-3-Incendio.docx,
     * and it is joined to configuration route 1 with a backslash separator.
     */
    @FXML
    public void documentoIncendio() {
        try {
            LOGGER.info("abrir documento de incendio");
            // Se obtiene la ruta donde debe almacenarse el fichero generado
            final Configuracion configuracion = new ConfiguracionService().recuperarRutaConfiguracionPorID(1);
            // Se obtiene la referencia del expediente
            final String referenciaExpediente = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getReferencia()")).toString();
            // Se obtiene el número de plan
            final String numeroPlan = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getPlan()")).toString();
            // Se obtiene el número de hoja de campo
            final String numeroHojaCampo = Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getIdentificador().getHojaCampo()")).toString();
            // Se forma el nombre del fichero
            nombreFicheroIncendio = referenciaExpediente + "-" + numeroPlan + "-" + numeroHojaCampo
                    + "-Incendio.docx";
            // Se forma la ruta donde debe almacenarse el fichero
            final String rutaFicheroIncendio = configuracion.getRuta() + "\\" + nombreFicheroIncendio;
            // Se elimina su pertenencia a los ficheros adjuntos en caso de existir
            if (MainApp.tasacionHC.getDocumentosAdjuntos() != null &&
                    MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto() != null) {
                // Removal goes through fileObservableList and guardarAdjuntos rather than
                // tasacionHC directly, because guardarAdjuntos rebuilds tasacionHC from the list
                // and would otherwise restore the old entry; the user must reattach the edited
                // copy.
                final DocumentoAdjunto documentoAdjuntoIncendio =
                        MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto().stream().
                                filter(documento -> documento.getNombreFile().equals(nombreFicheroIncendio)).findAny().orElse(null);
                if (documentoAdjuntoIncendio != null) {
                    fileObservableList.removeIf(documento -> documento.getNombreArchivo().get().equals(documentoAdjuntoIncendio.getNombreFile()));
                    tablaArchivos.setItems(fileObservableList);
                    guardarAdjuntos(fileObservableList);
                }
            }
            // Se crea un fichero que es copia de la plantilla bajo el nombre anterior en la ruta indicada
            FileUtils.copyFile(new java.io.File(ConstantesProperties.PATH_DOC_INCENDIO),
                    new java.io.File(rutaFicheroIncendio));
            // Se abre el fichero
            Desktop.getDesktop().open(new java.io.File(rutaFicheroIncendio));
        } catch (IOException e) {
            // Only IOException is handled here; runtime exceptions, such as a null configuration,
            // propagate to the FXML event dispatch.
            e.printStackTrace();
            LOGGER.error("Error al abrir el documento de incendio" + this.getClass().getSimpleName()
                    + " " + e.toString());
        }
    }

    /**
     * getSelectedIndex returns -1 when nothing is selected, which leads to the warning. Otherwise
     * the index refers to the table's items, which are fileObservableList itself.
     */
    @FXML
    private void eliminarArchivoSeleccionado() {
        int selectedIndex = tablaArchivos.getSelectionModel().getSelectedIndex();
        if (selectedIndex >= 0) {
            TablaArchivo file = fileObservableList.remove(selectedIndex);
            // remove(int) returns the removed row, and the attachments are saved again so
            // tasacionHC drops it too.
            if (file != null) {
                tablaArchivos.setItems(fileObservableList);
                guardarAdjuntos(fileObservableList);
            }
        } else {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "SIN SELECCIÓN DE REGISTRO",
                    "No se ha seleccionado ningún archivo", "Seleccione un archivo de la tabla",
                    true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        }
    }

    /**
     * Checks run in order: file count, combined size, then per file a duplicate name and the 5120
     * KB single-file cap. For example, two existing rows plus two new files give 4 > 3, so the
     * count warning is shown and nothing is added. Callers pass a list already accepted by
     * checkFileList, so files is non-null here.
     */
    private void listConvert(List<File> files) {
        int totalArchivos = (files != null ? files.size() : 0) + (fileObservableList != null ? fileObservableList.size() : 0);
        if (totalArchivos <= 3) {
            // The combined size includes files that are skipped below as duplicates, so a
            // duplicate can still push the total over the limit.
            boolean superaLimite = totalSuperaLimiteTamano(files);
            if (!superaLimite) {
                for (File file : files) {
                    if (existeFicheroAdjunto(file.getName())) {
                        AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ARCHIVO ADJUNTO EXISTENTE",
                                "Existe fichero adjunto", "El documento '" + file.getName() + "' ya está adjuntado",
                                true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                    } else if (file.length() / 1024 <= 5120) {
                        try {
                            // The size is stored as whole KB by integer division; a 1,536,000-byte
                            // file becomes "1500". The whole file is read into memory, and a read
                            // failure is logged and only that file is skipped.
                            fileObservableList.add(new TablaArchivo(file.getName(), String.valueOf((file.length() / 1024)), Files.readAllBytes(Paths.get(file.getAbsolutePath()))));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LOGGER.error("Error al adjuntar el documento " + file.getName());
                        }
                    } else {
                        AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ARCHIVO ADJUNTO DEMASIADO GRANDE",
                                "5 MB de tamaño máximo por adjunto", "El documento " + file.getName() + " supera el tamaño máximo permitido",
                                true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                    }
                }
                // Runs even when every file was rejected, so tasacionHC is rebuilt from the
                // unchanged list.
                tablaArchivos.setItems(fileObservableList);
                guardarAdjuntos(fileObservableList);
            } else {
                AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ARCHIVOS ADJUNTOS DEMASIADO GRANDE",
                        "5 MB de tamaño máximo ", "Se ha superado el  máximo de tamaño permitido",
                        true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
            }
        } else {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "DEMASIADOS ARCHIVOS ADJUNTOS",
                    "Tres archivos adjuntos como máximo", "Se ha superado el número máximo de archivos adjuntos permitidos",
                    true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        }
    }

    /**
     * Existing rows only keep whole KB, so they are turned back into bytes (×1024), while new
     * files use exact byte lengths. For example, a 3000 KB row plus a 2,200,000-byte file gives
     * 3,072,000 + 2,200,000 = 5,272,000 bytes; divided by 1024 that is 5148, which is more than
     * 5120, so the result is true.
     */
    private boolean totalSuperaLimiteTamano(List<File> files) {
        boolean superaLimite = false;
        long totalLength = 0;
        if (fileObservableList != null && !fileObservableList.isEmpty()) {
            for (int i = 0; i < fileObservableList.size(); i++) {
                // The stored size strings come from String.valueOf of a long division, so
                // Integer.valueOf parses them.
                totalLength += (Integer.valueOf(fileObservableList.get(i).getTamanoArchivo().getValue()) * 1024);
            }
        }
        for (File file : files) {
            totalLength += file.length();
        }
        if ((totalLength / 1024) > 5120)
            superaLimite = true;
        return superaLimite;
    }

    /**
     * Matching is exact and case-sensitive on the file name only, so the same name in a different
     * folder counts as a duplicate.
     */
    private boolean existeFicheroAdjunto(String nombreFile) {
        boolean existe = false;
        if (fileObservableList != null && !fileObservableList.isEmpty())
            existe = fileObservableList.stream().anyMatch(documento -> documento.getNombreArchivo().getValue().equals(nombreFile));
        return existe;
    }

    /**
     * The second setTitle replaces the first. The dialog opens in configuration route 1 only when
     * the incendio button is visible, so the copied template is easy to find. The method returns
     * null when the user cancels.
     */
    private List<File> openFileChooser() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Seleccione ruta");
        final String[] extensionesWord = {"*.doc", "*.docx", "*.docm", "*.dotx", "*.dotm"};
        final String[] extensionesImagen = {"*.jpg", "*.png", "*.gif"};
        final String[] extensionesPdf = {"*.pdf"};
        final String[] extensionesExcel = {"*.xlsx", "*.xlsm", "*.xlsb", "*.xltx", "*.xltm", "*.xls", "*.xlt", "*.xls", "*.xml", "*.xlam", "*.xla", "*.xlw"};
        fileChooser.setTitle("Seleccione los archivos que desea adjuntar");
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Word: (" + String.join(", ", extensionesWord) + ")", extensionesWord));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Imágenes: (" + String.join(", ", extensionesImagen) + ")", extensionesImagen));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("PDFs: (" + String.join(", ", extensionesPdf) + ")", extensionesPdf));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Excel: (" + String.join(", ", extensionesExcel) + ")", extensionesExcel));
        if (documentoIncendio.isVisible()) {
            ConfiguracionService configuracionService = new ConfiguracionService();
            fileChooser.setInitialDirectory(new java.io.File(configuracionService.recuperarRutaConfiguracionPorID(1).getRuta()));
        }
        return fileChooser.showOpenMultipleDialog(null);
    }

    /**
     * Returns false for a null or empty list, or as soon as a file does not exist or has a blank
     * path; files checked before a bad one are still logged.
     */
    private boolean checkFileList(List<File> files) {
        boolean result = true;
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                if (!file.exists() || StringUtils.isBlank(file.getAbsolutePath())) {
                    result = false;
                    break;
                } else {
                    LOGGER.info("Ruta del fichero: " + file.getAbsolutePath());
                    LOGGER.info("Nombre del fichero: " + file.getName());
                    LOGGER.info("Tamaño del fichero: " + file.length() / 1024 + " Kilobytes");
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The parameter shadows the table field of the same name. The whole DocumentosAdjuntos is
     * replaced with a new one and refilled from the rows, so removed rows disappear from
     * tasacionHC.
     */
    private void guardarAdjuntos(final ObservableList<TablaArchivo> tablaArchivos) {
        MainApp.tasacionHC.setDocumentosAdjuntos(new DocumentosAdjuntos());
        // When tipologia is 2, the joint sheet gets the same object reference, so the rows added
        // below appear in both.
        if (MainApp.tipologia == 2) {
            MainApp.tasacionHCConjunta.setDocumentosAdjuntos(MainApp.tasacionHC.getDocumentosAdjuntos());
        }
        if (tablaArchivos != null && !tablaArchivos.isEmpty()) {
            for (TablaArchivo tablaArchivo : tablaArchivos) {
                DocumentoAdjunto adjunto = new DocumentoAdjunto();
                adjunto.setNombreFile(tablaArchivo.getNombreArchivo().get());
                adjunto.setFile(tablaArchivo.getArchivo());
                MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto().add(adjunto);
                // When the incendio document is among the rows, validations run again and the
                // parent's buttons are refreshed; hojaCampoController must have been set through
                // init or the setter before this point.
                if (tablaArchivo.getNombreArchivo().get().equals(nombreFicheroIncendio)) {
                    final Validador validador = new Validador("", 0);
                    validador.ejecutarValidaciones();
                    hojaCampoController.botonesValidacion();
                }
            }
        }
    }

    /**
     * A null or empty list leaves the current rows untouched. The displayed size is recomputed
     * from the stored byte length in whole KB.
     */
    private void cargarAdjuntos(final List<DocumentoAdjunto> listaDocumentosAdjuntos) {
        if (listaDocumentosAdjuntos != null && !listaDocumentosAdjuntos.isEmpty()) {
            fileObservableList.clear();
            for (DocumentoAdjunto doc : listaDocumentosAdjuntos) {
                fileObservableList.add(new TablaArchivo(doc.getNombreFile(), String.valueOf(doc.getFile().length / 1024), doc.getFile()));
            }
            tablaArchivos.setItems(fileObservableList);
        }
    }

    /**
     * In consultation mode the panes are disabled and the two buttons get the grey style instead
     * of the green one; the remove call before each add keeps only one of the two classes on a
     * button.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        principal.setDisable(ConstantesEntorno.aperturaConsulta);
        tabla.setDisable(ConstantesEntorno.aperturaConsulta);
        contenedorListadoArchivos.setDisable(ConstantesEntorno.aperturaConsulta);
        if (Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta)) {
            seleccionarMasArchivos.getStyleClass().remove("fondoColorVerde");
            seleccionarMasArchivos.getStyleClass().add("fondoColorGris3");
            eliminarArchivo.getStyleClass().remove("fondoColorVerde");
            eliminarArchivo.getStyleClass().add("fondoColorGris3");
        } else {
            seleccionarMasArchivos.getStyleClass().remove("fondoColorGris3");
            seleccionarMasArchivos.getStyleClass().add("fondoColorVerde");
            eliminarArchivo.getStyleClass().remove("fondoColorGris3");
            eliminarArchivo.getStyleClass().add("fondoColorVerde");
        }
        // The test runs on the text of the whole notice list, so "00235" appearing anywhere in
        // that text makes the incendio button visible.
        if (MainApp.oListAvisos.toString().contains("00235"))
            documentoIncendio.setVisible(true);
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
        // The view opens directly on the list container with principal hidden, so existing
        // attachments are visible straight away.
        MainApp.setObjectController(this);

        principal.setVisible(false);
        tabla.setVisible(false);
        contenedorListadoArchivos.setVisible(true);

        nombreArchivo.setCellValueFactory(cellData -> cellData.getValue().getNombreArchivo());
        tamanoArchivo.setCellValueFactory(cellData -> cellData.getValue().getTamanoArchivo());

        tablaArchivos.getStyleClass().add("tablaSinContenido");
        tablaArchivos.setPlaceholder(new Label("Tabla sin contenido"));

        // Attachments already on the sheet are loaded into the table, so a later guardarAdjuntos
        // keeps them.
        if (MainApp.tasacionHC != null && MainApp.tasacionHC.getDocumentosAdjuntos() != null) {
            cargarAdjuntos(MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto());
        }
    }

    /**
     * Stores the parent controller that guardarAdjuntos calls after the incendio document is
     * attached.
     */
    public void init(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public HojaCampoController getHojaCampoController() {
        return hojaCampoController;
    }

    public void setHojaCampoController(HojaCampoController hojaCampoController) {
        this.hojaCampoController = hojaCampoController;
    }
}
