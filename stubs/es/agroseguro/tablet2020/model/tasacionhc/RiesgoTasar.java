// Stands in for the insurer's model class RiesgoTasar.
package es.agroseguro.tablet2020.model.tasacionhc;

import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;

public class RiesgoTasar {
    protected Integer orden;
    protected String codigo;
    protected String descriptivo;
    protected FechasOcurrencia fechasOcurrencia;
    protected DatosTasacionRiesgos datosTasacionRiesgos;
    public Integer getOrden() { return orden; } public void setOrden(Integer v) { orden = v; }
    public String getCodigo() { return codigo; } public void setCodigo(String v) { codigo = v; }
    public String getDescriptivo() { return descriptivo; } public void setDescriptivo(String v) { descriptivo = v; }
    public FechasOcurrencia getFechasOcurrencia() { return fechasOcurrencia; } public void setFechasOcurrencia(FechasOcurrencia v) { fechasOcurrencia = v; }
    public DatosTasacionRiesgos getDatosTasacionRiesgos() { return datosTasacionRiesgos; } public void setDatosTasacionRiesgos(DatosTasacionRiesgos v) { datosTasacionRiesgos = v; }
}
