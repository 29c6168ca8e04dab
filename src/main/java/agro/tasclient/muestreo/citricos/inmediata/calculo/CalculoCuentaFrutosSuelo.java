/*
 * Computes ground fruit counts for a citrus sampling stored in the global MainApp.tasacionHC,
 * first for each stratum and then for the whole plot. realizarCalculos runs
 * calcularMediaTotalesMuestreo on every stratum, which writes that stratum's totals, per-tree
 * means and sample count. It then calls calculosTotalesParcela, which reads those stratum fields
 * back, not the raw samples, to fill the summary returned by getResumenMuestreo. The plot step
 * weights each stratum by its share of the plot's trees and then adds the previous-visit counts
 * for risks A and B onto the plot totals.
 */
package agro.tasclient.muestreo.citricos.inmediata.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.Estrato22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestraInmediataCuentaFrutosSuelo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.MuestreoCitricosInmediataCuentaFrutosSuelo;

import java.math.BigDecimal;

/**
 * Keeps no state of its own; every input and result lives in the sampling object reached through
 * MainApp.tasacionHC.
 */
public class CalculoCuentaFrutosSuelo implements CalculoInmediata {

    @Override
    public void realizarCalculos() {
        // The plot step later reads the strata through this same getter, so it sees the stratum
        // fields written in the loop below.
        MuestreoCitricosInmediataCuentaFrutosSuelo muestreoCuentaFrutosSuelo = getMuestreoCitricosInmediataCuentaFrutosSuelo();
        // With no strata, no stratum is touched and the plot step takes its branch that zeroes the
        // whole summary.
        if (muestreoCuentaFrutosSuelo.getEstrato() != null && !muestreoCuentaFrutosSuelo.getEstrato().isEmpty()) {
            for (Estrato22X estrato : muestreoCuentaFrutosSuelo.getEstrato()) {
                calcularMediaTotalesMuestreo(estrato, muestreoCuentaFrutosSuelo);
            }
        }

        // Must run after every stratum has been computed, because the plot figures are built from
        // the stratum totals and means rather than from the samples.
        calculosTotalesParcela(muestreoCuentaFrutosSuelo);
    }

    //Calcula las medias y los totales de frutos en suelo y de árboles muestreados para un estrato
    private void calcularMediaTotalesMuestreo(Estrato22X estrato, MuestreoCitricosInmediataCuentaFrutosSuelo muestreoCuentaFrutosSuelo) {
        int contador = 0;
        int muestras = 0;
        int numeroFrutosSueloRiesgoATotal = 0;
        int numeroFrutosSueloRiesgoBTotal = 0;
        int numeroArbolesTotal = 0;
        double numeroFrutosSueloRiesgoAMedia = 0;
        double numeroFrutosSueloRiesgoBMedia = 0;
        double numeroArbolesMedia = 0;
        // A null or empty sample list goes to the else branch, which writes zeros to every stratum
        // field, so the plot step finds numbers for this stratum either way.
        if (estrato.getMuestras() != null && !estrato.getMuestras().isEmpty()) {
            for (MuestraInmediataCuentaFrutosSuelo m : estrato.getMuestras()) {
                // Each sample's counts are cut to int by intValue before being summed.
                numeroFrutosSueloRiesgoATotal += m.getNumeroFrutosSueloRiesgoA().intValue();
                numeroFrutosSueloRiesgoBTotal += m.getNumeroFrutosSueloRiesgoB().intValue();
                numeroArbolesTotal += m.getNumeroArbolesMuestreados().intValue();
                muestras++;
            }
            contador = estrato.getMuestras().size();
            if (muestras == 0) {
                numeroFrutosSueloRiesgoAMedia = 0;
                numeroFrutosSueloRiesgoBMedia = 0;
                numeroArbolesMedia = 0;
                estrato.setNumeroMuestras(0);
            } else {                
                // The A and B means are per sampled tree, dividing by the summed trees rather than
                // by the sample count; for example, samples with 10 and 20 A fruits over 4 and 8
                // trees give 30 / 12 = 2.5, which then goes through Calculos.redondear with 2.
                numeroFrutosSueloRiesgoAMedia = Calculos.redondear(((double) numeroFrutosSueloRiesgoATotal / (double) numeroArbolesTotal), 2);
                numeroFrutosSueloRiesgoBMedia = Calculos.redondear(((double) numeroFrutosSueloRiesgoBTotal / (double) numeroArbolesTotal), 2);
                // The tree mean is per sample instead, so the same two samples give 12 / 2 = 6
                // trees.
                numeroArbolesMedia = Calculos.redondear(((double) numeroArbolesTotal / (double) muestras), 2);
            }

            estrato.setNumeroFrutosSueloRiesgoAMedia(new BigDecimal(numeroFrutosSueloRiesgoAMedia));
            estrato.setNumeroFrutosSueloRiesgoBMedia(new BigDecimal(numeroFrutosSueloRiesgoBMedia));
            estrato.setNumeroArbolesMuestreadosMedia(new BigDecimal(numeroArbolesMedia));

            estrato.setNumeroFrutosSueloRiesgoATotal(new BigDecimal(numeroFrutosSueloRiesgoATotal));
            estrato.setNumeroFrutosSueloRiesgoBTotal(new BigDecimal(numeroFrutosSueloRiesgoBTotal));
            estrato.setNumeroArbolesMuestreadosTotal(new BigDecimal(numeroArbolesTotal));
            estrato.setNumeroMuestras(muestras);
        } else {
            estrato.setNumeroFrutosSueloRiesgoAMedia(new BigDecimal(0));
            estrato.setNumeroFrutosSueloRiesgoBMedia(new BigDecimal(0));
            estrato.setNumeroArbolesMuestreadosMedia(new BigDecimal(0));

            estrato.setNumeroFrutosSueloRiesgoATotal(new BigDecimal(0));
            estrato.setNumeroFrutosSueloRiesgoBTotal(new BigDecimal(0));
            estrato.setNumeroArbolesMuestreadosTotal(new BigDecimal(0));
            estrato.setNumeroMuestras(0);

        }

    }

    //Calcula los datos totales de la parcela ponderando cada estrato por su número de árboles
    private void calculosTotalesParcela(MuestreoCitricosInmediataCuentaFrutosSuelo muestreoCuentaFrutosSuelo) {

        int numeroMuestras = 0;
        double totalFrutosSueloRiesgoA = 0;
        double totalFrutosSueloRiesgoB = 0;
        double mediaFrutosSueloRiesgoA = 0;
        double mediaFrutosSueloRiesgoB = 0;
        int numeroTotalArbolesEstrato = 0;
        if (muestreoCuentaFrutosSuelo.getEstrato() != null && !muestreoCuentaFrutosSuelo.getEstrato().isEmpty()) {
            // Sums getNumeroArboles over all strata to get the common denominator for weighting; a
            // stratum with zero trees adds nothing to it.
            for (int i = 0; i < muestreoCuentaFrutosSuelo.getEstrato().size(); i++) {
                numeroTotalArbolesEstrato = numeroTotalArbolesEstrato + muestreoCuentaFrutosSuelo.getEstrato().get(i).getNumeroArboles().intValue();
            }
            for (Estrato22X est : getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato()) {

                // Strata with no trees are skipped completely and add nothing to the summary.
                if (est.getNumeroArboles().intValue() > 0) {
                    //Si los totales de frutos y de árboles muestreados no son negativos se acumulan en el resumen
                    if ((est.getNumeroFrutosSueloRiesgoATotal().doubleValue() >= 0 && est.getNumeroArbolesMuestreadosTotal().doubleValue() >= 0)
                            || (est.getNumeroFrutosSueloRiesgoBTotal().doubleValue() >= 0 && est.getNumeroArbolesMuestreadosTotal().doubleValue() >= 0)) {
                        
                        // MEDIA =  SUMATORIO DE LAS MEDIAS SUELO RIESGO A * NUMERO_ARBOLES / NUMERO TOTALES--------------------------------------
                        mediaFrutosSueloRiesgoA += Calculos.redondear(((est.getNumeroFrutosSueloRiesgoAMedia().doubleValue() * est.getNumeroArboles().intValue()) / numeroTotalArbolesEstrato), 2);
                        // Each stratum adds its mean weighted by its share of the plot's trees;
                        // with 300 and 100 trees and A means 2.5 and 4, this gives 2.5 * 300 / 400
                        // + 4 * 100 / 400 = 1.875 + 1, and each term goes through
                        // Calculos.redondear with 2 on its own before being added.
                        mediaFrutosSueloRiesgoB += Calculos.redondear(((est.getNumeroFrutosSueloRiesgoBMedia().doubleValue() * est.getNumeroArboles().intValue()) / numeroTotalArbolesEstrato), 2);
                        //TOTAL = SUMATORIO TOTAL SUELO RIESGO A * NUMERO_ARBOLES / NUMERO TOTALES-----------------------------------------
                        totalFrutosSueloRiesgoA += Calculos.redondear(((est.getNumeroFrutosSueloRiesgoATotal().doubleValue() * est.getNumeroArboles().intValue()) / numeroTotalArbolesEstrato), 2);
                        // Totals are weighted the same way, so the plot total is a tree-weighted
                        // average of the stratum totals, not their plain sum; stratum totals 30
                        // and 20 with the trees above give 22.5 + 5 = 27.5.
                        totalFrutosSueloRiesgoB += Calculos.redondear(((est.getNumeroFrutosSueloRiesgoBTotal().doubleValue() * est.getNumeroArboles().intValue()) / numeroTotalArbolesEstrato), 2);
                        
                        // Sample counts, unlike means and totals, are added without weighting.
                        numeroMuestras += est.getNumeroMuestras().intValue();
                        //Guardamos el total del suelo riesgo A, B y numero de muestras totales
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(totalFrutosSueloRiesgoA));
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosMediaSueloRiesgoA(new BigDecimal(mediaFrutosSueloRiesgoA));
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(totalFrutosSueloRiesgoB));
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosMediaSueloRiesgoB(new BigDecimal(mediaFrutosSueloRiesgoB));
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroMuestras(numeroMuestras);

                    } else {
                        // Resets the running totals and sample count and writes them to the
                        // summary; total A then ends up holding the previous-visit A count,
                        // because the setter two lines down replaces the zero. The means are left
                        // as they were.
                        totalFrutosSueloRiesgoA = 0;
                        totalFrutosSueloRiesgoB = 0;
                        numeroMuestras = 0;
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(totalFrutosSueloRiesgoA));
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(totalFrutosSueloRiesgoB));
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoA());
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroMuestras(numeroMuestras);
                        
                    }

                }
            }
            
            //Se suman los frutos de las visitas anteriores a los totales
            if(muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoA().doubleValue()>0){
                double acumulado = 0;
                // A null total A, as when no stratum had trees, starts from zero, so the result is
                // just the previous-visit count. Otherwise the previous-visit count is added to
                // the existing total, for example 27.5 + 10 = 37.5. A previous count of zero or
                // less leaves the total unchanged.
                if(muestreoCuentaFrutosSuelo.getResumenMuestreo().getNumeroFrutosTotalesSueloRiesgoA()==null){
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(0));
                    acumulado = muestreoCuentaFrutosSuelo.getResumenMuestreo().getNumeroFrutosTotalesSueloRiesgoA().doubleValue() 
                            + muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoA().doubleValue();                    
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(acumulado));
                }else{
                    acumulado = muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoA().doubleValue();
                    
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(acumulado).add(
                        muestreoCuentaFrutosSuelo.getResumenMuestreo().getNumeroFrutosTotalesSueloRiesgoA()));
                }
            }
            
            // Adds the previous-visit B count to total B in the same way, and only when that count
            // is positive.
            if(muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoB().doubleValue()>0){
                double acumulado = 0;
                if(muestreoCuentaFrutosSuelo.getResumenMuestreo().getNumeroFrutosTotalesSueloRiesgoB()==null){
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(0));
                    acumulado = muestreoCuentaFrutosSuelo.getResumenMuestreo().getNumeroFrutosTotalesSueloRiesgoB().doubleValue() 
                            + muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoB().doubleValue();
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(acumulado));
                }else{
                   acumulado= muestreoCuentaFrutosSuelo.getResumenMuestreo().getDatosVisitasAnteriores().getNumeroFrutosSueloRiesgoB().doubleValue();
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(acumulado).add(
                    muestreoCuentaFrutosSuelo.getResumenMuestreo().getNumeroFrutosTotalesSueloRiesgoB()));
                }
            }
        } else {
            // With no strata the means, totals and sample count are all zeroed, and previous
            // visits are not added.
            muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosMediaSueloRiesgoA(new BigDecimal(0));
            muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosMediaSueloRiesgoB(new BigDecimal(0));
            muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoA(new BigDecimal(0));
            muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroFrutosTotalesSueloRiesgoB(new BigDecimal(0));
            muestreoCuentaFrutosSuelo.getResumenMuestreo().setNumeroMuestras(0);
        }

    }

    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    /**
     * Reads through MainApp.tasacionHC on every call, so a null tasacionHC or sampling there makes
     * this throw a NullPointerException.
     */
    public MuestreoCitricosInmediataCuentaFrutosSuelo getMuestreoCitricosInmediataCuentaFrutosSuelo() {
        return MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo();
    }
}
