package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;

import java.util.List;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.Test;

/** Perfil: the perito code's check digit, doubling from the rightmost digit whatever the length. */
class ValidacionPeritoUtilsTest {

	@Test
	void digitoDeControlDelCodigoDePerito() {
		assertTrue(new ValidacionPeritoUtils("12345", 5).validar());
		assertFalse(new ValidacionPeritoUtils("12345", 4).validar());
		assertTrue(new ValidacionPeritoUtils("23456", 7).validar());
		assertTrue(new ValidacionPeritoUtils("1234", 4).validar());
		assertTrue(new ValidacionPeritoUtils("10004", 0).validar());
	}

	/** The text a key handler hands on when a key is typed over one selected character that also occurs elsewhere. */
	@Test
	void teclaSobreSeleccionSustituyeSoloLaSeleccion() throws Exception {
		List<String> textos = FxTest.enFx(() -> {
			TextField campo = new TextField("abab");
			campo.setUserData(10);
			campo.selectRange(2, 3);
			String texto = ValidacionPeritoUtils.lenghtValidation(tecla(campo, "x"));
			campo.setText("1,11");
			campo.selectRange(3, 4);
			return List.of(texto, ValidacionPeritoUtils.decimalValidationAndLengthAndDec(tecla(campo, "2"), 3, 2));
		});
		assertEquals(List.of("abxb", "1,12"), textos);
	}

	/** Datos adicionales text rows and the plátano text column take a hyphen. */
	@Test
	void guionAdmitidoEnTextoLibre() throws Exception {
		KeyEvent guion = FxTest.enFx(() -> {
			TextField campo = new TextField("Parcela");
			campo.setUserData(100);
			KeyEvent e = tecla(campo, "-");
			ValidacionPeritoUtils.alphaNumericSpecialValidation(e);
			return e;
		});
		assertFalse(guion.isConsumed());
	}

	private static KeyEvent tecla(TextField campo, String c) {
		return new KeyEvent(campo, campo, KeyEvent.KEY_TYPED, c, "", KeyCode.UNDEFINED, false, false, false, false);
	}
}
