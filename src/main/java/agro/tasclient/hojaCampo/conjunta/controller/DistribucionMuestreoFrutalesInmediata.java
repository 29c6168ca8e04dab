/*
 * Splits one fruit-orchard immediate assessment across the field sheets grouped in a joint
 * assessment, scaling units, tree counts and productive capacities by each sheet's apportionment
 * coefficient. The public method clones the sheet that is open at the start, then for each
 * included sheet sets the coefficient field and calls the private overload. That overload swaps
 * MainApp.tasacionHC to the included sheet and fills it from a fresh clone. It also rebuilds the
 * sheet's risks from the source sheet. The public method stores each result back in
 * MainApp.listTasacionesIncluidas and finally restores the sheet that was open at the start.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.utils.Calculos;
import agro.tasclient.MainApp;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectahueso.Estrato127;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataestimaciondirectapepita.Estrato97;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediataheladahueso.Estrato14X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.inmediatapedrisco.Estrato86;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * An instance keeps state in two fields during one distribution run, and that state is read across
 * the public and private methods.
 */
public class DistribucionMuestreoFrutalesInmediata implements DistribuirMuestreo {

	private String hojaCampo="";
	private String modelo="";
	private String muestreo="";
	private String calculo="";
	
	/**
	 * Coefficient of the sheet now being processed. The public loop writes it before each call to
	 * the private overload, which reads it from here instead of from a parameter.
	 */
	private double coeficienteProrrateo=0;
	/**
	 * Clone of MainApp.tasacionHC taken when a run starts. Each sheet is built from a fresh clone
	 * of it, and it is set back to null when the run ends.
	 */
	private TasacionHC tasacionHCAuxiliar=null;

	/**
	 * Stores the four codes. muestreo must hold an integer string, since the private overload
	 * parses it to choose the sampling branch.
	 */
	public DistribucionMuestreoFrutalesInmediata(String hojaCampo,String modelo,String muestreo,String calculo) {
		this.hojaCampo=hojaCampo;
		this.modelo=modelo;
		this.muestreo=muestreo;
		this.calculo=calculo;		
	}
	
	
	@Override
	public void distribuirMuestreo(HashMap<Integer, Double> mapCoeficientesProrrateo) throws Exception{
		
		// Cloning first keeps the starting sheet intact, because the loop below reassigns
		// MainApp.tasacionHC to each included sheet in turn.
		tasacionHCAuxiliar= (TasacionHC) Utils.clone(MainApp.tasacionHC);
		
		for(int indice=0;indice<MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().size();indice++)
		{
			TasacionIncluidasHC tasacionIncluidaHC= MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(indice);
			//Se eliminan los riesgos para repartirlos a la hora de recalcular
			
			tasacionIncluidaHC.getRiesgosPeritacion().getRiesgoTasar().clear();
			
			// The map needs an entry for every included sheet. A missing key yields null, and
			// unboxing it to double throws NullPointerException.
			coeficienteProrrateo=mapCoeficientesProrrateo.get(tasacionIncluidaHC.getHojaCampo());
			tasacionIncluidaHC.setFactorProrrateo(coeficienteProrrateo);
		
			distribuirMuestreo(tasacionIncluidaHC, modelo, muestreo, calculo);
			// After the private pass MainApp.tasacionHC refers to this included sheet's TasacionHC
			// with its scaled data, and it is stored back under the same hojaCampo key.
			MainApp.listTasacionesIncluidas.put(tasacionIncluidaHC.getHojaCampo(), MainApp.tasacionHC);
		}
	
		// A further clone is restored so MainApp.tasacionHC shares no objects with the field,
		// which is then cleared.
		MainApp.tasacionHC=(TasacionHC) Utils.clone(tasacionHCAuxiliar);
		tasacionHCAuxiliar=null;
	}
	
	private void distribuirMuestreo(TasacionIncluidasHC tasacionIncluidasHC,String modelo,String muestreo,String calculo) throws Exception
	{
		TasacionHC tasacionHCAuxiliar= null;
		
		// This local clone shadows the field. Each sheet gets its own peritacion and muestreo
		// objects, so scaling one sheet changes neither the source values read from the field nor
		// another sheet's data.
		tasacionHCAuxiliar= (TasacionHC) Utils.clone(this.tasacionHCAuxiliar);
	
		MainApp.tasacionHC=null;

		// The included sheet must already be in listTasacionesIncluidas under its hojaCampo;
		// otherwise the next line dereferences null.
		MainApp.tasacionHC=MainApp.listTasacionesIncluidas.get(tasacionIncluidasHC.getHojaCampo());
		MainApp.tasacionHC.getCabecera().setModelo(tasacionHCAuxiliar.getCabecera().getModelo());
		MainApp.tasacionHC.getIdentificador().setTipoTrabajoServidor(tasacionHCAuxiliar.getIdentificador().getTipoTrabajoServidor());

		
		// Peritacion and muestreo are replaced whole by the clone's objects. The steps below
		// overwrite only the values that depend on this sheet's share.
		MainApp.tasacionHC.setPeritacion(tasacionHCAuxiliar.getPeritacion());
		MainApp.tasacionHC.setMuestreo(tasacionHCAuxiliar.getMuestreo());
		
		
		// Units example: a coefficient of 0.4 and 1250 joint real units give 500. A null count or
		// null value on the joint assessment gives 0.
		if(MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales()==null ||MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor()==null) //En caso de que el muestreo no tenga número de unidades reales se pone a 0 para que no de NPE
		{
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(0L);
		}
		else
		{
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor((long)Calculos.redondear(coeficienteProrrateo*MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor(),0));

		}
		
		tasacionIncluidasHC.setNumeroUnidades(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor());
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(tasacionIncluidasHC.getSuperficieReal());
		
		Boolean conMuestreo=false;
		// conMuestreo is true only when the flag is non-blank and contains no "N": "S" gives true,
		// while "NO" or a blank value gives false.
		if(StringUtils.isBlank(tasacionHCAuxiliar.getPeritacion().getMuestroElegido().getConMuestreo())==false) //Si getConMuestreo es vacio SIEMPRE es "NO".
		{
			if(tasacionHCAuxiliar.getPeritacion().getMuestroElegido().getConMuestreo().contains("N")==false)
			{
				conMuestreo=true;
			}
		}
		
		double capacidadProductivaEstrato=0;
		double capacidadProductiva=0;
		

		// Codes other than 8, 12, 9 and 45 match no case and leave the copied muestreo unscaled. A
		// non-numeric code throws NumberFormatException.
		switch(Integer.parseInt(muestreo))  
		{  
		// Hail only rescales tree counts per stratum, and only when sampling was chosen. No
		// productive capacity is set on this path.
		case 8: //Pedrisco  
			if(conMuestreo)
			{
				// Each stratum's tree count is the source count times the coefficient, rounded to
				// whole trees: 40 trees at 0.25 give 10.
				for(int estrato=0;estrato<NUM_ESTRATOS;estrato++) //Siempre tiene 3  Estratos
				{
					((Estrato86) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(estrato)).setNumeroArboles((int) Calculos.redondear(((Estrato86) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataPedrisco().getEstrato().get(estrato)).getNumeroArboles()*coeficienteProrrateo,0));
				}
			}
			break;  
		// Capacity example: a source of 10000 at coefficient 0.3 gives 3000. If this sheet's
		// cantidadPrincipal is 2500, the value exceeds it and becomes 0 rather than being capped.
		// A null source capacity counts as 0.
		case 12: //Estimacion directa hueso  
			
			capacidadProductiva=Calculos.redondear(coeficienteProrrateo*(tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductiva()==null ? 0 :tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductiva()),0);
			
			//No puede superar la C.I total que por coeficiente de prorrateo
			if(capacidadProductiva > tasacionIncluidasHC.getCantidadPrincipal().doubleValue()){
				capacidadProductiva = 0;
			}
			
			MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().setCapacidadProductiva((int)capacidadProductiva);
		
			// The included sheet's capacity is read back from the summary after the int cast, so
			// both hold the same whole number.
			tasacionIncluidasHC.setCapacidadProductiva(new BigDecimal(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getResumenMuestreo().getCapacidadProductiva()));
			
			if(conMuestreo)
			{
				// Strata are scaled only with sampling. Per-stratum capacities are scaled on their
				// own and are not checked against cantidadPrincipal or the summary total.
				for(int estrato=0;estrato<NUM_ESTRATOS;estrato++) //Siempre tiene 3  Estratos
				{
					((Estrato127) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato)).setNumeroArboles((int) Calculos.redondear(((Estrato127) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato)).getNumeroArboles()*coeficienteProrrateo,0));
					capacidadProductivaEstrato=Calculos.redondear(coeficienteProrrateo*(((Estrato127) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato)).getCapacidadProductiva()==null ? 0 :((Estrato127) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato)).getCapacidadProductiva()),0);
					((Estrato127) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaHueso().getEstrato().get(estrato)).setCapacidadProductiva((int)capacidadProductivaEstrato);
				}
			}
			break;  
		// Same steps as the stone-fruit direct estimate, applied to the pome-fruit structures and
		// Estrato97 strata.
		case 9: //Estimacion directa Pepita    
			
			capacidadProductiva=Calculos.redondear(coeficienteProrrateo*(tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getCapacidadProductiva()==null ? 0 :tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getCapacidadProductiva()),0);
			
			//No puede superar la C.I total que por coeficiente de prorrateo
			if(capacidadProductiva > tasacionIncluidasHC.getCantidadPrincipal().doubleValue()){
				capacidadProductiva = 0;
			}
			
			MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().setCapacidadProductiva((int)capacidadProductiva);
		
			tasacionIncluidasHC.setCapacidadProductiva(new BigDecimal(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getResumenMuestreo().getCapacidadProductiva()));
				
			if(conMuestreo)
			{
				for(int estrato=0;estrato<NUM_ESTRATOS;estrato++) //Siempre tiene 3  Estratos
				{
					((Estrato97) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(estrato)).setNumeroArboles((int) Calculos.redondear(((Estrato97) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(estrato)).getNumeroArboles()*coeficienteProrrateo,0));
					capacidadProductivaEstrato=Calculos.redondear(coeficienteProrrateo*(((Estrato97) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(estrato)).getCapacidadProductiva()==null ? 0 :((Estrato97) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(estrato)).getCapacidadProductiva()),0);
					((Estrato97) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataEstimacionDirectaPepita().getEstrato().get(estrato)).setCapacidadProductiva((int)capacidadProductivaEstrato);
				}
			}
			
			
			break;  
			// Same steps again for stone-fruit frost, using Estrato14X strata.
			case 45: //Helada hueso
				
				capacidadProductiva=Calculos.redondear(coeficienteProrrateo*(tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getResumenMuestreo().getCapacidadProductiva()==null ? 0 :tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getResumenMuestreo().getCapacidadProductiva()),0);
				
				//No puede superar la C.I total que por coeficiente de prorrateo
				if(capacidadProductiva > tasacionIncluidasHC.getCantidadPrincipal().doubleValue()){
					capacidadProductiva = 0;
				}
				
				MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getResumenMuestreo().setCapacidadProductiva((int)capacidadProductiva);
			
				tasacionIncluidasHC.setCapacidadProductiva(new BigDecimal(MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getResumenMuestreo().getCapacidadProductiva()));
					
				if(conMuestreo)
				{
					for(int estrato=0;estrato<NUM_ESTRATOS;estrato++) //Siempre tiene 3  Estratos
					{
						((Estrato14X) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(estrato)).setNumeroArboles((int) Calculos.redondear(((Estrato14X) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(estrato)).getNumeroArboles()*coeficienteProrrateo,0));
						capacidadProductivaEstrato=Calculos.redondear(coeficienteProrrateo*(((Estrato14X) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(estrato)).getCapacidadProductiva()==null ? 0 :((Estrato14X) tasacionHCAuxiliar.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(estrato)).getCapacidadProductiva()),0);
						((Estrato14X) MainApp.tasacionHC.getMuestreo().getMuestreoFrutaInmediataHeladaHueso().getEstrato().get(estrato)).setCapacidadProductiva((int)capacidadProductivaEstrato);
					}
				}
				
				
				break;  
			
		}  
		
		// This list belongs to the clone's peritacion installed above, so clearing it leaves the
		// field's risks, which the loop reads, untouched.
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().clear();
		
		//Los riesgos se toman del original, ya que la lista de la copia se acaba de vaciar
		for(RiesgoTasar riesgoTasarAuxiliar : this.tasacionHCAuxiliar.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())
		{
			// Each risk is built new, copying state, loss limit, code and description. The
			// affected surface takes this sheet's real surface, not the source value.
			RiesgoTasar riesgoTasar= new RiesgoTasar();
			
			riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
			riesgoTasar.getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediata(new DatosTasacionRiesgosInmediata());
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setEstadoTasacion(riesgoTasarAuxiliar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().getEstadoTasacion());
			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setLimiteMaxPerdidas(riesgoTasarAuxiliar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().getLimiteMaxPerdidas());

			riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setSuperficieAfectada(tasacionIncluidasHC.getSuperficieReal());
			
			riesgoTasar.setCodigo(riesgoTasarAuxiliar.getCodigo());
			riesgoTasar.setDescriptivo(riesgoTasarAuxiliar.getDescriptivo());
			
			//Se guardan las fechas
			
			List<FechaOcurrencia> FechaOcurrencias=new ArrayList<>();

			
			// The list is new but holds the same FechaOcurrencia instances as the field's risk, so
			// every sheet's risk refers to those objects.
			for(FechaOcurrencia fecha:riesgoTasarAuxiliar.getFechasOcurrencia().getFechaOcurrencia())
			{
				FechaOcurrencias.add(fecha);	
			}
			
			riesgoTasar.setFechasOcurrencia(new FechasOcurrencia());
			riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().addAll(FechaOcurrencias);
			
			
			// The same RiesgoTasar instance goes into both the included sheet's list and
			// MainApp.tasacionHC's list, so a change made through one is seen through the other.
			tasacionIncluidasHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
			MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
		}
		
		//Seteo de capacidad si el resultado de la peritación es inmediata
		if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata()!=null)
		{
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCantidadAsegurada(tasacionIncluidasHC.getCantidadPrincipal());
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCantidadComplementaria(tasacionIncluidasHC.getCantidadComplementaria());
			MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().setCapacidadProductiva(tasacionIncluidasHC.getCapacidadProductiva());
		}
		
		tasacionHCAuxiliar=null;
	}
}
