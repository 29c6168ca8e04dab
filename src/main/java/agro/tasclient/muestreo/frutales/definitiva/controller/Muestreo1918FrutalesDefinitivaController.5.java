package agro.tasclient.muestreo.frutales.definitiva.controller;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.TablaPorcentajesAfeccion;
import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller for the definitive double-affection fruit sampling screen; each stratum tab maps to
 * the stratum at index getNumeroPestana() - 1 of the model list.
 */
public class Muestreo1918FrutalesDefinitivaController implements Initializable {

	/**
	 * Weighted mean affection of a sample: each quality count times that quality's percentage from
	 * the summary table, divided by the total count. For example, counts 3 and 1 with percentages
	 * 10 and 50 give (30 + 50) / 4 = 20.00. The result is returned as locale-formatted text with 2
	 * decimals.
	 */
	private String calculoPorcAfeccionMuestra(String cantidadCalidad1, String cantidadCalidad2, String cantidadCalidad3, String cantidadCalidad4) {

		// The percentage table comes from the sampling summary, so all strata share the same
		// per-quality percentages.
		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo()
				.getTablaPorcentajesAfeccion();

		// Blank counts are taken as 0. Dots are removed as thousands separators, so "1.234" is
		// read as 1234. Any other non-digit text makes parseInt throw NumberFormatException.
		int cantCalidad1 = (StringUtils.isBlank(cantidadCalidad1)) ? 0 : Integer.parseInt(cantidadCalidad1.replace(".", ""));
		int cantCalidad2 = (StringUtils.isBlank(cantidadCalidad2)) ? 0 : Integer.parseInt(cantidadCalidad2.replace(".", ""));
		int cantCalidad3 = (StringUtils.isBlank(cantidadCalidad3)) ? 0 : Integer.parseInt(cantidadCalidad3.replace(".", ""));
		int cantCalidad4 = (StringUtils.isBlank(cantidadCalidad4)) ? 0 : Integer.parseInt(cantidadCalidad4.replace(".", ""));

		// Each int count is widened to double before being multiplied by its percentage.
		double porcAfeccionPond = (cantCalidad1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() + cantCalidad2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()
				+ cantCalidad3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() + cantCalidad4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue());

		double totalMuestras = cantCalidad1 + cantCalidad2 + cantCalidad3 + cantCalidad4;

		BigDecimal porcentajeAfeccion;

		// When all four counts are zero, dividing would give NaN, and new BigDecimal(double)
		// throws on NaN. The result is therefore forced to 0.
		if (totalMuestras == 0) {
			porcentajeAfeccion = new BigDecimal(0);
		} else {
			porcentajeAfeccion = new BigDecimal(Calculos.redondear((porcAfeccionPond / totalMuestras),2));
		}

		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeAfeccion.doubleValue(),2),false).trim();

	}

	/**
	 * Fills every field of one stratum tab from its Estrato19X and recomputes the three sample
	 * counts on the way.
	 */
	private void cargarDemasValores(Muestreo1918FrutalesPestanaEstratoController muestreo1918FrutalesPestanaEstratoController) {

		// The listeners react only to key typing and focus loss, so the setText calls below do not
		// trigger them.
		this.loadListenersEstrato(muestreo1918FrutalesPestanaEstratoController);

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre()
				.setText(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNombreEstrato());

		// Integer values are shown with dot thousands separators, which the listeners strip again
		// before parsing.
		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumArboles()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroArboles()));

		// Kilo values are rounded to 2 decimals before formatting and trimmed of surrounding
		// spaces.
		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldKilosArbol()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getKilosArbol().doubleValue(),2),false).trim());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldKilosSuelo()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getKilosSuelo().doubleValue(),2),false).trim());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldKilosTotal()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getKilosTotal().doubleValue(),2),false).trim());

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProduccionArbol()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
								.getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaArbol()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProduccionSuelo()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
								.getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaSuelo()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProduccionTotal()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
								.getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaHC()));

		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1))
				.setNumeroMuestrasAfeccion1StroEstrato(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getMuestrasAfeccionSiniestro1().size()
						* this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1))
				.setNumeroMuestrasAfeccionTotalEstrato(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getMuestrasAfeccionTotal().size()
						* this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

		((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1))
				.setNumeroMuestrasProduccionEstrato(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getMuestrasProduccion().size()
						* this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue());

		// The three sample counts shown from here on were just recomputed as list size × sampled
		// units. For example, 4 samples × 5 units gives 20. These fields must therefore stay after
		// that step.
		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumMuesProd()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroMuestrasProduccionEstrato()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumMuesAfec1()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroMuestrasAfeccion1StroEstrato()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldNumMuesAfec2()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getNumeroMuestrasAfeccionTotalEstrato()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProdAfecHC()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaTotal()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldProdTotal()
				.setText(
						FormatUtils.integerToStringFormatted(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getProduccionAfectadaTotalTotal()));

		muestreo1918FrutalesPestanaEstratoController
				.getTextFieldVistaTardia()
				.setText(
						FormatUtils.doubleToLocalCurrencyStringFormatted(
								Calculos.redondear(((Estrato19X) this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
										.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).getFrutosSueloVisitasTardiasAnteriores().doubleValue(),2),false).trim());

	}

	/**
	 * Each call registers new handlers on the tab's fields. Changes are written to the model only
	 * when a field loses focus.
	 */
	private void loadListenersEstrato(Muestreo1918FrutalesPestanaEstratoController muestreo1918FrutalesPestanaEstratoController) {

		// Listeners Estratos

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().setOnKeyTyped(event -> _lambda$loadListenersEstrato$14(event));

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

				// A false value means focus was lost, which is the only point where input is
				// committed.
				if (!newValue) {

					// Whitespace-only names are stored as an empty string.
					if (StringUtils.isBlank(muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().getText())) {
						muestreo1918FrutalesPestanaEstratoController.getTextFieldNombre().setText("");
					}

					// Without a loaded TasacionHC, the field is only normalised and nothing is
					// written to the model.
					if (Muestreo1918FrutalesDefinitivaController.this.getTasacionHC() != null) {
						((Estrato19X) Muestreo1918FrutalesDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).setNombreEstrato(muestreo1918FrutalesPestanaEstratoController
								.getTextFieldNombre().getText());
					}
				}
			}
		});

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().setOnKeyTyped(event -> _lambda$loadListenersEstrato$15(event));

		muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

				if (!newValue) {

					// An empty field becomes "0" so the parseInt below does not fail on blank
					// input.
					if (StringUtils.isBlank(muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().getText())) {
						muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().setText("0");
					}

					// The value is stored before the text is reformatted. Both steps parse the
					// same dot-stripped text.
					if (Muestreo1918FrutalesDefinitivaController.this.getTasacionHC() != null) {

						((Estrato19X) Muestreo1918FrutalesDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).setNumeroArboles(
								Integer.parseInt(muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().getText().replace(".", "")));

						// Damos formato de puntos a las miles, millones, etc.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().setText(
								FormatUtils.integerToStringFormatted(Integer.parseInt(muestreo1918FrutalesPestanaEstratoController.getTextFieldNumArboles().getText()
										.replace(".", ""))));

						// Recalculation runs only after the model holds the new tree count.
						Muestreo1918FrutalesDefinitivaController.this.realizacionCalculosDobleAfeccion();

					}

				}

			}
		});

		muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().setOnKeyTyped(event -> _lambda$loadListenersEstrato$16(event));

		muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().focusedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) {

				if (!newValue) {

					if (StringUtils.isBlank(muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText())) {
						// The blank default uses a comma decimal mark to match the locale
						// formatting applied below.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText("0,00");
					}

					if (Muestreo1918FrutalesDefinitivaController.this.getTasacionHC() != null) {

						((Estrato19X) Muestreo1918FrutalesDefinitivaController.this.getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
								.get(muestreo1918FrutalesPestanaEstratoController.getNumeroPestana() - 1)).setFrutosSueloVisitasTardiasAnteriores(Utils
								.stringToBigDecimal(muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText()));

						// Damos formato de puntos a las miles, millones, etc.
						muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().setText(
								FormatUtils.doubleToLocalCurrencyStringFormatted(
										Calculos.redondear(
												FormatUtils.stringToDouble(muestreo1918FrutalesPestanaEstratoController.getTextFieldVistaTardia().getText().replace(",", ".")),
												2),false).trim());

						// Recalculation runs after the late-visit value has been stored and the
						// field reformatted.
						Muestreo1918FrutalesDefinitivaController.this.realizacionCalculosDobleAfeccion();

					}

				}

			}
		});

	}

}
