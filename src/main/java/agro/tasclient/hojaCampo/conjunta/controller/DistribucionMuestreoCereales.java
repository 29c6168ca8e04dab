/*
 * Splits the main cereal appraisal's results among the appraisals included in the joint appraisal,
 * scaling quantities by each one's proration coefficient. The main record MainApp.tasacionHC is
 * only read, while each TasacionIncluidasHC of MainApp.tasacionHCConjunta has its PRE, PRF, factor
 * and assessed risks replaced. The work is done only when the server work type is 2, and the
 * method returns false in every case.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaCereales;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DistribucionMuestreoCereales{

    public boolean distribuirMuestreo(HashMap<Integer,Double> prorrateo){
        // Other work types fall to the default branch and leave every included appraisal
        // unchanged.
        switch (MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor()) {
            case 2:
                for(TasacionIncluidasHC tasacionIncluidaHC : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()){
                    // The coefficient is looked up by the included appraisal's field-sheet number;
                    // a missing key yields null, and unboxing it throws NullPointerException.
                    double coeficienteProrrateoTasacion=prorrateo.get(tasacionIncluidaHC.getHojaCampo());

                    // Clearing first keeps repeated calls from piling up duplicate risks.
                    tasacionIncluidaHC.getRiesgosPeritacion().getRiesgoTasar().clear();
                    //Informamos cantidades; PRE y PRF tendrán el coeficiente de prorrateo aplicado
                    if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null && MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()!= null){
                        // Math.round rounds halves up, e.g. PRE 1002 with coefficient 0.25 gives
                        // 250.5 and stores 251; without a definitive cereal result PRE and PRF
                        // keep their previous values.
                        tasacionIncluidaHC.setPre((int) Math.round(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().getPre() * coeficienteProrrateoTasacion));
                    }
                    if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null && MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales()!= null){
                        tasacionIncluidaHC.setPrf((int) Math.round(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().getPrf() * coeficienteProrrateoTasacion));
                    }
                    tasacionIncluidaHC.setFactorProrrateo(coeficienteProrrateoTasacion);

                    //Copio riesgos tasados
                    for(RiesgoTasar riesgoOrigen : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar()){
                        // Each risk is rebuilt as a new object, so scaling it never alters the
                        // main appraisal's risk.
                        RiesgoTasar riesgoTasarTemporal = new RiesgoTasar();
                        riesgoTasarTemporal.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
                        riesgoTasarTemporal.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaCereales(new DatosTasacionRiesgosDefinitivaCereales());
                        //Damos valor al riesgotasar en el objeto definitivo
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setDatosControl((int) Math.round(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDatosControl() * coeficienteProrrateoTasacion));
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setDanio(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getDanio());
                        // Affected area and the CD amount are scaled in double and passed to
                        // Calculos.redondearBigdecimal with 2, while damage, compensation code and
                        // state are copied unscaled.
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setSuperficieAfectada(Calculos.redondearBigdecimal(new BigDecimal(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getSuperficieAfectada().doubleValue() * coeficienteProrrateoTasacion), 2));
                        // BigDecimal.compareTo returns exactly 1 when greater, so the affected
                        // area is capped at the included appraisal's real area: 10.00 at
                        // coefficient 0.25 gives 2.50, and a real area of 2.00 stores 2.00.
                        if(riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getSuperficieAfectada().compareTo(tasacionIncluidaHC.getSuperficieReal()) == 1){
                            riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setSuperficieAfectada(tasacionIncluidaHC.getSuperficieReal());
                        }
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setProduccionAfectada((int) Math.round(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getProduccionAfectada() * coeficienteProrrateoTasacion));
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setImporteCD(Calculos.redondearBigdecimal(new BigDecimal(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getImporteCD().doubleValue() * coeficienteProrrateoTasacion), 2));
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setCodCompensacionDecuccion(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getCodCompensacionDecuccion());
                        riesgoTasarTemporal.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().setEstadoTasacion(riesgoOrigen.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCereales().getEstadoTasacion());
                        riesgoTasarTemporal.setCodigo(riesgoOrigen.getCodigo());
                        riesgoTasarTemporal.setDescriptivo(riesgoOrigen.getDescriptivo());
                        // The new list holds the same FechaOcurrencia objects as the source, so
                        // dates are shared with the main appraisal rather than duplicated.
                        List<FechaOcurrencia> fechasOcurrencia= new ArrayList<FechaOcurrencia>();
                        //Se copian las fechas de ocurrencia
                        for(FechaOcurrencia fechaOcurrenciaOrigen : riesgoOrigen.getFechasOcurrencia().getFechaOcurrencia()){
                            fechasOcurrencia.add(fechaOcurrenciaOrigen);
                        }
                        riesgoTasarTemporal.setFechasOcurrencia(new FechasOcurrencia());
                        riesgoTasarTemporal.getFechasOcurrencia().getFechaOcurrencia().addAll(fechasOcurrencia);
                        tasacionIncluidaHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasarTemporal);

                    }
                }
                break;
            default:
                break;
        }

        return false;

    }


}
