/*
 * Turns the sampling data of a double-affection fruit assessment into per-stratum and plot-level
 * loss figures. It reads from and writes back to the model held in MainApp.tasacionHC.
 * realizarCalculos drives it: getDatosParcela loads plot inputs, then for each stratum the
 * production and affection sample means are written into the Estrato19X, read back into the
 * inherited per-stratum arrays, worked through calculoTotalesEstrato and written out again.
 * Finally calculoTotalesParcela chains the plot calculations and setDatosParcela stores them. Most
 * plot figures come as a total plus a 1Stro/2Stro pair, one share computed directly and the other
 * taken as the remainder, so the pair adds back to the total.
 */
package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class CalculoDobleAfeccion extends CalculoFrutalDefinitiva {


	/**
	 * Plot affection from the "total" samples, weighted by each stratum's affected tree
	 * production; it is the denominator of every afeccionAC/afeccionACTotal split, and each split
	 * guards against it being 0.
	 */
	protected double afeccionACTotal;
	
	/**
	 * First and second share of the quantity affection percentage.
	 */
	protected double porcentajeAfeccionCantidad1Stro;
	protected double porcentajeAfeccionCantidad2Stro;
	

	/**
	 * Share of the high and low damage increments assigned to each event; the 2Stro value is
	 * always the increment minus the 1Stro value, so the two add up to the increment.
	 */
	protected double incrementoDaniosAltos1Stro = 0;
	protected double incrementoDaniosAltos2Stro = 0;
	protected double incrementoDaniosBajos1Stro = 0;
	protected double incrementoDaniosBajos2Stro = 0;
	
	
	/**
	 * Increments expressed as damage points over PRE, filled by calculoIncrementosAltosBajosPRE
	 * and later used by reduccionDanio.
	 */
	protected double incrementoDaniosAltos1StroPRE = 0;
	protected double incrementoDaniosAltos2StroPRE = 0;
	protected double incrementoDaniosBajos1StroPRE = 0;
	protected double incrementoDaniosBajos2StroPRE = 0;
	
	
	/**
	 * Whole kilos lost per event; the 2Stro quality value and the 1Stro quantity value are derived
	 * as remainders of the plot totals.
	 */
	protected double kilosPerdidosCalidad1Stro = 0;
	protected double kilosPerdidosCalidad2Stro = 0;
	protected double kilosPerdidosCantidad1Stro = 0;
	protected double kilosPerdidosCantidad2Stro = 0;
	
	/**
	 * Damage percentages per event, each a kilo figure over PRE times 100, or a remainder of the
	 * total.
	 */
	protected double danioCalidad1Stro = 0;
	protected double danioCalidad2Stro = 0;
	protected double danioCantidad1Stro = 0;
	protected double danioCantidad2Stro = 0;
	
	protected double frutosAfectados1Stro = 0;
	protected double frutosAfectados1001Stro = 0;
	// Estostamos en muestras afeccion diferenciadas por sinisre y totale en modeo estrato
	
	protected long numeroMuestrasAfeccionTotalEstrato = 0;
	protected long numeroMuestrasAfeccion1StroEstrato = 0;
	
	// Estmos son para sacar los valores totales
	protected long numeroMuestrasAfeccion1StroGeneral = 0;
	protected long numeroMuestrasAfeccionTotalGeneral = 0;
	
	long numeroMuestrasAfeccionTotal = 0;
	long numeroMuestrasAfeccion1Stro = 0;
	
	protected double afeccionCalidad1StroEstrato = 0;
	protected double afeccionCalidadTotalEstrato = 0;
	
	

	
	/**
	 * Supplied by subclasses; calculoTotalesParcela calls the first before splitting
	 * incrementoDaniosAltos between the events, and the second after the PRE increments, just
	 * before calculoPRF.
	 */
	protected abstract void calculoIncrementoDaniosAltos();
	protected abstract void calculoDanioTotal();
	
	/**
	 * Resets the plot accumulators so a repeated run does not add onto old totals, then runs the
	 * plot steps in dependency order. Production totals feed afeccionAC and afeccionACTotal, which
	 * the increments need. The quantity percentage must precede the quality one, and each 1Stro
	 * value must precede its 2Stro remainder. Kilos lost come before the damage percentages built
	 * on them.
	 */
	public void calculoTotalesParcela() {
		kilosPerdidosCalidad = 0;
		produccionAfectadaArbol = 0;
		produccionAfectadaSuelo = 0;
		kilosPerdidosCantidad = 0;
		produccionTotal = 0;

		calculoProduccionArbolParcela();
		calculoProduccionAfectadaArbolParcela();
		calculoProduccionAfectadaSueloParcela();
		calculoProduccionAfectadaHCParcela();
		calculoProduccionTotalParcela();
		calculoAfeccionAC();
		calculoAfeccionACTotal();
		calculoIncrementoDaniosBajos();
		calculoIncrementoDaniosBajos1Stro();
		calculoIncrementoDaniosBajos2Stro();
		calculoPorcentajeAfeccionCantidad();
		calculoPorcentajeAfeccionCalidad();
		calculoPorcentajeAfeccionCalidad1Stro();
		calculoPorcentajeAfeccionCalidad2Stro();
		calculoIncrementoDaniosAltos();
		calculoIncrementoDaniosAltos1Stro();
		calculoIncrementoDaniosAltos2Stro();

		calculoKilosPerdidosCalidadParcela();
		calculoKilosPerdidosCalidad1StroParcela();
		calculoKilosPerdidosCalidad2StroParcela();
		calculoKilosPerdidosCantidadParcela();	
		calculoKilosPerdidosCantidad2StroParcela();
		calculoKilosPerdidosCantidad1StroParcela();
		calculoPREInicial();
		calculoDaniosInicial1();
		calculoDaniosKilos1();
		calculoDanioCantidad2();
		calculoDanioCantidad1Stro();
		calculoDanioCantidad2Stro();
		calculoDanioCantidadTotal();
		calculoDanioCalidadTotal();
		calculoDanioCalidad1Stro();
		calculoDanioCalidad2Stro();
		// Must follow the damage and kilo steps: it recomputes kilos with and without increments
		// to express them over PRE.
		calculoIncrementosAltosBajosPRE();
		calculoDanioTotal();
		calculoPRF();
		calculoKilosPerdidos();
		calculoCoefExtensionGarantias();
		calculoInfoAdicionalParcela();
	}
	

	/**
	 * numeroArboles is reset because the loop adds each stratum's trees into it. Inside the loop
	 * the two mean calculations write into the Estrato19X before getDatosEstrato reads those
	 * values back, so their order cannot be swapped. Plot totals run only after every stratum is
	 * filled, since they sum the per-stratum arrays.
	 */
	public void realizarCalculos() {
		
		
		
		numeroArboles = 0;
		getDatosParcela();
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			calculoMediasYTotalesAforo(i);
			calculoMediasYTotalesAfeccion(i);
			getDatosEstrato(i);
			calculoTotalesEstrato(i);
			
			numeroArboles += listadoNumeroArbolesEstrato[i];
			setDatosEstrato(i);
		}

		calculoTotalesParcela();
		setDatosParcela();
	}

	/**
	 * Stores the per-stratum means of fruit kilos on the tree and fruit on the ground. Each sum is
	 * divided by samples times units sampled, not by the sample count alone. Example: 3 samples, 5
	 * units each and 150 kg in total gives 150 / 15 = 10.00. With no samples both means are 0.
	 */
	private void calculoMediasYTotalesAforo(int index) {

		// Recuperamos la lista de muestras de produccion del estrato
		List<MuestraProduccion> listProducciones = ((Estrato19X) getTasacionHC()
				.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
				.get(index)).getMuestrasProduccion();
		int numeroRepeticiones = listProducciones.size();

		double sumaFrutosKgArbol = 0;
		double sumaFrutosSuelo = 0;

		// Calculamos la suma de las producciones
		for (int i = 0; i < numeroRepeticiones; i++) {

			// Each term is fetched again from the model; it is the same element as
			// listProducciones.get(i).
			sumaFrutosKgArbol += ((MuestraProduccion) ((Estrato19X) getTasacionHC()
					.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
					.get(index)).getMuestrasProduccion().get(i))
					.getFrutosKgArbol().doubleValue();

			sumaFrutosSuelo += ((MuestraProduccion) ((Estrato19X) getTasacionHC()
					.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
					.get(index)).getMuestrasProduccion().get(i))
					.getFrutosSuelo().doubleValue();
		}

		// Divisor r is the number of samples times getUnidadesMuestreadas, built through
		// BigDecimal and taken back as an int.
		int r = ((new BigDecimal(numeroRepeticiones)).multiply(new BigDecimal(
				getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
						.getResumenMuestreo().getUnidadesMuestreadas()
						.intValue()))).intValue();

		// r of 0 is replaced by 1 to avoid dividing by zero; with samples present but 0 units
		// sampled, the stored mean then equals the raw sum.
		if(r == 0)
		{
			r = 1;
		}

		// Almacenamos medias de la produccion
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setFrutosKgArbolMedia(numeroRepeticiones == 0 ? new BigDecimal(
						0) : (new BigDecimal(sumaFrutosKgArbol))
						.divide(new BigDecimal(r), 2, RoundingMode.HALF_EVEN));

		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setFrutosSueloMedia(numeroRepeticiones == 0 ? new BigDecimal(0)
						: (new BigDecimal(sumaFrutosSuelo)).divide(new BigDecimal(r), 2,
								RoundingMode.HALF_EVEN));
	}

	/**
	 * Calcula la afeccion media de las muestras del tipo especificado en cada
	 * estrato. El tipo tipo 1: afecion del 1er siniestro tipo 2: afeccion total
	 * 
	 * @param index indice del estrato
	 * @param listAfecciones muestras de afeccion del estrato
	 * @param tipo 1: 1er siniestro, 2: total
	 */
	private void calculoMediasYTotalesAfeccion(int index,
			List<MuestraAfeccion> listAfecciones, int tipo) {

		// The four coefficients of this table weight the four affected-fruit categories in every
		// affection percentage of this class.
		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC()
				.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion();

		int numeroMuestras = listAfecciones.size();

		int sumaAfeccion1 = 0;
		int sumaAfeccion2 = 0;
		int sumaAfeccion3 = 0;
		int sumaAfeccion4 = 0;

		// Adds up each category over the samples and also stores a per-sample weighted percentage
		// on each MuestraAfeccion.
		for (int i = 0; i < numeroMuestras; i++) {

			sumaAfeccion1 += listAfecciones.get(i).getAfectados1().intValue();
			sumaAfeccion2 += listAfecciones.get(i).getAfectados2().intValue();
			sumaAfeccion3 += listAfecciones.get(i).getAfectados3().intValue();
			sumaAfeccion4 += listAfecciones.get(i).getAfectados4().intValue();

			String temp = calculoPorcAfeccionMuestra(
					String.valueOf(listAfecciones.get(i).getAfectados1()),
					String.valueOf(listAfecciones.get(i).getAfectados2()),
					String.valueOf(listAfecciones.get(i).getAfectados3()),
					String.valueOf(listAfecciones.get(i).getAfectados4()));

			// calculoPorcAfeccionMuestra returns a formatted string. Dots are removed and the
			// comma becomes the decimal point before parsing, so "1.234,56" becomes 1234.56. A
			// blank result is stored as 0.
			listAfecciones
					.get(i)
					.setPorcentajeAfeccionMuestra(
							StringUtils.isBlank(temp) ? new BigDecimal(0) : Utils.stringToBigDecimal(temp.replace(".", "")
									.replace(",", ".")));

		}

		// Weighted average: each category count times its coefficient, over all counted fruits.
		// Example: counts 10 and 5 with coefficients 20 and 50 give (200 + 250) / 15 = 30.00.
		double sumaAfeccion = sumaAfeccion1
				* tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue()
				+ sumaAfeccion2
				* tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()
				+ sumaAfeccion3
				* tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue()
				+ sumaAfeccion4
				* tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue();

		double sumaTotalFrutos = sumaAfeccion1 + sumaAfeccion2 + sumaAfeccion3
				+ sumaAfeccion4;

		// With no fruits counted the percentage is 0 rather than a division by zero.
		BigDecimal porcentajeAfeccion = sumaTotalFrutos == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear(
						sumaAfeccion / sumaTotalFrutos, 2));

		 // tipo 1 stores the sums and percentage in the first-event fields; any other value stores
		 // them in the total fields, which calculoFrutosAfectados and calculoFrutosTotales later
		 // read.
		 if(tipo == 1)	
		 {
			 
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados1PrimerSiniTotal(sumaAfeccion1);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados2PrimerSiniTotal(sumaAfeccion2);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados3PrimerSiniTotal(sumaAfeccion3);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados4PrimerSiniTotal(sumaAfeccion4);

		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setPorcentajeAfeccionSiniestro1(Calculos.redondearBigdecimal(porcentajeAfeccion,
							2));
	   }
		else
		{ 
				((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados1TotalTotal(sumaAfeccion1);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados2TotalTotal(sumaAfeccion2);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados3TotalTotal(sumaAfeccion3);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setAfectados4TotalTotal(sumaAfeccion4);
		((Estrato19X) getTasacionHC().getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(index))
				.setPorcentajeAfeccionTotal(porcentajeAfeccion);
	}

	}

	/**
	 * Same weighted percentage as above for a single sample's four counts, returned as a
	 * locale-formatted string with two decimals. Blank counts count as 0, and dots are stripped
	 * before Integer.parseInt so grouped digits parse.
	 */
	private String calculoPorcAfeccionMuestra(String afectados1,
			String afectados2, String afectados3, String afectados4) {

		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC()
				.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion();

		int n1 = StringUtils.isBlank(afectados1) ? 0 : Integer.parseInt(afectados1.replace(".", ""));
		int n2 = StringUtils.isBlank(afectados2) ? 0 : Integer.parseInt(afectados2.replace(".", ""));
		int n3 = StringUtils.isBlank(afectados3) ? 0 :Integer.parseInt(afectados3.replace(".", ""));
		int n4 = StringUtils.isBlank(afectados4) ? 0 :Integer.parseInt(afectados4.replace(".", ""));

		double sumaAfeccion = n1
				* tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue()
				+ n2
				* tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue()
				+ n3
				* tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue()
				+ n4
				* tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue();

		double sumaTotalFrutos = n1 + n2 + n3 + n4;

		BigDecimal porcentajeAfeccion = sumaTotalFrutos == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear(
						sumaAfeccion / sumaTotalFrutos, 2));
		
		// Tiene que mostrar 2 decimales
		return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeAfeccion.doubleValue(),2),false).trim();
	}

	/**
	 * Runs the affection averaging twice per stratum, first over the first-event samples (tipo 1),
	 * then over the total samples (tipo 2).
	 */
	private void calculoMediasYTotalesAfeccion(int index) {
		// Calculamos la afeccion media de las muestras de 1er siniestro de cada
		// estrato
		calculoMediasYTotalesAfeccion(index,
				((Estrato19X) getTasacionHC().getMuestreo()
						.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(index)).getMuestrasAfeccionSiniestro1(), 1);

		// Calculamos la afeccion total media de las muestras de cada estrato
		calculoMediasYTotalesAfeccion(index,
				((Estrato19X) getTasacionHC().getMuestreo()
						.getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato()
						.get(index)).getMuestrasAfeccionTotal(), 2);

	}

	/**
	 * Loads plot inputs into the inherited fields. Optional values read as 0 when they or their
	 * container are null. PRE and prodAseguradaAnioAnterior are read without a guard, so the model
	 * is expected to hold them. The production figures come from the first CapitalAsegurado only.
	 */
	public void getDatosParcela() {

		PRE = getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue();
		produccionPrincipal = ((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0  
				: ((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue();
		produccionComplementaria = ((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadComplementaria() == null ? 0    
				: ((CapitalAsegurado) getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadComplementaria().doubleValue();
		capacidadProductiva = (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores() != null) && (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva() != null) ? 
				getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva().doubleValue() : 0;
		superficieReal = (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null) && (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor() != null) ? 
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue() : 0;
		prodAseguradaAnioAnterior = getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().intValue();
		limiteMaximoPerdidas = (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores() != null) && (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidas() != null) ? 
				getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidas().doubleValue() : 0;
		marco1 = (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1() != null) && (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor() != null) ?
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue() : 0;
		marco2 = (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2() != null) && (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor() != null) ?
				getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue() : 0;
		frutosKilo = getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg() == null ? 0  
				: getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue();
				
		tipoMuestra = getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra();
	
	}

	/**
	 * Writes plot results back into the model's summary. Percentages are stored as BigDecimal
	 * rounded to 2 decimals; kilo and production figures are stored with an (int) cast, which
	 * drops any fraction.
	 */
	public void setDatosParcela() {
		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.getDatosIncrementos()
				.setIncrementoDaniosAltosSiniestro1(Calculos.redondearBigdecimal(new BigDecimal(
						incrementoDaniosAltos1Stro), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.getDatosIncrementos()
				.setIncrementoDaniosAltosSiniestro2(Calculos.redondearBigdecimal(new BigDecimal(
						incrementoDaniosAltos2Stro), 2));

		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.setDanioCalidad2Siniestro1(Calculos.redondearBigdecimal(new BigDecimal(
						danioCalidad1Stro), 2));

		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.setDanioCalidad2Siniestro2(Calculos.redondearBigdecimal(new BigDecimal(
						danioCalidad2Stro), 2));

		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.setDanioCantidad2Siniestro1(Calculos.redondearBigdecimal(new BigDecimal(
						danioCantidad1Stro), 2));

		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.setDanioCantidad2Siniestro2(Calculos.redondearBigdecimal(new BigDecimal(
						danioCantidad2Stro), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo().setKilosPerdidosCalidad(
				(int) kilosPerdidosCalidad);
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setKgPerdidosCalidadSiniestro1(
				(int) kilosPerdidosCalidad1Stro);
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo().setKilosPerdidos(
				(int) kilosPerdidos);
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setKgPerdidosCalidadSiniestro2(
				(int) kilosPerdidosCalidad2Stro);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo()
.setKilosPerdidosCantidad(
		(int) kilosPerdidosCantidad);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo()
.setKgPerdidosCantidadSiniestro1(
		(int) kilosPerdidosCantidad1Stro);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo().setIncrementoDaniosAltos1StroPRE(Calculos.redondearBigdecimal(new BigDecimal(
		incrementoDaniosAltos1StroPRE), 2));
getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo().setIncrementoDaniosAltos2StroPRE(Calculos.redondearBigdecimal(new BigDecimal(
		incrementoDaniosAltos2StroPRE), 2));
getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo().setIncrementoDaniosAltosPRE(Calculos.redondearBigdecimal(new BigDecimal(
		incrementoDaniosAltosPRE), 2));
getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo().setIncrementoDaniosBajos1StroPRE(Calculos.redondearBigdecimal(new BigDecimal(
		incrementoDaniosBajos1StroPRE), 2));
getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo().setIncrementoDaniosBajos2StroPRE(Calculos.redondearBigdecimal(new BigDecimal(
		incrementoDaniosBajos2StroPRE), 2));
getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo().setIncrementoDaniosBajosPRE(Calculos.redondearBigdecimal(new BigDecimal(
		incrementoDaniosBajosPRE), 2));
		

		getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo()
				.setAfeccionAC(
						Calculos.redondearBigdecimal(new BigDecimal(afeccionAC), 2));

		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setAfeccionACTotal(
				Calculos.redondearBigdecimal(new BigDecimal(afeccionACTotal), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setPrf(
				(int) PRF);
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.getDatosIncrementos()
		.setIncrementoDaniosBajos(
				Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosBajos), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.getDatosIncrementos()
		.setIncrementoDaniosBajosSiniestro1(
				Calculos.redondearBigdecimal(new BigDecimal(		incrementoDaniosBajos1Stro), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.getDatosIncrementos()
		.setIncrementoDaniosBajosSiniestro2(
				Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosBajos2Stro), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setAfeccionCantidad(
				Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCantidad), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setAfeccionCalidadTotal(
				Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setAfeccionCalidadSiniestro1(
				Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad1Stro), 2));
		
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setPorcentajeAfeccionCalidad2Stro(
				Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad2Stro), 2));
		
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setPREInicial(
				(int) PREInicial);
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setDaniosInicial1(
				Calculos.redondearBigdecimal(new BigDecimal(
						daniosInicial1), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setDanioCantidad1(
				Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1), 2));
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setPre((int) PRE);
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setKilosPerdidos1(
				(int) kilosPerdidos1);
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setDanioCantidad2(
				Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setDanioCantidad(
				Calculos.redondearBigdecimal(new BigDecimal(danioCantidad), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setDanioCalidad(
				Calculos.redondearBigdecimal(new BigDecimal(danioCalidad), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setCoeficienteExtGarantias(
				Calculos.redondearBigdecimal(new BigDecimal(coefExtGarantias), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.getRendimientoAsegurado()
		.setKgArbol(
				Calculos.redondearBigdecimal(new BigDecimal(kgArbol), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.getRendimientoAsegurado()
		.setKgMarco(
				Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.getRendimientoAsegurado()
		.setPAsegSReal(
				(int) rdtoAsegSupReal);
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setProduccionAfectadaTotalParcela(
				(int) produccionArbol);
		
		
		getMuestreoFrutalesDefinitivaDobleAfeccion()
		.getResumenMuestreo()
		.setProduccionAfectadaArbolParcela(
				(int) produccionAfectadaArbol);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo()
.setProduccionAfectadaSueloParcela(
		(int) produccionAfectadaSuelo);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo()
.setProduccionAfectadaHCParcela(
		(int) produccionAfectadaHCParcela);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo()
.setProduccionAfectada(
		(int) produccionTotal);

getMuestreoFrutalesDefinitivaDobleAfeccion()
.getResumenMuestreo()
.setKgPerdidosCantidadSiniestro2(
		(int) kilosPerdidosCantidad2Stro);

	}

	/**
	 * Copies the stratum's model values into the inherited arrays at index; null means and
	 * percentages become 0, so a stratum without samples contributes nothing to the weighted sums.
	 */
	private void getDatosEstrato(int index) {
		listadoNumeroArbolesEstrato[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getNumeroArboles();
		listadoProduccionRecolectadaEstrato[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getProduccionRecolectada()
				.doubleValue();
		listadoArbolesRecoletadosTotalmente[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getArbolesRecolectadosTotalmente();
		listadoFrutosSueloMedia[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getFrutosSueloMedia() == null ? 0
				: ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
						.getEstrato().get(index)).getFrutosSueloMedia()
						.doubleValue();
		listadoFrutosSueloVisitaTardiaAnt[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getFrutosSueloVisitasTardiasAnteriores() == null ? 0
				: ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
						.getEstrato().get(index))
						.getFrutosSueloVisitasTardiasAnteriores()
						.doubleValue();
		listadoFrutosKilosArbolMedia[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getFrutosKgArbolMedia() == null ? 0
				: ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
						.getEstrato().get(index)).getFrutosKgArbolMedia()
						.doubleValue();

		listadoPorcentajeAfeccionTotal[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getPorcentajeAfeccionTotal() == null ? 0
				: ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
						.getEstrato().get(index)).getPorcentajeAfeccionTotal()
						.doubleValue();

		listadoPorcentajeAfeccionSiniestro1[index] = ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index)).getPorcentajeAfeccionSiniestro1() == null ? 0
				: ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
						.getEstrato().get(index))
						.getPorcentajeAfeccionSiniestro1().doubleValue();

	}

	/**
	 * Stores this stratum's computed kilos and productions back on its Estrato19X; kilo values are
	 * rounded to 2 decimals, production values are stored as held in the arrays.
	 */
	private void setDatosEstrato(int index) {
		
		
			((Estrato19X) this.getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index))
				.setProduccionAfectadaSuelo2Stro(
				listadoProduccionAfectadaSuelo2Stro[index]);
		
		((Estrato19X) this.getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getEstrato().get(index))
				.setKilosArbolSuelo2Stro(
						Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbolSuelo2Stro[index]), 2));


		((Estrato19X) this
				.getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato().get(index))
				.setKilosArbol(
						Calculos.redondearBigdecimal(new BigDecimal(
								listadoKilosArbol[index]), 2));
		
		((Estrato19X) this
				.getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato().get(index))
				.setKilosSuelo(
						Calculos.redondearBigdecimal(new BigDecimal(
								listadoKilosArbolSuelo[index]), 2));
		
		((Estrato19X) this
				.getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato().get(index))
				.setKilosTotal(
						Calculos.redondearBigdecimal(new BigDecimal(
								listadoKilosArbolTotal[index]), 2));
		
	
		((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato()
				.get(index)).setProduccionAfectadaTotal(
				listadoProduccionEstratoArbol[index]);
		

		((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato()
				.get(index)).setProduccionAfectadaArbol(
				listadoProduccionAfectadaEstratoArbol[index]);
		
		((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato()
				.get(index)).setProduccionAfectadaSuelo(
				listadoProduccionAfectadaEstratoSuelo[index]);
		
		((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato()
				.get(index)).setProduccionAfectadaHC(
				listadoProduccionAfectadaEstratoHC[index]);
		
		((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion().getEstrato()
				.get(index)).setProduccionAfectadaTotalTotal(
				listadoProduccionAfectadaEstratoTotalTotal[index]);
		
	


	}

	/**
	 * Per-stratum chain run by realizarCalculos after getDatosEstrato.
	 * calculoKilosPorArbolSuelo2Stro must precede calculoProduccionAfectadaSuelo2Stro, which
	 * multiplies its result by the trees not fully harvested.
	 */
	public void calculoTotalesEstrato(int index) {

		calculoKilosArbolPorArbol(index);
		calculoKilosPorArbolSuelo(index);
		calculoKilosArbol(index);
		calculoKilosPorArbolSuelo2Stro(index);
		calculoProduccionAfectadaArbol(index);
		calculoProduccionAfectadaSuelo(index);
		calculoProduccionAfectadaSuelo2Stro(index);
		calculoProduccionAfectadaHC(index);
		calculoProduccionArbol(index);
		calculoProduccionTotal(index);
	}

	public void realizarCalculosPRE() {
	}

	/**
	 * Whole kilos fallen: fruits fallen divided by fruits per kilo, e.g. 800 / 8 = 100.
	 */
	public void calculoKilosPerdidosInmediata() {
		kilosPerdidosInmediata = Calculos.redondear(
				frutosCaidosInmediata / frutosKilo, 0);
	}

	/**
	 * Only when the summary's high-increment flag contains "S". The increment is split in
	 * proportion afeccionAC/afeccionACTotal, e.g. 5 × 12 / 20 = 3.00. It is 0 when afeccionACTotal
	 * is 0. Without the flag the field keeps its previous value.
	 */
	public void calculoIncrementoDaniosAltos1Stro() {
		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().toString().contains("S")) {
			if (afeccionACTotal == 0)
				incrementoDaniosAltos1Stro = 0;
			else
				incrementoDaniosAltos1Stro = Calculos.redondear(incrementoDaniosAltos * (afeccionAC / afeccionACTotal), 2);
		}
	}

	/**
	 * Remainder of the increment after the first-event share, e.g. 5 − 3 = 2.00, so the two shares
	 * always add to incrementoDaniosAltos.
	 */
	public void calculoIncrementoDaniosAltos2Stro() {

		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().toString().contains("S")) {
			incrementoDaniosAltos2Stro = Calculos.redondear(incrementoDaniosAltos
					- incrementoDaniosAltos1Stro,2);
		}
	}

	/**
	 * Stratum quality kilos: affected tree production times the stratum's total quality affection
	 * percentage, rounded to whole kilos.
	 */
	public void calculoKilosPerdidosCalidadEstrato() {
		kilosPerdidosCalidad = Calculos.redondear(produccionAfectadaArbol
				* (afeccionCalidadTotalEstrato / 100), 0);
	}

	/**
	 * First-event quality damage as a percentage of PRE, e.g. 1200 kg over 20000 is 6.00; 0 when
	 * PRE is 0.
	 */
	public void calculoDanioCalidad1Stro() {
		if (PRE == 0) {
			
			danioCalidad1Stro = 0;
		} else {

			danioCalidad1Stro = Calculos.redondear(kilosPerdidosCalidad1Stro
					/ PRE * 100, 2);
		}
	}

	
	
	
	/**
	 * Takes danioCalidad as it stands after the earlier steps of calculoTotalesParcela, so this
	 * call must follow calculoDanioCalidadTotal.
	 */
	public void calculoDanioCalidad2Stro() {
		danioCalidad2Stro = Calculos.redondear(danioCalidad- danioCalidad1Stro,2);
	}

	/**
	 * First-event quantity kilos over PRE times 100; 0 when PRE is 0.
	 */
	public void calculoDanioCantidad1Stro() {
		if (PRE == 0) {
			danioCantidad1Stro = 0;
		} else {
			danioCantidad1Stro = Calculos.redondear(kilosPerdidosCantidad1Stro
					/ PRE * 100, 2);
		}

	}

	public void calculoDanioCantidad2Stro() {

		// Daño de cantidad neto del 2º siniestro: se resta el del 1er
		// siniestro.
		danioCantidad2Stro = Calculos.redondear(danioCantidad2 - danioCantidad1Stro,2);
	}

	/**
	 * Total quality kilos have two parts. The harvested-affected production is charged the quality
	 * percentage plus both increments. The second-event ground production is charged afeccionAC
	 * plus the first-event increments. Example: 10000 × 18% = 1800 and 500 × 12% = 60 give 1860.
	 */
	public void calculoKilosPerdidosCalidadParcela() {
		double suelo2Stro = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			suelo2Stro += listadoProduccionAfectadaSuelo2Stro[i];
		}

		kilosPerdidosCalidad = Calculos.redondear(Calculos.redondear(produccionAfectadaHCParcela
				* ((porcentajeAfeccionCalidad
						+ incrementoDaniosAltos
						+ incrementoDaniosBajos)
				/ 100.0), 0)
				+ Calculos.redondear(suelo2Stro
						* ((afeccionAC
								+ incrementoDaniosAltos1Stro
								+ incrementoDaniosBajos1Stro)
						/ 100.0),0),0);
	}

	/**
	 * Same two parts as the total, but the first part uses the first-event quality percentage and
	 * increments, so the 2Stro value can be taken as the difference.
	 */
	public void calculoKilosPerdidosCalidad1StroParcela() {
		double suelo2Stro = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			suelo2Stro += listadoProduccionAfectadaSuelo2Stro[i];
		}

		kilosPerdidosCalidad1Stro = Calculos.redondear(	produccionAfectadaHCParcela
				* ((porcentajeAfeccionCalidad1Stro
						+ incrementoDaniosAltos1Stro
						+ incrementoDaniosBajos1Stro)
				/ 100.0), 0)+ Calculos.redondear(suelo2Stro
			* ((afeccionAC
				+ incrementoDaniosAltos1Stro
				+ incrementoDaniosBajos1Stro)
				/ 100.0), 0);
				
	}

	/**
	 * Both operands are already whole kilos, so the difference needs no rounding.
	 */
	public void calculoKilosPerdidosCalidad2StroParcela() {
	
		kilosPerdidosCalidad2Stro = kilosPerdidosCalidad - kilosPerdidosCalidad1Stro;
	}

	/**
	 * Ground production minus the part of the second-event ground production already charged as
	 * quality loss. Example: 2000 − 500 × 12 / 100 = 1940.
	 */
	public void calculoKilosPerdidosCantidadParcela() {
		double suelo = 0;
		double suelo2rStro = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			suelo += listadoProduccionAfectadaEstratoSuelo[i];
			suelo2rStro += listadoProduccionAfectadaSuelo2Stro[i];
		}

		kilosPerdidosCantidad = Calculos.redondear( (suelo -
				(suelo2rStro
						* (afeccionAC	+ incrementoDaniosAltos1Stro + incrementoDaniosBajos1Stro)) / 100.0), 0);

	}
	/**
	 * Second-event ground production minus its quality-charged part, e.g. 500 − 60 = 440; it must
	 * run before the 1Stro method, which subtracts it.
	 */
	public void calculoKilosPerdidosCantidad2StroParcela() {
  
		double suelo2rStro = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			suelo2rStro += listadoProduccionAfectadaSuelo2Stro[i];
		}

		
		kilosPerdidosCantidad2Stro = Calculos.redondear((suelo2rStro -
				(suelo2rStro
						* (afeccionAC	+ incrementoDaniosAltos1Stro + incrementoDaniosBajos1Stro))/100.0), 0);
		

	}
	
	/**
	 * Remainder of the quantity total, e.g. 1940 − 440 = 1500.
	 */
	public void calculoKilosPerdidosCantidad1StroParcela() {
		kilosPerdidosCantidad1Stro = Calculos.redondear((kilosPerdidosCantidad - kilosPerdidosCantidad2Stro),0);
		
	}
	
	
	
	
	/**
	 * Measures what the increments add to the damage. Kilos lost are recomputed with and without
	 * the high and low increments, using the same formulas as the parcel kilo methods, and the
	 * difference is expressed as points over PRE. Example: 3000 kg with and 2500 kg without on a
	 * PRE of 20000 gives 2.50.
	 */
	public void calculoIncrementosAltosBajosPRE() {
		double suelo2Stro = 0;
		double suelo = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			suelo2Stro += listadoProduccionAfectadaSuelo2Stro[i];
			suelo += listadoProduccionAfectadaEstratoSuelo[i];
		}

		double  kilosPerdidosCalidadCoTodoSD,
		   		kilosPerdidosCalidadSinTodoSD,
		   		kilosPerdidosCantidadCoTodoSD,
		   		kilosPerdidosCantidadSinTodoSD,
		   		kilosPerdidosCoTodoSD,
		   		kilosPerdidosSinTodoSD,
		   		daniosTodoSD;



	 kilosPerdidosCalidadCoTodoSD = Calculos.redondear(Calculos.redondear(produccionAfectadaHCParcela
				* ((porcentajeAfeccionCalidad + incrementoDaniosAltos + incrementoDaniosBajos)/100.0), 0)
				+ Calculos.redondear(suelo2Stro* ((afeccionAC+ incrementoDaniosAltos1Stro+ incrementoDaniosBajos1Stro)/100.0),0),0);
	
	 
	
	kilosPerdidosCalidadSinTodoSD = Calculos.redondear(Calculos.redondear(produccionAfectadaHCParcela * (porcentajeAfeccionCalidad /100.0), 0)
					+ Calculos.redondear(suelo2Stro
					* (afeccionAC / 100.0), 0),0);
	
	 kilosPerdidosCantidadCoTodoSD = Calculos.redondear( suelo -
				(suelo2Stro
						* (afeccionAC	+ incrementoDaniosAltos1Stro + incrementoDaniosBajos1Stro)) / 100.0, 0);
	 
	 kilosPerdidosCantidadSinTodoSD = Calculos.redondear( suelo -
				(suelo2Stro
						* (afeccionAC )) / 100.0, 0);
	 
	 kilosPerdidosCoTodoSD   = kilosPerdidosCantidadCoTodoSD + kilosPerdidosCalidadCoTodoSD;
	 
	 kilosPerdidosSinTodoSD  = kilosPerdidosCantidadSinTodoSD + kilosPerdidosCalidadSinTodoSD;
	 
	
	if (PRE != 0) {
		daniosTodoSD = Calculos.redondear((kilosPerdidosCoTodoSD - kilosPerdidosSinTodoSD)/ PRE * 100, 2);
		
	}
	else
		daniosTodoSD = 0;

	// Each positive increment receives the whole combined difference, so when both are positive
	// both PRE fields hold the same value.
	if (incrementoDaniosBajos > 0)
		incrementoDaniosBajosPRE = daniosTodoSD;


	if (incrementoDaniosAltos > 0)
		incrementoDaniosAltosPRE = daniosTodoSD;

	
	// The PRE increments are split between the events with the same afeccionAC/afeccionACTotal
	// ratio as the raw increments; 2Stro is the remainder.
	if(afeccionACTotal == 0)
	{
		incrementoDaniosBajos1StroPRE = 0;
		incrementoDaniosBajos2StroPRE = 0;
		incrementoDaniosAltos1StroPRE = 0;
		incrementoDaniosAltos2StroPRE = 0;
	}
	
	else
	{
		incrementoDaniosBajos1StroPRE =   Calculos.redondear(incrementoDaniosBajosPRE * (afeccionAC / afeccionACTotal), 2);
		incrementoDaniosBajos2StroPRE =   Calculos.redondear(incrementoDaniosBajosPRE - incrementoDaniosBajos1StroPRE, 2);
		incrementoDaniosAltos1StroPRE =   Calculos.redondear(incrementoDaniosAltosPRE * (afeccionAC / afeccionACTotal), 2);
		incrementoDaniosAltos2StroPRE =   Calculos.redondear(incrementoDaniosAltosPRE - incrementoDaniosAltos1StroPRE, 2);
	}
	}

	/**
	 * Production-weighted first-event affection: each stratum's percentage times its affected tree
	 * production, over the plot's affected tree production. Example: 30% on 1000 kg and 10% on
	 * 3000 kg give 60000 / 4000 = 15.00. It is 0 when that production is 0.
	 */
	public void calculoAfeccionAC() {

		double afeccionACp = 0;
		double produccionArbol = this.produccionAfectadaArbol;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			afeccionACp += listadoPorcentajeAfeccionSiniestro1[i]
					* listadoProduccionAfectadaEstratoArbol[i];
		}

		this.afeccionAC = (produccionArbol == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear(afeccionACp / produccionArbol,
						2))).doubleValue();
	}

	/**
	 * Same weighting as calculoAfeccionAC, applied to the total-sample percentages.
	 */
	public void calculoAfeccionACTotal() {

		double afeccionACp = 0;
		double produccionArbol = this.produccionAfectadaArbol;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			afeccionACp += listadoPorcentajeAfeccionTotal[i]
					* listadoProduccionAfectadaEstratoArbol[i];
		}

		this.afeccionACTotal = (produccionArbol == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear(afeccionACp / produccionArbol,
						2))).doubleValue();
	}

	/**
	 * Final production: PRE less danio percent of it, e.g. 20000 − 20000 × 12.5 / 100 = 17500.
	 */
	public void calculoPRF() {
		PRF = Calculos.redondear(PRE - PRE * danio / 100, 0);
	}

	/**
	 * Ground kilos per tree times the trees that were not fully harvested, e.g. 2.5 × (100 − 20) =
	 * 200, rounded and cast to int.
	 */
	public void calculoProduccionAfectadaSuelo2Stro(int index) {
		listadoProduccionAfectadaSuelo2Stro[index] = (int) Calculos.redondear(
				(listadoKilosArbolSuelo2Stro[index]) 
			* (listadoNumeroArbolesEstrato[index] - listadoArbolesRecoletadosTotalmente[index]),0);
	}

	/**
	 * Mean ground fruits per tree converted to kilos, e.g. 50 / 8 = 6.25; left at 0 when
	 * frutosKilo is 0.
	 */
	public void calculoKilosPorArbolSuelo2Stro(int index) {
		listadoKilosArbolSuelo2Stro[index] = 0;

		if (frutosKilo != 0) {
			listadoKilosArbolSuelo2Stro[index] = (Calculos.redondear(
					listadoFrutosSueloMedia[(index)] / frutosKilo, 2));
		}
	}

	/**
	 * Brings the damage back by its excess over 100 (dto) by lowering the high increment. The
	 * increment less dto is split between the events, and each event's quality damage loses the
	 * difference between its PRE increment share and the new share. Example: danio 104,
	 * incrementoDaniosAltosPRE 6 and an even ratio give new shares 1 and 1 against 3 and 3.
	 * Quality damage then drops by 2 + 2, and danio returns to 100. Quality kilos are then
	 * recomputed from the new percentages.
	 */
	@Override
	protected void reduccionDanio() {

		double dto = danio - 100;
		
		// Sin ajuste
		double sinAjusteBajos2Stro = 0;
		double sinAjusteAltos2Stro = 0;
		
		
		// 	IncrementosAltos Zurich
		double incrementoDaniosAltoZurrich2 = incrementoDaniosAltosPRE - dto;
		double incrementoDaniosAltosZurrich1Stro = afeccionACTotal == 0 ? 0 : Calculos.redondear(incrementoDaniosAltoZurrich2 * afeccionAC / afeccionACTotal, 2);
        double incrementoDaniosAltosZurrich2Stro = Calculos.redondear(incrementoDaniosAltoZurrich2 - incrementoDaniosAltosZurrich1Stro, 2);
			
		// 	IncrementosAltos mutua
		double incrementoDaniosMutuaAltos1Stro = Calculos.redondear(incrementoDaniosAltos1StroPRE - incrementoDaniosAltosZurrich1Stro, 2);
		double incrementoDaniosMutuaAltos2Stro = Calculos.redondear(incrementoDaniosAltos2StroPRE - incrementoDaniosAltosZurrich2Stro, 2);
			
			danioCalidad1Stro = Calculos.redondear(danioCalidad1Stro - incrementoDaniosMutuaAltos1Stro,2);
			danioCalidad2Stro = Calculos.redondear(danioCalidad2Stro - incrementoDaniosMutuaAltos2Stro,2);
				
			danioCalidad = Calculos.redondear(danioCalidad1Stro + danioCalidad2Stro, 2);
			danio= Calculos.redondear(danioCantidad + danioCalidad, 2);
				
				// KP s/daño	
			kilosPerdidosCalidad = Calculos.redondear(PRE * danioCalidad / 100, 0);
				
			kilosPerdidosCalidad1Stro = Calculos.redondear(PRE * danioCalidad1Stro / 100, 0);
			kilosPerdidosCalidad2Stro = Calculos.redondear(kilosPerdidosCalidad - kilosPerdidosCalidad1Stro, 0);

	}

	/**
	 * Low-damage increment. The default threshold is 2.5 with factor 10; the improved option (flag
	 * "S") uses 1.5 and 20. It is computed only with the low-increment flag set, and under the
	 * improved option only above 10 points of afeccionACTotal. Example: ratio 0.4 and
	 * afeccionACTotal 20 give (0.4 / 20 × 100 − 1.5) × 20 × 20 / 100 = 2.00. Otherwise the field
	 * is not touched.
	 */
	public void calculoIncrementoDaniosBajos() {
		frutosAfectados = calculoFrutosAfectados();
		frutosTotales = calculoFrutosTotales();
		double umbral = 2.5;
		double factor = 10;
		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getTsadoSobreOpcionMejorada().toString().contains("S")) {
			umbral = 1.5;
			factor = 20;
		}
		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().toString().contains("S")
				&& (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getTsadoSobreOpcionMejorada().toString().contains("S")
						&& afeccionACTotal > 10
						|| getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getTsadoSobreOpcionMejorada().toString().contains("N")))
		{
			// Solo se calcula si hay afeccion de calidad
			if (frutosTotales != 0 && afeccionACTotal != 0) {
				incrementoDaniosBajos =(Calculos.redondear(( frutosAfectados/frutosTotales/afeccionACTotal*100-umbral)*factor* afeccionACTotal/100,2));
						
			} else
				incrementoDaniosBajos = 0;
		}
	}

	/**
	 * First-event share of the low increment, proportional to afeccionAC/afeccionACTotal; skipped,
	 * keeping the previous value, when the flag is off or afeccionACTotal is 0.
	 */
	public void calculoIncrementoDaniosBajos1Stro() {
		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().toString().contains("S")
				&& afeccionACTotal != 0) {
			this.incrementoDaniosBajos1Stro = Calculos.redondear(incrementoDaniosBajos * (afeccionAC / afeccionACTotal), 2);
		}
	}
	public void calculoIncrementoDaniosBajos2Stro() {

		if (getMuestreoFrutalesDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().toString().contains("S")) {
		incrementoDaniosBajos2Stro = Calculos.redondear(incrementoDaniosBajos- incrementoDaniosBajos1Stro,2);
		}
	}

	/**
	 * Counts, over all strata, only the total-sample fruits in categories whose table coefficient
	 * is set and nonzero; categories weighted 0 do not count as affected.
	 */
	private int calculoFrutosAfectados() {
		int suma = 0;
		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getMuestreoFrutalesDefinitivaDobleAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion();

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			if (tablaPorcentajesAfeccion.getAfeccionCalidad1() != null
					&& tablaPorcentajesAfeccion.getAfeccionCalidad1()
							.doubleValue() != 0) {
				suma = suma
						+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
								.getEstrato().get(i)).getAfectados1TotalTotal()
								.intValue();
			}
			
			

			if (tablaPorcentajesAfeccion.getAfeccionCalidad2() != null
					&& tablaPorcentajesAfeccion.getAfeccionCalidad2()
							.doubleValue() != 0) {
				suma = suma
						+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
								.getEstrato().get(i)).getAfectados2TotalTotal()
								.intValue();
			}
			
			

			if (tablaPorcentajesAfeccion.getAfeccionCalidad3() != null
					&& tablaPorcentajesAfeccion.getAfeccionCalidad3()
							.doubleValue() != 0) {
				suma = suma
						+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
								.getEstrato().get(i)).getAfectados3TotalTotal()
								.intValue();
			}
		
			
			if (tablaPorcentajesAfeccion.getAfeccionCalidad4() != null
					&& tablaPorcentajesAfeccion.getAfeccionCalidad4()
							.doubleValue() != 0) {
				suma = suma
						+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
								.getEstrato().get(i)).getAfectados4TotalTotal()
								.intValue();
			}
		
		}

		return suma;
	}

	/**
	 * All four total-sample categories of every stratum, whatever their coefficient; the divisor
	 * for the share of affected fruits.
	 */
	private int calculoFrutosTotales() {

		int suma = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			suma = suma
					+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
							.getEstrato().get(i)).getAfectados1TotalTotal()
							.intValue()
					+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
							.getEstrato().get(i)).getAfectados2TotalTotal()
							.intValue()
					+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
							.getEstrato().get(i)).getAfectados3TotalTotal()
							.intValue()
					+ ((Estrato19X) getMuestreoFrutalesDefinitivaDobleAfeccion()
							.getEstrato().get(i)).getAfectados4TotalTotal()
							.intValue();

		}
		return suma;
	}

	/**
	 * Ground production as a percentage of harvested-affected production, e.g. 2000 / 10000 =
	 * 20.00; when that production is 0 the previous value is kept.
	 */
	public void calculoPorcentajeAfeccionCantidad() {
		if (produccionAfectadaHCParcela != 0) {
			porcentajeAfeccionCantidad = Calculos.redondear(produccionAfectadaSuelo
					/ produccionAfectadaHCParcela * 100, 2);
		}
	}

	/**
	 * Quality affection applies only to the fruit not lost in quantity, e.g. 25 × (1 − 20 / 100) =
	 * 20.00.
	 */
	public void calculoPorcentajeAfeccionCalidad() {
		porcentajeAfeccionCalidad = Calculos.redondear(afeccionACTotal* (1 - porcentajeAfeccionCantidad / 100), 2);
	}
	
	/**
	 * Starts at 0 so a zero afeccionACTotal leaves no stale share.
	 */
	public void calculoPorcentajeAfeccionCalidad1Stro() {
		porcentajeAfeccionCalidad1Stro = 0;
		
		if(afeccionACTotal != 0)
			porcentajeAfeccionCalidad1Stro = Calculos.redondear(porcentajeAfeccionCalidad * (afeccionAC / afeccionACTotal), 2);

	}

	public void calculoPorcentajeAfeccionCalidad2Stro() {
		porcentajeAfeccionCalidad2Stro = Calculos.redondear(porcentajeAfeccionCalidad
						- porcentajeAfeccionCalidad1Stro, 2);
	}

	
	/**
	 * All reads and writes in this class go through this shared static instance, so the calculator
	 * works on whatever assessment is loaded in MainApp.
	 */
	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public MuestreoFrutaDefinitivaDobleAfeccion getMuestreoFrutalesDefinitivaDobleAfeccion() {
		return MainApp.tasacionHC.getMuestreo()
				.getMuestreoFrutaDefinitivaDobleAfeccion();
	}



}
