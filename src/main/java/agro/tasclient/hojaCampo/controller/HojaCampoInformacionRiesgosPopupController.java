/*
 * Backs the small popups of the field sheet's risk section: claims (siniestros), assignment sheets
 * (hojas de encargo), assessors (peritos) and risk rows. One class serves several FXML views, so
 * each view only injects some of the @FXML fields. Add actions check the typed fields and build a
 * model object. They pass it, wrapped in a one-element list, to the parent controller's
 * confirmarAñadirComun together with an FXML name and a section code. Delete and inform actions go
 * to the parent's shared dialog methods, and MainApp.tasacionHC, MainApp.nodesSiniestros and
 * MainApp.controlPeritos are shared static state. init or setHojaCampoInformacionRiesgosController
 * must run before any handler, because every handler that delegates reads that field.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import es.agroseguro.tablet2020.model.predocumento.Encargo;
import es.agroseguro.tablet2020.model.predocumento.Siniestro;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

public class HojaCampoInformacionRiesgosPopupController implements Initializable {

	// Constantes
	private final String POPUP_CONFIRMAR_AÑADIR_RIESGO = "HojaCampo_Riesgo.fxml";
	/**
	 * Delete dialogs use absolute classpath paths, while the add constants are bare FXML file
	 * names; both are passed unchanged to the parent controller.
	 */
	private final String POPUP_ELIMINAR_RIESGO_CONFIRMAR = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarRiesgo_Confirmar.fxml";
	private final String POPUP_INFORMAR_ELIMINAR_RIESGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarRiesgo_Informar.fxml";
	/**
	 * Section codes "1" to "4" go to the parent's shared methods next to the FXML name, one code
	 * per section (riesgo, siniestro, hoja de encargo, perito).
	 */
	private final String PNL_LBL_RIESGO = "1";
	private final String POPUP_CONFIRMAR_AÑADIR_SINIESTRO = "HojaCampo_Siniestro.fxml";
	private final String POPUP_ELIMINAR_SINIESTRO_CONFIRMAR = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarSiniestro_Confirmar.fxml";
	private final String POPUP_INFORMAR_ELIMINAR_SINIESTRO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarSiniestro_Informar.fxml";
	private final String PNL_LBL_SINIESTRO = "2";
	@FXML
	private TextField cuatroDigitosSiniestro;
	@FXML
	private TextField seisDigitosSiniestro;
	@FXML
	private TextField fechaDeclarada;
	@FXML
	private Label guion;
	@FXML
	private Label siniestroLabelErrores;
	@FXML
	private CheckBox checkBoxRenunciar;
	private final String POPUP_CONFIRMAR_AÑADIR_HOJAENCARGO = "HojaCampo_HojaEncargo.fxml";
	private final String POPUP_ELIMINAR_HOJAENCARGO_CONFIRMAR = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarHojaEncargo_Confirmar.fxml";
	private final String POPUP_INFORMAR_ELIMINAR_HOJAENCARGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarHojaEncargo_Informar.fxml";
	private final String PNL_LBL_HOJAENCARGO = "3";
	// HojaCampoHojaEncargo
	@FXML
	private TextField dosDigitosHojaEncargo;
	@FXML
	private TextField cuatroDigitosHojaEncargo;
	@FXML
	private TextField seisDigitosHojaEncargo;
	@FXML
	private Label hojaEncargoLabelErrores;
	// HojaCampoPerito
	private final String POPUP_CONFIRMAR_AÑADIR_PERITO = "HojaCampo_Perito.fxml";
	private final String POPUP_ELIMINAR_PERITO_CONFIRMAR = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarPeritoTasacion_Confirmar.fxml";
	private final String POPUP_INFORMAR_ELIMINAR_PERITO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarPeritoTasacion_Informar.fxml";
	private final String PNL_LBL_PERITO = "4";
	@FXML
	private TextField codigo1Perito;
	@FXML
	private TextField nifPerito;
	@FXML
	private TextField nombrePerito;
	@FXML
	private ImageView iconoEliminar;
	@FXML
	private ComboBox<String> comboPeritos;
	/**
	 * Filled by cargarComboBox with every perito that PerfilService returns, before filtering by
	 * type.
	 */
	private List<Perito> listadoTotalPeritos;

	// Clases
	private HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance;
	/**
	 * Only stored and returned here; the handlers read MainApp's static fields instead.
	 */
	private MainApp mainApp;

	/**
	 * The constructor. The constructor is called before the initialize() method.
	 */
	public HojaCampoInformacionRiesgosPopupController() {
	}

	/**
	 * Initializes the controller class. This method is automatically called after
	 * the fxml file has been loaded.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// Ocultamos los textos de error
		// HojaCampoSiniestro
		if (siniestroLabelErrores != null) { // No todos los FXML tienen esta propiedad
			siniestroLabelErrores.setVisible(false);
		}
		// HojaCampoHojaEncargo
		if (hojaEncargoLabelErrores != null) { // No todos los FXML tienen esta propiedad
			hojaEncargoLabelErrores.setVisible(false);
		}

		// Runs last, once the FXMLLoader has injected whichever fields the loaded view declares.
		ClaseObjetoUtils.camposCopiarPegar(this);
	}

	// //////////////////////////////////
	// Getters y Setters //
	// //////////////////////////////////

	public void init(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance) {
		// Same assignment as the setter below; either one must be called before the popup's
		// buttons are used.
		this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgosControllerInstance;
	}

	public void setHojaCampoInformacionRiesgosController(
			HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance) {
		this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgosControllerInstance;
	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	// //////////////////////////////////
	// Acciones ventanas emergentes //
	// //////////////////////////////////

	// **** Riesgos ****************************************************************

	// Ventana eliminar riesgo
	@FXML
	private void eliminarConfirmarRiesgo(MouseEvent event) {
		// Forwards the click event unchanged, with the dialog path, window title and the riesgo
		// section code.
		hojaCampoInformacionRiesgosControllerInstance.showPopUpEliminarConfirmarComun(
				POPUP_ELIMINAR_RIESGO_CONFIRMAR, event, "Confirmar eliminar riesgo", PNL_LBL_RIESGO);
	}

	// Ventana aceptar añadir riesgos
	@FXML
	private void confirmarAñadirRiesgos() {
	}

	/**
	 * Muestra la ventana informativa de eliminar riesgo
	 */
	@FXML
	private void informarEliminarRiesgo() {
		hojaCampoInformacionRiesgosControllerInstance.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_RIESGO,
				"Informar eliminar riesgo");
	}

	// **** Siniestros ****************************************************************

	@FXML
	private void eliminarConfirmarSiniestro(MouseEvent event) {
		hojaCampoInformacionRiesgosControllerInstance.showPopUpEliminarConfirmarComun(POPUP_ELIMINAR_SINIESTRO_CONFIRMAR,
				event, "Confirmar eliminar siniestro", PNL_LBL_SINIESTRO);
	}
	@FXML
	private void confirmarAñadirSiniestro() {
		// Clears any earlier error first, so a successful attempt leaves no stale message.
		siniestroLabelErrores.setVisible(false);
		// The year must be exactly 4 characters and the number non-empty. For example, "2023" and
		// "15" pass, while "23" and "15" show "4 - 1". Non-digit text makes parseInt or
		// Integer.valueOf throw NumberFormatException.
		if (cuatroDigitosSiniestro.getText().length() == 4 && seisDigitosSiniestro.getText().length() > 0) {
			if(existeSiniestro()){
				siniestroLabelErrores.setText("Siniestro duplicado");
				siniestroLabelErrores.setVisible(true);
			}else{

				siniestroLabelErrores.setVisible(false);
				Siniestro siniestro = new Siniestro();
				siniestro.setAnioSiniestro(Integer.valueOf(cuatroDigitosSiniestro.getText()));
				siniestro.setNumeroSiniestro(Integer.valueOf(seisDigitosSiniestro.getText()));
				// Renunciation is stored as text: "1" when checked, "0" otherwise.
				siniestro.setRenuncia(checkBoxRenunciar.isSelected() ? "1" : "0");
				// The parent's shared add method takes a list, so the single siniestro is wrapped
				// in one.
				List siniestros = new ArrayList<>();
				siniestros.add(siniestro);
				hojaCampoInformacionRiesgosControllerInstance.confirmarAñadirComun(POPUP_CONFIRMAR_AÑADIR_SINIESTRO,
						PNL_LBL_SINIESTRO, siniestros);
			}
		} else {
			siniestroLabelErrores.setText("Longitud necesaria de los datos: 4 - 1");
			siniestroLabelErrores.setVisible(true);
		}
	}

	/**
	 * Returns true only when the loaded valuation already holds a siniestro with the same number
	 * and year. The number goes through parseInt, so "000015" becomes "15" and matches a stored
	 * 15. The year is compared as the raw typed text against the stored value's toString. When
	 * there is no siniestro container or the list check fails, the result is false.
	 */
	private boolean existeSiniestro() {
		boolean ret = false;
		if (MainApp.tasacionHC.getSiniestros()!=null && Utils.collectionNullCheck(MainApp.tasacionHC.getSiniestros().getSiniestro())){
			ret = MainApp.tasacionHC.getSiniestros().getSiniestro().stream()
					.anyMatch(s -> (((s.getNumeroSiniestro().toString().equals(String.valueOf(Integer.parseInt(seisDigitosSiniestro.getText())))) &&
									(s.getAnioSiniestro().toString().equals(cuatroDigitosSiniestro.getText())))));
		}
		return ret;
	}

	@FXML
	private void informarEliminarSiniestro() {
		hojaCampoInformacionRiesgosControllerInstance.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_SINIESTRO,
				"Informar eliminar siniestro");
	}

	public void cargarSiniestro(Siniestro siniestro) {
		// Only the exact string "1" checks the box; any other value leaves it unchecked.
		checkBoxRenunciar.setSelected((siniestro.getRenuncia().equals("1") ? true : false));
		cuatroDigitosSiniestro.setText(siniestro.getAnioSiniestro().toString());
		seisDigitosSiniestro.setText(siniestro.getNumeroSiniestro().toString());
		// With a declared date, the number fields and dash move up to Y=5 to make room for the
		// date field; without one they sit at Y=15. The checkbox is at 35 in both cases.
		if(siniestro.getFechaDeclarada()!=null){
			fechaDeclarada.setVisible(true);
			fechaDeclarada.setText(FechaUtils.dateToStringFormatted(siniestro.getFechaDeclarada(), "dd-MM-yyyy"));
			guion.setLayoutY(5);
			checkBoxRenunciar.setLayoutY(35);
			cuatroDigitosSiniestro.setLayoutY(5);
			seisDigitosSiniestro.setLayoutY(5);
		}else{
			fechaDeclarada.setVisible(false);
			guion.setLayoutY(15);
			checkBoxRenunciar.setLayoutY(35);
			cuatroDigitosSiniestro.setLayoutY(15);
			seisDigitosSiniestro.setLayoutY(15);
		}
	}

	@FXML
	public void changeSiniestrosRenunciar(MouseEvent event) {
		CheckBox changeRenunciarCheckBox = (CheckBox) event.getSource();
		// The checkbox's grandparent VBox is looked up in MainApp.nodesSiniestros. Its index picks
		// the siniestro at the same position in tasacionHC, so both lists must stay in the same
		// order.
		VBox parent = (VBox) changeRenunciarCheckBox.getParent().getParent();
		int indice = (MainApp.nodesSiniestros).indexOf(parent);

		if (checkBoxRenunciar.isSelected())
			MainApp.tasacionHC.getSiniestros().getSiniestro().get(indice).setRenuncia("1");
		else {
			MainApp.tasacionHC.getSiniestros().getSiniestro().get(indice).setRenuncia("0");
		}
	}

	// **** HojaEncargos ****************************************************************
	@FXML
	private void eliminarConfirmarHojaEncargo(MouseEvent event) {
		hojaCampoInformacionRiesgosControllerInstance.showPopUpEliminarConfirmarComun(
				POPUP_ELIMINAR_HOJAENCARGO_CONFIRMAR, event, "Confirmar eliminar hoja de encargo", PNL_LBL_HOJAENCARGO);
	}

	/**
	 * Unlike siniestros, no duplicate check is made before the encargo is handed to the parent.
	 * For example, "2023", "12" and "345" give year 2023, zone 12 and number 345.
	 */
	@FXML
	private void confirmarAñadirHojaEncargo() {// TODO comprobaciones
		// The year must have 4 characters and zone and number must not be empty. Non-digit
		// zone or number text makes Integer.valueOf throw NumberFormatException.
		if (cuatroDigitosHojaEncargo.getText().length() == 4 && dosDigitosHojaEncargo.getText().length() > 0
				&& seisDigitosHojaEncargo.getText().length() > 0) {
			hojaEncargoLabelErrores.setVisible(false);
			Encargo encargo = new Encargo();
			encargo.setAnioEncargo(Integer.valueOf(cuatroDigitosHojaEncargo.getText()));
			encargo.setZonaEncargo(Integer.valueOf(dosDigitosHojaEncargo.getText()));
			encargo.setNumeroEncargo(Integer.valueOf(seisDigitosHojaEncargo.getText()));
			List encargos = new ArrayList<>();
			encargos.add(encargo);
			hojaCampoInformacionRiesgosControllerInstance.confirmarAñadirComun(POPUP_CONFIRMAR_AÑADIR_HOJAENCARGO,
					PNL_LBL_HOJAENCARGO, encargos);
		} else {
			// Only visibility changes here; the label keeps the text it was loaded with.
			hojaEncargoLabelErrores.setVisible(true);
		}
	}

	@FXML
	private void informarEliminarHojaEncargo() {
		hojaCampoInformacionRiesgosControllerInstance.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_HOJAENCARGO,
				"Informar eliminar hoja de encargo");
	}
	@FXML
	private void numericValidation(KeyEvent k) {
		// The actual key filtering is done by ValidacionPeritoUtils.
		ValidacionPeritoUtils.numericValidation(k);
	}
	public void cargarHojaEncargo(Encargo encargo) {
		// Values are shown through toString, so leading zeros are not restored: zone 5 appears as
		// "5".
		dosDigitosHojaEncargo.setText(encargo.getZonaEncargo().toString());
		cuatroDigitosHojaEncargo.setText(encargo.getAnioEncargo().toString());
		seisDigitosHojaEncargo.setText(encargo.getNumeroEncargo().toString());
	}

	// **** Perito ****************************************************************
	@FXML
	private void eliminarConfirmarPerito(MouseEvent event) {
		// The shared perito counter is decremented here, before the confirmation dialog is shown.
		MainApp.controlPeritos = MainApp.controlPeritos - 1;
		hojaCampoInformacionRiesgosControllerInstance.showPopUpEliminarConfirmarComun(POPUP_ELIMINAR_PERITO_CONFIRMAR,
				event, "Confirmar eliminar perito", PNL_LBL_PERITO);

	}

	@FXML
	private void confirmarAñadirPerito() {
		// Adding a perito currently only closes the popup through the parent.
		hidePopUp();
		// TODO Cargar el perito en el combo para, al ponerle el nif, cargue todos los
		// datos del perito desde el servicio, si no existiese uno próximo avisar del
		// alta en preferencias
	}

	@FXML
	private void informarEliminarPerito() {
		hojaCampoInformacionRiesgosControllerInstance.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_PERITO,
				"Informar eliminar perito");
	}
	public void cargarPeritos(es.agroseguro.tablet2020.model.tasacionhc.Perito peritoSaved) {
		// TODO Buscar otro campo para el CódigoINterno del perito
		if (MainApp.controlPeritos == 1) {
			iconoEliminar.setVisible(true);
		}
		codigo1Perito.setText(peritoSaved.getCodigo().toString());
		nombrePerito.setText(peritoSaved.getNombrePerito());
		nifPerito.setText(peritoSaved.getNif());
	}
	private void cargarComboBox() {
		// Fetches a fresh perito list from PerfilService on each call and keeps the full list in
		// listadoTotalPeritos. Only names of peritos with tipo "2" are appended, and existing
		// combo items are kept.
		listadoTotalPeritos = new PerfilService().obtenerPeritos();
		for (Perito perito : listadoTotalPeritos) {
			if (perito.getTipo().equals("2")) {
				comboPeritos.getItems().add(perito.getNombreApellidos());
			}
		}
	}

	@FXML
	private void hidePopUp() {
		// Closing is delegated to the parent controller, which owns the popup.
		hojaCampoInformacionRiesgosControllerInstance.hidePopUp();
	}
}
