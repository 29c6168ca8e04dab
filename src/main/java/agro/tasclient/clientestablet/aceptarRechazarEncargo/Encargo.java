/*
 * One entry of the Encargo list. It carries zona, anio and numero as Integers, plus estado and
 * detalle as Strings, and Gson maps each field by its @SerializedName key. Every field starts as
 * null and can be filled with chained fluent methods or with setters. Nothing checks the lengths
 * or values described in the accessor comments. equals, hashCode and toString all cover the same
 * five fields.
 */
package agro.tasclient.clientestablet.aceptarRechazarEncargo;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class Encargo {
    /**
     * Boxed Integer, so null means absent. An Integer keeps no leading zeros, so a two-digit zona
     * of 05 is held and printed as 5, and any fixed-width padding must happen wherever it is
     * displayed.
     */
    @SerializedName("zona")
    private Integer zona = null;
    @SerializedName("anio")
    private Integer anio = null;

    @SerializedName("numero")
    private Integer numero = null;

    @SerializedName("estado")
    private String estado = null;

    @SerializedName("detalle")
    private String detalle = null;

    /**
     * Lets an entry be built in one expression, e.g. new
     * Encargo().zona(5).anio(2020).numero(123).estado("A").
     */
    public Encargo zona(Integer zona) {
        this.zona = zona;
        return this;
    }

    /**
     * Zona del encargo 2 dígitos.
     *
     * @return zona
     **/
    @ApiModelProperty(value = "Zona del encargo 2 d\u00c3\u00adgitos.")
    public Integer getZona() {
        return zona;
    }

    /**
     * Accepts any Integer, including negative values, values with more digits than documented, or
     * null.
     */
    public void setZona(Integer zona) {
        this.zona = zona;
    }

    public Encargo anio(Integer anio) {
        this.anio = anio;
        return this;
    }

    /**
     * Año del encargo 4 dígitos.
     *
     * @return anio
     **/
    @ApiModelProperty(value = "A\u00c3\u00b1o del encargo 4 d\u00c3\u00adgtios.")
    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public Encargo numero(Integer numero) {
        this.numero = numero;
        return this;
    }

    /**
     * Número del encargo 6 dígitos.
     *
     * @return numero
     **/
    @ApiModelProperty(value = "N\u00c3\u00baero del encargo 6 d\u00c3\u00adgtos.")
    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Encargo estado(String estado) {
        this.estado = estado;
        return this;
    }

    /**
     * estado del encargo , 1 posición , A R.
     *
     * @return estado
     **/
    @ApiModelProperty(value = "estado del encargo , 1 posici\u00c3\u00b3n , A R.")
    public String getEstado() {
        return estado;
    }

    /**
     * Any String is stored, of any length, so nothing here limits it to one character or to A and
     * R.
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Encargo detalle(String detalle) {
        this.detalle = detalle;
        return this;
    }

    /**
     * Observaciones del encargo
     *
     * @return detalle
     **/
    @ApiModelProperty(value = "Observaciones del encargo")
    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Encargo encargo = (Encargo) o;
        // All five fields must match, so two entries with the same zona, anio and numero but
        // different estado or detalle are not equal.
        return Objects.equals(this.zona, encargo.zona) &&
                Objects.equals(this.anio, encargo.anio) &&
                Objects.equals(this.numero, encargo.numero) &&
                Objects.equals(this.estado, encargo.estado) &&
                Objects.equals(this.detalle, encargo.detalle);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the five fields equals compares, keeping the two consistent for use in
        // sets and maps.
        return Objects.hash(zona, anio, numero, estado, detalle);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Encargo {\n");

        // With zona 5 and the other fields null, the output starts "class Encargo {\n    zona: 5\n
        // anio: null", one line per field.
        sb.append("    zona: ").append(toIndentedString(zona)).append("\n");
        sb.append("    anio: ").append(toIndentedString(anio)).append("\n");
        sb.append("    numero: ").append(toIndentedString(numero)).append("\n");
        sb.append("    estado: ").append(toIndentedString(estado)).append("\n");
        sb.append("    detalle: ").append(toIndentedString(detalle)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text "null", so toString works on a partly filled entry.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
