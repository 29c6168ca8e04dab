package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Perfil (S13): the perito code's check digit, doubling from the rightmost digit whatever the length. */
class ValidacionPeritoUtilsTest {

	@Test
	void digitoDeControlDelCodigoDePerito() {
		assertTrue(new ValidacionPeritoUtils("12345", 5).validar());
		assertFalse(new ValidacionPeritoUtils("12345", 4).validar());
		assertTrue(new ValidacionPeritoUtils("23456", 7).validar());
		assertTrue(new ValidacionPeritoUtils("1234", 4).validar());
		assertTrue(new ValidacionPeritoUtils("10004", 0).validar());
	}
}
