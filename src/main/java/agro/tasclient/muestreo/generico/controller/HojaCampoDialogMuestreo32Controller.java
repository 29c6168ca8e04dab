/*
 * Drives two popups for the sampling screens. The confirm/cancel pair commits or reverts a change
 * of sampling type and calculation system in `HojaCampoMuestreoController`. The add pair creates
 * or edits one type-32 sample row. Which `init` overload runs decides the mode: a new row with the
 * covered flag preset, or edit mode with the row's values loaded. On accept, the row goes into
 * `MainApp.oListFresonRestoAdversid` and a matching `Muestra3232` into `MainApp.tasacionHC`. The
 * parent's `cubiertoFinal` check is then synced from the first stored sample.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.generico.model.FresonRestoAdversid;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Muestra3232;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;

public class HojaCampoDialogMuestreo32Controller implements Initializable {

	private MainApp mainApp;
	
	private HojaCampoMuestreoController hojaCampoMuestreoController;
	private HojaCampoMuestreo32Controller hojaCampoMuestreo32Controller;

	/**
	 * Row being filled by the add popup: a fresh object for a new sample, or the caller's own
	 * table row in edit mode.
	 */
	FresonRestoAdversid objFresonRestoAdversid;
	/**
	 * Static, so shared by every dialog instance, but `aceptarPopupAnadir` recomputes it from the
	 * list size before each use.
	 */
	private static int contMuestra = 0;
	
	/**
	 * True only after the editing `init` overload, which routes `aceptarPopupAnadir` to the edit
	 * branch.
	 */
	private boolean controlEdicion = false;
	
	@FXML private Label lblMuestreoNumero;

	@FXML private JFXTextField cajaFrutosTotales;
	@FXML private JFXTextField cajaFrutosRecolectables;
	@FXML private JFXTextField cajaFrutosDeformes;
	@FXML private JFXTextField cajaFrutosBotritis;
	@FXML private JFXTextField cajaFrutosOtros;

	@FXML private RadioButton cubiertoSi;
	@FXML private RadioButton cubiertoNo;

	/**
	 * The placeholder label lets `setVisible` calls succeed even when the loaded view injects no
	 * error label.
	 */
	@FXML private Label lblErrores = new Label();
	
	@FXML private Pane panelCubierto;


	public HojaCampoDialogMuestreo32Controller () {

	}

	/*
	 * Estamos obligados a implementar el método initialize cuando implementamos initializable
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		lblErrores.setVisible(false);
		// The fruit fields exist only in the add/edit view, so listeners and copy-paste setup are
		// skipped for the confirm view.
		if (cajaFrutosTotales != null) {
			
			loadListeners();
			ClaseObjetoUtils.camposCopiarPegar(this);
		}
	}

	/**
	 * Sets up the controller for the confirm/cancel popup, which needs only the main sampling
	 * controller.
	 */
	public void init(HojaCampoMuestreoController hojaCampoMuestreoController) {

		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
		objFresonRestoAdversid = new FresonRestoAdversid();
		
	}

	/**
	 * Add mode: the radio buttons start from the parent's current `cubiertoFinal` state.
	 */
	public void init(HojaCampoMuestreo32Controller hojaCampoMuestreo32Controller, HojaCampoMuestreoController hojaCampoMuestreoController) {

		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
		this.hojaCampoMuestreo32Controller = hojaCampoMuestreo32Controller;
		objFresonRestoAdversid = new FresonRestoAdversid();
		cubiertoSi.setSelected(this.hojaCampoMuestreo32Controller.cubiertoFinal.isSelected());
		cubiertoNo.setSelected(!this.hojaCampoMuestreo32Controller.cubiertoFinal.isSelected());
	}

	/**
	 * Edit mode: the five fields show the row's current values. The covered panel is hidden
	 * because the row keeps the covered flag of the first stored sample.
	 */
	public void init(HojaCampoMuestreoController hojaCampoMuestreoController, FresonRestoAdversid objFresonRestoAdversid) {

		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
		this.objFresonRestoAdversid = objFresonRestoAdversid;
		
		controlEdicion = true;

		cajaFrutosTotales.setText(this.objFresonRestoAdversid.getFrutosTotales());
		cajaFrutosRecolectables.setText(this.objFresonRestoAdversid.getFrutosRecolectables());
		cajaFrutosDeformes.setText(this.objFresonRestoAdversid.getFrutosDeformes());
		cajaFrutosBotritis.setText(this.objFresonRestoAdversid.getFrutosBotritis());
		cajaFrutosOtros.setText(this.objFresonRestoAdversid.getFrutosOtros());

		panelCubierto.setVisible(false);
	}

	public HojaCampoMuestreo32Controller getHojaCampoMuestreo32Controller() {
		return hojaCampoMuestreo32Controller;
	}

	public void setHojaCampoMuestreo32Controller(
			HojaCampoMuestreo32Controller hojaCampoMuestreo32Controller) {
		this.hojaCampoMuestreo32Controller = hojaCampoMuestreo32Controller;
	}

	public HojaCampoMuestreoController getControllerHojaCampoDialogMuestreo() {
		return hojaCampoMuestreoController;
	}
	public void setControllerHojaCampoDialogMuestreo(HojaCampoMuestreoController hojaCampoMuestreoController) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
	}


	@FXML
	public void cerrarPopupConfirmar () {
		// The cancel flag stays set while both combos are put back to their previous values, and
		// is cleared only after the popup hides.
		hojaCampoMuestreoController.setCancelarPulsado(true);
		hojaCampoMuestreoController.setAceptarPulsado(false);

		hojaCampoMuestreoController.Muestreos.valueProperty().setValue(hojaCampoMuestreoController.valorAnt);
		hojaCampoMuestreoController.SistemasCalculo.valueProperty().setValue(MainApp.comboCalculoSeleccionado);
		hojaCampoMuestreoController.hidePopup();
		hojaCampoMuestreoController.setCancelarPulsado(false);
	}

	@FXML
	public void aceptarPopupConfirmar () {
		hojaCampoMuestreoController.setAceptarPulsado(true);
		//Se guarda el tipo de Muestreo seleccionado
		MainApp.tasacionHC.getPeritacion().setTipoMuestreo(Integer.parseInt(hojaCampoMuestreoController.Muestreos.valueProperty().getValue().split("-")[0].toString()));
		if(hojaCampoMuestreoController.isComboMuestreoCambiado()){
			hojaCampoMuestreoController.cargarComboSistemaCalculo();
		}
		// The view path comes from `LISTADO_SISTEMA_CALCULO`, keyed by the two codes joined. For
		// example, combo values "5-abc" and "1-def" give the key "51".
		hojaCampoMuestreoController.cargarVista(hojaCampoMuestreoController.getPanelCentralMuestreos(), "/agro/tasclient/muestreo/" + ConstantesMuestreos.LISTADO_SISTEMA_CALCULO.get(hojaCampoMuestreoController.Muestreos.getValue().split("-")[0] + hojaCampoMuestreoController.SistemasCalculo.valueProperty().getValue().split("-")[0]));
		// Remembering the accepted value lets a later cancel restore this choice instead of the
		// older one.
		hojaCampoMuestreoController.valorAnt = hojaCampoMuestreoController.Muestreos.valueProperty().getValue();
		MainApp.tasacionHC.getPeritacion().setTipoCalculo(Integer.parseInt(hojaCampoMuestreoController.SistemasCalculo.getValue().split("-")[0].toString()));
		MainApp.comboCalculoSeleccionado = hojaCampoMuestreoController.SistemasCalculo.valueProperty().getValue();
		hojaCampoMuestreoController.hidePopup();
		hojaCampoMuestreoController.setAceptarPulsado(false);
	}

	public MainApp getMainApp() {
		return mainApp;
	}
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	@FXML
	public void cerrarPopupAnadir () {
		hojaCampoMuestreo32Controller.hidePopupCancelar();
	}

	@SuppressWarnings("static-access")
	@FXML
	public void aceptarPopupAnadir () {
		if(controlEdicion) {
			
			// Read before the stored sample is removed; this requires at least one stored sample.
			String cubierto = ((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(0)).getCubierto();
			String muestreo = objFresonRestoAdversid.getMuestreo();

			// The stored sample whose number matches the edited row is removed, wherever it sits
			// in the list.
			MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().removeIf(m -> ((Muestra3232) m).getMuestra() == Integer.parseInt(muestreo));
			// The row is removed and later re-added, so in both lists the edited sample moves to
			// the end.
			MainApp.oListFresonRestoAdversid.remove(objFresonRestoAdversid);
			
			// Each empty field is stored as "0" so the `BigDecimal` parsing below never sees an
			// empty string.
			if(cajaFrutosTotales.getText().equals("")) {
				objFresonRestoAdversid.setFrutosTotales("0");
			} else {
				objFresonRestoAdversid.setFrutosTotales("" + cajaFrutosTotales.getText());
			}
			
			if(cajaFrutosRecolectables.getText().equals("")) {
				objFresonRestoAdversid.setFrutosRecolectables("0");
			} else {
				objFresonRestoAdversid.setFrutosRecolectables("" + cajaFrutosRecolectables.getText());
			}
			
			if(cajaFrutosDeformes.getText().equals("")) {
				objFresonRestoAdversid.setFrutosDeformes("0");
			} else {
				objFresonRestoAdversid.setFrutosDeformes("" + cajaFrutosDeformes.getText());
			}
			
			if(cajaFrutosBotritis.getText().equals("")) {
				objFresonRestoAdversid.setFrutosBotritis("0");
			} else {
				objFresonRestoAdversid.setFrutosBotritis("" + cajaFrutosBotritis.getText());
			}
			
			if(cajaFrutosOtros.getText().equals("")) {
				objFresonRestoAdversid.setFrutosOtros("0");
			} else {
				objFresonRestoAdversid.setFrutosOtros("" + cajaFrutosOtros.getText());
			}
			
			// The edited sample keeps its number: editing 2 of rows 1, 2, 3 leaves the order 1, 3,
			// 2.
			objFresonRestoAdversid.setMuestreo("" + muestreo);
			objFresonRestoAdversid.setCubierto(cubierto);
			
			MainApp.oListFresonRestoAdversid.add(objFresonRestoAdversid);
			
			hojaCampoMuestreo32Controller.hidePopup();
			hojaCampoMuestreo32Controller.anadirMuestreo();
			
		} else {
			
			// Same empty-to-"0" defaults as the edit branch.
			if(cajaFrutosTotales.getText().equals("")) {
				objFresonRestoAdversid.setFrutosTotales("0");
			} else {
				objFresonRestoAdversid.setFrutosTotales("" + cajaFrutosTotales.getText());
			}
			
			if(cajaFrutosRecolectables.getText().equals("")) {
				objFresonRestoAdversid.setFrutosRecolectables("0");
			} else {
				objFresonRestoAdversid.setFrutosRecolectables("" + cajaFrutosRecolectables.getText());
			}
			
			if(cajaFrutosDeformes.getText().equals("")) {
				objFresonRestoAdversid.setFrutosDeformes("0");
			} else {
				objFresonRestoAdversid.setFrutosDeformes("" + cajaFrutosDeformes.getText());
			}
			
			if(cajaFrutosBotritis.getText().equals("")) {
				objFresonRestoAdversid.setFrutosBotritis("0");
			} else {
				objFresonRestoAdversid.setFrutosBotritis("" + cajaFrutosBotritis.getText());
			}
			
			if(cajaFrutosOtros.getText().equals("")) {
				objFresonRestoAdversid.setFrutosOtros("0");
			} else {
				objFresonRestoAdversid.setFrutosOtros("" + cajaFrutosOtros.getText());
			}
			
			// Only the first sample lets the user choose the covered flag; later samples inherit
			// it.
			if(MainApp.oListFresonRestoAdversid.size() == 0) {

				contMuestra = 1;

				if(cubiertoSi.isSelected()) {
					
					objFresonRestoAdversid.setMuestreo("" + contMuestra);
					objFresonRestoAdversid.setCubierto("S");

					MainApp.oListFresonRestoAdversid.add(objFresonRestoAdversid);
					hojaCampoMuestreo32Controller.hidePopup();
					hojaCampoMuestreo32Controller.anadirMuestreo();

				} else if(cubiertoNo.isSelected()) {

					objFresonRestoAdversid.setMuestreo("" + contMuestra);
					objFresonRestoAdversid.setCubierto("N");

					MainApp.oListFresonRestoAdversid.add(objFresonRestoAdversid);
					hojaCampoMuestreo32Controller.hidePopup();
					hojaCampoMuestreo32Controller.anadirMuestreo();

				} else {
					// With neither radio button chosen, the error label is shown and the row is
					// not added to the table.
					lblErrores.setVisible(true);
				}

			} else {

				// Numbers continue from the list size: with three rows the new sample gets 4.
				contMuestra = MainApp.oListFresonRestoAdversid.size() + 1;
				objFresonRestoAdversid.setMuestreo("" + contMuestra);
				// Copied from the first row, so all rows share one covered flag.
				objFresonRestoAdversid.setCubierto(MainApp.oListFresonRestoAdversid.get(0).getCubierto());
				lblErrores.setVisible(false);
				MainApp.oListFresonRestoAdversid.add(objFresonRestoAdversid);
				hojaCampoMuestreo32Controller.hidePopup();
				hojaCampoMuestreo32Controller.anadirMuestreo();

			}
		}

		// Runs for both branches, after `anadirMuestreo`, turning the row's strings into
		// `BigDecimal` values.
		Muestra3232 muestra = new Muestra3232();
		muestra.setMuestra(Integer.parseInt(objFresonRestoAdversid.getMuestreo()));
		muestra.setFrutosTotales( new BigDecimal(objFresonRestoAdversid.getFrutosTotales()));
		muestra.setFrutosRecolectables( new BigDecimal(objFresonRestoAdversid.getFrutosRecolectables()));
		muestra.setDeformes( new BigDecimal(objFresonRestoAdversid.getFrutosDeformes()));
		muestra.setBotritis( new BigDecimal(objFresonRestoAdversid.getFrutosBotritis()));
		muestra.setOtros( new BigDecimal(objFresonRestoAdversid.getFrutosOtros()));
		// The stored flag follows the parent's `cubiertoFinal` at this point, not the radio
		// buttons.
		muestra.setCubierto(hojaCampoMuestreo32Controller.cubiertoFinal.isSelected() ? "S" : "N");
		
		// The sample is stored only when both the samples container and its list exist.
		if(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras() != null && MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra() != null)
			MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().add(muestra);
		
		// The parent check mirrors the first stored sample: ticked only for "S"; an empty list or
		// a null flag unticks it.
		if(MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra() != null &&
				MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().size() > 0 &&
				((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(0)).getCubierto() != null &&
				((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(0)).getCubierto().equals("S"))
			hojaCampoMuestreo32Controller.cubiertoFinal.setSelected(true);
		else
			hojaCampoMuestreo32Controller.cubiertoFinal.setSelected(false);
	}
	
	@FXML
	private void numericValidation(KeyEvent event) {
		ValidacionPeritoUtils.numericValidation(event);
	}
	
	private void loadListeners() {
		// Each fruit field has its typed keys checked by `decimalValidationAndLengthAndDec` with
		// arguments 9 and 2.
		cajaFrutosTotales.setOnKeyTyped(event -> {ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);});
		cajaFrutosRecolectables.setOnKeyTyped(event -> {ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);});
		cajaFrutosDeformes.setOnKeyTyped(event -> {ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);});
		cajaFrutosBotritis.setOnKeyTyped(event -> {ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);});
		cajaFrutosOtros.setOnKeyTyped(event -> {ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event, 9, 2);});
	}

}
