/*
 * Computes the final appraisal figures for a citrus plot sampled for two siniestros and writes
 * them into the shared TasacionHC model held by MainApp. realizarCalculos first loads the stored
 * resumen values into inherited fields. For each of NUM_ESTRATOS strata it then computes sample
 * averages and afección percentages, copies them into the listado arrays indexed by stratum,
 * derives kilos and production, and writes the stratum back. calculoTotalesParcela combines those
 * arrays into plot-level percentages, kilos lost and damage, applies the optional damage increment
 * and splits each figure between siniestro 1 and siniestro 2, and setDatosParcela stores the
 * result. Most methods pass data through instance fields rather than parameters, so each must run
 * after the methods that set the fields it reads.
 */
package agro.tasclient.muestreo.citricos.definitiva.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestreoCitricosDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.TablaPorcentajesAfeccion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and overwrites fields inherited from CalculoCitricoDefinitiva, such as PRE, PRF,
 * danioFinal, NUM_ESTRATOS and the listado arrays, directly rather than through parameters.
 */
public class CalculoCitricoDobleAfeccion extends CalculoCitricoDefinitiva {
	
	protected double relacionHeladaDestino = 0;
	protected double afeccionCalidadAnterior;
	
	/**
	 * Damage before the increment, taken from danioFinal by calculoDanioAcumuladoParcela.
	 */
	protected double danioAcumuladoParcela;
	/**
	 * Sum of danioAcumuladoParcela and incrementoDaniosTotal, set only by
	 * calculoDanioAcumuladoFinalParcela.
	 */
	protected double danioAcumuladoFinalParcela;
	
	protected double danioCantidad1AnteriorAux=0.0d;
	protected double incrementoPorDaniosTasacionDefAnterior = 0.0d;

	/**
	 * Ratio returned by calculoRelacionMayor25 for the stratum being processed. realizarCalculos
	 * resets it at the start of each stratum, and setDatosEstrato writes it to the stratum as
	 * relacion25.
	 */
	protected double afeccionAux=0d;
	
	
	
	
	
	/**
	 * The plot-level steps run in a fixed order because each reads fields filled by the steps
	 * before it. The order is production sums, afección percentages, kilos lost, PRE and the
	 * damage percentages, the snapshot and increment, the post-increment finals, the kilos
	 * recomputed from them, and lastly PRF.
	 */
	@Override
	public void calculoTotalesParcela() {
		// These accumulators are zeroed so that the values getDatosParcela loaded from the resumen
		// are not the starting point of the parcel calculations below.
		kilosPerdidosCalidad=0;
		produccionAfectadaArbol =0;
		produccionAfectadaSuelo=0;
		kilosPerdidosCantidad=0;
		produccionTotal=0;
		
		calculoProduccionArbolParcela();
		calculoProduccionAfectadaArbolParcela();
		calculoProduccionAfectadaSueloParcela();
		calculoProduccionAfectadaSueloSiniestro2Parcela();
		calculoProduccionAfectadaHCParcela();
		calculoProduccionTotalParcela();
		
		// The afección averages are weighted by produccionAfectadaArbol and the per-stratum
		// arrays, so they must follow the production methods above.
		calculoAfeccionAC(); 
		calculoAfeccionACTotal();
		// The cantidad percentage comes before calidad because calculoPorcentajeAfeccionCalidad
		// scales afeccionACTotal by (1 - porcentajeAfeccionCantidad/100). The two siniestro splits
		// then read that calidad value.
		calculoPorcentajeAfeccionCantidad(); 
		calculoPorcentajeAfeccionCalidad();
		calculoPorcentajeAfeccionCalidadSiniestro1();
		calculoPorcentajeAfeccionCalidadSiniestro2();
		
		// produccionAfectadaCalidadTotal is read by both the calidad and the cantidad kilo methods
		// below, so it must be set first.
		calculoProduccionAfectadaCalidadTotal();
		calculoKilosPerdidosCalidadParcela();
		calculoKilosPerdidosCalidad1StroParcela();
		calculoKilosPerdidosCalidad2StroParcela();
		calculoKilosPerdidosCantidadParcela();
		// The siniestro-2 cantidad kilos are computed before siniestro 1 because
		// calculoKilosPerdidosCantidad1StroParcela takes siniestro 1 as the total minus siniestro
		// 2.
		calculoKilosPerdidosCantidad2StroParcela();
		calculoKilosPerdidosCantidad1StroParcela();
		
		// This step fixes PRE and PREInicial. Every damage percentage after it divides by PRE, so
		// it must precede them.
		calculoPREInicialDobleAfeccion();
		calculoDanioCantidad1();
		calculoDanioCantidad2DobleAfeccion();
		calculoDanioCantidad2Siniestro1(); // Saca el % del 1er siniestro
		calculoDanioCantidad2Siniestro2(); // Saca el % del 2do siniestro
		calculoDanioCantidadTotal();
		
		
		// calculoDanioCalidadSiniestro2 subtracts siniestro 1 from the total set here, so the
		// total comes first.
		calculoDanioCalidadTotal();
		calculoDanioCalidadSiniestro1();
		calculoDanioCalidadSiniestro2();
		
		// danioFinal is summed before the increment so that calculoDanioAcumuladoParcela can
		// snapshot the pre-increment damage. calculoPorcentajeIncrementoPorDaniosTotal needs that
		// snapshot.
		calculoDanioTotal();
		
		calculoDanioAcumuladoParcela();
		// The total increment is computed first. The siniestro-1 share is derived from it, and
		// siniestro 2 receives the remainder.
		calculoPorcentajeIncrementoPorDaniosTotal();
		calculoPorcentajeIncrementoPorDanios1Siniestro();
		calculoPorcentajeIncrementoPorDanios2Siniestro();
		// Each siniestro's increment is placed on exactly one of its damage components before the
		// components are summed again below.
		calculoDanioCalidadFinalSiniestro1();
		calculoDanioCalidadFinalSiniestro2();
		calculoDanioCantidad1Final();
		calculoDanioCantidad2Siniestro1Final();
		calculoDanioCantidad2Siniestro2Final();
		// From here danioCalidad and danioFinal hold the post-increment values.
		// calculoKilosPerdidosCalidadFinal and calculoPRF read the new values, not the ones summed
		// by calculoDanioTotal.
		calculoDanioCalidadFinal();
		calculoDanioCantidad2Final();
		calculoDanioTotalFinal();
		
		calculoKilosPerdidosCalidadFinal();
		calculoKilosPerdidosCalidadFinalSiniestro1();
		calculoKilosPerdidosCalidadFinalSiniestro2();
		calculoKilosPerdidosCantidad2Final();
		calculoKilosPerdidosCantidad2FinalSiniestro1();
		calculoKilosPerdidosCantidad2FinalSiniestro2();
		
		calculoPRF();
		calculoCoefExtensionGarantias(prodAseguradaAnioAnterior, produccionPrincipal, PRE, "2");
		
		calculoKilosPerdidos();
		calculoCoeficienteRecoleccion();
		calculoInfoAdicionalParcela();
		
		
		
	}
	
		
	/**
	 * This is the entry point. It loads the plot values, processes each stratum in index order,
	 * then computes and stores the plot totals. The stratum loop must finish first because the
	 * parcel methods read every slot of the listado arrays.
	 */
	@Override
	public void realizarCalculos() {
		
		// numeroArboles restarts from zero because the loop adds each stratum's tree count to it.
		numeroArboles=0l;

		//hay que sumar todo lo calculado por estrato para este ambito que es un total a nivel de parcela
		//por ello se inicializan aqui los totales de calculo.
		getDatosParcela();

		// The flag is evaluated once, before the loop. calculoMediasYTotalesAfeccion and
		// actualizarAfeccionHelada read it for every stratum.
		existeRiesgoHeladaYDestino35=comprobarRiesgoHeladaYDestino35();

		
		for(int estrato = 0; estrato< NUM_ESTRATOS;estrato++)
		{
			// Resetting afeccionAux keeps a ratio from the previous stratum from being written as
			// relacion25 when the flag is off.
			afeccionAux=0;
			
			// The three calls below write averages and percentages into the model's stratum, and
			// getDatosEstrato reads them back into the arrays. For that reason they have to run
			// before getDatosEstrato.
			calculoMediasYTotalesAforo(estrato);
			

			calculoMediasYTotalesAfeccion(estrato);
			
			calculoTotalesHelada(estrato);
			

			getDatosEstrato(estrato);
			
			calculoTotalesEstrato(estrato);


			// Se van acumulando los valores
			numeroArboles+=listadoNumeroArbolesEstrato[estrato];
			

			// Written back per stratum so that any 100% override applied by
			// actualizarAfeccionHelada is also stored in the model.
			setDatosEstrato(estrato);
		}

		calculoTotalesParcela();
		
		setDatosParcela();
	}
	
	/**
	 * The two averages are the sums over all production samples divided by sample count times
	 * unidadesMuestreadas, rounded to 2 decimals HALF_EVEN. For example, 3 samples totalling 120
	 * kg with 4 unidades give 120 / 12 = 10.00.
	 */
	private void calculoMediasYTotalesAforo(int estrato) {
		int numeroMuestrasProduccionEstrato =getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getMuestrasProduccion().size(); 
		double frutosArbolTotal = 0;
		double frutosSueloTotal  = 0;
				
		for(int i=0; i< numeroMuestrasProduccionEstrato;i++)
		{
			frutosArbolTotal = frutosArbolTotal + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getMuestrasProduccion().get(i).getFrutosKgArbol().doubleValue();
			frutosSueloTotal = frutosSueloTotal + getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getMuestrasProduccion().get(i).getFrutosSuelo().doubleValue();
		}
					
		
	    BigDecimal unidadesMuestreadas=new BigDecimal(numeroMuestrasProduccionEstrato).multiply(new BigDecimal(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue()));
		// This avoids division by zero. When the product is 0, the divisor becomes 1 and the
		// stored average equals the raw sum. With no samples at all, the ternaries below store 0
		// instead.
		if( unidadesMuestreadas.intValue() == 0)
			unidadesMuestreadas = new BigDecimal(1);
		
		
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setFrutosKgArbolMedia(numeroMuestrasProduccionEstrato==0?new BigDecimal(0):new BigDecimal(frutosArbolTotal).divide(unidadesMuestreadas, 2, RoundingMode.HALF_EVEN));
		getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setFrutosSueloMedia(numeroMuestrasProduccionEstrato==0?new BigDecimal(0):new BigDecimal(frutosSueloTotal).divide(unidadesMuestreadas, 2, RoundingMode.HALF_EVEN));
	}
	
	/**
	 * The siniestro-1 samples are processed before the total samples. Only the siniestro-1 pass
	 * can set afeccionAux.
	 */
	private void calculoMediasYTotalesAfeccion(int estrato) {
		//En el caso de haber riesgo helada, ojo con la variable afeccionAux ahora trabaja la función con un parametro, si no se tuviera que 
		//calcular con afeccionAux y estrato como variables de clase
		calculoMediasYTotalesAfeccion(estrato,getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getMuestrasAfeccionSiniestro1(),1);
		calculoMediasYTotalesAfeccion(estrato,getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getMuestrasAfeccionTotal(),2);	
	}
	
	/**
	 * For one list of afección samples, sums the five afectados categories and computes the
	 * weighted percentage sum(afectN × afeccionCalidadN) / sum(afectN). Examples: 10 afectados at
	 * weight 0 plus 5 at weight 40 give 200 / 15 = 13.33. The result is stored under the
	 * siniestro-1 or total fields, depending on the siniestro argument.
	 */
	private void calculoMediasYTotalesAfeccion(int estrato,List<MuestraAfeccion> listAfeccionMuestras, int siniestro) {
		TablaPorcentajesAfeccion tabla = this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		int numeroMuestrasAfeccionEstrato = listAfeccionMuestras.size();
		
		int  afect1=0;
		int  afect2=0;
		int  afect3=0;
		int  afect4=0;
		int  afect5=0;
		
		//Obtenemos la suma de los afectados de todas
		//las muestras de afección.
		for(int i=0; i< numeroMuestrasAfeccionEstrato;i++)
		{				
			afect1 += listAfeccionMuestras.get(i).getAfectados1().intValue();
			afect2 += listAfeccionMuestras.get(i).getAfectados2().intValue();
			afect3 += listAfeccionMuestras.get(i).getAfectados3().intValue();
			afect4 += listAfeccionMuestras.get(i).getAfectados4().intValue();
			afect5 += listAfeccionMuestras.get(i).getAfectados5().intValue();
			// Each sample also gets its own percentage, which uses the same weighted formula
			// through the string-based calculoPorcAfeccionMuestra.
			String porcentajeAfeccionMuestra=calculoPorcAfeccionMuestra(String.valueOf(listAfeccionMuestras.get(i).getAfectados1()),String.valueOf(listAfeccionMuestras.get(i).getAfectados2()),String.valueOf(listAfeccionMuestras.get(i).getAfectados3()),String.valueOf(listAfeccionMuestras.get(i).getAfectados4()),String.valueOf(listAfeccionMuestras.get(i).getAfectados5()));
			// The formatted percentage is turned back into a number by dropping '.' and turning
			// ',' into '.'. The string must therefore use '.' for grouping and ',' for decimals. A
			// blank string stores 0.
			listAfeccionMuestras.get(i).setPorcentajeAfeccionMuestra(StringUtils.isBlank(porcentajeAfeccionMuestra)?new BigDecimal(0):Utils.stringToBigDecimal(porcentajeAfeccionMuestra.replace(".", "").replace(",", ".")));
		}
		
		double sumaCalidad =(afect1 *tabla.getAfeccionCalidad1().doubleValue())+(afect2 *tabla.getAfeccionCalidad2().doubleValue())+(afect3 *tabla.getAfeccionCalidad3().doubleValue())+(afect4 *tabla.getAfeccionCalidad4().doubleValue())+(afect5 *tabla.getAfeccionCalidad5().doubleValue());
		double sumaAfectados = afect1 + afect2 + afect3 + afect4 + afect5;  
		
		// When no individuals are afectados, the percentage is 0 instead of a division by zero.
		BigDecimal porcentajeTotal =  sumaAfectados == 0? new BigDecimal(0) : new BigDecimal(Calculos.redondear(sumaCalidad / sumaAfectados, 2));
		
		
		// siniestro 1 fills the PrimerSini fields. Any other value, 2 here, fills the TotalTotal
		// fields.
		if(siniestro == 1){
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados1PrimerSiniTotal(afect1);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados2PrimerSiniTotal(afect2);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados3PrimerSiniTotal(afect3);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados4PrimerSiniTotal(afect4);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados5PrimerSiniTotal(afect5);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setPorcentajeAfeccionSiniestro1(Calculos.redondearBigdecimal(porcentajeTotal,2));
			
			// With the helada flag set, the share of afectados in categories weighted above 25
			// becomes the stratum's afeccionAux. calcularRelacionAfeccionCalidad may replace it
			// later in the same stratum.
			if(this.existeRiesgoHeladaYDestino35)
				this.afeccionAux = this.calculoRelacionMayor25(afect1,afect2, afect3, afect4, afect5, estrato);
			
		}
		else{
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados1TotalTotal(afect1);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados2TotalTotal(afect2);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados3TotalTotal(afect3);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados4TotalTotal(afect4);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectados5TotalTotal(afect5);
			getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setPorcentajeAfeccionTotal(porcentajeTotal);		}
	}
	
	
	/**
	 * Applies the weighted formula to the stratum's helada counts, treating a null count as an
	 * empty string and therefore 0. The formatted result is stored as afectadosHeladaTotal.
	 */
	private void calculoTotalesHelada(int estrato){
		
		 String calidadHelada=calculoPorcAfeccionMuestra(getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados1Helada()==null?"":getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados1Helada().toString(),
                 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados2Helada()==null?"":getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados2Helada().toString(),
                 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados3Helada()==null?"":getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados3Helada().toString(),
                 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados4Helada()==null?"":getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados4Helada().toString(),
                 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados5Helada()==null?"":getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getAfectados5Helada().toString());
           
		 getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setAfectadosHeladaTotal(Utils.stringToBigDecimal(calidadHelada));

		
	}
	
	/**
	 * The string form of the weighted afección percentage. Each count is parsed as an integer, and
	 * a blank count is 0. The result is rounded to 2 decimals and returned as the trimmed output
	 * of FormatUtils.doubleToLocalCurrencyStringFormatted.
	 */
	private String calculoPorcAfeccionMuestra(String afectados1,String afectados2,String afectados3,String afectados4,String afectados5) {
		TablaPorcentajesAfeccion tabla=this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		// Dots are removed before parsing so that a grouped count such as "1.234" reads as 1234.
		// Any other non-digit text makes Integer.parseInt throw NumberFormatException.
		int afect1=StringUtils.isBlank(afectados1)?0:Integer.parseInt(afectados1.replace(".", ""));
		int afect2=StringUtils.isBlank(afectados2)?0:Integer.parseInt(afectados2.replace(".", ""));
		int afect3=StringUtils.isBlank(afectados3)?0:Integer.parseInt(afectados3.replace(".", ""));
		int afect4=StringUtils.isBlank(afectados4)?0:Integer.parseInt(afectados4.replace(".", ""));
		int afect5=StringUtils.isBlank(afectados5)?0:Integer.parseInt(afectados5.replace(".", ""));
		
		
		double sumaCalidad=(afect1*tabla.getAfeccionCalidad1().doubleValue())+(afect2*tabla.getAfeccionCalidad2().doubleValue())+(afect3*tabla.getAfeccionCalidad3().doubleValue())+(afect4*tabla.getAfeccionCalidad4().doubleValue())+(afect5*tabla.getAfeccionCalidad5().doubleValue());
		double sumaAfectados=afect1+afect2+afect3+afect4+afect5;
		
		
		BigDecimal porcentajeTotal = sumaAfectados == 0? new BigDecimal(0)
				                                         : new BigDecimal(Calculos.redondear(sumaCalidad / sumaAfectados, 2));
		porcentajeTotal = new BigDecimal(Calculos.redondear(porcentajeTotal.doubleValue(), 2));
		
		return FormatUtils.doubleToLocalCurrencyStringFormatted(porcentajeTotal.doubleValue(), false).trim();
	}
	
	
	/**
	 * Loads the stored resumen, capital and peritación values into the inherited fields. Only
	 * values with an explicit null check default to 0. For any other value read through
	 * doubleValue or intValue, a null throws NullPointerException, so those must be present in the
	 * model.
	 */
	public void getDatosParcela(){
		
		
		PRE=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPre().doubleValue();
		PRF=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPrf().doubleValue();
		// Only the first capital asegurado entry is read, so the list must have at least one
		// element. A null cantidad becomes 0.
		produccionPrincipal=getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal()==null?0:getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadPrincipal().doubleValue();  
	    produccionComplementaria=getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria()==null?0:getTasacionHC().getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0).getCantidadComplementaria().doubleValue();
	    superficieReal=getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal()==null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor()==null?0:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue();
	    
	    prodAseguradaAnioAnterior=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionSeguradaAnioAnterior().intValue(); 
		marco1=getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1()==null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor()==null?0:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion1().getValor().doubleValue();
		marco2=getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2()==null || getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor()==null?0:getTasacionHC().getPeritacion().getDatosVariablesPeritacion().getMarcoPlantacion2().getValor().doubleValue();
		frutosKilo=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue();
		tipoMuestra=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra();
		capacidadProductiva=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores() == null || getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().getCapacidadProductiva().doubleValue();
		// Holds the enum's string value. The increment methods apply the increment only when it
		// contains "S".
		opcionIncrementoDanios=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDaniosSN().value();
		
		
    	frutosKilo=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getFrutosKg().doubleValue();
		tipoMuestra=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTipoMuestra();
		
		// These stored totals are loaded here, but calculoTotalesParcela zeroes several of them
		// (produccionAfectadaArbol, produccionAfectadaSuelo, kilosPerdidosCalidad,
		// kilosPerdidosCantidad) before recomputing.
		produccionAfectadaArbol=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaArbolParcela().doubleValue();
		produccionAfectadaSuelo=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaSueloParcela().doubleValue();
		produccionAfectadaHC=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getProduccionAfectadaHCParcela().doubleValue();
		afeccionAC=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionAC().doubleValue();
		afeccionACTotal=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionACTotal().doubleValue();
		
		
		porcentajeAfeccionCalidad1Stro=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadSiniestro1().doubleValue();
		porcentajeAfeccionCalidad2Stro=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPorcentajeAfeccionCalidad2Stro().doubleValue();
		porcentajeAfeccionCalidad=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCalidadTotal().doubleValue(); 
		porcentajeAfeccionCantidad=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getAfeccionCantidad().doubleValue();
		incrementoDanios=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getIncrementoDanios().doubleValue();
		incrementoDanios1Stro=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro1().doubleValue();
		incrementoDanios2Stro=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosSiniestro2().doubleValue();
		incrementoDaniosTotal=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().getIncrementoDaniosTotal().doubleValue();
		
		kilosPerdidosCantidad=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKilosPerdidosCantidad().doubleValue(); 
		kilosPerdidosCantidadSiniestro1=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro1().doubleValue();
		kilosPerdidosCantidadSiniestro2=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCantidadSiniestro2().doubleValue();
		kilosPerdidosCalidad=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKilosPerdidosCalidad().doubleValue();
		kilosPerdidosCalidadSiniestro1=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro1().doubleValue();
		kilosPerdidosCalidadSiniestro2=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKgPerdidosCalidadSiniestro2().doubleValue();
		PREInicial=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getPREInicial().doubleValue();
		kilosPerdidos1=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getKilosPerdidos1().doubleValue(); 
		danioCantidad1=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad1().doubleValue();
		danioCantidad2=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2().doubleValue();
		danioCantidad2Siniestro1 =getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro1().doubleValue();
		danioCantidad2Siniestro2 =getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCantidad2Siniestro2().doubleValue();
		
		danioCalidad=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad().doubleValue();
		danioCalidadSiniestro1 =getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro1().doubleValue();
		danioCalidadSiniestro2 =getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanioCalidad2Siniestro2().doubleValue();
		
		// danioFinal starts from the stored damage. calculoDanioTotal and calculoDanioTotalFinal
		// overwrite it during calculoTotalesParcela.
		danioFinal=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDanio().doubleValue();
		coefExtGarantias=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getCoeficienteExtGarantias().doubleValue();
		
		unidadesMuestreadas=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getUnidadesMuestreadas().intValue();
		numeroMuestrasAfeccion1Stro=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccion1StroEstrato().intValue();
		numeroMuestrasAfeccion=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasAfeccionTotalEstrato().intValue();
		numeroMuestrasProduccion=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getNumeroMuestrasProduccionEstrato().intValue();

		
		
		// These are copies of the five afección table weights, the same weights the
		// weighted-percentage formulas in this class read straight from the table.
		porAfeccion1=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad1().doubleValue();
		porAfeccion2=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad2().doubleValue();
		porAfeccion3=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad3().doubleValue();
		porAfeccion4=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad4().doubleValue();
		porAfeccion5=getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion().getAfeccionCalidad5().doubleValue();
		
	
	}
	
	/**
	 * Writes the results back to the resumen, so it must run after calculoTotalesParcela. Kilos
	 * and production values are cast with (int), which truncates: 1234.9 kg is stored as 1234.
	 * Percentages are rounded to 2 decimals.
	 */
	public void setDatosParcela(){
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPre((int)(PRE));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPrf((int)(PRF));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidos((int) (kilosPerdidos));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosVisitasAnteriores().setCapacidadProductiva((int)(capacidadProductiva));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato((int) numeroMuestrasAfeccion1Stro);
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato((int) numeroMuestrasAfeccion);
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato((int) numeroMuestrasProduccion);
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionSeguradaAnioAnterior((int)(prodAseguradaAnioAnterior)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setFrutosKg(Calculos.redondearBigdecimal(new BigDecimal(frutosKilo), 1));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaArbolParcela((int)(produccionAfectadaArbol)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaSueloParcela((int)(produccionAfectadaSuelo)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectada((int)(produccionArbol)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaTotalParcela((int)(produccionTotal)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setProduccionAfectadaHCParcela((int)(produccionAfectadaHCParcela)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionAC(Calculos.redondearBigdecimal(new BigDecimal(afeccionAC), 2));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionACTotal(Calculos.redondearBigdecimal(new BigDecimal(afeccionACTotal), 2));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadSiniestro1((Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad1Stro), 2)));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPorcentajeAfeccionCalidad2Stro(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad2Stro), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCalidadTotal(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCalidad), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setAfeccionCantidad(Calculos.redondearBigdecimal(new BigDecimal(porcentajeAfeccionCantidad), 2));
		// The stored increment is incrementoDaniosTotal as just calculated, not the
		// incrementoDanios value read in getDatosParcela.
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setIncrementoDanios((Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosTotal), 2)));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosSiniestro1(Calculos.redondearBigdecimal(new BigDecimal(incrementoDanios1Stro), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosSiniestro2(Calculos.redondearBigdecimal(new BigDecimal(incrementoDanios2Stro), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getDatosIncrementos().setIncrementoDaniosTotal(Calculos.redondearBigdecimal(new BigDecimal(incrementoDaniosTotal), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidosCantidad((int)(kilosPerdidosCantidad));  
		// The siniestro kilos stored are the final cantidad-2 kilos from
		// calculoKilosPerdidosCantidad2FinalSiniestro1 and calculoKilosPerdidosCantidad2FinalSiniestro2.
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCantidadSiniestro1((int)(kilosPerdidosCantidad2Siniestro1));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCantidadSiniestro2((int)(kilosPerdidosCantidad2Siniestro2));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidosCalidad((int)(kilosPerdidosCalidad)); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCalidadSiniestro1((int)(kilosPerdidosCalidadSiniestro1));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKgPerdidosCalidadSiniestro2((int)(kilosPerdidosCalidadSiniestro2));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPREInicial((int)(PREInicial));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setKilosPerdidos1((int)(kilosPerdidos1)); 
		// The cantidad damages stored are the post-increment Final values, not danioCantidad1 or
		// danioCantidad2.
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad1((Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1Final), 2)));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2((Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2Final), 2)));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro1((Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2Siniestro1Final), 2)));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad2Siniestro2((Calculos.redondearBigdecimal(new BigDecimal(danioCantidad2Siniestro2Final), 2)));
		
		// The overall cantidad damage is stored as the sum of the two final cantidad values. For
		// example, 20 and 12.5 give 32.5.
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCantidad((Calculos.redondearBigdecimal(new BigDecimal(danioCantidad1Final + danioCantidad2Final), 2)));
		// By this point danioCalidad holds the post-increment sum set by calculoDanioCalidadFinal.
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad((Calculos.redondearBigdecimal(new BigDecimal(danioCalidad), 2)));
		
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro1(Calculos.redondearBigdecimal(new BigDecimal(danioCalidadSiniestro1Final), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanioCalidad2Siniestro2(Calculos.redondearBigdecimal(new BigDecimal(danioCalidadSiniestro2Final), 2));
		
		
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPre((int)(PRE));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setPrf((int)(PRF));
		
		// This is danioFinal as last set by calculoDanioTotalFinal: final cantidad 1 plus final
		// cantidad 2 plus final calidad.
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setDanio((Calculos.redondearBigdecimal(new BigDecimal(danioFinal), 2)));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setCoeficienteExtGarantias(Calculos.redondearBigdecimal(new BigDecimal(coefExtGarantias), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setUnidadesMuestreadas((int) unidadesMuestreadas);
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccion1StroEstrato((int) numeroMuestrasAfeccion1Stro);
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasAfeccionTotalEstrato((int) numeroMuestrasAfeccion);
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().setNumeroMuestrasProduccionEstrato((int) numeroMuestrasProduccion);
		
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgArbol(Calculos.redondearBigdecimal(new BigDecimal(kgArbol), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setKgMarco(Calculos.redondearBigdecimal(new BigDecimal(kgMarco), 2));  
		getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getRendimientoAsegurado().setPAsegSReal((int) rdtoAsegSupReal);

	}
	
	
	/**
	 * Copies one stratum's model values into the listado arrays at index estrato. Null averages
	 * and percentages become 0. getProduccionRecolectada is read without a check and must not be
	 * null.
	 */
	private void getDatosEstrato(int estrato){
		

		listadoNumeroArbolesEstrato[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getNumeroArboles();
		listadoProduccionRecolectadaEstrato[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getProduccionRecolectada().doubleValue();                                   
		listadoArbolesRecoletadosTotalmente[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getArbolesRecolectadosTotalmente();
		
		listadoFrutosSueloVisitaTardiaAnt[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getFrutosSueloVisitasTardiasAnteriores()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getFrutosSueloVisitasTardiasAnteriores().doubleValue();
		listadoFrutosKilosArbolMedia[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getFrutosKgArbolMedia()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getFrutosKgArbolMedia().doubleValue();
		listadoFrutosSueloMedia[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getFrutosSueloMedia()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getFrutosSueloMedia().doubleValue();
		
		// These are the percentages calculoMediasYTotalesAfeccion has just stored for this
		// stratum. actualizarAfeccionHelada may then raise them to 100 in the arrays.
		listadoPorcentajeAfeccionCalidadSiniestro1Estrato[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getPorcentajeAfeccionSiniestro1()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getPorcentajeAfeccionSiniestro1().doubleValue();
		listadoPorcentajeAfeccionCalidadEstrato[estrato]=getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getPorcentajeAfeccionTotal()==null?0:getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).getPorcentajeAfeccionTotal().doubleValue();
		
	}

	/**
	 * Writes the stratum's array slots back to its model entry, rounding percentages and kilos to
	 * 2 decimals. produccionRecolectada is truncated with an (int) cast.
	 */
	private void setDatosEstrato(int estrato){
     
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setPorcentajeAfeccionSiniestro1(Calculos.redondearBigdecimal(new BigDecimal(listadoPorcentajeAfeccionCalidadSiniestro1Estrato[estrato]), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setPorcentajeAfeccionTotal(Calculos.redondearBigdecimal(new BigDecimal(listadoPorcentajeAfeccionCalidadEstrato[estrato]), 2));
		
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setKilosArbol(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbol[estrato]), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setKilosSuelo(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbolSuelo[estrato]), 2));
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setKilosArbolSuelo2Stro(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbolSuelo2Siniestro[estrato]), 2));
        getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setKilosTotal(Calculos.redondearBigdecimal(new BigDecimal(listadoKilosArbolTotal[estrato]), 2));
		
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionAfectadaTotal(listadoProduccionEstratoArbol[estrato]); 
			
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionAfectadaArbol(listadoProduccionAfectadaEstratoArbol[estrato]); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionAfectadaSuelo(listadoProduccionAfectadaEstratoSuelo[estrato]); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionAfectadaSuelo2Stro(listadoProduccionAfectadaEstratoSuelo2Siniestro[estrato]); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionAfectadaHC(listadoProduccionAfectadaEstratoHC[estrato]); 
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionAfectadaTotalTotal(listadoProduccionAfectadaEstratoTotalTotal[estrato]);

		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setProduccionRecolectada((int)(listadoProduccionRecolectadaEstrato[estrato]));
		// relacion25 receives afeccionAux. It stays 0 unless the helada flag made
		// calculoMediasYTotalesAfeccion or calcularRelacionAfeccionCalidad set it for this
		// stratum.
		getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato).setRelacion25(Calculos.redondearBigdecimal(new BigDecimal(afeccionAux), 2));
	}
	
	/**
	 * Calculo de diferentes valores calculados a nivel estrato.
	 */
	
	@Override
	public void calculoTotalesEstrato(int estrato){
        
		// The helada adjustment runs first and changes only the percentage arrays for this
		// stratum. The kilos-per-tree methods run before the production methods because production
		// multiplies those kilos by tree counts, as calculoProduccionAfectadaSuelo2Siniestro
		// shows.
		actualizarAfeccionHelada(estrato);		
        calculoKilosArbolPorArbol(estrato);
		calculoKilosPorArbolSuelo(estrato);
		calculoKilosPorArbolSuelo2Siniestro(estrato);
		calculoKilosArbol(estrato);
		
		calculoProduccionAfectadaArbol(estrato);
		calculoProduccionAfectadaSuelo(estrato);
		calculoProduccionAfectadaSuelo2Siniestro(estrato);
		calculoProduccionAfectadaHC(estrato);
		calculoProduccionArbol(estrato);
		calculoProduccionTotal(estrato);
		
		
	}

	/**
	 * afeccionAC is the siniestro-1 calidad percentage averaged over strata and weighted by each
	 * stratum's tree production, divided by produccionAfectadaArbol. Example: 10% on 1000 kg and
	 * 20% on 3000 kg over 4000 kg give (10000 + 60000) / 4000 = 17.5. A zero denominator gives 0.
	 */
	@Override
	public void calculoAfeccionAC() { 
		double numerador = 0;
		double denominador= produccionAfectadaArbol;
		
		for(int z=0; z<NUM_ESTRATOS;z++){
			numerador += listadoPorcentajeAfeccionCalidadSiniestro1Estrato[z]*listadoProduccionAfectadaEstratoArbol[z];
		}
		afeccionAC = ((denominador==0) ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(numerador / denominador, 2))).doubleValue();
		
	}  
	
	/**
	 * Same weighting as calculoAfeccionAC, but applied to the total calidad percentages, giving
	 * afeccionACTotal.
	 */
	public void calculoAfeccionACTotal() { 
		double numerador = 0;
		double denominador = produccionAfectadaArbol;
		
		for(int z=0; z<NUM_ESTRATOS;z++){
			numerador += listadoPorcentajeAfeccionCalidadEstrato[z]*listadoProduccionAfectadaEstratoArbol[z];
		}
		afeccionACTotal = ((denominador==0) ? new BigDecimal(0) : new BigDecimal(Calculos.redondear(numerador / denominador, 2))).doubleValue();
		
	}  
	
	/**
	 * The cantidad percentage is ground production as a share of produccionAfectadaHCParcela. For
	 * example, 500 kg of 2000 kg gives 25. A zero base gives 0.
	 */
	public void calculoPorcentajeAfeccionCantidad() {
		if(produccionAfectadaHCParcela!=0){
			porcentajeAfeccionCantidad=Calculos.redondear(produccionAfectadaSuelo/produccionAfectadaHCParcela*100,2);
		}else{
			porcentajeAfeccionCantidad=0;
		}         
	}  
	
	/**
	 * Calidad applies only to fruit not already lost to cantidad. With afeccionACTotal 20 and
	 * cantidad 25, this gives 20 × 0.75 = 15.
	 */
	public void calculoPorcentajeAfeccionCalidad() { 
		porcentajeAfeccionCalidad=Calculos.redondear(afeccionACTotal*(1-porcentajeAfeccionCantidad/100),2);
	}
	
	/**
	 * Siniestro 1 gets the part of the calidad percentage in the ratio afeccionAC /
	 * afeccionACTotal. For example, 15 × (8 / 20) = 6. A zero total gives 0.
	 */
	public void calculoPorcentajeAfeccionCalidadSiniestro1() { 
		porcentajeAfeccionCalidad1Stro = afeccionACTotal == 0? 0: Calculos.redondear(porcentajeAfeccionCalidad *(afeccionAC / afeccionACTotal),2);
	}
	 

	/**
	 * Siniestro 2 takes the remainder, so both shares add up to porcentajeAfeccionCalidad. For
	 * example, 15 - 6 = 9.
	 */
	public void calculoPorcentajeAfeccionCalidadSiniestro2() { 
		porcentajeAfeccionCalidad2Stro=Calculos.redondear(porcentajeAfeccionCalidad - porcentajeAfeccionCalidad1Stro,2);
	}		

	/**
	 * Calculo de la Produccion Afectada por calidad total 
	 */
	
	private double calculoProduccionAfectadaCalidadTotal(){
		
		// suma is a long, so each `+=` narrows the running total to a long and drops the
		// fractional part. For a stratum with 123 kg × 12.5 = 1537.5, only 1537 is added. A
		// stratum whose values make Calculos.doble throw adds nothing, because the exception is
		// caught and ignored.
		long suma=0;
		
		for(int  k=0; k<NUM_ESTRATOS;k++){
			try{
				suma+=(Calculos.doble(String.valueOf(listadoProduccionAfectadaEstratoSuelo2Siniestro[k]))*Calculos.doble(String.valueOf(listadoPorcentajeAfeccionCalidadSiniestro1Estrato[k])));
			}catch(Exception x){
				
			}	
		}
		
		// Dividing by 100 turns the sum of kg × percentage into kilos. A sum of 1537 gives 15.37
		// kg, stored in the field that the kilo methods read. The returned copy is not used by
		// calculoTotalesParcela.
		produccionAfectadaCalidadTotal=Calculos.redondear(((double)suma/100d),2);
		 
		
		return produccionAfectadaCalidadTotal;
	}

	
	/**
	 * Calculo de los kilos perdidos por calidad en la parcela 
	 */
	
	
	public void calculoKilosPerdidosCalidadParcela() {
		// produccionAfectadaCalidadTotal is added to calidad here and taken off cantidad in
		// calculoKilosPerdidosCantidadParcela, so those kilos move from cantidad to calidad. Rounded
		// to whole kilos.
		kilosPerdidosCalidad=Calculos.redondear((produccionAfectadaHCParcela*(porcentajeAfeccionCalidad/100))+produccionAfectadaCalidadTotal,0);
		 
	}	
		
	/**
	 * All of produccionAfectadaCalidadTotal is assigned to siniestro 1's calidad kilos. For
	 * example, with HC 2000 kg and 6%, 120 + 15.37 rounds to 135.
	 */
	public void calculoKilosPerdidosCalidad1StroParcela() {
		kilosPerdidosCalidadSiniestro1=Calculos.redondear((produccionAfectadaHCParcela*(porcentajeAfeccionCalidad1Stro/100))+produccionAfectadaCalidadTotal,0);
	}
	
	/**
	 * Siniestro 2's calidad kilos are the total minus siniestro 1, so the two always add up to
	 * kilosPerdidosCalidad.
	 */
	public void calculoKilosPerdidosCalidad2StroParcela() { 
		kilosPerdidosCalidadSiniestro2 = Calculos.redondear(kilosPerdidosCalidad - kilosPerdidosCalidadSiniestro1,2);
	}
	
	/**
	 * Ground kilos minus the kilos moved to calidad, rounded to whole kilos. For example, 500 -
	 * 15.37 gives 485.
	 */
	public void calculoKilosPerdidosCantidadParcela() { 
		kilosPerdidosCantidad = Calculos.redondear(produccionAfectadaSuelo - produccionAfectadaCalidadTotal, 0);
	}
	
	/**
	 * The moved kilos are subtracted from the siniestro-2 ground production, matching their
	 * addition to calidad in the first siniestro.
	 */
	public void calculoKilosPerdidosCantidad2StroParcela() {
		kilosPerdidosCantidadSiniestro2 = Calculos.redondear(produccionAfectadaSueloSiniestro2 - produccionAfectadaCalidadTotal, 2);
	}
	
	/**
	 * Siniestro 1 takes the remainder of the cantidad kilos, so this must run after
	 * calculoKilosPerdidosCantidad2StroParcela.
	 */
	public void calculoKilosPerdidosCantidad1StroParcela() {
		kilosPerdidosCantidadSiniestro1=Calculos.redondear(kilosPerdidosCantidad - kilosPerdidosCantidadSiniestro2,2);
	}
	
	/**
	 * With a capacidad productiva, PREInicial is the smaller of it and produccionPrincipal. For
	 * example, min(12000, 10000) = 10000. Without one, PRE comes from produccionTotal through
	 * Calculos.calcular and PREInicial keeps its loaded value.
	 */
	public void calculoPREInicialDobleAfeccion() {
		
		if(capacidadProductiva!=0){
			PREInicial=Math.min(capacidadProductiva,produccionPrincipal); //se pone el menor de los dos valores
		}
		else{
			PRE=Calculos.calcular(produccionTotal);
		}
		
	}
	
	/**
	 * When produccionArbol exceeds PREInicial, there is no cantidad-1 damage and PRE becomes
	 * produccionTotal. Otherwise PRE becomes PREInicial and the damage is the shortfall of
	 * produccionTotal against it. For example, PRE 10000 and total 7000 give 30%. Without
	 * capacidad the damage is 0 and PRE stays as calculoPREInicialDobleAfeccion set it.
	 */
	public void calculoDanioCantidad1() {
		if(capacidadProductiva!=0){
			if(produccionArbol>PREInicial){
				danioCantidad1 = 0;
				PRE = produccionTotal;
			}
			else{
				PRE = PREInicial; 
				danioCantidad1=PRE==0?0:Calculos.redondearPorcentaje(((PRE-produccionTotal)/PRE)*100d,2);
			}
				
		}
		else{
			danioCantidad1 = 0;
		}
	}
	
	
	public void calculoDanioCantidad2DobleAfeccion() { 
		// Cantidad-2 damage is cantidad kilos as a percentage of PRE. For example, 1000 kg of
		// 10000 gives 10. A zero PRE gives 0.
		danioCantidad2 =PRE == 0 ? 0 : Calculos.redondearPorcentaje(kilosPerdidosCantidad / PRE * 100, 2);
	}
	
	
	//Calcula el % del primer siniestro
	public void calculoDanioCantidad2Siniestro1() { 
		// The guard also avoids dividing by kilosPerdidosCantidad when it is 0, since that case
		// gives 0 damage. Otherwise siniestro 1 takes its kilo share of the damage. For example,
		// 400 of 1000 kg at 10% gives 4.
		if(danioCantidad2==0)  
		   danioCantidad2Siniestro1=0;
		  else
		   danioCantidad2Siniestro1 =Calculos.redondear((kilosPerdidosCantidadSiniestro1 / kilosPerdidosCantidad) * danioCantidad2,2);
	}
		
	//Calcula el % del segundo siniestro
	public void calculoDanioCantidad2Siniestro2() {  
		// Siniestro 2 takes the remainder, so the two shares always add up to danioCantidad2.
		danioCantidad2Siniestro2 = Calculos.redondear(danioCantidad2 - danioCantidad2Siniestro1,2);
	}
	
	




	/**
	 * Siniestro-1 calidad damage is its calidad kilos as a percentage of PRE. A zero PRE gives 0.
	 */
	public void calculoDanioCalidadSiniestro1(){
		danioCalidadSiniestro1=(PRE==0 ?  0:Calculos.redondear((kilosPerdidosCalidadSiniestro1/PRE)*100,2));
	}
	
	public void calculoDanioCalidadSiniestro2(){
		// Siniestro 2 takes what remains of danioCalidad after siniestro 1, so
		// calculoDanioCalidadTotal must have run first.
		danioCalidadSiniestro2=Calculos.redondear(danioCalidad-danioCalidadSiniestro1,2);
	}
	
	public void calculoDanioTotal() {
		// Pre-increment total damage. danioCantidad is set by calculoDanioCantidadTotal before
		// this point.
		danioFinal=Calculos.redondear(danioCantidad + danioCalidad,2);
	}
	

	public void calculoDanioAcumuladoParcela(){			
		// Keeps the pre-increment danioFinal so the increment cap can use it after danioFinal has
		// been overwritten.
		danioAcumuladoParcela=danioFinal;
	}

	
	/**
	 * Si S en datos Incremento , se calcula el incremento por daños total a nivel parcela.
	 */
	private void calculoPorcentajeIncrementoPorDaniosTotal(){
		/* CALCULO DE PORCENTAJES INCREMENTO POR DAÑO*/
		
		if(opcionIncrementoDanios.contains("S")){
			// The increment is the damage above 70 points. When danioCantidad1 is over 30, the
			// whole danioFinal counts. Otherwise cantidad 1 is left out. Example: cantidad 2 at 40
			// plus calidad at 45 gives 85 - 70 = 15. The check just below then caps danioFinal
			// plus the increment at 100.
			double dañoMaxVar = 70d;
			if(danioCantidad1 > 30d)
				incrementoDaniosTotal =  Calculos.redondearPorcentaje((danioFinal - dañoMaxVar) , 2); 

			if(danioCantidad1 <= 30d)
				incrementoDaniosTotal =  Calculos.redondearPorcentaje((danioCantidad2  +  danioCalidad - dañoMaxVar) , 2); 
			//Comprobación de danio total final maximo menor de 100
			if(danioFinal + incrementoDaniosTotal > 100d)
				incrementoDaniosTotal = Calculos.redondearPorcentaje(100d - danioFinal , 2);
			
			// cuando haya recolección.
			//En esta línea suma el total de frutos recolectados (arriba) para que no supere el  100 de la producción principal
			for (int i = 0; i < listadoArbolesRecoletadosTotalmente.length; i++) {
				// Harvested tree counts are converted through String.valueOf and
				// Double.parseDouble and added to the inherited totals. The loop below sums each
				// stratum's harvested production the same way.
				totalArbolesRecolectados += Double.parseDouble(String.valueOf(listadoArbolesRecoletadosTotalmente[i]));
				
			}for (int j=0; j<listadoProduccionRecolectadaEstrato.length; j++){
				totalProduccionRecolectada +=listadoProduccionRecolectadaEstrato[j];

			}if (totalArbolesRecolectados>0 || totalProduccionRecolectada>0){
			
				double produccionKilos=0d;
				for (int l=0; l< listadoArbolesRecoletadosTotalmente.length; l++){
						
				// Fully harvested trees in each stratum are valued at that stratum's
				// listadoKilosArbolTotal. For example, 20 trees × 50 kg gives 1000 kg.
				produccionKilos += Double.parseDouble(String.valueOf(listadoArbolesRecoletadosTotalmente[l]))*Double.parseDouble(String.valueOf(listadoKilosArbolTotal[l]));

			}
	
				// The limit is the percentage of PRE that has not been harvested. For example, PRE
				// 10000 with 2000 + 1000 kg harvested gives 70. If the snapshot damage plus the
				// increment exceeds it, the increment shrinks to the limit minus the snapshot, or
				// to 0 when the limit is 0.
				double limiteDanio=PRE==0?0:Calculos.redondearPorcentaje(((PRE-(totalProduccionRecolectada+produccionKilos))/PRE)*100d,2);
				
				if((danioAcumuladoParcela + incrementoDaniosTotal) > limiteDanio )
	                incrementoDaniosTotal = limiteDanio == 0?0:Calculos.redondearPorcentaje((limiteDanio - danioAcumuladoParcela), 2);
			}
			
		}
			else
				incrementoDaniosTotal = 0d;
	}
	
	
	/**
	 * Si S en datos Incremento , se Calcula el incremento por daños del 1º siniestro a nivel parcela.
	 */
	private void calculoPorcentajeIncrementoPorDanios1Siniestro(){
		
		//Cálculo del incremento de daños para el primer siniestro
		if(opcionIncrementoDanios.contains("S")){
			// Siniestro 1 gets the increment in proportion to its part of danioFinal. Cantidad 1
			// is counted only when it is over 30, as in the total. For example, 15 × (10 + 5) / 85
			// gives 1.76. A zero danioFinal gives 0.
			if(danioCantidad1 > 30d){
				incrementoDanios1Stro=(danioFinal==0?0:Calculos.redondearPorcentaje(incrementoDaniosTotal*((danioCantidad1 + danioCalidadSiniestro1 + danioCantidad2Siniestro1)/danioFinal), 2));
			}
			if(danioCantidad1 <= 30d){
				incrementoDanios1Stro=(danioFinal==0?0:Calculos.redondearPorcentaje(incrementoDaniosTotal*((      danioCalidadSiniestro1 + danioCantidad2Siniestro1)/danioFinal),2));
			}
		}
		else
			incrementoDanios1Stro = 0d;
	}
	
	
	/**
	 * Si S en datos Incremento , se Calcula el incremento por daños del 2º Siniestro a nivel parcela.
	 */
	private void  calculoPorcentajeIncrementoPorDanios2Siniestro(){
		//Cálculo del incremento de daños para el segundo siniestro
		if(opcionIncrementoDanios.contains("S"))
			incrementoDanios2Stro=Calculos.redondearPorcentaje(incrementoDaniosTotal-incrementoDanios1Stro, 2);
		else
			incrementoDanios2Stro=0d;	
	}	
	
	/**
	 * Daño calidad final del primer siniestro
	 */
	private void calculoDanioCalidadFinalSiniestro1() {
		// The siniestro's increment lands on calidad when that siniestro has calidad damage.
		// Otherwise it goes to cantidad 2, as in calculoDanioCantidad2Siniestro1Final and
		// calculoDanioCantidad2Siniestro2Final.
		if(danioCalidadSiniestro1>0)
			danioCalidadSiniestro1Final = Calculos.redondearPorcentaje(danioCalidadSiniestro1+incrementoDanios1Stro,2);
		// Only the exact cases greater than 0 and equal to 0 set the final value. A negative
		// danioCalidadSiniestro1 would leave danioCalidadSiniestro1Final as it was.
		if(danioCalidadSiniestro1 ==0)
			danioCalidadSiniestro1Final = 0;
	}		
	/**
	 *	Daño calidad final segundo siniestro	 
	 */
	private void calculoDanioCalidadFinalSiniestro2(){
		// This follows the siniestro-1 rule. When siniestro 2 has calidad damage, its increment
		// goes here; otherwise calculoDanioCantidad2Siniestro2Final receives it.
		if(danioCalidadSiniestro2>0)  
			danioCalidadSiniestro2Final=Calculos.redondearPorcentaje(danioCalidadSiniestro2+incrementoDanios2Stro,2);
		if(danioCalidadSiniestro2 ==0)
			danioCalidadSiniestro2Final = 0;
	}
	
	
	/**
	 * Daño cantidad 1 final
	 *  
	 */
	private void calculoDanioCantidad1Final(){
		// Cantidad 1 takes the siniestro-1 increment only when it is over 30 and siniestro 1 has
		// neither calidad nor cantidad-2 damage. In every other case it stays unchanged, apart
		// from rounding.
		double limite = 30d;
		if(danioCantidad1 > limite){
			if (danioCalidadSiniestro1==0 && danioCantidad2Siniestro1==0  )
				danioCantidad1Final=Calculos.redondearPorcentaje(danioCantidad1+incrementoDanios1Stro,2);
			else  //si hay daño de calidad o de cantidad 2 en el 1er siniestro
				danioCantidad1Final=Calculos.redondearPorcentaje(danioCantidad1,2);
		}
		if(danioCantidad1 <= limite)
			danioCantidad1Final=Calculos.redondearPorcentaje(danioCantidad1,2);
	}
	
	
	/**
	 * Daño Cantidad 2 primer siniestro final
	 */
	private void calculoDanioCantidad2Siniestro1Final(){
		// Cantidad 2 of siniestro 1 stays unchanged when calidad takes the increment, or when
		// cantidad 1 takes it (over 30 with no cantidad 2). Together with the two methods above,
		// this sends the siniestro-1 increment to exactly one of calidad, cantidad 1 or cantidad 2
		// whenever danioCalidadSiniestro1 is not negative.
		if(danioCalidadSiniestro1>0 || (danioCantidad1 > 30d && danioCantidad2Siniestro1==0))
	    	danioCantidad2Siniestro1Final=Calculos.redondearPorcentaje(danioCantidad2Siniestro1,2); 
		if(danioCalidadSiniestro1 ==0 && !(danioCantidad1 > 30d && danioCantidad2Siniestro1==0))
			danioCantidad2Siniestro1Final = Calculos.redondearPorcentaje(danioCantidad2Siniestro1+incrementoDanios1Stro,2);
	}
	
	/**
	 * Daño Cantidad 2 segundo siniestro final
	 */
	private void calculoDanioCantidad2Siniestro2Final(){
		// When siniestro 2 has calidad damage, calidad already holds its increment. With zero
		// calidad, the increment lands on cantidad 2 here.
		if(danioCalidadSiniestro2>0)
	    	danioCantidad2Siniestro2Final=Calculos.redondearPorcentaje(danioCantidad2Siniestro2,2); 
		if(danioCalidadSiniestro2==0)
			danioCantidad2Siniestro2Final = Calculos.redondearPorcentaje(danioCantidad2Siniestro2+incrementoDanios2Stro,2);
	}

	
	/**
	 *  Es el daño de calidad final:
	 * se suman los daños de calidad finales de los dos siniestros
	 */
	public void calculoDanioCalidadFinal(){
		// This overwrites danioCalidad with the post-increment sum, so the later kilo methods and
		// setDatosParcela see the final calidad.
		danioCalidad=Calculos.redondearPorcentaje(danioCalidadSiniestro1Final +danioCalidadSiniestro2Final,2);
	}	
	
	/**
	 * Es el daño de cantidad 2 final:
	 * se suman los daños de cantidad 2 finales de los dos siniestros
	 */
	private void calculoDanioCantidad2Final(){
		danioCantidad2Final=Calculos.redondearPorcentaje(danioCantidad2Siniestro1Final +danioCantidad2Siniestro2Final,2);
	}
	
	
	/**
	 * Es el daño total final
	 */
	private void calculoDanioTotalFinal(){
		// The final total damage is what calculoPRF and setDatosParcela use.
		danioFinal=Calculos.redondearPorcentaje(danioCantidad1Final +danioCantidad2Final+danioCalidad,2);
   	}
	

	
	/**
	 * Kilos Perdidos Calidad Finales
	 */
	public void calculoKilosPerdidosCalidadFinal() {
		// Calidad kilos are recomputed from the final percentage and rounded to whole kilos. For
		// example, 12.5% of PRE 10000 gives 1250.
		kilosPerdidosCalidad=Calculos.redondear((danioCalidad*PRE)/100d,0);
	}
	

	private void calculoKilosPerdidosCalidadFinalSiniestro1() {
		// Siniestro-1 calidad kilos come from its final percentage of PRE, kept to 2 decimals.
		kilosPerdidosCalidadSiniestro1=Calculos.redondear((PRE*danioCalidadSiniestro1Final)/100d,2);
	}
	
	private void calculoKilosPerdidosCalidadFinalSiniestro2() {
		// Siniestro 2 takes the remainder, so both add up to kilosPerdidosCalidad.
		kilosPerdidosCalidadSiniestro2=Calculos.redondear(kilosPerdidosCalidad - kilosPerdidosCalidadSiniestro1,2);
	}
	
	/**
	 * Kilos Perdidos Cantidad 2 Finales
	 */
	public void calculoKilosPerdidosCantidad2Final() {
		// Cantidad-2 kilos are recomputed from the final percentage. For example, 12.5% of PRE
		// 10000 gives 1250.00.
		kilosPerdidosCantidad2=Calculos.redondear((danioCantidad2Final*PRE)/100d,2);
	}
	
	private void calculoKilosPerdidosCantidad2FinalSiniestro1() {
		kilosPerdidosCantidad2Siniestro1=Calculos.redondear((PRE*danioCantidad2Siniestro1Final)/100d,2);
	}
	
	private void calculoKilosPerdidosCantidad2FinalSiniestro2() {
		// Siniestro 2 takes the remainder of the final cantidad-2 kilos. setDatosParcela stores it
		// as the siniestro-2 cantidad kilos.
		kilosPerdidosCantidad2Siniestro2=Calculos.redondear(kilosPerdidosCantidad2 - kilosPerdidosCantidad2Siniestro1,2);
	}

	/**
	 * Daño Acumulado Final Por Parcela
	 */
	public void calculoDanioAcumuladoFinalParcela(){
		danioAcumuladoFinalParcela= Calculos.redondearPorcentaje(danioAcumuladoParcela + incrementoDaniosTotal,2);
	}

	
	@Override
	public void calculoPRF() {
		
		// PRF is PRE reduced by the final damage percentage, rounded to whole kilos. For example,
		// PRE 10000 at 35% gives 6500.
		PRF=Calculos.redondear(PRE-PRE*(danioFinal/100),0);
	}
	
	
	/**
	 * Only when the helada flag is set may the stratum's calidad percentages be forced to 100.
	 */
	private void actualizarAfeccionHelada(int estrato){
		if(this.existeRiesgoHeladaYDestino35){
			this.calcularRelacionAfeccionCalidad(estrato);	
		}	
	}
	
	
	/**
	 * Returns "SegundoSiniestro" only when FechaUtils.DateCompare gives a positive result for the
	 * earliest listHelada date against the earliest date of the other risks. In every other case
	 * it returns "PrimerSiniestro": a rejected risk list, a missing date on either side, or an
	 * exception.
	 */
	private String obtenerOrdenHelada(){
		String res = "PrimerSiniestro"; 
		List<RiesgoTasar> list = ValidacionesUtils.getRiesgoTasar();
		if(Utils.collectionNullCheck(list)){
			List<FechaOcurrencia> listOtros = new ArrayList<FechaOcurrencia>();
			List<FechaOcurrencia> listHelada = new ArrayList<FechaOcurrencia>();
			for(int x=0;x<list.size();x++){
				
				// Risks with code "03" go to listHelada. Every other code goes to listOtros.
				if(list.get(x).getCodigo().equals("03"))
					listHelada.addAll(list.get(x).getFechasOcurrencia().getFechaOcurrencia());
				else
					listOtros.addAll(list.get(x).getFechasOcurrencia().getFechaOcurrencia());
			}
			
			// Any exception while comparing dates prints its stack trace and falls back to
			// "PrimerSiniestro".
			try {
				
				Date fechaMinHelada = obtenerMenorFecha(listHelada);
				Date fechaMinOtros = obtenerMenorFecha(listOtros);
				if((fechaMinHelada == null) ||(fechaMinOtros == null) ) 
					res = "PrimerSiniestro";
				else{
					int c = FechaUtils.DateCompare(fechaMinHelada, fechaMinOtros);
					if(c > 0) 
						res = "SegundoSiniestro";
				}
			
					
				
			} catch (Exception e) {
				e.printStackTrace();
				return "PrimerSiniestro";
			}
		
		}
		return res;
	}
	
	
	/**
	 * The search starts from 31-12-9999 and replaces the minimum whenever DateCompare(min, date)
	 * is positive. Entries with a null date are skipped, so a list whose dates are all null
	 * returns that starting date, not null. A list rejected by Utils.collectionNullCheck returns
	 * null.
	 */
	private Date obtenerMenorFecha(List<FechaOcurrencia> listFechas){
		Date fecha = null;
		
		if(Utils.collectionNullCheck(listFechas)){
			Date min = FechaUtils.stringToDate("31-12-9999", "dd-MM-yyyy");
			for(int i=0; i<listFechas.size();i++){
				if(listFechas.get(i).getFecha() != null){
					Date dMin = listFechas.get(i).getFecha();
					int c = FechaUtils.DateCompare(min, dMin);
					if(c > 0)
						min = dMin;
					
				}
			}
			fecha = min;
		}
		return fecha;
	}
	
	/**
	 * Chooses which counts to test based on obtenerOrdenHelada. The second-siniestro order uses
	 * the stratum's helada counts; the first-siniestro order uses its siniestro-1 totals. If 30%
	 * or more of those afectados fall in categories weighted above 25, the stratum percentages are
	 * set to 100. The stratum must be an Estrato26X or the cast throws ClassCastException.
	 */
	private void calcularRelacionAfeccionCalidad(int estrato){
		/*Para cada muestra se comprueban los individuos afectados. En caso de que éstos afectados sean mayores que 25% con respecto al total 
		de individuos, estos últimos se consideran muestreados para cada categoría, y exclusivamente para el cálculo del %de afección por 
		calidad, se considera que todos los individuos están afectados*/
		Estrato26X objEstrato= (Estrato26X)getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(estrato);
		// The order does not depend on estrato, but it is recomputed for every stratum that
		// reaches this method.
		String resultado = obtenerOrdenHelada();
		double auxHelada = 0;
		if(resultado.equals("SegundoSiniestro")){
			double afeccion = calculoRelacionMayor25(objEstrato.getAfectados1Helada() == null?0:objEstrato.getAfectados1Helada().intValue(),
					objEstrato.getAfectados2Helada() == null?0:objEstrato.getAfectados2Helada().intValue()
					,objEstrato.getAfectados3Helada() == null?0:objEstrato.getAfectados3Helada().intValue(),
					objEstrato.getAfectados4Helada() == null?0:objEstrato.getAfectados4Helada().intValue(),
					objEstrato.getAfectados5Helada() == null?0:objEstrato.getAfectados5Helada().intValue(),estrato);
			this.afeccionAux = afeccion;
			// In second-siniestro order, only the total percentage is forced to 100. For example,
			// a ratio of 30.00 qualifies and 29.99 does not.
			if(afeccion>=30)
				this.listadoPorcentajeAfeccionCalidadEstrato[estrato] = 100;
		}
		if(resultado.equals("PrimerSiniestro")){
			double afeccion = calculoRelacionMayor25(objEstrato.getAfectados1PrimerSiniTotal() == null?0:objEstrato.getAfectados1PrimerSiniTotal().intValue(),
					objEstrato.getAfectados2PrimerSiniTotal() == null?0:objEstrato.getAfectados2PrimerSiniTotal().intValue()
					,objEstrato.getAfectados3PrimerSiniTotal() == null?0:objEstrato.getAfectados3PrimerSiniTotal().intValue(),
					objEstrato.getAfectados4PrimerSiniTotal() == null?0:objEstrato.getAfectados4PrimerSiniTotal().intValue(),
					objEstrato.getAfectados5PrimerSiniTotal() == null?0:objEstrato.getAfectados5PrimerSiniTotal().intValue(),estrato);
			this.afeccionAux = afeccion;
			// In first-siniestro order, both the siniestro-1 and the total percentages become 100,
			// so calculoAfeccionAC and calculoAfeccionACTotal both see the full afección.
			if(afeccion>=30){
				this.listadoPorcentajeAfeccionCalidadSiniestro1Estrato[estrato] = 100;
				this.listadoPorcentajeAfeccionCalidadEstrato[estrato] = 100;
			}
			
		}
		
		
		
		
	}
	
	
	/**
	 * Returns the percentage of afectados whose category weight in the table is above 25. A null
	 * weight excludes that category. Example: counts 10, 5, 3, 2, 0 with only categories 4 and 5
	 * above 25 give 2 / 20 × 100 = 10. With no afectados, the value passed to Calculos.redondear
	 * is 0 / 0.0, which is NaN.
	 */
	private double calculoRelacionMayor25(int co1,int co2,int co3,int co4,int co5, int estrato){
		Integer sumaAfectados = co1+co2+co3+co4+co5;
		double sumaPorcentaje = 0;
		TablaPorcentajesAfeccion tabla = getMuestreoCitricosDefinitivaDobleAfeccion().getResumenMuestreo().getTablaPorcentajesAfeccion();
		if(tabla.getAfeccionCalidad1() != null)
			if(tabla.getAfeccionCalidad1().doubleValue()>25)
				sumaPorcentaje= sumaPorcentaje + co1;
		
		if(tabla.getAfeccionCalidad2() != null)
			if(tabla.getAfeccionCalidad2().doubleValue()>25)
				sumaPorcentaje= sumaPorcentaje + co2;
		
		if(tabla.getAfeccionCalidad3() != null)
			if(tabla.getAfeccionCalidad3().doubleValue()>25)
				sumaPorcentaje= sumaPorcentaje + co3;
		
		if(tabla.getAfeccionCalidad4() != null)
			if(tabla.getAfeccionCalidad4().doubleValue()>25)
				sumaPorcentaje= sumaPorcentaje + co4;
		
		if(tabla.getAfeccionCalidad5() != null)
			if(tabla.getAfeccionCalidad5().doubleValue()>25)
				sumaPorcentaje= sumaPorcentaje + co5;
			
			
			
		return Calculos.redondear((sumaPorcentaje/sumaAfectados.doubleValue())*100d, 2);
	}
	
	
	/**
	 *  Calculo de los kilos por arbol en suelo del 2º siniestro por estrato
	 */
	
		
	public void calculoKilosPorArbolSuelo2Siniestro(int estrato){
		// Zeroed first so that a frutosKilo of 0 stores 0 rather than a value left over in the
		// slot. Otherwise the value is mean ground fruits divided by fruits per kilo. For example,
		// 30 / 6 gives 5 kg.
		listadoKilosArbolSuelo2Siniestro[estrato]= 0;
		if(frutosKilo!=0){
			listadoKilosArbolSuelo2Siniestro[estrato] = Calculos.redondear((listadoFrutosSueloMedia[estrato] / frutosKilo), 2);
		}
		
	}
	
	public void calculoProduccionAfectadaSuelo2Siniestro(int estrato){
		listadoProduccionAfectadaEstratoSuelo2Siniestro[estrato]=0;
		 // Only trees not fully harvested count. For example, 5 kg × (200 - 20) trees gives 900,
		 // rounded to whole kilos and cast to int.
		 listadoProduccionAfectadaEstratoSuelo2Siniestro[estrato]=(int)Calculos.redondear(listadoKilosArbolSuelo2Siniestro[estrato] * (listadoNumeroArbolesEstrato[estrato]-listadoArbolesRecoletadosTotalmente[estrato]),0);
		
		
	}
	
	
	
	
	
	/**
	 * Every read and write in this class goes to the single static MainApp.tasacionHC, so the
	 * results are visible to any other code holding that object.
	 */
	public TasacionHC getTasacionHC(){
		return MainApp.tasacionHC;
		 
	}
	
	/**
	 * Shortcut to the same muestreo object that other methods reach through
	 * getTasacionHC().getMuestreo().
	 */
	public MuestreoCitricosDefinitivaDobleAfeccion getMuestreoCitricosDefinitivaDobleAfeccion(){
		return  MainApp.tasacionHC.getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion();
	}
	
	/**
	 * No PRE step runs separately here. PRE is set inside calculoTotalesParcela by
	 * calculoPREInicialDobleAfeccion and calculoDanioCantidad1.
	 */
	@Override
	public void realizarCalculosPRE() {}
	
}
