/*
 * Loads the riesgos section on a new tasación that has an empty Peritos and fresh MainApp node
 * lists. It stores a secondary perito (tipo "2") through PerfilService, then clicks the add-perito
 * pane twice by calling its handler directly. Each click must add one child to pnl_peritos, so the
 * count grows by two. The stored perito is deleted by NIF in finally.
 */
package agro.tasclient.hojaCampo.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.perfil.model.Perito;
import agro.tasclient.perfil.service.PerfilService;

import es.agroseguro.tablet2020.model.tasacionhc.Peritos;

import java.util.ArrayList;

import javafx.fxml.FXMLLoader;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;

/** En Información → Riesgos se añade el perito secundario del perfil. */
class HojaCampoInformacionRiesgosControllerTest {

	@Test
	void anadirElPeritoSecundarioDosVeces() throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		MainApp.tasacionHC.getPeritacion().setPeritos(new Peritos());
		// Las listas de nodos que MainApp crea al arrancar.
		MainApp.nodesRiesgos = new ArrayList<>();
		MainApp.nodesSiniestros = new ArrayList<>();
		MainApp.nodesHojaEncargo = new ArrayList<>();
		MainApp.nodesPeritos = new ArrayList<>();
		PerfilService perfil = new PerfilService();
		Perito secundario = new Perito();
		secundario.setNif("87654321X");
		secundario.setNombreApellidos("Bruno Secundario");
		secundario.setCodPerito("23456");
		secundario.setDcPerito(7);
		secundario.setTipo("2");
		// The insert must succeed, since the cleanup below deletes only by this NIF.
		assertTrue(perfil.insertPeritoBBDD(secundario));
		try {
			FxTest.enFx(() -> {
				FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_InformacionRiesgos.fxml"));
				loader.load();
				Pane peritos = (Pane) loader.getNamespace().get("pnl_peritos");
				// The count is taken after the load, so only the two clicks are measured.
				int antes = peritos.getChildren().size();
				Pane anadir = (Pane) loader.getNamespace().get("panelAnadirPerito");
				// The handler is called directly with null in place of a MouseEvent.
				anadir.getOnMouseClicked().handle(null);
				anadir.getOnMouseClicked().handle(null);
				assertEquals(antes + 2, peritos.getChildren().size());
				return null;
			});
		} finally {
			perfil.eliminarPeritoSecundario("87654321X");
		}
	}
}
