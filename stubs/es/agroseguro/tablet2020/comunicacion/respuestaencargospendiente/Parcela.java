// Stands in for the insurer's model class Parcela.
package es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente;

public class Parcela {
    protected Integer plan;
    protected Integer linea;
    protected String referencia;
    protected String nif;
    protected String nombreAsegurado;
    protected String telefonos;
    protected Integer hoja;
    protected Integer parcela;
    protected Integer hojaCampo;
    protected String sigpac;
    protected String estado;
    protected String peritoDescarga;
    protected String fechasOcurrencia;
    protected Double superficie;
    protected Double produccion;
    protected CodigoNombre tipoCapital;
    protected CodigoNombre cultivo;
    protected CodigoNombre variedad;
    protected Ubicacion ubicacion;
    protected Riesgos riesgos;
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public String getNif() { return nif; } public void setNif(String v) { nif = v; }
    public String getNombreAsegurado() { return nombreAsegurado; } public void setNombreAsegurado(String v) { nombreAsegurado = v; }
    public String getTelefonos() { return telefonos; } public void setTelefonos(String v) { telefonos = v; }
    public Integer getHoja() { return hoja; } public void setHoja(Integer v) { hoja = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public String getSigpac() { return sigpac; } public void setSigpac(String v) { sigpac = v; }
    public String getEstado() { return estado; } public void setEstado(String v) { estado = v; }
    public String getPeritoDescarga() { return peritoDescarga; } public void setPeritoDescarga(String v) { peritoDescarga = v; }
    public String getFechasOcurrencia() { return fechasOcurrencia; } public void setFechasOcurrencia(String v) { fechasOcurrencia = v; }
    public Double getSuperficie() { return superficie; } public void setSuperficie(Double v) { superficie = v; }
    public Double getProduccion() { return produccion; } public void setProduccion(Double v) { produccion = v; }
    public CodigoNombre getTipoCapital() { return tipoCapital; } public void setTipoCapital(CodigoNombre v) { tipoCapital = v; }
    public CodigoNombre getCultivo() { return cultivo; } public void setCultivo(CodigoNombre v) { cultivo = v; }
    public CodigoNombre getVariedad() { return variedad; } public void setVariedad(CodigoNombre v) { variedad = v; }
    public Ubicacion getUbicacion() { return ubicacion; } public void setUbicacion(Ubicacion v) { ubicacion = v; }
    public Riesgos getRiesgos() { return riesgos; } public void setRiesgos(Riesgos v) { riesgos = v; }
}
