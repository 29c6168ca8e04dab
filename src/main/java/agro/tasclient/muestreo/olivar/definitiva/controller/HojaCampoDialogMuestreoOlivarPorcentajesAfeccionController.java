/*
 * Dialog controller that edits the two affected-olive counts of one sample in the definitive
 * single olive sampling and derives that sample's affection percentage from them. init must run
 * after FXML loading: it takes the stratum number from the calling controller, reads the selected
 * sample number from that controller's label, and binds muestraSeleccionada to the matching model
 * object inside the shared MainApp.tasacionHC. The focus-lost listeners and the plus/minus buttons
 * normalise the count text and recompute the percentage field. aceptar copies the three values
 * into the model only after the calling controller approves them, then asks it to reload its table
 * and closes.
 */
package agro.tasclient.muestreo.olivar.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Controller de la ventana para editar el porcentaje de afección dentro de una muestra
 */
public class HojaCampoDialogMuestreoOlivarPorcentajesAfeccionController implements Initializable {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreoOlivarPorcentajesAfeccionController.class);

	@FXML
	private AnchorPane anchorPaneRaiz;

	@FXML
	private AnchorPane anchorPanePrincipal;

	@FXML
	private Label labelTitulo;

	@FXML
	private ImageView imageViewCerrar;

	/**
	 * Número de aceitunas afectadas por calidad 1
	 */
	@FXML
	private JFXTextField textFieldAfectados1;

	/**
	 * Número de aceitunas afectadas por calidad 2
	 */
	@FXML
	private JFXTextField textFieldAfectados2;

	/**
	 * Porcentaje de afección
	 */
	@FXML
	private JFXTextField textFieldPorcAfeccion;

	/**
	 * Label con la referencia al estrato
	 */
	@FXML
	private Label lblMuestreoEstrato;

	/**
	 * Label con la referencia a la muestra
	 */
	@FXML
	private Label lblMuestraSeleccionada;
	
	/**
	 * Hidden by init and shown by aceptar when the calling controller rejects the counts; the
	 * dialog then stays open.
	 */
	@FXML
	private Label lblError;

	
	/**
	 * Número de la pestaña
	 */
	private Integer numeroPestana;

	@FXML
	private Button buttonCerrar;

	@FXML
	private Button buttonAceptar;

	/**
	 * Controlador de la clase origen
	 */
	private HojaCampoDialogMuestreo4625ValoresMuestreoAfeccionTotalController controladorOrigen = null;

	/**
	 * Muestra seleccionada
	 */
	private MuestraAfeccion muestraSeleccionada = null;

	/**
	 * Only traces here; the real setup is in init, because it needs the calling controller and the
	 * stratum label, which are passed only there.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Inicializa el controller del tipo de muestreo por Porcentajes de afección
	 *
	 * @param controladorOrigen
	 * @param etiquetaEstrato
	 */
	public void init(HojaCampoDialogMuestreo4625ValoresMuestreoAfeccionTotalController controladorOrigen,
			String etiquetaEstrato) {

		this.controladorOrigen = controladorOrigen;
		// The stratum number is 1-based: it is decremented before indexing the estrato list and
		// before reloading the origin table in aceptar.
		numeroPestana = controladorOrigen.getNumeroEstrato();

		// Appends to the text the FXML label already holds; setNumeroPestana instead replaces the
		// whole text.
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + etiquetaEstrato);
		lblError.setVisible(false);

		// Listeners are attached before the fields are filled. This order is harmless because they
		// react to key typing and focus changes, not to setText.
		loadListeners();

		cargarDatosTotales(etiquetaEstrato);
	}

	/**
	 * Cargar los elementos en los textfield
	 *
	 * @param etiquetaEstrato
	 */
	private void cargarDatosTotales(String etiquetaEstrato) {

		// Parses the text between the first and second colon of the origin's label. For example,
		// "Muestra: 3" gives 3, which selects index 2 of the stratum's sample list; a label
		// without a colon or digits there throws.
		int muestraSeleccionadaInt = Integer
				.parseInt(controladorOrigen.getLabelMuestraSeleccionada().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + muestraSeleccionadaInt);
		muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getEstrato()
				.get(numeroPestana - 1).getMuestrasAfeccion().get(muestraSeleccionadaInt - 1);

		// Null counts show as "0" and a null percentage as "0,00". Non-null values use the same
		// formatters as the listeners, so aceptar can strip the separators again.
		textFieldAfectados1
				.setText(muestraSeleccionada.getAfectados1() == null ? "0" : FormatUtils.integerToStringFormatted(
						muestraSeleccionada.getAfectados1()));
		textFieldAfectados2
				.setText(muestraSeleccionada.getAfectados2() == null ? "0" : FormatUtils.integerToStringFormatted(
						muestraSeleccionada.getAfectados2()));
		textFieldPorcAfeccion
				.setText(muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00" : FormatUtils
						.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), false).trim());

	}

	/**
	 * Implementa los listeners
	 */
	private void loadListeners() {
		// Each keystroke goes through the numeric validation with a limit of 5, matching the 99999
		// cap in sumarAfectados1; the converted value is discarded.
		textFieldAfectados1.setOnKeyTyped(e->Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5)));
		textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs only on focus loss. Blank text becomes "0", the "." grouping separators are
				// removed, the number is reparsed and reformatted, and the percentage is
				// recomputed from both fields.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados1.getText())) {
						textFieldAfectados1.setText("0");
					}
					textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText()));
				}
			}
		});

		// Same key and focus handling as the first counter, so a change to either count refreshes
		// the shared percentage field.
		textFieldAfectados2.setOnKeyTyped(e->Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 5)));
		textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados2.getText())) {
						textFieldAfectados2.setText("0");
					}
					textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText()));
				}
			}
		});

	}

	/**
	 * Cálculo del % de afección de la muestra
	 *
	 * @param afectados1
	 * @param afectados2
	 * @return porcentaje en String
	 */
	private String calculoPorcAfeccionMuestra(String afectados1, String afectados2) {
		// Reads the per-quality weights from the shared sampling summary on every call, so later
		// changes there are used on the next recalculation.
		TablaPorcentajesAfeccion tablaPorcAfeccion = getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico()
				.getResumenMuestreo().getTablaPorcentajesAfeccion();
		int afectados1Int = StringUtils.isBlank(afectados1) ? 0 : Integer.parseInt(afectados1.replace(".", ""));
		int afectados2Int = StringUtils.isBlank(afectados2) ? 0 : Integer.parseInt(afectados2.replace(".", ""));

		// Weighted mean of the two quality weights by count. For example, with weights 50 and 100
		// and counts 3 and 1: (3*50 + 1*100) / 4 = 62.5, which is then rounded to two decimals and
		// formatted.
		double porcAfeccionMuestra = (afectados1Int * tablaPorcAfeccion.getAfeccionCalidad1().doubleValue()
				+ afectados2Int * tablaPorcAfeccion.getAfeccionCalidad2().doubleValue())
				/ ((double) afectados1Int + (double) afectados2Int);
		// With both counts zero the division is 0.0/0.0, which yields NaN, so the sum check
		// substitutes 0 before rounding and formatting.
		BigDecimal porcAfeccionMuestraBigDecimal = (afectados1Int + afectados2Int) == 0
				? new BigDecimal(0) : new BigDecimal(Calculos.redondear(porcAfeccionMuestra, 2));
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcAfeccionMuestraBigDecimal.doubleValue(), 2), false).trim();
	}

	/**
	 * Cerrar la ventana
	 *
	 * @param event
	 */
	@FXML
	public void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}

	@FXML
	private void sumarAfectados1(ActionEvent actionEvent) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados1");
		// Increments the separator-free value; a result of 100000 is clamped back to 99999 to stay
		// within the five typed digits, and blank text starts at 1.
		if (!StringUtils.isBlank(textFieldAfectados1.getText())) {
			textFieldAfectados1
					.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")) + 1)
							.trim());
			if (textFieldAfectados1.getText().equals("100000")) {
				textFieldAfectados1.setText("99999");
			}
		} else {
			textFieldAfectados1.setText("1");
		}
		// Reformats with grouping separators and recomputes the percentage, as the focus-lost
		// listener does.
		textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText()));
	}

	@FXML
	private void restarAfectados1(ActionEvent actionEvent) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados1");
		// Decrements only when the text is neither blank nor exactly "0", so the count does not
		// drop below zero this way; otherwise it is reset to "0".
		if (!StringUtils.isBlank(textFieldAfectados1.getText()) && !"0".equals(textFieldAfectados1.getText())) {
			textFieldAfectados1
					.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")) - 1)
							.trim());
		} else {
			textFieldAfectados1.setText("0");
		}
		textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText()));
	}

	@FXML
	private void sumarAfectados2(ActionEvent actionEvent) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarAfectados2");
		// Mirrors sumarAfectados1 for the second-quality count, including the 99999 cap.
		if (!StringUtils.isBlank(textFieldAfectados2.getText())) {
			textFieldAfectados2
					.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")) + 1)
							.trim());
			if (textFieldAfectados2.getText().equals("100000")) {
				textFieldAfectados2.setText("99999");
			}
		} else {
			textFieldAfectados2.setText("1");
		}
		textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText()));
	}

	@FXML
	private void restarAfectados2(ActionEvent actionEvent) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarAfectados2");
		// Mirrors restarAfectados1 for the second-quality count.
		if (!StringUtils.isBlank(textFieldAfectados2.getText()) && !"0".equals(textFieldAfectados2.getText())) {
			textFieldAfectados2
					.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")) - 1)
							.trim());
		} else {
			textFieldAfectados2.setText("0");
		}
		textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText()));
	}

	/**
	 * Guardar y cerrar la ventana
	 *
	 * @param event
	 */
	@FXML
	public void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		// The calling controller decides from the separator-free counts whether this sample may be
		// saved. If it refuses, the error label is shown and nothing is written or closed.
		if(!controladorOrigen.hayQueGuardarMuestraAfeccion(textFieldAfectados1.getText().replace(".", ""), textFieldAfectados2.getText().replace(".", ""))) {
			lblError.setVisible(true);
		}else {
			lblError.setVisible(false);
			muestraSeleccionada
					.setAfectados1(StringUtils.isBlank(textFieldAfectados1.getText()) ? 0
							: (Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")).intValue()));
			muestraSeleccionada
					.setAfectados2(StringUtils.isBlank(textFieldAfectados2.getText()) ? 0
							: (Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")).intValue()));
			// Stored from the displayed text: "." grouping separators are removed and the ","
			// decimal mark becomes ".", so "62,50" is converted as "62.50".
			muestraSeleccionada
					.setPorcentajeAfeccionMuestra(StringUtils.isBlank(textFieldPorcAfeccion.getText()) ? new BigDecimal(0)
							: (Utils.stringToBigDecimal(textFieldPorcAfeccion.getText().replace(".", "").replace(",", "."))));
	
			// The model is updated in place first, so the origin table reload (given a 0-based
			// stratum index) shows the new values.
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
	
			PopupUtils.closeStage(event);
		}

	}

	/**
	 * Nos da el número del estrato al que está referido
	 * @return
	 */
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Actualizar el estrato
	 * @param numeroPestana
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		// Unlike init, replaces the whole label text with a fixed prefix plus the number.
		lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Tasación
	 * @return
	 */
	public TasacionHC getTasacionHC() {
		// Returns the application-wide appraisal; this dialog reads and writes its sample directly
		// in that object.
		return MainApp.tasacionHC;
	}

}
