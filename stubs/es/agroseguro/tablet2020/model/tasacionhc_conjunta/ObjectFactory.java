// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.tasacionhc_conjunta;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _TasacionHCConjunta_QNAME = new QName("urn:es.agroseguro.tablet2020.model.tasacionhc_conjunta", "TasacionHCConjunta");
    public ObjectFactory() { }
    public TasacionAnterior createTasacionAnterior() { return new TasacionAnterior(); }
    public TasacionHCConjunta createTasacionHCConjunta() { return new TasacionHCConjunta(); }
    public TasacionIncluidasHC createTasacionIncluidasHC() { return new TasacionIncluidasHC(); }
    public TasacionesAnteriores createTasacionesAnteriores() { return new TasacionesAnteriores(); }
    public TasacionesIncluidasHC createTasacionesIncluidasHC() { return new TasacionesIncluidasHC(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.tasacionhc_conjunta", name = "TasacionHCConjunta")
    public JAXBElement<TasacionHCConjunta> createTasacionHCConjunta(TasacionHCConjunta value) { return new JAXBElement<>(_TasacionHCConjunta_QNAME, TasacionHCConjunta.class, null, value); }
}
