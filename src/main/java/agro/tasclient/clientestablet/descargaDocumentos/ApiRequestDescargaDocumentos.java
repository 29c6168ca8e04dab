/*
 * Holds the three lists a document download request carries (listaParcelasEncargadas,
 * tiposDocumentosDescarga and condicionados), each read and written by Gson under the JSON key
 * given in its @SerializedName. A request is filled either through the fluent methods, which
 * return this so calls can be chained, or through plain setters; both keep the list reference they
 * are given. The add*Item methods append to whatever list is current, creating an ArrayList first
 * when the field is still null. equals, hashCode and toString all read the same three fields.
 */
package agro.tasclient.clientestablet.descargaDocumentos;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ApiRequestDescargaDocumentos {
  @SerializedName("listaParcelasEncargadas")
  private List<ParcelaEncargada> listaParcelasEncargadas = null;

  @SerializedName("tiposDocumentosDescarga")
  private List<Integer> tiposDocumentosDescarga = null;

  @SerializedName("condicionados")
  private List<Condicionado> condicionados = null;

  public ApiRequestDescargaDocumentos listaParcelasEncargadas(
      List<ParcelaEncargada> listaParcelasEncargadas) {
    // The caller's list is stored by reference, so later changes made through it, or through
    // addListaParcelasEncargadasItem, show up in this request.
    this.listaParcelasEncargadas = listaParcelasEncargadas;
    return this;
  }

  public ApiRequestDescargaDocumentos addListaParcelasEncargadasItem(
      ParcelaEncargada listaParcelasEncargadasItem) {
    if (this.listaParcelasEncargadas == null) {
      // Creating the list lazily makes the first add on a fresh request give a one-element list;
      // if a list was passed in before, the item goes into that same caller-owned list instead.
      this.listaParcelasEncargadas = new ArrayList<ParcelaEncargada>();
    }
    this.listaParcelasEncargadas.add(listaParcelasEncargadasItem);
    return this;
  }

  @ApiModelProperty(value = "")
  public List<ParcelaEncargada> getListaParcelasEncargadas() {
    return listaParcelasEncargadas;
  }

  public void setListaParcelasEncargadas(List<ParcelaEncargada> listaParcelasEncargadas) {
    this.listaParcelasEncargadas = listaParcelasEncargadas;
  }

  public ApiRequestDescargaDocumentos tiposDocumentosDescarga(List<Integer> tiposDocumentosDescarga) {
    this.tiposDocumentosDescarga = tiposDocumentosDescarga;
    return this;
  }

  public ApiRequestDescargaDocumentos addTiposDocumentosDescargaItem(Integer tiposDocumentosDescargaItem) {
    if (this.tiposDocumentosDescarga == null) {
      this.tiposDocumentosDescarga = new ArrayList<Integer>();
    }
    this.tiposDocumentosDescarga.add(tiposDocumentosDescargaItem);
    return this;
  }

  @ApiModelProperty(value = "")
  public List<Integer> getTiposDocumentosDescarga() {
    return tiposDocumentosDescarga;
  }

  public void setTiposDocumentosDescarga(List<Integer> tiposDocumentosDescarga) {
    this.tiposDocumentosDescarga = tiposDocumentosDescarga;
  }

  public ApiRequestDescargaDocumentos condicionados(List<Condicionado> condicionados) {
    this.condicionados = condicionados;
    return this;
  }

  public ApiRequestDescargaDocumentos addCondicionadosItem(Condicionado condicionadosItem) {
    if (this.condicionados == null) {
      this.condicionados = new ArrayList<Condicionado>();
    }
    this.condicionados.add(condicionadosItem);
    return this;
  }

  @ApiModelProperty(value = "")
  public List<Condicionado> getCondicionados() {
    return condicionados;
  }

  public void setCondicionados(List<Condicionado> condicionados) {
    this.condicionados = condicionados;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of a subclass never equals one of this class.
    // Objects.equals lets two null fields match, but a null list and an empty list do not: a
    // request with tiposDocumentosDescarga null is unequal to one holding [].
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApiRequestDescargaDocumentos apiRequestDescargaDocumentos = (ApiRequestDescargaDocumentos) o;
    return Objects.equals(this.listaParcelasEncargadas, apiRequestDescargaDocumentos.listaParcelasEncargadas) && Objects.equals(this.tiposDocumentosDescarga, apiRequestDescargaDocumentos.tiposDocumentosDescarga) && Objects.equals(
        this.condicionados, apiRequestDescargaDocumentos.condicionados);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal requests give equal hash codes.
    return Objects.hash(listaParcelasEncargadas, tiposDocumentosDescarga, condicionados);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApiRequestDescargaDocumentos {\n");

    sb.append("    listaParcelasEncargadas: ").append(toIndentedString(listaParcelasEncargadas)).append("\n");
    sb.append("    tiposDocumentosDescarga: ").append(toIndentedString(tiposDocumentosDescarga)).append("\n");
    sb.append("    condicionados: ").append(toIndentedString(condicionados)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline so a nested multi-line toString lines up under its field
    // label; a Condicionado inside condicionados prints its "plan:" line with eight leading
    // spaces, four of its own plus four added here.
    return o.toString().replace("\n", "\n    ");
  }

}
