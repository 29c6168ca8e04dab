/*
 * Runs the program's own services end to end against a local REST server built from the JSON in
 * stubs/restserver, on the port of the default API client's base path. A one-time setup makes sure
 * a principal perito with code 12345 exists, creating it only when none is there and removing it
 * at the end only if this class created it. Each test signs in first and then follows one flow: an
 * encargo accepted, downloaded, sent and rated; a rejection after a refused token; a spreadsheet
 * copied to the documents folder; and product and general condicionado downloads.
 */
package agro.tasclient.clientestablet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.AceptarRechazarApi;
import agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo;
import agro.tasclient.clientestablet.descargaCondicionados.Condicionado;
import agro.tasclient.clientestablet.parcelasActualizar.Parcela;
import agro.tasclient.clientestablet.parcelasActualizar.Parcelas;
import agro.tasclient.condicionado.descarga.RecibeCondicionadoService;
import agro.tasclient.condicionado.service.CondicionadoService;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.encargos.service.EncargosJAXBService;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.root.service.IdentificacionService;

import es.agroseguro.tablet2020.comunicacion.responseenvio.ResponseEnvio;
import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.ResponseDescargaCondicionados;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;
import es.agroseguro.tablet2020.model.tasacionhc.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.ObjectFactory;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import restserver.ServidorRest;

/**
 * The REST calls (sign-in, encargos, aceptar, descarga, envío, estado de las hojas, condicionados)
 * through the program's services and client classes, against the stand-in server of stubs/ on the
 * URL of config.properties.
 */
class ServiciosRestTest {

	private static ServidorRest servidor;
	private static boolean peritoCreado;

	@BeforeAll
	static void arrancar() throws Exception {
		String url = Configuration.getDefaultApiClient().getBasePath();
		servidor = new ServidorRest(Files.readString(Paths.get("stubs/restserver/datos.json")));
		// The port is the text after the last colon of the base path, so a base path ending in
		// :8080 starts the server on 8080, where the client will call.
		servidor.arrancar(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
		// peritoCreado records whether this insert took place, so cleanup never removes a perito
		// that was already present.
		if (new PerfilService().obtenerCodigoPeritoPrincipal() == null) {
			Perito perito = new Perito();
			perito.setNif("99999999R");
			perito.setCodPerito("12345");
			perito.setTipo("1");
			peritoCreado = new PerfilService().insertPeritoBBDD(perito);
		}
		// Whether created or found, the principal code must be 12345, the same code the accept
		// call sends below.
		assertEquals(12345, new PerfilService().obtenerCodigoPeritoPrincipal());
	}

	@AfterAll
	static void parar() {
		servidor.parar();
		if (peritoCreado) {
			new PerfilService().eliminarPeritoPrincipal("99999999R");
		}
	}

	@Test
	void identificacionRechazadaYAceptada() throws Exception {
		// A wrong password comes back as ApiException with code 401, and the right one as a
		// response with status 200.
		assertEquals(401, assertThrows(ApiException.class,
				() -> new IdentificacionService().obtenerIdentificacion("perito1", "mala", 1)).getCode());
		assertEquals(200, new IdentificacionService().obtenerIdentificacion("perito1", "clave1", 1).getStatusCode());
	}

	@Test
	void encargoAceptadoDescargadoEnviadoYTasado(@TempDir Path dir) throws Exception {
		new IdentificacionService().obtenerIdentificacion("perito1", "clave1", 1);
		// The pending list is read before and after accepting, and its first encargo must go from
		// Pendiente to Aceptado.
		EncargosPendientes encargos = (EncargosPendientes) EncargosJAXBService.INSTANCE.getEncargosPendientes();
		assertEquals("Pendiente", encargos.getEncargoPendiente().get(0).getEstado());

		Encargo encargo = new Encargo();
		// Zone 12, year 24 and number 101 make up the encargo written as 12/24/101 on the parcel
		// below.
		encargo.setZona(12);
		encargo.setAnio(24);
		encargo.setNumero(101);
		new AceptarRechazarApi().aceptarWithHttpInfo(12345, "1.0.0", List.of(encargo), MainApp.getAccessToken());
		encargos = (EncargosPendientes) EncargosJAXBService.INSTANCE.getEncargosPendientes();
		assertEquals("Aceptado", encargos.getEncargoPendiente().get(0).getEstado());

		agro.tasclient.encargos.model.Parcelas parcela = new agro.tasclient.encargos.model.Parcelas();
		parcela.setEncargo("12/24/101");
		parcela.setPlan(2024);
		parcela.setLinea(300);
		parcela.setReferencia("A100001");
		parcela.setNif("12345678Z");
		parcela.setHoja(1);
		parcela.setParcela(1);
		parcela.setHojaCampo(5001);
		parcela.setTipoCapital("1-Produccion");
		EntornoService entorno = new EntornoService();
		try {
			// Downloading the parcel must leave its tasación state at 1 for that plan, policy, NIF
			// and hoja de campo.
			new EncargosService().actualizarParcelasDescargarXML(List.of(parcela));
			assertEquals(1, entorno.obtenerEstadoTasacion(2024, "A100001", "12345678Z", 5001));

			// The perito fills in the hoja de campo and sends it
			TasacionHC hc = new TasacionHC();
			// Builds a TasacionHC holding only its identifier, marshals it with JAXB and stores
			// the bytes through the mapper for the same four keys.
			hc.setIdentificador(new Identificador());
			hc.getIdentificador().setPlan(2024);
			hc.getIdentificador().setReferencia("A100001");
			hc.getIdentificador().setHojaCampo(5001);
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc").createMarshaller()
					.marshal(new ObjectFactory().createTasacionHC(hc), xml);
			DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class).crearTasacionesXML(2024, "A100001", "12345678Z", 5001, xml.toByteArray());
			MainApp.tipoDocumento = 1;
			Entorno fila = new Entorno();
			fila.setPLAN("2024");
			fila.setREFERENCIA_POLIZA("A100001");
			fila.setNIF_ASEGURADO("12345678Z");
			fila.setHOJA_CAMPO("5001");
			// The fixed Timestamp keeps the zip input the same on every run; output goes to the
			// JUnit temporary folder.
			List<Object> zip = entorno.crearZip(List.of(fila), "perito1", dir.toString(), new Timestamp(1000L));
			ResponseEnvio respuesta = (ResponseEnvio) entorno.obtenerRespuestaEnvios(zip);
			// The send answer must mark the document C, and the status call must then report hoja
			// 5001 as T.
			assertEquals("C", respuesta.getDocumentos().getLista().get(0).getEstado());

			Parcela estado = ((Parcelas) entorno.obtenerRespuestaEstadoHojasCampo()).get(0);
			assertEquals(5001, estado.getHojaCampo());
			assertEquals("T", estado.getEstado());
		} finally {
			// Runs even after a failure, removing the detail and XML rows of hoja 5001 so the next
			// run starts without them.
			entorno.deleteHCTasacionDetalle(5001, 2024, "A100001", "12345678Z");
			entorno.deleteHCTasacionXML(5001, 2024, "A100001", "12345678Z");
		}
	}

	@Test
	void encargosRechazadosTrasReidentificarse() throws Exception {
		// Only this test starts the JavaFX toolkit.
		FxTest.arrancar();
		new IdentificacionService().obtenerIdentificacion("perito1", "clave1", 1);
		// A token of an earlier session (the server answers 406): the client signs in again and retries
		MainApp.setAccessToken("Bearer de-otra-sesion");
		agro.tasclient.encargos.model.Encargo encargo = new agro.tasclient.encargos.model.Encargo();
		encargo.setEncargo("12/24/103");
		// The map carries the HTTP code as the text "200" and the client's encargo list, whose
		// first entry holds the server's detail.
		Map<String, Object> resultado = new EncargosService().rechazarEstadoEncargosXML(List.of(encargo), null);
		assertEquals("200", resultado.get("codigo"));
		assertEquals("Encargo rechazado", ((List<Encargo>) resultado.get("listaEncargosWB")).get(0).getDetalle());
		EncargosPendientes encargos = (EncargosPendientes) EncargosJAXBService.INSTANCE.getEncargosPendientes();
		assertTrue(encargos.getEncargoPendiente().stream().noneMatch(e -> e.getIDEncargo().getNumero() == 103));
	}

	@Test
	void excelDeTasacionCopiadoALaCarpetaDeDocumentos() throws Exception {
		new IdentificacionService().obtenerIdentificacion("perito1", "clave1", 1);
		agro.tasclient.encargos.model.Parcelas parcela = new agro.tasclient.encargos.model.Parcelas();
		parcela.setEncargo("12/24/102");
		parcela.setPlan(2024);
		parcela.setLinea(300);
		parcela.setReferencia("B200002");
		parcela.setNif("87654321X");
		parcela.setHoja(2);
		parcela.setParcela(7);
		parcela.setHojaCampo(5003);
		parcela.setTipoCapital("1-Produccion");
		EncargosService servicio = new EncargosService();
		File excel = new File(new ConfiguracionService().recuperarRutaConfiguracionPorID(1).getRuta(), "Tasacion_12345.xls");
		// Option 14 is set to S only for this download and reset to N in finally, so later tests
		// find it at N.
		servicio.modificarInfoADescargar(14, "S");
		try {
			servicio.actualizarParcelasDescargarXML(List.of(parcela));
			assertTrue(excel.exists());
		} finally {
			servicio.modificarInfoADescargar(14, "N");
			excel.delete();
			new EntornoService().deleteHCTasacionDetalle(5003, 2024, "B200002", "87654321X");
			new EntornoService().deleteHCTasacionXML(5003, 2024, "B200002", "87654321X");
		}
	}

	@Test
	void condicionadoDeProductoCargado() throws Exception {
		new IdentificacionService().obtenerIdentificacion("perito1", "clave1", 1);
		new File("tmpPeticiones/PRODUCTO/2024/300").mkdirs();
		Condicionado producto = new Condicionado();
		producto.setPlan(2024);
		producto.setLinea(300);
		CondicionadoService servicio = new CondicionadoService();
		new EncargosService().insertDetalleCondicionado(2024, 300, "1970-01-01 00:00:00", "2024-06-01 08:00:00");
		servicio.actualizarCondicionadosDescargarXML(List.of(producto));
		RecibeCondicionadoService.INSTANCE.actualizarCondicionado(new File("tmpPeticiones/PRODUCTO/2024/300"), "2024", "300");
		assertEquals(1, servicio.actualizarCondicionadoDescargado(2024, 300, "2024-06-01 08:00:00", "2024-06-01 08:00:00"));
		assertEquals("MODULO P", servicio.getDescripcionModulo("P", 2024, 300));
		List<Condicionado> pendientes = servicio.obtenerCondicPdtesAct();
		assertTrue(pendientes == null || pendientes.stream().noneMatch(c -> c.getPlan() == 2024 && c.getLinea() == 300));
	}

	@Test
	void condicionadoGeneralDescargado() throws Exception {
		new IdentificacionService().obtenerIdentificacion("perito1", "clave1", 1);
		new File("tmpPeticiones/GENERAL").mkdirs();
		Condicionado general = new Condicionado();
		// With plan and line both 0, the answer must list exactly one updated condicionado, and
		// NTFC205.xml must appear in the GENERAL folder.
		general.setPlan(0);
		general.setLinea(0);
		Object respuesta = new CondicionadoService().actualizarCondicionadosDescargarXML(List.of(general));
		assertEquals(1, assertInstanceOf(ResponseDescargaCondicionados.class, respuesta).getCondicionadosActualizados()
				.getCondicionadoActualizado().size());
		assertTrue(new File("tmpPeticiones/GENERAL/NTFC205.xml").exists());
	}
}
