/*
 * Loads the shell's FXML views on the FX thread through FxTest.enFx and checks the notices count
 * label, the notices list, the help version label, the side menu toggle and where leaving an open
 * document goes. Tests that replace the static RootController.mainApp, MainApp.barra or
 * MainApp.tasacionHC put them back in finally blocks, so later tests see the earlier state. The
 * notices test writes straight into AVISOS_ACTIVOS in the SQLite file DBDocumentos.s3db and
 * deletes its row afterwards.
 */
package agro.tasclient.root.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.dashboard.service.DashboardService;
import agro.tasclient.encargos.service.EncargosService;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

/** The shell: Root.fxml with its bell, the notices and help popups, the leave-document confirmation. */
class RootControllerTest {

	/**
	 * Runs one SQL update directly on DBDocumentos.s3db in the working directory; a
	 * DashboardService query is always made before the raw connection is opened.
	 */
	static void sql(String sentencia) throws Exception {
		new DashboardService().obtenerNumAvisos();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:DBDocumentos.s3db")) {
			c.createStatement().executeUpdate(sentencia);
		}
	}

	@Test
	void campanaYListaDeAvisosYBorrado() throws Exception {
		// INSERT OR REPLACE replaces a row left by an earlier run instead of raising a constraint
		// error; the finally block deletes TIPO 2 rows whether or not the assertions pass.
		sql("INSERT OR REPLACE INTO AVISOS_ACTIVOS VALUES (2, '01/12/2026 10:00')");
		try {
			DashboardService servicio = new DashboardService();
			FXMLLoader root = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/root/view/Root.fxml"));
			FxTest.enFx(root::load);
			// The label is compared with the count the service reports, not a fixed number, since
			// other rows in the table also count.
			assertEquals(String.valueOf(servicio.obtenerNumAvisos()), ((RootController) root.getController()).notificacionesLbl.getText());

			FXMLLoader avisos = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/root/view/AvisosDialog.fxml"));
			FxTest.enFx(avisos::load);
			VBox box = (VBox) avisos.getNamespace().get("boxAvisos");
			// Only one Label in the box has to match the inserted date joined to its description
			// with " - ".
			assertTrue(box.getChildren().stream().anyMatch(n -> n instanceof Label
					&& "01/12/2026 10:00 - Errores env\u00edo a Agroseguro".equals(((Label) n).getText())));

			// Removing by type ENVIO and that description must lower the count by exactly one,
			// which ties the description to the inserted row.
			int antes = servicio.obtenerNumAvisos();
			servicio.eliminarAvisosActivos("ENVIO", "Errores env\u00edo a Agroseguro");
			assertEquals(antes - 1, servicio.obtenerNumAvisos());
		} finally {
			sql("DELETE FROM AVISOS_ACTIVOS WHERE TIPO = 2");
		}
	}

	@Test
	void ayudaMuestraLaVersion() throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/root/view/MensajeAyuda.fxml"));
		FxTest.enFx(loader::load);
		MensajeAyudaController ayuda = loader.getController();
		// init runs on the FX thread with both arguments null; only labelVersion is read
		// afterwards.
		FxTest.enFx(() -> { ayuda.init(null, null); return null; });
		assertEquals(new EncargosService().obtenerVersionFecha(), ayuda.labelVersion.getText());
	}

	@Test
	void elMenuSeAbreYSeCierraSinSacarLasZonasDelRoot() throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/root/view/Root.fxml"));
		BorderPane vista = FxTest.enFx(loader::load);
		RootController root = loader.getController();
		// setMainApp writes the shared static RootController.mainApp, so the previous value is
		// kept for the finally block.
		MainApp previa = RootController.mainApp;
		root.setMainApp(new MainApp());
		try {
			// Two calls in one FX task open and then close the menu; both the left and centre
			// zones must still be set afterwards.
			FxTest.enFx(() -> { root.showBarra(); root.showBarra(); return null; });
			assertTrue(vista.getLeft() != null && vista.getCenter() != null);
		} finally {
			// Resets the static flag the toggle changes and restores the previous mainApp.
			MainApp.barra = false;
			RootController.mainApp = previa;
		}
	}

	@Test
	void salirDelDocumentoLlevaADondeSeEligio() throws Exception {
		FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/root/view/Root.fxml"));
		FxTest.enFx(loader::load);
		RootController root = loader.getController();
		List<String> abiertas = new ArrayList<>();
		MainApp previa = RootController.mainApp;
		// The subclass records which screen each exit opens instead of building it; getRootLayout
		// hands back an empty BorderPane.
		root.setMainApp(new MainApp() {
			public BorderPane getRootLayout() { return new BorderPane(); }
			public void showHistorico() { abiertas.add("HISTORICO"); }
			public void showRestauracion() { abiertas.add("RESTAURACION"); }
			public void showEntornos() { abiertas.add("ENTORNOS"); }
		});
		try {
			// With a document open each entry asks first; Aceptar opens the entry chosen, and the
			// document's own Salir leaves to Entornos.
			for (Runnable salida : List.<Runnable>of(root::showRestauracion, root::showHistorico, root::mostrarPopUpSalirHC)) {
				// A new TasacionHC is set on each pass, so every exit starts with a document open.
				MainApp.tasacionHC = new TasacionHC();
				FxTest.enFx(() -> { salida.run(); root.aceptarSalirHC(); return null; });
			}
			assertEquals(List.of("RESTAURACION", "HISTORICO", "ENTORNOS"), abiertas);
		} finally {
			// Clears the shared document and restores mainApp even if an assertion fails.
			MainApp.tasacionHC = null;
			RootController.mainApp = previa;
		}
	}
}
