package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** NIF del firmante y de los peritos: carácter de control de NIF, NIE y CIF. */
class ValNifUtilsTest {

	@Test
	void compruebaCaracterDeControlDeNifNieYCif() {
		assertTrue(ValNifUtils.nifValidator("12345678Z"));
		assertFalse(ValNifUtils.nifValidator("12345678A"));
		assertTrue(ValNifUtils.nifValidator("X1234567L"));
		assertFalse(ValNifUtils.nifValidator("Y1234567L"));
		assertTrue(ValNifUtils.nifValidator("B12345674"));
		assertFalse(ValNifUtils.nifValidator("B1234567D"));
		assertTrue(ValNifUtils.nifValidator("P1234567D"));
		assertFalse(ValNifUtils.nifValidator(" "));
	}
}
