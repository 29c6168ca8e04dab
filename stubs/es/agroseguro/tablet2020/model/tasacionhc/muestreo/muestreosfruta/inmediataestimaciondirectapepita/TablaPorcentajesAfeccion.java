// Stands in for the insurer's model class TablaPorcentajesAfeccion.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita;

import java.math.BigDecimal;

public class TablaPorcentajesAfeccion {
    protected BigDecimal porcentajeOrganosSanos0;
    protected BigDecimal porcentajeOrganosSanos1;
    protected BigDecimal porcentajeOrganosSanos2;
    protected BigDecimal porcentajeOrganosSanosMayor2;
    public BigDecimal getPorcentajeOrganosSanos0() { return porcentajeOrganosSanos0; } public void setPorcentajeOrganosSanos0(BigDecimal v) { porcentajeOrganosSanos0 = v; }
    public BigDecimal getPorcentajeOrganosSanos1() { return porcentajeOrganosSanos1; } public void setPorcentajeOrganosSanos1(BigDecimal v) { porcentajeOrganosSanos1 = v; }
    public BigDecimal getPorcentajeOrganosSanos2() { return porcentajeOrganosSanos2; } public void setPorcentajeOrganosSanos2(BigDecimal v) { porcentajeOrganosSanos2 = v; }
    public BigDecimal getPorcentajeOrganosSanosMayor2() { return porcentajeOrganosSanosMayor2; } public void setPorcentajeOrganosSanosMayor2(BigDecimal v) { porcentajeOrganosSanosMayor2 = v; }
}
