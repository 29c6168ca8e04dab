/*
 * Holds one incidence row as five text columns, each read and written through a getter and setter
 * that go through its property's value.
 */
package agro.tasclient.hojaCampo.model;

import javafx.beans.property.SimpleStringProperty;

public class TablaInfAdicIncidencias {

    /**
     * Every property starts as "" rather than null, so getters return an empty string until set.
     * The fields are final, so the property objects never change, but no accessor exposes them for
     * binding.
     */
    private final SimpleStringProperty serie      = new SimpleStringProperty("");
    private final SimpleStringProperty siniestro  = new SimpleStringProperty("");
    private final SimpleStringProperty codigo     = new SimpleStringProperty("");
    private final SimpleStringProperty descriptivo= new SimpleStringProperty("");
    private final SimpleStringProperty hojaCampo  = new SimpleStringProperty("");
  

    public String getSerie() {
        return serie.get();
    }

    public void setSerie(String serie) {
        this.serie.set(serie);
    }

    public String getSiniestro() {
        return siniestro.get();
    }

    public void setSiniestro(String siniestro) {
        this.siniestro.set(siniestro);
    }

    public String getCodigo() {
        return codigo.get();
    }

    public void setCodigo(String codigo) {
        this.codigo.set(codigo);
    }

    public String getDescriptivo() {
        return descriptivo.get();
    }

    public void setDescriptivo(String descriptivo) {
        this.descriptivo.set(descriptivo);
    }

    public String getHojaCampo() {
        return hojaCampo.get();
    }

    public void setHojaCampo(String hojaCampo) {
        this.hojaCampo.set(hojaCampo);
    }

    
}
