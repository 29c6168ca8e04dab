/*
 * Calls the private copiarSiniestroMedidaPreventiva by reflection. The parcela passed in carries
 * only a medida preventiva, and the new tasación's siniestro list was set to null. The copy is
 * expected to create that list holding one siniestro numbered 0.
 */
package agro.tasclient.hojaCampo.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.hojaCampo.model.TablaParcelasPoliza;

import java.lang.reflect.Method;

import javafx.fxml.FXMLLoader;

import org.junit.jupiter.api.Test;

/** Póliza de una hoja copiada: la parcela elegida trae a la tasación su medida preventiva. */
class HojaCampoInfAdicPolizaControllerTest {

	@Test
	void copiarUnaParcelaConMedidasPreventivasAUnaTasacionSinSiniestros() throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		// With siniestros null, the copy has to build the container itself rather than append to
		// an existing one.
		MainApp.tasacionHC.setSiniestros(null);
		TablaParcelasPoliza parcela = new TablaParcelasPoliza();
		parcela.setMedidasPreventivas("Red antigranizo");
		FxTest.enFx(() -> {
			FXMLLoader hoja = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));
			// HojaCampo.fxml is loaded first so that its controller can be handed to the póliza
			// controller's init.
			hoja.load();
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_InfAdic_Poliza.fxml"));
			loader.load();
			HojaCampoInfAdicPolizaController poliza = loader.getController();
			poliza.init(hoja.getController());
			// Lo que hace la selección de la fila tras aceptar la copia.
			Method copiar = HojaCampoInfAdicPolizaController.class.getDeclaredMethod("copiarSiniestroMedidaPreventiva", TablaParcelasPoliza.class);
			copiar.setAccessible(true);
			copiar.invoke(poliza, parcela);
			return null;
		});
		// Read after enFx has returned its result, so the copy has already run.
		assertEquals(1, MainApp.tasacionHC.getSiniestros().getSiniestro().size());
		assertEquals(0, MainApp.tasacionHC.getSiniestros().getSiniestro().get(0).getNumeroSiniestro());
	}
}
