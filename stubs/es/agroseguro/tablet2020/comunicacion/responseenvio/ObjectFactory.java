// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _ResponseEnvio_QNAME = new QName("urn:es.agroseguro.tablet2020.comunicacion.responseenvio", "ResponseEnvio");
    public ObjectFactory() { }
    public Aviso createAviso() { return new Aviso(); }
    public Avisos createAvisos() { return new Avisos(); }
    public CondicionadoDesactualizado createCondicionadoDesactualizado() { return new CondicionadoDesactualizado(); }
    public DetalleAviso createDetalleAviso() { return new DetalleAviso(); }
    public Detalles createDetalles() { return new Detalles(); }
    public DocumentosRP createDocumentosRP() { return new DocumentosRP(); }
    public Error createError() { return new Error(); }
    public Errores createErrores() { return new Errores(); }
    public IdDocumentoRP createIdDocumentoRP() { return new IdDocumentoRP(); }
    public ResponseEnvio createResponseEnvio() { return new ResponseEnvio(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.comunicacion.responseenvio", name = "ResponseEnvio")
    public JAXBElement<ResponseEnvio> createResponseEnvio(ResponseEnvio value) { return new JAXBElement<>(_ResponseEnvio_QNAME, ResponseEnvio.class, null, value); }
}
