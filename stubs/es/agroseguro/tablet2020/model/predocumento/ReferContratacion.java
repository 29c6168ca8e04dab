// Stands in for the insurer's model class ReferContratacion.
package es.agroseguro.tablet2020.model.predocumento;

import java.util.Date;

public class ReferContratacion {
    protected String referenciaColectivo;
    protected Integer digitoControlColectivo;
    protected Integer digitoControlReferencia;
    protected String referenciaExtension;
    protected Integer digitoControlExtension;
    protected String referenciaColectivoExtension;
    protected Integer digitoControlColectivoExtension;
    protected String cooperativa;
    protected String modulo;
    protected String moduloExtension;
    protected Date fechaEntradaVigorP;
    protected Date fechaEntradaVigorE;
    protected Date fechaEntradaVigorC;
    protected Date fechaPago;
    public String getReferenciaColectivo() { return referenciaColectivo; } public void setReferenciaColectivo(String v) { referenciaColectivo = v; }
    public Integer getDigitoControlColectivo() { return digitoControlColectivo; } public void setDigitoControlColectivo(Integer v) { digitoControlColectivo = v; }
    public Integer getDigitoControlReferencia() { return digitoControlReferencia; } public void setDigitoControlReferencia(Integer v) { digitoControlReferencia = v; }
    public String getReferenciaExtension() { return referenciaExtension; } public void setReferenciaExtension(String v) { referenciaExtension = v; }
    public Integer getDigitoControlExtension() { return digitoControlExtension; } public void setDigitoControlExtension(Integer v) { digitoControlExtension = v; }
    public String getReferenciaColectivoExtension() { return referenciaColectivoExtension; } public void setReferenciaColectivoExtension(String v) { referenciaColectivoExtension = v; }
    public Integer getDigitoControlColectivoExtension() { return digitoControlColectivoExtension; } public void setDigitoControlColectivoExtension(Integer v) { digitoControlColectivoExtension = v; }
    public String getCooperativa() { return cooperativa; } public void setCooperativa(String v) { cooperativa = v; }
    public String getModulo() { return modulo; } public void setModulo(String v) { modulo = v; }
    public String getModuloExtension() { return moduloExtension; } public void setModuloExtension(String v) { moduloExtension = v; }
    public Date getFechaEntradaVigorP() { return fechaEntradaVigorP; } public void setFechaEntradaVigorP(Date v) { fechaEntradaVigorP = v; }
    public Date getFechaEntradaVigorE() { return fechaEntradaVigorE; } public void setFechaEntradaVigorE(Date v) { fechaEntradaVigorE = v; }
    public Date getFechaEntradaVigorC() { return fechaEntradaVigorC; } public void setFechaEntradaVigorC(Date v) { fechaEntradaVigorC = v; }
    public Date getFechaPago() { return fechaPago; } public void setFechaPago(Date v) { fechaPago = v; }
}
