// Stands in for the insurer's model class ResumenEstrato.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos;

public class ResumenEstrato {
    protected ResultadoCalculos resultadoCalculos;
    public ResultadoCalculos getResultadoCalculos() { return resultadoCalculos; } public void setResultadoCalculos(ResultadoCalculos v) { resultadoCalculos = v; }
}
