// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.relaciontasacionhcapp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _RelacionTasacionHCApp_QNAME = new QName("urn:es.agroseguro.tablet2020.model.relaciontasacionhcapp", "RelacionTasacionHCApp");
    public ObjectFactory() { }
    public IdentificacionHCApp createIdentificacionHCApp() { return new IdentificacionHCApp(); }
    public RelacionTasacionHCApp createRelacionTasacionHCApp() { return new RelacionTasacionHCApp(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.relaciontasacionhcapp", name = "RelacionTasacionHCApp")
    public JAXBElement<RelacionTasacionHCApp> createRelacionTasacionHCApp(RelacionTasacionHCApp value) { return new JAXBElement<>(_RelacionTasacionHCApp_QNAME, RelacionTasacionHCApp.class, null, value); }
}
