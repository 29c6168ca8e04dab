/*
 * Two tests of sending. The first creates a detail row in state 7 and records an ENVIADA send for
 * it with EntornoService. It then updates that send to LISTA through EnviosService and checks two
 * things: the send is gone from the list, and the sheet's state is now 6. The second builds a
 * TableView with one RECHAZADA row, using cells created by reflection. It lays the table out in a
 * Scene and reads the image URL of the dropdown button in the first cell.
 */
package agro.tasclient.envios.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.envios.controller.ButtonDesplegableEnviosCell;
import agro.tasclient.envios.model.Envios;
import agro.tasclient.envios.model.TablaGestionEnvios;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;

import java.lang.reflect.Constructor;
import java.sql.Timestamp;

import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;

import org.junit.jupiter.api.Test;

/**
 * Envíos: desmarcar a sent sheet drops its ENVIADA row and puts the sheet back to Lista (6); a
 * RECHAZADA row shows the dropdown icon ON.
 */
class EnviosServiceTest {

	@Test
	void desmarcarQuitaElEnvioYDevuelveLaHojaALista() {
		TasacionDetalle detalle = new TasacionDetalle();
		detalle.setPlan(2099);
		detalle.setReferencia_poliza("Z9998");
		detalle.setNif_asegurado("00000000T");
		detalle.setHoja_campo(78);
		detalle.setEstado_hc(7);
		DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class).crearTasacionesDetalle(detalle);
		EntornoService entorno = new EntornoService();
		EnviosService envios = new EnviosService();
		try {
			// The send stores Timestamp.toString(), which writes these millis as ".1".
			entorno.crearEnvio(Timestamp.valueOf("2099-01-02 03:04:05.1").toString(), "TASACION", 2099, "Z9998", 78, "ENVIADA");
			// The lookup picks the first send with reference Z9998, and get throws if crearEnvio
			// stored none.
			Envios enviada = envios.listadoTodosEnvios().stream().filter(e -> "Z9998".equals(e.getReferencia())).findFirst().get();
			// The update reuses the stored id and changes only the status to LISTA.
			envios.modificarEnvio(new Envios(enviada.getIdEnvio(), "TASACION", 2099, "Z9998", 78, "LISTA"));

			assertTrue(envios.listadoTodosEnvios().stream().noneMatch(e -> "Z9998".equals(e.getReferencia())));
			assertEquals(6, entorno.obtenerEstadoTasacion(2099, "Z9998", "00000000T", 78));
		} finally {
			// Both the send and the detail row are removed even when an assertion fails.
			envios.borrarEnvio(2099, "Z9998", 78, "TASACION");
			entorno.deleteHCTasacionDetalle(78, 2099, "Z9998", "00000000T");
		}
	}

	@Test
	void unEnvioRechazadoMuestraElDesplegableEncendido() throws Exception {
		// The constructor that takes the TableView is looked up as declared and made accessible,
		// so the test can call it whatever its access is.
		Constructor<ButtonDesplegableEnviosCell> celda = ButtonDesplegableEnviosCell.class.getDeclaredConstructor(TableView.class);
		celda.setAccessible(true);
		String imagen = FxTest.enFx(() -> {
			TableView<TablaGestionEnvios> tabla = new TableView<>(FXCollections.observableArrayList(
					new TablaGestionEnvios(false, "1", "TASACION", "2024", "B200002", "5004", "RECHAZADA")));
			TableColumn<TablaGestionEnvios, Boolean> columna = new TableColumn<>();
			// A cell factory cannot throw checked exceptions, so reflection failures are wrapped
			// in IllegalStateException.
			columna.setCellFactory(c -> {
				try {
					return celda.newInstance(tabla);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			tabla.getColumns().add(columna);
			// The table needs a Scene, plus applyCss and layout, before JavaFX creates its cells.
			// Without these steps the lookup below would find no cell.
			new Scene(tabla, 200, 100);
			tabla.applyCss();
			tabla.layout();
			// Takes the first node with the table-cell style class, which is the single row's cell
			// in the single column.
			Button boton = (Button) ((ButtonDesplegableEnviosCell) tabla.lookup(".table-cell")).getGraphic();
			return ((ImageView) boton.getGraphic()).getImage().getUrl();
		});
		// The actual URL is passed as the failure message.
		assertTrue(imagen.endsWith("EnviosDesplegableON.png"), imagen);
	}
}
