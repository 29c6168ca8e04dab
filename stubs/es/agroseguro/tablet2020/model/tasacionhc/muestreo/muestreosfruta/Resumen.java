// Stand-in for the insurer's model class Resumen (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta;

public class Resumen {
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResultadoCalculos resultadoCalculos;
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResultadoCalculos getResultadoCalculos() { return resultadoCalculos; }
    public void setResultadoCalculos(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResultadoCalculos v) { resultadoCalculos = v; }
}
