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
import java.nio.charset.StandardCharsets;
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
 * Same loader as InspeccionSTCJAXBService, except that backspaces are always removed before
 * parsing and parse failures are not rethrown.
 */
public enum InspeccionSTCJAXBServiceMOD {
	/**
	 * Singleton del {@link InspeccionSTCJAXBServiceMOD}.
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

			String charSetXsd = "UTF-8";

			jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, charSetXsd);
			// pasar el jaxb element al marshar
			jaxbMarshaller.marshal(jaxbElement, out);

			// Escribimos la salida del marshal en un array de bytes
			result = out.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	
	public void cargarInspeccionSTC(Integer anio, Integer numero)  {

		try {
			getInspeccionSTCDB(anio, numero);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Obtiene la inspección STC de DB.
	 * 
	 * @param anio Año inspección_stc_xml
	 * @param numero Número inspección_stc_xml
	 */
	public void getInspeccionSTCDB(int anio, int numero)  {

		try {
			InspeccionSTCService inspeccionStcService = new InspeccionSTCService();
			
			ByteArrayInputStream is = new ByteArrayInputStream(
					inspeccionStcService.consultarInspeccionesSTCXML(anio, numero).getBytes("UTF-8"));
			
		    // Any failure is only printed. A failed parse clears the inspection held in
		    // getInspeccionSTC.
		    getInspeccionSTCDesdeTasacionXML(is);
		}catch(Exception e) {
			e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Carga la inspección STC a partir de su XML, quitando antes los
	 * caracteres de retroceso.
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
		

		contextPath = "es.agroseguro.tablet2020.model.inspeccionstc";
		objectFactoryClass = Class.forName(contextPath + ".ObjectFactory");

		objectFactory = objectFactoryClass.newInstance();
		
		try {
			List<String> errores = new ArrayList<String>();
			contexto = JAXBContext.newInstance(contextPath);
			
			unmarshaller = this.getUnmarshallerInspeccionSTC();
			
			
			 // Reads the whole stream and removes backspace characters, which XML 1.0 does not
			 // allow. Line terminators are dropped, so the rebuilt document is one line.
			 BufferedReader br = new BufferedReader(new InputStreamReader(inspeccionSTC, StandardCharsets.ISO_8859_1));
			    StringBuilder bf = new StringBuilder();
			    String line;
			    while ((line = br.readLine()) != null) {			    
			    	bf.append(line.replace("\b","").replace("\b", ""));
			    }
			    // From here on the cleaned copy replaces the stream the caller passed in.
			    byte[] xmlLimpio = bf.toString().getBytes(StandardCharsets.ISO_8859_1);
			    inspeccionSTC = new ByteArrayInputStream(xmlLimpio);
			    
			 
			Reader reader = new InputStreamReader(inspeccionSTC, StandardCharsets.UTF_8.displayName());
			
			Reader reader2 = new InputStreamReader(new ByteArrayInputStream(xmlLimpio), StandardCharsets.ISO_8859_1.displayName());
			
			Reader reader3 = new InputStreamReader(inspeccionSTC, "CP1252");
			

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

				// Stores the parsed inspection on the singleton for getInspeccionSTC.
				this.inspeccionSTC = (InspeccionSTC) jaxbElement.getValue();
			}
		} catch (Exception e) {
			// Not rethrown. The stored inspection is cleared, so getInspeccionSTC returns null
			// after a failed load.
			this.inspeccionSTC = null;
			e.printStackTrace();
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
					// Always true, so unmarshalling continues past every validation event.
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
