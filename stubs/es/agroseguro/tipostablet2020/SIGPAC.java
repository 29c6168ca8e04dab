// Stands in for the insurer's model class SIGPAC.
package es.agroseguro.tipostablet2020;

public class SIGPAC {
    protected Integer provincia;
    protected Integer termino;
    protected Integer agregado;
    protected Integer zona;
    protected Integer poligono;
    protected Integer parcela;
    protected Integer recinto;
    public Integer getProvincia() { return provincia; } public void setProvincia(Integer v) { provincia = v; }
    public Integer getTermino() { return termino; } public void setTermino(Integer v) { termino = v; }
    public Integer getAgregado() { return agregado; } public void setAgregado(Integer v) { agregado = v; }
    public Integer getZona() { return zona; } public void setZona(Integer v) { zona = v; }
    public Integer getPoligono() { return poligono; } public void setPoligono(Integer v) { poligono = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getRecinto() { return recinto; } public void setRecinto(Integer v) { recinto = v; }
}
