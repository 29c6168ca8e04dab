package agro.tasclient.muestreo.frutales.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.muestreo.calculo.CalculoDefinitiva;
import agro.tasclient.muestreo.calculo.CalculoRendimientoAsegurado;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.MuestreoFrutaDefinitivaFrutosSecos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.Estrato3725;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResultadoCalculos;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivafrutossecos.ResumenMuestreo3725;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Computes the definitive sampling results for nuts. It reads from and writes into the shared
 * MainApp.tasacionHC, so every result lands in the same model objects the rest of the client uses.
 */
public class CalculoFrutosSecos implements CalculoDefinitiva {

	/**
	 * Only the value 2 divides the tree mean by fruits per kilo. Any other value, including the
	 * default 0, takes the tree mean directly as kilos.
	 */
	private int tipoMuestra = 0;	//1-->Medios 2-->Weights
	private double frutosKilo = 0;	

	public CalculoFrutosSecos() {		
	}
	
	@Override
	public void realizarCalculos() {
		int numeroArbolesEstrato = 0;
		int numeroArbolesTotal = 0;		
		int numeroEstratosUtiles = 0;	//en el caso del frutos secos un estrato es util si tiene arboles
		
				
		// Both fields must be loaded before the stratum loop, because calculoKilosArbolEnArbol and
		// calculoKilosArbolEnSuelo read them. getFrutosKg() must not be null here.
		frutosKilo= getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getFrutosKg().doubleValue();
		tipoMuestra= getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getTipoMuestra();

		for (Estrato3725 estrato: getMuestreoFrutaDefinitivaFrutosSecos().getEstrato()) {			
			// Strata with zero trees are not recalculated, but calculoTotalesParcela still sums
			// every stratum. Their ResultadoCalculos values are therefore added as they stand.
			if (estrato.getNumeroArboles()!=0) {
				//Calculo de todos los campos de los resultados de cada estrato excepto los totales del estrato
				calculoMediaTotalesMuestreo(estrato);
				//Calculo de todos los totales del estrato
				calculoTotalesEstrato(estrato);
			
				numeroArbolesEstrato= estrato.getNumeroArboles();
				numeroArbolesTotal= numeroArbolesTotal+numeroArbolesEstrato;						
			}			
		}

		//Calcular todos los totales de la parcela (de la definitiva sin datos de visitas anteriores)
		calculoTotalesParcela();
	}
	
	/**
	 * Order matters. Afeccion needs the parcel totals written just above. PRE must be set by one
	 * of the two branches before daño cantidad 2 reads getPre(). Daño total needs 1 and 2, daño
	 * acumulado needs the total, and PRF needs the acumulado.
	 */
	public void calculoTotalesParcela() {
		int produccionAfectadaArbol=0;
		int produccionAfectadaSuelo=0;
		int produccionAfectadaTotal=0;
		int produccionArbol=0;
		int produccionTotalCalculada=0;
		int numeroMuestrasProduccion=0;
		
		for (Estrato3725 estrato: getMuestreoFrutaDefinitivaFrutosSecos().getEstrato()) {			
			produccionAfectadaArbol=produccionAfectadaArbol+estrato.getResumen().getResultadoCalculos().getProduccionAfectadaArbol();
			produccionAfectadaSuelo=produccionAfectadaSuelo+estrato.getResumen().getResultadoCalculos().getProduccionAfectadaSuelo();
			produccionAfectadaTotal=produccionAfectadaTotal+estrato.getResumen().getResultadoCalculos().getProduccionAfectadaTotal();
			produccionArbol=produccionArbol+estrato.getResumen().getResultadoCalculos().getProduccionArbol();
			produccionTotalCalculada=produccionTotalCalculada+estrato.getResumen().getResultadoCalculos().getProduccionTotalCalculada();
			numeroMuestrasProduccion=numeroMuestrasProduccion+estrato.getNumeroMuestrasProduccionEstrato();		
		}
		
		// Se graban en el resumen del muestreo los resultados sacados
		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaArbolParcela(produccionAfectadaArbol);
		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaSueloParcela(produccionAfectadaSuelo);
		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionAfectadaTotalParcela(produccionAfectadaTotal);
		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionArbolParcela(produccionArbol);
		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setProduccionTotalCalculadaParcela(produccionTotalCalculada);
		getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().setNumeroMuestrasProduccionParcela(numeroMuestrasProduccion);
		
		//Calcular afeccion cantidad	
		calculoPorcentajeAfeccionCantidad(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
	
		//Sin PRE indicado	en la tablet
		if ((getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores()==null) || 
		   	((getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores()!=null) && ((getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()==null) || (getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()==0)))) {
			calculoSinPREIndicado(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());//con datos anteriores a cero se considera que no tiene datos anteriores	
		}
		
		//con PRE indicado
		if ((getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores()!=null) && (getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()!=null) && (getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo().getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior()!=0)){
			calculoConPREIndicado(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
		}
				
		//Calcular daño cantidad 2
		calculoPorcentajeDanioCantidad2(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
	
		//Calcular daño cantidad total
		calculoDanioCantidadTotal(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
		
		//Calcular daño acumulado de la parcela
		calculoDanioAcumuladoParcela(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
		
		//Calcular PRF
		calculoPRF(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
		
		//Calcular rendimiento asegurado
		calculoRendimientoAsegurado(getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo());
		
	}
	
	@Override
	public void realizarCalculosPRE() {
		
	}
		
	/**
	 * Order matters. Kilos en árbol and en suelo must exist before their sum. The afectada árbol
	 * and suelo values must exist before the afectada total. Kilos total must exist before
	 * producción total and producción HC.
	 */
	public void calculoTotalesEstrato(Estrato3725 estrato) {
		//Calcular los kilos de fruto por arbol, en arbol
		calculoKilosArbolEnArbol(estrato);
		
		//Calcular los kilos de fruto por arbol, en suelo
		calculoKilosArbolEnSuelo(estrato);

		//Calcular los kilos de fruto por arbol, total
		calculoKilosArbolTotal(estrato);

		//Calcular la producción afectada en árbol
		calculoProduccionAfectadaArbol(estrato);
		
		//Calcular la producción afectada en suelo
		calculoProduccionAfectadaSuelo(estrato);

		//Calcular la producción afectada total
		calculoProduccionAfectadaTotal(estrato);

		//Cálculo de la producción total: Kg/arb. Total * n.º arboles del estrato + producción recolectada
		calculoProduccionTotal(estrato);
		
		//Cálculo de la producción en HC: Kg/arb. total * n.º arboles del estrato  
		calculoProduccionAfectadaHC(estrato);		
	}
	

	
	//Calcular media frutos kilo por arbol frutos en arbol
	// 		x=(Kilogramos de fruta por arbol en arboles suma)/(unidades muestreadas * n.º de muestras del estrato)
	//Calcular media frutos kilo por arbol frutos en suelo
	//		y=(Kilogramos de fruta por arbol en suelos suma)/(unidades muestreadas * n.º de muestras del estrato)
	public void calculoMediaTotalesMuestreo(Estrato3725 estrato) {
		BigDecimal sumaFrutosKgArbol= new BigDecimal(0);
		BigDecimal sumaFrutosSuelo= new BigDecimal(0);
		
		List<MuestraProduccion> listamuestrasProduccion= estrato.getMuestrasProduccion();
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();
		// This is the same ResumenMuestreo3725 that
		// getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo() returns.
		ResumenMuestreo3725 resumenMuestreo= getTasacionHC().getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos().getResumenMuestreo();
		
		int numeroMuestrasPorSubparcela= listamuestrasProduccion.size();
		for (MuestraProduccion muestra: listamuestrasProduccion) {
			sumaFrutosKgArbol=sumaFrutosKgArbol.add(muestra.getFrutosKgArbol());
			sumaFrutosSuelo=sumaFrutosSuelo.add(muestra.getFrutosSuelo());
		}
		

		// With no samples or zero unidades, both means and the stratum sample count are set to 0
		// instead of dividing by zero.
		if  ((numeroMuestrasPorSubparcela == 0) || (resumenMuestreo.getUnidadesMuestreadas()==0)) {
			resultados.setFrutosKgArbolMedia(new BigDecimal(0));
			resultados.setFrutosSueloMedia(new BigDecimal(0));
			estrato.setNumeroMuestrasProduccionEstrato(0);
		}
		else {
			resultados.setFrutosKgArbolMedia(sumaFrutosKgArbol.divide(new BigDecimal(resumenMuestreo.getUnidadesMuestreadas()*numeroMuestrasPorSubparcela),2, RoundingMode.HALF_UP));
			resultados.setFrutosSueloMedia(sumaFrutosSuelo.divide(new BigDecimal(resumenMuestreo.getUnidadesMuestreadas()*numeroMuestrasPorSubparcela),2, RoundingMode.HALF_UP));		
			estrato.setNumeroMuestrasProduccionEstrato(numeroMuestrasPorSubparcela*resumenMuestreo.getUnidadesMuestreadas());
		}		
	}
	
	public MuestreoFrutaDefinitivaFrutosSecos getMuestreoFrutaDefinitivaFrutosSecos() {
		return MainApp.tasacionHC.getMuestreo().getMuestreoFrutaDefinitivaFrutosSecos();
	}

	public TasacionHC getTasacionHC() {
		return MainApp.tasacionHC;
	}	
	
	/**
	 * Sums the principal amount of every capital asegurado of the harvest and rounds the result to
	 * 0 decimals.
	 */
	public double getCantidadAseguradaPrincipal() {
		double CantidadPrincipal=0;
		
		for (CapitalAsegurado capitalAsegurado:MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado()) {
			CantidadPrincipal=CantidadPrincipal+capitalAsegurado.getCantidadPrincipal().doubleValue();
		}
		
		return Calculos.redondear(CantidadPrincipal,0);
	}
	
	//Para weights
	//Calculo de los kilos de fruto por arbol, en arbol
	//		x=media de fruta por arbol en arboles
	//		a=x/Frutos por kilo
	//Para medios
	//		a=x
	public void calculoKilosArbolEnArbol(Estrato3725 estrato) {
		// For weights with frutosKilo 0, kilos en árbol stay at 0.00 rather than dividing by zero.
		BigDecimal kilosPorArbolEnArbol= new BigDecimal(0).setScale(2);
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();
			
		if (tipoMuestra == 2) {

			if (frutosKilo!=0) {
				// Example: a mean of 12.50 fruits with 250 fruits per kilo gives 0.05 kg per tree.
				kilosPorArbolEnArbol=resultados.getFrutosKgArbolMedia().divide(new BigDecimal(frutosKilo),2, RoundingMode.HALF_UP);
			}			
			
			resultados.setKilosArbol(kilosPorArbolEnArbol);	
		}
		else {
			resultados.setKilosArbol(resultados.getFrutosKgArbolMedia());
		}
		
	}
	
	//Calcular los kilos de fruto por arbol, en el suelo
	// 		x=media de fruta por arbol en suelos + frutos en suelo de visitas tardias anteriores
	// 		b=x/Frutos por kilo
	public void calculoKilosArbolEnSuelo(Estrato3725 estrato) {
		BigDecimal kilosPorArbolEnSuelo= new BigDecimal(0);
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();

		if (frutosKilo!=0) {
			// Ground fruit is always divided by fruits per kilo, whatever tipoMuestra is, and late
			// fruit from earlier visits is added first. Example: (100 + 50) / 300 = 0.50 kg.
			kilosPorArbolEnSuelo=resultados.getFrutosSueloMedia().add(estrato.getFrutosSueloVisitasTardiasAnteriores()).divide(new BigDecimal(frutosKilo),2, RoundingMode.HALF_UP);
		}
		else {
			kilosPorArbolEnSuelo=new BigDecimal(0);
		}
		resultados.setKilosSuelo(kilosPorArbolEnSuelo);
	}
	
	//Calcular kilos de fruto por arbol, total
	//		a+b
	public void calculoKilosArbolTotal(Estrato3725 estrato) {
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();
		resultados.setKilosTotal((resultados.getKilosArbol()).add(resultados.getKilosSuelo()));
	}
	
	//Calcular producción afectada en arbol
	//  c=(N.º de árboles del estrato-Árboles recolectados totalmente)*Kilogramos de fruta por árbol, árbol
	//Para calcular la afeccion total por parcela se suman las afecciones por fruto a cada estrato
	public void calculoProduccionAfectadaArbol(Estrato3725 estrato) {
		BigDecimal produccionAfectadaArbol= new BigDecimal(0);
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();

		int numeroArboles= estrato.getNumeroArboles();
		int arbolesRecolectados= estrato.getArbolesRecolectadosTotalmente().intValue();
	
		int diferencia=numeroArboles-arbolesRecolectados;

		// When fully harvested trees reach or exceed the stratum's trees, affected production
		// stays 0 and never goes negative. Example: (40 - 10) trees × 2.35 kg = 70.50, which is
		// stored as 71.
		if (diferencia > 0) {
			produccionAfectadaArbol=resultados.getKilosArbol().multiply(new BigDecimal(diferencia)).setScale(0,RoundingMode.HALF_UP);
		}
		resultados.setProduccionAfectadaArbol(produccionAfectadaArbol.intValue());
	}
		
	//Calculo de la producción afectada en suelo
	//	d=(N.º de árboles del estrato-Árboles recolectados totalmente)*Kilogramos de fruta por árbol, suelos
	//Para calcular la afeccion total por parcela se suman las afecciones por fruto a cada estrato
	public void calculoProduccionAfectadaSuelo(Estrato3725 estrato) {
		BigDecimal produccionAfectadaSuelo= new BigDecimal(0);
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();

		int numeroArboles=estrato.getNumeroArboles();	
		int arbolesRecolectados=estrato.getArbolesRecolectadosTotalmente().intValue();
		
		int diferencia=numeroArboles-arbolesRecolectados;

		if (diferencia > 0) {
			produccionAfectadaSuelo=resultados.getKilosSuelo().multiply(new BigDecimal(diferencia)).setScale(0, RoundingMode.HALF_UP);
		}		

		resultados.setProduccionAfectadaSuelo(produccionAfectadaSuelo.intValue());
	}
	
	//Calculo de la producción afectada total
	//	suma de la producción afectada en arbol y la producción afectada en suelo
	//Para calcular la afeccion total por parcela se suman las afecciones por fruto a cada estrato
	public void calculoProduccionAfectadaTotal(Estrato3725 estrato) {
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();
		resultados.setProduccionAfectadaTotal(resultados.getProduccionAfectadaArbol()+resultados.getProduccionAfectadaSuelo());
	}
	
	//Cálculo de la producción en HC:	 Rendimiento por arbol total * número de arboles del estrato
	public void calculoProduccionAfectadaHC(Estrato3725 estrato) {
		BigDecimal produccionAfectadaHC= new BigDecimal(0);
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();

		// Uses all trees of the stratum, with no deduction for harvested trees. The result is
		// stored as produccionArbol.
		produccionAfectadaHC=resultados.getKilosTotal().multiply(new BigDecimal(estrato.getNumeroArboles())).setScale(0, RoundingMode.HALF_UP);
	
		resultados.setProduccionArbol(produccionAfectadaHC.intValue());
	}
	
	//Cálculo de la producción total: Kg/arb. total * n.º arboles del estrato + producción recolectada
	public void calculoProduccionTotal(Estrato3725 estrato) {
		BigDecimal produccionTotal= new BigDecimal(0);
		ResultadoCalculos resultados= estrato.getResumen().getResultadoCalculos();

		// Harvested production is added before rounding to whole kilos.
		produccionTotal=resultados.getKilosTotal().multiply(new BigDecimal(estrato.getNumeroArboles())).add(new BigDecimal(estrato.getProduccionRecolectada())).setScale(0, RoundingMode.HALF_UP);
	
		resultados.setProduccionTotalCalculada(produccionTotal.intValue());
	}
		
	public void calculoPorcentajeAfeccionCantidad(ResumenMuestreo3725 resGlobalMuestreo) {
		// Grabar en resGlobalMuestreo		
		//Calcular afeccion cantidad	
		//sumado prod.afectada arbol y prod.afectada suelo
		double afecCantidad=0;

		if (resGlobalMuestreo.getProduccionArbolParcela()!=0) {
			// Ground share of the total affected production, as a percentage. Example: 30 on the
			// ground out of 120 total gives 25.00.
			afecCantidad=Calculos.redondear((double)resGlobalMuestreo.getProduccionAfectadaSueloParcela()/resGlobalMuestreo.getProduccionAfectadaTotalParcela()*100,2);
		}

		resGlobalMuestreo.setAfeccionCantidad(new BigDecimal(afecCantidad).setScale(2, RoundingMode.HALF_UP));
	}
	
	//cálculo PRE inicial y en caso de no indicar PRE realizar:
	//	a) Cálculo del daño inicial por helada
	//	b) Cálculo del PRE y de los kilos perdidos
	//	c) % De Daño Cantidad 1 
	public void calculoSinPREIndicado(ResumenMuestreo3725 resGlobalMuestreo) {	
		// Order matters. The initial frost damage compares against PREInicial, and the next step
		// reads getDaniosInicial().
		calculoPREInicial(resGlobalMuestreo);
		calculoPorcentajeDanioInicialHelada(resGlobalMuestreo);
		calculoPRE_KilosPerdidosHelada_Porcentaje(resGlobalMuestreo);	
	}
		
	//Con PRE indicado => dejar por defecto en la tablet:
	// Daños iniciales = 0
	// Kilos perdidos Cantidad 1 = 0
	// % de daño Cantidad 1 = 0
	// PRE = PRE RE Esperada visitas anteriores
	public void calculoConPREIndicado(ResumenMuestreo3725 resGlobalMuestreo) {
		resGlobalMuestreo.setDaniosInicial(new BigDecimal(0));
		resGlobalMuestreo.setDanioCantidad1(new BigDecimal(0));
		resGlobalMuestreo.setKilosPerdidos1(0);		
		// The caller only reaches this when the previous PRE is non-null and non-zero.
		resGlobalMuestreo.setPre(resGlobalMuestreo.getDatosVisitasAnteriores().getProduccionRealEsperadaAnterior());
	}

		
	//cálculo PRE inicial	
	public void calculoPREInicial(ResumenMuestreo3725 resGlobalMuestreo) {
		//Capacidad Productiva de las Visitas Anteriores
		int capacidadProductiva=0;
		double CantidadPrincipal=getCantidadAseguradaPrincipal();
		
		if ((resGlobalMuestreo.getDatosVisitasAnteriores()!=null) && (resGlobalMuestreo.getDatosVisitasAnteriores().getCapacidadProductiva()!=null)) {
			capacidadProductiva=resGlobalMuestreo.getDatosVisitasAnteriores().getCapacidadProductiva();
		}		

		double PREini;
		
		// With a productive capacity, PRE inicial is the lower of it and the insured amount.
		// Example: capacity 8000 and insured 7500 give 7500.
		if (capacidadProductiva!=0) {
			PREini=Math.min(capacidadProductiva,CantidadPrincipal);
		}		
		else {
			PREini=Calculos.calcular(CantidadPrincipal);
		}	
		
		// The int cast drops any fractional kilos.
		resGlobalMuestreo.setPREInicial((int) PREini);
	}
	
	//Cálculo del daño inicial por helada	
	public void calculoPorcentajeDanioInicialHelada(ResumenMuestreo3725 resGlobalMuestreo) {
		//Danios iniciales
		double daniosIniciales=0;		
		//Capacidad productiva visitas anteriores
		int capacidadProductiva=0;
		//Produccion total calculada de la parcela
		int kilosHC=resGlobalMuestreo.getProduccionTotalCalculadaParcela();
		
		if ((resGlobalMuestreo.getDatosVisitasAnteriores()!=null) && (resGlobalMuestreo.getDatosVisitasAnteriores().getCapacidadProductiva()!=null)) {
			capacidadProductiva=resGlobalMuestreo.getDatosVisitasAnteriores().getCapacidadProductiva();
		}		

		// There is no initial damage when the calculated production reaches PRE inicial.
		if  (resGlobalMuestreo.getProduccionTotalCalculadaParcela()>=resGlobalMuestreo.getPREInicial()) {
			daniosIniciales=0;
			resGlobalMuestreo.setDaniosInicial(new BigDecimal(0));
		}
		else {
			if (capacidadProductiva!=0) {
				// The percentage is measured against productive capacity, not against PRE inicial.
				// Example: capacity 10000 and 7000 kg calculated give 30.00.
				daniosIniciales=(capacidadProductiva-kilosHC); 
				daniosIniciales=Calculos.redondear(daniosIniciales/(double)capacidadProductiva*100,2);  //Porcentaje de Daños Iniciales
				resGlobalMuestreo.setDaniosInicial(new BigDecimal(daniosIniciales));
			}
			else {
				daniosIniciales=0;
				resGlobalMuestreo.setDaniosInicial(new BigDecimal(0));
			}		
		}
	}

	//Calculo PRE	Kilos perdidos	% de daño(cantidad 1)		
	public void calculoPRE_KilosPerdidosHelada_Porcentaje(ResumenMuestreo3725 resGlobalMuestreo) {
		double limitePerdidas=(resGlobalMuestreo.getDatosVisitasAnteriores()!=null) ? resGlobalMuestreo.getDatosVisitasAnteriores().getLimiteMaximoPerdidas().doubleValue() : 0;
		double porcentajeDanios=resGlobalMuestreo.getDaniosInicial().doubleValue();	
		int PRE_inicial=resGlobalMuestreo.getPREInicial();
		int kilosRecolectados=resGlobalMuestreo.getProduccionTotalCalculadaParcela();
		int capacidadProductiva=0;

		
		if ((resGlobalMuestreo.getDatosVisitasAnteriores()!=null) && (resGlobalMuestreo.getDatosVisitasAnteriores().getCapacidadProductiva()!=null)) {
			capacidadProductiva=resGlobalMuestreo.getDatosVisitasAnteriores().getCapacidadProductiva();
		}		

		int PRE=0;
		int kilosPerdidos=0;
		double danioCantidad1=0;

		// Damage above a non-zero loss limit caps lost kilos at that limit of PRE inicial.
		// Example: PRE inicial 10000, limit 20 and 6000 kg give 2000 lost, PRE 8000, and daño 25.
		if ((limitePerdidas!=0) && (porcentajeDanios>limitePerdidas)) {  
			kilosPerdidos=(int) Calculos.redondear((PRE_inicial*limitePerdidas/100),0);  // kilos perdidos por helada pasados a entero
			PRE=kilosPerdidos+kilosRecolectados;
			
			if (PRE==0) {
				danioCantidad1=0;
			}
			else {
				// The int cast keeps only the whole part of the percentage.
				danioCantidad1=(int)Calculos.redondear(((kilosPerdidos*100)/(double)PRE), 2);  
			}	
		}
		else {
			// A limit of 0 means no limit, so non-zero damage takes the whole capacity loss.
			if ((porcentajeDanios!=0) && ((limitePerdidas==0) || (porcentajeDanios<=limitePerdidas))) {
				kilosPerdidos=capacidadProductiva-kilosRecolectados;
				danioCantidad1=porcentajeDanios;
				PRE=capacidadProductiva;
			}
			else if (porcentajeDanios==0)  {
				kilosPerdidos=0;
				danioCantidad1=0;
				PRE=kilosRecolectados;
			}
		}
		//se graban los 3 campos en el objeto resGlobalMuestreo
		resGlobalMuestreo.setKilosPerdidos1(kilosPerdidos);
		resGlobalMuestreo.setPre(PRE);
		resGlobalMuestreo.setDanioCantidad1(new BigDecimal(danioCantidad1).setScale(2, RoundingMode.HALF_UP));
	}
		
	// Calculo de % Daño Cantidad 2
	public void calculoPorcentajeDanioCantidad2(ResumenMuestreo3725 resGlobalMuestreo) {
		//Kilos recolectados 
		int kilosRecolectados=resGlobalMuestreo.getProduccionArbolParcela();	//total por parcela	
		int PRE=resGlobalMuestreo.getPre();	//por parcela
		int kilosPerdAfec=resGlobalMuestreo.getProduccionAfectadaSueloParcela();
	
		double danioCantidad2 =0;

		// No quantity-2 damage is recorded when that production exceeds PRE. Example: 500 kg
		// affected on the ground with PRE 8000 gives 6.25.
		if (kilosRecolectados>PRE) {  
			danioCantidad2=0;
		}
		else {
			if (PRE==0) {
				danioCantidad2=0;
			}
			else {
				danioCantidad2=Calculos.redondear((double)kilosPerdAfec/(double)PRE*100,2);
			}		
		}
		resGlobalMuestreo.setDanioCantidad2(new BigDecimal(danioCantidad2).setScale(2, RoundingMode.HALF_UP));
	}

	// Cálculo del daño de cantidad total
	// % Daño cantidad = % daño cantidad 1 + % daño cantidad 2
	public void calculoDanioCantidadTotal(ResumenMuestreo3725 resGlobalMuestreo) {
		// Both values are non-null only because the PRE branch in calculoTotalesParcela set daño
		// cantidad 1 first.
		resGlobalMuestreo.setDanioTotal(resGlobalMuestreo.getDanioCantidad1().add(resGlobalMuestreo.getDanioCantidad2()));
		
	}

	// Cálculo de daño acumulado de la parcela
	// suma del danio actual mas el acumulado por visitas anteriores
	public void calculoDanioAcumuladoParcela(ResumenMuestreo3725 resGlobalMuestreo) {
		//danio actual del muestreo
		BigDecimal danioCantidadTotal= resGlobalMuestreo.getDanioTotal();
	
		//daño cantidad del resultado de la visita anterior
		if (resGlobalMuestreo.getDatosVisitasAnteriores()!=null) {
			danioCantidadTotal=danioCantidadTotal.add(resGlobalMuestreo.getDatosVisitasAnteriores().getDanioCantidadAnterior());
		}
		resGlobalMuestreo.setDanio(danioCantidadTotal);
	}
	
	//Calculo del PRF
	// PRF= PRE - PRE* Daño Acumulado / 100
	// Kilos perdidos cantidad=PRE-PRF
	public void calculoPRF(ResumenMuestreo3725 resGlobalMuestreo) {
		//total por parcela
		int PRE_parcela=resGlobalMuestreo.getPre();
	
		// Example: PRE 8000 with 12.5 accumulated damage gives PRF 7000 and 1000 kilos lost. Kilos
		// lost come from the rounded PRF, so PRF plus kilos lost always equals PRE.
		int PRF=(int) Calculos.redondear((PRE_parcela-(PRE_parcela*resGlobalMuestreo.getDanio().doubleValue()/100)),0);
		resGlobalMuestreo.setPrf(PRF);
		resGlobalMuestreo.setKilosPerdidosCantidad(PRE_parcela-PRF);
	}
	
	public void calculoRendimientoAsegurado(ResumenMuestreo3725 resGlobalMuestreo) {
		CalculoRendimientoAsegurado objRendAsegurado= new CalculoRendimientoAsegurado();

		resGlobalMuestreo.getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(objRendAsegurado.getKilosArbolParcela()).setScale(2, RoundingMode.HALF_UP),2));
		resGlobalMuestreo.getRendimientoAsegurado().setKgMarco(new BigDecimal(objRendAsegurado.getKgMarco()).setScale(2, RoundingMode.HALF_UP));
		
		// The int cast drops any decimals.
		resGlobalMuestreo.getRendimientoAsegurado().setPAsegSReal((int)objRendAsegurado.getRendimientoAseguradoSuperficieReal());
	}	
		
}
