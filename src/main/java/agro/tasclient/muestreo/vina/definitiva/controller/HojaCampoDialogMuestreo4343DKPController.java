/*
 * Shows a read-only dialog listing, for each risk to assess, its damage and lost kilos from the
 * posterior definitive sampling summary. During initialize it adds one row per risk from
 * ValidacionesUtils.getRiesgoTasar(), each row loaded from the RIESGO FXML into
 * vBoxDanosKilosPerdidos. The only action is closing the stage.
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

import java.io.IOException;
import java.net.URL;
import java.util.List;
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

public class HojaCampoDialogMuestreo4343DKPController implements Initializable{

	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4343DKPController.class);
	
	/** Path del archivo fxml de riesgo */
    private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_DanosKilosPerdidos_Riesgo.fxml";
    
	/** Image View */
    @FXML
    private ImageView imageViewCerrar;

    /** Labels */
    @FXML
    private Label labelTitulo, labelRiesgo, labelDano, labelKilosPerdidos;

    /** Botón Cerrar */
    @FXML
    private Button buttonCerrar1,buttonCerrar2;
    
	/** Pane */
	 @FXML
	 private VBox vBoxDanosKilosPerdidos = new VBox();
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize"); 
		// Rows are built here, after FXML injection, so MainApp.tasacionHC must already hold the
		// posterior sampling summary when the dialog opens.
		cargarRiesgos();
	}
	
	
	/**
	 * Método que carga el área de riesgos.
	 */
	public void cargarRiesgos(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		HojaCampoDKPRiesgoController hojaCampoDKPRiesgoController = null;
		// Carga los riesgos de tasar
		try {
			List<RiesgoTasar> listaRiesgos = ValidacionesUtils.getRiesgoTasar();
			if(Utils.collectionNullCheck(listaRiesgos)){
				// Row i pairs risk i with entry i of getDanioPorRiesgo. Both lists must share
				// order, and the damage list needs at least as many entries as there are risks.
				for(int i = 0; i < listaRiesgos.size(); i++){
					hojaCampoDKPRiesgoController = new HojaCampoDKPRiesgoController();
					FXMLLoader loaderRiesgo = new FXMLLoader();
					loaderRiesgo.setLocation(MainApp.class.getResource(RIESGO));
					vBoxDanosKilosPerdidos.getChildren().add(loaderRiesgo.load());
					hojaCampoDKPRiesgoController = loaderRiesgo.getController();
					// The label reads code, hyphen, description; a risk with code A and
					// description B shows "A-B".
					hojaCampoDKPRiesgoController.setRiesgo(listaRiesgos.get(i).getCodigo().concat("-").concat(listaRiesgos.get(i).getDescriptivo()));
					// Damage is rounded to two decimals with Calculos.redondear, then formatted
					// and trimmed, while lost kilos use integer formatting.
					hojaCampoDKPRiesgoController.setDanos(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(i).getDanio().doubleValue(), 2), false).trim());
					hojaCampoDKPRiesgoController.setKilosPerdidos(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(i).getKilosPerdidos()));
				}
			}
		} catch (IOException e) {
			// An IOException stops the loop; rows already added stay on screen.
			LOGGER.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Botón Cerrar.
	 *
	 * @param event the event
	 */
	@FXML
	void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}
}
