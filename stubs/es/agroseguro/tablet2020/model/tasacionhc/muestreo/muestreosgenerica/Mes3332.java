// Stands in for the insurer's model class Mes3332.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

public class Mes3332 {
    protected Integer mes;
    protected Integer kilosPerdidos;
    public Integer getMes() { return mes; } public void setMes(Integer v) { mes = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
}
