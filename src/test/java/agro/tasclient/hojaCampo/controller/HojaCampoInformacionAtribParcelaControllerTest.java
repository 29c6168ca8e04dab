/*
 * Opens downloaded hoja HCATR1/931 and adds to its tasaciones anteriores a visita 4003 that has no
 * stored tasación. It then loads the atributos form with a FACTORES_HC row that makes the form
 * build a VisitaAnterior combo, which starts at "". Choosing 4003 pops a confirmation that a
 * queued runLater accepts. The test then expects the combo back at "" and the visita anterior
 * value in the datos variables still null. The inserted factor row and the hoja are removed in
 * finally.
 */
package agro.tasclient.hojaCampo.controller;

import static agro.tasclient.hojaCampo.HojaCampoPrueba.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.HojaCampoPrueba;

import com.jfoenix.controls.JFXComboBox;

import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** En Información → Atributos de la parcela se elige la visita anterior de la que copiar los datos. */
class HojaCampoInformacionAtribParcelaControllerTest {

	private static final String REF = "HCATR1";

	@Test
	@SuppressWarnings("unchecked")
	void unaVisitaAnteriorSinTasacionGuardadaNoSeQuedaEnElCombo() throws Exception {
		FxTest.arrancar();
		HojaCampoPrueba.descargada(REF, 931, 1);
		HojaCampoPrueba.abrir(REF, 931);
		// La visita 4003 viene en el predocumento, pero su tasación no se ha descargado.
		TasacionAnterior anterior = new TasacionAnterior();
		anterior.setHojaCampo(4003);
		MainApp.tasacionHC.setTasacionesanteriores(new TasacionesAnteriores());
		MainApp.tasacionHC.getTasacionesanteriores().getTasacionAnterior().add(anterior);
		// Style path and condicionado riesgo list are set on MainApp by hand before the form is
		// loaded.
		MainApp.rutaEstiloSeleccionado = "/agro/tasclient/styles/style.css";
		MainApp.oListCondicRiesgos = FXCollections.observableArrayList();
		// CAMPO 'VisitaAnterior' becomes the node id filtered for below, and concepto 5007 is the
		// key the finally block deletes by.
		sql("INSERT INTO FACTORES_HC (GRUPO, CONCEPTO, ETIQUETA, ORDEN, TABLA, TIPO_DATO, CAMPO) VALUES (1, 5007, 'Visita anterior', 9, 'VISITA_ANTERIOR', 2, 'VisitaAnterior')");
		try {
			JFXComboBox<String> combo = FxTest.enFx(() -> {
				FXMLLoader loader = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo_InformacionAtribParcela.fxml"));
				loader.load();
				JFXComboBox<String> visita = (JFXComboBox<String>) ((VBox) loader.getNamespace().get("factoresTasacion")).getChildren().stream()
						.filter(n -> "VisitaAnterior".equals(n.getId())).findFirst().get();
				assertEquals("", visita.getValue());
				// Acepta el aviso de cambio de visita anterior (showAndWait) en cuanto se muestra.
				Platform.runLater(() -> new ArrayList<>(Window.getWindows()).stream().filter(w -> w.getScene().getRoot() instanceof DialogPane)
						.forEach(w -> ((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(ButtonType.OK)).fire()));
				visita.setValue("4003");
				return visita;
			});
			assertEquals("", FxTest.enFx(combo::getValue));
			assertNull(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor());
		} finally {
			sql("DELETE FROM FACTORES_HC WHERE CONCEPTO = 5007");
			HojaCampoPrueba.borrar(REF, 931);
		}
	}
}
