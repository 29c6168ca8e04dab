// Stands in for the insurer's model class Firma.
package es.agroseguro.tablet2020.model.tasacionhc;

import java.util.Date;
import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.MarcaImpresion;
import es.agroseguro.tipostablet2020.SiNo;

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
    protected String chkFoto;
    protected String chkMovil;
    protected String chkMetodoAlternativo;
    protected String chkMetodoAmbito;
    protected String chkRevisionDocumentacion;
    protected String codigoPeritoConsorcio;
    protected BigDecimal coeficienteHonorarios;
    protected SiNo envioPorCorreo;
    protected String hojasCampo;
    protected String mailAsegurado;
    protected String mailAseguradoConfirmacion;
    protected Integer movilAsegurado;
    protected Integer movilAseguradoConfirmacion;
    protected MarcaImpresion marcaImpresion;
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
    public String getChkFoto() { return chkFoto; } public void setChkFoto(String v) { chkFoto = v; }
    public String getChkMovil() { return chkMovil; } public void setChkMovil(String v) { chkMovil = v; }
    public String getChkMetodoAlternativo() { return chkMetodoAlternativo; } public void setChkMetodoAlternativo(String v) { chkMetodoAlternativo = v; }
    public String getChkMetodoAmbito() { return chkMetodoAmbito; } public void setChkMetodoAmbito(String v) { chkMetodoAmbito = v; }
    public String getChkRevisionDocumentacion() { return chkRevisionDocumentacion; } public void setChkRevisionDocumentacion(String v) { chkRevisionDocumentacion = v; }
    public String getCodigoPeritoConsorcio() { return codigoPeritoConsorcio; } public void setCodigoPeritoConsorcio(String v) { codigoPeritoConsorcio = v; }
    public BigDecimal getCoeficienteHonorarios() { return coeficienteHonorarios; } public void setCoeficienteHonorarios(BigDecimal v) { coeficienteHonorarios = v; }
    public SiNo getEnvioPorCorreo() { return envioPorCorreo; } public void setEnvioPorCorreo(SiNo v) { envioPorCorreo = v; }
    public String getHojasCampo() { return hojasCampo; } public void setHojasCampo(String v) { hojasCampo = v; }
    public String getMailAsegurado() { return mailAsegurado; } public void setMailAsegurado(String v) { mailAsegurado = v; }
    public String getMailAseguradoConfirmacion() { return mailAseguradoConfirmacion; } public void setMailAseguradoConfirmacion(String v) { mailAseguradoConfirmacion = v; }
    public Integer getMovilAsegurado() { return movilAsegurado; } public void setMovilAsegurado(Integer v) { movilAsegurado = v; }
    public Integer getMovilAseguradoConfirmacion() { return movilAseguradoConfirmacion; } public void setMovilAseguradoConfirmacion(Integer v) { movilAseguradoConfirmacion = v; }
    public MarcaImpresion getMarcaImpresion() { return marcaImpresion; } public void setMarcaImpresion(MarcaImpresion v) { marcaImpresion = v; }
    public String getObservaciones() { return observaciones; } public void setObservaciones(String v) { observaciones = v; }
    public String getObservacionesNoconforme() { return observacionesNoconforme; } public void setObservacionesNoconforme(String v) { observacionesNoconforme = v; }
}
