package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.TablaPorcentajesAfeccion;
import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;

import org.apache.commons.lang3.StringUtils;

public class Muestreo2525CitricosDefinitivaController implements Initializable {

    /**
     * Returns the weighted mean affection percentage of a sample, two decimals, in the local
     * number format. Each count valorN is weighted by afeccionCalidadN from the summary table.
     * Example: counts 10 and 30 with percentages 20 and 60 give (10*20 + 30*60) / 40 = 50.
     */
    private String calculoPorcAfeccionMuestra(final String valor1, final String valor2, final String valor3, final String valor4, final String valor5) {
        final TablaPorcentajesAfeccion tablaPorcAfeccion = this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

        // Dots are stripped so a grouped count such as 1.250 parses as 1250. A blank value counts
        // as 0, and any text other than digits and dots makes parseInt throw.
        final int valor1Calidad = StringUtils.isBlank(valor1) ? 0 : Integer.parseInt(valor1.replace(".", ""));
        final int valor2Calidad = StringUtils.isBlank(valor2) ? 0 : Integer.parseInt(valor2.replace(".", ""));
        final int valor3Calidad = StringUtils.isBlank(valor3) ? 0 : Integer.parseInt(valor3.replace(".", ""));
        final int valor4Calidad = StringUtils.isBlank(valor4) ? 0 : Integer.parseInt(valor4.replace(".", ""));
        final int valor5Calidad = StringUtils.isBlank(valor5) ? 0 : Integer.parseInt(valor5.replace(".", ""));

        // Weights pair by position: count 1 with afeccionCalidad1, through count 5 with
        // afeccionCalidad5.
        final double pCalidad1 = valor1Calidad * tablaPorcAfeccion.getAfeccionCalidad1().doubleValue();
        final double pCalidad2 = valor2Calidad * tablaPorcAfeccion.getAfeccionCalidad2().doubleValue();
        final double pCalidad3 = valor3Calidad * tablaPorcAfeccion.getAfeccionCalidad3().doubleValue();
        final double pCalidad4 = valor4Calidad * tablaPorcAfeccion.getAfeccionCalidad4().doubleValue();
        final double pCalidad5 = valor5Calidad * tablaPorcAfeccion.getAfeccionCalidad5().doubleValue();

        final double calculo = pCalidad1 + pCalidad2 + pCalidad3 + pCalidad4 + pCalidad5;
        final double total = (double) (valor1Calidad + valor2Calidad + valor3Calidad + valor4Calidad + valor5Calidad);

        // A total of zero means nothing was counted and yields 0. Without this check, 0/0 would
        // give NaN, which BigDecimal cannot hold.
        final BigDecimal porcentajeCalidad = total == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(calculo / total, 2));
        final double porcentajeCalculo = porcentajeCalidad.doubleValue();
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeCalculo, 2), Boolean.valueOf(false)).trim();
    }

    /**
     * Fills one tab from the stratum at index getNumeroPestana() - 1, so tab numbers are 1-based
     * and must lie within the stratum list. Focus listeners are added, not replaced, so calling
     * this twice for one tab makes every focus loss save and recalculate twice.
     */
    private void cargarDemasValores(final Muestreo2525CitricosPestanaEstratoController muestreo2525CitricosPestanaEstratoController) {
        loadListenersEstrato(muestreo2525CitricosPestanaEstratoController);

        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().setText(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion()
                .getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getNombreEstrato());
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC()
                .getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1)
                .getNumeroArboles()));
        // The kilos values are read with doubleValue(), so the stratum must already hold them as
        // non-null.
        muestreo2525CitricosPestanaEstratoController.getTextFieldKilosArbol().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getKilosArbol().doubleValue(), 2), Boolean.valueOf(false)).trim());
        muestreo2525CitricosPestanaEstratoController.getTextFieldKilosSuelo().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getKilosSuelo().doubleValue(), 2), Boolean.valueOf(false)).trim());
        muestreo2525CitricosPestanaEstratoController.getTextFieldKilosTotal().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getKilosTotal().doubleValue(), 2), Boolean.valueOf(false)).trim());
        muestreo2525CitricosPestanaEstratoController.getTextFieldProduccionArbol().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaArbol()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProduccionSuelo().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaSuelo()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProduccionTotal().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotal()));

        // Número de muestras: muestras del estrato * unidades muestreadas.
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumMuesProd().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasProduccion().size() * this.getTasacionHC().getMuestreo()
                        .getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
        // Same product as the sample count above, for affection samples. Example: 4 samples with
        // 25 units sampled shows 100.
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumMuesAfec2().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getMuestrasAfeccion().size() * this.getTasacionHC().getMuestreo()
                        .getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProdAfecHC().setText(FormatUtils
                .integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaHC()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getProduccionAfectadaTotalTotal()));
        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos
                .redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1)
                        .getFrutosSueloVisitasTardiasAnteriores().doubleValue(), 2), Boolean.valueOf(false)).trim());

        // With no quality damage calculated on earlier visits, the earlier-parcel quality field is
        // locked and the stratum's value is reset to 0. This reset must come before the text is
        // filled below, or a stale value would be shown.
        if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado() == null
                || this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado().doubleValue() == 0.0) {
            muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(true);
            this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1)
                    .setAfeccionCalidadAnt(new BigDecimal(0));
        } else {
            muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setDisable(false);
        }

        // Non-null here in the locked case because of the reset above. Otherwise the stratum must
        // already carry a value.
        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText(FormatUtils
                .doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                        .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getAfeccionCalidadAnt().doubleValue(), 2), Boolean.valueOf(false)).trim());

        // The ratio is optional. When it is missing the label is cleared rather than showing 0%.
        if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getRelacion25() != null) {
            muestreo2525CitricosPestanaEstratoController.getLabelRelacion25()
                    .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(this.getTasacionHC().getMuestreo()
                            .getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).getRelacion25().doubleValue(), 2)),
                            Boolean.valueOf(false)).trim() + "%");
        } else {
            muestreo2525CitricosPestanaEstratoController.getLabelRelacion25().setText("");
        }
    }

    /**
     * Every field commits to the model only when it loses focus. The handlers named _lambda$...
     * are set on key typed.
     */
    private void loadListenersEstrato(final Muestreo2525CitricosPestanaEstratoController muestreo2525CitricosPestanaEstratoController) {
        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().setOnKeyTyped(event -> _lambda$loadListenersEstrato$15(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    // Whitespace-only names are stored as an empty string rather than as spaces.
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().getText())) {
                        muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().setText("");
                    }
                    // The name does not feed any calculation, so no recalculation follows.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setNombreEstrato(muestreo2525CitricosPestanaEstratoController.getTextFieldNombre().getText());
                }
            }
        });
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(event -> _lambda$loadListenersEstrato$16(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().getText())) {
                        // A blank tree count is stored as 0 rather than failing to parse.
                        muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().setText("0");
                    }

                    // The model is written before the text is regrouped. Both steps parse the same
                    // dot-stripped text, so 1250 is stored and shown as 1.250.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setNumeroArboles(Integer.parseInt(muestreo2525CitricosPestanaEstratoController
                                    .getTextFieldNumArboles().getText().replace(".", "")));
                    muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles()
                            .setText(FormatUtils.integerToStringFormatted(Integer.parseInt(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", ""))));

                    // Recalculates only after the model holds the new value, so the results see
                    // it.
                    Muestreo2525CitricosDefinitivaController.this.realizacionCalculosUnaAfeccion();
                }
            }
        });

        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped(event -> _lambda$loadListenersEstrato$17(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().getText())) {
                        // A blank field becomes 0,00, which parses to zero below.
                        muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
                    }

                    // Converts the local format to a plain decimal: dots go first, then the comma
                    // becomes a point, so 1.234,56 becomes 1234.56. The stored value keeps every
                    // decimal typed: 1,239 is stored as 1.239 but shown as 1,24.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setFrutosSueloVisitasTardiasAnteriores(Utils.stringToBigDecimal(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")));
                    muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia()
                            .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")), 2), Boolean.valueOf(false)).trim());

                    Muestreo2525CitricosDefinitivaController.this.realizacionCalculosUnaAfeccion();
                }
            }
        });

        // This field may be locked by cargarDemasValores when earlier visits report no quality
        // damage.
        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setOnKeyTyped(event -> _lambda$loadListenersEstrato$18(event));
        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(
                    final ObservableValue<? extends Boolean> ov,
                    final Boolean oldValue,
                    final Boolean newValue) {
                if (!newValue.booleanValue()) {
                    if (StringUtils.isBlank(muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText())) {
                        muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().setText("0,00");
                    }

                    // Same conversion as the late-visit field: 12,5 is stored as 12.5 and shown as
                    // 12,50.
                    Muestreo2525CitricosDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
                            .get(muestreo2525CitricosPestanaEstratoController.getNumeroPestana() - 1).setAfeccionCalidadAnt(Utils.stringToBigDecimal(
                                    muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText().replace(".", "").replace(",", ".")));
                    muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt()
                            .setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(
                                    FormatUtils.stringToDouble(muestreo2525CitricosPestanaEstratoController.getTextFieldAfeccionCalidadParcelaAnt().getText().replace(".", "").replace(",", ".")), 2),
                                    Boolean.valueOf(false)).trim());

                    Muestreo2525CitricosDefinitivaController.this.realizacionCalculosUnaAfeccion();
                }
            }
        });
    }
}
