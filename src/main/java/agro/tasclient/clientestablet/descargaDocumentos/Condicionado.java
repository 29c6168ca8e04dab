/*
 * Describes one condicionado by plan, linea and two date strings, fechaCliente and fechaServidor,
 * with Gson mapping each field to the JSON key of the same name. Every field starts null and is
 * set either fluently, with the method returning this, or through its setter. Value equality and
 * hashing cover all four fields, and toString prints them one per line.
 */
package agro.tasclient.clientestablet.descargaDocumentos;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class Condicionado {
  @SerializedName("plan")
  private Integer plan = null;

  @SerializedName("linea")
  private Integer linea = null;

  /**
   * Kept as a String and never parsed here; the 26-character maximum named in its annotation only
   * documents the expected size, and the setters store any String as given.
   */
  @SerializedName("fechaCliente")
  private String fechaCliente = null;

  @SerializedName("fechaServidor")
  private String fechaServidor = null;

  public Condicionado plan(Integer plan) {
    this.plan = plan;
    return this;
  }

  @ApiModelProperty(value = "")
  public Integer getPlan() {
    return plan;
  }

  public void setPlan(Integer plan) {
    this.plan = plan;
  }

  public Condicionado linea(Integer linea) {
    this.linea = linea;
    return this;
  }

  @ApiModelProperty(value = "")
  public Integer getLinea() {
    return linea;
  }

  public void setLinea(Integer linea) {
    this.linea = linea;
  }

  public Condicionado fechaCliente(String fechaCliente) {
    this.fechaCliente = fechaCliente;
    return this;
  }

  @ApiModelProperty(value = "Fecha de condicionado en cliente, TIME max length 26 .")
  public String getFechaCliente() {
    return fechaCliente;
  }

  public void setFechaCliente(String fechaCliente) {
    this.fechaCliente = fechaCliente;
  }

  public Condicionado fechaServidor(String fechaServidor) {
    this.fechaServidor = fechaServidor;
    return this;
  }

  @ApiModelProperty(value = "Fecha de condicionado en cliente, TIME max length 26 .")
  public String getFechaServidor() {
    return fechaServidor;
  }

  public void setFechaServidor(String fechaServidor) {
    this.fechaServidor = fechaServidor;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Condicionado condicionado = (Condicionado) o;
    // All four fields must match under Objects.equals, so two entries with the same plan and linea
    // but different fechaServidor are unequal, while two entries with every field null are equal.
    return Objects.equals(this.plan, condicionado.plan) && Objects.equals(this.linea, condicionado.linea) && Objects.equals(
        this.fechaCliente, condicionado.fechaCliente) && Objects.equals(this.fechaServidor, condicionado.fechaServidor);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals compares, so equal entries always produce equal hash
    // codes.
    return Objects.hash(plan, linea, fechaCliente, fechaServidor);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Condicionado {\n");

    // Fields print in declaration order, one per line after a four-space indent.
    sb.append("    plan: ").append(toIndentedString(plan)).append("\n");
    sb.append("    linea: ").append(toIndentedString(linea)).append("\n");
    sb.append("    fechaCliente: ").append(toIndentedString(fechaCliente)).append("\n");
    sb.append("    fechaServidor: ").append(toIndentedString(fechaServidor)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Prefixes each line after the first with four extra spaces so nested text sits under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
