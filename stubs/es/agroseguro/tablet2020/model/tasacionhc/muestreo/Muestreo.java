// Stand-in for the insurer's model class Muestreo (written from its callers).
package es.agroseguro.tablet2020.model.tasacionhc.muestreo;

public class Muestreo {
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037 muestreoCerealDefinitiva2037;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestreoCitricosDefinitivaDobleAfeccion muestreoCitricosDefinitivaDobleAfeccion;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion muestreoCitricosDefinitivaUnaAfeccion;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestreoCitricosInmediataCuentaFrutosSuelo muestreoCitricosInmediataCuentaFrutosSuelo;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos muestreoCitricosInmediataSiniestrosTempranos;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion muestreoFrutaDefinitivaDobleAfeccion;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos muestreoFrutaDefinitivaFrutosSecos;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion muestreoFrutaDefinitivaUnaAfeccion;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso muestreoFrutaInmediataEstimacionDirectaHueso;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita muestreoFrutaInmediataEstimacionDirectaPepita;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso muestreoFrutaInmediataHeladaHueso;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco muestreoFrutaInmediataPedrisco;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433 muestreoGenericaDefinitiva34;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132 muestreoGenericaInmediata31;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232 muestreoGenericaInmediata32;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332 muestreoGenericaInmediata33;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico muestreoOlivarDefinitivaUnico;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.MuestreoPlatanoInmediataUnico muestreoPlatanoInmediataUnico;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaPosterior muestreoViniaDefinitivaPosterior;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica muestreoViniaDefinitivaUnica;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes;
    protected es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534 muestreoinstalaciones35;
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037 getMuestreoCerealDefinitiva2037() { return muestreoCerealDefinitiva2037; }
    public void setMuestreoCerealDefinitiva2037(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037 v) { muestreoCerealDefinitiva2037 = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestreoCitricosDefinitivaDobleAfeccion getMuestreoCitricosDefinitivaDobleAfeccion() { return muestreoCitricosDefinitivaDobleAfeccion; }
    public void setMuestreoCitricosDefinitivaDobleAfeccion(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestreoCitricosDefinitivaDobleAfeccion v) { muestreoCitricosDefinitivaDobleAfeccion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion getMuestreoCitricosDefinitivaUnaAfeccion() { return muestreoCitricosDefinitivaUnaAfeccion; }
    public void setMuestreoCitricosDefinitivaUnaAfeccion(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion v) { muestreoCitricosDefinitivaUnaAfeccion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestreoCitricosInmediataCuentaFrutosSuelo getMuestreoCitricosInmediataCuentaFrutosSuelo() { return muestreoCitricosInmediataCuentaFrutosSuelo; }
    public void setMuestreoCitricosInmediataCuentaFrutosSuelo(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestreoCitricosInmediataCuentaFrutosSuelo v) { muestreoCitricosInmediataCuentaFrutosSuelo = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos getMuestreoCitricosInmediataSiniestrosTempranos() { return muestreoCitricosInmediataSiniestrosTempranos; }
    public void setMuestreoCitricosInmediataSiniestrosTempranos(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos v) { muestreoCitricosInmediataSiniestrosTempranos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion getMuestreoFrutaDefinitivaDobleAfeccion() { return muestreoFrutaDefinitivaDobleAfeccion; }
    public void setMuestreoFrutaDefinitivaDobleAfeccion(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion v) { muestreoFrutaDefinitivaDobleAfeccion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos getMuestreoFrutaDefinitivaFrutosSecos() { return muestreoFrutaDefinitivaFrutosSecos; }
    public void setMuestreoFrutaDefinitivaFrutosSecos(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos v) { muestreoFrutaDefinitivaFrutosSecos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion getMuestreoFrutaDefinitivaUnaAfeccion() { return muestreoFrutaDefinitivaUnaAfeccion; }
    public void setMuestreoFrutaDefinitivaUnaAfeccion(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion v) { muestreoFrutaDefinitivaUnaAfeccion = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso getMuestreoFrutaInmediataEstimacionDirectaHueso() { return muestreoFrutaInmediataEstimacionDirectaHueso; }
    public void setMuestreoFrutaInmediataEstimacionDirectaHueso(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso v) { muestreoFrutaInmediataEstimacionDirectaHueso = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita getMuestreoFrutaInmediataEstimacionDirectaPepita() { return muestreoFrutaInmediataEstimacionDirectaPepita; }
    public void setMuestreoFrutaInmediataEstimacionDirectaPepita(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita v) { muestreoFrutaInmediataEstimacionDirectaPepita = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso getMuestreoFrutaInmediataHeladaHueso() { return muestreoFrutaInmediataHeladaHueso; }
    public void setMuestreoFrutaInmediataHeladaHueso(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso v) { muestreoFrutaInmediataHeladaHueso = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco getMuestreoFrutaInmediataPedrisco() { return muestreoFrutaInmediataPedrisco; }
    public void setMuestreoFrutaInmediataPedrisco(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco v) { muestreoFrutaInmediataPedrisco = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433 getMuestreoGenericaDefinitiva34() { return muestreoGenericaDefinitiva34; }
    public void setMuestreoGenericaDefinitiva34(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433 v) { muestreoGenericaDefinitiva34 = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132 getMuestreoGenericaInmediata31() { return muestreoGenericaInmediata31; }
    public void setMuestreoGenericaInmediata31(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132 v) { muestreoGenericaInmediata31 = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232 getMuestreoGenericaInmediata32() { return muestreoGenericaInmediata32; }
    public void setMuestreoGenericaInmediata32(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232 v) { muestreoGenericaInmediata32 = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332 getMuestreoGenericaInmediata33() { return muestreoGenericaInmediata33; }
    public void setMuestreoGenericaInmediata33(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332 v) { muestreoGenericaInmediata33 = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico getMuestreoOlivarDefinitivaUnico() { return muestreoOlivarDefinitivaUnico; }
    public void setMuestreoOlivarDefinitivaUnico(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico v) { muestreoOlivarDefinitivaUnico = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.MuestreoPlatanoInmediataUnico getMuestreoPlatanoInmediataUnico() { return muestreoPlatanoInmediataUnico; }
    public void setMuestreoPlatanoInmediataUnico(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.MuestreoPlatanoInmediataUnico v) { muestreoPlatanoInmediataUnico = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaPosterior getMuestreoViniaDefinitivaPosterior() { return muestreoViniaDefinitivaPosterior; }
    public void setMuestreoViniaDefinitivaPosterior(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaPosterior v) { muestreoViniaDefinitivaPosterior = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica getMuestreoViniaDefinitivaUnica() { return muestreoViniaDefinitivaUnica; }
    public void setMuestreoViniaDefinitivaUnica(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica v) { muestreoViniaDefinitivaUnica = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos getMuestreoViniaInmediataRacimos() { return muestreoViniaInmediataRacimos; }
    public void setMuestreoViniaInmediataRacimos(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos v) { muestreoViniaInmediataRacimos = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes getMuestreoViniaInmediataYemasBrotes() { return muestreoViniaInmediataYemasBrotes; }
    public void setMuestreoViniaInmediataYemasBrotes(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes v) { muestreoViniaInmediataYemasBrotes = v; }
    public es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534 getMuestreoinstalaciones35() { return muestreoinstalaciones35; }
    public void setMuestreoinstalaciones35(es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534 v) { muestreoinstalaciones35 = v; }
}
