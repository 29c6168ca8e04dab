package agro.tasclient.muestreo.olivar.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.MuestreoOlivarDefinitivaUnico;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.DatosVisitasAnteriores;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.Estrato4625;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosolivar.definitivaunico.ResumenMuestreo4625;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;

/**
 * Muestreo definitivo de olivar (46-25) con una afeccion. Calcula medias y totales de los tres
 * estratos y, con ellos, la produccion afectada de la parcela, el PRE, los daños de cantidad,
 * calidad y aptitud, los kilos perdidos y el PRF del resumen, leyendo y escribiendo
 * MainApp.tasacionHC.
 */
public class CalculoDefinitivaOlivar implements CalculoDefinitiva {

	public static final int NUM_ESTRATOS = 3;

	// Datos de la parcela
	protected double produccionPrincipal, capacidadProductiva, PREAnterior, PREInicial, PRE, PRF;
	protected double frutosKilo, frutosSueloOlivo, indiceCapacidadProductivaProyeccion;
	protected double porAfeccion1, porAfeccion2, danioCalidadAnterior, danioCantidadAnterior;
	protected int unidadesMuestreadas;
	protected boolean perdidaAptitudSN;
	protected double produccionAfectadaArbol, produccionAfectadaSuelo, produccionAfectadaHC, produccionTotal, produccionArbol;
	protected double superficieBaseMedia, indiceProductivoMedio, capacidadProductivaProyeccion;
	protected double afeccionAC, porcentajeAfeccionCantidad, porcentajeAfeccionCalidad;
	protected double danioCantidad1, danioCantidad2, danioCalidad, perdidaAptitud, danio, danioAcumulado;
	protected double kilosPerdidosCantidad, kilosPerdidosCantidad2, kilosPerdidosCalidad, kilosPerdidosAptitud;

	// Datos por estrato
	protected int[] listadoNumeroArbolesEstrato = new int[NUM_ESTRATOS];
	protected int[] listadoArbolesRecolectadosTotalmente = new int[NUM_ESTRATOS];
	protected double[] listadoProduccionRecolectadaEstrato = new double[NUM_ESTRATOS];
	protected double[] listadoSuperficieBaseMedia = new double[NUM_ESTRATOS];
	protected double[] listadoIndiceProductivoMedia = new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbol = new double[NUM_ESTRATOS];
	protected double[] listadoKilosArbolSuelo = new double[NUM_ESTRATOS];
	protected double[] listadoPorcentajeAfeccionCalidadEstrato = new double[NUM_ESTRATOS];
	protected int[] listadoProduccionAfectadaEstratoArbol = new int[NUM_ESTRATOS];
	protected int[] listadoProduccionAfectadaEstratoSuelo = new int[NUM_ESTRATOS];

	/**
	 * Sin muestreo de olivar (p. ej. al añadir un riesgo antes de elegirlo) no hay nada que calcular.
	 */
	@Override
	public void realizarCalculos() {
		if (getMuestreoOlivar() == null)
			return;
		getDatosParcela();
		produccionArbol = produccionTotal = produccionAfectadaArbol = produccionAfectadaSuelo = afeccionAC = 0;
		superficieBaseMedia = indiceProductivoMedio = capacidadProductivaProyeccion = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			calculoMediasYTotalesAforo(i);
			calculoMediasYTotalesAfeccion(i);
			calculoTotalesEstrato(i);
		}
		calculoTotalesParcela();
		setDatosParcela();
	}

	@Override
	public void realizarCalculosPRE() {}

	public void getDatosParcela() {
		ResumenMuestreo4625 resumen = getMuestreoOlivar().getResumenMuestreo();
		DatosVisitasAnteriores anteriores = resumen.getDatosVisitasAnteriores();
		produccionPrincipal = valor(getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal());
		capacidadProductiva = valor(anteriores.getCapacidadProductiva());
		PREAnterior = valor(anteriores.getPreAnterior());
		danioCalidadAnterior = valor(anteriores.getDanioCalidad());
		danioCantidadAnterior = valor(anteriores.getDanioCantidad());
		frutosSueloOlivo = valor(anteriores.getFrutosSueloOlivo());
		frutosKilo = valor(resumen.getFrutosKg());
		indiceCapacidadProductivaProyeccion = valor(resumen.getIndiceCapacidadProductivaProyeccion());
		porAfeccion1 = valor(resumen.getTablaPorcentajesAfeccion().getAfeccionCalidad1());
		porAfeccion2 = valor(resumen.getTablaPorcentajesAfeccion().getAfeccionCalidad2());
		// Un valor 0 se toma como 1, igual que en el divisor de las medias de citricos.
		unidadesMuestreadas = resumen.getUnidadesMuestreadas() == null || resumen.getUnidadesMuestreadas() == 0 ? 1 : resumen.getUnidadesMuestreadas();
		perdidaAptitudSN = SiNo.SI.equals(resumen.getPerdidaActitudSN());
		perdidaAptitud = valor(resumen.getPerdidaActitud());
	}

	/**
	 * Medias de las muestras de aforo. Superficie base y suelo se miden sobre las unidades
	 * muestreadas de cada muestra, por eso se dividen por muestras x unidades; diametros, indice
	 * productivo y kg/olivo ya son valores por olivo y se dividen por el numero de muestras.
	 */
	private void calculoMediasYTotalesAforo(int i) {
		Estrato4625 estrato = getEstrato(i);
		double diametro1 = 0, diametro2 = 0, superficieBase = 0, superficieBaseCalculada = 0, indiceProductivo = 0,
				kilosOlivo = 0, kilosOlivoCalculado = 0, kilosSuelo = 0, frutosSuelo = 0;
		for (MuestraProduccion muestra : estrato.getMuestrasProduccion()) {
			diametro1 += valor(muestra.getDiametro1());
			diametro2 += valor(muestra.getDiametro2());
			superficieBase += valor(muestra.getSuperficieBase());
			superficieBaseCalculada += valor(muestra.getSuperficieBaseCalculada());
			indiceProductivo += valor(muestra.getIndiceProductivo());
			kilosOlivo += valor(muestra.getKilosOlivo());
			kilosOlivoCalculado += valor(muestra.getKilosOlivoCalculado());
			kilosSuelo += valor(muestra.getKilosSuelo());
			frutosSuelo += valor(muestra.getFrutosSuelo());
		}
		int muestras = estrato.getMuestrasProduccion().size();
		double porMuestra = muestras == 0 ? 1 : muestras;
		double porUnidad = porMuestra * unidadesMuestreadas;
		estrato.setNumeroMuestrasProduccionEstrato(muestras * unidadesMuestreadas);
		estrato.setDiametro1Media(decimal(diametro1 / porMuestra));
		estrato.setDiametro2Media(decimal(diametro2 / porMuestra));
		estrato.setSuperficieBaseCalculadaMedia(decimal(superficieBaseCalculada / porUnidad));
		estrato.setKilosOlivoCalculadoMedia(decimal(kilosOlivoCalculado / porMuestra));
		listadoSuperficieBaseMedia[i] = Calculos.redondear(superficieBase / porUnidad, 2);
		listadoIndiceProductivoMedia[i] = Calculos.redondear(indiceProductivo / porMuestra, 2);
		listadoKilosArbol[i] = Calculos.redondear(kilosOlivo / porMuestra, 2);
		kilosSuelo = Calculos.redondear(kilosSuelo / porUnidad, 2);
		frutosSuelo = Calculos.redondear(frutosSuelo / porUnidad, 2);
		estrato.setSuperficieBaseMedia(decimal(listadoSuperficieBaseMedia[i]));
		estrato.setIndiceProductivoMEdia(decimal(listadoIndiceProductivoMedia[i]));
		estrato.setKilosOlivoMedia(decimal(listadoKilosArbol[i]));
		estrato.setKilosSueloMedia(decimal(kilosSuelo));
		estrato.setFrutosSueloMedia(decimal(frutosSuelo));
		// Los frutos del suelo (de la visita y de visitas anteriores) pasan a kilos con frutos/kg.
		listadoKilosArbolSuelo[i] = Calculos.redondear(kilosSuelo + (frutosKilo == 0 ? 0 : (frutosSuelo + frutosSueloOlivo) / frutosKilo), 2);

		listadoNumeroArbolesEstrato[i] = (int) valor(estrato.getNumeroArboles());
		listadoArbolesRecolectadosTotalmente[i] = (int) valor(estrato.getArbolesRecolectadosTotalmente());
		listadoProduccionRecolectadaEstrato[i] = valor(estrato.getProduccionRecolectada());
	}

	/**
	 * Afeccion de calidad del estrato: media de los porcentajes de la tabla de afeccion ponderada
	 * por los afectados de cada categoria, p. ej. 3 al 0% y 1 al 100% dan 25.
	 */
	private void calculoMediasYTotalesAfeccion(int i) {
		Estrato4625 estrato = getEstrato(i);
		int afectados1 = 0, afectados2 = 0;
		for (MuestraAfeccion muestra : estrato.getMuestrasAfeccion()) {
			afectados1 += (int) valor(muestra.getAfectados1());
			afectados2 += (int) valor(muestra.getAfectados2());
		}
		estrato.setNumeroMuestrasAfeccionEstrato(estrato.getMuestrasAfeccion().size() * unidadesMuestreadas);
		estrato.setAfectados1Total(afectados1);
		estrato.setAfectados2Total(afectados2);
		listadoPorcentajeAfeccionCalidadEstrato[i] = afectados1 + afectados2 == 0 ? 0
				: Calculos.redondear((afectados1 * porAfeccion1 + afectados2 * porAfeccion2) / (afectados1 + afectados2), 2);
		estrato.setAfeccionCalidad(decimal(listadoPorcentajeAfeccionCalidadEstrato[i]));
		estrato.setPorcentajeAfeccionTotal(decimal(listadoPorcentajeAfeccionCalidadEstrato[i]));
	}

	/**
	 * Kilos por olivo en arbol y en suelo y producciones del estrato. Los olivos recolectados
	 * totalmente no cuentan en la produccion afectada; la produccion total suma lo ya recolectado.
	 */
	public void calculoTotalesEstrato(int i) {
		Estrato4625 estrato = getEstrato(i);
		int arbolesAfectados = listadoNumeroArbolesEstrato[i] - listadoArbolesRecolectadosTotalmente[i];
		double kilosTotal = listadoKilosArbol[i] + listadoKilosArbolSuelo[i];
		listadoProduccionAfectadaEstratoArbol[i] = (int) Calculos.redondear(listadoKilosArbol[i] * arbolesAfectados, 0);
		listadoProduccionAfectadaEstratoSuelo[i] = (int) Calculos.redondear(listadoKilosArbolSuelo[i] * arbolesAfectados, 0);
		int produccionTotalEstrato = (int) Calculos.redondear(kilosTotal * listadoNumeroArbolesEstrato[i] + listadoProduccionRecolectadaEstrato[i], 0);

		estrato.setKilosArbol(decimal(listadoKilosArbol[i]));
		estrato.setKilosSuelo(decimal(listadoKilosArbolSuelo[i]));
		estrato.setKilosTotal(decimal(kilosTotal));
		estrato.setProduccionAfectadaArbol(listadoProduccionAfectadaEstratoArbol[i]);
		estrato.setProduccionAfectadaSuelo(listadoProduccionAfectadaEstratoSuelo[i]);
		estrato.setProduccionAfectadaHC(listadoProduccionAfectadaEstratoArbol[i] + listadoProduccionAfectadaEstratoSuelo[i]);
		estrato.setProduccionAfectadaTotal((int) Calculos.redondear(kilosTotal * listadoNumeroArbolesEstrato[i], 0));
		estrato.setProduccionAfectadaTotalTotal(produccionTotalEstrato);
		estrato.setCapacidadProductivaProyeccionEstrato(decimal(indiceCapacidadProductivaProyeccion * listadoSuperficieBaseMedia[i] * listadoNumeroArbolesEstrato[i]));

		produccionArbol += Calculos.redondear(listadoKilosArbol[i] * listadoNumeroArbolesEstrato[i], 0);
		produccionTotal += produccionTotalEstrato;
	}

	public void calculoTotalesParcela() {
		int arboles = 0;
		for (int i = 0; i < NUM_ESTRATOS; i++) {
			produccionAfectadaArbol += listadoProduccionAfectadaEstratoArbol[i];
			produccionAfectadaSuelo += listadoProduccionAfectadaEstratoSuelo[i];
			afeccionAC += listadoPorcentajeAfeccionCalidadEstrato[i] * listadoProduccionAfectadaEstratoArbol[i];
			superficieBaseMedia += listadoSuperficieBaseMedia[i] * listadoNumeroArbolesEstrato[i];
			indiceProductivoMedio += listadoIndiceProductivoMedia[i] * listadoNumeroArbolesEstrato[i];
			capacidadProductivaProyeccion += indiceCapacidadProductivaProyeccion * listadoSuperficieBaseMedia[i] * listadoNumeroArbolesEstrato[i];
			arboles += listadoNumeroArbolesEstrato[i];
		}
		produccionAfectadaHC = produccionAfectadaArbol + produccionAfectadaSuelo;
		// Medias de la parcela ponderadas por el numero de olivos de cada estrato.
		superficieBaseMedia = arboles == 0 ? 0 : Calculos.redondear(superficieBaseMedia / arboles, 2);
		indiceProductivoMedio = arboles == 0 ? 0 : Calculos.redondear(indiceProductivoMedio / arboles, 2);
		afeccionAC = produccionAfectadaArbol == 0 ? 0 : Calculos.redondear(afeccionAC / produccionAfectadaArbol, 2);
		// % cantidad = prod. afectada suelo / prod. afectada HC; % calidad = A.C. x (1 - % cantidad)
		porcentajeAfeccionCantidad = produccionAfectadaHC == 0 ? 0 : Calculos.redondear(produccionAfectadaSuelo / produccionAfectadaHC * 100, 2);
		porcentajeAfeccionCalidad = Calculos.redondear(afeccionAC * (1 - porcentajeAfeccionCantidad / 100), 2);
		kilosPerdidosCalidad = Calculos.redondear(produccionAfectadaHC * porcentajeAfeccionCalidad / 100, 0);
		kilosPerdidosCantidad2 = produccionAfectadaSuelo;

		calculoPREyDanioCantidad1();
		danioCantidad2 = PRE == 0 ? 0 : Calculos.redondearPorcentaje(kilosPerdidosCantidad2 / PRE * 100, 2);
		danioCalidad = PRE == 0 ? 0 : Calculos.redondearPorcentaje(kilosPerdidosCalidad / PRE * 100, 2);
		// La perdida de aptitud es el % que indica el perito, solo si la ha marcado.
		if (!perdidaAptitudSN)
			perdidaAptitud = 0;
		kilosPerdidosAptitud = Calculos.redondear(PRE * perdidaAptitud / 100, 0);
		danio = Calculos.redondearPorcentaje(danioCantidad1 + danioCantidad2 + danioCalidad + perdidaAptitud, 2);
		kilosPerdidosCantidad = Calculos.redondear((danioCantidad1 + danioCantidad2) * PRE / 100, 0);
		// PRF = PRE - PRE x (% daño de esta visita + % daños de visitas anteriores)
		danioAcumulado = Calculos.redondearPorcentaje(danio + danioCalidadAnterior + danioCantidadAnterior, 2);
		PRF = Calculos.redondear(PRE - PRE * danioAcumulado / 100, 0);
	}

	/**
	 * Como en citricos: con PRE anterior se mantiene y no hay daño de cantidad 1. Sin el, y con
	 * capacidad productiva anterior, PRE inicial = minimo(capacidad, produccion principal); si la
	 * produccion total no lo alcanza, PRE = PRE inicial y %D1 = (PRE - produccion total) / PRE.
	 * Sin capacidad anterior PRE = produccion total.
	 */
	public void calculoPREyDanioCantidad1() {
		danioCantidad1 = 0;
		if (PREAnterior != 0) {
			PRE = PREAnterior;
		} else if (capacidadProductiva == 0) {
			PRE = produccionTotal;
		} else {
			PREInicial = Math.min(capacidadProductiva, produccionPrincipal);
			if (produccionTotal >= PREInicial) {
				PRE = produccionTotal;
			} else {
				PRE = PREInicial;
				danioCantidad1 = Calculos.redondearPorcentaje((PRE - produccionTotal) / PRE * 100, 2);
			}
		}
	}

	public void setDatosParcela() {
		ResumenMuestreo4625 resumen = getMuestreoOlivar().getResumenMuestreo();
		resumen.setProduccionArbol((int) produccionArbol);
		resumen.setProduccionAfectadaArbolParcela((int) produccionAfectadaArbol);
		resumen.setProduccionAfectadaSueloParcela((int) produccionAfectadaSuelo);
		resumen.setProduccionAfectadaHCParcela((int) produccionAfectadaHC);
		resumen.setProduccionAfectadaTotalParcela((int) produccionTotal);
		resumen.setSuperficieBaseMedia(decimal(superficieBaseMedia));
		resumen.setIndiceProductivoMedio(decimal(indiceProductivoMedio));
		resumen.setCapacidadProductivaProyeccion(decimal(capacidadProductivaProyeccion));
		resumen.setAfeccionAC(decimal(afeccionAC));
		resumen.setAfeccionCantidad(decimal(porcentajeAfeccionCantidad));
		resumen.setAfeccionCalidad(decimal(porcentajeAfeccionCalidad));
		resumen.setPre((int) PRE);
		resumen.setPrf((int) PRF);
		resumen.setDanioCantidad1(decimal(danioCantidad1));
		resumen.setDanioCantidad2(decimal(danioCantidad2));
		resumen.setDanioCalidad(decimal(danioCalidad));
		resumen.setPerdidaActitud(decimal(perdidaAptitud));
		resumen.setDanio(decimal(danio));
		resumen.setKilosPerdidosCantidad((int) kilosPerdidosCantidad);
		resumen.setKilosPerdidosCalidad((int) kilosPerdidosCalidad);
		resumen.setKilosPerdidosAptitud((int) kilosPerdidosAptitud);
	}

	private double valor(Number numero) {
		return numero == null ? 0 : numero.doubleValue();
	}

	private BigDecimal decimal(double numero) {
		return Calculos.redondearBigdecimal(new BigDecimal(Calculos.redondear(numero, 2)), 2);
	}

	private Estrato4625 getEstrato(int i) {
		return getMuestreoOlivar().getEstrato().get(i);
	}

	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}

	public MuestreoOlivarDefinitivaUnico getMuestreoOlivar() {
		return MainApp.tasacionHC.getMuestreo().getMuestreoOlivarDefinitivaUnico();
	}
}
