/*
 * Installs the global key filter, loads Configuración into a shown Stage and fires typed keys at
 * numeroDocumento2, then reads back what the field kept.
 */
package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;

import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Key filters run before the field takes the key: Configuración's numbering field refuses letters, takes digits up to its userData length. */
class FiltroTeclasTest {

	@Test
	void letraRechazadaYDigitoAceptadoEnCampoNumerico() throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/configuracion/view/Configuracion.fxml"));
		String texto = FxTest.enFx(() -> {
			// The filter is installed on the FX thread before the view is loaded.
			ValidacionPeritoUtils.instalarFiltroTeclas();
			Parent vista = loader.load();
			TextField campo = (TextField) vista.lookup("#numeroDocumento2");
			Stage ventana = new Stage();
			// The field is in a Scene on a shown Stage when the keys are fired; the window is
			// closed before the text is read.
			ventana.setScene(new Scene(vista));
			ventana.show();
			campo.clear();
			// "a" and "x" are refused, "7", "4" and "2" are kept, and "9" is refused once three
			// digits are in, giving "742".
			for (String c : new String[] { "a", "7", "x", "4", "2", "9" }) {
				Event.fireEvent(campo, new KeyEvent(KeyEvent.KEY_TYPED, c, "", KeyCode.UNDEFINED, false, false, false, false));
			}
			ventana.close();
			return campo.getText();
		});
		assertEquals("742", texto);
	}
}
