// Stands in for the insurer's model class MuestroElegido.
package es.agroseguro.tablet2020.model.tasacionhc;

public class MuestroElegido {
    protected Integer muestreo;
    protected String conMuestreo;
    protected Integer calculo;
    public Integer getMuestreo() { return muestreo; } public void setMuestreo(Integer v) { muestreo = v; }
    public String getConMuestreo() { return conMuestreo; } public void setConMuestreo(String v) { conMuestreo = v; }
    public Integer getCalculo() { return calculo; } public void setCalculo(Integer v) { calculo = v; }
}
