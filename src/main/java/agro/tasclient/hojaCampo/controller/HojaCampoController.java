package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.dao.CondicionadoMapper;
import agro.tasclient.condicionado.model.TasacionHCPropiedades;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.conjunta.controller.CierreTC_Confirmar_Controller;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoConjuntaController;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoDialogController;
import agro.tasclient.hojaCampo.conjunta.controller.MensajeErrorCierreController;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.model.TablaInfAdicIncidencias;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.predocumento.Incidencia;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;
import es.agroseguro.tipostablet2020.Croquis;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

/**
 * Asistente de la hoja de campo (HojaCampo.fxml): seis pasos (Definición, Información, Muestreo,
 * Croquis, Adjuntos y Firma), cada uno con su propio controlador, más la cabecera, los contadores de
 * validaciones, la barra de información adicional y los botones de la tasación conjunta.
 */
public class HojaCampoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoController.class);

	private final String PATH_VIEW = "/agro/tasclient/hojaCampo/view/";
	private final String PATH_VIEW_CONJUNTA = "/agro/tasclient/hojaCampo/conjunta/view/";
	private final String POPUP_MENSAJE_ALERTAS_VALIDACIONES = PATH_VIEW + "HojaCampo_Alertas.fxml";
	private final String POPUP_MENSAJE_HOJACAMPO = PATH_VIEW + "dialog/MensajeHojaCampo.fxml";
	private final String POPUP_AVISO_TIPO_VISITA = PATH_VIEW + "HojaCampo_AvisoTipoVisita.fxml";
	private final String POPUP_INFADIC_INCIDENCIAS = PATH_VIEW + "HojaCampo_InfAdic_Incidencias.fxml";
	private final String POPUP_INFADIC_POLIZA = PATH_VIEW + "HojaCampo_InfAdic_Poliza.fxml";
	private final String POPUP_INFADIC_TASACANT = PATH_VIEW + "HojaCampo_InfAdic_TasacAnt.fxml";
	private final String POPUP_INFADIC_CINCOAN = PATH_VIEW + "HojaCampo_InfAdic_CincoAnos.fxml";
	private final String POPUP_INFADIC_SINIESTROS = PATH_VIEW + "HojaCampo_InfAdic_Siniestros.fxml";
	private final String POPUP_INFADIC_AFORO = PATH_VIEW + "HojaCampo_InfAdic_Aforo.fxml";
	private final String POPUP_TC_INDIVIDUALES = PATH_VIEW_CONJUNTA + "HojaCampoDialog.fxml";
	private final String POPUP_CIERRE_TC_CONFIRMAR = PATH_VIEW_CONJUNTA + "CierreTC_Confirmar.fxml";
	private final String POPUP_CIERRE_TC = PATH_VIEW_CONJUNTA + "HojaCampoConjunta.fxml";
	private final String POPUP_MENSAJE_ERROR_CIERRE_TC = PATH_VIEW_CONJUNTA + "MensajeErrorCierre.fxml";

	/** Vistas de los pasos; el paso 2 (Información) carga sus pestañas aparte. */
	private final String[] VISTAS_PASOS = { "HojaCampo_Definicion.fxml", "HojaCampo_InformacionSeguro.fxml",
			"HojaCampo_Muestreo.fxml", "HojaCampo_Croquis.fxml", "HojaCampo_Adjuntar.fxml", "HojaCampo_Firma.fxml" };

	/** Paso actual (1..6), compartido con quien redibuja o cierra mensajes. */
	public static int controlStep = 1;

	/** Cierto una vez escogida Inmediata o Definitiva; sin ello no se sale del paso 1. */
	public static boolean escogidaTipoVisita = false;

	/** Propiedades de los campos de la tasación (longitud máxima) por nombre de etiqueta. */
	public static Map<String, TasacionHCPropiedades> mapTasacionHCPropiedades = new HashMap<String, TasacionHCPropiedades>();

	/** Pestaña de Información cargada (1 seguro, 2 riesgos, 3 atributos). */
	private static int controlInf = 1;

	public boolean controlHojaCampoIncidencias = false;

	private MainApp mainApp;
	private EntornoController entornoControllerInstance;
	private List<Entorno> hojasCampoSeleccionadas = null;
	private List<Identificador> listaParcelas = null;
	private boolean inicializado = false;
	public Node nodeCargado = null;

	private HojaCampoCroquisController objHojaCampoCroquisController = null;

	private Stage mensajeHojaCampo = null;
	private Stage alertasStage = null;
	private Stage tipoVisitaStage = null;
	private Stage polizaStage = null;
	private Stage tasacStage = null;
	private Stage cincoStage = null;
	private Stage siniesStage = null;
	private Stage incidenciasStage = null;
	private Stage aforoStage = null;
	private Stage dialogTCStage = null;
	private Stage cierreTCStage = null;
	private Stage mensajeErrorTCStage = null;

	@FXML
	private Pane panelCabecera;
	@FXML
	private Label lblHojaCampo;
	@FXML
	private Label lblPlan;
	@FXML
	private Label lblReferencia;
	@FXML
	private Label lblNombreAsegurado;

	@FXML
	private Circle circle1_figu, circle2_figu, circle3_figu, circle4_figu, circle5_figu, circle6_figu;
	@FXML
	private Label circle1_text, circle2_text, circle3_text, circle4_text, circle5_text, circle6_text;

	@FXML
	private Pane botonValidaciones;
	@FXML
	private Pane botonErrores;
	@FXML
	private Pane botonAvisos;
	@FXML
	private Label numeroErrores;
	@FXML
	private Label numeroAvisos;

	@FXML
	private AnchorPane informacion_menu;
	@FXML
	private Line linea_seguro, linea_riesgos, linea_atributos;

	@FXML
	private Label poliza, tasaciones, cincoanos, siniestros, incidencias_label;
	@FXML
	private ImageView poliza_img, tasaciones_img, cincoanos_img, siniestros_img, incidencias_img;

	@FXML
	private VBox hojaCampoPanelCenter;
	@FXML
	private HBox hojaCampoPanelInferiorCancelarSiguiente;
	@FXML
	private HBox hojaCampoPanelInferiorSalirGrabar;
	@FXML
	private Button botonGuardar;

	@FXML
	private HBox panelTasacionConjunta;
	@FXML
	private Button botonCerrarTC;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	/**
	 * Se llama desde las vistas que abren la hoja de campo, desde Guardar y sobre una instancia sin
	 * vista (MainApp). Solo la instancia cargada por FXML se registra en MainApp y monta la pantalla,
	 * una única vez; el montaje espera a que el llamador termine (número de hoja, validaciones,
	 * listas de la TC).
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
		if (hojaCampoPanelCenter != null && !inicializado) {
			inicializado = true;
			mainApp.setObjHojaCampoController(this);
			Platform.runLater(this::iniciarPantalla);
		}
	}

	private void iniciarPantalla() {
		try {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "iniciarPantalla");
			escogidaTipoVisita = MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null
					&& MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != null
					&& MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor() != 0;
			deshabilitarBotonGuardar();
			panelTasacionConjunta.setVisible(MainApp.tipologia == 2);
			botonCerrarTC.setDisable(Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta));
			botonValidaciones.setVisible(escogidaTipoVisita);
			controlIncidencias();
			botUno();
			botonesValidacion();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Carga las longitudes de los campos de la tasación desde el condicionado, por nombre.
	 */
	public static void loadTasacionHCPropiedades() {
		Map<String, TasacionHCPropiedades> mapa = new HashMap<String, TasacionHCPropiedades>();
		for (TasacionHCPropiedades propiedad : DAOFactory.INSTANCE.createDAO(CondicionadoMapper.class).obtenerTasacionHCPropiedades()) {
			mapa.put(propiedad.getNombre(), propiedad);
		}
		mapTasacionHCPropiedades = mapa;
	}

	private void cargarPanelCabecera() {
		if (MainApp.tasacionHC != null && MainApp.tasacionHC.getIdentificador() != null) {
			lblHojaCampo.setText(Utils.nullCheck(MainApp.tasacionHC.getIdentificador().getHojaCampo()));
			lblPlan.setText(Utils.nullCheck(MainApp.tasacionHC.getIdentificador().getPlan()));
			lblReferencia.setText(Utils.nullCheck(MainApp.tasacionHC.getIdentificador().getReferencia()));
			lblNombreAsegurado.setText(Utils.nullCheck(MainApp.tasacionHC.getCabecera().getAsegurado().getNombreAsegurado()));
		}
	}

	private void deshabilitarBotonGuardar() {
		// En consulta no se graba: botón deshabilitado y gris, si no verde.
		botonGuardar.setDisable(Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta));
		if (Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta)) {
			botonGuardar.getStyleClass().remove("fondoColorVerde");
			botonGuardar.getStyleClass().add("fondoColorGris3");
		} else {
			botonGuardar.getStyleClass().remove("fondoColorGris3");
			botonGuardar.getStyleClass().add("fondoColorVerde");
		}
	}

	// ---------------------------------------------
	// ------------------PASOS----------------------
	// ---------------------------------------------

	@FXML
	private void handlePaneCent_DEFINICION() {
		irAPaso(1);
	}

	@FXML
	private void handlePaneCent_INFORMACION() {
		irAPaso(2);
	}

	@FXML
	private void handlePaneCent_MUESTREO() {
		irAPaso(3);
	}

	@FXML
	private void handlePaneCent_CROQUIS() {
		irAPaso(4);
	}

	@FXML
	private void handlePaneCent_ADJUNTOS() {
		irAPaso(5);
	}

	@FXML
	private void handlePaneCent_FIRMA() {
		irAPaso(6);
	}

	/**
	 * Aumenta en uno el paso; desde la firma no hay siguiente.
	 */
	@FXML
	public void siguienteCrearHojaCampo() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "siguienteCrearHojaCampo");
		if (controlStep < 6) {
			irAPaso(controlStep + 1);
		}
	}

	/**
	 * Valida el paso que se deja y cambia al pedido. Sin tipo de visita escogido solo se avisa.
	 */
	private void irAPaso(int paso) {
		new HojaCampoService().iniciarValidaciones(controlStep);
		botonesValidacion();
		if (paso > 1 && !escogidaTipoVisita) {
			tipoVisitaStage = PopupUtils.showPopUpGeneric(POPUP_AVISO_TIPO_VISITA, new Stage(), RootController.mainApp, -1, -1,
					this, new AvisoTipoVisitaController(), "Debe escoger el tipo de visita", false, "Tipo de visita", null, "init");
			return;
		}
		cargarPaso(paso);
	}

	public void botUno() {
		cargarPaso(1);
	}

	public void botDos() {
		cargarPaso(2);
	}

	public void botTres() {
		cargarPaso(3);
	}

	public void botCuatro() {
		cargarPaso(4);
	}

	public void botCinco() {
		cargarPaso(5);
	}

	public void botSeis() {
		cargarPaso(6);
	}

	/**
	 * Carga la vista del paso, muestra la barra inferior que le toca y colorea los círculos. El
	 * croquis se guarda en la tasación antes de dejar su paso.
	 */
	private void cargarPaso(int paso) {
		guardarCroquis();
		if (objHojaCampoCroquisController != null) {
			objHojaCampoCroquisController.eliminarListeners();
			objHojaCampoCroquisController = null;
		}
		// controlStep se fija antes de cargar: obtenerControlador elige por él.
		controlStep = paso;
		hojaCampoPanelCenter.getChildren().clear();
		informacion_menu.setVisible(paso == 2);
		if (paso == 2) {
			handlePaneSubCent_INFO_SEGURO();
		} else {
			configurePan(hojaCampoPanelCenter, PATH_VIEW + VISTAS_PASOS[paso - 1]);
		}
		hojaCampoPanelInferiorCancelarSiguiente.setVisible(paso < 6);
		hojaCampoPanelInferiorSalirGrabar.setVisible(paso == 6);
		panelCabecera.setVisible(paso > 1);
		cargarPanelCabecera();
		colorearPasos(paso);
	}

	/**
	 * Paso activo con borde naranja de 4, pasos anteriores rellenos en verde, siguientes con borde
	 * gris de 2.
	 */
	private void colorearPasos(int paso) {
		Circle[] figuras = { circle1_figu, circle2_figu, circle3_figu, circle4_figu, circle5_figu, circle6_figu };
		Label[] textos = { circle1_text, circle2_text, circle3_text, circle4_text, circle5_text, circle6_text };
		for (int i = 1; i <= figuras.length; i++) {
			figuras[i - 1].setFill(Color.web(i < paso ? "#288F46" : "#FFFFFF"));
			figuras[i - 1].setStroke(Color.web(i < paso ? "#FFFFFF" : i == paso ? "#F5A623" : "#5C5C5C"));
			figuras[i - 1].setStrokeWidth(i < paso ? 0 : i == paso ? 4 : 2);
			textos[i - 1].setTextFill(Color.web(i == paso ? "#F5A623" : "#5C5C5C"));
		}
	}

	@FXML
	private void handlePaneSubCent_INFO_SEGURO() {
		cargarInformacion(1, "HojaCampo_InformacionSeguro.fxml");
	}

	@FXML
	private void handlePaneSubCent_INFO_RIESGOS() {
		cargarInformacion(2, "HojaCampo_InformacionRiesgos.fxml");
	}

	@FXML
	private void handlePaneSubCent_INFO_ATRIBUTOS() {
		cargarInformacion(3, "HojaCampo_InformacionAtribParcela.fxml");
	}

	private void cargarInformacion(int pestana, String vista) {
		hojaCampoPanelCenter.getChildren().clear();
		controlInf = pestana;
		configurePan(hojaCampoPanelCenter, PATH_VIEW + vista);
		linea_seguro.setVisible(pestana == 1);
		linea_riesgos.setVisible(pestana == 2);
		linea_atributos.setVisible(pestana == 3);
	}

	/**
	 * Vuelve a cargar la pestaña de riesgos (tras añadir o quitar riesgos, siniestros...).
	 */
	public void refrescarVistaRiesgos() {
		if (controlStep == 2) {
			handlePaneSubCent_INFO_RIESGOS();
		}
	}

	/**
	 * Un dato de la tasación ha cambiado fuera de un cambio de paso: se vuelve a validar el paso.
	 */
	public void cambio(String campo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cambio: " + campo);
		new HojaCampoService().iniciarValidaciones(controlStep);
		botonesValidacion();
	}

	/**
	 * Si falla la carga se imprime la excepción y el contenedor queda vacío. El controlador actual
	 * de MainApp vuelve a ser este hasta que la nueva vista registre el suyo.
	 */
	private void configurePan(VBox pan, String ruta) {
		MainApp.setObjectController(this);
		FXMLLoader temPanel = new FXMLLoader();
		temPanel.setLocation(MainApp.class.getResource(ruta));
		try {
			if (nodeCargado != null) {
				nodeCargado.setDisable(true);
				nodeCargado = null;
			}
			nodeCargado = temPanel.load();
			pan.getChildren().add(nodeCargado);
			obtenerControlador(temPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cada controlador de paso recibe mainApp antes que este controlador.
	 */
	private void obtenerControlador(FXMLLoader temPanel) {
		switch (controlStep) {
		case 1:
			HojaCampoDefinicionController definicion = temPanel.getController();
			definicion.setMainApp(mainApp);
			definicion.init(this);
			break;
		case 2:
			if (controlInf == 1) {
				HojaCampoInformacionSeguroController seguro = temPanel.getController();
				seguro.setMainApp(mainApp);
				seguro.init(this);
			} else if (controlInf == 2) {
				HojaCampoInformacionRiesgosController riesgos = temPanel.getController();
				riesgos.setMainApp(mainApp);
				riesgos.init(this);
				// Así el cambio de contraste refresca esta pestaña.
				MainApp.setObjectController(riesgos);
			} else {
				HojaCampoInformacionAtribParcelaController atributos = temPanel.getController();
				atributos.setMainApp(mainApp);
				atributos.setHojaCampoController(this);
			}
			break;
		case 3:
			HojaCampoMuestreoController muestreo = temPanel.getController();
			muestreo.setMainApp(mainApp);
			muestreo.init(this);
			muestreo.init();
			break;
		case 4:
			objHojaCampoCroquisController = temPanel.getController();
			objHojaCampoCroquisController.init(this);
			break;
		case 5:
			HojaCampoAdjuntarController adjuntar = temPanel.getController();
			adjuntar.setMainApp(mainApp);
			adjuntar.init(this);
			break;
		case 6:
			HojaCampoFirmaController firma = temPanel.getController();
			firma.setMainApp(mainApp);
			firma.init(this);
			break;
		}
	}

	/**
	 * Recarga el paso de firma. Sobre una instancia sin vista no hace nada.
	 */
	public void recargarFirma() {
		if (hojaCampoPanelCenter != null) {
			cargarPaso(6);
		}
	}

	/**
	 * Guarda el dibujo del paso croquis en la tasación, si ese paso está cargado.
	 */
	public void guardarCroquis() {
		if (objHojaCampoCroquisController != null && objHojaCampoCroquisController.getGuardarCroquis() && MainApp.tasacionHC != null) {
			try {
				if (MainApp.tasacionHC.getCroquisParcela() == null) {
					MainApp.tasacionHC.setCroquisParcela(new Croquis());
				}
				MainApp.tasacionHC.getCroquisParcela().setFile(
						ImagenUtils.transformarImagenCanvas(objHojaCampoCroquisController.getCanvas()).toByteArray());
			} catch (Exception e) {
				LOGGER.error("Error al guardar el croquis", e);
			}
		}
	}

	// ---------------------------------------------
	// ---------------VALIDACIONES------------------
	// ---------------------------------------------

	/**
	 * Muestra el número de errores y avisos (con un cero delante si es menor que 10) y oculta el
	 * botón sin ninguno. Sin vista propia usa los controles del controlador registrado en mainApp.
	 */
	public void botonesValidacion() {
		if (botonErrores == null) {
			botonErrores = mainApp.getObjHojaCampoController().botonErrores;
			botonAvisos = mainApp.getObjHojaCampoController().botonAvisos;
			numeroErrores = mainApp.getObjHojaCampoController().numeroErrores;
			numeroAvisos = mainApp.getObjHojaCampoController().numeroAvisos;
		}
		botonErrores.setVisible(MainApp.oListErrores.size() > 0);
		numeroErrores.setText((MainApp.oListErrores.size() < 10 ? "0" : "") + MainApp.oListErrores.size());
		botonAvisos.setVisible(MainApp.oListAvisos.size() > 0);
		numeroAvisos.setText((MainApp.oListAvisos.size() < 10 ? "0" : "") + MainApp.oListAvisos.size());
	}

	public Pane getBotonValidaciones() {
		return botonValidaciones;
	}

	@FXML
	public void showPopUpAlertasErrores() {
		alertasStage = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ALERTAS_VALIDACIONES, new Stage(), RootController.mainApp, -1, -1,
				this, new HojaCampoAlertasValidacionesController(), MainApp.oListErrores, false, "Alertas Errores", null, "init");
	}

	@FXML
	public void showPopUpAlertasAvisos() {
		alertasStage = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ALERTAS_VALIDACIONES, new Stage(), RootController.mainApp, -1, -1,
				this, new HojaCampoAlertasValidacionesController(), MainApp.oListAvisos, false, "Alertas Avisos", null, "init");
	}

	@FXML
	public void cerrarAlertas() {
		alertasStage.hide();
	}

	@FXML
	private void iniciarValidacionesEvent() {
		new HojaCampoService().iniciarValidaciones(0);
		botonesValidacion();
	}

	public void hidePopupTipoVisita() {
		PopupUtils.hidePopUpGeneric(tipoVisitaStage);
	}

	// ---------------------------------------------
	// ----------------MENSAJES Y SALIDA------------
	// ---------------------------------------------

	/**
	 * Funciona también sin vista: solo necesita mainApp.
	 */
	public void showPopupMensajeHojaCampo(String msg) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "Entramos en " + getClass().getName() + " -> showPopupMensajeHojaCampo()");
		mensajeHojaCampo = PopupUtils.showPopUpGenericNoCorrectSize(POPUP_MENSAJE_HOJACAMPO, new Stage(), mainApp, -1, -1, this,
				new MensajeController(), msg, false, "Mensaje Hoja Campo", mainApp, "init");
	}

	public void hidePopupMensajeHojaCampo() {
		PopupUtils.hidePopUpGeneric(mensajeHojaCampo);
	}

	@FXML
	public void salirCrearHojaCampo() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "salirCrearHojaCampo");
		// Con una tasación abierta se pide confirmación; si no, se vuelve a Entornos.
		if (MainApp.tasacionHC != null) {
			mainApp.getRootController().mostrarPopUpSalirHC();
		} else {
			salirHojaCampo();
		}
	}

	/**
	 * Método que vuelve a la pantalla principal de los Entornos
	 */
	public void salirHojaCampo() {
		try {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.INFO.getTipo(), "salirHojaCampo");
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().setMainApp(RootController.mainApp);
			mainApp.getRootController().getBread().setSelectedCrumb(mainApp.getRootController().getMigaEntornos());
			mainApp.getRootController().getTitulo().setText("Entornos");
			mainApp.getRootController().showEntornosCrearHojaCampo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guardar sigue el mismo camino que el botón grabar de la barra principal.
	 */
	@FXML
	public void guardarHojaCampo() {
		mainApp.getRootController().showGuardar();
	}

	/**
	 * Graba la hoja de campo (XML y detalle) y avisa del resultado.
	 */
	public void grabarCrearHojaCampo() {
		try {
			int isGrabado = new HojaCampoService().grabarTasacionHC(MainApp.tasacionHC);
			botonesValidacion();
			showPopupMensajeHojaCampo(isGrabado == 1 ? "Grabación HC realizada correctamente" : "Error en grabación HC");
		} catch (Exception e) {
			e.printStackTrace();
			showPopupMensajeHojaCampo("Error en grabación HC");
		}
	}

	/**
	 * Graba la tasación conjunta. Las relaciones con sus hojas (y su estado 9) solo se graban la
	 * primera vez, cuando la TC se acaba de generar; después queda como abierta.
	 */
	public void grabarTasacionConjunta() {
		try {
			int isGrabado = new TasacionConjuntaService().grabarTasacionConjunta(MainApp.tasacionHCConjunta,
					"GenerarTC".equals(MainApp.controlHojaCampo));
			botonesValidacion();
			if (isGrabado == 1) {
				MainApp.controlHojaCampo = "AbrirTC";
			}
			showPopupMensajeHojaCampo(isGrabado == 1 ? "Grabación TC realizada correctamente" : "Error en grabación TC");
		} catch (Exception e) {
			e.printStackTrace();
			showPopupMensajeHojaCampo("Error en grabación TC");
		}
	}

	// ---------------------------------------------
	// ---------------INFORMACION ADICIONAL---------
	// ---------------------------------------------

	/**
	 * Deja en naranja la entrada indicada de la barra y el resto en gris.
	 */
	private void formatoAdicional(String activo) {
		String[] nombres = { "poliza", "tasaciones", "cincoanos", "siniestros" };
		Label[] etiquetas = { poliza, tasaciones, cincoanos, siniestros };
		ImageView[] imagenes = { poliza_img, tasaciones_img, cincoanos_img, siniestros_img };
		for (int i = 0; i < nombres.length; i++) {
			boolean on = nombres[i].equals(activo);
			etiquetas[i].setTextFill(Color.web(on ? "#F5A623" : "#5C5C5C"));
			imagenes[i].setImage(new Image(new File("resources/images/" + nombres[i] + (on ? "_on" : "_off") + ".PNG").toURI().toString()));
		}
	}

	private Stage mostrarAdicional(String url, Object controlador, Object dato, String titulo, String activo) {
		if (activo != null) {
			formatoAdicional(activo);
		}
		return PopupUtils.showPopUpGeneric(url, new Stage(), RootController.mainApp, -1, -1, this, controlador, dato, false, titulo, null, "init");
	}

	@FXML
	private void handlePaneCent_POLIZA() {
		if (new HojaCampoService().obtenerPolizas(MainApp.tasacionHC.getIdentificador().getPlan(),
				MainApp.tasacionHC.getIdentificador().getReferencia(), MainApp.tasacionHC.getCabecera().getAsegurado().getNif()) != null) {
			polizaStage = mostrarAdicional(POPUP_INFADIC_POLIZA, new HojaCampoInfAdicPolizaController(), null, "Póliza", "poliza");
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "POLIZA VACÍA");
		}
	}

	@FXML
	private void handlePaneCent_TASACIONES() {
		if (MainApp.tasacionHC.getTasacionesanteriores() != null
				&& Utils.collectionNullCheck(MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior())) {
			tasacStage = mostrarAdicional(POPUP_INFADIC_TASACANT, new HojaCampoInfAdicTasacAntController(), null, "Tasaciones anteriores", "tasaciones");
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "TASACIONES ANTERIORES VACÍO");
		}
	}

	@FXML
	private void handlePaneCent_CINCOANOS() {
		if (new HojaCampoService().obtenerHistorial(MainApp.tasacionHC.getIdentificador().getPlan(),
				MainApp.tasacionHC.getIdentificador().getReferencia(), MainApp.tasacionHC.getParcelaReal().getHoja(),
				MainApp.tasacionHC.getParcelaReal().getParcela(),
				MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo()) != null) {
			cincoStage = mostrarAdicional(POPUP_INFADIC_CINCOAN, new HojaCampoInfAdicCincoAnosController(), null, "5 años", "cincoanos");
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "CINCO AÑOS VACÍO");
		}
	}

	@FXML
	private void handlePaneCent_SINIESTROS() {
		if (MainApp.tasacionHC.getSiniestros() != null && Utils.collectionNullCheck(MainApp.tasacionHC.getSiniestros().getSiniestro())) {
			siniesStage = mostrarAdicional(POPUP_INFADIC_SINIESTROS, new HojaCampoInfAdicSiniestrosController(), null, "Siniestros", "siniestros");
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "SINIESTROS VACÍO");
		}
	}

	@FXML
	private void handlePaneCent_INCIDENCIAS() {
		if (controlHojaCampoIncidencias) {
			incidenciasStage = mostrarAdicional(POPUP_INFADIC_INCIDENCIAS, new HojaCampoInfAdicIncidenciasController(), null, "Incidencias", null);
		}
	}

	@FXML
	private void handlePaneCent_AFORO() {
		if (MainApp.tasacionHC.getDatosAforo() != null) {
			aforoStage = mostrarAdicional(POPUP_INFADIC_AFORO, new HojaCampoInfAdicAforoController(), MainApp.tasacionHC.getDatosAforo(), "Aforo", null);
		}
	}

	public void cerrarPoliza() {
		PopupUtils.hidePopUpGeneric(polizaStage);
		formatoAdicional("");
	}

	public void cerrarTasacionesAnteriores() {
		PopupUtils.hidePopUpGeneric(tasacStage);
		formatoAdicional("");
	}

	public void cerrarCincoAnos() {
		PopupUtils.hidePopUpGeneric(cincoStage);
		formatoAdicional("");
	}

	public void cerrarSiniestros() {
		PopupUtils.hidePopUpGeneric(siniesStage);
		formatoAdicional("");
	}

	public void cerrarIncidencias() {
		PopupUtils.hidePopUpGeneric(incidenciasStage);
	}

	public void cerrarAforo() {
		PopupUtils.hidePopUpGeneric(aforoStage);
	}

	/**
	 * Rellena MainApp.oListInfAdicIncidencias con una fila por incidencia de cada siniestro (en la TC
	 * con la hoja incluida del siniestro) y pinta la entrada de incidencias según haya o no.
	 */
	private void controlIncidencias() {
		MainApp.oListInfAdicIncidencias.clear();
		if (MainApp.tasacionHC.getSiniestros() != null) {
			for (Siniestro siniestro : MainApp.tasacionHC.getSiniestros().getSiniestro()) {
				if (siniestro.getIncidencias() == null) {
					continue;
				}
				for (Incidencia inc : siniestro.getIncidencias().getIncidencia()) {
					controlHojaCampoIncidencias = true;
					TablaInfAdicIncidencias incidencia = new TablaInfAdicIncidencias();
					incidencia.setSerie("" + siniestro.getAnioSiniestro());
					incidencia.setSiniestro("" + siniestro.getNumeroSiniestro());
					incidencia.setCodigo("" + inc.getCodigo());
					incidencia.setDescriptivo("" + inc.getDescriptivo());
					if (MainApp.tipologia == 2) {
						for (TasacionIncluidasHC hoja : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
							for (Siniestro siniConjunta : hoja.getSiniestros().getSiniestro()) {
								if (siniConjunta.getAnioSiniestro().equals(siniestro.getAnioSiniestro())
										&& siniConjunta.getNumeroSiniestro().equals(siniestro.getNumeroSiniestro())) {
									incidencia.setHojaCampo("" + hoja.getHojaCampo());
									break;
								}
							}
						}
					}
					MainApp.oListInfAdicIncidencias.add(incidencia);
				}
			}
		}
		incidencias_label.setStyle(controlHojaCampoIncidencias ? "-fx-text-fill: #5C5C5C;" : "-fx-text-fill: #FFFFFF;");
		incidencias_img.setImage(new Image(controlHojaCampoIncidencias ? "file:resources/images/incidencias_con.png" : "file:resources/images/incidencias_sin.png"));
	}

	public Label getIncidencias_label() {
		return incidencias_label;
	}

	public ImageView getIncidencias_img() {
		return incidencias_img;
	}

	// ---------------------------------------------
	// ------------TASACION CONJUNTA----------------
	// ---------------------------------------------

	/**
	 * Diálogo con la información de las hojas incluidas en la TC; lleva la lista de parcelas.
	 */
	@FXML
	public void showPopUpDialogTC_Individuales() {
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource(POPUP_TC_INDIVIDUALES));
			Parent pane = loader.load();
			HojaCampoDialogController dialog = loader.getController();
			dialog.setEntornoController(entornoControllerInstance);
			dialog.setListaParcelas(listaParcelas);
			dialog.init(this, mainApp);
			dialogTCStage = new Stage();
			dialogTCStage.initModality(Modality.WINDOW_MODAL);
			dialogTCStage.initOwner(mainApp.getPrimaryStage());
			dialogTCStage.initStyle(StageStyle.UNDECORATED);
			Scene scene = new Scene(pane);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			dialogTCStage.setScene(scene);
			dialogTCStage.centerOnScreen();
			dialogTCStage.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hidePopUpDialogTC_Individuales() {
		PopupUtils.hidePopUpGeneric(dialogTCStage);
	}

	/**
	 * Cerrar TC: con errores de validación no se permite; si no, se pide confirmación.
	 */
	@FXML
	public void showPopUpCerrarTC() {
		new HojaCampoService().iniciarValidaciones(0);
		botonesValidacion();
		if (MainApp.oListErrores.size() > 0) {
			mensajeErrorTCStage = PopupUtils.showPopUpGeneric(POPUP_MENSAJE_ERROR_CIERRE_TC, new Stage(), RootController.mainApp, -1, -1,
					this, new MensajeErrorCierreController(),
					" La Tasación contiene errores, no es posible cerrar la Tasación conjunta. ", false, "Mensaje TC", null, "init");
		} else {
			cierreTCStage = PopupUtils.showPopUpGeneric(POPUP_CIERRE_TC_CONFIRMAR, new Stage(), RootController.mainApp, -1, -1,
					this, new CierreTC_Confirmar_Controller(), null, false, "Cerrar TC", null, "init");
		}
	}

	/**
	 * Confirmado el cierre, HojaCampoConjuntaController lo realiza ("cerrar"); su ventana queda en
	 * MainApp.popupStage, que es la que él cierra.
	 */
	public void aceptarCerrarTC() {
		PopupUtils.hidePopUpGeneric(cierreTCStage);
		MainApp.TC_distribuir_cerrar = "cerrar";
		MainApp.popupStage = PopupUtils.showPopUpGeneric(POPUP_CIERRE_TC, new Stage(), mainApp, -1, -1, this,
				new HojaCampoConjuntaController(),
				"Se cerrará la Tasación conjunta. ¿Desea continuar?", false,
				"Cerrar TC", mainApp, "init");
	}

	public void cancelarCerrarTC() {
		PopupUtils.hidePopUpGeneric(cierreTCStage);
		PopupUtils.hidePopUpGeneric(MainApp.popupStage);
		MainApp.popupStage = null;
	}

	public void hidePopupMensajeErrorTC() {
		PopupUtils.hidePopUpGeneric(mensajeErrorTCStage);
	}

	// ---------------------------------------------

	public void setEntornoController(EntornoController entornoControllerInstance) {
		this.entornoControllerInstance = entornoControllerInstance;
	}

	public void setListaParcelas(List<Identificador> listaParcelas) {
		this.listaParcelas = listaParcelas;
	}

	public void setHojasCampoSeleccionadas(List<Entorno> hojasCampoSeleccionadas) {
		this.hojasCampoSeleccionadas = hojasCampoSeleccionadas;
	}
}
