// Stands in for the insurer's model class Estrato127.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

/**
 * Holds one stratum's tree counts, productive capacity, frozen and total organ counts and two
 * sample lists as plain get/set pairs; both lists are created on first read and have no setters.
 */
public class Estrato127 {
    protected BigDecimal frutosKilosArbolMedia;
    protected Integer capacidadProductiva;
    protected BigDecimal capacidadProductivaArbol;
    protected List<MuestraAfeccion> muestraAfeccion;
    protected List<MuestraProduccion> muestraProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected Integer organosHeladosTotal;
    protected Integer organosTotalesTotal;
    protected BigDecimal porcentajeAfeccionTotal;
    protected Integer numMuestrasAfeccion;
    protected Integer numMuestrasProduccion;
    public BigDecimal getFrutosKilosArbolMedia() { return frutosKilosArbolMedia; } public void setFrutosKilosArbolMedia(BigDecimal v) { frutosKilosArbolMedia = v; }
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaArbol() { return capacidadProductivaArbol; } public void setCapacidadProductivaArbol(BigDecimal v) { capacidadProductivaArbol = v; }
    public List<MuestraAfeccion> getMuestraAfeccion() { if (muestraAfeccion == null) muestraAfeccion = new ArrayList<>(); return muestraAfeccion; }
    public List<MuestraProduccion> getMuestraProduccion() { if (muestraProduccion == null) muestraProduccion = new ArrayList<>(); return muestraProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public Integer getOrganosHeladosTotal() { return organosHeladosTotal; } public void setOrganosHeladosTotal(Integer v) { organosHeladosTotal = v; }
    public Integer getOrganosTotalesTotal() { return organosTotalesTotal; } public void setOrganosTotalesTotal(Integer v) { organosTotalesTotal = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public Integer getNumMuestrasAfeccion() { return numMuestrasAfeccion; } public void setNumMuestrasAfeccion(Integer v) { numMuestrasAfeccion = v; }
    public Integer getNumMuestrasProduccion() { return numMuestrasProduccion; } public void setNumMuestrasProduccion(Integer v) { numMuestrasProduccion = v; }
}
