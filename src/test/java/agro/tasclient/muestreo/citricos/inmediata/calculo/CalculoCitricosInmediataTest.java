/*
 * Checks the citrus inmediata calculations by hand-building a sheet with its insured capitals,
 * hanging a three-estrato muestreo on the shared static MainApp.tasacionHC and running the
 * calculation that FactoriaCalculos returns for the (modelo, muestreo, sistema) triple. The
 * calculation takes no arguments, so each helper must attach the muestreo to the shared sheet
 * before calling realizarCalculos. The helper returns the resumen it created, and the tests read
 * the results back from it and from the estratos. Each helper replaces the whole sheet first, so
 * tests do not depend on the order they run in.
 */
package agro.tasclient.muestreo.citricos.inmediata.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tablet2020.model.tasacionhc.Parcela;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosInmediataCuentaFrutosSuelo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.MuestreoCitricosInmediataSiniestrosTempranos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.Estrato22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestraInmediataCuentaFrutosSuelo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.ResumenMuestreo22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.Estrato21X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestraInmediataSiniestrosTempranos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.ResumenMuestreo21X;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Muestreos 21 and 22 (modelo 106): the NTFC205 rows (106,21,21) and (106,22,21) through FactoriaCalculos. */
class CalculoCitricosInmediataTest {

	/**
	 * Each argument becomes one CapitalAsegurado whose principal is that value and whose
	 * complementaria is 0, so tests can vary the insured production by passing one or several
	 * amounts.
	 */
	private static void tasacion(int... asegurados) {
		CapitalesAsegurados capitales = new CapitalesAsegurados();
		for (int asegurado : asegurados) {
			CapitalAsegurado capital = new CapitalAsegurado();
			capital.setCantidadPrincipal(new BigDecimal(asegurado));
			capital.setCantidadComplementaria(new BigDecimal(0));
			capitales.getCapitalAsegurado().add(capital);
		}
		Cosecha cosecha = new Cosecha();
		cosecha.setCapitalesAsegurados(capitales);
		// A new TasacionHC replaces the shared one, so samples or results from an earlier test
		// never carry over.
		MainApp.tasacionHC = new TasacionHC();
		MainApp.tasacionHC.setParcelaReal(new Parcela());
		MainApp.tasacionHC.getParcelaReal().setCosecha(cosecha);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
	}

	/** Estratos of 100 trees (60 kg/3 trees, 90 kg/3 trees), 200 trees (40 kg/2 trees) and an empty one. */
	private static ResumenMuestreo21X siniestrosTempranos(int... asegurados) {
		tasacion(asegurados);
		MuestreoCitricosInmediataSiniestrosTempranos muestreo = new MuestreoCitricosInmediataSiniestrosTempranos();
		ResumenMuestreo21X resumen = new ResumenMuestreo21X();
		// Both capacities start at 0, so any non-zero value asserted later was written by the
		// calculation.
		resumen.setCapacidadProductiva(0);
		resumen.setCapacidadProductivaPerito(0);
		muestreo.setResumenMuestreo(resumen);
		// muestras[i] holds the rows {kilosEnArbol, numeroArbolesMuestreados} for estrato i. The
		// third estrato has 0 trees and no samples, and the expected totals are the sums of the
		// first two alone.
		int[][][] muestras = { { { 60, 3 }, { 90, 3 } }, { { 40, 2 } }, {} };
		int[] arboles = { 100, 200, 0 };
		for (int i = 0; i < 3; i++) {
			Estrato21X estrato = new Estrato21X();
			estrato.setNumeroArboles(arboles[i]);
			for (int[] m : muestras[i]) {
				MuestraInmediataSiniestrosTempranos muestra = new MuestraInmediataSiniestrosTempranos();
				muestra.setKilosEnArbol(m[0]);
				muestra.setNumeroArbolesMuestreados(m[1]);
				estrato.getMuestras().add(muestra);
			}
			muestreo.getEstrato().add(estrato);
		}
		// The muestreo is attached before obtenerCalculo because the calculation finds it only
		// through MainApp.tasacionHC.
		MainApp.tasacionHC.getMuestreo().setMuestreoCitricosInmediataSiniestrosTempranos(muestreo);
		FactoriaCalculos.getInstance().obtenerCalculo(106, 21, 21).realizarCalculos();
		return resumen;
	}

	/** 150 kg / 6 trees = 25 kg x 100 = 2500; 40 / 2 = 20 x 200 = 4000; 6500 kg over 300 trees = 21,67. */
	@Test
	void siniestrosTempranosDaLaCapacidadProductivaDeLosEstratos() {
		// 10000 insured is above the 6500 calculated, so the perito capacity is expected to equal
		// the calculated one.
		ResumenMuestreo21X resumen = siniestrosTempranos(10000);
		Estrato21X estrato1 = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(0);
		assertEquals(25.0, estrato1.getKilosEnArbolMedia().doubleValue());
		assertEquals(2500, estrato1.getCapacidadProductiva().intValue());
		assertEquals(6500, resumen.getCapacidadProductiva().intValue());
		// 6500 / 300 = 21.666..., expected at scale 2 as 21.67; assertEquals on BigDecimal also
		// compares the scale.
		assertEquals(new BigDecimal("21.67"), resumen.getKilosPorArbol());
		assertEquals(6500, resumen.getCapacidadProductivaPerito().intValue());
	}

	/** A calculated capacity above the insured production (6500 > 5000) leaves no perito capacity. */
	@Test
	void capacidadPorEncimaDeLoAseguradoAnulaLaDelPerito() {
		assertEquals(0, siniestrosTempranos(5000).getCapacidadProductivaPerito().intValue());
	}

	/** The insured production is the sum of every capital: 6500 <= 5000 + 5000 keeps the perito capacity. */
	@Test
	void seSumanTodosLosCapitalesAsegurados() {
		// Two capitals of 5000 make 10000 insured, which is again above 6500.
		assertEquals(6500, siniestrosTempranos(5000, 5000).getCapacidadProductivaPerito().intValue());
	}

	/** Two samples in the first estrato and one in the second are 3 samples, not the 8 trees sampled. */
	@Test
	void siniestrosTempranosCuentaMuestrasNoArboles() {
		assertEquals(3, siniestrosTempranos(10000).getNumeroMuestras().intValue());
	}

	/** Estratos of 100 trees (30/10 fruits on 2 trees, 50/20 on 3) and 300 trees (40/0 on 4): weighted by trees. */
	private static ResumenMuestreo22X cuentaFrutosSuelo(int frutosAnterioresRiesgoA) {
		tasacion(10000);
		MuestreoCitricosInmediataCuentaFrutosSuelo muestreo = new MuestreoCitricosInmediataCuentaFrutosSuelo();
		ResumenMuestreo22X resumen = new ResumenMuestreo22X();
		resumen.setDatosVisitasAnteriores(new DatosVisitasAnteriores());
		// Only risk A gets a count from earlier visits; risk B is fixed at 0 so it never adds to
		// its total.
		resumen.getDatosVisitasAnteriores().setNumeroFrutosSueloRiesgoA(new BigDecimal(frutosAnterioresRiesgoA));
		resumen.getDatosVisitasAnteriores().setNumeroFrutosSueloRiesgoB(new BigDecimal(0));
		muestreo.setResumenMuestreo(resumen);
		// Each row is {riesgo A fruits, riesgo B fruits, trees sampled}; estrato 1 has 2 + 3 = 5
		// trees sampled and estrato 2 has 4.
		int[][][] muestras = { { { 30, 10, 2 }, { 50, 20, 3 } }, { { 40, 0, 4 } }, {} };
		int[] arboles = { 100, 300, 0 };
		for (int i = 0; i < 3; i++) {
			Estrato22X estrato = new Estrato22X();
			estrato.setNumeroArboles(arboles[i]);
			for (int[] m : muestras[i]) {
				MuestraInmediataCuentaFrutosSuelo muestra = new MuestraInmediataCuentaFrutosSuelo();
				muestra.setNumeroFrutosSueloRiesgoA(m[0]);
				muestra.setNumeroFrutosSueloRiesgoB(m[1]);
				muestra.setNumeroArbolesMuestreados(m[2]);
				estrato.getMuestras().add(muestra);
			}
			muestreo.getEstrato().add(estrato);
		}
		MainApp.tasacionHC.getMuestreo().setMuestreoCitricosInmediataCuentaFrutosSuelo(muestreo);
		FactoriaCalculos.getInstance().obtenerCalculo(106, 22, 21).realizarCalculos();
		return resumen;
	}

	/** Means A 16 and 10, B 6 and 0 per tree: A = 16x100/400 + 10x300/400 = 11,5; totals A 80x0,25 + 40x0,75 = 50, B 7,5; 2 + 1 = 3 samples. */
	@Test
	void cuentaFrutosSueloPonderaLosEstratosPorSusArboles() {
		ResumenMuestreo22X resumen = cuentaFrutosSuelo(0);
		assertEquals(11.5, resumen.getNumeroFrutosMediaSueloRiesgoA().doubleValue());
		// Risk B: (10 + 20) / 5 = 6 per tree in estrato 1 and 0 in estrato 2, so 6 x 100/400 =
		// 1.5.
		assertEquals(1.5, resumen.getNumeroFrutosMediaSueloRiesgoB().doubleValue());
		assertEquals(50.0, resumen.getNumeroFrutosTotalesSueloRiesgoA().doubleValue());
		// Risk B total: the 30 fruits of estrato 1 x 0.25 plus 0 = 7.5.
		assertEquals(7.5, resumen.getNumeroFrutosTotalesSueloRiesgoB().doubleValue());
		assertEquals(3, resumen.getNumeroMuestras().intValue());
	}

	/** Fruits counted at an earlier visit are added to the total: 50 + 12 = 62. */
	@Test
	void losFrutosDeVisitasAnterioresSeSumanAlTotal() {
		// Only risk A has an earlier count (12), so only its total changes.
		assertEquals(62.0, cuentaFrutosSuelo(12).getNumeroFrutosTotalesSueloRiesgoA().doubleValue());
	}
}
