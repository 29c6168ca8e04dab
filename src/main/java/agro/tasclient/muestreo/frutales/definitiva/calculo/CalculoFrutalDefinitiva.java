/*
 * Values a fruit-tree parcel from field samples held in three strata: per-tree fruit counts on the
 * tree and on the ground are turned into kilos, scaled by each stratum's tree count and summed
 * into parcel totals. Those totals then feed a chain that sets PREInicial, the first-stage damage
 * and PRE, and finally the quantity and quality damage percentages and the extension coefficient.
 * Every result lives in shared fields, so each step reads what earlier steps or setters left
 * there. Within a stratum, calculoKilosArbolPorArbol and calculoKilosPorArbolSuelo come before
 * calculoKilosArbol and the production methods, and the parcel sums come after all strata. Setters
 * parse strings through Calculos and getters format them back, so screens exchange text while the
 * arithmetic stays numeric.
 */
package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;

/**
 * Subclasses supply the per-stratum and parcel totals, lost kilos, afeccionAC, PRF and damage
 * reduction through the abstract hooks, while this class holds the shared arithmetic.
 */
public abstract class CalculoFrutalDefinitiva implements CalculoDefinitiva{

	/**
	 * Sizes every per-stratum array below and bounds every parcel summation loop, so the strata
	 * are indexed 0 to 2.
	 */
	public final static int NUM_ESTRATOS = 3;

	//Comunes a las 3 modalidades
	double produccionParcela = 0;			// 12-1 Kilos de producción que tendría la parcela sin daños (sinSiniestro) historico
	/**
	 * Caps PREInicial and also feeds calculoCoefExtensionGarantias and the kilos-per-frame and
	 * kilos-per-tree ratios.
	 */
	double produccionPrincipal = 0;			// 12-2 Kilos asegurados en esta parcela , dato de poliza
	double produccionComplementaria = 0;	// 12-3
	double porAfeccion1 = 0;				// 17-1
	double porAfeccion2 = 0;				// 17-2
	double porAfeccion3 = 0;				// 17-3
	double porAfeccion4 = 0;				// 17-4
	double frutosKilosArbol = 0;			// 21-1
	double frutosSuelo = 0;					// 21-2

	long unidadesMuestreadas = 0; 			// 25
	long numeroMuestrasProduccion= 0; 		// 26-1
	long numeroMuestrasProduccionGeneral= 0; // 26-2
	long numeroMuestrasProduccionEstrato= 0; // 26-3
	long numeroArboles = 0;				 	// 27
	/**
	 * Only the value 2 is tested, in calculoKilosArbolPorArbol; any other value treats the 21-1
	 * average as kilos already.
	 */
	int tipoMuestra;						// Dato para diferenciar si es muestreo de arboles o visitas tardías

	//Visita Tardía
	String unidadesParcial = "";			// 25 parcial
	String frutosKilosArbolParcial = "";	// 21-1 parcial
	String frutosSueloParcial = "";			// 21-2 parcial

	//Arboles
	long unidades = 0;						// 25
	/**
	 * Divisor of rdtoAsegSupReal in calculoInfoAdicionalParcela.
	 */
	double superficieReal = 0;				// 25

	String danios;
	/**
	 * Rebuilt by calculoProduccionArbolParcela and compared against PRE in calculoDanioCantidad2.
	 */
	double produccionArbol = 0;				// 37 suma de los distintos estratos
	double produccionArbolEnArbol = 0;		// 37 suma de los distintos estratos

	double marco1 = 0;
	double marco2 = 0;
	/**
	 * Multiplied by the real tree count and divided by 10000 to get the frame surface used for
	 * kgMarco.
	 */
	double marcoPlantacion = 0;				// 38  marco1 x marco2
	/**
	 * Fruits per kilo; divides every fruit count into kilos, and when it is 0 the guarded per-tree
	 * and ground methods leave their result at 0.
	 */
	double frutosKilo = 0;					// 39

	//PRE
	protected double danioCantidad; 		// 78

	//Coeficiente de extension
	protected String tasOpcionesMejoradas;
	protected String opcionIncrementoDaniosAltos;
	protected String opcionIncrementoDaniosBajos;
	protected double coefExtGarantias;
	protected double danio;
	protected double danioCalidad;
	protected double danioCantidad1;
	protected double danioCantidad2;
	protected double daniosInicial1;
	protected double kilosPerdidos1;
	protected double PREInicial;
	/**
	 * Set by calculoDaniosKilos1, by calculoConPREIndicado from PREAnterior, or directly through
	 * setPRE; it is the denominator of both damage percentages, which fall back to 0 when it is 0.
	 */
	protected double PRE;			// 78
	protected double PRF;
	protected double incrementoDaniosBajosPRE = 0;// 35 y 36. Pueden estar modificados desde pantalla, seteados directamente sin calcular
	protected double incrementoDaniosAltosPRE = 0;
	protected double kilosPerdidosCantidad;
	protected double kilosPerdidosCalidad;
	protected double kilosPerdidos;
	protected double produccionAfectadaHCParcela = 0;
	protected double afeccionAC;
	protected double porcentajeAfeccionCantidad;
	protected double porcentajeAfeccionCalidad;
	protected double porcentajeAfeccionCalidad1Stro;
	protected double porcentajeAfeccionCalidad2Stro;
	protected double prodAseguradaAnioAnterior;
	protected double danioCantidadAnterior;
	protected double PREAnterior;

	double capacidadProductiva = 0;
	double limiteMaximoPerdidas = 0;

	protected double afeccionCalidadDef;
	protected double arbolesRecolectados;
	protected double frutosCaidosInmediata;
	protected double produccionAfectadaArbol;
	protected double produccionAfectadaSuelo;
	protected double produccionAfectadaHC;
	protected double produccionAfectadaTotalTotal;
	protected double produccionTotal;

	protected double kilosPerdidosInmediata;
	protected double kilosArbolArbol;
	protected double kilosPerdidosCalidadEstrato;
	protected double frutosAfectados;
	protected double frutosAfectados100;
	protected double frutosTotales;
	protected double incrementoDaniosAltos;
	protected double incrementoDaniosBajos;


	protected static double POR_SUPERAR = 70.0;

	/**
	 * These three ratios are written only by calculoInfoAdicionalParcela.
	 */
	protected double kgMarco = 0;
	protected double kgArbol = 0;
	protected double rdtoAsegSupReal = 0;

	//Estratos
	//1&2 estrato inferior, 3 estrato  superior
	protected int[] listadoArbolesRecoletadosTotalmente	= new int[NUM_ESTRATOS];		// 67
	protected int[] listadoNumeroArbolesEstrato			= new int[NUM_ESTRATOS];		// 28
	protected double[] listadoProduccionRecolectadaEstrato		= new double[NUM_ESTRATOS];	// 68
	protected int[] listadoProduccionAfectadaSuelo2Stro			= new int[NUM_ESTRATOS];
	protected double[] listadoKilosArbolSuelo2Stro		= new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbol				= new double[NUM_ESTRATOS];	// 39
	protected double[] listadoKilosArbolSuelo			= new double[NUM_ESTRATOS];			// 40
	protected double[] listadoKilosArbolTotal			= new double[NUM_ESTRATOS];			// 40-1
	protected int[] listadoProduccionEstratoArbol				= new int[NUM_ESTRATOS];	// 37
	protected int[] listadoProduccionAfectadaEstratoArbol		= new int[NUM_ESTRATOS];	// 41
	protected int[] listadoProduccionAfectadaEstratoSuelo		= new int[NUM_ESTRATOS];	// 42
	protected int[] listadoProduccionAfectadaEstratoHC		= new int[NUM_ESTRATOS];		// 42
	protected int[] listadoProduccionAfectadaEstratoTotalTotal = new int[NUM_ESTRATOS];			// 44

	protected double[] listadoFrutosSueloMedia = new double[NUM_ESTRATOS];			// 21-2
	protected double[] listadoFrutosSueloVisitaTardiaAnt = new double[NUM_ESTRATOS];// 21-2 visita tardia anterior
	protected double[] listadoFrutosKilosArbolMedia = new double[NUM_ESTRATOS];	// 21-1
	protected double[] listadoPorcentajeAfeccionTotal= new double[NUM_ESTRATOS];// 17-4
	protected double[] listadoPorcentajeAfeccionSiniestro1= new double[NUM_ESTRATOS];// 17-1

	/**
	 * No method in this class calls these hooks; the subclass decides when they run relative to
	 * the shared steps.
	 */
	protected abstract void calculoTotalesEstrato(int i);
	protected abstract void calculoTotalesParcela();
	protected abstract void calculoKilosPerdidosCalidadParcela();
	protected abstract void calculoKilosPerdidosCantidadParcela();
	protected abstract void calculoAfeccionAC();
	protected abstract void calculoPRF();
	protected abstract void reduccionDanio();

	/**
	 * Each setter parses its string with Calculos.entero or Calculos.doble, and each getter
	 * formats the number back with the matching Calculos method.
	 */
	public void setNumeroMuestrasProduccionEstrato(String valor) {
		this.numeroMuestrasProduccionEstrato = Calculos.entero(valor);
	}

	public String getNumeroMuestrasProduccionEstrato() {
		return Calculos.enteroAString(numeroMuestrasProduccionEstrato);
	}

	public void setNumeroMuestrasProduccion(String valor) {
		this.numeroMuestrasProduccion = Calculos.entero(valor);
	}

	public String getNumeroMuestrasProduccion() {
		return Calculos.enteroAString(numeroMuestrasProduccion);
	}

	public void setNumeroArboles(String valor) {
		this.numeroArboles = Calculos.entero(valor);
	}

	public String getNumeroArboles() {
		return Calculos.enteroAString(numeroArboles);
	}

	public void setFrutosKilosArbolParcial(String frutosKilosArbolParcial){
		this.frutosKilosArbolParcial = frutosKilosArbolParcial;
	}

	public void setFrutosSueloParcial(String frutosSueloParcial){
		this.frutosSueloParcial = frutosSueloParcial;
	}

	public void setUnidadesMuestreadas(String valor) {
		this.unidadesMuestreadas = Calculos.entero(valor);
	}

	public String getUnidadesMuestreadas() {
		// Formats with String.valueOf instead of Calculos, so its text may differ from the other
		// getters.
		return String.valueOf(unidadesMuestreadas);
	}

	public void setSuperficieReal(String valor) {
		this.superficieReal = Calculos.doble(valor);
	}

	public String getSuperficieReal() {
		return Calculos.dobleAString2(superficieReal);
	}

	public void setUnidades(String valor) {
		this.unidades = Calculos.entero(valor);
	}

	public void setPorAfeccion1(String valor) {
		this.porAfeccion1 = Calculos.doble(valor);
	}

	public void setPorAfeccion2(String valor) {
		this.porAfeccion2 = Calculos.doble(valor);
	}

	public void setPorAfeccion3(String valor) {
		this.porAfeccion3 = Calculos.doble(valor);
	}

	public void setPorAfeccion4(String valor) {
		this.porAfeccion4 = Calculos.doble(valor);
	}

	public void setFrutosKilosArbol(String valor) {
		this.frutosKilosArbol = Calculos.doble(valor);
	}

	public void setFrutosSuelo(String valor) {
		this.frutosSuelo = Calculos.doble(valor);
	}

	public String getPorAfeccion1() {
		return Calculos.dobleAString2(porAfeccion1);
	}

	public String getPorAfeccion2() {
		return Calculos.dobleAString2(porAfeccion2);
	}

	public String getPorAfeccion3() {
		return Calculos.dobleAString2(porAfeccion3);
	}

	public String getPorAfeccion4() {
		return Calculos.dobleAString2(porAfeccion4);
	}

	public String getFrutosSuelo() {
		return  Calculos.dobleAString2(frutosSuelo);
	}

	public String getFrutosKilosArbol() {
		return  Calculos.dobleAString2(frutosKilosArbol);
	}

	public String getProduccionArbol() {
		return Calculos.enteroAString(produccionArbol);
	}

	public String getCapacidadProductiva() {
		return Calculos.enteroAString(capacidadProductiva);
	}

	public String getLimiteMaximoPerdidas() {
		return Calculos.dobleAString2(limiteMaximoPerdidas);
	}

	public String getFrutosKilo() {
		return Calculos.dobleAString2(frutosKilo);
	}

	/**
	 * A value of 0 means no capacity was given: calculoPREInicial then falls back to
	 * produccionPrincipal, and calculoDaniosInicial1 returns 0.
	 */
	public void setCapacidadProductiva(String valor) {
		this.capacidadProductiva = Calculos.entero(valor);
	}

	public void setLimiteMaximoPerdidas(String valor) {
		this.limiteMaximoPerdidas = Calculos.doble(valor);
	}
	public void setFrutosKilo(String valor) {
		this.frutosKilo = Calculos.doble(valor);
	}

	/**
	 * Parsed with Calculos.entero although the field is a double.
	 */
	public void setProdPrincipal(String valor) {
		this.produccionPrincipal = Calculos.entero(valor);
	}

	public void setProdComplementaria(String valor) {
		this.produccionComplementaria=  Calculos.entero(valor);
	}

	public void setDanioCantidad(String valor) {
		this.danioCantidad = Calculos.doble(valor);
	}

	public String getDanioCantidad() {
		return Calculos.dobleAString2(danioCantidad);
	}
	public void setIncrementoDaniosBajosPRE(String valor) {
		this.incrementoDaniosBajosPRE = Calculos.doble(valor);
	}

	public String getIncrementoDaniosBajosPRE() {
		return Calculos.dobleAString2(incrementoDaniosBajosPRE);
	}

	public void setIncrementoDaniosAltosPRE(String valor) {
		this.incrementoDaniosAltosPRE = Calculos.doble(valor);
	}

	public String getIncrementoDaniosAltosPRE() {
		return Calculos.dobleAString2(incrementoDaniosAltosPRE);
	}

	public void setIncrementoDaniosAltos(String valor) {
		this.incrementoDaniosAltos = Calculos.doble(valor);
	}

	public String getIncrementoDaniosAltos() {
		return Calculos.dobleAString2(incrementoDaniosAltos);
	}

	public void setIncrementoDaniosBajos(String valor) {
		this.incrementoDaniosBajos = Calculos.doble(valor);
	}

	public String getIncrementoDaniosBajos() {
		return Calculos.dobleAString2(incrementoDaniosBajos);
	}

	public String getTasOpcionesMejoradas() {
		return tasOpcionesMejoradas;
	}

	public void setTasOpcionesMejoradas(String tasOpcionesMejoradas) {
		this.tasOpcionesMejoradas = tasOpcionesMejoradas;
	}

	public String getOpcionIncrementoDaniosAltos() {
		return opcionIncrementoDaniosAltos;
	}

	public String getOpcionIncrementoDaniosBajos() {
		return opcionIncrementoDaniosBajos;
	}

	public void setOpcionIncrementoDaniosAltos(String opcionIncrementoDaniosAltos) {
		this.opcionIncrementoDaniosAltos= opcionIncrementoDaniosAltos;
	}

	public void setOpcionIncrementoDaniosBajos(String opcionIncrementoDaniosBajos) {
		this.opcionIncrementoDaniosBajos= opcionIncrementoDaniosBajos;
	}

	public String getCoefExtGarantias() {
		return Calculos.dobleAString2(coefExtGarantias);
	}
	public void setCoefExtGarantias(String valor) {
		this.coefExtGarantias = Calculos.doble(valor);
	}

	public String getDanio() {
		return Calculos.dobleAString2(danio);
	}
	public void setDanio(String valor) {
		this.danio = Calculos.doble(valor);
	}
	public String getDanioCalidad() {
		return Calculos.dobleAString2(danioCalidad);
	}
	public void setDanioCalidad(String valor) {
		this.danioCalidad = Calculos.doble(valor);
	}
	public String getDanioCantidad1() {
		return Calculos.dobleAString2(this.danioCantidad1);
	}

	public void setDanioCantidad1(String valor) {
		this.danioCantidad1 = Calculos.doble(valor);
	}
	public String getDanioCantidad2() {
		return Calculos.dobleAString2(this.danioCantidad2);
	}
	public void setDanioCantidad2(String valor) {
		this.danioCantidad2 = Calculos.doble(valor);
	}
	public String getDaniosInicial1() {
		return Calculos.dobleAString2(this.daniosInicial1);
	}
	public void setDaniosInicial1(String valor) {
		this.daniosInicial1 = Calculos.doble(valor);
	}
	public String getKilosPerdidos1() {
		return Calculos.enteroAString(this.kilosPerdidos1);
	}
	public void setKilosPerdidos1(String valor) {
		this.kilosPerdidos1 = Calculos.entero(valor);
	}
	public String getPRE() {
		return Calculos.enteroAString(this.PRE);
	}
	/**
	 * Assigning PRE here bypasses calculoDaniosKilos1; the damage percentage methods use whatever
	 * value is stored.
	 */
	public void setPRE(String valor) {
		this.PRE = Calculos.entero(valor);
	}
	public String getPREInicial() {
		return Calculos.enteroAString(this.PREInicial);
	}
	public void setPREInicial(String valor) {
		this.PREInicial = Calculos.entero(valor);
	}
	public String getPRF() {
		return Calculos.enteroAString(this.PRF);
	}
	public void setPRF(String valor) {
		this.PRF = Calculos.doble(valor);
	}
	public String getProdAseguradaAnioAnterior() {
		return Calculos.enteroAString(this.prodAseguradaAnioAnterior);
	}
	public void setProdAseguradaAnioAnterior(String valor) {
		this.prodAseguradaAnioAnterior = Calculos.doble(valor);
	}
	public String getAfeccionAC() {
		return Calculos.dobleAString2(this.afeccionAC);
	}
	public void setafeccionAC(String valor) {
		this.afeccionAC = Calculos.doble(valor);
	}
	public String getPorcentajeAfeccionCantidad() {
		return Calculos.dobleAString2(this.porcentajeAfeccionCantidad);
	}
	public void setPorcentajeAfeccionCantidad(String valor) {
		this.porcentajeAfeccionCantidad = Calculos.doble(valor);
	}

	public String getArbolesRecolectados(){
		return Calculos.enteroAString(this.arbolesRecolectados);
	}
	public void setArbolesRecolectados(String valor) {
		this.arbolesRecolectados = Calculos.entero(valor);
	}

	public String getKilosArbolArbol(){
		return Calculos.dobleAString2(this.kilosArbolArbol);
	}
	public void setKilosArbolArbol(String valor) {
		this.kilosArbolArbol = Calculos.doble(valor);
	}

	public String getKilosPerdidosCalidad(){
		return Calculos.enteroAString(this.kilosPerdidosCalidad);
	}
	public void setKilosPerdidosCalidad(String valor) {
		this.kilosPerdidosCalidad = Calculos.entero(valor);
	}

	public String getKilosPerdidosCantidad(){
		return Calculos.enteroAString(this.kilosPerdidosCantidad);
	}
	public void setKilosPerdidosCantidad(String valor) {
		this.kilosPerdidosCantidad = Calculos.entero(valor);
	}

	public String getKilosPerdidosInmediata(){
		return Calculos.enteroAString(this.kilosPerdidosInmediata);
	}
	public void setKilosPerdidosInmediata(String valor) {
		this.kilosPerdidosInmediata = Calculos.entero(valor);
	}

	public void setProduccionArbol(String valor) {
		this.produccionArbol = Calculos.entero(valor);
	}

	public String getProduccionAfectadaArbol(){
		return Calculos.enteroAString(this.produccionAfectadaArbol);
	}
	public void setProduccionAfectadaArbol(String valor) {
		this.produccionAfectadaArbol = Calculos.entero(valor);
	}


	public String getProduccionAfectadaSuelo(){
		return Calculos.enteroAString(this.produccionAfectadaSuelo);
	}
	public void setProduccionAfectadaSuelo(String valor) {
		this.produccionAfectadaSuelo = Calculos.entero(valor);
	}


	public String getProduccionTotal(){
		return Calculos.enteroAString(this.produccionTotal);
	}
	public void setProduccionTotal(String valor) {
		this.produccionTotal = Calculos.entero(valor);
	}

	public String getDanioCantidadAnterior(){
		return Calculos.dobleAString2(this.danioCantidadAnterior);
	}
	public void setDanioCantidadAnterior(String valor) {
		this.danioCantidadAnterior = Calculos.doble(valor);
	}

	public String getFrutosCaidosInmediata(){
		return Calculos.enteroAString(this.frutosCaidosInmediata);
	}
	public void setFrutosCaidosInmediata(String valor) {
		this.frutosCaidosInmediata = Calculos.entero(valor);
	}

	public String getAfeccionCalidadDef(){
		return Calculos.dobleAString2(this.afeccionCalidadDef);
	}
	public void setAfeccionCalidadDef(String valor) {
		this.afeccionCalidadDef = Calculos.doble(valor);
	}
	public String getPREAnterior(){
		return Calculos.enteroAString(this.PREAnterior);
	}
	public void setPREAnterior(String valor) {
		this.PREAnterior = Calculos.entero(valor);
	}
	public String getFrutosAfectados() {
		return Calculos.enteroAString(this.frutosAfectados);
	}
	public void setFrutosAfectados(String valor) {
		this.frutosAfectados = Calculos.entero(valor);
	}
	public String getFrutosAfectados100() {
		return Calculos.enteroAString(this.frutosAfectados100);
	}
	public void setFrutosAfectados100(String valor) {
		this.frutosAfectados100 = Calculos.entero(valor);
	}
	public String getKilosPerdidos() {
		return Calculos.enteroAString(this.kilosPerdidos);
	}
	public void setKilosPerdidos(String valor) {
		this.kilosPerdidos = Calculos.entero(valor);
	}
	/**
	 * Example: 300 fallen fruits at 6 fruits per kilo gives 300 / 6 = 50 kilos before rounding.
	 */
	public void calculoKilosPerdidosInmediata(){
		this.kilosPerdidosInmediata = Calculos.redondear(frutosCaidosInmediata / frutosKilo,0);
	}

	/**
	 * Example: PRE 10000 and PRF 8000 give 2000 lost kilos.
	 */
	public void calculoKilosPerdidos(){
		kilosPerdidos = Calculos.redondear(PRE - PRF,0);
	}

	/**
	 * Late-visit samples (tipoMuestra 2) hold a fruit count, so it is divided by frutosKilo, for
	 * example 120 fruits at 8 per kilo give 15 kilos; other samples copy the average as kilos.
	 */
	public void calculoKilosArbolPorArbol(int i){
		// Reset first so that a zero frutosKilo leaves 0 instead of a value from an earlier run.
		listadoKilosArbol[i] = 0;
		if(tipoMuestra==2) { // Si la muestra son visitas tardías y la variable 21-1 es parcial los kilos por árbol serán el número de frutos entre el coeficiente de extensión de los kilos
			if (frutosKilo != 0) {
				listadoKilosArbol[i] = Calculos.redondear(listadoFrutosKilosArbolMedia[i] / frutosKilo, 2); //Con esto conseguimos que el parcial sea parcial y distinto al definitivo
			}
		}else{
			listadoKilosArbol[i] = listadoFrutosKilosArbolMedia[i];
		}
	}

	/**
	 * Adds this visit's ground fruits to those of the previous late visit before converting, for
	 * example (40 + 20) / 6 = 10 kilos per tree.
	 */
	public void calculoKilosPorArbolSuelo(int i){
		listadoKilosArbolSuelo[i] = 0;
		if (frutosKilo != 0) {
			listadoKilosArbolSuelo[i] = Calculos.redondear((listadoFrutosSueloMedia[i] + listadoFrutosSueloVisitaTardiaAnt[i]) / frutosKilo, 2);
		}
	}

	/**
	 * Reads both per-tree arrays, so it must run after the two methods above for the same stratum;
	 * 15 + 10 = 25 kilos.
	 */
	public void calculoKilosArbol(int i){
		listadoKilosArbolTotal[i] = 0;
		listadoKilosArbolTotal[i] = Calculos.redondear(listadoKilosArbol[i] + listadoKilosArbolSuelo[i],2);
	}

	/**
	 * Example: 25 kilos per tree across 40 trees gives 1000 kilos, cast to int to fit the array.
	 */
	public void calculoProduccionArbol(int i){
		listadoProduccionEstratoArbol[i] = 0;
		listadoProduccionEstratoArbol[i] = (int) Calculos.redondear(listadoKilosArbolTotal[i] * listadoNumeroArbolesEstrato[i],0);
	}

	/**
	 * Counts only trees not fully harvested: 15 kilos × (40 − 10) trees = 450.
	 */
	public void calculoProduccionAfectadaArbol(int i){
		listadoProduccionAfectadaEstratoArbol[i] = 0;
		listadoProduccionAfectadaEstratoArbol[i] = (int) Calculos.redondear(listadoKilosArbol[i] * (listadoNumeroArbolesEstrato[i] - listadoArbolesRecoletadosTotalmente[i]),0);
	}

	/**
	 * Same basis as the tree figure: 10 ground kilos × (40 − 10) trees = 300.
	 */
	public void calculoProduccionAfectadaSuelo(int i){
		listadoProduccionAfectadaEstratoSuelo[i] = 0;
		listadoProduccionAfectadaEstratoSuelo[i] = (int) Calculos.redondear(listadoKilosArbolSuelo[i] * (listadoNumeroArbolesEstrato[i] - listadoArbolesRecoletadosTotalmente[i]),0);
	}

	/**
	 * Adds the two stratum results above, so both must be computed first: 450 + 300 = 750.
	 */
	public void calculoProduccionAfectadaHC(int i){
		listadoProduccionAfectadaEstratoHC[i] = 0;
		listadoProduccionAfectadaEstratoHC[i] = (int) Calculos.redondear(listadoProduccionAfectadaEstratoArbol[i] + listadoProduccionAfectadaEstratoSuelo[i],0);
	}

	/**
	 * Unlike the affected figures this uses every tree in the stratum and adds the harvested
	 * production: (10 + 15) × 40 + 200 = 1200.
	 */
	public void calculoProduccionTotal(int i){
		listadoProduccionAfectadaEstratoTotalTotal[i] =0;
		listadoProduccionAfectadaEstratoTotalTotal[i] = (int) Calculos.redondear(((listadoKilosArbolSuelo[i] + listadoKilosArbol[i]) * listadoNumeroArbolesEstrato[i]) + listadoProduccionRecolectadaEstrato[i],0);
	}

	/**
	 * Example: marco1 4 and marco2 5 give 20.
	 */
	public void calculoMarcoPlantacion(){
		marcoPlantacion = Calculos.redondear(marco1 * marco2,2);
	}

	/**
	 * Takes the lower of capacity and insured production when a capacity exists: capacity 9000 and
	 * produccionPrincipal 10000 give 9000.
	 */
	public void calculoPREInicial(){
		if (capacidadProductiva != 0) {
			PREInicial = Math.min(capacidadProductiva, produccionPrincipal);
		}else{
			PREInicial = produccionPrincipal;
		}
	}

	/**
	 * Reads produccionTotal and PREInicial, so the parcel total and calculoPREInicial must have
	 * run first; the shortfall is measured against capacity, not PREInicial. Example: capacity
	 * 10000, total 7000, PREInicial 9000 gives (10000 − 7000) / 10000 × 100 = 30.
	 */
	public void calculoDaniosInicial1(){
		if (produccionTotal >= PREInicial){
			daniosInicial1 = 0;
		}else{
			if (capacidadProductiva == 0){
				daniosInicial1 = 0;
			}else{
				daniosInicial1 = Calculos.redondear((capacidadProductiva - produccionTotal)/(capacidadProductiva) * 100, 2);
			}
		}
	}

	/**
	 * calculoDaniosInicial1 is not called here, so daniosInicial1 must already hold a value before
	 * calculoDaniosKilos1 reads it.
	 */
	public void calculoSinPREIndicado(){
		calculoPREInicial();
		calculoDaniosKilos1();
	}

	/**
	 * Clears every first-stage result so nothing from an earlier run survives, then takes PRE from
	 * PREAnterior without computing it.
	 */
	public void calculoConPREIndicado(){
		daniosInicial1 = 0;
		danioCantidad1 = 0;
		kilosPerdidos1 = 0;
		PRE = PREAnterior;
	}

	/**
	 * Picks one of three branches from daniosInicial1 and limiteMaximoPerdidas, where a limit of 0
	 * means no cap; each branch sets PRE and danioCantidad1.
	 */
	public void calculoDaniosKilos1(){
		// Cap branch, for example PREInicial 9000, limit 20, daniosInicial1 30: lost kilos 9000 ×
		// 20 / 100 = 1800, PRE 1800 + 7000 = 8800, and danioCantidad1 1800 × 100 / 8800 ≈ 20.45.
		if (limiteMaximoPerdidas != 0 && daniosInicial1 > limiteMaximoPerdidas){
			if (daniosInicial1 > limiteMaximoPerdidas){
				kilosPerdidos1 = Calculos.redondear(PREInicial * limiteMaximoPerdidas / 100,0);
				PRE = Calculos.redondear(kilosPerdidos1 + produccionTotal,0);
				if (PRE == 0){
					danioCantidad1 = 0;
				}else{
					danioCantidad1 = Calculos.redondear((kilosPerdidos1 * 100) / PRE, 2);
				}
			}
		}else if(daniosInicial1 != 0 && (limiteMaximoPerdidas == 0 || daniosInicial1 <= limiteMaximoPerdidas)){
			// Within the limit, or with no limit, the full shortfall counts: capacity 10000 and
			// total 7000 give 3000 lost kilos, damage 30 and PRE 10000.
			kilosPerdidos1 = Calculos.redondear(capacidadProductiva - produccionTotal,0);
			danioCantidad1 = daniosInicial1;
			PRE = capacidadProductiva;
		}else if (daniosInicial1 == 0){
			// With no initial damage PRE is the sampled total, and kilosPerdidos1 keeps whatever
			// value it held before.
			danioCantidad1 = 0;
			PRE = produccionTotal;
		}
	}

	/**
	 * kilosPerdidosCantidad comes from the subclass hook or its setter. Example: 500 kilos against
	 * PRE 8800 gives about 5.68, and it is 0 whenever tree production exceeds PRE.
	 */
	public void calculoDanioCantidad2(){
		if (produccionArbol > PRE){
			danioCantidad2  = 0;
		}else{
			if (PRE == 0){
				danioCantidad2 = 0;
			}else{
				danioCantidad2 = Calculos.redondear((kilosPerdidosCantidad/PRE)*100, 2);
			}
		}
	}

	/**
	 * Example: 20.45 + 5.68 = 26.13.
	 */
	public void calculoDanioCantidadTotal(){
		danioCantidad = Calculos.redondear(danioCantidad1 + danioCantidad2,2);
	}

	/**
	 * Example: 440 kilos lost to quality against PRE 8800 gives 5.
	 */
	public void calculoDanioCalidadTotal(){
		if (PRE == 0){
			danioCalidad = 0;
		}else{
			danioCalidad = Calculos.redondear((kilosPerdidosCalidad/PRE)*100,2);
		}
	}

	/**
	 * The coefficient is 1 whenever PRE or produccionPrincipal is among the smallest of the three,
	 * ties included. Only a strictly smaller previous-year production gives a ratio: 6000 against
	 * a principal of 10000 and PRE 8800 gives 6000 / 8800 ≈ 0.68.
	 */
	public void calculoCoefExtensionGarantias(){
		double min = Math.min(Math.min(prodAseguradaAnioAnterior, produccionPrincipal), PRE);
		if (min == PRE || min == produccionPrincipal){
			coefExtGarantias = 1;
		}else{
			double min1 = Math.min(produccionPrincipal, PRE);
			if (min1 == 0){
				coefExtGarantias = 0; //Cuidado si se deja 0 false aqui.
			}else{
				coefExtGarantias = Calculos.redondear(prodAseguradaAnioAnterior/ min1, 2);
			}
		}
	}

	/**
	 * Reads the real tree count from the global MainApp.tasacionHC peritacion, using 0 when it is
	 * null. Example: marco 20 and 500 trees give a frame surface of 1, then kgMarco (10000 + 2000)
	 * / 1 = 12000, kgArbol 12000 / 500 = 24, and with superficieReal 1.5 a yield of 8000.
	 */
	public void calculoInfoAdicionalParcela(){

		double superficie = 0;

		// Must come first, because the frame surface below is computed from marcoPlantacion.
		this.calculoMarcoPlantacion();

		// 59. No. plantan reales
		int numArboles = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()== null ? 0: MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().intValue();

		// Sup1.marco plant.
		double superficieMarcoTotal = marcoPlantacion * numArboles / 10000;

		// Kgs/M seg SM
		kgMarco = superficieMarcoTotal == 0 ? 0 : Calculos.redondear(
				(produccionPrincipal + produccionComplementaria) / superficieMarcoTotal, 2);

		// Kg/ árbol seg No. Árb. act.
		kgArbol = numArboles == 0 ? 0 : Calculos.redondear(
				(produccionPrincipal + produccionComplementaria) / numArboles, 2);

		// Rdto. asegurado seg Sup real.
		rdtoAsegSupReal = Calculos.redondear((produccionPrincipal +  produccionComplementaria)/ superficieReal ,0);

	}

		/**
		 * Sums the strata after calculoProduccionArbol has run for each one; the result is what
		 * calculoDanioCantidad2 compares with PRE.
		 */
		public void calculoProduccionArbolParcela(){
		produccionArbol = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++){
			produccionArbol += listadoProduccionEstratoArbol[i];
		}
	}

	/**
	 * Parcel total of tree-affected production, filled from calculoProduccionAfectadaArbol for
	 * each stratum.
	 */
	public void calculoProduccionAfectadaArbolParcela(){
		produccionAfectadaArbol = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			produccionAfectadaArbol += listadoProduccionAfectadaEstratoArbol[i];
		}
	}

	/**
	 * Parcel total of ground-affected production, filled from calculoProduccionAfectadaSuelo for
	 * each stratum.
	 */
	public void calculoProduccionAfectadaSueloParcela(){
		produccionAfectadaSuelo = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			produccionAfectadaSuelo += listadoProduccionAfectadaEstratoSuelo[i];
		}
	}

	/**
	 * Parcel total of combined affected production, so calculoProduccionAfectadaHC must have run
	 * for each stratum first.
	 */
	public void calculoProduccionAfectadaHCParcela(){
		produccionAfectadaHCParcela = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			produccionAfectadaHCParcela += listadoProduccionAfectadaEstratoHC[i];
		}
	}


	/**
	 * A stratum with no trees is skipped even if it has harvested production; the result feeds
	 * calculoDaniosInicial1 and calculoDaniosKilos1.
	 */
	public void calculoProduccionTotalParcela(){
		produccionTotal = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			if (listadoNumeroArbolesEstrato[i] > 0) { // Si todos los arboles han sido recolectados totalmente el estrato se queda sin muestras
				produccionTotal += listadoProduccionAfectadaEstratoTotalTotal[i];
			}
		}
	}
}
