// Stands in for the insurer's model class Identificador.
package es.agroseguro.tablet2020.model.predocumento;

public class Identificador {
    protected Integer plan;
    protected String referencia;
    protected Integer hojaCampo;
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
}
