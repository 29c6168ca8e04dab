// Stands in for the insurer's model class Ambito.
package es.agroseguro.tipostablet2020;

public class Ambito {
    protected Integer provincia;
    protected Integer comarca;
    protected Integer termino;
    protected String subtermino;
    public Integer getProvincia() { return provincia; } public void setProvincia(Integer v) { provincia = v; }
    public Integer getComarca() { return comarca; } public void setComarca(Integer v) { comarca = v; }
    public Integer getTermino() { return termino; } public void setTermino(Integer v) { termino = v; }
    public String getSubtermino() { return subtermino; } public void setSubtermino(String v) { subtermino = v; }
}
