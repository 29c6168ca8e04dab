package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraDanio;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

/**
 * Controlador de la ventana de editar muestras de daños (Muestreo Cereales 2020)
 */
public class Muestreo2020CerealEditarMuestrasDanosController implements Initializable {

	/** Variables para trazas */
	private static final Logger LOGGER = Logger.getLogger(Muestreo2020CerealEditarMuestrasDanosController.class);

	/** Variables generales */
	private Muestreo2020CerealListarMuestrasDanosController controladorOrigen;
	/**
	 * Set in init and read again in aceptar, so the edited values are written back to the same
	 * risk and sample.
	 */
	private String riesgoSeleccionado;
	private Integer muestraSeleccionada;
	
	/** Variables JavaFx */
	@FXML
	private Label labelTitulo;
	@FXML
	private Label labelSumaAfecciones;
	@FXML
	private Label labelNumeroEspigas;
	@FXML
	private JFXTextField textFieldSumaAfecciones;
	@FXML
	private JFXTextField textFieldNumeroEspigas;
	@FXML
	private Button buttonCerrar;
	@FXML
	private Button buttonSumarSumaAfecciones;
	@FXML
	private Button buttonRestarSumaAfecciones;
	@FXML
	private Button buttonSumarNumeroEspigas;
	@FXML
	private Button buttonRestarNumeroEspigas;
	@FXML
	private Button buttonAceptar;

	
	/** ************************************************************************ **/
	/** ******************************** Init ************************************ **/
	/** ************************************************************************ **/

	@Override
	public void initialize(URL location, ResourceBundle resources) {		
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "initialize");
	}
	
	/**
	 * Init del controlador de la ventana de editar muestras de daños (Muestreo Cereales 2020)
	 * @param controladorOrigen controlador de la vista origen
	 */
	public void init(Muestreo2020CerealListarMuestrasDanosController controladorOrigen) {
		if (controladorOrigen != null) {
			// Asignamos el controlador de la vista origen del popup
			this.controladorOrigen = controladorOrigen;

			// Rellenamos el valor de las cajas de texto con los datos correspondiente al riesgo y numero de muestra seleccionado a traves de las variables globales
			riesgoSeleccionado = Utils.stringNullCheck(controladorOrigen.getRiesgoSeleccionado());
			// The selected column is 1-based and the sample list is 0-based. For example, column 3
			// edits index 2.
			muestraSeleccionada = Utils.integerNullCheckToZero(controladorOrigen.getColumnaSeleccionada().intValue() - 1);
			// Takes the Danio whose riesgo matches the selected one, then the sample at that index
			// inside it.
			MuestraDanio muestraDanio = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037()
					.getEstrato().getDanios().getDanio().stream()
					.filter(num -> Utils.stringNullCheck(riesgoSeleccionado)
							.equals(num.getRiesgo()))
					.findAny().orElse(null)
					.getMuestras().getMuestra().get(muestraSeleccionada);
			textFieldSumaAfecciones.setText(Utils.integerToString(muestraDanio.getSumaAfecciones()));
			textFieldNumeroEspigas.setText(Utils.integerToString(muestraDanio.getNumeroEspigas()));

			// Asignamos los eventos de validación de las cajas de texto
			textFieldSumaAfecciones.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5)));
			// The numeric filters accept at most 5 digits for the sum of afecciones and 3 for the
			// number of espigas.
			textFieldNumeroEspigas.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 3)));
		}
	}
	
	/** ************************************************************************ **/
	/** ************************* Métodos de eventos ***************************** **/
	/** ************************************************************************ **/

	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "cerrar");
		
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void sumarSumaAfecciones(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarSumaAfecciones");		
		// Each button parses the current text, adds or subtracts one, and writes the result back.
		// The key filters above are not involved.
		textFieldSumaAfecciones.setText(Utils.integerToString(Utils.stringToInteger(textFieldSumaAfecciones.getText()).intValue() + 1));
	}
	
	@FXML
	private void restarSumaAfecciones(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarSumaAfecciones");		
		textFieldSumaAfecciones.setText(Utils.integerToString(Utils.stringToInteger(textFieldSumaAfecciones.getText()).intValue() - 1));
	}

	@FXML
	private void sumarNumeroEspigas(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "sumarNumeroEspigas");		
		textFieldNumeroEspigas.setText(Utils.integerToString(Utils.stringToInteger(textFieldNumeroEspigas.getText()).intValue() + 1));
	}
	
	@FXML
	private void restarNumeroEspigas(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "restarNumeroEspigas");		
		textFieldNumeroEspigas.setText(Utils.integerToString(Utils.stringToInteger(textFieldNumeroEspigas.getText()).intValue() - 1));
	}

	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "aceptar");
		
		// Obtenemos los datos de las cajas de texto a traves de las variables globales
		// Calculamos el dano de la ultima muestra		
		// Pisamos los datos de la muestra seleccionada a traves de las variables globales con los datos de las cajas de texto
		MuestraDanio muestraDanio = new MuestraDanio();
		// A new MuestraDanio replaces the stored one. Only the sum, the espigas count and the
		// computed damage are carried over.
		muestraDanio.setSumaAfecciones(Utils.stringToInteger(textFieldSumaAfecciones.getText()));
		muestraDanio.setNumeroEspigas(Utils.stringToInteger(textFieldNumeroEspigas.getText()));		
		BigDecimal danioUltimaMuestra = BigDecimal.ZERO;
		try {
			// The damage is afecciones divided by espigas in float, rounded to 2 decimals. For
			// example, 7 over 20 gives about 0.35. Any exception, such as unboxing a null count,
			// leaves it at zero.
			danioUltimaMuestra = new BigDecimal(Calculos.redondear(((float) muestraDanio.getSumaAfecciones() / (float) muestraDanio.getNumeroEspigas()), 2));
		} catch (Exception ex) { }
		muestraDanio.setDanioUltimaMuestra(danioUltimaMuestra);
		// Replaces the sample at the same index, so the list keeps its size and order.
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
				.getDanios().getDanio().stream()
				.filter(num -> Utils.stringNullCheck(riesgoSeleccionado)
						.equals(num.getRiesgo()))
				.findAny().orElse(null)
				.getMuestras().getMuestra().set(muestraSeleccionada, muestraDanio);		
		
		// Recargamos la tabla en el controlador de origen
		controladorOrigen.recargar();
		
		// Cerramos la ventana popup
		PopupUtils.closeStage(event);
	}
}
