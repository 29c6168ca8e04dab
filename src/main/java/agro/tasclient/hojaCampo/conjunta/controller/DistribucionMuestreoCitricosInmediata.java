/*
 * Spreads the main citrus appraisal of an immediate sampling over the appraisals included in a
 * joint appraisal, each by its proration coefficient. The public method snapshots
 * MainApp.tasacionHC; then, for each included appraisal, the private overload points
 * MainApp.tasacionHC at that appraisal's stored record, gives it a copy of the main peritacion and
 * sampling, scales units and productive capacity, and rebuilds its risks. The fields
 * coeficienteProrrateo and tasacionHCAuxiliar carry the current coefficient and the snapshot
 * between the two methods, so the overload only works inside the public loop. Afterwards
 * MainApp.tasacionHC is set back to a copy of the snapshot.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatacuentafrutossuelo.Estrato22X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.inmediatasiniestrostempranos.Estrato21X;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DistribucionMuestreoCitricosInmediata implements DistribuirMuestreo {

    private String hojaCampo="";
    private String modelo="";
    private String muestreo="";
    private String calculo="";
    private double coeficienteProrrateo=0;
    private TasacionHC tasacionHCAuxiliar=null;

    /**
     * muestreo must be a numeric string such as "21" or "22", since the overload parses it with
     * Integer.parseInt and a non-number throws NumberFormatException.
     */
    public DistribucionMuestreoCitricosInmediata(String p_hojaCampo, String p_modelo,String p_muestreo,String p_calculo) {
        hojaCampo=p_hojaCampo;
        modelo=p_modelo;
        muestreo=p_muestreo;
        calculo=p_calculo;;
    }

    @Override
    public void distribuirMuestreo(HashMap<Integer, Double> prorrateo) throws Exception {
        //Creamos una variable auxiliar donde dejamos la tasacion
        tasacionHCAuxiliar = (TasacionHC) Utils.clone(MainApp.tasacionHC);
        // The snapshot is taken before the try, so the finally block can always restore from it.
        try {
        for (int i = 0; i < MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size(); i++) {
            TasacionIncluidasHC tasacionHCIncluida = MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(i);
            // Clearing here lets a repeated distribution replace the included appraisal's risks
            // instead of appending more.
            tasacionHCIncluida.getRiesgosPeritacion().getRiesgoTasar().clear();
            // The overload reads the coefficient from this field, so it must be set before the
            // call; a key missing from prorrateo unboxes null and throws NullPointerException,
            // which still passes through the finally block.
            this.coeficienteProrrateo = prorrateo.get(tasacionHCIncluida.getHojaCampo());
            tasacionHCIncluida.setFactorProrrateo(coeficienteProrrateo);
            //Llamamos a un desenrrolle para rellenar, dependiendo del muestreo, los estratos
            distribuirMuestreo(tasacionHCIncluida,modelo,muestreo,calculo);
            //Guardamos auxiliares
            MainApp.listTasacionesIncluidas.put(tasacionHCIncluida.getHojaCampo(),MainApp.tasacionHC);
        }
        } finally {
        //Restauramos la tasacion principal y borramos la variable auxiliar
        MainApp.tasacionHC = (TasacionHC) Utils.clone(tasacionHCAuxiliar);
        // Reached whether or not every included appraisal succeeded, so MainApp.tasacionHC
        // always ends up pointing at the main appraisal's record.
        tasacionHCAuxiliar = null;
        }


    }

    /**
     * Points MainApp.tasacionHC at the included record, so every write below lands in that record
     * held in MainApp.listTasacionesIncluidas, and the public loop then stores it back under the
     * same key.
     */
    private void distribuirMuestreo(TasacionIncluidasHC tasacionHCIncluida, String modelo, String muestreo, String calculo) throws Exception {
        //OBTENER HOJA DE CAMPO
        TasacionHC tasacionHCPrincipal = (TasacionHC) Utils.clone(tasacionHCAuxiliar);
        MainApp.tasacionHC = null;
        // A field sheet not present in listTasacionesIncluidas leaves MainApp.tasacionHC null, and
        // the next line throws.
        MainApp.tasacionHC = MainApp.listTasacionesIncluidas.get(tasacionHCIncluida.getHojaCampo());
        MainApp.tasacionHC.getCabecera().setModelo(tasacionHCPrincipal.getCabecera().getModelo());
        MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(tasacionHCPrincipal.getIdentificador().getTipoTrabajoServidor());
        MainApp.tasacionHC.setPeritacion(tasacionHCPrincipal.getPeritacion());
        MainApp.tasacionHC.setMuestreo(tasacionHCPrincipal.getMuestreo());
        //1 poner cantidad y SR prorr
        if(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null && MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor() != null){
            // Units are the joint appraisal's real units times the coefficient, passed through
            // Calculos.redondear with 0 and cast to long, e.g. 400 × 0.25 = 100; with no joint
            // value the record gets 0.
            MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor((long) Calculos.redondear(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor() * coeficienteProrrateo,0));
        }else {
            MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(0L);
        }
        tasacionHCIncluida.setNumeroUnidades(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor());
        MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor( tasacionHCIncluida.getSuperficieReal());

        // Sampling counts as done when conMuestreo is non-blank and contains no "N"; only then are
        // the strata scaled.
        boolean esConMuestreo = !StringUtils.isBlank(tasacionHCPrincipal.getPeritacion().getMuestroElegido().getConMuestreo()) && !tasacionHCPrincipal.getPeritacion().getMuestroElegido().getConMuestreo().contains("N");
        double cap =0;
        double capPerito=0;
        //2 obtneer cap perito y cap aseguradora(cantidad): mirar si el perito la modificó y coger esa y si no coge la calculada por la aseguradora
        //3 aplicar coeficiente prorrateo
        //4 Guardar estas cantidades en el estrato de capacidad productiva de salida
        switch (Integer.parseInt(muestreo)) {
            case 21 :
                // Expert capacity, with null read as 0, is scaled by the coefficient and dropped
                // to 0 when it exceeds the included appraisal's main quantity: 20000 × 0.5 = 10000
                // against a quantity of 7000 stores 0.
                double ccperito= Calculos.redondear((tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductivaPerito()==null?0:tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductivaPerito())*coeficienteProrrateo,0);
                if(ccperito>tasacionHCIncluida.getCantidadPrincipal().doubleValue()){
                    ccperito=0;
                }
                MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setCapacidadProductivaPerito((int)ccperito);
                // The calculated capacity follows the same scale-and-cap rule as the expert's.
                double cc= Calculos.redondear(( tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductiva()==null?0:tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductiva())*coeficienteProrrateo,0);
                if(cc>tasacionHCIncluida.getCantidadPrincipal().doubleValue()){
                    cc=0;
                }
                MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().setCapacidadProductiva((int)cc);
                // The included appraisal takes the expert's capacity, or the calculated one when the expert left it unset.
                tasacionHCIncluida.setCapacidadProductiva(new BigDecimal(tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductivaPerito()==null?(int)cc:MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getCapacidadProductivaPerito().intValue()));
                // The included appraisal's capacity may therefore be 0 when the scaled expert
                // value was capped. Strata 0 up to NUM_ESTRATOS must exist in both the snapshot
                // and the record, and each is cast to Estrato21X; tree counts and per-stratum
                // capacity are scaled with null capacity read as 0, and no cap applies.
                if (esConMuestreo) {
                    for (int k = 0; k < NUM_ESTRATOS; k++) {
                        ((Estrato21X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(k)).setNumeroArboles((int) Calculos.redondear(((Estrato21X) tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(k)).getNumeroArboles() * coeficienteProrrateo,0));
                        double capacidad = Calculos.redondear((((Estrato21X) tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(k)).getCapacidadProductiva()==null?0:((Estrato21X) tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(k)).getCapacidadProductiva()) * coeficienteProrrateo,0);
                        ((Estrato21X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getEstrato().get(k)).setCapacidadProductiva((int) capacidad);
                    }
                }
                // Previous-visit data come from the included appraisal, with a null previous
                // capacity stored as 0.
                MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getDatosVisitasAnteriores().setExtensionGarantias(tasacionHCIncluida.getExtensionGarantias());
                MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataSiniestrosTempranos().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(tasacionHCIncluida.getCapacidadProductivaAnterior()==null?0:tasacionHCIncluida.getCapacidadProductivaAnterior().intValue());
                break;
            case 22 :
                // This sampling scales only tree counts per stratum; capacities keep the main
                // appraisal's values from the copied sampling.
                if (esConMuestreo) {
                    for (int k = 0; k < NUM_ESTRATOS; k++) {
                        ((Estrato22X) MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(k)).setNumeroArboles((int)Calculos.redondear(((Estrato22X) tasacionHCPrincipal.getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getEstrato().get(k)).getNumeroArboles()*coeficienteProrrateo, 0));
                    }
                }
                MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getResumenMuestreo().getDatosVisitasAnteriores().setExtensionGarantias(tasacionHCIncluida.getExtensionGarantias());
                MainApp.tasacionHC.getMuestreo().getMuestreoCitricosInmediataCuentaFrutosSuelo().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva(tasacionHCIncluida.getCapacidadProductivaAnterior()==null?0:tasacionHCIncluida.getCapacidadProductivaAnterior().intValue());
                break;
            // Other sampling codes skip the scaling, and the included record keeps the main
            // appraisal's sampling unchanged.
            default:
                break;

        }
        //5 Limpiar lista de riesgos tasados
        MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().clear();
        //6 copiar riesgos vaciandoles su información pero pasamoslo también el objeto tasacion
        //Copio riesgo de los tasados de principal
        for (RiesgoTasar rt : tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()) {
            // Riesgo copia y vacio
            RiesgoTasar riesgoTasarTemp = new RiesgoTasar();
           // The record's risk list came from the cloned peritacion, so clearing it leaves the
           // snapshot's risks intact; each new risk keeps only the state, loss limit, code,
           // description and dates of the main risk, with its affected area set to the included
           // appraisal's real area.
           riesgoTasarTemp.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
            riesgoTasarTemp.getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediata(new DatosTasacionRiesgosInmediata());
            riesgoTasarTemp.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setEstadoTasacion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().getEstadoTasacion());
            riesgoTasarTemp.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setLimiteMaxPerdidas(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().getLimiteMaxPerdidas());
            riesgoTasarTemp.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setSuperficieAfectada((tasacionHCIncluida.getSuperficieReal()));
            riesgoTasarTemp.setCodigo(rt.getCodigo());
            riesgoTasarTemp.setDescriptivo(rt.getDescriptivo());
            List<FechaOcurrencia> fechasOcurrencia= new ArrayList<FechaOcurrencia>();
            //Se copian fechas
            for(FechaOcurrencia fo : rt.getFechasOcurrencia().getFechaOcurrencia()){
                // The dates are the same objects as in the snapshot's risk, not copies.
                fechasOcurrencia.add(fo);
            }
            riesgoTasarTemp.setFechasOcurrencia(new FechasOcurrencia());
            riesgoTasarTemp.getFechasOcurrencia().getFechaOcurrencia().addAll(fechasOcurrencia);
            tasacionHCIncluida.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasarTemp);
            // The same risk object goes into both the included appraisal's list and the record's
            // peritacion, so a later change to one shows in the other.
            MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasarTemp);
        }
        //7 Asegurar que en resultados tambien mandamos esta cosa
        if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata() != null){
            // Only when an immediate result exists are its insured, complementary and productive
            // quantities overwritten with the included appraisal's; for sampling 22 the capacity
            // is whatever the included appraisal already held.
            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCantidadAsegurada(tasacionHCIncluida.getCantidadPrincipal());
            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCantidadComplementaria(tasacionHCIncluida.getCantidadComplementaria());
            MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCapacidadProductiva(tasacionHCIncluida.getCapacidadProductiva());
        }


        TasacionHC tasacionHC = null;

    }
}
