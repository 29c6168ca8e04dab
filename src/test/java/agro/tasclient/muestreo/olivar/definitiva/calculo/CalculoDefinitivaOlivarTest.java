/*
 * Drives the olive definitive-sampling calculation end to end. calcular builds a one-parcela
 * tasacion whose first estrato holds two production samples and one affection sample. It installs
 * that tasacion as the global MainApp.tasacionHC and runs the calculo the factory returns for
 * modelo 114, muestreo 46 and calculo 25. It then hands back the ResumenMuestreo4625 the run
 * writes its results into. The two tests differ only in the previous visit's productive capacity,
 * 0 or 4000 kg, and check the rounded figures that follow.
 */
package agro.tasclient.muestreo.olivar.definitiva.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.CapitalesAsegurados;
import es.agroseguro.tablet2020.model.predocumento.Cosecha;
import es.agroseguro.tablet2020.model.tasacionhc.Parcela;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.TablaPorcentajesAfeccion;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * Estrato 1 con 100 olivos y dos muestras (kg/olivo 20 y 30, kg suelo 2 y 4, sup. base 10 y 14),
 * una muestra de afeccion con 3 afectados al 0% y 1 al 100%; produccion principal 5000 kg.
 * Medias: 25 kg en arbol y 3 en suelo, afeccion 25%. Prod. afectada 2500 + 300 = 2800 kg.
 * % cantidad = 300 / 2800 = 10,71; % calidad = 25 x (1 - 0,1071) = 22,32 -> 625 kg.
 */
class CalculoDefinitivaOlivarTest {

	/**
	 * The argument goes into DatosVisitasAnteriores and everything else is fixed, so any
	 * difference in results between the tests comes from that one value.
	 */
	private ResumenMuestreo4625 calcular(int capacidadProductivaAnterior) {
		CapitalAsegurado capital = new CapitalAsegurado();
		capital.setCantidadPrincipal(new BigDecimal(5000));
		CapitalesAsegurados capitales = new CapitalesAsegurados();
		capitales.getCapitalAsegurado().add(capital);
		Cosecha cosecha = new Cosecha();
		cosecha.setCapitalesAsegurados(capitales);
		Parcela parcela = new Parcela();
		parcela.setCosecha(cosecha);

		ResumenMuestreo4625 resumen = new ResumenMuestreo4625();
		resumen.setDatosVisitasAnteriores(new DatosVisitasAnteriores());
		resumen.getDatosVisitasAnteriores().setCapacidadProductiva(capacidadProductivaAnterior);
		resumen.setTablaPorcentajesAfeccion(new TablaPorcentajesAfeccion());
		// Class 1 counts as 0 % and class 2 as 100 % affected, so the sample's 3 and 1 trees
		// average (3 x 0 + 1 x 100) / 4 = 25 %.
		resumen.getTablaPorcentajesAfeccion().setAfeccionCalidad1(new BigDecimal(0));
		resumen.getTablaPorcentajesAfeccion().setAfeccionCalidad2(new BigDecimal(100));
		resumen.setUnidadesMuestreadas(1);
		resumen.setIndiceCapacidadProductivaProyeccion(new BigDecimal("2.4"));
		MuestreoOlivarDefinitivaUnico olivar = new MuestreoOlivarDefinitivaUnico();
		olivar.setResumenMuestreo(resumen);
		// Every one of the NUM_ESTRATOS slots is filled so the list is complete, but only the
		// first gets trees and samples, and the expected figures come from it alone.
		for (int i = 0; i < CalculoDefinitivaOlivar.NUM_ESTRATOS; i++)
			olivar.getEstrato().add(new Estrato4625());
		Estrato4625 estrato = olivar.getEstrato().get(0);
		estrato.setNumeroArboles(100);
		estrato.getMuestrasProduccion().add(muestra(20, 2, 10));
		estrato.getMuestrasProduccion().add(muestra(30, 4, 14));
		MuestraAfeccion afeccion = new MuestraAfeccion();
		afeccion.setAfectados1(3);
		afeccion.setAfectados2(1);
		estrato.getMuestrasAfeccion().add(afeccion);

		// The calculo reads its input from this static field, not from arguments, so it must be
		// set before realizarCalculos. Each call replaces it, so the tests do not see each other's
		// data.
		MainApp.tasacionHC = new TasacionHC();
		MainApp.tasacionHC.setParcelaReal(parcela);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		MainApp.tasacionHC.getMuestreo().setMuestreoOlivarDefinitivaUnico(olivar);
		FactoriaCalculos.getInstance().obtenerCalculo(114, 46, 25).realizarCalculos();
		return resumen;
	}

	private MuestraProduccion muestra(int kilosOlivo, int kilosSuelo, int superficieBase) {
		MuestraProduccion muestra = new MuestraProduccion();
		muestra.setKilosOlivo(new BigDecimal(kilosOlivo));
		muestra.setKilosSuelo(new BigDecimal(kilosSuelo));
		muestra.setSuperficieBase(new BigDecimal(superficieBase));
		return muestra;
	}

	/** Sin capacidad anterior PRE = 2800; D = 10,71 + 22,32 = 33,03; PRF = 2800 - 924,84 = 1875. */
	@Test
	void sinCapacidadAnteriorElPreEsLaProduccionTotal() {
		ResumenMuestreo4625 resumen = calcular(0);
		assertEquals(2800, resumen.getProduccionAfectadaHCParcela().intValue());
		assertEquals(new BigDecimal("22.32"), resumen.getAfeccionCalidad());
		assertEquals(625, resumen.getKilosPerdidosCalidad().intValue());
		assertEquals(2800, resumen.getPre().intValue());
		// With PRE equal to the 2800 kg affected production there is no shortfall, so the first
		// quantity damage is zero and all 10,71 % falls on the second.
		assertEquals(new BigDecimal("0.00"), resumen.getDanioCantidad1());
		assertEquals(new BigDecimal("10.71"), resumen.getDanioCantidad2());
		assertEquals(new BigDecimal("33.03"), resumen.getDanio());
		assertEquals(1875, resumen.getPrf().intValue());
		assertEquals(new BigDecimal("2880.00"), resumen.getCapacidadProductivaProyeccion());
	}

	/** PRE = min(4000, 5000) = 4000 > 2800: D1 = 30; D = 30 + 7,5 + 15,63 = 53,13; PRF = 1875. */
	@Test
	void conCapacidadAnteriorNoAlcanzadaHayDanioDeCantidad1() {
		ResumenMuestreo4625 resumen = calcular(4000);
		assertEquals(4000, resumen.getPre().intValue());
		// 30 matches (4000 - 2800) / 4000. The 300 kg on the ground and the 625 kg of quality
		// loss, taken over 4000 kg, give the 7,5 % and 15,63 % in the total.
		assertEquals(new BigDecimal("30.00"), resumen.getDanioCantidad1());
		assertEquals(new BigDecimal("15.63"), resumen.getDanioCalidad());
		assertEquals(new BigDecimal("53.13"), resumen.getDanio());
		assertEquals(1875, resumen.getPrf().intValue());
	}
}
