// Stands in for the insurer's model class MuestraPesos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

import java.math.BigDecimal;

public class MuestraPesos {
    protected BigDecimal coeficienteGranoPaja;
    protected Integer kgHAUltimaMuestra;
    protected Integer pesoGramos;
    protected BigDecimal superficieMuestra;
    public BigDecimal getCoeficienteGranoPaja() { return coeficienteGranoPaja; } public void setCoeficienteGranoPaja(BigDecimal v) { coeficienteGranoPaja = v; }
    public Integer getKgHAUltimaMuestra() { return kgHAUltimaMuestra; } public void setKgHAUltimaMuestra(Integer v) { kgHAUltimaMuestra = v; }
    public Integer getPesoGramos() { return pesoGramos; } public void setPesoGramos(Integer v) { pesoGramos = v; }
    public BigDecimal getSuperficieMuestra() { return superficieMuestra; } public void setSuperficieMuestra(BigDecimal v) { superficieMuestra = v; }
}
