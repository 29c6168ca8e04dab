// Stands in for the insurer's model class DatosVisitasAnteriores.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos;

import es.agroseguro.tipostablet2020.SiNo;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    protected SiNo extensionGarantias;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public SiNo getExtensionGarantias() { return extensionGarantias; } public void setExtensionGarantias(SiNo v) { extensionGarantias = v; }
}
