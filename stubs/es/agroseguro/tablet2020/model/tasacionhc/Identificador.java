// Stands in for the insurer's model class Identificador.
package es.agroseguro.tablet2020.model.tasacionhc;

public class Identificador {
    protected Integer plan;
    protected String referencia;
    protected Integer hojaCampo;
    protected Integer tipoTrabajoServidor;
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public Integer getTipoTrabajoServidor() { return tipoTrabajoServidor; } public void setTipoTrabajoServidor(Integer v) { tipoTrabajoServidor = v; }
}
