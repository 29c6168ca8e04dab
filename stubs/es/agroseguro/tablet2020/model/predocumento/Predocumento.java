// Stands in for the insurer's model class Predocumento.
package es.agroseguro.tablet2020.model.predocumento;

import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionales;
import es.agroseguro.tablet2020.model.tasacionhc.DatosAdicionalesExcel;

public class Predocumento {
    protected Identificador identificador;
    protected Cabecera cabecera;
    protected ParcelaContratacion parcelaContratacion;
    protected Peritacion peritacion;
    protected Encargos encargos;
    protected Siniestros siniestros;
    protected TasacionesAnteriores tasacionesanteriores;
    protected DatosAdicionales datosAdicionales;
    protected DatosAdicionalesExcel datosAdicionalesExcel;
    public Identificador getIdentificador() { return identificador; } public void setIdentificador(Identificador v) { identificador = v; }
    public Cabecera getCabecera() { return cabecera; } public void setCabecera(Cabecera v) { cabecera = v; }
    public ParcelaContratacion getParcelaContratacion() { return parcelaContratacion; } public void setParcelaContratacion(ParcelaContratacion v) { parcelaContratacion = v; }
    public Peritacion getPeritacion() { return peritacion; } public void setPeritacion(Peritacion v) { peritacion = v; }
    public Encargos getEncargos() { return encargos; } public void setEncargos(Encargos v) { encargos = v; }
    public Siniestros getSiniestros() { return siniestros; } public void setSiniestros(Siniestros v) { siniestros = v; }
    public TasacionesAnteriores getTasacionesanteriores() { return tasacionesanteriores; } public void setTasacionesanteriores(TasacionesAnteriores v) { tasacionesanteriores = v; }
    public DatosAdicionales getDatosAdicionales() { return datosAdicionales; } public void setDatosAdicionales(DatosAdicionales v) { datosAdicionales = v; }
    public DatosAdicionalesExcel getDatosAdicionalesExcel() { return datosAdicionalesExcel; } public void setDatosAdicionalesExcel(DatosAdicionalesExcel v) { datosAdicionalesExcel = v; }
}
