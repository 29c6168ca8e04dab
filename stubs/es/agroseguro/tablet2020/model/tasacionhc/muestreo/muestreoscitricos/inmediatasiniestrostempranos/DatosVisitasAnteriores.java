// Stand-in for the insurer's model class DatosVisitasAnteriores (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos;

public class DatosVisitasAnteriores {
    protected Integer capacidadProductiva;
    protected es.agroseguro.tipostablet2020.SiNo extensionGarantias;
    public Integer getCapacidadProductiva() { return capacidadProductiva; }
    public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public es.agroseguro.tipostablet2020.SiNo getExtensionGarantias() { return extensionGarantias; }
    public void setExtensionGarantias(es.agroseguro.tipostablet2020.SiNo v) { extensionGarantias = v; }
}
