/*
 * Sets up, in MainApp.tasacionHC, a model 105 sheet with a 2 ha parcel insured at 8000 kg and a
 * weights sample. It then takes the calculation for model 105, muestreo 20 and cálculo 37 from
 * FactoriaCalculos and checks its figures. calcular runs the shared first steps: risk kinds,
 * reference production, PRF and yield per hectare. Tests then change the summary or the sheet and
 * call further steps. The calculation reads and writes the global sheet and the static summary, so
 * each test starts with calcular.
 */
package agro.tasclient.muestreo.cereal.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;

import es.agroseguro.tablet2020.model.datosperitacion.DatosPeritacion;
import es.agroseguro.tablet2020.model.datosperitacion.ParcelaSuperficie;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.Parcela;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Aforo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Estrato2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraPesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasPesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Pesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reducciones;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenMuestreo2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaCereales;

import java.math.BigDecimal;

import javafx.collections.FXCollections;

import org.junit.jupiter.api.Test;

/**
 * Muestreo 20 (modelo 105, cálculo 37 por su fila NTFC205): parcela de 2 ha asegurada en 8000 kg (4000 kg/ha) y dos
 * muestras por pesos de 100 y 120 g de grano, coeficiente 0,8 en 0,25 m2: 3200 y 3840 kg/ha, media 3520 kg/ha.
 */
class CalculoCerealUnicoIntegralRendimientosTest {

	/**
	 * Summary built by the last calcular; tests read results from it and change it before calling
	 * later steps.
	 */
	private static ResumenMuestreo2037 resumen;

	/**
	 * riesgosYSuperficies alternates risk code and hectares, so "32", "0.5", "01", "1.5" makes two
	 * summary rows; an odd count throws at riesgosYSuperficies[i + 1]. limiteProduccion is stored
	 * in the summary for the yield-limit check.
	 */
	private static CalculoCerealUnico calcular(int limiteProduccion, String... riesgosYSuperficies) {
		CapitalAsegurado capital = new CapitalAsegurado();
		// 8000 kg on 2 ha gives the insured yield of 8000 / 2 = 4000 kg/ha; the complementary
		// amount is zero so only the main one counts.
		capital.setSuperficie(new BigDecimal(2));
		capital.setCantidadPrincipal(new BigDecimal(8000));
		capital.setCantidadComplementaria(BigDecimal.ZERO);
		Cosecha cosecha = new Cosecha();
		cosecha.setCapitalesAsegurados(new CapitalesAsegurados());
		cosecha.getCapitalesAsegurados().getCapitalAsegurado().add(capital);
		MainApp.tasacionHC = new TasacionHC();
		MainApp.tasacionHC.setCabecera(new Cabecera());
		MainApp.tasacionHC.getCabecera().setModelo(105);
		MainApp.tasacionHC.setParcelaReal(new Parcela());
		MainApp.tasacionHC.getParcelaReal().setCosecha(cosecha);
		MainApp.tasacionHC.setPeritacion(new Peritacion());
		MainApp.tasacionHC.getPeritacion().setDatosVariablesPeritacion(new DatosPeritacion());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().setSuperficieReal(new ParcelaSuperficie());
		// The real surface also is 2 ha, so PRF is the mean yield times 2.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(new BigDecimal(2));

		resumen = new ResumenMuestreo2037();
		resumen.setLimiteProduccion(limiteProduccion);
		resumen.setResumenRiesgos(new ResumenRiesgos());
		for (int i = 0; i < riesgosYSuperficies.length; i += 2) {
			ResumenRiesgo riesgo = new ResumenRiesgo();
			riesgo.setRiesgo(riesgosYSuperficies[i]);
			riesgo.setSuperficie(new BigDecimal(riesgosYSuperficies[i + 1]));
			resumen.getResumenRiesgos().getResumenRiesgo().add(riesgo);
		}
		Pesos pesos = new Pesos();
		pesos.setMuestras(new MuestrasPesos());
		// Each sample yields grams x 0.8 per 0.25 m2: 100 g gives 80 g, that is 320 g/m2 or 3200
		// kg/ha, and 120 g gives 3840 kg/ha, mean 3520.
		for (int gramos : new int[] { 100, 120 }) {
			MuestraPesos muestra = new MuestraPesos();
			muestra.setPesoGramos(gramos);
			muestra.setCoeficienteGranoPaja(new BigDecimal("0.8"));
			muestra.setSuperficieMuestra(new BigDecimal("0.25"));
			pesos.getMuestras().getMuestra().add(muestra);
		}
		MuestreoCerealDefinitiva2037 cereal = new MuestreoCerealDefinitiva2037();
		cereal.setResumenMuestreo(resumen);
		cereal.setEstrato(new Estrato2037());
		cereal.getEstrato().setTipoAforo("Pesos");
		cereal.getEstrato().setAforo(new Aforo());
		cereal.getEstrato().getAforo().setPesos(pesos);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		MainApp.tasacionHC.getMuestreo().setMuestreoCerealDefinitiva2037(cereal);

		// The factory result is cast so the cereal steps can be called; the yield-per-hectare step
		// needs the integral-yields subclass.
		CalculoCerealUnico calculo = (CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(105, 20, 37);
		calculo.establecerExistenciaTipoRiesgos();
		calculo.calculoProduccionReferencia();
		calculo.calculoPRF(false);
		((CalculoCerealUnicoIntegralRendimientos) calculo).calculoRendimientoHectarea(false);
		return calculo;
	}

	/** Pedrisco (01) en las 2 ha: PRF = 3520 x 2 = 7040 kg; rendimiento asegurado 8000 / 2 = 4000 kg/ha. */
	@Test
	void pesosDanElPrfDeLaParcela() {
		// A limit of 250 kg/ha lies well under the 3520 mean, so the yield is kept.
		calcular(250, "01", "2");
		assertEquals(4000, resumen.getRendimientoAsegurado());
		assertEquals(7040, resumen.getPRF());
		assertEquals(3520, MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAMedia());
	}

	/**
	 * Reducción del 20 % en 1 ha y otra sin daño en 0,5 ha: esta sigue al rendimiento pleno y cuenta una sola vez,
	 * producción de referencia = 4000 x 0,8 x 1 + 4000 x 1 = 7200 kg, rendimiento asegurado 7200 / 2 = 3600 kg/ha.
	 */
	@Test
	void unaReduccionSinDanioNoCuentaDosVeces() {
		// Starts from the plain pedrisco case, then adds two reductions to the summary.
		CalculoCerealUnico calculo = calcular(250, "01", "2");
		resumen.setReducciones(new Reducciones());
		for (String[] superficieYDanio : new String[][] { { "1", "20" }, { "0.5", "0" } }) {
			Reduccion reduccion = new Reduccion();
			reduccion.setSuperficie(new BigDecimal(superficieYDanio[0]));
			reduccion.setDanioAReducir(new BigDecimal(superficieYDanio[1]));
			resumen.getReducciones().getReduccion().add(reduccion);
		}
		// Reference production is recomputed because calcular ran before the reductions existed.
		calculo.calculoProduccionReferencia();
		assertEquals(3600, resumen.getRendimientoAsegurado());
	}

	/** La no nascencia (32, sistema "No Nascencia") saca 0,5 ha de la superficie: PRF = 3520 x 1,5 = 5280 kg. */
	@Test
	void laNoNascenciaSaleDeLaSuperficie() {
		calcular(250, "01", "2", "32", "0.5");
		assertEquals(5280, resumen.getPRF());
	}

	/** Sin pedrisco ni incendio (solo 04, sequía), un rendimiento de 3520 por debajo del límite de 4000 queda en 0. */
	@Test
	void sinPedriscoElRendimientoBajoElLimiteEsCero() {
		// A limit of 4000 lies above the 3520 mean, and with only risk 04 that mean drops to 0.
		calcular(4000, "04", "2");
		assertEquals(0, MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAMedia());
	}

	/**
	 * Pedrisco (01, 20 %) en 1,5 ha tras la no nascencia (32, 0,5 ha): el rendimiento final de 3520 kg/ha es el del
	 * 80 % restante, así que la producción afectada es 3520 / 0,8 x 1,5 = 6600 kg y se pierden 6600 x 20 % = 1320 kg.
	 */
	@Test
	void elPedriscoTrasLaNoNascenciaPierdeSuDanio() {
		// Risks are given as 32 then 01, so index 0 is no nascencia and index 1 is pedrisco.
		CalculoCerealUnicoIntegralRendimientos calculo = (CalculoCerealUnicoIntegralRendimientos) calcular(250, "32", "0.5", "01", "1.5");
		// The calculation systems and unprotected kilos are set after calcular, so the steps below
		// are run again with them.
		resumen.getResumenRiesgos().getResumenRiesgo().get(0).setSistemaCalculo("No Nascencia");
		resumen.getResumenRiesgos().getResumenRiesgo().get(1).setSistemaCalculo("Parcela");
		for (ResumenRiesgo riesgo : resumen.getResumenRiesgos().getResumenRiesgo()) {
			// With no unprotected kilos the whole loss of each risk counts as lost.
			riesgo.setKilosNoAmparados(0);
		}
		RiesgoTasar pedrisco = new RiesgoTasar();
		pedrisco.setCodigo("01");
		pedrisco.setDescriptivo("Pedrisco");
		MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(pedrisco);
		Danio danio = new Danio();
		// The damage names its risk by the descriptive, the same text that the RiesgoTasar gives
		// to code 01.
		danio.setRiesgo("Pedrisco");
		danio.setDanioPerito(new BigDecimal(20));
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setDanios(new Danios());
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().add(danio);

		// Yield, stratum damage and risks are run in this order on the prepared summary.
		calculo.calculoRendimientoHectarea(true);
		calculo.calculoDanioEstrato(false);
		calculo.calculoRiesgosEstrato(true);

		// Index 1 is the pedrisco row on 1.5 ha.
		assertEquals(6600, resumen.getResumenRiesgos().getResumenRiesgo().get(1).getProduccionAfectada());
		assertEquals(1320, resumen.getResumenRiesgos().getResumenRiesgo().get(1).getKilosPerdidos());
	}

	/**
	 * Pedrisco (01, 20 %) y lluvia (07, 10 %) con 1800 kg/ha del perito: al cambiar el daño del perito la lluvia toma
	 * 1800 / 0,9 = 2000 kg/ha de producción afectada y el pedrisco, que la sigue, 2000 / 0,8 = 2500.
	 */
	@Test
	void elDanioDelPeritoRecalculaLaLluvia07() {
		// Pedrisco and rain on 1 ha each, both under the Parcela system set below.
		CalculoCerealUnico calculo = calcular(250, "01", "1", "07", "1");
		// Muestreo 20 and cálculo 37, the same keys used to get the calculation from the factory.
		MainApp.tasacionHC.getPeritacion().setTipoMuestreo(20);
		MainApp.tasacionHC.getPeritacion().setTipoCalculo(37);
		MainApp.oListAvisos = FXCollections.observableArrayList();
		MainApp.tasacionHC.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
		MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaCereales(new ResultadoPeritacionDefinitivaCereales());
		MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setDanios(new Danios());
		for (String[] riesgoYDanio : new String[][] { { "01", "Pedrisco", "20" }, { "07", "Lluvia", "10" } }) {
			RiesgoTasar riesgo = new RiesgoTasar();
			riesgo.setCodigo(riesgoYDanio[0]);
			riesgo.setDescriptivo(riesgoYDanio[1]);
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgo);
			Danio danio = new Danio();
			danio.setRiesgo(riesgoYDanio[1]);
			danio.setDanioPerito(new BigDecimal(riesgoYDanio[2]));
			MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().add(danio);
		}
		for (ResumenRiesgo riesgo : resumen.getResumenRiesgos().getResumenRiesgo()) {
			riesgo.setSistemaCalculo("Parcela");
			riesgo.setKilosNoAmparados(0);
		}
		// The full run comes first; only then are the perito's 1800 kg/ha set and the risks
		// recalculated from them.
		calculo.realizarCalculos();
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(1800);

		calculo.recalcularRiesgosDesdeDanioPerito();

		Danios danios = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios();
		// Damages were added pedrisco first, so index 1 is rain and index 0 is pedrisco.
		assertEquals(2000, danios.getDanio().get(1).getPraPerito());
		assertEquals(2500, danios.getDanio().get(0).getPraPerito());
	}
}
