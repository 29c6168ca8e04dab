// Stands in for the insurer's model class ReferenciaSigpac.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class ReferenciaSigpac {
    protected Integer agregado;
    protected Integer parcela;
    protected Integer poligono;
    protected Integer provincia;
    protected Integer recinto;
    protected Integer termino;
    protected Integer zona;
    public Integer getAgregado() { return agregado; } public void setAgregado(Integer v) { agregado = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getPoligono() { return poligono; } public void setPoligono(Integer v) { poligono = v; }
    public Integer getProvincia() { return provincia; } public void setProvincia(Integer v) { provincia = v; }
    public Integer getRecinto() { return recinto; } public void setRecinto(Integer v) { recinto = v; }
    public Integer getTermino() { return termino; } public void setTermino(Integer v) { termino = v; }
    public Integer getZona() { return zona; } public void setZona(Integer v) { zona = v; }
}
