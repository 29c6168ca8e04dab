// Stands in for the insurer's model class ResultadoPeritacion.
package es.agroseguro.tablet2020.model.tasacionhc;

import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitiva;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaCereales;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInmediataPlatano;
import es.agroseguro.tablet2020.model.tasacionhc.resultadosperitacion.ResultadoPeritacionInstalaciones;

public class ResultadoPeritacion {
    protected ResultadoPeritacionDefinitiva resultadoPeritacionDefinitiva;
    protected ResultadoPeritacionDefinitivaCereales resultadoPeritacionDefinitivaCereales;
    protected ResultadoPeritacionDefinitivaGenerica resultadoPeritacionDefinitivaGenerica;
    protected ResultadoPeritacionInmediata resultadoPeritacionInmediata;
    protected ResultadoPeritacionInmediataGenerica resultadoPeritacionInmediataGenerica;
    protected ResultadoPeritacionInmediataPlatano resultadoPeritacionInmediataPlatano;
    protected ResultadoPeritacionInstalaciones resultadoPeritacionInstalaciones;
    public ResultadoPeritacionDefinitiva getResultadoPeritacionDefinitiva() { return resultadoPeritacionDefinitiva; } public void setResultadoPeritacionDefinitiva(ResultadoPeritacionDefinitiva v) { resultadoPeritacionDefinitiva = v; }
    public ResultadoPeritacionDefinitivaCereales getResultadoPeritacionDefinitivaCereales() { return resultadoPeritacionDefinitivaCereales; } public void setResultadoPeritacionDefinitivaCereales(ResultadoPeritacionDefinitivaCereales v) { resultadoPeritacionDefinitivaCereales = v; }
    public ResultadoPeritacionDefinitivaGenerica getResultadoPeritacionDefinitivaGenerica() { return resultadoPeritacionDefinitivaGenerica; } public void setResultadoPeritacionDefinitivaGenerica(ResultadoPeritacionDefinitivaGenerica v) { resultadoPeritacionDefinitivaGenerica = v; }
    public ResultadoPeritacionInmediata getResultadoPeritacionInmediata() { return resultadoPeritacionInmediata; } public void setResultadoPeritacionInmediata(ResultadoPeritacionInmediata v) { resultadoPeritacionInmediata = v; }
    public ResultadoPeritacionInmediataGenerica getResultadoPeritacionInmediataGenerica() { return resultadoPeritacionInmediataGenerica; } public void setResultadoPeritacionInmediataGenerica(ResultadoPeritacionInmediataGenerica v) { resultadoPeritacionInmediataGenerica = v; }
    public ResultadoPeritacionInmediataPlatano getResultadoPeritacionInmediataPlatano() { return resultadoPeritacionInmediataPlatano; } public void setResultadoPeritacionInmediataPlatano(ResultadoPeritacionInmediataPlatano v) { resultadoPeritacionInmediataPlatano = v; }
    public ResultadoPeritacionInstalaciones getResultadoPeritacionInstalaciones() { return resultadoPeritacionInstalaciones; } public void setResultadoPeritacionInstalaciones(ResultadoPeritacionInstalaciones v) { resultadoPeritacionInstalaciones = v; }
}
