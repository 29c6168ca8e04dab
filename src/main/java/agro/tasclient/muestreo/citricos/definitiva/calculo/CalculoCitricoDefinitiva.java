/*
 * Computes definitive citrus sampling results for a parcel: setters parse text into numeric
 * fields, per-stratum methods fill arrays indexed 0 to NUM_ESTRATOS − 1, and parcel methods add
 * those arrays into parcel totals. The per-stratum chain runs from kilos per tree on the tree and
 * on the ground, to their sum, then to stratum production and affected production, so each step
 * needs the earlier ones for the same index. PRE, PRF, damage and lost-kilo figures are then built
 * from these totals and from values that subclasses produce through the abstract hooks. The
 * guarantee-extension and harvest coefficients read and write the shared appraisal model in
 * MainApp.tasacionHC.
 */
package agro.tasclient.muestreo.citricos.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public abstract class CalculoCitricoDefinitiva implements CalculoDefinitiva {
	
	/**
	 * Sizes every listado array below and bounds each parcel summing loop, so the per-stratum
	 * methods accept indexes 0 to 2 only; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static final int NUM_ESTRATOS = 3;

	double produccionParcela = 0.0;
	double produccionPrincipal = 0.0;
	double produccionComplementaria = 0.0;
	double porAfeccion1 = 0.0;
	double porAfeccion2 = 0.0;
	double porAfeccion3 = 0.0;
	double porAfeccion4 = 0.0;
	double porAfeccion5 = 0.0;
	double frutosKilosArbol = 0.0;
	double frutosSuelo = 0.0;
	long unidadesMuestreadas = 0;
	long numeroMuestrasProduccion = 0;
	long numeroMuestrasAfeccion = 0;
	long numeroMuestrasAfeccion1Stro = 0;
	long numeroMuestrasProduccionGeneral = 0;
	long numeroMuestrasProduccionEstrato = 0;
	long numeroArboles = 0;
	/**
	 * Decides how calculoKilosArbolPorArbol reads listadoFrutosKilosArbolMedia: value 2 treats it
	 * as a fruit count to divide by frutosKilo, and any other value takes it as kilos already.
	 */
	int tipoMuestra = 0;
	String unidadesParcial = "";
	String frutosKilosArbolParcial = "";
	String frutosSueloParcial = "";
	long unidades = 0;
	double superficieReal = 0.0;
	String danios;
	double produccionArbol = 0.0;
	double produccionArbolEnArbol = 0.0;
	
	double marco1 = 0.0;
	double marco2 = 0.0;
	double marcoPlantacion = 0.0;
	/**
	 * Fruits per kilo, the divisor for tree counts, ground counts and frutosCaidosInmediata; every
	 * division by it checks for zero first and then yields 0.
	 */
	double frutosKilo = 0.0;
	protected double danioCantidad;
	protected String opcionIncrementoDanios;
	protected double coefExtGarantias;
	protected double danio;
	protected double danioFinal;
	protected double danioCalidad;
	protected double danioCalidadSiniestro1;
	protected double danioCalidadSiniestro1Final;
	protected double danioCalidadSiniestro2;
	protected double danioCalidadSiniestro2Final;
	protected double danioCantidad1;
	protected double danioCantidad1Final;
	protected double danioCantidad2;
	protected double danioCantidad2Final;
	protected double danioCantidad2Siniestro1;
	protected double danioCantidad2Siniestro2;
	protected double danioCantidad2Siniestro1Final;
	protected double danioCantidad2Siniestro2Final;
	protected double daniosInicial1;
	protected double kilosPerdidos1;
	protected double PREInicial;
	protected double PRE; 
	protected double PRF;
	protected double kilosPerdidosCantidad;
	protected double kilosPerdidosCantidadSiniestro1;
	protected double kilosPerdidosCantidadSiniestro2;
	protected double kilosPerdidosCantidad2;
	protected double kilosPerdidosCantidad2Siniestro1;
	protected double kilosPerdidosCantidad2Siniestro2;
	protected double kilosPerdidosCalidad;
	protected double kilosPerdidosCalidadSiniestro1;
	protected double kilosPerdidosCalidadSiniestro2;
	protected double kilosPerdidos;
	protected double produccionAfectadaHCParcela = 0;
	protected double produccionAfectadaCalidadTotal = 0;
	protected double afeccionAC;
	protected double afeccionACTotal;
	protected double porcentajeAfeccionCantidad;
	protected double porcentajeAfeccionCalidad;
	protected double porcentajeAfeccionCalidad1Stro;
	protected double porcentajeAfeccionCalidad2Stro;
	protected double prodAseguradaAnioAnterior;
	protected double danioCalidad1Anterior;
	protected double danioCalidad2Anterior;
	protected double danioCalidadRecalculado;
	protected double danioCantidad1Anterior;
	protected double danioCantidad2Anterior;
	protected double danioCantidad1Recalculado;
	protected double danioCantidad2Recalculado;
	protected double PREAnterior;
	
    /**
     * Zero here means no capacity was given: calculoPREInicial then falls back to
     * produccionPrincipal and calculoDaniosInicial1 returns 0.
     */
    double capacidadProductiva = 0.0;
    
	protected double afeccionCalidadDef;
	protected double arbolesRecolectados;
	protected double frutosCaidosInmediata;
	protected double produccionAfectadaArbol; 
	protected double produccionAfectadaSuelo; 
	protected double produccionAfectadaSueloSiniestro2;
	protected double produccionAfectadaHC; 
	protected double produccionAfectadaTotalTotal; 
	protected double produccionTotal;
	protected double totalArbolesRecolectados = 0.0;
	protected double totalProduccionRecolectada = 0.0;
	protected double kilosPerdidosInmediata;
	protected double kilosArbolArbol;
	protected double kilosPerdidosCalidadEstrato;
	protected double frutosAfectados;
	protected double frutosAfectados100;
	protected double frutosTotales;
	protected double incrementoDanios;
	protected double incrementoDanios1Stro;
	protected double incrementoDanios2Stro;
	protected double incrementoDaniosTotal;

	protected static double POR_SUPERAR = 70.0;
	protected double kgMarco = 0.0;
	protected double kgArbol = 0.0;
	protected double rdtoAsegSupReal = 0.0;
	protected Date fechaFinGarantias = null;
	protected Date fechaRecoleccion = null;
	protected double coeficienteRecoleccion = 0.0;
	/**
	 * Codes of risks that take the harvest coefficient; filled by calculoCoeficienteRecoleccion
	 * and read by esRiesgoRecoleccion, so it stays null until the former has run.
	 */
	protected List<String> listaRiesgosPenalizacion = null;
	protected boolean existeRiesgoHeladaYDestino35 = false;
	
	// ******************************************
	// LISTADOS POR ESTRATOS
	// ******************************************

	protected int[] listadoArbolesRecoletadosTotalmente = new int[NUM_ESTRATOS];
	/**
	 * Together with the fully harvested tree counts above, these per-stratum inputs feed the
	 * production methods: affected production uses trees not fully harvested, while total
	 * production uses all trees plus listadoProduccionRecolectadaEstrato.
	 */
	protected int[] listadoNumeroArbolesEstrato = new int[NUM_ESTRATOS];
	protected double[] listadoProduccionRecolectadaEstrato = new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbol = new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbolSuelo = new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbolSuelo2Siniestro = new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbolTotal = new double[NUM_ESTRATOS];



	/**
	 * Per-stratum productions are cast to int after Calculos.redondear, so any remaining fraction
	 * is dropped before the parcel methods add them into double fields.
	 */
	protected int[] listadoProduccionEstratoArbol = new int[NUM_ESTRATOS];

	protected int[] listadoProduccionAfectadaEstratoArbol = new int[NUM_ESTRATOS];

	protected int[] listadoProduccionAfectadaEstratoSuelo = new int[NUM_ESTRATOS];
	protected int[] listadoProduccionAfectadaEstratoSuelo2Siniestro = new int[NUM_ESTRATOS];

	protected int[] listadoProduccionAfectadaEstratoHC = new int[NUM_ESTRATOS];
	protected int[] listadoProduccionAfectadaEstratoTotalTotal = new int[NUM_ESTRATOS];

	protected double[] listadoFrutosSueloMedia = new double[NUM_ESTRATOS];
	
	protected double[] listadoFrutosSueloVisitaTardiaAnt = new double[NUM_ESTRATOS];

	protected double[] listadoFrutosKilosArbolMedia = new double[NUM_ESTRATOS];

	protected double[] listadoPorcentajeAfeccionTotal = new double[NUM_ESTRATOS];
	protected double[] listadoPorcentajeAfeccionHelada = new double[NUM_ESTRATOS];
	protected double[] listadoPorcentajeAfeccionCalidadAnterior = new double[NUM_ESTRATOS];
	protected double[] listadoPorcentajeAfeccionCalidadEstrato = new double[NUM_ESTRATOS];
	protected double[] listadoPorcentajeAfeccionCalidadSiniestro1Estrato = new double[NUM_ESTRATOS];

	
	// ******************************************
	// METODOS EN SUBCLASES
	// ******************************************
	
	protected abstract void calculoTotalesEstrato(int i);
	
	/**
	 * This class does not call these hooks itself; PRF, which calculoKilosPerdidos subtracts from
	 * PRE, comes either from calculoPRF or from setPRF.
	 */
	protected abstract void calculoTotalesParcela();
	
	protected abstract void calculoAfeccionAC();
	
	protected abstract void calculoPRF();
	
	
	// ******************************************
	// GETTERS Y SETTERS
	// ******************************************
	
	public void setNumeroMuestrasProduccionEstrato(String numeroMuestrasProduccionEstrato) {
		// Setters take text and parse it with Calculos.entero or Calculos.doble, and getters
		// format back with Calculos.enteroAString or dobleAString2, so the fields hold numbers
		// while callers exchange strings.
		this.numeroMuestrasProduccionEstrato = Calculos.entero(numeroMuestrasProduccionEstrato);
	}
	
	public String getNumeroMuestrasProduccionEstrato() {
		return Calculos.enteroAString(numeroMuestrasProduccionEstrato);
	}

	public void setNumeroMuestrasProduccion(String numeroMuestrasProduccion) {
		this.numeroMuestrasProduccion = Calculos.entero(numeroMuestrasProduccion);
	}
	
	public String getNumeroMuestrasProduccion() {
		return Calculos.enteroAString(numeroMuestrasProduccion);
	}
	
	public void setNumeroArboles(String numeroArboles) {
		this.numeroArboles = Calculos.entero(numeroArboles);
	}
	
	public String getNumeroArboles() {
		return Calculos.enteroAString(numeroArboles);
	}
	
	public void setFrutosKilosArbolParcial(String frutosKilosArbol) {
		this.frutosKilosArbolParcial = frutosKilosArbol;
	}
	
	public void setFrutosSueloParcial(String frutosSuelo) {
		this.frutosSueloParcial = frutosSuelo;
	}

	public void setUnidadesMuestreadas(String unidadesMuestreadas) {
		this.unidadesMuestreadas = Calculos.entero(unidadesMuestreadas);
	}
	
	public String getUnidadesMuestreadas() {
		// Unlike the other getters, this one formats with String.valueOf rather than a Calculos
		// helper.
		return String.valueOf(this.unidadesMuestreadas);
	}

	public void setSuperficieReal(String superficieReal) {
		this.superficieReal = Calculos.doble(superficieReal);
	}
	
	public String getSuperficieReal() {
		return Calculos.dobleAString2(this.superficieReal);
	}
	
	public void setUnidades(String unidades) {
		this.unidades = Calculos.entero(unidades);
	}
	
	public void setPorAfeccion1(String porAfeccion1) {
		this.porAfeccion1 = Calculos.doble(porAfeccion1);
	}

	public void setPorAfeccion2(String porAfeccion2) {
		this.porAfeccion2 = Calculos.doble(porAfeccion2);
	}
	
	public void setPorAfeccion3(String porAfeccion3) {
		this.porAfeccion3 = Calculos.doble(porAfeccion3);
	}

	public void setPorAfeccion4(String porAfeccion4) {
		this.porAfeccion4 = Calculos.doble(porAfeccion4);
	}
	
	public void setFrutosKilosArbol(String frutosKilosArbol) {
		this.frutosKilosArbol = Calculos.doble(frutosKilosArbol);
	}
	
	public void setFrutosSuelo(String frutosSuelo) {
		this.frutosSuelo = Calculos.doble(frutosSuelo);
	}
	
	public String getPorAfeccion1() {
		return Calculos.dobleAString2(this.porAfeccion1);
	}
	
	public String getPorAfeccion2() {
		return Calculos.dobleAString2(this.porAfeccion2);
	}
	
	public String getPorAfeccion3() {
		return Calculos.dobleAString2(this.porAfeccion3);	
	}
	
	public String getPorAfeccion4() {
		return Calculos.dobleAString2(this.porAfeccion4);
	}
	
	public String getFrutosSuelo() {
		return Calculos.dobleAString2(this.frutosSuelo);
	}
	
	public String getFrutosKilosArbol() {
		return Calculos.dobleAString2(this.frutosKilosArbol);
	}
	
	public String getProduccionArbol() {
		return Calculos.enteroAString(this.produccionArbol);
	}
	
	public String getCapacidadProductiva() {
		return Calculos.enteroAString(this.capacidadProductiva);
	}
	
	public String getFrutosKilo() {
		return Calculos.dobleAString2(this.frutosKilo);
	}
	
	public void setCapacidadProductiva(String capacidadProductiva) {
		this.capacidadProductiva = Calculos.entero(capacidadProductiva);
	}
	
	public void setFrutosKilo(String frutosKilo) {
		this.frutosKilo = Calculos.doble(frutosKilo);
	}
	
	public void setProdPrincipal(String prodPrincipal) {
		// Both production values are parsed with Calculos.entero although the fields are doubles.
		this.produccionPrincipal = Calculos.entero(prodPrincipal);
	}
	
	public void setProdComplementaria(String prodComplementaria) {
		this.produccionComplementaria = Calculos.entero(prodComplementaria);
	}
	
	public void setDanioCantidad(String danioCantidad) {
		this.danioCantidad = Calculos.doble(danioCantidad);
	}
	
	public String getDanioCantidad() {
		return Calculos.dobleAString2(danioCantidad);
	}
	
	public void setIncrementoDanios(String incrementoDanios) {
		this.incrementoDanios = Calculos.doble(incrementoDanios);
	}
	
	public String getIncrementoDanios() {
		return Calculos.dobleAString2(incrementoDanios);
	}
	
	public String getOpcionIncrementoDanios() {
		return opcionIncrementoDanios;
	}

	public void setOpcionIncrementoDanios(String opcionIncrementoDanios) {
		this.opcionIncrementoDanios = opcionIncrementoDanios;
	}
	
	public String getCoefExtGarantias() {
		return Calculos.dobleAString2(coefExtGarantias);
	}

	public void setCoefExtGarantias(String coefExtGarantias) {
		this.coefExtGarantias = Calculos.doble(coefExtGarantias);
	}

	public String getDanio() {
		return Calculos.dobleAString2(danio);
	}

	public void setDanio(String danio) {
		this.danio = Calculos.doble(danio);
	}
	

	
	public String getDanioCalidad() {
		return Calculos.dobleAString2(danioCalidad);
	}
	public void setDanioCalidad(String danioCalidad) {
		this.danioCalidad = Calculos.doble(danioCalidad);
	}

	public String getDanioCantidad1() {
		return Calculos.dobleAString2(danioCantidad1);
	}

	public void setDanioCantidad1(String danioCantidad1) {
		this.danioCantidad1 = Calculos.doble(danioCantidad1);
	}
	
	public String getDanioCantidad2() {
		return Calculos.dobleAString2(danioCantidad2);
	}
	
	public void setDanioCantidad2(String danioCantidad2) {
		this.danioCantidad2 = Calculos.doble(danioCantidad2);
	}

	public String getDaniosInicial1() {
		return Calculos.dobleAString2(daniosInicial1);
	}
	
	public void setDaniosInicial1(String daniosInicial1) {
		this.daniosInicial1 = Calculos.doble(daniosInicial1);
	}
	
	public String getKilosPerdidos1() {
		return Calculos.enteroAString(kilosPerdidos1);
	}
	
	public void setKilosPerdidos1(String kilosPerdidos1) {
		this.kilosPerdidos1 = Calculos.entero(kilosPerdidos1);
	}
	
	public String getPRE() {
		return Calculos.enteroAString(PRE);
	}
	
	public void setPRE(String PRE) {
		this.PRE = Calculos.entero(PRE);
	}
	
	public String getPREInicial() {
		return Calculos.enteroAString(PREInicial);
	}
	
	public void setPREInicial(String PREInicial) {
		this.PREInicial = Calculos.entero(PREInicial);
	}
	
	public String getPRF() {
		return Calculos.enteroAString(PRF);
	}
	
	public void setPRF(String PRF) {
		// PRF is parsed with Calculos.doble, unlike PRE and PREInicial, which use Calculos.entero;
		// its getter still formats it with enteroAString.
		this.PRF = Calculos.doble(PRF);
	}
	
	public String getProdAseguradaAnioAnterior() {
		return Calculos.enteroAString(prodAseguradaAnioAnterior);
	}
	
	public void setProdAseguradaAnioAnterior(String prodAseguradaAnioAnterior) {
		this.prodAseguradaAnioAnterior = Calculos.doble(prodAseguradaAnioAnterior);
	}
	
	public String getAfeccionAC() {
		return Calculos.dobleAString2(afeccionAC);
	}
	
	public void setafeccionAC(String afeccionAC) {
		this.afeccionAC = Calculos.doble(afeccionAC);
	}
	
	public String getPorcentajeAfeccionCantidad() {
		return Calculos.dobleAString2(porcentajeAfeccionCantidad);
	}
	
	public void setPorcentajeAfeccionCantidad(String porcentajeAfeccionCantidad) {
		this.porcentajeAfeccionCantidad = Calculos.doble(porcentajeAfeccionCantidad);
	}
	
	public String getArbolesRecolectados() {
		return Calculos.enteroAString(arbolesRecolectados);
	}
	
	public void setArbolesRecolectados(String arbolesRecolectados) {
		this.arbolesRecolectados = Calculos.entero(arbolesRecolectados);
	}

	public String getKilosArbolArbol() {
		return Calculos.dobleAString2(kilosArbolArbol);
	}
	
	public void setKilosArbolArbol(String kilosArbolArbol) {
		this.kilosArbolArbol = Calculos.doble(kilosArbolArbol);
	}
	
	public String getKilosPerdidosCalidad() {
		return Calculos.enteroAString(kilosPerdidosCalidad);
	}
	
	public void setKilosPerdidosCalidad(String kilosPerdidosCalidad) {
		this.kilosPerdidosCalidad = Calculos.entero(kilosPerdidosCalidad);
	}
	
	public String getKilosPerdidosCantidad() {
		return Calculos.enteroAString(kilosPerdidosCantidad);
	}
	
	public void setKilosPerdidosCantidad(String kilosPerdidosCantidad) {
		this.kilosPerdidosCantidad = Calculos.entero(kilosPerdidosCantidad);
	}
	
	public String getKilosPerdidosInmediata() {
		return Calculos.enteroAString(kilosPerdidosInmediata);
	}

	public void setKilosPerdidosInmediata(String kilosPerdidosInmediata) {
		this.kilosPerdidosInmediata = Calculos.entero(kilosPerdidosInmediata);
	}
	
	public void setProduccionArbol(String produccionArbol) {
		this.produccionArbol = Calculos.entero(produccionArbol);
	}
	
	public String getProduccionAfectadaArbol() {
		return Calculos.enteroAString(produccionAfectadaArbol);
	}
	
	public void setProduccionAfectadaArbol(String produccionAfectadaArbol) {
		this.produccionAfectadaArbol = Calculos.entero(produccionAfectadaArbol);
	}
	
	public String getProduccionAfectadaSuelo() {
		return Calculos.enteroAString(produccionAfectadaSuelo);
	}
	
	public void setProduccionAfectadaSuelo(String produccionAfectadaSuelo) {
		this.produccionAfectadaSuelo = Calculos.entero(produccionAfectadaSuelo);
	}
	
	public String getProduccionTotal() {
		return Calculos.enteroAString(produccionTotal);
	}
	
	public void setProduccionTotal(String produccionTotal) {
		this.produccionTotal = Calculos.entero(produccionTotal);
	}
	
	public String getFrutosCaidosInmediata() {
		return Calculos.enteroAString(frutosCaidosInmediata);
	}
	
	public void setFrutosCaidosInmediata(String frutosCaidosInmediata) {
		this.frutosCaidosInmediata = Calculos.entero(frutosCaidosInmediata);
	}
	
	public String getAfeccionCalidadDef() {
		return Calculos.dobleAString2(afeccionCalidadDef);
	}
	
	public void setAfeccionCalidadDef(String afeccionCalidadDef) {
		this.afeccionCalidadDef = Calculos.doble(afeccionCalidadDef);
	}
	
	public String getPREAnterior() {
		return Calculos.enteroAString(PREAnterior);
	}
	
	public void setPREAnterior(String PREAnterior) {
		this.PREAnterior = Calculos.entero(PREAnterior);
	}
	
	public String getFrutosAfectados() {
		return Calculos.enteroAString(frutosAfectados);
	}
	
	public void setFrutosAfectados(String frutosAfectados) {
		this.frutosAfectados = Calculos.entero(frutosAfectados);
	}
	
	public String getFrutosAfectados100() {
		return Calculos.enteroAString(frutosAfectados100);
	}
	
	public void setFrutosAfectados100(String frutosAfectados100) {
		this.frutosAfectados100 = Calculos.entero(frutosAfectados100);
	}
	
	public String getKilosPerdidos() {
		return Calculos.enteroAString(kilosPerdidos);
	}
	
	public void setKilosPerdidos(String kilosPerdidos) {
		this.kilosPerdidos = Calculos.entero(kilosPerdidos);
	}
	
	// ******************************************
	// METODOS CALCULO GENERICOS
	// ******************************************

	public void calculoKilosPerdidosInmediata() {
		// Converts fallen fruit counted at the immediate visit into kilos; e.g. 1200 fruits at 6
		// fruits per kilo gives 200. A zero frutosKilo yields 0 instead of dividing by zero.
		kilosPerdidosInmediata = frutosKilo == 0.0 ? 0.0 : Calculos.redondear(frutosCaidosInmediata / frutosKilo, 0);
	}
	
	public void calculoKilosPerdidos() {
		// Both PRE and PRF must be current; e.g. PRE 10000 and PRF 7000 give 3000 kilos lost. A
		// PRF above PRE gives a negative result, which is kept as is.
		kilosPerdidos = Calculos.redondear(PRE - PRF, 0);
	}
	
	public void calculoKilosArbolPorArbol(int i) {
		// Reset first so that tipoMuestra 2 with a zero frutosKilo leaves 0 rather than a value
		// from an earlier call.
		listadoKilosArbol[i] = 0.0;
		
		if (this.tipoMuestra == 2) {
			if (frutosKilo != 0.0) {
				// Example: a mean of 300 fruits per tree at 6 fruits per kilo gives 50 kilos per
				// tree.
				listadoKilosArbol[i] = Calculos.redondear(listadoFrutosKilosArbolMedia[i] / frutosKilo, 2);				
			}
		} else {
			listadoKilosArbol[i] = listadoFrutosKilosArbolMedia[i];
		}
	}
	
	public void calculoKilosPorArbolSuelo(int i) {
		listadoKilosArbolSuelo[i] = 0.0;
		
		// Ground fruit always arrives as counts, whatever tipoMuestra: the ground mean and the
		// count carried from an earlier late visit are added and divided by frutosKilo; e.g. (24 +
		// 6) / 6 = 5 kilos per tree.
		if (frutosKilo != 0.0)
			listadoKilosArbolSuelo[i] = Calculos.redondear((listadoFrutosSueloMedia[i] + listadoFrutosSueloVisitaTardiaAnt[i] ) / frutosKilo, 2);
	}
	
	public void calculoKilosArbol(int i) {
		listadoKilosArbolTotal[i] = 0.0;
		
		// Needs calculoKilosArbolPorArbol and calculoKilosPorArbolSuelo to have run for the same
		// stratum; e.g. 50 + 5 = 55 kilos per tree.
		listadoKilosArbolTotal[i] = Calculos.redondear(listadoKilosArbol[i] + listadoKilosArbolSuelo[i], 2);
	}
	
	public void calculoProduccionArbol(int i) {
		listadoProduccionEstratoArbol[i] = 0;
		
		// Production over every tree of the stratum: e.g. 55 kilos per tree times 100 trees gives
		// 5500.
		listadoProduccionEstratoArbol[i] = (int) Calculos.redondear((listadoKilosArbolTotal[i] * listadoNumeroArbolesEstrato[i]), 0);
	}
	
	public void calculoProduccionAfectadaArbol(int i) {
		listadoProduccionAfectadaEstratoArbol[i] = 0;
		
		// Only trees not fully harvested count as affected; e.g. 50 kilos per tree with 100 trees,
		// 20 of them fully harvested, gives 50 × 80 = 4000.
		listadoProduccionAfectadaEstratoArbol[i] = (int) Calculos.redondear((listadoKilosArbol[i] * (listadoNumeroArbolesEstrato[i] - listadoArbolesRecoletadosTotalmente[i])), 0);
	}
	
	public void calculoProduccionAfectadaSuelo(int i) {
		listadoProduccionAfectadaEstratoSuelo[i] = 0;
		
		// Uses the same tree count as the tree-side figure, applied to ground kilos: 5 × 80 = 400
		// in that example.
		listadoProduccionAfectadaEstratoSuelo[i] = (int) Calculos.redondear((listadoKilosArbolSuelo[i] * (listadoNumeroArbolesEstrato[i] - listadoArbolesRecoletadosTotalmente[i])), 0);
	}

	public void calculoProduccionAfectadaHC(int i) {
		listadoProduccionAfectadaEstratoHC[i] = 0;
		
		// Adds the two affected figures already stored for this stratum, so both must be computed
		// first; 4000 + 400 = 4400 in the example.
		listadoProduccionAfectadaEstratoHC[i] = (int)Calculos.redondear((listadoProduccionAfectadaEstratoArbol[i] + listadoProduccionAfectadaEstratoSuelo[i]), 0);
	}
	
	public void calculoProduccionTotal(int i) {
		listadoProduccionAfectadaEstratoTotalTotal[i] = 0;
		
		// Unlike the affected figures, this uses every tree of the stratum and then adds the kilos
		// already harvested; e.g. (5 + 50) × 100 + 1000 gives 6500.
		listadoProduccionAfectadaEstratoTotalTotal[i] = (int)Calculos.redondear(((listadoKilosArbolSuelo[i] + listadoKilosArbol[i]) * listadoNumeroArbolesEstrato[i] + listadoProduccionRecolectadaEstrato[i]), 0);
	}
	
	public void calculoMarcoPlantacion() {
		// Spacing area per unit used by calculoInfoAdicionalParcela; e.g. 6 × 4 = 24.
		marcoPlantacion = Calculos.redondear(marco1 * marco2, 2);
	}
	
	public void calculoPREInicial(){
		if (capacidadProductiva != 0) {
			// Expected production starts at the smaller of capacity and principal production; e.g.
			// capacity 8000 and principal 10000 give 8000.
			PREInicial = Math.min(capacidadProductiva, produccionPrincipal);
		} else {
			PREInicial = produccionPrincipal;
		}
    }
	
	public void calculoDaniosInicial1(){
		// Requires produccionTotal and PREInicial to be computed first. There is no damage once
		// total production reaches PREInicial; otherwise the shortfall is measured against
		// capacidadProductiva, e.g. capacity 10000, PREInicial 8000 and total 7500 give (10000 −
		// 7500) / 10000 × 100 = 25.
		if (produccionTotal >= PREInicial) {
			daniosInicial1 = 0.0;
		} else if (capacidadProductiva == 0) {
			daniosInicial1 = 0.0;
		} else {
			daniosInicial1 = Calculos.redondear(((capacidadProductiva-produccionTotal)/capacidadProductiva*100.0), 2);
		}
	}
	
	public void calculoDanioCantidadTotal() {
		// Total quantity damage is the two partial damages added; e.g. 12.5 + 7.5 = 20.
		danioCantidad = Calculos.redondear(danioCantidad1 + danioCantidad2, 2);
	}
	
	public void calculoDanioCalidadTotal() {
		// Quality damage as a percentage of PRE, and 0 when PRE is 0; e.g. 500 kilos lost to
		// quality on a PRE of 10000 gives 5.
		if (PRE == 0) {
			danioCalidad = 0;
		} else {
			danioCalidad = Calculos.redondear((kilosPerdidosCalidad / PRE * 100), 2);
		}
	}
	
	/**
	 * The first two parameters shadow the fields of the same name, so only the arguments are used;
	 * the result is kept in coefExtGarantias and also written into the shared appraisal model.
	 */
	public void calculoCoefExtensionGarantias(double prodAseguradaAnioAnterior, double produccionPrincipal, double pre, String tipoAfeccion) {
		
		// coefExtGarantias is a ratio only when prodAseguradaAnioAnterior is strictly the smallest
		// of the three; any tie gives 1. Example: prodAseguradaAnioAnterior 60, produccionPrincipal
		// 80, pre 100 gives 60 / 80 = 0.75.
		double valorMin = Math.min(Math.min(prodAseguradaAnioAnterior, produccionPrincipal), pre);
		
		if(valorMin != pre && valorMin != produccionPrincipal) {
			// This guards the division when the smaller of produccionPrincipal and pre is zero; the
			// coefficient is then stored as 0.
			if(Math.min(produccionPrincipal, pre) == 0) {
			    coefExtGarantias = 0;
			} else {
				coefExtGarantias = Calculos.redondear((prodAseguradaAnioAnterior / Math.min(produccionPrincipal, pre)), 2);
			}
		} else {
			coefExtGarantias = 1;
		}
		
		// GUARDAR VALOR COEFICIENTE
		if(tipoAfeccion.equals("1")) {
			// A tipoAfeccion of "1" stores the coefficient in the single-afección sampling
			// summary; any other value goes to the double-afección summary, and the chosen object
			// is dereferenced without a null check.
			MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaUnaAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(Calculos.redondearBigdecimal(new BigDecimal(coefExtGarantias), 2));

		} else {
			MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(Calculos.redondearBigdecimal(new BigDecimal(coefExtGarantias), 2));
		}
	}
	
	// Calculo Variables parcela Informacion Adicional
	public void calculoInfoAdicionalParcela() {
		
		double fAux = 0.0;
		
		// The spacing is recomputed here so the ratios below use the current marco1 and marco2.
		calculoMarcoPlantacion();
				
		// A missing real unit count is taken as 0, which makes kgMarco and kgArbol 0 below rather
		// than dividing by zero.
		int numUnidades = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() == null ? 0 : MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue();
		
		// Area covered by all units: spacing times units divided by 10000; e.g. 24 × 500 / 10000 =
		// 1.2.
		double superficieMarco = marcoPlantacion * numUnidades / 10000.0;
		
		// Each ratio divides principal plus complementary production; e.g. 12000 kilos gives 10000
		// over an area of 1.2, 24 over 500 units and 8000 over a real surface of 1.5.
		kgMarco = superficieMarco == 0.0 ? 0.0 : Calculos.redondear((produccionPrincipal + produccionComplementaria) / superficieMarco, 2);
		
		kgArbol = numUnidades == 0 ? 0.0 : Calculos.redondear((produccionPrincipal + produccionComplementaria) / numUnidades, 2);
		
		rdtoAsegSupReal = superficieReal == 0.0 ? 0.0 : Calculos.redondear((produccionPrincipal + produccionComplementaria) / superficieReal, 0);
	}

	
	public void calculoProduccionArbolParcela() {
		produccionArbol = 0.0;
		
		// Each parcel total is reset and then summed over all strata, so calling it again does not
		// accumulate.
		for (int i = 0; i < CalculoCitricoDefinitiva.NUM_ESTRATOS ; i++) {																				
			produccionArbol = produccionArbol + listadoProduccionEstratoArbol[i];
		}
	}
	
	
	public void calculoProduccionAfectadaArbolParcela() {
		produccionAfectadaArbol = 0.0;
		
		for (int i = 0; i < CalculoCitricoDefinitiva.NUM_ESTRATOS ; i++) {																				
			produccionAfectadaArbol = produccionAfectadaArbol + listadoProduccionAfectadaEstratoArbol[i];
		}
	}
	
	public void calculoProduccionAfectadaSueloParcela() {
		produccionAfectadaSuelo = 0.0;
		
		for (int i = 0; i < CalculoCitricoDefinitiva.NUM_ESTRATOS ; i++) {																				
			produccionAfectadaSuelo = produccionAfectadaSuelo + listadoProduccionAfectadaEstratoSuelo[i];
		}
	}
	
	public void calculoProduccionAfectadaSueloSiniestro2Parcela() {
		produccionAfectadaSueloSiniestro2 = 0.0;
		
		for (int i = 0; i < CalculoCitricoDefinitiva.NUM_ESTRATOS ; i++) {																				
			produccionAfectadaSueloSiniestro2 = produccionAfectadaSueloSiniestro2 + listadoProduccionAfectadaEstratoSuelo2Siniestro[i];
		}
	}

	public void calculoProduccionAfectadaHCParcela() {
		produccionAfectadaHCParcela = 0.0;
		
		for (int i = 0; i < CalculoCitricoDefinitiva.NUM_ESTRATOS ; i++) {																				
			produccionAfectadaHCParcela = produccionAfectadaHCParcela + listadoProduccionAfectadaEstratoHC[i];
		}
	}
	
	public void calculoProduccionTotalParcela() {
		produccionTotal = 0.0;
		
		for (int i = 0; i < CalculoCitricoDefinitiva.NUM_ESTRATOS ; i++) {
			// Only strata with at least one tree add to the parcel total, unlike the other parcel
			// sums, which add every stratum.
			if (listadoNumeroArbolesEstrato[i] > 0) {																				
				produccionTotal  = produccionTotal + listadoProduccionAfectadaEstratoTotalTotal[i];
			} 
		}
	}
	
	public void calculoCoeficienteRecoleccion() {
    	// The list of risks that take the coefficient is fetched again on each call from plan,
    	// line and 8, and esRiesgoRecoleccion reads it.
    	listaRiesgosPenalizacion = new HojaCampoService().obtenerRiesgosPenalizacion(
    			MainApp.tasacionHC.getIdentificador().getPlan(),
    			MainApp.tasacionHC.getCabecera().getLinea(),
				8);

		// Contemplamos el caso en el que sea null. En ese caso el coeficiente sera 0 directamente
		fechaRecoleccion = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol() == null ? null : MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getFecRecol().getValor();
	    
		List<RiesgoTasar> listaRiesgoTasar = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);
		List<CondicionadoRiesgo> listaCondicionadoRiesgo  = HojaCampoUtils.getCondicionadoRiesgo(MainApp.tasacionHC);
		
		if(Utils.collectionNullCheck(listaRiesgoTasar)) {
			
			for (int i = 0 ; i < listaRiesgoTasar.size() ; i++) {
	
				// Only risks whose code is in listaRiesgosPenalizacion get a coefficient; each one
				// gets its own value, written into its definitive citrus data, while the field
				// keeps the last one computed.
				if (esRiesgoRecoleccion(listaRiesgoTasar.get(i)) ) {
					
					RiesgoTasar riesgoTasar = listaRiesgoTasar.get(i);

					// Cleared for each risk so a guarantee end date found for an earlier risk is
					// not reused when this risk has no matching condicionado entry.
					fechaFinGarantias = null;
					Optional<CondicionadoRiesgo> condicionadoRiesgo = listaCondicionadoRiesgo.stream().filter(cr -> cr.getCodigoRiesgo().equals(riesgoTasar.getCodigo())).findFirst();
					if (condicionadoRiesgo.isPresent()) {
						fechaFinGarantias = condicionadoRiesgo.get().getFFinGarantiasPrincipal();
					}

					if ((fechaRecoleccion != null) && (fechaFinGarantias != null)) {

						// A DateCompare result of 1 sets 0.5 and a result of 2 sets 1.0; any other
						// result compares the harvest date against a limit date built from
						// fechaFinGarantias and 29 through FechaUtils.restaDiasFecha.
						if(FechaUtils.DateCompare(fechaRecoleccion, fechaFinGarantias)== 1){
							coeficienteRecoleccion = 0.5;
						} else if(FechaUtils.DateCompare(fechaRecoleccion, fechaFinGarantias)==2){
							coeficienteRecoleccion = 1.0;
						} else {
							// restaDiasFecha returns text, which is parsed with the yyyy-MM-dd
							// pattern before the comparison.
							Date fechaLimite = FechaUtils.stringToDate(FechaUtils.restaDiasFecha(fechaFinGarantias, 29), "yyyy-MM-dd");
							
							// Results 1 or 2 against the limit give 1.0; any other result gives
							// 1.1.
							if((FechaUtils.DateCompare(fechaRecoleccion, fechaLimite) ==1) || (FechaUtils.DateCompare(fechaRecoleccion, fechaLimite) ==2)) {
								coeficienteRecoleccion = 1.0;
							} else {
								coeficienteRecoleccion = 1.1;
							}
						}
						
						// Si la suma de todos los daños de todos los riesgos (excluyendo plantación) supera 70, el coeficiente será 1
						if((coeficienteRecoleccion == 1.1) && (esDanioSuperior70TodosRiesgosSalvoPlantacion() == true)) {
							// Only the 1.1 value is lowered; 0.5 and 1.0 are left as computed.
							coeficienteRecoleccion = 1.0;
						}
						
					} else {
						coeficienteRecoleccion = 0.0;
					}
                    // GUARDAR VALOR COEFICIENTE
					listaRiesgoTasar.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos()
							.setCoeficienteRecoleccion(Calculos.redondearBigdecimal(new BigDecimal(coeficienteRecoleccion), 2));
				}
			}
		}
	}
	
	/**
	 * True o False según si la suma de Afectación en cantidad + calidad (de parcela) de todos los riesgos EXCEPTO PLANTACIÓN es superior al 70%
	 * @return boolean
	 */
	private boolean esDanioSuperior70TodosRiesgosSalvoPlantacion() {
		// Stays false when there are no risks to appraise.
		boolean resultado = false;
		// The sum must exceed this threshold, so exactly 70 gives false; e.g. 40 quantity plus 35
		// quality gives 75 and true.
		double porSuperar = 70.0;
		
		ValidacionesService vs = new ValidacionesService();
		double sumaDanios = 0.0;
		
		// Recorremos todos los riesgos
		List<RiesgoTasar> listaRiesgoTasar = ValidacionesUtils.getRiesgoTasar();
		if(Utils.collectionNullCheck(listaRiesgoTasar)) {
			for(int i = 0 ; i < listaRiesgoTasar.size() ; i++) {
				
				// SOLO LOS QUE NO SEAN PLANTACION
				String valorRiesgoPlantacion = vs.obtenerRiesgoPlantacion(listaRiesgoTasar.get(i).getCodigo(), 
											  MainApp.tasacionHC.getIdentificador().getPlan().toString(), 
											  MainApp.tasacionHC.getCabecera().getLinea().toString(), 
											  MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo());
				// Risks whose plantation value is "L" are left out; for the rest, quantity and
				// quality damage are added, each counting 0 when absent.
				if(!valorRiesgoPlantacion.equals("L")) {
					sumaDanios += listaRiesgoTasar.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCantidad() == null ? 0.0 : listaRiesgoTasar.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCantidad().doubleValue();
					sumaDanios += listaRiesgoTasar.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCalidad() == null ? 0.0 : listaRiesgoTasar.get(i).getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaCitricos().getDanioCalidad().doubleValue();
				}
			}
			// Debe ser MENOR O IGUAL
			if(sumaDanios <= porSuperar) {
				resultado = false;
			} else {
				resultado = true;
			}
		}
		return resultado;
	}
	
    public boolean esRiesgoRecoleccion(RiesgoTasar riesgoTasar) {
    	boolean esRiesgoRecoleccion = false;
    	// Must be called after calculoCoefExtensionGarantias' sibling
    	// calculoCoeficienteRecoleccion has set listaRiesgosPenalizacion; while that field is
    	// still null, contains throws NullPointerException.
    	if (listaRiesgosPenalizacion.contains(riesgoTasar.getCodigo())) {
    		esRiesgoRecoleccion = true;
    	}
    	
    	return esRiesgoRecoleccion;
    }
    
    /**
     * True o false según si entre todos los riesgos tasables existe el del código 03 (helada) y el primer capital asegurado tiene Destino 35
     * @return boolean
     */
    public boolean comprobarRiesgoHeladaYDestino35() {
    	boolean existe = false;
    	
    	List<RiesgoTasar> listaRiesgos = ValidacionesUtils.getRiesgoTasar();
    	if(Utils.collectionNullCheck(listaRiesgos)) {
    		// True only when some risk has code "03" and the first insured capital's destination
    		// value equals 35; the result is returned without being stored in
    		// existeRiesgoHeladaYDestino35.
    		existe = listaRiesgos.stream().anyMatch(rt -> rt.getCodigo().equals("03"));
    		
    		if(existe) {
    			// Only the first insured capital is checked, and a missing destination or
    			// destination value gives false.
    			if(MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getDest() == null || 
    					MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getDest().getValor() == null || 
    					!MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getDatosVariables().getDest().getValor().equals(35)) {
    				existe = false;
    			} else {
    				existe = true;
    			}
    		}
    	}
    		
    	
    	return existe;
    }
}
