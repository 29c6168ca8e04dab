package agro.tasclient.muestreo.platano.inmediata.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.platano.inmediata.controller.Muestreo2424InmediataPlatanoController;

import es.agroseguro.tablet2020.model.datosperitacion.VisitaAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Anterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetalleDef;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * Muestreo 24 (modelo 108, NTFC205 row (108,24,24)) on a new sheet and muestreo built as the program builds them.
 * Estrato 1: 1000 plants, bunch 20 kg; two mothers in state B at 50 % (weight 80) and 20 % (weight 25) defoliation,
 * one daughter; 26 hands of 2 bunches, 2 of them slightly damaged (25 %).
 */
class CalculoInmediataPlatanoTest {

	private static Estrato2424 estrato(int porcentajeReduccion) throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		new Muestreo2424InmediataPlatanoController().crearNuevoMuestreo();
		Estrato2424 estrato = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0);
		estrato.setUnidades(1000);
		estrato.setPesoPina(new BigDecimal(20));
		estrato.setPorcentajeReduccion(new BigDecimal(porcentajeReduccion));
		for (String id : new String[] { "50_B", "20_B" }) {
			DetalleDef planta = new DetalleDef();
			planta.setId(id);
			planta.setValor(1);
			estrato.getDefCantidad().getParciales().add(planta);
		}
		estrato.setPlantasHijas(1);
		estrato.setRacimos(2);
		estrato.setManosDaniadas(26);
		estrato.setManosCalidad0(24);
		estrato.setManosCalidad25(2);
		FactoriaCalculos.getInstance().obtenerCalculo(108, 24, 24).realizarCalculos();
		return estrato;
	}

	/**
	 * Potential 1000 x 20 = 20000 kg. Xi = 80 + 25 = 105 over 3 sampled plants: 1000 x 20 x 105 / 300 = 7000 kg (35 %).
	 * Quality Xi 2 x 25 = 50: 1000 x 50 x 20 x 2 / (3 x 26 x 100) x (1 - 0,35) = 167 kg (0,84 %). Total 35,84 %: 7167 kg in
	 * the estrato, and 20000 x 35,84 % = 7168 kg for the parcela, which works from the rounded percentage.
	 */
	@Test
	void platanoDaLasPerdidasDeCantidadYCalidad() throws Exception {
		Estrato2424 estrato = estrato(0);
		assertEquals(20000, estrato.getProduccionPotencial().intValue());
		assertEquals(7000, estrato.getPerdidasCantidadDefoliacion().intValue());
		assertEquals(167, estrato.getPerdidasCalidad().intValue());
		assertEquals(new BigDecimal("35.84"), estrato.getDanioTotal());
		assertEquals(7167, estrato.getKilosPerdidos().intValue());
		assertEquals(7168, MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getKilosPerdidos().intValue());
	}

	/** A 10 % reduction lowers the potential to 18000 kg; the same 7000 kg are then 38,89 %. */
	@Test
	void laReduccionBajaLaProduccionPotencial() throws Exception {
		Estrato2424 estrato = estrato(10);
		assertEquals(18000, estrato.getProduccionPotencial().intValue());
		assertEquals(new BigDecimal("38.89"), estrato.getDanioDefoliacionCantidad());
	}
	/**
	 * Changes applied from a previous visit (state B: damage 10, 40 % harvested, 100 plants; 500 kg quantity and 200 kg
	 * quality lost) leave 10 - 4 = 6 of 10 parts of 500 = 300 kg and (100 - 40) x 2 = 120 kg to deduct. With 200 of the
	 * parcela's 1000 plants fallen, both are scaled by 0,8: 240 and 96 kg.
	 */
	@Test
	void lasPerdidasADescontarSeEscalanPorLasPlantasQueQuedan() throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		VisitaAnterior visita = new VisitaAnterior();
		visita.setValor(1);
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setVisitaAnterior(visita);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		new Muestreo2424InmediataPlatanoController().crearNuevoMuestreo();
		MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setUnidades(1000);
		MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMadreMuestreadasTumbadas(200);
		Estrato2424 estrato = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0);
		estrato.setUnidades(1000);
		estrato.setPesoPina(new BigDecimal(20));
		estrato.setAplicarCambios(SiNo.SI);
		Anterior anterior = estrato.getAnterior();
		anterior.getDetalleDanios().setB(BigDecimal.TEN);
		anterior.getDetallePorcentaje().setB(new BigDecimal("0.4"));
		anterior.getDetallePlantas().setB(100);
		anterior.setPerdidaCantidadAnterior(500);
		anterior.setPerdidaCalidadAnterior(200);
		FactoriaCalculos.getInstance().obtenerCalculo(108, 24, 24).realizarCalculos();
		assertEquals(240, estrato.getPerdidasCantidadDescontar().intValue());
		assertEquals(96, estrato.getPerdidasCalidadDescontar().intValue());
	}

	/** Estrato 1 applies the changes of a previous visit; estrato 2 does not, so its own 50 kg and coefficient 0,5 stay. */
	@Test
	void losCambiosDeUnEstratoNoPisanLosValoresManualesDelSiguiente() throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		new Muestreo2424InmediataPlatanoController().crearNuevoMuestreo();
		Estrato2424 primero = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0);
		primero.setUnidades(1000);
		primero.setPesoPina(new BigDecimal(20));
		primero.setAplicarCambios(SiNo.SI);
		Estrato2424 segundo = MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(1);
		segundo.setUnidades(1000);
		segundo.setPesoPina(new BigDecimal(20));
		segundo.setAplicarCambios(SiNo.NO);
		segundo.setPerdidasCantidadDescontar(50);
		segundo.setCoeficienteReductorPina(new BigDecimal("0.5"));
		FactoriaCalculos.getInstance().obtenerCalculo(108, 24, 24).realizarCalculos();
		assertEquals(50, segundo.getPerdidasCantidadDescontar().intValue());
		assertEquals(new BigDecimal("0.50"), segundo.getCoeficienteReductorPina());
	}
}
