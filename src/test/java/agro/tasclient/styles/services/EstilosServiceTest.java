/*
 * Saves each style code from 4 down to 1 and checks that cargarEstilo returns the matching sheet
 * name and that the sheet resolves under MainApp.PATH_STYLES. The style active before the test is
 * put back at the end.
 */
package agro.tasclient.styles.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import agro.tasclient.MainApp;

import org.junit.jupiter.api.Test;

/** Contraste: the chosen style (codes 1-4) is the one active on the next start, and its sheet exists. */
class EstilosServiceTest {

	@Test
	void elEstiloElegidoQuedaActivo() {
		EstilosService servicio = new EstilosService();
		String previo = servicio.cargarEstilo();
		String[] hojas = { "style.css", "styleNegro.css", "styleFosforito.css", "styleAzul.css" };
		try {
			for (int codigo = 4; codigo >= 1; codigo--) {
				servicio.desactivarEstiloActual();
				servicio.guardarEstilo(codigo);
				// A code maps to hojas[codigo - 1]: code 3 expects styleFosforito.css.
				assertEquals(hojas[codigo - 1], servicio.cargarEstilo());
				assertNotNull(MainApp.class.getResource(MainApp.PATH_STYLES + servicio.cargarEstilo()));
			}
		} finally {
			servicio.desactivarEstiloActual();
			// indexOf + 1 turns the earlier sheet name back into its code: styleNegro.css is at
			// index 1, so code 2.
			servicio.guardarEstilo(java.util.Arrays.asList(hojas).indexOf(previo) + 1);
		}
	}
}
