package agro.tasclient.inspeccionSTC.service;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.ObjectFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Enum singleton, so every caller shares one instance. Each successful load replaces the stored
 * inspection that getInspeccionSTC returns.
 */
public enum InspeccionSTCJAXBService {
	/**
	 * Singleton del {@link InspeccionSTCJAXBService}.
	 */
	INSTANCE;

	private JAXBContext contexto = null;
	private Class objectFactoryClass = null;
	private Object objectFactory = null;
	@SuppressWarnings("unused")
	private Marshaller marshaller = null;
	private Unmarshaller unmarshaller = null;
	private String contextPath = null;
	private InspeccionSTC inspeccionSTC;
	
	/**
	 * Convierte la inspección STC a XML.
	 * 
	 * @param inspeccionSTC inspección a convertir
	 * @return el XML en bytes, o null si falla
	 */
	public byte[] InspeccionSTCToXML(InspeccionSTC inspeccionSTC){
		
		byte[] result = null;
		try {

			// creamos el JAXBElement
			JAXBElement<InspeccionSTC> jaxbElement = new ObjectFactory()
					.createInspeccionSTC(inspeccionSTC);

			// JAXBContext.newInstance, le pasamos el nombre del paquete donde
			// se encuentran las clases de la inspección STC
			JAXBContext jaxbContext = JAXBContext
					.newInstance("es.agroseguro.tablet2020.model.inspeccionstc");

			// Marshal
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

			// Lo convertimos a un array de bytes
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// damos formato si ha sido posible
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			// The encoding declared in the XML header must match the bytes written, and the
			// loaders read these bytes as UTF-8 first.
			String charSetXsd = "UTF-8";

			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, charSetXsd);
			// pasar el jaxb element al marshar
			jaxbMarshaller.marshal(jaxbElement, out);

			// Escribimos la salida del marshal en un array de bytes
			result = out.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null if anything above threw, so callers must check for null before storing or
		// sending the result.
		return result;
	}
	
	
	
	public void cargarInspeccionSTC(Integer anio, Integer numero)  {

		try {
			// Failures are printed here and never thrown, so the caller only sees them through
			// getInspeccionSTC.
			getInspeccionSTCDB(anio, numero);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Obtiene la inspección STC de DB. Si falla, reintenta quitando los
	 * caracteres de retroceso del XML.
	 * 
	 * @param anio Año inspección_stc_xml
	 * @param numero Número inspección_stc_xml
	 */
	public void getInspeccionSTCDB(int anio, int numero)  {

		try {
			InspeccionSTCService inspeccionStcService = new InspeccionSTCService();
			
			// The stored XML text is encoded as UTF-8 bytes to match the UTF-8 reader tried first
			// when parsing.
			ByteArrayInputStream is = new ByteArrayInputStream(
					inspeccionStcService.consultarInspeccionesSTCXML(anio, numero).getBytes("UTF-8"));
			
		    getInspeccionSTCDesdeTasacionXML(is);
		}catch(Exception e) {
			e.printStackTrace();
			// Retry path. It reloads the same XML, removes backspace characters and parses again.
			// readLine drops line terminators, so the rebuilt document is a single line.
			try {
				InspeccionSTCService inspeccionStcService = new InspeccionSTCService();
			    ByteArrayInputStream	 bs = new ByteArrayInputStream(inspeccionStcService.consultarInspeccionesSTCXML(anio, numero).getBytes("UTF-8"));
			    BufferedReader br = new BufferedReader(new InputStreamReader(bs, "UTF-8"));
			    StringBuilder bf = new StringBuilder();
			    String line;
			    while ((line = br.readLine()) != null) {			    
			    	// A backspace (U+0008) is not an allowed XML 1.0 character, so a parser
			    	// rejects any document that contains one.
			    	bf.append(line.replace("\b","").replace("\b", ""));
			    }
			    
			    getInspeccionSTCDesdeTasacionXML(new ByteArrayInputStream(bf.toString().getBytes("UTF-8")));
			}
			catch(Exception ee) {
				ee.printStackTrace();
				this.inspeccionSTC = null;
			}
		}
		
	}
	
	/**
	 * Carga la inspección STC a partir de su XML.
	 * 
	 * @param inspeccionSTC flujo con el XML de la inspección
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws Exception
	 */
	public void getInspeccionSTCDesdeTasacionXML(InputStream inspeccionSTC)
			throws ClassNotFoundException, NoSuchFieldException,
			IllegalAccessException, InstantiationException, Exception {
		

		// Must match the package of the generated classes. Class.forName throws
		// ClassNotFoundException if ObjectFactory is not found there.
		contextPath = "es.agroseguro.tablet2020.model.inspeccionstc";
		objectFactoryClass = Class.forName(contextPath + ".ObjectFactory");

		objectFactory = objectFactoryClass.newInstance();
		
		try {
			List<String> errores = new ArrayList<String>();
			contexto = JAXBContext.newInstance(contextPath);
			
			unmarshaller = this.getUnmarshallerInspeccionSTC();
			
			ByteArrayOutputStream datos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int leidos;
			while ((leidos = inspeccionSTC.read(buffer)) != -1) {
				datos.write(buffer, 0, leidos);
			}
			byte[] bytes = datos.toByteArray();
			
			Reader reader = new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8");
			
			Reader reader2 = new InputStreamReader(new ByteArrayInputStream(bytes), "ISO-8859-1");
			
			Reader reader3 = new InputStreamReader(new ByteArrayInputStream(bytes), "CP1252");

			if (errores.size() == 0) {
				JAXBElement<InspeccionSTC> jaxbElement = null;
				try {
					jaxbElement = (JAXBElement<InspeccionSTC>) unmarshaller.unmarshal(fuenteSegura(reader));
				}catch(Exception e) {
					try {
						jaxbElement = (JAXBElement<InspeccionSTC>) unmarshaller.unmarshal(fuenteSegura(reader2));
					
					}catch (Exception e2) {
						e2.printStackTrace();
					}finally {
					    reader2.close();	
					    reader.close();
					}
				}finally {
					reader3.close();
				}

				// Stores the parsed inspection on the singleton. getInspeccionSTC returns it from
				// now on.
				this.inspeccionSTC = (InspeccionSTC) jaxbElement.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrows so that getInspeccionSTCDB's catch runs the backspace-stripping retry.
			throw e;
		}
	}

	/**
	 * Construye una fuente SAX que no resuelve entidades externas.
	 */
	private SAXSource fuenteSegura(Reader reader) throws ParserConfigurationException, SAXException {
		// fuenteSegura builds a parser that neither fetches external entities nor loads an
		// external DTD. Namespace awareness lets JAXB match elements by namespace.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(reader));
	}

	/**
	 * Crea el unmarshaller validando contra el XSD de la inspección STC y
	 * aceptando cualquier evento de validación.
	 */
    private Unmarshaller getUnmarshallerInspeccionSTC() throws JAXBException {
        Unmarshaller um = null;
        try {
        	// If the schema cannot be built, the SAXException is ignored and the unmarshaller is
        	// returned without schema validation.
        	um = contexto.createUnmarshaller();

			SchemaFactory sf = SchemaFactory.newInstance(
					XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(new StreamSource(InspeccionSTC_mok.class.getResourceAsStream(
					(new File("resources/xsd")).getAbsolutePath() + "InspeccionSTC.xsd"
					)));
			um.setSchema(schema);
			

			um.setEventHandler(new ValidationEventHandler() {
				@Override
				public boolean handleEvent(ValidationEvent event) {
					// Returning true tells JAXB to continue after every validation event, so
					// documents that do not match the schema still load.
					return true;
				}
			});

        } catch (SAXException ignored) {
        }
        return um;
    }

    
	/**
	 * @return the inspeccionSTC
	 */
	public InspeccionSTC getInspeccionSTC() {
		return inspeccionSTC;
	}
	
	
}
