/*
 * Controls a dialog that edits up to five reduction rows of a cereal sampling held in a
 * TasacionHC, each row being a surface and a reduction percentage. After FXML injection,
 * initialize locks the inputs when the app is opened for consultation. setTasacionHC must then be
 * called to store the appraisal and the parent controller, attach key-typed validators and fill
 * the fields. Text fields are reached by reflection from their numbered names, so row i maps to
 * textFieldSuperficie and textFieldPorcentajeReduccion with suffix i + 1. On accept, the rows are
 * written back, the parent's risk table is saved, validation 00233 runs and the window closes.
 */
package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.Validacion00233_SupReduccion;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reduccion;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo2020TablaReduccion implements Initializable {

	/** Variables para trazas */
	private static final Logger LOGGER = Logger
			.getLogger(HojaCampoDialogMuestreo2020TablaReduccion.class);

	/** Variables generales */
	private TasacionHC tasacionHC;
	@FXML
	private AnchorPane anchorPaneRaiz;
	@FXML
	private AnchorPane anchorPanePrincipal;
	@FXML
	private AnchorPane anchorPaneSecundario;
	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonAceptar;
	@FXML
	private Label labelTitulo;
	@FXML
	private Label labelSuperficie;
	@FXML
	private Label labelPorcentajeReduccion;
	/**
	 * The suffixes 1 to 5 on these ten fields matter, because loadValues and saveValues build each
	 * field name from a row index; renaming one breaks loading and saving for that row.
	 */
	@FXML
	private JFXTextField textFieldSuperficie1;
	@FXML
	private JFXTextField textFieldSuperficie2;
	@FXML
	private JFXTextField textFieldSuperficie3;
	@FXML
	private JFXTextField textFieldSuperficie4;
	@FXML
	private JFXTextField textFieldSuperficie5;
	@FXML
	private JFXTextField textFieldPorcentajeReduccion1;
	@FXML
	private JFXTextField textFieldPorcentajeReduccion2;
	@FXML
	private JFXTextField textFieldPorcentajeReduccion3;
	@FXML
	private JFXTextField textFieldPorcentajeReduccion4;
	@FXML
	private JFXTextField textFieldPorcentajeReduccion5;
	
	/** Variables Internas */
	private HojaCampoMuestreo20Controller hojaCampoMuestreo20Controller;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
		// When aperturaConsulta is true, every input and the accept button are disabled, so
		// closing is the only action left.
		textFieldSuperficie1.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldSuperficie2.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldSuperficie3.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldSuperficie4.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldSuperficie5.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldPorcentajeReduccion1.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldPorcentajeReduccion2.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldPorcentajeReduccion3.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldPorcentajeReduccion4.setDisable(ConstantesEntorno.aperturaConsulta);
		textFieldPorcentajeReduccion5.setDisable(ConstantesEntorno.aperturaConsulta);
		
		buttonAceptar.setDisable(ConstantesEntorno.aperturaConsulta);

		// Each branch removes the other style class before adding its own, so the accept button
		// shows grey in consultation mode and green otherwise.
		if (Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta)) {
			buttonAceptar.getStyleClass().remove("fondoColorVerde");
			buttonAceptar.getStyleClass().add("fondoColorGris3");
		} else {
			buttonAceptar.getStyleClass().remove("fondoColorGris3");
			buttonAceptar.getStyleClass().add("fondoColorVerde");
		}
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}

	/** ************************************************************************ **/
	/** ************************* Métodos de eventos ***************************** **/
	/** ************************************************************************ **/

	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		
		PopupUtils.closeStage(event);
	}
	
	/**
	 * The dialog's rows are put into the appraisal before the parent's risk table is saved and
	 * validation 00233 runs. This needs setTasacionHC to have been called first, since
	 * hojaCampoMuestreo20Controller is dereferenced directly.
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		
		// Se guardan los datos introducidos
		saveValues(HojaCampoDialogMuestreo2020TablaReduccion.this);
		
		// Se guardan los datos de la tabla de riesgos del muestreo
		hojaCampoMuestreo20Controller.saveDatosTablaRiesgosMuestreo20(1, null);
		
		// LLamada a las Validaciones
	    final Validacion00233_SupReduccion validacion00233 = new Validacion00233_SupReduccion();
	    validacion00233.ejecutar("00233");
		
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Metodo para setear la Tasacion al Controller
	 * @param tasacionHC
	 */
	public void setTasacionHC(TasacionHC tasacionHC, HojaCampoMuestreo20Controller hojaCampoMuestreo20Controller) {
		// Both references are set before the listeners and values load, because loadValues reads
		// tasacionHC.
		this.tasacionHC = tasacionHC;
		this.hojaCampoMuestreo20Controller = hojaCampoMuestreo20Controller;
		
		// Cargamos los Listeners
		loadListeners(HojaCampoDialogMuestreo2020TablaReduccion.this);
		
		loadValues(HojaCampoDialogMuestreo2020TablaReduccion.this);
	}

	/**
	 * Metodo para cargar los valores guardados en la Tasacion en el Controller
	 */
	public void loadValues(Object object) {
		
		// Fills the text fields of the passed object, which must be an instance of this class,
		// from the appraisal's stored reduction rows.
		List<Reduccion> reduccion = HojaCampoUtils.getReduccionMuestreo(tasacionHC);

		if(Utils.collectionNullCheck(reduccion) && object != null) {
			
			// Example: with two stored rows, i = 0 fills the fields suffixed 1 and i = 1 fills
			// those suffixed 2, while fields 3 to 5 keep their text. A sixth row would look up
			// textFieldSuperficie6, which is not declared, so the error is logged and that row is
			// skipped.
			for(int i = 0; i < reduccion.size(); i++) {
				
				try {
					
					((JFXTextField)object.getClass().getDeclaredField("textFieldSuperficie".concat(Utils.integerToString(i + 1))).get(object)).setText(FormatUtils.bigDecimalToString((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(reduccion.get(i), "getSuperficie()"), null));
					
					((JFXTextField)object.getClass().getDeclaredField("textFieldPorcentajeReduccion".concat(Utils.integerToString(i + 1))).get(object)).setText(FormatUtils.bigDecimalToString((BigDecimal) ClaseObjetoUtils.getValueFromNestedGetterMethod(reduccion.get(i), "getDanioAReducir()"), null));
					
				} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
					// A failure is only logged and the loop continues. If the surface field fails,
					// the percentage of that row is not set either.
					Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), e.toString());
				}
			}
		}
	}
	
	/**
	 * Metodo para guardar en la Tasacion los valores del Controller
	 */
	@SuppressWarnings("unchecked")
	public void saveValues(Object object) {
		
		if(object != null) {
		
			// The new rows are collected separately, then the appraisal's list is emptied and
			// refilled with addAll at the end.
			List<Reduccion> reduccionMuestreo = new ArrayList<Reduccion>();
			
			// Borramos los valores
			HojaCampoUtils.getReduccionMuestreo(tasacionHC).clear();
			
			// Exactly five rows are always built, one per pair of fields, whatever was stored
			// before, so blank fields still produce a row.
			for(int i = 0; i < 5; i++) {
				Reduccion reduccion = new Reduccion();
				
				try {
					reduccion.setSuperficie(FormatUtils.stringToBigDecimal(((JFXTextField)object.getClass().getDeclaredField("textFieldSuperficie".concat(Utils.integerToString(i + 1))).get(object)).getText(), null));
					
					reduccion.setDanioAReducir(FormatUtils.stringToBigDecimal(((JFXTextField)object.getClass().getDeclaredField("textFieldPorcentajeReduccion".concat(Utils.integerToString(i + 1))).get(object)).getText(), null));
				} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
					Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), e.toString());
				}
				
				// The row is added even when reflection failed; any value not reached stays as a
				// new Reduccion leaves it.
				reduccionMuestreo.add(reduccion);
			}	
				
			// Añadimos los valores
			HojaCampoUtils.getReduccionMuestreo(tasacionHC).addAll(reduccionMuestreo);
		}
	}
	
	/**
	 * Metodo para cargar los Listeners en los Controles
	 */
	private void loadListeners(Object object) {
		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "loadListeners");
		
		if(object != null) {
		
			// Scans every declared field of the passed object's class, including private ones,
			// which this class may read because it declares them.
			for (Field field : object.getClass().getDeclaredFields()) {
				
				// isAssignableFrom accepts fields whose declared type is JFXTextField or one of
				// its supertypes; in this class that selects exactly the ten text fields.
				if (field.getType().isAssignableFrom(JFXTextField.class)) {
					
					try {
						JFXTextField textField = (JFXTextField)field.get(object);
						
						/** userData separados por guiones "-" 
						 * 
						 * userData = numerico-(maximo) o 
						 *            decimal-(maximo enteros)-(maximo decimales) o 
						 *            porcentaje   
						 */
						
						// Separamos el userData
						String[] userData = Utils.nullCheck(textField.getUserData()).split("-");
						
						// A userData of "decimal-5-2" splits into decimal, 5 and 2, allowing 5
						// integer and 2 decimal digits. A "decimal" value lacking either number
						// makes the handler throw ArrayIndexOutOfBoundsException on the first key
						// typed, because the array is indexed inside the lambda.
						switch (userData[0]) {
							case "decimal":
								textField.setOnKeyTyped(event ->  Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, Utils.stringToInteger(userData[1]), Utils.stringToInteger(userData[2]))));
								break;
							case "porcentaje":
								// Percentages always allow 3 integer and 2 decimal digits,
								// whatever else userData holds.
								textField.setOnKeyTyped(event ->  Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 3, 2)));
								break;
							// Fields with any other or empty userData get no key handler.
							default:
								break;
						}
						
					} catch (IllegalArgumentException | IllegalAccessException e) {
						Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), e.toString());
					}
				}
			}
		}
	}
}
