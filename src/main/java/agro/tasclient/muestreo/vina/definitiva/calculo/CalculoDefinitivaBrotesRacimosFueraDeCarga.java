/*
 * Computes the final appraisal of a sampled vineyard stratum on the shared TasacionHC object held
 * in MainApp.tasacionHC. getDatos copies into fields the per-sample values, the sampling summary,
 * the immediate-visit summary and the insured production, and joins the per-sample values into
 * pipe-separated strings. The calculo methods then derive means, affection percentages, expected
 * production (pre), final production (prf), damage percentages and lost kilos, each reading fields
 * an earlier step wrote. setDatos writes the results back into the same object. realizarCalculos
 * runs the full sequence, realizarCalculosPRE a shorter one unless the other-adversities flag is
 * "SI", so call order matters and values persist in the instance between runs.
 */
package agro.tasclient.muestreo.vina.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.MuestreoViniaDefinitivaUnica;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.ResumenMuestreo4242;

import java.math.BigDecimal;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Every input and intermediate value is an instance field, and each calculo method reads fields
 * set by earlier ones and overwrites its own outputs, which is why almost none take parameters or
 * return values. Risks are handled as four fixed slots with suffixes 1 to 4, matching indexes 0 to
 * 3 of the model's per-risk lists.
 */
public class CalculoDefinitivaBrotesRacimosFueraDeCarga implements CalculoDefinitiva {

	//******************************//
    //******** ATRIBUTOS ***********//
    //****************************//
    
	/**PROD PRINCIPAL Y COMPLEMENTARIA DEL CAPITAL ASEGURADO **/
    long prodComplementaria = 0;
    /**
     * Filled in getDatos from the first insured capital's principal quantity, or 0 when that
     * quantity is null; obtenerTopeAseguradaResto rounds it and uses it as the candidate cap that
     * can raise the expected production when other adversities are appraised.
     */
    long prodPrincipal = 0;
    

    /** Cepas que se muestrean en cada muestra.**/
    long cepasMuestreadas = 0;

    /**El índice de fertilidad obtenido en el muestreo. 2 decimales.**/
    double indiceFertilidad = 0;
    /**El índice de fertilidad real calculado por el perito. 2 decimales.**/
    double indiceFertilidadPerito = 0;
    /** Peso medio del racimo indicado por el perito. 3 decimales.**/
    double pesoMedioRacimoPerito = 0;
    /**Número medio de racimos de carga por cepa.**/
    double racimosCargaMedia = 0;
    /**Sumatorio de los racimos de carga de todas las muestras.**/ 
    double racimosCargaTotal = 0;
    /**Media de todos los valores indicados en las muestras, con precisión 30, por cepa.**/
    double produccionCargaMedia = 0;
    /**Sumatorio de todas las producciones de carga.**/
    double produccionCargaTotal = 0;
    /**Media de todos los valores indicados en las muestras, con precisión 30, por cepa.**/
    double produccionFueraCargaMedia = 0;
    /**Sumatorio de todas las producciones fuera de carga.**/
    double produccionFueraCargaTotal = 0;
    /**Media de todos los valores indicados en las muestras, con precisión 30, por cepa.**/
    double produccionTotalMedia = 0;
    /**Sumatorio de todas las producciones totales.**/
    double produccionTotalTotal = 0;
    /**Media de racimos perdidos. 2 decimales.**/
    double racimosPerdidosMedia = 0;
    /**Sumatorio de los racimos perdidos de todos los riesgos.**/
    double racimosPerdidosTotal = 0;    
    /**El porcentaje de afección por pedrisco obtenido en el muestreo. 2 decimales.**/
    double afeccionPedrisco = 0;
    /**Peso medio del racimo obtenido en el muestreo. 3 decimales.**/
    double pesoMedioRacimo = 0;
    /**Producción real final por cepa. 3 decimales.**/
    double prfCepa = 0;
    /**Producción esperada por cepa. 3 decimales.**/
    double preCepa = 0;
    /**Peso del rendimiento final. Producción definitiva. 0 decimales.**/
    double prf = 0;
    /**Producción esperada. 0 decimales. 
     * Se calcula como preCepa*unidades*/
    double pre = 0;    
    /**El pre que calcula el perito. 0 decimales.**/
    double prePerito = 0;    
    /**Superficie total que comprende el estrato representativo. 2 decimales.**/
    double superficieReal = 0;
    /**numero de unidades que engloban al estrato representativo. Entero.**/
    long unidades = 0;
    /** Cálculo del número de muestras realizadas. Tiene que ver las cepas muestreadas.*/
    long numeroMuestras = 0;
    /** Daño de la Cantidad por Pedrisco =pdr+ riesgos restantes*/
    double danioCantidad = 0;

    
    /** Daño de la Cantidad total*/
    double danioCantidadTotal = 0;
    /** Daño de la Calidad. */
    double danioCalidad = 0;
    /** PORCENTAJE del daño total = PDR + HEL. 2 decimales** */
    double danio = 0;    
    /**
     * Kilos lost over the whole stratum, normally the chosen base (prePerito or pre) minus prf;
     * realizarCalculosPRE forces it to pre minus prf rounded to whole kilos, and the expert-PRE
     * branch of calculoPorRiesgoKilosPerdidosCantidad sets it again from the rebuilt prf.
     */
    double kilosPerdidos = 0;

    /**
     * Set by calculoDanioHelada as the kilos of the base not explained by prf, hail quantity kilos
     * and quality kilos; calculoKilosPerdidosHelada derives it the other way round, from the
     * danioCalidad percentage.
     */
    double kilosPerdidosHelada = 0;
    double kilosPerdidosCantidadPedrisco = 0;
    
    //***********************************//
    //*******ÚNICOS PROPIOS **********//
    //*********************************//
    double danioRestoAdversidades = 0;//%daño
    /**
     * Quality kilos as a percentage of the base; it is added to the hail quantity damage and, in
     * the other-adversities branch, re-expressed over the new prePerito.
     */
    double danioCalidadPedrisco = 0;//%daño
    /**
     * Read from the summary's compensation percentage; it reduces prfCepa and, when non-zero,
     * produces kilosPerdidosCalidad. setDatos stores it as a truncated Integer, so 12.5 is written
     * back as 12.
     */
    double danioCompensacion= 0;//%daño de compensación
    double kilosPerdidosCalidad = 0; 
    /**
     * Weighed production of the stratum, produccionTotalMedia times unidades; prf is this minus
     * the quality kilos, and the quantity damages split the gap between the base and this value.
     */
    double prfPesada = 0;
    
    /**************************DATOS INICIALES*************************/

    double brotesHeladosInmediata = 0;
    double racimosPerdidosPedr100Inmediata = 0;
    double afeccionParcialRacimosInmediata = 0; 
    double afeccionTotalPedriscoInmediata = 0;
    /**
     * Set by calculoAfeccionPedriscoTotal: the definitive lost-over-load percentage, or the
     * immediate-visit total hail affection when the samples show no lost bunches.
     */
    double afeccionPedriscoTotal = 0;
    
    /**Porcentaje de producción fuera de carga.**/
    double porcentajeFueraCarga = 0;
    /** DATOS  PERDIDAS*/
    String brotesPerdidos;
    /**
     * Shoots lost per vine for each risk slot, read from entries 0 to 3 of the immediate summary;
     * they reduce the shoot count in the fertility index and give each risk its share of the shoot
     * damage.
     */
    double brotesPerdidos1 = 0, // PDR 1º riesgo
    	   brotesPerdidos2 = 0, // PDR 2º riesgo
    	   brotesPerdidos3 = 0, // PDR 3º riesgo
    	   brotesPerdidos4 = 0; // PDR 4º riesgo
    String  racimosPerdidos100;
    /**
     * Bunches fully lost per vine at the immediate visit, per risk slot; they are added back to
     * the current load bunches when estimating the initial bunches and shoots.
     */
    double  racimosPerdidos1001 = 0, 
    	    racimosPerdidos1002 = 0,
    	    racimosPerdidos1003 = 0,
    	    racimosPerdidos1004 = 0;
    String  racimosPerdidosParcialmente;
    /**
     * Bunches partly lost per vine at the immediate visit, per risk slot; together with
     * racimosTotalesInmediata they give the partial affection that grosses up the mean bunch
     * weight.
     */
    double  racimosPerdidosParcialmente1 = 0,
            racimosPerdidosParcialmente2 = 0,
            racimosPerdidosParcialmente3 = 0,
            racimosPerdidosParcialmente4 = 0;
    /**
     * Pipe-separated per-sample accumulators built by getDatos, one token and a trailing pipe per
     * sample, for example 12|15|; calculoMediaTotalesMuestreo tokenizes them for counts, means and
     * sums. getDatos only appends to them, and a new instance starts them empty.
     */
    String  racimosCargaParcial = "";
    String  produccionCargaParcial = "";
    String  produccionFueraCargaParcial = "";
    String  produccionTotalParcial = "";
    /**
     * Per-risk quantity damages followed by the other-adversities damage, as d1|d2|d3|d4|resto,
     * built by calculoPorRiesgoDanioCantidad; getDanios appends three more values to it.
     */
    String danios = "";
    String kilosPerdidosTodos ="";
    /**
     * Copy of kilosPerdidos made by calculoKilosPerdidos, so both hold the same total after that
     * step.
     */
    double kilosPerdidosCantidad  = 0; 
    
    
    
    /**
     * Per-risk shoot loss at the immediate visit as a percentage of brotesTotalesInmediata, set by
     * calculoBrotesSegunInformacionInmediata.
     */
    protected double porcentajeAfeccionTotalBrotesInmediata1 = 0;
    protected double porcentajeAfeccionTotalBrotesInmediata2 = 0;
    protected double porcentajeAfeccionTotalBrotesInmediata3 = 0;
    protected double porcentajeAfeccionTotalBrotesInmediata4 = 0;
    /**
     * Sum of the four per-risk shoot percentages; existenVisitasAnteriores takes a value above
     * zero as the sign that an earlier visit recorded losses, which switches the fertility index
     * from 1 to a computed ratio.
     */
    protected double porcentajeAfeccionTotalBrotesInmediata = 0; //*100
    /**
     * Each risk's share, in percent, of the summed shoot loss; calculoPorRiesgoDanioBrotes splits
     * danioBrotes by these.
     */
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata1 = 0;
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata2 = 0;
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata3 = 0;
    protected double porcentajePesoRiesgoSobreTotalBrotesInmediata4 = 0; 
    
    /**
     * Per-risk bunch affection at the immediate visit: fully plus partly lost bunches over
     * racimosTotalesInmediata, in percent.
     */
    protected double porcentajeAfeccionTotalRacimosInmediata1 = 0;
    protected double porcentajeAfeccionTotalRacimosInmediata2 = 0;
    protected double porcentajeAfeccionTotalRacimosInmediata3 = 0;
    protected double porcentajeAfeccionTotalRacimosInmediata4 = 0;
    
    /**
     * Per-risk partial affection, set by calculoRacimosSegunInformacionInmediata from the partly
     * and fully lost bunches of each slot.
     */
    protected double porcentajeAfeccionParcialRacimosInmediata1 = 0;
    protected double porcentajeAfeccionParcialRacimosInmediata2 = 0;
    protected double porcentajeAfeccionParcialRacimosInmediata3 = 0;
    protected double porcentajeAfeccionParcialRacimosInmediata4 = 0;
    
    /**
     * Sum of the four per-risk bunch percentages; calculoDanioRacimosInmediata divides the
     * production by one minus this fraction.
     */
    protected double porcentajeAfeccionTotalRacimosInmediata = 0; //*100
    /**
     * Each risk's share of the summed immediate bunch affection, used to split
     * danioRacimosInmediata per risk.
     */
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata1 = 0;
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata2 = 0;
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata3 = 0;
    protected double porcentajePesoRiesgoSobreTotalRacimosInmediata4 = 0;

    protected double porcentajeAfeccionParcialInmediata = 0; //*100
    
    //***************************DATOS CALCULADOS
    double brotesTotalesInmediata = 0;
    /**
     * Bunches per vine at the immediate visit, read from the immediate summary; it is the divisor
     * of every immediate bunch percentage.
     */
    double racimosTotalesInmediata = 0;
    
    
    protected String racimosPerdidosParcial = "";
    /**
     * Per-sample lost bunches for each risk slot, pipe-separated like the other accumulators;
     * calculoMediaTotalesMuestreo sums each one into racimosPerdidosTotal1 to 4.
     */
    protected String racimosPerdidosParcial1 = "";
    protected String racimosPerdidosParcial2 = "";
    protected String racimosPerdidosParcial3 = "";
    protected String racimosPerdidosParcial4 = "";
    
  //numero de riesgos existentes
	protected long numeroRiesgos = 0; /*CALCULADA*/

	
	  /**media de racimos perdidos por cada riesgo.**/
    double racimosPerdidosMedia1 = 0;
    double racimosPerdidosMedia2 = 0;
    double racimosPerdidosMedia3 = 0;
    double racimosPerdidosMedia4 = 0;
    
    /**Total de racimos perdidos por cada riesgo, sumando todas las muestras.**/

    double racimosPerdidosTotal1 = 0;
    /**
     * Filled by calculoMediaTotalesMuestreo; a slot keeps its previous value when its sum throws,
     * which is 0 on a new instance.
     */
    double racimosPerdidosTotal2 = 0;
    double racimosPerdidosTotal3 = 0;
    double racimosPerdidosTotal4 = 0;
    
	  /**PORCENTAJE (total)-> de racimos perdidos SOBRE racimos de carga en la definitiva. **/
	double porcentajeAfeccionTotalDefinitiva = 0;
    /**PORCENTAJE de cada riesgo sobre el total de racimos perdidos. **/
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva1 = 0;
    /**
     * Per-risk share of the lost bunches, racimosPerdidosTotalN over racimosPerdidosTotal times
     * 100, used to split danioRacimosDefinitiva.
     */
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva2 = 0;
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva3 = 0;
    double porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva4 = 0;
    
    /**
     * Damage, as a percentage of the base, attributed to bunches lost at the definitive sampling,
     * followed by its split per risk slot.
     */
    double danioRacimosDefinitiva = 0;
    double danioRacimosDefinitiva1 = 0;
    double danioRacimosDefinitiva2 = 0;
    double danioRacimosDefinitiva3 = 0;
    double danioRacimosDefinitiva4 = 0;
    
    /**
     * Damage attributed to bunches lost at the immediate visit, net of the definitive part,
     * followed by its split per risk slot.
     */
    double danioRacimosInmediata = 0;
    double danioRacimosInmediata1 = 0;
    double danioRacimosInmediata2 = 0;
    double danioRacimosInmediata3 = 0;
    double danioRacimosInmediata4 = 0;
    
    /**
     * Damage left after removing both bunch damages from danioCantidadTotal, attributed to shoots,
     * followed by its split per risk slot.
     */
    double danioBrotes = 0;
    double danioBrotes1 = 0;
    double danioBrotes2 = 0;
    double danioBrotes3 = 0;
    double danioBrotes4 = 0;
    
    /**
     * Per-risk quantity damage: the three per-risk parts added up, minus a proportional part of
     * danioRestoAdversidades.
     */
    double danioCantidad1 = 0;
    double danioCantidad2 = 0;
    double danioCantidad3 = 0;
    double danioCantidad4 = 0;

    
    /**
     * Holds "SI" or "NO" after getDatos, mapped from the summary flag "S"; with "SI",
     * realizarCalculosPRE runs the full calculation and calculoPorRiesgoKilosPerdidosCantidad may
     * raise prePerito.
     */
    String chkRestoAdversidades ="";
    
    
    long kilosPerdidosR4 = 0;
    
	/**
	 * Kilos lost per risk slot, set by calculoPorRiesgoKilosPerdidosCantidad; the
	 * other-adversities branch of that method also reads them to re-express the per-risk damages
	 * over a new prePerito.
	 */
	double kilosPerdidosCantidad1 =0;
    double kilosPerdidosCantidad2 =0;
    double kilosPerdidosCantidad3 =0;
    double kilosPerdidosCantidad4 =0;
    //*****************************//
    //***FIN PUBLICOS DE LA CLASE**//
    //***************************//


    @Override
    public void realizarCalculos() {

        // Inputs are loaded first because every step below reads fields filled here, and the
        // per-sample strings are appended to rather than replaced.
        getDatos();

        //calculo de los %s de brotes y racimos iniciales..
          calculoBrotesSegunInformacionInmediata();  
          calculoRacimosSegunInformacionInmediata();
          
           //____________________CALCULOS
            calculoNumeroRiesgos();
            // Means and totals from the pipe strings; this also recomputes numeroMuestras, which
            // the shoot estimate, the fertility index, the PRE per vine and the mean lost bunches
            // divide by.
            calculoMediaTotalesMuestreo();
            /***** CALCULOS BASADOS EN LA AFECCION PARCIAL ANTERIOR*/
            calculoBrotesTotalesInmediata();
            // The definitive lost-bunch percentage and its per-risk shares must precede
            // calculoPesoMedioRacimo, calculoPRECepa and the bunch damage steps, which all divide
            // by one minus this fraction.
            calculoPorcentajeAfeccionTotalDefinitiva();
            calculoporcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva();
            
            // Fertility and mean bunch weight reach calculoPRECepa only through their expert
            // copies, so an expert value that differs from the previous calculated one survives
            // this run and is the one used.
            calculoIndiceFertilidad();
            calculoPesoMedioRacimo();
            calculoPRECepa();
            // PRE needs preCepa from the line above; prfPesada and kilosPerdidosCalidad are then
            // both needed by calculoPRF further down.
            calculoPRE();
            calculoPRFPesada();
            calculoKilosPerdidosCalidad();
            calculoDanioCalidad();
            calculoPRFCepa();
     

            // Total quantity damage from the base and prfPesada; the two bunch damages are taken
            // out of it and the remainder becomes danioBrotes, so these three steps must run in
            // this order.
            calculoDanioCantidadTotal();


            calculoDanioRacimosDefinitiva();
            calculoDanioRacimosInmediata();
            

            calculoDanioBrotes();
            
            // The per-risk splits need the totals above and must run before
            // calculoPorRiesgoDanioCantidad adds them up.
            calculoPorRiesgoDanioRacimosDefinitiva();
            calculoPorRiesgoDanioRacimosInmediata();
            calculoPorRiesgoDanioBrotes();

            // calculoDanio needs prf, and calculoPorRiesgoDanioCantidad divides by danio to spread
            // the other-adversities damage over the risks.
            calculoPRF();
            calculoDanio();
            calculoPorRiesgoDanioCantidad();
        
            
            
            
           
            calculoPRF();
            // Lost kilos, then per-risk kilos; in the other-adversities branch that last step can
            // also replace prePerito, danioRestoAdversidades and danio before setDatos stores
            // them.
            calculoKilosPerdidos();
            
            calculoPorRiesgoKilosPerdidosCantidad();//SOLO POR SI SE TIENE QUE CAMBIAR EL PRE PERITO cuando tiene res adv


        // Writes the results back into the shared model; pre, prePerito, prf, prfPesada and the
        // kilo values are cast to int, which truncates their decimals.
        setDatos();
    }

    /**
     * Chooses the production cap for the other-adversities case: it starts from pre, takes pTotal
     * if larger, and then a set expert PRE that differs from pre overrides both. Example: pre
     * 2000, pTotal 2500, prePerito 0 gives 2500; the same with prePerito 2200 gives 2200.
     */
    private double obtenerTopeAseguradaResto(double pTotal){

        double pre2 = pre;
        if (pTotal>pre){
            pre2=pTotal;
        }
        if (!(prePerito==pre || prePerito==0)){
            pre2=prePerito;
        }
    	
    	return pre2;
    }
    
    /**
     * When the cap exceeds pre, the gap becomes danioRestoAdversidades as a percentage of the cap
     * and the cap becomes prePerito. Example: pre 2000 and cap 2500 give (500/2500)*100 = 20.00.
     * When the cap does not exceed pre, nothing changes.
     */
    private void calculoPRERestoAdversidades(){

        double pre2 = obtenerTopeAseguradaResto(Calculos.redondear(prodPrincipal,0));
        if(pre2>pre) {
        	

            danioRestoAdversidades = Calculos.redondear((pre2-pre)/pre2*100,2);
            prePerito = pre2;
        }
    }
    @Override
    public void realizarCalculosPRE() {
        
    	 // With other adversities flagged "SI" the whole pipeline runs, since the per-risk kilos
    	 // step is where that case adjusts prePerito; otherwise only the quality, hail and
    	 // remaining damages are rebuilt from the stored kilos and prf.
    	 if(chkRestoAdversidades.equals("SI"))
         {

    		 //si hay resto de adversidades se calcula igual que el pedrisco..

    		 realizarCalculos();
	        
         }
    	 else {
        
        // This path does not rerun the immediate-visit or PRE steps, so pre, prePerito, prf and
        // kilosPerdidosCalidad keep the values getDatos reads from the model.
        getDatos();
         
        //____________________CALCULOS
         calculoMediaTotalesMuestreo();
           
    	 // Quality damage goes first because calculoDanioCantidadPedrisco adds it to the hail
    	 // quantity damage; calculoDanioHelada then writes into danioCalidad the share of the base
    	 // not explained by prf, hail quantity kilos and quality kilos.
    	 calculoDanioCalidadPedrisco();
    	 calculoDanioCantidadPedrisco();
    	 calculoDanioHelada();
         // danio becomes danioCalidadPedrisco plus whatever danioCantidadTotal holds, which this
         // path does not recompute.
         calculoDanioTotal();

         calculoKilosPerdidos();
         // kilosPerdidos ends as pre minus prf rounded to whole kilos, whatever base
         // calculoKilosPerdidos used; e.g. pre 2000 and prf 1499.6 give 500.
         double kilosTotales = Calculos.redondear(pre-prf,0);
         if(kilosPerdidos!=kilosTotales){
        	 kilosPerdidos = kilosTotales;
         }

         setDatos();
    	 }
    }
    

    public void calculoNumeroRiesgos(){
 
    	// Counts the RiesgoTasar entries of the shared appraisal; the per-risk calculations still
    	// work on four fixed slots whatever this count is.
    	numeroRiesgos = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();
    	
    }


    /**
     * Hail quantity kilos as a percentage of the base, plus danioCalidadPedrisco. The base is
     * prePerito when it is non-zero and differs from pre, otherwise pre; the same test chooses the
     * base in every method below. Example: 300 kg over 2000 is 15, plus 2.5 gives 17.5.
     */
    public void calculoDanioCantidadPedrisco() {
        if(!(prePerito==pre || prePerito==0)) {
    	danioCantidad = Calculos.calcular((kilosPerdidosCantidadPedrisco/prePerito)*100.);
    	danioCantidad = Calculos.calcular(danioCantidad + danioCalidadPedrisco);
        }else {
        	danioCantidad = Calculos.calcular((kilosPerdidosCantidadPedrisco/pre)*100.);
        	danioCantidad = Calculos.calcular(danioCantidad + danioCalidadPedrisco);
        }
        
    }

    /**
     * Kilos of the base left after prf, hail quantity and quality kilos, and their percentage of
     * the base, which replaces danioCalidad. Example: base 2000, prf 1500, hail 300, quality 50
     * give 150 kg and 7.5.
     */
    public void calculoDanioHelada() {
    	if(!(prePerito==pre || prePerito==0)) {
    	kilosPerdidosHelada = Calculos.calcular(prePerito-prf-kilosPerdidosCantidadPedrisco-kilosPerdidosCalidad);
    	danioCalidad =  Calculos.calcular((kilosPerdidosHelada/prePerito)*100.);
    	}else {
    	kilosPerdidosHelada = Calculos.calcular(pre-prf-kilosPerdidosCantidadPedrisco-kilosPerdidosCalidad);
    	danioCalidad =  Calculos.calcular((kilosPerdidosHelada/pre)*100.);	
    	}
    }
    
    /**
     * An earlier visit counts as existing only when calculoBrotesSegunInformacionInmediata found
     * some shoot loss, that is, when the summed shoot percentage is above zero.
     */
    private boolean existenVisitasAnteriores() {


        return porcentajeAfeccionTotalBrotesInmediata>0;
    }

    /**
     * Estimates shoots per vine only when the model gave zero: load bunches per sampled vine plus
     * bunches fully lost per vine at the immediate visit. Example: 120 bunches over 20 vines is 6,
     * plus 0.5 and 0.3 lost gives 6.8.
     */
    public void calculoBrotesTotalesInmediata(){//solo si no viene informado

            if(brotesTotalesInmediata==0) {
                brotesTotalesInmediata = Calculos.redondear(racimosCargaTotal / numeroMuestras + (racimosPerdidos1001+ racimosPerdidos1002+ racimosPerdidos1003+ racimosPerdidos1004),3);
            }


    }



    /**
     * With an earlier visit, fertility is the bunches per vine before losses over the shoots that
     * survived the immediate visit, e.g. (6 + 0.8) / (10 − 1.5) = 0.80; without one it is 1. The
     * expert value follows only when it equalled the previous calculated value, so a distinct
     * expert entry is kept.
     */
    public void calculoIndiceFertilidad(){
        double indiceFertilidadActual = indiceFertilidad;

        if(existenVisitasAnteriores()){
            indiceFertilidad =  Calculos.redondear((racimosCargaTotal/numeroMuestras + (racimosPerdidos1001+racimosPerdidos1002+
                    racimosPerdidos1003+racimosPerdidos1004))/ (brotesTotalesInmediata - (brotesPerdidos1 + brotesPerdidos2 + brotesPerdidos3+brotesPerdidos4)),2) ;
        }
        else {
            indiceFertilidad = 1;
        }
        if(indiceFertilidadActual==indiceFertilidadPerito)
            indiceFertilidadPerito = indiceFertilidad;
    }


    /**
     * Lost over load bunches in percent, or 0 when nothing was lost; e.g. 30 of 300 gives 10.
     */
    public void calculoAfeccionPedrisco(){
        afeccionPedrisco = 0;
        if(!(racimosPerdidosTotal==0)){
            afeccionPedrisco=Calculos.calcular((racimosPerdidosTotal/racimosCargaTotal)*100);
        }
    }
    /**
     * True only when the immediate visit recorded some partly lost bunches.
     */
    private boolean existeAfeccionParcialVisitasAnteriores(){

        return porcentajeAfeccionParcialInmediata>0;
    }

    /**
     * Load production per load bunch, grossed up for bunches lost at the definitive sampling and
     * for partial losses at the immediate visit, so it reflects an undamaged bunch. Example: 30 kg
     * / 120 = 0.25, then / 0.95 / 0.90 gives about 0.292. The expert weight follows only when it
     * matched the previous calculated weight.
     */
    public void calculoPesoMedioRacimo(){
        double pesoMedioRacimoPeritoActual = pesoMedioRacimo;

        //CALCULAMOS EL PESO MEDIO DEL RACIMO
        pesoMedioRacimo = Calculos.redondearPorcentaje(
                (produccionCargaTotal / racimosCargaTotal)
                        / (1 - porcentajeAfeccionTotalDefinitiva/100)//de pedrisco
                        /  (1-porcentajeAfeccionParcialInmediata/100)
                        , 3//PRECISION
        );
        
        if(pesoMedioRacimoPeritoActual==pesoMedioRacimoPerito)
            pesoMedioRacimoPerito = pesoMedioRacimo;
    }


    /**
     * Falls back to the immediate-visit total hail affection when the samples show no lost
     * bunches, whereas calculoAfeccionPedrisco falls back to 0.
     */
    public void calculoAfeccionPedriscoTotal(){
        if(!(racimosPerdidosTotal==0))
            afeccionPedriscoTotal=Calculos.calcular((racimosPerdidosTotal/racimosCargaTotal)*100);
        else
            afeccionPedriscoTotal = afeccionTotalPedriscoInmediata;
    }

    /**
     * True when the four per-risk definitive bunch damages add up to more than zero.
     */
    private boolean existeMuestreoDaniosDefinitiva(){

        double daniosDefinitiva = danioRacimosDefinitiva1+danioRacimosDefinitiva2+danioRacimosDefinitiva3+danioRacimosDefinitiva4;
        return daniosDefinitiva>0;
    }
    /**
     *necesita brotesInmediata y fertiidad que los rellena el perito
     */
    public void calculoPRECepa(){
            // Expected kilos per vine: shoots times expert fertility times expert bunch weight,
            // plus porcentajeFueraCarga percent of the off-load production per sampled vine
            // grossed up for definitive lost bunches. Example: 10 × 0.8 × 0.25 = 2.0, plus 0.20 ×
            // (4 / 20 / 0.9) ≈ 0.044, about 2.044.
            preCepa = Calculos.calcular((brotesTotalesInmediata * indiceFertilidadPerito * pesoMedioRacimoPerito + (porcentajeFueraCarga/100)*
                    (produccionFueraCargaTotal/numeroMuestras/(1-porcentajeAfeccionTotalDefinitiva/100))));
    }
    /**
     *necesita unidades y fertiidad que los rellena el perito
     */
    public void calculoPRE(){
        // pre is recomputed only while no distinct expert PRE exists. origen keeps the old pre, so
        // prePerito follows the new pre only if it equalled the old one; a zero prePerito next to
        // a non-zero pre stays zero. Example: 2.044 per vine over 1000 units gives pre 2044.
        if(prePerito==0 || prePerito==pre) {
            double origen = pre;
            pre = Calculos.redondear(preCepa*unidades,0);
            if(origen==prePerito) {
                prePerito = pre;
            }
        }
    }
    
    /**
     * Lost share of the base in percent, kept at precision 20, or 0 when the base is zero.
     * Example: base 2000 and prf 1500 give 25.
     */
    public void calculoDanio(){
    	if(!(prePerito==pre || prePerito==0)) {
    	danio = prePerito==0?0:Calculos.redondearPorcentaje(((prePerito-prf)/prePerito)*100, 20);
    	}else {
    	danio = pre==0?0:Calculos.redondearPorcentaje(((pre-prf)/pre)*100, 20);
    	}
    }

    /**
     * Mean total production per sampled vine reduced by danioCompensacion percent; e.g. 2.5 with
     * 10 gives 2.25.
     */
    public void calculoPRFCepa(){//afectándole el % de compensación
        prfCepa = Calculos.calcular(produccionTotalMedia - produccionTotalMedia*(danioCompensacion/100)); 
        
    }
    
    /**
     * Weighed production minus the quality kilos, through redondearAltaPrecision at precision 30;
     * e.g. 2500 − 250 = 2250. kilosPerdidosCalidad has to be set before this runs.
     */
    public void calculoPRF(){
	    prf = Calculos.redondearAltaPrecision(prfPesada-kilosPerdidosCalidad,30);
    }
    /**
     * Inverse of calculoDanio, prf = base × (1 − danio/100); e.g. base 2000 with danio 25 gives
     * 1500.
     */
    public void calculoPRFDesdePRE(){//calcula el prf a partir del pre y el daño
    	if(!(prePerito==pre || prePerito==0)) {
    		prf = prePerito - (prePerito * danio/100);
    		}else {
    		prf = pre- (pre * danio/100);
    	}
    }

    /**
     * Adds both bunch damages and the quality damage, rounded to 2 places.
     */
    public void calculoDanioCantidad() {
        danioCantidad = Calculos.redondearPorcentaje(danioRacimosDefinitiva+danioRacimosInmediata+danioCalidadPedrisco,2);
       

    }

    /**
     * Percentage gap between the base and prfPesada, before quality kilos are removed; e.g. base
     * 3000 and prfPesada 2250 give 25.00. The bunch and shoot damages below share out this total.
     */
    public void calculoDanioCantidadTotal(){//necesita prePerito que lo rellena el perito
    	if(!(prePerito==pre || prePerito==0)) {
    	danioCantidadTotal = Calculos.redondear(Calculos.calcular(((prePerito-prfPesada)/prePerito)*100),2);
    	}else {
    		
    	danioCantidadTotal = Calculos.redondear(Calculos.calcular(((pre-prfPesada)/pre)*100),2);

    	}
    }

    /**
     * Kilos the definitively lost bunches would have added, prfPesada/(1 − p/100) − prfPesada, as
     * a share of the base. Example: p 5 and prfPesada 2250 give 2368.42 − 2250 = 118.42, which
     * over 3000 is 3.95.
     */
    public void calculoDanioRacimosDefinitiva(){
    	if(!(prePerito==pre || prePerito==0)) {
    	danioRacimosDefinitiva = Calculos.redondear(Calculos.calcular((prfPesada/(1 - porcentajeAfeccionTotalDefinitiva/100) - prfPesada)/prePerito*100),2);
    	}else {
    	danioRacimosDefinitiva = Calculos.redondear(Calculos.calcular((prfPesada/(1 - porcentajeAfeccionTotalDefinitiva/100) - prfPesada)/pre*100),2);
    	}
    }
    
    
    
    /**
     * Grosses up once more by the immediate bunch affection and subtracts the definitive part so
     * the two do not overlap. Continuing the example with 10: 2368.42/0.9 − 2250 = 381.58, that is
     * 12.72 of 3000, minus 3.95 gives 8.77.
     */
    public void calculoDanioRacimosInmediata(){

    	if(!(prePerito==pre || prePerito==0)) {
    	danioRacimosInmediata = Calculos.redondear(Calculos.calcular((prfPesada/(1 - porcentajeAfeccionTotalDefinitiva/100)/(1 - porcentajeAfeccionTotalRacimosInmediata/100) - prfPesada)/prePerito*100 - danioRacimosDefinitiva),2);
    	}else {
    	danioRacimosInmediata = Calculos.redondear(Calculos.calcular((prfPesada/(1 - porcentajeAfeccionTotalDefinitiva/100)/(1 - porcentajeAfeccionTotalRacimosInmediata/100) - prfPesada)/pre*100 - danioRacimosDefinitiva),2);	
    	}
    }
    /**
     * The remainder of the total after both bunch damages is attributed to shoots; in the running
     * example 25 − 3.95 − 8.77 = 12.28.
     */
    public void calculoDanioBrotes(){
        danioBrotes = Calculos.redondearPorcentaje(danioCantidadTotal  -
                                                   danioRacimosDefinitiva-
                                                   danioRacimosInmediata,2);
    }


    /**
     * Splits the definitive bunch damage by each risk's share of lost bunches; e.g. 3.95 with
     * shares 60 and 40 gives 2.37 and 1.58.
     */
    public void calculoPorRiesgoDanioRacimosDefinitiva() {


        danioRacimosDefinitiva1 = Calculos.calcular((danioRacimosDefinitiva*porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva1)/100);
        danioRacimosDefinitiva2 = Calculos.calcular((danioRacimosDefinitiva*porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva2)/100);
        danioRacimosDefinitiva3 = Calculos.calcular((danioRacimosDefinitiva*porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva3)/100);
        danioRacimosDefinitiva4 = Calculos.calcular((danioRacimosDefinitiva*porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva4)/100);
        
    }


    /**
     * Same split for the immediate bunch damage, using each risk's share of the immediate bunch
     * affection.
     */
    public void calculoPorRiesgoDanioRacimosInmediata(){


        danioRacimosInmediata1 = Calculos.calcular((danioRacimosInmediata*porcentajePesoRiesgoSobreTotalRacimosInmediata1)/100);
        danioRacimosInmediata2 = Calculos.calcular((danioRacimosInmediata*porcentajePesoRiesgoSobreTotalRacimosInmediata2)/100);
        danioRacimosInmediata3 = Calculos.calcular((danioRacimosInmediata*porcentajePesoRiesgoSobreTotalRacimosInmediata3)/100);
        danioRacimosInmediata4 = Calculos.calcular((danioRacimosInmediata*porcentajePesoRiesgoSobreTotalRacimosInmediata4)/100);
        
    }

    /**
     * Same split for the shoot damage, using each risk's share of the immediate shoot loss, kept
     * at precision 20.
     */
    public void calculoPorRiesgoDanioBrotes(){

            danioBrotes1 = Calculos.redondearPorcentaje((danioBrotes*porcentajePesoRiesgoSobreTotalBrotesInmediata1)/100,20);
            danioBrotes2 = Calculos.redondearPorcentaje((danioBrotes*porcentajePesoRiesgoSobreTotalBrotesInmediata2)/100,20);
            danioBrotes3 = Calculos.redondearPorcentaje((danioBrotes*porcentajePesoRiesgoSobreTotalBrotesInmediata3)/100,20);
            danioBrotes4 = Calculos.redondearPorcentaje((danioBrotes*porcentajePesoRiesgoSobreTotalBrotesInmediata4)/100,20);

    }

    /**
     * Adds each risk's three damage parts, then removes the part of danioRestoAdversidades
     * proportional to that risk's weight in danio. Example: risk 10, danio 25, resto 5 give 10 −
     * 10/25 × 5 = 8. The proportional step is skipped when danio is zero, so it never divides by
     * zero.
     */
    public void calculoPorRiesgoDanioCantidad(){

        danioCantidad1 = Calculos.redondearPorcentaje(danioRacimosDefinitiva1+danioRacimosInmediata1+danioBrotes1,2);
        danioCantidad2 = Calculos.redondearPorcentaje(danioRacimosDefinitiva2+danioRacimosInmediata2+danioBrotes2,2);
        danioCantidad3 = Calculos.redondearPorcentaje(danioRacimosDefinitiva3+danioRacimosInmediata3+danioBrotes3,2);
        danioCantidad4 = Calculos.redondearPorcentaje(danioRacimosDefinitiva4+danioRacimosInmediata4+danioBrotes4,2);

        //se descuenta de cada riesgo su parte proporcional del resto de adversidades
        if(danio!=0) {
        danioCantidad1 = Calculos.redondearPorcentaje(danioCantidad1-((danioCantidad1/danio)*danioRestoAdversidades),2);
        danioCantidad2 = Calculos.redondearPorcentaje(danioCantidad2-((danioCantidad2/danio)*danioRestoAdversidades),2);
        danioCantidad3 = Calculos.redondearPorcentaje(danioCantidad3-((danioCantidad3/danio)*danioRestoAdversidades),2);
        danioCantidad4 = Calculos.redondearPorcentaje(danioCantidad4-((danioCantidad4/danio)*danioRestoAdversidades),2);
        }

        // Publishes the four risk damages and the other-adversities damage as one pipe-separated
        // string.
        danios = String.valueOf(danioCantidad1) + "|" + String.valueOf(danioCantidad2) +"|" + String.valueOf(danioCantidad3)
                + "|" + String.valueOf(danioCantidad4) + "|" + String.valueOf(danioRestoAdversidades);

    }


    
    /**
     * Converts per-risk damages to kilos on the right base. The branches cover: no expert PRE and
     * no other adversities; an expert PRE without other adversities; other adversities without an
     * expert PRE. When both are present, no branch runs and the fields keep their values.
     */
    public void calculoPorRiesgoKilosPerdidosCantidad(){
    	boolean potencialCambioPREPerito = prePerito>0.0 && prePerito!=pre;
    	boolean restoAdv = this.chkRestoAdversidades.equals("SI");
    	
    	if(potencialCambioPREPerito==false && !restoAdv){//sin pre perito ni resto de adversidades
    		
    		// e.g. pre 2000 with a risk damage of 12.5 gives 250 kg for that risk.
    		kilosPerdidosCantidad1 = Calculos.redondear(pre*danioCantidad1/100, 0);
            kilosPerdidosCantidad2 = Calculos.redondear(pre*danioCantidad2/100, 0);
            kilosPerdidosCantidad3 = Calculos.redondear(pre*danioCantidad3/100, 0);
            kilosPerdidosCantidad4 = Calculos.redondear(pre*danioCantidad4/100, 0);
         
    	}
    	if(potencialCambioPREPerito==true && !restoAdv){//con un pre calculado por el perito
    		
     		// Besides the per-risk kilos, this branch rebuilds the quality kilos, prf and
     		// kilosPerdidos from the expert base, so prf becomes the base minus every counted
     		// loss.
     		kilosPerdidosCantidad1 = Calculos.redondear(prePerito*danioCantidad1/100, 0);
            kilosPerdidosCantidad2 = Calculos.redondear(prePerito*danioCantidad2/100, 0);
            kilosPerdidosCantidad3 = Calculos.redondear(prePerito*danioCantidad3/100, 0);
            kilosPerdidosCantidad4 = Calculos.redondear(prePerito*danioCantidad4/100, 0);
            
            kilosPerdidosCalidad = prePerito*danioCalidadPedrisco/100;
            prf = prePerito - (kilosPerdidosCantidad1 + kilosPerdidosCantidad2 + kilosPerdidosCantidad3 + kilosPerdidosCantidad4) - kilosPerdidosCalidad;

            kilosPerdidos = prePerito - prf;
            
    	}

    	if(restoAdv && potencialCambioPREPerito==false){//con resto de adversidades se ajusta el pre perito

            double pTotal;
                // The cap comes from prodPrincipal; if it exceeds pre, the gap becomes
                // danioRestoAdversidades, the cap becomes prePerito, and the per-risk and quality
                // damages are re-expressed over it from the kilos already held. Example: 300 kg
                // over 2500 gives 12.00.
                pTotal =  obtenerTopeAseguradaResto(Calculos.redondear(prodPrincipal,0));
                if(pTotal>pre) {
                    danioRestoAdversidades = Calculos.redondear((pTotal-pre)/pTotal*100,2);
                    prePerito = pTotal;//el pre perito cambia..no es ni el de la upa ni el pre inicial

                	   danioCantidad1 = Calculos.redondear(kilosPerdidosCantidad1/prePerito*100, 2);
                       danioCantidad2 = Calculos.redondear(kilosPerdidosCantidad2/prePerito*100, 2);
                       danioCantidad3 = Calculos.redondear(kilosPerdidosCantidad3/prePerito*100, 2);
                       danioCantidad4 = Calculos.redondear(kilosPerdidosCantidad4/prePerito*100, 2);
                       
                       danioCalidadPedrisco = Calculos.redondear(kilosPerdidosCalidad/prePerito*100,2);
                       
                       // danio is the plain sum of every part, the other-adversities share
                       // included, without rounding.
                       danio = danioCantidad1+danioCantidad2+danioCantidad3+danioCantidad4+danioCalidadPedrisco+danioRestoAdversidades;
                       
                       
                }


        }
        
    }
    
    /**
     * Copies danioBrotes into danioCalidad, rounded to 2 places.
     */
    public void calculoDanioCalidadBACK() {
       danioCalidad = Calculos.redondearPorcentaje(danioBrotes,2);
        
    }
    /**
     * Quality damage plus total quantity damage, unrounded.
     */
    public void calculoDanioTotal() {
        danio = danioCalidadPedrisco+danioCantidadTotal;
    }
    
    /**
     * kilosPerdidos is the base minus prf, unrounded; the copy in kilosPerdidosCantidad keeps both
     * equal.
     */
    public void calculoKilosPerdidos(){
    	if(!(prePerito==pre || prePerito==0)) {
    	kilosPerdidos = prePerito-prf;   	
    	}else {
    	kilosPerdidos = pre-prf;   	
    	}
    	kilosPerdidosCantidad = kilosPerdidos;
    }
    /**
     * Quality kilos over the base in percent; calculoDanioCalidad computes the same value into
     * danioCalidad.
     */
    public void calculoDanioCalidadPedrisco() {
    	if(!(prePerito==pre || prePerito==0)) {
    		danioCalidadPedrisco = Calculos.calcular((kilosPerdidosCalidad/prePerito)*100.);
    	}else {
    		danioCalidadPedrisco = Calculos.calcular((kilosPerdidosCalidad/pre)*100.);
    	}
    }
    /**
     * Same formula as calculoDanioCalidadPedrisco but written to danioCalidad, a field
     * calculoDanioHelada and calculoDanioCalidadBACK also write.
     */
    public void calculoDanioCalidad() {
    	
    	if(!(prePerito==pre || prePerito==0)) {
    		danioCalidad = Calculos.calcular((kilosPerdidosCalidad/prePerito)*100.);
    	}else {
    		danioCalidad = Calculos.calcular((kilosPerdidosCalidad/pre)*100.);
    	}
    }
    

    /**
     * Zero unless a compensation percentage is set; otherwise that percentage of the stratum
     * production, e.g. 2.5 × 1000 × 10 / 100 = 250.
     */
    public void calculoKilosPerdidosCalidad(){
        kilosPerdidosCalidad = 0;
        if(!(danioCompensacion==0))
            
            kilosPerdidosCalidad = Calculos.calcular(produccionTotalMedia * unidades * (danioCompensacion)/100); 

    }
    /**
     * Inverse of calculoDanioHelada: the base times the danioCalidad percentage.
     */
    public void calculoKilosPerdidosHelada(){
    	if(!(prePerito==pre || prePerito==0)) {
    	kilosPerdidosHelada = Calculos.calcular(prePerito*danioCalidad/100);
    	}else {
    	kilosPerdidosHelada = Calculos.calcular(pre*danioCalidad/100);	
    	}
    }
    /**
     * The part of kilosPerdidos not assigned to kilosPerdidosHelada or to the quality kilos.
     */
    public void calculoKilosPerdidosCantidadPedrisco(){
    	kilosPerdidosCantidadPedrisco = kilosPerdidos-kilosPerdidosHelada-kilosPerdidosCalidad;

    }
    
    /**
     * Mean total production per sampled vine times units, unrounded, e.g. 2.5 × 1000 = 2500;
     * setDatos later truncates it to an int.
     */
    public void calculoPRFPesada(){

        prfPesada = produccionTotalMedia * unidades;

    }


    /**
     * Reads all inputs from the shared appraisal. cepasMuestreadas is read before the sample loop
     * because numeroMuestras further down multiplies by it.
     */
    public void getDatos() {

        //CEPAS MUESTREADAS--------------------------------------
        cepasMuestreadas = get2020ResumenMuestreo().getCepasPorMuestra().intValue();
        //MUESTRAS DEL MUESTREO
        List<Muestra> muestraLista = get2020MuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra();
        
        
        // Each sample appends one token and a pipe to every accumulator; each sample's risk list
        // needs entries 0 to 3, or List.get throws IndexOutOfBoundsException.
        for(Muestra muestra:muestraLista){
            racimosCargaParcial+=String.valueOf(muestra.getNumeroRacimosCarga().intValue()) + "|";
            produccionCargaParcial+=String.valueOf(Calculos.redondear(muestra.getProduccionDeCarga().doubleValue(),2)) + "|";
            produccionFueraCargaParcial+=String.valueOf(Calculos.redondear(muestra.getProduccionFueraDeCarga().doubleValue(),2))  + "|";
            produccionTotalParcial+=String.valueOf(Calculos.redondear(muestra.getProduccionTotal().doubleValue(),2)) + "|";

            racimosPerdidosParcial1+=String.valueOf
                                    (Calculos.redondear
                                    (muestra.getRacimosPerdidosRiesgo().get(0).getRacimosPerdidos().doubleValue(),2)) + "|";
            racimosPerdidosParcial2+=String.valueOf
                                    (Calculos.redondear
                                    (muestra.getRacimosPerdidosRiesgo().get(1).getRacimosPerdidos().doubleValue(),2)) + "|";
            racimosPerdidosParcial3+=String.valueOf
                                    (Calculos.redondear
                                    (muestra.getRacimosPerdidosRiesgo().get(2).getRacimosPerdidos().doubleValue(),2)) + "|";
            racimosPerdidosParcial4+=String.valueOf
                                    (Calculos.redondear
                                    (muestra.getRacimosPerdidosRiesgo().get(3).getRacimosPerdidos().doubleValue(),2)) + "|";

        }



        //UNIDADES
        unidades = get2020TasacionHC().getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor();
        // Surface and units come from the appraisal's variable data; unidades turns every per-vine
        // figure into stratum kilos.
        superficieReal = Calculos.redondear(get2020TasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue(),2);
        pesoMedioRacimo = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimo().doubleValue(), 3);
        pesoMedioRacimoPerito = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPesoMdedioRacimoPerito().doubleValue(), 3);
        indiceFertilidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidad().doubleValue(), 2);
        indiceFertilidadPerito = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getIndiceFertilidadPerito().doubleValue(), 2);
        preCepa = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPreCepa().doubleValue(), 3);
        prfCepa = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfCepa().doubleValue(), 3);
        // pre, prePerito, prf and prfPesada are read as ints and then handled as doubles by the
        // calculations.
        pre = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPre().intValue();
        prePerito = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPREPerito().intValue();
        prf = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrf().intValue();
        prfPesada = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPrfPesada().intValue();
        danio = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanio().doubleValue(), 2);
        danioCantidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCantidad().doubleValue(),2);
        danioCalidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getDanioCalidad().doubleValue(),2);
        // Samples times vines per sample, e.g. 4 × 5 = 20; calculoMediaTotalesMuestreo recomputes
        // it from the token count.
        numeroMuestras = get2020MuestreoViniaDefinitivaUnica().getEstrato().getMuestras().getMuestra().size() * cepasMuestreadas;

        kilosPerdidos = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidos().doubleValue(), 0);
        kilosPerdidosCalidad = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getKilosPerdidosCalidad().doubleValue(), 0);
        danioCompensacion = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeCompensacion().doubleValue(),2);
        // Shoots and bunches per vine are read again further down through get2020ResumenInmediata,
        // which reaches the same ResumenInmediata, so those later reads are the values kept.
        brotesTotalesInmediata= Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getBrotesTotalesPorCepa().intValue(), 0);
        cepasMuestreadas = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getCepasPorMuestra().longValue();
        racimosTotalesInmediata = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().getRacimosTotalesPorCepa().intValue(), 0);
        // Only "S" in the model maps to "SI"; any other value gives "NO", and setDatos maps back
        // to "S" or "N".
        chkRestoAdversidades = get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getChkTasRestoAdv().equals("S")?"SI":"NO";
        danioRestoAdversidades  = Calculos.redondear(get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getPorcentajeDanioAdversidades().doubleValue(), 2);

        //DATOSINMEDIATA-----------------------------------------
        brotesTotalesInmediata = get2020ResumenInmediata().getBrotesTotalesPorCepa().intValue();
        racimosTotalesInmediata = get2020ResumenInmediata().getRacimosTotalesPorCepa().intValue();

        // Per-risk immediate values come from entries 0 to 3 of RiesgoResumenInmediata, so that
        // list needs four entries.
        brotesPerdidos1 = (Calculos.redondear(get2020ResumenInmediata()
                                                    .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                    .get(0) //primer elemento
                                                    .getBrotesPerdidosPorCepa()//campo 
                                                    .doubleValue(), 2));//2 decimales

        brotesPerdidos2 = (Calculos.redondear(get2020ResumenInmediata()
                                                    .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                    .get(1) //segundo elemento
                                                    .getBrotesPerdidosPorCepa()//campo 
                                                    .doubleValue(), 2));//2 decimales


        brotesPerdidos3 = (Calculos.redondear(get2020ResumenInmediata()
                                                    .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                    .get(2) //tercer elemento
                                                    .getBrotesPerdidosPorCepa()//campo 
                                                    .doubleValue(), 2));//2 decimales

        brotesPerdidos4 = (Calculos.redondear(get2020ResumenInmediata()
                                                    .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                    .get(3) //cuarto elemento
                                                    .getBrotesPerdidosPorCepa()//campo 
                                                    .doubleValue(), 2));//2 decimales


        racimosPerdidos1001 = (Calculos.redondear(get2020ResumenInmediata()
                                                        .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                        .get(0) //primer elemento
                                                        .getRacimosPerdidosPorCepa()//campo 
                                                        .doubleValue(), 2));//2 decimales


        racimosPerdidos1002 = (Calculos.redondear(get2020ResumenInmediata()
                                                            .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                            .get(1) //segundo elemento
                                                            .getRacimosPerdidosPorCepa()//campo 
                                                            .doubleValue(), 2));//2 decimales

        racimosPerdidos1003 = (Calculos.redondear(get2020ResumenInmediata()
                                                            .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                            .get(2) //tercer elemento
                                                            .getRacimosPerdidosPorCepa()//campo 
                                                            .doubleValue(), 2));//2 decimales

        racimosPerdidos1004 = (Calculos.redondear(get2020ResumenInmediata()
                                                            .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                            .get(3) //cuarto elemento
                                                            .getRacimosPerdidosPorCepa()//campo 
                                                            .doubleValue(), 2));//2 decimales

        racimosPerdidosParcialmente1= (Calculos.redondear(get2020ResumenInmediata()
                                                                .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                                .get(0) //primer elemento
                                                                .getRacimosPerdidosParcialmentePorCepa()//campo 
                                                                .doubleValue(), 2));//2 decimales

        racimosPerdidosParcialmente2= (Calculos.redondear(get2020ResumenInmediata()
                                                                .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                                .get(1) //segundo elemento
                                                                .getRacimosPerdidosParcialmentePorCepa()//campo 
                                                                .doubleValue(), 2));//2 decimales

        racimosPerdidosParcialmente3= (Calculos.redondear(get2020ResumenInmediata()
                                                                .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                                .get(2) //tercer elemento
                                                                .getRacimosPerdidosParcialmentePorCepa()//campo 
                                                                .doubleValue(), 2));//2 decimales

        racimosPerdidosParcialmente4= (Calculos.redondear(get2020ResumenInmediata()
                                                                .getRiesgoResumenInmediata()//<RiesgoResumenInmediata>
                                                                .get(3) //cuarto elemento
                                                                .getRacimosPerdidosParcialmentePorCepa()//campo 
                                                                .doubleValue(), 2));//2 decimales


        // Principal and complementary quantities come from the first insured capital; a null
        // quantity becomes 0.
        prodPrincipal =  get2020TasacionHC()
                .getParcelaReal().getCosecha().getCapitalesAsegurados()
                .getCapitalAsegurado().get(0).getCantidadPrincipal()==null?
                0 :get2020TasacionHC().getParcelaReal().getCosecha()
                .getCapitalesAsegurados()
                .getCapitalAsegurado().get(0).getCantidadPrincipal().longValue();

        prodComplementaria =  get2020TasacionHC()
                .getParcelaReal().getCosecha().getCapitalesAsegurados()
                .getCapitalAsegurado().get(0).getCantidadComplementaria()==null?
                0:get2020TasacionHC().getParcelaReal().getCosecha()
                .getCapitalesAsegurados()
                .getCapitalAsegurado().get(0).getCantidadComplementaria().longValue();

    }

    /**
     * Writes each field back into the shared model. new BigDecimal(double) keeps the exact binary
     * value, so 0.1 is stored with many digits, and the (int) casts truncate, so 2044.7 kilos are
     * written as 2044.
     */
    public void setDatos() { 
        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionDeCargaMedia(
                new BigDecimal(produccionCargaMedia));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionDeCargaTotal(
                new BigDecimal(produccionCargaTotal));
        
        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionFueraDeCargaMedia(
                new BigDecimal(produccionFueraCargaMedia));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionFueraDeCargaTotal(
                new BigDecimal(produccionFueraCargaTotal));
        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionTotalMedia
                (new BigDecimal(produccionTotalMedia));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setProduccionTotalTotal(
                new BigDecimal(produccionTotalTotal));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setNumeroRacimosCargaMedia(
                new BigDecimal(racimosCargaMedia));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setNumeroRacimosCargaTotal(
                new BigDecimal(racimosCargaTotal));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setRacimosPerdidosMediaTotal(
                new BigDecimal(racimosPerdidosMedia));

        get2020MuestreoViniaDefinitivaUnica().getEstrato().setRacimosPerdidosTotalTotal(
                new BigDecimal(racimosPerdidosTotal));

        //------------------------------------------------------------------------
        
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPesoMdedioRacimo(
                new BigDecimal(pesoMedioRacimo));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPesoMdedioRacimoPerito(
                new BigDecimal(pesoMedioRacimoPerito));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidad(
                new BigDecimal(indiceFertilidad));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setIndiceFertilidadPerito(
                new BigDecimal(indiceFertilidadPerito));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPreCepa(
                new BigDecimal(preCepa));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrfCepa(
                new BigDecimal(prfCepa));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPre(
                new Integer((int)pre));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPREPerito(
                new Integer((int)prePerito));
        
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrf(
                new Integer((int)prf));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPrfPesada(
                new Integer((int)prfPesada));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanio(
                new BigDecimal(danio));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanioCantidad(
                new BigDecimal(danioCantidad));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setDanioCalidad(
                new BigDecimal(danioCalidad));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidos(
		        new Integer((int)kilosPerdidos));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setKilosPerdidosCalidad(
                new Integer((int)kilosPerdidosCalidad));

        // The compensation percentage is stored as a truncated Integer.
        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeCompensacion(
                new Integer((int)danioCompensacion));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setBrotesTotalesPorCepa(
                new BigDecimal(brotesTotalesInmediata));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setCepasPorMuestra(
                new Integer((int)cepasMuestreadas));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata().setRacimosTotalesPorCepa(
                new BigDecimal(racimosTotalesInmediata));

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setChkTasRestoAdv
                (chkRestoAdversidades.equals("SI")?"S":"N");

        get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().setPorcentajeDanioAdversidades
                (new BigDecimal(danioRestoAdversidades));

    }
    //*********************************************************************************************************************
    //**************** METODOS CALCULOS **************************************** *****************************************
    //********************************************************************************************************************
    //********************************************************************************************************************
    //********************************************************************************************************************
    public void calculoMediaTotalesMuestreo() {
        //MUESTRAS
        numeroMuestras = new StringTokenizer(racimosCargaParcial, "|").countTokens() * cepasMuestreadas;

        //NUMERO DE RACIMOS CARGA
        racimosCargaMedia = Calculos.mediaAltaPrecision(new StringTokenizer(racimosCargaParcial, "|"), 30) / cepasMuestreadas;
        // numeroMuestras above is the token count times cepasMuestreadas; StringTokenizer ignores
        // the trailing pipe, so 12|15| counts 2 samples, or 10 vines at 5 per sample. The means
        // are divided by cepasMuestreadas to give per-vine figures, while these sums stay totals
        // over all samples.
        racimosCargaTotal = Calculos.sumatorio(new StringTokenizer(racimosCargaParcial, "|"));
        
        
        //PRODUCCION CARGA MEDIA
        produccionCargaMedia = Calculos.mediaAltaPrecision(new StringTokenizer(produccionCargaParcial, "|"), 30) / cepasMuestreadas;
        produccionCargaTotal = Calculos.sumatorio(new StringTokenizer(produccionCargaParcial, "|"));

        //PRODUCCION FUERA DE CARGA MEDIA
        produccionFueraCargaMedia = Calculos.mediaAltaPrecision(new StringTokenizer(produccionFueraCargaParcial, "|"), 30) / cepasMuestreadas;
        produccionFueraCargaTotal = Calculos.sumatorio(new StringTokenizer(produccionFueraCargaParcial, "|"));

        //PRODUCCION TOTAL MEDIA
        produccionTotalMedia = Calculos.mediaAltaPrecision(new StringTokenizer(produccionTotalParcial, "|"), 30) / cepasMuestreadas;
        produccionTotalTotal = Calculos.sumatorio(new StringTokenizer(produccionTotalParcial, "|"));

        //RACIMOS PERDIDOS
        try {
        	// Each risk total is summed on its own; an exception from one sum is swallowed and
        	// leaves that total at its previous value.
        	racimosPerdidosTotal1 = Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial1, "|"));
        }catch(Exception ex) {}
        
        try {
        	racimosPerdidosTotal2 = Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial2, "|"));
        }catch(Exception ex) {}
        try {
        	racimosPerdidosTotal3 = Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial3, "|"));
        }catch(Exception ex) {}
        try {
        	racimosPerdidosTotal4 = Calculos.sumatorio(new StringTokenizer(racimosPerdidosParcial4, "|"));
        }catch(Exception ex) {}
        
        // The combined total and its mean per sampled vine, e.g. 30 over 20 vines gives 1.50.
        racimosPerdidosTotal = racimosPerdidosTotal1+racimosPerdidosTotal2+racimosPerdidosTotal3+racimosPerdidosTotal4;
        //RACIMOS PERDIDOS MEDIA
        racimosPerdidosMedia = Calculos.redondear(racimosPerdidosTotal/numeroMuestras,2);

    }


 
    /**
     * Lost bunches over load bunches in percent; e.g. 30 of 300 gives 10.00.
     */
    public void calculoPorcentajeAfeccionTotalDefinitiva(){
        porcentajeAfeccionTotalDefinitiva =
                Calculos.redondear((racimosPerdidosTotal/racimosCargaTotal)*100,2);//2
    }
    /**
     * Each risk's share of all lost bunches; e.g. 18 of 30 gives 60.00.
     */
    public void calculoporcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva() {

            porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva1 =
                    Calculos.redondearPorcentaje((racimosPerdidosTotal1/racimosPerdidosTotal)*100,2);
            porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva2 =
                    Calculos.redondearPorcentaje((racimosPerdidosTotal2/racimosPerdidosTotal)*100,2);
            porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva3 =
                    Calculos.redondearPorcentaje((racimosPerdidosTotal3/racimosPerdidosTotal)*100,2);
            porcentajeAfeccionRiesgoSobreAfeccionTotalDefinitiva4 =
                    Calculos.redondearPorcentaje((racimosPerdidosTotal4/racimosPerdidosTotal)*100,2);

    }

    /**
     * String setters parse through Calculos.doble; some round, as this one does to 2 places, and
     * others store the parsed value as is.
     */
    public void setSuperficieReal(String value){
    	superficieReal = 
                Calculos.redondear(Calculos.doble(value),2);

    }
    /**
     * Getters format through the Calculos helpers, so callers receive display strings rather than
     * numbers.
     */
    public String getSuperficieReal(){
        return Calculos.dobleAString2(superficieReal);
    }
    public String getDanioCalidad() {
        return Calculos.dobleAString2(Calculos.redondear(danioCalidad,2));
    }
    public void setDanioCalidad(String value) {
        danioCalidad = Calculos.redondear(Calculos.doble(value),2);
    }
    public String getDanio() {
        return Calculos.dobleAString2(Calculos.redondear(danio,2));
    }
    public void setDanio(String value) {
        danio = Calculos.redondear(Calculos.doble(value),2);
    }
    public String getDanioCalidadPed() {
        return Calculos.dobleAString2(Calculos.redondear(danioCalidadPedrisco,2));
    }
    public void setDanioCalidadPed(String value) {
        danioCalidadPedrisco = Calculos.redondear(Calculos.doble(value),2);
    }
    public String getAfeccionPedrisco(){
		return Calculos.dobleAString2(Calculos.redondear(afeccionPedrisco,2));
	}
	public void setAfeccionPedrisco(String value){
		afeccionPedrisco = 
                Calculos.redondear(Calculos.doble(value),2);
	}
    public String getDanioCantidad() {
        return Calculos.dobleAString2(Calculos.redondear(danioCantidad,2));
    }
    /**
     * Unlike the other damage setters, this one stores the parsed value without rounding.
     */
    public void setDanioCantidad(String value) {
        danioCantidad = Calculos.doble(value);
    }
    
    public String getBrotesHeladosInmediata() {
        return Calculos.dobleAString2(Calculos.redondear(brotesHeladosInmediata,2));
    }
    public void setBrotesHeladosInmediata(String value) {
        brotesHeladosInmediata = Calculos.redondear(Calculos.doble(value),2);
    }
    public String getBrotesTotalesInmediata() {
        return Calculos.dobleAString2(brotesTotalesInmediata);
    }
    public void setBrotesTotalesInmediata(String value) {
        brotesTotalesInmediata = Calculos.doble(value);
    }

    public void setDanioCompensacion(String value){
    	danioCompensacion = Calculos.redondear(Calculos.doble(value),2);
    }
    public String getDanioCompensacion(){
    	return Calculos.dobleAString2(Calculos.redondear(danioCompensacion,2));
    }
    /**
     * Kilo values are formatted with enteroAString, while percentages and weights use
     * dobleAString2.
     */
    public String getKilosPerdidos() {
        return Calculos.enteroAString(kilosPerdidos);
    }
    public void setKilosPerdidos(String value) {
        kilosPerdidos = Calculos.doble(value);
    }

    public String getKilosPerdidosCalidad() {
        return Calculos.enteroAString(kilosPerdidosCalidad);
    }
    public void setKilosPerdidosCalidad(String value) {
        kilosPerdidosCalidad = Calculos.doble(value);
    }
    public String getPesoMedioRacimo() {
        return Calculos.dobleAString2(Calculos.redondear(pesoMedioRacimo, 3));
    }
    public void setPesoMedioRacimo(String pesoMedioRacimo) {
        this.pesoMedioRacimo = Calculos.redondear(Calculos.doble(pesoMedioRacimo),3);
                
    }
    public String getIndiceFertilidad() {
        return Calculos.dobleAString2(Calculos.redondear(indiceFertilidad,2));
    }
    public void setIndiceFertilidad(String indiceFertilidad) {
        this.indiceFertilidad = Calculos.redondear(Calculos.doble(indiceFertilidad),2);        
    }
    public String getIndiceFertilidadPerito() {
        return Calculos.dobleAString2(Calculos.redondear(indiceFertilidadPerito,2));
    }
    public void setIndiceFertilidadPerito(String indiceFertilidadPerito) {
        this.indiceFertilidadPerito = Calculos.redondear(Calculos.doble(indiceFertilidadPerito),2);        
    }
    public String getPesoMedioRacimoPerito() {
        return Calculos.dobleAString2(pesoMedioRacimoPerito);
    }
    public void setPesoMedioRacimoPerito(String pesoMedioRacimoPerito) {
        // Stored without rounding, unlike setPesoMedioRacimo, which rounds to 3 places.
        this.pesoMedioRacimoPerito = Calculos.doble(pesoMedioRacimoPerito);
    }
    

    public String getPRE() {
        return Calculos.enteroAString(pre);
    }  
    /**
     * Setting pre or prePerito changes which base every prePerito-versus-pre test chooses.
     */
    public void setPRE(String PRE) {
        this.pre = Calculos.doble(PRE);
    }
    public String getPRECepa() {
        return Calculos.dobleAString2(Calculos.redondear(preCepa, 3));
    }
    public void setPRECepa(String PreCepa) {
        this.preCepa = Calculos.doble(PreCepa);
    }
    public String getPRF() {
        return Calculos.enteroAString(prf);
    }
    public void setPRF(String PRF) {
        this.prf = Calculos.doble(PRF);
    }
    public String getPRFPesada() {
        return Calculos.enteroAString(prfPesada);
    }
    public void setPRFPesada(String prfpesada) {
        this.prfPesada = Calculos.doble(prfpesada);
    }
    public String getPRFCepa() {
        return Calculos.dobleAString2(Calculos.redondear(prfCepa, 3));
    }
    public void setPRFCepa(String prfCepa) {
        this.prfCepa = Calculos.doble(prfCepa);
    }
    
    public String getProduccionCargaMedia() {
        return Calculos.dobleAString2(Calculos.redondear(produccionCargaMedia,3));
    }

    public void setProduccionCargaMedia(String value) {
        produccionCargaMedia = Calculos.doble(value);
    }

    /**
     * The raw pipe-separated accumulators are exposed as they are, so a caller can replace them
     * before calculoMediaTotalesMuestreo tokenizes them.
     */
    public String getProduccionCargaParcial() {
        return produccionCargaParcial;
    }

    public void setProduccionCargaParcial(String value) {
        produccionCargaParcial = value;
    }

    public String getProduccionCargaTotal() {
        return Calculos.dobleAString2(produccionCargaTotal);
    }

    public void setProduccionCargaTotal(String value) {
        produccionCargaTotal = Calculos.doble(value);
    }

    public String getProduccionFueraCargaMedia() {
        return Calculos.dobleAString2(Calculos.redondear(produccionFueraCargaMedia,3));
    }

    public void setProduccionFueraCargaMedia(String value) {
        produccionFueraCargaMedia = Calculos.doble(value);
    }

    public String getProduccionFueraCargaParcial() {
        return produccionFueraCargaParcial;
    }

    public void setProduccionFueraCargaParcial(String value) {

        produccionFueraCargaParcial = value;
    }

    public String getProduccionFueraCargaTotal() {
        return Calculos.dobleAString2(produccionFueraCargaTotal);
    }

    public void setProduccionFueraCargaTotal(String value) {
        produccionFueraCargaTotal = Calculos.doble(value);
    }

    public String getProduccionTotalMedia() {
        return Calculos.dobleAString2(Calculos.redondear(produccionTotalMedia,3));
    }

    public void setProduccionTotalMedia(String value) {

        produccionTotalMedia = Calculos.doble(value);
    }

    public String getProduccionTotalParcial() {
        return produccionTotalParcial;
    }

    public void setProduccionTotalParcial(String value) {
        produccionTotalParcial = value;
    }

    public String getProduccionTotalTotal() {
        return Calculos.dobleAString2(produccionTotalTotal);
    }

    public void setProduccionTotalTotal(String value) {
        produccionTotalTotal = Calculos.doble(value);
    }

    public String getRacimosCargaMedia() {
        return Calculos.dobleAString2(Calculos.redondear(racimosCargaMedia,3));
    }

    public void setRacimosCargaMedia(String value) {
        racimosCargaMedia = Calculos.doble(value);
    }

    public String getRacimosCargaParcial() {
        return racimosCargaParcial;
    }

    public void setRacimosCargaParcial(String value) {
        racimosCargaParcial = value;
    }

    public String getRacimosCargaTotal() {
        return Calculos.dobleAString2(racimosCargaTotal);
    }

    public void setRacimosCargaTotal(String value) {
        racimosCargaTotal = Calculos.doble(value);
    }

    public String getRacimosPerdidosMedia() {
        return Calculos.dobleAString2(Calculos.redondear(racimosPerdidosMedia,3));
    }

    public void setRacimosPerdidosMedia(String value) {
        racimosPerdidosMedia = Calculos.doble(value);
    }

    public String getRacimosPerdidosParcial() {
        return racimosPerdidosParcial;
    }

    public void setRacimosPerdidosParcial(String value) {
        racimosPerdidosParcial = value;
    }

    public String getRacimosPerdidosTotal() {
        return Calculos.dobleAString2(racimosPerdidosTotal);
    }

    public void setRacimosPerdidosTotal(String value) {
        racimosPerdidosTotal = Calculos.doble(value);
    }


    public String getRacimosPerdidosPedr100Inmediata() {
        return Calculos.dobleAString2(racimosPerdidosPedr100Inmediata);
    }

    public void setRacimosPerdidosPedr100Inmediata(String value) {
        racimosPerdidosPedr100Inmediata = Calculos.doble(value);
    }
    public String getAfeccionParcialRacimosInmediata() {
        return Calculos.dobleAString2(afeccionParcialRacimosInmediata);
    }
    public void setAfeccionParcialRacimosInmediata(String value) {
        afeccionParcialRacimosInmediata = Calculos.doble(value);
    }
    public String getAfeccionTotalPedriscoInmediata() {
        return Calculos.dobleAString2(Calculos.redondear(afeccionTotalPedriscoInmediata,2));
    }
    public void setAfeccionTotalPedriscoInmediata(String value) {
        afeccionTotalPedriscoInmediata = Calculos.doble(value);
    }
    public String getFueraCarga() {
        return Calculos.dobleAString2(porcentajeFueraCarga);
    }
    public void setFueraCarga(String value) {
        porcentajeFueraCarga = Calculos.doble(value);
    }
    /**
     * unidades and numeroMuestras parse as integers through Calculos.entero.
     */
    public void setUnidades(String value) {
        unidades = Calculos.entero(value);
    }

    public void setNumeroMuestras(String value) {
        numeroMuestras = Calculos.entero(value);
    }

    public String getNumeroMuestras() {
        return Calculos.enteroAString(numeroMuestras);
    }
    public void setDanios(String value) {
        danios = value;
    }
    /**
     * Extends the per-risk string with danioCalidad, danioCalidadPedrisco and danioCantidad minus
     * danioCalidadPedrisco, so d1|d2|d3|d4|resto becomes d1|d2|d3|d4|resto|q|p|c.
     */
    public String getDanios() {
    	double tmpCalidad = Calculos.redondear(danioCantidad-danioCalidadPedrisco, 2);
    	
        return danios + "|"+
        		Calculos.dobleAString2(getDanioCalidad()) +
                "|" + Calculos.dobleAString2(getDanioCalidadPed()) +
                "|" + Calculos.dobleAString2(String.valueOf(tmpCalidad));
    }
	/**
	 * The next calculoMediaTotalesMuestreo uses this value unless getDatos reads it again first,
	 * which realizarCalculos does.
	 */
	public void setCepasMuestreadas(String value){
		cepasMuestreadas = Calculos.entero(value);
	}
	public String getCepasMuestreadas(){
		return Calculos.enteroAString(cepasMuestreadas);
	}

	
	public void setKilosPerdidosTodos(String value){
		kilosPerdidosTodos = value;
	}
	public String getKilosPerdidosTodos(){
		return kilosPerdidosTodos;
	}
	public String getKilosPerdidosCantidad() {
        return Calculos.enteroAString(kilosPerdidosCantidad);
    }
    public void setKilosPerdidosCantidad(String value) {
        kilosPerdidosCantidad = Calculos.doble(value);
    }
	public String getKilosPerdidosCantidadPedrisco() {
        return Calculos.enteroAString(kilosPerdidosCantidadPedrisco);
    }
    public void setKilosPerdidosCantidadPedrisco(String value) {
    	kilosPerdidosCantidadPedrisco = Calculos.doble(value);
    }
    public String getKilosPerdidosHelada() {
        return Calculos.enteroAString(kilosPerdidosHelada);
    }
    public void setKilosPerdidosHelada(String value) {
    	kilosPerdidosHelada = Calculos.doble(value);
    }
    public void realizarCalculoAprovechamientoIndustrial(){}
    /**
     * Per-risk lost-bunch strings for slots 1 to 4, in the same format as the other accumulators.
     */
    public String getRacimosPerdidosParcial1() {
        return racimosPerdidosParcial1;
    }

    public void setRacimosPerdidosParcial1(String racimosPerdidosParcial) {
        this.racimosPerdidosParcial1 = racimosPerdidosParcial;
    }
    public String getRacimosPerdidosParcial2() {
        return racimosPerdidosParcial2;
    }

    public void setRacimosPerdidosParcial2(String racimosPerdidosParcial) {
        this.racimosPerdidosParcial2 = racimosPerdidosParcial;
    }
    public String getRacimosPerdidosParcial3() {
        return racimosPerdidosParcial3;
    }

    public void setRacimosPerdidosParcial3(String racimosPerdidosParcial) {
        this.racimosPerdidosParcial3 = racimosPerdidosParcial;
    }
    public String getRacimosPerdidosParcial4() {
        return racimosPerdidosParcial4;
    }

    public void setRacimosPerdidosParcial4(String racimosPerdidosParcial) {
        this.racimosPerdidosParcial4 = racimosPerdidosParcial;
    }

    /**
     * Shoot loss per risk over shoots per vine, their sum, and each risk's share of that sum.
     * Example: 10 shoots with losses 1 and 0.5 give 10 and 5, a total of 15, and shares 66.67 and
     * 33.33. It runs before calculoBrotesTotalesInmediata, so it divides by the shoot count from
     * the model.
     */
    public void calculoBrotesSegunInformacionInmediata(){
        porcentajeAfeccionTotalBrotesInmediata1 = Calculos.redondearPorcentaje((brotesPerdidos1/brotesTotalesInmediata)*100,2);
        porcentajeAfeccionTotalBrotesInmediata2 = Calculos.redondearPorcentaje((brotesPerdidos2/brotesTotalesInmediata)*100,2);
        porcentajeAfeccionTotalBrotesInmediata3 = Calculos.redondearPorcentaje((brotesPerdidos3/brotesTotalesInmediata)*100,2);
        porcentajeAfeccionTotalBrotesInmediata4 = Calculos.redondearPorcentaje((brotesPerdidos4/brotesTotalesInmediata)*100,2);

        porcentajeAfeccionTotalBrotesInmediata = Calculos.redondearPorcentaje(porcentajeAfeccionTotalBrotesInmediata1+
                porcentajeAfeccionTotalBrotesInmediata2+
                porcentajeAfeccionTotalBrotesInmediata3+
                porcentajeAfeccionTotalBrotesInmediata4,2);

        porcentajePesoRiesgoSobreTotalBrotesInmediata1 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata1 /
                porcentajeAfeccionTotalBrotesInmediata)*100,2);

        porcentajePesoRiesgoSobreTotalBrotesInmediata2 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata2 /
                porcentajeAfeccionTotalBrotesInmediata)*100,2);

        porcentajePesoRiesgoSobreTotalBrotesInmediata3 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata3 /
                porcentajeAfeccionTotalBrotesInmediata)*100,2);

        porcentajePesoRiesgoSobreTotalBrotesInmediata4 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalBrotesInmediata4 /
                porcentajeAfeccionTotalBrotesInmediata)*100,2);

    }

    /**
     * Fully plus partly lost immediate bunches per risk over bunches per vine, e.g. (0.5 + 0.3)/8
     * gives 10.00; the sum and each risk's share then follow the pattern of the shoot method.
     */
    public void calculoRacimosSegunInformacionInmediata(){
    	porcentajeAfeccionTotalRacimosInmediata1 = Calculos.redondearPorcentaje(
                ((racimosPerdidos1001 + racimosPerdidosParcialmente1)/racimosTotalesInmediata)*100,2);
        porcentajeAfeccionTotalRacimosInmediata2 = Calculos.redondearPorcentaje(
                ((racimosPerdidos1002 + racimosPerdidosParcialmente2)/racimosTotalesInmediata)*100,2);
        porcentajeAfeccionTotalRacimosInmediata3 = Calculos.redondearPorcentaje(
                ((racimosPerdidos1003 + racimosPerdidosParcialmente3) / racimosTotalesInmediata) * 100,2);
        porcentajeAfeccionTotalRacimosInmediata4 = Calculos.redondearPorcentaje(
                ((racimosPerdidos1004 + racimosPerdidosParcialmente4) / racimosTotalesInmediata) * 100,2);
        
        //afección parcial por riesgo
    	porcentajeAfeccionParcialRacimosInmediata1 = Calculos.redondearPorcentaje(
                ((racimosPerdidosParcialmente1/racimosTotalesInmediata)-
                 (racimosPerdidos1001))*100,2);
        porcentajeAfeccionParcialRacimosInmediata2 = Calculos.redondearPorcentaje(
                ((racimosPerdidosParcialmente2/racimosTotalesInmediata)-
                 (racimosPerdidos1002))*100,2);
        porcentajeAfeccionParcialRacimosInmediata3 = Calculos.redondearPorcentaje(
                ((racimosPerdidosParcialmente3 / racimosTotalesInmediata)-
                 (racimosPerdidos1003))*100,2);
        porcentajeAfeccionParcialRacimosInmediata4 = Calculos.redondearPorcentaje(
                ((racimosPerdidosParcialmente4 / racimosTotalesInmediata)-
                 (racimosPerdidos1004))*100,2);
        
        
        porcentajeAfeccionTotalRacimosInmediata = Calculos.redondearPorcentaje(porcentajeAfeccionTotalRacimosInmediata1+
                porcentajeAfeccionTotalRacimosInmediata2+
                porcentajeAfeccionTotalRacimosInmediata3+
                porcentajeAfeccionTotalRacimosInmediata4,2);

        porcentajePesoRiesgoSobreTotalRacimosInmediata1 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata1 /
                porcentajeAfeccionTotalRacimosInmediata)*100,2);

        porcentajePesoRiesgoSobreTotalRacimosInmediata2 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata2 /
                porcentajeAfeccionTotalRacimosInmediata)*100,2);

        porcentajePesoRiesgoSobreTotalRacimosInmediata3 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata3 /
                porcentajeAfeccionTotalRacimosInmediata)*100,2);

        porcentajePesoRiesgoSobreTotalRacimosInmediata4 = Calculos.redondearPorcentaje((porcentajeAfeccionTotalRacimosInmediata4 /
                porcentajeAfeccionTotalRacimosInmediata)*100,2);

        // Partly lost bunches over bunches not fully lost, in percent; e.g. 0.7 partly lost, 8 in
        // total and 1 fully lost give 0.7/7 = 10.00. calculoPesoMedioRacimo divides by one minus
        // this fraction.
        porcentajeAfeccionParcialInmediata  = Calculos.redondearPorcentaje((
                                               (racimosPerdidosParcialmente1+
                                               racimosPerdidosParcialmente2+
                                               racimosPerdidosParcialmente3+
                                               racimosPerdidosParcialmente4)/
                                              (racimosTotalesInmediata-(
                                               racimosPerdidos1001 + 
                                               racimosPerdidos1002+
                                               racimosPerdidos1003+
                                               racimosPerdidos1004)))*100,2);

    	  
    }

    public String getBrotesPerdidos() {
        return brotesPerdidos;
    }

    public void setBrotesPerdidos(String value) {
        this.brotesPerdidos = value;
    }
    /**
     * getDatos overwrites these per-risk immediate values from the model, so they only matter to
     * calculations run without getDatos.
     */
    public void setBrotesPerdidos1(String value) {
        brotesPerdidos1 = Calculos.doble(value);
    }
    public void setBrotesPerdidos2(String value) {
        brotesPerdidos2 = Calculos.doble(value);
    }
    public void setBrotesPerdidos3(String value) {
        brotesPerdidos3 = Calculos.doble(value);
    }
    public void setBrotesPerdidos4(String value) {
        brotesPerdidos4 = Calculos.doble(value);
    }
    public void setRacimosPerdidos100(String value) {
        this.racimosPerdidos100 = value;
    }
    public void setRacimosPerdidos1001(String value) {
        racimosPerdidos1001 = Calculos.doble(value);
    }
    public void setRacimosPerdidos1002(String value) {
        racimosPerdidos1002 = Calculos.doble(value);
    }
    public void setRacimosPerdidos1003(String value) {
        racimosPerdidos1003 = Calculos.doble(value);
    }
    public void setRacimosPerdidos1004(String value) {
        racimosPerdidos1004 = Calculos.doble(value);
    }
    public void setRacimosPerdidosParcialmente(String value) {
        this.racimosPerdidosParcialmente = value;
    }
    public void setRacimosPerdidosParcialmente1(String value) {
        racimosPerdidosParcialmente1 = Calculos.doble(value);
    }
    public void setRacimosPerdidosParcialmente2(String value) {
        racimosPerdidosParcialmente2 = Calculos.doble(value);
    }
    public void setRacimosPerdidosParcialmente3(String value) {
        racimosPerdidosParcialmente3 = Calculos.doble(value);
    }
    public void setRacimosPerdidosParcialmente4(String value) {
        racimosPerdidosParcialmente4 = Calculos.doble(value);
    }
    public void setRacimosTotalesInmediata(String value) {
        racimosTotalesInmediata = Calculos.doble(value);
    }

    public String getDanioBrotes() {
        return Calculos.dobleAString2(danioBrotes);
    }

    public void setDanioBrotes(String value) {
        danioBrotes = Calculos.doble(value);
    }




    public String getDanioCantidadTotal() {
        return Calculos.dobleAString2(danioCantidadTotal);
    }

    public void setDanioCantidadTotal(String value) {
        danioCantidadTotal = Calculos.doble(value);
    }

    public String getDanioRacimosDefinitiva() {
        return Calculos.dobleAString2(danioRacimosDefinitiva);
    }

    public void setDanioRacimosDefinitiva(String value) {
        danioRacimosDefinitiva = Calculos.doble(value);
    }

    public String getDanioRacimosInmediata() {
        return Calculos.dobleAString2(danioRacimosInmediata);
    }

    public void setDanioRacimosInmediata(String value) {
        danioRacimosInmediata = Calculos.doble(value);
    }


    public String getPorcentajeAfeccionParcialInmediata() {
        return Calculos.dobleAString2(porcentajeAfeccionParcialInmediata);
    }

    public void setPorcentajeAfeccionParcialInmediata(String value) {
        porcentajeAfeccionParcialInmediata = Calculos.doble(value);
    }

    public String getPorcentajeAfeccionTotalBrotesInmediata() {
        return Calculos.dobleAString2(porcentajeAfeccionTotalBrotesInmediata);
    }

    public void setPorcentajeAfeccionTotalBrotesInmediata(String value) {
        porcentajeAfeccionTotalBrotesInmediata = Calculos.doble(value);
    }

    public String getPorcentajeAfeccionTotalDefinitiva() {
        return Calculos.dobleAString2(porcentajeAfeccionTotalDefinitiva);
    }

    public void setPorcentajeAfeccionTotalDefinitiva(String value) {
        porcentajeAfeccionTotalDefinitiva = Calculos.doble(value);
    }


    public String getRacimosTotalesInmediata() {
        return Calculos.dobleAString2(racimosTotalesInmediata);
    }
    public String getPorcentajeAfeccionTotalRacimosInmediata() {
        return Calculos.dobleAString2(porcentajeAfeccionTotalRacimosInmediata);
    }

    public void setPorcentajeAfeccionTotalRacimosInmediata(String value) {
        porcentajeAfeccionTotalRacimosInmediata = Calculos.doble(value);
    }





    public String getChkRestoAdversidades() {
        return chkRestoAdversidades;
    }

    /**
     * Only the exact string "SI" turns on the other-adversities paths.
     */
    public void setChkRestoAdversidades(String chkRestoAdversidades) {

        this.chkRestoAdversidades = chkRestoAdversidades;

    }

    public String getProdPrincipal() {
        return Calculos.enteroAString(prodPrincipal);
    }

    /**
     * Parsed as an integer; obtenerTopeAseguradaResto rounds it to 0 places before using it as the
     * cap.
     */
    public void setProdPrincipal(String prodPrincipal) {
        this.prodPrincipal = Calculos.entero(prodPrincipal);
    }

    public String getProdComplementaria() {
        return Calculos.enteroAString(prodComplementaria);
    }

    public void setProdComplementaria(String prodComplementaria) {
        this.prodComplementaria = Calculos.entero(prodComplementaria);
    }

    public String getDanioRestoAdversidades() {
        return Calculos.dobleAString2(danioRestoAdversidades);
    }

    public void setDanioRestoAdversidades(String daniorestadv) {
        this.danioRestoAdversidades = Calculos.doble(daniorestadv);
    }

    public String getPREPerito() {
        return Calculos.enteroAString(prePerito);
    }

    /**
     * A value that is non-zero and differs from pre makes prePerito the base of every percentage
     * and kilo calculation.
     */
    public void setPREPerito(String pPerito) {
        this.prePerito = Calculos.doble(pPerito);
    }



    /**
     * All model access goes through these accessors to the static MainApp.tasacionHC, so every
     * instance reads and writes the same appraisal.
     */
    public ResumenMuestreo4242 get2020ResumenMuestreo(){ return get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo();}
    public ResumenInmediata get2020ResumenInmediata(){
        return get2020MuestreoViniaDefinitivaUnica().getResumenMuestreo().getResumenInmediata();
    }
    
    public MuestreoViniaDefinitivaUnica get2020MuestreoViniaDefinitivaUnica(){ return get2020TasacionHC().getMuestreo().getMuestreoViniaDefinitivaUnica();}
    public RiesgosTasar get2020RiesgosPeritacion(){ return get2020TasacionHC().getPeritacion().getRiesgosPeritacion();}     
    public TasacionHC get2020TasacionHC(){
    	return MainApp.tasacionHC;
    	}

	/**
	 * Per-risk kilos are exposed as raw doubles, unlike the string accessors above.
	 */
	public double getKilosPerdidosCantidad1() {
		return kilosPerdidosCantidad1;
	}

	public void setKilosPerdidosCantidad1(double kilosPerdidosCantidad1) {
		this.kilosPerdidosCantidad1 = kilosPerdidosCantidad1;
	}

	public double getKilosPerdidosCantidad2() {
		return kilosPerdidosCantidad2;
	}

	public void setKilosPerdidosCantidad2(double kilosPerdidosCantidad2) {
		this.kilosPerdidosCantidad2 = kilosPerdidosCantidad2;
	}

	public double getKilosPerdidosCantidad3() {
		return kilosPerdidosCantidad3;
	}

	public void setKilosPerdidosCantidad3(double kilosPerdidosCantidad3) {
		this.kilosPerdidosCantidad3 = kilosPerdidosCantidad3;
	}

	public double getKilosPerdidosCantidad4() {
		return kilosPerdidosCantidad4;
	}

	public void setKilosPerdidosCantidad4(double kilosPerdidosCantidad4) {
		this.kilosPerdidosCantidad4 = kilosPerdidosCantidad4;
	}

}
