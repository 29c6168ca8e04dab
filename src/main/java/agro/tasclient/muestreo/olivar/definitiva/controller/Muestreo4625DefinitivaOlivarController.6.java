package agro.tasclient.muestreo.olivar.definitiva.controller;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tipostablet2020.SiNo;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the Muestreo4625 definitive sampling screen. Each field writes to the single
 * sampling summary of the loaded assessment when it loses focus, not while typing. Several fields
 * then rerun realizarCalculosOlivar.
 */
public class Muestreo4625DefinitivaOlivarController implements Initializable{

	@FXML
	private JFXTextField textFieldAfCal;
	@FXML
	private JFXTextField textFieldAfeccionCantidad;
	@FXML
	private JFXTextField textFieldProduccionAfectadaHC;
	@FXML
	private JFXTextField textFieldPRE;
	@FXML
	private JFXTextField textFieldPRF;
	@FXML
	private JFXTextField textFieldDanioCan1;
	@FXML
	private JFXTextField textFieldDanioCan2;
	@FXML
	private JFXTextField textFieldPorcentajeDanioAptitud;
	@FXML
	private JFXTextField textFieldPorcentajeCalidad;
	@FXML
	private JFXTextField textFieldPorcentajeDano;
	@FXML
	private JFXTextField textFieldDesfoliacion;
	@FXML
	private JFXTextField textFieldDeduccion;
	@FXML
	private JFXTextField textFieldKgPerdCantidad;
	@FXML
	private JFXTextField textFieldKgPerdCalidad;
	@FXML
	private JFXTextField textFieldKgPerdAptitud;
	@FXML
	private JFXTextField textFieldIndCapProProyeccion;
	@FXML
	private JFXTextField textFieldCapProProyeccion;
	@FXML
	private JFXTextField textFieldFrutosKilo;
	@FXML
	private JFXTextField textFieldUnidadesMuestreadas;
	@FXML
	private JFXComboBox<String> comboBoxPerAp;
	@FXML
	private JFXComboBox<String> comboBoxTipoMuestra;
	
	@FXML
	private TabPane tabPaneEstratos;
	/**
	 * Index of the last selected strata tab. It is 0 until the user picks another tab and is
	 * changed only by the tab listener.
	 */
	private int pestanaSeleccionada = 0;

	/**
	 * Listeners de la interfaz
	 */
	private void loadListeners(){
		// Key handling while typing is delegated to a separate handler per field. Parsing and
		// storing happen only in the focus listener below.
		this.textFieldAfCal.setOnKeyTyped(t -> _lambda$loadListeners$13(t));
		this.textFieldAfCal.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				// Only focus loss matters here (new value false); gaining focus does nothing.
				if(!arg2){
					// A blank field is replaced by a zero default, so the parse below always has a
					// number to read.
					if (StringUtils.isBlank(textFieldAfCal.getText())) {
						textFieldAfCal.setText("0,00");
					}
					// With no assessment loaded, the field keeps its default text but nothing is
					// stored or reformatted.
					if(getTasacionHC()!=null){
						// The model takes the text as typed, and the two-decimal rounding below
						// only changes what is shown. For example, "3,14159" is stored from that
						// text but shown rounded to 3.14. On the next focus loss the rounded
						// display text is what gets stored.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCalidad(Utils.stringToBigDecimal(textFieldAfCal.getText()));
						// The comma is swapped for a dot before parsing the display value. Dots
						// are not stripped here, so grouped input like "1.234,5" does not reach
						// the parser in plain form.
						textFieldAfCal.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldAfeccionCantidad.setOnKeyTyped(t -> _lambda$loadListeners$14(t));
		this.textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldAfeccionCantidad.getText())) {
						textFieldAfeccionCantidad.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
						textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldProduccionAfectadaHC.setOnKeyTyped(t -> _lambda$loadListeners$15(t));
		this.textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())) {
						textFieldProduccionAfectadaHC.setText("0");
					}
					if(getTasacionHC()!=null){
						// Dots are treated as thousands separators and removed, so "1.234" is
						// stored as 1234. Any other non-digit character, such as a comma, makes
						// Integer.parseInt throw.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setProduccionAfectadaHCParcela(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", "")));
						textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldPRE.setOnKeyTyped(t -> _lambda$loadListeners$16(t));
		this.textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPRE.getText())) {
						textFieldPRE.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".", "")));
						textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldPRF.setOnKeyTyped(t -> _lambda$loadListeners$17(t));
		this.textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPRF.getText())) {
						textFieldPRF.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".", "")));
						textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldDanioCan1.setOnKeyTyped(t -> _lambda$loadListeners$18(t));
		this.textFieldDanioCan1.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDanioCan1.getText())) {
						textFieldDanioCan1.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldDanioCan1.getText()));
						textFieldDanioCan1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan1.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldDanioCan2.setOnKeyTyped(t -> _lambda$loadListeners$19(t));
		this.textFieldDanioCan2.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDanioCan2.getText())) {
						textFieldDanioCan2.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCantidad2(Utils.stringToBigDecimal(textFieldDanioCan2.getText()));
						textFieldDanioCan2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDanioCan2.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldPorcentajeDanioAptitud.setOnKeyTyped(t -> _lambda$loadListeners$20(t));
		this.textFieldPorcentajeDanioAptitud.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPorcentajeDanioAptitud.getText())) {
						textFieldPorcentajeDanioAptitud.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitud(Utils.stringToBigDecimal(textFieldPorcentajeDanioAptitud.getText()));
						textFieldPorcentajeDanioAptitud.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanioAptitud.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldPorcentajeCalidad.setOnKeyTyped(t -> _lambda$loadListeners$21(t));
		this.textFieldPorcentajeCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPorcentajeCalidad.getText())) {
						textFieldPorcentajeCalidad.setText("0");
					}
					if(getTasacionHC()!=null){
						// A blank value defaults to "0" here rather than "0,00", but it is still
						// shown with two decimals once an assessment is loaded.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanioCalidad(Utils.stringToBigDecimal(textFieldPorcentajeCalidad.getText()));
						textFieldPorcentajeCalidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalidad.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldPorcentajeDano.setOnKeyTyped(t -> _lambda$loadListeners$22(t));
		this.textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldPorcentajeDano.getText())) {
						textFieldPorcentajeDano.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
						textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldDesfoliacion.setOnKeyTyped(t -> _lambda$loadListeners$23(t));
		this.textFieldDesfoliacion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDesfoliacion.getText())) {
						textFieldDesfoliacion.setText("0,00");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDefoliacion(Utils.stringToBigDecimal(textFieldDesfoliacion.getText()));
						textFieldDesfoliacion.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldDesfoliacion.getText().replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		this.textFieldDeduccion.setOnKeyTyped(t -> _lambda$loadListeners$24(t));
		this.textFieldDeduccion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldDeduccion.getText())) {
						textFieldDeduccion.setText("0,00");
					}
					if(getTasacionHC()!=null){
						// Unlike most decimal fields here, the text is normalised before
						// conversion. Dots are dropped as thousands separators and the comma
						// becomes the decimal point, so "1.234,56" is stored as 1234.56.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setDeduccion(Utils.stringToBigDecimal(textFieldDeduccion.getText().replace(".", "").replace(",",".")));
						// The deduction, rounded to two decimals, is copied as importeCD into
						// every risk returned here, so each risk matches the summary after this
						// field loses focus. With an empty list only the summary changes.
						List<RiesgoTasar> listaRiesgos = HojaCampoUtils.getRiesgoTasar(getTasacionHC());
						for (int i = 0; i < listaRiesgos.size(); i++) {
							listaRiesgos.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaOlivar().setImporteCD(Calculos.redondearBigdecimal(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion(), 2));
						}
						// The display is rebuilt from the stored value rather than from the typed
						// text, so it shows what was saved.
						textFieldDeduccion.setText(FormatUtils.formatearBigDecimalToString(getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().getDeduccion()));
					}
				}
			}
		});
		
		this.textFieldKgPerdCantidad.setOnKeyTyped(t -> _lambda$loadListeners$25(t));
		this.textFieldKgPerdCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldKgPerdCantidad.getText())) {
						textFieldKgPerdCantidad.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosCantidad(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", "")));
						textFieldKgPerdCantidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCantidad.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldKgPerdCalidad.setOnKeyTyped(t -> _lambda$loadListeners$26(t));
		this.textFieldKgPerdCalidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldKgPerdCalidad.getText())) {
						textFieldKgPerdCalidad.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosCalidad(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", "")));
						textFieldKgPerdCalidad.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdCalidad.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldKgPerdAptitud.setOnKeyTyped(t -> _lambda$loadListeners$27(t));
		this.textFieldKgPerdAptitud.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldKgPerdAptitud.getText())) {
						textFieldKgPerdAptitud.setText("0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setKilosPerdidosAptitud(Integer.parseInt(textFieldKgPerdAptitud.getText().replace(".", "")));
						textFieldKgPerdAptitud.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldKgPerdAptitud.getText().replace(".", ""))));
					}
				}
			}
		});
		
		this.textFieldIndCapProProyeccion.setOnKeyTyped(t -> _lambda$loadListeners$28(t));
		this.textFieldIndCapProProyeccion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldIndCapProProyeccion.getText())) {
						// Unlike the other fields, a blank value here defaults to 2,40 instead of
						// zero.
						textFieldIndCapProProyeccion.setText("2,40");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setIndiceCapacidadProductivaProyeccion(Utils.stringToBigDecimal(textFieldIndCapProProyeccion.getText()));
						// Dots are stripped before parsing here, so grouped input keeps its full
						// value: "1.234,567" is shown rounded to 1234.57.
						textFieldIndCapProProyeccion.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldIndCapProProyeccion.getText().replace(".", "").replace(",", ".")),2), false).trim());
						// The recalculation runs after the new index is stored, so it reads the
						// updated value. Moving it above the setter would calculate with the old
						// one.
						realizarCalculosOlivar();
					}
				}
			}
		});
		
		this.textFieldCapProProyeccion.setOnKeyTyped(t -> _lambda$loadListeners$29(t));
		this.textFieldCapProProyeccion.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldCapProProyeccion.getText())) {
						textFieldCapProProyeccion.setText("0,00");
					}
					if(getTasacionHC()!=null){
						// Same normalisation as the deduction field: "1.500,25" is stored as
						// 1500.25.
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setCapacidadProductivaProyeccion(Utils.stringToBigDecimal(textFieldCapProProyeccion.getText().replace(".", "").replace(",", ".")));
						textFieldCapProProyeccion.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCapProProyeccion.getText().replace(".", "").replace(",", ".")),2), false).trim());
					}
				}
			}
		});
		
		// Only the sample type and the flag combo below trigger recalculation on selection. Text
		// fields trigger it only on focus loss.
		this.comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> arg0, String arg1, String arg2) {
				// A blank or null value, such as a cleared selection, leaves the stored sample
				// type as it was and skips the recalculation.
				if(!StringUtils.isBlank(arg2)){
					// The model keeps a 1-based position: the first option is stored as 1, the
					// third as 3. Reordering the combo items changes the stored codes.
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex()+1);
					realizarCalculosOlivar();
				}
			}
		});
		
		this.comboBoxPerAp.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> arg0, String arg1, String arg2) {
				if(!StringUtils.isBlank(arg2)){
					// The selected text is passed straight to SiNo.fromValue, so the combo items
					// must be values that type accepts.
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setPerdidaActitudSN(SiNo.fromValue(arg2));
					realizarCalculosOlivar();
				}
			}
		});
		
		this.textFieldFrutosKilo.setOnKeyTyped(t -> _lambda$loadListeners$30(t));
		this.textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldFrutosKilo.getText())) {
						textFieldFrutosKilo.setText("0,0");
					}
					if(getTasacionHC()!=null){
						getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
						// Fruits per kilo are rounded to one decimal, not two, and the blank
						// default is "0,0" to match.
						textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")),1), false).trim());
						// The recalculation follows the store so it sees the new fruits-per-kilo
						// value.
						realizarCalculosOlivar();
					}
				}
			}
		});
		
		this.textFieldUnidadesMuestreadas.setOnKeyTyped(t -> _lambda$loadListeners$31(t));
		this.textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
				if(!arg2){
					if (StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())) {
						textFieldUnidadesMuestreadas.setText("0");
					}
					getTasacionHC().getMuestreo().getMuestreoOlivarDefinitivaUnico().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", "")));
					// The stored count and the displayed text are parsed from the same string, so
					// they always agree. "2.000" becomes 2000 in the model and is shown grouped
					// again.
					textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".", ""))));
					realizarCalculosOlivar();
				}
			}
		});
		
		// Only the index is remembered, not the Tab itself, so later reads use a plain position.
		this.tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
		    @Override
		    public void changed(ObservableValue<? extends Tab> ov, Tab oldTab, Tab newTab) {
		    	//Guarda el índice de la pestaña seleccionada
		    	if(newTab != null && newTab.getTabPane() != null) {
		    		pestanaSeleccionada = newTab.getTabPane().getSelectionModel().getSelectedIndex();
		    	}
		    }
		});
	}

}
