// Stands in for the insurer's model class MuestraAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso;

import java.math.BigDecimal;

public class MuestraAfeccion {
    protected Integer organosProductivosHelados;
    protected Integer organosProductivosTotales;
    protected BigDecimal porcentajeAfeccionMuestra;
    public Integer getOrganosProductivosHelados() { return organosProductivosHelados; } public void setOrganosProductivosHelados(Integer v) { organosProductivosHelados = v; }
    public Integer getOrganosProductivosTotales() { return organosProductivosTotales; } public void setOrganosProductivosTotales(Integer v) { organosProductivosTotales = v; }
    public BigDecimal getPorcentajeAfeccionMuestra() { return porcentajeAfeccionMuestra; } public void setPorcentajeAfeccionMuestra(BigDecimal v) { porcentajeAfeccionMuestra = v; }
}
