/*
 * Tests the encargos JAXB service and the detail-row converter, mostly on the packaged
 * predocumento.xml. One test stands up a local HttpServer on the API client's own host and port
 * that answers 400 with no body. The others unmarshal the predocumento, or a TasacionHC read
 * through HojaCampoJAXBService, change one part of it and check what TasacionDetalleConverter
 * copies into TasacionDetalle.
 */
package agro.tasclient.encargos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.clientestablet.Configuration;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.encargos.service.converter.TasacionDetalleConverter;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;

import com.sun.net.httpserver.HttpServer;

import es.agroseguro.tablet2020.model.predocumento.Predocumento;
import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.net.InetSocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;

import org.junit.jupiter.api.Test;

/**
 * Actualizar encargos: the server's answers that are not a list of encargos, and the detail row
 * kept for each downloaded or saved hoja de campo.
 */
class EncargosJAXBServiceTest {

	/**
	 * Used by the predocumento helper and by the hoja de campo test, which reads the file through
	 * HojaCampoJAXBService.
	 */
	private static final String PREDOCUMENTO = "/agro/tasclient/hojaCampo/predocumento.xml";

	@Test
	void un400SinCuerpoSeDevuelveComoError() throws Exception {
		URI url = URI.create(Configuration.getDefaultApiClient().getBasePath());
		// Binds to the host and port the API client already targets, so getEncargosPendientes
		// reaches this server unchanged; that port must be free when the test runs.
		HttpServer servidor = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		servidor.createContext("/", ex -> {
			// A length of -1 sends headers only, with no response body, which is the case under
			// test.
			ex.sendResponseHeaders(400, -1);
			ex.close();
		});
		servidor.start();
		try {
			assertEquals("Error 400 bad request", EncargosJAXBService.INSTANCE.getEncargosPendientes());
		} finally {
			// stop(0) frees the port at once, even when the assertion failed.
			servidor.stop(0);
		}
	}

	@Test
	void fechaRecepcionSiniestroDeLosDatosExcel() throws Exception {
		Predocumento predocumento = predocumento();
		// With empty Excel data the date comes out as 1970-01-01. Once a reception date is set and
		// the policy's entry-into-force date is cleared, the Excel value is used, turned from
		// 2024-05-03 into 03/05/2024.
		predocumento.setDatosAdicionalesExcel(new DatosAdicionalesExcel());
		assertEquals("1970-01-01", new TasacionDetalleConverter().predocumentoATasacionDetalle(predocumento).getFec_recepcion_sini());
		predocumento.getDatosAdicionalesExcel().setFechaRecepcionSini("2024-05-03");
		predocumento.getCabecera().getReferContratacion().setFechaEntradaVigorP(null);
		assertEquals("03/05/2024", new TasacionDetalleConverter().predocumentoATasacionDetalle(predocumento).getFec_recepcion_sini());
	}

	@Test
	void aseguradoSinTelefonoFijo() throws Exception {
		Predocumento predocumento = predocumento();
		// Only the landline is cleared, and the NIF must still come through, so a null phone must
		// not stop the conversion.
		predocumento.getCabecera().getAsegurado().getDatosContacto().setTelefonoFijo(null);
		assertEquals("12345678Z", new TasacionDetalleConverter().predocumentoATasacionDetalle(predocumento).getNif_asegurado());
	}

	@Test
	void tasacionConjuntaAnteriorMasRecienteAunqueLaPrimeraNoTenga() throws Exception {
		Predocumento predocumento = predocumento();
		TasacionAnterior reciente = new TasacionAnterior();
		// The newer entry is added first and carries no joint appraisal numbers. The older one has
		// series 3 and number 120, so the expected "3-120" requires skipping the first entry.
		reciente.setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse("2024-06-01"));
		TasacionAnterior conjunta = new TasacionAnterior();
		conjunta.setFechaTasacion(new SimpleDateFormat("yyyy-MM-dd").parse("2023-06-10"));
		conjunta.setSerieTasacionConjuntaANT(3);
		conjunta.setNumeroTasacionConjuntaANT(120);
		predocumento.getTasacionesanteriores().getTasacionAnterior().addAll(List.of(reciente, conjunta));
		assertEquals("3-120", new TasacionDetalleConverter().predocumentoATasacionDetalle(predocumento).getUltimaTasacionConjunta());
	}

	@Test
	void hojaSinDatosVariablesGuardaLosDemasCampos() throws Exception {
		// Loads the predocumento into the service's state, which getTasacionHC returns on the next
		// line; the two calls must stay in this order.
		HojaCampoJAXBService.INSTANCE.getTasacionDesdeTasacionXML(getClass().getResourceAsStream(PREDOCUMENTO));
		TasacionHC hoja = HojaCampoJAXBService.INSTANCE.getTasacionHC();
		// Clears the variable data of the first insured capital only; the identifying fields
		// checked below must still be filled.
		hoja.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).setDatosVariables(null);
		TasacionDetalle detalle = new TasacionDetalleConverter().tasacionHCATasacionDetalle(hoja);
		assertEquals("12345678Z", detalle.getNif_asegurado());
		assertEquals("A100001", detalle.getReferencia_poliza());
		assertEquals(Integer.valueOf(2024), detalle.getPlan());
		assertEquals("Ana Garcia Perez", detalle.getNombre_asegurado());
	}

	private Predocumento predocumento() throws Exception {
		// JAXBIntrospector.getValue returns the bound object whether unmarshal gave it directly or
		// wrapped in a JAXBElement.
		return (Predocumento) JAXBIntrospector.getValue(JAXBContext.newInstance("es.agroseguro.tablet2020.model.predocumento")
				.createUnmarshaller().unmarshal(getClass().getResourceAsStream(PREDOCUMENTO)));
	}
}
