package agro.tasclient.inspeccionSTC.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class ISTCPeritosController implements Initializable {

	// Path popUp Perito
	private final String POPUP_ELIMINAR_PERITO_CONFIRMAR = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_EliminarPerito_Confirmar.fxml";
	private final String POPUP_INFORMAR_ELIMINAR_PERITO = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_EliminarPerito_Informar.fxml";

	// Path popUp Dedicacion
	private final String POPUP_ELIMINAR_DEDICACION_CONFIRMAR = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_EliminarDedicacion_Confirmar.fxml";
	private final String POPUP_INFORMAR_ELIMINAR_DEDICACION = "/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_EliminarDedicacion_Informar.fxml";

	// Paneles para aniadir/eliminar peritos/dedicaciones
	private final String PNL_LBL_PERITO = "1";
	private final String PNL_LBL_DEDICACION = "2";

	// Etiquetas de los paneles de peritos
	@FXML
	private TextField codigo1Perito;
	@FXML
	private TextField nifPerito;
	@FXML
	private TextField nombrePerito;

	@FXML
	private Label labelBarra;

	// Dedicacion (se cargan bajo las etiquetas del Perito)
	@FXML
	private TextField fechaDedicacion;
	@FXML
	private TextField txtPorcDedicacion;

	// Campos aniadir dedicacion
	@FXML
	private JFXDatePicker fechaImputacion;
	@FXML
	private JFXTextField txtPorcentaje;

	// Etiquetas error
	@FXML
	private Label lblError;

	// Iconos para eliminar Perito/Dedicacion
	@FXML
	private ImageView iconoEliminarPerito;
	@FXML
	private ImageView iconoEliminarDedicacion;

	// Combo Peritos
	@FXML
	private ComboBox<String> comboPeritos;

	private InspeccionSTCInspeccionController inspeccionSTCInspeccionController;

	private MainApp mainApp;

	/**
	 * Método de inicialización, se ejecuta al arrancar el controlador.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		ClaseObjetoUtils.camposCopiarPegar(this);

	}

	/**
	 * Inicializar propiedades que residen en otros controladores y no se pueden
	 * setear en el constructor.
	 *
	 * @param inspeccionSTCInspeccionController
	 */
	public void init(InspeccionSTCInspeccionController inspeccionSTCInspeccionController) {

		this.inspeccionSTCInspeccionController = inspeccionSTCInspeccionController;

		// Ocultamos los mensajes de error
		if (lblError != null) {
			lblError.setVisible(false);
		}

		// Propiedades y listeners
		this.loadListeners();

	}

	/**
	 * Carga de los listeners de la ventana. (Listeners de los campos )
	 */
	private void loadListeners() {
		// ON KEY TYPED
		if (txtPorcentaje != null) {
			txtPorcentaje.setOnKeyTyped((event) -> {
				// txtPorcentaje
				Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3));
			});
		}

	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	// Eliminar Perito

	// Paneles para abrir desde dentro del popup confirmar eliminar
	@FXML
	private void eliminarConfirmarPerito(MouseEvent event) {

		// The shared counter drops as soon as the confirmation popup opens, before the user
		// answers.
		MainApp.controlPeritos = MainApp.controlPeritos - 1;

		inspeccionSTCInspeccionController.showPopUpEliminarConfirmarComun(POPUP_ELIMINAR_PERITO_CONFIRMAR, event,
				"Confirmar eliminar perito", PNL_LBL_PERITO);

	}

	// Informem eliminar perito
	@FXML
	private void informarEliminarPerito() {

		inspeccionSTCInspeccionController.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_PERITO,
				"Informar eliminar perito");

	}

	// Cargar perito en los paneles
	public void cargarPeritos(Perito perito) {

		codigo1Perito.setVisible(true);
		nombrePerito.setVisible(true);
		nifPerito.setVisible(true);
		labelBarra.setVisible(true);
		fechaDedicacion.setVisible(false);
		txtPorcDedicacion.setVisible(false);

		// The delete icon is shown only when the shared counter is exactly 1.
		if (MainApp.controlPeritos == 1) {
			iconoEliminarPerito.setVisible(true);
		}

		// Shown as "codigo-digito", e.g. codigo 123 and digito 4 give "123-4". Both values must be
		// non-null.
		codigo1Perito.setText(perito.getCodigo().toString() + "-" + perito.getDigito().toString());
		nombrePerito.setText(perito.getNombrePerito());
		nifPerito.setText(perito.getNif());

	}

	// Sobreescribimos el metodo para comprobar si se esta pulsando por encima
	// del Label
	@FXML
	public void seleccionarPerito(MouseEvent event) {

		try {

			// Selection happens only when the panel's first child is a hidden or missing
			// TextField. Any exception also falls through to selection, e.g. a non-Pane source, no
			// children, or a first child that is not a TextField.
			Pane panel = (Pane) event.getSource();

			TextField txtField = (TextField) panel.getChildren().get(0);

			// Comprobamos que el boton del panel se ve, así quiere decir que es
			// un panel creado por el usuario
			if (txtField == null || !txtField.isVisible()) {
				seleccionPerito(event);
			}

		} catch (Exception e) {

			seleccionPerito(event);

		}

	}

	private void seleccionPerito(MouseEvent event) {

		// Comprobamos en que panel se ha pulsado y recorremos
		for (int i = 0; i < inspeccionSTCInspeccionController.getvBoxPeritos().getChildren().size(); i++) {

			// Each child of vBoxPeritos must be a VBox whose first child is the perito Pane. Index
			// i must match the same index in MainApp.inspeccionSTC.getListPeritos().
			Pane panelPerito = (Pane) ((VBox) inspeccionSTCInspeccionController.getvBoxPeritos().getChildren().get(i))
					.getChildren().get(0);
			Pane panelPulsado = null;

			try {

				panelPulsado = (Pane) event.getSource();

			} catch (Exception e) {

				// Si no se ha pulsado encima de un panel, pero si de un
				// campo

				TextField txtField = (TextField) event.getSource();
				panelPulsado = (Pane) txtField.getParent();

			}

			// Both classes are removed before one is added, so each panel always carries exactly
			// one background class instead of piling them up.
			panelPerito.getStyleClass().remove("fondoColorPrincipal");
			panelPerito.getStyleClass().remove("fondoColorGris3");

			if (panelPulsado == panelPerito) {

				inspeccionSTCInspeccionController.setIndicePeritoSeleccionado(i);

				inspeccionSTCInspeccionController.setPeritoSeleccionado(MainApp.inspeccionSTC.getListPeritos().get(i));

				panelPerito.getStyleClass().add("fondoColorGris3");

			} else {

				panelPerito.getStyleClass().add("fondoColorPrincipal");

			}

		}

		// Dedicaciones are reloaded even when no panel matched the click.
		inspeccionSTCInspeccionController.loadDedicaciones();

	}

	// Seleccionar Perito (Si indice es igual se rellena el perito,
	// si no es igual se repinta el color del fondo)
	public void seleccionarPerito(int indicePerito) {

		// Comprobamos en que panel se ha pulsado y recorremos
		for (int i = 0; i < inspeccionSTCInspeccionController.getvBoxPeritos().getChildren().size(); i++) {

			Pane panelPerito = (Pane) ((VBox) inspeccionSTCInspeccionController.getvBoxPeritos().getChildren().get(i))
					.getChildren().get(0);

			panelPerito.getStyleClass().remove("fondoColorPrincipal");
			panelPerito.getStyleClass().remove("fondoColorGris3");

			if (i == indicePerito) {

				panelPerito.getStyleClass().add("fondoColorGris3");

			} else {

				panelPerito.getStyleClass().add("fondoColorPrincipal");

			}

		}

	}

	// Dedicacion

	// Eliminar dedicacion

	@FXML
	private void eliminarConfirmarDedicacion(MouseEvent event) {

		// The dedicación counter drops as soon as the confirmation popup opens, before the user
		// answers.
		inspeccionSTCInspeccionController
				.setControlDedicacion(inspeccionSTCInspeccionController.getControlDedicacion() - 1);

		inspeccionSTCInspeccionController.showPopUpEliminarConfirmarComun(POPUP_ELIMINAR_DEDICACION_CONFIRMAR, event,
				"Confirmar eliminar Dedicacion", PNL_LBL_DEDICACION);

	}

	@FXML
	private void confirmarAnadirDedicacion() {

		// Validamos que hay ambos campos rellenos
		if (fechaImputacion != null && fechaImputacion.getValue() != null
				&& !StringUtils.isBlank(txtPorcentaje.getText())) {

			// Validamos que la fecha imputacion no sea mayor a hoy
			if (FechaUtils.DateCompare(
					Date.from(fechaImputacion.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant()),
					new Date()) == 1) {

				lblError.setVisible(true);
				lblError.setText("Fecha Dedicación no puede ser mayor que fecha actual");

				// Validamos que no exista una dedicación para el mismo día y
				// perito
			} else if (existeDedicacionPeritoDia()) {

				lblError.setVisible(true);
				lblError.setText("Existe una dedicación para la fecha indicada");

				// Validamos que el porcentaje este entre 0 y 100
			} else if (Integer.parseInt(txtPorcentaje.getText()) <= 100
					&& Integer.parseInt(txtPorcentaje.getText()) >= 0) {

				Dedicacion dedicacion = new Dedicacion();

				try {

					// LocalDate.toString is ISO yyyy-MM-dd, and the parse gives midnight in the
					// default zone. This is the same instant that existeDedicacionPeritoDia
					// builds, so duplicates compare equal.
					dedicacion.setFechaImputacion(
							new SimpleDateFormat("yyyy-MM-dd").parse(fechaImputacion.getValue().toString()));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Scale 0 keeps a whole number, e.g. "75" stays 75.
				dedicacion.setPorcentajeDedicacion(
						new BigDecimal(txtPorcentaje.getText()).setScale(0, RoundingMode.HALF_EVEN));

				// The entry is added to the selected perito's own list, which loadDedicaciones
				// then redraws.
				inspeccionSTCInspeccionController.getPeritoSeleccionado().getListDedicaciones().add(dedicacion);

				inspeccionSTCInspeccionController.loadDedicaciones();

				// Cerramos ventana aniadir dedicacion
				hidePopUp();

			} else {

				lblError.setVisible(true);
				lblError.setText("Porcentaje incorrecto");

			}

		} else {

			lblError.setVisible(true);
			lblError.setText("Debe rellenar todos los valores");

		}

	}

	private boolean existeDedicacionPeritoDia() {

		boolean isExisteDedicacion = false;

		if (!inspeccionSTCInspeccionController.getPeritoSeleccionado().getListDedicaciones().isEmpty()) {

			// Date.equals compares exact milliseconds. Only stored dates at midnight of the same
			// day match, not other times on that day.
			isExisteDedicacion = inspeccionSTCInspeccionController.getPeritoSeleccionado().getListDedicaciones()
					.stream().anyMatch(dedicacion -> dedicacion.getFechaImputacion()
							.equals(Date.from((fechaImputacion.getValue().atStartOfDay(ZoneId.systemDefault()))
									.toInstant())));

		}

		return isExisteDedicacion;

	}

	// Informem eliminar dedicacion
	@FXML
	private void informarEliminarDedicacion() {

		inspeccionSTCInspeccionController.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_DEDICACION,
				"Informar eliminar Dedicacion");

	}

	// Cargar Dedicaciones
	public void cargarDedicacion(Dedicacion dedicacion) {

		codigo1Perito.setVisible(false);
		nombrePerito.setVisible(false);
		nifPerito.setVisible(false);
		labelBarra.setVisible(false);
		fechaDedicacion.setVisible(true);
		txtPorcDedicacion.setVisible(true);

		// The stored percentage is shown truncated to an int with a suffix, e.g. 75 becomes "75
		// %".
		fechaDedicacion.setText(FechaUtils.DateToString(dedicacion.getFechaImputacion(), "dd/MM/yyyy"));
		txtPorcDedicacion
				.setText(String.valueOf(dedicacion.getPorcentajeDedicacion().intValue()) + " %");

		iconoEliminarDedicacion.setVisible(true);

	}

	/**
	 * Cancelar ventana
	 */
	@FXML
	private void hidePopUp() {

		inspeccionSTCInspeccionController.hidePopUp();

	}

	public InspeccionSTCInspeccionController getInspeccionSTCInspeccionController() {
		return inspeccionSTCInspeccionController;
	}

	public void setInspeccionSTCInspeccionController(
			InspeccionSTCInspeccionController inspeccionSTCInspeccionController) {
		this.inspeccionSTCInspeccionController = inspeccionSTCInspeccionController;
	}

}
