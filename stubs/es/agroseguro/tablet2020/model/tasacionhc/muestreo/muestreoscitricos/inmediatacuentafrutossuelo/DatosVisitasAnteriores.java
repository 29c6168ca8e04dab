// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.SiNo;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    protected SiNo extensionGarantias;
    protected BigDecimal numeroFrutosSueloRiesgoA;
    protected BigDecimal numeroFrutosSueloRiesgoB;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public SiNo getExtensionGarantias() { return extensionGarantias; } public void setExtensionGarantias(SiNo v) { extensionGarantias = v; }
    public BigDecimal getNumeroFrutosSueloRiesgoA() { return numeroFrutosSueloRiesgoA; } public void setNumeroFrutosSueloRiesgoA(BigDecimal v) { numeroFrutosSueloRiesgoA = v; }
    public BigDecimal getNumeroFrutosSueloRiesgoB() { return numeroFrutosSueloRiesgoB; } public void setNumeroFrutosSueloRiesgoB(BigDecimal v) { numeroFrutosSueloRiesgoB = v; }
}
