package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;

import java.util.ArrayList;

/**
 * Abstract base for the definitive calculation of a fruit-tree plot with one affection. The same
 * fields hold first the figures of one stratum and then, after the ...Parcela methods, the sums
 * for the whole plot, so the order of calls decides what each field means at any moment. Values
 * enter and leave as strings through the Calculos helpers.
 */
public abstract class CalculoFrutalDefinitivaUnaAfeccion implements CalculoDefinitiva  {

	int numeroEstratos;
	
	double produccionParcela = 0;
	
	double produccionPrincipal = 0;
	double produccionComplementaria = 0;
	
	double porAfeccion1 = 0;  
	double porAfeccion2 = 0;  
	double porAfeccion3 = 0;  
	double porAfeccion4 = 0;  
	
	double frutosKilosArbol = 0;  
	double frutosKilosArbolMedia = 0;
	
	double frutosSuelo = 0;
	double frutosSueloMedia = 0;
	
	long unidadesMuestreadas = 0;
	
	long numeroMuestrasProduccion = 0;
	long numeroMuestrasProduccionGeneral = 0;
	
	long numeroMuestrasProduccionEstrato = 0;

	long numeroArboles = 0;
	long numeroArbolesEstrato = 0;
	
	String tipoMuestra = "";
	
	String unidadesParcial = "";
	String frutosKilosArbolParcial = "";
	String frutosSueloParcial = "";
	long unidades = 0;
	
	double superficieReal = 0;
	
	String danios;
	
	double produccionArbol = 0;
	double produccionArbolEnArbol = 0;
	
	double marco1 = 0;
	double marco2 = 0;

	double marcoPlantacion = 0;

	
	double frutosKilo = 0;
	
	
	protected double danioCantidad;
	
	// Conjunto de variables de las opciones mejoradas
	protected String tasOpcionesMejoradas;
	
	protected String opcionIncrementoDaniosAltos;
	protected String opcionIncrementoDaniosBajos;
	
	protected double coefExtGarantias;
	
	protected double danio;
	protected double danioCalidad;
	
	// Primer cálculo del % de pérdidas de cantidad
	protected double danioCantidad1;
	
	// Segundo cálculo del % de pérdidas de cantidad
	protected double danioCantidad2;
	
	// Datos del cálculo del % de pérdidas de cantidad en general(danioCantidad1) 
	protected double daniosInicial1;
	protected double kilosPerdidos1;
	protected double PREInicial;
	protected double PRE;
	protected double PRF;
	
	// % Daños bajos
	protected double incrementoDaniosBajosPRE = 0;
	
	// % Daños altos
	protected double incrementoDaniosAltosPRE = 0;
	
	
	// Cálculo del kilos perdidos de cantidad
	protected  double kilosPerdidosCantidad;
	
	// Cálculo del kilos perdidos de calidad
	protected  double kilosPerdidosCalidad;
	
	// Cálculo de los kilos perdidos totales
	protected  double kilosPerdidos;
	
	// Cálculo de la producción afectada para determinar la afección en calidad
	protected double produccionAfectadaHC = 0;
	
	// Cálculo de la afección en cantidad (AC)
	protected double afeccionAC;
	
	// Cálculo del % de afección en cantidad
	protected  double porcentajeAfeccionCantidad;
	
	
	// Datos del riesgo a asegurar y/o indemnizables de la parcela equivalente de la mejora a achicar
	
	// Producción asegurada en el año anterior
	protected double prodAseguradaAnioAnterior;
	
	// % de pérdidas en el año anterior
	protected double danioCantidadAnterior;
	
	protected double PREAnterior;
	
	protected double afeccionCalidadDef;
	
	// Datos en cada estrato
	
	// Número de árboles recolectados en cada estrato
	protected double arbolesRecolectados;

	// Frutos caídos en el momento de la Inmediata
	protected double frutosCaidosInmediata;
	
	// Frutos caídos en el momento de la visita tardia del año anterior
	// Por defecto 0
	protected double frutosSueloVisitaTardiaAnt;
	
	// Número de kilos por cada árbol del estrato
	protected double kilosArbol;
	
	// Producción recolectada en el estrato
	protected double produccionRecolectada;
	
	// Previsión de producción afectada por árbol en el estrato
	protected double produccionAfectadaArbol;
	
	// Previsión de producción afectada en suelo en el estrato
	protected double produccionAfectadaSuelo;

	// Previsión de producción total en el estrato
	protected double produccionTotal;

	// Calculo del kilos perdidos en frutos caídos en el momento de la evaluación inmediata
	protected double kilosPerdidosInmediata;
	
	// Kilos calculados por árbol(kilosArbolSuelo + kilosArbolArbol)
	protected double kilosArbolSuelo;
	protected double kilosArbolArbol;
	
	
	// Tambien kilos perdidos en el estrato
	protected double kilosPerdidosCalidadEstrato;
	protected double kilosPerdidosCantidadEstrato;
	
	
	// Número de frutos afectados de calidad en el estrato
	protected double frutosAfectados;

	// Número de frutos afectados de calidad sobre el 100% en el estrato
	protected double frutosAfectados100;
	
	// Número total de frutos en el estrato
	protected double frutosTotales;

	
	// Datos para el cálculo de % de aprovechamiento industrial
	
	// Incremento de daño por daños altos
	protected double incrementoDaniosAltos;
	
	// Incremento de daño por daños bajos
	protected double incrementoDaniosBajos;
	
	// Relación del asegurado con el PRE
	protected double relacionAseguradoPRE = 0;
	
	// Kilos del suelo al aplicar el T%
	protected double kilosSuelo = 0;
	
	// Total de los kilos perdidos por afección del seguro de helada al aplicar el T%
	protected double totalKilosPerdidos100 = 0;
	
	// % de T
	protected double porcentajeAplicar = 0;
	
	// Kilos por incremento de aprovechamiento
	protected double kilosIncremento = 0;
	
	// Aprovechamiento industrial del asegurado
	protected double aprovechamientoIndustrial = 0;
	
	// Precio de los frutos para la industria
	protected double precioKilo = 0;
	
	// Parametros que se cargan solo desde pantalla
	protected double relacionAseguradoPREEditable;
	protected double kilosSueloEditable;
	protected double totalKilosPerdidos100Editable;
	protected double kilosIncrementoEditable;

	
	// Capacidad productiva
	double capacidadProductiva = 0;
	
	// Tope de pérdidas
	double limiteMaximoPerdidas = 0;
	
	// Porcentaje a aplicar en caso de sobrepase el porcentaje de perdidas
	protected static double POR_SUPERAR = 70.0;
	
	/**
	 * One entry per stratum. The parcel sums and the damage formulas read these lists.
	 */
	protected ArrayList arrProduccionArbol = new ArrayList();
	protected ArrayList arrProduccionArbolEnArbol = new ArrayList();
	protected ArrayList arrProduccionTotal = new ArrayList();
	protected ArrayList arrProduccionAfectadaArbol = new ArrayList();
	protected ArrayList arrProduccionAfectadaSuelo = new ArrayList();
	protected ArrayList arrKilosPerdidosCalidad = new ArrayList();
	protected ArrayList arrKilosPerdidosCantidad = new ArrayList();
	protected ArrayList arrFrutosAfectados = new ArrayList();
	protected ArrayList arrFrutosTotales = new ArrayList();
	protected ArrayList arrFrutosAfectados100 = new ArrayList();
	protected ArrayList arrAfeccionCalidadAnterior = new ArrayList();
	protected ArrayList arrProduccionAfectadaHC = new ArrayList();
	protected ArrayList arrProduccionRecolectada = new ArrayList();

	
	/**
	 * Flag que indica si se estan produciendo traces
	 */
	private boolean debug = false;
	
	
	/**
	 * Steps supplied by each subclass. The shared formulas below rely on the totals and lost kilos
	 * that these steps fill in.
	 */
	protected abstract void calculoTotalesEstrato();
	protected abstract void calculoTotalesParcela();
	protected abstract void calculoMediaTotalesMuestreo();
	protected abstract void calculoKilosPerdidosCalidadParcela();
	protected abstract void calculoKilosPerdidosCantidadParcela();
	protected abstract void calculoAfeccionAC();
	protected abstract void calculoPRF();
	protected abstract void reduccionDanio();
	

	public void setNumeroMuestrasProduccionEstrato(String valor) {
		this.numeroMuestrasProduccionEstrato = Calculos.entero(valor);
	}
	
	public String getNumeroMuestrasProduccionEstrato() {
		return Calculos.enteroAString(this.numeroMuestrasProduccionEstrato);
	}
	
	public void setNumeroMuestrasProduccion(String valor) {
		this.numeroMuestrasProduccion = Calculos.entero(valor);
	}
	
	public String getNumeroMuestrasProduccion() {
		return Calculos.enteroAString(this.numeroMuestrasProduccion);
	}
	
	public void setNumeroArboles(String valor) {
		this.numeroArboles = Calculos.entero(valor);
	}
	
	public String getNumeroArboles() {
		return Calculos.enteroAString(this.numeroArboles);
	}
	
	public void setNumeroArbolesEstrato(String valor) {
		this.numeroArbolesEstrato = Calculos.entero(valor);
	}
	
	public String getNumeroArbolesEstrato() {
		return Calculos.enteroAString(this.numeroArbolesEstrato);
	}
	
	public void setFrutosKilosArbolParcial(String frutosKilosArbolParcial) {
		this.frutosKilosArbolParcial = frutosKilosArbolParcial;
	}

	public void setFrutosSueloParcial(String frutosSueloParcial) {
		this.frutosSueloParcial = frutosSueloParcial;
	}
	
	public void setUnidadesMuestreadas(String valor) {
	  	this.unidadesMuestreadas = Calculos.entero(valor);
	}
	public String getUnidadesMuestreadas() {
		return String.valueOf(this.unidadesMuestreadas);
	}
	public void setSuperficieReal(String valor) {
	  	this.superficieReal = Calculos.doble(valor);
	}
	public String getSuperficieReal() {
		return Calculos.dobleAString2(this.superficieReal);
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
	public String getLimiteMaximoPerdidas() {
		return Calculos.dobleAString2(this.limiteMaximoPerdidas);
	}
	public String getFrutosKilo() {
		return Calculos.dobleAString2(this.frutosKilo);
	}
	public void setCapacidadProductiva(String valor) {
	  	this.capacidadProductiva = Calculos.entero(valor);
	}
	public void setLimiteMaximoPerdidas(String valor) {
	  	this.limiteMaximoPerdidas = Calculos.doble(valor);
	}
	public void setFrutosKilo(String valor) {
	  	this.frutosKilo = Calculos.doble(valor);
	}	
	public void setProdPrincipal(String valor) {
		this.produccionPrincipal = Calculos.entero(valor);
	}
	public void setProdComplementaria(String valor) {
		this.produccionComplementaria = Calculos.entero(valor);
	}
	public void setDanioCantidad(String valor) {
	  	this.danioCantidad = Calculos.doble(valor);
	}
	public String getDanioCantidad() {
		return Calculos.dobleAString2(this.danioCantidad);
	}

	public void setIncrementoDaniosBajosPRE(String valor) {
	  	this.incrementoDaniosBajosPRE = Calculos.doble(valor);
	}
	
	public String getIncrementoDaniosBajosPRE() {
		return Calculos.dobleAString2(this.incrementoDaniosBajosPRE);
	}
	
	public void setIncrementoDaniosAltosPRE(String valor) {
	  	this.incrementoDaniosAltosPRE = Calculos.doble(valor);
	}
	
	public String getIncrementoDaniosAltosPRE() {
		return Calculos.dobleAString2(this.incrementoDaniosAltosPRE);
	}
	
	public void setIncrementoDaniosAltos(String valor) {
	  	this.incrementoDaniosAltos = Calculos.doble(valor);
	}
	
	public String getIncrementoDaniosAltos() {
		return Calculos.dobleAString2(this.incrementoDaniosAltos);
	}
	
	public void setIncrementoDaniosBajos(String valor) {
	  	this.incrementoDaniosBajos = Calculos.doble(valor);
	}
	
	public String getIncrementoDaniosBajos() {
		return Calculos.dobleAString2(this.incrementoDaniosBajos);
	}
	
	public String getTipoMuestra() {
		return tipoMuestra;
	}
	public void setTipoMuestra(String tipoMuestra) {
		this.tipoMuestra = tipoMuestra;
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
		this.opcionIncrementoDaniosAltos = opcionIncrementoDaniosAltos;
	}
	
	public void setOpcionIncrementoDaniosBajos(String opcionIncrementoDaniosBajos) {
		this.opcionIncrementoDaniosBajos = opcionIncrementoDaniosBajos;
	}
	
	public String getCoefExtGarantias() {
		return Calculos.dobleAString2(this.coefExtGarantias);
	}

	public void setCoefExtGarantias(String valor) {
		this.coefExtGarantias = Calculos.doble(valor);
	}

	public String getDanio() {
		return Calculos.dobleAString2(this.danio);
	}
	
	public void setDanio(String valor) {
		this.danio = Calculos.doble(valor);
	}

	public String getDanioCalidad() {
		return Calculos.dobleAString2(this.danioCalidad);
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
		return Calculos.dobleAString2 (this.danioCantidad2);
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

	public String getArbolesRecolectados() {
		return  Calculos.enteroAString(this.arbolesRecolectados);
	}
	
	public void setArbolesRecolectados(String valor) {
		this.arbolesRecolectados = Calculos.entero(valor);
	}
		
	public String getKilosArbol() {
		return Calculos.dobleAString2(this.kilosArbol);
	}
	
	public void setKilosArbol(String valor) {
		this.kilosArbol = Calculos.doble(valor);
	}
	
	public String getKilosArbolArbol() {
		return Calculos.dobleAString2(this.kilosArbolArbol);
	}
	
	public void setKilosArbolArbol(String valor) {
		this.kilosArbolArbol = Calculos.doble(valor);
	}
	
	public String getKilosArbolSuelo() {
		return Calculos.dobleAString2(this.kilosArbolSuelo);
	}
	
	public void setKilosArbolSuelo(String valor) {
		this.kilosArbolSuelo = Calculos.doble(valor);
	}
	
	public String getKilosPerdidosCalidad() {
		return Calculos.enteroAString(this.kilosPerdidosCalidad);
	}

	public void setKilosPerdidosCalidad(String valor) {
		this.kilosPerdidosCalidad = Calculos.entero(valor);
	}
	
	public String getKilosPerdidosCantidad() {
		return Calculos.enteroAString(this.kilosPerdidosCantidad);
	}

	public void setKilosPerdidosCantidad(String valor) {
		this.kilosPerdidosCantidad = Calculos.entero(valor);
	}
	
	public String getKilosPerdidosInmediata() {
		return Calculos.enteroAString(this.kilosPerdidosInmediata);
	}

	public void setKilosPerdidosInmediata(String valor) {
		this.kilosPerdidosInmediata = Calculos.entero(valor);
	}
	
	public void setProduccionAfectadaHC(String valor) {
		this.produccionAfectadaHC = Calculos.entero(valor);
	}
	
	public String getProduccionAfectadaHC() {
		return Calculos.enteroAString(this.produccionAfectadaHC);
	}
	
	public void setProduccionArbol(String valor) {
		this.produccionArbol = Calculos.entero(valor);
	}
	public String getProduccionAfectadaArbol() {
		return Calculos.enteroAString(this.produccionAfectadaArbol);
	} 	
	
	public void setProduccionAfectadaArbol(String valor) {
		this.produccionAfectadaArbol = Calculos.entero(valor);
	} 	
	
	public String getProduccionAfectadaSuelo() {
		return Calculos.enteroAString(this.produccionAfectadaSuelo);
	} 

	public void setProduccionAfectadaSuelo(String valor) {
		this.produccionAfectadaSuelo = Calculos.entero(valor);
	} 

	public String getProduccionRecolectada() {
		return Calculos.enteroAString(this.produccionRecolectada);
	}

	public void setProduccionRecolectada(String valor) {
		this.produccionRecolectada = Calculos.entero(valor);
	}
	
	public String getProduccionTotal() {
		return Calculos.enteroAString(this.produccionTotal);
	} 
	
	public void setProduccionTotal(String valor) {
		this.produccionTotal = Calculos.entero(valor);
	} 
	
	public String getDanioCantidadAnterior() {
		return Calculos.dobleAString2(this.danioCantidadAnterior);
	}
	
	public void setDanioCantidadAnterior(String valor) {
		this.danioCantidadAnterior = Calculos.doble(valor);
	}
	
	public String getFrutosCaidosInmediata() {
		return Calculos.enteroAString(this.frutosCaidosInmediata);
	}

	public void setFrutosCaidosInmediata(String valor) {
		this.frutosCaidosInmediata = Calculos.entero(valor);
	}
	
	public String getFrutosSueloVisitaTardiaAnt() {
		return Calculos.dobleAString2(this.frutosSueloVisitaTardiaAnt);
	}
		
	public void setFrutosSueloVisitaTardiaAnt(String valor) {
		this.frutosSueloVisitaTardiaAnt = Calculos.doble(valor);
	}
	
	public String getAfeccionCalidadDef() {
		return Calculos.dobleAString2(this.afeccionCalidadDef);
	}
	
	public void setAfeccionCalidadDef(String valor) {
		this.afeccionCalidadDef = Calculos.doble(valor);
	}
	
	public String getPREAnterior() {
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
	

	public String getAprovechamientoIndustrial() {
		return Calculos.dobleAString2(this.aprovechamientoIndustrial);
	}
	
	public void setAprovechamientoIndustrial(String valor) {
		this.aprovechamientoIndustrial = Calculos.doble(valor);
	}

	public String getRelacionAseguradoPRE() {
		return Calculos.dobleAString2(this.relacionAseguradoPRE);
	}
	
	public void setRelacionAseguradoPRE(String valor) {
		this.relacionAseguradoPRE = Calculos.doble(valor);
	}

	public String getPorcentajeAplicar() {
		return Calculos.dobleAString2(this.porcentajeAplicar);
	}
	
	public void setPorcentajeAplicar(String valor) {
		this.porcentajeAplicar = Calculos.doble(valor);
	}

	public String getTotalKilosPerdidos100() {
		return Calculos.enteroAString(this.totalKilosPerdidos100);
	}
	
	public void setTotalKilosPerdidos100(String valor) {
		this.totalKilosPerdidos100 = Calculos.entero(valor);
	}
	

	public String getKilosPerdidos() {
		return Calculos.enteroAString(this.kilosPerdidos);
	}
	
	public void setKilosPerdidos(String valor) {
		this.kilosPerdidos = Calculos.entero(valor);
	}
	

	public String getKilosSuelo() {
		return Calculos.enteroAString(this.kilosSuelo);
	}
	
	public void setKilosSuelo(String valor) {
		this.kilosSuelo = Calculos.entero(valor);
	}
	
	public String getKilosIncremento() {
		return Calculos.enteroAString(this.kilosIncremento);
	}
	
	public void setKilosIncremento(String valor) {
		this.kilosIncremento = Calculos.entero(valor);
	}
	
	public String getPrecioKilo() {
		return Calculos.dobleAString2(this.precioKilo);
	}
	
	public void setPrecioKilo(String valor) {
		this.precioKilo = Calculos.doble(valor);
	}
	
	
	/**
	 * Move the data of one stratum (by index) or of the whole plot between this object and its
	 * source.
	 */
	public abstract void getDatos(int indice);
	public abstract void getDatos();
	public abstract void setDatos(int indice);
	public abstract void setDatos();


	/**
	 * Fruits fallen at the immediate visit are turned into kilos with the fruits-per-kilo figure.
	 * A frutosKilo of 0 gives Infinity or NaN.
	 */
	public void calculoKilosPerdidosInmediata() {
			kilosPerdidosInmediata = Calculos.redondear(frutosCaidosInmediata / frutosKilo,0);
			printLog("kilosPerdidosInmediata:"+kilosPerdidosInmediata);
	}
		
	/**
	 * Lost kilos are expected minus final production. They come out negative when PRF exceeds PRE.
	 */
	public void calculoKilosPerdidos() {
		kilosPerdidos = Calculos.redondear(PRE - PRF,0);
		printLog("kilosPerdidos:"+kilosPerdidos);
	}
	
	
	/**
	 * Any tipoMuestra other than "2", including the default "", treats the mean as kilos already.
	 * A null tipoMuestra set through the setter makes equals throw a NullPointerException.
	 */
	public void calculoKilosArbolPorArbol() {
		// Con tipo de muestra "2" la media se expresa en frutos y se pasa a kilos
		if (tipoMuestra.equals("2")) {
			kilosArbolArbol = Calculos.redondear(frutosKilosArbolMedia / frutosKilo,2);
		} else {
			kilosArbolArbol = frutosKilosArbolMedia;
		}
		printLog("kilosArbolArbol:"+kilosArbolArbol);
	}


	/**
	 * Ground fruits are always counted, whatever the sample type, so they are always divided by
	 * frutosKilo. Example: 12 fruits in the mean plus 3 from the late visit with 5 fruits per kilo
	 * give 3 kg per tree. A frutosKilo of 0 gives Infinity or NaN.
	 */
	public void calculoKilosPorArbolSuelo() {
		kilosArbolSuelo = Calculos.redondear((frutosSueloMedia + frutosSueloVisitaTardiaAnt) / frutosKilo,2);
		printLog("kilosArbolSuelo:"+kilosArbolSuelo);
	}
	

	public void calculoKilosArbol() {
		kilosArbol =  Calculos.redondear( kilosArbolArbol + kilosArbolSuelo, 2);
		printLog("kilosArbol:"+kilosArbol);
	}
	
	
	/**
	 * produccionArbol includes the ground kilos. produccionArbolEnArbol counts the tree only, and
	 * that is the figure calculoDanioCantidad2 sums.
	 */
	public void calculoProduccionArbol() {
		produccionArbol = Calculos.redondear(kilosArbol * numeroArbolesEstrato, 0);
		produccionArbolEnArbol = Calculos.redondear(kilosArbolArbol * numeroArbolesEstrato, 0);
		printLog("ProduccionArbol:"+produccionArbol);
	}
	
	/**
	 * Only the trees not yet harvested count as affected. Example: 100 trees, 40 harvested and 20
	 * kg per tree give 1200. More harvested trees than trees in the stratum gives a negative
	 * value.
	 */
	public void calculoProduccionAfectadaArbol() {
		produccionAfectadaArbol = Calculos.redondear(  kilosArbolArbol * (numeroArbolesEstrato - arbolesRecolectados),0);
		printLog("produccionAfectadaArbol:"+produccionAfectadaArbol);
	}
	
	public void calculoProduccionAfectadaSuelo() {
		produccionAfectadaSuelo = Calculos.redondear( kilosArbolSuelo * (numeroArbolesEstrato - arbolesRecolectados), 0);
		printLog("ProduccionAfectadaSuelo:"+produccionAfectadaSuelo);
	}
	
	/**
	 * Affected production of the stratum, tree plus ground.
	 */
	public void calculoProduccionAfectadaHC() {
		produccionAfectadaHC = Calculos.redondear(produccionAfectadaArbol + produccionAfectadaSuelo, 0);
		printLog("produccionAfectadaHC:"+produccionAfectadaHC);
	}
	
	/**
	 * Per-tree kilos over all the trees of the stratum, plus what was already harvested. Example:
	 * 25 kg over 100 trees plus 500 kg harvested gives 3000.
	 */
	public void calculoProduccionTotal() {
		produccionTotal = Calculos.redondear((kilosArbolSuelo + kilosArbolArbol) * numeroArbolesEstrato + produccionRecolectada ,0);
		printLog("produccionTotal:"+produccionTotal);
	}
	
	
	/**
	 * Example: spacings 5 and 4 give 20.
	 */
	public void calculoMarcoPlantacion() {
		marcoPlantacion = Calculos.redondear((marco1 * marco2), 2);
		printLog("marcoPlantacion:"+marcoPlantacion);
	}

	
	/**
	 * Si hay capacidad productiva
	 	PREIni = min(capacidad productiva, producción principal)
	 * En otro caso
	 	PREIni = calcular(producción principal)
	 */
	public void calculoPREInicial() {

		if (capacidadProductiva != 0) {
			PREInicial = Math.min(capacidadProductiva, produccionPrincipal);
		} else {
			PREInicial = Calculos.calcular(produccionPrincipal);
		}
		printLog("PREInicial:" + PREInicial);
	}
	
	
	/**
	 * Actualiza el daño desde el punto de vista de la cantidad(%) en la parcela
	 * Si produccionTotal es mayor o igual que PREIni
	     %  = 0
	 * En otro caso
	     %  = ((capacidadProductiva - produccionTotal)/ capacidadProductiva) * 100, redondeado a 2
	 */
	public void calculoDaniosInicial1() {
		
		if (produccionTotal >= PREInicial) {
				daniosInicial1 = 0;
		} else {
				daniosInicial1 = Calculos.redondear(((capacidadProductiva - produccionTotal) / capacidadProductiva) * 100,2);
		}
		printLog("capacidadProductiva:"+capacidadProductiva);
		printLog("daniosInicial1:"+daniosInicial1);
	}


	/**
	 * Cálculo del % de pérdidas si no se ha aportado el PRE
	 */
	public void calculoSinPREIndicado() {
			calculoPREInicial();
			calculoDaniosKilos1();
	}
	
	/**
	 * Cálculo del % de pérdidas si se ha aportado el PRE
	 */
	public void calculoConPREIndicado() {
			daniosInicial1 = 0;
			danioCantidad1 = 0;
			kilosPerdidos1 = 0;
			PRE = PREAnterior;
	}
	
	
	/**
	 * 
	 * Reducción de un daño. Al introducir la capacidad productiva y el límite de pérdidas pueden producirse situaciones que nos lleven 
	 * a reducir el daño que calculemos, bien a cero o a los límites de pérdidas tolerables.
	 * 
	 * Si hay definido un tope de pérdidas (TPER) y el daño es superior a TPER
	     kilosPerdidos1 = redondear0(PREIni * TPER/100)
	     PRE = redondear0(kilosPerdidos1 + producciónTotal)
	     daño = redondear2(kilosPerdidos1 * 100/PRE)
	 * Si el daño no es cero y no supera TPER
	     kilosPerdidos1 = redondear0(capacidadProductiva - produccionTotal)
	     daño = daño%
	     PRE = capacidadProductiva
	 * Si el daño es cero
	     daño = 0
	     PRE = produccionTotal
	 */
	public void calculoDaniosKilos1() {
			
			// Existe tope de pérdidas
			if ((limiteMaximoPerdidas != 0) && (daniosInicial1 > limiteMaximoPerdidas) )   {
				if (daniosInicial1 > limiteMaximoPerdidas) {
					printLog("1 Cond");
					// Worked case: PREInicial 10000, limit 30, daniosInicial1 40 and
					// produccionTotal 6000 give kilosPerdidos1 3000, PRE 9000 and danioCantidad1
					// 3000*100/9000 = 33.33.
					kilosPerdidos1 = Calculos.redondear(((PREInicial * limiteMaximoPerdidas)/ 100), 0);
					PRE = Calculos.redondear( (kilosPerdidos1 + produccionTotal), 0);
					danioCantidad1 = Calculos.redondear((kilosPerdidos1 * 100 / PRE), 2);
				} 
			} else if ((daniosInicial1 != 0) && ((limiteMaximoPerdidas == 0) || (daniosInicial1 <= limiteMaximoPerdidas))) {
				printLog("2 Cond");
				kilosPerdidos1 = Calculos.redondear((capacidadProductiva - produccionTotal), 0);
				danioCantidad1 = daniosInicial1;
				PRE = capacidadProductiva;
			} else if (daniosInicial1 == 0) {
				printLog("3 Cond");
				danioCantidad1 = 0;
				PRE = produccionTotal;
			}
			printLog("danioCantidad1:"+danioCantidad1);
			printLog("PRE:"+PRE);
			printLog("kilosPerdidos1:"+kilosPerdidos1);
	}


	/**
	 * Only the tree part of each stratum (arrProduccionArbolEnArbol, ground excluded) is compared
	 * with PRE. A sum equal to PRE still goes through the percentage. kilosPerdidosCantidad must
	 * already hold the plot figure. With PRE at 0 the double division yields Infinity or NaN
	 * rather than an exception.
	 */
	public void calculoDanioCantidad2() {
		
	// Condición 1
	// El total de producciones en árbol por estrato es mayor que el PRE
		// daño de cantidad segundo  = 0.0(no existe perdidas por cantidad) 
	// En otro caso
		// daño de cantidad segundo = ((kilosPerdidosCantidad / PRE) * 100 redondeado a 2
	
		printLog("Inicio de calculo danioCantidad2:"+danioCantidad2);
			if (Calculos.sumatorio(arrProduccionArbolEnArbol, 0) > PRE) {
				// no hay pérdidas por cantidad
					danioCantidad2 = 0;
			} else {
				danioCantidad2 = Calculos.redondear(kilosPerdidosCantidad / PRE * 100,2);
			}
			for (Object o : arrProduccionArbolEnArbol) {
					printLog("produccionArbol:"+ o);
			}

			printLog("kilosPerdidosCantidad:"+kilosPerdidosCantidad);
			printLog("PRE:"+PRE);
			printLog("Fin de calculo danioCantidad2:"+danioCantidad2);
	}

	
	/**
	 * danioCantidad1 and danioCantidad2 must both be computed before this sum.
	 */
	public void calculoDanioCantidadTotal() {
	// daño de cantidad =  daño de cantidad primero + daño de cantidad segundo (redondeado a 2)
		danioCantidad = Calculos.redondear(danioCantidad1 + danioCantidad2,2);
		printLog("danioCantidad:"+danioCantidad);
	}
	
	
	/**
	 * 
	 * Redondeado a dos decimales:
		daño de calidad = (pérdidas de calidad  / PRE) * 100
	 */
	public void calculoDanioCalidadTotal() {
	
		danioCalidad = Calculos.redondear((kilosPerdidosCalidad / PRE) * 100,2);
		printLog("danioCalidad:"+danioCalidad);
	}
	
	
	/**
	 * Run this after calculoDanioCantidadTotal and calculoDanioCalidadTotal, because it only adds
	 * their results.
	 */
	public void calculoDanioTotal() {
	// daño total =  daño de cantidad + daño de calidad (redondeado a 2)
		danio = Calculos.redondear(danioCantidad + danioCalidad,2);
	
		printLog("danio:"+danio);
	}


	/**
	 * When the smallest of the three is PRE or produccionPrincipal, ties included, the coefficient
	 * is 1. Otherwise prodAseguradaAnioAnterior is the smallest and the result is below 1.
	 * Example: 8000, 10000 and PRE 9000 give 8000/9000 = 0.89.
	 */
	public void calculoCoefExtensionGarantias() {
	/*Fórmula:
	Sea mínimo = min(AB, B, PRE)
	Si mínimo es PRE o B
		coeficiente a extensión de garantías = 1
	En otro caso
		coeficiente a extensión de garantías = AB / min(B, PRE), redondeado a 2
	 */
	double min = Math.min(Math.min(prodAseguradaAnioAnterior, produccionPrincipal), PRE);
	if ((min == PRE) || (min == produccionPrincipal)) {
		coefExtGarantias = 1;	
	} else {
		coefExtGarantias = Calculos.redondear((prodAseguradaAnioAnterior / Math.min(produccionPrincipal, PRE)),2);
	}
	printLog("coefExtGarantias:"+coefExtGarantias);
}


/**
 * Ground share of the affected production, from the per-stratum lists. Example: 1200 kg on the
 * ground out of 4000 kg HC gives 30. An empty or zero HC list makes the quotient NaN or Infinity.
 */
public void calculoPorcentajeAfeccionCantidad() {
//porcentaje de afección de cantidad = ((suma de la producción afectada en el suelo por cada estrato) / (suma de la producción afectada HC por cada estrato)) * 100, redondeado a 2
	porcentajeAfeccionCantidad = Calculos.redondear((Calculos.sumatorio(arrProduccionAfectadaSuelo, 0) / Calculos.sumatorio(arrProduccionAfectadaHC, 0) * 100),2);
	printLog("porcentajeAfeccionCantidad:"+porcentajeAfeccionCantidad);
}


public void calculoAprovechamientoIndustrial() {
	
	/*
		AB = Producción principal + Producción complementaria
		Relación = AB / PRE redondeado a 5 si PRE > AB, en otro caso 1
		Kilos del suelo = redondear0(suma de la producción afectada en el suelo * Relación)
		Total kilos perdidos al aplicar T% = redondear0(frutos afectados sobre 100 / frutos totales * producción afectada por árbol * Relación)
		Si danio(%) es menor que 100
			Kilos incremento = redondear0(PRE * % incremento daños altos / 100 * Relación)
		En otro caso
			Kilos incremento = redondear0(PRE * Relación - (Kilos del suelo + Total kilos perdidos al aplicar T%))
		Aprovechamiento industrial = (valores editables) * precio por kilo, redondeado a 2
	 */

	kilosIncremento = 0;
	double ab = Calculos.calcular(produccionPrincipal + produccionComplementaria);
	
	if (PRE > ab) {
		// This is reached only when PRE exceeds ab, so the ratio lies below 1. Example: ab 9000
		// and PRE 10000 give 0.9.
		relacionAseguradoPRE = Calculos.redondear((ab) /PRE,5);
	} else {
		relacionAseguradoPRE = 1;
	}
	
	kilosSuelo = Calculos.redondear(Calculos.sumatorio(arrProduccionAfectadaSuelo, 0) * relacionAseguradoPRE, 0);
	// Affected share of the counted fruits applied to the tree production of unharvested trees.
	// Example: 30 of 200 fruits, 4000 kg and ratio 0.9 give 30/200*4000*0.9 = 540. If no fruits
	// were counted, the double division gives NaN or Infinity.
	totalKilosPerdidos100 = Calculos.redondear(( (Calculos.sumatorio(arrFrutosAfectados100, 0) / Calculos.sumatorio(arrFrutosTotales, 0) * Calculos.sumatorio(arrProduccionAfectadaArbol, 0) ) * relacionAseguradoPRE),0);

	
	if (danio < 100) {
		kilosIncremento = Calculos.redondear((PRE * incrementoDaniosAltosPRE / 100 * relacionAseguradoPRE), 0);
	} else {
		// daño del 100%
		kilosIncremento = Calculos.redondear((PRE * relacionAseguradoPRE  - (kilosSuelo + totalKilosPerdidos100)), 0);
	}
	
	
	// The result uses only the ...Editable values loaded from the screen, not the kilos computed
	// just above. Those values must be set through their setters before this runs.
	aprovechamientoIndustrial = Calculos.redondear(((kilosSueloEditable + totalKilosPerdidos100Editable + kilosIncrementoEditable) * precioKilo), 2);
	
}


  // Calculos para parcela

	/**
	*	Los valores de la parcela se obtienen como suma de los valores de cada estrato
	*/

	
	public void calculoProduccionAfectadaArbolParcela() {
		produccionAfectadaArbol = Calculos.sumatorio(arrProduccionAfectadaArbol, 0);
		printLog("produccionAfectadaArbolParcela:"+produccionAfectadaArbol);
	}


	public void calculoProduccionAfectadaSueloParcela() {
		produccionAfectadaSuelo = Calculos.sumatorio(arrProduccionAfectadaSuelo, 0);
		printLog("produccionAfectadaSueloParcela:"+produccionAfectadaSuelo);
	} 


	/**
	 * Both totals are refreshed together so that they stay in step with the two per-stratum lists.
	 */
	public void calculoProduccionArbolParcela() {
		produccionArbol = Calculos.sumatorio(arrProduccionArbol, 0);
		produccionArbolEnArbol = Calculos.sumatorio(arrProduccionArbolEnArbol, 0);
		printLog("produccionArbolParcela:"+produccionArbol);
	}
	
	
	public void calculoProduccionAfectadaHCParcela() {
		produccionAfectadaHC = Calculos.sumatorio(arrProduccionAfectadaHC, 0);
		printLog("produccionAfectadaHC:"+produccionAfectadaHC);
	}


	public void calculoProduccionTotalParcela() {
		produccionTotal = Calculos.sumatorio(arrProduccionTotal, 0);
		printLog("produccionTotal:"+produccionTotal);
	} 


	public String getKilosIncrementoEditable() {
		return Calculos.enteroAString(this.kilosIncrementoEditable);
	}

	public void setKilosIncrementoEditable(String valor) {
		this.kilosIncrementoEditable = Calculos.entero(valor);
	}


	public String getKilosSueloEditable() {
		return Calculos.enteroAString(this.kilosSueloEditable);
	}

	public void setKilosSueloEditable(String valor) {
		this.kilosSueloEditable = Calculos.entero(valor);
	}


	public String getRelacionAseguradoPREEditable() {
		return Calculos.dobleAString2(this.relacionAseguradoPREEditable);
	}
	public void setRelacionAseguradoPREEditable(String valor) {
		this.relacionAseguradoPREEditable = Calculos.doble(valor);
	}
	
	public String getTotalKilosPerdidos100Editable() {
		return Calculos.enteroAString(this.totalKilosPerdidos100Editable);
	}
	
	public void setTotalKilosPerdidos100Editable(String valor) {
		this.totalKilosPerdidos100Editable = Calculos.entero(valor);
	}


	/**
	 * Writes to standard output only while debug is true.
	 */
	public void printLog(String mensaje) {
		if (debug) {
			System.out.println(mensaje);
		}
	}
	
	
}
