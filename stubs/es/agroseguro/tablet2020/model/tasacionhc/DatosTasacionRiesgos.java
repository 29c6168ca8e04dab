// Stands in for the insurer's model class DatosTasacionRiesgos.
package es.agroseguro.tablet2020.model.tasacionhc;

import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaOlivar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataPlatano;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInstalaciones;

public class DatosTasacionRiesgos {
    protected DatosTasacionRiesgosDefinitivaCereales datosTasacionRiesgosDefinitivaCereales;
    protected DatosTasacionRiesgosDefinitivaCitricos datosTasacionRiesgosDefinitivaCitricos;
    protected DatosTasacionRiesgosDefinitivaFrutales datosTasacionRiesgosDefinitivaFrutales;
    protected DatosTasacionRiesgosDefinitivaGenerica datosTasacionRiesgosDefinitivaGenerica;
    protected DatosTasacionRiesgosDefinitivaOlivar datosTasacionRiesgosDefinitivaOlivar;
    protected DatosTasacionRiesgosDefinitivaVinia datosTasacionRiesgosDefinitivaVinia;
    protected DatosTasacionRiesgosInmediata datosTasacionRiesgosInmediata;
    protected DatosTasacionRiesgosInmediataGenerica datosTasacionRiesgosInmediataGenerica;
    protected DatosTasacionRiesgosInmediataPlatano datosTasacionRiesgosInmediataPlatano;
    protected DatosTasacionRiesgosInstalaciones datosTasacionRiesgosInstalaciones;
    public DatosTasacionRiesgosDefinitivaCereales getDatosTasacionRiesgosDefinitivaCereales() { return datosTasacionRiesgosDefinitivaCereales; } public void setDatosTasacionRiesgosDefinitivaCereales(DatosTasacionRiesgosDefinitivaCereales v) { datosTasacionRiesgosDefinitivaCereales = v; }
    public DatosTasacionRiesgosDefinitivaCitricos getDatosTasacionRiesgosDefinitivaCitricos() { return datosTasacionRiesgosDefinitivaCitricos; } public void setDatosTasacionRiesgosDefinitivaCitricos(DatosTasacionRiesgosDefinitivaCitricos v) { datosTasacionRiesgosDefinitivaCitricos = v; }
    public DatosTasacionRiesgosDefinitivaFrutales getDatosTasacionRiesgosDefinitivaFrutales() { return datosTasacionRiesgosDefinitivaFrutales; } public void setDatosTasacionRiesgosDefinitivaFrutales(DatosTasacionRiesgosDefinitivaFrutales v) { datosTasacionRiesgosDefinitivaFrutales = v; }
    public DatosTasacionRiesgosDefinitivaGenerica getDatosTasacionRiesgosDefinitivaGenerica() { return datosTasacionRiesgosDefinitivaGenerica; } public void setDatosTasacionRiesgosDefinitivaGenerica(DatosTasacionRiesgosDefinitivaGenerica v) { datosTasacionRiesgosDefinitivaGenerica = v; }
    public DatosTasacionRiesgosDefinitivaOlivar getDatosTasacionRiesgosDefinitivaOlivar() { return datosTasacionRiesgosDefinitivaOlivar; } public void setDatosTasacionRiesgosDefinitivaOlivar(DatosTasacionRiesgosDefinitivaOlivar v) { datosTasacionRiesgosDefinitivaOlivar = v; }
    public DatosTasacionRiesgosDefinitivaVinia getDatosTasacionRiesgosDefinitivaVinia() { return datosTasacionRiesgosDefinitivaVinia; } public void setDatosTasacionRiesgosDefinitivaVinia(DatosTasacionRiesgosDefinitivaVinia v) { datosTasacionRiesgosDefinitivaVinia = v; }
    public DatosTasacionRiesgosInmediata getDatosTasacionRiesgosInmediata() { return datosTasacionRiesgosInmediata; } public void setDatosTasacionRiesgosInmediata(DatosTasacionRiesgosInmediata v) { datosTasacionRiesgosInmediata = v; }
    public DatosTasacionRiesgosInmediataGenerica getDatosTasacionRiesgosInmediataGenerica() { return datosTasacionRiesgosInmediataGenerica; } public void setDatosTasacionRiesgosInmediataGenerica(DatosTasacionRiesgosInmediataGenerica v) { datosTasacionRiesgosInmediataGenerica = v; }
    public DatosTasacionRiesgosInmediataPlatano getDatosTasacionRiesgosInmediataPlatano() { return datosTasacionRiesgosInmediataPlatano; } public void setDatosTasacionRiesgosInmediataPlatano(DatosTasacionRiesgosInmediataPlatano v) { datosTasacionRiesgosInmediataPlatano = v; }
    public DatosTasacionRiesgosInstalaciones getDatosTasacionRiesgosInstalaciones() { return datosTasacionRiesgosInstalaciones; } public void setDatosTasacionRiesgosInstalaciones(DatosTasacionRiesgosInstalaciones v) { datosTasacionRiesgosInstalaciones = v; }
}
