package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.Calculos;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.DatosTasacionRiesgos;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.datostasacionriesgos.DatosTasacionRiesgosDefinitivaVinia;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Spreads a vineyard definitive appraisal over every sheet of the joint appraisal, scaling kilos,
 * units and amounts by each sheet's share.
 */
public class DistribucionMuestreoVinaDefinitiva
{

	public DistribucionMuestreoVinaDefinitiva() 
	{
		
	}

	/**
	 * porcentajes must hold an entry for every included sheet number, or unboxing get throws
	 * NullPointerException. Sheets are changed in place; false is always returned.
	 */
	public boolean distribuirMuestreo(HashMap<Integer, Double> porcentajes) 
	{
		for(TasacionIncluidasHC datosTasRAHC: MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
		{
			//Obtengo el factor de reparto correspondiente a la hoja de campo actual, con esto distribuyo 
			//el número de Kgs. muestreados
			double factorReparto = porcentajes.get(datosTasRAHC.getHojaCampo());
			
			//Descarto todos los riesgos a tasar, porque los volveré a generar
			datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().clear();
			
			//PRE
			if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null && MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva() != null)
			{
				datosTasRAHC.setPre((int)Calculos.redondear(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().getPre().intValue()*factorReparto,0));
			}
			//Kilos de perdidas	
			if(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion() != null && MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva() != null)
			{
				// PRF is later derived as this sheet's PRE minus its kilos lost, both already
				// rounded: PRE 10000 and 2500 lost at factor 0.3 give 3000 - 750 = 2250. Without a
				// definitive result, the values the sheet already held are used.
				datosTasRAHC.setKilosPerdidos((int)Calculos.redondear(MainApp.tasacionHC.getPeritacion().getResultadoPeritacion().getResultadoPeritacionDefinitiva().getKilosPerdidos().intValue()*factorReparto,0));
			}	
			//Si hay más de una poliza para el expediente, se reparte entre ellas, menos en este caso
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
			//PRF
			datosTasRAHC.setPrf(datosTasRAHC.getPre().intValue() - datosTasRAHC.getKilosPerdidos().intValue());
			
			//Guardo el factor de prorrateo
			datosTasRAHC.setFactorProrrateo(factorReparto);
			
			//***************************************************************************************//
			//						Procedo a rellenar los Riesgos a tasar							
			//***************************************************************************************//
			for(RiesgoTasar rt : MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())
			{
				//Creo el riesgo a tasar para la definitiva
				RiesgoTasar	riesgoTasar = new RiesgoTasar();
				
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
				
				// The affected surface set below is the sheet's whole real surface, not a share,
				// while ImporteCD is prorated and rounded to 2 decimals.
				riesgoTasar.setDatosTasacionRiesgos(new DatosTasacionRiesgos());
				riesgoTasar.getDatosTasacionRiesgos().setDatosTasacionRiesgosDefinitivaVinia (new DatosTasacionRiesgosDefinitivaVinia ());
				
				//La superficie afectada es la superficie real de la hoja de campo
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().setSuperficieAfectada(datosTasRAHC.getSuperficieReal());
				
				//Igual el código de compensación
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().setCodCompensacionDecuccion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().getCodCompensacionDecuccion());
				
				//El danyo en calidad
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().setDanioCalidad(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().getDanioCalidad());
				
				//El daño en cantidad
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().setDanioCantidad(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().getDanioCantidad());
				
				//Y el estado de la tasación
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().setEstadoTasacion(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().getEstadoTasacion());
				
				//El importe a cobrar
				riesgoTasar.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().setImporteCD(Calculos.redondearBigdecimal(new BigDecimal(rt.getDatosTasacionRiesgos().getDatosTasacionRiesgosDefinitivaVinia().getImporteCD().doubleValue() * factorReparto),2));
					
				//Añado el riesgo a tasar generado a la hoja de campo
				datosTasRAHC.getRiesgosPeritacion().getRiesgoTasar().add(riesgoTasar);
			}
		}
		return false;
	}
}
