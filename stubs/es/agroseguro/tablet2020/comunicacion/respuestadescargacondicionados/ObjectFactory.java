// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _ResponseDescargaCondicionados_QNAME = new QName("urn:es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados", "ResponseDescargaCondicionados");
    public ObjectFactory() { }
    public CondicionadoActualizado createCondicionadoActualizado() { return new CondicionadoActualizado(); }
    public CondicionadosActualizados createCondicionadosActualizados() { return new CondicionadosActualizados(); }
    public ResponseDescargaCondicionados createResponseDescargaCondicionados() { return new ResponseDescargaCondicionados(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados", name = "ResponseDescargaCondicionados")
    public JAXBElement<ResponseDescargaCondicionados> createResponseDescargaCondicionados(ResponseDescargaCondicionados value) { return new JAXBElement<>(_ResponseDescargaCondicionados_QNAME, ResponseDescargaCondicionados.class, null, value); }
}
