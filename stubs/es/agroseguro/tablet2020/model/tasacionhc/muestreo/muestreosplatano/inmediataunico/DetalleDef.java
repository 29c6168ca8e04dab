// Stands in for the insurer's model class DetalleDef.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

public class DetalleDef {
    protected String id;
    protected Integer valor;
    public String getId() { return id; } public void setId(String v) { id = v; }
    public Integer getValor() { return valor; } public void setValor(Integer v) { valor = v; }
}
