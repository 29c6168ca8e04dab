package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;
import agro.tasclient.utils.ValidacionesUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Dialog editing the previous definitive values of the 43-43 sampling: PRE, PRF and the quantity
 * and quality damage percentage per risk. PRE and PRF reach getDefinitivaAnterior() when their
 * field is left, the damages only through aceptar.
 */
public class HojaCampoDialogMuestreo4343DefinitivaAnteriorController implements Initializable {

	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4343DefinitivaAnteriorController.class);
	
	/** Path del archivo fxml de riesgo */
    private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_DefinitivaAnterior_Riesgo.fxml";
    
    /** AnchorPane */
    @FXML
    private AnchorPane anchorPaneRaiz, anchorPaneContenedor;

    /** Botones */
    @FXML
    private Button buttonAceptar, buttonCerrar;
    
    /** Image View */
    @FXML
    private ImageView imageViewCerrar;

    /** Cajas de texto */
    @FXML
    private JFXTextField textFieldPRE, textFieldPRF;

    /** Labels */
    @FXML
    private Label labelTitulo, labelPRE, labelPRF;
    
    /** Scroll pane riesgos */
    @FXML
    private ScrollPane scrollPaneDefinitivaAnterior;

    /** Pane */
    @FXML
    private VBox vBoxDefinitivaAnterior = new VBox();

    /** Listado de controladores*/
    private List<HojaCampoDefinitivaAnteriorRiesgoController> listadoControladoresRiesgos = null;
    
    /* (non-Javadoc)
     * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
     */
    @Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Values and risk rows are filled before the listeners are attached. All of it runs at
		// FXML load, so MainApp.tasacionHC must already hold the posterior definitive summary.
		cargarValoresComunes();
		cargarRiesgos();
		loadListeners();
	}
    
    /**
     * Método que carga los valores comunes.
     */
	public void cargarValoresComunes(){
		textFieldPRE.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getPRE()));
		textFieldPRF.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getPRF()));
	}

	/**
	 * Método que carga el área de riesgos.
	 */
	public void cargarRiesgos(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		scrollPaneDefinitivaAnterior.setFitToWidth(true);
		// Carga los riesgos de tasar
		HojaCampoDefinitivaAnteriorRiesgoController hojaCampoDefinitivaAnteriorRiesgoController = null;
		try {
			List<RiesgoTasar> listaRiesgos = ValidacionesUtils.getRiesgoTasar();
			if(Utils.collectionNullCheck(listaRiesgos)){
				// Stays null when the risk list fails the check, and
				// guardarValoresRiesgosDefinitivaAnterior tests for that.
				listadoControladoresRiesgos = new ArrayList<HojaCampoDefinitivaAnteriorRiesgoController>();
				for(int i = 0; i < listaRiesgos.size(); i++){
					// A separator goes before every row but the first.
					if(listaRiesgos.size() > 1 && i > 0){
						vBoxDefinitivaAnterior.getChildren().add(new Separator());
					}
					hojaCampoDefinitivaAnteriorRiesgoController = new HojaCampoDefinitivaAnteriorRiesgoController();
					FXMLLoader loaderRiesgo = new FXMLLoader();
					loaderRiesgo.setLocation(MainApp.class.getResource(RIESGO));
					vBoxDefinitivaAnterior.getChildren().add(loaderRiesgo.load());
					hojaCampoDefinitivaAnteriorRiesgoController = loaderRiesgo.getController();
					hojaCampoDefinitivaAnteriorRiesgoController.setLabelRiesgo(listaRiesgos.get(i).getCodigo().concat("-").concat(listaRiesgos.get(i).getDescriptivo()));
					// Risk i is filled from getRiesgoDefinitivaAnterior().get(i), so both lists
					// must share order and that list must be at least as long.
					setearValoresRiesgoDefinitivaAnterior(hojaCampoDefinitivaAnteriorRiesgoController, i);
					// Position i in this list matches risk i, which is how saving writes each row
					// back to the same index.
					listadoControladoresRiesgos.add(hojaCampoDefinitivaAnteriorRiesgoController);
				}
			}
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Metodo que setea los valores de definitva anterior.
	 *
	 * @param hojaCampoDefinitivaAnteriorRiesgoController the hoja campo definitiva anterior riesgo controller
	 * @param pos the pos
	 */
	private void setearValoresRiesgoDefinitivaAnterior(HojaCampoDefinitivaAnteriorRiesgoController hojaCampoDefinitivaAnteriorRiesgoController,int pos){
		// Percentages are rounded to two decimals before being formatted into the fields, so 7.456
		// becomes 7.46.
		hojaCampoDefinitivaAnteriorRiesgoController.getTextFieldPorcentajeDanoCantidad().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getRiesgoDefinitivaAnterior().get(pos).getDanioCantidad().doubleValue(), 2), false).trim());
		hojaCampoDefinitivaAnteriorRiesgoController.getTextFieldPorcentajeDanoCalidad().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getRiesgoDefinitivaAnterior().get(pos).getDanioCalidad().doubleValue(), 2), false).trim());	
	}
	
	/**
	 * Metodo que guarda los valores comunes.
	 */
	private void guardarComunesDefinitivaAnterior(){
		// Blank text is stored as 0; otherwise every "." is removed before parsing, so "1.234.567"
		// is saved as 1234567.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().setPRE(StringUtils.isBlank(textFieldPRE.getText()) ? 0 : Integer.parseInt(textFieldPRE.getText().replace(".", "")));
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().setPRF(StringUtils.isBlank(textFieldPRF.getText()) ? 0 : Integer.parseInt(textFieldPRF.getText().replace(".", "")));

	}
	
	/**
	 * Metodo que guarda los valores de los riesgos.
	 */
	private void guardarValoresRiesgosDefinitivaAnterior(){
		if((listadoControladoresRiesgos != null) && !listadoControladoresRiesgos.isEmpty()){
			for(int i = 0; i < listadoControladoresRiesgos.size(); i++){
				// Blank percentage fields are saved as zero; others go through
				// Utils.stringToBigDecimal.
				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getRiesgoDefinitivaAnterior().get(i).setDanioCantidad(StringUtils.isBlank(listadoControladoresRiesgos.get(i).getTextFieldPorcentajeDanoCantidad().getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(listadoControladoresRiesgos.get(i).getTextFieldPorcentajeDanoCantidad().getText()));
				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getRiesgoDefinitivaAnterior().get(i).setDanioCalidad(StringUtils.isBlank(listadoControladoresRiesgos.get(i).getTextFieldPorcentajeDanoCalidad().getText()) ? new BigDecimal(0) : Utils.stringToBigDecimal(listadoControladoresRiesgos.get(i).getTextFieldPorcentajeDanoCalidad().getText()));
			}
		}
	}
	
	/**
	 * Botón Aceptar. Guarda los valores introducidos por el técnico en el muestreo de la definitivaAnterior del muestreo 43-43.
	 *
	 * @param event the event
	 */
	@FXML
	private void aceptar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		guardarComunesDefinitivaAnterior();
		guardarValoresRiesgosDefinitivaAnterior();
		// Saving happens before closing; cerrar on its own leaves getDefinitivaAnterior()
		// unchanged.
		cerrar(event);
	}

	/**
	 * Botón Cerrar.
	 *
	 * @param event the event
	 */
	@FXML
	private void cerrar(ActionEvent event){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");
		PopupUtils.closeStage(event);
	}
	
	/**
	 * Carga los listeners.
	 */
	private void loadListeners(){
		// Each typed key goes through numericValidationAndLength with 7 as the length argument.
		textFieldPRE.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 7)));
		textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				// Runs only when the field loses focus. Blank becomes "0", the digits are stored
				// without dots, then the field is rewritten in formatted form, so "1.234" is
				// stored as 1234.
				if(!newValue){
					// Si el campo es nulo se le pone a cero.
					if(StringUtils.isBlank(textFieldPRE.getText())){
						textFieldPRE.setText("0");
					}
					// Guardamos el valor del campo sin separadores de miles
					MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().setPRE(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
					// Seteamos el valor formateado
					textFieldPRE.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getPRE()));
				}
			}
		});
		textFieldPRF.setOnKeyTyped(event -> Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(event, 7)));
		textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {
				// Same rules as PRE: only on focus loss, blank becomes "0" and dots are removed
				// before parsing.
				if(!newValue){
					// Si el campo es nulo se le pone a cero.
					if(StringUtils.isBlank(textFieldPRF.getText())){
						textFieldPRF.setText("0");
					}
					// Guardamos el valor del campo sin separadores de miles
					MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().setPRF(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
					// Seteamos el valor formateado
					textFieldPRF.setText(FormatUtils.integerToStringFormatted(MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getPRF()));
				}
			}
		});
	}
}
