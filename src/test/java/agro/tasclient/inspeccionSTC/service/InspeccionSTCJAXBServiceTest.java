/*
 * Round trip through InspeccionSTCJAXBService. InspeccionSTCToXML produces bytes,
 * getInspeccionSTCDesdeTasacionXML parses them, and getInspeccionSTC returns the parsed object,
 * which the service keeps between calls. The second test reads a good inspection first and then
 * loads a stored row whose XML cannot be parsed. It expects getInspeccionSTC to give null rather
 * than the earlier inspection; its database row lives in a transaction that is rolled back.
 */
package agro.tasclient.inspeccionSTC.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.Firma;
import es.agroseguro.tablet2020.model.inspeccionstc.Identificador;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Grabar y abrir ISTC: el XML que se guarda se vuelve a leer igual. */
class InspeccionSTCJAXBServiceTest {

	@Test
	void elXmlGuardadoSeLeeIgual() throws Exception {
		InspeccionSTC istc = new InspeccionSTC();
		istc.setIdentificador(new Identificador());
		istc.getIdentificador().setAnio(2024);
		istc.getIdentificador().setInspeccion(12);
		Perito perito = new Perito();
		perito.setCodigo(345);
		Dedicacion dedicacion = new Dedicacion();
		// A fixed millisecond instant makes Date equality check that the exact time survives the
		// XML. BigDecimal equality also compares scale, so "50.5" must come back as 50.5, not
		// 50.50.
		dedicacion.setFechaImputacion(new Date(1700000000000L));
		dedicacion.setPorcentajeDedicacion(new BigDecimal("50.5"));
		perito.getListDedicaciones().add(dedicacion);
		istc.getListPeritos().add(perito);
		Parcela parcela = new Parcela();
		parcela.setHojaCampo(1234001);
		istc.getListParcelas().add(parcela);
		istc.getListHojasIncluidas().add(1234001);
		istc.setFirma(new Firma());
		istc.getFirma().setFirmado("S");

		// The read stores its result in the service instead of returning it, so it is fetched with
		// getInspeccionSTC afterwards.
		InspeccionSTCJAXBService.INSTANCE.getInspeccionSTCDesdeTasacionXML(
				new ByteArrayInputStream(InspeccionSTCJAXBService.INSTANCE.InspeccionSTCToXML(istc)));
		InspeccionSTC leida = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();

		assertEquals(12, leida.getIdentificador().getInspeccion());
		assertEquals(new Date(1700000000000L), leida.getListPeritos().get(0).getListDedicaciones().get(0).getFechaImputacion());
		assertEquals(new BigDecimal("50.5"), leida.getListPeritos().get(0).getListDedicaciones().get(0).getPorcentajeDedicacion());
		assertEquals(1234001, leida.getListParcelas().get(0).getHojaCampo());
		assertEquals(1234001, leida.getListHojasIncluidas().get(0));
		assertEquals("S", leida.getFirma().getFirmado());
	}

	@Test
	void unaIstcGuardadaQueNoSeLeeNoDevuelveLaAnterior() throws Exception {
		InspeccionSTC anterior = new InspeccionSTC();
		anterior.setIdentificador(new Identificador());
		anterior.getIdentificador().setInspeccion(11);
		// Loads inspection 11 first so a stale value would be visible if the later failed load
		// left it in place.
		InspeccionSTCJAXBService.INSTANCE.getInspeccionSTCDesdeTasacionXML(
				new ByteArrayInputStream(InspeccionSTCJAXBService.INSTANCE.InspeccionSTCToXML(anterior)));
		TransactionManager.INSTANCE.begin();
		try {
			// The stored XML is only the start of an opening tag, so parsing fails. Plan 2099 and
			// number 990004 are the keys loaded just below.
			DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class).crearInspeccionesSTCXML(2099, 990004, 1, 2099, 300, "ISTCX1",
					"P", null, "00000000T", null, null, "<InspeccionSTC".getBytes(StandardCharsets.UTF_8));

			InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(2099, 990004);

			// Abrir o borrar esa ISTC no debe trabajar sobre la inspección leída antes
			assertNull(InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC());
		} finally {
			// The rollback removes the inserted row whatever the assert gives.
			TransactionManager.INSTANCE.rollback();
		}
	}
}
