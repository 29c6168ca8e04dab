/*
 * Total damage here is quantity plus quality damage, rounded to two decimals; reduccionDanio is
 * called when it exceeds 100.
 */
package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.utils.Calculos;

public class CalculoUnaAfeccionRestoFrutales extends CalculoOtrosPedrisco{
	
	@Override
	public void calculoDanioTotal() {
		danioCalidadAnterior=danioCalidadAnteriorPerito;
    	
    	danio=Calculos.redondear((danioCantidad+danioCalidad),2);
    	if (danio>100) {
    		reduccionDanio();
    	}
	}
}
