/*
 * Shows the four organ counts of one affected sample and writes edits back into it. init must be
 * called after FXML injection: it takes the estrato number from the calling controller, reads the
 * sample number from that controller's label, and finds the MuestraAfeccion inside the shared
 * MainApp.tasacionHC model. aceptar copies the four fields into that live object, asks the calling
 * controller to reload its table, and closes the dialog. cerrar closes it without saving.
 */
package agro.tasclient.muestreo.producto.tipoVisita.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.MuestraAfeccion;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

public class DialogMuestreoTipoMuestreoCalculoAfeccionController implements Initializable {

	// ---------------------------------------------------------------------------------------------
	// Constantes.
	// ---------------------------------------------------------------------------------------------
	final private static Logger LOGGER = Logger.getLogger(DialogMuestreoTipoMuestreoCalculoAfeccionController.class);

	// ---------------------------------------------------------------------------------------------
	// Atributos (relacionamos los campos del formulario con los atributos de la clase).
	// ---------------------------------------------------------------------------------------------
	@FXML
	private ImageView imageViewCerrar;
	@FXML
	private JFXTextField textFieldOrgSanosMas2;
	@FXML
	private JFXTextField textFieldOrgSanos2;
	@FXML
	private JFXTextField textFieldOrgSanos1;
	@FXML
	private JFXTextField textFieldOrgSanos0;
	
	@FXML
	private Label lblMuestreoEstrato;
	@FXML
	private Label lblMuestraSeleccionada;
	
	/**
	 * This is the one-based estrato number. It is used as numeroPestana - 1 to index the estrato
	 * list and to reload the table.
	 */
	private Integer numeroPestana;
	private DialogMuestreoTipomuestreoCalculoValoresMuestreoAfeccionController controladorOrigen = null;
	private MuestraAfeccion muestraSeleccionada = null;

    // ---------------------------------------------------------------------------------------------
	// Métodos.
	// ---------------------------------------------------------------------------------------------
	/**
	 * Initialize.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	/**
	 * The order matters. controladorOrigen and numeroPestana must be set before cargarDatosTotales
	 * runs, because it reads both. The labels must already be injected, since their text is
	 * extended here.
	 */
	public void init(DialogMuestreoTipomuestreoCalculoValoresMuestreoAfeccionController controladorOrigen, String textoEstrato) {
		this.controladorOrigen = controladorOrigen;
		numeroPestana = controladorOrigen.getNumeroEstrato();
		lblMuestreoEstrato.setText(lblMuestreoEstrato.getText() + " " + textoEstrato);
		loadListeners();
		cargarDatosTotales(textoEstrato);
	}

	/**
	 * Cargar Datos Totales 
	 */
	private void cargarDatosTotales(String textoEstrato) {
		
		// Takes the text after the first colon of the calling controller's label, so "Muestra: 3"
		// gives 3. A label with no colon throws ArrayIndexOutOfBoundsException, and a non-numeric
		// part throws NumberFormatException.
		int numeroMuestra = Integer.parseInt(controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim());
		lblMuestraSeleccionada.setText(lblMuestraSeleccionada.getText() + numeroMuestra);
		
		// Both numbers are one-based. Estrato 2 with sample 3 reads estrato index 1 and sample
		// index 2. The object kept is the one held in the model, so later setters change the model
		// directly.
		this.muestraSeleccionada = (MuestraAfeccion) ((Estrato97) this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(numeroPestana - 1)).getMuestraAfeccion().get(numeroMuestra - 1);
		
		// A null count is shown as "0". Any other count goes through
		// FormatUtils.integerToStringFormatted.
		this.textFieldOrgSanosMas2.setText(this.muestraSeleccionada.getOrganosSanosMayor2() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getOrganosSanosMayor2()));
		this.textFieldOrgSanos2.setText(this.muestraSeleccionada.getOrganosSanos2() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getOrganosSanos2()));
		this.textFieldOrgSanos1.setText(this.muestraSeleccionada.getOrganosSanos1() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getOrganosSanos1()));
		this.textFieldOrgSanos0.setText(this.muestraSeleccionada.getOrganosSanos0() == null ? "0" : FormatUtils.integerToStringFormatted(this.muestraSeleccionada.getOrganosSanos0()));
	}
	
	/**
	 * Load listeners.
	 */
	private void loadListeners() {
		
		
	}
	
	/**
	 * Cerrar.
	 * @param event
	 */
	@FXML
	private void cerrar(ActionEvent event) {
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Sumar.
	 * @param event
	 */
	@FXML
	private void sumar(ActionEvent event) {
		
	}
	
	/**
	 * Restar.
	 * @param event
	 */
	@FXML
	private void restar(ActionEvent event) {
		
	}
	
	/**
	 * Aceptar.
	 * @param event
	 */
	@FXML
	private void aceptar(ActionEvent event) {
		
		// Each field's text is converted with Utils.stringToInteger and stored straight into the
		// selected sample in the shared model.
		this.muestraSeleccionada.setOrganosSanosMayor2(Utils.stringToInteger(this.textFieldOrgSanosMas2.getText()));
		this.muestraSeleccionada.setOrganosSanos2(Utils.stringToInteger(this.textFieldOrgSanos2.getText()));
		this.muestraSeleccionada.setOrganosSanos1(Utils.stringToInteger(this.textFieldOrgSanos1.getText()));
		this.muestraSeleccionada.setOrganosSanos0(Utils.stringToInteger(this.textFieldOrgSanos0.getText()));
		
		// The table is reloaded only after all four values are written, so it shows the new
		// counts. The zero-based estrato index matches the one used when loading.
		this.controladorOrigen.recargarTablaMuestras(numeroPestana - 1);
		PopupUtils.closeStage(event);
	}
	
	public Integer getNumeroPestana() {
		return numeroPestana;
	}

	/**
	 * Unlike init, this replaces the label text entirely instead of appending to it. It does not
	 * reload the sample, so the one already selected stays in use.
	 */
	public void setNumeroPestana(Integer numeroPestana) {
		this.numeroPestana = numeroPestana;
		this.lblMuestreoEstrato.setText("Muestreo estrato: ".concat(Utils.integerToString(numeroPestana)));
	}
	
	/**
	 * Get Tasación HC.
	 * @return
	 */
	public TasacionHC getTasacionHC() {
		// The static MainApp.tasacionHC is read on every call, so this always uses whichever
		// valuation the application currently holds.
		return MainApp.tasacionHC;
	}

}
