// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.predocumento;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _Predocumento_QNAME = new QName("urn:es.agroseguro.tablet2020.model.predocumento", "Predocumento");
    public ObjectFactory() { }
    public Asegurado createAsegurado() { return new Asegurado(); }
    public Cabecera createCabecera() { return new Cabecera(); }
    public CapitalAsegurado createCapitalAsegurado() { return new CapitalAsegurado(); }
    public CapitalesAsegurados createCapitalesAsegurados() { return new CapitalesAsegurados(); }
    public CondicionadoRiesgo createCondicionadoRiesgo() { return new CondicionadoRiesgo(); }
    public Cosecha createCosecha() { return new Cosecha(); }
    public Encargo createEncargo() { return new Encargo(); }
    public Encargos createEncargos() { return new Encargos(); }
    public Expediente createExpediente() { return new Expediente(); }
    public FechaOcurrencia createFechaOcurrencia() { return new FechaOcurrencia(); }
    public FechasOcurrencia createFechasOcurrencia() { return new FechasOcurrencia(); }
    public Identificador createIdentificador() { return new Identificador(); }
    public Incidencia createIncidencia() { return new Incidencia(); }
    public Incidencias createIncidencias() { return new Incidencias(); }
    public Peritacion createPeritacion() { return new Peritacion(); }
    public Predocumento createPredocumento() { return new Predocumento(); }
    public ReferContratacion createReferContratacion() { return new ReferContratacion(); }
    public Siniestro createSiniestro() { return new Siniestro(); }
    public Siniestros createSiniestros() { return new Siniestros(); }
    public TasacionAnterior createTasacionAnterior() { return new TasacionAnterior(); }
    public TasacionesAnteriores createTasacionesAnteriores() { return new TasacionesAnteriores(); }
    public ParcelaContratacion createParcelaContratacion() { return new ParcelaContratacion(); }
    public RiesgosTasar createRiesgosTasar() { return new RiesgosTasar(); }
    public RiesgoTasar createRiesgoTasar() { return new RiesgoTasar(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.predocumento", name = "Predocumento")
    public JAXBElement<Predocumento> createPredocumento(Predocumento value) { return new JAXBElement<>(_Predocumento_QNAME, Predocumento.class, null, value); }
}
