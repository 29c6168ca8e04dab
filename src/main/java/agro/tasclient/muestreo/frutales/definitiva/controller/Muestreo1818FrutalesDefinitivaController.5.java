package agro.tasclient.muestreo.frutales.definitiva.controller;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.TablaPorcentajesAfeccion;
import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.StringUtils;

public class Muestreo1818FrutalesDefinitivaController implements Initializable {

    /**
     * Weighted average of the quality damage percentages, weighted by how many units fell in each
     * quality. For example, counts 10, 0, 0, 30 with percentages 0, 20, 50, 100 give 3000 / 40 =
     * 75.00.
     */
    private String calculoPorcAfeccionMuestra(String cantidadCalidad1, String cantidadCalidad2,
                                                String cantidadCalidad3, String cantidadCalidad4){

        TablaPorcentajesAfeccion tablaPorcentajesAfeccion =
                getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

        // Dots are stripped as thousands separators, so "1.200" counts as 1200. Any other
        // non-digit, such as a decimal comma, makes parseInt throw.
        int numero1 = StringUtils.isBlank(cantidadCalidad1) ? 0 : Integer.parseInt(cantidadCalidad1.replace(".", ""));
        int numero2 = StringUtils.isBlank(cantidadCalidad2) ? 0 : Integer.parseInt(cantidadCalidad2.replace(".", ""));
        int numero3 = StringUtils.isBlank(cantidadCalidad3) ? 0 : Integer.parseInt(cantidadCalidad3.replace(".", ""));
        int numero4 = StringUtils.isBlank(cantidadCalidad4) ? 0 : Integer.parseInt(cantidadCalidad4.replace(".", ""));

        double sumaAfeccion = (numero1*tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue()) +
                (numero2*tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()) +
                (numero3*tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue()) +
                (numero4*tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue());
        double total = numero1+numero2+numero3+numero4;

        BigDecimal afeccionTotal = new BigDecimal(0);
        // When every count is blank or zero the division is skipped and the result stays 0, so the
        // field shows zero instead of NaN.
        if(total != 0.0) {
            afeccionTotal = new BigDecimal(Calculos.redondear(sumaAfeccion / total,2));
        }

        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(afeccionTotal.doubleValue(),2),false).trim();


    }
    /**
     * The tab number is 1-based, so estrato index is tab number minus 1. Listeners are attached
     * before the fields are filled. This is harmless because setText triggers neither key-typed
     * nor focus events, so filling the fields doesn't write back or recalculate. Every BigDecimal
     * read here must be non-null on the estrato, or doubleValue throws.
     */
    private void cargarDemasValores(Muestreo1818FrutalesPestanaEstratoController muestreo1818FrutalesPestanaEstratoController){

        // Necesito inicializar en la nueva pestaña todos los campos automáticamente calculados o que coincidan con otros
        // pestañas de estratos.
        loadListenersEstrato(muestreo1818FrutalesPestanaEstratoController);

        // El nombre se carga de un campo existente
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().setText(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getNombreEstrato());

        // Campos teóricamente autocalculados

        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getNumeroArboles()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldKilosArbol().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosArbol().doubleValue(), 2), false).trim());

        muestreo1818FrutalesPestanaEstratoController.getTextFieldKilosSuelo().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosSuelo().doubleValue(), 2), false).trim());

        muestreo1818FrutalesPestanaEstratoController.getTextFieldKilosTotal().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getKilosTotal().doubleValue(), 2), false).trim());

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProduccionArbol().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaArbol()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProduccionSuelo().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaSuelo()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProduccionTotal().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotal()));

        // Sample count is the number of sample entries times the units sampled per entry. For
        // example, 3 entries × 10 units = 30.
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getMuestrasProduccion().size()*getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));

        // Same product as above, using the damage samples instead of the production samples.
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumMuesAfec2().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getMuestrasAfeccion().size()*getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProdAfecHC().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaHC()));

        muestreo1818FrutalesPestanaEstratoController.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotalTotal()));

        // Visitas y daños de visitas anteriores
        // Como el campo de vista tardia se puede rellenar tiene un tratamiento un poco diferente
        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted
                (Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getFrutosSueloVisitasTardiasAnteriores().doubleValue(), 2), false).trim());

        // En cuanto al campo de % afección en la parcela anterior. Si la parcela anterior no tiene afección ya lo dejamos
        // todo deshabilitado y a 0

        if((getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().
                getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito() == null)||
                (getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().
                        getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito().doubleValue() == 0.0)){
            // With no previous damage, the stored value is forced to 0 as well as the field being
            // disabled. Otherwise a value kept from earlier would still feed the calculations
            // while the field can't be edited.
            muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(true);
            getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                    .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1)
                    .setAfeccionCalidadAnt(new BigDecimal(0));

        }else{
            // When enabled, the stored value is left untouched, so whatever the estrato already
            // holds is what gets shown below.
            muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(false);
        }

        // This runs after the branch so the field reflects the zero that may have just been
        // written.
        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText(FormatUtils.doubleToLocalCurrencyStringFormatted
                (Calculos.redondear(getTasacionHC().getMuestreo()
                .getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(muestreo1818FrutalesPestanaEstratoController.
                        getNumeroPestana() - 1).getAfeccionCalidadAnt().doubleValue(), 2), false).trim());

    }

    /**
     * Every field follows the same pattern. A key filter runs while typing. On focus loss, blank
     * input gets a default, the value is written to the estrato, the text is reformatted and the
     * results are recalculated. The focus listeners are added rather than replaced, so call this
     * only once per tab; otherwise each focus loss writes and recalculates several times.
     */
    private void loadListenersEstrato(Muestreo1818FrutalesPestanaEstratoController muestreo1818FrutalesPestanaEstratoController){

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().setOnKeyTyped((KeyEvent event) -> {
            _lambda$loadListenersEstrato$13(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                // Only losing focus commits the value. Gaining focus does nothing.
                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().getText())) {
                        // Whitespace-only names are stored as an empty string.
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
                    }

                    // A name change is stored without recalculating, since the name takes no part
                    // in the results.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).setNombreEstrato(muestreo1818FrutalesPestanaEstratoController.getTextFieldNombre().getText());

                }
            }

        });

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped((KeyEvent event) -> {
            _lambda$loadListenersEstrato$14(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())) {
                        // Blank becomes "0" so the parseInt below can't fail on empty text.
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
                    }

                    // The model is updated before the text is reformatted, so the recalculation
                    // sees the new tree count.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).
                            setNumeroArboles(Integer.parseInt(muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().
                                    getText().replace(".","")));

                    // The value is parsed again from the same text, so the stored value and the
                    // displayed value come from one input.
                    muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted
                            (Integer.parseInt(muestreo1818FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".",""))));
                    // This must run after the model setter so the results use the new value.
                    realizacionCalculosUnaAfeccion();

                }
            }

        });

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped((KeyEvent event) -> {
            _lambda$loadListenersEstrato$15(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText())) {
                        // The default uses a decimal comma, which is the form this field holds.
                        // The comma is turned into a dot only when parsing for display.
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
                    }

                    // The unrounded input is stored, and only the displayed text is rounded to 2
                    // decimals.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).
                            setFrutosSueloVisitasTardiasAnteriores(Utils.stringToBigDecimal(muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText()));

                    muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted
                            (Calculos.redondear(FormatUtils.stringToDouble(muestreo1818FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText().replace(",", ".")), 2), false).trim());
                    // Recalculation follows the store, for the same reason as with the tree count.
                    realizacionCalculosUnaAfeccion();

                }
            }

        });

        // KeyTyped
        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setOnKeyTyped((KeyEvent event) -> {
            _lambda$loadListenersEstrato$16(event);
        });

        // Focus
        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {

                if (!newValue) {
                    if (StringUtils.isBlank(muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText())) {
                        // Same as the late-visit field: a comma-decimal default and unrounded
                        // storage.
                        muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText("0,00");
                    }

                    // This is kept even when the field is disabled. The disabled state only stops
                    // editing, and the forced 0 was written when the tab was loaded.
                    getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo1818FrutalesPestanaEstratoController.getNumeroPestana() - 1).
                            setAfeccionCalidadAnt(Utils.stringToBigDecimal(muestreo1818FrutalesPestanaEstratoController.
                                    getTextFieldAfeccionCalidadParcelaAnt().getText()));

                    muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText
                            (FormatUtils.doubleToLocalCurrencyStringFormatted
                            (Calculos.redondear(FormatUtils.stringToDouble(muestreo1818FrutalesPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText().replace(",", ".")), 2), false).trim());
                    // Recalculation follows the store, for the same reason as with the tree count.
                    realizacionCalculosUnaAfeccion();

                }
            }

        });

    }

}
