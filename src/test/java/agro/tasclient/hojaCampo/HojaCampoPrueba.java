package agro.tasclient.hojaCampo;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.ModeloPredocumento;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;

import es.agroseguro.tablet2020.model.predocumento.ObjectFactory;
import es.agroseguro.tablet2020.model.predocumento.Predocumento;
import es.agroseguro.tablet2020.model.tasacionhc.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.function.Consumer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;

import javafx.collections.FXCollections;

/**
 * Hojas de campo de prueba: el predocumento que manda el servidor (predocumento.xml, póliza de la línea 300)
 * guardado como lo deja la descarga de encargos, y abierto como lo abre Entornos.
 */
public final class HojaCampoPrueba {

	public static final int PLAN = 2024;
	public static final String NIF = "12345678Z";

	private HojaCampoPrueba() {
	}

	/** Fila XML y detalle en estado 1 de la hoja, por EncargosService como tras la descarga. */
	public static void descargada(String referencia, int hojaCampo, int parcela) throws Exception {
		descargada(referencia, hojaCampo, parcela, predocumento -> { });
	}

	/** Como descargada, con el predocumento cambiado antes de guardarlo. */
	public static void descargada(String referencia, int hojaCampo, int parcela, Consumer<Predocumento> cambio) throws Exception {
		JAXBContext contexto = JAXBContext.newInstance("es.agroseguro.tablet2020.model.predocumento");
		Predocumento predocumento = (Predocumento) JAXBIntrospector.getValue(contexto.createUnmarshaller()
				.unmarshal(HojaCampoPrueba.class.getResourceAsStream("predocumento.xml")));
		predocumento.getIdentificador().setReferencia(referencia);
		predocumento.getIdentificador().setHojaCampo(hojaCampo);
		predocumento.getParcelaContratacion().setParcela(parcela);
		cambio.accept(predocumento);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		contexto.createMarshaller().marshal(new ObjectFactory().createPredocumento(predocumento), xml);
		ModeloPredocumento modelo = new ModeloPredocumento();
		modelo.setPredocumento(predocumento);
		modelo.setXmlPredocumento(xml.toByteArray());
		new EncargosService().insertarTasacionesXML(List.of(modelo));
	}

	/** Carga la hoja en MainApp.tasacionHC, con las listas de errores, avisos y observaciones vacías. */
	public static TasacionHC abrir(String referencia, int hojaCampo) {
		Identificador id = new Identificador();
		id.setPlan(PLAN);
		id.setReferencia(referencia);
		id.setHojaCampo(hojaCampo);
		HojaCampoJAXBService.INSTANCE.cargarTasacion(id, "1");
		MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
		MainApp.inspeccionSTC = null;
		MainApp.oListErrores = FXCollections.observableArrayList();
		MainApp.oListAvisos = FXCollections.observableArrayList();
		MainApp.oListObservacionesValidaciones = FXCollections.observableArrayList();
		return MainApp.tasacionHC;
	}

	/** Lo que hace el botón Inmediata de Definición: tipo de trabajo 1 y el modelo de la línea y tipo de capital. */
	public static void inmediata(TasacionHC hoja) {
		hoja.getIdentificador().setTipoTrabajoServidor(1);
		String modelo = new HojaCampoService().calculoModelo(hoja.getIdentificador().getPlan(), hoja.getCabecera().getLinea(), 1,
				hoja.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getTipo());
		hoja.getCabecera().setModelo(Integer.parseInt(modelo.split("-")[0].trim()));
	}

	public static int estado(String referencia, int hojaCampo) {
		return new EntornoService().obtenerEstadoTasacion(PLAN, referencia, NIF, hojaCampo);
	}

	/** Una sentencia sobre la base de datos de la prueba, fuera de las transacciones del programa. */
	public static void sql(String sentencia) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:DBDocumentos.s3db")) {
			c.createStatement().executeUpdate(sentencia);
		}
	}

	/** El primer valor de una consulta, por ejemplo un COUNT. */
	public static int contar(String sentencia) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:DBDocumentos.s3db"); ResultSet r = c.createStatement().executeQuery(sentencia)) {
			return r.getInt(1);
		}
	}

	public static void borrar(String referencia, int... hojas) {
		for (int hoja : hojas) {
			new EntornoService().deleteHCTasacionDetalle(hoja, PLAN, referencia, NIF);
			new EntornoService().deleteHCTasacionXML(hoja, PLAN, referencia, NIF);
		}
	}
}
