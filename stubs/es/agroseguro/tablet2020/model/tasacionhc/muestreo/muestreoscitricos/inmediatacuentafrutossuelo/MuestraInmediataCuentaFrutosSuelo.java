// Stands in for the insurer's model class MuestraInmediataCuentaFrutosSuelo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo;

public class MuestraInmediataCuentaFrutosSuelo {
    protected Integer numeroArbolesMuestreados;
    protected Integer numeroFrutosSueloRiesgoA;
    protected Integer numeroFrutosSueloRiesgoB;
    public Integer getNumeroArbolesMuestreados() { return numeroArbolesMuestreados; } public void setNumeroArbolesMuestreados(Integer v) { numeroArbolesMuestreados = v; }
    public Integer getNumeroFrutosSueloRiesgoA() { return numeroFrutosSueloRiesgoA; } public void setNumeroFrutosSueloRiesgoA(Integer v) { numeroFrutosSueloRiesgoA = v; }
    public Integer getNumeroFrutosSueloRiesgoB() { return numeroFrutosSueloRiesgoB; } public void setNumeroFrutosSueloRiesgoB(Integer v) { numeroFrutosSueloRiesgoB = v; }
}
