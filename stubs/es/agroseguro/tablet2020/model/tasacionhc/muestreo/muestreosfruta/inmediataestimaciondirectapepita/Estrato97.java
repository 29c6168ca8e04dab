// Stands in for the insurer's model class Estrato97.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class Estrato97 {
    protected BigDecimal kilosArbolMedia;
    protected Integer capacidadProductiva;
    protected BigDecimal capacidadProductivaArbol;
    protected List<MuestraAfeccion> muestraAfeccion;
    protected List<MuestraProduccion> muestraProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected Integer organosSanos0Total;
    protected Integer organosSanos1Total;
    protected Integer organosSanos2Total;
    protected Integer organosSanosMayor2Total;
    protected BigDecimal porcentajeAfeccionTotal;
    protected Integer numMuestrasAfeccion;
    protected Integer numMuestrasProduccion;
    public BigDecimal getKilosArbolMedia() { return kilosArbolMedia; } public void setKilosArbolMedia(BigDecimal v) { kilosArbolMedia = v; }
    public Integer getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(Integer v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaArbol() { return capacidadProductivaArbol; } public void setCapacidadProductivaArbol(BigDecimal v) { capacidadProductivaArbol = v; }
    public List<MuestraAfeccion> getMuestraAfeccion() { if (muestraAfeccion == null) muestraAfeccion = new ArrayList<>(); return muestraAfeccion; }
    public List<MuestraProduccion> getMuestraProduccion() { if (muestraProduccion == null) muestraProduccion = new ArrayList<>(); return muestraProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public Integer getOrganosSanos0Total() { return organosSanos0Total; } public void setOrganosSanos0Total(Integer v) { organosSanos0Total = v; }
    public Integer getOrganosSanos1Total() { return organosSanos1Total; } public void setOrganosSanos1Total(Integer v) { organosSanos1Total = v; }
    public Integer getOrganosSanos2Total() { return organosSanos2Total; } public void setOrganosSanos2Total(Integer v) { organosSanos2Total = v; }
    public Integer getOrganosSanosMayor2Total() { return organosSanosMayor2Total; } public void setOrganosSanosMayor2Total(Integer v) { organosSanosMayor2Total = v; }
    public BigDecimal getPorcentajeAfeccionTotal() { return porcentajeAfeccionTotal; } public void setPorcentajeAfeccionTotal(BigDecimal v) { porcentajeAfeccionTotal = v; }
    public Integer getNumMuestrasAfeccion() { return numMuestrasAfeccion; } public void setNumMuestrasAfeccion(Integer v) { numMuestrasAfeccion = v; }
    public Integer getNumMuestrasProduccion() { return numMuestrasProduccion; } public void setNumMuestrasProduccion(Integer v) { numMuestrasProduccion = v; }
}
