/*
 * Loads the muestreo 43 view and its Tablas compensación dialog on the shared sheet and fires a
 * compensation button in the dialog. It then checks that the choice reaches the view's percentage
 * field, the resumen, the recalculated PRF and kilos perdidos, and the formatted PRF field. The
 * sheet is set up inline as modelo 109 with one risk and a fresh Muestreo. The sample and the
 * previous definitiva are put in after crearNuevoMuestreo and before the dialog opens, so the
 * recalculation that follows the pick sees them.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.hojaCampo.service.TasacionHCService;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaposterior.ResumenMuestreo4343;

import java.math.BigDecimal;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Muestreo 43 (modelo 109): a percentage picked in Tablas compensación reaches the model and the view recalculates on close. */
class HojaCampoDialogMuestreo4343TablasCompensacionControllerTest {

	/**
	 * All 20 of 20 rows affected: the previous PRF, 36000 kg. One sample of 40 bunches with 10 lost: 25 %, 9000 kg.
	 * Compensation 20 % of the rest, (36000 - 9000) x 0,2 = 5400 kg; PRF 36000 - (9000 + 5400) = 21600; kilos perdidos
	 * 40000 (previous PRE) - 21600 = 18400.
	 */
	@Test
	void elPorcentajeElegidoPasaAlModeloYRecalcula() throws Exception {
		// This is the same setup as a new definitiva sheet, but with one RiesgoTasar that has no
		// code or description, and with no unit count or sampling choice set.
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		MainApp.tasacionHC.getCabecera().setModelo(109);
		TasacionHCService.INSTANCE.construirResultadoPeritacionTasacion();
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(new RiesgoTasar());
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		TextField[] campos = FxTest.enFx(() -> {
			FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/vina/definitiva/view/HojaCampoMuestreo4343.fxml"));
			Parent raiz = cargador.load();
			HojaCampoMuestreo4343Controller vista = cargador.getController();
			vista.crearNuevoMuestreo();
			RacimosPerdidosRiesgo racimos = new RacimosPerdidosRiesgo();
			racimos.setRacimosPerdidos(BigDecimal.TEN);
			Muestra muestra = new Muestra();
			muestra.setNumeroRacimos(40);
			muestra.getRacimosPerdidosRiesgo().add(racimos);
			MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getEstrato().getMuestras().getMuestra().add(muestra);
			ResumenMuestreo4343 resumen = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo();
			resumen.getDefinitivaAnterior().setPRE(40000);
			resumen.getDefinitivaAnterior().setPRF(36000);
			resumen.setUnidadesAfectadas(20);
			// 20 of 20 rows is 100 %, so the affected production is the whole previous PRF of
			// 36000 kg.
			resumen.setTotalUnidades(20);
			FXMLLoader dialogo = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/vina/definitiva/view/dialog/HojaCampoDialog_Muestreo43-43_TablasCompensacion.fxml"));
			Stage stage = new Stage();
			// The dialog gets a Stage of its own; init then ties it to the view with an empty
			// second argument.
			stage.setScene(new Scene(dialogo.load()));
			((HojaCampoDialogMuestreo4343TablasCompensacionController) dialogo.getController()).init(vista, "");
			// The stage is shown before the button is looked up through the dialog's scene and
			// fired.
			stage.show();
			((Button) stage.getScene().lookup("#buttonDenominacion1SegundaFase3")).fire();
			// Both fields are handed out of the FX call and read after it returns.
			return new TextField[] { vista.getTextFieldPorcentajeDanoCompensacion(), (TextField) raiz.lookup("#textFieldPRF") };
		});
		ResumenMuestreo4343 resumen = MainApp.tasacionHC.getMuestreo().getMuestreoViniaDefinitivaPosterior().getResumenMuestreo();
		// The view's field holds the picked percentage as plain text.
		assertEquals("20", campos[0].getText());
		assertEquals(20, resumen.getPorcentajeCompensacion().intValue());
		assertEquals(21600, resumen.getPRF().intValue());
		assertEquals(18400, resumen.getKilosPerdidos().intValue());
		// The PRF field shows 21600 with a dot as the thousands separator, while the model holds
		// the plain number.
		assertEquals("21.600", campos[1].getText());
	}
}
