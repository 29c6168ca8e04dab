package agro.tasclient.entorno.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.HojaCampoPrueba;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Row options: opening a sheet after a new one was created opens it as an existing sheet; an ISTC
 * delete that fails keeps its row.
 */
class OpcionesEntornoControllerTest {

	private static final String REF = "HCPRU6";

	@AfterEach
	void borrar() {
		HojaCampoPrueba.borrar(REF, 907);
	}

	@Test
	void abrirUnaHojaLaTrataComoExistente() throws Exception {
		HojaCampoPrueba.descargada(REF, 907, 1);
		HojaCampoPrueba.abrir(REF, 907);
		MainApp.controlHojaCampo = "CrearHC";
		Entorno fila = new Entorno();
		fila.setPLAN(String.valueOf(HojaCampoPrueba.PLAN));
		fila.setREFERENCIA_POLIZA(REF);
		fila.setHOJA_CAMPO("907");
		fila.setESTADO_HC("1");
		FxTest.enFx(() -> {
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
		assertTrue(MainApp.oListEntornos.contains(fila));
	}
}
