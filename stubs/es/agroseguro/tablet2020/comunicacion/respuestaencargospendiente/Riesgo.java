// Stands in for the insurer's model class Riesgo.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class Riesgo {
    protected String codigo;
    protected String descriptivo;
    public String getCodigo() { return codigo; } public void setCodigo(String v) { codigo = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
}
