/*
 * Checks the inmediata vineyard calculations for muestreos 40 (yemas and brotes) and 41 (racimos)
 * on the shared sheet in MainApp.tasacionHC, plus the input check that keeps a zero row out of
 * muestreo 41. hojaNueva resets the sheet with 1000 real units and the given sampling choice.
 * yemasBrotes then creates the 40 muestreo, fills its resumen and two samples, and runs the
 * calculator from FactoriaCalculos, so the SI and NO tests share one path and differ only in that
 * choice.
 */
package agro.tasclient.muestreo.vina.inmediata.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.vina.inmediata.controller.Muestreo4040VinaInmediataController;
import agro.tasclient.muestreo.vina.inmediata.controller.Muestreo4141VinaInmediataController;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.ResumenMuestreo4141;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.ResumenMuestreo4040;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Muestreos 40 and 41 (modelo 101, NTFC205 rows (101,40,40) and (101,41,41)) on a new sheet of 1000 vines, one vine per sample. */
class CalculoViniaInmediataTest {

	/**
	 * Unlike the definitiva tests, no modelo is set on the sheet; the tests pass 101 straight to
	 * FactoriaCalculos.
	 */
	private static void hojaNueva(String conMuestreo) throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		// With 1000 vines, grams per vine come out as kilos for the sheet: 11 x 1,5 x 200 = 3300 g
		// per vine becomes 3300 kg.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(1000L);
		MainApp.tasacionHC.getPeritacion().getMuestroElegido().setConMuestreo(conMuestreo);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
	}

	/** Samples of poda/totales/perdidos 12/10/2 and 14/12/4, fertility 1,5, bunch 200 g. */
	private static ResumenMuestreo4040 yemasBrotes(String conMuestreo) throws Exception {
		hojaNueva(conMuestreo);
		new Muestreo4040VinaInmediataController().crearNuevoMuestreo();
		// The resumen is fetched after crearNuevoMuestreo and filled before the calculation, which
		// uses its fertility and bunch weight.
		ResumenMuestreo4040 resumen = MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataYemasBrotes().getResumenMuestreo();
		resumen.setIndiceFertilidad(new BigDecimal("1.5"));
		resumen.setPesoGramos(200);
		// Each row is yemas/brotes at pruning, totals, and lost.
		for (int[] m : new int[][] { { 12, 10, 2 }, { 14, 12, 4 } }) {
			Muestra muestra = new Muestra();
			muestra.setYemasBrotesPoda(m[0]);
			muestra.setYemasBrotesTotales(m[1]);
			muestra.setYemasBrotesPerdidos(m[2]);
			// In these muestreos getMuestras() is the list itself, not a wrapper with getMuestra()
			// as in the definitiva ones.
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataYemasBrotes().getEstrato().getMuestras().add(muestra);
		}
		FactoriaCalculos.getInstance().obtenerCalculo(101, 40, 40).realizarCalculos();
		return resumen;
	}

	/** Limit 6 / 22 = 27,27 %; capacity 11 shoots x 1,5 x 200 g x 1000 vines / 1000 = 3300 kg. */
	@Test
	void yemasBrotesDaElLimiteYLaCapacidad() throws Exception {
		ResumenMuestreo4040 resumen = yemasBrotes("SI");
		// This is the mean of the totals 10 and 12, held at scale 2, because BigDecimal equals
		// compares scale.
		assertEquals(new BigDecimal("11.00"), resumen.getYemasBrotesTotalesMedia());
		assertEquals(new BigDecimal("27.27"), resumen.getLimiteMaximo());
		assertEquals(3300, resumen.getCapacidadProductiva().intValue());
	}

	/** Without sampling ("Con muestreo" NO) nothing is calculated. */
	@Test
	void sinMuestreoNoSeCalcula() throws Exception {
		// The same samples and resumen that give 3300 kg with SI give a capacity of 0 with NO.
		assertEquals(0, yemasBrotes("NO").getCapacidadProductiva().intValue());
	}

	/** Samples totales/perdidos/afectados 20/4/5 and 30/5/6, bunch 200 g: limit (4,5 + 5,5) / 25 = 40 %, capacity 25 x 200 x 1000 / 1000 = 5000 kg. */
	@Test
	void racimosDaElLimiteYLaCapacidad() throws Exception {
		hojaNueva("SI");
		new Muestreo4141VinaInmediataController().crearNuevoMuestreo();
		ResumenMuestreo4141 resumen = MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataRacimos().getResumenMuestreo();
		resumen.setPesoGramos(200);
		// Each row is bunches total, lost, and affected. Affected is a BigDecimal and may carry
		// decimals.
		for (int[] m : new int[][] { { 20, 4, 5 }, { 30, 5, 6 } }) {
			var muestra = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Muestra();
			muestra.setRacimosTotales(m[0]);
			muestra.setRacimosPerdidos(m[1]);
			muestra.setRacimosAfectados(new BigDecimal(m[2]));
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataRacimos().getEstrato().getMuestras().add(muestra);
		}
		FactoriaCalculos.getInstance().obtenerCalculo(101, 41, 41).realizarCalculos();
		assertEquals(new BigDecimal("40.00"), resumen.getLimiteMaximo());
		assertEquals(5000, resumen.getCapacidadProductiva().intValue());
	}

	/** OK on the input row left as focus loss leaves it (0, 0 and 0,00 affected) stores no sample. */
	@Test
	void racimosNoGuardaUnaMuestraACero() throws Exception {
		// The values come as the view's text, with a comma decimal in the affected field; false
		// means the row is refused.
		assertFalse(new Muestreo4141VinaInmediataController().validarValoresEntrada(Arrays.asList("0", "0", "0,00")));
	}
}
