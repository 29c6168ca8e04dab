/*
 * Loads the especie causante popup right after EntornoController starts a new tasación and checks
 * its coto field: the combo shows "0-Libre" and the matrícula text field is disabled.
 */
package agro.tasclient.hojaCampo.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;

import com.jfoenix.controls.JFXComboBox;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import org.junit.jupiter.api.Test;

/** El popup de especie causante se abre en una hoja nueva de Entornos, cuya especie causante no tiene coto. */
class HojaCampoEspecieCausanteControllerTest {

	@Test
	void abreEnHojaNuevaConElPrimerCoto() throws Exception {
		FxTest.arrancar();
		// The new tasación has to exist before the FXML is loaded, since the assertions are about
		// its still empty especie causante.
		new EntornoController().crearNuevaTasacionHC();
		FxTest.enFx(() -> {
			Parent raiz = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_EspecieCausante.fxml")).load();
			assertEquals("0-Libre", ((JFXComboBox<?>) raiz.lookup("#comboNCotoMatricula")).getValue());
			assertTrue(raiz.lookup("#textoNCotoMatricula").isDisabled());
			return null;
		});
	}
}
