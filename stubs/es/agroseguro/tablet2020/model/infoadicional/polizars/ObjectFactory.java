// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _PolizaRS_QNAME = new QName("urn:es.agroseguro.tablet2020.model.infoadicional.polizars", "PolizaRS");
    public ObjectFactory() { }
    public BonificacionRecargoRs createBonificacionRecargoRs() { return new BonificacionRecargoRs(); }
    public Cabecera createCabecera() { return new Cabecera(); }
    public CabeceraRS createCabeceraRS() { return new CabeceraRS(); }
    public Celda createCelda() { return new Celda(); }
    public CeldaCabecera createCeldaCabecera() { return new CeldaCabecera(); }
    public EleccionParcela createEleccionParcela() { return new EleccionParcela(); }
    public EleccionesParcela createEleccionesParcela() { return new EleccionesParcela(); }
    public GarantiaContratada createGarantiaContratada() { return new GarantiaContratada(); }
    public MedPrev createMedPrev() { return new MedPrev(); }
    public ModuloRS createModuloRS() { return new ModuloRS(); }
    public ParcelaRS createParcelaRS() { return new ParcelaRS(); }
    public ParcelasRS createParcelasRS() { return new ParcelasRS(); }
    public PolizaRS createPolizaRS() { return new PolizaRS(); }
    public ReferenciaSigpac createReferenciaSigpac() { return new ReferenciaSigpac(); }
    public TipoCapital createTipoCapital() { return new TipoCapital(); }
    public TiposCapital createTiposCapital() { return new TiposCapital(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.infoadicional.polizars", name = "PolizaRS")
    public JAXBElement<PolizaRS> createPolizaRS(PolizaRS value) { return new JAXBElement<>(_PolizaRS_QNAME, PolizaRS.class, null, value); }
}
