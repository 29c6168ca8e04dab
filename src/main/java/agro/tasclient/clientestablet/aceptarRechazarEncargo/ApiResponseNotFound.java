/*
 * Data holder that pairs an AgrRestException with Avisos, and Gson maps it through the
 * @SerializedName keys. Both fields default to null and are set either by chaining fluent methods
 * or by setters, with no checks. equals, hashCode and toString cover both fields, so value
 * equality depends on AgrRestException and Avisos having their own equals.
 */
package agro.tasclient.clientestablet.aceptarRechazarEncargo;

import agro.tasclient.clientestablet.AgrRestException;

import com.google.gson.annotations.SerializedName;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.Avisos;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public   class ApiResponseNotFound   {
  
  /**
   * The JSON key here matches the field name apiResponseNotFound, unlike ApiResponseBadRequest,
   * whose key is agrRestException, so the two classes read differently shaped JSON.
   */
  @SerializedName("apiResponseNotFound")
  private AgrRestException apiResponseNotFound = null;

  @SerializedName("avisos")
  private Avisos avisos = null;

  /**
   * Stores the value and returns this, e.g. new
   * ApiResponseNotFound().apiResponseNotFound(e).avisos(a).
   */
  public ApiResponseNotFound apiResponseNotFound(AgrRestException apiResponseNotFound) {
    this.apiResponseNotFound = apiResponseNotFound;
    return this;
  }

   /**
   * Get apiResponseNotFound
   * @return apiResponseNotFound
  **/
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
    // Comparing getClass excludes subclasses, so equality stays symmetric between this class and
    // any subclass.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiResponseNotFound apiResponseNotFound = (ApiResponseNotFound) o;
    return Objects.equals(this.apiResponseNotFound, apiResponseNotFound.apiResponseNotFound) &&
        Objects.equals(this.avisos, apiResponseNotFound.avisos);
  }

  @Override
  public int hashCode() {
  // Uses the same fields as equals, keeping equal instances in the same hash bucket.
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

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing field prints as the text "null" instead of throwing when toString reaches it.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
