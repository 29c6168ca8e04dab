// Stands in for the insurer's model class CondicionadoDesactualizado.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class CondicionadoDesactualizado {
    protected Integer plan;
    protected Integer linea;
    protected String fcliente;
    protected String fServidor;
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public String getFcliente() { return fcliente; } public void setFcliente(String v) { fcliente = v; }
    public String getFServidor() { return fServidor; } public void setFServidor(String v) { fServidor = v; }
}
