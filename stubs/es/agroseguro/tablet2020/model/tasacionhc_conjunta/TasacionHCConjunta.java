// Stand-in for the insurer's model class TasacionHCConjunta (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc_conjunta;

public class TasacionHCConjunta {
    protected es.agroseguro.tablet2020.model.tasacionhc.Identificador identificador;
    protected es.agroseguro.tablet2020.model.tasacionhc.Cabecera cabecera;
    protected es.agroseguro.tablet2020.model.tasacionhc.Parcela parcelaContratacion;
    protected es.agroseguro.tablet2020.model.tasacionhc.Parcela parcelaReal;
    protected es.agroseguro.tablet2020.model.tasacionhc.Peritacion peritacion;
    protected es.agroseguro.tablet2020.model.tasacionhc.Encargos encargos;
    protected es.agroseguro.tablet2020.model.tasacionhc.Siniestros siniestros;
    protected es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores tasacionesanteriores;
    protected es.agroseguro.tablet2020.model.tasacionhc.CondicionadoRiesgos condicionadoRiesgos;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo muestreo;
    protected es.agroseguro.tablet2020.model.tasacionhc.DatosAforo datosAforo;
    protected es.agroseguro.tablet2020.model.tasacionhc.Firma firma;
    protected es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos documentosAdjuntos;
    protected es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales datosAdicionales;
    protected es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel datosAdicionalesExcel;
    protected es.agroseguro.tipostablet2020.Croquis croquisParcela;
    protected es.agroseguro.tipostablet2020.Croquis croquisMuestreo;
    protected es.agroseguro.tablet2020.model.tasacionhc.TasadasConjuntamente tasadasConjuntamente;
    protected TasacionesIncluidasHC tasacionesIncluidasHC;
    public es.agroseguro.tablet2020.model.tasacionhc.Identificador getIdentificador() { return identificador; }
    public void setIdentificador(es.agroseguro.tablet2020.model.tasacionhc.Identificador v) { identificador = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Cabecera getCabecera() { return cabecera; }
    public void setCabecera(es.agroseguro.tablet2020.model.tasacionhc.Cabecera v) { cabecera = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Parcela getParcelaContratacion() { return parcelaContratacion; }
    public void setParcelaContratacion(es.agroseguro.tablet2020.model.tasacionhc.Parcela v) { parcelaContratacion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Parcela getParcelaReal() { return parcelaReal; }
    public void setParcelaReal(es.agroseguro.tablet2020.model.tasacionhc.Parcela v) { parcelaReal = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Peritacion getPeritacion() { return peritacion; }
    public void setPeritacion(es.agroseguro.tablet2020.model.tasacionhc.Peritacion v) { peritacion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Encargos getEncargos() { return encargos; }
    public void setEncargos(es.agroseguro.tablet2020.model.tasacionhc.Encargos v) { encargos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Siniestros getSiniestros() { return siniestros; }
    public void setSiniestros(es.agroseguro.tablet2020.model.tasacionhc.Siniestros v) { siniestros = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores getTasacionesanteriores() { return tasacionesanteriores; }
    public void setTasacionesanteriores(es.agroseguro.tablet2020.model.tasacionhc.TasacionesAnteriores v) { tasacionesanteriores = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.CondicionadoRiesgos getCondicionadoRiesgos() { return condicionadoRiesgos; }
    public void setCondicionadoRiesgos(es.agroseguro.tablet2020.model.tasacionhc.CondicionadoRiesgos v) { condicionadoRiesgos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo getMuestreo() { return muestreo; }
    public void setMuestreo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo v) { muestreo = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.DatosAforo getDatosAforo() { return datosAforo; }
    public void setDatosAforo(es.agroseguro.tablet2020.model.tasacionhc.DatosAforo v) { datosAforo = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.Firma getFirma() { return firma; }
    public void setFirma(es.agroseguro.tablet2020.model.tasacionhc.Firma v) { firma = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos getDocumentosAdjuntos() { return documentosAdjuntos; }
    public void setDocumentosAdjuntos(es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos v) { documentosAdjuntos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales getDatosAdicionales() { return datosAdicionales; }
    public void setDatosAdicionales(es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales v) { datosAdicionales = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel getDatosAdicionalesExcel() { return datosAdicionalesExcel; }
    public void setDatosAdicionalesExcel(es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel v) { datosAdicionalesExcel = v; }
    public es.agroseguro.tipostablet2020.Croquis getCroquisParcela() { return croquisParcela; }
    public void setCroquisParcela(es.agroseguro.tipostablet2020.Croquis v) { croquisParcela = v; }
    public es.agroseguro.tipostablet2020.Croquis getCroquisMuestreo() { return croquisMuestreo; }
    public void setCroquisMuestreo(es.agroseguro.tipostablet2020.Croquis v) { croquisMuestreo = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.TasadasConjuntamente getTasadasConjuntamente() { return tasadasConjuntamente; }
    public void setTasadasConjuntamente(es.agroseguro.tablet2020.model.tasacionhc.TasadasConjuntamente v) { tasadasConjuntamente = v; }
    public TasacionesIncluidasHC getTasacionesIncluidasHC() { return tasacionesIncluidasHC; }
    public void setTasacionesIncluidasHC(TasacionesIncluidasHC v) { tasacionesIncluidasHC = v; }
}
