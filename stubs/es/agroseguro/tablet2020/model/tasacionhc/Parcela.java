// Stand-in for the insurer's model class Parcela (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

import java.math.BigDecimal;

public class Parcela {
    protected Integer hoja;
    protected Integer parcela;
    protected String nombreParcela;
    protected String penalizar;
    protected BigDecimal porcentajeReduccionFauna;
    protected es.agroseguro.tipostablet2020.SIGPAC sigpac;
    protected es.agroseguro.tipostablet2020.Ambito ubicacion;
    protected es.agroseguro.tablet2020.model.predocumento.Cosecha cosecha;
    public Integer getHoja() { return hoja; }
    public void setHoja(Integer v) { hoja = v; }
    public Integer getParcela() { return parcela; }
    public void setParcela(Integer v) { parcela = v; }
    public String getNombreParcela() { return nombreParcela; }
    public void setNombreParcela(String v) { nombreParcela = v; }
    public String getPenalizar() { return penalizar; }
    public void setPenalizar(String v) { penalizar = v; }
    public BigDecimal getPorcentajeReduccionFauna() { return porcentajeReduccionFauna; }
    public void setPorcentajeReduccionFauna(BigDecimal v) { porcentajeReduccionFauna = v; }
    public es.agroseguro.tipostablet2020.SIGPAC getSIGPAC() { return sigpac; }
    public void setSIGPAC(es.agroseguro.tipostablet2020.SIGPAC v) { sigpac = v; }
    public es.agroseguro.tipostablet2020.Ambito getUbicacion() { return ubicacion; }
    public void setUbicacion(es.agroseguro.tipostablet2020.Ambito v) { ubicacion = v; }
    public es.agroseguro.tablet2020.model.predocumento.Cosecha getCosecha() { return cosecha; }
    public void setCosecha(es.agroseguro.tablet2020.model.predocumento.Cosecha v) { cosecha = v; }
}
