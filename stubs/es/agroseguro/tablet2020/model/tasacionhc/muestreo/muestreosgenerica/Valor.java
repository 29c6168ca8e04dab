// Stand-in for the insurer's model class Valor (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

public class Valor {
    protected Integer kilosPerdidos;
    protected Integer mes;
    public Integer getKilosPerdidos() { return kilosPerdidos; }
    public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getMes() { return mes; }
    public void setMes(Integer v) { mes = v; }
}
