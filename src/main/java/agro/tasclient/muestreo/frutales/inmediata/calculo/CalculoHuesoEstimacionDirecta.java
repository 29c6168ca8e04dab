/*
 * Works out the immediate direct-estimate sampling results for stone fruit, writing them back into
 * the shared sampling model reached through MainApp.tasacionHC. realizarCalculos runs five
 * per-stratum steps for each of the three strata: mean fruit or kilos per tree, frost-damage
 * totals and percentages, productive capacity, capacity per tree and damage percentage. It then
 * works out the plot totals and the maximum loss limit. The steps pass intermediate values through
 * instance fields as well as through the model, so the call order inside realizarCalculos matters.
 * Each run recalculates everything from the samples stored in the model.
 */
package agro.tasclient.muestreo.frutales.inmediata.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaInmediataEstimacionDirectaHueso;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.MuestraProduccion;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class CalculoHuesoEstimacionDirecta implements CalculoInmediata {

    /**
     * Fixed number of strata; every loop reads indexes 0 to 2 of the stratum list, so that list
     * needs at least three entries.
     */
    private static int numeroEstratos = 3;
    /**
     * When the header line code equals this value, the loss limit uses Calculos.redondear; every
     * other line uses Calculos.redondearDecena.
     */
    private static int LINEA_EXPLOTACIONES_CEREZA = 317;

    /**
     * Running sum of trees across strata, rebuilt in realizarCalculos and read by
     * calculoProduccionArbolParcela.
     */
    private int totalArbolesParcela = 0;
    /**
     * Capacity of the stratum being processed; calculoCapacidadProductivaEstrato writes it and
     * calculoProduccionArbolEstrato reads it, so they must run in that order for the same stratum.
     */
    private int capacidadPorductiva = 0;
    /**
     * Plot capacity summed by calculoCapacidadProductiva and divided by total trees in
     * calculoProduccionArbolParcela.
     */
    private int capacidadPorductivaParcela = 0;
    private double capacidadProductivaArbol = 0;
    private double capacidadProductivaArbolParcela = 0;

    public void realizarCalculos() {

        // Reset so a repeated run does not add trees from the previous one.
        this.totalArbolesParcela = 0;
        for (int estrato = 0; estrato < numeroEstratos; estrato++){
            calculoMediasYTotalesAforo(estrato);
            calculoMediasYTotalesAfeccion(estrato);
            calculoCapacidadProductivaEstrato(estrato);
            calculoProduccionArbolEstrato(estrato);
            calculoAfeccionEstrato(estrato);

            this.totalArbolesParcela = this.totalArbolesParcela + this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getNumeroArboles();
        }

        // Plot-level steps come after the loop because they read the capacity and damage values
        // stored for all three strata.
        calculoCapacidadProductiva();
        calculoProduccionArbolParcela();
        calculoLimiteMaximoPerdidas();
    }

    private void calculoMediasYTotalesAforo(int estrato) {

        int numeroContados = this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraProduccion().size();
        int numeroArboles = this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getNumeroArboles();
        int totalFrutosArbol = 0;

        for (int muestra = 0; muestra < numeroContados; muestra++){
            totalFrutosArbol = totalFrutosArbol + this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraProduccion().get(muestra).getFrutosKilosArbol();
        }

        // The mean divides by counted samples times sampled units. For example, 120 counted over 4
        // samples with 3 units gives 120 / 12 = 10.00.
        Integer unidadesMuestreadas = this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getUnidadesMuestreadas();
        BigDecimal divisor = (new BigDecimal(numeroContados).multiply(new BigDecimal(unidadesMuestreadas)));
        // The product of two integers is zero only when one factor is zero, and dividing by 1 then
        // avoids a zero divisor. A stratum with no samples still gets 0 from the check on the next
        // line.
        if (divisor.intValue() == 0){
            divisor= new BigDecimal(1);
        }

        this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).setFrutosKilosArbolMedia(numeroContados == 0 ? new BigDecimal(0) :  Calculos.redondearBigdecimal(new BigDecimal( (double) totalFrutosArbol / divisor.doubleValue()), 2));
    }

    private void calculoMediasYTotalesAfeccion(int estrato) {

        int numeroMuestras = this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraAfeccion().size();

        int totalOrganosTotales = 0;
        int totalOrganosHelados = 0;

        for (int muestra = 0; muestra < numeroMuestras; muestra++){
            totalOrganosTotales = totalOrganosTotales + this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraAfeccion().get(muestra).getOrganosTotales();
            totalOrganosHelados = totalOrganosHelados + this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraAfeccion().get(muestra).getOrganosHelados();

            // The percentage comes back as a locale-formatted string. The replacements below drop
            // dots and turn the comma into a decimal point before parsing, which assumes a dot
            // group separator and a decimal comma.
            String porcentajeAfecionMuestra = calculoPorcAfeccionMuestra(String.valueOf(this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraAfeccion().get(muestra).getOrganosTotales()), String.valueOf(this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraAfeccion().get(muestra).getOrganosHelados()));
            this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).getMuestraAfeccion().get(muestra).setPorcentajeAfeccionMuestra(StringUtils.isBlank(porcentajeAfecionMuestra) ? new BigDecimal(0) : Calculos.redondearBigdecimal(Utils.stringToBigDecimal(porcentajeAfecionMuestra.replace(".","").replace(",",".")), 2));
        }

        // These stored totals are what calculoAfeccionEstrato reads later, so this method must run
        // first.
        this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).setOrganosTotalesTotal(totalOrganosTotales);
        this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).setOrganosHeladosTotal(totalOrganosHelados);
        // Helados over totales as a percentage, for example 15 of 60 gives 25.00; zero totales
        // gives 0 rather than dividing by zero.
        BigDecimal porcentajeAfectados = totalOrganosTotales == 0 ? new BigDecimal(0) : new BigDecimal(agro.tasclient.utils.Calculos.redondear((double) totalOrganosHelados / totalOrganosTotales * 100, 2));
        this.getTasacionHC().getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato).setPorcentajeAfeccionTotal(Calculos.redondearBigdecimal(porcentajeAfectados, 2));
    }

    /**
     * Takes the counts as strings, strips dots before parsing, and treats blank input as 0. For
     * example, "12" totales and "3" helados give 25.00, which is then formatted without the
     * currency symbol.
     */
    private String calculoPorcAfeccionMuestra(String organosTotales, String organosHelados) {
        int iOrganosTotales = StringUtils.isBlank(organosTotales) ? 0 : Integer.parseInt(organosTotales.replace(".",""));
        int iOrganosHelados = StringUtils.isBlank(organosHelados) ? 0 : Integer.parseInt(organosHelados.replace(".",""));
        double porcentajeAfectados = iOrganosTotales == 0 ? new BigDecimal(0).doubleValue() : new BigDecimal(agro.tasclient.utils.Calculos.redondear((double) iOrganosHelados / iOrganosTotales * 100, 2)).doubleValue();
        return FormatUtils.doubleToLocalCurrencyStringFormatted(agro.tasclient.utils.Calculos.redondear(porcentajeAfectados, 2), false).trim();
    }

    /**
     * Capacity is the mean per tree times the tree count, rounded to whole units and cast to int,
     * for example 10.00 × 50 = 500. A missing mean gives 0.
     */
    public void calculoCapacidadProductivaEstrato(int estrato) {
        this.capacidadPorductiva = (int) (this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getFrutosKilosArbolMedia() == null ? 0 : agro.tasclient.utils.Calculos.redondear(this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getFrutosKilosArbolMedia().doubleValue() * this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getNumeroArboles(), 0));

        this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).setCapacidadProductiva(this.capacidadPorductiva);
    }

    /**
     * Divides the capacity just stored in the field by the stratum's trees, for example 500 / 50 =
     * 10.00. A null or zero tree count gives 0 instead of dividing.
     */
    public void calculoProduccionArbolEstrato(int estrato) {
        if (this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getNumeroArboles() != null && this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getNumeroArboles() != 0) {
            this.capacidadProductivaArbol = agro.tasclient.utils.Calculos.redondear(((float) this.capacidadPorductiva / this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getNumeroArboles()), 2);

        } else {
            this.capacidadProductivaArbol = 0;
        }

        this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).setCapacidadProductivaArbol(Calculos.redondearBigdecimal(new BigDecimal(this.capacidadProductivaArbol), 2));
    }

    /**
     * Recomputes the stratum damage percentage from the totals stored by
     * calculoMediasYTotalesAfeccion, giving the same figure that method set.
     */
    public void calculoAfeccionEstrato(int estrato) {
        double totalOrganosTotales = this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getOrganosTotalesTotal();
        double totalOrganosHelados = this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getOrganosHeladosTotal();

        BigDecimal porcentajeAfectados = totalOrganosTotales == 0 ? new BigDecimal(0) : new BigDecimal( agro.tasclient.utils.Calculos.redondear(totalOrganosHelados / totalOrganosTotales * 100, 2));

        this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).setPorcentajeAfeccionTotal(Calculos.redondearBigdecimal(porcentajeAfectados, 2));
    }

    /**
     * Sums the capacity stored on each of the three strata; it relies on
     * calculoCapacidadProductivaEstrato having run for every stratum.
     */
    public void calculoCapacidadProductiva() {
        this.capacidadPorductivaParcela = 0;
        for (int estrato = 0; estrato < numeroEstratos; estrato++){
            this.capacidadPorductivaParcela = this.capacidadPorductivaParcela + this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getCapacidadProductiva();
        }

        this.getMuestreoFrutalesInmediataHueso().getResumenMuestreo().setCapacidadProductiva(this.capacidadPorductivaParcela);
    }

    public void calculoProduccionArbolParcela() {
        this.capacidadProductivaArbolParcela = 0;
        // Plot capacity per tree, for example 2000 units over 200 trees gives 10.00; no trees
        // gives 0.
        this.capacidadProductivaArbolParcela = this.totalArbolesParcela == 0 ? 0 : agro.tasclient.utils.Calculos.redondear((double)this.capacidadPorductivaParcela / this.totalArbolesParcela, 2);

        this.getMuestreoFrutalesInmediataHueso().getResumenMuestreo().setCapacidadProductivaArbol(Calculos.redondearBigdecimal(new BigDecimal(this.capacidadProductivaArbolParcela), 2));
    }

    /**
     * The limit is the capacity-weighted mean of the stratum damage percentages. For example, 25%
     * on 500 and 10% on 1500 give (12500 + 15000) / 2000 = 13.75 before the rounding chosen by
     * line code. Zero total capacity gives 0.
     */
    public void calculoLimiteMaximoPerdidas() {
        double totalResultado = 0;
        double totalCapacidadProductiva = 0;
        for (int estrato = 0; estrato < numeroEstratos; estrato++) {
            totalResultado = totalResultado + this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getPorcentajeAfeccionTotal().doubleValue() * this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getCapacidadProductiva();
            totalCapacidadProductiva = totalCapacidadProductiva + this.getMuestreoFrutalesInmediataHueso().getEstrato().get(estrato).getCapacidadProductiva();
        }

        if (this.getTasacionHC().getCabecera().getLinea() == LINEA_EXPLOTACIONES_CEREZA) {
            BigDecimal bigResultado = totalCapacidadProductiva == 0 ? new BigDecimal(0) : new BigDecimal(agro.tasclient.utils.Calculos.redondear( totalResultado / totalCapacidadProductiva, 2));
            this.getMuestreoFrutalesInmediataHueso().getResumenMuestreo().setLimiteMaximo(Calculos.redondearBigdecimal(bigResultado, 2));
        } else {
            BigDecimal bigResultado = totalCapacidadProductiva == 0 ? new BigDecimal(0) : new BigDecimal(agro.tasclient.utils.Calculos.redondearDecena(totalResultado / totalCapacidadProductiva, 2));
            this.getMuestreoFrutalesInmediataHueso().getResumenMuestreo().setLimiteMaximo(Calculos.redondearBigdecimal(bigResultado, 2));
        }
    }

    public TasacionHC getTasacionHC() {
        return MainApp.tasacionHC;
    }

    public MuestreoFrutaInmediataEstimacionDirectaHueso getMuestreoFrutalesInmediataHueso() {
        return MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso();
    }

}
