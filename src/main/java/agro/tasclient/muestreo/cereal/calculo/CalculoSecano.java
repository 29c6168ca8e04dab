/*
 * Recomputes the expert's per-risk figures on the cereal sampling stratum in MainApp.tasacionHC
 * after one of three input events, for up to two damage records: a first risk and a second risk.
 * realizarCalculos resolves both records from their risk codes. It then uses the order argument
 * and the event flags, set beforehand through the setters, to pick a private routine. Each routine
 * derives PRA perito, PRA calculada or the stratum's kg/ha perito from one another through the
 * factor 1 - damage/100. Most routines finish by asking FactoriaCalculos for the
 * CalculoCerealUnico matching the current model, sampling type and calculation type, and running
 * its realizarCalculos, so the shared model is recomputed after each change. Several routines
 * treat a damage of 100 or more as total loss: they store 100 and set kg/ha to 0.
 */
package agro.tasclient.muestreo.cereal.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.Formatos;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios;

import java.math.BigDecimal;

/**
 * An instance keeps its event flags, its PRF flag and the two resolved records between calls, so
 * callers configure it through the setters and then call realizarCalculos or realizarCalculosPRF.
 */
public class CalculoSecano {
    public static int MUESTRA_PEDRISCO = 0;
    public static int MUESTRA_FAUNA = 1;
    public static int MUESTRA_VIENTO = 2;
    public static int MUESTRA_LLUVIA = 3;
    public static int MUESTRA_INUNDACION = 4;
    public static int MUESTRA_RESTO = 5;

    /**
     * Compared against the orden argument of realizarCalculos. With 1 the routines start from the
     * first risk's edited value; with 2 they start from the second risk's. Any other value runs
     * only the final-yield block.
     */
    public static int ORDEN_CALCULO_NORMAL = 1;
    public static int ORDEN_CALCULO_INVERSO = 2;
    /**
     * tipoMuestra and estrato are only stored and returned by their accessors; no calculation here
     * reads them.
     */
    private String tipoMuestra;
    private int estrato;
    /**
     * Event flags that select which routines run; realizarCalculos never clears them, so a flag
     * left true keeps acting on later calls. When several are true, the damage block runs first,
     * then the affected-production block, and the final-yield block last.
     */
    private boolean evento_txtDanioPerito = false;
    private boolean evento_txtRendimientoProduccionAfectadaPerito = false;
    private boolean evento_txtRendimientoFinalPerito = false;

    /**
     * Damage records for the first and second risk, replaced on every realizarCalculos call; null
     * means that slot has no risk selected. They are the list elements inside tasacionHC itself,
     * so every setter called on them changes the shared model.
     */
    private es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio daoUnicoMuestreo1;
    private es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio daoUnicoMuestreo2;

    /**
     * Set only by realizarCalculosPRF and never reset by realizarCalculos, so a later plain call
     * reuses the last value. When false, the single-risk affected-production routines and the
     * mixed first-risk one leave kg/ha untouched.
     */
    private boolean esElPrimerRiesgoDePedrisco = false;

    /**
     * Resolves both records, then dispatches on orden and the flags. In normal order with only the
     * second risk set, and in inverse order with only the first set, the damage and
     * affected-production events do nothing. The final-yield event also handles the case with no
     * risk at all.
     */
    public void realizarCalculos(String codigoRiesgo1, String codigoRiesgo2, int orden) {
        // The getter chain is passed as a string to ClaseObjetoUtils rather than called directly,
        // and the result is cast to Danios; the list is read afresh on each call.
        es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios danios = (es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");

        // "-1" indica que no hay riesgo seleccionado
        if (codigoRiesgo1.equals("-1")) {

            daoUnicoMuestreo1 = null;

        } else {
            // Takes the first record whose riesgo text contains the descriptive of the code. get()
            // throws NoSuchElementException when nothing matches. When the code is not among the
            // risks to assess, the descriptive is "", which every string contains, so the first
            // record is taken. obtenerDescriptivoRiesgo is re-run for each record the filter
            // tests.
            daoUnicoMuestreo1 = danios.getDanio().stream()
                    .filter(danio -> danio.getRiesgo().contains(obtenerDescriptivoRiesgo(codigoRiesgo1)))
                    .findFirst()
                    .get();
        }

        if (codigoRiesgo2.equals("-1")) {

            daoUnicoMuestreo2 = null;

        } else {
            // Same lookup for the second risk; if both codes give the same descriptive, both slots
            // hold the same object.
            daoUnicoMuestreo2 = danios.getDanio().stream()
                    .filter(danio -> danio.getRiesgo().contains(obtenerDescriptivoRiesgo(codigoRiesgo2)))
                    .findFirst()
                    .get();

        }


        // Normal order: the first risk's edited damage or PRA is the input the routines start
        // from.
        if (orden == ORDEN_CALCULO_NORMAL) {

            if (evento_txtDanioPerito) {//Modificación DAÑO PERITO

                if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 == null) {
                    soloPedriscoModificandoDanioPedrisco();
                }
                if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 != null) {
                    pedriscoFaunaModificandoDanioPedrisco();

                    // Covers a case the pair routine skips: with the first damage below 100 and
                    // the second at 100 or more, that routine changes nothing, and this block
                    // alone sets kg/ha to 0, with no recalculation after it.
                    if ((daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100) ||
                            (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100)) {
                        MainApp.tasacionHC
                                .getMuestreo()
                                .getMuestreoCerealDefinitiva2037()
                                .getEstrato()
                                .setKgHAPerito(0);
                    }
                }
            }


            // Affected-production edit in normal order, starting from the first record's PRA
            // perito.
            if (evento_txtRendimientoProduccionAfectadaPerito) {
                if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 == null) {
                    soloPedriscoModificandoAfectadaPedrisco();
                }
                if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 != null) {
                    pedriscoFaunaModificandoAfectadaPedrisco();
                }
            }

        }


        // Inverse order: the second risk's edited damage or PRA is the input.
        if (orden == ORDEN_CALCULO_INVERSO) {
            if (evento_txtDanioPerito) {//Modificación DAÑO PERITO
                if (daoUnicoMuestreo1 == null && daoUnicoMuestreo2 != null) {

                    soloFaunaModificandoDanioFauna();
                }
                if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 != null) {
                    pedriscoFaunaModificandoDanioFauna();

                    // When the second damage reaches 100, the first PRA perito, already written by
                    // the pair routine, is overwritten with 0. The unique calculation then
                    // recomputes the risks from affected production, starting at the first
                    // record's riesgo.
                    if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100) {
                        daoUnicoMuestreo1.setPraPerito(0);
                        ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).recalcularRiesgosDesdeProduccionAfectadaPerito(daoUnicoMuestreo1.getRiesgo());
                    }
                }
            }
            // Affected-production edit in inverse order, starting from the second record's PRA
            // perito.
            if (evento_txtRendimientoProduccionAfectadaPerito) {

                if (daoUnicoMuestreo1 == null && daoUnicoMuestreo2 != null) {
                    soloFaunaModificandoAfectadaFauna();
                }
                if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 != null) {
                    pedriscoFaunaModificandoAfectadaFauna();
                }
            }
        }

        // The final-yield event runs whatever the order, after any damage or affected-production
        // work above. With no risk selected, it only reruns the unique calculation.
        if (evento_txtRendimientoFinalPerito) {
            if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 == null) {
                soloPedriscoModificandoRdtoFinal();
            }
            if (daoUnicoMuestreo1 == null && daoUnicoMuestreo2 != null) {
                soloFaunaModificandoRdtoFinal();
            }
            if (daoUnicoMuestreo1 != null && daoUnicoMuestreo2 != null) {
                pedriscoFaunaModificandoRdtoFinal();
            }
            if (daoUnicoMuestreo1 == null && daoUnicoMuestreo2 == null) {
                ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
            }
        }
    }

    /***********************************************************************************************************************************************
     * PARTE SECANO-PRF
     ******************************************************************************************************************************************/
    public void realizarCalculosPRF(String codigoRiesgo1, String codigoRiesgo2, int orden, boolean esElPrimerRiesgoDePedrisco) {
        // Stored before delegating so the affected-production routines see it; the value remains
        // on the instance after the call.
        this.esElPrimerRiesgoDePedrisco = esElPrimerRiesgoDePedrisco;
        realizarCalculos(codigoRiesgo1, codigoRiesgo2, orden);
    }


    public String getTipoMuestra() {
        return tipoMuestra;
    }

    public void setTipoMuestra(String tipoMuestra) {
        this.tipoMuestra = tipoMuestra;
    }

    public int getEstrato() {
        return estrato;
    }

    public void setEstrato(int estrato) {
        this.estrato = estrato;
    }

    public boolean isEvento_txtDanioPerito() {
        return evento_txtDanioPerito;
    }

    public void setEvento_txtDanioPerito(boolean evento_txtDanioPerito) {
        this.evento_txtDanioPerito = evento_txtDanioPerito;
    }

    public boolean isEvento_txtRendimientoProduccionAfectadaPerito() {
        return evento_txtRendimientoProduccionAfectadaPerito;
    }

    public void setEvento_txtRendimientoProduccionAfectadaPerito(boolean evento_txtRendimientoProduccionAfectadaPerito) {
        this.evento_txtRendimientoProduccionAfectadaPerito = evento_txtRendimientoProduccionAfectadaPerito;
    }

    public boolean isEvento_txtRendimientoFinalPerito() {
        return evento_txtRendimientoFinalPerito;
    }

    public void setEvento_txtRendimientoFinalPerito(boolean evento_txtRendimientoFinalPerito) {
        this.evento_txtRendimientoFinalPerito = evento_txtRendimientoFinalPerito;
    }

    /**
     * Only the first risk is present and its damage was edited. The routine turns the damage into
     * PRA perito from the stratum's kg/ha, or handles total loss.
     */
    private void soloPedriscoModificandoDanioPedrisco() {  //Hay solo un riesgo--Pedrisco

        //si es 100% el dañoperito, los kg/ha del perito pasan a cero
        if (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100) {
            // Total loss: the damage is stored as exactly 100 and kg/ha as 0, and a recalculation
            // runs before PRA perito copies PRA calculada. The copy therefore takes the value left
            // by that recalculation, and a second recalculation then uses it.
            daoUnicoMuestreo1.setDanioPerito( new BigDecimal(100));

            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();

            daoUnicoMuestreo1.setPraPerito(daoUnicoMuestreo1.getPraCalculada());

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        } else {
            // Below 100, PRA = kg/ha / (1 - damage/100), rounded to a whole number. For example,
            // kg/ha 800 with damage 20 gives 800 / 0.8 = 1000. A null damage gives factor 1, so
            // PRA equals kg/ha; a null kg/ha counts as 0.
            double ratiodanio = 1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4));
            daoUnicoMuestreo1.setPraPerito((int) Calculos.redondear(Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null ? "0" : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().toString()) / Calculos.calcular(ratiodanio), 0));
            // PRA calculada is made equal to PRA perito before the recalculation runs.
            daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        }
    }

    /**
     * Both risks are present and the first damage was edited. The first PRA comes from kg/ha, and
     * the second PRA is chained from the first through the second damage.
     */
    private void pedriscoFaunaModificandoDanioPedrisco() {

        if (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100) {

            daoUnicoMuestreo1.setDanioPerito( new BigDecimal(100));

            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();

            // As in the single-risk case, the first PRA perito takes PRA calculada as left by the
            // recalculation just run.
            daoUnicoMuestreo1.setPraPerito(daoUnicoMuestreo1.getPraCalculada());

            // The second PRA is derived only while the second damage is null or below 100. For
            // example, PRA1 900 with damage2 10 gives 900 / 0.9 = 1000; at 100 or more, PRA2 keeps
            // its value.
            if (daoUnicoMuestreo2.getDanioPerito() == null || Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) < 100) {
                double ratiodanio = 1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4));
                daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.entero(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) / Calculos.calcular(ratiodanio), 0));
                daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());
            }

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        } else {
            // Without total loss on the first risk, work is done only when the second damage is
            // present and below 100. A null second damage skips both PRAs and the recalculation.
            if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) < 100) {

                double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
                double ratiodanio2 = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));
                // Chain: PRA1 = kg/ha / (1 - d1/100), then PRA2 = PRA1 / (1 - d2/100). For
                // example, kg/ha 600, d1 25 and d2 20 give PRA1 800 and PRA2 1000. PRA1 must be
                // written first because PRA2 is read from it.
                daoUnicoMuestreo1.setPraPerito((int) Calculos.redondear(Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null ? "0" : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().toString()) / ratiodanio2, 0));
                daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());
                daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.entero(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) / ratiodanio, 0));
                daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());

                ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
            }
        }

    }

    /**
     * Reverse of the damage routine: with the first PRA edited, kg/ha = PRA * (1 - damage/100), so
     * PRA 1000 with damage 20 gives 800. kg/ha changes only when esElPrimerRiesgoDePedrisco is
     * set, but the recalculation runs either way.
     */
    private void soloPedriscoModificandoAfectadaPedrisco() {  //Hay solo un riesgo--Pedrisco

        if (esElPrimerRiesgoDePedrisco) {
            // Here ratiodanio is the damage fraction itself, not 1 minus it; the subtraction
            // happens in the next line.
            double ratiodanio = daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4);
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito((int) Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) * Calculos.calcular(1 - ratiodanio), 0));
        }
        ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
    }

    /**
     * Both risks are present and the first PRA was edited. The second PRA is chained from it, and
     * kg/ha is rebuilt from the first PRA only when esElPrimerRiesgoDePedrisco is set.
     */
    private void pedriscoFaunaModificandoAfectadaPedrisco() {

        // With the first damage at 100 or more, kg/ha is 0 and, when d2 is below 100, the second
        // PRA becomes PRA1 / (1 - d2).
        if (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100) {
            daoUnicoMuestreo1.setDanioPerito(new BigDecimal(100));
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);

            if (daoUnicoMuestreo2.getDanioPerito() == null || Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) < 100) {
                double ratiodanio2 = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
                daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) / ratiodanio2, 0));
                daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());
            }

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        } else {
            // Without total loss on the first risk, nothing is done unless the second damage is
            // present and below 100.
            if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) < 100) {

                double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
                double ratiodanio2 = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));


                // PRA2 = PRA1 / (1 - d2/100); for example, PRA1 800 with d2 20 gives 1000.
                daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) / ratiodanio, 0));
                // kg/ha = PRA1 * (1 - d1/100); for example, PRA1 800 with d1 25 gives 600.
                if (esElPrimerRiesgoDePedrisco) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito((int) Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) * Calculos.calcular(ratiodanio2), 0));
                }
                ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
            }
        }
        // Also covers a second damage of 100 or more, which the branches above skip; kg/ha is then
        // set to 0 with no further recalculation.
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100 ||
                (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100)) {
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
        }
    }

    /**
     * Same logic as the single first-risk damage routine, applied to the second record. Total loss
     * clamps the damage to 100, zeroes kg/ha and copies PRA calculada after a recalculation;
     * otherwise PRA is derived from kg/ha.
     */
    private void soloFaunaModificandoDanioFauna() {
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100) {
            daoUnicoMuestreo2.setDanioPerito(new BigDecimal(100));
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();

            daoUnicoMuestreo2.setPraPerito((daoUnicoMuestreo2.getPraCalculada()));

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        } else {
            // For example, kg/ha 450 with damage 10 gives 450 / 0.9 = 500; a null damage makes PRA
            // equal to kg/ha.
            double ratiodanio = 1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4));
            daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null ? "0" : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().toString()) / Calculos.calcular(ratiodanio), 0));
            daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());
            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        }
    }

    /**
     * Both risks are present and the second damage was edited.
     */
    private void pedriscoFaunaModificandoDanioFauna() {


        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100) {
            daoUnicoMuestreo2.setDanioPerito(new BigDecimal(100));
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();

            // After the recalculation, PRA2 perito takes PRA calculada, and PRA1 is derived
            // downward from it: PRA1 = PRA2 * (1 - d1/100). For example, 1000 with d1 20 gives
            // 800.
            daoUnicoMuestreo2.setPraPerito((daoUnicoMuestreo2.getPraCalculada()));

            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));
            daoUnicoMuestreo1.setPraPerito((int) Calculos.redondear(Calculos.entero(daoUnicoMuestreo2.getPraPerito() == null ? "0" : daoUnicoMuestreo2.getPraPerito().toString()) * ratiodanio, 0));
            daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        } else {

            // With the second damage below 100 or null, PRA2 = PRA1 / (1 - d2/100). A null d2
            // gives factor 1 and copies PRA1 unchanged, and a d1 of 100 or more is not treated
            // here.
            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
            daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) / ratiodanio, 0));
            daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        }
        // Final total-loss check over both damages. When d1 is 100 or more and d2 is below, this
        // is the only point where the routine sets kg/ha to 0, and it comes after the
        // recalculation.
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100 ||
                (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100)) {
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
        }
    }

    /**
     * Second-risk version of the first-risk affected-production routine: kg/ha = PRA2 * (1 -
     * d2/100), written only when esElPrimerRiesgoDePedrisco is set. The recalculation follows in
     * every case.
     */
    private void soloFaunaModificandoAfectadaFauna() {

        if (esElPrimerRiesgoDePedrisco) {
            double ratiodanio = daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4);
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito((int) Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getPraPerito() == null ? "0" : daoUnicoMuestreo2.getPraPerito().toString()) * Calculos.calcular(1 - ratiodanio), 0));
        }
        ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();

    }

    /**
     * Both risks are present and the second PRA was edited. The first PRA is derived from the
     * second, and kg/ha from the first.
     */
    private void pedriscoFaunaModificandoAfectadaFauna() {

        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100) {
            daoUnicoMuestreo2.setDanioPerito(new BigDecimal(100));
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
            // Total loss on the second risk: after kg/ha is set to 0 and a recalculation runs,
            // PRA1 = PRA2 * (1 - d1/100).
            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));
            daoUnicoMuestreo1.setPraPerito((int) Calculos.redondear(Calculos.entero(daoUnicoMuestreo2.getPraPerito() == null ? "0" : daoUnicoMuestreo2.getPraPerito().toString()) * ratiodanio, 0));
            daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        } else {
            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));
            double ratiodanio2 = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
            // Both PRAs are read as text and passed through Formatos.sustituir with ",0" and ""
            // before Calculos.entero parses them; a null PRA counts as "0".
            String pra = daoUnicoMuestreo2.getPraPerito() == null ? "0" : daoUnicoMuestreo2.getPraPerito().toString();
            pra = Formatos.sustituir(pra, ",0", "");
            String pra2 = daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString();
            pra2 = Formatos.sustituir(pra2, ",0", "");
            // pra_ holds the second record's PRA, and pra2_ starts as the first record's PRA.
            double pra_ = Double.valueOf(Calculos.redondear(Calculos.entero(pra), 0));
            double pra2_ = Double.valueOf(Calculos.redondear(Calculos.entero(pra2), 0));
            // kg_ is computed before pra2_ is overwritten, so kg/ha uses the first PRA as it stood
            // on entry, while the new first PRA is PRA2 * (1 - d2/100). For example, PRA1 1000, d1
            // 20, PRA2 1250 and d2 20 give kg/ha 800 and a new PRA1 of 1000.
            double kg_ = pra2_ * ratiodanio;
            pra2_ = pra_ * ratiodanio2;
            pra2_ = Calculos.redondear(pra2_ , 0);
            kg_ = Calculos.redondear(kg_ , 0);
            daoUnicoMuestreo1.setPraPerito((int) pra2_);
            daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito((int) kg_);
            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        }
        // Same final total-loss check. A first damage of 100 or more gets no other handling in
        // this routine and only zeroes kg/ha here, after the recalculation.
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100 ||
                (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100)) {
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
        }
    }

    /**
     * Final yield edited with only the first risk: PRA1 = kg/ha / (1 - d1/100), so kg/ha 700 with
     * d1 30 gives 1000. A null damage, or one of 100 or more, leaves the PRA as it was; the
     * recalculation always runs.
     */
    private void soloPedriscoModificandoRdtoFinal() {

        if (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) < 100) {
            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));
            daoUnicoMuestreo1.setPraPerito((int) Calculos.redondear(Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null ? "0" : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().toString()) / ratiodanio, 0));
            daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());
        }
        ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
    }

    /**
     * Same for the second risk alone: PRA2 = kg/ha / (1 - d2/100) when d2 is present and below
     * 100, followed by a recalculation in every case.
     */
    private void soloFaunaModificandoRdtoFinal() {
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) < 100) {
            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
            daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null ? "0" : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().toString()) / ratiodanio, 0));
            daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());
        }
        ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
    }

    /**
     * Final yield edited with both risks. Only when the second damage is present and below 100
     * does the routine set PRA1 = kg/ha / (1 - d1/100) and PRA2 = PRA1 / (1 - d2/100), then
     * recalculate.
     */
    private void pedriscoFaunaModificandoRdtoFinal() {
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) < 100) {
            double ratiodanio = Calculos.calcular(1 - (daoUnicoMuestreo2.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) / 100, 4)));
            double ratiodanio2 = Calculos.calcular(1 - (daoUnicoMuestreo1.getDanioPerito() == null ? 0 : Calculos.redondear(Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) / 100, 4)));
            daoUnicoMuestreo1.setPraPerito((int) Calculos.redondear(Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null ? "0" : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().toString()) / ratiodanio2, 0));
            daoUnicoMuestreo1.setPraCalculada(daoUnicoMuestreo1.getPraPerito());
            daoUnicoMuestreo2.setPraPerito((int) Calculos.redondear(Calculos.entero(daoUnicoMuestreo1.getPraPerito() == null ? "0" : daoUnicoMuestreo1.getPraPerito().toString()) / ratiodanio, 0));
            daoUnicoMuestreo2.setPraCalculada(daoUnicoMuestreo2.getPraPerito());

            ((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(), MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).realizarCalculos();
        }
        // A total loss on either risk then sets kg/ha to 0, with no recalculation after it.
        if (daoUnicoMuestreo2.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo2.getDanioPerito().toString()) >= 100 ||
                (daoUnicoMuestreo1.getDanioPerito() != null && Calculos.doble(daoUnicoMuestreo1.getDanioPerito().toString()) >= 100)) {
            MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
        }
    }

    /**
     * Linear search over the risks to assess in tasacionHC; returns the descriptive of the first
     * whose code equals the argument exactly, or "" when none does.
     */
    private String obtenerDescriptivoRiesgo(String codigo) {
        for (RiesgoTasar riesgo : HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC)) {
            if (riesgo.getCodigo().equals(codigo)) {
                return riesgo.getDescriptivo();
            }
        }

        return "";
    }
}
