// Stands in for the insurer's model class CapitalAsegurado.
package es.agroseguro.tablet2020.model.predocumento;

import java.math.BigDecimal;
import es.agroseguro.tablet2020.model.datosvariables.DatosVariables;

public class CapitalAsegurado {
    protected Integer tipo;
    protected BigDecimal cantidadPrincipal;
    protected BigDecimal cantidadComplementaria;
    protected BigDecimal precio;
    protected BigDecimal superficie;
    protected BigDecimal valorAsegurado;
    protected BigDecimal coordenadaX;
    protected BigDecimal coordenadaY;
    protected String dnoid;
    protected String unidadMedida;
    protected DatosVariables datosVariables;
    public Integer getTipo() { return tipo; } public void setTipo(Integer v) { tipo = v; }
    public BigDecimal getCantidadPrincipal() { return cantidadPrincipal; } public void setCantidadPrincipal(BigDecimal v) { cantidadPrincipal = v; }
    public BigDecimal getCantidadComplementaria() { return cantidadComplementaria; } public void setCantidadComplementaria(BigDecimal v) { cantidadComplementaria = v; }
    public BigDecimal getPrecio() { return precio; } public void setPrecio(BigDecimal v) { precio = v; }
    public BigDecimal getSuperficie() { return superficie; } public void setSuperficie(BigDecimal v) { superficie = v; }
    public BigDecimal getValorAsegurado() { return valorAsegurado; } public void setValorAsegurado(BigDecimal v) { valorAsegurado = v; }
    public BigDecimal getCoordenadaX() { return coordenadaX; } public void setCoordenadaX(BigDecimal v) { coordenadaX = v; }
    public BigDecimal getCoordenadaY() { return coordenadaY; } public void setCoordenadaY(BigDecimal v) { coordenadaY = v; }
    public String getDnoid() { return dnoid; } public void setDnoid(String v) { dnoid = v; }
    public String getUnidadMedida() { return unidadMedida; } public void setUnidadMedida(String v) { unidadMedida = v; }
    public DatosVariables getDatosVariables() { return datosVariables; } public void setDatosVariables(DatosVariables v) { datosVariables = v; }
}
