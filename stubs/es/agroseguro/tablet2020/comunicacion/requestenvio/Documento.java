// Stands in for the insurer's model class Documento.
package es.agroseguro.tablet2020.comunicacion.requestenvio;

public class Documento {
    protected Integer plan;
    protected String referencia;
    protected Integer hojaCampo;
    protected String fichero;
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public String getFichero() { return fichero; } public void setFichero(String v) { fichero = v; }
}
