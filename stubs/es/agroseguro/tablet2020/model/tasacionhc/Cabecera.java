// Stands in for the insurer's model class Cabecera.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.Date;
import es.agroseguro.tablet2020.model.predocumento.Asegurado;
import es.agroseguro.tablet2020.model.predocumento.Expediente;
import es.agroseguro.tablet2020.model.predocumento.ReferContratacion;

public class Cabecera {
    protected String version;
    protected Integer modelo;
    protected Integer linea;
    protected Integer tipodocumento;
    protected Integer numeroVisita;
    protected Date fechaTasacion;
    protected String modoPeritacion;
    protected String esHojaCampoCopiaCrear;
    protected String predocumentoModificado;
    protected Integer hojaCampoAnulada;
    protected Integer causaAnulacion;
    protected Asegurado asegurado;
    protected ReferContratacion referContratacion;
    protected Expediente expedienteArchivo;
    public String getVersion() { return version; } public void setVersion(String v) { version = v; }
    public Integer getModelo() { return modelo; } public void setModelo(Integer v) { modelo = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public Integer getTipodocumento() { return tipodocumento; } public void setTipodocumento(Integer v) { tipodocumento = v; }
    public Integer getNumeroVisita() { return numeroVisita; } public void setNumeroVisita(Integer v) { numeroVisita = v; }
    public Date getFechaTasacion() { return fechaTasacion; } public void setFechaTasacion(Date v) { fechaTasacion = v; }
    public String getModoPeritacion() { return modoPeritacion; } public void setModoPeritacion(String v) { modoPeritacion = v; }
    public String getEsHojaCampoCopiaCrear() { return esHojaCampoCopiaCrear; } public void setEsHojaCampoCopiaCrear(String v) { esHojaCampoCopiaCrear = v; }
    public String getPredocumentoModificado() { return predocumentoModificado; } public void setPredocumentoModificado(String v) { predocumentoModificado = v; }
    public Integer getHojaCampoAnulada() { return hojaCampoAnulada; } public void setHojaCampoAnulada(Integer v) { hojaCampoAnulada = v; }
    public Integer getCausaAnulacion() { return causaAnulacion; } public void setCausaAnulacion(Integer v) { causaAnulacion = v; }
    public Asegurado getAsegurado() { return asegurado; } public void setAsegurado(Asegurado v) { asegurado = v; }
    public ReferContratacion getReferContratacion() { return referContratacion; } public void setReferContratacion(ReferContratacion v) { referContratacion = v; }
    public Expediente getExpedienteArchivo() { return expedienteArchivo; } public void setExpedienteArchivo(Expediente v) { expedienteArchivo = v; }
}
