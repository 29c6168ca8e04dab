/*
 * Inserts a histórico record with a small PDF payload under static tipologia 1. It then loads
 * Historico.fxml on the FX thread and finds the record in the table named tablaHistorico. Next it
 * calls the controller's borrarHistorico through reflection, with the temporary folder as the
 * target. The PDF must appear in that folder and the record must be gone from listadoHistoricos. A
 * finally block deletes the record in case any step stopped early.
 */
package agro.tasclient.historico.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.historico.model.TablaHistorico;
import agro.tasclient.historico.service.HistoricoService;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Histórico: a sent sheet is listed in the view, and deleting it first writes its PDF to the folder chosen. */
class HistoricoControllerTest {

	@SuppressWarnings("unchecked")
	@Test
	void listarYBorrarExportandoElPdf(@TempDir Path dir) throws Exception {
		HistoricoService servicio = new HistoricoService();
		TablaHistorico historico = new TablaHistorico();
		historico.setHojaCampo("9101");
		historico.setPlan("2021");
		historico.setNif("11111111H");
		historico.setReferencia("HIS0001");
		historico.setHoja("1");
		historico.setParcela("2");
		// The payload is just the four bytes "%PDF", enough to compare byte for byte with the
		// exported file.
		historico.setPdf(new byte[] { '%', 'P', 'D', 'F' });
		MainApp.tipologia = 1;
		servicio.crearHistorico(historico);
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/historico/view/Historico.fxml"));
			// Loading builds the view and its table items, so the inserted row can be searched
			// straight after.
			Parent vista = FxTest.enFx(loader::load);
			TableView<TablaHistorico> tabla = (TableView<TablaHistorico>) vista.lookup("#tablaHistorico");
			TablaHistorico fila = tabla.getItems().stream().filter(h -> "HIS0001".equals(h.getReferencia())).findFirst().get();

			// The private method takes the row and a target folder, and reflection lets the test
			// call it without the folder dialog.
			Method borrar = HistoricoController.class.getDeclaredMethod("borrarHistorico", TablaHistorico.class, String.class);
			borrar.setAccessible(true);
			FxTest.enFx(() -> borrar.invoke(loader.getController(), fila, dir.toString()));
			// The file name joins reference, sheet, parcel and field sheet with underscores:
			// HIS0001_1_2_9101.pdf.
			assertArrayEquals(historico.getPdf(), Files.readAllBytes(dir.resolve("HIS0001_1_2_9101.pdf")));
			assertTrue(servicio.listadoHistoricos().stream().noneMatch(h -> "HIS0001".equals(h.getReferencia())));
		} finally {
			servicio.borrarHistorico(9101, 2021, "11111111H", "HIS0001");
		}
	}
}
