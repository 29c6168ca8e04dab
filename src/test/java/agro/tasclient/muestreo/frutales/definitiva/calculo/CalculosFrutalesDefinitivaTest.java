package agro.tasclient.muestreo.frutales.definitiva.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.frutales.definitiva.controller.HojaCampoDialogMuestreo1818AforoController;
import agro.tasclient.muestreo.frutales.definitiva.controller.HojaCampoDialogMuestreo1818ValoresMuestreoAforoController;
import agro.tasclient.muestreo.frutales.definitiva.controller.HojaCampoDialogMuestreo1918FrutalesPorcentajesAfeccionController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo1818FrutalesDefinitivaController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo1918FrutalesDefinitivaController;
import agro.tasclient.muestreo.frutales.definitiva.controller.Muestreo3725FrutalesDefinitivaController;

import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;
import es.agroseguro.tablet2020.model.datosperitacion.Marco;
import es.agroseguro.tablet2020.model.datosperitacion.NumeroUnidades;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.Parcela;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.Estrato18X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraProduccion;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Frutales definitiva (modelo 104): muestreo built by its controller, samples made here, calculation reached
 * through FactoriaCalculos (NTFC205), results by hand. Estrato 1 has the 100 trees of the sheet; samples of
 * 20 and 30 kg/tree with 10 fruits on the ground each (5 fruits/kg) give 25 + 2 = 27 kg/tree: 2500 kg on the
 * tree, 200 on the ground, 2700 in all. With no capacity from earlier visits PRE = 2700.
 */
class CalculosFrutalesDefinitivaTest {

	/**
	 * Runs before every test, so each one starts from a fresh sheet and any muestreo left by the
	 * previous test is dropped.
	 */
	@BeforeEach
	void hoja() {
		FxTest.arrancar();
		TasacionHC hoja = new TasacionHC();
		hoja.setCabecera(new Cabecera());
		hoja.getCabecera().setModelo(104);
		hoja.getCabecera().setLinea(331);
		DatosPeritacion datos = new DatosPeritacion();
		datos.setNumUnidReales(new NumeroUnidades());
		// These 100 real units are the trees that estrato 1 receives when the controller creates
		// the muestreo; the 2500 kg on the tree in the expected figures is 25 kg x 100.
		datos.getNumUnidReales().setValor(100L);
		datos.setSuperficieReal(new ParcelaSuperficie());
		datos.getSuperficieReal().setValor(new BigDecimal(2));
		datos.setMarcoPlantacion1(new Marco());
		datos.getMarcoPlantacion1().setValor(new BigDecimal(5));
		datos.setMarcoPlantacion2(new Marco());
		datos.getMarcoPlantacion2().setValor(new BigDecimal(4));
		hoja.setPeritacion(new Peritacion());
		hoja.getPeritacion().setDatosVariablesPeritacion(datos);
		CapitalAsegurado capital = new CapitalAsegurado();
		// The insured amount starts at 0; tests that need one set 4000 on this same capital before
		// running the calculation.
		capital.setCantidadPrincipal(BigDecimal.ZERO);
		capital.setCantidadComplementaria(BigDecimal.ZERO);
		hoja.setParcelaReal(new Parcela());
		hoja.getParcelaReal().setCosecha(new Cosecha());
		hoja.getParcelaReal().getCosecha().setCapitalesAsegurados(new CapitalesAsegurados());
		hoja.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().add(capital);
		hoja.setMuestreo(new Muestreo());
		MainApp.tasacionHC = hoja;
	}

	/**
	 * One aforo sample: kilos per tree and fruits on the ground. At 5 fruits/kg, 10 fruits are 2
	 * kg per tree.
	 */
	private MuestraProduccion aforo(int kilos, int suelo) {
		MuestraProduccion muestra = new MuestraProduccion();
		muestra.setFrutosKgArbol(new BigDecimal(kilos));
		muestra.setFrutosSuelo(new BigDecimal(suelo));
		return muestra;
	}

	/**
	 * Counts of affected fruits in categories 1 to 4 for one afección sample.
	 */
	private MuestraAfeccion afeccion(int a1, int a2, int a3, int a4) {
		MuestraAfeccion muestra = new MuestraAfeccion();
		muestra.setAfectados1(a1);
		muestra.setAfectados2(a2);
		muestra.setAfectados3(a3);
		muestra.setAfectados4(a4);
		return muestra;
	}

	/**
	 * Afectados (6,2,2,0) and (4,2,2,2) at 0/10/50/100 %: 440/20 = 22 %. Cantidad 200/2700 = 7.41 %, calidad
	 * 22 x (1 - 0.0741) = 20.37 %: 2700 x 20.37 % = 550 kg.
	 */
	private MuestreoFrutaDefinitivaUnaAfeccion unaAfeccion() {
		new Muestreo1818FrutalesDefinitivaController().crearNuevoMuestreo();
		MuestreoFrutaDefinitivaUnaAfeccion m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion();
		// All three flags are NO, so neither damage increment nor the improved option affects the
		// expected figures.
		m.getResumenMuestreo().setIncrementoDaniosAltosSN(SiNo.NO);
		m.getResumenMuestreo().setIncrementoDaniosBajosSN(SiNo.NO);
		m.getResumenMuestreo().setTasadoSobreOpcionMejorada(SiNo.NO);
		// Turns ground fruit counts into kg: 10 fruits / 5 = 2 kg per tree, x 100 trees = 200 kg.
		m.getResumenMuestreo().setFrutosKg(new BigDecimal(5));
		Estrato18X e = m.getEstrato().get(0);
		e.getMuestrasProduccion().add(aforo(20, 10));
		e.getMuestrasProduccion().add(aforo(30, 10));
		// Over the 20 fruits: 10 x 0 + 4 x 10 + 4 x 50 + 2 x 100 = 440.
		e.getMuestrasAfeccion().add(afeccion(6, 2, 2, 0));
		e.getMuestrasAfeccion().add(afeccion(4, 2, 2, 2));
		// Returns before calculating, so callers can change earlier-visit data or the sistema
		// first.
		return m;
	}

	/** Daño 200/2700 + 550/2700 = 7.41 + 20.37 = 27.78 %; PRF = 2700 - 750.06 = 1950. */
	@Test
	void unaAfeccionRestoFrutales() {
		MuestreoFrutaDefinitivaUnaAfeccion m = unaAfeccion();
		FactoriaCalculos.getInstance().obtenerCalculo(104, 18, 17).realizarCalculos();
		assertEquals(new BigDecimal("7.41"), m.getResumenMuestreo().getAfeccionCantidad());
		assertEquals(new BigDecimal("20.37"), m.getResumenMuestreo().getAfeccionCalidad());
		// The sampled production 2700 becomes the PRE because no earlier-visit value is set.
		assertEquals(2700, m.getResumenMuestreo().getPre());
		assertEquals(550, m.getResumenMuestreo().getKilosPerdidosCalidad());
		assertEquals(200, m.getResumenMuestreo().getKilosPerdidosCantidad());
		assertEquals(new BigDecimal("27.78"), m.getResumenMuestreo().getDanio());
		// 27.78 % of 2700 is 750.06, and 2700 - 750.06 = 1949.94 is expected as 1950.
		assertEquals(1950, m.getResumenMuestreo().getPrf());
	}

	/** A PRE from the earlier definitiva (3000) is kept: 200/3000 = 6.67 + 550/3000 = 18.33 = 25 %, PRF 2250. */
	@Test
	void conPreAnteriorSeMantieneEsePre() {
		MuestreoFrutaDefinitivaUnaAfeccion m = unaAfeccion();
		// Set after unaAfeccion, because that call creates the resumen that holds the
		// earlier-visit data.
		m.getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior(3000);
		FactoriaCalculos.getInstance().obtenerCalculo(104, 18, 17).realizarCalculos();
		assertEquals(3000, m.getResumenMuestreo().getPre());
		assertEquals(new BigDecimal("25.00"), m.getResumenMuestreo().getDanio());
		assertEquals(2250, m.getResumenMuestreo().getPrf());
	}

	/**
	 * Same as afeccion, but for the double-afección model type.
	 */
	private es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion afeccion2(int a1, int a2, int a3, int a4) {
		es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion muestra =
				new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraAfeccion();
		muestra.setAfectados1(a1);
		muestra.setAfectados2(a2);
		muestra.setAfectados3(a3);
		muestra.setAfectados4(a4);
		return muestra;
	}

	private es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion aforo2(int kilos) {
		es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion muestra =
				new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion();
		muestra.setFrutosKgArbol(new BigDecimal(kilos));
		// Every aforo2 sample has 10 fruits on the ground, so the production matches the
		// single-afección case: 2700 kg.
		muestra.setFrutosSuelo(new BigDecimal(10));
		return muestra;
	}

	/**
	 * Same aforo and total afeccion as above (22 %); siniestro 1 alone (8,2,0,0) and (6,4,0,0): 60/20 = 3 %.
	 * Calidad: 2700 x 20.37 % = 550 plus the 200 kg on the ground at the siniestro 1 rate, 6: 556 kg.
	 * Siniestro 1: 2700 x 20.37 x 3/22 % (2.78) = 75 + 6 = 81; siniestro 2: 556 - 81 = 475. Cantidad (all of
	 * siniestro 2): 200 - 6 = 194. Daño 194/2700 + 556/2700 = 7.19 + 20.59 = 27.78 %; PRF 1950.
	 */
	@Test
	void dobleAfeccionRestoFrutales() {
		new Muestreo1918FrutalesDefinitivaController().crearNuevoMuestreo();
		MuestreoFrutaDefinitivaDobleAfeccion m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion();
		m.getResumenMuestreo().setIncrementoDaniosAltos(SiNo.NO);
		m.getResumenMuestreo().setIncrementoDaniosBajos(SiNo.NO);
		// The setter name is used as the model declares it.
		m.getResumenMuestreo().setTsadoSobreOpcionMejorada(SiNo.NO);
		m.getResumenMuestreo().setFrutosKg(new BigDecimal(5));
		Estrato19X e = m.getEstrato().get(0);
		e.getMuestrasProduccion().add(aforo2(20));
		e.getMuestrasProduccion().add(aforo2(30));
		// Siniestro 1 alone: 14 fruits at 0 % and 6 at 10 % = 60 over 20 fruits = 3 %.
		e.getMuestrasAfeccionSiniestro1().add(afeccion2(8, 2, 0, 0));
		e.getMuestrasAfeccionSiniestro1().add(afeccion2(6, 4, 0, 0));
		e.getMuestrasAfeccionTotal().add(afeccion2(6, 2, 2, 0));
		e.getMuestrasAfeccionTotal().add(afeccion2(4, 2, 2, 2));
		FactoriaCalculos.getInstance().obtenerCalculo(104, 19, 17).realizarCalculos();
		// 75 kg of calidad plus the 6 kg of ground fruit charged at the siniestro 1 rate.
		assertEquals(81, m.getResumenMuestreo().getKgPerdidosCalidadSiniestro1());
		assertEquals(475, m.getResumenMuestreo().getKgPerdidosCalidadSiniestro2());
		// All quantity loss goes to siniestro 2, so siniestro 1 has none.
		assertEquals(0, m.getResumenMuestreo().getKgPerdidosCantidadSiniestro1());
		assertEquals(194, m.getResumenMuestreo().getKgPerdidosCantidadSiniestro2());
		assertEquals(new BigDecimal("27.78"), m.getResumenMuestreo().getDanio());
		assertEquals(1950, m.getResumenMuestreo().getPrf());
	}

	/** Frutos secos (no afeccion): daño = the ground share 200/2700 = 7.41 %, PRF 2500, 200 kg lost. */
	@Test
	void frutosSecos() {
		new Muestreo3725FrutalesDefinitivaController().crearNuevoMuestreo();
		MuestreoFrutaDefinitivaFrutosSecos m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos();
		m.getResumenMuestreo().setFrutosKg(new BigDecimal(5));
		for (int kilos : new int[] { 20, 30 }) {
			es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion muestra =
					new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion();
			muestra.setFrutosKgArbol(new BigDecimal(kilos));
			muestra.setFrutosSuelo(new BigDecimal(10));
			m.getEstrato().get(0).getMuestrasProduccion().add(muestra);
		}
		// Frutos secos uses muestreo 37 with sistema 25.
		FactoriaCalculos.getInstance().obtenerCalculo(104, 37, 25).realizarCalculos();
		// Only the ground share counts: 200 / 2700 = 7.41 %, which is also the whole daño.
		assertEquals(new BigDecimal("7.41"), m.getResumenMuestreo().getAfeccionCantidad());
		assertEquals(2700, m.getResumenMuestreo().getPre());
		assertEquals(new BigDecimal("7.41"), m.getResumenMuestreo().getDanio());
		assertEquals(2500, m.getResumenMuestreo().getPrf());
		assertEquals(200, m.getResumenMuestreo().getKilosPerdidosCantidad());
	}

	/** The same samples as dobleAfeccionRestoFrutales, with the flags as the controller leaves them (SI). */
	private MuestreoFrutaDefinitivaDobleAfeccion dobleAfeccion() {
		new Muestreo1918FrutalesDefinitivaController().crearNuevoMuestreo();
		MuestreoFrutaDefinitivaDobleAfeccion m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion();
		// IncrementoDaniosAltos is not set here, so it keeps whatever crearNuevoMuestreo gave it.
		m.getResumenMuestreo().setIncrementoDaniosBajos(SiNo.NO);
		m.getResumenMuestreo().setTsadoSobreOpcionMejorada(SiNo.NO);
		m.getResumenMuestreo().setFrutosKg(new BigDecimal(5));
		Estrato19X e = m.getEstrato().get(0);
		e.getMuestrasProduccion().add(aforo2(20));
		e.getMuestrasProduccion().add(aforo2(30));
		e.getMuestrasAfeccionSiniestro1().add(afeccion2(8, 2, 0, 0));
		e.getMuestrasAfeccionSiniestro1().add(afeccion2(6, 4, 0, 0));
		e.getMuestrasAfeccionTotal().add(afeccion2(6, 2, 2, 0));
		e.getMuestrasAfeccionTotal().add(afeccion2(4, 2, 2, 2));
		return m;
	}

	/** Cereza on a line with no damage cap (331): siniestro 2 keeps its 475 kg of calidad, daño 27.78 % as above. */
	@Test
	void dobleAfeccionCerezaSinTopeDeLineaConservaElSegundoSiniestro() {
		MuestreoFrutaDefinitivaDobleAfeccion m = dobleAfeccion();
		// The same samples run with sistema 18 instead of 17.
		FactoriaCalculos.getInstance().obtenerCalculo(104, 19, 18).realizarCalculos();
		assertEquals(475, m.getResumenMuestreo().getKgPerdidosCalidadSiniestro2());
		// Compared as a double, so the scale of the returned BigDecimal is not checked.
		assertEquals(27.78, m.getResumenMuestreo().getDanio().doubleValue());
	}

	/** Capacidad 3000 of earlier visits, no loss limit (0), 4000 kg insured: daño inicial 300/3000 = 10 %, PRE 3000. */
	@Test
	void dobleAfeccionSinLimiteDePerdidasTomaLaCapacidadComoPre() {
		// 4000 insured is above the 3000 capacity of earlier visits.
		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadPrincipal(new BigDecimal(4000));
		MuestreoFrutaDefinitivaDobleAfeccion m = dobleAfeccion();
		// The 2700 sampled is 300 kg short of 3000, and 300 / 3000 = 10 % is quantity damage 1.
		m.getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(3000);
		FactoriaCalculos.getInstance().obtenerCalculo(104, 19, 17).realizarCalculos();
		assertEquals(3000, m.getResumenMuestreo().getPre());
		assertEquals(new BigDecimal("10.00"), m.getResumenMuestreo().getDanioCantidad1());
	}

	/** The same with one afeccion: PRE 3000 and 300 kg lost before the sampling. */
	@Test
	void unaAfeccionSinLimiteDePerdidasTomaLaCapacidadComoPre() {
		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadPrincipal(new BigDecimal(4000));
		MuestreoFrutaDefinitivaUnaAfeccion m = unaAfeccion();
		// On the single-afección model the earlier capacity is held in
		// CapacidadProductivaAnterior, not in CapacidadProductiva.
		m.getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior(3000);
		FactoriaCalculos.getInstance().obtenerCalculo(104, 18, 17).realizarCalculos();
		assertEquals(3000, m.getResumenMuestreo().getPre());
		assertEquals(300, m.getResumenMuestreo().getKilosPerdidos1());
	}

	/** Cereza with one afeccion on line 331, which has no cap: calidad stays 20.37 %, daño 27.78 % as resto frutales. */
	@Test
	void unaAfeccionCerezaSinTopeDeLineaConservaLaCalidad() {
		MuestreoFrutaDefinitivaUnaAfeccion m = unaAfeccion();
		FactoriaCalculos.getInstance().obtenerCalculo(104, 18, 18).realizarCalculos();
		assertEquals(new BigDecimal("27.78"), m.getResumenMuestreo().getDanio());
	}

	/**
	 * Same setup as frutosSecos but returns before calculating, so a test can change the
	 * earlier-visit data first.
	 */
	private MuestreoFrutaDefinitivaFrutosSecos frutosSecosConMuestras() {
		new Muestreo3725FrutalesDefinitivaController().crearNuevoMuestreo();
		MuestreoFrutaDefinitivaFrutosSecos m = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos();
		m.getResumenMuestreo().setFrutosKg(new BigDecimal(5));
		for (int kilos : new int[] { 20, 30 }) {
			es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion muestra =
					new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion();
			muestra.setFrutosKgArbol(new BigDecimal(kilos));
			muestra.setFrutosSuelo(new BigDecimal(10));
			m.getEstrato().get(0).getMuestrasProduccion().add(muestra);
		}
		return m;
	}

	/** A sheet without earlier-visit data (as a sheet read without that part) gives the figures of frutosSecos. */
	@Test
	void frutosSecosSinDatosDeVisitasAnteriores() {
		MuestreoFrutaDefinitivaFrutosSecos m = frutosSecosConMuestras();
		// Removes the whole earlier-visit block; the expected PRE and daño are those of
		// frutosSecos.
		m.getResumenMuestreo().setDatosVisitasAnteriores(null);
		FactoriaCalculos.getInstance().obtenerCalculo(104, 37, 25).realizarCalculos();
		assertEquals(2700, m.getResumenMuestreo().getPre());
		assertEquals(new BigDecimal("7.41"), m.getResumenMuestreo().getDanio());
	}

	/** Frutos secos with capacidad 3000, loss limit 0 and 4000 kg insured: PRE 3000, 300 kg lost before the sampling. */
	@Test
	void frutosSecosSinLimiteDePerdidasTomaLaCapacidadComoPre() {
		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadPrincipal(new BigDecimal(4000));
		MuestreoFrutaDefinitivaFrutosSecos m = frutosSecosConMuestras();
		m.getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(3000);
		// The loss limit is set to 0 explicitly; the other frutos secos tests leave it as the
		// controller created it.
		m.getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidas(BigDecimal.ZERO);
		FactoriaCalculos.getInstance().obtenerCalculo(104, 37, 25).realizarCalculos();
		assertEquals(3000, m.getResumenMuestreo().getPre());
		assertEquals(300, m.getResumenMuestreo().getKilosPerdidos1());
	}

	private static final String VISTAS = "/agro/tasclient/muestreo/frutales/definitiva/view/";

	/**
	 * Loads an FXML resource from under VISTAS, puts its root node in raiz[0] and returns its
	 * controller for the caller to cast. The array lets one call hand back both objects, and each
	 * call overwrites raiz[0].
	 */
	private static Object cargar(String fxml, Parent[] raiz) throws Exception {
		FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource(VISTAS + fxml));
		raiz[0] = cargador.load();
		return cargador.getController();
	}

	/**
	 * Muestreo 18 view as the Muestreo step opens it (con muestreo SI, sistema 17): the muestreo made first
	 * (reiniciarMuestreos), then init.
	 */
	private static Muestreo1818FrutalesDefinitivaController vista18(Parent[] raiz) throws Exception {
		// A separate controller instance creates the muestreo on the shared sheet before the view
		// is loaded, so the view's init finds it already there.
		new Muestreo1818FrutalesDefinitivaController().inicializarObjetos();
		Muestreo1818FrutalesDefinitivaController vista = (Muestreo1818FrutalesDefinitivaController) cargar("Muestreo1818FrutalesDefinitiva.fxml", raiz);
		// The Muestreo step controller is built directly and only its two combos are set; the view
		// reads them through setHojaCampoMuestreoController, which must come before init.
		HojaCampoMuestreoController combos = new HojaCampoMuestreoController();
		combos.ComboBoxConMuestreo.setValue("SI");
		combos.SistemasCalculo.setValue("17-RESTO FRUTALES");
		vista.setHojaCampoMuestreoController(combos);
		vista.init(null);
		return vista;
	}

	/** Presses the "+" or "-" button of a row (0 kilos/árbol, 1 frutos suelo) of an aforo dialog. */
	private static void pulsar(Parent dialogo, String boton, int fila) {
		// Scans every node with the button style class. GridPane.getRowIndex returns null when no
		// row is set, and that is treated as row 0.
		for (Node n : dialogo.lookupAll(".button")) {
			Integer f = GridPane.getRowIndex(n);
			if (boton.equals(((Button) n).getText()) && fila == (f == null ? 0 : f)) {
				((Button) n).fire();
				return;
			}
		}
		// No button with that label in that row fails the test, with the label as the message.
		throw new AssertionError(boton);
	}

	/** Muestreo 18 stratum 1, Muestras (aforo), sample 1 selected and opened: the aforo dialog. */
	private static Parent aforo18(MuestraProduccion muestra) throws Exception {
		// A single slot reused by every cargar; after the last load it holds the aforo dialog's
		// root.
		Parent[] raiz = new Parent[1];
		Muestreo1818FrutalesDefinitivaController vista = vista18(raiz);
		// Added after vista18 creates the muestreo, and so becomes sample "1" of estrato 0.
		MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(0).getMuestrasProduccion().add(muestra);
		HojaCampoDialogMuestreo1818ValoresMuestreoAforoController valores = (HojaCampoDialogMuestreo1818ValoresMuestreoAforoController) cargar("dialog/HojaCampoDialog_Muestreo1818_ValoresMuestreoAforo.fxml", raiz);
		// The values dialog gets estrato 0 from the view. The aforo dialog is then given that
		// values controller and sample number "1", and its root is what this method returns.
		valores.init(vista.getListadoEstratos().get(0), null);
		valores.setMuestreoSeleccionado("1");
		((HojaCampoDialogMuestreo1818AforoController) cargar("dialog/HojaCampoDialog_Muestreo1818_Aforo.fxml", raiz)).init(valores, "1");
		return raiz[0];
	}

	/** Frutos suelo 5 shows as "5,00"; "+" gives 6, not a value rebuilt as a whole number. */
	@Test
	void aforoSumaUnFrutoAlSueloMostradoConDecimales() throws Exception {
		// The lambda runs on the FX thread, and enFx returns its result to the test thread.
		String suelo = FxTest.enFx(() -> {
			Parent dialogo = aforo18(aforo(20, 5));
			// Row 1 holds the frutos suelo buttons.
			pulsar(dialogo, "+", 1);
			return ((TextField) dialogo.lookup("#textFieldFrutosSuelo")).getText();
		});
		// Shown with a comma decimal separator and two decimals.
		assertEquals("6,00", suelo);
	}

	/** Stratum 2 (no trees yet) with aforo samples of 20 and 20,5 kg/árbol: its mean is 20,25, not 20. */
	@Test
	void unaAfeccionMediaDeAforoConDecimales() throws Exception {
		BigDecimal media = FxTest.enFx(() -> {
			Muestreo1818FrutalesDefinitivaController vista = vista18(new Parent[1]);
			// Index 1 is stratum 2.
			Estrato18X e = MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(1);
			e.getMuestrasProduccion().add(aforo(20, 5));
			MuestraProduccion muestra = aforo(0, 5);
			// Set after creation because aforo only takes whole kilos.
			muestra.setFrutosKgArbol(new BigDecimal("20.5"));
			e.getMuestrasProduccion().add(muestra);
			// Recalculates from the view: (20 + 20.5) / 2 = 20.25.
			vista.realizacionCalculosUnaAfeccion();
			return e.getFrutosKgArbolMedia();
		});
		assertEquals(new BigDecimal("20.25"), media);
	}

	/** Muestreo 19 Porcentajes afección: quality 3 cleared and left goes back to its 50 % default, as quality 2 does to 10 %. */
	@Test
	void dobleAfeccionCalidad3VaciaVuelveASuPorcentaje() throws Exception {
		// The muestreo is created before the FX block, so it already exists when the dialog is
		// loaded.
		new Muestreo1918FrutalesDefinitivaController().crearNuevoMuestreo();
		String calidad3 = FxTest.enFx(() -> {
			Parent[] raiz = new Parent[1];
			((HojaCampoDialogMuestreo1918FrutalesPorcentajesAfeccionController) cargar("dialog/HojaCampoDialog_Muestreo1918_Frutales_Porcentajes_Afeccion.fxml", raiz)).init(null, null);
			// The dialog is shown in a real stage so the focus requests below take effect.
			Stage stage = new Stage();
			stage.setScene(new Scene(raiz[0]));
			stage.show();
			TextField campo = (TextField) raiz[0].lookup("#textFieldAfeccionCalidad3");
			campo.requestFocus();
			campo.setText("");
			// Moving focus to quality 2 makes the cleared quality 3 field lose focus, and that is
			// when it gets its default back.
			raiz[0].lookup("#textFieldAfeccionCalidad2").requestFocus();
			// The text is read after the stage closes.
			stage.close();
			return campo.getText();
		});
		assertEquals("50", calidad3);
	}
}
