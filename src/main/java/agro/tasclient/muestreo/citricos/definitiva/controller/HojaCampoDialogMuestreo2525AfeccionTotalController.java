/*
 * Drives a dialog for editing one sample of a citrus sampling stratum held in the application-wide
 * TasacionHC: five integer counts plus a percentage derived from them. The opener must call init
 * with the parent sampling controller. That sets the stratum number, wires the field handlers and
 * loads the sample named by the parent's selected-sample label. Each focus loss on a count field
 * and each plus or minus button re-parses and reformats that field, then recomputes the percentage
 * from all five fields using the class weights in the sampling summary table. aceptar asks the
 * parent whether the values may be stored. If so, it writes them into the loaded sample, has the
 * parent reload its sample table and closes the stage. Until init runs, controladorOrigen and
 * muestraSeleccionada are null, so no handler may fire before it.
 */
package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo2525AfeccionTotalController implements Initializable {

	private static final Logger LOGGER = Logger
			.getLogger(HojaCampoDialogMuestreo2525AfeccionTotalController.class);

	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private JFXTextField textFieldAfectados1;
	@FXML
	private JFXTextField textFieldAfectados2;
	@FXML
	private JFXTextField textFieldAfectados3;
	@FXML
	private JFXTextField textFieldAfectados4;
	@FXML
	private JFXTextField textFieldAfectados5;
	@FXML
	private JFXTextField textFieldPorcAfeccion;
	@FXML
	private Label lblMuestreoEstrato;
	@FXML
	private Label lblMuestraSeleccionada;
	@FXML
	private Label lblError;

	/**
	 * One-based stratum number taken from the parent; it is turned into a list index by
	 * subtracting one, both when loading the sample and when asking the parent to reload its
	 * table.
	 */
	private Integer numeroPestana;

	/**
	 * Parent controller that supplies the stratum number and the selected-sample label, and
	 * decides in aceptar whether the edited values may be stored.
	 */
	private HojaCampoDialogMuestreo2525ValoresMuestreoAfeccionTotalController controladorOrigen = null;

	/**
	 * Sample object read from the model lists in cargarDatosTotales; only aceptar writes the
	 * edited counts and percentage into it, so closing through cerrar leaves it unchanged.
	 */
	private MuestraAfeccion muestraSeleccionada = null;

	@Override
	public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
		// Only logs; the real setup waits for init because the parent controller and stratum text
		// are not available when the loader calls this.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Order matters: controladorOrigen must be set before cargarDatosTotales, which reads the
	 * parent's label and the stratum number.
	 */
	public void init(HojaCampoDialogMuestreo2525ValoresMuestreoAfeccionTotalController controladorOrigen, String textoEstrato) {

		this.controladorOrigen = controladorOrigen;
		this.numeroPestana = controladorOrigen.getNumeroEstrato();
		// Appends to the text the label already has from the FXML, so calling init a second time
		// would append the stratum text twice.
		this.lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);

		lblError.setVisible(false);
		loadListeners();
		cargarDatosTotales(textoEstrato);
	}

	private void cargarDatosTotales(String textoEstrato) {
		// Takes the text between the first and second colon of the parent's label and parses it,
		// so a label such as "Muestra: 3" gives 3; a label without a colon throws
		// ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
		int numeroMuestra = Integer.parseInt(this.controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		// The number is appended with no separator, so the FXML label text is expected to end with
		// its own spacing.
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
		// Both the stratum and the sample numbers are one-based, hence the minus one; a number
		// beyond the list sizes throws IndexOutOfBoundsException.
		muestraSeleccionada = getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(numeroPestana-1).getMuestrasAfeccion().get(numeroMuestra-1);
				
		// A null count is shown as "0"; other values are formatted by FormatUtils, and every parse
		// in this class strips "." first, so that format is expected to group thousands with ".".
		textFieldAfectados1.setText(muestraSeleccionada.getAfectados1() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados1()));
		textFieldAfectados2.setText(muestraSeleccionada.getAfectados2() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados2()));
		textFieldAfectados3.setText(muestraSeleccionada.getAfectados3() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados3()));
		textFieldAfectados4.setText(muestraSeleccionada.getAfectados4() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados4()));
		textFieldAfectados5.setText(muestraSeleccionada.getAfectados5() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getAfectados5()));
		// A null percentage shows as "0,00"; otherwise it is rounded to two decimals and formatted
		// with the same helper and flag as calculoPorcAfeccionMuestra, so loaded and recomputed
		// values look the same.
		textFieldPorcAfeccion.setText(muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00" :FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), false).trim());
				
	
	}

	/**
	 * Registers two handlers on each of the five count fields: a key filter, and a focus listener
	 * that normalises the field and refreshes the percentage.
	 */
	private void loadListeners() {

		textFieldAfectados1.setOnKeyTyped(new EventHandler<javafx.scene.input.KeyEvent>() {
			@Override
			public void handle(javafx.scene.input.KeyEvent event) {
				// Passes each typed key to numericValidationAndLength with a length of 5, the same
				// digit count as the 99999 cap of the plus buttons.
				Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			}
		});
		textFieldAfectados1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				// Acts only when focus is lost. Blank text becomes "0" so that parseInt cannot
				// fail on it. Then "." grouping is stripped and the value reformatted, so "1234"
				// and "1.234" both end as the same formatted text. Finally the percentage is
				// recomputed from all five fields. Text that still is not a whole number after
				// stripping "." makes parseInt throw inside the listener.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados1.getText())) {
						textFieldAfectados1.setText("0");
					}
					textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
				}
			}
		});
		// Fields 2 to 5 repeat the same handler pair on their own field; a change to one pair has
		// to be made to all five to keep them consistent.
		textFieldAfectados2.setOnKeyTyped(new EventHandler<javafx.scene.input.KeyEvent>() {
			@Override
			public void handle(javafx.scene.input.KeyEvent event) {
				Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			}
		});
		textFieldAfectados2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados2.getText())) {
						textFieldAfectados2.setText("0");
					}
					textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
				}
			}
		});
		textFieldAfectados3.setOnKeyTyped(new EventHandler<javafx.scene.input.KeyEvent>() {
			@Override
			public void handle(javafx.scene.input.KeyEvent event) {
				Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			}
		});
		textFieldAfectados3.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados3.getText())) {
						textFieldAfectados3.setText("0");
					}
					textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
				}
			}
		});
		textFieldAfectados4.setOnKeyTyped(new EventHandler<javafx.scene.input.KeyEvent>() {
			@Override
			public void handle(javafx.scene.input.KeyEvent event) {
				Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			}
		});
		textFieldAfectados4.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados4.getText())) {
						textFieldAfectados4.setText("0");
					}
					textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
				}
			}
		});
		textFieldAfectados5.setOnKeyTyped(new EventHandler<javafx.scene.input.KeyEvent>() {
			@Override
			public void handle(javafx.scene.input.KeyEvent event) {
				Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
			}
		});
		textFieldAfectados5.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldAfectados5.getText())) {
						textFieldAfectados5.setText("0");
					}
					textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
				}
			}
		});
	}

	/**
	 * Returns the weighted mean of the class weights, using the five counts as weights, rounded to
	 * two decimals and formatted as text. For example, counts 2,0,0,0,2 with hypothetical weights
	 * 10 and 50 for the first and fifth classes give (2·10 + 2·50) / 4 = 30.
	 */
	private String calculoPorcAfeccionMuestra(String cantidadAfectadosMenorA1cm, String cantidadAfectadosDe1a2cm,
			String cantidadAfectadosDe2a3cm, String cantidadAfectadosDe3a5cm, String cantidadAfectadosMayorA5cm) {
				
		// The weight table is re-read from the global model on every call; a missing summary,
		// table or weight makes this method throw NullPointerException.
		final TablaPorcentajesAfeccion tablaPorcentajesAfeccionPerdidas = getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		
		// Blank text counts as zero and "." is removed as a thousands separator before parsing,
		// matching how the fields are formatted.
		int intMenor = StringUtils.isBlank(cantidadAfectadosMenorA1cm) ? 0 : Integer.parseInt(cantidadAfectadosMenorA1cm.replace(".", ""));
		int int1a2 = StringUtils.isBlank(cantidadAfectadosDe1a2cm) ? 0 : Integer.parseInt(cantidadAfectadosDe1a2cm.replace(".", ""));
		int int2a3 = StringUtils.isBlank(cantidadAfectadosDe2a3cm) ? 0 : Integer.parseInt(cantidadAfectadosDe2a3cm.replace(".", ""));
		int int3a5 = StringUtils.isBlank(cantidadAfectadosDe3a5cm) ? 0 : Integer.parseInt(cantidadAfectadosDe3a5cm.replace(".", ""));
		int intMayor = StringUtils.isBlank(cantidadAfectadosMayorA5cm) ? 0 : Integer.parseInt(cantidadAfectadosMayorA5cm.replace(".", ""));
		
		double doubleMenor = intMenor * tablaPorcentajesAfeccionPerdidas.getAfeccionCalidad1().doubleValue();
		double double1a2 = int1a2 * tablaPorcentajesAfeccionPerdidas.getAfeccionCalidad2().doubleValue();
		double double2a3 = int2a3 * tablaPorcentajesAfeccionPerdidas.getAfeccionCalidad3().doubleValue();
		double double3a5 = int3a5 * tablaPorcentajesAfeccionPerdidas.getAfeccionCalidad4().doubleValue();
		double doubleMayor = intMayor * tablaPorcentajesAfeccionPerdidas.getAfeccionCalidad5().doubleValue();
		
		// Sum of the raw counts, used as the divisor; it is zero only when every field is zero or
		// blank.
		double doubleTotal = (double)(intMenor+int1a2+int2a3+int3a5+intMayor);
		
		double nDecimal = doubleMenor+double1a2+double2a3+double3a5+doubleMayor;
		
		// Media ponderada; sin afectados el porcentaje queda a 0
		BigDecimal porcPerdida = new BigDecimal(0);
		if(doubleTotal != 0) {
			porcPerdida = new BigDecimal(Calculos.redondear((nDecimal/doubleTotal), 2));
		}
				
		// The text returned here is turned back into a number in aceptar by dropping "." and
		// swapping "," for ".", so this format must keep "," as decimal mark and "." as grouping
		// for that round trip to hold.
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcPerdida.doubleValue(), 2), false).trim();
	}

	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}

	@FXML
	private void sumarAfectados1(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados1");
		if (!StringUtils.isBlank(textFieldAfectados1.getText())) {
			textFieldAfectados1.setText(Utils.integerToString((Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")) + 1)).trim());
			if (textFieldAfectados1.getText().equals("100000")) {
				textFieldAfectados1.setText("99999");
			}
		} else {
			textFieldAfectados1.setText("1");
		}
		textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
		
	}

	@FXML
	private void restarAfectados1(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados1");
		if (!StringUtils.isBlank(textFieldAfectados1.getText()) && !"0".equals(textFieldAfectados1.getText())) {
			textFieldAfectados1.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")) - 1).trim());
			
		} else {
			textFieldAfectados1.setText("0");
		}
		textFieldAfectados1.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados1.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}

	/**
	 * The plus and minus handlers for fields 2 to 5 mirror those of field 1 on their own field,
	 * each with the same 99999 cap and zero floor and each recomputing the percentage from all
	 * five fields.
	 */
	@FXML
	private void sumarAfectados2(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados2");
		if (!StringUtils.isBlank(textFieldAfectados2.getText())) {
			textFieldAfectados2.setText(Utils.integerToString((Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")) + 1)).trim());
			if (textFieldAfectados2.getText().equals("100000")) {
				textFieldAfectados2.setText("99999");
			}
		} else {
			textFieldAfectados2.setText("1");
		}
		textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
		
	}

	@FXML
	private void restarAfectados2(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados2");
		if (!StringUtils.isBlank(textFieldAfectados2.getText()) && !"0".equals(textFieldAfectados2.getText())) {
			textFieldAfectados2.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")) - 1).trim());
			
		} else {
			textFieldAfectados2.setText("0");
		}
		textFieldAfectados2.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados2.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}

	@FXML
	private void sumarAfectados3(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados3");
		if (!StringUtils.isBlank(textFieldAfectados3.getText())) {
			textFieldAfectados3.setText(Utils.integerToString((Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")) + 1)).trim());
			if (textFieldAfectados3.getText().equals("100000")) {
				textFieldAfectados3.setText("99999");
			}
		} else {
			textFieldAfectados3.setText("1");
		}
		textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
		
	}

	@FXML
	private void restarAfectados3(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados3");
		if (!StringUtils.isBlank(textFieldAfectados3.getText()) && !"0".equals(textFieldAfectados3.getText())) {
			textFieldAfectados3.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")) - 1).trim());
			
		} else {
			textFieldAfectados3.setText("0");
		}
		textFieldAfectados3.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados3.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}

	@FXML
	private void sumarAfectados4(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados4");
		if (!StringUtils.isBlank(textFieldAfectados4.getText())) {
			textFieldAfectados4.setText(Utils.integerToString((Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")) + 1)).trim());
			if (textFieldAfectados4.getText().equals("100000")) {
				textFieldAfectados4.setText("99999");
			}
		} else {
			textFieldAfectados4.setText("1");
		}
		textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}

	@FXML
	private void restarAfectados4(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados4");
		if (!StringUtils.isBlank(textFieldAfectados4.getText()) && !"0".equals(textFieldAfectados4.getText())) {
			textFieldAfectados4.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")) - 1).trim());
						
		} else {
			textFieldAfectados4.setText("0");
		}
		textFieldAfectados4.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados4.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}

	@FXML
	private void sumarAfectados5(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarAfectados5");
		if (!StringUtils.isBlank(textFieldAfectados5.getText())) {
			textFieldAfectados5.setText(Utils.integerToString((Utils.stringToInteger(textFieldAfectados5.getText().replace(".", "")) + 1)).trim());
			if (textFieldAfectados5.getText().equals("100000")) {
				textFieldAfectados5.setText("99999");
			}
		} else {
			textFieldAfectados5.setText("1");
		}
		textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));		
	}

	@FXML
	private void restarAfectados5(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarAfectados5");
		if (!StringUtils.isBlank(textFieldAfectados5.getText()) && !"0".equals(textFieldAfectados5.getText())) {
			textFieldAfectados5.setText(Utils.integerToString(Utils.stringToInteger(textFieldAfectados5.getText().replace(".", "")) - 1).trim());
			
		} else {
			textFieldAfectados5.setText("0");
		}
		textFieldAfectados5.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldAfectados5.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldAfectados1.getText(), textFieldAfectados2.getText(), textFieldAfectados3.getText(), textFieldAfectados4.getText(), textFieldAfectados5.getText()));
	}

	@FXML
	private void aceptar(ActionEvent arg0) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
				
		if (!controladorOrigen.hayQueGuardarMuestraAfeccion(
				textFieldAfectados1.getText().replace(".", ""), 
				textFieldAfectados2.getText().replace(".", ""), 
				textFieldAfectados3.getText().replace(".", ""), 
				textFieldAfectados4.getText().replace(".", ""), 
				textFieldAfectados5.getText().replace(".", "")))					
		{
			lblError.setVisible(true);
		}else
		{
			lblError.setVisible(false);
			// Blank fields are stored as 0; "." is stripped before conversion, so "1.234" is
			// stored as 1234.
			muestraSeleccionada.setAfectados1(StringUtils.isBlank(textFieldAfectados1.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados1.getText().replace(".", "")));
			muestraSeleccionada.setAfectados2(StringUtils.isBlank(textFieldAfectados2.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados2.getText().replace(".", "")));
			muestraSeleccionada.setAfectados3(StringUtils.isBlank(textFieldAfectados3.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados3.getText().replace(".", "")));
			muestraSeleccionada.setAfectados4(StringUtils.isBlank(textFieldAfectados4.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados4.getText().replace(".", "")));
			muestraSeleccionada.setAfectados5(StringUtils.isBlank(textFieldAfectados5.getText()) ? 0 : Utils.stringToInteger(textFieldAfectados5.getText().replace(".", "")));			
			
			// Converts the displayed percentage back to a decimal, for example "1.234,56" becomes
			// "1234,56" and then "1234.56" before Utils.stringToBigDecimal; blank text is stored
			// as zero.
			muestraSeleccionada.setPorcentajeAfeccionMuestra(StringUtils.isBlank(textFieldPorcAfeccion.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));
			
			controladorOrigen.recargarTablaMuestras(numeroPestana-1);
			PopupUtils.closeStage(arg0);
		}
	}

	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the stratum label text outright instead of appending as init does, and does not
	 * re-read muestraSeleccionada for the new number.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}

	/**
	 * Every model read in this class goes through this static application field, so it must hold
	 * the current appraisal before init is called.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

}
