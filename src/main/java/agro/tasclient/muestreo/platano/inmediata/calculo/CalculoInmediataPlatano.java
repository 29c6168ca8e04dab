/*
 * Computes banana-crop loss figures for the three strata of an immediate sampling and for the
 * parcel as a whole, reading from and writing back to the tasación held in the static
 * MainApp.tasacionHC. realizarCalculos first loads the parcel summary into scalar fields. For each
 * stratum, getDatosEstrato loads the stored values into the arr* slot for that position,
 * realizarCalculosEstrato recomputes them, and setDatosEstrato writes them back. The
 * calcular*Parcela methods then fold the three slots into parcel totals, and setDatosParcela
 * stores them in the ResumenMuestreo. Some fields are not indexed by stratum: the defoliation
 * lists, the quality-band hand counts, the fueraMuestras flags and the previous-visit arrays hold
 * only the stratum loaded last, so each stratum must be calculated right after it is loaded. The
 * public String getters and setters read and write the parcel scalars.
 */
package agro.tasclient.muestreo.platano.inmediata.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoInmediata;
import agro.tasclient.muestreo.platano.inmediata.controller.ConstantesPlatano;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Detalle;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetalleDef;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetallePorcentajes;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.MuestreoPlatanoInmediataUnico;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;

/**
 * Implements CalculoInmediata through realizarCalculos. Every intermediate value lives in an
 * instance field rather than a local, so methods communicate only through these fields and the
 * model objects they reach via MainApp. Scalar fields hold parcel totals, arr* fields hold one
 * slot per stratum, and a few scratch fields hold only the stratum most recently loaded.
 */
public class CalculoInmediataPlatano implements CalculoInmediata{

	/**
	 * Length of every arr* field and the number of positions realizarCalculos visits. The estrato
	 * list of the muestreo must therefore hold at least three entries, each castable to
	 * Estrato2424; otherwise getEstrato().get(position) or the cast throws.
	 */
	public static final int NUM_ESTRATOS = 3;
	
	
	//Listas auxiliares
	private List<DetalleDef> defoliacionesCantidadParciales = null;
	private List<DetalleDef>  defoliacionesCantidadPlantas = null;
	private List<DetalleDef> defoliacionesCantidadTumbadasPlantas = null;
	
	
	/**
	 * Parcel-level totals. getDatosParcela seeds them from the ResumenMuestreo, the
	 * calcular*Parcela methods overwrite most of them with sums or ratios of the arr* slots, and
	 * setDatosParcela writes them back. Two of them, plantasActuales and
	 * plantasMadreMuestreadasTumbadas, are also read by calcularPerdidasADescontar while the
	 * strata are still being processed.
	 */
	private long coeficienteXiPlantasMadre=0;
	private int coeficienteXiPlantasMadreTumbadas=0;
	private int plantasActuales=0;
	private int plantas1Siniestro=0;
	private int hojasEstadoFenologicoB=0;
	private double pesoPina=0;
	
	/**
	 * Flag texts copied from the stratum with value(). The calculations only test whether the text
	 * contains an upper-case "S" (so "SI" matches and "NO" does not). That test picks between
	 * alternative formulas in the plant-count, recolected, fallen-plant and daughter-damage
	 * methods.
	 */
	private String fueraMuestrasHijaCaida="";
	private String fueraMuestrasMadreCaida="";
	private int plantasCalculo=0;
	private int plantasMadreMuestreadas=0;
	private int plantasMadreMuestreadasTumbadas=0;
	private int plantasNoGarantizadas=0;
	private int plantasMuestreadas=0;
	private int plantasHijas=0;
	private int plantasHijaCaidas=0;
	private int plantasRecolectadas=0;
	private int plantasMadreMuestreadasTumbadasCalculadas=0;
	
	private double porcentajeProduccionSiniestrada=0;
	private double porcentajeProduccionRecolectada=0;
	private double porcentajeReduccion=0;
	private double produccionPotencial=0;
	private double produccionPotencialReducida=0;
	private double produccionPotencialSinReducir=0;
	private int perdidasCantidadDefoliacion=0;
	
	private int perdidasCantidadPlantasHijasCaidas=0;
	private double perdidasCantidadPlantasHijasCaidasAux=0;
	
	private double porcentajePlantasCaidas=0;
	private int perdidasCantidadPlantasCaidas=0;
	private double perdidasCantidadPlantasCaidasAux=0;
	private double danioDefoliacionCantidad=0;
	private int perdidasCalidad=0;
	private double danioCalidad=0;
	private double danioHijas=0;
	private double danioTotal=0;
	private int coeficienteXiManosCalidad=0;
	private int manosDaniadas=0;
	private int racimos;
	/**
	 * Hand counts per quality band for the stratum just loaded, weighted 0, 25, 65 and 100 by
	 * calcularXiManosCalidad. They are plain scalars that getDatosEstrato replaces for every
	 * position, so they only hold meaningful values between that load and the calculation of the
	 * same stratum.
	 */
	private int manosCalidad0=0;
	private int manosCalidad25=0;
	private int manosCalidad65=0;
	private int manosCalidad100=0;
	private int coeficienteXiCalidad=0;
	private int kilosPerdidos;
	private String nombre="";
	/**
	 * Starts at 1 and is only read and written through its getter and setter. The calculations use
	 * the per-stratum arrCoeficientesReductorPina instead.
	 */
	private double coeficienteReductorPina=1;
	private double perdidasCantidadDescontar=0;
	private double perdidasCalidadDescontar=0;
	
	/**
	 * Deductions before they are scaled by the plant coefficient. calcularPerdidasADescontar sets
	 * them and calcularCoeficienteReduccionPina reads them immediately after, so the two must run
	 * in that order for the same stratum.
	 */
	private double perdidasCantidadDescontarBrutas=0;
	private double perdidasCalidadDescontarBrutas=0;
	
	private double coeficienteReductorPinaCalculado=1;
	private double perdidasCantidadDescontarCalculado=0;
	private double perdidasCalidadDescontarCalculado=0;
	
	private int diasDiferencia=0;
	private int factorCalidad=0;
	private String tipo="";
	/**
	 * Previous-visit figures of one stratum kept as text, indexed 0 to 7 as AP3, AP2, AP1, B, C,
	 * D, E, F. They are refreshed only when getDatosEstrato finds a non-zero previous-visit value.
	 */
	private String [] diasAnterior=new String[8];
	private String [] recolectado=new String[8];
	private String [] daniosAnterior=new String[8];
	private String [] plantasAnterior=new String[8];
	
	/**
	 * Previous-visit totals, with null read as 0. calcularPerdidasADescontar spreads
	 * perdidasCantidadAnterior and perdidasCalidadAnterior over the previous detail arrays.
	 */
	private int perdidasCantidadAnterior=0;
	private int perdidasCalidadAnterior=0;
	private int racimosAnterior=0;
	private double danioCalidadAnterior=0;
	private double manosCalidadAnterior=0;
	
	/**
	 * One slot per stratum, indexed by the same position used in getEstrato().get(position).
	 * getDatosEstrato seeds each slot from the stored stratum, realizarCalculosEstrato overwrites
	 * it, and setDatosEstrato writes it back. The parcel sums read every slot, including the slots
	 * of strata that were not recalculated.
	 */
	private int [] arrPlantasActuales = new int[NUM_ESTRATOS];
	private int [] arrPlantasCalculo= new int[NUM_ESTRATOS];
	private int [] arrPlantasMuestreadas= new int[NUM_ESTRATOS];
	private int [] arrPlantasMadreMuestreadas= new int[NUM_ESTRATOS];
	private int [] arrPlantasMadreMuestreadasTumbadas= new int[NUM_ESTRATOS];
	private int [] arrPlantasMadreMuestreadasTumbadasCalculadas= new int[NUM_ESTRATOS];
	private int [] arrManosDaniadas = new int[NUM_ESTRATOS];
	private int [] arrPlantas1Siniestro = new int[NUM_ESTRATOS];
	private int [] arrCoeficientesXiManosCalidad= new int[NUM_ESTRATOS];
	private int [] arrPlantasNoGarantizadas = new int[NUM_ESTRATOS];
	private int [] arrCoeficientesXiPlantasMadre= new int[NUM_ESTRATOS];
	private int [] arrCoeficientesXiPlantasMadreTumbadas= new int[NUM_ESTRATOS];
	private int [] arrPlantasHijas= new int[NUM_ESTRATOS];
	private int [] arrPlantasRecolectadas= new int[NUM_ESTRATOS];
	private double [] arrPorcentajeProduccionRecolectada= new double[NUM_ESTRATOS];
	private int [] arrProduccionPotencial= new int[NUM_ESTRATOS];
	private int [] arrProduccionPotencialReducida= new int[NUM_ESTRATOS];
	private int [] arrProduccionPotencialSinReducir= new int[NUM_ESTRATOS];
	private double [] arrPorcentajeReduccion= new double[NUM_ESTRATOS];
	private int [] arrPerdidasCantidadDefoliacion= new int[NUM_ESTRATOS];
	private double [] arrPorcentajePlantasCaidas= new double[NUM_ESTRATOS];
	private int [] arrPerdidasCantidadPlantasCaidas= new int[NUM_ESTRATOS];
	private double [] arrPerdidasCantidadPlantasCaidasAux= new double[NUM_ESTRATOS];
	private double [] arrCoeficientesReductorPina= new double[NUM_ESTRATOS];
	private double [] arrCoeficientesReductorPinaCalculado= new double[NUM_ESTRATOS];
	private double [] arrDanioDefoliacionCantidad= new double[NUM_ESTRATOS];
	private double [] arrPerdidasCantidadDescontar= new double[NUM_ESTRATOS];
	private double [] arrPerdidasCalidadDescontar= new double[NUM_ESTRATOS];
	private int[] arrPerdidasCalidad= new int[NUM_ESTRATOS];
	private int [] arrRacimos= new int[NUM_ESTRATOS];
	private double [] arrDanioCalidad= new double[NUM_ESTRATOS];
	private double [] arrPorcentajeProduccionSiniestrada= new double[NUM_ESTRATOS];
	private double [] arrDanioHijas= new double[NUM_ESTRATOS];
	private int [] arrPlantasHijaCaidas= new int[NUM_ESTRATOS];
	private double [] arrDanioTotal= new double[NUM_ESTRATOS];
	private int [] arrPerdidasCantidadPlantasHijasCaidas= new int[NUM_ESTRATOS];
	private double [] arrPerdidasCantidadPlantasHijasCaidasAux= new double[NUM_ESTRATOS];
	private int [] arrKilosPerdidos= new int[NUM_ESTRATOS];
	private double [] arrPesoPina = new double[NUM_ESTRATOS];



	
	
	
	
	// Métodos auxiliares para recoger los datos de la visita anterior
	
	private void obtenerDiasAnterior(int position) 
	{
		// Copies the previous visit's day detail for this stratum into diasAnterior as text, from
		// AP3 in slot 0 through F in slot 7. calcularPerdidasADescontar parses the slots back with
		// Calculos.
		Detalle detalleDias = ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getDetalleDias();
		diasAnterior[0]=String.valueOf(detalleDias.getAP3());
		diasAnterior[1]=String.valueOf(detalleDias.getAP2());
		diasAnterior[2]=String.valueOf(detalleDias.getAP1());
		diasAnterior[3]=String.valueOf(detalleDias.getB());
		diasAnterior[4]=String.valueOf(detalleDias.getC());
		diasAnterior[5]=String.valueOf(detalleDias.getD());
		diasAnterior[6]=String.valueOf(detalleDias.getE());
		diasAnterior[7]=String.valueOf(detalleDias.getF());
					
	}
	
	private void obtenerRecolectadoAnterior(int position)
	{
		// Same column order as diasAnterior. Each recolected percentage is converted with
		// doubleValue and passed through Calculos.redondear with 2 decimals before being stored as
		// text, so every column must be present or doubleValue throws NullPointerException.
		DetallePorcentajes detallePorcentaje = ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getDetallePorcentaje();
		recolectado[0]=String.valueOf(Calculos.redondear(detallePorcentaje.getAP3().doubleValue(),2));
		recolectado[1]=String.valueOf(Calculos.redondear(detallePorcentaje.getAP2().doubleValue(),2));
		recolectado[2]=String.valueOf(Calculos.redondear(detallePorcentaje.getAP1().doubleValue(),2));
		recolectado[3]=String.valueOf(Calculos.redondear(detallePorcentaje.getB().doubleValue(),2));
		recolectado[4]=String.valueOf(Calculos.redondear(detallePorcentaje.getC().doubleValue(),2));
		recolectado[5]=String.valueOf(Calculos.redondear(detallePorcentaje.getD().doubleValue(),2));
		recolectado[6]=String.valueOf(Calculos.redondear(detallePorcentaje.getE().doubleValue(),2));
		recolectado[7]=String.valueOf(Calculos.redondear(detallePorcentaje.getF().doubleValue(),2));
	}
	
	private void obtenerDaniosAnterior(int position) 
	{
		// Damage percentages of the previous visit, in the same slot order and with the same
		// 2-decimal rounding. calcularPerdidasADescontar multiplies each of them by the matching
		// recolectado slot.
		DetallePorcentajes detalleDanios = ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getDetalleDanios();
		daniosAnterior[0]=String.valueOf(Calculos.redondear(detalleDanios.getAP3().doubleValue(),2));
		daniosAnterior[1]=String.valueOf(Calculos.redondear(detalleDanios.getAP2().doubleValue(),2));
		daniosAnterior[2]=String.valueOf(Calculos.redondear(detalleDanios.getAP1().doubleValue(),2));
		daniosAnterior[3]=String.valueOf(Calculos.redondear(detalleDanios.getB().doubleValue(),2));
		daniosAnterior[4]=String.valueOf(Calculos.redondear(detalleDanios.getC().doubleValue(),2));
		daniosAnterior[5]=String.valueOf(Calculos.redondear(detalleDanios.getD().doubleValue(),2));
		daniosAnterior[6]=String.valueOf(Calculos.redondear(detalleDanios.getE().doubleValue(),2));
		daniosAnterior[7]=String.valueOf(Calculos.redondear(detalleDanios.getF().doubleValue(),2));
	}
	
	private void obtenerPlantasAnterior(int position) 
	{
		// Plant counts of the previous visit, in the same slot order. They are stored as text and
		// parsed back with Calculos.entero when the deductions are computed.
		Detalle detallePlantas = ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getDetallePlantas();
		plantasAnterior[0]=String.valueOf(detallePlantas.getAP3());
		plantasAnterior[1]=String.valueOf(detallePlantas.getAP2());
		plantasAnterior[2]=String.valueOf(detallePlantas.getAP1());
		plantasAnterior[3]=String.valueOf(detallePlantas.getB());
		plantasAnterior[4]=String.valueOf(detallePlantas.getC());
		plantasAnterior[5]=String.valueOf(detallePlantas.getD());
		plantasAnterior[6]=String.valueOf(detallePlantas.getE());
		plantasAnterior[7]=String.valueOf(detallePlantas.getF());
	}
	
	/**
	 * Loads everything about the previous visit for one stratum. It first sets diasDiferencia from
	 * the peritación's difDias (0 when absent), then fills the four text arrays and the numeric
	 * previous totals. Only getDatosEstrato calls it, and only when a previous visit is recorded.
	 */
	private void obtenerDatosVisitaAnterior(int position)
	{
		
		//DATOS VISITA ANTERIOR
	    diasDiferencia=getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getDifDias()==null?0:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getDifDias().getValor().intValue();
		
	    // The four loaders must all run before calcularPerdidasADescontar. That method reads all
	    // four arrays slot by slot and assumes they belong to the same stratum.
	    obtenerDiasAnterior(position);
		obtenerRecolectadoAnterior(position);
		obtenerDaniosAnterior(position);
		obtenerPlantasAnterior(position);
		
		// A null total becomes 0. A present one is truncated by intValue, so any fraction in the
		// stored loss or bunch count is dropped.
		perdidasCantidadAnterior=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getPerdidaCantidadAnterior()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getPerdidaCantidadAnterior().intValue();
		perdidasCalidadAnterior=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getPerdidaCalidadAnterior()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getPerdidaCalidadAnterior().intValue();
		racimosAnterior=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getRacimosAnterior()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getRacimosAnterior().intValue();
		
		// These two are kept as doubles rather than truncated. A null value reads as 0.
		danioCalidadAnterior=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getDanioCalidadAnterior()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getDanioCalidadAnterior().doubleValue();
		manosCalidadAnterior=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getManosCalidadAnterior()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getAnterior().getManosCalidadAnterior().doubleValue();
		
	}
	

	/**
	 * Loads one stratum from the model into the arr* slot at position and into the scratch fields,
	 * mapping every null numeric field to 0. It must run before realizarCalculosEstrato for the
	 * same position, because that method relies on the scratch fields it fills.
	 */
	private void getDatosEstrato(int position)
	{
		// Previous-visit data are loaded only when visitaAnterior exists and holds a non-zero
		// value. The empty branch covers the case with no previous visit, in which the
		// previous-visit arrays and totals keep what they last held.
		if (getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior() == null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor() == null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getVisitaAnterior().getValor().intValue() == 0)
		{
			
		}
		else
		{
			obtenerDatosVisitaAnterior(position);
		
		}
		
		//DATOS ESTRATO
		defoliacionesCantidadParciales=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDefCantidad().getParciales();
		// The lists are kept as returned by the model. calcularXi later clears and refills the
		// stored plant list of this stratum.
		defoliacionesCantidadPlantas=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDefCantidad().getPlantas();
		defoliacionesCantidadTumbadasPlantas=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDefTumbadas().getPlantas();
		
		 // Each numeric field maps null to 0. Integer fields go through intValue, so a stored
		 // decimal loses its fraction.
		 arrCoeficientesXiPlantasMadre[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteXiPlantasMadre()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteXiPlantasMadre().intValue();
		 arrCoeficientesXiPlantasMadreTumbadas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteXiPlantasMadreTumbadas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteXiPlantasMadreTumbadas().intValue();
		 arrManosDaniadas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosDaniadas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosDaniadas().intValue();
		 arrRacimos[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getRacimos()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getRacimos().intValue();
		 // The four quality-band counts land in scalar fields, not array slots, so only the
		 // current position can use them.
		 manosCalidad0=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad0()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad0().intValue();
		 manosCalidad25=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad25()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad25().intValue();
		 manosCalidad65=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad65()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad65().intValue();
		 manosCalidad100=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad100()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getManosCalidad100().intValue();
		 arrPlantasActuales[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getUnidades()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getUnidades().intValue();
		 arrPlantas1Siniestro[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantas1Siniestro()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantas1Siniestro().intValue();
		// value() is called without a null check, so both flags must be set on every stratum. This
		// includes strata that realizarCalculos later skips for having no plants.
		fueraMuestrasMadreCaida=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getFueraMuestrasMadreCaida().value();
		fueraMuestrasHijaCaida=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getFueraMuestrasHijaCaida().value();
		
		
	    // On a later run, the stored fallen-mother count may be the extrapolated figure that
	    // setDatosEstrato wrote. For strata that are recalculated, calcularXiTumbadas replaces it
	    // with the raw sum of the fallen-plant list before it is used.
	    arrPlantasMadreMuestreadasTumbadas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasMadreMuestreadasTumbadas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasMadreMuestreadasTumbadas().intValue();
		arrPlantasMadreMuestreadas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasMadreMuestreadas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasMadreMuestreadas().intValue();
	    arrPlantasNoGarantizadas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasNoGarantizadas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasNoGarantizadas().intValue();
		arrPlantasHijas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasHijas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasHijas().intValue();
		// Stored plant-calculation and harvested counts seed the slots. Strata with no plants keep
		// these values, and they enter the parcel sums unchanged.
		arrPlantasCalculo[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasCalculo()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasCalculo().intValue();
		arrPlantasRecolectadas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasRecolectadas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasRecolectadas().intValue();
		arrCoeficientesXiManosCalidad[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteXiManosCalidad()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteXiManosCalidad().intValue();
		arrPorcentajeProduccionRecolectada[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajeProduccionRecolectada()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajeProduccionRecolectada().doubleValue();
		// The stratum reduction percentage is only read here, never recalculated.
		// calcularProduccionPotencial uses it to cut the potential production.
		arrPorcentajeReduccion[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajeReduccion()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajeReduccion().doubleValue();
		
		
		
		arrProduccionPotencial[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getProduccionPotencial()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getProduccionPotencial().intValue();
		arrPesoPina[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPesoPina()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPesoPina().doubleValue();
		
		arrPerdidasCantidadDefoliacion[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCantidadDefoliacion()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCantidadDefoliacion().intValue();
		arrPorcentajePlantasCaidas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajePlantasCaidas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajePlantasCaidas().doubleValue();
		// A missing reduction coefficient reads as 0. realizarCalculosEstrato turns that 0 into 1
		// when changes are not applied, and recomputes the coefficient when they are.
		arrCoeficientesReductorPina[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteReductorPina()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteReductorPina().doubleValue();
		arrCoeficientesReductorPinaCalculado[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteReductorPinaCalculado()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficienteReductorPinaCalculado().doubleValue();
		
		arrPerdidasCantidadPlantasCaidas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCantidadPlantasCaidas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCantidadPlantasCaidas().intValue();
		arrDanioDefoliacionCantidad[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioDefoliacionCantidad()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioDefoliacionCantidad().doubleValue();
		
		// Stored deductions are read through intValue into a double slot. When aplicarCambios is
		// off, calcularDanioDefoliacionCantidad and calcularDanioCalidad subtract these stored
		// values.
		arrPerdidasCantidadDescontar[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCantidadDescontar()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCantidadDescontar().intValue();
			
		arrPerdidasCalidad[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCalidad()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCalidad().intValue();
		arrDanioCalidad[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioCalidad()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioCalidad().doubleValue();
		arrPerdidasCalidadDescontar[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCalidadDescontar()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPerdidasCalidadDescontar().intValue();
		arrPorcentajeProduccionSiniestrada[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajeProduccionSiniestrada()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPorcentajeProduccionSiniestrada().doubleValue();
		arrDanioHijas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioHijas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioHijas().doubleValue();
		arrPlantasHijaCaidas[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasHijaCaidas()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasHijaCaidas().intValue();
		arrDanioTotal[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioTotal()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDanioTotal().doubleValue();
		arrKilosPerdidos[position]=((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getKilosPerdidos()==null?0:((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getKilosPerdidos().intValue();
	 

	
	
	}
	
	/**
	 * Writes a recalculated stratum back to its Estrato2424. Percentages and coefficients become
	 * BigDecimal through new BigDecimal(double), then Calculos.redondearBigdecimal with 2
	 * decimals, so the 4-decimal reduction coefficient is stored with 2. Deductions are cast to
	 * int, which drops any fraction, and each is stored as both the plain and the Calculado value.
	 * The fallen-mother field receives the extrapolated count from
	 * arrPlantasMadreMuestreadasTumbadasCalculadas, not the raw sample count.
	 */
	private void setDatosEstrato(int position)
	{
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setCoeficienteXiManosCalidad(arrCoeficientesXiManosCalidad[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPlantasCalculo(arrPlantasCalculo[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPlantasMadreMuestreadasTumbadas(arrPlantasMadreMuestreadasTumbadasCalculadas[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPorcentajeProduccionRecolectada(Calculos.redondearBigdecimal(new BigDecimal(arrPorcentajeProduccionRecolectada[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPorcentajeReduccion(Calculos.redondearBigdecimal(new BigDecimal(arrPorcentajeReduccion[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setProduccionPotencial(arrProduccionPotencial[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCantidadDefoliacion(arrPerdidasCantidadDefoliacion[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPorcentajePlantasCaidas(Calculos.redondearBigdecimal(new BigDecimal(arrPorcentajePlantasCaidas[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setCoeficienteReductorPina(Calculos.redondearBigdecimal(new BigDecimal(arrCoeficientesReductorPina[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setCoeficienteReductorPinaCalculado(Calculos.redondearBigdecimal(new BigDecimal(arrCoeficientesReductorPinaCalculado[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCantidadPlantasCaidas(arrPerdidasCantidadPlantasCaidas[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setDanioDefoliacionCantidad(Calculos.redondearBigdecimal(new BigDecimal(arrDanioDefoliacionCantidad[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCantidadDescontar((int)arrPerdidasCantidadDescontar[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCantidadDescontarCalculado((int)arrPerdidasCantidadDescontar[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCalidad(arrPerdidasCalidad[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setRacimos(arrRacimos[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(arrDanioCalidad[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCalidadDescontar((int)arrPerdidasCalidadDescontar[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCalidadDescontarCalculado((int)arrPerdidasCalidadDescontar[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPorcentajeProduccionSiniestrada(Calculos.redondearBigdecimal(new BigDecimal(arrPorcentajeProduccionSiniestrada[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setDanioHijas(Calculos.redondearBigdecimal(new BigDecimal(arrDanioHijas[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPlantasHijaCaidas(arrPlantasHijaCaidas[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setDanioTotal(Calculos.redondearBigdecimal(new BigDecimal(arrDanioTotal[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setKilosPerdidos(arrKilosPerdidos[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPesoPina(Calculos.redondearBigdecimal(new BigDecimal(arrPesoPina[position]),2));
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setCoeficienteXiPlantasMadre(arrCoeficientesXiPlantasMadre[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setCoeficienteXiPlantasMadreTumbadas(arrCoeficientesXiPlantasMadreTumbadas[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPlantasMadreMuestreadas(arrPlantasMadreMuestreadas[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPerdidasCantidadPlantasHijasCaidas(arrPerdidasCantidadPlantasHijasCaidas[position]);
		 ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).setPlantasMuestreadas(arrPlantasMuestreadas[position]);
		
	
	}


	
	/**
	 * Seeds the parcel scalars from the ResumenMuestreo, mapping null to 0. Most of them are
	 * overwritten later by realizarCalculosParcela. The seeded plantasActuales and
	 * plantasMadreMuestreadasTumbadas still matter, because calcularPerdidasADescontar reads them
	 * while the strata are processed, before the parcel totals are recomputed.
	 */
	private void getDatosParcela()
	{
				
		plantasActuales=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getUnidades()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getUnidades().intValue();
		plantas1Siniestro=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantas1Siniestro()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantas1Siniestro().intValue();
		plantasCalculo=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasCalculo()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasCalculo().intValue();
		
		plantasHijas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasHijas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasHijas().intValue();
		plantasMadreMuestreadas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMadreMuestreadas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMadreMuestreadas().intValue();
		plantasHijaCaidas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasHijaCaidas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasHijaCaidas().intValue();
		plantasRecolectadas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasRecolectadas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasRecolectadas().intValue();
		plantasMuestreadas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMuestreadas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMuestreadas().intValue();
		plantasMadreMuestreadasTumbadas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMadreMuestreadasTumbadas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMadreMuestreadasTumbadas().intValue();
		// Both fallen-mother fields start from the same stored value. That value is the calculated
		// total that setDatosParcela wrote on the previous run.
		plantasMadreMuestreadasTumbadasCalculadas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMadreMuestreadasTumbadas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasMadreMuestreadasTumbadas().intValue();
		porcentajeProduccionRecolectada=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeProduccionRecolectada()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeProduccionRecolectada().doubleValue();
		plantasNoGarantizadas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadas().intValue();
		produccionPotencial=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getProduccionPotencial().intValue();
		pesoPina=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPesoPina()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPesoPina().doubleValue();
		perdidasCantidadDefoliacion=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadDefoliacion()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadDefoliacion().intValue();
		porcentajePlantasCaidas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajePlantasCaidas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajePlantasCaidas().doubleValue();
		perdidasCantidadPlantasCaidas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadPlantasCaidas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadPlantasCaidas().intValue();
		perdidasCantidadDescontar=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadDescontar()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCantidadDescontar().intValue();
		danioDefoliacionCantidad=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioDefoliacionCantidad()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioDefoliacionCantidad().doubleValue();
		perdidasCalidad=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCalidad()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCalidad().intValue();
		perdidasCalidadDescontar=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCalidadDescontar()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPerdidasCalidadDescontar().intValue();
		danioCalidad=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioCalidad()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioCalidad().doubleValue();
		danioHijas=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioHijas()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioHijas().doubleValue();
		porcentajeProduccionSiniestrada=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeProduccionSiniestrada()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeProduccionSiniestrada().doubleValue();
		danioTotal=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioTotal()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getDanioTotal().doubleValue();
		kilosPerdidos=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getKilosPerdidos()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getKilosPerdidos().intValue();
		porcentajeReduccion=getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeReduccion()==null?0:getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPorcentajeReduccion().doubleValue();
		
	}
	
	/**
	 * Writes the parcel totals back to the ResumenMuestreo. produccionPotencial and the two
	 * deductions are cast to int, which truncates them. Percentages and pesoPina are rounded to 2
	 * decimals as BigDecimal. The fallen-mother total written is the calculated one, not the raw
	 * sample sum.
	 */
	private void setDatosParcela()
	{
			
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setUnidades(plantasActuales);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantas1Siniestro(plantas1Siniestro);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasCalculo(plantasCalculo);
		
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasHijas(plantasHijas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMadreMuestreadas(plantasMadreMuestreadas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasHijaCaidas(plantasHijaCaidas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasRecolectadas(plantasRecolectadas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMuestreadas(plantasMuestreadas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasMadreMuestreadasTumbadas(plantasMadreMuestreadasTumbadasCalculadas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeProduccionRecolectada(Calculos.redondearBigdecimal(new BigDecimal(porcentajeProduccionRecolectada),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPlantasNoGarantizadas(plantasNoGarantizadas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setProduccionPotencial((int) produccionPotencial);
		
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPesoPina(Calculos.redondearBigdecimal(new BigDecimal(pesoPina),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadDefoliacion(perdidasCantidadDefoliacion);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajePlantasCaidas(Calculos.redondearBigdecimal(new BigDecimal(porcentajePlantasCaidas),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadPlantasCaidas(perdidasCantidadPlantasCaidas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadDescontar((int)perdidasCantidadDescontar);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioDefoliacionCantidad(Calculos.redondearBigdecimal(new BigDecimal(danioDefoliacionCantidad),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCalidad(perdidasCalidad);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCalidadDescontar((int)perdidasCalidadDescontar);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioCalidad(Calculos.redondearBigdecimal(new BigDecimal(danioCalidad),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioHijas(Calculos.redondearBigdecimal(new BigDecimal(danioHijas),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeProduccionSiniestrada(Calculos.redondearBigdecimal(new BigDecimal(porcentajeProduccionSiniestrada),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setDanioTotal(Calculos.redondearBigdecimal(new BigDecimal(danioTotal),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setKilosPerdidos(kilosPerdidos);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPorcentajeReduccion(Calculos.redondearBigdecimal(new BigDecimal(porcentajeReduccion),2));
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setPerdidasCantidadPlantasHijasCaidas(perdidasCantidadPlantasHijasCaidas);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setManosDaniadas(manosDaniadas);
	
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setRacimos(racimos);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setCoeficienteXiManosCalidad(coeficienteXiManosCalidad);
		getMuestreoPlatanoInmediataUnico().getResumenMuestreo().setCoeficienteXiPlantasMadre((int)coeficienteXiPlantasMadre);
	}
	

	/**
	 * The order of calls matters. The parcel summary is loaded first, so the stratum deduction
	 * formula can use parcel plant counts. Each stratum is then loaded, calculated and stored in
	 * turn. The parcel is aggregated only after all three strata, and the summary is written last.
	 */
	@Override
	public void realizarCalculos() {
		
				//Recogemos los calculos de la parcela.
				getDatosParcela();
				
				boolean aplicarCambios=false;
				
				//Agrupamos los datos del estrato y calculamos sus valores
				
					
				for(int i=0;i<NUM_ESTRATOS;i++)
				{
					
					getDatosEstrato(i);
					
					// Reset for every stratum, so a "SI" on one stratum never carries over into
					// the next.
					aplicarCambios=false;
					
					if(((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(i)).getAplicarCambios()!=null)
					{
					 
					
						// Only the exact value "SI" turns the automatic coefficients on for this
						// stratum. Any other value, or no value, leaves them off.
						if(((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(i)).getAplicarCambios().value().equals("SI"))
						{
							aplicarCambios=true;
						}
					}
					
					// A stratum with neither current plants nor first-claim plants is neither
					// recalculated nor written back. The values loaded for it above still feed the
					// parcel sums.
					if ((arrPlantasActuales[i] != 0) || (arrPlantas1Siniestro[i] != 0))
					{
						
						// Runs while the scratch fields still hold this stratum's lists, hand
						// counts and flags. The next loop iteration replaces them.
						realizarCalculosEstrato(i, aplicarCambios);
						
						setDatosEstrato(i);
					}
				}
				
				//Calculamos los demas resultados comunes a todos los estratos
				
					
				realizarCalculosParcela();
				
				// Runs only after every parcel total is recomputed. Until this point the
				// ResumenMuestreo still holds the values read at the start.
				setDatosParcela();
	}

	/**
	 * The order follows the dependencies: plant sums first, then production and peso, then the
	 * loss kilos and deductions, then the damage percentages built from them, and finally the
	 * total damage and kilos. Moving a call ahead of what it reads would make it use the values
	 * seeded from the summary instead.
	 */
	private void realizarCalculosParcela()
	{
		calcularPlantasActualesParcela();
		
		calcularPlantas1Siniestro();
		
		calcularPlantasCalculoParcela();
		
		calcularPlantasHijasParcela();
		
		calcularPlantasHijasCaidasParcela();
		
		calcularPlantasRecolectadasParcela();
		
		calcularPlantasMuestreadasParcela();
		
		calcularPlantasMadreMuestreadasParcela();
		
		calcularPlantasMadreMuestreadasTumbadasParcela();
		
		calcularPlantasMadreTumbadasCalculadasParcela();
		
		// Runs after the plant totals because it divides by plantas1Siniestro or plantasActuales,
		// which must already be summed.
		calcularPorcentajeProduccionRecolectadaParcela();
		
		calcularPlantasNoGarantizadasParcela();
		
		// Must come before calcularPesoPinaParcela, which divides the
		// produccionPotencialSinReducir set here.
		calcularProduccionPotencialParcela();
		
		calcularPesoPinaParcela();
		
		calcularCoeficienteXiPlantasMadreParcela();
		
		calcularPerdidasCantidadDefoliacionParcela();
		
		// Needs produccionPotencial from above. calcularPerdidasCantidadPlantasCaidasParcela then
		// turns this percentage back into kilos.
		calcularPorcentajePlantasCaidasParcela();
		
		calcularPerdidasCantidadPlantasCaidasParcela();
		
		calcularCoeficienteXiManosCalidadParcela();

		calcularRacimosParcela();
		
		calcularManosDaniadasParcela();

		// perdidasCantidadDefoliacion must hold the summed strata before
		// calcularDanioDefoliacionCantidadParcela subtracts the deductions from it.
		calcularPerdidasCantidadDefoliacionParcela();
		
		calcularPerdidasCantidadDescontarParcela();
		
		calcularDanioDefoliacionCantidadParcela();
		
		calcularPerdidasCalidadParcela();
		
		calcularPerdidasCalidadDescontarParcela();
		
		// Fills the hijas total that calcularDanioHijasParcela divides by production.
		calcularPerdidasCantidadHijasCaidasParcela();
		
		calcularDanioCalidadParcela();
		
		calcularDanioHijasParcela();
		
		// Reads danioDefoliacionCantidad and danioCalidad to choose its branch, so both must
		// already be final.
		calcularPorcentajeProduccionSiniestradaParcela();
			
		calcularDanioTotalParcela();
		
		// Kilos are derived from danioTotal, so this step stays last.
		calcularKilosPerdidosParcela();
	}
	
	/**
	 * Recomputes one stratum in its arr* slots. Precondition: getDatosEstrato(position) has just
	 * run, because the defoliation lists, hand counts, flags and previous-visit data used here are
	 * not indexed by position. Each step reads results of earlier steps, so the call order below
	 * is the dependency order.
	 */
	public void realizarCalculosEstrato(int position, boolean aplicarCambios)
	{
		//Si el usuario ha seleccionado la opcion si en aplicar cambios, calculamos automaticamente los coeficientes
		
		
		//Si no se aplican cambios y el coeficiente reductor no tiene valor, vale 1.
		
		
				if(aplicarCambios)
				{
					// Deductions come first because they fill the gross figures that
					// calcularCoeficienteReduccionPina divides.
					calcularPerdidasADescontar(position);
		
					calcularCoeficienteReduccionPina(position);
				}
				else
				{
					// Without automatic coefficients, a missing coefficient would multiply the
					// fallen-plant percentage by zero in calcularPorcentajePlantasCaidas. A factor
					// of 1 leaves that percentage unchanged.
					if (arrCoeficientesReductorPina[position] == 0)
					{
						arrCoeficientesReductorPina[position] = 1;
					}
				}
			
		
					
				// The two Xi passes fill the mother and fallen-mother sample counts that
				// calcularPlantasCalculo and calcularPlantasMuestreadas need next.
				calcularXi(position);
				
				calcularXiTumbadas(position);
				
				// X3 weights the current stratum's hands 0, 25, 65 and 100 per band. For example,
				// 2, 1 and 1 hands in the 25, 65 and 100 bands give 50 + 65 + 100 = 215.
				calcularXiManosCalidad(position);
				
				calcularPlantasCalculo(position);
				
				calcularPlantasMuestreadas(position);
				
				// Needs arrPlantasMuestreadas from the previous step for its extrapolation.
				calcularPlantasTumbadasCalculadas(position);
		
				calcularPorcentajeProduccionRecolectada(position);
				
				// Production must be known before every loss and damage figure below, because each
				// of them multiplies or divides by it.
				calcularProduccionPotencial(position);
				
				calcularPerdidasCantidadDefoliacion(position);
				
				calcularPorcentajePlantasCaidas(position);
				
				calcularPerdidasCantidadPlantasCaidas(position);
				
				calcularDanioDefoliacionCantidad(position);
				
				// Uses arrPerdidasCantidadDefoliacion to reduce quality losses, so it must follow
				// the quantity-loss step.
				calcularPerdidasCalidad(position);
				
				calcularDanioCalidad(position);
				
				// Checks the two damages just computed to decide whether the result is fixed at
				// 100.
				calcularPorcentajeProduccionSiniestrada(position);
				
				// danioHijas feeds the hijas kilo loss computed in the next step.
				calcularDanioHijas(position);
				
				calcularPerdidasCantidadPlantasHijasCaidas(position);
				
				calcularDanioTotal(position);
				
				calcularKilosPerdidos(position);
	
		
	}
	
	//Calculamos las perdidas de la visita anterior que deben de descontarse de los calculos
	private void calcularPerdidasADescontar(int position)
	{
		// Spreads the previous visit's losses over what has not yet been recolected, then scales
		// them by the share of parcel plants that have not fallen. The results become this
		// stratum's deductions.
		double totalDaniosEstrato=0;
		double totalPlantasEstrato=0;
		double diasVisita=0;
		long totalPlantas=0;
		
		
			// Each of the eight slots adds danio times recolectado and plants times recolectado,
			// with each product rounded to whole units before summing. The plain sums of danios
			// (held in diasVisita) and of plants are kept alongside. Example: danios 10 and 20
			// with recolectado 0.5 and 0.1 give totalDaniosEstrato 5 + 2 = 7 and diasVisita 30;
			// plants 100 and 50 give totalPlantasEstrato 50 + 5 = 55 and totalPlantas 150.
			for(int x=7;x>=0;x--)
			{
				totalDaniosEstrato=totalDaniosEstrato+Calculos.redondear(Calculos.calcular(Calculos.doble(daniosAnterior[x])*Calculos.doble(recolectado[x])),0);
				totalPlantasEstrato=totalPlantasEstrato+Calculos.redondear(Calculos.calcular(Calculos.entero(plantasAnterior[x])*Calculos.doble(recolectado[x])),0);
			
				diasVisita=diasVisita+Calculos.doble(daniosAnterior[x]);
				totalPlantas=totalPlantas+Calculos.entero(plantasAnterior[x]);
			
			}
			
				//Obtenemos la diferencia y lo multiplicamos por las perdidas totales que tenemos.
				double diferenciaDanios=Calculos.redondear(diasVisita-totalDaniosEstrato,2);
			
				// Uses the parcel-level plantasActuales and plantasMadreMuestreadasTumbadas seeded
				// by getDatosParcela, not the stratum slots. Example: 1000 plants with 30 fallen
				// give 0.97.
				double coeficientePlantas=Calculos.redondear((double)(plantasActuales-plantasMadreMuestreadasTumbadas)/plantasActuales,15);
			
			
			// Continuing the example, diferenciaDanios is 30 - 7 = 23. With
			// perdidasCantidadAnterior 600 the gross quantity deduction is 600 × 23 / 30 = 460.
			perdidasCantidadDescontar=Calculos.redondear((diferenciaDanios*perdidasCantidadAnterior)/diasVisita,15);
			
			// The previous quality loss is spread evenly per plant and applied to the plants not
			// covered. With perdidasCalidadAnterior 300: (150 - 55) × 300 / 150 = 190.
			perdidasCalidadDescontar=Calculos.redondear((totalPlantas-totalPlantasEstrato)*(((double)perdidasCalidadAnterior)/totalPlantas),15);
		
			
			//Se guardan los datos sin ser corregidos
			perdidasCantidadDescontarBrutas=perdidasCantidadDescontar;
			// These unscaled figures are what calcularCoeficienteReduccionPina divides by the
			// stratum production.
			perdidasCalidadDescontarBrutas=perdidasCalidadDescontar;
			
			//Se multiplica por el coeficiente de plantas del estrato y se guardan los que se usan para sumar el total.
			perdidasCantidadDescontar=Calculos.redondear(perdidasCantidadDescontar*coeficientePlantas,0);
			// Scaled and rounded to whole units: 460 × 0.97 = 446.2 becomes 446, and 190 × 0.97 =
			// 184.3 becomes 184. This also overwrites the parcel-level scalars, which
			// calcularPerdidasCantidadDescontarParcela and calcularPerdidasCalidadDescontarParcela
			// later replace with the sums over strata.
			perdidasCalidadDescontar=Calculos.redondear(perdidasCalidadDescontar*coeficientePlantas,0);
			
			
			//Inicializamos los valores calculados
			perdidasCantidadDescontarCalculado=perdidasCantidadDescontar;
			perdidasCalidadDescontarCalculado=perdidasCalidadDescontar;
		
			// Only the array slots reach setDatosEstrato and the parcel sums.
			arrPerdidasCalidadDescontar[position]=perdidasCalidadDescontar;
			arrPerdidasCantidadDescontar[position]=perdidasCantidadDescontar;
			
	} 
	
	
	//Se calcula el coeficiente de reduccion

	private  void calcularCoeficienteReduccionPina(int position)
	{
			//Inicialmente el coeficiente es 1
		
			arrCoeficientesReductorPina[position]=1;
			
			//El coeficiente reductor es 1 menos la proporcion de las perdidas a descontar sobre la produccion del estrato
			
			arrCoeficientesReductorPina[position]=Calculos.redondear((perdidasCantidadDescontarBrutas+perdidasCalidadDescontarBrutas)/(arrPlantasActuales[position]*arrPesoPina[position]),4);
		
			
			// The gross deductions are taken as a share of stratum production (plants × peso), and
			// the coefficient is 1 minus that share. Example: 460 + 190 = 650 against 1000 × 25 =
			// 25000 gives 0.026, so the coefficient is 0.974.
			arrCoeficientesReductorPina[position]=Calculos.redondear(1-arrCoeficientesReductorPina[position],4);
			// A deduction equal to or larger than the whole stratum production would give 0 or
			// less. Such a result is reset to 1, which leaves the fallen-plant percentage
			// unreduced.
			if (arrCoeficientesReductorPina[position] <= 0)
			{
				arrCoeficientesReductorPina[position] = 1;
			}
			
			//Se inicializa el valor calculado con el mismo valor
			arrCoeficientesReductorPinaCalculado[position]=arrCoeficientesReductorPina[position];
		
			
		
				
	}
	
	
	//Metodo utilizado para crear objetos de tipo DetalleDef
	
	private DetalleDef crearDetalleDef(String id, int valor)
	{
		
		// Builds a summary row with the given id and value. calcularXi and calcularXiTumbadas add
		// these rows to the stratum's per-column detail lists.
		DetalleDef det = new DetalleDef();
		
		det.setId(id);
		det.setValor(valor);
		
		return det;
	}
	//METODOS DE CALCULO DE LAS FORMULAS
	//Calculo de X1 Y X2
	private void calcularXi(int position)
	{
		// The mother Xi is the sum over partial entries of weight × count, and the mother sample
		// is the sum of counts. Both restart at zero because the slots hold the stored values
		// loaded by getDatosEstrato. Example: weights 25 and 50 with counts 4 and 2 give Xi 100 +
		// 100 = 200 and 6 mothers.
		arrPlantasMadreMuestreadas[position]=0;
		arrCoeficientesXiPlantasMadre[position]=0;
		
		// The weight is text from ConstantesPlatano.pesosDefoliacion, keyed by the entry id. An id
		// without a weight makes Integer.parseInt throw, and nothing in this method or its callers
		// catches it, so realizarCalculos stops.
		for(int x=0;x<defoliacionesCantidadParciales.size();x++)
		{
				
			//Multiplicar el numero de cada parcial por su peso.
			
			//OBTENER LOS PESOS A MULTIPLICAR
			DetalleDef det = defoliacionesCantidadParciales.get(x);
			
			
			//Multiplicar el peso por el detalle
			int peso=Integer.parseInt(ConstantesPlatano.pesosDefoliacion.get(det.getId()));

			
			// The product goes through Calculos.calcular and is narrowed to int when added to the
			// slot.
			long resultadoParcial=Calculos.calcular(peso*det.getValor().intValue());
			
			//Obtener el total de todas las XI juntas, de cada EF.
			//Para ello sumamos todos los resultados parciales
	        
			arrCoeficientesXiPlantasMadre[position]=arrCoeficientesXiPlantasMadre[position]+(int)resultadoParcial;
			
       
			//Sumamos el numero de plantas total de las EFs
			arrPlantasMadreMuestreadas[position]=arrPlantasMadreMuestreadas[position]+det.getValor().intValue();
			
		}
		// Second pass: groups the same entries by EF column to rebuild the stored per-column rows.
		// The first pass only produces the stratum total.
		int iterador = 0;

		//Almacenar los coeficientes de las EFs

		
		//Limpiamos y rellenamos los los coeficientes XI de la EF
		((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficientesXiTotal().getDetalle().clear();
		//Limpiamos y rellenamos las plantas de la EF
		((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDefCantidad().getPlantas().clear();

		// The stored XI_ and MT_ lists were just cleared, so each run rebuilds them from scratch.
		// A column gets rows only when its filtered list passes Utils.collectionNullCheck.
		for (;iterador < ConstantesPlatano.columnasEF.length; iterador++) {
			long sumaXiPorEF = 0;
			long valorPlantasPorEf = 0;

			String ef = ConstantesPlatano.columnasEF[iterador];
			// An entry belongs to the column named by the second underscore-separated part of its
			// id, trimmed. An id without an underscore makes split("_")[1] throw
			// ArrayIndexOutOfBoundsException.
			List<DetalleDef> listaCoeficientesBEF = defoliacionesCantidadParciales.stream()
					.filter(detalleDef -> detalleDef.getId().split("_")[1].trim().equals(ef))
					.collect(Collectors.toList());

			if (Utils.collectionNullCheck(listaCoeficientesBEF)) {
				for (int i = 0; i < listaCoeficientesBEF.size(); i++) {
					// Uses the same weight × count product as the first loop, summed per column in
					// a long. The column totals add up to the stratum Xi only when each entry's
					// column appears exactly once in columnasEF.
					sumaXiPorEF = sumaXiPorEF + listaCoeficientesBEF.get(i).getValor().intValue()
							* Integer.parseInt(ConstantesPlatano.pesosDefoliacion.get(listaCoeficientesBEF.get(i).getId()));
					valorPlantasPorEf = valorPlantasPorEf + listaCoeficientesBEF.get(i).getValor().intValue();
				}
				((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficientesXiTotal().getDetalle().add(crearDetalleDef("XI"+"_"+ef,(int) sumaXiPorEF));
				((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getDefCantidad().getPlantas().add(crearDetalleDef("MT"+"_"+ef, (int) valorPlantasPorEf));
			}
		}
		
	}
	
	
	private void calcularXiTumbadas(int position)
	{
		
		// Same scheme as calcularXi, applied to the fallen-mother list. The fallen Xi is the sum
		// of weight × count and the fallen sample is the sum of counts, both restarted at zero,
		// and the count replaces the stored fallen value read by getDatosEstrato.
		arrCoeficientesXiPlantasMadreTumbadas[position]=0;
		arrPlantasMadreMuestreadasTumbadas[position]=0;

		//Sumando las defoliaciones obtenemos las plantas madre tumbadas totales
		for(int x=0;x<defoliacionesCantidadTumbadasPlantas.size();x++)
		{
				
			//Obtenemos los valores introducidos por el usuario (las defoliaciones)
			
			DetalleDef det = defoliacionesCantidadTumbadasPlantas.get(x);
			
			
			//Obtenemos los pesos correspondientes a las defoliaciones con las que se trabaja
			int peso=Integer.parseInt(ConstantesPlatano.pesosDefoliacion.get(det.getId()));

			
			//Generamos los resultados parciales
			long resultadoParcial=Calculos.calcular(peso*det.getValor().intValue());
			
			//Obtener el total de todas las XI juntas.
			//Para ello sumamos todos los resultados parciales
	       
			arrCoeficientesXiPlantasMadreTumbadas[position]=arrCoeficientesXiPlantasMadreTumbadas[position]+(int)resultadoParcial;
			
       
			//Sumamos el numero de plantas total de las EFs
			arrPlantasMadreMuestreadasTumbadas[position]=arrPlantasMadreMuestreadasTumbadas[position]+det.getValor().intValue();
			
		}
		// Rebuilds only the TUM_ rows per column. No plant-count rows are stored for fallen
		// mothers.
		int iterador = 0;

		//Almacenar los coeficientes XI Tumbados de las EFs

		//Limpiamos y rellenamos los los coeficientes XI de la EF
		((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficientesXiTumbadasTotal().getDetalle().clear();
		for (;iterador < ConstantesPlatano.columnasEF.length; iterador++) {
			long sumaXiTumbadasPorEF = 0;

			String ef = ConstantesPlatano.columnasEF[iterador];
			// Column matching works as in calcularXi: the second underscore-separated part of the
			// id, trimmed, must equal the column name.
			List<DetalleDef> listaCoeficientesXiTumbadosBEF = defoliacionesCantidadTumbadasPlantas.stream()
					.filter(detalleDef -> detalleDef.getId().split("_")[1].trim().equals(ef))
					.collect(Collectors.toList());

			if (Utils.collectionNullCheck(listaCoeficientesXiTumbadosBEF)) {
				for (int i = 0; i < listaCoeficientesXiTumbadosBEF.size(); i++) {
					String peso = ConstantesPlatano.pesosDefoliacion.get(listaCoeficientesXiTumbadosBEF.get(i).getId());
					sumaXiTumbadasPorEF = sumaXiTumbadasPorEF + listaCoeficientesXiTumbadosBEF.get(i).getValor().intValue() * Integer.parseInt(peso);
				}
				((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getCoeficientesXiTumbadasTotal().getDetalle().add(crearDetalleDef("TUM"+"_"+ef, (int)sumaXiTumbadasPorEF));
			}
		}
		
		
	
	}
	
	//Calculo de X3
	private void calcularXiManosCalidad(int position)
	{
		//Los coeficientes de calidad son 0,25,65 y 100
		arrCoeficientesXiManosCalidad[position]=(int) Calculos.redondear((manosCalidad0*0+manosCalidad25*25+manosCalidad65*65+manosCalidad100*100),0);

		
      }
	
	//Calculo de las plantas de calculo
	private void calcularPlantasCalculo(int position)
	{
		// Plants for calculation are current plants minus non-guaranteed ones. When the madre flag
		// contains "S", the fallen-mother sample is subtracted too. Example: 1000 current, 30
		// fallen and 20 non-guaranteed give 950 with the flag and 980 without. Any exception is
		// swallowed and leaves the slot as loaded.
		try{
		
				if(fueraMuestrasMadreCaida.contains("S"))
				{
					arrPlantasCalculo[position]=(int)Calculos.calcular(arrPlantasActuales[position]-arrPlantasMadreMuestreadasTumbadas[position]-arrPlantasNoGarantizadas[position]);
				}
				else
				{
					arrPlantasCalculo[position]=(int)Calculos.calcular(arrPlantasActuales[position]-arrPlantasNoGarantizadas[position]);
				}
					
			
			
		
		}catch(Exception e)
		{
			
		}
		
       

	}
	
	//Calculo de Plantas Muestreadas
	private void calcularPlantasMuestreadas(int position)
	{
		// The sample adds mothers, daughters and harvested plants. Fallen mothers are added only
		// when the madre flag lacks "S". Example: 40 mothers, 6 daughters, 4 harvested and 3
		// fallen give 50 with the flag and 53 without.
		try{
			
			if(fueraMuestrasMadreCaida.contains("S"))
			{
				arrPlantasMuestreadas[position]=(int)Calculos.calcular(arrPlantasMadreMuestreadas[position]+arrPlantasHijas[position]+arrPlantasRecolectadas[position]);		
			}
			else
			{
				arrPlantasMuestreadas[position]=(int)Calculos.calcular(arrPlantasMadreMuestreadas[position]+arrPlantasMadreMuestreadasTumbadas[position]+arrPlantasHijas[position]+arrPlantasRecolectadas[position]);
			}
			
			
	
		}catch(Exception e)
		{
			
		}
		
	}
	
	private void calcularPlantasTumbadasCalculadas(int position)
	{
		
		//Calculamos las plantas tumbadas a partir de las tumbadas (Que supone en total y en base a la muestra de plantas madre muestreadas)
			
			if(fueraMuestrasMadreCaida.contains("S"))
			{
				// With the flag, the raw fallen count is kept as is.
				arrPlantasMadreMuestreadasTumbadasCalculadas[position]=arrPlantasMadreMuestreadasTumbadas[position];
			}
			else
			{
				// An empty sample gives 0 instead of dividing by zero in the extrapolation below.
				if(arrPlantasMuestreadas[position]==0)
				{
					arrPlantasMadreMuestreadasTumbadasCalculadas[position]=0;
				}
				else
				{
					// Otherwise the fallen count is scaled from the sample to the whole stratum as
					// fallen × current / sampled, rounded to whole plants. Example: 30 × 1000 / 53
					// = 566.04 gives 566.
					arrPlantasMadreMuestreadasTumbadasCalculadas[position]=(int)Calculos.redondear(((double)arrPlantasMadreMuestreadasTumbadas[position]*arrPlantasActuales[position])/arrPlantasMuestreadas[position],0);
				}
			}
		
	}
	
	
	//Calculamos el porcentaje de produccion siniestrada
	
	private void calcularPorcentajeProduccionSiniestrada(int position)
	{
		
		// When neither defoliation damage nor quality damage exists, the percentage is fixed at
		// 100.
		try{
			if (arrDanioDefoliacionCantidad[position] == 0 && arrDanioCalidad[position] == 0)
				arrPorcentajeProduccionSiniestrada[position]=100;
			else
			{
				
				if ((arrPlantasMuestreadas[position] == 0) || (arrPlantasActuales[position] == 0))
				{
					arrPorcentajeProduccionSiniestrada[position]=0;
				}
				else
				{
					// Otherwise plants for calculation are scaled by the share of mothers in the
					// sample, the raw fallen count is added, and the result is taken as a share of
					// current plants. Example: 950 × 40 / 50 = 760, plus 30 gives 790, and 790
					// over 1000 gives 79.00.
					arrPorcentajeProduccionSiniestrada[position]=(double)arrPlantasCalculo[position]*arrPlantasMadreMuestreadas[position]/arrPlantasMuestreadas[position]+arrPlantasMadreMuestreadasTumbadas[position];
					arrPorcentajeProduccionSiniestrada[position]=Calculos.redondearPorcentaje(arrPorcentajeProduccionSiniestrada[position]*100/arrPlantasActuales[position],2);
				}
					
			}
		}catch(Exception e)
		{
			
			
			
		}
	
			
				
			
		
      }
	
	//Porcentaje de Produccion Recolectada
	
	private void calcularPorcentajeProduccionRecolectada(int position)
	{
		// Percentage of the sample that are daughters or harvested plants. Example: (6 + 4) / 50 ×
		// 100 = 20.00.
		try{
			if (arrPlantasMuestreadas[position] != 0)
			{

				arrPorcentajeProduccionRecolectada[position]=(double)(arrPlantasHijas[position]+arrPlantasRecolectadas[position])/arrPlantasMuestreadas[position]*100;
				arrPorcentajeProduccionRecolectada[position]=Calculos.redondearPorcentaje(arrPorcentajeProduccionRecolectada[position],2);

				// With the madre flag, the percentage is also scaled by the share of current
				// plants that did not fall. Example: 20 × (1000 - 30) / 1000 = 19.40. The nested
				// check guards the division by current plants.
				if(fueraMuestrasMadreCaida.contains("S"))
				{
					if ((arrPlantasMuestreadas[position] == 0) || (arrPlantasActuales[position] == 0))
					{
						arrPorcentajeProduccionRecolectada[position]=0;
					}
					else {
						arrPorcentajeProduccionRecolectada[position]=(double)(arrPlantasHijas[position]+arrPlantasRecolectadas[position])/arrPlantasMuestreadas[position]*100*((double)(arrPlantasActuales[position]-arrPlantasMadreMuestreadasTumbadas[position])/arrPlantasActuales[position]);
						arrPorcentajeProduccionRecolectada[position]=Calculos.redondearPorcentaje(arrPorcentajeProduccionRecolectada[position],2);
					}
					
				}
			}
			else
			{
				// An empty sample gives 0 instead of dividing by zero.
				arrPorcentajeProduccionRecolectada[position]=0;
			}

		}catch(Exception e)
		{
			
		}
		
      }


	//Calculo de la produccion potencial
	private void calcularProduccionPotencial(int position)
	{
		
		double resultado=0;
		
		try{
			// Without first-claim plants, potential production is (current - non-guaranteed) ×
			// peso. Example: (1000 - 20) × 25 = 24500.
			if (arrPlantas1Siniestro[position] == 0)
			{
				resultado=(arrPlantasActuales[position]-arrPlantasNoGarantizadas[position])*arrPesoPina[position];
				arrProduccionPotencial[position]=(int)Calculos.redondear(resultado,0);
			}
			// Si hay plantas de 1er siniestro, se trabaja con estas
			else
			{
				// With first-claim plants, those replace current plants, and the earlier
				// non-guaranteed total (null read as 0) is subtracted as well.
				int plantasNoGarantizadasAnt  = ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasNoGarantizadasAnterioresTotal() == null ? 0 : ((Estrato2424)getMuestreoPlatanoInmediataUnico().getEstrato().get(position)).getPlantasNoGarantizadasAnterioresTotal().intValue();
				
				resultado=(arrPlantas1Siniestro[position]-arrPlantasNoGarantizadas[position] - plantasNoGarantizadasAnt)*arrPesoPina[position];
				arrProduccionPotencial[position]=(int)Calculos.redondear(resultado,0);
			}
			//Se calcula tambien la produccion potencial sin reducir
			arrProduccionPotencialSinReducir[position]=(int) Calculos.redondear(arrProduccionPotencial[position],0);
			
			//La produccion potencial con reduccion del estrato
			arrProduccionPotencial[position]=(int)Calculos.redondear((int)Calculos.calcular(arrProduccionPotencial[position]*((100-arrPorcentajeReduccion[position])/100)),0);

			// The reduction percentage has already cut production. With 10%, 24500 became 22050
			// and the reduced amount is 2450. With 0% the reduced amount is set to 0.
			if (arrPorcentajeReduccion[position] != 0)
			{
				arrProduccionPotencialReducida[position] = (int)Calculos.calcular(arrProduccionPotencialSinReducir[position]- arrProduccionPotencial[position]);

			}
			else
			{
				
				arrProduccionPotencialReducida[position] =  0;
			}
		}catch(Exception e)
		{
			
		}
		
		
       
		
	}
	
	//Perdidas de cantidad por defoliacion
	private void calcularPerdidasCantidadDefoliacion(int position)
	{
		try{
			// The defoliation kilo loss is plantasCalculo × peso × Xi / (sampled × 100), rounded
			// to whole units. Example: 950 × 25 × 200 / (50 × 100) = 950. An empty sample gives 0.
			if (arrPlantasMuestreadas[position] == 0)
			{
				arrPerdidasCantidadDefoliacion[position]=0;
				
			}
			else
			{
				arrPerdidasCantidadDefoliacion[position]=(int)Calculos.redondear(arrPlantasCalculo[position]*arrPesoPina[position]*arrCoeficientesXiPlantasMadre[position]/(arrPlantasMuestreadas[position]*100),0);
				
			}
		}catch(Exception e)
		{
			
		}
       

		
	}
	
	//Calculo del % de las plantas caidas
	private void calcularPorcentajePlantasCaidas(int position)
	{
		// The fallen-mother Xi is divided by a plant count chosen by the madre flag and by whether
		// there are first-claim plants. The result is then multiplied by the stratum's reduction
		// coefficient.
		try{
			if (fueraMuestrasMadreCaida.contains("S"))
			{
				
				if (arrPlantas1Siniestro[position] == 0)
				{
					
					// Example with the flag and no first-claim plants: Xi 1500 over 1000 - 20 =
					// 980 plants, with coefficient 1, gives 1.53.
					long plantasCalculoMenosNoGarantizadas = Calculos.calcular(arrPlantasActuales[position] - arrPlantasNoGarantizadas[position]);
					
					// A zero divisor in this branch gives 0.
					if (plantasCalculoMenosNoGarantizadas == 0) {
						arrPorcentajePlantasCaidas[position]=0;

					}
					else {
						arrPorcentajePlantasCaidas[position]=(double)arrCoeficientesXiPlantasMadreTumbadas[position]/plantasCalculoMenosNoGarantizadas*arrCoeficientesReductorPina[position];
						arrPorcentajePlantasCaidas[position]=Calculos.redondearPorcentaje(arrPorcentajePlantasCaidas[position],2);

					}
				}
				// Si hay plantas de 1er siniestro, se trabaja con estas
				else
				{
					// With first-claim plants, the divisor becomes first-claim minus
					// non-guaranteed plants.
					long plantas1SiniestroMenosNoGarantizadas = Calculos.calcular(arrPlantas1Siniestro[position] - arrPlantasNoGarantizadas[position]);
					
					if (plantas1SiniestroMenosNoGarantizadas == 0) {
						arrPorcentajePlantasCaidas[position]=0;

					}
					arrPorcentajePlantasCaidas[position]=(double)arrCoeficientesXiPlantasMadreTumbadas[position]/plantas1SiniestroMenosNoGarantizadas*arrCoeficientesReductorPina[position];
					arrPorcentajePlantasCaidas[position]=Calculos.redondearPorcentaje(arrPorcentajePlantasCaidas[position],2);
				}
			}
			else
			{
				
				if (arrPlantasMuestreadas[position] == 0) {
					arrPorcentajePlantasCaidas[position]=0;

				}
				// Without the flag, the divisor is the sampled plant count.
				arrPorcentajePlantasCaidas[position]= (double)arrCoeficientesXiPlantasMadreTumbadas[position]/arrPlantasMuestreadas[position]*arrCoeficientesReductorPina[position];
				arrPorcentajePlantasCaidas[position]=Calculos.redondearPorcentaje(arrPorcentajePlantasCaidas[position],2);
			}
		}catch(Exception e)
		{
			
		}
       

		
	}

	//Perdidas de cantidad por plantas caidas
	private void calcularPerdidasCantidadPlantasCaidas(int position)
	{
		try{
			// The fallen-plant kilo loss is reduced production × percentage / 100, rounded.
			// Example: 22050 × 1.53 / 100 = 337.365 gives 337. The Aux slot keeps the product
			// passed through Calculos.calcular instead of redondear, and
			// calcularPorcentajePlantasCaidasParcela sums those Aux values.
			arrPerdidasCantidadPlantasCaidas[position]=(int)Calculos.redondear(arrProduccionPotencial[position]* arrPorcentajePlantasCaidas[position]/100,0);
			arrPerdidasCantidadPlantasCaidasAux[position]=Calculos.calcular(arrProduccionPotencial[position]* arrPorcentajePlantasCaidas[position]/100);

		}catch(Exception e)
		{
			
		}
		
       

		
	}

	//Daño por cantidad defoliaciones
	private void calcularDanioDefoliacionCantidad(int position)
	{
		try{
			// Defoliation damage is the loss net of deductions, as a percentage of reduced
			// production. The deduction slot is a double, so the division is floating-point.
			// Example: (950 - 100) / 22050 × 100 = 3.85. Zero production gives 0.
			if (arrProduccionPotencial[position] == 0)
			{
				arrDanioDefoliacionCantidad[position]=0;
	
					
			}
			else
			{
				
				arrDanioDefoliacionCantidad[position]=Calculos.redondearPorcentaje((arrPerdidasCantidadDefoliacion[position]-arrPerdidasCantidadDescontar[position])/arrProduccionPotencial[position]*100,2);
				
			}
		}catch(Exception e)
		{
			
		}
		

		
      }
	
	//Se calculan las perdidas de calidad
	private void calcularPerdidasCalidad(int position)
	{
		try{
			// reduccion is the defoliation loss as a percentage of unreduced calculation
			// production (plantasCalculo × peso). Example: 950 over 23750 gives 4. The quality
			// loss below is then multiplied by (1 - reduccion / 100).
			double produccionTotalSinReduccion=(arrPlantasCalculo[position]*arrPesoPina[position]);

			double reduccion = 0;
			if (produccionTotalSinReduccion == 0) {
				reduccion = 0;
			} else {
				reduccion = Calculos.redondear((arrPerdidasCantidadDefoliacion[position] / produccionTotalSinReduccion) * 100, 15);
			}
		
			// If either the sample or the damaged hands count is zero, the product is zero and the
			// loss is 0. This avoids dividing by zero below.
			if (arrPlantasMuestreadas[position] * arrManosDaniadas[position] == 0)
			{
				arrPerdidasCalidad[position]=0;
			}
			else
			{
				// Example: 950 × 215 × 25 × 10 / (50 × 20 × 100) = 510.625, times 0.96 gives
				// 490.2, rounded to 490.
				arrPerdidasCalidad[position]=(int)Calculos.redondear(((double)arrPlantasCalculo[position]*arrCoeficientesXiManosCalidad[position]*arrPesoPina[position]*arrRacimos[position]/(arrPlantasMuestreadas[position]*arrManosDaniadas[position]*100))*((1-reduccion/100)),0);
	
				
			}
		}catch(Exception e)
		{
			
		}

		
      }

	//Perdidas de cantidad por plantas hijas caidas
		private void calcularPerdidasCantidadPlantasHijasCaidas(int position)
		{
			try{
				// The kilo loss from fallen daughters is production × danioHijas / 100. Example:
				// 22050 × 0.23 / 100 = 50.715 gives 51. The Aux slot keeps the value passed
				// through Calculos.calcular for calcularPerdidasCantidadHijasCaidasParcela.
				arrPerdidasCantidadPlantasHijasCaidas[position]=(int)Calculos.redondear(arrProduccionPotencial[position]* (arrDanioHijas[position]/100),0);
				arrPerdidasCantidadPlantasHijasCaidasAux[position]=Calculos.calcular(arrProduccionPotencial[position]* (arrDanioHijas[position]/100));
			}catch(Exception e)
			{
				
			}
		       

			
		}
	
	
	
  //Daño por calidad
	private void calcularDanioCalidad(int position)
	{
		try{
			// Quality damage subtracts the deductions before dividing by reduced production.
			// Example: (490 - 0) / 22050 × 100 = 2.22. Zero production gives 0.
			if (arrProduccionPotencial[position] == 0)
			{
				arrDanioCalidad[position]=0;
	
					
			}
			else
			{
				
				
				arrDanioCalidad[position]=Calculos.redondearPorcentaje((arrPerdidasCalidad[position]-arrPerdidasCalidadDescontar[position])/arrProduccionPotencial[position]*100,2);	
			}
		}catch(Exception e)
		{
			
		}
       

		
      }

	private void calcularDanioHijas(int position)
	{
		try{
			// With the hija flag, damage is fallen daughters × peso over production. Example: 2 ×
			// 25 / 22050 × 100 = 0.23.
			if (fueraMuestrasHijaCaida.contains("S")) 
			{
				if (arrProduccionPotencial[position] == 0)
				{
					arrDanioHijas[position]=0;
		
						
				}
				else
				{
					
					arrDanioHijas[position]=Calculos.redondearPorcentaje(arrPlantasHijaCaidas[position]*arrPesoPina[position]/arrProduccionPotencial[position]*100,2);
				}
			}
			else
			{
				// Without the flag, the same ratio is scaled by plantasCalculo / sampled. Example:
				// 0.2268 × 950 / 50 = 4.31. Here an empty sample also gives 0.
				if (arrProduccionPotencial[position] == 0 || arrPlantasMuestreadas[position] == 0)
				{
					arrDanioHijas[position] = 0;
		
						
				}
				else
				{
					
					arrDanioHijas[position]=Calculos.redondearPorcentaje(arrPlantasHijaCaidas[position]*arrPesoPina[position]/arrProduccionPotencial[position]*100*arrPlantasCalculo[position] / arrPlantasMuestreadas[position],2);
				}
			}
		}catch(Exception e)
		{
			
		}
       
     }
	
	
	private void calcularDanioTotal(int position)
	{
		
		try{
			// Sum of defoliation damage, quality damage and fallen-plant percentage. Example: 3.85
			// + 2.22 + 1.53 = 7.60. danioHijas is not part of this total.
			arrDanioTotal[position]=Calculos.redondearPorcentaje(arrDanioDefoliacionCantidad[position]+arrDanioCalidad[position]+ arrPorcentajePlantasCaidas[position],2);
		
			
		}catch(Exception e)
		{
			
		}
	
		
      }
	
	private void calcularKilosPerdidos(int position)
	{
		 // Stratum kilos add the three rounded kilo losses. Example: 950 + 337 + 490 = 1777.
		 arrKilosPerdidos[position] = arrPerdidasCantidadDefoliacion[position] + arrPerdidasCantidadPlantasCaidas[position] + arrPerdidasCalidad[position];
		
      }
	
	/**
	 * The public getters return the parcel-level scalars as text through Calculos.enteroAString or
	 * dobleAString2. After realizarCalculos they reflect the aggregated totals.
	 */
	public String getCoeficienteXiPlantasMadre() {
		return Calculos.enteroAString(coeficienteXiPlantasMadre);
	}

	public String getPlantasMadreMuestreadas() {
		return Calculos.enteroAString(plantasMadreMuestreadas);
	}

	public String getPlantasHijaCaidas() {
		return Calculos.enteroAString(plantasHijaCaidas);
	}


	/**
	 * Setters parse text with Calculos.entero or doble and write the parcel scalars.
	 * realizarCalculos reloads this field from the ResumenMuestreo when it starts, so a value set
	 * beforehand does not reach the calculation.
	 */
	public void setPlantasMadreMuestreadasTumbadas(String plantasMadreMuestreadasTumbadas) {
		this.plantasMadreMuestreadasTumbadas = (int)Calculos.entero(plantasMadreMuestreadasTumbadas);
	}

	public String getCoeficienteXiPlantasMadreTumbadas() {
		return Calculos.enteroAString(coeficienteXiPlantasMadreTumbadas);
	}

	public String getPlantasMadreMuestreadasTumbadas() {
		return Calculos.enteroAString(plantasMadreMuestreadasTumbadas);
	}


	public String getPlantasHijas() {
		return Calculos.enteroAString(plantasHijas);
	}

	public String getPlantasRecolectadas() {
		return Calculos.enteroAString(plantasRecolectadas);
	}

	public String getPlantasMuestreadas() {
		return Calculos.enteroAString(plantasMuestreadas);
	}
	
	public String getPorcentajeProduccionRecolectada() {
		return Calculos.dobleAString2(porcentajeProduccionRecolectada);
	}
	
	public String getPorcentajeProduccionSiniestrada() {
		return Calculos.dobleAString2(porcentajeProduccionSiniestrada);
	}

	public String getPorcentajePlantasCaidas() {
		return Calculos.dobleAString2(porcentajePlantasCaidas);
	}

	/**
	 * getPerdidaCalidad and getPerdidasCalidad return the same field.
	 */
	public String getPerdidaCalidad() {
		return Calculos.enteroAString(perdidasCalidad);
	}

	public String getCoeficienteReductorPina() {
		return Calculos.dobleAString2(coeficienteReductorPina);
	}
	
	public String getPlantasNoGarantizadas() {
		return Calculos.enteroAString(plantasNoGarantizadas);
	}

	/**
	 * produccionPotencial is a double formatted through the integer formatter.
	 */
	public String getProduccionPotencial() {
		return Calculos.enteroAString(produccionPotencial);
	}

	
	public String getPlantasCalculo() {
		return Calculos.enteroAString(plantasCalculo);
	}

	/**
	 * Both flag getters return the text of the stratum loaded last, not a parcel value.
	 */
	public String  getFueraMuestrasHijaCaida() {
		return fueraMuestrasHijaCaida;
	}

	public String  getFueraMuestrasMadreCaida() {
		return fueraMuestrasMadreCaida;
	}

	
	public void setCoeficienteXiPlantasMadreTumbadas(String coeficienteXiPlantasMadreTumbadas) {
		this.coeficienteXiPlantasMadreTumbadas = (int)Calculos.entero(coeficienteXiPlantasMadreTumbadas);
	}

	/**
	 * Writes the same field as setPlantasMadreMuestreadasTumbadas.
	 */
	public void setPlantasMadreTumbadas(String plantasMadreTumbadas) {
		this.plantasMadreMuestreadasTumbadas=(int)Calculos.entero(plantasMadreTumbadas);
	}
	
	public void setPorcentajePlantasCaidas(String porcentajePlantas)
	{
		this.porcentajePlantasCaidas=Calculos.doble(porcentajePlantas);
	}

	public void setPorcentajeProduccionRecolectada(String porcentaje)
	{
		this.porcentajeProduccionRecolectada = Calculos.doble(porcentaje);
	}

	public void setPorcentajeProduccionSiniestrada(String porcentaje)
	{
		this.porcentajeProduccionSiniestrada = Calculos.doble(porcentaje);
	}

	public void setPlantasMuestreadas(String plantasMuestreadas)
	{
		this.plantasMuestreadas=(int)Calculos.entero(plantasMuestreadas);
	}
	
	public void setPlantasCalculo(String plantasCalculo)
	{
		this.plantasCalculo=(int)Calculos.entero(plantasCalculo);
	}


	public void setPlantasHijaCaidas(String plantasHijaCaidas)
	{
		this.plantasHijaCaidas=(int)Calculos.entero(plantasHijaCaidas);
	}
	
	public void setCoeficienteXiPlantasMadre(String coeficienteXiPlantasMadre)
	{
		this.coeficienteXiPlantasMadre=(int)Calculos.entero(coeficienteXiPlantasMadre);
	}
	
	
	/**
	 * getDatosEstrato replaces these flags for every stratum, so a value set here only lasts until
	 * the next realizarCalculos.
	 */
	public void setFueraMuestrasMadreCaida(String fueraMuestrasMadreCaida)
	{
		this.fueraMuestrasMadreCaida=fueraMuestrasMadreCaida;
	}

	public void setFueraMuestrasHijaCaida(String fueraMuestrasHijaCaida)
	{
		this.fueraMuestrasHijaCaida=fueraMuestrasHijaCaida;
	}
	
	public void setPlantasMadreMuestreadas(String plantasMadreMuestreadas)
	{
		this.plantasMadreMuestreadas=(int)Calculos.entero(plantasMadreMuestreadas);
	}

	public void setPlantasHijas(String plantasHijas)
	{
		this.plantasHijas=(int)Calculos.entero(plantasHijas);
	}

	public void setPlantasRecolectadas(String plantasRecolectadas)
	{
		this.plantasRecolectadas=(int)Calculos.entero(plantasRecolectadas);
	}
	
	public void setPlantasNoGarantizadas(String plantasNoGarantizadas) {
		this.plantasNoGarantizadas=(int)Calculos.entero(plantasNoGarantizadas);
	}
	
	public void setDanioCalidad(String danioCalidad)
	{
		this.danioCalidad=Calculos.doble(danioCalidad);
	}

	public void setDanioHijas(String danioHijas)
	{
		this.danioHijas=Calculos.doble(danioHijas);
	}
	
	public void setDanioDefoliacionCantidad(String danioDefoliacionCantidad) {
		this.danioDefoliacionCantidad=Calculos.doble(danioDefoliacionCantidad);
	}

	public void setDanioTotal(String danioTotal) {
		this.danioTotal=Calculos.doble(danioTotal);
	}

	/**
	 * Writes the same field as setPorcentajeProduccionRecolectada.
	 */
	public void setPorcentajeProduccionRecoletada(String porcentajeProduccion) {
		this.porcentajeProduccionRecolectada = Calculos.doble(porcentajeProduccion);
	}

	public void setPerdidasCalidadDescontar(String perdidasCalidadDescontar)
	{
		this.perdidasCalidadDescontar=(int) Calculos.entero(perdidasCalidadDescontar);
	}
	

	/**
	 * The Calculado deductions are stored as double but parsed from text as whole numbers.
	 */
	public void setPerdidasCalidadDescontarCalculado(String perdidasCalidadDescontarCalculado)
	{
		this.perdidasCalidadDescontarCalculado=Calculos.entero(perdidasCalidadDescontarCalculado);
	}

	public void setPerdidasCantidadDescontarCalculado(String perdidasCantidadDescontarCalculado)
	{
		this.perdidasCantidadDescontarCalculado=Calculos.entero(perdidasCantidadDescontarCalculado);
	}

	
	public void setCoeficienteReductorPinaCalculado(String coeficienteReductorPinaCalculado)
	{
		this.coeficienteReductorPinaCalculado=Calculos.doble(coeficienteReductorPinaCalculado);
	}
	

	public String getDanioCalidad() {
		return Calculos.dobleAString2(danioCalidad);
	}

	public String getDanioHijas() {
		return Calculos.dobleAString2(danioHijas);
	}
	
	public String getDanioDefoliacionCantidad() {
		return Calculos.dobleAString2(danioDefoliacionCantidad);
	}
	
	public String getPorcentajeReduccion() {
		return Calculos.dobleAString2(porcentajeReduccion);
	}
	
	public String getDanioTotal() {
		return Calculos.dobleAString2(danioTotal);
	}
	
	public String getPerdidasCantidadPlantasCaidas() {
		return Calculos.enteroAString(perdidasCantidadPlantasCaidas);
	}
	
	public String getPerdidasCalidad() {
		return Calculos.enteroAString(perdidasCalidad);
	}

	public String getPerdidasCantidadDefoliacion() {
		return Calculos.enteroAString(perdidasCantidadDefoliacion);
	}
	
	
	public String getPlantas1Siniestro() {
		return Calculos.enteroAString(plantas1Siniestro);
	}
	
	
	public String getUnidades() {
		return Calculos.enteroAString(plantasActuales);
	}
	
	
	public String getPesoPina() {
		return Calculos.dobleAString2(pesoPina);
	}
	
	public String getHojasEstadoFenologicoB() {
		return Calculos.enteroAString(hojasEstadoFenologicoB);
	}
	
	public String getCoeficienteXiManosCalidad() {
		return Calculos.enteroAString(coeficienteXiManosCalidad);
	}
	
	
	public String getManosDaniadas() {
		return Calculos.enteroAString(manosDaniadas);
	}
	

	
	public String getPlantasMadreTumbadas() {
		return Calculos.enteroAString(plantasMadreMuestreadasTumbadas);
	}
	
	public String getNombre() {
		return nombre;
	}

	public String getRacimos() {
		return Calculos.enteroAString(racimos);
	}
	

	/**
	 * The deductions are doubles formatted through the integer formatter.
	 */
	public String getPerdidasCalidadDescontar() {
		return Calculos.enteroAString(perdidasCalidadDescontar);
	}

	public String getPerdidasCantidadDescontar() {
		return Calculos.enteroAString(perdidasCantidadDescontar);
	}

	public String getPerdidasCalidadDescontarCalculado() {
		return Calculos.enteroAString(perdidasCalidadDescontarCalculado);
	}

	public String getPerdidasCantidadDescontarCalculado() {
		return Calculos.enteroAString(perdidasCantidadDescontarCalculado);
	}

	public String getCoeficienteReductorPinaCalculado() {
		return Calculos.dobleAString2(coeficienteReductorPinaCalculado);
	}


	public void setPlantas1Siniestro(String plantas1Siniestro) {
		this.plantas1Siniestro=(int)Calculos.entero(plantas1Siniestro);
	}
	
	
	public String getKilosPerdidos() {
		return Calculos.enteroAString(kilosPerdidos);
	}

	public void setProduccionPotencial(String produccionPotencial) {
		this.produccionPotencial=Calculos.entero(produccionPotencial);
	}

	public void setUnidades(String plantasActuales) {
		this.plantasActuales=(int) Calculos.entero(plantasActuales);
	}
	
	public void setPesoPina(String pesoPina) {
		this.pesoPina=Calculos.doble(pesoPina);
	}

	public void setHojasEstadoFenologicoB(String hojasEstadoFenologicoB) {
		this.hojasEstadoFenologicoB=(int)Calculos.entero(hojasEstadoFenologicoB);
	}

	/**
	 * manosDaniadas and racimos are replaced by the parcel sums in realizarCalculos.
	 */
	public void setManosDaniadas(String manosDaniadas) {
		this.manosDaniadas=(int)Calculos.entero(manosDaniadas);
	}

	public void setPorcentajeReduccion(String porcentajeReduccion) {
		this.porcentajeReduccion=Calculos.doble(porcentajeReduccion);
	}

	public void setRacimos(String racimos) {
		this.racimos=(int)Calculos.entero(racimos);
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setPerdidasCantidadDescontar(String perdidasCantidadDescontar) {
		this.perdidasCantidadDescontar=(int) Calculos.entero(perdidasCantidadDescontar);
	}
	
	public void setCoeficienteReductorPina(String coeficienteReductorPina) {
		this.coeficienteReductorPina=Calculos.doble(coeficienteReductorPina);
	}

	/**
	 * The quality-band setters write the same scratch fields that getDatosEstrato overwrites for
	 * each stratum.
	 */
	public void setManosCalidad0(String manosCalidad0)
	{
		this.manosCalidad0=(int)Calculos.entero(manosCalidad0);
	}
	
	public void setManosCalidad25(String manosCalidad25)
	{
		this.manosCalidad25=(int)Calculos.entero(manosCalidad25);
	}
	
	public void setManosCalidad65(String manosCalidad65)
	{
		this.manosCalidad65=(int)Calculos.entero(manosCalidad65);
	}

	public void setManosCalidad100(String manosCalidad100)
	{
		this.manosCalidad100=(int)Calculos.entero(manosCalidad100);
	}
	
	
	
	public String getManosCalidad0()
	{
		return Calculos.enteroAString(manosCalidad0);
	}
	
	public String getManosCalidad25()
	{
		return Calculos.enteroAString(manosCalidad25);
	}
	
	public String getManosCalidad65()
	{
		return Calculos.enteroAString(manosCalidad65);
	}
	
	public String getManosCalidad100()
	{
		return Calculos.enteroAString(manosCalidad100);
	}
	
	/**
	 * diasDiferencia is filled only when a previous visit is recorded, and otherwise keeps its
	 * last value.
	 */
	public String getDiasDiferencia()
	{
		return Calculos.enteroAString(diasDiferencia);
	}

	public String getFactorCalidad() {
		return Calculos.enteroAString(factorCalidad);
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	private void calcularPlantasActualesParcela() {
		// Parcel plant counts here and below are plain sums of the three stratum slots.
		plantasActuales = IntStream.of(arrPlantasActuales).sum();
	}
	
	private void calcularPlantas1Siniestro() {
		plantas1Siniestro = IntStream.of(arrPlantas1Siniestro).sum();
	}
	
	private void calcularPlantasCalculoParcela() {
		plantasCalculo = IntStream.of(arrPlantasCalculo).sum();
	}
	
	private void calcularPlantasMadreMuestreadasParcela() {
		plantasMadreMuestreadas = IntStream.of(arrPlantasMadreMuestreadas).sum();
	}
	
	private void calcularPlantasHijasCaidasParcela() {
		plantasHijaCaidas = IntStream.of(arrPlantasHijaCaidas).sum();
	}
	
	private void calcularPlantasRecolectadasParcela() {
		plantasRecolectadas = IntStream.of(arrPlantasRecolectadas).sum();
	}
	
	private void calcularPlantasMuestreadasParcela() {
		plantasMuestreadas = IntStream.of(arrPlantasMuestreadas).sum();
	}
	
	private void calcularPlantasMadreMuestreadasTumbadasParcela() {
		plantasMadreMuestreadasTumbadas = IntStream.of(arrPlantasMadreMuestreadasTumbadas).sum();
	}

	private void calcularPlantasHijasParcela() {
		plantasHijas = IntStream.of(arrPlantasHijas).sum();
	}
	
	private void calcularPlantasMadreTumbadasCalculadasParcela() {
		plantasMadreMuestreadasTumbadasCalculadas = IntStream.of(arrPlantasMadreMuestreadasTumbadasCalculadas).sum();
	}
	
	private void calcularPorcentajeProduccionRecolectadaParcela() {
		// The parcel recolected percentage is a weighted mean of the stratum percentages. Each
		// slot goes through String.valueOf and Calculos.doble or entero before use. An exception
		// inside is swallowed, which leaves the value seeded from the summary.
		try
		{
			
			double resultCalculos = 0;
			double resultVista = 0;
			//Si plantas1Siniestro != 0 entonces se calcula con ellas(la muestra de 1ºS no se reparte entre los 3 estratos, ej 9 madre en 1ºS pueden ser 3 en est1, 5 en est2 y 1 en est3).
			//Si es 0 entonces se calcula con las plantas actuales

			// Calculado como media ponderada de las parciales guardadas
			if (plantas1Siniestro != 0)
			{
				
				// With first-claim plants, each stratum is weighted by its first-claim count over
				// the parcel total.
				for (int x = 0; x < arrPorcentajeProduccionRecolectada.length; x++)
				{
					double porRecolectadoParcial = Calculos.doble(String.valueOf(arrPorcentajeProduccionRecolectada[x]))/100;
					double plantaMadreMuenstreadaParcial = Calculos.entero(String.valueOf(arrPlantas1Siniestro[x]));
					resultCalculos = resultCalculos + Calculos.calcular(porRecolectadoParcial*plantaMadreMuenstreadaParcial/plantas1Siniestro);
				}
				porcentajeProduccionRecolectada = Calculos.redondearPorcentaje(resultCalculos*100,2);
			}
			
			// Calculado como media ponderada de las parciales guardadas(usando plantas actuales)
			else
			{
				// Otherwise each stratum is weighted by its current plants. Example: 20, 10 and 0
				// percent over 500, 300 and 200 plants give 0.2 × 500 / 1000 + 0.1 × 300 / 1000 =
				// 0.13, stored as 13.00.
				for (int x = 0; x < arrPorcentajeProduccionRecolectada.length; x++)
				{
					double porRecolectadoParcial = Calculos.doble(String.valueOf(arrPorcentajeProduccionRecolectada[x]))/100;
					double plantaActualesParcial = Calculos.entero(String.valueOf(arrPlantasActuales[x]));
					resultVista = resultVista + Calculos.calcular((porRecolectadoParcial*plantaActualesParcial)/plantasActuales);
				}
				porcentajeProduccionRecolectada = Calculos.redondearPorcentaje(resultVista*100,2);
			}
	
		}
		catch(Exception e)
		{

		}
	}
	
	private void calcularPlantasNoGarantizadasParcela() {
		plantasNoGarantizadas = IntStream.of(arrPlantasNoGarantizadas).sum();
	}
	
	private void calcularProduccionPotencialParcela() {
		
		// The sum of reduced productions goes into a local. porcentajeReduccion, which replaces
		// the value loaded from the summary, is the parcel-wide cut. Example: 22050 over 24500 is
		// 90, so the cut is 10.00.
		double produccionPotencialReduccion=IntStream.of(arrProduccionPotencial).sum();
		produccionPotencial=IntStream.of(arrProduccionPotencial).sum();
		produccionPotencialReducida=IntStream.of(arrProduccionPotencialReducida).sum();
		produccionPotencialSinReducir=IntStream.of(arrProduccionPotencialSinReducir).sum();
		
		porcentajeReduccion = Calculos.redondearPorcentaje(100 - ((produccionPotencialReduccion * 100) / produccionPotencialSinReducir), 2);
	}
	
	private void calcularPesoPinaParcela() {
		try{
			if (plantas1Siniestro != 0) {
				int plantasNoGarantizadasAnt= getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadasAnterioresTotalParcela() == null ? 0 : getMuestreoPlatanoInmediataUnico().getResumenMuestreo().getPlantasNoGarantizadasAnterioresTotalParcela().intValue();
				// With first-claim plants, the divisor also subtracts the earlier non-guaranteed
				// plants taken from the summary, with null read as 0.
				this.pesoPina = Calculos.redondear(produccionPotencialSinReducir / (plantas1Siniestro - plantasNoGarantizadas - plantasNoGarantizadasAnt), 2);		
			} else {
				// Average weight is unreduced production over the plants that produced it.
				// Example: 24500 / (1000 - 20) = 25.00.
				this.pesoPina = Calculos.redondear(produccionPotencialSinReducir / (plantasActuales - plantasNoGarantizadas), 2);
			}
		}catch(Exception e)
		{

		}
		
	}
	private void calcularCoeficienteXiPlantasMadreParcela() {
		coeficienteXiPlantasMadre = IntStream.of(this.arrCoeficientesXiPlantasMadre).sum();
	}
	private void calcularPerdidasCantidadDefoliacionParcela() {
		try {
			perdidasCantidadDefoliacion = IntStream.of(arrPerdidasCantidadDefoliacion).sum();
		} catch (Exception e) {
		}
	}
	private void calcularPorcentajePlantasCaidasParcela() {
		try {
			// The parcel fallen-plant percentage is rebuilt from the summed Aux kilos over the
			// parcel's reduced production, instead of averaging the stratum percentages.
			this.porcentajePlantasCaidas = Calculos.redondearPorcentaje(DoubleStream.of(arrPerdidasCantidadPlantasCaidasAux).sum()/this.produccionPotencial*100,2);
		} catch (Exception e) {
		}

	}

	private void calcularPerdidasCantidadPlantasCaidasParcela() {
		try {
			// The kilos are derived back from the rounded percentage, so they can differ slightly
			// from the sum of the stratum kilos.
			this.perdidasCantidadPlantasCaidas = (int) Calculos.redondear(this.produccionPotencial * this.porcentajePlantasCaidas/ 100, 0);
		} catch (Exception e) {
		}


	}

	private void calcularCoeficienteXiManosCalidadParcela() {
		coeficienteXiManosCalidad = IntStream.of(arrCoeficientesXiManosCalidad).sum();
	}
	
	private void calcularRacimosParcela() {
		racimos = IntStream.of(arrRacimos).sum();
	}
	private void calcularManosDaniadasParcela() {
		manosDaniadas = IntStream.of(arrManosDaniadas).sum();
	}
	
	private void calcularPerdidasCantidadDescontarParcela() {
		// Deductions are summed as doubles. Strata that were not recalculated contribute the
		// values read from storage.
		perdidasCantidadDescontar = DoubleStream.of(arrPerdidasCantidadDescontar).sum();
	}
	
	private void calcularDanioDefoliacionCantidadParcela() {
		try {
			// Same formula as the stratum version, applied to parcel totals: (defoliation kilos -
			// deductions) / production × 100.
			this.danioDefoliacionCantidad= Calculos.redondearPorcentaje(((perdidasCantidadDefoliacion - perdidasCantidadDescontar)/this.produccionPotencial)*100,2);
		} catch (Exception e) {
		}
	}
	private void calcularPerdidasCalidadParcela() {
		try {
			this.perdidasCalidad = IntStream.of(arrPerdidasCalidad).sum();
		} catch (Exception e) {
		}

	}
	
	private void calcularPerdidasCalidadDescontarParcela() {
		perdidasCalidadDescontar = DoubleStream.of(arrPerdidasCalidadDescontar).sum();
	}

	private void calcularPerdidasCantidadHijasCaidasParcela() {
		this.perdidasCantidadPlantasHijasCaidas = IntStream.of(arrPerdidasCantidadPlantasHijasCaidas).sum();
		this.perdidasCantidadPlantasHijasCaidasAux = DoubleStream.of(arrPerdidasCantidadPlantasHijasCaidasAux).sum();
	}


	private void calcularDanioCalidadParcela() {
		try {
			// Parcel quality damage: (quality kilos - deductions) / production × 100.
			this.danioCalidad = Calculos.redondearPorcentaje(((perdidasCalidad - perdidasCalidadDescontar)/this.produccionPotencial)*100,2);
		} catch (Exception e) {
		}

	}
	private void calcularDanioHijasParcela() {
		try {
			// Uses the summed Aux hijas kilos rather than the rounded ones.
			this.danioHijas = Calculos.redondearPorcentaje((this.perdidasCantidadPlantasHijasCaidasAux/this.produccionPotencial)*100,2);
		} catch (Exception e) {
		}
	}
	private void calcularPorcentajeProduccionSiniestradaParcela() {
		try {
			// Same rule as the stratum version: with no defoliation damage and no quality damage
			// the result is 100.
			if (danioDefoliacionCantidad == 0 && danioCalidad == 0) {
				this.porcentajeProduccionSiniestrada = 100;
			} else {

				// Unlike the stratum version, this adds the extrapolated fallen total
				// (plantasMadreMuestreadasTumbadasCalculadas) instead of the raw sample count.
				this.porcentajeProduccionSiniestrada = (double)(plantasCalculo * plantasMadreMuestreadas)/ plantasMuestreadas+ (plantasMadreMuestreadasTumbadasCalculadas);
				// The result is scaled by 100 / plantasActuales. Example for a single-stratum
				// parcel: (950 × 40 / 50 + 30) × 100 / 1000 = 79.00.
				this.porcentajeProduccionSiniestrada = Calculos.redondearPorcentaje(this.porcentajeProduccionSiniestrada* (100 / (double) plantasActuales),2);
			}
		} catch (Exception e) {
		}
	}
	


	private void calcularDanioTotalParcela() {
		// Parcel damage total, built from the same three terms as calcularDanioTotal.
		this.danioTotal = Calculos.redondearPorcentaje(danioDefoliacionCantidad + danioCalidad + porcentajePlantasCaidas, 2);
	}


	private void calcularKilosPerdidosParcela() {
		// Parcel kilos come from production and the rounded total damage, not from summing the
		// stratum kilos. Example: 22050 × 7.60 / 100 = 1675.8 gives 1676.
		this.kilosPerdidos = (int)Calculos.redondear(this.produccionPotencial * this.danioTotal / 100, 0);
	}
	
	/**
	 * Every read and write goes through the static MainApp.tasacionHC, so it must be set before
	 * realizarCalculos runs, and all instances share it.
	 */
	private TasacionHC getTasacionHC()
	{
		return MainApp.tasacionHC;
	}
	
	private MuestreoPlatanoInmediataUnico getMuestreoPlatanoInmediataUnico()
	{
		// Re-evaluated on every call, so the chain is walked anew each time. getMuestreo() and its
		// banana muestreo must both be non-null, or the chained call throws NullPointerException.
		return MainApp.tasacionHC.getMuestreo().getMuestreoPlatanoInmediataUnico();
	}
	
}
