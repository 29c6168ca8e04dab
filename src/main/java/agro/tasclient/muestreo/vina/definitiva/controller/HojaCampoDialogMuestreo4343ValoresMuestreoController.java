/*
 * Drives a dialog that shows the sampling values of the stratum held in the shared
 * MainApp.tasacionHC object and lets the user delete or edit single samples. init stores the
 * calling controller and the app, embeds the risk sub-view into vBoxRacimosPerdidos through
 * cargarRiesgos, and starts with the edit buttons hidden. Deleting reads the 1-based sample number
 * from labelMuestreoSeleccionado, removes that sample from the stratum and calls
 * recargarTablaMuestras, which recomputes totals and averages into the stratum and hands the
 * stratum back to the embedded risk controller. Closing asks the calling screen to recompute and
 * reload its sample table before the stage is closed.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgoTotal;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4343ValoresMuestreoController implements Initializable {
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4343ValoresMuestreoController.class);

	/**
	 * FXML of the sample editing dialog opened by modificar.
	 */
	private final String MUESTREO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo43-43_Muestreo.fxml";
	
	/**
	 * FXML of the risk sub-view that cargarRiesgos loads into vBoxRacimosPerdidos.
	 */
	private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_ValoresMuestreo_Riesgo.fxml";

	@FXML
	private Button buttonCerrar, buttonEliminar, buttonModificar, buttonAceptar;
	
	@FXML
	private ImageView imageViewCerrar;
	
	@FXML
	private Label labelTitulo, labelCabeceraTotal, labelNumeroRacimosCarga, labelTotalNumeroRacimosCarga, labelRacimosPerdidos, labelMuestreoSeleccionado;
	
	@FXML
	private VBox vBoxRacimosPerdidos = new VBox();
	
	private MainApp mainApp;
	
	/**
	 * Controller of the embedded risk sub-view; it stays null when the sub-view was not built or
	 * failed to load, and is cleared again on closing.
	 */
	private HojaCampoValoresMuestreoRiesgoController hojaCampoRiesgoController = null;
	
	/**
	 * Screen that opened this dialog; cerrar and aceptar both call it, so init must have set it
	 * first.
	 */
	private HojaCampoMuestreo4343Controller controladorOrigen = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}

	/**
	 * Sets the references, builds the risk section and leaves the delete and modify buttons hidden
	 * until something makes them visible.
	 */
	public void init(HojaCampoMuestreo4343Controller controladorOrigen, MainApp mainApp){
		this.controladorOrigen = controladorOrigen;
		this.mainApp = mainApp;
		cargarRiesgos();
		botonesEdicionManual(false);
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void cargarRiesgos(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		try {
			// The risk sub-view is built only when Utils.collectionNullCheck accepts the stratum's
			// sample list.
			if ( Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra()) ){
				hojaCampoRiesgoController = new HojaCampoValoresMuestreoRiesgoController();
				FXMLLoader loader = new FXMLLoader();
	            loader.setLocation(MainApp.class.getResource(RIESGO));
	            // The controller created above is replaced by the one FXMLLoader builds during
	            // load, so it is read back only after load has run.
	            vBoxRacimosPerdidos.getChildren().add((Node) loader.load());			
				hojaCampoRiesgoController = loader.getController();
				hojaCampoRiesgoController.setControladorOrigen(this);
				hojaCampoRiesgoController.setEstrato(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato());
			}
		} catch (IOException e) {
			// On a load failure the dialog stays open without a risk section, and the controller
			// reference is cleared.
			LOGGER.error("Error al cargar " + RIESGO, e);
			hojaCampoRiesgoController = null;
		}
	}

	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		hojaCampoRiesgoController = null;
		// The caller recomputes first and then reloads its table, so the table shows the figures
		// left after any deletions here.
		controladorOrigen.realizacionCalculosDefinitivaPosterior();
		controladorOrigen.loadTablaMuestreo43();
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		// The caller's table is reloaded here and again inside cerrar, which also recomputes
		// before closing.
		hojaCampoRiesgoController = null;
		controladorOrigen.loadTablaMuestreo43();
		cerrar(event);
	}
	
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");
		// setMuestreoSeleccionado writes the label as "Muestreo seleccionado: N"; the text after
		// the colon is the 1-based sample number, so "Muestreo seleccionado: 3" removes list index
		// 2.
		int indice = Integer.parseInt(labelMuestreoSeleccionado.getText().split(":")[1].trim());
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().remove(indice - 1);
		recargarTablaMuestras();
	}
	
	
	/**
	 * Recomputes the stratum figures and then passes the stratum again so the risk sub-view
	 * redraws; it relies on cargarRiesgos having set hojaCampoRiesgoController.
	 */
	public void recargarTablaMuestras(){
		calculoMediasYTotales();
		hojaCampoRiesgoController.setEstrato(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato());
	}
	
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		// Opens the sample editor in a new stage with this controller as its origin, naming "init"
		// as the method to run on the new controller.
		PopupUtils.showPopUpGeneric(MUESTREO, new Stage(), mainApp, -1.0, -1.0, this,  new HojaCampoDialogMuestreo4343MuestreoController(), "", false, "Muestreo", null, "init");
	}
	
	/**
	 * Both buttons always get the same visibility; the argument passes through
	 * Utils.booleanNullCheck, so a null Boolean is accepted.
	 */
	public void botonesEdicionManual(Boolean visible){
		buttonEliminar.setVisible(Utils.booleanNullCheck(visible));
		buttonModificar.setVisible(Utils.booleanNullCheck(visible));
	}
	
	/**
	 * Toggles both buttons and returns their new visibility: both visible gives false; any other
	 * state, including only one visible, shows both and gives true.
	 */
	public Boolean botonesEdicionAutomatico(){
		if ( buttonEliminar.isVisible() && buttonModificar.isVisible() ){
			buttonEliminar.setVisible(false);
			buttonModificar.setVisible(false);
			return false;
		} else {
			buttonEliminar.setVisible(true);
			buttonModificar.setVisible(true);
			return true;
		}
	}
	
	public void setMuestreoSeleccionado(String numero){
		labelMuestreoSeleccionado.setText("Muestreo seleccionado: ".concat(numero));
	}
	
	/**
	 * Prunes each sample's risk entries against the risks to assess, sums bunches and lost bunches
	 * over all samples, rebuilds the stratum's per-risk totals list and stores the stratum's
	 * totals and averages.
	 */
	private void calculoMediasYTotales(){
		int tamanioListaMuestras = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size();
		int numeroRacimosCarga = 0;
		// One slot per position in a sample's risk list: position j of every sample is added to
		// slot j, and slot i is later paired with the i-th risk to assess.
		double racimosPerdidosRiesgo[] = {0,0,0,0};//4 RIESGOS
		List<RiesgoTasar> listaRiesgosTasar = ValidacionesUtils.getRiesgoTasar();
		
		// Quita de cada muestra los riesgos que ya no estan entre los riesgos a tasar
		if ( Utils.collectionNullCheck(listaRiesgosTasar) && (tamanioListaMuestras > 0 && Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(0).getRacimosPerdidosRiesgo())) ){
			for (int j = 0; j< MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size(); j++){	
				Muestra muestra = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(j);
				for (int x = 0; x< muestra.getRacimosPerdidosRiesgo().size(); x++){
					// Stays -1 unless some risk to assess has the code found before the first "-"
					// of the entry's riesgo text.
					int indice = -1;
					for (int y = 0; y<listaRiesgosTasar.size(); y++){
						if (listaRiesgosTasar.get(y).getCodigo().equals( muestra.getRacimosPerdidosRiesgo().get(x).getRiesgo().split("-")[0].trim() ) ){
							indice = x;
						}
					}
					if ( indice == -1 ) {
						muestra.getRacimosPerdidosRiesgo().remove(x);
						// After removal the next entry has slid into position x, so x is stepped
						// back to check it too.
						x--;
					}
				}
			}
		
		}
		
		for (int i = 0; i<tamanioListaMuestras; i++){
			numeroRacimosCarga = numeroRacimosCarga + MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getNumeroRacimos().intValue();
			if ( Utils.collectionNullCheck(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getRacimosPerdidosRiesgo()) ){
				for (int j = 0; j< MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getRacimosPerdidosRiesgo().size(); j++){					
					racimosPerdidosRiesgo[j] = racimosPerdidosRiesgo[j] + MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().get(i).getRacimosPerdidosRiesgo().get(j).getRacimosPerdidos().doubleValue();
				}						
			}
		}
		
		double totalMediaRacimosPerdidos = 0;
		// The list is rebuilt from scratch on each call, so removed samples or dropped risks leave
		// no stale totals behind.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().clear();
		if ( Utils.collectionNullCheck(listaRiesgosTasar)){
			for (int i = 0; i<listaRiesgosTasar.size(); i++){
				RacimosPerdidosRiesgoTotal racimosPerdidosRiesgoTotal = new RacimosPerdidosRiesgoTotal();
				racimosPerdidosRiesgoTotal.setRiesgo(listaRiesgosTasar.get(i).getCodigo() + "-" + listaRiesgosTasar.get(i).getDescriptivo());
				// Sum divided by the sample count at 2 decimals, HALF_UP: 7 lost bunches over 3
				// samples gives 2.33. With no samples the average is 0, which avoids dividing by
				// zero.
				racimosPerdidosRiesgoTotal.setRacimosPerdidosMedia(tamanioListaMuestras == 0 ? new BigDecimal(0) : new BigDecimal(racimosPerdidosRiesgo[i]).divide(new BigDecimal(tamanioListaMuestras), 2, RoundingMode.HALF_UP));
				racimosPerdidosRiesgoTotal.setRacimosPerdidosTotal(new BigDecimal(racimosPerdidosRiesgo[i]).setScale(2, RoundingMode.HALF_UP));
				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().add(racimosPerdidosRiesgoTotal);
				// The overall average adds the already rounded per-risk averages, for example 2.33
				// + 1.67 = 4.00.
				totalMediaRacimosPerdidos = totalMediaRacimosPerdidos + racimosPerdidosRiesgoTotal.getRacimosPerdidosMedia().doubleValue();		
			}
		}
		
		// All four slots are added whatever the number of risks to assess.
		double totalTotalRacimosPerdidos = racimosPerdidosRiesgo[0] + racimosPerdidosRiesgo[1] + racimosPerdidosRiesgo[2] + racimosPerdidosRiesgo[3]; 
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosTotal( new BigDecimal(totalTotalRacimosPerdidos).setScale(2, RoundingMode.HALF_UP) );
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosMedia( new BigDecimal(totalMediaRacimosPerdidos).setScale(2, RoundingMode.HALF_UP) );
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosTotal( numeroRacimosCarga );
		// The average is computed at 2 decimals and then cut to an int: 25 bunches over 4 samples
		// gives 6.25 and stores 6.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosMedia( tamanioListaMuestras == 0 ? 0 : new BigDecimal(numeroRacimosCarga).divide(new BigDecimal(tamanioListaMuestras), 2, RoundingMode.HALF_UP).intValue());
		
	}

	public HojaCampoMuestreo4343Controller getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(HojaCampoMuestreo4343Controller controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}

	public Label getLabelMuestreoSeleccionado() {
		return labelMuestreoSeleccionado;
	}

	public void setLabelMuestreoSeleccionado(Label labelMuestreoSeleccionado) {
		this.labelMuestreoSeleccionado = labelMuestreoSeleccionado;
	}
	
}
