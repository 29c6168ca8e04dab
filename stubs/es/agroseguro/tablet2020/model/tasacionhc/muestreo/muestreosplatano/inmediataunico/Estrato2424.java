// Stands in for the insurer's model class Estrato2424.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico;

import java.math.BigDecimal;
import es.agroseguro.tipostablet2020.SiNo;

public class Estrato2424 {
    protected Anterior anterior;
    protected SiNo aplicarCambios;
    protected BigDecimal coeficienteReductorPina;
    protected BigDecimal coeficienteReductorPinaCalculado;
    protected Integer coeficienteXiManosCalidad;
    protected Integer coeficienteXiPlantasMadre;
    protected Integer coeficienteXiPlantasMadreTumbadas;
    protected CoeficientesXiTotal coeficientesXiTotal;
    protected CoeficientesXiTumbadasTotal coeficientesXiTumbadasTotal;
    protected BigDecimal danioCalidad;
    protected BigDecimal danioDefoliacionCantidad;
    protected BigDecimal danioHijas;
    protected BigDecimal danioPlanta;
    protected BigDecimal danioTotal;
    protected DefCantidad defCantidad;
    protected DefTumbadas defTumbadas;
    protected BigDecimal factorCalidad;
    protected SiNo fueraMuestrasHijaCaida;
    protected SiNo fueraMuestrasMadreCaida;
    protected Integer kilosPerdidos;
    protected Integer manosCalidad0;
    protected Integer manosCalidad100;
    protected Integer manosCalidad25;
    protected Integer manosCalidad65;
    protected Integer manosDaniadas;
    protected String nombreEstrato;
    protected Integer perdidasCalidad;
    protected Integer perdidasCalidadDescontar;
    protected Integer perdidasCantidadDefoliacion;
    protected Integer perdidasCantidadDescontar;
    protected Integer perdidasCantidadPlantasCaidas;
    protected BigDecimal pesoPina;
    protected Integer plantas1Siniestro;
    protected Integer plantasCalculo;
    protected Integer plantasHijaCaidas;
    protected Integer plantasHijas;
    protected Integer plantasMadreMuestreadas;
    protected Integer plantasMadreMuestreadasTumbadas;
    protected Integer plantasMuestreadas;
    protected Integer plantasNoGarantizadas;
    protected Integer plantasNoGarantizadasAnterioresTotal;
    protected Integer plantasRecolectadas;
    protected BigDecimal porcentajePlantasCaidas;
    protected BigDecimal porcentajeProduccionRecolectada;
    protected BigDecimal porcentajeProduccionSiniestrada;
    protected BigDecimal porcentajeRecoleccion;
    protected BigDecimal porcentajeReduccion;
    protected Integer produccionPotencial;
    protected Integer racimos;
    protected Integer unidades;
    protected Integer perdidasCalidadDescontarCalculado;
    protected Integer perdidasCantidadDescontarCalculado;
    protected Integer perdidasCantidadPlantasHijasCaidas;
    public Anterior getAnterior() { return anterior; } public void setAnterior(Anterior v) { anterior = v; }
    public SiNo getAplicarCambios() { return aplicarCambios; } public void setAplicarCambios(SiNo v) { aplicarCambios = v; }
    public BigDecimal getCoeficienteReductorPina() { return coeficienteReductorPina; } public void setCoeficienteReductorPina(BigDecimal v) { coeficienteReductorPina = v; }
    public BigDecimal getCoeficienteReductorPinaCalculado() { return coeficienteReductorPinaCalculado; } public void setCoeficienteReductorPinaCalculado(BigDecimal v) { coeficienteReductorPinaCalculado = v; }
    public Integer getCoeficienteXiManosCalidad() { return coeficienteXiManosCalidad; } public void setCoeficienteXiManosCalidad(Integer v) { coeficienteXiManosCalidad = v; }
    public Integer getCoeficienteXiPlantasMadre() { return coeficienteXiPlantasMadre; } public void setCoeficienteXiPlantasMadre(Integer v) { coeficienteXiPlantasMadre = v; }
    public Integer getCoeficienteXiPlantasMadreTumbadas() { return coeficienteXiPlantasMadreTumbadas; } public void setCoeficienteXiPlantasMadreTumbadas(Integer v) { coeficienteXiPlantasMadreTumbadas = v; }
    public CoeficientesXiTotal getCoeficientesXiTotal() { return coeficientesXiTotal; } public void setCoeficientesXiTotal(CoeficientesXiTotal v) { coeficientesXiTotal = v; }
    public CoeficientesXiTumbadasTotal getCoeficientesXiTumbadasTotal() { return coeficientesXiTumbadasTotal; } public void setCoeficientesXiTumbadasTotal(CoeficientesXiTumbadasTotal v) { coeficientesXiTumbadasTotal = v; }
    public BigDecimal getDanioCalidad() { return danioCalidad; } public void setDanioCalidad(BigDecimal v) { danioCalidad = v; }
    public BigDecimal getDanioDefoliacionCantidad() { return danioDefoliacionCantidad; } public void setDanioDefoliacionCantidad(BigDecimal v) { danioDefoliacionCantidad = v; }
    public BigDecimal getDanioHijas() { return danioHijas; } public void setDanioHijas(BigDecimal v) { danioHijas = v; }
    public BigDecimal getDanioPlanta() { return danioPlanta; } public void setDanioPlanta(BigDecimal v) { danioPlanta = v; }
    public BigDecimal getDanioTotal() { return danioTotal; } public void setDanioTotal(BigDecimal v) { danioTotal = v; }
    public DefCantidad getDefCantidad() { return defCantidad; } public void setDefCantidad(DefCantidad v) { defCantidad = v; }
    public DefTumbadas getDefTumbadas() { return defTumbadas; } public void setDefTumbadas(DefTumbadas v) { defTumbadas = v; }
    public BigDecimal getFactorCalidad() { return factorCalidad; } public void setFactorCalidad(BigDecimal v) { factorCalidad = v; }
    public SiNo getFueraMuestrasHijaCaida() { return fueraMuestrasHijaCaida; } public void setFueraMuestrasHijaCaida(SiNo v) { fueraMuestrasHijaCaida = v; }
    public SiNo getFueraMuestrasMadreCaida() { return fueraMuestrasMadreCaida; } public void setFueraMuestrasMadreCaida(SiNo v) { fueraMuestrasMadreCaida = v; }
    public Integer getKilosPerdidos() { return kilosPerdidos; } public void setKilosPerdidos(Integer v) { kilosPerdidos = v; }
    public Integer getManosCalidad0() { return manosCalidad0; } public void setManosCalidad0(Integer v) { manosCalidad0 = v; }
    public Integer getManosCalidad100() { return manosCalidad100; } public void setManosCalidad100(Integer v) { manosCalidad100 = v; }
    public Integer getManosCalidad25() { return manosCalidad25; } public void setManosCalidad25(Integer v) { manosCalidad25 = v; }
    public Integer getManosCalidad65() { return manosCalidad65; } public void setManosCalidad65(Integer v) { manosCalidad65 = v; }
    public Integer getManosDaniadas() { return manosDaniadas; } public void setManosDaniadas(Integer v) { manosDaniadas = v; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getPerdidasCalidad() { return perdidasCalidad; } public void setPerdidasCalidad(Integer v) { perdidasCalidad = v; }
    public Integer getPerdidasCalidadDescontar() { return perdidasCalidadDescontar; } public void setPerdidasCalidadDescontar(Integer v) { perdidasCalidadDescontar = v; }
    public Integer getPerdidasCantidadDefoliacion() { return perdidasCantidadDefoliacion; } public void setPerdidasCantidadDefoliacion(Integer v) { perdidasCantidadDefoliacion = v; }
    public Integer getPerdidasCantidadDescontar() { return perdidasCantidadDescontar; } public void setPerdidasCantidadDescontar(Integer v) { perdidasCantidadDescontar = v; }
    public Integer getPerdidasCantidadPlantasCaidas() { return perdidasCantidadPlantasCaidas; } public void setPerdidasCantidadPlantasCaidas(Integer v) { perdidasCantidadPlantasCaidas = v; }
    public BigDecimal getPesoPina() { return pesoPina; } public void setPesoPina(BigDecimal v) { pesoPina = v; }
    public Integer getPlantas1Siniestro() { return plantas1Siniestro; } public void setPlantas1Siniestro(Integer v) { plantas1Siniestro = v; }
    public Integer getPlantasCalculo() { return plantasCalculo; } public void setPlantasCalculo(Integer v) { plantasCalculo = v; }
    public Integer getPlantasHijaCaidas() { return plantasHijaCaidas; } public void setPlantasHijaCaidas(Integer v) { plantasHijaCaidas = v; }
    public Integer getPlantasHijas() { return plantasHijas; } public void setPlantasHijas(Integer v) { plantasHijas = v; }
    public Integer getPlantasMadreMuestreadas() { return plantasMadreMuestreadas; } public void setPlantasMadreMuestreadas(Integer v) { plantasMadreMuestreadas = v; }
    public Integer getPlantasMadreMuestreadasTumbadas() { return plantasMadreMuestreadasTumbadas; } public void setPlantasMadreMuestreadasTumbadas(Integer v) { plantasMadreMuestreadasTumbadas = v; }
    public Integer getPlantasMuestreadas() { return plantasMuestreadas; } public void setPlantasMuestreadas(Integer v) { plantasMuestreadas = v; }
    public Integer getPlantasNoGarantizadas() { return plantasNoGarantizadas; } public void setPlantasNoGarantizadas(Integer v) { plantasNoGarantizadas = v; }
    public Integer getPlantasNoGarantizadasAnterioresTotal() { return plantasNoGarantizadasAnterioresTotal; } public void setPlantasNoGarantizadasAnterioresTotal(Integer v) { plantasNoGarantizadasAnterioresTotal = v; }
    public Integer getPlantasRecolectadas() { return plantasRecolectadas; } public void setPlantasRecolectadas(Integer v) { plantasRecolectadas = v; }
    public BigDecimal getPorcentajePlantasCaidas() { return porcentajePlantasCaidas; } public void setPorcentajePlantasCaidas(BigDecimal v) { porcentajePlantasCaidas = v; }
    public BigDecimal getPorcentajeProduccionRecolectada() { return porcentajeProduccionRecolectada; } public void setPorcentajeProduccionRecolectada(BigDecimal v) { porcentajeProduccionRecolectada = v; }
    public BigDecimal getPorcentajeProduccionSiniestrada() { return porcentajeProduccionSiniestrada; } public void setPorcentajeProduccionSiniestrada(BigDecimal v) { porcentajeProduccionSiniestrada = v; }
    public BigDecimal getPorcentajeRecoleccion() { return porcentajeRecoleccion; } public void setPorcentajeRecoleccion(BigDecimal v) { porcentajeRecoleccion = v; }
    public BigDecimal getPorcentajeReduccion() { return porcentajeReduccion; } public void setPorcentajeReduccion(BigDecimal v) { porcentajeReduccion = v; }
    public Integer getProduccionPotencial() { return produccionPotencial; } public void setProduccionPotencial(Integer v) { produccionPotencial = v; }
    public Integer getRacimos() { return racimos; } public void setRacimos(Integer v) { racimos = v; }
    public Integer getUnidades() { return unidades; } public void setUnidades(Integer v) { unidades = v; }
    public Integer getPerdidasCalidadDescontarCalculado() { return perdidasCalidadDescontarCalculado; } public void setPerdidasCalidadDescontarCalculado(Integer v) { perdidasCalidadDescontarCalculado = v; }
    public Integer getPerdidasCantidadDescontarCalculado() { return perdidasCantidadDescontarCalculado; } public void setPerdidasCantidadDescontarCalculado(Integer v) { perdidasCantidadDescontarCalculado = v; }
    public Integer getPerdidasCantidadPlantasHijasCaidas() { return perdidasCantidadPlantasHijasCaidas; } public void setPerdidasCantidadPlantasHijasCaidas(Integer v) { perdidasCantidadPlantasHijasCaidas = v; }
}
