/*
 * Works out the immediate hail sampling figures for fruit, updating the shared model reached
 * through MainApp.tasacionHC. For each stratum, realizarCalculos first totals and averages the
 * fruit counted on the tree and on the ground. It then combines the stratum means into
 * tree-weighted plot means on the sampling summary. The plot step reads the means written by the
 * stratum step, so it must come after it. With no strata, the plot step still runs and writes
 * zeros.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataPedrisco;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.ResultadoCalculos;

import java.math.BigDecimal;

public class CalculoPedrisco implements CalculoInmediata{

    @Override
    public void realizarCalculos() {

        MuestreoFrutaInmediataPedrisco muestreo = getMuestreoFrutalesInmediataPedrisco();

        if ((muestreo.getEstrato() != null) && (!muestreo.getEstrato().isEmpty())) {
            for (Estrato86 estrato : muestreo.getEstrato()) {
                calculoTotalesMediasEstrato(muestreo, estrato);
                calculoResultadoPeritacionEstrato(muestreo, estrato);
            }
        }

        calculoTotalesMediasParcela(muestreo);
        calculoResumenPeritacion(muestreo);
    }

    private void calculoTotalesMediasEstrato(MuestreoFrutaInmediataPedrisco muestreo, Estrato86 estrato) {

        int numeroMuestrasContadas = 0;
        int numeroMuestrasTotal = 0;
        int totalFrutosArbol = 0;
        int totalFrutosSuelo = 0;
        double mediaFrutosArbol = 0;
        double mediaFrutosSuelo = 0;

        // Trees per sample from the summary; the stratum means are taken per tree, not per sample.
        int numeroArbolesPorMuestra = muestreo.getResumenMuestreo().getNumeroArbolesPorMuestra();

        if ((estrato.getMuestras() != null) && (!estrato.getMuestras().isEmpty())) {
            for (Muestra muestra : estrato.getMuestras()) {
                totalFrutosArbol = totalFrutosArbol + muestra.getFrutosArbol();
                totalFrutosSuelo = totalFrutosSuelo + muestra.getFrutosSuelo();
                numeroMuestrasContadas++;
            }

            // For example, 4 samples of 2 trees each give 8 trees. 96 fruits on the tree then
            // average 12.0 per tree, rounded to one decimal.
            numeroMuestrasTotal = (numeroMuestrasContadas * numeroArbolesPorMuestra);

            // A zero trees-per-sample setting gives zero means instead of a division by zero.
            if (numeroMuestrasTotal == 0) {
                mediaFrutosArbol = 0;
                mediaFrutosSuelo = 0;
                estrato.setNumeroMuestras(0);
            } else {
                mediaFrutosArbol = Calculos.redondear((double)totalFrutosArbol / numeroMuestrasTotal, 1);
                mediaFrutosSuelo = Calculos.redondear((double)totalFrutosSuelo / numeroMuestrasTotal, 1);
            }
        }

        // Written even when the stratum has no samples, so the plot step always finds totals and
        // means to read.
        ResultadoCalculos resultadoCalculos = estrato.getResumen().getResultadoCalculos();
        resultadoCalculos.setTotalFrutosArbol(totalFrutosArbol);
        resultadoCalculos.setTotalFrutosSuelo(totalFrutosSuelo);
        resultadoCalculos.setMediaFrutosArbol(new BigDecimal(mediaFrutosArbol));
        resultadoCalculos.setMediaFrutosSuelo(new BigDecimal(mediaFrutosSuelo));
        // The stored sample count is samples times trees per sample, not the number of sample
        // records.
        estrato.setNumeroMuestras(numeroMuestrasTotal);

    }

    private void calculoResultadoPeritacionEstrato(MuestreoFrutaInmediataPedrisco muestreo, Estrato86 estrato) {

    }

    /**
     * Each stratum mean is weighted by its tree count. For example, 12.0 over 100 trees and 8.0
     * over 300 trees give 3600 / 400 = 9, rounded to whole fruit and stored as an int.
     */
    private void calculoTotalesMediasParcela(MuestreoFrutaInmediataPedrisco muestreo) {

        double sumaMediaArbol = 0;
        double sumaMediaSuelo = 0;

        double mediaParcelaFrutosArbol = 0;
        double mediaParcelaFrutosSuelo = 0;
        int totalArboles = 0;
        int totalMuestras = 0;

        if ((muestreo.getEstrato() != null) && (!muestreo.getEstrato().isEmpty())) {
            for (Estrato86 estrato : muestreo.getEstrato()) {
                ResultadoCalculos resultadoCalculos = estrato.getResumen().getResultadoCalculos();
                sumaMediaArbol = sumaMediaArbol + (resultadoCalculos.getMediaFrutosArbol().doubleValue() * estrato.getNumeroArboles());
                sumaMediaSuelo = sumaMediaSuelo + (resultadoCalculos.getMediaFrutosSuelo().doubleValue() * estrato.getNumeroArboles());
                totalArboles = totalArboles + estrato.getNumeroArboles();
                // Adds up the tree-scaled counts stored by calculoTotalesMediasEstrato.
                totalMuestras = totalMuestras + estrato.getNumeroMuestras();
            }

            // A plot with no trees gets zero means instead of a division by zero.
            if (totalArboles == 0) {
                mediaParcelaFrutosArbol = 0;
                mediaParcelaFrutosSuelo = 0;
            } else {
                mediaParcelaFrutosArbol = Calculos.redondear(sumaMediaArbol / totalArboles, 0);
                mediaParcelaFrutosSuelo = Calculos.redondear(sumaMediaSuelo / totalArboles, 0);
            }

            muestreo.getResumenMuestreo().setNumeroMuestras(totalMuestras);
            muestreo.getResumenMuestreo().setMediaParcelaFrutosArbol((int)mediaParcelaFrutosArbol);
            muestreo.getResumenMuestreo().setMediaParcelaFrutosSuelo((int)mediaParcelaFrutosSuelo);
        } else {
            muestreo.getResumenMuestreo().setNumeroMuestras(0);
            muestreo.getResumenMuestreo().setMediaParcelaFrutosArbol(0);
            muestreo.getResumenMuestreo().setMediaParcelaFrutosSuelo(0);
        }
    }

    private void calculoResumenPeritacion(MuestreoFrutaInmediataPedrisco muestreo) {


    }

    protected TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * Reads the hail sampling from the shared global assessment on each call, so the calculations
     * always use the currently loaded assessment.
     */
    protected MuestreoFrutaInmediataPedrisco getMuestreoFrutalesInmediataPedrisco() {
        return MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataPedrisco();
    }

}
