package agro.tasclient.muestreo.frutales.inmediata.controller;

import static agro.tasclient.constants.ConstantesEntorno.Trazas.DEBUG;

import agro.tasclient.MainApp;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraProduccion;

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

/**
 * Clase controladora de la ventana para modificar los kilos por árbol
 * de la muestra de Aforo seleccionada en el Muestreo 97.
 */
public class HojaCampoDialogMuestreo97AforoController implements Initializable {

	/**
	 * Objeto para gestionar los logs.
	 */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo97AforoController.class);

	/**
	 * Imagen para cerrar la ventana.
	 */
	@FXML
	private ImageView imageViewCerrar;

	/**
	 * Campo de texto donde se muestran los kilos por árbol de la muestra.
	 */
	@FXML
	private JFXTextField textFieldFrutosKilosArbol;

	/**
	 * Etiqueta con el texto "Muestreo estrato: ".
	 */
	@FXML
	private Label lblMuestreoEstrato;

	/**
	 * Etiqueta con el texto "Muestra seleccionada: ".
	 */
	@FXML
	private Label lblMuestraSeleccionada;

	/**
	 * Label con un mensaje informativo de error de realización de tarea.
	 */
	@FXML
    private Label lblError;
	
	/**
	 * Número de pestaña en el que estamos situados.
	 */
	private Integer numeroPestana;
	
	/**
	 * Pestaña que ha llamado a la ventana.
	 */
	private HojaCampoDialogMuestreo97ValoresMuestreoAforoController controladorOrigen = null;
	
	private MuestraProduccion muestraSeleccionada = null;

	/**
	 * Método que es llamado cuando se empieza a cargar este controlador.
	 *
	 * @param location Localidad de la raíz
	 * @param resources Objeto necesario para localizar ciertas partes de la raíz
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, DEBUG.getTipo(), "initialize");
	}
	
	/**
	 * numeroPestana is the origin's 1-based stratum number. The estrato text is appended to the
	 * label's existing text.
	 */
	public void init(HojaCampoDialogMuestreo97ValoresMuestreoAforoController controladorOrigen, String estrato) {
		
		this.controladorOrigen = controladorOrigen;
		this.numeroPestana = controladorOrigen.getNumeroEstrato();

		lblError.setVisible(false);
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + estrato);
		loadListeners();
		cargarDatosTotales(estrato);
	}

	private void cargarDatosTotales(String estrato){
		
		// Depends on the origin's selection label having the form "Muestra seleccionada: N", with
		// N 1-based. Without a selected sample, parseInt throws.
		int numMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numMuestra);
		
		// This keeps a reference to the model's sample, so aceptar writes straight into the
		// valuation. A null kilosArbol is shown as "0".
		muestraSeleccionada = ((Estrato97)getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numeroPestana - 1)).getMuestraProduccion().get(numMuestra - 1);
		this.textFieldFrutosKilosArbol.setText(muestraSeleccionada.getKilosArbol()==null?"0":FormatUtils.integerToStringFormatted(muestraSeleccionada.getKilosArbol()));
	}
	
	private void loadListeners() {
		
		// Validación numérica y de longitud en el TextField de Frutos Kilos Arbol al escribir
		textFieldFrutosKilosArbol.setOnKeyTyped(event -> {
			
			// Every typed key is checked with a length of 5, the same width as the 99999 cap in
			// sumarFrutosKilosArbol.
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 5));
		});
		
		// Formateo de los números al dejar de editarlos en el TextField de Frutos Kilos Arbol
		textFieldFrutosKilosArbol.focusedProperty().addListener(new ChangeListener<Boolean>(){
			
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

				// On focus loss, a blank field becomes "0". Dots are stripped before parsing
				// because the formatted text uses them as separators, so "12.345" parses as 12345
				// and is then formatted again.
				if(!newValue){
					if(StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) textFieldFrutosKilosArbol.setText("0");
					textFieldFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosKilosArbol.getText().replace(".", ""))));
				}
			}
		});
	}

	/**
	 * Método para cerrar la ventana.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@SuppressWarnings("unused")
	@FXML
	private void cerrar(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "initialize");
		PopupUtils.closeStage(event);
	}

	/**
	 * Método para aumentar en +1 el valor del TextField de kilos por árbol.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@SuppressWarnings("unused")
	@FXML
	private void sumarFrutosKilosArbol(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "sumarFrutosKilosArbol");
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText())) {

			// Dots are stripped before adding. For example, "99.999" becomes 100000 and is capped
			// back to 99999, so the value never exceeds five digits.
			int arbol = Utils.stringToInteger(textFieldFrutosKilosArbol.getText().replace(".", "")) + 1;
			textFieldFrutosKilosArbol.setText(Utils.integerToString(arbol).trim());
			// Evitamos que se llegue a 100.000
			if (textFieldFrutosKilosArbol.getText().equals("100000")) {

				textFieldFrutosKilosArbol.setText("99999");
			}
		} else {

			// A blank field counts as 0, so the first press gives 1.
			textFieldFrutosKilosArbol.setText("1");
		}
		textFieldFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosKilosArbol.getText().replace(".", ""))));
	}

	/**
	 * Método para disminuir en -1 el valor del TextField de kilos por árbol.
	 *
	 * @param event Elemento que lanza la acción
	 */
	@SuppressWarnings("unused")
	@FXML
	private void restarFrutosKilosArbol(ActionEvent event) {

		Utils.printTrace(LOGGER, DEBUG.getTipo(), "restarFrutosKilosArbol");
		// Si el TextField es distinto de 0 se resta -1
		if (!StringUtils.isBlank(textFieldFrutosKilosArbol.getText()) && !"0".equals(textFieldFrutosKilosArbol.getText())) {

			int arbol = Utils.stringToInteger(textFieldFrutosKilosArbol.getText().replace(".", "")) - 1;
			textFieldFrutosKilosArbol.setText(Utils.integerToString(arbol).trim());
		} else {

			textFieldFrutosKilosArbol.setText("0");
		}
		textFieldFrutosKilosArbol.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldFrutosKilosArbol.getText().replace(".", ""))));
	}
	
	/**
	 * Método para guardar los datos introducidos en esta ventana en la muestra seleccionada.
	 * @param event Elemento que lanza la acción
	 */
	@FXML
    private void aceptar(ActionEvent event) {
		
		Utils.printTrace(LOGGER, DEBUG.getTipo(), "aceptar");
		// If validation fails, the error is shown, the window stays open and the sample is not
		// changed.
		if(!controladorOrigen.hayQueGuardarMuestraAforo(textFieldFrutosKilosArbol.getText().replace(".", ""))){
			
			lblError.setVisible(true);
		}else{

			lblError.setVisible(false);
			// A blank field is stored as 0. Otherwise the digits are stored without separators.
			muestraSeleccionada.setKilosArbol(StringUtils.isBlank(textFieldFrutosKilosArbol.getText())?0:Utils.stringToInteger(textFieldFrutosKilosArbol.getText().replace(".", "")));
			// The origin's reload takes a 0-based index, so the 1-based tab number is reduced by
			// one.
			controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
			// Cerramos la ventana
			cerrar(event);
		}
    }

	public Integer getNumeroPestana() { return numeroPestana; }
	/**
	 * Unlike init, this replaces the label text instead of appending to it.
	 */
	public void setNumeroPestana(Integer numeroPestana) { this.numeroPestana = numeroPestana; this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana))); }
	public TasacionHC getTasacionHC() { return MainApp.tasacionHC; }
}
