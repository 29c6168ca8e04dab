/*
 * Computes per-stratum and plot figures for an early-loss citrus sampling, counted in kilos on the
 * tree, that is stored in the global MainApp.tasacionHC. realizarCalculos first runs
 * calcularMediaTotalesMuestreo on each stratum. That writes kilo and sampled-tree totals, their
 * means, the sample count and a productive capacity equal to mean kilos per tree times the
 * stratum's trees. calculosTotalesParcela then adds those capacities into the summary. It compares
 * the result with the insured quantities of the real plot's harvest to decide whether the expert's
 * capacity is cleared, replaced or kept.
 */
package agro.tasclient.muestreo.citricos.inmediata.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.Estrato21X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestraInmediataSiniestrosTempranos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.MuestreoCitricosInmediataSiniestrosTempranos;

import java.math.BigDecimal;

public class CalculoSiniestrosTempranos implements CalculoInmediata {

    @Override
    public void realizarCalculos() {
        
        MuestreoCitricosInmediataSiniestrosTempranos muestreoSiniestrosTempranos = getMuestreoCitricosInmediataSiniestrosTempranos();
        // Every stratum must be computed before the plot step, which reads each stratum's
        // capacity, kilos mean and sample count.
        if(muestreoSiniestrosTempranos.getEstrato() != null && !muestreoSiniestrosTempranos.getEstrato().isEmpty()) {
            for (Estrato21X estrato : muestreoSiniestrosTempranos.getEstrato()) {
                calcularMediaTotalesMuestreo(estrato, muestreoSiniestrosTempranos);
            }
        }
        
        calculosTotalesParcela(muestreoSiniestrosTempranos);
    }
    
    //Calcula la media de kilos por árbol y el número de árboles muestreados para un estrato
    private void calcularMediaTotalesMuestreo(Estrato21X estrato, MuestreoCitricosInmediataSiniestrosTempranos muestreoSiniestrosTempranos) {
        
        int contador = 0;
        int muestras = 0;
        int kilosEnArbol = 0;
        int numeroArbolesMuestreados = 0;
        double mediakilosEnArbol = 0;
        double mediaNumeroArbolesMuestreados = 0;
        
        // A null or empty sample list goes to the else branch, which zeroes the stratum, its
        // capacity included.
        if(estrato.getMuestras() != null && !estrato.getMuestras().isEmpty()) {
            for (MuestraInmediataSiniestrosTempranos muestra : estrato.getMuestras()) {
                // Kilos and sampled trees of each sample are cut to int by intValue before being
                // summed.
                kilosEnArbol += muestra.getKilosEnArbol().intValue();
                numeroArbolesMuestreados += muestra.getNumeroArbolesMuestreados().intValue();
                muestras ++;
            }
            contador = estrato.getNumeroArboles().intValue();

            if(muestras == 0) {
                mediakilosEnArbol = 0;
                mediaNumeroArbolesMuestreados = 0;
                estrato.setNumeroMuestras(0);
            } else {
                // Kilos are averaged per sampled tree and trees per sample; samples of 200 and 400
                // kilos over 2 and 4 trees give 600 / 6 = 100 kilos per tree and 6 / 2 = 3 trees
                // per sample.
                mediakilosEnArbol = Calculos.redondear(((double)kilosEnArbol/(double)numeroArbolesMuestreados), 2);
                mediaNumeroArbolesMuestreados = Calculos.redondear(((double)numeroArbolesMuestreados/(double)muestras), 2);
            }

            estrato.setKilosEnArbolMedia(new BigDecimal(mediakilosEnArbol));
            estrato.setNumeroArbolesMuestreadosMedia(new BigDecimal(mediaNumeroArbolesMuestreados));
            
            estrato.setKilosEnArbolTotal(kilosEnArbol);
            estrato.setNumeroArbolesMuestreadosTotal(numeroArbolesMuestreados);
            estrato.setNumeroMuestras(muestras);

            // Capacity is mean kilos per tree times the stratum's trees, for example 100 * 250 =
            // 25000; it goes through Calculos.redondear with 1 and is then cut to int by intValue.
            double capacidadProductivaEstrato = Calculos.redondear(mediakilosEnArbol * estrato.getNumeroArboles().intValue(), 1);
            estrato.setCapacidadProductiva(new BigDecimal(capacidadProductivaEstrato).intValue());
        } else {
            //Si no hay datos para un estrato dejamos los campos a cero
            estrato.setKilosEnArbolMedia(new BigDecimal(0));
            estrato.setNumeroArbolesMuestreadosMedia(new BigDecimal(0));
            
            estrato.setKilosEnArbolTotal(0);
            estrato.setNumeroArbolesMuestreadosTotal(0);
            estrato.setNumeroMuestras(0);
            
            estrato.setCapacidadProductiva(0);
        }
    }
    
    //Calcula los datos totales de la parcela
    private void calculosTotalesParcela(MuestreoCitricosInmediataSiniestrosTempranos muestreoSiniestrosTempranos) {
        
        int numeroMuestras = 0;
        double mediaKilosEnArbol = 0;
        int totalKilosEnArbol = 0;
        int totalArbolesMuestreados = 0;
        int numeroTotalArbolesEstrato=0;

        if (muestreoSiniestrosTempranos.getEstrato() != null && !muestreoSiniestrosTempranos.getEstrato().isEmpty()) {
            for (Estrato21X est : getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato()) {
                // Only strata with a positive kilos mean and a positive tree count add to
                // capacity, sampled trees and samples.
                if (est.getKilosEnArbolMedia().doubleValue() > 0 && est.getNumeroArboles().intValue() > 0) {
                    mediaKilosEnArbol += (est.getCapacidadProductiva().doubleValue()/est.getNumeroArboles().doubleValue());
                    totalArbolesMuestreados = (int) (totalArbolesMuestreados + (est.getNumeroArbolesMuestreadosTotal().doubleValue()));
                    totalKilosEnArbol += est.getCapacidadProductiva().intValue();
                    numeroMuestras += est.getNumeroMuestras().intValue();
                }
                // A stratum with an empty sample list zeroes the whole summary, expert capacity
                // included. The fields written after the loop replace most of it, and the zeroed
                // expert capacity is filled again by the null-or-zero check below.
                if(est.getMuestras().size()== 0){
                    muestreoSiniestrosTempranos.getResumenMuestreo().setKilosPorArbol(new BigDecimal(0));
                    muestreoSiniestrosTempranos.getResumenMuestreo().setMediaArbolesMuestreados(new BigDecimal(0));
                    muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductiva(0);
                    muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductivaPerito(0);
                    muestreoSiniestrosTempranos.getResumenMuestreo().setNumeroMuestras(0);
                }
                // Every stratum's trees count toward the plot total, even those skipped above, so
                // kilos per tree is spread over all trees.
                numeroTotalArbolesEstrato+=est.getNumeroArboles().intValue();
            }
            
            // Keeps the capacity from the previous run, or 0 if it was just zeroed, before it is
            // replaced. The check at the end uses it to tell whether the expert capacity still
            // equals that computed value.
            int capacidadProductivaPeritoAux = muestreoSiniestrosTempranos.getResumenMuestreo().getCapacidadProductiva();
            
            double mediaNumeroArbolesMuestreados;
            if(totalArbolesMuestreados == 0 && numeroMuestras == 0) {                
                mediaNumeroArbolesMuestreados = 0;
            }else{             
                // Integer division cuts the result, so 7 sampled trees over 2 samples give 3, not
                // 3.5.
                mediaNumeroArbolesMuestreados = totalArbolesMuestreados/numeroMuestras;
            }
            //solo hacemos la media de kilos por árbol si hay número total de árboles
            if(numeroTotalArbolesEstrato>0)
                muestreoSiniestrosTempranos.getResumenMuestreo().setKilosPorArbol(Calculos.redondearBigdecimal(new BigDecimal(Calculos.redondear((double)totalKilosEnArbol/numeroTotalArbolesEstrato, 2)), 2));
            else
                muestreoSiniestrosTempranos.getResumenMuestreo().setKilosPorArbol(new BigDecimal(0));
            muestreoSiniestrosTempranos.getResumenMuestreo().setMediaArbolesMuestreados(new BigDecimal(mediaNumeroArbolesMuestreados));
            // Plot capacity is the plain sum of the stratum capacities, the same total that kilos
            // per tree divides by all trees: (25000 + 15000) / 400 = 100.
            muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductiva(totalKilosEnArbol);
            muestreoSiniestrosTempranos.getResumenMuestreo().setNumeroMuestras(numeroMuestras);
            //Guardamos la capacidad productiva perito si está a 0 o vacía
            if(muestreoSiniestrosTempranos.getResumenMuestreo().getCapacidadProductivaPerito() == null || muestreoSiniestrosTempranos.getResumenMuestreo().getCapacidadProductivaPerito().intValue() == 0) {
                muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductivaPerito(muestreoSiniestrosTempranos.getResumenMuestreo().getCapacidadProductiva());
            }
            // Adds the principal and complementary quantities of every insured capital of the real
            // plot's harvest; with no entries the insured total stays 0.
            double totalCantidadAsegurada = 0;
            for (int i = 0; i < this.getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size(); i++) {
                totalCantidadAsegurada += this.getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i).getCantidadComplementaria().doubleValue()
                                       + this.getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(i).getCantidadPrincipal().doubleValue();
            }
            
            // A capacity above the insured total clears the expert capacity. Otherwise the expert
            // capacity becomes the new capacity only if it still equals the value kept before this
            // run, so a figure the expert typed is kept. For example, with previous 30000, expert
            // 30000 and new 40000 under 50000 insured, the expert capacity becomes 40000, while an
            // expert 35000 would stay.
            if(totalKilosEnArbol > totalCantidadAsegurada){ //si el nuevo es > que el total asegurado
                muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductivaPerito(0);    
            }else if(capacidadProductivaPeritoAux ==muestreoSiniestrosTempranos.getResumenMuestreo().getCapacidadProductivaPerito().intValue()){ //si el ultimo introducido por perito es igual al valor anterior
                muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductivaPerito(totalKilosEnArbol); 
            }
        } else {
            //Si no hay datos la capacidad productiva perito y la capacidad productiva se quedan a cero
            
            muestreoSiniestrosTempranos.getResumenMuestreo().setKilosPorArbol(new BigDecimal(0));
            muestreoSiniestrosTempranos.getResumenMuestreo().setMediaArbolesMuestreados(new BigDecimal(0));
            muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductiva(0);
            muestreoSiniestrosTempranos.getResumenMuestreo().setCapacidadProductivaPerito(0);
            muestreoSiniestrosTempranos.getResumenMuestreo().setNumeroMuestras(0);            
        }
    }

    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }
    
    /**
     * Reads the sampling through the global MainApp.tasacionHC on each call, so it throws a
     * NullPointerException if that object or its sampling is null.
     */
    public MuestreoCitricosInmediataSiniestrosTempranos getMuestreoCitricosInmediataSiniestrosTempranos() {
        return MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos();
    }    
}
