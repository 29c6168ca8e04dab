// Stands in for the insurer's model class IdDocumentoRP.
package es.agroseguro.tablet2020.comunicacion.responseenvio;

public class IdDocumentoRP {
    protected String plan;
    protected String referencia;
    protected String hojaCampo;
    protected String estado;
    protected Errores errores;
    public String getPlan() { return plan; } public void setPlan(String v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public String getHojaCampo() { return hojaCampo; } public void setHojaCampo(String v) { hojaCampo = v; }
    public String getEstado() { return estado; } public void setEstado(String v) { estado = v; }
    public Errores getErrores() { return errores; } public void setErrores(Errores v) { errores = v; }
}
