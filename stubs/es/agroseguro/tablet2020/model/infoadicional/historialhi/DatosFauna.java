// Stand-in for the insurer's model class DatosFauna (written from its callers).
package es.agroseguro.tablet2020.model.infoadicional.historialhi;

public class DatosFauna {
    protected DaniosFauna daniosFauna;
    protected Integer linea;
    protected es.agroseguro.tipostablet2020.SIGPAC referenciaSigpac;
    public DaniosFauna getDaniosFauna() { return daniosFauna; }
    public void setDaniosFauna(DaniosFauna v) { daniosFauna = v; }
    public Integer getLinea() { return linea; }
    public void setLinea(Integer v) { linea = v; }
    public es.agroseguro.tipostablet2020.SIGPAC getReferenciaSigpac() { return referenciaSigpac; }
    public void setReferenciaSigpac(es.agroseguro.tipostablet2020.SIGPAC v) { referenciaSigpac = v; }
}
