/*
 * Computes the shared steps of a cereal sampling assessment over the cereal sampling definitive
 * held in the static MainApp.tasacionHC, and leaves the definitive, per-stratum sampling and
 * expert recalculation steps to subclasses. Its methods read that model, keep intermediate results
 * in package-visible and protected fields, and write results back into the resumen muestreo, the
 * estrato and its daños. calculoProduccionReferencia sets SE, and every PRF method multiplies by
 * SE, so SE must be set before calculoPRF runs or the PRF comes out as 0.
 * establecerPedriscoIncendio allocates the per-risk parcel arrays, which stay null until it is
 * called.
 */
package agro.tasclient.muestreo.cereal.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.HojaCampoUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraCosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraDanio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraEspigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestraPesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasCosechadora;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasEspigas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestrasPesos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Reduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Clase base que realiza o recalcula las definitivas y el muestreo de cereales.
 */
public abstract class CalculoCerealUnico implements CalculoDefinitiva {

    private static final Logger LOGGER = Logger.getLogger(CalculoCerealUnico.class);

    // Main app
    private MainApp mainApp;

    // CalculoMuestreo
    double superficieParcela = 0d;
    /**
     * superficieParcela holds the surface of the first capital asegurado and superficieReal the
     * peritación's real surface; calculoProduccionReferencia fills both.
     */
    double superficieReal = 0d;
    double PRFEstrato = 0;
    double PRF = 0;
    double PRE = 0;
    double kilosPerdidos = 0;
    double kilosNoAmparados = 0;

    // resumenriesgo
    protected double produccionAsegurada = 0d;
    /**
     * Set by calculoProduccionReferencia from the insured quantity scaled to SE, and lowered by
     * any field-sheet reductions; left unchanged when SE is 0.
     */
    protected double produccionReferencia = 0d;
    /**
     * Reference production per unit of SE, or the insured quantity over superficieParcela when SE
     * is 0; also written as an int into the resumen muestreo.
     */
    protected double rendimientoAsegurado = 0d;
    protected int rendimientoFinal = 0;
    protected int rendimientoFinalPerito = 0;
    /**
     * calculoDanio stores here the calculated damage of any daño whose riesgo text matches none of
     * the named groups; danioPerito gets the matching expert value.
     */
    protected double danio = 0d;
    double danioPerito = 0d;
    double danioPeritoInundacion = 0d;
    double danioPeritoLluvia = 0d;
    double danioPeritoViento = 0d;
    double danioPeritoResto = 0d;
    double danioPeritoFaunaC = 0d;
    double danioPeritoFaunaS = 0d;
    /**
     * Scratch value reused for each daño in calculoDanio; after the loop it holds the expert
     * damage of the last daño.
     */
    double porcentajeDanioPerito = 0d;
    /**
     * Calculated damage per risk group, chosen by substring match on the daño's riesgo text in
     * calculoDanio; the danioPerito* fields above hold the expert counterparts.
     */
    double danioInundacion = 0d;
    double danioLluvia = 0d;
    double danioViento = 0d;
    double danioResto = 0d;
    double danioFaunaC = 0d;
    double danioFaunaS = 0d;

    /**
     * Last PRF from one of the three aforo methods, already scaled by SE and rounded; the same
     * value is written as an int into the resumen muestreo.
     */
    protected double PRFMuestreada = 0d;
    /**
     * Only updated when calculoPRF is called with finalPerito set, as a copy of PRFMuestreada at
     * that moment.
     */
    double PRFMuestreadaPerito = 0d;

    // pedrisco
    String pedriscoIncendio = "";
    /**
     * pedriscoIncendio, pedrisco and soloNoNascencia hold the strings "SI" or "NO" once the
     * establecer methods have run, and the empty string before that.
     */
    String pedrisco = "";
    String soloNoNascencia = "";

    /**
     * Real surface minus the non-emergence surface, rounded to 2 decimals; every PRF method
     * multiplies by it, so it must be set by calculoProduccionReferencia first.
     */
    public double SE = 0d;

    // Valores por riesgo de la parcela
    double[] arrKilosPerdidosParcela;
    /**
     * Allocated by establecerPedriscoIncendio with one zero-filled slot per resumen riesgo entry,
     * in list order; null until then.
     */
    double[] arrKilosNoAmparadosParcela;
    double[] arrProduccionAfectadaParcela;
    double[] arrDaniosParcela;
    ArrayList<String> arrRiesgosResto = new ArrayList<String>();

    // Rendimiento por riesgo
    double rendimientoProduccionAfectada = 0d;
    double rendimientoProduccionAfectadaPerito = 0d;

    double rendimientoProduccionAfectadaViento = 0d;
    double rendimientoProduccionAfectadaPeritoViento = 0d;

    double rendimientoProduccionAfectadaLluvia = 0d;
    double rendimientoProduccionAfectadaPeritoLluvia = 0d;

    double rendimientoProduccionAfectadaInundacion = 0d;
    double rendimientoProduccionAfectadaPeritoInundacion = 0d;

    double rendimientoProduccionAfectadaFaunaC = 0d;
    double rendimientoProduccionAfectadaFaunaS = 0d;

    double rendimientoProduccionAfectadaPeritoFaunaC = 0d;
    double rendimientoProduccionAfectadaPeritoFaunaS = 0d;

    double rendimientoProduccionAfectadaResto = 0d;
    double rendimientoProduccionAfectadaPeritoResto = 0d;

    // Posicion del riesgo de incendio
    int posicionRiesgoIncendio = -1;

    ArrayList arrKilosPerdidosPedrisco = new ArrayList();
    ArrayList arrKilosPerdidosInundacion = new ArrayList();
    ArrayList arrKilosPerdidosViento = new ArrayList();
    ArrayList arrKilosPerdidosLluvia = new ArrayList();
    ArrayList arrKilosPerdidosFaunaC = new ArrayList();
    ArrayList arrKilosPerdidosFaunaS = new ArrayList();
    ArrayList arrKilosPerdidosResto = new ArrayList();

    ArrayList arrPRFEstratos = new ArrayList();

    // PRE por riesgo--------------------------------------------*
    double PREPedrisco;
    double PREInundacion;
    double PRELluvia;
    double PREViento;
    double PREResto;
    double PREFaunaC;
    double PREFaunaS;
    // Kilos perdidos por riesgo--------------------------------*
    double kilosPerdidosPedrisco;
    double kilosPerdidosInundacion;
    double kilosPerdidosLluvia;
    double kilosPerdidosViento;
    double kilosPerdidosFaunaC;
    double kilosPerdidosFaunaS;
    double kilosPerdidosResto;
    // ---------------------------------------------------------*

    /**
     * Método que realiza los cálculos de la definitiva.
     */
    @Override
    public abstract void realizarCalculos();

    /**
     * Método que realiza los cálculos del muestreo del estrato indicado.
     */
    public abstract void realizarCalculosMuestreo(int idEstrato);

    /**
     * Método que recalcula los riesgos a partir del rendimiento final del perito.
     */
    public abstract void recalcularRiesgosDesdeRendimientoFinalPerito();

    /**
     * Método que recalcula los riesgos a partir del danio del perito.
     */
    public abstract void recalcularRiesgosDesdeDanioPerito();

    /**
     * Método que recalcula los riesgos a partir de la producción afectada del perito.
     */
    public abstract void recalcularRiesgosDesdeProduccionAfectadaPerito(String idEstrato);
    
    /*
     * Método calcular rendimiento muestra según los riesgos y las producciones.
     */
    public abstract String CalcularRendimientoMuestra(String riesgos, List<String> producciones);

    /*
     * Método calcular danio de la muestra para el riesgo.
     */
    public abstract String calculoDanioMuestra(String riesgos, String valor);
    
    /**
     * Método que calcula el PRE. Vacío por defecto.
     */
    @Override
    public void realizarCalculosPRE() {

    }

    /**
     * Does no setup: fields keep their declared initial values, and the parcel arrays stay null
     * until establecerPedriscoIncendio runs.
     */
    public CalculoCerealUnico() {
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    /**
     * The calculations in this class read the static MainApp.tasacionHC, not this instance.
     */
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    /**
     * Método ca cual se encarga de establecer la existencia de ciertos tipos de riesgos para realizar cálculos
     * posteriores.
     */
    public void establecerExistenciaTipoRiesgos() {
        // Both calls only read the resumen riesgo list, so their order does not change the flags;
        // the first one also reallocates the per-risk parcel arrays.
        establecerPedriscoIncendio();
        establecerSoloNoNascencia();
    }

    /**
     * Establece si existe al menos un pedrisco o un incendio.
     */
    public void establecerPedriscoIncendio() {
        // Reset to "NO" on each call so that an earlier "SI" does not linger; the loops below can
        // only raise them to "SI".
        pedriscoIncendio = "NO";
        pedrisco = "NO";

        // The list holds ResumenRiesgo entries; a null list would fail at size() below.
        List resumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .getResumenRiesgos().getResumenRiesgo();
        // Reallocated on every call, so any per-risk values stored earlier are discarded.
        arrKilosPerdidosParcela = new double[resumenRiesgo.size()];
        arrKilosNoAmparadosParcela = new double[resumenRiesgo.size()];
        arrProduccionAfectadaParcela = new double[resumenRiesgo.size()];
        arrDaniosParcela = new double[resumenRiesgo.size()];

        // For header model 105 a wider set of risk codes counts. In both branches the only code
        // that raises pedriscoIncendio without raising pedrisco is "02". An entry with a null
        // riesgo would throw at equals.
        if (MainApp.tasacionHC.getCabecera().getModelo().intValue() == 105) {
            for (Iterator iter = resumenRiesgo.iterator(); iter.hasNext();) {
                ResumenRiesgo element = (ResumenRiesgo) iter.next();
                if (element.getRiesgo().equals("06") || element.getRiesgo().equals("07")
                        || element.getRiesgo().equals("15") || element.getRiesgo().equals("08")
                        || element.getRiesgo().equals("01") || element.getRiesgo().equals("80")
                        || element.getRiesgo().equals("02") || element.getRiesgo().equals("92")
                        || element.getRiesgo().equals("17")) {
                    pedriscoIncendio = "SI";
                }
                if (element.getRiesgo().equals("01") || element.getRiesgo().equals("06")
                        || element.getRiesgo().equals("07") || element.getRiesgo().equals("15")
                        || element.getRiesgo().equals("08") || element.getRiesgo().equals("80")
                        || element.getRiesgo().equals("92") || element.getRiesgo().equals("17")) {
                    pedrisco = "SI";
                }
            }
        } else {
            // For every other model only the codes "01" and "02" are considered.
            for (Iterator iter = resumenRiesgo.iterator(); iter.hasNext();) {
                ResumenRiesgo element = (ResumenRiesgo) iter.next();
                if (element.getRiesgo().equals("01") || element.getRiesgo().equals("02")) {
                    pedriscoIncendio = "SI";
                }
                if (element.getRiesgo().equals("01")) {
                    pedrisco = "SI";
                }
            }
        }
    }

    /**
     * Establece si el único riesgo existente es de no nascencia.
     */
    public void establecerSoloNoNascencia() {
        MuestreoService muestreoService = new MuestreoService();

        soloNoNascencia = "NO";

        List resumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .getResumenRiesgos().getResumenRiesgo();

        // Only a list of exactly one entry can set "SI"; a null or empty list, or two entries that
        // are both non-emergence, leave "NO".
        if ((resumenRiesgo != null) && (resumenRiesgo.size() == 1)) {
            ResumenRiesgo rR = (ResumenRiesgo) resumenRiesgo.get(0);
            if (muestreoService.esSistemaCalculoNoNascencia(rR.getRiesgo())) {
                soloNoNascencia = "SI";
            }
        }
    }

    /**
     * Calcula la producción de referencia teniendo en cuenta la superficie no nacencia.
     */
    public void calculoProduccionReferencia() {

        // Cálculos para obtener la producción de referencia-----------------------*
        superficieParcela = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha()
                .getCapitalesAsegurados().getCapitalAsegurado().get(0)).getSuperficie().doubleValue();
        // produccionAsegurada is the first capital asegurado's principal quantity rounded to 0
        // decimals.
        superficieReal = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()
                .doubleValue();
        produccionAsegurada = Calculos.redondear(
                ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
                        .getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(), 0);

        // Los estratos de no nacencia no entran en el cálculo.
        double superficieNoNascencia = obtenerSuperficieNoNascencia();
        // For example, a real surface of 10.5 with 2.25 of non-emergence gives SE = 8.25.
        SE = Calculos.redondear(superficieReal - (superficieNoNascencia), 2);

        // Validación para no tomar superficies nulas---------*
        if (SE != 0) {
            // The insured quantity is scaled from the parcel surface to SE and then spread back
            // over SE. For example, 40000 over a parcel of 10 with SE 8 gives 32000, and 32000 / 8
            // gives 4000.
            produccionReferencia = Calculos.redondear(produccionAsegurada / superficieParcela * SE, 0);
            rendimientoAsegurado = Calculos.redondear(produccionReferencia / SE, 0);
            double prod = 0;
            double supNA = 0;
            // A null result means that no reductions apply.
            List reducciones = HojaCampoUtils.getReduccionMuestreo(MainApp.tasacionHC);
            if (reducciones != null) {
                for (int i = 0; i < reducciones.size(); i++) {
                    // A null damage or a null surface is read as 0, so the check below skips that
                    // reduction.
                    double danioAReducir = ((Reduccion) reducciones.get(i)).getDanioAReducir() == null ? 0d
                            : ((Reduccion) reducciones.get(i)).getDanioAReducir().doubleValue();
                    double supReduccion = ((Reduccion) reducciones.get(i)).getSuperficie() == null ? 0d
                            : ((Reduccion) reducciones.get(i)).getSuperficie().doubleValue();
                    // Only reductions with both a non-zero damage and a non-zero surface add their
                    // kilos at the reduced yield to prod and their surface to supNA, the surface
                    // taken out of the full-yield part. For example, 5000 kg/ha with 20 to reduce
                    // over 2 ha gives 5000 * 0.8 * 2 = 8000.
                    if ((danioAReducir != 0) && (supReduccion != 0)) {
                        prod += Calculos.calcular(rendimientoAsegurado * ((100 - danioAReducir) / 100) * supReduccion);
                        supNA = Calculos.calcular(supNA + supReduccion);
                    }
                }

            }

            // The part of SE that keeps the unreduced yield.
            double superficieReducida = Calculos.redondear((SE - supNA), 2);

            // When no reduction counted, the values from above stand. For example, yield 4000, SE
            // 8 and one reduction of 20 over 2 give prod 6400 and superficieReducida 6, so
            // produccionReferencia = 6400 + 24000 = 30400 and the yield becomes 3800.
            if (supNA != 0) {
                produccionReferencia = Calculos.redondear((prod) + (rendimientoAsegurado * superficieReducida), 0);
                rendimientoAsegurado = Calculos.redondear(produccionReferencia / SE, 0);
            }

        } else {
            // With SE 0 the non-emergence surface covers all the real surface;
            // produccionReferencia keeps its previous value, and the yield is taken from the whole
            // insured parcel.
            rendimientoAsegurado = Calculos.redondear(
                    ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados()
                            .getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue()
                            / superficieParcela, 0);
        }

        // The value is already rounded, so the int cast only drops a zero fraction.
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .setRendimientoAsegurado((int) rendimientoAsegurado);

        double prod = 0;
        double supNA = 0;
        // The rounded principal plus the rounded complementary quantity, divided by superficieReal
        // rather than SE, so the non-emergence surface is not taken out. For example, 40000 + 5000
        // over 10 gives 4500.
        double rendimientoAyuda = Calculos.redondear((Calculos.redondear(((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),0) + Calculos.redondear(((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadComplementaria().doubleValue(),0))/superficieReal,0);
        // new BigDecimal(double) keeps the exact binary value of the rounded double.
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .setRendimientoAyuda(new BigDecimal(rendimientoAyuda));

    }

    /**
     * Obtiene la superficie no nascencia.
     */
    public double obtenerSuperficieNoNascencia() {
        MuestreoService muestreoService = new MuestreoService();
        double superficieNoNascencia = 0d;
        List resumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo()
                .getResumenRiesgos().getResumenRiesgo();

        // Adds the surface of each entry that the service flags as non-emergence; a flagged entry
        // with a null surface would throw.
        for (Iterator iter2 = resumenRiesgo.iterator(); iter2.hasNext();) {
            ResumenRiesgo rR = (ResumenRiesgo) iter2.next();
            if (muestreoService.esSistemaCalculoNoNascencia(rR.getRiesgo())) {
                superficieNoNascencia += rR.getSuperficie().doubleValue();
            }
        }
        // Returns 0 when no entry is flagged.
        return superficieNoNascencia;
    }

    /**
     * Método para calcular PRF según el tipo de aforo del estrato.
     */
    public void calculoPRF(boolean finalPerito) {
        // Switching on a String throws NullPointerException when tipoAforo is null.
        switch (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getTipoAforo()) {
        case "Pesos":
            calculoPRFMuestreadaPesos();
            break;
        case "Espigas":
        case "Paniculas":
        case "Mazorcas":
        case "Raices":
        case "Capitulos":
        case "Vainas":
        	calculoPRFMuestreadaEspigas();
            break;
        case "Cosechadora":
            calculoPRFMuestreadaCosechadora();
            break;
        // An unknown aforo type runs no calculation, so PRFMuestreada and the resumen's PRF keep
        // their previous values.
        default:
            break;
        }
        // Si se pide, se guarda el PRF también para el calculo perito.
        if (finalPerito) {
            // Copies whatever PRFMuestreada holds, which is a value from an earlier call when the
            // aforo type was unknown.
            this.PRFMuestreadaPerito = this.PRFMuestreada;
        }
    }

    /**
     * Método para el cálculo del PRF cuando el tipo de aforo es Pesos.
     */
    public void calculoPRFMuestreadaPesos() {
        // Reads the samples through a reflective chain of getters; the result is checked for null
        // below.
        MuestrasPesos muestrasPesos = (MuestrasPesos)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getPesos().getMuestras()");
        double coeficiente;
        double superficieMuestra;
        double PRFMuestreadaAux = 0;
        if (muestrasPesos != null && muestrasPesos.getMuestra() != null && muestrasPesos.getMuestra().size() > 0) {
            for (int i = 0; i < muestrasPesos.getMuestra().size(); i++) {
                coeficiente = Calculos.doble(((MuestraPesos)muestrasPesos.getMuestra().get(i)).getCoeficienteGranoPaja().toString());
                superficieMuestra = Calculos.doble(((MuestraPesos)muestrasPesos.getMuestra().get(i)).getSuperficieMuestra().toString());
                // Per sample: weight times the grain/straw coefficient, over the sample surface,
                // times 10, rounded to a whole number. For example, 500 with coefficient 0.5 over
                // a surface of 1 gives 2500.
                PRFMuestreadaAux += Calculos.redondear((Calculos.doble(((MuestraPesos)muestrasPesos.getMuestra().get(i)).getPesoGramos().toString()) * coeficiente / superficieMuestra) * 10, 0);
                
            }
            // Mean of the per-sample values; for example, samples of 2500 and 3500 give 3000.
            PRFMuestreadaAux = Calculos.redondear(PRFMuestreadaAux / muestrasPesos.getMuestra().size(), 0);
        }
        // With no samples the mean stays 0, so the PRF is 0; otherwise, for example, 3000 times SE
        // 8 gives 24000.
        PRFMuestreada = Calculos.redondear(PRFMuestreadaAux * SE, 0);
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRF((int) PRFMuestreada);
    }
    
    /**
     * Método Para el cálculo del PRF cuando el tipo de aforo es Espigas, Mazorcas, Paniculadas, Raices, Capitulos y Vainas.
     */
    public void calculoPRFMuestreadaEspigas() {
        MuestrasEspigas muestrasEspigas = (MuestrasEspigas)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getEspigas().getMuestras()");
        double espigas;
        double granos;
        double superficieMuestra;
        double PRFMuestreadaAux = 0;
        if (muestrasEspigas != null && muestrasEspigas.getMuestra() != null && muestrasEspigas.getMuestra().size() > 0) {
            for (int i = 0; i < muestrasEspigas.getMuestra().size(); i++) {
                espigas = Calculos.doble(((MuestraEspigas)muestrasEspigas.getMuestra().get(i)).getNumeroEspigas().toString());
                granos = Calculos.doble(((MuestraEspigas)muestrasEspigas.getMuestra().get(i)).getNumeroGranosEspiga().toString());
                superficieMuestra = Calculos.doble(((MuestraEspigas)muestrasEspigas.getMuestra().get(i)).getSuperficieMuestra().toString());
                // Per sample: ears times grains per ear times the thousand-grain weight, over the
                // sample surface, times 10, rounded with redondearIntermedio. For example, 400 ×
                // 30 × 40 / 1 × 10 gives 4800000.
                PRFMuestreadaAux += Calculos.redondearIntermedio(((espigas * granos * Calculos.doble(((MuestraEspigas)muestrasEspigas.getMuestra().get(i)).getPeso1000Granos().toString())) / superficieMuestra)*10, 0);
            }
            PRFMuestreadaAux = Calculos.redondearIntermedio(PRFMuestreadaAux / muestrasEspigas.getMuestra().size(), 0);
        }
        // The division by 1000 comes after the SE scaling because the weight is per thousand
        // grains. For example, 4800000 × 8 / 1000 gives 38400.
        PRFMuestreada = Calculos.redondear((PRFMuestreadaAux * SE)/1000, 0);
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRF((int) PRFMuestreada);
    }

    /**
     * Método para el cálculo del PRF cuando el tipo de aforo es Cosechadora.
     */
    public void calculoPRFMuestreadaCosechadora() {
        MuestrasCosechadora muestrasCosechadora = null;
        // Reset first, so the PRF written below is 0 when there are no samples.
        PRFMuestreada = 0;
        muestrasCosechadora = (MuestrasCosechadora)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getAforo().getCosechadora().getMuestras()");
        double longCorte;
        double anchCorte;
        double prodObtenida;
        double PRFMuestreadaAux = 0;
        
        if (muestrasCosechadora != null && muestrasCosechadora.getMuestra() != null && muestrasCosechadora.getMuestra().size() > 0) {
            for (int i = 0; i < muestrasCosechadora.getMuestra().size(); i++) {
                longCorte = Calculos.doble(((MuestraCosechadora)muestrasCosechadora.getMuestra().get(i)).getLongitudCorte().toString());
                anchCorte = Calculos.doble(((MuestraCosechadora)muestrasCosechadora.getMuestra().get(i)).getAnchuraCorte().toString());
                prodObtenida = Calculos.doble(((MuestraCosechadora)muestrasCosechadora.getMuestra().get(i)).getProduccionObtenida().toString());
                // The production of each pass is divided by its cut area over 10000. For example,
                // a cut of 100 × 5 gives 0.05, and 200 / 0.05 gives 4000.
                PRFMuestreadaAux += Calculos.redondearIntermedio(Calculos.calcular(prodObtenida / ((longCorte * anchCorte) / 10000)), 0);
            }
            // The mean is multiplied by SE inside one rounding; for example, a mean of 4000 with
            // SE 8 gives 32000.
            PRFMuestreada = Calculos.redondear(PRFMuestreadaAux / muestrasCosechadora.getMuestra().size() * SE, 0);
        }
        MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRF((int) PRFMuestreada);
    }

    /**
     * Calcula el danio en función de los datos de producción (no hay datos de control).
     */
    public void calculoDanio(boolean finalPerito) {
        // Each daño in the list is treated as one risk, and the loop below fills the matching
        // damage fields.
        Danios danios = (Danios)ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC, "getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");
        if (danios != null && danios.getDanio() != null && danios.getDanio().size() > 0) {
            // Hay un danio por cada riesgo
            for (int i = 0; i < danios.getDanio().size(); i++) {
                // Starts at 0, so a daño without samples is recorded with a calculated damage of
                // 0.
                double danioCalculado = Calculos.redondear(0d, 2);
                double acumDanio = 0;
                if (((Danio)danios.getDanio().get(i)).getMuestras() != null
                        && ((Danio)danios.getDanio().get(i)).getMuestras().getMuestra() != null
                        && ((Danio)danios.getDanio().get(i)).getMuestras().getMuestra().size() > 0) {
                    for (int k = 0; k < ((Danio)danios.getDanio().get(i)).getMuestras().getMuestra().size(); k++) {
                        // Each sample adds its sum of affections over its ear count, rounded to 2
                        // decimals; for example, 3000 / 120 adds 25.
                        acumDanio += Calculos.redondear(
                                Calculos.doble(
                                        ((MuestraDanio)((Danio)danios.getDanio().get(i)).getMuestras().getMuestra().get(k)).getSumaAfecciones()
                                                .toString())
                                        / Calculos
                                                .doble(((MuestraDanio)((Danio)danios.getDanio().get(i)).getMuestras().getMuestra().get(k))
                                                        .getNumeroEspigas().toString()), 2);
                    }
                    // Mean over the samples; for example, 25 and 35 give 30.
                    danioCalculado = Calculos.redondear(acumDanio / ((Danio)danios.getDanio().get(i)).getMuestras().getMuestra().size(), 2);
                    // On the final expert pass the calculated value overwrites the expert damage.
                    // Otherwise the stored expert damage is kept and written back, which turns a
                    // null into 0.
                    if (finalPerito) {
                        porcentajeDanioPerito = danioCalculado;
                    } else {
                        porcentajeDanioPerito = ((Danio)MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato()
                                .getDanios().getDanio().get(i)).getDanioPerito() == null ? 0d : ((Danio)MainApp.tasacionHC.getMuestreo()
                                .getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().get(i)).getDanioPerito().doubleValue();
                    }
                    ((Danio)MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().get(i))
                            .setDanioPerito(new BigDecimal(porcentajeDanioPerito));
                }
                // Read again outside the sample block, so a daño without samples also takes its
                // stored expert damage, using 0 when it is null.
                porcentajeDanioPerito = ((Danio)MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()
                        .getDanio().get(i)).getDanioPerito() == null ? 0d : ((Danio)MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037()
                        .getEstrato().getDanios().getDanio().get(i)).getDanioPerito().doubleValue();
                ((Danio)MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().get(i))
                        .setDanioCalculado(new BigDecimal(danioCalculado));
                
                // intValue truncates, so any calculated damage whose whole part is 100 zeroes both
                // the estrato's mean kg/ha and its expert kg/ha.
                if (((Danio)MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().get(i)).getDanioCalculado()
                        .intValue() == 100) {
                    MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAMedia(0);
                    MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(0);
                }
                
                // The first match wins in this order, so a riesgo text containing both "Viento"
                // and "Lluvia" counts as wind. Unmatched daños all go to danio and danioPerito, so
                // the last one overwrites the others, and a null riesgo text would throw.
                if (((Danio)danios.getDanio().get(i)).getRiesgo().contains("Viento")) {
                    danioViento = danioCalculado;
                    danioPeritoViento = porcentajeDanioPerito;
                } else if (((Danio)danios.getDanio().get(i)).getRiesgo().contains("Lluvia")) {
                    danioLluvia = danioCalculado;
                    danioPeritoLluvia = porcentajeDanioPerito;
                } else if (((Danio)danios.getDanio().get(i)).getRiesgo().contains("Inundacion")) {
                    danioInundacion = danioCalculado;
                    danioPeritoInundacion = porcentajeDanioPerito;
                } else if (((Danio)danios.getDanio().get(i)).getRiesgo().contains("Fauna Cine")) {
                    danioFaunaC = danioCalculado;
                    danioPeritoFaunaC = porcentajeDanioPerito;
                } else if (((Danio)danios.getDanio().get(i)).getRiesgo().contains("Fauna Silv")) {
                    danioFaunaS = danioCalculado;
                    danioPeritoFaunaS = porcentajeDanioPerito;
                } else if (((Danio)danios.getDanio().get(i)).getRiesgo().contains("Resto")) {
                    danioResto = danioCalculado;
                    danioPeritoResto = porcentajeDanioPerito;
                } else {
                    danio = danioCalculado;
                    danioPerito = porcentajeDanioPerito;
                }

            }
        }
    }
    /**
     * Calculo del danio del estrato.
     */
    public void calculoDanioEstrato(boolean finalPerito){
        // Passes the same flag through, giving the stratum step its own entry point that
        // subclasses can override.
        calculoDanio(finalPerito);
    }

}
