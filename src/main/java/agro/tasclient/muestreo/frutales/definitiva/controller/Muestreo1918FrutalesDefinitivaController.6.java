package agro.tasclient.muestreo.frutales.definitiva.controller;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;
import es.agroseguro.tipostablet2020.SiNo;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the final double-damage fruit sampling form. Every field writes into the sampling
 * summary returned by getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo(), and some
 * fields also trigger the double-damage recalculation.
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

    @FXML
    private JFXTextField textFieldAfCal1;
    @FXML
    private JFXTextField textFieldAfCal2;
    @FXML
    private JFXTextField textFieldAfeccionCantidad;
    @FXML
    private JFXTextField textFieldProduccionAfectadaHC;
    @FXML
    private JFXTextField textFieldPRE;
    @FXML
    private JFXTextField textFieldPRF;
    @FXML
    private JFXTextField textFieldPorcentajeDanoCantidad1;
    @FXML
    private JFXTextField textFieldCan2Stro1;
    @FXML
    private JFXTextField textFieldCan2Stro2;
    @FXML
    private JFXTextField textFieldPorcentajeCalStro1;
    @FXML
    private JFXTextField textFieldPorcentajeCalStro2;
    @FXML
    private JFXTextField textFieldPorcentajeDano;
    @FXML
    private JFXTextField textFieldProdAsegAnterior;
    @FXML
    private JFXTextField textFieldFrutosKilo;
    @FXML
    private JFXTextField textFieldUnidadesMuestreadas;
    @FXML
    private JFXComboBox<String> comboBoxIncDanos1;
    @FXML
    private JFXComboBox<String> comboBoxIncDanos2;
    @FXML
    private JFXComboBox<String> comboBoxTasSobOpcMejorada;
    @FXML
    private JFXComboBox<String> comboBoxTipoMuestra;
    @FXML
    private TabPane tabPaneEstratos;

    /**
     * Índice de la pestaña de estrato seleccionada
     */
    private int pestanaSeleccionada = 0;

    /**
     * Wires each text field to a key handler and a focus listener, each combo to a value listener,
     * and the strata tab pane to a selection listener. Calling this more than once replaces the
     * key handlers but adds the other listeners again, so each change would then be stored and
     * recalculated once per registration.
     */
    private void loadListeners(){
        //Afeccion calidad total
        textFieldAfCal1.setOnKeyTyped(ae -> _lambda$loadListeners$17(ae));
        // Focus listener pattern used by the decimal fields: act only when focus is lost, fill a
        // blank field with a zero, store the value in the summary, then rewrite the text rounded
        // to two decimals.
        textFieldAfCal1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                // newValue is false when the field loses focus, so the value is committed once per
                // edit, not on every keystroke.
                if(!newValue) {
                    // A blank field is replaced by a zero before parsing, so the summary never
                    // receives an empty string and the parsers below never see one.
                    if(StringUtils.isBlank(textFieldAfCal1.getText())){
                        textFieldAfCal1.setText("0,00");
                    }

                    // With no current appraisal nothing is stored and the text is not reformatted.
                    // Only the zero default above is applied.
                    if (getTasacionHC() != null) {
                        // The model is set from the raw text, comma included, before the display
                        // is reformatted. The stored value is therefore not rounded to two
                        // decimals.
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(Utils.stringToBigDecimal(textFieldAfCal1.getText()));
                        // The comma is swapped for a dot only for the double parse. A typed "12,3"
                        // is parsed as 12.3, rounded to two decimals and shown again in local
                        // format.
                        textFieldAfCal1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Afeccion calidad siniestro 1
        textFieldAfCal2.setOnKeyTyped(ae -> _lambda$loadListeners$18(ae));
        textFieldAfCal2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldAfCal2.getText())){
                        textFieldAfCal2.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1(Utils.stringToBigDecimal(textFieldAfCal2.getText()));
                        textFieldAfCal2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfCal2.getText().replace(",", ".")), 2),false).trim());
                    }

                }
            }
        });
        //Afeccion cantidad
        textFieldAfeccionCantidad.setOnKeyTyped(ae -> _lambda$loadListeners$19(ae));
        textFieldAfeccionCantidad.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldAfeccionCantidad.getText())){
                        textFieldAfeccionCantidad.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(Utils.stringToBigDecimal(textFieldAfeccionCantidad.getText()));
                        textFieldAfeccionCantidad.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldAfeccionCantidad.getText().replace(",", ".")), 2),false).trim());


                    }
                }
            }
        });
        //Producción afectada HC
        textFieldProduccionAfectadaHC.setOnKeyTyped(ae -> _lambda$loadListeners$20(ae));
        textFieldProduccionAfectadaHC.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldProduccionAfectadaHC.getText())){
                        // Integer fields default to "0" rather than "0,00" because the value below
                        // goes through Integer.parseInt.
                        textFieldProduccionAfectadaHC.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        // Dots are stripped as thousands separators, so "1.250" is stored as 1250.
                        // Any other non-digit character, including a decimal comma, or a value
                        // above 2147483647 makes parseInt throw NumberFormatException.
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectada(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".","")));
                        // The same stripped text is parsed again only to redisplay it with
                        // thousands grouping.
                        textFieldProduccionAfectadaHC.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProduccionAfectadaHC.getText().replace(".",""))));


                    }
                }
            }
        });
        //PRE
        textFieldPRE.setOnKeyTyped(ae -> _lambda$loadListeners$21(ae));
        textFieldPRE.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPRE.getText())){
                        textFieldPRE.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPre(Integer.parseInt(textFieldPRE.getText().replace(".","")));
                        textFieldPRE.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRE.getText().replace(".",""))));

                    }
                }
            }
        });
        //PRF
        textFieldPRF.setOnKeyTyped(ae -> _lambda$loadListeners$22(ae));
        textFieldPRF.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPRF.getText())){
                        textFieldPRF.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setPrf(Integer.parseInt(textFieldPRF.getText().replace(".","")));
                        textFieldPRF.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldPRF.getText().replace(".",""))));


                    }
                }
            }
        });
        //Porcentaje de daño de cantidad
        textFieldPorcentajeDanoCantidad1.setOnKeyTyped(ae -> _lambda$loadListeners$23(ae));
        textFieldPorcentajeDanoCantidad1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeDanoCantidad1.getText())){
                        textFieldPorcentajeDanoCantidad1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1(Utils.stringToBigDecimal(textFieldPorcentajeDanoCantidad1.getText()));
                        textFieldPorcentajeDanoCantidad1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDanoCantidad1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Cantidad2 siniestro 1
        textFieldCan2Stro1.setOnKeyTyped(ae -> _lambda$loadListeners$24(ae));
        textFieldCan2Stro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldCan2Stro1.getText())){
                        textFieldCan2Stro1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1(Utils.stringToBigDecimal(textFieldCan2Stro1.getText()));
                        textFieldCan2Stro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Cantidad2 siniestro 2
        textFieldCan2Stro2.setOnKeyTyped(ae -> _lambda$loadListeners$25(ae));
        textFieldCan2Stro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldCan2Stro2.getText())){
                        textFieldCan2Stro2.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2(Utils.stringToBigDecimal(textFieldCan2Stro2.getText()));
                        textFieldCan2Stro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldCan2Stro2.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //% Cal 2 siniestro 1
        textFieldPorcentajeCalStro1.setOnKeyTyped(ae -> _lambda$loadListeners$26(ae));
        textFieldPorcentajeCalStro1.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeCalStro1.getText())){
                        textFieldPorcentajeCalStro1.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(Utils.stringToBigDecimal(textFieldPorcentajeCalStro1.getText()));
                        textFieldPorcentajeCalStro1.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro1.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //% Cal 2 siniestro 2
        textFieldPorcentajeCalStro2.setOnKeyTyped(ae -> _lambda$loadListeners$27(ae));
        textFieldPorcentajeCalStro2.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeCalStro2.getText())){
                        textFieldPorcentajeCalStro2.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(Utils.stringToBigDecimal(textFieldPorcentajeCalStro2.getText()));
                        textFieldPorcentajeCalStro2.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeCalStro2.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //% Daño
        textFieldPorcentajeDano.setOnKeyTyped(ae -> _lambda$loadListeners$28(ae));
        textFieldPorcentajeDano.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldPorcentajeDano.getText())){
                        textFieldPorcentajeDano.setText("0,00");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setDanio(Utils.stringToBigDecimal(textFieldPorcentajeDano.getText()));
                        textFieldPorcentajeDano.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldPorcentajeDano.getText().replace(",", ".")), 2),false).trim());
                    }
                }
            }
        });
        //Producción asegurada en el año anterior
        textFieldProdAsegAnterior.setOnKeyTyped(ae -> _lambda$loadListeners$29(ae));
        textFieldProdAsegAnterior.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldProdAsegAnterior.getText())){
                        textFieldProdAsegAnterior.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".","")));
                        textFieldProdAsegAnterior.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldProdAsegAnterior.getText().replace(".",""))));

                        // Of the text fields, only this one, frutos por kilo and unidades
                        // muestreadas trigger the recalculation. The recalculation runs after the
                        // value is stored, so it sees the new figure. The other text fields only
                        // update the summary.
                        realizacionCalculosDobleAfeccion();
                    }
                }
            }
        });
        //Incremento en el número de danios altos
        comboBoxIncDanos1.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    // Unlike the text fields, the combo listeners do not check getTasacionHC() for
                    // null. A blank value, such as a cleared selection, is ignored and leaves the
                    // previous value in the summary.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(SiNo.fromValue(newvalue));

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Incremento en el número de danios bajos
        comboBoxIncDanos2.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(SiNo.fromValue(newvalue));

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Se ha tasado la parcela sobre la opción mejorada
        comboBoxTasSobOpcMejorada.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTsadoSobreOpcionMejorada(SiNo.fromValue(newvalue));

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Tipo muestra (índice seleccionado + 1)
        comboBoxTipoMuestra.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldvalue, String newvalue) {
                if (!StringUtils.isBlank(newvalue)){
                    // The sample type is stored as the 1-based position of the selected option,
                    // not its text. The first option stores 1 and the third stores 3, so
                    // reordering the combo items changes the stored codes.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setTipoMuestra(comboBoxTipoMuestra.getSelectionModel().getSelectedIndex() + 1);

                    //Actualización de campos
                    realizacionCalculosDobleAfeccion();
                }
            }
        });
        //Frutos por kilo
        textFieldFrutosKilo.setOnKeyTyped(ae -> _lambda$loadListeners$30(ae));
        textFieldFrutosKilo.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldFrutosKilo.getText())){
                        // Frutos por kilo is kept to one decimal, so its blank default is "0,0".
                        textFieldFrutosKilo.setText("0,0");
                    }

                    if (getTasacionHC() != null) {
                        // Unlike the other decimal fields, dots are first removed as thousands
                        // separators and the comma then becomes the decimal point. "1.234,5" is
                        // stored from "1234.5".
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(Utils.stringToBigDecimal(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")));
                        // Same conversion as the stored value, rounded to one decimal for display.
                        textFieldFrutosKilo.setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(textFieldFrutosKilo.getText().replace(".", "").replace(",", ".")),1),false).trim());
                        realizacionCalculosDobleAfeccion();
                    }
                }
            }
        });
        //Unidades muestreadas
        textFieldUnidadesMuestreadas.setOnKeyTyped(ae -> _lambda$loadListeners$31(ae));
        textFieldUnidadesMuestreadas.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean aBoolean, Boolean newValue) {
                if(!newValue) {
                    if(StringUtils.isBlank(textFieldUnidadesMuestreadas.getText())){
                        textFieldUnidadesMuestreadas.setText("0");
                    }

                    if (getTasacionHC() != null) {
                        getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".","")));
                        textFieldUnidadesMuestreadas.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(textFieldUnidadesMuestreadas.getText().replace(".",""))));

                        // Recalculates only after the new count has been stored and reformatted.
                        realizacionCalculosDobleAfeccion();
                    }
                }
            }
        });
        //Listener TabPane estratos
        tabPaneEstratos.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {
            @Override
            public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
                // The new tab is null when the selection is cleared, and a tab detached from its
                // pane has no TabPane. In both cases the last recorded index is kept.
                if(newValue!=null){
                    if(newValue.getTabPane()!=null){
                        // The index is read from the pane's selection model, not from the tab
                        // itself, so it always matches the pane's current ordering.
                        pestanaSeleccionada = newValue.getTabPane().getSelectionModel().getSelectedIndex();
                    }
                }
            }
        });

    }
}
