/*
 * Runs PerfilService against the database for three things: secondary peritos, the document
 * numbering that the principal's code starts, and saving the principal from the Mi perfil view.
 * Each test inserts its own peritos or changes the stored last number, and undoes that in a
 * finally block, restoring the previous last number and MainApp.primeraVez where it touches them.
 * The view test loads Perfil.fxml and fires a pointer exit on the secondary's signature canvas. It
 * then calls showGuardarPeritoPpal twice, once as loaded and once with the secondary's NIF typed
 * in, and checks the stored rows afterwards.
 */
package agro.tasclient.perfil.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.perfil.controller.PerfilController;
import agro.tasclient.perfil.model.Perito;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import javafx.fxml.FXMLLoader;
import javafx.scene.canvas.Canvas;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Perfil: the secondary perito's life, the numbering that the principal's code starts, and saving
 * the principal from Mi perfil.
 */
class PerfilServiceTest {

	/**
	 * JUnit creates a new test-class instance for each test by default, so each test gets its own
	 * service.
	 */
	private final PerfilService servicio = new PerfilService();

	@Test
	void peritoSecundarioAltaBajaActivacionYBorrado() {
		Perito perito = new Perito();
		perito.setNif("87654321X");
		perito.setNombreApellidos("Bruno Secundario");
		perito.setCodPerito("23456");
		perito.setDcPerito(7);
		// Tipo "2" is the secondary, as the last assertion of the view test also reads; the
		// principal is built with "1".
		perito.setTipo("2");
		assertTrue(servicio.insertPeritoBBDD(perito));
		try {
			// With a null NIF, the inserted secondary's code is reported as taken.
			assertTrue(servicio.existeCodigoPeritoSecundario("23456", null));
			// Modificar checks the code with the form's NIF: the perito's own code is not taken.
			assertFalse(servicio.existeCodigoPeritoSecundario("23456", "87654321X"));
			// The same NIF again is refused (shown as "NIF duplicado").
			assertFalse(servicio.insertPeritoBBDD(perito));
			// Setting a baja date and updating frees the code: a perito with a baja no longer
			// counts as holding it.
			perito.setfBaja(new Date());
			assertTrue(servicio.updatePeritoBBDD(perito));
			assertFalse(servicio.existeCodigoPeritoSecundario("23456", null));
			// Clearing the date and updating again makes the code taken once more.
			perito.setfBaja(null);
			assertTrue(servicio.updatePeritoBBDD(perito));
			assertTrue(servicio.existeCodigoPeritoSecundario("23456", null));
		} finally {
			// The secondary is removed by NIF even if an assertion failed; the check after it
			// shows that the code is free.
			servicio.eliminarPeritoSecundario("87654321X");
		}
		assertFalse(servicio.existeCodigoPeritoSecundario("23456", null));
	}

	@Test
	void numeracionEmpiezaEnElCodigoDelPeritoSalvoQueYaCuenteEnEl() {
		TiposDocumentosService tipos = new TiposDocumentosService();
		// The current last number is saved so that finally can put it back.
		Integer previo = tipos.obtenerUltimoNumero();
		try {
			// The first call sets the last number to 34567000. The second call, made after the
			// number was moved to 34567007, leaves it at 34567007, so a stored number above the
			// start is kept.
			servicio.updateTiposDocumentos(34567000, 2026);
			assertEquals(34567000, tipos.obtenerUltimoNumero());
			tipos.insertUpdateUltimoNumero(34567007);
			servicio.updateTiposDocumentos(34567000, 2026);
			assertEquals(34567007, tipos.obtenerUltimoNumero());
		} finally {
			tipos.insertUpdateUltimoNumero(previo);
		}
	}

	/**
	 * The principal keeps its own signature after the pointer passed over the secondary's canvas,
	 * and a new NIF that a secondary already has is refused without losing the stored principal.
	 */
	@Test
	void guardarPeritoPrincipalDesdeMiPerfil() throws Exception {
		TiposDocumentosService tipos = new TiposDocumentosService();
		Integer previo = tipos.obtenerUltimoNumero();
		// primeraVez is saved because the test sets it to false, and it is restored in finally.
		boolean primeraVez = MainApp.primeraVez;
		Perito principal = perito("12345678Z", "12345", 5, "1");
		// A new TYPE_INT_RGB image is all black; it is encoded as PNG and stored as the
		// principal's signature.
		BufferedImage negra = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(negra, "png", png);
		principal.setFirma(png.toByteArray());
		assertTrue(servicio.insertPeritoBBDD(principal));
		// A secondary with another NIF is stored too, giving the canvas a secondary and the NIF
		// clash a target.
		assertTrue(servicio.insertPeritoBBDD(perito("87654321X", "23456", 7, "2")));
		try {
			MainApp.primeraVez = false;
			FxTest.enFx(() -> {
				FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/perfil/view/Perfil.fxml"));
				loader.load();
				// A MOUSE_EXITED on the secondary's canvas, found by fx:id in the loader's
				// namespace, is the pointer pass that must leave the principal's signature alone.
				PerfilController perfil = loader.getController();
				((Canvas) loader.getNamespace().get("canvasFirmaSecun")).fireEvent(new MouseEvent(MouseEvent.MOUSE_EXITED,
						0, 0, 0, 0, MouseButton.NONE, 0, false, false, false, false, false, false, false, false, false, false, null));
				// The first save runs as loaded. The principal's NIF field is then set to the
				// secondary's NIF and saved again, which must be refused.
				perfil.showGuardarPeritoPpal();
				perfil.nifPeritoPpal.setText("87654321X");
				perfil.showGuardarPeritoPpal();
				return null;
			});
			// The principal is still found under its own NIF after the refused save.
			Perito guardado = servicio.cargarDatosPerito("12345678Z");
			assertNotNull(guardado);
			BufferedImage firma = ImageIO.read(new ByteArrayInputStream(guardado.getFirma()));
			// Masking with 0xFFFFFF drops alpha; 0 at the centre means the stored signature is
			// still the black image.
			assertEquals(0, firma.getRGB(firma.getWidth() / 2, firma.getHeight() / 2) & 0xFFFFFF);
			// The secondary keeps tipo "2", so the refused save did not turn it into a principal.
			assertEquals("2", servicio.cargarDatosPerito("87654321X").getTipo());
		} finally {
			MainApp.primeraVez = primeraVez;
			servicio.eliminarPeritoPrincipal("12345678Z");
			servicio.eliminarPeritoSecundario("87654321X");
			tipos.insertUpdateUltimoNumero(previo);
		}
	}

	private static Perito perito(String nif, String codigo, int digito, String tipo) {
		Perito perito = new Perito();
		perito.setNif(nif);
		perito.setNombreApellidos("Perito " + codigo);
		perito.setCodPerito(codigo);
		perito.setDcPerito(digito);
		perito.setTipo(tipo);
		return perito;
	}
}
