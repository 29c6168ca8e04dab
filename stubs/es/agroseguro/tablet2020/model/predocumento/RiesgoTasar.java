// Stands in for the insurer's model class RiesgoTasar.
package es.agroseguro.tablet2020.model.predocumento;

public class RiesgoTasar {
    protected String codigo;
    protected String descriptivo;
    protected FechasOcurrencia fechasOcurrencia;
    public String getCodigo() { return codigo; } public void setCodigo(String v) { codigo = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
    public FechasOcurrencia getFechasOcurrencia() { return fechasOcurrencia; } public void setFechasOcurrencia(FechasOcurrencia v) { fechasOcurrencia = v; }
}
