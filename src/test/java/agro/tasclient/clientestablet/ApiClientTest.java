package agro.tasclient.clientestablet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agro.tasclient.clientestablet.autorizacion.AgrRequestAut;
import agro.tasclient.clientestablet.autorizacion.AutenticacinApi;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** A non-2xx answer reaches the services as ApiException with its code and body (re-login, avisos). */
class ApiClientTest {

	@Test
	void respuestaNo2xxLanzaApiExceptionConCodigoYCuerpo() throws Exception {
		try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread hilo = new Thread(() -> {
				try (Socket s = servidor.accept(); OutputStream out = s.getOutputStream()) {
					s.getInputStream().read(new byte[8192]);
					byte[] cuerpo = "{\"avisos\":{\"aviso\":[]}}".getBytes(StandardCharsets.UTF_8);
					out.write(("HTTP/1.1 406 Not Acceptable\r\nContent-Type: application/json\r\nContent-Length: "
							+ cuerpo.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					out.write(cuerpo);
				} catch (Exception e) {
					// el test falla por la aserción
				}
			});
			hilo.start();
			AutenticacinApi api = new AutenticacinApi(new ApiClient("http://127.0.0.1:" + servidor.getLocalPort()));
			ApiException e = assertThrows(ApiException.class, () -> api.autenticacionWithHttpInfo(new AgrRequestAut()));
			assertEquals(406, e.getCode());
			assertEquals("{\"avisos\":{\"aviso\":[]}}", e.getResponseBody());
			hilo.join();
		}
	}

	@Test
	void sinServidorElCodigoEsCero() throws Exception {
		int puerto;
		try (ServerSocket libre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			puerto = libre.getLocalPort();
		}
		AutenticacinApi api = new AutenticacinApi(new ApiClient("http://127.0.0.1:" + puerto));
		assertEquals(0, assertThrows(ApiException.class, () -> api.autenticacionWithHttpInfo(new AgrRequestAut())).getCode());
	}
}
