// Stands in for the insurer's model class HCAppIncluida.
package es.agroseguro.tablet2020.model.tasacionhcapp;

public class HCAppIncluida {
    protected Integer hojaCampo;
    protected Integer nHoja;
    protected Integer nParcela;
    protected Integer plan;
    protected String referencia;
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public Integer getNHoja() { return nHoja; } public void setNHoja(Integer v) { nHoja = v; }
    public Integer getNParcela() { return nParcela; } public void setNParcela(Integer v) { nParcela = v; }
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
}
