// Stand-in for the insurer's model class ResultadoPeritacion (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

public class ResultadoPeritacion {
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitiva resultadoPeritacionDefinitiva;
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaCereales resultadoPeritacionDefinitivaCereales;
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica resultadoPeritacionDefinitivaGenerica;
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediata resultadoPeritacionInmediata;
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataGenerica resultadoPeritacionInmediataGenerica;
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataPlatano resultadoPeritacionInmediataPlatano;
    protected es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInstalaciones resultadoPeritacionInstalaciones;
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitiva getResultadoPeritacionDefinitiva() { return resultadoPeritacionDefinitiva; }
    public void setResultadoPeritacionDefinitiva(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitiva v) { resultadoPeritacionDefinitiva = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaCereales getResultadoPeritacionDefinitivaCereales() { return resultadoPeritacionDefinitivaCereales; }
    public void setResultadoPeritacionDefinitivaCereales(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaCereales v) { resultadoPeritacionDefinitivaCereales = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica getResultadoPeritacionDefinitivaGenerica() { return resultadoPeritacionDefinitivaGenerica; }
    public void setResultadoPeritacionDefinitivaGenerica(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica v) { resultadoPeritacionDefinitivaGenerica = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediata getResultadoPeritacionInmediata() { return resultadoPeritacionInmediata; }
    public void setResultadoPeritacionInmediata(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediata v) { resultadoPeritacionInmediata = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataGenerica getResultadoPeritacionInmediataGenerica() { return resultadoPeritacionInmediataGenerica; }
    public void setResultadoPeritacionInmediataGenerica(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataGenerica v) { resultadoPeritacionInmediataGenerica = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataPlatano getResultadoPeritacionInmediataPlatano() { return resultadoPeritacionInmediataPlatano; }
    public void setResultadoPeritacionInmediataPlatano(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataPlatano v) { resultadoPeritacionInmediataPlatano = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInstalaciones getResultadoPeritacionInstalaciones() { return resultadoPeritacionInstalaciones; }
    public void setResultadoPeritacionInstalaciones(es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInstalaciones v) { resultadoPeritacionInstalaciones = v; }
}
