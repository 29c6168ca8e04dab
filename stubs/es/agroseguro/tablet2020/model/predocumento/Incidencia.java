// Stands in for the insurer's model class Incidencia.
package es.agroseguro.tablet2020.model.predocumento;

public class Incidencia {
    protected Integer codigo;
    protected String descriptivo;
    public Integer getCodigo() { return codigo; } public void setCodigo(Integer v) { codigo = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
}
