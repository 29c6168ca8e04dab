// Stands in for the insurer's model class TipoCapital.
package es.agroseguro.tablet2020.model.infoadicional.polizars;

import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

public class TipoCapital {
    protected Integer anosDescorche;
    protected Integer anosPoda;
    protected Integer cicloCultivo;
    protected Integer codigoCertificado;
    protected Integer codigoDenominacionOrigen;
    protected Integer codigoIGP;
    protected Integer densidad;
    protected Integer destino;
    protected Integer edad;
    protected Integer edadCubierta;
    protected Integer edadEstructura;
    protected EleccionesParcela eleccionesParcela;
    protected Date fechaRecoleccion;
    protected Date fechaTransplante;
    protected String gastosSalvamento;
    protected Integer id;
    protected BigDecimal marcoPlantacion;
    protected Integer materialCubierta;
    protected Integer materialEstructura;
    protected List<MedPrev> medPrev;
    protected Integer mesSiembra;
    protected Integer metrosCuadrados;
    protected Integer metrosLineales;
    protected Integer pendiente;
    protected Integer practicaCultural;
    protected BigDecimal precioKG;
    protected Integer prodComplementaria;
    protected Integer prodPrincipal;
    protected Integer rotacion;
    protected Integer sistemaConduccion;
    protected Integer sistemaCultivo;
    protected Integer sistemaProduccion;
    protected Integer sistemaProteccion;
    protected BigDecimal superficie;
    protected Integer tipoInstalacion;
    protected Integer tipoMasa;
    protected Integer tipoPlantacion;
    protected Integer tipoTerreno;
    protected Integer unidades;
    protected BigDecimal valorAsegurado;
    protected BigDecimal valorFijo;
    public Integer getAnosDescorche() { return anosDescorche; } public void setAnosDescorche(Integer v) { anosDescorche = v; }
    public Integer getAnosPoda() { return anosPoda; } public void setAnosPoda(Integer v) { anosPoda = v; }
    public Integer getCicloCultivo() { return cicloCultivo; } public void setCicloCultivo(Integer v) { cicloCultivo = v; }
    public Integer getCodigoCertificado() { return codigoCertificado; } public void setCodigoCertificado(Integer v) { codigoCertificado = v; }
    public Integer getCodigoDenominacionOrigen() { return codigoDenominacionOrigen; } public void setCodigoDenominacionOrigen(Integer v) { codigoDenominacionOrigen = v; }
    public Integer getCodigoIGP() { return codigoIGP; } public void setCodigoIGP(Integer v) { codigoIGP = v; }
    public Integer getDensidad() { return densidad; } public void setDensidad(Integer v) { densidad = v; }
    public Integer getDestino() { return destino; } public void setDestino(Integer v) { destino = v; }
    public Integer getEdad() { return edad; } public void setEdad(Integer v) { edad = v; }
    public Integer getEdadCubierta() { return edadCubierta; } public void setEdadCubierta(Integer v) { edadCubierta = v; }
    public Integer getEdadEstructura() { return edadEstructura; } public void setEdadEstructura(Integer v) { edadEstructura = v; }
    public EleccionesParcela getEleccionesParcela() { return eleccionesParcela; } public void setEleccionesParcela(EleccionesParcela v) { eleccionesParcela = v; }
    public Date getFechaRecoleccion() { return fechaRecoleccion; } public void setFechaRecoleccion(Date v) { fechaRecoleccion = v; }
    public Date getFechaTransplante() { return fechaTransplante; } public void setFechaTransplante(Date v) { fechaTransplante = v; }
    public String getGastosSalvamento() { return gastosSalvamento; } public void setGastosSalvamento(String v) { gastosSalvamento = v; }
    public Integer getId() { return id; } public void setId(Integer v) { id = v; }
    public BigDecimal getMarcoPlantacion() { return marcoPlantacion; } public void setMarcoPlantacion(BigDecimal v) { marcoPlantacion = v; }
    public Integer getMaterialCubierta() { return materialCubierta; } public void setMaterialCubierta(Integer v) { materialCubierta = v; }
    public Integer getMaterialEstructura() { return materialEstructura; } public void setMaterialEstructura(Integer v) { materialEstructura = v; }
    public List<MedPrev> getMedPrev() { if (medPrev == null) medPrev = new ArrayList<>(); return medPrev; }
    public Integer getMesSiembra() { return mesSiembra; } public void setMesSiembra(Integer v) { mesSiembra = v; }
    public Integer getMetrosCuadrados() { return metrosCuadrados; } public void setMetrosCuadrados(Integer v) { metrosCuadrados = v; }
    public Integer getMetrosLineales() { return metrosLineales; } public void setMetrosLineales(Integer v) { metrosLineales = v; }
    public Integer getPendiente() { return pendiente; } public void setPendiente(Integer v) { pendiente = v; }
    public Integer getPracticaCultural() { return practicaCultural; } public void setPracticaCultural(Integer v) { practicaCultural = v; }
    public BigDecimal getPrecioKG() { return precioKG; } public void setPrecioKG(BigDecimal v) { precioKG = v; }
    public Integer getProdComplementaria() { return prodComplementaria; } public void setProdComplementaria(Integer v) { prodComplementaria = v; }
    public Integer getProdPrincipal() { return prodPrincipal; } public void setProdPrincipal(Integer v) { prodPrincipal = v; }
    public Integer getRotacion() { return rotacion; } public void setRotacion(Integer v) { rotacion = v; }
    public Integer getSistemaConduccion() { return sistemaConduccion; } public void setSistemaConduccion(Integer v) { sistemaConduccion = v; }
    public Integer getSistemaCultivo() { return sistemaCultivo; } public void setSistemaCultivo(Integer v) { sistemaCultivo = v; }
    public Integer getSistemaProduccion() { return sistemaProduccion; } public void setSistemaProduccion(Integer v) { sistemaProduccion = v; }
    public Integer getSistemaProteccion() { return sistemaProteccion; } public void setSistemaProteccion(Integer v) { sistemaProteccion = v; }
    public BigDecimal getSuperficie() { return superficie; } public void setSuperficie(BigDecimal v) { superficie = v; }
    public Integer getTipoInstalacion() { return tipoInstalacion; } public void setTipoInstalacion(Integer v) { tipoInstalacion = v; }
    public Integer getTipoMasa() { return tipoMasa; } public void setTipoMasa(Integer v) { tipoMasa = v; }
    public Integer getTipoPlantacion() { return tipoPlantacion; } public void setTipoPlantacion(Integer v) { tipoPlantacion = v; }
    public Integer getTipoTerreno() { return tipoTerreno; } public void setTipoTerreno(Integer v) { tipoTerreno = v; }
    public Integer getUnidades() { return unidades; } public void setUnidades(Integer v) { unidades = v; }
    public BigDecimal getValorAsegurado() { return valorAsegurado; } public void setValorAsegurado(BigDecimal v) { valorAsegurado = v; }
    public BigDecimal getValorFijo() { return valorFijo; } public void setValorFijo(BigDecimal v) { valorFijo = v; }
}
