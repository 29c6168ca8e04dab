/*
 * Runs InspeccionSTCService against the database using the IstcPrueba fixtures under REF and
 * NUMERO. After each test the inspection, its included parcel for sheet 901 and the sheet itself
 * are deleted, so each test starts without them. Two helpers read the inspection's state as the
 * Entorno list shows it and the sheet numbers the service returns as included. The tests cover
 * saving twice, state codes from errors and signature, removing a parcel, and which validation
 * codes each step raises.
 */
package agro.tasclient.inspeccionSTC.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.inspeccionSTC.IstcPrueba;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Grabar, abrir, quitar parcelas y validar una ISTC sobre la base de datos. */
class InspeccionSTCServiceTest {

	private static final String REF = "ISTCS1";
	private static final int NUMERO = 990001;
	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own service.
	 */
	private final InspeccionSTCService servicio = new InspeccionSTCService();

	@AfterEach
	void borrar() {
		InspeccionSTCMapper mapper = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);
		mapper.eliminarInspeccionSTC(IstcPrueba.PLAN, NUMERO);
		mapper.eliminarParcelaIncluida(IstcPrueba.PLAN, NUMERO, IstcPrueba.PLAN, REF, IstcPrueba.NIF, 901);
		IstcPrueba.borrarHoja(REF, 901);
	}

	private String estadoEnEntornos() {
		// get() fails the test when the inspection is not in the Entorno list, for example when
		// saving did not store it.
		return new EntornoService().cargarDatosEntornoISTC().stream().filter(e -> String.valueOf(NUMERO).equals(e.getINSPECCION()))
				.findFirst().get().getESTADO_ISTC();
	}

	private List<String> incluidas() {
		return servicio.getInspeccionesSTCIncluidas(IstcPrueba.PLAN, NUMERO, IstcPrueba.PLAN, REF, IstcPrueba.NIF);
	}

	@Test
	void grabarGuardaLaIstcSusHojasYMarcaLasTasaciones() throws Exception {
		IstcPrueba.hoja(REF, 901, 1);
		IstcPrueba.istc(NUMERO, REF, 901).getFirma().setLugar("Sevilla");
		// Saving the same inspection twice must return 1 each time.
		assertEquals(1, servicio.grabarInspeccionSTC());
		assertEquals(1, servicio.grabarInspeccionSTC());

		InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(IstcPrueba.PLAN, NUMERO);
		assertEquals("Sevilla", InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC().getFirma().getLugar());
		assertEquals(List.of("901"), incluidas());
		// After saving, sheet 901's tasación state is 10 and the inspection is listed with state
		// "6".
		assertEquals(10, new EntornoService().obtenerEstadoTasacion(IstcPrueba.PLAN, REF, IstcPrueba.NIF, 901));
		assertEquals("6", estadoEnEntornos());
	}

	@Test
	void elEstadoGrabadoDependeDeErroresYFirma() {
		// An inspection with no sheets and no insured signature is stored with state "4"; adding
		// an error code makes the next save store "2".
		IstcPrueba.istc(NUMERO, REF).getFirma().setFirmaAsegurado(null);
		servicio.grabarInspeccionSTC();
		assertEquals("4", estadoEnEntornos());
		// Messages begin with a five-digit code, which the validation tests cut with substring(0,
		// 5).
		MainApp.oListErrores.add("00301: error");
		servicio.grabarInspeccionSTC();
		assertEquals("2", estadoEnEntornos());
	}

	@Test
	void quitarUnaParcelaLaBorraYDevuelveSuTasacionAEstado1() throws Exception {
		IstcPrueba.hoja(REF, 901, 1);
		InspeccionSTC istc = IstcPrueba.istc(NUMERO, REF, 901);
		servicio.grabarInspeccionSTC();
		// A copy is passed because the call also empties the ISTC's own parcel list, as the last
		// assert checks.
		servicio.eliminarParcelasIncluidas(new ArrayList<>(istc.getListParcelas()));
		assertTrue(incluidas().isEmpty());
		// Removing the parcel brings the sheet's tasación state back from 10 to 1.
		assertEquals(1, new EntornoService().obtenerEstadoTasacion(IstcPrueba.PLAN, REF, IstcPrueba.NIF, 901));
		assertTrue(istc.getListParcelas().isEmpty() && istc.getListHojasIncluidas().isEmpty());
	}

	@Test
	void validarAplicaLasReglasDeLaIstc() {
		// The setup gives the parcel tasación state "3", the first perito a 150 % dedication on
		// the signature date, and adds a second perito with no data.
		InspeccionSTC istc = IstcPrueba.istc(NUMERO, REF, 901);
		istc.getListParcelas().get(0).setEstadoTasacion("3");
		Dedicacion dedicacion = new Dedicacion();
		dedicacion.setFechaImputacion(istc.getFirma().getFechaFirma());
		dedicacion.setPorcentajeDedicacion(new BigDecimal(150));
		istc.getListPeritos().get(0).getListDedicaciones().add(dedicacion);
		istc.getListPeritos().add(new Perito());

		// With step 0 the expected codes include those that steps 1 and 2 raise separately in the
		// next test.
		servicio.iniciarValidaciones(0);

		List<String> codigos = MainApp.oListErrores.stream().map(e -> e.substring(0, 5)).collect(Collectors.toList());
		assertTrue(codigos.containsAll(List.of("00301", "00303", "00304", "00305")), codigos::toString);
		assertFalse(codigos.contains("00300") || codigos.contains("00302"), codigos::toString);
	}

	@Test
	void cadaPasoValidaLasReglasDeSusDatos() {
		IstcPrueba.istc(NUMERO, REF, 901).getListParcelas().get(0).setEstadoTasacion("3");
		servicio.iniciarValidaciones(1);
		assertEquals(List.of("00304"), codigosOrdenados());
		// The error list accumulates, so it is cleared before running the next step alone.
		MainApp.oListErrores.clear();
		servicio.iniciarValidaciones(2);
		assertEquals(List.of("00301", "00305"), codigosOrdenados());
	}

	private List<String> codigosOrdenados() {
		// Sorting makes the comparison independent of the order in which the rules add their
		// errors.
		return MainApp.oListErrores.stream().map(e -> e.substring(0, 5)).sorted().collect(Collectors.toList());
	}
}
