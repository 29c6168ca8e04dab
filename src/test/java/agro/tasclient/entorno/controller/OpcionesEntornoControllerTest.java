/*
 * Runs row-option actions of the entornos list against the real store, using HojaCampoPrueba to
 * create and remove a downloaded sheet 907 under its own reference. Deletion failures are forced
 * with a trigger that aborts any delete of that reference from TASACIONHC. Confirmation dialogs
 * are accepted by a runLater posted before the call that shows them. The joint appraisal test
 * inserts its own detail, agenda and agenda detail rows and removes them in finally; MainApp
 * statics are set in each test because the controllers read them.
 */
package agro.tasclient.entorno.controller;

import static agro.tasclient.hojaCampo.HojaCampoPrueba.contar;
import static agro.tasclient.hojaCampo.HojaCampoPrueba.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.HojaCampoPrueba;
import agro.tasclient.hojaCampo.conjunta.dao.TasacionConjuntaMapper;
import agro.tasclient.hojaCampo.conjunta.model.TasacionConjuntaDetalle;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Row options: opening a sheet after a new one was created opens it as an existing sheet; an ISTC
 * or sheet delete that fails keeps its row; deleting a joint appraisal's appointment reloads the TC list.
 */
class OpcionesEntornoControllerTest {

	/**
	 * A reference of this class's own, so cleanup and the trigger touch only its rows.
	 */
	private static final String REF = "HCPRU6";

	/**
	 * Runs after every test, including those that never create the sheet.
	 */
	@AfterEach
	void borrar() {
		HojaCampoPrueba.borrar(REF, 907);
	}

	@Test
	void abrirUnaHojaLaTrataComoExistente() throws Exception {
		HojaCampoPrueba.descargada(REF, 907, 1);
		// The sheet is opened once and controlHojaCampo is then set to CrearHC, so entornoAbrir
		// must switch the mode to AbrirHC rather than keep the leftover value.
		HojaCampoPrueba.abrir(REF, 907);
		MainApp.controlHojaCampo = "CrearHC";
		Entorno fila = new Entorno();
		fila.setPLAN(String.valueOf(HojaCampoPrueba.PLAN));
		fila.setREFERENCIA_POLIZA(REF);
		fila.setHOJA_CAMPO("907");
		fila.setESTADO_HC("1");
		FxTest.enFx(() -> {
			// Root.fxml is loaded so that the options dialog and the MainApp instance share one
			// root controller.
			FXMLLoader root = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/root/view/Root.fxml"));
			root.load();
			FXMLLoader loader = new FXMLLoader(getClass().getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Opciones.fxml"));
			loader.load();
			OpcionesEntornoController opciones = loader.getController();
			opciones.setRootController(root.getController());
			MainApp app = new MainApp();
			app.setRootController(root.getController());
			opciones.setMainApp(app);
			opciones.init(null, fila);
			opciones.entornoAbrir();
			return null;
		});
		assertEquals("AbrirHC", MainApp.controlHojaCampo);
		// MainApp.tasacionHC must now hold the opened sheet, number 907.
		assertEquals(907, MainApp.tasacionHC.getIdentificador().getHojaCampo());
	}

	@Test
	void eliminarUnaISTCQueFallaDejaLaFilaEnLaLista() {
		Entorno fila = new Entorno();
		fila.setANIO("2099");
		fila.setINSPECCION("951");
		MainApp.oListEntornos = FXCollections.observableArrayList(fila);
		OpcionesCorroborarEliminarISTC confirmar = new OpcionesCorroborarEliminarISTC();
		confirmar.init(null, fila);
		// No such inspection is stored, so the delete fails and is rolled back.
		confirmar.aceptarEliminarHC();
		// After the rollback the row must still be in the shared list.
		assertTrue(MainApp.oListEntornos.contains(fila));
	}

	@Test
	void eliminarUnaHojaQueFallaNoBorraNadaYVuelveAFiltrar() throws Exception {
		HojaCampoPrueba.descargada(REF, 907, 1);
		Entorno fila = new Entorno();
		fila.setPLAN(String.valueOf(HojaCampoPrueba.PLAN));
		fila.setREFERENCIA_POLIZA(REF);
		fila.setNIF_ASEGURADO(HojaCampoPrueba.NIF);
		fila.setHOJA_CAMPO("907");
		fila.setESTADO_HC("1");
		MainApp.oListEntornos = FXCollections.observableArrayList(fila);
		MainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/style.css";
		// hidePopupOpcionesEntorno does nothing here, because no popup was opened.
		EntornoController entorno = new EntornoController() {
			@Override
			public void hidePopupOpcionesEntorno() {
			}
		};
		// The database refuses the delete of the sheet's XML, after its detail row is already gone.
		sql("CREATE TRIGGER PRUEBA_BORRADO_HC BEFORE DELETE ON TASACIONHC WHEN OLD.REFERENCIA_POLIZA = '" + REF + "' BEGIN SELECT RAISE(ABORT, 'disco lleno'); END");
		try {
			FxTest.enFx(() -> {
				FXMLLoader loader = new FXMLLoader(getClass().getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_Opciones.fxml"));
				loader.load();
				OpcionesEntornoController opciones = loader.getController();
				// The controller passed to init is kept so that its quitarFiltro flag can be
				// checked afterwards.
				opciones.init(entorno, fila);
				// Accepts the confirmation (showAndWait) as soon as it is shown.
				Platform.runLater(() -> new ArrayList<>(Window.getWindows()).stream().filter(w -> w.getScene().getRoot() instanceof DialogPane)
						.forEach(w -> ((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(ButtonType.OK)).fire()));
				opciones.entornoEliminar();
				// The program's next transaction on this thread.
				TransactionManager.INSTANCE.begin();
				TransactionManager.INSTANCE.commit();
				return null;
			});
		} finally {
			// Dropped in finally, so later deletes of this reference are not blocked even when the
			// test fails.
			sql("DROP TRIGGER PRUEBA_BORRADO_HC");
		}
		try {
			// State 1 and no PAPELERA_DETALLE rows for this reference show the delete was undone
			// as a whole, even though the trigger fired after the detail row was already deleted.
			assertEquals(1, HojaCampoPrueba.estado(REF, 907));
			assertEquals(0, contar("SELECT COUNT(*) FROM PAPELERA_DETALLE WHERE REFERENCIA_POLIZA = '" + REF + "'"));
			assertTrue(MainApp.oListEntornos.contains(fila));
			assertTrue(entorno.quitarFiltro);
		} finally {
			// The papelera rows for the sheet are deleted whatever the assertions found.
			new EntornoService().deleteHCPapeleraDetalle(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, 907);
			new EntornoService().deleteHCPapeleraXML(HojaCampoPrueba.PLAN, REF, HojaCampoPrueba.NIF, 907);
		}
	}

	@Test
	void eliminarLaCitaDeUnaTasacionConjuntaRecargaLaListaTC() throws Exception {
		TasacionConjuntaDetalle tc = new TasacionConjuntaDetalle();
		tc.setPlan(2099);
		tc.setReferencia_poliza("CITATC");
		tc.setNif_asegurado("00000000T");
		tc.setNumero_TC(951);
		// Stores joint appraisal 951 of plan 2099, then a TC agenda slot at 10:00 whose detail
		// points to 2099 and 951.
		DAOFactory.INSTANCE.createDAO(TasacionConjuntaMapper.class).crearTasacionConjuntaDetalle(tc);
		LocalDate fecha = LocalDate.parse("2099-03-04");
		new AgendaService().insertDatosAgenda(fecha, "10:00", 2, "TC");
		new AgendaService().insertDatosAgendaDetalle(fecha, "10:00", 2, "2099", "951");
		// tipologia is set to 2 for this test and put back to 1 in finally.
		MainApp.tipologia = 2;
		MainApp.oListEntornos = FXCollections.observableArrayList();
		MainApp.oListAgendaCitas = FXCollections.observableArrayList();
		try {
			// The row comes from cargarDatosEntornoTC, so it carries the loaded TC fields; get()
			// fails the test if CITATC is absent.
			Entorno fila = new EntornoService().cargarDatosEntornoTC().stream().filter(e -> "CITATC".equals(e.getREFERENCIA_POLIZA())).findFirst().get();
			FxTest.enFx(() -> {
				CitaModificarEliminarController cita = new CitaModificarEliminarController();
				cita.init(new EntornoController() {
					@Override
					public void hideCitaEntorno() {
					}
				}, List.of(fila));
				cita.eliminarCitaEntorno();
				return null;
			});
			// No appointment may remain at that date and time, and the reloaded TC list must still
			// contain CITATC.
			assertNull(new EntornoService().comprobarCitaAgendaEntorno(fecha, "10:00"));
			assertTrue(MainApp.oListEntornos.stream().anyMatch(e -> "CITATC".equals(e.getREFERENCIA_POLIZA())));
		} finally {
			MainApp.tipologia = 1;
			// Cleanup removes the agenda detail, then the agenda, then the joint appraisal detail,
			// the reverse of the order they were created in.
			new EntornoService().deleteDatosEntornoAgendaDetalle(fecha, "10:00", 2099, 951);
			new EntornoService().deleteDatosEntornoAgenda(fecha, "10:00");
			new TasacionConjuntaService().deleteTasacionConjuntaDetalle(2099, "CITATC", "00000000T", 951);
		}
	}
}
