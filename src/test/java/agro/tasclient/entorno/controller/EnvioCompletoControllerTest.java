/*
 * Loads the send-result dialog on the JavaFX thread with a response of one accepted and two
 * rejected documents, then picks the second entry of the errors combo. It checks the sent-count
 * label, that the incidents table has a single column, and that the table shows the error of
 * document 5005.
 */
package agro.tasclient.entorno.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.entorno.model.ErrorEnvio;

import es.agroseguro.tablet2020.comunicacion.responseenvio.DocumentosRP;
import es.agroseguro.tablet2020.comunicacion.responseenvio.Error;
import es.agroseguro.tablet2020.comunicacion.responseenvio.Errores;
import es.agroseguro.tablet2020.comunicacion.responseenvio.IdDocumentoRP;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

/** Send result: the accepted count, and one errors column for the rejected document chosen in the combo. */
class EnvioCompletoControllerTest {

	@Test
	@SuppressWarnings("unchecked")
	void muestraLosErroresDelDocumentoRechazadoElegido() throws Exception {
		DocumentosRP respuesta = new DocumentosRP();
		// The C document carries no errors and is the one counted as sent.
		respuesta.getLista().add(documento("5003", "C", null));
		respuesta.getLista().add(documento("5004", "R", "Parcela dada de baja"));
		respuesta.getLista().add(documento("5005", "R", "Ya existe la hoja en el sistema"));
		FxTest.enFx(() -> {
			FXMLLoader loader = new FXMLLoader(getClass().getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_EnvioCompleto.fxml"));
			Parent vista = loader.load();
			((EnvioCompletoController) loader.getController()).init(null, respuesta);
			TableView<ErrorEnvio> tabla = (TableView<ErrorEnvio>) vista.lookup("#tablaIncidencias");
			((ComboBox<String>) vista.lookup("#comboParcelasErrores")).getSelectionModel().select(1);

			assertEquals("1 documento/s enviado/s", ((Label) vista.lookup("#labelEnviosCompletados")).getText());
			assertEquals(1, tabla.getColumns().size());
			// Index 1 must give 5005's message, which holds when the combo lists only the two R
			// documents, in response order.
			assertEquals("Ya existe la hoja en el sistema", tabla.getItems().get(0).getError());
			return null;
		});
	}

	private static IdDocumentoRP documento(String hojaCampo, String estado, String mensaje) {
		IdDocumentoRP documento = new IdDocumentoRP();
		documento.setPlan("2024");
		documento.setReferencia("B200002");
		documento.setHojaCampo(hojaCampo);
		documento.setEstado(estado);
		// A null message leaves Errores unset, as on the accepted document.
		if (mensaje != null) {
			Error error = new Error();
			error.setMensaje(mensaje);
			documento.setErrores(new Errores());
			documento.getErrores().getError().add(error);
		}
		return documento;
	}
}
