/*
 * Computes a definitive citrus damage appraisal for a sampling with a single affection, reading
 * its inputs from the application-wide appraisal held by MainApp and writing its results back into
 * it. realizarCalculos first loads parcel values. For each stratum it then derives fruit-per-kilo
 * and quality-affection averages from the samples, copies them into the inherited per-stratum
 * arrays, computes the stratum totals and writes them back. calculoTotalesParcela then combines
 * the arrays into parcel affection percentages, a reference production (PRE), quantity and quality
 * damage percentages, an optional damage increment shared between earlier visits and this one, and
 * the final production (PRF) and lost kilos, which setDatosParcela stores. The steps pass data
 * only through fields, so their call order carries the data.
 */
package agro.tasclient.muestreo.citricos.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.Estrato25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Fills the definitive citrus calculation from the single-affection sampling model; most scalar
 * fields, the listado arrays, NUM_ESTRATOS and POR_SUPERAR are inherited from
 * CalculoCitricoDefinitiva.
 */
public class CalculoCitricoUnaAfeccion extends CalculoCitricoDefinitiva {

	protected double relacionHeladaDestino = 0.00d;


	/**
	 * Sum, not average, of the previous-visit quality percentages of all strata; set by
	 * calculoKilosPerdidosCantidad2Parcela, which uses it to choose between its two formulas.
	 */
	protected double afeccionCalidadAnterior;
	
	/**
	 * Current damage plus the four previous-visit damage percentages; the increment caps start
	 * from it, and it is the denominator of the earlier visits' share of the increment.
	 */
	protected double danioAcumuladoParcela;
	/**
	 * danioAcumuladoParcela plus the whole increment; PRF is derived from it.
	 */
	protected double danioAcumuladoFinalParcela;

	/**
	 * Damage increment for the whole parcel, floored at 0 and trimmed against 100% and against the
	 * loss implied by harvested production; left unchanged when the increment option is off.
	 */
	protected double incrementoPorDaniosTotal = 0.00d;
	/**
	 * Holds the previous quantity-1 damage only when it exceeds 30; it starts at 0 and is written
	 * nowhere else, so a previous quantity-1 damage of 30 or less adds nothing to the earlier
	 * visits' share of the increment.
	 */
	protected double danioCantidad1AnteriorAux = 0.0d;
	/**
	 * Part of the total increment attributed to earlier visits, in proportion to their weight in
	 * the accumulated damage; the current visit receives the rest through incrementoDanios.
	 */
	protected double incrementoPorDaniosTasacionDefAnterior = 0.00d;

	/**
	 * Per-stratum percentage of fruits in categories above 25% affection, stored on the stratum as
	 * Relacion25; realizarCalculos resets it before each stratum so one stratum's value does not
	 * carry into the next.
	 */
	protected double afeccionAux = 0.00d;


	
	// Calculos parcela
	@Override
	public void calculoTotalesParcela() {
		// These fields are cleared before the parcel totals are recomputed, so the values that
		// getDatosParcela loaded from the summary do not survive into the results.
		kilosPerdidosCalidad = 0.00d;
		produccionAfectadaArbol = 0.00d;
		produccionAfectadaSuelo = 0.00d;
		kilosPerdidosCantidad = 0.00d;
		produccionTotal = 0.00d;

		// Productions come first: the affection percentages below divide by the parcel tree,
		// ground and HC productions.
		calculoProduccionArbolParcela();
		calculoProduccionAfectadaArbolParcela();
		calculoProduccionAfectadaSueloParcela();
		calculoProduccionAfectadaHCParcela();
		calculoProduccionTotalParcela();

		// AC needs the stratum quality percentages and tree productions filled during the stratum
		// loop; quality affection is then reduced by the quantity share, so these three calls must
		// stay in this order.
		calculoAfeccionAC();
		calculoPorcentajeAfeccionCantidad();
		calculoPorcentajeAfeccionCalidad();

		// The sampled kilos feed calculoDanioCantidad2 through kilosPerdidosCantidad2.
		calculoKilosPerdidosCalidadParcela();
		calculoKilosPerdidosCantidad2Parcela();

		// First damage pass, on the sampled percentages: PRE is fixed here, and every later
		// percentage is relative to it.
		calculoPREyDanioCantidad1();
		calculoDanioCantidad2();
		calculoDanioCantidadTotal();
		calculoDanioCalidadTotal();
		calculoDanioTotal();
		// The increment chain depends on this order: accumulated damage, total increment, earlier
		// visits' share, this visit's share, redistribution onto the earlier percentages, and only
		// then the increment added to the current percentages.
		calculoDanioAcumuladoParcela();
		calculoIncrementoPorDaniosTotal();
		calculoIncrementoPorDaniosTasacionDefAnterior();
		calculoIncrementoDanios();
		recalculoDanios();
		calculoDanioCantidad1Final();
		calculoDanioCalidadFinal();
		calculoDanioCantidad2Final();
		// The second call sums the percentages after the increment has been applied, so danio
		// reflects the final values.
		calculoDanioTotal();
		calculoDanioAcumuladoFinalParcela();
		// Final kilos come from the adjusted percentages and PRE. They replace the sampled kilos
		// computed by calculoKilosPerdidosCalidadParcela and calculoKilosPerdidosCantidad2Parcela.
		calculoKilosPerdidosCalidadFinal();
		calculoKilosPerdidosCantidadFinal();
		calculoKilosPerdidosCantidad2Final();

		// PRF reads danioAcumuladoFinalParcela, so it must run after
		// calculoDanioAcumuladoFinalParcela.
		calculoPRF();
		calculoKilosPerdidos();
		calculoCoefExtensionGarantias(prodAseguradaAnioAnterior,
				produccionPrincipal, PRE, "1");
		calculoCoeficienteRecoleccion();

		calculoInfoAdicionalParcela();
	}
	
	
	// Método principal
	@Override
	public void realizarCalculos() {
		int i; // Números de estrato.
		// The tree count is added up across the strata, so it starts from zero on every run.
		numeroArboles = 0;

		getDatosParcela();
		
		// Computed once per run; for every stratum it decides whether the above-25% ratio is
		// computed and whether the stratum quality can be forced to 100.
		existeRiesgoHeladaYDestino35 = comprobarRiesgoHeladaYDestino35();


		for (i = 0; i < NUM_ESTRATOS; i++) {
			afeccionAux = 0.00d;

			// Per stratum, order matters: getDatosEstrato reads back the averages and quality
			// percentage written here, and calcularRelacionAfeccionCalidad, inside
			// calculoTotalesEstrato, reads the category totals; setDatosEstrato then stores the
			// stratum results.
			calculoMediasYTotalesAforo(i);
			calculoMediasYTotalesAfeccion(i);
			calculoTotalesHelada(i);
			
			getDatosEstrato(i);

			calculoTotalesEstrato(i);

			// listadoNumeroArbolesEstrato[i] is filled by getDatosEstrato, so this sum must follow
			// that call.
			numeroArboles += listadoNumeroArbolesEstrato[i];
			
			setDatosEstrato(i);
		}
		
		// Parcel totals run once, after every stratum's array slot has been filled.
		calculoTotalesParcela();

		setDatosParcela();
	}

	/**
	 * Calcula las medias de frutos/kg en árbol y en suelo del estrato 'n'.
	 * Método específico de esta clase.
	 */
	private void calculoMediasYTotalesAforo(int i) {
		// The averages are per sampled unit: the sums over the stratum's production samples are
		// divided by the number of samples times unidadesMuestreadas from the summary. Example: 4
		// samples, 5 units and 200 fruits/kg summed give 200 / 20 = 10.00.
		int j;
		int size;
		double sumaFrutosKgArbol;
		double sumaFrutosSuelo;

		/*
		 * Obtener frutos/kg media árbol. Obtener frutos/kg media suelo.
		 */

		sumaFrutosKgArbol = 0.00;
		sumaFrutosSuelo = 0.00;

		size = getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i)
				.getMuestrasProduccion().size();

		// Both sums run over the same samples of stratum i.
		for (j = 0; j < size; j++) {
			sumaFrutosKgArbol += getTasacionHC()
					.getMuestreo()
					.getMuestreoCitricosDefinitivaUnaAfeccion()
					.getEstrato().get(i).getMuestrasProduccion().get(j).getFrutosKgArbol().doubleValue();

			sumaFrutosSuelo += getTasacionHC()
					.getMuestreo()
					.getMuestreoCitricosDefinitivaUnaAfeccion()
					.getEstrato().get(i).getMuestrasProduccion().get(j).getFrutosSuelo().doubleValue();
		}

		// The divisor is samples times units, e.g. 4 × 5 = 20; intValue turns the product back
		// into an int for the zero check.
		BigDecimal unidadesMuestreadas = new BigDecimal(size).multiply(new BigDecimal(getTasacionHC()
				.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));

		// A zero divisor, from no samples or zero units, becomes 1 so the division cannot divide
		// by zero; when units are 0 but samples exist, the stored average equals the plain sum.
		if (unidadesMuestreadas.intValue() == 0) {
			unidadesMuestreadas = new BigDecimal(1);
		}

		// With no samples the average is set to 0 directly; otherwise the quotient keeps 2
		// decimals with HALF_EVEN rounding.
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i)
				.setFrutosKgArbolMedia(
						size == 0 ? new BigDecimal(0) : new BigDecimal(
								sumaFrutosKgArbol).divide(unidadesMuestreadas, 2, RoundingMode.HALF_EVEN));

		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i)
				.setFrutosSueloMedia(
						size == 0 ? new BigDecimal(0) : new BigDecimal(
								sumaFrutosSuelo).divide(unidadesMuestreadas, 2, RoundingMode.HALF_EVEN));
	}

	/**
	 * Método específico para obtener las medias y datos totales de las
	 * afecciones de calidad. Específico para esta clase.
	 */
	private void calculoMediasYTotalesAfeccion(int i, List<MuestraAfeccion> listaMuestras) {
		// Counts affected fruits per category over the given samples and stores each sample's own
		// percentage. The stratum's quality affection is the mean of the table percentages
		// weighted by those counts. Example: 3 fruits in category 1 at 10% and 1 in category 2 at
		// 50% give (30 + 50) / 4 = 20.00.
		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo()
				.getTablaPorcentajesAfeccion();

		int size;
		int j;
		int afectadosTotal1;
		int afectadosTotal2;
		int afectadosTotal3;
		int afectadosTotal4;
		int afectadosTotal5;
		afectadosTotal1 = 0;
		afectadosTotal2 = 0;
		afectadosTotal3 = 0;
		afectadosTotal4 = 0;
		afectadosTotal5 = 0;

		String porcentajeAfeccionMuestra = "";
		
		size = listaMuestras.size();

		for (j = 0; j < size; j++) {
			afectadosTotal1 += listaMuestras.get(j).getAfectados1().intValue();
			afectadosTotal2 += listaMuestras.get(j).getAfectados2().intValue();
			afectadosTotal3 += listaMuestras.get(j).getAfectados3().intValue();
			afectadosTotal4 += listaMuestras.get(j).getAfectados4().intValue();
			afectadosTotal5 += listaMuestras.get(j).getAfectados5().intValue();

			// Each sample gets its own weighted percentage as a formatted string; a blank result
			// is stored as 0.
			porcentajeAfeccionMuestra = calculoPorcAfeccionMuestra(
					String.valueOf(listaMuestras.get(j).getAfectados1()),
					String.valueOf(listaMuestras.get(j).getAfectados2()),
					String.valueOf(listaMuestras.get(j).getAfectados3()),
					String.valueOf(listaMuestras.get(j).getAfectados4()),
					String.valueOf(listaMuestras.get(j).getAfectados5()));
			
			// Dots are dropped and the comma turned into a decimal point before parsing, so
			// "12,50" becomes "12.50".
			listaMuestras.get(j).setPorcentajeAfeccionMuestra(
					StringUtils.isBlank(porcentajeAfeccionMuestra) ? new BigDecimal(0) :
						Utils.stringToBigDecimal(porcentajeAfeccionMuestra.replace(".", "").replace(",", ".")) );
		}

		double tempAfectadosPorPorcentajeAfeccion = ((afectadosTotal1 * tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue())
				+ (afectadosTotal2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue())
				+ (afectadosTotal3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue())
				+ (afectadosTotal4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue())
				+ (afectadosTotal5 * tablaPorcentajesAfeccion.getAfeccionCalidad5().doubleValue()));

		double totalAfectados = afectadosTotal1 + afectadosTotal2
				+ afectadosTotal3 + afectadosTotal4 + afectadosTotal5;

		// No affected fruits gives 0 instead of a division by zero.
		BigDecimal porcentajeAfeccion = totalAfectados == 0 ? new BigDecimal(0)
				: new BigDecimal(Calculos.redondear((tempAfectadosPorPorcentajeAfeccion) / totalAfectados,2));

		// The category totals are stored on the stratum because calcularRelacionAfeccionCalidad
		// reads them back when no frost counts were entered.
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i).setAfectados1Total(afectadosTotal1);
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i).setAfectados2Total(afectadosTotal2);
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i).setAfectados3Total(afectadosTotal3);
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i).setAfectados4Total(afectadosTotal4);
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i).setAfectados5Total(afectadosTotal5);
		
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i)
				.setAfeccionCalidad(porcentajeAfeccion);
		
		// Computed here only under the frost-and-destination flag; calculoAfeccionAC(n) sets
		// afeccionAux again later for the same stratum, possibly from frost counts.
		if (existeRiesgoHeladaYDestino35) {
			afeccionAux = calculoRelacionMayor25(afectadosTotal1,
					afectadosTotal2, afectadosTotal3, afectadosTotal4,
					afectadosTotal5, i);
		}
		
	}

	private void calculoTotalesHelada(int i) {
		// Weighted affection percentage of the stratum's frost counts; null counts are passed as
		// empty strings, which calculoPorcAfeccionMuestra reads as 0, so a stratum without frost
		// data gets 0.
		String porcentajeAfeccionHelada = calculoPorcAfeccionMuestra(
				getTasacionHC().getMuestreo()
						.getMuestreoCitricosDefinitivaUnaAfeccion()
						.getEstrato().get(i).getAfectados1Helada() == null ? ""
						: getTasacionHC().getMuestreo()
								.getMuestreoCitricosDefinitivaUnaAfeccion()
								.getEstrato().get(i).getAfectados1Helada()
								.toString(),
				getTasacionHC().getMuestreo()
						.getMuestreoCitricosDefinitivaUnaAfeccion()
						.getEstrato().get(i).getAfectados2Helada() == null ? ""
						: getTasacionHC().getMuestreo()
								.getMuestreoCitricosDefinitivaUnaAfeccion()
								.getEstrato().get(i).getAfectados2Helada()
								.toString(),
				getTasacionHC().getMuestreo()
						.getMuestreoCitricosDefinitivaUnaAfeccion()
						.getEstrato().get(i).getAfectados3Helada() == null ? ""
						: getTasacionHC().getMuestreo()
								.getMuestreoCitricosDefinitivaUnaAfeccion()
								.getEstrato().get(i).getAfectados3Helada()
								.toString(),
				getTasacionHC().getMuestreo()
						.getMuestreoCitricosDefinitivaUnaAfeccion()
						.getEstrato().get(i).getAfectados4Helada() == null ? ""
						: getTasacionHC().getMuestreo()
								.getMuestreoCitricosDefinitivaUnaAfeccion()
								.getEstrato().get(i).getAfectados4Helada()
								.toString(),
				getTasacionHC().getMuestreo()
						.getMuestreoCitricosDefinitivaUnaAfeccion()
						.getEstrato().get(i).getAfectados5Helada() == null ? ""
						: getTasacionHC().getMuestreo()
								.getMuestreoCitricosDefinitivaUnaAfeccion()
								.getEstrato().get(i).getAfectados5Helada()
								.toString());

		// The same separator conversion as for the sample percentages is applied before the value
		// is stored as AfectadosHeladaTotal.
		getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i)
				.setAfectadosHeladaTotal(Utils.stringToBigDecimal(porcentajeAfeccionHelada.replace(".", "").replace(",", ".")));
	}

	private void calculoMediasYTotalesAfeccion(int i) {
		// Overload that uses the stratum's own affection samples.
		calculoMediasYTotalesAfeccion(i, 
				getTasacionHC().getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(i).getMuestrasAfeccion()
				);
	}

	private String calculoPorcAfeccionMuestra(String afectados1, String afectados2, String afectados3, String afectados4, String afectados5) {
		// Returns the weighted affection percentage of five category counts as text with 2
		// decimals. Blank counts are 0, and dots are removed before parsing, so "1.200" is read as
		// 1200. Example with table values 10 and 50: counts "2" and "2" give (20 + 100) / 4 =
		// 30.00.
		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getTasacionHC()
				.getMuestreo()
				.getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo()
				.getTablaPorcentajesAfeccion();

	int ocurrencias1 = StringUtils.isBlank(afectados1) ? 0 : Integer.parseInt(afectados1.replace(".", ""));
	int ocurrencias2 = StringUtils.isBlank(afectados2) ? 0 : Integer.parseInt(afectados2.replace(".", ""));
	int ocurrencias3 = StringUtils.isBlank(afectados3) ? 0 : Integer.parseInt(afectados3.replace(".", ""));
	int ocurrencias4 = StringUtils.isBlank(afectados4) ? 0 : Integer.parseInt(afectados4.replace(".", ""));
	int ocurrencias5 = StringUtils.isBlank(afectados5) ? 0 : Integer.parseInt(afectados5.replace(".", ""));

	double tempAfectadosPorPorcentajeAfeccion = ((ocurrencias1
			* tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue())
			+ (ocurrencias2 * tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue())
			+ (ocurrencias3 * tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue())
			+ (ocurrencias4 * tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue())
			+ (ocurrencias5 * tablaPorcentajesAfeccion.getAfeccionCalidad5().doubleValue()));

	double totalAfectados = ocurrencias1 + ocurrencias2 + ocurrencias3
			+ ocurrencias4 + ocurrencias5;

	// All-zero counts give 0 instead of dividing by zero.
	BigDecimal porcentajeAfeccion = totalAfectados == 0 ? new BigDecimal(0)
			: new BigDecimal(Calculos.redondear((tempAfectadosPorPorcentajeAfeccion) / totalAfectados, 2));

	// The value is rounded to 2 decimals and trimmed because callers parse the returned text.
	return FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(porcentajeAfeccion.doubleValue(), 2), false).trim();
	}

	// Getters de valores.
	public void getDatosParcela() {
		// Loads the parcel state from the summary, the insured capital and the appraisal data.
		// Values guarded by a null check fall back to 0; the others expect the model value to be
		// present.
		PRE = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getPre().doubleValue();
		PRF = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getPrf().doubleValue();
		// Only the first insured capital entry is read, for both main and complementary
		// production.
		produccionPrincipal = getTasacionHC()
				.getParcelaReal().getCosecha().getCapitalesAsegurados()
				.getCapitalAsegurado().get(0).getCantidadPrincipal() == null ? 0
				: getTasacionHC().getParcelaReal().getCosecha()
						.getCapitalesAsegurados().getCapitalAsegurado()
						.get(0).getCantidadPrincipal().doubleValue();
		produccionComplementaria = getTasacionHC()
				.getParcelaReal().getCosecha().getCapitalesAsegurados()
				.getCapitalAsegurado().get(0).getCantidadComplementaria() == null ? 0
				: getTasacionHC().getParcelaReal().getCosecha()
						.getCapitalesAsegurados().getCapitalAsegurado()
						.get(0).getCantidadComplementaria().doubleValue();

		// The real surface and both planting-frame values need the wrapper and its value present;
		// otherwise they are 0.
		superficieReal = getTasacionHC()
				.getPeritacion().getDatosVariablesPeritacion()
				.getSuperficieReal() != null
				&& getTasacionHC().getPeritacion()
						.getDatosVariablesPeritacion().getSuperficieReal()
						.getValor() != null ? getTasacionHC().getPeritacion()
				.getDatosVariablesPeritacion().getSuperficieReal().getValor()
				.doubleValue() : 0;

		prodAseguradaAnioAnterior = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getProduccionAseguradaAnioAnterior()
				.intValue();

		marco1 = getTasacionHC()
				.getPeritacion().getDatosVariablesPeritacion()
				.getMarcoPlantacion1() != null
				&& getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor() != null ? getTasacionHC()
				.getPeritacion().getDatosVariablesPeritacion()
				.getMarcoPlantacion1().getValor().doubleValue() : 0;
		marco2 = getTasacionHC()
				.getPeritacion().getDatosVariablesPeritacion()
				.getMarcoPlantacion2() != null
				&& getTasacionHC().getPeritacion()
						.getDatosVariablesPeritacion().getMarcoPlantacion2()
						.getValor() != null ? getTasacionHC().getPeritacion()
				.getDatosVariablesPeritacion().getMarcoPlantacion2().getValor()
				.doubleValue() : 0;
		frutosKilo = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getFrutosKg() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getFrutosKg().doubleValue();
		capacidadProductiva = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores() != null
				&& getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getCapacidadProductivaAnterior() != null ? getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.getCapacidadProductivaAnterior().doubleValue() : 0;
		// Previous-visit percentages and their recalculated versions; setDatosParcela writes them
		// back, the former unchanged and the latter as set by recalculoDanios.
		danioCalidad1Anterior = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad1() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCalidad1().doubleValue();
		danioCalidad2Anterior = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidad2() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCalidad2().doubleValue();
		danioCalidadRecalculado = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadCalculado() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCalidadCalculado().doubleValue();
		danioCantidad1Anterior = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.getDanioCantidad1() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCantidad1().doubleValue();
		danioCantidad2Anterior = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.getDanioCantidad2() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCantidad2().doubleValue();
		danioCantidad1Recalculado = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.getDanioCantidad1Calculado() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCantidad1Calculado().doubleValue();
		danioCantidad2Recalculado = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.getDanioCantidad2Calculado() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion()
						.getResumenMuestreo().getDatosVisitasAnteriores()
						.getDanioCantidad2Calculado().doubleValue();
		// A non-zero previous PRE later fixes PRE and sets quantity-1 damage to 0.
		PREAnterior = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.getPreAnterior().doubleValue();
		
		// Kept as text; the increment methods act only when it contains "S".
		opcionIncrementoDanios = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getIncrementoDaniosSN().value();
		frutosKilo = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getFrutosKg().doubleValue();

		tipoMuestra = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getTipoMuestra();
		produccionAfectadaArbol = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getProduccionAfectadaArbolParcela()
				.doubleValue();
		produccionAfectadaSuelo = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getProduccionAfectadaSueloParcela()
				.doubleValue();
		produccionAfectadaHC = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getProduccionAfectadaHCParcela()
				.doubleValue();
		afeccionAC = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getAfeccionAC().doubleValue();
		porcentajeAfeccionCalidad = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getAfeccionCalidad().doubleValue();
		porcentajeAfeccionCantidad = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getAfeccionCantidad().doubleValue();
		incrementoDanios = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getIncrementoDanios().doubleValue();
		kilosPerdidosCantidad= getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getKilosPerdidosCantidad().doubleValue();
		kilosPerdidosCalidad= getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getKilosPerdidosCalidad().doubleValue();
				
		// Loaded from the summary, but calculoPREyDanioCantidad1 replaces it when there is a
		// productive capacity and no previous PRE.
		PREInicial = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getPREInicial().doubleValue();
		kilosPerdidos1 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getKilosPerdidos1().doubleValue();
		danioCantidad1 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDanioCantidad1().doubleValue();
		danioCantidad2 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDanioCantidad2().doubleValue();
		danioCalidad = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDanioCalidad().doubleValue();
		danio = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDanio().doubleValue();
		coefExtGarantias = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getCoeficienteExtGarantias()
				.doubleValue();
		unidadesMuestreadas = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getUnidadesMuestreadas().intValue();
		numeroMuestrasAfeccion = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getNumeroMuestrasAfeccion().intValue();
		numeroMuestrasProduccion = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getNumeroMuestrasProduccion().intValue();

		porAfeccion1 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion()
				.getAfeccionCalidad1().doubleValue();
		porAfeccion2 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion()
				.getAfeccionCalidad2().doubleValue();
		porAfeccion3 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion()
				.getAfeccionCalidad3().doubleValue();
		porAfeccion4 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion()
				.getAfeccionCalidad4().doubleValue();
		porAfeccion5 = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getTablaPorcentajesAfeccion()
				.getAfeccionCalidad5().doubleValue();
	}

	// Setters de valores.
	public void setDatosParcela() {
		// Writes the results back to the summary. Production and kilo values are narrowed with an
		// int cast, which truncates toward zero, so 5180.7 becomes 5180; percentages are rounded
		// to 2 decimals and fruits per kilo to 1.
		getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().setPre((int) PRE);
		getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().setPrf((int) PRF);
		getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().setKilosPerdidos((int) kilosPerdidos);
		getMuestreoCitricosDefinitivaUnaAfeccion()
				.getResumenMuestreo().getDatosVisitasAnteriores()
				.setCapacidadProductivaAnterior((int) capacidadProductiva);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCalidad1(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad1Anterior), 2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCalidad2(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad2Anterior),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCalidadCalculado(Calculos.redondearBigdecimal(new BigDecimal(danioCalidadRecalculado),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCantidad1(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1Anterior),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCantidad2(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2Anterior),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCantidad1Calculado(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1Recalculado),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setDanioCantidad2Calculado(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2Recalculado),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getDatosVisitasAnteriores()
				.setPreAnterior((int) PREAnterior);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setNumeroMuestrasAfeccion((int) numeroMuestrasAfeccion);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setNumeroMuestrasProduccion((int) numeroMuestrasProduccion);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setProduccionAseguradaAnioAnterior((int) prodAseguradaAnioAnterior);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setFrutosKg(Calculos.redondearBigdecimal(new BigDecimal(frutosKilo), 1));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setProduccionAfectadaArbolParcela((int) produccionAfectadaArbol);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setProduccionAfectadaSueloParcela((int) produccionAfectadaSuelo);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setProduccionArbol((int) produccionArbol);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setProduccionAfectadaTotalParcela((int) produccionTotal);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setProduccionAfectadaHCParcela((int) produccionAfectadaHCParcela);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setAfeccionAC(Calculos.redondearBigdecimal(new BigDecimal(afeccionAC),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setAfeccionCalidad(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setAfeccionCantidad(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCantidad),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setIncrementoDanios(Calculos.redondearBigdecimal(new BigDecimal(incrementoDanios),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setKilosPerdidosCantidad((int) kilosPerdidosCantidad);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setKilosPerdidosCalidad((int) kilosPerdidosCalidad);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setPREInicial((int) PREInicial);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setKilosPerdidos1((int) kilosPerdidos1);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setDanioCantidad1(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setDanioCantidad2(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2),2));
		// Total quantity damage has no field of its own: it is written as quantity 1 plus quantity
		// 2, e.g. 20.00 + 11.78 = 31.78.
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setDanioCantidad(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1 + danioCantidad2),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setPre((int) PRE);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setPrf((int) PRF);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setDanio(Calculos.redondearBigdecimal(new BigDecimal(danio),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setCoeficienteExtGarantias(Calculos.redondearBigdecimal(new BigDecimal(coefExtGarantias),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setUnidadesMuestreadas((int) unidadesMuestreadas);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setNumeroMuestrasAfeccion((int) numeroMuestrasAfeccion);
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.setNumeroMuestrasProduccion((int) numeroMuestrasProduccion);

		// kgArbol, kgMarco and rdtoAsegSupReal are inherited fields; this method stores them with
		// the parcel results.
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kgArbol),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getRendimientoAsegurado().setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(kgMarco),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getRendimientoAsegurado().setPAsegSReal((int) rdtoAsegSupReal);

	}

	// Getters de valores del estrato 'n'.
	private void getDatosEstrato(int n) {
		// Copies stratum n's model values into slot n of the inherited arrays, with missing
		// averages and previous percentages as 0. The averages and the quality percentage must
		// already have been set by the calculoMedias steps for this stratum.
		listadoNumeroArbolesEstrato[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getNumeroArboles();
		listadoProduccionRecolectadaEstrato[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getProduccionRecolectada().doubleValue();
		listadoArbolesRecoletadosTotalmente[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getArbolesRecolectadosTotalmente();

		listadoFrutosSueloMedia[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getFrutosSueloMedia() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
						.get(n).getFrutosSueloMedia().doubleValue();

		listadoFrutosSueloVisitaTardiaAnt[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n)
				.getFrutosSueloVisitasTardiasAnteriores() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
						.get(n).getFrutosSueloVisitasTardiasAnteriores()
						.doubleValue();

		listadoFrutosKilosArbolMedia[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getFrutosKgArbolMedia() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
						.get(n).getFrutosKgArbolMedia().doubleValue();
		listadoPorcentajeAfeccionCalidadAnterior[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getAfeccionCalidadAnt() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
						.get(n).getAfeccionCalidadAnt().doubleValue();
		listadoPorcentajeAfeccionCalidadEstrato[n] = getMuestreoCitricosDefinitivaUnaAfeccion()
				.getEstrato().get(n).getAfeccionCalidad() == null ? 0
				: getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato()
						.get(n).getAfeccionCalidad().doubleValue();

	}

	// Setters de valores del estrato 'n'.
	private void setDatosEstrato(int n) {
		// Writes slot n back to stratum n, with percentages and kilos rounded to 2 decimals and
		// the harvested production truncated to int.
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setAfeccionCalidad(Calculos.redondearBigdecimal(new BigDecimal(listadoPorcentajeAfeccionCalidadEstrato[n]), 2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setKilosArbol(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbol[n]),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setKilosSuelo(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbolSuelo[n]),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setKilosTotal(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbolTotal[n]),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setProduccionAfectadaTotal(listadoProduccionEstratoArbol[n]);
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setProduccionAfectadaArbol(listadoProduccionAfectadaEstratoArbol[n]);
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setProduccionAfectadaSuelo(listadoProduccionAfectadaEstratoSuelo[n]);
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setProduccionAfectadaHC(listadoProduccionAfectadaEstratoHC[n]);
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setProduccionAfectadaTotalTotal(listadoProduccionAfectadaEstratoTotalTotal[n]);
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setAfeccionCalidadAnt(Calculos.redondearBigdecimal(new BigDecimal(listadoPorcentajeAfeccionCalidadAnterior[n]),2));
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setProduccionRecolectada((int) listadoProduccionRecolectadaEstrato[n]);
		// afeccionAux holds this stratum's ratio, or 0 when the frost-and-destination flag is off.
		getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n).setRelacion25(Calculos.redondearBigdecimal(new BigDecimal(afeccionAux),2));
	}
	
	
	// Cálculos en estrato
	@Override
	public void calculoTotalesEstrato(int n) {
		// Runs first so that a quality forced to 100 is already in
		// listadoPorcentajeAfeccionCalidadEstrato[n] when setDatosEstrato stores it and when the
		// parcel AC reads it.
		calculoAfeccionAC(n);
		calculoKilosArbolPorArbol(n);
		calculoKilosPorArbolSuelo(n);
		calculoKilosArbol(n);
		calculoProduccionAfectadaArbol(n);
		calculoProduccionAfectadaSuelo(n);
		calculoProduccionAfectadaHC(n);
		calculoProduccionArbol(n);
		calculoProduccionTotal(n);
	}

	@Override
	public void calculoAfeccionAC() {
		// Parcel AC is the mean of the stratum quality percentages weighted by each stratum's
		// affected tree production. Example: 10% on 1000 kg and 30% on 3000 kg give (10000 +
		// 90000) / 4000 = 25.00.
		int i;
		double suma = 0;
		// This local shadows the field of the same name; the divisor is whatever the field holds
		// when this method runs.
		double produccionAfectadaArbol = this.produccionAfectadaArbol;

		for (i = 0; i < NUM_ESTRATOS; i++) {
			suma += listadoPorcentajeAfeccionCalidadEstrato[i] * listadoProduccionAfectadaEstratoArbol[i];
		}

		// Zero tree production gives 0; the BigDecimal only carries the value and is converted
		// straight back to double.
		afeccionAC =(produccionAfectadaArbol == 0 ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(suma/produccionAfectadaArbol, 2))).doubleValue();

	}

	/**
	 * % = Prod. Afectada Suelo / Prod. Afectada HC x 100
	 */
	public void calculoPorcentajeAfeccionCantidad() {
		// When the HC production is 0, the percentage stays as loaded from the summary. Example:
		// 500 kg on the ground out of 2000 kg gives 25.00.
		if (produccionAfectadaHCParcela != 0) {
			porcentajeAfeccionCantidad = Calculos.redondear(
					(produccionAfectadaSuelo / produccionAfectadaHCParcela) * 100, 2);
		}
	}

	/**
	 * % = A.C. x (1 - % Afección de Cantidad / 100)
	 */
	public void calculoPorcentajeAfeccionCalidad() {
		// Example: AC 20 and quantity affection 25 give 20 × 0.75 = 15.00.
		porcentajeAfeccionCalidad = Calculos.redondear(afeccionAC * (1 - (porcentajeAfeccionCantidad / 100)), 2);
	}

	/**
	 * kilos=[(Prod. Afectada. en Árbol del Estrato + Prod.
	 * Afectada en el Suelo del Estrato) x % Afección Calidad]- [Prod. Afectada
	 * en el Árbol del Estrato x % Afección Calidad Anterior]
	 */
	public void calculoKilosPerdidosCalidadParcela() {
		// Each stratum is rounded to whole kilos before adding. The parcel quality percentage
		// applies to every stratum, while the earlier percentage is the stratum's own. Example:
		// tree 1000 and ground 200 at 15% give 180.00; minus 1000 at 5%, which is 50.00, that
		// leaves 130 kilos.
		double kilosPerdidos = 0;
		double sumaAux1 = 0;
		double sumaAux2 = 0;

		for (int i = 0; i < NUM_ESTRATOS; i++) {
			sumaAux1 = Calculos.redondear(
					(Calculos.doble(String
							.valueOf(listadoProduccionAfectadaEstratoArbol[i])) + Calculos
							.doble(String
									.valueOf(listadoProduccionAfectadaEstratoSuelo[i])))
							* porcentajeAfeccionCalidad / 100, 2);

			sumaAux2 = Calculos.redondear(
					Calculos.doble(String
							.valueOf(listadoProduccionAfectadaEstratoArbol[i]))
							* Calculos.doble(String
									.valueOf(listadoPorcentajeAfeccionCalidadAnterior[i])) / 100,
					2);

			kilosPerdidos += Calculos.redondear(sumaAux1 - sumaAux2, 0);
		}

		kilosPerdidosCalidad = kilosPerdidos;

	}

	/**
	 * Si hay % Afección Calidad Anterior: kilos = Prod. Afectada en el Suelo
	 * de todos los Estratos - (Prod. Afectada en el Suelo de todos los
	 * Estratos x suma de % Afección Calidad Anterior). Si no, Prod. Afectada
	 * en el Suelo de la parcela.
	 */
	public void calculoKilosPerdidosCantidad2Parcela() {
		// Previous percentages of all strata are added, not averaged, so two strata at 5% give 10.
		afeccionCalidadAnterior = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			afeccionCalidadAnterior += Calculos
					.doble(String
							.valueOf(listadoPorcentajeAfeccionCalidadAnterior[i]));
		}

		double sumaAux1 = 0;
		double suma = 0;
		double sumaAux = 0;

		// Example: ground production of 300 and 500 in two strata, with a previous sum of 10,
		// gives 800 − 80 = 720 kilos.
		if (afeccionCalidadAnterior > 0) {
			for (int i = 0; i < listadoProduccionAfectadaEstratoSuelo.length; i++) {
				sumaAux1 = listadoProduccionAfectadaEstratoSuelo[i];

				sumaAux += sumaAux1;
			}

			suma = sumaAux;

			kilosPerdidosCantidad2 = (Calculos.redondear(suma
					- Calculos.redondear(suma * afeccionCalidadAnterior / 100,
							2),0));
		} else {
			// Without any previous quality, the whole parcel ground production counts as lost
			// quantity.
			kilosPerdidosCantidad2 = produccionAfectadaSuelo;
		}
	}

	/**
	 * Sin PRE anterior: <br>
	 * - Con capacidad productiva anterior, PRE inicial = mínimo entre la
	 * capacidad productiva anterior y la producción principal. Si la
	 * producción total alcanza el PRE inicial, PRE = producción total y el
	 * daño de cantidad 1 es 0; si no, PRE = PRE inicial y se calcula el daño
	 * de cantidad 1. <br>
	 * - Sin capacidad productiva anterior, PRE = producción total y el daño de
	 * cantidad 1 es 0. <br>
	 * Con PRE anterior: PRE = PRE anterior y el daño de cantidad 1 es 0.
	 */
	public void calculoPREyDanioCantidad1() {
		// Example: capacity 10000 and main production 12000 give a PRE inicial of 10000; a total
		// production of 8000 leaves PRE at 10000 and damage 1 at 20.00, while 11000 would set PRE
		// to 11000 and damage 1 to 0. With capacity 0 the first inner block is skipped and the
		// second sets PRE.
		if (PREAnterior == 0) {
			if (capacidadProductiva != 0) {
				PREInicial = Math.min(capacidadProductiva, produccionPrincipal);
				
				if (produccionTotal >= PREInicial) {
					danioCantidad1 = 0;
					PRE = produccionTotal;
				} else {
					PRE = PREInicial;
					calculoDanioCantidad1();
				}

			}

			if (capacidadProductiva == 0) {
				danioCantidad1 = 0;
				PRE = produccionTotal;
			}
		} else {
			danioCantidad1 = 0;
			PRE = PREAnterior;
		}
	}

	/**
	 * %D1 = (PRE1 - Prod. Total Parcela) / PRE1 x 100
	 */
	public void calculoDanioCantidad1() {
		// Example: (10000 − 8000) / 10000 × 100 = 20.00.
		danioCantidad1 = Calculos.redondearPorcentaje((PRE - produccionTotal)
				/ PRE * 100, 2);
	}

	/**
	 * %D2 = Kilos Perdidos Cantidad 2 / PRE1 x 100
	 */
	public void calculoDanioCantidad2() {
		// Example: 720 lost kilos over a PRE of 10000 give 7.20.
		danioCantidad2 = Calculos.redondearPorcentaje(
				(kilosPerdidosCantidad2 / PRE) * 100, 2);
	}

	/**
	 * %D = % Cantidad 1 + % Cantidad 2 + % Calidad
	 */
	public void calculoDanioTotal() {
		// The increment is refreshed on every call but not added here; it reaches danio only
		// through the adjusted percentages in the second call. Example: 20.00 + 7.20 + 0 = 27.20.
		calculoIncrementoDanios();

		danio = Calculos.redondearPorcentaje(danioCantidad1 + danioCantidad2
				+ danioCalidad, 2);
	}
	
	public void calculoDanioAcumuladoParcela() {
		// Example: current 27.20 plus previous quality 10 and 0 and previous quantity 5 and 0
		// gives 42.20.
		danioAcumuladoParcela = Calculos.redondearPorcentaje(danio
					+ danioCalidad1Anterior + danioCalidad2Anterior
					+ danioCantidad1Anterior + danioCantidad2Anterior, 2);
	}

	/**
	 * KpD = (((D+ %C1A+%C2A+%K1A+DK2A)-% PorSuperar)
	 */
	public void calculoIncrementoPorDaniosTotal() {
		// Acts only when the increment option contains "S"; otherwise the field keeps its current
		// value, 0 unless set before.
		if (opcionIncrementoDanios.contains("S")) {
			// A quantity-1 damage above 30, current or previous, makes the whole accumulated
			// damage count; otherwise both quantity-1 percentages are left out of the base. The
			// else-if condition is the exact complement of the if, so one branch always runs.
			if (danioCantidad1Anterior > 30 || danioCantidad1 > 30) {
				incrementoPorDaniosTotal = Calculos.redondearPorcentaje(danioAcumuladoParcela-POR_SUPERAR, 2);
			} else if (danioCantidad1 <= 30 && danioCantidad1Anterior <= 30) {
				incrementoPorDaniosTotal = Calculos.redondearPorcentaje((danioCantidad2+danioCalidad+danioCalidad1Anterior
						+ danioCalidad2Anterior + danioCantidad2Anterior)-POR_SUPERAR, 2);
			}
			// Floored at 0, then trimmed so that accumulated damage plus increment stays within
			// 100: accumulated 95 with an increment of 8 becomes 5.
			incrementoPorDaniosTotal = Math.max(0, incrementoPorDaniosTotal);

			if ((danioAcumuladoParcela + incrementoPorDaniosTotal) > 100) {
				incrementoPorDaniosTotal = Calculos.redondearPorcentaje(100-danioAcumuladoParcela, 2);
			}

			// Adds the fully harvested trees and the harvested production of all strata into
			// inherited fields.
			for (int i = 0; i < listadoArbolesRecoletadosTotalmente.length; i++) {
				totalArbolesRecolectados += listadoArbolesRecoletadosTotalmente[i];
			}
			for (int i = 0; i < listadoProduccionRecolectadaEstrato.length; i++) {
				totalProduccionRecolectada += listadoProduccionRecolectadaEstrato[i];
			}

			// When anything was harvested, the increment is also capped by the loss implied by the
			// harvest. Example: 20 trees at 50 kg plus 500 kg harvested make 1500 kg; with PRE
			// 10000 that is 85.00%, so with 80 accumulated the increment is at most 5.
			if (totalArbolesRecolectados > 0 || totalProduccionRecolectada > 0) {
				double sumaProduccionArboles = 0;

				for (int i = 0; i < listadoArbolesRecoletadosTotalmente.length; i++) {
					sumaProduccionArboles += Double.parseDouble(String
							.valueOf(listadoArbolesRecoletadosTotalmente[i]))
							* Double.parseDouble(String
									.valueOf(listadoKilosArbolTotal[i]));
				}
				
				sumaProduccionArboles+= totalProduccionRecolectada;

				double redondearPorcentaje = Calculos.redondearPorcentaje(
						((PRE - sumaProduccionArboles) / PRE) * 100, 2);

				if ((danioAcumuladoParcela + incrementoPorDaniosTotal) > redondearPorcentaje) {
					incrementoPorDaniosTotal = Calculos.redondearPorcentaje((redondearPorcentaje - danioAcumuladoParcela), 2);
				}

			}
		}
	}
	
	public void calculoIncrementoPorDaniosTasacionDefAnterior() {
		if (opcionIncrementoDanios.contains("S")) {
			// A previous quantity-1 damage counts in the earlier share only above 30, matching the
			// rule in calculoIncrementoPorDaniosTotal. Example: increment 6, previous 10, 0, 5
			// (not above 30) and 0, and accumulated 42.20 give 6 × 10 / 42.20 = 1.42.
			if (danioCantidad1Anterior > 30) {
				danioCantidad1AnteriorAux = danioCantidad1Anterior;
			}
			
			// KpD x (%C1A + %C2A + %K1A + %K2A) / %DA
			incrementoPorDaniosTasacionDefAnterior = (Calculos.redondearPorcentaje(
					incrementoPorDaniosTotal
					* (danioCalidad1Anterior + danioCalidad2Anterior + danioCantidad1AnteriorAux + danioCantidad2Anterior)
							/ danioAcumuladoParcela,
					2));
		}
	}

	public void calculoIncrementoDanios() {
		// This visit's share is the total minus the earlier visits' share, e.g. 6 − 1.42 = 4.58;
		// with the option off it is 0.
		if (opcionIncrementoDanios.contains("S")) {
			incrementoDanios = Calculos.redondearPorcentaje(
					incrementoPorDaniosTotal
							- incrementoPorDaniosTasacionDefAnterior, 2);
		} else {
			incrementoDanios = 0;
		}

	}

	public void recalculoDanios() {
		// Por defecto, serán los % anteriores.
		danioCalidadRecalculado = danioCalidad1Anterior;
		danioCantidad1Recalculado = danioCantidad1Anterior;
		danioCantidad2Recalculado = danioCantidad2Anterior;

		// The earlier share goes to previous quality when there was any; otherwise the
		// recalculated values stay equal to the previous ones. Example: previous quality 10 and a
		// share of 1.42 give 11.42.
		if ((danioCalidad1Anterior + danioCalidad2Anterior) > 0) {
			danioCalidadRecalculado = danioCalidad1Anterior
					+ danioCalidad2Anterior
					+ incrementoPorDaniosTasacionDefAnterior;
		}

		// Without previous quality, the share is added to previous quantity 2.
		if ((danioCalidad1Anterior + danioCalidad2Anterior) == 0) {
			danioCantidad2Recalculado = danioCantidad2Anterior
					+ incrementoPorDaniosTasacionDefAnterior;
		}

		// Previous quantity 1 also takes the share, but only when it exceeds 30 and both previous
		// quality and previous quantity 2 are 0.
		if (danioCantidad1Anterior > 30
				&& ((danioCalidad1Anterior + danioCalidad2Anterior) == 0)
				&& danioCantidad2Anterior == 0) {
			danioCantidad1Recalculado = danioCantidad1Anterior
					+ incrementoPorDaniosTasacionDefAnterior;
		}
	}

	public void calculoDanioCantidad1Final() {
		// This visit's increment goes to quantity 1 only when it exceeds 30 and both quality and
		// quantity 2 are 0.
		if (danioCantidad1 > 30 && danioCalidad == 0 && danioCantidad2 == 0) {
			danioCantidad1 = Calculos.redondearPorcentaje(danioCantidad1
					+ incrementoDanios, 2);
		}
	}

	public void calculoDanioCalidadFinal() {
		// Quality takes the increment when it is non-zero, and zero stays zero, so the quantity-2
		// rule that follows applies only to parcels without quality damage.
		if (danioCalidad != 0) {
			danioCalidad = Calculos.redondearPorcentaje(
					danioCalidad + incrementoDanios, 2);
		} else {
			danioCalidad = 0;
		}

	}

	public void calculoDanioCantidad2Final() {
		// Quantity 2 takes the increment only when quality is 0 and quantity 2 is positive.
		// Example: 7.20 + 4.58 = 11.78.
		if (danioCalidad == 0) {
			if (danioCantidad2 > 0) {
				danioCantidad2 = Calculos.redondearPorcentaje(danioCantidad2
						+ incrementoDanios, 2);
			}
		}
	}
	
	public void calculoDanioAcumuladoFinalParcela() {
		// Example: 42.20 + 6 = 48.20.
		danioAcumuladoFinalParcela = Calculos.redondearPorcentaje(danioAcumuladoParcela
					+ incrementoPorDaniosTotal, 2);
	}

	public void calculoKilosPerdidosCalidadFinal() {
		// Final kilos are derived back from the adjusted percentages and PRE; a quality of 0 gives
		// 0 kilos.
		kilosPerdidosCalidad = Calculos.redondear((danioCalidad * PRE) / 100, 0);
	}

	public void calculoKilosPerdidosCantidadFinal() {
		// Example: (20.00 + 11.78) × 10000 / 100 = 3178 kilos.
		kilosPerdidosCantidad = Calculos.redondear((danioCantidad1 + danioCantidad2) * PRE / 100, 0);
	}

	public void calculoKilosPerdidosCantidad2Final() {
		// Example: 11.78 × 10000 / 100 = 1178 kilos.
		kilosPerdidosCantidad2 = Calculos.redondear((danioCantidad2 * PRE) / 100,0);
	}

	/**
	 * PRF = PRE-PRE*%D
	 */
	@Override
	public void calculoPRF() {
		// Example: PRE 10000 with a final accumulated damage of 48.20 gives 10000 − 4820 = 5180.
		PRF = Calculos.redondear(PRE-(PRE * danioAcumuladoFinalParcela / 100),0);
	}

	public void calculoAfeccionAC(int n) {
		// Only under the frost-and-destination flag; otherwise the stratum quality and afeccionAux
		// stay as set earlier. A ratio of 30.00 or more forces the stratum quality to 100, so 40
		// of 100 fruits above 25% gives 40.00 and a quality of 100.
		if (existeRiesgoHeladaYDestino35) {
			double relacionAfeccionCalidad = calcularRelacionAfeccionCalidad(n);
			afeccionAux = relacionAfeccionCalidad;
			if (relacionAfeccionCalidad >= 30.00) {
				listadoPorcentajeAfeccionCalidadEstrato[n] = 100;
			}
		}
	}

	/**
	 * Devuelve el porcentaje de frutos afectados en categorías con afección
	 * superior al 25%, usando los datos de helada si el perito los ha
	 * rellenado y, si no, los totales del estrato.
	 */
	private double calcularRelacionAfeccionCalidad(int n) {
		// Frost counts take priority when any was entered; otherwise this stratum's category
		// totals stored by calculoMediasYTotalesAfeccion are used. Missing counts are 0.
		Estrato25X estrato = getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(n);
		double resultado = 0;

		if (peritoHaRellenadoHelada(estrato)) {
			resultado = calculoRelacionMayor25(
					estrato.getAfectados1Helada() == null ? 0 : estrato.getAfectados1Helada().intValue(),
							estrato.getAfectados2Helada() == null ? 0 : estrato.getAfectados2Helada().intValue(),
									estrato.getAfectados3Helada() == null ? 0 : estrato.getAfectados3Helada().intValue(),
											estrato.getAfectados4Helada() == null ? 0 : estrato.getAfectados4Helada().intValue(),
													estrato.getAfectados5Helada() == null ? 0 : estrato.getAfectados5Helada().intValue()
															, n);
		} else {
			resultado = calculoRelacionMayor25(
					estrato.getAfectados1Total() == null ? 0 : estrato.getAfectados1Total().intValue(),
							estrato.getAfectados2Total() == null ? 0 : estrato.getAfectados2Total().intValue(),
									estrato.getAfectados3Total() == null ? 0 : estrato.getAfectados3Total().intValue(),
											estrato.getAfectados4Total() == null ? 0 : estrato.getAfectados4Total().intValue(),
													estrato.getAfectados5Total() == null ? 0 : estrato.getAfectados5Total().intValue()
															, n);
		}

		return resultado;
	}

	/**
	 * Devuelve el porcentaje de afectados en categorías cuya afección de
	 * calidad supera el 25% respecto al total de afectados.
	 */
	private double calculoRelacionMayor25(int afectadosTotal1, int afectadosTotal2, int afectadosTotal3, int afectadosTotal4, int afectadosTotal5, int n) {
		// Only categories whose table percentage is strictly above 25 count; a category at exactly
		// 25, or with no table value, is left out. Example: counts 30, 10 and 60 with table values
		// 10, 30 and 60 give (10 + 60) / 100 = 70.00.
		Integer totalAfectados = afectadosTotal1 + afectadosTotal2 + afectadosTotal3 + afectadosTotal4 + afectadosTotal5;

		TablaPorcentajesAfeccion tablaPorcentajesAfeccion = getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo()
				.getTablaPorcentajesAfeccion();

		double sumaAfectados = 0.00;
		if (tablaPorcentajesAfeccion.getAfeccionCalidad1() != null && tablaPorcentajesAfeccion.getAfeccionCalidad1().doubleValue() > 25) {
			sumaAfectados += afectadosTotal1;
		}
		if (tablaPorcentajesAfeccion.getAfeccionCalidad2() != null && tablaPorcentajesAfeccion.getAfeccionCalidad2().doubleValue() > 25) {
			sumaAfectados += afectadosTotal2;
		}
		if (tablaPorcentajesAfeccion.getAfeccionCalidad3() != null && tablaPorcentajesAfeccion.getAfeccionCalidad3().doubleValue() > 25) {
			sumaAfectados += afectadosTotal3;
		}
		if (tablaPorcentajesAfeccion.getAfeccionCalidad4() != null && tablaPorcentajesAfeccion.getAfeccionCalidad4().doubleValue() > 25) {
			sumaAfectados += afectadosTotal4;
		}
		if (tablaPorcentajesAfeccion.getAfeccionCalidad5() != null && tablaPorcentajesAfeccion.getAfeccionCalidad5().doubleValue() > 25) {
			sumaAfectados += afectadosTotal5;
		}

		// The share of all affected fruits, as a percentage rounded to 2 decimals.
		return Calculos.redondear((sumaAfectados / totalAfectados.doubleValue()) * 100, 2);
	}

	private boolean peritoHaRellenadoHelada(Estrato25X estrato) {
		// True once any of the five frost counts is present and not equal to 0; all null or all 0
		// counts mean no frost data.
		if ((estrato.getAfectados1Helada() != null && !estrato.getAfectados1Helada().equals(0))
				|| (estrato.getAfectados2Helada() != null && !estrato.getAfectados2Helada().equals(0))
				|| (estrato.getAfectados3Helada() != null && !estrato.getAfectados3Helada().equals(0))
				|| (estrato.getAfectados4Helada() != null && !estrato.getAfectados4Helada().equals(0))
				|| (estrato.getAfectados5Helada() != null && !estrato.getAfectados5Helada().equals(0))) {
			return true;
		}

		return false;
	}

	public TasacionHC getTasacionHC() {
		// All model access in this class reaches the static MainApp.tasacionHC, either here or
		// through the shortcut below, so results are written in place into that shared object.
		return MainApp.tasacionHC;
	}


	public MuestreoCitricosDefinitivaUnaAfeccion getMuestreoCitricosDefinitivaUnaAfeccion() {
		// Reads MainApp.tasacionHC directly rather than through getTasacionHC; both reach the same
		// object.
		return MainApp.tasacionHC
				.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion();
	}

	/**
	 * The PRE-only entry point does nothing here; PRE is computed inside calculoTotalesParcela.
	 */
	@Override
	public void realizarCalculosPRE() {}

}
