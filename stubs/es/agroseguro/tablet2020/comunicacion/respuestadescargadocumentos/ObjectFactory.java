// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _ResponseDescargaDocumentos_QNAME = new QName("urn:es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos", "ResponseDescargaDocumentos");
    public ObjectFactory() { }
    public Aviso createAviso() { return new Aviso(); }
    public Avisos createAvisos() { return new Avisos(); }
    public CondicionadoDesactualizado createCondicionadoDesactualizado() { return new CondicionadoDesactualizado(); }
    public DetalleAviso createDetalleAviso() { return new DetalleAviso(); }
    public Detalles createDetalles() { return new Detalles(); }
    public DetalleParcela createDetalleParcela() { return new DetalleParcela(); }
    public DocumentoDescargado createDocumentoDescargado() { return new DocumentoDescargado(); }
    public DocumentosDescargados createDocumentosDescargados() { return new DocumentosDescargados(); }
    public Incidencia createIncidencia() { return new Incidencia(); }
    public Incidencias createIncidencias() { return new Incidencias(); }
    public ResponseDescargaDocumentos createResponseDescargaDocumentos() { return new ResponseDescargaDocumentos(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos", name = "ResponseDescargaDocumentos")
    public JAXBElement<ResponseDescargaDocumentos> createResponseDescargaDocumentos(ResponseDescargaDocumentos value) { return new JAXBElement<>(_ResponseDescargaDocumentos_QNAME, ResponseDescargaDocumentos.class, null, value); }
}
