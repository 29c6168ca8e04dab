/*
 * Shows and edits the inspection screen's header, insured party, experts and their dedications,
 * reading and writing the shared static MainApp.inspeccionSTC. init must run after FXML injection:
 * it keeps the parent controller, disables the editable sections when
 * ConstantesEntorno.aperturaConsulta is true, then fills the header, insured fields, expert cards
 * and input listeners in that order. Each expert or dedication is a card loaded from
 * ISTC_Perito.fxml whose controller gets a reference back to this class, so card actions can call
 * into it. Removal takes two steps: showPopUpEliminarConfirmarComun remembers the clicked card,
 * and showPopUpInformarEliminarComun removes it from the model, the node list and the panel.
 */
package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Controlador de Datos del inspector y Asegurado
 *
 */
public class InspeccionSTCInspeccionController {

    /**
     * Used only to log IOExceptions raised while loading card FXML.
     */
    private Logger LOGGER = Logger.getLogger(InspeccionSTCInspeccionController.class);

    /**
     * Classpath resources for the popups opened through PopupUtils.
     */
    private final String POPUP_NO_PERITO_SECUN = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_NoPeritoSecun.fxml";
    private final String POPUP_CREAR_DEDICACION = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_CrearDedicacion.fxml";

    private MainApp mainApp;
    private InspeccionSTCController inspeccionSTCController = null;
    private ISTCPeritosController istcPeritoController = null;
    @FXML
    private VBox vBoxDedicacion;
    @FXML
    private VBox vBoxPeritos;
    @FXML
    private Label lblAnadirPeritos;
    @FXML
    private Label lblAnadirDedicacion;
    @FXML
    private Label lblNumInspeccion;
    @FXML
    private Label lblPlan;
    @FXML
    private Label lblLinea;
    @FXML
    private Label lblReferencia;
    @FXML
    private Label lblModulo;
    @FXML
    private Label lblColectivo;
    @FXML
    private JFXTextField txtNombreAsegurado;
    @FXML
    private JFXTextField txtDni;

    /**
     * Cards in the same order as the matching model lists; removal relies on this, because a
     * card's position found with indexOf is used as the model index.
     */
    private ArrayList<Node> nodesDedicacion = new ArrayList<>();
    private ArrayList<Node> nodesPeritos = new ArrayList<>();
    private FXMLLoader loader;
    /**
     * Last popup opened; hidePopUp closes only this one.
     */
    private Stage popUpStage;
    /**
     * Panel and add label picked by mapperPnl for the pending removal.
     */
    private VBox pnl_generico;
    private Label lbl_generico;
    /**
     * Card chosen for removal, kept between the confirm popup and the actual removal.
     */
    private VBox vistaAEliminar;

    /**
     * Stays -1 until loadPeritos loads at least one expert, then points at the first one.
     */
    private int indicePeritoSeleccionado = -1;
    private Perito peritoSeleccionado = null;
    /**
     * Number of dedication cards loaded so far, also used as the index of the card just appended
     * to nodesDedicacion.
     */
    private int controlDedicacion = 0;

    @FXML
    private void initialize() {
        // No hay funcionalidad de pantalla, la funcionalidad está en el controlador que inicializa esta pantalla
    }

    /**
     * Realiza carga inicial de los datos de inspeccion
     */
    public void init(InspeccionSTCController inspeccionSTCController) {

        this.inspeccionSTCController = inspeccionSTCController;
        // When aperturaConsulta is true the expert and dedication sections and their add labels
        // are read-only.
        vBoxDedicacion.setDisable(ConstantesEntorno.aperturaConsulta);
        vBoxPeritos.setDisable(ConstantesEntorno.aperturaConsulta);
        lblAnadirPeritos.setDisable(ConstantesEntorno.aperturaConsulta);
        lblAnadirDedicacion.setDisable(ConstantesEntorno.aperturaConsulta);

        // loadPeritos also loads the dedications of the first expert, so it needs the panels
        // already enabled or disabled above.
        loadCabecera();
        loadAsegurado();
        loadPeritos();
        loadListeners();

    }


    /**
     * Carga de los datos de la seccion Cabecera de la pantalla
     */
    private void loadCabecera() {
        // Each label joins two values with " - ", such as a code and its description or a
        // reference and its check digit.
        lblNumInspeccion.setText(MainApp.inspeccionSTC.getIdentificador().getAnio() + " - " +
                MainApp.inspeccionSTC.getIdentificador().getInspeccion());
        lblPlan.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan().toString());
        lblLinea.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getLinea() + " - " +
                MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getDescriptivoLinea());
        lblReferencia.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia() + " - " +
                MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getDigitoControlReferencia());
        lblModulo.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getModulo() + " - " +
                MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getDescriptivoModulo());
        lblColectivo.setText(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferenciaColectivo() + " - " +
                MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getDigitoControlColectivo());
    }

    /**
     * Carga de los datos del asegurado de la seccion Asegurado de la pantalla
     */
    private void loadAsegurado() {
        txtNombreAsegurado.setText(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNombreAsegurado());
        txtNombreAsegurado.setUserData(50);
        txtDni.setText(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif());
        txtDni.setUserData(10);
    }

    /**
     * Añade el primer perito secundario de alta disponible o informa de que no hay ninguno
     */
    @FXML
    public void anadirPerito() {
        // Records whether a matching expert was found; when false after the loop, the "no
        // secondary expert" popup opens.
        boolean added = false;
        try {
            // The profile expert list is fetched again on every click.
            List<agro.tasclient.perfil.model.Perito> listadoPeritos = new PerfilService().obtenerPeritos();
            for (agro.tasclient.perfil.model.Perito perito : listadoPeritos) {

                // Only type "2" experts with no withdrawal date qualify, and the break adds at
                // most one per click.
                if (perito.getTipo().equals("2") && perito.getfBaja() == null) {
                    loader = new FXMLLoader();
                    loader.setLocation(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/ISTC_Perito.fxml"));
                    // The new card is appended to nodesPeritos before it is shown in the panel.
                    nodesPeritos.add(loader.load());
                    istcPeritoController = loader.getController();
                    istcPeritoController.setInspeccionSTCInspeccionController(this);

                    // Se transforma el objeto de tipo Perito de Perfil al tipo Perito de ISTC.
                    Perito peritoIstc = toPeritoISTC(perito);

                    istcPeritoController.cargarPeritos(toPeritoISTC(perito));
                    // The model gets the converted expert, while the card is filled by a second
                    // conversion of the same profile expert.
                    MainApp.inspeccionSTC.getListPeritos().add(peritoIstc);

                    // After loadPeritos, controlPeritos equals the number of cards loaded, so with
                    // two loaded cards this picks index 2, the card just appended.
                    vBoxPeritos.getChildren().add(nodesPeritos.get(MainApp.controlPeritos));

                    added = true;
                    break;
                }

            }
            // The add label stays visible while the panel holds zero or one card and hides from
            // two cards on, for example once a second expert is added.
            if (vBoxPeritos.getChildren().size() <= 1) {
                lblAnadirPeritos.setVisible(true);
            } else {
                lblAnadirPeritos.setVisible(false);
            }
            istcPeritoController.setInspeccionSTCInspeccionController(this);

        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }

        // Also reached when loading the card failed, because added is only set after the load
        // succeeds.
        if (!added) {
            popUpStage = PopupUtils.showPopUpGeneric(POPUP_NO_PERITO_SECUN, new Stage(), RootController.mainApp, -1, -1,
                    this, new ISTCPeritosController(), null, false, "Añadir perito", null, "init");
        }
    }

    /**
     * Abrir PopUp para leer los datos de la dedicacion a informar.
     */
    @FXML
    public void anadirDedicacion() {
        // Passes this controller to the popup so the popup can call back into this screen.
        popUpStage = PopupUtils.showPopUpGeneric(POPUP_CREAR_DEDICACION, new Stage(), RootController.mainApp, -1, -1,
                this, new ISTCPeritosController(), null, false, "Añadir Dedicacion", null, "init");
    }

    /**
     * Carga de los datos del perito de la seccion de Peritos de la pantalla
     */
    private void loadPeritos() {
        // Placeholder controller, replaced by each loaded card's own controller.
        istcPeritoController = new ISTCPeritosController();

        try {
            // Counter, panel and node list are reset so repeated calls rebuild everything from the
            // model without duplicate cards.
            MainApp.controlPeritos = 0;
            vBoxPeritos.getChildren().clear();
            nodesPeritos.clear();
            if (MainApp.inspeccionSTC.getListPeritos() != null) {
                // Raw cast so the model's list can be iterated as ISTC Perito objects.
                for (Perito perito : (List<Perito>) (List) MainApp.inspeccionSTC.getListPeritos()) {
                    loader = new FXMLLoader();

                    loader.setLocation(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/ISTC_Perito.fxml"));

                    nodesPeritos.add(loader.load());

                    istcPeritoController = loader.getController();
                    istcPeritoController.setInspeccionSTCInspeccionController(this);
                    istcPeritoController.cargarPeritos(perito);
                    vBoxPeritos.getChildren().add(nodesPeritos.get(MainApp.controlPeritos));

                    MainApp.controlPeritos++;

                    // Every card's controller is told that index 0 is selected, so the first
                    // expert ends up selected.
                    indicePeritoSeleccionado = 0;

                    istcPeritoController.seleccionarPerito(indicePeritoSeleccionado);
                }

                if (vBoxPeritos.getChildren().size() <= 1) {
                    lblAnadirPeritos.setVisible(true);
                } else {
                    lblAnadirPeritos.setVisible(false);
                }

                // Only done when there is at least one perito; with none, nothing is selected.
                if (!MainApp.inspeccionSTC.getListPeritos().isEmpty()) {
                    // The first expert becomes the selected one and its dedications fill the
                    // dedication panel.
                    peritoSeleccionado = (Perito) MainApp.inspeccionSTC.getListPeritos().get(indicePeritoSeleccionado);

                    loadDedicaciones();
                }

            }

        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Carga las dedicaciones inicialmente con el indice del perito por defecto, luego se cargan las dedicaciones del perito
     * seleccionado.
     */
    public void loadDedicaciones() {

        try {
            // Rebuilds the dedication panel from peritoSeleccionado, which must already be set by
            // loadPeritos or by a card controller.
            controlDedicacion = 0;
            nodesDedicacion.clear();
            vBoxDedicacion.getChildren().clear();
            // A null dedication list leaves the panel empty.
            if (peritoSeleccionado.getListDedicaciones() != null) {
                for (Dedicacion dedicacion : (List<Dedicacion>) (List) peritoSeleccionado.getListDedicaciones()) {

                    loader = new FXMLLoader();

                    // Dedications reuse the expert card FXML; cargarDedicacion fills it with
                    // dedication data instead.
                    loader.setLocation(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/ISTC_Perito.fxml"));
                    nodesDedicacion.add(loader.load());

                    istcPeritoController = loader.getController();
                    istcPeritoController.setInspeccionSTCInspeccionController(this);
                    istcPeritoController.cargarDedicacion(dedicacion);

                    vBoxDedicacion.getChildren().add(nodesDedicacion.get(controlDedicacion));
                    controlDedicacion++;
                }
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public InspeccionSTCController getInspeccionSTCController() {
        return inspeccionSTCController;
    }

    public void setInspeccionSTCController(InspeccionSTCController inspeccionSTCController) {
        this.inspeccionSTCController = inspeccionSTCController;
    }


    /**
     * Closes only the popup held in popUpStage, the most recent one opened.
     */
    public void hidePopUp() {
        PopupUtils.hidePopUpGeneric(popUpStage);
    }

    /**
     * Remembers the clicked card and its panel before opening the confirmation popup, so the later
     * removal knows what to remove.
     */
    public void showPopUpEliminarConfirmarComun(String fxmlPath, MouseEvent e, String titulo, String tipo) {

        guardarVistaAEliminar(e, tipo);

        popUpStage = PopupUtils.showPopUpGeneric(fxmlPath, new Stage(), mainApp, -1, -1,
                this, new ISTCPeritosController(), null, false, titulo, null, "init");
    }


    /**
     * The popup path decides what is removed: paths containing "Perito" remove an expert, those
     * containing "Dedicacion" remove a dedication of the selected expert.
     */
    public void showPopUpInformarEliminarComun(String fxmlPath, String titulo) {
        hidePopUp();

        if (fxmlPath.contains("Perito")) {
            // The card's position in nodesPeritos is taken as its position in the model's expert
            // list.
            int indexOf = nodesPeritos.indexOf(vistaAEliminar);
            nodesPeritos.remove(vistaAEliminar);
            MainApp.controlPeritos = 1;
            MainApp.inspeccionSTC.getListPeritos().remove(indexOf);
            indicePeritoSeleccionado = 0;
            istcPeritoController.seleccionarPerito(indicePeritoSeleccionado);
            // Rebuilding from the model resets controlPeritos to 0, recreates all cards and
            // selects the first expert again.
            loadPeritos();
        } else if (fxmlPath.contains("Dedicacion")) {
            // Removing the second of three dedication cards gives indexOf 1, removes dedication 1
            // of the selected expert and lowers controlDedicacion from 3 to 2.
            int indexOf = nodesDedicacion.indexOf(vistaAEliminar);
            nodesDedicacion.remove(vistaAEliminar);
            controlDedicacion--;
            ((Perito) MainApp.inspeccionSTC.getListPeritos().get(indicePeritoSeleccionado)).getListDedicaciones()
                    .remove(indexOf);
        }

        // The informing popup opens only after the model and node list have been updated.
        popUpStage = PopupUtils.showPopUpGeneric(fxmlPath, new Stage(), mainApp, -1, -1,
                this, new ISTCPeritosController(), null, false, titulo, null, "init");

        // The removed card leaves the panel picked by mapperPnl, and that panel's add label is
        // shown again.
        pnl_generico.getChildren().remove(vistaAEliminar);
        lbl_generico.setVisible(true);
    }

    private void guardarVistaAEliminar(MouseEvent e, String tipo) {

        mapperPnl(tipo);
        // The clicked icon sits two levels inside the card, so its grandparent is the card VBox.
        vistaAEliminar = (VBox) ((ImageView) e.getSource()).getParent().getParent();
    }

    /**
     * Selecciona el panel y la etiqueta de añadir segun el tipo: "1" peritos, "2" dedicaciones
     */
    private void mapperPnl(String tipo) {
        // Any other tipo leaves the previously chosen panel and label in place.
        switch (tipo) {
            case "1":
                pnl_generico = vBoxPeritos;
                lbl_generico = lblAnadirPeritos;
                break;
            case "2":
                pnl_generico = vBoxDedicacion;
                lbl_generico = lblAnadirDedicacion;
                break;
        }
    }

    /**
     * Se transforma el objeto de tipo Perito de Perfil al tipo Perito de ISTC.
     */
    private Perito toPeritoISTC(agro.tasclient.perfil.model.Perito perito) {
        Perito perito1 = new Perito();
        // The expert code is parsed from text, so a non-numeric code throws NumberFormatException.
        perito1.setCodigo(Integer.valueOf(perito.getCodPerito()));
        perito1.setNif(perito.getNif());
        perito1.setNombrePerito(perito.getNombreApellidos());
        perito1.setDigito(perito.getDcPerito());
        perito1.setFirma(perito.getFirma());
        return perito1;
    }

    /**
     * Metodo para añadir los listeners de validación
     */
    private void loadListeners() {
        // Each typed key stores the validated text both as the insured party's name and as the
        // signer's name.
        txtNombreAsegurado.setOnKeyTyped(e -> {
            String s = ValidacionPeritoUtils.letterValidation(e);
            MainApp.inspeccionSTC.getCabecera().getAsegurado().setNombreAsegurado(s);
            MainApp.inspeccionSTC.getFirma().setNombreFirmante(s);
        });

        txtDni.setOnKeyTyped(e -> {
            // The validated DNI text is stored as the insured party's NIF.
            String s = ValidacionPeritoUtils.numericAndLetterUpperValidation(e);
            MainApp.inspeccionSTC.getCabecera().getAsegurado().setNif(s);
        });

        //Listener para cuando cambia el foco.
        txtDni.focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                // Runs on both gaining and losing focus, copying the insured party's NIF into the
                // signature data.
                MainApp.inspeccionSTC.getFirma().setNifFirma(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif());
            }
        });
    }

    public ISTCPeritosController getIstcPeritoController() {
        return istcPeritoController;
    }

    public void setIstcPeritoController(ISTCPeritosController istcPeritoController) {
        this.istcPeritoController = istcPeritoController;
    }

    /**
     * Exposed so card controllers can read and adjust the dedication count.
     */
    public int getControlDedicacion() {
        return controlDedicacion;
    }

    public void setControlDedicacion(int controlDedicacion) {
        this.controlDedicacion = controlDedicacion;
    }

    public int getIndicePeritoSeleccionado() {
        return indicePeritoSeleccionado;
    }

    public void setIndicePeritoSeleccionado(int indicePeritoSeleccionado) {
        this.indicePeritoSeleccionado = indicePeritoSeleccionado;
    }

    public VBox getvBoxDedicacion() {
        return vBoxDedicacion;
    }

    public void setvBoxDedicacion(VBox vBoxDedicacion) {
        this.vBoxDedicacion = vBoxDedicacion;
    }

    public VBox getvBoxPeritos() {
        return vBoxPeritos;
    }

    public void setvBoxPeritos(VBox vBoxPeritos) {
        this.vBoxPeritos = vBoxPeritos;
    }

    public Perito getPeritoSeleccionado() {
        return peritoSeleccionado;
    }

    public void setPeritoSeleccionado(Perito peritoSeleccionado) {
        this.peritoSeleccionado = peritoSeleccionado;
    }
}
