// Stands in for the insurer's model class Estrato14X.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso;

import java.math.BigDecimal;

public class Estrato14X {
    protected Integer organosProductivosHeladosTotales;
    protected Integer organosProductivosTotalesTotales;
    protected Integer capacidadProductiva;
    protected BigDecimal capacidadProductivaArbol;
    protected BigDecimal frutosPorRamoPerito;
    protected BigDecimal longitudRamoMedia;
    protected MuestrasAfeccion muestrasAfeccion;
    protected MuestrasProduccion muestrasProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected BigDecimal numeroRamosMedia;
    protected BigDecimal perimetroTroncoMedia;
    protected BigDecimal porcentajeAfeccionTotal;
    protected BigDecimal seccionTronco;
    protected BigDecimal frutosPorRamo;
    protected BigDecimal numeroFrutosCM2Tronco;
    protected BigDecimal pesoMedioFruto;
    public Integer getOrganosProductivosHeladosTotales() { return organosProductivosHeladosTotales; } public void setOrganosProductivosHeladosTotales(Integer v) { organosProductivosHeladosTotales = v; }
    public Integer getOrganosProductivosTotalesTotales() { return organosProductivosTotalesTotales; } public void setOrganosProductivosTotalesTotales(Integer v) { organosProductivosTotalesTotales = v; }
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaArbol() { return capacidadProductivaArbol; } public void setCapacidadProductivaArbol(BigDecimal v) { capacidadProductivaArbol = v; }
    public BigDecimal getFrutosPorRamoPerito() { return frutosPorRamoPerito; } public void setFrutosPorRamoPerito(BigDecimal v) { frutosPorRamoPerito = v; }
    public BigDecimal getLongitudRamoMedia() { return longitudRamoMedia; } public void setLongitudRamoMedia(BigDecimal v) { longitudRamoMedia = v; }
    public MuestrasAfeccion getMuestrasAfeccion() { return muestrasAfeccion; } public void setMuestrasAfeccion(MuestrasAfeccion v) { muestrasAfeccion = v; }
    public MuestrasProduccion getMuestrasProduccion() { return muestrasProduccion; } public void setMuestrasProduccion(MuestrasProduccion v) { muestrasProduccion = v; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public BigDecimal getNumeroRamosMedia() { return numeroRamosMedia; } public void setNumeroRamosMedia(BigDecimal v) { numeroRamosMedia = v; }
    public BigDecimal getPerimetroTroncoMedia() { return perimetroTroncoMedia; } public void setPerimetroTroncoMedia(BigDecimal v) { perimetroTroncoMedia = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public BigDecimal getSeccionTronco() { return seccionTronco; } public void setSeccionTronco(BigDecimal v) { seccionTronco = v; }
    public BigDecimal getFrutosPorRamo() { return frutosPorRamo; } public void setFrutosPorRamo(BigDecimal v) { frutosPorRamo = v; }
    public BigDecimal getNumeroFrutosCM2Tronco() { return numeroFrutosCM2Tronco; } public void setNumeroFrutosCM2Tronco(BigDecimal v) { numeroFrutosCM2Tronco = v; }
    public BigDecimal getPesoMedioFruto() { return pesoMedioFruto; } public void setPesoMedioFruto(BigDecimal v) { pesoMedioFruto = v; }
}
