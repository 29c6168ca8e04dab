// Stands in for the insurer's model class CabeceraSI.
package es.agroseguro.tablet2020.model.infoadicional.siniestrossi;

import java.util.Date;

public class CabeceraSI {
    protected String aseguradoCodigoPostal;
    protected String aseguradoDomicilio;
    protected String aseguradoLoca;
    protected String aseguradoNif;
    protected String aseguradoNombre;
    protected Integer aseguradoProvin;
    protected Integer aseguradoTermino;
    protected String colectivo;
    protected String contactoCodPostal;
    protected String contactoDomicilio;
    protected String contactoLoca;
    protected String contactoNombre;
    protected Integer contactoProvin;
    protected Integer contactoTelefono1;
    protected Integer contactoTelefono2;
    protected Integer contactoTelefono3;
    protected Integer contactoTermino;
    protected Date fechaDeclarada;
    protected Date fechaRecepcion;
    protected Integer linea;
    protected String modulo;
    protected Integer plan;
    protected String referencia;
    protected String riesgoDeclarado;
    protected Integer siniestroNumero;
    protected Integer siniestroSerie;
    public String getAseguradoCodigoPostal() { return aseguradoCodigoPostal; } public void setAseguradoCodigoPostal(String v) { aseguradoCodigoPostal = v; }
    public String getAseguradoDomicilio() { return aseguradoDomicilio; } public void setAseguradoDomicilio(String v) { aseguradoDomicilio = v; }
    public String getAseguradoLoca() { return aseguradoLoca; } public void setAseguradoLoca(String v) { aseguradoLoca = v; }
    public String getAseguradoNif() { return aseguradoNif; } public void setAseguradoNif(String v) { aseguradoNif = v; }
    public String getAseguradoNombre() { return aseguradoNombre; } public void setAseguradoNombre(String v) { aseguradoNombre = v; }
    public Integer getAseguradoProvin() { return aseguradoProvin; } public void setAseguradoProvin(Integer v) { aseguradoProvin = v; }
    public Integer getAseguradoTermino() { return aseguradoTermino; } public void setAseguradoTermino(Integer v) { aseguradoTermino = v; }
    public String getColectivo() { return colectivo; } public void setColectivo(String v) { colectivo = v; }
    public String getContactoCodPostal() { return contactoCodPostal; } public void setContactoCodPostal(String v) { contactoCodPostal = v; }
    public String getContactoDomicilio() { return contactoDomicilio; } public void setContactoDomicilio(String v) { contactoDomicilio = v; }
    public String getContactoLoca() { return contactoLoca; } public void setContactoLoca(String v) { contactoLoca = v; }
    public String getContactoNombre() { return contactoNombre; } public void setContactoNombre(String v) { contactoNombre = v; }
    public Integer getContactoProvin() { return contactoProvin; } public void setContactoProvin(Integer v) { contactoProvin = v; }
    public Integer getContactoTelefono1() { return contactoTelefono1; } public void setContactoTelefono1(Integer v) { contactoTelefono1 = v; }
    public Integer getContactoTelefono2() { return contactoTelefono2; } public void setContactoTelefono2(Integer v) { contactoTelefono2 = v; }
    public Integer getContactoTelefono3() { return contactoTelefono3; } public void setContactoTelefono3(Integer v) { contactoTelefono3 = v; }
    public Integer getContactoTermino() { return contactoTermino; } public void setContactoTermino(Integer v) { contactoTermino = v; }
    public Date getFechaDeclarada() { return fechaDeclarada; } public void setFechaDeclarada(Date v) { fechaDeclarada = v; }
    public Date getFechaRecepcion() { return fechaRecepcion; } public void setFechaRecepcion(Date v) { fechaRecepcion = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public String getModulo() { return modulo; } public void setModulo(String v) { modulo = v; }
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public String getRiesgoDeclarado() { return riesgoDeclarado; } public void setRiesgoDeclarado(String v) { riesgoDeclarado = v; }
    public Integer getSiniestroNumero() { return siniestroNumero; } public void setSiniestroNumero(Integer v) { siniestroNumero = v; }
    public Integer getSiniestroSerie() { return siniestroSerie; } public void setSiniestroSerie(Integer v) { siniestroSerie = v; }
}
