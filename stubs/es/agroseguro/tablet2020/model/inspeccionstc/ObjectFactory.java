// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.inspeccionstc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _InspeccionSTC_QNAME = new QName("urn:es.agroseguro.tablet2020.model.inspeccionstc", "InspeccionSTC");
    public ObjectFactory() { }
    public Asegurado createAsegurado() { return new Asegurado(); }
    public Cabecera createCabecera() { return new Cabecera(); }
    public Cosecha createCosecha() { return new Cosecha(); }
    public DatosSeguro createDatosSeguro() { return new DatosSeguro(); }
    public Dedicacion createDedicacion() { return new Dedicacion(); }
    public Encargo createEncargo() { return new Encargo(); }
    public Firma createFirma() { return new Firma(); }
    public Identificador createIdentificador() { return new Identificador(); }
    public InspeccionSTC createInspeccionSTC() { return new InspeccionSTC(); }
    public Parcela createParcela() { return new Parcela(); }
    public Perito createPerito() { return new Perito(); }
    public Siniestro createSiniestro() { return new Siniestro(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.inspeccionstc", name = "InspeccionSTC")
    public JAXBElement<InspeccionSTC> createInspeccionSTC(InspeccionSTC value) { return new JAXBElement<>(_InspeccionSTC_QNAME, InspeccionSTC.class, null, value); }
}
