// Stands in for the insurer's model class Dedicacion.
package es.agroseguro.tablet2020.model.inspeccionstc;

import java.util.Date;
import java.math.BigDecimal;

public class Dedicacion {
    protected Date fechaImputacion;
    protected BigDecimal porcentajeDedicacion;
    public Date getFechaImputacion() { return fechaImputacion; } public void setFechaImputacion(Date v) { fechaImputacion = v; }
    public BigDecimal getPorcentajeDedicacion() { return porcentajeDedicacion; } public void setPorcentajeDedicacion(BigDecimal v) { porcentajeDedicacion = v; }
}
