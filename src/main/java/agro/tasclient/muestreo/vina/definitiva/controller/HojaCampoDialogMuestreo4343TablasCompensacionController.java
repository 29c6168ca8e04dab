package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

import org.apache.log4j.Logger;

/**
 * <b>HojaCampoDialogMuestreo4343TablasCompensacionController.java</b>:
 * Controlador del dialogo de tablas de compensacion de la hoja de campo.
 *
 */
public class HojaCampoDialogMuestreo4343TablasCompensacionController implements Initializable {

	/** Iniciamos el Logger. */
	private static final Logger LOGGER = Logger
			.getLogger(HojaCampoDialogMuestreo4343TablasCompensacionController.class);

	@FXML
	private AnchorPane anchorPaneRaiz, anchorPanePrincipal;
	@FXML
	private AnchorPane anchorPaneDenominacion1, anchorPaneDenominacion2;
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private Label labelTitulo, labelDenominacion1, labelDenominacion1Titulo1, labelDenominacion1PrimeraFase,
			labelDenominacion1SegundaFase;
	@FXML
	private Label labelDenominacion1RangoPorcentajes1, labelDenominacion1RangoPorcentajes2,
			labelDenominacion1RangoPorcentajes3, labelDenominacion1RangoPorcentajes4;
	@FXML
	private Label labelDenominacion2, labelDenominacion2Titulo1, labelDenominacion2PrimeraFase,
			labelDenominacion2SegundaFase;
	@FXML
	private Label labelDenominacion2RangoPorcentajes1, labelDenominacion2RangoPorcentajes2,
			labelDenominacion2RangoPorcentajes3, labelDenominacion2RangoPorcentajes4;

	@FXML
	private Button buttonCerrar1;

	@FXML
	private Button buttonDenominacion1PrimeraFase1, buttonDenominacion1PrimeraFase2, buttonDenominacion1PrimeraFase3,
			buttonDenominacion1PrimeraFase4;
	@FXML
	private Button buttonDenominacion1SegundaFase1, buttonDenominacion1SegundaFase2, buttonDenominacion1SegundaFase3,
			buttonDenominacion1SegundaFase4;
	@FXML
	private Button buttonDenominacion2PrimeraFase1, buttonDenominacion2PrimeraFase2, buttonDenominacion2PrimeraFase3,
			buttonDenominacion2PrimeraFase4;
	@FXML
	private Button buttonDenominacion2SegundaFase1, buttonDenominacion2SegundaFase2, buttonDenominacion2SegundaFase3,
			buttonDenominacion2SegundaFase4;

	@FXML
	private Button buttonCerrar2;

	private HojaCampoMuestreo4343Controller hojaCampoMuestreo4343Controller;

	/**
	 * Inicializa la clase.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Inicializa los valores del controlador.
	 *
	 * @param hojaCampoMuestreo4343Controller
	 *            {@link HojaCampoMuestreo4343Controller}
	 * @param tipo
	 *            {@link String}
	 */
	public void init(HojaCampoMuestreo4343Controller hojaCampoMuestreo4343Controller, String tipo) {

		// The parent controller receives the chosen percentage. It must be set here or through the
		// setter before any percentage button is pressed; otherwise
		// llevarCompensacionAPorcentajeCompensacion fails on a null reference.
		this.hojaCampoMuestreo4343Controller = hojaCampoMuestreo4343Controller;

	}

	/**
	 * Metodo que permite cerrar.
	 *
	 * @param event
	 *            {@link ActionEvent}
	 */
	@FXML
	void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

		hojaCampoMuestreo4343Controller.realizacionCalculosDefinitivaPosterior();

		PopupUtils.closeStage(event);
	}

	/**
	 * Metodo que toma el porcentaje del boton pulsado como valor de la compensacion.
	 *
	 * @param event
	 *            {@link ActionEvent}
	 */
	@FXML
	private void obtenerCompensacion(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerCompensacion");

		// Only the literal " %" with its leading space is removed, so "25 %" becomes "25". Each
		// percentage button must use that exact suffix, or the rest of its text is copied as is.
		llevarCompensacionAPorcentajeCompensacion(((Button) event.getSource()).getText().replace(" %", ""));

		// The dialog closes once the chosen value has been copied to the parent field.
		cerrar(event);

	}

	/**
	 * Getter del objeto {@link HojaCampoMuestreo4343Controller}
	 *
	 * @return hojaCampoMuestreo4343Controller {@link HojaCampoMuestreo4343Controller}
	 */
	public HojaCampoMuestreo4343Controller getHojaCampoMuestreo4343Controller() {
		return hojaCampoMuestreo4343Controller;
	}

	/**
	 * Setter del objeto {@link HojaCampoMuestreo4343Controller}
	 *
	 * @param hojaCampoMuestreo4343Controller {@link HojaCampoMuestreo4343Controller}
	 */
	public void setHojaCampoMuestreo4343Controller(HojaCampoMuestreo4343Controller hojaCampoMuestreo4343Controller) {
		// This writes the same field that init sets.
		this.hojaCampoMuestreo4343Controller = hojaCampoMuestreo4343Controller;
	}

	/**
	 * Metodo que permite mostrar el valor de la compensacion en un campo de texto.
	 *
	 * @param porcentajeCompensacion {@link String}
	 */
	private void llevarCompensacionAPorcentajeCompensacion(String porcentajeCompensacion) {

		// The field and the stored integer are set together so that the form and the model hold
		// the same value.
		hojaCampoMuestreo4343Controller.getTextFieldPorcentajeDanoCompensacion()
				.setText(porcentajeCompensacion);
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo()
				.setPorcentajeCompensacion(Integer.parseInt(porcentajeCompensacion));

	}

}
