/*
 * Binds the signature step of an inspección STC to the Firma object in MainApp.inspeccionSTC. init
 * fills missing defaults, field lengths, form values and the three signature canvases, and
 * attaches the listeners last, so loading the form does not write back through them. Each listener
 * then writes its control's value straight to the model, looking up firma() again on every call.
 * The firmado combo drives both the conforme combo and the asegurado check. Choosing not conforme
 * opens a dialog, and the signature dialogs report back through setOutFirma and hidePopUpFirma.
 */
package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoDialogFirmaConformeController;
import agro.tasclient.hojaCampo.controller.HojaCampoDialogFirmaController;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.inspeccionstc.Firma;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.io.IOException;
import java.time.ZoneId;
import java.util.Date;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Paso 3 (Firma) de la ISTC: datos del firmante, firmas del asegurado y de los peritos,
 * conformidad y observaciones. Todo se escribe en MainApp.inspeccionSTC.getFirma() al cambiar, y
 * InspeccionSTCController la graba. Los diálogos de firma y de no conformidad vuelven a este
 * controlador (hidePopUpFirma, setOutFirma, getFirmaObservaciones, sinFirmar/firmado).
 */
public class InspeccionSTCFirmaController {

	private Logger LOGGER = Logger.getLogger(InspeccionSTCFirmaController.class);

	/**
	 * FXML of the hoja de campo signature dialog, reused here for the asegurado and perito
	 * signatures of the ISTC.
	 */
	private final String POPUP_FIRMAR = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_Firma.fxml";
	private final String POPUP_FIRMAR_CONFORME = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_FirmaConforme.fxml";

	/**
	 * Disabled as a whole in consulta mode at the end of init.
	 */
	@FXML private Pane panelDatosFirma;
	@FXML private JFXComboBox<String> comboDatosFirmantes;
	@FXML private JFXTextField nombreApellidos;
	@FXML private JFXTextField nif;
	@FXML private JFXTextField telefono;
	@FXML private JFXTextField confirmacionTelefono;
	@FXML private JFXTextField email;
	@FXML private JFXTextField confirmacionEmail;
	@FXML private JFXTextField localidad;
	@FXML private DatePicker fechaTasacion;
	@FXML private JFXComboBox<String> comboFirma;
	@FXML private JFXComboBox<String> comboConforme;
	/**
	 * Mirrors chkFirma: selected only for "S". It is forced off and disabled while firmado is
	 * "No".
	 */
	@FXML private CheckBox chequeoFirmaCheckBox;
	/**
	 * Shown whenever conforme is anything other than "Si", including the empty value used when
	 * there is no signature.
	 */
	@FXML private ImageView imgLupa;
	@FXML private TextArea observacionesFirma;

	/**
	 * The three signature canvases are painted white and then redrawn from stored bytes, so a
	 * missing signature leaves a blank box.
	 */
	@FXML private Canvas canvasFirmaAsegurado;
	@FXML private Canvas canvasFirmaPpal;
	@FXML private Canvas canvasFirmaSecun;
	@FXML private TextField nombrePeritoPpal;
	@FXML private TextField nombrePeritoSecun;
	@FXML private ImageView firmaPeritoSecun;
	/** Los usa HojaCampoDialogFirmaController para marcar si el asegurado ha firmado. */
	@FXML public Pane sinFirmar;
	@FXML public Pane firmado;

	private MainApp mainApp;
	private InspeccionSTCController inspeccionSTCController = null;
	/**
	 * Stage of the dialog opened last, whether signature or conformity; hidePopUpFirma closes
	 * whichever one it holds.
	 */
	private Stage verFirma;

	/**
	 * Llamar tras setMainApp, con la inspección en MainApp.inspeccionSTC.
	 */
	public void init(InspeccionSTCController inspeccionSTCController) {
		this.inspeccionSTCController = inspeccionSTCController;
		// El diálogo de firma compara chkFirma y firmado sin comprobar null.
		if (firma().getChkFirma() == null) {
			firma().setChkFirma("N");
		}
		// An empty firmado string counts as missing too, so the step starts as signed ("S").
		if (firma().getFirmado() == null || "".equals(firma().getFirmado())) {
			firma().setFirmado("S");
		}
		if (firma().getFechaFirma() == null) {
			// A missing signature date defaults to today with the time part stripped.
			firma().setFechaFirma(FechaUtils.dateWithoutTime());
		}
		// Order matters: lengths, then values, then canvases, then listeners. Because listeners
		// come last, the setText and setValue calls in loadDatosFirma do not fire them and do not
		// open the conformity dialog.
		validacionCampos();
		loadDatosFirma();
		loadFirmas();
		loadListeners();
		// A null aperturaConsulta goes through Utils.booleanNullCheck before it is used as the
		// disable flag.
		panelDatosFirma.setDisable(Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta));
	}

	/**
	 * Reads the Firma again on every call, so listeners always write to the object currently held
	 * by MainApp.inspeccionSTC rather than to one captured at init.
	 */
	private Firma firma() {
		return MainApp.inspeccionSTC.getFirma();
	}

	/** Longitudes máximas de los campos (userData), como en la firma de la hoja de campo. */
	private void validacionCampos() {
		// Fills the static property map before the lookups below. Each key read here must be
		// present in that map.
		HojaCampoController.loadTasacionHCPropiedades();
		nombreApellidos.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("nombreAsegurado").getLongitud());
		nif.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("nif").getLongitud());
		email.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("email").getLongitud());
		// The confirmation fields reuse the limit of the field they confirm.
		confirmacionEmail.setUserData(email.getUserData());
		telefono.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("telefonoMovil").getLongitud());
		confirmacionTelefono.setUserData(telefono.getUserData());
		localidad.setUserData(HojaCampoController.mapTasacionHCPropiedades.get("localidad").getLongitud());
		// Observations get a fixed limit of "1000", not a value from the property map.
		observacionesFirma.setUserData("1000");
	}

	private void loadDatosFirma() {
		Firma firma = firma();
		comboDatosFirmantes.getItems().setAll("Asegurado", "Representante", "Tomador");
		// A blank firmante defaults to "Asegurado" and is written back at once, so the model never
		// keeps a blank firmante after loading.
		comboDatosFirmantes.setValue(StringUtils.isNotBlank(firma.getFirmante()) ? firma.getFirmante() : "Asegurado");
		firma.setFirmante(comboDatosFirmantes.getValue());
		nombreApellidos.setText(Utils.nullCheck(firma.getNombreFirmante()));
		nif.setText(Utils.nullCheck(firma.getNifFirma()));
		telefono.setText(Utils.integerIsNullOrZero(firma.getMovilAsegurado()) ? firma.getMovilAsegurado().toString() : "");
		confirmacionTelefono.setText(Utils.integerIsNullOrZero(firma.getMovilAseguradoConfirmacion())
				? firma.getMovilAseguradoConfirmacion().toString() : "");
		email.setText(Utils.nullCheck(firma.getMailAsegurado()));
		confirmacionEmail.setText(Utils.nullCheck(firma.getMailAseguradoConfirmacion()));
		localidad.setText(Utils.nullCheck(firma.getLugar()));
		fechaTasacion.setValue(Utils.dateNullCheckWithoutTimeToLocalDate(firma.getFechaFirma()));
		// Only a stored "S" ticks the box; null or "N" leave it clear.
		chequeoFirmaCheckBox.setSelected("S".equals(firma.getChkFirma()));
		observacionesFirma.setText(Utils.nullCheck(firma.getObservaciones()));

		comboFirma.getItems().setAll("Si", "No");
		// Any firmado value other than "S" shows "No".
		comboFirma.setValue("S".equals(firma.getFirmado()) ? "Si" : "No");
		// cargaComboConforme branches on comboFirma, so comboFirma must be set first.
		// establecerCondicionesFirma may then wipe the asegurado signature when the value is "No".
		cargaComboConforme();
		establecerCondicionesFirma();
	}

	private void loadListeners() {
		// Keystroke filters restrict what can be typed. The text listeners below still store
		// whatever text ends up in the field.
		nombreApellidos.setOnKeyTyped(event -> ValidacionPeritoUtils.letterValidation(event));
		nif.setOnKeyTyped(event -> ValidacionPeritoUtils.numericAndLetterUpperValidation(event));
		email.setOnKeyTyped(event -> ValidacionPeritoUtils.mailValidation(event));
		confirmacionEmail.setOnKeyTyped(event -> ValidacionPeritoUtils.mailValidation(event));
		telefono.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidation(event));
		confirmacionTelefono.setOnKeyTyped(event -> ValidacionPeritoUtils.numericValidation(event));
		localidad.setOnKeyTyped(event -> ValidacionPeritoUtils.letterValidation(event));

		// From here each text change reaches the model on every keystroke.
		nombreApellidos.textProperty().addListener((o, a, n) -> firma().setNombreFirmante(n));
		nif.textProperty().addListener((o, a, n) -> firma().setNifFirma(n));
		// Phone text is stored through Utils.stringToInteger, so the model holds a number, not the
		// typed string.
		telefono.textProperty().addListener((o, a, n) -> firma().setMovilAsegurado(Utils.stringToInteger(n)));
		confirmacionTelefono.textProperty().addListener((o, a, n) -> firma().setMovilAseguradoConfirmacion(Utils.stringToInteger(n)));
		email.textProperty().addListener((o, a, n) -> firma().setMailAsegurado(n));
		confirmacionEmail.textProperty().addListener((o, a, n) -> firma().setMailAseguradoConfirmacion(n));
		localidad.textProperty().addListener((o, a, n) -> firma().setLugar(n));
		// The chosen day is stored as midnight in the system time zone. Clearing the picker stores
		// null.
		fechaTasacion.valueProperty().addListener((o, a, n) -> firma().setFechaFirma(n == null ? null
				: Date.from(n.atStartOfDay(ZoneId.systemDefault()).toInstant())));
		chequeoFirmaCheckBox.selectedProperty().addListener((o, a, n) -> firma().setChkFirma(n ? "S" : "N"));
		// Unlike the other fields, observations are stored only when the area loses focus.
		observacionesFirma.focusedProperty().addListener((o, a, n) -> {
			if (!n) {
				firma().setObservaciones(observacionesFirma.getText());
			}
		});
		// Con "Asegurado" el firmante es el asegurado de la cabecera; con los demás se escribe.
		comboDatosFirmantes.valueProperty().addListener((o, a, n) -> {
			firma().setFirmante(n);
			boolean asegurado = "Asegurado".equals(n);
			// Switching to a firmante other than "Asegurado" clears name and NIF. These setText
			// calls fire the text listeners above, so the model receives the same values.
			nombreApellidos.setText(asegurado ? Utils.nullCheck(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNombreAsegurado()) : "");
			nif.setText(asegurado ? Utils.nullCheck(MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif()) : "");
		});
		comboFirma.valueProperty().addListener((o, a, n) -> {
			// Choosing "No" leaves the conforme combo with an empty value. That fires the conforme
			// listener's else branch, which stores an empty conforme and opens the conformity
			// dialog.
			firma().setFirmado("Si".equals(n) ? "S" : "N");
			establecerCondicionesFirma();
			cargaComboConforme();
		});
		// "No" (o vacío) pide las observaciones de no conformidad; "Si" las quita del texto.
		comboConforme.valueProperty().addListener((o, a, n) -> {
			// A null value is ignored, with no model change and no dialog.
			if (n == null) {
				return;
			}
			if ("Si".equals(n)) {
				// Only the last occurrence is removed, so the same words elsewhere in the text stay.
				String noConforme = Utils.nullCheck(firma().getObservacionesNoconforme());
				// Example: with text "Texto. No conforme" and stored noConforme "No conforme",
				// inicio is 7 and the text becomes "Texto. ". An empty noConforme is found at the
				// end of the text and removes nothing.
				int inicio = observacionesFirma.getText().lastIndexOf(noConforme);
				if (inicio >= 0) {
					observacionesFirma.setText(observacionesFirma.getText().substring(0, inicio) + observacionesFirma.getText().substring(inicio + noConforme.length()));
				}
				// The model is synced here because the text was changed without the area losing
				// focus.
				firma().setObservaciones(observacionesFirma.getText());
				firma().setObservacionesNoconforme("");
				firma().setConforme("S");
			} else {
				// Both "No" and the empty value open the dialog; only "No" stores "N".
				firma().setConforme("No".equals(n) ? "N" : "");
				showPopUpConforme();
			}
			imgLupa.setVisible(!"Si".equals(n));
		});
	}

	/** Con firmado "Si" se ofrecen Si/No (por defecto "Si"); con "No", sólo vacío. */
	private void cargaComboConforme() {
		if ("Si".equals(comboFirma.getValue())) {
			comboConforme.getItems().setAll("Si", "No");
			// Only a stored "N" selects "No". Anything else, including null, selects "Si" and is
			// normalised to "S" in the model.
			comboConforme.setValue("N".equals(firma().getConforme()) ? "No" : "Si");
			if (!"N".equals(firma().getConforme())) {
				firma().setConforme("S");
			}
		} else {
			comboConforme.getItems().setAll("");
			comboConforme.setValue("");
			firma().setConforme("");
		}
		imgLupa.setVisible(!"Si".equals(comboConforme.getValue()));
	}

	/** Sin firma del asegurado se quitan su firma y el check de firma. */
	private void establecerCondicionesFirma() {
		// Only an explicit "No" counts as unsigned.
		boolean noFirma = "No".equals(comboFirma.getValue());
		chequeoFirmaCheckBox.setDisable(noFirma);
		if (noFirma) {
			chequeoFirmaCheckBox.setSelected(false);
			firma().setChkFirma("N");
			// Removes the stored asegurado signature and blanks its canvas, so switching back to
			// "Si" needs a new signature.
			firma().setFirmaAsegurado(null);
			limpiar(canvasFirmaAsegurado);
		}
		// sinFirmar and firmado are never shown together, and with "No" both are hidden.
		sinFirmar.setVisible(!noFirma && firma().getFirmaAsegurado() == null);
		firmado.setVisible(!noFirma && firma().getFirmaAsegurado() != null);
	}

	/** Firma del asegurado y de los peritos de la ISTC (0 principal, 1 secundario). */
	private void loadFirmas() {
		// Every canvas is blanked before drawing, so a null signature leaves white rather than a
		// previous image.
		limpiar(canvasFirmaAsegurado);
		limpiar(canvasFirmaPpal);
		limpiar(canvasFirmaSecun);
		dibujar(canvasFirmaAsegurado, firma().getFirmaAsegurado());
		Perito principal = perito(0);
		Perito secundario = perito(1);
		nombrePeritoPpal.setText(principal == null ? "" : Utils.nullCheck(principal.getNombrePerito()));
		nombrePeritoSecun.setText(secundario == null ? "" : Utils.nullCheck(secundario.getNombrePerito()));
		// The secondary perito's signature image is hidden when the inspection has fewer than two
		// peritos.
		firmaPeritoSecun.setVisible(secundario != null);
		dibujar(canvasFirmaPpal, principal == null ? null : principal.getFirma());
		dibujar(canvasFirmaSecun, secundario == null ? null : secundario.getFirma());
	}

	private Perito perito(int indice) {
		// An index past the end gives null instead of throwing. Example: with one perito,
		// perito(1) is null.
		return MainApp.inspeccionSTC.getListPeritos().size() > indice ? MainApp.inspeccionSTC.getListPeritos().get(indice) : null;
	}

	private void limpiar(Canvas canvas) {
		canvas.getGraphicsContext2D().setFill(Color.WHITE);
		canvas.getGraphicsContext2D().fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	private void dibujar(Canvas canvas, byte[] datos) {
		// The stored bytes are scaled to the canvas size. When cargarImagen yields null, the
		// canvas keeps what it had, which after limpiar is white.
		Image imagen = ImagenUtils.cargarImagen(datos, (int) canvas.getWidth(), (int) canvas.getHeight());
		if (imagen != null) {
			canvas.getGraphicsContext2D().drawImage(imagen, 0, 0, canvas.getWidth(), canvas.getHeight());
		}
	}

	/**
	 * Abre el diálogo de firma. El id del ImageView pulsado elige la firma (firmaPeritoPpal,
	 * firmaPeritoSecun); cualquier otro origen es la firma del asegurado.
	 */
	@FXML
	private void firmarHC(MouseEvent e) {
		String tipo = "asegurado";
		byte[] firmaActual = null;
		if (e.getSource() instanceof ImageView) {
			// Only the two perito image ids change the type. Clicks on any other node, including
			// the asegurado canvas, edit the asegurado signature.
			String id = ((ImageView) e.getSource()).getId();
			if ("firmaPeritoPpal".equals(id)) {
				tipo = "principal";
			} else if ("firmaPeritoSecun".equals(id)) {
				tipo = "secundario";
			}
		}
		// The consulta check comes after the type is resolved but before any dialog opens, so
		// consulta mode never opens one.
		if (Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta)) {
			return;
		}
		if (!"asegurado".equals(tipo)) {
			// El diálogo guarda la firma en getListPeritos().get(0 o 1), que debe existir.
			Perito perito = perito("principal".equals(tipo) ? 0 : 1);
			if (perito == null) {
				return;
			}
			// The perito's current signature is preloaded. For the asegurado, firmaActual stays
			// null and the dialog receives whatever cargarImagen returns for null.
			firmaActual = perito.getFirma();
		} else if ("No".equals(comboFirma.getValue())) {
			// No asegurado signature can be taken while firmado is "No".
			return;
		}
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource(POPUP_FIRMAR));
			Parent page = loader.load();
			HojaCampoDialogFirmaController controller = loader.getController();
			controller.init();
			// The dialog gets the existing signature at 451 by 311 and the tipo, which it hands
			// back through setOutFirma.
			controller.setOutFirma(ImagenUtils.cargarImagen(firmaActual, 451, 311), tipo);
			controller.setInspeccionSTCFirmaController(this);
			controller.setMainApp(mainApp);
			verFirma = new Stage();
			// Window-modal over the primary stage. show() returns immediately, so results arrive
			// only through the callbacks.
			verFirma.initModality(Modality.WINDOW_MODAL);
			verFirma.initOwner(RootController.mainApp.getPrimaryStage());
			verFirma.initStyle(StageStyle.UNDECORATED);
			verFirma.setResizable(false);
			Scene scene = new Scene(page);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			verFirma.setScene(scene);
			verFirma.centerOnScreen();
			verFirma.show();
		} catch (IOException ex) {
			LOGGER.error("firmarHC: " + ex);
		}
	}

	/** Dibuja la firma recibida del diálogo en su recuadro (asegurado, principal o secundario). */
	public void setOutFirma(byte[] data, String check) {
		// Maps the tipo string back to its canvas; any other value draws nothing.
		Canvas canvas = "principal".equals(check) ? canvasFirmaPpal : "secundario".equals(check) ? canvasFirmaSecun
				: "asegurado".equals(check) ? canvasFirmaAsegurado : null;
		if (canvas != null) {
			limpiar(canvas);
			dibujar(canvas, data);
		}
	}

	public void hidePopUpFirma() {
		PopupUtils.hidePopUpGeneric(verFirma);
	}

	@FXML
	private void showPopUpConforme() {
		// The stored non-conformity text is passed to the dialog. The stage goes into verFirma so
		// that hidePopUpFirma closes it.
		verFirma = PopupUtils.showPopUpGeneric(POPUP_FIRMAR_CONFORME, new Stage(), RootController.mainApp, 488, 401, this,
				new HojaCampoDialogFirmaConformeController(), firma().getObservacionesNoconforme(), false, "Conforme popup", null, "init");
	}

	public TextArea getFirmaObservaciones() {
		return observacionesFirma;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
}
