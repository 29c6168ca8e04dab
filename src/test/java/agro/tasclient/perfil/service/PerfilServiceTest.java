package agro.tasclient.perfil.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.perfil.model.Perito;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Perfil: the secondary perito's life and the numbering that the principal's code starts. */
class PerfilServiceTest {

	private final PerfilService servicio = new PerfilService();

	@Test
	void peritoSecundarioAltaBajaActivacionYBorrado() {
		Perito perito = new Perito();
		perito.setNif("87654321X");
		perito.setNombreApellidos("Bruno Secundario");
		perito.setCodPerito("23456");
		perito.setDcPerito(7);
		perito.setTipo("2");
		assertTrue(servicio.insertPeritoBBDD(perito));
		try {
			assertTrue(servicio.existeCodigoPeritoSecundario("23456", null));
			// Modificar checks the code with the form's NIF: the perito's own code is not taken.
			assertFalse(servicio.existeCodigoPeritoSecundario("23456", "87654321X"));
			// The same NIF again is refused (shown as "NIF duplicado").
			assertFalse(servicio.insertPeritoBBDD(perito));
			perito.setfBaja(new Date());
			servicio.updatePeritoBBDD(perito);
			assertFalse(servicio.existeCodigoPeritoSecundario("23456", null));
			perito.setfBaja(null);
			servicio.updatePeritoBBDD(perito);
			assertTrue(servicio.existeCodigoPeritoSecundario("23456", null));
		} finally {
			servicio.eliminarPeritoSecundario("87654321X");
		}
		assertFalse(servicio.existeCodigoPeritoSecundario("23456", null));
	}

	@Test
	void numeracionEmpiezaEnElCodigoDelPeritoSalvoQueYaCuenteEnEl() {
		TiposDocumentosService tipos = new TiposDocumentosService();
		Integer previo = tipos.obtenerUltimoNumero();
		try {
			servicio.updateTiposDocumentos(34567000, 2026);
			assertEquals(34567000, tipos.obtenerUltimoNumero());
			tipos.insertUpdateUltimoNumero(34567007);
			servicio.updateTiposDocumentos(34567000, 2026);
			assertEquals(34567007, tipos.obtenerUltimoNumero());
		} finally {
			tipos.insertUpdateUltimoNumero(previo);
		}
	}
}
