// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.comunicacion.requestenvio;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _RequestEnvio_QNAME = new QName("urn:es.agroseguro.tablet2020.comunicacion.requestenvio", "RequestEnvio");
    public ObjectFactory() { }
    public Documento createDocumento() { return new Documento(); }
    public RequestEnvio createRequestEnvio() { return new RequestEnvio(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.comunicacion.requestenvio", name = "RequestEnvio")
    public JAXBElement<RequestEnvio> createRequestEnvio(RequestEnvio value) { return new JAXBElement<>(_RequestEnvio_QNAME, RequestEnvio.class, null, value); }
}
