// Stands in for the insurer's model class TasacionAnterior.
package es.agroseguro.tablet2020.model.tasacionhc_conjunta;

import java.util.Date;

public class TasacionAnterior {
    protected Integer hojaCampo;
    protected Integer tipoCapital;
    protected Integer tipoVisita;
    protected Date fechaTasacion;
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public Integer getTipoCapital() { return tipoCapital; } public void setTipoCapital(Integer v) { tipoCapital = v; }
    public Integer getTipoVisita() { return tipoVisita; } public void setTipoVisita(Integer v) { tipoVisita = v; }
    public Date getFechaTasacion() { return fechaTasacion; } public void setFechaTasacion(Date v) { fechaTasacion = v; }
}
