/*
 * Drives a JavaFX screen that applies one set of signature data to several field sheets (Entorno
 * rows) at once and saves it to each of them. The FXML loader calls initialize, which resets the
 * shared MainApp.tasacionHC with a fresh Firma and installs listeners and length limits. The
 * caller must then call setMainApp and init with the selected rows, which fill the table, the
 * combos and the perito signature canvases. Saving runs in a background Task: grabarHoja builds
 * objFirma from the form, loads every sheet with its own copy, validates them and writes them in
 * one transaction, reporting through Platform.runLater. Much state is shared through MainApp
 * static fields: tasacionHC, the error, warning and observation lists, and the firmaConjunta flag.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.model.TasacionHCPropiedades;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.encargos.service.converter.TasacionDetalleConverter;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;
import agro.tasclient.hojaCampo.observaciones.ObservacionesController;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.validaciones.ValidacionBean;
import agro.tasclient.hojaCampo.validaciones.ValidacionListaService;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.AutoCompleteComboBoxListener;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.Firma;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;

import javax.xml.bind.JAXBContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoFirmaConjuntaController implements Initializable {

    /**
     * POPUP_FIRMAR_HC is resolved with MainApp.class.getResource, where the leading slash makes
     * the path absolute on the classpath rather than relative to MainApp's package.
     */
    private final String PATH_VIEW = "/agro/tasclient/hojaCampo/view/";
    private final String PATH_POPUP = PATH_VIEW + "dialog/";

    /* VIEWS */
    private final String POPUP_MENSAJE_HOJACAMPO = PATH_POPUP + "MensajeHojaCampo.fxml";
    /**
     * Both firma dialogs live under PATH_POPUP, while the summary and alert views sit directly
     * under PATH_VIEW.
     */
    private final String POPUP_FIRMAR_HC = PATH_POPUP + "HojaCampoDialog_FirmaConjunta.fxml";
    private final String POPUP_FIRMAR_CONFORME_HC = PATH_POPUP + "HojaCampoDialog_FirmaConforme.fxml";
    private final String POPUP_FIRMA_CONJUNTA_RESUMEN = PATH_VIEW + "HojaCampo_FirmaConjuntaResumen.fxml";
    private final String POPUP_MENSAJE_ALERTAS_VALIDACIONES = PATH_VIEW + "HojaCampo_Alertas.fxml";

    /**
     * Signer identity fields; validacionCampos stores each field's configured length in its
     * userData, and generarObjFirma copies their text into objFirma.
     */
    @FXML private JFXTextField nombreApellidos;
    @FXML private TextField nombreApellidosAsegurado;
    @FXML private JFXTextField nif;
    @FXML private JFXTextField telefono;
    @FXML private JFXTextField confirmacionTelefono;
    @FXML private JFXTextField email;
    @FXML private JFXTextField confirmacionEmail;
    @FXML private DatePicker fechaTasacion;
    @FXML private JFXTextField localidad;
    @FXML private TextField nombrePeritoPpal;
    @FXML private TextField nombrePeritoSecun;
    @FXML private TextField nifPeritoPpal;
    @FXML private TextField nifPeritoSecun;
    @FXML private TextField codigoPeritoPpal;
    @FXML private TextField codigoPeritoSecun;
    @FXML private TextField firmaHC;
    @FXML private TextField firmaHoja;
    @FXML private TextField firmaParcela;
    @FXML private TextField firmaTipoCapital;
    @FXML private TextField firmaAmbito;
    @FXML private TextField firmaPRE;
    @FXML private TextField firmaPRF;
    @FXML private TextField firmaKgPerdidos;
    @FXML private JFXComboBox<String> firmaReduccionPRE;
    @FXML private TextField firmaProdAseguradaInGe;
    @FXML private TextField firmaUnidadMedidaInGe;
    @FXML private TextField firmaCapProductivaInGe;
    @FXML private TextField firmaProdAseguradaInst;
    @FXML private TextField firmaUnidadMedidaInst;
    @FXML private TextField firmaValorAsegurableInst;
    /**
     * Its state becomes chkFirma "S" or "N" in generarObjFirma; establecerCondicionesFirma clears
     * and disables it whenever comboFirma holds "No".
     */
    @FXML private CheckBox chequeoFirmaCheckBox;

    /**
     * initDraw paints these canvases white; loadValues and setOutFirma then draw signature images
     * scaled to the full canvas size.
     */
    @FXML private Canvas canvasFirmaPpal;
    @FXML private Canvas canvasFirmaAsegurado;
    @FXML private Canvas canvasFirmaSecun;

    @FXML private Pane pane1;
    @FXML private Pane pane2;
    @FXML private Pane pane3;

    /**
     * comboDatosFirmantes picks who signs, comboFirma holds "Si" or "No", and comboConforme's
     * options are rebuilt by cargaComboConforme from comboFirma's value.
     */
    @FXML private JFXComboBox<String> comboDatosFirmantes;
    @FXML private JFXComboBox<String> comboFirma;
    @FXML private JFXComboBox<String> comboConforme;

    /**
     * Shows the selected rows; clicking a row toggles its seleccionar flag, which the row factory
     * turns into a highlight.
     */
    @FXML private TableView<Entorno> firmaTabla;
    @FXML private ImageView firmaPeritoSecun;
    @FXML private Label lblAsegurado;

    @FXML private TableColumn<Entorno,String> hojaCampo;
    @FXML private TableColumn<Entorno,String> referencia;
    @FXML private TableColumn<Entorno,String> hoja;
    @FXML private TableColumn<Entorno,String> parcela;
    @FXML private TableColumn<Entorno,String> tipoCapital;

    @FXML private HBox panelDatosFirma;
    /**
     * establecerCondicionesFirma shows sinFirmar only when the sheet is signed, and it hides
     * firmado in both branches.
     */
    @FXML private Pane sinFirmar;
    @FXML private Pane firmado;

    @FXML private Label labelEspecieCausante;

    @FXML private TextArea observacionesFirma;

    /* Botones Error/Aviso */
    @FXML private Pane especieCausante;
    /**
     * botonesValidacion shows these buttons only when the matching MainApp list is non-empty and
     * writes a two-digit count into the labels.
     */
    @FXML private Pane botonErrores;
    @FXML private Pane botonAvisos;
    @FXML private Label numeroErrores;
    @FXML private Label numeroAvisos;

    /**
     * Shown whenever conforme is not "Si", that is for "No" and for the empty value.
     */
    @FXML private ImageView imgLupa;

    /**
     * Filled once in loadValues from PerfilService; only perito types "1" and "2" are used from
     * it.
     */
    private List<Perito> listadoPeritosTotal;
    /**
     * Set by initDraw; setOutFirma and establecerCondicionesFirma draw on or clear them
     * afterwards.
     */
    private GraphicsContext gc1, gc2, gcAsegurado;
    /**
     * peritoPpal is the last perito of tipo "1"; peritoSecun is the last perito of tipo "2" whose
     * fBaja is null, or null if there is none.
     */
    private Perito peritoPpal, peritoSecun;
    private AnchorPane page;
    /**
     * The images last drawn on each canvas; firmarHC hands the matching one to the dialog so it
     * can show the current signature.
     */
    private Image imagenFirmaSecun, imagenFirmaPpal, asegurado;
    private ObservacionesController observacionesController;
    /**
     * The row last clicked in firmaTabla, kept even when the click unflagged it; loadTasacionHC
     * needs it to open the summary.
     */
    private Entorno entornoSeleccionado;
    private Stage stageFirmaConjuntaResumen;
    private static final Logger LOGGER = Logger.getLogger(HojaCampoFirmaConjuntaController.class);
    /**
     * Set from outside through setObservacionesNoConforme; generarObjFirma appends a newline and
     * stores it, or null when it is blank.
     */
    private String observacionesNoConforme = "";
    /**
     * Held by reference: the table shows this same list, and cargarTasacionHC iterates it at save
     * time.
     */
    private ObservableList<Entorno> itemsSelected;
    /**
     * Byte snapshots of the perito canvases taken by ImagenUtils.transformarImagenCanvas after
     * each redraw.
     */
    private ByteArrayOutputStream firmaPpal, firmaSecun;
    /**
     * One Firma filled by generarObjFirma and given to the firma dialog by reference;
     * cargarTasacionHC gives each sheet a copy rather than this instance.
     */
    private Firma objFirma;
    /**
     * True when all selected rows share the insured's NIF; it adds "Asegurado" to the signer combo
     * and makes the first row's name and NIF the default signer.
     */
    private boolean nifAseguradosIguales;
    /**
     * Stage references kept so the hide methods can close the popups later.
     */
    private Stage mensajeHojaCampo, alertasStage;

    private MainApp mainApp;
    private Stage verFirmaHC;

    @FXML private Label lblTelefono, lblEmail;

    public HojaCampoFirmaConjuntaController(){
        observacionesController = new ObservacionesController();
        objFirma = new Firma();
    }

    /**
     * Runs after injection but before setMainApp and init, so itemsSelected and mainApp are still
     * null here. It replaces MainApp.tasacionHC with an empty sheet whose Firma is dated today, so
     * that the listeners and loadValues can call getFirma() without a null check.
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

        // grabarHoja later casts MainApp.getObjectController() back to this class for the success
        // popup, so this registration must stay.
        MainApp.setObjectController(this);

        /* Reseteamos TasacionHC */
        MainApp.tasacionHC =  new TasacionHC();
        MainApp.tasacionHC.setFirma(new Firma());
        MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());

        // The listeners are installed before loadValues fills the combos, so filling them in init
        // already fires them; for example, selecting the first signer clears the contact fields
        // and sets lblAsegurado.
        loadListeners();
        // Needs every looked-up key in HojaCampoController's property map; a missing one makes the
        // getLongitud call throw and aborts initialize.
        validacionCampos();
        // Stays true until valoresIniciales resets it after a save has been acknowledged with
        // reiniciar true.
        MainApp.firmaConjunta = true;
        MainApp.vista = "";
    }

    /**
     * Must run after setMainApp, since it calls mainApp.getRootController(). When
     * nifAseguradosIguales is true, itemsSelected must not be empty, because loadValues reads its
     * first element. The row factory is installed after the values load, and the columns after
     * that.
     */
    public void init(ObservableList<Entorno> itemsSelected, boolean nifAseguradosIguales) {
        this.itemsSelected = itemsSelected;
        this.nifAseguradosIguales = nifAseguradosIguales;

        firmaTabla.setItems(itemsSelected);
        loadValues();
        rowsChangeBackgroundColor();
        addColumnsToTable();

        // Clears every row's flag so no row starts highlighted; the refresh that follows makes the
        // reused rows rerun updateItem with the cleared flags.
        itemsSelected.stream().forEach((item) -> item.setSeleccionar(false));

        firmaTabla.refresh();

        // Sets the breadcrumb and enables the root Save action, which reaches guardarHojaCampo
        // through the controller registered on the next line.
        mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaFirmaConjunta(), "Firma Conjunta");
        mainApp.getRootController().deshabilitarGuardar(false);
        mainApp.setObjHojaCampoFirmaConjuntaController(this);
    }

    @FXML
    private void firmarHC(MouseEvent e){
        try{
            /* Cargamos el FXML y el controlador */
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(MainApp.class.getResource(POPUP_FIRMAR_HC));
            page = loader.load();

            /* Creamos un nuevo Stage */
            verFirmaHC = new Stage();

            /* Modalidad  y estilo del stage */
            verFirmaHC.centerOnScreen();
            verFirmaHC.initModality(Modality.WINDOW_MODAL);
            verFirmaHC.initOwner(mainApp.getPrimaryStage());
            verFirmaHC.setResizable(false);
            verFirmaHC.initStyle(StageStyle.UNDECORATED);

            /* Escena */
            Scene scene = new Scene(page);
            // The initial pointer location is overwritten on the first press; after that, punto
            // holds the offset from the pointer to the window origin.
            final Point punto = MouseInfo.getPointerInfo().getLocation();
            verFirmaHC.centerOnScreen();

            /* Agregar movimiento */
            page.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Example: window at x=100 pressed at screen x=130 gives punto.x=-30, so
                    // dragging the pointer to 200 moves the window to 170.
                    punto.x = (int) verFirmaHC.getX() - (int) event.getScreenX();
                    punto.y = (int) verFirmaHC.getY() - (int) event.getScreenY();
                }
            });
            page.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    verFirmaHC.setX(event.getScreenX() + punto.x);
                    verFirmaHC.setY(event.getScreenY() + punto.y);
                }
            });

            /* Inicializamos el controlador del dialogo */
            HojaCampoDialogFirmaConjuntaController controller = loader.getController();

            // The dialog is initialised before it receives the starting image, the shared Firma
            // and the callbacks.
            controller.init();
            // True when the source's class is ImageView or one of its superclasses; a subclass of
            // ImageView takes the else branch and opens on the insured signature.
            if (e.getSource().getClass().isAssignableFrom(ImageView.class)) {
                ImageView img = (ImageView) e.getSource();

                // An ImageView whose id matches none of the three names gets no starting image.
                if (img.getId().equals("firmaPeritoPpal")) {
                	
                    controller.setOutFirma(imagenFirmaPpal, "principal");

                } else if (img.getId().equals("firmaPeritoSecun")) {
                	
                    controller.setOutFirma(imagenFirmaSecun, "secundario");

                } else if (img.getId().equals("firmaAsegurado")) {

                    controller.setOutFirma(asegurado, "asegurado");
                }
                
            }
            else{
            	controller.setOutFirma(asegurado, "asegurado");
            }
            controller.setObjFirma(objFirma);
            controller.setHojaCampoFirmaConjuntaController(this);
            // Introducimos el main
            controller.setMainApp(mainApp);

            // Applies the same stylesheet the main window uses, so the dialog follows the selected
            // theme.
            scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado); //metemos la ruta del css
            verFirmaHC.setScene(scene);
            verFirmaHC.show();

        }catch (IOException ex){
            ex.printStackTrace();
        }

    }

    @FXML
    private void consultarResumenEvent(){

        if(loadTasacionHC()){
            LOGGER.debug("Tasaci\u00f3n HC cargada correctamente");

            HojaCampoFirmaConjuntaResumenController resumenController = new HojaCampoFirmaConjuntaResumenController();

            stageFirmaConjuntaResumen = PopupUtils.showPopUpGeneric(POPUP_FIRMA_CONJUNTA_RESUMEN, new Stage(), mainApp, -1, -1,
                this, resumenController, null, false, "", null, "init");

        }

    }

    @FXML
    private void salirHojaCampo() {

        try {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "salirCrearHojaCampo");
            mainApp.getRootController().mostrarPopUpSalirHC();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @FXML
    private void showPopUpAlertasErrores() {

        HojaCampoAlertasValidacionesController controller = new HojaCampoAlertasValidacionesController();

        alertasStage = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ALERTAS_VALIDACIONES, new Stage(), RootController.mainApp, 
                -1.0, -1.0, this, controller, MainApp.oListErrores, false, "Alertas Errores", null, "init");
    }

    @FXML
    private void showPopUpAlertasAvisos() {

        HojaCampoAlertasValidacionesController controller = new HojaCampoAlertasValidacionesController();

        alertasStage = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ALERTAS_VALIDACIONES, new Stage(), RootController.mainApp, 
                -1.0, -1.0, this, controller, MainApp.oListAvisos, false, "Alertas Avisos", null, "init");
    }

    /**
     * Runs on the Task's background thread, so every UI effect is queued through
     * Platform.runLater. The steps are chained and each one stops the chain on failure: build
     * objFirma from the form, load the sheets with their own copies, validate all of them, then
     * write them in one transaction. Each failing branch queues one error alert naming the step
     * that failed.
     */
    private void grabarHoja() {
        
    	if (generarObjFirma()) {
            Set<TasacionHC> tasaciones = cargarTasacionHC(objFirma);

            // Null means loading threw; an empty set means there were no rows to load. Both lead
            // to the load-error alert.
            if (tasaciones != null && tasaciones.size() > 0) {
                if (runValidaciones(tasaciones)) {
                    if (updateTasacionHC(tasaciones)) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {

                                // mostrar popup mensaje
                                MensajeController controller = new MensajeController();
                                // The popup's parent controller is this instance, found through
                                // MainApp.getObjectController as registered in initialize.
                                mensajeHojaCampo = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_HOJACAMPO, new Stage(), mainApp,
                                -1, -1, (HojaCampoFirmaConjuntaController) MainApp.getObjectController(), controller,
                                "Grabaci\u00f3n HC realizada correctamente", false, "Mensaje Encargo", mainApp, "init");

                            }
                        });

                    } else {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "Error", "Error",
                                "Error al actualizar la base de datos", true, null, getClass().getResource(
                                MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

                            }
                        });

                    }

                } else {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            // After a validation failure, the observations box is rebuilt and the
                            // error and warning buttons show the new counts from the MainApp
                            // lists.
                            AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "Error", "Error", "Hoja de campo con errores.", true, null,
                                getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

                            cargarObjFirmaConjuntaObservaciones();
                            botonesValidacion();

                        }
                    });
                }

            } else {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "Error", "Error", "Error al cargar la hoja de campo",
                            true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                    }
                });
            }

        } else {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "Error", "Error", "Error al generar la firma", true, null,
                        getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
                }
            });
        }
    }

    @FXML
    public void guardarHojaCampo() {
        TransactionManager.INSTANCE.close();

        Task<Object> tarea = new Task<Object>() {
                 @Override
                protected Void call() throws Exception {
                     Thread.sleep(1000);
                     grabarHoja();
                     TransactionManager.INSTANCE.close();
                     return null;
                }
        };

        mainApp.taskProgressBar(tarea);
    }

    @FXML
    private String numericValidation(KeyEvent event){
        return ValidacionPeritoUtils.numericValidation(event);
    }

    @FXML
    private void showPopUpConforme() {
        HojaCampoDialogFirmaConformeController controller = new HojaCampoDialogFirmaConformeController();
        verFirmaHC = PopupUtils.showPopUpGeneric(POPUP_FIRMAR_CONFORME_HC, new Stage(), RootController.mainApp, 488,
        401, this, controller, MainApp.tasacionHC.getFirma().getObservacionesNoconforme(), false, "Conforme popup", null, "init");
    }

    /**
     * Highlights rows whose Entorno has seleccionar true and keeps at most one flag set through
     * the selection listener. Table rows are reused for different items, so updateItem must reset
     * the style in its else branch; otherwise a recycled row would keep another item's highlight.
     */
    private void rowsChangeBackgroundColor() {
    	
    	firmaTabla.setRowFactory(new Callback<TableView<Entorno>, TableRow<Entorno>>(){

    	//Hay que regresar un TableRow
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public TableRow<Entorno> call(TableView<Entorno> param) {
			return new TableRow<Entorno>() {
				
				@Override
				protected void updateItem(Entorno item,boolean empty) {

					super.updateItem(item,empty);
					if (item != null && item.isSeleccionar()) {
						getStyleClass().remove("fondoColorPrincipal");
						getStyleClass().add("fondoColorVerde3");
						// An inline style takes precedence over stylesheet rules, so this colour
						// wins over the style classes; theme 2 gets its own background.
						if (MainApp.estiloSeleccionado == 2) {
							this.setStyle(" -fx-font-weight: bold;  -fx-background-color: #BBBBAA;");	
						}else {
							this.setStyle(" -fx-font-weight: bold;  -fx-background-color: #D6EEDD;");
						}						
					} else {
						getStyleClass().removeAll("fondoColorVerde3");
						this.setStyle("");
					}
				}
				
			};
		}
    	
    });
 
        // Choosing a row flags it and clears the previous row's flag. Example: click A and A is
        // flagged; click B and B is flagged while A is cleared. A row that is already flagged when
        // it becomes selected is unflagged instead.
        firmaTabla.getSelectionModel().selectedItemProperty().addListener((observable, entornoAnterior, entornoNuevo) -> {
            if (entornoNuevo != null) {
            	
            	if(entornoNuevo.isSeleccionar()){
            		entornoNuevo.setSeleccionar(false);
            	}else{
            		entornoNuevo.setSeleccionar(true);
            		if(entornoAnterior != null) {
            			entornoAnterior.setSeleccionar(false);
            		}
            	}
            	this.entornoSeleccionado = entornoNuevo;
                firmaTabla.refresh();
            }
        });
    }

    /**
     * Gives each of the three canvases a white background over its full size and keeps the
     * GraphicsContexts for later drawing. It must run before any drawImage on gc1, gc2 or
     * gcAsegurado, which is why loadValues calls it before drawing the perito signatures.
     */
    private void initDraw() {

        double width, height;

        width = canvasFirmaPpal.getWidth();
        height = canvasFirmaPpal.getHeight();

        gc1 = canvasFirmaPpal.getGraphicsContext2D();
        gc1.setFill(Color.WHITE);
        gc1.setStroke(Color.BLACK);
        gc1.setLineWidth(1);
        gc1.fill();
        gc1.strokeRect(0, 0, width, height);

        gc1.clearRect(0, 0, canvasFirmaPpal.getWidth(), canvasFirmaPpal.getHeight());

        gc1.fillRect(0, 0, canvasFirmaPpal.getWidth(), canvasFirmaPpal.getHeight());

        /*
         * SECUNDARIO
         */
        width = canvasFirmaSecun.getWidth();
        height = canvasFirmaSecun.getHeight();

        gc2 = canvasFirmaSecun.getGraphicsContext2D();
        gc2.setFill(Color.WHITE);
        gc2.setStroke(Color.BLACK);
        gc2.setLineWidth(1);
        gc2.fill();

        gc2.strokeRect(0, 0, width, height);

        gc2.clearRect(0, 0, canvasFirmaSecun.getWidth(), canvasFirmaSecun.getHeight());

        gc2.fillRect(0, 0, canvasFirmaSecun.getWidth(), canvasFirmaSecun.getHeight());

        width = canvasFirmaAsegurado.getWidth();
        height = canvasFirmaAsegurado.getHeight();

        gcAsegurado = canvasFirmaAsegurado.getGraphicsContext2D();
        gcAsegurado.setFill(Color.WHITE);
        gcAsegurado.setStroke(Color.BLACK);
        gcAsegurado.setLineWidth(1);
        gcAsegurado.fill();

        gcAsegurado.strokeRect(0, 0, width, height);

        gcAsegurado.clearRect(0, 0, canvasFirmaAsegurado.getWidth(), canvasFirmaAsegurado.getHeight());

        gcAsegurado.fillRect(0, 0, canvasFirmaAsegurado.getWidth(), canvasFirmaAsegurado.getHeight());

    }

    /**
     * Decodes the bytes through ImagenUtils.cargarImagen and draws the image onto the canvas
     * chosen by tipo ("principal", "secundario" or "asegurado"). Any other tipo only decodes the
     * bytes. The perito canvases are then snapshotted into firmaPpal or firmaSecun. The insured
     * image is only drawn and remembered in asegurado. The image is drawn over whatever the canvas
     * already shows.
     */
    public void setOutFirma(byte[] data, String tipo) throws IOException {

        Image image = ImagenUtils.cargarImagen(data, 451, 311);

        if (tipo.equals("principal")) {
            if (gc1 != null) {
                gc1 = canvasFirmaPpal.getGraphicsContext2D();
            }

            // The source rectangle is the whole image and the target is the whole canvas, so the
            // image is stretched to the canvas's proportions whatever its own shape.
            gc1.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, (int) canvasFirmaPpal.getWidth(),
                (int) canvasFirmaPpal.getHeight());

            // The snapshot must follow the draw, so the stored bytes match what the canvas now
            // shows.
            firmaPpal = ImagenUtils.transformarImagenCanvas(canvasFirmaPpal);

            imagenFirmaPpal = image;

        } else if (tipo.equals("secundario")) {
            if (gc2 != null) {
                gc2 = canvasFirmaSecun.getGraphicsContext2D();
            }

            gc2 = canvasFirmaSecun.getGraphicsContext2D();
            gc2.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, (int) canvasFirmaSecun.getWidth(),
                (int) canvasFirmaSecun.getHeight());

            firmaSecun = ImagenUtils.transformarImagenCanvas(canvasFirmaSecun);

            imagenFirmaSecun = image;

        } else if (tipo.equals("asegurado")) {
            asegurado = image;

            if (gcAsegurado != null) {
                gcAsegurado = canvasFirmaAsegurado.getGraphicsContext2D();
            }

            gcAsegurado = canvasFirmaAsegurado.getGraphicsContext2D();
            gcAsegurado.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0,
                (int) canvasFirmaAsegurado.getWidth(), (int) canvasFirmaAsegurado.getHeight());
       }

    }

    /**
     * Closes whichever stage verFirmaHC last referred to; firmarHC, showPopUpConforme and the
     * comboConforme listener all reassign it, so the popup opened most recently among them is the
     * one hidden.
     */
    public void hidePopUpFirma(){
        PopupUtils.hidePopUpGeneric(verFirmaHC);
    }

    /**
     * Called once from init: the combos are filled with addAll and never cleared, so a second call
     * would duplicate their entries. It dates the signature today, fills the signer and signed
     * combos, loads the peritos and draws their stored signatures. Any exception is printed and
     * stops the rest of the loading; with no perito of tipo "1", peritoPpal stays null and loading
     * stops at the drawing step.
     */
    private void loadValues() {

        try {
            MainApp.tasacionHC.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
            fechaTasacion.setValue(Utils.dateNullCheckWithoutTimeToLocalDate(MainApp.tasacionHC.getFirma().getFechaFirma()));
            comboDatosFirmantes.getItems().addAll("Representante", "Tomador");
            comboDatosFirmantes.getSelectionModel().selectFirst();

            /* Cuando NIF asegurados sean iguales en los encargos */
            if (nifAseguradosIguales){
                // Inserting at index 0 and selecting it again fires the signer listener with
                // "Asegurado", which fills the name and NIF; the three lines that follow set the
                // same values directly.
                comboDatosFirmantes.getItems().add(0, "Asegurado"); //meter asegurado al principio del combo
                comboDatosFirmantes.getSelectionModel().selectFirst();//seleccionar asegurado

                nombreApellidos.setText(itemsSelected.get(0).getNOMBRE_ASEGURADO());
                nombreApellidosAsegurado.setText(itemsSelected.get(0).getNOMBRE_ASEGURADO());
                nif.setText(itemsSelected.get(0).getNIF_ASEGURADO());
            }

            /* Estado Hoja Campo */
            comboFirma.getItems().addAll("Si", "No");

            // In this flow the Firma is the fresh one from initialize, whose firmado is null, so
            // the else branch runs and both the flag and the combo default to signed.
            if (MainApp.tasacionHC.getFirma().getFirmado() != null && !"".equals(MainApp.tasacionHC.getFirma().getFirmado().trim())) {

                if ("S".equals(MainApp.tasacionHC.getFirma().getFirmado())) {
                    comboFirma.setValue("Si");
                } else {
                    comboFirma.setValue("No");
                }
            }
            else{
                MainApp.tasacionHC.getFirma().setFirmado("S");
                comboFirma.getSelectionModel().selectFirst();

                comboFirma.setValue("Si");
            }

            new AutoCompleteComboBoxListener<>(comboConforme);
            cargaComboConforme();

            // By this point comboFirma has a value, which establecerCondicionesFirma requires
            // because it calls contains on that value.
            establecerCondicionesFirma();

            //Cargar datos peritos
            listadoPeritosTotal = new PerfilService().obtenerPeritos();

            // If several peritos share tipo "1", the last one wins; a tipo "2" perito with a
            // non-null fBaja is skipped.
            for (Perito perito : listadoPeritosTotal) {
                if ("1".equals(perito.getTipo())) {
                    peritoPpal = perito;

                    nombrePeritoPpal.setText(Utils.nullCheck(perito.getNombreApellidos()));
                    nifPeritoPpal.setText(Utils.nullCheck(perito.getNif()));
                    codigoPeritoPpal.setText(Utils.nullCheck(perito.getCodPerito()) + " " + Utils.nullCheck(perito.getDcPerito()));

                } else if ("2".equals(perito.getTipo()) && perito.getfBaja() == null) {
                    peritoSecun = perito;

                    nombrePeritoSecun.setText(Utils.nullCheck(perito.getNombreApellidos()));
                    nifPeritoSecun.setText(Utils.nullCheck(perito.getNif()));
                    codigoPeritoSecun.setText(Utils.nullCheck(perito.getCodPerito()) + " " + Utils.nullCheck(perito.getDcPerito()));
                }
            }

            initDraw();

            // The primary perito's stored signature is drawn on a canvas that initDraw has just
            // cleared, and then snapshotted into firmaPpal.
            imagenFirmaPpal = ImagenUtils.cargarImagen(peritoPpal.getFirma(), (int) canvasFirmaPpal.getWidth(),
                (int) canvasFirmaPpal.getHeight());

            gc1.drawImage(imagenFirmaPpal, 0, 0, imagenFirmaPpal.getWidth(), imagenFirmaPpal.getHeight(), 0, 0,
                (int) canvasFirmaPpal.getWidth(), (int) canvasFirmaPpal.getHeight());

            firmaPpal = ImagenUtils.transformarImagenCanvas(canvasFirmaPpal);

            // The secondary signature is optional; its ImageView is made visible only when such a
            // perito exists.
            if (peritoSecun != null) {

                imagenFirmaSecun = ImagenUtils.cargarImagen(peritoSecun.getFirma(), (int) canvasFirmaSecun.getWidth(),
                    (int) canvasFirmaSecun.getHeight());

                gc2.drawImage(imagenFirmaSecun, 0, 0, imagenFirmaSecun.getWidth(), imagenFirmaSecun.getHeight(), 0, 0,
                    (int) canvasFirmaSecun.getWidth(), (int) canvasFirmaSecun.getHeight());

                firmaPeritoSecun.setVisible(true);

                firmaSecun = ImagenUtils.transformarImagenCanvas(canvasFirmaSecun);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs keystroke filters from ValidacionPeritoUtils on each field and state-syncing
     * listeners on the observations box and the three combos. For nombreApellidos, the value
     * returned by letterValidation is also copied into nombreApellidosAsegurado, keeping the two
     * fields aligned as the user types.
     */
    private void loadListeners() {
    	
    	nombreApellidos.setOnKeyTyped((KeyEvent event) -> {
    		nombreApellidosAsegurado.setText(ValidacionPeritoUtils.letterValidation(event));
        });

        nif.setOnKeyTyped((KeyEvent event) -> {
        	ValidacionPeritoUtils.numericAndLetterUpperValidation(event);
        });

        email.setOnKeyTyped((KeyEvent event) -> {
        	ValidacionPeritoUtils.mailValidation(event);
        });
        
        confirmacionEmail.setOnKeyTyped((KeyEvent event) -> {
        	ValidacionPeritoUtils.mailValidation(event);
        });

        telefono.setOnKeyTyped((KeyEvent event) -> {
        	ValidacionPeritoUtils.numericValidation(event);
        });
        
        confirmacionTelefono.setOnKeyTyped((KeyEvent event) -> {
        	ValidacionPeritoUtils.numericValidation(event);
        });

        localidad.setOnKeyTyped((KeyEvent event) -> {
        	ValidacionPeritoUtils.letterValidation(event);
        });
        
        // On focus loss the text goes into objFirma, and objFirma becomes MainApp.tasacionHC's
        // Firma. After that, code on this screen that reads tasacionHC.getFirma() sees objFirma.
        observacionesFirma.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg, Boolean oldValue, Boolean newValue) {

                if (newValue == false) {
                    objFirma.setObservaciones(observacionesFirma.getText());
                    MainApp.tasacionHC.setFirma(objFirma);
                }
            }
        });
        
        // Also stores the text on focus loss, in whatever Firma MainApp.tasacionHC holds at that
        // moment.
        observacionesFirma.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg, Boolean oldValue, Boolean newValue) {
        
            	if (newValue == false) {
	  		           MainApp.tasacionHC.getFirma().setObservaciones(observacionesFirma.getText());
	
            	}
            }
        });
        
        // Any change of signer type clears the name, NIF and contact fields and shows the choice
        // in lblAsegurado. Only when the NIFs match are the fields refilled for "Asegurado" or
        // hidden for "Representante" and "Tomador". Otherwise they stay visible and empty.
        comboDatosFirmantes.valueProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            nombreApellidos.setText("");
            nombreApellidosAsegurado.setText("");
            nif.setText("");
            telefono.setText("");
            confirmacionTelefono.setText("");
            email.setText("");
            confirmacionEmail.setText("");
            lblAsegurado.setText(newValue);

            /* Cuando Nif Asegurado sean iguales en los encargos y se escoja Asegurado en el combo */
            if(nifAseguradosIguales && newValue.equals("Asegurado")){
                nombreApellidos.setText(itemsSelected.get(0).getNOMBRE_ASEGURADO());
                nombreApellidosAsegurado.setText(itemsSelected.get(0).getNOMBRE_ASEGURADO());
                nif.setText(itemsSelected.get(0).getNIF_ASEGURADO());

                telefono.setVisible(true);
                confirmacionTelefono.setVisible(true);
                email.setVisible(true);
                confirmacionEmail.setVisible(true);
                lblTelefono.setVisible(true);
                lblEmail.setVisible(true);

            } else if (nifAseguradosIguales && (newValue.equals("Representante") || newValue.equals("Tomador"))){
                telefono.setVisible(false);
                confirmacionTelefono.setVisible(false);
                email.setVisible(false);
                confirmacionEmail.setVisible(false);
                lblTelefono.setVisible(false);
                lblEmail.setVisible(false);
            }
        });

        // "No" marks the Firma non-conforme, opens the non-conforme dialog and shows the
        // magnifier. "Si" strips the stored non-conforme text from the box and marks conforme. The
        // empty value clears conforme and also opens the dialog. Inside these lambdas, this still
        // refers to the controller, so the dialog gets this class as its parent controller.
        comboConforme.valueProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {

           if (newValue != null) {

               if (newValue.equals("No")) {
                   MainApp.tasacionHC.getFirma().setConforme("N");

                   verFirmaHC = PopupUtils.showPopUpGeneric(HojaCampoFirmaConjuntaController.this.POPUP_FIRMAR_CONFORME_HC, new Stage(),
                   RootController.mainApp, 488,
                   401, this, new HojaCampoDialogFirmaConformeController(), MainApp.tasacionHC.getFirma().getObservacionesNoconforme(),
                   false, "Conforme popup", null, "init");

                   imgLupa.setVisible(true);

               } else if (newValue.equals("Si")) {
                   // Only the last occurrence of the stored text is removed, as literal text.
                   String noConforme = Utils.stringNullCheck(MainApp.tasacionHC.getFirma().getObservacionesNoconforme());
                   // Example: box "abc XY def XY" with stored "XY" gives inicio 11, so the text
                   // becomes "abc XY def " and the earlier "XY" stays.
                   int inicio = observacionesFirma.getText().lastIndexOf(noConforme);
                   if (inicio >= 0) {
                       observacionesFirma.setText(observacionesFirma.getText().substring(0, inicio) + observacionesFirma.getText().substring(inicio + noConforme.length()));
                   }
                   MainApp.tasacionHC.getFirma().setObservacionesNoconforme("");
                   MainApp.tasacionHC.getFirma().setConforme("S");
                   imgLupa.setVisible(false);

               } else {
                   MainApp.tasacionHC.getFirma().setConforme("");

                   verFirmaHC = PopupUtils.showPopUpGeneric(HojaCampoFirmaConjuntaController.this.POPUP_FIRMAR_CONFORME_HC, new Stage(),
                   RootController.mainApp, 488,
                   401, this, new HojaCampoDialogFirmaConformeController(), MainApp.tasacionHC.getFirma().getObservacionesNoconforme(),
                   false, "Conforme popup", null, "init");

                   imgLupa.setVisible(true);
               }
           }
        });

        // When the listener runs, comboFirma already holds newValue, so establecerCondicionesFirma
        // and cargaComboConforme read the new choice; the firmado flag is set before the conforme
        // combo is rebuilt.
        comboFirma.valueProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {

           establecerCondicionesFirma();
           if (newValue.equals("No")) {
               MainApp.tasacionHC.getFirma().setFirmado("N");
               cargaComboConforme();
           }
           else if(newValue.equals("Si")){
               MainApp.tasacionHC.getFirma().setFirmado("S");
               cargaComboConforme();
           }
        });

    }

    /**
     * Stores each field's configured length from HojaCampoController's property map in that
     * field's userData. The map is loaded first, so the lookups that follow find their entries.
     * Both confirmation fields reuse the limit of their main field, and nombreApellidosAsegurado
     * uses the same "nombreAsegurado" entry as nombreApellidos.
     */
    private void validacionCampos() {

        HojaCampoController.loadTasacionHCPropiedades();

        //Nombre y apellidos firmante
        TasacionHCPropiedades propiedades = HojaCampoController.mapTasacionHCPropiedades.get("nombreAsegurado");
        nombreApellidos.setUserData(propiedades.getLongitud());

        //NIF firmante
        TasacionHCPropiedades propiedadesNif = HojaCampoController.mapTasacionHCPropiedades.get("nif");
        nif.setUserData(propiedadesNif.getLongitud());

        //Email firmante
        TasacionHCPropiedades propiedadesEmail = HojaCampoController.mapTasacionHCPropiedades.get("email");
        email.setUserData(propiedadesEmail.getLongitud());

        //Email confirmacion firmante
        confirmacionEmail.setUserData(propiedadesEmail.getLongitud());

        //Movil firmante
        TasacionHCPropiedades propiedadesTelefono = HojaCampoController.mapTasacionHCPropiedades.get("telefonoMovil");
        telefono.setUserData(propiedadesTelefono.getLongitud());

        //Movil confirmacion firmante
        confirmacionTelefono.setUserData(propiedadesTelefono.getLongitud());

        //Localidad firmante
        TasacionHCPropiedades propiedadesLocalidad = HojaCampoController.mapTasacionHCPropiedades.get("localidad");
        localidad.setUserData(propiedadesLocalidad.getLongitud());

        //Obtener nombre firmante
        TasacionHCPropiedades propiedadesNombreAsegurado = HojaCampoController.mapTasacionHCPropiedades.get("nombreAsegurado");
        nombreApellidosAsegurado.setUserData(propiedadesNombreAsegurado.getLongitud());

        //Observaciones
        observacionesFirma.setUserData("1000");
    }
    
    /**
     * Each cell value is a read-only wrapper built from the Entorno's getter when the cell is
     * filled; firmaTabla.refresh() is what makes cells read the getters again.
     */
    private void addColumnsToTable() {

    	hojaCampo.setCellValueFactory(features -> {
            return new ReadOnlyStringWrapper(features.getValue().getHOJA_CAMPO());
         });
    	
        referencia.setCellValueFactory(features -> {
            return new ReadOnlyStringWrapper(features.getValue().getREFERENCIA_POLIZA());
         });

        hoja.setCellValueFactory(features -> {
            return new ReadOnlyStringWrapper(features.getValue().getN_HOJA());
         });
        
        parcela.setCellValueFactory(features -> {
            return new ReadOnlyStringWrapper(features.getValue().getN_PARCELA());
         });
        
        tipoCapital.setCellValueFactory(features ->{
            return new ReadOnlyStringWrapper(features.getValue().getT_CAPITAL());
         });
    }

    /**
     * Needs a clicked row: its HOJA_CAMPO and PLAN must parse as integers, or
     * NumberFormatException leaves this method uncaught. On success MainApp.tasacionHC becomes
     * that sheet and the method returns true. With no row clicked, an information alert appears
     * and it returns false.
     */
    private boolean loadTasacionHC() {

        if (entornoSeleccionado != null) {
            Identificador identificador = new Identificador();

            identificador.setHojaCampo(Integer.parseInt(entornoSeleccionado.getHOJA_CAMPO()));
            identificador.setPlan(Integer.parseInt(entornoSeleccionado.getPLAN()));
            identificador.setReferencia(entornoSeleccionado.getREFERENCIA_POLIZA());

            // The loaded sheet is read back from the service right after loading, and that sheet
            // replaces the screen's shared TasacionHC.
            HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, entornoSeleccionado.getESTADO_HC()); // Carga la hoja
            MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();

            return true;
        } else {
            AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "Aviso", "Aviso",
                "Seleccione una hoja de campo.", true, null,
                getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

            return false;
        }
    }

    /**
     * Valid only after consultarResumenEvent has opened the summary; before that the stage field
     * is null.
     */
    public void cerrarDialog() {
        stageFirmaConjuntaResumen.hide();
    }

    /**
     * Valid only after one of the alerts popups has been opened.
     */
    public void cerrarAlertas() {
        alertasStage.hide();
    }
    
    /**
     * With reiniciar true, it also resets the joint-signature state and returns to the entornos
     * list; with false it only closes the message.
     */
    public void hidePopupMensajeHojaCampo(boolean reiniciar) {
        PopupUtils.hidePopUpGeneric(mensajeHojaCampo);

        if (reiniciar) {
            valoresIniciales();
            mainApp.showEntornos();
        }
    }

    private void valoresIniciales() {
        MainApp.firmaConjunta = false;

        mainApp.getRootController().deshabilitarGuardar(true);
    }

    /**
     * Writes each sheet's XML and a TasacionDetalle row inside one transaction begun here; any
     * exception rolls everything back and returns false. One JAXBContext is built and reused for
     * all sheets. The estado of each row depends on the sheet's own chkFirma and on
     * MainApp.tasacionHC, which after runValidaciones holds the last sheet validated.
     */
    private boolean updateTasacionHC(Set<TasacionHC> tasaciones) {

        try {
            Boolean procesados = false;

            TransactionManager.INSTANCE.begin();

            JAXBContext jaxbContext = JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc");

            for (TasacionHC hc : tasaciones) {

                HojaCampoMapper hojaCampoMapper = DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class);

                hojaCampoMapper.crearTasacionesXML(hc.getIdentificador().getPlan(), hc.getIdentificador().getReferencia(), hc
                    .getCabecera().getAsegurado().getNif(), hc.getIdentificador().getHojaCampo(), HojaCampoJAXBService.INSTANCE
                    .TasacionHCToXML(hc, jaxbContext));

                /* Codificamos el TasacionDetalle */
                TasacionDetalleConverter tasacionDetalleConverter = new TasacionDetalleConverter();
                TasacionDetalle tasacionDetalle = tasacionDetalleConverter.tasacionHCATasacionDetalle(hc);

                // Estado de la hoja segun la firma
                int estado = 0;
                if ((MainApp.tasacionHC.getFirma().getFirmaAsegurado() == null && MainApp.tasacionHC.getFirma()
                    .getFirmado() != null) && MainApp.tasacionHC.getFirma().getFirmado().contains("S") && !Utils
                    .stringNullCheck(hc.getFirma().getChkFirma()).equals("S")) {

                    estado = 4;

                } else if (MainApp.tasacionHC.getFirma().getFirmaAsegurado() == null && !Utils.stringNullCheck(hc.getFirma()
                    .getChkFirma()).equals("S")) {
                    if ((MainApp.tasacionHC.getFirma().getFirmaAsegurado() == null && MainApp.tasacionHC.getFirma()
                        .getFirmado() != null) && MainApp.tasacionHC.getFirma().getFirmado().contains("N")) {

                        estado = 6;
                    }

                } else {
                    estado = 3;
                }

                tasacionDetalle.setEstado_hc(estado);
                hojaCampoMapper.crearTasacionesDetalle(tasacionDetalle);

                procesados = true;
            }

            // With an empty set there is no commit, yet the method still returns true; grabarHoja
            // only calls it with a non-empty set.
            if (procesados) {
                TransactionManager.INSTANCE.commit();
            }

            return true;

        } catch (Exception e) {
            LOGGER.error("Error al actualizar la base de datos");
            TransactionManager.INSTANCE.rollback();

            return false;
        }
    }

    /**
     * Each sheet in turn becomes MainApp.tasacionHC while a Validador restricted to six signature
     * checks runs, and the matching ValidacionBean metadata is registered again in the shared
     * ValidacionListaService list each round. Errors collect in MainApp.oListErrores across all
     * sheets. After duplicates are removed, any remaining error fails the whole set. The list is
     * not cleared here, so errors already in it before the call also count.
     */
    private boolean runValidaciones(Set<TasacionHC> tasaciones) {
        for (TasacionHC hc : tasaciones) {

            MainApp.tasacionHC = hc;
            Validador validador = new Validador("firmaConjunta", 0);
            validador.getListaValidaciones().clear();
            validador.getListaValidaciones()
                .add("agro.tasclient.hojaCampo.validaciones.clases.Validacion00028_CodigoPeritoConsorcio-00028");
            validador.getListaValidaciones()
                .add("agro.tasclient.hojaCampo.validaciones.clases.Validacion00041_EmailConfirmacion-00041");
            validador.getListaValidaciones()
                .add("agro.tasclient.hojaCampo.validaciones.clases.Validacion00098_NumeroMovilAsegurado-00098");
            validador.getListaValidaciones()
                .add("agro.tasclient.hojaCampo.validaciones.clases.Validacion00099_FechaFirmaSuperiorActual-00099");
            validador.getListaValidaciones()
                .add("agro.tasclient.hojaCampo.validaciones.clases.Validacion00100_SinLugarFirma-00100");
            validador.getListaValidaciones()
                .add("agro.tasclient.hojaCampo.validaciones.clases.Validacion00103_FirmaNif-00103");

            // The shared metadata list is cleared each round, so it holds exactly the six beans
            // added below while the validador runs.
            ValidacionListaService.INSTANCE.getListaValidaciones().clear();

            // All six beans share these package, tipo, prioridad, ambito and aplicable values;
            // only the class name, code and message differ.
            String paquete = "agro.tasclient.hojaCampo.validaciones.clases";
            String tipo = "T";
            String prioridad = "8";
            String ambito = "E";
            String aplicable = "N";

            ValidacionListaService.INSTANCE.getListaValidaciones()
                .add(new ValidacionBean(paquete, "Validacion00028_CodigoPeritoConsorcio", "00028", tipo, prioridad,
                    ambito, aplicable, "C\u00f3digo de Perito de Consorcio no v\u00e1lido."));

            ValidacionListaService.INSTANCE.getListaValidaciones()
                .add(new ValidacionBean(paquete, "Validacion00041_EmailConfirmacion", "00041", tipo, prioridad,
                    ambito, aplicable, "El e-mail indicado no coincide con el de confirmaci\u00f3n"));

            ValidacionListaService.INSTANCE.getListaValidaciones()
                .add(new ValidacionBean(paquete, "Validacion00098_NumeroMovilAsegurado", "00098", tipo, prioridad,
                    ambito, aplicable,
                    "El N\u00ba de Movil del Asegurado tiene un formato no v\u00e1lido en los datos de firma."));

            ValidacionListaService.INSTANCE.getListaValidaciones()
                .add(new ValidacionBean(paquete, "Validacion00099_FechaFirmaSuperiorActual", "00099", tipo, prioridad,
                    ambito, aplicable, "Fecha de firma incorrecta o superior a la actual."));

            ValidacionListaService.INSTANCE.getListaValidaciones()
                .add(new ValidacionBean(paquete, "Validacion00100_SinLugarFirma", "00100", tipo, prioridad,
                    ambito, aplicable, "Lugar de firma sin definir."));

            ValidacionListaService.INSTANCE.getListaValidaciones()
                .add(new ValidacionBean(paquete, "Validacion00103_FirmaNif", "00103", tipo, prioridad,
                    ambito, aplicable, "El NIF del firmante es incorrecto."));

            validador.ejecutarValidaciones();
        }

        Utils.deleteDuplicateItemsFromObservableList(MainApp.oListErrores);

        if (MainApp.oListErrores.size() > 0) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private boolean generarObjFirma() {

        try {
            objFirma.setNombreFirmante(nombreApellidos.getText());
            objFirma.setNifFirma(nif.getText());
            objFirma.setMovilAsegurado(Utils.stringToInteger(telefono.getText()));
            objFirma.setMovilAseguradoConfirmacion(Utils.stringToInteger(confirmacionTelefono.getText()));
            objFirma.setMailAsegurado(email.getText());
            objFirma.setMailAseguradoConfirmacion(confirmacionEmail.getText());
            objFirma.setChkFirma((chequeoFirmaCheckBox.isSelected()) ? "S" : "N");

            if(comboConforme.getValue().equals("")){
                objFirma.setConforme("");
            }
            else{
                objFirma.setConforme(comboConforme.getValue().substring(0, 1));
            }

            // LocalDate.toString yields yyyy-MM-dd, which matches the pattern, so the parsed Date
            // is midnight of that day in the default time zone.
            objFirma.setFechaFirma((fechaTasacion.getValue() != null) ? new SimpleDateFormat("yyyy-MM-dd").parse(fechaTasacion.getValue()
                .toString()) : null);
            objFirma.setFirmado(comboFirma.getValue().substring(0, 1));
            objFirma.setFirmante(comboDatosFirmantes.getValue());
            objFirma.setLugar(localidad.getText());
            // Blank text becomes null, other text gets a trailing newline. cargarTasacionHC
            // replaces this value in each sheet's copy anyway.
            objFirma.setObservaciones(StringUtils.isBlank(observacionesFirma.getText()) ? null : (observacionesFirma.getText() +
                "\n"));
            objFirma.setObservacionesNoconforme((StringUtils.isBlank(observacionesNoConforme) ? null : (observacionesNoConforme +
                "\n")));
            objFirma.setFirmante(comboDatosFirmantes.getValue());

            return true;

        } catch (ParseException pe) {
            LOGGER.error("Error al generar el objeto Firma");

            return false;
        }
    }

    /**
     * Loads each selected sheet and gives it its own copy of the firma, so the sheets do not share
     * one Firma instance. Any exception returns
     * null. Rows whose loaded sheets are equal collapse into one entry of the HashSet, and
     * iteration order is not the row order.
     */
    private Set<TasacionHC> cargarTasacionHC(Firma firma) {

        try {
            Identificador identificador;
            Firma firmaCopia;
            TasacionHC tasacionHC;

            // The row count is only a capacity hint; sheets that compare equal still collapse into
            // one entry.
            Set<TasacionHC> tasaciones = new HashSet<>(itemsSelected.size());

            for (Entorno item : itemsSelected) {
                identificador = new Identificador();

                identificador.setHojaCampo(Integer.parseInt(item.getHOJA_CAMPO()));
                identificador.setPlan(Integer.parseInt(item.getPLAN()));
                identificador.setReferencia(item.getREFERENCIA_POLIZA());

                HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, item.getESTADO_HC()); //Cargar Hoja Campo
                tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();

                // Clonar el objFirma para la HC destino
                firmaCopia = hacerCopiaObjFirma(firma);
                // The copy first takes the raw box text, and the next lines prepend the sheet's
                // stored text to it.
                firmaCopia.setObservaciones(StringUtils.isBlank(observacionesFirma.getText()) ? null : observacionesFirma
                    .getText());

                //Recuperamos las observaciones de base de datos
               String observacionesBD = Utils.stringNullCheck(tasacionHC.getFirma().getObservaciones()).replace("\n\n","\n");
                if (!StringUtils.isBlank(firmaCopia.getObservaciones())) {
                    observacionesBD += firmaCopia.getObservaciones() + "\n";
                }

                //obtenemos las observaciones correctas
                firmaCopia.setObservaciones(observacionesBD);
                // hacerCopiaObjFirma does not copy these five fields, so each sheet keeps its own
                // stored values for them instead of blanks.
                firmaCopia.setChkMetodoAlternativo(tasacionHC.getFirma().getChkMetodoAlternativo());
                firmaCopia.setChkFoto(tasacionHC.getFirma().getChkFoto());
                firmaCopia.setChkRevisionDocumentacion(tasacionHC.getFirma().getChkRevisionDocumentacion());
                firmaCopia.setCoeficienteHonorarios(tasacionHC.getFirma().getCoeficienteHonorarios());
                firmaCopia.setCodigoPeritoConsorcio(tasacionHC.getFirma().getCodigoPeritoConsorcio());

                tasacionHC.setFirma(firmaCopia);

                tasaciones.add(tasacionHC);
            }

            return tasaciones;

        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("Error en la carga de tasacionHC");

            return null;
        }
    }

    /**
     * Package-private so the validation-failure runnable in grabarHoja can call it on the FX
     * thread. It empties the observations box, asks observacionesController to regenerate the
     * observations, and finally puts objFirma's observaciones back into the box.
     */
    void cargarObjFirmaConjuntaObservaciones() {
        observacionesFirma.setText("");
        objFirma.getObservaciones();
        observacionesController.generarObservaciones();

        int numero = 1;
        String mensajeObservaciones = "";
        for (int i = 0; i < MainApp.oListObservaciones.size(); i++) {

            if (MainApp.oListObservaciones.size() - 1 == i) {
                if (!MainApp.oListObservaciones.get(i).equals(observacionesController.getDescriptivo("504"))) {
                    mensajeObservaciones += numero + " - " + MainApp.oListObservaciones.get(i);
                }
            } else {
                if (!MainApp.oListObservaciones.get(i).equals(observacionesController.getDescriptivo("504"))) {
                    mensajeObservaciones += numero + " - " + MainApp.oListObservaciones.get(i) + "\n";
                }
            }
            numero++;
        }

        if (observacionesNoConforme.length() > 0) {
            mensajeObservaciones = observacionesNoConforme + "\n" + mensajeObservaciones;
        }
        observacionesFirma.setText(objFirma.getObservaciones());
    }

    /**
     * Each count below 10 gets one leading zero, so 7 shows "07" and 12 shows "12"; an empty list
     * hides its button.
     */
    private void botonesValidacion() {
        if (MainApp.oListErrores.size() > 0) {
            this.botonErrores.setVisible(true);

            if (MainApp.oListErrores.size() < 10) {
                numeroErrores.setText(String.valueOf("0" + String.valueOf(MainApp.oListErrores.size())));
            } else {
                numeroErrores.setText(String.valueOf(MainApp.oListErrores.size()));
            }

        } else {
            this.botonErrores.setVisible(false);
        }

        if (MainApp.oListAvisos.size() > 0) {
            this.botonAvisos.setVisible(true);

            if (MainApp.oListAvisos.size() < 10) {
                numeroAvisos.setText(String.valueOf("0" + String.valueOf(MainApp.oListAvisos.size())));
            } else {
                numeroAvisos.setText(String.valueOf(MainApp.oListAvisos.size()));
            }

        } else {
            this.botonAvisos.setVisible(false);
        }

    }

    /**
     * Rebuilds the conforme options from comboFirma. When signed, only "Si" and "No" remain, the
     * value comes from the stored conforme and defaults to "Si". When unsigned, only "" remains
     * and conforme is cleared. Setting the value fires the comboConforme listener, so a change to
     * "No" or "" here also opens the non-conforme popup.
     */
    private void cargaComboConforme(){

        comboConforme.getItems().clear();
        comboConforme.getItems().addAll("", "Si", "No");

        if (comboFirma.getValue().equals("Si")) {
            comboConforme.getItems().remove("");

            if (MainApp.tasacionHC.getFirma().getConforme() != null && !"".equals(MainApp.tasacionHC.getFirma().getConforme()
                .trim())) {
                if (MainApp.tasacionHC.getFirma().getConforme().equals("S")) {
                    comboConforme.setValue("Si");
                    MainApp.tasacionHC.getFirma().setConforme("S");
                    imgLupa.setVisible(false);

                } else if (MainApp.tasacionHC.getFirma().getConforme().equals("N")) {
                    comboConforme.setValue("No");
                    MainApp.tasacionHC.getFirma().setConforme("N");
                    imgLupa.setVisible(true);
                }
            }
            else{
                comboConforme.setValue("Si");
                MainApp.tasacionHC.getFirma().setConforme("S");
                imgLupa.setVisible(false);
            }

        } else {
            comboConforme.getItems().removeAll("Si", "No");
            comboConforme.setValue("");
            MainApp.tasacionHC.getFirma().setConforme("");
            imgLupa.setVisible(true);
        }
    }

    /**
     * contains("N") is true for "No" and false for "Si". An unsigned sheet clears and disables the
     * check box, sets chkFirma "N", drops the insured signature from both the Firma and the
     * canvas, and hides both panes. A signed sheet re-enables the box and shows sinFirmar. Needs
     * comboFirma to hold a value.
     */
    private void establecerCondicionesFirma(){
        if (comboFirma.getValue().contains("N")) {
            chequeoFirmaCheckBox.setSelected(false);
            chequeoFirmaCheckBox.setDisable(true);
            MainApp.tasacionHC.getFirma().setChkFirma("N");
            MainApp.tasacionHC.getFirma().setFirmaAsegurado(null);
            sinFirmar.setVisible(false);
            firmado.setVisible(false);

            if (gcAsegurado != null) {
                gcAsegurado.clearRect(0, 0, canvasFirmaAsegurado.getWidth(), canvasFirmaAsegurado.getHeight());
            }

            // Dropping the image means a later firmarHC opens the dialog with no insured
            // signature.
            asegurado = null;

        } else {
            chequeoFirmaCheckBox.setDisable(false);
            sinFirmar.setVisible(true);
            firmado.setVisible(false);
        }
    }

    /**
     * The parameter shadows the field of the same name, so every objFirma inside refers to the
     * argument. Only the listed fields are set on the new Firma; chkMetodoAlternativo, chkFoto,
     * chkRevisionDocumentacion, coeficienteHonorarios and codigoPeritoConsorcio are left unset,
     * which is why cargarTasacionHC fills them from each sheet.
     */
    private Firma hacerCopiaObjFirma(Firma objFirma) {
        Firma objFirmaNueva = new Firma();

        objFirmaNueva.setChkFirma(objFirma.getChkFirma());
        objFirmaNueva.setChkMetodoAmbito(objFirma.getChkMetodoAmbito());
        objFirmaNueva.setChkMovil(objFirma.getChkMovil());
        objFirmaNueva.setConforme(objFirma.getConforme());
        objFirmaNueva.setEnvioPorCorreo(objFirma.getEnvioPorCorreo());
        objFirmaNueva.setFechaFirma(objFirma.getFechaFirma());
        objFirmaNueva.setFirmaAsegurado(objFirma.getFirmaAsegurado());
        objFirmaNueva.setFirmado(objFirma.getFirmado());
        objFirmaNueva.setFirmante(objFirma.getFirmante());
        objFirmaNueva.setHojasCampo(objFirma.getHojasCampo());
        objFirmaNueva.setLugar(objFirma.getLugar());
        objFirmaNueva.setMailAsegurado(objFirma.getMailAsegurado());
        objFirmaNueva.setMailAseguradoConfirmacion(objFirma.getMailAseguradoConfirmacion());
        objFirmaNueva.setMarcaImpresion(objFirma.getMarcaImpresion());
        objFirmaNueva.setMovilAsegurado(objFirma.getMovilAsegurado());
        objFirmaNueva.setMovilAseguradoConfirmacion(objFirma.getMovilAseguradoConfirmacion());
        objFirmaNueva.setNifFirma(objFirma.getNifFirma());
        objFirmaNueva.setNombreFirmante(objFirma.getNombreFirmante());
        objFirmaNueva.setObservaciones(objFirma.getObservaciones());
        objFirmaNueva.setObservacionesNoconforme(objFirma.getObservacionesNoconforme());

        return objFirmaNueva;
    }

    //GETTERS & SETTERS
    public String getObservacionesNoConforme() {
        // generarObjFirma reads this value, so it must be set before saving to reach
        // observacionesNoconforme.
        return observacionesNoConforme;
    }

    public void setObservacionesNoConforme(String observacionesNoConforme) {
        this.observacionesNoConforme = observacionesNoConforme;
    }

    public Pane getSinFirmar(){
        return sinFirmar;
    }

    public Pane getFirmado(){
        return firmado;
    }

    /**
     * Returns the same TextArea as getObservacionesFirma.
     */
    public TextArea getFirmaObservaciones(){
        return observacionesFirma;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * Must be called before init, which uses mainApp for the breadcrumb and the Save action.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public TextArea getObservacionesFirma() {
        return observacionesFirma;
    }

    public void setObservacionesFirma(TextArea observacionesFirma) {
        this.observacionesFirma = observacionesFirma;
    }

    public Label getLabelEspecieCausante() {
        return labelEspecieCausante;
    }

    public void setLabelEspecieCausante(Label labelEspecieCausante) {
        this.labelEspecieCausante = labelEspecieCausante;
    }

}
