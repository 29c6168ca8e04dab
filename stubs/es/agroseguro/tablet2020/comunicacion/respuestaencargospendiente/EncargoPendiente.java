// Stands in for the insurer's model class EncargoPendiente.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

import java.util.Date;

public class EncargoPendiente {
    protected IDEncargo idEncargo;
    protected String estado;
    protected String observaciones;
    protected String tipoEncargo;
    protected Date fechaAsignacion;
    protected Integer totalParcelas;
    protected Double totalSuperficie;
    protected PeritosAsignados peritosAsignados;
    protected ListaParcelas listaParcelas;
    public IDEncargo getIDEncargo() { return idEncargo; } public void setIDEncargo(IDEncargo v) { idEncargo = v; }
    public String getEstado() { return estado; } public void setEstado(String v) { estado = v; }
    public String getObservaciones() { return observaciones; } public void setObservaciones(String v) { observaciones = v; }
    public String getTipoEncargo() { return tipoEncargo; } public void setTipoEncargo(String v) { tipoEncargo = v; }
    public Date getFechaAsignacion() { return fechaAsignacion; } public void setFechaAsignacion(Date v) { fechaAsignacion = v; }
    public Integer getTotalParcelas() { return totalParcelas; } public void setTotalParcelas(Integer v) { totalParcelas = v; }
    public Double getTotalSuperficie() { return totalSuperficie; } public void setTotalSuperficie(Double v) { totalSuperficie = v; }
    public PeritosAsignados getPeritosAsignados() { return peritosAsignados; } public void setPeritosAsignados(PeritosAsignados v) { peritosAsignados = v; }
    public ListaParcelas getListaParcelas() { return listaParcelas; } public void setListaParcelas(ListaParcelas v) { listaParcelas = v; }
}
