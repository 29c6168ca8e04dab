// Stands in for the insurer's model class MuestraAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso;

import java.math.BigDecimal;

public class MuestraAfeccion {
    protected Integer organosHelados;
    protected Integer organosTotales;
    protected BigDecimal porcentajeAfeccionMuestra;
    public Integer getOrganosHelados() { return organosHelados; } public void setOrganosHelados(Integer v) { organosHelados = v; }
    public Integer getOrganosTotales() { return organosTotales; } public void setOrganosTotales(Integer v) { organosTotales = v; }
    public BigDecimal getPorcentajeAfeccionMuestra() { return porcentajeAfeccionMuestra; } public void setPorcentajeAfeccionMuestra(BigDecimal v) { porcentajeAfeccionMuestra = v; }
}
