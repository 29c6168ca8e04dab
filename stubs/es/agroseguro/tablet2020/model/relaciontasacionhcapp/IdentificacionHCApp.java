// Stands in for the insurer's model class IdentificacionHCApp.
package es.agroseguro.tablet2020.model.relaciontasacionhcapp;

public class IdentificacionHCApp {
    protected Integer hojaCampo;
    protected String modoPeritacion;
    protected Integer perito;
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public String getModoPeritacion() { return modoPeritacion; } public void setModoPeritacion(String v) { modoPeritacion = v; }
    public Integer getPerito() { return perito; } public void setPerito(Integer v) { perito = v; }
}
