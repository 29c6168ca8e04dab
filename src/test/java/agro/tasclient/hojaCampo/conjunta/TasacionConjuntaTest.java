/*
 * Tests the joint tasación (TC) of sheets 903 and 904 under HCPRU3 through the static MainApp
 * state. generar downloads both sheets, opens 903 as MainApp.tasacionHC and sets tipologia 2. It
 * then lets GeneracionTasacionConjunta fill MainApp.tasacionHCConjunta, whose sheet number becomes
 * numeroTC. The tests fill the open sheet's result and risk data and call distribuirCalculos to
 * spread them over the included sheets. The first test also saves, reopens and closes the TC
 * through CierreTasacionConjunta. Generation has to come first, because distribution and closing
 * read the TC that it leaves in MainApp.
 */
package agro.tasclient.hojaCampo.conjunta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.HojaCampoPrueba;
import agro.tasclient.hojaCampo.conjunta.controller.CierreTasacionConjunta;
import agro.tasclient.hojaCampo.conjunta.controller.HojaCampoConjuntaController;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaJAXBService;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.service.TasacionHCService;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.TasadasConjuntamente;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tasación conjunta de dos hojas: se genera, se graba, se reabre, se reparte su resultado y
 * se cierra en las hojas.
 */
class TasacionConjuntaTest {

	private static final String REF = "HCPRU3";
	private final TasacionConjuntaService servicio = new TasacionConjuntaService();
	/**
	 * JUnit makes a new instance for each test, so this field starts null and stays null unless a
	 * TC number was read. Cleanup then skips the TC deletes.
	 */
	private Integer numeroTC;

	@AfterEach
	void borrar() {
		if (numeroTC != null) {
			servicio.deleteTasacionConjuntaDetalle(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, numeroTC);
			servicio.deleteTasacionConjuntaXML(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, numeroTC);
			servicio.deleteTasacionConjuntaIncluidas(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, numeroTC);
		}
		// Sheet rows are removed after the TC rows that list them.
		HojaCampoPrueba.borrar(REF, 903, 904);
		// generar leaves the static tipologia at 2, so it is put back to 1 for later tests.
		MainApp.tipologia = 1;
	}

	/**
	 * Builds the predocumento identifier that GeneracionTasacionConjunta takes for each sheet.
	 */
	private Identificador hoja(int hojaCampo) {
		Identificador id = new Identificador();
		id.setPlan(HojaCampoPrueba.PLAN);
		id.setReferencia(REF);
		id.setHojaCampo(hojaCampo);
		return id;
	}

	/** La TC de las hojas 903 y 904 (2,5 ha cada una), como la genera Entornos. */
	private void generar() throws Exception {
		HojaCampoPrueba.descargada(REF, 903, 1);
		HojaCampoPrueba.descargada(REF, 904, 2);
		// Opening 903 last makes it the current sheet. Although 904 comes first in the list passed
		// below, a later test shows 903 first among the included sheets.
		HojaCampoPrueba.abrir(REF, 903);
		MainApp.tipologia = 2;
		new GeneracionTasacionConjunta(List.of(hoja(904), hoja(903)), null);
		// The TC's own sheet number is read here and used as the key for reloading and deleting
		// it.
		numeroTC = MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo();
	}

	/** Definición (inmediata) y el reparto por superficie escogido en Firma. */
	private void inmediataRepartidaPorSuperficie() {
		// inmediata sets server work type 1 and the model from the first field of calculoModelo's
		// answer, before the "-".
		HojaCampoPrueba.inmediata(MainApp.tasacionHC);
		MainApp.tasacionHCConjunta.setTasadasConjuntamente(new TasadasConjuntamente());
		MainApp.tasacionHCConjunta.getTasadasConjuntamente().setConceptoReparto(337);
	}

	@Test
	void tcDeDosHojasSeGrabaSeReabreYSeCierraRepartidaEnSusHojas() throws Exception {
		generar();
		assertEquals(2, MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size());
		// compareTo ignores scale, so 5 equals 5.00. The value is the sum of the two sheets' 2.5
		// ha.
		assertEquals(0, new BigDecimal("5.00").compareTo(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()));

		inmediataRepartidaPorSuperficie();
		// La capacidad que deja el muestreo.
		MainApp.tasacionHC.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
		MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().setResultadoPeritacionInmediataGenerica(new ResultadoPeritacionInmediataGenerica());
		// With two sheets of equal surface, this 8000 is expected to come back as 4000 on each
		// sheet after closing.
		MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().setCapacidadProductiva(new BigDecimal(8000));
		// Los datos del riesgo que se rellenan en Firma: 5 ha afectadas y 100 de importe.
		DatosTasacionRiesgosInmediataGenerica datosRiesgo = new DatosTasacionRiesgosInmediataGenerica();
		// Spread evenly over the two sheets, 5 ha and 100 become 2.5 ha and 50 on each, which the
		// asserts after closing check.
		datosRiesgo.setSuperficieAfectada(new BigDecimal(5));
		datosRiesgo.setImporteCD(new BigDecimal(100));
		datosRiesgo.setLimiteMaxPerdidas(new BigDecimal(0));
		datosRiesgo.setCodCompensacionDecuccion("");
		datosRiesgo.setEstadoTasacion("01");
		// Only the first risk of the open sheet gets data, and the asserts read the first risk of
		// each closed sheet.
		RiesgoTasar riesgo = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0);
		riesgo.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
		riesgo.getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataGenerica(datosRiesgo);

		// Saving returns 1, and both sheets then read state 9 from the database.
		assertEquals(1, servicio.grabarTasacionConjunta(MainApp.tasacionHCConjunta, true));
		assertEquals(9, HojaCampoPrueba.estado(REF, 903));
		assertEquals(9, HojaCampoPrueba.estado(REF, 904));
		// Reloaded from the database by plan, reference, NIF and numeroTC, so the checks cover
		// what was stored, not what is in memory. Model 110 is the one inmediata set.
		TasacionConjuntaJAXBService.INSTANCE.cargarTasacionConjunta(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, numeroTC);
		TasacionHCConjunta reabierta = TasacionConjuntaJAXBService.INSTANCE.getTasacionConjunta();
		assertEquals(110, reabierta.getCabecera().getModelo());
		assertEquals(337, reabierta.getTasadasConjuntamente().getConceptoReparto());
		assertEquals(2, reabierta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size());

		// Lo que hace Cerrar TC (HojaCampoConjuntaController.cerrarTasacionConjunta) sin sus mensajes.
		new HojaCampoConjuntaController().distribuirCalculos();
		// The three steps run in this order, and each must report success before the next can be
		// trusted.
		CierreTasacionConjunta cierre = new CierreTasacionConjunta();
		assertTrue(cierre.duplicarTC());
		// cerrarConjunta signals failure with "Excepcion". Any other text may name the sheet
		// numbers that the state check below looks for.
		String errores = cierre.cerrarConjunta();
		assertTrue(!"Excepcion".equals(errores));
		assertTrue(cierre.eliminarTasacionConjunta());

		// After eliminarTasacionConjunta, no TC XML remains for this number.
		assertNull(servicio.consultarTasacionesConjuntasXML(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, numeroTC));
		for (int hojaCampo : new int[] {903, 904}) {
			TasacionHC cerrada = HojaCampoPrueba.abrir(REF, hojaCampo);
			// Each closed sheet lists both sheets tasadas conjuntamente, in the order 903, 904.
			assertEquals(List.of(903, 904), cerrada.getTasadasConjuntamente().getHojaCampoTasadaConjunta());
			assertEquals(0, new BigDecimal(4000).compareTo(
					cerrada.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().getCapacidadProductiva()));
			DatosTasacionRiesgosInmediataGenerica repartido = cerrada.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0)
					.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica();
			assertEquals(0, new BigDecimal("2.5").compareTo(repartido.getSuperficieAfectada()));
			assertEquals(0, new BigDecimal(50).compareTo(repartido.getImporteCD()));
			// A sheet named in the closing text is expected in state 2, and any other sheet in
			// state 0.
			assertEquals(errores.contains(String.valueOf(hojaCampo)) ? 2 : 0, HojaCampoPrueba.estado(REF, hojaCampo));
		}
	}

	/** La capacidad que el perito teclea en el muestreo 31 (modelo 110) es la que Distribuir reparte entre las hojas. */
	@Test
	void laCapacidadDelMuestreo31SeReparteEntreLasHojasDeLaTC() throws Exception {
		generar();
		inmediataRepartidaPorSuperficie();
		// The result, risk and sample structures are built on MainApp.tasacionHC before the
		// muestreo 31 screen loads and the test types into it.
		TasacionHCService.INSTANCE.construirResultadoPeritacionTasacion();
		TasacionHCService.INSTANCE.construirDatosTasacionRiesgos();
		TasacionHCService.INSTANCE.construirMuestreo();
		FxTest.enFx(() -> {
			Parent raiz = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/generico/view/HojaCampoMuestreo31.fxml")).load();
			TextField capacidad = (TextField) raiz.lookup("#capacidadProductiva_31");
			capacidad.setText("800");
			// Moving the caret to the end makes the typed key land after "800". Since each sheet
			// is expected to get 4000, half of 8000, the field has to end up holding 8000.
			capacidad.end();
			// A synthetic KEY_TYPED event reaches the field's key handlers the way a real
			// keystroke would.
			Event.fireEvent(capacidad, new KeyEvent(KeyEvent.KEY_TYPED, "0", "", KeyCode.UNDEFINED, false, false, false, false));
			return null;
		});

		// Distribution reads the capacity from the open sheet, so it must run after the screen has
		// handled the key.
		new HojaCampoConjuntaController().distribuirCalculos();
		for (TasacionIncluidasHC incluida : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
			assertEquals(0, new BigDecimal(4000).compareTo(incluida.getCapacidadProductiva()), "hoja " + incluida.getHojaCampo());
		}
	}

	/** Una hoja sin unidades reales en su peritación también entra en la TC, y suma 0 unidades. */
	@Test
	void unaHojaSinUnidadesRealesEntraEnLaTC() throws Exception {
		HojaCampoPrueba.descargada(REF, 903, 1);
		// Sheet 904 is saved with no real units in its predocumento.
		HojaCampoPrueba.descargada(REF, 904, 2, sinUnidades -> sinUnidades.getPeritacion().getDatosVariablesPeritacion().setNumUnidReales(null));
		HojaCampoPrueba.abrir(REF, 903);
		MainApp.tipologia = 2;

		new GeneracionTasacionConjunta(List.of(hoja(904), hoja(903)), null);
		// The guard leaves numeroTC null if generation produced no identifier, so cleanup still
		// runs.
		numeroTC = MainApp.tasacionHCConjunta.getIdentificador() == null ? null : MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo();

		assertEquals(2, MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size());
		// Sheet 904 adds 0 units, so the total of 100 comes from sheet 903 alone.
		assertEquals(100L, MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor());
	}

	/** Una fecha de ocurrencia nueva de otra hoja entra en el riesgo de la TC, no en el de la hoja principal. */
	@Test
	void laFechaNuevaDeOtraHojaNoEntraEnElRiesgoDeLaPrincipal() throws Exception {
		HojaCampoPrueba.descargada(REF, 903, 1);
		FechaOcurrencia fecha = new FechaOcurrencia();
		// A new date, 2024-06-10, is added only to the first risk of sheet 904.
		fecha.setFecha(new SimpleDateFormat("yyyy-MM-dd").parse("2024-06-10"));
		HojaCampoPrueba.descargada(REF, 904, 2, otraFecha -> otraFecha.getPeritacion().getRiesgosTasar().getRiesgoTasar().get(0).getFechasOcurrencia().getFechaOcurrencia().add(fecha));
		HojaCampoPrueba.abrir(REF, 903);
		MainApp.tipologia = 2;

		new GeneracionTasacionConjunta(List.of(hoja(904), hoja(903)), null);
		numeroTC = MainApp.tasacionHCConjunta.getIdentificador() == null ? null : MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo();

		// The TC risk holds 903's single date plus the new date from 904, 2 in all.
		assertEquals(2, MainApp.tasacionHCConjunta.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0).getFechasOcurrencia().getFechaOcurrencia().size());
		TasacionIncluidasHC principal = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(0);
		assertEquals(903, principal.getHojaCampo());
		// The principal sheet keeps only its own date, 1.
		assertEquals(1, principal.getRiesgosPeritacion().getRiesgoTasar().get(0).getFechasOcurrencia().getFechaOcurrencia().size());
	}

	/** La superficie afectada de la TC se reparte entre las hojas por su factor, como el importe. */
	@Test
	void laSuperficieAfectadaSeReparteEntreLasHojas() throws Exception {
		generar();
		inmediataRepartidaPorSuperficie();
		DatosTasacionRiesgosInmediataGenerica datosRiesgo = new DatosTasacionRiesgosInmediataGenerica();
		// The affected surface of 2 is spread by factor over two equal sheets, so each sheet is
		// expected to get 1.
		datosRiesgo.setSuperficieAfectada(new BigDecimal(2));
		datosRiesgo.setImporteCD(new BigDecimal(100));
		RiesgoTasar riesgo = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0);
		riesgo.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
		riesgo.getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataGenerica(datosRiesgo);

		new HojaCampoConjuntaController().distribuirCalculos();
		for (TasacionIncluidasHC incluida : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
			assertEquals(0, BigDecimal.ONE.compareTo(incluida.getRiesgosPeritacion().getRiesgoTasar().get(0)
					.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getSuperficieAfectada()), "hoja " + incluida.getHojaCampo());
		}
	}
}
