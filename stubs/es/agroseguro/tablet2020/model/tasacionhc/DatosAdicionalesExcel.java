// Stands in for the insurer's model class DatosAdicionalesExcel.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.Date;

public class DatosAdicionalesExcel {
    protected String compartido;
    protected String desUtt;
    protected Date fechaFinGarantias;
    protected Date fechaRecepcionParcela;
    protected String fechaRecepcionSini;
    protected String frutosCaidos;
    protected String nombreMediador;
    protected String nombreTomador;
    protected String nombresPeritosAsignados;
    protected String opcionHelada;
    protected String opfh;
    protected String personasContacto;
    protected String rendimientoMaxLimitado;
    protected String siniestrosAnteriores;
    protected String telefonosContacto;
    protected Integer utt;
    public String getCompartido() { return compartido; } public void setCompartido(String v) { compartido = v; }
    public String getDesUtt() { return desUtt; } public void setDesUtt(String v) { desUtt = v; }
    public Date getFechaFinGarantias() { return fechaFinGarantias; } public void setFechaFinGarantias(Date v) { fechaFinGarantias = v; }
    public Date getFechaRecepcionParcela() { return fechaRecepcionParcela; } public void setFechaRecepcionParcela(Date v) { fechaRecepcionParcela = v; }
    public String getFechaRecepcionSini() { return fechaRecepcionSini; } public void setFechaRecepcionSini(String v) { fechaRecepcionSini = v; }
    public String getFrutosCaidos() { return frutosCaidos; } public void setFrutosCaidos(String v) { frutosCaidos = v; }
    public String getNombreMediador() { return nombreMediador; } public void setNombreMediador(String v) { nombreMediador = v; }
    public String getNombreTomador() { return nombreTomador; } public void setNombreTomador(String v) { nombreTomador = v; }
    public String getNombresPeritosAsignados() { return nombresPeritosAsignados; } public void setNombresPeritosAsignados(String v) { nombresPeritosAsignados = v; }
    public String getOpcionHelada() { return opcionHelada; } public void setOpcionHelada(String v) { opcionHelada = v; }
    public String getOpfh() { return opfh; } public void setOpfh(String v) { opfh = v; }
    public String getPersonasContacto() { return personasContacto; } public void setPersonasContacto(String v) { personasContacto = v; }
    public String getRendimientoMaxLimitado() { return rendimientoMaxLimitado; } public void setRendimientoMaxLimitado(String v) { rendimientoMaxLimitado = v; }
    public String getSiniestrosAnteriores() { return siniestrosAnteriores; } public void setSiniestrosAnteriores(String v) { siniestrosAnteriores = v; }
    public String getTelefonosContacto() { return telefonosContacto; } public void setTelefonosContacto(String v) { telefonosContacto = v; }
    public Integer getUtt() { return utt; } public void setUtt(Integer v) { utt = v; }
}
