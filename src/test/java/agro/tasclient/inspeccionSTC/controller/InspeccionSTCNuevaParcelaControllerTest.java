/*
 * Inserts three sheets for REF (921 and 922 in state 1, 923 in state 2) and one under another
 * reference. It then builds an ISTC that already holds 921 and opens the new-parcel dialog from
 * the Gestión step. The dialog's table must offer only 922: 921 is already in the ISTC, 923 has
 * another state and 924 another policy. Ticking 922 and adding must append it to the ISTC's
 * parcels and included sheets.
 */
package agro.tasclient.inspeccionSTC.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.inspeccionSTC.IstcPrueba;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * Paso Gestión: el diálogo ofrece las hojas nuevas de la misma póliza que la ISTC no tiene, y la elegida pasa a sus
 * parcelas y a sus hojas incluidas (las que borra el paso a histórico).
 */
class InspeccionSTCNuevaParcelaControllerTest {

	private static final String REF = "ISTCN1";

	@Test
	@SuppressWarnings("unchecked")
	void anadeLaHojaElegidaALasParcelasYALasHojasIncluidas() throws Exception {
		// Same reference and state 1, but not yet in the ISTC, so 922 is the only eligible sheet.
		IstcPrueba.hoja(REF, 921, 1);
		IstcPrueba.hoja(REF, 922, 1);
		IstcPrueba.hoja(REF, 923, 2);
		IstcPrueba.hoja("ISTCN2", 924, 1);
		InspeccionSTC istc = IstcPrueba.istc(990003, REF, 921);
		MainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/style.css";
		try {
			FxTest.enFx(() -> {
				FXMLLoader gestion = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/InspeccionSTC_Gestion.fxml"));
				gestion.load();
				((InspeccionSTCGestionController) gestion.getController()).init(null);
				FXMLLoader dialogo = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_NuevaParcela.fxml"));
				Parent raiz = dialogo.load();
				InspeccionSTCNuevaParcelaController nueva = dialogo.getController();
				nueva.init(gestion.getController());
				TableView<Entorno> tabla = (TableView<Entorno>) raiz.lookup("#tablaParcelas");
				// Entorno keeps HOJA_CAMPO as text, so the expected list holds the string "922".
				assertEquals(List.of("922"), tabla.getItems().stream().map(Entorno::getHOJA_CAMPO).collect(Collectors.toList()));

				tabla.getItems().get(0).setSeleccionar(true);
				nueva.actionEventImpl(0, null);
				// Cierra el aviso "Parcelas añadidas correctamente" (showAndWait) en cuanto se muestra.
				Platform.runLater(() -> new ArrayList<>(Window.getWindows()).stream().filter(w -> w.getScene().getRoot() instanceof DialogPane)
						.forEach(w -> ((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(ButtonType.OK)).fire()));
				// The runnable queued just above only runs once showAndWait enters its nested
				// event loop, so the alert is already open and gets closed, letting this call
				// return.
				nueva.anadirParcelas();
				return null;
			});
			// Index 1 because 921 was parcel 0 when the ISTC was built.
			assertEquals(922, istc.getListParcelas().get(1).getHojaCampo());
			assertEquals(List.of(921, 922), istc.getListHojasIncluidas());
		} finally {
			// Removes all three REF sheets and the one under the other reference.
			for (int hoja = 921; hoja <= 923; hoja++) {
				IstcPrueba.borrarHoja(REF, hoja);
			}
			IstcPrueba.borrarHoja("ISTCN2", 924);
		}
	}
}
