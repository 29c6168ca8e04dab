/*
 * Builds a TableView on the FX thread and pushes one cell through rows 0 and 1 with updateIndex,
 * as the table does when it reuses a cell, then checks that the cell shows row 1's state. One test
 * drives LiveTextFieldTableCell_Muestreos with muestreo 20 rows. The other drives
 * LiveComboBoxTableCell_HojaCampoFirma with a viña definitiva única document placed in the static
 * MainApp.tasacionHC.
 */
package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.cereal.controller.HojaCampoMuestreo20Controller;
import agro.tasclient.muestreo.cereal.model.TablaMuestreo20;

import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.MuestroElegido;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DaniosPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenMuestreo4242;

import java.math.BigDecimal;
import java.util.List;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

/** Table cells that the table reuses for another row show that row as a cell made for it would. */
class CeldasReusadasTest {

	/** Muestreo 20: of the Explotación risks only the last one's superficie afectada is editable. */
	@Test
	void superficieDelUltimoRiesgoDeExplotacionEditableEnCeldaReusada() throws Exception {
		// Two Explotación risks with different superficies; row 0 is not the last Explotación risk
		// and row 1 is.
		TablaMuestreo20 primero = new TablaMuestreo20();
		primero.setCodRiesgo("01");
		primero.setSistemaCalculo("Explotación");
		primero.setSupAfec("1");
		TablaMuestreo20 ultimo = new TablaMuestreo20();
		ultimo.setCodRiesgo("03");
		ultimo.setSistemaCalculo("Explotación");
		ultimo.setSupAfec("2");
		HojaCampoMuestreo20Controller controlador = new HojaCampoMuestreo20Controller();
		// Registers ultimo as the last Explotación risk, the row whose field the assertion expects
		// enabled.
		controlador.setLastItemRiesgoExplotacion(ultimo);
		// aperturaConsulta is a static flag shared with other code; it is set to false before the
		// cell is built.
		ConstantesEntorno.aperturaConsulta = false;

		boolean bloqueada = FxTest.enFx(() -> {
			TableView<TablaMuestreo20> tabla = new TableView<>(FXCollections.observableArrayList(primero, ultimo));
			TableColumn<TablaMuestreo20, String> supAfec = new TableColumn<>();
			supAfec.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().getSupAfec()));
			tabla.getColumns().add(supAfec);
			LiveTextFieldTableCell_Muestreos<TablaMuestreo20, String> celda = new LiveTextFieldTableCell_Muestreos<>();
			celda.setHojaCampoMuestreo20Controller(controlador);
			celda.tipo("SupAfec");
			TableRow<TablaMuestreo20> fila = new TableRow<>();
			// Row and cell are wired to table and column by hand, with no skin, so each update
			// call is under the test's control; the links are set before any index is given.
			fila.updateTableView(tabla);
			celda.updateTableView(tabla);
			celda.updateTableColumn(supAfec);
			celda.updateTableRow(fila);
			// Index 0 puts the cell on the row whose field is locked, then index 1 reuses it for
			// ultimo; the assertion fails if row 0's locked state carries over.
			for (int i = 0; i < 2; i++) {
				fila.updateIndex(i);
				celda.updateIndex(i);
			}
			// Read after the last updateIndex, so the field reflects row 1.
			return celda.getTextField().isDisabled();
		});
		assertFalse(bloqueada);
	}

	/** Firma, viña definitiva única con muestreo: the cantidad combo offers the daño of its own row. */
	@Test
	void comboDeCantidadReusadoParaOtraFilaOfreceElDanioDeEsaFila() throws Exception {
		TasacionHC hoja = new TasacionHC();
		hoja.setCabecera(new Cabecera());
		// Modelo 109 with conMuestreo "S" sets up the case named in the test's comment.
		hoja.getCabecera().setModelo(109);
		hoja.setPeritacion(new Peritacion());
		hoja.getPeritacion().setMuestroElegido(new MuestroElegido());
		hoja.getPeritacion().getMuestroElegido().setConMuestreo("S");
		hoja.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
		DaniosPorRiesgo danios = new DaniosPorRiesgo();
		// One RiesgoTasar and one DanioPorRiesgo are added per daño in the same order, so position
		// i of each list pairs up: 5.00 for row 0, 7.00 for row 1.
		for (String danio : new String[] { "5.00", "7.00" }) {
			RiesgoTasar riesgo = new RiesgoTasar();
			riesgo.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
			riesgo.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaVinia(new DatosTasacionRiesgosDefinitivaVinia());
			hoja.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgo);
			DanioPorRiesgo porRiesgo = new DanioPorRiesgo();
			porRiesgo.setDanio(new BigDecimal(danio));
			danios.getDanioPorRiesgo().add(porRiesgo);
		}
		hoja.setMuestreo(new Muestreo());
		hoja.getMuestreo().setMuestreoViniaDefinitivaUnica(new MuestreoViniaDefinitivaUnica());
		hoja.getMuestreo().getMuestreoViniaDefinitivaUnica().setResumenMuestreo(new ResumenMuestreo4242());
		hoja.getMuestreo().getMuestreoViniaDefinitivaUnica().getResumenMuestreo().setDaniosPorRiesgo(danios);
		// The cell is given no document, so the hoja is published through the static
		// MainApp.tasacionHC.
		MainApp.tasacionHC = hoja;

		List<Object> resultado = FxTest.enFx(() -> {
			// Row 0 holds its daño 5,00; row 1 holds 0,00, an option the combo already has.
			TableView<String> tabla = new TableView<>(FXCollections.observableArrayList("5,00", "0,00"));
			TableColumn<String, String> cantidad = new TableColumn<>();
			cantidad.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue()));
			tabla.getColumns().add(cantidad);
			LiveComboBoxTableCell_HojaCampoFirma<String, String> celda = new LiveComboBoxTableCell_HojaCampoFirma<>(true, null, null);
			TableRow<String> fila = new TableRow<>();
			fila.updateTableView(tabla);
			celda.updateTableView(tabla);
			celda.updateTableColumn(cantidad);
			celda.updateTableRow(fila);
			for (int i = 0; i < 2; i++) {
				fila.updateIndex(i);
				celda.updateIndex(i);
			}
			// The combo is the cell's graphic; its items and value are read after the cell has
			// moved to row 1.
			ComboBox<?> combo = (ComboBox<?>) celda.getGraphic();
			return List.of(List.copyOf(combo.getItems()), String.valueOf(combo.getValue()));
		});
		// Row 1's daño 7.00 shows as "7,00" next to "0,00"; row 0's "5,00" must be gone, and the
		// value is row 1's "0,00".
		assertEquals(List.of(List.of("0,00", "7,00"), "0,00"), resultado);
		// Showing row 1 also leaves zero in the second riesgo's danioCantidad; compareTo treats 0
		// and 0.00 as equal whatever the scale.
		assertEquals(0, BigDecimal.ZERO.compareTo(hoja.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(1)
				.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().getDanioCantidad()));
	}
}
