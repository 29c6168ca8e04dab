/*
 * Checks the average-result dialog against definitive field sheets saved under reference HCPRU5.
 * Each test works in four steps. It downloads and opens the sheets through HojaCampoPrueba and
 * sets model 111 on each. It saves each sheet with HojaCampoService and builds one Entorno row per
 * sheet. It then loads the EntornoDialog_ResultadoMedio FXML on the FX thread and reads the rows
 * that the controller adds to tablaResultadoMedio, where child 0 is the header and child 1 is the
 * crop row.
 */
package agro.tasclient.entorno.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.HojaCampoPrueba;
import agro.tasclient.hojaCampo.service.HojaCampoService;

import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Average result of two definitive sheets of one line; a sheet without its peritación result counts as 0. */
class ResultadoMedioControllerTest {

	/**
	 * One reference is shared by both tests and the cleanup, and HojaCampoPrueba pairs it with its
	 * fixed PLAN and NIF.
	 */
	private static final String REF = "HCPRU5";

	@AfterEach
	void borrar() {
		// Sheet 907 is listed even though only the second test creates it, so a single cleanup
		// covers both tests. Running after each test, it also clears the rows of a test that
		// failed.
		HojaCampoPrueba.borrar(REF, 905, 906, 907);
	}

	@Test
	void sumaElPreDeLasDefinitivasSeleccionadas() throws Exception {
		List<Entorno> hojas = new ArrayList<>();
		// The parcel number is hc - 900, so sheet 905 gets parcel 5 and sheet 906 gets parcel 6.
		for (int hc : new int[] {905, 906}) {
			HojaCampoPrueba.descargada(REF, hc, hc - 900);
			TasacionHC hoja = HojaCampoPrueba.abrir(REF, hc);
			hoja.getCabecera().setModelo(111);
			// Only sheet 905 gets a definitive result, with pre 16000. Sheet 906 is saved without
			// one, so the expected total is 16000 + 0.
			if (hc == 905) {
				hoja.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
				hoja.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaGenerica(new ResultadoPeritacionDefinitivaGenerica());
				hoja.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPre(16000);
			}
			// The sheet must be saved before fila runs, because fila reads the stored state of the
			// sheet into ESTADO_HC.
			new HojaCampoService().grabarTasacionHC(hoja);
			hojas.add(fila(hc));
		}
		// FXMLLoader and the JavaFX controls must run on the FX thread. FxTest.enFx takes a
		// value-returning block, which is why it returns null here.
		FxTest.enFx(() -> {
			FXMLLoader loader = new FXMLLoader(getClass().getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_ResultadoMedio.fxml"));
			loader.load();
			ResultadoMedioController controller = loader.getController();
			controller.init(null, hojas);
			// Child 1 of the table is the first crop row, and child 3 of that row is the label
			// that holds the pre value.
			HBox cultivo = (HBox) controller.tablaResultadoMedio.getChildren().get(1);
			// The expected text uses a dot for thousands and a comma for decimals. It is trimmed
			// so padding around the number does not matter.
			assertEquals("16.000,00", ((Label) cultivo.getChildren().get(3)).getText().trim());
			return null;
		});
	}

	@Test
	void unaDefinitivaSinContarNoQuitaLaFilaDelCultivo() throws Exception {
		List<Entorno> hojas = new ArrayList<>();
		for (int hc : new int[] {905, 906, 907}) {
			HojaCampoPrueba.descargada(REF, hc, hc - 900);
			TasacionHC hoja = HojaCampoPrueba.abrir(REF, hc);
			hoja.getCabecera().setModelo(111);
			if (hc == 905) {
				// Estado 13: this sheet is not counted.
				DatosTasacionRiesgos datos = new DatosTasacionRiesgos();
				datos.setDatosTasacionRiesgosDefinitivaGenerica(new DatosTasacionRiesgosDefinitivaGenerica());
				// The state goes on the first risk of sheet 905 only, so sheets 906 and 907 remain
				// the two sheets that are counted.
				datos.getDatosTasacionRiesgosDefinitivaGenerica().setEstadoTasacion("13");
				hoja.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0).setDatosTasacionRiesgos(datos);
			}
			new HojaCampoService().grabarTasacionHC(hoja);
			hojas.add(fila(hc));
		}
		FxTest.enFx(() -> {
			FXMLLoader loader = new FXMLLoader(getClass().getResource("/agro/tasclient/entorno/view/dialog/EntornoDialog_ResultadoMedio.fxml"));
			loader.load();
			ResultadoMedioController controller = loader.getController();
			controller.init(null, hojas);
			// The header and one row for crop 4, from the two counted sheets.
			assertEquals(2, controller.tablaResultadoMedio.getChildren().size());
			// The row's id is the crop code that fila sets, "4".
			assertEquals("4", controller.tablaResultadoMedio.getChildren().get(1).getId());
			return null;
		});
	}

	private static Entorno fila(int hc) {
		Entorno fila = new Entorno();
		fila.setPLAN(String.valueOf(HojaCampoPrueba.PLAN));
		fila.setREFERENCIA_POLIZA(REF);
		fila.setHOJA_CAMPO(String.valueOf(hc));
		fila.setESTADO_HC(String.valueOf(HojaCampoPrueba.estado(REF, hc)));
		fila.setMODELO("111");
		fila.setLINEA("300");
		fila.setCULTIVO("4");
		fila.setCANTIDAD_PRINCIPAL("5000");
		return fila;
	}
}
