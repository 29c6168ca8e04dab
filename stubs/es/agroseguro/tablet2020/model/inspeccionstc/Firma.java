// Stands in for the insurer's model class Firma.
package es.agroseguro.tablet2020.model.inspeccionstc;

import java.util.Date;

public class Firma {
    protected String firmante;
    protected String nombreFirmante;
    protected String nifFirma;
    protected String lugar;
    protected Date fechaFirma;
    protected String conforme;
    protected String firmado;
    protected byte[] firmaAsegurado;
    protected String chkFirma;
    protected String chkMovil;
    protected String codigoPeritoConsorcio;
    protected String mailAsegurado;
    protected String mailAseguradoConfirmacion;
    protected Integer movilAsegurado;
    protected Integer movilAseguradoConfirmacion;
    protected String observaciones;
    protected String observacionesNoconforme;
    public String getFirmante() { return firmante; } public void setFirmante(String v) { firmante = v; }
    public String getNombreFirmante() { return nombreFirmante; } public void setNombreFirmante(String v) { nombreFirmante = v; }
    public String getNifFirma() { return nifFirma; } public void setNifFirma(String v) { nifFirma = v; }
    public String getLugar() { return lugar; } public void setLugar(String v) { lugar = v; }
    public Date getFechaFirma() { return fechaFirma; } public void setFechaFirma(Date v) { fechaFirma = v; }
    public String getConforme() { return conforme; } public void setConforme(String v) { conforme = v; }
    public String getFirmado() { return firmado; } public void setFirmado(String v) { firmado = v; }
    public byte[] getFirmaAsegurado() { return firmaAsegurado; } public void setFirmaAsegurado(byte[] v) { firmaAsegurado = v; }
    public String getChkFirma() { return chkFirma; } public void setChkFirma(String v) { chkFirma = v; }
    public String getChkMovil() { return chkMovil; } public void setChkMovil(String v) { chkMovil = v; }
    public String getCodigoPeritoConsorcio() { return codigoPeritoConsorcio; } public void setCodigoPeritoConsorcio(String v) { codigoPeritoConsorcio = v; }
    public String getMailAsegurado() { return mailAsegurado; } public void setMailAsegurado(String v) { mailAsegurado = v; }
    public String getMailAseguradoConfirmacion() { return mailAseguradoConfirmacion; } public void setMailAseguradoConfirmacion(String v) { mailAseguradoConfirmacion = v; }
    public Integer getMovilAsegurado() { return movilAsegurado; } public void setMovilAsegurado(Integer v) { movilAsegurado = v; }
    public Integer getMovilAseguradoConfirmacion() { return movilAseguradoConfirmacion; } public void setMovilAseguradoConfirmacion(Integer v) { movilAseguradoConfirmacion = v; }
    public String getObservaciones() { return observaciones; } public void setObservaciones(String v) { observaciones = v; }
    public String getObservacionesNoconforme() { return observacionesNoconforme; } public void setObservacionesNoconforme(String v) { observacionesNoconforme = v; }
}
