// Stands in for the insurer's model class Estrato3725.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;

/**
 * Holds one stratum's counts, the ground-fruit value and its production samples as plain get/set
 * pairs with no checks; the sample list is created on first read and has no setter.
 */
public class Estrato3725 {
    protected Integer arbolesRecolectadosTotalmente;
    protected BigDecimal frutosSueloVisitasTardiasAnteriores;
    protected List<MuestraProduccion> muestrasProduccion;
    protected String nombreEstrato;
    protected Integer numeroArboles;
    protected Integer numeroMuestrasProduccionEstrato;
    protected Integer produccionRecolectada;
    protected ResumenEstrato resumen;
    public Integer getArbolesRecolectadosTotalmente() { return arbolesRecolectadosTotalmente; } public void setArbolesRecolectadosTotalmente(Integer v) { arbolesRecolectadosTotalmente = v; }
    public BigDecimal getFrutosSueloVisitasTardiasAnteriores() { return frutosSueloVisitasTardiasAnteriores; } public void setFrutosSueloVisitasTardiasAnteriores(BigDecimal v) { frutosSueloVisitasTardiasAnteriores = v; }
    public List<MuestraProduccion> getMuestrasProduccion() { if (muestrasProduccion == null) muestrasProduccion = new ArrayList<>(); return muestrasProduccion; }
    public String getNombreEstrato() { return nombreEstrato; } public void setNombreEstrato(String v) { nombreEstrato = v; }
    public Integer getNumeroArboles() { return numeroArboles; } public void setNumeroArboles(Integer v) { numeroArboles = v; }
    public Integer getNumeroMuestrasProduccionEstrato() { return numeroMuestrasProduccionEstrato; } public void setNumeroMuestrasProduccionEstrato(Integer v) { numeroMuestrasProduccionEstrato = v; }
    public Integer getProduccionRecolectada() { return produccionRecolectada; } public void setProduccionRecolectada(Integer v) { produccionRecolectada = v; }
    public ResumenEstrato getResumen() { return resumen; } public void setResumen(ResumenEstrato v) { resumen = v; }
}
