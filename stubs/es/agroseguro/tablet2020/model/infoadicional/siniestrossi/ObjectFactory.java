// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.infoadicional.siniestrossi;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _SiniestrosSI_QNAME = new QName("urn:es.agroseguro.tablet2020.model.infoadicional.siniestrossi", "SiniestrosSI");
    public ObjectFactory() { }
    public CabeceraSI createCabeceraSI() { return new CabeceraSI(); }
    public ParcelaSI createParcelaSI() { return new ParcelaSI(); }
    public ParcelasSI createParcelasSI() { return new ParcelasSI(); }
    public ReferenciaSigpac createReferenciaSigpac() { return new ReferenciaSigpac(); }
    public Siniestro createSiniestro() { return new Siniestro(); }
    public SiniestrosSI createSiniestrosSI() { return new SiniestrosSI(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.infoadicional.siniestrossi", name = "SiniestrosSI")
    public JAXBElement<SiniestrosSI> createSiniestrosSI(SiniestrosSI value) { return new JAXBElement<>(_SiniestrosSI_QNAME, SiniestrosSI.class, null, value); }
}
