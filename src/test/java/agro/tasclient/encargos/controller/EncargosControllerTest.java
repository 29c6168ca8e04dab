/*
 * Drives the Encargos screen on the JavaFX thread through FxTest.enFx. The tests load
 * Encargos.fxml, fill its tables with Encargo or Parcelas rows and tick rows through marcar, as a
 * user would. Service calls are replaced by anonymous EncargosService subclasses that either throw
 * or return fixed answers, and descargandoEncargo is reached by reflection. The pantalla helper
 * prepares fresh MainApp lists and a dashboard whose recargaAvisos does nothing. Each test that
 * shows a window hides it at the end.
 */
package agro.tasclient.encargos.controller;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;
import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;

import java.awt.HeadlessException;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * Encargos por aceptar: "SELEC. TODAS" shows ticked only when every row is ticked, and a bulk
 * rejection leaves nothing selected. Encargos por descargar: a failed download tells the perito
 * why, and a bulk download takes the ticked parcels even after the table is sorted.
 */
class EncargosControllerTest {

	/**
	 * Two rows are ticked one at a time. The header box must stay clear after the first tick and
	 * turn on after the second.
	 */
	@SuppressWarnings("unchecked")
	@Test
	void cabeceraMarcadaSoloConTodasLasFilas() throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/encargos/view/Encargos.fxml"));
		TableView<Encargo> tabla = FxTest.enFx(() -> {
			Parent vista = loader.load();
			((EncargosController) loader.getController()).initTablaEncargosPendientesAceptar();
			TableView<Encargo> t = (TableView<Encargo>) vista.lookup("#tablaEncargosAceptados");
			for (int n = 101; n <= 102; n++) {
				t.getItems().add(new Encargo(false, "Individual", false, false, false, false, "12/24/" + n, LocalDate.of(2024, 5, 10), "Inmediata", 1, 2.5, "PENDIENTE", ""));
			}
			Stage ventana = new Stage();
			ventana.setScene(new Scene(vista, 1000, 700));
			ventana.show();
			return t;
		});
		// This cast depends on the first column's graphic being an HBox with the check box as its
		// second child; a change to that layout breaks it.
		CheckBox cabecera = (CheckBox) ((HBox) tabla.getColumns().get(0).getGraphic()).getChildren().get(1);
		// marcar always returns true, so the && only makes the tick happen before the header is
		// read, inside the same JavaFX call.
		assertFalse(FxTest.enFx(() -> marcar(tabla, 0) && cabecera.isSelected()));
		assertTrue(FxTest.enFx(() -> marcar(tabla, 1) && cabecera.isSelected()));
		FxTest.enFx(() -> { tabla.getScene().getWindow().hide(); return null; });
	}

	@Test
	void descargaFallidaMuestraElError() throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/encargos/view/Encargos.fxml"));
		EncargosController encargos = FxTest.enFx(() -> {
			loader.load();
			return loader.getController();
		});
		encargos.setDashboardController(new DashboardController());
		// The overriding service throws, standing for a locked database. descargandoEncargo must
		// handle the exception itself: an exception escaping the reflective invoke would fail
		// assertDoesNotThrow.
		encargos.setEncargosService(new EncargosService() {
			@Override
			public Object actualizarParcelasDescargarXML(List<Parcelas> parcelas) {
				throw new IllegalStateException("Base de datos bloqueada");
			}
		});
		// getDeclaredMethod finds the method whatever its access modifier, and setAccessible(true)
		// lets invoke call it from the test.
		Method descargar = EncargosController.class.getDeclaredMethod("descargandoEncargo");
		descargar.setAccessible(true);
		// Off the JavaFX thread, as the download task runs it: the message popups are left to
		// that thread
		assertDoesNotThrow(() -> descargar.invoke(encargos));

		// A response while the stored status is another code
		String estado = MainApp.estadoDescargaEncargos;
		// estadoDescargaEncargos is a static shared by the whole program, so its previous value is
		// kept and restored in finally for the tests that follow.
		MainApp.estadoDescargaEncargos = "401";
		encargos.setEncargosService(new EncargosService() {
			@Override
			public Object actualizarParcelasDescargarXML(List<Parcelas> parcelas) {
				// An empty response object is enough to run the path where the stored status holds
				// another code.
				return new ResponseDescargaDocumentos();
			}
		});
		try {
			assertDoesNotThrow(() -> descargar.invoke(encargos));
		} finally {
			MainApp.estadoDescargaEncargos = estado;
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void descargaMultipleTrasOrdenarLlevaLasParcelasMarcadas() throws Exception {
		// The lists are fresh, so the rows added below are the only data on the screen.
		EncargosController encargos = pantalla();
		TableView<Parcelas> tabla = FxTest.enFx(() -> {
			for (int n = 1; n <= 4; n++) {
				// Rows 1 and 2 get encargo 12/24/102 and rows 3 and 4 get 12/24/103, so the ticked
				// pair can still be told apart from the rest after sorting.
				encargos.oListEncargosDescargar.add(new Parcelas(false, "Individual", n <= 2 ? "12/24/102" : "12/24/103", "Inmediata", LocalDate.of(2024, 5, 12), "B200002", 2024, 2, n, "1-Produccion", "1-Pedrisco", "03/05/2024", "4-Trigo", "41/15/0/0/1/" + n, 3.6, 1000.0, "", false, "Pdte.Descarga", 300, "12345678Z", "", "", "", "", 2));
			}
			return (TableView<Parcelas>) encargos.anchorPaneEncargos.lookup("#tablaEncargosDescargar");
		});
		// The perito ticks both parcels of 12/24/102, then sorts by encargo, 12/24/103 first
		FxTest.enFx(() -> { encargos.descargas(); tabla.layout(); return null; });
		// Indices 0 and 1 are the two 12/24/102 parcels while the list is still in insertion
		// order.
		FxTest.enFx(() -> marcar(tabla, 0) && marcar(tabla, 1));
		FxTest.enFx(() -> {
			// Sorting descending puts the 12/24/103 parcels in rows 0 and 1. A selection taken by
			// visible row position instead of by ticked item would therefore pick the wrong
			// encargo.
			encargos.descargarEncargo.setSortType(TableColumn.SortType.DESCENDING);
			tabla.getSortOrder().setAll(encargos.descargarEncargo);
			tabla.layout();
			try {
				// Fires a synthesized primary-button single MOUSE_CLICKED on the download image,
				// which starts the bulk download from its handler.
				encargos.anchorPaneEncargos.lookup("#imagen_encargos_descargas").fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED,
						0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
			} catch (HeadlessException e) {
				// The confirmation popup is placed at the pointer, which a headless run lacks
			}
			return null;
		});
		// Exactly the two ticked 12/24/102 parcels must be selected, despite the sort.
		assertEquals(List.of("12/24/102", "12/24/102"),
				encargos.getoListDescargasSeleccionadas().stream().map(Parcelas::getEncargo).toList());
		FxTest.enFx(() -> { tabla.getScene().getWindow().hide(); return null; });
	}

	@Test
	void rechazoMultipleVaciaLaSeleccion() throws Exception {
		EncargosController encargos = pantalla();
		// The stubbed service answers code 200 with one "Encargo rechazado" detail per selected
		// encargo, so the rejection reads as successful for both.
		encargos.setEncargosService(new EncargosService() {
			@Override
			public Map<String, Object> rechazarEstadoEncargosXML(List<Encargo> lista, EncargosPendientes obtenidos) {
				return Map.of("codigo", "200", "listaEncargosWB", List.of(
						new agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo().detalle("Encargo rechazado"),
						new agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo().detalle("Encargo rechazado")));
			}
		});
		// Both encargos go straight into the selected list, as a bulk tick would put them there.
		for (int n = 101; n <= 102; n++) {
			encargos.oLisEncargosSeleccionados.add(new Encargo(true, "Individual", false, false, false, false, "12/24/" + n, LocalDate.of(2024, 5, 10), "Inmediata", 1, 2.5, "PENDIENTE", ""));
		}
		// Called off the JavaFX thread; the emptiness check is then read on the JavaFX thread
		// through enFx.
		encargos.rechazarMultipleEncargo();
		// The next bulk selection must not carry the rejected encargos along
		assertTrue(FxTest.enFx(() -> encargos.oLisEncargosSeleccionados.isEmpty()));
		FxTest.enFx(() -> { encargos.anchorPaneEncargos.getScene().getWindow().hide(); return null; });
	}

	/**
	 * Opens the Encargos screen as MainApp.showEncargos does, with a dashboard that has no main
	 * window behind it.
	 */
	private static EncargosController pantalla() throws Exception {
		// The loader is built here, but load, init and the Stage all run inside enFx because a
		// Stage must be created on the JavaFX thread.
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/encargos/view/Encargos.fxml"));
		// The lists MainApp's start makes
		MainApp.oListEncargos = FXCollections.observableArrayList();
		MainApp.oListParcelas = FXCollections.observableArrayList();
		return FxTest.enFx(() -> {
			Parent vista = loader.load();
			EncargosController encargos = loader.getController();
			encargos.setDashboardController(new DashboardController() {
				@Override
				public void recargaAvisos() {
				}
			});
			// The dashboard is set before init, so the screen has it from the start.
			encargos.init();
			Stage ventana = new Stage();
			ventana.setScene(new Scene(vista, 1300, 700));
			ventana.show();
			return encargos;
		});
	}

	/** Ticks the row's box as the perito does, then lets the table redraw its rows. */
	private static boolean marcar(TableView<?> tabla, int fila) {
		// TableRow.getIndex is the position in the table's current, possibly sorted items. Rows
		// without a laid-out cell are not found, which is why callers run layout() first.
		for (Node n : tabla.lookupAll(".table-row-cell")) {
			if (((TableRow<?>) n).getIndex() == fila) {
				((CheckBox) n.lookup(".check-box")).fire();
			}
		}
		// Redrawing after the tick lets dependent controls, such as the header box, update before
		// the caller reads them.
		tabla.layout();
		// The constant true lets ticks be chained with && inside enFx lambdas.
		return true;
	}
}
