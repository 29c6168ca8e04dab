// Stands in for the insurer's model class MuestraAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion;

import java.math.BigDecimal;

public class MuestraAfeccion {
    protected Integer afectados1;
    protected Integer afectados2;
    protected Integer afectados3;
    protected Integer afectados4;
    protected Integer afectados5;
    protected BigDecimal porcentajeAfeccionMuestra;
    public Integer getAfectados1() { return afectados1; } public void setAfectados1(Integer v) { afectados1 = v; }
    public Integer getAfectados2() { return afectados2; } public void setAfectados2(Integer v) { afectados2 = v; }
    public Integer getAfectados3() { return afectados3; } public void setAfectados3(Integer v) { afectados3 = v; }
    public Integer getAfectados4() { return afectados4; } public void setAfectados4(Integer v) { afectados4 = v; }
    public Integer getAfectados5() { return afectados5; } public void setAfectados5(Integer v) { afectados5 = v; }
    public BigDecimal getPorcentajeAfeccionMuestra() { return porcentajeAfeccionMuestra; } public void setPorcentajeAfeccionMuestra(BigDecimal v) { porcentajeAfeccionMuestra = v; }
}
