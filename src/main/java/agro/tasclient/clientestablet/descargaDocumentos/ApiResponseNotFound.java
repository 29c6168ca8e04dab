/*
 * Carries an AgrRestException under the JSON key apiResponseNotFound together with an Avisos under
 * avisos, with Gson mapping each field by its @SerializedName. Fields begin null and are set by
 * fluent methods that return this or by setters. Value equality, hashing and the printed form all
 * use both fields.
 */
package agro.tasclient.clientestablet.descargaDocumentos;

import agro.tasclient.clientestablet.AgrRestException;

import com.google.gson.annotations.SerializedName;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Avisos;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ApiResponseNotFound {
  @SerializedName("apiResponseNotFound")
  private AgrRestException apiResponseNotFound = null;

  @SerializedName("avisos")
  private Avisos avisos = null;

  public ApiResponseNotFound apiResponseNotFound(AgrRestException apiResponseNotFound) {
    this.apiResponseNotFound = apiResponseNotFound;
    return this;
  }

  @ApiModelProperty(value = "")
  public AgrRestException getApiResponseNotFound() {
    return apiResponseNotFound;
  }

  public void setApiResponseNotFound(AgrRestException apiResponseNotFound) {
    this.apiResponseNotFound = apiResponseNotFound;
  }

  public ApiResponseNotFound avisos(Avisos avisos) {
    this.avisos = avisos;
    return this;
  }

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
    // The cast local has the same name as the field; in the next line
    // apiResponseNotFound.apiResponseNotFound is the other object's field,
    // this.apiResponseNotFound is this object's.
    ApiResponseNotFound apiResponseNotFound = (ApiResponseNotFound) o;
    return Objects.equals(this.apiResponseNotFound, apiResponseNotFound.apiResponseNotFound) && Objects.equals(
        this.avisos, apiResponseNotFound.avisos);
  }

  @Override
  public int hashCode() {
    // Uses the two fields equals checks, so equal objects hash alike.
    return Objects.hash(apiResponseNotFound, avisos);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiResponseNotFound {\n");

    sb.append("    apiResponseNotFound: ").append(toIndentedString(apiResponseNotFound)).append("\n");
    sb.append("    avisos: ").append(toIndentedString(avisos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Shifts every following line of a nested multi-line toString right by four spaces; null
    // prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
