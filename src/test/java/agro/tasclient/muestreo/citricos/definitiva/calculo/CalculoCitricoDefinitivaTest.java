package agro.tasclient.muestreo.citricos.definitiva.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.citricos.definitiva.controller.HojaCampoDialogMuestreo2525CitricosPorcentajesAfeccionController;
import agro.tasclient.muestreo.citricos.definitiva.controller.Muestreo2525CitricosDefinitivaController;
import agro.tasclient.muestreo.citricos.definitiva.controller.Muestreo2625CitricosDefinitivaController;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.ResumenMuestreo25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.ResumenMuestreo26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.TablaPorcentajesAfeccion;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/**
 * Muestreos 25 and 26 (modelo 107, NTFC205 rows (107,25,25) and (107,26,25)) on a new sheet and muestreo built as the
 * program builds them. Estrato 1: 100 trees, no increment, 5 fruits/kg; aforo samples 20/10 and 30/20 kg per tree
 * and fruits on the ground, so 25 kg on the tree and 15 / 5 = 3 kg on the ground: 2500 + 300 = 2800 kg. Categories
 * 0, 25, 50, 100, 100 %; afección 10 fruits at 25 % and 10 at 100 % = 62,5 %.
 */
class CalculoCitricoDefinitivaTest {

	private static void hojaNueva() throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		MainApp.tasacionHC.getIdentificador().setPlan(2024);
		MainApp.tasacionHC.getCabecera().setLinea(332);
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(100L);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
	}

	private static void muestras(List<MuestraProduccion> produccion, TablaPorcentajesAfeccion tabla) {
		produccion.add(produccion(20, 10));
		produccion.add(produccion(30, 20));
		tabla.setAfeccionCalidad3(new BigDecimal(50));
		tabla.setAfeccionCalidad4(new BigDecimal(100));
	}

	private static MuestraProduccion produccion(int frutosKgArbol, int frutosSuelo) {
		MuestraProduccion muestra = new MuestraProduccion();
		muestra.setFrutosKgArbol(new BigDecimal(frutosKgArbol));
		muestra.setFrutosSuelo(new BigDecimal(frutosSuelo));
		return muestra;
	}

	private static es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion afeccion(int afectados2, int afectados5) {
		var muestra = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestraAfeccion();
		muestra.setAfectados1(0);
		muestra.setAfectados2(afectados2);
		muestra.setAfectados3(0);
		muestra.setAfectados4(0);
		muestra.setAfectados5(afectados5);
		return muestra;
	}

	private static MuestraAfeccion afeccionDoble(int afectados2, int afectados5) {
		MuestraAfeccion muestra = new MuestraAfeccion();
		muestra.setAfectados1(0);
		muestra.setAfectados2(afectados2);
		muestra.setAfectados3(0);
		muestra.setAfectados4(0);
		muestra.setAfectados5(afectados5);
		return muestra;
	}

	private static ResumenMuestreo25X unaAfeccion(int capacidadAnterior) throws Exception {
		hojaNueva();
		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadPrincipal(new BigDecimal(5000));
		new Muestreo2525CitricosDefinitivaController().crearNuevoMuestreo();
		ResumenMuestreo25X resumen = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo();
		resumen.setIncrementoDaniosSN(SiNo.NO);
		resumen.setFrutosKg(new BigDecimal(5));
		resumen.getDatosVisitasAnteriores().setCapacidadProductivaAnterior(capacidadAnterior);
		muestras(MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(0).getMuestrasProduccion(),
				resumen.getTablaPorcentajesAfeccion());
		MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getEstrato().get(0).getMuestrasAfeccion().add(afeccion(10, 10));
		FactoriaCalculos.getInstance().obtenerCalculo(107, 25, 25).realizarCalculos();
		return resumen;
	}

	/**
	 * PRE = 2800. Cantidad 300 / 2800 = 10,71 %; calidad 62,5 x (1 - 0,1071) = 55,81 % -> 2800 x 55,81 % = 1563 kg,
	 * 1563 / 2800 = 55,82 %. Daño 10,71 + 55,82 = 66,53 %; PRF = 2800 - 1862,84 = 937.
	 */
	@Test
	void unaAfeccionDaElPreYElPrf() throws Exception {
		ResumenMuestreo25X resumen = unaAfeccion(0);
		assertEquals(2800, resumen.getPre().intValue());
		assertEquals(new BigDecimal("55.81"), resumen.getAfeccionCalidad());
		assertEquals(1563, resumen.getKilosPerdidosCalidad().intValue());
		assertEquals(new BigDecimal("10.71"), resumen.getDanioCantidad2());
		assertEquals(new BigDecimal("66.53"), resumen.getDanio());
		assertEquals(937, resumen.getPrf().intValue());
	}

	/** A previous capacity of 4000 (under the insured 5000) that the harvest does not reach is the PRE: D1 = 1200 / 4000. */
	@Test
	void capacidadAnteriorNoAlcanzadaEsElPreConDanioDeCantidad1() throws Exception {
		ResumenMuestreo25X resumen = unaAfeccion(4000);
		assertEquals(4000, resumen.getPre().intValue());
		assertEquals(new BigDecimal("30.00"), resumen.getDanioCantidad1());
	}

	/**
	 * Same sample; afección of the first siniestro 10 fruits at 25 %, total afección 62,5 %. Calidad total 55,81 %,
	 * first siniestro 55,81 x 25 / 62,5 = 22,32 %. Ground fruit of the 2nd siniestro 300 kg x 25 % = 75 kg of calidad:
	 * calidad 2800 x 55,81 % + 75 = 1638 kg (58,50 %), first siniestro 2800 x 22,32 % + 75 = 700 kg (25 %), second 938 kg
	 * (33,50 %); cantidad 300 - 75 = 225 kg, all of the second siniestro (8,04 %). Daño 66,54 %, PRF 937.
	 */
	@Test
	void dobleAfeccionRepartePorSiniestro() throws Exception {
		hojaNueva();
		new Muestreo2625CitricosDefinitivaController().crearNuevoMuestreo();
		ResumenMuestreo26X resumen = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo();
		resumen.setIncrementoDaniosSN(SiNo.NO);
		resumen.setFrutosKg(new BigDecimal(5));
		Estrato26X estrato = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(0);
		resumen.getTablaPorcentajesAfeccion().setAfeccionCalidad3(new BigDecimal(50));
		resumen.getTablaPorcentajesAfeccion().setAfeccionCalidad4(new BigDecimal(100));
		for (int[] m : new int[][] { { 20, 10 }, { 30, 20 } }) {
			var muestra = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion();
			muestra.setFrutosKgArbol(new BigDecimal(m[0]));
			muestra.setFrutosSuelo(new BigDecimal(m[1]));
			estrato.getMuestrasProduccion().add(muestra);
		}
		estrato.getMuestrasAfeccionSiniestro1().add(afeccionDoble(10, 0));
		estrato.getMuestrasAfeccionTotal().add(afeccionDoble(10, 10));
		FactoriaCalculos.getInstance().obtenerCalculo(107, 26, 25).realizarCalculos();
		assertEquals(new BigDecimal("55.81"), resumen.getAfeccionCalidadTotal());
		assertEquals(new BigDecimal("22.32"), resumen.getAfeccionCalidadSiniestro1());
		assertEquals(700, resumen.getKgPerdidosCalidadSiniestro1().intValue());
		assertEquals(938, resumen.getKgPerdidosCalidadSiniestro2().intValue());
		assertEquals(new BigDecimal("8.04"), resumen.getDanioCantidad2Siniestro2());
		assertEquals(new BigDecimal("66.54"), resumen.getDanio());
		assertEquals(937, resumen.getPrf().intValue());
	}

	/**
	 * Incremento por daños con la cantidad 1 sobre 30 y sin calidad ni cantidad 2 en el primer siniestro. Capacidad
	 * productiva 5000 kg y 25 kg x 100 árboles sin fruto en el suelo: PRE 5000, D1 = 2500 / 5000 = 50 %. Afección 62,5 %
	 * solo del segundo siniestro: 2500 x 62,5 % = 1563 kg, calidad 31,26 %. Daño 81,26 %, incremento 81,26 - 70 = 11,26;
	 * el del primer siniestro, 11,26 x 50 / 81,26 = 6,93, va a la cantidad 1 (56,93 %) y el resto, 4,33, a la calidad
	 * (35,59 %). Daño final 92,52 %, PRF = 5000 x 7,48 % = 374.
	 */
	@Test
	void elIncrementoDelPrimerSiniestroSeSumaUnaVez() throws Exception {
		hojaNueva();
		MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setCantidadPrincipal(new BigDecimal(5000));
		new Muestreo2625CitricosDefinitivaController().crearNuevoMuestreo();
		ResumenMuestreo26X resumen = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo();
		resumen.setIncrementoDaniosSN(SiNo.SI);
		resumen.setFrutosKg(new BigDecimal(5));
		resumen.getDatosVisitasAnteriores().setCapacidadProductiva(5000);
		resumen.getTablaPorcentajesAfeccion().setAfeccionCalidad3(new BigDecimal(50));
		resumen.getTablaPorcentajesAfeccion().setAfeccionCalidad4(new BigDecimal(100));
		Estrato26X estrato = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(0);
		for (int kilos : new int[] { 20, 30 }) {
			var muestra = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion();
			muestra.setFrutosKgArbol(new BigDecimal(kilos));
			muestra.setFrutosSuelo(BigDecimal.ZERO);
			estrato.getMuestrasProduccion().add(muestra);
		}
		estrato.getMuestrasAfeccionTotal().add(afeccionDoble(10, 10));
		FactoriaCalculos.getInstance().obtenerCalculo(107, 26, 25).realizarCalculos();
		assertEquals(new BigDecimal("56.93"), resumen.getDanioCantidad1());
		assertEquals(new BigDecimal("0.00"), resumen.getDanioCantidad2());
		assertEquals(new BigDecimal("35.59"), resumen.getDanioCalidad());
		assertEquals(new BigDecimal("92.52"), resumen.getDanio());
		assertEquals(374, resumen.getPrf().intValue());
	}

	/** An afección count of 1200, shown as "1.200" once the field loses focus, still asks for a sample to be saved. */
	@Test
	void unaAfeccionDeMilOMasSeGuardaConElPuntoDeMiles() throws Exception {
		FxTest.arrancar();
		assertTrue(new Muestreo2625CitricosDefinitivaController().hayQueGuardarMuestraAfeccion("1.200", "", "", "", ""));
	}

	/** Accepting the category percentages with category 5 cleared stores none of them, not only those above it. */
	@Test
	void porcentajesDeAfeccionConUnoBorradoNoGuardanNinguno() throws Exception {
		hojaNueva();
		new Muestreo2525CitricosDefinitivaController().crearNuevoMuestreo();
		TablaPorcentajesAfeccion tabla = MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		FxTest.enFx(() -> {
			FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2525_Citricos_Porcentajes_Afeccion.fxml"));
			Parent raiz = cargador.load();
			HojaCampoDialogMuestreo2525CitricosPorcentajesAfeccionController dialogo = cargador.getController();
			dialogo.init(null, null);
			((TextField) raiz.lookup("#textFieldAfeccionCalidad1")).setText("10");
			((TextField) raiz.lookup("#textFieldAfeccionCalidad5")).setText("");
			dialogo.aceptar(new ActionEvent());
			return null;
		});
		assertEquals(0, tabla.getAfeccionCalidad1().intValue());
	}
}
