// Stands in for the insurer's model class DatosFauna.
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

import es.agroseguro.tipostablet2020.SIGPAC;

public class DatosFauna {
    protected DaniosFauna daniosFauna;
    protected Integer linea;
    protected SIGPAC referenciaSigpac;
    public DaniosFauna getDaniosFauna() { return daniosFauna; } public void setDaniosFauna(DaniosFauna v) { daniosFauna = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public SIGPAC getReferenciaSigpac() { return referenciaSigpac; } public void setReferenciaSigpac(SIGPAC v) { referenciaSigpac = v; }
}
