/*
 * Data holder that pairs an AgrRestException with Avisos, and Gson maps it to and from JSON
 * through the @SerializedName keys. Both fields start as null and can be set with the fluent
 * methods, which return this for chaining, or with the plain setters; nothing is validated.
 * equals, hashCode and toString all read the same two fields, so instances built from equal parts
 * compare equal and hash alike.
 */
package agro.tasclient.clientestablet.aceptarRechazarEncargo;

import agro.tasclient.clientestablet.AgrRestException;

import com.google.gson.annotations.SerializedName;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Avisos;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public  class ApiResponseBadRequest   {

  /**
   * The JSON key is agrRestException, while the accessors and toString use the name
   * apiResponseBadRequest; renaming one leaves the other unchanged.
   */
  @SerializedName("agrRestException")
  private AgrRestException agrRestException = null;

  @SerializedName("avisos")
  private Avisos avisos = null;

  /**
   * Fluent form of setApiResponseBadRequest, e.g. new
   * ApiResponseBadRequest().apiResponseBadRequest(e).avisos(a) fills both fields in one
   * expression.
   */
  public ApiResponseBadRequest apiResponseBadRequest(AgrRestException apiResponseBadRequest) {
    this.agrRestException = apiResponseBadRequest;
    return this;
  }

   /**
   * Get apiResponseBadRequest
   * @return apiResponseBadRequest
  **/
  @ApiModelProperty(value = "")
  public AgrRestException getApiResponseBadRequest() {
    return agrRestException;
  }

  public void setApiResponseBadRequest(AgrRestException apiResponseBadRequest) {
    this.agrRestException = apiResponseBadRequest;
  }

  public ApiResponseBadRequest avisos(Avisos avisos) {
    this.avisos = avisos;
    return this;
  }

   /**
   * Get avisos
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
    // Using getClass rather than instanceof means a subclass instance never equals a plain
    // ApiResponseBadRequest, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiResponseBadRequest apiResponseBadRequest = (ApiResponseBadRequest) o;
    return  Objects.equals(this.agrRestException, apiResponseBadRequest.agrRestException) &&
        Objects.equals(this.avisos, apiResponseBadRequest.avisos);
  }

  @Override
  public int hashCode() {
  // Hashes exactly the fields equals compares, so equal objects get equal hashes; null fields are
  // allowed.
  return Objects.hash(agrRestException, avisos);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiResponseBadRequest {\n");
    
    sb.append("    apiResponseBadRequest: ").append(toIndentedString(agrRestException)).append("\n");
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
    // Indents every line after the first by four spaces so nested output lines up, e.g. "a\nb"
    // becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
