/*
 * Shows a dialog listing, for each risk being appraised, the damage and lost kilos recorded in the
 * summary of the definitive single vineyard sampling. On initialization, cargarRiesgos rebuilds
 * that summary's damage-per-risk list in the order of the risks to appraise. It also adds one row
 * view per risk to the VBox and fills in the row's labels. The shared state is MainApp.tasacionHC,
 * which this controller both reads and rewrites. The close handler only closes the enclosing
 * stage.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4242DKPController implements Initializable {
	 private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4242DKPController.class);
	 
	 @FXML
	 private ImageView         			imageViewCerrar;
	 @FXML
	 private Label           			labelTitulo;
	 @FXML
	 private Label           			labelRiesgo;
	 @FXML
	 private Label           			labelDano;
	 @FXML
	 private Label           			labelKilosPerdidos;	 
	 @FXML
	 private Button                     buttonCerrar1;
	 @FXML
	 private Button                     buttonCerrar2;
	 
	 @FXML
	 private VBox                		vBoxDanosKilosPerdidos		  = new VBox();
	 
	 //PATH
	 private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_DanosKilosPerdidos42-42_Riesgo.fxml";
	 
	 @Override
	 public void initialize(URL url, ResourceBundle rb) {		 
		 Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		 cargarRiesgos();
	 }
	 
	 /**
	  * Rewrites the stored damage list so that index i matches risk i, then renders one row per
	  * risk.
	  */
	 public void cargarRiesgos(){
		 Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		 try{
			// Indexes the existing entries by risk code so they survive the clear below. If two
			// entries share a code, the later one wins.
			Map<String, DanioPorRiesgo> danioPorRiesgoHashMap = new HashMap<String, DanioPorRiesgo>();
			List<DanioPorRiesgo> danios = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo();
			for (DanioPorRiesgo danioPorRiesgo : danios) {
				danioPorRiesgoHashMap.put(danioPorRiesgo.getRiesgo(), danioPorRiesgo);
			}
			List<RiesgoTasar> riesgos = ValidacionesUtils.getRiesgoTasar();
			// Only when Utils.collectionNullCheck accepts the risk list is the stored list
			// rewritten. Otherwise it stays as it was and no rows are shown.
			if(Utils.collectionNullCheck(riesgos)){
				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().clear();
				// The condition i <= 3 caps the loop at four risks (indices 0 to 3). Stored
				// entries for risks outside those four are not re-added after the clear, so they
				// are lost.
				for (int i = 0; i < riesgos.size() && i <= 3; i++) {
					if (danioPorRiesgoHashMap.get(riesgos.get(i).getCodigo()) != null) {
						MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(danioPorRiesgoHashMap.get(riesgos.get(i).getCodigo()));
					} else {
						// A risk with no recorded entry gets a zeroed one, so the get(i) reads
						// below always find an entry at index i.
						DanioPorRiesgo danioPorRiesgoAux = new DanioPorRiesgo();
						danioPorRiesgoAux.setDanio(new BigDecimal(0));
						danioPorRiesgoAux.setKilosPerdidos(new Integer(0));
						danioPorRiesgoAux.setRiesgo(riesgos.get(i).getCodigo());
						MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().add(danioPorRiesgoAux);
					}

					HojaCampoDKPRiesgo4242Controller hojaCampoDKPRiesgoController = new HojaCampoDKPRiesgo4242Controller();

					FXMLLoader loader = new FXMLLoader();
					loader.setLocation(MainApp.class.getResource(RIESGO));
					vBoxDanosKilosPerdidos.getChildren().add(loader.load());

					HojaCampoDKPRiesgo4242Controller controller = loader.getController();
					// The label joins code and description with a hyphen, so code "A" with
					// description "B" shows "A-B".
					controller.setRiesgo(riesgos.get(i).getCodigo().concat("-").concat(riesgos.get(i).getDescriptivo()));

					// Reads back the entry just added at index i, relying on the list having been
					// cleared first. The damage is rounded to two decimals before it is formatted.
					double danos = Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(i).getDanio().doubleValue(), 2);
					String danosString = FormatUtils.doubleToLocalCurrencyStringFormatted(danos, false);
					controller.setDanos(danosString.trim());

					Integer kilosPerdidos = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(i).getKilosPerdidos();
					String kilosPerdidosString = FormatUtils.integerToStringFormatted(kilosPerdidos);
					controller.setKilosPerdidos(kilosPerdidosString);
				}
			}
		 } catch(IOException ex){
			 // If a row view fails to load, the loop stops, but the rows and list entries already
			 // added are kept.
			 LOGGER.error(ex.getMessage(), ex);
		 }
	 }
	 
	 /**
	 *	Método que cierra la ventana
	 */
	@FXML
	 void cerrar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	 }
}
