/*
 * Computes the bud/shoot-sampling results of an immediate vineyard appraisal on the shared
 * MainApp.tasacionHC model. When the chosen-sampling flag is "SI", it sums the stratum's samples
 * for pruning, total and lost buds or shoots into totals and means. It then copies them into the
 * summary, or zeroes the summary when there is no stratum. Last, it derives the maximum-limit
 * percentage and the productive capacity. The summary step must run last, because it reads the
 * totals and means the copy step writes.
 */
package agro.tasclient.muestreo.vina.inmediata.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataYemasBrotes;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Estrato4040;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediatayemasbrotes.Muestra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Clase encargada de realizar todos los cálculos del muestreo 4040 de viña.
 * 
 */
public class CalculoYemasBrotes implements CalculoInmediata {

  public void realizarCalculos() {
    // The comparison is exact and case-sensitive; a null or different flag skips every calculation
    // and leaves previous results untouched.
    if (null != MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo()
        && MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
      MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes = 
          getMuestreoViniaInmediataYemasBrotes();

      /* Calculos Estrato */
      muestreoViniaInmediataYemasBrotes.getEstrato();
      // Without a stratum, only the parcel step writes zeros, and the summary step then computes a
      // 0 limit and 0 capacity.
      if (muestreoViniaInmediataYemasBrotes.getEstrato() != null) {
        Estrato4040 estrato1 = muestreoViniaInmediataYemasBrotes.getEstrato();
        calculoTotalesMediasEstrato(muestreoViniaInmediataYemasBrotes, estrato1);
        calculoResultadoPeritacionEstrato(muestreoViniaInmediataYemasBrotes, estrato1);
      }
      /* Calculos Parcela */
      calculoTotalesMediasParcela(muestreoViniaInmediataYemasBrotes);
      // Must follow calculoTotalesMediasParcela, because it reads the totals and mean copied into
      // the summary.
      calculoResumenPeritacion(muestreoViniaInmediataYemasBrotes);
    }
  }

  /**
   * Adds pruning, total and lost counts over all samples, then divides each by the sample count
   * times cepasPorMuestra. Example: four samples of 15 total buds each and cepasPorMuestra 3 give
   * a total of 60 and a mean of 60 / 12 = 5.00.
   */
  private void calculoTotalesMediasEstrato(MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes,
      Estrato4040 estrato) {
    int numeroMuestras = 0;
    int numeroMuestrasEstrato = 0;
    int yemasBrotesPodaTotal = 0;
    int yemasBrotesTotalesTotal = 0;
    int yemasBrotesPerdidosTotal = 0;
    double yemasBrotesPodaMedia = 0;
    double yemasBrotesTotalesMedia = 0;
    double yemasBrotesPerdidosMedia = 0;

    /*
     * TOTAL PODA, BROTES TOTAL, BROTES PERDIDOS: Se realiza igual que en las vinas anteriores, es decir, para
     * cada estrato se van recorriendo las muestras y sumando los resultados obtenidos en cada una de las
     * muestras para los distintos campos (Total Poda, Yemas/Brotes Totales, Yemas/Brotes Perdidos). Esos
     * resultados se suman y se consideran los valores totales para el estrato se divide por el numero de
     * muestras II. Parcela se numero los valores obtenidos y asi se obtienen las medias.
     */

    int cepasPorMuestra = muestreoViniaInmediataYemasBrotes.getResumenMuestreo().getCepasPorMuestra();
    if (estrato.getMuestras() != null && !estrato.getMuestras().isEmpty()) {
      // The unchecked raw-List cast fails with ClassCastException on an element that is not a
      // Muestra. intValue drops any fraction, and a null count throws NullPointerException.
      for (Muestra muestra : (List<Muestra>) (List) estrato.getMuestras()) {
        yemasBrotesPodaTotal = yemasBrotesPodaTotal + muestra.getYemasBrotesPoda().intValue();
        yemasBrotesTotalesTotal = yemasBrotesTotalesTotal + muestra.getYemasBrotesTotales().intValue();
        yemasBrotesPerdidosTotal = yemasBrotesPerdidosTotal + muestra.getYemasBrotesPerdidos().intValue();

        numeroMuestras++;
      }

      // NO GENERALIZADO
      numeroMuestrasEstrato = numeroMuestras * cepasPorMuestra;

      // With a non-empty list this is reached only when cepasPorMuestra is 0, which avoids
      // division by zero.
      if (numeroMuestrasEstrato == 0) {
        yemasBrotesPodaMedia = 0;
        yemasBrotesTotalesMedia = 0;
        yemasBrotesPerdidosMedia = 0;
        estrato.setNumeroMuestrasEstrato(0);
      } else {
        yemasBrotesPodaMedia = Calculos.redondear((double) yemasBrotesPodaTotal / numeroMuestrasEstrato, 2);
        yemasBrotesTotalesMedia = Calculos.redondear((double) yemasBrotesTotalesTotal / numeroMuestrasEstrato, 2);
        yemasBrotesPerdidosMedia = Calculos.redondear((double) yemasBrotesPerdidosTotal / numeroMuestrasEstrato, 2);
      }
    }
    // Written even with no samples, so an empty stratum is reset to zeros.
    estrato.setYemasBrotesPodaTotal(yemasBrotesPodaTotal);
    estrato.setYemasBrotesTotalesTotal(yemasBrotesTotalesTotal);
    estrato.setYemasBrotesPerdidosTotal(yemasBrotesPerdidosTotal);
    
    // Means are rounded again to 2 decimals as BigDecimal, because new BigDecimal(double) carries
    // the full binary expansion.
    estrato.setYemasBrotesPodaMedia(Calculos.redondearBigdecimal(new BigDecimal(yemasBrotesPodaMedia),2));
    estrato.setYemasBrotesTotalesMedia(Calculos.redondearBigdecimal(new BigDecimal(yemasBrotesTotalesMedia),2));
    estrato.setYemasBrotesPerdidosMedia(Calculos.redondearBigdecimal(new BigDecimal(yemasBrotesPerdidosMedia),2));

    // Stores samples times cepasPorMuestra, overwriting the 0 set in the zero branch with the same
    // value.
    estrato.setNumeroMuestrasEstrato(numeroMuestrasEstrato);

  }

  private void calculoResultadoPeritacionEstrato(MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes, Estrato4040 estrato){
  }

  /**
   * Copies the single stratum's totals, means and count unchanged into the summary, or zeroes them
   * all when the stratum is absent.
   */
  private void calculoTotalesMediasParcela(MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes) {
    if (muestreoViniaInmediataYemasBrotes.getEstrato() != null) {
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPodaTotal(
          muestreoViniaInmediataYemasBrotes.getEstrato().getYemasBrotesPodaTotal());
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesTotalesTotal(
          muestreoViniaInmediataYemasBrotes.getEstrato().getYemasBrotesTotalesTotal());
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPerdidosTotal(
          muestreoViniaInmediataYemasBrotes.getEstrato().getYemasBrotesPerdidosTotal());

      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPodaMedia(
          muestreoViniaInmediataYemasBrotes.getEstrato().getYemasBrotesPodaMedia());
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesTotalesMedia(
          muestreoViniaInmediataYemasBrotes.getEstrato().getYemasBrotesTotalesMedia());
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPerdidosMedia(
          muestreoViniaInmediataYemasBrotes.getEstrato().getYemasBrotesPerdidosMedia());

      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setNumeroMuestrasParcela(
          muestreoViniaInmediataYemasBrotes.getEstrato().getNumeroMuestrasEstrato());
    } else {
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPodaTotal(0);
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesTotalesTotal(0);
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPerdidosTotal(0);

      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPodaMedia(new BigDecimal(0));
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesTotalesMedia(new BigDecimal(0));
      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setYemasBrotesPerdidosMedia(new BigDecimal(0));

      muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setNumeroMuestrasParcela(0);
    }

  }

  /**
   * Unlike the bunch sampling, the limit uses the totals: lost total / total × 100. Capacity uses
   * the mean: mean totales × indiceFertilidad × pesoGramos × numUnidReales / 1000, rounded to an
   * integer. Example: 12 lost of 60 gives 20.00, and mean 10, index 1.5, 150 g and 2000 units give
   * 10 × 1.5 × 150 × 2000 / 1000 = 4500.
   */
  private void calculoResumenPeritacion(MuestreoViniaInmediataYemasBrotes muestreoViniaInmediataYemasBrotes) {
    long numUnidReales = 0;
    double limiteMaximoValor = 0;
    int capacidadProductivaValor = 0;
    // Calculo limite maximo (Yemas/Brotes totales y perdidos)
    int yemasBrotesPerdidosTotal = muestreoViniaInmediataYemasBrotes.getResumenMuestreo().getYemasBrotesPerdidosTotal();
    int yemasBrotesTotalesTotal = muestreoViniaInmediataYemasBrotes.getResumenMuestreo().getYemasBrotesTotalesTotal();
    double yemasBrotesTotalesMedia = muestreoViniaInmediataYemasBrotes.getResumenMuestreo().getYemasBrotesTotalesMedia().doubleValue();
    int pesoGramos = muestreoViniaInmediataYemasBrotes.getResumenMuestreo().getPesoGramos();
    double indiceFertilidad = muestreoViniaInmediataYemasBrotes.getResumenMuestreo().getIndiceFertilidad().doubleValue();
    // Any exception while reading the unit count sets it to 0, which makes capacidadProductiva 0.
    try {
      numUnidReales = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()
          .getValor();
    } catch (Exception ex) {
      numUnidReales = 0;
    }

    /*
     * Realizar calculos - limite maximo: (Yemas/Brotes perdidos / Yemas/Brotes totales) x 100
     */
    if (yemasBrotesTotalesTotal != 0) {
      // The cast to double prevents integer division; without it 12 / 60 would be 0. A zero total
      // leaves the limit at 0.
      limiteMaximoValor = ((double) yemasBrotesPerdidosTotal / yemasBrotesTotalesTotal) * 100;
    }

    /*
     * - capacidad productiva: Yemas/Brotes totales x Peso gramos x Indice de fertilidad ------------------ x
     * numero unidades (producto cardinal) 1000
     */

    capacidadProductivaValor = (int) Calculos.redondear((yemasBrotesTotalesMedia
        * indiceFertilidad * pesoGramos * numUnidReales) / 1000, 0);

    // Rounded to 2 decimals with HALF_UP before storing, for example 33.333… becomes 33.33.
    muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setLimiteMaximo(
        new BigDecimal(limiteMaximoValor).setScale(2, RoundingMode.HALF_UP));
    muestreoViniaInmediataYemasBrotes.getResumenMuestreo().setCapacidadProductiva(capacidadProductivaValor);

  }

  /**
   * Overridable access to the shared model, used here only for the real-unit count.
   */
  protected TasacionHC getTasacionHC() {
    return MainApp.tasacionHC;
  }

  /**
   * Overridable source of the sampling model that realizarCalculos works on.
   */
  protected MuestreoViniaInmediataYemasBrotes getMuestreoViniaInmediataYemasBrotes() {
    return MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataYemasBrotes();
  }

}
