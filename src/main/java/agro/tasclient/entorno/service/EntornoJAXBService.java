/*
 * Turns a RequestEnvio into XML bytes with JAXB, through a single enum instance. RequestEnvioToXML
 * wraps the object as a root element from the generated ObjectFactory and builds a JAXBContext for
 * that package on each call. It then marshals into an in-memory buffer and returns its bytes. On
 * any exception it logs and prints the error and returns null.
 */
package agro.tasclient.entorno.service;

import es.agroseguro.tablet2020.comunicacion.requestenvio.ObjectFactory;
import es.agroseguro.tablet2020.comunicacion.requestenvio.RequestEnvio;

import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;

public enum EntornoJAXBService {
	INSTANCE;
	
	public final static int MODELO_X = 1;
	public byte[] xml;
    private static final Logger LOGGER = Logger.getLogger(EntornoJAXBService.class);
	
	public byte[] RequestEnvioToXML(RequestEnvio requestEnvio){
	    
		// This local shadows the public field xml, which the method never writes.
		byte[] xml = null;
		try {
			ObjectFactory factory = new ObjectFactory();
			// The JAXBElement from the ObjectFactory carries the root element name that the
			// marshaller writes around the request.
			JAXBElement<RequestEnvio> rootEl = factory.createRequestEnvio(requestEnvio);
			JAXBContext context = JAXBContext.newInstance("es.agroseguro.tablet2020.comunicacion.requestenvio");
			Marshaller mar = context.createMarshaller();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			mar.marshal(rootEl, baos);
			xml = baos.toByteArray();
			
		} catch (Exception e) {
			LOGGER.error("RequestEnvioToXML: ",e);
			e.printStackTrace();
		}
		return xml;
	}
}
