package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaGenerica;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediataGenerica;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Spreads one field-sheet appraisal held in MainApp.tasacionHC over every sheet included in the
 * joint appraisal, scaling each quantity by that sheet's share factor.
 */
public class DistribucionMuestreoGenerica
{

	public DistribucionMuestreoGenerica() 
	{
		
	}
	
	/**
	 * porcentajes must hold an entry for every included sheet number (getHojaCampo); a missing
	 * entry makes the unboxing of get throw NullPointerException. The target sheets are changed in
	 * place, and false is always returned.
	 */
	public boolean distribuirMuestreo(HashMap<Integer, Double> porcentajes)
	{
		
		// Only server work types 1 (immediate) and 2 (definitive) are handled; any other type
		// leaves every sheet untouched.
		switch(MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor())
		{
			/***************************************************************************************************/
			//INMEDIATA
			/***************************************************************************************************/
			case 1:
				
				// Capacity and prorating factor are written only when the source result has a
				// capacity; otherwise the sheet keeps its previous capacity and factor, but its
				// risks are still rebuilt.
				for(TasacionIncluidasHC datosTasRAHC: MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
				{
					//Obtengo el factor de reparto correspondiente a la hoja de campo actual, con esto distribuyo 
					//el número de Kgs. muestreados
					double factorReparto = porcentajes.get(datosTasRAHC.getHojaCampo());
					
					//Para la inmediata solo hay una capacidad productiva para muestrear
					if(	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null &&
						MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica() != null &&
						MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().getCapacidadProductiva() != null)
					{
						
						//Para la inmediata guardo la capacidad productiva
						datosTasRAHC.setCapacidadProductiva(new BigDecimal(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediataGenerica().getCapacidadProductiva().doubleValue() * factorReparto));
						// Math.round gives whole units: a capacity of 1234.5 with factor 0.4 is
						// 493.8 and is stored as 494. Each sheet rounds on its own, so the shares
						// need not add up to the source total.
						datosTasRAHC.setCapacidadProductiva(new BigDecimal(Math.round(datosTasRAHC.getCapacidadProductiva().doubleValue())));
						
						//Guardo el factor de prorrateo
						datosTasRAHC.setFactorProrrateo(factorReparto);
					}
					
					//Si no existen, se mantienen los valores (son null)
					
					//***************************************************************************************//
					//							Generación de los riesgos a tasar							
					//***************************************************************************************//
					//Limpio los riesgos
					datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().clear();
					
					// The list was cleared just before, so each sheet ends with exactly one copy
					// per source risk, in source order, and running again does not duplicate them.
					for(RiesgoTasar rt : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())
					{
						//Creo el riesgo a tasar para la inmediata
						RiesgoTasar	riesgoTasar = new RiesgoTasar();
						
						//Datos tasación riesgo
						riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
						
						//Para la inmediata los datos del DatosTasacionGenerica será:
						riesgoTasar.getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediataGenerica (new DatosTasacionRiesgosInmediataGenerica ());
						
						//La superficie afectada
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setSuperficieAfectada(Calculos.redondearBigdecimal(new BigDecimal(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getSuperficieAfectada().doubleValue() * factorReparto),2));
						
						//Si la superficie afectada que riesgo a tasar es mayor que la superficie real (para la hoja de Campo de la iteraccion)
						if(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getSuperficieAfectada().compareTo(datosTasRAHC.getSuperficieReal()) == 1 )
						{
							//El riesgoTasar pasa a tener la superficie total de la Hoja de Campo
							riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setSuperficieAfectada(datosTasRAHC.getSuperficieReal());
						}
						
						//El importe a cobrar
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setImporteCD(Calculos.redondearBigdecimal(new BigDecimal(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getImporteCD().doubleValue() * factorReparto),2));
						
						//Igual el límite máximo para perdidas, obligatorio
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setLimiteMaxPerdidas(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getLimiteMaxPerdidas());
						
						//Anyado el código de compensación obligatorio tambien para la inmediata
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setCodCompensacionDecuccion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getCodCompensacionDecuccion());
						
						//Y el estado de la tasación
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().setEstadoTasacion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediataGenerica().getEstadoTasacion());
						
						//Relleno el código (riesgo)
						riesgoTasar.setCodigo(rt.getCodigo());
						
						//Relleno el descriptivo (riesgo)
						riesgoTasar.setDescriptivo(rt.getDescriptivo());
						
						//Las fechas de ocurrencia			
						//Creo un list auxiliar para almacenar las fechas de ocurrencia
						List<FechaOcurrencia> listaAux = new ArrayList<FechaOcurrencia>();
						
						//Relleno la lista con los valores del riego a tasar actual
						for(FechaOcurrencia fechaAux : rt.getFechasOcurrencia().getFechaOcurrencia())
						{
							// Only the list is new; the FechaOcurrencia objects are shared with
							// the source risk and with every other sheet's copy, so changing one
							// date changes it everywhere.
							listaAux.add(fechaAux);
						}
						
						//Añado las fechas de ocurrencia al riego a tasar generica
						riesgoTasar.setFechasOcurrencia(new FechasOcurrencia());
						// A fresh FechasOcurrencia holder per risk keeps each sheet's list
						// separate, even though the elements are shared.
						riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().addAll(listaAux);
						
						//Añado el riesgo a tasar generado a la hoja de campo actual
						datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
						
					}
				} //FIN: Hojas de campo a las que se va a distribuir
			break;
			
			/***************************************************************************************************/
			//DEFINITIVA
			/***************************************************************************************************/
			case 2:
				
				// In the definitive case the prorating factor is always stored, but PRE and PRF
				// are redistributed only when a generic definitive result exists; otherwise the
				// sheet keeps its earlier values.
				for(TasacionIncluidasHC datosTasRAHC: MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
				{
					//Obtengo el factor de reparto correspondiente a la hoja de campo actual, con esto distribuyo 
					//el número de Kgs. muestreados
					double factorReparto = porcentajes.get(datosTasRAHC.getHojaCampo());
					
					//Descarto todos los riesgos a tasar
					datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().clear();
										
					//PRE
					if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null && MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica() != null)
					{
						// Example: PRE 1000 with factor 0.35 gives 350. Each sheet rounds
						// separately, so three sheets at one third of 100 get 33 each, totalling
						// 99.
						datosTasRAHC.setPre((int) Math.round(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPre().intValue()*factorReparto));
					}
					//PRF
					if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null && MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica() != null)
					{
						datosTasRAHC.setPrf((int)Math.round(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitivaGenerica().getPrf().intValue()*factorReparto));
					}
					//Guardo el factor de prorrateo
					datosTasRAHC.setFactorProrrateo(factorReparto);
					
										
					//***************************************************************************************//
					//						Procedo a rellenar los Riesgos a tasar							
					//***************************************************************************************//
					for(RiesgoTasar rt : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())
					{
						//Creo el riesgo a tasar para la definitiva
						RiesgoTasar	riesgoTasar = new RiesgoTasar();
						
						//Datos tasación riesgo
						riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
						
						//Para la definitiva los datos del DatosTasacionGenerica será:
						riesgoTasar.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaGenerica (new DatosTasacionRiesgosDefinitivaGenerica ());
						
						// Kilos lost in quality and quantity are prorated and rounded to whole
						// kilos, while the two damage values below are copied unchanged to every
						// sheet.
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setKilosPerdidosCalidad((int) Math.round(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCalidad().intValue() * factorReparto));
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setKilosPerdidosCantidad((int) Math.round(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getKilosPerdidosCantidad().intValue() * factorReparto));
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setDanioCalidad(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getDanioCalidad());
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setDanioCantidad(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getDanioCantidad());
						
						//La superficie afectada
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setSuperficieAfectada(Calculos.redondearBigdecimal(new BigDecimal(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getSuperficieAfectada().doubleValue() * factorReparto),2));
						
						//Si la superficie afectada que riesgo a tasar es mayor que la superficie real (para la hoja de Campo de la iteraccion)
						if(riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getSuperficieAfectada().compareTo(datosTasRAHC.getSuperficieReal()) == 1 )
						{
							//El riesgoTasar pasa a tener la superficie total de la Hoja de Campo
							riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setSuperficieAfectada(datosTasRAHC.getSuperficieReal());
						}
						
						//La producción afectada
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setProduccionAfectada((int) Math.round(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getProduccionAfectada().intValue() * factorReparto));
						
						
						//El importe a cobrar
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setImporteCD(Calculos.redondearBigdecimal(new BigDecimal(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getImporteCD().doubleValue() * factorReparto),2));
						
						//Anyado el código de compensación
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setCodCompensacionDecuccion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getCodCompensacionDecuccion());
						
						//Y el estado de la tasación
						riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().setEstadoTasacion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaGenerica().getEstadoTasacion());
						
						
						//Relleno el código (riesgo)
						riesgoTasar.setCodigo(rt.getCodigo());
						
						//Relleno el descriptivo (riesgo)
						riesgoTasar.setDescriptivo(rt.getDescriptivo());
						
						//Las fechas de ocurrencia			
						//Creo un list auxiliar para almacenar las fechas de ocurrencia
						List<FechaOcurrencia> listaAux = new ArrayList<FechaOcurrencia>();
						
						//Relleno la lista con los valores del riego a tasar actual
						for(FechaOcurrencia fechaAux : rt.getFechasOcurrencia().getFechaOcurrencia())
						{
							// Same sharing as in the immediate case: the dates are the source
							// objects, not copies.
							listaAux.add(fechaAux);
						}
						
						//Añado las fechas de ocurrencia al riego a tasar generica
						riesgoTasar.setFechasOcurrencia(new FechasOcurrencia());
						riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().addAll(listaAux);
						
						//Añado el riesgo a tasar generado a la hoja de campo actual
						datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
					}				
				} //FIN: Hojas de campo a las que se va a distribuir
			break;
		}
		
		return false;
	}
}
