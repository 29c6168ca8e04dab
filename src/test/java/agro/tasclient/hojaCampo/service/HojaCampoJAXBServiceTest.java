/*
 * Checks how HojaCampoJAXBService reads stored hojas. A row stored through HojaCampoMapper under
 * plan 9999 and referencia TEST01 is loaded with cargarTasacion, and the outcome is read back from
 * the singleton's getTasacionHC. One test stores a Predocumento and expects it mapped field by
 * field into a TasacionHC. Another stores a TasacionHC and expects it back unchanged. A third
 * feeds ISO-8859-1 bytes straight to getTasacionDesdeTasacionXML.
 */
package agro.tasclient.hojaCampo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;

import es.agroseguro.tablet2020.model.predocumento.Asegurado;
import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.predocumento.ParcelaContratacion;
import es.agroseguro.tablet2020.model.predocumento.Peritacion;
import es.agroseguro.tablet2020.model.predocumento.Predocumento;
import es.agroseguro.tablet2020.model.predocumento.RiesgoTasar;
import es.agroseguro.tablet2020.model.predocumento.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Abrir hoja de campo: la fila guardada se lee como TasacionHC, tenga el Predocumento de la
 * descarga del encargo o una TasacionHC ya grabada. Las filas se escriben en una transacción que se
 * deshace al terminar.
 */
class HojaCampoJAXBServiceTest {

	@AfterEach
	void deshacer() {
		TransactionManager.INSTANCE.rollback();
	}

	private void guardarFila(int hojaCampo, byte[] xml) {
		// begin is called right before the insert so that the @AfterEach rollback drops the row;
		// hoja numbers 1 and 2 keep the two tests' rows apart.
		TransactionManager.INSTANCE.begin();
		DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class).crearTasacionesXML(9999, "TEST01", "00000000T", hojaCampo, xml);
	}

	@Test
	void filaConPredocumentoSeConvierteEnTasacionHC() throws Exception {
		Predocumento predocumento = new Predocumento();
		predocumento.setParcelaContratacion(new ParcelaContratacion());
		// Hoja 7 is set only on the contratación parcela, yet the assertions expect it on
		// parcelaReal too.
		predocumento.getParcelaContratacion().setHoja(7);
		predocumento.setPeritacion(new Peritacion());
		predocumento.getPeritacion().setRiesgosTasar(new RiesgosTasar());
		// Riesgo "05" goes in riesgosTasar and must come out under riesgosPeritacion.
		RiesgoTasar riesgo = new RiesgoTasar();
		riesgo.setCodigo("05");
		predocumento.getPeritacion().getRiesgosTasar().getRiesgoTasar().add(riesgo);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// The Predocumento is wrapped by its ObjectFactory into the root JAXBElement before
		// marshalling.
		JAXBContext.newInstance("es.agroseguro.tablet2020.model.predocumento").createMarshaller()
				.marshal(new es.agroseguro.tablet2020.model.predocumento.ObjectFactory().createPredocumento(predocumento), xml);
		guardarFila(1, xml.toByteArray());

		Identificador id = new Identificador();
		id.setPlan(9999);
		id.setReferencia("TEST01");
		id.setHojaCampo(1);
		// Plan, referencia and hoja match the row written by guardarFila, which is how the loader
		// finds it.
		HojaCampoJAXBService.INSTANCE.cargarTasacion(id, "1");

		TasacionHC tasacion = HojaCampoJAXBService.INSTANCE.getTasacionHC();
		assertEquals(7, tasacion.getParcelaReal().getHoja());
		assertEquals(7, tasacion.getParcelaContratacion().getHoja());
		assertEquals("05", tasacion.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0).getCodigo());
		assertNotNull(tasacion.getFirma());
		// Sin tipo de visita aún (Definición deja escoger), primera visita y muestreo vacío.
		assertEquals(0, tasacion.getIdentificador().getTipoTrabajoServidor());
		assertEquals(1, tasacion.getCabecera().getNumeroVisita());
		assertNotNull(tasacion.getMuestreo());
	}

	@Test
	void filaConTasacionHCSeLeeTalCual() throws Exception {
		TasacionHC guardada = new TasacionHC();
		guardada.setCabecera(new Cabecera());
		guardada.getCabecera().setLinea(314);
		// The row is written with TasacionHCToXML, so this checks that its output and
		// cargarTasacion's reader agree; línea 314 is the value used to recognise it.
		guardarFila(2, HojaCampoJAXBService.INSTANCE.TasacionHCToXML(guardada,
				JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc")));

		es.agroseguro.tablet2020.model.tasacionhc.Identificador id = new es.agroseguro.tablet2020.model.tasacionhc.Identificador();
		id.setPlan(9999);
		id.setReferencia("TEST01");
		id.setHojaCampo(2);
		HojaCampoJAXBService.INSTANCE.cargarTasacion(id, "3");

		assertEquals(314, HojaCampoJAXBService.INSTANCE.getTasacionHC().getCabecera().getLinea());
	}

	@Test
	void hojaEnIso88591ConservaLosAcentos() throws Exception {
		TasacionHC guardada = new TasacionHC();
		guardada.setCabecera(new Cabecera());
		guardada.getCabecera().setAsegurado(new Asegurado());
		guardada.getCabecera().getAsegurado().setNombreAsegurado("José Peña Muñoz");
		Marshaller marshaller = JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc").createMarshaller();
		// ISO-8859-1 writes each accented letter as a single byte that UTF-8 decoding would
		// reject, so the name survives only if the reader honours the declared encoding.
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		marshaller.marshal(new es.agroseguro.tablet2020.model.tasacionhc.ObjectFactory().createTasacionHC(guardada), xml);

		// No row is written here: the bytes go straight to the parser, bypassing guardarFila and
		// the database.
		HojaCampoJAXBService.INSTANCE.getTasacionDesdeTasacionXML(new ByteArrayInputStream(xml.toByteArray()));

		assertEquals("José Peña Muñoz", HojaCampoJAXBService.INSTANCE.getTasacionHC().getCabecera().getAsegurado().getNombreAsegurado());
	}
}
