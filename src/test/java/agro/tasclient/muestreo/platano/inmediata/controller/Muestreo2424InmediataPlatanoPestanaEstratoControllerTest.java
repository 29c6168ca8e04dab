package agro.tasclient.muestreo.platano.inmediata.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.controller.EntornoController;
import agro.tasclient.muestreo.platano.inmediata.model.TablaMuestreoVisitaAnterior;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

import org.junit.jupiter.api.Test;

/** Muestreo 24 (modelo 108): the estrato tab of a new plátano muestreo, driven through its buttons as the perito uses it. */
class Muestreo2424InmediataPlatanoPestanaEstratoControllerTest {

	/** Opens the muestreo view on a new sheet and presses the given buttons ("2" switches to estrato 2) in order. */
	private static Estrato2424 pulsar(String... botones) throws Exception {
		FxTest.arrancar();
		new EntornoController().crearNuevaTasacionHC();
		MainApp.tasacionHC.getCabecera().setModelo(108);
		MainApp.tasacionHC.getPeritacion().setTipoMuestreo(24);
		MainApp.tasacionHC.getPeritacion().setTipoCalculo(24);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		MainApp.setEstratosPlatanoDefol_EF(new String[] { "", "", "" });
		new Muestreo2424InmediataPlatanoController().crearNuevoMuestreo();
		FxTest.enFx(() -> {
			FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource("/agro/tasclient/muestreo/platano/inmediata/view/Muestreo2424InmediataPlatano.fxml"));
			Parent raiz = cargador.load();
			((Muestreo2424InmediataPlatanoController) cargador.getController()).init(null);
			for (String boton : botones) {
				if (boton.length() == 1) {
					((ComboBox<String>) raiz.lookup("#comboSeleccionEstrato")).setValue(boton);
				} else {
					((Button) raiz.lookup("#" + boton)).fire();
				}
			}
			return null;
		});
		return MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(0);
	}

	/**
	 * Estrato 1 keeps an accepted 30 % sample in state C; only state C is then picked there. Estrato 2 gets a 30 % sample in
	 * state B. Back in estrato 1, Reiniciar has no defoliation to withdraw, so the accepted 30_C sample stays.
	 */
	@Test
	void reiniciarNoRetiraLaMuestraDeOtroEstrato() throws Exception {
		Estrato2424 estrato = pulsar("boton_C", "boton_30", "botonOK", "boton_C", "2", "boton_B", "boton_30", "1", "botonReset");
		assertEquals(1, estrato.getDefCantidad().getParciales().stream().filter(d -> d.getId().equals("30_C")).findAny().get().getValor().intValue());
	}

	/** A bunch of 13 hands is accepted, then a second one taken down to 12 with "-": the estrato holds 25 hands in 2 bunches. */
	@Test
	void restarManosNoPisaLasManosYaAcumuladas() throws Exception {
		Estrato2424 estrato = pulsar("boton_C", "boton_30", "botonOK", "boton_D", "boton_40", "botonRestar", "botonOK");
		assertEquals(25, estrato.getManosDaniadas().intValue());
		assertEquals(25, estrato.getManosCalidad0().intValue());
		assertEquals(2, estrato.getRacimos().intValue());
	}

	/**
	 * Defoliation 30 % in state C weighs 40. Three presses on Leve leave 3 of 13 hands slightly damaged: 75 / 13 = 5,77 of
	 * the 60 undamaged parts gives 40 + 0,6 x 5,77 = 43,46, whatever the damage the earlier presses showed.
	 */
	@Test
	void variasPulsacionesDeSeveridadNoAcumulanElDanioPlanta() throws Exception {
		Estrato2424 estrato = pulsar("boton_C", "boton_30", "botonLeve", "botonLeve", "botonLeve");
		assertEquals(43.46, estrato.getDanioPlanta().doubleValue());
	}

	/** A type cell of the visitas anteriores table that showed row 1 and is reused for row 0 offers the four types again. */
	@Test
	void laCeldaDeTipoReusadaParaLaFila0OfreceLosTipos() throws Exception {
		ConstantesEntorno.aperturaConsulta = false; // opened to edit
		LiveComboBoxTableCell_VisitasAnteriores<TablaMuestreoVisitaAnterior, String> celda = FxTest.enFx(() -> {
			Muestreo2424InmediataPlatanoVisitasAnterioresController controlador = new Muestreo2424InmediataPlatanoVisitasAnterioresController() {
				@Override
				protected void cambioDiasEstadoFenologico(String tipoSeleccionado) {
				}
			};
			for (String tipo : new String[] { "Tipo A", "% Recol.", "Nº Pl.", "Xi=" }) {
				TablaMuestreoVisitaAnterior fila = new TablaMuestreoVisitaAnterior();
				fila.setTipo(tipo);
				controlador.getoListMuestreosVisitaAnterior().add(fila);
			}
			TableView<TablaMuestreoVisitaAnterior> tabla = new TableView<>(controlador.getoListMuestreosVisitaAnterior());
			TableColumn<TablaMuestreoVisitaAnterior, String> columna = new TableColumn<>();
			columna.setCellValueFactory(new PropertyValueFactory<>("tipo"));
			tabla.getColumns().add(columna);
			LiveComboBoxTableCell_VisitasAnteriores<TablaMuestreoVisitaAnterior, String> c = new LiveComboBoxTableCell_VisitasAnteriores<>();
			c.setController(controlador);
			TableRow<TablaMuestreoVisitaAnterior> fila = new TableRow<>();
			fila.updateTableView(tabla);
			c.updateTableView(tabla);
			c.updateTableColumn(columna);
			c.updateTableRow(fila);
			for (int indice : new int[] { 1, 0 }) {
				fila.updateIndex(indice);
				c.updateIndex(indice);
			}
			return c;
		});
		ComboBox<?> combo = FxTest.enFx(() -> (ComboBox<?>) celda.getGraphic());
		assertEquals("[A indicar, Tipo A, Tipo B, Tipo C] Tipo A false", combo.getItems() + " " + combo.getValue() + " " + combo.isDisable());
	}
}
