// Stands in for the insurer's model class MuestraEspigas.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class MuestraEspigas {
    protected Integer kgHAUltimaMuestra;
    protected Integer numeroEspigas;
    protected Integer numeroGranosEspiga;
    protected Integer peso1000Granos;
    protected BigDecimal superficieMuestra;
    public Integer getKgHAUltimaMuestra() { return kgHAUltimaMuestra; } public void setKgHAUltimaMuestra(Integer v) { kgHAUltimaMuestra = v; }
    public Integer getNumeroEspigas() { return numeroEspigas; } public void setNumeroEspigas(Integer v) { numeroEspigas = v; }
    public Integer getNumeroGranosEspiga() { return numeroGranosEspiga; } public void setNumeroGranosEspiga(Integer v) { numeroGranosEspiga = v; }
    public Integer getPeso1000Granos() { return peso1000Granos; } public void setPeso1000Granos(Integer v) { peso1000Granos = v; }
    public BigDecimal getSuperficieMuestra() { return superficieMuestra; } public void setSuperficieMuestra(BigDecimal v) { superficieMuestra = v; }
}
