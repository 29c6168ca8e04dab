// Stands in for the insurer's model class DetalleParcela.
package es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos;

public class DetalleParcela {
    protected Integer zonaEncargo;
    protected Integer anioEncargo;
    protected Integer numeroEncargo;
    protected Integer plan;
    protected Integer linea;
    protected String referencia;
    protected Integer hoja;
    protected Integer parcela;
    protected Integer hojaCampo;
    public Integer getZonaEncargo() { return zonaEncargo; } public void setZonaEncargo(Integer v) { zonaEncargo = v; }
    public Integer getAnioEncargo() { return anioEncargo; } public void setAnioEncargo(Integer v) { anioEncargo = v; }
    public Integer getNumeroEncargo() { return numeroEncargo; } public void setNumeroEncargo(Integer v) { numeroEncargo = v; }
    public Integer getPlan() { return plan; } public void setPlan(Integer v) { plan = v; }
    public Integer getLinea() { return linea; } public void setLinea(Integer v) { linea = v; }
    public String getReferencia() { return referencia; } public void setReferencia(String v) { referencia = v; }
    public Integer getHoja() { return hoja; } public void setHoja(Integer v) { hoja = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
}
