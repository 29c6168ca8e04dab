package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosInmediata;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Spreads a vineyard immediate appraisal over every sheet of the joint appraisal.
 */
public class DistribucionMuestreoVinaInmediata
{

	public DistribucionMuestreoVinaInmediata() 
	{

	}


	/**
	 * porcentajes must hold an entry for every included sheet number, or unboxing get throws
	 * NullPointerException. Sheets are changed in place; false is always returned.
	 */
	public boolean distribuirMuestreo(HashMap<Integer, Double> porcentajes) 
	{

		// A missing source capacity stores 0; otherwise it is scaled and rounded to 2 decimals,
		// e.g. 850 with factor 0.4 gives 340.00.
		for(TasacionIncluidasHC datosTasRAHC: MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
		{
			//Obtengo el factor de reparto correspondiente a la hoja de campo actual, con esto distribuyo 
			//el número de Kgs. muestreados

			double factorReparto = porcentajes.get(datosTasRAHC.getHojaCampo());

			//Descarto todos los riesgos a tasar
			datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().clear();


			//Para la inmediata solo hay una capacidad productiva para muestrear
			if(	MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null &&
				MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata() != null)
			{
				//Para la inmediata guardo la capacidad productiva
				datosTasRAHC.setCapacidadProductiva(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().getCapacidadProductiva() == null? new BigDecimal(0): Calculos.redondearBigdecimal(new BigDecimal(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionInmediata().getCapacidadProductiva().doubleValue() * factorReparto),2));
			}
			//Si no existen, se mantienen los valores (son null)
			//Si hay más de una poliza para el expediente, se reparte entre ellas
			if(MainApp.tasacionHCConjunta.getTasadasConjuntamente().getConceptoReparto().intValue() != 5098)	
			{
				//Cogemos el número de unidades generales y las distribuimos
				if( MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null && MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor() != null)
				{
					// With sharing concept 5098 this block is skipped and numeroUnidades keeps its
					// previous value. Example: 1200 units at factor 0.25 gives 300.
					datosTasRAHC.setNumeroUnidades((long) Calculos.redondear(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().getValor().longValue() * factorReparto,0));
				}	
				else
				{
					// With no unit count the sheet gets 0 instead of keeping an earlier value.
					datosTasRAHC.setNumeroUnidades(0L);
				}
			}
			//Guardo el factor de prorrateo
			datosTasRAHC.setFactorProrrateo(factorReparto);

			//***************************************************************************************//
			//							Generación de los riesgos a tasar							
			//***************************************************************************************//
			for(RiesgoTasar rt : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())
			{
				//Creo el riesgo a tasar
				RiesgoTasar riesgoTasar = new RiesgoTasar();

				//Relleno el código (riesgo)
				riesgoTasar.setCodigo(rt.getCodigo());

				//Relleno el descriptivo (riesgo)
				riesgoTasar.setDescriptivo(rt.getDescriptivo());

				//***** Fechas de ocurrencia ******//			
				//Creo un list auxiliar para almacenar las fechas de ocurrencia
				List<FechaOcurrencia> listaAux = new ArrayList<FechaOcurrencia>();

				//Relleno la lista con los valores del riego a tasar actual
				for(FechaOcurrencia fechaAux : rt.getFechasOcurrencia().getFechaOcurrencia())
				{
					// The date objects are shared with the source risk, not copied.
					listaAux.add(fechaAux);
				}

				//Añado las fechas de ocurrencia al riego a tasar generica
				riesgoTasar.setFechasOcurrencia(new FechasOcurrencia());
				riesgoTasar.getFechasOcurrencia().getFechaOcurrencia().addAll(listaAux);

				//***** Orden *****//
				riesgoTasar.setOrden(rt.getOrden());

				//***** DatosTasacionRiesgos *****//
				riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());

				//Para la inmediata los datos del DatosTasacionRiesgosInmediata serán:
				riesgoTasar.getDatosTasacionRiesgos().setDatosTasacionRiesgosInmediata (new DatosTasacionRiesgosInmediata ());

				//Relleno la información
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setEstadoTasacion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().getEstadoTasacion());
				// Only the state and maximum loss limit are copied; no amount is set, and the
				// affected surface is the sheet's whole real surface.
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setLimiteMaxPerdidas(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().getLimiteMaxPerdidas());

				//La superficie afectada
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosInmediata().setSuperficieAfectada(datosTasRAHC.getSuperficieReal());

				//Añado el riesgo a tasar generado a la hoja de campo

				datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
			}
		}

		return false;
	}

}
