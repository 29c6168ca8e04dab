/*
 * Drives the sampling tab of a field sheet: it fills three combos (sampling type, calculation
 * system and a SI/NO "with sampling" choice) and loads into panelCentralMuestreos a sub-view
 * chosen by the numeric prefixes of the first two combo values. Selections and sampling data live
 * in MainApp static state (tasacionHC, comboMuestreoSeleccionado, comboCalculoSeleccionado), so
 * they survive each reload of this view. The expected order is initialize from FXML, then
 * init(HojaCampoController), then init(), which reads the model number and runs loadCombos,
 * loadPaneles and loadValues. Changing the calculation or the SI/NO combo asks for confirmation;
 * accepting rebuilds the data and the view, and cancelling restores the earlier values. Before
 * each sub-view loads, reiniciarMuestreos replaces the shared Muestreo when the selected type has
 * no data yet or a confirmed change requires it.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.hojaCampo.service.TasacionHCService;
import agro.tasclient.muestreo.cereal.controller.HojaCampoMuestreo20Controller;
import agro.tasclient.muestreo.citricos.definitiva.controller.Muestreo2525CitricosDefinitivaController;
import agro.tasclient.muestreo.citricos.definitiva.controller.Muestreo2625CitricosDefinitivaController;
import agro.tasclient.muestreo.citricos.inmediata.controller.Muestreo2121CitricosInmediataController;
import agro.tasclient.muestreo.citricos.inmediata.controller.Muestreo2221CitricosInmediataController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo1818FrutalesDefinitivaController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo1918FrutalesDefinitivaController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo3725FrutalesDefinitivaController;
import agro.tasclient.muestreo.frutales.inmediata.controller.HojaCampoMuestreo127Controller;
import agro.tasclient.muestreo.frutales.inmediata.controller.HojaCampoMuestreo45Controller;
import agro.tasclient.muestreo.frutales.inmediata.controller.HojaCampoMuestreo97Controller;
import agro.tasclient.muestreo.frutales.inmediata.controller.Muestreo86FrutalesInmediataController;
import agro.tasclient.muestreo.generico.controller.DatosAdicionalesController;
import agro.tasclient.muestreo.generico.controller.HojaCampoMuestreo31Controller;
import agro.tasclient.muestreo.generico.controller.HojaCampoMuestreo32Controller;
import agro.tasclient.muestreo.generico.controller.HojaCampoMuestreo33Controller;
import agro.tasclient.muestreo.generico.controller.HojaCampoMuestreo34Controller;
import agro.tasclient.muestreo.generico.controller.HojaCampoMuestreo35Controller;
import agro.tasclient.muestreo.olivar.definitiva.controller.Muestreo4625DefinitivaOlivarController;
import agro.tasclient.muestreo.platano.inmediata.controller.Muestreo2424InmediataPlatanoController;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.muestreo.vina.definitiva.controller.HojaCampoMuestreo4242Controller;
import agro.tasclient.muestreo.vina.definitiva.controller.HojaCampoMuestreo4343Controller;
import agro.tasclient.muestreo.vina.inmediata.controller.Muestreo4040VinaInmediataController;
import agro.tasclient.muestreo.vina.inmediata.controller.Muestreo4141VinaInmediataController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.tasacionhc.MuestroElegido;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Medias;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Muestras3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.RiesgoMuestreo3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.RiesgosMuestreo3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoMuestreoController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoMuestreoController.class);
	/**
	 * Folder of the generic sampling views; POPUP_DATOS_ADICIONALES is built from it for the
	 * additional-data popup.
	 */
	private final String PATH_POPUP = "/agro/tasclient/muestreo/generico/view/";
	private final String POPUP_DATOS_ADICIONALES = PATH_POPUP + "HojaCampoDatosAdicionales.fxml";
	private MainApp mainApp;
	private HojaCampoController hojaCampoController;

	private Stage popupStage;

	/**
	 * Stage of the additional-data popup, assigned by datosAdicionales and hidden by
	 * cerrarDatosAdicionales; it stays null until the popup has been opened once.
	 */
	private Stage popUpDatosAdicionales = null;
	
	/**
	 * Re-entrancy guards: while either flag is true the SistemasCalculo listener ignores changes,
	 * so the values that aceptarConfirmar and cancelarConfirmar set themselves do not reopen the
	 * confirmation dialog.
	 */
	private boolean aceptarPulsado = false;
	private boolean cancelarPulsado = false;
	
	private Label lblDatosAdicionales;

	@FXML
	public AnchorPane anchorPaneMuestreo;

	@FXML
	public AnchorPane vina29;
	
	@FXML
	public AnchorPane generico31;
	
	@FXML
	public AnchorPane freson32;
	
	@FXML
	public AnchorPane freson33;
	
	@FXML
	public AnchorPane generico34;

	/**
	 * Items are strings shaped "code-text", for example "12-HUESO (EST.DIRECTA)"; the code before
	 * the first hyphen is parsed with Integer.parseInt throughout the class.
	 */
	@FXML
	public JFXComboBox<String> Muestreos = new JFXComboBox<>();
	@FXML
	public JFXComboBox<String> SistemasCalculo = new JFXComboBox<>();
	
	@FXML
	public JFXComboBox<String> ComboBoxConMuestreo = new JFXComboBox<>();
	
	@FXML
	public Label LabelConMuestreo;

	@FXML
	private VBox panelCentralMuestreos;

	HojaCampoMuestreoController obj = this;
	/**
	 * True only while the Muestreos listener runs its nested SistemasCalculo change, so
	 * aceptarConfirmar can tell that the sampling type changed and not just the calculation.
	 */
	private boolean comboMuestreoCambiado;

	/**
	 * Last confirmed sampling value; the Muestreos listener compares against it to skip
	 * non-changes, and cancelarConfirmar and hidePopup restore the combo to it.
	 */
	public String valorAnt = "";
	MuestreoService muestreoService = new MuestreoService();
	/**
	 * Model number read from the header in init(); it stays 0 until then and decides which
	 * sampling and calculation options MuestreoService returns.
	 */
	int modeloN;
	private double escala;

	/**
	 * Modelos para los que se muestra el combo "Con Muestreo".
	 */
	private static Integer[] modelosVerComboConMuestreo = {
			105,
			101,
			109,
			103,
			104,
			106,
			107,
			114
	};
	
	/**
	 * Set when the SI/NO change is confirmed and read by reiniciarMuestreos to force a fresh
	 * Muestreo; hidePopUpCambioMuestreoSI_NO clears it after the reload.
	 */
	private boolean cambioMuestreoSI_NO = false;
	/**
	 * Set by the calculation confirmation dialog; only some reiniciarMuestreos cases test it. It
	 * stays set until the next cancelled change or the next initialize.
	 */
	private boolean cambioCalculo = false;

	
    @FXML
    private void numericValidation(KeyEvent event) {
    	// Handler referenced from the FXML; all key filtering is delegated to
    	// ValidacionPeritoUtils.
    	ValidacionPeritoUtils.numericValidation(event);
    }

	/**
	 * Obtiene la tasacionHC única situada en Main
	 *
	 * @return
	 */
	public TasacionHC getTasacionHC() {
		// Every controller that reads MainApp.tasacionHC shares this one instance, so changes made
		// here are seen by the sub-views and vice versa.
		return MainApp.tasacionHC;
	}

	public double getEscala() {
		return escala;
	}

	public void setEscala(double escala) {
		this.escala = escala;
	}

	@Override
	public void initialize(URL url, ResourceBundle bundle) {
		// Runs when FXMLLoader builds the view, before init(); modeloN is still 0 and no combo
		// listeners are attached yet.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Registramos este controlador en main.
		MainApp.setObjectController(this);
		// In consultation mode (aperturaConsulta true) all three combos are disabled, so none of
		// the confirmation listeners can be triggered by the user.
		Muestreos.setDisable(ConstantesEntorno.aperturaConsulta);
		SistemasCalculo.setDisable(ConstantesEntorno.aperturaConsulta);
		ComboBoxConMuestreo.setDisable(ConstantesEntorno.aperturaConsulta);
		
		cambioMuestreoSI_NO = false;
		cambioCalculo = false;

		// Pushes the saved MainApp selections into the combos early; with no listeners attached
		// yet, these setValue calls show no dialog.
		loadValues();
	}

	/**
	 * Inicializa los atributos de la clase cuando se carga desde el
	 * {@link HojaCampoController}.
	 */
	public void init() {
		// Order matters: loadCombos needs modeloN, loadPaneles needs both combos to hold values,
		// and loadValues re-applies the saved selections last, after the listeners exist.
		modeloN = MainApp.tasacionHC.getCabecera().getModelo();
		loadCombos();
		loadPaneles();
		loadValues();
	}

	/**
	 * Inicializa el hojaCampoController
	 * 
	 * @param hojaCampoController
	 */
	public void init(final HojaCampoController hojaCampoController) {
		// The stored parent is handed on to each sub-controller in obtenerControlador, so it is
		// set before init() loads the panel.
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Getter para el atributo mainApp.
	 * 
	 * @return
	 */
	public MainApp getMainApp() {
		return mainApp;
	}

	/**
	 * Setter para el atributo mainApp.
	 * 
	 * @param mainApp
	 */
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	/**
	 * Getter para el atributo hojaCampoController.
	 * 
	 * @return
	 */
	public HojaCampoController getHojaCampoController() {
		return hojaCampoController;
	}

	/**
	 * Setter para el atributo hojaCampoController.
	 * 
	 * @param hojaCampoController
	 */
	public void setHojaCampoController(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	// **************************************************************

	/**
	 * Rellena el combo de muestreos según el modelo.
	 */
	private void inicializaCombos() {
		// Clearing items and selection first keeps old options from staying in the list; the
		// options depend only on modeloN.
		this.Muestreos.getItems().clear();
		this.Muestreos.getSelectionModel().clearSelection();
		this.Muestreos.getItems()
			.addAll(muestreoService.cargarMuestreo(modeloN));
	}

	/**
	 * Carga los combos de muestreo, sistema de cálculo y "Con Muestreo".
	 */
	private void loadCombos() {

		try {
			/***********************************************************************************
			 * 
			 * MUESTREOS
			 * 
			 ************************************************************************************/
			inicializaCombos();
			
			// Only when the service returned options (as judged by Utils.collectionNullCheck) is a
			// value chosen and written to the peritación.
			if (Utils.collectionNullCheck(Muestreos.getItems())) {
				// A previously saved selection wins; otherwise the first option is taken, by
				// calling cargarMuestreo again and reading index 0.
				Muestreos.setValue(StringUtils
					.isNotBlank(MainApp.getComboMuestreoSeleccionado()) ? 
							MainApp.getComboMuestreoSeleccionado() : 
								muestreoService.cargarMuestreo(modeloN).get(0).toString());

				MainApp.setComboMuestreoSeleccionado(Muestreos.getValue());
				// valorAnt starts equal to the shown value, so the listener added below treats it
				// as already confirmed.
				valorAnt = MainApp.getComboMuestreoSeleccionado();
				// The numeric prefix becomes tipoMuestreo; for "9-PEPITA (EST.DIRECTA)"
				// split("-")[0] is "9" and the stored value is 9.
				MainApp.tasacionHC.getPeritacion()
					.setTipoMuestreo(
						Integer.parseInt(Muestreos.getValue().split("-")[0]
							.toString()));
				
				MainApp.setComboMuestreoSeleccionado(
				StringUtils.isNotBlank(MainApp.getComboMuestreoSeleccionado()) ? Muestreos.getValue()
						
						: "");
				
				// MuestroElegido is created on demand because the setters below and both listeners
				// call getMuestroElegido() without a null check.
				if (MainApp.tasacionHC.getPeritacion().getMuestroElegido() == null){
					MainApp.tasacionHC.getPeritacion().setMuestroElegido(new MuestroElegido());
				}
				MainApp.tasacionHC.getPeritacion().getMuestroElegido().setMuestreo(Integer.parseInt(Muestreos.getValue().split("-")[0]
							.toString()));
				
			}
			
			// Registered after the initial value is set, so the startup selection does not fire
			// it.
			Muestreos.valueProperty().addListener(
					new ChangeListener<String>() {

						@Override
						public void changed(
								ObservableValue value,
								String oldValue,
								String newValue) {
							// Null values occur while items are being cleared and refilled; they
							// are ignored so a refill alone never resets the calculation combo.
							if (value.getValue() != null) {
								// Re-selecting valorAnt, which cancelarConfirmar and hidePopup do,
								// is also ignored, so only a real user change goes on to the
								// calculation combo.
								if (!valorAnt
									.equals(value
										.getValue()
										)) {
									// The flag is read by aceptarConfirmar when the
									// SistemasCalculo listener runs synchronously inside the
									// setValue(null) call below.
									comboMuestreoCambiado = true;
									MainApp.setComboMuestreoSeleccionado(value.getValue().toString());
									MainApp.tasacionHC.getPeritacion().getMuestroElegido().setMuestreo(Integer.parseInt(value.getValue().toString().split("-")[0]
											.toString()));
									// ACTUALIZAR EL COMBO DE LOS CÁLCULOS CUANDO
									// CAMBIE EL COMBO DE LOS MUESTREOS
									// setValue(null): clearSelection leaves the value when the
									// items were just refilled (ComboBox keeps it after a setAll).
									SistemasCalculo.setValue(null);
									// Cleared right after the nested listener returns, so no later
									// calculation change is taken for a sampling change.
									comboMuestreoCambiado = false;
								}
							}
						}
					});

			/***********************************************************************************
			 * 
			 * SISTEMAS CALCULO
			 * 
			 ************************************************************************************/
			SistemasCalculo.getSelectionModel().clearSelection();

			// The calculation options depend on both the model and the numeric sampling code;
			// Muestreos must hold a value here, or parsing throws and the catch at the end skips
			// the rest of the setup.
			LOGGER.debug(" **************  HojaCampoMuestreoController - loadCombos ****** -SistemasCalculo:  "
					+ muestreoService.cargarSistemaCalculo(
							modeloN,
							Integer.parseInt(Muestreos.getValue()
								.split("-")[0].toString())));

			SistemasCalculo
				.getItems()
					.addAll(muestreoService.cargarSistemaCalculo(
						modeloN, Integer.parseInt(Muestreos.getValue()
							.split("-")[0])
							));

			// A saved calculation value is reapplied; with none, the first option is selected and
			// saved in MainApp.comboCalculoSeleccionado for later reloads.
			if (Utils.collectionNullCheck(SistemasCalculo.getItems())) {
				if (StringUtils.isBlank(MainApp.comboCalculoSeleccionado)) {
					SistemasCalculo.getSelectionModel().selectFirst();
					MainApp.comboCalculoSeleccionado = SistemasCalculo
						.getValue();
				} else {
					SistemasCalculo.setValue(MainApp.comboCalculoSeleccionado);
				}

				// The calculation code is stored twice, as tipoCalculo on the peritación and as
				// calculo on MuestroElegido, the same way the sampling code is.
				MainApp.tasacionHC.getPeritacion()
					.setTipoCalculo(
						Integer.parseInt(SistemasCalculo.getValue().split("-")[0].toString()));
				MainApp.tasacionHC.getPeritacion().getMuestroElegido()
				.setCalculo(Integer.parseInt(SistemasCalculo.getValue().split("-")[0].toString()));
			}
			// Fires on every value change, including the null set by the Muestreos listener, so a
			// sampling change also goes through this confirmation.
			SistemasCalculo
				.valueProperty()
					.addListener(
						new ChangeListener<String>() {

							@Override
							public void changed(ObservableValue value, String s, String t1) {
								
								// Changes made by aceptarConfirmar or cancelarConfirmar while
								// their flag is up are skipped; only user-driven changes reach the
								// dialog.
								if (!isAceptarPulsado() && !isCancelarPulsado()) {
									
									String[] mensaje = { "El cambio de tipo de muestreo implica la p\u00e9rdida\nde los muestreos capturados hasta ahora.\n \u00bfDesea continuar?" };
									String[] tiposMensaje1 = { "textoTam16, textoNegrita" };

									GridPane gridPane = ComponentUtils.generarGrid(mensaje,
											getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), tiposMensaje1,
											new Insets(20, 50, 10, 10));
									Optional<ButtonType> resultado = AlertUtils.generarVentanaEmergenteContenido(Alert.AlertType.CONFIRMATION, "CONFIRMATION",
											"CAMBIO TIPO MUESTREO", gridPane, true, null,
											getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

									// Only an explicit OK accepts; Cancel or closing the dialog
									// (an empty Optional) goes to cancelarConfirmar and restores
									// the earlier values.
									if (resultado.isPresent() && resultado.get() == ButtonType.OK) {
										// cambioCalculo is set before aceptarConfirmar so that
										// reiniciarMuestreos, run from the view reload, already
										// sees it and resets the data for the types that test it.
										cambioCalculo = true;
										aceptarConfirmar();
									} else {
										cambioCalculo = false;
										cancelarConfirmar();
									}
								}
							}
						});

			// The SI/NO options are rebuilt from scratch on each load, which keeps them from being
			// added twice when loadCombos runs again.
			ComboBoxConMuestreo.getItems().clear();
			ComboBoxConMuestreo.getSelectionModel().clearSelection();
			List<String> items = Arrays.asList(new String[] { "SI", "NO" });
			ComboBoxConMuestreo.getItems().addAll(items);
			// A stored non-blank choice is shown; a null or whitespace-only value defaults to
			// "SI".
			if (MainApp.tasacionHC.getPeritacion().getMuestroElegido()
				.getConMuestreo() != null
					&&
						!"".equals(MainApp.tasacionHC.getPeritacion()
							.getMuestroElegido().getConMuestreo().trim())) {

				ComboBoxConMuestreo.setValue(MainApp.tasacionHC.getPeritacion()
					.getMuestroElegido().getConMuestreo());
			} else {
				ComboBoxConMuestreo.setValue("SI");
			}
			
			// Fuera de los modelos indicados se fuerza "SI" y se oculta el combo
			if (!Arrays.asList(modelosVerComboConMuestreo).contains(
									(Integer) MainApp.tasacionHC.getCabecera().getModelo())) {
				ComboBoxConMuestreo.setValue("SI");
				MainApp.tasacionHC.getPeritacion()
					.getMuestroElegido().setConMuestreo("SI");
				ComboBoxConMuestreo.setVisible(false);
				LabelConMuestreo.setVisible(false);
			}
			else{
				ComboBoxConMuestreo.setVisible(true);
				LabelConMuestreo.setVisible(true);
			}
			
			// Writes back whatever the combo shows (including a forced "SI") before its listener
			// is attached, so this startup value raises no dialog.
			MainApp.tasacionHC.getPeritacion()
			.getMuestroElegido().setConMuestreo(ComboBoxConMuestreo.getValue());

			
			// Compares the new value with the stored one, not with oldValue, so when a value equal
			// to the stored one is restored programmatically the dialog is not shown again.
			ComboBoxConMuestreo
				.valueProperty()
					.addListener(
						new ChangeListener<String>() {
							@Override
							public void changed(ObservableValue value, String oldValue, String t1) {
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),"Valor seleccionado: " + t1);
								
								// For example, with "SI" stored, choosing "NO" prompts; choosing
								// "SI" again, or a null during a refill, does not.
								if (t1 != null 
										&& 
											!t1.equals(MainApp.tasacionHC.getPeritacion()
												.getMuestroElegido().getConMuestreo())) {
									
									String[] mensaje = { "Va a modificar activar/desactivar el muestreo.\n Perder\u00e1 los c\u00e1lculos realizados anteriormente.\n \u00bfDesea continuar?" };
									String[] tiposMensaje1 = { "textoTam16, textoNegrita" };

									GridPane gridPane = ComponentUtils.generarGrid(mensaje,
											getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), tiposMensaje1,
											new Insets(20, 50, 10, 10));
									Optional<ButtonType> resultado = AlertUtils.generarVentanaEmergenteContenido(Alert.AlertType.CONFIRMATION, "CONFIRMATION",
											"CAMBIO MUESTREO SI/NO", gridPane, true, null,
											getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

									// Only on OK is the new choice saved; on cancel the stored
									// value keeps the old choice, which
									// hidePopUpCambioMuestreoSI_NO then puts back in the combo.
									if (resultado.isPresent() && resultado.get() == ButtonType.OK) {
										MainApp.tasacionHC.getPeritacion()
										.getMuestroElegido().setConMuestreo(t1);
										
										cambioMuestreoSI_NO = true;
									} else {
										cambioMuestreoSI_NO = false;
									}
								
									// The combo rebuild is deferred with Platform.runLater because
									// it would change this combo's value again from inside its own
									// change event.
									hidePopUpCambioMuestreoSI_NO( oldValue);
									
								}
							}
						});

		} catch (Exception ex) {
			// Any failure during setup is printed and swallowed, so the steps after the failing
			// one (later combos and listeners) are not run.
			ex.printStackTrace();
		}
	}

	private void aceptarConfirmar(){
		// Raised first so every programmatic SistemasCalculo change in this method is ignored by
		// its listener.
		setAceptarPulsado(true);
		MainApp.tasacionHC.getPeritacion().setTipoMuestreo(Integer.parseInt(Muestreos
				.valueProperty().getValue().split("-")[0]
				.toString()));
		// The tasación risk data is rebuilt through TasacionHCService before the view is reloaded.
		TasacionHCService.INSTANCE
			.construirDatosTasacionRiesgos();
		// Actualizamos el tipo de cálculo por si ha cambiado.
		
		if (isComboMuestreoCambiado()){
			cargarComboSistemaCalculo();
		}
		MainApp.tasacionHC.getPeritacion()
				.setTipoCalculo(Integer.parseInt(
					SistemasCalculo.getValue().split("-")[0].toString()));
		MainApp.tasacionHC.getPeritacion().getMuestroElegido()
				.setCalculo(Integer.parseInt(SistemasCalculo.getValue().split("-")[0].toString()));

		// The view key joins the two numeric prefixes; for example sampling "12-..." with
		// calculation "7-..." looks up "127". cargarVista also runs reiniciarMuestreos, which sees
		// cambioCalculo set.
		cargarVista(getPanelCentralMuestreos(), 
				"/agro/tasclient/muestreo/" + ConstantesMuestreos.LISTADO_SISTEMA_CALCULO.get
				(Muestreos.getValue().split("-")[0]
						+ SistemasCalculo.valueProperty().getValue().split("-")[0]));
		// Recording the new sampling value as confirmed lets the Muestreos listener and hidePopup
		// treat it as current instead of reverting it.
		valorAnt = Muestreos.valueProperty().getValue();
		
		MainApp.comboCalculoSeleccionado = SistemasCalculo.valueProperty()
				.getValue();
	
		// The options are reloaded (selecting the first one) and then the saved calculation is put
		// back, so the combo ends on the value just confirmed.
		cargarComboSistemaCalculo();
		SistemasCalculo.valueProperty().setValue(MainApp.comboCalculoSeleccionado);
		
		// Ocultamos el popup.
		hidePopup();
		// Cleared synchronously; hidePopup runs later but touches only Muestreos, which this flag
		// does not guard.
		setAceptarPulsado(false);
	}
	
	private void cancelarConfirmar(){
		// Deferred with Platform.runLater so the values are restored after the current change
		// event has finished, not from inside the listener that called this.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
			// Both guards are set so the restoring changes below pass through the listeners
			// silently.
			setCancelarPulsado(true);
			setAceptarPulsado(false);
			// Asociamos el combo al valor anterior.
			Muestreos.valueProperty().setValue(
					valorAnt);
			MainApp.tasacionHC.getPeritacion().getMuestroElegido().setMuestreo(Integer.parseInt(valorAnt.split("-")[0]
					.toString()));
			MainApp.setComboMuestreoSeleccionado(valorAnt);
			// Cargamos el combo de sistemas de cálculo.
			cargarComboSistemaCalculo();
			
			// Queda el valor del combo como al principio.
			SistemasCalculo
					.valueProperty()
					.setValue(MainApp.comboCalculoSeleccionado);
			// Ocultamos el popup.
			hidePopup();
			
			setCancelarPulsado(false);
			}
		});
	}
	
	private void hidePopUpCambioMuestreoSI_NO(String oldValue){
		// Run later because it is called from inside the SI/NO combo's own listener.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				
				ComboBoxConMuestreo.getItems().clear();
				ComboBoxConMuestreo.getSelectionModel().clearSelection();
				
				List<String> items = Arrays.asList(new String[] { "SI", "NO" });
				
				ComboBoxConMuestreo.getItems().addAll(items);
				
				// On cancel the combo shows oldValue again; on accept the panel is reloaded while
				// cambioMuestreoSI_NO is still true, so reiniciarMuestreos discards the captured
				// data.
				if (!HojaCampoMuestreoController.this.cambioMuestreoSI_NO){
					ComboBoxConMuestreo.setValue(oldValue);
				}
				else{
					loadPaneles();
				}
				// Cleared only after the reload, so just that one reiniciarMuestreos call sees the
				// flag.
				cambioMuestreoSI_NO = false;
			}
		});
	}
	
	/**
	 * Options come from the current model and sampling code, and the first is selected; that
	 * selection fires the SistemasCalculo listener, so callers in this class raise a guard flag
	 * first.
	 */
	public void cargarComboSistemaCalculo(){
		SistemasCalculo
				.getItems().clear();
				
				SistemasCalculo
					.getItems().addAll(muestreoService
						.cargarSistemaCalculo(
							modeloN, Integer
								.parseInt(Muestreos.getValue()
									.split("-")[0])
									
									));
				SistemasCalculo
					.getSelectionModel()
						.selectFirst();
	}
	
	/**
	 * Método que se invoca para ocultar el popup.
	 */
	public void hidePopup() {
		Platform.runLater(new Runnable() {

			@Override
			public void run() {

				// Refilling the items can leave the combo with another value or none; in that case
				// valorAnt is put back and saved as the MainApp selection.
				inicializaCombos();
				
				if (!valorAnt.equals(Muestreos.getValue())){
					
					Muestreos.setValue(valorAnt);
					MainApp.setComboMuestreoSeleccionado(Muestreos.getValue());
					
				}

				}
		});
		
	}

	/**
	 * Carga el panel dependiendo del tipo del muestreo
	 */
	private void loadPaneles() {
		// The path is "/agro/tasclient/muestreo/" plus the mapped view; if the lookup gives null,
		// string concatenation puts "null" in the path and cargarVista does nothing.
		cargarVista(panelCentralMuestreos, "/agro/tasclient/muestreo/"
				+ ConstantesMuestreos.LISTADO_SISTEMA_CALCULO
					.get(Muestreos.valueProperty().getValue().split("-")[0]
							+ SistemasCalculo.valueProperty().getValue()
								.split("-")[0]));

	}

	/**
	 * Cargar una vista en un panel concreto
	 *
	 * @param panel
	 *            donde se carga la vista.
	 * @param rutaVista
	 *            vista que se va a cargar.
	 */
	public void cargarVista(VBox panel, String rutaVista) {

		// Nothing is loaded for a null panel, a blank path or a path containing "null", so an
		// unmapped sampling/calculation pair leaves the current view in place.
		if (panel != null && (StringUtils.isNotBlank(rutaVista))
				&&
					!rutaVista.contains("null")) {
			FXMLLoader cargador = new FXMLLoader();
			// The resource is resolved against the MainApp class, so rutaVista must be an absolute
			// classpath path.
			cargador.setLocation(MainApp.class.getResource(rutaVista));
			try {
				// The shared Muestreo is prepared before the FXML loads, so the sub-view and its
				// controller find the data they expect.
				reiniciarMuestreos(Muestreos.valueProperty().getValue());
				// The loaded root is cast to VBox; another root type throws, and the exception is
				// caught below.
				panel.getChildren().clear();
				panel.getChildren().add((VBox) cargador.load());

				// Referencia al controlado para poder restaurar la vista
				obtenerControlador(cargador);
			} catch (Exception ex) {
				// Failures are only printed; if loading fails after the clear, the panel stays
				// empty.
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Método para obtener el controlador de la vista a cargar.
	 *
	 * @param fxmlLoader -
	 *            Clase que gestiona la carga de la vista.
	 */
	// **** FACTORIA *****
	private void obtenerControlador(FXMLLoader fxmlLoader) {
		// Only the local that matches the selected case is assigned; the others stay null.
		HojaCampoMuestreo97Controller muestreo97Ctrl = null;
		HojaCampoMuestreo127Controller muestreo127Ctrl = null;
		Muestreo86FrutalesInmediataController muestreo86FrutalesInmediataCtrl = null;
		Muestreo1818FrutalesDefinitivaController muestreo1818FrutalesDefinitivaCtrl = null;
		Muestreo1918FrutalesDefinitivaController muestreo1918FrutalesDefinitivaCtrl = null;
		HojaCampoMuestreo20Controller muestreo20Ctrl = null;
		Muestreo2121CitricosInmediataController muestreo2121CitricosInmediataCtrl = null;
		Muestreo2221CitricosInmediataController muestreo2221CitricosInmediataCtrl = null;
		Muestreo2525CitricosDefinitivaController muestreo2525CitricosDefinitivaCtrl = null;
		Muestreo2625CitricosDefinitivaController muestreo2625CitricosDefinitivaCtrl = null;
		
		HojaCampoMuestreo31Controller muestreo31Ctrl = null;
		HojaCampoMuestreo32Controller muestreo32Ctrl = null;
		HojaCampoMuestreo33Controller muestreo33Ctrl = null;
		HojaCampoMuestreo34Controller muestreo34Ctrl = null;
		HojaCampoMuestreo35Controller muestreo35Ctrl = null;
		
		Muestreo3725FrutalesDefinitivaController muestreo3725FrutalesDefinitivaCtrl = null;
		
		Muestreo4040VinaInmediataController muestreo4040VinaInmediataCtrl = null;
		Muestreo4141VinaInmediataController muestreo4141VinaInmediataCtrl = null;
		
		HojaCampoMuestreo4242Controller muestreo4242Ctrl = null;
		HojaCampoMuestreo4343Controller muestreo4343Ctrl = null;
		
		HojaCampoMuestreo45Controller muestreo45HeladaHuesoCtrl = null;
		
		Muestreo4625DefinitivaOlivarController muestreo4625DefinitivaOlivarCtrl = null;
		
		Muestreo2424InmediataPlatanoController muestreo2424InmediataPlatanoCtrl = null;


		// The switch matches the full display text, so a combo value with different wording falls
		// to default and the loaded controller gets no references.
		switch (Muestreos.valueProperty().getValue()) {
		case "9-PEPITA (EST.DIRECTA)":
			// Most cases follow one sequence: the app and parent references, the three combo
			// values, a back reference to this controller, and then init with the parent.
			muestreo97Ctrl = (HojaCampoMuestreo97Controller) fxmlLoader
				.getController();
			muestreo97Ctrl.setMainApp(mainApp);
			muestreo97Ctrl.setHojaCampoController(hojaCampoController);
			muestreo97Ctrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo97Ctrl.setHojaCampoMuestreoController(this);
			
			muestreo97Ctrl.init(hojaCampoController);
			break;
		case "12-HUESO (EST.DIRECTA)":
			muestreo127Ctrl = (HojaCampoMuestreo127Controller) fxmlLoader
				.getController();
			muestreo127Ctrl.setMainApp(mainApp);
			muestreo127Ctrl.setHojaCampoController(hojaCampoController);
			muestreo127Ctrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo127Ctrl.setHojaCampoMuestreoController(this);

			muestreo127Ctrl.init(hojaCampoController);
			break;
		case "8-PEDRISCO":
			muestreo86FrutalesInmediataCtrl = (Muestreo86FrutalesInmediataController) fxmlLoader
				.getController();
			muestreo86FrutalesInmediataCtrl.setMainApp(mainApp);
			muestreo86FrutalesInmediataCtrl.setHojaCampoController(hojaCampoController);
			muestreo86FrutalesInmediataCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo86FrutalesInmediataCtrl.setHojaCampoMuestreoController(this);

			muestreo86FrutalesInmediataCtrl.init(hojaCampoController);
			break;
		case "18-UNA AFECCION":
			muestreo1818FrutalesDefinitivaCtrl = (Muestreo1818FrutalesDefinitivaController) fxmlLoader
				.getController();
			muestreo1818FrutalesDefinitivaCtrl.setMainApp(mainApp);
			muestreo1818FrutalesDefinitivaCtrl.setHojaCampoController(hojaCampoController);
			muestreo1818FrutalesDefinitivaCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo1818FrutalesDefinitivaCtrl.setHojaCampoMuestreoController(this);

			muestreo1818FrutalesDefinitivaCtrl.init(hojaCampoController);
			break;
		case "19-DOBLE AFECCION":
			muestreo1918FrutalesDefinitivaCtrl = (Muestreo1918FrutalesDefinitivaController) fxmlLoader
				.getController();
			muestreo1918FrutalesDefinitivaCtrl.setMainApp(mainApp);
			muestreo1918FrutalesDefinitivaCtrl.setHojaCampoController(hojaCampoController);
			muestreo1918FrutalesDefinitivaCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo1918FrutalesDefinitivaCtrl.setHojaCampoMuestreoController(this);

			muestreo1918FrutalesDefinitivaCtrl.init(hojaCampoController);
			break;
		case "20-UNICO":
			muestreo20Ctrl = (HojaCampoMuestreo20Controller) fxmlLoader
				.getController();
			muestreo20Ctrl.setMainApp(mainApp);
			muestreo20Ctrl.setHojaCampoController(hojaCampoController);
			// This case also passes the shared tasación and calls init() with no argument, unlike
			// the fruit, citrus, vine and olive cases.
			muestreo20Ctrl.setTasacionHC(getTasacionHC());
			muestreo20Ctrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo20Ctrl.setHojaCampoMuestreoController(this);
			
			muestreo20Ctrl.init();
			
			break;
		case "21-SINIESTROS TEMPRANOS":
			muestreo2121CitricosInmediataCtrl = (Muestreo2121CitricosInmediataController) fxmlLoader
				.getController();
			muestreo2121CitricosInmediataCtrl.setMainApp(mainApp);
			muestreo2121CitricosInmediataCtrl.setHojaCampoController(hojaCampoController);
			muestreo2121CitricosInmediataCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo2121CitricosInmediataCtrl.setHojaCampoMuestreoController(this);

			muestreo2121CitricosInmediataCtrl.init(hojaCampoController);
			break;
		case "22-CUENTA FRUTOS SUELO":
			muestreo2221CitricosInmediataCtrl = (Muestreo2221CitricosInmediataController) fxmlLoader
				.getController();
			muestreo2221CitricosInmediataCtrl.setMainApp(mainApp);
			muestreo2221CitricosInmediataCtrl.setHojaCampoController(hojaCampoController);
			muestreo2221CitricosInmediataCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo2221CitricosInmediataCtrl.setHojaCampoMuestreoController(this);

			muestreo2221CitricosInmediataCtrl.init(hojaCampoController);
			break;
		case "25-UNA AFECCION":
			muestreo2525CitricosDefinitivaCtrl = (Muestreo2525CitricosDefinitivaController) fxmlLoader
				.getController();
			muestreo2525CitricosDefinitivaCtrl.setMainApp(mainApp);
			muestreo2525CitricosDefinitivaCtrl.setHojaCampoController(hojaCampoController);
			muestreo2525CitricosDefinitivaCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo2525CitricosDefinitivaCtrl.setHojaCampoMuestreoController(this);

			muestreo2525CitricosDefinitivaCtrl.init(hojaCampoController);
			break;
		case "26-DOBLE AFECCION":
			muestreo2625CitricosDefinitivaCtrl = (Muestreo2625CitricosDefinitivaController) fxmlLoader
				.getController();
			muestreo2625CitricosDefinitivaCtrl.setMainApp(mainApp);
			muestreo2625CitricosDefinitivaCtrl.setHojaCampoController(hojaCampoController);
			muestreo2625CitricosDefinitivaCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo2625CitricosDefinitivaCtrl.setHojaCampoMuestreoController(this);

			muestreo2625CitricosDefinitivaCtrl.init(hojaCampoController);
			break;
			
		case "31-GENERICO":
			muestreo31Ctrl = (HojaCampoMuestreo31Controller) fxmlLoader
				.getController();
			muestreo31Ctrl.setMainApp(mainApp);
			muestreo31Ctrl.setHojaCampoController(hojaCampoController);
			// The generic 31 view gets only the two references and init(), with no combo values
			// and no back reference.
			muestreo31Ctrl.init();
			break;
		case "32-FRESON RESTO ADVERSIDADES":
			muestreo32Ctrl = (HojaCampoMuestreo32Controller) fxmlLoader
				.getController();
			muestreo32Ctrl.setMainApp(mainApp);
			muestreo32Ctrl.setHojaCampoController(hojaCampoController);
			// Unlike 31, the 32 controller also gets a back reference to this controller before
			// init().
			muestreo32Ctrl.setHojaCampoMuestreoController(this);
			muestreo32Ctrl.init();
			break;
		case "33-FRESON RESTO RIESGOS":
			muestreo33Ctrl = (HojaCampoMuestreo33Controller) fxmlLoader
				.getController();
			muestreo33Ctrl.setMainApp(mainApp);
			muestreo33Ctrl.setHojaCampoController(hojaCampoController);
			// For 33, 34 and 35 only mainApp and the parent are set; no init method is called from
			// here.
			break;
		case "34-GENERICO":
			muestreo34Ctrl = (HojaCampoMuestreo34Controller) fxmlLoader
				.getController();
			muestreo34Ctrl.setMainApp(mainApp);
			muestreo34Ctrl.setHojaCampoController(hojaCampoController);
			break;
		case "35-INSTALACIONES":
			muestreo35Ctrl = (HojaCampoMuestreo35Controller) fxmlLoader
				.getController();
			muestreo35Ctrl.setMainApp(mainApp);
			muestreo35Ctrl.setHojaCampoController(hojaCampoController);
			break;
			
		case "37-FRUTOS SECOS":
			muestreo3725FrutalesDefinitivaCtrl = (Muestreo3725FrutalesDefinitivaController) fxmlLoader
				.getController();
			muestreo3725FrutalesDefinitivaCtrl.setMainApp(mainApp);
			muestreo3725FrutalesDefinitivaCtrl.setHojaCampoController(hojaCampoController);
			muestreo3725FrutalesDefinitivaCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo3725FrutalesDefinitivaCtrl.setHojaCampoMuestreoController(this);

			muestreo3725FrutalesDefinitivaCtrl.init(hojaCampoController);
			break;
			
		case "40-YEMAS/BROTES":
			muestreo4040VinaInmediataCtrl = (Muestreo4040VinaInmediataController) fxmlLoader
				.getController();
			muestreo4040VinaInmediataCtrl.setMainApp(mainApp);
			muestreo4040VinaInmediataCtrl.setHojaCampoController(hojaCampoController);
			muestreo4040VinaInmediataCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo4040VinaInmediataCtrl.setHojaCampoMuestreoController(this);

			muestreo4040VinaInmediataCtrl.init(hojaCampoController);
			break;
		case "41-RACIMOS":
			muestreo4141VinaInmediataCtrl = (Muestreo4141VinaInmediataController) fxmlLoader
				.getController();
			muestreo4141VinaInmediataCtrl.setMainApp(mainApp);
			muestreo4141VinaInmediataCtrl.setHojaCampoController(hojaCampoController);
			muestreo4141VinaInmediataCtrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo4141VinaInmediataCtrl.setHojaCampoMuestreoController(this);

			muestreo4141VinaInmediataCtrl.init(hojaCampoController);
			break;
			
		case "42-DEFINITIVA UNICA":
			muestreo4242Ctrl = (HojaCampoMuestreo4242Controller) fxmlLoader
				.getController();
			muestreo4242Ctrl.setMainApp(mainApp);
			muestreo4242Ctrl.setHojaCampoController(hojaCampoController);
			muestreo4242Ctrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo4242Ctrl.setHojaCampoMuestreoController(this);

			muestreo4242Ctrl.init(hojaCampoController);
			break;
		case "43-DEFINITIVA POSTERIOR":
			muestreo4343Ctrl = (HojaCampoMuestreo4343Controller) fxmlLoader
				.getController();
			muestreo4343Ctrl.setMainApp(mainApp);
			muestreo4343Ctrl.setHojaCampoController(hojaCampoController);
			muestreo4343Ctrl
				.setCombosMuestreo(new String[] {
					Muestreos.getValue(), SistemasCalculo.getValue(),
					ComboBoxConMuestreo.getValue()
				});
			muestreo4343Ctrl.setHojaCampoMuestreoController(this);

			muestreo4343Ctrl.init(hojaCampoController);
			break;
			
		case "45-HELADA HUESO":
			muestreo45HeladaHuesoCtrl = (HojaCampoMuestreo45Controller) fxmlLoader
			.getController();
			muestreo45HeladaHuesoCtrl.setMainApp(mainApp);
			muestreo45HeladaHuesoCtrl.setHojaCampoController(hojaCampoController);
			muestreo45HeladaHuesoCtrl
			.setCombosMuestreo(new String[] {
				Muestreos.getValue(), SistemasCalculo.getValue(),
				ComboBoxConMuestreo.getValue()
			});
			muestreo45HeladaHuesoCtrl.setHojaCampoMuestreoController(this);
			muestreo45HeladaHuesoCtrl.init(hojaCampoController);
			break;
			
		case "46-OLIVAR":
			muestreo4625DefinitivaOlivarCtrl = (Muestreo4625DefinitivaOlivarController) fxmlLoader
			.getController();
			muestreo4625DefinitivaOlivarCtrl.setMainApp(mainApp);
			muestreo4625DefinitivaOlivarCtrl.setHojaCampoController(hojaCampoController);
			muestreo4625DefinitivaOlivarCtrl
			.setCombosMuestreo(new String[] {
				Muestreos.getValue(), SistemasCalculo.getValue(),
				ComboBoxConMuestreo.getValue()
			});
			muestreo4625DefinitivaOlivarCtrl.setHojaCampoMuestreoController(this);
			muestreo4625DefinitivaOlivarCtrl.init(hojaCampoController);
			break;
			
		case "24-PLATANO":
			muestreo2424InmediataPlatanoCtrl = (Muestreo2424InmediataPlatanoController) fxmlLoader
			.getController();
			muestreo2424InmediataPlatanoCtrl.setMainApp(mainApp);
			muestreo2424InmediataPlatanoCtrl.setHojaCampoController(hojaCampoController);
			// The banana controller receives null in place of the SI/NO value.
			muestreo2424InmediataPlatanoCtrl
			.setCombosMuestreo(new String[] {
				Muestreos.getValue(), SistemasCalculo.getValue(),
				null
			});
			muestreo2424InmediataPlatanoCtrl.setHojaCampoMuestreoController(this);
			muestreo2424InmediataPlatanoCtrl.init(hojaCampoController);
			break;
			

		default:
			break;
		}

	}

	/**
	 * Carga por defecto los paneles en caso de que sea la primera vez que
	 * inicializa los campos.
	 */
	private void reiniciarMuestreos(String tipoMuestreo) {

		// A blank type does nothing, not even clearing the two strawberry lists below.
		if (StringUtils.isNotBlank(tipoMuestreo)) {

			// Both MainApp lists are emptied on every non-blank call, whatever the sampling type.
			MainApp.oListFresonRestoAdversid.clear();
			MainApp.oListFresonRestoRiesgos.clear();

			switch (tipoMuestreo) {
				case "9-PEPITA (EST.DIRECTA)":

					// The SI/NO combo is synced from the stored value; its listener compares
					// against that same value, so this raises no dialog.
					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
						.getPeritacion().getMuestroElegido()
						.getConMuestreo());
					
					// The data is rebuilt when this type has none yet or a SI/NO change was
					// confirmed; setMuestreo(new Muestreo()) drops the data of every type, not
					// just this one.
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaInmediataEstimacionDirectaPepita() == null || cambioMuestreoSI_NO) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						// A separate instance, built without FXML, is used only to run
						// inicializarObjetos against the shared tasación.
						HojaCampoMuestreo97Controller muestreo97Ctrl = new HojaCampoMuestreo97Controller();
						muestreo97Ctrl.inicializarObjetos();
					}
									
					break;
				case "12-HUESO (EST.DIRECTA)":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					// Unlike 9, this type also resets after a confirmed calculation change
					// (cambioCalculo).
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaInmediataEstimacionDirectaHueso() == null 
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						HojaCampoMuestreo127Controller muestreo127Ctrl = new HojaCampoMuestreo127Controller();
						muestreo127Ctrl.inicializarObjetos();
					}
									
					break;
				case "18-UNA AFECCION":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaDefinitivaUnaAfeccion() == null
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo1818FrutalesDefinitivaController muestreo1818FrutalesDefinitivaCtrl = new Muestreo1818FrutalesDefinitivaController();
						muestreo1818FrutalesDefinitivaCtrl.inicializarObjetos();
					}
									
					break;
				case "19-DOBLE AFECCION":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaDefinitivaDobleAfeccion() == null
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo1918FrutalesDefinitivaController muestreo1918FrutalesDefinitivaCtrl = new Muestreo1918FrutalesDefinitivaController();
						muestreo1918FrutalesDefinitivaCtrl.inicializarObjetos();
					}
									
					break;
				case "8-PEDRISCO":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaInmediataPedrisco() == null
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo86FrutalesInmediataController muestreo86FrutalesInmediataCtrl = new Muestreo86FrutalesInmediataController();
						muestreo86FrutalesInmediataCtrl.inicializarObjetos();
					}
									
					break;
				case "20-UNICO":

					// Only the SI/NO combo is synced for 20; the shared Muestreo is never replaced
					// in this case.
					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());

					break;
				case "21-SINIESTROS TEMPRANOS":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					// Resets on missing data or a SI/NO change; a calculation change alone keeps
					// the captured data.
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoCitricosInmediataSiniestrosTempranos() == null
							|| cambioMuestreoSI_NO) {
						
						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo2121CitricosInmediataController muestreo2121CitricosInmediataCtrl = null;
						
						// The objects are filled only when the calculation code is "21"; otherwise
						// the new Muestreo is left without this block.
						if (SistemasCalculo.getValue().split("-")[0].equals("21")){
							muestreo2121CitricosInmediataCtrl = new Muestreo2121CitricosInmediataController();
							muestreo2121CitricosInmediataCtrl.inicializarObjetos();
						}
					}
									
					break;
				case "22-CUENTA FRUTOS SUELO":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoCitricosInmediataCuentaFrutosSuelo() == null
							|| cambioMuestreoSI_NO) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo2221CitricosInmediataController muestreo2221CitricosInmediataCtrl = null;
						// As with 21, the objects are initialised only when the calculation code
						// is "21".
						if (SistemasCalculo.getValue().split("-")[0].equals("21")){
							muestreo2221CitricosInmediataCtrl = new Muestreo2221CitricosInmediataController();
							muestreo2221CitricosInmediataCtrl.inicializarObjetos();
						}
					}
									
					break;
				case "25-UNA AFECCION":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoCitricosDefinitivaUnaAfeccion() == null
							|| cambioMuestreoSI_NO) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo2525CitricosDefinitivaController muestreo2525CitricosDefinitivaCtrl = new Muestreo2525CitricosDefinitivaController();
						muestreo2525CitricosDefinitivaCtrl.inicializarObjetos();
					}
									
					break;
				case "26-DOBLE AFECCION":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());

					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoCitricosDefinitivaDobleAfeccion() == null
							|| cambioMuestreoSI_NO) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo2625CitricosDefinitivaController muestreo2625CitricosDefinitivaCtrl = new Muestreo2625CitricosDefinitivaController();
						muestreo2625CitricosDefinitivaCtrl.inicializarObjetos();
					}
									
					break;
				
				case "31-GENERICO":
					
					// The generic types skip the SI/NO sync and reset only when their block is
					// null, so neither a SI/NO nor a calculation change discards their data.
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata31() == null) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						// Every numeric field starts at zero, with BigDecimal fields as new
						// BigDecimal(0), so the view has a value for each field.
						MuestreoGenericaInmediata3132 muestreoGenericaInmediata31 = new MuestreoGenericaInmediata3132();
						muestreoGenericaInmediata31.setCapacidadProductiva(0);
						muestreoGenericaInmediata31.setFrutosSueloUnidad(0);
						muestreoGenericaInmediata31.setLimiteMaximo(new BigDecimal(0));
						muestreoGenericaInmediata31.setPerdidasNoAmparadas(0);
						muestreoGenericaInmediata31.setPorcentajePerdidaSuperficieFoliar(new BigDecimal(0));
						muestreoGenericaInmediata31.setUnidadesPerdidas(0);
						muestreoGenericaInmediata31.setUnidadesRecolectadas(0);						
						muestreoGenericaInmediata31.setUnidadesTotales(0);
						
						MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata31(muestreoGenericaInmediata31);
					}
									
					break;
				case "32-FRESON RESTO ADVERSIDADES":

					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata32() == null) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						MuestreoGenericaInmediata3232 muestreoGenericaInmediata = new MuestreoGenericaInmediata3232();
						muestreoGenericaInmediata.setCapacidadProductiva(0);
						muestreoGenericaInmediata.setCubierto("");
						muestreoGenericaInmediata.setGrPlantaPerdidos(new BigDecimal(0));
						muestreoGenericaInmediata.setGrPlantaPerdidosFinal(new BigDecimal(0));
						muestreoGenericaInmediata.setGrPlantaRecolectados(new BigDecimal(0));
						muestreoGenericaInmediata.setMesRepercusion(0);
						muestreoGenericaInmediata.setPesoMedioFruto(0);
						muestreoGenericaInmediata.setPlantasMuestreo(0);
						muestreoGenericaInmediata.setPlantasTotales(0);
						muestreoGenericaInmediata.setPorcentajeMedioDestrio(new BigDecimal(0));
						muestreoGenericaInmediata.setProcentajeAfeccion(new BigDecimal(0));
						MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata32(muestreoGenericaInmediata);
						
						// Empty Medias and Muestras containers are attached so the view can fill
						// them without null checks.
						MainApp.tasacionHC.getMuestreo()
								.getMuestreoGenericaInmediata32().setMedias(new Medias());	
						MainApp.tasacionHC.getMuestreo()
								.getMuestreoGenericaInmediata32().setMuestras(new Muestras3232());
					}
									
					break;
				case "33-FRESON RESTO RIESGOS":
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaInmediata33() == null) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						MuestreoGenericaInmediata3332 muestreoGenericaInmediata = new MuestreoGenericaInmediata3332();
						
						muestreoGenericaInmediata.setCapacidadProductiva(0);
						
						MainApp.tasacionHC.getMuestreo().setMuestreoGenericaInmediata33(muestreoGenericaInmediata);
						
						
						// The list starts with exactly one placeholder risk: empty code, empty
						// description, order 0.
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().setRiesgosMuestreo(new RiesgosMuestreo3332());						
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().add(new RiesgoMuestreo3332());
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).setCodigo("");
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).setDescriptivo("");
						MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata33().getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).setOrden(0);
											
					}
									
					break;
				case "34-GENERICO":
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoGenericaDefinitiva34() == null) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						// Every numeric field starts at zero; nothing else is attached to this
						// block.
						MuestreoGenericaDefinitiva3433 muestreoGenericaDefinitiva = new MuestreoGenericaDefinitiva3433();
						muestreoGenericaDefinitiva.setDanioCalidad(new BigDecimal(0));
						muestreoGenericaDefinitiva.setDanioCantidad(new BigDecimal(0));
						muestreoGenericaDefinitiva.setKgPerdidosCalidad(0);
						muestreoGenericaDefinitiva.setKgPerdidosCantidad(0);
						muestreoGenericaDefinitiva.setPre(0);
						muestreoGenericaDefinitiva.setPrf(0);
						muestreoGenericaDefinitiva.setProduccionAfectada(0);
						
						
						MainApp.tasacionHC.getMuestreo().setMuestreoGenericaDefinitiva34(muestreoGenericaDefinitiva);

					}
									
					break;
				case "35-INSTALACIONES":

					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoinstalaciones35() == null) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						// All amounts start at BigDecimal zero and reconstruccion starts as an
						// empty string.
						Muestreoinstalaciones3534 muestreoInstalaciones = new Muestreoinstalaciones3534();
						muestreoInstalaciones.setMetrosAbatimiento(new BigDecimal(0));
						muestreoInstalaciones.setMetrosDestruidosCubiertaLaterales(new BigDecimal(0));
						muestreoInstalaciones.setMetrosDestruidosEstructura(new BigDecimal(0));
						muestreoInstalaciones.setReconstruccion("");
						muestreoInstalaciones.setValorDepreciacionCubierta(new BigDecimal(0));
						muestreoInstalaciones.setValorDepreciacionInstalacion(new BigDecimal(0));
						muestreoInstalaciones.setValorDesescombro(new BigDecimal(0));
						muestreoInstalaciones.setValorExtincionSalvamento(new BigDecimal(0));
						muestreoInstalaciones.setValorRealCubierta(new BigDecimal(0));
						muestreoInstalaciones.setValorRealInstalacion(new BigDecimal(0));
						muestreoInstalaciones.setValorRepNuevoInstalacion(new BigDecimal(0));
						muestreoInstalaciones.setValorTotalDanios(new BigDecimal(0));
						
						MainApp.tasacionHC.getMuestreo().setMuestreoinstalaciones35(muestreoInstalaciones);

					}
									
					break;
				case "40-YEMAS/BROTES":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
								
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoViniaInmediataYemasBrotes() == null
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {
						
						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo4040VinaInmediataController muestreo4040VinaInmediataCtrl = null;
						// The objects are filled only when the calculation code is "40"; likewise
						// "41" for the next case.
						if (SistemasCalculo.getValue().split("-")[0].equals("40")){
							muestreo4040VinaInmediataCtrl = new Muestreo4040VinaInmediataController();
							muestreo4040VinaInmediataCtrl.inicializarObjetos();
						}
					}
									
					break;
				case "41-RACIMOS":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoViniaInmediataRacimos() == null
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo4141VinaInmediataController muestreo4141VinaInmediataCtrl = null;
						if (SistemasCalculo.getValue().split("-")[0].equals("41")){
							muestreo4141VinaInmediataCtrl = new Muestreo4141VinaInmediataController();
							muestreo4141VinaInmediataCtrl.inicializarObjetos();
						}
					}
									
					break;
				case "42-DEFINITIVA UNICA":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoViniaDefinitivaUnica() == null
							|| cambioMuestreoSI_NO
							) {
						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());
						
						// The block is set to null explicitly on the new Muestreo before
						// inicializarObjetos runs.
						MainApp.tasacionHC.getMuestreo()
						.setMuestreoViniaDefinitivaUnica(null);
						
						HojaCampoMuestreo4242Controller muestreo4242Ctrl = new HojaCampoMuestreo4242Controller();
						muestreo4242Ctrl.inicializarObjetos();
					}				
					break;
				case "43-DEFINITIVA POSTERIOR":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());

					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoViniaDefinitivaPosterior() == null
							|| cambioMuestreoSI_NO
							) {
						
						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());
						
						MainApp.tasacionHC.getMuestreo()
						.setMuestreoViniaDefinitivaPosterior(null);
						
						HojaCampoMuestreo4343Controller muestreo4343Ctrl = new HojaCampoMuestreo4343Controller();
						muestreo4343Ctrl.inicializarObjetos();
					}
									
					break;
				case "37-FRUTOS SECOS":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
				
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaDefinitivaFrutosSecos() == null
							|| cambioMuestreoSI_NO
							) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo3725FrutalesDefinitivaController muestreo3725FrutalesDefinitivaCtrl = new Muestreo3725FrutalesDefinitivaController();
						muestreo3725FrutalesDefinitivaCtrl.inicializarObjetos();
					}
									
					break;
				case "45-HELADA HUESO":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoFrutaInmediataHeladaHueso() == null
							|| cambioMuestreoSI_NO
							|| cambioCalculo) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						HojaCampoMuestreo45Controller muestreo45HeladaHuesoCtrl = new HojaCampoMuestreo45Controller();
						muestreo45HeladaHuesoCtrl.inicializarObjetos();
					}
					
					break;
					
				case "46-OLIVAR":

					this.ComboBoxConMuestreo.setValue(this.getTasacionHC()
							.getPeritacion().getMuestroElegido()
							.getConMuestreo());
					
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoOlivarDefinitivaUnico() == null
							|| cambioMuestreoSI_NO
							) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo4625DefinitivaOlivarController muestreo4625DefinitivaOlivarCtrl = new Muestreo4625DefinitivaOlivarController();
						muestreo4625DefinitivaOlivarCtrl.inicializarObjetos();
					}					
					
					break;

				case "24-PLATANO":
					
					// Reset only on missing data; the SI/NO combo is not synced and neither change
					// flag is checked.
					if (MainApp.tasacionHC.getMuestreo()
							.getMuestreoPlatanoInmediataUnico() == null							
							) {

						MainApp.tasacionHC.setMuestreo(null);
						MainApp.tasacionHC.setMuestreo(new Muestreo());

						Muestreo2424InmediataPlatanoController muestreo2424InmediataPlatanoCtrl = new Muestreo2424InmediataPlatanoController();
						
						// The first-time flag is raised before inicializarObjetos, so that call
						// and the later view load can see it.
						MainApp.setPrimeraVezMuestreoPlatano(true);
						
						muestreo2424InmediataPlatanoCtrl.inicializarObjetos();
					
					}					
					
					break;
					
				default:
					break;
			}
			
		}
	}

	/**
	 * Recupera los valores introducidos en la vista.
	 */
	private void loadValues() {

		// Si no hay ningún valor significa que es la primera vez que se
		// accede. Se carga por defecto.
		if (MainApp.getComboMuestreoSeleccionado() == null
				|| MainApp.getComboMuestreoSeleccionado()
					.length() == 0) {
			// On a first visit the selection is inferred from the first non-null block in this
			// order; for example, if both the cereal 2037 block and the generic 31 block exist,
			// "20-UNICO" wins. With no block, the selection stays blank.
			if (getTasacionHC().getMuestreo().getMuestreoCerealDefinitiva2037() != null){
				MainApp.setComboMuestreoSeleccionado("20-UNICO");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoGenericaInmediata31() != null){
				MainApp.setComboMuestreoSeleccionado("31-GENERICO");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoGenericaInmediata32() != null){
				MainApp.setComboMuestreoSeleccionado("32-FRESON RESTO ADVERSIDADES");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoGenericaInmediata33() != null){
				MainApp.setComboMuestreoSeleccionado("33-FRESON RESTO RIESGOS");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoGenericaDefinitiva34() != null){
				MainApp.setComboMuestreoSeleccionado("34-GENERICO");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoinstalaciones35() != null){
				MainApp.setComboMuestreoSeleccionado("35-INSTALACIONES");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica() != null){
				MainApp.setComboMuestreoSeleccionado("42-DEFINITIVA UNICA");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior() != null){
				MainApp.setComboMuestreoSeleccionado("43-DEFINITIVA POSTERIOR");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso() != null){
				MainApp.setComboMuestreoSeleccionado("12-HUESO (EST.DIRECTA)");
			}
			
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso() != null){
				MainApp.setComboMuestreoSeleccionado("45-HELADA HUESO");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita() != null){
				MainApp.setComboMuestreoSeleccionado("9-PEPITA (EST.DIRECTA)");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaInmediataPedrisco() != null){
				MainApp.setComboMuestreoSeleccionado("8-PEDRISCO");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion() != null){
				MainApp.setComboMuestreoSeleccionado("19-DOBLE AFECCION");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion() != null){
				MainApp.setComboMuestreoSeleccionado("18-UNA AFECCION");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos() != null){
				MainApp.setComboMuestreoSeleccionado("37-FRUTOS SECOS");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoViniaInmediataYemasBrotes() != null){
				MainApp.setComboMuestreoSeleccionado("40-YEMAS/BROTES");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoViniaInmediataRacimos() != null){
				MainApp.setComboMuestreoSeleccionado("41-RACIMOS");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos() != null){
				MainApp.setComboMuestreoSeleccionado("21-SINIESTROS TEMPRANOS");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo() != null){
				MainApp.setComboMuestreoSeleccionado("22-CUENTA FRUTOS SUELO");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion() != null){
				MainApp.setComboMuestreoSeleccionado("25-UNA AFECCION");
			}
			else if (getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion() != null){
				MainApp.setComboMuestreoSeleccionado("26-DOBLE AFECCION");
			}
			else if (getTasacionHC().getMuestreo()
					.getMuestreoOlivarDefinitivaUnico() != null) {
				MainApp.setComboMuestreoSeleccionado("46-OLIVAR");
			}
			else if (getTasacionHC().getMuestreo()
					.getMuestreoPlatanoInmediataUnico() != null) {
				MainApp.setComboMuestreoSeleccionado("24-PLATANO");
			}

		}
		// Setting values the combos already hold raises no change event, so this does not open a
		// confirmation when called after loadCombos.
		if (getTasacionHC() != null && getTasacionHC().getMuestreo() != null) {

			if (StringUtils.isNotBlank(MainApp.getComboMuestreoSeleccionado())) {
				this.Muestreos.setValue(MainApp.getComboMuestreoSeleccionado());
			}

			if (StringUtils.isNotBlank(MainApp.comboCalculoSeleccionado)) {

				this.SistemasCalculo.setValue(MainApp.comboCalculoSeleccionado);
			}

		}
		
	}
	/**
	 * Acción que se ejecuta cuando se presiona el botón de
	 * "DATOS ADICIONALES".
	 */
	@FXML
	private void datosAdicionales() {
		
		// A warning is shown instead of the popup when HojaCampoUtils finds no additional data in
		// the tasación.
		if (!HojaCampoUtils.hayDatosAdicionales(MainApp.tasacionHC)) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "NO DATOS ADICIONALES", null,
					"No existen datos adicionales", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		} else {
			try {
				// The popup receives this controller and a DatosAdicionalesController, and "init"
				// is passed as the method to run; the Stage is kept so cerrarDatosAdicionales can
				// hide it.
				popUpDatosAdicionales = PopupUtils.showPopUpGeneric(POPUP_DATOS_ADICIONALES,
						new Stage(), mainApp, -1.0, -1.0, this,
							new DatosAdicionalesController(),
								"", false, "",
								null, "init");
			} catch (Exception e) {
				// The error is logged with the class and method name and printed; no popup is
				// shown.
				LOGGER.error("Se ha producido un error en la clase "
					+ getClass().getName() + ", m\u00e9todo: "
					+ Utils.getNombreMetodo());
				e.printStackTrace();
			}	
		}
	}

	/**
	 * Acción que se ejecuta cuando se presiona el botón de
	 * "DATOS ADICIONALES" de los POPUPS
	 */
	@FXML
	public void cerrarDatosAdicionales() {
		try {
			// Throws if the popup was never opened, since the field is still null; the exception
			// is logged and otherwise ignored.
			popUpDatosAdicionales.hide();
		} catch (Exception e) {
			LOGGER.error("Se ha producido un error en la clase "
				+ getClass().getName() + ", m\u00e9todo: "
				+ Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Getter para el atributo panelCentralMuestreos.
	 *
	 * @return
	 */
	public VBox getPanelCentralMuestreos() {
		return panelCentralMuestreos;
	}

	/**
	 * Together with isCancelarPulsado, this is read by the SistemasCalculo listener to ignore
	 * changes made while a confirmation is being applied.
	 */
	public boolean isAceptarPulsado() {
		return aceptarPulsado;
	}

	public void setAceptarPulsado(boolean aceptarPulsado) {
		this.aceptarPulsado = aceptarPulsado;
	}

	public boolean isComboMuestreoCambiado() {
		return comboMuestreoCambiado;
	}

	public void setComboMuestreoCambiado(boolean comboMuestreoCambiado) {
		this.comboMuestreoCambiado = comboMuestreoCambiado;
	}

	public boolean isCancelarPulsado() {
		return cancelarPulsado;
	}

	public void setCancelarPulsado(boolean cancelarPulsado) {
		this.cancelarPulsado = cancelarPulsado;
	}

	public static Integer[] getModelosVerComboConMuestreo() {
		return modelosVerComboConMuestreo;
	}

	/**
	 * The array is static, so replacing it affects every instance at its next loadCombos.
	 */
	public static void setModelosVerComboConMuestreo(
			Integer[] modelosVerComboConMuestreo) {
		HojaCampoMuestreoController.modelosVerComboConMuestreo = modelosVerComboConMuestreo;
	}

	public boolean isCambioMuestreoSI_NO() {
		return cambioMuestreoSI_NO;
	}

	/**
	 * Setting this to true before a panel reload makes reiniciarMuestreos discard the captured
	 * data of the types that test it.
	 */
	public void setCambioMuestreoSI_NO(boolean cambioMuestreoSI_NO) {
		this.cambioMuestreoSI_NO = cambioMuestreoSI_NO;
	}
}
