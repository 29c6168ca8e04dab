// Stands in for the insurer's model class MuestreoGenericaInmediata3232.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica;

import java.math.BigDecimal;

public class MuestreoGenericaInmediata3232 {
    protected Integer capacidadProductiva;
    protected String cubierto;
    protected BigDecimal grPlantaPerdidos;
    protected BigDecimal grPlantaPerdidosFinal;
    protected BigDecimal grPlantaRecolectados;
    protected Medias medias;
    protected Integer mesRepercusion;
    protected Muestras3232 muestras;
    protected Integer pesoMedioFruto;
    protected Integer plantasMuestreo;
    protected Integer plantasTotales;
    protected BigDecimal porcentajeMedioDestrio;
    protected BigDecimal procentajeAfeccion;
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public String getCubierto() { return cubierto; } public void setCubierto(String v) { cubierto = v; }
    public BigDecimal getGrPlantaPerdidos() { return grPlantaPerdidos; } public void setGrPlantaPerdidos(BigDecimal v) { grPlantaPerdidos = v; }
    public BigDecimal getGrPlantaPerdidosFinal() { return grPlantaPerdidosFinal; } public void setGrPlantaPerdidosFinal(BigDecimal v) { grPlantaPerdidosFinal = v; }
    public BigDecimal getGrPlantaRecolectados() { return grPlantaRecolectados; } public void setGrPlantaRecolectados(BigDecimal v) { grPlantaRecolectados = v; }
    public Medias getMedias() { return medias; } public void setMedias(Medias v) { medias = v; }
    public Integer getMesRepercusion() { return mesRepercusion; } public void setMesRepercusion(Integer v) { mesRepercusion = v; }
    public Muestras3232 getMuestras() { return muestras; } public void setMuestras(Muestras3232 v) { muestras = v; }
    public Integer getPesoMedioFruto() { return pesoMedioFruto; } public void setPesoMedioFruto(Integer v) { pesoMedioFruto = v; }
    public Integer getPlantasMuestreo() { return plantasMuestreo; } public void setPlantasMuestreo(Integer v) { plantasMuestreo = v; }
    public Integer getPlantasTotales() { return plantasTotales; } public void setPlantasTotales(Integer v) { plantasTotales = v; }
    public BigDecimal getPorcentajeMedioDestrio() { return porcentajeMedioDestrio; } public void setPorcentajeMedioDestrio(BigDecimal v) { porcentajeMedioDestrio = v; }
    public BigDecimal getProcentajeAfeccion() { return procentajeAfeccion; } public void setProcentajeAfeccion(BigDecimal v) { procentajeAfeccion = v; }
}
