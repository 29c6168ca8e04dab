/*
 * Shows and edits the previous-visit figures of the definitive olive sampling summary held in the
 * shared MainApp.tasacionHC. init copies five values from that model into text fields, showing
 * nulls as zero, and then attaches key and focus handlers. Each focus loss normalises its field
 * and writes it straight back to the model. aceptar writes all five again, checks the
 * fruits-per-kilo condition, and then either asks the origin controller to recalculate or shows a
 * notice. init must run before any handler, because it stores the origin controller that aceptar
 * calls.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreoOlivarDatosVisitasAnterioresController implements Initializable {

	private static final Logger LOGGER = Logger
			.getLogger(HojaCampoDialogMuestreoOlivarDatosVisitasAnterioresController.class);

	@FXML
	private AnchorPane anchorPaneRaiz;

	@FXML
	private AnchorPane anchorPanePrincipal;

	@FXML
	private AnchorPane anchorPaneSecundario;

	@FXML
	private Label labelTituloPrincipal;

	@FXML
	private JFXTextField textFieldCapacidadProductiva;

	@FXML
	private JFXTextField textFieldFSueloOlivo;

	@FXML
	private JFXTextField textFieldDanioCalidad1;

	@FXML
	private JFXTextField textFieldDanioCantidad1;

	@FXML
	private JFXTextField textFieldProduccionRealEsperadaDefinitiva;

	@FXML
	private Button buttonCerrar;

	/**
	 * Origin controller whose realizarCalculosOlivar runs on accept; it stays null until init
	 * stores it.
	 */
	private Muestreo4625DefinitivaOlivarController controladorOrigen = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(URL url, ResourceBundle bundle) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Must be called after FXML injection, since it writes into the injected fields; the listeners
	 * are attached only once the fields hold their initial text.
	 */
	public void init(Muestreo4625DefinitivaOlivarController controladorOrigen, MainApp app) {
		this.controladorOrigen = controladorOrigen;

		// Integer values go through integerToStringFormatted, and every later parse strips all
		// dots, so a shown 1.234 is read back as 1234. A null value shows as 0.
		textFieldCapacidadProductiva.setText(
				getTasacionHC()
						.getMuestreo()
						.getMuestreoOlivarDefinitivaUnico()
						.getResumenMuestreo()
						.getDatosVisitasAnteriores()
						.getCapacidadProductiva() != null ? FormatUtils.integerToStringFormatted(getTasacionHC()
						.getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores()
						.getCapacidadProductiva()) : "0");

		textFieldFSueloOlivo.setText(getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.getFrutosSueloOlivo() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
				.getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores()
				.getFrutosSueloOlivo()) : "0");

		// Damage values are rounded to two decimals before formatting, then trimmed. A null shows
		// as 0,00, with a comma as the decimal mark that aceptar later turns into a dot.
		textFieldDanioCalidad1.setText(getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.getDanioCalidad() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo()
								.getDatosVisitasAnteriores().getDanioCalidad().doubleValue(),
						2), Boolean.FALSE).trim() : "0,00");

		textFieldDanioCantidad1.setText(getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.getDanioCantidad() != null ? FormatUtils.doubleToLocalCurrencyStringFormatted(
				Calculos.redondear(
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo()
								.getDatosVisitasAnteriores().getDanioCantidad().doubleValue(),
						2), Boolean.FALSE).trim() : "0,00");

		textFieldProduccionRealEsperadaDefinitiva.setText(getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.getPreAnterior() != null ? FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
				.getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores().getPreAnterior())
				: "0");

		loadListeners();
	}

	@FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Closing does not undo anything: values the focus handlers already wrote stay in the
		// model.
		PopupUtils.closeStage(event);
	}

	@FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

		// All five fields are written before the check below, so they are stored even when the
		// notice is shown. Each integer field must hold only digits and dots here. Empty text
		// makes Integer.parseInt throw, and then nothing after that line runs, including closing
		// the dialog.
		this.getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setCapacidadProductiva(
						Integer.parseInt(this.textFieldCapacidadProductiva.getText().replace(".", "")));

		this.getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setFrutosSueloOlivo(Integer.parseInt(this.textFieldFSueloOlivo.getText().replace(".", "")));

		// Commas become dots, so 12,50 is handed over as 12.50 for the BigDecimal conversion.
		this.getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCalidad(Utils.stringToBigDecimal(this.textFieldDanioCalidad1.getText().replace(",", ".")));

		this.getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCantidad(Utils.stringToBigDecimal(this.textFieldDanioCantidad1.getText().replace(",", ".")));

		this.getTasacionHC()
				.getMuestreo()
				.getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setPreAnterior(
						Integer.parseInt(this.textFieldProduccionRealEsperadaDefinitiva.getText().replace(".", "")));

		// The check reads the frutosSueloOlivo value stored just above, so it reflects what the
		// dialog holds now.
		if (!this.frutosKiloCorrectos()) {
			AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "ERROR",
					"AVISO", "Debe introducir frutos/kilo para realizar el cálculo", true, null,
					this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		} else {
			this.controladorOrigen.realizarCalculosOlivar();
		}

		// The dialog closes in both branches, after either the notice or the recalculation.
		PopupUtils.closeStage(event);
	}

	/**
	 * Sin frutos/kilo, el cálculo solo es válido si el tipo de muestra no es 2
	 * y no hay frutos en suelo de olivo.
	 */
	private boolean frutosKiloCorrectos() {
		// Starts valid and becomes false only when both parts of the condition below hold.
		// Example: frutosKg 0, tipoMuestra 1 and frutosSueloOlivo 15 give a flag of 1 and a
		// nonzero ground count, so the result is false. With frutosKg 0.5 the flag is 0, and the
		// result stays true whatever the other two values are.
		boolean result = true;

		// The flag is 1 when the fruits-per-kilo value is missing or exactly zero, and 0
		// otherwise.
		int sinFrutosKg = (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo()
				.getFrutosKg() == null || getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo().getFrutosKg().doubleValue() == 0d) ? 1 : 0;

		int tipoMuestra = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo()
				.getTipoMuestra();

		// A null ground count is taken as zero, so on its own it never makes the check fail.
		int frutosSueloOlivoValue = (getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo()
				.getDatosVisitasAnteriores().getFrutosSueloOlivo() == null) ? 0 : getTasacionHC().getMuestreo()
				.getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDatosVisitasAnteriores()
				.getFrutosSueloOlivo().intValue();

		if (sinFrutosKg != 0 && (tipoMuestra == 2 || frutosSueloOlivoValue != 0)) {
			result = false;
		}

		return result;
	}

	private void loadListeners() {
		// The key handler passes the event and 9 to numericValidationAndLength. The converted
		// result is discarded, so only that call's effect on the event counts. The other fields
		// pass 6 for the ground count and 3 and 2 for the decimal damage fields.
		this.textFieldCapacidadProductiva.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils
				.numericValidationAndLength(event, 9)));

		this.textFieldCapacidadProductiva.focusedProperty()
				.addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						// Acts only when focus is lost. Blank text is first replaced by 0 so the
						// parse has digits. The value is then reformatted and stored in the shared
						// model at once, without waiting for aceptar.
						if (!newValue) {
							if (StringUtils.isBlank(textFieldCapacidadProductiva.getText())) {
								textFieldCapacidadProductiva.setText("0");
							}
							textFieldCapacidadProductiva.setText(FormatUtils
									.integerToStringFormatted(Integer
											.parseInt(textFieldCapacidadProductiva.getText().replace(".", ""))));

							MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoOlivarDefinitivaUnico()
									.getResumenMuestreo()
									.getDatosVisitasAnteriores()
									.setCapacidadProductiva(
											Integer.parseInt(textFieldCapacidadProductiva.getText().replace(".", "")));
						}
					}
				});

		this.textFieldFSueloOlivo.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils
				.numericValidationAndLength(event, 6)));

		this.textFieldFSueloOlivo.focusedProperty()
				.addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (!newValue) {
							// Same focus-loss path as the productive capacity field: blank becomes
							// 0, then dots are stripped before parsing and storing.
							if (StringUtils.isBlank(textFieldFSueloOlivo.getText())) {
								textFieldFSueloOlivo.setText("0");
							}
							textFieldFSueloOlivo.setText(FormatUtils
									.integerToStringFormatted(Integer.parseInt(textFieldFSueloOlivo.getText().replace(
											".", ""))));

							MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoOlivarDefinitivaUnico()
									.getResumenMuestreo()
									.getDatosVisitasAnteriores()
									.setFrutosSueloOlivo(
											Integer.parseInt(textFieldFSueloOlivo.getText().replace(".", "")));
						}
					}
				});

		this.textFieldDanioCalidad1.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils
				.decimalValidationAndLengthAndDec(event, 3, 2)));

		this.textFieldDanioCalidad1.focusedProperty()
				.addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (!newValue) {
							// Decimal fields fall back to 0,00 rather than 0, so the reformatting
							// below always gets a comma-decimal string.
							if (StringUtils.isBlank(textFieldDanioCalidad1.getText())) {
								textFieldDanioCalidad1.setText("0,00");
							}
							// The comma is turned into a dot for parsing, and the value is rounded
							// to two places before reformatting, so 7,456 becomes 7.46 first.
							textFieldDanioCalidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCalidad1.getText()
											.replace(",", ".")), 2), Boolean.FALSE).trim());

							MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoOlivarDefinitivaUnico()
									.getResumenMuestreo()
									.getDatosVisitasAnteriores()
									.setDanioCalidad(Utils.stringToBigDecimal(textFieldDanioCalidad1.getText()));
						}
					}
				});

		this.textFieldDanioCantidad1.setOnKeyTyped(event -> Utils.stringToBigDecimal(ValidacionPeritoUtils
				.decimalValidationAndLengthAndDec(event, 3, 2)));

		this.textFieldDanioCantidad1.focusedProperty()
				.addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (!newValue) {
							// Mirrors the quality damage handler: blank text falls back to 0,00,
							// and the value is rounded to two decimals and written to the model on
							// focus loss.
							if (StringUtils.isBlank(textFieldDanioCantidad1.getText())) {
								textFieldDanioCantidad1.setText("0,00");
							}
							textFieldDanioCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCantidad1.getText()
											.replace(",", ".")), 2), Boolean.FALSE).trim());

							MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoOlivarDefinitivaUnico()
									.getResumenMuestreo()
									.getDatosVisitasAnteriores()
									.setDanioCantidad(Utils.stringToBigDecimal(textFieldDanioCantidad1.getText()));
						}
					}
				});

		this.textFieldProduccionRealEsperadaDefinitiva.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils
				.numericValidationAndLength(event, 9)));

		this.textFieldProduccionRealEsperadaDefinitiva.focusedProperty()
				.addListener(new ChangeListener<Boolean>() {
					@Override
					public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
							Boolean newValue) {
						if (!newValue) {
							// Blank text becomes 0 so Integer.parseInt below gets a number, and
							// the stored value has its dots removed as in the other integer
							// fields.
							if (StringUtils.isBlank(textFieldProduccionRealEsperadaDefinitiva.getText())) {
								textFieldProduccionRealEsperadaDefinitiva.setText("0");
							}
							textFieldProduccionRealEsperadaDefinitiva.setText(FormatUtils
									.integerToStringFormatted(Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva
											.getText().replace(".", ""))));

							MainApp.tasacionHC
									.getMuestreo()
									.getMuestreoOlivarDefinitivaUnico()
									.getResumenMuestreo()
									.getDatosVisitasAnteriores()
									.setPreAnterior(
											Integer.parseInt(textFieldProduccionRealEsperadaDefinitiva.getText()
													.replace(".", "")));
						}
					}
				});
	}

	/**
	 * @return the tasacionHC
	 */
	public TasacionHC getTasacionHC() {
		// This is the same static instance that the focus handlers write through
		// MainApp.tasacionHC directly, so both paths change one shared model.
		return MainApp.tasacionHC;
	}
}
