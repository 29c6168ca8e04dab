/*
 * Computes the yield figures of a direct-estimation pome-fruit sample held in MainApp.tasacionHC
 * and writes them back into its three strata and its sample summary. realizarCalculos drives the
 * work: for each stratum it derives productive capacity, capacity per tree and a weighted damage
 * percentage while adding up the trees, then builds the plot totals and the maximum-loss limit
 * from the stratum values it just stored. The instance fields carry intermediate results from one
 * method to the next, so the steps give correct figures only in the order realizarCalculos runs
 * them.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.TablaPorcentajesAfeccion;

import java.math.BigDecimal;

/**
 * @descripcion Calculo del rendimiento de muestreos frutales inmediata de Pepita
 */
public class CalculoPepitaEstimacionDirecta implements CalculoInmediata{
	/**
	 * Fixed stratum count: every loop reads indexes 0 to 2, so the estrato list must hold at least
	 * three entries.
	 */
	private static int numeroEstratos = 3;
	private int totalArbolesParcela = 0;
	private int capacidadProductiva = 0;
	private int capacidadProductivaParcela = 0;
	private double capacidadProductivaArbol = 0.0;
	private double capacidadProductivaArbolParcela = 0.0;
	private static int LINEA_EXPLOTACIONES_CEREZA = 317;
	
	public CalculoPepitaEstimacionDirecta() {}
	
	@Override
	public void realizarCalculos() {
		// Reset so that a repeated call does not add the trees of an earlier run.
		totalArbolesParcela = 0;
		for(int i=0; i<numeroEstratos;i++) {
			calculoCapacidadProductivaEstrato(i);
			// Must follow the capacity step, because it divides the capacidadProductiva field that
			// step has just set for this stratum.
			calculoProduccionArbolEstrato(i);
			calculoAfeccionEstrato(i);
			totalArbolesParcela+= getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getNumeroArboles().intValue();
		}
		// These plot steps read the values stored on the strata in the loop above and the
		// totalArbolesParcela sum, so they cannot run before it.
		calculoCapacidadProductiva();
		calculoProduccionArbolParcela();
		calculoLimiteMaximoPerdidas();		
	}
	
	public void calculoCapacidadProductivaEstrato(int i) {
		// rendimiento*nºarboles
		capacidadProductiva = (int) (getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getKilosArbolMedia() == null?0.0:Calculos.redondear(getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getKilosArbolMedia().doubleValue() * getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getNumeroArboles().intValue(),0));
		getMuestreoFrutalesInmediataPepita().getEstrato().get(i).setCapacidadProductiva(capacidadProductiva);
	}
	
	public void calculoProduccionArbolEstrato(int i) {
		//capacidad Productiva / numero arboles
		if (getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getNumeroArboles() != null && getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getNumeroArboles().intValue() != 0) {
			capacidadProductivaArbol = Calculos.redondear((double)capacidadProductiva / getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getNumeroArboles().intValue(), 2);
		}else {
			capacidadProductivaArbol = 0.0;
		}
		getMuestreoFrutalesInmediataPepita().getEstrato().get(i).setCapacidadProductivaArbol(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(capacidadProductivaArbol), 2));
	}
	
	// %AVG
	public void calculoAfeccionEstrato(int i) {
		// The percentages come from one table on the summary, so every stratum uses the same
		// weight for each healthy-organ class.
		TablaPorcentajesAfeccion tabla = getMuestreoFrutalesInmediataPepita().getResumenMuestreo().getTablaPorcentajesAfeccion();
		
		/* ((organoSanosMayor2 * %organoSanosMayor2) + (organoSanos2 * %organoSanos2) + (organoSanos1 * %organoSanos1) + (organoSanos0 * %organoSanos0))*/
		double sumaAfeccion = (getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanosMayor2Total().intValue() * tabla.getPorcentajeOrganosSanosMayor2().doubleValue()) + 
							   (getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanos2Total().intValue() * tabla.getPorcentajeOrganosSanos2().doubleValue()) +
							   (getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanos1Total().intValue() * tabla.getPorcentajeOrganosSanos1().doubleValue()) +
							   (getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanos0Total().intValue() * tabla.getPorcentajeOrganosSanos0().doubleValue());

		// The average is the organ counts weighted by their table percentages, divided by the
		// total count; 3 organs at 0 and 1 at 100 give 100 / 4 = 25.00.
		double totalOrganos = getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanosMayor2Total().intValue() + 
				   			  getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanos2Total().intValue() + 
				   			  getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanos1Total().intValue() + 
				   			  getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getOrganosSanos0Total().intValue();
		
		// When no organs were counted, the stratum gets 0 and no division by zero takes place.
		BigDecimal porcentajeAfeccionTotal = totalOrganos == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(sumaAfeccion/totalOrganos, 2));
		 
		getMuestreoFrutalesInmediataPepita().getEstrato().get(i).setPorcentajeAfeccionTotal(agro.tasclient.utils.Calculos.redondearBigdecimal(porcentajeAfeccionTotal, 2));
	}
	
	// capacidad Productiva parcela == suma(capPrdEstratoi)
	public void calculoCapacidadProductiva() {
		// Reset before summing, so the plot figure reflects only the current stratum capacities.
		capacidadProductivaParcela = 0;
		for(int i=0; i<numeroEstratos;i++) {
			capacidadProductivaParcela += getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getCapacidadProductiva().intValue();
		}
		getMuestreoFrutalesInmediataPepita().getResumenMuestreo().setCapacidadProductiva(capacidadProductivaParcela);
	}
	
	// Prd/Arbol
	public void calculoProduccionArbolParcela() {
		capacidadProductivaArbolParcela = 0.0;
		// Uses capacidadProductivaParcela from calculoCapacidadProductiva and totalArbolesParcela
		// from realizarCalculos; with no trees it stores 0.
		capacidadProductivaArbolParcela = totalArbolesParcela == 0 ? 0.0 : Calculos.redondear((double)capacidadProductivaParcela / (double)totalArbolesParcela, 2);
		getMuestreoFrutalesInmediataPepita().getResumenMuestreo().setCapacidadProductivaArbol(agro.tasclient.utils.Calculos.redondearBigdecimal(new BigDecimal(capacidadProductivaArbolParcela), 2));
	}
	
	// % LMP
	public void calculoLimiteMaximoPerdidas() {
		//sum(afeccioni * prdi) / sum(prdi) * coeficiente

		double sumaAfeccionPonderada = 0.0;
		double capacidadTotal = 0.0;
		double coeficienteLimiteMaximo = 1.0;

		// A missing coefficient is written back as 1, so afterwards the summary holds a value and
		// the limit is left unscaled.
		if (getMuestreoFrutalesInmediataPepita().getResumenMuestreo().getCoefLimMaxPerd() == null) {
			getMuestreoFrutalesInmediataPepita().getResumenMuestreo().setCoefLimMaxPerd(new BigDecimal(1.0));
		}
		coeficienteLimiteMaximo = getMuestreoFrutalesInmediataPepita().getResumenMuestreo().getCoefLimMaxPerd() == null ? 1.0 : getMuestreoFrutalesInmediataPepita().getResumenMuestreo().getCoefLimMaxPerd().doubleValue();
		
		// sumaAfeccionPonderada
		for(int i=0; i<numeroEstratos;i++) {
			// Each stratum's damage percentage is weighted by its productive capacity; strata of
			// 100 and 300 kg at 10 and 30 percent give (1000 + 9000) / 400 = 25 before the
			// coefficient.
			sumaAfeccionPonderada += getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getPorcentajeAfeccionTotal().doubleValue() * getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getCapacidadProductiva().intValue();
			capacidadTotal += getMuestreoFrutalesInmediataPepita().getEstrato().get(i).getCapacidadProductiva().intValue();
		}
	
		// For line LINEA_EXPLOTACIONES_CEREZA the limit is rounded to two decimals with redondear,
		// and other lines use redondearDecena; in both cases a total capacity of 0 gives 0.
		if (getTasacionHC().getCabecera().getLinea().intValue() == LINEA_EXPLOTACIONES_CEREZA) {
			BigDecimal sumaAfeccionRedondeada = capacidadTotal == 0.0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(sumaAfeccionPonderada / capacidadTotal * coeficienteLimiteMaximo, 2));
			getMuestreoFrutalesInmediataPepita().getResumenMuestreo().setLimiteMaximo(agro.tasclient.utils.Calculos.redondearBigdecimal(sumaAfeccionRedondeada, 2));
		} else {
			BigDecimal sumaAfeccionRedondeada = capacidadTotal == 0.0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondearDecena(sumaAfeccionPonderada / capacidadTotal * coeficienteLimiteMaximo, 2));
			getMuestreoFrutalesInmediataPepita().getResumenMuestreo().setLimiteMaximo(agro.tasclient.utils.Calculos.redondearBigdecimal(sumaAfeccionRedondeada, 2));
		}		
	}
	
	/**
	 * Obtiene el objetos TasacionHC
	 * @return TasacionHC
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}
	
	/**
	 * Obtiene el objetos MuestreoFrutalesInmediataPepita del muestreo
	 * @return MuestreoFrutalesInmediataPepita
	 */
	public MuestreoFrutaInmediataEstimacionDirectaPepita getMuestreoFrutalesInmediataPepita() {
		// Every step reads and writes through this shared global object, so the methods pass no
		// sample data to each other as arguments.
		return MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita();
	}
}
