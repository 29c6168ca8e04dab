/*
 * Edits one afección sample inside a stratum of the global TasacionHC through a popup. init
 * receives the calling table controller and must run after FXML injection; it reads the stratum
 * number and the selected sample number from that controller and loads the sample's totals, frozen
 * count and percentage into the fields. The plus and minus buttons and leaving either count field
 * reformat the count and recompute the percentage. aceptar asks the calling controller to check
 * the counts, writes them into the sample object, has that controller reload its table and closes
 * the stage.
 */
package agro.tasclient.muestreo.frutales.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraAfeccion;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo45XAfeccionController implements Initializable{

	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo45XAfeccionController.class);
	@FXML private ImageView imageViewCerrar;
	
	@FXML private JFXTextField textFieldOrgProducTotales;
	@FXML private JFXTextField textFieldOrgProducHelados;
	@FXML private JFXTextField textFieldPorcAfeccion;
	
	@FXML private Label lblMuestreoEstrato;	// texto de la pestaña (Muestreo (Estrato N)
	@FXML private Label lblMuestraSeleccionada;
	@FXML private Label lblError;
	/**
	 * One-based stratum number taken from the calling controller; it is reduced by one both to
	 * pick the stratum from the model list and to tell the caller which table to reload.
	 */
	private Integer numeroPestana;
	
	/**
	 * Set only by init; aceptar and cargarDatosTotales dereference it, so init must run before
	 * either.
	 */
	private HojaCampoDialogMuestreo45XValoresMuestreoAfeccionController controladorOrigen = null;
	/**
	 * The model object fetched from the stratum's sample list; aceptar sets its fields directly
	 * instead of building a new sample, and cerrar leaves it untouched.
	 */
	private MuestraAfeccion muestraSeleccionada = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * numeroPestana must be set before cargarDatosTotales, which uses it as a list index.
	 */
	public void init(HojaCampoDialogMuestreo45XValoresMuestreoAfeccionController controlador, String textoEstrato) {
		controladorOrigen = controlador;
		numeroPestana = controlador.getNumeroEstrato();
		// Appends to the label text coming from the FXML, so calling init twice would append the
		// stratum text twice.
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);
		lblError.setVisible(false); // El label de error se inicializa a false
		loadListeners();
		cargarDatosTotales(textoEstrato);
	}

	/**
	 * Carga los datos de la muestra seleccionada
	 * @param textoEstrato texto en el que se indica el estrato con el que se está trabajando
	 */
	private void cargarDatosTotales(String textoEstrato) {
		//Obtener el número de muestra seleccionada
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		// numeroMuestra is the text after the first colon of the caller's selected-sample label,
		// so a label reading "Muestra: 3" gives 3; a label with no colon or a non-number there
		// throws before the fields are filled.
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
	
		// Both one-based numbers are reduced by one to index the lists, so stratum 2 and sample 3
		// read position 1 of the strata and position 2 of its samples; the stratum found there
		// must be an Estrato14X.
		muestraSeleccionada = (MuestraAfeccion) ((Estrato14X) getTasacionHC().getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(numeroPestana-1)).getMuestrasAfeccion().getMuestraAfeccion().get(numeroMuestra-1);
		// Cargar los datos de la muestra
		textFieldOrgProducTotales.setText(muestraSeleccionada.getOrganosProductivosTotales() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosProductivosTotales()));
		// Null counts are shown as "0" and a null percentage as "0,00", with a comma as the
		// decimal mark.
		textFieldOrgProducHelados.setText(muestraSeleccionada.getOrganosProductivosHelados() == null ? "0" : FormatUtils.integerToStringFormatted(muestraSeleccionada.getOrganosProductivosHelados()));
		textFieldPorcAfeccion.setText(muestraSeleccionada.getPorcentajeAfeccionMuestra() == null ? "0,00" :
			FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getPorcentajeAfeccionMuestra().doubleValue(), 2), false).trim());
	}

	/**
	 * Método para agregar un listener a los textFields
	 */
	private void loadListeners() {
		// Listeners para validar los campos
		textFieldOrgProducTotales.setOnKeyTyped((KeyEvent event) -> {
			// The length of 5 matches the five digits of the 99999 cap applied by the plus
			// buttons.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});
		// Listener del foco
		textFieldOrgProducTotales.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Runs only on focus loss: a blank field becomes "0", the dots are removed as
				// thousands separators, for example "1.250" becomes 1250, and the number is
				// formatted again. The percentage is then recomputed from both fields. Text that
				// still holds a non-digit makes parseInt throw.
				if (newValue == false) {
					if (StringUtils.isBlank(textFieldOrgProducTotales.getText())) textFieldOrgProducTotales.setText("0");
					textFieldOrgProducTotales.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgProducTotales.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgProducTotales.getText(), textFieldOrgProducHelados.getText()));
				}
			}
		});
		textFieldOrgProducHelados.setOnKeyTyped((KeyEvent event) -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});
		// Listener del foco
		textFieldOrgProducHelados.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Same focus-loss handling as the totals field, applied to the frozen count,
				// followed by the same percentage recalculation.
				if (newValue == false) {
					if (StringUtils.isBlank(textFieldOrgProducHelados.getText())) textFieldOrgProducHelados.setText("0");
					textFieldOrgProducHelados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgProducHelados.getText().replace(".", ""))));
					textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgProducTotales.getText(), textFieldOrgProducHelados.getText()));
				}
			}
		});
	}

	/**
	 * Removes the dots from both counts and returns "0" when either is blank or zero, so a zero
	 * total never reaches the division. Otherwise it returns helados / totales * 100 rounded to
	 * two decimals; 3 frozen of 8 gives 37.5 before formatting. Nothing here limits the result, so
	 * 12 of 8 gives 150.
	 */
	private String calculoPorcAfeccionMuestra(String totales, String helados) {
		if(StringUtils.isBlank(totales) || StringUtils.isBlank(helados)) return "0";
		int valorTotales = Integer.parseInt(totales.replace(".", ""));
		int valorHelados = Integer.parseInt(helados.replace(".", ""));
		if(valorTotales == 0 || valorHelados == 0) return "0";
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((double)valorHelados/(double)valorTotales)*100d, 2), false).trim();
	}
	
	/************************************************* MÉTODOS LLAMADOS POR INTERFAZ  ********************************************/
	/**
	 * Método para cerrar la ventana
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event){
		// Closes without saving: the sample object is not touched, so whatever was typed into the
		// fields is discarded.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// cerrar vista
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void sumarOrgProdTotales(ActionEvent event) {
		// Increments the unformatted value, and a blank field becomes 1.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgProdTotales");
		// El valor máximo permitido es 99999
		if(!StringUtils.isBlank(textFieldOrgProducTotales.getText())) {
			textFieldOrgProducTotales.setText(Utils.integerToString(Utils.stringToInteger((textFieldOrgProducTotales.getText().replace(".", ""))) + 1).trim());
			// A value of 99999 plus one gives 100000, which is reset to 99999.
			if(textFieldOrgProducTotales.getText().equals("100000"))
				textFieldOrgProducTotales.setText("99999");
		} else
			textFieldOrgProducTotales.setText("1");
		// The count is formatted with separators again before the percentage is recomputed from
		// the displayed texts.
		textFieldOrgProducTotales.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgProducTotales.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgProducTotales.getText(), textFieldOrgProducHelados.getText()));
	}

	@FXML
	private void restarOrgProdTotales(ActionEvent event) {
		// A blank field or an exact "0" stays at 0, so the count never goes negative; any other
		// value is decreased by one and then formatted again.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgProdTotales");
		// En caso de que se disminuya el valor y sea negativo, no se permite
		if(StringUtils.isBlank(textFieldOrgProducTotales.getText()) || "0".equals(textFieldOrgProducTotales.getText()))
			textFieldOrgProducTotales.setText("0");
		else 
			textFieldOrgProducTotales.setText(Utils.integerToString(Utils.stringToInteger((textFieldOrgProducTotales.getText().replace(".", ""))) - 1).trim());
		textFieldOrgProducTotales.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgProducTotales.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgProducTotales.getText(), textFieldOrgProducHelados.getText()));
	}

	@FXML
	private void sumarOrgProdHelados(ActionEvent event) {
		// Same increment, 99999 cap and recalculation as sumarOrgProdTotales, applied to the
		// frozen count.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarOrgProdHelados");
		// El valor máximo permitido es 99999
		if(!StringUtils.isBlank(textFieldOrgProducHelados.getText())) {
			textFieldOrgProducHelados.setText(Utils.integerToString(Utils.stringToInteger((textFieldOrgProducHelados.getText().replace(".", ""))) + 1).trim());
			if(textFieldOrgProducHelados.getText().equals("100000"))
				textFieldOrgProducHelados.setText("99999");
		} else
			textFieldOrgProducHelados.setText("1");
		textFieldOrgProducHelados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgProducHelados.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgProducTotales.getText(), textFieldOrgProducHelados.getText()));
	}

	@FXML
	private void restarOrgProdHelados(ActionEvent event) {
		// Same floor at 0 and recalculation as restarOrgProdTotales, applied to the frozen count.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarOrgProdHelados");
		// En caso de que se disminuya el valor y sea negativo, no se permite
		if(StringUtils.isBlank(textFieldOrgProducHelados.getText()) || "0".equals(textFieldOrgProducHelados.getText()))
			textFieldOrgProducHelados.setText("0");
		else 
			textFieldOrgProducHelados.setText(Utils.integerToString(Utils.stringToInteger((textFieldOrgProducHelados.getText().replace(".", ""))) - 1).trim());
		textFieldOrgProducHelados.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldOrgProducHelados.getText().replace(".", ""))));
		textFieldPorcAfeccion.setText(calculoPorcAfeccionMuestra(textFieldOrgProducTotales.getText(), textFieldOrgProducHelados.getText()));
	}

	/**
	 * Método para aceptar los datos del dialog
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		// Two checks belong to the calling controller. If hayQueGuardarMuestraAfeccion rejects the
		// dot-stripped texts, the error label is shown and the dialog stays open. If
		// validarOrganosProduccion returns false, nothing is saved, no label is shown here, and
		// the dialog also stays open. Blank counts are passed to it as 0.
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// Comprobar si hay que guardar la muestra de afección
		if(!controladorOrigen.hayQueGuardarMuestraAfeccion(textFieldOrgProducTotales.getText().replace(".", ""), textFieldOrgProducHelados.getText().replace(".", ""))) {
			// Lanzar mensaje de error
			lblError.setVisible(true);
		} else if(controladorOrigen.validarOrganosProduccion(StringUtils.isBlank(textFieldOrgProducTotales.getText()) ? 0 : Integer.parseInt(textFieldOrgProducTotales.getText().replace(".", "")),
										StringUtils.isBlank(textFieldOrgProducHelados.getText()) ? 0 : Integer.parseInt(textFieldOrgProducHelados.getText().replace(".", "")))){
			// Guardar los datos de la muestra
			muestraSeleccionada.setOrganosProductivosTotales(StringUtils.isBlank(textFieldOrgProducTotales.getText()) ? 0 : Utils.stringToInteger(textFieldOrgProducTotales.getText().replace(".", "")));
			muestraSeleccionada.setOrganosProductivosHelados(StringUtils.isBlank(textFieldOrgProducHelados.getText()) ? 0 : Utils.stringToInteger(textFieldOrgProducHelados.getText().replace(".", "")));
			// The percentage text is turned from display form to decimal form: dots are removed
			// and the comma becomes a point, so "1.234,56" is stored as 1234.56. A blank field is
			// stored as zero.
			muestraSeleccionada.setPorcentajeAfeccionMuestra(StringUtils.isBlank(textFieldPorcAfeccion.getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(textFieldPorcAfeccion.getText().replace(".", "").replace(",", ".")));
			// Recargar los datos de la tabla
			controladorOrigen.recargarTablaMuestras(numeroPestana-1);
			// The stage is closed only after the sample has been written and the caller's table
			// reloaded with the zero-based stratum index.
			PopupUtils.closeStage(event);
		}
	}
	/*----------------------------------------- GETTER Y SETTER --------------------------------------*/
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Replaces the stratum label text entirely, unlike init, which appends to it; it does not
	 * reload the sample or change muestraSeleccionada.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}
	
	public TasacionHC getTasacionHC()
	{
		// The sample edited here belongs to this shared static TasacionHC, so saved changes are
		// made on the object held by MainApp.
		return MainApp.tasacionHC;
	}

}
