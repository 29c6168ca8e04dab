// Stands in for the insurer's model class ResumenMuestreo21X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.SiNo;

public class ResumenMuestreo21X {
    protected String afeccionEnArbol;
    protected String afeccionEnFruto;
    protected Integer capacidadProductiva;
    protected Integer capacidadProductivaPerito;
    protected DatosVisitasAnteriores datosVisitasAnteriores;
    protected SiNo existeDanioCantidad;
    protected SiNo extensionGarantias;
    protected BigDecimal kilosPorArbol;
    protected Integer numeroMuestras;
    protected Integer pordentajeAfeccionEnArbol;
    protected BigDecimal mediaArbolesMuestreados;
    public String getAfeccionEnArbol() { return afeccionEnArbol; } public void setAfeccionEnArbol(String v) { afeccionEnArbol = v; }
    public String getAfeccionEnFruto() { return afeccionEnFruto; } public void setAfeccionEnFruto(String v) { afeccionEnFruto = v; }
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public Integer getCapacidadProductivaPerito() { return capacidadProductivaPerito; } public void setCapacidadProductivaPerito(Integer v) { capacidadProductivaPerito = v; }
    public DatosVisitasAnteriores getDatosVisitasAnteriores() { return datosVisitasAnteriores; } public void setDatosVisitasAnteriores(DatosVisitasAnteriores v) { datosVisitasAnteriores = v; }
    public SiNo getExisteDanioCantidad() { return existeDanioCantidad; } public void setExisteDanioCantidad(SiNo v) { existeDanioCantidad = v; }
    public SiNo getExtensionGarantias() { return extensionGarantias; } public void setExtensionGarantias(SiNo v) { extensionGarantias = v; }
    public BigDecimal getKilosPorArbol() { return kilosPorArbol; } public void setKilosPorArbol(BigDecimal v) { kilosPorArbol = v; }
    public Integer getNumeroMuestras() { return numeroMuestras; } public void setNumeroMuestras(Integer v) { numeroMuestras = v; }
    public Integer getPordentajeAfeccionEnArbol() { return pordentajeAfeccionEnArbol; } public void setPordentajeAfeccionEnArbol(Integer v) { pordentajeAfeccionEnArbol = v; }
    public BigDecimal getMediaArbolesMuestreados() { return mediaArbolesMuestreados; } public void setMediaArbolesMuestreados(BigDecimal v) { mediaArbolesMuestreados = v; }
}
