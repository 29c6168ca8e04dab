/*
 * Totals quantity and quality damage for a two-claim fruit sampling and copies the damage, kilo
 * and increment figures to the sampling summary. calculoDanioTotal applies no cap of its own. It
 * only sums the inherited damages and calls reduccionDanio above 100. calculoIncrementoDaniosAltos
 * computes a high-damage increment only when the summary flag contains "S", and otherwise stores
 * zero in the increment data.
 */
package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.utils.Calculos;

import java.math.BigDecimal;

public class CalculoDobleAfeccionRestoFrutales extends CalculoDobleAfeccion {


	@Override
	public void calculoDanioTotal() {
		// A total above 100 is handed to the inherited reduccionDanio before the summary is
		// written.
		danio = Calculos.redondear(danioCantidad + danioCalidad, 2);
		if (danio > 100.0){
			reduccionDanio();
		}
		
		// Una vez que tenemos el daño definitivo, lo seteamos en resumen,
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setDanio(Calculos.redondearBigdecimal(new BigDecimal(danio), 2));
		// el resto de cálculos por superficie
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setKilosPerdidosCalidad((int)kilosPerdidosCalidad);
		// The (int) casts truncate the kilos. Unlike the capped path, first-claim kilos are
		// written as well.
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setKgPerdidosCalidadSiniestro2((int)kilosPerdidosCalidad2Stro);
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setKgPerdidosCalidadSiniestro1((int)kilosPerdidosCalidad1Stro);
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setDanioCalidad2Siniestro1(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad1Stro), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setDanioCalidad2Siniestro2(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad2Stro), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setIncrementoDaniosAltosPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltosPRE),2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setIncrementoDaniosAltos1StroPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos1StroPRE),2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().
			setIncrementoDaniosAltos2StroPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos2StroPRE),2));
	}

	@Override
	protected void calculoIncrementoDaniosAltos() {
		incrementoDaniosAltos = 0.0;
		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().toString().contains("S")) {
			// The increment is the amount by which the combined quantity and quality percentages
			// exceed POR_SUPERAR, rounded to two decimals.
			incrementoDaniosAltos = Calculos.redondear(
					porcentajeAfeccionCantidad + porcentajeAfeccionCalidad - POR_SUPERAR, 2);
			// Limits the increment so that it plus the percentages reaches at most 100. Example:
			// 60 + 25 = 85 allows an increment of at most 15.
			if ((incrementoDaniosAltos + porcentajeAfeccionCantidad + porcentajeAfeccionCalidad) > 100.0){
				incrementoDaniosAltos = Calculos.redondear(100.0 - Calculos.redondear(
						porcentajeAfeccionCantidad + porcentajeAfeccionCalidad,2),2);
			}
		}
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltos(
				Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos), 2));
	}

}
