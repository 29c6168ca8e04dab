// Stands in for the insurer's model class ResumenMuestreo2424.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.RendimientoAsegurado;
import es.agroseguro.tipostablet2020.SiNo;

public class ResumenMuestreo2424 {
    protected BigDecimal danioCalidad;
    protected BigDecimal danioDefoliacionCantidad;
    protected BigDecimal danioHijas;
    protected BigDecimal danioTotal;
    protected Integer kilosPerdidos;
    protected Integer perdidasCalidadDescontar;
    protected Integer perdidasCantidadDescontar;
    protected BigDecimal pesoPina;
    protected Integer plantas1Siniestro;
    protected Integer plantasMuestreadas;
    protected Integer plantasNoGarantizadas;
    protected Integer plantasNoGarantizadasAnterioresTotalParcela;
    protected BigDecimal porcentajePlantasCaidas;
    protected BigDecimal porcentajeRecoleccion;
    protected BigDecimal porcentajeReduccion;
    protected Integer produccionPotencial;
    protected Integer unidades;
    protected SiNo visitaAnteriorRenunciada;
    protected Integer perdidasCalidad;
    protected Integer perdidasCantidadDefoliacion;
    protected Integer perdidasCantidadPlantasCaidas;
    protected Integer plantasCalculo;
    protected Integer plantasHijaCaidas;
    protected Integer plantasHijas;
    protected Integer plantasMadreMuestreadas;
    protected Integer plantasMadreMuestreadasTumbadas;
    protected Integer plantasRecolectadas;
    protected BigDecimal porcentajeProduccionRecolectada;
    protected BigDecimal porcentajeProduccionSiniestrada;
    protected RendimientoAsegurado rendimientoAsegurado;
    protected Integer coeficienteXiManosCalidad;
    protected Integer coeficienteXiPlantasMadre;
    protected Integer manosDaniadas;
    protected Integer perdidasCantidadPlantasHijasCaidas;
    protected Integer racimos;
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioDefoliacionCantidad() { return danioDefoliacionCantidad; } public void setDanioDefoliacionCantidad(BigDecimal v) { danioDefoliacionCantidad = v; }
    public BigDecimal getDanioHijas() { return danioHijas; } public void setDanioHijas(BigDecimal v) { danioHijas = v; }
    public BigDecimal getDanioTotal() { return danioTotal; } public void setDanioTotal(BigDecimal v) { danioTotal = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getPerdidasCalidadDescontar() { return perdidasCalidadDescontar; } public void setPerdidasCalidadDescontar(Integer v) { perdidasCalidadDescontar = v; }
    public Integer getPerdidasCantidadDescontar() { return perdidasCantidadDescontar; } public void setPerdidasCantidadDescontar(Integer v) { perdidasCantidadDescontar = v; }
    public BigDecimal getPesoPina() { return pesoPina; } public void setPesoPina(BigDecimal v) { pesoPina = v; }
    public Integer getPlantas1Siniestro() { return plantas1Siniestro; } public void setPlantas1Siniestro(Integer v) { plantas1Siniestro = v; }
    public Integer getPlantasMuestreadas() { return plantasMuestreadas; } public void setPlantasMuestreadas(Integer v) { plantasMuestreadas = v; }
    public Integer getPlantasNoGarantizadas() { return plantasNoGarantizadas; } public void setPlantasNoGarantizadas(Integer v) { plantasNoGarantizadas = v; }
    public Integer getPlantasNoGarantizadasAnterioresTotalParcela() { return plantasNoGarantizadasAnterioresTotalParcela; } public void setPlantasNoGarantizadasAnterioresTotalParcela(Integer v) { plantasNoGarantizadasAnterioresTotalParcela = v; }
    public BigDecimal getPorcentajePlantasCaidas() { return porcentajePlantasCaidas; } public void setPorcentajePlantasCaidas(BigDecimal v) { porcentajePlantasCaidas = v; }
    public BigDecimal getPorcentajeRecoleccion() { return porcentajeRecoleccion; } public void setPorcentajeRecoleccion(BigDecimal v) { porcentajeRecoleccion = v; }
    public BigDecimal getPorcentajeReduccion() { return porcentajeReduccion; } public void setPorcentajeReduccion(BigDecimal v) { porcentajeReduccion = v; }
    public Integer getProduccionPotencial() { return produccionPotencial; } public void setProduccionPotencial(Integer v) { produccionPotencial = v; }
    public Integer getUnidades() { return unidades; } public void setUnidades(Integer v) { unidades = v; }
    public SiNo getVisitaAnteriorRenunciada() { return visitaAnteriorRenunciada; } public void setVisitaAnteriorRenunciada(SiNo v) { visitaAnteriorRenunciada = v; }
    public Integer getPerdidasCalidad() { return perdidasCalidad; } public void setPerdidasCalidad(Integer v) { perdidasCalidad = v; }
    public Integer getPerdidasCantidadDefoliacion() { return perdidasCantidadDefoliacion; } public void setPerdidasCantidadDefoliacion(Integer v) { perdidasCantidadDefoliacion = v; }
    public Integer getPerdidasCantidadPlantasCaidas() { return perdidasCantidadPlantasCaidas; } public void setPerdidasCantidadPlantasCaidas(Integer v) { perdidasCantidadPlantasCaidas = v; }
    public Integer getPlantasCalculo() { return plantasCalculo; } public void setPlantasCalculo(Integer v) { plantasCalculo = v; }
    public Integer getPlantasHijaCaidas() { return plantasHijaCaidas; } public void setPlantasHijaCaidas(Integer v) { plantasHijaCaidas = v; }
    public Integer getPlantasHijas() { return plantasHijas; } public void setPlantasHijas(Integer v) { plantasHijas = v; }
    public Integer getPlantasMadreMuestreadas() { return plantasMadreMuestreadas; } public void setPlantasMadreMuestreadas(Integer v) { plantasMadreMuestreadas = v; }
    public Integer getPlantasMadreMuestreadasTumbadas() { return plantasMadreMuestreadasTumbadas; } public void setPlantasMadreMuestreadasTumbadas(Integer v) { plantasMadreMuestreadasTumbadas = v; }
    public Integer getPlantasRecolectadas() { return plantasRecolectadas; } public void setPlantasRecolectadas(Integer v) { plantasRecolectadas = v; }
    public BigDecimal getPorcentajeProduccionRecolectada() { return porcentajeProduccionRecolectada; } public void setPorcentajeProduccionRecolectada(BigDecimal v) { porcentajeProduccionRecolectada = v; }
    public BigDecimal getPorcentajeProduccionSiniestrada() { return porcentajeProduccionSiniestrada; } public void setPorcentajeProduccionSiniestrada(BigDecimal v) { porcentajeProduccionSiniestrada = v; }
    public RendimientoAsegurado getRendimientoAsegurado() { return rendimientoAsegurado; } public void setRendimientoAsegurado(RendimientoAsegurado v) { rendimientoAsegurado = v; }
    public Integer getCoeficienteXiManosCalidad() { return coeficienteXiManosCalidad; } public void setCoeficienteXiManosCalidad(Integer v) { coeficienteXiManosCalidad = v; }
    public Integer getCoeficienteXiPlantasMadre() { return coeficienteXiPlantasMadre; } public void setCoeficienteXiPlantasMadre(Integer v) { coeficienteXiPlantasMadre = v; }
    public Integer getManosDaniadas() { return manosDaniadas; } public void setManosDaniadas(Integer v) { manosDaniadas = v; }
    public Integer getPerdidasCantidadPlantasHijasCaidas() { return perdidasCantidadPlantasHijasCaidas; } public void setPerdidasCantidadPlantasHijasCaidas(Integer v) { perdidasCantidadPlantasHijasCaidas = v; }
    public Integer getRacimos() { return racimos; } public void setRacimos(Integer v) { racimos = v; }
}
