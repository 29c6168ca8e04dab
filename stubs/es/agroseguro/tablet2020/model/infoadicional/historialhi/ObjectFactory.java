// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _HistorialHI_QNAME = new QName("urn:es.agroseguro.tablet2020.model.infoadicional.historialhi", "HistorialHI");
    public ObjectFactory() { }
    public AnioDNIHI createAnioDNIHI() { return new AnioDNIHI(); }
    public AnioParcelaHI createAnioParcelaHI() { return new AnioParcelaHI(); }
    public DNIHI createDNIHI() { return new DNIHI(); }
    public DanioFauna createDanioFauna() { return new DanioFauna(); }
    public DaniosFauna createDaniosFauna() { return new DaniosFauna(); }
    public DatosFauna createDatosFauna() { return new DatosFauna(); }
    public HistorialHI createHistorialHI() { return new HistorialHI(); }
    public ParcelaHI createParcelaHI() { return new ParcelaHI(); }
    public RiesgoHI createRiesgoHI() { return new RiesgoHI(); }
    public RiesgosHI createRiesgosHI() { return new RiesgosHI(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.infoadicional.historialhi", name = "HistorialHI")
    public JAXBElement<HistorialHI> createHistorialHI(HistorialHI value) { return new JAXBElement<>(_HistorialHI_QNAME, HistorialHI.class, null, value); }
}
