/*
 * Computes the definitive damage of a vineyard sampling taken on a later visit, reading and
 * writing the appraisal model held in MainApp.tasacionHC. realizarCalculos first loads the sample
 * bunch counts and summary figures into fields with getDatos. It then derives per-risk bunch
 * shares, lost kilos and damage percentages, followed by the quality loss and the new final
 * production, and stores the results back with setDatos. The calculation steps pass values only
 * through instance fields, so their call order matters. The String getters and setters expose the
 * same fields as text converted by Calculos.
 */
package agro.tasclient.muestreo.vina.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaPosterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RiesgoDefinitivaAnterior;

import java.math.BigDecimal;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Each instance keeps every intermediate value in fields between calls, so a repeated
 * realizarCalculos starts from the previous run's values wherever a step assigns a field only
 * conditionally.
 */
public class CalculoDefinitivaVisitaPosteriorDefinitiva implements CalculoDefinitiva {
	
	/**
	 * Read from the summary's porcentajeCompensacion. calculoKilosCalidad applies it to the
	 * affected production left after the per-risk kilos, and setDatos writes it back truncated to
	 * an int.
	 */
	double danioCompensacion = 0;

	double kilosPerdidosCalidad = 0;

	
	/**
	 * Vines per sample. It scales numeroMuestras and divides racimosMedia, so a value of 0 makes
	 * those divisions give infinity or NaN.
	 */
	long cepasMuestreadas = 0;
	
	double afeccionPedrisco = 0;
	
	double racimosMedia = 0;
	double racimosTotal = 0;
	
	double muestreoDanioMedia = 0;
	double muestreoDanioTotal = 0;
	
	double prf = 0;
	double pre = 0;
	
	/**
	 * Starts as the summary's PREPerito and may be swapped for PREAnterior by
	 * establecerPREPeritoPRE. It is the divisor of every damage percentage, so 0 here makes those
	 * divisions non-finite before rounding.
	 */
	double prePerito = 0;
	
	
	double superficieReal;
	long unidades;
	long numeroMuestras;
		
	double danio = 0;
	double danioCantidad = 0;
	double kilosPerdidos = 0;
	
	
	String unidadMedida;
	
	long unidadesAfectadas = 0;
	long totalUnidades = 0;
	double porcentajeAfectado = 0;
	double produccionAfectada = 0;
	
	double afeccionTotalDefinitiva = 0;
	double afeccionTotalInmediata = 0;
	
	double afeccionTotal1 = 0;
	double afeccionTotal2 = 0;
	double afeccionTotal3 = 0;
	double afeccionTotal4 = 0;
	double afeccionParcial1 = 0;
	double afeccionParcial2 = 0;
	double afeccionParcial3 = 0;
	double afeccionParcial4 = 0;
	protected long numeroRiesgos = 0;
	
	double racimosPerdidosMedia1 = 0;
	double racimosPerdidosMedia2 = 0;
	double racimosPerdidosMedia3 = 0;
	double racimosPerdidosMedia4 = 0;	
	double racimosPerdidosTotal1 = 0;
	double racimosPerdidosTotal2 = 0;
	double racimosPerdidosTotal3 = 0;
	double racimosPerdidosTotal4 = 0;
	double porcentajeInmediata1 = 0;
	double porcentajeInmediata2 = 0;
	double porcentajeInmediata3 = 0;
	double porcentajeInmediata4 = 0;
	double porcentajeDefinitiva1 = 0;
	double porcentajeDefinitiva2 = 0;
	double porcentajeDefinitiva3 = 0;
	double porcentajeDefinitiva4 = 0;
	
	/* Muestras */
	
	protected String muestreoDanioParcial1;
	protected String muestreoDanioParcial2;
	protected String muestreoDanioParcial3;
	protected String muestreoDanioParcial4;
	
	/**
	 * Quantity damage per risk from the previous definitive sampling. calculoDaniosRiesgos adds
	 * each one to the new damage of the same risk when building danios.
	 */
	double danioCantidad1 = 0;
	double danioCantidad2 = 0;
	double danioCantidad3 = 0;
	double danioCantidad4 = 0;
	
	/**
	 * Quality damage per risk from the previous definitive sampling, read in getDatos and settable
	 * as text.
	 */
	double danioCalidad1 = 0;
	double danioCalidad2 = 0;
	double danioCalidad3 = 0;
	double danioCalidad4 = 0;
	
	double danioDefinitivaTotal = 0;
	double danio1 = 0;
	double danio2 = 0;
	double danio3 = 0;
	double danio4 = 0;
	
	double kilosPerdidos1 = 0;
	double kilosPerdidos2 = 0;
	double kilosPerdidos3 = 0;
	double kilosPerdidos4 = 0;
	
	/**
	 * Four "|"-separated per-risk totals built by calculoDaniosRiesgos. setDatos splits it by
	 * position, so entry i must belong to risk i.
	 */
	String danios; 
	String kgCepaParcial;
	String racimosParcial;
	String muestreoDanioParcial;
	String kilosPerdidosTodos;
	String danioCantidadParcial;
	String danioCalidadParcial;
	
	
	double kilosPerdidosCantidad = 0;
	
	/**
	 * PRE and PRF of the previous definitive sampling. PRFAnterior is the base both for the
	 * affected production and for the new PRF, and PREAnterior becomes pre in
	 * calculoKilosPerdidos.
	 */
	long PREAnterior = 0;
	long PRFAnterior = 0;
	
	/**
	 * Quality damage as a percentage of prePerito. It is read from the summary, replaced by
	 * calculoDanioCalidad and written back by setDatos.
	 */
	double danioCalidadPed = 0;
	
	/**
	 * Order matters because steps share fields. getDatos loads the model first, and
	 * establecerPREPeritoPRE must precede every division by prePerito. calculoKilosPerdidosRiesgo
	 * must precede calculoKilosCalidad and calculoPRF, and calculoPRF must precede
	 * calculoKilosPerdidos. setDatos must follow calculoDaniosRiesgos because it splits danios.
	 */
	@Override
	public void realizarCalculos() {
		getDatos();
		establecerPREPeritoPRE();
		calculoNumeroRiesgos();
		calculoMediaTotalesMuestreo();
		calculoPorcentajeAfectado();
		calculoProduccionAfectada();
		calculoNumeroRiesgos();
		calculoAfeccionParcialRacimosRiesgo();
		calculoKilosPerdidosRiesgo();
		calculoDaniosRiesgos();
		calculoKilosCalidad();
		calculoDanioCalidad();		
		calculoPRF();		
		calculoKilosPerdidos();
		setDatos();		
	}
	
	/**
	 * Runs the full calculation. There is no separate PRE path, since establecerPREPeritoPRE and
	 * calculoKilosPerdidos already set prePerito and pre.
	 */
	@Override
	public void realizarCalculosPRE() {
		realizarCalculos();
	}
	
	
	/**
	 * The five strings are reset before appending, so a repeated run does not add the same samples
	 * again. Indexes 0 to 3 of getRacimosPerdidosRiesgo are the four risks; a sample holds one entry
	 * per risk of the sheet. Each string ends in "|", for example "1.5|2.0|", and StringTokenizer
	 * ignores the trailing separator.
	 */
	public void getDatos(){
		
		muestreoDanioParcial1 = "";
		muestreoDanioParcial2 = "";
		muestreoDanioParcial3 = "";
		muestreoDanioParcial4 = "";
		racimosParcial = "";
		
		// Read before the loop so both numeroMuestras assignments below multiply by it. It is read
		// again further down with the same value.
		cepasMuestreadas = get2020ResumenMuestreo().getCepasPorMuestra().intValue();
		
		// Walks the stratum's samples in model order, so position k in every string built here
		// refers to the same sample.
		for(Muestra muestra: get2020MuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra()){
			
			racimosParcial += muestra.getNumeroRacimos() + "|";
			if (muestra.getRacimosPerdidosRiesgo().size() > 0) muestreoDanioParcial1 += String.valueOf(Calculos.redondear(muestra.getRacimosPerdidosRiesgo().get(0).getRacimosPerdidos().doubleValue(),2))+"|";
			if (muestra.getRacimosPerdidosRiesgo().size() > 1) muestreoDanioParcial2 += String.valueOf(Calculos.redondear(muestra.getRacimosPerdidosRiesgo().get(1).getRacimosPerdidos().doubleValue(),2))+"|";
			if (muestra.getRacimosPerdidosRiesgo().size() > 2) muestreoDanioParcial3 += String.valueOf(Calculos.redondear(muestra.getRacimosPerdidosRiesgo().get(2).getRacimosPerdidos().doubleValue(),2))+"|";
			if (muestra.getRacimosPerdidosRiesgo().size() > 3) muestreoDanioParcial4 += String.valueOf(Calculos.redondear(muestra.getRacimosPerdidosRiesgo().get(3).getRacimosPerdidos().doubleValue(),2))+"|";
		}
		
		// Sample count times vines per sample; for example, 8 samples of 5 vines give 40.
		// calculoMediaTotalesMuestreo recomputes it from racimosParcial.
		numeroMuestras = get2020MuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size() * cepasMuestreadas ;
		
		unidades = get2020TasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor();
		superficieReal = Calculos.redondear(get2020TasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue(),2);
		
		danioCompensacion = Calculos.redondear(get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPorcentajeCompensacion().doubleValue(),2);
		
		// intValue drops any fraction, so these PRE, PRF and production figures are whole numbers
		// even though they are held as doubles.
		pre = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRE().intValue();
		prePerito = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPREPerito().intValue();
		
		prf = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPRF().intValue();
		
		produccionAfectada = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getProduccionAfectada().intValue();
		
		danio = Calculos.redondear(get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDanioTotal().doubleValue(),2);
		danioCantidad = Calculos.redondear(get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDanioCantidad().doubleValue(),2);
		
		unidadesAfectadas = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getUnidadesAfectadas().intValue();
		totalUnidades = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getTotalUnidades().intValue();
		
		numeroMuestras = get2020MuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().size() * cepasMuestreadas ;
		kilosPerdidos = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getKilosPerdidos().intValue();
		
		unidadMedida = String.valueOf(get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getUnidadMedida().intValue());
		
		porcentajeAfectado = Calculos.redondear(get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getPorcentajeAfectado().doubleValue(),2);
		
		cepasMuestreadas = get2020ResumenMuestreo().getCepasPorMuestra().intValue();
		danioCalidadPed = Calculos.redondear(get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDanioCalidad().doubleValue(),2);
		
		// PREAnterior may replace prePerito, and PRFAnterior is the base for the production
		// figures computed later.
		PREAnterior = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getPRE().intValue();
		PRFAnterior = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getPRF().intValue();
		
		// Each per-risk value is assigned only when the previous sampling has that many risks.
		// Missing risks keep their earlier value, which is 0 on a new instance.
		List<RiesgoDefinitivaAnterior> riesgosAnteriores = get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().getDefinitivaAnterior().getRiesgoDefinitivaAnterior();
		if (riesgosAnteriores.size() > 0) danioCantidad1 = Calculos.redondear(riesgosAnteriores.get(0).getDanioCantidad().doubleValue(),2);
		if (riesgosAnteriores.size() > 1) danioCantidad2 = Calculos.redondear(riesgosAnteriores.get(1).getDanioCantidad().doubleValue(),2);
		if (riesgosAnteriores.size() > 2) danioCantidad3 = Calculos.redondear(riesgosAnteriores.get(2).getDanioCantidad().doubleValue(),2);
		if (riesgosAnteriores.size() > 3) danioCantidad4 = Calculos.redondear(riesgosAnteriores.get(3).getDanioCantidad().doubleValue(),2);
		
		// Emptied on each run and not filled again by the calculation, so its getter returns an
		// empty string after getDatos unless set afterwards.
		danioCantidadParcial = "";
		
		if (riesgosAnteriores.size() > 0) danioCalidad1 = Calculos.redondear(riesgosAnteriores.get(0).getDanioCalidad().doubleValue(),2);
		if (riesgosAnteriores.size() > 1) danioCalidad2 = Calculos.redondear(riesgosAnteriores.get(1).getDanioCalidad().doubleValue(),2);
		if (riesgosAnteriores.size() > 2) danioCalidad3 = Calculos.redondear(riesgosAnteriores.get(2).getDanioCalidad().doubleValue(),2);
		if (riesgosAnteriores.size() > 3) danioCalidad4 = Calculos.redondear(riesgosAnteriores.get(3).getDanioCalidad().doubleValue(),2);
		
		danioCalidadParcial = "";
		
	}
		
	public void setDatos(){
		
		// new BigDecimal(double) keeps the exact binary value of the double, so a figure such as
		// 0.1 is stored with many decimals rather than rounded.
		get2020MuestreoViniaDefinitivaPosterior().getEstrato().setTotalRacimosPerdidosTotal(new BigDecimal(muestreoDanioTotal));
		// Casting to int truncates toward zero, so 349.9 becomes 349. The same holds for every
		// (int) cast below.
		get2020MuestreoViniaDefinitivaPosterior().getEstrato().setNumeroRacimosTotal(new Integer((int)racimosTotal));
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPorcentajeCompensacion((int)danioCompensacion);
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPRE((int)pre);
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPREPerito((int)prePerito);
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPRF((int)prf);
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setProduccionAfectada((int)produccionAfectada);
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioTotal(new BigDecimal(danio));
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioCantidad(new BigDecimal(danioCantidad));
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setUnidadesAfectadas((int)unidadesAfectadas);
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setTotalUnidades((int)totalUnidades);
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setKilosPerdidos((int)kilosPerdidos);
		// unidadMedida is parsed back to an Integer, so a value given through setUnidadMedida must
		// be whole digits, otherwise a NumberFormatException is thrown.
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setUnidadMedida(new Integer(unidadMedida));
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setPorcentajeAfectado(new BigDecimal(porcentajeAfectado));
		get2020ResumenMuestreo().setCepasPorMuestra((int)cepasMuestreadas);
		
		get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo().setDanioCalidad(new BigDecimal(danioCalidadPed));
		
		// Daños por riesgo: entry i is risk i, with its kilos and its entry of danios, as in the 42 calculation.
		double[] kilosPerdidosRiesgo = { kilosPerdidos1, kilosPerdidos2, kilosPerdidos3, kilosPerdidos4 };
		// danios must already hold at least as many "|"-separated numbers as entries written
		// below, as calculoDaniosRiesgos leaves it. A null or shorter string throws here or in the
		// loop.
		String[] daniosRiesgo = danios.split("\\|");
		List<DanioPorRiesgo> daniosPorRiesgo = get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo();
		// Writes at most four entries, and no more than the model list holds; risks beyond the
		// fourth get nothing.
		for (int i = 0; i < daniosPorRiesgo.size() && i < 4; i++) {
			// Kilos are rounded to two decimals and then truncated to an int, so 51.43 becomes 51.
			daniosPorRiesgo.get(i).setKilosPerdidos((int)Calculos.redondear(kilosPerdidosRiesgo[i],2));
			daniosPorRiesgo.get(i).setDanio(Calculos.redondearBigdecimal(new BigDecimal(daniosRiesgo[i]), 2));
		}
		
	}
		
	// Si el PRE del perito coincide con el PRE, se toma el PRE de la definitiva anterior
	private void establecerPREPeritoPRE() {
		// Both values came from intValue, so the double comparison compares whole numbers. With
		// pre 22000 and PREPerito 22000, prePerito becomes PREAnterior, say 21000.
		if (pre == prePerito) {
			prePerito = PREAnterior;
		}
	}

	public void calculoMediaTotalesMuestreo(){
		// racimosParcial holds the samples' total bunches, joined by getDatos. With no samples it is
		// empty, numeroMuestras becomes 0 and the double division at the end of this method gives
		// NaN or infinity instead of throwing.
		this.numeroMuestras = new StringTokenizer(this.racimosParcial, "|").countTokens() * this.cepasMuestreadas;
		// Result of Calculos.media over the per-sample totals, divided by vines per sample and
		// rounded to two decimals.
		this.racimosMedia = Calculos.redondear(Calculos.media(new StringTokenizer(this.racimosParcial, "|")) / cepasMuestreadas, 2);
		this.racimosTotal = Calculos.sumatorio(new StringTokenizer(this.racimosParcial, "|"));
		// If Calculos.sumatorio throws for a risk, the exception is swallowed. That risk's total
		// then keeps its previous value: 0 on a new instance, or the last run's figure otherwise.
		try {
			this.racimosPerdidosTotal1 = Calculos.sumatorio(new StringTokenizer(muestreoDanioParcial1, "|")); 
		} catch (Exception e) { }
		try {
			this.racimosPerdidosTotal2 = Calculos.sumatorio(new StringTokenizer(muestreoDanioParcial2, "|")); 
		} catch (Exception e) { }
		try {
			this.racimosPerdidosTotal3 = Calculos.sumatorio(new StringTokenizer(muestreoDanioParcial3, "|")); 
		} catch (Exception e) { }
		try {
			this.racimosPerdidosTotal4 = Calculos.sumatorio(new StringTokenizer(muestreoDanioParcial4, "|")); 
		} catch (Exception e) { }	
		// Lost bunches over all four risks. With totals 12, 8, 0 and 0 and numeroMuestras 40,
		// muestreoDanioTotal is 20 and muestreoDanioMedia is 0.5.
		this.muestreoDanioTotal = this.racimosPerdidosTotal1 + this.racimosPerdidosTotal2 + this.racimosPerdidosTotal3 + this.racimosPerdidosTotal4;
		this.muestreoDanioMedia = Calculos.redondear(this.muestreoDanioTotal / this.numeroMuestras, 2);
	}
	
	public void calculoPorcentajeAfectado() {
		// The cast makes the division floating point: 3 affected of 40 units give 7.5, where long
		// division would give 0. With totalUnidades 0 the quotient is infinity or NaN.
		porcentajeAfectado = Calculos.redondearPorcentaje((double) unidadesAfectadas / totalUnidades * 100, 2);
	}
	
	public void calculoProduccionAfectada() {
		// Uses the previous definitive PRF, not this visit's prf. PRFAnterior 20000 at 7.5 percent
		// gives 1500.
		produccionAfectada = Calculos.redondear((PRFAnterior * porcentajeAfectado) / 100, 2);
	}
	
	public void calculoAfeccionParcialRacimosRiesgo() {
		// Share of all sampled bunches lost to each risk, as a percentage kept to 20 decimals so
		// later products keep their precision. For example, 12 lost of 350 gives about 3.4286.
		// racimosTotal 0 yields infinity or NaN.
		afeccionParcial1 = Calculos.redondearPorcentaje((this.racimosPerdidosTotal1 / this.racimosTotal) * 100, 20);
		afeccionParcial2 = Calculos.redondearPorcentaje((this.racimosPerdidosTotal2 / this.racimosTotal) * 100, 20);
		afeccionParcial3 = Calculos.redondearPorcentaje((this.racimosPerdidosTotal3 / this.racimosTotal) * 100, 20);
		afeccionParcial4 = Calculos.redondearPorcentaje((this.racimosPerdidosTotal4 / this.racimosTotal) * 100, 20);
	}

	public void calculoKilosPerdidos() {
		// pre is overwritten with the previous PRE only here, after establecerPREPeritoPRE has
		// compared it, so setDatos writes PREAnterior as PRE.
		pre = PREAnterior;
		// Needs the prf from calculoPRF: prePerito 21000 minus prf 19803.71 gives about 1196.29,
		// which setDatos stores as 1196.
		kilosPerdidos = prePerito - prf;
	}
	
	public void calculoKilosPerdidosRiesgo() {
		// Affected production times that risk's bunch share: 1500 × 3.4286 / 100 ≈ 51.43. The
		// value stays unrounded until setDatos.
		kilosPerdidos1 = produccionAfectada * afeccionParcial1 / 100;
		kilosPerdidos2 = produccionAfectada * afeccionParcial2 / 100;
		kilosPerdidos3 = produccionAfectada * afeccionParcial3 / 100;
		kilosPerdidos4 = produccionAfectada * afeccionParcial4 / 100;
	}
	
	public void calculoDaniosRiesgos() {
		// Each risk's kilos as a percentage of prePerito: 51.43 / 21000 × 100 ≈ 0.24. danio sums
		// the four rounded values, so it can differ by rounding from the unrounded total.
		danio1 = Calculos.redondearPorcentaje((kilosPerdidos1 / prePerito) * 100, 2);
		danio2 = Calculos.redondearPorcentaje((kilosPerdidos2 / prePerito) * 100, 2);
		danio3 = Calculos.redondearPorcentaje((kilosPerdidos3 / prePerito) * 100, 2);
		danio4 = Calculos.redondearPorcentaje((kilosPerdidos4 / prePerito) * 100, 2);
		danio = Calculos.redondearPorcentaje(danio1 + danio2 + danio3 + danio4, 2);
		// Each entry adds the previous definitive quantity damage of the same risk; for example,
		// 0.24 plus danioCantidad1 2.0 gives the text of Calculos.calcular for 2.24. The string
		// always has four entries, including risks the sheet lacks.
		danios = String.valueOf(Calculos.calcular(danio1 + danioCantidad1)) + "|" + 
				 String.valueOf(Calculos.calcular(danio2 + danioCantidad2)) + "|" + 
				 String.valueOf(Calculos.calcular(danio3 + danioCantidad3)) + "|" + 
				 String.valueOf(Calculos.calcular(danio4 + danioCantidad4));
	}
	
	public void calculoKilosCalidad() {
		// Applies danioCompensacion to the affected production not already counted as lost per
		// risk: (1500 − 51.43) × 10 / 100 ≈ 144.86.
		kilosPerdidosCalidad = Calculos.calcular((produccionAfectada - (this.kilosPerdidos1 + this.kilosPerdidos2 + this.kilosPerdidos3 + this.kilosPerdidos4)) * danioCompensacion / 100);
	}
	
	public void calculoDanioCalidad() {
		// Quality kilos over prePerito: 144.86 / 21000 × 100 ≈ 0.69.
		danioCalidadPed = Calculos.redondearPorcentaje((this.kilosPerdidosCalidad / prePerito) * 100, 2);
	}
	
	public void calculoPRF() {
		// New final production is the previous PRF minus everything lost now: 20000 − (51.43 +
		// 144.86) ≈ 19803.71, which setDatos writes as 19803.
		prf = PRFAnterior - (this.kilosPerdidos1 + this.kilosPerdidos2 + this.kilosPerdidos3 + this.kilosPerdidos4 + this.kilosPerdidosCalidad);
	}
	
	/**
	 * Text accessors convert through Calculos. Setting a value only changes the field, and a later
	 * realizarCalculos overwrites it for fields that getDatos or a calculation assigns.
	 */
	public String getDanioCantidad() {
		return Calculos.dobleAString2(danioCantidad);
	}
	
	public void setDanioCantidad(String danioCantidad) {
		this.danioCantidad = (Calculos.doble(danioCantidad));
	}
	
	
	public String getDanio() {
		return Calculos.dobleAString2(danio);
	}
	
	public void setDanio(String danio) {
		this.danio = (Calculos.doble(danio));
	}
	
	
	public String getKilosPerdidos() {
		return Calculos.enteroAString(kilosPerdidos);
	}
	
	public void setKilosPerdidos(String kilosPerdidos) {
		this.kilosPerdidos = Calculos.doble(kilosPerdidos);
	}
	
	
	public String getPRE() {
		return Calculos.enteroAString(pre);
	}
	
	public void setPRE(String pre) {
		this.pre = Calculos.doble(pre);
	}
	
	public String getPREPerito() {
		return Calculos.enteroAString(prePerito);
	}
	
	public void setPREPerito(String prePerito) {
		this.prePerito = Calculos.doble(prePerito);
	}
	
	public String getPREAnterior() {
		return Calculos.enteroAString(PREAnterior);
	}
	
	/**
	 * PREAnterior and PRFAnterior are longs, so they parse with Calculos.entero, while most
	 * setters use Calculos.doble.
	 */
	public void setPREAnterior(String PREAnterior) {
		this.PREAnterior = Calculos.entero(PREAnterior);
	}
	
	public String getPRF() {
		return Calculos.enteroAString(prf);
	}
	
	public void setPRF(String prf) {
		this.prf = Calculos.doble(prf);
	}
	
	public String getPRFAnterior() {
		return Calculos.enteroAString(PRFAnterior);
	}
	
	public void setPRFAnterior(String prfAnterior) {
		this.PRFAnterior = Calculos.entero(prfAnterior);
	}
	
	public void setNumeroMuestras(String numeroMuestras) {
		this.numeroMuestras = Calculos.entero(numeroMuestras);
	}
	
	public String getNumeroMuestras() {
		return Calculos.enteroAString(numeroMuestras);
	}
	
	public void setSuperficieReal(String superficieReal) {
		this.superficieReal = Calculos.doble(superficieReal);
	}
	
	public String getSuperficieReal() {
		return Calculos.dobleAString2(superficieReal);
	}
	
	public String getKgCepaParcial() {
		// String.valueOf on a null String reference returns "null", so this returns that text
		// until setKgCepaParcial is called.
		return String.valueOf(kgCepaParcial);
	}
	
	public String getMuestreoDanioMedia() {
		return Calculos.dobleAString2(muestreoDanioMedia);
	}
	
	public String getMuestreoDanioTotal() {
		return Calculos.dobleAString2(muestreoDanioTotal);
	}
	
	public String getRacimosParcial() {
		return racimosParcial;
	}
	
	public String getRacimosMedia() {
		return Calculos.dobleAString2(racimosMedia);
	}
	
	public String getRacimosTotal() {
		return Calculos.dobleAString2(racimosTotal);
	}
	
	public void setMuestreoDanioMedia(String danioRacimosMedia) {
		this.muestreoDanioMedia = Calculos.doble(danioRacimosMedia);
	}
	
	public void setMuestreoDanioTotal(String danioRacimosTotal) {
		this.muestreoDanioTotal = Calculos.doble(danioRacimosTotal);
	}
	
	public void setKgCepaParcial(String kgCepaParcial) {
		this.kgCepaParcial = kgCepaParcial;
	}
	
	public void setRacimosParcial(String racimosParcial) {
		this.racimosParcial = racimosParcial;
	}
	
	public void setRacimosMedia(String racimosMedia) {
		this.racimosMedia = Calculos.doble(racimosMedia);
	}
	
	public void setRacimosTotal(String racimosTotal) {
		this.racimosTotal = Calculos.doble(racimosTotal);
	}

	public void setDanios(String danios) {
		this.danios = danios;
	}
	
	public String getDanios() {
		return danios;
	}
	
	public void setCepasMuestreadas(String cepasMuestreadas) {
		this.cepasMuestreadas = Calculos.entero(cepasMuestreadas);
	}
	
	public String getCepasMuestreadas() {
		return Calculos.enteroAString(cepasMuestreadas);
	}
	
	public void setKilosPerdidosTodos(String kilosPerdidos) {
		this.kilosPerdidosTodos = kilosPerdidos;
	}
	
	public String getKilosPerdidosTodos() {
		// Joins kilosPerdidosCantidad and kilosPerdidosCalidad as "cantidad|calidad".
		// realizarCalculos assigns only the quality part; the quantity part comes from
		// setKilosPerdidosCantidad and is 0 on a new instance.
		return Calculos.dobleAString2(String.valueOf(kilosPerdidosCantidad)) + "|" + Calculos.dobleAString2(String.valueOf(kilosPerdidosCalidad));
	}
	
	public String getKilosPerdidosCantidad() {
		return Calculos.enteroAString(kilosPerdidosCantidad);
	}
	
	public void setKilosPerdidosCantidad(String kilosPerdidos) {
		this.kilosPerdidosCantidad = Calculos.doble(kilosPerdidos);
	}
	
	public void realizarCalculoAprovechamientoIndustrial() {
		
	}
	
	public void setMuestreoDanioParcial1(String danioRacimosParcial1) {
		this.muestreoDanioParcial1 = danioRacimosParcial1;
	}
	
	public void setMuestreoDanioParcial2(String danioRacimosParcial2) {
		this.muestreoDanioParcial2 = danioRacimosParcial2;
	}
	
	public void setMuestreoDanioParcial3(String danioRacimosParcial3) {
		this.muestreoDanioParcial3 = danioRacimosParcial3;
	}
	
	public void setMuestreoDanioParcial4(String danioRacimosParcial4) {
		this.muestreoDanioParcial4 = danioRacimosParcial4;
	}
	
	public void setDanioCantidad1(String afeccionInmediata1) {
		this.danioCantidad1 = Calculos.doble(afeccionInmediata1);
	}
	
	public void setDanioCantidad2(String afeccionInmediata2) {
		this.danioCantidad2 = Calculos.doble(afeccionInmediata2);
	}
	
	public void setDanioCantidad3(String afeccionInmediata3) {
		this.danioCantidad3 = Calculos.doble(afeccionInmediata3);
	}
	
	public void setDanioCantidad4(String afeccionInmediata4) {
		this.danioCantidad4 = Calculos.doble(afeccionInmediata4);
	}
	
	public void setDanioCalidad1(String afeccionDefinitiva1) {
		this.danioCalidad1 = Calculos.doble(afeccionDefinitiva1);
	}
	
	public void setDanioCalidad2(String afeccionDefinitiva2) {
		this.danioCalidad2 = Calculos.doble(afeccionDefinitiva2);
	}
	
	public void setDanioCalidad3(String afeccionDefinitiva3) {
		this.danioCalidad3 = Calculos.doble(afeccionDefinitiva3);
	}
	
	public void setDanioCalidad4(String afeccionDefinitiva4) {
		this.danioCalidad4 = Calculos.doble(afeccionDefinitiva4);
	}
	
	public String getDanioCantidadParcial() {
		return danioCantidadParcial;
	}
	
	public void setDanioCantidadParcial(String danioCantidadParcial) {
		this.danioCantidadParcial = danioCantidadParcial;
	}
	
	public String getDanioCalidadParcial() {
		return danioCalidadParcial;
	}
	
	public void setDanioCalidadParcial(String danioCalidadParcial) {
		this.danioCalidadParcial = danioCalidadParcial;
	}
	
	public String getMuestreoDanioParcial() {
		return muestreoDanioParcial;
	}
	
	public void setMuestreoDanioParcial(String danioRacimosParcial) {
		this.muestreoDanioParcial = danioRacimosParcial;
	}
	
	public String getPorcentajeAfectado() {
		return Calculos.dobleAString2(porcentajeAfectado);
	}
	
	public void setPorcentajeAfectado(String porcentajeAfectado) {
		this.porcentajeAfectado = Calculos.doble(porcentajeAfectado);
	}
	
	public String getProduccionAfectada() {
		return Calculos.dobleAString2(produccionAfectada);
	}
	
	public void setProduccionAfectada(String produccionAfectada) {
		this.produccionAfectada = Calculos.doble(produccionAfectada);
	}
	
	public String getUnidades() {
		return Calculos.enteroAString(unidades);
	}
	
	public void setUnidades(String unidades) {
		this.unidades = Calculos.entero(unidades);
	}
	
	public void setUnidadesAfectadas(String unidadesAfectadas) {
		this.unidadesAfectadas = Calculos.entero(unidadesAfectadas);
	}
	
	public String getUnidadesAfectadas() {
		return Calculos.enteroAString(unidadesAfectadas);
	}
	
	public void setTotalUnidades(String totalUnidades) {
		this.totalUnidades = Calculos.entero(totalUnidades);
	}
	
	public String getTotalUnidades() {
		return Calculos.enteroAString(totalUnidades);
	}
	
	public void setUnidadMedida(String unidadMedida) {
		this.unidadMedida = unidadMedida;
	}
	
	public String getUnidadMedida() {
		return unidadMedida;
	}
	
	public void setKilosPerdidosCalidad(String kilosPerdidosCalidad) {
		// Rounded to two decimals on the way in and again on the way out, so the getter shows the
		// stored value.
		this.kilosPerdidosCalidad = Calculos.redondear(Calculos.doble(kilosPerdidosCalidad),2);
	}

	public String getKilosPerdidosCalidad() {
		return Calculos.dobleAString2(Calculos.redondear(this.kilosPerdidosCalidad,2));
	}

	public void setDanioCompensacion(String danioCompensacion) {
		this.danioCompensacion = Calculos.redondear(Calculos.doble(danioCompensacion),2);
	}

	public String getDanioCompensacion() {
		return Calculos.dobleAString2(Calculos.redondear(danioCompensacion,2));
	}
	
	public void calculoNumeroRiesgos() {
		// Counts the risks to appraise in the shared model. realizarCalculos calls it twice, and
		// nothing between the two calls changes that list.
		numeroRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();
	}
	
	public String getDanioCalidadPed() {
		return Calculos.dobleAString2(danioCalidadPed);
	}
	
	public void setDanioCalidadPed(String danioCalidadPed) {
		this.danioCalidadPed = Calculos.doble(danioCalidadPed);
	}
	
	public ResumenMuestreo4343 get2020ResumenMuestreo() {
		// These accessors resolve the model path on every call through the static
		// MainApp.tasacionHC. The instance holds no model reference of its own and always sees
		// whatever model is loaded there.
		return get2020MuestreoViniaDefinitivaPosterior().getResumenMuestreo();
	}
	
	public MuestreoViniaDefinitivaPosterior get2020MuestreoViniaDefinitivaPosterior() {
		return get2020TasacionHC().getMuestreo().getMuestreoViniaDefinitivaPosterior();
	}
	
	public RiesgosTasar getRiesgosPeritacion() {
		return get2020TasacionHC().getPeritacion().getRiesgosPeritacion();
	}

	public TasacionHC get2020TasacionHC() {
		return MainApp.tasacionHC;
	}
}
