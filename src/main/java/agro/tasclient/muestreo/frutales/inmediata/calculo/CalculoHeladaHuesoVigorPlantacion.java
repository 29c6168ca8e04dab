/*
 * Computes per-tree production from fruits per cm² of trunk, fruit weight and trunk section,
 * scaled by 0.95 and 0.90 (0.855 together). It also stores the base class's fruits-per-branch
 * figure as the stratum's expert value.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import agro.tasclient.utils.Calculos;

import java.math.BigDecimal;

public class CalculoHeladaHuesoVigorPlantacion extends CalculoHelasdaHuesoComun {
		
	private static double factor1 = 0.95;
	private static double factor2 = 0.90;


	@Override
	public void calculoProduccionArbol(int numeroEstrato) {
		// For example, 1.5 fruits/cm², a weight of 8 and a section of 100 give
		// 1.5*8/1000*100*0.855 = 1.026, rounded to 1.03.
		produccionArbol = Calculos.redondear(frutosPorCM2Tronco * pesoFruto / 1000.0 * seccionTronco * factor1 * factor2, 2);
		getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).
		setFrutosPorRamoPerito(Calculos.redondearBigdecimal(new BigDecimal(frutosRamo), 2));
		
	}
}
