// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.tasacionhcapp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _TasacionHCApp_QNAME = new QName("urn:es.agroseguro.tablet2020.model.tasacionhcapp", "TasacionHCApp");
    public ObjectFactory() { }
    public Asegurado createAsegurado() { return new Asegurado(); }
    public Croquis2 createCroquis2() { return new Croquis2(); }
    public HCAppIncluida createHCAppIncluida() { return new HCAppIncluida(); }
    public HojasConjuntas createHojasConjuntas() { return new HojasConjuntas(); }
    public TasacionHCApp createTasacionHCApp() { return new TasacionHCApp(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.tasacionhcapp", name = "TasacionHCApp")
    public JAXBElement<TasacionHCApp> createTasacionHCApp(TasacionHCApp value) { return new JAXBElement<>(_TasacionHCApp_QNAME, TasacionHCApp.class, null, value); }
}
