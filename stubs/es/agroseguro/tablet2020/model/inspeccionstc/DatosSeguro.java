// Stands in for the insurer's model class DatosSeguro.
package es.agroseguro.tablet2020.model.inspeccionstc;

public class DatosSeguro {
    protected Integer plan;
    protected Integer linea;
    protected String descriptivoLinea;
    protected String modulo;
    protected String descriptivoModulo;
    protected String referencia;
    protected Integer digitoControlReferencia;
    protected String referenciaColectivo;
    protected Integer digitoControlColectivo;
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public String getDescriptivoLinea() { return descriptivoLinea; } public void setDescriptivoLinea(String v) { descriptivoLinea = v; }
    public String getModulo() { return modulo; } public void setModulo(String v) { modulo = v; }
    public String getDescriptivoModulo() { return descriptivoModulo; } public void setDescriptivoModulo(String v) { descriptivoModulo = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public Integer getDigitoControlReferencia() { return digitoControlReferencia; } public void setDigitoControlReferencia(Integer v) { digitoControlReferencia = v; }
    public String getReferenciaColectivo() { return referenciaColectivo; } public void setReferenciaColectivo(String v) { referenciaColectivo = v; }
    public Integer getDigitoControlColectivo() { return digitoControlColectivo; } public void setDigitoControlColectivo(Integer v) { digitoControlColectivo = v; }
}
