/*
 * Identifies one parcela entry by eleven values: zonaEncargo, anioEncargo, numeroEncargo, plan,
 * linea, referencia, dni, hojaCampo, hoja, parcela and tipoCapital, each mapped by Gson to a JSON
 * key of the same name. Nine are Integer; referencia and dni are String. Every field starts null
 * and is set through a chained fluent method or a setter. equals and hashCode use all eleven
 * fields, and toString lists them in declaration order.
 */
package agro.tasclient.clientestablet.descargaDocumentos;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ParcelaEncargada {
  /**
   * As an Integer this field drops leading zeros: a value written as 05 is held and sent as 5, so
   * any fixed digit count must be restored by whoever formats it.
   */
  @SerializedName("zonaEncargo")
  private Integer zonaEncargo = null;

  @SerializedName("anioEncargo")
  private Integer anioEncargo = null;

  @SerializedName("numeroEncargo")
  private Integer numeroEncargo = null;

  @SerializedName("plan")
  private Integer plan = null;

  @SerializedName("linea")
  private Integer linea = null;

  /**
   * Unlike the Integer fields, referencia and dni are Strings, so they keep leading zeros and
   * letters exactly as given.
   */
  @SerializedName("referencia")
  private String referencia = null;

  @SerializedName("dni")
  private String dni = null;

  @SerializedName("hojaCampo")
  private Integer hojaCampo = null;

  @SerializedName("hoja")
  private Integer hoja = null;

  @SerializedName("parcela")
  private Integer parcela = null;

  @SerializedName("tipoCapital")
  private Integer tipoCapital = null;

  /**
   * Each fluent method assigns its field and returns this, so an entry can be built in one
   * expression, for example new ParcelaEncargada().plan(p).linea(l).parcela(n).
   */
  public ParcelaEncargada zonaEncargo(Integer zonaEncargo) {
    this.zonaEncargo = zonaEncargo;
    return this;
  }

  @ApiModelProperty(value = "Zona del encargo 2 d\u00c3\u00adgitos.")
  public Integer getZonaEncargo() {
    return zonaEncargo;
  }

  public void setZonaEncargo(Integer zonaEncargo) {
    this.zonaEncargo = zonaEncargo;
  }

  public ParcelaEncargada anioEncargo(Integer anioEncargo) {
    this.anioEncargo = anioEncargo;
    return this;
  }

  @ApiModelProperty(value = "A\u00c3\u00b1o del encargo 4 d\u00c3\u00adgtios.")
  public Integer getAnioEncargo() {
    // Returns the boxed value, which is null until set; unboxing it to int before a value is
    // assigned throws a NullPointerException.
    return anioEncargo;
  }

  public void setAnioEncargo(Integer anioEncargo) {
    this.anioEncargo = anioEncargo;
  }

  public ParcelaEncargada numeroEncargo(Integer numeroEncargo) {
    this.numeroEncargo = numeroEncargo;
    return this;
  }

  @ApiModelProperty(value = "N\u00c3\u00bamero del encargo 6 d\u00c3\u00adgtos.")
  public Integer getNumeroEncargo() {
    return numeroEncargo;
  }

  public void setNumeroEncargo(Integer numeroEncargo) {
    this.numeroEncargo = numeroEncargo;
  }

  public ParcelaEncargada plan(Integer plan) {
    this.plan = plan;
    return this;
  }

  @ApiModelProperty(value = "Plan de p\u00c3\u00b3liza 4 d\u00c3\u00adgitos.")
  public Integer getPlan() {
    return plan;
  }

  public void setPlan(Integer plan) {
    this.plan = plan;
  }

  public ParcelaEncargada linea(Integer linea) {
    this.linea = linea;
    return this;
  }

  @ApiModelProperty(value = "L\u00c3\u00adnea de p\u00c3\u00b3liza 3 d\u00c3\u00adgitos.")
  public Integer getLinea() {
    return linea;
  }

  public void setLinea(Integer linea) {
    this.linea = linea;
  }

  public ParcelaEncargada referencia(String referencia) {
    this.referencia = referencia;
    return this;
  }

  @ApiModelProperty(value = "Referencia de p\u00c3\u00b3liza , 7 posici\u00c3\u00b3n .")
  public String getReferencia() {
    return referencia;
  }

  public void setReferencia(String referencia) {
    this.referencia = referencia;
  }

  public ParcelaEncargada dni(String dni) {
    this.dni = dni;
    return this;
  }

  @ApiModelProperty(value = "dni de Asegurado , 9 posici\u00c3\u00b3n .")
  public String getDni() {
    return dni;
  }

  public void setDni(String dni) {
    this.dni = dni;
  }

  public ParcelaEncargada hojaCampo(Integer hojaCampo) {
    this.hojaCampo = hojaCampo;
    return this;
  }

  @ApiModelProperty(value = "hoja de campo .")
  public Integer getHojaCampo() {
    return hojaCampo;
  }

  public void setHojaCampo(Integer hojaCampo) {
    this.hojaCampo = hojaCampo;
  }

  public ParcelaEncargada hoja(Integer hoja) {
    this.hoja = hoja;
    return this;
  }

  @ApiModelProperty(value = "hoja.")
  public Integer getHoja() {
    return hoja;
  }

  public void setHoja(Integer hoja) {
    this.hoja = hoja;
  }

  public ParcelaEncargada parcela(Integer parcela) {
    this.parcela = parcela;
    return this;
  }

  @ApiModelProperty(value = "parcela.")
  public Integer getParcela() {
    return parcela;
  }

  public void setParcela(Integer parcela) {
    this.parcela = parcela;
  }

  public ParcelaEncargada tipoCapital(Integer tipoCapital) {
    this.tipoCapital = tipoCapital;
    return this;
  }

  @ApiModelProperty(value = "Tipo Capital.")
  public Integer getTipoCapital() {
    return tipoCapital;
  }

  public void setTipoCapital(Integer tipoCapital) {
    this.tipoCapital = tipoCapital;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ParcelaEncargada parcelaEncargada = (ParcelaEncargada) o;
    // Compares all eleven fields with Objects.equals; two entries that differ only in tipoCapital,
    // say 1 against null, are unequal, and two entries with every field null are equal.
    return Objects.equals(this.zonaEncargo, parcelaEncargada.zonaEncargo) && Objects.equals(
        this.anioEncargo, parcelaEncargada.anioEncargo) && Objects.equals(this.numeroEncargo, parcelaEncargada.numeroEncargo) && Objects.equals(this.plan, parcelaEncargada.plan) && Objects.equals(
        this.linea, parcelaEncargada.linea) && Objects.equals(this.referencia, parcelaEncargada.referencia) && Objects.equals(this.dni, parcelaEncargada.dni) && Objects.equals(
        this.hojaCampo, parcelaEncargada.hojaCampo) && Objects.equals(this.hoja, parcelaEncargada.hoja) && Objects.equals(this.parcela, parcelaEncargada.parcela) && Objects.equals(
        this.tipoCapital, parcelaEncargada.tipoCapital);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields equals compares, so equal entries hash alike; Objects.hash
    // combines the element hashes in order, with null counting as 0.
    return Objects.hash(zonaEncargo, anioEncargo, numeroEncargo, plan, linea, referencia, dni, hojaCampo, hoja, parcela,
        tipoCapital);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ParcelaEncargada {\n");

    // One line per field in declaration order, each after a four-space indent, with null fields
    // shown as the word null.
    sb.append("    zonaEncargo: ").append(toIndentedString(zonaEncargo)).append("\n");
    sb.append("    anioEncargo: ").append(toIndentedString(anioEncargo)).append("\n");
    sb.append("    numeroEncargo: ").append(toIndentedString(numeroEncargo)).append("\n");
    sb.append("    plan: ").append(toIndentedString(plan)).append("\n");
    sb.append("    linea: ").append(toIndentedString(linea)).append("\n");
    sb.append("    referencia: ").append(toIndentedString(referencia)).append("\n");
    sb.append("    dni: ").append(toIndentedString(dni)).append("\n");
    sb.append("    hojaCampo: ").append(toIndentedString(hojaCampo)).append("\n");
    sb.append("    hoja: ").append(toIndentedString(hoja)).append("\n");
    sb.append("    parcela: ").append(toIndentedString(parcela)).append("\n");
    sb.append("    tipoCapital: ").append(toIndentedString(tipoCapital)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Shifts each line after the first right by four spaces so a nested multi-line value lines up
    // under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
