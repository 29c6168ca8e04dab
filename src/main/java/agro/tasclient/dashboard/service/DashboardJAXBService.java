/*
 * Singleton that turns a condicionados download response into its JAXB object. The one public
 * method reassigns the shared fields in order (context path, ObjectFactory, JAXBContext, then an
 * unmarshaller with a schema), so getUnmarshaller always sees the context just built. The input is
 * buffered once and parsed first as CP1252, then as ISO-8859-1 if that fails, through a StAX
 * reader with DTDs and external entities turned off. Any failure ends in a null result rather than
 * a thrown exception.
 */
package agro.tasclient.dashboard.service;

import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.ResponseDescargaCondicionados;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

public enum DashboardJAXBService {

	/**
	 * Enum singleton: all callers share this one constant and the mutable fields below, which each
	 * call overwrites.
	 */
	INSTANCE;

	public static final int MODELO_X = 1;
	private JAXBContext contexto=null;
	private Class objectFactoryClass=null;
	private Object objectFactory=null;
	private Marshaller marshaller=null;
	private Unmarshaller unmarshaller=null;
	private String contextPath=null;

	/**
	 * Needs contexto to be set first. The schema is loaded as a resource relative to claseRef; if
	 * building it throws SAXException, the exception is dropped and the unmarshaller comes back
	 * without a schema.
	 */
	private Unmarshaller getUnmarshaller(String nombreXSD, Class claseRef) throws JAXBException {
		Unmarshaller _unmarshaller=null;
		try{
			_unmarshaller = contexto.createUnmarshaller();
			//Fuente de esquema con el XSD
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Source xsdSource=new StreamSource(claseRef.getResourceAsStream(nombreXSD));
			//Establecemos el objeto esquema en el unmarshaller, para esto hay que convertir
			//la fuente a Objeto Schema
			_unmarshaller.setSchema(sf.newSchema(xsdSource));
			// Returning true for every event lets unmarshalling continue past validation errors,
			// so no schema error stops a parse.
			ValidationEventHandler veh = new ValidationEventHandler() {
				@Override
				public boolean handleEvent(ValidationEvent event) {
					return true; // Continuar a pesar de la excepción
				}
			};
			// Configurar el handler de eventos
			_unmarshaller.setEventHandler(veh);
		}catch(SAXException e){
		}
		return _unmarshaller;
	}

	public ResponseDescargaCondicionados getResponseDescargaCondicionadosDesdeXML(InputStream is) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InstantiationException, Exception {
		contextPath="es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados";
		objectFactoryClass = Class.forName(contextPath+".ObjectFactory");
		objectFactory = objectFactoryClass.newInstance();
		ResponseDescargaCondicionados resultado = null;
		try {
			ArrayList listaLogs = new ArrayList();
			contexto=JAXBContext.newInstance(contextPath);
			unmarshaller = getUnmarshaller((new File("resources/xsd")).getAbsolutePath()+"ResponseDescargaCondicionados.xsd", ResponseDescargaCondicionados_mok.class);
			JAXBElement element = null;
			// The stream is read once into bytes so that both readers below can decode the same
			// content on their own.
			byte[] datos = IOUtils.toByteArray(is);
			Reader readerModificado = new InputStreamReader(new ByteArrayInputStream(datos), "ISO-8859-1");
			Reader readerOriginal = new InputStreamReader(new ByteArrayInputStream(datos), "CP1252");
			// Lector XML sin DTD ni entidades externas
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			if (listaLogs.size()==0) {
				////////Prueba 1: CP1252
				try{
					element = (JAXBElement) unmarshaller.unmarshal(xif.createXMLStreamReader(readerOriginal));
				}		
				catch(Exception e1){
					////////Prueba 2: ISO-8859-1 (Latin1)
					try{
						// Second attempt with Latin-1, reached only when the CP1252 parse throws.
						element = (JAXBElement) unmarshaller.unmarshal(xif.createXMLStreamReader(readerModificado));
					}				
					catch(Exception e2){
						e2.printStackTrace();
					}finally{
						readerModificado.close();
					}
				}finally{
					readerOriginal.close();
				}
				// If both attempts failed, element is still null here; the exception this raises
				// is caught below, so the method returns null.
				resultado = (ResponseDescargaCondicionados)element.getValue();
			}   
			return resultado;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}



}
