/*
 * A JavaFX dialog controller that edits one sample of the definitive vineyard sampling. It reads
 * the sample number from a label on the calling controller and takes that sample from
 * MainApp.tasacionHC. It shows the sample's bunch count and its in-load, out-of-load and total
 * production, and embeds one loaded view per lost-bunches risk. init must run after FXML
 * injection, since the listeners, muestraSeleccionada and listaRiesgos are only set there. On
 * accept, the lost bunches are checked against the bunch count, the values are written back into
 * the same sample object, the caller reloads its table and the stage closes.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionPeritoUtils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgo;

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
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoDialogMuestreo4242MuestreoController implements Initializable {
	
	private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo4242MuestreoController.class);
	
	/* ruta del fxml que compone el riesgo */
	private final String RIESGO = "/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampo_Muestreo42-42_Riesgo.fxml";
	
    @FXML
    private ImageView imageViewCerrar;
    @FXML
    private Label labelTotalesMedia;
    @FXML
    private Label labelNumeroRacimosCarga;
    @FXML
    private Label labelProduccionCarga;
    @FXML
    private Label labelProduccionFueraCarga;
    @FXML
    private Label labelProduccionTotal;
    @FXML
    private Label labelRacimosPerdidos;
    @FXML
    private Label labelNumeroMuestras;
    
    @FXML
    private JFXTextField textFieldNumeroRacimosCarga;
    @FXML
    private JFXTextField textFieldProduccionCarga;
    @FXML
    private JFXTextField textFieldProduccionFueraCarga;
    @FXML
    private JFXTextField textFieldProduccionTotal;
    
    @FXML
    private Button buttonCerrar;
	@FXML
	private Button buttonSumarNumeroRacimosCarga;
	@FXML
	private Button buttonRestarNumeroRacimosCarga;
	@FXML
	private Button buttonSumarProduccionCarga;
	@FXML
	private Button buttonRestarProduccionCarga;
	@FXML
	private Button buttonSumarProduccionFueraCarga;
	@FXML
	private Button buttonRestarProduccionFueraCarga;
	@FXML
	private Button buttonAceptar;
   
		
	/**
	 * Risk views are appended as children of this box. When the FXML injects a node under this
	 * fx:id, that node replaces the default instance.
	 */
	@FXML
	private VBox vBoxRacimosPerdidos = new VBox();
		
	/**
	 * Calling controller. It supplies the label holding the selected sample number and is asked to
	 * reload its sample table after a successful accept.
	 */
	private HojaCampoDialogMuestreo4242ValoresMuestreoController controladorOrigen = null;
	
	/* lista de controladores de los riesgos de la muestra*/
	private List<HojaCampoMuestreoRiesgo4242Controller> listaRiesgos = null;
		
	/**
	 * Set by cargarDatosTotales to the object held inside MainApp.tasacionHC, so aceptar changes
	 * the shared model directly.
	 */
	private Muestra muestraSeleccionada = null;
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
	}
	
	/**
	 * método que ejecuta la primera vez que se lanza el diálogo
	 */
	public void init(HojaCampoDialogMuestreo4242ValoresMuestreoController controladorOrigen, String modo) {
		// The order matters: cargarDatosTotales needs controladorOrigen, and cargarRiesgos needs
		// the muestraSeleccionada that cargarDatosTotales sets.
		this.controladorOrigen = controladorOrigen;
		//campos
		loadListeners();
		//datos
		cargarDatosTotales();
		//riesgos
		cargarRiesgos();
	}
	
	private void loadListeners() {
		// Each keystroke goes to ValidacionPeritoUtils with a length limit of 3. The result of
		// stringToInteger is not kept, so the handler acts only through what the validator does
		// with the event.
		textFieldNumeroRacimosCarga.setOnKeyTyped(e -> {
			Utils.stringToInteger(ValidacionPeritoUtils.numericValidationAndLength(e, 3));
		});
		textFieldNumeroRacimosCarga.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
					final Boolean newValue) {
					// On focus loss (newValue false) a blank field becomes "0", so aceptar and the
					// plus/minus buttons always find a number.
					if (!newValue && StringUtils.isBlank(textFieldNumeroRacimosCarga.getText())) {
						textFieldNumeroRacimosCarga.setText("0");
					}
				}
			});
		
		textFieldProduccionCarga.setOnKeyTyped(e -> {
			// Same key filtering for a decimal value, with the limits 3 and 2.
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
		});
		textFieldProduccionCarga.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
					final Boolean newValue) {
				// On focus loss a blank field becomes "0,00". Otherwise the comma is turned into a
				// dot for parsing, the value is rounded to two decimals and reformatted; for
				// example "7,5" is parsed as 7.5 and redisplayed with two decimals.
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionCarga.getText())) {
						textFieldProduccionCarga.setText("0,00");
					} else {
						textFieldProduccionCarga.setText(FormatUtils
								.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(FormatUtils.stringToDouble(
												textFieldProduccionCarga.getText().replace(",", ".")), 2),
										false)
								.trim());
					}
					// The total is recomputed from both production fields each time either one
					// loses focus, so a typed value only reaches the total then. In-load is parsed
					// with Utils.stringToBigDecimal, while out-of-load goes through stringToDouble
					// and redondear before new BigDecimal.
					textFieldProduccionTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(
							Utils.stringToBigDecimal(textFieldProduccionCarga.getText())
									.add(new BigDecimal(Calculos.redondear(
											FormatUtils.stringToDouble(
													textFieldProduccionFueraCarga.getText().replace(",", ".")),
											2)))
									.doubleValue(),
							false).trim()
					);
				}
			}
		});		
		textFieldProduccionFueraCarga.setOnKeyTyped(e -> {
			Utils.stringToBigDecimal(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(e, 3, 2));
		});
		// Mirror of the in-load listener: it normalizes out-of-load and then recomputes the total
		// the same way.
		textFieldProduccionFueraCarga.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
					final Boolean newValue) {
				if (!newValue) {
					if (StringUtils.isBlank(textFieldProduccionFueraCarga.getText())) {
						textFieldProduccionFueraCarga.setText("0,00");
					} else {
						textFieldProduccionFueraCarga.setText(FormatUtils
								.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(FormatUtils.stringToDouble(
												textFieldProduccionFueraCarga.getText().replace(",", ".")), 2),
										false)
								.trim());
					}
					textFieldProduccionTotal.setText(
							FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionCarga.getText()).add(new BigDecimal(
									Calculos.redondear(FormatUtils.stringToDouble(textFieldProduccionFueraCarga.getText().replace(",","."))
											,2))).doubleValue(), false).trim()
							);
				}
			}
		});

	}
			
	private void cargarDatosTotales() {
		/* muestra seleccionada en la vista anterior de valores muestreo */
		int muestraIndice = Integer.parseInt(
				controladorOrigen.getLabelMuestreoSeleccionado().getText().split(":")[1].trim()
				);
		// The number is appended to whatever text the label already has. The model list is
		// zero-based, so sample 3 is read at index 2.
		labelNumeroMuestras.setText(labelNumeroMuestras.getText()+muestraIndice);
		/* recojo la muestra seleccionada */
		muestraSeleccionada = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica()
				.getEstrato().getMuestras().getMuestra().get(muestraIndice - 1);
		
		/* seteamos los datos de los valores sobre la muesta seleccionada */
		textFieldNumeroRacimosCarga.setText(muestraSeleccionada.getNumeroRacimosCarga()==null?"0":String.valueOf(muestraSeleccionada.getNumeroRacimosCarga()).trim());
		// Null model values show as "0,00", and stored values are rounded to two decimals for
		// display. The total field shows the stored produccionTotal rather than a sum of the two
		// fields.
		textFieldProduccionCarga.setText(muestraSeleccionada.getProduccionDeCarga()==null?"0,00" : 
			FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getProduccionDeCarga().doubleValue(),2), false).trim());
		textFieldProduccionFueraCarga.setText(muestraSeleccionada.getProduccionFueraDeCarga()==null?"0,00" : 
			FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getProduccionFueraDeCarga().doubleValue(),2), false).trim());
		// calculamos totales
		textFieldProduccionTotal.setText(muestraSeleccionada.getProduccionTotal()==null?"0,00" : 
			FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestraSeleccionada.getProduccionTotal().doubleValue(),2), false).trim());

	}

	/**
	 *  método "masivo" para cargar todos los riesgos asociados 
	 *  a la muestra sobre la que se va trabajar
	 */
	public void cargarRiesgos() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cargarRiesgos");
		try {
			// When collectionNullCheck rejects this list, no risk views are built and listaRiesgos
			// remains null.
			List<RacimosPerdidosRiesgo> riesgosMuestra = muestraSeleccionada.getRacimosPerdidosRiesgo();
			if (Utils.collectionNullCheck(riesgosMuestra)) {				
				listaRiesgos = new ArrayList<HojaCampoMuestreoRiesgo4242Controller>();
				HojaCampoMuestreoRiesgo4242Controller riesgoController;
				FXMLLoader fxLoader;
				for (RacimosPerdidosRiesgo riesgoMuestra : riesgosMuestra) {
					riesgoController = new HojaCampoMuestreoRiesgo4242Controller();
					// Each risk gets its own FXMLLoader, since a loader produces one root. load()
					// must run before getController, which returns the controller created from the
					// FXML.
					fxLoader = new FXMLLoader();
					fxLoader.setLocation(MainApp.class.getResource(RIESGO));
					vBoxRacimosPerdidos.getChildren().add((Node) fxLoader.load());
					riesgoController = fxLoader.getController();
					// Binds the model risk to its view, so the view shows the risk and its
					// lost-bunches field can be read back in aceptar.
					riesgoController.setRiesgo(riesgoMuestra);
					riesgoController.setLabelRiesgo(riesgoMuestra.getRiesgo());
					listaRiesgos.add(riesgoController);
				}
			}
		} catch (IOException ioException) {
			// A load failure is only printed. Views added before the failure stay in the box, and
			// listaRiesgos holds only their controllers.
			ioException.getMessage();
			ioException.printStackTrace();
		}
	}
		
	@FXML
	void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
		// Closes without writing anything back, so edits in the fields are discarded.
		PopupUtils.closeStage(event);		
	}

	@FXML
	private void sumarNumeroRacimosCarga(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarNumeroRacimosCarga");
		if (!StringUtils.isBlank(textFieldNumeroRacimosCarga.getText())) {
			// Parses, adds one and reformats. Reaching "1000" is reverted to "999", so 999 + 1
			// stays 999. A blank field becomes "1".
			textFieldNumeroRacimosCarga.setText(Utils.integerToString(Utils.stringToInteger(textFieldNumeroRacimosCarga.getText())+1).trim());
			if (textFieldNumeroRacimosCarga.getText().equals("1000")) 
				textFieldNumeroRacimosCarga.setText("999");
		} else 
			textFieldNumeroRacimosCarga.setText("1");
	}
	
	@FXML
	private void restarNumeroRacimosCarga(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarNumeroRacimosCarga");
		// A blank field or "0" is set to "0", so the count never goes below zero; "1" becomes "0".
		if (!StringUtils.isBlank(textFieldNumeroRacimosCarga.getText()) && !"0".equals(textFieldNumeroRacimosCarga.getText())) {
			textFieldNumeroRacimosCarga.setText(Utils.integerToString(Utils.stringToInteger(textFieldNumeroRacimosCarga.getText())-1).trim());
		} else 
			textFieldNumeroRacimosCarga.setText("0");
	}
	
	@FXML
	private void sumarProduccionCarga(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarProduccionCarga");
		if (!StringUtils.isBlank(textFieldProduccionCarga.getText())) {
			// intValue truncates, so 998,50 passes the check and becomes 999,50, while 999,00 is
			// left unchanged. The total is adjusted by the same +1 from its own text rather than
			// recomputed. The blank branch sets "1,00" without touching the total.
			if (Utils.stringToBigDecimal(textFieldProduccionCarga.getText()).intValue()<999) {
				textFieldProduccionCarga.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionCarga.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());			
				textFieldProduccionTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionTotal.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());			
			}
		} else 
			textFieldProduccionCarga.setText("1,00");
	}
	
	@FXML
	private void restarProduccionCarga(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarProduccionCarga");
		if (!StringUtils.isBlank(textFieldProduccionCarga.getText())) {
			// A value below 1, such as 0,50, is left unchanged, so the field never goes negative.
			// When it does drop by 1, the total drops by 1 too.
			if (Utils.stringToDouble(textFieldProduccionCarga.getText().replace(",",".")) >= 1 ) {
				textFieldProduccionCarga.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionCarga.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());			
				textFieldProduccionTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionTotal.getText()).add(new BigDecimal(-1)).doubleValue(), false).trim());
			}
		} else 
			textFieldProduccionCarga.setText("0,00");
	}
		
	@FXML
	private void sumarProduccionFueraCarga(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "sumarProduccionFueraCarga");
		if (!StringUtils.isBlank(textFieldProduccionFueraCarga.getText()))  {
			// Same rules as sumarProduccionCarga, applied to the out-of-load field.
			if (Utils.stringToBigDecimal(textFieldProduccionFueraCarga.getText()).intValue()<999) {
				textFieldProduccionFueraCarga.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionFueraCarga.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());			
				textFieldProduccionTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionTotal.getText()).add(new BigDecimal(1)).doubleValue(), false).trim());
			}
		} else 
			textFieldProduccionFueraCarga.setText("1,00");
	}
	
	@FXML
	private void restarProduccionFueraCarga(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "restarProduccionFueraCarga");
		if (!StringUtils.isBlank(textFieldProduccionFueraCarga.getText())) {
			// Same rules as restarProduccionCarga, applied to the out-of-load field.
			if ( Utils.stringToDouble(textFieldProduccionFueraCarga.getText().replace(",",".")) >= 1 ) {
				textFieldProduccionFueraCarga.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionFueraCarga.getText()).subtract(new BigDecimal(1)).doubleValue(), false).trim());			
				textFieldProduccionTotal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Utils.stringToBigDecimal(textFieldProduccionTotal.getText()).add(new BigDecimal(-1)).doubleValue(), false).trim());
			}
		} else 
			textFieldProduccionFueraCarga.setText("0,00");
	}
	
	@FXML
    private void aceptar(ActionEvent event) {
		// The raw lost-bunches texts are gathered in listaRiesgos order. The null check in the
		// loop condition leaves the list empty when no risks were loaded.
		List<String> masaRiesgos = new ArrayList<String>();
		// validación suma de perdidos menor o igual que la de racimos de carga
		for (int i=0;listaRiesgos!=null && i<listaRiesgos.size();i++) {
			masaRiesgos.add(listaRiesgos.get(i).getTextFieldRacimosPerdidos().getText());
		}
		// A blank bunch count is treated as 0. When validation fails, the warning is shown and
		// nothing is written or closed.
		if (this.validarTotalSumaRacimos(StringUtils.isBlank(textFieldNumeroRacimosCarga.getText())?0:Utils.stringToInteger(textFieldNumeroRacimosCarga.getText()),masaRiesgos)) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
			//cargamos los cambios sobre la muestra seleccionada
			muestraSeleccionada.setNumeroRacimosCarga(StringUtils.isBlank(textFieldNumeroRacimosCarga.getText())?0:Utils.stringToInteger(textFieldNumeroRacimosCarga.getText()));				
			muestraSeleccionada.setProduccionDeCarga(StringUtils.isBlank(textFieldProduccionCarga.getText())?new BigDecimal(0):Utils.stringToBigDecimal(textFieldProduccionCarga.getText()) );
			muestraSeleccionada.setProduccionFueraDeCarga(StringUtils.isBlank(textFieldProduccionFueraCarga.getText())?new BigDecimal(0):Utils.stringToBigDecimal(textFieldProduccionFueraCarga.getText()));
			// The stored total is the sum of the two stored values and ignores the text in
			// textFieldProduccionTotal. For example, 10,00 and 2,50 give 12,50.
			BigDecimal produccionTotal = muestraSeleccionada.getProduccionDeCarga().add(muestraSeleccionada.getProduccionFueraDeCarga());
			muestraSeleccionada.setProduccionTotal(produccionTotal);
			if (Utils.collectionNullCheck(this.listaRiesgos)) {
				for (int i=0;i<this.listaRiesgos.size();i++) {
					// Writes back by position i. This is valid because cargarRiesgos built
					// listaRiesgos from the same list in the same order. A blank field is saved as
					// 0.
					muestraSeleccionada.getRacimosPerdidosRiesgo().get(i)
						.setRacimosPerdidos(
								StringUtils.isBlank(this.listaRiesgos.get(i).getTextFieldRacimosPerdidos().getText())?
								new BigDecimal(0):
								Utils.stringToBigDecimal(this.listaRiesgos.get(i).getTextFieldRacimosPerdidos().getText()));
				}
			}
			//volvemos a la vista anterior
			this.controladorOrigen.recargarTablaMuestras();
			// The caller's table is reloaded before this stage closes, so it shows the updated
			// sample.
			PopupUtils.closeStage(event);	
		}
	}
	
	/**
	 * Sums the lost bunches as doubles and rejects only when the bunch count is below the sum. A
	 * count of 10 with losses "4" and "7" sums to 11 and fails; losses "4" and "6" sum to 10 and
	 * pass. An empty list sums to 0.
	 */
	public boolean validarTotalSumaRacimos(Integer racimosCarga, List<String> racimosPerdidos) {
		//validación suma de perdidos menor o igual que la de racimos de carga
		double suma = 0;
		for (int i=0;i<racimosPerdidos.size();i++) {
			suma += Utils.stringToBigDecimal(racimosPerdidos.get(i)).doubleValue();
		}
		if (racimosCarga<suma) {
			// The warning is styled with the stylesheet at MainApp.rutaEstiloSeleccionado,
			// resolved as a class resource.
			AlertUtils.generarVentanaEmergente(Alert.AlertType.WARNING, "ERROR MUESTRA", "Error", "La suma de Racimos perdidos no puede ser mayor que el Nº de Racimos de Carga", true,
					null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			return false;
		}
		return true;
	}
	
	public Muestra getMuestraSeleccionada() {
		return muestraSeleccionada;
	}

	public void setMuestraSeleccionada(Muestra muestraSeleccionada) {
		// Replacing the sample changes the object that aceptar writes into, but not the values
		// already shown in the fields.
		this.muestraSeleccionada = muestraSeleccionada;
	}


}
