/*
 * Computes per-tree production for one stratum from the branch count, the expert's fruits per
 * branch and the fruit weight. It also holds a fruit-weight routine that reads the sampling
 * summary, falling back to a regression on the figures the base class fills in.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import agro.tasclient.utils.Calculos;

public class CalculoHeladaHuesoRamosProductivos extends CalculoHelasdaHuesoComun {
	


	@Override
	public void calculoProduccionArbol(int numeroEstrato) {
		double numeroFrutosRamo = 0.0;
		
		// A null or zero expert count leaves numeroFrutosRamo at 0, so the tree's production comes
		// out 0 instead of failing.
		if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getFrutosPorRamoPerito() != null &&
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getFrutosPorRamoPerito().doubleValue() != 0) {
		
			numeroFrutosRamo = getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getFrutosPorRamoPerito().doubleValue();															
		}
		// pesoFruto must already be set. For example, 40 branches, 5 fruits per branch and a
		// weight of 8 give 40*5*8/1000 = 1.6, kept to two decimals.
		produccionArbol = Calculos.redondear(
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroRamosMedia().doubleValue() * 
				numeroFrutosRamo * pesoFruto / 
				1000.0, 2);
		
	}

	public void calculoPesoMedioFruto(int numeroEstrato) {
		if(getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getFrutosKg() != null &&
    			getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getFrutosKg().doubleValue() != 0) {
    		
			// With 125 fruits per kilogram this yields 1000/125 = 8, rounded to a whole number.
			pesoFruto = Calculos.redondear(1000 / getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getFrutosKg().doubleValue(), 0);
    		
    	} else {    		
			// The regression uses metrosRamosPorCM2Tronco and frutosPorCM2Tronco as the base class
			// left them. If the perimeter is also null or zero, pesoFruto keeps its previous
			// value.
			if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getPerimetroTroncoMedia() != null &&
					getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getPerimetroTroncoMedia().doubleValue() != 0) {
				pesoFruto = Calculos.redondear(85.077 + 98.84 * metrosRamosPorCM2Tronco - 23.775 * 
						frutosPorCM2Tronco + 0.683 * getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getDiasFloracion().intValue(), 0);
    		}
    	}
		
	}	
	
}
