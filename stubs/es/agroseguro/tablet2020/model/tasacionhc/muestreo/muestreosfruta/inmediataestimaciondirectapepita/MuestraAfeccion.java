// Stands in for the insurer's model class MuestraAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita;

import java.math.BigDecimal;

public class MuestraAfeccion {
    protected Integer organosSanos0;
    protected Integer organosSanos1;
    protected Integer organosSanos2;
    protected Integer organosSanosMayor2;
    protected BigDecimal porcentajeAfeccionMuestra;
    public Integer getOrganosSanos0() { return organosSanos0; } public void setOrganosSanos0(Integer v) { organosSanos0 = v; }
    public Integer getOrganosSanos1() { return organosSanos1; } public void setOrganosSanos1(Integer v) { organosSanos1 = v; }
    public Integer getOrganosSanos2() { return organosSanos2; } public void setOrganosSanos2(Integer v) { organosSanos2 = v; }
    public Integer getOrganosSanosMayor2() { return organosSanosMayor2; } public void setOrganosSanosMayor2(Integer v) { organosSanosMayor2 = v; }
    public BigDecimal getPorcentajeAfeccionMuestra() { return porcentajeAfeccionMuestra; } public void setPorcentajeAfeccionMuestra(BigDecimal v) { porcentajeAfeccionMuestra = v; }
}
