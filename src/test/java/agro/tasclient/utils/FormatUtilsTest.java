/*
 * Checks FormatUtils date recognition and reformatting, and how bigDecimalToString2 places the
 * decimal and grouping marks whatever the default locale.
 */
package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Los textos con fecha de las tablas se muestran como dd-MM-yyyy; el índice 0 es "no es fecha". */
class FormatUtilsTest {

	@Test
	void reconoceFechasPorPatronYLasReformatea() {
		// Text matching no date pattern gets index 0.
		assertEquals(0, FormatUtils.checkDateType("sin fecha"));
		// Both yyyy-MM-dd and dd/MM/yyyy input come out as 05-03-2021.
		assertEquals("05-03-2021", FormatUtils.objectToString("2021-03-05"));
		assertEquals("05-03-2021", FormatUtils.objectToString("05/03/2021"));
	}

	@Test
	void importeConSeparadorPedidoYAgrupacionDistinta() {
		// 1234.565 to two decimals rounds the trailing 5 up to 1234.57; the mark not asked for
		// becomes the grouping mark.
		assertEquals("1.234,57", FormatUtils.bigDecimalToString2(new BigDecimal("1234.565"), 2, ","));
		assertEquals("1,234.57", FormatUtils.bigDecimalToString2(new BigDecimal("1234.565"), 2, "."));
		Locale anterior = Locale.getDefault();
		// With an English default locale the output is unchanged, so the marks come from the
		// argument.
		Locale.setDefault(Locale.ENGLISH);
		try {
			assertEquals("1.234,57", FormatUtils.bigDecimalToString2(new BigDecimal("1234.565"), 2, ","));
		} finally {
			Locale.setDefault(anterior);
		}
	}
}
