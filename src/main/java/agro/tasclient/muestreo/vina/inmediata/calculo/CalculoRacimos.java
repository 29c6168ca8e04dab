/*
 * Computes the bunch-sampling results of an immediate vineyard appraisal, reading and writing the
 * shared MainApp.tasacionHC model. realizarCalculos runs only when the chosen-sampling flag is
 * "SI". It first sums the stratum's samples into totals and means, then copies them into the
 * summary, or zeroes the summary when there is no stratum. Last, it derives the maximum-limit
 * percentage and the productive capacity from that summary. The order matters, because the last
 * step reads what the copy step has just written. Results are stored only through setters; nothing
 * is returned.
 */
package agro.tasclient.muestreo.vina.inmediata.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaInmediataRacimos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Estrato4141;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.inmediataracimos.Muestra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Clase encargada de realizar todos los cálculos del muestreo 4141 de viña.
 * 
 */

public class CalculoRacimos implements CalculoInmediata {

  public CalculoRacimos() {
  }

  public void realizarCalculos() {
    // The null check must come first, because equals on a null flag would throw. The comparison is
    // case-sensitive, so any value other than exactly "SI" skips every step and leaves earlier
    // results in place.
    if (null != MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo()
        && MainApp.tasacionHC.getPeritacion().getMuestroElegido().getConMuestreo().equals("SI")) {
      MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos = getMuestreoViniaInmediataRacimos();

      /* Calculos Estrato */
      muestreoViniaInmediataRacimos.getEstrato();
      // With no stratum, the stratum steps are skipped, and calculoTotalesMediasParcela writes
      // zeros to the summary instead.
      if (muestreoViniaInmediataRacimos.getEstrato() != null) {
        Estrato4141 estrato1 = muestreoViniaInmediataRacimos.getEstrato();
        calculoTotalesMediasEstrato(muestreoViniaInmediataRacimos, estrato1);
        calculoResultadoPeritacionEstrato(muestreoViniaInmediataRacimos, estrato1);
      }

      /* Calculos Parcela */
      calculoTotalesMediasParcela(muestreoViniaInmediataRacimos);
      // Must follow calculoTotalesMediasParcela, because it reads the means that step copies into
      // the summary.
      calculoResumenPeritacion(muestreoViniaInmediataRacimos);
    }
  }

  /**
   * Sums racimos totales, perdidos and afectados over the samples and divides each sum by the
   * sample count times cepasPorMuestra. Example: three samples with totals 10, 12 and 8 and
   * cepasPorMuestra 2 store racimosTotal 30 and a mean of 30 / 6 = 5.00.
   */
  private void calculoTotalesMediasEstrato(MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos,
      Estrato4141 estrato) {
    int numeroMuestras = 0;
    int numeroMuestrasEstrato = 0;
    int racimosTotales = 0;
    int racimosPerdidos = 0;
    // Affected bunches are read with doubleValue and keep any fraction, while totals and lost
    // bunches go through intValue, which drops it.
    double racimosAfectados = 0;
    /*
     * RACIMOS TOTAL, PERDIDOS, AFECTADOS: Se realiza igual que en las vinas anteriores, es decir, para cada
     * estrato se van recorriendo las muestras y sumando los resultados obtenidos en cada una de las muestras
     * para los distintos campos (Racimos Totales, Racimos Perdidos, Racimos Afectados). Esos resultados se
     * suman y se consideran los valores totales para el estrato se divide por el numero de muestras II.
     * Parcela se numero los valores obtenidos y asi se obtienen las medias.
     */
    double racimosAfectadosSuma = 0;
    // The means stay 0 when the sample list is null or empty, so the setters below then write all
    // zeros.
    double racimosTotalMedia = 0;
    double racimosPerdidosMedia = 0;
    double racimosAfectadosMedia = 0;

    // The divisor is the sample count times this value, so a zero here sends a non-empty sample
    // list into the all-zero branch.
    int cepasPorMuestra = muestreoViniaInmediataRacimos.getResumenMuestreo().getCepasPorMuestra();
    if (estrato.getMuestras() != null && !estrato.getMuestras().isEmpty()) {
      // The cast through a raw List is unchecked, so an element that is not a Muestra fails with
      // ClassCastException inside the loop. A sample with a null count throws NullPointerException
      // from intValue or doubleValue.
      for (Muestra muestra : (List<Muestra>) (List) estrato.getMuestras()) {
        racimosTotales = racimosTotales + muestra.getRacimosTotales().intValue();
        racimosPerdidos = racimosPerdidos + muestra.getRacimosPerdidos().intValue();
        racimosAfectados = racimosAfectados + muestra.getRacimosAfectados().doubleValue();

        // Holds the same running sum as racimosAfectados. This copy feeds the mean, and the other
        // feeds the stored total.
        racimosAfectadosSuma += muestra.getRacimosAfectados().doubleValue();

        numeroMuestras++;
      }

      // NO GENERALIZADO
      numeroMuestrasEstrato = numeroMuestras * cepasPorMuestra;

      if (numeroMuestrasEstrato == 0) {
        racimosTotalMedia = 0;
        racimosPerdidosMedia = 0;
        racimosAfectadosMedia = 0;
        estrato.setNumeroMuestrasEstrato(0);
      } else {
        racimosTotalMedia = Calculos.redondear((double) racimosTotales / numeroMuestrasEstrato, 2);
        racimosPerdidosMedia = Calculos.redondear((double) racimosPerdidos / numeroMuestrasEstrato, 2);
        racimosAfectadosMedia = Calculos.redondear(
            racimosAfectadosSuma / numeroMuestrasEstrato, 2);
      }
    }
    // These setters run even without samples, so the stratum is reset to zeros instead of keeping
    // the results of an earlier run.
    estrato.setRacimosTotal(racimosTotales);
    estrato.setRacimosPerdidos(racimosPerdidos);
    // new BigDecimal(double) keeps the exact binary expansion of the double, which is why the
    // value is rounded to 2 decimals before it is stored.
    estrato.setRacimosAfectados(Calculos.redondearBigdecimal(new BigDecimal(racimosAfectados),2));

    estrato.setRacimosTotalMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosTotalMedia),2));
    estrato.setRacimosPerdidosMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosPerdidosMedia),2));
    estrato.setRacimosAfectadosMedia(Calculos.redondearBigdecimal(new BigDecimal(racimosAfectadosMedia),2));

    // The stored count is samples times cepasPorMuestra, not the raw number of samples.
    estrato.setNumeroMuestrasEstrato(numeroMuestrasEstrato);
  }

  private void calculoResultadoPeritacionEstrato(MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos,
      Estrato4141 estrato) {
  }

  /**
   * Copies the stratum's totals, means and count unchanged into the summary, since this sampling
   * has a single stratum. Without a stratum, it writes zeros so the summary step never reads stale
   * values.
   */
  private void calculoTotalesMediasParcela(MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos) {
    if (muestreoViniaInmediataRacimos.getEstrato() != null) {
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosTotal(
          muestreoViniaInmediataRacimos.getEstrato().getRacimosTotal());
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosPerdidos(
          muestreoViniaInmediataRacimos.getEstrato().getRacimosPerdidos());
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosAfectados(
          muestreoViniaInmediataRacimos.getEstrato().getRacimosAfectados());

      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosTotalMedia(
          muestreoViniaInmediataRacimos.getEstrato().getRacimosTotalMedia());
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosPerdidosMedia(
          muestreoViniaInmediataRacimos.getEstrato().getRacimosPerdidosMedia());
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosAfectadosMedia(
          muestreoViniaInmediataRacimos.getEstrato().getRacimosAfectadosMedia());

      muestreoViniaInmediataRacimos.getResumenMuestreo().setNumeroMuestrasParcela(
          muestreoViniaInmediataRacimos.getEstrato().getNumeroMuestrasEstrato());
    } else {
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosTotal(0);
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosPerdidos(0);
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosAfectados(new BigDecimal(0));

      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosTotalMedia(new BigDecimal(0));
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosPerdidosMedia(new BigDecimal(0));
      muestreoViniaInmediataRacimos.getResumenMuestreo().setRacimosAfectadosMedia(new BigDecimal(0));

      muestreoViniaInmediataRacimos.getResumenMuestreo().setNumeroMuestrasParcela(0);
    }

  }

  /**
   * limiteMaximo = (lost mean + affected mean) / total mean × 100, and capacidadProductiva = total
   * mean × pesoGramos × numUnidReales / 1000, rounded to an integer. Example: means 5, 1 and 0.5
   * give 1.5 / 5 × 100 = 30.00, and with pesoGramos 200 and 1000 units give 5 × 200 × 1000 / 1000
   * = 1000.
   */
  private void calculoResumenPeritacion(MuestreoViniaInmediataRacimos muestreoViniaInmediataRacimos) {
    long numUnidReales = 0;
    double limiteMaximoValor = 0;
    int capacidadProductivaValor = 0;
    double racimosTotalMedia = muestreoViniaInmediataRacimos.getResumenMuestreo().getRacimosTotalMedia()
        .doubleValue();
    double racimosPerdidosMedia = muestreoViniaInmediataRacimos.getResumenMuestreo().getRacimosPerdidosMedia()
        .doubleValue();
    double racimosAfectadosMedia = muestreoViniaInmediataRacimos.getResumenMuestreo().getRacimosAfectadosMedia()
        .doubleValue();
    // Reads the same summary value as racimosTotalMedia.
    double totalMediaProducto = muestreoViniaInmediataRacimos.getResumenMuestreo().getRacimosTotalMedia()
        .doubleValue();
    int pesoGramos = muestreoViniaInmediataRacimos.getResumenMuestreo().getPesoGramos();
    // Any exception in this chain, such as a missing intermediate object, sets the unit count to
    // 0, so capacidadProductiva becomes 0 instead of the calculation failing.
    try {
      numUnidReales = getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()
          .getValor();
    } catch (Exception ex) {
      numUnidReales = 0;
    }

    /*
     * Limite Maximo: Racimos Perdidos Medio (RP) + Racimos Afectados Medio (RA)
     * ------------------------------------------------------------------------- *100 Racimos Totales Medio
     * (RTM)
     */
    if (racimosTotalMedia != 0) {
      // When the total mean is 0 the limit stays 0. The percentage is not capped, so it can exceed
      // 100 if lost plus affected is greater than the total.
      limiteMaximoValor = ((racimosPerdidosMedia + racimosAfectadosMedia) / racimosTotalMedia) * 100;
    }

    /*
     * Capacidad Productiva: Total de Medio Producto * Peso grs * Numero de Cepas (Numero de Unidades reales)
     * ----------------------------------------------------------------------------- 1000
     */

    capacidadProductivaValor = (int) Calculos.redondear((totalMediaProducto * pesoGramos * numUnidReales)
        / 1000, 0);

    // Scaled to 2 decimals with HALF_UP, so 33.333… is stored as 33.33.
    muestreoViniaInmediataRacimos.getResumenMuestreo().setLimiteMaximo(
        new BigDecimal(limiteMaximoValor).setScale(2, RoundingMode.HALF_UP));
    muestreoViniaInmediataRacimos.getResumenMuestreo().setCapacidadProductiva(capacidadProductivaValor);
  }

  /**
   * Overridable access to the shared model, used here only to read the number of real units.
   */
  protected TasacionHC getTasacionHC() {
    return MainApp.tasacionHC;
  }

  protected MuestreoViniaInmediataRacimos getMuestreoViniaInmediataRacimos() {
    return MainApp.tasacionHC.getMuestreo().getMuestreoViniaInmediataRacimos();
  }

}
