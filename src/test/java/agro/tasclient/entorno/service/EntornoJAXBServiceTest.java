/*
 * Round-trips a RequestEnvio. EntornoJAXBService.INSTANCE marshals it to XML bytes. A separate
 * JAXBContext on the requestenvio package unmarshals those bytes, and the test checks the user,
 * the document type, and the file name and field sheet of the first Documento.
 */
package agro.tasclient.entorno.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import es.agroseguro.tablet2020.comunicacion.requestenvio.Documento;
import es.agroseguro.tablet2020.comunicacion.requestenvio.RequestEnvio;

import java.io.ByteArrayInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.jupiter.api.Test;

/** Envío: el RequestEnvio que va en el zip describe cada documento enviado. */
class EntornoJAXBServiceTest {

	@Test
	void requestEnvioSeLeeComoSeEscribio() throws Exception {
		RequestEnvio request = new RequestEnvio();
		request.setUsuario("perito1");
		request.setTipoDocumento("TASACION");
		Documento documento = new Documento();
		documento.setPlan(2024);
		documento.setReferencia("A123456");
		documento.setHojaCampo(1234001);
		documento.setFichero("2024_A123456_1234001.xml");
		request.getDocumento().add(documento);

		byte[] xml = EntornoJAXBService.INSTANCE.RequestEnvioToXML(request);
		// Unmarshalling returns a JAXBElement wrapper, so getValue is needed to reach the
		// RequestEnvio inside it.
		RequestEnvio leido = (RequestEnvio) ((JAXBElement<?>) JAXBContext.newInstance("es.agroseguro.tablet2020.comunicacion.requestenvio")
				.createUnmarshaller().unmarshal(new ByteArrayInputStream(xml))).getValue();

		assertEquals("perito1", leido.getUsuario());
		assertEquals("TASACION", leido.getTipoDocumento());
		assertEquals("2024_A123456_1234001.xml", leido.getDocumento().get(0).getFichero());
		assertEquals(1234001, leido.getDocumento().get(0).getHojaCampo());
	}
}
