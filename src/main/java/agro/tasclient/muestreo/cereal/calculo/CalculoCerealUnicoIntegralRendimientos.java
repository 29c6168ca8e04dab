/*
 * Computes the cereal sampling results of one stratum and its parcel totals, reading and writing
 * the shared model under MainApp.tasacionHC. realizarCalculos and realizarCalculosMuestreo first
 * run reference production, PRF and the per-unit yield. calculoRiesgosEstrato then hands each
 * ResumenRiesgo row to a method chosen by its sistemaCalculo text. calculoTotalesParcela sums the
 * per-row arrays into PRF, PRE and kilosPerdidos, and cuadrarPRE balances them. The per-risk
 * methods share inherited fields such as SE, rendimientoFinalPerito, PRFEstrato and per-code
 * totals, so their call order decides the results, while the recalcular entry points walk the rows
 * and give each risk code to a new CalculoSecano.
 */
package agro.tasclient.muestreo.cereal.calculo;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.validaciones.clases.cereales.Validacion00134_CalculoIndemnizacion;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenRiesgo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * State comes from CalculoCerealUnico. The arrays arrKilosPerdidosParcela,
 * arrKilosNoAmparadosParcela, arrProduccionAfectadaParcela and arrDaniosParcela line up with
 * positions in the ResumenRiesgo list, so work on row i always lands in slot i.
 */
public class CalculoCerealUnicoIntegralRendimientos extends CalculoCerealUnico {

	/**
	 * Sampling variant: esPeritacion true makes the computed yield and praCalculada overwrite the
	 * perito values. The risks are then re-derived from the perito damage before the 00134 check.
	 */
	@Override
	public void realizarCalculosMuestreo(int posicionEstrato) {


		establecerExistenciaTipoRiesgos();

		calculoProduccionReferencia();

		// With superficieReal of 0 the stratum steps are skipped and no PRFEstrato is added, so
		// the totals are built only from what the arrays already hold.
		if(superficieReal != 0){

			boolean esPeritacion = true;
			calculoPRF(esPeritacion);

			calculoRendimientoHectarea(esPeritacion);

			calculoDanioEstrato(esPeritacion);

			calculoRiesgosEstrato(esPeritacion);
			// PRFEstrato holds whatever the last per-risk method run by calculoRiesgosEstrato left
			// in it; calculoTotalesParcela sums this list.
			arrPRFEstratos.add(String.valueOf(PRFEstrato));

		}
		// Totals must follow the stratum steps because they read the per-row arrays those steps
		// fill; the 00134 check runs last so it sees the final figures.
		calculoTotalesParcela();
		recalcularRiesgosDesdeDanioPerito();
		ejecutarValizacion134();
	}

	/**
	 * Non-sampling variant: esPeritacion false keeps the stored KgHAPerito and praPerito, which
	 * calculoPedrisco then uses for prodAfectada and PRE. It skips the recalculation from the
	 * perito damage.
	 */
	@Override
	public void realizarCalculos() {


		establecerExistenciaTipoRiesgos();

		calculoProduccionReferencia();
		if(superficieReal != 0){

			boolean esPeritacion = false;
			calculoPRF(esPeritacion);

			calculoRendimientoHectarea(esPeritacion);

			calculoDanioEstrato(esPeritacion);

			calculoRiesgosEstrato(esPeritacion);
			arrPRFEstratos.add(String.valueOf(PRFEstrato));

		}

		calculoTotalesParcela();
		ejecutarValizacion134();
	}
	
	
	/**
	 * When validation 00134 leaves a message, the perito yield is forced to 0, written back to the
	 * estrato, and the risks are recomputed from it. The rendimientoFinalPerito != 0 test keeps
	 * this from repeating once the value is already 0, for example when realizarCalculos is
	 * reached again through recalcularRiesgosDesdeRendimientoFinalPerito and reads back a
	 * KgHAPerito of 0.
	 */
	private void ejecutarValizacion134() {
		if(existeError00134() && rendimientoFinalPerito != 0){
			rendimientoFinalPerito = 0;
			MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(rendimientoFinalPerito);
			recalcularRiesgosDesdeRendimientoFinalPerito();
		}		
	}



	/**
	 * Sets rendimientoFinal from PRFMuestreada over SE. rendimientoFinalPerito comes from the
	 * stored KgHAPerito (null gives 0), or from rendimientoFinal when esPeritacion is true. Both
	 * are then written to the estrato, where later runs read them back.
	 */
	public void calculoRendimientoHectarea(boolean esPeritacion){

		int limiteProduccion = Utils.integerNullCheckToZero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getLimiteProduccion());

		rendimientoFinalPerito = (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito() == null) ? 0 : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getKgHAPerito().intValue(); 

		// Example: PRFMuestreada 12000 over SE 4.00 gives 3000.
		rendimientoFinal = (int)Calculos.redondear(PRFMuestreada / SE, 0);

		// When pedriscoIncendio is "NO", a figure at or below limiteProduccion counts as 0: with a
		// limit of 3200, the 3000 above becomes 0, while 3300 would be kept.
		if((pedriscoIncendio.equals("NO")) && rendimientoFinal <= limiteProduccion){
			rendimientoFinal = 0;
		}

		if(esPeritacion){
			rendimientoFinalPerito = rendimientoFinal;
		}

		// The limit is applied again to the perito figure because, without peritacion, it comes
		// from the stored KgHAPerito and has not passed the first test.
		if((pedriscoIncendio.equals("NO")) && rendimientoFinalPerito <= limiteProduccion){
			rendimientoFinalPerito = 0;
		}

		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAMedia(rendimientoFinal);
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setKgHAPerito(rendimientoFinalPerito);


	}

	/**
	 * Runs validation 00134, then reports whether any message in MainApp.oListAvisos contains
	 * "00134". The match is by substring, so any text that includes it counts.
	 */
	private boolean existeError00134() {
		
		Validacion00134_CalculoIndemnizacion v00134 = new Validacion00134_CalculoIndemnizacion();
		v00134.ejecutar("00134");

		for (String aviso: MainApp.oListAvisos) {
		
			if(aviso.contains("00134"))
				return true;
		
		}	
		
		return false;
	}


	/**
	 * Makes two passes over the rows. The first skips rows with an empty code or no sistemaCalculo
	 * and chooses a method by substring. The tests are separate ifs, so text holding two keys runs
	 * both methods on one row. Rows go in ascending order, which calculoPedrisco relies on to read
	 * the previous row's results.
	 */
	public void calculoRiesgosEstrato(boolean esPeritacion){

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		for(int i=0;i<recResumenRiesgo.size();i++){

			if(!recResumenRiesgo.get(i).getRiesgo().equals("") && recResumenRiesgo.get(i).getSistemaCalculo() != null ){

				if(recResumenRiesgo.get(i).getSistemaCalculo().contains("No Nascencia")){

					calculoNoNascencia(recResumenRiesgo.get(i),i);

				}

				if(recResumenRiesgo.get(i).getSistemaCalculo().contains("Parcela")){

					calculoPedrisco(recResumenRiesgo.get(i),i, esPeritacion);

				}

				if(recResumenRiesgo.get(i).getSistemaCalculo().contains("Incendio")){

					calculoIncendio(recResumenRiesgo.get(i),i);

				}

				if(recResumenRiesgo.get(i).getSistemaCalculo().contains("Explotación")){

					calculoResto(recResumenRiesgo.get(i),i,recResumenRiesgo.size());

				}

			}

		}

		// Revisits the non-last Explotación rows queued by calculoResto. This must follow the
		// first pass so the PRE values of the rows after them already exist; indices are stored as
		// strings and parsed back.
		for(int i = 0; i < arrRiesgosResto.size(); i++){

			calculoRestoNoUltimo(Integer.parseInt(arrRiesgosResto.get(i)));

		}

	}



	/**
	 * Values a No Nascencia row from the insured production spread over the parcel. It also
	 * shrinks the shared SE, so every method run after it in the same pass uses the reduced
	 * surface.
	 */
	public void calculoNoNascencia(ResumenRiesgo recRiesgo, int i) {
		double PRE = 0;
		double kilosPerdidos = 0;
		double prodAfectada = 0;
		double PRF = 0;
		double kilosPerdidosNoAmparados =0;


		kilosPerdidosNoAmparados = Calculos.entero(recRiesgo.getKilosNoAmparados().toString());

		double recSUP = Calculos.doble(recRiesgo.getSuperficie().toString());

		double porcentajeNoNasc = (MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPorcentajeNoNasc() == null) ? 0 : MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getPorcentajeNoNasc().doubleValue();

		// rendHA is produccionAsegurada per unit of superficieParcela, scaled to superficieReal,
		// rounded, and brought back per unit: 30000 over 10 with superficieReal 8 gives 24000,
		// then 3000.
		double rendHA=Calculos.redondear(Calculos.redondear((produccionAsegurada / superficieParcela) * superficieReal ,0) / superficieReal,0);

		if(recSUP > 0){

			// Example: rendHA 3000, recSUP 2 and porcentajeNoNasc 40 give PRE 2400 and
			// prodAfectada 6000.
			PRE = Calculos.redondear(rendHA*recSUP*porcentajeNoNasc/100,0);

			prodAfectada = Calculos.redondear(rendHA*recSUP,0);

			// PRF is still 0 at this point, so kilosPerdidos equals PRE: 2400 in the example.
			kilosPerdidos=Calculos.redondear(PRE-PRF,0);

			// PRF gets a value only when this is the sole row. The non-emerged part counts as 0
			// and the rest of superficieReal is valued at rendimientoFinalPerito, e.g. 3000 × (8 −
			// 2) = 18000.
			if((MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().size()) == 1){

				PRF = Calculos.redondear(0*recSUP+rendimientoFinalPerito*(superficieReal-recSUP), 0);

			}

			// SE becomes superficieReal less this row's surface: 6.00 in the example.
			SE = Calculos.redondear(superficieReal-recSUP,2);
		}

		recRiesgo.setPre((int) PRE);
		recRiesgo.setProduccionAfectada((int) prodAfectada);
		recRiesgo.setKilosPerdidos((int) kilosPerdidos);
		recRiesgo.setDanio(new BigDecimal(0));
		recRiesgo.setPrf((int) PRF);

		// Each per-risk method overwrites PRFEstrato, so the row processed last decides what is
		// appended to arrPRFEstratos.
		PRFEstrato = PRF;

		// Adds into slot i rather than assigning, so repeated work on one row accumulates;
		// calculoRestoNoUltimo therefore subtracts the earlier loss before adding its own.
		double kPerdidosEsc = arrKilosPerdidosParcela[i]; 
		kPerdidosEsc = Calculos.redondear(kPerdidosEsc + kilosPerdidos,0);
		arrKilosPerdidosParcela[i] = kPerdidosEsc;

		double kNoAmparadosEsc = arrKilosNoAmparadosParcela[i];
		kNoAmparadosEsc = Calculos.redondear(kNoAmparadosEsc + kilosPerdidosNoAmparados,0);
		arrKilosNoAmparadosParcela[i] = kNoAmparadosEsc;

		double prodAfectadaEsc = arrProduccionAfectadaParcela[i]; 
		prodAfectadaEsc = Calculos.redondear(prodAfectadaEsc + prodAfectada,0);
		arrProduccionAfectadaParcela[i] = prodAfectadaEsc;
	}


	/**
	 * Values an Incendio row at rendimientoFinalPerito with danio fixed at 100. There is no recSUP
	 * > 0 test, so a zero surface still gives PRE over the whole SE.
	 */
	public void calculoIncendio(ResumenRiesgo recRiesgo, int i) {		
		// Recorded so calculoPedrisco can reuse this row's PRE for the row right after it.
		posicionRiesgoIncendio = i;

		double PRE = 0;
		double kilosPerdidos = 0;
		double prodAfectada = 0;
		double PRF = 0;
		double kilosPerdidosNoAmparados =0;


		kilosPerdidosNoAmparados = Calculos.entero(recRiesgo.getKilosNoAmparados().toString());

		double recSUP = Calculos.doble(recRiesgo.getSuperficie().toString());

		// Example: rendimientoFinalPerito 3000, SE 8, recSUP 2 and 500 kilosNoAmparados give PRE
		// 24000, prodAfectada and kilosPerdidos 5500, and PRF 18000.
		PRE = Calculos.redondear(rendimientoFinalPerito * SE,0);

		prodAfectada = Calculos.redondear(rendimientoFinalPerito * recSUP -kilosPerdidosNoAmparados,0);

		PRF = Calculos.redondear(rendimientoFinalPerito * (SE-recSUP),0);

		kilosPerdidos = prodAfectada;


		recRiesgo.setPre((int) PRE);
		recRiesgo.setProduccionAfectada((int) prodAfectada);
		recRiesgo.setKilosPerdidos((int) kilosPerdidos);
		recRiesgo.setDanio(new BigDecimal(100));
		recRiesgo.setPrf((int) PRF);

		PRFEstrato = PRF;

		double kPerdidosEsc = arrKilosPerdidosParcela[i]; 
		kPerdidosEsc = Calculos.redondear(kPerdidosEsc + kilosPerdidos,0);
		arrKilosPerdidosParcela[i] = kPerdidosEsc;

		double kNoAmparadosEsc = arrKilosNoAmparadosParcela[i];
		kNoAmparadosEsc = Calculos.redondear(kNoAmparadosEsc + kilosPerdidosNoAmparados,0);
		arrKilosNoAmparadosParcela[i] = kNoAmparadosEsc;

		double prodAfectadaEsc = arrProduccionAfectadaParcela[i]; 
		prodAfectadaEsc = Calculos.redondear(prodAfectadaEsc + prodAfectada,0);
		arrProduccionAfectadaParcela[i] = prodAfectadaEsc;

	}


	/**
	 * Values an Explotación row. PRE and prodAfectada come from rendimientoAsegurado, PRF comes
	 * from rendimientoFinalPerito over the row's own surface, and kilosPerdidos is their gap. A
	 * row with zero surface keeps every figure at 0.
	 */
	public void calculoResto(ResumenRiesgo recRiesgo, int i, int tamañoRecResumenRiesgo) {
		double PRE = 0;
		double kilosPerdidos = 0;
		double prodAfectada = 0;
		double PRF = 0;
		double kilosPerdidosNoAmparados =0;

		kilosPerdidosNoAmparados = Calculos.entero(recRiesgo.getKilosNoAmparados().toString());

		double recSUP = Calculos.doble(recRiesgo.getSuperficie().toString());

		if(recSUP>0) {

			PRE = Calculos.redondear(rendimientoAsegurado * SE,0);

			prodAfectada = Calculos.redondear(rendimientoAsegurado * recSUP,0);

			try {

				// Every branch yields the same PRF. The branch only decides whether the index is
				// queued in arrRiesgosResto, which happens for any row that is not last in the
				// whole list.
				if(i == (tamañoRecResumenRiesgo-1) ) {

					PRF = Calculos.redondear(rendimientoFinalPerito * recSUP, 0);
				}else {

					arrRiesgosResto.add(String.valueOf(i));
					PRF = Calculos.redondear(rendimientoFinalPerito * recSUP, 0);


				}
			}catch(Exception e) {
				PRF = Calculos.redondear(rendimientoFinalPerito * recSUP, 0);
			}

			// Example: rendimientoAsegurado 3500, SE 8, recSUP 8 and rendimientoFinalPerito 3000
			// give PRE 28000, PRF 24000 and kilosPerdidos 4000.
			kilosPerdidos = Calculos.redondear(PRE-PRF,0);
		}

		recRiesgo.setPre((int) PRE);
		recRiesgo.setProduccionAfectada((int) prodAfectada);
		recRiesgo.setKilosPerdidos((int) kilosPerdidos);
		recRiesgo.setDanio(new BigDecimal(0));
		recRiesgo.setPrf((int) PRF);

		PRFEstrato = PRF;

		double kPerdidosEsc = arrKilosPerdidosParcela[i]; 
		kPerdidosEsc = Calculos.redondear(kPerdidosEsc + kilosPerdidos,0);
		arrKilosPerdidosParcela[i] = kPerdidosEsc;

		double kNoAmparadosEsc = arrKilosNoAmparadosParcela[i];
		kNoAmparadosEsc = Calculos.redondear(kNoAmparadosEsc + kilosPerdidosNoAmparados,0);
		arrKilosNoAmparadosParcela[i] = kNoAmparadosEsc;

		double prodAfectadaEsc = arrProduccionAfectadaParcela[i]; 
		prodAfectadaEsc = Calculos.redondear(prodAfectadaEsc + prodAfectada,0);
		arrProduccionAfectadaParcela[i] = prodAfectadaEsc;

	}

	/**
	 * Values a Parcela row from danioPerito, a percentage for the row's code. The starting yield
	 * is rebuilt by dividing the remaining yield by 1 − danioPerito/100. The result goes to the
	 * matching Danio as praCalculada and to the per-code fields, which the next Parcela row reads
	 * as its own start.
	 */
	public void calculoPedrisco(ResumenRiesgo recRiesgo, int i, boolean esPeritacion){

		double PRE = 0;
		double kilosPerdidos = 0;
		double PRF = 0;
		double kilosPerdidosNoAmparados =0;

		double danioPerito=0;

		double VDPraCalculada = 0;
		double VDPraPerito = 0;

		ArrayList<String> arrKilosPerdidosPedrisco = new ArrayList<>();

		kilosPerdidosNoAmparados = Calculos.entero(recRiesgo.getKilosNoAmparados().toString());

		double recSUP = Calculos.doble(recRiesgo.getSuperficie().toString());


		int posicionRiesgoAnterior = 0;
		double PREAnterior = 0;

		double prodAfectada = 0;


		// The estrato Danio list is fetched through ClaseObjetoUtils using the getter path given
		// as text; its entries are matched to this row by description further down.
		Danios recEstratoDanio = (Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,"getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");

		if(recSUP > 0) {

			danioPerito = getVariableDanioPerito(recRiesgo.getRiesgo());

			try{

				// When the previous row is the Incendio row, its PRE is reused, so both rows share
				// one starting production. If reading that row throws, the catch applies the same
				// formulas as the else branch.
				if(posicionRiesgoIncendio == i-1){
					PRE = Calculos.entero(MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(i-1).getPre().toString());
				}
				else{

					// At 100 or more, the divisor 1 − danioPerito/100 would be zero or negative,
					// so rendimientoAsegurado is used instead.
					if (danioPerito >= 100) {
						PRE = Calculos.redondear(rendimientoAsegurado*SE, 0);
					} else {
						// Example: rendimientoFinalPerito 2400 and danioPerito 20 give 2400 / 0.8
						// = 3000 per unit, and with SE 8 a PRE of 24000.
						PRE = Calculos.redondear((rendimientoFinalPerito/(1-danioPerito/100))*SE,0);
					}
				}
			}
			catch(Exception e){

				if (danioPerito >= 100) {

					PRE = Calculos.redondear(rendimientoAsegurado*SE, 0);

				} else {

					PRE = Calculos.redondear((rendimientoFinalPerito/(1-danioPerito/100))*SE,0);
				}
			}

			if (danioPerito >= 100) {

				prodAfectada = Calculos.redondear(rendimientoAsegurado*recSUP, 0);

			} else {

				// The first row starts from rendimientoFinalPerito. Later rows start from the
				// value stored for the previous row's code, so losses chain in list order. If that
				// lookup throws, the start stays 0 and so does prodAfectada.
				if(i==0) {

					prodAfectada = Calculos.redondear((rendimientoFinalPerito/(1-danioPerito/100))*recSUP,0);

				}else {
					double rendimientoAnteriorRC = 0;
					try {
						rendimientoAnteriorRC = obtenerRendimientoProduccionAfectadaRiesgoAnterior(i);
					} catch (Exception e) {
					}

					prodAfectada = Calculos.redondear((rendimientoAnteriorRC / (1 - danioPerito / 100)) * recSUP, 0);



				}

			}

			// prodAfectada per unit of the row's surface: 24000 over recSUP 8 gives 3000.
			VDPraCalculada = Calculos.redondear(prodAfectada / recSUP, 0);

			// Takes the first Danio whose riesgo text contains the description of this row's code;
			// with no match, Optional.get throws NoSuchElementException out of this method.
			Danio recDanio =  recEstratoDanio.getDanio().stream().filter(d ->{

				return d.getRiesgo().contains(obtenerDescriptivoRiesgo(recRiesgo.getRiesgo()));

			} ).findFirst().get();



			recDanio.setPraCalculada((int)VDPraCalculada);


			// A missing praPerito reads as 0.
			VDPraPerito =  recDanio.getPraPerito() == null? 0 : recDanio.getPraPerito().intValue();  

			// With peritacion, the calculated figure becomes the perito one. Otherwise the stored
			// praPerito replaces the calculated start and recomputes prodAfectada and PRE, so an
			// edited praPerito drives the result.
			if(esPeritacion){
				VDPraPerito = VDPraCalculada;
			}else{
				prodAfectada = Calculos.redondear(VDPraPerito * recSUP, 0);
				PRE = Calculos.redondear(VDPraPerito * SE, 0);
			}


			// Example: prodAfectada 24000, danioPerito 20 and no kilosNoAmparados give
			// kilosPerdidos 4800 and PRF 24000 − 4800 = 19200. kilosNoAmparados comes off both the
			// loss and prodAfectada.
			kilosPerdidos = Calculos.redondear(prodAfectada * danioPerito / 100 - kilosPerdidosNoAmparados,0);
			prodAfectada = Calculos.redondear(prodAfectada - kilosPerdidosNoAmparados ,0);


			PRF = Calculos.redondear(PRE - kilosPerdidos, 0);


		}

		recRiesgo.setPre((int) PRE);
		recRiesgo.setProduccionAfectada((int) prodAfectada);
		recRiesgo.setKilosPerdidos((int) kilosPerdidos);
		recRiesgo.setDanio(new BigDecimal(danioPerito));
		recRiesgo.setPrf((int) PRF);

		if(i==2){

			recRiesgo.setPrf((int) PRF);
		}

		PRFEstrato = PRF;

		double kPerdidosEsc = arrKilosPerdidosParcela[i]; 
		kPerdidosEsc = Calculos.redondear(kPerdidosEsc + kilosPerdidos,0);
		arrKilosPerdidosParcela[i] = kPerdidosEsc;

		double kNoAmparadosEsc = arrKilosNoAmparadosParcela[i];
		kNoAmparadosEsc = Calculos.redondear(kNoAmparadosEsc + kilosPerdidosNoAmparados,0);
		arrKilosNoAmparadosParcela[i] = kNoAmparadosEsc;

		double prodAfectadaEsc = arrProduccionAfectadaParcela[i]; 
		prodAfectadaEsc = Calculos.redondear(prodAfectadaEsc + prodAfectada,0);
		arrProduccionAfectadaParcela[i] = prodAfectadaEsc;

		// This one-entry list becomes the per-code kilos list that calculoTotalesParcela sums for
		// that code's damage percentage.
		arrKilosPerdidosPedrisco.add(Calculos.enteroAString(kilosPerdidos));


		// Stores the results under this row's code so the next row and the totals can find them;
		// codes outside the eight leave the fields unchanged.
		setVariableCalculoRiesgo(VDPraCalculada, VDPraPerito, PRE, kilosPerdidos, arrKilosPerdidosPedrisco, recRiesgo.getRiesgo());

	}

	/**
	 * Reads fields filled by setVariableCalculoRiesgo when the previous row was valued earlier in
	 * the same pass; a field not set in this pass keeps its earlier value.
	 */
	private double obtenerRendimientoProduccionAfectadaRiesgoAnterior(int pos){

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		// Maps the code of the row before pos to the yield stored for it. "07" and "15" share the
		// Lluvia value, and an unknown code gives the expert's final yield. pos must be at least 1.
		if (recResumenRiesgo.get(pos-1).getRiesgo().equals("01")) {
			return rendimientoProduccionAfectada;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("06")) {
			return rendimientoProduccionAfectadaViento;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("07")) {
			return rendimientoProduccionAfectadaLluvia;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("15")) {
			return rendimientoProduccionAfectadaLluvia;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("08")) {
			return rendimientoProduccionAfectadaInundacion;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("17")) {
			return rendimientoProduccionAfectadaFaunaC;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("92")) {
			return rendimientoProduccionAfectadaFaunaS;
		}
		if(recResumenRiesgo.get(pos-1).getRiesgo().equals("80")) {
			return rendimientoProduccionAfectadaResto;
		}
		return rendimientoFinalPerito;

	}

	/**
	 * Looks the code up among the risks declared in the tasacion and returns its descriptive text,
	 * or an empty string when none matches.
	 */
	private String obtenerDescriptivoRiesgo(String codigo){

		List<RiesgoTasar> riesgosDeclarados = HojaCampoUtils.getRiesgoTasar(MainApp.tasacionHC);

		for(RiesgoTasar riesgo : riesgosDeclarados){

			if(riesgo.getCodigo().equals(codigo)){
				return riesgo.getDescriptivo();
			}

		}
		return "";

	}

	/**
	 * Gives calculoPedrisco the danioPerito field for a code. Any code not listed gives 0, which
	 * calculoPedrisco treats as no loss.
	 */
	private double getVariableDanioPerito(String codigo){

		switch (codigo) {

		case "01":
			return danioPerito;
		case "06":
			return danioPeritoViento;
		case "07":
			return danioPeritoLluvia;
		case "15":
			return danioPeritoLluvia;
		case "08":
			return danioPeritoInundacion;
		case "17":
			return danioPeritoFaunaC;
		case "92":
			return danioPeritoFaunaS;
		case "80":
			return danioPeritoResto;
		default:
			return 0;
		}

	}

	/**
	 * Stores one row's results in the fields for its code. 07 and 15 write the same Lluvia fields,
	 * so when both appear the row processed later wins. There is no default branch, so other codes
	 * store nothing.
	 */
	private void setVariableCalculoRiesgo(double valorCalculo, double valorPerito, double pre, double kilosPerdidos, ArrayList<String> arrKilosPerdidos, String codigo){

		switch (codigo) {

		case "01":
			rendimientoProduccionAfectada = valorCalculo;
			rendimientoProduccionAfectadaPerito  = valorPerito;
			PREPedrisco = pre;
			kilosPerdidosPedrisco = kilosPerdidos;
			arrKilosPerdidosPedrisco = arrKilosPerdidos;
			break;

		case "06":
			rendimientoProduccionAfectadaViento = valorCalculo;
			rendimientoProduccionAfectadaPeritoViento = valorPerito;
			PREViento = pre;
			kilosPerdidosViento = kilosPerdidos;
			arrKilosPerdidosViento = arrKilosPerdidos;
			break;

		case "07":
			rendimientoProduccionAfectadaLluvia = valorCalculo;
			rendimientoProduccionAfectadaPeritoLluvia = valorPerito;
			PRELluvia = pre;
			kilosPerdidosLluvia = kilosPerdidos;
			arrKilosPerdidosLluvia = arrKilosPerdidos;
			break;

		case "15":
			rendimientoProduccionAfectadaLluvia = valorCalculo;
			rendimientoProduccionAfectadaPeritoLluvia = valorPerito;
			PRELluvia = pre;
			kilosPerdidosLluvia = kilosPerdidos;
			arrKilosPerdidosLluvia = arrKilosPerdidos;
			break;

		case "08":
			rendimientoProduccionAfectadaInundacion = valorCalculo;
			rendimientoProduccionAfectadaPeritoInundacion = valorPerito;
			PREInundacion = pre;
			kilosPerdidosInundacion = kilosPerdidos;
			arrKilosPerdidosInundacion = arrKilosPerdidos;
			break;

		case "17":
			rendimientoProduccionAfectadaFaunaC = valorCalculo;
			rendimientoProduccionAfectadaPeritoFaunaC = valorPerito;
			PREFaunaC = pre;
			kilosPerdidosFaunaC = kilosPerdidos;
			arrKilosPerdidosFaunaC = arrKilosPerdidos;
			break;

		case "92":
			rendimientoProduccionAfectadaFaunaS = valorCalculo;
			rendimientoProduccionAfectadaPeritoFaunaS = valorPerito;
			PREFaunaS = pre;
			kilosPerdidosFaunaS = kilosPerdidos;
			arrKilosPerdidosFaunaS = arrKilosPerdidos;
			break;

		case "80":
			rendimientoProduccionAfectadaResto = valorCalculo;
			rendimientoProduccionAfectadaPeritoResto = valorPerito;
			PREResto = pre;
			kilosPerdidosResto = kilosPerdidos;
			arrKilosPerdidosResto = arrKilosPerdidos;
			break;

		}

	}

	/**
	 * Revalues a queued Explotación row that is not last. Its PRF becomes the PRE of the
	 * lowest-index row carrying one of the eight codes, or of the next row when there is none, and
	 * kilosPerdidos is the gap to its own PRE. The result goes to the class field PRF.
	 */
	public void calculoRestoNoUltimo(int i) {

		double kilosPerdidos = 0;

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		double PRE = Calculos.doble(recResumenRiesgo.get(i).getPre().toString());

		double kilosPerdidosRC = Calculos.doble(recResumenRiesgo.get(i).getKilosPerdidos().toString());

		double PRFAux = 0;

		if(this.existeRiesgoPedrisco(recResumenRiesgo)){


			PRFAux = Calculos.doble(recResumenRiesgo.get(posicionUltimoRiesgoPedrisco(recResumenRiesgo)).getPre().toString());

		}else {

			PRFAux = Calculos.doble(recResumenRiesgo.get(i+1).getPre().toString());

		}

		PRF = PRFAux;



		kilosPerdidos = Calculos.redondear(PRE - PRFAux,0);

		recResumenRiesgo.get(i).setPre((int) PRE);
		recResumenRiesgo.get(i).setKilosPerdidos((int) kilosPerdidos);
		recResumenRiesgo.get(i).setDanio(new BigDecimal(0));
		recResumenRiesgo.get(i).setPrf((int) PRF);

		// Swaps the row's earlier loss for the new one: with PRE 28000, an old loss of 4000 and a
		// PRF of 25000, the slot goes from 4000 to 4000 − 4000 + 3000 = 3000.
		double kPerdidosEsc = arrKilosPerdidosParcela[i]; 
		kPerdidosEsc = Calculos.redondear(kPerdidosEsc - kilosPerdidosRC + kilosPerdidos,0);
		arrKilosPerdidosParcela[i] = kPerdidosEsc;

	}


	/**
	 * True when any row carries one of the eight codes 01, 06, 07, 15, 08, 17, 92 or 80; an empty
	 * list gives false.
	 */
	public boolean existeRiesgoPedrisco(List<ResumenRiesgo> recSuma) {

		for(int i = 0; i < recSuma.size(); i++) {

			if( !recSuma.get(i).getRiesgo().equals("")) {

				if(recSuma.get(i).getRiesgo().equals("01") || recSuma.get(i).getRiesgo().equals("06")
						|| recSuma.get(i).getRiesgo().equals("07") || recSuma.get(i).getRiesgo().equals("15")
						|| recSuma.get(i).getRiesgo().equals("08") || recSuma.get(i).getRiesgo().equals("17")
						|| recSuma.get(i).getRiesgo().equals("92") || recSuma.get(i).getRiesgo().equals("80")) {
					return true;
				}

			}

		}

		return false;

	}

	/**
	 * True when any row carries code 02; an empty list gives false.
	 */
	public boolean existeRiesgoIncendio(List<ResumenRiesgo> recSuma) {

		for(int i = 0; i < recSuma.size(); i++) {

			if( !recSuma.get(i).getRiesgo().equals("")) {

				if(recSuma.get(i).getRiesgo().equals("02")) {
					return true;
				}

			}

		}

		return false;

	}


	/**
	 * Builds the parcel totals. PRF is the summed stratum PRFs less kilosNoAmparados and may be
	 * replaced by reCalcularPRF. PRE is PRF plus the summed losses. Per-code and per-row danio are
	 * taken against that PRE, and cuadrarPRE then adjusts PRE, kilosPerdidos and PRF before they
	 * are written.
	 */
	public void calculoTotalesParcela(){

		double PRFParcela = 0;
		kilosNoAmparados = Calculos.sumatorio(arrKilosNoAmparadosParcela,0);
		PRFParcela = Calculos.sumatorio(arrPRFEstratos,0);
		PRF = Calculos.redondear(PRFParcela - kilosNoAmparados,0);

		// Must run before PRE is derived, because PRE is built on the PRF it may replace.
		reCalcularPRF();

		kilosPerdidos = Calculos.sumatorio(arrKilosPerdidosParcela,0);
		PRE = Calculos.redondear(PRF + kilosPerdidos,0);

		double kPerdidosRiesgoPedrisco = 0;
		double kPerdidosRiesgoInundacion = 0;
		double kPerdidosRiesgoLluvia = 0;
		double kPerdidosRiesgoViento = 0;
		double kPerdidosRiesgoFaunaC = 0;
		double kPerdidosRiesgoFaunaS = 0;
		double kPerdidosRiesgoResto = 0;

		kPerdidosRiesgoPedrisco = Calculos.sumatorio(arrKilosPerdidosPedrisco,0);
		kPerdidosRiesgoInundacion = Calculos.sumatorio(arrKilosPerdidosInundacion,0);
		kPerdidosRiesgoLluvia = Calculos.sumatorio(arrKilosPerdidosLluvia,0);
		kPerdidosRiesgoViento = Calculos.sumatorio(arrKilosPerdidosViento,0);
		kPerdidosRiesgoFaunaC = Calculos.sumatorio(arrKilosPerdidosFaunaC,0);
		kPerdidosRiesgoFaunaS = Calculos.sumatorio(arrKilosPerdidosFaunaS,0);
		kPerdidosRiesgoResto = Calculos.sumatorio(arrKilosPerdidosResto,0);

		// Example: 4800 kilos for code 01 against a PRE of 24000 gives danio 20.00. These
		// percentages use PRE as it is before cuadrarPRE.
		danio = Calculos.redondear(kPerdidosRiesgoPedrisco/PRE*100,2);
		danioInundacion = Calculos.redondear(kPerdidosRiesgoInundacion/PRE*100,2);
		danioLluvia = Calculos.redondear(kPerdidosRiesgoLluvia/PRE*100,2);
		danioViento = Calculos.redondear(kPerdidosRiesgoViento/PRE*100,2);		
		danioFaunaC = Calculos.redondear(kPerdidosRiesgoFaunaC/PRE*100,2);
		danioFaunaS = Calculos.redondear(kPerdidosRiesgoFaunaS/PRE*100,2);
		danioResto = Calculos.redondear(kPerdidosRiesgoResto/PRE*100,2);

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		for(int i=0;i<recResumenRiesgo.size();i++){

			double danio=0;

			// Coded rows get a danio only for the listed codes, 02 included; other coded rows get
			// 0. Rows without a code are cleared to null.
			if(!recResumenRiesgo.get(i).getRiesgo().equals("")){

				if (recResumenRiesgo.get(i).getRiesgo().equals("01") || recResumenRiesgo.get(i).getRiesgo().equals("06") || recResumenRiesgo.get(i).getRiesgo().equals("07") 
						|| recResumenRiesgo.get(i).getRiesgo().equals("15") || recResumenRiesgo.get(i).getRiesgo().equals("08") || recResumenRiesgo.get(i).getRiesgo().equals("02") 
						|| recResumenRiesgo.get(i).getRiesgo().equals("92") || recResumenRiesgo.get(i).getRiesgo().equals("17") || recResumenRiesgo.get(i).getRiesgo().equals("80")) {

					danio = Calculos.redondear(arrKilosPerdidosParcela[i] / PRE*100,2);

				}
				recResumenRiesgo.get(i).setDanio(Calculos.redondearBigdecimal(new BigDecimal(danio),2));	
				arrDaniosParcela[i] = danio;
				recResumenRiesgo.get(i).setProduccionAfectada((int)(arrProduccionAfectadaParcela[i]));

				recResumenRiesgo.get(i).setKilosPerdidos((int)(arrKilosPerdidosParcela[i]));


			}else{
				recResumenRiesgo.get(i).setDanio(null);
				recResumenRiesgo.get(i).setProduccionAfectada(null);
				recResumenRiesgo.get(i).setKilosPerdidos(null);
			}

		}


		// Runs after the rows are written, because it reads their kilosPerdidos and
		// produccionAfectada. It runs before the totals are stored, so the stored totals include
		// its adjustment.
		cuadrarPRE();


		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRF((int) PRF);

		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setKilosPerdidos((int) kilosPerdidos);
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().setPRE((int) PRE);

		MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaCereales().setKilosPerdidos((int) kilosPerdidos);


	}


	/**
	 * Balances the last Explotación row. Its loss is reset to produccionAfectada, less the losses
	 * of rows that are neither Explotación nor No Nascencia, less PRF, when that is positive. PRE
	 * and kilosPerdidos then shift by the same change, so PRF stays PRE − kilosPerdidos.
	 */
	public void cuadrarPRE() {



		Calculos.redondear(((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue(),0);


		int kilosPerdidosSinCosechadora = 0;		
		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();
		double diferencia = 0;
		int posicionExplotacion = -1;
		for(int i=0;i<recResumenRiesgo.size();i++){

			if(recResumenRiesgo.get(i).getSistemaCalculo() != null){

				if (recResumenRiesgo.get(i).getSistemaCalculo().contains("Explotación")) {

					posicionExplotacion = i;

				} else {

					if(recResumenRiesgo.get(i).getSistemaCalculo().contains("No Nascencia")){

						recResumenRiesgo.get(i).getKilosPerdidos().intValue();
					} else {

						kilosPerdidosSinCosechadora += recResumenRiesgo.get(i).getKilosPerdidos();
					}
				}
			}
		}
		if(posicionExplotacion != -1){

			int kilosExplotacion = recResumenRiesgo.get(posicionExplotacion).getKilosPerdidos();

			// Example: produccionAfectada 28000, other losses 4800 and PRF 20000 give 3200. With a
			// previous loss of 4000, the adjustment is 800, taken off both PRE and kilosPerdidos.
			int producAfectadaSinCosechadora = recResumenRiesgo.get(posicionExplotacion).getProduccionAfectada() - kilosPerdidosSinCosechadora;
			int kilosPerdidosAux = producAfectadaSinCosechadora - (int)PRF;

			// A result of 0 or less leaves the row's loss as it was, which makes the adjustment 0.
			if (kilosPerdidosAux > 0) {
				recResumenRiesgo.get(posicionExplotacion).setKilosPerdidos(kilosPerdidosAux);
			} else{
				kilosPerdidosAux = 0;
			}

			int ajusteExplotacion =  kilosExplotacion - recResumenRiesgo.get(posicionExplotacion).getKilosPerdidos();

			PRE -= ajusteExplotacion;
			kilosPerdidos -= ajusteExplotacion;
			PRF = Calculos.redondear(PRE - kilosPerdidos,0);



		}
	}

	/**
	 * When some row has one of the eight codes and no row has code 02, PRF becomes
	 * produccionAfectada minus kilosPerdidos of the highest-index such row, e.g. 24000 − 4800 =
	 * 19200.
	 */
	public void reCalcularPRF(){



		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		if(this.existeRiesgoPedrisco(recResumenRiesgo) && !this.existeRiesgoIncendio(recResumenRiesgo)) {

			PRF = Calculos.entero(recResumenRiesgo.get(posicionPrimerRiesgoPedrisco(recResumenRiesgo)).getProduccionAfectada().toString()) - Calculos.entero(recResumenRiesgo.get(posicionPrimerRiesgoPedrisco(recResumenRiesgo)).getKilosPerdidos().toString());


		}

	}

	/**
	 * Scans from the end, so it returns the highest index with one of the eight codes. It returns
	 * 0 when none is found, which is also a real index.
	 */
	public int posicionPrimerRiesgoPedrisco(List<ResumenRiesgo> recSuma) {

		for(int i = (recSuma.size() - 1); i >= 0; i--) {

			if( !recSuma.get(i).getRiesgo().equals("")) {

				if(recSuma.get(i).getRiesgo().equals("01") || recSuma.get(i).getRiesgo().equals("06") 
						|| recSuma.get(i).getRiesgo().equals("07") || recSuma.get(i).getRiesgo().equals("15") 
						|| recSuma.get(i).getRiesgo().equals("08") || recSuma.get(i).getRiesgo().equals("17") 
						|| recSuma.get(i).getRiesgo().equals("92") || recSuma.get(i).getRiesgo().equals("80")) {

					return i;

				}

			}

		}

		return 0;

	}


	/**
	 * Scans from the start, so it returns the lowest index with one of the eight codes, or 0 when
	 * none is found.
	 */
	public int posicionUltimoRiesgoPedrisco(List<ResumenRiesgo> recSuma) {

		for(int i = 0; i < recSuma.size(); i++) {

			if( !recSuma.get(i).getRiesgo().equals("")) {

				if(recSuma.get(i).getRiesgo().equals("01") || recSuma.get(i).getRiesgo().equals("06") 
						|| recSuma.get(i).getRiesgo().equals("07") || recSuma.get(i).getRiesgo().equals("15") 
						|| recSuma.get(i).getRiesgo().equals("08") || recSuma.get(i).getRiesgo().equals("17") 
						|| recSuma.get(i).getRiesgo().equals("92") || recSuma.get(i).getRiesgo().equals("80")) {

					return i;

				}

			}

		}

		return 0;

	}

	/**
	 * Returns the code itself when it is one of the eight, otherwise "-1".
	 */
	public String obtenerTipoMuestra(String tipoRiesgoAnterior){ 

		List<String> listaTipoRiesgo = Arrays.asList("01","06","07","15","08","17","92","80");

		if ( listaTipoRiesgo.contains(tipoRiesgoAnterior) ){
			return tipoRiesgoAnterior;
		}

		return "-1";

	}

	/**
	 * Walks the rows from last to first, giving each of the eight codes to a new CalculoSecano
	 * together with the code of the row after it. It then re-derives from the perito damage via
	 * the calculator FactoriaCalculos returns for the tasacion's modelo, tipoMuestreo and
	 * tipoCalculo. When no row has one of the eight codes, it falls back to realizarCalculos.
	 */
	@Override
	public void recalcularRiesgosDesdeRendimientoFinalPerito() {

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();
		establecerExistenciaTipoRiesgos();
		String tipoMuestra = "-1";

		for(int i=recResumenRiesgo.size()-1;i>=0;i--){

			if(!recResumenRiesgo.get(i).getRiesgo().equals("")){

				try{

					// For the last row, i + 1 is out of range and the catch gives "-1"; a
					// following row whose code is not one of the eight also gives "-1".
					tipoMuestra = obtenerTipoMuestra(recResumenRiesgo.get(i+1).getRiesgo());

				}catch(Exception e) {
					tipoMuestra = "-1";

				}

				if(recResumenRiesgo.get(i).getRiesgo().equals("01")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"01");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("06")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"06");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("07")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"07");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("15")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"15");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("08")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"08");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("17")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"17");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("92")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"92");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("80")){

					recalcularRiesgoDesdeRendimientoFinalPerito(tipoMuestra,"80");

				}
			}   
		}

		for(int i=0;i<recResumenRiesgo.size();i++){

			// This runs once for each row that has a code.
			if(!recResumenRiesgo.get(i).getRiesgo().equals("")){

				((CalculoCerealUnico) FactoriaCalculos.getInstance().obtenerCalculo(MainApp.tasacionHC.getCabecera().getModelo(),MainApp.tasacionHC.getPeritacion().getTipoMuestreo(), MainApp.tasacionHC.getPeritacion().getTipoCalculo())).recalcularRiesgosDesdeDanioPerito();


			}     

		}

		if(!existeRiesgoPedrisco(recResumenRiesgo) ){

			this.realizarCalculos();

		}

	}

	/**
	 * A new CalculoSecano per call, flagged for an edited rendimientoFinalPerito and run in
	 * ORDEN_CALCULO_INVERSO.
	 */
	public void recalcularRiesgoDesdeRendimientoFinalPerito(String tipoMuestra, String riesgo){

		CalculoSecano calculo = new CalculoSecano();

		calculo.setEstrato(1);

		calculo.setTipoMuestra(tipoMuestra);

		calculo.setEvento_txtRendimientoFinalPerito(true);

		calculo.realizarCalculos(tipoMuestra, riesgo, CalculoSecano.ORDEN_CALCULO_INVERSO);

	}


	/**
	 * Same backward walk as recalcularRiesgosDesdeRendimientoFinalPerito, with each code paired
	 * with the code of the row after it. It uses the danio perito flag and has no factory call or
	 * fallback.
	 */
	@Override
	public void recalcularRiesgosDesdeDanioPerito() {

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		establecerExistenciaTipoRiesgos();



		String tipoMuestra = "-1";

		for(int i=recResumenRiesgo.size()-1;i>=0;i--){

			if(!recResumenRiesgo.get(i).getRiesgo().equals("")){

				try{

					tipoMuestra = obtenerTipoMuestra(recResumenRiesgo.get(i+1).getRiesgo());

				}catch(Exception e) {
					tipoMuestra = "-1";

				}

				if(recResumenRiesgo.get(i).getRiesgo().equals("01")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"01");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("06")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"06");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("07")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"07");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("15")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"15");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("08")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"08");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("17")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"17");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("92")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"92");

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("80")){

					recalcularRiesgoDesdeDanioPerito(tipoMuestra,"80");

				}

			}   

		}

	}

	/**
	 * Same setup as recalcularRiesgoDesdeRendimientoFinalPerito, but flagged for an edited danio
	 * perito.
	 */
	public void recalcularRiesgoDesdeDanioPerito(String tipoMuestra, String riesgo){

		CalculoSecano calculo = new CalculoSecano();

		calculo.setEstrato(1);

		calculo.setTipoMuestra(tipoMuestra);

		calculo.setEvento_txtDanioPerito(true);

		calculo.realizarCalculos(tipoMuestra, riesgo, CalculoSecano.ORDEN_CALCULO_INVERSO);



	}

	/**
	 * Makes two walks. The forward one starts at the first row whose code equals riesgo and, from
	 * there on, sends every row with one of the eight codes to the inverse-order PRF
	 * recalculation, paired with the next row's code. The backward one then runs the normal-order
	 * recalculation on every such row, paired with the previous row's code. If riesgo matches no
	 * row, only the backward walk does anything.
	 */
	@Override
	public void recalcularRiesgosDesdeProduccionAfectadaPerito(String riesgo) {

		List<ResumenRiesgo> recResumenRiesgo = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo();

		boolean continuar = false;
		String tipoMuestra = "-1";

		// Holds the code of the highest-index row with one of the eight codes. The flag below
		// turns true when the forward walk reaches a row with that code and stays true after it.
		String primerRiesgoDePedrisco = this.obtenerPrimerRiesgoDePedrisco(recResumenRiesgo);

		boolean primerRiesgoPedrisco = false;

		for(int i = 0; i < recResumenRiesgo.size(); i++) {  

			if(!recResumenRiesgo.get(i).getRiesgo().equals("")){


				// Once a row matches riesgo, continuar stays true, so every later row is
				// recomputed as well.
				if(recResumenRiesgo.get(i).getRiesgo().equals(riesgo)) {

					continuar = true;

				}

				if(continuar) {

					try{

						tipoMuestra = obtenerTipoMuestra(recResumenRiesgo.get(i+1).getRiesgo());

					}catch(Exception e) {
						tipoMuestra = "-1";

					}

					if(recResumenRiesgo.get(i).getRiesgo().equals(primerRiesgoDePedrisco)) {

						primerRiesgoPedrisco = true;

					}

					if(recResumenRiesgo.get(i).getRiesgo().equals("01")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,"01", primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("06")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,"06", primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("07")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,recResumenRiesgo.get(i).getRiesgo(), primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("15")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,recResumenRiesgo.get(i).getRiesgo(), primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("08")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,"08", primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("17")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,recResumenRiesgo.get(i).getRiesgo(), primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("92")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,recResumenRiesgo.get(i).getRiesgo(), primerRiesgoPedrisco);

					}else if(recResumenRiesgo.get(i).getRiesgo().equals("80")){

						recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso(tipoMuestra,"80", primerRiesgoPedrisco);

					}

				}
			}

		}

		tipoMuestra = "-1";


		for(int i = (recResumenRiesgo.size() - 1); i >= 0; i--) {

			if(!recResumenRiesgo.get(i).getRiesgo().equals("")){

				try{

					// For the first row, i − 1 is −1 and the catch gives "-1".
					tipoMuestra = obtenerTipoMuestra(recResumenRiesgo.get(i-1).getRiesgo());

				}catch(Exception e) {
					tipoMuestra = "-1";

				}

				if(recResumenRiesgo.get(i).getRiesgo().equals("01")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal("01",tipoMuestra);

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("06")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal("06",tipoMuestra);

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("07")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal(recResumenRiesgo.get(i).getRiesgo(),tipoMuestra);


				}else if(recResumenRiesgo.get(i).getRiesgo().equals("15")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal(recResumenRiesgo.get(i).getRiesgo(),tipoMuestra);


				}else if(recResumenRiesgo.get(i).getRiesgo().equals("08")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal("08",tipoMuestra);

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("17")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal(recResumenRiesgo.get(i).getRiesgo(),tipoMuestra);

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("92")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal(recResumenRiesgo.get(i).getRiesgo(),tipoMuestra);

				}else if(recResumenRiesgo.get(i).getRiesgo().equals("80")){

					recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal("80",tipoMuestra);

				}

			}   

		}


	}

	/**
	 * Scans from the end and returns the code of the highest-index row with one of the eight
	 * codes, or an empty string when there is none.
	 */
	private String obtenerPrimerRiesgoDePedrisco(List<ResumenRiesgo> recResumenRiesgo){

		for(int i = (recResumenRiesgo.size() - 1); i >= 0; i--) {

			if( !recResumenRiesgo.get(i).getRiesgo().equals("")) {

				if(recResumenRiesgo.get(i).getRiesgo().equals("01") || recResumenRiesgo.get(i).getRiesgo().equals("06") 
						|| recResumenRiesgo.get(i).getRiesgo().equals("07") || recResumenRiesgo.get(i).getRiesgo().equals("15") || recResumenRiesgo.get(i).getRiesgo().equals("08") 
						|| recResumenRiesgo.get(i).getRiesgo().equals("17") || recResumenRiesgo.get(i).getRiesgo().equals("92") 
						|| recResumenRiesgo.get(i).getRiesgo().equals("80")) {

					return recResumenRiesgo.get(i).getRiesgo();

				}

			}

		}

		return "";


	}

	/**
	 * Here the row's own code goes to setTipoMuestra and first to realizarCalculos, with the
	 * neighbouring code second; the inverse-order helpers use the opposite order.
	 */
	public void recalcularRiesgoDesdeProduccionAfectadaPerito_ordenNormal (String riesgo, String tipoMuestra){

		CalculoSecano calculo = new CalculoSecano();

		calculo.setEstrato(1);

		calculo.setTipoMuestra(riesgo);

		calculo.setEvento_txtRendimientoProduccionAfectadaPerito(true);

		calculo.realizarCalculos(riesgo, tipoMuestra, CalculoSecano.ORDEN_CALCULO_NORMAL);


	}

	/**
	 * Flagged like the normal-order helper, but runs realizarCalculosPRF in ORDEN_CALCULO_INVERSO
	 * and passes primerRiesgoPedrisco through.
	 */
	public void recalcularRiesgoDesdeProduccionAfectadaPerito_ordenInverso (String tipoMuestra, String riesgo, boolean primerRiesgoPedrisco){

		CalculoSecano calculo = new CalculoSecano();

		calculo.setEstrato(1);

		calculo.setTipoMuestra(tipoMuestra);

		calculo.setEvento_txtRendimientoProduccionAfectadaPerito(true);

		calculo.realizarCalculosPRF(tipoMuestra, riesgo, CalculoSecano.ORDEN_CALCULO_INVERSO, primerRiesgoPedrisco);

	}
	
	/**
	 * Turns the sample values for one sampling type into a per-unit figure. It first resets
	 * superficieReal and SE on the shared state, with SE set to superficieReal less the No
	 * Nascencia surface, so later calculations see these values.
	 */
	@Override
	public String CalcularRendimientoMuestra(String tipo, List<String> valores) {
		double rend = 0;

		double dNoNas = obtenerSuperficieNoNascencia();
		
		superficieReal = MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue();

		SE = Calculos.redondear(superficieReal - dNoNas,2);

		if(StringUtils.isNotBlank(tipo) && Utils.collectionNullCheck(valores)) {

			double kgNoNas = 0,kgf = 0, kgMaizCosecha = 0, kgPaja = 0, h = 0, paja = 0;
			double niHF = 0, niOF = 0, kgTheta = 0, thetaAux = 0;
			double nEsp = 0, kgPE = 0, kgEP = 0, peEspPan = 0;
			double apPan = 0, niAP = 0, kgTapaPan = 0, pTapaPan = 0, cmPan = 0;


			switch (tipo) {

			// Count-based types: v0·v1·v2 divided by v3, times 10, rounded, then scaled by
			// SE/1000. Example: 50, 40, 1.2 and 0.25 give 96000; with SE 8 that is 768, returned
			// as 96.
			case "Espigas":
			case "Paniculas":
			case "Mazorcas":
			case "Raices":
			case "Capitulos":
			case "Vainas":


				rend = Calculos.redondear((kgNoNas + Calculos.redondearIntermedio(Calculos.doble(valores.get(0)) * 
						Calculos.doble(valores.get(1)) * Calculos.doble(valores.get(2)) / Calculos.doble(valores.get(3))*10 ,0)) * SE / 1000,0);

				break;


			// Pesos does not read valores.get(0) and has no /1000: 2, 150 and 1 give 3000; times
			// SE 8 that is 24000, returned as 3000.
			case "Pesos":

				rend = Calculos.redondear((kgNoNas + Calculos.redondear(Calculos.doble(valores.get(1)) * Calculos.doble(valores.get(2)) / Calculos.doble(valores.get(3)) *  10,0)) * SE,0);

				break;	

			// Cosechadora divides valores.get(3) by v1·v2/10000: 6000 over 100 × 20 / 10000 = 0.2
			// gives 30000 per unit.
			case "Cosechadora":

				rend = Calculos.redondear(Calculos.redondearIntermedio(Calculos.calcular(Calculos.doble(valores.get(3)) / (Calculos.doble(valores.get(1)) * Calculos.doble(valores.get(2))/10000)), 0) * SE, 0);

				break;
			}
		}


		// Dividing by SE undoes the scaling above, up to rounding. A blank or unknown tipo, or
		// values rejected by Utils.collectionNullCheck, give 0.
		return String.valueOf(Calculos.redondear(rend/SE,0));

	}

	/**
	 * Returns kgPerdidos1 over produccion as a fraction rounded to two decimals, not a percentage:
	 * 300 and 1200 give "0.25". If either argument is null, it returns "0.0".
	 */
	@Override
	public String calculoDanioMuestra(String kgPerdidos1, String produccion) {

		double dCalculo = 0;
		
		if(kgPerdidos1 != null && produccion != null){
			dCalculo = Calculos.redondear(Calculos.doble(kgPerdidos1) / Calculos.doble(produccion), 2);
		}
		
		return String.valueOf(dCalculo);
	}
}
