/*
 * Tests the generic muestreo views 31 to 35 by loading each FXML, typing into its TextFields found
 * by id, and reading what the controller wrote into the muestreo held by the static
 * MainApp.tasacionHC. Each test calls muestreo() to replace the whole tasación, then attaches its
 * muestreo object before loading the view and expects edits to reach that same object. Work on
 * JavaFX nodes runs inside FxTest.enFx, which returns the lambda's value, and model assertions
 * follow it. View 32 also works through MainApp.oListFresonRestoAdversid and view 33 through
 * MainApp.oListFresonRestoRiesgos, which the tests reset to new observable lists. Dialog tests
 * give MainApp a primary stage and find the dialog among the showing windows.
 */
package agro.tasclient.muestreo.generico.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import agro.tasclient.FxTest;
import agro.tasclient.MainApp;
import agro.tasclient.muestreo.cereal.controller.HojaCampoMuestreo20Controller;
import agro.tasclient.muestreo.generico.model.FresonRestoAdversid;

import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Medias;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Muestra3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Muestras3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534;
import es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico;
import es.agroseguro.tipostablet2020.DatoAdicionalNumerico;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * Muestreos 31 a 35 (modelos 110 a 113): cada vista con su controlador guarda lo tecleado en la parte del muestreo de
 * la tasación; el 32 calcula en su controlador. Y el popup de datos adicionales se abre desde las vistas 20 y 31-35.
 */
class MuestreosGenericosTest {

	/**
	 * Resolved against MainApp.class with a leading slash, so it is an absolute classpath path.
	 */
	private static final String VISTAS = "/agro/tasclient/muestreo/generico/view/";

	/**
	 * Returns the loaded root and hands the controller back through the one-element array, because
	 * the enFx lambda returns only one value; callers that do not need the controller pass a
	 * throwaway array.
	 */
	private static Parent vista(String fxml, Object[] controlador) throws Exception {
		FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource(VISTAS + fxml));
		Parent raiz = cargador.load();
		controlador[0] = cargador.getController();
		return raiz;
	}

	/**
	 * setText fires the field's text listeners as typing would; an unknown id makes lookup return
	 * null and the cast fail.
	 */
	private static void escribir(Parent raiz, String id, String texto) {
		((TextField) raiz.lookup("#" + id)).setText(texto);
	}

	/**
	 * Replaces the whole tasación, so cabecera, peritación and datos adicionales from earlier
	 * tests are gone; helpers that need a cabecera set it after this call.
	 */
	private static Muestreo muestreo() {
		MainApp.tasacionHC = new TasacionHC();
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		return MainApp.tasacionHC.getMuestreo();
	}

	@Test
	void m31GuardaLosPorcentajesYDejaCeroSiNoEsUnNumero() throws Exception {
		MuestreoGenericaInmediata3132 m31 = new MuestreoGenericaInmediata3132();
		muestreo().setMuestreoGenericaInmediata31(m31);
		FxTest.enFx(() -> {
			Parent raiz = vista("HojaCampoMuestreo31.fxml", new Object[1]);
			// The decimal comma is accepted: "12,5" is stored as 12.5.
			escribir(raiz, "perdidaSupFoliar_31", "12,5");
			escribir(raiz, "limiteMaximoPerdidas_31", "8x");
			return null;
		});
		assertEquals(new BigDecimal("12.5"), m31.getPorcentajePerdidaSuperficieFoliar());
		// "8x" is not a number, so zero is stored; signum checks zero whatever the scale.
		assertEquals(0, m31.getLimiteMaximo().signum());
	}

	/** Lo pegado (el botón pegar del menú pone el texto del campo) llega al modelo también en los campos enteros. */
	@Test
	void m31GuardaLoPegadoEnLosCamposEnteros() throws Exception {
		MuestreoGenericaInmediata3132 m31 = new MuestreoGenericaInmediata3132();
		muestreo().setMuestreoGenericaInmediata31(m31);
		FxTest.enFx(() -> {
			// The integer field updates the model from setText alone, the same path the menu's
			// paste button takes.
			escribir(vista("HojaCampoMuestreo31.fxml", new Object[1]), "unidadesPerdidas_31", "25");
			return null;
		});
		assertEquals(25, m31.getUnidadesPerdidas());
	}

	/**
	 * Builds a table row with every count as text, as the view's list holds them, always marked
	 * cubierto "S".
	 */
	private static FresonRestoAdversid muestra(String n, String totales, String recolectables, String deformes, String botritis,
			String otros) {
		FresonRestoAdversid muestra = new FresonRestoAdversid();
		muestra.setMuestreo(n);
		muestra.setFrutosTotales(totales);
		muestra.setFrutosRecolectables(recolectables);
		muestra.setFrutosDeformes(deformes);
		muestra.setFrutosBotritis(botritis);
		muestra.setFrutosOtros(otros);
		muestra.setCubierto("S");
		return muestra;
	}

	/**
	 * Muestras 50/40/4/1/0 y 50/40/2/3/2: medias 50, 40, 3, 2, 1 (malos 6). Afección = 6/50 - 5 % destrío = 0,07 (7 %);
	 * perdidos 50 x 0,07 = 3,5 frutos. Peso 20 g y 5 plantas: 40 x 20 / 5 = 160 g/planta recolectados, 3,5 x 20 / 5 =
	 * 14 perdidos; cubierto, así que el final es 14. Con destrío 20 % (más que los malos) no hay afección.
	 */
	private static MuestreoGenericaInmediata3232 calcular32(String destrio, String peso) throws Exception {
		MuestreoGenericaInmediata3232 m32 = new MuestreoGenericaInmediata3232();
		m32.setMedias(new Medias());
		m32.setMuestras(new Muestras3232());
		muestreo().setMuestreoGenericaInmediata32(m32);
		// A new list keeps rows from a previous test out of the means.
		MainApp.oListFresonRestoAdversid = FXCollections.observableArrayList();
		return FxTest.enFx(() -> {
			Object[] c = new Object[1];
			Parent raiz = vista("HojaCampoMuestreo32.fxml", c);
			escribir(raiz, "pesoMedioFruto_32", peso);
			escribir(raiz, "plantasMuestreo_32", "5");
			escribir(raiz, "mediaDestrio_32", destrio);
			((ComboBox<?>) raiz.lookup("#mesRepercusion_32")).getSelectionModel().select(5);
			((CheckBox) raiz.lookup("#cubiertoFinal")).setSelected(true);
			MainApp.oListFresonRestoAdversid.add(muestra("1", "50", "40", "4", "1", "0"));
			MainApp.oListFresonRestoAdversid.add(muestra("2", "50", "40", "2", "3", "2"));
			((HojaCampoMuestreo32Controller) c[0]).calcular();
			// The error label must show exactly when the peso field is empty, the case the second
			// test drives.
			assertEquals(peso.isEmpty(), raiz.lookup("#lblErrores").isVisible());
			return m32;
		});
	}

	@Test
	void m32CalculaMediasAfeccionYGramosPorPlanta() throws Exception {
		MuestreoGenericaInmediata3232 m32 = calcular32("5", "20");
		// Malos per sample are deformes + botritis + otros: (4+1+0 + 2+3+2)/2 = 6.
		assertEquals(6.0, m32.getMedias().getTotalMalos().doubleValue(), 1e-9);
		// Otros average (0+2)/2 = 1.
		assertEquals(1.0, m32.getMedias().getOtrosMedia().doubleValue(), 1e-9);
		// 6/50 = 12 %, minus 5 % destrío, gives 7.
		assertEquals(7.0, m32.getProcentajeAfeccion().doubleValue(), 1e-9);
		assertEquals(160.0, m32.getGrPlantaRecolectados().doubleValue(), 1e-9);
		assertEquals(14.0, m32.getGrPlantaPerdidos().doubleValue(), 1e-9);
		assertEquals(14.0, m32.getGrPlantaPerdidosFinal().doubleValue(), 1e-9);
		// The checked cubierto box is stored as "Si", not the "S" used in the rows.
		assertEquals("Si", m32.getCubierto());
		assertEquals(5, m32.getMesRepercusion());
	}

	@Test
	void m32SinAfeccionSiElDestrioSuperaALosMalosYAvisaSiFaltaElPeso() throws Exception {
		// Destrío 20 % exceeds malos at 12 %, so the afeccion and the final loss are zero.
		assertEquals(0.0, calcular32("20", "20").getGrPlantaPerdidosFinal().doubleValue(), 1e-9);
		// Only the label check inside calcular32 is exercised here; the returned muestreo is
		// ignored.
		calcular32("5", "");
	}

	/**
	 * Saved model sample with 40 recolectables and 4 + 1 + 0 = 5 malos; totales and cubierto vary.
	 */
	private static Muestra3232 guardada(int n, String totales, String cubierto) {
		Muestra3232 muestra = new Muestra3232();
		muestra.setMuestra(n);
		muestra.setFrutosTotales(new BigDecimal(totales));
		muestra.setFrutosRecolectables(new BigDecimal("40"));
		muestra.setDeformes(new BigDecimal("4"));
		muestra.setBotritis(new BigDecimal("1"));
		muestra.setOtros(BigDecimal.ZERO);
		muestra.setCubierto(cubierto);
		return muestra;
	}

	/**
	 * Samples start saved in the model and the list starts empty, so the view must fill the list
	 * from the model, as fila later finds rows there; modelo 110 goes on the new cabecera created
	 * after muestreo().
	 */
	private static MuestreoGenericaInmediata3232 m32Guardado(Muestra3232... muestras) {
		MuestreoGenericaInmediata3232 m32 = new MuestreoGenericaInmediata3232();
		m32.setMedias(new Medias());
		m32.setMuestras(new Muestras3232());
		m32.getMuestras().getMuestra().addAll(List.of(muestras));
		muestreo().setMuestreoGenericaInmediata32(m32);
		MainApp.tasacionHC.setCabecera(new Cabecera());
		MainApp.tasacionHC.getCabecera().setModelo(110);
		MainApp.oListFresonRestoAdversid = FXCollections.observableArrayList();
		return m32;
	}

	/**
	 * Muestras guardadas como no cubiertas: al marcar cubierto, el recálculo da el final cubierto. Malos 5 de 50 menos
	 * 5 % de destrío: 2,5 frutos x 20 g / 5 plantas = 10 g.
	 */
	@Test
	void m32MarcarCubiertoSobreMuestrasNoCubiertasDaElFinalCubierto() throws Exception {
		// Both samples are saved as "N"; 5/50 = 10 % minus 5 % = 5 %, 50 x 0.05 = 2.5 frutos, x 20
		// g / 5 plantas = 10 g.
		MuestreoGenericaInmediata3232 m32 = m32Guardado(guardada(1, "50", "N"), guardada(2, "50", "N"));
		FxTest.enFx(() -> {
			Object[] c = new Object[1];
			Parent raiz = vista("HojaCampoMuestreo32.fxml", c);
			escribir(raiz, "pesoMedioFruto_32", "20");
			escribir(raiz, "plantasMuestreo_32", "5");
			escribir(raiz, "mediaDestrio_32", "5");
			((CheckBox) raiz.lookup("#cubiertoFinal")).setSelected(true);
			((HojaCampoMuestreo32Controller) c[0]).calcular();
			return null;
		});
		assertEquals("Si", m32.getCubierto());
		assertEquals(10.0, m32.getGrPlantaPerdidosFinal().doubleValue(), 1e-9);
	}

	/** Una tasación sin contenedor de muestras todavía abre la vista 32. */
	@Test
	void m32SeAbreSinMuestrasGuardadas() throws Exception {
		MuestreoGenericaInmediata3232 m32 = m32Guardado();
		// Removes the container after m32Guardado attached it; the view must still load and the
		// list stays empty.
		m32.setMuestras(null);
		FxTest.enFx(() -> vista("HojaCampoMuestreo32.fxml", new Object[1]));
		assertEquals(0, MainApp.oListFresonRestoAdversid.size());
	}

	/** Vista 32 con la ventana principal que piden sus diálogos de editar y eliminar muestra. */
	private static HojaCampoMuestreo32Controller vista32ConDialogos() throws Exception {
		// The edit and delete dialogs require a primary stage with a scene carrying the selected
		// stylesheet.
		MainApp.primaryStage = new Stage();
		MainApp.primaryStage.setScene(new Scene(new Pane()));
		MainApp.primaryStage.getScene().getStylesheets().add(MainApp.rutaEstiloSeleccionado);
		Object[] c = new Object[1];
		vista("HojaCampoMuestreo32.fxml", c);
		HojaCampoMuestreo32Controller c32 = (HojaCampoMuestreo32Controller) c[0];
		// setMainApp and init are called after loading, before any dialog is opened.
		c32.setMainApp(new MainApp());
		c32.init();
		return c32;
	}

	private static FresonRestoAdversid fila(String n) {
		// Finds the row by its sample number, not by position; get() throws if no row matches.
		return MainApp.oListFresonRestoAdversid.stream().filter(f -> n.equals(f.getMuestreo())).findFirst().get();
	}

	/** Escribe los frutos totales (si se dan) en el diálogo abierto y pulsa su botón. */
	private static void pulsarEnDialogo(String totales, String boton) {
		// Keeps the last showing window other than the primary stage, taken to be the dialog just
		// opened.
		Scene dialogo = Window.getWindows().stream().filter(v -> v.isShowing() && v != MainApp.primaryStage).reduce((a, b) -> b).get().getScene();
		if (totales != null) {
			((TextField) dialogo.lookup("#cajaFrutosTotales")).setText(totales);
		}
		// The button is found by its visible text, such as "Aceptar" or "Eliminar".
		dialogo.getRoot().lookupAll(".button").stream().map(b -> (Button) b).filter(b -> boton.equals(b.getText())).findFirst().get().fire();
	}

	/**
	 * Sorting by number makes the text independent of list order, for example "1=11, 2=22, 3=30".
	 */
	private static String muestras32(MuestreoGenericaInmediata3232 m32) {
		return m32.getMuestras().getMuestra().stream().sorted((a, b) -> a.getMuestra() - b.getMuestra())
				.map(m -> m.getMuestra() + "=" + m.getFrutosTotales()).collect(Collectors.joining(", "));
	}

	/** Editar la muestra 1 y después la 2 cambia cada una en el modelo, sin perder la 3. */
	@Test
	void m32EditarDosMuestrasSeguidasCambiaLasQueSeEditan() throws Exception {
		MuestreoGenericaInmediata3232 m32 = m32Guardado(guardada(1, "10", "S"), guardada(2, "20", "S"), guardada(3, "30", "S"));
		FxTest.enFx(() -> {
			HojaCampoMuestreo32Controller c32 = vista32ConDialogos();
			c32.editarMuestreo(fila("1"));
			pulsarEnDialogo("11", "Aceptar");
			c32.editarMuestreo(fila("2"));
			pulsarEnDialogo("22", "Aceptar");
			return null;
		});
		assertEquals("1=11, 2=22, 3=30", muestras32(m32));
	}

	/** Tras editar la 1 (que pasa al final de la lista), eliminar su fila borra la 1 y renumera las otras. */
	@Test
	void m32EliminarTrasEditarBorraLaMuestraDeLaFila() throws Exception {
		// The index is taken from the table for the row object, because after the edit sample 1 no
		// longer sits in its original position.
		MuestreoGenericaInmediata3232 m32 = m32Guardado(guardada(1, "10", "S"), guardada(2, "20", "S"), guardada(3, "30", "S"));
		FxTest.enFx(() -> {
			HojaCampoMuestreo32Controller c32 = vista32ConDialogos();
			c32.editarMuestreo(fila("1"));
			pulsarEnDialogo("11", "Aceptar");
			TableView<?> tabla = (TableView<?>) c32.anchorPaneMuestreo.lookup("#tabla_32");
			c32.showPopUpEliminarConfirmar("/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarMuestra_Confirmar.fxml", fila("1"),
					tabla.getItems().indexOf(fila("1")));
			pulsarEnDialogo(null, "Eliminar");
			return null;
		});
		// Sample 1 is gone and 2 and 3 are renumbered to 1 and 2, keeping their totals 20 and 30.
		assertEquals("1=20, 2=30", muestras32(m32));
	}

	/** Muestreo 33 de una tasación del modelo 110 con los riesgos dados (código y descriptivo). */
	private static MuestreoGenericaInmediata3332 m33ConRiesgos(String[]... riesgos) {
		// Each array is {codigo, descriptivo}, added in the given order to the peritación's risks.
		MuestreoGenericaInmediata3332 m33 = new MuestreoGenericaInmediata3332();
		muestreo().setMuestreoGenericaInmediata33(m33);
		MainApp.tasacionHC.setCabecera(new Cabecera());
		MainApp.tasacionHC.getCabecera().setModelo(110);
		MainApp.tasacionHC.setPeritacion(new Peritacion());
		MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
		for (String[] r : riesgos) {
			RiesgoTasar riesgo = new RiesgoTasar();
			riesgo.setCodigo(r[0]);
			riesgo.setDescriptivo(r[1]);
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgo);
		}
		MainApp.oListFresonRestoRiesgos = FXCollections.observableArrayList();
		return m33;
	}

	/** Una capacidad borrada no deja guardada la anterior. */
	@Test
	void m33CapacidadBorradaGuardaCero() throws Exception {
		MuestreoGenericaInmediata3332 m33 = m33ConRiesgos();
		// The prior 500 must be replaced by 0 when the field is cleared.
		m33.setCapacidadProductiva(500);
		FxTest.enFx(() -> {
			escribir(vista("HojaCampoMuestreo33.fxml", new Object[1]), "capacidadProductiva_33", "");
			return null;
		});
		assertEquals(0, m33.getCapacidadProductiva());
	}

	@Test
	void m33GuardaLosKilosPorRiesgoYMesYNadaSiNoEsUnNumero() throws Exception {
		MuestreoGenericaInmediata3332 m33 = new MuestreoGenericaInmediata3332();
		muestreo().setMuestreoGenericaInmediata33(m33);
		MainApp.tasacionHC.setCabecera(new Cabecera());
		MainApp.tasacionHC.getCabecera().setModelo(110);
		MainApp.tasacionHC.setPeritacion(new Peritacion());
		MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
		RiesgoTasar pedrisco = new RiesgoTasar();
		pedrisco.setCodigo("1");
		pedrisco.setDescriptivo("PEDRISCO");
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(pedrisco);
		MainApp.oListFresonRestoRiesgos = FXCollections.observableArrayList();
		FxTest.enFx(() -> {
			TableView<?> tabla = (TableView<?>) vista("HojaCampoMuestreo33.fxml", new Object[1]).lookup("#tabla_33");
			// Month columns are offset by one: column 5 writes mes index 4 and column 6 writes mes
			// index 5.
			editar(tabla, 5, "300");
			editar(tabla, 6, "x5");
			return null;
		});
		assertEquals("1", m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getCodigo());
		assertEquals(300, m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getMes3332().get(4).getKilosPerdidos());
		// Text that is not a number leaves the month empty (null), not zero as in views 31, 34 and
		// 35.
		assertNull(m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getMes3332().get(5).getKilosPerdidos());
	}

	/** Ordenada la tabla por riesgo, la fila que se edita sigue guardando en su propio riesgo, no en el de su posición. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Test
	void m33OrdenadaPorRiesgoGuardaLosKilosEnElRiesgoDeLaFila() throws Exception {
		MuestreoGenericaInmediata3332 m33 = m33ConRiesgos(new String[] { "2", "PEDRISCO" }, new String[] { "1", "HELADA" });
		FxTest.enFx(() -> {
			TableView tabla = (TableView) vista("HojaCampoMuestreo33.fxml", new Object[1]).lookup("#tabla_33");
			// Sorting by the first column puts HELADA (code 1) in row 0, while the model list
			// keeps insertion order with HELADA at index 1.
			tabla.getSortOrder().add(tabla.getColumns().get(0));
			editar(tabla, 5, "300");
			return null;
		});
		assertEquals("1", m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(1).getCodigo());
		assertEquals(300, m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(1).getMes3332().get(4).getKilosPerdidos());
		// PEDRISCO, at model index 0 but now in row 1, must stay untouched.
		assertNull(m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getMes3332().get(4).getKilosPerdidos());
	}

	/** hidePopup, with no popup open, still rebinds the table and sorts it by risk. */
	@Test
	void m33HidePopupSinPopupOrdenaPorRiesgo() throws Exception {
		m33ConRiesgos(new String[] { "2", "PEDRISCO" }, new String[] { "1", "HELADA" });
		String primero = FxTest.enFx(() -> {
			Object[] c = new Object[1];
			TableView<?> tabla = (TableView<?>) vista("HojaCampoMuestreo33.fxml", c).lookup("#tabla_33");
			((HojaCampoMuestreo33Controller) c[0]).hidePopup();
			// The first column shows codigo-descriptivo, so after sorting row 0 reads "1-HELADA".
			return String.valueOf(tabla.getColumns().get(0).getCellData(0));
		});
		assertEquals("1-HELADA", primero);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void editar(TableView tabla, int columna, String valor) {
		TableColumn mes = (TableColumn) tabla.getColumns().get(columna);
		mes.getOnEditCommit().handle(new TableColumn.CellEditEvent(tabla, new TablePosition(tabla, 0, mes), TableColumn.editCommitEvent(), valor));
	}

	@Test
	void m34GuardaLosDaniosYCeroSiNoEsUnNumero() throws Exception {
		MuestreoGenericaDefinitiva3433 m34 = new MuestreoGenericaDefinitiva3433();
		muestreo().setMuestreoGenericaDefinitiva34(m34);
		FxTest.enFx(() -> {
			Parent raiz = vista("HojaCampoMuestreo34.fxml", new Object[1]);
			escribir(raiz, "danioCantidad_34", "30");
			// "1a" is not a number, so danioCalidad is stored as zero.
			escribir(raiz, "danioCalidad_34", "1a");
			return null;
		});
		assertEquals(new BigDecimal("30"), m34.getDanioCantidad());
		assertEquals(0, m34.getDanioCalidad().signum());
	}

	@Test
	void m35GuardaLosValoresDeLaInstalacionYCeroSiNoEsUnNumero() throws Exception {
		Muestreoinstalaciones3534 m35 = new Muestreoinstalaciones3534();
		muestreo().setMuestreoinstalaciones35(m35);
		FxTest.enFx(() -> {
			Parent raiz = vista("HojaCampoMuestreo35.fxml", new Object[1]);
			escribir(raiz, "valorRealInstalacion_35", "40000,5");
			// A thousands dot makes "1.234,5" unreadable, so zero is stored, while "40000,5" gives
			// 40000.5.
			escribir(raiz, "valorDesescombro_35", "1.234,5");
			return null;
		});
		assertEquals(new BigDecimal("40000.5"), m35.getValorRealInstalacion());
		assertEquals(0, m35.getValorDesescombro().signum());
	}

	/** PopupUtils busca init con las clases exactas de quien lo abre: cada vista tiene el suyo y la tabla muestra los datos. */
	@Test
	void losDatosAdicionalesSeAbrenDesdeLasVistas20Y31a35() throws Exception {
		muestreo();
		DatosAdicionales datos = new DatosAdicionales();
		datos.setDato1(new DatoAdicionalNumerico());
		datos.getDato1().setInformacionARecoger("Plantas por metro");
		datos.getDato1().setDatoARecoger(new BigDecimal("12.5"));
		datos.setDato2(new DatoAdicionalNumerico());
		datos.setDato3(new DatoAdicionalAlfaNumerico());
		datos.setDato4(new DatoAdicionalAlfaNumerico());
		MainApp.tasacionHC.setDatosAdicionales(datos);
		for (Class<?> vista : new Class<?>[] { HojaCampoMuestreo20Controller.class, HojaCampoMuestreo31Controller.class,
				HojaCampoMuestreo32Controller.class, HojaCampoMuestreo33Controller.class, HojaCampoMuestreo34Controller.class,
				HojaCampoMuestreo35Controller.class }) {
			// getMethod throws NoSuchMethodException unless DatosAdicionalesController has an init
			// taking each exact controller class and a String.
			DatosAdicionalesController.class.getMethod("init", vista, String.class);
		}
		int filas = FxTest.enFx(() -> {
			Object[] c = new Object[1];
			vista("HojaCampoDatosAdicionales.fxml", c);
			DatosAdicionalesController popup = (DatosAdicionalesController) c[0];
			// Called reflectively with the view 34 overload, as the popup would be opened from
			// that view.
			popup.getClass().getMethod("init", HojaCampoMuestreo34Controller.class, String.class).invoke(popup,
					new HojaCampoMuestreo34Controller(), "");
			// The popup is closed before counting, and the table items still hold the data.
			popup.cerrarDatosAdicionales();
			return popup.getDatoAdicionalTable().getItems().size();
		});
		// Only dato1 carries information; the other three data are empty, and the table is
		// expected to show one row.
		assertEquals(1, filas);
	}
}
