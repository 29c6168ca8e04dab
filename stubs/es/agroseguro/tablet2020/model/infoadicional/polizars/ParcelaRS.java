// Stands in for the insurer's model class ParcelaRS.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

public class ParcelaRS {
    protected Integer comarca;
    protected Integer cultivo;
    protected Integer hoja;
    protected Integer parcela;
    protected Integer provincia;
    protected ReferenciaSigpac referenciaSigpac;
    protected String subtermino;
    protected Integer termino;
    protected TiposCapital tiposCapital;
    protected Integer variedad;
    protected String variedadDescriptivo;
    public Integer getComarca() { return comarca; } public void setComarca(Integer v) { comarca = v; }
    public Integer getCultivo() { return cultivo; } public void setCultivo(Integer v) { cultivo = v; }
    public Integer getHoja() { return hoja; } public void setHoja(Integer v) { hoja = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getProvincia() { return provincia; } public void setProvincia(Integer v) { provincia = v; }
    public ReferenciaSigpac getReferenciaSigpac() { return referenciaSigpac; } public void setReferenciaSigpac(ReferenciaSigpac v) { referenciaSigpac = v; }
    public String getSubtermino() { return subtermino; } public void setSubtermino(String v) { subtermino = v; }
    public Integer getTermino() { return termino; } public void setTermino(Integer v) { termino = v; }
    public TiposCapital getTiposCapital() { return tiposCapital; } public void setTiposCapital(TiposCapital v) { tiposCapital = v; }
    public Integer getVariedad() { return variedad; } public void setVariedad(Integer v) { variedad = v; }
    public String getVariedadDescriptivo() { return variedadDescriptivo; } public void setVariedadDescriptivo(String v) { variedadDescriptivo = v; }
}
