/*
 * JavaFX controller for the risk-information section of a field sheet. It builds one row each for
 * the risks, claims (siniestros), assignment sheets (encargos) and experts (peritos) held in
 * MainApp.tasacionHC. Each loaded row node goes into a static MainApp list, and a matching static
 * counter gives the index of the next row. The add actions open popups through PopupUtils and pass
 * this controller, so the popups call back into confirmarAñadirComun. Deletion takes two steps:
 * showPopUpEliminarConfirmarComun records the clicked row and selects its panel through mapperPnl,
 * then showPopUpInformarEliminarComun removes the node, the list entry and the model entry, and
 * recalculates the sampling for some models.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.cereal.calculo.CalculoCerealUnico;
import agro.tasclient.muestreo.olivar.definitiva.calculo.CalculoDefinitivaOlivar;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.Encargo;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;
import es.agroseguro.tablet2020.model.tasacionhc.Perito;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RiesgoResumenInmediata;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class HojaCampoInformacionRiesgosController implements Initializable {

	/**
	 * FXML resources for the add popups, handed to PopupUtils.showPopUpGeneric together with this
	 * controller and a fresh popup controller.
	 */
	private final String POPUP_ANADIR_RIESGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_AnadirRiesgo.fxml";
	private final String POPUP_ANADIR_HOJA_ENCARGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_AnadirHojaEncargo.fxml";
	private final String POPUP_ANADIR_SINIESTRO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_AnadirSiniestro.fxml";
	private final String POPUP_ANADIR_PERITO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_AnadirPerito.fxml";

	/**
	 * Set through setHojaCampoController or init; it must be set before refrescarVista or
	 * changeVistoBuenoRiesgos run, because both call it without a null check.
	 */
	private HojaCampoController hojaCampoController;
	/**
	 * Reassigned to the controller of each row as it is loaded, so after a load loop it refers to
	 * the last row built.
	 */
	private HojaCampoInformacionRiesgosPopupController hojaCampoRiesgosController;
	private HojaCampoInformacionRiesgosRiesgosController hojaCampoInformacionRiesgosRiesgosControllerInstance;

	@FXML
	public VBox pnl_riesgos = new VBox();
	@FXML
	public VBox pnl_siniestros;
	@FXML
	public VBox pnl_hojaEncargo;
	@FXML
	public VBox pnl_peritos;
	/**
	 * Panel and label picked by mapperPnl from a section code; both stay null until the first
	 * mapperPnl call, and both confirmarAñadirComun and showPopUpInformarEliminarComun act on
	 * whatever they last held.
	 */
	private VBox pnl_generico;

	@FXML
	private Label lbl_riesgo, lbl_siniestro, lbl_hojaEncargo, lbl_perito;

	@FXML
	private CheckBox vistoBuenoRiesgos;

	@FXML
	private Pane  panelAnadirRiesgo, panelAnadirSiniestros, paneAnadirHojaEncargo, panelAnadirPerito;

	private Label lbl_generico;
	
	private MainApp mainApp; 

	/**
	 * Holds the most recent FXMLLoader; actualizarVista and the perito branch of
	 * confirmarAñadirComun read from it, so its value depends on which row was loaded last.
	 */
	FXMLLoader loader;
	private Stage popUpStage;
	private Stage popUpStageRiegos;
	/**
	 * Only guardarVistaAEliminar changes these: it sets the flag to true and stores the row VBox
	 * that showPopUpInformarEliminarComun will remove.
	 */
	private boolean eliminar = false;
	private VBox vistaAEliminar;


	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// Reseteo los contadores de los distintos módulos
		MainApp.controlRiesgos = 0;
		MainApp.controlPeritos = 0;
		MainApp.controlHojaEncargo = 0;
		MainApp.controlSiniestros = 0;
		// Limpiar listas de nodes
		MainApp.nodesSiniestros.clear();
		MainApp.nodesRiesgos.clear();
		MainApp.nodesHojaEncargo.clear();
		MainApp.nodesPeritos.clear();

		// Desactivar paneles en modo consulta
		pnl_riesgos.setDisable(ConstantesEntorno.aperturaConsulta);
		pnl_siniestros.setDisable(ConstantesEntorno.aperturaConsulta);
		pnl_hojaEncargo.setDisable(ConstantesEntorno.aperturaConsulta);
		pnl_peritos.setDisable(ConstantesEntorno.aperturaConsulta);
		//Botones añadir
		panelAnadirRiesgo.setDisable(ConstantesEntorno.aperturaConsulta);
		paneAnadirHojaEncargo.setDisable(ConstantesEntorno.aperturaConsulta);
		panelAnadirSiniestros.setDisable(ConstantesEntorno.aperturaConsulta);
		panelAnadirPerito.setDisable(ConstantesEntorno.aperturaConsulta);
		

		// The four loads run only after the reset above, because each one appends to its list and
		// advances its counter from zero.
		loadRiesgos();
		loadSiniestros();
		loadHojaEncargo();
		loadPeritos();

	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	
	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;

	}

	public void init(HojaCampoController param) {
		// Coger referencia de HojaCampoController
		this.hojaCampoController = param;
	}

	/**
	 * Delegates to the parent controller, which rebuilds the risk section.
	 */
	public void refrescarVista() {
		hojaCampoController.refrescarVistaRiesgos();
	}

	// ---------------------------------------------
	// ------------------RIESGOS---------------------
	// ---------------------------------------------

	
	public void loadRiesgos() {
		// For each RiesgoTasar this loads a row FXML, labels it "codigo-descriptivo", and fills
		// its combo with every occurrence date formatted as dd-MM-yyyy. The prompt shows the first
		// date, so each risk needs at least one occurrence date or get(0) throws an unchecked
		// exception that the IOException catch does not handle.
		hojaCampoInformacionRiesgosRiesgosControllerInstance = new HojaCampoInformacionRiesgosRiesgosController();
		try {

			if (MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar() != null) {
				List<RiesgoTasar> riesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				for (RiesgoTasar r : riesgos) {
					loader = new FXMLLoader();
					loader.setLocation(
							MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_Riesgo.fxml"));
					MainApp.nodesRiesgos.add(loader.load());

					// At this point controlRiesgos equals the list size minus one, so the get
					// returns the node just loaded.
					pnl_riesgos.getChildren().add(MainApp.nodesRiesgos.get(MainApp.controlRiesgos));
					hojaCampoInformacionRiesgosRiesgosControllerInstance = loader.getController();
					hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoLabel
							.setText(r.getCodigo() + "-" + r.getDescriptivo());
					for (int i = 0; i < r.getFechasOcurrencia().getFechaOcurrencia().size(); i++) {
						String fecha = sdf.format(r.getFechasOcurrencia().getFechaOcurrencia().get(i).getFecha());
						hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo.getItems().add(fecha);
					}
					hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo
							.setPromptText(sdf.format(r.getFechasOcurrencia().getFechaOcurrencia().get(0).getFecha()));
					MainApp.controlRiesgos++;
					hojaCampoInformacionRiesgosRiesgosControllerInstance.setHojaCampoInformacionRiesgosController(this);
				}
			}
			// Only the exact value "S" ticks the box; null and any other value leave it unticked.
			if (MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos() != null
					&& MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos().equals("S")) {
				vistoBuenoRiesgos.setSelected(true);
			} else {
				vistoBuenoRiesgos.setSelected(false);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@FXML
	public void anadirRiesgo() {

		List<RiesgoTasar> riesgos = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);
		// The cap applies only to model 105 and only when exactly five risks already exist; other
		// models open the popup with no limit.
		if (MainApp.tasacionHC.getCabecera().getModelo().equals(105) && riesgos != null && riesgos.size() == 5) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR AÑADIR RIESGO", null,
							"Máximo 5 riesgos para cereales", true, null,
							getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

		} else {
			// The last argument to init is true only for model 105, which tells the popup which
			// kind of risk list to offer.
			popUpStageRiegos = PopupUtils.showPopUpGeneric(POPUP_ANADIR_RIESGO, new Stage(), RootController.mainApp,
					-1, -1, this, new HojaCampoInformacionRiesgosPopupRiesgosController(), null, false, "Añadir riesgo",
					MainApp.tasacionHC.getCabecera().getModelo().equals(105), "init");

		}

	}

	@FXML
	public void changeVistoBuenoRiesgos() {
		// Stores "S" or "N" on the main valuation. In joint mode "C" the same value is copied to
		// tasacionHCConjunta when that object and its peritacion exist. getModoPeritacion must not
		// be null. The parent is then told about the change through cambio.
		if (vistoBuenoRiesgos.isSelected()) {
			MainApp.tasacionHC.getPeritacion().setVistoBuenoRiesgos("S");
			if (MainApp.tasacionHC.getCabecera().getModoPeritacion().equalsIgnoreCase("C")
					&& MainApp.tasacionHCConjunta != null && MainApp.tasacionHCConjunta.getPeritacion()!= null) {
				MainApp.tasacionHCConjunta.getPeritacion().setVistoBuenoRiesgos("S");
			}

		} else {
			MainApp.tasacionHC.getPeritacion().setVistoBuenoRiesgos("N");
			if (MainApp.tasacionHC.getCabecera().getModoPeritacion().equalsIgnoreCase("C")
					&& MainApp.tasacionHCConjunta != null && MainApp.tasacionHCConjunta.getPeritacion()!= null) {
				MainApp.tasacionHCConjunta.getPeritacion().setVistoBuenoRiesgos("N");
			}
		}
		hojaCampoController.cambio("VistoBuenoRiesgos");
	}

	public void hidePopUpRiesgos() {
		// popUpStageRiegos is set only by anadirRiesgo, so this must not run before a risk popup
		// has been opened.
		popUpStageRiegos.hide();
	}

	// ---------------------------------------------
	// -------------------SINIESTROS----------------
	// ---------------------------------------------
	public void loadSiniestros() {
		if (MainApp.tasacionHC.getSiniestros().getSiniestro() != null) {
			// Passes the model's own list, so the contains check inside confirmarAñadirComun
			// matches every element and nothing is added twice during load.
			confirmarAñadirComun("HojaCampo_Siniestro.fxml", "2", MainApp.tasacionHC.getSiniestros().getSiniestro());
		}

	}

	@FXML
	private void anadirSiniestro() {

		// Opens a fixed 500x250 popup; the popup controller returns through confirmarAñadirComun
		// with section code "2".
		popUpStage = PopupUtils.showPopUpGeneric(POPUP_ANADIR_SINIESTRO, new Stage(), RootController.mainApp, 500, 250,
				this, new HojaCampoInformacionRiesgosPopupController(), null, false, "Añadir siniestro", null, "init");

	}

	// ---------------------------------------------
	// -------------------HOJA ENCARGOS-------------
	// ---------------------------------------------
	public void loadHojaEncargo() {
		if (MainApp.tasacionHC.getEncargos().getEncargo() != null) {
			// Section code "3" selects the encargo panel, and every encargo in the list gets its
			// own row.
			confirmarAñadirComun("HojaCampo_HojaEncargo.fxml", "3", MainApp.tasacionHC.getEncargos().getEncargo());

		}

	}

	@FXML
	private void anadirHojaEncargo() {
		popUpStage = PopupUtils.showPopUpGeneric(POPUP_ANADIR_HOJA_ENCARGO, new Stage(), RootController.mainApp, 500, 250,
				this, new HojaCampoInformacionRiesgosPopupController(), null, false, "Añadir Hoja encargo", null,
				"init");
	}

	// ---------------------------------------------
	// ---------------------PERITOS-----------------
	// ---------------------------------------------	
	public void loadPeritos() {

		// Builds one row per Perito from the model. The placeholder label is shown only while the
		// panel holds at most one child. The back-reference is set only on the last row's
		// controller, or on the freshly created instance when the list is empty.
		hojaCampoRiesgosController = new HojaCampoInformacionRiesgosPopupController();
		try {
			if (MainApp.tasacionHC.getPeritacion().getPeritos() != null) {
				List<Perito> peritos = MainApp.tasacionHC.getPeritacion().getPeritos().getPerito();
				for (Perito p : peritos) {
					loader = new FXMLLoader();
					loader.setLocation(
							MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_Perito.fxml"));
					MainApp.nodesPeritos.add(loader.load());
					hojaCampoRiesgosController = loader.getController();
					hojaCampoRiesgosController.cargarPeritos(p);
					pnl_peritos.getChildren().add(MainApp.nodesPeritos.get(MainApp.controlPeritos));
					MainApp.controlPeritos++;
				}
				if (pnl_peritos.getChildren().size() <= 1) {
					lbl_perito.setVisible(true);
				} else {
					lbl_perito.setVisible(false);
				}
				hojaCampoRiesgosController.setHojaCampoInformacionRiesgosController(this);

			}
		} catch (IOException e) {
			e.printStackTrace();

		}

	}
	
	@FXML
	private void anadirPerito() {
		// Takes the first profile perito with tipo "2" and no fBaja, adds it as a row and to the
		// model directly, and stops after that one. When none qualifies, the manual add popup
		// opens after the try block instead.
		boolean peritoEncontrado = false;
		hojaCampoRiesgosController = new HojaCampoInformacionRiesgosPopupController();
		try {
			for (agro.tasclient.perfil.model.Perito p : new PerfilService().obtenerPeritos()) {
				if (p.getTipo().equals("2") && p.getfBaja() == null) {
					loader = new FXMLLoader();
					loader.setLocation(
							MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_Perito.fxml"));
					MainApp.nodesPeritos.add(loader.load());
					hojaCampoRiesgosController = loader.getController();
					Perito peritoTasacionHC = toPeritoTasacionHC(p);
					hojaCampoRiesgosController.cargarPeritos(toPeritoTasacionHC(p));
					// The model list must already exist, because getPeritos() is dereferenced here
					// without the null check that loadPeritos makes.
					MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().add(peritoTasacionHC);
					pnl_peritos.getChildren().add(MainApp.nodesPeritos.get(MainApp.controlPeritos));
					MainApp.controlPeritos++;
					peritoEncontrado = true;
					break;
				}
			}
			if (pnl_peritos.getChildren().size() <= 1) {
				lbl_perito.setVisible(true);
			} else {
				lbl_perito.setVisible(false);
			}
			hojaCampoRiesgosController.setHojaCampoInformacionRiesgosController(this);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		if (!peritoEncontrado) {
			popUpStage = PopupUtils.showPopUpGeneric(POPUP_ANADIR_PERITO, new Stage(), RootController.mainApp, 506, 254, this,
			new HojaCampoInformacionRiesgosPopupController(), null, false, "Añadir perito", null, "init");
		}	
		
	}

	// ---------------------------------------------
	// --------------- COMUNES ---------------------
	// ---------------------------------------------

	/* Confirmar añadir */
	public void confirmarAñadirComun(String fxmlPath, String pnl, Object obj) {
		// mapperPnl runs first so that the identity checks below compare against the panel for
		// this section code. Any exception is caught as a whole, so rows added before the failure
		// stay on screen.
		mapperPnl(pnl);
		try {
			// Only the perito section hides its placeholder label when a row is added.
			if (lbl_generico == lbl_perito) {
				lbl_generico.setVisible(false);
			}

			if (pnl_generico == pnl_hojaEncargo) {
				// The cast is unchecked; with code "3" the caller must pass a List<Encargo>. Items
				// missing from the model, judged by equals, are appended before their row is
				// built.
				List<Encargo> encargos = (List<Encargo>) obj;

				for (Encargo e : encargos) {

					if (!MainApp.tasacionHC.getEncargos().getEncargo().contains(e)) {
						MainApp.tasacionHC.getEncargos().getEncargo().add(e);
					}

					loader = new FXMLLoader();
					loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/" + fxmlPath));
					MainApp.nodesHojaEncargo.add(loader.load());

					hojaCampoRiesgosController = loader.getController();
					pnl_generico.getChildren().add(MainApp.nodesHojaEncargo.get(MainApp.controlHojaEncargo));
					hojaCampoRiesgosController.cargarHojaEncargo(e);
					MainApp.controlHojaEncargo++;

					hojaCampoRiesgosController.setHojaCampoInformacionRiesgosController(this);

				}
			}

			// This branch expects a single Perito rather than a list, and it loads from the loader
			// already held in the field instead of creating a new one.
			if (pnl_generico == pnl_peritos) {
				MainApp.nodesPeritos.add(loader.load());
				hojaCampoRiesgosController = loader.getController();
				pnl_generico.getChildren().add(MainApp.nodesPeritos.get(MainApp.controlPeritos));
				hojaCampoRiesgosController.cargarPeritos((Perito) obj);
				MainApp.controlPeritos++;

			}

			if (pnl_generico == pnl_siniestros) {
				List<Siniestro> siniestros = (List<Siniestro>) obj;
				for (Siniestro s : siniestros) {
					if (!MainApp.tasacionHC.getSiniestros().getSiniestro().contains(s)) {
						MainApp.tasacionHC.getSiniestros().getSiniestro().add(s);
					}
					// A claim numbered 0 is kept in the model but gets no row. For example, the
					// claim numbers [7, 0, 9] produce two rows, at indices 0 and 1.
					if (!s.getNumeroSiniestro().equals(0)) {
						loader = new FXMLLoader();
						loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/" + fxmlPath));
						MainApp.nodesSiniestros.add(loader.load());
						hojaCampoRiesgosController = loader.getController();
						pnl_generico.getChildren().add(MainApp.nodesSiniestros.get(MainApp.controlSiniestros));
						hojaCampoRiesgosController.cargarSiniestro(s);
						MainApp.controlSiniestros++;
						hojaCampoRiesgosController.setHojaCampoInformacionRiesgosController(this);
					}
				}

			}
			// Closes the popup stored in popUpStage once the rows are built.
			hidePopUp();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* Popup confirmar Eliminar */
	public void showPopUpEliminarConfirmarComun(String fxmlPath, MouseEvent event, String title, String pnl) {
		// The row is recorded before the confirmation popup opens, so that the popup's later call
		// to showPopUpInformarEliminarComun knows what to remove.
		guardarVistaAEliminar(event, pnl);
		popUpStage = PopupUtils.showPopUpGeneric(fxmlPath, new Stage(), mainApp, 500, 300, this,
				new HojaCampoInformacionRiesgosPopupController(), null, false, title, null, "init");
	}

	/* Popup informar Eliminar */
	public void showPopUpInformarEliminarComun(String fxmlPath, String title) {
		// Nothing changes unless a row was recorded. The section is chosen by a substring of the
		// FXML path, and the index of the row's node stands for the entry's position in the model
		// list, because rows are built in model order.
		hidePopUp();
		if (eliminar) {
			if (fxmlPath.contains("Riesgo")) {
				// The index is read before the node is removed, since indexOf returns -1
				// afterwards.
				int index = MainApp.nodesRiesgos.indexOf(vistaAEliminar);
				MainApp.nodesRiesgos.remove(vistaAEliminar);

				MainApp.controlRiesgos--;
				// get(index) throws rather than returning null when the index is out of range, so
				// the last test only filters out null entries.
				if (MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion() != null
						&& MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar() != null
						&& MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()
								.get(index) != null) {
					
					// Before the risk itself is removed, its summary entry is dropped for model
					// 105 (cereal summary) and for model 109 (immediate vineyard summary).
					if (MainApp.tasacionHC.getCabecera().getModelo().equals(105)) {
						borrarRiesgoResumenRiesgos(MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index));
					}
					if (MainApp.tasacionHC.getCabecera().getModelo().equals(109)){
						borrarRiesgoResumenInmediata(MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(index));
					}					
					
					MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().remove(index);

					if (MainApp.tasacionHC.getCabecera().getModelo().equals(105)) {
						if (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037() != null
								&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato() != null
								&& MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getTipoAforo() != null) {
							// The cereal calculation is run again only when the stratum already
							// has a tipoAforo; otherwise there is nothing yet to recompute.
							CalculoCerealUnico calculoMuestreoDefinitivoCereal = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), 20, 37);
							calculoMuestreoDefinitivoCereal.realizarCalculos();
						}
						
					} else if (MainApp.tasacionHC.getCabecera().getModelo().equals(114)) {
						CalculoDefinitivaOlivar calculoDefinitivaOlivar = (CalculoDefinitivaOlivar) FactoriaCalculos
								.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),
										46,
										25);
						calculoDefinitivaOlivar.realizarCalculos();
					}
				}
			} else if (fxmlPath.contains("Siniestro")) {
				int index = MainApp.nodesSiniestros.indexOf(vistaAEliminar);
				MainApp.nodesSiniestros.remove(vistaAEliminar);
				MainApp.controlSiniestros--;
				// Siniestros numbered 0 have no row, so the row index counts only the others.
				List<Siniestro> listaSiniestros = MainApp.tasacionHC.getSiniestros().getSiniestro();
				// Worked example for claims [7, 0, 9] with index 1: i=0 makes fila 0, i=1 is
				// skipped, i=2 makes fila 1, which matches, so the claim numbered 9 is removed.
				for (int i = 0, fila = -1; i < listaSiniestros.size(); i++) {
					if (!listaSiniestros.get(i).getNumeroSiniestro().equals(0) && ++fila == index) {
						listaSiniestros.remove(i);
						break;
					}
				}
			} else if (fxmlPath.contains("HojaEncargo")) {
				int index = MainApp.nodesHojaEncargo.indexOf(vistaAEliminar);
				MainApp.nodesHojaEncargo.remove(vistaAEliminar);
				MainApp.controlHojaEncargo--;
				// Every encargo has a row, so the node index maps directly onto the model list.
				MainApp.tasacionHC.getEncargos().getEncargo().remove(index);
			} else if (fxmlPath.contains("Perito")) {
				int index = MainApp.nodesPeritos.indexOf(vistaAEliminar);
				MainApp.nodesPeritos.remove(vistaAEliminar);
				// The delete icon already lowered the counter when the dialog opened, so it is
				// set to the rows left rather than lowered again.
				MainApp.controlPeritos = MainApp.nodesPeritos.size();
				MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().remove(index);
			}

			// The informational popup opens before the node is detached from pnl_generico, which
			// mapperPnl set when the row was recorded. The section label is then shown again
			// regardless of how many rows remain.
			popUpStage = PopupUtils.showPopUpGeneric(fxmlPath, new Stage(), mainApp, 500, 300, this,
					new HojaCampoInformacionRiesgosPopupController(), null, false, title, null, "init");
			pnl_generico.getChildren().remove(vistaAEliminar);
			lbl_generico.setVisible(true);

			actualizarVista();
		}

	}

	private void guardarVistaAEliminar(MouseEvent event, String pnl) {
		mapperPnl(pnl);

		// The click source must be an ImageView whose grandparent is the row VBox; any other
		// layout fails this cast with a ClassCastException.
		vistaAEliminar = (VBox) (((ImageView) event.getSource()).getParent().getParent());
		eliminar = true;
	}

	public void hidePopUp() {
		PopupUtils.hidePopUpGeneric(this.popUpStage);
	}

	private void actualizarVista() {
		// Rebinds the back-reference on the controller of the last loaded row.
		hojaCampoRiesgosController = loader.getController();
		hojaCampoRiesgosController.setHojaCampoInformacionRiesgosController(this);
	}

	// ---------------------------------------------
	// ---------------- CODIGO SECCION ----------------
	// ---------------------------------------------

	private void mapperPnl(String pnlCode) {
		// Codes "1" to "4" select risks, claims, encargos and peritos. An unknown code leaves the
		// previous selection in place.
		switch (pnlCode) {
		case "1":
			pnl_generico = pnl_riesgos;
			lbl_generico = lbl_riesgo;
			break;
		case "2":
			pnl_generico = pnl_siniestros;
			lbl_generico = lbl_siniestro;
			break;
		case "3":
			pnl_generico = pnl_hojaEncargo;
			lbl_generico = lbl_hojaEncargo;
			break;
		case "4":
			pnl_generico = pnl_peritos;
			lbl_generico = lbl_perito;
			break;
		}
	}

	private Perito toPeritoTasacionHC(agro.tasclient.perfil.model.Perito p) {
		Perito perito = new Perito();
		// codPerito must parse as an integer, or Integer.valueOf throws NumberFormatException and
		// the profile perito cannot be converted.
		perito.setCodigo(Integer.valueOf(p.getCodPerito()));
		perito.setNif(p.getNif());
		perito.setNombrePerito(p.getNombreApellidos());
		perito.setDigito(p.getDcPerito());
		perito.setFirma(p.getFirma());

		return perito;
	}

	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public void initTasacionConjunta() {
		// Used when a joint valuation is shown; Utils.disableAll receives the whole controller.
		Utils.disableAll(this);
	}

	
	
	private void borrarRiesgoResumenRiesgos(RiesgoTasar riesgoABorrar){
		
		// Removes only the first cereal summary entry whose riesgo equals the deleted risk's
		// codigo; a null list is skipped.
		List<ResumenRiesgo> resumenRiesgos = HojaCampoUtils.getResumenRiesgos(MainApp.tasacionHC);
		if (resumenRiesgos != null) {
			for (int i = 0; i < resumenRiesgos.size(); i++) {
				if (riesgoABorrar.getCodigo().equals(resumenRiesgos.get(i).getRiesgo())) {
					resumenRiesgos.remove(i);
					break;
				}
			}
		}		
	}
	
	private void borrarRiesgoResumenInmediata(RiesgoTasar riesgoABorrar) {
		// Every object in this getter chain must exist for model 109, and only the first entry
		// whose riesgo matches the codigo is removed.
		List<RiesgoResumenInmediata> listaRiesgos = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
				.getResumenMuestreo().getResumenInmediata().getRiesgoResumenInmediata();
		
		if (listaRiesgos != null) {
			Optional<RiesgoResumenInmediata> riesgoPorBorrar = listaRiesgos.stream()
					.filter(r -> r.getRiesgo().equals(riesgoABorrar.getCodigo())).findFirst();
			if (riesgoPorBorrar.isPresent())
				listaRiesgos.remove(riesgoPorBorrar.get());
		}
	}
	
}
