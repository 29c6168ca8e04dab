/*
 * Runs the frost-damage sampling calculation over three strata of the global MainApp.tasacionHC.
 * For each stratum a fixed chain of steps derives trunk section, plantation frame, branch metres
 * per cm², vigour, fruits per cm², fruits per tree, fruits per branch, fruit weight, the
 * subclass's per-tree production and the stratum capacity. Each step reads instance fields set by
 * earlier steps, so the order in calculoResultadoPeritacionEstrato must be kept. Results are
 * written back onto each stratum and then totalled into the summary's capacity and maximum-loss
 * figures.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso;

import java.math.BigDecimal;

public abstract class CalculoHelasdaHuesoComun implements CalculoInmediata {

	/**
	 * Loops index strata 0 to 2, so the stratum list must hold at least three entries.
	 */
	private static int numeroEstratos = 3; 
	/**
	 * Line code that selects plain two-decimal rounding for the maximum loss limit instead of
	 * redondearDecena.
	 */
	private static int LINEA_EXPLOTACIONES_CEREZA = 317;
	
	/**
	 * Coefficients and thresholds of the fruits-per-cm² regression in calculoFrutosPorCM2Tronco.
	 */
	private static double factor1 = 1.446;
	private static double factor2 = 0.079;
	private static double factor3 = 3.791;
	private static double resultado065 = 0.65;
	private static double resultado1 = 1.0;
	/**
	 * Coefficients of the fruit-weight regression: intercept, branch metres per cm², fruits per
	 * cm² and flowering days.
	 */
	private static double factorPesoFruto1 = 85.077;
	private static double factorPesoFruto2 = 98.84;
	private static double factorPesoFruto3 = 23.775;
	private static double factorPesoFruto4 = 0.683;	
	

	/**
	 * Working values for the stratum currently being processed, overwritten on each pass. The
	 * protected ones are read by subclasses inside calculoProduccionArbol.
	 */
	protected double seccionTronco = 0.0;
	protected double metrosRamosPorCM2Tronco = 0.0;
	private double marcoPlantacion = 0.0;
	private double vigorPlantacion = 0.0;
	protected double frutosPorCM2Tronco = 0.0;
	private double frutosArbol = 0.0;
	protected double frutosRamo = 0.0;
	protected double pesoFruto = 0.0;
	protected double produccionArbol = 0.0;
	
	private double capacidadProductivaEstrato = 0.0;
	

	@Override
	public void realizarCalculos() {		
    	
    	// All strata must be processed before the totals, because both total methods read the
    	// capacities written per stratum.
    	for (int i = 0; i < numeroEstratos; i++) {
			calculoResultadoPeritacionEstrato(i);
		}
    	
    	calculoCapacidadProductiva();
    	
    	calculoLimiteMaximoPerdidas();
    	

	}
	
	private void calculoResultadoPeritacionEstrato(int numeroEstrato) {
		// Trunk section must come first, since later steps read it back from the stratum rather
		// than from the field. Vigour needs both section and frame, and the subclass production
		// needs the fruit weight.
		calculoSeccionTronco(numeroEstrato);
		calculoMarcoPlantacion();
		calculoMetrosRamosPorCM2Tronco(numeroEstrato);
		calculoVigorPlantacion(numeroEstrato);	
		calculoFrutosPorCM2Tronco(numeroEstrato);
		calculoFrutosArbol();
		calculoFrutosRamo(numeroEstrato);
		calculoPesoMedioFruto(numeroEstrato);
		calculoProduccionArbol(numeroEstrato);
		calculoCapacidadProductivaEstrato(numeroEstrato);

		
	}
	
	/**
	 * Capacity is produciónArbol times the tree count, rounded to a whole number and stored as an
	 * int. For example, 1.2 × 250 trees = 300, giving 1.2 per tree. A null or zero tree count
	 * stores 0 per tree.
	 */
	private void calculoCapacidadProductivaEstrato(int numeroEstrato) {
		
		capacidadProductivaEstrato =  0.0;
		
		capacidadProductivaEstrato = Calculos.redondear(produccionArbol * getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroArboles().intValue(), 0);
		getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).setCapacidadProductiva((int)capacidadProductivaEstrato);	
		getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).setCapacidadProductivaArbol(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroArboles() != null &&
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroArboles().doubleValue() != 0 ? agro.tasclient.utils.Calculos.redondearBigdecimal(
						new BigDecimal(capacidadProductivaEstrato/((int)getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroArboles())), 2) : new BigDecimal(0));
																
		
	}

	public abstract void calculoProduccionArbol(int numeroEstrato);

	/**
	 * Weight is computed only when the stratum has both affection and production samples;
	 * otherwise it stays 0. It is taken from the summary's fruits per kilogram when that is set,
	 * else from the regression.
	 */
	private void calculoPesoMedioFruto(int numeroEstrato) {
    	
    	pesoFruto = 0.0;
    	
    	if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasAfeccion() != null &&
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasAfeccion().getMuestraAfeccion() != null && 
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasAfeccion().getMuestraAfeccion().size() != 0) {

			if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasProduccion() != null &&
					getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasProduccion().getMuestraProduccion() != null && 
					getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasProduccion().getMuestraProduccion().size() > 0 ) {
				
								
				if(getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getFrutosKg() != null &&
					getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getFrutosKg().doubleValue() != 0) {
					
					pesoFruto = Calculos.redondear(1000 / getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getFrutosKg().doubleValue(), 0);
					
				} else {
					
					// For example, 0.5 branch metres, 1.5 fruits/cm² and 20 flowering days give
					// 85.077 + 49.42 − 35.6625 + 13.66 ≈ 112.49, rounded to 112.
					pesoFruto = Calculos.redondear(factorPesoFruto1 + 
													factorPesoFruto2 * metrosRamosPorCM2Tronco - 
													factorPesoFruto3 * frutosPorCM2Tronco + 
													factorPesoFruto4 * getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().getDiasFloracion().intValue(), 0);
					
				}
			}
		} else {
			pesoFruto = 0.0;
		}
    
    	
    	getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).
    		setPesoMedioFruto(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(pesoFruto), 2));
		
	}

	/**
	 * The branch count is inflated by 1.1. For example, 150 fruits per tree over 40 branches gives
	 * 150/44 ≈ 3.41. A null or zero branch count stores 0.
	 */
	private void calculoFrutosRamo(int numeroEstrato) {
    	
    	frutosRamo = 0.0;
    	
    	if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroRamosMedia() != null &&
    		getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroRamosMedia().doubleValue() != 0) {
    	
    		frutosRamo = Calculos.redondear((frutosArbol / 
    				(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroRamosMedia().doubleValue() * 1.1)), 2);
    	
    	}
    
    	getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).
    		setFrutosPorRamo(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(frutosRamo), 2));
	}

	private void calculoFrutosArbol() {
		
		// For example, 1.5 fruits/cm² on a section of 100 gives 150 fruits per tree.
		frutosArbol = Calculos.redondear(frutosPorCM2Tronco * seccionTronco, 2);
		
	}

	/**
	 * Needs vigour and branch metres from earlier steps. The result is 0 unless both affection and
	 * production samples exist.
	 */
	private void calculoFrutosPorCM2Tronco(int numeroEstrato) {
		
		frutosPorCM2Tronco = 0.0;
		
		if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasAfeccion() != null &&
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasAfeccion().getMuestraAfeccion() != null && 
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasAfeccion().getMuestraAfeccion().size() != 0) {

			if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasProduccion() != null &&
					getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasProduccion().getMuestraProduccion() != null && 
					getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getMuestrasProduccion().getMuestraProduccion().size() > 0 ) {
				frutosPorCM2Tronco = Calculos.redondear(factor1 - (factor2 * vigorPlantacion) + (factor3 * metrosRamosPorCM2Tronco), 2);
				
				// Low results are lifted: below 0.65 becomes 0.75, 0.65 up to just under 1 becomes
				// 1, and 1 or more is kept. For example, vigour 20 with 0 branch metres gives
				// 1.446 − 1.58 = −0.134, which becomes 0.75.
				if(frutosPorCM2Tronco < resultado065) {
					frutosPorCM2Tronco = 0.75;
				} else if(frutosPorCM2Tronco < resultado1) {
					frutosPorCM2Tronco = 1;
				} 
			}
		} else {
			frutosPorCM2Tronco = 0.0;
		}
				
		getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).
			setNumeroFrutosCM2Tronco(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(frutosPorCM2Tronco), 2));
		
	}

	/**
	 * Reads the section already stored on the stratum. For example, a section of 100 over a frame
	 * of 20 gives 5. A zero frame leaves vigour at 0.
	 */
	private void calculoVigorPlantacion(int numeroEstrato) {
		
		vigorPlantacion = 0.0;
		
		if(marcoPlantacion != 0.0) {
    	
			vigorPlantacion = Calculos.redondear(
						getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getSeccionTronco().doubleValue() /
						marcoPlantacion , 2);
		}
	}

	private void calculoMetrosRamosPorCM2Tronco(int numeroEstrato) {
		
		metrosRamosPorCM2Tronco = 0.0;
		
		if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getSeccionTronco() != null &&
				getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getSeccionTronco().doubleValue() != 0) {
    		
			// For example, 40 branches of 1.2 on a section of 100 give 40*1.2*1.1/10000 = 0.00528,
			// rounded to 0.01. A null or zero section leaves 0.
			metrosRamosPorCM2Tronco = Calculos.redondear(
					((getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroRamosMedia().doubleValue() *
							getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getLongitudRamoMedia().doubleValue() * 1.1) /
						(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getSeccionTronco().doubleValue() * 100.0))  , 2);
		}
	}

	/**
	 * Frame is the product of the two plantation distances, 0 if either is missing. It does not
	 * depend on the stratum but is recomputed on each pass.
	 */
	private void calculoMarcoPlantacion() {  	
		
		marcoPlantacion = 0.0;
		
		if(getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1() != null &&
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor() != null &&
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2() != null &&
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor() != null) {
			
			
			marcoPlantacion = Calculos.redondear(
							getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue() * 
							getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue() , 2);
		}
		

	}

	private void calculoSeccionTronco(int numeroEstrato) {
        
		seccionTronco = 0.0; 
        
		// A null perimeter gives a section of 0. The section is always written to the stratum
		// because later steps read it from there.
		if(getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getPerimetroTroncoMedia() != null) {
			
			// sección = perímetro² / 4π
			seccionTronco = Calculos.redondear(
					(double) (getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getPerimetroTroncoMedia().doubleValue() * 
					getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getPerimetroTroncoMedia().doubleValue() /
					12.57), 2);
		}

		
		getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).setSeccionTronco(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(seccionTronco), 2));
		
	}
	
	/**
	 * Sums integer capacities and tree counts over the strata. For example, 300+500+200 over
	 * 250+400+350 trees gives 1.00 per tree. Zero trees store 0.
	 */
	private void calculoCapacidadProductiva() {
    	int capacidadProductiva = 0;
    	int numeroArboles = 0;
    	for(int numeroEstrato = 0; numeroEstrato < numeroEstratos; numeroEstrato++) {
    		capacidadProductiva += getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getCapacidadProductiva();	
    		numeroArboles += getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getNumeroArboles();
    	}
    	
    	getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().setCapacidadProductiva(capacidadProductiva);
    	
    	getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().setCapacidadProductivaArbol(
    			numeroArboles == 0 ? new BigDecimal(0) : 
    				agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal((double)capacidadProductiva/(double)numeroArboles), 2));
    	
	}
	
    /**
     * The limit is the capacity-weighted mean of each stratum's total affection percentage. For
     * example, 20 on 300 and 40 on 700 give (6000+28000)/1000 = 34. Zero total capacity stores 0.
     */
    private void calculoLimiteMaximoPerdidas() {
    	
    	double limiteMaximo = 0.0;
    	double capacidadProductivaTotal = 0.0;
    		
    	for(int numeroEstrato = 0; numeroEstrato < numeroEstratos; numeroEstrato++) {
    		
    		limiteMaximo += getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getPorcentajeAfeccionTotal().doubleValue() * 
    						getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getCapacidadProductiva().intValue();
    		
    		capacidadProductivaTotal += getMuestreoFrutalesInmediataHeladaHueso().getEstrato().get(numeroEstrato).getCapacidadProductiva().intValue();			
    					
    	}
    	
    	if(getTasacionHC().getCabecera().getLinea().intValue() == LINEA_EXPLOTACIONES_CEREZA) {
    		BigDecimal limiteMaximoCalculado = capacidadProductivaTotal == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(limiteMaximo/capacidadProductivaTotal, 2));	

    		getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().
    			setLimiteMaximo(agro.tasclient.utils.Calculos.redondearBigdecimal(limiteMaximoCalculado, 2));	
		} else {    		
			
			BigDecimal limiteMaximoCalculado = capacidadProductivaTotal == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondearDecena(limiteMaximo/capacidadProductivaTotal, 2));	
			getMuestreoFrutalesInmediataHeladaHueso().getResumenMuestreo().setLimiteMaximo(agro.tasclient.utils.Calculos.redondearBigdecimal(limiteMaximoCalculado, 2));	
		}
    	
    }
    
	

	/**
	 * Both accessors read the global MainApp.tasacionHC on every call, so it must be loaded before
	 * realizarCalculos.
	 */
	protected TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	protected MuestreoFrutaInmediataHeladaHueso getMuestreoFrutalesInmediataHeladaHueso() {
		return MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso();
	}
	
	
	public double getMetrosRamosPorCM2Tronco() {
		return metrosRamosPorCM2Tronco;
	}

	public double getMarcoPlantacion() {
		return marcoPlantacion;
	}

	/**
	 * Values set here are replaced on the next realizarCalculos, because every stratum pass resets
	 * and recomputes them.
	 */
	public void setMetrosRamosPorCM2Tronco(double metrosRamosPorCM2Tronco) {
		this.metrosRamosPorCM2Tronco = metrosRamosPorCM2Tronco;
	}

	public void setMarcoPlantacion(double marcoPlantacion) {
		this.marcoPlantacion = marcoPlantacion;
	}

	public double getVigorPlantacion() {
		return vigorPlantacion;
	}

	public void setVigorPlantacion(double vigorPlantacion) {
		this.vigorPlantacion = vigorPlantacion;
	}

	
	
}
