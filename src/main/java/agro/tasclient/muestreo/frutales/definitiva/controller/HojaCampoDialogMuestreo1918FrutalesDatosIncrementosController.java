/*
 * JavaFX dialog controller that shows six increment values from the assessment's definitive
 * double-damage fruit sample and lets the user edit them. It covers high- and low-damage
 * increments, each as a general value plus one for Siniestro1 and one for Siniestro2. The caller
 * must invoke init after the FXML is loaded: init reads each value from the shared
 * MainApp.tasacionHC, rounds it to 2 decimals, shows it as text, and then attaches key and focus
 * listeners. aceptar parses the six texts back into BigDecimal and writes them into the same model
 * object before closing. cerrar closes without writing anything.
 */
package agro.tasclient.muestreo.frutales.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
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
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController implements Initializable {
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.class);
	
	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPanePrincipal;
	@FXML
	private Label labelTitulo;
	/**
	 * The Altos, Altos1 and Altos2 fields map to IncrementoDaniosAltos,
	 * IncrementoDaniosAltosSiniestro1 and IncrementoDaniosAltosSiniestro2 in both init and
	 * aceptar.
	 */
	@FXML
	private JFXTextField textFieldIncrementosDanosAltos;
	@FXML
	private JFXTextField textFieldIncrementosDanosAltos1;
	@FXML
	private JFXTextField textFieldIncrementosDanosAltos2;
	/**
	 * The Bajos, Bajos1 and Bajos2 fields map to IncrementoDaniosBajos,
	 * IncrementoDaniosBajosSiniestro1 and IncrementoDaniosBajosSiniestro2 in the same way.
	 */
	@FXML
	private JFXTextField textFieldIncrementosDanosBajos;
	@FXML
	private JFXTextField textFieldIncrementosDanosBajos1;
	@FXML
	private JFXTextField textFieldIncrementosDanosBajos2;
	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonAceptar;

	/**
	 * Set by init to the controller that opened the dialog; it stays null until init runs.
	 */
	private Muestreo1918FrutalesDefinitivaController controladorOrigen = null;

	/**
	 * Only traces; the fields are filled in init instead, because that needs the caller and the
	 * current model.
	 */
	@Override
	public void initialize(final URL location, final ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Only each leaf value is checked for null. getMuestreo,
	 * getMuestreoFrutaDefinitivaDobleAfeccion, getResumenMuestreo and getDatosIncrementos must all
	 * return non-null, or this throws a NullPointerException before the dialog is filled.
	 */
	public void init(final Muestreo1918FrutalesDefinitivaController p_controladorLlamada, final MainApp mainApp) {
		this.controladorOrigen = p_controladorLlamada;
		
		// A null value shows "0,00". Otherwise the BigDecimal goes through doubleValue,
		// Calculos.redondear with 2 decimals and the local currency formatter, then is trimmed.
		// The comma default matches the comma-to-dot swap that aceptar and the focus listeners
		// apply when reading the text back.
		this.textFieldIncrementosDanosAltos.setText((getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltos() != null ? FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(
										getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltos()
												.doubleValue(),
										2),
								false).trim() : "0,00"));
		// Same conversion as above, for the Siniestro1 high-damage value.
		this.textFieldIncrementosDanosAltos1.setText((getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltosSiniestro1() != null ? FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(
										getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltosSiniestro1()
												.doubleValue(),
										2),
								false).trim() : "0,00"));
		// Same conversion, for the Siniestro2 high-damage value.
		this.textFieldIncrementosDanosAltos2.setText((getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltosSiniestro2() != null ? FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(
										getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosAltosSiniestro2()
												.doubleValue(),
										2),
								false).trim() : "0,00"));
		
		// The three low-damage fields are filled exactly like the high-damage ones, each falling
		// back to "0,00" when its value is null.
		this.textFieldIncrementosDanosBajos.setText((getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajos() != null ? FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(
										getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajos()
												.doubleValue(),
										2),
								false).trim() : "0,00"));
		this.textFieldIncrementosDanosBajos1.setText((getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajosSiniestro1() != null ? FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(
										getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajosSiniestro1()
												.doubleValue(),
										2),
								false).trim() : "0,00"));
		this.textFieldIncrementosDanosBajos2.setText((getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajosSiniestro2() != null ? FormatUtils
						.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(
										getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosBajosSiniestro2()
												.doubleValue(),
										2),
								false).trim() : "0,00"));
		
		// Runs after the initial texts are set. Calling init a second time would add another focus
		// listener to each field, because addListener keeps earlier listeners. setOnKeyTyped
		// replaces its earlier handler.
		loadListeners();
  	}

	@FXML
	public void cerrar(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		// Cierro ventana
		PopupUtils.closeStage(event);
	}

	@FXML
	public void aceptar(final ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Guardo los incrementos en el muestreo
		
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltos((Utils.stringToBigDecimal(this.textFieldIncrementosDanosAltos.getText().replace(",", "."))));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltosSiniestro1((Utils.stringToBigDecimal(this.textFieldIncrementosDanosAltos1.getText().replace(",", "."))));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltosSiniestro2((Utils.stringToBigDecimal(this.textFieldIncrementosDanosAltos2.getText().replace(",", "."))));

		// Low-damage values are stored after the high-damage ones, with the same comma-to-dot
		// conversion.
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajos((Utils.stringToBigDecimal(this.textFieldIncrementosDanosBajos.getText().replace(",", "."))));
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajosSiniestro1((Utils.stringToBigDecimal(this.textFieldIncrementosDanosBajos1.getText().replace(",", "."))));		
		getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosBajosSiniestro2((Utils.stringToBigDecimal(this.textFieldIncrementosDanosBajos2.getText().replace(",", "."))));		
								
		
		// The stage closes only after all six setters have run.
		PopupUtils.closeStage(event);
	}

	/**
	 * Gives all six fields the same pair of handlers, built with the limits 3 and 2: a key-typed
	 * validator and a focus-loss reformatter.
	 */
	private void loadListeners() {
		
		// Validaciones según campo y añado listener
		this.textFieldIncrementosDanosAltos.setOnKeyTyped((event) -> {Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));});
		// Reformats the field when it loses focus, so the text aceptar reads is already rounded
		// and formatted like the values shown by init.
		this.textFieldIncrementosDanosAltos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				// newValue is false only when focus leaves the field; gaining focus does nothing.
				if (!newValue) {
					// se añade 0,00 si no ha habido información
					if (StringUtils.isBlank((HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos.getText()))) {
						// A blank field is first set to "0,00" so the parse below gets a number
						// rather than empty text. Leaving an empty field therefore stores zero on
						// accept.
						HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos.setText("0,00");
					}
					// Parses the text (for example "7,5" becomes "7.5" and then 7.5), rounds it to
					// 2 decimals and writes it back through the same formatter and trim used in
					// init.
					HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos.setText(FormatUtils
							.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(
											FormatUtils
													.stringToDouble(
															HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos.getText()
																	.replace(",", ".")),
											2),
									false).trim());
				}
			}
		});
		
		// Same validator and focus reformatter as the general high-damage field, applied to the
		// Siniestro1 high-damage field.
		this.textFieldIncrementosDanosAltos1.setOnKeyTyped((event) -> {Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));});
		this.textFieldIncrementosDanosAltos1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				if (!newValue) {
					// se añade 0,00 si no ha habido información
					if (StringUtils.isBlank((HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos1.getText()))) {
						HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos1.setText("0,00");
					}
					HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos1.setText(FormatUtils
							.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(
											FormatUtils
													.stringToDouble(
															HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos1.getText()
																	.replace(",", ".")),
											2),
									false).trim());
				}
			}
		});
		
		// Same pair of handlers for the Siniestro2 high-damage field.
		this.textFieldIncrementosDanosAltos2.setOnKeyTyped((event) -> {Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));});
		this.textFieldIncrementosDanosAltos2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				if (!newValue) {
					// se añade 0,00 si no ha habido información
					if (StringUtils.isBlank((HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos2.getText()))) {
						HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos2.setText("0,00");
					}
					HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos2.setText(FormatUtils
							.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(
											FormatUtils
													.stringToDouble(
															HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosAltos2.getText()
																	.replace(",", ".")),
											2),
									false).trim());
				}
			}
		});
				
		
		// Same pair of handlers for the general low-damage field; blank text again becomes "0,00"
		// before parsing.
		this.textFieldIncrementosDanosBajos.setOnKeyTyped((event) -> {Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));});
		this.textFieldIncrementosDanosBajos.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				if (!newValue) {
					// se añade 0,00 si no ha habido información
					if (StringUtils.isBlank((HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos.getText()))) {
						HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos.setText("0,00");
					}
					HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos.setText(FormatUtils
							.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(
											FormatUtils
													.stringToDouble(
															HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos.getText()
																	.replace(",", ".")),
											2),
									false).trim());
				}
			}
		});

		// Same pair of handlers for the Siniestro1 low-damage field.
		this.textFieldIncrementosDanosBajos1.setOnKeyTyped((event) -> {Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));});
		this.textFieldIncrementosDanosBajos1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				if (!newValue) {
					// se añade 0,00 si no ha habido información
					if (StringUtils.isBlank((HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos1.getText()))) {
						HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos1.setText("0,00");
					}
					HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos1.setText(FormatUtils
							.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(
											FormatUtils
													.stringToDouble(
															HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos1.getText()
																	.replace(",", ".")),
											2),
									false).trim());
				}
			}
		});
		
		// Same pair of handlers for the Siniestro2 low-damage field, the last of the six.
		this.textFieldIncrementosDanosBajos2.setOnKeyTyped((event) -> {Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2));});
		this.textFieldIncrementosDanosBajos2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				if (!newValue) {
					// se añade 0,00 si no ha habido información
					if (StringUtils.isBlank((HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos2.getText()))) {
						HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos2.setText("0,00");
					}
					HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos2.setText(FormatUtils
							.doubleToLocalCurrencyStringFormatted(
									Calculos.redondear(
											FormatUtils
													.stringToDouble(
															HojaCampoDialogMuestreo1918FrutalesDatosIncrementosController.this.textFieldIncrementosDanosBajos2.getText()
																	.replace(",", ".")),
											2),
									false).trim());
				}
			}
		});
		
	}


	/**
	 * Reads the static MainApp.tasacionHC on every call. init and aceptar therefore work on
	 * whatever object the application holds at that moment, and aceptar changes that shared object
	 * directly rather than a copy kept by the dialog.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
}
