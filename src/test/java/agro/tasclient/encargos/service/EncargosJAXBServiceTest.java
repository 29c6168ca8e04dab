package agro.tasclient.encargos.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.clientestablet.Configuration;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.jupiter.api.Test;

/** Actualizar encargos: the server's answers that are not a list of encargos. */
class EncargosJAXBServiceTest {

	@Test
	void un400SinCuerpoSeDevuelveComoError() throws Exception {
		URI url = URI.create(Configuration.getDefaultApiClient().getBasePath());
		HttpServer servidor = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		servidor.createContext("/", ex -> {
			ex.sendResponseHeaders(400, -1);
			ex.close();
		});
		servidor.start();
		try {
			assertEquals("Error 400 bad request", EncargosJAXBService.INSTANCE.getEncargosPendientes());
		} finally {
			servidor.stop(0);
		}
	}
}
