// Stands in for the insurer's model class Muestreo.
package es.agroseguro.tablet2020.model.tasacionhc.muestreo;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestreoCitricosDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivaunaafeccion.MuestreoCitricosDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestreoCitricosInmediataCuentaFrutosSuelo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaPepita;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataHeladaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaDefinitiva3433;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3132;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3232;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosgenerica.MuestreoGenericaInmediata3332;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosinstalaciones.Muestreoinstalaciones3534;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.MuestreoPlatanoInmediataUnico;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaPosterior;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica;

public class Muestreo {
    protected MuestreoCerealDefinitiva2037 muestreoCerealDefinitiva2037;
    protected MuestreoCitricosDefinitivaDobleAfeccion muestreoCitricosDefinitivaDobleAfeccion;
    protected MuestreoCitricosDefinitivaUnaAfeccion muestreoCitricosDefinitivaUnaAfeccion;
    protected MuestreoCitricosInmediataCuentaFrutosSuelo muestreoCitricosInmediataCuentaFrutosSuelo;
    protected MuestreoCitricosInmediataSiniestrosTempranos muestreoCitricosInmediataSiniestrosTempranos;
    protected MuestreoFrutaDefinitivaDobleAfeccion muestreoFrutaDefinitivaDobleAfeccion;
    protected MuestreoFrutaDefinitivaFrutosSecos muestreoFrutaDefinitivaFrutosSecos;
    protected MuestreoFrutaDefinitivaUnaAfeccion muestreoFrutaDefinitivaUnaAfeccion;
    protected MuestreoFrutaInmediataEstimacionDirectaHueso muestreoFrutaInmediataEstimacionDirectaHueso;
    protected MuestreoFrutaInmediataEstimacionDirectaPepita muestreoFrutaInmediataEstimacionDirectaPepita;
    protected MuestreoFrutaInmediataHeladaHueso muestreoFrutaInmediataHeladaHueso;
    protected MuestreoFrutaInmediataPedrisco muestreoFrutaInmediataPedrisco;
    protected MuestreoGenericaDefinitiva3433 muestreoGenericaDefinitiva34;
    protected MuestreoGenericaInmediata3132 muestreoGenericaInmediata31;
    protected MuestreoGenericaInmediata3232 muestreoGenericaInmediata32;
    protected MuestreoGenericaInmediata3332 muestreoGenericaInmediata33;
    protected MuestreoOlivarDefinitivaUnico muestreoOlivarDefinitivaUnico;
    protected MuestreoPlatanoInmediataUnico muestreoPlatanoInmediataUnico;
    protected MuestreoViniaDefinitivaPosterior muestreoViniaDefinitivaPosterior;
    protected MuestreoViniaDefinitivaUnica muestreoViniaDefinitivaUnica;
    protected MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos;
    protected MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes;
    protected Muestreoinstalaciones3534 muestreoinstalaciones35;
    public MuestreoCerealDefinitiva2037 getMuestreoCerealDefinitiva2037() { return muestreoCerealDefinitiva2037; } public void setMuestreoCerealDefinitiva2037(MuestreoCerealDefinitiva2037 v) { muestreoCerealDefinitiva2037 = v; }
    public MuestreoCitricosDefinitivaDobleAfeccion getMuestreoCitricosDefinitivaDobleAfeccion() { return muestreoCitricosDefinitivaDobleAfeccion; } public void setMuestreoCitricosDefinitivaDobleAfeccion(MuestreoCitricosDefinitivaDobleAfeccion v) { muestreoCitricosDefinitivaDobleAfeccion = v; }
    public MuestreoCitricosDefinitivaUnaAfeccion getMuestreoCitricosDefinitivaUnaAfeccion() { return muestreoCitricosDefinitivaUnaAfeccion; } public void setMuestreoCitricosDefinitivaUnaAfeccion(MuestreoCitricosDefinitivaUnaAfeccion v) { muestreoCitricosDefinitivaUnaAfeccion = v; }
    public MuestreoCitricosInmediataCuentaFrutosSuelo getMuestreoCitricosInmediataCuentaFrutosSuelo() { return muestreoCitricosInmediataCuentaFrutosSuelo; } public void setMuestreoCitricosInmediataCuentaFrutosSuelo(MuestreoCitricosInmediataCuentaFrutosSuelo v) { muestreoCitricosInmediataCuentaFrutosSuelo = v; }
    public MuestreoCitricosInmediataSiniestrosTempranos getMuestreoCitricosInmediataSiniestrosTempranos() { return muestreoCitricosInmediataSiniestrosTempranos; } public void setMuestreoCitricosInmediataSiniestrosTempranos(MuestreoCitricosInmediataSiniestrosTempranos v) { muestreoCitricosInmediataSiniestrosTempranos = v; }
    public MuestreoFrutaDefinitivaDobleAfeccion getMuestreoFrutaDefinitivaDobleAfeccion() { return muestreoFrutaDefinitivaDobleAfeccion; } public void setMuestreoFrutaDefinitivaDobleAfeccion(MuestreoFrutaDefinitivaDobleAfeccion v) { muestreoFrutaDefinitivaDobleAfeccion = v; }
    public MuestreoFrutaDefinitivaFrutosSecos getMuestreoFrutaDefinitivaFrutosSecos() { return muestreoFrutaDefinitivaFrutosSecos; } public void setMuestreoFrutaDefinitivaFrutosSecos(MuestreoFrutaDefinitivaFrutosSecos v) { muestreoFrutaDefinitivaFrutosSecos = v; }
    public MuestreoFrutaDefinitivaUnaAfeccion getMuestreoFrutaDefinitivaUnaAfeccion() { return muestreoFrutaDefinitivaUnaAfeccion; } public void setMuestreoFrutaDefinitivaUnaAfeccion(MuestreoFrutaDefinitivaUnaAfeccion v) { muestreoFrutaDefinitivaUnaAfeccion = v; }
    public MuestreoFrutaInmediataEstimacionDirectaHueso getMuestreoFrutaInmediataEstimacionDirectaHueso() { return muestreoFrutaInmediataEstimacionDirectaHueso; } public void setMuestreoFrutaInmediataEstimacionDirectaHueso(MuestreoFrutaInmediataEstimacionDirectaHueso v) { muestreoFrutaInmediataEstimacionDirectaHueso = v; }
    public MuestreoFrutaInmediataEstimacionDirectaPepita getMuestreoFrutaInmediataEstimacionDirectaPepita() { return muestreoFrutaInmediataEstimacionDirectaPepita; } public void setMuestreoFrutaInmediataEstimacionDirectaPepita(MuestreoFrutaInmediataEstimacionDirectaPepita v) { muestreoFrutaInmediataEstimacionDirectaPepita = v; }
    public MuestreoFrutaInmediataHeladaHueso getMuestreoFrutaInmediataHeladaHueso() { return muestreoFrutaInmediataHeladaHueso; } public void setMuestreoFrutaInmediataHeladaHueso(MuestreoFrutaInmediataHeladaHueso v) { muestreoFrutaInmediataHeladaHueso = v; }
    public MuestreoFrutaInmediataPedrisco getMuestreoFrutaInmediataPedrisco() { return muestreoFrutaInmediataPedrisco; } public void setMuestreoFrutaInmediataPedrisco(MuestreoFrutaInmediataPedrisco v) { muestreoFrutaInmediataPedrisco = v; }
    public MuestreoGenericaDefinitiva3433 getMuestreoGenericaDefinitiva34() { return muestreoGenericaDefinitiva34; } public void setMuestreoGenericaDefinitiva34(MuestreoGenericaDefinitiva3433 v) { muestreoGenericaDefinitiva34 = v; }
    public MuestreoGenericaInmediata3132 getMuestreoGenericaInmediata31() { return muestreoGenericaInmediata31; } public void setMuestreoGenericaInmediata31(MuestreoGenericaInmediata3132 v) { muestreoGenericaInmediata31 = v; }
    public MuestreoGenericaInmediata3232 getMuestreoGenericaInmediata32() { return muestreoGenericaInmediata32; } public void setMuestreoGenericaInmediata32(MuestreoGenericaInmediata3232 v) { muestreoGenericaInmediata32 = v; }
    public MuestreoGenericaInmediata3332 getMuestreoGenericaInmediata33() { return muestreoGenericaInmediata33; } public void setMuestreoGenericaInmediata33(MuestreoGenericaInmediata3332 v) { muestreoGenericaInmediata33 = v; }
    public MuestreoOlivarDefinitivaUnico getMuestreoOlivarDefinitivaUnico() { return muestreoOlivarDefinitivaUnico; } public void setMuestreoOlivarDefinitivaUnico(MuestreoOlivarDefinitivaUnico v) { muestreoOlivarDefinitivaUnico = v; }
    public MuestreoPlatanoInmediataUnico getMuestreoPlatanoInmediataUnico() { return muestreoPlatanoInmediataUnico; } public void setMuestreoPlatanoInmediataUnico(MuestreoPlatanoInmediataUnico v) { muestreoPlatanoInmediataUnico = v; }
    public MuestreoViniaDefinitivaPosterior getMuestreoViniaDefinitivaPosterior() { return muestreoViniaDefinitivaPosterior; } public void setMuestreoViniaDefinitivaPosterior(MuestreoViniaDefinitivaPosterior v) { muestreoViniaDefinitivaPosterior = v; }
    public MuestreoViniaDefinitivaUnica getMuestreoViniaDefinitivaUnica() { return muestreoViniaDefinitivaUnica; } public void setMuestreoViniaDefinitivaUnica(MuestreoViniaDefinitivaUnica v) { muestreoViniaDefinitivaUnica = v; }
    public MuestreoViniaInmediataRacimos getMuestreoViniaInmediataRacimos() { return muestreoViniaInmediataRacimos; } public void setMuestreoViniaInmediataRacimos(MuestreoViniaInmediataRacimos v) { muestreoViniaInmediataRacimos = v; }
    public MuestreoViniaInmediataYemasBrotes getMuestreoViniaInmediataYemasBrotes() { return muestreoViniaInmediataYemasBrotes; } public void setMuestreoViniaInmediataYemasBrotes(MuestreoViniaInmediataYemasBrotes v) { muestreoViniaInmediataYemasBrotes = v; }
    public Muestreoinstalaciones3534 getMuestreoinstalaciones35() { return muestreoinstalaciones35; } public void setMuestreoinstalaciones35(Muestreoinstalaciones3534 v) { muestreoinstalaciones35 = v; }
}
