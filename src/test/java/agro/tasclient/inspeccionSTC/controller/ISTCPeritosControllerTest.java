/*
 * Loads the Inspección step and the create-dedication dialog, then drives the dialog through its
 * Aceptar button. It checks that 150 % is rejected, 60 % is added, and a second dedication of 10 %
 * on the same date is refused. The dedication list is taken from the perito before the screens
 * run, so the asserts after enFx see exactly what the dialog added.
 */
package agro.tasclient.inspeccionSTC.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.inspeccionSTC.IstcPrueba;

import com.jfoenix.controls.JFXDatePicker;

import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;

import java.time.LocalDate;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/** Paso Inspección: el diálogo añade la dedicación al perito seleccionado si es de 0 a 100 % y única en el día. */
class ISTCPeritosControllerTest {

	@Test
	void rechazaMasDel100YUnaSegundaDedicacionElMismoDia() throws Exception {
		// An ISTC with no sheets and its one perito; this list reference is the one the dialog
		// writes into.
		List<Dedicacion> dedicaciones = IstcPrueba.istc(990002, "ISTCP1").getListPeritos().get(0).getListDedicaciones();
		FxTest.enFx(() -> {
			FXMLLoader vista = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/InspeccionSTC_Inspeccion.fxml"));
			vista.load();
			InspeccionSTCInspeccionController inspeccion = vista.getController();
			// The inspection step is initialised first because the dialog is bound to it and acts
			// on its selected perito.
			inspeccion.init(null);
			FXMLLoader dialogo = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/dialog/ISTCDialog_CrearDedicacion.fxml"));
			Parent raiz = dialogo.load();
			((ISTCPeritosController) dialogo.getController()).init(inspeccion);
			((JFXDatePicker) raiz.lookup("#fechaImputacion")).setValue(LocalDate.now());
			TextField porcentaje = (TextField) raiz.lookup("#txtPorcentaje");
			Label error = (Label) raiz.lookup("#lblError");
			// Aceptar is found by its text among the .button nodes; get() fails the test if no
			// such button exists.
			Button aceptar = raiz.lookupAll(".button").stream().map(Button.class::cast).filter(b -> "Aceptar".equals(b.getText()))
					.findFirst().get();

			// Three submissions on the same date: 150 fails the range check, 60 is accepted, and
			// 10 is refused because 60 already sits on that date.
			porcentaje.setText("150");
			aceptar.fire();
			assertEquals("Porcentaje incorrecto", error.getText());
			porcentaje.setText("60");
			aceptar.fire();
			porcentaje.setText("10");
			aceptar.fire();
			assertEquals("Existe una dedicación para la fecha indicada", error.getText());
			return null;
		});
		// Only the accepted 60 % entry remains.
		assertEquals(1, dedicaciones.size());
		assertEquals(60, dedicaciones.get(0).getPorcentajeDedicacion().intValue());
	}
}
