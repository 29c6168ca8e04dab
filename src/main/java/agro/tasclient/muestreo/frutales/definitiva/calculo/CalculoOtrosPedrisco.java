/*
 * Computes a definitive, single-affection fruit sampling valuation over the assessment held in
 * MainApp.tasacionHC, building on CalculoFrutalDefinitivaUnaAfeccion. realizarCalculos first loads
 * parcel-level summary values with getDatos(). Then, for each of strata 1 to 3 that has trees, it
 * loads that stratum's samples, derives affected-fruit totals and stratum kilos, appends one entry
 * per stratum to a set of index-aligned lists and writes the stratum back. calculoTotalesParcela
 * folds those lists into parcel figures through a fixed chain of steps, each reading fields that
 * earlier steps set, and setDatos() writes the summary back. All intermediate state lives in
 * shared instance fields, so the calls depend on this order.
 */
package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivaunaafeccion.MuestreoFrutaDefinitivaUnaAfeccion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Overrides the per-stratum and per-parcel hooks of the base calculator. Many of the fields used
 * here, such as PRE, danio, porAfeccion1 to 4 and the arr lists, are inherited and not declared in
 * this class.
 */
public class CalculoOtrosPedrisco extends CalculoFrutalDefinitivaUnaAfeccion {

    /**
     * Weighted affected counts of the current stratum, one per affection class: the class total
     * times that class's percentage, cast to long. calculoAfeccionCalidadEstrato divides their sum
     * by afectadosTotalTotal.
     */
    long afectados1 = 0;
    long afectados2 = 0;
    long afectados3 = 0;
    long afectados4 = 0;
    /**
     * Raw per-class fruit counts summed over the current stratum's affection samples, recomputed
     * for each stratum in calculoMediaTotalesMuestreo.
     */
    long afectadosTotal1 = 0;
    long afectadosTotal2 = 0;
    long afectadosTotal3 = 0;
    long afectadosTotal4 = 0;
    /**
     * Sum of the four class totals, used as the stratum's total fruit count and as the divisor of
     * the stratum quality affection.
     */
    long afectadosTotalTotal = 0;
    /**
     * Pipe-terminated lists of per-sample counts, one token per affection sample, for example
     * "3|5|" for two samples. getDatos(int) empties them before each stratum, so they only ever
     * hold one stratum's samples.
     */
    String afectados1Parcial = "";
    String afectados2Parcial = "";
    String afectados3Parcial = "";
    String afectados4Parcial = "";
    /**
     * Quality affection percentage of the current stratum. It is first read from the stored
     * stratum and then replaced by calculoAfeccionCalidadEstrato for strata that have trees.
     */
    protected double afeccionCalidadEstrato;
    /**
     * Values from earlier visits, loaded in getDatos(). They are subtracted so that losses already
     * counted are not counted again.
     */
    protected double incrementoDaniosAnterior;
    protected double incrementoDaniosAnteriorPRE;
    protected double danioCalidadAnterior;
    protected double danioCalidadAnteriorPerito;
    /**
     * Affection sample counts. The General counter starts at zero only when the object is created
     * and grows by each stratum's count in calculoMediaTotalesMuestreo; realizarCalculos then
     * copies it into numeroMuestrasAfeccion.
     */
    protected long numeroMuestrasAfeccion = 0;
    protected long numeroMuestrasAfeccionGeneral = 0;
    protected long numeroMuestrasAfeccionEstrato = 0;
    protected double porcentajeAfeccionCalidad;
    /**
     * One string per processed stratum, kept in the same index order as the inherited arr lists so
     * that calculoAfeccionAC can pair entries by position.
     */
    protected ArrayList arrAfeccionCalidadEstrato = new ArrayList();

    /**
     * Empty on purpose: this variant has no separate PRE step, so the override stops the inherited
     * behaviour from running.
     */
    @Override
    public void realizarCalculosPRE() {
        //Dejar vacio
    }

    @Override
    public void realizarCalculos() {
        // The parcel summary must be loaded first, because the per-stratum steps read porAfeccion1
        // to 4, unidadesMuestreadas and the increment fields that it sets.
        getDatos();
        // Strata are numbered from 1 here; getDatos(int) and setDatos(int) subtract 1 to index the
        // stratum list.
        for (int i = 1; i <= 3; i++) {
            getDatos(i);
            // A stratum with zero trees is skipped completely. It adds nothing to the lists, and
            // setDatos(i) is not called, so its stored values stay as they were read.
            if (numeroArbolesEstrato != 0) {
                calculoMediaTotalesMuestreo();
                calculoTotalesEstrato();
                // Every list below receives exactly one entry per processed stratum. Later loops
                // rely on this to read entry i of several lists as the same stratum.
                arrProduccionAfectadaArbol.add(String.valueOf(produccionAfectadaArbol));
                arrProduccionAfectadaSuelo.add(String.valueOf(produccionAfectadaSuelo));
                arrProduccionArbol.add(String.valueOf(produccionArbol));
                // arrProduccionArbolEnArbol receives the same produccionAfectadaArbol value as
                // arrProduccionAfectadaArbol.
                arrProduccionArbolEnArbol.add(String.valueOf(produccionAfectadaArbol));
                arrProduccionTotal.add(String.valueOf(produccionTotal));
                arrKilosPerdidosCalidad.add(String.valueOf(kilosPerdidosCalidadEstrato));
                arrKilosPerdidosCantidad.add(String.valueOf(kilosPerdidosCantidadEstrato));
                arrAfeccionCalidadEstrato.add(String.valueOf(afeccionCalidadEstrato));
                // The stratum's earlier-visit quality affection, read in getDatos(int). It is kept
                // so that the parcel loops can subtract, per stratum, the quality loss already
                // assessed.
                arrAfeccionCalidadAnterior.add(String.valueOf(this.afeccionCalidadDef));
                arrFrutosAfectados.add(String.valueOf(frutosAfectados));
                arrFrutosTotales.add(String.valueOf(frutosTotales));
                arrFrutosAfectados100.add(String.valueOf(frutosAfectados100));
                arrProduccionAfectadaHC.add(String.valueOf(produccionAfectadaHC));
                setDatos(i);
            }
        }
        // Replaces the sample counts read from the summary with the totals accumulated over the
        // processed strata, so the summary reflects only strata that have trees.
        numeroMuestrasProduccion = numeroMuestrasProduccionGeneral;
        numeroMuestrasAfeccion = numeroMuestrasAfeccionGeneral;
        calculoTotalesParcela();
        setDatos();
    }

    @Override
    public void calculoTotalesParcela() {
        // Resets the parcel totals before summing, because getDatos() loaded them with the
        // previously stored summary values.
        kilosPerdidosCalidad = 0;
        produccionAfectadaArbol = 0;
        produccionAfectadaSuelo = 0;
        kilosPerdidosCantidad = 0;
        produccionTotal = 0;

        // The number of iterations equals the number of processed strata. With no stratum
        // processed, every total stays zero.
        for (int i = 0; i < arrProduccionTotal.size(); i++) {

            produccionAfectadaArbol = Calculos.calcular(produccionAfectadaArbol + Calculos.doble((String) arrProduccionAfectadaArbol.get(i)));
            produccionAfectadaSuelo = Calculos.calcular(produccionAfectadaSuelo + Calculos.doble((String) arrProduccionAfectadaSuelo.get(i)));
            produccionTotal = Calculos.calcular(produccionTotal + Calculos.doble((String) arrProduccionTotal.get(i)));
            // These two sums are overwritten later in this method by
            // calculoKilosPerdidosCalidadParcela and calculoKilosPerdidosCantidadParcela.
            kilosPerdidosCalidad = Calculos.calcular(kilosPerdidosCalidad + Calculos.doble((String) arrKilosPerdidosCalidad.get(i)));
            kilosPerdidosCantidad = Calculos.calcular(kilosPerdidosCantidad + Calculos.doble((String) arrKilosPerdidosCantidad.get(i)));
        }
        // The order matters. afeccionAC feeds porcentajeAfeccionCalidad, which also needs
        // porcentajeAfeccionCantidad. Both percentages feed the high-damage increment, and both
        // increments feed the parcel quality kilos.
        calculoAfeccionAC();
        calculoPorcentajeAfeccionCantidad();
        calculoPorcentajeAfeccionCalidad();
        calculoIncrementoDaniosBajos();
        calculoIncrementoDaniosAltos();
        calculoKilosPerdidosCalidadParcela();
        calculoKilosPerdidosCantidadParcela();
        calculoPREInicial();
        calculoDaniosInicial1();
        calculoDaniosKilos1();

        // A nonzero expected production from an earlier visit selects the inherited branch that
        // uses it. A zero value selects the branch that works without it.
        if (PREAnterior != 0) {
            calculoConPREIndicado();
        } else {
            calculoSinPREIndicado();
        }
        calculoProduccionArbolParcela();
        calculoProduccionAfectadaArbolParcela();
        calculoProduccionAfectadaSueloParcela();
        calculoProduccionAfectadaHCParcela();

        calculoDanioCantidad2();
        calculoDanioCantidadTotal();
        // Runs after the damage chain, because it divides by whatever PRE holds at this point and
        // uses the final increments.
        calculoIncrementosAltosBajosPRE();
        calculoDanioCalidadTotal();
        calculoDanioTotal();
        // PRF is computed from danio, so it must follow calculoDanioTotal.
        calculoPRF();
        calculoKilosPerdidos();
        calculoCoefExtensionGarantias();
        calculoAprovechamientoIndustrial();

        // The last three steps each fill one field of the summary's RendimientoAsegurado.
        calculoKgMarco();
        calculoRendimientoAseguradoSuperficieReal();
        calculoKilosArbolParcela();

    }

    /**
     * Each of these three methods uses a new CalculoRendimientoAsegurado and writes one field of
     * the summary's RendimientoAsegurado. kgMarco is stored rounded to two decimals.
     */
    public void calculoKgMarco() {
        CalculoRendimientoAsegurado cra = new CalculoRendimientoAsegurado();
        double kgMarco = cra.getKgMarco();
        // The value is stored with two decimals, through Calculos.redondearBigdecimal.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));
    }

    public void calculoRendimientoAseguradoSuperficieReal() {
        CalculoRendimientoAsegurado cra = new CalculoRendimientoAsegurado();
        double rendimientoAseguradoSuperficieReal = cra.getRendimientoAseguradoSuperficieReal();
        // The int cast truncates any fractional part of the value before it is stored.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int) rendimientoAseguradoSuperficieReal);
    }

    public void calculoKilosArbolParcela() {
        CalculoRendimientoAsegurado cra = new CalculoRendimientoAsegurado();
        double kilosArbolParcela = cra.getKilosArbolParcela();
        // Like kgMarco, kilos per tree are stored rounded to two decimals.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kilosArbolParcela), 2));
    }

    @Override
    public void calculoTotalesEstrato() {
        // Must run first. It uses afectados1 to 4 and afectadosTotalTotal, which
        // calculoMediaTotalesMuestreo has just computed for this stratum.
        calculoAfeccionCalidadEstrato();
        calculoKilosPerdidosInmediata();
        calculoKilosArbolPorArbol();
        calculoKilosPorArbolSuelo();
        calculoKilosArbol();
        calculoProduccionArbol();
        calculoProduccionAfectadaArbol();
        calculoProduccionAfectadaSuelo();
        calculoProduccionTotal();
        calculoProduccionAfectadaHC();
        // The quality and quantity kilos use produccionAfectadaArbol and produccionAfectadaSuelo,
        // so they come after the production steps that set those fields.
        calculoKilosPerdidosCalidadEstrato();
        calculoKilosPerdidosCantidadEstrato();

    }

    @Override
    public void calculoMediaTotalesMuestreo() {
        // Every sample adds a value followed by '|', and StringTokenizer ignores the trailing
        // empty token. For example, "3|5|" counts as 2 samples.
        StringTokenizer st = new StringTokenizer(afectados1Parcial, "|");
        int muestrasAfeccion = st.countTokens();
        st = new StringTokenizer(frutosKilosArbolParcial, "|");
        // Sample counts are scaled by the units sampled per sample. For example, 2 production
        // samples with 5 units each give 10.
        numeroMuestrasProduccionEstrato = st.countTokens() * unidadesMuestreadas;
        numeroMuestrasAfeccionEstrato = muestrasAfeccion * unidadesMuestreadas;
        // Running parcel totals. realizarCalculos copies them into the summary counts after the
        // stratum loop.
        numeroMuestrasAfeccionGeneral = numeroMuestrasAfeccionGeneral + numeroMuestrasAfeccionEstrato;
        numeroMuestrasProduccionGeneral = numeroMuestrasProduccionGeneral + numeroMuestrasProduccionEstrato;

        st = new StringTokenizer(afectados1Parcial, "|");
        // Each class total is the Calculos.sumatorio of the stratum's tokens. The cast to long
        // drops any fractional part.
        afectadosTotal1 = (long) Calculos.redondear(Calculos.sumatorio(st), 2);
        st = new StringTokenizer(afectados2Parcial, "|");
        afectadosTotal2 = (long) Calculos.redondear(Calculos.sumatorio(st), 2);
        st = new StringTokenizer(afectados3Parcial, "|");
        afectadosTotal3 = (long) Calculos.redondear(Calculos.sumatorio(st), 2);
        st = new StringTokenizer(afectados4Parcial, "|");
        afectadosTotal4 = (long) Calculos.redondear(Calculos.sumatorio(st), 2);
        afectadosTotalTotal = Calculos.calcular(afectadosTotal1 + afectadosTotal2 + afectadosTotal3 + afectadosTotal4);

        // Only classes with a nonzero percentage count as affected, but every class counts toward
        // the total. For example, totals 10, 4, 0 and 2 with porAfeccion1 = 0 give frutosAfectados
        // = 6 and frutosTotales = 16.
        frutosAfectados = 0;
        if (porAfeccion1 != 0) {
            frutosAfectados = frutosAfectados + (double) afectadosTotal1;
        }
        if (porAfeccion2 != 0) {
            frutosAfectados = frutosAfectados + (double) afectadosTotal2;
        }
        if (porAfeccion3 != 0) {
            frutosAfectados = frutosAfectados + (double) afectadosTotal3;
        }
        if (porAfeccion4 != 0) {
            frutosAfectados = frutosAfectados + (double) afectadosTotal4;
            // frutosAfectados100 is replaced only when class 4 has a percentage. Otherwise it
            // keeps the stored stratum value loaded in getDatos(int).
            frutosAfectados100 = (double) afectadosTotal4;
        }
        frutosTotales = (double) afectadosTotalTotal;

        printLog("Frutos afectados:" + frutosAfectados);
        printLog("Frutos totales:" + frutosTotales);
        printLog("Frutos afectados 100:" + frutosAfectados100);

        // The weight is count times percentage. For example, 4 fruits in a class with 25 give 100,
        // which calculoAfeccionCalidadEstrato later turns back into a percentage.
        afectados1 = (long) Calculos.redondear((double) afectadosTotal1 * porAfeccion1, 2);
        afectados2 = (long) Calculos.redondear((double) afectadosTotal2 * porAfeccion2, 2);
        afectados3 = (long) Calculos.redondear((double) afectadosTotal3 * porAfeccion3, 2);
        afectados4 = (long) Calculos.redondear((double) afectadosTotal4 * porAfeccion4, 2);

        st = new StringTokenizer(frutosKilosArbolParcial, "|");
        // The value from Calculos.media for the production samples is divided by
        // unidadesMuestreadas to give a per-unit figure, and the result is copied into the field
        // that the stratum steps use.
        frutosKilosArbolMedia = Calculos.redondear(Calculos.media(st, 2) / unidadesMuestreadas, 2);
        frutosKilosArbol = frutosKilosArbolMedia;
        st = new StringTokenizer(frutosSueloParcial, "|");
        frutosSueloMedia = Calculos.redondear(Calculos.media(st, 2) / unidadesMuestreadas, 2);
        frutosSuelo = frutosSueloMedia;

    }

    public void calculoAfeccionCalidadEstrato() {
        // A fruit-weighted percentage. For example, class counts 10, 4, 0 and 2 with weights 0,
        // 100, 0 and 200 give 300 / 16 = 18.75. When no fruits were counted, the quotient is 0.0 /
        // 0.0, which is NaN.
        afeccionCalidadEstrato = Calculos.redondear(((double) (afectados1 + afectados2 + afectados3 + afectados4)) / ((double) afectadosTotalTotal), 2);
        printLog("afeccionCalidadEstrato:" + afeccionCalidadEstrato);
    }

    /**
     * Takes a 0-based stratum index and appends every affection sample's four counts to the
     * Parcial strings. A null count in any sample throws NullPointerException when toString is
     * called on it.
     */
    private void cargarMuestrasAfeccion(int numeroEstrato) {
        List<MuestraAfeccion> l = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato).getMuestrasAfeccion();
        for (MuestraAfeccion ma : l) {
            afectados1Parcial += ma.getAfectados1().toString() + "|";
            afectados2Parcial += ma.getAfectados2().toString() + "|";
            afectados3Parcial += ma.getAfectados3().toString() + "|";
            afectados4Parcial += ma.getAfectados4().toString() + "|";
        }
    }

    /**
     * Takes a 0-based stratum index and appends each production sample's fruits-per-kg-tree value
     * and ground fruit value, each followed by '|'.
     */
    private void cargarMuestrasProduccion(int numeroEstrato) {
        List<MuestraProduccion> l = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato).getMuestrasProduccion();
        for (MuestraProduccion ma : l) {
            frutosKilosArbolParcial += ma.getFrutosKgArbol().toString() + "|";
            frutosSueloParcial += ma.getFrutosSuelo().toString() + "|";
        }
    }

    @Override
    public void getDatos(int numeroEstrato) {
        // The Parcial strings are emptied first because the cargar methods only append to them.
        this.frutosKilosArbolParcial = "";
        this.frutosSueloParcial = "";
        this.afectados1Parcial = "";
        this.afectados2Parcial = "";
        this.afectados3Parcial = "";
        this.afectados4Parcial = "";

        // Converts the 1-based stratum number to the list index.
        this.cargarMuestrasAfeccion(numeroEstrato - 1);
        this.frutosSueloVisitaTardiaAnt = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getFrutosSueloVisitasTardiasAnteriores().doubleValue();
        // Only the earlier-visit affection is guarded against null, and it defaults to 0. The
        // other stratum values are read with doubleValue() or longValue() directly, so a null one
        // throws.
        this.afeccionCalidadDef = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfeccionCalidadAnt() == null ? 0 : this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfeccionCalidadAnt().doubleValue();

        this.frutosKilosArbolParcial = "";
        this.frutosSueloParcial = "";

        this.cargarMuestrasProduccion(numeroEstrato - 1);

        // A missing quality affection is set to 0 in the model itself, so the stored stratum
        // changes even if the stratum is later skipped.
        if (this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfeccionCalidad() == null) {
            this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setAfeccionCalidad(new BigDecimal(0));
        }
        this.afeccionCalidadEstrato = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfeccionCalidad().doubleValue();
        this.kilosArbolArbol = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getKilosArbol().doubleValue();
        this.kilosArbolSuelo = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getKilosSuelo().doubleValue();
        this.kilosArbol = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getKilosTotal().doubleValue();
        this.produccionAfectadaArbol = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getProduccionAfectadaArbol().doubleValue();
        this.produccionAfectadaSuelo = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getProduccionAfectadaSuelo().doubleValue();
        this.produccionArbol = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getProduccionAfectadaTotal().doubleValue();
        this.produccionTotal = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getProduccionAfectadaTotalTotal().doubleValue();
        this.produccionAfectadaHC = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getProduccionAfectadaHC().doubleValue();
        // This tree count decides in realizarCalculos whether the stratum is processed.
        this.numeroArbolesEstrato = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getNumeroArboles().longValue();

        // Seeds the affected counts from the stored totals. For processed strata,
        // calculoMediaTotalesMuestreo recomputes frutosAfectados from the samples.
        frutosAfectados = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfectados1Total().doubleValue()
                + this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfectados2Total().doubleValue()
                + this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfectados3Total().doubleValue()
                + this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfectados4Total().doubleValue();
        frutosAfectados100 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getAfectados4Total().doubleValue();

        this.produccionRecolectada = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getProduccionRecolectada().doubleValue();
        this.arbolesRecolectados = this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).getArbolesRecolectadosTotalmente().doubleValue();
    }

    @Override
    public void getDatos() {
        // getCantidadAseguradaPrincipal and getCantidadAseguradaComplementaria add onto the
        // current field value, so the result includes whatever the field held before this call.
        produccionPrincipal = this.getCantidadAseguradaPrincipal();
        produccionComplementaria = this.getCantidadAseguradaComplementaria();
        unidades = 1;
        superficieReal = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue();
        marco1 = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue();
        marco2 = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue();

        capacidadProductiva = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductivaAnterior().doubleValue();
        limiteMaximoPerdidas = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getLimiteMaximoPerdidasAnterior().doubleValue();
        danioCalidadAnterior = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnterior().doubleValue();
        danioCalidadAnteriorPerito = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCalidadAnteriorPerito().doubleValue();
        danioCantidadAnterior = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getDanioCantidadAnterior().doubleValue();
        PREAnterior = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior().doubleValue();
        incrementoDaniosAnterior = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getIncrementoDaniosAnterior().doubleValue();
        incrementoDaniosAnteriorPRE = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getIncrementoDaniosPREAnterior().doubleValue();
        prodAseguradaAnioAnterior = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAseguradaAnioAnterior().doubleValue();
        // The enum names are stored as strings. The increment methods later compare them with "SI"
        // and "NO".
        opcionIncrementoDaniosAltos = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosSN().name();
        opcionIncrementoDaniosBajos = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosSN().name();
        tasOpcionesMejoradas = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTasadoSobreOpcionMejorada().name();
        frutosKilo = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getFrutosKg().doubleValue();
        tipoMuestra = String.valueOf(this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTipoMuestra());
        produccionAfectadaArbol = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAfectadaArbolParcela().doubleValue();
        produccionAfectadaSuelo = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAfectadaSueloParcela().doubleValue();
        produccionAfectadaHC = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela().doubleValue();
        afeccionAC = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionAC().doubleValue();
        // Replaced by calculoPorcentajeAfeccionCalidad during the parcel step. The read value
        // matters only if the parcel step does not run.
        porcentajeAfeccionCalidad = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCalidad().doubleValue();
        porcentajeAfeccionCantidad = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue();
        incrementoDaniosAltos = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltos().doubleValue();
        incrementoDaniosBajos = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajos().doubleValue();
        kilosPerdidosCantidad = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCantidad().doubleValue();
        printLog("Valor leido de kilosPerdidosCantidad:" + kilosPerdidosCantidad);
        kilosPerdidosCalidad = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidosCalidad().doubleValue();
        PREInicial = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPREInicial().doubleValue();
        kilosPerdidos1 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getKilosPerdidos1().doubleValue();
        danioCantidad1 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue();
        danioCantidad2 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCantidad2().doubleValue();
        danioCalidad = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanioCalidad().doubleValue();
        incrementoDaniosBajosPRE = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosBajosPRE().doubleValue();
        incrementoDaniosAltosPRE = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getIncrementoDaniosAltosPRE().doubleValue();
        PRE = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPre().doubleValue();
        PRF = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getPrf().doubleValue();
        danio = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDanio().doubleValue();
        coefExtGarantias = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue();
        // Divisor of the per-unit means in calculoMediaTotalesMuestreo and multiplier of the
        // sample counts.
        unidadesMuestreadas = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
        numeroMuestrasAfeccion = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion().intValue();
        numeroMuestrasProduccion = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getNumeroMuestrasProduccion().intValue();

        // Percentage applied to each affection class. A zero percentage also keeps that class out
        // of frutosAfectados.
        porAfeccion1 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().doubleValue();
        porAfeccion2 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().doubleValue();
        porAfeccion3 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().doubleValue();
        porAfeccion4 = this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().doubleValue();

    }

    @Override
    public void setDatos(int numeroEstrato) {
        // Writes the current stratum back using the 1-based number. new BigDecimal(double) keeps
        // the exact binary value of the double, without the rounding that setDatos() applies to
        // most summary fields.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setFrutosSueloVisitasTardiasAnteriores(new BigDecimal(frutosSueloVisitaTardiaAnt));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setAfeccionCalidad(new BigDecimal(afeccionCalidadEstrato));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setKilosArbol(new BigDecimal(kilosArbolArbol));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setKilosSuelo(new BigDecimal(kilosArbolSuelo));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setKilosTotal(new BigDecimal(kilosArbol));
        // The int casts truncate toward zero, so 137.9 kilos is stored as 137.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setProduccionAfectadaArbol((int) produccionAfectadaArbol);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setProduccionAfectadaSuelo((int) produccionAfectadaSuelo);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setProduccionAfectadaTotal((int) produccionArbol);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setProduccionAfectadaTotalTotal((int) produccionTotal);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setProduccionAfectadaHC((int) produccionAfectadaHC);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setNumeroArboles((int) numeroArbolesEstrato);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setFrutosKgArbolMedia(new BigDecimal(frutosKilosArbol));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setFrutosSueloMedia(new BigDecimal(frutosSuelo));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setNumeroMuestrasAfeccionEstrato((int) numeroMuestrasAfeccionEstrato);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setNumeroMuestrasProduccionEstrato((int) numeroMuestrasProduccionEstrato);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setProduccionRecolectada((int) produccionRecolectada);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getEstrato().get(numeroEstrato - 1).setArbolesRecolectadosTotalmente((int) arbolesRecolectados);
    }

    @Override
    public void setDatos() {
        // Writes the parcel summary. Kilo and production figures are truncated to int, and
        // percentages are rounded to two decimals.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPre((int) PRE);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPrf((int) PRF);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidos((int) kilosPerdidos);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductivaAnterior((int) capacidadProductiva);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setLimiteMaximoPerdidasAnterior(Calculos.redondearBigdecimal(new BigDecimal(limiteMaximoPerdidas), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnterior(Calculos.redondearBigdecimal(new BigDecimal(danioCalidadAnterior), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCalidadAnteriorPerito(Calculos.redondearBigdecimal(new BigDecimal(danioCalidadAnteriorPerito), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setDanioCantidadAnterior(Calculos.redondearBigdecimal(new BigDecimal(danioCantidadAnterior), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setProduccionRealEsperadaAnterior((int) PREAnterior);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosAnterior(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAnterior), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setIncrementoDaniosPREAnterior(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAnteriorPRE), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion((int) numeroMuestrasAfeccion);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion((int) numeroMuestrasProduccion);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAseguradaAnioAnterior((int) prodAseguradaAnioAnterior);
        // Fruits per kilo is the only summary value rounded to one decimal.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setFrutosKg(Calculos.redondearBigdecimal(new BigDecimal(frutosKilo), 1));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaArbolParcela((int) produccionAfectadaArbol);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaSueloParcela((int) produccionAfectadaSuelo);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionArbol((int) produccionArbol);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaTotalParcela((int) produccionTotal);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela((int) produccionAfectadaHC);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionAC(Calculos.redondearBigdecimal(new BigDecimal(afeccionAC), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCalidad(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setAfeccionCantidad(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCantidad), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltos(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltos), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajos(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosBajos), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCantidad((int) kilosPerdidosCantidad);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidosCalidad((int) kilosPerdidosCalidad);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPREInicial((int) PREInicial);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setKilosPerdidos1((int) kilosPerdidos1);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad1(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad2(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCantidad(Calculos.redondearBigdecimal(new BigDecimal(danioCantidad), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosBajosPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosBajosPRE), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setIncrementoDaniosAltosPRE(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosAltosPRE), 2));
        // PRE, PRF and the two sample counts further down are written a second time with the same
        // values.
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPre((int) PRE);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setPrf((int) PRF);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setDanio(Calculos.redondearBigdecimal(new BigDecimal(danio), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(Calculos.redondearBigdecimal(new BigDecimal(coefExtGarantias), 2));
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setUnidadesMuestreadas((int) unidadesMuestreadas);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion((int) numeroMuestrasAfeccion);
        this.getMuestreoFrutaDefinitivaUnaAfeccion().getResumenMuestreo().setNumeroMuestrasProduccion((int) numeroMuestrasProduccion);
    }

    /**
     * The afectadosTotal accessors convert between the long fields and strings through
     * Calculos.enteroAString and Calculos.entero.
     */
    public String getAfectadosTotal1() {
        return Calculos.enteroAString(afectadosTotal1);
    }

    public String getAfectadosTotal2() {
        return Calculos.enteroAString(afectadosTotal2);
    }

    public String getAfectadosTotal3() {
        return Calculos.enteroAString(afectadosTotal3);
    }

    public String getAfectadosTotal4() {
        return Calculos.enteroAString(afectadosTotal4);
    }

    public void setAfectadosTotal1(String valor) {
        afectadosTotal1 = Calculos.entero(valor);
    }

    public void setAfectadosTotal2(String valor) {
        afectadosTotal2 = Calculos.entero(valor);
    }

    public void setAfectadosTotal3(String valor) {
        afectadosTotal3 = Calculos.entero(valor);
    }

    public void setAfectadosTotal4(String valor) {
        afectadosTotal4 = Calculos.entero(valor);
    }

    /**
     * String.valueOf returns the text "null" if the field was set to null.
     */
    public String getAfectados1Parcial() {
        return String.valueOf(afectados1Parcial);
    }

    public String getAfectados2Parcial() {
        return String.valueOf(afectados2Parcial);
    }

    public String getAfectados3Parcial() {
        return String.valueOf(afectados3Parcial);
    }

    public String getAfectados4Parcial() {
        return String.valueOf(afectados4Parcial);
    }

    /**
     * Values set through these setters are discarded by getDatos(int), which empties the Parcial
     * strings before loading each stratum.
     */
    public void setAfectados1Parcial(String afectados1Parcial) {
        this.afectados1Parcial = afectados1Parcial;
    }

    public void setAfectados2Parcial(String afectados2Parcial) {
        this.afectados2Parcial = afectados2Parcial;
    }

    public void setAfectados3Parcial(String afectados3Parcial) {
        this.afectados3Parcial = afectados3Parcial;
    }

    public void setAfectados4Parcial(String afectados4Parcial) {
        this.afectados4Parcial = afectados4Parcial;
    }

    @Override
    public String getAfeccionAC() {
        // Formats the value through Calculos.dobleAString2. The string setters below parse their
        // input back with Calculos.doble.
        return Calculos.dobleAString2(afeccionAC);
    }

    public void setAfeccionAC(String valor) {
        afeccionAC = Calculos.doble(valor);
    }

    public String getAfeccionCalidadEstrato() {
        return Calculos.dobleAString2(afeccionCalidadEstrato);
    }

    public void setAfeccionCalidadEstrato(String valor) {
        afeccionCalidadEstrato = Calculos.doble(valor);
    }

    public void setIncrementoDaniosAnteriorPRE(String valor) {
        this.incrementoDaniosAnteriorPRE = Calculos.doble(valor);
    }

    public String getIncrementoDaniosAnteriorPRE() {
        return Calculos.dobleAString2(this.incrementoDaniosAnteriorPRE);
    }

    public void setIncrementoDaniosAnterior(String valor) {
        this.incrementoDaniosAnterior = Calculos.doble(valor);
    }

    public String getDanioCalidadAnterior() {
        return Calculos.dobleAString2(this.danioCalidadAnterior);
    }

    public void setDanioCalidadAnterior(String valor) {
        this.danioCalidadAnterior = Calculos.doble(valor);
    }

    public String getDanioCalidadAnteriorPerito() {
        return Calculos.dobleAString2(this.danioCalidadAnteriorPerito);
    }

    public void setDanioCalidadAnteriorPerito(String valor) {
        this.danioCalidadAnteriorPerito = Calculos.doble(valor);
    }

    public String getIncrementoDaniosAnterior() {
        return Calculos.dobleAString2(this.incrementoDaniosAnterior);
    }

    public void setNumeroMuestrasAfeccion(String valor) {
        numeroMuestrasAfeccion = Calculos.entero(valor);
    }

    public String getNumeroMuestrasAfeccion() {
        return Calculos.enteroAString(numeroMuestrasAfeccion);
    }

    public void setNumeroMuestrasAfeccionEstrato(String valor) {
        numeroMuestrasAfeccionEstrato = Calculos.entero(valor);
    }

    public String getNumeroMuestrasAfeccionEstrato() {
        return Calculos.enteroAString(numeroMuestrasAfeccionEstrato);
    }

    public String getPorcentajeAfeccionCalidad() {
        return Calculos.dobleAString2(porcentajeAfeccionCalidad);
    }

    public void setPorcentajeAfeccionCalidad(String valor) {
        porcentajeAfeccionCalidad = Calculos.doble(valor);
    }

    /**
     * Quality kilos for the stratum, found as new loss minus loss already assessed. The increments
     * used here are the ones loaded in getDatos(), because the parcel step recomputes them only
     * after all strata are done.
     */
    public void calculoKilosPerdidosCalidadEstrato() {
        printLog("Inicio calculo calculoKilosPerdidosCalidadEstrato kilosPerdidosCalidadEstrato:" + kilosPerdidosCalidadEstrato);
        printLog("produccionAfectadaArbol:" + produccionAfectadaArbol);
        printLog("incrementoDaniosAltos:" + incrementoDaniosAltos);
        printLog("incrementoDaniosBajos:" + incrementoDaniosBajos);
        printLog("afeccionCalidadDef:" + this.afeccionCalidadDef);
        printLog("incrementoDaniosAnterior:" + incrementoDaniosAnterior);

        // For example, with produccionAfectadaArbol 1000, stratum affection 18.75, no increments,
        // earlier affection 5 and earlier increment 0, the result is 187.5 - 50 = 137.5 before it
        // is rounded to zero decimals.
        kilosPerdidosCalidadEstrato = Calculos.redondear(produccionAfectadaArbol * (afeccionCalidadEstrato + incrementoDaniosAltos + incrementoDaniosBajos) / 100d
                - produccionAfectadaArbol * (this.afeccionCalidadDef + this.incrementoDaniosAnterior) / 100d, 0);
        printLog("Fin calculo calculoKilosPerdidosCalidadEstrato kilosPerdidosCalidadEstrato:" + kilosPerdidosCalidadEstrato);

    }

    @Override
    public void calculoKilosPerdidosCantidadParcela() {

        printLog("Antes del calcuo calculoKilosPerdidosCantidadParcela() kilosPerdidosCantidad:" + kilosPerdidosCantidad);
        // Replaces the parcel quantity kilos with the sum of the per-stratum values, rounded to
        // zero decimals by Calculos.sumatorio with 0.
        kilosPerdidosCantidad = Calculos.sumatorio(arrKilosPerdidosCantidad, 0);
        for (Object obj : arrKilosPerdidosCantidad) {
            printLog(" arrKilosPerdidosCantidad:" + obj);
        }
        printLog("Despues del calcuo calculoKilosPerdidosCantidadParcela() kilosPerdidosCantidad:" + kilosPerdidosCantidad);

    }

    /**
     * Expresses, as a percentage of PRE, the quality kilos that come only from the high and low
     * damage increments.
     */
    public void calculoIncrementosAltosBajosPRE() {
        double sumaIncrementosCalidad = 0, sobrante1 = 0, sobrante2 = 0;

        for (int i = 0; i < arrProduccionAfectadaArbol.size(); i++) {
            // For each stratum, the total affected production (tree plus ground) times the parcel
            // quality percentage plus both increments, minus the tree production times the
            // stratum's earlier affection plus the earlier increment. Each side is rounded to two
            // decimals and the difference to zero.
            sumaIncrementosCalidad = sumaIncrementosCalidad + Calculos.redondear((Calculos.redondear((Calculos.doble((String) arrProduccionAfectadaArbol.get(i)) + Calculos.doble((String) arrProduccionAfectadaSuelo.get(i))) * (porcentajeAfeccionCalidad + incrementoDaniosAltos + incrementoDaniosBajos) / 100, 2)
                    - Calculos.redondear((Calculos.doble((String) arrProduccionAfectadaArbol.get(i)) * (Calculos.doble((String) arrAfeccionCalidadAnterior.get(i)) + incrementoDaniosAnterior) / 100), 2)), 0);
        }
        double sumaIncrementos = sumaIncrementosCalidad;

        double sumaSinIncrementos = 0;
        double sobrante5 = 0;
        double sobrante6 = 0;
        for (int i = 0; i < arrProduccionAfectadaArbol.size(); i++) {
            // The same per-stratum sum without the two increments, so the difference between the
            // two sums isolates the increments' kilos.
            sumaSinIncrementos = sumaSinIncrementos + Calculos.redondear(
                    (Calculos.redondear((Calculos.doble((String) arrProduccionAfectadaArbol.get(i)) + Calculos.doble((String) arrProduccionAfectadaSuelo.get(i))) * porcentajeAfeccionCalidad / 100d, 2)
                    - Calculos.redondear((Calculos.doble((String) arrProduccionAfectadaArbol.get(i)) * (Calculos.doble((String) arrAfeccionCalidadAnterior.get(i)) + incrementoDaniosAnterior) / 100), 2)
                    ), 0);
        }

        // Diferencia de kilos con y sin incrementos, en porcentaje sobre la PRE
        double incrementoPRE = Calculos.redondear((sumaIncrementos - sumaSinIncrementos) / PRE * 100, 2);

        // Each PRE increment takes the whole combined figure when its own increment is positive,
        // so if both are positive they hold the same value.
        if (incrementoDaniosBajos > 0) {
            incrementoDaniosBajosPRE = incrementoPRE;
        } else {
            incrementoDaniosBajosPRE = 0;
        }
        if (incrementoDaniosAltos > 0) {
            incrementoDaniosAltosPRE = incrementoPRE;
        } else {
            incrementoDaniosAltosPRE = 0;
        }
        printLog("incrementoDaniosBajosPRE:" + incrementoDaniosBajosPRE);
        printLog("incrementoDaniosAltosPRE:" + incrementoDaniosAltosPRE);

    }

    public void calculoKilosPerdidosCantidadEstrato() {
        printLog("Inicio de calculoKilosPerdidosCantidadEstrato() kilosPerdidosCantidadEstrato:" + kilosPerdidosCantidadEstrato);
        printLog(" afeccionCalidadDef:" + afeccionCalidadDef);
        // When an earlier quality affection exists, the ground kilos are reduced by the share
        // already counted. For example, 200 with earlier affection 5 and earlier increment 1 gives
        // 200 - 12 = 188. Otherwise all ground kilos count, even if incrementoDaniosAnterior is
        // nonzero.
        if (afeccionCalidadDef != 0) {
            kilosPerdidosCantidadEstrato = Calculos.redondear(produccionAfectadaSuelo - produccionAfectadaSuelo * ((afeccionCalidadDef + incrementoDaniosAnterior) / 100d), 0);
        } else {
            kilosPerdidosCantidadEstrato = produccionAfectadaSuelo;
        }

        printLog("kilosPerdidosCantidadEstrato:" + kilosPerdidosCantidadEstrato);
    }

    @Override
    public void calculoKilosPerdidosCalidadParcela() {
        double kilosPerdidosCalidadAcumulado = 0;
        double sobrante1 = 0, sobrante2 = 0;
        // Per-stratum expression identical to the first loop of calculoIncrementosAltosBajosPRE,
        // so the parcel quality kilos equal the sum with increments computed there. Every stratum
        // uses the parcel-level quality percentage.
        for (int i = 0; i < arrProduccionAfectadaArbol.size(); i++) {
            kilosPerdidosCalidadAcumulado = kilosPerdidosCalidadAcumulado + Calculos.redondear((Calculos.redondear((Calculos.doble((String) arrProduccionAfectadaArbol.get(i)) + Calculos.doble((String) arrProduccionAfectadaSuelo.get(i))) * (porcentajeAfeccionCalidad + incrementoDaniosAltos + incrementoDaniosBajos) / 100, 2)
                    - Calculos.redondear((Calculos.doble((String) arrProduccionAfectadaArbol.get(i)) * (Calculos.doble((String) arrAfeccionCalidadAnterior.get(i)) + incrementoDaniosAnterior) / 100), 2)), 0);
        }
        kilosPerdidosCalidad = kilosPerdidosCalidadAcumulado;

        printLog("kilosPerdidosCalidad:" + kilosPerdidosCalidad);
    }

    public void calculoIncrementoDaniosAltos() {
        // Applied only when the summary option's name is "SI". The increment is the quality plus
        // quantity percentage above POR_SUPERAR.
        if (opcionIncrementoDaniosAltos.equals("SI")) {
            incrementoDaniosAltos = Calculos.redondear(porcentajeAfeccionCantidad + porcentajeAfeccionCalidad - POR_SUPERAR, 2);
            printLog("afeccionCalidadAux:" + porcentajeAfeccionCalidad);
            // Caps the increment so that it plus both percentages do not exceed 100. For example,
            // if quantity plus quality is 75, the increment becomes at most 25.
            if (Calculos.calcular(incrementoDaniosAltos + porcentajeAfeccionCantidad + porcentajeAfeccionCalidad) > 100) {
                incrementoDaniosAltos = Calculos.redondear(100 - Calculos.redondear(porcentajeAfeccionCantidad + porcentajeAfeccionCalidad, 2), 2);
            }
        } else {
            incrementoDaniosAltos = 0;
        }
        printLog("incrementoDaniosAltos:" + incrementoDaniosAltos);
    }

    @Override
    public void calculoAfeccionAC() {
        // A production-weighted mean of the stratum quality affections, with
        // arrProduccionAfectadaArbol as weights. For example, (20 × 1000 + 10 × 3000) / 4000 =
        // 12.5. With no processed strata, the division is 0 / 0, which is NaN.
        double sumatorio = Calculos.sumatorio(arrProduccionAfectadaArbol, 0);
        double sumaAfeccionPonderada = 0;
        for (int i = 0; i < arrAfeccionCalidadEstrato.size(); i++) {
            sumaAfeccionPonderada += Calculos.redondearIntermedio(Calculos.doble((String) arrAfeccionCalidadEstrato.get(i)) * Calculos.doble((String) arrProduccionAfectadaArbol.get(i)),2);
        }
        afeccionAC = Calculos.redondear(sumaAfeccionPonderada / sumatorio, 2);
        printLog("AfeccionAC:" + afeccionAC);
    }

    public void calculoPorcentajeAfeccionCalidad() {
        // The quality share applies only to the fruit not already lost to quantity. For example,
        // afeccionAC 12.5 with quantity 40 gives 12.5 × 0.6 = 7.5.
        porcentajeAfeccionCalidad = Calculos.redondear(afeccionAC * (1 - (porcentajeAfeccionCantidad / 100)), 2);
        printLog("porcentajeAfeccionCalidad:" + porcentajeAfeccionCalidad);
    }

    @Override
    public void calculoPRF() {
        // Expected production reduced by the current damage and the damage from earlier visits.
        // For example, PRE 5000 with 20 + 5 + 5 percent gives 5000 - 1500 = 3500, rounded to zero
        // decimals.
        PRF = Calculos.redondear(PRE - PRE * (danio + danioCalidadAnterior + danioCantidadAnterior) / 100d, 0);
    }

    @Override
    protected void reduccionDanio() {
        // The excess over 100 is taken from the high-damage increment and from quality damage, and
        // danio is then rebuilt from quality plus quantity. For example, danio 110 with quality 60
        // and quantity 50 gives an excess of 10, quality 50 and danio 100; quality kilos are then
        // recomputed from PRE.
        double ajusteDanio = Calculos.redondear(danio - 100, 2);
        incrementoDaniosAltosPRE = Calculos.redondear(incrementoDaniosAltosPRE - ajusteDanio, 2);
        danioCalidad = Calculos.redondear(danioCalidad - ajusteDanio, 2);
        danio = Calculos.redondear(danioCalidad + danioCantidad, 2);
        kilosPerdidosCalidad = Calculos.redondear(PRE * danioCalidad / 100d, 2);
    }

    /**
     * Stores into the inherited danios field. getDanios does not read that field.
     */
    public void setDanios(String danios) {
        this.danios = danios;
    }

    public String getDanios() {
        // Builds the string as quantity damage 1, '|', quantity damage 2, '*', quality damage,
        // each formatted through Calculos.dobleAString2.
        return Calculos.dobleAString2(String.valueOf(danioCantidad1)) + "|" + Calculos.dobleAString2(String.valueOf(danioCantidad2)) + "*" + Calculos.dobleAString2(String.valueOf(danioCalidad));
    }

    public void calculoIncrementoDaniosBajos() {
        double sumaFrutosAfectados, sumaFrutosTotales;

        // Default threshold and multiplier. Improved-option valuations use 1.5 and 20 instead.
        double umbralBajo = 2.5, factorBajo = 10;

        if (tasOpcionesMejoradas.equals("SI")) {
            umbralBajo = 1.5;
            factorBajo = 20;
        }

        sumaFrutosAfectados = Calculos.sumatorio(arrFrutosAfectados, 0);
        sumaFrutosTotales = Calculos.sumatorio(arrFrutosTotales, 0);
        // Reset first, so the increment is zero unless the option applies. If tasOpcionesMejoradas
        // is neither "SI" nor "NO", no branch computes a value.
        incrementoDaniosBajos = 0;

        if (opcionIncrementoDaniosBajos.equals("SI")) {
            if ((tasOpcionesMejoradas.equals("SI") && afeccionAC > 10) || (tasOpcionesMejoradas.equals("NO"))) {
                // The share of affected fruits relative to afeccionAC, above the threshold, is
                // scaled back by afeccionAC. For example, 400 affected of 1000 with afeccionAC 10
                // under "NO" gives (4 - 2.5) × 10 × 10 / 100 = 1.5. Under "SI", afeccionAC must
                // exceed 10.
                incrementoDaniosBajos = Calculos.redondear(((sumaFrutosAfectados / sumaFrutosTotales / afeccionAC * 100) - umbralBajo) * factorBajo * afeccionAC / 100, 2);
            }
        }

        printLog("incrementoDaniosBajos:" + incrementoDaniosBajos);
    }

    public MuestreoFrutaDefinitivaUnaAfeccion getMuestreoFrutaDefinitivaUnaAfeccion() {
        // Each call reads the static MainApp.tasacionHC, so every step works on whichever
        // assessment that field holds at that moment.
        return MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaUnaAfeccion();
    }

    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    public double getCantidadAseguradaPrincipal() {
        // Adds each insured capital's principal quantity onto the current field value. Starting
        // from 0 with capitals of 1000 and 500, it returns 1500.
        for (CapitalAsegurado capitalAsegurado : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
            produccionPrincipal = produccionPrincipal + capitalAsegurado.getCantidadPrincipal().doubleValue();
        }
        return Calculos.redondear(produccionPrincipal, 0);
    }

    public double getCantidadAseguradaComplementaria() {
        // Same accumulation as the principal quantity, over each capital's complementary quantity.
        for (CapitalAsegurado capitalAsegurado : MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
            produccionComplementaria = produccionComplementaria + capitalAsegurado.getCantidadComplementaria().doubleValue();
        }
        return Calculos.redondear(produccionComplementaria, 0);
    }

    public long getNumeroArbolesReales() {
        // Reads the real unit count straight from the assessment's variable data rather than from
        // any stratum.
        return MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor();
    }

}
