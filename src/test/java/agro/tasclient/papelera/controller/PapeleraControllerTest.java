/*
 * Exercises the papelera view against the database through HojaCampoPrueba's sql and contar
 * helpers. Rows are inserted straight into PAPELERA_DETALLE and PAPELERA_TASACIONHC and the view
 * is loaded from Papelera.fxml. Rows are then selected either through the model or by firing their
 * check boxes, and the controller's delete or recover action is called. Results are checked by
 * counting rows in the papelera and work tables and by reading the controller's selection list and
 * multi-delete button. Each test removes its referencias in a finally block; the first test uses
 * PAP0001 and PAP0002, the others PAP0003 and PAP0004.
 */
package agro.tasclient.papelera.controller;

import static agro.tasclient.hojaCampo.HojaCampoPrueba.contar;
import static agro.tasclient.hojaCampo.HojaCampoPrueba.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.papelera.model.Papelera;
import agro.tasclient.entorno.service.EntornoService;


import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Papelera: a deleted sheet is deleted for good, another recovered to the work list, from the view. */
class PapeleraControllerTest {

	@SuppressWarnings("unchecked")
	@Test
	void eliminarYRecuperarHojasDeLaPapelera() throws Exception {
		new EntornoService().cargarDatosPapelera();
		for (String ref : new String[] { "PAP0001", "PAP0002" }) {
			// Each referencia gets a detail row and a stored-sheet row with matching plan,
			// referencia, NIF and hoja.
			sql("INSERT INTO PAPELERA_DETALLE (PLAN, REFERENCIA_POLIZA, NIF_ASEGURADO, HOJA_CAMPO, MODELO) VALUES (2021, '"
					+ ref + "', '11111111H', 9001, 101)");
			sql("INSERT INTO PAPELERA_TASACIONHC VALUES (2021, '" + ref + "', '11111111H', 9001, X'3C613E')");
		}
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/papelera/view/Papelera.fxml"));
			// Here the view is loaded but not shown, and rows are selected through their items
			// rather than their check boxes.
			Parent vista = FxTest.enFx(loader::load);
			PapeleraController papelera = loader.getController();
			TableView<Papelera> tabla = (TableView<Papelera>) vista.lookup("#tablaPapelera");
			// The table must have a column whose id is Opciones.
			assertTrue(tabla.getColumns().stream().anyMatch(c -> "Opciones".equals(c.getId())));

			FxTest.enFx(() -> {
				// PAP0001 is marked before eliminar, and PAP0002 only after it, so recuperar runs
				// on the second row.
				tabla.getItems().stream().filter(p -> p.getReferencia().equals("PAP0001")).forEach(p -> p.setSeleccionar(true));
				papelera.eliminarFilasPapelera();
				tabla.getItems().stream().filter(p -> p.getReferencia().equals("PAP0002")).forEach(p -> p.setSeleccionar(true));
				papelera.recuperarFilasPapelera();
				return null;
			});
			// Both rows leave the papelera tables, one deleted and one recovered.
			assertEquals(0, contar("SELECT COUNT(*) FROM PAPELERA_DETALLE WHERE REFERENCIA_POLIZA IN ('PAP0001', 'PAP0002')"));
			assertEquals(0, contar("SELECT COUNT(*) FROM PAPELERA_TASACIONHC WHERE REFERENCIA_POLIZA IN ('PAP0001', 'PAP0002')"));
			// The recovered sheet appears once in each work table; the deleted one appears in
			// neither.
			assertEquals(1, contar("SELECT COUNT(*) FROM TASACION_DETALLE WHERE REFERENCIA_POLIZA = 'PAP0002'"));
			assertEquals(1, contar("SELECT COUNT(*) FROM TASACIONHC WHERE REFERENCIA_POLIZA = 'PAP0002'"));
			assertEquals(0, contar("SELECT COUNT(*) FROM TASACION_DETALLE WHERE REFERENCIA_POLIZA = 'PAP0001'"));
		} finally {
			// Cleanup also covers the work tables, where the recovered PAP0002 now is, so a failed
			// assertion leaves none of these rows behind.
			for (String tabla : new String[] { "PAPELERA_DETALLE", "PAPELERA_TASACIONHC", "TASACION_DETALLE", "TASACIONHC" }) {
				sql("DELETE FROM " + tabla + " WHERE REFERENCIA_POLIZA IN ('PAP0001', 'PAP0002')");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void desmarcarUnaFilaTrasOrdenarLaTablaLaQuitaDeLaSeleccion() throws Exception {
		insertarDos();
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/papelera/view/Papelera.fxml"));
			// mostrar puts the view in a shown window so that its row cells exist for marcar.
			TableView<Papelera> tabla = mostrar(loader);
			PapeleraController papelera = loader.getController();
			// The column is found by its header text rather than its id.
			TableColumn<Papelera, ?> referencia = tabla.getColumns().stream().filter(c -> "Referencia".equals(c.getText())).findFirst().get();
			FxTest.enFx(() -> {
				// With two rows, PAP0003 is the first row when sorted ascending and the second
				// when sorted descending, so the tick and the untick go through different row
				// cells.
				ordenar(tabla, referencia, TableColumn.SortType.ASCENDING);
				marcar(tabla, "PAP0003");
				// The perito sorts the other way round, so the ticked row changes place, and unticks it
				ordenar(tabla, referencia, TableColumn.SortType.DESCENDING);
				marcar(tabla, "PAP0003");
				return null;
			});
			// An emptied selection also hides the multi-delete button.
			assertTrue(papelera.getListadoFilasSeleccionadasPapelera().isEmpty());
			assertFalse(papelera.getBotonEliminarVarios().isVisible());
			// The window is hidden so it does not outlive the test.
			FxTest.enFx(() -> { tabla.getScene().getWindow().hide(); return null; });
		} finally {
			borrarDos();
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	void trasEliminarLaSeleccionQuedaVacia() throws Exception {
		insertarDos();
		try {
			FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/papelera/view/Papelera.fxml"));
			TableView<Papelera> tabla = mostrar(loader);
			PapeleraController papelera = loader.getController();
			FxTest.enFx(() -> {
				marcar(tabla, "PAP0003");
				papelera.eliminarFilasPapelera();
				return null;
			});
			// After eliminar, the deleted row's tick must not linger in the selection list.
			assertTrue(papelera.getListadoFilasSeleccionadasPapelera().isEmpty());
			assertFalse(papelera.getBotonEliminarVarios().isVisible());
			FxTest.enFx(() -> { tabla.getScene().getWindow().hide(); return null; });
		} finally {
			borrarDos();
		}
	}

	/**
	 * This is the same setup as the first test, using PAP0003 and PAP0004. borrarDos removes them
	 * from the papelera tables only, since these tests recover nothing.
	 */
	private static void insertarDos() throws Exception {
		new EntornoService().cargarDatosPapelera();
		for (String ref : new String[] { "PAP0003", "PAP0004" }) {
			sql("INSERT INTO PAPELERA_DETALLE (PLAN, REFERENCIA_POLIZA, NIF_ASEGURADO, HOJA_CAMPO, MODELO) VALUES (2021, '"
					+ ref + "', '11111111H', 9001, 101)");
			sql("INSERT INTO PAPELERA_TASACIONHC VALUES (2021, '" + ref + "', '11111111H', 9001, X'3C613E')");
		}
	}

	private static void borrarDos() throws Exception {
		for (String tabla : new String[] { "PAPELERA_DETALLE", "PAPELERA_TASACIONHC" }) {
			sql("DELETE FROM " + tabla + " WHERE REFERENCIA_POLIZA IN ('PAP0003', 'PAP0004')");
		}
	}

	/**
	 * Loads and shows the view at 1200 x 700 inside FxTest.enFx so the table lays out its rows,
	 * then returns the table found by id.
	 */
	@SuppressWarnings("unchecked")
	private static TableView<Papelera> mostrar(FXMLLoader loader) throws Exception {
		return FxTest.enFx(() -> {
			Parent vista = loader.load();
			Stage ventana = new Stage();
			ventana.setScene(new Scene(vista, 1200, 700));
			ventana.show();
			return (TableView<Papelera>) vista.lookup("#tablaPapelera");
		});
	}

	private static void ordenar(TableView<Papelera> tabla, TableColumn<Papelera, ?> columna, TableColumn.SortType orden) {
		columna.setSortType(orden);
		// setAll makes this column the only sort key; sort and layout then bring the row cells to
		// the new order before marcar reads them.
		tabla.getSortOrder().setAll(columna);
		tabla.sort();
		tabla.layout();
	}

	/** Ticks or unticks the box of the row that shows the referencia, as the perito does. */
	private static void marcar(TableView<Papelera> tabla, String referencia) {
		for (Node n : tabla.lookupAll(".table-row-cell")) {
			Object fila = ((TableRow<?>) n).getItem();
			// Empty rows below the data have a null item and are skipped.
			if (fila != null && referencia.equals(((Papelera) fila).getReferencia())) {
				((CheckBox) n.lookup(".check-box")).fire();
			}
		}
		// Layout runs after the clicks so that the next sort or lookup sees the updated rows.
		tabla.layout();
	}
}
