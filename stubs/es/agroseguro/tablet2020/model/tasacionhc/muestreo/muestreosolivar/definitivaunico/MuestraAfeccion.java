// Stands in for the insurer's model class MuestraAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico;

import java.math.BigDecimal;

public class MuestraAfeccion {
    protected Integer afectados1;
    protected Integer afectados2;
    protected BigDecimal porcentajeAfeccionMuestra;
    public Integer getAfectados1() { return afectados1; } public void setAfectados1(Integer v) { afectados1 = v; }
    public Integer getAfectados2() { return afectados2; } public void setAfectados2(Integer v) { afectados2 = v; }
    public BigDecimal getPorcentajeAfeccionMuestra() { return porcentajeAfeccionMuestra; } public void setPorcentajeAfeccionMuestra(BigDecimal v) { porcentajeAfeccionMuestra = v; }
}
