// Stands in for the insurer's model class Estrato2037.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal;

public class Estrato2037 {
    protected Aforo aforo;
    protected Danios danios;
    protected Integer kgHAMedia;
    protected Integer kgHAPerito;
    protected String tipoAforo;
    public Aforo getAforo() { return aforo; } public void setAforo(Aforo v) { aforo = v; }
    public Danios getDanios() { return danios; } public void setDanios(Danios v) { danios = v; }
    public Integer getKgHAMedia() { return kgHAMedia; } public void setKgHAMedia(Integer v) { kgHAMedia = v; }
    public Integer getKgHAPerito() { return kgHAPerito; } public void setKgHAPerito(Integer v) { kgHAPerito = v; }
    public String getTipoAforo() { return tipoAforo; } public void setTipoAforo(String v) { tipoAforo = v; }
}
