// Stands in for the insurer's model class CabeceraRS.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.Date;

public class CabeceraRS {
    protected String asegurado;
    protected String aseguradoNif;
    protected String colectivo;
    protected String cooperativa;
    protected Date fechaVigor;
    protected Date fechaVigorComplementario;
    protected String modulo;
    protected String observaciones;
    protected Integer prodAyuda;
    protected Integer prodPenultCampania;
    protected Integer prodUltCampania;
    protected String referencia;
    protected String tipoPoliza;
    public String getAsegurado() { return asegurado; } public void setAsegurado(String v) { asegurado = v; }
    public String getAseguradoNif() { return aseguradoNif; } public void setAseguradoNif(String v) { aseguradoNif = v; }
    public String getColectivo() { return colectivo; } public void setColectivo(String v) { colectivo = v; }
    public String getCooperativa() { return cooperativa; } public void setCooperativa(String v) { cooperativa = v; }
    public Date getFechaVigor() { return fechaVigor; } public void setFechaVigor(Date v) { fechaVigor = v; }
    public Date getFechaVigorComplementario() { return fechaVigorComplementario; } public void setFechaVigorComplementario(Date v) { fechaVigorComplementario = v; }
    public String getModulo() { return modulo; } public void setModulo(String v) { modulo = v; }
    public String getObservaciones() { return observaciones; } public void setObservaciones(String v) { observaciones = v; }
    public Integer getProdAyuda() { return prodAyuda; } public void setProdAyuda(Integer v) { prodAyuda = v; }
    public Integer getProdPenultCampania() { return prodPenultCampania; } public void setProdPenultCampania(Integer v) { prodPenultCampania = v; }
    public Integer getProdUltCampania() { return prodUltCampania; } public void setProdUltCampania(Integer v) { prodUltCampania = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public String getTipoPoliza() { return tipoPoliza; } public void setTipoPoliza(String v) { tipoPoliza = v; }
}
