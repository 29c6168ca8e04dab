/*
 * Handles the confirmation popup for deleting one sample row from the type-32 sampling table.
 * `init` must run first, because the accept handler casts `selectedRecord` and calls back into the
 * `HojaCampoMuestreo32Controller` stored there. On accept, the matching sample is removed from
 * `MainApp.tasacionHC`. The remaining samples are renumbered, and the shared
 * `MainApp.oListFresonRestoAdversid` is rebuilt from them. The parent is then told to recalculate
 * and close the popup.
 */
package agro.tasclient.muestreo.generico.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.generico.model.FresonRestoAdversid;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Muestra3232;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;

public class HojaCampoDialogMuestreo32ConfirmarController implements Initializable {

	private MainApp mainApp;

	private HojaCampoMuestreoController hojaCampoMuestreoController;
	private HojaCampoMuestreo32Controller hojaCampoMuestreo32Controller;

	/**
	 * Must be a `FresonRestoAdversid` row whose `getMuestreo()` holds a number, since
	 * `aceptarEliminarMuestra` casts and parses it.
	 */
	Object selectedRecord;
	ObservableList<?> lista;
	int selectdIndex;

	public HojaCampoDialogMuestreo32ConfirmarController () {

	}

	/*
	 * Estamos obligados a implementar el método initialize cuando implementamos initializable
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

	}

	/**
	 * The stored sample to delete is found by the number of selectedRecord, since selectdIndex is
	 * the row's position in the table, which need not match the tasación's sample list.
	 */
	public void init(HojaCampoMuestreoController hojaCampoMuestreoController, HojaCampoMuestreo32Controller hojaCampoMuestreo32Controller, Object selectedRecord, ObservableList<?> lista, int selectdIndex) {
		this.hojaCampoMuestreoController = hojaCampoMuestreoController;
		this.hojaCampoMuestreo32Controller = hojaCampoMuestreo32Controller;
		this.selectedRecord = selectedRecord;
		this.lista = lista;
		this.selectdIndex = selectdIndex;
	}

	public MainApp getMainApp() {
		return mainApp;
	}
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}


	@FXML
	public void aceptarEliminarMuestra () {

		FresonRestoAdversid objFresonRestoAdversid;
		// The table list is emptied first because the loop below refills it entirely from the
		// stored samples, so rows and samples end up in the same order.
		MainApp.oListFresonRestoAdversid.clear();

		// `removeIf` drops every stored sample carrying the selected row's number. A non-numeric
		// muestreo string throws `NumberFormatException` here, before anything is removed.
		MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().removeIf(m -> ((Muestra3232) m).getMuestra() == Integer.parseInt(((FresonRestoAdversid) selectedRecord).getMuestreo()));
		Muestra3232 muestra;

		// Survivors are renumbered by position: deleting sample 2 of 1, 2, 3 leaves 1 and 3, which
		// become 1 and 2.
		for(int i=0; i<MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().size(); i++) {

			muestra = ((Muestra3232)MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i));
			muestra.setMuestra(i + 1);

			// Each row copies the sample's values as strings through `""+`, after renumbering, so
			// its muestreo matches the new number.
			objFresonRestoAdversid = new FresonRestoAdversid();
			objFresonRestoAdversid.setMuestreo(""+((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getMuestra());
			objFresonRestoAdversid.setFrutosTotales(""+((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getFrutosTotales());
			objFresonRestoAdversid.setFrutosRecolectables(""+((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getFrutosRecolectables());
			objFresonRestoAdversid.setFrutosDeformes(""+((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getDeformes());
			objFresonRestoAdversid.setFrutosBotritis(""+((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getBotritis());
			objFresonRestoAdversid.setFrutosOtros(""+((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getOtros());
			objFresonRestoAdversid.setCubierto(((Muestra3232) MainApp.tasacionHC.getMuestreo().getMuestreoGenericaInmediata32().getMuestras().getMuestra().get(i)).getCubierto());
			MainApp.oListFresonRestoAdversid.add(objFresonRestoAdversid);
		}

		// The flag is set before `calculos` runs on the parent, and the popup is hidden only after
		// the recalculation.
		hojaCampoMuestreo32Controller.muestraEliminada = true;
		hojaCampoMuestreo32Controller.calculos();
		hojaCampoMuestreo32Controller.hidePopup();
	}

	@FXML
	public void cancelarEliminarMuestra () {
		// Cancelling only hides the popup; neither the stored samples nor the table list are
		// touched.
		hojaCampoMuestreo32Controller.hidePopup();
	}
}
