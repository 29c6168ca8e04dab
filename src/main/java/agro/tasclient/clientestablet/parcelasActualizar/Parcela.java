/*
 * Holds one parcela of a hoja as a mutable bean that Gson maps to and from JSON through the
 * @SerializedName keys. Every field starts null, and each has a getter, a setter and a chaining
 * method that returns this, so callers can build an instance in one expression. equals, hashCode
 * and toString all cover the same nine fields.
 */
package agro.tasclient.clientestablet.parcelasActualizar;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Tiene la información de una parcela de una hoja.
 */

public class Parcela   {


  /**
   * Gson reads and writes the fields directly, so these keys, not the getter names such as
   * getNHoja, decide the JSON property names.
   */
  @SerializedName("plan")
  private Integer plan = null;

  @SerializedName("referencia")
  private String referencia = null;

  @SerializedName("dni")
  private String dni = null;

  @SerializedName("nHoja")
  private Integer nHoja = null;

  @SerializedName("nParcela")
  private Integer nParcela = null;

  @SerializedName("tipoCapital")
  private Integer tipoCapital = null;

  @SerializedName("hojaCampo")
  private Integer hojaCampo = null;

  @SerializedName("estado")
  private String estado = null;

  @SerializedName("perito")
  private Integer perito = null;


  /**
   * Sets the field and returns this, so calls chain, e.g. new
   * Parcela().plan(2020).nHoja(3).nParcela(1).
   */
  public Parcela plan(Integer plan) {
    this.plan = plan;
    return this;
  }

   /**
   * Plan.
   * @return plan
  **/
  @ApiModelProperty("Requerido")
  public Integer getPlan() {
    return plan;
  }

  public void setPlan(Integer plan) {
    this.plan = plan;
  }

  public Parcela referencia(String referencia) {
    this.referencia = referencia;
    return this;
  }

   /**
   * Referencia.
   * @return referencia
  **/
  @ApiModelProperty("Requerido")
  public String getReferencia() {
    return referencia;
  }

  public void setReferencia(String referencia) {
    this.referencia = referencia;
  }

  public Parcela dni(String dni) {
    this.dni = dni;
    return this;
  }

   /**
   * DNI.
   * @return dni
  **/
  @ApiModelProperty("Requerido")
  public String getDni() {
    return dni;
  }

  public void setDni(String dni) {
    this.dni = dni;
  }

  public Parcela nHoja(Integer nHoja) {
    this.nHoja = nHoja;
    return this;
  }

   /**
   * Número de hoja.
   * @return nHoja
  **/
  @ApiModelProperty("Requerido")
  public Integer getNHoja() {
    return nHoja;
  }

  public void setNHoja(Integer nHoja) {
    this.nHoja = nHoja;
  }

  public Parcela nParcela(Integer nParcela) {
    this.nParcela = nParcela;
    return this;
  }

   /**
   * Número de parcela.
   * @return nParcela
  **/
  @ApiModelProperty("Requerido")
  public Integer getNParcela() {
    return nParcela;
  }

  public void setNParcela(Integer nParcela) {
    this.nParcela = nParcela;
  }

  public Parcela tipoCapital(Integer tipoCapital) {
    this.tipoCapital = tipoCapital;
    return this;
  }

   /**
   * Tipo de capital.
   * @return tipoCapital
  **/
  @ApiModelProperty("Requerido")
  public Integer getTipoCapital() {
    return tipoCapital;
  }

  public void setTipoCapital(Integer tipoCapital) {
    this.tipoCapital = tipoCapital;
  }

  public Parcela hojaCampo(Integer hojaCampo) {
    this.hojaCampo = hojaCampo;
    return this;
  }

   /**
   * Hoja de campo.
   * @return hojaCampo
  **/
  @ApiModelProperty("Requerido")
  public Integer getHojaCampo() {
    return hojaCampo;
  }

  public void setHojaCampo(Integer hojaCampo) {
    this.hojaCampo = hojaCampo;
  }

  public Parcela estado(String estado) {
    this.estado = estado;
    return this;
  }

   /**
   * Estado.
   * @return estado
  **/
  @ApiModelProperty("Requerido")
  public String getEstado() {
    return estado;
  }

  public void setEstado(String estado) {
    this.estado = estado;
  }

  public Parcela perito(Integer perito) {
    this.perito = perito;
    return this;
  }

   /**
   * Perito.
    * @return perito
  **/
  @ApiModelProperty("Requerido")
  public Integer getPerito() {
    return perito;
  }

  public void setPerito(Integer perito) {
    this.perito = perito;
  }


  /**
   * Two parcelas are equal only when all nine fields match.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass is never
    // equal to a plain Parcela.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Parcela parcela = (Parcela) o;
    // Objects.equals treats two nulls as equal, so two fresh, unset instances compare equal.
    return Objects.equals(this.plan, parcela.plan) &&
        Objects.equals(this.referencia, parcela.referencia) &&
        Objects.equals(this.dni, parcela.dni) &&
        Objects.equals(this.nHoja, parcela.nHoja) &&
        Objects.equals(this.nParcela, parcela.nParcela) &&
        Objects.equals(this.tipoCapital, parcela.tipoCapital) &&
        Objects.equals(this.hojaCampo, parcela.hojaCampo) &&
        Objects.equals(this.estado, parcela.estado) &&
        Objects.equals(this.perito, parcela.perito);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, which keeps the two consistent. All the
    // fields are mutable, so changing one after the object is stored in a HashSet or used as a
    // HashMap key changes its hash.
    return Objects.hash(plan, referencia, dni, nHoja, nParcela, tipoCapital, hojaCampo, estado, perito);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output has a "class Parcela {" header, then one indented "name: value" line per field, then
    // a closing brace.
    sb.append("class Parcela {\n");
    
    sb.append("    plan: ").append(toIndentedString(plan)).append("\n");
    sb.append("    referencia: ").append(toIndentedString(referencia)).append("\n");
    sb.append("    dni: ").append(toIndentedString(dni)).append("\n");
    sb.append("    nHoja: ").append(toIndentedString(nHoja)).append("\n");
    sb.append("    nParcela: ").append(toIndentedString(nParcela)).append("\n");
    sb.append("    tipoCapital: ").append(toIndentedString(tipoCapital)).append("\n");
    sb.append("    hojaCampo: ").append(toIndentedString(hojaCampo)).append("\n");
    sb.append("    estado: ").append(toIndentedString(estado)).append("\n");
    sb.append("    perito: ").append(toIndentedString(perito)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" rather than causing a NullPointerException.
    if (o == null) {
      return "null";
    }
    // Any line breaks inside a value get four spaces added after them, so nested multi-line values
    // line up under the field.
    return o.toString().replace("\n", "\n    ");
  }

}
