// Stands in for the insurer's model class MuestraInmediataSiniestrosTempranos.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos;

public class MuestraInmediataSiniestrosTempranos {
    protected Integer kilosEnArbol;
    protected Integer numeroArbolesMuestreados;
    public Integer getKilosEnArbol() { return kilosEnArbol; } public void setKilosEnArbol(Integer v) { kilosEnArbol = v; }
    public Integer getNumeroArbolesMuestreados() { return numeroArbolesMuestreados; } public void setNumeroArbolesMuestreados(Integer v) { numeroArbolesMuestreados = v; }
}
