/*
 * Holds an AgrRestException under the JSON key apiResponseBadRequest and an Avisos under avisos,
 * both mapped by Gson. Both fields start null and are filled through the chained fluent methods or
 * the setters. equals, hashCode and toString are built from these two fields.
 */
package agro.tasclient.clientestablet.descargaDocumentos;

import agro.tasclient.clientestablet.AgrRestException;

import com.google.gson.annotations.SerializedName;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.Avisos;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ApiResponseBadRequest {
  @SerializedName("apiResponseBadRequest")
  private AgrRestException apiResponseBadRequest = null;

  @SerializedName("avisos")
  private Avisos avisos = null;

  public ApiResponseBadRequest apiResponseBadRequest(AgrRestException apiResponseBadRequest) {
    this.apiResponseBadRequest = apiResponseBadRequest;
    return this;
  }

  @ApiModelProperty(value = "")
  public AgrRestException getApiResponseBadRequest() {
    return apiResponseBadRequest;
  }

  public void setApiResponseBadRequest(AgrRestException apiResponseBadRequest) {
    this.apiResponseBadRequest = apiResponseBadRequest;
  }

  public ApiResponseBadRequest avisos(Avisos avisos) {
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
    // The local shares its name with the field, so apiResponseBadRequest.apiResponseBadRequest
    // below reads the other object's field while this.apiResponseBadRequest reads this one's.
    ApiResponseBadRequest apiResponseBadRequest = (ApiResponseBadRequest) o;
    return Objects.equals(this.apiResponseBadRequest, apiResponseBadRequest.apiResponseBadRequest) && Objects.equals(
        this.avisos, apiResponseBadRequest.avisos);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, keeping hash codes equal for equal objects.
    return Objects.hash(apiResponseBadRequest, avisos);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiResponseBadRequest {\n");

    sb.append("    apiResponseBadRequest: ").append(toIndentedString(apiResponseBadRequest)).append("\n");
    sb.append("    avisos: ").append(toIndentedString(avisos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A null field prints as the word null; otherwise each line after the first of the nested text
    // is shifted right by four spaces.
    return o.toString().replace("\n", "\n    ");
  }

}
