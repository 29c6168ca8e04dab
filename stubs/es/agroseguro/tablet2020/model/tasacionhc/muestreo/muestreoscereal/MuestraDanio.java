// Stands in for the insurer's model class MuestraDanio.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class MuestraDanio {
    protected BigDecimal danioUltimaMuestra;
    protected Integer numeroEspigas;
    protected Integer sumaAfecciones;
    protected BigDecimal anchuraCorte;
    protected BigDecimal coeficienteGranoPaja;
    protected Integer longitudCorte;
    protected Integer pesoGramos;
    protected Integer produccionObtenida;
    public BigDecimal getDanioUltimaMuestra() { return danioUltimaMuestra; } public void setDanioUltimaMuestra(BigDecimal v) { danioUltimaMuestra = v; }
    public Integer getNumeroEspigas() { return numeroEspigas; } public void setNumeroEspigas(Integer v) { numeroEspigas = v; }
    public Integer getSumaAfecciones() { return sumaAfecciones; } public void setSumaAfecciones(Integer v) { sumaAfecciones = v; }
    public BigDecimal getAnchuraCorte() { return anchuraCorte; } public void setAnchuraCorte(BigDecimal v) { anchuraCorte = v; }
    public BigDecimal getCoeficienteGranoPaja() { return coeficienteGranoPaja; } public void setCoeficienteGranoPaja(BigDecimal v) { coeficienteGranoPaja = v; }
    public Integer getLongitudCorte() { return longitudCorte; } public void setLongitudCorte(Integer v) { longitudCorte = v; }
    public Integer getPesoGramos() { return pesoGramos; } public void setPesoGramos(Integer v) { pesoGramos = v; }
    public Integer getProduccionObtenida() { return produccionObtenida; } public void setProduccionObtenida(Integer v) { produccionObtenida = v; }
}
