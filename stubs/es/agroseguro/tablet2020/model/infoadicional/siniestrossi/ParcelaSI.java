// Stands in for the insurer's model class ParcelaSI.
package es.agroseguro.tablet2020.model.infoadicional.siniestrossi;

import java.util.Date;
import java.math.BigDecimal;

public class ParcelaSI {
    protected Date fechaRecoleccion;
    protected String frutosCaidos;
    protected Integer parcela;
    protected Integer parcelaComarca;
    protected Integer parcelaCultivo;
    protected Integer parcelaHoja;
    protected String parcelaNombre;
    protected Integer parcelaProvin;
    protected String parcelaSubtermino;
    protected BigDecimal parcelaSuperficie;
    protected Integer parcelaTermino;
    protected Integer parcelaVariedad;
    protected ReferenciaSigpac referenciaSigpac;
    protected Integer tipoCapital;
    public Date getFechaRecoleccion() { return fechaRecoleccion; } public void setFechaRecoleccion(Date v) { fechaRecoleccion = v; }
    public String getFrutosCaidos() { return frutosCaidos; } public void setFrutosCaidos(String v) { frutosCaidos = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getParcelaComarca() { return parcelaComarca; } public void setParcelaComarca(Integer v) { parcelaComarca = v; }
    public Integer getParcelaCultivo() { return parcelaCultivo; } public void setParcelaCultivo(Integer v) { parcelaCultivo = v; }
    public Integer getParcelaHoja() { return parcelaHoja; } public void setParcelaHoja(Integer v) { parcelaHoja = v; }
    public String getParcelaNombre() { return parcelaNombre; } public void setParcelaNombre(String v) { parcelaNombre = v; }
    public Integer getParcelaProvin() { return parcelaProvin; } public void setParcelaProvin(Integer v) { parcelaProvin = v; }
    public String getParcelaSubtermino() { return parcelaSubtermino; } public void setParcelaSubtermino(String v) { parcelaSubtermino = v; }
    public BigDecimal getParcelaSuperficie() { return parcelaSuperficie; } public void setParcelaSuperficie(BigDecimal v) { parcelaSuperficie = v; }
    public Integer getParcelaTermino() { return parcelaTermino; } public void setParcelaTermino(Integer v) { parcelaTermino = v; }
    public Integer getParcelaVariedad() { return parcelaVariedad; } public void setParcelaVariedad(Integer v) { parcelaVariedad = v; }
    public ReferenciaSigpac getReferenciaSigpac() { return referenciaSigpac; } public void setReferenciaSigpac(ReferenciaSigpac v) { referenciaSigpac = v; }
    public Integer getTipoCapital() { return tipoCapital; } public void setTipoCapital(Integer v) { tipoCapital = v; }
}
