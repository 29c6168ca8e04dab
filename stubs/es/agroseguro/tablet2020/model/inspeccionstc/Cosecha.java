// Stands in for the insurer's model class Cosecha.
package es.agroseguro.tablet2020.model.inspeccionstc;

public class Cosecha {
    protected Integer cultivo;
    protected Integer variedad;
    protected String variedadDescriptivo;
    public Integer getCultivo() { return cultivo; } public void setCultivo(Integer v) { cultivo = v; }
    public Integer getVariedad() { return variedad; } public void setVariedad(Integer v) { variedad = v; }
    public String getVariedadDescriptivo() { return variedadDescriptivo; } public void setVariedadDescriptivo(String v) { variedadDescriptivo = v; }
}
