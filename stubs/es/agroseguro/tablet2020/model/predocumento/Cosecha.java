// Stands in for the insurer's model class Cosecha.
package es.agroseguro.tablet2020.model.predocumento;

public class Cosecha {
    protected Integer cultivo;
    protected Integer variedad;
    protected String variedadDescriptivo;
    protected Integer grupoVarietal;
    protected CapitalesAsegurados capitalesAsegurados;
    public Integer getCultivo() { return cultivo; } public void setCultivo(Integer v) { cultivo = v; }
    public Integer getVariedad() { return variedad; } public void setVariedad(Integer v) { variedad = v; }
    public String getVariedadDescriptivo() { return variedadDescriptivo; } public void setVariedadDescriptivo(String v) { variedadDescriptivo = v; }
    public Integer getGrupoVarietal() { return grupoVarietal; } public void setGrupoVarietal(Integer v) { grupoVarietal = v; }
    public CapitalesAsegurados getCapitalesAsegurados() { return capitalesAsegurados; } public void setCapitalesAsegurados(CapitalesAsegurados v) { capitalesAsegurados = v; }
}
