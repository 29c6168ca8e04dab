// Stands in for the insurer's JAXB ObjectFactory of this package.
package es.agroseguro.tablet2020.model.tasacionhc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private static final QName _TasacionHC_QNAME = new QName("urn:es.agroseguro.tablet2020.model.tasacionhc", "TasacionHC");
    public ObjectFactory() { }
    public Cabecera createCabecera() { return new Cabecera(); }
    public CondicionadoRiesgos createCondicionadoRiesgos() { return new CondicionadoRiesgos(); }
    public DatosAdicionales createDatosAdicionales() { return new DatosAdicionales(); }
    public DatosAdicionalesExcel createDatosAdicionalesExcel() { return new DatosAdicionalesExcel(); }
    public DatosAforo createDatosAforo() { return new DatosAforo(); }
    public DatosTasacionRiesgos createDatosTasacionRiesgos() { return new DatosTasacionRiesgos(); }
    public DocumentoAdjunto createDocumentoAdjunto() { return new DocumentoAdjunto(); }
    public DocumentosAdjuntos createDocumentosAdjuntos() { return new DocumentosAdjuntos(); }
    public Encargos createEncargos() { return new Encargos(); }
    public EspecieCausante createEspecieCausante() { return new EspecieCausante(); }
    public Firma createFirma() { return new Firma(); }
    public Identificador createIdentificador() { return new Identificador(); }
    public MuestroElegido createMuestroElegido() { return new MuestroElegido(); }
    public Parcela createParcela() { return new Parcela(); }
    public Peritacion createPeritacion() { return new Peritacion(); }
    public Perito createPerito() { return new Perito(); }
    public Peritos createPeritos() { return new Peritos(); }
    public ResultadoPeritacion createResultadoPeritacion() { return new ResultadoPeritacion(); }
    public RiesgoTasar createRiesgoTasar() { return new RiesgoTasar(); }
    public RiesgosTasar createRiesgosTasar() { return new RiesgosTasar(); }
    public Siniestros createSiniestros() { return new Siniestros(); }
    public TasacionHC createTasacionHC() { return new TasacionHC(); }
    public TasacionesAnteriores createTasacionesAnteriores() { return new TasacionesAnteriores(); }
    public TasadasConjuntamente createTasadasConjuntamente() { return new TasadasConjuntamente(); }
    @XmlElementDecl(namespace = "urn:es.agroseguro.tablet2020.model.tasacionhc", name = "TasacionHC")
    public JAXBElement<TasacionHC> createTasacionHC(TasacionHC value) { return new JAXBElement<>(_TasacionHC_QNAME, TasacionHC.class, null, value); }
}
