/*
 * Drives the vineyard definitiva calculations for muestreos 42 and 43 against the single shared
 * sheet in MainApp.tasacionHC. Some tests call the calculators that FactoriaCalculos hands out for
 * modelo 109; others load the FXML views and dialogs and act on their fields and buttons. Each
 * test first calls hojaNueva, which starts the FX toolkit, builds a fresh sheet and replaces its
 * Muestreo, because every test reads and writes that one static sheet. In most tests the muestreo
 * controller's crearNuevoMuestreo runs next, and samples are then added to the muestreo's estrato.
 * Assertions read the results back from the same model objects.
 */
package agro.tasclient.muestreo.vina.definitiva.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.hojaCampo.controller.HojaCampoMuestreoController;
import agro.tasclient.hojaCampo.service.TasacionHCService;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.muestreo.vina.definitiva.controller.HojaCampoMuestreo4242Controller;
import agro.tasclient.muestreo.vina.definitiva.controller.HojaCampoDialogMuestreo4242ValoresMuestreoController;
import agro.tasclient.muestreo.vina.definitiva.controller.HojaCampoMuestreo4343Controller;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenMuestreo4242;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Muestreos 42 and 43 (modelo 109, NTFC205 rows (109,42,42) and (109,43,43)) on a new sheet of 1000 vines, one vine per sample. */
class CalculoViniaDefinitivaTest {

	/**
	 * Puts the sheet in the state a perito has before opening a definitiva muestreo. The codes and
	 * descriptions it gives the risks make up the "1-RIESGO 1" style strings that later tests put
	 * on lost-bunch entries.
	 */
	private static void hojaNueva(int riesgos) throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		// Modelo 109 matches the modelo the tests pass to FactoriaCalculos.obtenerCalculo, so the
		// sheet and the calculator agree.
		MainApp.tasacionHC.getCabecera().setModelo(109);
		TasacionHCService.INSTANCE.construirResultadoPeritacionTasacion();
		// The 1000 units scale per-vine results up to the sheet: 38,212 kg per vine becomes the
		// PRE of 38212 kg in the first test.
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(1000L);
		MainApp.tasacionHC.getPeritacion().getMuestroElegido().setConMuestreo("SI");
		for (int i = 1; i <= riesgos; i++) {
			RiesgoTasar riesgo = new RiesgoTasar();
			riesgo.setCodigo("" + i);
			riesgo.setDescriptivo("RIESGO " + i);
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgo);
		}
		// A fresh Muestreo drops anything an earlier test left on the shared sheet.
		MainApp.tasacionHC.setMuestreo(new Muestreo());
	}

	/**
	 * Samples of 20 and 24 load bunches giving 30 and 36 kg, plus 2 kg off the load each, 4 and 2 bunches lost to the
	 * risk. 6 of 44 bunches lost = 13,64 %; bunch (66 / 44) / (1 - 0,1364) = 1,737 kg; 22 shoots x fertility 1 x 1,737
	 * = 38,212 kg per vine, PRE 38212 kg; weighed PRF 35 kg x 1000 = 35000; daño (38212 - 35000) / 38212 = 8,41 %.
	 */
	@Test
	void definitivaUnicaDaPreYDanio() throws Exception {
		hojaNueva(1);
		new HojaCampoMuestreo4242Controller().crearNuevoMuestreo();
		// Each row gives, in order: racimos de carga, kg de carga, kg fuera de carga, and racimos
		// perdidos for the only risk.
		for (int[] m : new int[][] { { 20, 30, 2, 4 }, { 24, 36, 2, 2 } }) {
			Muestra muestra = new Muestra();
			muestra.setNumeroRacimosCarga(m[0]);
			muestra.setProduccionDeCarga(new BigDecimal(m[1]));
			muestra.setProduccionFueraDeCarga(new BigDecimal(m[2]));
			// There is one lost-bunch entry per sample, matching the single risk from
			// hojaNueva(1).
			RacimosPerdidosRiesgo perdidos = new RacimosPerdidosRiesgo();
			perdidos.setRacimosPerdidos(new BigDecimal(m[3]));
			muestra.getRacimosPerdidosRiesgo().add(perdidos);
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().add(muestra);
		}
		((CalculoDefinitivaUnica) FactoriaCalculos.getInstance().obtenerCalculo(109, 42, 42)).realizarCalculos(false, false, false);
		ResumenMuestreo4242 resumen = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo();
		// BigDecimal equals also compares scale, so the bunch weight must come back with exactly
		// three decimals.
		assertEquals(new BigDecimal("1.737"), resumen.getPesoMdedioRacimo());
		// intValue drops the fraction, so any PRE from 38212 up to, but not including, 38213
		// passes.
		assertEquals(38212, resumen.getPre().intValue());
		// 35 kg is the mean of the samples' weighed totals, (30 + 2 + 36 + 2) / 2, times 1000
		// vines.
		assertEquals(35000, resumen.getPrfPesada().intValue());
		assertEquals(8.41, resumen.getDanioCantidad().doubleValue(), 0.001);
	}

	/**
	 * Brotes and racimos fuera de carga: with no brote total from the immediate visit, 240 load bunches over 20 vines
	 * plus 3 bunches lost per vine give 15 brotes per vine, with or without 5 brotes lost.
	 */
	@Test
	void brotesSinInmediataSeEstimanDeLosRacimos() {
		// The calculator is built directly and its package-visible fields are set by hand, so only
		// calculoBrotesTotalesInmediata runs.
		CalculoDefinitivaBrotesRacimosFueraDeCarga calculo = new CalculoDefinitivaBrotesRacimosFueraDeCarga();
		calculo.racimosCargaTotal = 240;
		calculo.numeroMuestras = 20;
		// Trace: 240 / 20 = 12 load bunches per vine, plus 3 lost, gives 15.
		calculo.racimosPerdidos1001 = 3;
		for (double brotesPerdidos : new double[] { 0, 5 }) {
			calculo.brotesPerdidos1 = brotesPerdidos;
			// The field is reset to 0 on each pass because the method writes its result into this
			// same field; 0 stands for no total from the immediate visit.
			calculo.brotesTotalesInmediata = 0;
			calculo.calculoBrotesTotalesInmediata();
			assertEquals(15, calculo.brotesTotalesInmediata, 0.001);
		}
	}

	/** OK on a row with a blank or 0 bunch count stores no sample, so the means are kept. */
	@Test
	void definitivaUnicaRechazaUnaFilaSinRacimos() throws Exception {
		hojaNueva(1);
		// The view is loaded and driven inside FxTest.enFx. The lambda's count of stored samples
		// comes back as muestras.
		int muestras = FxTest.enFx(() -> {
			FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/vina/definitiva/view/HojaCampoMuestreo4242.fxml"));
			cargador.load();
			HojaCampoMuestreo4242Controller vista = cargador.getController();
			vista.crearNuevoMuestreo();
			vista.loadTablaMuestreo42();
			vista.loadTablaRiesgos42();
			// Each pass types the value into the first field of the second child of vBoxMuestreo,
			// the bunch count, then fires the first button of vBoxMuestreoBotones, which is OK. A
			// blank and a 0 are tried in turn.
			for (String racimos : new String[] { "", "0" }) {
				((TextField) ((HBox) vista.vBoxMuestreo.getChildren().get(1)).getChildren().get(0)).setText(racimos);
				((Button) vista.vBoxMuestreoBotones.getChildren().get(0)).fire();
			}
			return MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().size();
		});
		// A count of 0 means neither press added a sample.
		assertEquals(0, muestras);
	}

	/**
	 * One risk, one entry per sample as the view stores them. Previous definitiva PRE 40000, PRF 36000; 5 of 20 rows
	 * affected = 25 %, 9000 kg. Samples of 20 and 24 bunches with 4 and 2 lost: 6 / 44 = 13,64 % of 9000 = 1227,3 kg
	 * (3,07 % of 40000, 5,07 % with the previous definitiva's 2 %); PRF 36000 - 1227,3 = 34772, kilos perdidos 40000 - 34772,7 = 5227.
	 */
	@Test
	void definitivaPosteriorDescuentaDelPrfAnterior() throws Exception {
		hojaNueva(1);
		new HojaCampoMuestreo4343Controller().crearNuevoMuestreo();
		ResumenMuestreo4343 resumen = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo();
		// The previous definitiva sets the base. Its PRE of 40000 is what kilos perdidos are
		// measured from; its PRF of 36000 is what the affected share is taken from.
		resumen.getDefinitivaAnterior().setPRE(40000);
		resumen.getDefinitivaAnterior().setPRF(36000);
		// get(0) needs the list to hold an entry after crearNuevoMuestreo; an empty list would
		// throw IndexOutOfBoundsException.
		resumen.getDefinitivaAnterior().getRiesgoDefinitivaAnterior().get(0).setDanioCantidad(new BigDecimal(2));
		resumen.setUnidadesAfectadas(5);
		resumen.setTotalUnidades(20);
		// Each row is bunches counted and bunches lost for the only risk. Posterior samples use
		// their own Muestra and RacimosPerdidosRiesgo classes, hence the fully qualified names.
		for (int[] m : new int[][] { { 20, 4 }, { 24, 2 } }) {
			var muestra = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra();
			muestra.setNumeroRacimos(m[0]);
			var racimos = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo();
			racimos.setRacimosPerdidos(new BigDecimal(m[1]));
			muestra.getRacimosPerdidosRiesgo().add(racimos);
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().add(muestra);
		}
		// The 43 calculator is used through the plain realizarCalculos(), with no cast, unlike the
		// 42 calculator's three-flag call.
		FactoriaCalculos.getInstance().obtenerCalculo(109, 43, 43).realizarCalculos();
		assertEquals(25, resumen.getPorcentajeAfectado().doubleValue(), 0.001);
		assertEquals(9000, resumen.getProduccionAfectada().intValue());
		assertEquals(40000, resumen.getPREPerito().intValue());
		assertEquals(3.07, resumen.getDanioTotal().doubleValue(), 0.001);
		// intValue truncates: 36000 - 1227,27 = 34772,73 becomes 34772, and 40000 - 34772,73 =
		// 5227,27 becomes 5227 in the next assertion.
		assertEquals(34772, resumen.getPRF().intValue());
		assertEquals(5227, resumen.getKilosPerdidos().intValue());
		assertEquals(0, MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getNumeroRacimosMedia().intValue()); // the calculation leaves the view's per-sample mean as it was
		assertEquals(0, MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getTotalRacimosPerdidosMedia().doubleValue(), 0.001); // and the view's mean of lost bunches
		assertEquals(1227, resumen.getDaniosPorRiesgo().getDanioPorRiesgo().get(0).getKilosPerdidos().intValue()); // the risk's kilos
		assertEquals(new BigDecimal("5.07"), resumen.getDaniosPorRiesgo().getDanioPorRiesgo().get(0).getDanio()); // 3,07 % plus the previous 2 %
	}

	/** Two samples of 2 vines with 4 and 2 bunches lost: 6 lost over 4 sampled vines = 1,50 per vine. */
	@Test
	void definitivaUnicaDaLaMediaDeRacimosPerdidosPorCepa() throws Exception {
		hojaNueva(1);
		new HojaCampoMuestreo4242Controller().crearNuevoMuestreo();
		// cepasPorMuestra is set to 2 before the samples are added and before the calculation,
		// replacing the one vine per sample the other tests use.
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setCepasPorMuestra(2);
		for (int perdidos : new int[] { 4, 2 }) {
			Muestra muestra = new Muestra();
			// The load values are the same in both samples, so only the lost bunches differ.
			muestra.setNumeroRacimosCarga(40);
			muestra.setProduccionDeCarga(new BigDecimal(60));
			muestra.setProduccionFueraDeCarga(new BigDecimal(4));
			RacimosPerdidosRiesgo racimos = new RacimosPerdidosRiesgo();
			racimos.setRacimosPerdidos(new BigDecimal(perdidos));
			muestra.getRacimosPerdidosRiesgo().add(racimos);
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().add(muestra);
		}
		((CalculoDefinitivaUnica) FactoriaCalculos.getInstance().obtenerCalculo(109, 42, 42)).realizarCalculos(false, false, false);
		// BigDecimal equals compares scale, so the mean must come back as 1.50 with two decimals.
		assertEquals(new BigDecimal("1.50"), MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosMediaTotal());
	}

	/** Without sampling (NO), a PRE of 20.000 typed and left reaches the appraisal result, with PRF 15.000: 5.000 kg lost. */
	@Test
	void definitivaUnicaSinMuestreoLlevaLaPreTecleadaAlResultado() throws Exception {
		hojaNueva(1);
		MainApp.tasacionHC.getPeritacion().getMuestroElegido().setConMuestreo("NO");
		ConstantesEntorno.aperturaConsulta = false; // opened to edit, as EntornoController opens a sheet
		FxTest.enFx(() -> {
			FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/vina/definitiva/view/HojaCampoMuestreo4242.fxml"));
			Parent raiz = cargador.load();
			HojaCampoMuestreo4242Controller vista = cargador.getController();
			HojaCampoMuestreoController muestreo = new HojaCampoMuestreoController();
			// The parent controller's combo is set to NO as well, so the view and the model hold
			// the same choice.
			muestreo.ComboBoxConMuestreo.setValue("NO");
			// A new HojaCampoMuestreoController is given to the view as its parent muestreo
			// controller before init runs.
			vista.setHojaCampoMuestreoController(muestreo);
			vista.init(null);
			Stage stage = new Stage();
			stage.setScene(new Scene(raiz));
			// The view is put in a shown window before its fields are focused and typed into.
			stage.show();
			TextField prf = (TextField) raiz.lookup("#textFieldPRF");
			TextField pre = (TextField) raiz.lookup("#textFieldPRE2");
			// The steps follow a perito: focus PRF and type 15000, focus PRE and type 20000, then
			// focus PRF again so that PRE loses focus with its text set. That last focus change is
			// the leaving of PRE.
			prf.requestFocus();
			prf.setText("15000");
			pre.requestFocus();
			pre.setText("20000");
			prf.requestFocus();
			// The window is closed before returning; the result is read from the model afterwards.
			stage.close();
			return null;
		});
		// The PRE lands in the peritación's definitiva result, not in the muestreo summary.
		assertEquals(20000, MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().getPre().intValue());
		assertEquals(5000, MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().getKilosPerdidos().intValue());
	}

	/**
	 * Risks 1 and 11 are tasados; a sample saved with an earlier risk 9 and risk 1. Opening Valores de muestreo gives
	 * the sample one entry per tasado risk, in column order: 1, then 11 at zero.
	 */
	@Test
	void valoresDeMuestreoDejanUnaEntradaPorRiesgoTasado() throws Exception {
		hojaNueva(1);
		// Risk 11 joins risk 1 from hojaNueva(1) before crearNuevoMuestreo, so both are tasado
		// when the dialog opens.
		RiesgoTasar once = new RiesgoTasar();
		once.setCodigo("11");
		once.setDescriptivo("RIESGO 11");
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(once);
		new HojaCampoMuestreo4242Controller().crearNuevoMuestreo();
		Muestra muestra = new Muestra();
		muestra.setNumeroRacimosCarga(20);
		muestra.setProduccionDeCarga(new BigDecimal(30));
		muestra.setProduccionFueraDeCarga(new BigDecimal(2));
		// produccionTotal is set by hand, 30 + 2 = 32, since no calculation runs in this test.
		muestra.setProduccionTotal(new BigDecimal(32));
		// Entries name risks as code-description. Risk 9 is not among the tasado risks, and risk
		// 11 has no entry yet.
		for (String riesgo : new String[] { "9-RIESGO 9", "1-RIESGO 1" }) {
			RacimosPerdidosRiesgo perdidos = new RacimosPerdidosRiesgo();
			perdidos.setRiesgo(riesgo);
			perdidos.setRacimosPerdidos(new BigDecimal(3));
			muestra.getRacimosPerdidosRiesgo().add(perdidos);
		}
		MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().add(muestra);
		// The dialog is loaded and initialised but never shown. Its init gets a fresh
		// HojaCampoMuestreo4242Controller and null.
		FxTest.enFx(() -> {
			FXMLLoader dialogo = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo42-42_ValoresMuestreo.fxml"));
			dialogo.load();
			((HojaCampoDialogMuestreo4242ValoresMuestreoController) dialogo.getController()).init(new HojaCampoMuestreo4242Controller(), null);
			return null;
		});
		// The same muestra object is read back, so the dialog changed the stored sample's list in
		// place.
		List<String> riesgos = muestra.getRacimosPerdidosRiesgo().stream().map(RacimosPerdidosRiesgo::getRiesgo).collect(Collectors.toList());
		// List.equals is order-sensitive, so this checks both that risk 9 is gone and that 1 comes
		// before 11.
		assertEquals(List.of("1-RIESGO 1", "11-RIESGO 11"), riesgos);
	}

	/** Posterior: samples with 0,1 and 0,2 bunches lost to the risk store a risk total of 0,30, not the sum's binary tail. */
	@Test
	void definitivaPosteriorGuardaElTotalDelRiesgoConDosDecimales() throws Exception {
		hojaNueva(1);
		// Inside FxTest.enFx the posterior view is loaded, samples are added, and the table is
		// reloaded; the risk total read back is returned.
		BigDecimal total = FxTest.enFx(() -> {
			FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/vina/definitiva/view/HojaCampoMuestreo4343.fxml"));
			cargador.load();
			HojaCampoMuestreo4343Controller vista = cargador.getController();
			vista.crearNuevoMuestreo();
			// String values make the BigDecimals exactly 0.1 and 0.2, whereas a double sum of the
			// two would be 0.30000000000000004.
			for (String perdidos : new String[] { "0.1", "0.2" }) {
				var muestra = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra();
				muestra.setNumeroRacimos(20);
				var racimos = new es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo();
				racimos.setRiesgo("1-RIESGO 1");
				racimos.setRacimosPerdidos(new BigDecimal(perdidos));
				muestra.getRacimosPerdidosRiesgo().add(racimos);
				MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().add(muestra);
			}
			// The samples are added before loadTablaMuestreo43, and the per-risk total is read
			// from the estrato after it.
			vista.loadTablaMuestreo43();
			return MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getRacimosPerdidosRiesgoTotal().get(0).getRacimosPerdidosTotal();
		});
		// BigDecimal equals compares scale, so 0.3 or 0.300 would fail.
		assertEquals(new BigDecimal("0.30"), total);
	}
}
