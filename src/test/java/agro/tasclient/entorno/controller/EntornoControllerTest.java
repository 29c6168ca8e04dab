package agro.tasclient.entorno.controller;

import static agro.tasclient.hojaCampo.HojaCampoPrueba.contar;
import static agro.tasclient.hojaCampo.HojaCampoPrueba.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.HojaCampoPrueba;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Entornos list: a delete of the selected sheets that fails keeps them stored and lets the list filter again. */
class EntornoControllerTest {

	private static final String REF = "HCENT1";

	@AfterEach
	void borrar() {
		HojaCampoPrueba.borrar(REF, 908);
	}

	@Test
	void eliminarHojasQueFallaNoBorraNadaYVuelveAFiltrar() throws Exception {
		HojaCampoPrueba.descargada(REF, 908, 1);
		Entorno fila = new Entorno();
		fila.setPLAN(String.valueOf(HojaCampoPrueba.PLAN));
		fila.setREFERENCIA_POLIZA(REF);
		fila.setNIF_ASEGURADO(HojaCampoPrueba.NIF);
		fila.setHOJA_CAMPO("908");
		fila.setESTADO_HC("1");
		fila.setSeleccionar(true);
		MainApp.oListEntornos = FXCollections.observableArrayList(fila);
		MainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/style.css";
		MainApp.tipologia = 1;
		MainApp.tipoDocumento = 1;
		Task<?>[] tarea = new Task<?>[1];
		FxTest.arrancar();
		EntornoController entorno = new EntornoController();
		// The progress bar needs the main window; the task runs on its own thread as in the program.
		entorno.setMainApp(new MainApp() {
			@Override
			public void taskProgressBar(Task<?> task) {
				tarea[0] = task;
				createThead(task);
			}
		});
		entorno.selectedRecordMultiple.add(fila);
		// The database refuses the delete of the sheet's XML, after its detail row is already gone.
		sql("CREATE TRIGGER PRUEBA_BORRADO_HC_ENTORNO BEFORE DELETE ON TASACIONHC WHEN OLD.REFERENCIA_POLIZA = '" + REF + "' BEGIN SELECT RAISE(ABORT, 'disco lleno'); END");
		try {
			FxTest.enFx(() -> {
				entorno.setTablaEntorno(new TableView<>(MainApp.oListEntornos));
				// Accepts the confirmation (showAndWait) as soon as it is shown.
				Platform.runLater(() -> new ArrayList<>(Window.getWindows()).stream().filter(w -> w.getScene().getRoot() instanceof DialogPane)
						.forEach(w -> ((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(ButtonType.OK)).fire()));
				entorno.accionEliminar();
				return null;
			});
			tarea[0].get();
			FxTest.enFx(() -> {
				// The program's next transaction on the JavaFX thread, after the deletion posted there.
				TransactionManager.INSTANCE.begin();
				TransactionManager.INSTANCE.commit();
				return null;
			});
		} finally {
			sql("DROP TRIGGER PRUEBA_BORRADO_HC_ENTORNO");
		}
		try {
			assertEquals(1, HojaCampoPrueba.estado(REF, 908));
			assertEquals(0, contar("SELECT COUNT(*) FROM PAPELERA_DETALLE WHERE REFERENCIA_POLIZA = '" + REF + "'"));
			assertTrue(entorno.quitarFiltro);
		} finally {
			new EntornoService().deleteHCPapeleraDetalle(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, 908);
			new EntornoService().deleteHCPapeleraXML(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, 908);
		}
	}
}
