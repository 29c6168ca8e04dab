/*
 * Plain bean for one row of the styles table: a numeric code, a description, a CSS name and an
 * active flag held as a String.
 */
package agro.tasclient.styles.model;

public class TablaEstilos {

    // Attributes

    private Integer codigo;
    private String descriptivo;
    private String nombreCSS;
    private String activa;

    /**
     * Leaves every field null until the setters are called.
     */
    public TablaEstilos() {
    }

    public TablaEstilos(Integer codigo, String descriptivo, String nombreCSS, String activa) {
        this.codigo = codigo;
        this.descriptivo = descriptivo;
        this.nombreCSS = nombreCSS;
        this.activa = activa;
    }

    // Getters and Setters

    public Integer getSeleccionar() {
        // getSeleccionar and setSeleccionar are the only accessors for codigo besides the full
        // constructor.
        return codigo;
    }

    public String getDescriptivo() {
        return descriptivo;
    }

    public String getNombreCSS() {
        return nombreCSS;
    }

    public String getActiva() {
        return activa;
    }

    public void setSeleccionar(Integer codigo) {
        this.codigo = codigo;
    }

    public void setDescriptivo(String descriptivo) {
        this.descriptivo = descriptivo;
    }

    public void setNombreCSS(String nombreCSS) {
        this.nombreCSS = nombreCSS;
    }

    public void setActiva(String activa) {
        this.activa = activa;
    }
}
