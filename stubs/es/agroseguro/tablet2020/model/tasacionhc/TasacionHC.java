// Stands in for the insurer's model class TasacionHC.
package es.agroseguro.tablet2020.model.tasacionhc;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tipostablet2020.Croquis;

public class TasacionHC {
    protected Identificador identificador;
    protected Cabecera cabecera;
    protected Parcela parcelaContratacion;
    protected Parcela parcelaReal;
    protected Peritacion peritacion;
    protected Encargos encargos;
    protected Siniestros siniestros;
    protected TasacionesAnteriores tasacionesanteriores;
    protected CondicionadoRiesgos condicionadoRiesgos;
    protected Muestreo muestreo;
    protected DatosAforo datosAforo;
    protected Firma firma;
    protected DocumentosAdjuntos documentosAdjuntos;
    protected DatosAdicionales datosAdicionales;
    protected DatosAdicionalesExcel datosAdicionalesExcel;
    protected Croquis croquisParcela;
    protected Croquis croquisMuestreo;
    protected TasadasConjuntamente tasadasConjuntamente;
    public Identificador getIdentificador() { return identificador; } public void setIdentificador(Identificador v) { identificador = v; }
    public Cabecera getCabecera() { return cabecera; } public void setCabecera(Cabecera v) { cabecera = v; }
    public Parcela getParcelaContratacion() { return parcelaContratacion; } public void setParcelaContratacion(Parcela v) { parcelaContratacion = v; }
    public Parcela getParcelaReal() { return parcelaReal; } public void setParcelaReal(Parcela v) { parcelaReal = v; }
    public Peritacion getPeritacion() { return peritacion; } public void setPeritacion(Peritacion v) { peritacion = v; }
    public Encargos getEncargos() { return encargos; } public void setEncargos(Encargos v) { encargos = v; }
    public Siniestros getSiniestros() { return siniestros; } public void setSiniestros(Siniestros v) { siniestros = v; }
    public TasacionesAnteriores getTasacionesanteriores() { return tasacionesanteriores; } public void setTasacionesanteriores(TasacionesAnteriores v) { tasacionesanteriores = v; }
    public CondicionadoRiesgos getCondicionadoRiesgos() { return condicionadoRiesgos; } public void setCondicionadoRiesgos(CondicionadoRiesgos v) { condicionadoRiesgos = v; }
    public Muestreo getMuestreo() { return muestreo; } public void setMuestreo(Muestreo v) { muestreo = v; }
    public DatosAforo getDatosAforo() { return datosAforo; } public void setDatosAforo(DatosAforo v) { datosAforo = v; }
    public Firma getFirma() { return firma; } public void setFirma(Firma v) { firma = v; }
    public DocumentosAdjuntos getDocumentosAdjuntos() { return documentosAdjuntos; } public void setDocumentosAdjuntos(DocumentosAdjuntos v) { documentosAdjuntos = v; }
    public DatosAdicionales getDatosAdicionales() { return datosAdicionales; } public void setDatosAdicionales(DatosAdicionales v) { datosAdicionales = v; }
    public DatosAdicionalesExcel getDatosAdicionalesExcel() { return datosAdicionalesExcel; } public void setDatosAdicionalesExcel(DatosAdicionalesExcel v) { datosAdicionalesExcel = v; }
    public Croquis getCroquisParcela() { return croquisParcela; } public void setCroquisParcela(Croquis v) { croquisParcela = v; }
    public Croquis getCroquisMuestreo() { return croquisMuestreo; } public void setCroquisMuestreo(Croquis v) { croquisMuestreo = v; }
    public TasadasConjuntamente getTasadasConjuntamente() { return tasadasConjuntamente; } public void setTasadasConjuntamente(TasadasConjuntamente v) { tasadasConjuntamente = v; }
}
