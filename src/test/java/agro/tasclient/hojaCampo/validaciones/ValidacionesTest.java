/*
 * Tests the validation engine in two ways. One builds a Validador over the hoja and checks which
 * rule strings it loads for a given modelo, riesgo or modo de peritación. The other runs single
 * Validacion classes directly after reglas has seeded ValidacionListaService with only the codes
 * under test. Each test starts from downloaded hoja HCPRU2/902, changes that object in place and
 * reads outcomes from MainApp.oListErrores. Tests that set MainApp.inspeccionSTC clear it again so
 * that later tests run without an ISTC.
 */
package agro.tasclient.hojaCampo.validaciones;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.descarga.RecibeCondicionadoService;
import agro.tasclient.hojaCampo.HojaCampoPrueba;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00005_TasacionAnteriorTipoCapital;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00011_AmbitoHojaCampo;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00023_SistemaCultivo;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00030_HojaEncargo;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00086_RiesgoFaltaMuestras;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00107_ExistenciaDaniosAnteriores;
import agro.tasclient.hojaCampo.validaciones.clases.Validacion00129_OrdenRiesgos;
import agro.tasclient.hojaCampo.validaciones.clases.istc.Validacion00304_PorcentajeDedicacionPerito;
import agro.tasclient.hojaCampo.validaciones.dao.Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO;
import agro.tasclient.inspeccionSTC.IstcPrueba;

import es.agroseguro.tablet2020.model.datosvariables.DatosVariables;
import es.agroseguro.tablet2020.model.datosvariables.SistemaCultivo;
import es.agroseguro.tablet2020.model.inspeccionstc.Dedicacion;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;
import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.Encargo;
import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.TasacionAnterior;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.ResultadoPeritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.ResumenMuestreo25X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica;
import es.agroseguro.tipostablet2020.Ambito;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** El motor de validaciones (tabla VALIDACIONES) y reglas de las que dependen las hojas de campo. */
class ValidacionesTest {

	/**
	 * This referencia and hoja 902 keep these rows apart from HCPRU1/901, which
	 * HojaCampoServiceTest uses.
	 */
	private static final String REF = "HCPRU2";
	/**
	 * Reopened before every test, so changes made in one test don't carry over to the next.
	 */
	private TasacionHC hoja;

	@BeforeEach
	void abrirHoja() throws Exception {
		HojaCampoPrueba.descargada(REF, 902, 1);
		hoja = HojaCampoPrueba.abrir(REF, 902);
	}

	@AfterEach
	void borrar() {
		HojaCampoPrueba.borrar(REF, 902);
	}

	/** Las reglas sueltas buscan su texto y tipo en la lista que deja cargada el Validador. */
	private void reglas(String... codigos) {
		// Clears the shared list first so that codes from earlier tests or Validador runs are
		// gone. For example reglas("00005") leaves one bean with text "Regla 00005", the form seen
		// in errors such as "00107: Regla 00107".
		ValidacionListaService.INSTANCE.getListaValidaciones().clear();
		for (String codigo : codigos) {
			ValidacionListaService.INSTANCE.getListaValidaciones()
					.add(new ValidacionBean("", "", codigo, "T", "8", "E", "N", "Regla " + codigo));
		}
	}

	/** Si el Validador carga la regla para la hoja tal como está. */
	private boolean seCarga(String codigo) {
		// Each loaded rule is a string such as "Validacion00014_DescriptivoVariedad-00014-E".
		// Wrapping the code in dashes matches the code field only, not the class name or another
		// code containing those digits. A new Validador is built on every call, so it sees the
		// hoja as it is at that moment.
		return new Validador("Guardar", 0).getListaValidaciones().stream().anyMatch(r -> r.contains("-" + codigo + "-"));
	}

	private boolean hayError(String codigo) {
		// Errors read "code: text", so the code with its colon identifies the rule.
		return MainApp.oListErrores.stream().anyMatch(e -> e.startsWith(codigo + ":"));
	}

	private RiesgoTasar riesgo(String codigo) {
		RiesgoTasar riesgo = new RiesgoTasar();
		riesgo.setCodigo(codigo);
		return riesgo;
	}

	@Test
	void elValidadorCargaLasReglasDeLaHojaPorModeloYRiesgo() {
		// inmediata is applied before the Validador is built, because the loaded rule set changes
		// with the hoja.
		HojaCampoPrueba.inmediata(hoja);
		Validador validador = new Validador("Guardar", 0);
		List<String> reglas = validador.getListaValidaciones();
		assertTrue(reglas.stream().anyMatch(r -> r.contains("Validacion00014_DescriptivoVariedad-00014-E")), reglas.toString());
		// 00060 solo va con los riesgos 57, 59 y 10; la hoja tasa el 1.
		assertFalse(reglas.stream().anyMatch(r -> r.contains("-00060-")), reglas.toString());
	}

	/** Una hoja sin capitales asegurados, o una regla con el último campo vacío, no dejan la hoja sin reglas. */
	@Test
	void elValidadorCargaLasReglasSinCapitalAseguradoYConUnCampoVacio() throws Exception {
		HojaCampoPrueba.inmediata(hoja);
		// With the capitals list removed, loading the rules must still yield 00014.
		hoja.getParcelaReal().getCosecha().setCapitalesAsegurados(null);
		assertTrue(seCarga("00014"));

		// Opens the SQLite file DBDocumentos.s3db directly to add a VALIDACIONES row with empty
		// CLASE and DESCRIPTIVO_ERROR under code 00000. The delete in finally keeps that row from
		// reaching later tests.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:DBDocumentos.s3db")) {
			c.createStatement().executeUpdate("INSERT INTO VALIDACIONES (CLASE, CODIGO_ERROR, TIPO_ERROR, GEN_OBSERVACIONES, PASO, DESCRIPTIVO_ERROR) VALUES ('', '00000', 'A', 'N', 1, '')");
			try {
				// The extra row must not stop the hoja's normal rules from loading.
				assertTrue(seCarga("00014"));
			} finally {
				c.createStatement().executeUpdate("DELETE FROM VALIDACIONES WHERE CODIGO_ERROR = '00000'");
			}
		}
	}

	/** Una TC no tiene nº de visita: la 00031 (visitas anteriores) sólo se carga para la hoja individual. */
	@Test
	void elNumeroDeVisitaSoloSeValidaEnLaHojaNoEnLaTC() {
		HojaCampoPrueba.inmediata(hoja);
		assertTrue(seCarga("00031"));
		// Switching the same hoja to modo "C" must drop 00031 from the loaded rules.
		hoja.getCabecera().setModoPeritacion("C");
		assertFalse(seCarga("00031"));
	}

	/** La 00116 lee la capacidad anterior de la TC por LISTADO_METODOS_ACCESO_MUESTREO: sin los muestreos 31-35 no va con la 110. */
	@Test
	void laSumaDeCapacidadesDeLaTCSoloSeValidaDondeSeLeeLaCapacidadAnterior() {
		// No inmediata here; only modelo changes between the two checks: 110 loads without 00116,
		// and 103 loads with it.
		hoja.getCabecera().setModoPeritacion("C");
		hoja.getCabecera().setModelo(110);
		assertFalse(seCarga("00116"));
		hoja.getCabecera().setModelo(103);
		assertTrue(seCarga("00116"));
	}

	@Test
	void conUnaHojaAbiertaLaIstcSeValidaConSusPropiasReglas() {
		// Loads an ISTC for this referencia and makes the open hoja the current tasación. It then
		// expects an ISTC rule list that is not empty and lacks the hoja rule 00014.
		IstcPrueba.istc(990002, REF);
		MainApp.tasacionHC = hoja;
		HojaCampoPrueba.inmediata(hoja);
		List<String> reglas = new Validador("ISTC", 0).getListaValidaciones();
		assertFalse(reglas.isEmpty());
		assertFalse(reglas.stream().anyMatch(r -> r.contains("-00014-")), reglas.toString());
		MainApp.inspeccionSTC = null;
	}

	@Test
	void tasacionAnteriorConElMismoTipoDeCapitalQuitaElError00005() {
		reglas("00005");
		// This rule is run with plan 2016 and línea 314. A tasación anterior with tipoCapital 9
		// raises 00005; changing it to 1 clears the error on the rerun, so a passing run also
		// removes an error left from before.
		hoja.getIdentificador().setPlan(2016);
		hoja.getCabecera().setLinea(314);
		TasacionAnterior anterior = new TasacionAnterior();
		anterior.setTipoCapital(9);
		hoja.getTasacionesanteriores().getTasacionAnterior().add(anterior);
		new Validacion00005_TasacionAnteriorTipoCapital().ejecutar("00005");
		assertTrue(hayError("00005"));

		anterior.setTipoCapital(1);
		new Validacion00005_TasacionAnteriorTipoCapital().ejecutar("00005");
		assertFalse(hayError("00005"));
	}

	@Test
	void losMismosTiposDeCapitalQueLaTasacionAnteriorNoDanElError00005() {
		reglas("00005");
		hoja.getIdentificador().setPlan(2016);
		hoja.getCabecera().setLinea(314);
		// Adds a tipo 2 capital and anteriores of tipos 1 and 2; no 00005 is expected when the
		// anteriores cover the same tipos.
		CapitalAsegurado segundo = new CapitalAsegurado();
		segundo.setTipo(2);
		hoja.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().add(segundo);
		for (int tipo : new int[] {1, 2}) {
			TasacionAnterior anterior = new TasacionAnterior();
			anterior.setTipoCapital(tipo);
			hoja.getTasacionesanteriores().getTasacionAnterior().add(anterior);
		}
		new Validacion00005_TasacionAnteriorTipoCapital().ejecutar("00005");
		assertFalse(hayError("00005"));
	}

	/** Dos capitales con los sistemas de cultivo de la póliza, cada uno el suyo, no son un cambio respecto a la contratación. */
	@Test
	void capitalesConSusSistemasDeCultivoDeLaPolizaNoDanLa00023() {
		reglas("00023");
		MainApp.controlHojaCampo = "";
		// The real and contratación parcelas both end up with two capitals, sistema de cultivo 1
		// then 2, so each capital matches the one at the same position in the póliza.
		for (List<CapitalAsegurado> capitales : List.of(hoja.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado(),
				hoja.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado())) {
			capitales.clear();
			for (int sistema : new int[] {1, 2}) {
				CapitalAsegurado capital = new CapitalAsegurado();
				capital.setDatosVariables(new DatosVariables());
				capital.getDatosVariables().setSisCult(new SistemaCultivo());
				capital.getDatosVariables().getSisCult().setValor(sistema);
				capitales.add(capital);
			}
		}
		new Validacion00023_SistemaCultivo().ejecutar("00023");
		assertFalse(hayError("00023"));
	}

	@Test
	void unEncargoIncompletoDaElError00030AunqueLeSigaUnoCompleto() {
		reglas("00030");
		List<Encargo> encargos = hoja.getEncargos().getEncargo();
		encargos.clear();
		// An encargo with every field at its default comes first, then one with zona 12, año 24
		// and número 101; the later complete one must not hide the error.
		encargos.add(new Encargo());
		Encargo completo = new Encargo();
		completo.setZonaEncargo(12);
		completo.setAnioEncargo(24);
		completo.setNumeroEncargo(101);
		encargos.add(completo);
		new Validacion00030_HojaEncargo().ejecutar("00030");
		assertTrue(hayError("00030"));
	}

	/** La 00304 pide dedicación a cada perito de la ISTC: la de otro perito no le vale. */
	@Test
	void unPeritoConDedicacionDel0DaElError00304AunqueOtroTengaLaSuya() {
		reglas("00304");
		MainApp.inspeccionSTC = new InspeccionSTC();
		// Two peritos, one at 40% dedicación and one at 0%; the 0 must raise 00304 despite the
		// other's 40.
		for (int porcentaje : new int[] {40, 0}) {
			Dedicacion dedicacion = new Dedicacion();
			dedicacion.setPorcentajeDedicacion(new BigDecimal(porcentaje));
			Perito perito = new Perito();
			perito.getListDedicaciones().add(dedicacion);
			MainApp.inspeccionSTC.getListPeritos().add(perito);
		}
		new Validacion00304_PorcentajeDedicacionPerito().ejecutar("00304");
		// Cleared before the assertion, so a failure doesn't leave the ISTC set for other tests.
		MainApp.inspeccionSTC = null;
		assertTrue(hayError("00304"));
	}

	@Test
	void preConRiesgoEnFaltaDeMuestrasDaElError00086() {
		reglas("00086");
		// Modelo 111 with a generic definitiva result whose pre is 4000, plus estadoTasacion "2"
		// on the first riesgo, raises 00086; with estado "01" the rerun clears it.
		hoja.getCabecera().setModelo(111);
		hoja.getPeritacion().setResultadoPeritacion(new ResultadoPeritacion());
		hoja.getPeritacion().getResultadoPeritacion().setResultadoPeritacionDefinitivaGenerica(new ResultadoPeritacionDefinitivaGenerica());
		hoja.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().setPre(4000);
		RiesgoTasar riesgo = hoja.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(0);
		riesgo.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
		riesgo.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaGenerica(new DatosTasacionRiesgosDefinitivaGenerica());
		riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setEstadoTasacion("2");
		new Validacion00086_RiesgoFaltaMuestras().ejecutar("00086");
		assertTrue(hayError("00086"));

		riesgo.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setEstadoTasacion("01");
		new Validacion00086_RiesgoFaltaMuestras().ejecutar("00086");
		assertFalse(hayError("00086"));
	}

	/** En la primera visita el muestreo no trae visitas anteriores (o aún no tiene resumen): no hay daños anteriores y la 00107 se quita. */
	@Test
	void sinVisitasAnterioresLa00107NoVeDaniosAnteriores() {
		reglas("00107");
		// Sets up a cítricos muestreo (tipo 25) whose resumen has no visitas anteriores. The error
		// is added beforehand, so the test checks that the rule removes an existing 00107 rather
		// than just not adding one.
		hoja.setMuestreo(new Muestreo());
		hoja.getMuestreo().setMuestreoCitricosDefinitivaUnaAfeccion(new MuestreoCitricosDefinitivaUnaAfeccion());
		hoja.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().setResumenMuestreo(new ResumenMuestreo25X());
		hoja.getPeritacion().setTipoMuestreo(25);
		MainApp.oListErrores.add("00107: Regla 00107");
		new Validacion00107_ExistenciaDaniosAnteriores().ejecutar("00107");
		assertFalse(hayError("00107"));

		// Olivar, aún sin resumen del muestreo.
		hoja.getMuestreo().setMuestreoOlivarDefinitivaUnico(new MuestreoOlivarDefinitivaUnico());
		// Adds an olivar muestreo with no resumen and switches tipoMuestreo to 46; the error added
		// again must again be removed.
		hoja.getPeritacion().setTipoMuestreo(46);
		MainApp.oListErrores.add("00107: Regla 00107");
		new Validacion00107_ExistenciaDaniosAnteriores().ejecutar("00107");
		assertFalse(hayError("00107"));
	}

	/** La 00055 compara con la entrada en vigor las fechas de ocurrencia de todos los riesgos a tasar, no sólo las del último. */
	@Test
	void la00055TomaLasFechasDeOcurrenciaDeCadaRiesgo() {
		hoja.getCabecera().setModelo(111);
		List<RiesgoTasar> riesgos = hoja.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
		riesgos.clear();
		// Riesgos "1" and "2" get one fecha de ocurrencia each, at 86 400 000 ms (one day) and two
		// days after the epoch. getDatos must return both under fechaOcurrenciaRiesgo in riesgo
		// order, not only the last riesgo's date.
		for (int dia = 1; dia <= 2; dia++) {
			FechaOcurrencia fecha = new FechaOcurrencia();
			fecha.setFecha(new Date(dia * 86400000L));
			RiesgoTasar riesgo = riesgo(String.valueOf(dia));
			riesgo.setFechasOcurrencia(new FechasOcurrencia());
			riesgo.getFechasOcurrencia().getFechaOcurrencia().add(fecha);
			riesgos.add(riesgo);
		}
		Map<?, ?> datos = (Map<?, ?>) new Validacion00055_FOcuRiesgoAnteriorFEntradaVigorAvisoDAO().getDatos();
		assertArrayEquals(new Date[] {new Date(86400000L), new Date(2 * 86400000L)}, (Date[]) datos.get("fechaOcurrenciaRiesgo"));
	}

	@Test
	void riesgosFueraDeOrdenDanElError00129HastaOrdenarlos() {
		reglas("00129");
		List<RiesgoTasar> riesgos = hoja.getPeritacion().getRiesgosPeritacion().getRiesgoTasar();
		riesgos.clear();
		riesgos.add(riesgo("2"));
		riesgos.add(riesgo("1"));
		new Validacion00129_OrdenRiesgos().ejecutar("00129");
		assertTrue(hayError("00129"));

		// Moves "1" from index 1 to index 0, giving ["1", "2"], after which the rerun must clear
		// 00129.
		riesgos.add(0, riesgos.remove(1));
		new Validacion00129_OrdenRiesgos().ejecutar("00129");
		assertFalse(hayError("00129"));
	}

	@Test
	void elPlatanoNoSumaUnidadesDeEstratoComoArboles() {
		HojaCampoPrueba.inmediata(hoja);
		// Rule 00109 must be absent for modelo 108 and present for 103.
		hoja.getCabecera().setModelo(108);
		assertFalse(seCarga("00109"));
		hoja.getCabecera().setModelo(103);
		assertTrue(seCarga("00109"));
	}

	@Test
	void unAmbitoQueNoTraeElCondicionadoDaElError00011(@TempDir Path carpeta) throws Exception {
		reglas("00011");
		Ambito ambito = hoja.getParcelaReal().getUbicacion();
		// Writes a TERMINOS.xml whose single registro holds the hoja's own provincia, comarca and
		// término, then loads it as condicionado plan "0", línea "999"; the unchanged ubicación
		// must find that registro.
		Files.writeString(carpeta.resolve("TERMINOS.xml"), "<FicheroHC id=\"TERMINOS\" plan=\"0\" linea=\"999\"><Registro><Item id=\"FGPROVM\">"
				+ ambito.getProvincia() + "</Item><Item id=\"FGCOMARM\">" + ambito.getComarca() + "</Item><Item id=\"FGTMUNM\">"
				+ ambito.getTermino() + "</Item><Item id=\"FGSUBTM\"> </Item><Item id=\"FGDENOM\">TERMINO</Item></Registro></FicheroHC>");
		RecibeCondicionadoService.INSTANCE.actualizarCondicionado(carpeta.toFile(), "0", "999");
		new Validacion00011_AmbitoHojaCampo().ejecutar("00011");
		assertFalse(hayError("00011"));

		// Once the término no longer matches the registro written above, the rerun must raise
		// 00011.
		ambito.setTermino(ambito.getTermino() + 1);
		new Validacion00011_AmbitoHojaCampo().ejecutar("00011");
		assertTrue(hayError("00011"));
	}
}
