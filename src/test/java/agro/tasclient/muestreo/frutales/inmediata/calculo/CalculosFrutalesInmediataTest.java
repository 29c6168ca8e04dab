/*
 * Tests the frutales inmediata calculations from start to finish. Before each test, hoja builds a
 * minimal TasacionHC (modelo 103, linea 331, 100 unidades reales, empty Muestreo) and places it in
 * the static MainApp.tasacionHC. Each test has a controller create its muestreo inside that sheet,
 * fills samples or means by hand, then runs the calculation that FactoriaCalculos returns for
 * modelo 103 and the given muestreo and cálculo numbers. Results are read back from the same
 * muestreo objects, so the order is fixed: sheet, then crearNuevoMuestreo, then data, then
 * calcular.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.inmediata.controller.HojaCampoMuestreo127Controller;
import agro.tasclient.muestreo.frutales.inmediata.controller.HojaCampoMuestreo45Controller;
import agro.tasclient.muestreo.frutales.inmediata.controller.HojaCampoMuestreo97Controller;
import agro.tasclient.muestreo.frutales.inmediata.controller.Muestreo86FrutalesInmediataController;

import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;
import es.agroseguro.tablet2020.model.datosperitacion.Marco;
import es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades;
import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Muestra;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Frutales inmediata (modelo 103): each muestreo built by its controller as the Muestreo step does,
 * samples made here, the calculation reached through FactoriaCalculos (NTFC205), results by hand.
 * The first estrato takes its 100 trees from the unidades reales of the sheet.
 */
class CalculosFrutalesInmediataTest {

	/**
	 * The sheet is rebuilt before every test because the tests write into the static
	 * MainApp.tasacionHC, and one of them changes the linea.
	 */
	@BeforeEach
	void hoja() {
		FxTest.arrancar();
		TasacionHC hoja = new TasacionHC();
		hoja.setCabecera(new Cabecera());
		hoja.getCabecera().setModelo(103);
		hoja.getCabecera().setLinea(331);
		hoja.setPeritacion(new Peritacion());
		hoja.getPeritacion().setDatosVariablesPeritacion(new DatosPeritacion());
		hoja.getPeritacion().getDatosVariablesPeritacion().setNumUnidReales(new NumeroUnidades());
		// These 100 units weight estrato 1 in the pedrisco and pepita traces, where that estrato
		// never sets its own tree count.
		hoja.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(100L);
		hoja.setMuestreo(new Muestreo());
		MainApp.tasacionHC = hoja;
	}

	/**
	 * The pairs used are 8/6 for pedrisco, 9/7 for pepita, 12/7 for hueso, and 45/12 or 45/13 for
	 * helada; the result lands in the model, not in a return value.
	 */
	private void calcular(int muestreo, int calculo) {
		FactoriaCalculos.getInstance().obtenerCalculo(103, muestreo, calculo).realizarCalculos();
	}

	/**
	 * Builds a pedrisco sample from fruit counted on the tree and on the ground.
	 */
	private Muestra muestra(int arbol, int suelo) {
		Muestra muestra = new Muestra();
		muestra.setFrutosArbol(arbol);
		muestra.setFrutosSuelo(suelo);
		return muestra;
	}

	/** Estrato 1: 100 trees, (10+20)/2 = 15 and (2+4)/2 = 3; estrato 2: 200 trees, 30 and 6. Parcel (15x100+30x200)/300 = 25, 5. */
	@Test
	void pedrisco() {
		// The created muestreo must already hold at least two estratos, since the test indexes 0
		// and 1 without adding any.
		new Muestreo86FrutalesInmediataController().crearNuevoMuestreo();
		MuestreoFrutaInmediataPedrisco m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataPedrisco();
		m.getEstrato().get(0).getMuestras().add(muestra(10, 2));
		m.getEstrato().get(0).getMuestras().add(muestra(20, 4));
		m.getEstrato().get(1).setNumeroArboles(200);
		m.getEstrato().get(1).getMuestras().add(muestra(30, 6));
		calcular(8, 6);
		// The estrato mean is compared through doubleValue, so its BigDecimal scale does not
		// matter here, unlike the pepita and hueso checks.
		assertEquals(15.0, m.getEstrato().get(0).getResumen().getResultadoCalculos().getMediaFrutosArbol().doubleValue());
		assertEquals(25, m.getResumenMuestreo().getMediaParcelaFrutosArbol());
		assertEquals(5, m.getResumenMuestreo().getMediaParcelaFrutosSuelo());
		// Counts samples across all estratos: 2 in estrato 1 plus 1 in estrato 2 gives 3.
		assertEquals(3, m.getResumenMuestreo().getNumeroMuestras());
	}

	/**
	 * Shared by the two pepita tests, which differ only in the linea set beforehand. Estrato 1
	 * keeps the 100 trees and has 10 organs in the sano categories 2, 2, 2 and 4.
	 */
	private MuestreoFrutaInmediataEstimacionDirectaPepita pepita() {
		new HojaCampoMuestreo97Controller().crearNuevoMuestreo();
		MuestreoFrutaInmediataEstimacionDirectaPepita m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita();
		Estrato97 e1 = m.getEstrato().get(0);
		e1.setKilosArbolMedia(new BigDecimal(50));
		e1.setOrganosSanosMayor2Total(2);
		e1.setOrganosSanos2Total(2);
		e1.setOrganosSanos1Total(2);
		e1.setOrganosSanos0Total(4);
		// Estrato 2 has only organs in the highest sano category, so its afeccion is 0 and it adds
		// capacity (50x20 = 1000 kg) without adding damage.
		m.getEstrato().get(1).setNumeroArboles(50);
		m.getEstrato().get(1).setKilosArbolMedia(new BigDecimal(20));
		m.getEstrato().get(1).setOrganosSanosMayor2Total(4);
		calcular(9, 7);
		return m;
	}

	/**
	 * Capacity 50x100 + 20x50 = 6000 kg, 40 kg/tree. Afeccion estrato 1 = (2x10 + 2x25 + 4x100) / 10 = 47,
	 * estrato 2 = 0; limite = 47x5000/6000 = 39.17, rounded up to the next ten: 40.
	 */
	@Test
	void pepitaEstimacionDirecta() {
		MuestreoFrutaInmediataEstimacionDirectaPepita m = pepita();
		assertEquals(6000, m.getResumenMuestreo().getCapacidadProductiva());
		// assertEquals on BigDecimal uses equals, which also compares scale, so the expected value
		// must be written "40.00" rather than "40".
		assertEquals(new BigDecimal("40.00"), m.getResumenMuestreo().getCapacidadProductivaArbol());
		assertEquals(new BigDecimal("47.00"), m.getEstrato().get(0).getPorcentajeAfeccionTotal());
		assertEquals(new BigDecimal("40.00"), m.getResumenMuestreo().getLimiteMaximo());
	}

	/** Linea 317 (explotaciones de cereza) keeps the weighted limit with two decimals: 39.17. */
	@Test
	void limiteSinRedondearALaDecenaEnLaLineaDeCereza() {
		// Set before pepita() because the linea is read when calcular runs; 47x5000/6000 = 39.1666
		// is kept at two decimals as 39.17.
		MainApp.tasacionHC.getCabecera().setLinea(317);
		assertEquals(new BigDecimal("39.17"), pepita().getResumenMuestreo().getLimiteMaximo());
	}

	/**
	 * Builds a hueso production sample holding kilos per tree.
	 */
	private MuestraProduccion kilos(int kilos) {
		MuestraProduccion muestra = new MuestraProduccion();
		muestra.setFrutosKilosArbol(kilos);
		return muestra;
	}

	/**
	 * Builds a hueso damage sample with total and frozen organs; its percentage is
	 * helados/totales.
	 */
	private MuestraAfeccion organos(int totales, int helados) {
		MuestraAfeccion muestra = new MuestraAfeccion();
		muestra.setOrganosTotales(totales);
		muestra.setOrganosHelados(helados);
		return muestra;
	}

	/**
	 * Estrato 1 (120 trees): (20+30)/2 = 25 kg, 15/60 = 25 % helados, 3000 kg; estrato 2 (80): 50 kg, 5/50 = 10 %,
	 * 4000 kg. Parcel 7000 kg, 35 kg/tree; limite (25x3000 + 10x4000)/7000 = 16.43, up to 20.
	 */
	@Test
	void huesoEstimacionDirecta() {
		new HojaCampoMuestreo127Controller().crearNuevoMuestreo();
		MuestreoFrutaInmediataEstimacionDirectaHueso m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso();
		Estrato127 e1 = m.getEstrato().get(0);
		// Replaces the 100 trees taken from the sheet: 120 x 25 kg = 3000 kg.
		e1.setNumeroArboles(120);
		e1.getMuestraProduccion().add(kilos(20));
		e1.getMuestraProduccion().add(kilos(30));
		e1.getMuestraAfeccion().add(organos(40, 10));
		e1.getMuestraAfeccion().add(organos(20, 5));
		Estrato127 e2 = m.getEstrato().get(1);
		e2.setNumeroArboles(80);
		e2.getMuestraProduccion().add(kilos(50));
		// One sample of 5 frozen out of 50 gives estrato 2 its 10 %; 80 x 50 kg = 4000 kg.
		e2.getMuestraAfeccion().add(organos(50, 5));
		calcular(12, 7);
		assertEquals(new BigDecimal("25.00"), e1.getPorcentajeAfeccionTotal());
		assertEquals(7000, m.getResumenMuestreo().getCapacidadProductiva());
		assertEquals(new BigDecimal("35.00"), m.getResumenMuestreo().getCapacidadProductivaArbol());
		// 16.43 goes up to the next ten, 20, as in the pepita case with linea 331.
		assertEquals(new BigDecimal("20.00"), m.getResumenMuestreo().getLimiteMaximo());
		// The sample's own percentage goes through the formatted text and back: 5/50 = 10.00.
		assertEquals(new BigDecimal("10.00"), e2.getMuestraAfeccion().get(0).getPorcentajeAfeccionMuestra());
	}

	/**
	 * Estrato 1 with means as the step leaves them: perimetro 50, 25 ramos of 60, 30 % helados, 10 frutos/ramo
	 * (perito), 125 frutos/kg. Seccion 50x50/12.57 = 198.89; metros de ramo 25x60x1.1/19889 = 0.08; frutos/cm2 =
	 * 1.446 + 3.791x0.08 = 1.75; peso 1000/125 = 8 g.
	 */
	private MuestreoFrutaInmediataHeladaHueso helada(int calculo) {
		HojaCampoMuestreo45Controller controlador = new HojaCampoMuestreo45Controller();
		controlador.crearNuevoMuestreo();
		MuestreoFrutaInmediataHeladaHueso m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso();
		// 125 frutos per kg sets the fruit weight: 1000/125 = 8 g.
		m.getResumenMuestreo().setFrutosKg(new BigDecimal(125));
		// Every estrato starts with zero ramos, so only the first, filled below, contributes.
		for (Estrato14X vacio : m.getEstrato())
			vacio.setNumeroRamosMedia(BigDecimal.ZERO);
		Estrato14X e = m.getEstrato().get(0);
		// One empty production sample and one empty damage sample give estrato 1 samples, while
		// its means are set directly below.
		e.getMuestrasProduccion().getMuestraProduccion().add(new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraProduccion());
		e.getMuestrasAfeccion().getMuestraAfeccion().add(new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.MuestraAfeccion());
		e.setPerimetroTroncoMedia(new BigDecimal(50));
		e.setNumeroRamosMedia(new BigDecimal(25));
		e.setLongitudRamoMedia(new BigDecimal(60));
		e.setPorcentajeAfeccionTotal(new BigDecimal(30));
		e.setFrutosPorRamoPerito(new BigDecimal(10));
		// Cálculo 12 uses ramos productivos and 13 uses tree vigor; both share this setup.
		calcular(45, calculo);
		return m;
	}

	/** Ramos productivos: 25 ramos x 10 frutos x 8 g = 2 kg/tree, 200 kg; limite 30. */
	@Test
	void heladaHuesoRamosProductivos() {
		// 25 ramos x 10 frutos x 8 g = 2000 g = 2 kg per tree, times 100 trees = 200 kg; the limit
		// equals the 30 % afeccion.
		MuestreoFrutaInmediataHeladaHueso m = helada(12);
		assertEquals(new BigDecimal("198.89"), m.getEstrato().get(0).getSeccionTronco());
		assertEquals(new BigDecimal("1.75"), m.getEstrato().get(0).getNumeroFrutosCM2Tronco());
		assertEquals(200, m.getResumenMuestreo().getCapacidadProductiva());
		assertEquals(new BigDecimal("30.00"), m.getResumenMuestreo().getLimiteMaximo());
	}

	/** Vigor: 1.75 frutos/cm2 x 8 g x 198.89 cm2 x 0.95 x 0.90 = 2.38 kg/tree, 238 kg. */
	@Test
	void heladaHuesoVigorPlantacion() {
		assertEquals(238, helada(13).getResumenMuestreo().getCapacidadProductiva());
	}

	/** With a 5 x 4 marco the vigor is 198.89/20 = 9.94 and frutos/cm2 falls to 0.96, which is raised to 1. */
	@Test
	void frutosPorCm2DeTroncoNoBajanDeUno() {
		// The marco must be on the sheet before helada runs the calculation: 5 x 4 = 20 m2 per
		// tree.
		DatosPeritacion datos = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion();
		datos.setMarcoPlantacion1(new Marco());
		datos.getMarcoPlantacion1().setValor(new BigDecimal(5));
		datos.setMarcoPlantacion2(new Marco());
		datos.getMarcoPlantacion2().setValor(new BigDecimal(4));
		assertEquals(new BigDecimal("1.00"), helada(12).getEstrato().get(0).getNumeroFrutosCM2Tronco());
	}
}
