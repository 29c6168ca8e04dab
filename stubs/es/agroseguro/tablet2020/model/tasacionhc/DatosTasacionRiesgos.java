// Stand-in for the insurer's model class DatosTasacionRiesgos (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc;

public class DatosTasacionRiesgos {
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales datosTasacionRiesgosDefinitivaCereales;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos datosTasacionRiesgosDefinitivaCitricos;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales datosTasacionRiesgosDefinitivaFrutales;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica datosTasacionRiesgosDefinitivaGenerica;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaOlivar datosTasacionRiesgosDefinitivaOlivar;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia datosTasacionRiesgosDefinitivaVinia;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata datosTasacionRiesgosInmediata;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica datosTasacionRiesgosInmediataGenerica;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataPlatano datosTasacionRiesgosInmediataPlatano;
    protected es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInstalaciones datosTasacionRiesgosInstalaciones;
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales getDatosTasacionRiesgosDefinitivaCereales() { return datosTasacionRiesgosDefinitivaCereales; }
    public void setDatosTasacionRiesgosDefinitivaCereales(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales v) { datosTasacionRiesgosDefinitivaCereales = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos getDatosTasacionRiesgosDefinitivaCitricos() { return datosTasacionRiesgosDefinitivaCitricos; }
    public void setDatosTasacionRiesgosDefinitivaCitricos(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCitricos v) { datosTasacionRiesgosDefinitivaCitricos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales getDatosTasacionRiesgosDefinitivaFrutales() { return datosTasacionRiesgosDefinitivaFrutales; }
    public void setDatosTasacionRiesgosDefinitivaFrutales(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaFrutales v) { datosTasacionRiesgosDefinitivaFrutales = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica getDatosTasacionRiesgosDefinitivaGenerica() { return datosTasacionRiesgosDefinitivaGenerica; }
    public void setDatosTasacionRiesgosDefinitivaGenerica(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica v) { datosTasacionRiesgosDefinitivaGenerica = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaOlivar getDatosTasacionRiesgosDefinitivaOlivar() { return datosTasacionRiesgosDefinitivaOlivar; }
    public void setDatosTasacionRiesgosDefinitivaOlivar(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaOlivar v) { datosTasacionRiesgosDefinitivaOlivar = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia getDatosTasacionRiesgosDefinitivaVinia() { return datosTasacionRiesgosDefinitivaVinia; }
    public void setDatosTasacionRiesgosDefinitivaVinia(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia v) { datosTasacionRiesgosDefinitivaVinia = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata getDatosTasacionRiesgosInmediata() { return datosTasacionRiesgosInmediata; }
    public void setDatosTasacionRiesgosInmediata(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata v) { datosTasacionRiesgosInmediata = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica getDatosTasacionRiesgosInmediataGenerica() { return datosTasacionRiesgosInmediataGenerica; }
    public void setDatosTasacionRiesgosInmediataGenerica(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica v) { datosTasacionRiesgosInmediataGenerica = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataPlatano getDatosTasacionRiesgosInmediataPlatano() { return datosTasacionRiesgosInmediataPlatano; }
    public void setDatosTasacionRiesgosInmediataPlatano(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataPlatano v) { datosTasacionRiesgosInmediataPlatano = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInstalaciones getDatosTasacionRiesgosInstalaciones() { return datosTasacionRiesgosInstalaciones; }
    public void setDatosTasacionRiesgosInstalaciones(es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInstalaciones v) { datosTasacionRiesgosInstalaciones = v; }
}
