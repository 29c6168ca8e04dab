/*
 * Wraps a list of Encargo items together with Avisos for Gson to map through the @SerializedName
 * keys. The list stays null until it is set whole or the first item is added, and add creates it
 * on demand. equals, hashCode and toString cover both fields, with list equality falling through
 * to each Encargo's equals.
 */
package agro.tasclient.clientestablet.aceptarRechazarEncargo;

import com.google.gson.annotations.SerializedName;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Avisos;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ApiResponseOK {
    /**
     * Null and empty differ: an instance with a null list does not equal one holding an empty
     * list.
     */
    @SerializedName("listaEncargos")
    private List<Encargo> listaEncargos = null;

    @SerializedName("avisos")
    private Avisos avisos = null;

    public ApiResponseOK listaEncargos(List<Encargo> listaEncargos) {
        this.listaEncargos = listaEncargos;
        return this;
    }

    /**
     * Creates an ArrayList only on the first add. A list handed in earlier through listaEncargos
     * or the setter is stored as is, so adds land in the caller's list and fail if that list does
     * not support add.
     */
    public ApiResponseOK addListaEncargosItem(Encargo listaEncargosItem) {
        if (this.listaEncargos == null) {
            this.listaEncargos = new ArrayList<Encargo>();
        }
        this.listaEncargos.add(listaEncargosItem);
        return this;
    }

    /**
     * Get listaEncargos
     *
     * @return listaEncargos
     **/
    @ApiModelProperty(value = "")
    public List<Encargo> getListaEncargos() {
        // Returns the stored reference itself, so changes the caller makes to the list change this
        // object too.
        return listaEncargos;
    }

    public void setListaEncargos(List<Encargo> listaEncargos) {
        this.listaEncargos = listaEncargos;
    }

    public ApiResponseOK avisos(Avisos avisos) {
        this.avisos = avisos;
        return this;
    }

    /**
     * Get avisos
     *
     * @return avisos
     **/
    @ApiModelProperty(value = "")
    public Avisos getAvisos() {
        return avisos;
    }

    public void setAvisos(Avisos avisos) {
        this.avisos = avisos;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApiResponseOK apiResponseOK = (ApiResponseOK) o;
        // List equality compares elements in order, so the same Encargo items in a different order
        // are not equal.
        return Objects.equals(this.listaEncargos, apiResponseOK.listaEncargos) &&
                Objects.equals(this.avisos, apiResponseOK.avisos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(listaEncargos, avisos);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ApiResponseOK {\n");

        sb.append("    listaEncargos: ").append(toIndentedString(listaEncargos)).append("\n");
        sb.append("    avisos: ").append(toIndentedString(avisos)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // A list prints on one line as "[class Encargo {\n ...}]", and this step indents each
        // inner line by four spaces under the listaEncargos label.
        return o.toString().replace("\n", "\n    ");
    }

}
