/*
 * Shows the policy, the insured and the real parcel of the shared MainApp.tasacionHC in text
 * fields, and writes every edit straight back into that object, so this class has no save step.
 * initialize reads the model once, enables the policy fields only on a new sheet, and links each
 * field through enlazar with a getter lambda and a setter lambda. Numeric fields pass through
 * Utils.stringToInteger before they are stored. init and setMainApp store collaborators, and
 * initTasacionConjunta makes the whole tab read-only. mostrarMedidasAsegurado opens a popup and
 * keeps its stage so that cerrarMedidasAsegurado can hide it.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Pestaña Seguro de la información de la hoja de campo: póliza, asegurado y parcela real
 * (identificación, ámbito, SIGPAC y especie). Lo que se escribe va directo a MainApp.tasacionHC.
 */
public class HojaCampoInformacionSeguroController implements Initializable {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoInformacionSeguroController.class);

	/**
	 * FXML of the popup that mostrarMedidasAsegurado opens.
	 */
	private final String POPUP_MEDIDAS_ASEGURADO = "/agro/tasclient/hojaCampo/view/HojaCampo_MedidasAsegurado.fxml";

	private MainApp mainApp;
	private HojaCampoController hojaCampoController;
	/**
	 * Holds the popup stage so that cerrarMedidasAsegurado hides the same window; it stays null
	 * until the popup has been opened once.
	 */
	private Stage medidasAseguradoStage = null;

	@FXML
	private Pane panelSeguro;
	@FXML
	private JFXTextField referencia, nif, nombreAsegurado, modulo;
	@FXML
	private JFXTextField hoja, parcela, nombreParcela;
	@FXML
	private JFXTextField provincia, comarca, termino, subtermino;
	@FXML
	private JFXTextField sigpacProvincia, sigpacTermino, sigpacAgregado, sigpacZona, sigpacPoligono, sigpacParcela, sigpacRecinto;
	@FXML
	private JFXTextField cultivo, variedad, variedadDescriptivo;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// The lambdas below capture this reference once, so if MainApp.tasacionHC is later
		// replaced by another object, edits made in this view still go to the object that was
		// current here.
		TasacionHC t = MainApp.tasacionHC;

		// Los datos de la póliza solo se escriben en una hoja nueva; en consulta nada.
		boolean noEsNueva = !"CrearHC".equals(MainApp.controlHojaCampo);
		// Calling equals on the literal means a null controlHojaCampo counts as "not new" instead
		// of throwing.
		referencia.setDisable(noEsNueva);
		nif.setDisable(noEsNueva);
		nombreAsegurado.setDisable(noEsNueva);
		modulo.setDisable(noEsNueva);
		// Disables the whole pane, including the parcel fields, when the sheet was opened for
		// consultation.
		panelSeguro.setDisable(Utils.booleanNullCheck(ConstantesEntorno.aperturaConsulta));

		enlazar(referencia, () -> t.getIdentificador().getReferencia(), v -> t.getIdentificador().setReferencia(v));
		enlazar(nif, () -> t.getCabecera().getAsegurado().getNif(), v -> t.getCabecera().getAsegurado().setNif(v));
		enlazar(nombreAsegurado, () -> t.getCabecera().getAsegurado().getNombreAsegurado(), v -> t.getCabecera().getAsegurado().setNombreAsegurado(v));
		enlazar(modulo, () -> t.getCabecera().getReferContratacion().getModulo(), v -> t.getCabecera().getReferContratacion().setModulo(v));

		// The text is converted before the model receives it, so the Integer setters never get a
		// raw string.
		enlazar(hoja, () -> t.getParcelaReal().getHoja(), v -> t.getParcelaReal().setHoja(Utils.stringToInteger(v)));
		enlazar(parcela, () -> t.getParcelaReal().getParcela(), v -> t.getParcelaReal().setParcela(Utils.stringToInteger(v)));
		enlazar(nombreParcela, () -> t.getParcelaReal().getNombreParcela(), v -> t.getParcelaReal().setNombreParcela(v));

		enlazar(provincia, () -> t.getParcelaReal().getUbicacion().getProvincia(), v -> t.getParcelaReal().getUbicacion().setProvincia(Utils.stringToInteger(v)));
		enlazar(comarca, () -> t.getParcelaReal().getUbicacion().getComarca(), v -> t.getParcelaReal().getUbicacion().setComarca(Utils.stringToInteger(v)));
		enlazar(termino, () -> t.getParcelaReal().getUbicacion().getTermino(), v -> t.getParcelaReal().getUbicacion().setTermino(Utils.stringToInteger(v)));
		// Unlike the other location fields, subtermino is stored as text without conversion.
		enlazar(subtermino, () -> t.getParcelaReal().getUbicacion().getSubtermino(), v -> t.getParcelaReal().getUbicacion().setSubtermino(v));

		enlazar(sigpacProvincia, () -> t.getParcelaReal().getSIGPAC().getProvincia(), v -> t.getParcelaReal().getSIGPAC().setProvincia(Utils.stringToInteger(v)));
		enlazar(sigpacTermino, () -> t.getParcelaReal().getSIGPAC().getTermino(), v -> t.getParcelaReal().getSIGPAC().setTermino(Utils.stringToInteger(v)));
		enlazar(sigpacAgregado, () -> t.getParcelaReal().getSIGPAC().getAgregado(), v -> t.getParcelaReal().getSIGPAC().setAgregado(Utils.stringToInteger(v)));
		enlazar(sigpacZona, () -> t.getParcelaReal().getSIGPAC().getZona(), v -> t.getParcelaReal().getSIGPAC().setZona(Utils.stringToInteger(v)));
		enlazar(sigpacPoligono, () -> t.getParcelaReal().getSIGPAC().getPoligono(), v -> t.getParcelaReal().getSIGPAC().setPoligono(Utils.stringToInteger(v)));
		enlazar(sigpacParcela, () -> t.getParcelaReal().getSIGPAC().getParcela(), v -> t.getParcelaReal().getSIGPAC().setParcela(Utils.stringToInteger(v)));
		enlazar(sigpacRecinto, () -> t.getParcelaReal().getSIGPAC().getRecinto(), v -> t.getParcelaReal().getSIGPAC().setRecinto(Utils.stringToInteger(v)));

		enlazar(cultivo, () -> t.getParcelaReal().getCosecha().getCultivo(), v -> t.getParcelaReal().getCosecha().setCultivo(Utils.stringToInteger(v)));
		enlazar(variedad, () -> t.getParcelaReal().getCosecha().getVariedad(), v -> t.getParcelaReal().getCosecha().setVariedad(Utils.stringToInteger(v)));
		enlazar(variedadDescriptivo, () -> t.getParcelaReal().getCosecha().getVariedadDescriptivo(), v -> t.getParcelaReal().getCosecha().setVariedadDescriptivo(v));
	}

	/**
	 * Muestra el valor del modelo y escribe en él cada cambio. Si falta la parte del modelo, el campo
	 * queda vacío y sin enlazar.
	 */
	private void enlazar(JFXTextField campo, Supplier<Object> valor, Consumer<String> cambio) {
		// The getter chain and the listener registration share one try block. If any step of the
		// chain throws, for example because getUbicacion() returns null, no listener is added and
		// that field's edits are never stored.
		try {
			// The initial text is set before the listener exists, so loading the value does not
			// write it back into the model.
			campo.setText(Utils.nullCheck(valor.get()));
			// Runs on every text change, including each keystroke, and calls the whole setter
			// chain again each time.
			campo.textProperty().addListener((observable, anterior, nuevo) -> cambio.accept(nuevo));
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Sin dato para " + campo.getId());
		}
	}

	/**
	 * Bound from the FXML to key events of the numeric fields; the check itself lives in
	 * ValidacionPeritoUtils.
	 */
	@FXML
	private void numericValidation(KeyEvent event) {
		ValidacionPeritoUtils.numericValidation(event);
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public void init(HojaCampoController hojaCampoController) {
		this.hojaCampoController = hojaCampoController;
	}

	/**
	 * Desde el diálogo de la tasación conjunta la pestaña es de solo lectura.
	 */
	public void initTasacionConjunta() {
		Utils.disableAll(this);
	}

	/**
	 * Medidas del asegurado (bonificación/recargo de su póliza), si la póliza está disponible.
	 */
	@FXML
	public void mostrarMedidasAsegurado() {
		// Looks up the policy by plan, reference and NIF of the current sheet, and opens the popup
		// only when the lookup returns non-null; otherwise it just logs a trace.
		if (new HojaCampoService().obtenerPolizas(MainApp.tasacionHC.getIdentificador().getPlan(),
				MainApp.tasacionHC.getIdentificador().getReferencia(), MainApp.tasacionHC.getCabecera().getAsegurado().getNif()) != null) {
			medidasAseguradoStage = PopupUtils.showPopUpGeneric(POPUP_MEDIDAS_ASEGURADO, new Stage(), RootController.mainApp, -1, -1,
					this, new HojaCampoMedidasAseguradoController(), null, false, "Medidas del asegurado", null, "init");
		} else {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "POLIZA VACÍA");
		}
	}

	/**
	 * Hides the stage stored by mostrarMedidasAsegurado.
	 */
	public void cerrarMedidasAsegurado() {
		PopupUtils.hidePopUpGeneric(medidasAseguradoStage);
	}
}
