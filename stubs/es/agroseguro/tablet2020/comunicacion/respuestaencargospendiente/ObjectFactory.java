// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _EncargosPendientes_QNAME = new QName("urn:es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente", "EncargosPendientes");
    public ObjectFactory() { }
    public Aviso createAviso() { return new Aviso(); }
    public Avisos createAvisos() { return new Avisos(); }
    public CondicionadoDesactualizado createCondicionadoDesactualizado() { return new CondicionadoDesactualizado(); }
    public DetalleAviso createDetalleAviso() { return new DetalleAviso(); }
    public Detalles createDetalles() { return new Detalles(); }
    public CodigoNombre createCodigoNombre() { return new CodigoNombre(); }
    public EncargoPendiente createEncargoPendiente() { return new EncargoPendiente(); }
    public EncargosPendientes createEncargosPendientes() { return new EncargosPendientes(); }
    public IDEncargo createIDEncargo() { return new IDEncargo(); }
    public ListaParcelas createListaParcelas() { return new ListaParcelas(); }
    public Parcela createParcela() { return new Parcela(); }
    public Perito createPerito() { return new Perito(); }
    public PeritosAsignados createPeritosAsignados() { return new PeritosAsignados(); }
    public Riesgo createRiesgo() { return new Riesgo(); }
    public Riesgos createRiesgos() { return new Riesgos(); }
    public Ubicacion createUbicacion() { return new Ubicacion(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente", name = "EncargosPendientes")
    public JAXBElement<EncargosPendientes> createEncargosPendientes(EncargosPendientes value) { return new JAXBElement<>(_EncargosPendientes_QNAME, EncargosPendientes.class, null, value); }
}
