package agro.tasclient.hojaCampo.service;

import agro.tasclient.hojaCampo.model.CboCotos;
import agro.tasclient.utils.FechaUtils;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.predocumento.Predocumento;
import es.agroseguro.tablet2020.model.tasacionhc.Firma;
import es.agroseguro.tablet2020.model.tasacionhc.ObjectFactory;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Enum singleton. Each load replaces the field sheet that getTasacionHC returns, so read it right
 * after the load. A stored row holds either a TasacionHC or, until the sheet is first saved, the
 * Predocumento downloaded with the encargo; the root element decides which one is read.
 */
public enum HojaCampoJAXBService {

	INSTANCE;

	private static final Logger LOGGER = Logger.getLogger(HojaCampoJAXBService.class);

	private static final String CONTEXTO_TASACION = "es.agroseguro.tablet2020.model.tasacionhc";
	private static final String CONTEXTO_PREDOCUMENTO = "es.agroseguro.tablet2020.model.predocumento";
	/** Cotos y reservas del combo de especie causante (relativo al directorio de trabajo). */
	private static final String FICHERO_COTOS = "resources/xml/CboCotos.xml";

	private TasacionHC tasacionHC;

	/**
	 * Convierte la tasación a XML (UTF-8, con formato) con el contexto dado.
	 */
	public byte[] TasacionHCToXML(TasacionHC tasacion, JAXBContext contexto) throws JAXBException {
		JAXBElement<TasacionHC> elemento = new ObjectFactory().createTasacionHC(tasacion);
		Marshaller marshaller = contexto.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		marshaller.marshal(elemento, out);
		return out.toByteArray();
	}

	/**
	 * Carga la hoja de campo guardada. El estado no se usa: la raíz del XML dice si es un
	 * predocumento o una tasación. Si no se puede leer, getTasacionHC devuelve null.
	 */
	public void cargarTasacion(Identificador identificador, String estadoHc) {
		cargarTasacion(identificador.getPlan(), identificador.getReferencia(), identificador.getHojaCampo());
	}

	public void cargarTasacion(es.agroseguro.tablet2020.model.tasacionhc.Identificador identificador, String estadoHc) {
		cargarTasacion(identificador.getPlan(), identificador.getReferencia(), identificador.getHojaCampo());
	}

	private void cargarTasacion(Integer plan, String referencia, Integer hojaCampo) {
		tasacionHC = null;
		String xml = new HojaCampoService().consultarTasacionesXML(plan, referencia, hojaCampo);
		if (xml == null) {
			LOGGER.error("cargarTasacion: no existe la hoja de campo " + plan + "/" + referencia + "/" + hojaCampo);
			return;
		}
		try {
			getTasacionDesdeTasacionXML(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			// Un retroceso (U+0008) no es un carácter XML válido: se quita y se reintenta.
			try {
				getTasacionDesdeTasacionXML(new ByteArrayInputStream(xml.replace("\b", "").getBytes("UTF-8")));
			} catch (Exception ee) {
				LOGGER.error("cargarTasacion: " + ee);
			}
		}
	}

	/**
	 * Lee una tasación (o un predocumento, que se convierte) desde su XML. Se lee como UTF-8 y, si
	 * falla, como ISO-8859-1.
	 */
	public void getTasacionDesdeTasacionXML(InputStream isTasacion) throws Exception {
		byte[] datos = IOUtils.toByteArray(isTasacion);
		Object raiz;
		try {
			raiz = leer(datos, "UTF-8");
		} catch (Exception e) {
			raiz = leer(datos, "ISO-8859-1");
		}
		tasacionHC = raiz instanceof Predocumento ? predocumentoATasacionHC((Predocumento) raiz) : (TasacionHC) raiz;
	}

	private Object leer(byte[] datos, String charset) throws Exception {
		String contexto = "Predocumento".equalsIgnoreCase(nombreRaiz(datos, charset)) ? CONTEXTO_PREDOCUMENTO : CONTEXTO_TASACION;
		Unmarshaller unmarshaller = JAXBContext.newInstance(contexto).createUnmarshaller();
		// Los avisos de validación no interrumpen la lectura.
		unmarshaller.setEventHandler(event -> true);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXSource fuente = new SAXSource(spf.newSAXParser().getXMLReader(),
				new InputSource(new InputStreamReader(new ByteArrayInputStream(datos), Charset.forName(charset).newDecoder())));
		return ((JAXBElement<?>) unmarshaller.unmarshal(fuente)).getValue();
	}

	private String nombreRaiz(byte[] datos, String charset) throws Exception {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader reader = factory.createXMLStreamReader(new InputStreamReader(new ByteArrayInputStream(datos), charset));
		try {
			while (reader.hasNext()) {
				if (reader.next() == XMLStreamConstants.START_ELEMENT) {
					return reader.getLocalName();
				}
			}
			return null;
		} finally {
			reader.close();
		}
	}

	/**
	 * Un predocumento lleva las partes de la hoja de campo con los mismos nombres: se copian por
	 * nombre. La parcela de contratación es también la parcela real de partida (cada una su
	 * copia), los riesgos a tasar pasan a ser los riesgos de la peritación, y la firma empieza
	 * vacía con la fecha de hoy.
	 */
	private TasacionHC predocumentoATasacionHC(Predocumento predocumento) throws Exception {
		TasacionHC tasacion = new TasacionHC();
		copiarPropiedades(predocumento, tasacion);
		copiarPropiedad(predocumento.getParcelaContratacion(), tasacion, "ParcelaReal");
		if (predocumento.getPeritacion() != null && tasacion.getPeritacion() != null) {
			copiarPropiedad(predocumento.getPeritacion().getRiesgosTasar(), tasacion.getPeritacion(), "RiesgosPeritacion");
		}
		Firma firma = new Firma();
		firma.setFechaFirma(FechaUtils.dateWithoutTime());
		firma.setObservaciones("");
		tasacion.setFirma(firma);
		// Sin tipo de visita aún (0): Definición deja escoger Inmediata o Definitiva. Primera visita y
		// muestreo vacío, como en una hoja nueva (el cierre de una TC reparte en él).
		if (tasacion.getIdentificador() == null) {
			tasacion.setIdentificador(new es.agroseguro.tablet2020.model.tasacionhc.Identificador());
		}
		if (tasacion.getCabecera() == null) {
			tasacion.setCabecera(new es.agroseguro.tablet2020.model.tasacionhc.Cabecera());
		}
		tasacion.getIdentificador().setTipoTrabajoServidor(0);
		tasacion.getCabecera().setNumeroVisita(1);
		tasacion.getCabecera().setModoPeritacion("I");
		tasacion.setMuestreo(new Muestreo());
		return tasacion;
	}

	private void copiarPropiedades(Object origen, Object destino) throws Exception {
		for (Method getter : origen.getClass().getMethods()) {
			String nombre = getter.getName();
			if (getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class
					&& (nombre.startsWith("get") || nombre.startsWith("is"))) {
				copiarPropiedad(getter.invoke(origen), destino, nombre.substring(nombre.startsWith("is") ? 2 : 3));
			}
		}
	}

	/**
	 * Copia el valor en la propiedad del destino: las listas elemento a elemento, los objetos del
	 * modelo como copia nueva del tipo del destino. Una propiedad que el destino no tiene, o de
	 * tipo incompatible, se omite.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void copiarPropiedad(Object valor, Object destino, String propiedad) throws Exception {
		if (valor == null) {
			return;
		}
		if (valor instanceof List) {
			Method getter = metodo(destino, "get" + propiedad, 0);
			List lista = getter == null ? null : (List) getter.invoke(destino);
			if (lista != null) {
				Type tipo = getter.getGenericReturnType();
				Class<?> tipoElemento = tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getActualTypeArguments()[0] instanceof Class
						? (Class<?>) ((ParameterizedType) tipo).getActualTypeArguments()[0] : Object.class;
				for (Object elemento : (List) valor) {
					Object copia = convertir(elemento, tipoElemento);
					if (copia != null) {
						lista.add(copia);
					}
				}
			}
			return;
		}
		Method setter = metodo(destino, "set" + propiedad, 1);
		Object copia = setter == null ? null : convertir(valor, setter.getParameterTypes()[0]);
		if (copia != null) {
			try {
				setter.invoke(destino, copia);
			} catch (IllegalArgumentException e) {
				LOGGER.debug("Propiedad " + propiedad + " omitida: " + e);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object convertir(Object valor, Class<?> tipo) throws Exception {
		Class<?> clase = valor.getClass();
		if (clase.isArray() || clase.getName().startsWith("java")) {
			return tipo.isPrimitive() || tipo.isInstance(valor) ? valor : null;
		}
		if (clase.isEnum()) {
			return tipo.isInstance(valor) ? valor : tipo.isEnum() ? Enum.valueOf((Class<Enum>) tipo, ((Enum<?>) valor).name()) : null;
		}
		Class<?> claseCopia = tipo == Object.class || tipo.isInterface() || Modifier.isAbstract(tipo.getModifiers()) ? clase : tipo;
		Object copia = claseCopia.getDeclaredConstructor().newInstance();
		copiarPropiedades(valor, copia);
		return copia;
	}

	private Method metodo(Object objeto, String nombre, int parametros) {
		for (Method m : objeto.getClass().getMethods()) {
			if (m.getName().equals(nombre) && m.getParameterCount() == parametros) {
				return m;
			}
		}
		return null;
	}

	/**
	 * La última tasación cargada (null si la última carga falló).
	 */
	public TasacionHC getTasacionHC() {
		return tasacionHC;
	}

	/**
	 * Lee el listado de cotos y reservas; null si el fichero no existe o no se puede leer.
	 */
	public CboCotos obtenerListadoCotos() {
		File fichero = new File(FICHERO_COTOS);
		if (!fichero.exists()) {
			return null;
		}
		try {
			return (CboCotos) JAXBContext.newInstance(CboCotos.class).createUnmarshaller().unmarshal(fichero);
		} catch (JAXBException e) {
			LOGGER.error("obtenerListadoCotos: " + e);
			return null;
		}
	}
}
