package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

/**
 * Cherry variant. It overrides the stratum loop, removes the generic high-damage increment, and
 * caps quality damage per line.
 */
public class CalculoUnaAfeccionCereza extends CalculoOtrosPedrisco{
	
	@Override
	public void realizarCalculos() {
		// Parcel-level data is loaded before the per-stratum loads below.
		getDatos();
		
		//Inicializar incremento daños altos y bajos
		incrementoDaniosAltos=0;
		incrementoDaniosBajos=0;
				
		//recorredor de los estratos
		for (int indiceEstrato=1; indiceEstrato<= 3; indiceEstrato++) {			
			// Each load overwrites the shared fields, so calculation and setDatos for one stratum
			// must finish before the next stratum is loaded.
			getDatos(indiceEstrato);
			
			//Si el estrato no tiene arboles no se calcula los resultados
			if (numeroArbolesEstrato!=0) {
				//Calculo de todos los campos de los resultados de cada estrato excepto los totales del estrato
				calculoMediaTotalesMuestreo();
				//Calculo de todos los totales del estrato
				calculoTotalesEstrato();
			
				//Anadir campos de los resultados agrupados
				arrProduccionAfectadaArbol.add(String.valueOf(produccionAfectadaArbol));
				arrProduccionAfectadaSuelo.add(String.valueOf(produccionAfectadaSuelo));
				arrProduccionArbol.add(String.valueOf(produccionArbol));
				arrProduccionTotal.add(String.valueOf(produccionTotal));
				arrKilosPerdidosCalidad.add(String.valueOf(kilosPerdidosCalidadEstrato));
				arrKilosPerdidosCantidad.add(String.valueOf(kilosPerdidosCantidadEstrato));
				arrAfeccionCalidadEstrato.add(String.valueOf(afeccionCalidadEstrato));
				arrAfeccionCalidadAnterior.add(String.valueOf(afeccionCalidadDef));
				arrFrutosAfectados.add(String.valueOf(frutosAfectados));
				arrFrutosTotales.add(String.valueOf(frutosTotales));
				arrFrutosAfectados100.add(String.valueOf(frutosAfectados100));
				arrProduccionAfectadaHC.add(String.valueOf(produccionAfectadaHC));
				
				//grabacion de los resultados en las variables correspondientes de cada estrato
				setDatos(indiceEstrato);				
			}		
		}				
		// The parcel counts are taken from the general counters only after all strata are
		// processed.
		numeroMuestrasProduccion=numeroMuestrasProduccionGeneral;
		numeroMuestrasAfeccion=numeroMuestrasAfeccionGeneral;

		//Calcular todos los totales de la parcela (de la definitiva sin datos de visitas anteriores)
		calculoTotalesParcela();	// los totales de la parcela estan dentro de esta funcion
		
		//Grabar los datos de la parcela
		setDatos();				
	}
	
	//La linea 14 tiene un maximo de 80% de daño y las lineas 36-156-317 tienen un maximo de 85% de daño
	public int danioFinalPorLinea(String linea) {
		  
		// The line arrives as text from intValue(), without leading zeros. Any other line gets a
		// maximum of 0.
		if ((linea.equals("14"))) {
			return 80;
		}
		else if ((linea.equals("36")) || (linea.equals("156")) || (linea.equals("317"))) {
			return 85;
		}
		else return 0;								
	}
	
	//El daño a calidad final resultado (danios de calidad+danios de etapas anteriores) se ajusta al daño a calidad final que le corresponde por línea
	public double danioFinalPorLineaRecalculado(String linea, double danioCalidad, double danioCalidadAnteriorPerito) {
		// Example: line 14 with quality damage 30 and 60 previous gives 90 > 80, so 20 is
		// returned. An unknown line has no cap and keeps danioCalidad.
		if ((linea.equals("14"))) {
			if (Calculos.calcular(danioCalidad+danioCalidadAnteriorPerito)>danioFinalPorLinea("14")) {
				return Calculos.redondear((danioFinalPorLinea("14")-danioCalidadAnteriorPerito),2);
				
			}
			else return danioCalidad;
		}
		else if ((linea.equals("36")) || (linea.equals("156")) || (linea.equals("317"))) {
			if (Calculos.calcular(danioCalidad+danioCalidadAnteriorPerito)>danioFinalPorLinea("36")) {
				return Calculos.redondear((danioFinalPorLinea("36")-danioCalidadAnteriorPerito),2);
			}
			else return danioCalidad;
		}
		else return danioCalidad;
	}
	
	@Override
	public void calculoIncrementoDaniosAltos() {
		// Always 0 here, because the cherry increment is worked out inside calculoDanioTotal
		// instead.
		incrementoDaniosAltos=0;
	}


	@Override
	public void calculoDanioTotal() {
		String linea= String.valueOf(MainApp.tasacionHC.getCabecera().getLinea().intValue());
		double problemaCalidad= Calculos.redondear(kilosPerdidosCalidad/PRE*100,2);
		int danioFinal=danioFinalPorLinea(linea);
		
		// The previous quality damage starts as the expert's value and changes only in the branch
		// below.
		danioCalidadAnterior=danioCalidadAnteriorPerito;
		
		//Si se marcó la opcion de subida de calidad por parte del perito
		if  ((opcionIncrementoDaniosAltos.equals("SI")) && (Calculos.calcular(problemaCalidad+danioCalidadAnteriorPerito)>65.0)) {
			incrementoDaniosAltos=Calculos.redondear((danioFinal)-(problemaCalidad+danioCalidadAnteriorPerito),2);
			double PRE_kCalidadAnt=Calculos.redondear(incrementoDaniosAltos*danioCalidadAnteriorPerito/(problemaCalidad+danioCalidadAnteriorPerito),2);
			incrementoDaniosAltosPRE=Calculos.redondear((incrementoDaniosAltos-PRE_kCalidadAnt),2);
			danioCalidadAnterior=Calculos.redondear((danioCalidadAnteriorPerito+PRE_kCalidadAnt),2);
			danioCalidad=Calculos.redondear((danioCalidad+incrementoDaniosAltosPRE),2); //Se indica el porcentaje de daño de calidad final tras el incremento de Daños Altos
		}
		
		//Control para que el daño de calidad de esta visita añadido al daño de calidad de la anterior no supere el máximo de daño por linea
		danioCalidad=danioFinalPorLineaRecalculado(linea,danioCalidad,danioCalidadAnterior);					

	    // Lost quality kilos are recomputed from the final capped quality damage.
	    kilosPerdidosCalidad=Calculos.redondear(PRE*danioCalidad/100,2);
	    danio=Calculos.redondear((danioCantidad+danioCalidad),2);
	    if (danio>100) {
	    	reduccionDanio();
	    }
	}
}
