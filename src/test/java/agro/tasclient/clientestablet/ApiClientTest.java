/*
 * Drives the REST client against local loopback servers to check its error and progress paths. One
 * test answers a raw 406 over a plain socket and expects ApiException to carry that code and body.
 * Another aims at a port that was just closed and expects code 0. A third runs two asynchronous
 * downloads with separate callbacks and checks that the first count stays the same while the
 * second download runs.
 */
package agro.tasclient.clientestablet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.clientestablet.autorizacion.AgrRequestAut;
import agro.tasclient.clientestablet.autorizacion.AutenticacinApi;
import agro.tasclient.clientestablet.descargaDocumentos.DescargaDocumentosApi;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * A non-2xx answer reaches the services as ApiException with its code and body (re-login, avisos).
 * Each asynchronous download reports its progress to its own callback.
 */
class ApiClientTest {

	@Test
	void respuestaNo2xxLanzaApiExceptionConCodigoYCuerpo() throws Exception {
		// Port 0 lets the system pick a free port; the backlog is one connection.
		try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread hilo = new Thread(() -> {
				try (Socket s = servidor.accept(); OutputStream out = s.getOutputStream()) {
					s.getInputStream().read(new byte[8192]);
					byte[] cuerpo = "{\"avisos\":{\"aviso\":[]}}".getBytes(StandardCharsets.UTF_8);
					// Content-Length and Connection: close tell the client where the body ends.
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
			// Joined after the assertions so the server thread has finished before the try block
			// closes the socket.
			hilo.join();
		}
	}

	@Test
	void sinServidorElCodigoEsCero() throws Exception {
		int puerto;
		// The socket is closed as soon as its port is known, so nothing listens there and the call
		// fails before any HTTP status exists.
		try (ServerSocket libre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			puerto = libre.getLocalPort();
		}
		AutenticacinApi api = new AutenticacinApi(new ApiClient("http://127.0.0.1:" + puerto));
		assertEquals(0, assertThrows(ApiException.class, () -> api.autenticacionWithHttpInfo(new AgrRequestAut())).getCode());
	}

	@Test
	void cadaDescargaAvisaSoloASuCallback() throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		servidor.createContext("/", ex -> {
			// Every request gets the same four-byte body with status 200.
			byte[] zip = {80, 75, 5, 6};
			ex.sendResponseHeaders(200, zip.length);
			ex.getResponseBody().write(zip);
			ex.close();
		});
		servidor.start();
		try {
			DescargaDocumentosApi api = new DescargaDocumentosApi(new ApiClient("http://127.0.0.1:" + servidor.getAddress().getPort()));
			Progreso primera = new Progreso();
			api.descargarDocumentosAsync(12345, "1.0.0", List.of(), null, primera);
			assertTrue(primera.fin.await(30, TimeUnit.SECONDS));
			int avisos = primera.avisos.get();
			Progreso segunda = new Progreso();
			api.descargarDocumentosAsync(12345, "1.0.0", List.of(), null, segunda);
			assertTrue(segunda.fin.await(30, TimeUnit.SECONDS));
			// Both callbacks must have seen progress, and the first count, read before the second
			// download started, must be unchanged, so no report reaches an earlier callback.
			assertTrue(avisos > 0 && segunda.avisos.get() > 0);
			assertEquals(avisos, primera.avisos.get());
		} finally {
			servidor.stop(0);
		}
	}

	/** Counts the download progress reports until the download ends. */
	private static class Progreso implements ApiCallback<Object> {
		final AtomicInteger avisos = new AtomicInteger();
		final CountDownLatch fin = new CountDownLatch(1);

		@Override
		public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
			// Failure and success both release the latch, so await returns either way and only a
			// timeout fails the assertion.
			fin.countDown();
		}

		@Override
		public void onSuccess(Object result, int statusCode, Map<String, List<String>> responseHeaders) {
			fin.countDown();
		}

		@Override
		public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
		}

		@Override
		public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
			avisos.incrementAndGet();
		}
	}
}
