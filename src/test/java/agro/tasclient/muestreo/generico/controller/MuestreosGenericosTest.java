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
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.Muestras3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534;
import es.agroseguro.tipostablet2020.DatoAdicionalAlfaNumerico;
import es.agroseguro.tipostablet2020.DatoAdicionalNumerico;

import java.math.BigDecimal;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/**
 * Muestreos 31 a 35 (modelos 110 a 113): cada vista con su controlador guarda lo tecleado en la parte del muestreo de
 * la tasación; el 32 calcula en su controlador. Y el popup de datos adicionales se abre desde las vistas 20 y 31-35.
 */
class MuestreosGenericosTest {

	private static final String VISTAS = "/agro/tasclient/muestreo/generico/view/";

	private static Parent vista(String fxml, Object[] controlador) throws Exception {
		FXMLLoader cargador = new FXMLLoader(MainApp.class.getResource(VISTAS + fxml));
		Parent raiz = cargador.load();
		controlador[0] = cargador.getController();
		return raiz;
	}

	private static void escribir(Parent raiz, String id, String texto) {
		((TextField) raiz.lookup("#" + id)).setText(texto);
	}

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
			escribir(raiz, "perdidaSupFoliar_31", "12,5");
			escribir(raiz, "limiteMaximoPerdidas_31", "8x");
			return null;
		});
		assertEquals(new BigDecimal("12.5"), m31.getPorcentajePerdidaSuperficieFoliar());
		assertEquals(0, m31.getLimiteMaximo().signum());
	}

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
			assertEquals(peso.isEmpty(), raiz.lookup("#lblErrores").isVisible());
			return m32;
		});
	}

	@Test
	void m32CalculaMediasAfeccionYGramosPorPlanta() throws Exception {
		MuestreoGenericaInmediata3232 m32 = calcular32("5", "20");
		assertEquals(6.0, m32.getMedias().getTotalMalos().doubleValue(), 1e-9);
		assertEquals(1.0, m32.getMedias().getOtrosMedia().doubleValue(), 1e-9);
		assertEquals(7.0, m32.getProcentajeAfeccion().doubleValue(), 1e-9);
		assertEquals(160.0, m32.getGrPlantaRecolectados().doubleValue(), 1e-9);
		assertEquals(14.0, m32.getGrPlantaPerdidos().doubleValue(), 1e-9);
		assertEquals(14.0, m32.getGrPlantaPerdidosFinal().doubleValue(), 1e-9);
		assertEquals("Si", m32.getCubierto());
		assertEquals(5, m32.getMesRepercusion());
	}

	@Test
	void m32SinAfeccionSiElDestrioSuperaALosMalosYAvisaSiFaltaElPeso() throws Exception {
		assertEquals(0.0, calcular32("20", "20").getGrPlantaPerdidosFinal().doubleValue(), 1e-9);
		calcular32("5", "");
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
			editar(tabla, 5, "300");
			editar(tabla, 6, "x5");
			return null;
		});
		assertEquals("1", m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getCodigo());
		assertEquals(300, m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getMes3332().get(4).getKilosPerdidos());
		assertNull(m33.getRiesgosMuestreo().getRiesgoMuestreo3332().get(0).getMes3332().get(5).getKilosPerdidos());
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
			DatosAdicionalesController.class.getMethod("init", vista, String.class);
		}
		int filas = FxTest.enFx(() -> {
			Object[] c = new Object[1];
			vista("HojaCampoDatosAdicionales.fxml", c);
			DatosAdicionalesController popup = (DatosAdicionalesController) c[0];
			popup.getClass().getMethod("init", HojaCampoMuestreo34Controller.class, String.class).invoke(popup,
					new HojaCampoMuestreo34Controller(), "");
			popup.cerrarDatosAdicionales();
			return popup.getDatoAdicionalTable().getItems().size();
		});
		assertEquals(1, filas);
	}
}
