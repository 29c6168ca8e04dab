/*
 * Computes the final single-visit vineyard sampling assessment. It reads the sample counts and
 * weights, the immediate-damage summary and the insured capital from the shared MainApp.tasacionHC
 * model into instance fields. From these it derives the expected and the actual production,
 * quantity and quality damage, and a split of quantity damage across up to four risk slots, then
 * writes the results back into the same model objects. The three-flag realizarCalculos drives
 * everything: getDatos first, then a long chain of calculo steps when sampling was done or a short
 * one when it was not, then setDatos. The steps take no arguments and return nothing and share
 * state only through fields, so the call order inside realizarCalculos must be kept.
 */
package agro.tasclient.muestreo.vina.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.DanioPorRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgoTotal;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenMuestreo4242;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RiesgoResumenInmediata;

import java.math.BigDecimal;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds every input and intermediate value as a field, so one instance carries the state of one
 * run; the numbered fields 1 to 4 are positional slots that line up with list indexes 0 to 3 in
 * the model.
 */
public class CalculoDefinitivaUnica implements CalculoDefinitiva {
    /**
     * Replaced by getDatos from the chosen sampling entry before realizarCalculos tests it, so the
     * initial value here never reaches that test.
     */
    private String conMuestreo = "S";
    /**
     * Count of sampled vines (samples times vines per sample); getDatos sets it from the sample
     * list size and calculoMediaTotalesMuestreo sets it again from the number of tokens in
     * racimosCargaParcial.
     */
    protected long numeroMuestras = 0;
    long prodComplementaria = 0;
    long prodPrincipal = 0;
    /**
     * Vines per sample, used as the divisor that turns the per-sample means into per-vine figures.
     */
    long cepasMuestreadas = 0;
    double indiceFertilidad = 0.0;
    /**
     * Expert-facing fertility index; calculoIndiceFertilidad overwrites it only when it still
     * matches the stored calculated index or when recalculation is forced, so a value the expert
     * edited survives.
     */
    double indiceFertilidadPerito = 0.0;
    double pesoMedioRacimoPerito = 0.0;
    double racimosCargaMedia = 0.0;
    double racimosCargaTotal = 0.0;
    double produccionCargaMedia = 0.0;
    double produccionCargaTotal = 0.0;
    double produccionFueraCargaMedia = 0.0;
    double produccionFueraCargaTotal = 0.0;
    double produccionTotalMedia = 0.0;
    double produccionTotalTotal = 0.0;
    double racimosPerdidosMedia = 0.0;
    double racimosPerdidosTotal = 0.0;

    double pesoMedioRacimo = 0.0;
    double prfCepa = 0.0;
    double preCepa = 0.0;
    double prf = 0.0;
    double pre = 0.0;
    /**
     * PRE computed from preCepa and units with no expert override; obtenerTopeAseguradaResto and
     * the other-adversities step compare against it.
     */
    double preCalculada = 0.0;
    /**
     * Expert's PRE in kilos, used as the denominator of every damage percentage in the sampling
     * path, so a zero value here feeds a division by zero into those percentages.
     */
    double prePerito = 0.0;
    double superficieReal = 0.0;
    /**
     * Number of real units of the plot; multiplies the per-vine figures into plot-level kilos.
     */
    long unidades = 0;
    double prfPesada = 0.0;
    double kilosPerdidosCalidad = 0.0;
    double danioCompensacion = 0.0;
    double danioCantidadTotal = 0.0;
    double danioCantidadSuma = 0.0;
    double danioCalidad = 0.0;
    double danio = 0.0;
    double kilosPerdidos = 0.0;
    double kilosPerdidosCantidad = 0.0;
    double danioRestoAdversidades = 0.0;
    double kilosPerdidosAdversidadesClimaticas = 0.0;
    double porcentajeFueraCarga = 0.0;

    /**
     * Accumulated per-sample values joined with "|" by getDatos and split again with
     * StringTokenizer in calculoMediaTotalesMuestreo.
     */
    protected String racimosCargaParcial = "";
    protected String produccionCargaParcial = "";
    protected String produccionFueraCargaParcial = "";
    protected String produccionTotalParcial = "";
    String danios = "";

    /**
     * Per-risk share of shoots lost over total shoots per vine, as a percentage, from the
     * immediate-damage summary.
     */
    protected double porcentajeAfeccionTotalBrotesInmediata1 = 0.0;
    protected double porcentajeAfeccionTotalBrotesInmediata2 = 0.0;
    protected double porcentajeAfeccionTotalBrotesInmediata3 = 0.0;
    protected double porcentajeAfeccionTotalBrotesInmediata4 = 0.0;

    protected double porcentajeAfeccionTotalBrotesInmediata = 0.0;
    /**
     * Each risk's weight within the total shoot damage, as a percentage; these weights split
     * danioBrotes among the risks.
     */
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata1 = 0.0;
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata2 = 0.0;
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata3 = 0.0;
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata4 = 0.0;

    /**
     * Per-risk share of bunches fully or partly lost over total bunches per vine, as a percentage.
     */
    protected double porcentajeAfeccionTotalRacimosInmediata1 = 0.0;
    protected double porcentajeAfeccionTotalRacimosInmediata2 = 0.0;
    protected double porcentajeAfeccionTotalRacimosInmediata3 = 0.0;
    protected double porcentajeAfeccionTotalRacimosInmediata4 = 0.0;


    protected double porcentajeAfeccionParcialRacimosInmediata1 = 0.0;
    protected double porcentajeAfeccionParcialRacimosInmediata2 = 0.0;
    protected double porcentajeAfeccionParcialRacimosInmediata3 = 0.0;
    protected double porcentajeAfeccionParcialRacimosInmediata4 = 0.0;

    protected double porcentajeAfeccionTotalRacimosInmediata = 0.0;
    /**
     * Each risk's weight within the total immediate bunch damage; used to split
     * danioRacimosInmediata.
     */
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata1 = 0.0;
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata2 = 0.0;
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata3 = 0.0;
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata4 = 0.0;

    /**
     * Partly lost bunches over bunches not fully lost, as a percentage; calculoPesoMedioRacimo
     * divides by its complement.
     */
    protected double porcentajeAfeccionParcialInmediata = 0.0;

    /**
     * brotesTotales is the working shoot count per vine; it equals brotesTotalesInmediata unless
     * that is zero, in which case calculoBrotesTotales estimates it.
     */
    double brotesTotalesInmediata = 0.0;
    double brotesTotales = 0.0;
    double racimosTotalesInmediata = 0.0;


    // Definitivas por riesgo
    protected String racimosPerdidosParcial = "";
    /**
     * Per-risk lost-bunch values, one token per sample that has an entry at that list position,
     * joined with "|".
     */
    protected String racimosPerdidosParcial1 = "";
    protected String racimosPerdidosParcial2 = "";
    protected String racimosPerdidosParcial3 = "";
    protected String racimosPerdidosParcial4 = "";

    /**
     * Number of risks under the assessment, read from the model by calculoNumeroRiesgos.
     */
    protected long numeroRiesgos = 0;
    double racimosPerdidosMedia1 = 0.0;
    double racimosPerdidosMedia2 = 0.0;
    double racimosPerdidosMedia3 = 0.0;
    double racimosPerdidosMedia4 = 0.0;
    double racimosPerdidosTotal1 = 0.0;
    double racimosPerdidosTotal2 = 0.0;
    double racimosPerdidosTotal3 = 0.0;
    double racimosPerdidosTotal4 = 0.0;

    String brotesPerdidos;
    double brotesPerdidos1 = 0.0;
    double brotesPerdidos2 = 0.0;
    double brotesPerdidos3 = 0.0;
    double brotesPerdidos4 = 0.0;

    String racimosPerdidos100;
    double racimosPerdidos1001 = 0.0;
    double racimosPerdidos1002 = 0.0;
    double racimosPerdidos1003 = 0.0;
    double racimosPerdidos1004 = 0.0;

    String racimosPerdidosParcialmente;
    double racimosPerdidosParcialmente1 = 0.0;
    double racimosPerdidosParcialmente2 = 0.0;
    double racimosPerdidosParcialmente3 = 0.0;
    double racimosPerdidosParcialmente4 = 0.0;


    /**
     * Per-risk kilos lost; loaded from the model by getDatos and recomputed from prePerito and
     * danioCantidad1 to 4 unless the other-adversities option holds them.
     */
    protected double kilosPerdidosCantidad1 = 0.0;
    protected double kilosPerdidosCantidad2 = 0.0;
    protected double kilosPerdidosCantidad3 = 0.0;
    protected double kilosPerdidosCantidad4 = 0.0;

    /**
     * Lost bunches over in-load bunches from the final sampling, as a percentage.
     */
    double porcentajeAfeccionTotalDefinitiva = 0.0;
    /**
     * Each risk's share of the lost bunches from the final sampling; used to split
     * danioRacimosDefinitiva.
     */
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva1 = 0.0;
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva2 = 0.0;
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva3 = 0.0;
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva4 = 0.0;

    /**
     * Part of the quantity damage attributed to bunches lost at final sampling, as a percentage of
     * prePerito, and its per-risk split.
     */
    double danioRacimosDefinitiva = 0.0;
    double danioRacimosDefinitiva1 = 0.0;
    double danioRacimosDefinitiva2 = 0.0;
    double danioRacimosDefinitiva3 = 0.0;
    double danioRacimosDefinitiva4 = 0.0;

    /**
     * Part of the quantity damage attributed to bunches lost per the immediate information, as a
     * percentage of prePerito, and its per-risk split.
     */
    double danioRacimosInmediata = 0.0;
    double danioRacimosInmediata1 = 0.0;
    double danioRacimosInmediata2 = 0.0;
    double danioRacimosInmediata3 = 0.0;
    double danioRacimosInmediata4 = 0.0;

    /**
     * Remaining quantity damage attributed to lost shoots, and its per-risk split.
     */
    double danioBrotes = 0.0;
    double danioBrotes1 = 0.0;
    double danioBrotes2 = 0.0;
    double danioBrotes3 = 0.0;
    double danioBrotes4 = 0.0;

    /**
     * Per-risk quantity damage, the sum of the three per-risk parts above.
     */
    double danioCantidad1 = 0.0;
    double danioCantidad2 = 0.0;
    double danioCantidad3 = 0.0;
    double danioCantidad4 = 0.0;


    /**
     * Other-adversities flag read from the sampling summary; only "S" counts as set.
     */
    String chkRestoAdversidades = "";

    /**
     * Lee los datos del muestreo, realiza los calculos y vuelca los resultados.
     *
     * @param recalcularPeritoPRE         sustituye la PRE del perito por la calculada
     * @param recalcularIndiceFertilidad  sustituye el indice de fertilidad y el peso medio del perito por los calculados
     * @param recalcularRestoAdversidades recalcula los kilos perdidos por riesgo aunque se tase el resto de adversidades
     */
    public void realizarCalculos(boolean recalcularPeritoPRE, boolean recalcularIndiceFertilidad, boolean recalcularRestoAdversidades) {

        // Pasar DATOS a variables
        getDatos();
        
        // Only the exact string "SI" selects the sampling path; the test below is its complement,
        // so exactly one of the two branches runs.
        if (conMuestreo.equals("SI")) {
           
            // The immediate-information percentages come first because the bunch-weight step and
            // the damage split read them later.
            calculoBrotesSegunInformacionInmediata();

            calculoRacimosSegunInformacionInmediata();

            // The result is stored in numeroRiesgos; no later step in this chain reads it.
            calculoNumeroRiesgos();

            // calculos medias y totales
            calculoMediaTotalesMuestreo();

            // Must run after the means and totals, since its fallback uses racimosCargaTotal and
            // numeroMuestras, and before the fertility index, which divides by it.
            calculoBrotesTotales();

            calculoPorcentajeAfeccionTotalDefinitiva();

            // Gives the per-risk shares of final-sampling bunch loss later used by
            // calculoPorRiesgoDanioRacimosDefinitiva.
            calculoporcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva();

            // calculo variables calculadora
            calculoIndiceFertilidad(recalcularIndiceFertilidad);
            // This needs porcentajeAfeccionTotalDefinitiva from calculoPorcentajeAfeccionTotalDefinitiva
            // and porcentajeAfeccionParcialInmediata from calculoRacimosSegunInformacionInmediata.
            calculoPesoMedioRacimo(recalcularIndiceFertilidad);
            // From here each step reads fields written by those above: PRE per vine needs the
            // fertility index and bunch weight, the PRE needs PRE per vine, and the quantity
            // damage needs both PRE and prfPesada.
            calculoPRECepa();
            // The flag decides whether an expert PRE that differs from the stored PRE is kept or
            // replaced.
            calculoPRE(recalcularPeritoPRE);
            calculoPRFPesada();
            calculoKilosPerdidosCalidad();
            // Needs kilosPerdidosCalidad from the previous step and prePerito as settled by
            // calculoPRE.
            calculoDanioCalidad();
            calculoPRFCepa();
            // The total quantity damage must exist before the three parts are derived, because
            // each part is capped against it.
            calculoDanioCantidadTotal();
            // The order definitive, immediate, shoots is required: the immediate part subtracts
            // the definitive part and the shoot part is what is left of the total.
            calculoDanioRacimosDefinitiva();
            calculoDanioRacimosInmediata();
            calculoDanioBrotes();
            // Per-risk splits use the totals just computed and the weights from the earlier
            // percentage steps.
            calculoPorRiesgoDanioRacimosDefinitiva();
            calculoPorRiesgoDanioRacimosInmediata();
            calculoPorRiesgoDanioBrotes();
            calculoPorRiesgoDanioCantidad();
            // PRF and lost kilos come last because they need kilosPerdidosCalidad and prfPesada.
            calculoPRF();
            calculoKilosPerdidos();
            calculoDanioTotal();
            // Runs last as it may replace pre, prePerito, danioCantidad1 to 4, danioCalidad, danio
            // and kilosPerdidos with values based on the insured production.
            calculoPorRiesgoKilosPerdidosCantidad(recalcularRestoAdversidades);

        }
        
        // Without sampling, lost kilos come from the prePerito and prf loaded from the model, and
        // danio comes from danioCalidad plus the stored danioCantidadSuma.
        if (!conMuestreo.equals("SI")) {
            calculoKilosPerdidos();
            calculoDanioTotalSinMuestreo();
        }

        // Pasar variables a DATOS
        setDatos();

    }

    public void calculoBrotesSegunInformacionInmediata() {

        // Lost shoots of each risk over total shoots per vine; for example 2 and 1 lost out of 20
        // give 10 and 5.
        porcentajeAfeccionTotalBrotesInmediata1 = Calculos.redondearPorcentaje((brotesPerdidos1 / brotesTotalesInmediata) * 100, 2);
        porcentajeAfeccionTotalBrotesInmediata2 = Calculos.redondearPorcentaje((brotesPerdidos2 / brotesTotalesInmediata) * 100, 2);
        porcentajeAfeccionTotalBrotesInmediata3 = Calculos.redondearPorcentaje((brotesPerdidos3 / brotesTotalesInmediata) * 100, 2);
        porcentajeAfeccionTotalBrotesInmediata4 = Calculos.redondearPorcentaje((brotesPerdidos4 / brotesTotalesInmediata) * 100, 2);

        // Sum of the four per-risk shares; with the example above it is 15.
        porcentajeAfeccionTotalBrotesInmediata = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata1 + porcentajeAfeccionTotalBrotesInmediata2 + porcentajeAfeccionTotalBrotesInmediata3 + porcentajeAfeccionTotalBrotesInmediata4), 2);

        // Each risk's share of that sum, giving about 66.67 and 33.33 in the example; when no
        // shoots were lost the sum is zero and these are divisions by zero.
        porcentajePesoRiesgoSobreTotalBrotesInmediata1 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata1 / porcentajeAfeccionTotalBrotesInmediata) * 100, 2);
        porcentajePesoRiesgoSobreTotalBrotesInmediata2 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata2 / porcentajeAfeccionTotalBrotesInmediata) * 100, 2);
        porcentajePesoRiesgoSobreTotalBrotesInmediata3 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata3 / porcentajeAfeccionTotalBrotesInmediata) * 100, 2);
        porcentajePesoRiesgoSobreTotalBrotesInmediata4 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata4 / porcentajeAfeccionTotalBrotesInmediata) * 100, 2);

    }

    public void calculoRacimosSegunInformacionInmediata() {

        // Fully and partly lost bunches of each risk over total bunches per vine; for example 2
        // fully and 3 partly lost out of 22 give about 22.73.
        porcentajeAfeccionTotalRacimosInmediata1 = Calculos.redondearPorcentaje(((racimosPerdidos1001 + racimosPerdidosParcialmente1) / racimosTotalesInmediata) * 100, 2);
        porcentajeAfeccionTotalRacimosInmediata2 = Calculos.redondearPorcentaje(((racimosPerdidos1002 + racimosPerdidosParcialmente2) / racimosTotalesInmediata) * 100, 2);
        porcentajeAfeccionTotalRacimosInmediata3 = Calculos.redondearPorcentaje(((racimosPerdidos1003 + racimosPerdidosParcialmente3) / racimosTotalesInmediata) * 100, 2);
        porcentajeAfeccionTotalRacimosInmediata4 = Calculos.redondearPorcentaje(((racimosPerdidos1004 + racimosPerdidosParcialmente4) / racimosTotalesInmediata) * 100, 2);

        porcentajeAfeccionParcialRacimosInmediata1 = Calculos.redondearPorcentaje(((racimosPerdidosParcialmente1 / racimosTotalesInmediata) - racimosPerdidos1001) * 100, 2);
        porcentajeAfeccionParcialRacimosInmediata2 = Calculos.redondearPorcentaje(((racimosPerdidosParcialmente2 / racimosTotalesInmediata) - racimosPerdidos1002) * 100, 2);
        porcentajeAfeccionParcialRacimosInmediata3 = Calculos.redondearPorcentaje(((racimosPerdidosParcialmente3 / racimosTotalesInmediata) - racimosPerdidos1003) * 100, 2);
        porcentajeAfeccionParcialRacimosInmediata4 = Calculos.redondearPorcentaje(((racimosPerdidosParcialmente4 / racimosTotalesInmediata) - racimosPerdidos1004) * 100, 2);

        // Sum of the four per-risk bunch shares, used as the gate in the immediate-damage split.
        porcentajeAfeccionTotalRacimosInmediata = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata1 + porcentajeAfeccionTotalRacimosInmediata2 + porcentajeAfeccionTotalRacimosInmediata3 + porcentajeAfeccionTotalRacimosInmediata4), 2);

        // Each risk's weight within that sum; these weights split danioRacimosInmediata by risk.
        porcentajePesoRiesgoSobreTotalRacimosInmediata1 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata1 / porcentajeAfeccionTotalRacimosInmediata) * 100, 2);
        porcentajePesoRiesgoSobreTotalRacimosInmediata2 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata2 / porcentajeAfeccionTotalRacimosInmediata) * 100, 2);
        porcentajePesoRiesgoSobreTotalRacimosInmediata3 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata3 / porcentajeAfeccionTotalRacimosInmediata) * 100, 2);
        porcentajePesoRiesgoSobreTotalRacimosInmediata4 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata4 / porcentajeAfeccionTotalRacimosInmediata) * 100, 2);

        // Partly lost bunches over the bunches that were not fully lost; with 3 partly and 2 fully
        // lost out of 22 this is 3 / 20, or 15.
        porcentajeAfeccionParcialInmediata = Calculos.redondearPorcentaje((((racimosPerdidosParcialmente1 + racimosPerdidosParcialmente2 + racimosPerdidosParcialmente3 + racimosPerdidosParcialmente4) / (racimosTotalesInmediata - (racimosPerdidos1001 + racimosPerdidos1002 + racimosPerdidos1003 + racimosPerdidos1004))) * 100), 2);

    }

    public void calculoNumeroRiesgos() {

        // Counts the risk entries listed under the peritación of the shared model.
        numeroRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();

    }

    public void calculoMediaTotalesMuestreo() {

        //Racimos de carga Medio
        numeroMuestras = (new StringTokenizer(racimosCargaParcial, "|").countTokens()) * cepasMuestreadas;
        // The helper's result over the sampled tokens is divided by cepasMuestreadas to give a
        // per-vine figure; the same pattern repeats for each production mean below.
        racimosCargaMedia = (Calculos.mediaAltaPrecision(new StringTokenizer(racimosCargaParcial, "|"), 30)) / (cepasMuestreadas);
        // The means are kept at high precision here and rounded to two places only when setDatos
        // writes them.
        racimosCargaMedia = Calculos.redondear(racimosCargaMedia, 15);

        //Racimos de carga Total
        racimosCargaTotal = (Calculos.sumatorio(new StringTokenizer(racimosCargaParcial, "|")));

        //Produccion de carga Media
        produccionCargaMedia = (Calculos.mediaAltaPrecision(new StringTokenizer(produccionCargaParcial, "|"), 30)) / (cepasMuestreadas);
        // Production means use the per-sample strings that getDatos rounded to two places before
        // joining.
        produccionCargaMedia = Calculos.redondear(produccionCargaMedia, 15);

        //Produccion de carga Total
        produccionCargaTotal = (Calculos.sumatorio(new StringTokenizer(produccionCargaParcial, "|")));

        //Produccion fuera de carga Media
        produccionFueraCargaMedia = (Calculos.mediaAltaPrecision(new StringTokenizer(produccionFueraCargaParcial, "|"), 30)) / (cepasMuestreadas);
        produccionFueraCargaMedia = Calculos.redondear(produccionFueraCargaMedia, 15);

        //Produccion fuera de carga Total
        produccionFueraCargaTotal = (Calculos.sumatorio(new StringTokenizer(produccionFueraCargaParcial, "|")));

        //Produccion total Media
        produccionTotalMedia = (Calculos.mediaAltaPrecision(new StringTokenizer(produccionTotalParcial, "|"), 30)) / (cepasMuestreadas);
        // The stored total mean is the sum of the in-load and out-of-load means rather than the
        // value computed on the line above it.
        produccionTotalMedia = Calculos.redondear(((produccionCargaMedia) + (produccionFueraCargaMedia)), 15);

        //Produccion total Total
        produccionTotalTotal = (Calculos.sumatorio(new StringTokenizer(produccionTotalParcial, "|")));

        //Racimos perdidos Total Riesgo1
        try {
            // Any exception while summing a risk string leaves its total at the previous value,
            // 0.0 on a fresh instance; the same holds for each block below.
            racimosPerdidosTotal1 = (Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial1, "|")));
        } catch (Exception e) {
        }

        //Racimos perdidos Total Riesgo2
        try {
            racimosPerdidosTotal2 = (Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial2, "|")));
        } catch (Exception e) {
        }

        //Racimos perdidos Total Riesgo3
        try {
            racimosPerdidosTotal3 = (Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial3, "|")));
        } catch (Exception e) {
        }

        //Racimos perdidos Total Riesgo4
        try {
            racimosPerdidosTotal4 = (Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial4, "|")));
        } catch (Exception e) {
        }

        // Racimos perdidos Media Riesgo1
        try {
            // Per-risk mean lost bunches per vine, divided by cepasMuestreadas like the production
            // means.
            racimosPerdidosMedia1 = (Calculos.mediaAltaPrecision(new StringTokenizer(racimosPerdidosParcial1, "|"), 30)) / (cepasMuestreadas);
        } catch (Exception e) {
        }

        // Racimos perdidos Media Riesgo2
        try {
            racimosPerdidosMedia2 = (Calculos.mediaAltaPrecision(new StringTokenizer(racimosPerdidosParcial2, "|"), 30)) / (cepasMuestreadas);
        } catch (Exception e) {
        }

        // Racimos perdidos Media Riesgo3
        try {
            racimosPerdidosMedia3 = (Calculos.mediaAltaPrecision(new StringTokenizer(racimosPerdidosParcial3, "|"), 30)) / (cepasMuestreadas);
        } catch (Exception e) {
        }

        // Racimos perdidos Media Riesgo4
        try {
            racimosPerdidosMedia4 = (Calculos.mediaAltaPrecision(new StringTokenizer(racimosPerdidosParcial4, "|"), 30)) / (cepasMuestreadas);
        } catch (Exception e) {
        }

        //Total racimos afectados total
        racimosPerdidosTotal = racimosPerdidosTotal1 + racimosPerdidosTotal2 + racimosPerdidosTotal3 + racimosPerdidosTotal4;

        //Total racimos afectados Media
        racimosPerdidosMedia = Calculos.redondear(racimosPerdidosTotal / numeroMuestras, 2);

    }

    public void calculoBrotesTotales() {

        // Starts from the immediate-information shoot count so that, when available, it is used
        // unchanged.
        brotesTotales = brotesTotalesInmediata;

        // A zero count means the immediate information gave no shoots, so an estimate is built
        // instead.
        if (brotesTotales == 0) {

            // Estimate of bunches per vine: in-load bunches per sampled vine plus fully lost
            // bunches of all risks; for example 400 bunches over 20 vines plus 2 lost gives 22.
            brotesTotales = Calculos.redondear((racimosCargaTotal / numeroMuestras) + (racimosPerdidos1001 + racimosPerdidos1002 + racimosPerdidos1003 + racimosPerdidos1004), 15);

        }
    }

    public void calculoPorcentajeAfeccionTotalDefinitiva() {

        // Lost bunches over in-load bunches; for example 40 lost of 400 gives 10.
        porcentajeAfeccionTotalDefinitiva = Calculos.redondear((racimosPerdidosTotal / racimosCargaTotal) * 100, 2);

    }

    public void calculoporcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva() {

        // Each risk's share of the total lost bunches; with no lost bunches the denominator is
        // zero.
        porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva1 = Calculos.redondearPorcentaje(((racimosPerdidosTotal1 / racimosPerdidosTotal) * 100), 2);
        porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva2 = Calculos.redondearPorcentaje(((racimosPerdidosTotal2 / racimosPerdidosTotal) * 100), 2);
        porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva3 = Calculos.redondearPorcentaje(((racimosPerdidosTotal3 / racimosPerdidosTotal) * 100), 2);
        porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva4 = Calculos.redondearPorcentaje(((racimosPerdidosTotal4 / racimosPerdidosTotal) * 100), 2);


    }

    public void calculoIndiceFertilidad(boolean recalcularIndiceFertilidad) {

        // Snapshot of the index loaded from the model, compared below with the expert value to see
        // whether the expert changed it.
        double indiceFertilidadActual = indiceFertilidad;

        // With no shoots the ratio below would divide by zero, so the index defaults to 1.
        if (brotesTotales != 0) {

            // Bunches per vine over shoots that survived; with 400 bunches over 20 vines plus 2
            // lost, 12 shoots and 1 lost, this is 22 / 11 = 2.
            indiceFertilidad = Calculos.redondear(((racimosCargaTotal / numeroMuestras) + (racimosPerdidos1001 + racimosPerdidos1002 + racimosPerdidos1003 + racimosPerdidos1004)) / (brotesTotales - (brotesPerdidos1 + brotesPerdidos2 + brotesPerdidos3 + brotesPerdidos4)), 2);

        } else
            indiceFertilidad = 1;

        // The expert index follows the new value only when it equalled the old calculated one or
        // recalculation is forced.
        if (indiceFertilidadActual == indiceFertilidadPerito || recalcularIndiceFertilidad) {
            indiceFertilidadPerito = indiceFertilidad;
        }

    }

    public void calculoPesoMedioRacimo(boolean recalcularIndiceFertilidad) {

        // Old calculated weight, compared below with the expert weight in the same way as the
        // fertility index.
        double pmr = pesoMedioRacimo;

        // The guard keeps both divisors positive and avoids dividing by zero bunches; otherwise
        // the weight is set to 0.
        if (racimosCargaTotal > 0 && porcentajeAfeccionTotalDefinitiva < 100 && porcentajeAfeccionParcialInmediata < 100) {
            // Weight per bunch restored for damage: 120 kg over 600 bunches is 0.2, divided by 0.8
            // for a 20 percent definitive loss gives 0.25, and divided by 0.5 for a 50 percent
            // partial loss gives 0.5.
            pesoMedioRacimo = ((produccionCargaTotal / racimosCargaTotal) / (1 - (porcentajeAfeccionTotalDefinitiva / 100))) / (1 - (porcentajeAfeccionParcialInmediata / 100));
        } else {
            pesoMedioRacimo = 0.0;
        }

        pesoMedioRacimo = Calculos.redondearAltaPrecision(pesoMedioRacimo, 30);

        // The same recalcularIndiceFertilidad flag also forces the expert bunch weight to follow
        // the calculated one.
        if (pmr == pesoMedioRacimoPerito || recalcularIndiceFertilidad) {
            pesoMedioRacimoPerito = pesoMedioRacimo;
        }

    }

    public void calculoPRECepa() {
        // Expected kilos per vine: shoots times expert fertility times expert bunch weight, plus
        // the out-of-load share of out-of-load production restored for the definitive loss; for
        // example 12 x 2 x 0.5 = 12 plus 10 percent of 3 / 0.8, giving 12.375.
        preCepa = Calculos.calcular(((brotesTotales * (indiceFertilidadPerito) * (pesoMedioRacimoPerito))
                + ((porcentajeFueraCarga / 100) * (produccionFueraCargaMedia / (1 - (porcentajeAfeccionTotalDefinitiva / 100))))));
        preCepa = Calculos.redondear(preCepa, 15);
    }

    public void calculoPRE(boolean recalcularPrePerito) {

        // Both branches give pre the same value; they differ only in whether prePerito is
        // overwritten, so an expert PRE different from the stored one is kept unless recalculation
        // is requested.
        if ((prePerito != pre) && !recalcularPrePerito) {

            pre = Calculos.redondear(preCepa * unidades, 0);

        } else {

            pre = Calculos.redondear(preCepa * unidades, 0);

            prePerito = pre;

        }

        // preCalculada always holds the computed value, whichever branch ran; with 12.375 kg per
        // vine and 1000 units it is 12375.
        preCalculada = Calculos.redondear(preCepa * unidades, 0);

    }

    public void calculoPRFPesada() {

        // Weighed final production for the plot, from the total production mean per vine times
        // units.
        prfPesada = Calculos.redondear(produccionTotalMedia * unidades, 0);

    }

    public void calculoKilosPerdidosCalidad() {
        // Reset first so a zero compensation percentage gives zero quality loss instead of a value
        // left from getDatos.
        kilosPerdidosCalidad = 0.0;

        if (danioCompensacion != 0.0) {
            // Quality loss in kilos as the compensation percentage of weighed production; for
            // example 10 kg per vine, 1000 units and 5 percent give 500.
            kilosPerdidosCalidad = Calculos.redondear(Calculos.calcular(((produccionTotalMedia * unidades) * (danioCompensacion / 100))), 0);
        }
    }

    public void calculoDanioCalidad() {
        // Quality loss as a percentage of the expert PRE; 500 over 12375 is about 4.04.
        danioCalidad = Calculos.redondearPorcentaje(Calculos.calcular((kilosPerdidosCalidad / prePerito) * 100), 2);
    }

    public void calculoPRFCepa() {

        // Production per vine after removing the compensation percentage; 10 kg with 5 percent
        // gives 9.5.
        prfCepa = Calculos.calcular(produccionTotalMedia - (produccionTotalMedia * (danioCompensacion / 100)));
        prfCepa = Calculos.redondear(prfCepa, 3);

    }

    public void calculoDanioCantidadTotal() {

        // Shortfall of weighed production against the expert PRE; with a PRE of 12375 and 9900
        // weighed, this is 20 percent.
        danioCantidadTotal = Calculos.redondearPorcentaje(Calculos.calcular((prePerito - prfPesada) / prePerito * 100), 2);

    }

    public void calculoDanioRacimosDefinitiva() {

        // Kilos the final sampling shows as lost, by restoring prfPesada for the definitive loss
        // percentage; with 9900 and 10 percent this is 11000 - 9900 = 1100, about 8.89 percent of
        // 12375.
        danioRacimosDefinitiva = Calculos.redondearPorcentaje(Calculos.calcular(((prfPesada / (1 - (porcentajeAfeccionTotalDefinitiva / 100))) - prfPesada) / prePerito * 100), 2);

        // With no immediate shoot or bunch damage the whole quantity damage is assigned here;
        // otherwise this part is capped at the total.
        if (porcentajeAfeccionTotalBrotesInmediata == 0 && porcentajeAfeccionTotalRacimosInmediata == 0)
            danioRacimosDefinitiva = danioCantidadTotal;
        else if (danioRacimosDefinitiva > danioCantidadTotal)
            danioRacimosDefinitiva = danioCantidadTotal;

    }

    public void calculoDanioRacimosInmediata() {

        // Restores production for both the definitive and the immediate bunch loss, then removes
        // the definitive part already assigned, leaving the immediate part.
        danioRacimosInmediata = Calculos.redondearPorcentaje(Calculos.calcular((((prfPesada / (1 - (porcentajeAfeccionTotalDefinitiva / 100))) / (1 - (porcentajeAfeccionTotalRacimosInmediata / 100))) - prfPesada) / prePerito * 100 - danioRacimosDefinitiva), 2);

        // With no immediate bunch damage this part is zero, which leaves the rest of the total to
        // the shoot part.
        if (porcentajeAfeccionTotalRacimosInmediata == 0) {
            danioRacimosInmediata = 0;
        } else {
            // Without shoot damage the immediate part takes whatever the definitive part left of
            // the total; with shoot damage it is cut only if the two parts together exceed the
            // total.
            if (porcentajeAfeccionTotalBrotesInmediata == 0 && danioRacimosDefinitiva == 0)
                danioRacimosInmediata = danioCantidadTotal;
            else if (porcentajeAfeccionTotalBrotesInmediata == 0)
                danioRacimosInmediata = danioCantidadTotal - danioRacimosDefinitiva;
            else if (porcentajeAfeccionTotalBrotesInmediata > 0 && (danioRacimosInmediata + danioRacimosDefinitiva) > danioCantidadTotal)
                danioRacimosInmediata = danioCantidadTotal - danioRacimosDefinitiva;
        }

    }

    public void calculoDanioBrotes() {

        // Shoot damage is the remainder, so the three parts add up to danioCantidadTotal up to
        // rounding.
        danioBrotes = Calculos.redondearPorcentaje(danioCantidadTotal - danioRacimosDefinitiva - danioRacimosInmediata, 2);

    }

    public void calculoPorRiesgoDanioRacimosDefinitiva() {

        // Splits the definitive part by each risk's share of lost bunches; shares of 60 and 40 on
        // 8.89 give about 5.33 and 3.56.
        danioRacimosDefinitiva1 = Calculos.redondearPorcentaje(danioRacimosDefinitiva * porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva1 / 100, 2);
        danioRacimosDefinitiva2 = Calculos.redondearPorcentaje(danioRacimosDefinitiva * porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva2 / 100, 2);
        danioRacimosDefinitiva3 = Calculos.redondearPorcentaje(danioRacimosDefinitiva * porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva3 / 100, 2);
        danioRacimosDefinitiva4 = Calculos.redondearPorcentaje(danioRacimosDefinitiva * porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva4 / 100, 2);


    }

    public void calculoPorRiesgoDanioRacimosInmediata() {

        // Splits the immediate bunch part by each risk's weight within the immediate bunch damage.
        danioRacimosInmediata1 = Calculos.redondearPorcentaje(danioRacimosInmediata * porcentajePesoRiesgoSobreTotalRacimosInmediata1 / 100, 2);
        danioRacimosInmediata2 = Calculos.redondearPorcentaje(danioRacimosInmediata * porcentajePesoRiesgoSobreTotalRacimosInmediata2 / 100, 2);
        danioRacimosInmediata3 = Calculos.redondearPorcentaje(danioRacimosInmediata * porcentajePesoRiesgoSobreTotalRacimosInmediata3 / 100, 2);
        danioRacimosInmediata4 = Calculos.redondearPorcentaje(danioRacimosInmediata * porcentajePesoRiesgoSobreTotalRacimosInmediata4 / 100, 2);

    }

    public void calculoPorRiesgoDanioBrotes() {

        // Splits the shoot part by each risk's weight within the immediate shoot damage.
        danioBrotes1 = Calculos.redondearPorcentaje(danioBrotes * porcentajePesoRiesgoSobreTotalBrotesInmediata1 / 100, 2);
        danioBrotes2 = Calculos.redondearPorcentaje(danioBrotes * porcentajePesoRiesgoSobreTotalBrotesInmediata2 / 100, 2);
        danioBrotes3 = Calculos.redondearPorcentaje(danioBrotes * porcentajePesoRiesgoSobreTotalBrotesInmediata3 / 100, 2);
        danioBrotes4 = Calculos.redondearPorcentaje(danioBrotes * porcentajePesoRiesgoSobreTotalBrotesInmediata4 / 100, 2);

    }


    public void calculoPorRiesgoDanioCantidad() {

        // Per-risk quantity damage as the sum of that risk's three parts; these feed the per-risk
        // kilos.
        danioCantidad1 = Calculos.redondearPorcentaje((danioRacimosDefinitiva1 + danioRacimosInmediata1 + danioBrotes1), 2);
        danioCantidad2 = Calculos.redondearPorcentaje((danioRacimosDefinitiva2 + danioRacimosInmediata2 + danioBrotes2), 2);
        danioCantidad3 = Calculos.redondearPorcentaje((danioRacimosDefinitiva3 + danioRacimosInmediata3 + danioBrotes3), 2);
        danioCantidad4 = Calculos.redondearPorcentaje((danioRacimosDefinitiva4 + danioRacimosInmediata4 + danioBrotes4), 2);


    }

    public void calculoPRF() {

        // Final production is weighed production minus quality loss; 9900 - 500 gives 9400.
        prf = (Calculos.redondearAltaPrecision(prfPesada - kilosPerdidosCalidad,30));

        // A quality loss larger than the weighed production would make the PRF negative, so it is
        // floored at zero.
        if (prf < 0)
            prf = 0;

    }

    public void calculoKilosPerdidos() {

        // Lost kilos as the expert PRE minus final production, floored at zero; 12375 - 9400 gives
        // 2975.
        kilosPerdidos = (prePerito - prf);

        if (kilosPerdidos < 0) {
            kilosPerdidos = 0;
        }
        // The quantity loss starts equal to the total loss; the other-adversities step may later
        // replace kilosPerdidos only.
        kilosPerdidosCantidad = kilosPerdidos;

    }

    public void calculoDanioTotal() {

        // Total damage on the sampling path adds the quality percentage to the quantity total from
        // calculoDanioCantidadTotal.
        danio = danioCalidad + danioCantidadTotal;

    }

    public void calculoDanioTotalSinMuestreo() {

        // Without sampling the quantity part is the stored sum of per-risk damages from the model.
        danio = danioCalidad + danioCantidadSuma;

    }

    public void calculoPorRiesgoKilosPerdidosCantidad(boolean recalcularRestoAdversidades) {

        // Reset on each run, so the value loaded by getDatos is kept only when the
        // other-adversities option applies and the insured production exceeds the computed PRE.
        danioRestoAdversidades = 0.0000;

        boolean restoAdversidades = ((chkRestoAdversidades.equals("S")) ? true : false);

        // Per-risk kilos are recomputed unless the option is set and no recalculation is
        // requested, in which case the values from getDatos stay; for example 12375 x 5.33 / 100
        // gives 660.
        if (!restoAdversidades || recalcularRestoAdversidades) {

            kilosPerdidosCantidad1 = Calculos.redondear((prePerito * danioCantidad1) / 100, 0);
            kilosPerdidosCantidad2 = Calculos.redondear((prePerito * danioCantidad2) / 100, 0);
            kilosPerdidosCantidad3 = Calculos.redondear((prePerito * danioCantidad3) / 100, 0);
            kilosPerdidosCantidad4 = Calculos.redondear((prePerito * danioCantidad4) / 100, 0);

        }

        // The option recasts damages over the insured production when that production exceeds the
        // computed PRE.
        if (restoAdversidades) {
            // The principal insured quantity is the candidate ceiling; obtenerTopeAseguradaResto
            // may replace it with the computed PRE or the expert PRE.
            double tasAseg = obtenerTopeAseguradaResto(Calculos.redondear(prodPrincipal, 0));
            // When the ceiling does not exceed preCalculada, nothing below runs and the ordinary
            // figures stand.
            if (tasAseg > preCalculada) {

                // Kilos attributed to other adversities: with a ceiling of 15000 and a computed
                // PRE of 12375 this is 2625, or 17.5 percent of 15000.
                kilosPerdidosAdversidadesClimaticas = tasAseg - preCalculada;
                danioRestoAdversidades = Calculos.redondear((kilosPerdidosAdversidadesClimaticas / tasAseg) * 100, 2);

                // Total lost kilos become the per-risk kilos plus the other-adversities kilos plus
                // quality kilos.
                kilosPerdidos = kilosPerdidosCantidad1 + kilosPerdidosCantidad2 + kilosPerdidosCantidad3 + kilosPerdidosCantidad4 + kilosPerdidosAdversidadesClimaticas + kilosPerdidosCalidad;

                // Both PRE fields take the ceiling, so setDatos writes it as the PRE and the
                // expert PRE.
                pre = tasAseg;
                prePerito = tasAseg;

                // Per-risk damage is re-expressed over the new PRE; 660 kilos over 15000 is 4.4
                // percent.
                danioCantidad1 = Calculos.redondear((kilosPerdidosCantidad1 / pre) * 100, 2);
                danioCantidad2 = Calculos.redondear((kilosPerdidosCantidad2 / pre) * 100, 2);
                danioCantidad3 = Calculos.redondear((kilosPerdidosCantidad3 / pre) * 100, 2);
                danioCantidad4 = Calculos.redondear((kilosPerdidosCantidad4 / pre) * 100, 2);

                // Quality damage is re-expressed over the same PRE so all parts share one
                // denominator.
                danioCalidad = Calculos.redondear((kilosPerdidosCalidad / pre) * 100, 2);

                // The total damage replaces the one from calculoDanioTotal and includes the
                // other-adversities percentage.
                danio = (danioCantidad1 + danioCantidad2 + danioCantidad3 + danioCantidad4 + danioCalidad + danioRestoAdversidades);
            }
        }

        // Recomputed on every path through this method, so setDatos writes the sum of whichever
        // per-risk damages are current.
        danioCantidadSuma = danioCantidad1 + danioCantidad2 + danioCantidad3 + danioCantidad4;
    }

    private double obtenerTopeAseguradaResto(double produccionEstimada) {
        // Starts at the computed PRE and rises to the estimated production when that is larger, so
        // the result is the greater of the two.
        double preAsegurada = preCalculada;
        // For example an estimate of 15000 against a computed PRE of 12375 gives 15000.
        if (produccionEstimada > preCalculada) {
            preAsegurada = produccionEstimada;
        }
        //Se respeta la PRE del perito si no es 0 y es distinta a la sugerida.
        if (prePerito != pre) {
            // An expert PRE differing from pre and not zero wins over both; since calculoPRE sets
            // prePerito equal to pre unless it keeps the expert value, this applies only when the
            // expert value was kept.
            if (prePerito != 0.0) {
                preAsegurada = prePerito;
            }
        }
        // The caller compares this ceiling with preCalculada to decide whether other adversities
        // apply.
        return preAsegurada;
    }

    /**
     * The no-argument entry point required by CalculoDefinitiva does nothing here; work goes
     * through the three-flag overload.
     */
    @Override
    public void realizarCalculos() {
    }

    /**
     * Also required by CalculoDefinitiva and empty in this class.
     */
    @Override
    public void realizarCalculosPRE() {
    }

    public void getDatos() {

        // Read first because realizarCalculos chooses its path from this value.
        conMuestreo = get2020TasacionHC().getPeritacion().getMuestroElegido().getConMuestreo();
        // Read before the loop so the sample strings can be built; it is read again from the same
        // summary further down.
        cepasMuestreadas = get2020ResumenMuestreo().getCepasPorMuestra().intValue();
        // Each sample appends one token plus "|" to the strings, starting from whatever the fields
        // already hold; the fields start empty at construction.
        for (Muestra muestra : (List<Muestra>) (List) get2020MuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra()) {

            // Racimocarga parcial
            racimosCargaParcial = racimosCargaParcial + String.valueOf(muestra.getNumeroRacimosCarga().intValue()) + "|";

            // produccion carga parcial
            produccionCargaParcial = produccionCargaParcial + String.valueOf(Calculos.redondear(muestra.getProduccionDeCarga().doubleValue(), 2)) + "|";

            // produccion fuera carga parcial
            produccionFueraCargaParcial = produccionFueraCargaParcial + String.valueOf(Calculos.redondear(muestra.getProduccionFueraDeCarga().doubleValue(), 2)) + "|";

            // Sets the sample's total production on the model object itself as in-load plus
            // out-of-load production, before that total is read below.
            muestra.setProduccionTotal(muestra.getProduccionDeCarga().add(muestra.getProduccionFueraDeCarga()));

            // produccion total parcial
            produccionTotalParcial = produccionTotalParcial + String.valueOf(Calculos.redondear(muestra.getProduccionTotal().doubleValue(), 2)) + "|";

            // racimos afectados parcial Riesgo1
            if ((muestra.getRacimosPerdidosRiesgo()).size() > 0) {
                // Risk slots are positional: a sample contributes to slot 1 only if its list has
                // an entry at index 0, and likewise up to index 3; samples with shorter lists add
                // no token to later slots.
                racimosPerdidosParcial1 = racimosPerdidosParcial1 + String.valueOf(Calculos.redondear(((RacimosPerdidosRiesgo) muestra.getRacimosPerdidosRiesgo().get(0)).getRacimosPerdidos().doubleValue(), 2)) + "|";
            }
            // racimos afectados parcial Riesgo2
            if ((muestra.getRacimosPerdidosRiesgo()).size() > 1) {
                racimosPerdidosParcial2 = racimosPerdidosParcial2 + String.valueOf(Calculos.redondear(((RacimosPerdidosRiesgo) muestra.getRacimosPerdidosRiesgo().get(1)).getRacimosPerdidos().doubleValue(), 2)) + "|";
            }
            // racimos afectados parcial Riesgo3
            if ((muestra.getRacimosPerdidosRiesgo()).size() > 2) {
                racimosPerdidosParcial3 = racimosPerdidosParcial3 + String.valueOf(Calculos.redondear(((RacimosPerdidosRiesgo) muestra.getRacimosPerdidosRiesgo().get(2)).getRacimosPerdidos().doubleValue(), 2)) + "|";
            }
            // racimos afectados parcial Riesgo4
            if ((muestra.getRacimosPerdidosRiesgo()).size() > 3) {
                racimosPerdidosParcial4 = racimosPerdidosParcial4 + String.valueOf(Calculos.redondear(((RacimosPerdidosRiesgo) muestra.getRacimosPerdidosRiesgo().get(3)).getRacimosPerdidos().doubleValue(), 2)) + "|";
            }

        }

        // Units and surface are read from the peritación's variable data, not from the sampling
        // summary.
        unidades = get2020TasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor();
        superficieReal = Calculos.redondear(get2020TasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue(), 2);
        // The calculated and expert bunch weights and fertility indexes are loaded so the calculo
        // steps can tell whether the expert changed them.
        pesoMedioRacimo = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimo().doubleValue(), 3);
        pesoMedioRacimoPerito = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimoPerito().doubleValue(), 3);
        indiceFertilidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidad().doubleValue(), 2);
        indiceFertilidadPerito = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidadPerito().doubleValue(), 2);
        porcentajeFueraCarga = Calculos.redondearPorcentaje(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeProduccionFueraDeCarga().doubleValue(), 2);
        // preCepa, prfCepa, pre, prf and prfPesada are loaded so the no-sampling path can reuse
        // them; the sampling path recomputes them.
        preCepa = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPreCepa().doubleValue(), 3);
        prfCepa = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfCepa().doubleValue(), 3);
        // pre and prePerito are loaded as whole kilos; calculoPRE compares them to decide whether
        // the expert PRE is kept.
        pre = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPre().intValue();
        prePerito = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPREPerito().intValue();
        prf = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrf().intValue();
        prfPesada = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfPesada().intValue();
        danio = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanio().doubleValue(), 2);
        danioCantidadSuma = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCantidad().doubleValue(), 2);
        danioCalidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCalidad().doubleValue(), 2);

        // numeroMuestras from the sample list size times vines per sample;
        // calculoMediaTotalesMuestreo later recomputes it from the token count.
        numeroMuestras = get2020MuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().size() * cepasMuestreadas;

        kilosPerdidos = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidos().doubleValue(), 0);
        kilosPerdidosCalidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidosCalidad().doubleValue(), 0);
        danioCompensacion = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeCompensacion().doubleValue(), 2);
        // Overwritten further down by the same value read without rounding, which is what the
        // calculo steps see.
        brotesTotalesInmediata = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getBrotesTotalesPorCepa().doubleValue(), 2);
        // Same source as the earlier intValue read, now as a long.
        cepasMuestreadas = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getCepasPorMuestra().longValue();
        racimosTotalesInmediata = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRacimosTotalesPorCepa().doubleValue(), 2);

        // Resto de adversidades
        chkRestoAdversidades = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getChkTasRestoAdv();
        // The other-adversities percentage and kilos are loaded so that, when that step does not
        // recompute them, setDatos writes them back.
        danioRestoAdversidades = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeDanioAdversidades().doubleValue(), 2);
        kilosPerdidosAdversidadesClimaticas = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidosAdversidadesClimaticas().doubleValue(), 0);

        // Informacion Inmediata
        brotesTotalesInmediata = get2020ResumenInmediata().getBrotesTotalesPorCepa().doubleValue();
        racimosTotalesInmediata = get2020ResumenInmediata().getRacimosTotalesPorCepa().doubleValue();

        // Brotes perdidos Riesgo1
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 0) {
            // Each immediate-summary risk entry feeds the slot matching its list index; missing
            // entries leave the slot at its previous value, 0.0 on a fresh instance.
            brotesPerdidos1 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(0)).getBrotesPerdidosPorCepa().doubleValue()), 2);
        }

        // Brotes perdidos Riesgo2
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 1) {
            brotesPerdidos2 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(1)).getBrotesPerdidosPorCepa().doubleValue()), 2);
        }

        // Brotes perdidos Riesgo3
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 2) {
            brotesPerdidos3 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(2)).getBrotesPerdidosPorCepa().doubleValue()), 2);
        }

        // Brotes perdidos Riesgo4
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 3) {
            brotesPerdidos4 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(3)).getBrotesPerdidosPorCepa().doubleValue()), 2);
        }

        // Racimos perdidos Riesgo1
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 0) {
            // Bunches fully lost per vine for each risk, read from the same positional entries.
            racimosPerdidos1001 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(0)).getRacimosPerdidosPorCepa().doubleValue()), 2);
        }

        // Racimos perdidos Riesgo2
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 1) {
            racimosPerdidos1002 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(1)).getRacimosPerdidosPorCepa().doubleValue()), 2);
        }

        // Racimos perdidos Riesgo3
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 2) {
            racimosPerdidos1003 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(2)).getRacimosPerdidosPorCepa().doubleValue()), 2);
        }

        // Racimos perdidos Riesgo4
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 3) {
            racimosPerdidos1004 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(3)).getRacimosPerdidosPorCepa().doubleValue()), 2);
        }

        // Racimos parcialmente afectados Riesgo1
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 0) {
            // Bunches partly lost per vine for each risk.
            racimosPerdidosParcialmente1 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(0)).getRacimosPerdidosParcialmentePorCepa().doubleValue()), 2);
        }

        // Racimos parcialmente afectados Riesgo2
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 1) {
            racimosPerdidosParcialmente2 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(1)).getRacimosPerdidosParcialmentePorCepa().doubleValue()), 2);
        }

        // Racimos parcialmente afectados Riesgo3
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 2) {
            racimosPerdidosParcialmente3 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(2)).getRacimosPerdidosParcialmentePorCepa().doubleValue()), 2);
        }

        // Racimos parcialmente afectados Riesgo4
        if ((get2020ResumenInmediata().getRiesgoResumenInmediata()).size() > 3) {
            racimosPerdidosParcialmente4 = Calculos.redondear((((RiesgoResumenInmediata) get2020ResumenInmediata().getRiesgoResumenInmediata().get(3)).getRacimosPerdidosParcialmentePorCepa().doubleValue()), 2);
        }

        // Only the first insured capital entry is used; a null principal or complementary quantity
        // becomes 0.
        prodPrincipal = ((CapitalAsegurado) get2020TasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal() == null ? 0 : ((CapitalAsegurado) get2020TasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().longValue();
        prodComplementaria = ((CapitalAsegurado) get2020TasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadComplementaria() == null ? 0 : ((CapitalAsegurado) get2020TasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadComplementaria().longValue();

        // Daños por riesgo
        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 0) {
            // Per-risk kilos from the stored damage list, positional like the other slots; kept
            // unless the other-adversities step recomputes them.
            kilosPerdidosCantidad1 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(0)).getKilosPerdidos().doubleValue()), 2);
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 1) {
            kilosPerdidosCantidad2 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(1)).getKilosPerdidos().doubleValue()), 2);
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 2) {
            kilosPerdidosCantidad3 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(2)).getKilosPerdidos().doubleValue()), 2);
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 3) {
            kilosPerdidosCantidad4 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(3)).getKilosPerdidos().doubleValue()), 2);
        }


        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 0) {
            // Per-risk damage percentages from the stored list; the sampling path recomputes them
            // and the no-sampling path writes them back unchanged.
            danioCantidad1 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(0)).getDanio().doubleValue()), 2);
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 1) {
            danioCantidad2 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(1)).getDanio().doubleValue()), 2);
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 2) {
            danioCantidad3 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(2)).getDanio().doubleValue()), 2);
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 3) {
            danioCantidad4 = Calculos.redondear((((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(3)).getDanio().doubleValue()), 2);
        }

    }

    public void setDatos() {

        // Each mean and total is wrapped in a BigDecimal from the double and rounded to two places
        // before being set on the stratum.
        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionDeCargaMedia(Calculos.redondearBigdecimal(new BigDecimal(produccionCargaMedia), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionDeCargaTotal(Calculos.redondearBigdecimal(new BigDecimal(produccionCargaTotal), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionFueraDeCargaMedia(Calculos.redondearBigdecimal(new BigDecimal(produccionFueraCargaMedia), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionFueraDeCargaTotal(Calculos.redondearBigdecimal(new BigDecimal(produccionFueraCargaTotal), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionTotalMedia(Calculos.redondearBigdecimal(new BigDecimal(produccionTotalMedia), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionTotalTotal(Calculos.redondearBigdecimal(new BigDecimal(produccionTotalTotal), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setNumeroRacimosCargaMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosCargaMedia), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setNumeroRacimosCargaTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosCargaTotal), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setRacimosPerdidosMediaTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosMedia), 2));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setRacimosPerdidosTotalTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosTotal), 2));

        // Per-risk totals and means are written only for positions that already exist in the model
        // list; slots beyond its size are not written.
        if ((get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal()).size() > 0) {
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(0)).setRacimosPerdidosTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosTotal1), 2));
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(0)).setRacimosPerdidosMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosMedia1), 2));
        }

        if ((get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal()).size() > 1) {
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(1)).setRacimosPerdidosTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosTotal2), 2));
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(1)).setRacimosPerdidosMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosMedia2), 2));
        }

        if ((get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal()).size() > 2) {
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(2)).setRacimosPerdidosTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosTotal3), 2));
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(2)).setRacimosPerdidosMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosMedia3), 2));
        }

        if ((get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal()).size() > 3) {
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(3)).setRacimosPerdidosTotal(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosTotal4), 2));
            ((RacimosPerdidosRiesgoTotal) get2020MuestreoViniaDefinitivaUnica().getEstrato().getRacimosPerdidosRiesgoTotal().get(3)).setRacimosPerdidosMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosMedia4), 2));
        }

        // Bunch weights and per-vine productions keep three places, percentages and indexes two.
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPesoMdedioRacimo(Calculos.redondearBigdecimal(new BigDecimal(pesoMedioRacimo), 3));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPesoMdedioRacimoPerito(Calculos.redondearBigdecimal(new BigDecimal(pesoMedioRacimoPerito), 3));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidad(Calculos.redondearBigdecimal(new BigDecimal(indiceFertilidad), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidadPerito(Calculos.redondearBigdecimal(new BigDecimal(indiceFertilidadPerito), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPreCepa(Calculos.redondearBigdecimal(new BigDecimal(preCepa), 3));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrfCepa(Calculos.redondearBigdecimal(new BigDecimal(prfCepa), 3));

        // Kilo values are stored as Integer through an (int) cast, which drops any fractional
        // part.
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPre((new Integer((int) pre)));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPREPerito((new Integer((int) prePerito)));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrf((new Integer((int) prf)));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrfPesada((new Integer((int) prfPesada)));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanio(Calculos.redondearBigdecimal(new BigDecimal(danio), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanioCantidad(Calculos.redondearBigdecimal(new BigDecimal(danioCantidadSuma), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidos((new Integer((int) kilosPerdidos)));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidosCalidad((new Integer((int) kilosPerdidosCalidad)));

        // The compensation percentage is stored as an integer, so a value such as 5.5 is written
        // as 5.
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeCompensacion(new Integer((int) danioCompensacion));

        // The shoot and bunch counts written back are the unrounded values read from the immediate
        // summary.
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setBrotesTotalesPorCepa(Calculos.redondearBigdecimal(new BigDecimal(brotesTotalesInmediata), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setCepasPorMuestra((new Integer((int) cepasMuestreadas)));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setRacimosTotalesPorCepa(Calculos.redondearBigdecimal(new BigDecimal(racimosTotalesInmediata), 2));

        // Writes the other-adversities percentage, which is zero unless that step found insured
        // production above the computed PRE.
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeDanioAdversidades(Calculos.redondearBigdecimal(new BigDecimal(danioRestoAdversidades), 2));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidosAdversidadesClimaticas((new Integer((int) kilosPerdidosAdversidadesClimaticas)));

        // Daños por riesgo
        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 0) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(0)).setKilosPerdidos(
                    (int)Calculos.redondear(kilosPerdidosCantidad1,2));
        }

        // Per-risk kilos are written through an (int) cast, so only the whole part reaches the
        // model.
        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 1) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(1)).setKilosPerdidos(
                    (int)Calculos.redondear(kilosPerdidosCantidad2,2));
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 2) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(2)).setKilosPerdidos(
                    (int)Calculos.redondear(kilosPerdidosCantidad3,2));
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 3) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(3)).setKilosPerdidos(
                    (int)Calculos.redondear(kilosPerdidosCantidad4,2));
        }

        // Per-risk damage percentages, as current after the other-adversities step, are written
        // with two places.
        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 0) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(0)).setDanio(
                    Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1), 2));
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 1) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(1)).setDanio(
                    Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2), 2));
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 2) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(2)).setDanio(
                    Calculos.redondearBigdecimal(new BigDecimal(danioCantidad3), 2));
        }

        if ((get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo()).size() > 3) {
            ((DanioPorRiesgo) get2020ResumenMuestreo().getDaniosPorRiesgo().getDanioPorRiesgo().get(3)).setDanio(
                    Calculos.redondearBigdecimal(new BigDecimal(danioCantidad4), 2));
        }

    }

    /**
     * Shortcut to the sampling summary; every accessor navigates from MainApp.tasacionHC on each
     * call, so it always sees the model currently held there.
     */
    public ResumenMuestreo4242 get2020ResumenMuestreo() {
        return get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo();
    }

    /**
     * Shortcut to the immediate-damage summary nested inside the sampling summary.
     */
    public ResumenInmediata get2020ResumenInmediata() {
        return get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata();
    }

    /**
     * Shortcut to the single final vineyard sampling of the current assessment.
     */
    public MuestreoViniaDefinitivaUnica get2020MuestreoViniaDefinitivaUnica() {
        return get2020TasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica();
    }

    /**
     * Shortcut to the risks under the current peritación.
     */
    public RiesgosTasar get2020RiesgosPeritacion() {
        return get2020TasacionHC().getPeritacion().getRiesgosPeritacion();
    }

    /**
     * Returns the static assessment model that all reads and writes in this class go through.
     */
    public TasacionHC get2020TasacionHC() {
        return MainApp.tasacionHC;
    }
}
