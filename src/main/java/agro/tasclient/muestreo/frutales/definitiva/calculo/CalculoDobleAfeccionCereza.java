/*
 * Caps the combined quality damage of two claims by line and raises high damage toward that cap,
 * then writes the damage, lost-kilo and increment figures to the sampling summary.
 * calculoDanioTotal reads the line from the header in MainApp.tasacionHC. It works on inherited
 * fields that must already hold values, and any cut or raise ends in the second claim's share.
 * calculoIncrementoDaniosAltos always stores a zero increment, so the only raise is the one inside
 * calculoDanioTotal.
 */
package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

import java.math.BigDecimal;

public class CalculoDobleAfeccionCereza extends CalculoDobleAfeccion {

	/**
	 * Combined quality damage above which, while still under the line cap, the total is raised up
	 * to the cap.
	 */
	private static final int FACTOR_1 = 65;

	// Daño final máximo según la línea; solo la línea 317 tiene límite
	public int danioFinalPorLinea(int linea) {
		// Zero means no cap, and calculoDanioTotal skips all capping when it gets zero.
		int danioFinal = 0;
		if (linea == 317) {
			danioFinal = 85;
		} 
		return danioFinal;
	}
	
	/**
	 * Keeps the first claim fixed and trims the second so the sum equals factor. Example: factor
	 * 85, first 50, second 40 gives 90 > 85 and returns 35; with second 30 the sum of 80 fits and
	 * 30 comes back unchanged.
	 */
	public double danioFinalPorLineaRecalculado(double factor, double calidad2stro, double calidad1Stro) {
		if (calidad2stro + calidad1Stro > factor) {
			return Calculos.redondear(factor - calidad1Stro, 2);
		} else {
			return calidad2stro;	
		}
	}
	
	/**
	 * Cálculo del daño total (calidad+cantidad)
	 */
	@Override
	public void calculoDanioTotal() {
		final int danioFinalPorLinea = danioFinalPorLinea(
				MainApp.tasacionHC.getCabecera().getLinea());
		
		// The cap and the raise apply only when the line has a cap and the summary's high-damage flag contains "S".
		if (danioFinalPorLinea > 0 && getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().toString().contains("S")) {
			// If the sum is over the cap, the second claim is cut to fill exactly the cap, and
			// total quality damage and kilos are recomputed from it.
			if (danioCalidad1Stro + danioCalidad2Stro > danioFinalPorLinea) {
				danioCalidad2Stro = danioFinalPorLineaRecalculado(danioFinalPorLinea, danioCalidad2Stro, danioCalidad1Stro);
				danioCalidad = Calculos
						.redondear(danioCalidad1Stro + danioCalidad2Stro, 2);
				// Kilos lost are PRE × damage % / 100. The second claim gets the remainder after
				// the first claim's kilos, rounded to whole kilos.
				kilosPerdidosCalidad = Calculos.redondear(
						(PRE * danioCalidad) / 100.0, 2);
				kilosPerdidosCalidad2Stro = Calculos.redondear(
						kilosPerdidosCalidad - kilosPerdidosCalidad1Stro, 0);
			} else if (danioCalidad1Stro + danioCalidad2Stro > FACTOR_1) {
				// A sum between 65 and the cap is raised to the cap. Example: first 40, second 30,
				// sum 70, cap 85 gives a raise of 15.
				incrementoDaniosAltosPRE = Calculos.redondear(danioFinalPorLinea - (danioCalidad1Stro + danioCalidad2Stro), 2);
				
				// The raise is split by the first claim's share of danioCalidad, for example 15 ×
				// 40 / 70 = 8.57 with the second claim getting 6.43. A zero danioCalidad avoids
				// the division and gives the whole raise to the second claim.
				if (danioCalidad == 0) {
					incrementoDaniosAltos1StroPRE = 0;
				} else {
					incrementoDaniosAltos1StroPRE = Calculos.redondear(incrementoDaniosAltosPRE
							* danioCalidad1Stro / danioCalidad, 2);
				}
				
				incrementoDaniosAltos2StroPRE = Calculos.redondear(incrementoDaniosAltosPRE - incrementoDaniosAltos1StroPRE, 2);
				
				danioCalidad1Stro = Calculos.redondear(danioCalidad1Stro + incrementoDaniosAltos1StroPRE, 2);
				danioCalidad2Stro = Calculos.redondear(danioCalidad2Stro + incrementoDaniosAltos2StroPRE, 2);
				
				// Trims any rounding excess that the two rounded parts may have pushed over the
				// cap.
				danioCalidad2Stro = danioFinalPorLineaRecalculado(danioFinalPorLinea, danioCalidad2Stro, danioCalidad1Stro);
				
				danioCalidad = Calculos.redondear(danioCalidad1Stro + danioCalidad2Stro, 2);
				kilosPerdidosCalidad = Calculos.redondear((PRE * danioCalidad) / 100.0, 2);
				kilosPerdidosCalidad2Stro = Calculos.redondear(kilosPerdidosCalidad - kilosPerdidosCalidad1Stro, 0);
			}
		}
		// A total above 100 is handed to the inherited reduccionDanio before any value is written.
		danio = Calculos.redondear(danioCantidad + danioCalidad, 2);
		if (danio > 100.0) {
			reduccionDanio();
		}
		
		// Una vez que tenemos el daño definitivo, lo seteamos en resumen,
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setDanio(new BigDecimal(Calculos.redondear(danio, 2)));
		// el resto de cálculos por superficie
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setKilosPerdidosCalidad((int) kilosPerdidosCalidad);
		// The (int) casts truncate the kilo figures toward zero.
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setKgPerdidosCalidadSiniestro2((int) kilosPerdidosCalidad2Stro);
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setDanioCalidad2Siniestro1(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad1Stro), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setDanioCalidad2Siniestro2(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad2Stro), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setIncrementoDaniosAltosPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltosPRE),2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setIncrementoDaniosAltos1StroPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos1StroPRE),2));
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo()
				.setIncrementoDaniosAltos2StroPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos2StroPRE),2));
	}
	
	@Override
	protected void calculoIncrementoDaniosAltos() {
		// The high-damage increment is always zero here and is stored as such in the increment
		// data.
		incrementoDaniosAltos = 0.0;
		getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosAltos(
				Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos), 2));
	}
}
