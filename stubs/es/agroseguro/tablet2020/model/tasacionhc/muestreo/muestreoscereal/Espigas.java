// Stands in for the insurer's model class Espigas.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class Espigas {
    protected MuestrasEspigas muestras;
    protected Integer numeroEspigasMedia;
    protected Integer numeroGranosEspigaMedia;
    protected Integer peso1000GranosMedia;
    protected BigDecimal superficieMuestraMedia;
    public MuestrasEspigas getMuestras() { return muestras; } public void setMuestras(MuestrasEspigas v) { muestras = v; }
    public Integer getNumeroEspigasMedia() { return numeroEspigasMedia; } public void setNumeroEspigasMedia(Integer v) { numeroEspigasMedia = v; }
    public Integer getNumeroGranosEspigaMedia() { return numeroGranosEspigaMedia; } public void setNumeroGranosEspigaMedia(Integer v) { numeroGranosEspigaMedia = v; }
    public Integer getPeso1000GranosMedia() { return peso1000GranosMedia; } public void setPeso1000GranosMedia(Integer v) { peso1000GranosMedia = v; }
    public BigDecimal getSuperficieMuestraMedia() { return superficieMuestraMedia; } public void setSuperficieMuestraMedia(BigDecimal v) { superficieMuestraMedia = v; }
}
