// Stands in for the insurer's model class TasacionIncluidasHC.
package es.agroseguro.tablet2020.model.tasacionhc_conjunta;

import java.math.BigDecimal;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.Siniestros;
import es.agroseguro.tipostablet2020.SiNo;

public class TasacionIncluidasHC {
    protected BigDecimal cantidadComplementaria;
    protected BigDecimal cantidadPrincipal;
    protected BigDecimal capacidadProductiva;
    protected BigDecimal capacidadProductivaAnterior;
    protected SiNo extensionGarantias;
    protected Double factorProrrateo;
    protected Integer hoja;
    protected Integer hojaCampo;
    protected Integer hojaCampoAnulada;
    protected Integer kilosPerdidos;
    protected Long numeroUnidades;
    protected Long numeroUnidadesM2;
    protected Integer numeroVisita;
    protected Integer parcela;
    protected Integer pre;
    protected Integer prf;
    protected Integer produccionAseguradaAnteriorAnterior;
    protected RiesgosTasar riesgosPeritacion;
    protected Siniestros siniestros;
    protected BigDecimal superficieDeclarada;
    protected BigDecimal superficieReal;
    protected TasacionesAnteriores tasacionesanteriores;
    protected Integer tipoCapital;
    protected BigDecimal valorAsegurado;
    protected BigDecimal cantidadComplementariaAnterior;
    protected BigDecimal cantidadPrincipalAnterior;
    protected Long numeroUnidadesAnterior;
    protected Long numeroUnidadesM2Anterior;
    protected Integer preAnterior;
    protected Integer prfAnterior;
    protected BigDecimal superficieDeclaradaAnterior;
    protected BigDecimal superficieRealAnterior;
    public BigDecimal getCantidadComplementaria() { return cantidadComplementaria; } public void setCantidadComplementaria(BigDecimal v) { cantidadComplementaria = v; }
    public BigDecimal getCantidadPrincipal() { return cantidadPrincipal; } public void setCantidadPrincipal(BigDecimal v) { cantidadPrincipal = v; }
    public BigDecimal getCapacidadProductiva() { return capacidadProductiva; } public void setCapacidadProductiva(BigDecimal v) { capacidadProductiva = v; }
    public BigDecimal getCapacidadProductivaAnterior() { return capacidadProductivaAnterior; } public void setCapacidadProductivaAnterior(BigDecimal v) { capacidadProductivaAnterior = v; }
    public SiNo getExtensionGarantias() { return extensionGarantias; } public void setExtensionGarantias(SiNo v) { extensionGarantias = v; }
    public Double getFactorProrrateo() { return factorProrrateo; } public void setFactorProrrateo(Double v) { factorProrrateo = v; }
    public Integer getHoja() { return hoja; } public void setHoja(Integer v) { hoja = v; }
    public Integer getHojaCampo() { return hojaCampo; } public void setHojaCampo(Integer v) { hojaCampo = v; }
    public Integer getHojaCampoAnulada() { return hojaCampoAnulada; } public void setHojaCampoAnulada(Integer v) { hojaCampoAnulada = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Long getNumeroUnidades() { return numeroUnidades; } public void setNumeroUnidades(Long v) { numeroUnidades = v; }
    public Long getNumeroUnidadesM2() { return numeroUnidadesM2; } public void setNumeroUnidadesM2(Long v) { numeroUnidadesM2 = v; }
    public Integer getNumeroVisita() { return numeroVisita; } public void setNumeroVisita(Integer v) { numeroVisita = v; }
    public Integer getParcela() { return parcela; } public void setParcela(Integer v) { parcela = v; }
    public Integer getPre() { return pre; } public void setPre(Integer v) { pre = v; }
    public Integer getPrf() { return prf; } public void setPrf(Integer v) { prf = v; }
    public Integer getProduccionAseguradaAnteriorAnterior() { return produccionAseguradaAnteriorAnterior; } public void setProduccionAseguradaAnteriorAnterior(Integer v) { produccionAseguradaAnteriorAnterior = v; }
    public RiesgosTasar getRiesgosPeritacion() { return riesgosPeritacion; } public void setRiesgosPeritacion(RiesgosTasar v) { riesgosPeritacion = v; }
    public Siniestros getSiniestros() { return siniestros; } public void setSiniestros(Siniestros v) { siniestros = v; }
    public BigDecimal getSuperficieDeclarada() { return superficieDeclarada; } public void setSuperficieDeclarada(BigDecimal v) { superficieDeclarada = v; }
    public BigDecimal getSuperficieReal() { return superficieReal; } public void setSuperficieReal(BigDecimal v) { superficieReal = v; }
    public TasacionesAnteriores getTasacionesanteriores() { return tasacionesanteriores; } public void setTasacionesanteriores(TasacionesAnteriores v) { tasacionesanteriores = v; }
    public Integer getTipoCapital() { return tipoCapital; } public void setTipoCapital(Integer v) { tipoCapital = v; }
    public BigDecimal getValorAsegurado() { return valorAsegurado; } public void setValorAsegurado(BigDecimal v) { valorAsegurado = v; }
    public BigDecimal getCantidadComplementariaAnterior() { return cantidadComplementariaAnterior; } public void setCantidadComplementariaAnterior(BigDecimal v) { cantidadComplementariaAnterior = v; }
    public BigDecimal getCantidadPrincipalAnterior() { return cantidadPrincipalAnterior; } public void setCantidadPrincipalAnterior(BigDecimal v) { cantidadPrincipalAnterior = v; }
    public Long getNumeroUnidadesAnterior() { return numeroUnidadesAnterior; } public void setNumeroUnidadesAnterior(Long v) { numeroUnidadesAnterior = v; }
    public Long getNumeroUnidadesM2Anterior() { return numeroUnidadesM2Anterior; } public void setNumeroUnidadesM2Anterior(Long v) { numeroUnidadesM2Anterior = v; }
    public Integer getPreAnterior() { return preAnterior; } public void setPreAnterior(Integer v) { preAnterior = v; }
    public Integer getPrfAnterior() { return prfAnterior; } public void setPrfAnterior(Integer v) { prfAnterior = v; }
    public BigDecimal getSuperficieDeclaradaAnterior() { return superficieDeclaradaAnterior; } public void setSuperficieDeclaradaAnterior(BigDecimal v) { superficieDeclaradaAnterior = v; }
    public BigDecimal getSuperficieRealAnterior() { return superficieRealAnterior; } public void setSuperficieRealAnterior(BigDecimal v) { superficieRealAnterior = v; }
}
