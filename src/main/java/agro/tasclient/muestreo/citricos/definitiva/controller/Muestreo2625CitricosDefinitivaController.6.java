package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.TablaPorcentajesAfeccion;
import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the final citrus double-damage sampling screen. Each stratum tab writes into the
 * model stratum at index tab number minus one.
 */
public class Muestreo2625CitricosDefinitivaController implements Initializable
{

    /**
     * Media ponderada de los porcentajes de afección de la tabla según el número de frutos de cada calidad.
     */
    private String calculoPorcAfeccionMuestra(String sumaCalidad1, String sumaCalidad2, String sumaCalidad3, String sumaCalidad4, String sumaCalidad5)
    {
        TablaPorcentajesAfeccion tablaPorcentajesAfeccion = this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();

        int sumaC1, sumaC2, sumaC3, sumaC4, sumaC5;
        // Dots are dropped as thousands separators before parsing, so "1.250" becomes 1250. Blank
        // input counts as 0, and any other non-numeric text throws NumberFormatException.
        sumaC1 = StringUtils.isBlank(sumaCalidad1) ? 0 : Integer.parseInt(sumaCalidad1.replace(".", ""));
        sumaC2 = StringUtils.isBlank(sumaCalidad2) ? 0 : Integer.parseInt(sumaCalidad2.replace(".", ""));
        sumaC3 = StringUtils.isBlank(sumaCalidad3) ? 0 : Integer.parseInt(sumaCalidad3.replace(".", ""));
        sumaC4 = StringUtils.isBlank(sumaCalidad4) ? 0 : Integer.parseInt(sumaCalidad4.replace(".", ""));
        sumaC5 = StringUtils.isBlank(sumaCalidad5) ? 0 : Integer.parseInt(sumaCalidad5.replace(".", ""));

        // Each quality's fruit count is multiplied by that quality's damage percentage from the
        // table. A null percentage in the table throws here.
        double sumatorio = sumaC1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() + sumaC2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue() + sumaC3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() + sumaC4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue() + sumaC5 * tablaPorcentajesAfeccion.getAfeccionCalidad5().doubleValue();
        // Despite its name, this is the total fruit count and is used as the divisor.
        double numerador = sumaC1 + sumaC2 + sumaC3 + sumaC4 + sumaC5;

        // With no fruits the result is 0 rather than a division by zero. Example: 10 fruits at 20
        // and 30 fruits at 60 give (200 + 1800) / 40 = 50.00.
        BigDecimal porcentajeAfeccionBigDecimal = numerador == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(sumatorio / numerador, 2));

        // The result is returned as locale-formatted text with two decimals and no surrounding
        // spaces, ready to display.
        return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeAfeccionBigDecimal.doubleValue(), 2), false).trim();
    }

    /**
     * Fills a stratum tab from the model and recomputes its sample totals. The tab number is
     * 1-based, so tab 1 maps to stratum 0.
     */
    private void cargarDemasValores(Muestreo2625CitricosPestanaEstratoController controller)
    {
        // Each call adds new focus listeners, so calling this twice for the same tab runs every
        // focus-loss handler twice. Key-typed handlers are replaced, not added.
        loadListenersEstrato(controller);
        controller.getTextFieldNombre().setText(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNombreEstrato());
        controller.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroArboles()));
        controller.getTextFieldKilosArbol().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getKilosArbol().doubleValue(), 2), false).trim());
        controller.getTextFieldKilosSuelo().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getKilosSuelo().doubleValue(), 2), false).trim());
        controller.getTextFieldKilosTotal().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getKilosTotal().doubleValue(), 2), false).trim());
        controller.getTextFieldProduccionArbol().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaArbol()));
        controller.getTextFieldProduccionSuelo().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaSuelo()));
        controller.getTextFieldProduccionTotal().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaHC()));

        // Sample totals are the number of sample rows times the units sampled per sample. Example:
        // 4 rows with 25 units each give 100. They are stored in the model before the fields below
        // read them back.
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).setNumeroMuestrasAfeccion1StroEstrato(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getMuestrasAfeccionSiniestro1().size() * this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas());
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).setNumeroMuestrasAfeccionTotalEstrato(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getMuestrasAfeccionTotal().size() * this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas());
        this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).setNumeroMuestrasProduccionEstrato(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getMuestrasProduccion().size() * this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas());


        controller.getTextFieldNumMuesProd().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroMuestrasProduccionEstrato()));
        controller.getTextFieldNumMuesAfec1().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroMuestrasAfeccion1StroEstrato()));
        controller.getTextFieldNumMuesAfec2().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getNumeroMuestrasAfeccionTotalEstrato()));

        controller.getTextFieldProdAfecHC().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaTotal()));
        controller.getTextFieldProdTotal().setText(FormatUtils.integerToStringFormatted(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getProduccionAfectadaTotalTotal()));

        controller.getTextFieldVistaTardia().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getFrutosSueloVisitasTardiasAnteriores().doubleValue(), 2), false).trim());


        // The ratio is optional. When it is null the label is cleared, otherwise it shows two
        // decimals followed by "%".
        if (this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getRelacion25() != null) {
            controller.getLabelRelacion25().setText(FormatUtils.doubleToLocalCurrencyStringFormatted(Double.valueOf(Calculos.redondear(this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(controller.getNumeroPestana() - 1).getRelacion25().doubleValue(), 2)), false).trim() + "%");
        } else {
            controller.getLabelRelacion25().setText("");
        }
    }

    /**
     * Registers the tab's input handlers. On focus loss each field is normalised, stored into its
     * stratum, and, for numeric fields, reformatted, after which the calculations run again.
     */
    private void loadListenersEstrato(Muestreo2625CitricosPestanaEstratoController muestreo2625CitricosPestanaEstratoController)
    {

        muestreo2625CitricosPestanaEstratoController.getTextFieldNombre()
                                                    .setOnKeyTyped(event -> _lambda$loadListenersEstrato$21(event));

        muestreo2625CitricosPestanaEstratoController.getTextFieldNombre()
                                                    .focusedProperty()
                                                    .addListener(new ChangeListener<Boolean>()
                                                    {
                                                        @Override
                                                        public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue)
                                                        {
                                                            // Acts only when the field loses focus, not when it
                                                            // gains it.
                                                            if (!newValue) {
                                                                // A name made only of whitespace is stored as an
                                                                // empty string.
                                                                if (StringUtils.isBlank(muestreo2625CitricosPestanaEstratoController.getTextFieldNombre().getText())) {
                                                                    muestreo2625CitricosPestanaEstratoController.getTextFieldNombre().setText("");
                                                                }
                                                                // Without a loaded appraisal the edit stays in the
                                                                // field only and nothing is recalculated.
                                                                if (getTasacionHC() != null) {
                                                                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana() - 1).
                                                                                                                                                                           setNombreEstrato(muestreo2625CitricosPestanaEstratoController.getTextFieldNombre().getText());
                                                                }

                                                            }
                                                        }
                                                    });


        muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles()
                                                    .setOnKeyTyped(event -> _lambda$loadListenersEstrato$22(event));

        muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles()
                                                    .focusedProperty()
                                                    .addListener(new ChangeListener<Boolean>()
                                                    {
                                                        @Override
                                                        public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue)
                                                        {
                                                            if (!newValue) {
                                                                // A blank field becomes "0" so the parse below does
                                                                // not fail.
                                                                if (StringUtils.isBlank(muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().getText())) {
                                                                    muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().setText("0");
                                                                }
                                                                if (getTasacionHC() != null) {
                                                                    // Dots are removed as thousands separators before
                                                                    // parsing. Text that is still non-numeric throws
                                                                    // here and the model keeps its previous value.
                                                                    getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana() - 1).
                                                                                                                                                                           setNumeroArboles(Integer.parseInt(muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));
                                                                    // Shows the stored value with grouping again, so
                                                                    // "1250" is displayed as "1.250".
                                                                    muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().setText(FormatUtils.integerToStringFormatted(Integer.parseInt(muestreo2625CitricosPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", ""))));
                                                                    // Runs only after the model holds the new tree
                                                                    // count, so the calculations see the edited value.
                                                                    realizacionCalculosDobleAfeccion();
                                                                }
                                                            }
                                                        }
                                                    });

        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia()
                                                    .setOnKeyTyped(event -> _lambda$loadListenersEstrato$23(event));

        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> o, Boolean oldValue, Boolean newValue)
            {
                if (!newValue) {

                    if (StringUtils.isBlank(muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().getText())) {
                        // The default uses a comma as the decimal mark, matching the format the
                        // field expects.
                        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
                    }

                    if (getTasacionHC() != null) {


                        // Converts the displayed format to a plain decimal by dropping the
                        // grouping dots and turning the comma into a point, so "1.234,5" becomes
                        // 1234.5.
                        getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(muestreo2625CitricosPestanaEstratoController.getNumeroPestana() - 1).
                                                                                                                                                                               setFrutosSueloVisitasTardiasAnteriores(Utils.stringToBigDecimal(muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")));
                        // Redisplays the value rounded to two decimals in local format, so
                        // "1234,5" is shown as "1.234,50".
                        muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().setText
                                (
                                        FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(FormatUtils.stringToDouble(muestreo2625CitricosPestanaEstratoController.getTextFieldVistaTardia().getText().replace(".", "").replace(",", ".")), 2), false).trim()
                                );

                        // Recalculation happens after both the model and the field hold the new
                        // value.
                        realizacionCalculosDobleAfeccion();

                    }
                }
            }
        });

    }

}
